/*
 * Android fragment that shows a wired smart lock's state and lets the user open or close it and
 * set a temporary password. Tapping the status row runs UpdateSmartLockStatusTask, which calls
 * processDataForHandlerMsg off the UI thread to load the device's keys and query the lock, then
 * renders the result through initAndHandleProcessedMsgData. Subtype 4 decodes a status bitmask
 * into five rows, while other subtypes show only the lock row. The open and close buttons carry
 * the first two stored keys as tags and send them through doAction and the base class's key task.
 * The password button opens one of two dialogs chosen by subtype, and each dialog starts a worker
 * thread whose result code reaches mSmartLockHandler, which shows a toast and dismisses the
 * progress dialog shown before the thread started.
 */
package com.socket.scshd.ui.wired;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.socket.scshd.R;
import com.socket.scshd.common.GlobalUtil;
import com.socket.scshd.common.Tools;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.WiredDevKey;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.protocol.CommandOutputParam;
import com.socket.scshd.protocol.ISCSProtocolService;
import com.socket.scshd.protocol.SCSProtocolService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SmartLockFragment extends WiredDevBaseFragment {
    private Button mBtnOpen;
    private Button mBtnClose;
    private Button mBtnPwd;
    private View mContentLayout;
    /**
     * Power, mode, alarm and door rows are shown only for subtype 4; the lock row is used by every
     * subtype.
     */
    private TextView mTvSwitchStatusPower,mTvSwitchStatusMode,mTvSwitchStatusLock,mTvSwitchStatusAlarm,mTvSwitchStatusDoor;

    private View mSmartlockStatusLayout;

    /**
     * Keys stored for the current device; index 0 and index 1 become the tags of the open and
     * close buttons.
     */
    private List<WiredDevKey> mAllKey ;

    /**
     * Assigned only when a SetSmartLockTempPwdThread is constructed and used only by that thread;
     * the other commands go through the base class's mProtocolService.
     */
    private ISCSProtocolService mService;

    Spanned mStrPowerNormal ;
    Spanned mStrPowerLow ;
    Spanned mStrModeNormal ;
    Spanned mStrModeOpen;
    Spanned mStrAlarmNormal;
    Spanned mStrAlarmStatus;
    Spanned mStrLockNormal;
    Spanned mStrLockWrong;
    Spanned mStrDoorClosed;
    Spanned mStrDoorOpened;

    /**
     * Sentinel for a dialog spinner left on position 0; checked as -1 before a password is sent.
     */
    public static final int UNSELECTED = -1;
    /**
     * Spinner position in the time list that maps to TIMEUNLIMITED instead of a number of days.
     */
    private static final int MAXITEM = 30;
    public static final int MINPASSWORDLENGTH = 1;
    public static final int MAXLENGTHPASSWORD = 12;
    /**
     * Sent as the duration or as the use count when either is unlimited.
     */
    public static final int TIMEUNLIMITED = 999999999;
    /**
     * Durations in seconds: one hour and one day.
     */
    private static final int ONEHOUR = 3600;
    private static final int ONEDAY = 86400;

    /**
     * -2 marks a plain status refresh; otherwise it holds the key value of the last pressed
     * button, which initArchieLockStatus compares with 1.
     */
    private int actionType = -2;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View parentLayout = super.onCreateView(inflater, container, savedInstanceState);
        LinearLayout mCenterPaneLayout = (LinearLayout) parentLayout.findViewById(R.id.center_content_layout);
        // inflate with a non-null root attaches the layout to the center pane and returns that
        // root, so mContentLayout is the center pane itself, and hiding it hides the whole pane.
        mContentLayout = LayoutInflater.from(getActivity()).inflate(R.layout.activity_smartlock, mCenterPaneLayout);

        mSmartlockStatusLayout = parentLayout.findViewById(R.id.smartlock_status_layout);
        mSmartlockStatusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset so that this refresh is not mistaken for an open or close action when the
                // status is rendered.
                actionType =-2;
                new UpdateSmartLockStatusTask().execute(getCurrentWiredDevice());
            }
        });
        mBtnOpen = (Button) mContentLayout.findViewById(R.id.btn_open);
        mBtnClose = (Button) mContentLayout.findViewById(R.id.btn_close);
        mBtnPwd = (Button) mContentLayout.findViewById(R.id.btn_pwd);
        mTvSwitchStatusPower = (TextView)mContentLayout.findViewById(R.id.tv_switch_status1);
        mTvSwitchStatusMode = (TextView)mContentLayout.findViewById(R.id.tv_switch_status2);
        mTvSwitchStatusAlarm = (TextView) mContentLayout.findViewById(R.id.tv_switch_status4);
        mTvSwitchStatusDoor = (TextView)mContentLayout.findViewById(R.id.tv_switch_status5);
        mTvSwitchStatusLock = (TextView)mContentLayout.findViewById(R.id.tv_switch_status3);

        // Non-breaking spaces drawn in white, placed where the lock row has its label, in front of
        // each status text without a label.
        String blanks = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";

        mStrPowerNormal = Html.fromHtml("<font color='#FFFFFF'>" + blanks + "</font>&nbsp;&nbsp;<font color='#00ff00'>门锁电池电压正常</font>");
        mStrPowerLow = Html.fromHtml("<font color='#FFFFFF'>" + blanks + "</font>&nbsp;&nbsp;<font color='#ff0000'>门锁电池电压不足</font>");
        mStrModeNormal = Html.fromHtml("<font color='#FFFFFF'>" + blanks + "</font>&nbsp;&nbsp;<font color='#00ff00'>门锁正常防盗模式</font>");
        mStrModeOpen = Html.fromHtml("<font color='#FFFFFF'>" + blanks + "</font>&nbsp;&nbsp;<font color='#ff0000'>门锁常开通道模式</font>");
        mStrAlarmNormal = Html.fromHtml("<font color='#FFFFFF'>" + blanks + "</font>&nbsp;&nbsp;<font color='#00ff00'>门锁正常工作状态</font>");
        mStrAlarmStatus = Html.fromHtml("<font color='#FFFFFF'>" + blanks + "</font>&nbsp;&nbsp;<font color='#ff0000'>门锁正在防撬报警</font>");
        // The lock row strings carry the smartlock_status label in front instead of the blank
        // padding.
        mStrLockNormal = Html.fromHtml("<font color='#FFFFFF'>"+ getResources().getString(R.string.smartlock_status) + "</font>" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "<font color='#00ff00'>门锁正常锁闭状态</font>");
        mStrLockWrong = Html.fromHtml("<font color='#FFFFFF'>"+ getResources().getString(R.string.smartlock_status) + "</font>" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + "<font color='#ff0000'>门锁未能正常上锁</font>");
        mStrDoorClosed = Html.fromHtml("<font color='#FFFFFF'>" + blanks + "</font>&nbsp;&nbsp;<font color='#00ff00'>门处于未反锁状态</font>");
        mStrDoorOpened = Html.fromHtml("<font color='#FFFFFF'>" + blanks + "</font>&nbsp;&nbsp;<font color='#ff0000'>门处于反锁的状态</font>");

        mStrClose = Html.fromHtml("<font color='#FFFFFF'>"+ getResources().getString(R.string.smartlock_status) + "</font>" + "&nbsp;&nbsp;" + "<font color='#00ff00'>" + getResources().getString(R.string.smartlock_status_locked) + "</font>");
        mStrOpen = Html.fromHtml("<font color='#FFFFFF'>"+ getResources().getString(R.string.smartlock_status) + "</font>" + "&nbsp;&nbsp;" + "<font color='#00ff00'>" + getResources().getString(R.string.smartlock_status_unlocked) + "</font>");
        mStrStatusFailed = Html.fromHtml("<font color='#FFFFFF'>"+ getResources().getString(R.string.smartlock_status) + "</font>" + "&nbsp;&nbsp;" + "<font color='#00ff00'>" + getResources().getString(R.string.smartlock_status_failed) + "</font>");



        // One listener serves all three buttons and tells them apart by view id.
        SmartLockBtnListener btnListener = new SmartLockBtnListener();
        mBtnOpen.setOnClickListener(btnListener);
        mBtnClose.setOnClickListener(btnListener);
        mBtnPwd.setOnClickListener(btnListener);

        mBtnOpen.setOnLongClickListener(getButtonLongClickListener());
        mBtnClose.setOnLongClickListener(getButtonLongClickListener());
        mBtnPwd.setOnLongClickListener(getButtonLongClickListener());

        doInit();

        return parentLayout;
    }

    /**
     * Left empty: this fragment builds its center pane in onCreateView.
     */
    @Override
    protected void initCenterPaneFragment(WiredDevice currentSelectedDevice) {
        
    }
    
    @Override
    protected List<WiredDevice> initNavigationWiredDevices() {
        // Uses the navigation list when the base class has one; otherwise loads devices of type 14
        // from the local store.
        return  (getNavigationInfraredDevices() == null ? mLocalService.selectWiredDevices(14) : getNavigationInfraredDevices());
    }
    private Spanned mStrClose;
    private Spanned mStrOpen;
    private Spanned mStrStatusFailed;
    @Override
    protected Object processDataForHandlerMsg(WiredDevice currentSelectedDevice) {
        // Stays -1 when there is no device, when the device ID is -1, or when the command throws
        // IOException. Every such case reaches the display as a failure.
        int status = -1;
        if (currentSelectedDevice != null) {
          // Keys are loaded before the lock is queried, so initAndHandleProcessedMsgData can
          // decide whether to show the pane even if the query fails.
          mAllKey = mLocalService.selectWiredDevKeysByDevID(currentSelectedDevice.getId());
            // A device ID of -1 means no ID is associated, which is the same test doAction uses
            // before sending a key.
            long deviceid = Long.parseLong(currentSelectedDevice.getDeviceID());
            if (deviceid != -1) {

                try {
                    status = mProtocolService.execSmartLockCommand(getCurrentHost(), currentSelectedDevice.getSubType(), deviceid,
                            3, true, 9000, new CommandOutputParam());
                    // -2 from the command is folded into -1, so the display shows the single
                    // failure state.
                    if(status==-2){
                        status=-1;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }else{
            // An empty list makes initAndHandleProcessedMsgData hide the pane.
            mAllKey = new ArrayList<>();
            }
        return status;
    }

    private void initDisplayLockStatus(int status){
        // -1 shows the failure text and a toast, 1 shows mStrOpen and 2 shows mStrClose. Any other
        // value leaves the lock row unchanged.
        switch (status){
            case -1:
                mTvSwitchStatusLock.setText(mStrStatusFailed);
                Toast.makeText(getActivity(), R.string.smartlock_status_load_fail_tips, Toast.LENGTH_SHORT).show();
                break;
            case 1:
                mTvSwitchStatusLock.setText(mStrOpen);
                break;
            case 2:
                mTvSwitchStatusLock.setText(mStrClose);
                break;
        }}
    // Each bit of the status byte reports one lock state
    private void initArchieLockStatus(int status,int value){
        // -1 shows the failure text in the lock row and hides the other four rows; any other value
        // shows all rows and sets them from bits 0 to 4.
        if (status == -1) {
            mTvSwitchStatusLock.setText(mStrStatusFailed);
            mTvSwitchStatusPower.setVisibility(View.INVISIBLE);
            mTvSwitchStatusAlarm.setVisibility(View.INVISIBLE);
            mTvSwitchStatusMode.setVisibility(View.INVISIBLE);
            mTvSwitchStatusDoor.setVisibility(View.INVISIBLE);
        } else {
            mTvSwitchStatusPower.setVisibility(View.VISIBLE);
            mTvSwitchStatusAlarm.setVisibility(View.VISIBLE);
            mTvSwitchStatusMode.setVisibility(View.VISIBLE);
            mTvSwitchStatusDoor.setVisibility(View.VISIBLE);
            // The first toast fires only when bit 0 is set and the last pressed key had value 1. A
            // refresh carries -2, so it always gets the second toast.
            if (((byte)status&0x01) == 1 && value == 1) {
                Toast.makeText(getActivity(), "门锁操作失败！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "门锁操作成功！", Toast.LENGTH_SHORT).show();
            }
            // The cast keeps the low 8 bits, of which bits 0 to 4 are read. Example: 0x12 sets
            // bits 1 and 4, giving mStrLockWrong and mStrPowerLow, while the door, alarm and mode
            // rows show their other text.
            if (((byte)status&0x01) == 0x01) {
                mTvSwitchStatusDoor.setText(mStrDoorOpened);
            } else {
                mTvSwitchStatusDoor.setText(mStrDoorClosed);
            }
            if (((byte)status&0x02) == 0x02) {
                mTvSwitchStatusLock.setText(mStrLockWrong);
            } else {
                mTvSwitchStatusLock.setText(mStrLockNormal);
            }
            if (((byte)status&0x04) == 0x04) {
                mTvSwitchStatusAlarm.setText(mStrAlarmStatus);
            } else {
                mTvSwitchStatusAlarm.setText(mStrAlarmNormal);
            }
            if (((byte)status&0x08) == 0x08) {
                mTvSwitchStatusMode.setText(mStrModeOpen);
            } else {
                mTvSwitchStatusMode.setText(mStrModeNormal);
            }
            if (((byte)status&0x10) == 0x10) {
                mTvSwitchStatusPower.setText(mStrPowerLow);
            } else {
                mTvSwitchStatusPower.setText(mStrPowerNormal);
            }
        }
    }
    @Override
    protected void initAndHandleProcessedMsgData(Object msgObj) {
        // With no keys there is nothing to render and no tags for the buttons, so the pane is
        // hidden and rendering stops. This also keeps the get(0) and get(1) calls below from
        // running on an empty list.
        if (mAllKey == null || mAllKey.size() == 0) {
            if(mContentLayout != null)
                mContentLayout.setVisibility(View.GONE);
            return;
        }
        
        if(mContentLayout != null)
            mContentLayout.setVisibility(View.VISIBLE);

        if (getCurrentWiredDevice() != null) {
            // msgObj is the Integer returned by processDataForHandlerMsg via the status task.
            if (getCurrentWiredDevice().getSubType() == 4){
                mBtnPwd.setVisibility(View.VISIBLE);
                initArchieLockStatus((Integer)msgObj,actionType);}
            else {
                // Subtypes other than 4 have no bitmask, so the four extra rows are hidden. The
                // password button is shown again only for subtype 5.
                mTvSwitchStatusPower.setVisibility(View.INVISIBLE);
                mTvSwitchStatusAlarm.setVisibility(View.INVISIBLE);
                mTvSwitchStatusMode.setVisibility(View.INVISIBLE);
                mTvSwitchStatusDoor.setVisibility(View.INVISIBLE);
                mBtnPwd.setVisibility(View.GONE);
                if (getCurrentWiredDevice().getSubType() == 5)
                {mBtnPwd.setVisibility(View.VISIBLE);}
                initDisplayLockStatus((Integer) msgObj);
            }
        } else {
            mBtnPwd.setVisibility(View.GONE);
        }
        // The click listener reads these tags back, so the open button sends the first stored key
        // and the close button sends the second. At least two keys are assumed.
        mBtnOpen.setTag(mAllKey.get(0));
        mBtnClose.setTag(mAllKey.get(1));
    }

    private class SmartLockBtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The password button picks the dialog by subtype: 4 opens the six-digit dialog, 5
            // opens the dialog with duration and use count. Other subtypes do nothing here.
            if (v.getId() == R.id.btn_pwd) {
                if(getCurrentWiredDevice().getSubType() == 4)
                showSmartLockTempPwdDialog();
                if(getCurrentWiredDevice().getSubType() == 5)
                    showNewSmartLockTempPwdDialog();
            } else {
                // The tag was set in initAndHandleProcessedMsgData.
                WiredDevKey key = (WiredDevKey) v.getTag();
                doAction(key);
        }
    }}
    private void doAction(WiredDevKey key) {
        // Recorded before the guards, so a press that is rejected below still replaces the
        // previous key value.
        actionType = key.getKeyValue();
        Host mCurrentHost = getCurrentHost();
        if (mCurrentHost == null) {
            Toast.makeText(getActivity(), R.string.no_host_associated, Toast.LENGTH_SHORT).show();
            return;
        }

        // -1 as the device ID means no ID is associated.
        if (getCurrentWiredDevice() == null || Long.parseLong(getCurrentWiredDevice().getDeviceID()) == -1) {
            Toast.makeText(getActivity(), R.string.no_dev_id_associated, Toast.LENGTH_SHORT).show();
            return;
        }

        new WiredKeyTask(mCurrentHost, new WiredKeyTaskCallback() {

            @Override
            public void callback(Object obj) {
                // Results that are not an Integer are ignored. Subtype 4 results go through the
                // bitmask decoder; all others go through the simple lock row.
                if (obj instanceof Integer) {
                    int status = (Integer) obj;
                    if (getCurrentWiredDevice().getSubType() == 4)
                        initArchieLockStatus(status,actionType);
                    else{
                        initDisplayLockStatus(status);
                    }
                }
            }
        }, false).execute(key);
    }

    /**
     * Worker for the six-digit dialog. It reports 1 on success and 0 otherwise to
     * mSmartLockHandler, and the handler dismisses the progress dialog.
     */
    private class SmartLockTempPwdSettingThread extends Thread {
        private String pwd;
        private int result;
        private CommandOutputParam outputParam;
        private SmartLockTempPwdSettingThread(String pwd) {
            this.pwd = pwd;
            outputParam = new CommandOutputParam();
        }

        @Override
        public void run() {
            try {
                Host mCurrentHost = getCurrentHost();
                WiredDevice mCurrentSelectedDevice = getCurrentWiredDevice();
                long deviceId =  Long.parseLong(mCurrentSelectedDevice.getDeviceID());
                boolean res = mProtocolService.execSetSmartLockTempPwdCommand(mCurrentHost, deviceId, pwd, 10000, outputParam);
                if (res) {
                    result = 1;
                } else {
                    result = 0;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Sent in every case, so the progress dialog shown by DialogBtnClickListener is always
            // dismissed.
            Message msg = new Message();
            msg.arg1 = result;
            mSmartLockHandler.sendMessage(msg);
        }
    }

    /**
     * Worker for the newer dialog. It sends the password together with the duration in seconds and
     * the use count, then reports 2 on success or 0 on a false result or IOException.
     */
    private class SetSmartLockTempPwdThread extends Thread {

        private int time;
        private int times;
        private String minorPwd;

        private int result;
        private CommandOutputParam outputParam;

        public SetSmartLockTempPwdThread(String minorPwd,int time,int times) {
            this.minorPwd = minorPwd;
            this.time = time;
            this.times = times;
            outputParam = new CommandOutputParam();
            mService = SCSProtocolService.getInstance();
        }

        @Override
        public void run() {
            try {
                long deviceId =  Long.parseLong(getCurrentWiredDevice().getDeviceID());
                boolean res = mService.execSetSmartLockTempPwdCommand(getCurrentHost(),deviceId, minorPwd, time, times, outputParam);
               if (res) {
                   result = 2;
               } else {
                   result = 0;
                }
                Message msg = new Message();
                msg.arg1 = result;
                mSmartLockHandler.sendMessage(msg);

            } catch (IOException e) {
                e.printStackTrace();

                // The exception path also sends a message, so the progress dialog is dismissed
                // here too.
                Message msg = new Message();
               result = 0;
                msg.arg1 = result;
                mSmartLockHandler.sendMessage(msg);

            }
        }
    }

    /**
     * The no-argument Handler delivers messages on the looper of the thread that constructed the
     * fragment, so the worker threads can post results here without touching views themselves.
     */
    private Handler mSmartLockHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            // A detached fragment has no activity: no toast, and its dialog went with the activity.
            if (SmartLockFragment.this.getActivity() == null) {
                return;
            }
            // 1 comes from the six-digit worker and 2 from the newer worker; both mean success. 0
            // or any other value shows the failure toast.
            switch (msg.arg1) {
                case 1:
                    Toast.makeText(SmartLockFragment.this.getActivity(), R.string.execute_success, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(SmartLockFragment.this.getActivity(), R.string.execute_success, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(SmartLockFragment.this.getActivity(), R.string.execute_failed, Toast.LENGTH_SHORT).show();
                    break;
            }
            
            // Dismissed while attached. This pairs with the show() made before each worker thread
            // starts.
            getProgressDialog().dismiss();

        }
    };

    /**
     * Status refresh: shows the progress dialog, queries the lock in the background, then renders
     * the result and dismisses the dialog on the UI thread.
     */
    private class UpdateSmartLockStatusTask extends AsyncTask<WiredDevice, Integer, Integer> {
        
        @Override
        protected void onPreExecute() {
            if (getProgressDialog() != null) {
                getProgressDialog().show();
            }
        }

        @Override
        protected Integer doInBackground(WiredDevice... params) {
            // -2 is returned only when no device was passed; otherwise the value comes from
            // processDataForHandlerMsg, which maps failures to -1.
            int status  = -2;
            if (params != null && params.length > 0) {
                WiredDevice param = params[0];
                status = (Integer) processDataForHandlerMsg(param);
            }
            return status;
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Rendering comes before dismissal, so the rows are already updated when the dialog
            // closes.
            initAndHandleProcessedMsgData(result);
            if (getProgressDialog() != null) {
                getProgressDialog().dismiss();
            }
        }
        
    }

    /**
     * Dialog for the subtype 4 password: a single numeric field whose OK button is handled by
     * DialogBtnClickListener.
     */
    private void showSmartLockTempPwdDialog() {
        Dialog actionDialog = new Dialog(getActivity(), R.style.ActionDialogTheme);
        actionDialog.setContentView(R.layout.action_dialog_settingpwd);

        TextView tvTitle = (TextView) actionDialog.findViewById(R.id.setting_pwd_title);
        EditText edtTempPwd = (EditText) actionDialog.findViewById(R.id.edt_setting_pwd);
        tvTitle.setText(R.string.smartlock_temporary_pwd);
        edtTempPwd.setInputType(InputType.TYPE_CLASS_NUMBER);

        Button btnOk = (Button) actionDialog.findViewById(R.id.button_ok);
        Button btnCancel = (Button) actionDialog.findViewById(R.id.button_cancel);

        // No device is passed because the worker thread reads the current device when it runs.
        DialogBtnClickListener btnClickListener = new DialogBtnClickListener(actionDialog, null);
        btnCancel.setOnClickListener(btnClickListener);
        btnOk.setOnClickListener(btnClickListener);

        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(outMetrics);

        Window window = actionDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = actionDialog.getWindow().getAttributes();
            // Width is the screen width times the shared scale, and the window is made slightly
            // translucent. The dialog is shown only when it has a window.
            lp.width = (int) (outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
            lp.alpha = 0.9f;
            actionDialog.getWindow().setAttributes(lp);
            actionDialog.show();
        }
    }

    /**
     * Dialog for the subtype 5 password. Each of duration and use count has a radio group with two
     * fixed choices plus a spinner for custom values, and NewDialogBtnClickListener reads them
     * when OK is pressed.
     */
    private void showNewSmartLockTempPwdDialog(){
        final Dialog actionDialog = new Dialog(getActivity(), R.style.ActionDialogTheme);
        actionDialog.setContentView(R.layout.action_dialog_pwd);

        TextView title = (TextView) actionDialog.findViewById(R.id.setting_pwd_title);
        title.setText("设置临时密码");

        TextView minorPwdText = (TextView) actionDialog.findViewById(R.id.tv_setting_minor_pwd);
        minorPwdText.setVisibility(View.VISIBLE);
        minorPwdText.setText("输入临时密码");
        EditText minorPwdEdt= (EditText) actionDialog.findViewById(R.id.edt_setting_minor_pwd);

        LinearLayout pwdTimeLy =(LinearLayout) actionDialog.findViewById(R.id.password_type_time);
        minorPwdEdt.setVisibility(View.VISIBLE);
        pwdTimeLy.setVisibility(View.VISIBLE);
        final RadioButton pwdHours =(RadioButton) actionDialog.findViewById(R.id.password_time_hours);
        final RadioButton pwdDay =(RadioButton) actionDialog.findViewById(R.id.password_time_day);
        final RadioButton pwdCustomize =(RadioButton) actionDialog.findViewById(R.id.password_time_customize);
        RadioButton pwdOneTimes =(RadioButton) actionDialog.findViewById(R.id.password_times_one);
        RadioButton pwdNoTimes =(RadioButton) actionDialog.findViewById(R.id.password_times_not_limited);
        RadioButton pwdCustomizeTimes =(RadioButton) actionDialog.findViewById(R.id.password_times_customize);

        final Spinner timeList = (Spinner)actionDialog.findViewById(R.id.password_time_list);
        ArrayAdapter<CharSequence> adapterTime = ArrayAdapter.createFromResource(getActivity(),R.array.password_time_types, android.R.layout.simple_spinner_item);
        adapterTime.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeList.setAdapter(adapterTime);
        // The selected state here is a highlight kept apart from the radio checked state; exactly
        // one of the two buttons or the spinner is highlighted at a time.
        timeList.setSelected(false);

        RadioGroup timeGroup = (RadioGroup)actionDialog.findViewById(R.id.password_time_group);
        // Checking a fixed duration moves the highlight to that button and off the other button
        // and the spinner.
        timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.password_time_hours:
                       if (pwdHours.isChecked()){
                           timeList.setSelected(false);
                           pwdHours.setSelected(true);
                           pwdDay.setSelected(false);
                       }
                        break;
                    case R.id.password_time_day:
                        if (pwdDay.isChecked()) {
                            timeList.setSelected(false);
                            pwdHours.setSelected(false);
                            pwdDay.setSelected(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Picking any spinner entry checks the customize radio, so the OK handler falls into its
        // spinner branch, and it moves the highlight to the spinner.
        timeList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent , View view , int position , long id) {
                pwdDay.setChecked(false);
                pwdHours.setChecked(false);
                pwdCustomize.setChecked(true);
                timeList.setSelected(true);
                pwdDay.setSelected(false);
                pwdHours.setSelected(false);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        // The use count section repeats the duration logic with its own group, spinner and
        // customize radio.
        LinearLayout pwdTimesLy =(LinearLayout) actionDialog.findViewById(R.id.password_type_times);
        pwdTimesLy.setVisibility(View.VISIBLE);
        final Spinner timesList = (Spinner)actionDialog.findViewById(R.id.password_times_list);
        ArrayAdapter<CharSequence> adapterTimes = ArrayAdapter.createFromResource(getActivity(),R.array.password_times_types, android.R.layout.simple_spinner_item);
        adapterTimes.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timesList.setAdapter(adapterTimes);
        timesList.setSelected(false);

        RadioGroup timesGroup = (RadioGroup)actionDialog.findViewById(R.id.password_times_group);
        timesGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.password_times_one:
                        if (pwdOneTimes.isChecked()){
                            timesList.setSelected(false);
                            pwdOneTimes.setSelected(true);
                            pwdNoTimes.setSelected(false);
                        }
                        break;
                    case R.id.password_times_not_limited:
                        if (pwdNoTimes.isChecked()) {
                            timesList.setSelected(false);
                            pwdOneTimes.setSelected(false);
                            pwdNoTimes.setSelected(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Picking a count from the spinner checks the customize count radio, so the OK handler
        // reads the spinner.
        timesList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> parent , View view , int position , long id) {
                pwdOneTimes.setChecked(false);
                pwdNoTimes.setChecked(false);
                pwdCustomizeTimes.setChecked(true);
                timesList.setSelected(true);
                pwdOneTimes.setSelected(false);
                pwdNoTimes.setSelected(false);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }

        });

        Button btnOk = (Button) actionDialog.findViewById(R.id.button_ok);
        Button btnCancel = (Button) actionDialog.findViewById(R.id.button_cancel);

        NewDialogBtnClickListener btnClickListener = new NewDialogBtnClickListener(actionDialog);
        btnCancel.setOnClickListener(btnClickListener);
        btnOk.setOnClickListener(btnClickListener);

        DisplayMetrics outMetrics = new DisplayMetrics();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(outMetrics);

        Window window = actionDialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
            lp.alpha = 0.9f;
            window.setAttributes(lp);
            actionDialog.show();
        }

    }

    /**
     * Button handler for the six-digit dialog. Cancel closes the dialog; OK validates the input
     * and hands it to SmartLockTempPwdSettingThread.
     */
    private class DialogBtnClickListener implements View.OnClickListener {

        private Dialog parent;
        private WiredDevice device;

        public DialogBtnClickListener(Dialog parent, WiredDevice device) {
            this.parent = parent;
            this.device = device;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.button_cancel:
                    // Clearing parent after cancel makes any later click on this listener fail
                    // instead of acting on a closed dialog.
                    parent.cancel();
                    parent = null;
                    break;
                case R.id.button_ok:
                    EditText edtTempPwd = (EditText) parent.findViewById(R.id.edt_setting_pwd);
                    String pwd = edtTempPwd.getText().toString();
                    // 6 is passed as both the minimum and the maximum length, so the rule is an
                    // all-digit password of exactly six characters.
                    if(!Tools.validateNumPwd(pwd, 6, 6)) {
                        Toast.makeText(getActivity(), R.string.smartLock_temp_pwd_invalidate, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The progress dialog is shown before the thread starts, and mSmartLockHandler
                    // dismisses it when the result arrives.
                    getProgressDialog().show();
                    new SmartLockTempPwdSettingThread(pwd).start();
                    parent.dismiss();
                    break;

            }
        }
    }

    /**
     * Button handler for the newer dialog. It turns the checked radios or spinner positions into a
     * duration in seconds and a use count, validates the password, then starts
     * SetSmartLockTempPwdThread.
     */
    private class NewDialogBtnClickListener implements View.OnClickListener {

        private Dialog parent;

        NewDialogBtnClickListener(Dialog parent) {
            this.parent = parent;
        }

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.button_cancel:
                    parent.cancel();
                    parent = null;
                    break;
                case R.id.button_ok:
                    int time;

                    RadioGroup timeGroup = (RadioGroup) parent.findViewById(R.id.password_time_group);
                    // A fixed choice gives 3600 or 86400 seconds. Otherwise spinner position 0
                    // gives UNSELECTED, position 30 gives TIMEUNLIMITED, and position p gives (p +
                    // 1) days; for example, position 2 gives 3 × 86400 = 259200 seconds.
                    switch (timeGroup.getCheckedRadioButtonId()){
                        case R.id.password_time_hours:
                            time = ONEHOUR;
                            break;
                        case R.id.password_time_day:
                            time = ONEDAY;
                            break;
                        default:
                            Spinner timeList = (Spinner) parent.findViewById(R.id.password_time_list);
                            int timePosition = timeList.getSelectedItemPosition();
                            if (timePosition ==0)
                            {
                                time = UNSELECTED;
                            }else if (MAXITEM == timePosition){
                                time = TIMEUNLIMITED;
                            }else {
                                time = (timePosition + 1) * ONEDAY;
                            }
                            break;
                    }

                    int times;

                    RadioGroup timesGroup = (RadioGroup) parent.findViewById(R.id.password_times_group);
                    // One use gives 1 and unlimited gives TIMEUNLIMITED. Otherwise spinner
                    // position 0 gives UNSELECTED and position p gives p + 1; for example,
                    // position 4 gives 5 uses.
                    switch (timesGroup.getCheckedRadioButtonId()){
                        case R.id.password_times_one:
                            times = 1;
                            break;
                        case R.id.password_times_not_limited:
                            times = TIMEUNLIMITED;
                            break;
                        default:
                            Spinner timesList = (Spinner) parent.findViewById(R.id.password_times_list);
                            int timesPosition = timesList.getSelectedItemPosition();
                            if (timesPosition ==0)
                            {
                                times = UNSELECTED;
                            }else {
                                times = timesPosition +1;
                            }
                            break;
                    }

                    EditText minorPwdEdt= (EditText) parent.findViewById(R.id.edt_setting_minor_pwd);
                    String minorPwd = minorPwdEdt.getText().toString();
                    // The password is checked before the duration and count, so an empty field is
                    // reported first.
                    if(("").equals(minorPwd))
                    {
                        Toast.makeText(getActivity(), "请输入临时密码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Allows 1 to 12 characters, all digits. The explicit length test rejects
                    // anything longer than 12 even before the digit check runs.
                    if(minorPwd.length()>MAXLENGTHPASSWORD||!Tools.validateNumPwd(minorPwd, MINPASSWORDLENGTH, MAXLENGTHPASSWORD))
                    {
                        Toast.makeText(getActivity(), "设置密码长度需要小于"+MAXLENGTHPASSWORD+"并且都为数字", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // -1 is the UNSELECTED value left by a spinner still on position 0, so the
                    // request is refused until both duration and count are chosen.
                    if (-1 == time||-1 == times) {
                        Toast.makeText(getActivity(), "设置开锁信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // As in the six-digit dialog, the progress dialog is shown before the worker
                    // starts and is dismissed by mSmartLockHandler.
                    getProgressDialog().show();
                    new SetSmartLockTempPwdThread(minorPwd,time,times).start();
                    parent.dismiss();
                    break;

            }
        }
    }

}
