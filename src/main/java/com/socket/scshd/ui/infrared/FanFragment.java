/*
 * Shows a fan's infrared remote panel in the center pane and links its buttons to the selected
 * device's stored keys. Two layouts are handled: activity_fan has seven fixed buttons plus a grid
 * of custom keys, and activity_fannew has twenty-two fixed buttons. The layout comes first from
 * the "layoutId" argument and is later chosen again from the device's connect type; after each
 * inflate, init or initnew binds that layout's buttons to the shared click and long-click
 * listeners. processDataForHandlerMsg then loads the device's keys, tags matching buttons by key
 * name, and collects status-0 keys for the grid. A local broadcast shows or hides the learn panel
 * while the fragment exists.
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
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.socket.scshd.R;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.NewInfraredKey;

import java.util.ArrayList;
import java.util.List;

public class FanFragment extends InfraredDevBaseFragment {
	
	/**
	 * Learn panel with id learn_te. init and initnew look it up again after every inflate, and the
	 * broadcast receiver changes only its visibility.
	 */
	private LinearLayout lraenlinearLayout;
	/** 中间面板布局的视图 */
	private LinearLayout centerLayout;
	/** 内容视图 */
	private View mContentLayout;
	
	/**
	 * Column count for the activity_fan custom grid. It is used both to set the grid's columns and
	 * to compute its height, so the two stay consistent.
	 */
	private final int DEFAULT_BTNS_COUNT_PER_ROW = 6;
	private GridView mCustomBtnsGridView;

	/**
	 * Starts as activity_fan, is replaced by the "layoutId" argument in onCreateView and by the
	 * connect type in initCenterPaneFragment. Both data methods branch on its current value, so it
	 * must name the layout whose buttons were last bound.
	 */
	private int layoutID = R.layout.activity_fan;

	/**
	 * Keys used by the activity_fannew layout. It starts empty so it is never null, and every
	 * processDataForHandlerMsg call that has a device replaces it with a fresh query.
	 */
	private List<NewInfraredKey> mNewInfraredDevKeys;
	/*电源按键*/
	private Button mBtnPower;
	/*调速减*/
	private Button mBtnSpeedMinus;
	/*调速加*/
	private Button mBtnSpeedPlus;
	/*定时减*/
	private Button mBtnTimeMinus;
	/*定时加*/
	private Button mBtnTimePlus;
	/*摇头*/
	private Button mBtnCircle;
	/*风类型1*/
	private Button mBtnWindType;
	/*普通版按键*/
	private Button btnTiming;
	/**
	 * Buttons of the activity_fannew layout. Only initnew assigns them, so they refer to shown
	 * views only while that layout is in the center pane.
	 */
	private Button btnPower;
	private Button btnLight;
	private Button btnSpeed;
	private Button btnAnion;
	private Button btnOne;
	private Button btnTwo;
	private Button btnThree;
	private Button btnFour;
	private Button btnFive;
	private Button btnSix;
	private Button btnSeven;
	private Button btnEight;
	private Button btnNine;
	private Button btnAVol;
	private Button btnCooling;
	private Button btnModel;
	private Button btnSleep;
	private Button btnShake;
	private Button btnLow;
	private Button btnMid;
	private Button btnHigh;
	/*学习按键广播*/
	private LocalBroadcastManager broadcastManager;
	private IntentFilter intentFilter;
	
	/**
	 * Creates only the empty new-key list; the views and the layout choice are set up later in
	 * onCreateView.
	 */
	public FanFragment() {
		mNewInfraredDevKeys = new ArrayList<NewInfraredKey>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The base view must contain center_content_layout, which is the container for whichever
		// fan layout is inflated below.
		View layout = super.onCreateView(inflater, container, savedInstanceState);

		// The fragment must be created with arguments carrying "layoutId". getInt returns 0 when
		// the key is absent, and 0 is not a layout resource.
		layoutID = getArguments().getInt("layoutId");
		
		centerLayout = (LinearLayout) layout
				.findViewById(R.id.center_content_layout);
		// With a non-null root, inflate attaches the layout and returns the root. mContentLayout
		// is therefore centerLayout itself, lookups through it search the newly attached children,
		// and hiding it hides the whole center pane.
		mContentLayout = LayoutInflater.from(getActivity()).inflate(layoutID,centerLayout);
		
		mCustomBtnsGridView = (GridView) mContentLayout.findViewById(R.id.custom_btns_gridview);
		// Only activity_fan gets the column count and the seven-button binding, and
		// activity_fannew is bound by initnew. Any other layout id leaves every button unbound
		// before doInit runs.
		if(layoutID == R.layout.activity_fan)
		{
			mCustomBtnsGridView.setNumColumns(DEFAULT_BTNS_COUNT_PER_ROW);
			init();	
		}
		else if(layoutID == R.layout.activity_fannew)
		{
			initnew();
		}
		doInit();
		return layout;
	}
	
	/**
	 * 学习广播接收器
	 */
	BroadcastReceiver mItemViewListClickReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String name = intent.getStringExtra("learn");
			if ("open".equals(name)) {
				lraenlinearLayout.setVisibility(View.VISIBLE);
			}
			if ("close".equals(name)) {
				lraenlinearLayout.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Registering here, rather than in onCreateView, ties the receiver to the fragment's whole
		// lifetime instead of to one view hierarchy.
		super.onCreate(savedInstanceState);
		broadcastManager = LocalBroadcastManager
				.getInstance(getActivity());
		// 实例化过滤器
		intentFilter = new IntentFilter();
		// 添加过滤的Action值
		intentFilter.addAction("android.intent.action.LEARN_BROADCAST");
		// 注册广播接收
		broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter); 
	}
	
	@Override
	public void onDestroy() {
		// Pairs with the registration in onCreate, so the manager drops its reference to the
		// receiver and, through it, to this fragment.
		super.onDestroy();
		
		//反注册广播接收
		broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
	}
	
	/**
	 * Binds the twenty-two activity_fannew buttons from the current mContentLayout and gives each
	 * the same shared click and long-click listeners. It must run again after every inflate,
	 * because otherwise the fields keep pointing at views that were removed.
	 */
	private void initnew()
	{
		lraenlinearLayout = (LinearLayout) mContentLayout
				.findViewById(R.id.learn_te);
		/*各个按钮初始化*/
		btnTiming = (Button) mContentLayout.findViewById(R.id.btn_fan_timing);
		btnPower = (Button) mContentLayout.findViewById(R.id.btn_fan_power);
		btnLight = (Button) mContentLayout.findViewById(R.id.btn_fan_light);
		btnSpeed = (Button) mContentLayout.findViewById(R.id.btn_fan_speed);
		btnAVol = (Button) mContentLayout.findViewById(R.id.btn_fan_air_vol);
		btnLow = (Button) mContentLayout.findViewById(R.id.btn_fan_low);
		btnMid = (Button) mContentLayout.findViewById(R.id.btn_fan_midlle);
		btnHigh = (Button) mContentLayout.findViewById(R.id.btn_fan_high);
		
		btnOne = (Button) mContentLayout.findViewById(R.id.btn_fan_one);
		btnTwo = (Button) mContentLayout.findViewById(R.id.btn_fan_two);
		btnThree = (Button) mContentLayout.findViewById(R.id.btn_fan_three);
		btnFour = (Button) mContentLayout.findViewById(R.id.btn_fan_four);
		btnFive = (Button) mContentLayout.findViewById(R.id.btn_fan_five);
		btnSix = (Button) mContentLayout.findViewById(R.id.btn_fan_six);
		btnSeven = (Button) mContentLayout.findViewById(R.id.btn_fan_seven);
		btnEight = (Button) mContentLayout.findViewById(R.id.btn_fan_eight);
		btnNine = (Button) mContentLayout.findViewById(R.id.btn_fan_nine);
		
		btnCooling = (Button) mContentLayout.findViewById(R.id.btn_fan_cooling);
		btnModel = (Button) mContentLayout.findViewById(R.id.btn_fan_model);
		btnAnion = (Button) mContentLayout.findViewById(R.id.btn_fan_anion);
		btnSleep = (Button) mContentLayout.findViewById(R.id.btn_fan_sleep);
		btnShake = (Button) mContentLayout.findViewById(R.id.btn_fan_shake);
		
		btnAnion.setOnClickListener(getButtonClickListener());
		btnAVol.setOnClickListener(getButtonClickListener());
		btnTiming.setOnClickListener(getButtonClickListener());
		btnPower.setOnClickListener(getButtonClickListener());
		btnLight.setOnClickListener(getButtonClickListener());
		btnSpeed.setOnClickListener(getButtonClickListener());
		btnLow.setOnClickListener(getButtonClickListener());
		btnMid.setOnClickListener(getButtonClickListener());
		btnHigh.setOnClickListener(getButtonClickListener());
		
		btnOne.setOnClickListener(getButtonClickListener());
		btnThree.setOnClickListener(getButtonClickListener());
		btnTwo.setOnClickListener(getButtonClickListener());
		btnFour.setOnClickListener(getButtonClickListener());
		btnFive.setOnClickListener(getButtonClickListener());
		btnSeven.setOnClickListener(getButtonClickListener());
		btnSix.setOnClickListener(getButtonClickListener());
		btnEight.setOnClickListener(getButtonClickListener());
		btnNine.setOnClickListener(getButtonClickListener());
		
		btnCooling.setOnClickListener(getButtonClickListener());
		btnModel.setOnClickListener(getButtonClickListener());
		btnShake.setOnClickListener(getButtonClickListener());
		btnSleep.setOnClickListener(getButtonClickListener());
		
		/*长按事件监听*/
		btnAnion.setOnLongClickListener(getButtonLongClickListener(false));
		btnAVol.setOnLongClickListener(getButtonLongClickListener(false));
		btnTiming.setOnLongClickListener(getButtonLongClickListener(false));
		btnPower.setOnLongClickListener(getButtonLongClickListener(false));
		btnSpeed.setOnLongClickListener(getButtonLongClickListener(false));
		
		btnOne.setOnLongClickListener(getButtonLongClickListener(false));
		btnTwo.setOnLongClickListener(getButtonLongClickListener(false));
		btnThree.setOnLongClickListener(getButtonLongClickListener(false));
		btnFour.setOnLongClickListener(getButtonLongClickListener(false));
		btnFive.setOnLongClickListener(getButtonLongClickListener(false));
		btnSix.setOnLongClickListener(getButtonLongClickListener(false));
		btnSeven.setOnLongClickListener(getButtonLongClickListener(false));
		btnEight.setOnLongClickListener(getButtonLongClickListener(false));
		btnNine.setOnLongClickListener(getButtonLongClickListener(false));
		
		btnCooling.setOnLongClickListener(getButtonLongClickListener(false));
		btnModel.setOnLongClickListener(getButtonLongClickListener(false));
		btnShake.setOnLongClickListener(getButtonLongClickListener(false));
		btnSleep.setOnLongClickListener(getButtonLongClickListener(false));
		
		btnLight.setOnLongClickListener(getButtonLongClickListener(false));
		
		btnLow.setOnLongClickListener(getButtonLongClickListener(false));
		btnMid.setOnLongClickListener(getButtonLongClickListener(false));
		btnHigh.setOnLongClickListener(getButtonLongClickListener(false));
	}
	
	/**
	 * Binds the seven fixed activity_fan buttons and the learn panel from the current
	 * mContentLayout, each button with the shared click and long-click listeners.
	 */
	private void init() {
		lraenlinearLayout = (LinearLayout) mContentLayout
				.findViewById(R.id.learn_te);

		mBtnPower = (Button) mContentLayout.findViewById(R.id.btn_power);
		mBtnSpeedMinus = (Button) mContentLayout.findViewById(R.id.btn_speed_minus);
		mBtnSpeedPlus = (Button) mContentLayout.findViewById(R.id.btn_speed_plus);
		mBtnTimeMinus = (Button) mContentLayout.findViewById(R.id.btn_timing_minus);
		mBtnTimePlus = (Button) mContentLayout.findViewById(R.id.btn_timing_plus);
		mBtnCircle = (Button) mContentLayout.findViewById(R.id.btn_circle);
		mBtnWindType = (Button) mContentLayout.findViewById(R.id.btn_windtype);

		mBtnPower.setOnClickListener(getButtonClickListener());
		mBtnSpeedMinus.setOnClickListener(getButtonClickListener());
		mBtnSpeedPlus.setOnClickListener(getButtonClickListener());
		mBtnTimeMinus.setOnClickListener(getButtonClickListener());
		mBtnTimePlus.setOnClickListener(getButtonClickListener());
		mBtnCircle.setOnClickListener(getButtonClickListener());
		mBtnWindType.setOnClickListener(getButtonClickListener());

		mBtnPower.setOnLongClickListener(getButtonLongClickListener(false));
		mBtnSpeedMinus.setOnLongClickListener(getButtonLongClickListener(false));
		mBtnSpeedPlus.setOnLongClickListener(getButtonLongClickListener(false));
		mBtnTimeMinus.setOnLongClickListener(getButtonLongClickListener(false));
		mBtnTimePlus.setOnLongClickListener(getButtonLongClickListener(false));
		mBtnCircle.setOnLongClickListener(getButtonLongClickListener(false));
		mBtnWindType.setOnLongClickListener(getButtonLongClickListener(false));
	}

	/**
	 * Splits the selected device's keys into custom keys, which are returned for the grid, and
	 * fixed keys, which become tags of the current layout's buttons. It returns null when no
	 * device is selected, and initAndHandleProcessedMsgData takes null as the signal to hide the
	 * content.
	 */
	@Override
	protected Object processDataForHandlerMsg(
			InfraredDevice currentSelectedDevice) {
		
		List<InfraredDevKey> customKeys = null;

		if (currentSelectedDevice == null) {
			return customKeys;
		}

		// Both key tables are queried whatever the layout, but the new-key list is read only by
		// the activity_fannew branch below.
		mNewInfraredDevKeys = mService.selectNewInfraredDevKeyByDevID(currentSelectedDevice.getDeviceID());
		List<InfraredDevKey> keys = mService.selectInfraredDevKeysByDevID(currentSelectedDevice
				.getDeviceID());

		customKeys = new ArrayList<InfraredDevKey>();
		
		for (int i = 0; i < keys.size(); i++) {
			InfraredDevKey key = keys.get(i);
			// Status 0 marks a custom key, and such keys are collected under either layout. For
			// example, statuses 0, 1, 0 give a two-key list, and only the middle key is checked
			// against the button names.
			if (key.getStatus() == 0) {
				customKeys.add(key);
			} else {
				// In activity_fan, a non-custom key is compared in button order with the default
				// names returned for argument 5, the same argument initNavigationInfraredDevices
				// uses for its device query. The first match sets the tag, and a key that matches
				// no name is dropped.
				if(layoutID == R.layout.activity_fan)
				{
					final String keyName = key.getKeyName();
					final String[] defaultKeyNames = InfraredDevKey
						.getDefaultInfraredDevKeys(getActivity(), 5);
					if (defaultKeyNames[0].equals(keyName)) {
						mBtnPower.setTag(key);						
					} else if (defaultKeyNames[1].equals(keyName)) {
						mBtnSpeedMinus.setTag(key);
					} else if (defaultKeyNames[2].equals(keyName)) {
						mBtnSpeedPlus.setTag(key);
					} else if (defaultKeyNames[3].equals(keyName)) {
						mBtnTimeMinus.setTag(key);
					} else if (defaultKeyNames[4].equals(keyName)) {
						mBtnTimePlus.setTag(key);
					} else if (defaultKeyNames[5].equals(keyName)) {
						mBtnCircle.setTag(key);
					} else if (defaultKeyNames[6].equals(keyName)) {
						mBtnWindType.setTag(key);
					}
				}
			}
		}
				if(layoutID == R.layout.activity_fannew)
				{
					// new_fan_keys must have 22 entries in button order. This loop runs once, after
					// the old key table has been scanned, and tags every button whose key name
					// matches.
					final String[] newFanKey = getActivity().getResources().getStringArray(R.array.new_fan_keys);					
					// If two keys share a name, the later one wins, because each match overwrites
					// the button's tag. A button that no key matches keeps whatever tag it had
					// before.
					for(int k = 0; k< mNewInfraredDevKeys.size();k++)
					{
						NewInfraredKey newkey = mNewInfraredDevKeys.get(k);
						String keyName = newkey.getKeyName();
						if(newFanKey[0].equals(keyName))
						{
							btnPower.setTag(newkey);
						}
						else if(newFanKey[1].equals(keyName))
						{
							btnSpeed.setTag(newkey);
						}
						else if(newFanKey[2].equals(keyName))
						{
							btnShake.setTag(newkey);
						}
						else if(newFanKey[3].equals(keyName))
						{
							btnModel.setTag(newkey);
						}
						else if(newFanKey[4].equals(keyName))
						{
							btnTiming.setTag(newkey);
						}
						else if(newFanKey[5].equals(keyName))
						{
							btnLight.setTag(newkey);
						}
						else if(newFanKey[6].equals(keyName))
						{
							btnAnion.setTag(newkey);
						}
						else if(newFanKey[7].equals(keyName))
						{
							btnOne.setTag(newkey);
						}
						else if(newFanKey[8].equals(keyName))
						{
							btnTwo.setTag(newkey);
						}
						else if(newFanKey[9].equals(keyName))
						{
							btnThree.setTag(newkey);
						}
						else if(newFanKey[10].equals(keyName))
						{
							btnFour.setTag(newkey);
						}
						else if(newFanKey[11].equals(keyName))
						{
							btnFive.setTag(newkey);
						}
						else if(newFanKey[12].equals(keyName))
						{
							btnSix.setTag(newkey);
						}
						else if(newFanKey[13].equals(keyName))
						{
							btnSeven.setTag(newkey);
						}
						else if(newFanKey[14].equals(keyName))
						{
							btnEight.setTag(newkey);
						}
						else if(newFanKey[15].equals(keyName))
						{
							btnNine.setTag(newkey);
						}
						else if(newFanKey[16].equals(keyName))
						{
							btnSleep.setTag(newkey);
						}
						else if(newFanKey[17].equals(keyName))
						{
							btnCooling.setTag(newkey);
						}
						else if(newFanKey[18].equals(keyName))
						{
							btnAVol.setTag(newkey);
						}
						else if(newFanKey[19].equals(keyName))
						{
							btnLow.setTag(newkey);
						}
						else if(newFanKey[20].equals(keyName))
						{
							btnMid.setTag(newkey);
						}
						else if(newFanKey[21].equals(keyName))
						{
							btnHigh.setTag(newkey);
						}
					}
				}				

		// The custom list is returned under activity_fannew as well, where no grid is filled from
		// it. An empty but non-null list still makes the content visible.
		return customKeys;
	}

	/**
	 * The cast expects null or a List<InfraredDevKey>, the shape processDataForHandlerMsg returns.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void initAndHandleProcessedMsgData(Object msgObj) {
		List<InfraredDevKey> customKeys = (List<InfraredDevKey>) msgObj;
		if (customKeys != null) {
			mContentLayout.setVisibility(View.VISIBLE);
			final InfraredDevKeyListAdapter adapter = new InfraredDevKeyListAdapter(
					getActivity(), customKeys, getButtonClickListener(),
					getButtonLongClickListener(false));

			if (layoutID == R.layout.activity_fan) {
				// The grid is looked up again because initCenterPaneFragment may have re-inflated
				// the layout since onCreateView stored it.
				mCustomBtnsGridView = (GridView) mContentLayout
						.findViewById(R.id.custom_btns_gridview);
				final LinearLayout.LayoutParams customLP = (LinearLayout.LayoutParams) mCustomBtnsGridView
						.getLayoutParams();
				// The height comes from the number of custom keys and six columns. It is set on
				// the grid's existing LayoutParams object before the adapter is attached.
				customLP.height = calculateGridViewHeight(customKeys.size(), DEFAULT_BTNS_COUNT_PER_ROW);
				mCustomBtnsGridView.setAdapter(adapter);
			}
		} else {
			// mContentLayout stays unset until onCreateView has inflated a layout.
			if (mContentLayout != null) {
				mContentLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected List<InfraredDevice> initNavigationInfraredDevices() {
		// A navigation list that has already been supplied is reused; otherwise devices are
		// queried with argument 5.
		return getNavigationInfraredDevices() == null ? mService
				.selectInfraredDevices(5) : getNavigationInfraredDevices();
	}

	@Override
	protected void initCenterPaneFragment(InfraredDevice currentSelectedDevice) {		
		
		// A connect type of 3 selects activity_fannew and any other value selects activity_fan.
		// layoutID is updated first so that later data handling branches on the new layout.
		if(currentSelectedDevice.getConnectType() == 3)
		{
			layoutID = R.layout.activity_fannew;
		}
		else
		{
			layoutID = R.layout.activity_fan;			
		}
		// inflate appends to the container, so the old children are cleared first. Otherwise both
		// layouts would be shown, and findViewById could return the old buttons, which share the
		// same ids.
		centerLayout.removeAllViews();
		mContentLayout = LayoutInflater.from(getActivity()).inflate(layoutID,centerLayout);
		// Binding uses the same test as the layout choice, so the bound fields always match
		// layoutID.
		if(currentSelectedDevice.getConnectType() == 3)
		{
			initnew();
		}
		else
		{
			init();	
		}
	}
}
