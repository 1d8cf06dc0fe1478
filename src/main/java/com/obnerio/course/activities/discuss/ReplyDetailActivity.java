/*
 * Shows one reply to a discussion post in a WebView and lets the user page through the post's
 * replies, delete replies, answer a reply and open attachments. Intent extras or saved state
 * supply the post id, the ordered reply ids and a 1-based position. initView asks
 * ReplyDetailPresenter for the current reply, and the presenter answers through showData,
 * delReplySuccess or sendReplySuccess. Navigation, by arrow buttons or horizontal swipes, moves
 * mPosition and mReplyID together and then calls checkFirstOrLast to refresh the counter and the
 * arrow states. Page script calls back through the "replyAndroid" JavaScript interface, and each
 * callback posts its work to the UI thread through the WebView.
 */
package com.obnerio.course.activities.discuss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.online.reader.HttpDownloader;
import com.elnelio.reader.ReaderUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.obnerio.control.PDFViewActivity;
import com.obnerio.course.R;
import com.obnerio.course.activities.discuss.bean.ReplyDetailBean;
import com.obnerio.course.activities.discuss.bean.ReplyInfoBean;
import com.obnerio.course.activities.discuss.mvp.replydetail.ReplyDetailContract;
import com.obnerio.course.activities.discuss.mvp.replydetail.ReplyDetailPresenter;
import com.obnerio.course.activities.discuss.pop.ReplyBottomEdittextPop;
import com.obnerio.database.service.UserService;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 回复详情界面
 */
public class ReplyDetailActivity extends BaseMvpActivity<ReplyDetailPresenter> implements ReplyDetailContract.View {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.titleName)
    TextView titleName;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.editor)
    WebView editor;
    @BindView(R.id.tvAnswerCount)
    TextView tvAnswerCount;
    @BindView(R.id.rlNext)
    RelativeLayout rlNext;
    @BindView(R.id.rlPrevious)
    RelativeLayout rlPrevious;
    @BindView(R.id.ivPrevious)
    ImageView ivPrevious;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.tvPrevious)
    TextView tvPrevious;
    @BindView(R.id.tvNext)
    TextView tvNext;
    @BindView(R.id.tvPosition)
    TextView tvPosition;
    @BindView(R.id.ivDelete)
    ImageView ivDelete;

    /**
     * Post id, passed as the first argument of every getReplyDetail request.
     */
    private String mID;
    private String circleId;
    private String infoId;
    /**
     * Id of the reply currently shown. Navigation keeps it in step with mPosition, and delete,
     * reply and the xAPI statement use it.
     */
    private String mReplyID;
    /**
     * Ordered ids of all replies. mPosition is 1-based, so the shown reply is
     * mReplyIDs.get(mPosition - 1). When this list is null, navigation never loads another reply.
     */
    private ArrayList<String> mReplyIDs;
    /**
     * Total reply count as text. It appears in the header and as the denominator of the position
     * label, such as "2/5".
     */
    private String mReplyCount;
    private int mPosition;
    private String mName;
    /**
     * X coordinate of the last ACTION_DOWN on the WebView, compared on UP or CANCEL to detect a
     * horizontal swipe.
     */
    private float mStartX;
    private String courseprivid;
    /**
     * Downloads office attachments into the external cache before they are handed to a viewer app.
     */
    HttpDownloader httpDownloader = new HttpDownloader();

    /**
     * isFirst and isLast are recomputed only by checkFirstOrLast, and each navigation path returns
     * early when its matching flag is set.
     */
    private boolean isFirst = true;
    private boolean isLast = false;
    /**
     * teacherMode and canDelePost both make the delete icon visible, and both are forwarded to the
     * presenter with every detail request.
     */
    private boolean teacherMode = false;

    /**
     * Course and class context. In this class these fields are read only to build the xAPI
     * statement sent after a reply succeeds.
     */
    private String classId;
    private String courseId;
    private String courseName;
    private String className;
    private String teacherName;
    private String classMemberCount;
    private String linkBranchId;
    private String mTopic;
    // 能否删除
    private boolean canDelePost = false;

    /**
     * Created lazily the first time the page asks to reply, then reused and toggled by the same
     * runnable.
     */
    private ReplyBottomEdittextPop replyBottomEdittextPop;

    /**
     * Base class hooks supplying the presenter instance and the layout resource.
     */
    @Override
    protected ReplyDetailPresenter createPresenter() {
        return new ReplyDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_detail_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Starts tracing for this activity before any other work; the matching end call follows
        // super.onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
        // Restores from the saved bundle when the activity is recreated, otherwise reads the
        // launching intent. Both sources use the keys onSaveInstanceState writes, so a recreated
        // screen comes back to the same reply and position. position falls back to 1, the first
        // reply.
        if (savedInstanceState != null) {
            mID = savedInstanceState.getString("ID");
            mReplyID = savedInstanceState.getString("ReplyID");
            circleId = savedInstanceState.getString("circleId");
            infoId = savedInstanceState.getString("infoId");
            mReplyIDs = savedInstanceState.getStringArrayList("ReplyIDs");
            mPosition = savedInstanceState.getInt("position", 1);
            mReplyID = savedInstanceState.getString("ReplyID");
            mReplyCount = savedInstanceState.getString("ReplyCount");
            mName = savedInstanceState.getString("name");
            courseprivid = savedInstanceState.getString("Courseprivid");
            teacherMode = savedInstanceState.getBoolean("teacherMode", teacherMode);
            canDelePost = savedInstanceState.getBoolean("canDelePost", canDelePost);

            classId = savedInstanceState.getString("classId");
            courseId = savedInstanceState.getString("courseId");
            courseName = savedInstanceState.getString("courseName");
            className = savedInstanceState.getString("className");
            teacherName = savedInstanceState.getString("teacherName");
            classMemberCount = savedInstanceState.getString("classMemberCount");
            linkBranchId = savedInstanceState.getString("linkBranchId");
            mTopic = savedInstanceState.getString("mTopic");
        } else {
            mID = getIntent().getStringExtra("ID");
            mReplyID = getIntent().getStringExtra("ReplyID");
            circleId = getIntent().getStringExtra("circleId");
            infoId = getIntent().getStringExtra("infoId");
            mReplyIDs = getIntent().getStringArrayListExtra("ReplyIDs");
            mPosition = getIntent().getIntExtra("position", 1);
            mReplyID = getIntent().getStringExtra("ReplyID");
            mName = getIntent().getStringExtra("name");
            courseprivid = getIntent().getStringExtra("Courseprivid");
            mReplyCount = getIntent().getStringExtra("ReplyCount");
            teacherMode = getIntent().getBooleanExtra("teacherMode", teacherMode);
            canDelePost = getIntent().getBooleanExtra("canDelePost", canDelePost);

            classId = getIntent().getStringExtra("classId");
            courseId = getIntent().getStringExtra("courseId");
            courseName = getIntent().getStringExtra("courseName");
            className = getIntent().getStringExtra("className");
            teacherName = getIntent().getStringExtra("teacherName");
            classMemberCount = getIntent().getStringExtra("classMemberCount");
            linkBranchId = getIntent().getStringExtra("linkBranchId");
            mTopic = getIntent().getStringExtra("mTopic");
        }
        // All fields are filled before super.onCreate runs, so they already hold their values for
        // any setup the base class performs there.
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        // JavaScript is enabled for the reply page's scripts and the bridge, zoom is off, caching
        // is disabled so each load fetches fresh content, and network images are allowed.
        editor.setWebChromeClient(new WebChromeClient());
        editor.setHorizontalScrollBarEnabled(false);// 水平不显示
        editor.getSettings().setJavaScriptEnabled(true); // 设置运行JS
        editor.getSettings().setAllowContentAccess(true);
        editor.getSettings().setBuiltInZoomControls(false);
        editor.getSettings().setSupportZoom(false);
        editor.getSettings().setBlockNetworkImage(false);
        editor.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes this activity's @JavascriptInterface methods (reply, delete nested reply, open
        // attachment) to page script under the name replyAndroid.
        editor.addJavascriptInterface(this, "replyAndroid");

        WebSettings settings = editor.getSettings();
        // SINGLE_COLUMN makes the content fit the view width, which suits the disabled horizontal
        // scroll bar.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // Returning true consumes the long press, so the WebView's own long-press handling, such
        // as text selection, does not start.
        editor.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                NBSActionInstrumentation.onLongClickEventEnter(v, this);
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
        });
        editor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartX = event.getX();
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {


                    if ((event.getX() - mStartX) > DeviceUtil.dip2px(100)) {
                        //向右滑动结束事件
                        getPrevious();
                        return true;
                    } else if (mStartX - event.getX() > DeviceUtil.dip2px(100)) {
                        //向左滑动结束事件
                        getNext();
                        return true;
                    }
                }

                return false;
            }
        });
        // On UP or CANCEL, a horizontal travel of more than 100 dp, converted to pixels, counts as
        // a swipe. Moving right goes to the previous reply and moving left to the next. Example:
        // down at x=50 and up at x=400 with 100 dp = 300 px gives 350 > 300, so getPrevious runs.
        // The final event is consumed; every other event returns false so the WebView still
        // scrolls and handles taps.
        editor.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mStartX = event.getX();

                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                    if ((event.getX() - mStartX) > DeviceUtil.dip2px(100)) {
                        //向右滑动结束事件
                        getPrevious();
                        return true;
                    } else if (mStartX - event.getX() > DeviceUtil.dip2px(100)) {
                        //向左滑动结束事件
                        getNext();
                        return true;
                    }
                }
                return false;
            }
        });
        tvAnswerCount.setText("共有" + mReplyCount + "个回复");
        tvPosition.setText(mPosition + "/" + mReplyCount);
        // The delete icon is shown to teachers, when deletion is allowed, or when the reply
        // author's name equals the logged-in user's name.
        if (teacherMode || canDelePost || StringUtils.equals(mName, UserService.getInstance().getLoginUser().getUserName())) {
            ivDelete.setVisibility(View.VISIBLE);
        } else {
            ivDelete.setVisibility(View.GONE);
        }
        // Sets the position label and arrow states from the initial position before any data
        // arrives.
        checkFirstOrLast();
        // Wrapped in try so that a failure here does not skip the detail request below.
        try {
            // 移除系统默认注入的JS接口
            editor.removeJavascriptInterface("searchBoxJavaBridge_");
            editor.removeJavascriptInterface("accessibilityTraversal");
            editor.removeJavascriptInterface("accessibility");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Asynchronous request; the result comes back through showData.
        presenter.getReplyDetail(mID, mReplyID, teacherMode, canDelePost);
    }

    @Override
    public void showData(ReplyDetailBean data) {
        // Kept so that nested-reply deletion and the reply popup can read the loaded detail later.
        this.replyDetailBean = data;
        titleName.setText(data.getTitle());
        // Shows the real name and falls back to the adding user's name when the real name is
        // empty.
        tvName.setText(TextUtils.isEmpty(data.getRealname()) ? data.getAddUser() : data.getRealname());
        tvTime.setText(data.getReplyDate());
        //加载webview内容
        String baseUrl = "file://" + getExternalCacheDir().getAbsolutePath();
        String bodyHTML = data.getReplyContent();
        editor.loadDataWithBaseURL(baseUrl, bodyHTML, "text/html", "UTF-8", null);

        // Gives the analytics helper the same arguments; the page itself is loaded by the previous
        // call.
        SensorsDataAutoTrackHelper.loadDataWithBaseURL2(editor, baseUrl, bodyHTML, "text/html", "UTF-8", null);

    }

    private ReplyDetailBean replyDetailBean;

    @Override
    public void delReplySuccess(String replyid, int type) {
        setResult(Activity.RESULT_OK);
        if (type == 1) {
            finish();
        } else if (type == 2) {
            if (replyDetailBean != null && replyDetailBean.getReplylist() != null && replyDetailBean.getReplylist().size() > 0) {
                // Linear search by reply id; when no entry matches, neither the list nor the page
                // changes.
                int index = -1;
                int size = replyDetailBean.getReplylist().size();
                for (int i = 0; i < size; i++) {
                    if (StringUtils.equals(replyid, ((ReplyInfoBean) replyDetailBean.getReplylist().get(i)).getReplyid())) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    replyDetailBean.getReplylist().remove(index);
                    // The page script removeL2Reply receives the removed id and a label built from
                    // the remaining count. With 2 left the label is "2回复>"; with none left the
                    // count is dropped and it is just "回复>". The URL built by
                    // ReaderUtil.loadJSMethod is loaded into the WebView, and the analytics helper
                    // gets the same URL.
                    String url = ReaderUtil.loadJSMethod("removeL2Reply", replyid, String.format("%s回复>", (null == replyDetailBean.getReplylist()
                            || replyDetailBean.getReplylist().size() == 0 ? "" : replyDetailBean.getReplylist().size())));
                    editor.loadUrl(url);
                    SensorsDataAutoTrackHelper.loadUrl2(editor, url);
                }
            }
        }
    }

    @OnClick({R.id.ivDelete, R.id.rlPrevious, R.id.rlNext, R.id.title_back})
    public void onClick(View view) {
        // Every exit path, including both early returns, calls onClickEventExit and
        // trackViewOnClick, so each enter call is paired.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        if (id == R.id.ivDelete) {
            // Type 1 means the reply shown on this screen is deleted.
            delReply(mReplyID, 1);
        } else if (id == R.id.rlPrevious) {
            if (isFirst) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Same position arithmetic as getPrevious.
            mPosition--;
            if (mReplyIDs != null && mReplyIDs.size() > mPosition) {
                mReplyID = mReplyIDs.get(mPosition - 1);
                presenter.getReplyDetail(mID, mReplyID, teacherMode, canDelePost);
            }
            checkFirstOrLast();
        } else if (id == R.id.rlNext) {
            if (isLast) {
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Same position arithmetic as getNext.
            if (mReplyIDs != null && mReplyIDs.size() > mPosition) {
                mReplyID = mReplyIDs.get(mPosition);
                mPosition++;
                if (presenter != null) {
                    presenter.getReplyDetail(mID, mReplyID, teacherMode, canDelePost);
                }
            }
            checkFirstOrLast();
        } else if (id == R.id.title_back) {
            finish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Asks for confirmation. Only the positive button calls presenter.delReply, passing the same
     * type, and the result returns through delReplySuccess. The negative button just closes the
     * dialog.
     */
    private void delReply(final String replyid, final int type) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要删除回复吗？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.delReply(replyid, type);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * 下一个
     */
    private void getNext() {
        if (isLast) {
            return;
        }
        // Because mPosition is 1-based, get(mPosition) is the next reply's 0-based index, and
        // mPosition is incremented afterwards. With 3 ids at position 1, get(1) loads the second
        // reply and the position becomes 2. The size check keeps the index in range; when it fails
        // nothing loads, but checkFirstOrLast still runs.
        if (mReplyIDs != null && mReplyIDs.size() > mPosition) {
            mReplyID = mReplyIDs.get(mPosition);
            mPosition++;
            if (presenter != null) {
                presenter.getReplyDetail(mID, mReplyID, teacherMode, canDelePost);
            }
        }
        checkFirstOrLast();
    }

    /**
     * 上一个
     */
    private void getPrevious() {
        if (isFirst) {
            return;
        }
        // mPosition is decremented first, then get(mPosition - 1) picks the reply at the new
        // 1-based position. From position 3, mPosition becomes 2 and get(1) loads the second
        // reply.
        mPosition--;
        if (mReplyIDs != null && mReplyIDs.size() > mPosition) {
            mReplyID = mReplyIDs.get(mPosition - 1);
            presenter.getReplyDetail(mID, mReplyID, teacherMode, canDelePost);
        }
        checkFirstOrLast();
    }

    private void checkFirstOrLast() {
        // Runs from initView and after each navigation step. It returns early if the views are not
        // bound.
        if (tvPosition == null) {
            return;
        }
        tvPosition.setText(mPosition + "/" + mReplyCount);

        // The last position is reached when mPosition equals the list size, e.g. 3 of 3; with a
        // null list isLast stays false. The first position is only mPosition 1. Disabled arrows
        // get grey text and the normal icon and stop being clickable; enabled ones get darker text
        // and the checked icon.
        if (mReplyIDs != null && mPosition == mReplyIDs.size()) {
            //设置按钮不能点
            isLast = true;
            rlNext.setClickable(false);
            ivNext.setBackgroundResource(R.mipmap.icon_next_normal);
            tvNext.setTextColor(Color.parseColor("#999999"));
        } else {
            isLast = false;
            rlNext.setClickable(true);
            ivNext.setBackgroundResource(R.mipmap.icon_next_checked);
            tvNext.setTextColor(Color.parseColor("#666666"));
        }

        if (mPosition == 1) {
            isFirst = true;
            rlPrevious.setClickable(false);
            ivPrevious.setBackgroundResource(R.mipmap.icon_preview_normal);
            tvPrevious.setTextColor(Color.parseColor("#999999"));
        } else {
            isFirst = false;
            rlPrevious.setClickable(true);
            ivPrevious.setBackgroundResource(R.mipmap.icon_preview_checked);
            tvPrevious.setTextColor(Color.parseColor("#666666"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 保存数据，以应对内存不足时，Activity被销毁的情况
        outState.putString("ID", mID);
        // Same keys that onCreate reads. mPosition and mReplyID are saved together so a restored
        // screen resumes at the same reply.
        outState.putString("ReplyID", mReplyID);
        outState.putStringArrayList("ReplyIDs", mReplyIDs);
        outState.putString("ReplyCount", mReplyCount);
        outState.putString("circleId", circleId);
        outState.putString("infoId", infoId);
        outState.putString("name", mName);
        outState.putBoolean("teacherMode", teacherMode);
        outState.putBoolean("canDelePost", canDelePost);
        outState.putInt("position", mPosition);
        outState.putString("Courseprivid", courseprivid);
        outState.putString("classId", classId);
        outState.putString("courseId", courseId);
        outState.putString("courseName", courseName);
        outState.putString("className", className);
        outState.putString("teacherName", teacherName);
        outState.putString("classMemberCount", classMemberCount);
        outState.putString("linkBranchId", linkBranchId);
        outState.putString("mTopic", mTopic);
        super.onSaveInstanceState(outState);
    }


    /**
     * 附件的点击事件
     *
     * @param url
     * @param fileName
     * @param replyID
     */
    @JavascriptInterface
    public void openReplyDidSelectedAttachAction(final String url, final String fileName, final String replyID) {
        // JavaScript interface calls arrive on a thread other than the UI thread, so the work is
        // posted to the WebView's thread before it touches views or starts activities.
        editor.post(new Runnable() {

            @Override
            public void run() {
                // Types are chosen by a plain suffix match on the URL. PDFs go to PDFViewActivity
                // by URL without a local download.
                if (url.endsWith("pdf")) {

                    Intent intent = new Intent(getContext(), PDFViewActivity.class);
                    intent.putExtra("pdfName", fileName);
                    intent.putExtra("pdfPath", url);
                    intent.putExtra("canAddAcountLog", false);
                    startActivity(intent);

                } else if (url.endsWith("doc") || url.endsWith("docx") || url.endsWith("xls") || url.endsWith("xlsx") || url.endsWith("ppt") || url.endsWith("pptx")) {
                    // Office files are saved under the external cache in a folder named after the
                    // reply id, with the URL's last path segment as the file name. For example,
                    // url ".../a.docx" with replyID "r9" gives <cache>/r9/a.docx.
                    String subStr = url.substring(url.lastIndexOf("/") + 1);
                    String savePath = getExternalCacheDir().getAbsolutePath() + File.separator + replyID + File.separator;
                    // The target must resolve inside the cache directory; otherwise the failure
                    // toast is shown and nothing is downloaded.
                    if (!isInsideDir(getExternalCacheDir(), new File(savePath, subStr))) {
                        showToast("打开失败，请重试");
                        return;
                    }
                    // The download runs on the io scheduler and results are handled on the main
                    // thread. A loading indicator is shown on subscribe and dismissed in doFinally
                    // on success or failure, and the subscription is tied to the activity through
                    // bindLifecycle.
                    Observable.create(new ObservableOnSubscribe<File>() {
                        @Override
                        public void subscribe(ObservableEmitter<File> emitter) throws Exception {

                            // A file already at the target path is reused without downloading. A
                            // download counts as successful only when downFile returns 0 and the
                            // file then exists; anything else errors the stream, and the error
                            // handler shows the failure toast.
                            File localFile = new File(savePath, subStr);
                            if (localFile.exists()) {
                                emitter.onNext(localFile);
                            } else {
                                int i = httpDownloader.downFile(url, savePath, subStr);
                                if (i == 0 && localFile.exists()) {
                                    emitter.onNext(localFile);
                                } else {
                                    emitter.onError(new Exception());
                                }
                            }
                            emitter.onComplete();
                        }
                    })
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(disposable -> showLoading())
                            .doFinally(() -> dismissLoading())
                            .as(bindLifecycle())
                            .subscribe(files -> {
                                if (files != null) {
                                    try {
                                        // Opens the file in another app through a FileProvider
                                        // content URI with read permission granted. The MIME type
                                        // is picked from the file extension: doc and docx are both
                                        // sent as application/msword, and spreadsheets and
                                        // presentations work the same way. If no app handles the
                                        // intent or the URI cannot be built, the exception is
                                        // caught and the failure toast is shown.
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        Uri uri = FileProvider.getUriForFile(BaseApplication.getApplication(), "com.rw.learning.fileprovider", files);
                                        if (files.getName().endsWith("doc") || files.getName().endsWith("docx")) {
                                            intent.setDataAndType(uri, "application/msword");
                                        } else if (files.getName().endsWith("xls") || files.getName().endsWith("xlsx")) {
                                            intent.setDataAndType(uri, "application/vnd.ms-excel");
                                        } else if (files.getName().endsWith("ppt") || files.getName().endsWith("pptx")) {
                                            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
                                        }
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showToast("打开失败，请重试");
                                    }
                                }
                            }, throwable -> {
                                showToast("打开失败，请重试");
                            });
                } else {
                    showToast("暂不支持该格式的文件");
                }
            }
        });
    }

    /**
     * Compares canonical paths, which resolve ".." segments and symbolic links. The file's path
     * must start with the directory path plus a separator, so a sibling such as "cache2" does not
     * count as inside "cache". Any IOException while resolving is treated as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(dirPath);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Toggles the reply popup. The first run builds it and wires its send button to
     * presenter.sendReply for the current reply, addressed to its adding user. Later runs dismiss
     * the popup if it is showing and otherwise show it again.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (replyBottomEdittextPop == null) {
                replyBottomEdittextPop = new ReplyBottomEdittextPop(ReplyDetailActivity.this);
                replyBottomEdittextPop.setOnButtonClickListener(new ReplyBottomEdittextPop.OnButtonClickListener() {
                    @Override
                    public void onButtonCLick(String text) {
                        presenter.sendReply(circleId, infoId, text, mReplyID, replyDetailBean.getAddUser(), courseprivid);
                    }
                });
            } else {
                if (replyBottomEdittextPop.isShown()) {
                    replyBottomEdittextPop.dismiss();
                    return;
                }
            }
            XPopup.Builder builder = new XPopup.Builder(getContext())
                    .moveUpToKeyboard(true)
                    .setPopupCallback(new XPopupCallback() {
                        @Override
                        public void beforeShow() {
                            // The hint is set before each showing from the current bean, so after
                            // navigating it names the author of the reply now on screen.
                            if (replyDetailBean != null) {
                                replyBottomEdittextPop.setEditHint(StringUtils.isEmpty(replyDetailBean.getRealname()) ? replyDetailBean.getAddUser() : replyDetailBean.getRealname());
                            }
                        }

                        @Override
                        public boolean onBackPressed() {
                            return false;
                        }

                        @Override
                        public void onCreated() {
                        }

                        @Override
                        public void onDismiss() {
                        }

                        @Override
                        public void onShow() {
                        }
                    });
            // The soft keyboard is not opened automatically, and no shadow is drawn behind the
            // popup.
            builder.autoOpenSoftInput(false);
            builder.hasShadowBg(false);
            builder.asCustom(replyBottomEdittextPop)
                    .show();
        }
    };

    @JavascriptInterface
    public void doReplyAction() {
        // The same runnable instance is posted each time, so repeated calls from the page
        // alternate between showing and dismissing the popup.
        editor.post(runnable);
    }

    /**
     * 删除回复
     */
    @JavascriptInterface
    public void removeReplyAction(String replyid) {
        editor.post(new Runnable() {

            @Override
            public void run() {
                // Type 2 marks a nested reply, so success updates the page instead of closing the
                // screen.
                delReply(replyid, 2);
            }
        });
    }


    @Override
    public void sendReplySuccess() {
        // Closes the popup and marks the result OK. It then sends an xAPI "Commented" statement
        // whose object id joins courseId, classId, infoId and mReplyID with slashes (e.g.
        // "c1/k2/i3/r4"). Finally it reloads the detail so the new reply appears.
        if (replyBottomEdittextPop != null) {
            replyBottomEdittextPop.dismiss();
        }
        setResult(Activity.RESULT_OK);
        XApiUtil.postXapi("Commented", "回复了帖子", "post", String.format("%s/%s/%s/%s", courseId, classId, infoId, mReplyID), mTopic
                , courseName, classId, courseId, courseName, className
                , classMemberCount
                , teacherName, null, null, null, null, linkBranchId, null, null);
        presenter.getReplyDetail(mID, mReplyID, teacherMode, canDelePost);
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides below only wrap the super call with tracing begin and end calls.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // onStart and onStop report the activity to the application state monitor before calling
        // super.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
