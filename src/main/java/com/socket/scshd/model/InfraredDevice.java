/*
 * Describes an infrared device on a host. deviceType selects the icon, key set and type name, and
 * connectType decides which address fields apply: forwordID, musicHost or airAlias.
 */
package com.socket.scshd.model;

import android.content.Context;

import com.socket.scshd.R;

/**
 * An infrared device: 3 TV, 4 air conditioner, 5 fan, 6 projector, 7 DVD, 8 set-top box,
 * 9 amplifier, 10 background music. connectType 1 learned codes, 2 wired music, 3 code library.
 */
public class InfraredDevice extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int deviceID;
    private String deviceName;
    private int deviceType;
    /**
     * Holds -1 until a forwarder is chosen; Tools checks entered addresses against 1 to 255.
     */
    private int forwordID = -1;
    /**
     * Holds -1 until the device is attached to a host.
     */
    private int hostID = -1;
    private int status;
    /**
     * Defaults to 1, learned codes.
     */
    private int connectType = 1;
    /**
     * Defaults to 1.
     */
    private int musicHost = 1;
    private int airAlias;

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

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getForwordID() {
        return forwordID;
    }

    /**
     * The setter is setForwardID, but it writes forwordID and pairs with getForwordID.
     */
    public void setForwardID(int forwordID) {
        this.forwordID = forwordID;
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

    public int getConnectType() {
        return connectType;
    }

    public void setConnectType(int connectType) {
        this.connectType = connectType;
    }

    public int getMusicHost() {
        return musicHost;
    }

    public void setMusicHost(int musicHost) {
        this.musicHost = musicHost;
    }

    public int getAirAlias() {
        return airAlias;
    }

    public void setAirAlias(int airAlias) {
        this.airAlias = airAlias;
    }

    /**
     * The name of the type from R.array.infrared_device_types, which lists types 3 to 10 in order.
     */
    public static String getInfraredDevTypeName(Context context, int devType) {
        String[] names = context.getResources().getStringArray(R.array.infrared_device_types);
        // Type 3 maps to index 0 and 10 to index 7. Type 2 gives -1, and any index past the array
        // gives an empty string instead of throwing.
        int index = devType - 3;
        return index >= 0 && index < names.length ? names[index] : "";
    }

    @Override
    public String toString() {
        // Returns the device name so device lists show it.
        return deviceName;
    }
}
