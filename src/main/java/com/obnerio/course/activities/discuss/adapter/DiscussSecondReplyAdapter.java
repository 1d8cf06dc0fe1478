/*
 * Adapter that lists second-level replies to a discussion message. Each row shows the reply time,
 * a two-colour "name 回复：content" line and a delete view. The delete view is visible in teacher
 * mode, when the delete-post flag is set, or when the reply's author equals the logged-in user's
 * name. The data, the flags and the click listener are set through plain setters that never
 * refresh the list, so the caller must call a notify method afterwards. A tap on delete hands the
 * row position, its bean and the tapped view to the listener.
 */
package com.obnerio.course.activities.discuss.adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.bean.ReplyInfoBean;
import com.obnerio.course.listener.OnItemClickListener;
import com.obnerio.database.service.UserService;

import java.util.List;

/**
 * 讨论留言 二级回复
 *
 */
public class DiscussSecondReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Held by reference and never copied; when it is null the adapter reports zero items.
     */
    private List<ReplyInfoBean> mData;
    /**
     * When true, every row shows the delete view, whoever wrote the reply.
     */
    private boolean mCanDeletePost;



    private OnItemClickListener<ReplyInfoBean> mOnItemClickListener;
    public void setmOnItemClickListener(OnItemClickListener<ReplyInfoBean> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setmCanDeletePost(boolean canDeletePost) {
        this.mCanDeletePost = canDeletePost;
    }

    private boolean teacherMode;
    public void setTeacherMode(boolean teacherMode) {
        this.teacherMode = teacherMode;
    }

    /**
     * Nothing is notified here, so rows already on screen keep their old content until the caller
     * refreshes the adapter.
     */
    public void setData(List<ReplyInfoBean> data) {
        mData = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jxpt_adapter_discuss_second_reply, parent, false);
        return new ReplyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReplyInfoBean replyInfoBean = mData.get(position);

        ReplyHolder replyHolder = (ReplyHolder) holder;

        replyHolder.tvTime.setText(replyInfoBean.getAddtime());

        // The real name is used, falling back to adduser when it is empty; with an empty real
        // name, adduser "u1" and content "hi", the text becomes "u1 回复：hi".
        String nameTxt = String.format("%s 回复：",
                StringUtils.isEmpty(replyInfoBean.getRealname()) ? replyInfoBean.getAdduser() : replyInfoBean.getRealname());
        String contentTxt = replyInfoBean.getContent();

        String content = nameTxt + contentTxt;
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        // The prefix span covers [0, nameTxt.length()) and the content span the rest; for "u1 回复："
        // (6 chars) plus "hi", the content occupies [6, 8) and takes the grey colour while the
        // name takes the darker one.
        builder.setSpan(new StyleSpan(Typeface.NORMAL),0,nameTxt.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(replyHolder.itemView.getContext().getResources().getColor(R.color.title_333)),0,nameTxt.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.NORMAL),nameTxt.length(),nameTxt.length()+contentTxt.length(),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(replyHolder.itemView.getContext().getResources().getColor(R.color.jxpt_color_7f7f7f)),nameTxt.length(),nameTxt.length()+contentTxt.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        replyHolder.tvContent.setText(builder);

        // Both branches set the visibility because holders are recycled, and a row could otherwise
        // inherit a VISIBLE delete view from an earlier reply.
        if(teacherMode  || mCanDeletePost ||
                StringUtils.equals(replyInfoBean.getAdduser(),
                        UserService.getInstance().getLoginUser().getUserName())){
            replyHolder.tvDelete.setVisibility(View.VISIBLE);
        }else{
            replyHolder.tvDelete.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * It is a non-static inner class so that onclick can read the adapter's mData and
     * mOnItemClickListener.
     */
    class ReplyHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.tvContent)
        TextView tvContent;

        ReplyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick({R.id.tv_delete})
        void onclick(View view){
            if(mOnItemClickListener != null){
                int pos = getAdapterPosition();
                // NO_POSITION is returned while the row is being removed or a layout is pending,
                // and using it as an index into mData would fail.
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                mOnItemClickListener.onItemClick(pos, mData.get(pos), view);
            }
        }
    }
}
