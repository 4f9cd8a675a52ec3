/*
 * Thrown when no service matches a code.
 */
package com.ralvalor.platform.rpc.exception;

public class ServiceNotFoundException extends Exception {

    public ServiceNotFoundException(String message) {
        super(message);
    }
}
