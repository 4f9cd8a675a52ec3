package com.ralvalor.platform.rpc.consumer;

import com.ralvalor.platform.rpc.RpcInvocation;
import com.ralvalor.platform.rpc.exception.ServiceRequestException;

import org.springframework.remoting.support.RemoteInvocationResult;

/**
 * 描述服务请求接口
 */
public interface IService {

    /**
     * 进行rpc请求
     *
     * @param rpcInvocation 请求内容
     * @return 响应对象
     */
    RemoteInvocationResult request(RpcInvocation rpcInvocation) throws ServiceRequestException;
}
