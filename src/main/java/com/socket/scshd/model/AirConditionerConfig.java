/*
 * Stores one air conditioner's last settings as plain fields, so a later command can start from
 * them. It is linked to its device through deviceID.
 */
package com.socket.scshd.model;

/**
 * The last state sent to an infrared air conditioner: switch 1 on, 2 off; speed, direction and mode
 * as for the wired air conditioners.
 */
public class AirConditionerConfig extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * This record's own key, separate from the deviceID of the device it belongs to.
     */
    private int configID;
    private int deviceID;
    /**
     * Stays 0, which is neither on nor off, until a state is first set.
     */
    private int switchStatus;
    /**
     * Stays 0 until a value is stored.
     */
    private int temperature;
    /**
     * The defaults are direction 2 (up), speed 1 (auto) and mode 1 (auto), as Tools labels these
     * codes.
     */
    private int airDirect = 2;
    private int airSpeed = 1;
    private int airModel = 1;

    public int getConfigID() {
        return configID;
    }

    public void setConfigID(int configID) {
        this.configID = configID;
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

    public int getAirDirect() {
        return airDirect;
    }

    public void setAirDirect(int airDirect) {
        this.airDirect = airDirect;
    }

    public int getAirSpeed() {
        return airSpeed;
    }

    public void setAirSpeed(int airSpeed) {
        this.airSpeed = airSpeed;
    }

    public int getAirModel() {
        return airModel;
    }

    public void setAirModel(int airModel) {
        this.airModel = airModel;
    }
}
