/*
 * Plain data record for one key of a wired device. It is linked to that device by deviceID and
 * carries the value the key stands for and its kind. toString gives the key name, which is null
 * until set.
 */
package com.socket.scshd.model;

/**
 * A key of a wired device; keyType 1 is a control key, 2 a value key.
 */
public class WiredDevKey extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private String keyName;
    private int deviceID;
    /**
     * The value for this key; keyType says whether it is a control key or a value key.
     */
    private int keyValue;
    private int status;
    private int keyType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public int getKeyValue() {
        return keyValue;
    }

    public void setKeyValue(int keyValue) {
        this.keyValue = keyValue;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getKeyType() {
        return keyType;
    }

    public void setKeyType(int keyType) {
        this.keyType = keyType;
    }

    @Override
    public String toString() {
        return keyName;
    }
}
