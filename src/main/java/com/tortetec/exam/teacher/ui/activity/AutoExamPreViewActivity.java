/*
 * Previews an automatically assembled exam paper and lets the user either save it or ask for a new
 * one. Settings arrive as intent extras. loadRules sends them to the server and keeps the returned
 * paper rule both as JSON and as its question id list, then hands off to loadData, which fetches
 * those questions and flattens them into the list adapter. Regenerating repeats that chain. The OK
 * button passes the stored rule JSON to saveAutoExam, which on success reports RESULT_OK, posts a
 * refresh event and a broadcast with the new paper id, and closes the activity.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.content.Context;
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.entity.AutoExam;
import com.tortetec.exam.teacher.entity.AutoExamPreview;
import com.tortetec.exam.teacher.entity.ManualExam;
import com.tortetec.exam.teacher.entity.SmartRules;
import com.tortetec.exam.teacher.entity.SuccessBean;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.adapter.ManualExamListAdapter;
import com.tortetec.exam.teacher.utis.EventBusUtils;
import com.tortetec.exam.teacher.utis.TextUtil;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.vo.ResultObjVo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AutoExamPreViewActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.recycleview_mulu)
    RecyclerView recyclerView;
    @BindView(R.id.btn_regenerate)
    Button btnReGenerate;
    @BindView(R.id.btn_ok)
    Button btnOk;

    /**
     * Set from the "kgFlag" extra, default 0. A value of 1 sends categoryIds as a syllabus id; any
     * other value sends it as a question type id.
     */
    private int kgFlag;
    private String questionTotal;
    private String questionSource;
    private String pagerName;
    private String categoryIds;
    private String majorId;
    /**
     * JSON form of the latest paper rule. It stays null until a rule load succeeds, and a later
     * failed load keeps the previous value.
     */
    private String pageRules;
    /**
     * Question ids from the same rule; only loadData reads them.
     */
    private String questionIds;
    private LinearLayoutManager mLinearLayoutManager;
    private ManualExamListAdapter adapter;

    @Override
    protected Integer getLayout() {
        return R.layout.activity_auto_exam_preview;
    }

    @Override
    protected void initData() {
        getTopbar().setTitle("习题预览");
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back);
        // The back arrow closes the preview without saving.
        getTopbar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Missing string extras come back as null, and the HashMap request maps below accept null
        // values. The pager name is read from the "paperName" key.
        questionTotal = getIntent().getStringExtra("questionTotal");
        kgFlag = getIntent().getIntExtra("kgFlag", 0);
        questionSource = getIntent().getStringExtra("questionSource");
        pagerName = getIntent().getStringExtra("paperName");
        categoryIds = getIntent().getStringExtra("categoryIds");
        majorId = getIntent().getStringExtra("majorId");

        mLinearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // The second argument is passed to the adapter unchanged.
        adapter = new ManualExamListAdapter(this, 2);
        recyclerView.setAdapter(adapter);
        // The adapter must be attached before this call, because the chain it starts ends by
        // writing rows into it.
        loadRules();
    }

    @OnClick({R.id.btn_regenerate, R.id.btn_ok})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_regenerate:
                // Scrolls to the top before reloading; the old rows stay visible until loadData's
                // response clears them.
                recyclerView.scrollToPosition(0);
                loadRules();
                break;
            case R.id.btn_ok:
                // flag is cleared here and set back to true when the save call returns no body,
                // is rejected or fails. Only a successful save leaves it false.
                if (flag) {
                    flag = false;
                    saveAutoExam();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void loadRules() {
        // When the rule load succeeds the spinner stays on across both requests; only the failure
        // paths here hide it, and the success path leaves that to loadData.
        startAnim();
        Map<String, String> map = new HashMap<>();
        map.put("userId", Const.getUserId());
        map.put("questionTotal", questionTotal + "");
        map.put("kgFlag", kgFlag+"");
        map.put("questionSource", questionSource);
        // Only one of the two id keys is sent, and kgFlag chooses which.
        if (kgFlag == 1) {
            map.put("questionSyllabusId", TextUtil.getUnNullString(categoryIds, ""));
        } else {
            map.put("questionTypeId", TextUtil.getUnNullString(categoryIds, ""));
        }
        NetworkService.getmLongTimeInstance().getAPI()
                .getSmartRules(map)
                .enqueue(new Callback<ResultObjVo<SmartRules>>() {
                    @Override
                    public void onResponse(Call<ResultObjVo<SmartRules>> call, Response<ResultObjVo<SmartRules>> response) {
                        ResultObjVo<SmartRules> resultVo = response.body();
                        if (resultVo != null) {
                            // A body is usable only with result 1 and a non-null paper rule;
                            // otherwise the server message is shown and the chain stops.
                            if (resultVo.result == 1 && resultVo.data != null && resultVo.data.getPaperRule() != null) {
                                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                                pageRules = NBSGsonInstrumentation.toJson(gson, resultVo.data.getPaperRule());
                                // Both shared fields are overwritten only on this path, so a
                                // failed regenerate keeps the previous rule for saving.
                                questionIds = resultVo.data.getPaperRule().getQuestionIds();
                                loadData();
                            } else {
                                ToastUtil.getInstance().showToast(resultVo.msg);
                                hideAnim();
                            }
                        } else {
                            hideAnim();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultObjVo<SmartRules>> call, Throwable t) {
                        hideAnim();
                    }
                });
    }

    /**
     * Fetches the questions for questionIds and replaces the adapter contents.
     */
    private void loadData() {
        Map<String, String> map = new HashMap<>();
        map.put("questionIds", questionIds);
        map.put("questionSource", questionSource);
        NetworkService.getmLongTimeInstance().getAPI()
                .getAutoExamList(map)
                .enqueue(new Callback<AutoExamPreview<AutoExam>>() {
                    @Override
                    public void onResponse(Call<AutoExamPreview<AutoExam>> call,
                                           Response<AutoExamPreview<AutoExam>> response) {
                        hideAnim();
                        // The list is cleared on every response, including a null body or a
                        // rejected result, so a failed reload leaves it empty.
                        adapter.clearData();
                        AutoExamPreview<AutoExam> resultVo = response.body();
                        if (resultVo != null) {
                            List<ManualExam> list = new ArrayList<>();
                            if (resultVo.result == 1) {
                                if (resultVo.data != null) {
                                    if (!resultVo.data.isEmpty()) {
                                        // Flattens each entry's order list in sequence. For
                                        // example, entries holding 3 and 2 questions give 5 rows,
                                        // and entries with a null or empty list add nothing.
                                        for (AutoExam entity : resultVo.data) {
                                            List<ManualExam> entityList = entity.getOrderList();
                                            if (entityList != null && !entityList.isEmpty()) {
                                                list.addAll(entityList);
                                            }
                                        }
                                        // New rows are added only when the data list is non-empty.
                                        adapter.addData(list);
                                    }

                                }
                            } else {
                                ToastUtil.getInstance().showToast(resultVo.msg);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<AutoExamPreview<AutoExam>> call, Throwable t) {
                        hideAnim();
                    }
                });
    }

    /**
     * Guards saveAutoExam against overlapping submissions; onClick shows when it is cleared and
     * when it is reset.
     */
    private boolean flag = true;//防抖

    /**
     * 保存智能组卷
     */
    private void saveAutoExam() {
        startAnim();
        Map<String, String> map = new HashMap<>();
        map.put("userId", Const.getUserId());
        // questionTotal is sent as it is here, while loadRules appends "" to it.
        map.put("questionTotal", questionTotal);
        map.put("kgFlag", kgFlag+"");
        map.put("paperName", pagerName);
        map.put("paperRule", TextUtil.getUnNullString(pageRules, ""));
        map.put("questionSource", questionSource);
        map.put("majorId", majorId);

        // The "source" value comes from the "mySource" preferences. When "mytype" is 1 the stored
        // "mysource" string is sent; otherwise the fixed value "tkApp" is sent.
        SharedPreferences sp = getSharedPreferences("mySource", Context.MODE_PRIVATE);
        int mytype = sp.getInt("mytype", 0);
        String mysource = sp.getString("mysource", "");

        if (mytype == 1) { //自己传source
            map.put("source", mysource);
        } else { //默认传tkApp
            map.put("source", "tkApp");
        }
        // This request uses getInstance, not the instance used by the two loading calls.
        NetworkService.getInstance().getAPI()
                .saveAutoExam(map)
                .enqueue(new Callback<ResultObjVo<SuccessBean>>() {
                    @Override
                    public void onResponse(Call<ResultObjVo<SuccessBean>> call, Response<ResultObjVo<SuccessBean>> response) {
                        hideAnim();
                        ResultObjVo<SuccessBean> resultVo = response.body();
                        if (resultVo != null) {
                            // The server message is shown for every non-null body, and on success
                            // a second fixed message follows.
                            ToastUtil.getInstance().showToast(resultVo.msg);
                            if (resultVo.result == 1) {
                                ToastUtil.getInstance().showToast("组题成功");
                                // The caller gets RESULT_OK, sendRXBus receives REFRESH_MAIN_EXAM,
                                // and a broadcast with action "successid" carries the new paperId
                                // under "id" before the activity closes.
                                setResult(RESULT_OK);
                                sendRXBus(EventBusUtils.REFRESH_MAIN_EXAM);
                                SuccessBean data = resultVo.data;
                                Intent intent = new Intent();
                                intent.putExtra("id", data.paperId);
                                intent.setAction("successid");
                                sendBroadcast(intent);//发送广播
                                finish();
                            } else {
                                flag = true;
                            }
                        } else {
                            // With a null body the button is re-enabled without any message.
                            flag = true;
                        }
                    }

                    @Override
                    public void onFailure(Call<ResultObjVo<SuccessBean>> call, Throwable t) {
                        t.printStackTrace();
                        ToastUtil.getInstance().showToast("网络错误");
                        hideAnim();
                        // A network failure also re-enables saving, after the spinner is hidden.
                        flag = true;
                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the base class setup falls inside the trace, and
        // the end marker follows it.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Delegates unchanged, so key handling stays with the base class.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // The lifecycle overrides below wrap each super call with begin and end instrumentation
        // markers; onStop only reports the stop before calling super.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
