/*
 * Shows the logged-in user's downloaded and downloading models, grouped by book, and lets the user
 * select models in edit mode and delete them from disk and the database. initView builds mData as
 * one ModelItemBean group per book, each holding CatalogModelInfo children that point back to
 * their group through parent, and hands it to the adapter. Taps update the check flags and the
 * shared selectModels list. That list drives the delete button label and the delete dialog, while
 * the select-all icon's tag string records whether everything is checked. The two event handlers
 * find a model by book id and path, update its state, save it and refresh just its row.
 */
package com.obnerio.modelmanage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.model.download.DownloadModelManager;
import com.common.model.download.DownloadModelState;
import com.common.model.download.event.DownloadModelEvent;
import com.common.xapi.XApiUtil;
import com.common.xapi.bean.ResourceInfo;
import com.common.xapi.bean.XApiBean;
import com.elnelio.common.base.BaseActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.CatalogModelInfo;
import com.obnerio.database.service.UserService;
import com.obnerio.main.R;
import com.obnerio.modelmanage.adapter.ModelDownloadAdapter;
import com.obnerio.modelmanage.model.ModelItemBean;
import com.obnerio.utils.CreateModelDownloadUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//模型管理
public class ModelManageActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.delete_all)
    Button deleteAll;
    @BindView(R.id.rightview)
    TextView rightview;

    /**
     * Group rows, one per book name returned for the logged-in user. The click handlers walk this
     * list to toggle selection, and the event handlers search it by service book id.
     */
    private List<ModelItemBean> mData = new ArrayList<>();

    private ModelDownloadAdapter adapter;
    /**
     * 全选状态
     */
    @BindView(R.id.iv_all_check)
    ImageView ivAllCheck;
    @BindView(R.id.rv)
    RecyclerView recyclerView;
    /**
     * Checked models across all groups, and the only input to the delete action. Every add is
     * preceded by an indexOf check or made in the branch where indexOf returned -1, so a model
     * appears at most once. Its size drives the delete button label.
     */
    private List<CatalogModelInfo> selectModels = new ArrayList<>();

    @BindView(R.id.delete_group)
    Group deleteGroup;

    @BindView(R.id.tv_sdcard_space)
    TextView tvSdcardSpace;
    /**
     * Label of the screen the user came from. It is sent as the activity name of the entry
     * statement and compared to "下载管理" to choose the activity id. Not the same as the parameter
     * and locals named position further down.
     */
    private String position;


    @Override
    protected int getLayoutId() {
        return R.layout.layout_video_download_manage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved state is preferred over the intent extra so the label survives recreation. Both
        // are read before super.onCreate runs.
        NBSTraceEngine.startTracing(getClass().getName());
        if (savedInstanceState != null) {
            position = savedInstanceState.getString("position");
        } else {
            position = getIntent().getStringExtra("position");
        }

        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initView() {
        // Records an "Attended" statement on entering. The activity id is "downloadManage" when
        // position equals "下载管理" and "personal" for any other value, including null.
        XApiUtil.postStatement(XApiBean.builder()
                .action("Attended")
                .actionName("模型管理")
                .activityId(("下载管理".equals(position)) ? "downloadManage" : "personal")
                .activityType("modelManage")
                .activityName(position)
                .build());
        tvTitle.setText(R.string.model_manager);
        // Stays null when nobody is logged in. The list is then left empty and only the adapter
        // and the free-space label are set up.
        List<CatalogModelInfo> catalogModelInfos = null;
        if (UserService.getInstance().getLoginUser() != null) {
            catalogModelInfos = DatabaseHelper.getInstance().catalogModelDao().getBookNameList(UserService.getInstance().getLoginUser().getUID());
        }

        if (catalogModelInfos != null && catalogModelInfos.size() > 0) {
            for (CatalogModelInfo modelInfo : catalogModelInfos) {
                // Copies the ids and name of the book into a new group row.
                ModelItemBean modelItemBean = new ModelItemBean();
                modelItemBean.set_id(modelInfo.get_id());
                modelItemBean.setId(modelInfo.getId());
                modelItemBean.setServiceBookId(modelInfo.getServiceBookId());
                modelItemBean.setBookName(modelInfo.getBookName());
                // When the model record has no cover path, the local book's logo is used instead.
                // An empty service book id looks up book 0. The login user is non-null here,
                // because the list is only filled when a user is logged in.
                if (StringUtils.isEmpty(modelInfo.getBookImagePath())) {
                    BookBean localBook = DatabaseHelper.getInstance().bookDao().getLocalBook(StringUtils.isEmpty(modelInfo.getServiceBookId()) ? 0 : Integer.parseInt(modelInfo.getServiceBookId()), UserService.getInstance().getLoginUser().getUID());
                    if (localBook != null) {
                        modelItemBean.setBookImagePath(localBook.getLogofile());
                    }
                } else {
                    modelItemBean.setBookImagePath(modelInfo.getBookImagePath());
                }


                // Children are this book's models for the same user. Each child gets a
                // back-reference to its group, which the click and delete handlers use to update
                // or remove the parent.
                List<CatalogModelInfo> modelInfos = DatabaseHelper.getInstance().catalogModelDao().getModelList(modelInfo.getServiceBookId(), UserService.getInstance().getLoginUser().getUID());
                if (modelInfos != null && modelInfos.size() > 0) {
                    for (CatalogModelInfo modelInfoChild : modelInfos) {
                        modelInfoChild.parent = modelItemBean;
                    }

                }
                // May receive null or an empty list. The loops further down check for both before
                // touching children.
                modelItemBean.setChildren(modelInfos);

                mData.add(modelItemBean);
            }
        }
        adapter = new ModelDownloadAdapter(mData);
        // Toggles selection for either a group row or a model row. It keeps each group's check
        // flag consistent with its children, then recomputes the select-all icon and the delete
        // button. Any exception is printed and the refresh is skipped.
        adapter.setOnItemClickListener(new ModelDownloadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object entity) {
                try {
                    if (entity instanceof ModelItemBean) {
                        ModelItemBean itemBean = (ModelItemBean) entity;
                        // Tapping a checked group unchecks it, clears every child and removes each
                        // child from the selection. Tapping an unchecked group checks every child
                        // and adds the ones not yet selected.
                        if (itemBean.isCheck()) {
                            itemBean.setCheck(false);
                            //子类全部取消选中
                            int size;
                            if (itemBean.getChildItemList() != null && itemBean.getChildItemList().size() > 0) {
                                size = itemBean.getChildItemList().size();
                                for (int i = 0; i < size; i++) {
                                    CatalogModelInfo catalogModelInfo = (CatalogModelInfo) itemBean.getChildItemList().get(i);
                                    catalogModelInfo.setCheck(false);
                                    selectModels.remove(catalogModelInfo);
                                }
                            }
                        } else {
                            itemBean.setCheck(true);
                            if (itemBean.getChildItemList() != null && itemBean.getChildItemList().size() > 0) {
                                //子类全选中
                                int size = itemBean.getChildItemList().size();
                                for (int i = 0; i < size; i++) {
                                    CatalogModelInfo catalogModelInfo = (CatalogModelInfo) itemBean.getChildItemList().get(i);
                                    catalogModelInfo.setCheck(true);
                                    if (selectModels.indexOf(catalogModelInfo) == -1) {
                                        selectModels.add(catalogModelInfo);
                                    }
                                }
                            }
                        }
                    } else if (entity instanceof CatalogModelInfo) {
                        // Membership in selectModels, not the check flag, decides whether this tap
                        // selects or deselects the model.
                        CatalogModelInfo catalogModelInfo = ((CatalogModelInfo) entity);
                        if (selectModels.indexOf(catalogModelInfo) != -1) {
                            catalogModelInfo.setCheck(false);
                            // If one child is unchecked, the group can no longer count as fully
                            // checked.
                            catalogModelInfo.parent.setCheck(false);
                            selectModels.remove(catalogModelInfo);
                        } else {
                            catalogModelInfo.setCheck(true);
                            selectModels.add(catalogModelInfo);
                            // After a child is checked, the group becomes checked only if every
                            // sibling is checked too. For example, with three children of which
                            // two were already checked, checking the third sets the group.
                            ModelItemBean parent = ((ModelItemBean) catalogModelInfo.parent);
                            boolean isAllCheck = true;
                            if (parent.getChildItemList() != null && parent.getChildItemList().size() > 0) {
                                int size = parent.getChildItemList().size();
                                for (int i = 0; i < size; i++) {
                                    CatalogModelInfo unCheckModel = (CatalogModelInfo) parent.getChildItemList().get(i);
                                    if (!unCheckModel.isCheck()) {
                                        //有未选中的子项，父项不全选
                                        isAllCheck = false;
                                        break;
                                    }
                                }
                            }
                            parent.setCheck(isAllCheck);
                        }

                    }

                    // Select-all counts as on only when every group row is checked. The scan stops
                    // at the first unchecked group.
                    boolean tag = true;
                    for (int index = 0; index < mData.size(); index++) {
                        if (mData.get(index) instanceof ModelItemBean) {
                            if (!((ModelItemBean) mData.get(index)).isCheck()) {
                                tag = false;
                                break;
                            }
                        }
                    }
                    //判断是否全选
                    if (tag) {
                        ivAllCheck.setImageResource(R.mipmap.cat_checkbox_h);
                        // The tag string, not the image, is what the select-all handler reads back
                        // to learn the current state. Both are updated together.
                        ivAllCheck.setTag("allChecked");
                    } else {
                        ivAllCheck.setImageResource(R.mipmap.cat_checkbox);
                        ivAllCheck.setTag("notAllChecked");
                    }
                    changeDeleteButton();
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(adapter);
        // The free-space label is hidden when the utility returns an empty string.
        String sdcardUsableSpace = FileUtils.getSdcardUsableSpace();
        if (StringUtils.isEmpty(sdcardUsableSpace)) {
            tvSdcardSpace.setVisibility(View.GONE);
        } else {
            tvSdcardSpace.setText(sdcardUsableSpace);
        }
    }


    /**
     * Handles back, select-all (the icon or its text), delete, and the edit/done toggle. Every
     * path reports the click to both trackers at the end. The empty-list return makes those calls
     * itself because it skips the shared exit.
     */
    @OnClick({R.id.iv_back, R.id.iv_all_check, R.id.tv_all_check, R.id.delete_all, R.id.rightview})
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.iv_all_check:
            case R.id.tv_all_check:
                // With no groups there is nothing to toggle. The exit calls are repeated here
                // because return bypasses the ones at the end of the method.
                if (mData == null || mData.size() == 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                try {
                    // If the icon's tag says everything is checked, the selection is cleared and
                    // all groups and children are unchecked. Otherwise all are checked and each
                    // child is added once. Any other tag value, including null before the first
                    // toggle, takes the select-all branch.
                    if (TextUtils.equals("allChecked", (String) ivAllCheck.getTag())) {
                        selectModels.clear();
                        for (int index = 0; index < mData.size(); index++) {
                            if (mData.get(index) instanceof ModelItemBean) {
                                mData.get(index).setCheck(false);

                                // 跳过没有子项的分组
                                if (mData.get(index) == null || mData.get(index).getChildItemList() == null || mData.get(index).getChildItemList().size() == 0) {
                                    continue;
                                }
                                for (int j = 0; j < mData.get(index).getChildItemList().size(); j++) {
                                    ((CatalogModelInfo) mData.get(index).getChildItemList().get(j)).setCheck(false);
                                }
                            }
                        }
                        ivAllCheck.setImageResource(R.mipmap.cat_checkbox);
                        ivAllCheck.setTag("notAllChecked");
                    } else {
                        // Selecting everything keeps any models that are already selected and adds
                        // only the missing ones through the indexOf check.
                        for (int index = 0; index < mData.size(); index++) {
                            if (mData.get(index) instanceof ModelItemBean) {
                                if (mData.get(index) != null) {
                                    mData.get(index).setCheck(true);
                                    if (mData.get(index).getChildItemList() != null && mData.get(index).getChildItemList().size() > 0) {
                                        for (int j = 0; j < mData.get(index).getChildItemList().size(); j++) {
                                            CatalogModelInfo catalogModelInfo = (CatalogModelInfo) mData.get(index).getChildItemList().get(j);
                                            catalogModelInfo.setCheck(true);
                                            if (selectModels.indexOf(catalogModelInfo) == -1) {
                                                selectModels.add(catalogModelInfo);
                                            }

                                        }
                                    }
                                }
                            }
                        }
                        ivAllCheck.setImageResource(R.mipmap.cat_checkbox_h);
                        ivAllCheck.setTag("allChecked");
                    }
                    changeDeleteButton();
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // A tap on delete with nothing selected shows a one-button prompt and changes nothing.
            case R.id.delete_all:
                try {
                    if (selectModels.size() == 0) {
                        new AlertDialog.Builder(ModelManageActivity.this)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                })
                                .setCancelable(false)
                                .setMessage("请选择模型")
                                .show().getButton(DialogInterface.BUTTON_POSITIVE)
                                .setTextColor(Color.BLACK);
                    } else {

                        // Models are deleted only from the confirm button. Cancel only closes the
                        // dialog.
                        final AlertDialog builder = new AlertDialog.Builder(ModelManageActivity.this)
                                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            List<XApiBean> xApiBeanList = new ArrayList<>();
                                            // Each selected model is removed from disk and the
                                            // database, posted on the event bus, taken out of the
                                            // list and logged. An exception part-way through jumps
                                            // to the catch, which skips the remaining models, the
                                            // batch post and the reset.
                                            for (CatalogModelInfo catalogModelInfo : selectModels) {
                                                // A finished model has its zip and its extracted
                                                // folder removed. Any other state first cancels the
                                                // download through the download manager, then also
                                                // deletes the .tmp partial file.
                                                if (catalogModelInfo.getDownLoadStatus() == DownloadModelState.FINISHED.value()) {
                                                    // Files live under root/serviceBookId/path; for
                                                    // example, book 12 with path models/a.zip gives
                                                    // root/12/models/a.zip.
                                                    String path = UserService.getInstance().getRootPath() + File.separator + catalogModelInfo.getServiceBookId() + File.separator + catalogModelInfo.getPath();
                                                    File file = new File(path);
                                                    if (file.exists()) {
                                                        file.delete();
                                                    }
                                                    // The extracted folder is the zip path cut at its
                                                    // last ".zip"; for example, models/a.zip gives
                                                    // models/a.
                                                    String modelPath = UserService.getInstance().getRootPath() + File.separator + catalogModelInfo.getServiceBookId() + File.separator + catalogModelInfo.getPath().substring(0, catalogModelInfo.getPath().lastIndexOf(".zip"));
                                                    File modelFile = new File(modelPath);
                                                    if (modelFile.exists()) {
                                                        FileUtils.deleteAllFile(modelFile);
                                                    }
                                                    // The database row is matched by book id, path and
                                                    // the model's own user id.
                                                    DatabaseHelper.getInstance().catalogModelDao().deleteByIdAndPath(catalogModelInfo.getServiceBookId(), catalogModelInfo.getPath(), catalogModelInfo.getUserId());
                                                } else {
                                                    DownloadModelManager.getInstance().removeDownload(CreateModelDownloadUtil.getInstance().getDownloadModelInfo(catalogModelInfo));
                                                    File file = new File(UserService.getInstance().getRootPath() + File.separator + catalogModelInfo.getServiceBookId() + File.separator + catalogModelInfo.getPath());
                                                    File tempfile = new File(UserService.getInstance().getRootPath() + File.separator + catalogModelInfo.getServiceBookId() + File.separator + catalogModelInfo.getPath() + ".tmp");
                                                    if (file.exists()) {
                                                        file.delete();
                                                    }
                                                    if (tempfile.exists()) {
                                                        tempfile.delete();
                                                    }
                                                    String modelPath = UserService.getInstance().getRootPath() + File.separator + catalogModelInfo.getServiceBookId() + File.separator + catalogModelInfo.getPath().substring(0, catalogModelInfo.getPath().lastIndexOf(".zip"));
                                                    File modelFile = new File(modelPath);
                                                    if (modelFile.exists()) {
                                                        FileUtils.deleteAllFile(modelFile);
                                                    }
                                                    DatabaseHelper.getInstance().catalogModelDao().deleteByIdAndPath(catalogModelInfo.getServiceBookId(), catalogModelInfo.getPath(), catalogModelInfo.getUserId());
                                                }
                                                // Posts the model under the action
                                                // "deleteModelInManage" before it is taken out of
                                                // the list.
                                                Event<CatalogModelInfo> event = new Event<>("deleteModelInManage", catalogModelInfo);
                                                EventBusUtils.sendEvent(event);
                                                // Removes the child from its group's list, then its
                                                // row from the adapter. The row position comes from
                                                // the adapter's data list, and -1 means there is no
                                                // row to remove.
                                                if (catalogModelInfo.parent != null) {
                                                    ModelItemBean parent = ((ModelItemBean) catalogModelInfo.parent);

                                                    parent.getChildItemList().remove(catalogModelInfo);
                                                    int removedPosition = adapter.getDataList().indexOf(catalogModelInfo);
                                                    if (removedPosition != -1) {
                                                        adapter.removedItem(removedPosition);
                                                    }
                                                    // A group left with no children has nothing to show,
                                                    // so its row is removed too.
                                                    if (parent.getChildItemList() == null || parent.getChildItemList().size() == 0) {
                                                        removedPosition = mData.indexOf(parent);

                                                        if (removedPosition != -1) {
                                                            adapter.removedItem(removedPosition);
                                                        }


                                                    }
                                                }

                                                // Describes the deleted resource for the statement.
                                                // An isAr of "1" is labelled "AR模型" and any other
                                                // value "H5模型".
                                                ResourceInfo info1 = new ResourceInfo();
                                                info1.setBookName(catalogModelInfo.getBookName());
                                                info1.setIsbn(catalogModelInfo.getIsbn());
                                                info1.setResourceType("model");
                                                info1.setName(catalogModelInfo.getName());
                                                info1.setPath(catalogModelInfo.getPath());
                                                info1.setTypeName("1".equals(catalogModelInfo.getIsAr()) ? "AR模型" : "H5模型");
                                                info1.setIsAr(catalogModelInfo.getIsAr());
                                                // Turns the model's download state into a label.
                                                // Waiting and Wi-Fi stop share one label, and an
                                                // unmatched state leaves it empty.
                                                String status = "";
                                                if (catalogModelInfo.getDownLoadStatus() == DownloadModelState.FINISHED.value()) {
                                                    status = "下载完成";
                                                } else if (catalogModelInfo.getDownLoadStatus() == DownloadModelState.UNZIP.value()) {
                                                    status = "解压中";
                                                } else if (catalogModelInfo.getDownLoadStatus() == DownloadModelState.STARTED.value()) {
                                                    status = "下载中";
                                                } else if (catalogModelInfo.getDownLoadStatus() == DownloadModelState.STOPPED.value()) {
                                                    status = "暂停中";
                                                } else if (catalogModelInfo.getDownLoadStatus() == DownloadModelState.WAITING.value()
                                                        || catalogModelInfo.getDownLoadStatus() == DownloadModelState.WIFISTOP.value()) {
                                                    status = "等待中";
                                                } else if (catalogModelInfo.getDownLoadStatus() == DownloadModelState.ERROR.value()) {
                                                    status = "下载出错";
                                                }
                                                info1.setStatus(status);
                                                info1.setPosition("模型管理");
                                                xApiBeanList.add(XApiBean.builder()
                                                        .action("Deleted")
                                                        .actionName("删除模型")
                                                        .activityId(catalogModelInfo.getServiceBookId())
                                                        .activityType("model")
                                                        .activityName(catalogModelInfo.getName())
                                                        .resourceInfo(info1)
                                                        .build());
                                            }
                                            // All delete statements are sent in one batch after
                                            // the loop.
                                            XApiUtil.postStatementList(xApiBeanList);
                                            // Once the deletions are done, the selection, the
                                            // select-all icon and tag, and the delete button are
                                            // reset.
                                            selectModels.clear();
                                            ivAllCheck.setImageResource(R.mipmap.cat_checkbox);
                                            ivAllCheck.setTag("notAllChecked");
                                            changeDeleteButton();
                                            adapter.notifyDataSetChanged();
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                })
                                .setCancelable(false)
                                .setMessage("确定要删除所选模型吗")
                                .show();
                        // The dialog's buttons exist only after show(), so their colours are set
                        // on the returned dialog.
                        builder.getButton(DialogInterface.BUTTON_POSITIVE)
                                .setTextColor(Color.BLACK);
                        builder.getButton(DialogInterface.BUTTON_NEGATIVE)
                                .setTextColor(Color.BLACK);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.rightview:
                if (rightview != null) {
                    // The right label's text holds the mode. "编辑" means not editing, so the tap
                    // enters edit mode and shows the delete controls.
                    if ("编辑".equals(rightview.getText().toString())) {
                        rightview.setText(getString(R.string.complete));
                        adapter.setEditMode(true);
                        adapter.notifyDataSetChanged();
                        deleteGroup.setVisibility(View.VISIBLE);
                    } else {
                        // Leaving edit mode unchecks every group and child, hides the delete
                        // controls and empties the selection, so nothing carries over to the next
                        // edit.
                        for (int index = 0; index < mData.size(); index++) {
                            if (mData.get(index) instanceof ModelItemBean) {
                                ModelItemBean modelItemBean = mData.get(index);
                                modelItemBean.setCheck(false);
                                if (modelItemBean.children != null && modelItemBean.children.size() > 0) {
                                    for (CatalogModelInfo modelInfo : modelItemBean.children) {
                                        modelInfo.setCheck(false);
                                    }
                                }
                            }
                        }
                        rightview.setText("编辑");
                        adapter.setEditMode(false);
                        adapter.notifyDataSetChanged();
                        deleteGroup.setVisibility(View.GONE);
                        selectModels.clear();
                        ivAllCheck.setImageResource(R.mipmap.cat_checkbox);
                        ivAllCheck.setTag("notAllChecked");
                        changeDeleteButton();

                    }
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        if (TextUtils.equals(event.getAction(), "modelZipSuccess")) {
            try {
                String data = (String) event.getData();

                // split[0] is compared with the group's service book id and split[1] with the
                // model path. Data without the separator has no split[1] and lands in the catch.
                String[] split = data.split("~~&");

                if (mData != null && mData.size() > 0) {
                    int position = -1;
                    // The scan keeps the last group whose service book id matches. A book that is
                    // not in the list ends the handling here.
                    for (int i = 0; i < mData.size(); i++) {
                        if (mData.get(i) instanceof ModelItemBean) {
                            if (TextUtils.equals(split[0], ((ModelItemBean) mData.get(i)).getServiceBookId())) {
                                position = i;
                            }
                        }
                    }
                    if (position == -1) {
                        return;
                    }

                    CatalogModelInfo modelInfo = null;
                    // Within that group, the first child with the same path is the one updated.
                    for (CatalogModelInfo catalogModelInfo : mData.get(position).children) {
                        if (TextUtils.equals(catalogModelInfo.getPath(), split[1])) {
                            modelInfo = catalogModelInfo;
                            break;
                        }
                    }
                    if (modelInfo != null) {
                        // The current user's id and the finished state are set before saving. Only
                        // that model's row is redrawn, found by its index in the adapter's list.
                        modelInfo.setUserId(UserService.getInstance().getLoginUser().getUID());
                        modelInfo.setDownLoadStatus(DownloadModelState.FINISHED.value());
                        if (modelInfo != null) {
                            CreateModelDownloadUtil.getInstance().saveCatalogModelInfo(modelInfo);
                        }
                        position = adapter.getDataList().indexOf(modelInfo);
                        if (position != -1) {
                            adapter.notifyItemChanged(position);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(DownloadModelEvent event) {
        try {

            String[] split = event.getDownloadInfo().getDownloadId().split("~~&");

            if (mData != null && mData.size() > 0) {
                int position = -1;
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i) instanceof ModelItemBean) {
                        if (TextUtils.equals(split[0], ((ModelItemBean) mData.get(i)).getServiceBookId())) {
                            position = i;
                        }
                    }
                }
                if (position == -1) {
                    return;
                }

                CatalogModelInfo modelInfo = null;
                for (CatalogModelInfo catalogModelInfo : mData.get(position).children) {
                    if (TextUtils.equals(catalogModelInfo.getPath(), split[1])) {
                        modelInfo = catalogModelInfo;
                        break;
                    }
                }
                if (modelInfo != null) {
                    modelInfo.setUserId(UserService.getInstance().getLoginUser().getUID());
                    modelInfo.setDownLoadStatus(event.getDownloadInfo().getState());
                    // Current and total sizes are copied only for loading events. Other events
                    // change only the state.
                    if (event.isLoading()) {
                        modelInfo.setCompleteSize(event.getCurrent());
                        modelInfo.setSize(event.getTotal());
                    }
                    if (modelInfo != null) {
                        // The record is saved on every event, so each progress update also writes
                        // it.
                        CreateModelDownloadUtil.getInstance().saveCatalogModelInfo(modelInfo);
                    }
                    // The row is found in the adapter's list, which holds model rows as well as
                    // group rows. A model not on screen gives -1 and nothing is redrawn.
                    position = adapter.getDataList().indexOf(modelInfo);
                    if (position != -1) {
                        adapter.notifyItemChanged(position);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows the selected count in the label, so three selected models give "删除(3)", and switches
     * to the active background. With nothing selected it shows the plain label and the inactive
     * background.
     */
    private void changeDeleteButton() {
        if (selectModels != null && selectModels.size() > 0) {
            deleteAll.setText(String.format("删除(%s)", selectModels.size()));
            deleteAll.setBackgroundResource(R.drawable.shape_download);
        } else {
            deleteAll.setText("删除");
            deleteAll.setBackgroundResource(R.drawable.bt_download_background_not_select);
        }
    }

    @Override
    protected boolean regEvent() {
        return true;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the entry label so onCreate can restore it after recreation.
        outState.putString("position", position);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    //计时
    @Override
    public void onRestart() {
        // Marks the start and end of the restart around the super call.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onResume() {
        // Marks the start and end of the resume around the super call.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    public void onStart() {
        // Reports the start before the super call and its end after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Reports the stop before the super call.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
