/*
 * Plain data record for a room: its name, the floor it belongs to, the host it is bound to and a
 * status flag, exposed only through getters and setters.
 */
package com.socket.scshd.model;

public class Room extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int roomID;
    private String roomName;
    private int floorID;
    /**
     * Starts at -1, unlike the other int fields, which start at 0, and keeps that value until
     * setHostID is called.
     */
    private int hostID = -1;
    private int status;

    public int getRoomID() {
        return roomID;
    }

    public void setRoomID(int roomID) {
        this.roomID = roomID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getFloorID() {
        return floorID;
    }

    public void setFloorID(int floorID) {
        this.floorID = floorID;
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

    @Override
    public String toString() {
        return roomName;
    }
}
