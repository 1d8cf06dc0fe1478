/*
 * Shows the user's wrong-answer papers as a paged list from the server, marks which papers are
 * stored locally, and routes each tap to an online detail screen, to the stored paper, or to a
 * download. onCreate calls findView, which wires views and listeners and makes the first refreshUI
 * call. refreshUI, dealWithData and the adapter share pageNo: page 1 replaces the list and later
 * pages append. A tap on a paper that is not stored locally records clickedPosition and asks for
 * storage permission, and only a grant reaches downTest, which unzips the paper and reloads page
 * one.
 */
package com.tortetec.exam_android.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.adapter.ErrorSubjectRedoAdapter;
import com.tortetec.exam_android.adapter.SlidingErrorRedoAdapter;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.downloadnew.WolfDownloader;
import com.tortetec.exam_android.entity.Exam;
import com.tortetec.exam_android.entity.ExamEntity;
import com.tortetec.exam_android.entity.ResultVo;
import com.tortetec.exam_android.http.Http;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.DialogUtil;
import com.tortetec.exam_android.utils.SpUtil;
import com.tortetec.exam_android.utils.ToastUtil;
import com.tortetec.exam_android.utils.ZipUtils;
import com.tortetec.exam_android.view.DownLoadDialog;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.FileUtil;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 错题练习
 */
public class WrongExercisesActivity extends AppCompatActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener, PtrHandler {
    /**
     * Pull-to-refresh container holding the notice. It becomes visible when page one comes back
     * empty, fails or has no body, and is hidden on any other successful response.
     */
    private PtrClassicFrameLayout wrong_notice;//错题提示
    private TextView wrong_notice_text;
    private ImageView imageViewBack;//返回
    private TextView textViewExercises;//重新组卷
    private XRecyclerView recyclerView;//列表
    private Dao dao;
    private ErrorSubjectRedoAdapter redoSubjectAdapter;
    Intent intent;
    /**
     * 1-based page that refreshUI requests. It is set to 1 before every full reload and raised by
     * load-more. The asynchronous callbacks read its current value to choose between replacing and
     * appending rows.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Copied from every successful response that carries a non-empty page.
     */
    private boolean hasNextPage;//判断是否有下一页
    /**
     * Count read from the "num" extra. Zero or less leaves the regroup button disabled.
     */
    int num = 0;
    /**
     * List index (already shifted down by one) of the paper waiting for storage permission. A
     * value of -1 means none, and a permission grant then does nothing.
     */
    private int clickedPosition = -1;
    int totleSize;
    WolfDownloader wolfDownloader;

    private SlidingErrorRedoAdapter slidingErrorRedoAdapter;
    /**
     * Starts tracing, sets up the immersive bars (opaque black navigation bar, dark status text),
     * inflates the layout, then runs findView. findView must come after setContentView because it
     * looks its views up in that layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).navigationBarEnable(true).navigationBarColor(R.color.black).navigationBarAlpha(1).statusBarDarkFont(true, 0.4f).fitsSystemWindows(true).init();
        setContentView(R.layout.activity_wrongexericise);
        findView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Reads the extras, binds the views and listeners, and ends by requesting the first page. The
     * order matters because refreshUI's callbacks touch wrong_notice and recyclerView, which are
     * assigned here.
     */
    private void findView() {
        num = getIntent().getExtras().getInt("num");
        dao = new SubjectService();
        wrong_notice = (PtrClassicFrameLayout) findViewById(R.id.wrong_notice);
        wrong_notice.setPtrHandler(this);
        wrong_notice_text = (TextView) findViewById(R.id.wrong_notice_text);
        imageViewBack = (ImageView) findViewById(R.id.back);
        imageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        textViewExercises = (TextView) findViewById(R.id.text_exercises);
        // Opens the regroup screen with request code 11. onActivityResult reloads page one when
        // that screen returns RESULT_OK.
        textViewExercises.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                intent = new Intent();
                intent.setClass(WrongExercisesActivity.this, RecombinationErrorActivity.class);
                startActivityForResult(intent, 11);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Sets the regroup button's state from num. For num 0 it is not clickable and uses the
        // gray border and gray text. For num 3 it is clickable and uses the normal border and the
        // other text colour.
        if (num <= 0) {
            textViewExercises.setClickable(false);
            textViewExercises.setBackgroundResource(R.drawable.textview_round_border_gray);
            textViewExercises.setTextColor(Color.parseColor("#999999"));
        } else {
            textViewExercises.setClickable(true);
            textViewExercises.setBackgroundResource(R.drawable.textview_round_border);
            textViewExercises.setTextColor(Color.parseColor("#26AFFF"));
        }

        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The adapter is built with the current user id. The same id is sent with every list
        // request.
        slidingErrorRedoAdapter = new SlidingErrorRedoAdapter(this, Constants.getUserId());
        recyclerView.setAdapter(slidingErrorRedoAdapter);
        // Refresh starts again from page 1. Load-more raises the page before asking, so after
        // pages 1 and 2 are shown the next load-more requests pageNo 3.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageNo = 1;
                refreshUI();
            }

            @Override
            public void onLoadMore() {
                pageNo++;
                refreshUI();
            }
        });

        // Positions from the swipe adapter are one greater than list indices, so each lookup below
        // uses pos - 1. For example, pos 3 refers to item 2.
        slidingErrorRedoAdapter.setOnDelListener(new SlidingErrorRedoAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                // Asks for confirmation first. Only "yes" posts the paper id to the deleteWrong
                // endpoint.
                DialogUtil.alertIosDialog(WrongExercisesActivity.this, "提示", "确定删除试卷吗?", new DialogUtil.DialogAlertListener() {
                    @Override
                    public void yes() {
                        Map<String, String> map = new HashMap<>();
                        map.put("paperId", slidingErrorRedoAdapter.getItem().get(pos - 1).id);
                        Http.post("questionWrong/deleteWrong", map, new org.xutils.common.Callback.CommonCallback<ResultVo>() {
                            @Override
                            public void onSuccess(ResultVo result) {
                                // refreshComplete is called in every callback, including
                                // onFinished, so the list's loading indicator stops whatever the
                                // outcome.
                                recyclerView.refreshComplete();
                                // Result 1 means the delete succeeded. The view is notified at
                                // once, then page one is fetched again so the rows match the
                                // server. Any other result only shows the server's message.
                                if (result.result == 1) {//删除成功
                                    ToastUtil.getInstance().showToast(result.msg);
                                    slidingErrorRedoAdapter.notifyItemRemoved(pos - 1);
                                    slidingErrorRedoAdapter.notifyDataSetChanged();
                                    pageNo = 1;
                                    refreshUI();
                                } else {//删除失败
                                    ToastUtil.getInstance().showToast(result.msg);
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                recyclerView.refreshComplete();
                                // Network errors log the stack trace and show the generic
                                // network-error string. The list is left as it was.
                                ex.printStackTrace();
                                ToastUtil.getInstance().showToast(getResources().getString(R.string.net_error));
                            }

                            @Override
                            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                                recyclerView.refreshComplete();
                            }

                            @Override
                            public void onFinished() {
                                recyclerView.refreshComplete();
                            }
                        });
                    }
                });
            }

            @Override
            public void onItem(int position) {
                // Status 2 opens the detail screen with the paper's id, the user id, the type tag
                // and paperName. Every other status is handled from local storage.
                if (slidingErrorRedoAdapter.getItem().get(position - 1).status == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putString("paperId", slidingErrorRedoAdapter.getItem().get(position - 1).id);
                    bundle.putString("userId", Constants.getUserId());
                    bundle.putString("type", "isErrorRedo");
                    bundle.putString("name", slidingErrorRedoAdapter.getItem().get(position - 1).paperName);
                    intent = new Intent();
                    intent.setClass(WrongExercisesActivity.this, ExamOrExamTaskDetailActivity2.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    String testId = slidingErrorRedoAdapter.getItem().get(position - 1).id;
                    // When dao finds the paper locally, its name is saved under "examName" and
                    // DoErrorSubjectActivity is started with request code 11, so returning with
                    // RESULT_OK refreshes the list.
                    if (dao.findPaperById(testId)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "isErrorRodo");
                        bundle.putString("testName", slidingErrorRedoAdapter.getItem().get(position - 1).name);
                        bundle.putString("testId", slidingErrorRedoAdapter.getItem().get(position - 1).id);
                        bundle.putInt("position", position - 1);
                        SpUtil.getInstance(WrongExercisesActivity.this).setValue("examName", slidingErrorRedoAdapter.getItem().get(position - 1).name);
                        intent = new Intent();
                        intent.setClass(WrongExercisesActivity.this, DoErrorSubjectActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 11);
                    } else {
                        // The index is kept in a field because the permission result arrives later
                        // in a separate callback, which needs it to pick the paper to download.
                        clickedPosition = position - 1;
                        checkPermissions();
                    }
                }
            }
        });

        refreshUI();
    }

    private void checkPermissions() {
        // Request code 1 must match the check in onRequestPermissionsResult, or the grant will
        // never lead to a download.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * Looks only at the write-storage entry. A grant downloads the remembered paper unless
     * clickedPosition is negative. A denial shows a toast below API 23, or when a rationale would
     * still be shown. Otherwise, because the user has asked not to be prompted again, it shows a
     * dialog that leads to the app's settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (clickedPosition < 0) {
                            return;
                        }
                        downTest(slidingErrorRedoAdapter.getItem().get(clickedPosition), clickedPosition);
                    } else {
                        // After a denial, shouldShowRequestPermissionRationale returns false once
                        // the user has chosen not to be asked again. That case gets the settings
                        // dialog instead of the toast.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            requestWriteExternalDenied();
                        } else {
                            requestWriteExternalNeverAskAgain();
                        }
                    }
                }
            }
        }
    }

    /**
     * Denial while the permission can still be asked for again: a short toast, and nothing is
     * downloaded.
     */
    protected void requestWriteExternalDenied() {
        Toast.makeText(this, "下载作业需要获取您的存储权限", Toast.LENGTH_SHORT).show();
    }

    /**
     * The positive button opens this app's details page in system settings so the user can grant
     * storage by hand. The negative button only closes the dialog.
     */
    public void requestWriteExternalNeverAskAgain() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setPositiveButton("去打开", (dialog, which) -> {
            try {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }).setNegativeButton(R.string.cancel, (dialog, which) -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }).setCancelable(true).setMessage("为保证您正常使用此功能，需要获取您的存储空间使用权限，拒绝或取消授权不影响使用其它服务。").show();

        // The button colours are set after show() because AlertDialog creates its buttons only
        // when it is shown, so getButton would return null before that.
        Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        positiveButton.setTextColor(Color.BLACK);
        negativeButton.setTextColor(Color.BLACK);
    }

    /**
     * 刷新数据
     */
    public void refreshUI() {
        // Builds the query from the user id, pageNo and pageSize (10), all as strings. The call is
        // queued, and Retrofit on Android delivers the callbacks on the main thread, where they
        // may touch views.
        Map<String, String> map = new HashMap<>();
        map.put("userId", Constants.getUserId());
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));

        NetworkService.getInstance().getAPI().wrongList(map).enqueue(new retrofit2.Callback<Exam>() {
            @Override
            public void onResponse(Call<Exam> call, Response<Exam> response) {
                // Stops the indicator this request belongs to. Page 1 stops both pull-to-refresh
                // views; any later page stops only load-more.
                if (pageNo == 1) {
                    if (wrong_notice.getVisibility() == View.VISIBLE && wrong_notice != null) {
                        wrong_notice.refreshComplete();
                    }
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                // Retrofit returns a null body for unsuccessful HTTP responses. In that case the
                // notice is shown on page one and an aborted-request toast appears.
                Exam pageModel = response.body();
                if (pageModel == null) {
                    if (pageNo == 1) {
                        wrong_notice.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.getInstance().showToast(getString(R.string.request_was_aborted));
                    return;
                }
                if (pageModel.result == 1) {//成功
                    // The notice is shown only for an empty first page. An empty page 3 keeps it
                    // hidden, and the branch below tells the list that nothing more can load.
                    if ((pageModel.data == null || pageModel.data.isEmpty()) && pageNo == 1) {
                        wrong_notice.setVisibility(View.VISIBLE);
                    } else {
                        wrong_notice.setVisibility(View.GONE);
                    }

                    // Non-empty data is merged through dealWithData. An empty list stops further
                    // load-more. A null data field does neither.
                    if (pageModel != null && pageModel.data != null && !pageModel.data.isEmpty()) {
                        hasNextPage = pageModel.isHasNextPage();
                        dealWithData(pageModel.data);
                    } else if (pageModel != null && pageModel.data != null && pageModel.data.isEmpty()) {//没有数据
                        recyclerView.noMoreLoading();
                    }
                } else {//失败
                    // Result other than 1: the server's message is shown, and the notice appears
                    // only if this was the first page.
                    if (pageNo == 1) {
                        wrong_notice.setVisibility(View.VISIBLE);
                    }
                    ToastUtil.getInstance().showToast(pageModel.msg);
                }
            }

            @Override
            public void onFailure(Call<Exam> call, Throwable throwable) {
                // Failure mirrors the success path: it stops the matching indicator and shows the
                // notice on page one. No toast is shown; the error is only logged.
                if (pageNo == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                }
                if (pageNo == 1) {
                    wrong_notice.setVisibility(View.VISIBLE);
                }
                throwable.printStackTrace();
                call.cancel();
            }
        });
    }


    /**
     * 数据处理
     */
    private void dealWithData(List<ExamEntity> data) {
        // Changes the received entries in place. An entry found locally gets state 2 if the
        // boolean preference stored under its id is true, otherwise state 1. Entries not found
        // locally keep the state the server sent.
        for (int i = 0; i < data.size(); i++) {
            if (dao.findPaperById(data.get(i).id)) {
                if (SpUtil.getInstance(WrongExercisesActivity.this).getBoolValue(data.get(i).id)) {
                    data.get(i).state = 2;
                } else {
                    data.get(i).state = 1;
                }
            }
        }
        // Page 1 clears the adapter and sets these rows. Later pages append, so results of an
        // earlier page arriving after pageNo has moved on are treated as the newer page.
        if (pageNo == 1) {
            slidingErrorRedoAdapter.clearData();
            slidingErrorRedoAdapter.setItem(data);
            slidingErrorRedoAdapter.notifyDataSetChanged();
        } else {
            slidingErrorRedoAdapter.addData(data);
            slidingErrorRedoAdapter.notifyDataSetChanged();
        }
    }
/**
 * Progress dialog shared with the download listener's callbacks, which update and dismiss it.
 */
DownLoadDialog dialog;
    /**
     * Downloads one paper's archive into the app's internal files directory at
     * <files>/.QuestionBank/<userId>/<id>.zip, with a progress dialog. On completion it unzips
     * into the user folder and reloads page one.
     */
    private void downTest(ExamEntity adEntity, int position) {
        File file = getFilesDir();
        if (file != null) {
            String filePath = file.getPath() + File.separator + ".QuestionBank" + File.separator + Constants.getUserId();
            final String trueFilePath = filePath + File.separator + adEntity.id + ".zip";
            String downUrl = "http://downloads.example/exam/downloadPaper/" + adEntity.id + "_v2.zip";
            System.out.println(Environment.getExternalStorageState() + "------mounted");
            // The download runs only if the files directory exists as a directory. Otherwise a
            // toast reports unavailable storage.
            if (file.isDirectory()) {
                File f = new File(trueFilePath);
                // Any existing archive at the target path is deleted, so the download writes a new
                // file there.
                if (f.exists() && f.isFile()) {
                    f.delete();
                }
                dialog = new DownLoadDialog(WrongExercisesActivity.this);
                dialog.setCanceledOnTouchOutside(true);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                    }
                });

                dialog.show();
                // The listener's callbacks drive the dialog. Progress updates the percentage,
                // completion unzips, error and pause show toasts, and the other callbacks do
                // nothing.
                FileDownloader.getImpl().create(downUrl).setPath(trueFilePath).setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Multiplying by 100L makes the arithmetic long, so large byte counts
                        // cannot overflow int. For example, 250,000 of 1,000,000 bytes gives 25.
                        dialog.setProgress(soFarBytes * 100L / totalBytes);
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        dialog.dismiss();
                        try {
                            // Extracts the archive next to itself in the user folder. On success
                            // the list is reloaded from page one. An exception here shows the
                            // failure toast instead.
                            ZipUtils.unzipWrong(new File(trueFilePath), filePath);
                            Toast.makeText(WrongExercisesActivity.this, "下载成功", Toast.LENGTH_SHORT).show();
                            pageNo = 1;
                            refreshUI();
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(WrongExercisesActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        Toast.makeText(WrongExercisesActivity.this, "下载暂停", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        // Download errors show the failure toast and close the dialog. The
                        // partially written path is left as it is.
                        Toast.makeText(WrongExercisesActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {

                    }

                    @Override
                    protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();
            } else {
                Toast.makeText(this, "SDCard不存在或者写保护", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "存储异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every resume reloads page one. On first display this follows the request already made by
     * findView, so two requests are sent.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        pageNo = 1;
        refreshUI();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Item-click callback driven by redoSubjectAdapter, whose positions are used directly with no
     * offset. Status 2 opens ExamOrExamTaskDetailActivity with examId. Otherwise it requires
     * external storage, then opens a locally found paper like onItem does.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (redoSubjectAdapter.getItem(position).status == 2) {
            Bundle bundle = new Bundle();
            bundle.putString("examId", redoSubjectAdapter.getItem(position).id);
            bundle.putString("userId", Constants.getUserId());
            bundle.putString("type", "isErrorRedo");

            intent = new Intent();
            intent.setClass(this, ExamOrExamTaskDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            String testId = redoSubjectAdapter.getItem(position).id;
            if (!FileUtil.existsSdcard()) {
                ToastUtil.getInstance().showToast("SD卡不存在,请检查");
                return;
            }
            if (dao.findPaperById(testId)) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "isErrorRodo");
                bundle.putString("testName", redoSubjectAdapter.getItem(position).name);
                bundle.putString("testId", redoSubjectAdapter.getItem(position).id);
                bundle.putInt("position", position);
                SpUtil.getInstance(this).setValue("examName", redoSubjectAdapter.getItem(position).name);
                intent = new Intent();
                intent.setClass(this, DoErrorSubjectActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 11);
            } else {
                // When the paper is not stored, loading is enabled on the adapter row. If the
                // "download" preference is true, this happens only after the user confirms the
                // mobile-network prompt.
                if (SpUtil.getInstance(this).getBoolValue("download")) {
                    DialogUtil.alertIosDialog(this, "提示", "当前处于2G/3G/4G网络状态下,是否就下载", new DialogUtil.DialogAlertListener() {
                        @Override
                        public void yes() {
                            redoSubjectAdapter.setCanLoad(true, position);
                        }
                    });
                } else {
                    redoSubjectAdapter.setCanLoad(true, position);
                }
            }
        }

    }

    /**
     * Only RESULT_OK reloads page one. The request code is not checked, so any screen started for
     * a result that returns OK triggers the reload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        pageNo = 1;
        refreshUI();

    }

    /**
     * 在这里做一些上拉下拉刷新UI切换的逻辑即可,返回true:刷新,false:不刷新
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Decides whether the pull gesture may start. It tests wrong_notice_text instead of the
        // content view passed in.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, wrong_notice_text, header);
    }

    /**
     * Pulling the notice reloads page one. refreshUI's response then calls refreshComplete on
     * wrong_notice while it is visible.
     */
    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        pageNo = 1;
        refreshUI();
    }

    /**
     * Passes every key event straight to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This restart, start and stop override only adds instrumentation calls around the superclass
     * call.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    public NBSTraceUnit _nbs_trace;
}
