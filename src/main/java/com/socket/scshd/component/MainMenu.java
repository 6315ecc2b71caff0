/*
 * Builds a full-width popup containing one centred settings button and leaves its placement to the
 * caller. The caller supplies the colour, the animation and the click handler. The other methods
 * pass straight through to the PopupWindow, so showAtLocation must run before update, dismiss or
 * isShowing can report anything useful.
 */
package com.socket.scshd.component;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.socket.scshd.R;

/**
 * The menu that pops up from the bottom of the home screen, holding the settings button.
 */
public class MainMenu {
	private PopupWindow mPopupWindow;

	public MainMenu(Activity context, int bgColor, int animStyle, View.OnClickListener listener) {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		Button settingButton = new Button(context);
		settingButton.setBackgroundResource(R.drawable.setting_button);
		// Tapping the button only calls the caller's listener; the popup does not close by itself,
		// so the listener must call dismiss if it should.
		settingButton.setOnClickListener(listener);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int margin = context.getResources().getDimensionPixelSize(R.dimen.popup_setting_btn_margin);
		lp.setMargins(margin, margin, margin, margin);
		layout.addView(settingButton, lp);
		// The popup spans the screen width but is only as tall as the button plus its margins.
		mPopupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// On older Android versions a popup with no background ignores outside touches and the
		// back key, so this drawable is what lets the two flags below close it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(bgColor));
		mPopupWindow.setAnimationStyle(animStyle);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
	}

	public void update() {
		mPopupWindow.update();
	}

	public void dismiss() {
		mPopupWindow.dismiss();
	}

	public boolean isShowing() {
		return mPopupWindow.isShowing();
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mPopupWindow.showAtLocation(parent, gravity, x, y);
	}
}
