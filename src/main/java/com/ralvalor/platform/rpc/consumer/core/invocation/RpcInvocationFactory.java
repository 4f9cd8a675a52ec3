/*
 * Converts an intercepted AOP MethodInvocation into the RpcInvocation that IService
 * implementations send or execute.
 */
package com.ralvalor.platform.rpc.consumer.core.invocation;

import com.ralvalor.platform.rpc.RpcInvocation;

import org.aopalliance.intercept.MethodInvocation;

public interface RpcInvocationFactory {

    /**
     * 创建rpc调用对象
     * @param invocation 本地调用对象
     * @return rpc调用对象
     */
    RpcInvocation createRpcInvocation(MethodInvocation invocation);
}
