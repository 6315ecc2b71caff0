/*
 * Splash screen. A background thread initialises data and connections while a second runnable
 * animates loading dots. After at least STARTUP_MIN_TIME the screen opens MainActivity and
 * finishes. Both workers reach the UI only through mLoadingHandler: MSG_KEEP_LOADING carries the
 * dot text, and MSG_STOP_LOADING stops the dots and switches screens. Back exits only once
 * initAllData has returned.
 */
package com.socket.scshd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.socket.scshd.common.GlobalUtil;

import java.util.concurrent.TimeUnit;

@SuppressLint("HandlerLeak")
public class StartActivity extends Activity {
	private LoadingThread mLoadingThread;
	private TextView mTvStartTips;
	private String mTips;
	private static final long STARTUP_MIN_TIME = 2000;//在这里设置在开机页面上的最小停留时间--单位:毫秒
	private long mStartTimeOfStartup = 0;
	private static final int MSG_KEEP_LOADING = 0;
	private static final int MSG_STOP_LOADING = 1;
	/**
	 * Stays false until initAllData returns; until then back presses are swallowed.
	 */
	private boolean mCanExit = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		this.mTvStartTips = (TextView)findViewById(R.id.start_tips);
		this.mTips = this.getResources().getString(R.string.loading);
		this.mStartTimeOfStartup = System.currentTimeMillis();
		mLoadingThread = new LoadingThread();
		new Thread(mLoadingThread).start();
		//启动初始化线程
		new Thread(mInitThread).start();
	}
	
	/**
	 * Used only as the Runnable of the thread started in onCreate. Example: if init takes 700 ms
	 * it sleeps 1300 ms more; if it takes 2500 ms it does not sleep.
	 */
	private Thread mInitThread = new Thread(){
		@Override
		public void run() {
			Log.i("StartActivity", "start init thread!");
			initDatas();
			
			//保证启动界面至少可以停留{STARTUP_MIN_TIME}毫秒
			long delt = System.currentTimeMillis() - mStartTimeOfStartup;
			if(delt < STARTUP_MIN_TIME)
			{
				try{
					TimeUnit.MILLISECONDS.sleep(STARTUP_MIN_TIME - delt);
				}
				catch(InterruptedException ex)
				{
					ex.printStackTrace();
				}
			}
			Message msg = new Message();
			msg.what = MSG_STOP_LOADING;
			mLoadingHandler.sendMessage(msg);
			Log.i("StartActivity", "end init thread!");
		}
	};
	
	/**
	 * Created while the activity is constructed on the main thread, so it handles messages there.
	 */
	private Handler mLoadingHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_KEEP_LOADING:
				mTvStartTips.setText(msg.obj.toString());
				break;
			case MSG_STOP_LOADING:
				try
				{
					StartActivity.this.mLoadingThread.stopTask();
					Intent intent = new Intent();
					intent.setClass(StartActivity.this, MainActivity.class);
					// The init thread sets no data, so this forwards an empty bundle.
					intent.putExtras(msg.getData());
					StartActivity.this.startActivity(intent);
					StartActivity.this.finish();
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};
	
	private class LoadingThread implements Runnable
	{
		private boolean stopFlag = false;
		public void stopTask()
		{
			this.stopFlag = true;
		}
		
		@Override
		public void run() {
			// Every 500 ms count cycles 1, 2, 3, 1, … and the tip becomes mTips followed by that
			// many dots.
			int count = 0;
			while(!this.stopFlag)
			{
				try{
					TimeUnit.MILLISECONDS.sleep(500);
				}
				catch(InterruptedException ex)
				{
					ex.printStackTrace();
				}
				String tips = mTips;
				count++;
				if(count>3)count=1;
				for(int i=0;i<count;i++)
				{
					tips += ".";
				}
				Message msg = new Message();
				msg.obj = tips;
				msg.what = MSG_KEEP_LOADING;
				// The flag is checked again after the sleep so no dot update is posted once
				// stopTask has been called.
				if(!this.stopFlag)mLoadingHandler.sendMessage(msg);
			}
		}
	}
	
	private void initDatas()
	{
		//初始化数据
		mCanExit = false;
		GlobalUtil.initAllData(this);
		// Back may now exit; the connection setup that follows does not block it.
		mCanExit = true;
		GlobalUtil.initAllConnection(this);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// A back press before initialisation finishes is consumed and ignored.
			if(this.mCanExit)
			{
				this.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
		        System.exit(0);
			}
			ret = true;
			break;
			
		default:
			ret = super.onKeyDown(keyCode, event);
		}
		
		return ret;
	}
	
	@Override
	protected void onDestroy() {
		try
		{
			// Stops the dot loop so it does not keep posting to a finished activity.
			this.mLoadingThread.stopTask();
			this.mLoadingThread = null;
			this.mInitThread = null;
		}
		catch(Exception ex)
		{
			
		}
		super.onDestroy();
	}
}
