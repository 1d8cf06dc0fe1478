/*
 * Shows a group of questions that share one stem, in review mode. A header row renders the shared
 * stem, and each child question becomes one list row. Each row shows the choices with the user's
 * pick and the correct answer marked, the answer strings coloured by correctness, the analysis,
 * the score and a collect toggle. Tapping the toggle flips the row's label and the question's
 * isCollect flag at once, then posts to the server. The icon changes only when the server reports
 * success, and a progress animation runs while the request is open.
 */
package com.tortetec.exam_android.increment.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.baseadapter.BaseAdapterHelper;
import com.tortetec.exam_android.baseadapter.QuickAdapter;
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

public class IncrementGroup1DetailFragment extends BaseFragment {

    private ListView doSubjectLv;
    private View headerView;
    private String title;
    private QuestionList item;
    int imageViewWidth;
    int imageViewHeight;
    /**
     * The same width, screen width minus 50dp in pixels, is used for both the header stem and
     * every row title.
     */
    int widthDix;

    /**
     * The question group travels as a Serializable under the key "questionList", which
     * initViewsAndEvents reads back.
     */
    public static IncrementGroup1DetailFragment newInstance(QuestionList item) {
        IncrementGroup1DetailFragment fragment = new IncrementGroup1DetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionList", item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.do_subject_vp_item;
    }

    @Override
    public void initViewsAndEvents(View rootView, Bundle savedInstanceState) {
        doSubjectLv = (ListView) rootView.findViewById(R.id.do_subject_lv);
        // The header is added before setAdapter, which older ListView versions require for
        // addHeaderView to work.
        headerView = mInflater.inflate(R.layout.subject_header_item, null, false);
        doSubjectLv.addHeaderView(headerView);
        widthDix = mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);
        item = (QuestionList) getArguments().getSerializable("questionList");
        TextView flowLayout = (TextView) headerView.findViewById(R.id.item_flowLayout);
        // For example, questionNum "3" and name "Heart" give "(3共用题干)Heart".
        title = "(" + item.questionNum + "共用题干)" + item.name;
        BitmapUtil.setHtmlText(title, flowLayout, getContext(), widthDix);
        Group1DetailAdapter adapter = new Group1DetailAdapter(mContext, getUserId());
        doSubjectLv.setAdapter(adapter);

        // When there are no children, the adapter stays empty and only the header is shown.
        if (item.children != null) {
            adapter.addAll(item.children);
        }

    }

    @Override
    protected void onLoadData() {

    }

    private class Group1DetailAdapter extends QuickAdapter<QuestionList> {
        private String userId;
        /**
         * One field serves all rows. Each click sets it just before collection() runs, and
         * collection() copies it so the response callback picks the toast and icon of its own request.
         */
        private String isCollect;

        public Group1DetailAdapter(Context context, String userId) {
            super(context, R.layout.item_group1_content);
            this.userId = userId;

        }

        @Override
        protected void convert(BaseAdapterHelper helper, final QuestionList item) {

            TextView flowLayout = (TextView) helper.getView(R.id.item_flowLayout);
            // This reuses the fragment's title field for each row's "num.name" text. The header
            // was already rendered from its own value, so it is not affected.
            title = item.questionNum + "." + item.name;
            BitmapUtil.setHtmlText(title, flowLayout, context, widthDix);  //设置标题
            NoScrollListView answerLv = (NoScrollListView) helper.getView(R.id.answer_lv);

            // Every bind creates a fresh choice adapter, so no marking carries over from the row
            // this view showed before.
            IncrementChooseDetailAdapter incrementChoiceAdapter = new IncrementChooseDetailAdapter(getActivity());
            answerLv.setAdapter(incrementChoiceAdapter);
            incrementChoiceAdapter.addAll(item.choiceList);

            // Only the first letter of the first answer is used, and subtracting 65 gives the
            // index: "B" becomes 1. If any entry equals "未作答", the row is treated as unanswered.
            // item.answer must hold at least one entry on both branches.
            if (!ListUtils.isEmpty(item.myAnswer) && !item.myAnswer.contains("未作答")) {
                int selectPos = item.myAnswer.get(0).codePointAt(0) - 65;
                int answerPos = item.answer.get(0).codePointAt(0) - 65;
                incrementChoiceAdapter.setSeclected(selectPos, item.isRight);
                incrementChoiceAdapter.setLeftSetected(answerPos, item.isRight);
            } else {
                int answerPos = item.answer.get(0).codePointAt(0) - 65;
                incrementChoiceAdapter.setLeftSetected(answerPos, item.isRight);
            }
            // Both answer lists are joined the same way, so a plain string comparison below
            // decides the colour.
            String answer = String.format("%s", ListUtils.join(item.answer));
            ((TextView) helper.getView(R.id.right_answer)).setText(
                    Html.fromHtml("正确答案: " + "<font color='" + "#60d005" + "'>" + answer + "</font>"));
            if (!ListUtils.isEmpty(item.myAnswer)) {
                String myAnswer = String.format("%s", ListUtils.join(item.myAnswer));
                ((TextView) helper.getView(R.id.my_answer)).setText(Html.fromHtml("我的答案: " + "<font color='" + (answer.equals(myAnswer) ? "#60d005" : "red") + "'>" + myAnswer + "</font>"));
            } else {
                String myAnswer = String.format("%s", "未作答");
                ((TextView) helper.getView(R.id.my_answer)).setText(Html.fromHtml("我的答案: " + "<font color='red'>" + myAnswer + "</font>"));
            }
            // An analysis of "暂无解析" hides the view but still sets its text, while an empty
            // analysis hides the view without setting text.
            if (!TextUtils.isEmpty(item.answerResolve)) {
                TextView answer_analyze = (TextView) helper.getView(R.id.answer_analyze);
                if ("暂无解析".equals(item.answerResolve)) {
                    answer_analyze.setVisibility(View.GONE);
                } else {
                    answer_analyze.setVisibility(View.VISIBLE);
                }
                BitmapUtil.setHtmlText("<font color=\"#252525\">解析:</font>" + item.answerResolve, answer_analyze, getContext(), widthDix);
            } else {
                helper.getView(R.id.answer_analyze).setVisibility(View.GONE);
            }
            helper.setText(R.id.my_score, String.format("得分: %s", item.actualScore));

            final TextView collection_img = (TextView) helper.getView(R.id.collection_img);
            final TextView collection = (TextView) helper.getView(R.id.collection);
            // The label and icon start from item.isCollect, which the click handler below updates
            // so that rebinding shows the new state.
            if (item.isCollect) {
                collection.setText("取消收藏");
                collection_img.setBackgroundResource(R.mipmap.icon_collect_checked);
            } else {
                collection.setText("收藏");
                collection_img.setBackgroundResource(R.mipmap.icon_collect_normal);
            }

            helper.setOnClickListener(R.id.collection, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // The handler decides from the label text, not from item.isCollect. A "收藏"
                    // label sends "0" (collect), and any other label sends "1" (cancel). The label
                    // and flag flip immediately, but the icon waits for the server's reply.
                    if ("收藏".equals(collection.getText().toString())) {
                        isCollect = "0";
                        collection.setText("取消收藏");
                        item.isCollect = true;
                    } else {
                        isCollect = "1";
                        collection.setText("收藏");
                        item.isCollect = false;
                    }
                    collection(item.qid, collection_img);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

        }

        private void collection(String id, final TextView collection_img) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", userId);
            params.put("questionId", id);
            final String collect = isCollect;
            params.put("isCollect", collect); //收藏为0，取消为1
            // The animation started here is stopped in onFinished, which the callback runs after
            // success, error or cancel.
            startAnim();
            Http.post("questionCollect/doCollect", params, new Callback.CommonCallback<ResultVo>() {
                @Override
                public void onSuccess(ResultVo resultVo) {
                    // A result of 1 counts as success, and only then does the icon change; other
                    // results just show a failure toast matching the request.
                    if (resultVo.result == 1) {
                        if ("0".equals(collect)) {
                            showToast("收藏成功");
                            collection_img.setBackgroundResource(R.mipmap.icon_collect_checked);
                        } else {
                            showToast("取消收藏成功");
                            collection_img.setBackgroundResource(R.mipmap.icon_collect_normal);
                        }
                    } else {
                        if ("0".equals(collect)) {
                            showToast("收藏失败");
                        } else {
                            showToast("取消收藏失败");
                        }
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    // A network failure only shows a toast, so the label and isCollect already
                    // flipped by the click stay as they are.
                    showToast(getResources().getString(R.string.net_error));
                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {
                    hideAnim();
                }
            });

        }
    }
}
