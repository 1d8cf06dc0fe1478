/*
 * Lists comments in a RecyclerView and turns empty entries into special rows. An entry whose
 * content and commenter are both null is not drawn as a comment. getItemViewType gives it a
 * no-comments row when it is the only entry. Otherwise it becomes a trailing row that shows either
 * nothing more or view all, depending on the value given to setSource. onCreateViewHolder inflates
 * a fixed layout for each type, onBindViewHolder fills text only for real comments, and the
 * view-all row forwards taps to the look-more listener.
 */
package com.obnerio.main.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elnelio.OnMultiClickListener;
import com.obnerio.main.R;
import com.obnerio.main.bean.CommentsInfo;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stays non-null until setmData replaces it, and a null replacement makes getItemCount 0, so
     * no position is queried.
     */
    private List<CommentsInfo> mData = new ArrayList<>();
    private static final int TYPE_NOT_HAVE_COMMENT = 1;
    private static final int TYPE_HAVE_COMMENT = 2;
    /**
     * 1-末尾的空条目显示为没有更多
     * 其他-末尾的空条目显示为查看全部
     */
    private int source;
    private static final int TYPE_NO_MORE = 3;
    private static final int TYPE_LOOK_ALL = 4;

    private OnLookMoreClickListener onLookMoreClickListener;

    public void setmData(List<CommentsInfo> mData) {
        this.mData = mData;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setOnLookMoreClickListener(OnLookMoreClickListener onLookMoreClickListener) {
        this.onLookMoreClickListener = onLookMoreClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_NOT_HAVE_COMMENT) {
            // A view inflated without a parent loses its root layout parameters, so full width and
            // wrap-content height are set by hand, as in every branch below.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_have_comment, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new NotCommentHolder(view);
        } else if (viewType == TYPE_LOOK_ALL) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_look_more_comment, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            NoMoreViewHolder noMoreViewHolder = new NoMoreViewHolder(view);
            view.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View view) {
                    // The listener is read at tap time, so it may be set after the holder is
                    // created.
                    if(onLookMoreClickListener!=null){
                        onLookMoreClickListener.onClick(view);
                    }
                }
            });
            return noMoreViewHolder;
        } else if (viewType == TYPE_NO_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new NoMoreViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, null);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new CommentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Placeholder types use static layouts and need no binding.
        if (getItemViewType(position) == TYPE_HAVE_COMMENT) {
            CommentHolder commentHolder = (CommentHolder) holder;
            CommentsInfo commentsInfo = mData.get(position);
            commentHolder.tvContent.setText(commentsInfo.getContent());
            commentHolder.tvUsername.setText(commentsInfo.getCommentuser());
            commentHolder.tvTime.setText(commentsInfo.getCommentdate());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A lone placeholder means the list has no comments at all. For example, a one-entry list
        // whose entry has null content and null user gets TYPE_NOT_HAVE_COMMENT. The same entry
        // after two real comments gets TYPE_NO_MORE when source is 1 and TYPE_LOOK_ALL otherwise.
        if (mData.size() == 1 && mData.get(position).getContent() == null && mData.get(position).getCommentuser() == null) {
            return TYPE_NOT_HAVE_COMMENT;
        }
        if (mData.get(position).getContent() == null && mData.get(position).getCommentuser() == null) {
            if (source == 1) {
                return TYPE_NO_MORE;
            }
            return TYPE_LOOK_ALL;
        }
        return TYPE_HAVE_COMMENT;
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both give 0; otherwise every entry counts, placeholders included.
        return mData == null || mData.size() == 0 ? 0 : mData.size();
    }

    public interface OnLookMoreClickListener{
        void onClick(View view);
    }

    public class NotCommentHolder extends RecyclerView.ViewHolder {
        public NotCommentHolder(View view) {
            super(view);
        }
    }

    class NoMoreViewHolder extends RecyclerView.ViewHolder {
        public NoMoreViewHolder(View view) {
            super(view);
        }
    }

    public class CommentHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.tv_username)
        TextView tvUsername;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_content)
        TextView tvContent;

        /**
         * ButterKnife.bind fills the four annotated fields through the matching binding class.
         */
        CommentHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
