/*
 * Subclasses IOException, so code that catches IOException around host I/O also catches this
 * timeout.
 */
package com.socket.scshd.exception;

import java.io.IOException;

/**
 * The host did not answer a command within the caller's timeout.
 */
public class WaitDataTimeoutException extends IOException {
    private static final long serialVersionUID = 1L;

    public WaitDataTimeoutException(String message) {
        super(message);
    }
}
