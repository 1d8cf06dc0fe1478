/*
 * Creates a sign-in activity for a course, with an optional six-digit keyword and a required time
 * limit, and posts it to the server. The time limit comes from a bottom dialog that stores seconds
 * in mTimeLength. Focusing an empty keyword field fills it with a random six-digit code. The
 * publish button checks both inputs before subData sends them, and only a status of 成功 closes the
 * screen with RESULT_OK.
 */
package com.rw.learning.platform.ui.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.dialog.BaseBottomDialog;
import com.rw.learning.platform.dialog.SignTimeLengthDialog;
import com.rw.learning.platform.dialog.inteface.ViewListener;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.wlx.common.util.CommonUtils;

import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AddActivityActivity extends BaseActivity {

  private TextView tvBack;
  private TextView tvTitle;
  private TextView tvRight;
  private ImageView ivRight;
  private RelativeLayout llTimeLength;
  private EditText etKeyword;
  private TextView tvTimeLength;

  /**
   * Time limit in seconds: 300, 600 or 900 once chosen. The default, 0, means nothing is chosen
   * and blocks publishing.
   */
  private int mTimeLength;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_activity);
  }

  @Override protected void findView() {
    tvBack = (TextView) findViewById(R.id.tvBack);
    tvTitle = (TextView) findViewById(R.id.tvTitle);
    tvTitle.setText(R.string.create_sign);
    tvRight = (TextView) findViewById(R.id.tvRight);
    tvRight.setText(R.string.release);
    ivRight = (ImageView) findViewById(R.id.ivRight);
    ivRight.setImageResource(R.mipmap.add_course);
    llTimeLength = (RelativeLayout) findViewById(R.id.llTimeLength);
    etKeyword = (EditText) findViewById(R.id.etKeyword);
    tvTimeLength = (TextView) findViewById(R.id.tvTimeLength);
  }

  @Override protected void setListener() {
    tvBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Hides the soft keyboard for the keyword field before closing.
        CommonUtils.hideKeyboard(AddActivityActivity.this, etKeyword);
        finish();
      }
    });
    findViewById(R.id.llRight).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Keyword rule on the trimmed text: empty passes, lengths 1 to 5 are rejected, and 6 or
        // more pass this check. For example, 1234 fails, while a blank field goes on to the
        // time-limit check.
        if (etKeyword.getText().toString().trim().length() > 0
            && etKeyword.getText().toString().trim().length() < 6) {
          Toast.makeText(AddActivityActivity.this, "请输入6位口令", Toast.LENGTH_SHORT).show();
        } else if (mTimeLength == 0) {
          Toast.makeText(AddActivityActivity.this, "请选择限时", Toast.LENGTH_SHORT).show();
        } else {
          subData();
        }
      }
    });
    llTimeLength.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        showTimeLengthDialog();
      }
    });
    // Fills the keyword only when the field gains focus while blank, so a typed or earlier
    // generated keyword is not replaced.
    etKeyword.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && TextUtils.isEmpty(etKeyword.getText().toString().trim())) {
          etKeyword.setText(createRandomKeyword());
        }
      }
    });
  }

  private void showTimeLengthDialog() {
    SignTimeLengthDialog.create(getSupportFragmentManager())
        .setCancelOutside(true)
        .setDimAmount(0.4f)
        .setViewListener(new ViewListener() {
          // Each of the three options stores its seconds, shows the matching label and closes the
          // dialog. Closing the dialog without a choice leaves mTimeLength unchanged.
          @Override public void bindView(View v, final BaseBottomDialog dialog) {
            v.findViewById(R.id.llOption1).setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                mTimeLength = 300;
                tvTimeLength.setText("5分钟");
                dialog.dismiss();
              }
            });
            v.findViewById(R.id.llOption2).setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                mTimeLength = 600;
                tvTimeLength.setText("10分钟");
                dialog.dismiss();
              }
            });
            v.findViewById(R.id.llOption3).setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                mTimeLength = 900;
                tvTimeLength.setText("15分钟");
                dialog.dismiss();
              }
            });
          }
        })
        .show();
  }

  /**
   * Sends Type sign with the keyword, time limit, user, course ID from the intent and device info,
   * encrypted into the json parameter. A JSONException is printed, and nothing is sent.
   */
  private void subData() {
    try {
      BaseParameter parameter = new BaseParameter();
      JSONObject paramJson = new JSONObject();
      paramJson.put("Type", "sign");
      paramJson.put("KeyWord", etKeyword.getText().toString().trim());
      paramJson.put("TimeLength", mTimeLength);
      paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
      paramJson.put("CoursePrivID", getIntent().getStringExtra("CoursePrivID"));
      paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
      parameter.addEncryptParameter("json", paramJson.toString());

      Call<BaseResult<String>> courseInfoCall =
          NetworkService.getInstance().getAPI().editCommonTeacher(
              "http://learning.example/books/mobile.zaction?command=createActivity",
              parameter.getParameter());

      addToNonUiCallEnqueue(courseInfoCall, this, true, new NetRequestListener() {
        @Override public void onRequestSuc(int code, int taskId, Response response) {
          BaseResult<String> result = (BaseResult<String>) response.body();
          // The server message is shown for any non-null body, but the screen closes only when the
          // status equals 成功; otherwise the user stays on it and can retry.
          if (result != null) {
            Toast.makeText(AddActivityActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
          }
          if (result != null
              && result.getStatus() != null
              && "成功".equals(result.getStatus())) {
            setResult(RESULT_OK);
            finish();
          }
        }

        @Override public void onRequestFail(int code, int taskId, String strToShow) {
          Toast.makeText(AddActivityActivity.this, strToShow, Toast.LENGTH_SHORT).show();
        }
      }, BasicConfig.TASK_ID1);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override protected void initData() {

  }

  /**
   * Makes six independent picks from the ten digits. nextInt(10) returns 0 to 9, which is always a
   * valid index. Leading zeros are kept, so a result such as 048213 is possible.
   */
  private String createRandomKeyword() {
    String temp = "0123456789";
    SecureRandom random = new SecureRandom();
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < 6; i++) {
      int nextInt = random.nextInt(10);
      result.append(temp.charAt(nextInt));
    }

    return result.toString();
  }
}
