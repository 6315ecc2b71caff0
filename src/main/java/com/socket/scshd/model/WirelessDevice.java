/*
 * Data record for a wireless device, plus static helpers that check a switch status against the
 * device type and turn a type or a status into display text from resources. The type helpers
 * depend on the resource arrays listing their entries in the order the code assumes.
 */
package com.socket.scshd.model;

import android.content.Context;

import com.socket.scshd.R;

/**
 * A lamp (type 0), curtain (1), window or door (2) or socket (13). switchStatus is the last
 * command sent (0 open, 1 close, 2 pause) and is not stored.
 */
public class WirelessDevice extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private String deviceName;
    private int roomID;
    private int keyValue;
    private int status;
    private int deviceType;
    private int switchStatus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getRoomID() {
        return roomID;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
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

    /**
     * Lamps and sockets take 0 or 1, curtains and windows also 2 (pause).
     */
    public static boolean checkSwitchStatus(int status, int devType) {
        // Curtains (1) and windows (2) allow up to 2 and other types up to 1. So a lamp with 2
        // fails, a curtain with 2 passes, and any negative status fails.
        int max = (devType == 1 || devType == 2) ? 2 : 1;
        return status >= 0 && status <= max;
    }

    /**
     * The name of the type, as listed in R.array.wireless_device_types (lamp, socket, curtain,
     * window); "" for another type.
     */
    public static String getWirelessDevTypeName(Context context, int devType) {
        // Parallel to the resource array: position i in types names entry i, so 13 gives names[1].
        // This order must match the array.
        int[] types = {0, 13, 1, 2};
        String[] names = context.getResources().getStringArray(R.array.wireless_device_types);
        for (int i = 0; i < types.length; i++) {
            if (types[i] == devType) {
                return names[i];
            }
        }
        return "";
    }

    public static String getSwitchStatusName(Context context, int switchStatus) {
        String[] names = context.getResources().getStringArray(R.array.wirelessdev_switch_status);
        // Indexes the resource array by the status, so 2 gives its third entry; a status outside
        // the array gives "".
        return switchStatus >= 0 && switchStatus < names.length ? names[switchStatus] : "";
    }

    @Override
    public String toString() {
        return deviceName;
    }
}
