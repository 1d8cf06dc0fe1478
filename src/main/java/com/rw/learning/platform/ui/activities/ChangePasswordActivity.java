/*
 * Lets the signed-in user change their password. The three fields are checked locally when the
 * confirm row is tapped, and only input that passes every check is sent as one encrypted
 * profile-edit request. A single TextWatcher on all three fields switches the confirm row between
 * a blue and a black style, and canChangeButtonColor records which style is showing. A reply with
 * result 1 shows a success toast and closes the screen, and a failure shows the error message.
 */
package com.rw.learning.platform.ui.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.zengzhi.login.UserBean;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseActivity implements NetRequestListener {


    private EditText oldPasswordEt;
    private EditText newPasswordEt;
    private EditText confirmPsswordEt;

    private ImageView backIv;
    private TextView titleName;

    private TextView tvCommon;
    private ImageView imCommonIcon;
    /**
     * Row that acts as the confirm button. Its text and icon are restyled as the fields change.
     */
    private LinearLayout llAddRelation;

    private Call<BaseResult<UserBean>> changePasswordCall;

    /**
     * True while the inactive black style is showing, so the watcher repaints only when the state
     * flips rather than on every keystroke.
     */
    private boolean canChangeButtonColor = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rw_layout_change_password);
    }

    @Override
    protected void findView() {
        oldPasswordEt = (EditText) findViewById(R.id.old_password_et);
        newPasswordEt = (EditText) findViewById(R.id.new_password_et);
        confirmPsswordEt = (EditText) findViewById(R.id.confirm_password_et);

        // The textWatcher field is initialized when the object is constructed, so it is already
        // non-null here.
        oldPasswordEt.addTextChangedListener(textWatcher);
        newPasswordEt.addTextChangedListener(textWatcher);
        confirmPsswordEt.addTextChangedListener(textWatcher);

        backIv = (ImageView) findViewById(R.id.title_back);
        titleName = (TextView) findViewById(R.id.title_name);
        titleName.setVisibility(View.VISIBLE);

        titleName.setText("修改密码");

        tvCommon = (TextView) findViewById(R.id.tv_common);
        imCommonIcon = (ImageView) findViewById(R.id.im_common_icon);
        llAddRelation = (LinearLayout) findViewById(R.id.ll_add_relation);

        // The screen starts in the black style, which matches canChangeButtonColor's initial true.
        imCommonIcon.setImageResource(R.mipmap.commit_icon_black);
        tvCommon.setText(R.string.confirm_change);

        llAddRelation.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

        llAddRelation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPasswordString = oldPasswordEt.getText().toString();
                String newPasswordString = newPasswordEt.getText().toString();
                String confirmPasswordString = confirmPsswordEt.getText().toString();

                // Checks run in this order and only the first failure is reported. For example,
                // old "abc123" with new and confirm "abc12" passes the first two checks and stops
                // at the length-under-6 message.
                if (TextUtils.isEmpty(oldPasswordString)) {
                    Utils2_1.showToastInMainThread(ChangePasswordActivity.this, "请输入旧密码");
                } else if (oldPasswordString.equals(newPasswordString)) {
                    Utils2_1.showToastInMainThread(ChangePasswordActivity.this, "新密码和旧密码一样，请重新输入");
                } else if (newPasswordString.length() > 16 || confirmPasswordString.length() > 16) {
                    Utils2_1.showToastInMainThread(ChangePasswordActivity.this, "密码长度不能超过16位，请重新输入");
                } else if (newPasswordString.length() < 6|| confirmPasswordString.length() < 6) {
                    Utils2_1.showToastInMainThread(ChangePasswordActivity.this, "密码长度不能少于6位");
                } else if (!newPasswordString.equals(confirmPasswordString)) {
                    Utils2_1.showToastInMainThread(ChangePasswordActivity.this, "两次输入的新密码不一致，请重新输入");
                } else {
                    changePassword(oldPasswordString, newPasswordString);
                }

            }
        });

        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden for each field before finishing, since any of them may
                // hold focus.
                CommonUtils.hideKeyboard(ChangePasswordActivity.this, oldPasswordEt);
                CommonUtils.hideKeyboard(ChangePasswordActivity.this, newPasswordEt);
                CommonUtils.hideKeyboard(ChangePasswordActivity.this, confirmPsswordEt);
                finish();
            }
        });
    }

    /**
     * Builds the profile-edit JSON from the logged-in user's name, real name and mobile plus the
     * old and new passwords. It encrypts the JSON under the key "json" and enqueues the call as
     * TASK_ID1.
     */
    private void changePassword(String oldpass, String newpass) {
        try {
            BaseParameter mParameter = new BaseParameter();
            JSONObject json = new JSONObject();
            json.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            json.put("RealName", BaseApplication.getInstance().getLoginUserData().getRealName());
            json.put("Mobile", BaseApplication.getInstance().getLoginUserData().getMobile());
            // On org.json's JSONObject, put with a null value removes the key, so Tel, Email and
            // Address are left out of the JSON.
            json.put("Tel", null);
            json.put("Email", null);
            json.put("Address", null);
            json.put("Password", oldpass);
            json.put("NewPassword", newpass);
            // Device info here uses the SITE_ID_36 variant of getDeviceInfo.
            json.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            mParameter.addEncryptParameter("json", json.toString());
            changePasswordCall = NetworkService.getInstance().getAPI().changePassword("http://teaching.example/books/mobile.zaction?command=editMemberInfo", mParameter.getParameter());
            addToNonUiCallEnqueue(changePasswordCall, this, true, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            // On a JSON error nothing is sent and the user sees no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuc(int cmdId, int taskID, Response aResponse) {
        if (taskID == BasicConfig.TASK_ID1) {
            BaseResult<UserBean> result = (BaseResult<UserBean>) aResponse.body();
            // Only result 1 counts as success. Any other value leaves the screen open with no
            // message.
            if (result.getResult() == 1) {
                Utils2_1.showToastInMainThread(this, "修改成功");
                finish();
            }
        }
    }

    @Override
    public void onRequestFail(int cmdId, int taskID, String aErrorMsg) {
        // Only a non-null message is shown.
        if (aErrorMsg != null)
            Utils2_1.showToastInMainThread(this, aErrorMsg);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The row switches to blue once all three fields are filled, and back to black once
            // any field is emptied. For example, clearing the confirm field after all three were
            // filled returns it to black.
            if (canChangeColor() && canChangeButtonColor) {
                tvCommon.setTextColor(getResources().getColor(R.color.line_blue));
                imCommonIcon.setImageResource(R.mipmap.commit_icon_blue);
                canChangeButtonColor = false;
            } else if (!canChangeColor() && !canChangeButtonColor) {
                tvCommon.setTextColor(getResources().getColor(R.color.second_text_color));
                imCommonIcon.setImageResource(R.mipmap.commit_icon_black);
                canChangeButtonColor = true;
            }
        }
    };

    /**
     * Returns true only when all three fields are non-empty. Their content is not validated here.
     */
    private boolean canChangeColor() {
        if (TextUtils.isEmpty(oldPasswordEt.getText()) || TextUtils.isEmpty(newPasswordEt.getText()) || TextUtils.isEmpty(confirmPsswordEt.getText())) {
            return false;
        } else {
            return true;
        }
    }

}
