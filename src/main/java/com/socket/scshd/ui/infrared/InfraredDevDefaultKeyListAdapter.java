/*
 * Feeds a grid with one Button per DevKeyBgResIdHolder in a fixed array, and positions map
 * directly to array indices. Each button is created once with the standard button height and the
 * two shared listeners, then reused for other positions. Each bind either hides the button or
 * shows it with the holder's key as tag and the holder's background.
 */
package com.socket.scshd.ui.infrared;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.socket.scshd.R;
import com.socket.scshd.model.InfraredDevKey;

public class InfraredDevDefaultKeyListAdapter extends BaseAdapter {

	private Context context;
	
	private DevKeyBgResIdHolder[] keys;
	
	private View.OnClickListener onClickListener;
	
	private View.OnLongClickListener onLongClickListener;
	
	public InfraredDevDefaultKeyListAdapter(Context ct, DevKeyBgResIdHolder[] keys, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
		this.context = ct;
		this.keys = keys;
		this.onClickListener = clickListener;
		this.onLongClickListener = longClickListener;
	}
	
	@Override
	public int getCount() {
		return keys.length;
	}

	@Override
	public Object getItem(int position) {
		return keys[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Button btn;
		// Listeners are attached only when a button is created. Recycled buttons keep them, so
		// every cell uses the two listeners given to the constructor.
		if (convertView == null) {
			btn = new Button(context);
			btn.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(R.dimen.global_button_height)));
			btn.setOnClickListener(onClickListener);
			btn.setOnLongClickListener(onLongClickListener);
		} else {
			btn = (Button) convertView;
		}
		
		final DevKeyBgResIdHolder holder = keys[position];
		
		// INVISIBLE rather than GONE keeps the cell's space, so the other keys stay in their grid
		// columns.
		if (!holder.visible) {
			btn.setVisibility(View.INVISIBLE);
		} else {
			// a recycled view may have been hidden for another position
			btn.setVisibility(View.VISIBLE);
			final InfraredDevKey key =  holder.key;
			btn.setTag(key);			
			btn.setBackgroundResource(holder.bgResId);
		}
		
		return btn;
	}

}
