/*
 * Thrown when a connected request cannot be written out.
 */
package com.ralvalor.platform.remoting.exception;

public class RemotingSendRequestException extends Exception {

    public RemotingSendRequestException(String message, Throwable cause) {
        super(message, cause);
    }
}
