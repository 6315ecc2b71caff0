/*
 * Scene record that carries its list of steps. Scenes sort by sceneID and can be copied, so a step
 * list can be edited without touching the original list.
 */
package com.socket.scshd.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene; sceneID is its number (1 to 254), stored in the keyvalue column.
 */
public class Scene extends BaseModel implements Comparable<Scene>, Cloneable {
    private static final long serialVersionUID = 1L;

    private int sceneID;
    private int areaID;
    private String sceneName;
    private String tag;
    private int status;
    private int keyvalue;

    public int getSceneID() {
        return sceneID;
    }

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }

    public int getAreaID() {
        return areaID;
    }

    public void setAreaID(int areaID) {
        this.areaID = areaID;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getKeyvalue() {
        return keyvalue;
    }

    public void setKeyvalue(int keyvalue) {
        this.keyvalue = keyvalue;
    }

    /** The steps of the scene. */
    public List<SceneDevice> devices = new ArrayList<SceneDevice>();

    @Override
    public int compareTo(Scene another) {
        // Compares rather than subtracting, so ids of opposite sign cannot overflow into a wrong
        // order; Collections.sort thus puts scene 3 before scene 12.
        return sceneID < another.sceneID ? -1 : (sceneID == another.sceneID ? 0 : 1);
    }

    @Override
    public Scene clone() {
        try {
            Scene scene = (Scene) super.clone();
            // Gives the copy its own list, so adding or removing steps on one scene leaves the
            // other's list alone. The SceneDevice objects are still shared, so changing a step's
            // fields shows in both.
            scene.devices = new ArrayList<SceneDevice>(devices);
            return scene;
        } catch (CloneNotSupportedException e) {
            // Scene implements Cloneable, so this branch is not expected; the AssertionError keeps
            // clone free of a checked exception.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return sceneID + " " + sceneName;
    }
}
