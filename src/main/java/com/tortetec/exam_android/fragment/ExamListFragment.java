/*
 * Shows the signed-in user's exams as a paged list with pull-to-refresh, a name search and a
 * slide-in two-level major/subject filter, and opens an exam when a row is tapped. Every list load
 * goes through getExamListData, which reads the shared fields pageNo, examName and
 * selectedFilterBean, so each trigger (first show, search, clearing the box, refresh, load more,
 * confirming a filter, returning from an exam) sets those fields first and then calls it. Tapping
 * an open exam launches ExamNoticeActivity at once when the paper is already stored locally.
 * Otherwise it goes through the permission dispatcher to downLoadExamPage, which downloads a zip,
 * unpacks it and then launches the same activity. The isClickedExam flag blocks further taps until
 * whichever path was taken ends.
 */
package com.tortetec.exam_android.fragment;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.ExamNoticeActivity;
import com.tortetec.exam_android.adapter.ExamListAdapter;
import com.tortetec.exam_android.adapter.SubjectFilterAdapter;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.bean.SubjectFilterBean;
import com.tortetec.exam_android.bean.SubjectFilterBeanWrapper;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.common.KeyBackInterceptor;
import com.tortetec.exam_android.entity.ExamListEntity;
import com.tortetec.exam_android.listener.ExamInsertListener;
import com.tortetec.exam_android.module.analysis.examination.ExaminationAnalysisActivity;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.result.SubjectFilterResultForExam;
import com.tortetec.exam_android.utils.FileUtil;
import com.tortetec.exam_android.utils.ToastUtil;
import com.tortetec.exam_android.utils.Utils;
import com.tortetec.exam_android.utils.ZipUtils;
import com.tortetec.exam_android.view.DownLoadDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.networkbench.agent.impl.NBSAppAgent;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the back-key hook so that a back press closes an open filter panel before anything
 * else handles it.
 */
public class ExamListFragment extends Fragment implements KeyBackInterceptor {
    public NBSTraceUnit _nbs_trace;

    /**
     * 当前页码
     */
    int pageNo = 1;

    ImageView imageViewSearch;

    EditText editText;

    /**
     * Paged list with pull-to-refresh and load-more callbacks; its load state is reset before each
     * reload of the first page.
     */
    XRecyclerView recyclerView;

    ExamListAdapter examListAdapter;

    /**
     * Search term sent with every list request; it is set to an empty string on first load, when
     * the box is cleared and on return from an exam.
     */
    String examName;

    private ProgressBar progressBar;

    /**
     * Progress dialog for the current paper download; any earlier one still showing is dismissed
     * before this reference is replaced.
     */
    DownLoadDialog dialog;

    /**
     * Fetched in onCreateView before initViewsAndEvents runs, because the search icon and IME
     * search handlers use it.
     */
    InputMethodManager imm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The tracing begin and end calls bracket inflation and view setup so both are timed
        // together.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.tortetec.exam_android.fragment.ExamListFragment", container);
        View view = inflater.inflate(R.layout.fragment_exam_list_layout, container, false);
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Binds all views and listeners, then requests the first page, so the list starts loading
        // as soon as the view is created.
        initViewsAndEvents(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.tortetec.exam_android.fragment.ExamListFragment");
        return view;
    }

    private TextView tvFilter;
    private View layoutFilter;
    private View layoutFilterCover;
    private RecyclerView recyclerViewMajor;
    private RecyclerView recyclerViewSubject;
    private Button btnReset;
    private Button btnConfirm;

    /**
     * Majors returned by the server, each holding its subjects in children; null until the first
     * fetch, and replaced by an empty list when the reply has no data.
     */
    private List<SubjectFilterBean> subjectFilterBeans;
    private SubjectFilterAdapter<SubjectFilterBean> filterAdapterMajor;
    private SubjectFilterAdapter<SubjectFilterBean> filterAdapterSubject;

    /**
     * Last confirmed major; it is stored only when Confirm is pressed and handed back to the major
     * adapter when the panel is reopened.
     */
    private SubjectFilterAdapter.FilterCondition<SubjectFilterBean> selectedMajorCondition;
    /**
     * Last confirmed subject; passed to the subject adapter each time a major is selected.
     */
    private SubjectFilterAdapter.FilterCondition<SubjectFilterBean> selectedSubjectCondition;

    /**
     * Filter currently applied to the list; getExamListData turns it into the subjects parameter,
     * and null means an empty subjects string.
     */
    private SubjectFilterBean selectedFilterBean;

    /**
     * Wires the filter panel, search box, list and row taps, then loads page 1 with no search term
     * and no refresh indicator to close.
     */
    private void initViewsAndEvents(View v) {
        progressBar = v.findViewById(R.id.progressBar);
        tvFilter = v.findViewById(R.id.tvFilter);
        layoutFilter = v.findViewById(R.id.layoutFilter);
        // Giving the panel a click listener makes it clickable, so taps on the panel itself are
        // consumed there and do not count as taps on the cover.
        layoutFilter.setOnClickListener(view -> SensorsDataAutoTrackHelper.trackViewOnClick(view));
        layoutFilterCover = v.findViewById(R.id.layoutFilterCover);
        // Tapping the dimmed cover closes the panel without applying anything; the applied filter
        // only changes on Confirm.
        layoutFilterCover.setOnClickListener(view -> {
            hideFilter();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        recyclerViewMajor = v.findViewById(R.id.recyclerViewMajor);
        recyclerViewSubject = v.findViewById(R.id.recyclerViewSubject);
        recyclerViewMajor.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerViewSubject.setLayoutManager(new LinearLayoutManager(requireContext()));
        filterAdapterMajor = new SubjectFilterAdapter<>();
        filterAdapterSubject = new SubjectFilterAdapter<>();
        // Selecting a major rebuilds the subject column: a synthetic "不限" row first, then that
        // major's children, e.g. children A and B give [不限, A, B].
        filterAdapterMajor.setOnConditionSelectedListener(filterCondition -> {
            SubjectFilterBean selectedMajorBean = filterCondition.data();
            List<SubjectFilterAdapter.FilterCondition<SubjectFilterBean>> conditions = new ArrayList<>();

            // Id "0" marks the "不限" row; Confirm treats a subject with this id as no subject
            // choice and falls back to the major.
            SubjectFilterBean SubjectFilterBeanAll = new SubjectFilterBean("0", "0", "不限", new ArrayList<>());
            conditions.add(new SubjectFilterBeanWrapper(SubjectFilterBeanAll, true));

            List<SubjectFilterBean> subjects = selectedMajorBean.children;
            // A major with null children shows only the "不限" row.
            if(subjects != null) {
                for (SubjectFilterBean subject : subjects) {
                    conditions.add(new SubjectFilterBeanWrapper(subject));
                }
            }
            filterAdapterSubject.update(conditions, selectedSubjectCondition);
        });
        recyclerViewMajor.setAdapter(filterAdapterMajor);
        recyclerViewSubject.setAdapter(filterAdapterSubject);
        btnReset = v.findViewById(R.id.btnReset);
        btnConfirm = v.findViewById(R.id.btnConfirm);
        // Opens the panel, fetching majors first only if the major adapter is still empty.
        tvFilter.setOnClickListener(view -> {
            requestSubjects();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Clears the applied filter and the major selection, but does not reload the list; the
        // list changes on the next Confirm.
        btnReset.setOnClickListener(view -> {
            resetFilters();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Closes the panel, saves both selections and picks the condition to apply. A real subject
        // wins over its major; otherwise the major is used, which may be the "不限" row.
        btnConfirm.setOnClickListener(view -> {
            hideFilter();
            selectedMajorCondition = filterAdapterMajor.getSelectedCondition();
            selectedSubjectCondition = filterAdapterSubject.getSelectedCondition();
            SubjectFilterAdapter.FilterCondition<SubjectFilterBean> condition = null;
            // The subject row with id "0" is "不限", so in that case the selected major decides the
            // filter.
            if(selectedSubjectCondition != null && !selectedSubjectCondition.data().id.equals("0")) {
                condition = selectedSubjectCondition;
            } else if(selectedMajorCondition != null) {
                condition = selectedMajorCondition;
            }

            if(condition != null && condition.data() != null) {
                SubjectFilterBean conditionData = condition.data();
                // Reloads only when the chosen id differs from the applied one. Example: applied
                // subject "12", Confirm again on "12" gives no request. A null applied filter or a
                // null id always counts as a change.
                if(selectedFilterBean == null || (selectedFilterBean.id  == null) || !selectedFilterBean.id.equals(conditionData.id)) {
                    selectedFilterBean = conditionData;
                    pageNo = 1;
                    getExamListData(true);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // Local store used to check whether a paper for an examStudentId has already been saved.
        dao = new SubjectService();
        editText = (EditText) v.findViewById(R.id.exam_list_edit);
        // Only clearing the box triggers a load, and it reloads the list without a name filter;
        // typing alone never searches until the search icon or the keyboard's search action is
        // used.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().equals("")) {
                    examName = s.toString();
                    pageNo = 1;
                    // Resets the list's load-more state before page 1 is requested again.
                    recyclerView.reset();
                    getExamListData(true);
                }
            }
        });
        imageViewSearch = (ImageView) v.findViewById(R.id.exam_list_search);
        imageViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Toggles the soft keyboard away after a search when the input method is active.
                if (imm.isActive()) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // The trimmed text becomes the search term, so "  math " is sent as "math".
                examName = editText.getText().toString().trim();
                pageNo = 1;
                recyclerView.reset();
                getExamListData(true);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击搜索按钮
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (imm.isActive()) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // Same reload sequence as the search icon: reset list state, take the trimmed
                    // text, page 1, refresh mode.
                    recyclerView.reset();
                    examName = editText.getText().toString().trim();
                    pageNo = 1;
                    getExamListData(true);
                }
                // Returns false, so the action is not marked as handled and the editor's default
                // handling still runs.
                return false;
            }
        });
        recyclerView = (XRecyclerView) v.findViewById(R.id.exam_list_recycleview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        examListAdapter = new ExamListAdapter(R.layout.list_item_exam_list_layout, new ArrayList());
        recyclerView.setAdapter(examListAdapter);
        recyclerView.setLoadingMoreProgressStyle(2);
        // Refresh restarts at page 1 and passes true so refreshComplete is called. Load-more
        // increments pageNo before the request, and getExamListData moves it back one if that page
        // fails.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                recyclerView.reset();
                pageNo =1;
                getExamListData(true);
            }
            @Override
            public void onLoadMore() {
                pageNo++;
                getExamListData(false);
            }
        });

        examListAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Drops a tap while an earlier one is still being handled, or when it comes less
                // than 600 ms after the last accepted tap; every later path clears isClickedExam
                // when it finishes.
                long currentTimeMillis = System.currentTimeMillis();
                if(isClickedExam || (currentTimeMillis - lastClickTimestamp < 600L)) {
                    return;
                }
                lastClickTimestamp = currentTimeMillis;
                isClickedExam = true;
                // The list position is one ahead of the adapter's data, so one is subtracted
                // before the item is looked up.
                ExamListEntity.DataBean.ListBean listBean = examListAdapter.getItem(position - 1);
                // Status 1 or 2 leads to taking the exam; any other status opens the analysis
                // screen or shows why analysis is unavailable.
                if (listBean.getStatus() == 1 || listBean.getStatus() == 2) {
                    String mainId = listBean.getId();
                    // Builds "<examId>_<paperId>", e.g. id "5" and paper "9" give "5_9"; it is
                    // sent as examPaperId and names the local folder below.
                    String iDmainId = listBean.getId() + "_" + listBean.getPaperId();
                    // When the paper is already stored for this examStudentId, the download is
                    // skipped and the notice screen opens directly.
                    if (dao.findPaperById(listBean.getExamStudentId())) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), ExamNoticeActivity.class);
                        intent.putExtra("examStudentId", listBean.getExamStudentId());
                        intent.putExtra("examPaperId", iDmainId);
                        intent.putExtra("examId", listBean.getId());
                        intent.putExtra("paperId", listBean.getPaperId());
                        intent.putExtra("examSumScore", listBean.getTotalScore() + "");
                        intent.putExtra("startTimeStamp", listBean.getStartTimeStamp());
                        intent.putExtra("endTimeStamp", listBean.getEndTimeStamp());
                        intent.putExtra("openSwitchScreen", listBean.getOpenCut());
                        intent.putExtra("examName", listBean.getName());
                        intent.putExtra("questionCount", String.valueOf(listBean.getQuestionTotal()));
                        intent.putExtra("currentMajor", listBean.getQuestionTypeNames());
                        File fileDir = getContext().getFilesDir();
                        if (fileDir != null) {
                            // Local folder layout is
                            // <filesDir>/.QuestionBank/<userId>/<examId>_<paperId>, passed as
                            // imageFileUrl.
                            String savePath = fileDir.getPath() + File.separator + ".QuestionBank"
                                    + File.separator + Constants.getUserId();
                            String fileUrl = savePath + File.separator + iDmainId;
                            intent.putExtra("imageFileUrl", fileUrl);
                        }
                        // Uses the request code so onActivityResult reloads the list when the exam
                        // screen returns.
                        startActivityForResult(intent, GO_EXAM_REQUEST_CODE);
                        // This path finishes here, so taps are allowed again right away.
                        isClickedExam = false;
                    } else {
                        // Goes through the permission dispatcher with the exam id and name; the
                        // name becomes the zip's file name. The download callbacks clear
                        // isClickedExam later.
                        ExamListFragmentPermissionsDispatcher.downLoadExamPageWithCheck(ExamListFragment.this, mainId, listBean.getName(), listBean);
                    }
                } else {
                    // Rows that are not open exams go to analysis only when the row allows it;
                    // otherwise the server-given reason is shown in a toast.
                    if(listBean.isAnalysis()) {
                        ExaminationAnalysisActivity.launch(getContext(), Constants.getUserId(), listBean.getExamStudentId());
                    } else {
                        Toast.makeText(getContext(), listBean.getAnalysisDisableReason(), Toast.LENGTH_SHORT).show();
                    }
                    isClickedExam = false;
                }
            }
        });

        pageNo = 1;
        examName = "";

        // Passes false because no pull-to-refresh is in progress on first load.
        getExamListData(false);
    }

    /**
     * Any return from the exam screen reloads page 1 with the search term cleared, whatever the
     * result code; the applied subject filter is kept.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == GO_EXAM_REQUEST_CODE) {
            pageNo = 1;
            examName = "";
            getExamListData(false);
        }
    }

    /**
     * Shows the panel at once when majors are already loaded; otherwise fetches them and then
     * shows it. A reply with no body or no data still opens the panel with only the "不限" row. On a
     * network failure the panel stays closed and the error text is shown.
     */
    private void requestSubjects() {
        if(filterAdapterMajor.getItemCount() > 0) {
            showFilter();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            Map<String, String> map = new HashMap<>();
            map.put("userId", Constants.getUserId());
            NetworkService.getInstance().getAPI()
                    .getStudentExamSubjects(map)
                    .enqueue(new Callback<SubjectFilterResultForExam>() {
                        @Override
                        public void onResponse(Call<SubjectFilterResultForExam> call, Response<SubjectFilterResultForExam> response) {
                            progressBar.setVisibility(View.GONE);
                            SubjectFilterResultForExam result = response.body();
                            if(result != null && result.data != null) {
                                subjectFilterBeans = result.data;
                            } else {
                                subjectFilterBeans = new ArrayList<>();
                            }
                            showFilter();
                        }
                        @Override
                        public void onFailure(Call<SubjectFilterResultForExam> call, Throwable throwable) {
                            progressBar.setVisibility(View.GONE);
                            ToastUtil.getInstance().showToast(throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Reset button path: clears the applied filter and rebuilds the majors without a selection.
     */
    private void resetFilters() {
        resetFilters(false);
    }

    /**
     * Rebuilds the major column as "不限" plus every loaded major. With recoverSelection true, the
     * applied filter is kept and the last confirmed major is passed back to the adapter; with
     * false, the applied filter is cleared.
     */
    private void resetFilters(boolean recoverSelection) {
        // Guards the loop below when the panel is opened before any majors were fetched.
        if(subjectFilterBeans == null) {
            subjectFilterBeans = new ArrayList<>();
        }
        if(!recoverSelection) {
            selectedFilterBean = null;
        }
        List<SubjectFilterAdapter.FilterCondition<SubjectFilterBean>> conditions = new ArrayList<>();

        SubjectFilterBean SubjectFilterBeanAll = new SubjectFilterBean("0", "0", "不限", new ArrayList<>());
        conditions.add(new SubjectFilterBeanWrapper(SubjectFilterBeanAll, true));
        for(SubjectFilterBean subjectFilterBean : subjectFilterBeans) {
            conditions.add(new SubjectFilterBeanWrapper(subjectFilterBean));
        }
        if(recoverSelection) {
            filterAdapterMajor.update(conditions, selectedMajorCondition);
        } else {
            filterAdapterMajor.update(conditions);
        }
    }

    /**
     * Rebuilds the majors with the confirmed selection, then slides the panel in from one screen
     * width to the left. Example: width 1080 animates translationX from -1080 to 0.
     */
    private void showFilter() {
        resetFilters(true);
        // Reset and Confirm stay unclickable during the slide and are re-enabled only on the frame
        // that reaches 0.
        btnReset.setClickable(false);
        btnConfirm.setClickable(false);
        layoutFilterCover.setVisibility(View.VISIBLE);
        int screenWidth = Utils.getScreenWidth(requireContext());
        ValueAnimator valueAnimator = ValueAnimator.ofInt(-screenWidth, 0);
        valueAnimator.addUpdateListener(animation -> {
            int translationX = (int) animation.getAnimatedValue();
            layoutFilter.setTranslationX(translationX);
            if(translationX == 0) {
                btnReset.setClickable(true);
                btnConfirm.setClickable(true);
            }
        });
        valueAnimator.start();
    }

    /**
     * Slides the panel back out to minus one screen width. The cover is hidden and the buttons
     * re-enabled only on the final frame, so taps during the animation do nothing.
     */
    private void hideFilter() {
        btnReset.setClickable(false);
        btnConfirm.setClickable(false);
        int screenWidth = Utils.getScreenWidth(requireContext());
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, -screenWidth);
        valueAnimator.addUpdateListener(animation -> {
            int translationX = (int) animation.getAnimatedValue();
            layoutFilter.setTranslationX(translationX);
            if(translationX == -screenWidth) {
                layoutFilterCover.setVisibility(View.GONE);
                btnReset.setClickable(true);
                btnConfirm.setClickable(true);
            }
        });
        valueAnimator.start();
    }

    /**
     * Requests one page of 10 exams for the current user, search term and subjects. Page 1
     * replaces the list; later pages append. When the request fails, pageNo moves back one so the
     * next load-more asks for the same page again.
     */
    private void getExamListData(boolean isRefresh) {
        StringBuilder subjectsSb = new StringBuilder();
        if(selectedFilterBean != null) {
            // A leaf filter sends its own id; a major sends its children's ids joined by commas.
            // Examples: subject "7" gives "7", a major with children 3 and 4 gives "3,4", the "不限"
            // major gives "0", and no filter gives "".
            if(selectedFilterBean.children == null || selectedFilterBean.children.isEmpty()) {
                subjectsSb.append(selectedFilterBean.id);
            } else {
                for (SubjectFilterBean subjectFilterBean : selectedFilterBean.children) {
                    subjectsSb.append(subjectFilterBean.id).append(",");
                }
                // Removes the trailing comma left by the loop, so "3,4," becomes "3,4".
                if(subjectsSb.length() > 0) {
                    subjectsSb.deleteCharAt(subjectsSb.length() - 1);
                }
            }
        }

        String subjects = subjectsSb.toString();
        NetworkService.getInstance().
                getAPI().
                getExamListData(Constants.getUserId(), pageNo, 10, examName, subjects)
                .enqueue(new Callback<ExamListEntity>() {
                @Override
                public void onResponse(Call<ExamListEntity> call, Response<ExamListEntity> response) {
                    ExamListEntity body = response.body();
                    if (body != null) {
                        if (body.getCode() == 200) {
                            // Page 1 replaces the data and closes the refresh indicator only when
                            // the load came from a refresh; a missing data or list is treated as
                            // an empty page.
                            if (pageNo == 1) {
                                if(isRefresh) {
                                    recyclerView.refreshComplete();
                                }
                                List<ExamListEntity.DataBean.ListBean> listBeans = body.getData() == null || body.getData().getList() == null ? (new ArrayList<>()) : body.getData().getList();
                                examListAdapter.setNewData(listBeans);
                                // Stops load-more once the loaded rows reach the server's total.
                                // Example: count 23 with pages of 10 stops after page 3, when 23
                                // rows are held.
                                if (body.getData() != null && examListAdapter.getData().size() >= body.getData().getCount())
                                    recyclerView.noMoreLoading();
                            } else {
                                // Later pages close the load-more indicator and append, using the
                                // same missing-data rule and end check as page 1.
                                recyclerView.loadMoreComplete();
                                List<ExamListEntity.DataBean.ListBean> listBeans = body.getData() == null || body.getData().getList() == null ? (new ArrayList<>()) : body.getData().getList();
                                examListAdapter.addData(listBeans);
                                if (body.getData() != null && examListAdapter.getData().size() >= body.getData().getCount())
                                    recyclerView.noMoreLoading();
                            }
                        } else {
                            // For a code other than 200, the server message is shown; page 1
                            // empties the list, and a later page rolls pageNo back and keeps the
                            // rows already shown.
                            ToastUtil.getInstance().showToast(body.getMsg());
                            if (pageNo == 1) {
                                if(isRefresh)  {
                                    recyclerView.refreshComplete();
                                }
                                List<ExamListEntity.DataBean.ListBean> listBeans = new ArrayList<>();
                                examListAdapter.setNewData(listBeans);
                                if (body.getData() != null && examListAdapter.getData().size() >= body.getData().getCount())
                                    recyclerView.noMoreLoading();
                            } else {
                                pageNo--;
                                recyclerView.loadMoreComplete();
                                if (body.getData() != null && examListAdapter.getData().size() >= body.getData().getCount())
                                    recyclerView.noMoreLoading();
                            }

                        }
                    } else if (pageNo == 1) {
                        if(isRefresh) {
                            recyclerView.refreshComplete();
                        }
                    } else {
                        pageNo--;
                        recyclerView.loadMoreComplete();
                    }
                }

                @Override
                public void onFailure(Call<ExamListEntity> call, Throwable t) {
                    // Network failure: page 1 empties the list, and later pages roll pageNo back
                    // so the same page is requested again.
                    t.printStackTrace();
                    call.cancel();
                    if (pageNo == 1) {
                        if(isRefresh) {
                            recyclerView.refreshComplete();
                        }
                        List<ExamListEntity.DataBean.ListBean> listBeans = new ArrayList<>();
                        examListAdapter.setNewData(listBeans);
                    } else {
                        pageNo--;
                        recyclerView.loadMoreComplete();
                    }
                }
            });

    }

    /**
     * Downloads the paper zip for the exam into <filesDir>/.QuestionBank/<userId>/<fileName>.zip,
     * passing the exam start time as a query parameter, then unpacks it and opens the notice
     * screen. Each ending (success, error, storage problem) clears isClickedExam; a pause only
     * shows a toast.
     */
    protected void downLoadExamPage(String mainId, String fileName, ExamListEntity.DataBean.ListBean listBean) {
        File fileDir = getContext().getFilesDir();
        if (fileDir != null) {
            String savePath = fileDir.getPath() + File.separator + ".QuestionBank"
                    + File.separator + Constants.getUserId();
            String fileUrl = savePath + File.separator + fileName + ".zip";
            String url = "http://question.example/exam/a/7.1/api/answer-api/downloadPaper/" + mainId + "?startTime=" + listBean.getStartTimeStamp();
            // Proceeds only when external storage reports mounted; otherwise a toast is shown and
            // the tap is released.
            Boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (isSDCardExist) {
                File file = new File(fileUrl);
                // Removes any leftover file or folder at the target path so the download writes a
                // fresh file.
                if (file.exists() && file.isFile()) {
                    file.delete();
                } else if (file.exists() && file.isDirectory()) {
                    FileUtil.deleteDir(fileUrl);
                }
                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Lets the user dismiss the dialog by tapping outside it, which hides only the
                // dialog.
                dialog = new DownLoadDialog(getContext());
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                FileDownloader.getImpl()
                        .create(url)
                        .setPath(fileUrl)
                        .setListener(new FileDownloadListener() {
                            @Override
                            protected void pending(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {

                            }

                            @Override
                            protected void progress(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
                                // No percentage can be computed without a known total, so progress
                                // updates are skipped when totalBytes is -1.
                                if(totalBytes == -1) {
                                    return;
                                }
                                // Multiplies in long so large files do not overflow int:
                                // 30,000,000 bytes × 100 = 3,000,000,000, which is more than int
                                // can hold.
                                dialog.setProgress(((long)soFarBytes) * 100 / totalBytes);
                            }

                            @Override
                            protected void completed(BaseDownloadTask baseDownloadTask) {
                                dialog.dismiss();
                                InputStream inputStream = null;
                                File zipFile = null;
                                try {
                                    zipFile = new File(fileUrl);
                                    // A real archive is unpacked into the user's folder under
                                    // mainId and linked to examStudentId. On success the notice
                                    // screen opens with imageFileUrl set to <savePath>/<mainId>.
                                    if (ZipUtils.isArchiveFile(zipFile)) {
                                        Toast.makeText(getContext(), "下载成功", Toast.LENGTH_SHORT).show();
                                        String savePath = fileDir.getPath() + File.separator + ".QuestionBank"
                                                + File.separator + Constants.getUserId();
                                        String examStudentId = listBean.getExamStudentId();
                                        ZipUtils.unzipExamPage(new File(fileUrl), savePath, mainId, examStudentId, new ExamInsertListener() {
                                            @Override
                                            public void examInsertTransaction(boolean isSuccess) {
                                                if (isSuccess) {
                                                    Intent intent = new Intent();
                                                    intent.setClass(getContext(), ExamNoticeActivity.class);
                                                    intent.putExtra("examStudentId", examStudentId);
                                                    intent.putExtra("examPaperId", listBean.getId() + "_" + listBean.getPaperId());
                                                    intent.putExtra("examId", listBean.getId());
                                                    intent.putExtra("paperId", listBean.getPaperId());
                                                    intent.putExtra("examSumScore", listBean.getTotalScore() + "");
                                                    intent.putExtra("startTimeStamp", listBean.getStartTimeStamp());
                                                    intent.putExtra("endTimeStamp", listBean.getEndTimeStamp());
                                                    intent.putExtra("imageFileUrl", savePath + File.separator + mainId);
                                                    intent.putExtra("openSwitchScreen", listBean.getOpenCut());
                                                    intent.putExtra("examName", listBean.getName());
                                                    intent.putExtra("questionCount", String.valueOf(listBean.getQuestionTotal()));
                                                    intent.putExtra("currentMajor", listBean.getQuestionTypeNames());
                                                    startActivityForResult(intent, GO_EXAM_REQUEST_CODE);
                                                } else {
                                                    Toast.makeText(getContext(), "解析试题失败", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        // Returning here still runs the finally block, so the tap
                                        // is released even though the unpacking reports back
                                        // through its listener.
                                        return;
                                    } else {
                                        // A file that is not an archive is read whole as the
                                        // server's JSON reply; its "msg" is shown when not empty
                                        // and the file is deleted.
                                        inputStream = new FileInputStream(zipFile);
                                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                        int i;
                                        while ((i = inputStream.read()) != -1) {
                                            baos.write(i);
                                        }

                                        String result = baos.toString();
                                        baos.flush();
                                        baos.close();
                                        JSONObject jsonObject = new JSONObject(result);
                                        String msg = jsonObject.getString("msg");
                                        if (!TextUtils.isEmpty(msg)) {
                                            ToastUtil.getInstance().showToast(msg);
                                        }
                                        zipFile.delete();
                                    }
                                } catch (Exception e) {
                                    // A reply that is not JSON or has no "msg" ends here: the
                                    // error is printed and nothing is shown to the user.
                                    e.printStackTrace();
                                } finally {
                                    // Closes the reader when the JSON branch opened it, and always
                                    // releases the tap guard.
                                    if(inputStream != null) {
                                        try {
                                            inputStream.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    isClickedExam = false;
                                }
                            }

                            @Override
                            protected void paused(BaseDownloadTask baseDownloadTask, int soFarBytes, int totalBytes) {
                                Toast.makeText(getContext(), "下载暂停", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            protected void error(BaseDownloadTask baseDownloadTask, Throwable throwable) {
                                // Closes the dialog and tells the user, then reports the full
                                // stack trace, including each nested cause, with the paper id,
                                // exam name and start time.
                                dialog.dismiss();
                                Toast.makeText(getContext(), "下载失败", Toast.LENGTH_SHORT).show();
                                try {
                                    StringWriter info = new StringWriter();
                                    PrintWriter printWriter = new PrintWriter(info);
                                    throwable.printStackTrace(printWriter);
                                    Throwable cause = throwable.getCause();
                                    while (cause != null) {
                                        cause.printStackTrace(printWriter);
                                        cause = cause.getCause();
                                    }
                                    printWriter.close();
                                    String result = info.toString();
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("message", result);
                                    map.put("paperId", listBean.getPaperId());
                                    map.put("examName", listBean.getName());
                                    map.put("startTime", listBean.getStartTime());
                                    NBSAppAgent.reportError("下载试卷失败", map);
                                } catch (Exception e) {

                                } finally {
                                    isClickedExam = false;
                                }
                            }

                            @Override
                            protected void warn(BaseDownloadTask baseDownloadTask) {

                            }
                        }).start();
            } else {
                Toast.makeText(getContext(), "SDCard不存在或者写保护", Toast.LENGTH_SHORT).show();
                isClickedExam = false;
            }
        } else {
            Toast.makeText(getContext(), "存储异常", Toast.LENGTH_SHORT).show();
            isClickedExam = false;
        }
    }

    private Dao dao;
    /**
     * Request code for the exam notice screen; onActivityResult reloads the list only for this
     * code.
     */
    private static final int GO_EXAM_REQUEST_CODE = 10086;

    /**
     * True while one exam-open flow is in progress; set on an accepted row tap and cleared at the
     * end of the direct launch, analysis, download, storage-error and permission paths.
     */
    private boolean isClickedExam = false;

    /**
     * Time of the last accepted row tap, used for the 600 ms gap check.
     */
    private long lastClickTimestamp = 0L;

    /**
     * Explains why storage access is needed. The dialog cannot be cancelled, so the user must
     * choose: "同意" continues the permission request and "不同意" cancels it.
     */
    protected void showRationaleFornitRootpath(final PermissionRequest request) {

        new AlertDialog.Builder(getContext())
                .setPositiveButton("同意", (dialog, which) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setNegativeButton("不同意", (dialog, which) -> {
                    request.cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setCancelable(false)
                .setMessage("为保证您正常使用此功能，需要获取您的存储空间使用权限，拒绝或取消授权不影响使用其它服务。")
                .show();
    }

    /**
     * Permission denied: shows a toast only while attached, because getActivity() is needed for
     * the context, and always releases the tap guard.
     */
    protected void initRootpathDenied() {
        if (isAdded()) {
            Toast.makeText(getActivity().getApplicationContext(),
                    "需要获取您的存储权限",
                    Toast.LENGTH_SHORT).show();
        }
        isClickedExam = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the grant result to the dispatcher, which decides whether to continue to the
        // download or to a denial callback.
        ExamListFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Offers to open this app's system settings page so the user can grant storage access there.
     * Each way out (open, cancel button, back or outside tap) clears isClickedExam.
     */
    public void onInitRootpathAskAgain() {
        android.support.v7.app.AlertDialog alertDialog = new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setPositiveButton("去打开", (dialog, which) -> {
                    try {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        isClickedExam = false;
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    isClickedExam = false;
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setOnCancelListener(dialog -> isClickedExam = false)
                .setCancelable(true)
                .setMessage("为保证您正常使用此功能，需要获取您的存储空间使用权限，拒绝或取消授权不影响使用其它服务。")
                .show();
        // Colors are set after show(), since the dialog's buttons can only be fetched once the
        // dialog has been shown.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }
    @Override
    public boolean onKeyBackIntercept() {
        // A visible cover means the filter panel is open; the back press is consumed to close it
        // and nothing else happens.
        if(layoutFilterCover.getVisibility() == View.VISIBLE) {
            hideFilter();
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the superclass call and its end mark follows it, so the whole
        // creation step is timed.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        // The tracing session pauses before the superclass call, and page-leave tracking runs
        // after it.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        // The resume tracing marks wrap the superclass call, and page-view tracking runs once the
        // fragment has resumed.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.tortetec.exam_android.fragment.ExamListFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.tortetec.exam_android.fragment.ExamListFragment");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.tortetec.exam_android.fragment.ExamListFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.tortetec.exam_android.fragment.ExamListFragment");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility changes are reported to both tracing helpers, around the superclass call.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
