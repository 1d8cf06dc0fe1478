/*
 * Shows branch teachers as checkable rows and records which ones the user ticks. mData supplies
 * the rows and mSelectedData holds the selection. The holder's checkbox handler keeps
 * mSelectedData in step with the boxes. onBindViewHolder reads mSelectedData back, so a recycled
 * row shows its own teacher's state rather than the previous one's. getSelectedTeachers turns the
 * selection into one string of usernames for the caller.
 */
package com.obnerio.course.releasecourse.adapter;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.obnerio.course.R;
import com.obnerio.course.releasecourse.model.BranchTeacher;

import java.util.ArrayList;
import java.util.List;

public class AddTogetherBuildTeacherAdapter extends RecyclerView.Adapter<AddTogetherBuildTeacherAdapter.MyHolder>{

    private List<BranchTeacher> mData=new ArrayList<>();
    private List<BranchTeacher> mSelectedData=new ArrayList<>();

    /**
     * Only the list reference is swapped. No notify call is made, and mSelectedData is not
     * cleared, so teachers picked from an earlier list stay selected.
     */
    public void setmData(List<BranchTeacher> list){
        mData=list;
    }

    public List<BranchTeacher> getSelectedData() {
        return mSelectedData;
    }

    /**
     * Joins usernames with ';' and then trims the trailing separator. For example, selected "ann"
     * and "bo" build "ann;bo;" and return "ann;bo". An empty selection returns null, not an empty
     * string.
     */
    public String getSelectedTeachers(){
        StringBuilder stringBuilder=new StringBuilder();
        if(mSelectedData.size()>0){
            for (BranchTeacher branchTeacher:mSelectedData){
                stringBuilder.append(branchTeacher.getUsername()).append(";");
            }
        }

        if(stringBuilder.length()>0){
            return stringBuilder.substring(0,stringBuilder.length()-1);
        }else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        if(mData!=null&&mData.size()>position){
            BranchTeacher branchTeacher=mData.get(position);
            if(branchTeacher!=null){
                holder.tvLoginName.setText(branchTeacher.getUsername());
                holder.tvName.setText(branchTeacher.getRealname());
                // The tag remembers the last URL requested for this image view, so rebinding the
                // same teacher skips a fresh image load.
                String currentUrl= (String) holder.civImage.getTag(R.id.glide_uri);
                // The URL is a fixed host prefix followed by the logo file name. A null file name
                // is formatted as the text "null".
                String url= String.format("%s%s","http://teacher-portal.example/",branchTeacher.getLogofile());
                if(!url.equals(currentUrl)){
                    holder.civImage.setTag(R.id.glide_uri,url);
                    ImageLoader.getInstance().loadImage(holder.itemView.getContext(),ImageConfigImpl.builder()
                            .imageView(holder.civImage)
                            .errorPic(R.mipmap.person_head_default)
                            .placeholder(R.mipmap.person_head_default)
                            .url(url)
                            .isCircle(true)
                            .build());
                }

                // setChecked can fire the holder's listener, but mSelectedData already matches the
                // state being set, so the contains checks there add or remove nothing.
                holder.checkbox.setChecked(mSelectedData.contains(branchTeacher));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list, which setmData allows, yields zero rows.
        return mData==null?0:mData.size();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_add_together_build_teacher_item, parent, false);
        return new MyHolder(view);
    }

    class MyHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.civImage)
        ImageView civImage;
        @BindView(R.id.ivTeacherVerify)
        ImageView ivTeacherVerify;
        @BindView(R.id.tvLoginName)
        TextView tvLoginName;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.checkbox)
        CheckBox checkbox;
        @BindView(R.id.layout)
        ConstraintLayout layout;

        MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnCheckedChanged(R.id.checkbox)
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // NO_POSITION occurs while the holder is not laid out, and toggles in that state are
            // ignored.
            int position=getLayoutPosition();
            if(position!=RecyclerView.NO_POSITION){
                BranchTeacher branchTeacher=mData.get(position);
                if(isChecked){
                    // contains and remove rely on BranchTeacher equality, and these checks keep
                    // each teacher in the list at most once.
                    if(!mSelectedData.contains(branchTeacher)){
                        mSelectedData.add(branchTeacher);
                    }
                }else {
                    if(mSelectedData.contains(branchTeacher)){
                        mSelectedData.remove(branchTeacher);
                    }
                }
            }

        }
    }
}
