/*
 * Draws one downloadable model row in the expandable list, showing its name, a status label, a
 * circular progress control, a done/total size text, a thumbnail and a check box. onBindViews must
 * run before onUpdateViews, because it fills the view fields that onUpdateViews writes to. Each
 * onUpdateViews call attaches new listeners that capture the CatalogModelInfo and the position of
 * that bind. A tap on the progress control reads the model's status at that moment and then stops,
 * starts or reprioritizes the download through DownloadModelManager, or, when the download is
 * finished, opens the downloaded file in H5ModelActivity.
 */
package com.obnerio.modelmanage.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.model.download.DownloadModelManager;
import com.common.model.download.DownloadModelState;
import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.utils.DirectoryUtil;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.reader.model.H5ModelActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.database.entities.CatalogModelInfo;
import com.obnerio.database.service.UserService;
import com.obnerio.main.R;
import com.obnerio.utils.CreateModelDownloadUtil;
import com.obnerio.widget.CircleProgressBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.File;

public class ChildrenItem extends AbstractExpandableAdapterItemWrapper {

    @BindView(R.id.video_image)
    ImageView videoImage;
    @BindView(R.id.video_name)
    TextView videoName;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.cp_progress)
    CircleProgressBar cpProgress;
    @BindView(R.id.download_size)
    TextView downloadSize;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    /**
     * May stay null, and then taps on the check box are ignored.
     */
    private ModelDownloadAdapter.OnItemClickListener onItemClickListener;


    public void setOnItemClickListener(ModelDownloadAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public int getLayoutResId() {
        return R.layout.adapter_downloading_video;
    }


    @Override
    public void onBindViews(View root) {
        // Fills the @BindView fields through ChildrenItem_ViewBinding and throws if the item
        // layout lacks one of the ids.
        ButterKnife.bind(this, root);
    }

    @Override
    public void onSetViews() {

    }

    @Override
    public void onExpansionToggled(boolean expanded) {

    }

    @Override
    public void onUpdateViews(Object model, final int positions) {
        super.onUpdateViews(model, positions);
        final CatalogModelInfo catalogModelInfo = (CatalogModelInfo) model;
        // The listener is replaced on each bind so a recycled row reports the position and model
        // it currently shows, not those of an earlier bind.
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, positions, catalogModelInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // The label is hidden while the state branches run and is made visible again near the end
        // of this method.
        tvStatus.setVisibility(View.GONE);
        videoName.setText(catalogModelInfo.getName());
        // Finished and unzipping rows both hide the progress control and the size text and differ
        // only in their label ("downloaded" vs "unzipping").
        if (catalogModelInfo.getDownLoadStatus() == DownloadModelState.FINISHED.value()) {
            cpProgress.setStatus(CircleProgressBar.Status.Finish);
            tvStatus.setText("已下载");
            // INVISIBLE keeps the control's space in the layout, so the name and label do not
            // shift, whereas the size text is removed with GONE.
            cpProgress.setVisibility(View.INVISIBLE);
            downloadSize.setVisibility(View.GONE);
        } else if (catalogModelInfo.getDownLoadStatus() == DownloadModelState.UNZIP.value()) {
            cpProgress.setStatus(CircleProgressBar.Status.Finish);
            tvStatus.setText("解压中");
            cpProgress.setVisibility(View.INVISIBLE);
            downloadSize.setVisibility(View.GONE);
        } else if (catalogModelInfo.getDownLoadStatus() == DownloadModelState.WAITING.value() ||
                catalogModelInfo.getDownLoadStatus() == DownloadModelState.WIFISTOP.value() ||
                catalogModelInfo.getDownLoadStatus() == DownloadModelState.CHANGEPRIORITY.value()) {
            // WAITING, WIFISTOP and CHANGEPRIORITY look the same here, but the tap handler below
            // reacts only to WAITING, so tapping a row in either of the other two states does
            // nothing.
            cpProgress.setStatus(CircleProgressBar.Status.Waiting);
            tvStatus.setText("等待中");
            // A size of 0 means the total is unknown, so the done/total text, built as two
            // formatted sizes joined by a slash, is hidden.
            if (catalogModelInfo.getSize() != 0) {
                downloadSize.setText(FileUtils.changSizeDisplayWithKb(catalogModelInfo.getCompleteSize(), true) + "/" + FileUtils.changSizeDisplayWithKb(catalogModelInfo.getSize(), true));
                downloadSize.setVisibility(View.VISIBLE);
            } else {
                downloadSize.setVisibility(View.GONE);
            }
            // Max falls back to 100 when size is 0 so the bar never has a zero max; progress is
            // then 0. Both values are cast to int and use the same unit. For example, 512 done of
            // 2048 fills a quarter of the bar.
            cpProgress.setMax((int) (catalogModelInfo.getSize() != 0 ? catalogModelInfo.getSize() : 100));
            cpProgress.setProgress((int) (catalogModelInfo.getSize() != 0 ? catalogModelInfo.getCompleteSize() : 0));
            cpProgress.setVisibility(View.VISIBLE);
        } else if (catalogModelInfo.getDownLoadStatus() == DownloadModelState.STOPPED.value() ||
                catalogModelInfo.getDownLoadStatus() == DownloadModelState.ERROR.value() ||
                catalogModelInfo.getDownLoadStatus() == DownloadModelState.UNDOWNLOAD.value()) {
            // STOPPED, ERROR and UNDOWNLOAD share the paused look, and a tap starts them the same way.
            cpProgress.setStatus(CircleProgressBar.Status.Pause);
            tvStatus.setText("已暂停");
            if (catalogModelInfo.getSize() != 0) {
                downloadSize.setText(FileUtils.changSizeDisplayWithKb(catalogModelInfo.getCompleteSize(), true) + "/" + FileUtils.changSizeDisplayWithKb(catalogModelInfo.getSize(), true));
                downloadSize.setVisibility(View.VISIBLE);
            } else {
                downloadSize.setVisibility(View.GONE);
            }
            cpProgress.setMax((int) (catalogModelInfo.getSize() != 0 ? catalogModelInfo.getSize() : 100));
            cpProgress.setProgress((int) (catalogModelInfo.getSize() != 0 ? catalogModelInfo.getCompleteSize() : 0));
            cpProgress.setVisibility(View.VISIBLE);
        } else if (catalogModelInfo.getDownLoadStatus() == DownloadModelState.STARTED.value()) {
            //下载中
            cpProgress.setStatus(CircleProgressBar.Status.Loading);
            // Only this state shows the loading look, and only this state stops the download when
            // tapped.
            tvStatus.setText("下载中");
            if (catalogModelInfo.getSize() != 0) {
                downloadSize.setText(FileUtils.changSizeDisplayWithKb(catalogModelInfo.getCompleteSize(), true) + "/" + FileUtils.changSizeDisplayWithKb(catalogModelInfo.getSize(), true));
                downloadSize.setVisibility(View.VISIBLE);
            } else {
                downloadSize.setVisibility(View.GONE);
            }
            cpProgress.setMax((int) (catalogModelInfo.getSize() != 0 ? catalogModelInfo.getSize() : 100));
            cpProgress.setProgress((int) (catalogModelInfo.getSize() != 0 ? catalogModelInfo.getCompleteSize() : 0));
            cpProgress.setVisibility(View.VISIBLE);
        }

        // Selection is shown from isCheck but never changed here; toggling it is left to the
        // listener registered on the check box.
        if (isEditMode) {
            if (catalogModelInfo.isCheck()) {
                ivCheck.setImageResource(R.mipmap.cat_checkbox_h);
            } else {
                ivCheck.setImageResource(R.mipmap.cat_checkbox);
            }
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            ivCheck.setVisibility(View.GONE);
        }

        // The status is read when the tap happens, not when the row was bound, so the action
        // follows the model object's current state even if the row has not been redrawn yet.
        cpProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Every download call is given the object produced by CreateModelDownloadUtil from
                // this CatalogModelInfo, never the catalog entry itself.
                if (catalogModelInfo.getDownLoadStatus() == DownloadModelState.STARTED.value()) {
                    //下载中
                    DownloadModelManager.getInstance().stopDownload(CreateModelDownloadUtil.getInstance().getDownloadModelInfo(catalogModelInfo));
                } else if (catalogModelInfo.getDownLoadStatus() == DownloadModelState.STOPPED.value() ||
                        catalogModelInfo.getDownLoadStatus() == DownloadModelState.ERROR.value()) {
                    //暂停或出错
                    DownloadModelManager.getInstance().startDownload(CreateModelDownloadUtil.getInstance().getDownloadModelInfo(catalogModelInfo));
                } else if (catalogModelInfo.getDownLoadStatus() == DownloadModelState.WAITING.value()) {
                    //等待中，重新设为优先
                    DownloadModelManager.getInstance().chagePriDownload(CreateModelDownloadUtil.getInstance().getDownloadModelInfo(catalogModelInfo));
                } else if (catalogModelInfo.getDownLoadStatus() == DownloadModelState.UNDOWNLOAD.value()) {
                    //重新下载
                    DownloadModelManager.getInstance().startDownload(CreateModelDownloadUtil.getInstance().getDownloadModelInfo(catalogModelInfo));
                } else if (catalogModelInfo.getDownLoadStatus() == DownloadModelState.FINISHED.value()) {
                    //已下载，可以查看
                    if (TextUtils.equals(catalogModelInfo.getIsAr(), "0")) {
                        // Builds root/bookId/path, for example root "/sd/app", book 12 and path
                        // "m/index.html" give "/sd/app/12/m/index.html"; only entries whose isAr
                        // is "0" reach this point, and the rest do nothing when tapped.
                        String url = UserService.getInstance().getRootPath() + "/" + catalogModelInfo.getServiceBookId() + "/" + catalogModelInfo.getPath();
                        // If the file cannot be found under the root path nothing opens and the
                        // tap has no visible effect.
                        if (DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), "/" + catalogModelInfo.getServiceBookId() + "/" + catalogModelInfo.getPath()) != null) {
                            Intent intentPager = new Intent(view.getContext(), H5ModelActivity.class);
                            intentPager.putExtra("url", url);
                            // The isLocal flag is added only for paths ending in .html, .htm,
                            // .shtm or .shtml that do not start with "http", so
                            // "/sd/app/12/m/index.html" gets it and "/sd/app/12/m/model.mp4" does
                            // not.
                            if (url != null && (url.endsWith(".html")
                                    || url.endsWith(".htm") || url.endsWith(".shtm")
                                    || url.endsWith(".shtml")) && !url.startsWith("http")) {
                                intentPager.putExtra("isLocal", true);
                            }
                            intentPager.putExtra("title", catalogModelInfo.getName());
                            intentPager.putExtra("bookId", catalogModelInfo.getServiceBookId());
                            intentPager.putExtra("filePath", catalogModelInfo.getPath());
                            view.getContext().startActivity(intentPager);
                        }

                    }
                }
                // The exit call runs after whichever branch matched, including after
                // startActivity.
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        tvStatus.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(catalogModelInfo.getTargetImage())) {
            String imagePath = catalogModelInfo.getTargetImage();
            File file = new File(imagePath);
            if (file.exists()) {
                ImageLoader.getInstance().loadImage(videoImage.getContext(), ImageConfigImpl
                        .builder()
                        .errorPic(R.mipmap.video_default)
                        .placeholder(R.mipmap.video_default)
                        .url("file://" + imagePath)
                        .imageView(videoImage)
                        .build());
            } else {
                videoImage.setImageResource(R.mipmap.video_default);
            }
        } else {
            videoImage.setImageResource(R.mipmap.video_default);
        }
    }
}
