/*
 * Serializable bundle of a value of type T, a drawable resource id and a visibility flag.
 * DeviceBaseActivity uses the resource id both as the button image and as the key that decides
 * which screen a bottom button opens.
 */
package com.socket.scshd;

import java.io.Serializable;

/**
 * 按钮背景资源和其绑定的数据
 */
public class ButtonResHolder<T> implements Serializable {
    private static final long serialVersionUID = 1L;
    
    private T            data;
    private int          bgResId;
    private boolean      visible;  //是否可见
    
    /**
     * Leaves data null and bgResId 0, but makes the holder visible.
     */
    public ButtonResHolder() {
        this.visible = true;  //默认可见
    }
    
    /**
     * Sets all three fields directly. No resource id is checked here.
     */
    public ButtonResHolder(T data, int bgResId, boolean visible) {
        this.data = data;
        this.bgResId = bgResId;
        this.visible = visible;
    }
    
    public T getData() {
        return data;
    }
    
    public void setData(T data) {
        this.data = data;
    }
    
    public int getBgResId() {
        return bgResId;
    }
    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
