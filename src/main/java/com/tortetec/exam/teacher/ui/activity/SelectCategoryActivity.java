/*
 * Lets a user pick exam question categories from a tree that loads one level at a time, then
 * returns the chosen ids, names and a question count to the calling activity. initData reads the
 * launch extras and requests the first level. Each parent tap goes through ParentClick into
 * loadData, which fetches that node's children, turns them into Node objects added to the shared
 * mDatas list, and hands the whole list back to the adapter. stringList and isFirstClick persist
 * across these requests: the first drops ids that were already loaded, and the second limits
 * auto-expansion to a node's first load. OK reads the checked state from the adapter's nodes,
 * while Cancel and the back image finish without setting a result.
 */
package com.tortetec.exam.teacher.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.tortetec.exam.teacher.Const;
import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.base.BaseActivity;
import com.tortetec.exam.teacher.entity.MultipleChoice;
import com.tortetec.exam.teacher.network.NetworkService;
import com.tortetec.exam.teacher.ui.adapter.ManuaExamListNewAdapter;
import com.tortetec.exam.teacher.ui.bean.Node;
import com.tortetec.exam.teacher.ui.bean.OnTreeNodeClickListener;
import com.tortetec.exam.teacher.utis.ListUtils;
import com.tortetec.exam.teacher.utis.TreeAnimator;
import com.tortetec.exam.teacher.vo.ResultVo;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own tree-click listener, so parent taps in the adapter come back to ParentClick.
 */
public class SelectCategoryActivity extends BaseActivity implements OnTreeNodeClickListener {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.linearLayout_empty)
    LinearLayout linearLayoutEmpty;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * Created in initData, and every selection helper reads its getAllNodes, so those helpers are
     * only usable after initData has run.
     */
    ManuaExamListNewAdapter autoExamNewAdapter;
    private List<MultipleChoice> mList = new ArrayList<>();
    private List<MultipleChoice> mAllList = new ArrayList<>();
    private String proId;
    private List<String> total;
    private int from;
    private int mPos = -1;
    private int kgFlag;
    /**
     * This initializer is replaced in initData by the intent extra, which is null when the caller
     * omits it, and that value then goes into every request map.
     */
    private String questionSource = "1";

    private Set<String> categorySetId;
    /**
     * Holds the items of the latest successful response; it is cleared and refilled on each load.
     */
    List<MultipleChoice> multipleChoices;
    /**
     * Maps each loaded id to whether it has already been auto-expanded: ids enter as false when
     * first received and flip to true after loadData has handled that node as a tapped parent.
     */
    Map<String, Boolean> isFirstClick;
    /**
     * Ids already turned into nodes in mDatas, so fetching the same children again adds no
     * duplicate nodes.
     */
    List<String> stringList;
    /**
     * Flat list of every node loaded so far, in load order; the adapter receives this whole list
     * after each response, not only the new children.
     */
    List<Node> mDatas;
    @Override
    protected Integer getLayout() {
        return R.layout.activity_select_category;
    }

    @Override
    protected void initData() {
        // Existing collections are emptied rather than replaced, so the first load always starts
        // from empty state.
        if(mDatas!=null){
            mDatas.clear();
        }else{
            mDatas = new ArrayList<>();
        }
        if(multipleChoices!=null){
            multipleChoices.clear();
        }else{
            multipleChoices = new ArrayList<>();
        }
        if(isFirstClick!=null){
            isFirstClick.clear();
        }else{
            isFirstClick = new HashMap<>();
        }
        if(stringList!=null){
            stringList.clear();
        }else{
            stringList = new ArrayList<>();
        }

        // from selects the endpoint in loadData: 0 uses getCategoryList and any other value uses
        // getSmartCategoryList. kgFlag is sent with every request, and a missing int extra
        // defaults to 0.
        from = getIntent().getIntExtra("from", 0);
        kgFlag = getIntent().getIntExtra("kgFlag", 0);
        questionSource = getIntent().getStringExtra("questionSource");
        // proId becomes the typeId of the first request, so its children form the top level of the
        // tree.
        proId = getIntent().getStringExtra("proId");

        getTopbar().setTitle("学科目录选择");
        getTopbar().setLeftImageVisibility(View.VISIBLE);
        getTopbar().setLeftImage(R.mipmap.ic_back);
        // Closing here skips setResult, so the caller receives the default cancelled result.
        getTopbar().setLeftImageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new TreeAnimator());

        autoExamNewAdapter = new ManuaExamListNewAdapter(this, 0);
        autoExamNewAdapter.setOnTreeNodeClickListener(this);
        recyclerView.setAdapter(autoExamNewAdapter);
        startAnim();
        // The first load passes a null parent and position -1, so the callback adds unchecked
        // nodes and skips the auto-expand step.
        loadData(proId, null, -1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks keep this harmless for any collection that was never created.
        if(multipleChoices!=null){
            multipleChoices.clear();
        }
        if(isFirstClick!=null){
            isFirstClick.clear();
        }
        if(stringList!=null){
            stringList.clear();
        }
        if(mDatas!=null){
            mDatas.clear();
        }
    }

    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        if (view.getId() == R.id.btn_ok) {
            // Computed first because the loop below looks up each counted id in this map.
            Map<String, Integer> ownNum = getOwnNum();

            // Ids carry a ##1 or ##0 suffix from getSelectCon, and names follow the same node
            // order. Both lists are joined with commas.
            String categoryIds = ListUtils.join(getSelectCon(), ",");
            String categoryNames = ListUtils.join(getSelectName(), ",");
            // Only checked nodes at type level 2, and up to three levels below them, add to num,
            // while checked nodes elsewhere still appear in categoryIds. Example: a level-2 node
            // counted 10 with children counted 3 and 4 has an own count of 3, so checking all
            // three gives 3 + 3 + 4 = 10 rather than double-counting the parent.
            List<String> listId = getListId();
            int num = 0;
            for (int i = 0; i < listId.size(); i++) {
                num += ownNum.get(listId.get(i));
            }
            // The caller reads the extras categoryIds, categoryNames and num.
            Intent intent = new Intent();
            intent.putExtra("categoryIds", categoryIds);
            intent.putExtra("categoryNames", categoryNames);
            intent.putExtra("num", num);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (view.getId() == R.id.btn_cancel) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // Ids of the checked nodes from level two downward
    private List<String> getListId() {
        // Starts from the adapter's nodes whose type level is exactly 2 and walks three child
        // levels with nested loops. Deeper descendants are never visited, and ids are collected as
        // strings in depth-first order.
        List<Node> allNodes = autoExamNewAdapter.getAllNodes();
        List<Node> twoOrThree = new ArrayList<>();
        for (int i = 0; i < allNodes.size(); i++) {
            if (allNodes.get(i).getTypeLevel() == 2) {
                twoOrThree.add(allNodes.get(i));
            }
        }
        List<String> stringList = new ArrayList<>();
        for (int i = 0; i < twoOrThree.size(); i++) {
            if (twoOrThree.get(i).isChecked()) {
                stringList.add(twoOrThree.get(i).getId() + "");
            }
            if (twoOrThree.get(i).getChildren() != null && twoOrThree.get(i).getChildren().size() != 0) {
                List<Node> children = twoOrThree.get(i).getChildren();
                for (Node bean : children) {
                    if (bean.isChecked()) {
                        stringList.add(bean.getId() + "");
                    }
                    if (bean.getChildren() != null && bean.getChildren().size() != 0) {
                        List<Node> children1 = bean.getChildren();
                        for (Node bean1 : children1) {
                            if (bean1.isChecked()) {
                                stringList.add(bean1.getId() + "");
                            }
                            if (bean1.getChildren() != null && bean1.getChildren().size() != 0) {
                                List<Node> children2 = bean1.getChildren();
                                for (Node bean2 : children2) {
                                    if (bean2.isChecked()) {
                                        stringList.add(bean2.getId() + "");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return stringList;
    }

    /**
     * Collects the names of checked nodes in the adapter's node order. Both branches add the same
     * name, so expand state has no effect here, unlike in getSelectCon.
     */
    private List<String> getSelectName() {
        List<String> selectCon = new ArrayList<>();
        List<Node> allNodes = autoExamNewAdapter.getAllNodes();
        for (int i = 0; i < allNodes.size(); i++) {
            if (allNodes.get(i).isChecked()) {
                if (allNodes.get(i).isExpand()) {
                    selectCon.add(allNodes.get(i).getName() + "");
                } else {
                    selectCon.add(allNodes.get(i).getName() + "");
                }
            }
        }
        return selectCon;
    }

    // Question count of each category itself, without the counts of its direct children
    private Map<String, Integer> getOwnNum() {
        // Each count is numOrClass parsed with Integer.parseInt, so a non-numeric count throws
        // NumberFormatException. Only a childless level-2 node treats a null count as 0.
        Map<String, Integer> ownNum = new HashMap<>();
        List<Node> allNodes = autoExamNewAdapter.getAllNodes();
        List<Node> twoOrThree = new ArrayList<>();
        for (int i = 0; i < allNodes.size(); i++) {
            if (allNodes.get(i).getTypeLevel() == 2) {
                twoOrThree.add(allNodes.get(i));
            }
        }
        // Example: level-2 node A counts 10, with children B counting 6 and C counting 4, and B
        // has children D counting 2 and E counting 1. The walk records D=2, E=1, B=6-3=3, C=4 and
        // A=10-(6+4)=0.
        for (int j = 0; j < twoOrThree.size(); j++) {
            if (twoOrThree.get(j).getChildren() != null && twoOrThree.get(j).getChildren().size() != 0) {
                int childsum = 0;
                List<Node> children = twoOrThree.get(j).getChildren();
                for (Node bean : children) {
                    childsum += Integer.parseInt(bean.getNumOrClass());
                    if (bean.getChildren() != null && bean.getChildren().size() != 0) {
                        int childsum1 = 0;
                        List<Node> children1 = bean.getChildren();
                        for (Node bean1 : children1) {
                            childsum1 += Integer.parseInt(bean1.getNumOrClass());
                            if (bean1.getChildren() != null && bean1.getChildren().size() != 0) {
                                int childsum2 = 0;
                                List<Node> children2 = bean1.getChildren();
                                for (Node bean2 : children2) {
                                    childsum2 += Integer.parseInt(bean2.getNumOrClass());
                                    // At the deepest level walked, only childless nodes get an
                                    // entry, so a node there that has children of its own is left
                                    // out of the map.
                                    if (bean2.getChildren() == null || bean2.getChildren().size() == 0) {
                                        ownNum.put(bean2.getId().toString(), Integer.parseInt(bean2.getNumOrClass()));
                                    }
                                }
                                // Only the direct children's totals are subtracted, because each
                                // child's total already includes its own descendants.
                                ownNum.put(bean1.getId().toString(), Integer.parseInt(bean1.getNumOrClass()) - childsum2);

                            } else {
                                ownNum.put(bean1.getId().toString(), Integer.parseInt(bean1.getNumOrClass()));
                            }
                        }
                        ownNum.put(bean.getId().toString(), Integer.parseInt(bean.getNumOrClass()) - childsum1);

                    } else {
                        ownNum.put(bean.getId().toString(), Integer.parseInt(bean.getNumOrClass()));
                    }

                }
                ownNum.put(twoOrThree.get(j).getId().toString(), Integer.parseInt(twoOrThree.get(j).getNumOrClass()) - childsum);
            } else {
                ownNum.put(twoOrThree.get(j).getId().toString(), twoOrThree.get(j).getNumOrClass() != null ? Integer.parseInt(twoOrThree.get(j).getNumOrClass()) : 0);
            }
        }
        return ownNum;
    }

    @Override
    public void ParentClick(Node parentNodes, int position) {
        // The tapped node's id becomes the typeId, so the response holds that node's children, and
        // position is later used to expand it.
        loadData(parentNodes.getId() + "", parentNodes, position);
    }

    @Override
    public void OnClickLoadMoreData(Node parentNodes, int position) {

    }
    private void loadData(String typeId, Node parentNode, int position) {
        startAnim();
//        添加用户id 题型状态,  题型类别,
        Map<String, String> map = new HashMap<>();
        map.put("userId", Const.getUserId());
        map.put("kgFlag", kgFlag + "");
        map.put("questionSource", questionSource);
        map.put("typeId", typeId);
        Call<ResultVo<MultipleChoice>> call = null;
        if (from == 0) {
            call = NetworkService.getInstance().getAPI().getCategoryList(map);
        } else {
            call = NetworkService.getInstance().getAPI().getSmartCategoryList(map);
        }
        // Retrofit on Android runs these callbacks on the main thread, which is why the views are
        // updated directly inside them.
        call.enqueue(new Callback<ResultVo<MultipleChoice>>() {
            @Override
            public void onResponse(Call<ResultVo<MultipleChoice>> call, Response<ResultVo<MultipleChoice>> response) {
                hideAnim();
                ResultVo<MultipleChoice> resultVo = response.body();
                // Retrofit returns a null body for an unsuccessful HTTP response. This path shows
                // the empty view and returns before the adapter is touched.
                if (resultVo == null) {
                    linearLayoutEmpty.setVisibility(View.VISIBLE);
                    return;
                } else if (resultVo.result != 1) {
                    linearLayoutEmpty.setVisibility(View.VISIBLE);
                } else if (resultVo != null && resultVo.data != null && resultVo.data.size() != 0) {
                    linearLayoutEmpty.setVisibility(View.GONE);
                    multipleChoices.clear();
                    multipleChoices.addAll(resultVo.data);
                    // Under a checked parent, new children start checked, while children already
                    // loaded only get their counts refreshed and keep their checked state.
                    if (parentNode != null && parentNode.isChecked()) {
                        for (MultipleChoice bean:multipleChoices) {
                            // Registering the id as false here means that when this child is later
                            // tapped as a parent, it is auto-expanded once.
                            if (!isFirstClick.containsKey(bean.getId().toString())) {
                                isFirstClick.put(bean.getId().toString(),false);
                            }
                            // stringList is checked before building a node, so refetching the same
                            // parent never duplicates entries in mDatas.
                            if(!stringList.contains(bean.getId().toString())){
                                Node node = new Node();
                                node.setpId(bean.getPid());
                                node.setId(bean.getId());
                                node.setName(bean.getName());
                                if (parentNode.isChecked()) {
                                    node.setChecked(true);
                                }
                                node.setPractice(bean.getPractice());
                                node.setTypeLevel(bean.getTypeLevel());
                                node.setIsParent(bean.getIsParent());
                                node.setNumOrClass(bean.getNum());
                                node.setBean(bean);
                                mDatas.add(node);
                                stringList.add(bean.getId().toString());
                            }else {
                                for (int i = 0; i < mDatas.size(); i++) {
                                    if(mDatas.get(i).getId().toString().equals(bean.getId().toString())){
                                        mDatas.get(i).setNumOrClass(bean.getNum());
                                    }
                                }
                            }
                        }
                    } else if (parentNode != null && !parentNode.isChecked()) {
                        for (MultipleChoice bean:multipleChoices) {
                            if (!isFirstClick.containsKey(bean.getId().toString())) {
                                isFirstClick.put(bean.getId().toString(),false);
                            }
                            if(!stringList.contains(bean.getId().toString())){
                                Node node = new Node();
                                node.setpId(bean.getPid());
                                node.setId(bean.getId());
                                node.setName(bean.getName());
                                node.setPractice(bean.getPractice());
                                node.setTypeLevel(bean.getTypeLevel());
                                node.setIsParent(bean.getIsParent());
                                node.setNumOrClass(bean.getNum());
                                node.setBean(bean);
                                mDatas.add(node);
                                stringList.add(bean.getId().toString());
                            }
                        }
                    }else{
                        for (MultipleChoice bean:multipleChoices) {
                            if (!isFirstClick.containsKey(bean.getId().toString())) {
                                isFirstClick.put(bean.getId().toString(),false);
                            }
                            if(!stringList.contains(bean.getId().toString())){
                                Node node = new Node();
                                node.setpId(bean.getPid());
                                node.setId(bean.getId());
                                node.setName(bean.getName());
                                node.setPractice(bean.getPractice());
                                node.setTypeLevel(bean.getTypeLevel());
                                node.setIsParent(bean.getIsParent());
                                node.setNumOrClass(bean.getNum());
                                node.setBean(bean);
                                mDatas.add(node);
                                stringList.add(bean.getId().toString());
                            }
                        }
                    }
                } else {
                    linearLayoutEmpty.setVisibility(View.VISIBLE);
                    // Only a tapped parent is changed here; an empty first load just shows the
                    // empty view.
                    if (parentNode != null) {
                        parentNode.setIsParent("0");
                    }
                }
                // The whole accumulated list is passed each time, so the adapter holds every node
                // loaded so far.
                autoExamNewAdapter.addDataAll(mDatas, 0);
                autoExamNewAdapter.notifyDataSetChanged();
                List<Node> allNodes = autoExamNewAdapter.getAllNodes();
                // Expand the clicked node automatically only the first time its children are loaded
                if (parentNode != null && (isFirstClick.get(parentNode.getId().toString())==null || !isFirstClick.get(parentNode.getId().toString()))) {
                    // The node at the tapped position is expanded only if the adapter's copy of
                    // the parent actually has children after the update.
                    for (int i = 0; i < allNodes.size(); i++) {
                        if (allNodes.get(i).getId().toString().equals(parentNode.getId().toString())&&allNodes.get(i).getChildren()!=null&&allNodes.get(i).getChildren().size()>0){
                            autoExamNewAdapter.expandOrCollapse(position);
                        }
                    }
                    // This is set even when no children came back, so a later tap on the same
                    // parent reloads its data without auto-expanding it again.
                    isFirstClick.put(parentNode.getId().toString(),true);
                }
            }

            @Override
            public void onFailure(Call<ResultVo<MultipleChoice>> call, Throwable t) {
                // A network failure shows the empty view and leaves the tree as it was.
                linearLayoutEmpty.setVisibility(View.VISIBLE);
                hideAnim();
            }
        });
    }

    /**
     * Appends each checked node's id with ##1 if it is currently expanded or ##0 if collapsed, in
     * the adapter's order. Example: checked node 12 expanded and node 15 collapsed become "12##1"
     * and "15##0", which onClick joins as "12##1,15##0".
     */
    private List<String> getSelectCon() {
        List<String> selectCon = new ArrayList<>();
        List<Node> allNodes = autoExamNewAdapter.getAllNodes();
        for (int i = 0; i < allNodes.size(); i++) {
            if (allNodes.get(i).isChecked()) {
                if (allNodes.get(i).isExpand()) {
                    selectCon.add(allNodes.get(i).getId() + "##1");
                } else {
                    selectCon.add(allNodes.get(i).getId() + "##0");
                }
            }
        }
        return selectCon;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The monitoring agent's hooks are placed around the super call here and in the other
        // lifecycle overrides, so keep super between them when editing.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // onStart and onStop report the activity to the agent's application state monitor before
        // calling super.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
