/*
 * The fields are public and mutable; visible starts as true, so only an explicit false hides a
 * cell.
 */
package com.socket.scshd.ui.infrared;

import com.socket.scshd.model.InfraredDevKey;

/**
 * A default key of an infrared device and the background of its button in the key grid.
 */
public class DevKeyBgResIdHolder {
	public InfraredDevKey key;
	public int bgResId;
	/** False leaves an empty cell in the grid. */
	public boolean visible = true;
}
