/*
 * Drives a wired central air conditioner from one of two panels, picked by the "layoutId" argument
 * or by the device's connect type. The key-based panel (layoytId 1) loads the device's stored key
 * list, maps the temperature bar onto key positions and sends the chosen key through WiredKeyTask.
 * The parameter panel (layoytId 2) edits one shared WiredDeviceConfig (temperature, mode, wind
 * direction, wind speed, switch status); NewAirTask stores it locally and sends it, and
 * NewAirQueryTAsk2 reads the unit's state back and redraws. processDataForHandlerMsg fills fields
 * that initAndHandleProcessedMsgData later reads, and the cycling buttons keep their position in
 * static counters shared by every instance.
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
import android.widget.ImageView;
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
 * Holds references to the widgets of whichever panel is inflated. Widgets that belong only to the
 * other panel stay null, so code that touches them must be gated on layoytId or on the current
 * layout.
 */
public class CentralAirConditioningFragment extends WiredDevBaseFragment {
    /**
     * The key-based panel's bar runs from 1 to 15, and progress p stands for temperature p + 15.
     * Progress 7 is 22 degrees and progress 15 is 30; progress 0 is pulled back up to 1 by the
     * listener.
     */
    private final static int SEEKBAR_MAX_PROGRESS = 15;
    private final static int SEEKBAR_PROGRESS_INCREMENT = 1;

    /**
     * Positions in mAllKey that hold temperature keys. Index 0 is the open key and index 1 the
     * close key, as initAndHandleProcessedMsgData tags them, so temperature t sits at t - 16 + 2.
     * For example 16 is index 2 and 30 is index 16, so the full range needs at least 17 keys.
     */
    private final static int TEMPERATURE_KEY_START_INDEX = 2;
    private final static int TEMPERATURE_KEY_END_INDEX = 16;

    /**
     * Values for a config built when none is stored for the device. Switch status 2 is read as
     * closed: the key-based panel shows the closed text and the parameter panel hides the
     * temperature.
     */
    private final static int DEFAULT_TEMPERATURE = 22;
    private final static int DEFAULT_SWITCH_STATUS = 2;

    private TextView mTVDirect;
    private TextView mTVSpeed;
    private TextView mTVModelAuto;
    private TextView mTVModelCool;
    private TextView mTVModelDrying;
    private TextView mTVModelWind;
    private TextView mTVModelWarm;
    private RelativeLayout relativeLayout;

    private TextView mTvTemperature;
    private TextView mTvSwitchStatus;

    private LinearLayout centerLayout;
    private Button mBtnOpen;
    private Button mBtnClose;

    /**
     * Filled only on the key-based path. It stays null for the parameter panel, and an empty list
     * makes initAndHandleProcessedMsgData hide the panel.
     */
    private List<WiredDevKey> mAllKey;
    /**
     * Styled status texts built once in initAir and swapped into mTvSwitchStatus whenever the
     * switch status changes.
     */
    private Spanned mStrOpen;
    private Spanned mStrClose;
    private LinearLayout lly_winddirect1;
    private LinearLayout lly_winddirect2;

    private LinearLayout Lly_windspeed;
    /**
     * Set to 1 for the key-based panel and 2 for the parameter panel. Both data methods branch on
     * it, so it must be set before they run; a value of 0 skips both branches.
     */
    private int layoytId;

    /**
     * The one config object that every control and both tasks read and write. NewAirQueryTAsk2 may
     * replace it from its background thread when a query returns a result.
     */
    private WiredDeviceConfig mCurrentConfig;

    private SeekBar mTemperatureSeekBar;
    private Button mBtnTemperatureMinus;
    private Button mBtnTemperaturePlus;
    private Button mBtnAuto;
    private Button mBtnHand;
    private Button mBtnModel;
    private Button mBtnPower;
    private Button mBtnSpeed;
    /**
     * Static, so their values outlive this fragment and carry over between devices. countNum
     * tracks the wind-direction cycle, modeCount the mode cycle and speedCount the wind-speed
     * cycle; countpower 0 means the next power press turns the unit off, and 1 means it turns it
     * on.
     */
    private static int countNum = 0;
    private static int count = 0;
    private static int modeCount = 0;
    private static int speedCount = 0;
    private static int countpower=1;
    private View mContentLayout;

    /**
     * The temperature range of the parameter panel, changed per subtype by setTempNum. It starts
     * at 16 to 30.
     */
    private int max_temp = 30;
    private int min_temp = 16;                   //最大，最小温度值
    private int default_temp = 22;

    /**
     * Derived from the range: 30 - 16 + 2 = 16 for the starting values. setTempNum recomputes it.
     */
    private int key_index = max_temp - min_temp + 2;    //最大温度对应key在list中的位置
    /**
     * With seekbar_min at 1, progress p maps to p + min_temp - 1. The default range gives
     * seekbar_max 15, so progress 1 is 16 and progress 15 is 30. The 5-to-60 range gives
     * seekbar_max 56, so progress 56 is 60.
     */
    private int seekbar_max = max_temp - min_temp + 1;
    private int seekbar_min = 1;                   //加1偏移

    /**
     * Fixed-range versions of the values above, read by initnewTemperatureSeekBar2 in place of the
     * per-subtype fields.
     */
    private static final int MAX_TEMPERATURE = 30;
    private static final int MIN_TEMPERATURE = 16;
    private static final int REAL_SEEKBAR_MAX_PROGRESS = 15;
    private static final int REAL_SEEKBAR_MIN_PROGRESS = 1;
    private ImageView mImageView;   //中央空调图片

    /**
     * Replaced in onCreateView by the "layoutId" argument and in initCenterPaneFragment by the
     * device's connect type.
     */
    private int layoutID=R.layout.activity_centralairconditioning;    //默认中央空调布局

    /**
     * Id of the last view clicked in NewAirBtnListener. saveNewConfig reads it to choose the
     * switch status. It starts at 0, so a save from the bar before any click counts as not-close,
     * and it keeps btn_close after a close press until another button is clicked.
     */
    private int viewId =0;

    /**
     * The arguments must hold an int under "layoutId". Bundle.getInt returns 0 for a missing key,
     * which matches neither layout, so neither init method runs and layoytId keeps its current
     * value.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentLayout = super.onCreateView(inflater, container, savedInstanceState);
        layoutID = getArguments().getInt("layoutId");

        centerLayout = (LinearLayout) parentLayout.findViewById(R.id.center_content_layout);
        // When inflate is given a non-null root it attaches the layout to that root and returns
        // the root, so mContentLayout is centerLayout itself. findViewById on it reaches the
        // inflated children, and hiding it hides the whole center pane.
        mContentLayout = LayoutInflater.from(getActivity()).inflate(layoutID, centerLayout);
        if(layoutID==R.layout.activity_centralairconditioning){
            initAir();
            layoytId=1;
        }
        if(layoutID==R.layout.activity_centernewairconditioner){
            initNewAir();
            layoytId=2;
        }
        doInit();
        return parentLayout;
    }

    /**
     * Finds every control of the parameter panel and gives them one shared click listener plus the
     * base long-click listener. It must run after mContentLayout is inflated, because each lookup
     * searches inside it.
     */
    private void initNewAir() {
        mTVDirect = (TextView) mContentLayout.findViewById(R.id.tv_wind_direction_img);
        mTVSpeed = (TextView) mContentLayout.findViewById(R.id.tv_wind_speed_img);
        mTVModelAuto = (TextView) mContentLayout.findViewById(R.id.air_mode_auto);
        mTVModelCool = (TextView) mContentLayout.findViewById(R.id.air_mode_cool);
        mTVModelDrying = (TextView) mContentLayout.findViewById(R.id.air_mode_drying);
        mTVModelWind = (TextView) mContentLayout.findViewById(R.id.air_mode_wind);
        mTVModelWarm = (TextView) mContentLayout.findViewById(R.id.air_mode_warm);
        relativeLayout = (RelativeLayout) mContentLayout.findViewById(R.id.search_centerAir);
        mBtnTemperatureMinus = (Button) mContentLayout.findViewById(R.id.btn_temperature_minus);
        mBtnTemperaturePlus = (Button) mContentLayout.findViewById(R.id.btn_temperature_plus);
        mBtnAuto = (Button) mContentLayout.findViewById(R.id.btn_auto);
        mBtnHand = (Button) mContentLayout.findViewById(R.id.btn_handle);
        mBtnModel = (Button) mContentLayout.findViewById(R.id.btn_model);
        mBtnPower = (Button) mContentLayout.findViewById(R.id.btn_power);
        mBtnSpeed = (Button) mContentLayout.findViewById(R.id.btn_wind_speed);
        mTvTemperature = (TextView) mContentLayout.findViewById(R.id.tv_temperature);//设置当前温度显示
        mTemperatureSeekBar = (SeekBar) mContentLayout.findViewById(R.id.temperature_seekbar);//设置操作条
        lly_winddirect1 = (LinearLayout) mContentLayout.findViewById(R.id.top_btns_layout2);
        lly_winddirect2 = (LinearLayout) mContentLayout.findViewById(R.id.layout_wind_direction);
        Lly_windspeed = (LinearLayout) mContentLayout.findViewById(R.id.layout_wind_speed);
        mImageView = (ImageView) mContentLayout.findViewById(R.id.imageView_activity_new_center_airconditioner);
        // The power button is made invisible, but it keeps its listeners. INVISIBLE still reserves
        // the button's space in the layout.
        mBtnPower.setVisibility(View.INVISIBLE);
        mBtnOpen = (Button) mContentLayout.findViewById(R.id.btn_open);
        mBtnClose = (Button) mContentLayout.findViewById(R.id.btn_close);
        // Tapping this area asks the unit for its current state. With no host only a toast
        // appears; otherwise the query passes device type 2 together with the device's id and
        // subtype, and its result redraws the panel.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Host host = getCurrentHost();
                WiredDevice wiredDevice = getCurrentWiredDevice();
                if (host == null) {
                    Toast.makeText(getActivity(), R.string.no_host_associated, Toast.LENGTH_SHORT).show();
                } else {
                    new NewAirQueryTAsk2(host, 2, wiredDevice.getDeviceID(), wiredDevice.getSubType()).execute();
                }
            }
        });
        // One listener instance serves all buttons and branches on the clicked view's id, so
        // adding a button means adding a case there.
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
        mBtnOpen.setOnClickListener(newbtnListener);
        mBtnClose.setOnClickListener(newbtnListener);
        mBtnOpen.setOnLongClickListener(getButtonLongClickListener());
        mBtnClose.setOnLongClickListener(getButtonLongClickListener());
    }

    /**
     * Wires the key-based panel. Both status texts put the shared label in white and the state in
     * green, separated by two non-breaking spaces. The click listener sends whatever key is later
     * stored as each button's tag.
     */
    private void initAir() {
        mBtnOpen = (Button) mContentLayout.findViewById(R.id.btn_open);
        mBtnClose = (Button) mContentLayout.findViewById(R.id.btn_close);
        mTvSwitchStatus = (TextView) mContentLayout.findViewById(R.id.tv_switch_status);
        mStrClose = Html.fromHtml("<font color='#FFFFFF'>" + getResources().getString(R.string.centralairconditioning_status)+"</font>&nbsp;&nbsp;<font color='#00ff00'>"
                + getResources().getString(R.string.centralairconditioning_status_closed)+"</font>");
        mStrOpen = Html.fromHtml("<font color='#FFFFFF'>"+ getResources().getString(R.string.centralairconditioning_status) +"</font>&nbsp;&nbsp;<font color='#00ff00'>"
                + getResources().getString(R.string.centralairconditioning_status_running)+"</font>");
        mTvTemperature = (TextView) mContentLayout.findViewById(R.id.tv_temperature);
        mTemperatureSeekBar = (SeekBar) mContentLayout.findViewById(R.id.temperature_seekbar);
        mBtnTemperatureMinus = (Button) mContentLayout.findViewById(R.id.btn_temperature_minus);
        mBtnTemperaturePlus = (Button) mContentLayout.findViewById(R.id.btn_temperature_plus);
        AirConditionerBtnListener btnListener = new AirConditionerBtnListener();
        mBtnTemperatureMinus.setOnClickListener(btnListener);
        mBtnTemperaturePlus.setOnClickListener(btnListener);
        mBtnOpen.setOnClickListener(btnListener);
        mBtnClose.setOnClickListener(btnListener);

        // Long clicks go to the base class's listener, while the short clicks above go to
        // AirConditionerBtnListener.
        mBtnTemperatureMinus.setOnLongClickListener(getButtonLongClickListener());
        mBtnTemperaturePlus.setOnLongClickListener(getButtonLongClickListener());

        mBtnOpen.setOnLongClickListener(getButtonLongClickListener());
        mBtnClose.setOnLongClickListener(getButtonLongClickListener());
    }

    /**
     * Rebuilds the center pane when the selected device changes. Connect type 1 chooses the
     * key-based layout and 2 the parameter layout. Any other value keeps the previous layoutID and
     * layoytId, re-inflates that layout and calls neither init method, so its buttons get no
     * listeners.
     */
    @Override
    protected void initCenterPaneFragment(WiredDevice currentSelectedDevice) {
    	if(currentSelectedDevice.getConnectType()==1){//老的中央空调
    		layoutID=R.layout.activity_centralairconditioning;
    		layoytId=1;
    	}
    	if(currentSelectedDevice.getConnectType()==2){//新的中央空调
    		layoutID=R.layout.activity_centernewairconditioner;
    		layoytId=2;
    	}
        // The old panel is removed first, because inflating into centerLayout appends; without
        // this both panels would stack.
        centerLayout.removeAllViews();

        mContentLayout = LayoutInflater.from(getActivity()).inflate(layoutID, centerLayout);
        if(currentSelectedDevice.getConnectType()==1){//老的中央空调
            initAir();
        }
        if(currentSelectedDevice.getConnectType()==2){//新的中央空调
            initNewAir();
        }

    }
	/**
	 * Loads the stored config by the device's local id. When none is stored, it builds one with
	 * switch status 2, 22 degrees, and direction, speed and mode all 0. Either way the device is
	 * given the same object that mCurrentConfig points to, so later edits show through both.
	 */
	private void initCurrentConfig(WiredDevice currentWiredDevice) {
	        mCurrentConfig = mLocalService.selectWiredDeviceConfigByDevID(currentWiredDevice.getId());
	        if (mCurrentConfig == null) {
	            mCurrentConfig = new WiredDeviceConfig();
	            mCurrentConfig.setSwitchStatus(DEFAULT_SWITCH_STATUS);
	            mCurrentConfig.setTemperature(DEFAULT_TEMPERATURE);
	            mCurrentConfig.setDeviceID(currentWiredDevice.getId());
	            mCurrentConfig.setAirDirect(0);
	            mCurrentConfig.setAirSpeed(0);
	            mCurrentConfig.setAirModel(0);
	        }
	        currentWiredDevice.setWiredDeviceConfig(mCurrentConfig);
		
	}

    /**
     * Sets up the parameter panel's bar from seekbar_max and maps progress to temperature. It then
     * draws the speed, direction, mode and power indicators from mCurrentConfig and seeds the
     * static counters, so the next press of each button moves on from what is shown.
     */
    private void initNewTemperatureSeekBar() {
        mTemperatureSeekBar.setMax(seekbar_max);
        mTemperatureSeekBar.setKeyProgressIncrement(SEEKBAR_PROGRESS_INCREMENT);
        mTemperatureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is possible because a SeekBar starts at 0. Calling setProgress inside
                // the callback runs the listener again with progress 1, which writes min_temp once
                // more and refreshes the text.
                if ((progress < seekbar_min)) {
                    mTemperatureSeekBar.setProgress(seekbar_min);  //右偏移
                    mCurrentConfig.setTemperature(min_temp);
                } else if ((progress > seekbar_max)) {
                    mTemperatureSeekBar.setProgress(seekbar_max);
                    mCurrentConfig.setTemperature(max_temp);
                } else {
                    // Example: for the 16-to-30 range, progress 7 gives 7 + 16 - 1 = 22. For
                    // subtypes 7 and 15 (19 to 30), seekbar_max is 12 and progress 1 gives 19.
                    mCurrentConfig.setTemperature(progress + min_temp - 1);
                }
                mTvTemperature.setText(mCurrentConfig.getTemperature() + "℃ ");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The config is sent only when the finger lifts, so dragging across many steps
                // sends a single command.
                saveNewConfig();
            }
        });
        // The inverse mapping: 22 degrees with min_temp 16 gives progress 7. A stored temperature
        // below min_temp gives a negative value, which the bar clamps to 0; when that changes the
        // progress, the listener raises it to 1 and min_temp.
        mTemperatureSeekBar.setProgress(mCurrentConfig.getTemperature() - min_temp + 1);
        // Speeds 1 to 6 set speedCount to the same number, and speed 7 sets it to 0 so the next
        // press starts the cycle again. A speed of 0 matches no case and leaves both the icon and
        // speedCount as they were.
        switch (mCurrentConfig.getAirSpeed()) {
            case 1:
                mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_1);
                speedCount=1;
                break;
            case 2:
                mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_2);
                speedCount=2;
                break;
            case 3:
                mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_3);
                speedCount=3;
                break;
            case 4:
                mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_4);
                speedCount=4;
                break;
            case 5:
                mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_5);
                speedCount=5;
                break;
            case 6:
                mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_6);
                speedCount=6;
                break;
            case 7:
                mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_7);
                speedCount=0;
                break;
        }
        // Subtype 5 has only two direction states: 1 shows the dir_7 icon, and any other value
        // borrows the auto-mode icon. Other subtypes show dir_1 for both 0 and 1 and dir1 to dir5
        // for 2 to 6.
        if(5 == getCurrentWiredDevice().getSubType()){
            switch (mCurrentConfig.getAirDirect()) {
                case 1:
                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_7);
                    break;
                default:
                    mTVDirect.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                    break;
            }

        }else {
            switch (mCurrentConfig.getAirDirect()) {
                case 0:
                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_1);
                    break;
                case 1:
                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_1);
                    break;
                case 2:
                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir1);
                    break;
                case 3:
                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir2);
                    break;
                case 4:
                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir3);
                    break;
                case 5:
                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir4);
                    break;
                case 6:
                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir5);
                    break;
            }
        }
        
        // Highlights one of the five mode icons (the _2 drawable) and dims the rest. It sets
        // modeCount to the position the default cycle in NewAirBtnListener expects next; mode 5
        // sets it to 0, so the next press starts at mode 1. Mode 0 or 6 matches no case and
        // changes nothing.
        switch (mCurrentConfig.getAirModel()) {
            case 1:
                mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_2);
                mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                modeCount=1;
                break;
            case 2:
                mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_2);
                mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                modeCount=2;
                break;
            case 3:
            	
		            	mCurrentConfig.setAirModel(3);
		                mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
		                mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
		                mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_2);
		                mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
		                mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
		                modeCount = 3;
            	
                
                break;
            case 4:
                mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_2);
                mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                modeCount=4;
                break;
            case 5:
                mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_2);
                modeCount=0;
                break;
        }

        // Status 1 shows the temperature and sets countpower to 0, so the next power press turns
        // the unit off. Status 2 hides it and sets countpower to 1. Status 0, which the power
        // button writes, matches neither case and leaves both as they were.
        switch (mCurrentConfig.getSwitchStatus()) {
            case 1:
                mTvTemperature.setVisibility(View.VISIBLE);
                countpower=0;
                break;
            case 2:
                mTvTemperature.setVisibility(View.GONE);
                countpower=1;
                break;
        }
    }
    /**
     * Same sequence as initNewTemperatureSeekBar, but it uses the fixed 16-to-30 constants in
     * place of the per-subtype fields. For subtype 5 it shows dir_8 rather than the auto-mode icon
     * when the direction is not 1.
     */
    private void initnewTemperatureSeekBar2() {
        mTemperatureSeekBar.setMax(SEEKBAR_MAX_PROGRESS);
        mTemperatureSeekBar.setKeyProgressIncrement(SEEKBAR_PROGRESS_INCREMENT);
        mTemperatureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Progress 0 is pulled up to 1, which stands for MIN_TEMPERATURE. Inside the
                    // range, progress p maps to p + 16 - 1, so progress 15 is 30.
                    if ((progress < 1)) {
                    mTemperatureSeekBar.setProgress(REAL_SEEKBAR_MIN_PROGRESS);  //右偏移
                    mCurrentConfig.setTemperature(MIN_TEMPERATURE);
                } else if ((progress > REAL_SEEKBAR_MAX_PROGRESS)) {
                    mTemperatureSeekBar.setProgress(REAL_SEEKBAR_MAX_PROGRESS);
                    mCurrentConfig.setTemperature(MAX_TEMPERATURE);
                } else {
                    mCurrentConfig.setTemperature(progress + MIN_TEMPERATURE -REAL_SEEKBAR_MIN_PROGRESS);
                }
                mTvTemperature.setText(mCurrentConfig.getTemperature() + "℃ ");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                saveNewConfig();
            }
        });
        // The inverse mapping over the fixed range: 22 degrees gives progress 7.
        mTemperatureSeekBar.setProgress(mCurrentConfig.getTemperature() - MIN_TEMPERATURE + 1);
        switch (mCurrentConfig.getAirSpeed()) {
            case 1:
                mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_1);
                speedCount=1;
                break;
            case 2:
                mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_2);
                speedCount=2;
                break;
            case 3:
                mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_3);
                speedCount=3;
                break;
            case 4:
                mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_4);
                speedCount=4;
                break;
            case 5:
                mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_5);
                speedCount=5;
                break;
            case 6:
                mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_6);
                speedCount=6;
                break;
            case 7:
                mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_7);
                speedCount=0;
                break;
        }
        // Unlike initNewTemperatureSeekBar, a subtype 5 direction other than 1 shows dir_8 here.
        if(5 == getCurrentWiredDevice().getSubType()){
            switch (mCurrentConfig.getAirDirect()) {
                case 1:
                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_7);
                    break;
                default:
                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_8);
                    break;
            }

        }else {
            switch (mCurrentConfig.getAirDirect()) {
                case 0:
                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_1);
                    break;
                case 1:
                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_1);
                    break;
                case 2:
                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir1);
                    break;
                case 3:
                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir2);
                    break;
                case 4:
                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir3);
                    break;
                case 5:
                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir4);
                    break;
                case 6:
                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir5);
                    break;
            }
        }

        switch (mCurrentConfig.getAirModel()) {
            case 1:
                mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_2);
                mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                modeCount=1;
                break;
            case 2:
                mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_2);
                mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                modeCount=2;
                break;
            case 3:
            	
		            	mCurrentConfig.setAirModel(3);
		                mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
		                mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1); 
		                mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_2);
		                mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
		                mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
		                modeCount = 3;
            	
                
                break;
            case 4:
                mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_2);
                mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                modeCount=4;
                break;
            case 5:
                mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_2);
                modeCount=0;
                break;
        }

        switch (mCurrentConfig.getSwitchStatus()) {
            case 1:
                mTvTemperature.setVisibility(View.VISIBLE);
                countpower=0;
                break;
            case 2:
                mTvTemperature.setVisibility(View.GONE);
                countpower=1;
                break;
        }
    }
    //温度条
    private void initTemperatureSeekBar() {
        // Bar for the key-based panel with a fixed 1-to-15 range. Moving it only rewrites the
        // temperature and its label. Releasing it marks the unit running, stores the config and
        // sends the key for the chosen temperature.
        mTemperatureSeekBar.setMax(SEEKBAR_MAX_PROGRESS);
        mTemperatureSeekBar.setKeyProgressIncrement(SEEKBAR_PROGRESS_INCREMENT);
        mTemperatureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 is forced back to 1, which stands for 16 degrees. In between,
                // progress p maps to p + 15.
                if ((progress < 1)) {
                    mTemperatureSeekBar.setProgress(1);
                    mCurrentConfig.setTemperature(16);
                } else if ((progress > SEEKBAR_MAX_PROGRESS)) {
                    mTemperatureSeekBar.setProgress(SEEKBAR_MAX_PROGRESS);
                    mCurrentConfig.setTemperature(30);
                } else {
                    mCurrentConfig.setTemperature(progress + 16 - 1);
                }
                mTvTemperature.setText(mCurrentConfig.getTemperature() + "℃ ");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The status is set to running and shown before saveConfig, so the stored config
                // agrees with the key about to be sent.
                mCurrentConfig.setSwitchStatus(1);
                mTvSwitchStatus.setText(mStrOpen);
                saveConfig();
                // Example: releasing at 22 degrees sends mAllKey.get(22 - 16 + 2), which is index
                // 8. Because index 0 is open and index 1 is close, the list must hold at least 17
                // entries to cover 30 degrees.
                doAction(mAllKey.get(mCurrentConfig.getTemperature() - 16 + TEMPERATURE_KEY_START_INDEX));
            }
        });
        // A config whose id is -1 (not yet stored) always starts at progress 7, which is 22
        // degrees, whatever temperature it holds. The listener then writes 22 into it when the
        // progress changes.
        if (mCurrentConfig.getId() == -1) {
            mTemperatureSeekBar.setProgress(22 - 16 + 1);
        } else {
            mTemperatureSeekBar.setProgress(mCurrentConfig.getTemperature() - 16 + 1);
        }

        // Only status 2 counts as closed here; any other value shows the running text.
        if (mCurrentConfig.getSwitchStatus() == 2) {
            mTvSwitchStatus.setText(mStrClose);
        } else {
            mTvSwitchStatus.setText(mStrOpen);
        }
    }

    /**
     * Tags the minus and plus buttons with the keys for one degree below and one degree above the
     * current temperature, kept between indices 2 and 16. At 22 degrees minus gets index 7 (21)
     * and plus gets index 9 (23). At 16, minus would be index 1 (the close key) and is raised to
     * 2; at 30, plus would be 17 and is lowered to 16.
     */
    private void setCurrentTemperatureBtnTag() {
        int minusTagPostion = mCurrentConfig.getTemperature() - 16 + TEMPERATURE_KEY_START_INDEX - 1;
        if (minusTagPostion < TEMPERATURE_KEY_START_INDEX) {
            minusTagPostion = TEMPERATURE_KEY_START_INDEX;
        }
        mBtnTemperatureMinus.setTag(mAllKey.get(minusTagPostion));

        int plusTagPostion = mCurrentConfig.getTemperature() - 16 + TEMPERATURE_KEY_START_INDEX + 1;
        if (plusTagPostion > TEMPERATURE_KEY_END_INDEX) {
            plusTagPostion = TEMPERATURE_KEY_END_INDEX;
        }
        mBtnTemperaturePlus.setTag(mAllKey.get(plusTagPostion));
    }

    //中央空调命令
    private void saveNewConfig() {
        // Sends the whole config for the parameter panel. The switch status comes only from
        // viewId: btn_close writes status 2 and hides the temperature, and anything else writes 1
        // and shows it. The send runs in NewAirTask with device type 2; with no host, only a toast
        // appears.
        Host host = getCurrentHost();
        WiredDevice wiredDevice = getCurrentWiredDevice();
        if (host == null) {
            Toast.makeText(getActivity(), R.string.no_host_associated, Toast.LENGTH_SHORT).show();
        } else {
            // Because viewId keeps the last button clicked, a bar release after a close press
            // still sends status 2.
            if(viewId != R.id.btn_close ){
                mTvTemperature.setVisibility(View.VISIBLE);
                mCurrentConfig.setSwitchStatus(1);
            }else{
                mTvTemperature.setVisibility(View.INVISIBLE);
                mCurrentConfig.setSwitchStatus(2);
            }

            new NewAirTask(host, 2, wiredDevice.getDeviceID(), mCurrentConfig, wiredDevice.getSubType()).execute();

        }
    }

    /**
     * Stores the key-based panel's config on the calling thread. An id of -1 is inserted as new,
     * and any other id is updated by device id.
     */
    private void saveConfig() {
        if (mCurrentConfig.getId() == -1) {
            mLocalService.addWiredDeviceConfig(mCurrentConfig);
        } else {
            mLocalService.updateWiredDeviceConfigByDevID(mCurrentConfig);
        }
    }

    /**
     * Returns null every time; its results are left in fields for initAndHandleProcessedMsgData.
     * The key-based path loads keys and config, and a null device leaves an empty key list, which
     * hides the panel. The parameter path adapts the panel to the subtype, loads the config, and
     * starts a query when the current device has an id but no stored config.
     */
    @Override
    protected Object processDataForHandlerMsg(WiredDevice currentSelectedDevice) {
        if (layoytId == 1) {
            if (currentSelectedDevice != null) {
                mAllKey = mLocalService.selectWiredDevKeysByDevID(currentSelectedDevice.getId());
                initCurrentConfig(currentSelectedDevice);
            } else {
                mAllKey = new ArrayList<>();
            }
        }else if(layoytId == 2){
            WiredDevice tempDevice = currentSelectedDevice;
                if (tempDevice != null) {
                    int subtype=tempDevice.getSubType();
                // Sets each subtype's temperature range and hides the controls it lacks. Most use
                // 16 to 30; 7 and 15 use 19 to 30, 14 uses 18 to 30, 11 uses 5 to 60 and 12 uses 5
                // to 35. Unlisted subtypes keep the range from the previous call.
                switch (subtype)
                {
                    case 4:
                        setTempNum(16,30);//设置温度
                        lly_winddirect1.setVisibility(View.INVISIBLE);
                        lly_winddirect2.setVisibility(View.INVISIBLE);
                        mTVModelAuto.setVisibility(View.INVISIBLE);
                        mTVModelDrying.setVisibility(View.INVISIBLE);
                        mTVModelWind.setVisibility(View.INVISIBLE);
                        break;
                    // Resets the mode cycle and relabels the two direction buttons. For this
                    // subtype btn_auto writes direction 1 and btn_handle writes direction 0.
                    case 5:
                        setTempNum(16,30);
                        modeCount=0;
                        mBtnAuto.setText("摆动");
                        mBtnHand.setText("停止");
                        break;
                    case 6:
                        setTempNum(16,30);
                        break;
                    case 7:
                        setTempNum(19,30);
                        lly_winddirect1.setVisibility(View.INVISIBLE);
                        lly_winddirect2.setVisibility(View.INVISIBLE);
                        mTVModelAuto.setVisibility(View.INVISIBLE);
                        break;
                    case 8:
                        setTempNum(16,30);
                        break;
                    case 9:
                        setTempNum(16,30);
                        break;
                    case 10:
                        setTempNum(16,30);
                        lly_winddirect1.setVisibility(View.INVISIBLE);
                        lly_winddirect2.setVisibility(View.INVISIBLE);
                        break;
                    // Hides everything but cool and warm and relabels the mode and speed buttons.
                    // For this subtype btn_model always writes mode 2 and btn_wind_speed writes
                    // mode 5, so the two buttons become a direct choice between the two modes.
                    case 11:
                        setTempNum(5,60);
                        lly_winddirect1.setVisibility(View.INVISIBLE);
                        lly_winddirect2.setVisibility(View.INVISIBLE);
                        mTVModelAuto.setVisibility(View.INVISIBLE);
                        mTVModelDrying.setVisibility(View.INVISIBLE);
                        mTVModelWind.setVisibility(View.INVISIBLE);
                        Lly_windspeed.setVisibility(View.INVISIBLE);
                        mBtnModel.setText("制冷");
                        mBtnSpeed.setText("制暖");
                        break;
                    case 12:
                        setTempNum(5,35);
                        lly_winddirect1.setVisibility(View.INVISIBLE);
                        lly_winddirect2.setVisibility(View.INVISIBLE);
                        mTVModelAuto.setVisibility(View.INVISIBLE);
                        mTVModelDrying.setVisibility(View.INVISIBLE);
                        break;
                    case 13:
                        setTempNum(16,30);
                        mBtnHand.setText("中");
                        break;
                    case 14:
                        setTempNum(18,30);
                        lly_winddirect1.setVisibility(View.INVISIBLE);
                        lly_winddirect2.setVisibility(View.INVISIBLE);
                        break;
                    case 15:
                        setTempNum(19,30);
                        lly_winddirect1.setVisibility(View.INVISIBLE);
                        lly_winddirect2.setVisibility(View.INVISIBLE);
                        break;
                    case 16:
                        setTempNum(16,30);
                        mBtnHand.setText("中上");
                        break;
                    default:
                        break;
                }
            }

            // A null device leaves mCurrentConfig null, and initAndHandleProcessedMsgData then
            // skips building the parameter panel.
            if (currentSelectedDevice != null) {
                initCurrentConfig(currentSelectedDevice);
            } else {
                mCurrentConfig = null;
            }
            Host host = getCurrentHost();
            WiredDevice wiredDevice = getCurrentWiredDevice();
            // A device id of "-1" means no hardware id is set, and doAction uses the same test.
            // When a config is stored it replaces the one loaded above; when none is stored, the
            // query's onPostExecute saves the reply and redraws the panel.
            if(host != null && wiredDevice != null && !"-1".equals(wiredDevice.getDeviceID())){
            	 WiredDeviceConfig mConfig = mLocalService.selectWiredDeviceConfigByDevID(wiredDevice.getId());
                 if(mConfig != null){
                     mCurrentConfig = mConfig;
                 }else {
                     new NewAirQueryTAsk2(host, 2,wiredDevice.getDeviceID(),wiredDevice.getSubType()).execute();
                 }
            }
           

        }
        return null;
    }

    /**
     * Builds the panel from the fields filled in processDataForHandlerMsg. On the key-based path
     * an empty or null key list hides the pane, because mContentLayout is the center container
     * itself.
     */
    @Override
    protected void initAndHandleProcessedMsgData(Object msgObj) {
        if (layoytId == 1) {
            if (mAllKey == null || mAllKey.size() == 0) {
                if (mContentLayout != null) {
                    mContentLayout.setVisibility(View.GONE);
                }
            } else {
                if (mContentLayout != null) {
                    mContentLayout.setVisibility(View.VISIBLE);
                }
                // The bar is set up before the buttons are tagged, because its first setProgress
                // may rewrite the temperature through the listener, and the tags must match that
                // value.
                initTemperatureSeekBar();
                // Open and close send the keys at positions 0 and 1 of the list.
                mBtnOpen.setTag(mAllKey.get(0));
                mBtnClose.setTag(mAllKey.get(1));
                setCurrentTemperatureBtnTag();
            }
        }
        // Both conditions are needed: the parameter panel is built only when a config exists to
        // draw from.
        if (layoytId == 2 && mCurrentConfig != null) {
            initNewTemperatureSeekBar();
        }

    }

    /**
     * Every button first updates the stored state and then sends the key in its own tag. For minus
     * and plus, setProgress runs the bar listener right away and changes the temperature; the tag,
     * set earlier for one step away, then names the key for that new temperature.
     */
    private class AirConditionerBtnListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The position is read once before the switch, so the step limits are checked against
            // where the bar was when the button was clicked.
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
                    // At progress 1 the bar does not move, but the tagged key, already lowered to
                    // index 2 (16 degrees), is still sent.
                    if (progress > 1) {
                        mTemperatureSeekBar.setProgress(progress - 1);
                    }
                    saveConfig();
                    break;
                case R.id.btn_temperature_plus:
                    mCurrentConfig.setSwitchStatus(1);
                    mTvSwitchStatus.setText(mStrOpen);
                    if (progress < SEEKBAR_MAX_PROGRESS) {
                        mTemperatureSeekBar.setProgress(progress + 1);
                    }
                    saveConfig();
                    break;
            }
            // The tag is a WiredDevKey set by initAndHandleProcessedMsgData or
            // setCurrentTemperatureBtnTag; the open and close buttons keep the keys at index 0 and
            // 1.
            WiredDevKey key = (WiredDevKey) v.getTag();
            doAction(key);
        }
    }

    @Override
    protected List<WiredDevice> initNavigationWiredDevices() {
        // A list supplied by the base class wins. Otherwise devices are read from the local store
        // with 12 as the argument.
        return getNavigationInfraredDevices() == null ? mLocalService.selectWiredDevices(12) : getNavigationInfraredDevices();
    }

    /**
     * Retags the minus and plus buttons first, so the next step starts from the temperature just
     * chosen; this happens even when no key is sent. Then it checks for a host and a real device
     * id, and sends the key through WiredKeyTask with false.
     */
    private void doAction(WiredDevKey key) {
        setCurrentTemperatureBtnTag();
        Host host = getCurrentHost();
        if (host == null) {
            Toast.makeText(getActivity(), R.string.no_host_associated, Toast.LENGTH_SHORT).show();
        } else if (getCurrentWiredDevice() == null || "-1".equals(getCurrentWiredDevice().getDeviceID())) {
            Toast.makeText(getActivity(), R.string.no_dev_id_associated, Toast.LENGTH_SHORT).show();
        } else {
            new WiredKeyTask(host, false).execute(key);
        }
    }
//中央空调控制

    protected class NewAirTask extends AsyncTask<Boolean, Boolean, Boolean> {
        /**
         * Stores and sends a config off the UI thread. The progress dialog is shown before the
         * work starts and dismissed when it ends. The device id, device type, subtype and config
         * are captured when the task is created.
         */
        private String strDeviceId;
        private int deviceType;
        private Host host;
        private WiredDeviceConfig airConditionerConfig;
        private CommandOutputParam outputParam;
        private int subtype;

        NewAirTask(Host host, int deviceType, String strDeviceId, WiredDeviceConfig airConditionerConfig,int subtype) {
            this.host = host;
            this.deviceType = deviceType;
            this.strDeviceId = strDeviceId;
            this.airConditionerConfig = airConditionerConfig;
            this.subtype=subtype;
            // Each task gets its own output holder, so tasks running at the same time do not share
            // results.
            this.outputParam = new CommandOutputParam();
        }

        protected void onPreExecute() {
            // The connection type is set to -1 before each run, on the UI thread.
            outputParam.setConnectionType(-1);
            getProgressDialog().show();
        }

        /**
         * Saves the config locally before sending, so the local store is updated even when the
         * command fails. An IOException is printed and the result stays false.
         */
        protected Boolean doInBackground(Boolean... params) {
            boolean result = false;
            try {
            	// The config's id is set to the current device's local id. The lookup just after
            	// it uses that same id to choose between insert and update.
            	airConditionerConfig.setId(getCurrentWiredDevice().getId());
            	WiredDeviceConfig tempConfig = mLocalService.selectWiredDeviceConfigByDevID(getCurrentWiredDevice().getId());
               
                 if (tempConfig == null) {
                 	mLocalService.addWiredDeviceConfig(airConditionerConfig);
                 } else {
                 	mLocalService.updateWiredDeviceConfigByDevID(airConditionerConfig);
                 }

                // 5000 is passed through unchanged together with device type 2, the hardware id
                // and the subtype. The protocol service's boolean result is returned as it is.
                result = mProtocolService.execNewAirCommand2(host, 5000, deviceType, strDeviceId, airConditionerConfig, subtype,outputParam);
            
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }


        @Override
        protected void onPostExecute(Boolean b) {
            super.onPostExecute(b);
            // Only success gets a toast; a failure closes the dialog without a message.
            if (b) {
                Toast.makeText(getActivity(), "命令执行成功", Toast.LENGTH_SHORT).show();
            }
            getProgressDialog().dismiss();
        }
    }
    /**
     * Asks the unit for its state and, when the reply has a config, swaps it into mCurrentConfig.
     * That field is written from the background thread and read back on the UI thread in
     * onPostExecute.
     */
    protected class NewAirQueryTAsk2 extends AsyncTask<String, Integer, Integer> {
        private String strDeviceId;
        private int subtype;
        private int deviceType;
        private Host host;
        private CommandOutputParam outputParam;
        
        public NewAirQueryTAsk2(Host host, int type, String strDeviceId,int subtype) {
            this.host = host;
            this.deviceType = type;
            this.strDeviceId = strDeviceId;
            this.subtype=subtype;
            this.outputParam = new CommandOutputParam();
        }

        protected void onPreExecute() {
            outputParam.setConnectionType(-1);
            // The dialog is shown only when it is not already open, so this query can run
            // alongside a NewAirTask without opening a second one.
            if (!getProgressDialog().isShowing()) {
                getProgressDialog().show();
            }
        }

        protected Integer doInBackground(String... strs) {
            WiredDeviceConfig tempConfig = mProtocolService.execNewAirQueryCommand2(host, 5000, deviceType, strDeviceId, subtype,outputParam);
            // A null reply keeps the previous config, which onPostExecute then stores and redraws
            // as it stands.
            if (tempConfig != null) {
                mCurrentConfig = tempConfig;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
           super.onPostExecute(integer);
           // The config is stored first and the panel redrawn from it afterwards, so the widgets
           // match what was saved.
           changeDB(mCurrentConfig);
           initNewTemperatureSeekBar();
           if (getProgressDialog().isShowing()) {
               getProgressDialog().dismiss();
             }
        }
    }

    /**
     * Inserts or updates the config by its own device-id field, not the selected device's, so a
     * config returned by the query must already carry that id.
     */
    private void changeDB(WiredDeviceConfig temp) {
        WiredDeviceConfig config = temp;
        WiredDeviceConfig temp1 = mLocalService.selectWiredDeviceConfigByDevID(config.getDeviceID());
        if (temp1 == null) {
            mLocalService.addWiredDeviceConfig(config);

        } else {
            mLocalService.updateWiredDeviceConfigByDevID(config);
        }
    }

    /**
     * Changes only the fields; the bar picks up the new range the next time
     * initNewTemperatureSeekBar runs. The unit image is shown only for exactly 16 to 30. Example:
     * (5, 60) gives key_index 57 and seekbar_max 56, while seekbar_min stays 1.
     */
    public void setTempNum(int min,int max){
    	 if(max==30&&min==16){
             mImageView.setVisibility(View.VISIBLE);
         }else {
             mImageView.setVisibility(View.INVISIBLE);
         }
        this.max_temp = max;
        this.min_temp = min;
        this.key_index = max_temp - min_temp + 2;    //最大温度对应key在list中的位置
        this.seekbar_max = max_temp - min_temp + 1;

    }
    /**
     * Each click updates mCurrentConfig and the icons for the pressed button, then sends the whole
     * config through saveNewConfig. Cycling buttons move forward with the static counters that
     * initNewTemperatureSeekBar seeded.
     */
    private class NewAirBtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Recorded before anything else, because saveNewConfig reads it to choose the switch
            // status.
            viewId=v.getId();
            int progress = mTemperatureSeekBar.getProgress();
            switch (v.getId()) {
                // Open and close change nothing here; saveNewConfig sets status 1 or 2 from viewId
                // and sends it.
                case R.id.btn_open:
                    saveNewConfig();
                    break;
                case R.id.btn_close:
                    saveNewConfig();
                    break;
                case R.id.btn_temperature_minus:
                    // setProgress runs the bar listener at once on the UI thread, so the
                    // temperature is already updated when saveNewConfig sends it. At either end
                    // the bar does not move and nothing is sent.
                    if (progress > seekbar_min) {
                        mTemperatureSeekBar.setProgress(progress - 1);
                        saveNewConfig();
                    }
                    break;
                case R.id.btn_temperature_plus:
                    if (progress < seekbar_max) {
                        mTemperatureSeekBar.setProgress(progress + 1);
                        saveNewConfig();
                    }
                    break;
                case R.id.btn_model:
                    // Each subtype cycles through its own set of modes. Subtype 4 toggles with
                    // modeCount 2 used as a flag: from 0 it writes warm (5) and sets 2, and the
                    // next press writes cool (2) and sets 0.
                    switch (getCurrentWiredDevice().getSubType()){
                        case 4:
                            switch (modeCount) {
                                case 2:
                                    mCurrentConfig.setAirModel(2);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_2);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                                    modeCount = 0;
                                    break;
                                default:
                                    mCurrentConfig.setAirModel(5);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_2);
                                    modeCount = 2;
                                    break;
                            }
                            break;
                        case 7:
                            // Cycles cool, dry, wind, warm (modes 2, 3, 4, 5), skipping auto,
                            // whose icon is hidden for this subtype. Counts 0 and 1 both start at
                            // cool. Count 5 writes mode 6 with no icon highlighted.
                            switch (modeCount) {
                                case 0:
                                    mCurrentConfig.setAirModel(2);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_2);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                                    modeCount = 2;
                                    break;
                                case 1:
                                    mCurrentConfig.setAirModel(2);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_2);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                                    modeCount = 2;
                                    break;
                                case 2:
                                    mCurrentConfig.setAirModel(3);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_2);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                                    modeCount = 3;
                                    break;
                                case 3:
                                    mCurrentConfig.setAirModel(4);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_2);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                                    modeCount = 4;
                                    break;
                                case 4:
                                    mCurrentConfig.setAirModel(5);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_2);
                                    modeCount = 0;
                                    break;
                                case 5:
                                    mCurrentConfig.setAirModel(6);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                                    modeCount = 0;
                                    break;
                            }
                            break;
                        case 11:
                            // Always writes cool; the relabeled speed button writes warm for this
                            // subtype.
                            mCurrentConfig.setAirModel(2);
                            mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_2);
                            mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                            break;
                        case 12:
                            // Cycles cool, wind, warm (2, 4, 5), skipping the auto and drying
                            // icons hidden for this subtype. After cool the count is set to 3, so
                            // the next press lands in the shared 2/3 branch.
                            switch (modeCount) {
                                case 0:
                                    mCurrentConfig.setAirModel(2);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_2);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                                    modeCount = 3;
                                    break;
                                case 1:
                                    mCurrentConfig.setAirModel(2);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_2);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                                    modeCount = 3;
                                    break;
                                case 2:
                                case 3:
                                    mCurrentConfig.setAirModel(4);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_2);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                                    modeCount = 4;
                                    break;
                                case 4:
                                    mCurrentConfig.setAirModel(5);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_2);
                                    modeCount = 0;
                                    break;
                            }
                            break;

                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 13:
                        case 14:
                        case 15:
                        case 16:
                            // Full cycle 1 to 5, from auto through warm. Example from count 0:
                            // presses write 1, 2, 3, 4, 5, and the fifth sets the count back to 0.
                            switch (modeCount) {
                                case 0:
                                    mCurrentConfig.setAirModel(1);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_2);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                                    modeCount = 1;
                                    break;
                                case 1:
                                    mCurrentConfig.setAirModel(2);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_2);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                                    modeCount = 2;
                                    break;
                                case 2:
                                    mCurrentConfig.setAirModel(3);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_2);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                                    modeCount = 3;
                                    break;
                                case 3:
                                    mCurrentConfig.setAirModel(4);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_2);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                                    modeCount = 4;
                                    break;
                                case 4:
                                    mCurrentConfig.setAirModel(5);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_2);
                                    modeCount = 0;
                                    break;
                            }
                            break;
                        default:
                            // Same five-step cycle as the group above, reached by incrementing the
                            // counter instead of setting it.
                            switch (modeCount) {
                                case 0:
                                    mCurrentConfig.setAirModel(1);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_2);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                                    modeCount++;
                                    break;
                                case 1:
                                    mCurrentConfig.setAirModel(2);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_2);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                                    modeCount++;
                                    break;
                                case 2:
                                    mCurrentConfig.setAirModel(3);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_2);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                                    modeCount++;
                                    break;
                                case 3:
                                    mCurrentConfig.setAirModel(4);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_2);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_1);
                                    modeCount++;
                                    break;
                                case 4:
                                    mCurrentConfig.setAirModel(5);
                                    mTVModelAuto.setBackgroundResource(R.drawable.ic_air_mode_auto_1);
                                    mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                                    mTVModelDrying.setBackgroundResource(R.drawable.ic_air_mode_drying_1);
                                    mTVModelWind.setBackgroundResource(R.drawable.ic_air_mode_wind_1);
                                    mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_2);
                                    modeCount = 0;
                                    break;
                            }
                            break;
                    }
                    saveNewConfig();
                    break;


                case R.id.btn_power:
                	 // Alternates on countpower: 0 writes status 0, hides the temperature and sets
                	 // 1; 1 writes status 1, shows the temperature and sets 0.
                	 // initNewTemperatureSeekBar seeds countpower from the stored status.
                	 switch (countpower){
                         case 0:
                             mCurrentConfig.setSwitchStatus(0);
                             mTvTemperature.setVisibility(View.GONE);
                             countpower = 1;
                             break;
                         case 1:
                             mCurrentConfig.setSwitchStatus(1);
                             mTvTemperature.setVisibility(View.VISIBLE);
                             countpower = 0;
                             break;
                     }
                	 saveNewConfig();
                    break;
                case R.id.btn_handle:
                    // default is written first, but Java still checks every case label before
                    // using it, so the subtypes listed below take their own branches. Unlisted
                    // subtypes cycle directions 2 to 6 with countNum.
                    switch (getCurrentWiredDevice().getSubType()){
                        default:
                            switch (countNum){
                                case 0:
                                    mCurrentConfig.setAirDirect(2);
                                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir1);
                                    // Example: from countNum 0, five presses write directions 2,
                                    // 3, 4, 5 and 6, and the last one wraps the counter to 0.
                                    countNum++;
                                    break;
                                case 1:
                                    mCurrentConfig.setAirDirect(3);
                                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir2);
                                    countNum++;
                                    break;
                                case 2:
                                    mCurrentConfig.setAirDirect(4);
                                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir3);
                                    countNum++;
                                    break;
                                case 3:
                                    mCurrentConfig.setAirDirect(5);
                                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir4);
                                    countNum++;
                                    break;
                                case 4:
                                    mCurrentConfig.setAirDirect(6);
                                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir5);
                                    countNum=0;
                                    break;
                            }
                            break;
                        case 13:
                            mCurrentConfig.setAirDirect(3);
                            mTVDirect.setBackgroundResource(R.drawable.ic_air_dir2);
                            break;
                        case 16:
                            mCurrentConfig.setAirDirect(5);
                            mTVDirect.setBackgroundResource(R.drawable.ic_air_dir4);
                            break;
                        // Subtype 5 has only two direction states; this one writes 0 and shows
                        // dir_8, and btn_auto writes 1.
                        case 5:
                            mCurrentConfig.setAirDirect(0);
                            mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_8);
                            break;
                        // These subtypes have their direction controls hidden, so only the value 0
                        // is written and no icon is changed.
                        case 7:
                        case 10:
                        case 11:
                        case 12:
                        case 14:
                        case 15:
                            mCurrentConfig.setAirDirect(0);
                            break;
                        case 4:
                            mCurrentConfig.setAirDirect(0);
                            break;
                        case 6:
                        case 8:
                        case 9:
                            // The same 2-to-6 cycle, but an unexpected countNum restarts at
                            // direction 2 with the dir_1 icon and sets the counter to 1. The first
                            // step also clears any text on the direction view.
                            switch (countNum){
                                case 0:
                                    mCurrentConfig.setAirDirect(2);
                                    mTVDirect.setText("");
                                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir1);
                                    countNum++;
                                    break;
                                case 1:
                                    mCurrentConfig.setAirDirect(3);
                                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir2);
                                    countNum++;
                                    break;
                                case 2:
                                    mCurrentConfig.setAirDirect(4);
                                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir3);
                                    countNum++;
                                    break;
                                case 3:
                                    mCurrentConfig.setAirDirect(5);
                                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir4);
                                    countNum++;
                                    break;
                                case 4:
                                    mCurrentConfig.setAirDirect(6);
                                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir5);
                                    countNum = 0;
                                    break;
                                default:
                                    mCurrentConfig.setAirDirect(2);
                                    mTVDirect.setText("");
                                    mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_1);
                                    countNum = 1;
                                    break;
                            }
                            break;
                    }
                    saveNewConfig();
                    break;


                case R.id.btn_auto:
                    // Writes direction 1 and its icon for subtypes that have direction control,
                    // and 0 for those whose direction views are hidden. countNum is left
                    // unchanged, so the next btn_handle press continues the earlier cycle.
                    switch (getCurrentWiredDevice().getSubType()){
                        case 5:
                            mCurrentConfig.setAirDirect(1);
                            mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_7);
                            break;
                        case 6:
                        case 8:
                        case 9:
                        case 13:
                        case 16:
                            mCurrentConfig.setAirDirect(1);
                            mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_1);
                            break;
                        case 4:
                        case 12:
                        case 11:
                        case 10:
                        case 15:
                        case 7:
                        case 14:
                            mCurrentConfig.setAirDirect(0);
                            break;
                        default:
                            mCurrentConfig.setAirDirect(1);
                            mTVDirect.setBackgroundResource(R.drawable.ic_air_dir_1);
                            break;
                    }
                    saveNewConfig();
                    break;


                case R.id.btn_wind_speed:
                    switch (getCurrentWiredDevice().getSubType()){
                        case 5:
                        case 9:
                        case 13:
                        case 15:
                        case 4:
                        case 12:
                            // Cycles speeds 1 to 4. Any other count, such as 5 or 6 seeded from a
                            // stored speed, restarts at speed 1 with the count set to 1.
                            switch (speedCount) {
                                case 0:
                                    mCurrentConfig.setAirSpeed(1);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_1);
                                    speedCount++;
                                    break;
                                case 1:
                                    mCurrentConfig.setAirSpeed(2);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_2);
                                    speedCount++;
                                    break;
                                case 2:
                                    mCurrentConfig.setAirSpeed(3);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_3);
                                    speedCount++;
                                    break;
                                case 3:
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_4);
                                    mCurrentConfig.setAirSpeed(4);
                                    speedCount=0;
                                    break;
                                default:
                                    mCurrentConfig.setAirSpeed(1);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_1);
                                    speedCount=1;
                                    break;
                            }
                            break;
                        case 14:
                            // Toggles between speeds 2 and 4, using count 3 to mean that 2 was
                            // sent last.
                            switch (speedCount) {
                                case 0:
                                case 1:
                                    mCurrentConfig.setAirSpeed(2);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_2);
                                    speedCount = 3;
                                    break;
                                case 3:
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_4);
                                    mCurrentConfig.setAirSpeed(4);
                                    speedCount=1;
                                    break;
                                    default:
                                    mCurrentConfig.setAirSpeed(2);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_2);
                                    speedCount = 3;
                                    break;
                            }
                            break;
                        case 16:
                            // Cycles speeds 1, 2, 3, 4 and 7, and 7 wraps the counter to 0. The
                            // first two steps also clear the speed view's text.
                            switch (speedCount){
                                case 0:
                                    mCurrentConfig.setAirSpeed(1);
                                    mTVSpeed.setText("");
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_1);
                                    speedCount++;
                                    break;
                                case 1:
                                    mCurrentConfig.setAirSpeed(2);
                                    mTVSpeed.setText("");
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_2);
                                    speedCount=2;
                                    break;
                                case 2:
                                    mCurrentConfig.setAirSpeed(3);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_3);
                                    speedCount++;
                                    break;
                                case 3:
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_4);
                                    mCurrentConfig.setAirSpeed(4);
                                    speedCount++;
                                    break;
                                case 4:
                                    mCurrentConfig.setAirSpeed(7);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_7);
                                    speedCount = 0;
                                    break;
                                default:
                                    mCurrentConfig.setAirSpeed(1);
                                    mTVSpeed.setText("");
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_1);
                                    speedCount=1;
                                    break;
                            }
                            break;

                        case 10:
                            // Cycles speeds 1, 2, 3, 4, 5 and 7, and 7 wraps the counter to 0.
                            switch (speedCount){
                                case 0:
                                    mCurrentConfig.setAirSpeed(1);
                                    mTVSpeed.setText("");
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_1);
                                    speedCount++;
                                    break;
                                case 1:
                                    mCurrentConfig.setAirSpeed(2);
                                    mTVSpeed.setText("");
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_2);
                                    speedCount=2;
                                    break;
                                case 2:
                                    mCurrentConfig.setAirSpeed(3);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_3);
                                    speedCount++;
                                    break;
                                case 3:
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_4);
                                    mCurrentConfig.setAirSpeed(4);
                                    speedCount++;
                                    break;
                                case 4:
                                    mCurrentConfig.setAirSpeed(5);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_5);
                                    speedCount++;
                                    break;
                                case 5:
                                    mCurrentConfig.setAirSpeed(7);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_7);
                                    speedCount = 0;
                                    break;
                            }
                            break;
                        case 6:
                            // Cycles all six speeds. A count of 6 is treated like 0 and restarts
                            // at speed 1.
                            switch (speedCount){
                                case 0:
                                case 6:
                                    mCurrentConfig.setAirSpeed(1);
                                    mTVSpeed.setText("");
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_1);
                                    speedCount = 1;
                                    break;
                                case 1:
                                    mCurrentConfig.setAirSpeed(2);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_2);
                                    speedCount++;
                                    break;
                                case 2:
                                    mCurrentConfig.setAirSpeed(3);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_3);
                                    speedCount++;
                                    break;
                                case 3:
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_4);
                                    mCurrentConfig.setAirSpeed(4);
                                    speedCount++;
                                    break;
                                case 4:
                                    mCurrentConfig.setAirSpeed(5);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_5);
                                    speedCount++;
                                    break;
                                case 5:
                                    mCurrentConfig.setAirSpeed(6);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_6);
                                    speedCount = 0;
                                    break;
                            }
                            break;

                        case 7:
                            // Cycles speeds 2, 3 and 4 only. Counts 0, 1 and 4 all start at speed
                            // 2.
                            switch (speedCount){
                                case 0:
                                case 1:
                                case 4:
                                    mCurrentConfig.setAirSpeed(2);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_2);
                                    speedCount=2;
                                    break;
                                case 2:
                                    mCurrentConfig.setAirSpeed(3);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_3);
                                    speedCount++;
                                    break;
                                case 3:
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_4);
                                    mCurrentConfig.setAirSpeed(4);
                                    speedCount = 0;
                                    break;
                            }
                            break;

                        case 11:
                            // For this subtype the button, relabeled in processDataForHandlerMsg,
                            // selects warm mode and does not change the speed.
                            mCurrentConfig.setAirModel(5);
                            mTVModelCool.setBackgroundResource(R.drawable.ic_air_mode_cold_1);
                            mTVModelWarm.setBackgroundResource(R.drawable.ic_air_mode_warm_2);
                            break;
                        case 8:
                            // Cycles speeds 2, 3, 4, 5 and 7; counts 0 and 1 both start at 2.
                            switch (speedCount){
                                case 0:
                                case 1:
                                    mCurrentConfig.setAirSpeed(2);
                                    mTVSpeed.setText("");
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_2);
                                    speedCount=2;
                                    break;
                                case 2:
                                    mCurrentConfig.setAirSpeed(3);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_3);
                                    speedCount++;
                                    break;
                                case 3:
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_4);
                                    mCurrentConfig.setAirSpeed(4);
                                    speedCount++;
                                    break;
                                case 4:
                                    mCurrentConfig.setAirSpeed(5);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_5);
                                    speedCount++;
                                    break;
                                case 5:
                                    mCurrentConfig.setAirSpeed(7);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_7);
                                    speedCount=0;
                                    break;
                            }
                            break;
                        default:
                            // Cycles speeds 1 to 4. A count above 3 matches no case, but the
                            // config is still sent.
                            switch (speedCount) {
                                case 0:
                                    mCurrentConfig.setAirSpeed(1);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_1);
                                    speedCount++;
                                    break;
                                case 1:
                                    mCurrentConfig.setAirSpeed(2);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_2);
                                    speedCount++;
                                    break;
                                case 2:
                                    mCurrentConfig.setAirSpeed(3);
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_3);
                                    speedCount++;
                                    break;
                                case 3:
                                    mTVSpeed.setBackgroundResource(R.drawable.ic_air_rate_4);
                                    mCurrentConfig.setAirSpeed(4);
                                    speedCount=0;
                                    break;
                            }
                            break;
                    }
                    saveNewConfig();
                    break;
            }
        }
    }
}
