/*
 * Describes an environment monitor attached to a host; its sensors are EnvMonitorDevice records
 * that point back to it through monitorID.
 */
package com.socket.scshd.model;

public class EnvMonitor extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int monitorID;
    private String monitorName;
    /**
     * Holds -1 until the monitor is attached to a host. New Host objects also start at -1, so
     * Tools.getHost can pair the two before either is saved.
     */
    private int hostID = -1;
    private int status;
    /**
     * Defaults to type 1 until the monitor is configured.
     */
    private int monitorType = 1;

    public int getMonitorID() {
        return monitorID;
    }

    public void setMonitorID(int monitorID) {
        this.monitorID = monitorID;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public int getHostID() {
        return hostID;
    }

    public void setHostID(int hostID) {
        this.hostID = hostID;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(int monitorType) {
        this.monitorType = monitorType;
    }

    @Override
    public String toString() {
        // Returns the monitor name so lists show it.
        return monitorName;
    }
}
