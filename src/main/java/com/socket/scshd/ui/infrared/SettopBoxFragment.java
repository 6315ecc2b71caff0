/*
 * Binds the buttons of a set-top-box remote pane to stored infrared keys, for one of three layouts
 * chosen by an integer selector. getDevKeysInfo loads a device's keys and splits them: keys with
 * status 1 go through getSettopBoxDefaultKeyResIdHolder, which puts the ones whose names match
 * fixed default names into a 15-slot holder array and queues the rest in mCenterPaneDevKeys, while
 * keys with any other status are returned as custom keys. The same call refreshes
 * mNewInfraredDevKeys. After inflation, the selector picks initPane, which reads
 * mCenterPaneDevKeys, or initSetTopBox or initIPTV, which read mNewInfraredDevKeys. Each of these
 * tags buttons with their key and attaches the inherited click and long-click listeners, so the
 * load must run before the pane is initialised.
 */
package com.socket.scshd.ui.infrared;

import android.view.View;
import android.widget.Button;

import com.socket.scshd.R;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.NewInfraredKey;

import java.util.ArrayList;
import java.util.List;

/**
 * Key lists filled by getDevKeysInfo are kept in fields so the later inflation callback can attach
 * them to buttons.
 */
public class SettopBoxFragment extends CenterPaneFragment{
	/**
	 * Status-1 keys whose names match none of the fixed holder slots; rebuilt on each
	 * getSettopBoxDefaultKeyResIdHolder call and read only by initPane.
	 */
	private List<InfraredDevKey> mCenterPaneDevKeys = new ArrayList<InfraredDevKey>();
	/**
	 * Replaced wholesale by each getDevKeysInfo call and matched by name in initSetTopBox or
	 * initIPTV, depending on the layout selector.
	 */
	private List<NewInfraredKey> mNewInfraredDevKeys = new ArrayList<NewInfraredKey>();
	/**
	 * The initializer only matters until getCenterPaneLayoutXmlResId runs, which always overwrites
	 * it with the "layoutId" argument.
	 */
	private int layoutID=R.layout.center_pane_settopbox;
	
	@Override
	protected int getCenterPaneLayoutXmlResId() {
		// Requires the fragment arguments to be set; if they lack "layoutId", Bundle.getInt yields
		// 0 and that replaces the field's initial layout.
		layoutID=getArguments().getInt("layoutId");
		return layoutID;
	}
	
	@Override
	protected float getButtonsVSpacing() {
		// getDimension returns the dimension already converted to pixels for the current display.
		return getResources().getDimension(R.dimen.settop_button_vspacing);
	}


	/**
	 * Intentionally empty; all button binding for this fragment happens in the two-argument
	 * overload below.
	 */
	@Override
	protected void initCenterPaneAfterInflated(View centerPaneLayout){}
	
	@Override
	protected void initCenterPaneAfterInflated(View centerPaneLayout, int layout) {
		// The selector is a small index, not a resource id: 0 binds the basic pane, 1 the
		// set-top-box pad, 2 the IPTV pad; any other value leaves every button unbound.
		switch (layout) {
		case 0:
			initPane(centerPaneLayout);
			break;
		case 1:
			initSetTopBox(centerPaneLayout);
			break;
		case 2:
			initIPTV(centerPaneLayout);
			break;
		}
	}
	/**
	 * Binds fourteen navigation, volume, channel, menu and back buttons to the status-1 keys that
	 * getSettopBoxDefaultKeyResIdHolder did not place in a fixed slot.
	 */
	protected void initPane(View centerPaneLayout) {
		Button btnPageUp = (Button) centerPaneLayout.findViewById(R.id.key_pageup_btn);
		Button btnPageDown = (Button) centerPaneLayout.findViewById(R.id.key_pagedown_btn);
		
		Button btnVolumeplus = (Button) centerPaneLayout.findViewById(R.id.key_volume_plus1_btn);
		Button btnVolumeMinus = (Button) centerPaneLayout.findViewById(R.id.key_volume_minus1_btn);
		
		Button btnUp = (Button) centerPaneLayout.findViewById(R.id.key_up);
		Button btnDown = (Button) centerPaneLayout.findViewById(R.id.key_down);
		Button btnLeft = (Button) centerPaneLayout.findViewById(R.id.key_left);
		Button btnRight = (Button) centerPaneLayout.findViewById(R.id.key_right);
		Button btnOK = (Button) centerPaneLayout.findViewById(R.id.key_ok);
		
		Button btnMute = (Button) centerPaneLayout.findViewById(R.id.key_mute1_btn);
		
		Button btnMenu = (Button) centerPaneLayout.findViewById(R.id.key_menu1_btn);
		Button btnBack = (Button) centerPaneLayout.findViewById(R.id.key_back1_btn);
		
		Button btnChannelPlus = (Button) centerPaneLayout.findViewById(R.id.key_channel_plus_btn);
		Button btnChannelMinus = (Button) centerPaneLayout.findViewById(R.id.key_channel_minus_btn);
		
		
		
		// Uses indices 13 to 26 of the default-name list, exactly the ones the holder method never
		// claims, so a name can't be both slotted and bound here. The list needs at least 27
		// entries, because a key matching none of them is compared against every one.
		String[] defaultKeyNames = InfraredDevKey.getDefaultInfraredDevKeys(getActivity(), 8);
		
		// Depends on getDevKeysInfo having run first; with an empty list no button gets a tag, but
		// all listeners are still attached below.
		for (int i=0; i<mCenterPaneDevKeys.size(); i++) {
			InfraredDevKey key = mCenterPaneDevKeys.get(i);
			String keyName = key.getKeyName();
			// Matching is by exact name; if two keys share a name, the later one's setTag replaces
			// the earlier, and keys whose names match none of these indices are ignored.
			if (defaultKeyNames[13].equals(keyName)) {
				btnPageUp.setTag(key);
			} else if (defaultKeyNames[14].equals(keyName)) {
				btnPageDown.setTag(key);
			} else if (defaultKeyNames[15].equals(keyName)) {
				btnVolumeplus.setTag(key);
			} else if (defaultKeyNames[16].equals(keyName)) {
				btnVolumeMinus.setTag(key);
			} else if (defaultKeyNames[17].equals(keyName)) {
				btnUp.setTag(key);
			} else if (defaultKeyNames[18].equals(keyName)) {
				btnDown.setTag(key);
			} else if (defaultKeyNames[19].equals(keyName)) {
				btnLeft.setTag(key);
			} else if (defaultKeyNames[20].equals(keyName)) {
				btnRight.setTag(key);
			} else if (defaultKeyNames[21].equals(keyName)) {
				btnOK.setTag(key);
			} else if (defaultKeyNames[22].equals(keyName)) {
				btnMute.setTag(key);
			} else if (defaultKeyNames[23].equals(keyName)) {
				btnMenu.setTag(key);
			} else if (defaultKeyNames[24].equals(keyName)) {
				btnBack.setTag(key);
			} else if (defaultKeyNames[25].equals(keyName)) {
				btnChannelPlus.setTag(key);
			} else if (defaultKeyNames[26].equals(keyName)) {
				btnChannelMinus.setTag(key);
			}
		}
		
		// Listeners go on every button whether or not it was tagged, so the shared listener sees a
		// button without a key when no name matched.
		btnPageUp.setOnClickListener(getButtonClickListener());
		btnPageDown.setOnClickListener(getButtonClickListener());
		btnVolumeplus.setOnClickListener(getButtonClickListener());
		btnVolumeMinus.setOnClickListener(getButtonClickListener());
		btnUp.setOnClickListener(getButtonClickListener());
		btnDown.setOnClickListener(getButtonClickListener());
		btnLeft.setOnClickListener(getButtonClickListener());
		btnRight.setOnClickListener(getButtonClickListener());
		btnOK.setOnClickListener(getButtonClickListener());
		btnMute.setOnClickListener(getButtonClickListener());
		btnMenu.setOnClickListener(getButtonClickListener());
		btnBack.setOnClickListener(getButtonClickListener());
		btnChannelPlus.setOnClickListener(getButtonClickListener());
		btnChannelMinus.setOnClickListener(getButtonClickListener());
		
		// Every button gets the same long-click behaviour, built with the flag false.
		btnPageUp.setOnLongClickListener(getButtonLongClickListener(false));
		btnPageDown.setOnLongClickListener(getButtonLongClickListener(false));
		btnVolumeplus.setOnLongClickListener(getButtonLongClickListener(false));
		btnVolumeMinus.setOnLongClickListener(getButtonLongClickListener(false));
		btnUp.setOnLongClickListener(getButtonLongClickListener(false));
		btnDown.setOnLongClickListener(getButtonLongClickListener(false));
		btnLeft.setOnLongClickListener(getButtonLongClickListener(false));
		btnRight.setOnLongClickListener(getButtonLongClickListener(false));
		btnOK.setOnLongClickListener(getButtonLongClickListener(false));
		btnMute.setOnLongClickListener(getButtonLongClickListener(false));
		btnMenu.setOnLongClickListener(getButtonLongClickListener(false));
		btnBack.setOnLongClickListener(getButtonLongClickListener(false));
		btnChannelPlus.setOnLongClickListener(getButtonLongClickListener(false));
		btnChannelMinus.setOnLongClickListener(getButtonLongClickListener(false));
		
		
	}

	/**
	 * Binds the 23 buttons of the set-top-box pad to the new-style keys, using the name array
	 * whose position i corresponds to the i-th branch below.
	 */
	private void initSetTopBox(View centerPaneLayout) {
		Button btnStandBy = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_standby);
		Button btnOne = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_one);
		Button btnTwo = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_two);
		Button btnThree = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_three);
		Button btnFour = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_four);
		Button btnFive = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_five);
		Button btnSix = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_six);
		Button btnSeven = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_seven);
		Button btnEight = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_eight);
		Button btnNine = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_nine);
		Button btnGuide = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_guide);
		Button btnZero = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_zero);
		Button btnBack = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_back);

		Button btnUp = (Button) centerPaneLayout.findViewById(R.id.key_up);
		Button btnLeft = (Button) centerPaneLayout.findViewById(R.id.key_left);
		Button btnOk = (Button) centerPaneLayout.findViewById(R.id.key_ok);
		Button btnRight = (Button) centerPaneLayout.findViewById(R.id.key_right);
		Button btnDown = (Button) centerPaneLayout.findViewById(R.id.key_down);

		Button btnVolPlus = (Button) centerPaneLayout.findViewById(R.id.key_volume_plus);
		Button btnVolMinus = (Button) centerPaneLayout.findViewById(R.id.key_volume_minus);

		// The channel buttons are looked up by the layout ids key_volume_minus_btn and
		// key_volume_plus_btn, while the volume buttons use key_volume_plus and key_volume_minus;
		// changing these ids in the layout means changing both lookups.
		Button btnChannelMinus = (Button) centerPaneLayout.findViewById(R.id.key_volume_minus_btn);
		Button btnChannelPlus = (Button) centerPaneLayout.findViewById(R.id.key_volume_plus_btn);

		Button btnMenu = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_menu);

		// The array order defines the mapping, so reordering its entries silently moves keys to
		// other buttons; it needs at least 23 entries once any key fails to match the earlier
		// ones.
		String[] newKeyNames = getActivity().getResources().getStringArray(R.array.new_zhineng_set_top_box);

		// Reads mNewInfraredDevKeys as last set by getDevKeysInfo; for example a key whose name
		// equals entry 11 tags the zero button and one matching entry 10 tags the guide button.
		for (int i = 0; i < mNewInfraredDevKeys.size(); i++) {
			NewInfraredKey key = mNewInfraredDevKeys.get(i);
			String keyName = key.getKeyName();
			if (newKeyNames[0].equals(keyName)) {
				btnStandBy.setTag(key);
			} else if (newKeyNames[1].equals(keyName)) {
				btnOne.setTag(key);
			} else if (newKeyNames[2].equals(keyName)) {
				btnTwo.setTag(key);
			} else if (newKeyNames[3].equals(keyName)) {
				btnThree.setTag(key);
			} else if (newKeyNames[4].equals(keyName)) {
				btnFour.setTag(key);
			} else if (newKeyNames[5].equals(keyName)) {
				btnFive.setTag(key);
			} else if (newKeyNames[6].equals(keyName)) {
				btnSix.setTag(key);
			} else if (newKeyNames[7].equals(keyName)) {
				btnSeven.setTag(key);
			} else if (newKeyNames[8].equals(keyName)) {
				btnEight.setTag(key);
			} else if (newKeyNames[9].equals(keyName)) {
				btnNine.setTag(key);
			} else if (newKeyNames[10].equals(keyName)) {
				btnGuide.setTag(key);
			} else if (newKeyNames[11].equals(keyName)) {
				btnZero.setTag(key);
			} else if (newKeyNames[12].equals(keyName)) {
				btnBack.setTag(key);
			} else if (newKeyNames[13].equals(keyName)) {
				btnUp.setTag(key);
			} else if (newKeyNames[14].equals(keyName)) {
				btnLeft.setTag(key);
			} else if (newKeyNames[15].equals(keyName)) {
				btnOk.setTag(key);
			} else if (newKeyNames[16].equals(keyName)) {
				btnRight.setTag(key);
			} else if (newKeyNames[17].equals(keyName)) {
				btnDown.setTag(key);
			} else if (newKeyNames[18].equals(keyName)) {
				btnVolPlus.setTag(key);
			} else if (newKeyNames[19].equals(keyName)) {
				btnVolMinus.setTag(key);
			} else if (newKeyNames[20].equals(keyName)) {
				btnChannelPlus.setTag(key);
			} else if (newKeyNames[21].equals(keyName)) {
				btnChannelMinus.setTag(key);
			} else if (newKeyNames[22].equals(keyName)) {
				btnMenu.setTag(key);
			}
		}

		// All 23 buttons get a click listener; the order of attachment has no effect.
		btnStandBy.setOnClickListener(getButtonClickListener());
		btnOne.setOnClickListener(getButtonClickListener());
		btnTwo.setOnClickListener(getButtonClickListener());
		btnThree.setOnClickListener(getButtonClickListener());
		btnFour.setOnClickListener(getButtonClickListener());
		btnUp.setOnClickListener(getButtonClickListener());
		btnDown.setOnClickListener(getButtonClickListener());
		btnLeft.setOnClickListener(getButtonClickListener());
		btnRight.setOnClickListener(getButtonClickListener());
		btnOk.setOnClickListener(getButtonClickListener());
		btnFive.setOnClickListener(getButtonClickListener());
		btnMenu.setOnClickListener(getButtonClickListener());
		btnBack.setOnClickListener(getButtonClickListener());
		btnChannelPlus.setOnClickListener(getButtonClickListener());
		btnChannelMinus.setOnClickListener(getButtonClickListener());
		btnSix.setOnClickListener(getButtonClickListener());
		btnSeven.setOnClickListener(getButtonClickListener());
		btnEight.setOnClickListener(getButtonClickListener());
		btnNine.setOnClickListener(getButtonClickListener());
		btnZero.setOnClickListener(getButtonClickListener());
		btnGuide.setOnClickListener(getButtonClickListener());
		btnVolMinus.setOnClickListener(getButtonClickListener());
		btnVolPlus.setOnClickListener(getButtonClickListener());

		// All 23 buttons also get a long-click listener, in a different order from the click list
		// but with the same set of buttons.
		btnStandBy.setOnLongClickListener(getButtonLongClickListener(false));
		btnOne.setOnLongClickListener(getButtonLongClickListener(false));
		btnThree.setOnLongClickListener(getButtonLongClickListener(false));
		btnVolPlus.setOnLongClickListener(getButtonLongClickListener(false));
		btnVolMinus.setOnLongClickListener(getButtonLongClickListener(false));
		btnUp.setOnLongClickListener(getButtonLongClickListener(false));
		btnDown.setOnLongClickListener(getButtonLongClickListener(false));
		btnLeft.setOnLongClickListener(getButtonLongClickListener(false));
		btnRight.setOnLongClickListener(getButtonLongClickListener(false));
		btnOk.setOnLongClickListener(getButtonLongClickListener(false));
		btnTwo.setOnLongClickListener(getButtonLongClickListener(false));
		btnMenu.setOnLongClickListener(getButtonLongClickListener(false));
		btnBack.setOnLongClickListener(getButtonLongClickListener(false));
		btnChannelPlus.setOnLongClickListener(getButtonLongClickListener(false));
		btnChannelMinus.setOnLongClickListener(getButtonLongClickListener(false));
		btnFour.setOnLongClickListener(getButtonLongClickListener(false));
		btnFive.setOnLongClickListener(getButtonLongClickListener(false));
		btnSix.setOnLongClickListener(getButtonLongClickListener(false));
		btnSeven.setOnLongClickListener(getButtonLongClickListener(false));
		btnEight.setOnLongClickListener(getButtonLongClickListener(false));
		btnNine.setOnLongClickListener(getButtonLongClickListener(false));
		btnZero.setOnLongClickListener(getButtonLongClickListener(false));
		btnGuide.setOnLongClickListener(getButtonLongClickListener(false));
	}


	/**
	 * Binds the 23 buttons of the IPTV pad, reusing the shared direction, volume and channel ids
	 * but its own ids for power, mute, play and digits.
	 */
	private void initIPTV(View centerPaneLayout) {
		Button btnPower = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_iptv_power);
		Button btnMute = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_iptv_qulite);

		Button btnVolPlus = (Button) centerPaneLayout.findViewById(R.id.key_volume_plus);
		Button btnVolMinus = (Button) centerPaneLayout.findViewById(R.id.key_volume_minus);

		// As in the set-top-box pad, channel buttons come from the key_volume_*_btn ids.
		Button btnChannelMinus = (Button) centerPaneLayout.findViewById(R.id.key_volume_minus_btn);
		Button btnChannelPlus = (Button) centerPaneLayout.findViewById(R.id.key_volume_plus_btn);

		Button btnUp = (Button) centerPaneLayout.findViewById(R.id.key_up);
		Button btnLeft = (Button) centerPaneLayout.findViewById(R.id.key_left);
		Button btnOk = (Button) centerPaneLayout.findViewById(R.id.key_ok);
		Button btnRight = (Button) centerPaneLayout.findViewById(R.id.key_right);
		Button btnDown = (Button) centerPaneLayout.findViewById(R.id.key_down);
		Button btnPlay = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox__iptv_play_stop);

		Button btnOne = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_iptv_one);
		Button btnTwo = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_iptv_two);
		Button btnThree = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_iptv_three);
		Button btnFour = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_iptv_four);
		Button btnFive = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_iptv_five);
		Button btnSix = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_iptv_six);
		Button btnSeven = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_iptv_seven);
		Button btnEight = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_iptv_eight);
		Button btnNine = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_iptv_nine);
		Button btnZero = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_iptv_zero);
		Button btnBack = (Button) centerPaneLayout.findViewById(R.id.btn_settopbox_iptv_back);

		// A different name array from the set-top-box pad, so the same stored key list maps to
		// different buttons depending on the layout selector.
		String[] newKeyNames = getActivity().getResources().getStringArray(R.array.new_iptv_set_top_box);

		// Order matters here: entry 11 tags the play button and entries 12 to 21 tag digits one
		// through nine and then zero, so entry 21 is the zero button.
		for (int i = 0; i < mNewInfraredDevKeys.size(); i++) {
			NewInfraredKey key = mNewInfraredDevKeys.get(i);
			String keyName = key.getKeyName();
			if (newKeyNames[0].equals(keyName)) {
				btnPower.setTag(key);
			} else if (newKeyNames[1].equals(keyName)) {
				btnMute.setTag(key);
			} else if (newKeyNames[2].equals(keyName)) {
				btnVolPlus.setTag(key);
			} else if (newKeyNames[3].equals(keyName)) {
				btnVolMinus.setTag(key);
			} else if (newKeyNames[4].equals(keyName)) {
				btnChannelPlus.setTag(key);
			} else if (newKeyNames[5].equals(keyName)) {
				btnChannelMinus.setTag(key);
			} else if (newKeyNames[6].equals(keyName)) {
				btnUp.setTag(key);
			} else if (newKeyNames[7].equals(keyName)) {
				btnLeft.setTag(key);
			} else if (newKeyNames[8].equals(keyName)) {
				btnOk.setTag(key);
			} else if (newKeyNames[9].equals(keyName)) {
				btnRight.setTag(key);
			} else if (newKeyNames[10].equals(keyName)) {
				btnDown.setTag(key);
			} else if (newKeyNames[11].equals(keyName)) {
				btnPlay.setTag(key);
			} else if (newKeyNames[12].equals(keyName)) {
				btnOne.setTag(key);
			} else if (newKeyNames[13].equals(keyName)) {
				btnTwo.setTag(key);
			} else if (newKeyNames[14].equals(keyName)) {
				btnThree.setTag(key);
			} else if (newKeyNames[15].equals(keyName)) {
				btnFour.setTag(key);
			} else if (newKeyNames[16].equals(keyName)) {
				btnFive.setTag(key);
			} else if (newKeyNames[17].equals(keyName)) {
				btnSix.setTag(key);
			} else if (newKeyNames[18].equals(keyName)) {
				btnSeven.setTag(key);
			} else if (newKeyNames[19].equals(keyName)) {
				btnEight.setTag(key);
			} else if (newKeyNames[20].equals(keyName)) {
				btnNine.setTag(key);
			} else if (newKeyNames[21].equals(keyName)) {
				btnZero.setTag(key);
			} else if (newKeyNames[22].equals(keyName)) {
				btnBack.setTag(key);
			}
		}

		// Each IPTV button, tagged or not, gets the shared click listener.
		btnPower.setOnClickListener(getButtonClickListener());
		btnMute.setOnClickListener(getButtonClickListener());
		btnVolMinus.setOnClickListener(getButtonClickListener());
		btnVolPlus.setOnClickListener(getButtonClickListener());
		btnChannelPlus.setOnClickListener(getButtonClickListener());
		btnChannelMinus.setOnClickListener(getButtonClickListener());
		btnUp.setOnClickListener(getButtonClickListener());
		btnDown.setOnClickListener(getButtonClickListener());
		btnLeft.setOnClickListener(getButtonClickListener());
		btnRight.setOnClickListener(getButtonClickListener());
		btnOk.setOnClickListener(getButtonClickListener());
		btnPlay.setOnClickListener(getButtonClickListener());
		btnOne.setOnClickListener(getButtonClickListener());
		btnTwo.setOnClickListener(getButtonClickListener());
		btnThree.setOnClickListener(getButtonClickListener());
		btnFour.setOnClickListener(getButtonClickListener());
		btnFive.setOnClickListener(getButtonClickListener());
		btnSix.setOnClickListener(getButtonClickListener());
		btnSeven.setOnClickListener(getButtonClickListener());
		btnEight.setOnClickListener(getButtonClickListener());
		btnNine.setOnClickListener(getButtonClickListener());
		btnZero.setOnClickListener(getButtonClickListener());
		btnBack.setOnClickListener(getButtonClickListener());

		// Long-click listeners cover the same 23 buttons as the click listeners above.
		btnPower.setOnLongClickListener(getButtonLongClickListener(false));
		btnOne.setOnLongClickListener(getButtonLongClickListener(false));
		btnThree.setOnLongClickListener(getButtonLongClickListener(false));
		btnVolPlus.setOnLongClickListener(getButtonLongClickListener(false));
		btnVolMinus.setOnLongClickListener(getButtonLongClickListener(false));
		btnUp.setOnLongClickListener(getButtonLongClickListener(false));
		btnDown.setOnLongClickListener(getButtonLongClickListener(false));
		btnLeft.setOnLongClickListener(getButtonLongClickListener(false));
		btnRight.setOnLongClickListener(getButtonLongClickListener(false));
		btnOk.setOnLongClickListener(getButtonLongClickListener(false));
		btnTwo.setOnLongClickListener(getButtonLongClickListener(false));
		btnPlay.setOnLongClickListener(getButtonLongClickListener(false));
		btnBack.setOnLongClickListener(getButtonLongClickListener(false));
		btnChannelPlus.setOnLongClickListener(getButtonLongClickListener(false));
		btnChannelMinus.setOnLongClickListener(getButtonLongClickListener(false));
		btnFour.setOnLongClickListener(getButtonLongClickListener(false));
		btnFive.setOnLongClickListener(getButtonLongClickListener(false));
		btnSix.setOnLongClickListener(getButtonLongClickListener(false));
		btnSeven.setOnLongClickListener(getButtonLongClickListener(false));
		btnEight.setOnLongClickListener(getButtonLongClickListener(false));
		btnNine.setOnLongClickListener(getButtonLongClickListener(false));
		btnZero.setOnLongClickListener(getButtonLongClickListener(false));
		btnMute.setOnLongClickListener(getButtonLongClickListener(false));
	}
	
	/**
	 * Loads the device's keys and returns a two-element array: index 0 holds the slot holders for
	 * default keys, index 1 the custom-key list. The caller reads by position, so the order of the
	 * elements must stay fixed.
	 */
	@Override
	protected Object[] getDevKeysInfo(int deviceID) {
		List<InfraredDevKey> keys = mService.selectInfraredDevKeysByDevID(deviceID);
		// Side effect needed by initSetTopBox and initIPTV, which read this field instead of the
		// returned array.
		mNewInfraredDevKeys = mService.selectNewInfraredDevKeyByDevID(deviceID);
		List<InfraredDevKey> customKeys = new ArrayList<InfraredDevKey>();
		List<InfraredDevKey> defaultKeys = new ArrayList<InfraredDevKey>();
		
		// Only status 1 counts as a default key; every other status, including 0 or any other
		// number, lands in customKeys, keeping the database order.
		for (int i=0; i<keys.size(); i++) {
			InfraredDevKey key = keys.get(i);
			if (key.getStatus() == 1) {
				defaultKeys.add(key);
			} else {
				customKeys.add(key);
			}
		}
		// Must run on every load, because it also rebuilds mCenterPaneDevKeys, which initPane
		// depends on.
		DevKeyBgResIdHolder[] defaultKeyHolders = getSettopBoxDefaultKeyResIdHolder(defaultKeys);
		
		return new Object[] { defaultKeyHolders, customKeys };
	}
	
	@Override
	protected List<InfraredDevice> initNavigationInfraredDevices() {
		// A non-null list from getNavigationInfraredDevices wins even when empty; only null
		// triggers the query, which passes the same 8 used for the default key names.
		return getNavigationInfraredDevices() == null ? 
				mService.selectInfraredDevices(8)
				: getNavigationInfraredDevices();
	}

	/**
	 * Places each status-1 key whose name matches a fixed default name into its slot with a
	 * background drawable, and sends all other keys to mCenterPaneDevKeys for initPane.
	 */
	private DevKeyBgResIdHolder[] getSettopBoxDefaultKeyResIdHolder(List<InfraredDevKey> keys) {
		// Fifteen fixed slots; a slot whose key is absent stays null, so consumers of the array
		// must skip null entries.
		DevKeyBgResIdHolder[] defaultKeyHolders = new DevKeyBgResIdHolder[15];
		
		// The lookup needs at least 29 names, since indices 27 and 28 are checked, and a key that
		// matches nothing is compared against all the indices used here.
		String[] defaultKeyNames = InfraredDevKey.getDefaultInfraredDevKeys(getActivity(), 8);
		
		// Cleared first so repeated loads, such as switching device, don't accumulate keys from
		// earlier devices.
		mCenterPaneDevKeys.clear();
		for (int i=0; i<keys.size(); i++) {
			InfraredDevKey key = keys.get(i);
			
			String keyName = key.getKeyName();
			// Name index and slot index are usually equal, except where the branches say
			// otherwise; a later key with the same name replaces the holder in that slot.
			if (defaultKeyNames[0].equals(keyName)) {
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[0] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_av_tv_btn;
			} else if (defaultKeyNames[1].equals(keyName)) {
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[2] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_power_btn;
			} else if (defaultKeyNames[2].equals(keyName)){
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[1] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_0_btn;
			} else if (defaultKeyNames[3].equals(keyName)){
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[3] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_1_btn;
			} else if (defaultKeyNames[4].equals(keyName)){
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[4] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_2_btn;
			} else if (defaultKeyNames[5].equals(keyName)){
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[5] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_3_btn;
			} else if (defaultKeyNames[6].equals(keyName)){
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[6] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_4_btn;
			} else if (defaultKeyNames[7].equals(keyName)){
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[7] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_5_btn;
			} else if (defaultKeyNames[8].equals(keyName)){
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[8] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_6_btn;
			} else if (defaultKeyNames[9].equals(keyName)){
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[9] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_7_btn;
			} else if (defaultKeyNames[10].equals(keyName)){
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[10] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_8_btn;
			} else if (defaultKeyNames[11].equals(keyName)){
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[11] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_9_btn;
			} else if (defaultKeyNames[27].equals(keyName)) {
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[12] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_homepage_btn;
			} else if (defaultKeyNames[28].equals(keyName)) {
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[13] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_search_btn;
			} else if (defaultKeyNames[12].equals(keyName)) {
				DevKeyBgResIdHolder holder = new DevKeyBgResIdHolder();
				defaultKeyHolders[14] = holder;
				holder.key = key;
				holder.bgResId = R.drawable.key_tv_power_btn;
			} else {
				// keys without a fixed slot go to the center pane
				mCenterPaneDevKeys.add(key);
			}
		}
		
		// The array always has length 15, with nulls for any default name that no key carried; for
		// an empty key list every slot is null and mCenterPaneDevKeys is empty.
		return defaultKeyHolders;
	}
}
