package com.ralvalor.platform.remoting;

import com.ralvalor.platform.remoting.exception.*;
import com.ralvalor.platform.remoting.protocol.ProtocolData;

/**
 * 描述远程通信客户端
 */
public interface IClient {

    /**
     * 同步发送请求并等待响应，连接在响应前关闭时返回null
     */
    ProtocolData sendForSync(String addr, int port, ProtocolData request, long timeoutMillis)
            throws RemotingConnectException, RemotingSendRequestException, RemotingTimeoutException, InterruptedException;
}
