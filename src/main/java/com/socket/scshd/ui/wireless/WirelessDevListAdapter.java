/*
 * Adapts a list of WirelessDevice to plain buttons for a grid, one per device, with the name in
 * bold. A button is styled and given both shared listeners only when it is first created. Recycled
 * buttons keep those and only get new text and a new tag, so the listeners must read the device
 * from the view's tag.
 */
package com.socket.scshd.ui.wireless;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.socket.scshd.R;
import com.socket.scshd.model.WirelessDevice;

import java.util.List;

/**
 * The grid of lamps or sockets: one button per device, tagged with the device.
 */
public class WirelessDevListAdapter extends BaseAdapter {
	private Context context;
	private List<WirelessDevice> devices;
	private OnClickListener onClickListener;
	private OnLongClickListener onLongClickListener;

	public WirelessDevListAdapter(Context context, List<WirelessDevice> devices, OnClickListener onClickListener,
			OnLongClickListener onLongClickListener) {
		this.context = context;
		this.devices = devices;
		this.onClickListener = onClickListener;
		this.onLongClickListener = onLongClickListener;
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
		// The position serves as the item ID.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Button btn;
		// Size, text style, background and listeners do not depend on the position, so they are
		// set once per new button.
		if (convertView == null) {
			btn = new Button(context);
			btn.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT,
					context.getResources().getDimensionPixelSize(R.dimen.global_button_height)));
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.global_button_textsize));
			btn.setTextColor(context.getResources().getColor(R.color.global_text_color));
			btn.setBackgroundResource(R.drawable.normal_button);
			btn.setOnClickListener(onClickListener);
			btn.setOnLongClickListener(onLongClickListener);
		} else {
			btn = (Button) convertView;
		}
		WirelessDevice device = devices.get(position);
		btn.setText(Html.fromHtml("<strong>" + device.getDeviceName() + "</strong>"));
		// Retagging on every bind keeps a recycled button pointing at its current device.
		btn.setTag(device);
		return btn;
	}
}
