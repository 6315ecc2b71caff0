/*
 * Shows a DVD device either in the classic pane with learned keys or in the code-library pane. The
 * default key names of type 7 are split in two: the first four go to the key grid with the
 * backgrounds in GRID_KEY_BGS, and the rest go to the fixed buttons of center_pane_dvd.
 * getDevKeysInfo loads the keys and builds the grid holders; the overload of
 * initCenterPaneAfterInflated that takes a layout index binds the buttons.
 */
package com.socket.scshd.ui.infrared;

import android.view.View;

import com.socket.scshd.R;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.NewInfraredKey;

import java.util.ArrayList;
import java.util.List;

/**
 * DVD中间面板: the classic pane center_pane_dvd with learned keys, or activity_new_dvd with keys
 * from the code library.
 */
public class DVDFragment extends CenterPaneFragment {
	/** Backgrounds of the key grid, for default key names 0 to 3. */
	private static final int[] GRID_KEY_BGS = {R.drawable.key_power_btn, R.drawable.key_in_out_btn,
			R.drawable.key_format_btn, R.drawable.key_convert_video_btn};
	/** Buttons of center_pane_dvd, for default key names 4 on. */
	private static final int[] CENTER_KEY_IDS = {R.id.key_bar_pre_btn, R.id.key_bar_play_btn,
			R.id.key_bar_pause_btn, R.id.key_bar_next_btn, R.id.key_bar_back_btn, R.id.key_bar_forward_btn,
			R.id.key_up, R.id.key_down, R.id.key_left, R.id.key_right, R.id.key_ok, R.id.key_volume_plus_btn,
			R.id.key_volume_minus_btn, R.id.key_menu_btn};
	/** Buttons of activity_new_dvd, in the order of R.array.new_dvd_btn_keys. */
	private static final int[] NEW_KEY_IDS = {R.id.btn_dvd_open, R.id.btn_dvd_back, R.id.btn_dvd_format,
			R.id.btn_dvd_get_in_out, R.id.btn_dvd_menu, R.id.btn_dvd_mute, R.id.btn_dvd_title, R.id.key_up,
			R.id.key_down, R.id.key_left, R.id.key_right, R.id.key_ok, R.id.key_volume_plus_btn,
			R.id.key_volume_minus_btn, R.id.key_bar_pre_btn, R.id.key_bar_play_btn, R.id.key_bar_pause_btn,
			R.id.key_bar_next_btn};

	private List<InfraredDevKey> mCenterPaneDevKeys = new ArrayList<InfraredDevKey>();
	private List<NewInfraredKey> mNewInfraredDevKeys = new ArrayList<NewInfraredKey>();

	@Override
	protected int getCenterPaneLayoutXmlResId() {
		// There is no fallback here: a missing argument gives 0.
		return getArguments().getInt("layoutId");
	}

	@Override
	protected float getButtonsVSpacing() {
		return getResources().getDimension(R.dimen.dvd_button_vspacing);
	}

	@Override
	protected void initCenterPaneAfterInflated(View centerPaneLayout) {
	}

	@Override
	protected void initCenterPaneAfterInflated(View centerPaneLayout, int layout) {
		String[] names;
		switch (layout) {
		case 0:
			String[] defaultNames = InfraredDevKey.getDefaultInfraredDevKeys(getActivity(), 7);
			names = new String[CENTER_KEY_IDS.length];
			// The copy skips the four grid names and takes the next 14, so names[0] is default
			// name 4, bound to key_bar_pre_btn. The default list needs at least 18 names, or
			// arraycopy throws IndexOutOfBoundsException.
			System.arraycopy(defaultNames, GRID_KEY_BGS.length, names, 0, names.length);
			bindKeyButtons(centerPaneLayout, CENTER_KEY_IDS, names, mCenterPaneDevKeys, false);
			break;
		case 1:
			names = getResources().getStringArray(R.array.new_dvd_btn_keys);
			// Names are paired with NEW_KEY_IDS by position, so the array and the ids must keep
			// the same order.
			bindKeyButtons(centerPaneLayout, NEW_KEY_IDS, names, mNewInfraredDevKeys, false);
			break;
		}
	}

	@Override
	protected Object[] getDevKeysInfo(int devId) {
		mNewInfraredDevKeys = mService.selectNewInfraredDevKeyByDevID(devId);
		List<InfraredDevKey> customKeys = new ArrayList<InfraredDevKey>();
		// Cleared rather than replaced, so the list object bound to the buttons is the one
		// getGridKeyHolders fills.
		mCenterPaneDevKeys.clear();
		DevKeyBgResIdHolder[] holders = getGridKeyHolders(mService.selectInfraredDevKeysByDevID(devId),
				InfraredDevKey.getDefaultInfraredDevKeys(getActivity(), 7), GRID_KEY_BGS, mCenterPaneDevKeys, customKeys);
		// Index 0 holds the grid holders and index 1 holds the keys that fit neither the grid nor
		// the fixed buttons.
		return new Object[] {holders, customKeys};
	}

	@Override
	protected List<InfraredDevice> initNavigationInfraredDevices() {
		// Type 7 devices are loaded only when no navigation list was handed in.
		return getNavigationInfraredDevices() == null ? mService.selectInfraredDevices(7) : getNavigationInfraredDevices();
	}
}
