/*
 * Plain data record for the state a wired floor heating or central air conditioning unit is set to
 * or reports: switch, temperature, and air speed, direction and mode. It is what the protocol
 * service's execNewAirQueryCommand2 returns and what execNewAirCommand2 takes.
 */
package com.socket.scshd.model;

public class WiredDeviceConfig extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Starts at -1 while the other fields start at 0, so a config never given an id keeps -1.
     */
    private int id = -1;
    private int deviceID;
    private int switchStatus;
    private int temperature;
    private int airSpeed;
    private int airDirect;
    private int airModel;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getAirSpeed() {
        return airSpeed;
    }

    public void setAirSpeed(int airSpeed) {
        this.airSpeed = airSpeed;
    }

    public int getAirDirect() {
        return airDirect;
    }

    public void setAirDirect(int airDirect) {
        this.airDirect = airDirect;
    }

    public int getAirModel() {
        return airModel;
    }

    public void setAirModel(int airModel) {
        this.airModel = airModel;
    }
}
