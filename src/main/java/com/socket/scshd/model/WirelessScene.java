/*
 * Plain data record for a wireless scene: its number, name, a key value and a status. toString
 * gives the name, which is null until set.
 */
package com.socket.scshd.model;

public class WirelessScene extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int sceneID;
    private String sceneName;
    private int keyValue;
    private int status;

    public int getSceneID() {
        return sceneID;
    }

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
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
        this.status = status;
    }

    @Override
    public String toString() {
        return sceneName;
    }
}
