/*
 * Settings for NettyClient; connect timeout defaults to 3000 ms.
 */
package com.ralvalor.platform.remoting.netty;

public class NettyClientConfig {

    private int connectTimeoutMillis = 3000;

    public int getConnectTimeoutMillis() {
        return connectTimeoutMillis;
    }
}
