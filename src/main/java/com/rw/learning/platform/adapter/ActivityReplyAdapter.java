/*
 * Shows a discussion thread in a RecyclerView. Position 0 is a header for the main post, whose
 * fields come from setMainData, and every later position is one reply from the list passed to
 * setData. The header renders the post body in a WebView by filling an HTML template from assets,
 * while each reply is a plain text row with an optional picture. Both row kinds share one
 * ViewHolder class, so any view missing from the inflated layout stays null. Taps on a reply row
 * or on its option icon go to one OnItemClickListener, which tells them apart by the view
 * argument.
 */
package com.rw.learning.platform.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.platform.model.ActivityReply;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.reader.ReaderUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityReplyAdapter extends RecyclerView.Adapter<ActivityReplyAdapter.ViewHolder> {
    private Context mContext;
    private List<ActivityReply.DataBean.ReplylistBean> mData;
    private OnItemClickListener<ActivityReply.DataBean.ReplylistBean> mOnItemClickListener;
    private String mTitle;
    private String mLogofile;
    private String mAddUser;
    private String mAddTime;
    private String mContent;
    private String mReplyCount;
    /**
     * When true, every reply shows its option icon, whoever wrote it.
     */
    private boolean mCanDeletePost;
    /**
     * In teacher mode every reply shows its option icon, whoever wrote it.
     */
    private boolean teacherMode;

    public ActivityReplyAdapter(Context context, boolean teacherMode) {
        this.mContext = context;
        this.teacherMode = teacherMode;
    }

    /**
     * Stores the main post shown in the header row. The reply count is kept as text and shown as
     * given. A full refresh follows, so this can be called before or after setData.
     */
    public void setMainData(String title, String logofile, String addUser, String addTime, String content, String replyCount, boolean canDeletePost) {
        mTitle = title;
        mAddUser = addUser;
        mLogofile = logofile;
        mAddTime = addTime;
        mContent = content;
        mReplyCount = replyCount;
        mCanDeletePost = canDeletePost;
        notifyDataSetChanged();
    }

    /**
     * Replies are read from this list at index position minus one. The list is held by reference,
     * so later changes to it show on the next refresh.
     */
    public void setData(List<ActivityReply.DataBean.ReplylistBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public String getmReplyCount() {
        return mReplyCount;
    }

    /**
     * Collects each reply's id in list order. It returns null, not an empty list, when there is no
     * reply list or it is empty, so callers must check for null.
     */
    public ArrayList<String> getReplyIDs(){
        ArrayList<String> ids = null;
        if (mData != null && mData.size() != 0) {
            ids = new ArrayList<>();
            for(ActivityReply.DataBean.ReplylistBean bean: mData){
                ids.add(bean.getReplyid());
            }
        }

        return ids;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 1); every other position is a reply (type 2).
        return 0 == position ? 1 : 2;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        ViewHolder holder = null;
        if (1 == viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_reply_main, viewGroup, false);
            holder = new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_reply, viewGroup, false);
            holder = new ViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        if (1 == getItemViewType(i)) {
            viewHolder.tvTitle.setText((mTitle));
            viewHolder.tvName.setText((mAddUser));
            viewHolder.tvTime.setText((mAddTime));
            viewHolder.tvAnswerCount.setText(("共有" + mReplyCount + "个回复"));
            // Reads the show.html asset, swaps its {{ content }} placeholder for the post body,
            // and loads the result as UTF-8 HTML. If the asset can't be read, the stack trace is
            // printed and the WebView keeps whatever it showed before.
            try {
                String tpl = ReaderUtil.inputStream2String(mContext.getAssets().open("show.html"));
                tpl = tpl.replace("{{ content }}", mContent);
                viewHolder.editor.loadDataWithBaseURL("", tpl, "text/html", "UTF-8", null);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The glide_uri tag remembers the URL last requested for this image view. Rebinding a
            // holder with the same avatar, for example after notifyDataSetChanged, therefore skips
            // a second load, while a recycled holder with another URL loads the new one.
            String name = (String) viewHolder.civ.getTag(R.id.glide_uri);
            String url = String.format("%s%s", "http://app.example/", mLogofile);
            if (!url.equals(name)) {
                viewHolder.civ.setTag(R.id.glide_uri, url);
                Utils.showCircleImageWidthBorder(url,
                        R.mipmap.person_head_default,
                        R.mipmap.person_head_default, viewHolder.civ);
            }
        } else {
            // Adapter position i maps to reply i - 1 because the header takes position 0; for
            // example, position 3 binds mData.get(2).
            final ActivityReply.DataBean.ReplylistBean bean = mData.get(i - 1);
            // Shows the real name when it is set, otherwise the account name.
            if (bean.getRealname() != null && !TextUtils.isEmpty(bean.getRealname())) {
                viewHolder.tvName.setText((bean.getRealname()));
            } else {
                viewHolder.tvName.setText((bean.getAdduser()));
            }

            viewHolder.tvTime.setText((bean.getAddtime()));
            viewHolder.tvContent.setText((bean.getContent()));

            String name = (String) viewHolder.civ.getTag(R.id.glide_uri);
            String url = String.format("%s%s", "http://app.example/", bean.getLogofile());
            if (!url.equals(name)) {
                viewHolder.civ.setTag(R.id.glide_uri, url);
                Utils.showCircleImageWidthBorder(url,
                        R.mipmap.person_head_default,
                        R.mipmap.person_head_default, viewHolder.civ);
            }

            // The option icon appears in teacher mode, when the post allows deletion, or when the
            // reply's author equals the logged-in user's name. Otherwise it is removed from the
            // layout.
            if (teacherMode || mCanDeletePost || bean.getAdduser().equals(BaseApplication.getInstance().getLoginUserData().getUserName())) {
                viewHolder.ivOption.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivOption.setVisibility(View.GONE);
            }

            if (bean.getPicinfo() != null && !TextUtils.isEmpty(bean.getPicinfo())) {
                viewHolder.ivImg.setVisibility(View.VISIBLE);
                Utils.showImage(bean.getPicinfo(), R.mipmap.home_bg_default,
                        R.mipmap.home_bg_default, viewHolder.ivImg);
            } else {
                viewHolder.ivImg.setVisibility(View.GONE);
            }

            // The listener gets the adapter position i, which is one more than the reply's index
            // in the list given to setData.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(i, bean, null);
                    }
                }
            });

            // This passes the tapped icon view, where the row tap passes null, so the listener can
            // tell an option tap from a row tap.
            viewHolder.ivOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(i, bean, view);
                    }
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // There is always at least one row, so the header shows even before any replies are set; n
        // replies give n + 1 rows.
        return mData == null ? 1 : mData.size() + 1;
    }

    public void setOnItemClickListener(OnItemClickListener<ActivityReply.DataBean.ReplylistBean> itemClickListener){
        this.mOnItemClickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        private RelativeLayout layout;
        private ImageView civ;
        private TextView tvName;
        private TextView tvTime;
        private TextView tvTitle;
        private WebView editor;
        private ImageView ivOption;
        private TextView tvContent;
        private ImageView ivImg;
        private TextView tvAnswerCount;

        public ViewHolder(View view){
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            civ = (ImageView) view.findViewById(R.id.civ);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvTime = (TextView) view.findViewById(R.id.tvTime);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvAnswerCount = (TextView) view.findViewById(R.id.tvAnswerCount);
            editor = (WebView) view.findViewById(R.id.editor);
            // Only the header layout has the WebView, so reply holders skip this setup. JavaScript
            // is on and zoom is off, and the page uses cached content before the network and lays
            // out in a single column.
            if (editor != null) {
                editor.setWebChromeClient(new WebChromeClient());
                editor.setHorizontalScrollBarEnabled(false);
                editor.setVerticalScrollBarEnabled(false);
                editor.getSettings().setJavaScriptEnabled(true);
                editor.getSettings().setAllowContentAccess(true);
                editor.getSettings().setBuiltInZoomControls(false);
                editor.getSettings().setSupportZoom(false);
                editor.getSettings().setBlockNetworkImage(false);
                editor.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                editor.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            }
            ivOption = (ImageView) view.findViewById(R.id.ivOption);
            tvContent = (TextView) view.findViewById(R.id.tvContent);
            ivImg = (ImageView) view.findViewById(R.id.ivImg);
        }
    }

}
