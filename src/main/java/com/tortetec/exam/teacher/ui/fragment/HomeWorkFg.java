/*
 * Shows the current user's homework as one flat list, built from pages of getHomeWorkList. Each
 * page returns groups that carry a date and their own item list. initData sets up the refresh and
 * load-more listener, the search icon, the keyboard search action and the pull handler, then loads
 * page 1 once; resume does not reload. The refresh paths clear searchName and the search box.
 * search keeps the key and passes isSearch true, so an empty result shows the search-empty text
 * instead of the notice. EventBus subscribers change or remove single rows in the adapter without
 * refetching.
 */
package com.tortetec.exam.teacher.ui.fragment;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseFragment;
import com.tortetec.exam.teacher.entity.HomeWorkBean;
import com.tortetec.exam.teacher.events.HomeworkDeletedEvent;
import com.tortetec.exam.teacher.events.QiePingPasswordChangedEvent;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.adapter.HomeWorkAdapter;
import com.tortetec.exam.teacher.vo.ResultVo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 描述：首页作业
 */
public class HomeWorkFg extends BaseFragment implements PtrHandler {
    @BindView(R.id.recyclerView)
    XRecyclerView recyclerView;
    /**
     * Shown in place of the notice when a search returns an empty first page.
     */
    @BindView(R.id.homework_text)
    TextView textView;
    @BindView(R.id.main_select_linear)
    LinearLayout mainSelectLinear;
    @BindView(R.id.main_select_image)
    ImageView mainSelectImage;
    @BindView(R.id.main_selece_editText)
    EditText mainSelectEditText;
    /**
     * Empty-list notice with its own pull-to-refresh, which goes through onRefreshBegin. It is
     * shown for an empty or failed first page outside a search.
     */
    @BindView(R.id.homework_fg_notice)
    PtrClassicFrameLayout homework_fg_notice;
    @BindView(R.id.homework_fg_notice_text)
    TextView homework_fg_notice_text;

    private HomeWorkAdapter adapter;
    /**
     * Set to 1 on refresh and search and to 2 on load-more. getData itself branches on page.
     */
    private int isLoad = 1;
    private int page = 1;
    private int rows = 10;
    /**
     * Homework items from all loaded pages, flattened out of their date groups, with each item
     * given its group's date.
     */
    private List<HomeWorkBean.ListBean> list = new ArrayList<>();
    /**
     * Keyword sent with each request. A refresh empties it, and search sets it.
     */
    private String searchName = "";
    /**
     * Only set in initData, which is why setKeyBoard checks it for null.
     */
    InputMethodManager imm;

    @Override
    protected Integer getLayout() {
        return R.layout.homework_fg_layout;
    }

    /**
     * Returning to the fragment does not refetch; data comes from initData and then from a
     * refresh, search or load-more.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        initEventBus();
        homework_fg_notice.setPtrHandler(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        adapter = new HomeWorkAdapter(mActivity);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Drops any active filter and empties the search box, so a refresh always shows
                // the unfiltered list.
                searchName = "";
                isLoad = 1;
                page = 1;
                recyclerView.setLoadingMoreEnabled(true);
                if (mainSelectEditText != null) {
                    mainSelectEditText.setText("");
                }
                getData(false);
            }

            @Override
            public void onLoadMore() {
                // getData treats any page above 1 as an append, so raising page is enough to
                // choose that branch.
                page++;
                isLoad = 2;
                getData(false);
            }
        });

        mainSelectEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mainSelectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Searches with whatever the box holds, including an empty string, which requests
                // the unfiltered list.
                search(mainSelectEditText.getText().toString());
                if (imm.isActive()) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mainSelectEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Other editor actions pass
                // through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(mainSelectEditText.getText().toString());
                    if (imm.isActive()) {
                        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        // First load: page 1 with an empty filter, marked as not a search.
        getData(false);
    }

    /**
     * Hides the soft keyboard using this fragment's window token. It does nothing before initData
     * has run or once the view is gone.
     */
    public void setKeyBoard() {
        if (imm != null && imm.isActive() && getView() != null) {
            imm.hideSoftInputFromWindow(getView().getApplicationWindowToken(), 0);
        }
    }

    //获取作业列表
    public void getData(boolean isSearch) {
        NetworkService.getInstance().getAPI().getHomeWorkList(Const.getUserId(), page, rows, searchName).enqueue(new Callback<ResultVo<HomeWorkBean>>() {
            @Override
            public void onResponse(Call<ResultVo<HomeWorkBean>> call, Response<ResultVo<HomeWorkBean>> response) {
                ResultVo<HomeWorkBean> bean = response.body();
                if (homework_fg_notice != null && homework_fg_notice.getVisibility() == View.VISIBLE) {
                    homework_fg_notice.refreshComplete();
                }
                // A null body resets the list's refresh state and shows a toast. The list and page
                // stay as they were.
                if (bean == null) {
                    if (recyclerView != null) {
                        recyclerView.reset();
                    }
                    Toast.makeText(mActivity, mActivity.getString(R.string.request_was_aborted), Toast.LENGTH_LONG).show();
                    return;
                }

                // A result of 0 shows the server's message, or the generic string when that
                // message is null or blank.
                if (bean.result == 0) {
                    if (recyclerView != null) {
                        recyclerView.reset();
                    }
                    String message = bean.msg;
                    if (message == null || message.isEmpty()) {
                        message = mActivity.getString(R.string.request_was_aborted);
                    }
                    Toast.makeText(mActivity, message, Toast.LENGTH_LONG).show();
                    return;
                }

                // Page 1 rebuilds the list from scratch, so a refresh or a search replaces the
                // earlier rows.
                if (page == 1) {
                    if (recyclerView != null) {
                        recyclerView.reset();
                    }
                    list.clear();
                    if (bean.data != null && !bean.data.isEmpty()) {
                        textView.setVisibility(View.GONE);
                        homework_fg_notice.setVisibility(View.GONE);
                        // Flattens the groups. Two dates holding 3 and 2 items become 5 rows, and
                        // each row carries its group's date.
                        for (HomeWorkBean homeBean : bean.data) {
                            List<HomeWorkBean.ListBean> workList = new ArrayList<>();
                            for (HomeWorkBean.ListBean levOne : homeBean.getList()) {
                                levOne.setDate(homeBean.getDate());
                                workList.add(levOne);
                            }
                            list.addAll(workList);
                        }
                        // bean.count is compared with the adapter's rows as they are before
                        // setDatas below. Load-more closes once the adapter holds at least that
                        // many.
                        if (adapter.getDatas().size() >= bean.count) {
                            recyclerView.noMoreLoading();
                        }
                    } else if(bean.data != null && bean.data.isEmpty()) {
                        // An empty first page shows the search-empty text for a search and the
                        // pullable notice otherwise.
                        if (isSearch) {
                            homework_fg_notice.setVisibility(View.GONE);
                            textView.setVisibility(View.VISIBLE);
                        } else{
                            homework_fg_notice.setVisibility(View.VISIBLE);
                            textView.setVisibility(View.GONE);
                        }
                    }
                    if (adapter != null) {
                        adapter.setDatas(list);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Later pages end the load-more spinner first, then either append or close
                    // paging.
                    recyclerView.loadMoreComplete();
                    // Appends only while the adapter holds fewer than bean.count rows. With count
                    // 25, 20 shown rows take the next page, and 30 shown rows call noMoreLoading.
                    if (bean != null && adapter.getDatas().size() < bean.count) {
                        if (bean != null && bean.data != null && !bean.data.isEmpty()) {
                            for (HomeWorkBean homeBean : bean.data) {
                                List<HomeWorkBean.ListBean> workList = new ArrayList<>();
                                for (HomeWorkBean.ListBean levOne : homeBean.getList()) {
                                    levOne.setDate(homeBean.getDate());
                                    workList.add(levOne);
                                }
                                list.addAll(workList);
                            }
                        } else if(bean != null && bean.data != null && bean.data.isEmpty()){
                        }
                        if (adapter != null) {
                            adapter.setDatas(list);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        recyclerView.noMoreLoading();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultVo<HomeWorkBean>> call, Throwable t) {
                if (homework_fg_notice != null && homework_fg_notice.getVisibility() == View.VISIBLE) {
                    homework_fg_notice.refreshComplete();
                }
                // A failed first page shows the notice only outside a search.
                if (page == 1 && !isSearch) {
                    homework_fg_notice.setVisibility(View.VISIBLE);
                }
                recyclerView.refreshComplete();
                // A failed later page steps back, so the next load-more asks for it again.
                if (page > 1) {
                    page--;
                    recyclerView.loadMoreComplete();
                }
                call.cancel();
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Whether the notice layout may start a pull is decided by its text view rather than the
        // content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, homework_fg_notice_text, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Same reset as the list's onRefresh, started from a pull on the empty notice.
        searchName = "";
        isLoad = 1;
        page = 1;
        recyclerView.setLoadingMoreEnabled(true);
        if (mainSelectEditText != null) {
            mainSelectEditText.setText("");
        }
        getData(false);
    }

    //根据作业关键字查询
    public void search(String key) {
        // Only page and the key are reset. The key stays in searchName, so later load-more pages
        // use the same filter until a refresh clears it.
        isLoad = 1;
        page = 1;
        searchName = key;
        this.getData(true);
    }

    public String getSearchName() {
        return searchName;
    }
    /**
     * Runs on the main thread, so the adapter can update its rows directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskPasswordChanged(QiePingPasswordChangedEvent event) {
        // Changes the password for the task with that id in the adapter, without a refetch.
        adapter.updatePassword(event.id, event.newPassword);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeworkDeleted(HomeworkDeletedEvent event) {
        // Removes the deleted homework from the adapter by id. The fragment's own list is not
        // touched.
        adapter.removeHomework(event.homeworkId);
    }
}
