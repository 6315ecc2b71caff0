/*
 * Manages the keys of one wired device, passed in the wired_device extra and stored through the
 * local service. Every change goes through WiredKeyTask, which runs the add, delete or update off
 * the main thread. It then rereads the device's keys into mAllKey, so the list always shows the
 * stored state. The adapter keeps the selected row, which the update and delete buttons read.
 * showActionDialog validates the name and value and builds the key to save.
 */
package com.socket.scshd.ui.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.socket.scshd.R;
import com.socket.scshd.common.Tools;
import com.socket.scshd.model.WiredDevKey;
import com.socket.scshd.model.WiredDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys of one wired device ("wired_device" extra), built like WiredDevSettingActivity: a list
 * to add to, update and delete from.
 */
public class WiredDevKeySettingActivity extends SettingBaseActivity {
	/**
	 * Owner of the keys; its ID filters every read and the duplicate-name check.
	 */
	private WiredDevice mParentDevice;
	private List<WiredDevKey> mAllKey = new ArrayList<WiredDevKey>();
	private WiredKeyListAdapter mKeyListAdapter;
	private Dialog mActionDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read without a null check, so the extra must be present.
		mParentDevice = (WiredDevice) getIntent().getSerializableExtra("wired_device");
		setCustomTitle(String.format(mResources.getString(R.string.setting_module_wiredkey),
				mParentDevice.getDeviceName() + " "));
		mKeyListAdapter = new WiredKeyListAdapter();
		mListView.setAdapter(mKeyListAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selection lives in the adapter; invalidating redraws every row's background.
				mKeyListAdapter.selectedPosition = position;
				mKeyListAdapter.notifyDataSetInvalidated();
			}
		});
		// An unknown action only loads the list, and the null key is never read.
		new WiredKeyTask(ACTION_TYPE_UNKNOWN).execute((WiredDevKey) null);
	}

	@Override
	protected void onClickAddButton() {
		showActionDialog(ACTION_TYPE_ADD, null);
	}

	@Override
	protected void onClickUpdateButton() {
		WiredDevKey key = mKeyListAdapter.getSelectedKey();
		if (key != null) {
			showActionDialog(ACTION_TYPE_UPDATE, key);
		}
	}

	@Override
	protected void onClickDeleteButton() {
		final WiredDevKey key = mKeyListAdapter.getSelectedKey();
		if (key == null) {
			return;
		}
		// Keys with status 1 can't be deleted.
		if (key.getStatus() == 1) {
			Toast.makeText(this, R.string.no_permission, Toast.LENGTH_SHORT).show();
			return;
		}
		new AlertDialog.Builder(this).setTitle(R.string.action_confirm)
				.setMessage(String.format(mResources.getString(R.string.delete_confirm_tips), key.getKeyName()))
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						new WiredKeyTask(ACTION_TYPE_DELETE).execute(key);
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	/** The name and value of a new key (1) or of the selected key (3). */
	private void showActionDialog(final int actionType, final WiredDevKey key) {
		// Ignores a second tap while a dialog is showing, so only one dialog exists at a time.
		if (mActionDialog != null && mActionDialog.isShowing()) {
			return;
		}
		mActionDialog = new Dialog(this, R.style.ActionDialogTheme);
		mActionDialog.setContentView(R.layout.action_dialog_infraredkey);
		((TextView) mActionDialog.findViewById(R.id.infraredkey_act_title))
				.setText(actionType == ACTION_TYPE_ADD ? R.string.infraredkey_act_add : R.string.infraredkey_act_update);
		final EditText edtName = (EditText) mActionDialog.findViewById(R.id.edt_infraredkey_name);
		final EditText edtValue = (EditText) mActionDialog.findViewById(R.id.edt_infraredkey_value);
		if (key != null) {
			edtName.setText(key.getKeyName());
			edtValue.setText("" + key.getKeyValue());
		}
		mActionDialog.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActionDialog.cancel();
			}
		});
		mActionDialog.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String name = edtName.getText().toString().trim();
				String value = edtValue.getText().toString().trim();
				if (!Tools.validateStringLen_GBK(name, 8)) {
					Toast.makeText(WiredDevKeySettingActivity.this, String.format(
							mResources.getString(R.string.invalidate_4gbk_name_tips),
							mResources.getString(R.string.wiredkey_act_name)), Toast.LENGTH_SHORT).show();
					return;
				}
				// The duplicate check runs only for a new key or a changed name, so saving a key
				// under its own name isn't rejected.
				if ((key == null || !name.equals(key.getKeyName()))
						&& mLocalService.isWiredDevKeyNameExisted(mParentDevice.getId(), name)) {
					Toast.makeText(WiredDevKeySettingActivity.this, String.format(
							mResources.getString(R.string.duplication_name_tips),
							mResources.getString(R.string.wiredkey_act_name)), Toast.LENGTH_SHORT).show();
					return;
				}
				// The value is checked against 0 and 255 before Integer.parseInt below reads it.
				if (!Tools.validateNumber(value, 0L, 255L, false)) {
					Toast.makeText(WiredDevKeySettingActivity.this, R.string.invalidate_keyvalue,
							Toast.LENGTH_SHORT).show();
					return;
				}
				WiredDevKey actKey = new WiredDevKey();
				actKey.setDeviceID(mParentDevice.getId());
				actKey.setKeyName(name);
				actKey.setKeyValue(Integer.parseInt(value));
				// New keys get type 2 and status 0, while an update keeps the key's own type and
				// status; so the status 1 that blocks deletion is never set here.
				actKey.setKeyType(key == null ? 2 : key.getKeyType());
				actKey.setStatus(key == null ? 0 : key.getStatus());
				if (key != null) {
					// The ID is set only on updates; a new key is handed to the store without one.
					actKey.setId(key.getId());
				}
				new WiredKeyTask(actionType).execute(actKey);
				mActionDialog.dismiss();
			}
		});
		mActionDialog.show();
	}

	/** Adds (1), deletes (2) or updates (3) a key, then reloads the list. */
	private class WiredKeyTask extends AsyncTask<WiredDevKey, Integer, List<WiredDevKey>> {
		private int actionType;

		WiredKeyTask(int actionType) {
			this.actionType = actionType;
		}

		@Override
		protected void onPreExecute() {
			mProgressDynDialog.show();
		}

		@Override
		protected List<WiredDevKey> doInBackground(WiredDevKey... params) {
			// Any action without a case, such as ACTION_TYPE_UNKNOWN, just reloads.
			switch (actionType) {
			case ACTION_TYPE_ADD:
				mLocalService.addWiredDevKey(params[0]);
				break;
			case ACTION_TYPE_DELETE:
				// Deletion needs only the ID.
				mLocalService.deleteWiredDevKey(params[0].getId());
				break;
			case ACTION_TYPE_UPDATE:
				mLocalService.updateWiredDevKey(params[0]);
				break;
			default:
				break;
			}
			// The list is reread by device ID after every action.
			return mLocalService.selectWiredDevKeysByDevID(mParentDevice.getId());
		}

		@Override
		protected void onPostExecute(List<WiredDevKey> keys) {
			mAllKey = keys;
			// Pulls the selection back if the list got shorter: deleting the last of 3 keys with
			// row 2 selected moves it to row 1. An empty list leaves -1, which getSelectedKey
			// treats as no selection.
			if (mKeyListAdapter.selectedPosition >= keys.size()) {
				mKeyListAdapter.selectedPosition = keys.size() - 1;
			}
			mKeyListAdapter.notifyDataSetChanged();
			mProgressDynDialog.dismiss();
		}
	}

	private class WiredKeyListAdapter extends BaseAdapter {
		/**
		 * Starts at row 0, so the first key is selected after the first load.
		 */
		private int selectedPosition = 0;

		WiredDevKey getSelectedKey() {
			// Bounds-checked because the position can outlive the list it pointed into.
			return selectedPosition >= 0 && selectedPosition < mAllKey.size() ? mAllKey.get(selectedPosition) : null;
		}

		@Override
		public int getCount() {
			return mAllKey.size();
		}

		@Override
		public Object getItem(int position) {
			return mAllKey.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(WiredDevKeySettingActivity.this).inflate(R.layout.list_item_wiredkey,
						parent, false);
			}
			WiredDevKey key = mAllKey.get(position);
			((TextView) convertView.findViewById(R.id.tv_key_name)).setText(key.getKeyName());
			((TextView) convertView.findViewById(R.id.tv_key_value)).setText(
					mResources.getString(R.string.infraredkey_act_keyvalue) + "\t:" + key.getKeyValue());
			// Highlights the selected row.
			convertView.setBackgroundResource(position == selectedPosition ? R.drawable.item_on_selected
					: R.drawable.setting_item_selector);
			return convertView;
		}
	}
}
