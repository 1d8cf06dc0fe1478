/*
 * Shows the student's homework as a paged list, lets the student search it by name and narrow it
 * by subject and release source, and starts or reviews a homework when its row is tapped.
 * refreshUI reads the shared fields examName, selectedFilterBean, selectedSource and pageNo to
 * build each list query, and fills `list`, which the adapter also holds. A tap passes a 600 ms
 * debounce and the storage-permission dispatcher, then initRootpath routes it by status. If the
 * paper is not on the device, downLoad fetches and unzips it and calls downSuccess, which
 * re-enters the same routing. Otherwise examStart is called and DoHomeWorkSubjectActivity opens.
 * The `flag` field stops a second start flow from running while one is still pending.
 */
package com.tortetec.exam_android.fragment;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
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

import com.common.sensors.TKSensorsDataEvent;
import com.jcodecraeer.xrecyclerview.ArrowRefreshHeader;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.DoHomeWorkSubjectActivity;
import com.tortetec.exam_android.activity.HomeWorkAnalysisActivity;
import com.tortetec.exam_android.adapter.NewTabAdapter;
import com.tortetec.exam_android.adapter.SubjectFilterAdapter;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.bean.HomeworkSource;
import com.tortetec.exam_android.bean.SubjectFilterBean;
import com.tortetec.exam_android.bean.SubjectFilterBeanWrapper;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.common.KeyBackInterceptor;
import com.tortetec.exam_android.download.DownloadInfo;
import com.tortetec.exam_android.download.DownloadManager;
import com.tortetec.exam_android.downloadnew.WolfDownloader;
import com.tortetec.exam_android.entity.NewTabBean;
import com.tortetec.exam_android.entity.ServerDataVo;
import com.tortetec.exam_android.entity.TimeVo;
import com.tortetec.exam_android.events.HomeworkDeletedEvent;
import com.tortetec.exam_android.events.HomeworkShouldReloadEvent;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.popup.CommonCenterPopup;
import com.tortetec.exam_android.result.SubjectFilterResultForHomework;
import com.tortetec.exam_android.utils.HawkUtil;
import com.tortetec.exam_android.utils.SpUtil;
import com.tortetec.exam_android.utils.ToastUtil;
import com.tortetec.exam_android.utils.Utils;
import com.tortetec.exam_android.utils.ZipUtils;
import com.tortetec.exam_android.view.DownLoadDialog;
import com.tortetec.exam_android.view.OneCenterDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lxj.xpopup.XPopup;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apmem.tools.layouts.FlowLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.util.FileUtil;

import permissions.dispatcher.PermissionRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's row-click callback, as the pull-to-refresh handler for the empty-state
 * layout, and as a back-key interceptor so Back closes the filter panel before anything else
 * handles it.
 */
public class NewTab1 extends Fragment implements NewTabAdapter.CallBack, PtrHandler, KeyBackInterceptor {

    /**
     * Request code that startExam uses for a first attempt; continueExam uses START_ACTIVITY_2
     * when resuming a paper that is already on the device.
     */
    public static final int START_ACTIVITY_1 = 1;
    public static final int START_ACTIVITY_2 = 2;
    public static final int REQUEST_CODE_ANALYSIS = 3001;

    /**
     * Debounce window in milliseconds for onClick. A row tap that comes less than this long after
     * the last accepted tap is dropped, so a double tap cannot start two download or exam flows.
     */
    private static final long minDelayBetweenClick = 600;

    XRecyclerView recyclerView;
    private ProgressBar progressBar;
    // 完成
    NewTabAdapter homeworkFinishAdapter;
    /**
     * Rows shown by the adapter; the same list object is passed to NewTabAdapter and indexed by
     * position in every click handler. A page-1 response clears it and refills it, and later pages
     * append to it.
     */
    List<NewTabBean.ListBean> list;
    ImageView imageViewSearch;
    TextView newTabText;
    private TextView tvFilter;
    private View layoutFilter;
    private View layoutFilterCover;
    private Button btnReset;
    private Button btnConfirm;
    private FlowLayout layoutSource;
    private RecyclerView recyclerViewMajor;
    private RecyclerView recyclerViewSubject;
    private SubjectFilterAdapter<SubjectFilterBean> filterAdapterMajor;
    private SubjectFilterAdapter<SubjectFilterBean> filterAdapterSubject;
    EditText editText;
    private List<SubjectFilterBean> subjectFilterBeans;
    InputMethodManager imm;
    // 没有
    PtrClassicFrameLayout studentwork_notice;
    TextView studentwork_notice_text;
    /**
     * Holds the most recent list request, so onStop and setUserVisibleHint(false) can cancel it
     * before its callback touches views of a tab that is no longer shown.
     */
    Call<NewTabBean> listCall;
    /**
     * Refresh header taken by reflection in initViewsAndEvents; it stays null if the reflection
     * fails, and xRecyclerViewRefresh then skips measuring it.
     */
    ArrowRefreshHeader recyclerHeader;
    int totleSize;
    /**
     * Page size sent with each list query. pageNo is 1-based: onRefresh and every new search or
     * filter reset it to 1, onLoadMore increments it, and a failed request steps it back.
     */
    int pageSize = 10;
    int pageNo = 1;
    /**
     * Search term for the homework name. An empty value leaves the examName parameter out of the
     * query, and it also clears isSearch, which decides which empty view to show.
     */
    String examName = "";
    WolfDownloader wolfDownloader;
    DownLoadDialog dialog;
    DownloadManager downLoadManager;

    DownloadInfo downloadInfo = null;
    /**
     * End timestamp of the item being started, parsed by getEndTime (-1 when unparsable). It is
     * written while the bundle is built and read later in the examStart callbacks to compute the
     * remaining time.
     */
    long endtime;

    Dao dao;

    /**
     * Re-entry guard for onStateZeroOrOneItemClick. It is set false when a start flow begins and
     * set back to true on that flow's exit paths: early returns, network callbacks, the popup's
     * cancel button, startExam and launchAnalysisList.
     */
    boolean flag = true;
    /**
     * Records whether the request in flight carried a search term. The response reads it to choose
     * between the "no search results" text and the pull-to-refresh empty notice.
     */
    private boolean isSearch = false;
    /**
     * Two source sets: selectedSourceForDisplay is the selection being edited in the open panel,
     * and selectedSource is the one applied to queries. Confirm makes them one set object, and the
     * next showFilter gives the display side a fresh copy.
     */
    private Set<HomeworkSource> selectedSourceForDisplay = new HashSet<>();
    private Set<HomeworkSource> selectedSource = new HashSet<>();
    /**
     * Major and subject conditions captured at Confirm. resetFilters(true) hands them back to the
     * adapters so that reopening the panel highlights what is currently applied.
     */
    private SubjectFilterAdapter.FilterCondition<SubjectFilterBean> selectedMajorCondition;
    private SubjectFilterAdapter.FilterCondition<SubjectFilterBean> selectedSubjectCondition;
    /**
     * All release sources returned by the subject request. They are loaded once, together with the
     * subject tree, and used to build the source chips.
     */
    private List<HomeworkSource> sources;

    /**
     * Toggles a source chip, whose tag holds its HomeworkSource. Deselecting is refused while it
     * is the last selected chip. For example, with chips A and B selected, tapping A deselects it,
     * and tapping B afterwards does nothing, so at least one source stays selected.
     */
    private final View.OnClickListener sourceClickListener = v -> {
        HomeworkSource source = (HomeworkSource) v.getTag();
        if (!v.isSelected()) {
            v.setSelected(true);
            selectedSourceForDisplay.add(source);

        } else {
            if (selectedSourceForDisplay.size() > 1) {
                v.setSelected(false);
                selectedSourceForDisplay.remove(source);

            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    };
    /**
     * Subject filter applied to queries: a major, a subject, or the "any" entry with id "0". Null
     * means no subject parameter is sent.
     */
    private SubjectFilterBean selectedFilterBean;

    // 搜索框被清空时重新加载全部作业
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // Reacts only when the box becomes empty, which reloads the full list from page 1.
            // Typing non-empty text sends no query; a search runs only from the search icon or the
            // keyboard's search action.
            if (s.toString().equals("")) {
                examName = s.toString();
                pageNo = 1;
                xRecyclerViewRefresh();

            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };
    /**
     * Time of the last accepted row tap in epoch milliseconds. It starts at 0, so the first tap
     * always passes the debounce.
     */
    private long lastClickTimestamp = 0;
    public NBSTraceUnit _nbs_trace;

    /**
     * Registers for EventBus here and unregisters in onDestroy, so delete and reload events are
     * received for the fragment's whole lifetime, including while its view is not shown. The
     * tracing calls around this only bracket the lifecycle step for performance timing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * Inflates the layout and wires everything through initViewsAndEvents, which also starts the
     * first load. The surrounding calls only record timing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortetec.exam_android.fragment.NewTab1", container);
        final View view = inflater.inflate(R.layout.exam_finish_fragment,
                container, false);
        initViewsAndEvents(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortetec.exam_android.fragment.NewTab1");
        return view;
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortetec.exam_android.fragment.NewTab1");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortetec.exam_android.fragment.NewTab1");
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortetec.exam_android.fragment.NewTab1");
        super.onResume();
        // Removing the watcher before adding it means repeated resumes never stack duplicate
        // watchers, which would otherwise fire several reloads each time the box is cleared.
        editText.removeTextChangedListener(textWatcher);
        editText.addTextChangedListener(textWatcher);
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortetec.exam_android.fragment.NewTab1");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onStop() {
        // Cancelling the pending list call when the fragment stops stops its callback from
        // updating the list and indicators after the screen has gone.
        super.onStop();
        if (listCall != null) {
            listCall.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it changes the adapter. It removes the deleted homework's
     * row by id, and does nothing if the view has not been built yet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventHomeworkDeleted(HomeworkDeletedEvent event) {
        if (homeworkFinishAdapter == null) {
            return;
        }
        String homeworkId = event.getHomeworkId();
        homeworkFinishAdapter.delete(homeworkId);
    }

    @Subscribe
    public void onEventShouldReload(HomeworkShouldReloadEvent event) {
        // Setting the refresh state triggers the loading listener's onRefresh, which resets to
        // page 1 and calls refreshUI.
        recyclerView.setRefreshing(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);

        // When this tab becomes invisible, any list request in flight is cancelled; becoming
        // visible does not start a new one by itself.
        if (!isVisibleToUser && listCall != null) {
            listCall.cancel();
        }
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Called after a downloaded paper has been unzipped, to resume the tap that caused the
     * download. Statuses 1 and 2 go back through onStateZeroOrOneItemClick, which now finds the
     * paper on the device. Statuses 3, 4 and 5 continue the exam only if the store reports the
     * paper. Any exception is swallowed.
     */
    public void downSuccess(int position) {
        try {
            if (homeworkFinishAdapter == null) {
                return;
            }
            List adapterData = homeworkFinishAdapter.getDatas();
            // Guards the position against the adapter's data before `list` is indexed; an
            // out-of-range position leaves quietly.
            if (adapterData == null || position >= adapterData.size()) {
                return;
            }
            // Case 2 has no body and falls through to case 1, and case 5 falls through to case 3.
            // Statuses not listed do nothing.
            switch (list.get(position).status) {
                case 2:

                case 1:
                    onStateZeroOrOneItemClick(position);
                    break;
                case 5:

                case 3:
                    // upDataState is called with null on the stored paper before the exam is
                    // continued; the same pair of calls appears in the commit handler of
                    // onThreeOrFourItemClick.
                    if (dao.findPaperById(list.get(position).examStudentId)) {
                        dao.upDataState(list.get(position).examStudentId, null);
                        startContinueExam(position);
                    }
                    break;
                case 4:
                    if (dao.findPaperById(list.get(position).examStudentId)) {
                        dao.upDataState(list.get(position).examStudentId, null);
                        startContinueExam(position);
                    }
                    break;
            }

        } catch (Exception e) {

        }
    }

    // 初始化任务布局
    protected void initViewsAndEvents(View view) {
        // Binds views in dependency order: filter panel, list, search box, recycler and adapter.
        // It ends by starting the first load, so everything a load touches must be assigned before
        // that final call.
        progressBar = view.findViewById(R.id.progressBar);

        layoutSource = view.findViewById(R.id.layoutSource);
        tvFilter = view.findViewById(R.id.tvFilter);
        layoutFilter = view.findViewById(R.id.layoutFilter);
		// A click listener makes the panel clickable, so taps on its blank areas are consumed by
		// the panel itself; the listener only records the click.
		layoutFilter.setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
        layoutFilterCover = view.findViewById(R.id.layoutFilterCover);
        // Tapping the dimmed cover closes the panel without applying changes; the edited selection
        // is only applied by Confirm.
        layoutFilterCover.setOnClickListener(v -> {
            hideFilter();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        recyclerViewMajor = view.findViewById(R.id.recyclerViewMajor);
        recyclerViewSubject = view.findViewById(R.id.recyclerViewSubject);
        recyclerViewMajor.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerViewSubject.setLayoutManager(new LinearLayoutManager(requireContext()));

        filterAdapterMajor = new SubjectFilterAdapter<>();
        filterAdapterSubject = new SubjectFilterAdapter<>();
        // Choosing a major rebuilds the subject column: an "any" entry with id "0" first, then the
        // major's children, if it has any. The previously applied subject condition is passed
        // along so it stays highlighted when it is among them.
        filterAdapterMajor.setOnConditionSelectedListener(c -> {
            SubjectFilterBean bean = c.data();

            List<SubjectFilterAdapter.FilterCondition<SubjectFilterBean>> data = new ArrayList<>();
            SubjectFilterBeanWrapper unlimitSubjectCondition = new SubjectFilterBeanWrapper(new SubjectFilterBean(
                    "0",
                    "0",
                    "不限",
                    new ArrayList<>()), true);
            data.add(unlimitSubjectCondition);

            List<SubjectFilterBean> children = bean.children;
            if (children != null) {
                for (SubjectFilterBean filterBean : children) {
                    data.add(new SubjectFilterBeanWrapper(filterBean));
                }
            }
            filterAdapterSubject.update(data, selectedSubjectCondition);

        });
        recyclerViewMajor.setAdapter(filterAdapterMajor);
        recyclerViewSubject.setAdapter(filterAdapterSubject);

        btnReset = view.findViewById(R.id.btnReset);
        btnConfirm = view.findViewById(R.id.btnConfirm);

        // If the view is rebuilt while the fragment instance survives, the old rows are cleared
        // instead of replaced, so the adapter created below starts empty.
        if (NewTab1.this.list != null) {
            NewTab1.this.list.clear();
        } else {
            NewTab1.this.list = new ArrayList<>();
        }
        studentwork_notice = view.findViewById(R.id.studentwork_notice);
        // Makes this fragment decide when the empty-state layout may be pulled and what such a
        // pull does.
        studentwork_notice.setPtrHandler(NewTab1.this);
        studentwork_notice_text = view.findViewById(R.id.studentwork_notice_text);

        // 作业模块搜索框的布局
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        editText = view.findViewById(R.id.main_selece_editText);
        imageViewSearch = view.findViewById(R.id.main_select_image);
        // Must run after the filter buttons, the filter label, the search box and the search icon
        // have been found, because it attaches listeners to each of them.
        setClickEvent();

        // 作业模块的recycleview相关操作
        recyclerView = view.findViewById(R.id.recyclerView);
        try {

            // Reads XRecyclerView's private refresh-header field so xRecyclerViewRefresh can
            // measure the header before a programmatic refresh. Any failure is only printed, and
            // recyclerHeader stays null.
            Field headerInfo = recyclerView.getClass().getDeclaredField("mRefreshHeader");
            headerInfo.setAccessible(true);
            recyclerHeader = (ArrowRefreshHeader) headerInfo.get(recyclerView);// 记得要设置，要不然是个null

        } catch (Exception e) {
            System.out.println("Error when reflect: " + e.toString());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        newTabText = view.findViewById(R.id.newtab_text);

        // The adapter gets the same list object and this fragment as its click callback, so taps
        // come back to onClick with the row position.
        homeworkFinishAdapter = new NewTabAdapter(NewTab1.this.getContext(), list, NewTab1.this);
        recyclerView.setAdapter(homeworkFinishAdapter);
        recyclerView.setLoadingMoreProgressStyle(2);

        // Pull-down reloads from page 1 and clears the no-more state from an earlier page run.
        // Scrolling to the end advances pageNo and asks for the next page.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                pageNo = 1;
                recyclerView.setNoMore(false);
                refreshUI();
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                refreshUI();

            }
        });

        // 首次加数据
        dao = new SubjectService();
        // The first load goes through the same refresh path as a pull, since the loading
        // listener's onRefresh calls refreshUI. dao is created before this because row taps rely
        // on it.
        recyclerView.setRefreshing(true);
    }

    /**
     * Programmatic reload used by search, filter Confirm and a cleared search box; callers set
     * pageNo and the query fields first. It measures the header when reflection found it, scrolls
     * to the top, then triggers the refresh path.
     */
    private void xRecyclerViewRefresh() {
        if (recyclerHeader != null) {
            recyclerHeader.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);// 一定要先测量
        }

        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
            recyclerView.setRefreshing(true);
        }
    }

    private void setClickEvent() {
        // The filter label opens the panel, fetching subjects and sources first if they have not
        // been loaded yet.
        tvFilter.setOnClickListener(v -> {
            requestSubjects();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        btnReset.setOnClickListener(v -> {
            resetFilters();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Confirm closes the panel and makes the edited source set the applied one. It then checks
        // for a change in both directions: old {A,B} against new {A} fails the first loop on B,
        // and old {A} against new {A,B} fails the second loop on B.
        btnConfirm.setOnClickListener(v -> {
            hideFilter();
            Set<HomeworkSource> lastSource = selectedSource;
            selectedSource = selectedSourceForDisplay;

            boolean sourceChanged = false;
            Iterator<HomeworkSource> iterator = lastSource.iterator();
            while (iterator.hasNext() && !sourceChanged) {
                HomeworkSource homeworkSource = iterator.next();
                sourceChanged = !selectedSource.contains(homeworkSource);
            }
            if (!sourceChanged) {
                iterator = selectedSource.iterator();
                while (iterator.hasNext() && !sourceChanged) {
                    HomeworkSource homeworkSource = iterator.next();
                    sourceChanged = !lastSource.contains(homeworkSource);
                }
            }

            // The subject choice wins unless it is missing or is the "any" entry with id "0"; in
            // that case the major choice is used. If neither is available, the click is tracked
            // and nothing reloads.
            selectedMajorCondition = filterAdapterMajor.getSelectedCondition();
            selectedSubjectCondition = filterAdapterSubject.getSelectedCondition();
            SubjectFilterAdapter.FilterCondition<SubjectFilterBean> condition = selectedSubjectCondition;
            if (condition == null || condition.data().id.equals("0")) {
                condition = selectedMajorCondition;
            }
            if (condition == null || condition.data() == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            SubjectFilterBean data = condition.data();
            // Reloads unless the chosen id equals the applied one and the sources are unchanged.
            // Choosing major "any" stores the id "0" bean, which has no children, so refreshUI
            // then sends questionTypeId "0".
            if (!(selectedFilterBean != null && selectedFilterBean.id != null && selectedFilterBean.id.equals(data.id) && !sourceChanged)) {
                selectedFilterBean = data;
                pageNo = 1;
                xRecyclerViewRefresh();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The search icon commits the trimmed text as the search term, reloads from page 1 and
        // hides the keyboard.
        imageViewSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                examName = editText.getText().toString().trim();

                pageNo = 1;
                xRecyclerViewRefresh();
                imm.hideSoftInputFromWindow(editText.getWindowToken(),
                        0);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The keyboard's search action does the same as the icon. Returning false leaves the event
        // to the default handling as well.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    examName = editText.getText().toString().trim();
                    pageNo = 1;
                    xRecyclerViewRefresh();
                    imm.hideSoftInputFromWindow(
                            editText.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    /**
     * Subjects are fetched only while the major list is empty. After one successful open, the
     * major list always holds at least the "any" entry, even for an empty tree, so later opens
     * reuse the cached data.
     */
    private void requestSubjects() {
        if (filterAdapterMajor.getItemCount() > 0) {
            showFilter();
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("userId", Constants.getUserId());

        Call<SubjectFilterResultForHomework> call = NetworkService.getInstance().getAPI().getStudentHomeworkSubjects(map);
        call.enqueue(new Callback<SubjectFilterResultForHomework>() {
            @Override
            public void onResponse(Call<SubjectFilterResultForHomework> call, Response<SubjectFilterResultForHomework> response) {
                progressBar.setVisibility(View.GONE);
                SubjectFilterResultForHomework result = response.body();
                // A missing body or data, or a null tree or source list, falls back to empty
                // lists, so showFilter can still open with just the "any" entry and no source
                // chips.
                if (result == null || result.data == null) {
                    subjectFilterBeans = new ArrayList<>();
                    sources = new ArrayList<>();
                } else {
                    subjectFilterBeans = result.data.tree;
                    if (subjectFilterBeans == null) {
                        subjectFilterBeans = new ArrayList<>();
                    }

                    sources = result.data.releaseSource;
                    if (sources == null) {
                        sources = new ArrayList<>();
                    }

                }
                showFilter();
            }

            @Override
            public void onFailure(Call<SubjectFilterResultForHomework> call, Throwable t) {
                // On failure the spinner is hidden and the error message is shown as a toast; the
                // panel stays closed.
                progressBar.setVisibility(View.GONE);
                ToastUtil.getInstance().showToast(t.getMessage());
            }
        });
    }

    /**
     * Reset button path: clears the applied subject filter bean, reselects every source, and
     * rebuilds the majors with no remembered selection. Queries do not change until Confirm
     * applies the new state.
     */
    private void resetFilters() {
        resetFilters(false);
    }

    /**
     * With updateCondition true, used when opening the panel, the applied filter is kept and its
     * highlighted majors, subjects and sources are restored. With false, the panel returns to
     * defaults. In both cases the major list is the "any" entry followed by each top-level bean.
     */
    private void resetFilters(boolean updateCondition) {
        if (subjectFilterBeans == null) {
            subjectFilterBeans = new ArrayList<>();

        }
        if (!updateCondition) {
            selectedFilterBean = null;
        }
        resetHomeworkSource(updateCondition);

        List<SubjectFilterAdapter.FilterCondition<SubjectFilterBean>> data = new ArrayList<>();
        SubjectFilterBeanWrapper unlimitMajorCondition = new SubjectFilterBeanWrapper(new SubjectFilterBean(
                "0",
                "0",
                "不限",
                new ArrayList<>()), true);
        data.add(unlimitMajorCondition);

        for (SubjectFilterBean filterBean : subjectFilterBeans) {
            data.add(new SubjectFilterBeanWrapper(filterBean));
        }
        if (updateCondition) {
            filterAdapterMajor.update(data, selectedMajorCondition);
        } else {
            filterAdapterMajor.update(data);
        }
    }

    /**
     * Always starts a fresh display set so panel edits never change the applied set directly. When
     * opening with nothing applied yet, every source is preselected; otherwise the applied
     * selection is copied. Reset preselects every source.
     */
    private void resetHomeworkSource(boolean updateCondition) {
        selectedSourceForDisplay = new HashSet<>();
        if (selectedSource == null) {
            selectedSource = new HashSet<>();
        }

        if (updateCondition) {
            if (selectedSource.isEmpty()) {
                if (sources == null) {
                    sources = new ArrayList<>();
                }

                selectedSourceForDisplay.addAll(sources);
            } else {
                selectedSourceForDisplay.addAll(selectedSource);
            }

        } else {
            if (sources == null) {
                sources = new ArrayList<>();
            }

            selectedSourceForDisplay.addAll(sources);
        }

        // Reuses existing chip views by index and inflates more when there are more sources than
        // chips. Each chip gets the source's text, the source as its tag, and a selected state
        // taken from the display set.
        int childCount = layoutSource.getChildCount();
        for (int i = 0; i < sources.size(); i++) {
            TextView childAt;
            if (i < childCount) {
                childAt = (TextView) layoutSource.getChildAt(i);
            } else {
                childAt = generateSourceView();
                layoutSource.addView(childAt);
            }

            HomeworkSource source = sources.get(i);
            childAt.setText(source.value);
            childAt.setTag(source);
            childAt.setSelected(selectedSourceForDisplay.contains(source));
        }
        if (sources.size() < childCount) {
            for (int i = sources.size(); i < childCount; i++) {
                layoutSource.removeViewAt(i);
            }
        }
    }

    /**
     * Inflated against layoutSource for its layout params without attaching it; the caller adds
     * it. Every chip shares sourceClickListener.
     */
    private TextView generateSourceView() {
        TextView layoutSourceChild = (TextView) LayoutInflater.from(requireContext()).inflate(R.layout.item_flow_subject_filter, layoutSource, false);
        layoutSourceChild.setOnClickListener(sourceClickListener);

        return layoutSourceChild;
    }

    /**
     * Disables Reset and Confirm while the panel slides in from one screen width off the left edge
     * to 0. They become clickable again on the frame whose value is exactly 0, which is the
     * animator's end value.
     */
    private void showFilter() {
        btnReset.setClickable(false);
        btnConfirm.setClickable(false);

        resetFilters(true);
        layoutFilterCover.setVisibility(View.VISIBLE);

        ValueAnimator animator = ValueAnimator.ofInt(-Utils.getScreenWidth(requireContext()), 0);
        animator.addUpdateListener(animation -> {

            Integer value = (Integer) animation.getAnimatedValue();
            layoutFilter.setTranslationX(value);
            if (value == 0) {
                btnReset.setClickable(true);
                btnConfirm.setClickable(true);
            }
        });
        animator.start();
    }

    /**
     * Reverse slide. The cover is hidden and the buttons come back only on the final frame, so the
     * cover keeps catching taps until the panel is fully off screen.
     */
    private void hideFilter() {
        btnReset.setClickable(false);
        btnConfirm.setClickable(false);

        int animationDistance = Utils.getScreenWidth(requireContext());
        ValueAnimator animator = ValueAnimator.ofInt(0, -animationDistance);
        animator.addUpdateListener(animation -> {

            Integer value = (Integer) animation.getAnimatedValue();
            layoutFilter.setTranslationX(value);
            if (value == -animationDistance) {
                layoutFilterCover.setVisibility(View.GONE);
                btnReset.setClickable(true);
                btnConfirm.setClickable(true);
            }
        });
        animator.start();
    }

    /**
     * Hides the soft keyboard using this fragment's window token; it does nothing if the manager
     * is not active or the view is gone.
     */
    public void setKeyBoard() {
        if (NewTab1.this.imm != null && NewTab1.this.imm.isActive() && NewTab1.this.getView() != null) {
            NewTab1.this.imm.hideSoftInputFromWindow(NewTab1.this.getView().getApplicationWindowToken(),
                    0);
        }
    }

    /**
     * Sets the search term and loads the current pageNo; callers that want a fresh list must reset
     * pageNo themselves.
     */
    public void refreshUI(String searchContent) {
        examName = searchContent;
        refreshUI();
    }

    /**
     * Builds the list query from the shared state and sends it; the response fills `list`. Both
     * empty views are hidden first, and the callback decides which one, if any, reappears.
     */
    public void refreshUI() {
        if (NewTab1.this.newTabText != null) {
            NewTab1.this.newTabText.setVisibility(View.GONE);

        }
        if (studentwork_notice != null) {
            studentwork_notice.setVisibility(View.GONE);
        }

        Map<String, String> map = new HashMap<>();
        map.put("userId", Constants.getUserId());
        map.put("status", 2 + "");

        if (!TextUtils.isEmpty(examName)) {
            isSearch = true;
            map.put("examName", examName);
        } else {
            isSearch = false;
        }
        // A bean with children sends all child ids joined by commas, so children 11 and 12 give
        // "11,12"; a bean without children sends its own id.
        if (selectedFilterBean != null) {
            List<SubjectFilterBean> children = selectedFilterBean.children;

            StringBuilder builder = new StringBuilder();
            if (children != null && !children.isEmpty()) {
                for (SubjectFilterBean subjectFilterBean : children) {
                    builder.append(subjectFilterBean.id)
                            .append(",");
                }
                if (builder.length() > 0) {
                    builder.deleteCharAt(builder.length() - 1);
                }

            } else {
                builder.append(selectedFilterBean.id);
            }
            String subjectString = builder.toString();
            if (!TextUtils.isEmpty(subjectString)) {
                map.put("questionTypeId", subjectString);
            }
        }

        // Source codes are joined with commas in the set's iteration order. An empty set builds an
        // empty string, so no releaseSource parameter is sent.
        if (selectedSource != null) {
            StringBuilder builder = new StringBuilder();
            for (HomeworkSource homeworkSource : selectedSource) {
                builder.append(homeworkSource.code)
                        .append(",");
            }

            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            String sourceCode = builder.toString();
            if (!TextUtils.isEmpty(sourceCode)) {
                map.put("releaseSource", sourceCode);
            }

        }

        // 分页参数
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        // Each call replaces the stored request, so only the newest one can be cancelled from
        // onStop or setUserVisibleHint.
        listCall = NetworkService.getInstance().getAPI().myNewHomeWorkList(map);
        if (listCall != null && !listCall.isExecuted()) {
            listCall.enqueue(new Callback<NewTabBean>() {

                @Override
                public void onResponse(Call<NewTabBean> call,
                                       final Response<NewTabBean> response) {
                    // Which indicator to finish is chosen from pageNo as it is when the response
                    // arrives, not when the request was sent.
                    if (recyclerView != null) {
                        if (pageNo == 1) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                    }
                    NewTabBean body = response.body();
                    // A pull on the empty-state layout shows its own indicator, which is finished
                    // here whenever that layout is visible.
                    if (studentwork_notice != null && studentwork_notice.getVisibility() == View.VISIBLE) {
                        studentwork_notice.refreshComplete();
                    }
                    if (body == null) {
                        return;
                    }
                    // A result of 1 means success. Page 1 replaces the rows, and any later page
                    // appends its rows to the existing ones.
                    if (body.result == 1) {
                        if (pageNo == 1) {
                            if (recyclerView != null) {
                                recyclerView.reset();
                            }
                            if (list != null) {
                                list.clear();
                                homeworkFinishAdapter.notifyDataSetChanged();
                            } else {
                                list = new ArrayList<>();
                            }
                            // Null data counts as an empty page, so the empty views can still be
                            // chosen.
                            List<NewTabBean.ListBean> listBeen = body.data != null ? body.data : new ArrayList<>();
                            list.addAll(listBeen);

                            // An empty first page shows the "no results" text after a search, and
                            // otherwise the pull-to-refresh notice, so the student can retry from
                            // the empty screen.
                            if (list.isEmpty()) {
                                if (isSearch) {
                                    if (newTabText != null) {
                                        newTabText.setVisibility(View.VISIBLE);

                                    }
                                } else {
                                    if (studentwork_notice != null) {
                                        studentwork_notice.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            if (homeworkFinishAdapter != null) {
                                homeworkFinishAdapter.setDatas(list);
                                homeworkFinishAdapter.notifyDataSetChanged();
                                // Stops load-more once the rows reach the server's total. With a
                                // count of 23 and a page size of 10, pages 1 and 2 give 10 and 20
                                // rows, and page 3 gives 23, which switches load-more off.
                                if (homeworkFinishAdapter.getDatas().size() >= body.count) {
                                    recyclerView.noMoreLoading();
                                }
                            }
                        } else {
                            recyclerView.loadMoreComplete();
                            List<NewTabBean.ListBean> listBeen = body.data != null ? body.data : new ArrayList<>();
                            list.addAll(listBeen);
                            if (homeworkFinishAdapter != null) {
                                homeworkFinishAdapter.setDatas(list);
                                homeworkFinishAdapter.notifyDataSetChanged();
                                if (homeworkFinishAdapter.getDatas().size() >= body.count) {
                                    recyclerView.noMoreLoading();
                                }
                            }
                        }
                    } else {
                        // For a non-success result the server's message is shown. Page 1 clears
                        // the list, a later page keeps the rows already loaded, and the total
                        // check runs again.
                        ToastUtil.getInstance().showToast(body.msg);
                        if (pageNo == 1) {
                            if (recyclerView != null) {
                                recyclerView.reset();
                            }
                            list.clear();
                            homeworkFinishAdapter.notifyDataSetChanged();

                        } else {
                            recyclerView.loadMoreComplete();
                        }
                        if (homeworkFinishAdapter != null) {
                            homeworkFinishAdapter.setDatas(list);
                            homeworkFinishAdapter.notifyDataSetChanged();
                        }
                        if (homeworkFinishAdapter.getDatas().size() >= body.count) {
                            recyclerView.noMoreLoading();
                        }

                    }

                }

                @Override
                public void onFailure(Call<NewTabBean> call, Throwable t) {
                    // On network failure a generic server-error toast is shown, the indicator is
                    // finished, and pageNo is rolled back after a load-more. A failed page 3 sets
                    // pageNo to 2, so the next scroll asks for page 3 again.
                    ToastUtil.getInstance().showToast("服务器异常，请稍后再试");
                    call.cancel();
                    if (recyclerView != null) {
                        if (pageNo == 1) {
                            recyclerView.refreshComplete();
                        } else {
                            recyclerView.loadMoreComplete();
                        }
                    }
                    if (pageNo > 1) {
                        pageNo--;
                    }

                }
            });
        }

    }

    /**
     * Handles rows with status 3, 4 or 5. Without analysis permission it shows a toast and stops.
     * If the student has answered before, it opens the analysis list. Otherwise a dialog offers to
     * start, either continuing from the paper on the device or downloading it first. Exceptions
     * are swallowed.
     */
    public void onThreeOrFourItemClick(int location) {
        try {
            if (homeworkFinishAdapter == null) {
                return;
            }
            List datas = homeworkFinishAdapter.getDatas();
            if (datas == null || datas.isEmpty() || location < 0 || location >= datas.size()) {
                return;
            }
            NewTabBean.ListBean paper = (NewTabBean.ListBean) datas.get(location);
            if (paper == null) {
                return;
            }
            // Both flags count only when equal to 1; allowStartExam goes to the analysis screen
            // and, negated, to the dialog builder.
            boolean hasAnalysis = paper.studentsAnalysisFlag == 1;
            boolean allowStartExam = paper.answerFlag == 1;

            if (!hasAnalysis) {

                Toast.makeText(requireContext(), "此作业不允许重复作答和查看分析", Toast.LENGTH_SHORT).show();
                return;
            }
            // 已作答过则进入分析页
            if (paper.answerNum > 0) {
                String examStudentId = paper.examStudentId;
                launchAnalysisList(location, paper.id, examStudentId, allowStartExam);

                return;
            }

            final OneCenterDialog oneCenterDialog = new OneCenterDialog(requireContext()).builderNew(!allowStartExam,

                    new OneCenterDialog.FuncListener() {

                        @Override
                        public void commit() {
                            // At commit time the row is read again by position from the adapter
                            // data; a paper on the device is continued right away.
                            if (dao.findPaperById(((NewTabBean.ListBean) datas.get(location)).examStudentId)) {
                                dao.upDataState(((NewTabBean.ListBean) datas.get(location)).examStudentId, null);
                                startContinueExam(location);
                            } else {
                                // Message code 3 asks downHandler to download the paper; arg1
                                // carries the row position so downSuccess can resume after
                                // unzipping.
                                Message msg = new Message();
                                msg.what = 3;
                                msg.obj = datas.get(location);
                                msg.arg1 = location;
                                downHandler.sendMessage(msg);
                            }
                        }

                        @Override
                        public void showNoAnswer() {

                        }
                    });
            oneCenterDialog.setTxtTitleVis();
            oneCenterDialog.show();

        } catch (Exception e) {

        }
    }

    /**
     * Opens the analysis list for one paper. flag is set to true because this is also the exit of
     * onStateZeroOrOneItemClick's already-answered branch. The ids and the start-exam permission
     * are stored in HawkUtil, and the row's exam bundle goes along as extras.
     */
    private void launchAnalysisList(int location, String paperId, String examStudentId, boolean allowStartExam) {
        flag = true;
        Intent homeWorkAnalysisIntent = new Intent(requireContext(), HomeWorkAnalysisActivity.class);
        HawkUtil.getInstance().setHomeWorkToAnalysisActivityExamId(paperId);
        HawkUtil.getInstance().setHomeWorkToAnalysisActivityExamStudentId(examStudentId);
        HawkUtil.getInstance().setHomeWorkToAnalysisActivityStartExamEnabled(allowStartExam);

        Bundle bundle = setupExamBundle(location);
        homeWorkAnalysisIntent.putExtras(bundle);
        startActivity(homeWorkAnalysisIntent);
    }

    /**
     * Resumes an exam that is already on the device: builds the row's bundle, then calls examStart
     * through continueExam.
     */
    private void startContinueExam(int position) {
        Bundle bundle = setupExamBundle(position);
        continueExam(bundle);
    }

    /**
     * Builds the activity extras for resuming. As a side effect it updates the shared endtime and
     * stores the exam name in SpUtil. Compared with confirmToDoHomework it sends isFirst false,
     * strDate 0, the real answer count as frequencyNum, and endtime up front.
     */
    private Bundle setupExamBundle(int position) {
        NewTabBean.ListBean model = list.get(position);
        boolean analyze = model.studentsAnalysisFlag == 1;
        endtime = getEndTime(model.endTimeStamp);

        Bundle bundle = new Bundle();
        bundle.putString("type", "isExamTask");
        bundle.putInt("frequency", model.frequency);
        bundle.putBoolean("analyzeEnabled", analyze);
        bundle.putString("testName", model.name);
        bundle.putString("testId", model.id);
        bundle.putInt("position", position);
        bundle.putBoolean("isDelaySubmit", model.isDelaySubmit);
        bundle.putString("examStudentId", model.examStudentId);
        bundle.putInt("frequencyNum", model.answerNum);
        bundle.putString("homeworkState", "homeworkState");
        bundle.putInt("joined", model.status);
        bundle.putBoolean("isFirst", false);
        bundle.putString("unzipFileDirFile", model.unzipFileDirFile);
        bundle.putLong("strDate", 0);
        bundle.putLong("endtime", endtime);
        bundle.putString("releaseTimeStamp", model.releaseTimeStamp);
        bundle.putString("workName", model.name);
        bundle.putString("workId", model.id);
        bundle.putString("referrerSource", "作业Tab");
        bundle.putString("questionCount", model.questionTotal);
        bundle.putString("totalPoints", model.totalScore);
        bundle.putString("currentSubject", model.questionTypeName);
        bundle.putString("status", getStatusName(model.status));
        SpUtil.getInstance(getActivity()).setValue("examName", model.name);
        return bundle;

    }

    /**
     * Runs message code 3 by calling downLoad with the item's id, its examStudentId and the
     * position in arg1. Other codes are ignored, and a download exception is only printed.
     */
    private Handler downHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {

            if (message.what == 3) {
                try {
                    downLoad(((NewTabBean.ListBean) message.obj).id, ((NewTabBean.ListBean) message.obj).examStudentId, message.arg1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Asks examStart before resuming. On success, with the fragment still attached, the remaining
     * time is endtime minus the server date: an endtime of 1,800,000 and a server date of
     * 1,500,000 give 300,000 in the same units. The test id is marked in SpUtil and the activity
     * is started for a result.
     */
    private void continueExam(final Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        map.put("source", "app");
        Call<ServerDataVo> call = NetworkService.getInstance().getAPI().examStart(map);
        call.enqueue(new Callback<ServerDataVo>() {

            @Override
            public void onResponse(Call<ServerDataVo> arg0,
                                   Response<ServerDataVo> arg1) {
                ServerDataVo serverVo = arg1.body();
                if (serverVo == null) {
                    return;
                }
                if (serverVo.result == 1) {
                    if (NewTab1.this.isAdded()) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(),
                                DoHomeWorkSubjectActivity.class);

                        // 已经做了部分做,再去请求数据
                        bundle.putLong("time", endtime - serverVo.data.serverDate);
                        bundle.putInt("strategyNum", serverVo.data.submitNum);

                        SpUtil.getInstance(getActivity()).setValue(bundle.getString("testId"), true);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, START_ACTIVITY_2);
                    }
                }

            }

            @Override
            public void onFailure(Call<ServerDataVo> arg0, Throwable arg1) {
                arg1.printStackTrace();
                arg0.cancel();
            }
        });
    }

    @Override
    public void onClick(final View view, final int location) {
		// Debounce: with the last accepted tap at 10,000 ms, a tap at 10,400 is dropped because
		// 400 is under 600, and a tap at 10,700 is accepted and becomes the new reference.
		long lastClickTime = System.currentTimeMillis();
		if (lastClickTime - lastClickTimestamp < minDelayBetweenClick) {
			return;
		}

		lastClickTimestamp = lastClickTime;

		// 作业开始作答，神策采集数据
		int statusCode = list.get(location).getStatus();
		String workStatus = getStatusName(statusCode);
		TKSensorsDataEvent.startWork(list.get(location).name, null, list.get(location).getQuestionTypeName(), list.get(location).getTotalScore(), workStatus, String.valueOf(list.get(location).getQuestionTotal()), "作业Tab", list.get(location).getId());
        // The dispatcher calls initRootpath only once storage permission is available; otherwise
        // it routes to the rationale, denied or never-ask-again methods below.
        NewTab1PermissionsDispatcher.initRootpathWithCheck(NewTab1.this, location);
    }

    /**
     * Downloads a paper zip into the app's files directory under .QuestionBank and the user id,
     * then either unzips it and resumes the tap, or shows the server's error message. A missing
     * files directory or unmounted external storage ends the attempt with a toast.
     */
    private void downLoad(final String paperId, final String examStudentId, final int location) throws Exception {
        File filesDir = this.getContext().getFilesDir();
        if (filesDir == null) {
            if (this.isAdded()) {
                Toast.makeText(getActivity().getApplicationContext(), "存储异常", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        File dataPathFile = new File(filesDir
                + File.separator + ".QuestionBank" + File.separator + Constants.getUserId());

        final File zipFile = new File(dataPathFile + File.separator + paperId + ".zip");
        // The canonical zip path must stay inside the user's directory. A paperId containing path
        // segments such as ".." would resolve elsewhere and is rejected with a download-failed
        // toast.
        if (!isInsideDir(dataPathFile, zipFile)) {
            if (this.isAdded()) {
                Toast.makeText(getActivity().getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // The request combines the paper id with the row's release timestamp, sent as the
        // startTime query value.
        String url = "http://paper-host.example/exam/a/7.1/api/downloadPaper/" + paperId + "?startTime=" + list.get(location).releaseTimeStamp;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // A stale zip from an earlier attempt is deleted so the downloader writes a fresh file
            // at the same path.
            if (zipFile.exists()) {
                if (zipFile.isFile()) {
                    zipFile.delete();
                }
            }
            // Only one progress dialog is kept: a previous one still showing is dismissed before
            // the new dialog replaces the shared field that the listener uses.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            dialog = new DownLoadDialog(getContext());
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

                FileDownloader.getImpl().create(url).setPath(zipFile.getPath()).setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // A total of -1 means the size is unknown, so no percentage is shown.
                        // Otherwise 512 of 2048 bytes gives 25. The 100L makes the multiplication
                        // long: 30,000,000 bytes times 100 would overflow an int.
                        if (totalBytes == -1) {
                            return;
                        }
                        long downloadProcess = soFarBytes * 100L / totalBytes;
                        dialog.setProgress(downloadProcess);
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {
                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The dialog is dismissed first. A real archive is unzipped next to it and
                        // downSuccess repeats the original tap. Any other file is read as the
                        // server's JSON error: its "msg" is shown and the file is deleted so it is
                        // not mistaken for a paper later.
                        dialog.dismiss();
                        try {
                            File file = new File(zipFile.toString());
                            boolean isArchive = ZipUtils.isArchiveFile(file);
                            InputStream is = null;
                            if (isArchive) {
                                if (NewTab1.this.isAdded()) {
                                    Toast.makeText(getActivity().getApplicationContext(), "下载成功", Toast.LENGTH_SHORT).show();
                                }
                                ZipUtils.unzipTest1(new File(zipFile.toString()), dataPathFile.toString(), examStudentId, list.get(location));
                                downSuccess(location);
                            } else {
                                // 服务端返回的不是压缩包时，读取其中的错误信息
                                try {
                                    is = new FileInputStream(file);
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    int i;
                                    // Reads one byte at a time into memory; the buffered bytes are
                                    // then decoded as text with the platform default charset
                                    // before JSON parsing.
                                    while ((i = is.read()) != -1) {
                                        baos.write(i);
                                    }

                                    String json = baos.toString();
                                    baos.flush();
                                    baos.close();
                                    JSONObject jsonObject = new JSONObject(json);
                                    String msg = jsonObject.getString("msg");
                                    if (!TextUtils.isEmpty(msg)) {
                                        ToastUtil.getInstance().showToast(msg);
                                    }
                                    file.delete();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (is != null) {
                                        try {
                                            is.close();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // A paused download only shows a toast; the progress dialog stays up.
                        if (NewTab1.this.isAdded()) {
                            Toast.makeText(getActivity().getApplicationContext(), "下载暂停", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // On error the failure toast is shown only while attached, but the dialog
                        // is dismissed in any case.
                        if (NewTab1.this.isAdded()) {
                            Toast.makeText(getActivity().getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();

        } else {
            if (isAdded()) {
                Toast.makeText(getActivity().getApplicationContext(), "SDCard不存在或者写保护", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The separator appended to the base prevents false matches on sibling names: with base
     * .../u1, a file under .../u10 starts with "u1" but not with "u1/", so it is rejected.
     * Canonical paths resolve ".." before the comparison.
     */
    private static boolean isInsideDir(File baseDir, File file) throws IOException {
        String basePath = baseDir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    // 刚开始
    public void onStateZeroOrOneItemClick(final int location) {

        // Start flow for status 1 and 2 rows, guarded by flag. An already-answered row opens the
        // analysis list. Otherwise it checks the SD card and fetches the server time. Before the
        // release time, a stored paper shows a "not yet" toast and a missing paper is downloaded.
        // After release, a stored paper leads to the time popup or a direct start, and a missing
        // one to a download.
        try {
            if (homeworkFinishAdapter == null) {
                return;
            }
            List datas = homeworkFinishAdapter.getDatas();
            if (datas == null || location >= datas.size()) {
                return;
            }
            if (flag) {
                flag = false;

                final NewTabBean.ListBean model = list.get(location);
                if (model.answerNum < 1) {
                    final String examStudentId = list.get(location).examStudentId;
                    if (!FileUtil.existsSdcard()) {
                        if (NewTab1.this.isAdded()) {
                            Toast.makeText(getActivity().getApplicationContext(), "SD卡不存在,请检查", Toast.LENGTH_SHORT).show();
                        }
                        flag = true;
                        return;
                    }
                    NetworkService.getInstance().getAPI()
                            .getSevereTime()
                            .enqueue(new Callback<TimeVo>() {

                                @Override
                                public void onResponse(
                                        Call<TimeVo> arg0,
                                        Response<TimeVo> arg1) {
                                    TimeVo timeVo = arg1.body();
                                    if (timeVo == null || timeVo.data == null) {
                                        flag = true;
                                        return;
                                    }
                                    // Server time and release timestamp are compared as plain
                                    // longs, so both must be in the same unit.
                                    final long startDate = Long.parseLong(timeVo.data.serverDate);
                                    SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    long startDateLong = 0;
                                    try {
                                        // An unparsable release timestamp leaves 0, so the row
                                        // counts as already released and the flow goes on to start
                                        // it.
                                        startDateLong = Long.parseLong(NewTab1.this.list.get(location).releaseTimeStamp);
                                    } catch (Exception e) {
                                    }
                                    // For example, a release of 2,000 against a server time of
                                    // 1,500 is still in the future. A stored paper then only shows
                                    // the "not yet" toast; a missing one is downloaded, and
                                    // downSuccess brings the flow back here to show that toast.
                                    if (startDateLong > startDate) {
                                        if (dao.findPaperById(examStudentId)) {
                                            toastHandler.sendEmptyMessage(7);

                                            flag = true;
                                        } else {
                                            Message msg = new Message();
                                            msg.what = 3;
                                            msg.obj = NewTab1.this.list.get(location);
                                            msg.arg1 = location;
                                            downHandler.sendMessage(msg);
                                            flag = true;
                                        }
                                        return;
                                    }
                                    if (dao.findPaperById(examStudentId)) {
                                        if (isAdded()) {
                                            // Rows flagged for time tips first show the time-limit
                                            // popup, which leads to the same confirmToDoHomework
                                            // call.
                                            if (model.isShowTimeTips) {
                                                showTimeWarning(startDate, location, model.answerTimeStr);
                                            } else {
                                                confirmToDoHomework(startDate, location);
                                            }
                                        } else {
                                            flag = true;
                                        }
                                    } else {
                                        Message msg = new Message();
                                        msg.what = 3;
                                        msg.obj = NewTab1.this.list.get(location);
                                        msg.arg1 = location;
                                        downHandler.sendMessage(msg);
                                        flag = true;
                                    }
                                }

                                @Override
                                public void onFailure(Call<TimeVo> arg0,
                                                      Throwable arg1) {
                                    flag = true;
                                }
                            });
                } else {
                    launchAnalysisList(location, model.id, model.examStudentId, model.answerFlag != 0);
                }
            }

        } catch (Exception e) {
            flag = true;
        }
    }

    /**
     * Ignores the message code: any message shows the "answer time has not started yet" toast.
     */
    public Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            ToastUtil.getInstance().showToast("未到答题时间，不能开始答题！");
        }
    };

    /**
     * Warns that the homework has a time limit of answerTimeStr and that leaving does not stop the
     * timer. The button slots are swapped: the positive slot cancels and frees flag, while the
     * negative slot confirms. Outside taps are disabled so the popup cannot close without one of
     * the two actions.
     */
    private void showTimeWarning(long startDate, int location, String answerTimeStr) {
        final CommonCenterPopup commonCenterPopup = new CommonCenterPopup.Builder()
                .withTitle("提示")
                .withContent("该作业限制作答时间为" + answerTimeStr + "，" + "确认开始作答则进入作答页面并开始计时，若中途退出计时不会停止！")
                .withPositiveButton("取消", (popup, view) -> {
                    popup.dismiss();
                    flag = true;
                })
                .withNegativeButton("确定", (popup, view) -> {
                    popup.dismiss();
                    confirmToDoHomework(startDate, location);
                })
                .build(requireActivity());
        new XPopup.Builder(requireContext())
                .dismissOnTouchOutside(false)
                .asCustom(commonCenterPopup)
                .show();
    }

    /**
     * Builds the first-attempt bundle: frequencyNum 0, isFirst true, and strDate set to the server
     * start time. It sets the shared endtime; startExam then adds the remaining time and endtime
     * to the bundle.
     */
    private void confirmToDoHomework(long startDate, int location) {
        NewTabBean.ListBean model = list.get(location);
        boolean analyze = model.studentsAnalysisFlag == 1;
        endtime = getEndTime(model.endTimeStamp);

        Bundle bundle = new Bundle();
        bundle.putString("type", "isExamTask");
        bundle.putInt("frequency", model.frequency);
        bundle.putBoolean("analyzeEnabled", analyze);
        bundle.putString("testName", model.name);
        bundle.putString("testId", model.id);
        bundle.putInt("position", location);
        bundle.putBoolean("isDelaySubmit", model.isDelaySubmit);
        bundle.putString("examStudentId", model.examStudentId);
        bundle.putInt("frequencyNum", 0);
        bundle.putString("homeworkState", "homeworkState");
        bundle.putString("unzipFileDirFile", model.unzipFileDirFile);
        bundle.putInt("joined", model.status);
        bundle.putBoolean("isFirst", true);
        SpUtil.getInstance(getActivity()).setValue("examName", model.name);
        bundle.putLong("strDate", startDate);
        bundle.putString("workName", model.name);
        bundle.putString("workId", model.id);
        bundle.putString("referrerSource", "作业Tab");
        bundle.putString("questionCount", model.questionTotal);
        bundle.putString("totalPoints", model.totalScore);
        bundle.putString("currentSubject", model.questionTypeName);
        bundle.putString("status", getStatusName(model.status));

        startExam(bundle);
    }

    /**
     * Returns the timestamp as a long, or -1 when it is null or not a number; "abc" gives -1.
     */
    private long getEndTime(String endTimeStamp) {
        long endTime = -1;
        try {
            endTime = Long.parseLong(endTimeStamp);
        } catch (Exception e) {
        }
        return endTime;
    }

    /**
     * Maps status 1 to 4 to the labels not started, in progress, finished and expired. Any other
     * status, 5 included, gives null, and that null is passed on in the bundle and the analytics
     * event.
     */
    private String getStatusName(int status) {
        String statusName = null;
        if (status == 1) {
            statusName = "未开始";
        } else if (status == 2) {
            statusName = "进行中";
        } else if (status == 3) {
            statusName = "已完成";
        } else if (status == 4) {
            statusName = "已过期";
        }
        return statusName;
    }

    /**
     * Calls examStart, then opens the exam while still attached, with time = endtime − strDate.
     * For example, 1,800,000 − 1,500,000 gives 300,000. Every path in both callbacks sets flag
     * back to true, which closes the start flow.
     */
    private void startExam(final Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        map.put("source", "app");
        Call<ServerDataVo> call = NetworkService.getInstance()
                .getAPI().examStart(map);
        call.enqueue(new Callback<ServerDataVo>() {

            @Override
            public void onResponse(Call<ServerDataVo> arg0,
                                   Response<ServerDataVo> arg1) {
                ServerDataVo serverVo = arg1.body();
                if (serverVo == null) {
                    flag = true;
                    return;
                }
                if (serverVo.result == 1) {
                    if (NewTab1.this.isAdded()) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(),
                                DoHomeWorkSubjectActivity.class);

                        bundle.putLong("time", endtime - bundle.getLong("strDate"));
                        bundle.putLong("endtime", endtime);
                        bundle.putString("isDelete", "1");
                        bundle.putInt("strategyNum", serverVo.data.submitNum);
                        SpUtil.getInstance(getActivity()).setValue(bundle.getString("testId"), true);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, START_ACTIVITY_1);
                    }
                }
                flag = true;
            }

            @Override
            public void onFailure(Call<ServerDataVo> arg0, Throwable arg1) {
                flag = true;
                arg1.printStackTrace();
                arg0.cancel();
            }
        });
    }


    /**
     * Whether a pull may start is judged on the notice text view instead of the content argument
     * passed in.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
                                     View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                studentwork_notice_text, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // A pull on the empty notice reloads from page 1 and resets the recycler's load state
        // first, like a pull on the list.
        pageNo = 1;
        recyclerView.reset();
        refreshUI();

    }


    /**
     * Runs after storage permission is granted. Statuses 1 and 2 enter the start flow, statuses 3
     * to 5 enter the review or continue flow, and any other status is ignored.
     */
    protected void initRootpath(int location) {
        switch (list.get(location).status) {
            case 1:
            case 2:
                onStateZeroOrOneItemClick(location);
                break;
            case 3:
            case 4:
            case 5:
                onThreeOrFourItemClick(location);
                break;
        }
    }

    /**
     * Shows a toast saying that downloading homework needs storage permission.
     */
    protected void initRootpathDenied() {
        if (NewTab1.this.isAdded()) {
            Toast.makeText(getActivity().getApplicationContext(), "下载作业需要获取您的存储权限", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog cannot be dismissed, so the pending permission request is always either proceeded
     * or cancelled.
     */
    protected void showRationaleFornitRootpath(final PermissionRequest request) {
        new AlertDialog.Builder(NewTab1.this.getContext())
                .setPositiveButton("同意", (dialog, which) -> {
                    request.proceed();
                    SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                })
                .setNegativeButton("不同意", (dialog, which) -> {
                    request. cancel();
                    SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                })  .setCancelable(false).setMessage("为保证您正常使用此功能，需要获取您的存储空间使用权限，拒绝或取消授权不影响使用其它服务。").show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the results to the generated dispatcher, which calls initRootpath or one of the
        // denial handlers.
        NewTab1PermissionsDispatcher.onRequestPermissionsResult(NewTab1.this, requestCode, grantResults);
    }

    /**
     * Used after the permission was permanently denied: the positive button opens this app's
     * system settings page. The new-task flag is added to that intent.
     */
    public void onInitRootpathAskAgain() {
        android.support.v7.app.AlertDialog mAlertDialog = new android.support.v7.app.AlertDialog.Builder(getActivity())
                .setPositiveButton("去打开", (dialog, which) -> {
                    try {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                })
                .setCancelable(true)
                .setMessage("为保证您正常使用此功能，需要获取您的存储空间使用权限，拒绝或取消授权不影响使用其它服务。")
                .show();
        // The buttons only exist once show() has returned, so the text colors are set afterwards.
        mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(android.graphics.Color.BLACK);
        mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(android.graphics.Color.BLACK);
    }

    @Override
    public boolean onKeyBackIntercept() {
        // Back closes an open filter panel and returns true to consume the key; otherwise the key
        // is left to the host.
        if (layoutFilterCover.getVisibility() == View.VISIBLE) {
            hideFilter();
            return true;
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwards hidden-state changes to the analytics page tracker.
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Lets the analytics tracker see the created view.
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
