/*
 * Shows two paged, pull-to-refresh course lists on one screen and switches between them: the
 * user's joined courses (focus 1) and, for the Teacher and Admin roles, a list of managed courses
 * with their classes (focus 2). Each list has its own PtrClassicFrameLayout handler that resets or
 * advances a page index and sends an encrypted JSON request. Both requests report back through
 * onRequestSuc or onRequestFail, keyed by task id, which append pages, mark the end of data and
 * stop the spinner. Two dialogs are built once during view creation and then reused: one to join a
 * course by typed code or QR scan, and one to show a class invite QR code with share buttons.
 * EventBus events trigger refreshes, tab changes or row removals, so the fragment registers while
 * its view is built and unregisters in onDestroy.
 */
package com.rw.learning.platform.ui.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BaseFragment;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.base.RecyclerViewUtil;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.adapter.CourseAdapter;
import com.rw.learning.platform.adapter.TeacherCourseManagerAdapter;
import com.rw.learning.platform.common.AddToCourse;
import com.rw.learning.platform.common.SingleLoginCheck;
import com.rw.learning.platform.event.AddCourseEvent;
import com.rw.learning.platform.event.CreatNewClassEvent;
import com.rw.learning.platform.event.CreatNewCourseEvent;
import com.rw.learning.platform.event.DeleteCourseEvent;
import com.rw.learning.platform.event.EndingClassEvent;
import com.rw.learning.platform.event.VerifyEvent;
import com.rw.learning.platform.model.ClassBean;
import com.rw.learning.platform.model.CourseBean;
import com.rw.learning.platform.ui.activities.CourseManagerActivity;
import com.rw.learning.platform.ui.activities.CreatCourseActivity;
import com.rw.learning.platform.ui.activities.FullScreenQRCodeActivity;
import com.rw.learning.platform.ui.activities.StudentCourseActivity;
import com.rw.learning.utils.AppUtils;
import com.rw.learning.utils.CameraCanUseUtils;
import com.rw.learning.utils.QRCodeUtil;
import com.rw.learning.utils.Utils;
import com.rw.learning.zengzhi.main.OnItemClickListener;
import com.rw.learning.zengzhi.qrcode.QRcodeCaptureActivity;
import com.rw.learning.zengzhi.unity.Utils2_1;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.wlx.common.util.CommonUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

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
 * Implements NetRequestListener so that calls queued through addToNonUiCallEnqueue report back to
 * onRequestSuc and onRequestFail with the task id given when they were queued.
 */
public class CourseFragment extends BaseFragment implements NetRequestListener {

    private static final String TAG = "CourseFragment";
    private RelativeLayout courseRl;
    private TextView courseTv;
    private View courseView;
    private RelativeLayout courseMnageRl;
    private TextView courseManageTv;
    private View courseManageView;
    private TextView addCourseTv;
    private RelativeLayout addCourseLL;
    private TextView tvNewCourse;
    private TextView tvAddCourse;
    private RecyclerView iRecyclerView;
    private CourseAdapter adapter;
    private Call<BaseResult<String>> addCourseCall;
    private LinearLayout scanCodeLL;
    private ImageView hideDialogIv;
    private EditText courseNumEt;
    private TextView confirmTv;
    private Dialog addCourseDialog;
    private Dialog qrcodeDialog;
    private TextView popCourseName;
    private TextView popClassName;
    private TextView popClassCode;
    private ImageView imQrcode;
    private PtrClassicFrameLayout ptrRefresh;
    /**
     * Set when either list starts a pull-to-refresh, and cleared by the next success or failure of
     * a list task. While it is set, the next successful page replaces the rows instead of
     * appending to them, and scroll-triggered load-more is suppressed for both lists.
     */
    private boolean isRefreshing = false;
    /**
     * Cleared once the course list holds as many rows as the server count, or a page returns no
     * data. It is set back to true on every refresh.
     */
    private boolean canLoadMore = true;
    /**
     * Same end-of-data flag as canLoadMore, but for the managed-course list.
     */
    private boolean canManagerLoadMore = true;
    private RecyclerView managerRecyclerView;
    private TeacherCourseManagerAdapter managerAdapter;
    /**
     * Backing rows for the course adapter. After the last page, a blank CourseBean of type 2 is
     * appended as a trailing row, so the size can be one more than the server count.
     */
    private List<CourseBean> courseList = new ArrayList<>();
    private List<CourseBean> courseManagerList = new ArrayList<>();
    private Call<BaseResult<ArrayList<CourseBean>>> courseInfoCall;
    private Call<BaseResult<ArrayList<CourseBean>>> courseManagerInfoCall;
    /**
     * 1 means the joined-course tab is showing and 2 means the managed-course tab. It starts at 2,
     * and the Common role switches it to 1 while the view is built.
     */
    private int CURRENT_FOCUS = 2;
    /**
     * Shared by both lists. onLoadMoreBegin sets it so that a failed request knows to step its
     * page index back.
     */
    private boolean isLoadMore = false;
    /**
     * Zero-based page of the course list, sent as PageIndex with a PageSize of 15. For example,
     * index 1 asks for the second page, rows 15 to 29.
     */
    private int pageIndex = 0;
    private int managerPageIndex = 0;
    private PtrClassicFrameLayout managerPtr;
    private RelativeLayout courseEmpty;
    private RelativeLayout courseManagerEmpty;
    private TextView popFullScreen;
    /**
     * Recomputed for the tapped row just before the manager screen opens: true when that course
     * has no classes.
     */
    private boolean isEmpty;
    private RelativeLayout popQQ;
    private RelativeLayout popWX;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.layout_course_fragment, null);
        // Registered before any view or dialog exists. Events are delivered on the main thread
        // (ThreadMode.MAIN) and touch views and dialogs that are built later in this method.
        EventBus.getDefault().register(this);
        courseRl = (RelativeLayout) view.findViewById(R.id.rl_course);
        courseTv = (TextView) view.findViewById(R.id.tv_courseware);
        courseView = view.findViewById(R.id.line_courseware);
        courseMnageRl = (RelativeLayout) view.findViewById(R.id.rl_course_manager);
        courseManageTv = (TextView) view.findViewById(R.id.tv_class);
        courseManageView = view.findViewById(R.id.line_class);
        addCourseTv = (TextView) view.findViewById(R.id.tv_add_course);
        addCourseLL = (RelativeLayout) view.findViewById(R.id.ll_new_course);
        tvNewCourse = (TextView) view.findViewById(R.id.tvNewCourse);
        tvAddCourse = (TextView) view.findViewById(R.id.tvAddCourse);
        iRecyclerView = (RecyclerView) view.findViewById(R.id.iRecyclerView_course);
        courseEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty);
        iRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CourseAdapter(getActivity());
        iRecyclerView.setAdapter(adapter);
        ptrRefresh = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_refresh_course);

        // The scroll-to-bottom hook only asks the layout to run its load-more animation, and that
        // layout's handler does the fetch. It is skipped while a refresh is running or after the
        // last page.
        RecyclerViewUtil.addRecyclerViewLoadMore(iRecyclerView, new RecyclerViewUtil.LoadMoreListerener() {
            @Override
            public void loadMore() {
                if (canLoadMore && !isRefreshing) {
                    ptrRefresh.autoLoadMore();
                }
            }
        });


        ptrRefresh.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh restarts from page 0 and re-enables paging. isRefreshing makes the
                // success handler clear the old rows before adding page 0.
                isRefreshing = true;
                pageIndex = 0;
                isLoadMore = false;
                canLoadMore = true;
                getCourseData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passes the RecyclerView rather than the given content view, so the pull check
                // uses the list's own scroll position.
                return super.checkCanDoRefresh(frame, iRecyclerView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                // Load-more is allowed only when the list is scrolled to its end and the server
                // still has pages.
                return super.checkCanDoLoadMore(frame, iRecyclerView, footer) && canLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The index is advanced before the request is sent. onRequestFail decrements it
                // again, so if page index 1 fails, the next load-more asks for index 1 again.
                pageIndex++;
                isLoadMore = true;
                getCourseData();
            }
        });


        adapter.setOnItemClickListener(new OnItemClickListener<CourseBean>() {
            @Override
            public void onItemClick(int position, CourseBean courseBean, View v) {
                Intent intent = new Intent(getActivity(), StudentCourseActivity.class);
                intent.putExtra("courseId", courseBean.getCourseid());
                intent.putExtra("courseName", courseBean.getName());
                intent.putExtra("courseprivid", courseBean.getCourseprivid());
                intent.putExtra("circleId", courseBean.getCircleid());
                // A course counts as ended when its status string is exactly "2".
                intent.putExtra("isEnding", TextUtils.equals(courseBean.getStatus(), "2"));
                startActivity(intent);
            }
        });

        managerRecyclerView = (RecyclerView) view.findViewById(R.id.iRecyclerView_course_manager);
        courseManagerEmpty = (RelativeLayout) view.findViewById(R.id.rl_empty_manager);
        managerPtr = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_refresh_course_manager);
        managerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        managerAdapter = new TeacherCourseManagerAdapter(getActivity());
        managerRecyclerView.setAdapter(managerAdapter);


        RecyclerViewUtil.addRecyclerViewLoadMore(managerRecyclerView, new RecyclerViewUtil.LoadMoreListerener() {
            @Override
            public void loadMore() {
                // Checks the same shared isRefreshing flag, so a refresh running in either list
                // holds back load-more here.
                if (canManagerLoadMore && !isRefreshing) {
                    managerPtr.autoLoadMore();
                }
            }
        });
        managerPtr.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Mirrors the course-list refresh: back to page 0, paging re-enabled, and the old
                // rows cleared when the first page arrives.
                isRefreshing = true;
                managerPageIndex = 0;
                isLoadMore = false;
                canManagerLoadMore = true;
                getCourseManagerData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, managerRecyclerView, header);
            }

            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, managerRecyclerView, footer) && canManagerLoadMore;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Same advance-then-roll-back scheme as pageIndex, using managerPageIndex and task
                // id TASK_ID2.
                managerPageIndex++;
                isLoadMore = true;
                getCourseManagerData();
            }
        });

        managerAdapter.setOnItemClickListener(new OnItemClickListener<CourseBean>() {
            @Override
            public void onItemClick(final int position, CourseBean courseBean, View v) {
                // Opening a managed course is gated by SingleLoginCheck. The intent is built only
                // in its success callback, and it reads the row by position from courseManagerList
                // at that moment.
                SingleLoginCheck.singleLoginCheck(getActivity(), true, false, true, new SingleLoginCheck.SingleLoginListener() {
                    @Override
                    public void success() {
                        Intent intent = new Intent(getActivity(), CourseManagerActivity.class);
                        intent.putExtra("courseId", courseManagerList.get(position).getCourseid());
                        intent.putExtra("courseName", courseManagerList.get(position).getName());
                        // Example: a course with two classes sends isEmpty false, and a course
                        // with an empty class list sends true.
                        if (courseManagerList.get(position).getClasslist().size() != 0) {
                            isEmpty = false;
                        } else {
                            isEmpty = true;
                        }
                        intent.putExtra("isEmpty", isEmpty);
                        intent.putExtra("position", position);
                        // isCreator compares the course's adduser with the logged-in user name.
                        // isHaveManager is true only when the flag is exactly "Y".
                        intent.putExtra("isCreator", TextUtils.equals(courseManagerList.get(position).getAdduser(),
                                BaseApplication.getInstance().getLoginUserData().getUserName()));
                        intent.putExtra("isHaveManager", TextUtils.equals(courseManagerList.get(position).getFlag(), "Y"));
                        startActivity(intent);
                    }
                });
            }
        });

        // Fills the reusable QR dialog for the tapped class and then shows it. Its views were
        // bound by initQrcodeDialog, which has run by the time any click arrives.
        managerAdapter.setCodeClickListener(new OnItemClickListener<ClassBean>() {
            @Override
            public void onItemClick(int position, ClassBean classBean, View v) {
                // When classBean is null, nothing is filled in, but the dialog is still shown
                // after this block with the texts and listeners it already had.
                if (classBean != null) {
                    popCourseName.setText("课程：" + classBean.getCourseName());
                    popClassName.setText("班级：" + classBean.getName());
                    // The QR image is cached per class code in the app cache directory; for
                    // example, code ABC123 is written to ABC123.jpg. The same path feeds the
                    // on-screen image, the full-screen view and the share card.
                    String filePath = new File(getActivity().getCacheDir(), classBean.getClasscode() + ".jpg").getAbsolutePath();
                    String qrcode = "JY_CLASS_CODE://" + classBean.getClasscode();
                    boolean success = QRCodeUtil.createQRImage(Base64.encodeToString(qrcode.getBytes(), Base64.DEFAULT), 300, 300, null, filePath);
                    // The image view is updated only when the QR file was written. On failure it
                    // keeps whatever it showed before.
                    if (success) {
                        Utils.showImage(filePath, R.mipmap.home_bg_default, R.mipmap.home_bg_default, imQrcode);
                    }
                    popClassCode.setText("邀请码:" + classBean.getClasscode());
                    // These listeners are replaced on every tap, so they capture the current
                    // class's file path and code, not those of an earlier tap.
                    popFullScreen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), FullScreenQRCodeActivity.class).putExtra("FilePath", filePath).putExtra("Code", classBean.getClasscode()));
                        }
                    });
                    popQQ.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Shares only when the QQ client is installed; otherwise it shows a
                            // short toast. The shared image is the card rendered by getViewBitmap.
                            boolean b = AppUtils.isQQClientAvailable(getContext());
                            if (b) {
                                new ShareAction(getActivity())
                                        .setPlatform(SHARE_MEDIA.QQ)
                                        .withMedia(new UMImage(getContext(), getViewBitmap(classBean.getCourseName(), filePath, classBean.getClasscode()))).share();
                            } else {
                                Toast.makeText(getContext(), "未安装QQ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    popWX.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Uses UMShareAPI.isInstall for the WEIXIN platform as the install
                            // check, then shares the same rendered card.
                            boolean b = UMShareAPI.get(getContext()).isInstall(getActivity(), SHARE_MEDIA.WEIXIN);
                            if (b) {
                                new ShareAction(getActivity())
                                        .setPlatform(SHARE_MEDIA.WEIXIN)
                                        .withMedia(new UMImage(getContext(), getViewBitmap(classBean.getCourseName(), filePath, classBean.getClasscode()))).share();
                            } else {
                                Toast.makeText(getContext(), "未安装微信", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }

                qrcodeDialog.show();
            }
        });
        // The add-course dialog must be built before setOnListener, because that method attaches
        // listeners to scanCodeLL and hideDialogIv, which are only assigned once the dialog's
        // layout is inflated.
        initAddCourseDialog();
        setOnListener();

        // Teacher and Admin keep the default managed tab and load it at once. Common hides that
        // tab, switches to the course list and loads it if it is empty. Any other role falls
        // through with neither list loaded here.
        if ("Teacher".equals(BaseApplication.getInstance().getLoginUserData().Role)
                || "Admin".equals(BaseApplication.getInstance().getLoginUserData().Role)) {

            courseMnageRl.setVisibility(View.VISIBLE);
            managerPtr.autoRefresh();
        } else if ("Common".equals(BaseApplication.getInstance().getLoginUserData().Role)) {
            courseMnageRl.setVisibility(View.GONE);
            if (courseList.size() == 0) {
                // The refresh is posted on the layout with a 100 ms delay, so it runs after this
                // method has returned the view.
                ptrRefresh.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ptrRefresh.autoRefresh();
                    }
                }, 100);
            }
            CURRENT_FOCUS = 1;
            addCourseTv.setText(getString(R.string.add_course));
            refreshView(CURRENT_FOCUS);
        }
        // The QR dialog is built last. The code-click listener above only reads its views when a
        // click arrives.
        initQrcodeDialog();
        return view;
    }

    /**
     * Renders an off-screen share card holding the course name, the QR image and the invite code,
     * and returns it as a bitmap for UMImage.
     */
    private Bitmap getViewBitmap(String courseName, String qrFilePath, String code) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_share_view_to_bitmap, null);
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap = v.getDrawingCache();
        // A freshly inflated view has not been measured, so it has zero size and getDrawingCache
        // returns null. The block below fills the card, measures it, lays it out and then builds
        // the cache.
        if (bitmap == null) {
            TextView tvCourseName = (TextView) v.findViewById(R.id.tvCourseName);
            ImageView ivQRcode = (ImageView) v.findViewById(R.id.ivQRcode);
            TextView tvCode = (TextView) v.findViewById(R.id.tvCode);
            tvCourseName.setText("课程：" + courseName);
            //二维码
            String qrcode = "JY_CLASS_CODE://" + code;
            // Writes the QR file again at the given path with the same prefix, Base64 and 300 by
            // 300 size as the click listener, then decodes it into the card's image view.
            boolean success = QRCodeUtil.createQRImage(Base64.encodeToString(qrcode.getBytes(), Base64.DEFAULT), 300, 300, null, qrFilePath);
            if (success) {
                Bitmap bmap = BitmapFactory.decodeFile(qrFilePath);
                ivQRcode.setImageBitmap(bmap);
            }
            tvCode.setText("邀请码：" + code);

            // 测量
            v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED));
            // 布局
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            // 启用绘图缓存
            v.buildDrawingCache();
            // 获取绘图缓存
            bitmap = v.getDrawingCache();
        }
        // The returned bitmap is the view's drawing cache.
        return bitmap;
    }

    private void initQrcodeDialog() {
        // show() runs before setContentView so the AlertDialog installs its own content first and
        // the custom layout replaces it. Afterwards the dialog is hidden until a code is tapped.
        qrcodeDialog = new AlertDialog.Builder(getActivity()).show();
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_look_qrcode, null);
        popFullScreen = (TextView) layout.findViewById(R.id.tvFullScreen);
        popCourseName = (TextView) layout.findViewById(R.id.tvCourseName);
        popClassName = (TextView) layout.findViewById(R.id.tv_title);
        popClassCode = (TextView) layout.findViewById(R.id.tv_qrcode);
        imQrcode = (ImageView) layout.findViewById(R.id.im_qrcode);
        // This local variable shadows the field of the same name, so the field keeps the
        // add-course dialog's close button, which setOnListener wires.
        ImageView hideDialogIv = (ImageView) layout.findViewById(R.id.iv_sign_out);
        popQQ = (RelativeLayout) layout.findViewById(R.id.rlQQ);
        popWX = (RelativeLayout) layout.findViewById(R.id.rlWX);

        hideDialogIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qrcodeDialog.dismiss();
            }
        });

        qrcodeDialog.setContentView(layout);
        // A ColorDrawable with no colour is transparent, so it removes the dialog's default window
        // background behind the custom layout.
        qrcodeDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        // hide() keeps the dialog created, and later show() calls reuse the same window and views.
        qrcodeDialog.hide();
    }

    /**
     * Sets the action label to the new-course text and requests the managed-course page at the
     * current managerPageIndex.
     */
    private void initData() {
        addCourseTv.setText(getString(R.string.new_course));
        getCourseManagerData();
    }


    /**
     * 获取课程列表信息（课件）
     */
    private void getCourseData() {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            // The request body is a JSON object of user name, page index, fixed page size 15 and
            // device info. It is passed through addEncryptParameter under the key json.
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("PageIndex", pageIndex);
            paramJson.put("PageSize", 15);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            courseInfoCall = NetworkService.getInstance().getAPI().getCourseList("http://jxpt.publisher.example/books/mobile.zaction?command=userCourseList", parameter.getParameter());
            // TASK_ID1 routes the response to the course-list branch of onRequestSuc and to the
            // page rollback in onRequestFail.
            addToNonUiCallEnqueue(courseInfoCall, getActivity(), false, this, BasicConfig.TASK_ID1);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }


    /**
     * 获取管理课程列表信息(班级)
     */
    private void getCourseManagerData() {
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName", BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("PageIndex", managerPageIndex);
            paramJson.put("PageSize", 15);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            courseManagerInfoCall = NetworkService.getInstance().getAPI().getCourseManageerList("http://jxpt.publisher.example/books/mobile.zaction?command=courseList", parameter.getParameter());
            // TASK_ID2 routes the response to the managed-course branch, which updates
            // courseManagerList and managerAdapter.
            addToNonUiCallEnqueue(courseManagerInfoCall, getActivity(), false, this, BasicConfig.TASK_ID2);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置监听器
     */

    private void setOnListener() {

        courseRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the tab that is already showing does nothing. Switching in loads the
                // list only when it holds no rows yet, otherwise it just shows the cached rows.
                if (CURRENT_FOCUS != 1) {
                    if (courseList.size() == 0) {
                        ptrRefresh.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ptrRefresh.autoRefresh();
                            }
                        }, 100);
                    }
                    CURRENT_FOCUS = 1;
                    addCourseTv.setText(getString(R.string.add_course));
                    refreshView(CURRENT_FOCUS);
                }
            }
        });
        courseMnageRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the managed tab does not fetch. It only redraws the rows already
                // held.
                if (CURRENT_FOCUS != 2) {
                    CURRENT_FOCUS = 2;
                    addCourseTv.setText(getString(R.string.new_course));
                    refreshView(CURRENT_FOCUS);
                    managerAdapter.notifyDataSetChanged();
                }
            }
        });
        addCourseLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This shared button depends on the tab: on the course tab it opens the join
                // dialog with the code field cleared, and on the managed tab it opens the
                // course-creation screen.
                if (CURRENT_FOCUS == 1) {
                    if (courseNumEt != null) {
                        courseNumEt.setText("");
                    }
                    addCourseDialog.show();
                } else {
                    Intent intent = new Intent(getActivity(), CreatCourseActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Unlike addCourseLL, this button opens the join dialog whichever tab is showing.
        tvNewCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (courseNumEt != null) {
                    courseNumEt.setText("");
                }
                addCourseDialog.show();
            }
        });

        // Opens the course-creation screen whichever tab is showing.
        tvAddCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CreatCourseActivity.class);
                startActivity(intent);
            }
        });

        scanCodeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //扫码框
                if (CameraCanUseUtils.isCameraCanUse()) {
                    // The scanner is started for a result and the join dialog is closed. A scanned
                    // code comes back through onActivityResult, which joins the course directly.
                    QRcodeCaptureActivity.shwoQrcodeScanForResult(getActivity(), 1, 2);
                    addCourseDialog.dismiss();
                } else {
                    // When the camera cannot be used, a non-cancelable alert with a single confirm
                    // button explains this, and the join dialog stays open.
                    new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert)
                            .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(@NonNull DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .setMessage(R.string.qrcode_scan_camera_error_result)
                            .show();
                }
            }
        });

        hideDialogIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden using the code field before the dialog closes.
                CommonUtils.hideKeyboard(getActivity(), courseNumEt);
                addCourseDialog.dismiss();
            }
        });

    }

    /**
     * 刷新 课件和 班级view
     *
     * @param which
     */
    private void refreshView(int which) {
        // which == 1 shows the course list and highlights its title; which == 2 does the same for
        // the managed list. Any other value hides both lists and greys both titles.
        ptrRefresh.setVisibility(which == 1 ? View.VISIBLE : View.GONE);
        iRecyclerView.setVisibility(which == 1 ? View.VISIBLE : View.GONE);
        managerPtr.setVisibility(which == 2 ? View.VISIBLE : View.GONE);
        managerRecyclerView.setVisibility(which == 2 ? View.VISIBLE : View.GONE);
        courseTv.setTextColor(which == 1 ? getResources().getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));
        courseView.setVisibility(which == 1 ? View.VISIBLE : View.GONE);
        courseManageTv.setTextColor(which == 2 ? getResources().getColor(R.color.txt_26afff) : getResources().getColor(R.color.color_999999));
        courseManageView.setVisibility(which == 2 ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化添加课程对话框
     */
    private void initAddCourseDialog() {

        // Same show-then-replace pattern as the QR dialog. The dialog is dismissed at the end of
        // setup until a button opens it.
        addCourseDialog = new AlertDialog.Builder(getActivity()).show();

        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside this AlertDialog bring up the
        // soft keyboard.
        addCourseDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View layout = getActivity().getLayoutInflater().inflate(R.layout.layout_add_course_pop, null);
        scanCodeLL = (LinearLayout) layout.findViewById(R.id.ll_saoma);
        hideDialogIv = (ImageView) layout.findViewById(R.id.iv_sign_out);
        courseNumEt = (EditText) layout.findViewById(R.id.et_course_num);
        confirmTv = (TextView) layout.findViewById(R.id.tv_confirm);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the typed text as-is to AddToCourse. The AddCourseEvent handler below
                // closes this dialog and refreshes the course list on success.
                AddToCourse.addToCourse(courseNumEt.getText().toString(), true, true, getActivity());
            }
        });

        addCourseDialog.setContentView(layout);
        WindowManager.LayoutParams lp = addCourseDialog.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        addCourseDialog.getWindow().setAttributes(lp);
        addCourseDialog.getWindow().setBackgroundDrawable(new ColorDrawable());
        addCourseDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with result code 0 and non-null data is handled. Anything else is
        // passed to super only.
        if (requestCode == 2 && resultCode == 0 && data != null) {
            String resultString = data.getStringExtra("resultString");
            if (!TextUtils.isEmpty(resultString)) {

                // When the scan holds the known page prefix, that prefix is removed. Otherwise the
                // text before the first '#' is kept; for example, XYZ#tail becomes XYZ.
                if (resultString.contains("http://z.publisher.example/z.html?")) {
                    resultString = resultString.replace("http://z.publisher.example/z.html?", "");
                } else {
                    resultString = resultString.split("#")[0];
                }
                String decryptStr = "";
                // A decode error is caught and leaves decryptStr empty, which leads to the
                // unsupported-code toast below.
                try {
                    decryptStr = new String(Base64.decode(resultString.getBytes(), Base64.DEFAULT));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty result and a result without the class-code prefix both show the same
                // unsupported toast, and nothing is joined.
                if (TextUtils.isEmpty(decryptStr)) {
                    Toast.makeText(BaseApplication.getAppContext(),
                            getActivity().getString(R.string.scan_not_support_course), Toast.LENGTH_SHORT).show();
                } else if (!decryptStr.startsWith("JY_CLASS_CODE://")) {
                    Toast.makeText(BaseApplication.getAppContext(),
                            getActivity().getString(R.string.scan_not_support_course), Toast.LENGTH_SHORT).show();
                } else {
                    if (decryptStr.startsWith("JY_CLASS_CODE://")) {
                        decryptStr = decryptStr.replace("JY_CLASS_CODE://", "");
                    }
                    AddToCourse.addToCourse(decryptStr, true, true, getActivity());
                }
            }

        }

    }

    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        if (taskId == BasicConfig.TASK_ID1) {
            BaseResult<ArrayList<CourseBean>> result = (BaseResult<ArrayList<CourseBean>>) response.body();
            // The first page after a refresh replaces the old rows. Later pages are appended.
            if (isRefreshing) {
                isRefreshing = false;
                courseList.clear();
            }
            if (result.getData() != null) {
                courseList.addAll(result.getData());
                courseEmpty.setVisibility(View.GONE);
            }
            // getCount is parsed as an integer. Example with count 30: page 0 brings 15 rows, page
            // 1 brings the total to 30, which equals the count, so paging stops and a type-2
            // trailing row makes 31 rows.
            if (result.getData() == null || courseList.size() == Integer.valueOf(result.getCount())) {
                canLoadMore = false;
                // The trailing row is added only to a non-empty list, so an empty result shows the
                // empty view instead.
                if (courseList != null && courseList.size() > 0) {
                    CourseBean courseBean = new CourseBean();
                    courseBean.setType(2);
                    courseList.add(courseBean);
                }
            }
            if (isLoadMore) {
                isLoadMore = false;
            }

            // Runs after the data check, so a non-null but empty page hides the empty view at the
            // line above and shows it again here.
            if (courseList == null || courseList.size() == 0) {
                courseEmpty.setVisibility(View.VISIBLE);
            }
            adapter.setData(courseList);
            adapter.notifyDataSetChanged();
            // Ends whichever animation started this request, refresh or load-more.
            ptrRefresh.refreshComplete();

        } else if (taskId == BasicConfig.TASK_ID2) {
            // Same merge, end-of-data and empty-view rules as the course branch, applied to
            // courseManagerList, canManagerLoadMore and managerAdapter.
            BaseResult<ArrayList<CourseBean>> result = (BaseResult<ArrayList<CourseBean>>) response.body();
            if (isRefreshing) {
                isRefreshing = false;
                courseManagerList.clear();
            }
            if (result.getData() != null) {
                courseManagerList.addAll(result.getData());
                courseManagerEmpty.setVisibility(View.GONE);
            }
            if (result.getData() == null || courseManagerList.size() == Integer.valueOf(result.getCount())) {
                canManagerLoadMore = false;
                if (courseManagerList != null && courseManagerList.size() > 0) {
                    CourseBean courseBean = new CourseBean();
                    courseBean.setType(2);
                    courseManagerList.add(courseBean);
                }
            }
            if (isLoadMore) {
                isLoadMore = false;
            }

            if (courseManagerList == null || courseManagerList.size() == 0) {
                courseManagerEmpty.setVisibility(View.VISIBLE);
            }
            managerAdapter.setData(courseManagerList);
            managerAdapter.notifyDataSetChanged();
            managerPtr.refreshComplete();

        } else if (taskId == BasicConfig.TASK_ID3) {

            BaseResult<String> result = (BaseResult<String>) response.body();
            // A result of 1 closes the join dialog and posts AddCourseEvent(true), which reaches
            // this fragment's own handler and refreshes the course list. The server message is
            // shown as a toast either way.
            if (result.getResult() == 1) {
                addCourseDialog.dismiss();
                EventBus.getDefault().post(new AddCourseEvent(true));
            }
            Utils2_1.showToastInMainThread(getActivity(), result.getMessage());
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        // Both spinners are stopped whatever task failed.
        ptrRefresh.refreshComplete();
        managerPtr.refreshComplete();
        if (taskId == BasicConfig.TASK_ID1 || taskId == BasicConfig.TASK_ID2) {
            isRefreshing = false;
            // Only a failed load-more rolls its page index back; a failed refresh is already at
            // page 0.
            if (isLoadMore) {
                isLoadMore = false;
                if (taskId == BasicConfig.TASK_ID1) {
                    pageIndex--;
                } else {
                    managerPageIndex--;
                }
            }
        }
        // The failure text is shown only for the three task ids this fragment sends.
        if (taskId == BasicConfig.TASK_ID1 || taskId == BasicConfig.TASK_ID2 || taskId == BasicConfig.TASK_ID3) {
            Utils2_1.showToastInMainThread(getActivity(), strToShow);
        }
    }


    /**
     * 更新数据
     *
     * @param event
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CreatNewClassEvent event) {
        // A successful class creation reloads the managed list from page 0.
        if (event.getIsCreatSuccess()) {
            managerPtr.autoRefresh();
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CreatNewCourseEvent event) {
        // A successful course creation also reloads the managed list from page 0.
        if (event.getIsCreatSuccess()) {
            managerPtr.autoRefresh();
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddCourseEvent event) {
        // A successful join reloads the course list and closes the join dialog if it is still
        // open.
        if (event.getIsAddSuccess()) {
            ptrRefresh.autoRefresh();
            if (addCourseDialog.isShowing()) {
                addCourseDialog.dismiss();
            }
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VerifyEvent event) {
        // A failed verification hides the managed tab, switches to the course list, loads it if it
        // is empty, and restores the course tab's title colour, underline and action label.
        if (event.isVerifySuccess()) {
            courseMnageRl.setVisibility(View.VISIBLE);
        } else {
            courseMnageRl.setVisibility(View.GONE);
            CURRENT_FOCUS = 1;
            refreshView(CURRENT_FOCUS);
            if (courseList.size() == 0) {
                ptrRefresh.autoRefresh();
            }
            iRecyclerView.setAdapter(adapter);
            courseTv.setTextColor(getResources().getColor(R.color.title_color));
            courseView.setVisibility(View.VISIBLE);
            addCourseTv.setText(getString(R.string.add_course));
        }
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DeleteCourseEvent event) {
        // Calls List.remove(int), so it removes by index. This is the same index space as the
        // position extra sent when a managed course is opened.
        courseManagerList.remove(event.getPosition());
        managerAdapter.setData(courseManagerList);
        managerAdapter.notifyDataSetChanged();
    }

    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EndingClassEvent event) {
        // Ending a class reloads the managed list from page 0, which picks up the changed class
        // state.
        if (event.isEnding()) {
            managerPtr.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView, so events stop reaching this fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        // The QR dialog is dismissed so its window does not stay open after the fragment is
        // destroyed.
        if (qrcodeDialog != null) {
            qrcodeDialog.dismiss();
        }
    }
}
