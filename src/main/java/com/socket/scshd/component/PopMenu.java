/*
 * Shows a focusable drop-down list under an anchor view. Items are appended through addItems, and
 * each tap goes to the caller's listener, which receives the position. The listener must dismiss
 * the menu itself if it should close after a choice.
 */
package com.socket.scshd.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.socket.scshd.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The drop-down menu of the scene editors; a tap on an item calls the listener with its
 * position.
 */
public class PopMenu extends PopupWindow {
	private Context context;
	/**
	 * This list is the adapter's backing list, so changes must go through addItems to reach the
	 * screen.
	 */
	private List<String> items = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	public PopMenu(Context context, AdapterView.OnItemClickListener listener) {
		super(context);
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.popmenu, null);
		ListView listView = (ListView) view.findViewById(R.id.popListView);
		// Each row inflates R.layout.pomenu_item and writes the item text into its R.id.textView.
		adapter = new ArrayAdapter<String>(context, R.layout.pomenu_item, R.id.textView, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(listener);
		setContentView(view);
		setWidth(context.getResources().getDimensionPixelSize(R.dimen.popmenu_width));
		setHeight(android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// An empty BitmapDrawable gives the popup a transparent background, which older Android
		// needs before outside touches and the back key will dismiss it.
		setBackgroundDrawable(new BitmapDrawable(context.getResources()));
		setOutsideTouchable(true);
		setFocusable(true);
	}

	public void addItems(String[] newItems) {
		for (String item : newItems) {
			// Items are only appended, with no check for duplicates, so calling addItems twice
			// with the same array lists every entry twice.
			items.add(item);
		}
		// Without this call the ListView keeps its old row count.
		adapter.notifyDataSetChanged();
	}

	public void showAsDropDown(View parent) {
		// Keeps the left edges aligned and lowers the menu by the popmenu_yoff dimension.
		showAsDropDown(parent, 0, context.getResources().getDimensionPixelSize(R.dimen.popmenu_yoff));
	}
}
