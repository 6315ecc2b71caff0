/*
 * Plain data record linking one device to one wireless scene with the switch state it takes there.
 * sceneID and deviceID name the two ends and deviceType the kind of device; no value is checked.
 */
package com.socket.scshd.model;

public class WirelessSceneDevice extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private int sceneID;
    private int deviceID;
    private int deviceType;
    private int switchStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSceneID() {
        return sceneID;
    }

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }
}
