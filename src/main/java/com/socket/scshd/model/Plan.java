/*
 * Plain data holder for a timed plan, returned by the protocol service's plan query and sent back
 * through its plan setting command. Every field is read and written only through its getter and
 * setter, with no check on ranges or combinations.
 */
package com.socket.scshd.model;

/**
 * A timed plan kept on a host: at hour:minute on the days of weeks (bit 0 Monday to bit 6
 * Sunday) it runs scene actionID (actionType 0) or sets defence area actionID to actionStatus
 * (actionType 1, 1 armed). status 1 is on.
 */
public class Plan extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int planID;
    private String planName;
    private int hour;
    private int minute;
    /**
     * Day mask with bit 0 for Monday up to bit 6 for Sunday. For example, Monday and Friday give 1
     * | 16 = 17, every day gives 127, and 0 selects no day.
     */
    private int weeks;
    private int actionType;
    /**
     * A scene number when actionType is 0 and a defence area when it is 1, so this value names
     * different things depending on actionType.
     */
    private int actionID;
    private int actionStatus;
    private int status;

    public int getPlanID() {
        return planID;
    }

    public void setPlanID(int planID) {
        this.planID = planID;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getWeeks() {
        return weeks;
    }

    public void setWeeks(int weeks) {
        this.weeks = weeks;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public int getActionID() {
        return actionID;
    }

    public void setActionID(int actionID) {
        this.actionID = actionID;
    }

    public int getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(int actionStatus) {
        this.actionStatus = actionStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return planName;
    }
}
