/*
 * Shows the user's answer analysis: a summary with total count, right count and a ring showing the
 * right rate, above a list of question-type rows. refreshUI sends userId, pageNo and pageSize to
 * typeAnalysisList; the callback toggles the notice and summary area and fills the list and
 * summary only when pageNo is 1. Loading starts from initData, from a pull-down (which resets
 * pageNo to 1), and from a tap on the notice. concatData flattens a tree of analysis items into
 * Node entries in mDatas.
 */
package com.tortetec.exam_android.fragment;

import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.AnswerListAdapter;
import com.tortetec.exam_android.adapter.KnowledgePointAnalyzeAdapter;
import com.tortetec.exam_android.bean.Node;
import com.tortetec.exam_android.entity.KnowledgePointAnalyze;
import com.tortetec.exam_android.entity.KnowledgePointAnalyzeVo;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.ToastUtil;
import com.tortetec.exam_android.view.RoundProgressBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Tab4Fg extends BaseFragment implements PtrHandler {

    @BindView(R.id.txt_Notice)
    TextView textViewTS;
    @BindView(R.id.ptrFrameLayout)
    PtrClassicFrameLayout ptrFrameLayout;
    AnswerListAdapter answerListAdapter;
    List<Node> mDatas;
    KnowledgePointAnalyzeAdapter adapter;
    @BindView(R.id.roundBar)
    RoundProgressBar roundBar;
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.tv_rightNum)
    TextView tv_rightNum;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_right)
    TextView tv_right;
    /**
     * Paging state sent with each request; pageNo == 1 also decides whether the pull header is
     * released and whether the summary and list are filled.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Copied from each successful response that has data.
     */
    private boolean hasNextPage;
    @BindView(R.id.linearLayout_tag)
    LinearLayout linearLayoutTag;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected Integer getLayout() {
        return R.layout.answer_activity;
    }

    @Override
    protected void initData() {
        // The summary area stays hidden until a response with data arrives.
        linearLayoutTag.setVisibility(View.GONE);
        // The notice shows on empty, error and failure paths, so tapping it acts as a retry and
        // shows the loading animation.
        textViewTS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                refreshUI(true);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The ring's maximum is 100, so the percentage in rightRate maps directly to progress.
        roundBar.setMax(100);
        roundBar.setCricleProgressColor(Color.parseColor("#009ee7"));
        roundBar.setTextSize(12);
        roundBar.setTextColor(Color.parseColor("#009ee7"));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        answerListAdapter = new AnswerListAdapter();
        recyclerView.setAdapter(answerListAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        ptrFrameLayout.setPtrHandler(this);
        refreshUI(true);
    }

    /**
     * isFirstLaod decides whether the loading animation starts; a pull-down passes false because
     * the pull header already shows progress.
     */
    private void refreshUI(boolean isFirstLaod) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId());
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));

        if (isFirstLaod) {
            startAnim();
        }

        NetworkService.getInstance().getAPI().typeAnalysisList(map).enqueue(new Callback<KnowledgePointAnalyzeVo>() {
            @Override
            public void onResponse(Call<KnowledgePointAnalyzeVo> call, Response<KnowledgePointAnalyzeVo> response) {
                // The animation is hidden on every response, whatever isFirstLaod was.
                hideAnim();
                textViewTS.setVisibility(View.GONE);
                KnowledgePointAnalyzeVo vo = response.body();
                if (vo == null) {
                    linearLayoutTag.setVisibility(View.GONE);
                    textViewTS.setVisibility(View.VISIBLE);
                    // The pull header is released only for page 1, the page that onRefreshBegin
                    // requests.
                    if (pageNo == 1) {
                        ptrFrameLayout.refreshComplete();
                    }
                    return;
                }
                if (vo.result == 1) {
                    if (vo.data != null) {
                        // The notice shows when the type list is missing or empty or the totals
                        // are missing, but the summary area below is still made visible.
                        if (vo.data.typeList == null || vo.data.typeList.size() == 0 || vo.data.totality == null) {
                            textViewTS.setVisibility(View.VISIBLE);
                        } else {
                            textViewTS.setVisibility(View.GONE);
                        }
                        linearLayoutTag.setVisibility(View.VISIBLE);
                        if (pageNo == 1) {
                            ptrFrameLayout.refreshComplete();
                        }
                        hasNextPage = vo.isHasNextPage();
                        if (vo.result == 1) {
                            if (pageNo == 1) {
                                answerListAdapter.addAll(vo.data.typeList);
                                answerListAdapter.notifyDataSetChanged();
                                // Falls back to the literal "0道" when the count is missing, and
                                // prefixes "共" either way.
                                tv_count.setText("共" + (vo.data==null||vo.data.totality==null||vo.data.totality.count==null?"0道":vo.data.totality.count));
                                tv_rightNum.setText(vo.data==null||vo.data.totality==null||vo.data.totality.right==null?"":vo.data.totality.right);
                                // The rate is parsed as a double and truncated for the ring:
                                // rightRate "87.5" gives progress 87, tv_number "87.5" and rate
                                // text "87.5%".
                                double engularcount = vo.data==null||vo.data.totality==null?0:Double.parseDouble(vo.data.totality.rightRate);
                                roundBar.setProgress((int)engularcount);
                                tv_number.setText((vo.data==null||vo.data.totality==null?0:vo.data.totality.rightRate)+"");
                                tv_right.setText("得分率" + (vo.data==null||vo.data.totality==null?0:vo.data.totality.rightRate) + "%");
                            }

                        }
                    } else {
                        textViewTS.setVisibility(View.VISIBLE);
                        if (pageNo == 1) {
                            ptrFrameLayout.refreshComplete();
                        }
                    }
                } else {
                    // Any result other than 1 shows the server's msg and hides the summary area.
                    ToastUtil.getInstance().showToast(vo.msg);
                    linearLayoutTag.setVisibility(View.GONE);
                    textViewTS.setVisibility(View.VISIBLE);
                    if (pageNo == 1) {
                        ptrFrameLayout.refreshComplete();
                    }
                }
            }

            @Override
            public void onFailure(Call<KnowledgePointAnalyzeVo> call, Throwable t) {
                // Hides the animation only if this call started it.
                if (isFirstLaod) {
                    hideAnim();
                }
                linearLayoutTag.setVisibility(View.GONE);
                textViewTS.setVisibility(View.VISIBLE);
                if (pageNo == 1) {
                    ptrFrameLayout.refreshComplete();
                }
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // A pull starts a refresh only when recyclerView is scrolled to its top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resets to the first page so the response refills the summary and releases the header.
        pageNo = 1;
        refreshUI(false);
    }

    /**
     * Walks the tree depth first and adds each parent before its children. For example, A with
     * children B and C, where B has child D, is added as A, B, D, C. mDatas must be non-null
     * before the call, and the id is stored as a string.
     */
    void concatData(LinkedList<KnowledgePointAnalyze> feedbacks) {
        for (KnowledgePointAnalyze feedback : feedbacks) {
            Node<KnowledgePointAnalyze> node = new Node<>();
            node.setpId(feedback.parentId);
            node.setId(feedback.id + "");
            node.setName(feedback.name);
            node.setRightNum(feedback.rightNum);
            node.setRightRate(feedback.rightRate);
            node.setNum(feedback.num);
            node.setTypeLevel(feedback.typeLevel);
            node.setBean(feedback);
            mDatas.add(node);
            if (feedback.children != null && feedback.children.size() > 0) {
                concatData(feedback.children);
            }
        }
    }
}
