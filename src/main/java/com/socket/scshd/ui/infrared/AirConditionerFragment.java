/*
 * Shows one infrared air conditioner either as a grid of its learned keys or as a code-library
 * pane whose fixed buttons step a stored state. onCreateView inflates the pane named by the
 * "layoutId" argument, and initCenterPaneFragment swaps it whenever the selected device changes.
 * processDataForHandlerMsg loads the device's code-library keys, its config and its learned keys;
 * initAndHandleProcessedMsgData then fills whichever pane layoutID names. mConfig is shared by
 * loading, showing and the button listeners. A local broadcast receiver, held from onCreate to
 * onDestroy, shows or hides the learn banner.
 */
package com.socket.scshd.ui.infrared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.socket.scshd.R;
import com.socket.scshd.common.Tools;
import com.socket.scshd.model.AirConditionerConfig;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.NewInfraredKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 红外空调面板. activity_airconditioner shows the learned keys in a grid; activity_newairconditioner
 * drives a code-library air conditioner: each button changes the stored AirConditionerConfig
 * (switch, mode, speed, direction, temperature), saves it and sends it with its key.
 */
public class AirConditionerFragment extends InfraredDevBaseFragment {
	/**
	 * The grid gets the same column count that is passed to calculateGridViewHeight, so the
	 * computed height fits the rows the grid lays out.
	 */
	private static final int COUNT_PER_ROW = 6;
	/**
	 * The plus and minus buttons clamp the stored temperature to this range: 30 stays 30 on
	 * warmer, and 16 stays 16 on cooler.
	 */
	private static final int MIN_TEMPERATURE = 16;
	private static final int MAX_TEMPERATURE = 30;
	/** Buttons of activity_newairconditioner, in the order of R.array.new_air_conditioners_keys. */
	private static final int[] NEW_KEY_IDS = {R.id.air_power, R.id.air_model, R.id.air_windspeed,
			R.id.air_winddirection, R.id.btn_temperature_plus, R.id.btn_temperature_minus};

	private LinearLayout centerLayout;
	private View mContentLayout;
	/**
	 * initAndHandleProcessedMsgData compares this with R.layout.activity_airconditioner to choose
	 * which pane to fill, so it must always name the layout last inflated.
	 */
	private int layoutID = R.layout.activity_airconditioner;
	/**
	 * Replaced on every load with the selected device's code-library keys, which are bound to
	 * NEW_KEY_IDS.
	 */
	private List<NewInfraredKey> mNewInfraredDevKeys = new ArrayList<NewInfraredKey>();
	/**
	 * Null when the device has no stored config; the buttons then only forward the click and
	 * change nothing.
	 */
	private AirConditionerConfig mConfig;
	private LocalBroadcastManager broadcastManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = super.onCreateView(inflater, container, savedInstanceState);
		// getInt gives 0 when the argument is missing.
		layoutID = getArguments().getInt("layoutId");
		centerLayout = (LinearLayout) layout.findViewById(R.id.center_content_layout);
		// inflate with a non-null root attaches the layout to centerLayout and returns
		// centerLayout itself, so mContentLayout is the container and hiding it hides the whole
		// center pane.
		mContentLayout = LayoutInflater.from(getActivity()).inflate(layoutID, centerLayout);
		doInit();
		return layout;
	}

	/** Shows or hides the learn banner on the learn broadcasts. */
	private BroadcastReceiver mLearnReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The banner is looked up on each broadcast because initCenterPaneFragment can replace
			// the pane. An extra other than "open" or "close", or a missing one, changes nothing;
			// the constants on the left keep equals() working when the extra is null.
			View learn = mContentLayout.findViewById(R.id.learn_te);
			if ("open".equals(intent.getStringExtra("learn"))) {
				learn.setVisibility(View.VISIBLE);
			} else if ("close".equals(intent.getStringExtra("learn"))) {
				learn.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		// The receiver is registered in onCreate and removed in onDestroy, so it stays across
		// re-creations of the view.
		broadcastManager.registerReceiver(mLearnReceiver, new IntentFilter("android.intent.action.LEARN_BROADCAST"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		broadcastManager.unregisterReceiver(mLearnReceiver);
	}

	/** Connect type 3 shows the code-library pane, any other the learned keys. */
	@Override
	protected void initCenterPaneFragment(InfraredDevice currentSelectedDevice) {
		// Connect type 3 marks a code-library device; e.g. type 3 gives
		// activity_newairconditioner, and any other type gives the learned grid.
		layoutID = currentSelectedDevice.getConnectType() == 3 ? R.layout.activity_newairconditioner
				: R.layout.activity_airconditioner;
		// The old pane is removed first; otherwise the new pane would be added beside it inside
		// centerLayout.
		centerLayout.removeAllViews();
		mContentLayout = LayoutInflater.from(getActivity()).inflate(layoutID, centerLayout);
	}

	@Override
	protected List<InfraredDevice> initNavigationInfraredDevices() {
		// Devices of type 4 are loaded only when no navigation list was handed in.
		return getNavigationInfraredDevices() == null ? mService.selectInfraredDevices(4) : getNavigationInfraredDevices();
	}

	@Override
	protected Object processDataForHandlerMsg(InfraredDevice currentSelectedDevice) {
		// With no device, null reaches initAndHandleProcessedMsgData, which then hides the pane.
		if (currentSelectedDevice == null) {
			return null;
		}
		// Both fields are filled here as a side effect, before the learned keys are returned, so
		// they are set by the time the returned keys are handled.
		mNewInfraredDevKeys = mService.selectNewInfraredDevKeyByDevID(currentSelectedDevice.getDeviceID());
		mConfig = mService.selectAirConditionerConfigByDevID(currentSelectedDevice.getDeviceID());
		return mService.selectInfraredDevKeysByDevID(currentSelectedDevice.getDeviceID());
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void initAndHandleProcessedMsgData(Object msgObj) {
		List<InfraredDevKey> keys = (List<InfraredDevKey>) msgObj;
		// Null keys, whether from no selected device or from the query, hide the whole center
		// container.
		if (keys == null) {
			mContentLayout.setVisibility(View.GONE);
			return;
		}
		mContentLayout.setVisibility(View.VISIBLE);
		if (layoutID == R.layout.activity_airconditioner) {
			GridView grid = (GridView) mContentLayout.findViewById(R.id.custom_btns_gridview);
			grid.setNumColumns(COUNT_PER_ROW);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) grid.getLayoutParams();
			// The grid's height is set from the key count instead of letting the grid size itself.
			lp.height = calculateGridViewHeight(keys.size(), COUNT_PER_ROW);
			grid.setAdapter(new InfraredDevKeyListAdapter(getActivity(), keys, getButtonClickListener(),
					getButtonLongClickListener(false)));
			return;
		}
		// Key names from R.array.new_air_conditioners_keys are paired with NEW_KEY_IDS by
		// position, so both must keep the same order.
		bindKeyButtons(mContentLayout, NEW_KEY_IDS, getResources().getStringArray(R.array.new_air_conditioners_keys),
				mNewInfraredDevKeys, false);
		// setOnClickListener replaces any listener set earlier on these buttons, so every click
		// goes through AirKeyListener. Index i must match the cases in onClick, e.g. i 4 is the
		// warmer button.
		for (int i = 0; i < NEW_KEY_IDS.length; i++) {
			mContentLayout.findViewById(NEW_KEY_IDS[i]).setOnClickListener(new AirKeyListener(i));
		}
		showConfig();
	}

	private void showConfig() {
		// Without a config the three texts keep what the layout shows.
		if (mConfig == null) {
			return;
		}
		((TextView) mContentLayout.findViewById(R.id.air_temperature)).setText(mConfig.getTemperature() + "℃");
		((TextView) mContentLayout.findViewById(R.id.tv_wind_model_speed)).setText(
				(mConfig.getSwitchStatus() == 1 ? getString(R.string.airconditioner_status_running)
						: getString(R.string.airconditioner_status_closed))
						+ " " + Tools.getAirCondtionModel(mConfig.getAirModel())
						+ " " + getString(R.string.wind_speed) + Tools.getAirCondtionSpeed(mConfig.getAirSpeed()));
		((TextView) mContentLayout.findViewById(R.id.tv_wind_direction)).setText(
				getString(R.string.wind_direction_textview) + Tools.getAirCondtionDirection(mConfig.getAirDirect()));
	}

	/**
	 * Changes the stored state as its key says (0 switch, 1 mode, 2 speed, 3 direction,
	 * 4 warmer, 5 cooler), saves it and sends the key with it.
	 */
	private class AirKeyListener implements View.OnClickListener {
		private final int keyIndex;

		AirKeyListener(int keyIndex) {
			this.keyIndex = keyIndex;
		}

		@Override
		public void onClick(View v) {
			if (mConfig != null) {
				switch (keyIndex) {
				case 0:
					// Toggles between 1 (shown as running) and 2; any other stored value becomes
					// 1.
					mConfig.setSwitchStatus(mConfig.getSwitchStatus() == 1 ? 2 : 1);
					break;
				case 1:
					// Cycles the mode through 1 to 5: 3 becomes 4 and 5 wraps to 1. A stored 0
					// becomes 1.
					mConfig.setAirModel(mConfig.getAirModel() % 5 + 1);
					break;
				case 2:
					// Cycles the speed through 1 to 4, e.g. 4 wraps to 1.
					mConfig.setAirSpeed(mConfig.getAirSpeed() % 4 + 1);
					break;
				case 3:
					// Cycles the direction through 1 to 4 in the same way as the speed.
					mConfig.setAirDirect(mConfig.getAirDirect() % 4 + 1);
					break;
				case 4:
					mConfig.setTemperature(Math.min(MAX_TEMPERATURE, mConfig.getTemperature() + 1));
					break;
				default:
					// Reached by index 5, the cooler button; e.g. 17 becomes 16, and 16 stays 16.
					mConfig.setTemperature(Math.max(MIN_TEMPERATURE, mConfig.getTemperature() - 1));
					break;
				}
				// The new state is stored and shown before the click is forwarded.
				mService.updateAirConditionerConfigByDevID(mConfig);
				showConfig();
			}
			// The click is forwarded whether or not a config exists.
			getButtonClickListener().onClick(v);
		}
	}
}
