/*
 * Thrown when a connection to the remote address cannot be made.
 */
package com.ralvalor.platform.remoting.exception;

public class RemotingConnectException extends Exception {

    public RemotingConnectException(String message, Throwable cause) {
        super(message, cause);
    }
}
