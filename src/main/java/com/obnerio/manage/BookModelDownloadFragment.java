/*
 * Shows a book's models in a checkable list, lets the user queue the checked ones for download,
 * and deletes a downloaded model after a confirmation dialog. initView reads the arguments set by
 * newInstance, then either shows an empty message or builds the adapter over mData and asks the
 * presenter to load, whose result returns through showData. Download progress, unzip completion
 * and deletions made elsewhere arrive as events keyed by "bookId~~&path" and update the matching
 * row of mData in place. mData, the adapter's checked list and isAllCheck are shared state that
 * setModelAllCheck and refreshDownloadButton keep in step with the select-all icon and the
 * download button.
 */
package com.obnerio.manage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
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
import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.orhanobut.logger.Logger;
import com.obnerio.database.DatabaseHelper;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.entities.CatalogModelInfo;
import com.obnerio.database.service.UserService;
import com.obnerio.main.R;
import com.obnerio.manage.adapter.ModelManageAdapter;
import com.obnerio.manage.mvp.ModelContract;
import com.obnerio.manage.mvp.ModelPresenter;
import com.obnerio.manage.utils.ModelUtil;
import com.obnerio.utils.CreateModelDownloadUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookModelDownloadFragment extends BaseMvpFragment<ModelPresenter> implements ModelContract.View {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_all_check)
    ImageView ivAllCheck;
    @BindView(R.id.tv_all_check)
    TextView tvAllCheck;
    @BindView(R.id.downloadAll)
    Button downloadAll;
    @BindView(R.id.tv_not_has_download)
    TextView tvNotHasDownload;
    @BindView(R.id.group_bottom)
    Group groupBottom;
    @BindView(R.id.tv_sdcard_space)
    TextView tvSdcardSpace;

    /**
     * Stays null when hasModel is false, because initView returns before creating it.
     */
    private ModelManageAdapter adapter;
    private String bookId;
    /**
     * Mirrors the select-all icon: true only while the icon shows the checked state, so the next
     * tap on the control flips it off.
     */
    private boolean isAllCheck = false;
    /**
     * One list instance handed to the adapter; showData clears and refills it rather than
     * replacing it, and the handlers update its rows by position.
     */
    private List<CatalogModelInfo> mData = new ArrayList<>();
    private String bookImagePath;
    private boolean hasModel;

    /**
     * Stores the three values under the keys that initView reads back, so the fragment must be
     * built here for those reads to find them.
     */
    public static BookModelDownloadFragment newInstance(String bookId, String bookImagePath, boolean hasModel) {
        BookModelDownloadFragment fragment = new BookModelDownloadFragment();
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putString("bookImagePath", bookImagePath);
        bundle.putBoolean("hasModel", hasModel);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected ModelPresenter createPresenter() {
        return new ModelPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_download_layout;
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected void initView() {
        // Default label; refreshDownloadButton rewrites it with a count once rows are checked.
        downloadAll.setText("下载所选模型");
        bookId = getArguments().getString("bookId");
        hasModel = getArguments().getBoolean("hasModel");
        bookImagePath = getArguments().getString("bookImagePath");

        // An empty free-space result hides the label instead of showing a blank one.
        String str = FileUtils.getSdcardUsableSpace();
        if (StringUtils.isEmpty(str)) {
            tvSdcardSpace.setVisibility(View.GONE);
        } else {
            tvSdcardSpace.setText(str);
        }
        // Without models, the list and bottom bar are hidden and the method returns before the
        // adapter exists or any load is requested.
        if (!hasModel) {
            recyclerView.setVisibility(View.GONE);
            tvNotHasDownload.setText(String.format(getString(R.string.not_have_download_longly), "模型"));
            tvNotHasDownload.setVisibility(View.VISIBLE);
            groupBottom.setVisibility(View.GONE);
            return;
        } else {
            groupBottom.setVisibility(View.VISIBLE);
            tvNotHasDownload.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new ModelManageAdapter();
            adapter.setmData(mData);
            // Nothing changes when delete is tapped; the list is only touched in the
            // positive-button handler of the dialog.
            adapter.setOnItemDeleteListener(new ModelManageAdapter.OnItemDeleteListener() {
                @Override
                public void onItemDeleteClick(View view, int position, CatalogModelInfo catalogModelInfo) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.promption);
                    builder.setMessage("确定要删除模型 " + catalogModelInfo.getName() + "吗？");
                    builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // The loading indicator is shown first so the catch below can
                                // always dismiss it.
                                showLoading();
                                deleteModelFile(catalogModelInfo);
                                // Resets the row held in mData at the position captured when
                                // delete was tapped, so it becomes undownloaded, unchecked and
                                // selectable again.
                                mData.get(position).setDownLoadStatus(DownloadModelState.UNDOWNLOAD.value());
                                mData.get(position).setCompleteSize(0);
                                mData.get(position).setClickalbe(true);
                                mData.get(position).setCheck(false);
                                // Passes true here, the opposite of the false used when a row is
                                // queued for download.
                                ModelUtil.setParentNodeChecked(mData.get(position), true);
                                // Recomputes the select-all icon before the redraw, since a row
                                // that can be selected again may change it.
                                setModelAllCheck();
                                adapter.notifyDataSetChanged();
                                // An empty bookId is looked up as book 0; a bookId that is not a
                                // number makes parseInt throw, which lands in the catch below.
                                BookBean bookBean = DatabaseHelper.getInstance().bookDao()
                                        .getLocalBook(!StringUtils.isEmpty(bookId) ? Integer.parseInt(bookId) : 0, UserService.getInstance().getLoginUser().getUID());
                                // Stays null when the book is not in the local database, and the
                                // statement is still posted without it.
                                ResourceInfo resourceInfo = null;
                                if (bookBean != null) {
                                    resourceInfo = new ResourceInfo();
                                    resourceInfo.setBookName(bookBean.getName());
                                    resourceInfo.setIsbn(bookBean.getNotEncryptIsbn());
                                    resourceInfo.setResourceType("model");
                                    resourceInfo.setName(mData.get(position).getName());
                                    resourceInfo.setPath(mData.get(position).getPath());
                                    resourceInfo.setIsAr(mData.get(position).getIsAr());
                                    resourceInfo.setTypeName( "1".equals(mData.get(position).getIsAr()) ? "AR模型" : "H5模型");
                                    resourceInfo.setStatus("下载完成");
                                    resourceInfo.setPosition("下载管理");
                                }
                                XApiUtil.postStatement(XApiBean.builder()
                                        .action("Deleted")
                                        .actionName("删除模型")
                                        .activityId(bookId)
                                        .activityType("model")
                                        .activityName(mData.get(position).getName())
                                        .resourceInfo(resourceInfo)
                                        .build());

                                dismissLoading();
                            } catch (Exception e) {
                                // Any failure still dismisses the loading indicator so it does not
                                // stay on screen.
                                e.printStackTrace();
                                dismissLoading();
                            }
                            // Reports the button press to the analytics tracker whether or not the
                            // delete succeeded.
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    });
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                }
            });
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            // The result comes back through showData, which notifies the adapter, so the adapter
            // must already be set as above.
            presenter.loadData(bookId);
        }
    }

    /**
     * An empty or null list leaves mData empty and skips setModelAllCheck, so the select-all icon
     * keeps its earlier state while the list is redrawn empty.
     */
    @Override
    public void showData(List<CatalogModelInfo> list) {
        mData.clear();
        if (list != null && list.size() > 0) {
            mData.addAll(list);
            setModelAllCheck();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The icon and its label share one action; with no models, each branch only closes the
     * instrumentation hooks and returns.
     */
    @OnClick({R.id.downloadAll, R.id.iv_all_check, R.id.tv_all_check})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_all_check:
            case R.id.tv_all_check:
                if (!hasModel) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Flips the flag and icon, then ModelUtil.setAllCheck applies the new state to
                // mData and the adapter's checked list before the button is refreshed.
                if (isAllCheck) {
                    isAllCheck = false;
                    ivAllCheck.setImageResource(R.mipmap.ic_radio_check);
                } else {
                    isAllCheck = true;
                    ivAllCheck.setImageResource(R.mipmap.ic_radio_checked);
                }
                ModelUtil.setAllCheck(mData, isAllCheck, adapter.getCheckedList());
                adapter.notifyDataSetChanged();
                refreshDownloadButton();
                break;
            case R.id.downloadAll:
                if (!hasModel) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // Nothing happens when no row is checked, so the button label and list stay as
                // they are.
                List<CatalogModelInfo> checkedList = adapter.getCheckedList();
                if (checkedList != null && checkedList.size() > 0) {
                    List<XApiBean> xApiBeans = new ArrayList<>();
                    // Looked up once for all rows; as in the delete path, an empty bookId becomes
                    // 0.
                    BookBean bookBean = DatabaseHelper.getInstance().bookDao().getLocalBook(StringUtils.isEmpty(bookId) ? 0 : Integer.parseInt(bookId), UserService.getInstance().getLoginUser().getUID());
                    final int size = checkedList.size();
                    for (int j = 0; j < size; j++) {
                        CatalogModelInfo catalogPDFInfo = checkedList.get(j);
                        // Rows marked unclickable are skipped; each row becomes unclickable once
                        // queued below, so checking it again starts no second download.
                        if (!catalogPDFInfo.isClickalbe()) {
                            continue;
                        }
                        // Marks the row WAITING with zero progress and saves it before handing its
                        // download info to the download manager.
                        catalogPDFInfo.setDownLoadStatus(DownloadModelState.WAITING.value());
                        catalogPDFInfo.setCompleteSize(0);
                        catalogPDFInfo.setClickalbe(false);
                        catalogPDFInfo.setBookImagePath(bookImagePath);
                        ModelUtil.setParentNodeChecked(catalogPDFInfo, false);
                        CreateModelDownloadUtil.getInstance().saveCatalogModelInfo(catalogPDFInfo);
                        DownloadModelManager.getInstance().startDownload(CreateModelDownloadUtil.getInstance().getDownloadModelInfo(catalogPDFInfo));
                        ResourceInfo resourceInfo = null;
                        if (bookBean != null) {
                            resourceInfo = new ResourceInfo();
                            resourceInfo.setBookName(bookBean.getName());
                            resourceInfo.setIsbn(bookBean.getNotEncryptIsbn());
                            resourceInfo.setResourceType("model");
                            resourceInfo.setName(catalogPDFInfo.getName());
                            resourceInfo.setPath(catalogPDFInfo.getPath());
                            resourceInfo.setIsAr(catalogPDFInfo.getIsAr());
                            resourceInfo.setTypeName( "1".equals(catalogPDFInfo.getIsAr()) ? "AR模型" : "H5模型");
                            resourceInfo.setPosition("下载管理");
                        }
                        // One statement per queued row; they are posted together after the loop,
                        // and a skipped row adds none.
                        xApiBeans.add(XApiBean.builder()
                                .action("Downloaded")
                                .actionName("下载模型")
                                .activityId(bookId)
                                .activityType("model")
                                .activityName(catalogPDFInfo.getName())
                                .resourceInfo(resourceInfo)
                                .build());
                    }
                    XApiUtil.postStatementList(xApiBeans);
                    // Empties the checked list after queuing, so refreshDownloadButton falls back
                    // to the plain label and background.
                    adapter.getCheckedList().clear();
                    setModelAllCheck();
                    adapter.notifyDataSetChanged();
                    refreshDownloadButton();
                }
                break;
        }
        // Closes the click for the hooks; the early returns above make the same two calls so every
        // path makes them once.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * With A = ModelUtil.isAllCheck and C = ModelUtil.isAllCheckClickAble: the control is disabled
     * if A holds and C does not. Otherwise it shows the checked icon when A and C both hold, and
     * the unchecked icon when they don't. isAllCheck is true on return only with the checked
     * icon, so the next tap on the control clears it.
     */
    public void setModelAllCheck() {
        // Example: all rows checked with none clickable gives A true and C false, so the icon is
        // disabled; no row checked gives A false, so the unchecked icon is shown.
        if (!ModelUtil.isAllCheck(mData) || ModelUtil.isAllCheckClickAble(mData)) {
            if (ModelUtil.isAllCheck(mData) && ModelUtil.isAllCheckClickAble(mData)) {
                isAllCheck = true;
                //  如果全部下载
                ivAllCheck.setImageResource(R.mipmap.ic_radio_checked);
                ivAllCheck.setClickable(true);
                tvAllCheck.setClickable(true);
            } else {
                isAllCheck = false;
                ivAllCheck.setImageResource(R.mipmap.ic_radio_check);
                ivAllCheck.setClickable(true);
                tvAllCheck.setClickable(true);
            }
        } else {
            isAllCheck = false;
            ivAllCheck.setImageResource(R.mipmap.ic_radio_disable);
            ivAllCheck.setClickable(false);
            tvAllCheck.setClickable(false);
        }
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // The data is the new select-all state; the icon and isAllCheck follow it, and the button
        // count is refreshed first.
        if (TextUtils.equals(event.getAction(), "refreshModelAllCheck")) {
            refreshDownloadButton();
            boolean b = (boolean) event.getData();
            if (b) {
                ivAllCheck.setImageResource(R.mipmap.ic_radio_checked);
            } else {
                ivAllCheck.setImageResource(R.mipmap.ic_radio_check);
            }
            isAllCheck = b;
        } else if (TextUtils.equals(event.getAction(), "modelZipSuccess")) {
            // The data has the form "bookId~~&path"; for example, "12~~&m/a.zip" with bookId "12"
            // marks the row whose path is "m/a.zip" FINISHED, and events for other books are
            // ignored.
            String id = (String) event.getData();
            String[] split = id.split("~~&");
            if (TextUtils.equals(bookId, split[0])) {
                int index = -1;
                if (mData != null && mData.size() > 0) {
                    for (int i = 0; i < mData.size(); i++) {
                        if (TextUtils.equals(mData.get(i).getPath(), split[1])) {
                            index = i;
                            mData.get(i).setDownLoadStatus(DownloadModelState.FINISHED.value());
                            break;
                        }
                    }
                }
                // Only the matching row is redrawn; an unknown path changes nothing.
                if (index != -1) {
                    adapter.notifyItemChanged(index);
                }
            }
        } else if (TextUtils.equals(event.getAction(), "deleteModelInManage")) {
            // indexOf finds the row through CatalogModelInfo's equals; if no row matches, it
            // returns -1 and get throws, which this catch absorbs with the list left unchanged.
            try {
                CatalogModelInfo catalogModelInfo = (CatalogModelInfo) event.getData();
                if (catalogModelInfo != null) {
                    // Only deletions for this fragment's book are applied.
                    if (!TextUtils.equals(bookId, catalogModelInfo.getServiceBookId())) {
                        return;
                    }
                    int position = mData.indexOf(catalogModelInfo);
                    mData.get(position).setDownLoadStatus(DownloadModelState.UNDOWNLOAD.value());
                    mData.get(position).setCompleteSize(0);
                    mData.get(position).setClickalbe(true);
                    mData.get(position).setCheck(false);
                    ModelUtil.setParentNodeChecked(mData.get(position), true);
                    setModelAllCheck();
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the main thread, so the adapter can be notified directly; the download id uses the
     * same "bookId~~&path" form as the unzip event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(DownloadModelEvent event) {
        String id = event.getDownloadInfo().getDownloadId();
        String[] split = id.split("~~&");
        if (!TextUtils.equals(bookId, split[0])) {
            return;
        }
        int index = -1;
        CatalogModelInfo catalogPDFInfo = null;
        if (mData != null && mData.size() > 0) {
            for (int i = 0; i < mData.size(); i++) {
                if (TextUtils.equals(mData.get(i).getPath(), split[1])) {
                    index = i;
                    catalogPDFInfo = mData.get(i);
                    break;
                }
            }
        }
        if (index != -1) {
            Logger.d("name:" + catalogPDFInfo.getName() + ", downloadState:" + event.getDownloadInfo().getState());
            // Stamps the row with the logged-in user and the event's state, and copies the current
            // and total counts only while loading, so finished or failed events keep the last
            // progress.
            catalogPDFInfo.setUserId(UserService.getInstance().getLoginUser().getUID());
            catalogPDFInfo.setDownLoadStatus(event.getDownloadInfo().getState());
            if (event.isLoading()) {
                catalogPDFInfo.setCompleteSize(event.getCurrent());
                catalogPDFInfo.setSize(event.getTotal());
            }

            if (catalogPDFInfo != null) {
                // Saves the updated row so its state persists beyond this fragment.
                CreateModelDownloadUtil.getInstance().saveCatalogModelInfo(catalogPDFInfo);
            }

            adapter.notifyItemChanged(index);
        }
    }

    /**
     * Example: path "a/b.zip" removes the database row for book, path and user, the file
     * root/book/a/b.zip and the folder root/book/a/b; a path without ".zip" makes substring throw
     * after the zip is gone, and the caller's catch absorbs it.
     */
    private void deleteModelFile(CatalogModelInfo catalogModelInfo) {
        DatabaseHelper.getInstance().catalogModelDao().deleteByIdAndPath(catalogModelInfo.getServiceBookId(), catalogModelInfo.getPath(), UserService.getInstance().getLoginUser().getUID());
        String zipPath = UserService.getInstance().getRootPath() + File.separator + catalogModelInfo.getServiceBookId() + File.separator + catalogModelInfo.getPath();
        File file = new File(zipPath);
        if (file.exists()) {
            file.delete();
        }

        String dir = UserService.getInstance().getRootPath() + File.separator + catalogModelInfo.getServiceBookId() + File.separator + catalogModelInfo.getPath().substring(0, catalogModelInfo.getPath().lastIndexOf(".zip"));
        File dirFile = new File(dir);
        if (dirFile.exists()) {
            FileUtils.deleteAllFile(dirFile);
        }
        // Broadcasts the deletion before resetting the row's own fields.
        EventBusUtils.sendEvent(new Event<CatalogModelInfo>("typeDeleteModel", catalogModelInfo));
        catalogModelInfo.setDownLoadStatus(DownloadModelState.UNDOWNLOAD.value());
        catalogModelInfo.setCompleteSize(0);
        catalogModelInfo.setClickalbe(true);
        catalogModelInfo.setCheck(false);
    }

    /**
     * Three checked rows give the label with "(3)" and the selected background; none gives the
     * plain label and unselected background.
     */
    private void refreshDownloadButton() {
        // Keeps a failure, such as adapter still being null when there are no models, from
        // escaping an event handler.
        try {
            if (adapter.getCheckedList() != null && adapter.getCheckedList().size() > 0) {
                downloadAll.setText(String.format("下载所选模型(%s)", adapter.getCheckedList().size()));
                downloadAll.setBackgroundResource(R.drawable.bt_download_background);
            } else {
                downloadAll.setText("下载所选模型");
                downloadAll.setBackgroundResource(R.drawable.bt_download_background_not_select);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
