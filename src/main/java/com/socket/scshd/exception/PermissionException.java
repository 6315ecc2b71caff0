/*
 * Checked exception that carries only a message; callers must handle the refused delete.
 */
package com.socket.scshd.exception;

/**
 * A delete that the function lock (settings type 2) forbids.
 */
public class PermissionException extends Exception {
    private static final long serialVersionUID = 1L;

    public PermissionException(String message) {
        super(message);
    }
}
