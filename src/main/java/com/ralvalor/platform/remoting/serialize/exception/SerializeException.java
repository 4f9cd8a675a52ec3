/*
 * Wraps failures raised while serializing or deserializing.
 */
package com.ralvalor.platform.remoting.serialize.exception;

public class SerializeException extends Exception {

    public SerializeException(String message, Throwable cause) {
        super(message, cause);
    }
}
