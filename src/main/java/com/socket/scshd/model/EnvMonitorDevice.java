/*
 * Describes one sensor of an environment monitor. It belongs to its monitor through monitorID, and
 * monitorDevType selects what it measures.
 */
package com.socket.scshd.model;

/**
 * A sensor of an environment monitor: 0 temperature, 1 humidity, 2 VOC, 3 PM2.5.
 */
public class EnvMonitorDevice extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * The stored record's key, separate from monitorDevID, which numbers the sensor.
     */
    private int id;
    private int monitorDevID;
    /**
     * Matches EnvMonitor.getMonitorID of the owning monitor.
     */
    private int monitorID;
    private String monitorDevName;
    /**
     * Defaults to 0, which is temperature, so a sensor whose type is never set counts as
     * temperature.
     */
    private int monitorDevType;
    /**
     * A state flag this class leaves uninterpreted.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMonitorDevID() {
        return monitorDevID;
    }

    public void setMonitorDevID(int monitorDevID) {
        this.monitorDevID = monitorDevID;
    }

    public int getMonitorID() {
        return monitorID;
    }

    public void setMonitorID(int monitorID) {
        this.monitorID = monitorID;
    }

    public String getMonitorDevName() {
        return monitorDevName;
    }

    public void setMonitorDevName(String monitorDevName) {
        this.monitorDevName = monitorDevName;
    }

    public int getMonitorDevType() {
        return monitorDevType;
    }

    public void setMonitorDevType(int monitorDevType) {
        this.monitorDevType = monitorDevType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
