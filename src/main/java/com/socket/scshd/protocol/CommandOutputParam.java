/*
 * Mutable holder that a command fills in while it runs, so the caller can read which link was used
 * after the call returns.
 */
package com.socket.scshd.protocol;

/**
 * What a command reports back besides its result: the link it went over, 1 for the domain link,
 * 0 for the LAN link (callers set -1 before the call).
 */
public class CommandOutputParam {
    private int connectionType = -1;

    public int getConnectionType() {
        return connectionType;
    }

    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }
}
