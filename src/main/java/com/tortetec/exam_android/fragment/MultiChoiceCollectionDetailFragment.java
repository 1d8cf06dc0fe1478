/*
 * Shows the analysis of a collected multiple-choice question and lets the user remove it from or
 * re-add it to the collection. initViewsAndEvents reads a CollectionDetail from the arguments and
 * renders the title with an optional image grid, the choices, the correct and user answers, the
 * explanation and the score. It also turns comma-separated answer letters into per-choice flags.
 * onClick picks the isCollect flag from the current label and collection() posts it.
 */
package com.tortetec.exam_android.fragment;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ImgAdapter;
import com.tortetec.exam_android.adapter.MultiChooseDetailAdapter;
import com.tortetec.exam_android.entity.CollectionDetail;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.utils.RwUtil;
import com.tortetec.exam_android.view.NoScrollListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 多选收藏解析
 *
 */
public class MultiChoiceCollectionDetailFragment extends com.tortetec.exam_android.common.BaseFragment implements View.OnClickListener{
    private CollectionDetail item;
    private String isCollect;
    private TextView collection_img;
    private TextView collection;

    public static MultiChoiceCollectionDetailFragment newInstance(CollectionDetail item) {
        MultiChoiceCollectionDetailFragment judgeChoiceFragment = new MultiChoiceCollectionDetailFragment();
        Bundle bundle = new Bundle();
        // The CollectionDetail is serialized into the Bundle under "questionList", the key
        // initViewsAndEvents reads it back with.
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
        TextView title = view.findViewById(R.id.exam_title);
        GridView imgGrid = view.findViewById(R.id.img_grid);
        NoScrollListView listView = view.findViewById(R.id.answer_lv);
        TextView rightAnswer = view.findViewById(R.id.right_answer);
        TextView myAnswer = view.findViewById(R.id.my_answer);
        TextView answerAnalyze = view.findViewById(R.id.answer_analyze);
        TextView myScore = view.findViewById(R.id.my_score);
        collection = view.findViewById(R.id.collection);
        collection_img = view.findViewById(R.id.collection_img);

        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        item = (CollectionDetail) getArguments().getSerializable("questionList");
        // RwUtil.split breaks the name into pieces. With more than one piece, the first is used as
        // title text and the grid adapter is built from ListUtils.getList over all pieces;
        // otherwise the full name is the title and the grid is hidden.
        List<String> images = RwUtil.split(item.name);
        if (images.size() > 1) {
            imgGrid.setVisibility(View.VISIBLE);
            // Title is "number. text" rendered as HTML, e.g. number 5 and text T give "5. T".
            title.setText(Html.fromHtml(String.format("%s. %s", String.valueOf(item.questionNum), images.get(0))));
            imgGrid.setAdapter(new ImgAdapter(getActivity(), ListUtils.getList(images, images.size())));
        } else {
            imgGrid.setVisibility(View.GONE);
            title.setText(Html.fromHtml(String.format("%s. %s", String.valueOf(item.questionNum), item.name)));
        }

        MultiChooseDetailAdapter adapter = new MultiChooseDetailAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        adapter.addAll(item.choiceList);

        // One flag per choice, all false to begin with; sFlag tracks the user's picks and aFlag
        // the correct ones, by choice index.
        List<Boolean> sFlag = new ArrayList<Boolean>();
        List<Boolean> aFlag = new ArrayList<Boolean>();
        for (int i = 0; i < item.choiceList.size(); i++) {
            sFlag.add(false);
            aFlag.add(false);
        }

        // Unanswered questions, meaning an empty list or one containing the not-answered marker,
        // pass the all-false user flags to the adapter.
        if (ListUtils.isEmpty(item.myAnswer) || item.myAnswer.contains("未作答")) {
            adapter.setSeclected(sFlag, false);
            String answer = item.answer.get(0);
            for (int i = 0; i < answer.split(",").length; i++) {
                // Each comma-separated piece contributes the index of its first letter, e.g. "A,C"
                // sets indices 0 and 2. A letter past the last choice makes set throw
                // IndexOutOfBoundsException.
                int a = answer.split(",")[i].charAt(0) - 'A';
                aFlag.set(a, true);
            }
        } else {
            String answer = item.answer.get(0);
            for (int i = 0; i < answer.split(",").length; i++) {
                int a = answer.split(",")[i].charAt(0) - 'A';
                aFlag.set(a, true);
            }
            String selected = item.myAnswer.get(0);
            //如果选了多个选项; A,B或者A,B,C，等
            if (selected.split(",").length > 1) {
                for (int i = 0; i < selected.split(",").length; i++) {
                    int a = selected.split(",")[i].charAt(0) - 'A';
                    sFlag.set(a, true);
                }
            } else {
                // A single pick has no comma, so its first character gives the index directly,
                // e.g. "B" gives 1.
                int a = selected.charAt(0) - 'A';
                sFlag.set(a, true);
            }
        }

        rightAnswer.setText(String.format("%s", item.answer.get(0)));
        // Answer strings are shown as stored, e.g. "A,C"; an empty user answer list shows the
        // not-answered text.
        myAnswer.setText(ListUtils.isEmpty(item.myAnswer) ? "未作答" : String.format("%s", item.myAnswer.get(0)));
        if (!TextUtils.isEmpty(item.answerResolve)) {
            // The explanation is set as plain text with a prefix, unlike the HTML-rendered title.
            answerAnalyze.setText(String.format("答案解析: %s", item.answerResolve));
            answerAnalyze.setVisibility(View.VISIBLE);
        } else {
            answerAnalyze.setVisibility(View.GONE);
        }
        myScore.setText(String.format("得分: %s", item.actualScore));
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
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The label is read but not changed here: "收藏" requests a collect with "0", any other
        // label a removal with "1", and the callback changes the label only after a success reply.
        if ("收藏".equals(collection.getText().toString())) {
            isCollect = "0";
        } else {
            isCollect = "1";
        }
        collection();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void collection() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId());
        map.put("questionId", item.questionId);
        map.put("isCollect", isCollect);
        // A result of 1 means success, and only then are the icon and label updated. Failures show a toast
        // and leave the icon and label as they were.
        Http.post("questionCollect/doCollect", map, new Callback.CommonCallback<ResultVo>() {
            @Override
            public void onSuccess(ResultVo result) {
                if (result.result == 1) {
                    if ("0".equals(isCollect)) {
                        showToast("收藏成功");
                        collection.setText("取消收藏");
                        collection_img.setBackgroundResource(R.mipmap.icon_collect_checked);
                    } else {
                        showToast("取消收藏成功");
                        collection.setText("收藏");
                        collection_img.setBackgroundResource(R.mipmap.icon_collect_normal);
                    }
                } else {
                    if ("0".equals(isCollect)) {
                        showToast("收藏失败");
                    } else {
                        showToast("取消收藏失败");
                    }

                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error only shows a toast; the label still shows the state it had
                // before the click.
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

    @Override
    protected void onLoadData() {

    }
}
