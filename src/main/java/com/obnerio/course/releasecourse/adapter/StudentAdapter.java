/*
 * Feeds a RecyclerView from one list of student records, where each record's type picks its row.
 * Type 0 is an enrolled student with an optional remove icon, type 1 an applicant with a checkbox,
 * and type 2 an applicant title row with select-all, accept and deny. Checkbox clicks and the
 * select-all toggle change each record's checked flag and the shared selectList, then ask the list
 * to rebind, so bound rows read that state. The title row joins the selected apply ids for the
 * listener's accept or deny call. getItemCount reports zero until setData supplies a list.
 */
package com.obnerio.course.releasecourse.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.releasecourse.model.StudentBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class StudentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Held by reference from setData, and rows index it directly by position, so any change to it
     * needs a notify call before it shows.
     */
    private List<StudentBean> studentList;

    /**
     * Select-all state shown by the title row; the title checkbox flips it and setAllCheck can set
     * it.
     */
    private boolean isAllCheck;

    /**
     * Checked applicant records in the order they were added; the title row's count label and the
     * joined apply ids both come from it.
     */
    private List<StudentBean> selectList = new ArrayList<>();

    private OnStudentItemClickListener<StudentBean> mListener;

    /**
     * When this is false, enrolled rows keep the remove icon INVISIBLE rather than GONE, so its
     * space stays in the layout.
     */
    private boolean mShowDeleteBtn = false;

    public StudentAdapter(boolean isShowDeleteBtn) {
        mShowDeleteBtn = isShowDeleteBtn;
    }

    /**
     * Stores the list without notifying, so the caller must trigger a refresh.
     */
    public void setData(List<StudentBean> studentList) {
        this.studentList = studentList;
    }

    public void setOnItemClickListener(OnStudentItemClickListener<StudentBean> listener) {
        mListener = listener;
    }

    /**
     * Returns the live list rather than a copy, so callers see later selection changes.
     */
    public List<StudentBean> getSelectList() {
        return selectList;
    }

    /**
     * Only sets the flag; the title row shows it on its next bind.
     */
    public void setAllCheck(boolean allCheck) {
        isAllCheck = allCheck;
    }

    @Override
    public int getItemViewType(int position) {

        // The record's own type is the view type, so the same value chooses the layout in
        // onCreateViewHolder and the branch in onBindViewHolder.
        return this.studentList.get(position).getType();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is an enrolled student, 2 the applicant title and 1 an applicant row; any other
        // type gets no holder.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_student_item, parent, false);
            return new ViewHolder(v);
        }
        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_title_apply_student_item, parent, false);
            return new StudentApplyTitleHolder(v);
        }
        if (viewType == 1) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_class_apply_student_item, parent, false);
            return new StudentHolder(v);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == 0) {
            StudentBean studentBean = studentList.get(position);
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tvLoginName.setText(studentBean.getRealname());
            viewHolder.tvName.setText(studentBean.getUsername());
            viewHolder.tvStuNum.setText(studentBean.getSno());
            // Chooses which identity lines show. With a student number but no real name, only the
            // number shows. With a real name but no number, only the name shows. When both are
            // present or both are empty, both lines and the padding view show.
            if (!TextUtils.isEmpty(studentBean.getSno()) && TextUtils.isEmpty(studentBean.getRealname())) {
                viewHolder.tvLoginName.setVisibility(View.GONE);
                viewHolder.tvStuNum.setVisibility(View.VISIBLE);
                viewHolder.stuPaddingView.setVisibility(View.GONE);
            } else if (TextUtils.isEmpty(studentBean.getSno()) && !TextUtils.isEmpty(studentBean.getRealname())) {
                viewHolder.tvLoginName.setVisibility(View.VISIBLE);
                viewHolder.tvStuNum.setVisibility(View.GONE);
                viewHolder.stuPaddingView.setVisibility(View.GONE);
            } else {
                viewHolder.tvLoginName.setVisibility(View.VISIBLE);
                viewHolder.tvStuNum.setVisibility(View.VISIBLE);
                viewHolder.stuPaddingView.setVisibility(View.VISIBLE);
            }
            // The score gets a unit suffix; for example, a total score of 85 reads 85分.
            viewHolder.tvScore.setText(String.format("%s分", studentBean.getTotalscore()));
            // The last URL loaded into this recycled image is kept as a view tag, and the load is
            // skipped when a rebind asks for the same URL.
            String old = (String) viewHolder.civImage.getTag(R.id.glide_uri);
            // The avatar URL is the fixed image host followed by the record's logo file path.
            String url = String.format("%s%s", "http://images.example/", studentBean.getLogofile());
            if (!url.equals(old)) {
                viewHolder.civImage.setTag(R.id.glide_uri, url);
                ImageLoader.getInstance().loadImage(viewHolder.itemView.getContext(), ImageConfigImpl.builder()
                        .imageView(viewHolder.civImage)
                        .errorPic(R.mipmap.person_head_default)
                        .placeholder(R.mipmap.person_head_default)
                        .url(url)
                        .isCircle(true)
                        .build());
            }
            if (mShowDeleteBtn) {
                viewHolder.ivRemove.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivRemove.setVisibility(View.INVISIBLE);
            }
        } else if (getItemViewType(position) == 1) {
            StudentBean studentBean = studentList.get(position);
            StudentHolder studentHolder = (StudentHolder) holder;
            studentHolder.tvLoginName.setText(studentBean.getRealname());
            studentHolder.tvName.setText(studentBean.getUsername());
            String old = (String) studentHolder.ivImage.getTag(R.id.glide_uri);
            String url = String.format("%s%s", "http://images.example/", studentBean.getLogofile());
            if (!url.equals(old)) {
                studentHolder.ivImage.setTag(R.id.glide_uri, url);
                ImageLoader.getInstance().loadImage(studentHolder.itemView.getContext(), ImageConfigImpl.builder()
                        .imageView(studentHolder.ivImage)
                        .errorPic(R.mipmap.person_head_default)
                        .placeholder(R.mipmap.person_head_default)
                        .url(url)
                        .isCircle(true)
                        .build());
            }
            // The checkbox image follows the record's checked flag, which the holder's onClick and
            // the select-all toggle update.
            if (studentBean.isChecked()) {
                studentHolder.imAllCheck.setImageResource(R.mipmap.icon_checked);
            } else {
                studentHolder.imAllCheck.setImageResource(R.mipmap.icon_checkbox);
            }
            // The last applicant row gets the bottom shape background, and the other rows get a
            // flat colour.
            if (studentBean.isLast()) {
                studentHolder.viewBg.setBackgroundResource(R.drawable.shape_apply_bottom);
            } else {
                studentHolder.viewBg.setBackgroundColor(studentHolder.layout.getResources().getColor(R.color.bg_f3f3f3));
            }
        } else if (getItemViewType(position) == 2) {
            StudentApplyTitleHolder studentApplyTitleHolder = (StudentApplyTitleHolder) holder;
            // The select-all image reflects isAllCheck, not the rows' own checked flags.
            if (isAllCheck) {
                studentApplyTitleHolder.imAllCheck.setImageResource(R.mipmap.icon_checked);
            } else {
                studentApplyTitleHolder.imAllCheck.setImageResource(R.mipmap.icon_checkbox);
            }
            // The count label shows only when something is selected. For example, three selected
            // records pass "3" into the label format, while none leaves the text empty.
            if (selectList.size() > 0) {
                studentApplyTitleHolder.tvStudentCount.setText(studentApplyTitleHolder.tvStudentCount.getContext().getString(R.string.jxpt_apply_student_select_count_label, String.valueOf(selectList.size())));
            } else {
                studentApplyTitleHolder.tvStudentCount.setText("");
            }
        }

    }

    @Override
    public int getItemCount() {
        // Zero while no list is set, so the list is never indexed while it is null.
        return studentList == null ? 0 : studentList.size();
    }

    //报名学生列表item
    class StudentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_login_name)
        TextView tvLoginName;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.layout)
        ConstraintLayout layout;
        @BindView(R.id.im_all_checkbox)
        ImageView imAllCheck;
        @BindView(R.id.viewBg)
        View viewBg;

        StudentHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.im_all_checkbox)
        void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // The layout position indexes the backing list; NO_POSITION means the holder is not
            // laid out, and the click is dropped.
            int adapterPosition = getLayoutPosition();
            if (adapterPosition != RecyclerView.NO_POSITION) {
                StudentBean studentBean = studentList.get(adapterPosition);
                // Toggles this record. Unchecking removes it from selectList, and checking adds it
                // only if it is absent, so the list holds no duplicates.
                if (studentBean.isChecked()) {
                    studentBean.setChecked(false);
                    selectList.remove(studentBean);
                } else {
                    studentBean.setChecked(true);
                    if (selectList.indexOf(studentBean) == -1) {
                        selectList.add(studentBean);
                    }
                }
                // Only this row rebinds; the title row's count and select-all image update on
                // their next bind.
                notifyItemChanged(adapterPosition);
                if (mListener != null) {
                    // The listener is called after the record and selectList are updated, so it
                    // sees the new state.
                    mListener.onItemSelectCheck(adapterPosition, studentBean, view);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }


    //报名学生标题
    class StudentApplyTitleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.im_all_checkbox)
        ImageView imAllCheck;
        @BindView(R.id.tv_student_count)
        TextView tvStudentCount;

        public StudentApplyTitleHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.iv_accept, R.id.iv_deny, R.id.im_all_checkbox})
        void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            switch (view.getId()) {
                // Accept and deny share one path, and the listener tells them apart by the clicked
                // view's id.
                case R.id.iv_accept:
                case R.id.iv_deny:
                    if (mListener != null) {
                        // With nothing selected, a short toast replaces the callback. The
                        // instrumentation exit call must run before the early return so that it
                        // stays paired with the enter call.
                        if (selectList.size() == 0) {
                            Toast.makeText(view.getContext(), "请先选择学生", Toast.LENGTH_SHORT).show();
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }

                        int adapterPosition = getLayoutPosition();
                        StringBuilder applyId = new StringBuilder();
                        // Joins the apply ids with commas and drops the trailing one; for example,
                        // ids 7 and 12 build "7,12," and are trimmed to "7,12".
                        for (StudentBean studentBean : selectList) {
                            applyId.append(String.format("%s,", studentBean.getApplyid()));
                        }
                        String applyIdString = "";
                        if (applyId.length() > 0) {
                            applyIdString = applyId.substring(0, applyId.length() - 1);
                        }
                        mListener.onApplyItemClick(adapterPosition, applyIdString, view);
                    }
                    break;
                case R.id.im_all_checkbox:
                    // Unchecking clears every reached applicant flag and empties selectList.
                    // Checking sets the flags and adds each record that is not already present.
                    if (isAllCheck) {
                        // 改变当前item的状态
                        isAllCheck = false;
                        // Title rows are skipped, and the loop stops at the first row of any other
                        // type, so only applicant rows before the first enrolled row change. For
                        // example, types 2,1,1,0,1 touch only the second and third records.
                        for (StudentBean studentBean : studentList) {
                            if (studentBean.getType() == 2) {
                                continue;
                            }
                            if (1 == studentBean.getType()) {
                                studentBean.setChecked(false);
                            } else {
                                break;
                            }
                        }
                        selectList.clear();
                    } else {
                        isAllCheck = true;
                        for (StudentBean studentBean : studentList) {
                            if (studentBean.getType() == 2) {
                                continue;
                            }
                            if (1 == studentBean.getType()) {
                                studentBean.setChecked(true);
                                if (selectList.indexOf(studentBean) == -1) {
                                    selectList.add(studentBean);
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    // A whole-list refresh, so every checkbox, the select-all image and the count
                    // label rebind.
                    notifyDataSetChanged();
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }


    //学生列表item
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.civImage)
        ImageView civImage;
        @BindView(R.id.ivTeacherVerify)
        ImageView ivTeacherVerify;
        @BindView(R.id.tvLoginName)
        TextView tvLoginName;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvStuNum)
        TextView tvStuNum;
        @BindView(R.id.tv_score)
        TextView tvScore;
        @BindView(R.id.stuPaddingView)
        View stuPaddingView;
        @BindView(R.id.iv_remove)
        ImageView ivRemove;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.iv_remove)
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // Nothing is sent without a listener or while the holder has no position.
            int position = getLayoutPosition();
            if (mListener != null && position != RecyclerView.NO_POSITION) {
                mListener.onItemClick(position, studentList.get(position), view);
            }
            NBSActionInstrumentation.onClickEventExit();
            // Analytics click tracking runs after the instrumentation exit call, even when no
            // listener is set.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }


    /**
     * Callbacks for row clicks: onItemClick for the remove icon, onApplyItemClick with the joined
     * apply ids for accept or deny, and onItemSelectCheck after an applicant checkbox toggles.
     */
    public interface OnStudentItemClickListener<T> {

        void onItemClick(int position, T t, View view);

        /**
         * applyId is a comma-separated list and is never empty when sent, since the title row
         * shows a toast instead of calling with no selection.
         */
        void onApplyItemClick(int position, String applyId, View view);

        void onItemSelectCheck(int position, T t, View view);
    }
}
