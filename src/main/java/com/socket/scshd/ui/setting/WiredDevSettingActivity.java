/*
 * Lists wired devices from the local store and lets the user add, update or delete them through a
 * dialog whose fields change with the device type. onCreate shows the progress dialog and starts
 * InitThread, which loads hosts and devices off the UI thread and posts to mInitHandler, which
 * builds the list adapter and closes the progress dialog. Add and update open showActionDialog,
 * whose DialogBtnClickListener validates input and starts WiredDevTask; delete starts the same
 * task after a confirmation. Dialog widgets, isCheck and airNameArrayId are activity fields shared
 * by the spinner, radio and button listeners, and WiredDevTask replaces mAllDevice when a change
 * succeeds.
 */
package com.socket.scshd.ui.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.socket.scshd.R;
import com.socket.scshd.common.GlobalUtil;
import com.socket.scshd.common.Tools;
import com.socket.scshd.exception.PermissionException;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.protocol.CommandOutputParam;
import com.socket.scshd.protocol.IDataQueryNotifier;
import com.socket.scshd.protocol.ISCSProtocolService;
import com.socket.scshd.protocol.SCSProtocolService;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 有线设备设置界面
 */
@SuppressLint("HandlerLeak")
public class WiredDevSettingActivity extends SettingBaseActivity {

    /**
     * This field and the widget fields below are reassigned each time showActionDialog builds a
     * new dialog, so every listener that reads them works on the most recently built dialog.
     */
    private Dialog               mActionDialog;  // 操作窗口
    private TextView             tvTitle;        // 窗口标题
    private EditText             edtDevName;     // 设备名称
    private EditText             edtDeviceID;    // 设备ID
    private Spinner              spnHostList;    // 主机列表
    private Spinner              spnDevType;     // 设备类型
    private Button               btnSmartLockCode; // 门锁机器码
    private Spinner              spnDevNum;      // 设备编号
    private TextView				tvDevNumber;
    private Button               btnOk;          // 确定按钮
    private Button               btnCancel;      // 取消按钮

    /**
     * Index 0 is the blank host that InitThread inserts, so real hosts start at index 1 and
     * spinner positions equal list positions.
     */
    private List<Host>           mAllHostWithBlankItem;  // 所有主机信息
    /**
     * The adapter reads this list for its count and rows; WiredDevTask swaps in a freshly loaded
     * list instead of editing this one.
     */
    private List<WiredDevice>    mAllDevice;     // 所有有线设备信息
    
    /**
     * Stays null until mInitHandler runs, and the delete and update handlers dereference it, so
     * they rely on initialisation having finished.
     */
    private WiredDevListAdapter  mDevListAdapter;
    private DialogBtnClickListener btnClickListener;
    
    private ISCSProtocolService  mProtocolService;
	/**
	 * Its two buttons choose the air conditioner numbering: box1a is the old format (connect type
	 * 1) and box2a the new one (connect type 2).
	 */
	private RadioGroup mRadioGroup = null;
	
    /**
     * Holds the air conditioning connection choices; initAirNumSpinner makes it visible and the
     * floor heating and lock cases of the type spinner hide it.
     */
    private LinearLayout lly = null;
    /**
     * 中央空调编号方式
     * true 使用新编号格式
     * false 使用旧的编号方式
     */
    private boolean isCheck = false;
    
    /**
     * String array the brand spinner loads in initAirNumSpinner: name1 goes with the old numbering
     * and name2 with the new, and it is switched together with isCheck.
     */
    private int airNameArrayId = R.array.center_aircondition_name1;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setCustomTitle(R.string.setting_module_wireddev);
		
		// The protocol service is used later by SmartLockCodeTask and WiredDevSetPasswordTask.
		mProtocolService = SCSProtocolService.getInstance();
		// 显示进度窗口
		mProgressDynDialog.show();
		// Loading runs on a worker thread, and the progress dialog shown above stays up until
		// mInitHandler dismisses it after the adapter exists.
		new InitThread().start();
	}

	@Override
	protected void onClickDeleteButton() {
		// -1 means no row is selected; the adapter's getView picks the first row it draws when the
		// value is negative.
		int selectedPosition = mDevListAdapter.getSelectedPosition();
        if(selectedPosition >= 0)
        {
            // Declared final so the confirmation button's listener can capture it and pass it to
            // the delete task.
            final WiredDevice device = (WiredDevice)mDevListAdapter.getItem(selectedPosition);
            // 当前用户权限级别不足时无法删除设备
			if (device.getStatus() == 1) {
				Toast.makeText(this, R.string.no_permission, Toast.LENGTH_SHORT)
						.show();
				return;
			}
            
            String tips = String.format(mResources.getString(R.string.delete_confirm_tips), device.getDeviceName());
            AlertDialog confirmDialog = new AlertDialog.Builder(this)
                                        .setTitle(R.string.action_confirm)
                                        .setMessage(tips)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener(){
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                // Action code 2 deletes; on success the task reloads
                                                // the list and notifies the adapter, which moves the
                                                // selection back if it fell off the end.
                                                new WiredDevTask(2).execute(device);
                                                dialog.dismiss();
                                            }
                                        })
                                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
                                            @Override
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.cancel();
                                            }
                                        })
                                        .create();
            // Back cancels the dialog and consumes the key by returning true; any other key
            // returns false so the dialog handles it normally.
            confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener(){
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    boolean result = true;
                    switch(keyCode)
                    {
                        case KeyEvent.KEYCODE_BACK:
                            dialog.cancel();
                            break;
                        default:
                            result = false;
                            break;
                    }
                    return result;
                }
                
            });
            confirmDialog.show();
        }
        else
        {
            // The nothing_selected format string gets the localized word for a wired device as its
            // argument.
            String tips = String.format(mResources.getString(R.string.nothing_selected), 
                    mResources.getString(R.string.wired_device));
            Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
        }
	}

	@Override
	protected void onClickUpdateButton() {
		int selectedPosition = mDevListAdapter.getSelectedPosition();
        if(selectedPosition >= 0)
        {
            WiredDevice device = (WiredDevice)mDevListAdapter.getItem(selectedPosition);
            // Action code 3 opens the dialog prefilled from the selected device.
            showActionDialog(3, device);
        }
        else
        {
            String tips = String.format(mResources.getString(R.string.nothing_selected), 
                    mResources.getString(R.string.wired_device));
            Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
        }
	}

	@Override
	protected void onClickAddButton() {
		// Action code 1 with no device, so the dialog starts with empty fields and default
		// selections.
		showActionDialog(1, null);
	}
	
	/**
     * 初始化工作线程
     */
    private class InitThread extends Thread
    {
        @Override
        public void run()
        {
            // 获取所有主机信息
            mAllHostWithBlankItem = mLocalService.selectHosts();
            // 加入空白项
            Host blankHost = new Host();
            blankHost.setHostName("无");
            // Inserting at index 0 shifts every real host up by one; initHostListSpinner and the
            // add case of showActionDialog rely on this layout.
            mAllHostWithBlankItem.add(0, blankHost);
            // 获取所有有线设备信息
            mAllDevice = mLocalService.selectWiredDevices();
            // The message code is not read; the message only signals that loading is done.
            mInitHandler.sendEmptyMessage(0);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the activity, so
     * handleMessage runs where views may be touched.
     */
    private Handler mInitHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            // 初始化控件
            mDevListAdapter = new WiredDevListAdapter(WiredDevSettingActivity.this);
            mListView.setAdapter(mDevListAdapter);
            // 设备列表单击事件，再次单击选中项时进入按键设置
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A first tap on a row selects and highlights it; a second tap on the row
                    // already selected opens key settings for that device.
                    if(mDevListAdapter.getSelectedPosition() != position)
                    {
                        mDevListAdapter.setSelectedPosition(position);
                        mDevListAdapter.notifyDataSetInvalidated();
                    }
                    else
                    {
                        Intent intent = new Intent();
                        intent.setClass(WiredDevSettingActivity.this, WiredDevKeySettingActivity.class);
                        // The device travels as an Intent extra, which the putExtra overloads
                        // allow only for Serializable or Parcelable values.
                        intent.putExtra("wired_device", (WiredDevice)mDevListAdapter.getItem(position));
                        startActivity(intent);
                    }
                }
                
            });
            mProgressDynDialog.dismiss();
        }

    };

    /**
     * Does nothing while a dialog is already showing or for action codes other than 1 and 3.
     * Widgets are bound first, then the radio state is restored, then the host and type spinners
     * are filled; the type spinner's selection listener fills the sub-type spinner. For code 3 the
     * device must be non-null, because its fields are read throughout.
     */
    private void showActionDialog(int actionType, WiredDevice device)
    {
        if ((null == mActionDialog || !mActionDialog.isShowing())
                && (actionType == 1 || actionType == 3))
        {
            // Final copies for the anonymous radio listener below.
            final int _actionType = actionType;
            final WiredDevice _device = device;
            mActionDialog = new Dialog(this, R.style.ActionDialogTheme);
            mActionDialog.setContentView(R.layout.action_dialog_wireddev);

            lly = (LinearLayout) mActionDialog
    				.findViewById(R.id.lly_centeraircondition_boxa);
            
            // 初始化控件
            tvTitle = (TextView)mActionDialog.findViewById(R.id.wireddev_act_title);
            edtDevName = (EditText)mActionDialog.findViewById(R.id.edt_wireddev_name);
            edtDeviceID = (EditText)mActionDialog.findViewById(R.id.edt_wireddev_dev_id);
            spnHostList = (Spinner)mActionDialog.findViewById(R.id.spinner_host_list);
            spnDevType = (Spinner)mActionDialog.findViewById(R.id.spinner_dev_type);

            btnSmartLockCode = (Button) mActionDialog.findViewById(R.id.btn_code_smartlock);
            // Reads the host selected at click time and writes the queried code into the device ID
            // field when the query succeeds.
            btnSmartLockCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new SmartLockCodeTask((Host) spnHostList.getSelectedItem(),
                            edtDeviceID).execute();
                }
            });
            
            spnDevNum = (Spinner)mActionDialog.findViewById(R.id.spinner_dev_number);
            tvDevNumber = (TextView) mActionDialog.findViewById(R.id.tv_dev_number);
            btnOk = (Button)mActionDialog.findViewById(R.id.button_ok);
            btnCancel = (Button)mActionDialog.findViewById(R.id.button_cancel);

            // One listener per dialog, capturing this dialog, the action code and the device being
            // edited.
            btnClickListener = new DialogBtnClickListener(mActionDialog, actionType, device);
            btnCancel.setOnClickListener(btnClickListener);
            btnOk.setOnClickListener(btnClickListener);
            
            // 中央空调连接选择
            mRadioGroup = (RadioGroup) mActionDialog
    				.findViewById(R.id.rg_centeraircondition_boxa);
            // 修改时根据连接方式恢复新旧编号格式
            if (_actionType == 3) {
            	// For an air conditioning thermostat (type 12) on update, connect type 1 restores
            	// the old numbering and any other value the new one. The isCheck and
            	// airNameArrayId chosen here decide which brand array initAirNumSpinner loads when
            	// the type spinner reaches position 1.
            	if(_device.getDeviceType() == 12) {
            		if (_device.getConnectType() == 1) {
            			mRadioGroup.check(R.id.rg_centeraircondition_box1a);
            			edtDeviceID.setText("");
            			isCheck = false;
            			airNameArrayId = R.array.center_aircondition_name1;
					}else {
						isCheck = true;
						mRadioGroup.check(R.id.rg_centeraircondition_box2a);
						edtDeviceID.setText(Tools.getTipNewCenterAirConditioner(_device.getSubType()));
						airNameArrayId = R.array.center_aircondition_name2;
					}
				}
            }else {
            	// For add, the dialog opens on the old numbering with an empty ID.
            	edtDeviceID.setText("");
				mRadioGroup.check(R.id.rg_centeraircondition_box1a);
				isCheck = false;
			}
            
            // Switching numbering rebuilds the brand spinner from the other array. In new format
            // the hint is built from brand position + 4 as the sub-type, so position 0 gives the
            // hint for sub-type 4.
            mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(mRadioGroup.getCheckedRadioButtonId() == R.id.rg_centeraircondition_box1a) {
						isCheck = false;
						edtDeviceID.setHint("");
						airNameArrayId = R.array.center_aircondition_name1;
						initAirNumSpinner(spnDevNum, _device, _actionType);
					}
					if(mRadioGroup.getCheckedRadioButtonId() == R.id.rg_centeraircondition_box2a) {
						isCheck = true;
						edtDeviceID.setHint(Tools.getTipNewCenterAirConditioner(spnDevNum.getSelectedItemPosition() + 4));
						airNameArrayId = R.array.center_aircondition_name2;
						initAirNumSpinner(spnDevNum, _device, _actionType);
					}
				}
			});
            
            // 设置对话框宽度
            DisplayMetrics outMetrics   =   new DisplayMetrics();  
            Display d = getWindowManager().getDefaultDisplay();  
            d.getMetrics(outMetrics);  
            WindowManager.LayoutParams lp = mActionDialog.getWindow().getAttributes();
            // The width is the screen width in pixels times GlobalUtil.dialogWidthFullScreenScale,
            // truncated to an int.
            lp.width = (int)(outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
            lp.alpha = 0.9f; // 透明度
            mActionDialog.getWindow().setAttributes(lp);  

            // The host spinner is filled first, so an edited device's host is selected before the
            // type spinner starts firing its listener.
            initHostListSpinner(spnHostList, device, actionType);
            initDevTypeSpinner(spnDevType, device, actionType);
            // On update, stored type codes map to spinner positions 11→0, 12→1, 14→2, and the
            // spinner is disabled so the type cannot change. Any other code leaves the adapter's
            // default position.
            if(device != null && actionType == 3)
            {
            	switch (device.getDeviceType()) {
            	case 11:
            		// 地热温控器
            		spnDevType.setSelection(0);
            		break;
            	case 12:
            		// 空调温控器
            		spnDevType.setSelection(1);
            		break;
            	case 14:
            		// 门锁
            		spnDevType.setSelection(2);
            		break;
            	}
            	spnDevType.setEnabled(false);
            }
            else
            {
            	spnDevType.setSelection(0);
            	spnDevType.setEnabled(true);
            }
            
            // 设置标题名称
            switch(actionType)
            {
                case 1:
                    tvTitle.setText(R.string.wireddev_act_add);
                    // Index 1 is the first real host after the blank one; with only the blank
                    // entry the selection stays at 0.
                    if(mAllHostWithBlankItem.size() > 1)
                    {
                        spnHostList.setSelection(1);
                    }
                    break;
                case 3:
                    tvTitle.setText(R.string.wireddev_act_update);
                    
                    edtDevName.setText(device.getDeviceName());
                    // A stored ID of "-1" shows as an empty field; getView treats "-1" the same
                    // way.
                    if("-1".equals(device.getDeviceID()))
                    {
                        edtDeviceID.setText("");
                    }
                    else
                    {
                        edtDeviceID.setText(device.getDeviceID());
                    }
                    break;
                default:
                    break;
                }
            mActionDialog.show();
        }
    }
    
    /**
     * Handles OK and Cancel for one dialog. OK validates the device ID for the selected type, then
     * the name, then checks that the ID is not empty. It then builds a new WiredDevice, sets the
     * sub-type for its type and starts the save task. Each failed check shows a toast and returns
     * while the dialog stays open.
     */
    private class DialogBtnClickListener implements View.OnClickListener
    {
        private Dialog parent;
        private int actionType;
        private WiredDevice device;
        public DialogBtnClickListener(Dialog parent, int actionType, WiredDevice device)
        {
            this.parent = parent;
            this.actionType = actionType;
            this.device = device;
        }

        @Override
        public void onClick(View v)
        {
            switch(v.getId())
            {
                case R.id.button_ok: // OK按钮单击事件
                    String devName = edtDevName.getText().toString().trim();
                    String strDevID = edtDeviceID.getText().toString().trim();
                    Host host = (Host)spnHostList.getSelectedItem();
                    int devType = -1;
                    int position = spnDevType.getSelectedItemPosition();
                    // Type spinner positions map to device type codes 0→11, 1→12 and 2→14; any
                    // other position leaves -1.
                    switch (position) {
					case 0:
						devType = 11;
						// 校验设备ID
						if (!Tools.validateNumber(strDevID,
								1L,
								65535L, true)) {
							String tips = String
									.format(mResources
											.getString(R.string.invalidate_floorheating_devid),
											"1", "65535");
							Toast.makeText(WiredDevSettingActivity.this, tips,
									Toast.LENGTH_SHORT).show();
							return;
						}
						break;
					case 1:
						// In new format the brand spinner listener is registered again so later
						// brand changes update the hint; the old format clears the hint. This runs
						// before validation, so it takes effect even when validation then fails.
						if (isCheck) {
							spnDevNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

								@Override
								public void onItemSelected(
										AdapterView<?> parent, View view,
										int position, long id) {
									edtDeviceID.setHint(Tools.getTipNewCenterAirConditioner(position + 4));
								}

								@Override
								public void onNothingSelected(
										AdapterView<?> parent) {
									
								}
							});
						}else {
							edtDeviceID.setHint("");
						}
						// The air conditioner sub-type is the brand position + 4; for example,
						// position 2 gives 6.
						int subtype = spnDevNum.getSelectedItemPosition() + 4;
						Log.d("isCheck","onClick: " + isCheck + " : " + subtype);
						devType = 12;
						// The ID is split on literal dots (the regex escapes the dot); ids.length
						// is the number of segments, and both it and Tools.getCount feed the
						// format checks below.
						String[] ids = strDevID.split("\\.");
						int theCount =  Tools.getCount(strDevID);
						// Within this case the spinner position is always 1, so isCheck alone
						// picks the new-format branch.
						if (WiredDevSettingActivity.this.spnDevType
								.getSelectedItemPosition() == 1
								&& isCheck) {
							
							// New format: Tools.isTrueDeviceID checks the segment layout against
							// the sub-type, then each segment i is range-checked with the bounds
							// from getAirCondtionIdMaxMin, and the first failing segment gets its
							// own tip.
							if (!Tools.isTrueDeviceID(subtype,theCount,
									ids.length)) {
								Toast.makeText(WiredDevSettingActivity.this,
										"请输入正确格式的id", Toast.LENGTH_SHORT)
										.show();
								return;
							}
							for (int i = 0; i < ids.length; i++) {
								int[] minmax = Tools.getAirCondtionIdMaxMin(subtype, i);
								if (!Tools
										.validateNumber(
												ids[i],
												minmax[0],
												minmax[1],
												true)) {
									Toast.makeText(WiredDevSettingActivity.this, Tools.getWorseTipString(subtype, i),
											Toast.LENGTH_SHORT).show();
									return;
								}
							}
						}else {
							
							// Old format accepts one segment whose getCount result is not
							// positive, and that segment must be a number from 1 to 254.
							if (!(ids.length == 1 && theCount <= 0)) {
								Toast.makeText(WiredDevSettingActivity.this,
										"请输入正确格式的id", Toast.LENGTH_SHORT)
										.show();
								return;
							}
							if (!Tools
									.validateNumber(
											ids[0],
											1L,
											254L,
											true)) {
								String tips = String
										.format(getResources().getString(R.string.invalidate_centralairconditioning_devid),
												"1", "254");
								Toast.makeText(WiredDevSettingActivity.this, tips,
										Toast.LENGTH_SHORT).show();
								return;
							}
						}
						break;
						
					case 2:
						// 门锁
						devType = 14;
						// 校验设备ID
						if (!Tools.validateNumber(strDevID,
								1L,
								4294967295L, true)) {
							String tips = String
									.format(mResources
											.getString(R.string.invalidate_smartlock_devid),
											"1", "4294967295");
							Toast.makeText(WiredDevSettingActivity.this, tips,
									Toast.LENGTH_SHORT).show();
							return;
						}
						break;
						
					default:
						break;
					}
                    // 如果设备名称发生改变，校验设备名称
                    if(!(actionType == 3 && devName.equals(device.getDeviceName())))
                    {
                        // 校验设备名称字符串
                        if(!Tools.validateStringLen_GBK(devName, 8))
                        {
                            String tips = String.format(
                                    mResources.getString(R.string.invalidate_4gbk_name_tips),
                                    mResources.getString(R.string.wireddev_act_name));
                            Toast.makeText(WiredDevSettingActivity.this, tips,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // 检查设备名称是否已存在
                        if (mLocalService.isWiredDevNameExisted(devType, devName)) {
                            String tips = String.format(
                                    mResources.getString(R.string.duplication_name_tips),
                                    mResources.getString(R.string.wireddev_act_name));
                            Toast.makeText(WiredDevSettingActivity.this, tips,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    
                    // Reads the ID field through the dialog; an empty ID is rejected here, after
                    // the type and name checks.
                    if("".equals(((EditText)parent.findViewById(R.id.edt_wireddev_dev_id)).getText().toString())){
                    	Toast.makeText(WiredDevSettingActivity.this, "设备ID不能为空", Toast.LENGTH_SHORT).show();
                    	return;
                    }
                    
                    // A new object carries the edited values; on update only the row id is copied
                    // from the original device.
                    WiredDevice actDevice = new WiredDevice();
                    actDevice.setDeviceName(devName);
                    actDevice.setDeviceID(strDevID);
                    // The blank host can be selected, and its host ID is stored as it is.
                    actDevice.setHostID(host.getHostID());
                    switch (devType) {
					case 11:
						// Floor heating stores spinner position + 1, so the first entry becomes
						// sub-type 1.
						actDevice.setSubType(spnDevNum
		                        .getSelectedItemPosition() + 1);
						break;
					case 12:
						// Connect type follows the checked radio button, and with neither checked
						// it falls back to 1 and the old numbering.
						if (mRadioGroup.getCheckedRadioButtonId() == R.id.rg_centeraircondition_box1a) {
							actDevice.setConnectType(1);
							isCheck = false;
						}else if (mRadioGroup.getCheckedRadioButtonId() == R.id.rg_centeraircondition_box2a) {
							actDevice.setConnectType(2);
							isCheck = true;
						}else {
							isCheck = false;
							actDevice.setConnectType(1);
						}
						actDevice.setSubType(spnDevNum.getSelectedItemPosition() +4);
						break;
					case 14:
						// Lock sub-type is position + 1, so sub-type 5 is position 4, the entry
						// whose selection shows the password fields.
						actDevice.setSubType(spnDevNum
		                        .getSelectedItemPosition() + 1);
						if (actDevice.getSubType() == 5) {
							// 设置门锁密码
							EditText editPass = (EditText) parent.findViewById(R.id.et_lock_password);
							// An empty password returns before the save task starts, so the dialog
							// stays open.
							if("".equals(editPass.getText().toString())){
		                    	Toast.makeText(WiredDevSettingActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
		                    	return;
		                    }
							// The password is sent to the host in its own task, started before and
							// independently of the save task below.
							new WiredDevSetPasswordTask(editPass.getText().toString(), host, 
	                    			WiredDevSettingActivity.this).execute(actDevice);
						}
						break;
					default:
						break;
					}
                    // Only add sets the device type; update passes the original row id so the
                    // local service changes that row. The dialog closes only here, after every
                    // check has passed.
                    switch(actionType)
                    {
                        case 1:
                            actDevice.setDeviceType(devType);
                            new WiredDevTask(1).execute(actDevice);
                            parent.dismiss();
                            break;
                        case 3:
                            actDevice.setId(device.getId());
                            new WiredDevTask(3).execute(actDevice);
                            parent.dismiss();
                            break;
                    }
                    break;
                case R.id.button_cancel:
                    // Cancel closes the dialog and drops the reference; the next dialog gets a new
                    // listener.
                    parent.cancel();
                    parent = null;
                    break;
            }
        }

    }
    
    /**
     * Shows the connection options, hides the lock code button, loads the brand array named by
     * airNameArrayId and installs a listener that sets the ID hint for new format. It then picks
     * the brand: add uses 0. Update in new format uses subType − 4 floored at 0 (6 → 2). Update in
     * old format uses 0 above 7, otherwise subType − 4 floored at 0 (5 → 1, 9 → 0). The device is
     * read only for action code 3.
     */
    private void initAirNumSpinner(Spinner spnDevNum, WiredDevice device, int actionType)
    {
    	lly.setVisibility(View.VISIBLE);
    	btnSmartLockCode.setVisibility(View.GONE);
    	tvDevNumber.setText("设备品牌");
    	ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, airNameArrayId,
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnDevNum.setAdapter(adapter);
		int temp = 0;
		if(3 == actionType) {
			
			spnDevNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					if (isCheck) {
						// The hint takes brand position + 4 as the sub-type, matching how the OK
						// handler computes it.
						edtDeviceID.setHint(Tools.getTipNewCenterAirConditioner(position + 4));
					}else {

						edtDeviceID.setHint("");
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
			if (isCheck) {
				if (device.getSubType() - 4 >= 0) {
					temp = device.getSubType() - 4;
				}else {
					temp = 0;
				}
			}else {
				if (device.getSubType() > 7) {
					temp = 0;
				}else if (device.getSubType() - 4 >= 0) {
					temp = device.getSubType() - 4;
				}else {
					temp = 0;
				}
			}
			
        }else {
			
			spnDevNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					if (isCheck) {
						edtDeviceID.setHint(Tools.getTipNewCenterAirConditioner(position + 4));
					}else {

						edtDeviceID.setHint("");
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
			});
			temp = 0;
        }
		spnDevNum.setSelection(temp);
    }
    
    /**
     * 初始化主机列表
     */
    private void initHostListSpinner(Spinner spnHostList, WiredDevice device, int actionType)
    {
        // 主机列表
        ArrayAdapter<Host> adapterHost = new ArrayAdapter<Host>(this,
                android.R.layout.simple_spinner_item, mAllHostWithBlankItem);
        adapterHost
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnHostList.setAdapter(adapterHost);
        if (device != null) {
            for (int i = 0; i < mAllHostWithBlankItem.size(); i++) {
                Host item = mAllHostWithBlankItem.get(i);
                if (device.getHostID() == item.getHostID()) {
                    spnHostList.setSelection(i);
                    return;
                }
            }
        }
    }
    
    private void initDevTypeSpinner(Spinner spnDevType, WiredDevice device, int actionType){
    	
    	// The order of this array must match the position-to-type mapping 0→11, 1→12, 2→14 used in
    	// showActionDialog and the OK handler.
    	ArrayAdapter<CharSequence> adapterType = ArrayAdapter.createFromResource(this,
                R.array.wired_device_types,
                android.R.layout.simple_spinner_item);
        adapterType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnDevType.setAdapter(adapterType);
        
        // Every type change rebuilds the sub-type spinner and picks its default. On update, floor
        // heating restores subType - 1, clamped to 0. The lock restores subType - 1 when that is
        // 0 or more, otherwise index 2, so subtype 1 lands on index 0. On add, both types start at
        // index 2. Air conditioning sets its own selection in initAirNumSpinner.
        spnDevType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// The spinner reports its initial selection as well as user changes, which is how the
			// sub-type spinner gets filled when the dialog opens.
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				switch (position) {
				case 0:
					// Floor heating hides the air conditioning options and the lock code button
					// and loads the floor heating sub-types.
					lly.setVisibility(View.GONE);
					tvDevNumber.setText(getString(R.string.wireddev_act_dev_number));
					btnSmartLockCode.setVisibility(View.GONE);
					ArrayAdapter<CharSequence> adapter = ArrayAdapter
					.createFromResource(WiredDevSettingActivity.this,
							R.array.floorheating_sub_types,
							android.R.layout.simple_spinner_item);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spnDevNum.setAdapter(adapter);
					break;
				case 1:
					initAirNumSpinner(spnDevNum, device, actionType);
					break;
				case 2:
					lly.setVisibility(View.GONE);
					tvDevNumber.setText(getString(R.string.wireddev_act_dev_number));
					btnSmartLockCode.setVisibility(View.VISIBLE);
					ArrayAdapter<CharSequence> adapter2 = ArrayAdapter
						.createFromResource(WiredDevSettingActivity.this,
								R.array.smartlock_sub_types,
								android.R.layout.simple_spinner_item);
					adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					spnDevNum.setAdapter(adapter2);
					
					// This listener replaces whatever listener the sub-type spinner had; position
					// 4 shows the password fields that the OK handler reads for sub-type 5.
					spnDevNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							if (position == 4) {
								// 第五个选项控制密码
								mActionDialog.findViewById(R.id.tv_lock_password).setVisibility(View.VISIBLE);
								mActionDialog.findViewById(R.id.et_lock_password).setVisibility(View.VISIBLE);
							}else {
								mActionDialog.findViewById(R.id.tv_lock_password).setVisibility(View.GONE);
								mActionDialog.findViewById(R.id.et_lock_password).setVisibility(View.GONE);
							}
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
							
						}
					
					});
					break;
					
				default:
					break;
				}
				
				if (actionType == 3) {
					switch (position) {
					case 0:
						spnDevNum.setSelection(device.getSubType() - 1 >= 0 ? device.getSubType() - 1 : 0 );
						break;
					case 2:
						spnDevNum.setSelection(device.getSubType() - 1 >= 0 ? device.getSubType() - 1 : 2);
						break;
					default:
						break;
					}
				} else {
					switch (position) {
					case 0:
						spnDevNum.setSelection(2);
						break;
					case 2:
						spnDevNum.setSelection(2);
						break;
					default:
						break;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
    }

    /**
     * Draws one row per entry of mAllDevice and tracks the selected row, which the delete and
     * update buttons and the second-tap check read.
     */
    private class WiredDevListAdapter extends BaseAdapter
    {
        private LayoutInflater mInflater;
        private int mSelectedPosition = -1; // 当前选中项

        public WiredDevListAdapter(Context context)
        {
            mInflater = LayoutInflater.from(context);
        }
        
        /**
         * Moves the selection back one step when the list shrank past it; for example, deleting
         * the last of three rows with selection 2 leaves count 2 < 3, so the selection becomes 1.
         */
        @Override
        public void notifyDataSetChanged()
        {
            // 如果删除最后一个选中项，将选中项前移
            if(this.getCount() < mSelectedPosition + 1)
            {
                mSelectedPosition--;
            }
            
            super.notifyDataSetChanged();
        }
        
        @Override
        public int getCount()
        {
            return mAllDevice.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mAllDevice.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        public int getSelectedPosition()
        {
            return mSelectedPosition;
        }

        public void setSelectedPosition(int selectedPosition)
        {
            this.mSelectedPosition = selectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            if (convertView == null)
            {
                // 获取控件
                convertView = mInflater.inflate(
                        R.layout.list_item_wireddev, null);
            }
            
            // 默认第一项为选中项
            if(mSelectedPosition < 0)
            {
                mSelectedPosition = position;
            }
            
            // 初始化控件
            TextView tvDevName = (TextView) convertView
                    .findViewById(R.id.tv_dev_name);
            TextView tvID = (TextView) convertView.findViewById(R.id.tv_id);
            TextView tvDevType = (TextView) convertView
                    .findViewById(R.id.tv_dev_type);
            TextView tvHostName = (TextView) convertView
                    .findViewById(R.id.tv_host_name);
            TextView tvDevID = (TextView) convertView.findViewById(R.id.tv_dev_id);
            TextView tvEnter = (TextView) convertView
            		.findViewById(R.id.tv_enter_keys);

            WiredDevice device = mAllDevice.get(position);
            String hostName = "";
            Host host = null;
            // A host ID of -1 means no host, so the host name stays empty; otherwise the name
            // comes from the host list that includes the blank entry.
            if(device.getHostID() != -1)
            {
                host = Tools.getHost(mAllHostWithBlankItem, device.getHostID());
            }
            if(host != null)
            {
                hostName = host.toString();
            }

            tvDevName.setText(device.getDeviceName());
            tvID.setText("\t"+device.getId());
            tvDevType.setText(mResources
                    .getString(R.string.wireddev_act_devtype)
                    + "\t:"
                    + WiredDevice.getWiredDevTypeName(
                            WiredDevSettingActivity.this, device.getDeviceType()));
            tvHostName.setText(mResources
                    .getString(R.string.wireddev_act_host_name)
                    + "\t:"
                    + hostName);
            
            // The "-1" ID shows only the label, matching the empty field in the dialog.
            if("-1".equals(device.getDeviceID()))
            {
                tvDevID.setText(mResources
                        .getString(R.string.wireddev_act_dev_id));
            }
            else
            {
                tvDevID.setText(mResources
                        .getString(R.string.wireddev_act_dev_id)
                        + device.getDeviceID());
            }
            convertView.setTag(device);

            // 选中项
            if (mSelectedPosition == position)
            {
            	tvEnter.setVisibility(View.VISIBLE);
                convertView.setBackgroundResource(R.drawable.item_on_selected);
            }
            else
            {
            	tvEnter.setVisibility(View.GONE);
                convertView.setBackgroundResource(R.drawable.setting_item_selector);
            }
            
            return convertView;
        }

    }
    
    /**
     * Runs one add, delete or update (codes 1, 2, 3) against the local store in the background and
     * refreshes the list on the UI thread. A result of -2 means no change was attempted or the
     * delete threw a PermissionException, and the latter shows a toast.
     */
    private class WiredDevTask extends AsyncTask<WiredDevice, Integer, Integer>
    {
    	private int actionType;
    	private PermissionException permissionException;
    	private List<WiredDevice> devices;
    	
    	public WiredDevTask(int actionType) {
    		this.actionType = actionType;
		}

        @Override
        protected void onPreExecute()
        {
            if(mProgressDynDialog != null)
            {
                mProgressDynDialog.show();
            }
        }

        @Override
        protected Integer doInBackground(WiredDevice... params)
        {
            // Stays -2 when no device is passed, or when deleteWiredDevice throws before assigning
            // a value.
            int result = -2;
            if (params != null && params.length > 0) {
                WiredDevice param = params[0];

                switch (actionType) {
                case 1:
                    // Action codes: 1 is add, 2 is delete, 3 is update. For add, an ID of -1 means
                    // failure. For delete and update, 0 means nothing changed. Only on success is
                    // the list reloaded here, off the UI thread. mAllDevice is replaced and the
                    // adapter notified in onPostExecute.
                    WiredDevice device = mLocalService.addWiredDevice(param);
                    result = device.getId();
                    if (result != -1) {
	                    // 重新获取所有有线设备信息
	                    devices = mLocalService
	                            .selectWiredDevices();
                    }
                    break;
                case 2:
                	try {
                		result = mLocalService.deleteWiredDevice(param.getId());
                		if (result != 0) {
    	                    // 重新获取所有有线设备信息
    	                    devices = mLocalService
    	                            .selectWiredDevices();
                        }
					} catch (PermissionException e) {
						// The exception is kept so onPostExecute, on the UI thread, can show the
						// permission toast.
						permissionException = e;
					}
                    break;
                case 3:
                    result = mLocalService
                            .updateWiredDevice(param);
                    if (result != 0) {
	                    // 重新获取所有有线设备信息
	                    devices = mLocalService
	                            .selectWiredDevices();
                    }
                    break;
                }
            }
            
            return result;
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            // devices is set only on success, so the list is swapped before the adapter is
            // notified, and the adapter's count and selection fix-up see the new size.
            if (devices != null) {
                mAllDevice = devices;
            }
            if (result != -2)
            {
                switch (actionType) {
                case 1:
                    if(result != -1)
                    {
                        mDevListAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    if(result != 0)
                    {
                        mDevListAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    if(result != 0)
                    {
                        // Update leaves the row count unchanged, so invalidating is enough and the
                        // selection is not adjusted.
                        mDevListAdapter.notifyDataSetInvalidated();
                    }
                    break;
                }
            } else {
            	if (permissionException != null) {
            		Toast.makeText(WiredDevSettingActivity.this, 
            				R.string.no_permission, Toast.LENGTH_SHORT).show();
            	}
            }

            // The progress dialog closes whatever the outcome.
            if(mProgressDynDialog != null)
            {
                mProgressDynDialog.dismiss();
            }
        }

    }
    
    /**
     * 查询门锁机器码任务类
     */
    private class SmartLockCodeTask extends AsyncTask<Void, Integer, Integer>
    {
        private EditText receiveEditText;
        /**
         * Outcome codes: -3 means failed or timed out and shows nothing, -2 no usable host, -1 an
         * exception while querying; any other value is the code written to the ID field.
         */
        private long devID = -3;
        private Host host;
        /**
         * Cleared by the notifier's complete or failed callback to end the polling loop early.
         */
        private boolean waitingFlag = true;
        private int waitingTime = 10000;
        
        public SmartLockCodeTask(Host host, EditText receiveEditText)
        {
        	this.receiveEditText = receiveEditText;
        	this.host = host;
        }
        
        @Override
        protected void onPreExecute()
        {
            if(mProgressDynDialog != null)
            {
                // The dialog cannot be dismissed during the wait; onPostExecute makes it
                // cancelable again.
                mProgressDynDialog.setCancelable(false);
                String waitStr = getResources().getString(R.string.waiting);
                // Starts the countdown at waitingTime in seconds, 10000 / 1000 = 10.
                int count = waitingTime / 1000;
                mProgressDynDialog.setMessage(waitStr + count);
                mProgressDynDialog.show();
            }
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            int result = 0;
            if (host != null && host.getHostID() != -1) {
                try {
                    // 定义等待监听器
                    IDataQueryNotifier notifier = new IDataQueryNotifier() {

                        @Override
						public void notifyCommandOutputParam(
								CommandOutputParam outputParam) {
						}
                        
                        @Override
                        public int getProgressTimeUnit() {
                            return 1000;
                        }

                        @Override
                        public void notifyProgress(int progress,
                                int realTime) {
                            // Forwards the progress count to onProgressUpdate, which turns it into
                            // the remaining seconds.
                            SmartLockCodeTask.this.publishProgress(progress);
                        }

                        @Override
                        public void notifyComplete(Object result,
                                int progress,
                                int realTime) {
                            // The completed result is read as a Long device code.
                            devID = (Long) result;
                            waitingFlag = false;
                        }

                        @Override
                        public void notifyFailed(int progress,
                                int realTime) {
                            devID = -3;
                            waitingFlag = false;
                        }

                        @Override
                        public int getWaitingTime() {
                            return waitingTime;
                        }

                        @Override
                        public int getQueryType() {
                            return 9;
                        }
                    };

                    // 执行查询智能锁设备ID
                    mProtocolService.execQuerySmartLockDevIDCommand(
                    		host, notifier);

                    // 开始等待超时
                    for (int time = 0; waitingFlag && time < waitingTime + 500; time += 50) {
                        try {
                            // 线程暂停查询等待间隔
                            TimeUnit.MILLISECONDS
                                    .sleep(50L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Any exception from sending the query is reported as a connection error.
                    devID = -1;
                }
            } else {
                // A missing host or a host ID of -1, such as the blank entry, counts as no
                // associated host.
                devID = -2;
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            String waitStr = getResources().getString(R.string.waiting);
            // Remaining seconds are waitingTime / 1000 minus the progress count; for example,
            // progress 3 shows 7, and negative values are not shown.
            int count = waitingTime / 1000 - values[0];
            if (count >= 0) {
                if (mProgressDynDialog != null) {
                    mProgressDynDialog.setMessage(waitStr + count);
                }
            }
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            if (-3 != devID) {
                if (-2 == devID) {
                    Toast.makeText(
                    		WiredDevSettingActivity.this,
                    		R.string.no_host_associated,
                            Toast.LENGTH_SHORT).show();
                } else if (-1 == devID) {
                    Toast.makeText(
                    		WiredDevSettingActivity.this,
                    		R.string.connection_error,
                            Toast.LENGTH_SHORT).show();
                } else {
                    receiveEditText.setText(""+devID);
                }
            }
            if (mProgressDynDialog != null) {
                mProgressDynDialog.setCancelable(true);
                mProgressDynDialog.dismiss();
                // Restores the default message, since the other tasks share this progress dialog.
                mProgressDynDialog.setMessage(getResources()
                        .getString(R.string.executing));
            }
        }

    }
    
    /**
     * This task is static and holds the activity weakly, so the running task does not keep the
     * activity alive. An IOException is printed and reported to the user with a toast.
     */
    private static class WiredDevSetPasswordTask extends AsyncTask<WiredDevice, Void, Void>
    {
    	/**
    	 * Fields set by the constructor and read in doInBackground.
    	 */
    	String password;
    	Host host;
    	private WeakReference<WiredDevSettingActivity> weakReference;
    	private boolean failed;
    	
    	/**
    	 * This constructor sets no activity reference, so weakReference stays null.
    	 */
    	public WiredDevSetPasswordTask(String password, Host host)
    	{
    		this.password = password;
    		this.host = host;
    	}
    	
    	public WiredDevSetPasswordTask(String password, Host host, WiredDevSettingActivity activity) {
    		this.password = password;
    		this.host = host;
    		weakReference = new WeakReference<WiredDevSettingActivity>(activity);
		}

        @Override
        protected Void doInBackground(WiredDevice... params)
        {
        	WiredDevSettingActivity activity = weakReference.get();
            if (params != null && params.length > 0) {
                WiredDevice param = params[0];
                try {
					// The protocol service sends the password for the device to the selected host;
					// an IOException marks the task as failed.
					activity.mProtocolService.setWiredPassword(host, param, password, new CommandOutputParam());
				} catch (IOException e) {
					e.printStackTrace();
					failed = true;
				}
            }
            
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // The activity may have been collected or the reference never set, so both are checked
            // before the toast is shown.
            WiredDevSettingActivity activity = weakReference != null ? weakReference.get() : null;
            if (failed && activity != null) {
                Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
