/*
 * Shows the wireless devices of one room in a list and lets the user add, update or delete them.
 * onCreate reads the room from the intent and starts InitThread, which loads the list off the main
 * thread; mInitHandler then builds the adapter on the main thread. Add and update go through
 * showActionDialog and DialogBtnClickListener, which validate the input. Delete goes through a
 * confirm dialog. All three hand the work to WirelessDevTask with action code 1 (add), 2 (delete)
 * or 3 (update). The task writes through mLocalService and reloads the list in the background,
 * then swaps mAllDevice and notifies the adapter on the main thread.
 */
package com.socket.scshd.ui.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.socket.scshd.R;
import com.socket.scshd.common.GlobalUtil;
import com.socket.scshd.common.Tools;
import com.socket.scshd.exception.KeyValueOverflowException;
import com.socket.scshd.exception.PermissionException;
import com.socket.scshd.model.Room;
import com.socket.scshd.model.WirelessDevice;

import java.lang.ref.WeakReference;
import java.util.List;

@SuppressLint("HandlerLeak")
public class WirelessDevSettingActivity extends SettingBaseActivity{
	/**
	 * Room passed in the intent under "room"; its ID scopes the initial query, every reload and
	 * the duplicate-name check.
	 */
	private Room mParentRoom;
	/**
	 * Add/update dialog last built; showActionDialog checks it so a second dialog is not stacked
	 * over one still showing.
	 */
	private Dialog mActionDialog;
	/**
	 * Device list shared by the adapter and WirelessDevTask; it is replaced as a whole, never
	 * edited in place, and stays null until InitThread returns.
	 */
	private List<WirelessDevice> mAllDevice;
	/**
	 * Created only when the first load arrives in mInitHandler, because its getCount reads
	 * mAllDevice.
	 */
	private WirelessDevListAdapter mDevListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Stays visible until mInitHandler dismisses it after the first load.
		mProgressDynDialog.show();
		mParentRoom = (Room)getIntent().getSerializableExtra("room");
		String titile = String.format( 
				mResources.getString(R.string.setting_module_wirelessdev), 
				mParentRoom.getRoomName() + " ");
		this.setCustomTitle(titile);
		// The database query runs on this thread; views are touched only after the handler
		// receives its message.
		new InitThread().start();
	}
	
	private class InitThread extends Thread{
		@Override
		public void run() {
			mAllDevice = mLocalService.selectWirelessDevicesByRoomID(
					mParentRoom.getRoomID());
			// The message carries no data; its arrival alone tells the handler that mAllDevice is
			// filled.
			mInitHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views.
	 */
	private Handler mInitHandler = new Handler(){
		public void handleMessage(Message msg) {
			mDevListAdapter = new WirelessDevListAdapter(WirelessDevSettingActivity.this);
			mListView.setAdapter(mDevListAdapter);
			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Redraws only when the selection really changes; the redraw moves the
					// highlight that getView paints for mSelectedPosition.
					if(mDevListAdapter.getSelectedPosition() != position){
						mDevListAdapter.setSelectedPosition(position);
						mDevListAdapter.notifyDataSetInvalidated();
					}
				}
			});
			mProgressDynDialog.dismiss();
		};
	};

	@Override
	protected void onClickDeleteButton() {
		// -1 means no row is selected yet; getView normally sets this to the first row it draws.
		final int selectedPosition =  mDevListAdapter.getSelectedPosition();
		if(selectedPosition >= 0){
			final WirelessDevice device = (WirelessDevice) mDevListAdapter.getItem(selectedPosition);
			// Devices with status 1 are refused with a no-permission toast and no confirm dialog.
			if(device.getStatus() == 1){
				Toast.makeText(this, R.string.no_permission, Toast.LENGTH_SHORT).show();
			}else{
				String tips = String.format(
						mResources.getString(R.string.delete_confirm_tips),
						device.getDeviceName());
				
				AlertDialog confirmDialog = new AlertDialog.Builder(this)
				.setTitle(R.string.action_confirm)
				.setMessage(tips)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						// Action code 2 is delete; the device is passed as the task's only
						// parameter.
						new WirelessDevTask(2, WirelessDevSettingActivity.this).execute(device);
						dialog.dismiss();
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.cancel();
					}
				}).create();
				// The back key cancels the dialog and consumes the event; other keys pass through.
				confirmDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
							KeyEvent event) {
						boolean flag = false;
						switch (keyCode) {
						case KeyEvent.KEYCODE_BACK:
							dialog.cancel();
							flag = true;
							break;

						default:
							break;
						}
						return flag;
					}
				});
				confirmDialog.show();
			}
		}else{
			String tips = String.format(
					mResources.getString(R.string.nothing_selected),
					mResources.getString(R.string.wireless_device));
			Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Does one add, delete or update in the background, chosen by actionType 1, 2 or 3. After a
	 * successful write it reloads the room's devices into reloadedDevices. Caught exceptions are
	 * kept in fields so that onPostExecute can show the matching toast on the main thread. The
	 * activity is held only weakly.
	 */
	private static class WirelessDevTask extends AsyncTask<WirelessDevice, Integer, Integer>{
		private int actionType;
		private WeakReference<WirelessDevSettingActivity> weakReference;
		private KeyValueOverflowException keyValueOverflowException;
		private PermissionException permissionException;
		private List<WirelessDevice> reloadedDevices;
		public WirelessDevTask(int actionType) {
			this.actionType = actionType;
		}
		
		WirelessDevTask(int actionType, WirelessDevSettingActivity activity) {
			this.actionType = actionType;
			weakReference = new WeakReference<>(activity);
		}

		@Override
		protected void onPreExecute() {
			WirelessDevSettingActivity activity = weakReference.get();
			if(activity.mProgressDynDialog != null){
				activity.mProgressDynDialog.show();
			}
		}

		@Override
		protected Integer doInBackground(WirelessDevice... params) {
			WirelessDevSettingActivity activity = weakReference.get();
			// -2 stays when no parameter is given, the action code is unknown or the service call
			// throws before assigning. onPostExecute uses -2 to pick its error branch.
			int result = -2;
			if(params != null && params.length > 0){
				WirelessDevice param = params[0];
				switch (actionType) {
				case 1:

					try {
						// The new device's ID is returned; -1 counts as a failed add, so no reload
						// happens. A KeyValueOverflowException leaves result at -2.
						result = activity.mLocalService.addWirelessDevice(param)
								.getId();
						// The list is queried here on the worker thread. It is swapped in and the
						// adapter notified later in onPostExecute, on the main thread.
						if(result != -1){
							reloadedDevices = activity.mLocalService.
									selectWirelessDevicesByRoomID(
									activity.mParentRoom.getRoomID());
						}
					} catch (KeyValueOverflowException e) {
						keyValueOverflowException = e;
					}
					break;
				case 2:
					try {
						// A result of 0 counts as nothing deleted and skips the reload; a
						// PermissionException leaves result at -2.
						result = activity.mLocalService.deleteWirelessDevice(
								param.getId());
						if(result != 0){
							reloadedDevices = activity.mLocalService.
									selectWirelessDevicesByRoomID(
									activity.mParentRoom.getRoomID());
						}
					} catch (PermissionException e) {
						permissionException = e;
					}
					break;
				case 3:
					// Same rule as delete: 0 means nothing changed, so the list is not reloaded.
					result = activity.mLocalService.updateWirelessDevice(param);
					if(result != 0){
						reloadedDevices = activity.mLocalService.
								selectWirelessDevicesByRoomID(
								activity.mParentRoom.getRoomID());
					}
					break;

				default:
					break;
				}
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			WirelessDevSettingActivity activity = weakReference.get();
			// The list is swapped before any notify call so that getCount and getView see the
			// reloaded devices.
			if(reloadedDevices != null){
				activity.mAllDevice = reloadedDevices;
			}
			// Only a -2 result reaches the exception branches. For example, a delete that throws
			// PermissionException keeps -2 and shows the no-permission toast.
			if(result != -2){
				switch (actionType) {
				case 1:
					if(result != -1){
						activity.mDevListAdapter.notifyDataSetChanged();
					}
					break;
				case 2:
					if(result != 0){
						activity.mDevListAdapter.notifyDataSetChanged();
					}
					break;
				case 3:
					if(result != 0){
						// An update keeps the row count, so the existing views are invalidated and
						// redrawn with the new values.
						activity.mDevListAdapter.notifyDataSetInvalidated();
					}
					break;
				default:
					break;
				}
			}else if(keyValueOverflowException != null){ 
				String tips = String.format(activity.mResources.getString(
						R.string.add_failed_less_keyvalue_tips), 
						activity.mResources.getString(R.string.wireless_device));
				Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
			}else if(permissionException != null){
				Toast.makeText(activity, R.string.no_permission, Toast.LENGTH_SHORT).show();
			}
			// The progress dialog is dismissed on every path, success or failure.
			if(activity.mProgressDynDialog != null){
				activity.mProgressDynDialog.dismiss();
			}
		}
	}

	@Override
	protected void onClickUpdateButton() {
		// Update needs a selected row; the dialog opens prefilled with that device.
		int selectedPosition =  mDevListAdapter.getSelectedPosition();
		if(selectedPosition >= 0){
			WirelessDevice device = (WirelessDevice) mDevListAdapter.getItem(
					selectedPosition);
			showActionDialog(3, device);
		}else{
			String tips = String.format(
					mResources.getString(R.string.nothing_selected),
					mResources.getString(R.string.wireless_device));
			Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onClickAddButton() {
		showActionDialog(1, null);
	}

	/**
	 * Builds and shows the add (1) or update (3) dialog; any other code returns without showing
	 * anything. For update, device must be the selected item.
	 */
	private void showActionDialog(int actionType, WirelessDevice device){
		if(mActionDialog != null && mActionDialog.isShowing()){
			return;
		}
		if(actionType != 1 && actionType != 3){
			return;
		}
		mActionDialog = new Dialog(this, R.style.ActionDialogTheme);
		mActionDialog.setContentView(R.layout.action_dialog_wirelessdev);
		TextView tvTitle = (TextView)mActionDialog.findViewById(R.id.wirelessdev_act_title);

		final EditText edtDevName = (EditText)mActionDialog.findViewById(R.id.edt_wirelessdev_name);
		final EditText edtKeyValue = (EditText)mActionDialog.findViewById(R.id.edt_wirelessdev_keyvalue);
		final TextView tvKeyValue = (TextView)mActionDialog.findViewById(R.id.tv_keyvalue);

		Spinner spnDevType = (Spinner)mActionDialog.findViewById(R.id.spinner_dev_type);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.
				createFromResource(this, R.array.wireless_device_types, 
						android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnDevType.setAdapter(adapter);
		// Stored type codes map to spinner positions 0→0, 13→1, 1→2 and 2→3.
		// DialogBtnClickListener maps positions back the same way, so the two switches must stay
		// in step.
		if(device != null && actionType == 3){
			switch (device.getDeviceType()) {
			case 0:
				spnDevType.setSelection(0);
				break;
			case 13:
				spnDevType.setSelection(1);
				break;
			case 1:
				spnDevType.setSelection(2);
				break;
			case 2:
				spnDevType.setSelection(3);
				break;
			}
			//不可更改设备类型
			spnDevType.setEnabled(false);
		}
		// Only the add dialog reacts to spinner changes: it relabels the field and fills in a key
		// value generated for the chosen type.
		if(1 == actionType){
			spnDevType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					// -1 means the generator found no free value; the toast then reports it and
					// the field keeps its text. Position 1 (type 13) has no generator, so its
					// field is cleared for a typed socket ID.
					int newKeyValue = -1;
					String tips = "";
					switch (position) {
					case 0:
						newKeyValue = mLocalService.generateWirelessDevKeyValue(
								0);
						tips = String.format(mResources.getString(
								R.string.less_keyvalue), 
								WirelessDevice.getWirelessDevTypeName(
										WirelessDevSettingActivity.this,
										0));
						tvKeyValue.setText(mResources.getString(
								R.string.wirelessdev_act_keyvalue));
						break;
					case 1:
						tvKeyValue.setText(mResources.getString(
								R.string.wirelessdev_act_socketid));
						break;
					case 2:
						newKeyValue = mLocalService.generateWirelessDevKeyValue(
								1);
						tips = String.format(mResources.getString(
								R.string.less_keyvalue), 
								WirelessDevice.getWirelessDevTypeName(
										WirelessDevSettingActivity.this,
										1));
						tvKeyValue.setText(mResources.getString(
								R.string.wirelessdev_act_keyvalue));
						break;
					case 3:
						newKeyValue = mLocalService.generateWirelessDevKeyValue(
								2);
						tips = String.format(mResources.getString(
								R.string.less_keyvalue), 
								WirelessDevice.getWirelessDevTypeName(
										WirelessDevSettingActivity.this,
										2));
						tvKeyValue.setText(mResources.getString(
								R.string.wirelessdev_act_keyvalue));
						break;
					}
					if(position != 1){
						if(newKeyValue == -1){
							Toast.makeText(WirelessDevSettingActivity.this, tips, Toast.LENGTH_SHORT).show();
						}else{
							// For example, a generated value of 5 puts "5" into the field.
							edtKeyValue.setText("" + newKeyValue);
						}
					}else{
						edtKeyValue.setText("");
					}
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}else{
			// On update the spinner is disabled, so the label follows the stored type instead.
			if(device.getDeviceType() == 13){
				tvKeyValue.setText(mResources.getString(
						R.string.wirelessdev_act_socketid));
			}else{
				tvKeyValue.setText(mResources.getString(
						R.string.wirelessdev_act_keyvalue));
			}
		}
		Button btnOk = (Button)mActionDialog.findViewById(R.id.button_ok);
		Button btnCancel = (Button)mActionDialog.findViewById(R.id.button_cancel);
		// One listener serves both buttons and tells them apart by view ID.
		DialogBtnClickListener btnClickListener = new DialogBtnClickListener(mActionDialog, actionType, device);
		btnCancel.setOnClickListener(btnClickListener);
		btnOk.setOnClickListener(btnClickListener);

		DisplayMetrics outMetrics = new DisplayMetrics();  
		Display display = this.getWindowManager().getDefaultDisplay();  
		display.getMetrics(outMetrics);  

		WindowManager.LayoutParams lp = mActionDialog.getWindow().getAttributes();  
		// Dialog width is a fixed fraction of the screen width in pixels; the window is drawn
		// slightly transparent.
		lp.width = (int)(outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
		lp.alpha = 0.9f;
		mActionDialog.getWindow().setAttributes(lp);

		switch (actionType) {
		case 1:
			tvTitle.setText(R.string.wirelessdev_act_add);
			break;
		case 3:
			tvTitle.setText(R.string.wirelessdev_act_update);
			edtDevName.setText(device.getDeviceName());
			edtKeyValue.setText("" + device.getKeyValue());
			// A type 13 device whose stored ID is outside 1..9999, such as 0 for none, shows an
			// empty field rather than that number.
			if(device.getDeviceType() == 13
					&& (device.getKeyValue() < 1 || device.getKeyValue() > 9999)){
				edtKeyValue.setText("");
			}
			break;
		}
		mActionDialog.show();
	}

	/**
	 * Validates the dialog fields in a fixed order: unchanged check, name length, duplicate name,
	 * then key value range and uniqueness. Each failure shows a toast and breaks, so the dialog
	 * stays open for correction. Only after all checks pass does it start WirelessDevTask.
	 */
	private class DialogBtnClickListener implements View.OnClickListener{
		private Dialog parent;
		private int actionType;
		private WirelessDevice device;

		public DialogBtnClickListener(Dialog parent, int actionType,
				WirelessDevice d) {
			this.parent = parent;
			this.actionType = actionType;
			this.device = d;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_cancel:
				parent.cancel();
				// Clearing the reference prevents a later click on this listener from reaching the
				// cancelled dialog.
				parent = null;
				break;
			case R.id.button_ok:
				EditText edtDevName = (EditText)parent.findViewById(R.id.edt_wirelessdev_name);
				EditText edtKeyValue = (EditText)parent.findViewById(R.id.edt_wirelessdev_keyvalue);
				Spinner spnDevType = (Spinner)parent.findViewById(R.id.spinner_dev_type);
				String devName = edtDevName.getText().toString().trim();
				String strKeyValue = edtKeyValue.getText().toString().trim();
				// -1 stands for empty or non-numeric text, because parseInt throws there; for
				// example "" and "abc" both give -1.
				int keyValue = -1;
				try {
					keyValue = Integer.parseInt(strKeyValue);
				} catch (Exception e) {}
				int devType = 0;
				// Position maps back to a type code; on update the disabled spinner still shows
				// the stored type.
				int position = spnDevType.getSelectedItemPosition();
				switch (position) {
				case 0:
					devType = 0;
					break;
				case 1:
					devType = 13;
					break;
				case 2:
					devType = 1;
					break;
				case 3:
					devType = 2;
					break;
				}
				// An update with the same name and key value closes the dialog without writing.
				if(actionType == 3 &&
						device.getDeviceName().equals(devName) &&	
						device.getKeyValue() == keyValue){
					parent.dismiss();
					break;
				}
				
				// The name must pass Tools.validateStringLen_GBK with limit 8.
				if(!Tools.validateStringLen_GBK(devName, 8)){
					String tips = String.format(
							mResources.getString(
									R.string.invalidate_4gbk_name_tips),
									mResources.getString(
									R.string.wirelessdev_act_name));
					Toast.makeText(WirelessDevSettingActivity.this, tips, Toast.LENGTH_SHORT).show();
					break;
				}
				// The duplicate-name check, scoped to the room and type, is skipped when an update
				// keeps the old name.
				if(!(actionType == 3 && 
						devName.equals(device.getDeviceName())) ){
					if(mLocalService.isWirelessDevNameExisted(mParentRoom.getRoomID(),
							devType ,devName)){
						String tips = String.format(mResources.getString(
								R.string.duplication_name_tips), 
								mResources.getString(R.string.wirelessdev_act_name));
						Toast.makeText(WirelessDevSettingActivity.this, tips, Toast.LENGTH_SHORT).show();
						break;
					}
				}

				// Socket IDs for type 13 must be in 1..9999. An empty field is accepted only on
				// update when the stored ID was already outside that range, and is then saved as
				// 0. For example, stored 0 with an empty field saves 0, but stored 42 with an
				// emptied field is rejected.
				if(13 == devType){
					if(keyValue == -1){
						// an empty id is only accepted when the device had no valid id before
						if(actionType == 3){
							if(device.getKeyValue() >= 1 && device.getKeyValue() <= 9999){
								Toast.makeText(WirelessDevSettingActivity.this, R.string.invalidate_socketid, Toast.LENGTH_SHORT).show();
								break;
							}else{
								keyValue = 0;
							}
						}else{
							Toast.makeText(WirelessDevSettingActivity.this, R.string.invalidate_socketid, Toast.LENGTH_SHORT).show();
							break;
						}
					}else if(keyValue < 1 || keyValue > 9999){
						Toast.makeText(WirelessDevSettingActivity.this, R.string.invalidate_socketid, Toast.LENGTH_SHORT).show();
						break;
					}
				}else{
					// Other types need a key in 1..255 that no device of the same type uses. On
					// update the uniqueness check runs only if the key changed: keeping 7 skips
					// it, while changing 7 to 9 checks 9.
					if(keyValue == -1 || keyValue < 1 || keyValue > 255){
						Toast.makeText(WirelessDevSettingActivity.this, R.string.invalidate_keyvalue, Toast.LENGTH_SHORT).show();
						break;
					}else{
						if(actionType == 3 
								&& device.getKeyValue() != keyValue
								&& mLocalService.isExistWirelessDeviceKeyValue(devType, keyValue)
								|| actionType == 1
								&& mLocalService.isExistWirelessDeviceKeyValue(devType, keyValue)){
							Toast.makeText(WirelessDevSettingActivity.this, R.string.keyvalue_existed, Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}

				// A fresh object is sent to the task. Only add sets the type; update carries the
				// original ID so the right row is written.
				WirelessDevice actDevice = new WirelessDevice();
				actDevice.setRoomID(mParentRoom.getRoomID());
				actDevice.setDeviceName(devName);
				actDevice.setKeyValue(keyValue);
				switch (actionType) {
				case 1:
					actDevice.setDeviceType(devType);
					new WirelessDevTask(1, WirelessDevSettingActivity.this)
					.execute(actDevice);
					// The dialog closes at once; the task reports its outcome later through toasts
					// or a list refresh.
					parent.dismiss();
					break;
				case 3:
					actDevice.setId(device.getId());
					new WirelessDevTask(3, WirelessDevSettingActivity.this)
					.execute(actDevice);
					parent.dismiss();
					break;
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Renders mAllDevice directly and remembers one selected position, which is highlighted in
	 * getView.
	 */
	private class WirelessDevListAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private int mSelectedPosition = -1;

		public WirelessDevListAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}
		
		/**
		 * After a shrink, a selection past the end moves back one step. For example, with 3 rows
		 * and row 2 selected, a delete leaves count 2 < 3, so the selection becomes 1.
		 */
		public void notifyDataSetChanged() {
			if(getCount() < (mSelectedPosition + 1) ){
				mSelectedPosition--;
			}
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mAllDevice.size();
		}

		@Override
		public Object getItem(int position) {
			return mAllDevice.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row IDs are list positions, not device IDs.
			return position;
		}

		public int getSelectedPosition() {
			return mSelectedPosition;
		}

		public void setSelectedPosition(int selectedPosition) {
			this.mSelectedPosition = selectedPosition;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.list_item_wirelessdev, null);
			}

			// While nothing is selected, the first row drawn becomes the selection, so one row is
			// normally highlighted.
			if(mSelectedPosition < 0){
				mSelectedPosition = position;
			}
			TextView tvDevName = (TextView)convertView.findViewById(R.id.tv_dev_name);
			TextView tvDevID = (TextView)convertView.findViewById(R.id.tv_dev_id);
			TextView tvKeyValue = (TextView)convertView.findViewById(R.id.tv_dev_keyvalue);
			TextView tvDevType = (TextView)convertView.findViewById(R.id.tv_dev_type);
			WirelessDevice device = mAllDevice.get(position);
			tvDevName.setText(device.getDeviceName());
			tvDevID.setText("\t" + device.getId());
			tvDevType.setText(
					mResources.getString(
							R.string.wirelessdev_act_devtype) + "\t:" 
					+ WirelessDevice.getWirelessDevTypeName(
							WirelessDevSettingActivity.this,
							device.getDeviceType()));
			if(device.getDeviceType() == 13){
				tvKeyValue.setText(
						mResources.getString(
								R.string.wirelessdev_act_socketid) + "\t:" 
						+ (device.getKeyValue() == 0 ? "" : device.getKeyValue()));
			}else{
				tvKeyValue.setText(
						mResources.getString(
								R.string.wirelessdev_act_keyvalue) + "\t\t:" 
						+ device.getKeyValue());
			}
			// The row view carries its device as its tag.
			convertView.setTag(device);
			if (mSelectedPosition == position) {
				convertView.setBackgroundResource(R.drawable.item_on_selected);   
			}else{
				convertView.setBackgroundResource(R.drawable.setting_item_selector);
			}
			return convertView;
		}

	}
}
