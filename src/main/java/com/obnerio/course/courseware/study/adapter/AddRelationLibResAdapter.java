/*
 * Shows resources that can be linked to a course as a RecyclerView list with a checkbox on each
 * row. An entry with a non-empty ISBN renders as a normal row; an entry with an empty ISBN renders
 * as a "no more" footer. The caller supplies the list and a callback through the setters. The
 * inner holder reads that same list and callback when handling clicks: the more icon toggles an
 * entry's checked flag and reports it, and the row body reports its position. Selecting an swf
 * video instead shows a dialog and leaves the entry unchanged.
 */
package com.obnerio.course.courseware.study.adapter;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.common.NoMoreViewHolder;
import com.obnerio.course.common.RelationItemOnClickListener;
import com.obnerio.course.courseware.study.bean.AddCourseVideoBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class AddRelationLibResAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_NOT_HAS_LOAD_MORE = 1; //渲染没有更多的holder
    private static final int TYPE_ITEM = 2;              //渲染Item的holder

    /**
     * While this is null, clicks on either view change nothing apart from the instrumentation
     * calls.
     */
    private RelationItemOnClickListener<AddCourseVideoBean> relationItemOnClickListener; //item点击的回调
    private List<AddCourseVideoBean> mData;

    public void setRelationItemOnClickListener(RelationItemOnClickListener<AddCourseVideoBean> relationItemOnClickListener) {
        this.relationItemOnClickListener = relationItemOnClickListener;
    }

    /**
     * The reference is stored without a copy and without a notify call, so the caller must refresh
     * the adapter after setting it.
     */
    public void setmData(List<AddCourseVideoBean> mData) {
        this.mData = mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than these two returns null, but getItemViewType yields only these two.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_add_relation_item, parent, false);
            return new MyViewHolder(view);
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            return new NoMoreViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows bind nothing and show their layout as inflated.
        int type = getItemViewType(position);
        if (type == TYPE_ITEM) {
            AddCourseVideoBean video = mData.get(position);
            MyViewHolder myViewHolder = ((MyViewHolder) holder);
            myViewHolder.tvName.setText(video.getTitle());

            // The type matches are case-sensitive, for example "IMG" but not "img". For any other
            // source type the icon is not set here, so the view keeps its current image.
            if (TextUtils.equals(video.getSourcetype(), "video")) {
                myViewHolder.iconType.setImageResource(R.mipmap.icn_resource_video);
            } else if (TextUtils.equals(video.getSourcetype(), "IMG")) {
                myViewHolder.iconType.setImageResource(R.mipmap.picture);
            } else if (TextUtils.equals(video.getSourcetype(), "audio")) {
                myViewHolder.iconType.setImageResource(R.mipmap.icn_resource_audio);
            } else if (TextUtils.equals("3dNewModel", video.getSourcetype())) {
                myViewHolder.iconType.setImageResource(R.mipmap.icn_3dmodel);
            } else if (TextUtils.equals(video.getSourcetype(), "pdf")) {
                myViewHolder.iconType.setImageResource(R.mipmap.icon_pdf);
            }

            // The cover URL is stored as a tag on the image view, and a load starts only when this
            // view last held a different URL. Rebinding a row with the same cover therefore sends
            // no new request.
            if (!StringUtils.isEmpty(video.getCoverImg())) {
                String tag = (String) myViewHolder.imCourseware.getTag(R.id.glide_uri);
                String url = video.getCoverImg();
                if (!url.equals(tag)) {
                    myViewHolder.imCourseware.setTag(R.id.glide_uri, url);
                    ImageLoader.getInstance().loadImage(myViewHolder.imCourseware.getContext(),
                            ImageConfigImpl.builder().
                                    imageView(myViewHolder.imCourseware).
                                    errorPic(R.mipmap.course_bg_default_new).
                                    placeholder(R.mipmap.course_bg_default_new).
                                    url(url).
                                    isImageRadius(false).
                                    build());
                }
            } else {
                // Clearing the tag means that any later cover URL bound to this view will trigger
                // a load.
                myViewHolder.imCourseware.setTag(R.id.glide_uri, null);
                myViewHolder.imCourseware.setImageResource(R.mipmap.course_bg_default_new);
            }

            // The checked flag is the one that onClick toggles on the more icon.
            if (video.isChecked()) {
                myViewHolder.imCheckbox.setImageResource(R.mipmap.icon_checked);
            } else {
                myViewHolder.imCheckbox.setImageResource(R.mipmap.icon_check_disable);
            }
        }

    }

    @Override
    public int getItemCount() {
        // A list that was never set gives zero rows.
        return mData == null ? 0 : mData.size(); //列表数据的数量
    }

    @Override
    public int getItemViewType(int position) {
        // This indexes mData without a null check; RecyclerView calls it only for positions below
        // getItemCount.
        if (!StringUtils.isEmpty(mData.get(position).getIsbn())) { //当前Item不是footer
            return TYPE_ITEM;
        } else { //当前Item是footer
            return TYPE_NOT_HAS_LOAD_MORE;
        }
    }

    /**
     * The class is not static, so it reads the adapter's mData and callback directly and can call
     * notifyItemChanged.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon_type)
        ImageView iconType;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.im_courseware)
        ImageView imCourseware;
        @BindView(R.id.im_checkbox)
        ImageView imCheckbox;
        @BindView(R.id.iv_download)
        ImageView ivDownload;
        @BindView(R.id.progress)
        ProgressBar progress;
        @BindView(R.id.tv_comment)
        TextView tvComment;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.rl_icn_more, R.id.parent_view})
        void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int id = v.getId();
            // The layout position is used directly as an index into mData.
            int position = this.getLayoutPosition();

            if (id == R.id.rl_icn_more) { //切换选中状态
                if (relationItemOnClickListener != null) {
                    // For example, sourcetype "video" with resourcetype "SWF" lowercases to "swf".
                    // That entry gets the warning dialog, and its checked flag stays unchanged.
                    if (TextUtils.equals("video", mData.get(position).getSourcetype()) &&
                            mData.get(position).getResourcetype() != null &&
                            TextUtils.equals(mData.get(position).getResourcetype().toLowerCase(), "swf")) {
                        //提示用户不支持swf格式的视频资源
                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                        if (!TextUtils.isEmpty(mData.get(position).getResourcetype())) {
                            // The resource type fills the placeholder in the localized "not
                            // supported" message.
                            builder.setMessage(String.format(v.getContext().getString(R.string.not_support_video), mData.get(position).getResourcetype()));
                        } else {
                            builder.setMessage(String.format(v.getContext().getString(R.string.not_support_video), "该"));
                        }

                        builder.setPositiveButton(R.string.certain, (dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        });
                        builder.create().show();
                        // Exit is called before the early return so that it stays paired with the
                        // enter call above.
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // The flag is flipped and the callback receives the new state. The row is then
                    // rebound so its checkbox image matches.
                    boolean isCheck = !mData.get(position).isChecked();
                    mData.get(position).setChecked(isCheck);
                    relationItemOnClickListener.onSelect(mData.get(position), isCheck);
                    notifyItemChanged(position);
                }
            } else if (id == R.id.parent_view) { //点击列表Item
                if (relationItemOnClickListener != null) {
                    // Only the position is passed, so the receiver looks up the entry in its own
                    // copy of the list.
                    relationItemOnClickListener.onListClick(position);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
