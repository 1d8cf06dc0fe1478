/*
 * Shows comments as rows of author, date and text, separated by grey lines except under the last.
 * setData only stores the list and does not notify the RecyclerView, so the caller has to request
 * a refresh. A row click looks up the comment at the holder's current layout position and passes
 * position, comment and view to the listener if one is set.
 */
package com.rw.learning.platform.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.platform.model.CommentsInfo;
import com.rw.learning.zengzhi.main.OnItemClickListener;

import java.util.List;

/**
 * 评论列表
 * RecyclerView.Adapter
 */
public class BookCommendListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CommentsInfo> mData;
    private OnItemClickListener<CommentsInfo> mOnItemClickListener;

    public void setData(List<CommentsInfo> data) {
        mData = data;
    }

    public void setOnItemClickListener(OnItemClickListener<CommentsInfo> listener) {
        mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_comment_list_item, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time rather than when the holder is created, since
                // holders are reused for other rows.
                int position = holder.getLayoutPosition();
                CommentsInfo bean = mData.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, bean, v);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        // mData is non-null here because getItemCount returns zero for a null list, so no rows are
        // bound.
        CommentsInfo bean = mData.get(position);
        if (bean != null) {
            // With 3 comments, positions 0 and 1 show the line and position 2 hides it.
            if (mData.size() == position + 1) {//每一条下面需要灰色的线条，而最后一条不需要
                myHolder.greyLine.setVisibility(View.GONE);
            } else {
                myHolder.greyLine.setVisibility(View.VISIBLE);
            }
            myHolder.content.setText(bean.getContent());
            myHolder.commentData.setText(bean.getCommentdate());
            myHolder.commentName.setText(bean.getCommentuser());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mData != null ? mData.size() : 0;
    }

    private class MyViewHolder extends RecyclerView.ViewHolder {

        TextView commentName;
        TextView content;
        TextView commentData;
        View greyLine;

        public MyViewHolder(View convertView) {
            super(convertView);
            commentName = (TextView) convertView.findViewById(R.id.tv_comment_name);
            content = (TextView) convertView.findViewById(R.id.tv_comment);
            commentData = (TextView) convertView.findViewById(R.id.tv_comment_time);
            greyLine = convertView.findViewById(R.id.grey_line);
        }
    }
}
