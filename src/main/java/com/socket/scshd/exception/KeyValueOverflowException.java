/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.socket.scshd.exception;

/**
 * No free key value is left for a new wireless device of its type.
 */
public class KeyValueOverflowException extends Exception {
    private static final long serialVersionUID = 1L;

    public KeyValueOverflowException(String message) {
        super(message);
    }
}
