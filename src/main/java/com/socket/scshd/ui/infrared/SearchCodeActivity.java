/*
 * Lets the user step through the infrared code groups of one brand row for a device type, send
 * each group's probe key to a host to test it, and then store the chosen group's keys. onCreate
 * reads the extras, builds the IR library object and sends group 1 at once. Buttons, the spinner
 * and the auto Runnable all post messages to MyHandler, which moves the mCount/mIndex pair and
 * sends the searched code through a NewInfraredCommand background task. The field keyValue is
 * written by the handler on the main thread and read later by that task. Submit replaces the
 * device's stored keys, sends a save command for air conditioners, broadcasts a refresh and closes
 * the screen 200 ms later through SwitchHandler.
 */
package com.socket.scshd.ui.infrared;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.socket.scshd.R;
import com.socket.scshd.exception.PermissionException;
import com.socket.scshd.model.AirConditionerConfig;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.NewInfraredKey;
import com.socket.scshd.protocol.CommandOutputParam;
import com.socket.scshd.protocol.ISCSProtocolService;
import com.socket.scshd.protocol.SCSProtocolService;
import com.socket.scshd.service.ISCSLocalService;
import com.socket.scshd.service.SCSLocalService;

import et.song.etclass.ETDevice;
import et.song.etclass.ETDeviceAIR;
import et.song.etclass.ETDeviceDVD;
import et.song.etclass.ETDeviceFANS;
import et.song.etclass.ETDeviceIPTV;
import et.song.etclass.ETDevicePJT;
import et.song.etclass.ETDeviceSTB;
import et.song.etclass.ETDeviceTV;
import et.song.etclass.ETKey;
import et.song.ir.AIR;
import et.song.ir.IR;
import et.song.jni.ir.ETIR;
import et.song.tool.ETTool;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SearchCodeActivity extends Activity implements View.OnClickListener {

    private Button lastBtn, nextBtn, again, sureBtn,autoBtn;

    /**
     * Last code produced by the IR search; NewInfraredCommand hex-encodes this field when it runs,
     * so it always sends the most recently searched group.
     */
    private byte[] keyValue = null; //开关键码
    protected ISCSLocalService mService = SCSLocalService.getInstance(this);

    private TextView mTextCount = null;
    /**
     * Key searched for in each group; it stays 0 for an unmatched type, and message 1 then sends
     * nothing.
     */
    private int mKey = 0;
    /**
     * mCount is the 1-based group shown to the user and mIndex the 0-based index into the brand
     * array; every change moves both together, so mIndex == mCount - 1.
     */
    private int mTotal = 0, mCount = 1, mIndex = 0;
    private IR mIR = null;

    private String name;
    private MyHandler mHandler;

    /**
     * mRow picks the brand row whose groups are searched; mType selects both the IR library object
     * and the device class built on submit.
     */
    private int mType, mRow, forwardID;
    private Spinner spinnerlist;

    private int devID = 0;
    private int hostId = 0;

    /**
     * Passed as the second argument of execNewInfraredCommand for non-air devices; the air branch
     * never sets it, so it keeps its initial 0 there.
     */
    private int keyvaluefaule = 0;

    private int airPosition;

    private static final String strAuto = "自动";//自动
    private static final String strStop = "停止";//停止
    /**
     * 0 while auto stepping is off, 1 while the task Runnable is scheduled; the auto button
     * toggles between the two.
     */
    private int autokey = 0;

    protected ISCSProtocolService mProtocolService = SCSProtocolService.getInstance();

    /**
     * Bound to the main looper; any message it gets closes the screen, and submit uses it with a
     * 200 ms delay.
     */
    private SwitchHandler mmHandler = new SwitchHandler(Looper.getMainLooper(), this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_code);

        Bundle bundle = getIntent().getExtras();
        mHandler = new MyHandler(this);

        // parseInt throws if the "forwardid" extra is missing or not numeric, and bundle itself is
        // null when the activity is started without extras.
        forwardID = Integer.parseInt(bundle.getString("forwardid"));
        mType = bundle.getInt("type");
        mRow = bundle.getInt("index");

        devID = bundle.getInt("devID");
        hostId = bundle.getInt("hostID");

        name = bundle.getString("name");
        airPosition = bundle.getInt("airPosition");

        mTextCount = (TextView) findViewById(R.id.num_tv);

        lastBtn = (Button) findViewById(R.id.last_btn);
        nextBtn = (Button) findViewById(R.id.next_btn);
        again = (Button) findViewById(R.id.again_btn);
        sureBtn = (Button) findViewById(R.id.submit_btn);
        autoBtn=(Button) findViewById(R.id.auto_btn);

        lastBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);
        again.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        autoBtn.setOnClickListener(this);

        // The library object is built from mType; the switch below only picks the probe key and
        // keyvaluefaule for the same type.
        mIR = ETIR.Builder(mType);
        switch(mType) {
            case 8192: //电视
                mKey = 8203;
                keyvaluefaule = 5;
                break;
            case 8448: //IPTV
                mKey = 8449;
                keyvaluefaule = 0;
                break;
            case 16384: //机顶盒
                mKey = 16385;
                keyvaluefaule = 0;
                break;
            case 24576: //DVD
                mKey = 24589;
                keyvaluefaule = 6;
                break;
            case 32768: //风扇
                mKey = 32773;
                keyvaluefaule = 2;
                break;
            case 40960: //投影仪
                mKey = 40961;
                keyvaluefaule = 0;
                break;
            case 49152: //空调
                mKey = 49153;
                break;
        }
        // If the builder gives null or GetBrandCount throws, mTotal stays 0, the label is not set
        // and the spinner below gets only its prompt.
        if(mIR != null) {
            try {
                mTotal = mIR.GetBrandCount(mRow);
                mTextCount.setText(name+"("+mCount + "/" + mTotal+")");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Sends group 1's code as soon as the screen opens, before the user presses anything.
        mHandler.sendEmptyMessage(1);

        // Item 0 is the prompt and item i is group i, so the spinner has mTotal + 1 entries, e.g.
        // 4 entries for 3 groups.
        List<String> numtotal = new ArrayList<>();
        numtotal.add("选择组号");
        for (int i = 1; i < (mTotal + 1); i++) {
            numtotal.add(String.valueOf(i));
        }
        spinnerlist = (Spinner) findViewById(R.id.choice_list);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(SearchCodeActivity.this,
                android.R.layout.simple_spinner_item,
                numtotal);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerlist.setAdapter(adapter);
        spinnerlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //获取选中的组号，第0项为提示
                int listnum = spinnerlist.getSelectedItemPosition();
                // Selecting the prompt does nothing; this also stops the reset on the line below
                // from sending a code again.
                if (listnum == 0) {
                    return;
                }
                // Example: choosing "5" sets mCount 5 and mIndex 4, then message 1 sends group 5.
                mCount = listnum;
                mIndex = mCount - 1;
                mTextCount.setText(name + "(" + mCount + "/" + mTotal + ")");
                mHandler.sendEmptyMessage(1);
                // Resetting to the prompt lets the user pick the same group again, since
                // re-choosing the selected item would not fire onItemSelected.
                spinnerlist.setSelection(0);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(task);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.last_btn:
                mHandler.sendEmptyMessage(2);
                break;
            case R.id.next_btn:
                mHandler.sendEmptyMessage(0);
                break;
            case R.id.again_btn:
                mHandler.sendEmptyMessage(1);
                break;
            case R.id.auto_btn:
                if(autokey == 0) {
                    autoBtn.setText(strStop);
                    // The first step comes after 1000 ms; the Runnable then reschedules itself
                    // every 2000 ms until removed.
                    mHandler.postDelayed(task, 1000);
                    autokey = 1;
                }else if(autokey == 1){
                    autoBtn.setText(strAuto);
                    mHandler.removeCallbacks(task);
                    autokey = 0;
                }
                break;
            case R.id.submit_btn:
                // Auto stepping is stopped first so it cannot change mIndex while the chosen group
                // is being stored.
                if(autokey == 1){
                    autoBtn.setText(strAuto);
                    mHandler.removeCallbacks(task);
                    autokey = 0;
                }
                ETDevice deviceInfo = null;
                int devType = 0;
                String[] name;
                // Each case builds the library device for the current row and group, and pairs it
                // with a key-name array, a devType for storage and a SetRes value.
                switch (mType) {
                    case 16384:
                        deviceInfo = new ETDeviceSTB(mRow, mIndex);
                        deviceInfo.SetType(mType);
                        name = this.getResources().getStringArray(R.array.new_zhineng_set_top_box);
                        devType = 8;
                        deviceInfo.SetRes(2);
                        break;
                    case 24576:
                        deviceInfo = new ETDeviceDVD(mRow, mIndex);
                        deviceInfo.SetType(mType);
                        name = this.getResources().getStringArray(R.array.new_dvd_btn_keys);
                        devType = 7;
                        deviceInfo.SetRes(3);
                        break;
                    case 8192:
                        deviceInfo = new ETDeviceTV(mRow, mIndex);
                        deviceInfo.SetType(mType);
                        name = this.getResources().getStringArray(R.array.new_tv_keys);
                        devType = 3;
                        deviceInfo.SetRes(0);
                        break;
                    case 8448:
                        deviceInfo = new ETDeviceIPTV(mRow, mIndex);
                        deviceInfo.SetType(mType);
                        name = this.getResources().getStringArray(R.array.new_iptv_set_top_box);
                        devType = 8;
                        deviceInfo.SetRes(1);
                        break;
                    case 32768:
                        deviceInfo = new ETDeviceFANS(mRow, mIndex);
                        deviceInfo.SetType(mType);
                        name = this.getResources().getStringArray(R.array.new_fan_keys);
                        devType = 5;
                        deviceInfo.SetRes(4);
                        break;
                    case 40960:
                        deviceInfo = new ETDevicePJT(mRow, mIndex);
                        deviceInfo.SetType(mType);
                        name = this.getResources().getStringArray(R.array.new_projectior_keys);
                        devType = 6;
                        deviceInfo.SetRes(5);
                        break;
                    case 49152:
                        deviceInfo = new ETDeviceAIR(mRow, mIndex);
                        deviceInfo.SetType(mType);
                        devType = 4;
                        name = this.getResources().getStringArray(R.array.new_air_conditioners_keys);
                        deviceInfo.SetRes(7);
                        break;
                    default:
                        // Any other type is stored as a TV, with type 8192 forced.
                        deviceInfo = new ETDeviceTV(mRow, mIndex);
                        deviceInfo.SetType(8192);
                        name = this.getResources().getStringArray(R.array.new_tv_keys);
                        devType = 3;
                        deviceInfo.SetRes(0);
                        break;
                }
                // Key codes come from the library device for (mRow, mIndex), that is, the group
                // that was last tested.
                List<ETKey> keyList = deviceInfo.getmKeyList();

                //查遥控器已有按键
                List<NewInfraredKey> newInfraredKeys = mService.selectNewInfraredDevKeyByDevID(devID);


                // Existing keys are deleted first so the saved set fully replaces the old one; if
                // deletion lacks permission, the new keys are still added.
                if(newInfraredKeys.size() != 0){
                    try{
                        mService.deleteNewInfraredDevKey(devID);
                    }catch (PermissionException e){
                        e.printStackTrace();
                    }

                }

                // This local array and the local name array shadow the fields of the same names;
                // this.name below still refers to the display name from the extras.
                String[] keyValue = new String[keyList.size()];
                //查询类型
                InfraredDevice infraredDevice = mService.selectInfraredDevice(devID);

                // Keys get consecutive values from this base, e.g. base 100 gives 100, 101, 102 in
                // key-list order.
                int value = mService.getNewKeyValue(infraredDevice.getDeviceType());
                for (int index = 0; index < keyList.size(); index++) {
                    try {
                        ETKey key = keyList.get(index);
                        keyValue[index] = ETTool.BytesToHexString(key.GetValue());
                        NewInfraredKey newInfraredKey = new NewInfraredKey();
                        newInfraredKey.setDeviceID(devID);
                        // Key names are matched to library keys by position; a key whose insert
                        // throws is skipped and the loop continues with the next one.
                        newInfraredKey.setKeyName(name[index]);  //遥控器按钮名称
                        newInfraredKey.setKeyValue(value + index);
                        newInfraredKey.setKeyCode(keyValue[index]);
                        newInfraredKey.setDeviceName(this.name);
                        mService.addNewInfraredDevKey(newInfraredKey, devType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // For air conditioners a save command is also sent; the non-null key code "air"
                // makes that task use searchType 1 and saveType 1.
                if(mType == 49152){
                    Host devHost = mService.selectHost(hostId);
                    String air = "air";
                    int saveFlag = 1;
                    new NewInfraredCommand(devHost, false, air, airPosition, saveFlag).
                            execute(1000);
                }

                Intent intent = new Intent("android.intent.action.CART_BROADCAST");
                LocalBroadcastManager.getInstance(SearchCodeActivity.this.getApplicationContext()).sendBroadcast(intent);

                // The delay gives the broadcast and the started task time to be dispatched before
                // the screen closes.
                mmHandler.sendEmptyMessageDelayed(1, 200);

                break;
        }
    }

    /**
     * Static, holding only a weak reference to the activity. It handles message 0 (next group), 2
     * (previous group) and 1 (send the current group's code); 0 and 2 end by posting 1.
     */
    private static class MyHandler extends Handler {
        private WeakReference<SearchCodeActivity> weakReference;

        MyHandler(SearchCodeActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SearchCodeActivity activity = weakReference.get();
            switch (msg.what) {
                case 0:
                    try {
                        // At the last group the count stays put, so in auto mode the last group's
                        // code keeps being resent.
                        if (activity.mCount != activity.mTotal) {
                            activity.mCount++;
                            activity.mIndex++;
                        }
                        // The label is rebuilt from the fields, e.g. "Name(3/12)".
                        activity.mTextCount.setText(String.format("%1$s(%2$s/%3$s)", activity.name, activity.mCount, activity.mTotal));
                        sendEmptyMessage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        // With no probe key for the type, nothing is searched or sent.
                        if (activity.mKey != 0) {
                            int[] brandList = activity.mIR.GetBrandArray(activity.mRow);
                            activity.keyValue = activity.mIR.Search(brandList[activity.mIndex], activity.mKey);

                            //空调开关键
                            if (activity.mKey == 49153) {
                                // For the air conditioner power key the search is run a second
                                // time when the library reports power 0.
                                AIR air = (AIR) activity.mIR;
                                if (air.GetPower() == 0) {
                                    activity.keyValue = activity.mIR.Search(brandList[activity.mIndex], activity.mKey);
                                }
                            }

                            Host devHost = activity.mService.selectHost(activity.hostId);
                            // A null key code gives searchType 2 and saveType 0 gives the plain
                            // air command path, so this only tests the code and does not save.
                            activity.new NewInfraredCommand(devHost, false, null, activity.airPosition, 0).
                                    execute(1000);   //发送红外码
                            byte[] value = activity.keyValue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        // Stops at group 1 so mIndex never goes below 0.
                        if (activity.mCount != 1) {
                            activity.mCount--;
                            activity.mIndex--;
                        }
                        activity.mTextCount.setText(String.format("%1$s(%2$s/%3$s)", activity.name, activity.mCount, activity.mTotal));
                        sendEmptyMessage(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

        }
    }
    /**
     * Inner class, so it can call the outer activity's onBackPressed directly; the message content
     * is ignored.
     */
    class SwitchHandler extends Handler {

        private WeakReference<SearchCodeActivity> mWeakReference;
        public SwitchHandler(Looper mainLooper, SearchCodeActivity activity) {
            super(mainLooper);
            mWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            onBackPressed();
        }
    }

    /**
     * Each run steps to the next group through message 0 and then reschedules itself; onDestroy
     * and the buttons remove it.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            mHandler.sendEmptyMessage(0);
            mHandler.postDelayed(this, 2000); }};

    /**
     * Sends one code to the host off the main thread; the constructor arguments choose between the
     * air and general commands and between testing and saving.
     */
    protected class NewInfraredCommand extends AsyncTask<Integer, Integer, Boolean> {

        private Host host;
        private CommandOutputParam outputParam;
        private boolean isSilent = false;
        private String newkeyCode;
        private int airPosition;
        private int saveType;
        private int searchType;

        public NewInfraredCommand(Host host) {
            this.host = host;
        }

        /**
         * Only this constructor creates outputParam, which onPreExecute and doInBackground both
         * use.
         */
        public NewInfraredCommand(Host host, boolean isSilent, String newkeyCode, int airPosition, int saveType) {
            this.host = host;
            this.isSilent = isSilent;
            this.newkeyCode = newkeyCode;
            this.airPosition = airPosition;
            this.saveType = saveType;
            this.outputParam = new CommandOutputParam();
        }

        @Override
        protected void onPreExecute() {
            // The connection type is set to -1 before each run, ahead of the protocol call that
            // receives outputParam.
            outputParam.setConnectionType(-1);
            if (!isSilent) {

            }
        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            boolean flag = false;
            // execute(1000) always passes a non-null array; the value 1000 itself is not read.
            if (params != null) {
                InfraredDevice dbroadcastDevice = mService.selectInfraredDevice(devID);
                AirConditionerConfig config = mService.selectAirConditionerConfigByDevID(dbroadcastDevice.getDeviceID());
                String keyCode = null;
                // A non-null key code marks a save (searchType 1) and null marks a test send
                // (searchType 2).
                if (newkeyCode != null) {
                    searchType = 1;
                } else {
                    searchType = 2;
                }
                try {
                    // keyValue is read when the task runs, not when it was created, so it holds
                    // whatever the handler last searched.
                    keyCode = ETTool.BytesToHexString(keyValue);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                try {
                    // The branch uses the device type stored in the database for devID, not mType
                    // from the extras.
                    if (dbroadcastDevice.getDeviceType() == 4) {
                        // saveType 1 calls the save variant; 0 and any other value call the plain
                        // air command.
                        if (saveType == 0) {
                            mProtocolService.execNewAirConditioningCommand(host, 1, keyCode,
                                    dbroadcastDevice, config, outputParam, searchType, airPosition);
                        }else if(saveType == 1){
                            mProtocolService.execNewAirSaveConditioningCommand(host, 1, keyCode,
                                    dbroadcastDevice, config, outputParam, searchType, airPosition);
                        } else {
                            mProtocolService.execNewAirConditioningCommand(host, 1, keyCode,
                                    dbroadcastDevice, config, outputParam, searchType, airPosition);

                        }
                    } else {
                        // Non-air devices send the code with keyvaluefaule, the stored device type
                        // and the stored forward id.
                        mProtocolService.execNewInfraredCommand(host, keyvaluefaule, keyCode,
                                dbroadcastDevice.getDeviceType(), dbroadcastDevice.getForwordID(), outputParam);

                    }
                    // The result is true once the protocol call returns without IOException;
                    // onPostExecute ignores it.
                    flag = true;
                } catch (IOException e) {
                }
            }
            return flag;
        }

        @Override
        protected void onPostExecute(Boolean result) {

        }
    }
}
