/*
 * Static, JVM-wide registry mapping service codes to the IService that handles them. AddService
 * maps codes to remote Service instances and addLocalService maps codes to the shared
 * LocalService. Get resolves a code, falls back to the default service, and otherwise throws
 * ServiceNotFoundException.
 */
package com.ralvalor.platform.rpc.consumer;

import com.ralvalor.platform.rpc.exception.ServiceNotFoundException;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述服务池
 */
public class ServicePool {

    /**
     * A later put under the same code overwrites the earlier mapping.
     */
    private static final Map<String, IService> serviceMap = new HashMap<>();
    private static      IService defaultService = null;

    /**
     * 描述：设置缺省的service
     * @param defaultService 默认service
     */
    public static void setDefaultService(IService defaultService) {
        ServicePool.defaultService = defaultService;
    }

    /**
     * 添加一个新的服务请求实现
     *
     * @param serviceCode 服务码，用于标识具体的服务实现，如xxxService的实现
     * @param service 服务请求实现
     */
    public static void addService(String serviceCode, IService service){
        serviceMap.put(serviceCode, service);
    }

    /**
     * Package-visible so LocalService can publish itself during Spring initialization.
     */
    static LocalService localService = null;

    /**
     * 添加本地调用实现
     *
     * @param serviceCodes 实现的接口组
     */
    public static void addLocalService(String ... serviceCodes){
        // Null means Spring has not yet initialized LocalService.
        if(null == localService){
            throw new RuntimeException("初始化本地服务失败：请保证该方法的调用在spring初始化之后");
        }
        for(String serviceCode : serviceCodes){
            serviceMap.put(serviceCode, localService);
        }
    }


    /**
     * 描述：批量添加
     * @param serviceMap 数据
     */
    public static void addService(Map<String, IService> serviceMap) {
        ServicePool.serviceMap.putAll(serviceMap);
    }

    /**
     * 获取服务请求实现
     * @param serviceCode 服务码
     * @return 服务请求实现
     */
    public static IService get(String serviceCode) throws ServiceNotFoundException{
        // Uses containsKey, so a code mapped to null returns null rather than the default; an
        // unmapped code with a default set returns the default.
        if(serviceMap.containsKey(serviceCode)){
            return serviceMap.get(serviceCode);
        } else if(null != defaultService){
            return defaultService;
        } else {
            throw new ServiceNotFoundException(String.format("%s对应的服务未找到，且未设置默认服务", serviceCode));
        }
    }

    /**
     * 获取默认服务请求实现
     * @return 服务请求实现
     */
    public static IService get() throws ServiceNotFoundException{
        // Ignores the map entirely.
        if( null != defaultService){
            return defaultService;
        } else {
            throw new ServiceNotFoundException("默认服务未找到");
        }
    }
}
