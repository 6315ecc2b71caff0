/*
 * Exists so layouts can name a Switch of their own, inflated from XML through the two-argument
 * constructor.
 */
package com.socket.scshd.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The on/off switch of the security screen.
 */
public class MySwitch extends Switch {

	public MySwitch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
