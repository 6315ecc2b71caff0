/*
 * Shows a TV either in the classic pane with learned keys or in the code-library pane. The default
 * key names of type 3 are split in two: the first twelve (power, AV/TV and the digits) go to the
 * key grid with the backgrounds in GRID_KEY_BGS, and the rest go to the fixed buttons of
 * center_pane_tv. getDevKeysInfo loads the device's keys and builds the grid holders; the overload
 * of initCenterPaneAfterInflated that takes a layout index binds the buttons.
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
 * 红外电视中间面板: the classic pane center_pane_tv with learned keys, or activity_new_tv with keys
 * from the code library.
 */
public class TVFragment extends CenterPaneFragment {
	/** Backgrounds of the key grid, for default key names 0 to 11 (power, AV/TV, 1 to 9, 0). */
	private static final int[] GRID_KEY_BGS = {R.drawable.key_power_btn, R.drawable.key_av_tv_btn,
			R.drawable.key_1_btn, R.drawable.key_2_btn, R.drawable.key_3_btn, R.drawable.key_4_btn,
			R.drawable.key_5_btn, R.drawable.key_6_btn, R.drawable.key_7_btn, R.drawable.key_8_btn,
			R.drawable.key_9_btn, R.drawable.key_0_btn};
	/** Buttons of center_pane_tv, for default key names 12 on. */
	private static final int[] CENTER_KEY_IDS = {R.id.key_volume_plus_btn, R.id.key_volume_minus_btn,
			R.id.key_channel_plus_btn, R.id.key_channel_minus_btn, R.id.key_up, R.id.key_down, R.id.key_left,
			R.id.key_right, R.id.key_ok, R.id.key_back_btn, R.id.key_convert_btn};
	/** Buttons of activity_new_tv, in the order of R.array.new_tv_keys. */
	private static final int[] NEW_KEY_IDS = {R.id.btn_tv_open, R.id.btn_tv_av, R.id.btn_tv_channel_puls,
			R.id.btn_tv_channel_minus, R.id.btn_tv_convert, R.id.btn_tv_one, R.id.btn_tv_two, R.id.btn_tv_three,
			R.id.btn_tv_four, R.id.btn_tv_five, R.id.btn_tv_six, R.id.btn_tv_seven, R.id.btn_tv_eight,
			R.id.btn_tv_nine, R.id.btn_tv_zero, R.id.btn_tv_home, R.id.btn_tv_home3, R.id.btn_tv_menu,
			R.id.btn_tv_qulite, R.id.key_up, R.id.key_down, R.id.key_left, R.id.key_right, R.id.key_ok,
			R.id.key_volume_plus_btn, R.id.key_volume_minus_btn, R.id.key_back_btn};

	private List<InfraredDevKey> mCenterPaneDevKeys = new ArrayList<InfraredDevKey>();
	private List<NewInfraredKey> mNewInfraredDevKeys = new ArrayList<NewInfraredKey>();

	@Override
	protected int getCenterPaneLayoutXmlResId() {
		// There is no fallback here: a missing argument gives 0.
		return getArguments().getInt("layoutId");
	}

	@Override
	protected float getButtonsVSpacing() {
		return getResources().getDimension(R.dimen.tv_button_vspacing);
	}

	@Override
	protected void initCenterPaneAfterInflated(View centerPaneLayout) {
	}

	@Override
	protected void initCenterPaneAfterInflated(View centerPaneLayout, int layout) {
		String[] names;
		switch (layout) {
		case 0:
			String[] defaultNames = InfraredDevKey.getDefaultInfraredDevKeys(getActivity(), 3);
			names = new String[CENTER_KEY_IDS.length];
			// The copy skips the twelve grid names and takes the next eleven, so names[0] is
			// default name 12, bound to key_volume_plus_btn, and names[10] is default name 22,
			// bound to key_convert_btn. The default list needs at least 23 names, or arraycopy
			// throws IndexOutOfBoundsException.
			System.arraycopy(defaultNames, GRID_KEY_BGS.length, names, 0, names.length);
			bindKeyButtons(centerPaneLayout, CENTER_KEY_IDS, names, mCenterPaneDevKeys, false);
			break;
		case 1:
			names = getResources().getStringArray(R.array.new_tv_keys);
			// Names from R.array.new_tv_keys are paired with NEW_KEY_IDS by position; the 27 ids
			// need at least 27 names in the same order.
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
				InfraredDevKey.getDefaultInfraredDevKeys(getActivity(), 3), GRID_KEY_BGS, mCenterPaneDevKeys, customKeys);
		// Index 0 holds the grid holders and index 1 holds the keys left over for the custom list.
		return new Object[] {holders, customKeys};
	}

	@Override
	protected List<InfraredDevice> initNavigationInfraredDevices() {
		// Type 3 devices are loaded only when no navigation list was handed in.
		return getNavigationInfraredDevices() == null ? mService.selectInfraredDevices(3) : getNavigationInfraredDevices();
	}
}
