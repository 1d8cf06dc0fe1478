/*
 * Feeds a RecyclerView that shows one discussion thread: row 0 is the opening post, built from the
 * values passed to setMainData, and each later row is a reply taken from mData shifted by one, so
 * row n shows mData[n-1]. onCreateViewHolder and onBindViewHolder pick the header or reply layout
 * from getItemViewType. Each row caches a nested attachment adapter, and reply rows also cache a
 * nested second-level reply adapter, in view tags so that rebinding only swaps data. Clicks leave
 * through the item, office-file and DiscussListener callbacks. The setters only store state, so
 * changes appear after the caller notifies the adapter or the rows rebind.
 */
package com.obnerio.course.activities.discuss.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.bean.ReplyInfoBean;
import com.obnerio.course.activities.discuss.bean.ResBean;
import com.obnerio.course.listener.OnItemClickListener;
import com.obnerio.database.service.UserService;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DiscussDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds replies only; the header row is not in this list, which is why every lookup subtracts
     * one from the adapter position.
     */
    private List<ReplyInfoBean> mData;
    private OnItemClickListener<ReplyInfoBean> mOnItemClickListener;
    private OnItemClickListener<ResBean> mOnOfficeFileClickListener;
    private boolean mCanDeletePost;//可删除帖子
    private boolean teacherMode;//教师模式
    /**
     * HTML template read from the show.html asset on the first successful header bind and reused
     * after that; its {{ content }} placeholder receives mContent.
     */
    private String templeteContent = null;
    private String mAddTime;
    private String mAddUser;
    private String mContent;
    private String mLogofile;
    private String mReplyCount;
    private String mTitle;
    private List<ResBean> resList;
    private DiscussListener discussListener;
    private String relationStudyName;
    /**
     * Stores the header row's values without notifying; the header reads them on its next bind.
     * resList feeds the header's attachment list, and an empty relationStudyName hides the
     * related-study line.
     */
    public void setMainData(String title, String logofile,
                            String adduser, String addtime,
                            String content, String replyCount, boolean canDeletePost, List<ResBean> resList,
            String relationStudyName) {
        mTitle = title;
        mAddUser = adduser;
        mLogofile = logofile;
        mAddTime = addtime;
        mContent = content;
        mReplyCount = replyCount;
        mCanDeletePost = canDeletePost;
        this.resList = resList;
        this.relationStudyName = relationStudyName;
    }

    /**
     * Returns null rather than an empty list when there are no replies, so callers must check for
     * null; otherwise it returns one id per reply in list order, with duplicates kept.
     */
    public ArrayList<String> getReplyIDs() {
        if (mData == null || mData.size() == 0)
            return null;
        ArrayList<String> replyids = new ArrayList<>();
        for (ReplyInfoBean replyInfoBean : mData) {
            replyids.add(replyInfoBean.getReplyid());
        }
        return replyids;
    }

    public void setmOnItemClickListener(OnItemClickListener<ReplyInfoBean> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
    public void setOnOfficeFileClickListener(OnItemClickListener<ResBean> mOnOfficeFileClickListener) {
        this.mOnOfficeFileClickListener = mOnOfficeFileClickListener;
    }


    public void setDiscussListener(DiscussListener discussListener) {
        this.discussListener = discussListener;
    }
    public void setmCanDeletePost(boolean mCanDeletePost) {
        this.mCanDeletePost = mCanDeletePost;
    }

    public void setTeacherMode(boolean teacherMode) {
        this.teacherMode = teacherMode;
    }


    /**
     * Replaces the reply list without notifying. With null, the count falls back to the header
     * alone, or to zero rows if the post content is empty.
     */
    public void setData(List<ReplyInfoBean> mData) {
        this.mData = mData;
    }

    public List<ReplyInfoBean> getmData() {
        return mData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 comes only from position 0, so only row 0 gets the header layout; every other
        // type gets the reply layout.
        if (1 == viewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_discuss_reply_main, viewGroup, false);
            return new ReplyMainHolder(v);
        } else {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_discuss_reply, viewGroup, false);
            return new ReplyHolder(v);
        }
    }

    /**
     * Partial-update path: super delegates to the full onBindViewHolder first, and a
     * "refreshSecondReply" payload then reapplies the nested reply list, its label and its
     * visibility.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position, List<Object> payloads) {
        super.onBindViewHolder(viewHolder, position, payloads);
        if (payloads != null && payloads.size() > 0) {
            // Payloads must be Strings, and only the first one is examined.
            String payLoadStr = (String) payloads.get(0);
            if (StringUtils.equals("refreshSecondReply", payLoadStr)) {
                // Acts only on positions 2 and above; a reply at row n is mData[n-1].
                if (position > 1) {
                    ReplyInfoBean replyInfoBean = mData.get(position - 1);
                    ReplyHolder replyHolder = (ReplyHolder) viewHolder;
                    // True only for a non-null, non-empty second-level list; with three nested
                    // replies the label reads "3回复>", and with none it reads just "回复>".
                    boolean hasSecondReply = replyInfoBean.getReplylist() == null ? false : replyInfoBean.getReplylist().size() > 0 ? true : false;
                    replyHolder.tvlabelReply.setText(String.format("%s回复>", hasSecondReply ? replyInfoBean.getReplylist().size() : ""));
                    replyHolder.rvSecondReply.setVisibility(hasSecondReply ? View.VISIBLE : View.GONE);
                    //二级回复
                    if (hasSecondReply) {
                        // The nested adapter is cached on the RecyclerView's tag so a recycled
                        // holder reuses it; teacher mode and delete permission are copied only
                        // when it is first created.
                        DiscussSecondReplyAdapter discussSecondReplyAdapter = (DiscussSecondReplyAdapter) replyHolder.rvSecondReply.getTag();
                        if (discussSecondReplyAdapter == null) {
                            discussSecondReplyAdapter = new DiscussSecondReplyAdapter();
                            discussSecondReplyAdapter.setTeacherMode(teacherMode);
                            discussSecondReplyAdapter.setmCanDeletePost(mCanDeletePost);
                            // Nested delete clicks are forwarded with this row's layout position
                            // as read at click time, not at bind time.
                            discussSecondReplyAdapter.setmOnItemClickListener((position1, item, view) ->{
                                if (discussListener != null) {
                                    int layoutPosition = replyHolder.getLayoutPosition();
                                    discussListener.onSecondReplyDeleteClick(layoutPosition, position1, item, view);
                                }
                            });
                            replyHolder.rvSecondReply.setAdapter(discussSecondReplyAdapter);
                            replyHolder.rvSecondReply.setTag(discussSecondReplyAdapter);
                        }
                        discussSecondReplyAdapter.setData(replyInfoBean.getReplylist());
                        discussSecondReplyAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int itemViewType = getItemViewType(position);

        if (itemViewType == 1) {
            ReplyMainHolder replyHolder = (ReplyMainHolder) viewHolder;
            replyHolder.tvTitle.setText(mTitle);
            replyHolder.tvName.setText(mAddUser);
            replyHolder.tvTime.setText(mAddTime);
            // The related-study line is hidden when StringUtils reports the name as empty;
            // otherwise it shows "关联：" followed by the name.
            if (StringUtils.isEmpty(relationStudyName)) {
                replyHolder.tvRelationStudy.setVisibility(View.GONE);
            }else {
                replyHolder.tvRelationStudy.setText(String.format("关联：%s",relationStudyName));
                replyHolder.tvRelationStudy.setVisibility(View.VISIBLE);
            }

            // Delete and edit are shown or hidden together, driven only by mCanDeletePost.
            if (mCanDeletePost){
                replyHolder.tvDelete.setVisibility(View.VISIBLE);
                replyHolder.tvEdit.setVisibility(View.VISIBLE);
            }else {
                replyHolder.tvDelete.setVisibility(View.GONE);
                replyHolder.tvEdit.setVisibility(View.GONE);
            }
            // The count string is shown as given; for example, "12" gives "共有12个回复".
            replyHolder.tvAnswerCount.setText("共有"+mReplyCount+"个回复");
            try {
                // The asset is read only while no template is cached; if the read throws, the
                // error is printed, the WebView is not reloaded on this bind, and the next header
                // bind tries again.
                if (StringUtils.isEmpty(templeteContent)) {
                    templeteContent = FileUtils.inputStream2String(viewHolder.itemView.getContext().getAssets().open("show.html"));
                }
                // Every "{{ content }}" occurrence is replaced by the post HTML and the page is
                // loaded with an empty base URL; the same arguments then go to the SensorsData
                // tracking helper.
                String content = templeteContent.replace("{{ content }}", mContent);
                replyHolder.editor.loadDataWithBaseURL("", content, "text/html", "UTF-8", null);
                SensorsDataAutoTrackHelper.loadDataWithBaseURL2(replyHolder.editor, "", content, "text/html", "UTF-8", null);
            } catch (IOException e) {
                e.printStackTrace();
            }

            //加载用户头像
            String oldUrl = (String) replyHolder.civ.getTag(R.id.glide_uri);
            // The avatar URL is a fixed base address plus the logo file path. The last requested
            // URL is kept on the glide_uri tag, so rebinding with the same URL skips a new load.
            String newUrl = String.format("%s%s", "http://app.example/", mLogofile);
            if (!newUrl.equals(oldUrl)) {
                replyHolder.civ.setTag(R.id.glide_uri, newUrl);
                ImageLoader.getInstance().loadImage(replyHolder.civ.getContext(), ImageConfigImpl
                        .builder()
                        .imageView(replyHolder.civ)
                        .errorPic(R.mipmap.person_head_default)
                        .placeholder(R.mipmap.person_head_default)
                        .url(newUrl)
                        .isCircle(true)
                        .build());
            }

            //附件
            DiscussResAdapter resAdapter = (DiscussResAdapter) replyHolder.itemView.getTag();
            // The attachment adapter lives in itemView's tag. On the first bind it receives its
            // data before it is attached, so no notify is needed; later binds swap in resList and
            // notify.
            if (resAdapter == null) {
                resAdapter = new DiscussResAdapter();
                // File clicks pass to mOnOfficeFileClickListener with the position inside the
                // attachment list, not the adapter row; the null check runs at click time, so the
                // listener may be set after binding.
                resAdapter.setmOnItemClickListener(new DiscussResAdapter.OnItemClickListener<ResBean>() {
                    @Override
                    public void onItemClick(int position, ResBean item, View view) {
                        if (mOnOfficeFileClickListener!=null){
                            mOnOfficeFileClickListener.onItemClick(position,item,view);
                        }
                    }
                });
                replyHolder.itemView.setTag(resAdapter);
                resAdapter.setmData(resList);
                replyHolder.rvRes.setAdapter(resAdapter);
            } else {
                resAdapter.setmData(resList);
                resAdapter.notifyDataSetChanged();
            }
        }else{
            // Reply rows: row n shows mData[n-1], so row 1 is the first reply.
            ReplyInfoBean replyInfoBean = mData.get(position - 1);
            ReplyHolder replyHolder = (ReplyHolder) viewHolder;
            // The display name prefers the real name and falls back to the account name when the
            // real name is null or empty.
            if (replyInfoBean.getRealname()!=null && !TextUtils.isEmpty(replyInfoBean.getRealname())){
                replyHolder.tvName.setText(replyInfoBean.getRealname());
            }else {
                replyHolder.tvName.setText(replyInfoBean.getAdduser());
            }
            replyHolder.tvTime.setText(replyInfoBean.getAddtime());
            replyHolder.tvContent.setText(replyInfoBean.getContent());

            //加载用户头像
            String oldUrl = (String) replyHolder.civ.getTag(R.id.glide_uri);
            // A missing logo shows the default avatar and clears the tag, so a later non-empty URL
            // on this recycled view is loaded rather than skipped.
            if (!StringUtils.isEmpty(replyInfoBean.getLogofile())){
                String newUrl = String.format("%s%s", "http://app.example/", replyInfoBean.getLogofile());
                if (!newUrl.equals(oldUrl)) {
                    replyHolder.civ.setTag(R.id.glide_uri, newUrl);
                    ImageLoader.getInstance().loadImage(replyHolder.civ.getContext(), ImageConfigImpl
                            .builder()
                            .imageView(replyHolder.civ)
                            .errorPic(R.mipmap.person_head_default)
                            .placeholder(R.mipmap.person_head_default)
                            .url(newUrl)
                            .isCircle(true)
                            .build());
                }
            }else{
                replyHolder.civ.setImageResource(R.mipmap.person_head_default);
                replyHolder.civ.setTag(R.id.glide_uri,null);
            }


            // The unread marker shows only when readflag is exactly "0"; null or any other value
            // hides it.
            if ("0".equals(replyInfoBean.getReadflag())) {
                replyHolder.ivNoticeNews.setVisibility(View.VISIBLE);
            } else {
                replyHolder.ivNoticeNews.setVisibility(View.GONE);
            }
            //是否显示删除按钮
            if (teacherMode || mCanDeletePost||StringUtils.equals(replyInfoBean.getAdduser(), UserService.getInstance().getLoginUser().getUserName())){
                // Delete appears in teacher mode, when the post permits deletion, or when the
                // reply's adduser equals the logged-in user's name; getLoginUser is called on
                // every reply bind.
                replyHolder.tvDelete.setVisibility(View.VISIBLE);
            }else {
                replyHolder.tvDelete.setVisibility(View.GONE);
            }

            //图片
            if (replyInfoBean.getPicinfo() != null && !TextUtils.isEmpty(replyInfoBean.getPicinfo())) {
                // The attached picture is loaded again on each bind, with no URL tag check as used
                // for the avatar.
                replyHolder.ivImg.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(replyHolder.ivImg.getContext(), ImageConfigImpl
                        .builder()
                        .imageView(replyHolder.ivImg)
                        .errorPic(R.mipmap.home_bg_default)
                        .placeholder(R.mipmap.home_bg_default)
                        .url(replyInfoBean.getPicinfo())
                        .isImageRadius(false)
                        .build());
            } else {
                replyHolder.ivImg.setVisibility(View.GONE);
            }

            //附件
            DiscussResAdapter resAdapter = (DiscussResAdapter) replyHolder.itemView.getTag();
            // Uses the same itemView-tag caching as the header, fed with this reply's own
            // attachment list.
            if (resAdapter == null) {
                resAdapter = new DiscussResAdapter();
                replyHolder.itemView.setTag(resAdapter);
                resAdapter.setmOnItemClickListener((position1, item, view) -> {
                    if (mOnOfficeFileClickListener!=null){
                        mOnOfficeFileClickListener.onItemClick(position1,item,view);
                    }
                });
                resAdapter.setmData(replyInfoBean.getReslist());
                replyHolder.rvRes.setAdapter(resAdapter);
            } else {
                resAdapter.setmData(replyInfoBean.getReslist());
                resAdapter.notifyDataSetChanged();
            }

            //二级回复
            boolean hasSecondReply = replyInfoBean.getReplylist() == null ? false : replyInfoBean.getReplylist().size() > 0 ? true : false;
            // With two nested replies the label reads "2回复>"; with none, the nested list is hidden
            // and its adapter is left untouched.
            replyHolder.tvlabelReply.setText(String.format("%s回复>", hasSecondReply ? replyInfoBean.getReplylist().size() : ""));
            replyHolder.rvSecondReply.setVisibility(hasSecondReply ? View.VISIBLE : View.GONE);
            if (hasSecondReply) {
                // Cached on rvSecondReply's tag; teacher mode and delete permission are fixed when
                // the adapter is created.
                DiscussSecondReplyAdapter discussSecondReplyAdapter = (DiscussSecondReplyAdapter) replyHolder.rvSecondReply.getTag();
                if (discussSecondReplyAdapter == null) {
                    discussSecondReplyAdapter = new DiscussSecondReplyAdapter();
                    discussSecondReplyAdapter.setTeacherMode(teacherMode);
                    discussSecondReplyAdapter.setmCanDeletePost(mCanDeletePost);
                    discussSecondReplyAdapter.setmOnItemClickListener(new OnItemClickListener<ReplyInfoBean>() {
                        @Override
                        public void onItemClick(int position, ReplyInfoBean item, View view) {
                            if (discussListener != null) {
                                int layoutPosition = replyHolder.getLayoutPosition();
                                // Reports the layout position minus one, which is the reply's
                                // index in mData, together with the nested item's position inside
                                // the reply list.
                                discussListener.onSecondReplyDeleteClick(layoutPosition - 1, position, item, view);
                            }
                        }
                    });
                    replyHolder.rvSecondReply.setAdapter(discussSecondReplyAdapter);
                    replyHolder.rvSecondReply.setTag(discussSecondReplyAdapter);
                }
                discussSecondReplyAdapter.setData(replyInfoBean.getReplylist());
                discussSecondReplyAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        // One header row plus one row per reply, so three replies give 4 rows. With no reply list
        // set, there is one row when mContent is non-empty and zero otherwise; an empty non-null
        // list still gives the header row.
        int count = mData==null?StringUtils.isEmpty(mContent)?0:1:mData.size()+1;
        return count;
    }

    public String getmReplyCount() {
        return mReplyCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header (type 1); every other position is a reply (type 2).
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Holder for the opening-post header; the attachment list gets a vertical LinearLayoutManager
     * once, at creation.
     */
    class ReplyMainHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTitle)
        TextView tvTitle;
        @BindView(R.id.civ)
        ImageView civ;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.tv_edit)
        TextView tvEdit;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.editor)
        WebView editor;
        @BindView(R.id.tvAnswerCount)
        TextView tvAnswerCount;
        @BindView(R.id.rvRes)
        RecyclerView rvRes;
        @BindView(R.id.tvRelationStudy)
        TextView tvRelationStudy;
        ReplyMainHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rvRes.setLayoutManager(new LinearLayoutManager(rvRes.getContext()));

        }

        /**
         * Delete reuses onSecondReplyDeleteClick with -1 positions and a null item, which stands
         * for the post itself; edit has its own callback. Both are ignored while no
         * DiscussListener is set.
         */
        @OnClick({R.id.tv_delete, R.id.tv_edit})
        void onclick(View view) {
            int i = view.getId();
            if (R.id.tv_delete == i) {
                if (discussListener!=null){
                    discussListener.onSecondReplyDeleteClick(-1,-1,null,view);
                }
            } else if (R.id.tv_edit == i) {
                if (discussListener!=null){
                    discussListener.onDiscussEditClick();
                }
            }
        }
    }

    /**
     * Holder for a reply row; both nested lists get vertical layout managers once, at creation.
     */
    class ReplyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_notice_news)
        ImageView ivNoticeNews;
        @BindView(R.id.civ)
        ImageView civ;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tv_delete)
        TextView tvDelete;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.ivImg)
        ImageView ivImg;
        @BindView(R.id.rvRes)
        RecyclerView rvRes;
        @BindView(R.id.rvSecondReply)
        RecyclerView rvSecondReply;
        @BindView(R.id.tvlabelReply)
        TextView tvlabelReply;

        ReplyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rvRes.setLayoutManager(new LinearLayoutManager(rvRes.getContext()));
            rvSecondReply.setLayoutManager(new LinearLayoutManager(rvSecondReply.getContext()));
        }

        /**
         * The reply-count label opens second-level replies using the reply's index in mData. The
         * row container and the delete label both go to mOnItemClickListener with the unadjusted
         * layout position, so that listener must tell them apart by the view's id.
         */
        @OnClick({R.id.layout, R.id.tv_delete, R.id.tvlabelReply})
        void onclick(View view) {
            if (view.getId()==R.id.tvlabelReply){
                if (discussListener!=null){
                    int layoutPosition = getLayoutPosition();
                    // getLayoutPosition is read at click time, so the item matches the row on
                    // screen; row 1 maps to mData[0].
                    discussListener.onSecondReplyClick(layoutPosition-1,mData.get(layoutPosition-1),view);
                }
            }else {
                if (mOnItemClickListener!=null){
                    int layoutPosition = getLayoutPosition();
                    mOnItemClickListener.onItemClick(layoutPosition,mData.get(layoutPosition-1),view);
                }
            }
        }
    }

    /**
     * Callbacks for the owning screen: editing the post, opening a reply's nested replies, and
     * deleting either a nested reply or, with -1 positions, the post itself.
     */
    public interface DiscussListener {
        void onDiscussEditClick();

        void onSecondReplyClick(int layoutPosition, ReplyInfoBean item, View view);

        void onSecondReplyDeleteClick(int layoutPosition, int position, ReplyInfoBean item, View view);
    }
}
