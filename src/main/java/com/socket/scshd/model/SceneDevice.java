/*
 * Plain data record for one step of a scene, as held in Scene.devices. Optional fields start at
 * -1, and pattern and connectType start at 1, so a fresh step already holds these defaults before
 * any setter runs. No setter checks its value against sceneType, so keeping the fields consistent
 * with the kind of step is up to the caller.
 */
package com.socket.scshd.model;

/**
 * One step of a scene. sceneType 0 wireless scene, 1 wireless device, 2 infrared device, 3 wired
 * device, 4 defence area; -1 marks an optional value that is not set.
 */
public class SceneDevice extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * id identifies this step itself, sceneID the scene it belongs to, and deviceID is read in the
     * light of sceneType, which says what kind of thing the step addresses.
     */
    private int id;
    private int sceneID;
    private int sceneType;
    /**
     * Starts at -1, the unset mark, and keeps it unless the caller sets a type.
     */
    private int deviceType = -1;
    private int deviceID;
    private int switchStatus;
    private int delay;
    private int hostID = -1;
    private int orderID;
    /**
     * pattern and connectType start at 1 rather than at 0 or -1 like the other fields, so a new
     * step carries 1 in both unless told otherwise.
     */
    private int pattern = 1;
    /**
     * The music fields (music, voice, musicID and musicHost) start unset at -1, so a reader must
     * treat -1 as absent rather than as a number to send.
     */
    private int music = -1;
    private int voice = -1;
    private int musicID = -1;
    private int connectType = 1;
    private int musicHost = -1;
    /**
     * The four air-conditioning fields also start unset at -1, so a step that never sets them
     * keeps them marked absent.
     */
    private int airTemp = -1;
    private int airModel = -1;
    private int airSpeed = -1;
    private int airDirection = -1;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSceneID() {
        return sceneID;
    }

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public int getSwitchStatus() {
        return switchStatus;
    }

    public void setSwitchStatus(int switchStatus) {
        this.switchStatus = switchStatus;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public int getHostID() {
        return hostID;
    }

    public void setHostID(int hostID) {
        this.hostID = hostID;
    }

    public int getOrderID() {
        return orderID;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public int getMusic() {
        return music;
    }

    public void setMusic(int music) {
        this.music = music;
    }

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public int getMusicID() {
        return musicID;
    }

    public void setMusicID(int musicID) {
        this.musicID = musicID;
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

    public int getAirTemp() {
        return airTemp;
    }

    public void setAirTemp(int airTemp) {
        this.airTemp = airTemp;
    }

    public int getAirModel() {
        return airModel;
    }

    public void setAirModel(int airModel) {
        this.airModel = airModel;
    }

    public int getAirSpeed() {
        return airSpeed;
    }

    public void setAirSpeed(int airSpeed) {
        this.airSpeed = airSpeed;
    }

    public int getAirDirection() {
        return airDirection;
    }

    public void setAirDirection(int airDirection) {
        this.airDirection = airDirection;
    }
}
