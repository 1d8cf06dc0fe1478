/*
 * Supplies list rows for video items in one of two modes, chosen by isCatalog. In catalog mode,
 * tapping a row's check area toggles its selection through VideoUtil into checkedList. The same
 * tap restyles an external download button and reports the all-checked state to
 * DownloadVideoManager's update interface. Otherwise, rows show a delete checkmark while in edit
 * state, and tapping it hands the item to VideoUtil together with deleteList. Callers supply the
 * data, flags and external views through setters. removeSuccess drops an item, refreshes the list
 * and tells the NotifyDownloadedUpdate listener.
 */
package com.rw.learning.zengzhi.downloadvideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;

import java.util.ArrayList;
import java.util.List;

public class VideoAdapter extends BaseAdapter {

    /**
     * Label showing the delete count; passed to VideoUtil on each delete tap and rewritten in
     * removeSuccess.
     */
    private TextView deleteButton;

    /**
     * Decides which of the two row modes getView builds; defaults to catalog mode.
     */
    private boolean isCatalog = true;
    private boolean isDownloading = true;

    private TextView manageButton;
    /**
     * External download button; the click handler casts it to Button, so it must be one.
     */
    private View view;
    private Context mContext;
    private ArrayList<VideoBean> mData = new ArrayList<VideoBean>();
    /**
     * Selection filled through VideoUtil.setNodeChecked; its size decides whether the download
     * button is enabled.
     */
    private List<VideoBean> checkedList = new ArrayList<VideoBean>();
    private List<VideoBean> deleteList = new ArrayList<VideoBean>();

    /**
     * Only consulted in non-catalog mode, where it shows or hides each row's delete area.
     */
    private boolean isEditStates = false;

    /**
     * Takes effect on the next getView; no refresh is triggered here.
     */
    public void setEditStates(boolean isEditStates) {
        this.isEditStates = isEditStates;
    }

    public void setDeleteButton(TextView deleteButton) {
        this.deleteButton = deleteButton;
    }

    public List<VideoBean> getDeleteList() {
        return deleteList;
    }

    private NotifyDownloadedUpdate notifyDownloadedUpdate;

    public VideoAdapter(Context context) {
        mContext = context;
    }

    public void setNotifyDownloadedUpdate(NotifyDownloadedUpdate notifyDownloadedUpdate) {
        this.notifyDownloadedUpdate = notifyDownloadedUpdate;
    }

    /**
     * Returns the live list, so changes made through it affect the adapter directly.
     */
    public ArrayList<VideoBean> getmData() {
        return mData;
    }

    /**
     * Stores the reference as given without refreshing the list.
     */
    public void setmData(ArrayList<VideoBean> mData) {
        this.mData = mData;
    }

    public void setCatalogFlg(boolean flag) {
        this.isCatalog = flag;
    }

    public void setDownloadingFlg(boolean flag) {
        this.isDownloading = flag;
    }

    public void setButtonView(View view) {
        this.view = view;
    }

    public void setManageButton(TextView manageButton) {
        this.manageButton = manageButton;
    }

    public List<VideoBean> getCheckedList() {
        return checkedList;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable across removals.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final VideoBean item = mData.get(position);
        // A new item view is built on each call; convertView is not used.
        VideoItemView view = new VideoItemView(mContext);
        Holder holder = new Holder();
        holder.rlVideoCheck = (RelativeLayout) view.findViewById(R.id.rl_video_check);
        holder.videoCheck = (ImageView) view.findViewById(R.id.video_check);
        holder.delete = (ImageView) view.findViewById(R.id.v_delete);
        holder.rlDelete = (RelativeLayout) view.findViewById(R.id.rl_delete);
        view.setFlag(isCatalog);
        view.setManageButton(manageButton);
        view.applyData(item);
        view.setDownloadFlag(isDownloading);
        holder.rlVideoCheck.setClickable(isCatalog);
        if (isCatalog) {
            holder.rlVideoCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the bean at click time, using the position captured when the row was
                    // built.
                    VideoBean vb = mData.get(position);
                    // Flips the row's check state and passes checkedList so the selection is
                    // recorded there before its size is read below.
                    VideoUtil.setNodeChecked(vb, !vb.isCheck, true, checkedList);
                    // the download button set via setButtonView, not the item view
                    if (VideoAdapter.this.view != null) {
                        // Any checked item enables the button with white text; an empty selection
                        // disables it with grey text and the disabled background.
                        if (checkedList != null && checkedList.size() > 0) {
                            VideoAdapter.this.view.setClickable(true);
                            ((Button) VideoAdapter.this.view).setTextColor(mContext.getResources().getColor(R.color.white));
                            VideoAdapter.this.view.setBackgroundResource(R.mipmap.download_video);
                        } else {
                            VideoAdapter.this.view.setClickable(false);
                            ((Button) VideoAdapter.this.view).setTextColor(mContext.getResources().getColor(R.color.grey));
                            VideoAdapter.this.view.setBackgroundResource(R.mipmap.video_download_disable_bg);
                        }
                    }

                    // Passes true only when VideoUtil.isAllCheck reports every item in mData
                    // checked, so a select-all control can follow.
                    if (VideoUtil.isAllCheck(mData)) {
                        if (DownloadVideoManager.getInstance().getUpdateViewInterface() != null) {
                            DownloadVideoManager.getInstance().getUpdateViewInterface().notifyUpdateAllCheck(true);
                        }
                    } else {
                        if (DownloadVideoManager.getInstance().getUpdateViewInterface() != null) {
                            DownloadVideoManager.getInstance().getUpdateViewInterface().notifyUpdateAllCheck(false);
                        }
                    }
                    // Redraws all rows so their check images reflect the new state.
                    VideoAdapter.this.notifyDataSetChanged();
                }
            });
        } else {
            view.setAdapter(this);
            if (isEditStates) {
                holder.rlDelete.setVisibility(View.VISIBLE);
            } else {
                holder.rlDelete.setVisibility(View.GONE);
            }
            // The position is stored on the view so the listener can look the bean up again when
            // tapped.
            holder.delete.setTag(position);
            // A red mark shows an item already marked for deletion; otherwise the mark is grey.
            if (item.isDelete) {
                holder.delete.setImageResource(R.mipmap.v_checkmark_red);
            } else {
                holder.delete.setImageResource(R.mipmap.v_checkmark_gray);
            }

            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoBean vb = mData.get(Integer.parseInt(v.getTag().toString()));
                    VideoUtil.AddDeleteVideo(deleteList, vb, v, deleteButton, mContext);
                }
            });
        }
        // Runs after the catalog-mode setting, so a bean with isClickalbe false cannot be tapped
        // even in catalog mode.
        holder.rlVideoCheck.setClickable(item.isClickalbe);
        return view;
    }

    /**
     * Called from removeSuccess with the bean just removed.
     */
    public interface NotifyDownloadedUpdate {
        public void notifyDownloadedUpdate(VideoBean videoBean);
    }

    class Holder {
        public ImageView videoCheck;
        public TextView tvName;
        public TextView downloadStatus;
        public RelativeLayout rlVideoCheck;
        public RelativeLayout rlDelete;
        public ImageView delete;
    }

    public void removeSuccess(VideoBean videoBean) {
        mData.remove(videoBean);
        // Invalidates rather than just changing the data set, so the list rebuilds from scratch.
        notifyDataSetInvalidated();
        if (notifyDownloadedUpdate != null) {
            notifyDownloadedUpdate.notifyDownloadedUpdate(videoBean);
        }
        // The label shows the remaining count: with three items left it reads the delete string
        // followed by "(3)"; with none left, the bare string.
        if (deleteList.contains(videoBean)) {
            deleteList.remove(videoBean);
            if (deleteList.size() > 0) {
                deleteButton.setText(mContext.getResources().getString(R.string.v_delete) + "(" + deleteList.size() + ")");
            } else {
                deleteButton.setText(mContext.getResources().getString(R.string.v_delete));
            }
        }
    }

}
