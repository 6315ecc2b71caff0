/*
 * Keeps one TCP link per host and sends the app's commands over it, turning each command into a
 * request frame and, for most, waiting for the matching reply. A command first goes through
 * linked(), which gets or creates the host's HostLink and connects it if needed: the LAN address
 * with link type 0 first, then the domain address with link type 1, each followed by a login
 * request. After login, a per-link reader thread hands each incoming frame to the request waiting
 * on its sequence number. The exec, ask and command helpers layer timeout defaults, success checks
 * and refusal errors over this. Links live in a map shared by all threads, and closeService tears
 * them all down.
 */
package com.socket.scshd.protocol;

import android.content.Intent;
import android.util.Log;

import com.socket.scshd.ApplicationEx;
import com.socket.scshd.common.GlobalUtil;
import com.socket.scshd.exception.WaitDataTimeoutException;
import com.socket.scshd.model.AirConditionerConfig;
import com.socket.scshd.model.DefenceArea;
import com.socket.scshd.model.Host;
import com.socket.scshd.model.InfraredDevice;
import com.socket.scshd.model.Plan;
import com.socket.scshd.model.Scene;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.model.WiredDeviceConfig;
import com.socket.scshd.protocol.SCSProtocol.Frame;
import com.socket.scshd.protocol.SCSProtocol.Reader;
import com.socket.scshd.protocol.SCSProtocol.Writer;
import com.socket.scshd.ui.setting.SceneItemListActivity.UnionSceneDevData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Keeps one TCP link per host, the LAN link ip:ipPort first and the domain link domain:domainPort
 * when that fails, logs in with the host's password and sends the app's commands over it.
 * Links are made on the service's own threads or on the caller's worker thread, never on the UI
 * thread.
 */
public class SCSProtocolService implements ISCSProtocolService {
    /**
     * Broadcast by HostLink.connect after each successful login, whether over the LAN or the
     * domain link.
     */
    public static final String ACTION_HOST_CONNECTED = "com.socket.scs.HOST_CONNECTED";
    private static final String LOG_TAG = "SCSProtocolService";
    /**
     * Milliseconds the socket may take to connect, applied separately to the LAN and domain
     * attempts.
     */
    private static final int CONNECT_TIMEOUT = 3000;
    /**
     * Milliseconds to wait for a reply for the login, for command(), for the password and
     * wired-password calls, and for any call passing a timeout of zero or less.
     */
    private static final int DEFAULT_TIMEOUT = 5000;
    /**
     * Largest step count execSceneUpLoadCommand accepts; the count is written with u8 in the
     * payload.
     */
    private static final int MAX_SCENE_STEPS = 64;

    /**
     * Set by getInstance and cleared by closeService, so the next getInstance after a close builds
     * a new service with a new thread pool.
     */
    private static SCSProtocolService instance;

    /**
     * One HostLink per host id; entries stay until closeHostConn or closeService removes them, so
     * a closed link is reused and reconnected by the next command.
     */
    private final Map<Integer, HostLink> links = new ConcurrentHashMap<Integer, HostLink>();
    /**
     * Runs background link attempts from connectToAllHost and the lock id query; shutdownNow in
     * closeService interrupts whatever is still running.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private SCSProtocolService() {
    }

    /**
     * Creates the service lazily under the class lock, so concurrent first callers share one
     * instance.
     */
    public static synchronized SCSProtocolService getInstance() {
        if (instance == null) {
            instance = new SCSProtocolService();
        }
        return instance;
    }

    /**
     * Unlike getInstance it never creates the service; null before the first getInstance and after
     * closeService.
     */
    public static synchronized SCSProtocolService getInstanceIfExists() {
        return instance;
    }

    /** Closes every link and stops the service's threads. */
    public void closeService() {
        // The instance is dropped first, so a caller of getInstance during the teardown gets a new
        // service rather than this one.
        synchronized (SCSProtocolService.class) {
            instance = null;
        }
        // Closing each link also wakes its waiting requests with an empty frame, so they fail at
        // once instead of running out their timeouts.
        for (HostLink link : links.values()) {
            link.close();
        }
        links.clear();
        executor.shutdownNow();
    }

    /** Whether a host is linked, and over which link: type 1 is the domain link. */
    public static class ConnectionInfo {
        private final boolean connected;
        private final int connectionType;

        ConnectionInfo(boolean connected, int connectionType) {
            this.connected = connected;
            this.connectionType = connectionType;
        }

        public boolean isConnected() {
            return connected;
        }

        public int getConnectionType() {
            return connectionType;
        }
    }

    /**
     * A host with no HostLink reports (false, -1); a link that was closed keeps the type of its
     * last login, because close() does not reset it.
     */
    public ConnectionInfo getConnectionInfo(Host host) {
        HostLink link = links.get(host.getHostID());
        return link == null ? new ConnectionInfo(false, -1) : new ConnectionInfo(link.connected, link.type);
    }

    /**
     * The lookup and the put run under one lock on the map, so two threads asking for the same
     * host id get the same HostLink.
     */
    private HostLink link(Host host) {
        synchronized (links) {
            HostLink link = links.get(host.getHostID());
            if (link == null) {
                link = new HostLink(host);
                links.put(host.getHostID(), link);
            }
            return link;
        }
    }

    @Override
    public void connectToAllHost(List<Host> hosts) {
        // Hosts already linked or with an attempt underway are skipped, so repeated calls do not
        // start duplicate attempts for a host.
        for (final Host host : hosts) {
            final HostLink link = link(host);
            if (!link.connected && !link.connecting) {
                // Set on the caller's thread before the task is queued, so a second call made
                // before the task starts already sees it.
                link.connecting = true;
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            link.connect();
                        } catch (IOException e) {
                            Log.i(LOG_TAG, "host " + host.getHostName() + " not linked: " + e.getMessage());
                        } finally {
                            // Cleared whether the attempt succeeded or failed, so a failed host is
                            // tried again on the next call.
                            link.connecting = false;
                        }
                    }
                });
            }
        }
    }

    @Override
    public void connectToHost(Host host) throws IOException {
        // Runs on the caller's thread and can block for a connect timeout and a login wait on each
        // of the two addresses.
        link(host).connect();
    }

    @Override
    public void closeHostConn(Host host) {
        // Removed from the map before closing, so the next command for this host builds a fresh
        // HostLink instead of reusing this one.
        HostLink link = links.remove(host.getHostID());
        if (link != null) {
            link.close();
        }
    }

    /** Thrown when a host refuses the login; no other link is tried then. */
    private static class LoginRefusedException extends IOException {
        /**
         * Because this is an IOException, callers see a refused login as an ordinary link failure;
         * only connect() treats it differently.
         */
        private static final long serialVersionUID = 1L;

        LoginRefusedException(String message) {
            super(message);
        }
    }

    /** The link to one host, with the requests that wait for their replies. */
    private class HostLink {
        /**
         * The socket, stream and type below belong to the current connection; open() replaces
         * them, and close() clears the socket and stream.
         */
        private final Host host;
        private Socket socket;
        private OutputStream out;
        /**
         * Volatile because they are read by command threads and getConnectionInfo, not only by the
         * thread that connects.
         */
        private volatile boolean connected;
        private volatile boolean connecting;
        private volatile int type = -1;
        /**
         * Last sequence number handed out; request() advances it under the pending lock.
         */
        private int seq;
        /**
         * Maps a sequence number to the one-slot queue of the request waiting for that reply;
         * readReplies fills the queue and request() or close() removes it.
         */
        private final Map<Integer, BlockingQueue<Frame>> pending = new ConcurrentHashMap<Integer, BlockingQueue<Frame>>();

        HostLink(Host host) {
            this.host = host;
        }

        /**
         * Synchronized on the link, so concurrent callers connect one at a time, and those that
         * come after a success return through the connected check.
         */
        synchronized void connect() throws IOException {
            if (connected) {
                return;
            }
            try {
                open(host.getIp(), host.getIpPort(), 0);
            } catch (LoginRefusedException e) {
                throw e;
            } catch (IOException e) {
                // Any other LAN failure falls back to the domain link only when a domain is set;
                // otherwise the LAN error is thrown.
                if (host.getDomain() == null || host.getDomain().length() == 0) {
                    throw e;
                }
                open(host.getDomain(), host.getDomainPort(), 1);
            }
            // Reached only after one of the two opens has logged in, since both throw on failure.
            ApplicationEx app = ApplicationEx.getInstance();
            if (app != null) {
                app.sendBroadcast(new Intent(ACTION_HOST_CONNECTED));
            }
        }

        private void open(String address, int port, int linkType) throws IOException {
            if (address == null || address.length() == 0) {
                throw new IOException("no address");
            }
            // The socket and its output stream are stored before the login request, because
            // request() writes through out and the reply arrives only through the reader thread
            // started here.
            final Socket s = new Socket();
            s.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT);
            socket = s;
            out = s.getOutputStream();
            final InputStream in = s.getInputStream();
            Thread reader = new Thread("host-" + host.getHostID()) {
                @Override
                public void run() {
                    readReplies(s, in);
                }
            };
            // A daemon thread, so a reader blocked on a silent socket does not keep the process
            // alive.
            reader.setDaemon(true);
            reader.start();
            Frame reply;
            try {
                // The login carries the control id, the link type being tried, the password and
                // the uid; its reply status decides the outcome below.
                reply = request(SCSProtocol.CLASS_LOGIN, 0x01, new Writer().u32(host.getControlID()).u8(linkType)
                        .str(host.getPassword()).str(host.getUid()).toBytes(), DEFAULT_TIMEOUT);
            } catch (IOException e) {
                // A failed or unanswered login closes the socket, which also ends the reader
                // thread, before the error is passed on.
                close();
                throw e;
            }
            switch (reply.status()) {
            case SCSProtocol.STATUS_OK:
                // The type is set before connected, so a reader that sees connected true also sees
                // the new type.
                type = linkType;
                connected = true;
                break;
            case SCSProtocol.STATUS_WRONG_PWD:
                // A wrong password and any other status both close the socket, tell the user
                // through the application, and throw LoginRefusedException, so connect() does not
                // try the domain after this.
                close();
                if (ApplicationEx.getInstance() != null) {
                    ApplicationEx.getInstance().showTcpWrongPwdMsg(host);
                }
                throw new LoginRefusedException("wrong password");
            default:
                close();
                if (ApplicationEx.getInstance() != null) {
                    ApplicationEx.getInstance().showHostNotOnlineMsg(host);
                }
                throw new LoginRefusedException("host not online");
            }
        }

        private void readReplies(Socket s, InputStream in) {
            try {
                while (true) {
                    // Blocks until a frame arrives and leaves the loop when the read throws, which
                    // includes the socket being closed.
                    Frame frame = SCSProtocol.read(in);
                    // Counts the payload length plus a fixed 24 for each received frame.
                    GlobalUtil.totalReceiveFlow += frame.payload.length + 24;
                    // remove, not get: each reply is delivered at most once, and replies with no
                    // waiting request, such as late ones after a timeout, are dropped.
                    BlockingQueue<Frame> queue = pending.remove(frame.seq);
                    if (queue != null) {
                        queue.offer(frame);
                    }
                }
            } catch (IOException e) {
                Log.i(LOG_TAG, "link to " + host.getHostName() + " ended: " + e.getMessage());
            }
            // The reader closes the link only if its socket is still the current one; after a
            // reconnect the old reader must not close the new connection.
            synchronized (this) {
                if (socket == s) {
                    close();
                }
            }
        }

        /** Sends a request and waits up to timeout ms for its reply. */
        Frame request(int cls, int subtype, byte[] payload, int timeout) throws IOException {
            // A queue of capacity one is enough, since exactly one reply or one close marker is
            // offered for each sequence number.
            BlockingQueue<Frame> queue = new ArrayBlockingQueue<Frame>(1);
            byte[] frame;
            int requestSeq;
            synchronized (pending) {
                // The sequence number wraps within 0..255; for example, after 255 the next request
                // uses (256 & 0xFF) = 0. The number is taken and its queue registered under one
                // lock.
                requestSeq = seq = (seq + 1) & 0xFF;
                pending.put(requestSeq, queue);
                frame = SCSProtocol.encode(cls, subtype, requestSeq, payload);
            }
            Frame reply;
            try {
                write(frame);
                // Waits for the reply that readReplies offers under this sequence number, or for
                // close()'s empty frame.
                reply = queue.poll(timeout, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw new IOException("interrupted");
            } finally {
                // Runs on success, timeout, interruption and write failure, so a reply that
                // arrives later finds no queue and is dropped.
                pending.remove(requestSeq);
            }
            if (reply == null) {
                throw new WaitDataTimeoutException("no reply from " + host.getHostName());
            }
            // A null payload is the marker close() offers, so a request whose link closed while it
            // waited fails here instead of timing out.
            if (reply.payload == null) {
                throw new IOException("link closed");
            }
            return reply;
        }

        /** Sends a request without waiting for the reply. */
        void send(int cls, int subtype, byte[] payload) throws IOException {
            // Uses sequence number 0 and registers no queue, so the reply is not waited for.
            write(SCSProtocol.encode(cls, subtype, 0, payload));
        }

        private void write(byte[] frame) throws IOException {
            // Read into a local once, so a close() that sets out to null during this call cannot
            // cause a null stream between the check and the write.
            OutputStream stream = out;
            if (stream == null) {
                throw new IOException("not linked");
            }
            // Locking the stream keeps frames written from different threads from interleaving on
            // the socket.
            synchronized (stream) {
                stream.write(frame);
                stream.flush();
            }
            GlobalUtil.totalSendFlow += frame.length;
        }

        synchronized void close() {
            // Cleared first, so the next command sees the link as down and reconnects through
            // connect().
            connected = false;
            try {
                if (socket != null) {
                    // Closing the socket makes the reader's blocked read throw, which ends the
                    // reader thread.
                    socket.close();
                }
            } catch (IOException e) {
                Log.i(LOG_TAG, "close: " + e.getMessage());
            }
            socket = null;
            out = null;
            for (BlockingQueue<Frame> queue : pending.values()) {
                // Each waiting request gets a frame with a null payload, which request() turns
                // into a "link closed" error.
                queue.offer(new Frame(0, 0, 0, null));
            }
            pending.clear();
        }
    }

    /** Links the host if needed and notes the link in outputParam. */
    private HostLink linked(Host host, CommandOutputParam outputParam) throws IOException {
        // A missing host or a host id of -1 fails before any link is created for it.
        if (host == null || host.getHostID() == -1) {
            throw new IOException("no host");
        }
        HostLink link = link(host);
        // A no-op when the link is already up; otherwise the connect can block this thread as
        // connectToHost does.
        link.connect();
        if (outputParam != null) {
            // Records which link the command will use: 0 for LAN and 1 for domain.
            outputParam.setConnectionType(link.type);
        }
        return link;
    }

    private Frame exec(Host host, int cls, int subtype, Writer payload, int timeout, CommandOutputParam outputParam)
            throws IOException {
        // A timeout of zero or less becomes DEFAULT_TIMEOUT; for example, a timeout of 0 waits up
        // to 5000 ms.
        return linked(host, outputParam).request(cls, subtype, payload.toBytes(), timeout > 0 ? timeout : DEFAULT_TIMEOUT);
    }

    /** A command whose only answer is success or refusal. */
    private boolean ask(Host host, int cls, int subtype, Writer payload, int timeout, CommandOutputParam outputParam)
            throws IOException {
        // Any reply status other than STATUS_OK gives false; link failures and other exceptions
        // still propagate.
        return exec(host, cls, subtype, payload, timeout, outputParam).status() == SCSProtocol.STATUS_OK;
    }

    /** A command that must succeed. */
    private void command(Host host, int cls, int subtype, Writer payload, CommandOutputParam outputParam)
            throws IOException {
        // Always waits DEFAULT_TIMEOUT and turns a refusal into an IOException, which is how the
        // void commands report it.
        if (!ask(host, cls, subtype, payload, DEFAULT_TIMEOUT, outputParam)) {
            throw new IOException("host refused the command");
        }
    }

    @Override
    public void execLampCommand(Host host, int keyValue, int status, CommandOutputParam outputParam) throws IOException {
        // The wireless subtypes 0x01 to 0x04 differ only in the target kind; each sends the key
        // value with u16, then the status with u8.
        command(host, SCSProtocol.CLASS_WIRELESS, 0x01, new Writer().u16(keyValue).u8(status), outputParam);
    }

    @Override
    public void execCurtainCommand(Host host, int keyValue, int status, CommandOutputParam outputParam)
            throws IOException {
        command(host, SCSProtocol.CLASS_WIRELESS, 0x02, new Writer().u16(keyValue).u8(status), outputParam);
    }

    @Override
    public void execWindowCommand(Host host, int keyValue, int status, CommandOutputParam outputParam)
            throws IOException {
        command(host, SCSProtocol.CLASS_WIRELESS, 0x03, new Writer().u16(keyValue).u8(status), outputParam);
    }

    @Override
    public void execSocketCommand(Host host, int keyValue, int status, CommandOutputParam outputParam)
            throws IOException {
        command(host, SCSProtocol.CLASS_WIRELESS, 0x04, new Writer().u16(keyValue).u8(status), outputParam);
    }

    @Override
    public void execWirelessSceneCommand(Host host, int keyValue, CommandOutputParam outputParam) throws IOException {
        command(host, SCSProtocol.CLASS_WIRELESS, 0x05, new Writer().u16(keyValue), outputParam);
    }

    @Override
    public boolean uploadWirelessSceneCommand(Host host, int devKeyValue, int devType, int sceneID, int switchValue,
            int timeout, CommandOutputParam outputParam) {
        try {
            return ask(host, SCSProtocol.CLASS_WIRELESS, 0x06,
                    new Writer().u16(devKeyValue).u8(devType).u16(sceneID).u8(switchValue), timeout, outputParam);
        } catch (IOException e) {
            Log.i(LOG_TAG, "wireless scene not uploaded: " + e.getMessage());
            return false;
        }
    }

    @Override
    public void execLearnCommand(Host host, int forwardID, int learnStatus, int keyValue,
            CommandOutputParam outputParam) throws IOException {
        command(host, SCSProtocol.CLASS_INFRARED, 0x01, new Writer().u8(forwardID).u8(learnStatus).u16(keyValue),
                outputParam);
    }

    @Override
    public void execInfraredCommand(Host host, int kind, int keyValue, int devType, CommandOutputParam outputParam)
            throws IOException {
        command(host, SCSProtocol.CLASS_INFRARED, 0x02, new Writer().u8(kind).u16(keyValue).u8(devType), outputParam);
    }

    @Override
    public void execNewInfraredCommand(Host host, int keyValue, String keyCode, int devType, int forwardID,
            CommandOutputParam outputParam) throws IOException {
        // keyCode is a hex string, converted to bytes and appended after the key value, device
        // type and forwarder id.
        command(host, SCSProtocol.CLASS_INFRARED, 0x03, new Writer().u16(keyValue).u8(devType).u8(forwardID)
                .bytes(SCSProtocol.hexToBytes(keyCode)), outputParam);
    }

    /** The air conditioner, its state and the code that carries it. */
    private static Writer airPayload(int keyValue, String keyCode, InfraredDevice device, AirConditionerConfig config,
            int mode, int airPosition) {
        // When the command passes no mode, mode is 0; otherwise it is the searchType given to the
        // command.
        Writer w = new Writer().u16(keyValue).u8(device.getForwordID()).u8(device.getAirAlias()).u8(mode).u8(airPosition);
        if (config == null) {
            // A missing config still sends five zero fields, so the key code bytes keep the same
            // position in the payload.
            w.u8(0).u8(0).u8(0).u8(0).u8(0);
        } else {
            w.u8(config.getSwitchStatus()).u8(config.getTemperature()).u8(config.getAirSpeed())
                    .u8(config.getAirDirect()).u8(config.getAirModel());
        }
        return w.bytes(SCSProtocol.hexToBytes(keyCode));
    }

    @Override
    public void execNewNewAirConditioningCommand(Host host, int keyValue, String keyCode, InfraredDevice device,
            AirConditionerConfig config, CommandOutputParam outputParam, int airPosition) throws IOException {
        // This command always sends mode 0, while 0x05 and 0x06 send the caller's searchType in
        // that place.
        command(host, SCSProtocol.CLASS_INFRARED, 0x04, airPayload(keyValue, keyCode, device, config, 0, airPosition),
                outputParam);
    }

    @Override
    public void execNewAirConditioningCommand(Host host, int keyValue, String keyCode, InfraredDevice device,
            AirConditionerConfig config, CommandOutputParam outputParam, int searchType, int airPosition)
            throws IOException {
        command(host, SCSProtocol.CLASS_INFRARED, 0x05,
                airPayload(keyValue, keyCode, device, config, searchType, airPosition), outputParam);
    }

    @Override
    public void execNewAirSaveConditioningCommand(Host host, int keyValue, String keyCode, InfraredDevice device,
            AirConditionerConfig config, CommandOutputParam outputParam, int searchType, int airPosition)
            throws IOException {
        command(host, SCSProtocol.CLASS_INFRARED, 0x06,
                airPayload(keyValue, keyCode, device, config, searchType, airPosition), outputParam);
    }

    @Override
    public void execMusicKeyCommand(Host host, int forwardID, int keyValue, int musicHost,
            CommandOutputParam outputParam) throws IOException {
        command(host, SCSProtocol.CLASS_INFRARED, 0x07, new Writer().u8(forwardID).u16(keyValue).u8(musicHost),
                outputParam);
    }

    @Override
    public void execWiredMusicCommand(Host host, int forwardID, int music, int musicHost, int voice,
            CommandOutputParam outputParam) throws IOException {
        command(host, SCSProtocol.CLASS_INFRARED, 0x08,
                new Writer().u8(forwardID).u16(music).u8(musicHost).u8(voice), outputParam);
    }

    @Override
    public void execWiredCommand(Host host, int subType, long devArea, int func, int data, int reserved,
            CommandOutputParam outputParam) throws IOException {
        // devArea is sent with u32 between the subtype and the function, data and reserved fields.
        command(host, SCSProtocol.CLASS_WIRED, 0x01,
                new Writer().u8(subType).u32(devArea).u8(func).u8(data).u8(reserved), outputParam);
    }

    @Override
    public int execSmartLockCommand(Host host, int subType, long lockId, int state, boolean waitReply, int timeout,
            CommandOutputParam outputParam) throws IOException {
        Writer payload = new Writer().u8(subType).u32(lockId).u8(state);
        if (!waitReply) {
            // Fire-and-forget: the lock state is sent without a sequence number, and 0 is returned
            // without knowing whether the host accepted it.
            linked(host, outputParam).send(SCSProtocol.CLASS_WIRED, 0x02, payload.toBytes());
            return 0;
        }
        try {
            Frame reply = exec(host, SCSProtocol.CLASS_WIRED, 0x02, payload, timeout, outputParam);
            // On success the first u8 of the reply data is the lock status; a refusal gives -1.
            return reply.status() == SCSProtocol.STATUS_OK ? reply.data().u8() : -1;
        } catch (WaitDataTimeoutException e) {
            // Only a timeout becomes -2; other link errors are thrown to the caller.
            return -2;
        }
    }

    @Override
    public boolean execSetSmartLockTempPwdCommand(Host host, long lockId, String pwd, int timeout,
            CommandOutputParam outputParam) throws IOException {
        return ask(host, SCSProtocol.CLASS_WIRED, 0x03, new Writer().u32(lockId).str(pwd), timeout, outputParam);
    }

    @Override
    public boolean execSetSmartLockTempPwdCommand(Host host, long lockId, String pwd, int duration, int times,
            CommandOutputParam outputParam) throws IOException {
        // duration and times are written with u32 after the password and always use
        // DEFAULT_TIMEOUT.
        return ask(host, SCSProtocol.CLASS_WIRED, 0x04, new Writer().u32(lockId).str(pwd).u32(duration).u32(times),
                DEFAULT_TIMEOUT, outputParam);
    }

    @Override
    public boolean setWiredPassword(Host host, WiredDevice device, String pwd, CommandOutputParam outputParam)
            throws IOException {
        return ask(host, SCSProtocol.CLASS_WIRED, 0x05,
                new Writer().u8(device.getSubType()).str(device.getDeviceID()).str(pwd), DEFAULT_TIMEOUT, outputParam);
    }

    @Override
    public void execQuerySmartLockDevIDCommand(final Host host, final IDataQueryNotifier notifier) {
        // Runs on the service's pool, so the caller returns at once and hears the result only
        // through the notifier.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final long start = System.currentTimeMillis();
                final int unit = notifier.getProgressTimeUnit();
                // Calls notifyProgress once per unit ms with a rising count and the elapsed
                // milliseconds, until interrupted in the finally block below.
                Thread ticker = new Thread() {
                    @Override
                    public void run() {
                        try {
                            for (int progress = 1; ; progress++) {
                                Thread.sleep(unit);
                                notifier.notifyProgress(progress, (int) (System.currentTimeMillis() - start));
                            }
                        } catch (InterruptedException e) {
                            Log.d(LOG_TAG, "lock id query over");
                        }
                    }
                };
                ticker.start();
                CommandOutputParam outputParam = new CommandOutputParam();
                try {
                    // The notifier's waiting time is the reply timeout, so zero or less means
                    // DEFAULT_TIMEOUT.
                    Frame reply = exec(host, SCSProtocol.CLASS_WIRED, 0x06, new Writer().u8(notifier.getQueryType()),
                            notifier.getWaitingTime(), outputParam);
                    notifier.notifyCommandOutputParam(outputParam);
                    int elapsed = (int) (System.currentTimeMillis() - start);
                    if (reply.status() == SCSProtocol.STATUS_OK) {
                        // The lock id is the first u32 of the reply. For example, with unit 1000
                        // and a reply after 3500 ms, notifyComplete gets the id, 3 and 3500.
                        notifier.notifyComplete(Long.valueOf(reply.data().u32()), elapsed / unit, elapsed);
                    } else {
                        notifier.notifyFailed(elapsed / unit, elapsed);
                    }
                } catch (IOException e) {
                    int elapsed = (int) (System.currentTimeMillis() - start);
                    notifier.notifyFailed(elapsed / unit, elapsed);
                } finally {
                    ticker.interrupt();
                }
            }
        });
    }

    /**
     * Writes the five state fields in the same order that execNewAirQueryCommand2 reads them back.
     */
    private static Writer wiredConfig(Writer w, WiredDeviceConfig config) {
        return w.u8(config.getSwitchStatus()).u8(config.getTemperature()).u8(config.getAirSpeed())
                .u8(config.getAirDirect()).u8(config.getAirModel());
    }

    @Override
    public boolean execNewAirCommand2(Host host, int timeout, int devKind, String devId, WiredDeviceConfig config,
            int subType, CommandOutputParam outputParam) throws IOException {
        // The payload is the device kind, the device id, the subtype, and then the five state
        // fields.
        return ask(host, SCSProtocol.CLASS_WIRED, 0x07,
                wiredConfig(new Writer().u8(devKind).str(devId).u8(subType), config), timeout, outputParam);
    }

    @Override
    public WiredDeviceConfig execNewAirQueryCommand2(Host host, int timeout, int devKind, String devId, int subType,
            CommandOutputParam outputParam) {
        try {
            Frame reply = exec(host, SCSProtocol.CLASS_WIRED, 0x08, new Writer().u8(devKind).str(devId).u8(subType),
                    timeout, outputParam);
            if (reply.status() != SCSProtocol.STATUS_OK) {
                return null;
            }
            // The five fields are read in the order wiredConfig writes them.
            Reader r = reply.data();
            WiredDeviceConfig config = new WiredDeviceConfig();
            config.setSwitchStatus(r.u8());
            config.setTemperature(r.u8());
            config.setAirSpeed(r.u8());
            config.setAirDirect(r.u8());
            config.setAirModel(r.u8());
            return config;
        } catch (IOException e) {
            Log.i(LOG_TAG, "no state for " + devId + ": " + e.getMessage());
            return null;
        }
    }

    @Override
    public List<DefenceArea> execDefenceAreasQueryCommand(Host host, int timeout, CommandOutputParam outputParam)
            throws IOException {
        Frame reply = exec(host, SCSProtocol.CLASS_SECURITY, 0x01, new Writer(), timeout, outputParam);
        // A refused query throws, unlike queryPhones, which returns null.
        if (reply.status() != SCSProtocol.STATUS_OK) {
            throw new IOException("host refused the query");
        }
        Reader r = reply.data();
        List<DefenceArea> areas = new ArrayList<DefenceArea>();
        // The u8 count is followed by the id, status and name of each area; a count of 0 gives an
        // empty list.
        for (int count = r.u8(); count > 0; count--) {
            DefenceArea area = new DefenceArea();
            area.setAreaID(r.u8());
            area.setAreaStatus(r.u8());
            area.setAreaName(r.str());
            areas.add(area);
        }
        return areas;
    }

    @Override
    public boolean execDefenceAreasSettingCommand(Host host, List<DefenceArea> areas, int timeout,
            CommandOutputParam outputParam) throws IOException {
        // Only the id and status of each area are sent; names are not part of this payload.
        Writer w = new Writer().u8(areas.size());
        for (DefenceArea area : areas) {
            w.u8(area.getAreaID()).u8(area.getAreaStatus());
        }
        return ask(host, SCSProtocol.CLASS_SECURITY, 0x02, w, timeout, outputParam);
    }

    @Override
    public void execDefenceAreaSettingCommand(Host host, int areaID, int status, CommandOutputParam outputParam)
            throws IOException {
        command(host, SCSProtocol.CLASS_SECURITY, 0x03, new Writer().u8(areaID).u8(status), outputParam);
    }

    private String[] queryPhones(Host host, int subtype, int timeout, CommandOutputParam outputParam)
            throws IOException {
        Frame reply = exec(host, SCSProtocol.CLASS_SECURITY, subtype, new Writer(), timeout, outputParam);
        // A refusal returns null, while a successful reply with a count of 0 returns an empty
        // array.
        if (reply.status() != SCSProtocol.STATUS_OK) {
            return null;
        }
        Reader r = reply.data();
        String[] phones = new String[r.u8()];
        for (int i = 0; i < phones.length; i++) {
            phones[i] = r.str();
        }
        return phones;
    }

    private boolean setPhones(Host host, int subtype, String[] phones, int timeout, CommandOutputParam outputParam)
            throws IOException {
        // The u8 count is followed by one str per phone, the layout queryPhones reads.
        Writer w = new Writer().u8(phones.length);
        for (String phone : phones) {
            w.str(phone);
        }
        return ask(host, SCSProtocol.CLASS_SECURITY, subtype, w, timeout, outputParam);
    }

    @Override
    public String[] execQueryAlarmPhoneCommand(Host host, int timeout, CommandOutputParam outputParam)
            throws IOException {
        return queryPhones(host, 0x04, timeout, outputParam);
    }

    @Override
    public String[] execQueryStressPhoneCommand(Host host, int timeout, CommandOutputParam outputParam)
            throws IOException {
        return queryPhones(host, 0x05, timeout, outputParam);
    }

    @Override
    public boolean execAlarmPhoneSettingCommand(Host host, String[] phones, int timeout,
            CommandOutputParam outputParam) throws IOException {
        return setPhones(host, 0x06, phones, timeout, outputParam);
    }

    @Override
    public boolean execStressPhoneSettingCommand(Host host, String[] phones, int timeout,
            CommandOutputParam outputParam) throws IOException {
        return setPhones(host, 0x07, phones, timeout, outputParam);
    }

    @Override
    public boolean execClearAlarmCommand(Host host, int timeout, CommandOutputParam outputParam) throws IOException {
        return ask(host, SCSProtocol.CLASS_SECURITY, 0x08, new Writer(), timeout, outputParam);
    }

    @Override
    public List<Integer> execSceneSearchCommand(Host host, int timeout, CommandOutputParam outputParam)
            throws IOException {
        // A refused search gives an empty list instead of an exception.
        Frame reply = exec(host, SCSProtocol.CLASS_SCENE, 0x01, new Writer(), timeout, outputParam);
        List<Integer> sceneNos = new ArrayList<Integer>();
        if (reply.status() == SCSProtocol.STATUS_OK) {
            Reader r = reply.data();
            // The first u8 of the reply is stored in the shared SCSProtocol.hostAdjust before the
            // scene count is read.
            SCSProtocol.hostAdjust = r.u8();
            for (int count = r.u8(); count > 0; count--) {
                sceneNos.add(r.u8());
            }
        }
        return sceneNos;
    }

    /** The number the host knows a step's target by. */
    private static int stepValue(UnionSceneDevData step) {
        // Type 0 takes the wireless scene's key value, 1 the wireless device's, 2 the first
        // present of the new infrared, music or infrared key, 3 the wired key, and any other type
        // the defence area id.
        switch (step.sceneDevice.getSceneType()) {
        case 0:
            return step.wirelessScene.getKeyValue();
        case 1:
            return step.wirelessDevice.getKeyValue();
        case 2:
            if (step.newInfraredKey != null) {
                return step.newInfraredKey.getKeyValue();
            }
            if (step.musicKey != null) {
                return step.musicKey.getKeyValue();
            }
            // A step of type 2 with none of the three keys sends 0 as its value.
            return step.infraredDevKey == null ? 0 : step.infraredDevKey.getKeyValue();
        case 3:
            return step.wiredDevKey == null ? 0 : step.wiredDevKey.getKeyValue();
        default:
            return step.defenceArea.getAreaID();
        }
    }

    @Override
    public boolean execSceneUpLoadCommand(Host host, List<UnionSceneDevData> steps, Scene scene, int timeout,
            CommandOutputParam outputParam) throws IOException {
        // The check runs before linking; for example, 65 steps or an empty list throws without
        // touching the network.
        if (steps.isEmpty() || steps.size() > MAX_SCENE_STEPS) {
            throw new IllegalArgumentException("a scene holds 1 to " + MAX_SCENE_STEPS + " steps");
        }
        Writer w = new Writer().u8(scene.getSceneID()).u8(steps.size());
        for (UnionSceneDevData step : steps) {
            // Each step sends its type, device type, target value (from stepValue), switch status
            // and delay.
            w.u8(step.sceneDevice.getSceneType()).u8(step.sceneDevice.getDeviceType())
                    .u16(stepValue(step)).u8(step.sceneDevice.getSwitchStatus()).u8(step.sceneDevice.getDelay());
        }
        return ask(host, SCSProtocol.CLASS_SCENE, 0x02, w, timeout, outputParam);
    }

    @Override
    public boolean execSceneDeleteCommand(Host host, List<UnionSceneDevData> steps, int sceneNo, int timeout,
            CommandOutputParam outputParam) throws IOException {
        // Only the scene number is sent.
        return ask(host, SCSProtocol.CLASS_SCENE, 0x03, new Writer().u8(sceneNo), timeout, outputParam);
    }

    @Override
    public void execSceneLearnCommand(Host host, int sceneCode, int sceneType, CommandOutputParam outputParam)
            throws IOException {
        command(host, SCSProtocol.CLASS_SCENE, 0x04, new Writer().u8(sceneCode).u8(sceneType), outputParam);
    }

    @Override
    public List<Plan> execPlansQueryCommand(Host host, int timeout, CommandOutputParam outputParam)
            throws IOException {
        Frame reply = exec(host, SCSProtocol.CLASS_PLAN, 0x01, new Writer(), timeout, outputParam);
        if (reply.status() != SCSProtocol.STATUS_OK) {
            throw new IOException("host refused the query");
        }
        Reader r = reply.data();
        List<Plan> plans = new ArrayList<Plan>();
        for (int count = r.u8(); count > 0; count--) {
            Plan plan = new Plan();
            // Nine fields are read per plan, in the same order execPlansSettingCommand writes
            // them, so a queried list can be sent back unchanged.
            plan.setPlanID(r.u8());
            plan.setStatus(r.u8());
            plan.setHour(r.u8());
            plan.setMinute(r.u8());
            plan.setWeeks(r.u8());
            plan.setActionType(r.u8());
            plan.setActionID(r.u8());
            plan.setActionStatus(r.u8());
            plan.setPlanName(r.str());
            plans.add(plan);
        }
        return plans;
    }

    @Override
    public boolean execPlansSettingCommand(Host host, List<Plan> plans, int timeout, CommandOutputParam outputParam)
            throws IOException {
        Writer w = new Writer().u8(plans.size());
        for (Plan plan : plans) {
            w.u8(plan.getPlanID()).u8(plan.getStatus()).u8(plan.getHour()).u8(plan.getMinute()).u8(plan.getWeeks())
                    .u8(plan.getActionType()).u8(plan.getActionID()).u8(plan.getActionStatus()).str(plan.getPlanName());
        }
        return ask(host, SCSProtocol.CLASS_PLAN, 0x02, w, timeout, outputParam);
    }

    @Override
    public Map<Integer, Integer> execEnvMonitorQueryCommand(Host host, int monitorID, int timeout,
            CommandOutputParam outputParam) throws IOException {
        Frame reply = exec(host, SCSProtocol.CLASS_ENV, 0x01, new Writer().u8(monitorID), timeout, outputParam);
        Map<Integer, Integer> values = new HashMap<Integer, Integer>();
        // A refusal gives an empty map. Each entry is a sensor id (u8) and its value (u16), and a
        // repeated id overwrites the earlier value.
        if (reply.status() == SCSProtocol.STATUS_OK) {
            Reader r = reply.data();
            for (int count = r.u8(); count > 0; count--) {
                values.put(r.u8(), r.u16());
            }
        }
        return values;
    }
}
