/*
 * Lets the user move the local database between devices over FTP and change the lock settings,
 * which are stored as SysConfig rows through ISCSLocalService. To send, a task uploads a database
 * file under a name built from a random two-digit prefix and the clock, then shows that number so
 * it can be typed on the receiving device. To receive, the typed number rebuilds the remote name,
 * downandTask downloads it over the local database, and then deleteTask removes the remote copy
 * and asks for a restart. The tasks share the activity fields receiveNum, password, passwordDiolog
 * and the dialog views, so each dialog and task reads whatever the last step wrote.
 */
package com.socket.scshd.ui.setting;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.socket.scshd.BaseActivity;
import com.socket.scshd.R;
import com.socket.scshd.common.Tools;
import com.socket.scshd.component.ProgressDynDialog;
import com.socket.scshd.model.SysConfig;
import com.socket.scshd.service.ISCSLocalService;
import com.socket.scshd.service.SCSLocalService;
import com.socket.scshd.service.SqlHelp;
import com.socket.scshd.ui.others.FTP;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 系统安全设置类
 * 修改选项：1、更改功能锁密码；2、开启/关闭功能锁;3、智联UI密码设置
 *
 */
public class PermissionSettingActivity extends BaseActivity
{   private static final String TAG="Activity";
    /**
     * Status strings compared with equals against the currentStep values the FTP listeners report;
     * FTP_UPLOAD_FAIL is also the result the upload tasks return on IOException, and FTP_DOWN_FAIL
     * is the text of the download failure toast.
     */
    public static final String FTP_CONNECT_SUCCESSS = "ftp连接成功";
    public static final String FTP_DISCONNECT_SUCCESS = "ftp断开连接";
    public static final String FTP_FILE_NOTEXISTS = "ftp上文件不存在";
    public static final String FTP_UPLOAD_SUCCESS = "ftp文件上传成功";
    public static final String FTP_UPLOAD_FAIL = "ftp文件上传失败";
    public static final String FTP_DELETEFILE_SUCCESS = "ftp文件删除成功";
    public static final String FTP_DELETEFILE_FAIL = "ftp文件删除失败";

    public static final String FTP_DOWN_SUCCESS = "ftp文件下载成功";
    public static final String FTP_DOWN_LOADING = "ftp文件正在下载";
    public static final String FTP_DOWN_FAIL = "ftp文件下载失败";

    public static final String FTP_CONNECT_FAIL = "ftp连接失败";


    public static final String FTP_UPLOAD_LOADING = "ftp文件正在上传";
    public static final String FTP_NETWORK_ERROR = "网络连接错误，请检查网络";
    /**
     * Send buttons for the "scs.db" upload and the iOS-format upload, plus the button that opens
     * the receive dialog; all three are bound in init.
     */
    private Button sendAndroidbtn;
    private Button sendIosbtn;
    private Button receiveandroidbtn;
    /**
     * Views of the shared password_dialog layout, looked up again every time a new dialog is
     * built, so they always point at the most recent dialog.
     */
    private EditText receiveEt;
    private TextView tipet;
    private TextView tipet2;
    private TextView tipet3;
    private Button okbtn;
    /**
     * Trimmed number typed in the receive dialog; downandTask and deleteTask both read it on their
     * worker threads to build the remote name "/scs" + number + ".db".
     */
    private String receiveNum;
    /**
     * Eight-character transfer number written by the send tasks in doInBackground and shown to the
     * user in their onPostExecute.
     */
    private String password;


    private TextView mTextViewTitle;

    private EditText mEdtNewPwd; //修改密码
    private Button mBtnSavePwd;  //保存密码
    private CheckBox mChbFuncLock;  //开启/关闭功能锁
    /**
     * SysConfig row of type 2; value "1" means the function lock is on, anything else means off.
     */
    private SysConfig mFuncLockConfig; //功能锁配置对象

    /**
     * Title-bar button that starts the same SceneAreaTask chain as the iOS send button.
     */
    private Button output;

    private EditText mEdtSmartlockUIPwd; //智联UI密码输入
    private EditText mEdtSmartlockUIConfirmPwd; //智联UI确认密码
    private Button mBtnSaveSmartlockUIPwd;  //保存UI密码

    private ISCSLocalService mLocalService;
    /**
     * Non-cancelable progress dialog shown by the tasks while they run and dismissed by the last
     * task in each chain.
     */
    protected ProgressDynDialog mProgressDynDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Android requires the custom-title feature to be requested before setContentView, and
        // setFeatureInt can only install the title layout after it.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_permission_setting);

        mProgressDynDialog = new ProgressDynDialog(this, getResources().getString(
                R.string.executing
        ));
        mProgressDynDialog.setCancelable(false);

        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
                R.layout.title_bar);


        mTextViewTitle = (TextView)getWindow().findViewById(R.id.custom_title);

        output=(Button) getWindow().findViewById(R.id.output);
        String title =getIntent().getStringExtra("title");
        if(title != null){
            mTextViewTitle.setText(title);
        }
        // The service must be assigned before initContent, which queries it for the saved lock
        // settings.
        mLocalService = SCSLocalService.getInstance(this);
        // Unlike the iOS send button in init, this button starts the upload chain without checking
        // the network first.
        output.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                new SceneAreaTask().execute();

            }
        });
        initContent();
        initBottomBar();

        // These buttons must be found before init runs, because init attaches listeners to them
        // straight away.
        sendAndroidbtn =(Button) getWindow().findViewById(R.id.sendAndroiddb);
        sendIosbtn =(Button) getWindow().findViewById(R.id.sendIosdb);
        receiveandroidbtn=(Button) getWindow().findViewById(R.id.receiceAdnroiddb);
        init();


    }

    /**
     * Attaches the transfer actions: both send buttons check the network before starting their
     * task, and the receive button builds a dialog that collects the transfer number.
     */
    private void init(){

        sendAndroidbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Tools.checkNetWorkStatus(PermissionSettingActivity.this)){
                    Toast.makeText(PermissionSettingActivity.this,"网络连接错误，请检查网络!",Toast.LENGTH_SHORT).show();
                }else{
                    new sendAndTask().execute();
                }

            }
        });

        sendIosbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!Tools.checkNetWorkStatus(PermissionSettingActivity.this)){
                    Toast.makeText(PermissionSettingActivity.this,"网络连接错误，请检查网络!",Toast.LENGTH_SHORT).show();
                }else{
                    // The iOS send goes through SceneAreaTask, which prepares the data first and
                    // only then starts sendIosTask.
                    new SceneAreaTask().execute();
                }

            }
        });
        receiveandroidbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A new dialog is created on each click and stored in the shared field, replacing
                // any earlier reference.
                passwordDiolog = new Dialog(PermissionSettingActivity.this, R.style.ActionDialogTheme);
                passwordDiolog.setContentView(R.layout.password_dialog);
                tipet=(TextView)passwordDiolog.findViewById(R.id.tiptext);
                tipet.setText("请输入发送端文件编号");
                tipet.setTextSize(20);
                tipet2=(TextView)passwordDiolog.findViewById(R.id.tiptext2);
                tipet2.setVisibility(View.GONE);
                tipet3=(TextView)passwordDiolog.findViewById(R.id.tiptext3);
                tipet3.setText("接收数据库");

                receiveEt=(EditText)passwordDiolog.findViewById(R.id.passwordet);
                okbtn =(Button)passwordDiolog.findViewById(R.id.okdb);

                okbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        receiveNum=receiveEt.getText().toString().trim();
                        // On empty input nothing happens and the dialog stays open; on a failed
                        // network check the dialog is closed without starting a download.
                        if(!"".equals(receiveNum)){

                                if(!Tools.checkNetWorkStatus(PermissionSettingActivity.this)){
                                    Toast.makeText(PermissionSettingActivity.this,"网络连接错误，请检查网络!",Toast.LENGTH_SHORT).show();
                                    passwordDiolog.dismiss();
                                }else{
                                    new downandTask().execute();
                                    passwordDiolog.dismiss();
                                }

                            }
                    }
                });

                passwordDiolog.findViewById(R.id.canceldb).setVisibility(View.VISIBLE);
                passwordDiolog.findViewById(R.id.lly_temp).setVisibility(View.VISIBLE);
                passwordDiolog.findViewById(R.id.canceldb).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        passwordDiolog.dismiss();
                    }
                });
                // Dialog width is 40% of the screen width, e.g. 1280 px wide gives (int)(1280 *
                // 0.4) = 512 px, drawn at 90% opacity.
                DisplayMetrics outMetrics = new DisplayMetrics();
                Display display = getWindowManager().getDefaultDisplay();
                display.getMetrics(outMetrics);
                WindowManager.LayoutParams lp = passwordDiolog.getWindow().getAttributes();
                lp.width = (int) (outMetrics.widthPixels * 0.4);
                lp.alpha = 0.9f;
                passwordDiolog.getWindow().setAttributes(lp);
                passwordDiolog.setCanceledOnTouchOutside(false);      // 设置点击空白处不关闭dialog
                passwordDiolog.show();

            }
        });
    }
    /**
     * Returns the current time as six digits; "hh" is the 12-hour hour, so 15:07:09 becomes
     * "030709", and two calls at the same clock time in the morning and afternoon give the same
     * digits.
     */
    private String getTime()
    {   SimpleDateFormat sdf =new SimpleDateFormat("hhmmss");
        String date = sdf.format(new Date());

        return date;

    }

    /**
     * First step of the iOS send chain: shows the progress dialog, runs the service calls off the
     * UI thread, then hands over to sendIosTask, which dismisses the dialog.
     */
    private class SceneAreaTask extends AsyncTask<String, Integer, Integer>
    {
        @Override
        protected void onPreExecute() {
            if(mProgressDynDialog != null){
                mProgressDynDialog.show();
            }

        }

        @Override
        protected Integer doInBackground(String... params) {

             // Both service calls finish before doInBackground returns, so the upload in
             // sendIosTask always starts after them.
             mLocalService.deleteAllTimeOutKeys();
             mLocalService.AndroidToios();

            return null;
        }

        @Override
        protected void onPostExecute(Integer integer){

            // onPostExecute runs on the UI thread only after doInBackground returns, which is what
            // orders the upload after the preparation.
            new sendIosTask().execute();
        }
    }

    /**
     * Ends the activity and then kills this process so the next launch opens the newly downloaded
     * database from scratch.
     */
    private void restartApplication(){
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * Last step of a receive: deletes the downloaded file from the FTP server, then shows the
     * success dialog whose OK button restarts the app.
     */
    private class deleteTask extends AsyncTask<String, String, String>{

        @Override
        protected String doInBackground(String... strings) {

            try {
                String receiveName="/scs"+receiveNum+".db";
               FTP ftp=new FTP();
                // The delete outcome is only logged; exceptions are printed and swallowed, so
                // onPostExecute runs either way.
                ftp.deleteSingleFile(receiveName, new FTP.DeleteFileProgressListener() {
                    @Override
                    public void onDeleteProgress(String currentStep) {
                        Log.d(TAG,currentStep);
                        if (currentStep.equals(FTP_DELETEFILE_SUCCESS)) {
                            Log.d(TAG,"-----shanchu--success");
                        } else if (currentStep.equals(FTP_DELETEFILE_FAIL)) {
                            Log.d(TAG,"-----shanchu--fail");
                        }

                    }
                });



            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

        @Override
        protected void onPostExecute(String s) {
            // The success dialog is shown whether or not the remote delete worked, since
            // doInBackground always returns null.
            super.onPostExecute(s);

              passwordDiolog = new Dialog(PermissionSettingActivity.this, R.style.ActionDialogTheme);
            passwordDiolog.setContentView(R.layout.password_dialog);
            tipet=(TextView)passwordDiolog.findViewById(R.id.tiptext);
            tipet2=(TextView)passwordDiolog.findViewById(R.id.tiptext2);
            tipet3=(TextView)passwordDiolog.findViewById(R.id.tiptext3);
            tipet3.setText("提示");
            receiveEt=(EditText)passwordDiolog.findViewById(R.id.passwordet);
            // The number field is hidden because this dialog only reports the result; OK cannot be
            // skipped since touching outside does not close it.
            receiveEt.setVisibility(View.GONE);

            tipet.setText("接收成功");
            tipet.setTextSize(20);
            tipet2.setGravity(Gravity.CENTER);
            tipet2.setText("请重启软件生效");
            okbtn =(Button)passwordDiolog.findViewById(R.id.okdb);
            okbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                        // Restarting here is what makes the replaced database take effect.
                        restartApplication();


                }
            });
            DisplayMetrics outMetrics = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(outMetrics);
            WindowManager.LayoutParams lp = passwordDiolog.getWindow().getAttributes();
            lp.width = (int) (outMetrics.widthPixels * 0.4);
            lp.alpha = 0.9f;
            passwordDiolog.getWindow().setAttributes(lp);
            passwordDiolog.setCanceledOnTouchOutside(false);      // 设置点击空白处不关闭dialog
            passwordDiolog.show();
        }
    }


    /**
     * Downloads "/scs" + receiveNum + ".db" over the local database file and turns the last
     * progress report into a result string for onPostExecute.
     */
    private class downandTask extends AsyncTask<String, String, String>{
        /**
         * Holds the last percentage reported as a string, or the not-found message; stays null if
         * no progress or not-found report arrives.
         */
        private String Tip;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(mProgressDynDialog != null){
                mProgressDynDialog.show();
             }
        }

        @Override
        protected String doInBackground(String... strings) {
            String receiveName="/scs"+receiveNum+".db";
             try{
               FTP ftp=new FTP();
               // Target is SqlHelp.DB_DIR_PATH with SqlHelp.DB_NAME, the same directory the send
               // tasks read from.
               ftp.downloadSingleFile(receiveName, SqlHelp.DB_DIR_PATH, SqlHelp.DB_NAME, new FTP.DownLoadProgressListener() {
                    @Override
                    public void onDownLoadProgress(String currentStep, long downProcess, File file) {
                        Log.d(TAG, currentStep);
                        if (currentStep.equals(FTP_DOWN_SUCCESS)) {
                            Log.d(TAG, "-----xiazai--successful");
                        } else if (currentStep.equals(FTP_DOWN_LOADING)) {
                            Log.d(TAG, "-----xiazai---"+downProcess+"%");
                            // Each loading report overwrites Tip, so the returned value reflects
                            // the last report seen, e.g. "100" after a full download.
                            Tip=String.valueOf(downProcess);
                        } else if (currentStep.equals(FTP_FILE_NOTEXISTS)) {
                            Tip="ftp上文件不存在";
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Exceptions are printed and swallowed, so the caller gets whatever Tip held at that
            // point.
            return Tip;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(s!=null){
                // Only an exact "100" counts as success and starts deleteTask; the not-found text
                // shows a wrong-number toast, and any other value or null shows FTP_DOWN_FAIL.
                if("100".equals(s)){
                    new deleteTask().execute();
                    Toast.makeText(PermissionSettingActivity.this,"下载成功",Toast.LENGTH_SHORT).show();


                }else if(s.equals("ftp上文件不存在")){

                    Toast.makeText(PermissionSettingActivity.this,"文档编号错误",Toast.LENGTH_SHORT).show();

                }else{
                    Toast.makeText(PermissionSettingActivity.this,FTP_DOWN_FAIL,Toast.LENGTH_SHORT).show();
                }

            }else{
                Toast.makeText(PermissionSettingActivity.this,FTP_DOWN_FAIL,Toast.LENGTH_SHORT).show();
            }

            // The progress dialog is dismissed here on every path, including the success path
            // where deleteTask is still running.
            if(mProgressDynDialog != null){
                mProgressDynDialog.dismiss();
            }

    }
    }
    /**
     * Uploads SqlHelp.DBIOS_NAME as "SCS_DB" + number + ".sqlite" and then shows the number; the
     * receive flow here only fetches the "/scs...db" form.
     */
    private class sendIosTask extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(mProgressDynDialog != null){
                mProgressDynDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String time= getTime();
            Random rand =new SecureRandom();
            // nextInt(89) gives 0 to 88, so the prefix is 10 to 98 and always two digits; with
            // time "030709" and prefix 42 the number is "42030709".
            Integer i =rand.nextInt(89)+10;
            StringBuffer a =new StringBuffer(i.toString());
            a.append(time);
            // Written on the worker thread and read in onPostExecute, which AsyncTask runs after
            // doInBackground completes.
            password=a.toString();
            try {
                String sendName="SCS_DB"+a+".sqlite";

                File file=new File(SqlHelp.DB_DIR_PATH + SqlHelp.DBIOS_NAME);

                FTP ftp=new FTP();
                ftp.uploadSingleFile(file,sendName,"", new FTP.UploadProgressListener() {
                    @Override
                    public void onUploadProgress(String currentStep, long uploadSize, File file)
                    { Log.d(TAG,currentStep);
                        if (currentStep.equals(FTP_UPLOAD_SUCCESS)) {
                            Log.d(TAG,"-----shanchuan--successful");
                        } else if (currentStep.equals(FTP_UPLOAD_LOADING)) {
                            // Percent is uploaded bytes over file length, truncated; e.g. 512 of
                            // 2048 bytes gives 0.25, so 25.
                            long fize = file.length();
                            float num = (float) uploadSize / (float) fize;
                            int result = (int) (num * 100);
                            Log.d(TAG, "-----shangchuan---" + result + "%");
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                // Only IOException is caught; its sentinel result makes onPostExecute show a toast
                // instead of the number dialog.
                return FTP_UPLOAD_FAIL;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(mProgressDynDialog != null){
                mProgressDynDialog.dismiss();
            }
            // null means the upload call returned without an IOException, so the number dialog is
            // shown.
            if(FTP_UPLOAD_FAIL.equals(s)){
                Toast.makeText(PermissionSettingActivity.this,FTP_UPLOAD_FAIL,Toast.LENGTH_SHORT).show();
                return;
            }
            passwordDiolog = new Dialog(PermissionSettingActivity.this, R.style.ActionDialogTheme);
            passwordDiolog.setContentView(R.layout.password_dialog);
            tipet=(TextView)passwordDiolog.findViewById(R.id.tiptext);
            tipet2=(TextView)passwordDiolog.findViewById(R.id.tiptext2);
            receiveEt=(EditText)passwordDiolog.findViewById(R.id.passwordet);
            receiveEt.setVisibility(View.GONE);

            // The generated number is the text the receiver must type, rebuilt there into the
            // remote file name.
            tipet.setText(password);
            tipet2.setText("请在接收端输入该编号");
            okbtn =(Button)passwordDiolog.findViewById(R.id.okdb);
            okbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                     passwordDiolog.dismiss();

                }
            });
            DisplayMetrics outMetrics = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(outMetrics);
            WindowManager.LayoutParams lp = passwordDiolog.getWindow().getAttributes();
            lp.width = (int) (outMetrics.widthPixels * 0.4);
            lp.alpha = 0.9f;
            passwordDiolog.getWindow().setAttributes(lp);
            passwordDiolog.setCanceledOnTouchOutside(false);      // 设置点击空白处不关闭dialog
            passwordDiolog.show();
        }
    }
    /**
     * Same flow as sendIosTask, but uploads "scs.db" as "scs" + number + ".db", the exact name
     * downandTask builds from the typed number.
     */
    private class sendAndTask extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(mProgressDynDialog != null){
                mProgressDynDialog.show();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String time= getTime();
            Random rand =new SecureRandom();
            Integer i =rand.nextInt(89)+10;
            StringBuffer a =new StringBuffer(i.toString());
            a.append(time);
            password=a.toString();
            try {
                String sendName="scs"+a+".db";

                // Path is built by plain concatenation, so DB_DIR_PATH must end with a separator
                // for this to point into the directory.
                File file=new File(SqlHelp.DB_DIR_PATH+"scs.db");

                FTP ftp=new FTP();
                ftp.uploadSingleFile(file,sendName,"", new FTP.UploadProgressListener() {
                    @Override
                    public void onUploadProgress(String currentStep, long uploadSize, File file)
                    { Log.d(TAG,currentStep);
                        if (currentStep.equals(FTP_UPLOAD_SUCCESS)) {
                            Log.d(TAG,"-----shanchuan--successful");
                        } else if (currentStep.equals(FTP_UPLOAD_LOADING)) {
                            long fize = file.length();
                            float num = (float) uploadSize / (float) fize;
                            int result = (int) (num * 100);
                            Log.d(TAG, "-----shangchuan---" + result + "%");
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                return FTP_UPLOAD_FAIL;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if(mProgressDynDialog != null){
                mProgressDynDialog.dismiss();
            }
            if(FTP_UPLOAD_FAIL.equals(s)){
                Toast.makeText(PermissionSettingActivity.this,FTP_UPLOAD_FAIL,Toast.LENGTH_SHORT).show();
                return;
            }
            passwordDiolog = new Dialog(PermissionSettingActivity.this, R.style.ActionDialogTheme);
            passwordDiolog.setContentView(R.layout.password_dialog);
            tipet=(TextView)passwordDiolog.findViewById(R.id.tiptext);
            tipet2=(TextView)passwordDiolog.findViewById(R.id.tiptext2);
            receiveEt=(EditText)passwordDiolog.findViewById(R.id.passwordet);
            receiveEt.setVisibility(View.GONE);

            tipet.setText(password);
            tipet2.setText("请在接收端输入该编号");
            okbtn =(Button)passwordDiolog.findViewById(R.id.okdb);
            okbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    passwordDiolog.dismiss();

                }
            });
            DisplayMetrics outMetrics = new DisplayMetrics();
            Display display = getWindowManager().getDefaultDisplay();
            display.getMetrics(outMetrics);
            WindowManager.LayoutParams lp = passwordDiolog.getWindow().getAttributes();
            lp.width = (int) (outMetrics.widthPixels * 0.4);
            lp.alpha = 0.9f;
            passwordDiolog.getWindow().setAttributes(lp);
            passwordDiolog.setCanceledOnTouchOutside(false);      // 设置点击空白处不关闭dialog
            passwordDiolog.show();
        }
    }

    /**
     * Dialog currently shown by the transfer flow; every builder reassigns it, and the OK and
     * cancel listeners dismiss whichever dialog it holds when clicked.
     */
    private Dialog passwordDiolog;




    /**
     * Hides the add, delete and update actions of the shared bottom bar and makes exit close this
     * activity.
     */
    private void initBottomBar()
    {
        findViewById(R.id.tv_add).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_delete).setVisibility(View.INVISIBLE);
        findViewById(R.id.tv_update).setVisibility(View.INVISIBLE);

        findViewById(R.id.tv_exit).setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    /**
     * Binds the lock settings: loads the function lock state, then wires the toggle and the two
     * password save buttons to SysConfig rows of types 2, 1 and 3.
     */
    private void initContent()
    {
        mEdtNewPwd = (EditText) getWindow().findViewById(R.id.edt_newpwd);
        mBtnSavePwd = (Button) getWindow().findViewById(R.id.btn_save_pwd);
        mChbFuncLock = (CheckBox) getWindow().findViewById(R.id.chb_function_lock);
        mEdtSmartlockUIPwd=(EditText) getWindow().findViewById(R.id.edt_smartlock_pwd);
        mEdtSmartlockUIConfirmPwd=(EditText) getWindow().findViewById(R.id.edt_smartlock_confirm_pwd);
        mBtnSaveSmartlockUIPwd=(Button)getWindow().findViewById(R.id.btn_modify_smartlock_pwd);

        mFuncLockConfig = mLocalService.selectSysConfigByType(2);
        // A missing row or any value other than "1" shows the lock as off.
        if(mFuncLockConfig != null && "1".equals(mFuncLockConfig.getValue())){
            mChbFuncLock.setChecked(true);
            mChbFuncLock.setText(R.string.setting_function_lock_on);
        }else {
            mChbFuncLock.setChecked(false);
            mChbFuncLock.setText(R.string.setting_function_lock_off);
        }

        // The listener is attached after the initial setChecked, so loading the saved state does
        // not write it back.
        mChbFuncLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Without a stored row the toggle changes only the checkbox; its text and the
                // database stay as they were.
                if(mFuncLockConfig == null){
                    return;
                }
                if(isChecked){
                    mFuncLockConfig.setValue("1");
                    mChbFuncLock.setText(R.string.setting_function_lock_on);
                }else {
                    mFuncLockConfig.setValue("0");
                    mChbFuncLock.setText(R.string.setting_function_lock_off);
                }

                // Each toggle is saved at once, with no separate save step.
                mLocalService.updateSysConfig(mFuncLockConfig);
            }
        });

        mBtnSavePwd.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                String newpwd = mEdtNewPwd.getText().toString();
                // The bounds 6 and 16 passed here are the same numbers formatted into the
                // invalid-password tip below.
                if(Tools.validatePwd(newpwd, 6, 16)){
                    // The new password overwrites the value of the type 1 row, which is read back
                    // before being updated.
                    SysConfig pwdConfig = mLocalService.selectSysConfigByType(1);
                    pwdConfig.setValue(newpwd);
                    mLocalService.updateSysConfig(pwdConfig);
                    Toast.makeText(PermissionSettingActivity.this, R.string.save_setting_pwd_success_tips, Toast.LENGTH_SHORT).show();
                }else {
                    String tips = PermissionSettingActivity.this.getResources().getString(R.string.invalid_setting_pwd_tips, 6, 16);
                    Toast.makeText(PermissionSettingActivity.this, tips, Toast.LENGTH_SHORT).show();
                }
            }
        });

        mBtnSaveSmartlockUIPwd.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                String pwd=mEdtSmartlockUIPwd.getText().toString();
                String confirmPwd=mEdtSmartlockUIConfirmPwd.getText().toString();

                // The two fields must match exactly, with no trimming, before the password is
                // checked against the 6 to 16 rule.
                if(!pwd.equals(confirmPwd)){
                    Toast.makeText(PermissionSettingActivity.this, R.string.setting_smartlock_ui_pwd_wrong_confirm_tips, Toast.LENGTH_SHORT).show();
                    return;
                }

                if(Tools.validatePwd(pwd, 6, 16)){
                    // A matching, valid UI password is stored as the value of the type 3 row.
                    SysConfig pwdConfig = mLocalService.selectSysConfigByType(3);
                    pwdConfig.setValue(pwd);
                    mLocalService.updateSysConfig(pwdConfig);
                    Toast.makeText(PermissionSettingActivity.this, R.string.save_setting_pwd_success_tips, Toast.LENGTH_SHORT).show();
                }else {
                    String tips = PermissionSettingActivity.this.getResources().getString(R.string.invalid_setting_pwd_tips, 6, 16);
                    Toast.makeText(PermissionSettingActivity.this, tips, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
