/*
 * Shows a graded group of questions that share one stem. The header holds the group number, the
 * stem and the score, and each child question gets a row with its choices, the correct and the
 * user's answers, the analysis, the score and a collect toggle. newInstance packs the group and
 * release source into the arguments, and initViewsAndEvents unpacks them, builds the header and
 * hands the children to Group1DetailAdapter. Each row is built only from its own QuestionList, so
 * calling notifyDataSetChanged rebuilds it from stored state. A collect click posts to the server,
 * and item.isCollect is written back only after a successful reply.
 */
package com.tortetec.exam_android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ChooseDetailAdapter;
import com.tortetec.exam_android.baseadapter.BaseAdapterHelper;
import com.tortetec.exam_android.baseadapter.QuickAdapter;
import com.tortetec.exam_android.entity.ExamDetail;
import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.view.NoScrollListView;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class Group1DetailFragment extends QuestionAnalyzeFragment {
    private String title;
    private QuestionList item;
    private ListView doSubjectLv;
    private View headerView;

    int widthDix;
    int imageViewWidth, imageViewHeight;
    private String releaseSource;

    public static Group1DetailFragment newInstance(QuestionList questionList) {
        Group1DetailFragment ft = new Group1DetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionList", questionList);
        // Same as the two-argument form, with an empty releaseSource stored.
        bundle.putString("releaseSource", "");
        ft.setArguments(bundle);
        return ft;
    }

    public static Group1DetailFragment newInstance(QuestionList questionList, String releaseSource) {
        Group1DetailFragment ft = new Group1DetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionList", questionList);
        bundle.putString("releaseSource", releaseSource);
        ft.setArguments(bundle);
        return ft;
    }

    @Override
    public int getLayoutId() {
        return R.layout.do_subject_vp_item;
    }

    @Override
    public void initViewsAndEvents(View view, Bundle savedInstanceState) {
        doSubjectLv = (ListView) view.findViewById(R.id.do_subject_lv);
        // The header is added before setAdapter, as older ListView versions require, and it sits
        // above all child rows.
        headerView = mInflater.inflate(R.layout.subject_header_item, null, false);
        doSubjectLv.addHeaderView(headerView);
        // Screen width minus 50dp in pixels, handed to HtmlTextUtil with every HTML text this
        // fragment renders; e.g. a 1080px screen where 50dp is 150px gives 930.
        widthDix = mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50);
        Bundle bundle = getArguments();
        item = (QuestionList) bundle.getSerializable("questionList");
        releaseSource = bundle.getString("releaseSource");

        TextView item_flowLayout = (TextView) headerView.findViewById(R.id.item_flowLayout);
        // Header title is the group number with the shared-stem label, then the stem, then the
        // score text from getQuestionScore.
        title = "(" + item.questionNum + "共用题干)" + item.name;
        title = title + getQuestionScore(item);
        HtmlTextUtil.setHtmlText(title, item_flowLayout, this, getContext(), widthDix);

        Group1DetailAdapter adapter = new Group1DetailAdapter(mContext, getUserId());
        doSubjectLv.setAdapter(adapter);
        // A group whose children list is null shows only the header.
        if (item.children != null) {
            adapter.addAll(item.children);
        }
    }

    @Override
    protected void onLoadData() {

    }

    /**
     * isCollect is one field shared by all rows. collection() copies it, so the callback reads the
     * value of its own request.
     */
    private class Group1DetailAdapter extends QuickAdapter<QuestionList> {
        private String userId;

        private String isCollect;

        public Group1DetailAdapter(Context context, String userId) {
            super(context, R.layout.item_group1_content);
            this.userId = userId;
        }


        @Override
        protected void convert(BaseAdapterHelper helper, final QuestionList item) {
            //题干
            TextView item_flowLayout = (TextView) helper.getView(R.id.item_flowLayout);
            // Overwrites the fragment's title field with this child's number and stem before
            // rendering it.
            title = item.questionNum + "." + item.name;
            HtmlTextUtil.setHtmlText(title, item_flowLayout, Group1DetailFragment.this, Group1DetailFragment.this.getContext(), widthDix);
            //答案
            NoScrollListView answerLv = (NoScrollListView) helper.getView(R.id.answer_lv);
            // A fresh ChooseDetailAdapter is made on each bind and filled with this child's
            // choices, so choice markings from an earlier bind are not reused.
            ChooseDetailAdapter chooseAdapter = new ChooseDetailAdapter(Group1DetailFragment.this.getActivity(), Group1DetailFragment.this);
            answerLv.setAdapter(chooseAdapter);
            chooseAdapter.addAll(item.choiceList);
            // Unanswered means an empty list or one containing the not-answered marker; then only
            // the correct choice is marked.
            if (ListUtils.isEmpty(item.myAnswer) || item.myAnswer.contains("未作答")) {
                // Letters map to list indexes by their offset from 'A', so "C" gives 2. Only the
                // first letter of the first entry is used, and item.answer must hold at least one
                // entry.
                int answerLv_position = item.answer.get(0).codePointAt(0) - 'A';
                chooseAdapter.setLeftSetected(answerLv_position, item.isRight);
            } else {
                // Answered: the user's first letter and the correct first letter are both marked,
                // each passed isRight.
                int left_position = item.myAnswer.get(0).codePointAt(0) - 'A';
                int answerLv_position = item.answer.get(0).codePointAt(0) - 'A';
                chooseAdapter.setSeclected(left_position, item.isRight);
                chooseAdapter.setLeftSetected(answerLv_position, item.isRight);
            }
            //正确答案
            String right_answer = String.format("%s", ListUtils.join(item.answer));
            ((TextView) helper.getView(R.id.right_answer)).setText(Html.fromHtml("正确答案: " +
                    "<font color='#60d005'>" + right_answer + "</font>"));
            //我的答案
            if (!ListUtils.isEmpty(item.myAnswer)) {
                // The joined answers are compared as whole strings: green when equal, red
                // otherwise, so a multi-choice answer that only partly matches shows red.
                String my_answer = String.format("%s", ListUtils.join(item.myAnswer));
                ((TextView) helper.getView(R.id.my_answer)).setText(Html.fromHtml("我的答案: " +
                        "<font color='" + (right_answer.equals(my_answer) ? "#60d005" : "red") + "'>" + my_answer + "</font>"));
            } else {
                String my_answer = String.format("%s", "未作答");
                ((TextView) helper.getView(R.id.my_answer)).setText(Html.fromHtml("我的答案: " +
                        "<font color='red'>" + my_answer + "</font>"));
            }
            //解析
            if (!TextUtils.isEmpty(item.answerResolve)) {
                // The analysis is shown only for a non-empty answerResolve; otherwise the view is
                // set to GONE.
                TextView answer_analyze = (TextView) helper.getView(R.id.answer_analyze);
                answer_analyze.setVisibility(View.VISIBLE);
                String answerAnalyze = "<font color=\"#252525\">试题解析:</font> <br/>" + item.answerResolve;
                HtmlTextUtil.setHtmlText(answerAnalyze, answer_analyze, Group1DetailFragment.this, Group1DetailFragment.this.getContext(), widthDix);
            } else {
                helper.getView(R.id.answer_analyze).setVisibility(View.GONE);
            }
            //分数
            if (ExamDetail.RELEASE_SOURCE_EXERCISE_SET.equals(releaseSource)
                    && ("Fill".equals(item.type) || "Essay".equals(item.type))) {
                // Fill and Essay items from an exercise set get a not-graded label in place of
                // actualScore.
                helper.setText(R.id.my_score, "得分: " + "主观题不阅卷");
            } else {
                helper.setText(R.id.my_score, String.format("得分: %s", item.actualScore));
            }

            final TextView collection_img = (TextView) helper.getView(R.id.collection_img);
            final TextView collection = (TextView) helper.getView(R.id.collection);

            // The click handler decides between collect and cancel from this label text, not from
            // item.isCollect.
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
                    //收藏
                    if ("收藏".equals(collection.getText().toString())) {
                        // "0" asks the server to collect and "1" to cancel. The label flips at
                        // once, before any reply arrives.
                        isCollect = "0";
                        collection.setText("取消收藏");
                    } else {
                        isCollect = "1";
                        collection.setText("收藏");
                    }
                    // The icon is changed only in the success callback, not here.
                    collection(item, collection_img);
                }
            });
        }

        private void collection(final QuestionList item, final TextView collectionImg) {
            Map<String, String> map = new HashMap<>();
            map.put("userId", userId);
            map.put("questionId", item.qid);
            final String collect = isCollect;
            map.put("isCollect", collect);
            // The animation started here is hidden in onFinished, which runs once the request
            // ends.
            startAnim();
            Http.post("questionCollect/doCollect", map, new Callback.CommonCallback<ResultVo>() {
                @Override
                public void onSuccess(ResultVo result) {
                    // Only result 1 counts as success. item.isCollect then becomes true for a
                    // collect and false for a cancel, and the icon is set to match.
                    if (result.result == 1) {
                        item.isCollect = "0".equals(collect);
                        if ("0".equals(collect)) {
                            showToast("收藏成功");
                            collectionImg.setBackgroundResource(R.mipmap.icon_collect_checked);
                        } else {
                            showToast("取消收藏成功");
                            collectionImg.setBackgroundResource(R.mipmap.icon_collect_normal);
                        }
                    } else {
                        if ("0".equals(collect)) {
                            showToast("收藏失败");
                        } else {
                            showToast("取消收藏失败");
                        }
                        // item.isCollect is left unchanged, so rebinding resets the label that was
                        // flipped early back to the stored state.
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    showToast(getResources().getString(R.string.net_error));
                    // A network error rolls the label back in the same way as a refused request.
                    notifyDataSetChanged();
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
