package com.socket.scshd.protocol;

import com.socket.scshd.model.AirConditionerConfig;
import com.socket.scshd.model.DefenceArea;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.Plan;
import com.socket.scshd.model.Scene;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.model.WiredDeviceConfig;
import com.socket.scshd.ui.setting.SceneItemListActivity;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * The commands the app sends to its hosts. A command that gets no answer in time throws
 * WaitDataTimeoutException, one whose link fails IOException; a void command the host refuses
 * throws IOException too, a boolean one returns false.
 */
public interface ISCSProtocolService {
    /** Links every host that has no link yet, on the service's own threads; returns at once. */
    void connectToAllHost(List<Host> hosts);

    void connectToHost(Host host) throws IOException;

    void closeHostConn(Host host);

    void execLampCommand(Host host, int keyValue, int status, CommandOutputParam outputParam) throws IOException;

    /** status 0 open, 1 close, 2 pause, 7 roll back. */
    void execCurtainCommand(Host host, int keyValue, int status, CommandOutputParam outputParam) throws IOException;

    void execWindowCommand(Host host, int keyValue, int status, CommandOutputParam outputParam) throws IOException;

    void execSocketCommand(Host host, int keyValue, int status, CommandOutputParam outputParam) throws IOException;

    void execWirelessSceneCommand(Host host, int keyValue, CommandOutputParam outputParam) throws IOException;

    /**
     * Stores a member of a wireless scene on the host; switchValue 0 removes it. False when the
     * host refused it, did not answer or could not be reached.
     */
    boolean uploadWirelessSceneCommand(Host host, int devKeyValue, int devType, int sceneID, int switchValue,
            int timeout, CommandOutputParam outputParam);

    /** learnStatus 0 starts learning on the forwarder, 1 stops it, 2 deletes the learned codes. */
    void execLearnCommand(Host host, int forwardID, int learnStatus, int keyValue, CommandOutputParam outputParam)
            throws IOException;

    /** kind 1 a learned key, 2 a code-library key sent by its value. */
    void execInfraredCommand(Host host, int kind, int keyValue, int devType, CommandOutputParam outputParam)
            throws IOException;

    void execNewInfraredCommand(Host host, int keyValue, String keyCode, int devType, int forwardID,
            CommandOutputParam outputParam) throws IOException;

    void execNewNewAirConditioningCommand(Host host, int keyValue, String keyCode, InfraredDevice device,
            AirConditionerConfig config, CommandOutputParam outputParam, int airPosition) throws IOException;

    void execNewAirConditioningCommand(Host host, int keyValue, String keyCode, InfraredDevice device,
            AirConditionerConfig config, CommandOutputParam outputParam, int searchType, int airPosition)
            throws IOException;

    void execNewAirSaveConditioningCommand(Host host, int keyValue, String keyCode, InfraredDevice device,
            AirConditionerConfig config, CommandOutputParam outputParam, int searchType, int airPosition)
            throws IOException;

    void execMusicKeyCommand(Host host, int forwardID, int keyValue, int musicHost, CommandOutputParam outputParam)
            throws IOException;

    void execWiredMusicCommand(Host host, int forwardID, int music, int musicHost, int voice,
            CommandOutputParam outputParam) throws IOException;

    void execWiredCommand(Host host, int subType, long devArea, int func, int data, int reserved,
            CommandOutputParam outputParam) throws IOException;

    /**
     * Sends a lock state (3 queries it). With waitReply it returns the lock's status (1 open,
     * 2 closed, or the status bits of subtype 4), -1 when the host refuses and -2 on a timeout;
     * without, 0 at once.
     */
    int execSmartLockCommand(Host host, int subType, long lockId, int state, boolean waitReply, int timeout,
            CommandOutputParam outputParam) throws IOException;

    boolean execSetSmartLockTempPwdCommand(Host host, long lockId, String pwd, int timeout,
            CommandOutputParam outputParam) throws IOException;

    /** A password for duration seconds and times uses (999999999 unlimited). */
    boolean execSetSmartLockTempPwdCommand(Host host, long lockId, String pwd, int duration, int times,
            CommandOutputParam outputParam) throws IOException;

    boolean setWiredPassword(Host host, WiredDevice device, String pwd, CommandOutputParam outputParam)
            throws IOException;

    /** Asks the host for the id of the next lock that reports itself; answers through notifier. */
    void execQuerySmartLockDevIDCommand(Host host, IDataQueryNotifier notifier);

    /** devKind 1 floor heating, 2 central air conditioning. */
    boolean execNewAirCommand2(Host host, int timeout, int devKind, String devId, WiredDeviceConfig config,
            int subType, CommandOutputParam outputParam) throws IOException;

    /** The device's state, or null when the host gives none. */
    WiredDeviceConfig execNewAirQueryCommand2(Host host, int timeout, int devKind, String devId, int subType,
            CommandOutputParam outputParam);

    List<DefenceArea> execDefenceAreasQueryCommand(Host host, int timeout, CommandOutputParam outputParam)
            throws IOException;

    boolean execDefenceAreasSettingCommand(Host host, List<DefenceArea> areas, int timeout,
            CommandOutputParam outputParam) throws IOException;

    void execDefenceAreaSettingCommand(Host host, int areaID, int status, CommandOutputParam outputParam)
            throws IOException;

    String[] execQueryAlarmPhoneCommand(Host host, int timeout, CommandOutputParam outputParam) throws IOException;

    String[] execQueryStressPhoneCommand(Host host, int timeout, CommandOutputParam outputParam) throws IOException;

    boolean execAlarmPhoneSettingCommand(Host host, String[] phones, int timeout, CommandOutputParam outputParam)
            throws IOException;

    boolean execStressPhoneSettingCommand(Host host, String[] phones, int timeout, CommandOutputParam outputParam)
            throws IOException;

    boolean execClearAlarmCommand(Host host, int timeout, CommandOutputParam outputParam) throws IOException;

    /** The numbers of the scenes stored on the host; sets SCSProtocol.hostAdjust. */
    List<Integer> execSceneSearchCommand(Host host, int timeout, CommandOutputParam outputParam) throws IOException;

    /** Throws IllegalArgumentException for a step count the host can't store. */
    boolean execSceneUpLoadCommand(Host host, List<SceneItemListActivity.UnionSceneDevData> steps, Scene scene,
            int timeout, CommandOutputParam outputParam) throws IOException;

    boolean execSceneDeleteCommand(Host host, List<SceneItemListActivity.UnionSceneDevData> steps, int sceneNo,
            int timeout, CommandOutputParam outputParam) throws IOException;

    /** sceneType 254 learns sceneCode, 255 runs the wireless scene with key value sceneCode. */
    void execSceneLearnCommand(Host host, int sceneCode, int sceneType, CommandOutputParam outputParam)
            throws IOException;

    List<Plan> execPlansQueryCommand(Host host, int timeout, CommandOutputParam outputParam) throws IOException;

    boolean execPlansSettingCommand(Host host, List<Plan> plans, int timeout, CommandOutputParam outputParam)
            throws IOException;

    /** The current values of a monitor's sensors, by sensor id. */
    Map<Integer, Integer> execEnvMonitorQueryCommand(Host host, int monitorID, int timeout,
            CommandOutputParam outputParam) throws IOException;
}
