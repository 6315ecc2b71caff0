/*
 * Keeps a static reference to the running Application so other code can reach it through
 * getInstance, and shows host-related toasts through a Handler owned by the application.
 * getInstance returns null until onCreate has run. isAppFirstRun reports first launch by reading
 * and then clearing a flag in the "config" preferences.
 */
package com.socket.scshd;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.socket.scshd.model.Host;

public class ApplicationEx extends Application {
    
    private static final String SHARED_PREFS_CONFIG = "config";
    private static final String CONFIG_KEY_RUN_STATE = "runstate";
    
    /**
     * Assigned only in onCreate, so it is null for any code that runs before the framework creates
     * the application.
     */
    private static ApplicationEx instance;
    public static ApplicationEx getInstance() {
        return instance;
    }
    
    /**
     * The Handler is built without a Looper, so it binds to the thread that constructs the
     * Application, which is the main thread. The show methods below can therefore be called from
     * worker threads and the toasts still appear on the UI thread. A what of 0 means a wrong
     * password and 1 means the host is not online. In both cases obj must be a Host, and other
     * what values are ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0: {
                final Host host = (Host)msg.obj;
                Toast.makeText(ApplicationEx.this, getResources().getString(R.string.wrong_host_pwd, host.getHostName()), Toast.LENGTH_SHORT).show();
            }break;
            case 1: {
                final Host host = (Host)msg.obj;
                Toast.makeText(ApplicationEx.this, getResources().getString(R.string.host_not_online, host.getHostName()), Toast.LENGTH_SHORT).show();
            }break;
            }
        }
    };
    
    public void showTcpWrongPwdMsg(Host host) {
        mHandler.obtainMessage(0, host).sendToTarget();
    }
    
    public void showHostNotOnlineMsg(Host host) {
        mHandler.obtainMessage(1, host).sendToTarget();
    }
    
    /**
     * 查看程序是否第一次运行
     */
    public boolean isAppFirstRun() {
        SharedPreferences preferences = getSharedPreferences(SHARED_PREFS_CONFIG, Context.MODE_PRIVATE);
        // The default of true treats a missing key as the first run.
        boolean isFirstRun = preferences.getBoolean(CONFIG_KEY_RUN_STATE, true);
        if(isFirstRun) { //保存首次运行状态
            // Using commit writes the flag synchronously, so the next call already returns false.
            preferences.edit().putBoolean(CONFIG_KEY_RUN_STATE, false).commit();
        }
        return isFirstRun;
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
