/*
 * Reuses CurtainListAdapter's row logic with the window layout and its open, close and pause
 * button IDs, so a window button sets switch status 0, 1 or 2 just as a curtain button does.
 */
package com.socket.scshd.ui.wireless;

import android.content.Context;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;

import com.socket.scshd.R;
import com.socket.scshd.model.WirelessDevice;

import java.util.List;

/**
 * The rows of windows and doors, with the curtains' open, close and pause buttons.
 */
public class WindowListAdapter extends CurtainListAdapter {

	public WindowListAdapter(Context context, List<WirelessDevice> devices, OnClickListener onClickListener,
			OnLongClickListener onLongClickListener) {
		super(context, devices, onClickListener, onLongClickListener, R.layout.list_item_window,
				new int[] {R.id.btn_window_open, R.id.btn_window_close, R.id.btn_window_pause});
	}
}
