/*
 * Exercises ServicePool routing and the HelloService proxy through both local and remote paths.
 * Tests share ServicePool's static state, and each remote case registers its own code. Failures
 * are read through the UndeclaredThrowableException the proxy throws, since HelloService declares
 * no checked exceptions.
 */
package com.ralvalor.platform.rpc.consumer;

import static org.junit.Assert.*;

import com.ralvalor.platform.remoting.exception.RemotingConnectException;
import com.ralvalor.platform.remoting.exception.RemotingTimeoutException;
import com.ralvalor.platform.rpc.example.Example;
import com.ralvalor.platform.rpc.exception.ServiceNotFoundException;
import com.ralvalor.platform.rpc.exception.ServiceRequestException;
import com.ralvalor.platform.rpc.provider.ProviderServer;

import java.lang.reflect.UndeclaredThrowableException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;

import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class ConsumerTest {

    @Test
    public void routesByCodeThenDefault() throws Exception {
        // A lambda works here because IService has a single abstract method.
        IService a = invocation -> null;
        IService b = invocation -> null;
        // With no default set, both an unknown code and get() fail.
        assertThrows(ServiceNotFoundException.class, () -> ServicePool.get("none"));
        assertThrows(ServiceNotFoundException.class, () -> ServicePool.get());
        ServicePool.addService(Collections.singletonMap("a", a));
        ServicePool.setDefaultService(b);
        assertSame(a, ServicePool.get("a"));
        // An unknown code falls back to the default service.
        assertSame(b, ServicePool.get("none"));
        assertSame(b, ServicePool.get());
    }

    @Test
    public void answersLocallyAndRemotely() throws Exception {
        new AnnotationConfigApplicationContext(LocalService.class, Example.HelloServiceImpl.class);
        ServicePool.addLocalService("local");
        ProviderServer server = new ProviderServer(0, ServicePool.get("local"));
        // Both proxies must give identical results and exceptions, including the message of an
        // exception rebuilt after crossing the network.
        for (Example.HelloService hello : new Example.HelloService[]{Example.proxy("local"), remote(server.getPort(), 5000)}) {
            assertEquals("你好，a", hello.hello("a"));
            assertEquals("你好，1号", hello.hello(1));
            assertEquals("名字为空", assertThrows(IllegalArgumentException.class, () -> hello.hello(null)).getMessage());
        }
        server.close();
    }

    @Test
    public void localErrors() {
        // With localService cleared, addLocalService throws; a context holding only LocalService
        // lets it succeed, but with no HelloService bean every call fails with
        // ServiceRequestException.
        ServicePool.localService = null;
        assertThrows(RuntimeException.class, () -> ServicePool.addLocalService("empty"));
        new AnnotationConfigApplicationContext(LocalService.class);
        ServicePool.addLocalService("empty");
        assertTrue(cause(Example.proxy("empty")) instanceof ServiceRequestException);
    }

    @Test
    public void remoteErrors() throws Exception {
        try (ServerSocket closing = new ServerSocket(0)) {
            // This socket is bound but never accepted from, so a connect can complete while no
            // reply ever comes.
            ServerSocket silent = new ServerSocket(0);
            long start = System.currentTimeMillis();
            assertTrue(cause(remote(silent.getLocalPort(), 300)).getCause() instanceof RemotingTimeoutException);
            // Confirms the 300 ms timeout is honored rather than the wait running much longer.
            assertTrue(System.currentTimeMillis() - start < 2000);
            silent.close();
            // Once closed, the port refuses connections, giving RemotingConnectException as the
            // cause.
            assertTrue(cause(remote(silent.getLocalPort(), 5000)).getCause() instanceof RemotingConnectException);
            new Thread(() -> {
                try (Socket socket = closing.accept()) {
                    // read blocks until the request bytes arrive, so the socket closes only after
                    // the request was sent, making sendForSync return null.
                    socket.getInputStream().read();
                } catch (Exception ignored) {
                }
            }).start();
            Throwable e = cause(remote(closing.getLocalPort(), 5000));
            assertTrue(e instanceof ServiceRequestException && null == e.getCause());
        }
    }

    private static Example.HelloService remote(int port, long timeoutMillis) {
        Service service = new Service();
        service.setPort(port);
        service.setTimeoutMillis(timeoutMillis);
        // Including the port in the code keeps each registration separate.
        ServicePool.addService("remote" + port, service);
        return Example.proxy("remote" + port);
    }

    private static Throwable cause(Example.HelloService hello) {
        // Unwraps the checked exception the proxy had to wrap.
        return assertThrows(UndeclaredThrowableException.class, () -> hello.hello("a")).getCause();
    }
}
