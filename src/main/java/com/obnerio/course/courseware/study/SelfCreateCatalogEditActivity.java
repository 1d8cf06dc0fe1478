/*
 * Screen for editing a user-built catalog tree, whose levels load lazily. initView asks the
 * presenter for the root, and a row tap asks for that node's children. Each result comes back
 * through showData, which merges it into the accumulated flat list mData and hands the whole list
 * to EditCategoryAdapter. Add, rename and delete act on the adapter's selected node, go through a
 * dialog and the presenter, and finish in addSuccess, editSuccess or deleteSuccess, which patch
 * the local tree and set RESULT_OK. stringList and isFirstClick are keyed by node id.
 */
package com.obnerio.course.courseware.study;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.course.R;
import com.obnerio.course.common.OnTreeNodeClickListener;
import com.obnerio.course.courseware.study.adapter.EditCategoryAdapter;
import com.obnerio.course.courseware.study.bean.TKSubjectTreeData;
import com.obnerio.course.courseware.study.mvp.category.edit.SelfCreateEditContract;
import com.obnerio.course.courseware.study.mvp.category.edit.SelfCreateEditPresenter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SelfCreateCatalogEditActivity extends BaseMvpActivity<SelfCreateEditPresenter> implements SelfCreateEditContract.View {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.group_empty)
    Group groupEmpty;
    @BindView(R.id.tvEmpty1)
    TextView tvEmpty1;
    @BindView(R.id.tvNewCatalog)
    TextView tvNewCatalog;

    /**
     * Built with argument 0; it holds the visible node list and the current selection, which the
     * button handlers and success callbacks read.
     */
    private EditCategoryAdapter adapter;
    /**
     * Every node received so far from any level, in arrival order; showData passes this whole list
     * to the adapter on each load, not just the new batch.
     */
    private List<TKSubjectTreeData> mData = new ArrayList<>();
    /**
     * Ids already added to mData, used to decide whether an incoming node is new or an update of
     * an existing object.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * Per node id, whether its first child load has already run the auto-expand step; a node
     * starts at false when it first arrives.
     */
    private Map<String, Boolean> isFirstClick = new HashMap<>();
    /**
     * The single open add or rename dialog; its dismiss listener sets this back to null, so the
     * success callbacks close it only while it is showing.
     */
    private Dialog createCategoryDialog;

    @Override
    protected SelfCreateEditPresenter createPresenter() {
        return new SelfCreateEditPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_self_create_edit_category_layout;
    }

    @Override
    protected void initView() {
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        tvTitle.setText(R.string.edit);

        adapter = new EditCategoryAdapter(0);
        adapter.setOnTreeNodeClickListener(new OnTreeNodeClickListener<TKSubjectTreeData>() {
            @Override
            public void onListClick(int position, final TKSubjectTreeData t) {
                // A row tap requests that node's children, passing its id, the node and its row so
                // showData can expand that row afterwards.
                presenter.loadSubjectData(t.getId(), t, position);
            }

            @Override
            public void onSelect(int position, TKSubjectTreeData t, boolean isChecked) {
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // Null id, null parent and position -1 request the top level; showData treats -1 as the
        // root load.
        presenter.loadSubjectData(null, null, -1);
    }

    @Override
    public void showData(ArrayList<TKSubjectTreeData> subjectTreeDataList, TKSubjectTreeData parentSubjectTreeData, int position) {
        try {
            // A null or empty root load shows the empty-state group and stops; every other load
            // hides it and continues.
            if (position == -1 && (subjectTreeDataList == null || subjectTreeDataList.size() == 0)) {
                groupEmpty.setVisibility(View.VISIBLE);
                return;
            } else {
                groupEmpty.setVisibility(View.GONE);
            }
            // Example: the root gives [A, B] and tapping A gives [A1, A2], so mData becomes [A, B,
            // A1, A2]. If A arrives again later, no duplicate is added; only its isParent and
            // parentIds are copied onto the existing object, which keeps the instance the adapter
            // already holds.
            for (TKSubjectTreeData model : subjectTreeDataList) {
                if (!isFirstClick.containsKey(model.getId())) {
                    isFirstClick.put(model.getId(), false);
                }
                if (!stringList.contains(model.getId())) {
                    mData.add(model);
                    stringList.add(model.getId());
                } else {
                    for (int i = 0; i < mData.size(); i++) {
                        if (TextUtils.equals(mData.get(i).getId(), model.getId())) {
                            mData.get(i).setIsParent(model.getIsParent());
                            mData.get(i).setParentIds(model.getParentIds());
                            break;
                        }
                    }
                }
            }
            adapter.addDataAll(mData, 0);
            adapter.notifyDataSetChanged();
            List<TKSubjectTreeData> nodes = adapter.getAllNodes();
            // The flag stays false until it is set below, so only the parent's first child load
            // expands it. Later reloads of the same parent, such as the one after adding a child,
            // keep its current state instead of toggling it.
            if (parentSubjectTreeData != null && !isFirstClick.get(parentSubjectTreeData.getId().toString())) {
                // 如果没有点过的话 且有子集
                for (int i = 0; i < nodes.size(); i++) {
                    if (nodes.get(i).getId().equals(parentSubjectTreeData.getId())) {
                        // The row at the position sent with the request is expanded only if the
                        // adapter's copy of the parent has children after the merge.
                        if (nodes.get(i).getChildren() != null && nodes.get(i).getChildren().size() > 0) {
                            adapter.expandOrCollapse(position);
                        }
                    }
                }
                isFirstClick.put(parentSubjectTreeData.getId(), true);
            }

        } catch (Exception e) {
            // Any exception during the merge is printed and otherwise ignored, leaving mData and
            // the adapter as far as the merge got.
            e.printStackTrace();
        }

    }

    @Override
    public void addSuccess(String catalogName, TKSubjectTreeData parentTreeData) {
        setResult(RESULT_OK);
        // "0" is the parent id onClick uses for a top-level catalog, and in that case the whole
        // root level is reloaded.
        if (StringUtils.equals("0", catalogName)) {
            presenter.loadSubjectData(null, null, -1);
        } else {
            // The parent is flagged as having children before its level is reloaded, with the
            // first argument as id and the selected row as position, so the new child appears
            // under it.
            parentTreeData.setIsParent("1");
            presenter.loadSubjectData(catalogName, parentTreeData, adapter.getSelectPosition());
        }
        if (createCategoryDialog != null) {
            createCategoryDialog.dismiss();
        }
    }

    @Override
    public void editSuccess(String info, int position, TKSubjectTreeData selectNodeData) {
        setResult(RESULT_OK);
        selectNodeData.setName(info);
        // The entry found by indexOf in mData is renamed too, and only the edited row is redrawn;
        // if it is not found, only the passed object is renamed.
        int index = mData.indexOf(selectNodeData);
        if (index != -1) {
            mData.get(index).setName(info);
            adapter.getNodes().get(position).setName(info);
            adapter.notifyItemChanged(position);
        }
        if (createCategoryDialog != null) {
            createCategoryDialog.dismiss();
        }
    }

    @Override
    public void deleteSuccess() {
        // getItemCount must run first. It removes the selected node and its visible descendants
        // from the adapter's nodes and from mData, and its count becomes the size of the removed
        // range starting at the selected row.
        int size = getItemCount(adapter.getSelectItem());
        adapter.notifyItemRangeRemoved(adapter.getSelectPosition(), size);
        // The deleted node object is posted on the default EventBus for any subscriber.
        EventBus.getDefault().post(adapter.getSelectItem());
        // When typeLevel is not 1, the node is also detached from its parent's children. If the
        // parent is still listed and has no children left, it becomes a collapsed leaf and its row
        // is redrawn.
        if (adapter.getSelectItem().getTypeLevel() != 1) {
            //删除自身成功之后 判断下父节点是否删除了子节点的自己 删除了之后父节点是否应该变成叶子节点
            TKSubjectTreeData parentTreeData = adapter.getSelectItem().getParent();
            if (parentTreeData.getChildren().contains(adapter.getSelectItem())) {
                parentTreeData.getChildren().remove(adapter.getSelectItem());
            }
            int index = adapter.getNodes().indexOf(parentTreeData);
            if (index != -1) {
                //有当前父节点
                if (parentTreeData.getChildren().size() == 0) {
                    //父节点不存在子节点
                    parentTreeData.setIsParent("0");
                    parentTreeData.setExpand(false);
                    adapter.notifyItemChanged(index);
                }
            }
        }
        if (adapter.getNodes() == null || adapter.getNodes().size() == 0) {
            //空了
            groupEmpty.setVisibility(View.VISIBLE);
        }
        // Selection is cleared last because every step above reads it.
        adapter.clearSelect();
        setResult(RESULT_OK);
    }

    @OnClick({R.id.tvBack, R.id.ivRight, R.id.tvRight, R.id.tvNewCatalog, R.id.btn_add, R.id.btn_change, R.id.btn_delete})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.ivRight:
            case R.id.tvRight:
                break;
            case R.id.tvNewCatalog:
                showCreateCategoryDialog("0", null);
                break;
            case R.id.btn_add:
                // With nothing selected, the new catalog goes to the top level, like the
                // tvNewCatalog path.
                String parentId = "0";
                if (adapter.getSelectItem() != null) {
                    // A selected node at typeLevel 5 or more cannot take children: a level-4 node
                    // may get a child, a level-5 node is refused with a toast. This early return
                    // skips the shared tail, so it makes the instrumentation exit and tracking
                    // calls itself.
                    if (adapter.getSelectItem().getTypeLevel() >= 5) {
                        showToast("最多只能创建5级目录");
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        return;
                    } else {
                        //选择有数据
                        parentId = adapter.getSelectItem().getId();
                    }
                }
                showCreateCategoryDialog(parentId, adapter.getSelectItem());
                break;
            case R.id.btn_change:
                try {
                    if (adapter.getSelectItem() != null) {
                        // The rename dialog reuses the create-dialog layout with a changed title,
                        // and it is stored in createCategoryDialog so editSuccess can close it.
                        View view1 = LayoutInflater.from(mContext).inflate(R.layout.dialog_create_self_create_category, null);
                        TextView title = view1.findViewById(R.id.tv_title);
                        title.setText("修改目录");
                        ImageView iv_close = view1.findViewById(R.id.iv_close);
                        EditText et_class_name = view1.findViewById(R.id.et_class_name);
                        TextView tv_confirm = view1.findViewById(R.id.tv_confirm);
                        tv_confirm.setOnClickListener(v -> {
                            // Selection, position and typed text are read when confirm is tapped,
                            // not when the dialog opened. The dialog stays open until editSuccess,
                            // the close icon, back or an outside touch dismisses it.
                            presenter.editCatalog(adapter.getSelectItem().getId(), et_class_name.getText().toString(), adapter.getSelectPosition(), adapter.getSelectItem());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        iv_close.setOnClickListener(v -> {
                            try {
                                if (createCategoryDialog != null) {
                                    createCategoryDialog.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });

                        createCategoryDialog = new Dialog(mContext, R.style.myDialogThemeWithInput);
                        createCategoryDialog.setCanceledOnTouchOutside(true);
                        createCategoryDialog.setCancelable(true);
                        createCategoryDialog.setContentView(view1);
                        createCategoryDialog.setOnDismissListener(dialog -> {
                            createCategoryDialog = null;
                        });
                        Window window = createCategoryDialog.getWindow();
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        window.setGravity(Gravity.CENTER);
                        // The dialog is centered, DeviceUtil.SCREEN_WIDTH wide and as tall as its
                        // content.
                        attributes.width = DeviceUtil.SCREEN_WIDTH;
                        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        createCategoryDialog.show();
                    } else {
                        showToast("请先选择要修改的目录");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.btn_delete:
                try {
                    if (adapter.getSelectItem() != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(R.string.is_delete_catalog);
                        // Confirming only sends the selected id to the presenter; the local list
                        // changes later, in deleteSuccess.
                        builder.setPositiveButton(R.string.certain, (dialog, which) -> {
                            presenter.deleteCatalog(adapter.getSelectItem().getId());
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        });
                        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        });
                        builder.create().show();
                    } else {
                        showToast("请先选择要删除的目录");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Every path except the level-limit return reaches these closing instrumentation and
        // tracking calls.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    // 创建课程分类
    private void showCreateCategoryDialog(String parentTreeData, TKSubjectTreeData subjectTreeData) {
        // The first argument is a parent id string, "0" at the top level. It is passed unchanged
        // to presenter.addCatalog with the typed name and the parent node (null at top level), and
        // addSuccess later reloads and closes the dialog.
        try {
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_create_self_create_category, null);
            ImageView iv_close = view.findViewById(R.id.iv_close);
            EditText et_class_name = view.findViewById(R.id.et_class_name);
            TextView tv_confirm = view.findViewById(R.id.tv_confirm);
            tv_confirm.setOnClickListener(v -> {
                presenter.addCatalog(parentTreeData, et_class_name.getText().toString(), subjectTreeData);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            iv_close.setOnClickListener(v -> {
                try {
                    if (createCategoryDialog != null) {
                        createCategoryDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            createCategoryDialog = new Dialog(mContext, R.style.myDialogThemeWithInput);
            createCategoryDialog.setCanceledOnTouchOutside(true);
            createCategoryDialog.setCancelable(true);
            createCategoryDialog.setContentView(view);
            // Any dismissal clears the field, whether by close icon, back, outside touch or
            // success callback, so each open builds a fresh dialog.
            createCategoryDialog.setOnDismissListener(dialog -> {
                createCategoryDialog = null;
            });
            Window window = createCategoryDialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            attributes.width = DeviceUtil.SCREEN_WIDTH;
            attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            createCategoryDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取数量
    private int getItemCount(TKSubjectTreeData parentTreeData) {
        // Counts the node itself and, only for an expanded parent, adds each child's own count,
        // since only an expanded node's children occupy rows. Example: an expanded F with an
        // expanded child C1 holding two leaves and a leaf C2 gives 1 + (1 + 1 + 1) + 1 = 5.
        int count = 1;
        if (StringUtils.equals(parentTreeData.getIsParent(), "1")) {
            //父目录
            if (parentTreeData.isExpand()) {
                //打开
                adapter.getNodes().removeAll(parentTreeData.getChildren());
                mData.removeAll(parentTreeData.getChildren());
                for (TKSubjectTreeData treeData : parentTreeData.getChildren()) {
                    count = count + getItemCount(treeData);
                }
            }
        }
        adapter.getNodes().remove(parentTreeData);
        mData.remove(parentTreeData);
        return count;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Instrumentation start and end calls bracket the superclass call, a pattern the other
        // lifecycle overrides below repeat.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());

        super.onStop();
    }
}
