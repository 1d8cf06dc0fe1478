/*
 * Renders one video as a child row under a book group and turns taps on its progress ring into
 * download actions or playback. ButterKnife binds the row's views in onBindViews. onUpdateViews
 * then reads a VideoBean's status and sizes to set the ring, the status label, the size text, the
 * checkbox and the poster. New click listeners are attached on every update, so after the row is
 * recycled each tap acts on the bean the row currently shows. A checkbox tap is only forwarded to
 * the listener passed to setOnItemClickListener, which decides what selection means.
 */
package com.obnerio.videomanage.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.video.download.DownloadVideoManager;
import com.common.video.download.DownloadVideoState;
import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.DirectoryUtil;
import com.elnelio.reader.video.VideoActivity;
import com.elnelio.unity.MediaDecryptUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.database.entities.VideoBean;
import com.obnerio.database.service.UserService;
import com.obnerio.main.R;
import com.obnerio.utils.CreateVideoDownloadUtil;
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
     * May be null; checkbox taps are then ignored.
     */
    private VideoDownloadAdapter.OnItemClickListener onItemClickListener;

    public ChildrenItem() {
    }

    public void setOnItemClickListener(VideoDownloadAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onExpansionToggled(boolean expanded) {

    }

    @Override
    public int getLayoutResId() {
        // The layout must contain all six ids bound above.
        return R.layout.adapter_downloading_video;
    }

    @Override
    public void onBindViews(View root) {
        // Must run before onUpdateViews, because every view field stays null until it is bound.
        ButterKnife.bind(this, root);
    }

    @Override
    public void onUpdateViews(final Object model, final int position) {
        super.onUpdateViews(model, position);
        // The cast assumes the adapter passes only VideoBean models to this item type; any other
        // model throws ClassCastException.
        final VideoBean videoBean = (VideoBean) model;
        // position and videoBean are captured at bind time, so the listener reports the row as it
        // was last bound.
        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, position, videoBean);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The label is hidden while the status branches run and is shown again further down,
        // whichever branch was taken.
        tvStatus.setVisibility(View.GONE);
        videoName.setText(videoBean.name);
        // Statuses fall into four display states. A status that matches none of them leaves the
        // ring, label and size text as this recycled row last had them.
        if (videoBean.downLoadStatus == DownloadVideoState.FINISHED.value()) {
            cpProgress.setStatus(CircleProgressBar.Status.Finish);
            tvStatus.setText("可播放");
            downloadSize.setVisibility(View.GONE);
        } else if (videoBean.downLoadStatus == DownloadVideoState.WAITING.value()
                || videoBean.downLoadStatus == DownloadVideoState.WIFISTOP.value()
                || videoBean.downLoadStatus == DownloadVideoState.CHANGEPRIORITY.value()) {
            cpProgress.setStatus(CircleProgressBar.Status.Waiting);
            tvStatus.setText("等待中");
            if (videoBean.videoSize != 0) {
                // Bytes are divided by 1024 twice to give megabytes, so 10,485,760 done of
                // 20,971,520 shows as 10 of 20. A total of 0 means the size is unknown, and the
                // text is hidden.
                downloadSize.setText(videoBean.completeSize / 1024 / 1024 + "M/" + videoBean.videoSize / 1024 / 1024 + "M");
                downloadSize.setVisibility(View.VISIBLE);
            } else {
                downloadSize.setVisibility(View.GONE);
            }
            // An unknown total (0) falls back to a max of 100 so the ring keeps a nonzero range.
            // Progress is the raw byte count when the total is known, otherwise 0.
            cpProgress.setMax((int) (videoBean.videoSize != 0 ? videoBean.videoSize : 100));
            cpProgress.setProgress((int) (videoBean.videoSize != 0 ? videoBean.completeSize : 0));
        } else if (videoBean.downLoadStatus == DownloadVideoState.STOPPED.value()
                || videoBean.downLoadStatus == DownloadVideoState.ERROR.value()
                || videoBean.downLoadStatus == DownloadVideoState.UNDOWNLOAD.value()) {
            // Stopped, failed and never-started downloads all draw as paused; the ring's click
            // handler still tells them apart.
            cpProgress.setStatus(CircleProgressBar.Status.Pause);
            tvStatus.setText("已暂停");
            if (videoBean.videoSize != 0) {
                downloadSize.setText(videoBean.completeSize / 1024 / 1024 + "M/" + videoBean.videoSize / 1024 / 1024 + "M");
                downloadSize.setVisibility(View.VISIBLE);
            } else {
                downloadSize.setVisibility(View.GONE);
            }
            cpProgress.setMax((int) (videoBean.videoSize != 0 ? videoBean.videoSize : 100));
            cpProgress.setProgress((int) (videoBean.videoSize != 0 ? videoBean.completeSize : 0));
        } else if (videoBean.downLoadStatus == DownloadVideoState.STARTED.value()) {
            // Same size and progress rules as the waiting branch; only the ring style and the
            // label differ.
            cpProgress.setStatus(CircleProgressBar.Status.Loading);
            tvStatus.setText("下载中");
            if (videoBean.videoSize != 0) {
                downloadSize.setText(videoBean.completeSize / 1024 / 1024 + "M/" + videoBean.videoSize / 1024 / 1024 + "M");
                downloadSize.setVisibility(View.VISIBLE);
            } else {
                downloadSize.setVisibility(View.GONE);
            }
            cpProgress.setMax((int) (videoBean.videoSize != 0 ? videoBean.videoSize : 100));
            cpProgress.setProgress((int) (videoBean.videoSize != 0 ? videoBean.completeSize : 0));
        }
        // The checkbox appears only in edit mode, and its image follows the bean's isCheck flag.
        if (isEditMode) {
            if (videoBean.isCheck) {
                ivCheck.setImageResource(R.mipmap.cat_checkbox_h);
            } else {
                ivCheck.setImageResource(R.mipmap.cat_checkbox);
            }
            ivCheck.setVisibility(View.VISIBLE);
        } else {
            ivCheck.setVisibility(View.GONE);
        }

        // Pauses, resumes or reprioritizes the download, or plays a finished video
        cpProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The status is read when the ring is tapped, not when the row is bound, so an
                // in-place status change on the captured bean picks the matching action. WIFISTOP
                // and CHANGEPRIORITY rows match no branch and ignore the tap.
                if (videoBean.downLoadStatus == DownloadVideoState.STARTED.value()) {
                    DownloadVideoManager.getInstance().stopDownload(CreateVideoDownloadUtil.getInstance().getDownloadVideoInfo(videoBean));
                } else if (videoBean.downLoadStatus == DownloadVideoState.STOPPED.value()
                        || videoBean.downLoadStatus == DownloadVideoState.ERROR.value()) {
                    DownloadVideoManager.getInstance().startDownload(CreateVideoDownloadUtil.getInstance().getDownloadVideoInfo(videoBean));
                } else if (videoBean.downLoadStatus == DownloadVideoState.WAITING.value()) {
                    // A waiting download goes to chagePriDownload instead of being started
                    // directly.
                    DownloadVideoManager.getInstance().chagePriDownload(CreateVideoDownloadUtil.getInstance().getDownloadVideoInfo(videoBean));
                } else if (videoBean.downLoadStatus == DownloadVideoState.UNDOWNLOAD.value()) {
                    DownloadVideoManager.getInstance().startDownload(CreateVideoDownloadUtil.getInstance().getDownloadVideoInfo(videoBean));
                } else if (videoBean.downLoadStatus == DownloadVideoState.FINISHED.value()) {
                    try {
                        // The file lies under the user's root path, then the book's serviceBookId
                        // folder, then the bean's relative path.
                        File videoFile = DirectoryUtil.getInstance().getFileByPath(UserService.getInstance().getRootPath(), File.separator + videoBean.serviceBookId + File.separator + videoBean.path);
                        if (videoFile != null) {
                            // decryptMedia is called on the file before the player is launched
                            // with that same path, and the intent also sets isEncryption to true.
                            MediaDecryptUtil.decryptMedia(videoFile.getAbsolutePath(), MediaDecryptUtil.TYPE_VIDEO);
                            Intent intent = new Intent(v.getContext(), VideoActivity.class);
                            intent.putExtra("video_url", videoFile.getAbsolutePath());
                            intent.putExtra("begin_time", DateUtils.getSystemDate());
                            intent.putExtra("eisbn", videoBean.isbn);
                            intent.putExtra("title", "");
                            // path and filePath both carry the bean's relative path; title is
                            // passed empty.
                            String path = videoBean.path;
                            intent.putExtra("path", path);
                            intent.putExtra("bookId", videoBean.serviceBookId);
                            intent.putExtra("filePath", videoBean.path);
                            intent.putExtra("type", "video");
                            intent.putExtra("activityName", "视频");
                            intent.putExtra("bookName", videoBean.bookName);
                            intent.putExtra("isEncryption",true);
                            v.getContext().startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvStatus.setVisibility(View.VISIBLE);
        // The poster path follows the same layout as the video: root path, serviceBookId folder,
        // then the relative poster name. An empty poster name or a missing file falls back to the
        // default image.
        if (!TextUtils.isEmpty(videoBean.poster)) {
            String posterPath = UserService.getInstance().getRootPath() + File.separator+ videoBean.serviceBookId + File.separator + videoBean.poster;
            File imageFile = new File(posterPath);
            if (imageFile.exists()) {
                ImageLoader.getInstance().loadImage(videoImage.getContext(), ImageConfigImpl.builder().
                        errorPic(R.mipmap.video_default).
                        placeholder(R.mipmap.video_default).
                        url("file://" + posterPath).
                        imageView(videoImage).build());
            } else {
                videoImage.setImageResource(R.mipmap.video_default);
            }
        } else {
            videoImage.setImageResource(R.mipmap.video_default);
        }
    }

    @Override
    public void onSetViews() {

    }
}
