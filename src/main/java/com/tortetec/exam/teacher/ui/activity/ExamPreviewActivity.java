/*
 * Shows a preview of the questions a teacher has picked and saves them as a paper. initData reads
 * the picked questions and paper settings from the launching Intent. It then loads full question
 * details from the server through getId and loadData. Removing a question in the adapter posts an
 * EventBus event and reloads the remaining ids. The OK button joins the adapter's ids and hands
 * them to savePager. On success, savePager returns RESULT_OK, announces the new paper id and
 * closes the screen.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.entity.EventBusEntity;
import com.tortetec.exam.teacher.entity.ManualExam;
import com.tortetec.exam.teacher.entity.SuccessBean;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.adapter.ManualExamListAdapter3;
import com.tortetec.exam.teacher.utis.EventBusUtils;
import com.tortetec.exam.teacher.utis.LogUtil;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.vo.ResultObjVo;
import com.tortetec.exam.teacher.vo.ResultVo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExamPreviewActivity extends BaseActivity {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    private ManualExamListAdapter3 adapter;
    /**
     * Starts as the selection passed in the Intent, and getId reads its ids. After a removal it is
     * reassigned to the adapter's current data. Each successful load clears it and refills it from
     * the response.
     */
    private List<ManualExam> list;
    private String pageName,questionSource,majorId;
    @BindView(R.id.btn_ok)
    Button btnOk;
    /**
     * Guards against a second save request while one is in flight. OnClick sets it to false before
     * calling savePager, and only a failed or rejected save sets it back to true.
     */
    private boolean flag = true;
    /**
     * Read from the Intent with 0 as the default, then sent to the save call as a decimal string.
     */
    private int kgFlag;
    private List<ManualExam> mList;


    @Override
    protected Integer getLayout() {
        return R.layout.activity_exam_preview;
    }

    @Override
    protected void initData() {
        getTopbar().setTitle("习题预览");
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back);
        getTopbar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Every extra except kgFlag comes back null if the caller did not set it, and
        // questionSource, majorId and pageName are later sent as request parameters unchanged.
        kgFlag = getIntent().getIntExtra("kgFlag", 0);
        questionSource = getIntent().getStringExtra("questionSource");
        majorId = getIntent().getStringExtra("majorId");
        pageName = getIntent().getStringExtra("examName");
        list = (List<ManualExam>) getIntent().getSerializableExtra("selectList");

        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        adapter = new ManualExamListAdapter3(ExamPreviewActivity.this, 1);
        recyclerView.setAdapter(adapter);

        // After the adapter drops a question, list takes the adapter's remaining data so the next
        // id string leaves the removed question out. The removal is posted on EventBus and the
        // details are fetched again.
        adapter.setRemove(new ManualExamListAdapter3.Remove() {
            @Override
            public void sendId(String id, ManualExam manualExam) {
                list = adapter.getData();
                sendRec(id, manualExam);
                getId();
            }
        });
        // Loads details for the initial selection as soon as the view is set up.
        getId();
    }

    private void getId() {
        // Each id is followed by a comma, so ids 12 and 34 give "12,34," with a trailing comma and
        // an empty selection gives "".
        StringBuilder builder = new StringBuilder();
        for (ManualExam manualExam : list) {
            builder.append(manualExam.getId() + ",");
        }
        loadData(builder.toString());
    }

    private void loadData(String ids) {
        startAnim();
        Map<String, String> params = new HashMap<>();
        params.put("questionIds", ids);
        params.put("questionSource", questionSource);
        NetworkService.getInstance().getAPI().getYuLManualExamList(params).enqueue(new Callback<ResultVo<ManualExam>>() {
            @Override
            public void onResponse(Call<ResultVo<ManualExam>> call, Response<ResultVo<ManualExam>> response) {
                hideAnim();
                final ResultVo<ManualExam> resultVo = response.body();
                LogUtil.e("resultVo:" + resultVo);
                if (resultVo == null) {
                    ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                } else {
                    // The result code 1 marks success; any other code shows the server's msg text
                    // as a toast.
                    if (resultVo.result == 1) {
                        if (resultVo.data == null || resultVo.data.isEmpty()) {
                            ToastUtil.getInstance().showToast(getString(R.string.no_more));
                        } else {
                            // Each returned item carries its own order list, and the lists are
                            // appended one after another. Two items holding 2 and 3 questions
                            // therefore yield 5 rows in the adapter.
                            list.clear();
                            for (int i = 0; i < resultVo.data.size(); i++) {
                                list.addAll(resultVo.data.get(i).getOrderList());
                            }
                            adapter.clearData();
                            adapter.addData(list);
                            adapter.notifyDataSetChanged();
                            // Scrolls back to the top, because the row count can change after a
                            // reload.
                            recyclerView.scrollToPosition(0);
                        }

                    } else {
                        ToastUtil.getInstance().showToast(resultVo.msg);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultVo<ManualExam>> call, Throwable t) {
                // A failed request only stops the spinner, so the list and adapter keep their
                // previous contents.
                t.printStackTrace();
                hideAnim();
            }
        });

    }

    /**
     * Posts the removed id and question on the default EventBus for any subscribers.
     */
    private void sendRec(String id, ManualExam manualExam) {
        EventBusEntity entity = new EventBusEntity(id, manualExam);
        EventBus.getDefault().post(entity);
    }

    @OnClick({R.id.btn_ok})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_ok:
                LogUtil.e("------------:" + adapter.getData());
                // Checks the adapter's data rather than list, because that is what the user
                // currently sees.
                if (adapter.getData() == null || adapter.getData().isEmpty()) {
                    ToastUtil.getInstance().showToast("请先选择试题");
                } else {
                    if (flag) {
                        flag = false;
                        StringBuilder builder = new StringBuilder();
                        // Uses the same trailing-comma id format as getId.
                        for (ManualExam manualExam : adapter.getData()) {
                            builder.append(manualExam.getId()).append(",");
                        }
                        savePager(builder.toString());
                    }
                }
                break;
        }
    }

    private void savePager(String ids) {
        startAnim();
        Map<String, String> params = new HashMap<>();
        params.put("userId", Const.getUserId());
        params.put("questionIds", ids);
        params.put("paperName", pageName);
        params.put("kgFlag", kgFlag + "");
        params.put("questionSource", questionSource);
        params.put("majorId", majorId);

        // The source parameter depends on stored preferences. If "mytype" is 1, the stored
        // "mysource" string is sent, which defaults to ""; otherwise "tkApp" is sent, including
        // when no preference was ever saved.
        SharedPreferences sharedPreferences = getSharedPreferences("mySource", MODE_PRIVATE);
        int mySource = sharedPreferences.getInt("mytype", 0);
        String appType = sharedPreferences.getString("mysource", "");
        if (mySource == 1) {
            params.put("source", appType);
        } else {
            params.put("source", "tkApp");
        }


        NetworkService.getInstance().getAPI().saveManualExam(params).enqueue(new Callback<ResultObjVo<SuccessBean>>() {
            @Override
            public void onResponse(Call<ResultObjVo<SuccessBean>> call, Response<ResultObjVo<SuccessBean>> response) {
                hideAnim();
                final ResultObjVo<SuccessBean> resultVo = response.body();
                if (resultVo == null) {
                    // A missing body re-enables the button so the user can retry.
                    flag = true;
                } else {
                    if (resultVo.result == 1) {
                        ToastUtil.getInstance().showToast("组题成功");
                        // On success the screen sets its result, posts the main-exam refresh event
                        // and broadcasts the new paper id under the action "successid" with extra
                        // "id". It then finishes, and flag stays false because the activity is
                        // closing.
                        setResult(RESULT_OK);
                        sendRXBus(EventBusUtils.REFRESH_MAIN_EXAM);
                        SuccessBean data = resultVo.data;
                        //发送广播
                        Intent intent = new Intent();
                        intent.putExtra("id", data.paperId);
                        intent.setAction("successid");
                        sendBroadcast(intent);
                        finish();
                    } else {
                        flag = true;
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultObjVo<SuccessBean>> call, Throwable t) {
                hideAnim();
                flag = true;
            }
        });
    }
	public NBSTraceUnit _nbs_trace;
	/**
	 * Each lifecycle override calls through to super, bracketed by the tracing agent's begin and
	 * end calls.
	 */
	public void onCreate(Bundle bundle) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(bundle);
		NBSAppInstrumentation.activityCreateEndIns();
	}
	/**
	 * Delegates unchanged, so key handling is the base class's.
	 */
	public boolean onKeyDown(int i, KeyEvent keyevent) {
        return super.onKeyDown(i, keyevent);
    }
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
		super.onStop();
	}

}
