/*
 * Shows a tree of category nodes that loads level by level and returns the checked ones as
 * comma-joined ids and names in the activity result. Initial picks come from the arguments or the
 * saved state as comma-joined strings and are split into two index-aligned lists. Each check or
 * uncheck edits those lists right away, so OK only joins and returns them. Nodes arrive from the
 * presenter in showData, which caches them, pre-checks picked ones and expands a clicked node on
 * its first child load.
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

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpFragment;
import com.tortetec.exam.teacher.utis.ListUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.common.OnTreeNodeClickListener;
import com.obnerio.course.courseware.study.adapter.SelectCategoryAdapter;
import com.obnerio.course.courseware.study.bean.TKSubjectTreeData;
import com.obnerio.course.courseware.study.mvp.category.subject.SubjectContract;
import com.obnerio.course.courseware.study.mvp.category.subject.SubjectPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjectFragment extends BaseMvpFragment<SubjectPresenter> implements
    SubjectContract.View {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.group_empty)
    Group groupEmpty;
    private SelectCategoryAdapter adapter;
    /**
     * Every node received so far. showData hands this whole list to the adapter each time.
     */
    private List<TKSubjectTreeData> mData = new ArrayList<>();
    /**
     * Ids already in mData, used to skip duplicates when a level is loaded again.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * Per node id, whether its first child load has been handled. An entry starts false and turns
     * true after the first expansion.
     */
    private Map<String,Boolean> isFirstClick = new HashMap<>();

    private String categoryIds = null;
    private String categoryNames = null;

    /**
     * Picked ids, index-aligned with selectNames; every removal takes the same index from both
     * lists.
     */
    private List<String> selectIds = new ArrayList<>();
    private List<String> selectNames = new ArrayList<>();

    /**
     * Stores the two values under the keys that onCreate reads back.
     */
    public static final SubjectFragment newInstance(String categoryIds, String categoryNames) {
        SubjectFragment fragment = new SubjectFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryIds", categoryIds);
        bundle.putString("categoryNames", categoryNames);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 创建P实例
     */
    @Override
    protected SubjectPresenter createPresenter() {
        return new SubjectPresenter();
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
        // Any saved state counts as a restore and is read with the keys written by
        // onSaveInstanceState. Otherwise the arguments from newInstance are used.
        if(savedInstanceState != null){
            categoryIds = savedInstanceState.getString("categoryIds");
            categoryNames = savedInstanceState.getString("categoryNames");
        } else {
            categoryIds = getArguments().getString("categoryIds");
            categoryNames = getArguments().getString("categoryNames");
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化 View
     */
    @Override
    protected void initView() {
        // For example, ids "3,5" with names "A,B" give selectIds [3, 5] and selectNames [A, B]. An
        // empty or null string adds nothing.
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
            public void onSelect(int position, TKSubjectTreeData element, boolean isChecked) {
                int index = selectIds.indexOf(element.getId());
                if(index != -1) {
                    if(!element.isChecked()) {
                        selectIds.remove(index);
                        selectNames.remove(index);
                    }
                } else {
                    if(element.isChecked()) {
                        selectIds.add(element.getId());
                        selectNames.add(element.getName());
                    }
                }
            }

            @Override
            public void onListClick(int position, TKSubjectTreeData element) {
                // Asks for the children of the clicked node. The reply reaches showData with this
                // node and position.
                presenter.loadSubjectData(element.getId(), element, position);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // A null id with a null node and position -1 requests the root level, which showData does
        // not try to expand.
        presenter.loadSubjectData(null,null,-1);
    }

    /**
     * 展示数据
     *
     * @param result
     */
    @Override
    public void showData(ArrayList<TKSubjectTreeData> result, TKSubjectTreeData location, int position) {
        // A null or empty result shows the empty-state group and leaves the tree as it was.
        if(result != null && result.size() != 0) {
            groupEmpty.setVisibility(View.GONE);
            for (TKSubjectTreeData category : result) {
                if(!isFirstClick.containsKey(category.getId())){
                    isFirstClick.put(category.getId(),false);
                }
                if (!stringList.contains(category.getId())) {
                    // Nodes picked earlier arrive pre-checked, so the tree shows the current
                    // selection.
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

            // Only click-driven loads carry a node. The first load for a node expands its row if
            // the matching adapter node has children. Later loads for that node return without
            // expanding again.
            if (null != location){
                if (isFirstClick.get(location.getId().toString())){
                    return;
                }

                for(int i=0; i< nodes.size();i++){
                    if(nodes.get(i).getId().toString().equals(location.getId().toString())){
                        if (nodes.get(i).getChildren() != null && nodes.get(i).getChildren().size() > 0) {
                            adapter.expandOrCollapse(position);
                        }
                    }
                }
                isFirstClick.put(location.getId().toString(),true);
            }
        }else{
            groupEmpty.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_cancel, R.id.btn_ok})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.btn_cancel:
                final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.is_clear_all_select);
                // On confirm, both lists are cleared and all loaded nodes unchecked. No result is set
                // and the activity stays open.
                builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        selectIds.clear();
                        selectNames.clear();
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
                // The lists are joined as they stand, with no pending picks to merge. For example,
                // selectIds [3, 5] named [A, B] return "3,5" and "A,B" before the activity closes.
                String selectedIds = ListUtils.join(selectIds, ",");
                String selectedNames = ListUtils.join(selectNames, ",");
                Intent intent = new Intent();
                intent.putExtra("categoryIds", selectedIds);
                intent.putExtra("categoryNames", selectedNames);
                intent.putExtra("source", "tiku");
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Saves the current selectIds and selectNames, joined with commas as initView expects.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("categoryIds", ListUtils.join(selectIds, ","));
        outState.putString("categoryNames", ListUtils.join(selectNames, ","));
        super.onSaveInstanceState(outState);
    }
}
