/*
 * Serves as the entry screen: a user who is already logged in is sent straight to MainActivity,
 * and anyone else gets the sign-in form. Credentials typed into the form, or returned by
 * RegisterActivity, go through loginUser. loginUser checks them, wraps them in an encrypted JSON
 * parameter, queues the request under BasicConfig.TASK_ID2 and shows a progress dialog.
 * onRequestSuc or onRequestFail then close the dialog; on success the returned user is stored in
 * MainActivity.userBean, the local database and preferences before MainActivity opens. Preferences
 * also hold the remember-password flag, the encrypted saved credentials and the last login kind.
 * Leaving by the back key needs two presses within two seconds, tracked by the static isExit flag.
 */
package com.rw.learning.zengzhi.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivityNotFitSystemBg;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.platform.common.OnMultiClickListener;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.utils.LogHelper;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.main.MainActivity;
import com.obnerio.AboutActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.elnelio.reader.WebActivity;
import com.rw.learning.zengzhi.thirdpart.login.RegisterActivity;
import com.rw.learning.zengzhi.thirdpart.login.UMThirdpartLogin;
import com.rw.learning.zengzhi.unity.PreferenceUtil;
import com.rw.learning.zengzhi.unity.UpgradeManager;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.rw.learning.zengzhi.widget.FirstView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.wlx.common.util.CommonUtils;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class LoginActivity extends BaseActivityNotFitSystemBg implements NetRequestListener {

    private EditText nameEdit;
    private EditText passwordEdit;
    private Button loginBt;
    private ImageView loginQq;
    private ImageView loginWechat;
    private ImageView loginWeibo;
    private Button registerBt;
    private ImageView imCheck;

    private TextView tvAbout;

    /**
     * Request code for RegisterActivity; onActivityResult turns its "name" and "password" extras
     * into an ordinary login.
     */
    private static final int REGISTER_CODE = 102;

    /**
     * Static, so the state outlives a single instance; exit() sets it on the first back press and
     * mHandler clears it two seconds later.
     */
    private static boolean isExit = false;// 用来判断是否退出
    /**
     * Any message clears the exit flag; exit() posts an empty message delayed by 2000 ms to end
     * the double-press window.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;// 取消退出
        }
    };

    private TextView tvLastLoginKink;
    private TextView forgetPassword;

    private LinearLayout llSavePassword;

    /**
     * Non-null only while the intro view is attached; the dismiss listener drops it.
     */
    private FirstView firstView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //如果读取到已登录用户的用户名，表示已经登录，直接进入主页面
        if ((BaseApplication.getInstance().getLoginUserData()!=null
                &&!TextUtils.isEmpty(BaseApplication.getInstance().getLoginUserData().getUserName()))){
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            startActivity(intent);
            // Finishing here keeps the login screen out of the back stack, so the form is never
            // built for a logged-in user.
            finish();

        }else {
            setContentView(R.layout.login_layout);
            //第一次进入时展示新功能介绍
            if (PreferenceUtil.getInstance(BaseApplication.getAppContext()).getBoolean("first_view_zengzhi_1.0.0", true)){
                final FrameLayout llFirstViewContainer = (FrameLayout) findViewById(R.id.rl_first_view);
                firstView = new FirstView(LoginActivity.this);
                llFirstViewContainer.addView(firstView);
                firstView.setFistViewListener(new FirstView.FirstViewListener(){

                    @Override
                    public void onShowListener() {

                    }

                    @Override
                    public void onDismissListener() {
                        // After removing the intro, the logged-in check from onCreate is repeated
                        // and the user is forwarded if it now passes.
                        llFirstViewContainer.removeAllViews();
                        firstView = null;
                        System.gc();
                        //如果读取到已登录用户的用户名，表示已经登录，直接进入主页面
                        if ((BaseApplication.getInstance().getLoginUserData()!=null
                                &&!TextUtils.isEmpty(BaseApplication.getInstance().getLoginUserData().getUserName()))) {
                            Intent intent02 = new Intent(LoginActivity.this, MainActivity.class);
                            startActivity(intent02);
                            finish();
                        }
                    }
                });
            }
            // The version check runs only on the not-logged-in path.
            UpgradeManager upgradeManager = UpgradeManager.getInstance();
            upgradeManager.checkVersion(this);
            initView();
        }
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 with RESULT_OK goes straight to MainActivity without a network login.
        if (requestCode==101&&resultCode==RESULT_OK){
            Intent intent = new Intent(LoginActivity.this,MainActivity.class);
            startActivity(intent);
            finish();
        }else if (requestCode==REGISTER_CODE&&resultCode==RESULT_OK){
            // A registration result without an Intent is ignored and leaves the form as it is.
            if (data!=null){
                loginUser(data.getStringExtra("name"),data.getStringExtra("password"));
            }
        }
        else {
            // Every other result, including non-OK results for 101 or REGISTER_CODE, goes to
            // UMShareAPI so that third-party login callbacks can complete.
            UMShareAPI.get( this ).onActivityResult( requestCode, resultCode, data);
        }
    }


    private void initView() {
        nameEdit = (EditText) findViewById(R.id.name_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        loginBt = (Button) findViewById(R.id.login_bt);
        loginQq = (ImageView) findViewById(R.id.login_qq);
        loginWechat = (ImageView) findViewById(R.id.login_wechat);
        loginWeibo = (ImageView) findViewById(R.id.login_weibo);
        tvAbout=(TextView)findViewById(R.id.tv_about1);
        registerBt = (Button) findViewById(R.id.register_bt);
        forgetPassword = (TextView) findViewById(R.id.forget_password);
        imCheck = (ImageView)findViewById(R.id.im_check);

        loginBt.setOnClickListener(new OnMultiClickListener(){

            @Override
            public void onMultiClick(View v) {
                String tempName = nameEdit.getText().toString();
                String tempPassword = passwordEdit.getText().toString();
                // The kind is recorded before loginUser validates anything, so it is saved even
                // when a field is empty and the login stops.
                PreferenceUtil.getInstance(BaseApplication.getAppContext()).putString("last_login_kind","本站账号");
                loginUser(tempName , tempPassword);
                CommonUtils.hideKeyboard(LoginActivity.this, v);
            }
        });
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(LoginActivity.this,AboutActivity.class);
                startActivity(intent);
            }
        });
        loginQq.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Third-party logins pass the share platform and a display label; their results
                // come back through onActivityResult.
                UMThirdpartLogin.getInstance().startLogin(LoginActivity.this, SHARE_MEDIA.QQ,"QQ");
            }
        });
        loginWechat.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                UMThirdpartLogin.getInstance().startLogin(LoginActivity.this, SHARE_MEDIA.WEIXIN,"Wechat");
            }
        });
        loginWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                UMThirdpartLogin.getInstance().startLogin(LoginActivity.this, SHARE_MEDIA.SINA,"Weibo");
            }
        });
        registerBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(LoginActivity.this,RegisterActivity.class);
                // Started for a result so that onActivityResult can log in with the returned
                // credentials.
                startActivityForResult(intent,REGISTER_CODE);
            }
        });

        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(LoginActivity.this, WebActivity.class);
                intent.putExtra("url", "http://sso.publisher.example/tofindbyemailpage");
                intent.putExtra("title", getString(R.string.find_back_password));
                startActivity(intent);
            }
        });

        tvLastLoginKink = (TextView) findViewById(R.id.last_login_kind);
        llSavePassword = (LinearLayout) findViewById(R.id.ll_save_password);
        llSavePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning the option off clears the flag and both saved values at once; turning it
                // on only sets the flag, and credentials are stored on the next loginUser call.
                if (PreferenceUtil.getInstance(BaseApplication.getAppContext()).getBoolean("is_save_password",false)){
                    imCheck.setImageResource(R.mipmap.icon_cb__uncheck);
                    PreferenceUtil.getInstance(BaseApplication.getAppContext()).putBoolean("is_save_password",false);
                    PreferenceUtil.getInstance(BaseApplication.getAppContext()).putString("saveAccount","");
                    PreferenceUtil.getInstance(BaseApplication.getAppContext()).putString("saveAccountPassword","");
                }else{
                    imCheck.setImageResource(R.mipmap.icon_cb_checked);
                    PreferenceUtil.getInstance(BaseApplication.getAppContext()).putBoolean("is_save_password",true);
                }
            }
        });

        // Each saved value is decrypted only if non-empty; an exception from decryption skips the
        // remaining prefill, yet the checkbox is still shown checked.
        if (PreferenceUtil.getInstance(BaseApplication.getAppContext()).getBoolean("is_save_password",false)){
            try{
                if ( !TextUtils.isEmpty(PreferenceUtil.getInstance(BaseApplication.getAppContext()).getString("saveAccount",""))){
                    String saveName = AESCrypt.getInstance("AES_KEY_16_CHARS").decrypt(PreferenceUtil.getInstance(BaseApplication.getAppContext()).getString("saveAccount",""), true);
                    nameEdit.setText(saveName);
                }
                if ( !TextUtils.isEmpty(PreferenceUtil.getInstance(BaseApplication.getAppContext()).getString("saveAccountPassword",""))){
                    String password = AESCrypt.getInstance("AES_KEY_16_CHARS").decrypt(PreferenceUtil.getInstance(BaseApplication.getAppContext()).getString("saveAccountPassword",""), true);
                    passwordEdit.setText(password);
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            imCheck.setImageResource(R.mipmap.icon_cb_checked);

        }
        // The stored kind is formatted into the last_login_kink string resource.
        if ( !TextUtils.isEmpty(PreferenceUtil.getInstance(BaseApplication.getAppContext()).getString("last_login_kind",""))){
            tvLastLoginKink.setText(String.format(getString(R.string.last_login_kink),PreferenceUtil.getInstance(BaseApplication.getAppContext()).getString("last_login_kind","")));
        }

        // Loads the stored user info into the static MainActivity.userBean each time the form is
        // built.
        MainActivity.userBean = DBAdapter.getInstance(this).getUserInfoData();
    }

    /**
     * The name is checked before the password, so with both empty only the username toast appears.
     * Any JSON or encryption exception is printed and swallowed; if it occurs before the enqueue,
     * nothing is sent and no dialog is shown.
     */
    private void loginUser(String name, String password) {
        try {
            if (TextUtils.isEmpty(name)) {

                Toast.makeText(this,getString(R.string.please_enter_username), Toast.LENGTH_LONG).show();
                return;
            } else if (TextUtils.isEmpty(password)) {

                Toast.makeText(this, getString(R.string.please_enter_passport), Toast.LENGTH_LONG).show();
                return;
            } else {
                JSONObject loginJSON = new JSONObject();
                loginJSON.put("UserName", name);
                loginJSON.put("Password", password);
                // Sends the push registration id of this device along with the credentials.
                loginJSON.put("RegId", JPushInterface.getRegistrationID(getApplicationContext()));
                loginJSON.put("deviceinfo", Utils2_1.getDeviceInfo());

                BaseParameter parameter = new BaseParameter();
                // The whole JSON text travels as one encrypted parameter named "json".
                parameter.addEncryptParameter("json",loginJSON.toString());
                Call<UserBean<String>> call = NetworkService.getInstance().getAPI()
                        .login("http://jxpt.publisher.example/books/zzfw_mobile.zaction?command=singleLogin", parameter.getParameter());
                // TASK_ID2 tags this call so that onRequestSuc can tell the login response apart.
                addToNonUiCallEnqueue(call, this, false, this, BasicConfig.TASK_ID2);

                // Credentials are saved when the request is queued, whatever its outcome, and only
                // while the remember flag is on.
                if (PreferenceUtil.getInstance(BaseApplication.getAppContext()).getBoolean("is_save_password",false)){
                    PreferenceUtil.getInstance(BaseApplication.getAppContext()).putString("saveAccount",AESCrypt.getInstance("AES_KEY_16_CHARS").encrypt(name));
                    PreferenceUtil.getInstance(BaseApplication.getAppContext()).putString("saveAccountPassword",AESCrypt.getInstance("AES_KEY_16_CHARS").encrypt(password));
                }
                // 日志中不输出明文密码
                JSONObject logJSON = new JSONObject(loginJSON.toString());
                logJSON.put("Password", "***");
                LogHelper.d("login", "json:" + logJSON.toString());
                // Shown after queuing; both request callbacks close it.
                showProgressDialog(getString(R.string.logining));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        dismissProgressDialog();
        if (taskId ==  BasicConfig.TASK_ID2) {
            UserBean userBean= (UserBean) response.body();
            if (userBean!=null){
                // The ticket is the UID as text, e.g. UID 42 gives "42".
                userBean.ticket = String.valueOf(userBean.UID);
                MainActivity.userBean= userBean;
                Toast.makeText(this, getString(R.string.login_success), Toast.LENGTH_LONG).show();
                DBAdapter.getInstance(this).saveUserBeanData(MainActivity.userBean);
                ReaderUtil.initRootPath();
                MobclickAgent.onProfileSignIn(String.valueOf(MainActivity.userBean.getUID()));
                // Stores the current user's id, role and name under separate keys.
                PreferenceUtil.getInstance(this).putString("currentUserId", MainActivity.userBean.getUserID());
                PreferenceUtil.getInstance(this).putString("currentRole", MainActivity.userBean.getRole());
                PreferenceUtil.getInstance(this).putString("currentName", MainActivity.userBean.getUserName());
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }





    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        dismissProgressDialog();
        if (!TextUtils.isEmpty(strToShow)) {
            Toast.makeText(this,strToShow, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Created lazily on first use and reused for later logins.
     */
    ProgressDialog progressDialog;

    /**
     * Made non-cancelable so the user cannot close it while the request is pending; show() is
     * skipped if it is already visible.
     */
    public void showProgressDialog(String message) {
        if (null == progressDialog) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing if no dialog was ever created.
     */
    public void dismissProgressDialog() {
        if (null != progressDialog) {
            progressDialog.dismiss();
        }
    }
    /**
     * First press: sets the flag, shows a toast and schedules the reset. A second press inside the
     * 2000 ms window closes every activity through clearAllActivity and then ends the process.
     */
    private void exit() {
        if (!isExit) {
            isExit = true;
            // 如果未在两秒内再次快速按下返回键，则不退出程序。
            Toast.makeText(this, R.string.click_more_logout,
                    Toast.LENGTH_SHORT).show();
            // 利用handler两秒之后更改exit的状态
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            BaseApplication.getInstance().clearAllActivity();
            System.exit(0);
        }
    }

    /**
     * Replaces the default finish with the double-press exit.
     */
    @Override
    public void onBackPressed() {
        exit();
    }
}
