/*
 * Renders one resource row inside an expandable course list and, when tapped, asks the server to
 * browse that resource before opening it. onBindViews caches the row's child views once.
 * onUpdateViews then picks an icon from the ResourceBean type string, shows or hides the delete
 * icon and the unread dot, and installs click listeners that capture the current bean and
 * position. A tap sends an encrypted JSON request. Its success callback takes the first
 * BrowseResourceInfo and branches on the same type string to a picture viewer, a document viewer,
 * an audio event or a video player, then marks the bean read. The delete icon only posts a
 * DeleteResourceEvent carrying the adapter position.
 */
package com.rw.learning.platform.expanditem;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.event.DeleteResourceEvent;
import com.rw.learning.platform.event.ShowAudioEvent;
import com.rw.learning.platform.model.BrowseResourceInfo;
import com.rw.learning.platform.model.ResourceBean;
import com.rw.learning.platform.ui.activities.LookRelationDocActivity;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.db.DBAdapter;
import com.rw.learning.zengzhi.online.reader.VideoPlayerActivity;
import com.rw.learning.zengzhi.reader.ImageBean;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.reader.pic.PicFullScreenActivity;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.zaihuishou.expandablerecycleradapter.viewholder.AbstractExpandableAdapterItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 文件相关二级项
 */
public class ResourceItem extends AbstractExpandableAdapterItem {

    private ImageView imIcon;
    private TextView tvResourceName;
    private RelativeLayout rlMain;
    private ImageView tvDelete;
    private ImageView imDriver;
    private ImageView imNotRead;
    private ImageView imBottomDriver;
    /**
     * The delete icon shows only when this flag and isHaveManager are both true. The negation of
     * this flag is also passed to every viewer as canAddAcountLog.
     */
    private boolean hasDeleteBtn = true;
    private boolean isHaveManager = true;
    /**
     * The three ids are constructor values that are only read inside the click callback. They are
     * forwarded to viewers, and courseId also selects package subjects for the ISBN ownership
     * check.
     */
    private String coursePrivId ;
    private String courseItemId;
    private String courseId;

    public ResourceItem(boolean hasDeleteBtn,String courseItemId,String coursePrivId,String courseId,boolean isHaveManager){
        this.hasDeleteBtn = hasDeleteBtn;
        this.courseItemId = courseItemId;
        this.coursePrivId = coursePrivId;
        this.courseId = courseId;
        this.isHaveManager = isHaveManager;
    }

    @Override
    public void onExpansionToggled(boolean expanded) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.view_resource_item;
    }

    /**
     * Runs before onUpdateViews for a holder. Every later step dereferences these fields, so they
     * must be set here.
     */
    @Override
    public void onBindViews(View root) {
        imIcon = (ImageView) root.findViewById(R.id.im_icon);
        tvResourceName = (TextView) root.findViewById(R.id.tv_resource_name);
        tvDelete = (ImageView)root.findViewById(R.id.tv_delete);
        rlMain = (RelativeLayout)root.findViewById(R.id.rl_main);
        imDriver = (ImageView)root.findViewById(R.id.im_driver);
        imNotRead = (ImageView)root.findViewById(R.id.iv_notice_news);
        imBottomDriver = (ImageView)root.findViewById(R.id.im_bottom_driver);
    }

    @Override
    public void onSetViews() {


    }

    /**
     * Runs on each bind. Models that are not a ResourceBean leave the row untouched. Both
     * listeners are replaced on each bind so that they capture the bean and position of the
     * current item, not a recycled one.
     */
    @Override
    public void onUpdateViews(Object model, final int position) {
        super.onUpdateViews(model, position);
        if(model instanceof ResourceBean) {
            final ResourceBean bean = (ResourceBean) model;
            // A type outside these five groups makes no call, so the icon stays as last set on
            // this recycled view. For example, a type "pdf" keeps the previous row's icon.
            if("image".equals(bean.getType())
                    ||"resourcelib_IMG".equals(bean.getType())
                    ||"img".equals(bean.getType())) {
                imIcon.setImageResource(R.mipmap.picture);
            }else if("literature".equals(bean.getType())) {
                imIcon.setImageResource(R.mipmap.icon_doc);
            }else if("soundRecording".equals(bean.getType())){
                imIcon.setImageResource(R.mipmap.sound_recording);
            }else if("resourcelib_audio".equals(bean.getType())||"sound".equals(bean.getType())){
                imIcon.setImageResource(R.mipmap.icn_resource_audio);
            }else if("resourcelib_video".equals(bean.getType())||"video".equals(bean.getType())) {
                imIcon.setImageResource(R.mipmap.icn_resource_video);
            }

            if (hasDeleteBtn == true && isHaveManager == true) {
                tvDelete.setVisibility(View.VISIBLE);
            }else {
                tvDelete.setVisibility(View.GONE);
            }

            // "0" shows the unread dot. "1", null or any other value hides it; INVISIBLE keeps the
            // dot's layout space.
            if("0".equals(bean.getIsread())) {
                imNotRead.setVisibility(View.VISIBLE);
            }else if("1".equals(bean.getIsread())) {
                imNotRead.setVisibility(View.INVISIBLE);
            }else {
                imNotRead.setVisibility(View.INVISIBLE);
            }
            // The bottom divider appears only for the last item of a group whose parent group is
            // not itself the last group.
            imBottomDriver.setVisibility(bean.isLast() && !bean.isParentInGroupLast() ? View.VISIBLE : View.GONE);
            imDriver.setVisibility(View.VISIBLE);
            // The name is parsed as HTML, and a null or empty name yields empty text.
            tvResourceName.setText(TextUtils.isEmpty(bean.getName()) ? "" : Html.fromHtml(bean.getName()));
            rlMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The payload carries the user name, the resource ids and type, and device
                        // info for the bean's site. The whole JSON is added as an encrypted
                        // parameter under the key "json".
                        BaseParameter parameter = new BaseParameter();
                        JSONObject j1 = new JSONObject();
                        j1.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
                        j1.put("ResourceID", bean.getResourceid());
                        j1.put("ResourcePrivID", bean.getResourceprivid());
                        j1.put("ResourceType", bean.getType());
                        j1.put("deviceinfo", Utils2_1.getDeviceInfo(bean.getSiteid()));
                        parameter.addEncryptParameter("json", j1.toString());
                        Call<BaseResult<List<BrowseResourceInfo>>> browseResourceCall = NetworkService.getInstance().getAPI().browseResource("http://platform.example/books/mobile.zaction?command=browseResource",parameter.getParameter());
                        // The request is tied to the current activity taken from the application's
                        // weak reference and tagged with TASK_ID2. Results arrive through the
                        // listener below.
                        NetworkService.AddToEnqueue(browseResourceCall, BaseApplication.getInstance().getmCurActivityRef().get(), true, new NetRequestListener() {
                            @Override
                            public void onRequestSuc(int ReqID, int taskId, Response response) {
                                // Only the first BrowseResourceInfo in the result data is used.
                                BaseResult<List<BrowseResourceInfo>> result = (BaseResult)response.body();
                                final BrowseResourceInfo browseResourceInfo = result.getData().get(0);
                                try {
                                    // Plain "image" resources use the returned path directly as
                                    // the image location, in a one-entry list opened at position
                                    // 0.
                                    if("image".equals(bean.getType())) {
                                        ArrayList<ImageBean> pathList = new ArrayList<>();
                                        pathList.add(new ImageBean(browseResourceInfo.getName(), "", browseResourceInfo.getPath()));
                                        Intent intent = new Intent(BaseApplication.getAppContext(), PicFullScreenActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("imgList", pathList);
                                        intent.putExtra("CoursePrivID", coursePrivId);
                                        intent.putExtra("CourseResID",bean.getCourseresid());
                                        intent.putExtra("position", 0);
                                        intent.putExtra("isOnline", true);
                                        intent.putExtra("canAddAcountLog",!hasDeleteBtn);
                                        BaseApplication.getAppContext().startActivity(intent);
                                    }else if("literature".equals(bean.getType())) {
                                        Intent intent = new Intent(BaseApplication.getAppContext(), LookRelationDocActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("isBook", false);
                                        intent.putExtra("CoursePrivID", coursePrivId);
                                        intent.putExtra("CourseResID", bean.getCourseresid());
                                        intent.putExtra("courseItemId", courseItemId);
                                        intent.putExtra("articleId", browseResourceInfo.getArticleid());
                                        intent.putExtra("canAddAcountLog",!hasDeleteBtn);
                                        BaseApplication.getAppContext().startActivity(intent);
                                    }else if("soundRecording".equals(bean.getType())){
                                        // Recorded audio is not opened here. The raw path is
                                        // posted as a ShowAudioEvent for a subscriber to play.
                                        EventBus.getDefault().post(new ShowAudioEvent(browseResourceInfo.getPath(),bean.getCourseresid()));
                                    }else if("resourcelib_IMG".equals(bean.getType())||"img".equals(bean.getType())){
                                        if("resourcelib_IMG".equals(bean.getType())){
                                            // Collects the identifiers the user holds: book
                                            // subjects, cloud ISBNs and package subjects for
                                            // courseId. Only the part before the first underscore
                                            // is compared; for example, an ISBN "abc_2" is checked
                                            // as "abc".
                                            List<String> verifyIsbn = new ArrayList<>();
                                            verifyIsbn.addAll(DBAdapter.getInstance(BaseApplication.getInstance()).getUserBooksSubject());
                                            verifyIsbn.addAll(DBAdapter.getInstance(BaseApplication.getInstance()).getCloudIsbn());
                                            verifyIsbn.addAll(DBAdapter.getInstance(BaseApplication.getInstance()).getUserPackageSubject(courseId));
                                            // An empty or unheld ISBN shows a dialog naming the
                                            // prefix and returns early. Because the return skips
                                            // the lines that mark the bean read, the unread dot
                                            // stays.
                                            if (TextUtils.isEmpty(browseResourceInfo.getIsbn())
                                                    || !verifyIsbn.contains(browseResourceInfo.getIsbn().split("_")[0])) {
                                                AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
                                                dialog.setMessage(String.format(v.getContext().getString(R.string.not_have_book_eisbn_picture), TextUtils.isEmpty(browseResourceInfo.getIsbn()) ? "" : browseResourceInfo.getIsbn().split("_")[0]));
                                                dialog.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                dialog.create().show();
                                                return;
                                            }
                                        }
                                            ArrayList<ImageBean> pathList = new ArrayList<>();
                                            // The path is Base64 of a JSON object whose "path"
                                            // field gives the file. Only its last segment is kept
                                            // and joined onto the ISBN by ReaderUtil. For example,
                                            // "a/b/c.jpg" becomes fileName "/c.jpg".
                                            String decode = new String(Base64.decode(browseResourceInfo.getPath(),Base64.DEFAULT));
                                            JSONObject j1 = new JSONObject(decode);
                                            String path = j1.optString("path");
                                            String fileName = File.separator + path.substring(path.lastIndexOf(File.separator) + 1);
                                            pathList.add(new ImageBean(browseResourceInfo.getName(), "", ReaderUtil.getOnlineImagePath(browseResourceInfo.getIsbn(),fileName,BasicConfig.IMAGE_TYPE)));
                                            Intent intent = new Intent(BaseApplication.getAppContext(), PicFullScreenActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.putExtra("imgList", pathList);
                                            intent.putExtra("CoursePrivID", coursePrivId);
                                            intent.putExtra("CourseResID",bean.getCourseresid());
                                            intent.putExtra("position", 0);
                                            intent.putExtra("isOnline", true);
                                            intent.putExtra("canAddAcountLog",!hasDeleteBtn);
                                            BaseApplication.getAppContext().startActivity(intent);
                                    }else if("resourcelib_audio".equals(bean.getType())||"sound".equals(bean.getType())){
                                        // Builds the audio URL as base, "booksource",
                                        // SOURCE_TYPE_SB, the ISBN and the decoded path, separated
                                        // by File.separator. Only spaces in the path are encoded;
                                        // for example, "unit 1/a.mp3" becomes "unit%201/a.mp3".
                                        StringBuffer sbffer = new StringBuffer("http://resources.example/");
                                        JSONObject j1 = new JSONObject(new String(Base64.decode(browseResourceInfo.getPath(),Base64.DEFAULT)));
                                        sbffer.append("booksource").append(File.separator)
                                                .append(BasicConfig.SOURCE_TYPE_SB).append(File.separator);
                                        sbffer.append(browseResourceInfo.getIsbn()).append(File.separator)
                                                .append(j1.getString("path").replace(" ","%20"));
                                        EventBus.getDefault().post(new ShowAudioEvent(sbffer.toString(),bean.getCourseresid()));
                                    }else if("resourcelib_video".equals(bean.getType())||"video".equals(bean.getType())) {
                                        List<String> verifyIsbn = new ArrayList<>();
                                        verifyIsbn.addAll(DBAdapter.getInstance(BaseApplication.getInstance()).getUserBooksSubject());
                                        verifyIsbn.addAll(DBAdapter.getInstance(BaseApplication.getInstance()).getCloudIsbn());
                                        verifyIsbn.addAll(DBAdapter.getInstance(BaseApplication.getInstance()).getUserPackageSubject(courseId));
                                        // Because && binds tighter than ||, the dialog appears
                                        // when the ISBN is empty, or when its prefix is unheld and
                                        // the ISBN lacks "/teacher/". An ISBN containing
                                        // "/teacher/" therefore skips the ownership check.
                                        if (TextUtils.isEmpty(browseResourceInfo.getIsbn())
                                                || !verifyIsbn.contains(browseResourceInfo.getIsbn().split("_")[0]) && !browseResourceInfo.getIsbn().contains("/teacher/")) {
                                            AlertDialog.Builder dialog = new AlertDialog.Builder(v.getContext());
                                            dialog.setMessage(String.format(v.getContext().getString(R.string.not_have_book_eisbn), TextUtils.isEmpty(browseResourceInfo.getIsbn()) ? "" : browseResourceInfo.getIsbn().split("_")[0]));
                                            dialog.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            dialog.create().show();
                                            return;
                                        }
                                        //视频播放
                                        Intent intent = new Intent(BaseApplication.getAppContext(), VideoPlayerActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        // Utils.getVideoUrl derives the playable URL from the
                                        // returned path and ISBN.
                                        intent.putExtra("videoPath", Utils.getVideoUrl(browseResourceInfo.getPath(), browseResourceInfo.getIsbn()));
                                        intent.putExtra("videoName", browseResourceInfo.getName());
                                        intent.putExtra("Courseprivid",coursePrivId);
                                        intent.putExtra("courseItemId", bean.getCourseresid());
                                        intent.putExtra("type", "relResource");
                                        intent.putExtra("canAddAcountLog",!hasDeleteBtn);
                                        BaseApplication.getAppContext().startActivity(intent);
                                    }
                                    // Runs after every branch that did not return, including a
                                    // type matching no branch. Setting the bean to "1" keeps the
                                    // dot hidden when the row is rebound later.
                                    imNotRead.setVisibility(View.INVISIBLE);
                                    bean.setIsread("1");

                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onRequestFail(int ReqID, int taskId, String strToShow) {
                                // A failed request shows the server's message as a short toast,
                                // unless the message is empty.
                                if(!TextUtils.isEmpty(strToShow))
                                    Toast.makeText(BaseApplication.getAppContext(),strToShow,Toast.LENGTH_SHORT).show();
                            }
                        }, BasicConfig.TASK_ID2);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            });

            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time, so the event refers to the
                    // item this row last displayed.
                    EventBus.getDefault().post(new DeleteResourceEvent(position));
                }
            });
        }
    }
}
