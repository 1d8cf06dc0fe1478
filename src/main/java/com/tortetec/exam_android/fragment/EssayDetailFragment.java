/*
 * Shows one already answered essay question as read-only, with the correct answer, the student's
 * answer, the optional analysis and the score, and lets the student collect or uncollect the
 * question. Everything displayed comes from the QuestionList handed in through newInstance. The
 * only network call is the collect request. A tap on the collect label first flips the label and
 * the isCollect flag, then collection() posts that flag and sets the icon and a toast from the
 * reply.
 */
package com.tortetec.exam_android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ImgAdapter;
import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.utils.RwUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class EssayDetailFragment extends com.tortetec.exam_android.common.BaseFragment implements View.OnClickListener {
    private TextView examTitle;
    private GridView imgGrid;
    private TextView rightAnswer;
    private TextView myAnswer;
    private TextView answerAnalyze;
    private TextView myScore;
    private TextView collection;
    private TextView collection_img;

    /**
     * Flag sent to the server: "0" asks to collect, "1" asks to cancel. onClick sets it before
     * each call to collection(), so the initial value never reaches a request.
     */
    private String isCollect = "0";

    private QuestionList item;

    /**
     * Build the fragment through this factory: initViewsAndEvents reads the question back under
     * the same "questionList" key, and getArguments() is null on a fragment created without
     * arguments.
     */
    public static EssayDetailFragment newInstance(QuestionList item) {
        EssayDetailFragment fragment = new EssayDetailFragment();
        Bundle bundle = new Bundle();
        //传参
        bundle.putSerializable("questionList", item);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    public int getLayoutId() {
        return R.layout.item_essay_content;
    }

    @Override
    public void initViewsAndEvents(View view, Bundle args) {
        examTitle = (TextView) view.findViewById(R.id.exam_title);
        imgGrid = (GridView) view.findViewById(R.id.img_grid);
        rightAnswer = (TextView) view.findViewById(R.id.right_answer);
        myAnswer = (TextView) view.findViewById(R.id.my_answer);
        answerAnalyze = (TextView) view.findViewById(R.id.answer_analyze);
        myScore = (TextView) view.findViewById(R.id.my_score);
        collection = (TextView) view.findViewById(R.id.collection);
        collection_img = (TextView) view.findViewById(R.id.collection_img);

        item = (QuestionList) getArguments().getSerializable("questionList");



        //处理题目名称中的图片字符串
        List<String> list = RwUtil.split(item.name);
        // More than one piece means the name carries images. The first piece becomes the title
        // text and the list, passed through ListUtils.getList, feeds the image grid. Otherwise the
        // grid is hidden and the whole name is the title, e.g. questionNum 3 gives "3. <name>".
        if (list.size() > 1) {
            imgGrid.setVisibility(View.VISIBLE);
            examTitle.setText(String.format("%s. %s", String.valueOf(item.questionNum), list.get(0)));
            imgGrid.setAdapter(new ImgAdapter(getActivity(), ListUtils.getList(list, list.size())));
        } else {
            imgGrid.setVisibility(View.GONE);
            examTitle.setText(String.format("%s. %s", String.valueOf(item.questionNum), item.name));
        }

        //处理正确答案
        rightAnswer.setText(String.format("正确答案: %s", ListUtils.join(item.answer)));
        //处理我的答案
        if (!ListUtils.isEmpty(item.myAnswer)){
            // Only the first entry of myAnswer is shown. An empty answer list shows "未作答" (not
            // answered) instead.
            myAnswer.setText(String.format("我的答案: %s", item.myAnswer.get(0)));
        }else {
            myAnswer.setText(String.format("我的答案: %s", "未作答"));
        }

        //处理答案解析
        if (!TextUtils.isEmpty(item.answerResolve)) {
            // The analysis row is hidden when answerResolve is null or empty, so no bare "答案解析"
            // heading appears.
            answerAnalyze.setText(String.format("答案解析: \n%s", item.answerResolve));
            answerAnalyze.setVisibility(View.VISIBLE);
        } else {
            answerAnalyze.setVisibility(View.GONE);
        }

        //处理分数
        myScore.setText(String.format("得分: %s", item.actualScore));

        //处理收藏
        if (item.isCollect) {
            // The starting label and icon follow item.isCollect. After this, onClick decides the
            // next request from the label text, not from item.isCollect.
            collection.setText("取消收藏");
            collection_img.setBackgroundResource(R.mipmap.icon_collect_checked);
        } else {
            collection.setText("收藏");
            collection_img.setBackgroundResource(R.mipmap.icon_collect_normal);
        }
        collection.setOnClickListener(this);
    }

    /**
     * Nothing is fetched: the question arrives complete in the arguments.
     */
    @Override
    protected void onLoadData() {

    }

    /**
     * Posts userId, the question id and isCollect to questionCollect/doCollect. startAnim shows a
     * loading animation that onFinished hides again. The label was already flipped by onClick,
     * while the icon changes only when the server answers with result 1.
     */
    private void collection() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("questionId", item.qid);
        params.put("isCollect", isCollect);
        startAnim();
        Http.post("questionCollect/doCollect", params, new Callback.CommonCallback<ResultVo>() {
            @Override
            public void onCancelled(Callback.CancelledException ex) {
            }

            @Override
            public void onSuccess(ResultVo result) {
                // Result 1 is success. isCollect says which action was asked for, so "0" means the
                // question is now collected.
                if (result.result == 1) {
                    if ("0".equals(isCollect)) {
                        showToast("收藏成功");
                        collection_img.setBackgroundResource(R.mipmap.icon_collect_checked);
                    } else {
                        showToast("取消收藏成功");
                        collection_img.setBackgroundResource(R.mipmap.icon_collect_normal);
                    }
                } else {
                    // On a refused request only a failure toast appears; the icon keeps its
                    // previous state.
                    if ("0".equals(isCollect)) {
                        showToast("收藏失败");
                    } else {
                        showToast("取消收藏失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport errors show the app's generic network-error string.
                showToast(getResources().getString(R.string.net_error));
            }

            @Override
            public void onFinished() {
                hideAnim();
            }
        });
    }

    /**
     * The label decides the action. "收藏" (collect) means the question is not collected yet, so
     * isCollect becomes "0" and the label turns into "取消收藏" (cancel); any other label does the
     * reverse. The label changes before the request is sent.
     */
    @Override
    public void onClick(View view) {
        // The NBS enter/exit pair brackets the handler body, and trackViewOnClick reports the
        // click to the Sensors tracker afterwards.
        NBSActionInstrumentation.onClickEventEnter(view, this);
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
