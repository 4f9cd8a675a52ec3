/*
 * Extends Spring's RemoteInvocation, which records method name, parameter types and arguments,
 * with the declaring interface's fully qualified name.
 */
package com.ralvalor.platform.rpc;

import org.aopalliance.intercept.MethodInvocation;
import org.springframework.remoting.support.RemoteInvocation;

/**
 * rpc调用对象，在方法调用之外记录所属接口
 */
public class RpcInvocation extends RemoteInvocation {

    private String interfaceName;

    public RpcInvocation(MethodInvocation invocation) {
        super(invocation);
        // getDeclaringClass is the type declaring the invoked method.
        this.interfaceName = invocation.getMethod().getDeclaringClass().getName();
    }

    public String getInterfaceName() {
        return interfaceName;
    }
}
