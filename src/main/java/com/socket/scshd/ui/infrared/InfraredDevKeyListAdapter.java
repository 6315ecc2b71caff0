/*
 * Feeds the custom key grid with one Button per InfraredDevKey in the given list, labelled with
 * the key name in bold and tagged with the key itself. New buttons get text size, colour, the
 * standard height and the two shared listeners once. Recycled buttons receive only new text, tag
 * and background. The list is read as it stands at each getCount or getView call, so its current
 * size is the item count.
 */
package com.socket.scshd.ui.infrared;

import android.content.Context;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.socket.scshd.R;
import com.socket.scshd.model.InfraredDevKey;

import java.util.List;

public class InfraredDevKeyListAdapter extends BaseAdapter {

	private Context context;
	
	private List<InfraredDevKey> keys;
	
	private View.OnClickListener onClickListener;
	
	private View.OnLongClickListener onLongClickListener;
	
	public InfraredDevKeyListAdapter(Context ct, List<InfraredDevKey> keys, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
		this.context = ct;
		this.keys = keys;
		
		this.onClickListener = clickListener;
		this.onLongClickListener = longClickListener;
	}
	
	@Override
	public int getCount() {
		return keys.size();
	}

	@Override
	public Object getItem(int position) {
		return keys.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Button btn;
		if (convertView == null) {
			btn = new Button(context);
			// getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
			// scaled a second time.
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.global_button_textsize));
			btn.setTextColor(context.getResources().getColor(R.color.global_text_color));
			final AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, context.getResources().getDimensionPixelSize(R.dimen.global_button_height));
			btn.setLayoutParams(lp);
			btn.setOnClickListener(onClickListener);
			btn.setOnLongClickListener(onLongClickListener);
		} else {
			btn = (Button) convertView;
		}
		
		final InfraredDevKey key =  keys.get(position);
		// Html.fromHtml turns the strong tag into bold styling, and the key name is placed inside
		// the markup exactly as stored.
		btn.setText(Html.fromHtml("<strong>" + key.getKeyName() + "</strong>"));
		btn.setTag(key);			
		// The background is set on every bind, so a recycled button always ends up with the same
		// normal_button look.
		btn.setBackgroundResource(R.drawable.normal_button);
		
		return btn;
	}

}
