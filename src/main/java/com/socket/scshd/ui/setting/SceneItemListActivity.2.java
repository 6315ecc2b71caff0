package com.socket.scshd.ui.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.socket.scshd.R;
import com.socket.scshd.common.GlobalUtil;
import com.socket.scshd.component.ProgressDynDialog;
import com.socket.scshd.model.DefenceArea;
import com.socket.scshd.model.Floor;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.MusicKey;
import com.socket.scshd.model.NewInfraredKey;
import com.socket.scshd.model.Room;
import com.socket.scshd.model.Scene;
import com.socket.scshd.model.SceneDevice;
import com.socket.scshd.model.WiredDevKey;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.model.WirelessDevice;
import com.socket.scshd.model.WirelessScene;
import com.socket.scshd.service.ISCSLocalService;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SceneItemListActivity extends SettingBaseActivity {

	private Dialog choiceHostDialog;
	private TextView textViewtitle;
	private TextView textViewupnu;
	private TextView textViewupnum;
	private ListView listviewup;
	private SettingListViewAdapter settingListViewAdapter;
	private List<Host> mAllHost;
	private List<Host> mAllHost_WithBlankItem;
	private List<Integer> listupnum;
	private Host mCurrentHost;
	private Spinner mSpnHosts1;
	private TextView textViewsumnum;
	private Button buttonupdata;
	private Button buttonDelte;
	private Button cancal;
	private Scene mParentScene;
	/**
	 * Groups a scene device with its host, floor, room, device and key objects so one list row
	 * carries them together.
	 */
	public class UnionSceneDevData {
		public SceneDevice sceneDevice;
		public InfraredDevKey infraredDevKey;
		public WiredDevKey wiredDevKey;

		public Host host;
		public Floor floor;
		public Room room;
		public NewInfraredKey newInfraredKey;
		public InfraredDevice infraredDevice;
		public WiredDevice wiredDevice;
		public WirelessDevice wirelessDevice;
		public WirelessScene wirelessScene;
		public DefenceArea defenceArea;
		public MusicKey musicKey;
	}

	private Dialog mActionDialog;

	private Spinner mSpnHost;

	private ISCSLocalService mLocalService;
	private SceneItemListAdapter mSceneItemListAdapter;

	@Override
	protected void onClickDeleteButton() {
		final int selectedPosition = mSceneItemListAdapter.getSelectedPosition();

		// A negative position means no row is selected, and the user gets a toast instead of a
		// dialog.
		if (selectedPosition >= 0) {
			// Rows of mSceneItemListAdapter are UnionSceneDevData items.
			final UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter.getItem(selectedPosition);

			String tips = String.format(mResources.getString(R.string.delete_confirm_tips), "");
			AlertDialog confirmDialog = new AlertDialog.Builder(this).setTitle(R.string.action_confirm)
					.setMessage(tips).setPositiveButton(R.string.ok, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();

							// 2: delete action
							new SceneDeviceTask(2).execute(unionData.sceneDevice);
						}
					}).setNegativeButton(R.string.cancel, new AlertDialog.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.cancel();
						}
					}).create();

			// Back cancels the dialog and consumes the key; other keys return false and get
			// default handling.
			confirmDialog.setOnKeyListener(new Dialog.OnKeyListener() {
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					boolean rc = false;

					switch (keyCode) {
					case KeyEvent.KEYCODE_BACK:
						dialog.cancel();
						rc = true;

						break;
					}

					return rc;
				}
			});

			confirmDialog.show();
		}
		else {
			String tips = String.format(mResources.getString(R.string.nothing_selected),
					mResources.getString(R.string.scene_device));
			Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onClickUpdateButton() {
		final int selectedPosition = mSceneItemListAdapter.getSelectedPosition();

		if (selectedPosition >= 0) {
			final UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter.getItem(selectedPosition);
			// 3: update action
			showActionDialog(3, unionData);
		}
		else {
			String tips = String.format(mResources.getString(R.string.nothing_selected),
					mResources.getString(R.string.scene_device));
			Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onClickAddButton() {
		// 1: add action
		showActionDialog(1, null);
	}

	@Override
	protected boolean isSupportCustomTitleBar() {
		return false;
	}

	private class OnLearnBtnOnClickListener implements View.OnClickListener {
		private Dialog parent;

		public OnLearnBtnOnClickListener(Dialog parent) {
			this.parent = parent;
		}

		@Override
		public void onClick(View view) {
			EditText edtTextCode = (EditText) parent.findViewById(R.id.edt_scene_code);

			String strCode = edtTextCode.getText().toString().trim();

			// The code field is filled from the scene ID and made non-focusable, so parseInt
			// receives the scene number rather than typed text.
			new SceneLearnTask((Host) mSpnHost.getSelectedItem(), Integer.parseInt(strCode), 0xFE)
					.execute(Integer.valueOf(0));
		}
	}

	// 情景学习
	private void showScenceLearnDialog(int action, Scene mScene) {
		// A new dialog is built only when none is showing, so repeated taps while it is open are
		// ignored; mActionDialog is shared with the name dialog.
		if ((mActionDialog == null) || !mActionDialog.isShowing()) {
			mActionDialog = new Dialog(this, R.style.ActionDialogTheme);
			mActionDialog.setContentView(R.layout.action_dialog_sceneleran);

			EditText edtTextCode = (EditText) mActionDialog.findViewById(R.id.edt_scene_code);
			edtTextCode.setFocusable(false);

			// mScene must be non-null; its ID fills the code field that the learn button parses.
			edtTextCode.setText("" + mScene.getSceneID());

			mSpnHost = (Spinner) mActionDialog.findViewById(R.id.spinner_host_list);

			initHostSpinner();

			// Index 1 is preselected only when the list has more than one entry, skipping the
			// leading item at index 0.
			if (mAllHost_WithBlankItem.size() > 1) {
				mSpnHost.setSelection(1);
			}

			Button btnLearn = (Button) mActionDialog.findViewById(R.id.btn_learn);
			btnLearn.setOnClickListener(new OnLearnBtnOnClickListener(mActionDialog));

			Button btnOk = (Button) mActionDialog.findViewById(R.id.button_ok);
			Button btnCancel = (Button) mActionDialog.findViewById(R.id.button_cancel);

			// One listener handles both OK and Cancel for this dialog.
			DialogBtnClickListener btnClickListener = new DialogBtnClickListener(mActionDialog, action, null);
			btnOk.setOnClickListener(btnClickListener);

			btnCancel.setOnClickListener(btnClickListener);

			DisplayMetrics outMetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(outMetrics);

			WindowManager.LayoutParams lp = mActionDialog.getWindow().getAttributes();
			// Width is a fraction of the screen width: a scale of 0.9 on a 1080-pixel screen would
			// give 972 pixels. Alpha 0.9 leaves the window slightly see-through.
			lp.width = (int) (outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
			lp.alpha = .9f;

			mActionDialog.getWindow().setAttributes(lp);
			mActionDialog.show();
		}
	}

	// 情景名称
	private void showScenceNameDialog(int action, Scene mScene) {
		if ((mActionDialog == null) || !mActionDialog.isShowing()) {

			mActionDialog = new Dialog(this, R.style.ActionDialogTheme);
			mActionDialog.setContentView(R.layout.action_dialog_scene);

			EditText edtTextName = (EditText) mActionDialog.findViewById(R.id.edt_scene_name);

			// mScene must be non-null; the field starts with the current scene name.
			edtTextName.setText(mScene.getSceneName());

			Button btnOk = (Button) mActionDialog.findViewById(R.id.button_ok);
			Button btnCancel = (Button) mActionDialog.findViewById(R.id.button_cancel);

			DialogBtnClickListener btnClickListener = new DialogBtnClickListener(mActionDialog, action, null);
			btnOk.setOnClickListener(btnClickListener);

			btnCancel.setOnClickListener(btnClickListener);

			DisplayMetrics outMetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(outMetrics);

			WindowManager.LayoutParams lp = mActionDialog.getWindow().getAttributes();
			lp.width = (int) (outMetrics.widthPixels * GlobalUtil.dialogWidthFullScreenScale);
			lp.alpha = .9f;

			mActionDialog.getWindow().setAttributes(lp);
			mActionDialog.show();
		}
	}

	/**
	 * Full-screen dialog for picking a host and searching, uploading or deleting scenes on it; it
	 * is built only when none is showing.
	 */
	private void choiseHostDialog() {
		if ((choiceHostDialog == null) || !choiceHostDialog.isShowing()) {

			choiceHostDialog = new Dialog(SceneItemListActivity.this, R.style.Dialog_Fullscreen);
			choiceHostDialog.setContentView(R.layout.scenesearch);
			// Hosts are reloaded on every open. mCurrentHost is set only when at least one host
			// exists; otherwise it keeps its earlier value.
			mAllHost = mLocalService.selectHosts();
			// Cleared on every open so scene numbers from an earlier open are not reused.
			listupnum = new ArrayList<Integer>();

			textViewtitle = (TextView) choiceHostDialog.findViewById(R.id.scene_name);
			textViewupnum = (TextView) choiceHostDialog.findViewById(R.id.scene_num);
			textViewupnu = (TextView) choiceHostDialog.findViewById(R.id.scene_);
			textViewsumnum = (TextView) choiceHostDialog.findViewById(R.id.scene_sumnum);
			buttonupdata = (Button) choiceHostDialog.findViewById(R.id.button_search4);
			buttonDelte = (Button) choiceHostDialog.findViewById(R.id.button_delte);
			cancal = (Button) choiceHostDialog.findViewById(R.id.button_cancel5);
			mSpnHosts1 = (Spinner) choiceHostDialog.findViewById(R.id.spinner_hosts1);
			mProgressDynDialog = new ProgressDynDialog(this, getResources().getString(R.string.executing));
			listviewup = (ListView) choiceHostDialog.findViewById(R.id.search_list);

			// mParentScene must be set before this dialog opens.
			textViewupnu.setText("本场景编号" + mParentScene.getSceneID());
			if ((mAllHost != null) && (mAllHost.size() > 0)) {
				mCurrentHost = mAllHost.get(0);
				// The listener is attached before the adapter, and a Spinner also reports its
				// initial selection, so a search runs for the first host without any tap.
				mSpnHosts1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

						// The adapter wraps mAllHost itself, with no extra leading entry, so the
						// position indexes that list directly.
						mCurrentHost = mAllHost.get(position);

						new sceneSearchTask().execute();

					}

					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
				ArrayAdapter<Host> adapter = new ArrayAdapter<Host>(this, android.R.layout.simple_spinner_item,
						mAllHost);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				mSpnHosts1.setAdapter(adapter);
			}
			buttonupdata.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showUpLoadDialog(mCurrentHost);
				}
			});
			cancal.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Nulling the field makes the next call build a fresh dialog; the progress
					// dialog created for this screen is closed too.
					choiceHostDialog.cancel();
					choiceHostDialog = null;
					if (mProgressDynDialog != null) {
						mProgressDynDialog.dismiss();
					}
				}
			});

			buttonDelte.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listupnum.size() > 0) {
						// The selected row of settingListViewAdapter is used as an index into
						// listupnum, which holds the scene numbers for the current host.
						int deltenum = listupnum.get(settingListViewAdapter.getSelectedPosition());

						scenedelete(mCurrentHost, deltenum);
					}
					// A visible scene_sumnum view is taken as the sign that this host cannot
					// delete scenes.
					int visbly = textViewsumnum.getVisibility();
					if (visbly == View.VISIBLE) {
						Toast.makeText(SceneItemListActivity.this, "该主机不支持删除功能", Toast.LENGTH_SHORT).show();
					}
				}
			});

			DisplayMetrics outMetrics = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(outMetrics);

			WindowManager.LayoutParams lp = choiceHostDialog.getWindow().getAttributes();
			// The dialog is sized to the whole display in pixels.
			lp.width = display.getWidth(); // 宽度
			lp.height = display.getHeight(); // 高度

			choiceHostDialog.getWindow().setAttributes(lp);

			choiceHostDialog.show();
		}
	}

}
