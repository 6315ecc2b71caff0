/*
 * Stores a key chosen from the infrared code library. Along with its index, name, value and code,
 * it holds the id and name of the device it belongs to and the model position it came from, so one
 * object can describe the key on its own.
 */
package com.socket.scshd.model;

/**
 * A key taken from the infrared code library; keyCode holds its code as a hex string.
 */
public class NewInfraredKey extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * The key's position within the library's key list.
     */
    private int keyIndex;
    private String keyName;
    private int keyValue;
    /**
     * A hex string, so it is kept as text and not converted to a number here.
     */
    private String keyCode;
    private int deviceID;
    /**
     * A copy of the device name stored with the key, so a list can show it without looking the
     * device up.
     */
    private String deviceName;
    /**
     * The position of the chosen model in the library list.
     */
    private int modelPosition;

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public int getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(int keyValue) {
        this.keyValue = keyValue;
    }

    public String getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(String keyCode) {
        this.keyCode = keyCode;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getModelPosition() {
        return modelPosition;
    }

    public void setModelPosition(int modelPosition) {
        this.modelPosition = modelPosition;
    }

    @Override
    public String toString() {
        return keyName;
    }
}
