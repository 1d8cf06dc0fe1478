/*
 * Feeds a RecyclerView with course resources the user can pick, and keeps track of the picks in
 * its own selectItems list. The caller supplies the rows through setmData and the resource kind
 * through setRelationType, then registers the listeners. Each bound row shows a checkbox state, a
 * type icon and a cover image. Tapping a row's more area toggles the bean in the selection and
 * redraws the list, or shows a not-supported dialog for excluded types; tapping the row body
 * passes the position to the relation listener. Entries with an empty isbn are drawn with the
 * no-more footer layout.
 */
package com.obnerio.course.courseware.study.adapter;

import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.obnerio.course.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择添加课程视频
 *
 */
public class AddCourseVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1; // 没有更多
    private static final int TYPE_ITEM = 2; // 资源item

    private List<AddCourseVideoBean> mData;
    private String relationType;
    private OnItemClickListener<AddCourseVideoBean> mOnItemClickListener;
    private RelationItemOnClickListener<AddCourseVideoBean> relationItemOnClickListener;
    /**
     * Membership is checked with contains and remove, so it follows the bean's equals; replacing
     * the data with setmData does not clear it.
     */
    private List<AddCourseVideoBean> selectItems = new ArrayList<>(); // 选中的数据

    public void setmData(List<AddCourseVideoBean> mData) {
        this.mData = mData;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public void setOnItemClickListener(OnItemClickListener<AddCourseVideoBean> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setRelationItemOnClickListener(RelationItemOnClickListener<AddCourseVideoBean> listener) {
        this.relationItemOnClickListener = listener;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes show up in the checkboxes at
     * the next bind.
     */
    public List<AddCourseVideoBean> getSelectItems() {
        return selectItems;
    }

    public void clearSelectItems() {
        selectItems.clear();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the two declared types get a holder; any other viewType yields null.
        if (viewType == TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_add_coursevideo_item, parent, false);
            return new MyViewHolder(itemView);
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            return new NoMoreViewHolder(itemView);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows have nothing to bind.
        if (getItemViewType(position) == TYPE_ITEM) {
            AddCourseVideoBean bean = mData.get(position);
            MyViewHolder myHolder = (MyViewHolder) holder;
            myHolder.tvName.setText(bean.getTitle());

            // The checkbox is set in both branches because holders are recycled and would
            // otherwise keep the previous row's state.
            if (selectItems.contains(bean)) {
                myHolder.imCheckbox.setImageResource(R.mipmap.icon_checked);
            } else {
                myHolder.imCheckbox.setImageResource(R.mipmap.icon_check_disable);
            }
            // relationType is compared as one whole string, so only the exact value
            // "3dmodel,3dNewModel" gets the model icon, and every value other than that and "pdf"
            // gets the video icon.
            if (StringUtils.equals(relationType, "3dmodel,3dNewModel")) {
                myHolder.iconType.setImageResource(R.mipmap.jxpt_icn_model);
            } else if (StringUtils.equals(relationType, "pdf")) {
                myHolder.iconType.setImageResource(R.mipmap.jxpt_icn_pdf);
            } else {
                myHolder.iconType.setImageResource(R.mipmap.icn_video);
            }
            if (!StringUtils.isEmpty(bean.getCoverImg())) {
                //防止绑定重复的uri
                String glideDocImgUrl = (String) myHolder.imCourseware.getTag(R.id.glide_uri);
                String cancerCourseImgUrl = bean.getCoverImg();
                // The image view's tag holds the URL last requested for it; when a recycled holder
                // is bound to the same cover, the repeat load is skipped.
                if (!cancerCourseImgUrl.equals(glideDocImgUrl)) {
                    myHolder.imCourseware.setTag(R.id.glide_uri, cancerCourseImgUrl);
                    ImageLoader.getInstance()
                            .loadImage(myHolder.imCourseware.getContext(), ImageConfigImpl
                                    .builder()
                                    .imageView(myHolder.imCourseware)
                                    .errorPic(R.mipmap.course_bg_default_new)
                                    .placeholder(R.mipmap.course_bg_default_new)
                                    .url(cancerCourseImgUrl)
                                    .isImageRadius(false)
                                    .build());
                }
            } else {
                // Clearing the tag makes the next row with a cover load it, even if it matches
                // what this view showed before.
                myHolder.imCourseware.setTag(R.id.glide_uri, null);
                myHolder.imCourseware.setImageResource(R.mipmap.course_bg_default_new);
            }


        }
    }

    @Override
    public int getItemCount() {
        // Resource rows and footer entries both come from mData, so the count includes footer
        // entries.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.isEmpty treats both null and "" as empty, so either kind of isbn makes the
        // entry render as the footer.
        if (TextUtils.isEmpty(mData.get(position).getIsbn())) {
            return TYPE_NOT_HAS_LOAD_MORE;
        }
        return TYPE_ITEM;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.im_courseware)
        ImageView imCourseware;

        @BindView(R.id.im_checkbox)
        ImageView imCheckbox;
        @BindView(R.id.icon_type)
        ImageView iconType;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.rl_icn_more, R.id.parent_view})
        void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            int id = view.getId();
            // The position is read at tap time, so the bean matches the row on screen even after
            // earlier rows have changed.
            final int pos = getLayoutPosition();
            AddCourseVideoBean bean = mData.get(pos);
            if (id == R.id.rl_icn_more) {
                // A row is selectable when its type is non-empty and either is not "swf" in any
                // letter case, or is a substring of "3dmodel,3dNewModel", or equals "pdf". For
                // example, "mp4" and "pdf" toggle, while "SWF" or an empty type shows the dialog.
                if (!StringUtils.isEmpty(bean.getResourcetype()) &&
                        (!StringUtils.equals(bean.getResourcetype().toLowerCase(), "swf") ||
                                "3dmodel,3dNewModel".contains(bean.getResourcetype()) || StringUtils.equals(bean.getResourcetype(), "pdf"))) {
                    if (selectItems.contains(bean)) {
                        selectItems.remove(bean);
                    } else {
                        selectItems.add(bean);
                    }
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(pos, bean, view);
                    }
                    // The whole list is redrawn so every visible checkbox reflects the updated
                    // selection.
                    notifyDataSetChanged();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                    // With a path and a resource type set, the message names the resource type.
                    // Otherwise it falls back to the generic word "该".
                    if (!TextUtils.isEmpty(bean.getPath()) && !TextUtils.isEmpty(bean.getResourcetype())) {
                        builder.setMessage(String.format(view.getContext().getString(R.string.not_support_video), bean.getResourcetype()));
                    } else {
                        builder.setMessage(String.format(view.getContext().getString(R.string.not_support_video), "该"));
                    }
                    builder.setPositiveButton(R.string.certain, (dialog, which) -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    });
                    builder.create().show();
                }
            } else if (id == R.id.parent_view) {
                // A tap on the row body leaves the selection unchanged and only reports the
                // position.
                if (relationItemOnClickListener != null) {
                    relationItemOnClickListener.onListClick(pos);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

}
