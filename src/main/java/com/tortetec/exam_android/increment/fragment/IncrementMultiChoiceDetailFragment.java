/*
 * Shows the review screen for one answered multiple-choice question: its title, the choices with
 * both the user's picks and the correct picks marked, the right and given answers, the analysis,
 * the score and a collect toggle. initViewsAndEvents reads the question from the arguments set by
 * newInstance and builds two boolean lists, one entry per choice, that the adapter uses for
 * marking. The collect label is the only record of collect state: onClick reads it to set
 * isCollect, collection sends that flag, and the callback rewrites the label only on success.
 */
package com.tortetec.exam_android.increment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.common.BaseFragment;
import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.increment.adapter.IncrementMultiChooseDetailAdapter;
import com.tortetec.exam_android.increment.util.BitmapUtil;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.view.NoScrollListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class IncrementMultiChoiceDetailFragment extends BaseFragment implements View.OnClickListener {

    private TextView collection;

    private TextView collection_img;
    private String title;

    private QuestionList item;

    /**
     * The flag sent to the server, set from the current label just before each request and read
     * again in the callback to pick the toast and the new label.
     */
    private String isCollect;// 0收藏,1取消收藏
    /**
     * Width available for HTML rendering, in pixels: screen width minus 50dp, used for both the
     * title and the analysis.
     */
    int widthDix;
    int imageViewHeight;
    int imageViewWidth;
    /**
     * Comma-stripped copy of the user's first answer, filled only in the answered branch.
     */
    String temp;


    /**
     * The question travels as a Serializable under "questionList", which initViewsAndEvents reads
     * back, so the fragment must be built here.
     */
    public static IncrementMultiChoiceDetailFragment newInstance(final QuestionList questionList) {
        final IncrementMultiChoiceDetailFragment fillDetailFragment = new IncrementMultiChoiceDetailFragment();
        final Bundle b = new Bundle();
        b.putSerializable("questionList",questionList);
        fillDetailFragment.setArguments(b);
        return fillDetailFragment;
    }
    @Override
    protected void onLoadData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.item_section_content;
    }

    @Override
    public void initViewsAndEvents(View rootView, Bundle savedInstanceState) {
        final TextView flowLayout = (TextView) rootView.findViewById(R.id.item_flowLayout);
        final NoScrollListView listView = (NoScrollListView) rootView.findViewById(R.id.answer_lv);
        final TextView rightAnswer = (TextView) rootView.findViewById(R.id.right_answer);
        final TextView myAnswer = (TextView)rootView.findViewById(R.id.my_answer);
        final TextView answerAnalyze = (TextView) rootView.findViewById(R.id.answer_analyze);
        final TextView myScore = (TextView) rootView.findViewById(R.id.my_score);
        collection = (TextView) rootView.findViewById(R.id.collection);
        collection_img = (TextView) rootView.findViewById(R.id.collection_img);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        final Bundle arguments = getArguments();
        item = (QuestionList) arguments.getSerializable("questionList");
        // For example, a 1080 px wide screen at density 3 gives 1080 - 150 = 930.
        widthDix = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);
        title ="<font>" + item.questionNum + ".</font>"
                 +item.name;
        BitmapUtil.setHtmlText(title, flowLayout, getContext(),widthDix);
        IncrementMultiChooseDetailAdapter adapter = new IncrementMultiChooseDetailAdapter(getActivity());
        adapter.setFlag(true);
        listView.setAdapter(adapter);
        adapter.addAll(item.choiceList);
        //我的答案
        List<Boolean> seclected = new ArrayList<>();
        //正确答案
        List<Boolean> afterLeftSeclected = new ArrayList<>();
        // Both lists start all false with one entry per choice, so the adapter gets lists as long
        // as the choice list and only matching indices are flipped.
        for (int i = 0; i < item.choiceList.size(); i++) {
            seclected.add(false);
            afterLeftSeclected.add(false);
        }
        // Unanswered means no answer list or a "未作答" (not answered) marker; the user's list then
        // stays all false while the correct choices are still marked.
        if (ListUtils.isEmpty(item.myAnswer) || item.myAnswer.contains("未作答")) {
            adapter.setSeclected(seclected,false);
            String afterLeft = item.answer.get(0);
            for (int i = 0; i < item.choiceList.size(); i++) {
                // A choice is marked when the answer string contains the label AppUtils.getABC
                // returns for its index; commas are left in here but do not affect the contains
                // check.
                if (afterLeft.contains(AppUtils.getABC(i))) {
                    afterLeftSeclected.set(i, true);
                }
            }
            adapter.setLeftSetected(afterLeftSeclected,item.isRight);
        }else {
            if (item != null){
                String afterLeft="";
                if (item.answer!=null&&item.answer.size()>0){
                    // With no correct answer, afterLeft stays "" and no choice is marked.
                    afterLeft = item.answer.get(0).replaceAll(",", "");
                }
                for (int i= 0; i< item.choiceList.size();i++){
                    if (afterLeft.contains(AppUtils.getABC(i))){
                        afterLeftSeclected.set(i,true);
                    }
                }
                if (item.myAnswer!=null && item.myAnswer.size()>0){
                    // This branch is only reached when myAnswer is non-empty, so temp is set
                    // before the loop below reads it.
                    temp = item.myAnswer.get(0).replaceAll(",","");
                }
                for (int i= 0; i< item.choiceList.size();i++){
                    String value = AppUtils.getABC(i);
                    if (temp.contains(value)){
                        seclected.set(i,true);
                    }
                }
            }
            adapter.setSeclected(seclected,item.isRight);
            adapter.setLeftSetected(afterLeftSeclected,item.isRight);
        }
        // Here and at the colour check the first entry of item.answer is read directly, so it must
        // hold at least one entry.
        rightAnswer.setText(String.format("%s", item.answer.get(0)));
        String myAnswerText = ListUtils.isEmpty(item.myAnswer) ? "未作答" : item.myAnswer.get(0);
        myAnswer.setText(String.format("%s", myAnswerText));
        //我的答案和正确答案的颜色显示需要区分处理
        if (sortText(item.answer.get(0)).equals(sortText(myAnswerText))) {
            myAnswer.setTextColor(0xff60d005);
        } else {
            myAnswer.setTextColor(0xffff4444);
        }
        //答案解析
        if (!TextUtils.isEmpty(item.answerResolve)) {
            // "暂无解析" (no analysis yet) hides the view, yet the text is still rendered into it
            // below.
            if ("暂无解析".equals(item.answerResolve)) {
                answerAnalyze.setVisibility(View.GONE);
            } else {
                answerAnalyze.setVisibility(View.VISIBLE);
            }
            BitmapUtil.setHtmlText("<font color=\"#252525\">解析:</font>" + item.answerResolve, answerAnalyze, getContext(),widthDix);
        } else {
            answerAnalyze.setVisibility(View.GONE);
        }
        myScore.setText(String.format("得分: %s", item.actualScore));
        // The label set here is what onClick later reads to decide the request.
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
     * Sorts the characters by char value; an empty string returns "" unchanged.
     */
    public String sortText(String text){
        String s1="";
        if(!"".equals(text)){
            char[] charAry=text.toCharArray();
            Arrays.sort(charAry);
            s1=new String(charAry);
        }
        return s1;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The label "收藏" means not yet collected, so the request asks to collect ("0"); any other
        // label asks to cancel ("1").
        if("收藏".equals(collection.getText().toString())){
            isCollect ="0";
        }else{
            isCollect ="1";
        }
        collection();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * Rounds to the nearest pixel: 50dp at density 2.75 gives 137.5 + 0.5 = 138.
     */
    public static int dip2px(Context context, float dpValue) {

        DisplayMetrics displayMetrics=context.getResources().getDisplayMetrics();


        float density = displayMetrics.density;

        float valueDips = dpValue * density;

        return (int)(valueDips + 0.5f);//+0.5f 四舍五入的作用
    }

    /**
     * Posts the user, question and isCollect flag; it depends on onClick having set isCollect
     * first.
     */
    private void collection() {
        final Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("questionId", item.qid);
        params.put("isCollect", isCollect);
        Http.post("questionCollect/doCollect", params, new Callback.CommonCallback<ResultVo>() {
            @Override
            public void onSuccess(ResultVo result) {
                // Label and icon flip only on result 1, so after a failure the label is unchanged
                // and the next click sends the same flag again.
                if(result.result==1){
                    if("0".equals(isCollect)){
                        showToast("收藏成功");
                        collection.setText("取消收藏");
                        collection_img.setBackgroundResource(R.mipmap.icon_collect_checked);
                    }else{
                        showToast("取消收藏成功");
                        collection.setText("收藏");
                        collection_img.setBackgroundResource(R.mipmap.icon_collect_normal);
                    }
                }else{
                    if("0".equals(isCollect)){
                        showToast("收藏失败");
                    }else{
                        showToast("取消收藏失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error leaves label and icon unchanged.
                showToast(getResources().getString(R.string.net_error));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
