package com.socket.scshd.ui.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.socket.scshd.R;
import com.socket.scshd.common.Tools;
import com.socket.scshd.model.DefenceArea;
import com.socket.scshd.model.Floor;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.MusicKey;
import com.socket.scshd.model.NewInfraredKey;
import com.socket.scshd.model.NormalDevice;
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
	private ISCSLocalService mLocalService;
	private Scene mParentScene;
	private SceneItemListAdapter mSceneItemListAdapter;
	private List<UnionSceneDevData> mAllSceneDevUnionData;
	private List<SceneDevice> mAllSceneDevs;
	private SceneDevice actSceneDevice;
	private Spinner airmodel;
	private Spinner mSpnHost;
	private class SceneItemListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int mSelectedPosition = -1;

		public SceneItemListAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public void notifyDataSetChanged() {
			// Steps the selection back one row when the list has shrunk past it. For example, with
			// 3 rows and row 2 selected, removing one row leaves count 2 < 3, so the selection
			// moves to 1. It only ever steps back by one.
			if (this.getCount() < mSelectedPosition + 1) {
				mSelectedPosition -= 1;
			}
			super.notifyDataSetChanged();
		}

		/**
		 * Edits the shared list in place, so later positions shift. The new order is stored only
		 * when task 101 runs.
		 */
		public void remove(int arg0) {
			mAllSceneDevUnionData.remove(arg0);
			this.notifyDataSetChanged();
		}

		public void insert(UnionSceneDevData item, int arg0) {
			mAllSceneDevUnionData.add(arg0, item);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mAllSceneDevUnionData.size();
		}

		@Override
		public Object getItem(int position) {
			return mAllSceneDevUnionData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item IDs are positions, so they change whenever rows move.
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
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_sceneitem,null);
			}
			// With no selection (-1), the first row rendered takes the selection, so one row
			// always ends up highlighted.
			if (mSelectedPosition < 0) {
				mSelectedPosition = position;
			}
			TextView tvSceneDevTypeName = (TextView) convertView.findViewById(R.id.tv_scenedev_type_name);
			TextView tvSceneDevName = (TextView) convertView.findViewById(R.id.tv_scenedev_name);
			TextView tvSceneDevId = (TextView) convertView.findViewById(R.id.tv_scenedev_id);
			TextView tvSceneDevMusic = (TextView) convertView.findViewById(R.id.tv_scenedev_music);
			TextView tvSceneDevVoice = (TextView) convertView.findViewById(R.id.tv_scenedev_voice);
			TextView tvHost = (TextView) convertView.findViewById(R.id.tv_host);
			ImageView imgSceneDev = (ImageView) convertView.findViewById(R.id.img_dev);

			String typeName = "";
			String devName = "";
			String music="";
			String voice="";
			UnionSceneDevData unionData = mAllSceneDevUnionData.get(position);
			// A missing related record for the scene type lands in the catch. The row is still
			// drawn with whatever text was built so far, but the tag is not set.
			try {
				switch (unionData.sceneDevice.getSceneType()) {
				case 0: // wireless scene
					typeName = mResources.getString(R.string.wireless_scene);
					devName = unionData.wirelessScene.getSceneName();
					break;
				case 1: // wireless device
					typeName = WirelessDevice.getWirelessDevTypeName(SceneItemListActivity.this,unionData.sceneDevice.getDeviceType());
					devName = unionData.floor.getFloorName() + "  "+ unionData.room.getRoomName() + "  "+ unionData.wirelessDevice.getDeviceName() + "  "+ WirelessDevice.getSwitchStatusName(SceneItemListActivity.this,unionData.sceneDevice.getSwitchStatus());
					break;
				case 2: // infrared device
					typeName = InfraredDevice.getInfraredDevTypeName(SceneItemListActivity.this, unionData.sceneDevice.getDeviceType());
					if(unionData.sceneDevice.getConnectType()==2){
						if(unionData.sceneDevice.getPattern()==2){
							 music=getResources().getString(R.string.scenedev_act_music_num)+": "+unionData.sceneDevice.getMusic();
							 voice=getResources().getString(R.string.scenedev_act_music_title)+": "+unionData.sceneDevice.getVoice();
							 devName = unionData.infraredDevice.getDeviceName();
						}else{
							MusicKey musicKey=mLocalService.selectMusicKey(unionData.sceneDevice.getMusicID());
							devName = unionData.infraredDevice.getDeviceName() + "  "+ musicKey.getKeyName();
						}
					}else if(unionData.sceneDevice.getConnectType()==3){
						// The key is looked up before the device type is checked. For device type
						// 4 the label is built from the stored air settings only.
						NewInfraredKey newInfraredKey = mLocalService.selectNewInfraredKey(unionData.sceneDevice.getMusicID());
						if(unionData.sceneDevice.getDeviceType() == 4){
							String power;
							if(unionData.sceneDevice.getSwitchStatus() == 1){
								power = "开启";
							}else{
								power = "关闭";
							}
							String temp = unionData.sceneDevice.getAirTemp() + "℃";
							Log.e("----------123", String.valueOf(unionData.sceneDevice.getAirSpeed()));
							String airspeed ;
							// Speed, direction and mode codes outside their listed cases all
							// display as automatic.
							switch (unionData.sceneDevice.getAirSpeed()) {
							case 1 : 
								airspeed = "自动";
								break;
							case 2 : 
								airspeed = "低";
								break;
							case 3 : 
								airspeed = "中";
								break;
							case 4 : 
								airspeed = "高";
								break;
							default : 
								airspeed = "自动";
								break;
							}
							String airdic;
							switch (unionData.sceneDevice.getAirDirection()) {
							case 1 : 
								airdic = "自动";
								break;
							case 2 : 
								airdic = "上";
								break;
							case 3 : 
								airdic = "中";
								break;
							case 4 : 
								airdic = "下";
								break;
							default : 
								airdic = "自动";
								break;
							}
							String airmodel;
							switch (unionData.sceneDevice.getAirModel()) {
							case 1 : 
								airmodel = "自动";
								break;
							case 2 : 
								airmodel = "制冷";
								break;
							case 3 : 
								airmodel = "抽湿";
								break;
							case 4 : 
								airmodel = "送风";
								break;
							case 5 : 
								airmodel = "制热";
								break;
							default : 
								airmodel = "自动";
								break;
							}
							devName = power + " " + temp + " " + airspeed + " " + airdic + " " + airmodel;
						}else{
							devName = unionData.infraredDevice.getDeviceName() + "  "+ newInfraredKey.getKeyName();
						}
					}else{
						// For other connect types the row name stays empty when no infrared key
						// was loaded.
						if (unionData.infraredDevKey != null) {
							devName = unionData.infraredDevice.getDeviceName() + "  "+ unionData.infraredDevKey.getKeyName();
						}
					}
					break;
				case 3: // wired device
					typeName = WiredDevice.getWiredDevTypeName(SceneItemListActivity.this,unionData.sceneDevice.getDeviceType());
					// Here the connect type is read from the wired device, not from the scene
					// device.
					if(unionData.wiredDevice.getConnectType()==2){
						String power;
						if(unionData.sceneDevice.getSwitchStatus() == 1){//开关状态
							power = "开启";
						}else{
							power = "关闭";
						}
						String temp = unionData.sceneDevice.getAirTemp() + "℃";
						String airSpeed = Tools.getAirCondtionSpeed(unionData.sceneDevice.getAirSpeed());
						String airDic;
						// Subtype 5 has only two direction states: 1 shows swing, and any other
						// value shows stop.
						if(5 == unionData.wiredDevice.getSubType()){
							if(1 == unionData.sceneDevice.getAirDirection()){
								airDic = "摆动";
							}else{
								airDic = "停止";
							}
						}else{
							airDic = Tools.getAirCondtionDirection(unionData.sceneDevice.getAirDirection());
						}
						String airModel = Tools.getAirCondtionModel(unionData.sceneDevice.getAirModel());
						devName = unionData.wiredDevice.getDeviceName() + "  " + power + " " + temp + " " + airSpeed + " " + airDic + " " + airModel;
					}else{
						devName = unionData.wiredDevice.getDeviceName() + "  "+ unionData.wiredDevKey.getKeyName();
					}
					break;
				case 4: // defence area
					typeName = mResources.getString(R.string.anfang);
					String areaStatus;
					// Status 1 picks entry 1 of the status array; every other value picks entry 0.
					if (unionData.defenceArea.getAreaStatus() == 1) {
						areaStatus = mResources.getStringArray(R.array.defence_setting_status_spinner)[1];
					} else {
						areaStatus = mResources.getStringArray(R.array.defence_setting_status_spinner)[0];
					}
					devName = unionData.defenceArea.getAreaName() + "  "+ areaStatus;
					break;
				}
				convertView.setTag(unionData);
			} catch (Exception e) {
				Log.e("SceneDeviceSetting","SceneDevice data error!!! data="+ unionData);
				e.printStackTrace();
			}

			// Scene rows and defence rows use fixed icons; all others pick an icon by device type.
			if (unionData.sceneDevice.getSceneType() == 0) {
				imgSceneDev.setImageResource(R.drawable.changjing);
			} else if(unionData.sceneDevice.getSceneType() == 4){
				imgSceneDev.setImageResource(R.drawable.anfang);
			}else {
				imgSceneDev.setImageResource(NormalDevice.getImgResIdByDevType(unionData.sceneDevice.getDeviceType()));
			}
			tvHost.setText(mResources.getString(R.string.scenedev_act_host)+":"+ (unionData.host==null ? "":unionData.host));
			
			// Pattern 2 shows the music number and title lines; otherwise only the name line is
			// visible. A recycled view needs both branches.
			if(unionData.sceneDevice.getPattern() == 2){
				tvSceneDevMusic.setVisibility(View.VISIBLE);
				tvSceneDevVoice.setVisibility(View.VISIBLE);
				tvSceneDevName.setVisibility(View.VISIBLE);
				tvSceneDevMusic.setText(music);
				tvSceneDevVoice.setText(voice);
				tvSceneDevName.setText(devName);
			}else{
				tvSceneDevName.setVisibility(View.VISIBLE);
				tvSceneDevMusic.setVisibility(View.GONE);
				tvSceneDevVoice.setVisibility(View.GONE);
				tvSceneDevName.setText(devName);
			}
			
			tvSceneDevTypeName.setText(typeName);
			// The displayed ID is the 1-based list position, not a stored ID.
			tvSceneDevId.setText(mResources.getString(R.string.scene_act_scene_id)+": " + (position + 1));
			if (mSelectedPosition == position) {
				convertView.setBackgroundResource(R.drawable.item_on_selected);
			} else {
				convertView.setBackgroundResource(R.drawable.setting_item_selector);
			}
			return convertView;
		}
	}

	/**
	 * Joins a scene device with the records its scene type needs. getView reads only the fields
	 * that match sceneType.
	 */
	public class UnionSceneDevData {
		public SceneDevice sceneDevice;
		public Floor floor;
		public Room room;
		public WirelessDevice wirelessDevice;
		public WiredDevice wiredDevice;
		public WiredDevKey wiredDevKey;
		public MusicKey musicKey;
		public NewInfraredKey newInfraredKey;
		public InfraredDevice infraredDevice;
		public InfraredDevKey infraredDevKey;
		public WirelessScene wirelessScene;
		public DefenceArea defenceArea;
		public Host host;
	}

	/**
	 * actionType 1 adds, 2 deletes, 3 updates, 99/100 reload and 101 saves the order. A result of
	 * -2 means no branch assigned a result.
	 */
	private class SceneDeviceTask extends
	AsyncTask<SceneDevice, Integer, Integer> {
		private int actionType, curPosition = -1, prePosition = -1;

		public SceneDeviceTask(int actionType) {
			this.actionType = actionType;
		}

		public SceneDeviceTask(int actionType, int curPosition, int prePositon) {
			this.actionType = actionType;
			this.curPosition = curPosition;
			this.prePosition = prePositon;
		}

		@Override
		protected void onPreExecute() {
			if (mProgressDynDialog != null) {
				mProgressDynDialog.show();
			}
		}

		@Override
		protected Integer doInBackground(SceneDevice... params) {
			int res = -2;
			// 99 / 100: reload the list, 101: save the order; these need no parameter
			if ((params != null && params.length > 0)|| actionType == 99|| actionType == 100|| actionType == 101) {
				switch (actionType) {
				case 99:
					mAllSceneDevs = mLocalService.selectSceneDevices(mParentScene.getSceneID());
					// The list is replaced, not modified. The adapter reads this field on every
					// call, so it picks up the new list once notified.
					mAllSceneDevUnionData = new ArrayList<UnionSceneDevData>();
					for (int i = 0; i < mAllSceneDevs.size(); i++) {
						mAllSceneDevUnionData.add(selectUnionSceneDevData(mAllSceneDevs.get(i)));
					}
					break;
				case 1: // add
					SceneDevice paramsData = params[0];
					SceneDevice updateSceneDevice=mLocalService.addSceneDevice(paramsData);
					res =updateSceneDevice.getId();
					// An ID of -1 from the store means the add failed, and the list is reloaded
					// only on success.
					if (res != -1) {
						mAllSceneDevs = mLocalService.selectSceneDevices(mParentScene.getSceneID());
						mAllSceneDevUnionData = new ArrayList<UnionSceneDevData>();
						for (int i = 0; i < mAllSceneDevs.size(); i++) {
							mAllSceneDevUnionData.add(selectUnionSceneDevData(mAllSceneDevs.get(i)));
						}
					}
					break;
				case 2: // delete
					paramsData = params[0];
					res = mLocalService.deleteSceneDevice(paramsData.getId());
					// A result of 0 means nothing changed, so the list keeps its current contents.
					if (res != 0) {
						mAllSceneDevs = mLocalService.selectSceneDevices(mParentScene.getSceneID());
						mAllSceneDevUnionData = new ArrayList<UnionSceneDevData>();
						for (int i = 0; i < mAllSceneDevs.size(); i++) {
							mAllSceneDevUnionData.add(selectUnionSceneDevData(mAllSceneDevs.get(i)));
						}
					}
					break;
				case 3: // update
					paramsData = params[0];
					res = mLocalService.updateSceneDevice(paramsData);
					if (res != 0) {
						mAllSceneDevs = mLocalService.selectSceneDevices(mParentScene.getSceneID());
						mAllSceneDevUnionData = new ArrayList<UnionSceneDevData>();
						for (int i = 0; i < mAllSceneDevs.size(); i++) {
							mAllSceneDevUnionData.add(selectUnionSceneDevData(mAllSceneDevs.get(i)));
						}
					}
					break;
				case 100:
					mAllSceneDevs = mLocalService.selectSceneDevices(mParentScene.getSceneID());
					mAllSceneDevUnionData = new ArrayList<UnionSceneDevData>();
					for (int i = 0; i < mAllSceneDevs.size(); i++) {
						mAllSceneDevUnionData.add(selectUnionSceneDevData(mAllSceneDevs.get(i)));
					}
					break;
				case 101:
					// Rewrites order IDs as 0..n-1 to match the current list order. It stops at
					// the first update that returns 0, leaving later rows with their previous
					// order IDs.
					for (int i = 0; i < mAllSceneDevUnionData.size(); i++) {
						SceneDevice seneDev = mAllSceneDevUnionData.get(i).sceneDevice;
						seneDev.setOrderID(i);
						res = mLocalService.updateSceneDevice(seneDev);
						if (res == 0) {
							break;
						}
					}
					break;
				}
			}

			return res;
		}

		@Override
		protected void onPostExecute(Integer res) {
			// For 99 and 100, res is never assigned and stays -2, so only the second switch below
			// reacts, and only for 100.
			if (res != -2) {
				switch (actionType) {
				case 1:
					if (res != -1) {
						mSceneItemListAdapter.notifyDataSetChanged();
					}
					break;
				case 2:
					if (res != 0) {
						mSceneItemListAdapter.notifyDataSetChanged();
					}
					break;
				case 3:
				case 99:
				case 100:
					if (res != 0) {
						// Updates invalidate the list, while add and delete only notify a change.
						mSceneItemListAdapter.notifyDataSetInvalidated();
					}
					break;
				}
			}
			switch (actionType) {
			case 100:
				mSceneItemListAdapter.notifyDataSetChanged();
				break;
			}
			if (mProgressDynDialog != null) {
				mProgressDynDialog.dismiss();
			}
		}
	}

	private class DialogBtnClickListener implements View.OnClickListener {
		private Dialog parent;
		private int actionType;
		private UnionSceneDevData unionData;

		public DialogBtnClickListener(Dialog parent, int actionType,UnionSceneDevData unionData) {
			this.parent = parent;
			this.actionType = actionType;
			this.unionData = unionData;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_ok:
				switch (actionType) {
				case 1: // add
					if (SceneSaveInit()) {
						// A new device goes after the last loaded entry. For example, if the last
						// order ID is 4 it gets 5; with an empty list it keeps the order ID
						// already set on actSceneDevice.
						if (mAllSceneDevs != null&& mAllSceneDevs.size() > 0) {
							actSceneDevice.setOrderID(mAllSceneDevs.get(mAllSceneDevs.size() - 1).getOrderID() + 1);
						}
						(new SceneDeviceTask(1)).execute(actSceneDevice);
						parent.dismiss();
					}
					break;
				case 3: // update
					if (SceneSaveInit()) {
						// Keeps the edited row's ID and order ID so it stays at its position.
						actSceneDevice.setId(unionData.sceneDevice.getId());
						actSceneDevice.setOrderID(unionData.sceneDevice.getOrderID());
						(new SceneDeviceTask(3)).execute(actSceneDevice);
						parent.dismiss();
					}
					break;
				case 5: // edit scene name
					mProgressDynDialog.show();
					EditText edtTextName = (EditText) parent.findViewById(R.id.edt_scene_name);
					final String sceneName = edtTextName.getText().toString().trim();
					// Names that fail the GBK length check with limit 8 are rejected. The progress
					// dialog is closed here because no thread is started.
					if(!Tools.validateStringLen_GBK(sceneName, 8)){
						String tips=String.format(mResources.getString(R.string.invalidate_4gbk_name_tips), mResources.getString(R.string.scene_act_scene_name));
						Toast.makeText(SceneItemListActivity.this, tips, Toast.LENGTH_SHORT).show();
						mProgressDynDialog.dismiss();
					}else{
						new Thread() {
							@Override
							public void run() {
								// Renames a copy first, so the shown scene changes only after the
								// store reports a non-zero result. The result is passed to the
								// handler either way.
								Scene scene = mParentScene.clone();
								scene.setSceneName(sceneName);
								int res = mLocalService.updateScene(scene);
								if (res != 0) {
									mParentScene.setSceneName(sceneName);
								}
								mSceneNameSaveHandler.sendEmptyMessage(res);
							}
						}.start();
						parent.dismiss();
					}
					break;
				case 6: // learn scene code
					EditText edtTextCode = (EditText) parent.findViewById(R.id.edt_scene_code);
					String strCode = edtTextCode.getText().toString().trim();
					(new SceneLearnTask((Host) mSpnHost.getSelectedItem(),Integer.parseInt(strCode), 254)).execute(0);
					parent.cancel();
					parent = null;
					if (mProgressDynDialog != null) {
						mProgressDynDialog.dismiss();
					}
					break;
				}
				break;
			case R.id.button_cancel:
				parent.cancel();
				parent = null;
				if (mProgressDynDialog != null) {
					mProgressDynDialog.dismiss();
				}
				break;
			}
		}
	}

}
