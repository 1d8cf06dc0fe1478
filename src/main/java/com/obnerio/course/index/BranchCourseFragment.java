/*
 * Shows a branch's course categories as tabs over a ViewPager, with a banner image, a search box
 * and pull-to-refresh. initView wires the adapter and tab strip, asks the presenter for the
 * category list, and connects the search controls. The presenter answers through showData or
 * finishRefresh. A search is not run here: the query is posted on the event bus as
 * "SearchBranchCourse", and clearing the box posts the same action with null data. The network
 * error group follows a connection check at start and then "networkChange" events handled in
 * onEventBus.
 */
package com.obnerio.course.index;

import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.tortetec.exam.teacher.utis.Utils;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.obnerio.course.index.adapter.BranchTitleAdapter;
import com.obnerio.course.index.mvp.branch.BranchCourseContract;
import com.obnerio.course.index.mvp.branch.BranchCoursePresenter;
import com.obnerio.shop.model.CatalogInfo;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

/**
 * 机构课程
 */
public class BranchCourseFragment extends BaseMvpFragment<BranchCoursePresenter> implements BranchCourseContract.View {
    @BindView(R2.id.group_netword_error)
    Group groupNetwordError;
    @BindView(R2.id.group_content)
    Group groupContent;
    @BindView(R2.id.empty_view)
    ConstraintLayout emptyView;
    @BindView(R2.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R2.id.viewPager)
    ViewPager viewPager;
    @BindView(R2.id.iv_image)
    ImageView ivImage;
    @BindView(R2.id.im_clear)
    ImageView imClear;
    @BindView(R2.id.search_input)
    AutoCompleteTextView searchInput;
    @BindView(R2.id.btn_search)
    ImageView btnSearch;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Builds one tab page per category passed to setClassifys in showData.
     */
    private BranchTitleAdapter mAdapter;

    /**
     * Last query posted. null means none has been posted since the box was emptied, which lets the
     * same text be searched again. Example: searching "math" twice posts once, but clearing first
     * and then searching "math" posts again.
     */
    private String queryStr = null;

    @Override
    protected BranchCoursePresenter createPresenter() {
        return new BranchCoursePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_branch_course_content;

    }



    @Override
    protected void initView() {
        mAdapter = new BranchTitleAdapter(getChildFragmentManager());
        viewPager.setAdapter(mAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // First request for categories; the refresh listener below repeats it on every pull.
        presenter.branchCourseClassifyList();

        if (ConnectionUtil.isConnected(getActivity())) {
            //判断网络连接
            groupNetwordError.setVisibility(View.GONE);
        } else {
            groupNetwordError.setVisibility(View.VISIBLE);
        }


        // Handles only the keyboard search action. It returns true only when an event is posted,
        // so an unchanged or blank query falls through to default handling. The check compares
        // untrimmed text, so "math " and "math" count as different queries.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String s = searchInput.getText().toString();
                KeyboardUtils.hideKeyboard(mContext, searchInput);
                searchInput.clearFocus();
                if (!s.equals(queryStr) && !TextUtils.isEmpty(s.trim())) {
                    queryStr = s;
                    EventBusUtils.sendEvent(new Event<>("SearchBranchCourse", queryStr));
                    return true;
                }
            }
            return false;
        });
        // Same checks as the keyboard action, for the search icon.
        btnSearch.setOnClickListener(v -> {
            String s = searchInput.getText().toString();
            KeyboardUtils.hideKeyboard(mContext, searchInput);
            searchInput.clearFocus();
            if (!s.equals(queryStr) && !TextUtils.isEmpty(s.trim())) {
                queryStr = s;
                EventBusUtils.sendEvent(new Event<>("SearchBranchCourse", queryStr));
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box resets queryStr, so the previous query can be posted again, and
                // hides the clear icon.
                if (StringUtils.isEmpty(s.toString())) {
                    queryStr = null;
                    imClear.setVisibility(View.GONE);
                } else {
                    imClear.setVisibility(View.VISIBLE);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.branchCourseClassifyList();
            }
        });
        refreshLayout.autoRefresh();
    }

    @Override
    public void showData(ArrayList<CatalogInfo> catalogInfos, String imgUrls) {
        // The refresh indicator is stopped first, whether or not data came back.
        refreshLayout.finishRefresh();
        if (catalogInfos != null && catalogInfos.size() > 0) {
            mAdapter.setClassifys(catalogInfos);
            mAdapter.notifyDataSetChanged();
            // With categories present, the refresh layout is hidden and the tab content shown.
            refreshLayout.setVisibility(View.GONE);
            groupContent.setVisibility(View.VISIBLE);
            // A single category with an empty inner code is shown without the tab strip.
            if (catalogInfos.size() == 1 && StringUtils.isEmpty(catalogInfos.get(0).getInnercode())) {
                tabLayout.setVisibility(View.GONE);
            }
        } else {
            // With no categories, the empty view and the refresh layout are shown so the user can
            // pull to retry.
            emptyView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.VISIBLE);
            groupContent.setVisibility(View.GONE);
        }

        if (imgUrls != null && !TextUtils.isEmpty(imgUrls)) {
            // Corner radius of 8dp is converted to pixels for the current density. The same
            // default image serves as placeholder and error picture.
            ImageLoader.getInstance().loadImage(getContext(), ImageConfigImpl
                    .builder()
                    .imageView(ivImage)
                    .url(imgUrls)
                    .isImageRadius(true)
                    .isCenterCrop(true)
                    .imageRadius((int) Utils.dp2px(ivImage.getContext(), 8f))
                    .placeholder(R.mipmap.course_bg_default_new)
                    .errorPic(R.mipmap.course_bg_default_new)
                    .build());
            ivImage.setVisibility(View.VISIBLE);
        } else {
            ivImage.setVisibility(View.GONE);
        }
    }


    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @OnClick({R2.id.im_clear})
    public void onClick(View view) {
        if (view.getId() == R.id.im_clear) {
            // Setting empty text fires afterTextChanged, which resets queryStr and hides this icon
            // before the null search event is posted.
            searchInput.setText("");
            EventBusUtils.sendEvent(new Event<>("SearchBranchCourse", null));
        }
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        if ("networkChange".equals(event.getAction())) {
            // The event data is cast to boolean, so a "networkChange" event must carry a Boolean.
            boolean connect = (boolean) event.getData();
            if (connect) {
                groupNetwordError.setVisibility(View.GONE);
            } else {
                groupNetwordError.setVisibility(View.VISIBLE);
            }
        }

    }


    @Override
    protected boolean regEvent() {
        return true;
    }
}
