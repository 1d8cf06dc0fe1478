/*
 * Adapter that lists students to pick for a notice. In multi-choice mode a row's checkbox toggles
 * the student's checked flag and adds or removes the student in selectList, which callers read
 * through getSelectList. Outside that mode a row tap goes to the item listener instead. Binding
 * shows the real name, or the username when that is empty, sets the checkbox visibility and icon,
 * and loads a circular avatar, using a view tag to skip reloading a URL the view already
 * requested.
 */
package com.obnerio.course.activities.discuss.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.obnerio.utils.OnMultiClickListener;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.course.R;
import com.obnerio.course.listener.OnItemClickListener;
import com.obnerio.course.releasecourse.model.StudentBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class NoticePeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private List<StudentBean> mData;
    /**
     * Read both when a row is bound and when it is tapped, so after changing it the list needs a
     * refresh before the checkboxes appear or disappear.
     */
    private boolean isMutiChoiseMode = false;
    /**
     * Kept alongside each bean's checked flag; clearSelect empties this list but leaves the beans'
     * flags as they are.
     */
    private List<StudentBean> selectList = new ArrayList<>();

    public void setmData(List<StudentBean> data) {
        mData = data;
    }

    /**
     * Returns the live list itself, so changes the caller makes alter the adapter's selection.
     */
    public List<StudentBean> getSelectList(){
        return selectList;
    }

    public void clearSelect(){
        selectList.clear();
    }

    private OnItemClickListener<StudentBean> mOnItemClickListener;

    public void setmOnItemClickListener(OnItemClickListener<StudentBean> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }



    public void setMutiChoiseMode(boolean mutiChoiseMode) {
        isMutiChoiseMode = mutiChoiseMode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jxpt_adapter_notice_student_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        // Listeners are attached once per created holder and look up the position at click time,
        // so a recycled holder always acts on the row it currently shows.
        viewHolder.imCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                int pos = viewHolder.getLayoutPosition();

                // Toggle step: a checked bean is removed from selectList and unchecked, while an
                // unchecked bean is added and checked.
                if(mData.get(pos).isChecked()){
                    //取消勾选
                    selectList.remove(mData.get(pos));
                    mData.get(pos).setChecked(false);
                }else {
                    //勾选
                    selectList.add(mData.get(pos));
                    mData.get(pos).setChecked(true);
                }
                // Rebinds only this row, so the checkbox icon switches between its checked and
                // unchecked images.
                notifyItemChanged(pos);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewHolder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // In multi-choice mode a tap on the row body does nothing; only the checkbox
                // reacts.
                if(!isMutiChoiseMode){
                    int pos = viewHolder.getLayoutPosition();
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(pos, mData.get(pos), v);
                    }
                }
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is printed and swallowed, which can leave the row partly
        // filled.
        try {
            ViewHolder viewHolder = (ViewHolder) holder;

            StudentBean dataBean = mData.get(position);

            viewHolder.tvLoginName.setText(StringUtils.isEmpty(dataBean.getRealname()) ? dataBean.getUsername() : dataBean.getRealname());

            if(isMutiChoiseMode){
                viewHolder.imCheckbox.setVisibility(View.VISIBLE);
            }else{
                viewHolder.imCheckbox.setVisibility(View.GONE);
            }
            if(dataBean.isChecked()){
                viewHolder.imCheckbox.setImageResource(R.mipmap.icon_checked);
            }else{
                viewHolder.imCheckbox.setImageResource(R.mipmap.icon_checkbox);
            }


            // The glide_uri tag records the URL last requested for this image view, so rebinding
            // the same avatar into a recycled holder does not start a new load.
            String oldUri = (String) viewHolder.civImage.getTag(R.id.glide_uri);
            // The URL is a fixed base prefix followed by logofile, and it is built before the
            // empty check.
            String newUrl = String.format("%s%s", "http://app.example/", dataBean.getLogofile());

            // With no logofile the default head is shown and both tags are cleared, so any later
            // non-empty URL differs from the stored null and gets loaded.
            if(StringUtils.isEmpty(dataBean.getLogofile())){
                viewHolder.civImage.setImageResource(R.mipmap.person_head_default);
                viewHolder.civImage.setTag(null);
                viewHolder.civImage.setTag(R.id.glide_uri, null);
            }else if(!newUrl.equals(oldUri)){
                // The tag is set before the load starts, so a quick rebind with the same URL is
                // skipped.
                viewHolder.civImage.setTag(R.id.glide_uri, newUrl);

                // The default head serves as both the placeholder and the error image, and the
                // picture is cropped to a circle.
                ImageLoader.getInstance().loadImage(holder.itemView.getContext(),
                        ImageConfigImpl.builder()
                        .imageView(viewHolder.civImage)
                        .errorPic(R.mipmap.person_head_default)
                        .placeholder(R.mipmap.person_head_default)
                        .url(newUrl)
                        .isCircle(true)
                        .build());
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * This holder is static and only holds views; all click handling is wired up in
     * onCreateViewHolder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.im_checkbox)
        ImageView imCheckbox;
        @BindView(R.id.civImage)
        ImageView civImage;
        @BindView(R.id.tvLoginName)
        TextView tvLoginName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
