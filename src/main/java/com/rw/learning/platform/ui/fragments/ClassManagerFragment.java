/*
 * Fragment that lists the classes of one course, lets a manager add a class, and opens a class's
 * detail screen after a single-login check. It also shows a dialog with the class's invitation QR
 * code and QQ and WEIXIN share buttons. The list loads through a pull-to-refresh header whose
 * handler calls initData, which enqueues the class-list request; onRequestSuc or onRequestFail
 * then ends the refresh. classList is the one list shared by the adapter, the QR dialog and the
 * share handlers, and openDialog indexes into it by adapter position. EventBus events for a
 * created or ended class trigger another refresh, and the fragment stays registered until
 * onDestroy.
 */
package com.rw.learning.platform.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BaseFragment;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.ClassManagerAdapter;
import com.rw.learning.platform.common.SingleLoginCheck;
import com.rw.learning.platform.event.CreatNewClassEvent;
import com.rw.learning.platform.event.EndingClassEvent;
import com.rw.learning.platform.model.ClassBean;
import com.rw.learning.platform.ui.activities.AddClassActivity;
import com.rw.learning.platform.ui.activities.FullScreenQRCodeActivity;
import com.rw.learning.platform.ui.activities.ReleaseCourseActivity;
import com.rw.learning.utils.AppUtils;
import com.rw.learning.utils.QRCodeUtil;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 班级管理
 */
public class ClassManagerFragment extends BaseFragment implements ClassManagerAdapter.OpenQrcodeDialogListener, NetRequestListener {

    //刷新时清空旧数据
    private boolean isRefreshing = false;
    private RecyclerView recyclerView;
    private View layoutView;
    private LinearLayout llAddClass;
    private ClassManagerAdapter adapter;
    private TextView emptyTv;
    private String courseName;
    private String courseId;
    /**
     * Backing list handed to the adapter; refreshes clear it and responses append to it, so
     * positions reported by the adapter index into it.
     */
    private List<ClassBean> classList = new ArrayList<>();
    /**
     * Passed to addToNonUiCallEnqueue as its dialog flag; nothing in this class assigns it, so it
     * keeps the default false.
     */
    private boolean isNeedDialog;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    //是否为管理者，默认是
    private boolean isHaveManager = true;
    private TextView popCourseName;
    private TextView popClassName;
    private TextView popClassCode;
    /**
     * Built once in initQrcodeDialog and reused by every openDialog call; only its texts, image
     * and click listeners change per class.
     */
    private Dialog qrcodeDialog;
    private ImageView imQrcode;
    private RelativeLayout popQQ;
    private RelativeLayout popWX;
    private TextView popFullScreen;

    /**
     * Arguments are stored in a Bundle so they survive fragment recreation; onCreateView reads
     * them back under the same three keys.
     */
    public static final ClassManagerFragment newInstance(String courseId, String courseName, boolean isHaveManager) {
        ClassManagerFragment classManagerFragment = new ClassManagerFragment();
        Bundle b = new Bundle();
        b.putSerializable("courseId", courseId);
        b.putString("courseName", courseName);
        b.putBoolean("isHaveManager", isHaveManager);
        classManagerFragment.setArguments(b);
        return classManagerFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_class_manager, null);
        // Registration is guarded because onCreateView can run again for the same instance while
        // unregister happens only in onDestroy, and EventBus rejects a second register of one
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        courseName = getArguments().getString("courseName");
        courseId = getArguments().getString("courseId");
        // Defaults to true when the argument is absent, matching the field's default.
        isHaveManager = getArguments().getBoolean("isHaveManager", true);
        emptyTv = ((TextView) layoutView.findViewById(R.id.tv_empty));
        recyclerView = (RecyclerView) layoutView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ClassManagerAdapter();
        adapter.setOpenQrcodeDialogListener(this);
        adapter.setmOnItemClickListener(new OnItemClickListener<ClassBean>() {
            @Override
            public void onItemClick(int position, ClassBean classBean, View v) {
                //单点登录检测
                SingleLoginCheck.singleLoginCheck(getActivity(), true, true, true, new SingleLoginCheck.SingleLoginListener() {
                    @Override
                    public void success() {
                        // Runs only after the single-login check passes; the detail screen gets
                        // the clicked class's fields plus the course name held by this fragment.
                        Intent intent = new Intent(getActivity(), ReleaseCourseActivity.class);
                        intent.putExtra("className", classBean.getName());
                        intent.putExtra("classId", classBean.getId());
                        intent.putExtra("coursePrivID", classBean.getCourseprivid());
                        intent.putExtra("courseName", courseName);
                        intent.putExtra("branchid", classBean.getBranchid());
                        intent.putExtra("circleid", classBean.getCircleid());
                        // A status of "2" gives isEnding true; any other status, null included,
                        // gives false.
                        intent.putExtra("isEnding", TextUtils.equals(classBean.getStatus(), "2") ? true : false);
                        // isCreator is true only when the class creator string equals the
                        // logged-in user's name.
                        intent.putExtra("isCreator", TextUtils.equals(classBean.getCreator(), BaseApplication.getInstance().getLoginUserData().getUserName()) ? true : false);
                        startActivity(intent);
                    }
                });


            }
        });
        recyclerView.setAdapter(adapter);

        ptrClassicFrameLayout = (PtrClassicFrameLayout) layoutView.findViewById(R.id.ptr_refresh);
        // Ties the header's last-update time to this fragment.
        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Set before loading so onRequestSuc clears the old rows instead of appending to
                // them.
                isRefreshing = true;
                initData();
            }
        });
        llAddClass = (LinearLayout) layoutView.findViewById(R.id.ll_bottom);
        // The add-class bar appears only for managers, so a non-manager has no way into
        // AddClassActivity from here.
        if (isHaveManager) {
            llAddClass.setVisibility(View.VISIBLE);
        } else {
            llAddClass.setVisibility(View.GONE);
        }
        llAddClass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddClassActivity.class);
                intent.putExtra("courseId", courseId);
                startActivity(intent);
            }
        });
        // The dialog's views must exist before any adapter callback can reach openDialog, so they
        // are built before the first load.
        initQrcodeDialog();
        // autoRefresh runs onRefreshBegin above, which sets isRefreshing and calls initData, so
        // the first load follows the same path as a pull.
        ptrClassicFrameLayout.autoRefresh();
        return layoutView;
    }

    private void initQrcodeDialog() {
        //初始化二维码Dialog
        qrcodeDialog = new AlertDialog.Builder(getActivity()).show();
        // Inflated from the activity's inflater without a parent; its views are kept in fields so
        // openDialog can fill them for each class.
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_look_qrcode, null);
        popFullScreen = (TextView) layout.findViewById(R.id.tvFullScreen);
        popCourseName = (TextView) layout.findViewById(R.id.tvCourseName);
        popClassName = (TextView) layout.findViewById(R.id.tv_title);
        popClassCode = (TextView) layout.findViewById(R.id.tv_qrcode);
        imQrcode = (ImageView) layout.findViewById(R.id.im_qrcode);
        //隐藏对话框
        ImageView hideDialogIv = (ImageView) layout.findViewById(R.id.iv_sign_out);
        popQQ = (RelativeLayout) layout.findViewById(R.id.rlQQ);
        popWX = (RelativeLayout) layout.findViewById(R.id.rlWX);
        hideDialogIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrcodeDialog.dismiss();
            }
        });

        // The builder's show() has already created the dialog window, so this swaps the custom
        // layout in as its content.
        qrcodeDialog.setContentView(layout);
        // An empty ColorDrawable is transparent, so only the custom layout's own background is
        // visible.
        qrcodeDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // Hidden rather than dismissed, so openDialog can show the same dialog again.
        qrcodeDialog.hide();
    }

    /**
     * Fills the shared dialog for the class at position and shows it. The QR image is written to
     * the cache directory under the class code, and the full-screen, QQ and WEIXIN handlers all
     * reuse that file path. When classList is empty the fields are left as they were and the
     * dialog is still shown.
     */
    @Override
    public void openDialog(final int position) {

        if (classList != null && classList.size() != 0) {
            //设置属性
            popCourseName.setText("课程：" + courseName);
            popClassName.setText("班级：" + classList.get(position).getName());

            // One file per class code, so opening the same class again overwrites its image; for
            // example code ABC123 gives ABC123.jpg in the cache directory.
            final String filePath = new File(this.getActivity().getCacheDir(), classList.get(position).getClasscode() + ".jpg").getAbsolutePath();

            // The payload is a fixed prefix plus the class code; it is Base64-encoded below before
            // being drawn as a 300 by 300 image.
            String qrcode = "JY_CLASS_CODE://" + classList.get(position).getClasscode();

            // The image is loaded only when the QR file was written; otherwise the ImageView keeps
            // its previous content.
            if (QRCodeUtil.createQRImage(Base64.encodeToString(qrcode.getBytes(), 0), 300, 300, null, filePath)) {
                //设置二维码
                Utils.showImage(filePath, R.mipmap.home_bg_default, R.mipmap.home_bg_default, imQrcode);
            }
            popClassCode.setText("邀请码:" + classList.get(position).getClasscode());
            // Listeners are set again on each openDialog call so they capture this call's position
            // and filePath.
            popFullScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), FullScreenQRCodeActivity.class).putExtra("FilePath", filePath).putExtra("Code", classList.get(position).getClasscode()));
                }
            });


            // 设置分享内容
            popQQ.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares only when the client is installed; otherwise a toast says it is not
                    // installed.
                    boolean install = AppUtils.isQQClientAvailable(getContext());
                    if (install) {
                        // The shared image is a composed card built by getViewBitmap, not the bare
                        // QR file.
                        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
                                .withMedia(new UMImage(getContext(), getViewBitmap(filePath, classList.get(position).getClasscode())))
                                .share();
                    } else {
                        Toast.makeText(getContext(), "未安装QQ", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // 设置分享内容
            popWX.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Installation is checked through the share SDK here, while the QQ branch uses
                    // AppUtils.
                    boolean install = UMShareAPI.get(getContext()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN);
                    if (install) {
                        new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
                                .withMedia(new UMImage(getContext(), getViewBitmap(filePath, classList.get(position).getClasscode())))
                                .share();
                    } else {
                        Toast.makeText(getContext(), "未安装微信", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        }
        qrcodeDialog.show();

    }

    /**
     * Renders the share card layout off screen into a Bitmap. It fills the course name, a freshly
     * generated QR image and the invitation code, measures the view so it takes its natural size,
     * lays it out at that size and reads the drawing cache. The QR file at qrFilePath is written
     * again before being decoded.
     */
    private Bitmap getViewBitmap(String qrFilePath, String code) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_share_view_to_bitmap, null);
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = v.getDrawingCache();
        // A freshly inflated view has not been laid out, so its first drawing cache is normally
        // null and this branch builds it.
        if (bitmap == null) {
            TextView tvCourseName = (TextView) v.findViewById(R.id.tvCourseName);
            ImageView ivQRcode = (ImageView) v.findViewById(R.id.ivQRcode);
            TextView tvCode = (TextView) v.findViewById(R.id.tvCode);
            //设置属性
            tvCourseName.setText("课程：" + courseName);
            String qrcode = "JY_CLASS_CODE://" + code;
            if (QRCodeUtil.createQRImage(Base64.encodeToString(qrcode.getBytes(), 0), 300, 300, null, qrFilePath)) {
                //加载二维码
                Bitmap bmap = BitmapFactory.decodeFile(qrFilePath);
                ivQRcode.setImageBitmap(bmap);
            }
            tvCode.setText("邀请码：" + code);
            // UNSPECIFIED with size 0 lets the view report the size it wants; layout then uses
            // exactly those measured bounds.
            v.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.buildDrawingCache();
            // Read again after buildDrawingCache; if the QR file was not written, the card is
            // still rendered but without a QR image.
            bitmap = v.getDrawingCache();
        }
        return bitmap;
    }

    /**
     * 获取班级列表
     */
    private void initData() {
        // Builds the class-list request for the logged-in user and the current course; the JSON
        // goes encrypted under the single key json, and the answer arrives in onRequestSuc or
        // onRequestFail under TASK_ID1.
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            //帐号
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            //课程id
            paramJson.put("CourseID", courseId);
            //设备
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            //加密参数键值对
            parameter.addEncryptParameter("json", paramJson.toString());
            getCourseClassListCall = NetworkService.getInstance().getAPI().getClassList("http://jxpt.example/books/mobile.zaction?command=courseClassList", parameter.getParameter());
            //提交请求
            addToNonUiCallEnqueue(getCourseClassListCall, getActivity(), isNeedDialog, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the last class-list call created by initData; each refresh replaces it.
     */
    private Call<BaseResult<ArrayList<ClassBean>>> getCourseClassListCall;

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        // The refresh header is ended first so it stops for any task and any data.
        ptrClassicFrameLayout.refreshComplete();
        BaseResult<ArrayList<ClassBean>> result = (BaseResult<ArrayList<ClassBean>>) response.body();
        if (taskId == BasicConfig.TASK_ID1) {
            // Only a refresh clears the list, and the adapter is told at once, so the old rows go
            // even if the new data is empty. Example: 3 old rows and a refresh returning 2 leaves
            // 2; without the flag the same response would leave 5.
            if (isRefreshing) {
                isRefreshing = false;
                classList.clear();
                adapter.setData(classList);
                adapter.notifyDataSetChanged();
            }
            // Null data, or an empty result while the list is empty, shows the empty hint.
            if (result.getData() != null) {
                if (result.getData().size() != 0) {
                    classList.addAll(result.getData());
                    adapter.setData(classList);
                    adapter.notifyDataSetChanged();
                    emptyTv.setVisibility(View.GONE);
                } else if (classList.isEmpty()) {
                    emptyTv.setVisibility(View.VISIBLE);
                }
            } else {
                emptyTv.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // Ends the refresh for any task, but only the class-list task may toast, and only when
        // there is a message.
        ptrClassicFrameLayout.refreshComplete();
        if (taskId == BasicConfig.TASK_ID1) {
            if (!TextUtils.isEmpty(strToShow)) {
                Utils2_1.showToastInMainThread(getActivity(), strToShow);
            }
        }
    }

    /**
     * 在新建成功之后刷新列表
     *
     * @param event
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CreatNewClassEvent event) {
        // Only a successful creation reloads; autoRefresh reaches onRefreshBegin, which clears and
        // refetches the list.
        if (event.getIsCreatSuccess()) {
            isRefreshing = true;
            ptrClassicFrameLayout.autoRefresh();
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EndingClassEvent event) {
        // autoRefresh reaches onRefreshBegin, which sets isRefreshing, so the reloaded rows
        // replace the old ones rather than being appended.
        if (event.isEnding()) {
            ptrClassicFrameLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed with the view because the dialog belongs to this fragment's activity;
        // initQrcodeDialog builds a new one if the view is created again.
        if (qrcodeDialog != null) {
            qrcodeDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only here, pairing with the guarded register in onCreateView, so events
        // keep arriving while the view is destroyed and recreated.
        EventBus.getDefault().unregister(this);
    }
}
