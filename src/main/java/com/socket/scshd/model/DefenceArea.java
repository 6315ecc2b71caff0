/*
 * Holds a host's defence area: a numbered, named zone whose areaStatus records whether it is
 * armed.
 */
package com.socket.scshd.model;

/**
 * A defence area of a host; areaStatus 1 is armed.
 */
public class DefenceArea extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * The stored record's key, separate from areaID, which is the area number within the host.
     */
    private int id;
    private int areaID;
    private String areaName;
    /**
     * Only 1 means armed; every other value, including the default 0, does not.
     */
    private int areaStatus;
    /**
     * A second flag, separate from areaStatus, with no meaning fixed by this class.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getAreaID() {
        return areaID;
    }

    public void setAreaID(int areaID) {
        this.areaID = areaID;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getAreaStatus() {
        return areaStatus;
    }

    public void setAreaStatus(int areaStatus) {
        this.areaStatus = areaStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** [0] is the area that always stays armed (the first default area). */
    public static final int[] DEFAULT_AREA_IDS = {1};

    @Override
    public String toString() {
        // Returns the area name so lists show it; a null name shows as null.
        return areaName;
    }
}
