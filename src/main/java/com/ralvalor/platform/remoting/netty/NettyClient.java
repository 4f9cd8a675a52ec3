/*
 * Sends one request per new TCP connection and blocks for the matching reply. sendForSync
 * connects, creates a promise on the channel's event loop, and adds a handler that fills it when a
 * decoded frame carries the request's id. It then writes the request and waits up to the timeout.
 * A channel close before any reply completes the promise with null, and the channel is always
 * closed on the way out.
 */
package com.ralvalor.platform.remoting.netty;

import com.ralvalor.platform.remoting.IClient;
import com.ralvalor.platform.remoting.exception.*;
import com.ralvalor.platform.remoting.protocol.ProtocolCodec;
import com.ralvalor.platform.remoting.protocol.ProtocolData;

import java.util.concurrent.TimeUnit;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.*;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.util.concurrent.DefaultThreadFactory;
import io.netty.util.concurrent.Promise;

/**
 * netty客户端，每次请求一个连接
 */
public class NettyClient implements IClient {

    private final Bootstrap bootstrap;

    public NettyClient(NettyClientConfig config) {
        //守护线程，不阻止JVM退出
        bootstrap = new Bootstrap().group(new NioEventLoopGroup(1, new DefaultThreadFactory("netty-client", true)))
                .channel(NioSocketChannel.class)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, config.getConnectTimeoutMillis())
                .handler(new ChannelInitializer<Channel>() {
                    @Override
                    protected void initChannel(Channel ch) {
                        ch.pipeline().addLast(new ProtocolCodec());
                    }
                });
    }

    @Override
    public ProtocolData sendForSync(String addr, int port, ProtocolData request, long timeoutMillis)
            throws RemotingConnectException, RemotingSendRequestException, RemotingTimeoutException, InterruptedException {
        // A failed connect, including one exceeding the configured connect timeout, surfaces as
        // RemotingConnectException with Netty's cause.
        ChannelFuture future = bootstrap.connect(addr, port).await();
        if (!future.isSuccess()) {
            throw new RemotingConnectException("连接失败", future.cause());
        }
        Channel channel = future.channel();
        try {
            Promise<ProtocolData> response = channel.eventLoop().newPromise();
            // If the peer closes before replying, the promise completes with null, so the caller
            // gets null at once instead of waiting out the timeout.
            channel.closeFuture().addListener(f -> response.trySuccess(null));
            // Added before the write, so a reply cannot arrive ahead of its handler; frames with
            // another id are ignored, and trySuccess keeps only the first completion.
            channel.pipeline().addLast(new SimpleChannelInboundHandler<ProtocolData>() {
                @Override
                protected void channelRead0(ChannelHandlerContext ctx, ProtocolData data) {
                    if (data.getRequestId() == request.getRequestId()) {
                        response.trySuccess(data);
                    }
                }
            });
            future = channel.writeAndFlush(request).await();
            if (!future.isSuccess()) {
                throw new RemotingSendRequestException("发送失败", future.cause());
            }
            // For example, with a 300 ms timeout and a server that accepts but never answers, this
            // throws after about 300 ms.
            if (!response.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                throw new RemotingTimeoutException("响应超时");
            }
            return response.getNow();
        } finally {
            // Closing here also fires the close listener above, which does nothing when a reply
            // has already completed the promise.
            channel.close();
        }
    }
}
