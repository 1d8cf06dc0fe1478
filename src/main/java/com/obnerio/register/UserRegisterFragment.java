/*
 * Collects a user's name, password, email and phone, checks them on the client, and posts them as
 * one JSON parameter to a registration endpoint. The view fields are filled by the binding class,
 * which routes the register and protocol clicks to onClick and onProtocalClick. When the server
 * returns a result of 1, the hosting activity finishes with the name and password as result
 * extras. Any other outcome only shows a toast. The protocol link opens a web activity.
 */
package com.obnerio.register;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseFragment;
import com.elnelio.common.net.BaseResult;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.login.R;
import com.obnerio.login.R2;
import com.obnerio.web.WebActivity;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 注册用户
 */
public class UserRegisterFragment extends BaseFragment {
    @BindView(R2.id.name_edit)
    EditText nameEdit;
    @BindView(R2.id.password_edit)
    EditText passwordEdit;
    @BindView(R2.id.comfirm_password_edit)
    EditText comfirmPasswordEdit;
    @BindView(R2.id.email_edit)
    EditText emailEdit;
    @BindView(R2.id.phone_edit)
    EditText phoneEdit;
    @BindView(R2.id.cb_protocal)
    CheckBox cbProtocal;
    /**
     * Set on each register click and read later by the network callback, so when the reply arrives
     * they hold the values from the most recent click.
     */
    private String name;
    private String password;
    /**
     * Handed to the request callback as the source of the dialog shown while registering. The
     * dialog is built non-cancelable, so neither back nor an outside touch dismisses it before the
     * reply.
     */
    IProgressDialog mProgressDialog = new IProgressDialog() {

        @Override
        public Dialog getDialog() {
            ProgressDialog dialog = new ProgressDialog(getContext());
            dialog.setMessage(getContext().getString(R.string.registering));
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    };

    @Override
    protected void initView() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_register;
    }


    @OnClick(R2.id.tv_register)
    public void onClick() {
        // Checks run in a fixed order, and the first failure shows its toast and returns, so each
        // click shows at most one message. The phone field is never checked and is sent as typed,
        // even when empty.
        name = nameEdit.getText().toString();
        password = passwordEdit.getText().toString();
        if (StringUtils.isEmpty(name)) {//姓名不能为空
            Toast.makeText(getActivity(), R.string.not_input_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(password)) {//密码不能为空
            Toast.makeText(getActivity(), R.string.input_password, Toast.LENGTH_SHORT).show();
            return;
        }
        // Length counts chars: "12345" is refused and "123456" passes.
        if (password.length() < 6) {
            Toast.makeText(getActivity(), R.string.input_password_format, Toast.LENGTH_SHORT).show();
            return;
        }
        // Compared only after the length check, so a short password is reported as too short even
        // when the confirmation also differs.
        if (!password.equals(comfirmPasswordEdit.getText().toString())) {
            Toast.makeText(getActivity(), R.string.input_comfirm_password, Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(emailEdit.getText())) {
            Toast.makeText(getActivity(), R.string.input_email, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!isValidEmail(emailEdit.getText().toString())) {
            Toast.makeText(getActivity(), R.string.input_right_email, Toast.LENGTH_SHORT).show();
            return;
        }

        if (!cbProtocal.isChecked()) {
            Toast.makeText(getActivity(), R.string.please_check_protocal, Toast.LENGTH_SHORT).show();
            return;
        }

        // The request body is a single "json" parameter holding the whole object. JSONObject.put
        // can throw JSONException, which the catch below only prints, so no toast appears in that
        // case.
        try {
            RequestParam param = new RequestParam();
            JSONObject object = new JSONObject();
            object.put("UserName", name);
            object.put("Password", password);
            object.put("Email", emailEdit.getText().toString());
            object.put("mobile", phoneEdit.getText().toString());
            object.put("deviceinfo", DeviceUtil.getDeviceInfo());
            param.addParameter("json", object);
            HttpUtils.getInstance().postRequest("books/zzfw_mobile.zaction?command=register", "http://app.publisher.example/", param, new ProgressDialogCallBack<BaseResult<String>>(mProgressDialog) {
                @Override
                public void onError(ApiException e) {
                    super.onError(e);
                    Toast.makeText(mContext, "注册失败,请重试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(BaseResult<String> result) {
                    // Only a result of exactly 1 counts as success. The name and password go back
                    // to the caller through the activity result before the activity closes.
                    if (result.getResult() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("name", name);
                        intent.putExtra("password", password);
                        getActivity().setResult(getActivity().RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        // Prefers the server's message and falls back to the generic retry text
                        // when that message is empty.
                        if (!StringUtils.isEmpty(result.getMessage()))
                            Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(mContext, "注册失败,请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证邮箱有效性
     */

    private boolean isValidEmail(String str) {
        String regex = "^[A-Za-z0-9]([\\w.+-]*[A-Za-z0-9])?@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$";
        return Pattern.compile(regex).matcher(str).matches();
    }

    @OnClick(R2.id.protocal)
    public void onProtocalClick() {
        // Opens the protocol page in the in-app web activity, passing its address under the "url"
        // extra.
        Intent intent = new Intent(mContext, WebActivity.class);
        intent.putExtra("url", "http://sso.publisher.example/protocal");
        startActivity(intent);
    }
}
