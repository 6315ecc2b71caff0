/*
 * List adapter that shows labels with check boxes and keeps the ids of checked rows in selected.
 * labels and ids are parallel lists matched by position. getView binds each recycled row to its
 * own id and restores its check state from selected. Callers read the result through
 * getSelectedItem.
 */
package com.socket.scshd.ui.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;

import com.socket.scshd.R;

/**
 * A list of labels with check boxes; getSelectedItem gives the ids of the checked rows, in the
 * order they were checked.
 */
public class MyAdapter extends BaseAdapter {
	private ArrayList<String> labels;
	private ArrayList<Integer> ids;
	private Context context;
	/**
	 * Ids in the order they were checked; unchecking a row removes its id.
	 */
	private ArrayList<Integer> selected = new ArrayList<Integer>();

	public MyAdapter(ArrayList<String> labels, ArrayList<Integer> ids, Context context) {
		this.labels = labels;
		this.ids = ids;
		this.context = context;
	}

	/**
	 * Returns the field itself, so checks made later still show up in the list the caller holds.
	 */
	public ArrayList<Integer> getSelectedItem() {
		return selected;
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public Object getItem(int position) {
		return labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.listviewitem, parent, false);
		}
		final Integer id = ids.get(position);
		((TextView) convertView.findViewById(R.id.item_tv)).setText(labels.get(position));
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.item_cb);
		// Cleared first, so setChecked on a recycled row doesn't fire the previous row's listener
		// and change selected.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setChecked(selected.contains(id));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// id is an Integer, so remove(Object) drops that value rather than the entry at
				// that index. Removing before adding keeps one entry per id.
				selected.remove(id);
				if (isChecked) {
					selected.add(id);
				}
			}
		});
		return convertView;
	}
}
