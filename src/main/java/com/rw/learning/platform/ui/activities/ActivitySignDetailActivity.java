/*
 * Shows the sign-in detail for one class activity and lets a teacher mark selected students as
 * signed or unsigned. Course and activity IDs and the first counts come from intent extras.
 * classSignList then fetches the live counts, the keyword and the student list into
 * ActivitySignAdapter, and pull-to-refresh calls it again. The right-hand title button toggles the
 * adapter's edit flag; while editing, the option bar is shown and the refresh handler is detached.
 * A confirmed change goes through editSignCondition, and a successful reply sets RESULT_OK, clears
 * the selection and reloads the list, which also leaves edit mode.
 */
package com.rw.learning.platform.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.rw.learning.platform.adapter.ActivitySignAdapter;
import com.rw.learning.platform.model.ActivitySign;
import com.rw.learning.zengzhi.unity.Utils2_1;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class ActivitySignDetailActivity extends BaseActivity {

  /**
   * Log tag, used by the unsigned button to log the checked rows.
   */
  private static final String TAG = "ActivitySignDetailActiv";
  private TextView tvTitle;

  private ImageView titleBack;

  private TextView tvRight;

  private TextView tvSignState;
  private TextView tvAllUser;
  private TextView tvSignUser;
  private TextView tvSignRate;
  private TextView tvSignKwValue;
  private LinearLayout llOption;
  private TextView tvSigned;
  private TextView tvUnSign;
  private RecyclerView recyclerView;

  /**
   * Read once from the intent in initData and sent with every request on this screen.
   */
  private String mCoursePrivID;
  private String mActivityID;
  /**
   * First counts from the intent, shown until the first classSignList response overwrites the
   * labels with server values; missing int extras default to 0.
   */
  private int mAllUser;
  private int mSignUser;
  private String mSignRate;
  /**
   * Created in initData. The click handlers null-check it, but setEditMode and classSignList
   * assume it exists.
   */
  private ActivitySignAdapter mAdapter;

  private PtrClassicFrameLayout ptrClassicFrameLayout;
  /**
   * Kept in a field so setEditMode can reattach it after setCompleteMode has cleared the handler
   * to block pulls during editing.
   */
  private PtrHandler refreshHandler;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_activity_sign_detail);
  }

  @Override protected void findView() {

    tvTitle = (TextView) findViewById(R.id.title_name);
    tvRight = (TextView) findViewById(R.id.tv_cancel);
    titleBack = (ImageView) findViewById(R.id.title_back);

    tvSignState = (TextView) findViewById(R.id.tvSignState);
    tvAllUser = (TextView) findViewById(R.id.tvAllUser);
    tvSignUser = (TextView) findViewById(R.id.tvSignUser);
    tvSignRate = (TextView) findViewById(R.id.tvSignRate);
    tvSignKwValue = (TextView) findViewById(R.id.tvSignKwValue);
    llOption = (LinearLayout) findViewById(R.id.llOption);
    tvSigned = (TextView) findViewById(R.id.tvSigned);
    tvUnSign = (TextView) findViewById(R.id.tvUnSign);

    recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(
        new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

    ptrClassicFrameLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_refresh);
    // Lets the refresh header track its last-update time, keyed to this activity.
    ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
  }

  @Override protected void setListener() {
    titleBack.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    // Reads the adapter's edit flag. When already editing, this leaves edit mode; otherwise it
    // enters it, and the button label switches between 编辑 and 完成 to match.
    tvRight.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mAdapter != null) {
          if (mAdapter.isEdit()) {
            setEditMode();
          } else {
            setCompleteMode();
          }
        }
      }
    });

    // Checks before confirming: an empty list and an empty selection each show a toast instead of
    // a dialog. State 1 means mark as signed.
    tvSigned.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mAdapter != null) {
          if (mAdapter.getItemCount() == 0) {
            Toast.makeText(ActivitySignDetailActivity.this, "该班级下暂无学生", Toast.LENGTH_SHORT).show();
          } else {
            List<ActivitySign.DataBean> checkedData = mAdapter.getCheckedData();
            if (checkedData.size() == 0) {
              Toast.makeText(ActivitySignDetailActivity.this, "请选择至少一名学生，或点击完成退出编辑模式",
                  Toast.LENGTH_SHORT).show();
            } else {
              showConfirmDialog(1);
            }
          }
        }
      }
    });

    // Same checks as the signed button, but confirms with state 2, which getStatusArr turns into
    // Status N.
    tvUnSign.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mAdapter != null) {
          if (mAdapter.getItemCount() == 0) {
            Toast.makeText(ActivitySignDetailActivity.this, "该班级下暂无学生", Toast.LENGTH_SHORT).show();
          } else {
            List<ActivitySign.DataBean> checkedData = mAdapter.getCheckedData();
            Log.i(TAG, "onClick: checkedData==" + checkedData);
            if (checkedData.size() == 0) {
              Toast.makeText(ActivitySignDetailActivity.this, "请选择至少一名学生，或点击完成退出编辑模式",
                  Toast.LENGTH_SHORT).show();
            } else {
              showConfirmDialog(2);
            }
          }
        }
      }
    });

    // A pull is allowed only when the RecyclerView is scrolled to its top, and a pull reloads the
    // list.
    refreshHandler = new PtrHandler() {
      @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
      }

      @Override public void onRefreshBegin(PtrFrameLayout frame) {
        classSignList();
      }
    };
    ptrClassicFrameLayout.setPtrHandler(refreshHandler);
  }

  // Leaves edit mode: restores pull-to-refresh and hides the sign options.
  private void setEditMode() {
    ptrClassicFrameLayout.setPtrHandler(refreshHandler);
    mAdapter.setEdit(false);
    tvRight.setText("编辑");
    llOption.setVisibility(View.GONE);
  }

  // Enters edit mode: disables pull-to-refresh and shows the sign options.
  private void setCompleteMode() {
    ptrClassicFrameLayout.setPtrHandler(null);
    mAdapter.setEdit(true);
    tvRight.setText("完成");
    llOption.setVisibility(View.VISIBLE);
  }

  /**
   * State 1 picks the signed wording and any other value the unsigned wording. The dialog is not
   * cancelable, and only the confirm button sends the request.
   */
  private void showConfirmDialog(final int state) {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    if (1 == state) {
      builder.setMessage("确认要将选中项全部改为已签到吗？");
    } else {
      builder.setMessage("确认要将选中项全部改为未签到吗？");
    }
    builder.setCancelable(false);
    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        editSignCondition(state);
      }
    });
    builder.setNegativeButton("取消", null);
    builder.create().show();
  }

  /**
   * The JSON holds course, activity, the logged-in user's name, the status array and device info,
   * and is encrypted into the json parameter. A JSONException is only printed, and nothing is
   * sent.
   */
  private void editSignCondition(final int state) {
    try {
      BaseParameter parameter = new BaseParameter();
      JSONObject paramJson = new JSONObject();
      paramJson.put("CoursePrivID", mCoursePrivID);
      paramJson.put("ActivityID", mActivityID);
      paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
      paramJson.put("StatusArr", getStatusArr(state));
      paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
      parameter.addEncryptParameter("json", paramJson.toString());

      Call<BaseResult<String>> call =
          NetworkService.getInstance().getAPI().commonRequest(
              "http://learning.example/books/mobile.zaction?command=editSignCondition",
              parameter.getParameter());
      addToUiCallEnqueueCustom(call, this, true, new NetRequestListener() {
        @Override public void onRequestSuc(int code, int taskId, Response response) {
          BaseResult<String> result = (BaseResult<String>) response.body();
          // The server message is shown whenever present. No status field is checked before the
          // code below runs.
          if (result != null && result.getMessage() != null) {
            Toast.makeText(ActivitySignDetailActivity.this, result.getMessage(),
                Toast.LENGTH_SHORT).show();
          }
          // Marks the result OK so the calling screen can see that sign data changed. The
          // selection is cleared before the reload so old checks do not carry into the new list.
          setResult(RESULT_OK);
          mAdapter.clearCheckedData();
          classSignList();
        }

        @Override public void onRequestFail(int code, int taskId, String strToShow) {
          Toast.makeText(ActivitySignDetailActivity.this, strToShow, Toast.LENGTH_SHORT).show();
        }
      }, BasicConfig.TASK_ID1);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds one entry per checked row. For example, checked users a and b with state 1 give
   * [{StuName:a,Status:Y},{StuName:b,Status:Y}]; any other state writes N. An exception stops the
   * loop and returns the entries built so far.
   */
  private JSONArray getStatusArr(int state) {
    JSONArray array = new JSONArray();
    List<ActivitySign.DataBean> checkedData = mAdapter.getCheckedData();
    try {
      for (ActivitySign.DataBean bean : checkedData) {
        JSONObject object = new JSONObject();
        object.put("StuName", bean.getUsername());
        if (1 == state) {
          object.put("Status", "Y");
        } else {
          object.put("Status", "N");
        }
        array.put(object);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return array;
  }

  @Override protected void initData() {
    tvTitle.setText("签到详情");
    tvRight.setText("编辑");
    tvRight.setVisibility(View.VISIBLE);

    // SignRate is a string extra; if it is absent, the label shows the text null, because string
    // concatenation prints it that way.
    mCoursePrivID = getIntent().getStringExtra("CoursePrivID");
    mActivityID = getIntent().getStringExtra("ActivityID");
    mAllUser = getIntent().getIntExtra("AllUser", 0);
    mSignUser = getIntent().getIntExtra("SignUser", 0);
    mSignRate = getIntent().getStringExtra("SignRate");

    tvAllUser.setText("班级人数：" + mAllUser);
    tvSignUser.setText("签到人数：" + mSignUser);
    tvSignRate.setText("签到率：" + mSignRate);

    mAdapter = new ActivitySignAdapter(this);
    recyclerView.setAdapter(mAdapter);

    // First load. It needs mAdapter, created above, because it starts by calling setEditMode.
    classSignList();
  }

  /**
   * Reloads the sign summary and the student list. Calling setEditMode first forces the screen out
   * of editing and restores the refresh handler, so every reload (first load, pull or after an
   * edit) ends in view mode.
   */
  private void classSignList() {
    setEditMode();
    try {
      BaseParameter parameter = new BaseParameter();
      JSONObject paramJson = new JSONObject();
      paramJson.put("CoursePrivID", mCoursePrivID);
      paramJson.put("ActivityID", mActivityID);
      paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
      parameter.addEncryptParameter("json", paramJson.toString());

      Call<ActivitySign> call =
          NetworkService.getInstance().getAPI().classSignList(
              "http://learning.example/books/mobile.zaction?command=classSignList",
              parameter.getParameter());
      addToUiCallEnqueueCustom(call, this, true, new NetRequestListener() {
        @Override public void onRequestSuc(int code, int taskId, Response response) {
          // Stops the refresh header on both success and failure; without this, a pull would keep
          // spinning.
          ptrClassicFrameLayout.refreshComplete();
          ActivitySign result = (ActivitySign) response.body();
          // Only a result string of 1 counts as success. Anything else, or a missing body, passes
          // null to the adapter instead of rows.
          if (result != null && result.getResult() != null && "1".equals(result.getResult())) {
            tvSignState.setText(result.getSignStatus());
            tvAllUser.setText("班级人数：" + result.getAllUser());
            tvSignUser.setText("签到人数：" + result.getSignUser());
            tvSignRate.setText("签到率：" + result.getSignRate());
            // An empty or null keyword shows the placeholder 未设置口令.
            if (TextUtils.isEmpty(result.getKeyWord())) {
              tvSignKwValue.setText("未设置口令");
            } else {
              tvSignKwValue.setText(result.getKeyWord());
            }
            mAdapter.setData(result.getData());
          } else {
            mAdapter.setData(null);
          }
        }

        @Override public void onRequestFail(int code, int taskId, String strToShow) {
          ptrClassicFrameLayout.refreshComplete();
        }
      }, BasicConfig.TASK_ID1);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
