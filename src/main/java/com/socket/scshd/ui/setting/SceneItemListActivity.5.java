package com.socket.scshd.ui.setting;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import com.socket.scshd.R;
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
import com.socket.scshd.service.ISCSLocalService;
import java.util.ArrayList;
import java.util.List;

/**
 * Settings screen that fills the device and key spinners for one scene entry and switches the
 * pattern, music and air panels to match the chosen device.
 */
@SuppressLint("HandlerLeak")
public class SceneItemListActivity extends SettingBaseActivity {
    private ISCSLocalService mLocalService;
    private View mMusicLL;
    private View mPatternLL;
    private SceneItemListAdapter mSceneItemListAdapter;
    private Spinner mSpnDevKey;
    private Spinner mSpnDevType;
    private Spinner mSpnDevice;
    private Spinner mSpnPattern;
    private Spinner[] mSubSpinners;
    private TextView[] mSubTextViews;
    TextView mTvDevKey;
    private View maironly;
    /**
     * The wireless device listener runs a key query only while this is 3; at any other value it
     * loads the fixed switch-status list instead.
     */
    private int mLoadingStep = 0;
    /**
     * When false, an existing entry is being edited and its stored values come from the adapter's
     * selected item.
     */
    private boolean isAdd = true;
    private int booleanair = 0;
    private WiredDevice tempWiredDevice = null;
    /**
     * Passed as the action type to every air spinner initializer for two-way wired devices.
     */
    private int myActionType = 3;

    // Everything known about one scene entry and the device it drives.
    public class UnionSceneDevData {
        public DefenceArea defenceArea;
        public Floor floor;
        public Host host;
        public InfraredDevKey infraredDevKey;
        public InfraredDevice infraredDevice;
        public MusicKey musicKey;
        public NewInfraredKey newInfraredKey;
        public Room room;
        public SceneDevice sceneDevice;
        public WiredDevKey wiredDevKey;
        public WiredDevice wiredDevice;
        public WirelessDevice wirelessDevice;
        public WirelessScene wirelessScene;
    }

    /**
     * Tells SpinnerSelectedTask which lookup to run for the argument it is given.
     */
    private enum QueryType {
        QUERY_FLOOR,
        QUERY_ROOM,
        QUERY_WIRELESS_DEV,
        QUERY_WIRELESS_DEV_KEY,
        QUERY_INFRARED_DEV,
        QUERY_INFRARED_DEV_KEY,
        QUERY_WIRED_DEV,
        QUERY_WIRED_DEV_KEY,
        QUERY_DEFENCE_AREA,
        QUERY_MUSIC_KEY,
        QUERY_TV_KEY,
        QUERY_AIR_KEY
    }

    /**
     * Only one list is used: wireless wins over infrared, and wired is used only when both are
     * null, so wiredDevices must then be non-null or size() throws.
     */
    private void initDeviceSpinner(
            final List<WirelessDevice> wirelessDevices,
            final List<InfraredDevice> infraredDevices,
            final List<WiredDevice> wiredDevices) {
        if (wirelessDevices != null) {
            mPatternLL.setVisibility(View.GONE);
            maironly.setVisibility(View.GONE);
            ArrayAdapter<WirelessDevice> adapter = new ArrayAdapter<WirelessDevice>(this,
                    android.R.layout.simple_spinner_item, wirelessDevices);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnDevice.setAdapter(adapter);
            if (wirelessDevices.size() > 0) {
                // A listener is set only when there is something to select.
                mSpnDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Any other step skips the database query and shows the switch-status
                        // choices at once.
                        if (mLoadingStep == 3) {
                            new SpinnerSelectedTask(QueryType.QUERY_WIRELESS_DEV_KEY)
                                    .execute(wirelessDevices.get(position));
                        } else {
                            initDevKeySpinner(null, null);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else {
                // With no devices no selection callback fires, so the key spinner is emptied and
                // the progress dialog is closed here; otherwise initDevKeySpinner closes it.
                setEmptyDevKeySpinner();
                mProgressDynDialog.dismiss();
            }
        } else if (infraredDevices != null) {
            ArrayAdapter<InfraredDevice> adapter = new ArrayAdapter<InfraredDevice>(this,
                    android.R.layout.simple_spinner_item, infraredDevices);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnDevice.setAdapter(adapter);
            if (infraredDevices.size() != 0) {
                mSpnDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        InfraredDevice device = infraredDevices.get(position);
                        // Type 10 with connect type 2 uses the pattern and music-key path; other
                        // connect types fall back to the infrared key query.
                        if(device.getDeviceType() == 10) {
                            // When editing, the pattern spinner is restored from the stored entry:
                            // pattern 1 selects index 0 and shows the key spinner; any other value
                            // selects index 1 and shows the music panel instead.
                            if (!isAdd) {
                                // Requires the adapter's selected position to hold a
                                // UnionSceneDevData.
                                UnionSceneDevData unionData = (UnionSceneDevData)mSceneItemListAdapter
                                        .getItem(mSceneItemListAdapter.getSelectedPosition());
                                if (device.getConnectType() == 2) {
                                    mPatternLL.setVisibility(View.VISIBLE);
                                    maironly.setVisibility(View.GONE);
                                    setMusicBg(device);
                                    if (unionData.sceneDevice.getPattern() == 1) {
                                        mSpnPattern.setSelection(0);
                                        mSpnDevKey.setVisibility(View.VISIBLE);
                                        mTvDevKey.setVisibility(View.VISIBLE);
                                        setMusicDisplay(false);
                                    } else {
                                        mSpnPattern.setSelection(1);
                                        mSpnDevKey.setVisibility(View.GONE);
                                        mTvDevKey.setVisibility(View.GONE);
                                        setMusicDisplay(true);
                                    }
                                } else {
                                    InfraredDevKey key = new InfraredDevKey();
                                    key.setDeviceID(infraredDevices.get(position).getDeviceID());
                                    mPatternLL.setVisibility(View.GONE);
                                    maironly.setVisibility(View.GONE);
                                    mSpnDevKey.setVisibility(View.VISIBLE);
                                    mTvDevKey.setVisibility(View.VISIBLE);
                                    setMusicDisplay(false);
                                    new SpinnerSelectedTask(QueryType.QUERY_INFRARED_DEV_KEY).execute(key);
                                }
                            }else {
                                // When adding, the pattern starts at index 0; key spinner and
                                // music panel visibility are left as they were.
                                if (device.getConnectType() == 2) {
                                    mPatternLL.setVisibility(View.VISIBLE);
                                    maironly.setVisibility(View.GONE);
                                    mSpnPattern.setSelection(0);
                                    setMusicBg(device);
                                } else {
                                    InfraredDevKey key = new InfraredDevKey();
                                    key.setDeviceID(infraredDevices.get(position).getDeviceID());
                                    mPatternLL.setVisibility(View.GONE);
                                    maironly.setVisibility(View.GONE);
                                    mSpnDevKey.setVisibility(View.VISIBLE);
                                    mTvDevKey.setVisibility(View.VISIBLE);
                                    setMusicDisplay(false);
                                    new SpinnerSelectedTask(QueryType.QUERY_INFRARED_DEV_KEY).execute(key);
                                }
                            }
                        } else if(device.getDeviceType() == 3
                                || device.getDeviceType() == 5
                                || device.getDeviceType() == 6
                                || device.getDeviceType() == 7
                                || device.getDeviceType() == 8) {
                            // For types 3, 5, 6, 7 and 8, connect type 3 reads keys as
                            // NewInfraredKey through QUERY_TV_KEY; other connect types use the
                            // older infrared key table.
                            if (device.getConnectType() == 3) {
                                NewInfraredKey key = new NewInfraredKey();
                                key.setDeviceID(infraredDevices.get(position).getDeviceID());
                                mPatternLL.setVisibility(View.GONE);
                                maironly.setVisibility(View.GONE);
                                mSpnDevKey.setVisibility(View.VISIBLE);
                                mTvDevKey.setVisibility(View.VISIBLE);
                                setMusicDisplay(false);
                                new SpinnerSelectedTask(QueryType.QUERY_TV_KEY).execute(key);
                            } else {
                                InfraredDevKey key = new InfraredDevKey();
                                key.setDeviceID(infraredDevices.get(position).getDeviceID());
                                mPatternLL.setVisibility(View.GONE);
                                maironly.setVisibility(View.GONE);
                                mSpnDevKey.setVisibility(View.VISIBLE);
                                mTvDevKey.setVisibility(View.VISIBLE);
                                setMusicDisplay(false);
                                new SpinnerSelectedTask(QueryType.QUERY_INFRARED_DEV_KEY).execute(key);
                            }
                        }  else if(device.getDeviceType() == 4) {
                            // Set for every type 4 device whatever its connect type; nothing in
                            // this method clears it.
                            booleanair = 1;
                            // Connect type 3 air devices hide the key spinner and show the
                            // air-only panel, whose keys come from QUERY_AIR_KEY.
                            if (device.getConnectType() == 3) {
                                NewInfraredKey key = new NewInfraredKey();
                                key.setDeviceID(infraredDevices.get(position).getDeviceID());
                                mPatternLL.setVisibility(View.GONE);
                                mSpnDevKey.setVisibility(View.GONE);
                                mTvDevKey.setVisibility(View.GONE);
                                maironly.setVisibility(View.VISIBLE);
                                setMusicDisplay(false);
                                new SpinnerSelectedTask(QueryType.QUERY_AIR_KEY).execute(key);
                            }else{
                                InfraredDevKey key = new InfraredDevKey();
                                key.setDeviceID(infraredDevices.get(position).getDeviceID());
                                mPatternLL.setVisibility(View.GONE);
                                maironly.setVisibility(View.GONE);
                                mSpnDevKey.setVisibility(View.VISIBLE);
                                mTvDevKey.setVisibility(View.VISIBLE);
                                setMusicDisplay(false);
                                new SpinnerSelectedTask(QueryType.QUERY_INFRARED_DEV_KEY).execute(key);
                            }

                        } else {
                            // Unlike the other branches, this one leaves maironly's visibility
                            // unchanged.
                            InfraredDevKey key = new InfraredDevKey();
                            key.setDeviceID(infraredDevices.get(position).getDeviceID());
                            mPatternLL.setVisibility(View.GONE);
                            mSpnDevKey.setVisibility(View.VISIBLE);
                            mTvDevKey.setVisibility(View.VISIBLE);
                            setMusicDisplay(false);
                            new SpinnerSelectedTask(QueryType.QUERY_INFRARED_DEV_KEY).execute(key);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else {
                setEmptyDevKeySpinner();
                mProgressDynDialog.dismiss();
            }
        } else {
            mPatternLL.setVisibility(View.GONE);
            maironly.setVisibility(View.GONE);
            ArrayAdapter<WiredDevice> adapter = new ArrayAdapter<WiredDevice>(this,
                    android.R.layout.simple_spinner_item, wiredDevices);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnDevice.setAdapter(adapter);
            if (wiredDevices.size() != 0) {
                mSpnDevice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Kept so the air spinner initializers below work on the device just
                        // selected.
                        tempWiredDevice = wiredDevices.get(position);
                        // Connect type 2 is handled as an air device: keys are still queried, but
                        // the key spinner is hidden and the five air spinners are filled instead.
                        if(wiredDevices.get(position).getConnectType() == 2) {
                            WiredDevKey key = new WiredDevKey();
                            key.setDeviceID(wiredDevices.get(position).getId());
                            new SpinnerSelectedTask(QueryType.QUERY_WIRED_DEV_KEY).execute(key);
                            mPatternLL.setVisibility(View.GONE);
                            mSpnDevKey.setVisibility(View.GONE);
                            mTvDevKey.setVisibility(View.GONE);
                            maironly.setVisibility(View.VISIBLE);
                            setMusicDisplay(false);
                            initairpowerSpinner(tempWiredDevice,myActionType);
                            initAirTemperatureSpinner(tempWiredDevice,myActionType);
                            initAirModelSpinner(tempWiredDevice,myActionType);
                            initAirWindspeedSpinner(tempWiredDevice,myActionType);
                            initAirWindDirectionSpinner(tempWiredDevice,myActionType);
                        }else{
                            WiredDevKey key = new WiredDevKey();
                            key.setDeviceID(wiredDevices.get(position).getId());
                            new SpinnerSelectedTask(QueryType.QUERY_WIRED_DEV_KEY).execute(key);
                            // mPatternLL was already hidden when the wired list was loaded.
                            maironly.setVisibility(View.GONE);
                            mSpnDevKey.setVisibility(View.VISIBLE);
                            mTvDevKey.setVisibility(View.VISIBLE);
                            setMusicDisplay(false);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else {
                setEmptyDevKeySpinner();
                mProgressDynDialog.dismiss();
            }
        }
    }

    // Picks the stored music keys named in the big or small host's key list and loads them.
    protected void setMusicBg(InfraredDevice device) {
        List<MusicKey> keys = new ArrayList<MusicKey>();
        List<MusicKey> musicKeys = mLocalService.selectMusicKey();
        if(device.getMusicHost() == 1) {
            String[] bigBgKey = getResources().getStringArray(R.array.big_bg_music_keys);
            for(int i=0; i<bigBgKey.length; i++) {
                for(int j=0; j<musicKeys.size(); j++ ) {
                    if(bigBgKey[i].equals(musicKeys.get(j).getKeyName())) {
                        keys.add(musicKeys.get(j));
                        break;
                    }
                }
            }
        } else {
            String[] smallBgKey = getResources().getStringArray(R.array.small_bg_music_keys);
            for(int i=0; i<smallBgKey.length; i++) {
                for(int j=0; j<musicKeys.size(); j++ ) {
                    if(smallBgKey[i].equals(musicKeys.get(j).getKeyName())) {
                        keys.add(musicKeys.get(j));
                        break;
                    }
                }
            }
        }
        new SpinnerSelectedTask(QueryType.QUERY_MUSIC_KEY).execute(keys);
    }
    /**
     * True shows the music panel, false hides it.
     */
    protected void setMusicDisplay(boolean isOrder) {
        if(isOrder) {
            mMusicLL.setVisibility(View.VISIBLE);
        } else {
            mMusicLL.setVisibility(View.GONE);
        }
    }

    /**
     * Both null means a switch-type device whose choices come from a fixed resource; if both are
     * given, the infrared list wins. This always closes the progress dialog.
     */
    private void initDevKeySpinner(List<InfraredDevKey> infraredDevKeys,
                                   List<WiredDevKey> wiredDevKeys) {
        if (infraredDevKeys == null && wiredDevKeys == null) {
            int arrayResId = R.array.wirelessdev_switch_status;
            // The device type is taken from the type spinner's position, not from the selected
            // device.
            int devType = getDeviceTypeByItemPosition(mSpnDevType.getSelectedItemPosition());
            // Types 0 and 13 get the list without the pause choice.
            if(devType == 0 || devType == 13) {
                arrayResId = R.array.wirelessdev_switch_status_without_pause;
            }
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, arrayResId,
                    android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnDevKey.setAdapter(adapter);
        } else if (infraredDevKeys != null) {
            ArrayAdapter<InfraredDevKey> adapter = new ArrayAdapter<InfraredDevKey>(this,
                    android.R.layout.simple_spinner_item, infraredDevKeys);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnDevKey.setAdapter(adapter);
        } else {
            ArrayAdapter<WiredDevKey> adapter = new ArrayAdapter<WiredDevKey>(this,
                    android.R.layout.simple_spinner_item, wiredDevKeys);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mSpnDevKey.setAdapter(adapter);
        }
        mProgressDynDialog.dismiss();
    }

    /**
     * Unlike initDevKeySpinner, this and initTvKeySpinner leave the progress dialog open.
     */
    private void initMusicKeySpinner(List<MusicKey> musicKeys) {
        ArrayAdapter<MusicKey> adapter = new ArrayAdapter<MusicKey>(this, android.R.layout.simple_spinner_item, musicKeys);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnDevKey.setAdapter(adapter);
    }

    private void initTvKeySpinner(List<NewInfraredKey> newInfraredKeys) {
        ArrayAdapter<NewInfraredKey> adapter = new ArrayAdapter<NewInfraredKey>(this, android.R.layout.simple_spinner_item, newInfraredKeys);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnDevKey.setAdapter(adapter);
    }

    // Shows only the sub-controls (label and spinner by index) that belong to the given type.
    private void setDisplay(int type) {
        switch (type) {
            case 0:
                for (int i = 0; i < mSubTextViews.length; i++) {
                    if (i == 0 || i == 6) {
                        mSubSpinners[i].setVisibility(View.VISIBLE);
                        mSubTextViews[i].setVisibility(View.VISIBLE);
                    } else {
                        mSubTextViews[i].setVisibility(View.GONE);
                        mSubSpinners[i].setVisibility(View.GONE);
                    }
                }
                break;
            case 1:
                for (int i = 0; i < mSubTextViews.length; i++) {
                    if (i == 0 || i == 6 || i==7 || i==8) {
                        mSubTextViews[i].setVisibility(View.GONE);
                        mSubSpinners[i].setVisibility(View.GONE);
                    } else {
                        mSubSpinners[i].setVisibility(View.VISIBLE);
                        mSubTextViews[i].setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 2:
                for (int i = 0; i < mSubTextViews.length; i++) {
                    if (i == 0 || i == 2 || i ==3 || i == 6 || i==7 || i==8) {
                        mSubTextViews[i].setVisibility(View.GONE);
                        mSubSpinners[i].setVisibility(View.GONE);
                    } else {
                        mSubSpinners[i].setVisibility(View.VISIBLE);
                        mSubTextViews[i].setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 3:
                for (int i = 0; i < mSubTextViews.length; i++) {
                    if (i == 7 || i == 8) {
                        mSubSpinners[i].setVisibility(View.VISIBLE);
                        mSubTextViews[i].setVisibility(View.VISIBLE);
                    }else {
                        mSubTextViews[i].setVisibility(View.GONE);
                        mSubSpinners[i].setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
    }

}
