/*
 * Feeds a RecyclerView of a teacher's courses, where each full row shows course details and an
 * inner list of that course's classes. Entries whose type is 2 become a footer view instead of a
 * course row, and getItemViewType and onBindViewHolder both test for that type. Clicks reach three
 * optional listeners: one for the whole course row, one for a class in the inner list, and one for
 * a code action, which is handed down to each inner ClassAdapter. Every row reads from the same
 * list, which the caller replaces through setData.
 */
package com.obnerio.course.index.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.index.bean.ClassBean;
import com.obnerio.course.index.bean.CourseBean;
import com.obnerio.course.listener.OnItemClickListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class TeacherCourseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty but can be replaced by setData, even with null; getItemCount treats null as
     * zero rows.
     */
    private List<CourseBean> mData = new ArrayList<>();
    private OnItemClickListener<CourseBean> mOnItemClickListener;
    private OnItemClickListener<ClassBean> mCodeClickListener;
    private OnClassItemClickListener mClassItemClickListener;
    /**
     * View type for a "no more resources" footer, used for entries whose type is 2.
     */
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;
    private static final int TYPE_ITEM = 2;

    public void setOnItemClickListener(OnItemClickListener<CourseBean> onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setCodeClickListener(OnItemClickListener<ClassBean> codeClickListener){
        this.mCodeClickListener = codeClickListener;
    }

    public void setmClassItemClickListener(OnClassItemClickListener mClassItemClickListener) {
        this.mClassItemClickListener = mClassItemClickListener;
    }

    /**
     * Keeps the caller's list reference without copying it or calling a notify method, so the list
     * only shows the change after the caller notifies the adapter.
     */
    public void setData(List<CourseBean> data){
        this.mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_teacher_course_item, parent, false);
            final TeacherCourseHolder holder = new TeacherCourseHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The position is read when the click happens, not when the holder is created,
                    // so it follows the row as the holder is recycled or moved.
                    int position = holder.getLayoutPosition();
                    if (null != mOnItemClickListener){
                        mOnItemClickListener.onItemClick(position, mData.get(position), v);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            return holder;
        }else if (viewType == TYPE_NOT_HAS_LOAD_MORE){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            return new NoMoreResource(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // course type 2 marks the "no more resources" footer
        if (mData.get(position).getType() == 2){
            return;
        }
        // This cast holds because getItemViewType maps every entry whose type is not 2 to
        // TYPE_ITEM, which creates a TeacherCourseHolder.
        TeacherCourseHolder courseHolder = (TeacherCourseHolder) holder;
        courseHolder.tvCourseName.setText(mData.get(position).getName());
        String label = mData.get(position).getTypeLabel();
        // A null or empty teacher name becomes "", so the formatted text never contains the word
        // "null".
        String teacherName = TextUtils.isEmpty(mData.get(position).getTeacherName()) ? "" : mData.get(position).getTeacherName();
        // Label "1" and label "2" each show their own tag text plus the teacher name. Any other
        // label, including null, hides both views, so a recycled row does not keep a stale tag.
        if ("1".equals(label)) {
            courseHolder.tvTypeLabel.setText("共建");
            courseHolder.tvTypeLabel.setVisibility(View.VISIBLE);
            courseHolder.tvTeacherName.setVisibility(View.VISIBLE);
            courseHolder.tvTeacherName.setText(String.format(courseHolder.tvTeacherName.getContext().getString(R.string.teacher_name_format), teacherName));
        }else if ("2".equals(label)){
            courseHolder.tvTypeLabel.setText("授课");
            courseHolder.tvTypeLabel.setVisibility(View.VISIBLE);
            courseHolder.tvTeacherName.setVisibility(View.VISIBLE);
            courseHolder.tvTeacherName.setText(String.format(courseHolder.tvTeacherName.getContext().getString(R.string.teacher_name_format), teacherName));
        }else {
            courseHolder.tvTypeLabel.setVisibility(View.GONE);
            courseHolder.tvTeacherName.setVisibility(View.GONE);
        }
        // The description is parsed as HTML; an empty or null description clears the text instead.
        courseHolder.tvDesc.setText(StringUtils.isEmpty(mData.get(position).getDescription()) ? "" : Html.fromHtml(mData.get(position).getDescription()));

        // The divider view is hidden only above the first row.
        if (0 == position) {
            courseHolder.driver.setVisibility(View.GONE);
        } else {
            courseHolder.driver.setVisibility(View.VISIBLE);
        }
        // The update badge appears only for "numeral" courses with a nonzero count. For example,
        // itemCount "3" shows "3", while "0", "" or a non-numeral course hide the badge.
        if ("numeral".equals(mData.get(position).getCoursetype()) && !StringUtils.isEmpty(mData.get(position).getItemCount()) && !"0".equals(mData.get(position).getItemCount())){
            courseHolder.tvUpdateCount.setText(mData.get(position).getItemCount());
            courseHolder.tvUpdateCount.setVisibility(View.VISIBLE);
        } else {
            courseHolder.tvUpdateCount.setVisibility(View.GONE);
        }

        // The view's tag holds the last cover URL loaded into it. For example, rebinding the same
        // URL "a.jpg" finds the tag equal and skips the reload, while a new URL replaces the tag
        // and loads again.
        String compareUrl = (String) courseHolder.ivCourseCover.getTag(R.id.glide_uri);
        String url = mData.get(position).getCoverpath();
        if (!StringUtils.isEmpty(url) && !url.equals(compareUrl)) {
            courseHolder.ivCourseCover.setTag(R.id.glide_uri, url);
            ImageLoader.getInstance().loadImage(holder.itemView.getContext(),
                    ImageConfigImpl.builder()
                            .imageView(courseHolder.ivCourseCover)
                            .errorPic(R.mipmap.course_bg_default)
                            .placeholder(R.mipmap.course_bg_default)
                            .url(url)
                            .isImageRadius(false)
                            .build());
        }else if (StringUtils.isEmpty(url)){
            // Resetting the tag to "" makes the next non-empty URL count as a change, so that
            // image is loaded.
            courseHolder.ivCourseCover.setTag(R.id.glide_uri, "");
            courseHolder.ivCourseCover.setImageResource(R.mipmap.course_bg_default);
        }

        // Appending "" passes text to setText, so a plain int count is not taken as a string
        // resource id.
        courseHolder.tvPptCount.setText(mData.get(position).getPptCount()+"");
        courseHolder.tvPaperCount.setText(mData.get(position).getPaperCount()+"");
        courseHolder.tvPicCount.setText(mData.get(position).getPicCount()+"");
        courseHolder.tvVideoCount.setText(mData.get(position).getVideoCount()+"");
        courseHolder.tvModelCount.setText(mData.get(position).getModelCount());
        courseHolder.tvPdfCount.setText(mData.get(position).getPdfCount());
        // A single view shows the end time: the numeral end time for "numeral" courses, the
        // mechanism end time for "mechanism" courses, and hidden otherwise or when the matching
        // time is empty.
        if ( (!TextUtils.isEmpty(mData.get(position).getNumeralEndTimeStr())) && TextUtils.equals("numeral", mData.get(position).getCoursetype())){
            courseHolder.tvNumeralEndTimeStr.setText(mData.get(position).getNumeralEndTimeStr());
            courseHolder.tvNumeralEndTimeStr.setVisibility(View.VISIBLE);
        }else if ( (!TextUtils.isEmpty(mData.get(position).getMechanismEndTimeStr()) && TextUtils.equals("mechanism", mData.get(position).getCoursetype()))){
            courseHolder.tvNumeralEndTimeStr.setText(mData.get(position).getMechanismEndTimeStr());
            courseHolder.tvNumeralEndTimeStr.setVisibility(View.VISIBLE);
        }else {
            courseHolder.tvNumeralEndTimeStr.setVisibility(View.GONE);
        }
        courseHolder.recyclerView.setVisibility(View.VISIBLE);
        courseHolder.recyclerView.setFocusable(false);
        // Each bind creates a new layout manager and inner adapter for this row's class list.
        courseHolder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
        ClassAdapter adapter = new ClassAdapter();
        // The lambda keeps this bind's position, and the outer course is looked up again in mData
        // when a class is clicked.
        adapter.setOnItemClickListener((position1, classBean, view) -> {
            if (mClassItemClickListener != null){
                mClassItemClickListener.onItemClick(position1, mData.get(position), classBean, view);
            }
        });
        adapter.setData(mData.get(position).getClasslist(), mData.get(position));
        // The inner adapter receives the shared code listener together with this course's name.
        adapter.setOnCodeClickListener(mCodeClickListener, mData.get(position).getName());
        courseHolder.recyclerView.setAdapter(adapter);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 marks the footer entry; onBindViewHolder leaves such entries unbound.
        if (2 == mData.get(position).getType()){
            return TYPE_NOT_HAS_LOAD_MORE;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * Holds the views of one course row; they are filled in the constructor and used by
     * onBindViewHolder.
     */
    class TeacherCourseHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.driver)
        ImageView driver;
        @BindView(R.id.iv_course_cover)
        ImageView ivCourseCover;
        @BindView(R.id.tvUpdateCount)
        TextView tvUpdateCount;
        @BindView(R.id.tv_course_name)
        TextView tvCourseName;
        @BindView(R.id.tv_type_label)
        TextView tvTypeLabel;
        @BindView(R.id.tv_desc)
        TextView tvDesc;
        @BindView(R.id.tvTeacherName)
        TextView tvTeacherName;
        @BindView(R.id.tv_ppt_count)
        TextView tvPptCount;
        @BindView(R.id.tv_paper_count)
        TextView tvPaperCount;
        @BindView(R.id.tv_pic_count)
        TextView tvPicCount;
        @BindView(R.id.tv_video_count)
        TextView tvVideoCount;
        @BindView(R.id.tv_model_count)
        TextView tvModelCount;
        @BindView(R.id.tv_pdf_count)
        TextView tvPdfCount;
        @BindView(R.id.tv_numeral_end_time_str)
        TextView tvNumeralEndTimeStr;

        @BindView(R.id.recyclerView)
        RecyclerView recyclerView;


        TeacherCourseHolder(View itemView) {
            super(itemView);
            // Fills the annotated view fields from itemView; they are null until this call.
            ButterKnife.bind(this, itemView);

        }
    }

    /**
     * Footer holder with no fields, because its layout is never bound to data.
     */
    class NoMoreResource extends RecyclerView.ViewHolder{

        public NoMoreResource(View itemView) {
            super(itemView);

        }
    }

    /**
     * Receives a click on a class inside a course row, together with the course that contains that
     * class.
     */
    public interface OnClassItemClickListener{

        void onItemClick(int position, CourseBean courseBean, ClassBean classBean, View view);

    }
}
