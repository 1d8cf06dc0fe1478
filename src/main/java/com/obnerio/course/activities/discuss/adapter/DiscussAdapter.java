/*
 * Feeds a RecyclerView with discussion posts. Each list entry renders either as a full post row
 * or, when its type is "no_more", as an end-of-list footer. The caller supplies the list and an
 * item-click listener through setters. Setting the list does not notify the view, so the caller
 * must trigger a refresh. onBindViewHolder turns each bean's string fields into labels, hides
 * optional rows, and picks one unread badge by priority. A tap on a row's layout reports the
 * position and bean to the listener.
 */
package com.obnerio.course.activities.discuss.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.bean.PostListBean;
import com.obnerio.course.common.NoMoreViewHolder;
import com.obnerio.course.listener.OnItemClickListener;

import java.util.List;

public class DiscussAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by binding, view-type lookup and click handling; while it is null the adapter reports
     * zero items.
     */
    private List<PostListBean.DataBean> mData;
    private OnItemClickListener<PostListBean.DataBean> mOnItemClickListener;
    /**
     * View type for the "no_more" footer row; TYPE_ITEM covers every other entry.
     */
    private final static int TYPE_NOT_HAS_LOAD_MORE = 1; //viewholder 类型
    private final static int TYPE_ITEM = 2;


    /**
     * Replaces the reference only; no notify call is made here.
     */
    public void setmData(List<PostListBean.DataBean> mData) {
        this.mData = mData;
    }

    public void setmOnItemClickListener(OnItemClickListener<PostListBean.DataBean> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tvQuestion)
        TextView tvQuestion;
        @BindView(R.id.tvAnswer)
        TextView tvAnswer;
        @BindView(R.id.ivImg)
        ImageView ivImg;
        @BindView(R.id.tvStudent)
        TextView tvStudent;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvAnswerCount)
        TextView tvAnswerCount;
        @BindView(R.id.tvNoLookCount)
        TextView tvNoLookCount;
        @BindView(R.id.tvRelationStudyName)
        TextView tvRelationStudyName;
        @BindView(R.id.tvResCount)
        TextView tvResCount;
        @BindView(R.id.layout)
        RelativeLayout layout;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Bound to the row's layout view through the binding class. The position comes from the
         * current layout, so it indexes mData correctly only while the list matches what is shown.
         */
        @OnClick(R.id.layout)
        void click(View view) {
            if (mOnItemClickListener != null) {
                int position = getLayoutPosition();
                mOnItemClickListener.onItemClick(position, mData.get(position), view);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_discuss_item_layout, parent, false);
            return new ViewHolder(view);
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_not_more_resource, parent, false);
            return new NoMoreViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            // Footer rows fail this type check and get no binding, so they show their inflated
            // layout unchanged.
            int itemViewType = getItemViewType(position);
            if (itemViewType == TYPE_ITEM) {
                ViewHolder viewHolder = (ViewHolder) holder;
                PostListBean.DataBean bean = mData.get(position);
                viewHolder.tvQuestion.setText(bean.getTitle());
                // The display name falls back to the adder field when the real name is empty. For
                // example, realname "" and adduser "abc" shows "发布：abc".
                String name = StringUtils.isEmpty(bean.getRealname()) ? bean.getAdduser() : bean.getRealname();
                viewHolder.tvStudent.setText("发布：" + name);
                viewHolder.tvAnswer.setText(bean.getContent());
                viewHolder.tvTime.setText(bean.getAddtime());
                viewHolder.tvAnswerCount.setText("共有" + bean.getReplycount() + "个回复");
                //关联
                if (StringUtils.isEmpty(bean.getName())) {
                    viewHolder.tvRelationStudyName.setVisibility(View.GONE);
                } else {
                    viewHolder.tvRelationStudyName.setText(String.format("关联：%s", bean.getName()));
                    viewHolder.tvRelationStudyName.setVisibility(View.VISIBLE);
                }
                //有音频或者附件
                if ((!StringUtils.isEmpty(bean.getUploadrescount()) && !"0".equals(bean.getUploadrescount())) || (!StringUtils.isEmpty(bean.getAudioinfo()) && !"0".equals(bean.getAudioinfo()))) {
                    boolean hasRes = false;
                    boolean hasRecord = false;
                    if (!StringUtils.isEmpty(bean.getUploadrescount()) && !"0".equals(bean.getUploadrescount())) {
                        hasRes = true;
                    }
                    if (!StringUtils.isEmpty(bean.getAudioinfo()) && !"0".equals(bean.getAudioinfo())) {
                        hasRecord = true;
                    }
                    String resString = "";
                    if (hasRes && hasRecord) {
                        resString = String.format("共有%s个附件，共有%s个录音", bean.getUploadrescount(), bean.getAudioinfo());
                    } else if (hasRes) {
                        resString = String.format("共有%s个附件", bean.getUploadrescount());
                    } else {
                        resString = String.format("共有%s个录音", bean.getAudioinfo());
                    }
                    viewHolder.tvResCount.setText(resString);
                    viewHolder.tvResCount.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvResCount.setVisibility(View.GONE);
                }

                //新发布话题、有人回复我，有人@我
                if (!StringUtils.isEmpty(bean.getNoticecount()) && !"0".equals(bean.getNoticecount())) {
                    viewHolder.tvNoLookCount.setText("【有人@我】");
                    viewHolder.tvNoLookCount.setVisibility(View.VISIBLE);
                } else if (!StringUtils.isEmpty(bean.getReplyusercount()) && !"0".equals(bean.getReplyusercount())) {
                    viewHolder.tvNoLookCount.setText("【有人回复我】");
                    viewHolder.tvNoLookCount.setVisibility(View.VISIBLE);
                } else if (!StringUtils.isEmpty(bean.getUnreadreplycount()) && !"0".equals(bean.getUnreadreplycount())) {
                    viewHolder.tvNoLookCount.setText(String.format("【%s条新回复】", bean.getUnreadreplycount()));
                    viewHolder.tvNoLookCount.setVisibility(View.VISIBLE);
                } else if ("0".equals(bean.getReadflag())) {
                    viewHolder.tvNoLookCount.setText("【新发布讨论】");
                    viewHolder.tvNoLookCount.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvNoLookCount.setVisibility(View.GONE);
                }
                //如果有图片，加载图片
                if (StringUtils.isEmpty(bean.getPicinfo())) {
                    viewHolder.ivImg.setVisibility(View.GONE);
                } else {
                    // The default course image serves both as the placeholder while loading and as
                    // the image when the URL fails.
                    ImageLoader.getInstance().loadImage(viewHolder.ivImg.getContext(),
                            ImageConfigImpl.builder()
                                    .imageView(viewHolder.ivImg)
                                    .errorPic(R.mipmap.course_bg_default)
                                    .placeholder(R.mipmap.course_bg_default)
                                    .url(bean.getPicinfo())
                                    .isImageRadius(false)
                                    .build());
                    viewHolder.ivImg.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Only an entry whose type equals "no_more" becomes the footer; every other entry is a
        // post row.
        if(StringUtils.equals(mData.get(position).getType(),"no_more")){
            return TYPE_NOT_HAS_LOAD_MORE;
        }else
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
