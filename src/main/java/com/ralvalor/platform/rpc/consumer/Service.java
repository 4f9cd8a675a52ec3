package com.ralvalor.platform.rpc.consumer;

import com.ralvalor.platform.remoting.IClient;
import com.ralvalor.platform.remoting.exception.RemotingConnectException;
import com.ralvalor.platform.remoting.exception.RemotingSendRequestException;
import com.ralvalor.platform.remoting.exception.RemotingTimeoutException;
import com.ralvalor.platform.remoting.netty.NettyClient;
import com.ralvalor.platform.remoting.netty.NettyClientConfig;
import com.ralvalor.platform.remoting.protocol.ProtocolData;
import com.ralvalor.platform.remoting.serialize.Serialization;
import com.ralvalor.platform.remoting.serialize.exception.SerializeException;
import com.ralvalor.platform.rpc.RpcInvocation;
import com.ralvalor.platform.rpc.exception.ServiceRequestException;

import org.springframework.remoting.support.RemoteInvocationResult;

public class Service implements IService {

    private IClient client = null;
    private String addr = "127.0.0.1";
    private int port = 8081;
    private long timeoutMillis = 5000;
    private Serialization serialization = Serialization.HESSIAN;


    public Service() {
        this.client = new NettyClient(new NettyClientConfig());
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public Serialization getSerialization() {
        return serialization;
    }

    public void setSerialization(Serialization serialization) {
        this.serialization = serialization;
    }

    @Override
    public RemoteInvocationResult request(RpcInvocation rpcInvocation)  throws ServiceRequestException{
        try {
            // The invocation is encoded with whichever serialization is set at call time; the
            // server must decode with the same one.
            ProtocolData request = ProtocolData.createRequest(serialization, rpcInvocation);
            // Blocks for at most timeoutMillis waiting for the matching response.
            ProtocolData response = client.sendForSync(addr, port, request, timeoutMillis);
            if(null == response){
                throw new ServiceRequestException(String.format("远程rpc服务（%s:%d）无响应", addr, port));
            }else{
                // The target's own exception arrives inside this result, not thrown here.
                return (RemoteInvocationResult)response.getBody(RemoteInvocationResult.class);
            }
        } catch (SerializeException | RemotingSendRequestException | RemotingTimeoutException | RemotingConnectException | InterruptedException e) {
            // Serialization, connection, send, timeout and interruption failures all surface as
            // one ServiceRequestException carrying the endpoint and the cause.
            throw new ServiceRequestException(String.format("远程rpc服务（%s:%d）请求异常", addr, port), e);
        }
    }
}
