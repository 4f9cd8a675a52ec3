package com.ralvalor.platform.rpc;

import java.lang.annotation.*;

/**
 * 标识可被rpc调用的服务接口
 */
@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface RemoteService {
}
