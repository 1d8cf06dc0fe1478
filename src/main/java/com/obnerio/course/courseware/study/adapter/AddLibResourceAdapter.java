/*
 * Lists library resources for picking. A bean with an empty code renders as a "no more" footer;
 * other beans show title, creation time, cover, teacher name, a type icon and a checkbox. The
 * selection lives in the adapter's own selectItems list rather than on the beans: tapping the
 * checkbox area adds or removes the bean, informs the item listener and redraws every row. Tapping
 * the row body opens a preview chosen by resource kind: an image in a full-screen viewer, a video
 * in the player, or a PDF with a local save path.
 */
package com.obnerio.course.courseware.study.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.obnerio.control.PDFViewActivity;
import com.obnerio.control.PicFullScreenActivity;
import com.obnerio.control.VideoPlayerActivity;
import com.obnerio.control.bean.ImageBean;
import com.obnerio.course.R;
import com.obnerio.course.common.NoMoreViewHolder;
import com.obnerio.course.common.Util;
import com.obnerio.course.courseware.study.bean.LibResourceBean;
import com.obnerio.course.listener.OnItemClickListener;
import com.obnerio.database.service.UserService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddLibResourceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 2;//正常条目
    private static final int TYPE_NOT_HAS_LOAD_MORE = 1;//无更多数据
    /**
     * Null counts as empty, because getItemCount then returns zero.
     */
    private List<LibResourceBean> mData;
    private OnItemClickListener<LibResourceBean> mOnItemClickListener;
    /**
     * Only affects the icon: "pdf" selects the PDF icon, any other value, null included, the video
     * icon.
     */
    private String searchType; //搜索类型
    /**
     * Membership goes through the list's contains and remove, so it follows LibResourceBean's
     * equals. A bean appears at most once, because onClick adds it only when it is absent.
     */
    private List<LibResourceBean> selectItems = new ArrayList<>(); //选中项

    /**
     * Does not notify the RecyclerView; the caller must trigger a refresh.
     */
    public void setmData(List<LibResourceBean> data) {
        this.mData = data;
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setOnItemClickListener(OnItemClickListener<LibResourceBean> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter which rows show as
     * checked.
     */
    public List<LibResourceBean> getSelectItems() {
        return selectItems;
    }

    /**
     * Does not notify, so visible checkboxes keep their images until their rows are rebound.
     */
    public void clearSelectItems() {
        selectItems.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == TYPE_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_add_libresource_item, viewGroup, false);
            return new MyViewHolder(view);
        } else if (viewType == TYPE_NOT_HAS_LOAD_MORE) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_not_more_resource, viewGroup, false);
            return new NoMoreViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHolder, int position) {
        // Footer positions hold a NoMoreViewHolder, and the cast below would fail on one.
        if (TextUtils.isEmpty(mData.get(position).getCode())) {
            return;
        }

        MyViewHolder myViewHolder = (MyViewHolder) recyclerViewHolder;
        LibResourceBean b = mData.get(position);
        myViewHolder.tvName.setText(b.getTitle());
        // An empty time leaves a blank line rather than a label with nothing after it.
        if (TextUtils.isEmpty(b.getAddtime())) {
            myViewHolder.tvCreateTime.setText("");
        } else {
            myViewHolder.tvCreateTime.setText(String.format("创建时间:%s", b.getAddtime()));
        }
        if (StringUtils.equals("pdf", searchType)) {
            myViewHolder.iconType.setImageResource(R.mipmap.jxpt_icn_pdf);
        } else {
            myViewHolder.iconType.setImageResource(R.mipmap.icn_video);
        }

        if (!StringUtils.isEmpty(b.getCoverimg())) {
            // The glide_uri tag holds the cover URL this recycled view last requested.
            String uri = (String) myViewHolder.imCourseware.getTag(R.id.glide_uri);
            String tempUri = b.getCoverimg();
            //增加了对url是否相同的判断,防止滑动过程中重复设置图像
            if (!tempUri.equals(uri)) {
                myViewHolder.imCourseware.setTag(R.id.glide_uri, tempUri);
                ImageLoader.getInstance().loadImage(myViewHolder.imCourseware.getContext(), ImageConfigImpl.builder()
                        .imageView(myViewHolder.imCourseware)
                        .errorPic(R.mipmap.course_bg_default_new)
                        .placeholder(R.mipmap.course_bg_default_new)
                        .url(tempUri)
                        .isImageRadius(false)
                        .build());
            }
        } else {
            myViewHolder.imCourseware.setImageResource(R.mipmap.course_bg_default_new);
            // A null tag never equals a URL, so the next cover shown here reloads.
            myViewHolder.imCourseware.setTag(R.id.glide_uri, null);
        }
        // Real name wins; without one, adduser fills the format, and an empty string is used when
        // both are missing.
        if (StringUtils.isEmpty(b.getRealname())) {
            if(TextUtils.isEmpty(b.getAdduser())){
                myViewHolder.tvTeacherName.setText(String.format(BaseApplication.getApplication().getString(R.string.ppt_teacher), ""));
            }else {
                myViewHolder.tvTeacherName.setText(String.format(BaseApplication.getApplication().getString(R.string.ppt_teacher), b.getAdduser()));
            }
        } else {
            myViewHolder.tvTeacherName.setText(String.format(BaseApplication.getApplication().getString(R.string.ppt_teacher), b.getRealname()));
        }
        // Checked state comes from selectItems, not from the bean's own flag.
        if (selectItems.contains(b)) {
            myViewHolder.imCheckbox.setImageResource(R.mipmap.icon_checked);
        } else {
            myViewHolder.imCheckbox.setImageResource(R.mipmap.icon_check_disable);
        }
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null code selects the footer layout.
        if (TextUtils.isEmpty(mData.get(position).getCode())) {
            return TYPE_NOT_HAS_LOAD_MORE;
        }

        return TYPE_ITEM;
    }

    /**
     * Inner class, so it reaches mData, selectItems and the listener directly.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.im_courseware)
        ImageView imCourseware;
        @BindView(R.id.im_checkbox)
        ImageView imCheckbox;
        @BindView(R.id.icon_type)
        ImageView iconType;
        @BindView(R.id.tv_teacher_name)
        TextView tvTeacherName;
        @BindView(R.id.tv_create_time)
        TextView tvCreateTime;

        MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick({R.id.parent_view, R.id.rl_icn_more})
        void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            int id = v.getId();
            // Layout position indexes mData, so the list must match what is on screen.
            int position = getLayoutPosition();
            // Read once, so both branches work on the same bean.
            LibResourceBean libResourceBean = mData.get(position);
            if (id == R.id.rl_icn_more) {
                // Toggle: a selected bean is removed, an unselected one is added.
                if (selectItems.contains(libResourceBean)) {
                    selectItems.remove(libResourceBean);
                } else {
                    selectItems.add(libResourceBean);
                }
                // The listener runs after selectItems changes, so getSelectItems already reflects
                // this tap.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, libResourceBean, v);
                }

                // Redraws every row, not just this one.
                notifyDataSetChanged();
            } else if (id == R.id.parent_view) {
                // Any failure while decoding or launching, such as bad Base64 or JSON in the link,
                // is printed and the tap is dropped.
                try {
                    if (TextUtils.equals("img", libResourceBean.getSourcetype())) {
                        ArrayList<ImageBean> imgList = new ArrayList<>();
                        // The image link is Base64 text holding a JSON object whose path field
                        // names the file.
                        String res_link = new String(Base64.decode(libResourceBean.getResourcelink(), Base64.DEFAULT));
                        JSONObject object = new JSONObject(res_link);
                        String name = object.optString("path");
                        // Keeps the last separator and everything after it, e.g. "a/b/c.jpg"
                        // becomes "/c.jpg". A path with no separator gets one in front, e.g.
                        // "c.jpg" becomes "/c.jpg".
                        int sepIndex = name.lastIndexOf(File.separator);
                        name = sepIndex >= 0 ? name.substring(sepIndex) : File.separator + name;
                        // The ISBN and the trimmed file name are combined into the online image
                        // address.
                        String path = Util.getOnlineImagePath(libResourceBean.getIsbn(), name, 2);

                        ImageBean imageBean = new ImageBean(libResourceBean.getTitle(), "", path);
                        imgList.add(imageBean);
                        Intent intent = new Intent(v.getContext(), PicFullScreenActivity.class);
                        // NEW_TASK lets the activity start even when the view's context is not an
                        // activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("imgList", imgList);
                        // A one-image list, opened at index 0 in online mode.
                        intent.putExtra("position", 0);
                        intent.putExtra("isOnline", true);
                        v.getContext().startActivity(intent);
                    } else if (TextUtils.equals("video", libResourceBean.getSourcetype())) {
                        Intent intent = new Intent(v.getContext(), VideoPlayerActivity.class);
                        // The player receives a URL built from the raw resource link and the ISBN.
                        intent.putExtra("videoPath", Util.getVideoUrl(libResourceBean.getResourcelink(), libResourceBean.getIsbn()));
                        intent.putExtra("videoName", libResourceBean.getTitle());
                        v.getContext().startActivity(intent);
                    } else if (StringUtils.equals("pdf", libResourceBean.getResourcetype())) {
                        String url = Util.getSourceUrl(libResourceBean.getIsbn(), libResourceBean.getPath());
                        // Save path is the user's root folder plus the upload id and ".pdf"; e.g.
                        // root "/data" and id 12 give "/data/12.pdf".
                        String savePath = UserService.getInstance().getRootPath() + File.separator + libResourceBean.getUploadresourceid() + ".pdf";
                        Intent intent = new Intent((v.getContext()), PDFViewActivity.class);
                        intent.putExtra("pdfName", libResourceBean.getTitle());
                        intent.putExtra("pdfPath", url);
                        intent.putExtra("fileSavePath", savePath);
                        v.getContext().startActivity(intent);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
