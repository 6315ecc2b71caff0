/*
 * Data record for a bus device, together with two static helpers for screens: one turns a device
 * type into its display name from resources, and the other gives the temperature a switch key
 * sends for that type. The device's state object can be attached through setWiredDeviceConfig.
 */
package com.socket.scshd.model;

import android.content.Context;

import com.socket.scshd.R;

/**
 * A bus device: 11 floor heating, 12 central air conditioning, 14 smart lock. deviceID is its
 * address on the bus, "-1" when it has none.
 */
public class WiredDevice extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    /**
     * Kept as a String with "-1" for no address, while hostID and subType start at the int -1.
     * Compare it with equals, not ==.
     */
    private String deviceID = "-1";
    private String deviceName;
    private int deviceType;
    private int hostID = -1;
    private int status;
    private int subType = -1;
    private int connectType = 1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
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

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    /**
     * The state object attached by setWiredDeviceConfig; it is null until then.
     */
    private WiredDeviceConfig wiredDeviceConfig;

    public void setWiredDeviceConfig(WiredDeviceConfig wiredDeviceConfig) {
        this.wiredDeviceConfig = wiredDeviceConfig;
    }

    /**
     * The name of the type from R.array.wired_device_types (11, 12, 14 in that order).
     */
    public static String getWiredDevTypeName(Context context, int devType) {
        String[] names = context.getResources().getStringArray(R.array.wired_device_types);
        // Maps the three known types to their positions in the array, for example 12 to 1. Any
        // other type gives -1 and therefore "".
        int index = devType == 11 ? 0 : devType == 12 ? 1 : devType == 14 ? 2 : -1;
        // The length test keeps a resource array with fewer entries from throwing.
        return index >= 0 && index < names.length ? names[index] : "";
    }

    /**
     * The temperature a switch key sends with it: 22 degrees for floor heating and central air
     * conditioning, the screens' default, and 0 for other types.
     */
    public static int getDefaultTemperatureByDevType(int devType) {
        return (devType == 11 || devType == 12) ? 22 : 0;
    }

    @Override
    public String toString() {
        return deviceName;
    }
}
