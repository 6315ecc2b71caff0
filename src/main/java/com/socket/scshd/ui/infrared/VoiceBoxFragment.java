/*
 * Builds the center pane for a voice-box infrared remote. It splits a device's stored keys into a
 * fixed grid of default keys and a list of custom keys, then wires the volume, direction and OK
 * buttons. getDevKeysInfo loads keys through mService, separates the status-1 keys and hands them
 * to getVoiceBoxDefaultKeyResIdHolder. That method fills twelve grid slots and puts the leftover
 * default keys into mCenterPaneDevKeys. initCenterPaneAfterInflated reads that shared list to tag
 * buttons, so buttons get keys only after getDevKeysInfo has run for the current device.
 */
package com.socket.scshd.ui.infrared;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.socket.scshd.R;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;

import java.util.ArrayList;
import java.util.List;

public class VoiceBoxFragment extends CenterPaneFragment {

	/**
	 * Holds default keys whose names match none of grid names 0–10. Each
	 * getVoiceBoxDefaultKeyResIdHolder call clears and refills it, and initCenterPaneAfterInflated
	 * reads it to attach keys to the seven buttons.
	 */
	private List<InfraredDevKey> mCenterPaneDevKeys = new ArrayList<InfraredDevKey>();

	@Override
	protected int getCenterPaneLayoutXmlResId() {
		return R.layout.center_pane_voicebox;
	}

	@Override
	protected int getLayoutTopPadding() {
		return getResources().getDimensionPixelSize(R.dimen.voice_buttons_margintop);
	}

	@Override
	protected void initCenterPaneAfterInflated(View centerPaneLayout) {
		Button btnVolumeMinus = (Button) centerPaneLayout.findViewById(R.id.key_volume_minus_btn);
		Button btnVolumeplus = (Button) centerPaneLayout.findViewById(R.id.key_volume_plus_btn);
		Button btnUp = (Button) centerPaneLayout.findViewById(R.id.key_up);
		Button btnDown = (Button) centerPaneLayout.findViewById(R.id.key_down);
		Button btnLeft = (Button) centerPaneLayout.findViewById(R.id.key_left);
		Button btnRight = (Button) centerPaneLayout.findViewById(R.id.key_right);
		Button btnOK = (Button) centerPaneLayout.findViewById(R.id.key_ok);

		// device type 9 is the voice box
		String[] defaultKeyNames = InfraredDevKey.getDefaultInfraredDevKeys(getActivity(), 9);

		// Needs a default name array of at least 18 entries. A key matching names 11–17 becomes
		// its button's tag, and other keys are ignored. If two keys share a name, the later one
		// replaces the earlier tag. A button with no matching key gets no tag.
		for (int i = 0; i < mCenterPaneDevKeys.size(); i++) {
			InfraredDevKey key = mCenterPaneDevKeys.get(i);
			String keyName = key.getKeyName();
			if (defaultKeyNames[11].equals(keyName)) {
				btnVolumeplus.setTag(key);
			} else if (defaultKeyNames[12].equals(keyName)) {
				btnVolumeMinus.setTag(key);
			} else if (defaultKeyNames[13].equals(keyName)) {
				btnUp.setTag(key);
			} else if (defaultKeyNames[14].equals(keyName)) {
				btnDown.setTag(key);
			} else if (defaultKeyNames[15].equals(keyName)) {
				btnLeft.setTag(key);
			} else if (defaultKeyNames[16].equals(keyName)) {
				btnRight.setTag(key);
			} else if (defaultKeyNames[17].equals(keyName)) {
				btnOK.setTag(key);
			}
		}

		// Listeners go on all seven buttons whether or not a key was tagged above.
		btnVolumeMinus.setOnClickListener(getButtonClickListener());
		btnVolumeplus.setOnClickListener(getButtonClickListener());
		btnUp.setOnClickListener(getButtonClickListener());
		btnDown.setOnClickListener(getButtonClickListener());
		btnLeft.setOnClickListener(getButtonClickListener());
		btnRight.setOnClickListener(getButtonClickListener());
		btnOK.setOnClickListener(getButtonClickListener());

		// Each long-click listener is requested with the same false argument.
		btnVolumeMinus.setOnLongClickListener(getButtonLongClickListener(false));
		btnVolumeplus.setOnLongClickListener(getButtonLongClickListener(false));
		btnUp.setOnLongClickListener(getButtonLongClickListener(false));
		btnDown.setOnLongClickListener(getButtonLongClickListener(false));
		btnLeft.setOnLongClickListener(getButtonLongClickListener(false));
		btnRight.setOnLongClickListener(getButtonLongClickListener(false));
		btnOK.setOnLongClickListener(getButtonLongClickListener(false));
	}

	@Override
	protected Object[] getDevKeysInfo(int deviceID) {
		// The split uses status alone. For keys with statuses 1, 1, 0, 2, two go to defaultKeys
		// and two go to customKeys, each keeping its original order.
		List<InfraredDevKey> keys = mService.selectInfraredDevKeysByDevID(deviceID);
		List<InfraredDevKey> customKeys = new ArrayList<InfraredDevKey>();
		List<InfraredDevKey> defaultKeys = new ArrayList<InfraredDevKey>();
		for (int i = 0; i < keys.size(); i++) {
			InfraredDevKey key = keys.get(i);
			// status 1 marks a built-in key, anything else is user-defined
			if (key.getStatus() == 1) {
				defaultKeys.add(key);
			} else {
				customKeys.add(key);
			}
		}
		DevKeyBgResIdHolder[] defaultKeyHolders = getVoiceBoxDefaultKeyResIdHolder(defaultKeys);
		// Callers receive the holder array at index 0 and the custom key list at index 1.
		return new Object[] { defaultKeyHolders, customKeys };
	}

	private DevKeyBgResIdHolder[] getVoiceBoxDefaultKeyResIdHolder(List<InfraredDevKey> keys) {
		// There are twelve slots but eleven grid names. Names 0–9 fill slots 0–9, name 10 fills
		// slot 11, and slot 10 is the hidden blank. A slot whose name has no matching key stays
		// null.
		DevKeyBgResIdHolder[] defaultKeyHolders = new DevKeyBgResIdHolder[12];
		// slot 10 of the grid stays empty
		DevKeyBgResIdHolder blank = new DevKeyBgResIdHolder();
		blank.visible = false;
		defaultKeyHolders[10] = blank;

		String[] defaultKeyNames = InfraredDevKey.getDefaultInfraredDevKeys(getActivity(), 9);

		// Cleared first so keys from a previously shown device do not remain when this device is
		// loaded.
		mCenterPaneDevKeys.clear();
		for (int i = 0; i < keys.size(); i++) {
			InfraredDevKey key = keys.get(i);
			String keyName = key.getKeyName();
			if (defaultKeyNames[0].equals(keyName)) {
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[0] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_menu_btn;
			} else if (defaultKeyNames[1].equals(keyName)) {
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[1] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_tv_btn;
			} else if (defaultKeyNames[2].equals(keyName)) {
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[2] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_power_btn;
			} else if (defaultKeyNames[3].equals(keyName)) {
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[3] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_dvd_btn;
			} else if (defaultKeyNames[4].equals(keyName)) {
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[4] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_vcr_btn;
			} else if (defaultKeyNames[5].equals(keyName)) {
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[5] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_dss_btn;
			} else if (defaultKeyNames[6].equals(keyName)) {
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[6] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_tuner_btn;
			} else if (defaultKeyNames[7].equals(keyName)) {
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[7] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_cd_btn;
			} else if (defaultKeyNames[8].equals(keyName)) {
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[8] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_md_btn;
			} else if (defaultKeyNames[9].equals(keyName)) {
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[9] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_aux_btn;
			} else if (defaultKeyNames[10].equals(keyName)) {
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[11] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_amp_btn;
			} else {
				// Default keys outside the grid end up here, such as those named by entries 11–17
				// that the center-pane buttons use later.
				mCenterPaneDevKeys.add(key);
			}
		}
		return defaultKeyHolders;
	}

	@Override
	protected List<InfraredDevice> initNavigationInfraredDevices() {
		// Reuses an already set navigation list, otherwise queries devices of type 9;
		// getNavigationInfraredDevices is called again to return a non-null result.
		return getNavigationInfraredDevices() == null ? mService
				.selectInfraredDevices(9) : getNavigationInfraredDevices();
	}

	@Override
	protected void processOnCreateView(View topLayout) {
		GridView btnsGridView = (GridView) topLayout.findViewById(R.id.btns_gridview);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) btnsGridView.getLayoutParams();
		// A weight of 0 makes LinearLayout use the explicit width below instead of sharing
		// leftover space, so the button grid keeps a fixed dimension-based width.
		lp.weight = 0;
		lp.width = getResources().getDimensionPixelSize(R.dimen.voice_btns_layout_width);
		LinearLayout centerPaneContent = (LinearLayout) topLayout.findViewById(R.id.center_pane_layout_container);
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) centerPaneContent.getLayoutParams();
		// Also drops the weight on the center-pane container so it sizes to its content next to
		// the fixed-width grid.
		lp1.weight = 0;
		lp1.width = LinearLayout.LayoutParams.WRAP_CONTENT;
	}

	@Override
	protected int getCustomBtnsLayoutMarginTop() {
		return getResources().getDimensionPixelSize(
				R.dimen.voice_custom_btns_layout_margintop);
	}

	/**
	 * The two-argument variant does nothing here; all button setup happens in the one-argument
	 * override.
	 */
	@Override
	protected void initCenterPaneAfterInflated(View centerPaneLayout, int layout) {

	}

	@Override
	protected float getButtonsVSpacing() {
		// getDimension returns the unrounded pixel value as a float, unlike getDimensionPixelSize
		// used for the margins and widths above.
		return getResources().getDimension(R.dimen.voice_button_vspacing);
	}

}
