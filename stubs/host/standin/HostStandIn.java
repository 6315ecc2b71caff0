/*
 * Serves a host protocol on the loopback address: each accepted TCP link gets its own daemon
 * thread, which reads frames (a 16-byte 0x55/0xAA preamble, class, subtype, sequence, a two-byte
 * big-endian length, the payload, then three trailing bytes that are read and not checked) and
 * answers in the same frame form with 0x80 added to the subtype. Only the sequence 0 gets no
 * reply, and none is sent while answering is false. On each link a login (class 0x01) must succeed
 * before other commands are handled; a failed login is answered and the link is then closed. All
 * links share the stored areas, phones, scenes, locks, wired states and plans, which the
 * synchronized handle method reads and changes. When the search port is opened, a separate thread
 * answers each matching UDP search datagram with a fixed-layout reply to port 65534 of the sender.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * STAND-IN for the smart-home host box (a device, not rebuilt here). It answers the app's TCP
 * commands on 127.0.0.1, keeps what the queries read back (defence areas, alarm and duress phones,
 * stored scenes, lock states, wired device states, plans, sensor values), answers the UDP host
 * search on 127.0.0.1:65533 and prints one line per command it receives.
 *
 * Run: java stubs/host/standin/HostStandIn.java PORT PASSWORD [UID]
 * A login over the domain link whose uid differs from UID is answered "host not online".
 */
public class HostStandIn {
    public static final int SEARCH_PORT = 65533;
    public static final int SEARCH_REPLY_PORT = 65534;
    private static final Charset GBK = Charset.forName("GBK");

    private final int port;
    private final String password;
    private final String uid;
    private ServerSocket server;
    private DatagramSocket search;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    /** False makes the host read commands without answering them. */
    public volatile boolean answering = true;

    private final Map<Integer, int[]> areas = new TreeMap<Integer, int[]>();
    private final Map<Integer, String> areaNames = new TreeMap<Integer, String>();
    private List<String> alarmPhones = new ArrayList<String>();
    private List<String> stressPhones = new ArrayList<String>();
    private final Map<Integer, Integer> scenes = new TreeMap<Integer, Integer>();
    private final Map<Long, Integer> locks = new TreeMap<Long, Integer>();
    private final Map<String, int[]> wiredStates = new TreeMap<String, int[]>();
    private List<byte[]> plans = new ArrayList<byte[]>();
    private final long lockId = 20151208L;

    public HostStandIn(int port, String password, String uid) {
        this.port = port;
        this.password = password == null ? "" : password;
        this.uid = uid;
        for (int id = 1; id <= 8; id++) {
            areas.put(id, new int[] {id == 1 ? 1 : 0});
            areaNames.put(id, "防区" + id);
        }
    }

    public static void main(String[] args) throws Exception {
        HostStandIn host = new HostStandIn(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "",
                args.length > 2 ? args[2] : null);
        host.start(true);
        System.out.println("host stand-in on 127.0.0.1:" + host.port());
        Thread.currentThread().join();
    }

    /** Opens the TCP port and, when asked, the UDP search port. */
    public void start(boolean withSearch) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        daemon(new Runnable() {
            public void run() {
                acceptLoop();
            }
        });
        if (withSearch) {
            search = new DatagramSocket(null);
            search.setReuseAddress(true);
            search.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), SEARCH_PORT));
            daemon(new Runnable() {
                public void run() {
                    searchLoop();
                }
            });
        }
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException e) {
            System.out.println("close: " + e.getMessage());
        }
        if (search != null) {
            search.close();
        }
    }

    /** The lines printed so far, one per command. */
    public List<String> commands() {
        synchronized (log) {
            return new ArrayList<String>(log);
        }
    }

    public int port() {
        return server.getLocalPort();
    }

    private static void daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        t.start();
    }

    private void print(String line) {
        log.add(line);
        System.out.println(line);
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket client = server.accept();
                daemon(new Runnable() {
                    public void run() {
                        serve(client);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            boolean loggedIn = false;
            while (true) {
                int[] head = readHead(in);
                if (head == null) {
                    return;
                }
                byte[] payload = new byte[head[3]];
                new DataInputStream(in).readFully(payload);
                new DataInputStream(in).readFully(new byte[3]);
                Payload p = new Payload(payload);
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                if (head[0] == 0x01) {
                    long controlID = p.u32();
                    int linkType = p.u8();
                    String pwd = p.str();
                    String loginUid = p.str();
                    int status = !password.equals(pwd) ? 1 : (linkType == 1 && uid != null && !uid.equals(loginUid)) ? 2 : 0;
                    print("login control=" + controlID + " link=" + (linkType == 1 ? "domain" : "lan")
                            + (status == 0 ? " ok" : status == 1 ? " wrong password" : " not online"));
                    reply.write(status);
                    loggedIn = status == 0;
                } else if (!loggedIn) {
                    print("refused: not logged in");
                    reply.write(1);
                } else {
                    handle(head[0], head[1], p, reply);
                }
                if (answering && head[2] != 0) {
                    synchronized (out) {
                        out.write(frame(head[0], head[1] | 0x80, head[2], reply.toByteArray()));
                        out.flush();
                    }
                }
                if (head[0] == 0x01 && !loggedIn) {
                    client.close();
                    return;
                }
            }
        } catch (IOException e) {
            print("link closed");
        }
    }

    /** class, subtype, seq, length of the next frame, or null at the end of the stream. */
    private static int[] readHead(InputStream in) throws IOException {
        int matched = 0;
        while (matched < 16) {
            int b = in.read();
            if (b < 0) {
                return null;
            }
            int expected = matched % 2 == 0 ? 0x55 : 0xAA;
            matched = b == expected ? matched + 1 : (b == 0x55 ? 1 : 0);
        }
        byte[] head = new byte[5];
        new DataInputStream(in).readFully(head);
        return new int[] {head[0] & 0xFF, head[1] & 0xFF, head[2] & 0xFF, ((head[3] & 0xFF) << 8) | (head[4] & 0xFF)};
    }

    private static byte[] frame(int cls, int subtype, int seq, byte[] payload) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < 16; i++) {
            out.write(i % 2 == 0 ? 0x55 : 0xAA);
        }
        int[] head = {cls, subtype, seq, payload.length >> 8, payload.length & 0xFF};
        int sum = 0;
        for (int b : head) {
            out.write(b);
            sum += b;
        }
        out.write(payload, 0, payload.length);
        for (byte b : payload) {
            sum += b & 0xFF;
        }
        out.write(sum);
        out.write(0x0D);
        out.write(0x0A);
        return out.toByteArray();
    }

    private static void str(ByteArrayOutputStream out, String s) {
        byte[] bytes = s.getBytes(GBK);
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private synchronized void handle(int cls, int sub, Payload p, ByteArrayOutputStream r) throws IOException {
        String[] wireless = {"", "lamp", "curtain", "window", "socket"};
        switch (cls << 8 | sub) {
        case 0x1001: case 0x1002: case 0x1003: case 0x1004:
            print(wireless[sub] + " key=" + p.u16() + " status=" + p.u8());
            r.write(0);
            break;
        case 0x1005:
            print("wireless scene key=" + p.u16());
            r.write(0);
            break;
        case 0x1006:
            print("wireless scene member key=" + p.u16() + " type=" + p.u8() + " scene=" + p.u16() + " switch=" + p.u8());
            r.write(0);
            break;
        case 0x2001:
            print("learn forwarder=" + p.u8() + " status=" + p.u8());
            r.write(0);
            break;
        case 0x2002:
            print("infrared kind=" + p.u8() + " key=" + p.u16() + " type=" + p.u8());
            r.write(0);
            break;
        case 0x2003:
            print("code key=" + p.u16() + " type=" + p.u8() + " forwarder=" + p.u8() + " code=" + p.hex());
            r.write(0);
            break;
        case 0x2004: case 0x2005: case 0x2006:
            print((sub == 4 ? "air" : sub == 5 ? "air trial" : "air save") + " key=" + p.u16() + " forwarder=" + p.u8()
                    + " alias=" + p.u8() + " mode=" + p.u8() + " position=" + p.u8() + " switch=" + p.u8()
                    + " temp=" + p.u8() + " speed=" + p.u8() + " direct=" + p.u8() + " model=" + p.u8()
                    + " code=" + p.hex());
            r.write(0);
            break;
        case 0x2007:
            print("music forwarder=" + p.u8() + " key=" + p.u16() + " musichost=" + p.u8());
            r.write(0);
            break;
        case 0x2008:
            print("wired music forwarder=" + p.u8() + " music=" + p.u16() + " musichost=" + p.u8() + " voice=" + p.u8());
            r.write(0);
            break;
        case 0x3001:
            print("wired subtype=" + p.u8() + " area=" + p.u32() + " func=" + p.u8() + " data=" + p.u8());
            r.write(0);
            break;
        case 0x3002: {
            int subType = p.u8();
            long id = p.u32();
            int state = p.u8();
            print("lock subtype=" + subType + " id=" + id + " state=" + state);
            Integer status = locks.get(id);
            if (state != 3) {
                status = state == 1 ? 1 : 2;
                locks.put(id, status);
            }
            r.write(0);
            r.write(status == null ? 2 : status);
            break;
        }
        case 0x3003:
            print("lock password id=" + p.u32() + " pwd=" + p.str());
            r.write(0);
            break;
        case 0x3004:
            print("lock password id=" + p.u32() + " pwd=" + p.str() + " seconds=" + p.u32() + " times=" + p.u32());
            r.write(0);
            break;
        case 0x3005:
            print("wired password subtype=" + p.u8() + " id=" + p.str() + " pwd=" + p.str());
            r.write(0);
            break;
        case 0x3006:
            print("lock id query");
            r.write(0);
            r.write((int) (lockId >> 24));
            r.write((int) (lockId >> 16));
            r.write((int) (lockId >> 8));
            r.write((int) lockId);
            break;
        case 0x3007: {
            String key = p.u8() + ":" + p.str();
            int subType = p.u8();
            int[] state = {p.u8(), p.u8(), p.u8(), p.u8(), p.u8()};
            wiredStates.put(key, state);
            print("wired state " + key + " subtype=" + subType + " switch=" + state[0] + " temp=" + state[1]
                    + " speed=" + state[2] + " direct=" + state[3] + " model=" + state[4]);
            r.write(0);
            break;
        }
        case 0x3008: {
            String key = p.u8() + ":" + p.str();
            print("wired state query " + key);
            int[] state = wiredStates.get(key);
            if (state == null) {
                state = new int[] {2, 22, 1, 1, 1};
            }
            r.write(0);
            for (int v : state) {
                r.write(v);
            }
            break;
        }
        case 0x4001:
            print("defence areas query");
            r.write(0);
            r.write(areas.size());
            for (Map.Entry<Integer, int[]> area : areas.entrySet()) {
                r.write(area.getKey());
                r.write(area.getValue()[0]);
                str(r, areaNames.get(area.getKey()));
            }
            break;
        case 0x4002: {
            StringBuilder line = new StringBuilder("defence areas set");
            for (int count = p.u8(); count > 0; count--) {
                int id = p.u8();
                int status = p.u8();
                if (areas.containsKey(id)) {
                    areas.get(id)[0] = status;
                }
                line.append(' ').append(id).append('=').append(status);
            }
            print(line.toString());
            r.write(0);
            break;
        }
        case 0x4003: {
            int id = p.u8();
            int status = p.u8();
            if (areas.containsKey(id)) {
                areas.get(id)[0] = status;
            }
            print("defence area " + id + "=" + status);
            r.write(0);
            break;
        }
        case 0x4004: case 0x4005: {
            List<String> phones = sub == 4 ? alarmPhones : stressPhones;
            print((sub == 4 ? "alarm" : "duress") + " phones query");
            r.write(0);
            r.write(phones.size());
            for (String phone : phones) {
                str(r, phone);
            }
            break;
        }
        case 0x4006: case 0x4007: {
            List<String> phones = new ArrayList<String>();
            for (int count = p.u8(); count > 0; count--) {
                phones.add(p.str());
            }
            if (sub == 6) {
                alarmPhones = phones;
            } else {
                stressPhones = phones;
            }
            print((sub == 6 ? "alarm" : "duress") + " phones set " + phones);
            r.write(0);
            break;
        }
        case 0x4008:
            print("clear alarm");
            r.write(0);
            break;
        case 0x5001:
            print("scene search");
            r.write(0);
            r.write(3);
            r.write(scenes.size());
            for (int no : scenes.keySet()) {
                r.write(no);
            }
            break;
        case 0x5002: {
            int no = p.u8();
            int steps = p.u8();
            boolean full = scenes.size() >= 30 && !scenes.containsKey(no);
            if (!full) {
                scenes.put(no, steps);
            }
            print("scene upload " + no + " steps=" + steps + (full ? " refused: full" : ""));
            r.write(full ? 1 : 0);
            break;
        }
        case 0x5003: {
            int no = p.u8();
            print("scene delete " + no);
            r.write(scenes.remove(no) != null ? 0 : 1);
            break;
        }
        case 0x5004:
            print("scene learn code=" + p.u8() + " type=" + p.u8());
            r.write(0);
            break;
        case 0x6001:
            print("plans query");
            r.write(0);
            r.write(plans.size());
            for (byte[] plan : plans) {
                r.write(plan, 0, plan.length);
            }
            break;
        case 0x6002: {
            List<byte[]> stored = new ArrayList<byte[]>();
            StringBuilder line = new StringBuilder("plans set");
            for (int count = p.u8(); count > 0; count--) {
                int start = p.pos;
                int id = p.u8();
                int status = p.u8();
                int hour = p.u8();
                int minute = p.u8();
                int weeks = p.u8();
                p.pos += 3;
                String name = p.str();
                stored.add(java.util.Arrays.copyOfRange(p.data, start, p.pos));
                line.append(String.format(" [%d %s %02d:%02d weeks=%d %s]", id, name, hour, minute, weeks,
                        status == 1 ? "on" : "off"));
            }
            plans = stored;
            print(line.toString());
            r.write(0);
            break;
        }
        case 0x7001: {
            int monitor = p.u8();
            print("env query monitor=" + monitor);
            int[] values = {24 + monitor % 3, 45 + monitor, 30, 35 + 10 * monitor};
            r.write(0);
            r.write(values.length);
            for (int i = 0; i < values.length; i++) {
                r.write(i + 1);
                r.write(values[i] >> 8);
                r.write(values[i]);
            }
            break;
        }
        default:
            print("unknown command " + Integer.toHexString(cls) + "/" + Integer.toHexString(sub));
            r.write(1);
        }
    }

    /** Answers a search datagram with the 103-byte reply the app reads, sent to port 65534. */
    private void searchLoop() {
        byte[] buffer = new byte[256];
        while (!search.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                search.receive(packet);
                if (packet.getLength() < 19 || buffer[16] != 0x11 || buffer[17] != 0x01) {
                    continue;
                }
                print("search from " + packet.getAddress().getHostAddress());
                byte[] reply = new byte[103];
                for (int i = 0; i < 16; i++) {
                    reply[i] = (byte) (i % 2 == 0 ? 0x55 : 0xAA);
                }
                reply[16] = 0x11;
                reply[17] = 0x01;
                byte[] name = ("主机" + port()).getBytes(GBK);
                reply[20] = (byte) name.length;
                System.arraycopy(name, 0, reply, 21, name.length);
                byte[][] fields = {{127, 0, 0, 1}, {0x00, 0x12, 0x34, 0x56, 0x78, (byte) 0x9A},
                        {(byte) 255, (byte) 255, (byte) 255, 0}, {127, 0, 0, 1}, {127, 0, 0, 1}, {127, 0, 0, 1}};
                int at = 36;
                for (byte[] field : fields) {
                    System.arraycopy(field, 0, reply, at, field.length);
                    at += field.length;
                }
                byte[] pwd = password.getBytes(GBK);
                reply[63] = (byte) pwd.length;
                System.arraycopy(pwd, 0, reply, 64, pwd.length);
                System.arraycopy("v1.0.0".getBytes(GBK), 0, reply, 80, 6);
                reply[101] = 0x0D;
                reply[102] = 0x0A;
                DatagramSocket answer = new DatagramSocket();
                answer.send(new DatagramPacket(reply, reply.length, packet.getAddress(), SEARCH_REPLY_PORT));
                answer.close();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads a request payload. */
    private static class Payload {
        final byte[] data;
        int pos;

        Payload(byte[] data) {
            this.data = data;
        }

        int u8() {
            return pos < data.length ? data[pos++] & 0xFF : 0;
        }

        int u16() {
            return (u8() << 8) | u8();
        }

        long u32() {
            return ((long) u16() << 16) | u16();
        }

        String str() {
            int length = u8();
            String s = new String(data, pos, Math.min(length, data.length - pos), GBK);
            pos += length;
            return s;
        }

        String hex() {
            int length = u8();
            StringBuilder s = new StringBuilder();
            for (int i = 0; i < length && pos < data.length; i++) {
                s.append(String.format("%02X", data[pos++]));
            }
            return s.toString();
        }
    }
}
