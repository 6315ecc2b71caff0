/*
 * Plain data record for one setting: its type, a string value, a state and a tag.
 * getDefaultTagByType supplies the tag a setting of each known type is given.
 */
package com.socket.scshd.model;

/**
 * A setting: type 1 settings password, 2 function lock ("1" on), 3 smart-lock password.
 */
public class SysConfig extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int configID;
    private int type;
    private String value;
    private int state;
    private String tag;

    public int getConfigID() {
        return configID;
    }

    public void setConfigID(int configID) {
        this.configID = configID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Maps a type to its tag, for example 2 to "function_lock". Any other type, 0 included, gives
     * "", so a caller cannot tell an unknown type from a blank tag.
     */
    public static String getDefaultTagByType(int type) {
        switch (type) {
        case 1: return "setting_password";
        case 2: return "function_lock";
        case 3: return "smartlock_password";
        default: return "";
        }
    }
}
