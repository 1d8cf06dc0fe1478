/*
 * Shows the review of one single-choice question: an HTML title with the question score, the
 * choice list with the user's choice and the correct choice marked, both answers as text, an
 * optional HTML explanation, the score and a collect toggle. initViewsAndEvents does all of the
 * display from the QuestionList argument. onClick flips the toggle label, sets isCollect and calls
 * collection(), whose callback updates the icon on success or restores the label on failure. Two
 * static helpers convert dp to pixels and size a ListView to fit all its rows.
 */
package com.tortetec.exam_android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ChooseDetailAdapter;
import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.view.NoScrollListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class SingleChoiceDetailFragment extends QuestionAnalyzeFragment implements View.OnClickListener {

    /**
     * Kept as a field so the list stays reachable after initViewsAndEvents returns.
     */
    NoScrollListView answerLv;
    private TextView collection, collection_img;
    private QuestionList item;
    private String isCollect, title;

    private View headerView;
    int imageViewWidth, imageViewHeight;

    /**
     * The question goes in as a Serializable argument under "questionList", the same key
     * initViewsAndEvents reads back.
     */
    public static SingleChoiceDetailFragment newInstance(QuestionList questionList) {
        SingleChoiceDetailFragment fragment = new SingleChoiceDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionList", questionList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_section_content;
    }

    @Override
    public void initViewsAndEvents(View view, Bundle savedInstanceState) {
        //图文混合
        int width = getContext().getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        // The HTML layout width in pixels is the screen width less 50dp; a 1080px screen at
        // density 3 gives 1080 − 150 = 930px, used for both the title and the explanation.
        width = width - AppUtils.dip2px(getContext(), 50);

        answerLv = view.findViewById(R.id.answer_lv);
        TextView answerTxt = view.findViewById(R.id.right_answer);
        TextView answer_txt_tv = view.findViewById(R.id.right_answer_txt);
        TextView myAnswerTxt = view.findViewById(R.id.my_answer);
        TextView my_answer_txt = view.findViewById(R.id.my_answer_txt);
        TextView questionTxt = view.findViewById(R.id.item_flowLayout);
        TextView analy = view.findViewById(R.id.answer_analyze);
        TextView myScore = view.findViewById(R.id.my_score);
        collection = (TextView) view.findViewById(R.id.collection);
        collection_img = view.findViewById(R.id.collection_img);

        answerLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        item = (QuestionList) getArguments().getSerializable("questionList");
        //单选题 题干
        title = "<font>" + item.questionNum +".</font>" + item.name;
        // getQuestionScore comes from QuestionAnalyzeFragment, and its text follows the numbered
        // stem, e.g. "<font>5.</font>" + name + score text.
        title += getQuestionScore(item);
        HtmlTextUtil.setHtmlText( title, questionTxt, this, getContext(), width);


        ChooseDetailAdapter adapter = new ChooseDetailAdapter(getActivity(), this);
        answerLv.setAdapter(adapter);
        adapter.addAll(item.choiceList);

        int choiceIndex;
        if (ListUtils.isEmpty(item.myAnswer) || item.myAnswer.contains("未作答")) {
            // With no answer, only the correct choice is marked. Its letter becomes an index by
            // subtracting 65, so "D" gives 3.
            int rightChoiceIndex = item.answer.get(0).codePointAt(0) - 65;
            adapter.setLeftSetected(rightChoiceIndex, item.isRight);
        } else {
            // When answered, the user's choice and the correct choice are marked separately, both
            // with isRight; a user answer of "B" against a correct "D" marks rows 1 and 3.
            choiceIndex = item.myAnswer.get(0).codePointAt(0) - 65;
            int rightChoiceIndex = item.answer.get(0).codePointAt(0) - 65;
            adapter.setSeclected(choiceIndex, item.isRight);
            adapter.setLeftSetected(rightChoiceIndex, item.isRight);
        }
        my_answer_txt.setVisibility(View.VISIBLE);
        answer_txt_tv.setVisibility(View.VISIBLE);
        answerTxt.setText(String.format("%s", ListUtils.join(item.answer)));

        if (!ListUtils.isEmpty(item.myAnswer)) {
            myAnswerTxt.setText(String.format("%s", ListUtils.join(item.myAnswer)));
        } else {
            myAnswerTxt.setText(String.format("%s", "未作答"));
        }

        //判断当前学员的答案是否正确
        if (ListUtils.join(item.answer).equals(ListUtils.join(item.myAnswer))) {
            myAnswerTxt.setTextColor(0xFF60D005);
        } else {
            myAnswerTxt.setTextColor(0xFFFF4444);
        }
        if (!TextUtils.isEmpty(item.answerResolve)) {
            analy.setVisibility(View.VISIBLE);
            // The explanation is rendered as HTML with a heading and a line break before it, at
            // the same width as the title.
            HtmlTextUtil.setHtmlText("<font color=\"#252525\">试题解析:</font> <br/>" + item.answerResolve, analy, this, getContext(), width);
        } else {
            analy.setVisibility(View.GONE);
        }
        myScore.setText(String.format("得分: %s", item.actualScore));

        // The stored flag sets the starting label and icon; after that, onClick reads the label
        // text to decide the next action.
        if (item.isCollect) {
            collection.setText("取消收藏");
            collection_img.setBackgroundResource(R.mipmap.icon_collect_checked);
        } else {
            collection.setText("收藏");
            collection_img.setBackgroundResource(R.mipmap.icon_collect_normal);
        }

        collection.setOnClickListener(this);
    }

    @Override
    protected void onLoadData() {

    }

    // 收藏或者取消收藏
    private void collection() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        // The question id for this request is item.qid.
        params.put("questionId", item.qid);
        params.put("isCollect", isCollect); // 0 收藏; 1 取消收藏;
        // startAnim is balanced by hideAnim in onFinished, which xUtils calls after success, error
        // or cancellation.
        startAnim();
        Http.post("questionCollect/doCollect", params, new Callback.CommonCallback<ResultVo>() {
            @Override
            public void onSuccess(ResultVo result) {
                // A result of 1 means the change was accepted and the icon follows it. Any other
                // value shows a failure toast and restores the label that onClick had already
                // switched.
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
                // On a network error the label goes back to its state before the click; the icon
                // is left alone because only success changes it.
                collection.setText("0".equals(isCollect) ? "收藏" : "取消收藏");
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

    //封装 dpTopx
    public static int dip2px(Context context, float dpValue) {
        // Multiplies by the screen density and adds 0.5 before truncating, which rounds half up:
        // 11dp at density 1.5 gives 16.5 + 0.5 = 17px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The label is switched before the request, so a second tap while a request is still
        // running sends the opposite action.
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

    /**
     * 用于计算ListView的高度，适用于ScrollView中嵌套ListView时
     */
    public static void setListViewHeight(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter the list keeps its current height.
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        // Each row is built fresh, with no view to reuse, and measured with spec 0 (UNSPECIFIED)
        // for both sides, so each row reports its natural height.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(0, 0);
            // 统计所有子项的总高度
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // One divider height is added per item: three 100px rows with 2px dividers give 300 + 6 =
        // 306px.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() ));
        //listView.getDividerHeight()获取子项间分隔符占用的高度
        //params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }
}
