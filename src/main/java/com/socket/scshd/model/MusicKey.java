/*
 * Stores a named key of a music host and the value the key sends.
 */
package com.socket.scshd.model;

public class MusicKey extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int musicID;
    private String keyName;
    private int keyValue;

    public int getMusicID() {
        return musicID;
    }

    public void setMusicID(int musicID) {
        this.musicID = musicID;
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

    /**
     * The setter is named setKyeValue, so callers must use that name to set keyValue.
     */
    public void setKyeValue(int keyValue) {
        this.keyValue = keyValue;
    }

    @Override
    public String toString() {
        // Returns the key name so key lists show it.
        return keyName;
    }
}
