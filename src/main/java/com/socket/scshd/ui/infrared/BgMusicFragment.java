/*
 * Shows a background-music device's keys in one of three panes. getCenterPaneLayoutXmlResId picks
 * the layout. getDevKeysInfo loads the host's music keys and splits the device's learned keys. The
 * overload of initCenterPaneAfterInflated that takes a layout index then binds each pane's buttons
 * to names and one of these key lists. Index 0 is the learned pane, 1 the big music pane and 2 the
 * small one.
 */
package com.socket.scshd.ui.infrared;

import android.view.View;

import com.socket.scshd.R;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.MusicKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 背景音乐中间面板: center_pane_bgmusic with learned keys, or the panes of a wired music host,
 * center_big_bgmusic and center_small_bgmusic, whose buttons send music keys.
 */
public class BgMusicFragment extends CenterPaneFragment {
	/** Buttons of center_pane_bgmusic, in the order of the default key names. */
	private static final int[] CENTER_KEY_IDS = {R.id.key_power_btn, R.id.key_bar_play_btn,
			R.id.key_bar_pause_btn, R.id.key_bar_pre_btn, R.id.key_bar_next_btn, R.id.key_volume_plus_btn,
			R.id.key_volume_minus_btn, R.id.key_mute1_btn};
	/** Buttons of center_big_bgmusic, in the order of R.array.big_bg_music_keys. */
	private static final int[] BIG_KEY_IDS = {R.id.key_close_btn, R.id.key_power_btn, R.id.key_bar_play_btn,
			R.id.key_bar_pause_btn, R.id.key_volume_minus1_btn, R.id.key_volume_plus1_btn, R.id.key_bar_pre_btn,
			R.id.key_bar_next_btn, R.id.key_local_btn, R.id.key_linein_btn, R.id.key_aux_btn, R.id.key_headset_btn,
			R.id.key_hdmi_open_btn, R.id.key_hdmi_close_btn};
	/** Buttons of center_small_bgmusic, in the order of R.array.small_bg_music_keys. */
	private static final int[] SMALL_KEY_IDS = {R.id.key_close_btn, R.id.key_power_btn, R.id.key_bar_play_btn,
			R.id.key_bar_pause_btn, R.id.key_volume_minus1_btn, R.id.key_volume_plus1_btn, R.id.key_bar_pre_btn,
			R.id.key_bar_next_btn, R.id.key_local_btn, R.id.key_aux_btn};

	/**
	 * Learned keys with status 1. getDevKeysInfo clears and refills this list in place rather than
	 * replacing it.
	 */
	private List<InfraredDevKey> mCenterPaneDevKeys = new ArrayList<InfraredDevKey>();
	/**
	 * Replaced on each load with every music key the service returns; this list is not filtered by
	 * device.
	 */
	private List<MusicKey> mMusicKeys = new ArrayList<MusicKey>();

	/** Without a "layoutId" argument the pane of learned keys is shown. */
	@Override
	protected int getCenterPaneLayoutXmlResId() {
		int layoutId = getArguments().getInt("layoutId");
		// getInt returns 0 for a missing argument, which selects the fallback.
		return layoutId != 0 ? layoutId : R.layout.center_pane_bgmusic;
	}

	@Override
	protected void initCenterPaneAfterInflated(View centerPaneLayout) {
	}

	@Override
	protected void initCenterPaneAfterInflated(View centerPaneLayout, int layout) {
		// Any index other than 0, 1 or 2 binds no buttons.
		switch (layout) {
		case 0:
			bindKeyButtons(centerPaneLayout, CENTER_KEY_IDS,
					InfraredDevKey.getDefaultInfraredDevKeys(getActivity(), 10), mCenterPaneDevKeys, true);
			break;
		case 1:
			bindKeyButtons(centerPaneLayout, BIG_KEY_IDS, getResources().getStringArray(R.array.big_bg_music_keys),
					mMusicKeys, true);
			break;
		case 2:
			bindKeyButtons(centerPaneLayout, SMALL_KEY_IDS,
					getResources().getStringArray(R.array.small_bg_music_keys), mMusicKeys, true);
			break;
		}
	}

	/** The learned pane has no key grid, so index 0 is null. */
	@Override
	protected Object[] getDevKeysInfo(int devId) {
		mMusicKeys = mService.selectMusicKey();
		List<InfraredDevKey> customKeys = new ArrayList<InfraredDevKey>();
		mCenterPaneDevKeys.clear();
		for (InfraredDevKey key : mService.selectInfraredDevKeysByDevID(devId)) {
			(key.getStatus() == 1 ? mCenterPaneDevKeys : customKeys).add(key);
		}
		return new Object[] {null, customKeys};
	}

	@Override
	protected List<InfraredDevice> initNavigationInfraredDevices() {
		// Type 10 devices are loaded only when no navigation list was handed in.
		return getNavigationInfraredDevices() == null ? mService.selectInfraredDevices(10) : getNavigationInfraredDevices();
	}
}
