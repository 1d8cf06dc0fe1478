/*
 * Shows the answer review for one finished single-choice question and lets the user collect or
 * uncollect it. initViewsAndEvents reads the QuestionList that newInstance stored in the
 * arguments. It renders the question stem, fills the choice list with the user's pick and the
 * right answer marked, and fills in the answer texts, analysis, score and collect label. onClick
 * flips the collect label at once and records the requested direction in isCollect; collection()
 * then posts the request, and its callback either updates the icon or calls restoreCollectLabel to
 * put the label back.
 */
package com.tortetec.exam_android.increment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.common.BaseFragment;
import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.increment.adapter.IncrementChooseDetailAdapter;
import com.tortetec.exam_android.increment.util.BitmapUtil;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.view.NoScrollListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**单选题 答案详情 碎片*/
public class IncrementSingleChoiceDetailFragment extends BaseFragment implements View.OnClickListener {
    private String title;
    private TextView collection,collection_img;
    private View headerView;
    private QuestionList item;
    int imageViewWidth;  /** 图片控件预期的高度和宽度*/
    int imageViewHeight;
    /**
     * "0" when the last click asked to collect, "1" when it asked to uncollect; onClick sets it
     * before each request, and the request body, callback and restoreCollectLabel all read it.
     */
    private String isCollect;
    NoScrollListView answerLv;

    /**
     * initViewsAndEvents reads the item back under the "questionList" key, so the fragment must be
     * built here; without arguments getArguments() returns null and setup fails.
     */
    public static IncrementSingleChoiceDetailFragment newInstance(QuestionList item) {
        IncrementSingleChoiceDetailFragment fragment = new IncrementSingleChoiceDetailFragment();
        Bundle args=new Bundle();
        args.putSerializable("questionList",item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onLoadData() {

    }

    public int getLayoutId() {
        return R.layout.item_section_content;
    }

    @Override
    public void initViewsAndEvents(View view, Bundle bundle) {
        DisplayMetrics dm = getContext().getApplicationContext().getResources().getDisplayMetrics();
        // Screen width minus 50dp, passed to BitmapUtil.setHtmlText for both the stem and the
        // analysis text.
        int width = dm.widthPixels-AppUtils.dip2px(getContext(),50);
        answerLv = (NoScrollListView) view.findViewById(R.id.answer_lv);
        TextView RightAnswerTv = (TextView) view.findViewById(R.id.right_answer);
        TextView RightAnswerTxtTv = (TextView) view.findViewById(R.id.right_answer_txt);
        TextView MyAnswerTv = (TextView) view.findViewById(R.id.my_answer);
        TextView MyAnswerTxtTv = (TextView) view.findViewById(R.id.my_answer_txt);
        TextView flowLayout = (TextView) view.findViewById(R.id.item_flowLayout);
        TextView answerAnalyze = (TextView) view.findViewById(R.id.answer_analyze);
        TextView myScore = (TextView) view.findViewById(R.id.my_score);
        collection = (TextView) view.findViewById(R.id.collection);
        collection_img = (TextView) view.findViewById(R.id.collection_img);

        answerLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        item = (QuestionList) getArguments().getSerializable("questionList");
        title = "<font>"+item.questionNum+".</font>"+item.name;

        BitmapUtil.setHtmlText(title, flowLayout,getContext(),width);
        /**答案解析*/
        IncrementChooseDetailAdapter choiceAdapter = new IncrementChooseDetailAdapter(getActivity());
        answerLv.setAdapter(choiceAdapter);
        choiceAdapter.addAll(item.choiceList);
        // Letters become zero-based rows by subtracting the code point of 'A': a pick of "C" gives
        // 67-65=2 and a right answer of "A" gives 0. Both marks get isRight so the adapter can
        // style them.
        if (!ListUtils.isEmpty(item.myAnswer) && !item.myAnswer.contains("未作答")) {
            int index = item.myAnswer.get(0).codePointAt(0) - 65;
            int leftIndex = item.answer.get(0).codePointAt(0) - 65;
            choiceAdapter.setSeclected(index, item.isRight);  /** 我的答案是index*/
            choiceAdapter.setLeftSetected(leftIndex, item.isRight);
        } else {
            // Unanswered (empty list or the "未作答" marker): only the right answer row is marked.
            choiceAdapter.setLeftSetected(item.answer.get(0).codePointAt(0) - 65, item.isRight);
        }

        MyAnswerTxtTv.setVisibility(View.VISIBLE);
        RightAnswerTxtTv.setVisibility(View.VISIBLE);

        RightAnswerTv.setText(String.format("%s",ListUtils.join(item.answer)));
        // An empty answer list shows the "未作答" text instead of an empty string.
        if (!ListUtils.isEmpty(item.myAnswer)) {
            MyAnswerTv.setText(String.format("%s", ListUtils.join(item.myAnswer)));
        }else {
            MyAnswerTv.setText(String.format("%s",  "未作答"));
        }

        // The color is chosen by comparing the joined answer strings, e.g. ["B"] against ["B"]
        // takes the first color and ["B"] against ["C"] takes the second.
        if(ListUtils.join(item.answer).equals(ListUtils.join(item.myAnswer))){
            MyAnswerTv.setTextColor(0xff60d005);
        }else {
            MyAnswerTv.setTextColor(0xffff4444);
        }

        if (!TextUtils.isEmpty (item.answerResolve)) {
            // The placeholder text "暂无解析" hides the view, but its text is still set by the next
            // call.
            if ("暂无解析".equals(item.answerResolve)){
                answerAnalyze.setVisibility(View.GONE);
            }else {
                answerAnalyze.setVisibility(View.VISIBLE);
            }
            BitmapUtil.setHtmlText("<font color=\"#252525\">解析:</font>"+item.answerResolve,answerAnalyze,getContext(), width);
        }else {
            answerAnalyze.setVisibility(View.GONE);
        }
        myScore.setText(String.format("%s%s", "得分: ", item.actualScore));

        // The label text also acts as state, because onClick reads it to decide which direction
        // the next request goes.
        if(item.isCollect){
            collection.setText("取消收藏");
            collection_img.setBackgroundResource(R.mipmap.icon_collect_checked);
        }else{
            collection.setText("收藏");
            collection_img.setBackgroundResource(R.mipmap.icon_collect_normal);
        }
        collection.setOnClickListener(this);
    }

    /**
     * Sends userId, question id and isCollect. startAnim runs before the request and onFinished
     * always calls hideAnim.
     */
    private void collection(){
        Map<String,String> map=new HashMap<>();
        map.put("userId",getUserId());
        map.put("questionId", item.qid);
        map.put("isCollect", isCollect);
        startAnim();
        Http.post("questionCollect/doCollect", map, new Callback.CommonCallback<ResultVo>() {
            @Override
            public void onSuccess(ResultVo result) {
                // The label was already flipped in onClick, so on success only the icon is updated
                // to match it.
                if(result.result==1) {
                    if("0".equals(isCollect)) {
                        showToast("收藏成功");
                        collection_img.setBackgroundResource(R.mipmap.icon_collect_checked);
                    }else{
                        showToast("取消收藏成功");
                        collection_img.setBackgroundResource(R.mipmap.icon_collect_normal);
                    }
                }else{
                    // On a non-1 result the early label flip is reverted before the failure toast.
                    restoreCollectLabel();
                    if("0".equals(isCollect)) {
                        showToast("收藏失败");
                    }else{
                        showToast("取消收藏失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error reverts the label the same way, so label and icon stay
                // consistent.
                restoreCollectLabel();
                showToast(getResources().getString(R.string.net_error));
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                hideAnim();
            }
        });
    }

    private void restoreCollectLabel() {
        // isCollect "0" means the failed attempt was a collect, so the label goes back to "收藏";
        // otherwise it goes back to "取消收藏".
        collection.setText("0".equals(isCollect) ? "收藏" : "取消收藏");
    }

    /**
     * Converts dp to pixels using density, rounding to the nearest pixel with the +0.5f: 25dp at
     * density 1.5 gives 37.5+0.5, which is 38.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The direction comes from the current label: "收藏" means a collect request ("0"), any
        // other text means an uncollect request ("1").
        if("收藏".equals(collection.getText().toString())){
            isCollect="0";
            collection.setText("取消收藏");
        }else{
            isCollect="1";
            collection.setText("收藏");
        }
        collection();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static void setListViewHeight(ListView lv){
        ListAdapter listAdapter = lv.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }

        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, lv);
            // Measure specs of 0 are UNSPECIFIED, so each row reports its natural height,
            // unconstrained by the list's width.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = lv.getLayoutParams();
        // One divider is added between each pair of rows. For example, 3 rows of 100px with a 2px
        // divider give 304px.
        params.height = totalHeight
                + (lv.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        lv.setLayoutParams(params);
    }
}
