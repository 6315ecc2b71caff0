/*
 * Lists devices found on the local network over UDP: a SearchClientThread sends a fixed request
 * packet to the configured search address, while a SearchServerThread listens on LOCAL_PORT and
 * passes each reply to dataMatch. Replies that parse are posted to mSearchHandler, which adds them
 * to the list on the main thread. The receive thread and the activity share socket, ipDataMap and
 * mSearchlistItem. Pressing search clears the list and starts a new send and receive pair. Tapping
 * a row builds a Host from that row's text views, returns it to the caller and finishes.
 */
package com.socket.scshd.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.socket.scshd.R;
import com.socket.scshd.common.Tools;
import com.socket.scshd.component.ProgressDynDialog;
import com.socket.scshd.model.Host;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;

public class SearchHostActivity extends Activity {

	private Thread searchThread;
	private Thread receiveThread;
	private ArrayList<HashMap<String, Object>> mSearchlistItem;
	private SimpleAdapter listItemAdapter;
	/**
	 * Listening socket shared by every SearchServerThread; only the first run creates it, and
	 * onDestroy closes it.
	 */
	private DatagramSocket socket;
	private static final int HOST_SEARCH_COM = 1;
	/**
	 * Replies are received on this port, while requests go to DEFAULT_PORT.
	 */
	private static final int LOCAL_PORT = 65534;
	private static final int DEFAULT_PORT = 65533;
	private SearchClientThread searchClientThread;
	private SearchServerThread searchServerThread;
	protected static final int RESULT_DO_NOTHING = -2;
	protected static final int ACTION_TYPE_ADD = 1;
	protected ProgressDynDialog mProgressDynDialog;
	protected Resources mResources;
	/**
	 * Last received packet keyed by sender address text; each receive thread makes a new map and
	 * clears it before every packet, so it holds at most one entry.
	 */
	private HashMap<String, Object> ipDataMap;
	/**
	 * Request payload sent unchanged by every search.
	 */
	private static byte[] HOST_SEARCH_DATA = { (byte) 0x55,(byte) 0x55,(byte) 0xAA,(byte) 0xAA,(byte) 0x55,
			(byte) 0x55,(byte) 0xAA,(byte) 0xAA,(byte) 0x55,(byte) 0x55,(byte) 0xAA,(byte) 0xAA,(byte) 0x55,
			(byte) 0x55,(byte) 0xAA,(byte) 0xAA,(byte) 0x11,(byte) 0x01,(byte) 0x06,(byte) 0x00,(byte) 0x00,
			(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x00,(byte) 0x81,(byte) 0x0D,(byte) 0x0A};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seach_host);

		mProgressDynDialog = new ProgressDynDialog(this, getResources().getString(
				R.string.executing));
		mResources = getResources();

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 输入法始终隐藏
		ListView hostList = (ListView) findViewById(R.id.searched_hosts_listview);
		Button btnSearch = (Button) findViewById(R.id.btn_search);
		EditText editTextLocalIP = (EditText) findViewById(R.id.edit_local_ip);
		// Shows the first address that is neither loopback nor link-local, or nothing when none is
		// found.
		editTextLocalIP.setText(getLocalIPAddress());
		editTextLocalIP.setEnabled(false);// 设置EditText不可编辑

		// Replies go through mSearchHandler on the main thread, which runs only after onCreate
		// returns, so the list and adapter created below already exist by then.
		searchClientThread = new SearchClientThread(HOST_SEARCH_COM,
				getSearchAddress());
		searchThread = new Thread(searchClientThread);
		searchThread.start();

		searchServerThread = new SearchServerThread();
		searchServerThread.setLife(true);
		receiveThread = new Thread(searchServerThread);
		receiveThread.start();

		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// 列表更新
				if(ipDataMap != null){
				ipDataMap.clear();
				}
				mSearchlistItem.clear();
				listItemAdapter.notifyDataSetChanged();
				searchClientThread = new SearchClientThread(HOST_SEARCH_COM,
						getSearchAddress());
				searchThread = new Thread(searchClientThread);
				searchThread.start();

				// Each press starts another receive loop; later loops reuse the socket the first
				// one created, because run only creates it when it is null.
				searchServerThread = new SearchServerThread();
				searchServerThread.setLife(true);
				receiveThread = new Thread(searchServerThread);
				receiveThread.start();
			}
		});
		// The adapter binds each map key to the row view at the same position, so these keys must
		// match the ones mSearchHandler puts.
		mSearchlistItem = new ArrayList<HashMap<String, Object>>();
		mSearchlistItem.clear();
		// 生成适配器的Item和动态数组对应的元素
		listItemAdapter = new SimpleAdapter(this, mSearchlistItem,// 数据源
				R.layout.list_item_hostsearched,// ListItem的XML实现
				// 动态数组与ImageItem对应的子项
				new String[] { "hostname", "hostid", "hostip", "hostmac",
						"hostversion","hostmask","hostgate","hostserverIp","remoteIp","hostuid","hostpwd"},

				// 列表项布局中对应的TextView ID
				new int[] { R.id.tv_host_name_searched, R.id.tv_host_id_searched,
						R.id.tv_host_ip_searched, R.id.tv_host_mac_searched,
						R.id.tv_host_version_searched,R.id.tv_host_mask_searched,R.id.tv_host_gate_searched,
						R.id.tv_host_server_ip_searched,R.id.tv_host_remote_ip_searched,R.id.tv_host_uid_searched,R.id.tv_host_password_searched});
		// 添加并且显示
		hostList.setAdapter(listItemAdapter);
		hostList.setOnItemClickListener(mHostClickListener);

	}

	private AdapterView.OnItemClickListener mHostClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> av, View v, int arg2, long arg3) {
			TextView tv1 = (TextView) v.findViewById(R.id.tv_host_name_searched);
			String hostname = tv1.getText().toString();
			TextView tv2 = (TextView) v.findViewById(R.id.tv_host_ip_searched);
			// Removes the label prefix added in mSearchHandler, so Host gets only the address.
			String hostip = tv2.getText().toString().replaceAll("主机ip:", "");
			TextView tv5 = (TextView) v.findViewById(R.id.tv_host_password_searched);
			String hostpwd = tv5.getText().toString();
			TextView tv9 = (TextView) v.findViewById(R.id.tv_host_uid_searched);
			String hostuid = tv9.getText().toString();
			Host searchhost = new Host();
			searchhost.setHostName(hostname);
			searchhost.setIp(hostip);
			searchhost.setDomain("www.device-cloud.example");
			searchhost.setDomainPort(6178);
			searchhost.setUid(hostuid);
			searchhost.setControlID(Tools.generateControlID());
			Intent intent = new Intent(SearchHostActivity.this,
					HostSettingActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("host", searchhost);
			intent.putExtras(bundle);
			// The caller receives the Host under the key "host" with RESULT_OK.
			setResult(Activity.RESULT_OK, intent);
			finish();
		}

	};

	/**
	 * The address the search is sent to: the "search_address" of the config preferences, the
	 * broadcast address when it is not set.
	 */
	private String getSearchAddress() {
		return getSharedPreferences("config", MODE_PRIVATE).getString("search_address", "255.255.255.255");
	}

	/**
	 * Walks interfaces and their addresses in enumeration order and returns the first one that is
	 * neither loopback nor link-local, which may be IPv4 or IPv6; returns null when none matches
	 * or a SocketException occurs.
	 */
	public static String getLocalIPAddress() {
		try {
			for (Enumeration<NetworkInterface> mEnumeration = NetworkInterface
					.getNetworkInterfaces(); mEnumeration.hasMoreElements();) {
				NetworkInterface intf = mEnumeration.nextElement();
				for (Enumeration<InetAddress> enumIPAddr = intf
						.getInetAddresses(); enumIPAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIPAddr.nextElement();
					// 如果不是回环地址
					if (!inetAddress.isLoopbackAddress()
							&& !inetAddress.isLinkLocalAddress()) {
						// 直接返回本地IP地址
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (SocketException ex) {
			System.err.print("error");
		}
		return null;
	}

	/**
	 * Created on the main thread, so handleMessage runs there; only what 0, one parsed reply, is
	 * handled, and other codes are ignored.
	 */
	private final Handler mSearchHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				String hostname = msg.getData().getString("name");// 接收msg传递过来的参数
				String hostip = msg.getData().getString("ip");
				String hostmac = msg.getData().getString("mac");
				String hostversion = msg.getData().getString("version");
				String hostmask = msg.getData().getString("mask");
				String hostgate = msg.getData().getString("gate");
				String hostserverIp = msg.getData().getString("serverIp");
				String hostpwd = msg.getData().getString("pwd");
				String hostuid = msg.getData().getString("uid");
				String remoteIp = msg.getData().getString("remoteIp");
				
				HashMap<String, Object> map = new HashMap<String, Object>();

				map.put("hostname", hostname);
				map.put("hostid",
						"");
				// Labels are added for display; the ip label is stripped again on click.
				map.put("hostip", "主机ip:" + hostip);
				map.put("hostmac", "主机mac:" + hostmac);
				map.put("hostversion", "主机版本:"+ hostversion);
				map.put("hostmask", hostmask);
				map.put("hostgate", hostgate);
				map.put("hostserverIp", hostserverIp);
				map.put("hostpwd", hostpwd);
				map.put("hostuid", hostuid);
				map.put("remoteIp", remoteIp);
				// 添加一个搜索主机里面的所有的主机的map
				boolean isMapExist = false;
				// 保证拿过来的Map不存在才添加
				if (mSearchlistItem.size() != 0) {
					for (int i = 0; i < mSearchlistItem.size(); i++) {
						if (mSearchlistItem.get(i).equals(map)) {
							isMapExist = true;
						}

					}
					if (!isMapExist) {
						mSearchlistItem.add(map);
						listItemAdapter.notifyDataSetChanged();
					}
				} else {
					mSearchlistItem.add(map);
					listItemAdapter.notifyDataSetChanged();
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (socket != null) {
			socket.close();
			searchServerThread.setLife(false);
		}

	}

	/**
	 * Parses one reply buffer at fixed offsets on the receive thread, so it reaches the UI only
	 * through mSearchHandler or runOnUiThread; short or malformed input returns with no effect.
	 */
	private void dataMatch(byte[] msg) {
		// UDP报文头匹配
		Log.i("socket accept======================", msg.toString());
		String hostName = "";
		String macAddress = "";
		String ipAddress = "";
		String firmVersion = "";
		String netMask = "";
		String hostGate = "";
		String serverIp = "";
		String password = "";
	    // The UID starts with "A1" and gets two hex characters per MAC byte.
	    String hostUID = "A1";
	    String remoteIp = "";
		// 103 bytes covers every fixed offset read below, ending with the CR LF at 101 and 102.
		if (msg == null || msg.length < 103) {
			return;
		}
		// The header is 16 bytes: 0x55 at even indexes and 0xAA at odd ones.
		for (int i = 0; i < 16; i++) {
			if (i % 2 == 0) {
				if (msg[i] != (byte) 0x55)
					return;
			} else {
				if (msg[i] != (byte) 0xAA)
					return;
			}
		}
		if (msg[16] == (byte) 0x11) {
			//数据子类型匹配
			if (msg[17] == (byte) 0x01) {
				if (msg[101] == (byte) 0x0D && msg[102] == (byte) 0x0A) {
					// Byte 20 is the name length and the name starts at 21; as a signed byte it is
					// negative above 127, which the check rejects.
					int hostLen = (int) msg[20];
					if (hostLen < 0 || hostLen + 21 > msg.length) {
						return;
					}
					byte[] hostNameBytes = new byte[hostLen];
					for (int j = 0; j < hostLen; j++) {

						hostNameBytes[j] = msg[j + 21];
					}
					try {
						// Decoded as GBK; if that fails the name stays empty.
						hostName = new String(hostNameBytes, "gbk");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// MAC bytes 40 to 45 become two uppercase hex digits each, joined by dots.
					for (int j = 0; j < 6; j++) {
						if (j < 5) {
							// OR with 0xFFFFFF00 forces eight hex digits so substring(6) keeps
							// exactly two with a leading zero, e.g. 0x0A gives "FFFFFF0A" and then
							// "0A".
							int temp = ((int) msg[j + 40] & 0xFF);
							String tempStr = Integer
									.toHexString(temp | 0xFFFFFF00).substring(6)
									.toUpperCase();
							macAddress = macAddress + tempStr + ".";
							int geBit = Integer.parseInt(tempStr.substring(0,1), 16);
							int shiBit = Integer.parseInt(tempStr.substring(1,2), 16);
							// For the UID the hex text is read as a decimal number and printed
							// again as two hex digits, and any digit A to F turns it into "00":
							// 0x12 gives "12", then 12, then "0C"; 0x3B gives "00".
							if(geBit >= 10 || shiBit >= 10)
								tempStr = "00";
							hostUID =  hostUID+ Integer.toHexString(Integer.parseInt(tempStr) | 0xFFFFFF00).substring(6)
									.toUpperCase();
						} else {
							int temp = ((int) msg[j + 40] & 0xFF);
							String tempStr = Integer
									.toHexString(temp | 0xFFFFFF00).substring(6)
									.toUpperCase();
							macAddress = macAddress + tempStr + "";
							int geBit = Integer.parseInt(tempStr.substring(0,1), 16);
							int shiBit = Integer.parseInt(tempStr.substring(1,2), 16);
							if(geBit >= 10 || shiBit >= 10)
								tempStr = "00";
							hostUID =  hostUID + Integer.toHexString(Integer.parseInt(tempStr) | 0xFFFFFF00).substring(6)
									.toUpperCase();
						}
					}
					// IP is bytes 36 to 39 in dotted decimal, and likewise mask 46 to 49, gateway
					// 50 to 53, server 54 to 57 and remote 58 to 61.
					for (int i = 0; i < 4; i++) {
						if (i < 3) {
							int temp = ((int) msg[i + 36] & 0xFF);
							ipAddress = ipAddress + temp + ".";
						} else {
							int temp = ((int) msg[i + 36] & 0xFF);
							ipAddress = ipAddress + temp + "";
						}
					}
					for (int i = 0; i < 4; i++) {
						if (i < 3) {
							int temp = ((int) msg[i + 46] & 0xFF);
							netMask = netMask + temp + ".";
						} else {
							int temp = ((int) msg[i + 46] & 0xFF);
							netMask = netMask + temp + "";
						}
					}
					for (int i = 0; i < 4; i++) {
						if (i < 3) {
							int temp = ((int) msg[i + 50] & 0xFF);
							hostGate = hostGate + temp + ".";
						} else {
							int temp = ((int) msg[i + 50] & 0xFF);
							hostGate = hostGate + temp + "";
						}
					}
					for (int i = 0; i < 4; i++) {
						if (i < 3) {
							int temp = ((int) msg[i + 54] & 0xFF);
							serverIp = serverIp + temp + ".";
						} else {
							int temp = ((int) msg[i + 54] & 0xFF);
							serverIp = serverIp + temp + "";
						}
					}
					for (int i = 0; i < 4; i++) {
						if (i < 3) {
							int temp = ((int) msg[i + 58] & 0xFF);
							remoteIp = remoteIp + temp + ".";
						} else {
							int temp = ((int) msg[i + 58] & 0xFF);
							remoteIp = remoteIp + temp + "";
						}
					}
					// Byte 63 is the password length and its characters follow from 64, each byte
					// cast straight to char.
					int len = ((int) msg[63] & 0xFF);
					if (len + 64 > msg.length) {
						return;
					}
					for (int i = 0; i < len; i++) {
						password = password + (char)msg[i + 64];
					}
					// The version is read as six characters from 80 only when byte 80 is 'v';
					// otherwise it becomes "Unknown" and the password is cleared.
					if ((char)msg[80] != 'v'){
						firmVersion = "Unknown";
						password = "";
					}
					else{
						for (int i = 0; i < 6; i++) {
							firmVersion = firmVersion + (char)msg[i + 80];
						}
					}
						
					// 发送消息给Handler更新ListView
					Message mmsg = mSearchHandler.obtainMessage(0);
					Bundle bundle = new Bundle();
					bundle.putString("name", hostName);
					bundle.putString("ip", ipAddress);
					bundle.putString("mac", macAddress);
					bundle.putString("version", firmVersion);
					bundle.putString("mask", netMask);
					bundle.putString("gate", hostGate);
					bundle.putString("serverIp", serverIp);
					bundle.putString("remoteIp", remoteIp);
					bundle.putString("uid", hostUID);
					bundle.putString("pwd", password);
					mmsg.setData(bundle);
					mSearchHandler.sendMessage(mmsg);
				}
			} else if (msg[17] == (byte) 0x02) //应答修改IP
			{
				// Subtype 0x02 posts what 1, which mSearchHandler does not act on.
				Message mmsg = mSearchHandler.obtainMessage(1);
				Bundle bundle = new Bundle();
				bundle.putString("host_change", "change_ok");
				mmsg.setData(bundle);
				mSearchHandler.sendMessage(mmsg);
			} else if (msg[17] == (byte) 0x03) {
				// 在接收线程中调用，提示需在UI线程显示
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(SearchHostActivity.this, "???", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	/**
	 * Sends one packet for the given action type and then ends; other action types send nothing,
	 * and I/O errors are only printed.
	 */
	public class SearchClientThread implements Runnable {
		private String hostip;
		private int actionType;

		public SearchClientThread(int actiontype, String ip) {
			actionType = actiontype;
			hostip = ip;
		}

		@Override
		public void run() {
			try {
				switch (actionType) {
				case HOST_SEARCH_COM:
					send(HOST_SEARCH_DATA, hostip);
					break;
				default:
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Receive loop that runs until setLife(false), a socket close or a timeout ends it.
	 */
	public class SearchServerThread implements Runnable {
		private boolean life = true;

		public boolean isLife() {
			return life;
		}

		public void setLife(boolean life) {
			this.life = life;
		}

		@Override
		public void run() {
			ipDataMap = new HashMap<String, Object>();
			try {
				if (socket == null) {
					// Created unbound so address reuse is set before bind; broadcast is enabled
					// and receive waits at most 10 seconds.
					socket = new DatagramSocket(null);
					socket.setReuseAddress(true);
					socket.setBroadcast(true);
					// After 10 seconds without a packet, receive throws SocketTimeoutException, an
					// IOException, which ends the loop; so each search listens until a 10 second
					// gap with no reply.
					socket.setSoTimeout(10 * 1000);
					socket.bind(new InetSocketAddress(LOCAL_PORT));

				}
				while (isLife()) {
					byte[] buffer = new byte[1024];
					DatagramPacket receivePacket = new DatagramPacket(buffer,
							buffer.length);
					// When onDestroy closes the socket, this call throws and the loop ends.
					socket.receive(receivePacket);// 获取服务器对客户端的响应
					if (receivePacket != null) {
						ipDataMap.clear();
						String ip = receivePacket.getAddress().toString();
						ReceiveSearchData ipData = new ReceiveSearchData();
						ipData.setLen(receivePacket.getLength());
						ipData.setData(receivePacket.getData());
						ipDataMap.put(ip, ipData);
						// 遇到回车换行时解析报文
						for (int i = 0; i + 1 < ipData.getLen(); i++) {
							if (ipData.getData()[i] == (byte) 0x0D
									&& ipData.getData()[i + 1] == (byte) 0x0A) {
								dataMatch(ipData.getData());
							}
						}
					}

				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Holds one packet's buffer and its received length.
	 */
	public class ReceiveSearchData {
		private byte[] ipData;
		private int dataLen;

		private void setData(byte[] data) {
			ipData = data;
		}

		private void setLen(int len) {
			dataLen = len;
		}

		private byte[] getData() {
			return ipData;
		}

		private int getLen() {
			return dataLen;
		}
	}

	/**
	 * Sends through a one-off socket on a system-chosen port that is always closed in finally;
	 * null or empty host throws UnknownHostException before any socket is made.
	 */
	public static void send(byte[] data, String host) throws IOException {
		if (host == null || "".equals(host)) {
			throw new UnknownHostException();
		}
		DatagramSocket socket = new DatagramSocket();
		try {
			DatagramPacket packet = new DatagramPacket(data, data.length,
					InetAddress.getByName(host), DEFAULT_PORT);
			socket.send(packet);

		} finally {
			socket.close();
		}
	}

}
