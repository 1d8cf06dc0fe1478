/*
 * Shows one single-choice question together with the user's result: the numbered question text and
 * any images, the choices, the correct answer, the user's answer or an unanswered placeholder, an
 * optional explanation, the score and a collect toggle. Everything shown comes from the
 * CollectionDetail passed through newInstance and read back in initViewsAndEvents. A tap on the
 * toggle label runs onClick, which flips the label at once, records the requested action in
 * isCollect and calls collection() to send it. The server response then sets the icon, or on
 * failure puts the label back.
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
import com.tortetec.exam_android.adapter.ChooseDetailAdapter;
import com.tortetec.exam_android.adapter.ImgAdapter;
import com.tortetec.exam_android.common.BaseFragment;
import com.tortetec.exam_android.entity.CollectionDetail;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.utils.RwUtil;
import com.tortetec.exam_android.view.NoScrollListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class SingleChoiceCollectionDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Read from the arguments in initViewsAndEvents; collection() reads its questionId, so it has
     * to be set before any click can reach the request.
     */
    private CollectionDetail item;
    private TextView collection, collection_img;
    /**
     * "0" asks to collect and "1" to remove. It is written by onClick and read later inside the
     * request callback, so the callback sees whatever the most recent click wrote.
     */
    private String isCollect;

    /**
     * The question travels as a Serializable argument under "questionList", the same key
     * initViewsAndEvents reads back, so it survives the fragment being recreated from its
     * arguments.
     */
    public static SingleChoiceCollectionDetailFragment newInstance(CollectionDetail subject) {
        SingleChoiceCollectionDetailFragment fragment = new SingleChoiceCollectionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionList", subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_section_content;
    }

    @Override
    public void initViewsAndEvents(View view, Bundle savedInstanceState) {
        TextView questionTxt = view.findViewById(R.id.exam_title);
        GridView imgGridView = view.findViewById(R.id.img_grid);
        NoScrollListView answerLv = view.findViewById(R.id.answer_lv);
        TextView answerTxt = view.findViewById(R.id.right_answer);
        TextView answer_txt_tv = view.findViewById(R.id.right_answer_txt);
        TextView myAnswerTxt = view.findViewById(R.id.my_answer);
        TextView my_answer_txt = view.findViewById(R.id.my_answer_txt);
        TextView analy = view.findViewById(R.id.answer_analyze);
        TextView myScore = view.findViewById(R.id.my_score);
        collection = (TextView) view.findViewById(R.id.collection);
        collection_img = (TextView) view.findViewById(R.id.collection_img);

        answerLv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        item = (CollectionDetail) getArguments().getSerializable("questionList");
        // When RwUtil.split yields more than one piece, the first piece is used as the question
        // text and the list goes to the image grid; with one piece or fewer the grid is hidden and
        // the whole name is shown.
        List<String> imgList = RwUtil.split(item.name);
        if (imgList.size() > 1) {
            imgGridView.setVisibility(View.VISIBLE);
            // Html.fromHtml renders any markup in the text; for questionNum 3 and text "Pick one"
            // the line reads "3. Pick one".
            questionTxt.setText(Html.fromHtml(String.format("%s. %s", String.valueOf(item.questionNum), imgList.get(0))));
            ImgAdapter adapter = new ImgAdapter(getActivity(), ListUtils.getList(imgList, imgList.size()));
            imgGridView.setAdapter(adapter);
        } else {
            imgGridView.setVisibility(View.GONE);
            questionTxt.setText(Html.fromHtml(String.format("%s. %s", String.valueOf(item.questionNum), item.name)));
        }

        ChooseDetailAdapter adapter = new ChooseDetailAdapter(getActivity(), this);
        answerLv.setAdapter(adapter);
        adapter.addAll(item.choiceList);

        int choiceIndex;
        if (ListUtils.isEmpty(item.myAnswer) || item.myAnswer.contains("未作答")) {
            // A letter becomes a zero-based choice index by subtracting 65, the code of 'A': "A"
            // gives 0 and "C" gives 2. The answer list must hold at least one entry, or get(0)
            // throws.
            choiceIndex = item.answer.get(0).codePointAt(0) - 65;
        } else {
            choiceIndex = item.myAnswer.get(0).codePointAt(0) - 65;
            int rightChoiceIndex = item.answer.get(0).codePointAt(0) - 65;
        }
        my_answer_txt.setVisibility(View.VISIBLE);
        answer_txt_tv.setVisibility(View.VISIBLE);
        answerTxt.setText(String.format("%s", ListUtils.join(item.answer)));
        if (!ListUtils.isEmpty(item.myAnswer)) {
            myAnswerTxt.setText(String.format("%s", ListUtils.join(item.myAnswer)));
        } else {
            myAnswerTxt.setText(String.format("%s", "未作答"));
        }
        if (!TextUtils.isEmpty(item.answerResolve)) {
            analy.setText(String.format("答案解析: %s", item.answerResolve));
            analy.setVisibility(View.VISIBLE);
        } else {
            analy.setVisibility(View.GONE);
        }
        myScore.setText(String.format("得分: %s", item.actualScore));

        // The stored flag sets the starting label and icon; after that, onClick reads the label
        // text itself to decide the next action.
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

    /**
     * Sends the toggle. isCollect must already be set by onClick ("0" collect, "1" uncollect). The
     * label was switched in onClick; here the icon follows the server result and the label is
     * switched back on failure.
     */
    private void collection() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("questionId", item.questionId);
        params.put("isCollect", isCollect); // 0 收藏; 1 取消收藏;
        // startAnim is balanced by hideAnim in onFinished, which xUtils calls after success, error
        // or cancellation alike.
        startAnim();
        Http.post("questionCollect/doCollect", params, new Callback.CommonCallback<ResultVo>() {
            @Override
            public void onSuccess(ResultVo result) {
                // A result of 1 means the server accepted the change. Any other value shows a
                // failure toast and restores the label.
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
                // A network error restores the label to its state before the click: a request to
                // collect ("0") puts the collect label back. The icon needs no change because only
                // a successful result alters it.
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
        // The label is switched before the request is sent, so a second tap while a request is
        // still running sends the opposite action.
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
}
