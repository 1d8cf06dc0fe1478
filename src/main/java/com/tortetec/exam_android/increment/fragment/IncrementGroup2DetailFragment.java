/*
 * Shows the graded detail of one combined question: a header with the stem and its options, then
 * one list row per sub-question with the correct answer, the user's answer, the analysis, the
 * score and a collect toggle. initViewsAndEvents reads the QuestionList passed through
 * newInstance, fills the header and hands item.children to the inner adapter. Tapping a row's
 * collect label flips the label at once and calls collection, which posts to the server. On
 * success updateChildCollect writes the new state into the matching child; on failure the list is
 * redrawn from the unchanged children, so the labels match the model again.
 */
package com.tortetec.exam_android.increment.fragment;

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
import com.tortetec.exam_android.adapter.CommonB1Adapter;
import com.tortetec.exam_android.baseadapter.ViewHolder;
import com.tortetec.exam_android.common.BaseFragment;
import com.tortetec.exam_android.entity.QuestionList;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.increment.adapter.IncrementChoiceAdapter;
import com.tortetec.exam_android.increment.util.BitmapUtil;
import com.tortetec.exam_android.utils.AppUtils;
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
 *  组合题小题详情
 */
public class IncrementGroup2DetailFragment extends BaseFragment {

    private ListView doSubjectLv;
    int imageViewWidth;
    int imageViewHeight;
    private QuestionList item;
    private TextView textView;
    private String title;
    private View headerView;
    /**
     * Text width in pixels for HTML rendering. initViewsAndEvents sets it, and both the header and
     * every row read it.
     */
    int widthDix;

    /**
     * Stores the question under the "questionList" argument key that initViewsAndEvents reads
     * back; a fragment built without this method has no such argument.
     */
    public static IncrementGroup2DetailFragment newInstance(QuestionList item){
        IncrementGroup2DetailFragment fragment=new IncrementGroup2DetailFragment();
        Bundle bundle=new Bundle();
        bundle.putSerializable("questionList",item);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.do_subject_vp_item;
    }

    @Override
    public void initViewsAndEvents(View view, Bundle savedInstanceState) {
        doSubjectLv = (ListView) view.findViewById(R.id.do_subject_lv);

        // The header scrolls with the sub-question rows because it is added to the same ListView.
        // It is added before setAdapter, the order older ListView versions require for header
        // views.
        headerView = mInflater.inflate(R.layout.subject_header_group2_item, null);
        doSubjectLv.addHeaderView(headerView);
        // Screen width in pixels minus 50dp, converted through AppUtils.dip2px.
        widthDix = mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels - AppUtils.dip2px(getContext(), 50.0f);
        final Bundle bundle = getArguments();
        item = (QuestionList) bundle.getSerializable("questionList");
        int location = bundle.getInt("location");
        TextView flowLayout = (TextView) headerView.findViewById(R.id.item_flowLayout);
        NoScrollListView answerListView = (NoScrollListView) headerView.findViewById(R.id.answer_lv);

        // The header stem is the question number in parentheses followed by the name, passed as
        // HTML to BitmapUtil.setHtmlText.
        title = "(" + item.questionNum + ")" + item.name;
        BitmapUtil.setHtmlText(title, flowLayout, getContext(), widthDix);
        IncrementChoiceAdapter choiceAdapter = new IncrementChoiceAdapter(getActivity(), item.choiceList, this);
        choiceAdapter.setFlag(true);
        // The header's options are marked with the first child's correct and chosen answers, so
        // item.children must hold at least one entry or get(0) throws.
        choiceAdapter.setResultList(item.children.get(0).answer);
        choiceAdapter.setMyResultList(item.children.get(0).myAnswer);
        answerListView.setAdapter(choiceAdapter);

        // Rows share the parent's choiceList, and the user id from getUserId is sent with every
        // collect request.
        Group2DetailAdapter adapter = new Group2DetailAdapter(getActivity(), item.children,getUserId(),item.choiceList);
        doSubjectLv.setAdapter(adapter);
    }


    /**
     * isCollect is the request flag: "0" asks to collect questionId, and any other value asks to
     * cancel. collection_img is the row's icon, which is switched only on a successful reply.
     */
    private void collection(final String userId, final String isCollect, final String questionId, final TextView collection_img) {
        Map params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("questionId", questionId);
        params.put("isCollect", isCollect);
        // startAnim is paired with hideAnim in onFinished, which runs after a success, an error or
        // a cancel.
        startAnim();
        Http.post("questionCollect/doCollect", params, new Callback.CommonCallback<ResultVo>() {
            @Override
            public void onSuccess(ResultVo resultVo) {
                if (resultVo.result == 1) {
                    // Writes the new state into the child model, so later getView calls for that
                    // row draw the matching label and icon; "0" maps to collected = true.
                    updateChildCollect(questionId, "0".equals(isCollect));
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
                    // The click already flipped this row's label. invalidateViews makes getView
                    // redraw the row from the child's unchanged isCollect, which undoes the flip.
                    doSubjectLv.invalidateViews();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                showToast(getResources().getString(R.string.net_error));
                // A network error rolls the label back in the same way as a refused reply.
                doSubjectLv.invalidateViews();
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

    /**
     * Marks every child whose qid matches, not just the first; TextUtils.equals also treats two
     * nulls as equal.
     */
    private void updateChildCollect(String qid, boolean collected) {
        for (QuestionList child : item.children) {
            if (TextUtils.equals(qid, child.qid)) {
                child.isCollect = collected;
            }
        }
    }

    @Override
    protected void onLoadData() {
    }

    /**
     * Draws one row per sub-question. The ListView adjusts positions for its header, so position 0
     * here is the first child.
     */
    private class Group2DetailAdapter extends BaseAdapter {
        private Context context;
        private List<QuestionList> data;
        private LayoutInflater inflater;
        private String title;
        private String userId;
        /**
         * One flag is shared by all rows. Each click overwrites it just before calling collection,
         * so it only holds the latest request.
         */
        private String isCollect = "0";
        private List<String> choice;

        public Group2DetailAdapter(Context context, List<QuestionList> data, String userId,List<String>choice) {
            this.context = context;
            this.data = data;
            this.userId = userId;
            this.choice = choice;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return fixed placeholders; rows read data.get(position)
            // directly instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its old content, so every view below is refilled on each call,
            // including the click listener.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_essay_content, parent, false);
            }
            TextView flowLayout = (TextView) ViewHolder.get(convertView, R.id.item_flowLayout);
            TextView rightAnswer = (TextView) ViewHolder.get(convertView, R.id.right_answer);
            TextView myAnswer = (TextView) ViewHolder.get(convertView, R.id.my_answer);
            NoScrollGridview gridview = (NoScrollGridview) ViewHolder.get(convertView, R.id.item_essay_content_grid);
            TextView answerResolve = (TextView) ViewHolder.get(convertView, R.id.answer_analyze);
            TextView actualScore = (TextView) ViewHolder.get(convertView, R.id.my_score);
            final TextView collection = (TextView) ViewHolder.get(convertView, R.id.collection);
            final TextView collection_img = (TextView) ViewHolder.get(convertView, R.id.collection_img);
            // This local item is the sub-question, and it shadows the fragment's item field.
            final QuestionList item = data.get(position);
            gridview.setVisibility(View.VISIBLE);
            // The row stem is the number, a dot, then the name; sub-question 2 reads "2." followed
            // by its name.
            title = item.questionNum+"."+item.name;
            BitmapUtil.setHtmlText(title, flowLayout, getContext(), widthDix);
            // A new option-grid adapter is built on each call. It uses the parent's shared choice
            // list, laid out in eight columns, and marks the right answer and the user's answer.
            CommonB1Adapter choiceAdapter = new CommonB1Adapter(mContext,choice);

            gridview.setNumColumns(8);
            choiceAdapter.setRightAnswer(item.answer);
            choiceAdapter.setErrorAnswer(item.myAnswer);
            gridview.setAdapter(choiceAdapter);

            rightAnswer.setText(String.format("%s", ListUtils.join(item.answer)));
            // Only the user's first chosen answer is shown, while the correct answer joins every
            // entry; a row with no answer shows "未作答".
            if (!ListUtils.isEmpty(item.myAnswer)){
                myAnswer.setText(String.format("%s", item.myAnswer.get(0)));
            }else {
                myAnswer.setText(String.format("%s", "未作答"));
            }
            // Compares the two lists through ListUtils.join. The text is green 0xff60d005 when the
            // joined strings are equal, and red 0xffff4444 otherwise.
            if(ListUtils.join(item.answer).equals(ListUtils.join(item.myAnswer))){
                myAnswer.setTextColor(0xff60d005);
            }else{
                myAnswer.setTextColor(0xffff4444);
            }
            if (!TextUtils.isEmpty(item.answerResolve)) {
                // The placeholder "暂无解析" hides the analysis view, although the view is still
                // filled below.
                if("暂无解析".equals(item.answerResolve)){
                    answerResolve.setVisibility(View.GONE);
                }else{
                    answerResolve.setVisibility(View.VISIBLE);
                }
                BitmapUtil.setHtmlText("<font color=\"#252525\">解析:</font>"+item.answerResolve, answerResolve, getContext(), widthDix);
            } else {
                answerResolve.setVisibility(View.GONE);
            }
            actualScore.setText(String.format("得分: %s", item.actualScore));

            // The label and icon come from the child's isCollect, which updateChildCollect keeps
            // current after a successful request.
            if (item.isCollect) {
                collection.setText("取消收藏");
                collection_img.setBackgroundResource(R.mipmap.icon_collect_checked);

            } else {
                collection.setText("收藏");
                collection_img.setBackgroundResource(R.mipmap.icon_collect_normal);
            }
            collection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The label's current text decides the request: "收藏" sends "0" to collect, and
                    // any other text sends "1" to cancel. The label flips before the reply
                    // arrives, and invalidateViews restores it on failure.
                    if ("收藏".equals(collection.getText().toString())) {
                        isCollect = "0";
                        collection.setText("取消收藏");

                    } else {
                        isCollect = "1";
                        collection.setText("收藏");

                    }
                    // item.qid is the sub-question's id, so each row is collected separately from
                    // the parent question.
                    collection(userId, isCollect, item.qid,collection_img);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return convertView;
        }

    }
}
