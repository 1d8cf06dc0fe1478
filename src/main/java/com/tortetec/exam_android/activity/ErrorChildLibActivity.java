/*
 * Shows a paged list of the user's wrongly answered questions for the question type passed in the
 * intent. The user can swipe an entry away to delete it, tap it to open its detail screen, or
 * filter and sort the list through a drop-down popup. initViewsAndEvents reads typeId and name
 * from the intent, loads question-type names into data for the popup, and triggers the first
 * refreshUI. refreshUI posts the filter fields (typeName, sortType) and paging fields (pageNo,
 * pageSize) to the list endpoint and merges the rows into listData. The pull-refresh, load-more,
 * popup-confirm and delete paths each set pageNo and the filters before calling refreshUI, which
 * reads them when building the request and again in its callbacks.
 */
package com.tortetec.exam_android.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.SlidingErrorAdapter;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.entity.QuestionTypeBean;
import com.tortetec.exam_android.entity.QuestionWrong;
import com.tortetec.exam_android.entity.QuestionWrongListEntity;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.tortetec.exam_android.utils.ToastUtil;
import com.tortetec.exam_android.view.NoScrollListView;
import com.tortetec.exam_android.view.SwipeRefreshView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Serves as the click listener for the back button and the popup's confirm and cancel buttons, and
 * as the PtrHandler for a pull-down frame.
 */
public class ErrorChildLibActivity extends BaseActivity implements View.OnClickListener, PtrHandler {

    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.error_search)
    ImageView error_search;
    /**
     * The two sort labels listed in the popup's second list; the item listener maps a label to a
     * sort code by comparing against the first label's text, so the texts must stay identical.
     */
    LinkedList<String> data_list;
    XRecyclerView recyclerView;
    TextView spinner, spinner2;
    /**
     * Question-type names filled by getQuestionType. This same instance is handed to typeAdapter,
     * so names appended later appear in the popup after notifyDataSetChanged; replacing the
     * instance would detach the adapter.
     */
    LinkedList<String> data;
    /**
     * Rows of every page loaded so far. The adapter receives this same list through setmDatas, and
     * adapter position p maps to index p - 1 here.
     */
    List<QuestionWrong> listData;
    PopupWindow mPopWindow;
    ArrayAdapter typeAdapter;
    /**
     * Type name chosen in the popup, sent as the "type" parameter; both refresh paths reset it to
     * an empty string.
     */
    String typeName = "";
    /**
     * Sort code: "1" for the time label, "2" for any other label, and an empty string when nothing
     * is chosen or after a refresh.
     */
    String sortType = "";
    SlidingErrorAdapter slidingErrorAdapter;
    private String typeId;
    private String name;
    private Dao dao;
    /**
     * Taken from the last successful response that carried a non-null data list; onLoadMore reads
     * it to decide whether to request another page.
     */
    private boolean hasNextPage;
    private View search_bg_view;
    SwipeRefreshView srl;
    /**
     * Rows requested per page; a load-more appends up to this many rows.
     */
    private int pageSize = 150;
    private int pageNo = 1;
    /**
     * Incremented on each XRecyclerView pull refresh.
     */
    private int refreshTime = 0;
    private int times = 0;
    /**
     * Total reported by the last successful list response, forwarded to the detail screen.
     */
    private int count = 0;

    @Override
    public int getLayoutId() {
        return R.layout.error_layout_child_activity;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Routes touch events through the base class's superDispatchTouchEvent rather than
        // super.dispatchTouchEvent.
        return super.superDispatchTouchEvent(ev);
    }

    @Override
    public void initViewsAndEvents() {
        // Ensures listData is a non-null, empty list before any callback or adapter call reads it.
        if (ErrorChildLibActivity.this.listData != null) {
            ErrorChildLibActivity.this.listData.clear();
        } else {
            ErrorChildLibActivity.this.listData = new ArrayList<>();
        }
        Intent intent = getIntent();
        // typeId is sent with every list request; name is only forwarded to the detail screen.
        typeId = intent.getStringExtra("typeId");
        name = intent.getStringExtra("name");
        findViewById(R.id.back).setOnClickListener(this);
        recyclerView = (XRecyclerView) this.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        dao = new SubjectService();
        // Runs before the popup and typeAdapter exist, so the names land in data and appear when
        // the popup is first built; the adapter is notified only if it already exists by then.
        getQuestionType();
        // These labels must match the literal compared in the second list's item listener.
        data_list = new LinkedList<>(Arrays.asList("按时间排序",
                "按答错次数排序"));
        slidingErrorAdapter = new SlidingErrorAdapter(mContext);
        recyclerView.setAdapter(slidingErrorAdapter);

        slidingErrorAdapter.setOnDelListener(new SlidingErrorAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                // Deletes the swiped row on the server by its wrongId.
                Map<String, String> param = new HashMap<>();
                // positions are offset by one for the list header
                param.put("wrongId", listData.get(pos - 1).id);
                Http.post("questionWrong/delete", param, new org.xutils.common.Callback.CommonCallback<ResultVo>() {
                    @Override
                    public void onSuccess(ResultVo result) {
                        // On success the list reloads from page 1 because removing a row shifts
                        // every later row. REFRESH_ERROR_WORK is then posted on the bus so other
                        // subscribers can reload. Any other result code only shows the server
                        // message and leaves the list unchanged.
                        if (result.result == 1) {
                            pageNo = 1;
                            refreshUI();
                            showToast(result.msg);
                            sendRXBus(EventBusUtils.REFRESH_ERROR_WORK);
                        } else {
                            showToast(result.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        ex.printStackTrace();
                        showToast(ErrorChildLibActivity.this.mContext.getResources().getString(R.string.net_error));
                    }

                    @Override
                    public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

                    }

                    @Override
                    public void onFinished() {

                    }
                });
            }

            @Override
            public void onItem(int pos) {
                // Opens the detail screen with the row's id and question number, the total count,
                // and the current typeId, name, sortType and typeName.
                if (listData != null && listData.get(pos - 1) != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("wrongId", listData.get(pos - 1).id);
                    bundle.putInt("count", count);
                    bundle.putInt("questionNum", listData.get(pos - 1).questionNum);
                    // Reads typeId from the intent again; it is the same value stored in the
                    // typeId field.
                    bundle.putString("typeId", getIntent().getStringExtra("typeId"));
                    bundle.putString("name", name);
                    bundle.putString("sortType", sortType);
                    bundle.putString("typeName", typeName);
                    skipActivity(ErrorSubjectDetailActivity.class, bundle);
                }

            }
        });
        // Initial load with pageNo 1 and empty filters.
        refreshUI();
        // Toggles the filter popup: a tap closes it if it is showing and otherwise builds or shows
        // it.
        error_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (mPopWindow != null && mPopWindow.isShowing()) {
                    mPopWindow.dismiss();
                } else {
                    showPopupWindow();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        search_bg_view = findViewById(R.id.search_bg_view);
        // showPopupWindow makes this backdrop visible; tapping it dismisses the popup, and the
        // dismiss listener hides it again.
        search_bg_view.setOnClickListener(v -> {
            if (mPopWindow != null && mPopWindow.isShowing()) {
                mPopWindow.dismiss();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);

        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull refresh returns to page 1, clears both filters and resets the popup labels
                // to the "please select" text. The spinner views stay null until the popup is
                // first built, hence the null checks.
                refreshTime++;
                times = 0;
                pageNo = 1;
                typeName = "";
                sortType = "";
                if (spinner != null) {
                    spinner.setText("请选择");
                }

                if (spinner2 != null) {
                    spinner2.setText("请选择");
                }
                refreshUI();

            }

            @Override
            public void onLoadMore() {

                // Example: after page 1 reports hasNextPage true, pageNo becomes 2 and page 2 is
                // appended. If that request fails, onError moves pageNo back to 1. Once
                // hasNextPage is false, the footer is switched to its no-more state instead.
                if (hasNextPage) {
                    pageNo++;
                    refreshUI();

                } else {

                    recyclerView.noMoreLoading();

                }
            }
        });
    }

    /**
     * Fetches question types with an empty parameter map and, on result code 1, appends each
     * type's name to data.
     */
    private void getQuestionType() {
        if (ErrorChildLibActivity.this.data != null) {
            ErrorChildLibActivity.this.data.clear();
        } else {
            ErrorChildLibActivity.this.data = new LinkedList<>();
        }
        HashMap<String, String> params = new HashMap<>();
        NetworkService.getInstance().getAPI().getQuestionType(params).enqueue(new retrofit2.Callback<QuestionTypeBean>() {
            @Override
            public void onResponse(Call<QuestionTypeBean> call, Response<QuestionTypeBean> response) {
                // A null response body shows a toast and returns, leaving data empty.
                if (response == null || response.body() == null) {
                    ToastUtil.getInstance().showToast("网络错误");
                    return;
                }
                if (response.body().result == 1) {
                    QuestionTypeBean bean = response.body();
                    if (bean != null && bean.data != null && bean.data.size() > 0) {
                        for (QuestionTypeBean.QuestionType type : bean.data) {
                            ErrorChildLibActivity.this.data.add(type.name);
                        }
                        if (typeAdapter != null) {
                            typeAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<QuestionTypeBean> call, Throwable t) {
                hideAnim();
                ToastUtil.getInstance().showToast(getResources().getString(R.string.net_error));
            }
        });
    }

    /**
     * Posts the current userId, typeId, filters and paging fields to the list endpoint. pageNo
     * decides whether the reply replaces or extends listData and which indicator is stopped.
     * Example: with pageNo 3, a successful reply appends page 3 after the rows of pages 1 and 2
     * and calls loadMoreComplete.
     */
    private void refreshUI() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("typeId", typeId);
        params.put("sortType", sortType);
        params.put("type", typeName);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        // Paired with the hideAnim calls in onSuccess and onError.
        startAnim();
        Http.post("questionWrong/list", params, new org.xutils.common.Callback.CommonCallback<QuestionWrongListEntity>() {
            @Override
            public void onSuccess(QuestionWrongListEntity result) {
                hideAnim();
                // Page 1 came from a refresh, so the header is stopped; any later page came from
                // load-more, so the footer is stopped.
                if (pageNo == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }

                // Only result code 1 changes count, hasNextPage or the list; any other code leaves
                // them as they were.
                if (result.result == 1) {
                    count = result.count;
                    if (result != null && result.data != null && !result.data.isEmpty()) {
                        hasNextPage = result.isHasNextPage();
                        List<QuestionWrong> data = result.data;
                        // Page 1 replaces the list: it is cleared first and the new rows are added
                        // after.
                        if (pageNo == 1) {
                            ErrorChildLibActivity.this.listData.clear();
                            slidingErrorAdapter.notifyDataSetChanged();
                        }
                        ErrorChildLibActivity.this.listData.addAll(data);

                    } else if (result != null && result.data != null && result.data.isEmpty()) {
                        hasNextPage = result.isHasNextPage();
                        if (pageNo == 1) {
                            ErrorChildLibActivity.this.listData.clear();
                            slidingErrorAdapter.notifyDataSetChanged();
                        }
                    }
                    // Hands the same listData instance to the adapter after every successful
                    // reply, then redraws it.
                    slidingErrorAdapter.setmDatas(ErrorChildLibActivity.this.listData);
                    slidingErrorAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                hideAnim();
                // On failure, a failed page-1 request keeps pageNo at 1.
                if (pageNo == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    // The next load-more asks for the failed page again.
                    pageNo--;
                }
                ex.printStackTrace();
                showToast(mContext.getResources().getString(R.string.net_error));
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            // Stops whichever indicator matches pageNo again, so the indicator is also stopped
            // when onSuccess and onError do not run.
            @Override
            public void onFinished() {
                if (pageNo == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * Back goes through onBackPressed, so an open popup is closed first. Confirm reloads from page
     * 1 with the typeName and sortType chosen in the popup. Cancel only closes the popup, so
     * choices made before it stay set and are sent with the next request.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.back:
                ErrorChildLibActivity.this.onBackPressed();
                break;
            case R.id.test_confirm:
                mPopWindow.dismiss();
                pageNo = 1;
                refreshUI();
                break;
            case R.id.test_cancle:
                mPopWindow.dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Builds the popup once on first use and reuses it afterwards; the backdrop is made visible on
     * every call.
     */
    private void showPopupWindow() {
        search_bg_view.setVisibility(View.VISIBLE);
        if (mPopWindow == null) {
            View popview = LayoutInflater.from(this).inflate(R.layout.simple_error_subject_popup, null);
            mPopWindow = new PopupWindow(popview);
            mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            mPopWindow.setAnimationStyle(R.style.AnimTop);
            // A fully transparent background drawable. Outside touches are not dismissable here,
            // so closing relies on the backdrop, the buttons or back.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            mPopWindow.setBackgroundDrawable(dw);
            mPopWindow.setOutsideTouchable(false);
            TextView test_cancle = (TextView) popview.findViewById(R.id.test_cancle);
            TextView test_confirm = (TextView) popview.findViewById(R.id.test_confirm);
            test_confirm.setOnClickListener(this);
            test_cancle.setOnClickListener(this);
            spinner = (TextView) popview.findViewById(R.id.spinner);
            spinner2 = (TextView) popview.findViewById(R.id.spinner2);
            final ListView answerLv = (ListView) popview.findViewById(R.id.answer_lv);
            final NoScrollListView answerLv2 = (NoScrollListView) popview.findViewById(R.id.answer_lv2);
            // The adapter wraps the data list itself, so names appended by getQuestionType show up
            // after notifyDataSetChanged.
            typeAdapter = new ArrayAdapter(
                    mContext,
                    R.layout.errorchildlib_spinner_list_item, R.id.spinner_list_item_text, data);
            answerLv.setAdapter(typeAdapter);
            answerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    // Stores the item's display text itself as typeName, which is sent as the
                    // "type" parameter.
                    String answer = parent.getItemAtPosition(position).toString();
                    typeName = answer;
                    answerLv.setVisibility(View.GONE);
                    spinner.setText(answer);
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            spinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (answerLv.getVisibility() == View.GONE) {
                        answerLv.setVisibility(View.VISIBLE);
                    } else {
                        answerLv.setVisibility(View.GONE);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            answerLv2.setAdapter(new ArrayAdapter(
                    mContext,
                    R.layout.errorchildlib_spinner_list_item, R.id.spinner_list_item_text, data_list));
            answerLv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);
                    String sortTypes = parent.getItemAtPosition(position).toString();
                    // Maps the chosen label to a sort code; only an exact match with the time
                    // label gives "1", and everything else gives "2".
                    if ("按时间排序".equals(sortTypes)) {
                        sortType = "1";
                    } else {
                        sortType = "2";
                    }
                    answerLv2.setVisibility(View.GONE);
                    spinner2.setText(sortTypes);
                    NBSActionInstrumentation.onItemClickExit();
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            });
            spinner2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (answerLv2.getVisibility() == View.GONE) {
                        answerLv2.setVisibility(View.VISIBLE);
                    } else {
                        answerLv2.setVisibility(View.GONE);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Hides the backdrop and collapses both lists, so the next time the popup opens both
            // lists start collapsed.
            mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    search_bg_view.setVisibility(View.GONE);
                    answerLv.setVisibility(View.GONE);
                    answerLv2.setVisibility(View.GONE);
                }
            });
        }
        // Drops the popup below the search icon, offset 13 dp converted to pixels for the device
        // density.
        mPopWindow.showAsDropDown(error_search, 0, AppUtils.dip2px(ErrorChildLibActivity.this, 13));
    }

    /**
     * Allows the pull-down only when the recycler view cannot scroll further up.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Reloads from page 1 with both filters cleared.
        pageNo = 1;
        typeName = "";
        sortType = "";
        refreshUI();

    }

    /**
     * The first back press only closes an open popup; a second one leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing start and end calls bracket super.onCreate so the traced span covers it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Restart, resume and start follow the same pattern of tracing calls around the super
        // call.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop to the application state monitor before the base class handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
