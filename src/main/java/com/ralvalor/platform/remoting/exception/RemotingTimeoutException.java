/*
 * Thrown when no response arrives within the allowed wait.
 */
package com.ralvalor.platform.remoting.exception;

public class RemotingTimeoutException extends Exception {

    public RemotingTimeoutException(String message) {
        super(message);
    }
}
