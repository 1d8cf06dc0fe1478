/*
 * Shows a Unity-rendered 3D model or AR scene and turns hotspot callbacks into Android dialogs and
 * pages. onCreate reads the launch extras and sends the Unity object GameRoot either ShowModel
 * with the model path or ShowAR. It then registers for EventBus events and posts the opening
 * learning-record statements, and onDestroy posts the matching closing ones. The public hotspot
 * methods wrap the path they get in a ModelResource and open an image, audio or video dialog.
 * EventBus ModelResource events open a full-screen image, the video page or the audio dialog.
 * Audio is decrypted before it plays and encrypted again when its dialog closes, and a video is
 * encrypted again when the video page returns.
 */
package com.elnelio.reader.ar;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.sensors.AddValueSensorsDataEvent;
import com.elnelio.BaseApplication;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.reader.ImageBean;
import com.elnelio.reader.ReaderUtil;
import com.elnelio.reader.pic.PicFullScreenActivity;
import com.elnelio.reader.video.VideoActivity;
import com.elnelio.unity.BitmapUtils;
import com.elnelio.unity.ImageDecryptUtil;
import com.elnelio.unity.MediaDecryptUtil;
import com.elnelio.unity.Utils2_1;
import com.elnelio.widget.MyAudioView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.logger.Logger;
import com.obnerio.database.service.UserService;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.obnerio.jxpt.xapi.bean.OpenPmphResourceXApiBean;
import com.obnerio.jxpt.xapi.bean.PptResourceXApiBean;
import com.obnerio.jxpt.xapi.bean.XApiBean;
import com.obnerio.reader.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Most fields hold launch extras that stay fixed after onCreate. startTime can change in onResume,
 * and the view and dialog fields point at whichever hotspot dialog was built last.
 */
public class ARActivity extends BaseArActivity {
    //进入视频页面的请求码
    private static final int OPEN_VIDEO = 1;
    /**
     * The image and video dialogs share these two fields, so the dialog built last owns them, and
     * a dismiss listener sets them back to null.
     */
    private ImageView imHotImage;
    private TextView tvDesc;
    //点击热点图片弹窗
    private Dialog imageDialog;
    //点击动画按钮弹窗
    private Dialog animDialog;
    //点击音频弹窗
    private Dialog audioDialog;
    //点击视频播放弹窗
    private Dialog videoDialog;
    private RecyclerView animRecyclerView;
    private AnimationAdapter adapter;
    /**
     * Set by each audio dialog and read by that dialog's dismiss listener to stop playback.
     */
    private MyAudioView audioView = null;
    //3D 模型所属图书
    private String bookName;
    /**
     * Used as a folder name under the user root path in every resource path built here.
     */
    private String bookid;
    //打开资源的开始时间
    private String startTime;
    //XAPI参数--------------------------------------------------------------------------------
    //开课信息id
    private String courseId;
    //开课编号
    private String classCode;
    //开课名称
    private String courseName;
    //教学班级id
    private String classId;
    //教学班级名称
    private String className;
    //视图id
    private String activityId;
    //组件类型
    private String activityType;
    //组件名称
    private String activityName;
    //活动id
    private String courseItemId;
    //活动名称
    private String courseItemName;
    //小组编号
    private String groupId;
    //小组名称
    private String groupName;
    //当前登录的账号（老师昵称）
    private String teacherName;
    //当前班级学生人数
    private String classMemberCount;
    // 打开不同资源的行为
    private String actionName;
    //链接支部id
    private String linkBranchId;
    //是否允许上传accountLog
    private boolean canAddAcountLog = false;
    //是否上传ppt打开资源的学习轨迹
    private boolean postPptResourceXapi = false;
    //是否上传人卫资源打开资源的学习轨迹
    private boolean postOpenPmphResourceXapi = false;
    /**
     * Goes into the xAPI statements, while isbn goes to the video page and the sensors end event.
     */
    private String mEisbn;
    private String srcid;
    private String type;
    private String isbn;
    /**
     * Chooses the Unity mode: a non-empty value shows that model, and null or empty starts plain
     * AR.
     */
    private String modelPath;
    private String sourcetype;

    public NBSTraceUnit _nbs_trace;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The extras must be read before the Unity message below, because the message depends on
        // modelPath.
        bookid = getIntent().getStringExtra("bookId");
        bookName = getIntent().getStringExtra("bookName");
        modelPath = getIntent().getStringExtra("modelPath");
        isbn = getIntent().getStringExtra("eisbn");
        canAddAcountLog = getIntent().getBooleanExtra("canAddAcountLog", false);
        postPptResourceXapi = getIntent().getBooleanExtra("postPptResourceXapi", false);
        classCode = getIntent().getStringExtra("classCode");
        activityId = getIntent().getStringExtra("activityId");
        activityName = getIntent().getStringExtra("activityName");
        actionName = getIntent().getStringExtra("actionName");
        activityType = getIntent().getStringExtra("activityType");
        courseId = getIntent().getStringExtra("courseId");
        courseName = getIntent().getStringExtra("courseName");
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");
        courseItemId = getIntent().getStringExtra("courseItemId");
        courseItemName = getIntent().getStringExtra("courseItemName");
        groupId = getIntent().getStringExtra("groupId");
        groupName = getIntent().getStringExtra("groupName");
        mEisbn = getIntent().getStringExtra("mEisbn");
        srcid = getIntent().getStringExtra("srcid");
        type = getIntent().getStringExtra("type");
        classMemberCount = getIntent().getStringExtra("classMemberCount");
        linkBranchId = getIntent().getStringExtra("linkBranchId");
        teacherName = getIntent().getStringExtra("teacherName");
        postOpenPmphResourceXapi = getIntent().getBooleanExtra("postOpenPmphResourceXapi", false);
        sourcetype = getIntent().getStringExtra("sourcetype");
        try {
            // With modelPath "m1", GameRoot gets ShowModel("m1"). With null or "", it gets ShowAR
            // with an empty parameter.
            if (!StringUtils.isEmpty(modelPath)) {
                BaseApplication.getInstance().getmUnityPlayer();
                UnityPlayer.UnitySendMessage("GameRoot", "ShowModel", modelPath);
            } else {
                BaseApplication.getInstance().getmUnityPlayer();
                UnityPlayer.UnitySendMessage("GameRoot", "ShowAR", "");
            }
        } catch (Exception e) {
            // A failure to reach Unity is only logged, so creation still goes on to register and
            // post statements.
            e.printStackTrace();
        }
        // This registration lets onEventMainThread receive ModelResource posts. onDestroy removes
        // it.
        EventBus.getDefault().register(this);
        AddValueSensorsDataEvent.resourceViewStart();
        // This start time is read by the opening statements below. If canAddAcountLog is set,
        // onResume replaces it right after creation, so the closing statement in onDestroy carries
        // the time of the last resume.
        startTime = DateUtils.getSystemDate();
        // The opening PPT statement carries no times. The one sent in onDestroy adds the start and
        // end times.
        if(postPptResourceXapi){
            //xapi ppt 打开资源中心的资源
            XApiUtil.postResourceStatement(PptResourceXApiBean.builder()
                    .courseId(courseId)
                    .courseName(courseName)
                    .classId(classId)
                    .className(className)
                    .classCode(classCode)
                    .action("link")
                    .actionName("PPT课件打开资源")
                    .activityId(activityId)
                    .activityName(activityName)
                    .activityType(activityType)
                    .courseItemId(courseItemId)
                    .courseItemName(courseItemName)
                    .groupId(groupId)
                    .groupName(groupName)
                    .isbn(mEisbn)
                    .srcid(srcid)
                    .type(type)
                    .build());
        }
        // Start and end are both taken during creation, so this opening statement spans almost no
        // time. The Completed one in onDestroy covers the real visit.
        if(postOpenPmphResourceXapi){
            //xapi 人卫打开资源中心的资源
            XApiUtil.postOpenPmphResourceStatement(OpenPmphResourceXApiBean.builder()
                    .action("Attended")
                    .actionName("打开资源中心人卫资源（教师）")
                    .isbn(mEisbn)
                    .sourceId(srcid)
                    .sourceType(sourcetype)
                    .bookName(bookName)
                    .activityType("openPmphResource")
                    .location(activityType)
                    .startTime(startTime)
                    .endTime(DateUtils.getSystemDate())
                    .build());
        }
        // The opening statement needs both the flag and this exact action name. The Completed
        // statement in onDestroy checks only the flag, so it can be sent without an opening one.
        if (canAddAcountLog && StringUtils.equals("打开一个模型", actionName)) {
            XApiUtil.postStatement(XApiBean.builder()
                    .action("Attended")
                    .actionName(actionName)
                    .activityId(activityId)
                    .activityName(activityName)
                    .courseId(courseId)
                    .courseName(courseName)
                    .classId(classId)
                    .className(className)
                    .activityType(activityType)
                    .linkUnitName(courseItemName)
                    .linkUnitId(courseItemId)
                    .groupName(groupName)
                    .groupId(groupId)
                    .courseUserName(teacherName)
                    .classStuNum(classMemberCount)
                    .linkBranchId(linkBranchId)
                    .startTime(startTime)
                    .build());
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    // 找不到模型中的热点内容描述
    public void NotFoundModelContent(String value)
    {
        // Only logs the missing content. The user sees nothing.
        Logger.d("NotFoundModelContent: "+value);
    }


    // 热点弹窗类型 ：视频 路径 名
    public boolean HotSpotVideo(String path,String name){
        // Builds a video resource from the hotspot path and name under this book and model and
        // opens the video dialog. It returns true whatever the dialog does.
        Log.i("TAG", "HotSpotVideo: 热点视频  "+path);
        ModelResource modelResource = new ModelResource();
        modelResource.setType("video");
        modelResource.setBookId(bookid);
        // Every hotspot resource gets this same fixed id. For audio it is the key passed to the
        // audio view's play and close calls.
        modelResource.setId("id");
        modelResource.setName(name);
        modelResource.setModelPath(modelPath);
        modelResource.setPath(path);
        initVideoPop(modelResource);
        return  true;
    }
    // 热点弹窗类型 ：音频 路径
    public boolean HotSpotAudio(String path){
        // No name is set here, because the audio dialog shows no title.
        Log.i("TAG", "HotSpotAudio: 热点音频  "+path);
        ModelResource modelResource = new ModelResource();
        modelResource.setType("audio");
        modelResource.setBookId(bookid);
        modelResource.setId("id");
        modelResource.setModelPath(modelPath);
        modelResource.setPath(path);
        initAudioPop(modelResource);
        return true;
    }
    // 热点弹窗类型 ：图片 路径 名
    public boolean HotSpotImage(String path,String name){
        // Opens the image dialog with the given path and name and always returns true.
        Log.i("TAG", "HotSpotImage: 热点图片  "+path);
        ModelResource modelResource = new ModelResource();
        modelResource.setType("image");
        modelResource.setBookId(bookid);
        modelResource.setId("id");
        modelResource.setName(name);
        modelResource.setModelPath(modelPath);
        modelResource.setPath(path);
        initImagePop(modelResource);
        return true;
    }
    // 热点弹窗类型 ：链接 路径
    public boolean HotLink(String path){
        // Only logs the link and reports true. No page or dialog is opened.
        Log.i("TAG", "HotLink: 热点链接  "+path);
        return true;
    }

    // 返回模型配置xml路径
    public String BookModelXML(){
        // The root path is joined to bookid with no separator, so the root must end with one. With
        // root "/r/" and bookid "42" the result is "/r/42/3dmodel.xml".
        String xmlPath = UserService.getInstance().getRootPath() + bookid + File.separator + "3dmodel.xml";
        return xmlPath;
    }
    // 返回图书资源目录
    public String GetCommonPath(){
        // This is the same book folder as above but without a trailing separator, for example
        // "/r/42".
        String str = UserService.getInstance().getRootPath() + bookid;
        return str;
    }
    //unity调用退出
    public void UnityQuit(){
        // Closing the activity here leads to onDestroy, which posts the closing statements. The
        // back key is blocked in onKeyDown, so this is the way out.
        finish();
    }

    /**
     * Builds a new dialog on each call and replaces the imageDialog, imHotImage and tvDesc fields
     * before showing it.
     */
    private void initImagePop(final ModelResource modelResource){
        int screenWidth = DeviceUtil.SCREEN_WIDTH;
        // The width is three quarters of the screen and the height is four thirds of that, in
        // integer steps. A 1080-pixel screen gives 810 by 1080.
        int popWidth = screenWidth*3/4;
        int popHeight = popWidth*4/3;
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_ar_hotpoint_image_layout, null);
        imHotImage = (ImageView) popView.findViewById(R.id.im_hot_point);
        tvDesc = (TextView) popView.findViewById(R.id.tv_desc);

        popView.findViewById(R.id.tv_look_big_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the full-screen viewer with the same path the dialog decoded, not with the
                // scaled bitmap.
                openImage(modelResource.getName(),modelResource.getPath());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        popView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dismiss listener may already have cleared the field, so it is checked before
                // dismissing.
                if(imageDialog != null ){
                    imageDialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        imageDialog = new Dialog(this,R.style.myDialogTheme);
        imageDialog.setContentView(popView);
        imageDialog.setCanceledOnTouchOutside(true);
        imageDialog.setCancelable(true);
        imageDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // If the video dialog already cleared the shared view, there is nothing to
                // recycle. The method then returns before clearing imageDialog and tvDesc.
                if(imHotImage == null ){
                    return;
                }
                Drawable darwable = imHotImage.getDrawable();
                // The decoded bitmap is recycled at once to free its pixels. The view field is
                // then set to null so nothing draws the recycled bitmap.
                if(darwable!=null && darwable instanceof BitmapDrawable){
                    Bitmap bitmap = ((BitmapDrawable) darwable).getBitmap();
                    if(bitmap!=null && !bitmap.isRecycled()){
                        bitmap.recycle();
                    }
                }

                imHotImage = null;
                imageDialog = null;
                tvDesc = null;
                System.gc();
            }
        });
        // The size is written into the window's current attributes. The same 3:4 sizing is used by
        // the video and animation dialogs.
        Window window = imageDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        layoutParams.width = popWidth;
        layoutParams.height = popHeight;
        tvDesc.setText(modelResource.getName());
        try{
            // The decrypted bytes are Base64 text, decoded with flag 0 (Base64.DEFAULT). The
            // bitmap is then bounded to a square of half the screen width: 540 by 540 on a
            // 1080-pixel screen.
            byte[] baseStr = ImageDecryptUtil.decryptImageToByte(modelResource.getPath());
            byte[] bytes = Base64.decode(baseStr,0);
            Bitmap bitmap = BitmapUtils.getImageWithBounds(bytes, DeviceUtil.SCREEN_WIDTH/2, DeviceUtil.SCREEN_WIDTH/2);
            imHotImage.setImageBitmap(bitmap);
            imHotImage.setBackgroundColor(Color.WHITE);
        }catch(Exception e){
            // If decryption or decoding fails, the dialog still opens with the description and no
            // picture.
            e.printStackTrace();
        }
        // Shown last, after the content is set, so the dialog never opens with a stale picture
        // from an earlier call.
        imageDialog.show();

    }

    private void initAudioPop(final ModelResource modelResource){

        // Each call inflates a fresh audio view and replaces the audioView field that the dismiss
        // listener uses.
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_ar_audio_layout, null);
        audioView = (MyAudioView) popView.findViewById(R.id.audio_view);
        audioDialog = new Dialog(this, R.style.myDialogTheme);
        audioDialog.setCanceledOnTouchOutside(true);
        audioDialog.setCancelable(true);
        audioDialog.setContentView(popView);
        Window dialogWindow = audioDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The audio dialog sits at the bottom, full width, and only as tall as its content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        audioDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops playback by the resource id, then encrypts the same file again. The file
                // is left decrypted only while the dialog is open.
                audioView.closePop(modelResource.getId());
                audioDialog = null;
                try {
                    MediaDecryptUtil.encryptMedia(modelResource.getPath(),MediaDecryptUtil.TYPE_AUDIO);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                System.gc();
            }
        });
        try {
            // The file is decrypted in place before playback starts. If this fails it is only
            // logged and playback is still tried.
            MediaDecryptUtil.decryptMedia(modelResource.getPath(),MediaDecryptUtil.TYPE_AUDIO);
        } catch (Exception e) {
            e.printStackTrace();
        }
        audioView.myAudioPlayPause(modelResource.getId(), modelResource.getPath(), true);

        audioDialog.show();
    }

    /**
     * Unlike the image dialog, this loads no picture. It shows the name and a play button that
     * opens the video page.
     */
    private void initVideoPop(final ModelResource modelResource){
        int screenWidth = DeviceUtil.SCREEN_WIDTH;
        int popWidth = screenWidth*3/4;
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_ar_hotpoint_video_layout, null);
        // These views replace the shared fields, so building this dialog takes them away from any
        // image dialog still open.
        imHotImage = (ImageView) popView.findViewById(R.id.im_hot_point);
        tvDesc = (TextView) popView.findViewById(R.id.tv_desc);
        tvDesc.setText(modelResource.getName());
        popView.findViewById(R.id.tv_video_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The hotspot path is passed both as the playable path and as the path reported
                // back. onActivityResult uses the reported path to encrypt the file again.
                openVideo(modelResource.getPath(),modelResource.getName(),modelResource.getPath());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        popView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(videoDialog != null ){
                    videoDialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        videoDialog = new Dialog(this,R.style.myDialogTheme);
        videoDialog.setContentView(popView);
        videoDialog.setCanceledOnTouchOutside(true);
        videoDialog.setCancelable(true);
        videoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // No bitmap is loaded here, so dismissing only clears the shared references.
                videoDialog = null;
                imHotImage = null;
                tvDesc = null;
                System.gc();
            }
        });
        Window window = videoDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // This is the same 3:4 size as the image dialog, for example 810 by 1080 on a 1080-pixel
        // screen.
        layoutParams.width = screenWidth*3/4;
        layoutParams.height = popWidth*4/3;
        videoDialog.show();
    }
    /**
     * Lists the given animations. Choosing one closes the dialog and tells Unity to play it.
     */
    private void initAnimationPop(List<Animation> animations, String arLocation){
        int screenWidth = DeviceUtil.SCREEN_WIDTH;
        int popWidth = screenWidth*3/4;
        int popHeight = popWidth*4/3;
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_ar_anim_layout, null);
        popView.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(animDialog != null ){
                    animDialog.dismiss();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        animRecyclerView = (RecyclerView) popView.findViewById(R.id.rv_anim);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        animRecyclerView.setLayoutManager(layoutManager);
        adapter = new AnimationAdapter();
        adapter.setArLocation(arLocation);
        // The dialog is dismissed before the Unity call. A bad position or a failed call is
        // caught, so a tap never crashes the activity.
        adapter.setOnItemClickListener(new OnItemClickListener<Animation>() {
            @Override
            public void onItemClick(int position, Animation data, View view) {
                try {
                    if(animDialog != null ){
                        animDialog.dismiss();
                    }
                    // The name is read from the list passed to this method at the tapped position,
                    // not from the adapter's data argument.
                    String str = animations.get(position).getName();
                    callUnityFunc("AnimationController", "playModelAnimation", str);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        animRecyclerView.setAdapter(adapter);

        animDialog = new Dialog(this,R.style.myDialogTheme);
        animDialog.setCanceledOnTouchOutside(true);
        animDialog.setCancelable(true);
        animDialog.setContentView(popView);
        animDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field lets the close button and the item click skip a dialog that
                // is already gone.
                animDialog = null;
            }
        });
        Window window = animDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        layoutParams.width = popWidth;
        layoutParams.height = popHeight;
        // The list is attached before show, so it is filled when the dialog appears.
        adapter.setData(animations);
        adapter.notifyDataSetChanged();
        animDialog.show();
    }
    private void openImage(String name,String path){
        //跳转显示大图
        ArrayList<ImageBean> imgList = new ArrayList<>();
        // The viewer gets a one-item list at position 0, and isOnline false marks it as a local
        // path.
        ImageBean imageBean = new ImageBean(name,"",path);
        imgList.add(imageBean);

        if(imgList.size() > 0 ){
            Intent intent = new Intent(this, PicFullScreenActivity.class);
            intent.putExtra("imgList", imgList);
            intent.putExtra("position", 0);
            intent.putExtra("isOnline", false);
            startActivity(intent);
        }

    }

    private void openVideo (String path,String name,String videoPath){
        try {
            Intent intent = new Intent(this,VideoActivity.class);
            intent.putExtra("video_url", path);
            // Marks the file as encrypted. The page's begin time is taken at launch.
            intent.putExtra("isEncryption", true);
            intent.putExtra("begin_time", Utils2_1.getSystemDate());
            intent.putExtra("eisbn",isbn);
            intent.putExtra("title", name);
            intent.putExtra("path", videoPath);
            intent.putExtra("resourceName", name);
            intent.putExtra("bookName", bookName);
            intent.putExtra("filePath", path);
            intent.putExtra("bookId", bookid);
            intent.putExtra("type", "video");
            intent.putExtra("activityName", "视频");
            // Started for a result with OPEN_VIDEO, so onActivityResult can encrypt the returned
            // file again.
            startActivityForResult(intent, OPEN_VIDEO);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 和unity 的交互
    public void callUnityFunc(String objectName, String methodName, String parameter) {
        // The message goes by Unity object name and method name with one string parameter. There
        // is no return value.
        BaseApplication.getInstance().getmUnityPlayer();
        UnityPlayer.UnitySendMessage(objectName, methodName, parameter);
    }

    // 视频页返回后重新加密视频
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with this request code triggers encryption. The page reports the path
        // it used, and the encryption type flag stored for that path in ReaderUtil.decryptMediaMap
        // is passed back to encryptMedia.
        if (requestCode == OPEN_VIDEO && resultCode == RESULT_OK) {
            String videoPath = data.getStringExtra("videoPath");
            int flag = ReaderUtil.decryptMediaMap.get(videoPath);
            try {
                MediaDecryptUtil.encryptMedia(videoPath, flag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delivered on the main thread, so dialogs and activities can be opened directly. Priority 100
     * puts this subscriber ahead of lower-priority ones for the same event.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ModelResource modelResource){
        // A null event means the catalog had no resource. The user sees a short toast.
        if (modelResource == null){
            Toast.makeText(this, R.string.model_catalog_no_res, Toast.LENGTH_SHORT).show();
            return;
        }
        // The path is root + bookid + modelPath + relative path. With root "/r/", book "42", model
        // "m" and "a.mp4" it becomes "/r/42/m/a.mp4".
        String path = UserService.getInstance().getRootPath() + bookid + File.separator + modelResource.getModelPath() + File.separator + modelResource.getPath();
        if (TextUtils.equals("image", modelResource.getType())) {
            openImage(modelResource.getName(),path);
        }else if (TextUtils.equals("video", modelResource.getType())) {
            // The joined path is what plays, and the raw relative path is what the page reports
            // back.
            openVideo(path,modelResource.getName(),modelResource.getPath());
        } else if (TextUtils.equals("audio", modelResource.getType())) {
            // Audio is handed a copy of the resource that carries the joined path above, so the
            // pop plays that file. Types other than image, video and audio are ignored.
            ModelResource audioResource = new ModelResource();
            audioResource.setType("audio");
            audioResource.setId(modelResource.getId());
            audioResource.setPath(path);
            initAudioPop(audioResource);
        }
    }

    @Override
    protected void onDestroy() {
        // EventBus is unregistered only if it is still registered, so a second unregister never
        // runs.
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Closes the sensors view begun in onCreate, tagged as a 3D model with this book's ids.
        AddValueSensorsDataEvent.resourceViewEnd(false, bookid, bookName, modelPath, "", "3DModel", isbn);
        // Sends Completed with the start time from onCreate or the last onResume, and with now as
        // the end.
        if (canAddAcountLog) {
            XApiUtil.postStatement(XApiBean.builder()
                    .action("Completed")
                    .actionName(actionName)
                    .activityId(activityId)
                    .activityName(activityName)
                    .courseId(courseId)
                    .courseName(courseName)
                    .classId(classId)
                    .className(className)
                    .activityType(activityType)
                    .linkUnitName(courseItemName)
                    .linkUnitId(courseItemId)
                    .groupName(groupName)
                    .groupId(groupId)
                    .courseUserName(teacherName)
                    .classStuNum(classMemberCount)
                    .linkBranchId(linkBranchId)
                    .startTime(startTime)
                    .endTime(DateUtils.getSystemDate())
                    .build());
        }
        // This closes the PPT open statement from onCreate and adds start and end times.
        if(postPptResourceXapi){
            //xapi ppt 打开资源中心的资源
            XApiUtil.postResourceStatement(PptResourceXApiBean.builder()
                    .courseId(courseId)
                    .courseName(courseName)
                    .classId(classId)
                    .className(className)
                    .classCode(classCode)
                    .action("Completed")
                    .actionName("PPT课件打开资源时间")
                    .activityId(activityId)
                    .activityName(activityName)
                    .activityType(activityType)
                    .courseItemId(courseItemId)
                    .courseItemName(courseItemName)
                    .groupId(groupId)
                    .groupName(groupName)
                    .isbn(mEisbn)
                    .srcid(srcid)
                    .type(type)
                    .startTime(startTime)
                    .endTime(DateUtils.getSystemDate())
                    .build());
        }
        // The location field receives activityType and the activity type is fixed. This mirrors
        // the opening statement from onCreate.
        if(postOpenPmphResourceXapi){
            //xapi 人卫打开资源中心的资源
            XApiUtil.postOpenPmphResourceStatement(OpenPmphResourceXApiBean.builder()
                    .action("Completed")
                    .actionName("打开资源中心人卫资源（教师）")
                    .isbn(mEisbn)
                    .sourceId(srcid)
                    .sourceType(sourcetype)
                    .bookName(bookName)
                    .activityType("openPmphResource")
                    .location(activityType)
                    .startTime(startTime)
                    .endTime(DateUtils.getSystemDate())
                    .build());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and does nothing, so leaving goes through UnityQuit. Other keys return
        // false without reaching the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }

        return false;
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The system bars are hidden again on every resume, since leaving for another page can
        // bring them back.
        hideBottomUIMenu();
        AddValueSensorsDataEvent.resourceViewResume();
        // The start time is reset only when account logging is on, so the Completed statement
        // times the visit from the last resume.
        if (canAddAcountLog) {
            startTime = DateUtils.getSystemDate();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
                    View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the sensors resource view. onResume resumes it and onDestroy ends it.
        AddValueSensorsDataEvent.resourceViewPause();
    }
    @Override
    public void onRestart() {
        // Performance instrumentation calls wrap the superclass restart.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onStart() {
        // The app-state monitor is told before the superclass start, and start timing ends after
        // it.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    public void onStop() {
        // Reports the stop to the app-state monitor before the superclass runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }


}
