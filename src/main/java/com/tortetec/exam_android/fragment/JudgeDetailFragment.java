/*
 * Shows the analysis of one answered true/false question and lets the user add it to or remove it
 * from their collection. The QuestionList comes in through the arguments; initViewsAndEvents
 * renders the title, correct answer, the user's answer and score, an optional explanation, and
 * marks the options in the adapter. The collection label text doubles as state: onClick reads it,
 * flips it at once and calls collection(), whose callbacks put the label back when the request
 * fails.
 */
package com.tortetec.exam_android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.JudgeChoiceDetailAdapter;
import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ListUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 判断解析
 *
 */
public class JudgeDetailFragment extends QuestionAnalyzeFragment implements View.OnClickListener{
    JudgeChoiceDetailAdapter adapter;
    private QuestionList item;
    private String[] sArray = new String[]{"正确", "错误"};
    private String isCollect;
    private TextView collection;
    private TextView collection_img;
    int imageViewWidth,imageViewHeight;
    int widthDex = 0;
    private String title ;

    public static JudgeDetailFragment newInstance(QuestionList item) {
        JudgeDetailFragment judgeChoiceFragment = new JudgeDetailFragment();
        Bundle bundle = new Bundle();
        // The whole QuestionList is serialized into the Bundle; initViewsAndEvents reads it back
        // with the same key.
        bundle.putSerializable("questionList", item);
        judgeChoiceFragment.setArguments(bundle);
        return judgeChoiceFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_section_content;
    }

    @Override
    public void initViewsAndEvents(View view, Bundle savedInstanceState) {
        // Same width calculation as on the practice page: screen pixels less dip2px of 30,
        // converted through px2dip, and used when rendering the title and explanation HTML.
        int dd = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels-AppUtils.dip2px(getContext(),30.0f);
        widthDex = AppUtils.px2dip(getContext(),dd);
        TextView examTitle = view.findViewById(R.id.item_flowLayout);
        ListView listView = view.findViewById(R.id.answer_lv);
        TextView rightAnswer = view.findViewById(R.id.right_answer);
        TextView myAnswer = view.findViewById(R.id.my_answer);
        TextView answerAnalyze = view.findViewById(R.id.answer_analyze);
        TextView myScore = view.findViewById(R.id.my_score);
        collection = view.findViewById(R.id.collection);
        collection_img = view.findViewById(R.id.collection_img);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        item = (QuestionList) getArguments().getSerializable("questionList");
        title  = item.questionNum + "." + item.name;
        title = title+getQuestionScore(item  );
        HtmlTextUtil.setHtmlText(title,examTitle,this,getContext(),widthDex);
        adapter = new JudgeChoiceDetailAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        adapter.addAll(Arrays.asList(sArray));

        // Only the first entry of answer is read; "true" shows the first label, and any other
        // value shows the second.
        String answer = item.answer.get(0);
        if("true".equals(answer)){
            rightAnswer.setText(String.format("正确"));
        }else {
            rightAnswer.setText(String.format("错误"));
        }
        if(!TextUtils.isEmpty(item.answerResolve)){
            answerAnalyze.setVisibility(View.VISIBLE);
            // The title field is reused here to hold the explanation HTML, with a heading line in
            // front.
            title = "<font color=\"#252525\">试题解析:</font> <br/>" + item.answerResolve;
        HtmlTextUtil.setHtmlText(title,answerAnalyze,this,getContext(),widthDex);
        }else {
            answerAnalyze.setVisibility(View.GONE);
        }


            // Anything other than a first entry of "true" or "false", including an empty or null
            // list as judged by ListUtils.isEmpty, is shown as not answered.
            if(!ListUtils.isEmpty(item.myAnswer) && "true".equals(item.myAnswer.get(0))){
                myAnswer.setText(String.format("正确"));
            }else if(!ListUtils.isEmpty(item.myAnswer) && "false".equals(item.myAnswer.get(0))){
                myAnswer.setText(String.format("错误"));
            }else{
            myAnswer.setText(String.format("未作答"));
        }

        // The first color marks a user answer equal to the correct one; a wrong or missing answer
        // gets the second color.
        if (!ListUtils.isEmpty(item.myAnswer) && answer.equals(item.myAnswer.get(0))) {
            myAnswer.setTextColor(0xFF60D005);
        } else {
            myAnswer.setTextColor(0xFFff4444);
        }
        myScore.setText(String.format("得分: %s", item.actualScore));
        if (item.isCollect) {
            collection.setText("取消收藏");
            collection_img.setBackgroundResource(R.mipmap.icon_collect_checked);
        } else {
            collection.setText("收藏");
            collection_img.setBackgroundResource(R.mipmap.icon_collect_normal);
        }
        // This adapter has no header, so index 0 is the first label and 1 the second. Unanswered
        // questions only mark the correct option as true.
        if (ListUtils.isEmpty(item.myAnswer) || item.myAnswer.contains("未作答")) {
            String right = item.answer.get(0);
            if("true".equals(right))
                adapter.setSeclected(0, true);
            else
                adapter.setSeclected(1, true);
        } else {
            // The user's option is marked with isRight, then the correct option with true.
            // Example: correct "false", user "true", isRight false gives index 0 false and index 1
            // true; when both agree, the same index is marked twice.
            String selected = item.myAnswer.get(0);
            if ("true".equals(selected))
                adapter.setSeclected(0, item.isRight);
            else
                adapter.setSeclected(1, item.isRight);
            if("true".equals(item.answer.get(0)))
                adapter.setSeclected(0, true);
            else
                adapter.setSeclected(1, true);
        }
        collection.setOnClickListener(this);

    }
    /**
     * Sends userId, the question qid and the isCollect flag set by onClick. startAnim here is
     * matched by hideAnim in onFinished, which runs after success or error.
     */
    private void collection() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId());
        map.put("questionId", item.qid);
        map.put("isCollect", isCollect);
        startAnim();
        Http.post("questionCollect/doCollect", map, new Callback.CommonCallback<ResultVo>() {
            @Override
            public void onSuccess(ResultVo result) {
                // On success only the icon changes, because onClick already flipped the label; on
                // failure the label is set back to what it showed before the click.
                if (result.result == 1) {
                    if ("0".equals(isCollect)) {
                        showToast("收藏成功");
                        collection_img.setBackgroundResource(R.mipmap.icon_collect_checked);
                    } else {
                        showToast("取消收藏成功");
                        collection_img.setBackgroundResource(R.mipmap.icon_collect_normal);
                    }
                } else {
                    if ("0".equals(isCollect)) {
                        showToast("收藏失败");
                        collection.setText("收藏");
                    } else {
                        showToast("取消收藏失败");
                        collection.setText("取消收藏");
                    }

                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(getResources().getString(R.string.net_error));
                // A network error likewise restores the label that was showing before the click.
                collection.setText("0".equals(isCollect) ? "收藏" : "取消收藏");
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }
            @Override
            public void onFinished() {
                hideAnim();
            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Label "收藏" means not yet collected, so "0" requests a collect and any other label sends
        // "1" to remove. The label is flipped before the request goes out.
        if ("收藏".equals(collection.getText().toString())) {
            isCollect = "0";
            collection.setText("取消收藏");
        } else {
            isCollect = "1";
            collection.setText("收藏");
        }
        collection();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    protected void onLoadData() {

    }
}
