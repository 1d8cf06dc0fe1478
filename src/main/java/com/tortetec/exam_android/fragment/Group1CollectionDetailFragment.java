/*
 * Shows a collected question group: a header with the group stem and its images, then one row per
 * child question. Each row shows its choices, the correct answer, the student's answer, the
 * analysis, the score and a collect toggle. The header and each row split the name through RwUtil.
 * When that gives more than one part, the first part is the text and the split list is passed on
 * to an image grid. Tapping the toggle flips its label at once and posts the change to the server.
 * The row's CollectionDetail flag changes only on a success result, and any failure rebinds the
 * list so labels follow that flag again.
 */
package com.tortetec.exam_android.fragment;

import android.content.Context;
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
import com.tortetec.exam_android.baseadapter.BaseAdapterHelper;
import com.tortetec.exam_android.baseadapter.QuickAdapter;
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
 * 选择题详情fragment
 */
public class Group1CollectionDetailFragment extends com.tortetec.exam_android.common.BaseFragment {

    private ListView doSubjectLv;
    private View headerView;
    private CollectionDetail item;
    @Override
    public int getLayoutId() {
        return R.layout.do_subject_vp_item;
    }

    @Override
    public void initViewsAndEvents(View contentView, Bundle savedInstanceState) {
        doSubjectLv = (ListView) contentView.findViewById(R.id.do_subject_lv);
        // The header is added before setAdapter, which older ListView versions require for headers
        // to show.
        headerView = mInflater.inflate(R.layout.subject_header_item, null);
        doSubjectLv.addHeaderView(headerView);
        item = (CollectionDetail) getArguments().getSerializable("questionList");
        TextView tvExamTitle = (TextView) headerView.findViewById(R.id.exam_title);
        GridView gv = (GridView) headerView.findViewById(R.id.img_grid);
        List<String> split = RwUtil.split(item.name);
        if (split.size() > 1) {
            gv.setVisibility(View.VISIBLE);
            tvExamTitle.setText(Html.fromHtml(String.format("%s", split.get(0))));
            List<String> list = ListUtils.getList(split, split.size());
            gv.setAdapter(new ImgAdapter(getActivity(), list));
        } else {
            gv.setVisibility(View.GONE);
            tvExamTitle.setText(Html.fromHtml(String.format(Locale.CHINA, "%s", item.name)));
        }
        Group1DetailAdapter quickAdapter = new Group1DetailAdapter(mContext, getUserId());
        doSubjectLv.setAdapter(quickAdapter);
        // Children are added only when the list is not null; otherwise only the header is shown.
        if (item.children != null) {
            quickAdapter.addAll(item.children);
        }
    }

    @Override
    protected void onLoadData() {

    }

    public static Group1CollectionDetailFragment newInstance(CollectionDetail item) {
        Group1CollectionDetailFragment seeDetailFragment = new Group1CollectionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("questionList", item);
        seeDetailFragment.setArguments(bundle);
        return seeDetailFragment;
    }

    /**
     * Binds one row per child question. The user id fixed at construction goes into every collect
     * request made from these rows.
     */
    private class Group1DetailAdapter extends QuickAdapter<CollectionDetail> {
            /**
             * isCollect is one field for all rows. It holds the flag from the latest tap;
             * collection() copies it, so each response reads its own request's flag.
             */
            private String userId,isCollect;
            public Group1DetailAdapter(Context context, String userId) {
                super(context, R.layout.item_group1_content);
                this.userId = userId;
            }

            @Override
            protected void convert(final BaseAdapterHelper helper, final CollectionDetail content) {
                List<String> split = RwUtil.split(content.name);
                if (split.size() > 1) {
                    helper.setVisible(R.id.img_grid, true);
                    helper.setText(R.id.exam_title, String.format("%s. %s", String.valueOf(content.questionNum), split.get(0)));
                    helper.setAdapter(R.id.img_grid, new ImgAdapter(getActivity(), ListUtils.getList(split, split.size())));
                } else {
                    helper.setVisible(R.id.img_grid, false);
                    helper.setText(R.id.exam_title, String.format("%s. %s", String.valueOf(content.questionNum), content.name));
                }

                // A new choice adapter is built on every bind and filled with this question's
                // choices, so a reused row never keeps another question's options.
                NoScrollListView list = helper.getView(R.id.answer_lv);
                ChooseDetailAdapter chooseDetailAdapter = new ChooseDetailAdapter(getActivity(), Group1CollectionDetailFragment.this);
                list.setAdapter(chooseDetailAdapter);
                chooseDetailAdapter.addAll(content.choiceList);

                if (!ListUtils.isEmpty(content.myAnswer) && !content.myAnswer.contains("未作答")) {
                    content.myAnswer.get(0).codePointAt(0);
                    content.answer.get(0).codePointAt(0);
                } else {
                    content.answer.get(0).codePointAt(0);
                }
                helper.setText(R.id.right_answer, String.format("正确答案: %s", ListUtils.join(content.answer)));
                // An empty answer list shows the not-answered text instead of a joined list.
                if (!ListUtils.isEmpty(content.myAnswer)) {
                    helper.setText(R.id.my_answer, String.format("我的答案: %s", ListUtils.join(content.myAnswer)));
                } else {
                    helper.setText(R.id.my_answer, String.format("我的答案: %s", "未作答"));
                }

                // The analysis view is hidden when there is no resolve text, so a reused row does
                // not keep an earlier question's analysis visible.
                if (!TextUtils.isEmpty(content.answerResolve)) {
                    helper.setText(R.id.answer_analyze, String.format("答案解析: %s", content.answerResolve));
                    helper.getView(R.id.answer_analyze).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.answer_analyze).setVisibility(View.GONE);
                }
                helper.setText(R.id.my_score, String.format("得分: %s", content.actualScore));
                // These views are captured as finals so the click handler and the later response
                // callback both change this row's own label and icon.
                final TextView collection_img = (TextView) helper.getView(R.id.collection_img);
                final TextView collection = (TextView) helper.getView(R.id.collection);
                // The starting label comes from content.isCollect. After that, the click handler
                // decides from the label text; content.isCollect changes once the server agrees.
                if(content.isCollect){
                    collection.setText("取消收藏");
                    collection_img.setBackgroundResource(R.mipmap.icon_collect_checked);
                }else {
                    collection.setText("收藏");
                    collection_img.setBackgroundResource(R.mipmap.icon_collect_normal);
                }

                helper.setOnClickListener(R.id.collection, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // The "收藏" label means the question is not collected yet, so isCollect "0"
                        // asks to collect it. Any other label sends "1" to cancel. The label flips
                        // before the request returns.
                        if("收藏".equals(collection.getText().toString())){
                            isCollect = "0";
                            collection.setText("取消收藏");
                        }else {
                            isCollect = "1";
                            collection.setText("收藏");
                        }
                        collection(content,collection_img);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

            }


        /**
         * Posts userId, questionId and the isCollect flag to questionCollect/doCollect and shows a
         * loading animation until the call finishes. For example, a tap on a "收藏" label sends "0",
         * and a result of 1 then sets content.isCollect to true and shows the checked icon.
         */
        private void collection(final CollectionDetail content, final TextView collection_img) {
            Map<String,String> params = new HashMap<>();
            params.put("userId",userId);
            params.put("questionId",content.questionId);
            final String collect = isCollect;
            params.put("isCollect",collect);
            startAnim();
            Http.post("questionCollect/doCollect", params, new Callback.CommonCallback<ResultVo>() {
                @Override
                public void onSuccess(ResultVo result) {
                    // A result of 1 means the server applied the change. collect picks which
                    // toast and icon to show.
                    if (result.result == 1) {
                        // Only a success result updates the model flag, so a later rebind shows
                        // the state the server accepted.
                        content.isCollect = "0".equals(collect);
                        if("0".equals(collect)){
                            showToast("收藏成功");
                            collection_img.setBackgroundResource(R.mipmap.icon_collect_checked);
                        }else {
                            showToast("取消收藏成功");
                            collection_img.setBackgroundResource(R.mipmap.icon_collect_normal);}
                    } else {
                        if("0".equals(collect)){
                            showToast("收藏失败");
                        }else {
                            showToast("取消收藏失败");}
                        // The rebind resets each row's label and icon from content.isCollect,
                        // which is unchanged here. This undoes the label flip made in onClick.
                        notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    showToast(getResources().getString(R.string.net_error));
                    // A network error also rebinds the list, undoing the label flip because
                    // content.isCollect was not changed.
                    notifyDataSetChanged();
                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                   // Hides the animation started just before the post.
                   hideAnim();
                }
            });
        }
    }
}
