package com.socket.scshd.ui.setting;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Spinner;
import android.widget.Toast;
import com.socket.scshd.R;
import com.socket.scshd.common.Tools;
import com.socket.scshd.exception.WaitDataTimeoutException;
import com.socket.scshd.model.DefenceArea;
import com.socket.scshd.model.Floor;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.InfraredDevKey;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.MusicKey;
import com.socket.scshd.model.NewInfraredKey;
import com.socket.scshd.model.Room;
import com.socket.scshd.model.SceneDevice;
import com.socket.scshd.model.WiredDevKey;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.model.WirelessDevice;
import com.socket.scshd.model.WirelessScene;
import com.socket.scshd.protocol.CommandOutputParam;
import com.socket.scshd.protocol.ISCSProtocolService;
import com.socket.scshd.service.ISCSLocalService;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SceneItemListActivity extends SettingBaseActivity {

	private enum QueryType {
		QUERY_FLOOR, QUERY_ROOM, QUERY_WIRELESS_DEV, QUERY_WIRELESS_DEV_KEY, QUERY_INFRARED_DEV, QUERY_INFRARED_DEV_KEY, QUERY_WIRED_DEV, QUERY_WIRED_DEV_KEY, QUERY_DEFENCE_AREA, QUERY_MUSIC_KEY, QUERY_TV_KEY, QUERY_AIR_KEY
	}

	private Spinner mSpnDevice;
	private Spinner mSpnDevKey;
	private Spinner mSpnFloor;
	private Spinner mSpnRoom;
	private Spinner mSpnDefenceArea;
	private List<Host> mAllHost_WithBlankItem;

	private SceneItemListAdapter mSceneItemListAdapter;

	private ISCSLocalService mLocalService;
	private ISCSProtocolService mProtocolService;

	private boolean mIsLoadingDevice = false;
	private int mLoadingStep = 0;

	/**
	 * Holds the records behind one scene item, so a restore can read its floor, room, device and
	 * key while the chained queries return.
	 */
	public class UnionSceneDevData {
		public SceneDevice sceneDevice;
		public Room room;
		public Floor floor;
		public DefenceArea defenceArea;
		public Host host;
		public WirelessScene wirelessScene;
		public WirelessDevice wirelessDevice;
		public InfraredDevice infraredDevice;
		public WiredDevice wiredDevice;
		public InfraredDevKey infraredDevKey;
		public WiredDevKey wiredDevKey;
		public NewInfraredKey newInfraredKey;
		public MusicKey musicKey;

	}

	/**
	 * Runs one query off the UI thread and fills the matching spinner. queryType must match the
	 * argument given to execute, because the result is cast by queryType alone. An AsyncTask runs
	 * once, so tipFlag belongs to a single query.
	 */
	private class SpinnerSelectedTask extends AsyncTask<Object, Integer, Object> {

		/**
		 * Decides how onPostExecute casts and applies the result.
		 */
		private QueryType queryType;
		// Selects the error toast shown after a defence area query
		private int tipFlag = 0;

		public SpinnerSelectedTask(QueryType queryType) {
			this.queryType = queryType;
		}

		@Override
		protected void onPreExecute() {

		}

		@SuppressWarnings("unchecked")
		@Override
		protected Object doInBackground(Object... params) {
			Object o = null;
			if (params == null || params.length <= 0 || params[0] == null) {
				o = mLocalService.selectFloors();
			} else {
				Object object = params[0];
				if (object instanceof Floor) {
					Floor floor = (Floor) object;
					o = mLocalService.selectRooms(floor.getFloorID());
				} else if (object instanceof WirelessDevice) {
					WirelessDevice wirelessDevice = (WirelessDevice) object;
					o = mLocalService.selectWirelessDevices(wirelessDevice.getRoomID(),
							wirelessDevice.getDeviceType());
				} else if (object instanceof InfraredDevice) {
					InfraredDevice infraredDevice = (InfraredDevice) object;
					o = mLocalService.selectInfraredDevices(infraredDevice.getDeviceType());
				} else if (object instanceof InfraredDevKey) {
					InfraredDevKey infraredDevKey = (InfraredDevKey) object;
					o = mLocalService.selectInfraredDevKeysByDevID(infraredDevKey.getDeviceID());
				} else if (object instanceof NewInfraredKey) {
					NewInfraredKey newInfraredKey = (NewInfraredKey) object;
					o = mLocalService.selectNewInfraredDevKeyByDevID(newInfraredKey.getDeviceID());
					if (!((List<NewInfraredKey>) o).isEmpty()) {
						Log.e("-----NewInfraredKey", String.valueOf(((List<NewInfraredKey>) o).get(0).getKeyName()));
					}
				} else if (object instanceof List) {
					List<MusicKey> keys = (List<MusicKey>) object;
					o = keys;
				} else if (object instanceof WiredDevice) {
					WiredDevice wiredDevice = (WiredDevice) object;
					o = mLocalService.selectWiredDevices(wiredDevice.getDeviceType());
				} else if (object instanceof WiredDevKey) {
					WiredDevKey wiredDevKey = (WiredDevKey) object;
					o = mLocalService.selectWiredDevKeysByDevID(wiredDevKey.getDeviceID());
				} else if (object instanceof DefenceArea) {
					CommandOutputParam param = new CommandOutputParam();
					List<DefenceArea> result = new ArrayList<DefenceArea>();
					// A failed network check only sets tipFlag 4. The host query still runs, and a
					// later failure replaces the flag with 2 or 3.
					if (!Tools.checkNetWorkStatus(SceneItemListActivity.this)) {
						result = new ArrayList<DefenceArea>();
						tipFlag = 4;
					}
					// Index 0 is never queried, so a host is contacted only when the list holds at
					// least two entries. Otherwise tipFlag 1 is set and the list stays empty.
					if (mAllHost_WithBlankItem.size() > 1) {
						try {
							Host tempHost = mAllHost_WithBlankItem.get(1);
							// Each returned area is upserted into the local store by area ID. A
							// failed query leaves the store untouched and yields an empty list.
							result = mProtocolService.execDefenceAreasQueryCommand(tempHost, 5000,
									param);
							if (result != null) {
								for (int i = 0; i < result.size(); ++i) {
									if (mLocalService.isDefenceAreaIDExisted(result.get(i).getAreaID())) {
										mLocalService.updateDefenceArea(result.get(i));
									} else {
										mLocalService.addDefenceArea(result.get(i));
									}
								}
							}
						} catch (WaitDataTimeoutException e) {
							result = new ArrayList<DefenceArea>();
							tipFlag = 3;
						} catch (Exception e) {
							result = new ArrayList<DefenceArea>();
							tipFlag = 2;
						}
					} else {
						tipFlag = 1;
						result = new ArrayList<DefenceArea>();
					}
					o = result;

				} else {
					o = mLocalService.selectFloors();
				}
			}
			return o;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			// A null result skips both the spinner update and the defence area tip toast.
			if (result != null) {
				// Restoring a stored scene item runs as a chain of these tasks. mIsLoadingDevice
				// marks the restore and mLoadingStep says which level the next result belongs to.
				// Each branch only acts when the step matches, so a user-driven query in between
				// leaves the chain alone. Wireless steps: 0 device list then floor, 1 rooms then
				// room, 2 devices then device, 3 keys then switch status.
				switch (queryType) {
					case QUERY_FLOOR:
						List<Floor> floors = (List<Floor>) result;
						initFloorSpinner(floors);
						break;
					case QUERY_ROOM:
						List<Room> rooms = (List<Room>) result;
						initRoomSpinner(rooms);
						// Step 1 of the wireless restore: the stored room is chosen, and the
						// device list that follows is handled as step 2.
						if (mIsLoadingDevice && 1 == mLoadingStep) {
							mLoadingStep += 1;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							for (int i = 0; i < mSpnRoom.getCount(); ++i) {
								Room room = (Room) mSpnRoom.getItemAtPosition(i);
								if (room.getRoomID() == unionData.room.getRoomID()) {
									mSpnRoom.setSelection(i, true);
									break;
								}
							}
						}
						break;
					case QUERY_WIRELESS_DEV:
						List<WirelessDevice> wirelessDevices = (List<WirelessDevice>) result;
						initDeviceSpinner(wirelessDevices, null, null);
						if (mIsLoadingDevice && 0 == mLoadingStep) {
							mLoadingStep += 1;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							for (int i = 0; i < mSpnFloor.getCount(); ++i) {
								Floor floor = (Floor) mSpnFloor.getItemAtPosition(i);
								if (floor.getFloorID() == unionData.floor.getFloorID()) {
									int oldSelectedPosition = mSpnFloor.getSelectedItemPosition();
									// Selecting the position that is already selected raises no
									// new selection event, so rooms are queried directly to keep
									// the restore chain moving.
									if (i == oldSelectedPosition) {
										SpinnerSelectedTask task = new SpinnerSelectedTask(QueryType.QUERY_ROOM);
										task.execute(floor);
									} else {
										mSpnFloor.setSelection(i, true);
									}
									break;
								}
							}
						} else if (mIsLoadingDevice && 2 == mLoadingStep) {
							mLoadingStep += 1;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							for (int i = 0; i < mSpnDevice.getCount(); ++i) {
								WirelessDevice wirelessDevice = (WirelessDevice) mSpnDevice.getItemAtPosition(i);
								if (wirelessDevice.getId() == unionData.sceneDevice.getDeviceID()) {
									mSpnDevice.setSelection(i, true);
									break;
								}
							}
						}
						break;
					case QUERY_WIRELESS_DEV_KEY:
						// The key spinner is rebuilt without using the result. The stored switch
						// status is used directly as the spinner position.
						initDevKeySpinner(null, null);
						if (mIsLoadingDevice && 3 == mLoadingStep) {
							// Step 3 is the last wireless step, so the restore state is reset
							// before the selection.
							mIsLoadingDevice = false;
							mLoadingStep = 0;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							if (unionData != null) {
								mSpnDevKey.setSelection(unionData.sceneDevice.getSwitchStatus(),
										true);
							}
						}
						break;
					case QUERY_INFRARED_DEV:
						List<InfraredDevice> infraredDevices = (List<InfraredDevice>) result;
						initDeviceSpinner(null, infraredDevices, null);
						// Step 0 of the infrared restore selects the stored device by device ID.
						// The key list that follows is then handled as step 1.
						if (mIsLoadingDevice && 0 == mLoadingStep) {
							mLoadingStep += 1;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							for (int i = 0; i < mSpnDevice.getCount(); ++i) {
								InfraredDevice infraredDevice = (InfraredDevice) mSpnDevice.getItemAtPosition(i);
								if (infraredDevice.getDeviceID() == unionData.infraredDevice.getDeviceID()) {
									mSpnDevice.setSelection(i, true);
									break;
								}
							}
						}
						break;
					case QUERY_INFRARED_DEV_KEY:
						List<InfraredDevKey> infraredDevKeys = (List<InfraredDevKey>) result;
						initDevKeySpinner(infraredDevKeys, null);
						if (mIsLoadingDevice && 1 == mLoadingStep) {
							// The last infrared step resets the restore state first. The key match
							// then depends on the stored connect type.
							mIsLoadingDevice = false;
							mLoadingStep = 0;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							if (unionData.sceneDevice.getConnectType() == 2) {
								for (int i = 0; i < mSpnDevKey.getCount(); ++i) {
									MusicKey musicKey = new MusicKey();
									if (musicKey.getMusicID() == unionData.sceneDevice.getMusicID()) {
										mSpnDevKey.setSelection(i, true);
										break;
									}
								}
							} else if (unionData.sceneDevice.getConnectType() == 3) {
								for (int i = 0; i < mSpnDevKey.getCount(); ++i) {
									NewInfraredKey newInfraredKey = new NewInfraredKey();
									if (newInfraredKey.getKeyIndex() == unionData.sceneDevice.getDeviceID()) {
										mSpnDevKey.setSelection(i, true);
										break;
									}
								}
							} else {

								for (int i = 0; i < mSpnDevKey.getCount(); ++i) {
									InfraredDevKey infraredDevKey = (InfraredDevKey) mSpnDevKey.getItemAtPosition(i);
									if (infraredDevKey.getId() == unionData.sceneDevice.getDeviceID()) {
										mSpnDevKey.setSelection(i, true);
										break;
									}
								}
							}

						}
						break;
					case QUERY_MUSIC_KEY:
						List<MusicKey> musicKeys = (List<MusicKey>) result;
						initMusicKeySpinner(musicKeys);
						// Music keys finish a restore at step 1, matching the stored music ID.
						if (mIsLoadingDevice && 1 == mLoadingStep) {
							mIsLoadingDevice = false;
							mLoadingStep = 0;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							for (int i = 0; i < mSpnDevKey.getCount(); ++i) {
								MusicKey musicKey = (MusicKey) mSpnDevKey.getItemAtPosition(i);
								if (musicKey.getMusicID() == unionData.sceneDevice.getMusicID()) {
									mSpnDevKey.setSelection(i, true);
									break;
								}
							}
						}
						break;
					case QUERY_TV_KEY:

						List<NewInfraredKey> newInfraredKeys = (List<NewInfraredKey>) result;
						initTvKeySpinner(newInfraredKeys);
						if (mIsLoadingDevice && 1 == mLoadingStep) {
							mIsLoadingDevice = false;
							mLoadingStep = 0;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());

							for (int i = 0; i < mSpnDevKey.getCount(); ++i) {
								NewInfraredKey newInfraredKey = (NewInfraredKey) mSpnDevKey.getItemAtPosition(i);
								if (newInfraredKey.getKeyIndex() == unionData.sceneDevice.getMusicID()) {
									mSpnDevKey.setSelection(i, true);
									break;
								}
							}

						}
						break;
					case QUERY_AIR_KEY:
						List<MusicKey> airKeys = (List<MusicKey>) result;
						// Air keys only end the restore sequence; no spinner is built from them.
						if (mIsLoadingDevice && 1 == mLoadingStep) {
							mIsLoadingDevice = false;
							mLoadingStep = 0;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
						}
						break;
					case QUERY_WIRED_DEV:
						List<WiredDevice> wiredDevices = (List<WiredDevice>) result;
						initDeviceSpinner(null, null, wiredDevices);
						// Wired devices are matched by record ID, and the key list then ends the
						// restore at step 1.
						if (mIsLoadingDevice && 0 == mLoadingStep) {
							mLoadingStep += 1;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							for (int i = 0; i < mSpnDevice.getCount(); ++i) {
								WiredDevice wiredDevice = (WiredDevice) mSpnDevice.getItemAtPosition(i);
								if (wiredDevice.getId() == unionData.wiredDevice.getId()) {
									mSpnDevice.setSelection(i, true);
									break;
								}
							}
						}
						break;
					case QUERY_WIRED_DEV_KEY:
						List<WiredDevKey> wiredDevkeys = (List<WiredDevKey>) result;
						initDevKeySpinner(null, wiredDevkeys);
						if (mIsLoadingDevice && 1 == mLoadingStep) {
							mIsLoadingDevice = false;
							mLoadingStep = 0;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							for (int i = 0; i < mSpnDevKey.getCount(); ++i) {
								WiredDevKey wiredDevKey = (WiredDevKey) mSpnDevKey.getItemAtPosition(i);
								if (wiredDevKey.getId() == unionData.sceneDevice.getDeviceID()) {
									mSpnDevKey.setSelection(i, true);
									break;
								}
							}
						}
						break;
					case QUERY_DEFENCE_AREA:
						List<DefenceArea> areas = (List<DefenceArea>) result;
						initDefenceAreaSpinner(areas);
						// Only the flag is cleared here. mLoadingStep stays 0 because this restore
						// needs a single step. setSelection is called without animation.
						if (mIsLoadingDevice && 0 == mLoadingStep) {
							mIsLoadingDevice = false;
							UnionSceneDevData unionData = (UnionSceneDevData) mSceneItemListAdapter
									.getItem(mSceneItemListAdapter.getSelectedPosition());
							for (int i = 0; i < mSpnDefenceArea.getCount(); ++i) {
								DefenceArea mDefenceArea = (DefenceArea) mSpnDefenceArea.getItemAtPosition(i);
								if (mDefenceArea.getAreaID() == unionData.sceneDevice.getDeviceID()) {
									mSpnDefenceArea.setSelection(i);
									break;
								}
							}
						}
						// 1 means no second host entry, 2 a failed host query, 3 a host timeout, 4
						// a failed network check. Tips appear only for defence area queries.
						switch (tipFlag) {
							case 1:
								Toast.makeText(SceneItemListActivity.this, R.string.no_host_associated,
										Toast.LENGTH_SHORT).show();
								break;
							case 2:
								Toast.makeText(SceneItemListActivity.this, R.string.tcp_not_connected_tips,
										Toast.LENGTH_SHORT).show();
								break;
							case 3:
								Toast.makeText(SceneItemListActivity.this, R.string.load_data_timeout,
										Toast.LENGTH_SHORT)
										.show();
								break;
							case 4:
								Toast.makeText(SceneItemListActivity.this, R.string.net_error_msg,
										Toast.LENGTH_SHORT)
										.show();
								break;
						}
						break;
					default:
						break;
				}
			}
		}

	}

}
