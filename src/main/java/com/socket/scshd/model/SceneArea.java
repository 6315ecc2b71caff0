/*
 * Plain data record for a scene area: an id, a name and a status. toString gives the name alone,
 * so the name is what appears where the area is turned into text, and it is null until a name is
 * set.
 */
package com.socket.scshd.model;

public class SceneArea extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int areaID;
    private String areaName;
    private int status;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return areaName;
    }
}
