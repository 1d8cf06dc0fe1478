/*
 * Shows library resources in a RecyclerView where each row can be toggled as a relation selection.
 * A bean with an empty code becomes a "no more" footer; every other bean shows title, cover,
 * teacher name, a type icon and a checkbox driven by its own checked flag. Tapping the checkbox
 * area flips that flag on the bean itself, reports it through onSelect and rebinds the row.
 * Tapping the row body only reports its position through onListClick. Video beans whose resource
 * type is swf are never toggled; they show an unsupported-format dialog instead.
 */
package com.obnerio.course.courseware.study.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.obnerio.course.courseware.study.bean.LibResourceBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class AddLibRelationResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 2;//正常条目
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;//无更多数据
    /**
     * Held by reference, so setChecked in onClick writes into the caller's beans. When null,
     * getItemCount reports zero and nothing is bound.
     */
    private List<LibResourceBean> mData;
    private RelationItemOnClickListener<LibResourceBean> relationItemOnClickListener;

    /**
     * Stores the list without notifying the RecyclerView, so the caller must call a notify method
     * for the change to show.
     */
    public void setmData(List<LibResourceBean> data) {
        this.mData = data;
    }

    public void setRelationItemOnClickListener(RelationItemOnClickListener<LibResourceBean> relationItemOnClickListener) {
        this.relationItemOnClickListener = relationItemOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The view type comes from getItemViewType: 2 inflates a resource row, 1 inflates the
        // footer.
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_add_libresource_item, viewGroup, false);
            return new MyViewHolder(view);
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_not_more_resource, viewGroup, false);
            return new NoMoreViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        // Footer beans are bound to a NoMoreViewHolder, which has none of these fields, so the
        // cast below would fail for them.
        if (TextUtils.isEmpty(mData.get(position).getCode())) {
            return;
        }

        MyViewHolder myViewHolder = (MyViewHolder) recyclerViewHolder;
        LibResourceBean b = mData.get(position);
        myViewHolder.tvName.setText(b.getTitle());

        if (!StringUtils.isEmpty(b.getCoverimg())) {
            // The glide_uri tag records which cover URL this recycled ImageView last requested.
            String uri = (String) myViewHolder.imCourseware.getTag(R.id.glide_uri);
            String tempUri = b.getCoverimg();
            //增加了对url是否相同的判断,防止滑动过程中重复设置图像
            if (!tempUri.equals(uri)) {
                myViewHolder.imCourseware.setTag(R.id.glide_uri, tempUri);
                ImageLoader.getInstance().loadImage(myViewHolder.imCourseware.getContext(), ImageConfigImpl.builder()
                        .imageView(myViewHolder.imCourseware)
                        .errorPic(R.mipmap.course_bg_default_new)
                        .placeholder(R.mipmap.course_bg_default_new)
                        .url(tempUri)
                        .isImageRadius(false)
                        .build());
            }
        } else {
            myViewHolder.imCourseware.setImageResource(R.mipmap.course_bg_default_new);
            // Clearing the tag makes the next cover URL load on this view, since a null tag never
            // equals a URL.
            myViewHolder.imCourseware.setTag(R.id.glide_uri, null);
        }
        String teacherName = myViewHolder.tvTeacherName.getContext().getString(R.string.ppt_teacher);
        // Real name wins over adduser; for example, an empty real name and adduser "li" put "li"
        // into the format.
        myViewHolder.tvTeacherName.setText(String.format(teacherName, TextUtils.isEmpty(b.getRealname()) ? b.getAdduser() : b.getRealname()));

        // ppt_teacher is a format string with one argument. Without a real name, an empty adduser
        // fills it with an empty string.
        if (TextUtils.isEmpty(b.getRealname()) && TextUtils.isEmpty(b.getAdduser())) {
            String teacher = myViewHolder.tvTeacherName.getContext().getString(R.string.ppt_teacher);
            myViewHolder.tvTeacherName.setText(String.format(teacher, ""));
        } else if (TextUtils.isEmpty(b.getRealname())) {
            String teacher = myViewHolder.tvTeacherName.getContext().getString(R.string.ppt_teacher);
            myViewHolder.tvTeacherName.setText(String.format(teacher, b.getAdduser()));
        }

        //资源类别 img 图片，video 视频，sound 音频,pdf pdf
        if (StringUtils.equals(b.getSourcetype(), "video"))
            myViewHolder.iconType.setImageResource(R.mipmap.icn_resource_video);
        else if (StringUtils.equals(b.getSourcetype(), "img"))
            myViewHolder.iconType.setImageResource(R.mipmap.picture);
        else if (StringUtils.equals(b.getSourcetype(), "sound"))
            myViewHolder.iconType.setImageResource(R.mipmap.icn_resource_audio);
        else if (StringUtils.equals(b.getSourcetype(), "pdf"))
            myViewHolder.iconType.setImageResource(R.mipmap.icon_pdf);

        // The image follows the bean's checked flag, which only onClick changes.
        if (b.isChecked()) {
            myViewHolder.imCheckbox.setImageResource(R.mipmap.icon_checked);
        } else {
            myViewHolder.imCheckbox.setImageResource(R.mipmap.icon_check_disable);
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null code selects the footer layout for that position.
        if (TextUtils.isEmpty(mData.get(position).getCode())) {
            return TYPE_NOT_HAS_LOAD_MORE;
        }

        return TYPE_ITEM;
    }

    /**
     * Inner, not static, so it reads the adapter's mData and listener directly.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.im_courseware)
        ImageView imCourseware;
        @BindView(R.id.im_checkbox)
        ImageView imCheckbox;
        @BindView(R.id.icon_type)
        ImageView iconType;
        @BindView(R.id.tv_teacher_name)
        TextView tvTeacherName;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.parent_view, R.id.rl_icn_more})
        void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int id = v.getId();
            // Layout position indexes mData directly, so the list must still match what is on
            // screen.
            int position = getLayoutPosition();
            if (id == R.id.rl_icn_more) {
                // With no listener set, checkbox taps do nothing, not even the toggle.
                if (relationItemOnClickListener != null) {
                    // Sourcetype must equal "video" exactly, while "swf" is compared ignoring
                    // case; the checked flag stays unchanged for these beans.
                    if (TextUtils.equals("video", mData.get(position).getSourcetype()) && "swf".equalsIgnoreCase(mData.get(position).getResourcetype())) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

                        if (!TextUtils.isEmpty(mData.get(position).getResourcetype())) {
                            // Fills the not_support_video format with the resource type, e.g.
                            // "swf".
                            builder.setMessage(String.format(v.getContext().getString(R.string.not_support_video), mData.get(position).getResourcetype()));
                        } else {
                            builder.setMessage(String.format(v.getContext().getString(R.string.not_support_video), "该"));
                        }
                        builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        builder.create().show();
                        // The exit call must be made before this early return to pair with the
                        // enter call at the top.
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }


                    // Flips the flag on the shared bean, then passes the new value on; e.g. an
                    // unchecked bean becomes checked and onSelect receives true.
                    boolean isChecked = mData.get(position).isChecked();
                    isChecked = !isChecked;
                    mData.get(position).setChecked(isChecked);
                    relationItemOnClickListener.onSelect(mData.get(position), isChecked);
                    // Rebinds just this row so its checkbox image follows the new flag.
                    notifyItemChanged(position);
                }
            } else if (id == R.id.parent_view) {
                // Row taps leave the checked flag untouched and pass only the position.
                if (relationItemOnClickListener != null) {
                    relationItemOnClickListener.onListClick(position);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
