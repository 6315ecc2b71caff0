/*
 * Describes a floor with an id, a name and a status. The floor carries a public list of its rooms,
 * which stays null until a screen fills it.
 */
package com.socket.scshd.model;

import java.util.List;

public class Floor extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int floorID;
    private String floorName;
    private int status;

    public int getFloorID() {
        return floorID;
    }

    public void setFloorID(int floorID) {
        this.floorID = floorID;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The rooms of this floor, filled by the screens that show them. */
    public List<Room> rooms;

    @Override
    public String toString() {
        // Returns the floor name so floor pickers show it.
        return floorName;
    }
}
