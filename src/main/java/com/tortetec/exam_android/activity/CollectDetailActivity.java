/*
 * Shows the user's collected questions of one type, named by the "typeId" extra, as pages of a
 * ViewPager, and lets the user step through them or take the current one out of the collection.
 * refreshUI fetches the list with Retrofit and rebuilds the pager adapter. onPageSelected and
 * doResult then share index, questionId and questionLists to keep the title, the progress text and
 * the two arrow icons matched to the visible page. The un-collect request goes through the Http
 * helper instead, and the back button, the back key and a successful un-collect all close the
 * screen through finishActivity with RESULT_OK.
 */
package com.tortetec.exam_android.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.CollectionDetailAdapter;
import com.tortetec.exam_android.common.BaseActivity;
import com.tortetec.exam_android.entity.CollectionDetail;
import com.tortetec.exam_android.entity.CollectionDetailVo;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.ListUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class CollectDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    public NBSTraceUnit _nbs_trace;
    private TextView answerProgress;
    private ImageView collection;
    ImageView back;
    private RadioButton doSubjectNext, doSubjectPreview;
    CollectionDetailAdapter collectionDetailAdapter;
    private TextView subjectType;
    private ViewPager detailVp;
    List<CollectionDetail> questionLists;
    /**
     * Direction codes that doResult switches on: RIGHT steps forward to the next question and LEFT
     * steps back to the previous one.
     */
    public static final int RIGHT = 0;
    public static final int LEFT = 1;
    private String typeId;
    /**
     * Zero-based pager position of the current question. It is kept across refreshUI, so a reload
     * returns to the same page, and doResult clamps it to 0..size-1.
     */
    private int index = 0;
    private TextView examTitle;
    /**
     * Id sent by collection(). It is taken from the first item on each successful load and from
     * every newly selected page, and stays null until a non-empty list arrives.
     */
    private String questionId;
    @Override
    public int getLayoutId() {
        return R.layout.collection_detail_activity;
    }

    @Override
    public void initViewsAndEvents() {

        // The starting Intent must carry extras holding "typeId", which is sent with every list
        // request.
        Bundle bundle = getIntent().getExtras();
        typeId = bundle.getString("typeId");

        back = (ImageView) findViewById(R.id.back);
        collection = (ImageView) findViewById(R.id.collection);
        doSubjectPreview = (RadioButton) findViewById(R.id.do_subject_preview);
        doSubjectNext = (RadioButton) findViewById(R.id.do_subject_next);
        collection.setOnClickListener(this);
        doSubjectPreview.setOnClickListener(this);
        doSubjectNext.setOnClickListener(this);
        subjectType = (TextView) findViewById(R.id.subject_type);
        answerProgress = (TextView) findViewById(R.id.answer_progress);
        detailVp = (ViewPager) findViewById(R.id.detail_vp);
        // refreshUI only enqueues the request, so no adapter is set yet and setCurrentItem(0) runs
        // on an empty pager. The real position is applied in the response callback.
        refreshUI();
        detailVp.setCurrentItem(0);//设置当前的
        detailVp.addOnPageChangeListener(this);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Closes through finishActivity rather than finish, so the caller gets RESULT_OK
                // with "success" set.
                finishActivity();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Reloads the list every time the screen returns to the foreground, so the pages match
        // what the server currently returns.
        refreshUI();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    private void refreshUI() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        startAnim();
        params.put("typeId", typeId);
        NetworkService.getInstance().getAPI().detailList(params).enqueue(new retrofit2.Callback<CollectionDetailVo>() {
            @Override
            public void onResponse(Call<CollectionDetailVo> call, Response<CollectionDetailVo> response) {
                hideAnim();
                CollectionDetailVo resultVo = response.body();
                // Retrofit leaves the body null on a non-2xx status, and that case only shows the
                // aborted-request toast.
                if (null == resultVo) {
                    showToast(getString(R.string.request_was_aborted));
                    return;
                }
                //操作成功
                if (1 == resultVo.result) {
                    questionLists = resultVo.data ;
                    // The adapter is rebuilt on every successful load, even for an empty list, so
                    // an emptied collection shows no pages.
                    collectionDetailAdapter = new CollectionDetailAdapter(getSupportFragmentManager(), questionLists);
                    detailVp.setAdapter(collectionDetailAdapter);
                    if (ListUtils.isEmpty(questionLists)) {
                        return;
                    }
                    subjectType.setText(resultVo.data.get(0).modelName);
                    questionId = resultVo.data.get(0).questionId;
                    // Seeds the progress as "1/total" from the server's questionTotalNum, with the
                    // current number in the accent colour. onPageSelected later shows questionNum
                    // over the list size instead.
                    answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>" + "1" + "</font>" + "/" + resultVo.data.get(0).questionTotalNum + "</html>"));
                    // Restores the remembered position after the new adapter is attached.
                    detailVp.setCurrentItem(index);
                } else {
                    //提示错误信息
                    showToast(resultVo.msg);
                }
            }

            @Override
            public void onFailure(Call<CollectionDetailVo> call, Throwable t) {
                hideAnim();
                t.printStackTrace();
                call.cancel();
            }
        });
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the collection icon and the two arrow buttons use this listener, so any view that
        // is not an arrow is treated as the collection icon.
        if (v.getId() == R.id.do_subject_next) {//下一题
            doResult(RIGHT);
        } else if (v.getId() == R.id.do_subject_preview) {//上一题
            doResult(LEFT);
        } else {
            collection();//取消收藏
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
       取消收藏
     */
    private void collection() {
        // Sends the current questionId with isCollect "1". A result of 1 shows a success toast and
        // closes the screen, and any other result only shows a failure toast.
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId_2());
        params.put("questionId",questionId);
        params.put("isCollect","1");
        startAnim();
        Http.post("questionCollect/doCollect", params, new org.xutils.common.Callback.CommonCallback<ResultVo>() {
            @Override
            public void onSuccess(ResultVo resultVo) {
                //操作成功
                if (1 == resultVo.result) {
                    showToast("取消收藏成功");
                    // Closing with RESULT_OK tells the caller that the list behind it has changed.
                    finishActivity();
                } else {
                    //提示错误信息
                    showToast("取消收藏失败");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(getResources().getString(R.string.net_error));
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished runs after onSuccess, onError or onCancelled, so the spinner is
                // hidden here once instead of in each branch.
                hideAnim();
            }
        });
    }

    private void finishActivity() {
        // Every close this screen starts reports RESULT_OK with "success" true, whether or not
        // anything was removed.
        Intent intent = new Intent();
        intent.putExtra("success", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //表示按返回键 时的操作
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            // Returning true consumes the back key, so the default finish without a result does
            // not also run.
            return true ;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves the pager one step and clamps index. For example, with 3 questions at index 1, RIGHT
     * makes index 2, which equals size-1, so it shows the last page and says it is the last one.
     * Pressing RIGHT again makes index 3, which is greater than 2, so it shows a toast, resets
     * index to 2 and returns without moving.
     */
    private void doResult(int iSLeftOrRight) {
        // With no list loaded, both buttons do nothing.
        if (ListUtils.isEmpty(questionLists)) {
            return;
        }
        switch (iSLeftOrRight) {
            case RIGHT:
                index = index + 1;
                if (index > questionLists.size() - 1) {
                    showToast("当前是最后一题");
                    index = questionLists.size() - 1;
                    return;
                }
                // Reaching the last page still moves the pager and warns at the same time.
                if (index == questionLists.size() - 1) {
                    detailVp.setCurrentItem(index);
                    showToast("已经是最后一题了");
                    index = questionLists.size() - 1;
                } else {
                    detailVp.setCurrentItem(index);
                }
                break;
            case LEFT:
                index = index - 1;
                // Going below the first page is undone before the pager is touched.
                if (index < 0) {
                    showToast("当前是第一题");
                    index = 0;
                    return;
                }
                if (index == 0) {
                    detailVp.setCurrentItem(index);
                    showToast("已经是第一题了");
                    index = 0;
                } else {
                    detailVp.setCurrentItem(index);
                }
                break;
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        // A page event can arrive before a list is loaded, and the exit hook must still run before
        // returning.
        if (ListUtils.isEmpty(questionLists)) {
            NBSActionInstrumentation.onPageSelectedExit();
            return;
        }
        // Swipes also arrive here, so index follows the pager whether the page changed by a swipe
        // or by doResult.
        index = position;
        questionId = questionLists.get(position).questionId;
        subjectType.setText(questionLists.get(position).modelName);
        // Sets the arrow icons for the new page. These checks are not exclusive: with a single
        // question, position 0 is also the last page, the position == 0 block runs last, and its
        // next-checked, preview-normal state is what stays.
        if (position == questionLists.size() - 1) {
            previewChecked();
            nextNormal();
        }
        if (position > 0 && position < questionLists.size() - 1) {
            previewChecked();
            nextChecked();
        }
        if (position == 0) {
            nextChecked();
            previewNormal();
        }
        // Shows the item's own questionNum over the number of loaded items, so it can differ from
        // the server total used on the first load.
        answerProgress.setText(Html.fromHtml("<html><font color='#389ce6'>" + questionLists.get(position).questionNum + "</font>" + "/" + questionLists.size() + "</html>"));
        NBSActionInstrumentation.onPageSelectedExit();
    }


    private void nextChecked() {
        Drawable begin = getResources().getDrawable(R.mipmap.icon_next_checked);
        // setCompoundDrawables draws nothing without explicit bounds, so each icon is sized to its
        // minimum width and height first.
        begin.setBounds(0, 0, begin.getMinimumWidth(), begin.getMinimumHeight());
        doSubjectNext.setCompoundDrawables(null, begin, null, null);
    }

    private void previewNormal() {
        Drawable begin = getResources().getDrawable(R.mipmap.icon_preview_normal);
        begin.setBounds(0, 0, begin.getMinimumWidth(), begin.getMinimumHeight());
        doSubjectPreview.setCompoundDrawables(null, begin, null, null);
    }

    private void previewChecked() {
        Drawable begin = getResources().getDrawable(R.mipmap.icon_preview_checked);
        begin.setBounds(0, 0, begin.getMinimumWidth(), begin.getMinimumHeight());
        doSubjectPreview.setCompoundDrawables(null, begin, null, null);
    }

    private void nextNormal() {
        Drawable begin = getResources().getDrawable(R.mipmap.icon_next_normal);
        begin.setBounds(0, 0, begin.getMinimumWidth(), begin.getMinimumHeight());
        doSubjectNext.setCompoundDrawables(null, begin, null, null);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate, so the base class's setup falls inside the trace.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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
