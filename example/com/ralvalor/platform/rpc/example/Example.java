/*
 * Shows the same HelloService interface answered by a local bean and over the network. main starts
 * a Spring context holding LocalService and HelloServiceImpl, registers that bean as service
 * "local", serves it through a ProviderServer on a free port, and registers a remote Service
 * pointing at that port as "remote". Each proxy call becomes an rpc invocation sent to the pooled
 * service, and recreate() on the reply yields the return value or rethrows the service's
 * exception.
 */
package com.ralvalor.platform.rpc.example;

import com.ralvalor.platform.rpc.RemoteService;
import com.ralvalor.platform.rpc.consumer.*;
import com.ralvalor.platform.rpc.consumer.core.invocation.DefaultRpcInvocationFactory;
import com.ralvalor.platform.rpc.provider.ProviderServer;

import org.aopalliance.intercept.MethodInterceptor;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * 示例：同一接口经本地服务与远程服务调用
 */
public class Example {

    @RemoteService
    public interface HelloService {
        String hello(String name);

        String hello(int id);
    }

    public static class HelloServiceImpl implements HelloService {
        @Override
        public String hello(String name) {
            if (null == name) {
                throw new IllegalArgumentException("名字为空");
            }
            return "你好，" + name;
        }

        @Override
        public String hello(int id) {
            return "你好，" + id + "号";
        }
    }

    /**
     * The service is looked up in ServicePool on every call, not when the proxy is built, so a
     * code registered after this returns still resolves.
     */
    public static HelloService proxy(String serviceCode) {
        return (HelloService) new ProxyFactory(HelloService.class, (MethodInterceptor) invocation -> ServicePool.get(serviceCode)
                .request(new DefaultRpcInvocationFactory().createRpcInvocation(invocation)).recreate()).getProxy();
    }

    public static void main(String[] args) throws Exception {
        // LocalService must exist in a Spring context before addLocalService; the test localErrors
        // shows that call throwing otherwise.
        new AnnotationConfigApplicationContext(LocalService.class, HelloServiceImpl.class);
        ServicePool.addLocalService("local");
        // Port 0 lets the system choose a free port, which getPort then reads back.
        ProviderServer server = new ProviderServer(0, ServicePool.get("local"));
        Service remote = new Service();
        remote.setPort(server.getPort());
        ServicePool.addService("remote", remote);
        System.out.println(proxy("local").hello("local"));
        System.out.println(proxy("remote").hello("remote"));
        server.close();
    }
}
