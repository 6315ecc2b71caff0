/*
 * Static helpers that cache the app's package name and version, set up local data at startup, and
 * connect to stored hosts when a network is available. initAllData fills both caches and then
 * seeds or checks local data. initAllConnection reads the host list from the local data service
 * and passes it to the protocol service singleton.
 */
package com.socket.scshd.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.socket.scshd.ApplicationEx;
import com.socket.scshd.model.Host;
import com.socket.scshd.protocol.ISCSProtocolService;
import com.socket.scshd.protocol.SCSProtocolService;
import com.socket.scshd.service.ISCSLocalService;
import com.socket.scshd.service.SCSLocalService;

import java.util.List;

public final class GlobalUtil {
	private static String applicationPackageName = null;
	private static String softVersion = null; // 软件版本号
	public static long totalSendFlow = 0;
	public static long totalReceiveFlow = 0;

	public static float dialogWidthFullScreenScale = 0.5f;// 对话框宽度占全屏的比例

	private GlobalUtil() {

	}

	/**
	 * 获取软件版本号
	 */
	public static String getSoftVersion(Context context) {
		// The version is looked up only once. If the lookup fails, the cache stays null, so a
		// later call tries again.
		if (softVersion == null) {
			PackageManager pm = context.getPackageManager();
			PackageInfo pinfo = null;
			try {
				pinfo = pm.getPackageInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			softVersion = pinfo == null ? null : pinfo.versionName;
		}
		return softVersion;
	}

	/**
	 * 获取包名
	 */
	public static String getApplicationPackageName(Activity context) {
		// The fallback name is cached as well, so a later call with a non-null Activity will not
		// replace it.
		if (applicationPackageName == null) {
			if (context != null)
				applicationPackageName = context.getApplication()
						.getPackageName();
			else
				applicationPackageName = "com.socket.scshd";
		}
		return applicationPackageName;
	}

	private static void initUserData(Context appContext) {
		ISCSLocalService dataService = SCSLocalService.getInstance(appContext);
		// Default data is seeded only on first run and only when no old database file exists.
		// checkInvalidData runs on every call.
		if (ApplicationEx.getInstance().isAppFirstRun()) {// 第一次运行
			if (!dataService.isDBFromOldData()) {// 旧数据库文件不存在
				dataService.initDefaultData();
			}
		}
		dataService.checkInvalidData();
	}

	/**
	 * 初始化所有数据操作
	 */
	public static void initAllData(Activity context) {
		getApplicationPackageName(context);
		getSoftVersion(context);

		// 初始化本地数据
		initUserData(context);
	}

	/**
	 * 启动连接服务器
	 */
	public static void initAllConnection(Context context) {
		// With no network, no hosts are read and nothing connects; only a log line is written.
		if (Tools.checkNetWorkStatus(context)) {
			ISCSLocalService dataService = SCSLocalService
					.getInstance(context);
			List<Host> hosts = dataService.selectHosts();
			// 开始连接主机
			ISCSProtocolService scsService = SCSProtocolService.getInstance();
			scsService.connectToAllHost(hosts);
		} else {
			Log.i("GlobalUtil", "no available network...");
		}
	}
}
