/*
 * Shows a tree of catalog nodes that loads level by level and lets the user pick nodes, returning
 * the picked ids and names as comma-joined strings in the activity result. Earlier picks arrive as
 * comma-joined ids and names, which are split into two index-aligned lists. Picks made in this
 * session are held apart in newSelects and join those lists only when OK is pressed. The presenter
 * feeds nodes into showData, which appends unseen nodes to a cached list and hands the whole list
 * to the adapter; clicking a node asks the presenter for its children the same way. refreshTree
 * can first fetch the catalogs tied to courseItemId, and itemRelaData then prunes earlier picks
 * that are not among them before reloading the root.
 */
package com.obnerio.course.courseware.study;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.utils.StringUtils;
import com.tortetec.exam.teacher.utis.ListUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.common.OnTreeNodeClickListener;
import com.obnerio.course.courseware.study.adapter.SelectCategoryAdapter;
import com.obnerio.course.courseware.study.bean.SelfCreateCatalogBean;
import com.obnerio.course.courseware.study.bean.TKSubjectTreeData;
import com.obnerio.course.courseware.study.mvp.category.selfcreate.SelfCreateSubjectContract;
import com.obnerio.course.courseware.study.mvp.category.selfcreate.SelfCreateSubjectPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelfCreateSubjectFragment extends BaseMvpFragment<SelfCreateSubjectPresenter> implements
    SelfCreateSubjectContract.View {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.group_empty)
    Group groupEmpty;
    private SelectCategoryAdapter adapter;
    /**
     * Every node received from the presenter, in arrival order. showData hands this whole list to
     * the adapter each time, so it holds the root level as well as children loaded later.
     */
    private List<TKSubjectTreeData> mData = new ArrayList<>();
    /**
     * Ids of the nodes already in mData. A node whose id is here is skipped, so loading the same
     * level again adds no duplicates.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * Per node id, whether showData has already handled the first child load for that node. An
     * entry starts false when the node arrives and turns true after that first load.
     */
    private Map<String,Boolean> isFirstClick = new HashMap<>();

    private String categoryIds = null;
    private String categoryNames = null;
    private String courseItemId = null;

    /**
     * Earlier picks by id, index-aligned with selectNames: the name at index i belongs to the id
     * at index i, so every removal takes the same index from both lists.
     */
    private List<String> selectIds = new ArrayList<>();
    private List<String> selectNames = new ArrayList<>();

    /**
     * Nodes checked in this session that are not yet in selectIds. They join selectIds and
     * selectNames only when OK is pressed.
     */
    private List<TKSubjectTreeData> newSelects = new ArrayList<>();


    /**
     * Packs the three values under the same keys that onCreate reads back and onSaveInstanceState
     * writes.
     */
    public static final SelfCreateSubjectFragment newInstance(String categoryIds, String categoryNames, String courseItemId) {
        SelfCreateSubjectFragment fragment = new SelfCreateSubjectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryIds", categoryIds);
        bundle.putString("categoryNames", categoryNames);
        bundle.putString("courseItemId", courseItemId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 创建P实例
     */
    @Override
    protected SelfCreateSubjectPresenter createPresenter() {
        return new SelfCreateSubjectPresenter();
    }

    /**
     * 获取当前View的Layout布局
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_category_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // State saved by onSaveInstanceState always holds the categoryIds key, so its presence
        // marks a restore. Otherwise the values come from the arguments set in newInstance.
        if(savedInstanceState != null && savedInstanceState.containsKey("categoryIds")){
            categoryIds = savedInstanceState.getString("categoryIds");
            categoryNames = savedInstanceState.getString("categoryNames");
            courseItemId = savedInstanceState.getString("courseItemId");
        } else {
            categoryIds = getArguments().getString("categoryIds");
            categoryNames = getArguments().getString("categoryNames");
            courseItemId = getArguments().getString("courseItemId");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化 View
     */
    @Override
    protected void initView() {
        tvEmpty.setText(R.string.no_create_catalog);
        // Splitting on commas rebuilds the aligned lists. For example, ids "7,9" with names
        // "Math,Art" give selectIds [7, 9] and selectNames [Math, Art]. An empty or null string
        // adds nothing.
        if(!TextUtils.isEmpty(categoryIds)) {
            List<String> strings = Arrays.asList(categoryIds.split(","));
            selectIds.addAll(strings);
        }
        if(!TextUtils.isEmpty(categoryNames)) {
            List<String> strings = Arrays.asList(categoryNames.split(","));
            selectNames.addAll(strings);
        }

        adapter = new SelectCategoryAdapter(0);
        adapter.setOnTreeNodeClickListener(new OnTreeNodeClickListener<TKSubjectTreeData>() {

            @Override
            public void onListClick(int position, TKSubjectTreeData element) {
                // Asks for the children of the clicked node. The reply reaches showData with this
                // node and position, so the row can be expanded there.
                presenter.loadSubjectData(element.getId(), element, position);
            }

            @Override
            public void onSelect(int position, TKSubjectTreeData element, boolean isChecked) {
                // A check only records the node as pending. An uncheck first looks for the id
                // among earlier picks and drops that id and the name at the same index. Only when
                // the node is not an earlier pick is it dropped from the pending list.
                if(isChecked) {
                    //向选中集合添加数据
                    newSelects.add(element);
                } else {
                    if(selectIds.contains(element.getId())) {
                        int i = selectIds.indexOf(element.getId());
                        selectIds.remove(i);
                        selectNames.remove(i);
                    } else {
                        newSelects.remove(element);
                    }
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // A null id with a null node and position -1 requests the root level, so showData skips
        // the expand step.
        presenter.loadSubjectData(null,null,-1);
    }

    /**
     * 展示数据
     *
     * @param result
     */
    @Override
    public void showData(ArrayList<TKSubjectTreeData> result, TKSubjectTreeData element, int position) {
        try {
            // A null or empty result shows the empty-state group and leaves the tree as it was.
            if(result != null && result.size() != 0) {
                groupEmpty.setVisibility(View.GONE);
                for (TKSubjectTreeData category : result) {
                    if(!isFirstClick.containsKey(category.getId().toString())){
                        isFirstClick.put(category.getId().toString(),false);
                    }
                    if (!stringList.contains(category.getId().toString())) {
                        // Nodes whose id was picked earlier arrive pre-checked, so the tree shows
                        // the incoming selection.
                        if(selectIds.contains(category.getId())) {
                            category.setChecked(true);
                        }
                        mData.add(category);
                        stringList.add(category.getId());
                    }
                }
                // The whole cached list, not just this batch, is handed to the adapter at level 0.
                adapter.addDataAll(this.mData, 0);
                adapter.notifyDataSetChanged();
                List<TKSubjectTreeData> nodes = adapter.getAllNodes();
                // Only child loads started by a click carry a node. On the first such load for a
                // node, its row is expanded if the matching adapter node has children. Later loads
                // for the same node return here without expanding again.
                if (null != element){
                    if (isFirstClick.get(element.getId())){
                        return;
                    }

                    for(int i=0; i< nodes.size();i++){
                        if(nodes.get(i).getId().equals(element.getId())){
                            if (nodes.get(i).getChildren() != null && nodes.get(i).getChildren().size() > 0) {
                                adapter.expandOrCollapse(position);
                            }
                        }
                    }
                    isFirstClick.put(element.getId(),true);
                }
            }else{
                groupEmpty.setVisibility(View.VISIBLE);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void itemRelaData(List<SelfCreateCatalogBean> result) {
        // A null or empty list leaves the earlier picks unchanged and only reloads the root.
        if(result != null && result.size() > 0) {
            List<String> names = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for(SelfCreateCatalogBean data : result) {
                names.add(data.getCatalogname());
                ids.add(data.getCatalogid());
            }
            // Walks backwards so that removing index i does not shift entries not yet checked. A
            // pick is dropped when its id is not among the returned catalog ids, or when it has a
            // name at the same index that is not among the returned names. For example, picks [a,
            // b] named [X, Y], checked against a result holding only (a, X), lose b and Y and keep
            // a.
            for(int i = selectIds.size() - 1; i >= 0; i--) {
                if(!ids.contains(selectIds.get(i)) || (i < selectNames.size() && !names.contains(selectNames.get(i)))) {
                    selectIds.remove(i);
                    if(i < selectNames.size()) {
                        selectNames.remove(i);
                    }
                }
            }
        }

        // When reached through refreshTree, the cache was cleared first, so every root node is
        // checked again against the pruned selectIds.
        presenter.loadSubjectData(null,null,-1);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onClick(View view) {
        // The instrumentation enter and exit calls bracket the whole switch, so the exit calls run
        // after either branch.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_cancel:
                // On confirm, the selection is cleared and an empty result is set, but the
                // activity stays open. newSelects is cleared too, so nodes checked in this session
                // are not merged if OK follows.
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.is_clear_all_select);
                builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectIds.clear();
                        selectNames.clear();
                        newSelects.clear();
                        Intent intent = new Intent();
                        intent.putExtra("categoryIds", "");
                        intent.putExtra("categoryNames", "");
                        intent.putExtra("source","jxpt");
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        if(adapter.getAllNodes() != null && adapter.getAllNodes().size() > 0) {
                            for(TKSubjectTreeData data : adapter.getAllNodes()) {
                                data.setChecked(false);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                builder.create().show();
                break;
            case R.id.btn_ok:
                // Pending picks are appended after earlier ones, and ids already present are
                // skipped. For example, earlier [a] named [X] plus pending b named B give "a,b"
                // and "X,B".
                if(newSelects.size() > 0) {
                    for(TKSubjectTreeData data : newSelects) {
                        if(!selectIds.contains(data.getId())) {
                            selectIds.add(data.getId());
                            selectNames.add(data.getName());
                        }
                    }
                }
                String selectedIds = ListUtils.join(selectIds, ",");
                String selectedNames = ListUtils.join(selectNames, ",");
                Intent intent = new Intent();
                intent.putExtra("categoryIds", selectedIds);
                intent.putExtra("categoryNames", selectedNames);
                intent.putExtra("source","jxpt");
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Drops every cached node, id and first-load flag, so the next showData rebuilds the tree from
     * scratch. With a courseItemId, it first fetches that item's catalogs, and the reply in
     * itemRelaData prunes the picks and reloads the root. Without one, it reloads the root
     * directly.
     */
    public void refreshTree() {
        if(mData != null){
            mData.clear();
            stringList.clear();
            isFirstClick.clear();
        }
        if(!StringUtils.isEmpty(courseItemId)) {
            presenter.getItemRelaCatalogList(courseItemId);
        } else {
            presenter.loadSubjectData(null,null,-1);
        }
    }

    /**
     * Saves the current selectIds and selectNames, joined with commas as initView expects.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("categoryIds", ListUtils.join(selectIds, ","));
        outState.putString("categoryNames", ListUtils.join(selectNames, ","));
        outState.putString("courseItemId", courseItemId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    /**
     * Runs on the main thread at priority 100 when a node is posted. It finds the equal node in
     * the adapter's current node list and clears that node and its descendants from the pending
     * picks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 100)
    public void onEventMainThread(TKSubjectTreeData treeData) {
        int pos = adapter.getNodes().indexOf(treeData);
        TKSubjectTreeData parentNode = adapter.getNodes().get(pos);
        removeChildrenSelect(parentNode);
    }

    /**
     * Recursively removes data from newSelects, and for nodes marked as parents with children,
     * every descendant too. Earlier picks in selectIds are not touched.
     */
    private void removeChildrenSelect(TKSubjectTreeData data) {
        int i = newSelects.indexOf(data);
        if(i != -1) {
            newSelects.remove(i);
        }

        if(StringUtils.equals(data.getIsParent(), "1") && data.getChildren() != null && data.getChildren().size() > 0) {
            for(TKSubjectTreeData child : data.getChildren()) {
                removeChildrenSelect(child);
            }
        }
    }
}
