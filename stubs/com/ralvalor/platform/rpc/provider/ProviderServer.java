package com.ralvalor.platform.rpc.provider;

import com.ralvalor.platform.remoting.protocol.ProtocolCodec;
import com.ralvalor.platform.remoting.protocol.ProtocolData;
import com.ralvalor.platform.rpc.RpcInvocation;
import com.ralvalor.platform.rpc.consumer.IService;

import java.net.InetSocketAddress;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.*;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

/**
 * 替身：代替不属于本项目的rpc服务提供方，以IService应答
 */
public class ProviderServer {

    private final Channel channel;

    public ProviderServer(int port, IService service) throws InterruptedException {
        channel = new ServerBootstrap().group(new NioEventLoopGroup(1)).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) {
                        ch.pipeline().addLast(new ProtocolCodec(), new SimpleChannelInboundHandler<ProtocolData>() {
                            @Override
                            protected void channelRead0(ChannelHandlerContext ctx, ProtocolData request) throws Exception {
                                ctx.writeAndFlush(request.createResponse(service.request((RpcInvocation) request.getBody(RpcInvocation.class))));
                            }
                        });
                    }
                }).bind("127.0.0.1", port).sync().channel();
    }

    public int getPort() {
        return ((InetSocketAddress) channel.localAddress()).getPort();
    }

    public void close() {
        channel.close();
        channel.eventLoop().shutdownGracefully();
    }
}
