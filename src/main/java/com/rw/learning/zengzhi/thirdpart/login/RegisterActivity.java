/*
 * Lets a user create an account either by username, password and email, or by phone number with an
 * SMS code, and switches between the two forms with animated tabs. Each submit checks its form
 * locally, puts the fields and device info into a JSON object, encrypts it with AESCrypt and
 * queues it through HttpUtil with a task id. The shared onResult and onError callbacks route on
 * that id. A successful registration returns the name and password to the caller with RESULT_OK
 * and finishes; a successful code request hands the button to a countdown helper.
 */
package com.rw.learning.zengzhi.thirdpart.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.obnerio.register.CountDownTimerUtils;
import com.rw.learning.base.BaseActivityNotFitSystemBg;
import com.rw.learning.utils.AESCrypt;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.http.HttpUtil;
import com.wlx.common.http.TaskEntity;
import com.wlx.common.util.Logg;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Title: RegisterActivity
 * </p>
 * <p>
 * Description: 注册页面
 * </p>
 */
public class RegisterActivity extends BaseActivityNotFitSystemBg implements TaskEntity.OnResultListener {
	private ImageView setingBack;
	private RelativeLayout rlUserRegister; // 用户注册
	private RelativeLayout rlPhoneRegister; // 手机号码注册
	private TextView tvUserRegister;
	private ImageView imUserUnderLine;
	private TextView tvPhoneRegister;
	private ImageView imPhoneUnderLine;
	private LinearLayout registerLayout; // 用户注册布局
	private LinearLayout phoneRegisterLayout; // 手机号注册布局
	private EditText nameEdit; // 用户名
	private EditText passwordEdit; // 密码
	private EditText comfirmPasswordEdit; // 确认密码
	private EditText emailEdit; // 邮箱
	private EditText phoneEdit; // 手机号码(非必填)
	private TextView register; // 注册按钮
	private EditText phoneRegisterEdit; // 手机号码
	private EditText phoneCheckCodeEdit; // 验证码
	private TextView tvGetcode;// 获取验证码
	private EditText phonePasswordEdit; // 密码
	private TextView phoneRegister; // 注册按钮
	//true  点击的是手机号注册
	//false 点击的是用户注册
	private boolean isPhoneRegister = false;

	/**
	 * Set on submit and read in onResult to return the credentials; connetServer writes them
	 * before validating, phoneConnectServer only after validation passes.
	 */
	private String name;
	private String password;

	private Animation mShowAction; // 显示动画
	private Animation mHiddenAction; // 隐藏动画

	/**
	 * Created lazily by showProgressDialog and reused; it stays null until a register submit
	 * passes validation, because code requests never show it.
	 */
	ProgressDialog progressDialog; // 加载进度

	/**
	 * These ids are passed to HttpUtil.AddTaskToQueueHead and come back as TaskEntity.taskId,
	 * which onResult and onError switch on.
	 */
	private static final int REGISTER = 1; // 用户注册标示
	private static final int GET_CODE = 2; // 获取验证码标示
	private static final int PHONE_REGISTER = 3; // 手机注册标示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_register_layout);
		// The tab listeners read mShowAction and mHiddenAction only when a tab is clicked, so
		// loading them here after setContentView is early enough.
		initAnimations_One();
	}

	@Override
	protected void findView() {
		setingBack = (ImageView) findViewById(R.id.seting_back);
		rlUserRegister = (RelativeLayout) findViewById(R.id.rl_user_register);
		rlPhoneRegister = (RelativeLayout) findViewById(R.id.rl_phone_register);
		tvUserRegister = (TextView) findViewById(R.id.tv_user_register);
		imUserUnderLine = (ImageView) findViewById(R.id.im_user_under_line);
		tvPhoneRegister = (TextView) findViewById(R.id.tv_phone_register);
		imPhoneUnderLine = (ImageView) findViewById(R.id.im_phone_under_line);
		registerLayout = (LinearLayout) findViewById(R.id.register_layout);
		phoneRegisterLayout = (LinearLayout) findViewById(R.id.phone_register_layout);
		nameEdit = (EditText) findViewById(R.id.name_edit);
		passwordEdit = (EditText) findViewById(R.id.password_edit);
		comfirmPasswordEdit = (EditText) findViewById(R.id.comfirm_password_edit);
		emailEdit = (EditText) findViewById(R.id.email_edit);
		phoneEdit = (EditText) findViewById(R.id.phone_edit);
		register = (TextView) findViewById(R.id.tv_register);
		phoneRegisterEdit = (EditText) findViewById(R.id.phone_register_edit);
		phoneCheckCodeEdit = (EditText) findViewById(R.id.phone_check_code_edit);
		tvGetcode = (TextView) findViewById(R.id.tv_getcode);
		phonePasswordEdit = (EditText) findViewById(R.id.phone_password_edit);
		phoneRegister = (TextView) findViewById(R.id.phone_register);
	}

	@Override
	protected void setListener() {
		// 返回按钮监听
		setingBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 注册方式切换
		rlUserRegister.setOnClickListener(new View.OnClickListener() {
			// The isPhoneRegister guard makes a tap on the already active tab a no-op, so its form
			// is not cleared and the animation is not replayed.
			@Override
			public void onClick(View v) {
				// 手机号码切换到账号注册
				if (isPhoneRegister) {
					isPhoneRegister = false;
					tvPhoneRegister.setTextColor(getResources().getColor(R.color.color_767371));
					imPhoneUnderLine.setVisibility(View.GONE);
					phoneRegisterLayout.setVisibility(View.GONE);
					phoneRegisterLayout.startAnimation(mHiddenAction);
					// The user form is emptied before it is shown, so coming back to this tab
					// always starts blank; the phone form keeps its text while hidden until its
					// own tab clears it.
					clearUserData();
					registerLayout.setVisibility(View.VISIBLE);
					registerLayout.startAnimation(mShowAction);
					tvUserRegister.setTextColor(getResources().getColor(R.color.v_blue));
					imUserUnderLine.setVisibility(View.VISIBLE);
				}

			}
		});

		rlPhoneRegister.setOnClickListener(new View.OnClickListener() {
			// Mirrors the user tab: it acts only when the user form is active, hides it, and
			// clears the phone form before showing it.
			@Override
			public void onClick(View v) {
				// 帐号注册切换到手机号码
				if (!isPhoneRegister) {
					isPhoneRegister = true;
					registerLayout.setVisibility(View.GONE);
					registerLayout.startAnimation(mHiddenAction);
					tvUserRegister.setTextColor(getResources().getColor(R.color.color_767371));
					imUserUnderLine.setVisibility(View.GONE);
					clearPhoneData();
					tvPhoneRegister.setTextColor(getResources().getColor(R.color.v_blue));
					imPhoneUnderLine.setVisibility(View.VISIBLE);
					phoneRegisterLayout.setVisibility(View.VISIBLE);
					phoneRegisterLayout.startAnimation(mShowAction);
				}
			}
		});

		tvGetcode.setOnClickListener(new View.OnClickListener() { // 点击获取验证码
					@Override
					public void onClick(View arg0) {
						// Only emptiness is checked here; the number's format is not checked.
						String mobile = phoneRegisterEdit.getText().toString();
						if (TextUtils.isEmpty(mobile)) {
							Toast.makeText(RegisterActivity.this, R.string.login_phone_hint, Toast.LENGTH_SHORT).show();
						} else {
							// The button is disabled before queueing so repeated taps cannot send
							// several SMS requests; the catch below, onError and the failing
							// branches of onResult turn it back on.
							tvGetcode.setClickable(false);
							String url = "http://app.example/books/zzfw_mobile.zaction?command=sMSSend";
							List<NameValuePair> param = new ArrayList<NameValuePair>();
							JSONObject userInfoObj = new JSONObject();
							try {
								userInfoObj.put("Mobile", mobile);
								userInfoObj.put("deviceinfo", Utils2_1.getDeviceInfo());
								// The JSON is serialized, AES-encrypted and sent as a single form
								// field named json; both register requests package their data the
								// same way.
								NameValuePair para = new BasicNameValuePair("json", AESCrypt.getInstance("AES_KEY_PLACEHOLDER").encrypt(userInfoObj.toString()));
								param.add(para);
								// GET_CODE tags the task so the callbacks can tell this reply
								// apart; no progress dialog is shown for it.
								HttpUtil.AddTaskToQueueHead(url, param, GET_CODE, null, RegisterActivity.this);
							} catch (Exception e) {
								e.printStackTrace();
								tvGetcode.setClickable(true);
							}
						}
					}
				});

		// 点击注册按钮，判断用户输入信息
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				connetServer();
			}
		});

		// 点击手机号注册
		phoneRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				phoneConnectServer();
			}
		});
	}

	@Override
	protected void initData() {

	}

	/**
	 * 动画效果
	 */
	private void initAnimations_One() {
		mShowAction = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
		mHiddenAction = AnimationUtils.loadAnimation(this, R.anim.push_left_out);
	}

	/**
	 * 连接服务器
	 */
	private void connetServer() {
		// The checks run in order, and the first failure shows its toast and stops. For example,
		// name tom with password abc12 fails the length check (5 < 6), and nothing is sent.
		name = nameEdit.getText().toString();
		password = passwordEdit.getText().toString();
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, R.string.not_input_name, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, R.string.input_password, Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6) {
			Toast.makeText(this, R.string.input_password_format, Toast.LENGTH_SHORT).show();
		} else if (!password.equals(comfirmPasswordEdit.getText().toString())) {
			Toast.makeText(this, R.string.input_comfirm_password, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(emailEdit.getText())) {
			Toast.makeText(this, R.string.input_email, Toast.LENGTH_SHORT).show();
		} else if (!isValidEmail(emailEdit.getText().toString())) {
			Toast.makeText(this, R.string.input_right_email, Toast.LENGTH_SHORT).show();
		} else {
			// The dialog stays up until onResult or onError dismisses it.
			showProgressDialog(getResources().getString(com.chad.library.R.string.loading));
			String url = "http://app.example/books/zzfw_mobile.zaction?command=register";
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			JSONObject userInfoObj = new JSONObject();
			try {
				userInfoObj.put("UserName", name);
				userInfoObj.put("Password", password);
				userInfoObj.put("Email", emailEdit.getText().toString());
				// The phone field is optional and is sent even when empty, as an empty string.
				userInfoObj.put("mobile", phoneEdit.getText().toString());
				userInfoObj.put("deviceinfo", Utils2_1.getDeviceInfo());
				NameValuePair para = new BasicNameValuePair("json", AESCrypt.getInstance("AES_KEY_PLACEHOLDER").encrypt(userInfoObj.toString()));
				param.add(para);
				HttpUtil.AddTaskToQueueHead(url, param, REGISTER, null, this);
			} catch (Exception e) {
				// If building or encrypting the payload throws, the exception is printed and no
				// request is queued.
				e.printStackTrace();
			}
		}
	}

	/**
	 * 电话注册，连接服务器
	 */
	private void phoneConnectServer() {
		// Same first-failure pattern: number, then code, then an empty password, then the
		// six-character minimum; the number is not format-checked and there is no confirm field.
		if (TextUtils.isEmpty(phoneRegisterEdit.getText().toString())) {
			Toast.makeText(this, R.string.login_phone_hint, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(phoneCheckCodeEdit.getText().toString())) {
			Toast.makeText(this, R.string.login_check_hint, Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(phonePasswordEdit.getText().toString())) {
			Toast.makeText(this, R.string.empty_password, Toast.LENGTH_SHORT).show();
		} else if (phonePasswordEdit.getText().toString().length() < 6) {// 密码长度
			Toast.makeText(this, R.string.input_password_format, Toast.LENGTH_SHORT).show();
		} else {
			showProgressDialog(getResources().getString(com.chad.library.R.string.loading));
			// name holds the phone number here, so a successful phone registration returns the
			// number as the name extra.
			name = phoneRegisterEdit.getText().toString();
			password = phonePasswordEdit.getText().toString();
			String url = "http://app.example/books/zzfw_mobile.zaction?command=mobileRegist";
			List<NameValuePair> param = new ArrayList<NameValuePair>();
			JSONObject userInfoObj = new JSONObject();
			try {
				userInfoObj.put("Mobile", name);
				userInfoObj.put("SMSCode", phoneCheckCodeEdit.getText().toString());
				userInfoObj.put("Password", password);
				userInfoObj.put("deviceinfo", Utils2_1.getDeviceInfo());
				NameValuePair para = new BasicNameValuePair("json", AESCrypt.getInstance("AES_KEY_PLACEHOLDER").encrypt(userInfoObj.toString()));
				param.add(para);
				HttpUtil.AddTaskToQueueHead(url, param, PHONE_REGISTER, null, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 验证邮箱格式
	 */
	private boolean isValidEmail(String _strEmail) {
		String regex = "^[A-Za-z0-9]([\\w.+-]*[A-Za-z0-9])?@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$";
		Pattern pattern = Pattern.compile(regex);
		Matcher mc = pattern.matcher(_strEmail);
		return mc.matches();
	}

	/**
	 * 显示加载进度
	 * 
	 * @param message
	 */
	public void showProgressDialog(String message) {
		// The dialog is built once and reused; each call changes only its message, and show is
		// skipped when the dialog is already visible.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	/**
	 * 取消显示加载进度
	 */
	public void dismissProgressDialog() {
		// The null check matters because a code request can finish before any dialog was created.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * 清除用户注册数据
	 */
	public void clearUserData() {
		// Resets every field of the username form, including its optional phone field.
		nameEdit.setText("");
		passwordEdit.setText("");
		comfirmPasswordEdit.setText("");
		emailEdit.setText("");
		phoneEdit.setText("");
	}

	/**
	 * 清除手机号码注册数据
	 */
	public void clearPhoneData() {
		phoneRegisterEdit.setText("");
		phoneCheckCodeEdit.setText("");
		phonePasswordEdit.setText("");
	}

	@Override
	public void onError(Object result) {
		// Dismiss runs for every failed task, including code requests that never showed the
		// dialog.
		dismissProgressDialog();
		if (result != null) {
			TaskEntity entity = (TaskEntity) result;
			// Only the code button needs restoring, since neither register button is disabled
			// during a request.
			if (entity.taskId == GET_CODE) {
				tvGetcode.setClickable(true);
			}
		}
		// The failure toast appears even when result is null.
		Toast.makeText(this, "请求失败， 请重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onResult(Object result) {
		// Dismisses first, then dispatches on taskId; a reply whose outObject is null matches no
		// branch and shows nothing.
		dismissProgressDialog();
		if (result != null) {
			TaskEntity entity = (TaskEntity) result;
			if (entity.taskId == REGISTER && entity.outObject != null) {
				String json = (String) entity.outObject;
				Logg.d("result", json);
				JSONObject obj;
				try {
					obj = new JSONObject(json);
					// The account reply signals success with result equal to "1"; a missing result
					// or message key throws JSONException, which is only printed.
					if ("1".equals(obj.getString("result"))) {
						Intent intent = new Intent();
						intent.putExtra("name", name);
						intent.putExtra("password", password);
						// Hands the submitted name and password back to the activity that started
						// this one for a result.
						this.setResult(RESULT_OK, intent);
						this.finish();
					} else {
						if (TextUtils.isEmpty(obj.getString("message"))) {
							Toast.makeText(this, R.string.register_error, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(this, obj.getString("message"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (entity.taskId == GET_CODE && entity.outObject != null) {
				String json = (String) entity.outObject;
				Logg.d("result", json);
				JSONObject obj;
				try {
					obj = new JSONObject(json);
					// The code reply needs both _Status equal to "1" and Success true; either one
					// failing takes the else branch.
					if ("1".equals(obj.getString("_Status")) && obj.getBoolean("Success")) {
						// 开启倒计时
						CountDownTimerUtils helper = new CountDownTimerUtils(tvGetcode, 60000L, 1L);
						// The button stays unclickable here and is passed to CountDownTimerUtils
						// with 60000L and 1L; only the failure paths below re-enable it directly.
						helper.start();
					} else {
						tvGetcode.setClickable(true);
						Toast.makeText(this, obj.getString("Message"), Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A malformed reply also restores the button so the user can ask for a code
					// again.
					tvGetcode.setClickable(true);
				}

			} else if (entity.taskId == PHONE_REGISTER && entity.outObject != null) {
				String json = (String) entity.outObject;
				Logg.d("result", json);
				JSONObject obj;
				try {
					obj = new JSONObject(json);
					// Phone registration uses the same _Status and Success test as the code
					// request, and reads Message with a capital M, unlike the account reply's
					// message.
					if ("1".equals(obj.getString("_Status")) && obj.getBoolean("Success")) {
						Intent intent = new Intent();
						intent.putExtra("name", name);
						intent.putExtra("password", password);
						this.setResult(RESULT_OK, intent);
						this.finish();
					} else {
						if (TextUtils.isEmpty(obj.getString("Message"))) {
							Toast.makeText(this, R.string.register_error, Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(this, obj.getString("Message"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

}
