/*
 * Drives a wired-device control screen with two layouts: a floor-heating panel (connect type 1)
 * that sends one stored key per action, and a second panel (connect type 2) that edits a whole
 * WiredDeviceConfig (temperature, speed, direction, mode, power) and sends it in one command.
 * onCreateView and initCenterPaneFragment inflate a layout and bind its views.
 * processDataForHandlerMsg loads keys and the stored config, or starts a device query, and
 * initAndHandleProcessedMsgData then renders that data. layoytId records which layout is active
 * and selects the branch in both data methods. Button and seek bar listeners update the config,
 * then either store it locally and send a key, or send the whole config through a background task.
 */
package com.socket.scshd.ui.wired;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.socket.scshd.R;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.WiredDevKey;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.model.WiredDeviceConfig;
import com.socket.scshd.protocol.CommandOutputParam;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends WiredDevBaseFragment, which supplies the mLocalService, mProtocolService,
 * getCurrentHost, getCurrentWiredDevice and getProgressDialog members used below.
 */
public class FloorHeatingFragment extends WiredDevBaseFragment {

	/**
	 * The seek bar maps progress 1..31 onto 5..35℃ as temperature = progress + MIN_TEMPERATURE -
	 * 1, so progress 18 gives 22℃.
	 */
	private static final int MAX_TEMPERATURE = 35;  //最大的温度
	private static final int MIN_TEMPERATURE = 5;   //最小的温度
	/**
	 * Used when no stored config exists, and as the seek bar start for an unsaved config (id -1):
	 * 22 - 5 + 1 = progress 18.
	 */
	private static final int DEFAULT_TEMPERATURE = 22;
	//默认的开关状态 1: 开启, 2: 关闭
	private static final int DEFAULT_SWITCH_STATUS = 2;

	//seekbar总共有多少个刻度
	private static final int SEEKBAR_MAX_PROGRESS = 31; 
	//5-35度，最大值31
	private static final int REAL_SEEKBAR_MAX_PROGRESS = 31;

	//5-35度，最小值1
	private static final int REAL_SEEKBAR_MIN_PROGRESS = 1;

	//seekbar 每次点击增加或减少进度条进度的增量值
	private static final int SEEKBAR_PROGRESS_INCREMENT = 1;  

	/**
	 * Key list order the floor panel relies on: index 0 opens, index 1 closes, and indexes 2..32
	 * hold one key per degree, with 5℃ at 2 and 35℃ at 32.
	 */
	private static final int TEMPERATURE_KEY_START_INDEX = 2;
	/**
	 * 2 + 35 - 5 = 32, the last temperature key, so the list needs 33 entries for every index read
	 * here to exist.
	 */
	private static final int TEMPERATURE_KEY_END_INDEX = TEMPERATURE_KEY_START_INDEX + MAX_TEMPERATURE - MIN_TEMPERATURE;

	/**
	 * Status label texts, a white caption followed by a green state, built only in initfloor, so
	 * only the floor layout has them.
	 */
	private Spanned mStrOpen;
	private Spanned mStrClose;

	private LinearLayout centerLayout;
	private RelativeLayout relativeLayout;
	private Button mBtnOpen;
	private Button mBtnClose;
	private TextView mTvSwitchStatus;

	private TextView mTvTemperature;
	private SeekBar mTemperatureSeekBar;

	private Button mBtnTemperatureMinus;
	private Button mBtnTemperaturePlus;
	/**
	 * Layout resource to inflate. It starts as the floor layout and is replaced by
	 * initCenterPaneFragment according to the selected device's connect type.
	 */
	private int layoutID=R.layout.activity_floorheating;

	/**
	 * Floor layout state: the stored config and the device's key list, in the order described at
	 * TEMPERATURE_KEY_START_INDEX.
	 */
	private WiredDeviceConfig mCurrentConfig;
	private List<WiredDevKey> mAllKey;
	/**
	 * Second-layout state. The listeners edit it, saveNewConfig sends it whole, and each completed
	 * query replaces it.
	 */
	private WiredDeviceConfig newAircondtion;
	private Button mBtnAuto;
	private Button mBtnHand;
	private Button mBtnModel;
	private Button mBtnPower;
	private Button mBtnSpeed;
	private TextView mTVDirect;
	private TextView mTVSpeed;
	private TextView mTVModelAuto;
	private TextView mTVModelCool;
	private TextView mTVModelDrying;
	private TextView mTVModelWind;
	private TextView mTVModelWarm;                            
	/**
	 * These counters are static, so every instance of this fragment shares them and they survive
	 * recreation. Each holds the step the next press of its button will apply.
	 * initnewTemperatureSeekBar resyncs modeCount, speedCount and countpower from a queried
	 * config, while count and countNum change only on their own button presses.
	 */
	private static int countNum = 0;
	private static int count  =0;                   
	private static int modeCount = 0;
	private static int speedCount = 0;
	private static int countpower = 1;
	/**
	 * inflate returns the container itself, not the inflated child. layoytId below is 1 for the
	 * floor layout and 2 for the second layout, and any other connect type leaves it unchanged.
	 */
	private View  mContentLayout;
	// 1: 地暖布局, 2: 新风布局
	private int  layoytId;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base fragment supplies the outer layout, and this panel fills its
		// center_content_layout.
		View parentLayout = super.onCreateView(inflater, container, savedInstanceState);

		centerLayout = (LinearLayout) parentLayout.findViewById(R.id.center_content_layout);

		// Inflating with a root attaches the views and returns that root, so mContentLayout is
		// centerLayout itself. Later findViewById and setVisibility calls act on that container.
		mContentLayout = LayoutInflater.from(getActivity()).inflate(layoutID, centerLayout);				
		// Only the first creation goes through here; later device switches rebuild the views in
		// initCenterPaneFragment. newAircondtion is created so the second layout's listeners have
		// a config to edit before any query finishes.
		if (layoutID == R.layout.activity_floorheating) {
			initfloor();
			layoytId=1;
		}  
		if (layoutID == R.layout.activity_centernewfloor) {
			initnewfloor();
			newAircondtion = new WiredDeviceConfig();
			layoytId=2;
		}
		doInit();
		return parentLayout;
	}

	/**
	 * Binds the floor views, builds both status texts and wires one shared click listener to all
	 * four buttons. The button tags, which carry the key each click sends, are set later in
	 * initAndHandleProcessedMsgData.
	 */
	private void initfloor() {
		mBtnOpen = (Button) mContentLayout.findViewById(R.id.btn_open);
		mBtnClose = (Button) mContentLayout.findViewById(R.id.btn_close);
		mTvSwitchStatus = (TextView) mContentLayout.findViewById(R.id.tv_switch_status);

		mStrClose = Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.floorheating_status) + "</font>&nbsp;&nbsp;"
				+ "<font color='#00ff00'>" + getResources().getString(R.string.floorheating_status_closed) + "</font>");
		mStrOpen = Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.floorheating_status) + "</font>&nbsp;&nbsp;"
				+ "<font color='#00ff00'>" + getResources().getString(R.string.floorheating_status_running) + "</font>");

		mTvTemperature = (TextView) mContentLayout.findViewById(R.id.tv_temperature);

		mTemperatureSeekBar = (SeekBar) mContentLayout.findViewById(R.id.temperature_seekbar);

		mBtnTemperatureMinus = (Button) mContentLayout.findViewById(R.id.btn_temperature_minus);
		mBtnTemperaturePlus = (Button) mContentLayout.findViewById(R.id.btn_temperature_plus);

		FloorHeatingBtnListener btnListener = new FloorHeatingBtnListener();
		mBtnTemperatureMinus.setOnClickListener(btnListener);
		mBtnTemperaturePlus.setOnClickListener(btnListener);
		mBtnOpen.setOnClickListener(btnListener);
		mBtnClose.setOnClickListener(btnListener);

		mBtnTemperatureMinus.setOnLongClickListener(getButtonLongClickListener());
		mBtnTemperaturePlus.setOnLongClickListener(getButtonLongClickListener());
		mBtnOpen.setOnLongClickListener(getButtonLongClickListener());
		mBtnClose.setOnLongClickListener(getButtonLongClickListener());
	}

	/**
	 * Binds the second layout's views. The seek bar's range and listener come from
	 * initnewTemperatureSeekBar, which runs after data is processed or a query returns.
	 */
	private void initnewfloor() {
		mTVDirect=(TextView) mContentLayout.findViewById(R.id.tv_wind_direction_img);
		mTVSpeed=(TextView) mContentLayout.findViewById(R.id.tv_wind_speed_img);
		mTVModelAuto=(TextView)mContentLayout.findViewById(R.id.air_mode_auto);
		mTVModelCool=(TextView)mContentLayout.findViewById(R.id.air_mode_cool);
		mTVModelDrying=(TextView)mContentLayout.findViewById(R.id.air_mode_drying);
		mTVModelWind=(TextView)mContentLayout.findViewById(R.id.air_mode_wind);
		mTVModelWarm=(TextView)mContentLayout.findViewById(R.id.air_mode_warm);
		relativeLayout=(RelativeLayout)mContentLayout.findViewById(R.id.search_newfloor);

		mBtnTemperatureMinus=(Button)mContentLayout.findViewById(R.id.btn_temperature_minus);
		mBtnTemperaturePlus=(Button)mContentLayout.findViewById(R.id.btn_temperature_plus);
		mBtnAuto=(Button)mContentLayout.findViewById(R.id.btn_auto);
		mBtnHand=(Button)mContentLayout.findViewById(R.id.btn_handle);
		mBtnModel=(Button)mContentLayout.findViewById(R.id.btn_model);
		mBtnPower=(Button)mContentLayout.findViewById(R.id.btn_power);
		mBtnSpeed=(Button)mContentLayout.findViewById(R.id.btn_wind_speed);
		mTvTemperature = (TextView) mContentLayout.findViewById(R.id.tv_temperature);
		mTemperatureSeekBar = (SeekBar) mContentLayout.findViewById(R.id.temperature_seekbar);
		// Tapping the search area starts a new query and renders newAircondtion at once. The
		// query's onPostExecute renders again when the reply arrives. The device ID must parse as
		// an int, or parseInt throws NumberFormatException.
		relativeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Host host = getCurrentHost();
				WiredDevice wiredDevice = getCurrentWiredDevice();
				if (host == null) {
					Toast.makeText(getActivity(), R.string.no_host_associated, Toast.LENGTH_SHORT).show();
				} else {
					new NewAirQueryTAsk(host,1,Integer.parseInt(String.valueOf(wiredDevice.getDeviceID())), wiredDevice.getSubType()).execute();
					initnewTemperatureSeekBar();
				}   
				
			}
		});
		// One listener serves all seven buttons and switches on the view id. The long-click
		// listener comes from the base fragment.
		NewAirBtnListener newbtnListener = new NewAirBtnListener();
		mBtnModel.setOnClickListener(newbtnListener);
		mBtnAuto.setOnClickListener(newbtnListener);
		mBtnHand.setOnClickListener(newbtnListener);
		mBtnPower.setOnClickListener(newbtnListener);
		mBtnSpeed.setOnClickListener(newbtnListener);
		mBtnTemperatureMinus.setOnClickListener(newbtnListener);
		mBtnTemperaturePlus.setOnClickListener(newbtnListener);
		mBtnPower.setOnLongClickListener(getButtonLongClickListener());
		mBtnModel.setOnLongClickListener(getButtonLongClickListener());
		mBtnAuto.setOnLongClickListener(getButtonLongClickListener());
		mBtnHand.setOnLongClickListener(getButtonLongClickListener());
		mBtnSpeed.setOnLongClickListener(getButtonLongClickListener());
		mBtnTemperatureMinus.setOnLongClickListener(getButtonLongClickListener());
		mBtnTemperaturePlus.setOnLongClickListener(getButtonLongClickListener());

	}
	/**
	 * Runs on device selection. Connect type 1 or 2 picks the layout and layoytId, and the
	 * container is cleared before re-inflating so the two layouts never stack. Any other connect
	 * type re-inflates whichever layout was chosen last, without binding its views.
	 */
	@Override
	protected void initCenterPaneFragment(WiredDevice currentSelectedDevice) {   
		if (currentSelectedDevice.getConnectType()==1)
		{
			layoutID = R.layout.activity_floorheating; 
			layoytId=1;
		}
		if (currentSelectedDevice.getConnectType()==2)
		{
			layoutID = R.layout.activity_centernewfloor;
			layoytId=2;
		}
		centerLayout.removeAllViews();
		mContentLayout = LayoutInflater.from(getActivity()).inflate(layoutID, centerLayout);
		if (currentSelectedDevice.getConnectType() == 1)
		{
			initfloor();
		}
		if (currentSelectedDevice.getConnectType() == 2) {
			initnewfloor();
		}
	}

	/**
	 * Sends the whole newAircondtion in one background command, and the device ID must parse as an
	 * int. Without a host it only shows a toast.
	 */
	private void saveNewConfig() {
		Host host = getCurrentHost();
		WiredDevice wiredDevice = getCurrentWiredDevice();
		if (host == null) {
			Toast.makeText(getActivity(), R.string.no_host_associated, Toast.LENGTH_SHORT).show();
		} else {
			new NewAirTAsk(host,1,Integer.parseInt(String.valueOf(wiredDevice.getDeviceID())),
					newAircondtion, wiredDevice.getSubType()).execute();
		}
	}
	
	/**
	 * Loads the stored config for the device. When none exists it builds one with switch status 2,
	 * 22℃ and the device id. saveConfig and initTemperatureSeekBar treat an id of -1 as not yet
	 * stored.
	 */
	private void initCurrentConfig(WiredDevice currentWiredDevice) {
		mCurrentConfig = mLocalService.selectWiredDeviceConfigByDevID(currentWiredDevice.getId());
		if (mCurrentConfig == null) {
			mCurrentConfig = new WiredDeviceConfig();
			mCurrentConfig.setSwitchStatus(DEFAULT_SWITCH_STATUS);
			mCurrentConfig.setTemperature(DEFAULT_TEMPERATURE);
			mCurrentConfig.setDeviceID(currentWiredDevice.getId());
		}
		currentWiredDevice.setWiredDeviceConfig(mCurrentConfig);
	}

	/**
	 * Configures the floor seek bar: range 0..31, step 1, listener, then the start position and
	 * the status text. It reads mCurrentConfig and mTvSwitchStatus, so initCurrentConfig and
	 * initfloor must have run first.
	 */
	private void initTemperatureSeekBar() {
		//5-35度，最大值31
		mTemperatureSeekBar.setMax(REAL_SEEKBAR_MAX_PROGRESS);
		mTemperatureSeekBar.setKeyProgressIncrement(SEEKBAR_PROGRESS_INCREMENT);
		mTemperatureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			// Releasing the bar counts as switching on: status 1 is shown and stored, then the key
			// for the chosen degree is sent. Example: 22℃ gives index 22 - 5 + 2 = 19.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mCurrentConfig.setSwitchStatus(1);
				mTvSwitchStatus.setText(mStrOpen);
				saveConfig();
				doAction(mAllKey.get(mCurrentConfig.getTemperature() - MIN_TEMPERATURE + TEMPERATURE_KEY_START_INDEX));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			/** @param progress 进度的值
			*/
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,  boolean fromUser) { 
				// Progress 0 is pushed back to 1, which keeps 5℃ as the lowest value. Within
				// range, progress 18 gives 18 + 5 - 1 = 22℃. The config and the label follow every
				// change, whether the user or the code moved the bar.
				if (progress < REAL_SEEKBAR_MIN_PROGRESS) {
					mTemperatureSeekBar.setProgress(REAL_SEEKBAR_MIN_PROGRESS);
					mCurrentConfig.setTemperature(MIN_TEMPERATURE);
				}else if (progress > REAL_SEEKBAR_MAX_PROGRESS) {   
					mTemperatureSeekBar.setProgress(REAL_SEEKBAR_MAX_PROGRESS);   //刻度
					mCurrentConfig.setTemperature(MAX_TEMPERATURE);
				} else { 
					mCurrentConfig.setTemperature(progress + MIN_TEMPERATURE - 1);  
				}
				mTvTemperature.setText(mCurrentConfig.getTemperature() + "℃ " );
			}
		});

		// An id of -1 marks a config not yet stored, so the default 22℃ (progress 18) is shown.
		// Otherwise the stored temperature is mapped back, e.g. 30℃ gives progress 26. The
		// listener attached above updates the config and label from this setProgress when the
		// value changes.
		if (mCurrentConfig.getId() == -1) {
			mTemperatureSeekBar.setProgress(DEFAULT_TEMPERATURE - MIN_TEMPERATURE + 1);
		} else {
			mTemperatureSeekBar.setProgress(mCurrentConfig.getTemperature() - MIN_TEMPERATURE + 1);
		}

		// Status 2 means closed, and any other value is shown as running.
		if (mCurrentConfig.getSwitchStatus() == 2) {
			mTvSwitchStatus.setText(mStrClose);
		} else {
			mTvSwitchStatus.setText(mStrOpen);
		}
	}

	/**
	 * Points the minus and plus buttons at the keys one degree below and above the current
	 * temperature, clamped to indexes 2 and 32. Example: 22℃ gives minus index 18 (21℃) and plus
	 * index 20 (23℃). At 5℃ the minus tag stays on index 2, so pressing it resends 5℃. It must run
	 * again after each temperature change, which doAction does.
	 */
	private void setCurrentTemperatureBtnTag() {
		int minusTagPostion = mCurrentConfig.getTemperature() - MIN_TEMPERATURE + TEMPERATURE_KEY_START_INDEX - 1;
		if (minusTagPostion < TEMPERATURE_KEY_START_INDEX) {
			minusTagPostion = TEMPERATURE_KEY_START_INDEX;
		}
		mBtnTemperatureMinus.setTag(mAllKey.get(minusTagPostion));

		int plusTagPostion = mCurrentConfig.getTemperature() - MIN_TEMPERATURE + TEMPERATURE_KEY_START_INDEX + 1;
		if (plusTagPostion > TEMPERATURE_KEY_END_INDEX) {
			plusTagPostion = TEMPERATURE_KEY_END_INDEX;
		}
		mBtnTemperaturePlus.setTag(mAllKey.get(plusTagPostion));
	}

	/**
	 * Inserts a config whose id is -1 and otherwise updates by device id. Runs after every floor
	 * button press and seek bar release.
	 */
	private void saveConfig() {
		if (mCurrentConfig.getId() == -1) {
			mLocalService.addWiredDeviceConfig(mCurrentConfig);
		} else {
			mLocalService.updateWiredDeviceConfigByDevID(mCurrentConfig);
		}
	}

	/**
	 * Loads data for the active layout. For layout 1 it loads the key list and config of the
	 * selected device, or an empty key list when none is selected so the content is hidden later.
	 * For layout 2 it resets newAircondtion and starts a query, which is rendered in its
	 * onPostExecute. It always returns null, so initAndHandleProcessedMsgData reads fields
	 * instead.
	 */
	@Override
	protected Object processDataForHandlerMsg(WiredDevice currentSelectedDevice) {   
		if (layoytId == 1)
		{
			if (currentSelectedDevice != null) {
				mAllKey = mLocalService.selectWiredDevKeysByDevID(currentSelectedDevice.getId());
				initCurrentConfig(currentSelectedDevice);
			} else {
				mAllKey = new ArrayList<WiredDevKey>();
			}
		}
		else if (layoytId ==2) {
			newAircondtion = new WiredDeviceConfig();
			Host host = getCurrentHost();
			WiredDevice wiredDevice = getCurrentWiredDevice();

			if (host == null) {
				Toast.makeText(getActivity(), R.string.no_host_associated, Toast.LENGTH_SHORT).show();
			} else {
				// Here getDeviceID is parsed directly, and a non-numeric ID throws
				// NumberFormatException.
				new NewAirQueryTAsk(host,1,Integer.parseInt(wiredDevice.getDeviceID()), wiredDevice.getSubType()).execute();
			}
		}
		return null;
	}

	/**
	 * Renders what processDataForHandlerMsg loaded. With no keys, the whole content container is
	 * hidden and nothing is wired. Otherwise it is shown, the seek bar is set up, open and close
	 * take keys 0 and 1, and the temperature buttons get their neighbouring keys. Layout 2 renders
	 * newAircondtion as it stands, which is still the fresh object if the query has not returned.
	 */
	@Override
	protected void initAndHandleProcessedMsgData(Object msgObj) {
		if (layoytId == 1) {
			if (mAllKey == null || mAllKey.size() == 0) {
				if (mContentLayout != null) {
					mContentLayout.setVisibility(View.GONE);
				}
				return;
			}
			if (mContentLayout != null) {
				mContentLayout.setVisibility(View.VISIBLE);
			}

			initTemperatureSeekBar();

			// Keys 0 and 1 need at least two entries, and setCurrentTemperatureBtnTag then reads
			// up to index 32.
			mBtnOpen.setTag(mAllKey.get(0));
			mBtnClose.setTag(mAllKey.get(1));
			setCurrentTemperatureBtnTag();
		} else if (layoytId == 2) {
			initnewTemperatureSeekBar();
		
		} 
	}

	@Override
	protected List<WiredDevice> initNavigationWiredDevices() {
		// Uses the navigation device list when the base fragment provides one, and otherwise the
		// stored wired devices selected with 11. getNavigationInfraredDevices is called twice.
		return getNavigationInfraredDevices() == null ? mLocalService.selectWiredDevices(11) : getNavigationInfraredDevices();
	}

	/**
	 * Floor panel clicks. Each branch first updates the status and config, and then every click
	 * sends the key held in the clicked button's tag.
	 */
	private class FloorHeatingBtnListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int progress = mTemperatureSeekBar.getProgress();
			switch (v.getId()) {
			case R.id.btn_open:
				mCurrentConfig.setSwitchStatus(1);
				mTvSwitchStatus.setText(mStrOpen);
				saveConfig();
				break;
			case R.id.btn_close:
				mCurrentConfig.setSwitchStatus(2);
				mTvSwitchStatus.setText(mStrClose);
				saveConfig();
				break;
			case R.id.btn_temperature_minus:
				mCurrentConfig.setSwitchStatus(1);
				mTvSwitchStatus.setText(mStrOpen);
				// Moving the bar one step fires onProgressChanged, which sets the new temperature
				// before saveConfig. At progress 1 the bar stays put, but the tag key is still
				// sent.
				if (progress > REAL_SEEKBAR_MIN_PROGRESS) {
					mTemperatureSeekBar.setProgress(progress - SEEKBAR_PROGRESS_INCREMENT);
				}
				saveConfig();
				break;
			case R.id.btn_temperature_plus:
				mCurrentConfig.setSwitchStatus(1);
				mTvSwitchStatus.setText(mStrOpen);

				if (progress < REAL_SEEKBAR_MAX_PROGRESS) {
					mTemperatureSeekBar.setProgress(progress + SEEKBAR_PROGRESS_INCREMENT);
				}
				saveConfig();
				break;
			}
			// The tag was set for the temperature before this click. Example: at 22℃, minus lowers
			// the temperature to 21℃ and sends index 18, the 21℃ key. doAction then recomputes the
			// tags around 21℃.
			WiredDevKey key = (WiredDevKey) v.getTag();
			doAction(key);
		}
	}

	/**
	 * Refreshes the temperature tags first. It sends the key through WiredKeyTask when a host
	 * exists and the device ID is not the string "-1". Otherwise a toast names what is missing.
	 */
	private void doAction(WiredDevKey key) {
		setCurrentTemperatureBtnTag();
		Host host = getCurrentHost();
		if (host == null) {
			Toast.makeText(getActivity(), R.string.no_host_associated, Toast.LENGTH_SHORT).show();
		} else if (getCurrentWiredDevice() != null && !"-1".equals(getCurrentWiredDevice().getDeviceID())) {
			new WiredKeyTask(host, false).execute(key);
		} else {
			Toast.makeText(getActivity(), R.string.no_dev_id_associated, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Sets up the second layout's seek bar and renders every field of newAircondtion: temperature,
	 * speed icon, direction icon, mode highlight and power. It also resets the static counters so
	 * the next button press continues from the shown state.
	 */
	private void initnewTemperatureSeekBar() {

		//5-35度，最大值31
		mTemperatureSeekBar.setMax(REAL_SEEKBAR_MAX_PROGRESS);
		mTemperatureSeekBar.setKeyProgressIncrement(SEEKBAR_PROGRESS_INCREMENT);
		mTemperatureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
		     
				// Releasing the bar sends the whole config, with the temperature already set by
				// onProgressChanged.
				saveNewConfig();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,  boolean fromUser) {
				// Same mapping and clamp as the floor bar, but the result is written into
				// newAircondtion.
				if (progress < REAL_SEEKBAR_MIN_PROGRESS) {
					mTemperatureSeekBar.setProgress(REAL_SEEKBAR_MIN_PROGRESS);
					newAircondtion.setTemperature(MIN_TEMPERATURE);
				}else if (progress > REAL_SEEKBAR_MAX_PROGRESS) {
					mTemperatureSeekBar.setProgress(REAL_SEEKBAR_MAX_PROGRESS);
					newAircondtion.setTemperature(MAX_TEMPERATURE);
				} else {
					
					newAircondtion.setTemperature(progress + MIN_TEMPERATURE - 1);
				}
				mTvTemperature.setText(newAircondtion.getTemperature() + "℃ " );
			}
		});

		mTemperatureSeekBar.setProgress(newAircondtion.getTemperature() - MIN_TEMPERATURE + 1);
		// Speeds 1–3 set speedCount to the same number, so the next press selects the following
		// speed. Speed 4 sets it to 0, so the next press wraps to speed 1. Other values leave the
		// icon and the counter as they were.
		switch (newAircondtion.getAirSpeed())
		{
		case 1 :  mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_1);
		speedCount = 1;
		break;
		case 2 :  mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_2);
		speedCount = 2;
		break;
		case 3 :  mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_3);
		speedCount = 3;
		break;
		case 4 :  mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_4);
		speedCount = 0;
		break;
		default :
			break;
		}
		// Directions 0 and 1 share the first icon, and 2 and 3 use icons 3 and 2, matching the
		// handle button's order. The direction counters are not touched here.
		switch (newAircondtion.getAirDirect())
		{
		case 1 : mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_1);
		break;
		case 2 : mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_3);
		break;
		case 3 : mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_2);
		break;
		case 4 : mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_4);
		break;
		case 0 : mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_1);
		break;
		default :
			break;
		}
		// Each of modes 1–5 highlights one icon, the one with suffix 2. Modes 1–4 set modeCount to
		// the mode, so the next press selects the following mode. Mode 5 sets it to 0, so the next
		// press selects 1. Mode 6, which the mode button can set, matches no case and changes
		// nothing.
		switch (newAircondtion.getAirModel())
		{
		case 1 :    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_2);
		mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1); 
		mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
		mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
		mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
		modeCount =1;
		break;
		case 2 :    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
		mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_2); 
		mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
		mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
		mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
		modeCount =2;
		break;
		case 3 : newAircondtion.setAirModel(3);    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
		mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1); 
		mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_2);
		mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
		mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
		modeCount =3;
		break;
		case 4 : mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
		mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1); 
		mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
		mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_2);
		mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
		modeCount =4;
		break;
		case 5 : mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
		mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1); 
		mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
		mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
		mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_2);
		modeCount =0;
		break;
		default :
			break;
		}
		// Status 1 shows the temperature and sets countpower to 0, so the next power press turns
		// the device off. Status 2 hides it and sets countpower to 1, so the next press turns it
		// on. Other values change nothing.
		switch (newAircondtion.getSwitchStatus()) 
		   {
		  case 1 : mTvTemperature.setVisibility(View.VISIBLE);
	     countpower = 0;
		break;
		case 2 : mTvTemperature.setVisibility(View.GONE);
		countpower = 1;
		break;
	    default :
		break;
	    }
	}
	/**
	 * Second-layout clicks. Every handled button edits newAircondtion, updates its icon and sends
	 * the whole config. The minus and plus buttons send only when the bar actually moves.
	 */
	private class NewAirBtnListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int progress = mTemperatureSeekBar.getProgress();
			switch (v.getId()) {
			case R.id.btn_temperature_minus:
				if (progress > REAL_SEEKBAR_MIN_PROGRESS) {
					mTemperatureSeekBar.setProgress(progress - SEEKBAR_PROGRESS_INCREMENT);
					saveNewConfig(); 
				}
				break;
			case R.id.btn_temperature_plus:
				if (progress <  REAL_SEEKBAR_MAX_PROGRESS) {
					mTemperatureSeekBar.setProgress(progress + SEEKBAR_PROGRESS_INCREMENT);
					saveNewConfig(); 
				}
				break;
				//	auto 
			case R.id.btn_auto : 
				// Auto toggles the direction between 1 and 0, and both are shown with the first
				// icon.
				switch (count)
				{  
				case 0 : newAircondtion.setAirDirect(1);
				mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_1);
				count++;
				break;
				case 1 : newAircondtion.setAirDirect(0);
				mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_1);
				count =0;
				break;
				default :
					break;
				}  
				saveNewConfig(); 
				break;
				//	handle
			case R.id.btn_handle : 
				// Handle cycles the direction 2 → 3 → 4 and back to 2.
				switch (countNum)
				{   
				case 0 : newAircondtion.setAirDirect(2);
				mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_3);
				countNum++;
				break;
				case 1 : newAircondtion.setAirDirect(3);
				mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_2);
				countNum++;
				break;
				case 2 : newAircondtion.setAirDirect(4);
				mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_4);
				countNum =0;
				break;
				default :
					break;
				}
				saveNewConfig(); 
				break;
				//  model
			case R.id.btn_model : 
				// Mode cycles 1 → 2 → 3 → 4 → 5 → 6 → 1, and at 6 no mode icon is highlighted.
				switch (modeCount)
				{
				case 0 : newAircondtion.setAirModel(1);  
				mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_2);
				mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1); 
				mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
				mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
				mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
				modeCount++;
				break;
				case 1 : newAircondtion.setAirModel(2);  
				mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
				mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_2); 
				mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
				mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
				mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
				modeCount++;
				break;
				case 2 : newAircondtion.setAirModel(3);   
				mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
				mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1); 
				mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_2);
				mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
				mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
				modeCount++;
				break;
				case 3 : newAircondtion.setAirModel(4); 
				mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
				mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1); 
				mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
				mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_2);
				mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
				modeCount++;
				break;
				case 4 : newAircondtion.setAirModel(5); 
				mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
				mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1); 
				mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
				mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
				mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_2);
				modeCount++;
				break;	
				case 5 : newAircondtion.setAirModel(6); 
				mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
				mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1); 
				mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
				mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
				mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
				modeCount=0;
				break;	
				default :
					break;
				}
				saveNewConfig(); 
				break;
				//power 
			case R.id.btn_power  :  switch (countpower)
			{
			case 0 : newAircondtion.setSwitchStatus(0);
			mTvTemperature.setVisibility(View.GONE);
			countpower = 1;
			break;
			case 1 : newAircondtion.setSwitchStatus(1);
			mTvTemperature.setVisibility(View.VISIBLE);
			countpower = 0;
			break;
			default :
				break;
			}
			saveNewConfig(); 
			break;

			case R.id.btn_wind_speed : 
				// Speed cycles 1 → 2 → 3 → 4 → 1.
				switch (speedCount)
				{ 
				case 0 : newAircondtion.setAirSpeed(1);
				mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_1);
				speedCount++;
				break;
				case 1 : newAircondtion.setAirSpeed(2);
				mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_2);
				speedCount++;
				break;
				case 2 : newAircondtion.setAirSpeed(3);
				mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_3);
				speedCount++; 
				break;
				case 3 :  
					mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_4);
					newAircondtion.setAirSpeed(4);
					speedCount =0; 
					break;   
				default :
					break;
				}
				saveNewConfig(); 
				break; 
			default :
				break;
			}
		}
	}

/**
 * Queries the device state in the background and makes the reply the new newAircondtion;
 * onPostExecute then renders it on the UI thread. The assignment replaces the whole object, so
 * edits made to the old object while the query runs are not carried over.
 */
protected class NewAirQueryTAsk extends AsyncTask<String,Integer,Integer> 
 {
	private Host host ;
	private int deviceType ;
	private int id;
	private CommandOutputParam outputParam;
	private int stubtype;  
	public  NewAirQueryTAsk(Host host, int deviceType, int Id,int stubtype) {
		 this.host= host;
		this.deviceType = deviceType;
		this.id = Id;
		this.stubtype  = stubtype; 
		this.outputParam = new CommandOutputParam();
	}
	@Override
	protected void onPreExecute() {
		outputParam.setConnectionType(-1);
	}
	@Override
	protected Integer doInBackground(String... strings) {
		// The host, 5000, the device type, the device id as text and the subtype are passed to the
		// protocol service as given. The task's own result is always null and unused.
		newAircondtion = mProtocolService.execNewAirQueryCommand2(host,5000,deviceType,id+"",stubtype,outputParam);
		return null;
	}  
	@Override
	protected void onPostExecute(Integer integer) {
		super.onPostExecute(integer);
		initnewTemperatureSeekBar();
	}
  }

	/**
	 * Sends one config to the device in the background, with a progress dialog shown for the whole
	 * call. It keeps the config reference it was given, so it sends whatever that object holds
	 * when doInBackground runs.
	 */
	protected class NewAirTAsk extends AsyncTask<String,Integer,Integer> {
		private Host host ;
		private int deviceType ;
		private int id;    
		private int stbtype;
		private CommandOutputParam outputParam;
		private WiredDeviceConfig airConditionerConfig;
		public  NewAirTAsk(Host host, int deviceType, int id, WiredDeviceConfig airConditionerConfig,int stbtype) {
			this.host= host;
			this.deviceType = deviceType;
			this.id = id;
			this.airConditionerConfig = airConditionerConfig;
			this.stbtype  = stbtype;
			this.outputParam = new CommandOutputParam();
		}


		@Override
		protected void onPreExecute() {
			outputParam.setConnectionType(-1);
			getProgressDialog().show();
		}
		@Override
		protected Integer doInBackground(String... strings) {
			// An IOException is only printed. onPostExecute still dismisses the dialog, and the
			// user sees no error.
			try {
				mProtocolService.execNewAirCommand2(host,5000,deviceType,id+"", airConditionerConfig,stbtype,outputParam);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer integer) {
			super.onPostExecute(integer);
			getProgressDialog().dismiss();
		}
	}
}
