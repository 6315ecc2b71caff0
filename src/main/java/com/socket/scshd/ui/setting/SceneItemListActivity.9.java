package com.socket.scshd.ui.setting;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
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
import com.socket.scshd.model.Scene;
import com.socket.scshd.model.SceneDevice;
import com.socket.scshd.model.WiredDevKey;
import com.socket.scshd.model.WiredDevice;
import com.socket.scshd.model.WirelessDevice;
import com.socket.scshd.model.WirelessScene;
import com.socket.scshd.protocol.CommandOutputParam;
import com.socket.scshd.protocol.ISCSProtocolService;
import com.socket.scshd.protocol.SCSProtocol;
import com.socket.scshd.service.ISCSLocalService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class SceneItemListActivity extends SettingBaseActivity
{
	
	private ListView listviewup;
	private List<Integer> listupnum;
	private ISCSLocalService mLocalService;
	private ISCSProtocolService mProtocolService;
	private Scene mParentScene;
	private List<SceneDevice> mAllSceneDevs;
	private List<UnionSceneDevData> mAllSceneDevUnionData;
	private List<WirelessScene> mAllWirelessScenes;
	private List<Host> mAllHost_WithBlankItem;
	private Host mCurrentHost;
	private Spinner mSpnHost;
	private SceneItemListAdapter mSceneItemListAdapter;
	private SettingListViewAdapter settingListViewAdapter;
	private TextView textViewsumnum;
	private TextView textViewupnum;
	
	// 查询主机已存储的场景编号
		public class sceneSearchTask extends AsyncTask<String, Integer, Integer>
		{
			private static final int RESULT_SUCCESS = 1;
			private static final int RESULT_FAILED = 2;
			private static final int RESULT_CONNECT_FAILED = 0;
			private static final int RESULT_COUNT_ILLEGAL = 3;
			private static final int RESULT_TIMEOUT = -4;
		
			private CommandOutputParam outputParam=null;
			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();
				if (mProgressDynDialog != null)
					mProgressDynDialog.show();
			}

			@Override
			protected Integer doInBackground(String... strings)
			{
				// iResult is never changed to RESULT_SUCCESS, so a finished query still returns
				// RESULT_FAILED; onPostExecute only treats the offline case differently.
				int iResult = RESULT_FAILED;
				if (!Tools.checkNetWorkStatus(SceneItemListActivity.this))
				{
					Log.e("kelan ", "连接失败");
					iResult = RESULT_CONNECT_FAILED;
					return iResult;
				}

				// 查询已上传的场景
				try
				{
					// The old list is cleared before the query, so if the query throws IOException
					// the list stays empty and the capacity line shows 0/30.
					listupnum.clear();
					listupnum = mProtocolService.execSceneSearchCommand(
							mCurrentHost, 5000,outputParam);
					
				} catch (IOException e)
				{
					e.printStackTrace();
				}

				return iResult;
			}
			
			@Override
			protected void onPostExecute(Integer s)
			{
				super.onPostExecute(s);
				textViewsumnum.setVisibility(View.VISIBLE);

				switch (s)
				{
				case RESULT_CONNECT_FAILED:
					Toast.makeText(SceneItemListActivity.this, "主机不在线", Toast.LENGTH_SHORT).show();
					textViewsumnum.setVisibility(View.GONE);
					break;
					
				default:
					break;
				}
				if (mProgressDynDialog != null)
					mProgressDynDialog.dismiss();
				// The capacity is shown against a fixed 30 entries, e.g. 7 stored scenes show
				// "7/30".
				textViewupnum.setText("该主机场景存储容量 " + listupnum.size()
						+ "/30");
				// A new adapter is built on each search, and the row click handlers go through
				// this field, so they always act on the latest adapter.
				settingListViewAdapter = new SettingListViewAdapter(
						SceneItemListActivity.this, listupnum);
				// hostAdjust is read once here and then reset to -1, so a later search does not
				// reuse a stale value; 3 or 4 hides the total line.
				if(SCSProtocol.hostAdjust==3||SCSProtocol.hostAdjust==4){
					textViewsumnum.setVisibility(View.GONE);
				}
				SCSProtocol.hostAdjust=-1;

				listviewup.setAdapter(settingListViewAdapter);
			}
		}
		//场景查询适配器
		class SettingListViewAdapter extends BaseAdapter {

			private List<Integer> list;
			private Context context;
			private int mSelectedPosition = -1;

			public SettingListViewAdapter(Context context, List<Integer> list) {
				this.list = list;
				this.context = context;
			}

			// 重写notifyDateSetChange()方法
			@Override
			public void notifyDataSetChanged() {
				// mSelectedPosition -1 means nothing is selected. When the list shrinks below the
				// selection, it moves back by only one position per call, e.g. count 5 with
				// selection 5 becomes 4.
				if (getCount() < mSelectedPosition + 1) {
					mSelectedPosition--;
				}
				// 最后需要执行父类的方法
				super.notifyDataSetChanged();
			}

			// 设置和获取选中位置的方法
			public int getSelectedPosition() {
				return mSelectedPosition;
			}

			public void setSelectedPosition(int selectedPosition) {
				this.mSelectedPosition = selectedPosition;
			}

		
			@Override
			public int getCount() {
				return list.size();
			}

			@Override
			public Object getItem(int position) {
				return list.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

		
			
			@Override
			public View getView(final int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(context).inflate(
							R.layout.list_item_setting, null);
				}

				// With no selection, the first row bound becomes the selected row.
				if (mSelectedPosition < 0)
					mSelectedPosition = position;

				TextView item = (TextView) convertView
						.findViewById(R.id.tv_setting_name);
				item.setText("场景编号  "+String.valueOf(list.get(position)));


				// The listener is set on every bind because recycled rows must capture their new
				// position.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (settingListViewAdapter.getSelectedPosition() != position) {
							// 重复点击就不多余执行了
							settingListViewAdapter.setSelectedPosition(position);// 再set进来
							// Invalidating forces every visible row to rebind, so the old and new
							// selected rows both redraw their backgrounds.
							settingListViewAdapter.notifyDataSetInvalidated();// adapter数据改变
						}
					}
				});

				if (mSelectedPosition == position) {
					convertView.setBackgroundResource(
							R.drawable.item_on_selected);
				} else {
					convertView.setBackgroundResource(
							R.drawable.setting_item_selector);
				}
				return convertView;
			}
		}
	
	
	/**
	 * Groups one scene device with the model objects related to it, for passing to the protocol
	 * upload and delete commands.
	 */
	public class UnionSceneDevData
	{
		public SceneDevice sceneDevice;
		public Host host;
		public Floor floor;
		public Room room;
		public InfraredDevice infraredDevice;
		public InfraredDevKey infraredDevKey;
		public NewInfraredKey newInfraredKey;
		public WiredDevice wiredDevice;
		public WiredDevKey wiredDevKey;
		public WirelessDevice wirelessDevice;
		public MusicKey musicKey;
		public DefenceArea defenceArea;
		public WirelessScene wirelessScene;
	}
	
	/**
	 * Runs the local database queries off the UI thread and reports completion through
	 * mInitHandler with message 0.
	 */
	private class InitThread extends Thread
	{
		@Override
		public void run()
		{
			
			//加载当前场景的全部场景设备数据
			mAllSceneDevs = mLocalService
					.selectSceneDevices(mParentScene.getSceneID());
			mAllSceneDevUnionData = new ArrayList<SceneItemListActivity.UnionSceneDevData>();
			for ( int i = 0; i < mAllSceneDevs.size(); i ++)
			{
				mAllSceneDevUnionData.add(selectUnionSceneDevData(mAllSceneDevs
						.get(i)));
			}
			//加载主机列表数据
			mAllHost_WithBlankItem = mLocalService.selectHosts();
			Host newHost = new Host();
			newHost.setHostName("请选择");
			// A placeholder host is put at index 0 so the spinner starts blank; real hosts start
			// at index 1. The list returned by selectHosts must accept insertion.
			mAllHost_WithBlankItem.add(0,newHost);
		
			mAllWirelessScenes = mLocalService.selectWirelessScenes();
			
			mInitHandler.sendEmptyMessage(0);
		}
	}
	
	public class SceneDeleteTask
			extends
			AsyncTask<List<UnionSceneDevData>, Integer, Integer>
	{
		private static final int RESULT_SUCCESS = 1;
		private static final int RESULT_FAILED = 2;
		private static final int RESULT_NO_HOST = -1;
		private static final int RESULT_CONNECT_FAILED = 0;
		private static final int RESULT_COUNT_ILLEGAL = 3;
		private static final int RESULT_TIMEOUT = -4;

		private Host mCurrentHost;
		private CommandOutputParam outputParam;

		// 删除的时候，选择的删除的序号
		private int deltenum;
		
		public SceneDeleteTask(Host host, int delnum)
		{
			this.mCurrentHost = host;
			this.deltenum = delnum;
			outputParam = new CommandOutputParam();
			
		}

		@Override
		protected void onPreExecute()
		{
			// The connection type is reset to -1 before each run, so a value read afterwards comes
			// from this command.
			outputParam.setConnectionType(-1);
			if (mProgressDynDialog != null)
				mProgressDynDialog.show();
		}

		@Override
		protected Integer doInBackground(
				List<UnionSceneDevData>... unionSceneDevDatas)
		{
			// -2 is kept when IOException or IllegalArgumentException is caught, and onPostExecute
			// has no case for it, so only the dialog is dismissed.
			int iResult = -2;
			
			if (mCurrentHost == null)
			{
				iResult = RESULT_NO_HOST;
				return iResult;
			}
			if (!Tools.checkNetWorkStatus(SceneItemListActivity.this))
			{
				iResult = RESULT_CONNECT_FAILED;
				return iResult;
			}
			
			try
			{
				Boolean isSucc = mProtocolService.execSceneDeleteCommand(
						mCurrentHost, unionSceneDevDatas[0],
						deltenum, 5000, outputParam);
				if (isSucc)
				{
					iResult = RESULT_SUCCESS;
				} else
				{
					iResult = RESULT_FAILED;
				}
			} catch (WaitDataTimeoutException e)
			{
				iResult = RESULT_TIMEOUT;
				return iResult;
			} catch (IOException e)
			{
			} catch (IllegalArgumentException e)
			{
			}
			return iResult;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			switch (result)
			{
			case RESULT_SUCCESS:
				Toast.makeText(SceneItemListActivity.this,
						R.string.execute_remote_success, Toast.LENGTH_SHORT)
						.show();
				//删除成功后重新查询已存储的场景编号
					new sceneSearchTask().execute();
				
				break;
			case RESULT_FAILED:
				Toast.makeText(SceneItemListActivity.this, "场景删码失败",
						Toast.LENGTH_SHORT).show();
				break;
			case RESULT_CONNECT_FAILED:
				Toast.makeText(SceneItemListActivity.this,
						R.string.tcp_not_connected_tips, Toast.LENGTH_SHORT)
						.show();
				break;
			default:
				break;
			}
			if (mProgressDynDialog != null)
				mProgressDynDialog.dismiss();
			mSceneItemListAdapter.notifyDataSetChanged();
		}
	}

	public class SceneLearnTask extends AsyncTask<Integer, Integer, Boolean>
	{
		private Host host;
		private int sceneCode;
		private int sceneType;
		private CommandOutputParam outputParam;

		public SceneLearnTask(Host host, int sceneCode, int sceneType)
		{
			this.host = host;
			this.sceneType = sceneType;
			this.sceneCode = sceneCode;
			outputParam = new CommandOutputParam();
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (mProgressDynDialog != null)
				mProgressDynDialog.show();
		}

		@Override
		protected Boolean doInBackground(Integer... params)
		{
			try
			{
				mProtocolService
						.execSceneLearnCommand(host, sceneCode, sceneType,
								outputParam);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			// The result is always null and is not used; the dialog is dismissed whether or not
			// the command threw.
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			super.onPostExecute(result);
			if (mProgressDynDialog != null)
				mProgressDynDialog.dismiss();
		}
	}
	
	private class OnLearnBtnOnClickListener implements View.OnClickListener
	{
		private Dialog parent;

		public OnLearnBtnOnClickListener(Dialog parent)
		{
			this.parent = parent;
		}

		@Override
		public void onClick(View arg0)
		{
			EditText edtTextCode = (EditText) parent
					.findViewById(R.id.edt_scene_code);
			String strCode = edtTextCode.getText().toString().trim();
			// Integer.parseInt throws NumberFormatException on an empty or non-numeric code, and
			// nothing here catches it. The selected host may be the placeholder at index 0. The
			// scene type is always 254 here.
			new SceneLearnTask((Host) mSpnHost.getSelectedItem(),
					Integer.parseInt(strCode), 254)
					.execute(0);
		}
	}

	public class SceneUpLoadTask
			extends
			AsyncTask<List<UnionSceneDevData>, Integer, Integer>
	{
		private static final int RESULT_SUCCESS = 1;
		private static final int RESULT_FAILED = 2;
		private static final int RESULT_NO_HOST = -1;
		private static final int RESULT_CONNECT_FAILED = 0;
		private static final int RESULT_COUNT_ILLEGAL = 3;
		private static final int RESULT_TIMEOUT = -4;

		private Host mCurrentHost;
		private CommandOutputParam outputParam;

		public SceneUpLoadTask(Host host)
		{
			this.mCurrentHost = host;
			outputParam = new CommandOutputParam();
			
		}

		@Override
		protected void onPreExecute()
		{
			outputParam.setConnectionType(-1);
			if (mProgressDynDialog != null)
				mProgressDynDialog.show();
		}

		@Override
		protected Integer doInBackground(
				List<UnionSceneDevData>... unionSceneDevDatas)
		{
			int iResult = -2;

			// An empty device list is checked before the host and the network; the -2 result maps
			// to the empty-list toast.
			if (unionSceneDevDatas[0].isEmpty())
			{
				return iResult;
			}
			if (mCurrentHost == null)
			{
				iResult = RESULT_NO_HOST;
				return iResult;
			}
			if (!Tools.checkNetWorkStatus(SceneItemListActivity.this))
			{
				iResult = RESULT_CONNECT_FAILED;
				return iResult;
			}
		
			try
			{
				Boolean isSucc;
				//上传的数据
				isSucc = mProtocolService.execSceneUpLoadCommand(
					mCurrentHost, unionSceneDevDatas[0], mParentScene,5000,outputParam);
				if (isSucc)
				{
					iResult = RESULT_SUCCESS;
				} else
				{
					iResult = RESULT_FAILED;
				}
			} catch (WaitDataTimeoutException e)
			{
				iResult = RESULT_TIMEOUT;
				return iResult;
			} catch (IOException e)
			{
				// An IOException is reported the same way as no network connection.
				iResult = RESULT_CONNECT_FAILED;
			} catch (IllegalArgumentException e)
			{
				// The protocol service signals an item count it won't accept through
				// IllegalArgumentException, shown as the count-illegal toast.
				iResult = RESULT_COUNT_ILLEGAL;
			}
			return iResult;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			switch (result)
			{
			case RESULT_COUNT_ILLEGAL:
				Toast.makeText(SceneItemListActivity.this,
						R.string.sceneitem_count_illegal, Toast.LENGTH_SHORT)
						.show();
				break;
			case RESULT_SUCCESS:
				// Connection type 1 selects the remote-success message; any other value shows the
				// upload-success message.
				if (outputParam.getConnectionType() == 1)
				{
					
					Toast.makeText(SceneItemListActivity.this,
							R.string.execute_remote_success,
							Toast.LENGTH_SHORT).show();
				} else
				{
					Toast.makeText(SceneItemListActivity.this,
							R.string.execute_upload_success, Toast.LENGTH_SHORT)
							.show();
				}
				// A new search after a successful upload updates the stored scene list and
				// capacity.
				new sceneSearchTask().execute();
				break;
			case RESULT_FAILED:
				Toast.makeText(SceneItemListActivity.this,
						R.string.execute_upload_failed, Toast.LENGTH_SHORT)
						.show();
				break;
			case RESULT_CONNECT_FAILED:
				Toast.makeText(SceneItemListActivity.this,
						R.string.tcp_not_connected_tips, Toast.LENGTH_SHORT)
						.show();
				break;
			// 上传超时
			case RESULT_TIMEOUT:
				Toast.makeText(SceneItemListActivity.this,
						R.string.load_data_timeout, Toast.LENGTH_SHORT).show();
				break;
			case RESULT_NO_HOST:
				Toast.makeText(SceneItemListActivity.this,
						R.string.no_host_associated, Toast.LENGTH_SHORT).show();
				break;
			// 场景设备列表为空
			case -2:
				Toast.makeText(SceneItemListActivity.this,
						R.string.sceneitem_null_tips, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			if (mProgressDynDialog != null)
				mProgressDynDialog.dismiss();
		}
	}
}
