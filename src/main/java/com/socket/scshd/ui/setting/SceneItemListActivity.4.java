package com.socket.scshd.ui.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import com.socket.scshd.R;
import com.socket.scshd.model.DefenceArea;
import com.socket.scshd.model.Floor;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.Room;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.model.WirelessDevice;
import com.socket.scshd.model.WirelessScene;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SceneItemListActivity extends SettingBaseActivity {

    private Spinner mSpnDevType, mSpnHost, mSpnSceneType;

    private Spinner mSpnFloor, mSpnRoom, mSpnDevice, mSpnDevKey;

    private Spinner mSpnWirelessScene,mSpnDefenceArea, mSpnDefenceAct;

    private Spinner mSpnPattern;


    private Spinner airtemperature;
    private Spinner airpower;
    private Spinner airwindspeed;
    private Spinner airwinddirection;
    private Spinner airmodel;

    private List<WirelessScene> mAllWirelessScenes;

    private List<Host> mAllHost_WithBlankItem;

    /**
     * Saved air settings as spinner indexes: [0] power, [1] temperature, [2] wind speed, [3] wind
     * direction, [4] mode. They are read only when the action type is 3, so the array then needs
     * at least five entries.
     */
    private int[] myConfig;

    private Dialog mActionDialog;

    /**
     * Steps passed to SpinnerSelectedTask. Each selection in a parent spinner starts the query for
     * the next level.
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
        QUERY_AIR_KEY,
    }

    private void initHostSpinner() {
        // 主机选择
        ArrayAdapter<Host> adapter = new ArrayAdapter<Host>(this,
                android.R.layout.simple_spinner_item, mAllHost_WithBlankItem);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnHost.setAdapter(adapter);
    }

    private void initSceneTypeSpinner() {
        // 场景类型选择
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.scene_types,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnSceneType.setAdapter(adapter);
    }

    private void initWirelessSceneSpinner() {
        ArrayAdapter<WirelessScene> adapter1 = new ArrayAdapter<WirelessScene>(this,
                android.R.layout.simple_spinner_item, mAllWirelessScenes);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnWirelessScene.setAdapter(adapter1);
    }

    private void initPatternSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.pattern_array,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnPattern.setAdapter(adapter);
    }
    /**
     * Default temperature array with no preselection. The overload below chooses the array by
     * device and restores a saved index.
     */
    private void initAirTemperatureSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.air_onlytemperature,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airtemperature.setAdapter(adapter);
    }

    /**
     * A null device only logs and falls back to air_onlytemperature.
     */
    private void initAirTemperatureSpinner(WiredDevice mWiredDevice, int mActionType) {
        int idtemp=R.array.air_onlytemperature;
        if(mWiredDevice!=null){
            Log.d("场景添加","品牌类型: "+mWiredDevice.getSubType());
            // some sub types of wired device type 12 use their own temperature range
            if(mWiredDevice.getDeviceType()==12){
                // Overrides apply only with connect type 2. Any other connect type keeps
                // air_onlytemperature, even for sub types 7, 11, 12, 14 or 15.
                if(mWiredDevice.getConnectType()==2){
                    if(7==mWiredDevice.getSubType()||15==mWiredDevice.getSubType()){
                        idtemp=R.array.air_onlytemperature2;
                    }else if(12==mWiredDevice.getSubType()){
                        idtemp=R.array.air_onlytemperature3;
                    }else if(11==mWiredDevice.getSubType()){
                        idtemp=R.array.air_onlytemperature4;
                    }else if(14==mWiredDevice.getSubType()){
                        idtemp=R.array.air_onlytemperature5;
                    }else{
                        Log.d("场景添加","温度: 16-30");
                    }
                }
            }
        }else{
            Log.d("场景添加","设备为空");
        }

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                idtemp,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airtemperature.setAdapter(adapter);
        // The saved index must fit whichever temperature array was picked above. That array can
        // differ by sub type, so an index saved for one array may fall outside a shorter one.
        if (mActionType==3){
            airtemperature.setSelection(myConfig[1]);
        }else{
            airtemperature.setSelection(0);
        }
    }
    private void initairpowerSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.air_onlyairpower,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airpower.setAdapter(adapter);
    }
    /**
     * The device is not consulted. Every device gets the same power array; only the preselected
     * index depends on the action type.
     */
    private void initairpowerSpinner(WiredDevice mWiredDevice, int mActionType) {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.air_onlyairpower,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airpower.setAdapter(adapter);
        if (mActionType==3){
            airpower.setSelection(myConfig[0]);
        }else{
            airpower.setSelection(0);
        }
    }

    private void initAirWindSpeedSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.air_onlywindspeed,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airwindspeed.setAdapter(adapter);
    }

    /**
     * Picks the wind speed array for wired type 12 devices on connect type 2. A null device or any
     * other case keeps center_aircondition_speed. mActionDialog must already hold its layout,
     * because sub type 11 looks views up in it.
     */
    private void initAirWindspeedSpinner(WiredDevice mWiredDevice, int mActionType) {
        int speedId = R.array.center_aircondition_speed;;
        if(mWiredDevice==null){
            Log.d("场景添加","模式: 设备为空");
        }else{
            if(mWiredDevice.getDeviceType()==12){
                if(mWiredDevice.getConnectType()==2){
                    switch (mWiredDevice.getSubType()){
                        case 6:
                            speedId = R.array.center_aircondition_speed2;
                            break;
                        case 7:
                            speedId = R.array.center_aircondition_speed3;
                            break;
                        case 8:
                            speedId = R.array.center_aircondition_speed4;
                            break;
                        case 10:
                            speedId = R.array.center_aircondition_speed5;
                            break;
                        case 11:
                            // Sub type 11 offers no wind speed choice, so the label and spinner
                            // are hidden. The spinner still gets the default speed array and, for
                            // action type 3, myConfig[2] as its selection.
                            mActionDialog.findViewById(R.id.air_windspeed).setVisibility(View.GONE);
                            mActionDialog.findViewById(R.id.spinner_windspeed).setVisibility(View.GONE);
                            break;
                        case 14:
                            speedId = R.array.center_aircondition_speed6;
                            break;
                        case 16:
                            speedId = R.array.center_aircondition_speed7;
                            break;
                    }
                }
            }
        }
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                speedId,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airwindspeed.setAdapter(adapter);
        if (mActionType==3){
            airwindspeed.setSelection(myConfig[2]);
        }else{
            airwindspeed.setSelection(0);
        }
    }

    private void initAirWindDirectionSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.air_onlywinddirection,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airwinddirection.setAdapter(adapter);
    }

    /**
     * Same pattern as the wind speed spinner. A null device keeps center_aircondition_direction,
     * and mActionDialog must hold its layout for the hiding cases.
     */
    private void initAirWindDirectionSpinner(WiredDevice mWiredDevice, int mActionType) {
        int directId = R.array.center_aircondition_direction;;
        if(mWiredDevice==null){
            Log.d("场景添加","风向: 设备为空");
        }else{
            if(mWiredDevice.getDeviceType()==12){
                if(mWiredDevice.getConnectType()==2){
                    switch (mWiredDevice.getSubType()){
                        case 4:
                        case 7:
                        case 10:
                        case 11:
                        case 12:
                        case 14:
                        case 15:
                            // These sub types have no wind direction. The label and spinner are
                            // hidden, but the default direction array is still attached and its
                            // selection still set.
                            mActionDialog.findViewById(R.id.air_winddirection).setVisibility(View.GONE);
                            mActionDialog.findViewById(R.id.spinner_winddirection).setVisibility(View.GONE);
                            break;
                        case 5:
                            directId = R.array.center_aircondition_direction1;
                            break;
                        case 13:
                            directId = R.array.center_aircondition_direction2;
                            break;
                        case 16:
                            directId = R.array.center_aircondition_direction3;
                            break;
                    }
                }
            }
        }
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                directId,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airwinddirection.setAdapter(adapter);

        if (mActionType==3){
            airwinddirection.setSelection(myConfig[3]);
        }else{
            airwinddirection.setSelection(0);
        }
    }

    private void initAirModelSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.air_onlyairmodel,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airmodel.setAdapter(adapter);
    }
    /**
     * Sub types 4 and 11 share one mode array, and 7 and 12 share another. Every other case,
     * including a null device, keeps air_onlyairmodel.
     */
    private void initAirModelSpinner(WiredDevice mWiredDevice, int mActionType) {
        int modelId = R.array.air_onlyairmodel;;
        if(mWiredDevice==null){
            Log.d("场景添加","模式: 设备为空");
        }else{
            if(mWiredDevice.getDeviceType()==12){
                if(mWiredDevice.getConnectType()==2){
                    switch (mWiredDevice.getSubType()){
                        case 4:
                        case 11:
                            modelId = R.array.center_aircondition_pattern2;
                            break;
                        case 7:
                        case 12:
                            modelId = R.array.center_aircondition_pattern4;
                            break;
                    }
                }
            }
        }
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, modelId, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        airmodel.setAdapter(adapter);
        if (mActionType==3){
            airmodel.setSelection(myConfig[4]);
        }else{
            airmodel.setSelection(0);
        }

    }

    /**
     * Takes a position in the device type spinner, not a device type.
     */
    private void initByDevTypePostion(int position) {
        int devType = getDeviceTypeByItemPosition(position);
        initByDevType(devType);
    }

    /**
     * Types 0, 1, 2 and 13 are picked through floor and room, so layout 1 is shown and the floor
     * query starts. Infrared types 3 to 10 and wired types 11, 12 and 14 query devices by type
     * alone under layout 2. Any other value, including -1, does nothing.
     */
    private void initByDevType(int devType) {
        switch (devType) {
            case 0:
            case 1:
            case 2:
            case 13:
                setDisplay(1);
                new SpinnerSelectedTask(QueryType.QUERY_FLOOR).execute();
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
                setDisplay(2);
                // A blank device carries only the type for the query.
                InfraredDevice device = new InfraredDevice();
                device.setDeviceType(devType);
                new SpinnerSelectedTask(QueryType.QUERY_INFRARED_DEV).execute(device);
                break;
            case 11:
            case 12:
            case 14:
                setDisplay(2);
                WiredDevice wiredDevice = new WiredDevice();
                wiredDevice.setDeviceType(devType);
                new SpinnerSelectedTask(QueryType.QUERY_WIRED_DEV).execute(wiredDevice);
                break;
        }
    }

    /**
     * 设备类型的位置映射
     */
    private int getDevTypeItemPositionByDeviceType(int devType) {
        // Inverse of getDeviceTypeByItemPosition, and both must follow the item order of
        // R.array.all_device_types. Type 13 sits at position 1, so types 1 to 12 move up by one:
        // type 1 maps to position 2 and type 12 to position 13. Types 0 and 14 keep their own
        // number. An unlisted type returns -1.
        int position = -1;
        switch (devType) {
            case 0:
                position = 0;
                break;
            case 1:
                position = 2;
                break;
            case 2:
                position = 3;
                break;
            case 3:
                position = 4;
                break;
            case 4:
                position = 5;
                break;
            case 5:
                position = 6;
                break;
            case 6:
                position = 7;
                break;
            case 7:
                position = 8;
                break;
            case 8:
                position = 9;
                break;
            case 9:
                position = 10;
                break;
            case 10:
                position = 11;
                break;
            case 11:
                position = 12;
                break;
            case 12:
                position = 13;
                break;
            case 13:
                position = 1;
                break;
            case 14:
                position = 14;
                break;
        }

        return position;
    }

    private int getDeviceTypeByItemPosition(int position) {
        // Reverse mapping: position 1 gives type 13 and position 2 gives type 1. Positions outside
        // 0 to 14 yield -1, which initByDevType has no case for, so no query starts.
        int devType = -1;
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
            case 4:
                devType = 3;
                break;
            case 5:
                devType = 4;
                break;
            case 6:
                devType = 5;
                break;
            case 7:
                devType = 6;
                break;
            case 8:
                devType = 7;
                break;
            case 9:
                devType = 8;
                break;
            case 10:
                devType = 9;
                break;
            case 11:
                devType = 10;
                break;
            case 12:
                devType = 11;
                break;
            case 13:
                devType = 12;
                break;
            case 14:
                devType = 14;
                break;
        }
        return devType;
    }

    /**
     * 初始化设备类型选择
     */
    private void initDevTypeSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.all_device_types,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnDevType.setAdapter(adapter);
    }

    /**
     * An empty adapter keeps a device from an earlier query from staying selectable.
     */
    private void setEmptyDevSpinner() {
        ArrayAdapter<WirelessDevice> adapter1 = new ArrayAdapter<WirelessDevice>(this,
                android.R.layout.simple_spinner_item,
                new ArrayList<WirelessDevice>());
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnDevice.setAdapter(adapter1);
    }

    /**
     * An empty key list goes with the emptied device list, so no key stays selectable without a
     * device.
     */
    private void setEmptyDevKeySpinner() {
        ArrayAdapter<CharSequence> adapter2 = new ArrayAdapter<CharSequence>(this,
                android.R.layout.simple_spinner_item,
                new CharSequence[]{});
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnDevKey.setAdapter(adapter2);
    }

    private void initFloorSpinner(List<Floor> floors) {
        ArrayAdapter<Floor> adapter = new ArrayAdapter<Floor>(this,
                android.R.layout.simple_spinner_item,
                floors);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnFloor.setAdapter(adapter);

        // A listener is set only when floors exist. Selecting a floor starts the room query, and
        // selecting a room starts the device query, so the chain of dependent spinners continues
        // from here.
        if (floors != null && floors.size() > 0)
            mSpnFloor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view,
                                           int position, long id) {
                    // The position indexes the floors list this listener was built with, which is
                    // also the list behind the adapter.
                    new SpinnerSelectedTask(QueryType.QUERY_ROOM).execute(floors.get(position));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        else {
            // Clearing the listener keeps one set for an earlier floor list from indexing into
            // that old list. With no floors no room query starts, so the device and key spinners
            // are emptied and the progress dialog is dismissed here.
            mSpnFloor.setOnItemSelectedListener(null);
            setEmptyDevSpinner();
            setEmptyDevKeySpinner();
            mProgressDynDialog.dismiss();
        }
    }

    private void initRoomSpinner(final List<Room> rooms) {
        ArrayAdapter<Room> adapter = new ArrayAdapter<Room>(this,
                android.R.layout.simple_spinner_item,
                rooms);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnRoom.setAdapter(adapter);


        // 由于房间改变了,房间里的设备信息也跟着变化,所以设备与设备事件应该也跟着联动
        if (rooms != null && rooms.size() > 0)
            mSpnRoom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The type is read back from the type spinner's current position, so a room
                    // change queries devices of the type shown at that moment.
                    int devType = getDeviceTypeByItemPosition(mSpnDevType.getSelectedItemPosition());
                    WirelessDevice device = new WirelessDevice();
                    device.setDeviceType(devType);
                    // The query is narrowed to the selected room's ID.
                    device.setRoomID(rooms.get(position).getRoomID());
                    new SpinnerSelectedTask(QueryType.QUERY_WIRELESS_DEV).execute(device);
                }
            });
        else {
            // Same empty case as the floor spinner: no room means no device query, so dependent
            // spinners are cleared and the progress dialog closed.
            mSpnRoom.setOnItemSelectedListener(null);
            setEmptyDevSpinner();
            setEmptyDevKeySpinner();
            mProgressDynDialog.dismiss();
        }
    }

    private void initDefenceAreaSpinner(List<DefenceArea> areas) {
        ArrayAdapter<DefenceArea> adapter = new ArrayAdapter<DefenceArea>(this,
                android.R.layout.simple_spinner_item,
                areas);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnDefenceArea.setAdapter(adapter);
    }

    private void initDefenceStatusSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.defence_setting_status_spinner,
                android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpnDefenceAct.setAdapter(adapter);
    }

}
