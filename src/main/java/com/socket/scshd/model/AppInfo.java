/*
 * Pairs an app id with a display label and a package name.
 */
package com.socket.scshd.model;

public class AppInfo extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int appID;
    private String appLabel;
    private String pkgName;

    public int getAppID() {
        return appID;
    }

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public String getAppLabel() {
        return appLabel;
    }

    public void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    @Override
    public String toString() {
        // Returns the label, so a list that shows this object through toString shows its label.
        return appLabel;
    }
}
