/*
 * Signals a failed service request, optionally carrying the underlying cause.
 */
package com.ralvalor.platform.rpc.exception;

public class ServiceRequestException extends Exception {

    public ServiceRequestException(String message) {
        super(message);
    }

    public ServiceRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
