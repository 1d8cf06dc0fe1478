/*
 * Shows a bottom popup, 90% of the screen tall, that lists students so the caller can pick who to
 * notify. The caller fills the rows through setData and stops the pull-to-refresh through
 * finishRefresh. Each time the popup is shown it starts a refresh, which asks the NoticeListener
 * for data through refreData. A row click that the adapter reports is sent to certain as a
 * one-element list. After the multi-choice button has been pressed once, a second press sends the
 * adapter's whole selection instead. Every dismiss resets the mode, the button label, the rows and
 * the selection.
 */
package com.obnerio.course.activities.discuss.pop;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnelio.common.utils.DeviceUtil;
import com.tortetec.exam_android.patch.popup.PatchedBottomPopupView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.adapter.NoticePeopleAdapter;
import com.obnerio.course.listener.OnItemClickListener;
import com.obnerio.course.releasecourse.model.StudentBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择通知人的pop
 */
public class AddNoticePop extends PatchedBottomPopupView implements View.OnClickListener {

    private ConstraintLayout layout;
    private ImageView imClose;
    private TextView tvMutiChoise;
    private RecyclerView recyclerView;
    private NoticePeopleAdapter noticePeopleAdapter;
    private SmartRefreshLayout refreshLayout;

    // 是否进入多选模式
    private boolean isMutiChoiseMode = false;

    /**
     * Every call on this listener is null-checked, so without one the popup still works but hands
     * back nothing and never loads data.
     */
    private NoticeListener noticeListener;

    public void setNoticeListener(NoticeListener noticeListener) {
        this.noticeListener = noticeListener;
    }

    public AddNoticePop(Context context) {
        super(context);

    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.jxpt_pop_add_notice;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        layout = findViewById(R.id.layout);
        // Sets a fixed sheet height from the screen height; on a 2000-pixel screen, 2000 * 0.9
        // gives 1800 pixels, and the cast drops any fraction.
        layout.getLayoutParams().height = (int) (DeviceUtil.SCREEN_HEIGHT * 0.9);
        imClose = findViewById(R.id.im_close);
        imClose.setOnClickListener(this);
        tvMutiChoise = findViewById(R.id.tvMutiChoise);
        tvMutiChoise.setOnClickListener(this);

        // Change animations are turned off below, so the full notifyDataSetChanged on entering
        // multi-choice mode redraws the rows in place.
        recyclerView = findViewById(R.id.recyclerView);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        noticePeopleAdapter = new NoticePeopleAdapter();
        noticePeopleAdapter.setmOnItemClickListener(new OnItemClickListener<StudentBean>() {
            @Override
            public void onItemClick(int position, StudentBean data, View view) {
                // A single tapped row still goes out as a list, so certain has one signature for
                // both single and multi-choice results; the popup then closes.
                List<StudentBean> selectList = new ArrayList<>();
                selectList.add(data);
                if(noticeListener!=null){
                    noticeListener.certain(selectList );
                }
                dismiss();
            }
        });
        recyclerView.setAdapter(noticePeopleAdapter);

        refreshLayout = findViewById(R.id.refreshLayout);
        // A refresh, whether pulled or automatic, only asks the listener for data; the spinner
        // keeps turning until finishRefresh is called.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (noticeListener != null) {
                    noticeListener.refreData();
                }
            }
        });
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Starts the refresh whose OnRefreshListener above calls refreData, so each showing
        // requests a fresh list.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDismiss() {
        // Resets before super.onDismiss, so the next showing starts in single-pick mode with no
        // rows and no leftover selection; setData(null) passes null to the adapter.
        isMutiChoiseMode = false;
        setData(null);
        tvMutiChoise.setText(R.string.jxpt_notice_muti_choise);
        noticePeopleAdapter.clearSelect();
        noticePeopleAdapter.setMutiChoiseMode(isMutiChoiseMode);
        super.onDismiss();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.im_close) {
            dismiss();
        } else if (id == R.id.tvMutiChoise) {
            // The same button does two jobs: the first press enters multi-choice mode and relabels
            // the button; the second press delivers the selected list and dismisses.
            if (isMutiChoiseMode) {
                if (noticeListener != null) {
                    noticeListener.certain(noticePeopleAdapter.getSelectList());
                }
                dismiss();
            } else {
                isMutiChoiseMode = true;
                noticePeopleAdapter.setMutiChoiseMode(isMutiChoiseMode);
                // Rebinds every row so each one redraws for the new mode.
                noticePeopleAdapter.notifyDataSetChanged();
                tvMutiChoise.setText(R.string.complete);
            }

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The null check covers calls that come before onCreate has looked up the view.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Needs the adapter that onCreate creates, so call it only after the popup has been created.
     */
    public void setData(List<StudentBean> stus) {
        noticePeopleAdapter.setmData(stus);
        noticePeopleAdapter.notifyDataSetChanged();
    }




    /**
     * certain receives the chosen students; refreData asks the owner for the list, and the refresh
     * only stops once finishRefresh is called.
     */
    public interface NoticeListener {
        void certain(List<StudentBean> list);

        void refreData();
    }
}
