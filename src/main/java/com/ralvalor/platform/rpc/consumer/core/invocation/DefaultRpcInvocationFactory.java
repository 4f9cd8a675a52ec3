/*
 * Builds an RpcInvocation directly from the intercepted AOP method call with no extra processing.
 */
package com.ralvalor.platform.rpc.consumer.core.invocation;

import com.ralvalor.platform.rpc.RpcInvocation;

import org.aopalliance.intercept.MethodInvocation;

public class DefaultRpcInvocationFactory implements RpcInvocationFactory {
    @Override
    public RpcInvocation createRpcInvocation(MethodInvocation invocation) {
        return new RpcInvocation(invocation);
    }
}
