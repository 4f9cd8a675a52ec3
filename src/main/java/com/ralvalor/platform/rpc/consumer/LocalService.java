/*
 * Serves RPC invocations in-process against Spring beans instead of over the network. As a
 * BeanPostProcessor it registers, after each bean initializes, a ReflectASM-backed proxy for every
 * interface of that bean annotated with RemoteService. Request looks that proxy up by the
 * invocation's interface name and calls the method by name and parameter types. AfterPropertiesSet
 * publishes this instance to ServicePool, so addLocalService works only after Spring has
 * initialized this bean.
 */
package com.ralvalor.platform.rpc.consumer;

import com.esotericsoftware.reflectasm.MethodAccess;
import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.RpcInvocation;
import com.ralvalor.platform.rpc.exception.ServiceRequestException;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.remoting.support.RemoteInvocationResult;
import org.springframework.util.ClassUtils;

/**
 * 本地化服务类
 */
public class LocalService implements InitializingBean, BeanPostProcessor, IService {


    /**
     * Keyed by fully qualified interface name; a bean with several annotated interfaces gets one
     * entry each, and a later bean for the same interface replaces the earlier one.
     */
    private Map<String, MethodAccessProxy>  accessProxyMap = new HashMap<>();

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
         return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {

         if(null != bean){
             //通过反射获取bean的接口类，筛选出RemoteService作为标识接口进行处理
             for(Class clazz : ClassUtils.getAllInterfacesForClass(bean.getClass())){
                 // The annotation is checked on the interface itself, not on the bean class, so
                 // unannotated interfaces are skipped.
                 if(clazz.isAnnotationPresent(RemoteService.class)){
                     accessProxyMap.put(clazz.getName(), new MethodAccessProxy(bean));
                 }
             }
         }
         return bean;
    }


    @Override
    public RemoteInvocationResult request(RpcInvocation rpcInvocation) throws ServiceRequestException {
        try {
            //根据调用信息获取对应的代理
            MethodAccessProxy accessProxy = accessProxyMap.get(rpcInvocation.getInterfaceName());
            if(null == accessProxy){
                throw new ServiceRequestException(String.format("本地rpc服务请求异常：未找到本地服务%s", rpcInvocation.getInterfaceName()));
            }else{
                try {
                    // GetIndex needs an exact name and parameter-type match; a failed lookup
                    // throws here and is wrapped below like any exception from the target.
                    Object result = accessProxy.invoke(rpcInvocation.getMethodName(), rpcInvocation.getParameterTypes(), rpcInvocation.getArguments());
                    return new RemoteInvocationResult(result);
                }catch (Throwable t){
                    // The target's exception is handed back inside the result rather than thrown,
                    // so the caller unpacks it as it would a remote result.
                    return new RemoteInvocationResult(t);
                }
            }
        }catch (BeansException e){
            throw new ServiceRequestException("本地rpc服务请求异常", e);
        }
    }

    /**
     * 定义方法生成器的代理对象
     */
    private class MethodAccessProxy{

        private Object target;
        private MethodAccess access;

        public MethodAccessProxy(Object target){
            this.target = target;
            // The accessor class is generated once per registration, so each request only does an
            // index lookup and a call.
            this.access = MethodAccess.get(this.target.getClass());
        }

        public Object invoke(String methodName, Class[] paramTypes, Object ... args){
            return access.invoke(target, access.getIndex(methodName, paramTypes), args);
        }
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        ServicePool.localService = this;
    }
}
