/*
 * Adapts a list of WirelessDevice curtains to rows inflated from a layout, each showing the name
 * and three buttons whose IDs come in open, close, pause order. getView tags the row and its
 * buttons with the device and wires the shared long-click listener. It also wraps the shared click
 * listener so that a button's index becomes the device's switch status before that listener runs.
 * Subclasses pass their own layout and button IDs through the protected constructor.
 */
package com.socket.scshd.ui.wireless;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.socket.scshd.R;
import com.socket.scshd.model.WirelessDevice;

import java.util.List;

/**
 * The rows of curtains: the curtain's name and its open, close and pause buttons. A button sets
 * the curtain's switch status (0 open, 1 close, 2 pause) and then runs the shared click listener
 * with the curtain as its tag.
 */
public class CurtainListAdapter extends BaseAdapter {
	private Context context;
	private List<WirelessDevice> devices;
	private OnClickListener onClickListener;
	private OnLongClickListener onLongClickListener;
	/**
	 * Inflated for each new row; it must contain tv_dev_name and every ID in buttonIds.
	 */
	private int layoutId;
	/** open, close, pause */
	private int[] buttonIds;

	public CurtainListAdapter(Context context, List<WirelessDevice> devices, OnClickListener onClickListener,
			OnLongClickListener onLongClickListener) {
		this(context, devices, onClickListener, onLongClickListener, R.layout.list_item_curtain,
				new int[] {R.id.btn_curtain_open, R.id.btn_curtain_close, R.id.btn_curtain_pause});
	}

	protected CurtainListAdapter(Context context, List<WirelessDevice> devices, OnClickListener onClickListener,
			OnLongClickListener onLongClickListener, int layoutId, int[] buttonIds) {
		this.context = context;
		this.devices = devices;
		this.onClickListener = onClickListener;
		this.onLongClickListener = onLongClickListener;
		this.layoutId = layoutId;
		this.buttonIds = buttonIds;
	}

	/** Shows a new list of devices. */
	public void postDevices(List<WirelessDevice> devices) {
		// Keeps the caller's list reference and asks the list view to rebind every row.
		this.devices = devices;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the ID, so IDs follow list order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; every tag and listener below is reset, so none still points at
		// the previous device.
		View row = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
		WirelessDevice device = devices.get(position);
		((TextView) row.findViewById(R.id.tv_dev_name)).setText(device.getDeviceName());
		row.setTag(device);
		row.setOnLongClickListener(onLongClickListener);
		for (int i = 0; i < buttonIds.length; i++) {
			final int switchStatus = i;
			View btn = row.findViewById(buttonIds[i]);
			btn.setTag(device);
			btn.setOnLongClickListener(onLongClickListener);
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					((WirelessDevice) v.getTag()).setSwitchStatus(switchStatus);
					// The shared listener receives the button, not the row, and finds the device
					// with its new status in the button's tag.
					onClickListener.onClick(v);
				}
			});
		}
		return row;
	}
}
