/*
 * Builds a title-less dialog in code that shows a spinner beside a text message. The message can
 * be changed while the dialog is shown, and the second constructor also sets how much the screen
 * behind darkens.
 */
package com.socket.scshd.component;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.socket.scshd.R;

/**
 * A small modal dialog with a spinning wheel and a message, shown while a command runs.
 */
public class ProgressDynDialog extends Dialog {
	private TextView mMessageView;

	public ProgressDynDialog(Context context, String message) {
		super(context);
		// Must come before setContentView, or Android throws because the window is already laid
		// out.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setBackgroundResource(R.drawable.progress_bg);
		// The same spacing pads the background on all sides and separates the text from the
		// spinner.
		int padding = context.getResources().getDimensionPixelSize(R.dimen.global_button_vspacing);
		layout.setPadding(padding, padding, padding, padding);
		layout.addView(new ProgressBar(context));
		mMessageView = new TextView(context);
		mMessageView.setTextColor(context.getResources().getColor(R.color.global_text_color));
		mMessageView.setPadding(padding, 0, 0, 0);
		mMessageView.setText(message);
		layout.addView(mMessageView);
		setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * @param dimAmount how much the screen behind darkens, from 0 (not at all) to 1
	 */
	public ProgressDynDialog(Context context, String message, float dimAmount) {
		this(context, message);
		// The window exists once the base constructor returns, so the dim can be set before show.
		getWindow().setDimAmount(dimAmount);
	}

	public void setMessage(String message) {
		// Can be called while the dialog is showing to report progress without recreating it.
		mMessageView.setText(message);
	}
}
