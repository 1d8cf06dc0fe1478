/*
 * Shows the students a homework task was published to, loaded 20 at a time with pull-to-refresh
 * and load-more, and optionally filtered by a search keyword. launch passes the task id as an
 * Intent extra, and initData reads it, wires the views and starts the first load through
 * autoRefresh. The refresh listener and the search both lead to requestStudentList. pageNo is the
 * shared state here: the refresh listener sets it back to 1, each successful response advances it,
 * and requestCompleted reads it to decide which spinner to stop. The lifecycle overrides wrap each
 * super call with NBS instrumentation calls.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.entity.TaskStudent;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.adapter.WorkPublishTargetAdapter;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.vo.ResultVo2;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class WorkPublishTargetActivity extends BaseActivity {
    /**
     * Extra key shared by launch, which writes the task id, and handleIntent, which reads it back.
     */
    private static String HOMEWORK_ID = "param_homework_id";

    public static void launch(Context context,
                              String homeworkId) {
        Intent intent = new Intent(context, WorkPublishTargetActivity.class);
        intent.putExtra(HOMEWORK_ID, homeworkId);
        context.startActivity(intent);
    }

    private ImageButton ibBack;
    private EditText etKeyword;
    private ImageButton ibSearch;
    private TextView tvOverview;
    private TextView tvEmpty;
    private RecyclerView recyclerViewStudents;
    private SmartRefreshLayout refreshLayout;

    private String homeworkId;
    private WorkPublishTargetAdapter adapter = new WorkPublishTargetAdapter();
    /**
     * An empty keyword means the list is unfiltered. The keyword is only captured in actionSearch,
     * so typing without submitting a search does not change what later pages load.
     */
    private String keyword = "";
    /**
     * The 1-based page the next request asks for. It is set to 1 on refresh and incremented only
     * after a page arrives successfully.
     */
    private int pageNo = 1;
    private final int pageSize = 20;



    @Override
    protected Integer getLayout() {
        return R.layout.activity_work_publish_target;
    }

    @Override
    protected void initData() {
        handleIntent();

        etKeyword = this.<EditText>findViewById(R.id.etKeyword);
        // Any editor action, not only a search key, runs the search, and returning true consumes
        // the event.
        etKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                actionSearch();
                return true;
            }
        });

        ibSearch = this.<ImageButton>findViewById(R.id.ibSearch);
        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                actionSearch();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        ibBack = this.<ImageButton>findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvOverview = this.<TextView>findViewById(R.id.tvOverview);
        tvEmpty = this.<TextView>findViewById(R.id.tvEmpty);

        refreshLayout = this.<SmartRefreshLayout>findViewById(R.id.refreshLayout);

        recyclerViewStudents = this.<RecyclerView>findViewById(R.id.recyclerViewStudents);
        recyclerViewStudents.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewStudents.setAdapter(adapter);
        recyclerViewStudents.setItemAnimator(new DefaultItemAnimator());

        // A refresh always restarts from the first page, so the page-1 branch of the response
        // replaces the list instead of appending to it.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                requestStudentList();
            }
        });
        // Load-more leaves pageNo alone because it already points one past the last page that
        // loaded.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                requestStudentList();
            }
        });
        // The first load runs through the refresh listener, so pageNo is 1 and the empty-state
        // view gets evaluated.
        refreshLayout.autoRefresh();
    }

    private void handleIntent() {
        Intent intent = getIntent();
        homeworkId = intent.getStringExtra(HOMEWORK_ID);
    }

    /**
     * Captures the keyword, hides the keyboard, then reloads from page 1 through the refresh
     * listener.
     */
    private void actionSearch() {
        keyword = etKeyword.getText().toString();
        hideIM();
        refreshLayout.autoRefresh();
    }

    private void requestStudentList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("examTaskId", homeworkId);
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        // A null or empty keyword leaves out the "params" entry, so the server receives no filter.
        if (keyword != null && !keyword.isEmpty()) {
            map.put("params", keyword);
        }

        NetworkService.getInstance().getAPI().getTaskStudentList(map).enqueue(new retrofit2.Callback<ResultVo2<TaskStudent>>() {
            @Override
            public void onResponse(Call<ResultVo2<TaskStudent>> call, Response<ResultVo2<TaskStudent>> response) {
                // This must run before pageNo++ so it still sees the page that was just requested:
                // page 1 stops the refresh spinner, and any later page stops the load-more
                // spinner. It also runs before the result check, so the spinner stops on server
                // errors too.
                requestCompleted();

                ResultVo2<TaskStudent> resultVo = response.body();
                if (resultVo != null && resultVo.result == 1) {
                    // Page 1 replaces the adapter contents and decides whether the empty message
                    // shows. Later pages only append.
                    if (pageNo == 1) {
                        adapter.reset(resultVo.data.studentList);

                        if (adapter.getItemCount() == 0) {
                            tvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            tvEmpty.setVisibility(View.GONE);
                        }
                    } else {
                        adapter.append(resultVo.data.studentList);
                    }

                    // Load-more stays enabled while fewer rows are shown than the server total.
                    // With a total of 45, the counts after each page are 20, 40 and 45, so
                    // load-more switches off after the third page.
                    refreshLayout.setEnableLoadMore(adapter.getItemCount() < resultVo.data.total);
                    // The page only advances on success, so a failed load-more asks for the same
                    // page again.
                    pageNo++;
                    refreshOverview(resultVo.data);
                    return;
                }

                // The message falls back to request_was_aborted when there is no body, or when the
                // server message is null or empty.
                String errMsg = getString(R.string.request_was_aborted);
                if (resultVo != null) {
                    errMsg = resultVo.msg;
                }
                if (errMsg == null || errMsg.isEmpty()) {
                    errMsg = getString(R.string.request_was_aborted);
                }
                ToastUtil.getInstance().showToast(errMsg);
            }

            @Override
            public void onFailure(Call<ResultVo2<TaskStudent>> call, Throwable t) {
                // On a transport failure pageNo is left unchanged, so the next refresh or
                // load-more repeats the same page.
                requestCompleted();

                String errMsg = getString(R.string.request_was_aborted);
                ToastUtil.getInstance().showToast(errMsg);
            }
        });
    }

    private void requestCompleted() {
        if (pageNo == 1) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Fills the class count and the student count from the response into the summary line. A null
     * result leaves the previous text in place.
     */
    private void refreshOverview(TaskStudent taskStudent) {
        if (taskStudent == null) {
            return;
        }

        tvOverview.setText(String.format("共发布班级%d个，学生%d人",
                taskStudent.classNum, taskStudent.studentNum));
    }

    /**
     * If no view has focus there is no window token to hide the keyboard from, so the method
     * returns.
     */
    private void hideIM() {
        View view = getCurrentFocus();
        if (view == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Only passes the key event on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    public NBSTraceUnit _nbs_trace;
    /**
     * Each lifecycle override below keeps the same order: the NBS call before super, then the
     * matching end call after it where there is one.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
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
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

}
