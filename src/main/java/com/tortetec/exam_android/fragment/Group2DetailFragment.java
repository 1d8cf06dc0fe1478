/*
 * Shows the answer review for a composite question whose children share the parent's choice list.
 * The header holds the parent stem with its score and the choice list marked with the first
 * child's answers. Each child row shows its stem, a grid of the shared choices marking right and
 * user answers, both answers as text, the analysis and the score. newInstance puts the
 * QuestionList and a release source into the arguments, which initViewsAndEvents reads back before
 * building the header and rows. Collect toggles in rows go through collection, which on success
 * updates the child's flag via updateChildCollect and on failure redraws rows from those flags.
 */
package com.tortetec.exam_android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ChoiceAdapter;
import com.tortetec.exam_android.adapter.CommonB1Adapter;
import com.tortetec.exam_android.baseadapter.ViewHolder;
import com.tortetec.exam_android.entity.ExamDetail;
import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.utils.AppUtils;
import com.tortetec.exam_android.utils.HtmlTextUtil;
import com.tortetec.exam_android.utils.ListUtils;
import com.tortetec.exam_android.view.NoScrollGridview;
import com.tortetec.exam_android.view.NoScrollListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 试题答案解析 子答案
 */
public class Group2DetailFragment extends QuestionAnalyzeFragment {

    private ListView doSubjectLv;
    private View headerView;
    /**
     * Question read from the arguments; its children list is the one the row adapter renders and
     * updateChildCollect edits.
     */
    private QuestionList item;
    private TextView textView;
    private String title;
    int imageViewHeight;
    int imageViewWidth;
    /**
     * Compared against ExamDetail.RELEASE_SOURCE_EXERCISE_SET in each row to choose how the score
     * is shown.
     */
    private String releaseSource;
    /**
     * Screen width in pixels minus 50 dp, set in initViewsAndEvents before the adapter is attached
     * and passed to every HtmlTextUtil.setHtmlText call.
     */
    int widthDix;
    public Group2DetailFragment() {
    }

    /**
     * Variant without a release source; it stores an empty string under "releaseSource".
     */
    public static Group2DetailFragment newInstance(QuestionList questionList) {
        Group2DetailFragment fragment = new Group2DetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionList", questionList);
        bundle.putString("releaseSource","");
        fragment.setArguments(bundle);
        return fragment;
    }
    public static Group2DetailFragment newInstance(QuestionList questionList,String releaseSource) {
        Group2DetailFragment fragment = new Group2DetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionList", questionList);
        bundle.putString("releaseSource",releaseSource);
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

        // Inflated without a parent and added before setAdapter, so it scrolls above the child
        // rows.
        headerView = mInflater.inflate(R.layout.subject_header_group2_item,null);
        doSubjectLv.addHeaderView(headerView);
        widthDix = mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(),50);

        Bundle bundle = getArguments();
        item = (QuestionList) bundle.getSerializable("questionList");
        this.releaseSource= bundle.getString("releaseSource");
        int location = bundle.getInt("location");

        TextView collection_img = (TextView) headerView.findViewById(R.id.item_flowLayout);
        NoScrollListView mList_listView = (NoScrollListView) headerView.findViewById(R.id.answer_lv);

        // 判断显示试题分数
        title = "("+ item.questionNum+")"+ item.name;

        // The title is "(" + questionNum + ")" + name followed by the score text from
        // getQuestionScore, e.g. questionNum 1 and name "Q" give "(1)Q" plus the score.
        title+=getQuestionScore(item);
        HtmlTextUtil.setHtmlText(title,collection_img,this,getContext(),widthDix);
        // The header choices are marked with the first child's answers, so children must hold at
        // least one entry or get(0) throws.
        ChoiceAdapter adapter1 = new ChoiceAdapter(getActivity(), item.choiceList,this);
        adapter1.setFlag(true);
        adapter1.setResultList(item.children.get(0).answer);
        adapter1.setMyResultList(item.children.get(0).myAnswer);
        mList_listView.setAdapter(adapter1);
        // Each row also receives the parent's choiceList, which it shows as its option grid.
        Group2DetailAdapter adapter = new Group2DetailAdapter(getActivity(), item.children, getUserId(),item.choiceList);
        doSubjectLv.setAdapter(adapter);

    }

    @Override
    protected void onLoadData() {

    }

    /**
     * Sends the collect toggle for one child: "0" asks to collect, "1" to remove, keyed by the
     * child's qid; startAnim is paired with hideAnim in onFinished.
     */
    private void collection(String userId, final String isCollect, final String id, final TextView collection_img) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("questionId", id);
        params.put("isCollect", isCollect);
        startAnim();
        Http.post("questionCollect/doCollect", params, new Callback.CommonCallback<ResultVo>() {
            @Override
            public void onSuccess(ResultVo vo) {
                // Only result 1 counts as success; the model is updated first so rebinding keeps
                // the new state.
                if (vo.result == 1) {
                    updateChildCollect(id, "0".equals(isCollect));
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
                    } else {
                        showToast("取消收藏失败");
                    }
                    // The click handler already flipped the label; redrawing rebuilds rows from
                    // each child's isCollect and restores the stored state.
                    doSubjectLv.invalidateViews();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(getResources().getString(R.string.net_error));
                // A network error reverts the optimistic label the same way.
                doSubjectLv.invalidateViews();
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

    /**
     * Sets the flag on every child whose qid matches the request's id.
     */
    private void updateChildCollect(String qid, boolean collected) {
        for (QuestionList child : item.children) {
            if (TextUtils.equals(qid, child.qid)) {
                child.isCollect = collected;
            }
        }
    }

    /**
     * Binds one child per row; getItem and getItemId return null and 0, so rows cannot be looked
     * up through them.
     */
    private class Group2DetailAdapter extends BaseAdapter {

        private Context context;
        private List<QuestionList> data;
        private LayoutInflater inflater;
        private String userId;
        /**
         * Shared by all rows: each click overwrites it just before calling collection, which
         * receives it as a parameter.
         */
        private String isCollect = "0";
        /**
         * Scratch text overwritten on each bind, first with the stem and then with the analysis.
         */
        private  String title;
        private List<String> choice;

        public Group2DetailAdapter(Context context, List<QuestionList> data, String userId,List<String> choice) {
            this.context = context;
            this.data = data;
            this.userId = userId;
            this.choice = choice;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_essay_content, parent, false);
            }
            // The view held as collection_img here is the stem text filled by HtmlTextUtil; the
            // collect icon is collection_img_rb.
            final TextView collection_img = (TextView) ViewHolder.get(convertView, R.id.item_flowLayout);
            final TextView answerAnalyze = ViewHolder.get(convertView, R.id.answer_analyze);
            final TextView rightAnswer = ViewHolder.get(convertView, R.id.right_answer);
            final TextView myAnswer = ViewHolder.get(convertView, R.id.my_answer);
            final NoScrollGridview mList_listView = (NoScrollGridview) ViewHolder.get(convertView,R.id.item_essay_content_grid);
            final TextView myScore = ViewHolder.get(convertView, R.id.my_score);
            final TextView collection = ViewHolder.get(convertView, R.id.collection);
            final TextView collection_img_rb = ViewHolder.get(convertView, R.id.collection_img);
            final QuestionList item = data.get(position);
            mList_listView.setVisibility(View.VISIBLE);
            // Child stems are numbered without a space, e.g. questionNum 4 and name "Q" give
            // "4.Q".
            title=item.questionNum+"."+ item.name;
            HtmlTextUtil.setHtmlText(title,collection_img,Group2DetailFragment.this,getContext(),widthDix);
            // A new CommonB1Adapter over the shared choices is built on each bind, laid out in 8
            // columns with the child's right and user answers marked.
            CommonB1Adapter commonB1Adapter = new CommonB1Adapter(mContext, choice);
            mList_listView.setNumColumns(8);
            commonB1Adapter.setRightAnswer(item.answer);
            commonB1Adapter.setErrorAnswer(item.myAnswer);
            mList_listView.setAdapter(commonB1Adapter);

            rightAnswer.setText(String.format("%s", ListUtils.join(item.answer)));

            if (!ListUtils.isEmpty(item.myAnswer)) {
                // Only the first user answer is shown as text; an empty list shows 未作答 ("not
                // answered").
                myAnswer.setText(String.format("%s", item.myAnswer .get(0)));
            } else {
                myAnswer.setText(String.format("%s", "未作答"));
            }

            // The answers are compared as joined strings: one text color when they match, another
            // when they differ.
            if(ListUtils.join(item.answer).equals(ListUtils.join(item.myAnswer))){
                myAnswer.setTextColor(0xFF60D005);
            }else {
                myAnswer.setTextColor(0xFFFF4444);
            }
            if (!TextUtils.isEmpty(item.answerResolve)) {
                answerAnalyze.setVisibility(View.VISIBLE);
                // The analysis is prefixed with an HTML label and a line break, then rendered
                // through HtmlTextUtil like the stem.
                title="<font color=\"#252525\">试题解析:</font> <br/>"+item.answerResolve;
                HtmlTextUtil.setHtmlText(title,answerAnalyze,Group2DetailFragment.this,getContext(),widthDix);
            } else {
                answerAnalyze.setVisibility(View.GONE);
            }
            // For exercise-set releases, Fill and Essay children show that subjective questions
            // are not graded instead of actualScore.
            if(ExamDetail.RELEASE_SOURCE_EXERCISE_SET.equals(releaseSource) && ("Fill".equals(item.type) || "Essay".equals(item.type))){
                myScore.setText("得分: 主观题不阅卷");
            }else {
                myScore.setText(String.format("得分: %s", item.actualScore));
            }
            // The label text doubles as the state the click handler reads, so it is set from the
            // model on every bind.
            if (item.isCollect) {
                collection.setText("取消收藏");
                collection_img_rb.setBackgroundResource(R.mipmap.icon_collect_checked);
            } else {
                collection.setText("收藏");
                collection_img_rb.setBackgroundResource(R.mipmap.icon_collect_normal);
            }

            collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);

                    // The current label decides the request: 收藏 means not collected, so "0" is
                    // sent and the label switches to 取消收藏 before the server replies.
                    String text = collection.getText().toString();
                    if ("收藏".equals(text)) {
                        isCollect = "0";
                        collection.setText("取消收藏");
                    } else {
                        isCollect = "1";
                        collection.setText("收藏");
                    }
                    collection(userId, isCollect, item.qid, collection_img_rb);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            return convertView;
        }
    }
}
