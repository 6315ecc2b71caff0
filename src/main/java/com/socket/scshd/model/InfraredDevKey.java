/*
 * Stores one key learned for an infrared device, linked to the device through deviceID. A static
 * lookup returns the default key names for each device type from string-array resources.
 */
package com.socket.scshd.model;

import android.content.Context;

import com.socket.scshd.R;

/**
 * A learned key of an infrared device; status 1 marks one of the default keys of its type.
 */
public class InfraredDevKey extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private String keyName;
    private int deviceID;
    /**
     * The value sent for this key.
     */
    private int keyValue;
    private int status;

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
        // Only 1 means a default key; other values mark keys the user added.
        this.status = status;
    }

    /**
     * The default key names of an infrared device type (3 to 10), or an empty array.
     */
    public static String[] getDefaultInfraredDevKeys(Context context, int devType) {
        int resId;
        // Each type from 3 to 10 maps to its own string array: TV, air conditioner, fan,
        // projector, DVD, set-top box, amplifier and background music.
        switch (devType) {
        case 3: resId = R.array.default_tv_keys; break;
        case 4: resId = R.array.default_air_conditioners_keys; break;
        case 5: resId = R.array.default_fan_keys; break;
        case 6: resId = R.array.default_projector_keys; break;
        case 7: resId = R.array.default_dvd_keys; break;
        case 8: resId = R.array.default_settop_box_keys; break;
        case 9: resId = R.array.default_voice_box_keys; break;
        case 10: resId = R.array.default_bg_music_keys; break;
        // Any other type, such as 1 or 11, gets an empty array, so callers can loop over the
        // result without a null check.
        default: return new String[0];
        }
        return context.getResources().getStringArray(resId);
    }

    @Override
    public String toString() {
        return keyName;
    }
}
