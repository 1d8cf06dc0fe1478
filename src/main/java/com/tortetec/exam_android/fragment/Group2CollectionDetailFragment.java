/*
 * Shows the answer review for a collected composite question. The parent's stem, correct answer,
 * user's answer and analysis fill the fixed part of the page and a list header, and each child
 * question becomes a row of the inner adapter. newInstance stores the CollectionDetail in the
 * fragment arguments and initViewsAndEvents reads it back, so the fragment must be created through
 * newInstance. A row's collect button calls collection, which posts to the server. On success
 * updateChildCollect writes the new flag into item.children, the same list the adapter renders; on
 * failure the list is redrawn from that list, so the model decides what each row shows.
 */
package com.tortetec.exam_android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ChoiceAdapter;
import com.tortetec.exam_android.adapter.ImgAdapter;
import com.tortetec.exam_android.baseadapter.ViewHolder;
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
import java.util.Locale;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 试题答案解析二级适配器
 */
public class Group2CollectionDetailFragment extends BaseFragment {

    /**
     * Holds the header and the child rows; collection invalidates it after a failed request so
     * rows are rebuilt from the model.
     */
    private ListView doSubjectLv;
    private View headerView;
    /**
     * Question read from the arguments; the row adapter is given item.children itself, so flags
     * changed by updateChildCollect show up on the next bind.
     */
    private CollectionDetail item;

    public Group2CollectionDetailFragment() {
    }

    /**
     * Serializes the question under the key "questionList", the key initViewsAndEvents reads;
     * without these arguments getArguments() returns null there.
     */
    public static Group2CollectionDetailFragment newInstance(CollectionDetail questionList) {
        Group2CollectionDetailFragment fragment = new Group2CollectionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionList", questionList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.do_collection_vp_item;
    }

    @Override
    public void initViewsAndEvents(View rootView, Bundle savedInstanceState) {

        doSubjectLv = (ListView) rootView.findViewById(R.id.do_subject_lv);
        TextView tvTitle = (TextView) rootView.findViewById(R.id.exam_title);
        TextView rightAnswer = (TextView) rootView.findViewById(R.id.right_answer);
        TextView myAnswer = (TextView) rootView.findViewById(R.id.my_answer);
        TextView answerAnalyze = (TextView) rootView.findViewById(R.id.answer_analyze);

        // Inflated without a parent and added before setAdapter below, so the list shows this
        // header above the child rows and scrolls it with them.
        headerView = mInflater.inflate(R.layout.subject_header_group2_item,null);
        doSubjectLv.addHeaderView(headerView);

        item = (CollectionDetail)getArguments().getSerializable("questionList");

        // The parent's correct answers and the user's answers are both shown joined into one
        // string, while child rows show only the first user answer.
        rightAnswer.setText(String.format("%s", ListUtils.join(item.answer)));
        // The parent title is always numbered 1 and uses childName rather than name.
        tvTitle.setText("1." + item.childName);

        if (!TextUtils.isEmpty(item.answerResolve)) {
            answerAnalyze.setText(String.format("答案解析: \n%s", item.answerResolve));
            answerAnalyze.setVisibility(View.VISIBLE);
        } else {
            answerAnalyze.setVisibility(View.GONE);
        }

        // With no recorded answer the label reads 未作答 ("not answered").
        if (!ListUtils.isEmpty(item.myAnswer)) {
            myAnswer.setText(String.format("%s", ListUtils.join(item.myAnswer)));
        } else {
            myAnswer.setText(String.format("%s", "未作答"));
        }


        TextView headerTitle = (TextView) headerView.findViewById(R.id.exam_title);
        GridView imageGrid = (GridView) headerView.findViewById(R.id.img_grid);
        // When splitting the name yields more than one part, only the first part becomes the
        // header title and the parts list goes to ImgAdapter in the grid; with a single part the
        // whole name is the title and the grid is hidden.
        List<String> mList = RwUtil.split(item.name);
        if(mList.size() > 1){
            imageGrid.setVisibility(View.VISIBLE);
            headerTitle.setText(Html.fromHtml(String.format("%s", mList.get(0))));
            imageGrid.setAdapter(new ImgAdapter(getActivity(),ListUtils.getList(mList,mList.size())));
        }else {
            imageGrid.setVisibility(View.GONE);
            headerTitle.setText(Html.fromHtml(String.format(Locale.CHINA, "%s", item.name)));
        }

        NoScrollListView mList_listView = (NoScrollListView) headerView.findViewById(R.id.answer_lv);

        // The header choice list marks both the parent's correct answers and the user's answers.
        ChoiceAdapter adapter1 = new ChoiceAdapter(getActivity(), item.choiceList,this);
        adapter1.setResultList(item.answer);
        adapter1.setMyResultList(item.myAnswer);
        mList_listView.setAdapter(adapter1);


        // getUserId() is captured once here and reused for every collect request from the rows.
        Group2DetailAdapter adapter = new Group2DetailAdapter(getActivity(), item.children, getUserId());
        doSubjectLv.setAdapter(adapter);
    }

    /**
     * Nothing is fetched; all data comes from the arguments.
     */
    @Override
    protected void onLoadData() {

    }

    /**
     * Sends the collect toggle for one child question: isCollect "0" asks to collect, "1" to
     * remove. For example, clicking a row labeled 收藏 sends "0", and on result 1 that child's
     * isCollect becomes true and the icon switches to the checked image. startAnim here is paired
     * with hideAnim in onFinished.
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
                // Only result 1 counts as success; any other value shows a failure toast for the
                // requested direction.
                if (vo.result == 1) {
                    // Updating the model first keeps the new state when the row is later rebound
                    // after scrolling.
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
                    // The click handler already flipped the label, so redrawing rebuilds each row
                    // from item.isCollect and puts the label back to the stored state.
                    doSubjectLv.invalidateViews();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                showToast(getResources().getString(R.string.net_error));
                // A network error reverts the optimistic label the same way, by rebinding rows
                // from the model.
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
     * Sets the flag on every child whose questionId matches; TextUtils.equals also treats two
     * nulls as equal.
     */
    private void updateChildCollect(String questionId, boolean collected) {
        for (CollectionDetail child : item.children) {
            if (TextUtils.equals(questionId, child.questionId)) {
                child.isCollect = collected;
            }
        }
    }

    /**
     * Binds one child question per row from item.children; getItem and getItemId return null and
     * 0, so rows cannot be looked up through them.
     */
    private class Group2DetailAdapter extends BaseAdapter {

        private Context context;
        private List<CollectionDetail> data;
        private LayoutInflater inflater;
        private String userId;
        /**
         * Shared by all rows: each click overwrites it just before calling collection, which
         * receives the value as a parameter.
         */
        private String isCollect = "0";

        public Group2DetailAdapter(Context context, List<CollectionDetail> data, String userId) {
            this.context = context;
            this.data = data;
            this.userId = userId;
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
            // Recycled rows are reused, so every view below is reset from the current position's
            // data on each bind.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_essay_content, parent, false);
            }
            final TextView tvTitle = ViewHolder.get(convertView, R.id.exam_title);
            GridView imageGrid = (GridView) ViewHolder.get(convertView, R.id.img_grid);
            TextView rightAnswer = ViewHolder.get(convertView, R.id.right_answer);
            TextView myAnswer = ViewHolder.get(convertView, R.id.my_answer);
            TextView answerAnalyze = ViewHolder.get(convertView, R.id.answer_analyze);
            TextView myScore = ViewHolder.get(convertView, R.id.my_score);
            final TextView collection = ViewHolder.get(convertView, R.id.collection);
            final TextView collection_img = ViewHolder.get(convertView, R.id.collection_img);

            final CollectionDetail item = data.get(position);

            List<String> mList = RwUtil.split(item.name);
            if(mList.size() > 1){
                imageGrid.setVisibility(View.VISIBLE);
                // Child titles are prefixed with questionNum, e.g. questionNum 2 and name "Foo"
                // give "2. Foo".
                tvTitle.setText(Html.fromHtml(String.format("%s. %s", item.questionNum, mList.get(0))));
                imageGrid.setAdapter(new ImgAdapter(context,ListUtils.getList(mList,mList.size())));
            }else {
                imageGrid.setVisibility(View.GONE);
                tvTitle.setText(Html.fromHtml(String.format("%s. %s", item.questionNum, item.name)));
            }


            rightAnswer.setText(String.format("%s", ListUtils.join(item.answer)));

            if (!ListUtils.isEmpty(item.myAnswer)) {
                myAnswer.setText(String.format("%s", item.myAnswer .get(0)));
            } else {
                myAnswer.setText(String.format("%s", "未作答"));
            }

            if (!TextUtils.isEmpty(item.answerResolve)) {
                answerAnalyze.setText(String.format("答案解析: %s", item.answerResolve));
                answerAnalyze.setVisibility(View.VISIBLE);
            } else {
                answerAnalyze.setVisibility(View.GONE);
            }

            myScore.setText(String.format("得分: %s", item.actualScore));

            // The label text doubles as the state the click handler reads, so it is set from the
            // model on every bind.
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

                    // The current label decides the request: 收藏 means not collected, so "0" is
                    // sent and the label switches to 取消收藏 at once, before the server replies.
                    String text = collection.getText().toString();
                    if ("收藏".equals(text)) {
                        isCollect = "0";
                        collection.setText("取消收藏");
                    } else {
                        isCollect = "1";
                        collection.setText("收藏");
                    }
                    collection(userId, isCollect, item.questionId, collection_img);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            return convertView;
        }
    }
}
