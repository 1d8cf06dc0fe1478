/*
 * Loads the questions of one paper from the server and lets the user page through them one at a
 * time. initData reads the launch extras, sets the title according to type and starts the request.
 * When the response carries a non-empty question list, initPager installs a pager adapter and a
 * page listener. That listener keeps the type label, the position counter and the previous and
 * next buttons in step with the visible page. The previous and next buttons move the pager through
 * mClick, which in turn fires the page listener. The listener and mClick share index and list.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.entity.CollectionDetail;
import com.tortetec.exam.teacher.entity.QuestionBean;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.adapter.PractisePagerAdapter;
import com.tortetec.exam.teacher.utis.ToastUtil;
import com.tortetec.exam.teacher.view.MarqueeTextView;
import com.tortetec.exam.teacher.vo.ResultVoModle;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class PractiseInfoActivity extends BaseActivity {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.titlebar_title)
    MarqueeTextView titleView;

    @BindView(R.id.pager)
    ViewPager pager;

    @BindView(R.id.modelName)
    TextView modelName;

    @BindView(R.id.index_tv)
    TextView index_tv;

    @BindView(R.id.ago_image)
    ImageView ago_image;

    @BindView(R.id.ago_text)
    TextView ago_text;

    @BindView(R.id.next_image)
    ImageView next_image;

    @BindView(R.id.next_text)
    TextView next_text;

    @BindView(R.id.ago)
    LinearLayout agoLinear;

    @BindView(R.id.next)
    LinearLayout nextLinear;

    /**
     * Zero-based position of the page on screen. Both the page listener and mClick write it.
     */
    private int index = 0;

    /**
     * Also passed to the pager adapter. Values other than 1 to 3 leave the title unset.
     */
    private int type = -1;// 1 标题为qName  2试题分析 3 作答情况

    private String paperId;

    private String qName;

    private String paperPassword;

    private String source;

    /**
     * Starts empty rather than null so mClick can read its size before any data arrives. initPager
     * replaces it with the server list.
     */
    private List<CollectionDetail> list = new ArrayList<>();

    /**
     * These are the values for the source sent with the request. tk is used when the launch Intent
     * gives none or an empty one.
     */
    public static String SOURCE_TK = "tk";
    public static String SOURCE_COURSE = "course";

    @Override
    protected Integer getLayout() {
        return R.layout.activity_practise_info;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // A missing type extra stays -1, which matches no branch in initTitle.
        type = intent.getIntExtra("type", -1);
        paperId = intent.getStringExtra("id");
        qName = intent.getStringExtra("qName");
        paperPassword = intent.getStringExtra("paperPassword");
        source = intent.getStringExtra("source");
        if(source == null || source.isEmpty()){
            source = SOURCE_TK;
        }

        // Sets the button state for page 0: previous is disabled with its normal icon and next is
        // enabled. A one-question list is corrected after the data arrives.
        agoLinear.setClickable(false);
        ago_image.setBackgroundResource(R.mipmap.icon_preview_normal);
        nextLinear.setClickable(true);
        next_image.setBackgroundResource(R.mipmap.icon_next_checked);
        next_text.setTextColor(Color.parseColor( "#666666"));
        initTitle();
        getData();
    }

    private void getData() {
        // The loading animation is shown here and hidden at the start of both callbacks, so it
        // goes away whatever the outcome.
        startAnim();
        // Retrofit runs the call in the background and on Android delivers both callbacks on the
        // main thread, so the views can be touched directly there.
        NetworkService.getInstance().getAPI().detailList(Const.getUserId(),paperId,source,paperPassword).enqueue(new retrofit2.Callback<ResultVoModle<QuestionBean>>() {
            @Override
            public void onResponse(Call<ResultVoModle<QuestionBean>> call, Response<ResultVoModle<QuestionBean>> response) {
                hideAnim();
                ResultVoModle<QuestionBean> modle = response.body();
                // body() is null for a non-success HTTP status. That case and a missing data field
                // both show the same toast.
                if(modle == null || modle.data == null){
                    ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                    return;
                }
                QuestionBean bean = modle.data;
                if(bean != null){
                    // An empty or absent question list leaves the pager without an adapter and
                    // shows no message.
                    if(bean.getModelQuestionList() != null && bean.getModelQuestionList().size() > 0){
                        initPager(bean.getModelQuestionList());
                        // With a single question the next button is disabled at once, since no
                        // page change will ever happen to do it.
                        if(bean.getModelQuestionList().size() == 1){
                            nextLinear.setClickable(false);
                            next_image.setBackgroundResource(R.mipmap.icon_next_normal);
                            next_text.setTextColor(Color.parseColor( "#999999"));
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultVoModle<QuestionBean>> call, Throwable t) {
                // A failed call hides the loading animation and shows a toast.
                hideAnim();
                ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    /**
     * Stores the list for mClick, then sets up the label, the counter and the pager for the first
     * page.
     */
    private void initPager(final List<CollectionDetail> list) {
        this.list = list;
        if (this.list == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            // Judge, Fill and Essay types show the model name as it is. Any other type gets a
            // suffix appended.
            modelName.setText("Judge".equals(list.get(0).getType()) || "Fill".equals(list.get(0).getType())
                    || "Essay".equals(list.get(0).getType()) ? list.get(0).getModelName() : list.get(0).getModelName() + "型题");
            // The counter shows the one-based page number in color over the total, for example
            // 1/12 for the first of twelve questions.
            index_tv.setText(Html.fromHtml("<font color='#22aafe'>1</font>" + "/" + list.size()));
            PractisePagerAdapter adapter = new PractisePagerAdapter(getSupportFragmentManager(), type, list);
            pager.setAdapter(adapter);

            // Each page change recomputes the label, the counter and the button states from the
            // new position.
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    NBSActionInstrumentation.onPageSelectedEnter(position, this);
                    // Keeps index in step with swipes, so mClick always starts from the page on
                    // screen.
                    index = position;
                    modelName.setText("Judge".equals(list.get(position).getType()) || "Fill".equals(list.get(position).getType())
                            || "Essay".equals(list.get(position).getType()) ? list.get(position).getModelName() : list.get(position).getModelName() + "型题");
                    // For example, position 4 of a 10-item list shows 5/10.
                    index_tv.setText(Html.fromHtml("<font color='#22aafe'>" + (position + 1) + "</font>" + "/" + list.size()));
                    // Position 0 disables previous and enables next. The last position does the
                    // opposite.
                    if (position == 0) {
                        agoLinear.setClickable(false);
                        ago_image.setBackgroundResource(R.mipmap.icon_preview_normal);
                        ago_text.setTextColor(Color.parseColor( "#999999"));
                        nextLinear.setClickable(true);
                        next_image.setBackgroundResource(R.mipmap.icon_next_checked);
                        next_text.setTextColor(Color.parseColor( "#666666"));
                    } else if (position == list.size() - 1) {
                        agoLinear.setClickable(true);
                        ago_image.setBackgroundResource(R.mipmap.icon_preview_checked);
                        ago_text.setTextColor(Color.parseColor( "#666666"));
                        nextLinear.setClickable(false);
                        next_image.setBackgroundResource(R.mipmap.icon_next_normal);
                        next_text.setTextColor(Color.parseColor( "#999999"));
                    } else {
                        // For a middle page only one button changes. Previous is turned on if it
                        // was off, which covers leaving the first page. Otherwise next is turned
                        // on if it was off, which covers leaving the last page. For example,
                        // moving from page 0 to page 1 enables previous, because next was already
                        // enabled on page 0.
                        if (!agoLinear.isClickable()) {
                            agoLinear.setClickable(true);
                            ago_image.setBackgroundResource(R.mipmap.icon_preview_checked);
                            ago_text.setTextColor(Color.parseColor( "#666666"));
                        } else {
                            if (!nextLinear.isClickable()) {
                                nextLinear.setClickable(true);
                                next_image.setBackgroundResource(R.mipmap.icon_next_checked);
                                next_text.setTextColor(Color.parseColor( "#666666"));
                            }
                        }
                    }
                    NBSActionInstrumentation.onPageSelectedExit();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    private void initTitle() {
        // type picks the title: 1 uses the qName extra, and 2 and 3 use fixed labels.
        if (type == 1) {
            getTopbar().setTitle(qName);
        } else if (type == 2) {
            getTopbar().setTitle("试题分析");
        } else if (type == 3) {
            getTopbar().setTitle("作答情况");
        }
        // The back image only finishes the screen and sets no result.
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back);
        getTopbar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                PractiseInfoActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    @OnClick({R.id.ago, R.id.next})
    public void mClick(View v) {
        // Both buttons are bound to this method, and the view id decides the direction.
        switch(v.getId()){
            case R.id.ago:
                // Going back always re-enables next, since a page after the current one then
                // exists.
                nextLinear.setClickable(true);
                next_image.setBackgroundResource(R.mipmap.icon_next_checked);
                next_text.setTextColor(Color.parseColor( "#666666"));
                // At the first page, previous is disabled instead of moving. Otherwise
                // setCurrentItem fires onPageSelected, which sets index again and refreshes the
                // label and counter. For example, index 3 becomes 2 and page 2 is shown.
                if (index <= 0) {
                    agoLinear.setClickable(false);
                    ago_image.setBackgroundResource(R.mipmap.icon_preview_normal);
                    ago_text.setTextColor(Color.parseColor( "#999999"));
                } else {
                    index--;
                    pager.setCurrentItem(index);
                }
                break;
            case R.id.next:
                agoLinear.setClickable(true);
                ago_image.setBackgroundResource(R.mipmap.icon_preview_checked);
                ago_text.setTextColor(Color.parseColor( "#666666"));
                // Before data arrives list is empty, so index 0 is compared with -1 and next is
                // disabled. With ten items, index 9 is the last page and the pager stays put.
                if (index >= list.size() - 1) {
                    nextLinear.setClickable(false);
                    next_image.setBackgroundResource(R.mipmap.icon_next_normal);
                    next_text.setTextColor(Color.parseColor( "#999999"));
                } else {
                    index++;
                    pager.setCurrentItem(index);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing begins before super.onCreate so the superclass work falls within the measured
        // span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key, back included, goes straight to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle hook from here on brackets its superclass call with begin and end
        // instrumentation markers.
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
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
