/*
 * Shown when the app server does not recognise the third-party account, it offers two choices:
 * bind to an existing account by username and password, or let the server create a new account.
 * The avatar, nickname and platform label come from the UMThirdpartLogin singleton, whose platData
 * and thirtPartType must already hold the result of an earlier authorization. Both buttons go
 * through startToServer, which calls the singleton's getServiceData with this activity's own
 * callBack, so the reply is handled here. On success the user is stored in MainActivity.userBean,
 * the database and preferences, then MainActivity is opened and this screen finishes.
 */
package com.rw.learning.zengzhi.thirdpart.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.utils.NetConnectUtil;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.main.MainActivity;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.unity.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 绑定账号的界面
 *
 */
public class ThirdpartBindActivity extends BaseActivity {

    // 绑定现有账号
    private TextView tvBindAccount;

    // 绑定系统自动创建账号
    private TextView tvNotBindAccount;

    // 显示第三方用户头像
    private ImageView imHeadLogo;

    // 显示第三方用户昵称
    private TextView tvPlatformName;

    // 未绑定提示
    private TextView tvNotBind;

    // 用户名编辑框
    private EditText nameEdit;

    // 密码编辑框
    private EditText passwordEdit;

    /**
     * Back button; it only finishes this screen and sends no request.
     */
    private ImageView tvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findView's findViewById calls depend on this layout, so it must be set before the views
        // are looked up.
        setContentView(R.layout.view_login_bind_layout);

    }

    @Override
    protected void findView() {
        tvBack = (ImageView) findViewById(R.id.seting_back);
        imHeadLogo = (ImageView) findViewById(R.id.im_head_logo);
        // platData is the map the singleton stored when authorization completed; "iconurl" and
        // "name" are keys from that map.
        ImageLoader.getInstance().displayImage(UMThirdpartLogin.getInstance().platData.get("iconurl"), imHeadLogo);
        tvPlatformName = (TextView) findViewById(R.id.tv_platform_name);
        tvPlatformName.setText(UMThirdpartLogin.getInstance().platData.get("name"));

        tvNotBind = (TextView) findViewById(R.id.tv_not_bind);
        // getThirdpartType gives the platform's display name, which is formatted into the "not
        // bound" hint.
        tvNotBind.setText(String.format(getString(R.string.not_bind_string), UMThirdpartLogin.getInstance().getThirdpartType()));

        nameEdit = (EditText) findViewById(R.id.name_edit);
        passwordEdit = (EditText) findViewById(R.id.password_edit);
        tvBindAccount = (TextView) findViewById(R.id.tv_bind_account);
        tvNotBindAccount = (TextView) findViewById(R.id.tv_not_bind_account);

    }

    @Override
    protected void setListener() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        tvBindAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                String name = nameEdit.getText().toString();
                // Only empty text is rejected; whitespace-only names are still sent to the server.
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(ThirdpartBindActivity.this,
                            getString(R.string.please_enter_username), Toast.LENGTH_SHORT).show();
                    return;
                }

                String password = passwordEdit.getText().toString();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(ThirdpartBindActivity.this,
                            getString(R.string.please_enter_passport), Toast.LENGTH_SHORT).show();
                    return;
                }

                // These credentials reach the server only because the tactic below is
                // BindExistUser; getServiceData adds BindUserInfo for that tactic alone.
                JSONObject bindUser = new JSONObject();
                try {
                    bindUser.put("LoginID", name);
                    bindUser.put("Password", password);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                startToServer("BindExistUser", bindUser);
            }
        });

        tvNotBindAccount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // AutoCreate needs no credentials, so bindUser is null and getServiceData leaves
                // BindUserInfo out.
                startToServer("AutoCreate", null);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Picks the platform ids the same way the singleton's first report did: Weibo sends "uid" with
     * no public id, and any other platform sends "openid" plus "unionid". Passing this activity's
     * callBack, not the singleton's, keeps the result on this screen.
     */
    private void startToServer(String nobindTactics, JSONObject bindUser) {
        if ("Weibo".equals(UMThirdpartLogin.getInstance().thirtPartType)) {
            UMThirdpartLogin.getInstance().getServiceData(UMThirdpartLogin.getInstance().thirtPartType, UMThirdpartLogin.getInstance().platData.get("uid"),
                    null, nobindTactics, bindUser, UMThirdpartLogin.getInstance().getPlatUserInfo(UMThirdpartLogin.getInstance().platData), callBack);
        } else {
            UMThirdpartLogin.getInstance().getServiceData(UMThirdpartLogin.getInstance().thirtPartType, UMThirdpartLogin.getInstance().platData.get("openid"),
                    UMThirdpartLogin.getInstance().platData.get("unionid"), nobindTactics, bindUser, UMThirdpartLogin.getInstance().getPlatUserInfo(UMThirdpartLogin.getInstance().platData),
                    callBack);
        }

    }

    /**
     * Handles the bind or auto-create reply; the checks run in order: HTTP 200, then _Status "1",
     * then Success.
     */
    private Callback<ThirdpartBean> callBack = new Callback<ThirdpartBean>() {
        @Override
        public void onResponse(Call<ThirdpartBean> call, Response<ThirdpartBean> response) {
            // Closes the dialog that getServiceData opened before the request was sent.
            UMThirdpartLogin.getInstance().dismissProgressDialog();
            if (response.raw().code() == 200) {
                ThirdpartBean bean = response.body();

                if ("1".equals(bean._Status)) {// 判断成功与否
                    if (bean.Success) {
                        MainActivity.userBean = bean.UserData;
                        // The ticket is filled from the numeric UID as a string, e.g. UID 1024
                        // gives ticket "1024".
                        MainActivity.userBean.ticket = String.valueOf(MainActivity.userBean.UID);
                        // 用户登录成功, 将用户信息存入数据库
                        Toast.makeText(ThirdpartBindActivity.this, getString(R.string.login_success), Toast.LENGTH_LONG).show();
                        DBAdapter.getInstance(ThirdpartBindActivity.this).saveUserBeanData(MainActivity.userBean);

                        ReaderUtil.initRootPath();

                        // 存储数据到sharepreference中
                        PreferenceUtil.getInstance(ThirdpartBindActivity.this).putString("currentUserId", bean.UserData.getUserID());
                        // Same preference keys the singleton's callback writes, so both login
                        // paths leave the same state behind.
                        PreferenceUtil.getInstance(ThirdpartBindActivity.this).putString("currentRole", bean.UserData.getRole());
                        PreferenceUtil.getInstance(ThirdpartBindActivity.this).putString("currentName", bean.UserData.getUserName());
                        Intent intent = new Intent(ThirdpartBindActivity.this, MainActivity.class);
                        startActivity(intent);
                        // Finishing here keeps Back on the main screen from returning to this bind
                        // form.
                        finish();
                    } else {
                        // A refusal with an empty Message shows nothing, and the form stays open
                        // for another try.
                        if (!TextUtils.isEmpty(bean.Message)) {
                            Toast.makeText(ThirdpartBindActivity.this, bean.Message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(bean.Message)) {
                        Toast.makeText(ThirdpartBindActivity.this, bean.Message, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (response.raw().code() == 404) {
                Toast.makeText(BaseApplication.getAppContext(), R.string.not_found_server, Toast.LENGTH_SHORT).show();
            } else if (response.raw().code() == 500) {
                Toast.makeText(BaseApplication.getAppContext(), R.string.server_error, Toast.LENGTH_SHORT).show();
            } else if (!NetConnectUtil.isNetworkConnected(BaseApplication.getAppContext())) {
                Toast.makeText(BaseApplication.getAppContext(), R.string.network_not_connect, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<ThirdpartBean> call, Throwable t) {
            // Transport failures only dismiss the dialog and ask the user to retry; no state is
            // changed.
            UMThirdpartLogin.getInstance().dismissProgressDialog();
            t.printStackTrace();
            Toast.makeText(ThirdpartBindActivity.this, "请求失败，请重试", Toast.LENGTH_SHORT).show();
        }
    };
}
