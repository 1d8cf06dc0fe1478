/*
 * Lists the user's online homework papers from the server, marks which ones already have a paper
 * stored on the device, and lets the user download or open them. refreshUI requests the list.
 * dealWithData sets each entry's state from the local paper store and saved flags, hands the list
 * to the adapter, and schedules a one-minute timer that requests the list again while any paper's
 * end time is still ahead. A tap first asks the server for its current time. It then either
 * downloads and unzips the paper, or, if the paper is present and released, calls startExam, which
 * opens the answering screen. The flag field makes taps wait for these asynchronous steps, and a
 * broadcast with action "online" runs a search refresh by exam name.
 */
package com.tortetec.exam_android.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.tortetec.exam_android.R;
import com.tortetec.exam_android.activity.DoHomeWorkSubjectActivity;
import com.tortetec.exam_android.activity.HomeWorkAnalysisActivity;
import com.tortetec.exam_android.adapter.HomeworkOnlineAdapter;
import com.tortetec.exam_android.baseadapter.Dao;
import com.tortetec.exam_android.baseadapter.SubjectService;
import com.tortetec.exam_android.common.BaseFragment;
import com.tortetec.exam_android.download.DownloadInfo;
import com.tortetec.exam_android.download.DownloadManager;
import com.tortetec.exam_android.download.DownloadViewHolder;
import com.tortetec.exam_android.entity.Exam;
import com.tortetec.exam_android.entity.ExamEntity;
import com.tortetec.exam_android.entity.ServerDataVo;
import com.tortetec.exam_android.entity.TimeVo;
import com.tortetec.exam_android.network.NetworkService;
import com.tortetec.exam_android.utils.LogUtil;
import com.tortetec.exam_android.utils.SpUtil;
import com.tortetec.exam_android.utils.TimeUtils;
import com.tortetec.exam_android.utils.ToastUtil;
import com.tortetec.exam_android.utils.ZipUtils;
import com.tortetec.exam_android.view.DownLoadDialog;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.xutils.common.util.FileUtil;
import org.xutils.ex.DbException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as its own pull-to-refresh handler, item click listener and load-more listener for the
 * adapter built in initViewsAndEvents.
 */
public class HomeworkOnlineFragment extends BaseFragment implements PtrHandler, BaseQuickAdapter.OnRecyclerViewItemClickListener,BaseQuickAdapter.RequestLoadMoreListener  {

    private RecyclerView recyclerView;
    private PtrClassicFrameLayout ptrClassicFrameLayout;
    private int pageSize = 10; //条数
    private int pageNo = 1; //页码
    private HomeworkOnlineAdapter homeworkOnlineAdapter;
    private DownloadInfo downloadInfo = null;
    private DownloadManager downLoadManager;
    private Dao dao;
    /**
     * Cleared when a tap is accepted and set back on each path that ends that tap's work, so taps
     * made in the meantime are ignored.
     */
    private boolean flag = true;//防止快速点击事件

    DownLoadDialog dialog;
    /**
     * Receives broadcasts with action "online" and requests the list again, filtered by the "name"
     * extra; an empty or missing name means no filter, because refreshUI only adds examName when
     * it is non-empty.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            String name = intent.getStringExtra("name");
            refreshUI(name , true);
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.homework_online_fragment;
    }

    @Override
    public void initViewsAndEvents(View view, Bundle savedInstanceState) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("online");
        // Registered against mContext here and unregistered in onDestroy; the two must stay
        // paired, since Android throws when unregistering a receiver that was never registered.
        mContext.registerReceiver(broadcastReceiver, intentFilter);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        ptrClassicFrameLayout = view.findViewById(R.id.swipeRefreshLayout);
        ptrClassicFrameLayout.setPtrHandler(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        homeworkOnlineAdapter = new HomeworkOnlineAdapter(getUserId());
        recyclerView.setAdapter(homeworkOnlineAdapter);
        homeworkOnlineAdapter.setOnLoadMoreListener(this);
        homeworkOnlineAdapter.setOnRecyclerViewItemClickListener(this);

        dao = new SubjectService();

        Bundle bundle = getArguments();
        // The first load happens only when the host passes actInit=true; otherwise the list stays
        // empty until a pull-to-refresh or a broadcast.
        if(bundle!= null && bundle.getBoolean("actInit",false)){
            refreshUI("",true);
        }
    }



    @Override
    protected void onLoadData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mContext.unregisterReceiver(broadcastReceiver);
        // Stops the polling runnable so it does not keep requesting the list after the fragment is
        // gone.
        handler.removeCallbacks(runnable);
    }

    private String examName;  //广播所需的试卷名称
    /**
     * Requests status 1 homework for the current user with the fixed pageNo and pageSize. examName
     * is stored so that pull-to-refresh and the timer repeat the same filter. isFirstLoad decides
     * whether the loading animation is hidden on failure; every outcome ends the pull-to-refresh
     * indicator.
     */
    public void refreshUI(String examName , final boolean isFirstLoad) {
        this.examName = examName;

        Map<String, String> map = new HashMap<>();
        map.put("userId", getUserId());
        map.put("status", "1");
        if(!TextUtils.isEmpty(examName)) {
            map.put("examName", examName);
        }
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", String.valueOf(pageSize));
        //获取试题列表
        NetworkService.getInstance().getAPI().myHomeWorkList(map).enqueue(new Callback<Exam>() {
            @Override
            public void onResponse(Call<Exam> call, Response<Exam> response) {
                Exam response1 = response.body();
                if (response1 == null) {
                    showToast(getString(R.string.request_was_aborted));
                    if (isFirstLoad) {
                        hideAnim();
                    }
                    ptrClassicFrameLayout.refreshComplete();
                    return;
                }
                // A result of 1 means success; any other value shows the server's msg text
                // instead.
                if (response1.result == 1) {
                    dealWithData(response1.data);
                    ptrClassicFrameLayout.refreshComplete();
                } else {
                    showToast(response1.msg);
                    if (isFirstLoad) {
                        hideAnim();
                    }
                    ptrClassicFrameLayout.refreshComplete();
                }
            }

            @Override
            public void onFailure(Call<Exam> call, Throwable t) {
                t.printStackTrace();
                call.cancel();
                if (isFirstLoad) {
                    //排除因搜索而执行的刷新
                    hideAnim();
                }
                ptrClassicFrameLayout.refreshComplete();
            }
        });
    }

    List<ExamEntity> tempData;

    /**
     * Only entries whose paper is in the local store get a new state. The paper is looked up by
     * examStudentId and the entered flag by id; the flag is saved in startExam. Such entries get
     * state 2 when that flag is set, else 1, and all other entries keep the state they arrived
     * with. The list is kept in tempData for the timer.
     */
    private void dealWithData(List<ExamEntity> data) {
        for (int i = 0 ;i<data.size(); i++){
            if(dao.findPaperById(data.get(i).examStudentId)){ //文件存在
                if(SpUtil.getInstance(getActivity()).getBoolValue(data.get(i).id)){ //且已进入答题
                    //进行开始答题
                    data.get(i).state = 2;
                }else{ //未进入答题
                    data.get(i).state = 1;
                }
            }
        }
        tempData = data;

        homeworkOnlineAdapter.setNewData(data);

        // Removing before posting keeps at most one pending run: refreshes at 0 s and 20 s leave a
        // single run due at 80 s.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable,1000 * 60);

    }

    private Handler handler = new Handler();  //定时刷新UI


    //下拉刷新
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Pull-to-refresh repeats the last search term; isFirstLoad false leaves the loading
        // animation alone.
        refreshUI(examName , false);
    }

    /**
     * End time of the tapped paper in milliseconds, set in onItemClick just before startExam and
     * read back in startExam's callback.
     */
    private long endtime;
    //开始答题
    private void startExam(final Bundle bundle) {
        // Tells the server answering starts, then adds the remaining time to the bundle. That time
        // is endtime minus the server time stored as strDate: an end 1,800,000 ms after the server
        // time gives 30 minutes. The bundle also gets the reply's submitNum as strategyNum, and
        // the answering screen opens with request code 1. Every branch of both callbacks sets flag
        // back.
        Map<String, String> map = new HashMap<>();
        map.put("source", "app");
        NetworkService.getInstance().getAPI().examStart(map).enqueue(new Callback<ServerDataVo>() {
            @Override
            public void onResponse(Call<ServerDataVo> call, Response<ServerDataVo> response) {
                hideAnim();
                ServerDataVo serverDataVo = response.body();
                if (serverDataVo == null) {
                    showToast(getString(R.string.request_was_aborted));
                    flag = true;
                    return;
                }
                if (serverDataVo.result == 1) {
                    bundle.putLong("time", endtime - bundle.getLong("strDate"));
                    bundle.putString("isDelete", "1");
                    bundle.putInt("strategyNum", serverDataVo.data.submitNum);
                    // Keyed by the paper id, so the next dealWithData marks this entry with state
                    // 2.
                    SpUtil.getInstance(getActivity()).setValue(bundle.getString("testId"), true);//标记试卷已进入答题
                    skipActForResult(DoHomeWorkSubjectActivity.class, bundle, 1);
                    flag = true;
                } else {
                    showToast(getString(R.string.request_was_aborted));
                    flag = true;
                }
            }

            @Override
            public void onFailure(Call<ServerDataVo> call, Throwable t) {
                hideAnim();
                flag = true;
                t.printStackTrace();
                call.cancel();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked, so any screen started from here that returns RESULT_OK
        // refreshes the list; requestCode is ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                LogUtil.e("HomeWorkOnlineFragment~onActivityResult");
                ptrClassicFrameLayout.autoRefresh();
                break;
        }
    }

    /**
     * Builds the analysis screen's arguments from an answering screen result intent, read through
     * DoHomeWorkSubjectActivity's static accessors, with isAuto set to true.
     */
    private void startomeWorkAnalysis(Intent data) {
        org.xutils.common.util.LogUtil.d("startomeWorkAnalysis1");
        Bundle bundle = new Bundle();
        bundle.putString("examId", DoHomeWorkSubjectActivity.getExamId(data));
        bundle.putString("examStudentId", DoHomeWorkSubjectActivity.getExamStudentId(data));
        bundle.putString("answerEndTime", DoHomeWorkSubjectActivity.getAnswerEndTime(data));
        bundle.putString("frequencyNum", DoHomeWorkSubjectActivity.getFrequencyNum(data));
        bundle.putBoolean("isAuto", true);
        skipActivity(HomeWorkAnalysisActivity.class, bundle);
    }


    //Item 点击事件
    @Override
    public void onItemClick(final View view, final int position) {
        // Accepts the tap only while flag is set and clears it at once; each exit below has to set
        // it back, or all later taps are ignored.
        if(flag) {
            flag = false;
        }else{
            return;
        }
        final String id = homeworkOnlineAdapter.getItem(position).examStudentId;
        final ExamEntity item = homeworkOnlineAdapter.getItem(position);
        //先获取服务器时间
        if (!FileUtil.existsSdcard()) { //sd卡不可用,无法下载试卷
            // Papers are saved under the app's external downloads directory, so without external
            // storage nothing can be downloaded.
            showToast("SD卡不存在,请检查");
            flag = true;
            return;
        }
        // The server's clock, not the device's, decides whether the paper is released and how much
        // answering time is left.
        final OkHttpClient client = NBSOkHttp3Instrumentation.builderInit(new OkHttpClient.Builder());
        final Request requestTime = new Request.Builder()
                .url("http://exam-server.example/exam/a/3.0/api/question/serverDate")
                .get()
                .build();
        try {
            // OkHttp runs this callback off the main thread, which is why the not-yet-released
            // message goes through toastHandler.
            client.newCall(requestTime).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    flag = true;
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                    if(response.isSuccessful()){
                        Gson gson = new Gson();
                        String json = response.body().string();
                        TimeVo timeVo = NBSGsonInstrumentation.fromJson(gson,json, TimeVo.class);
                        // serverDate is read as a millisecond count, so it can be compared with
                        // Date.getTime() values and subtracted from endtime.
                        long serverTime = Long.parseLong(timeVo.data.serverDate);  //服务器当前时间
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        // If releaseTime is null or not in yyyy-MM-dd HH:mm:ss form, long_time
                        // stays 0 and the paper counts as released.
                        long long_time = 0;
                        try {
                            Date date = format.parse(homeworkOnlineAdapter.getItem(position).releaseTime);
                            long_time = date.getTime();  //试卷发布时间
                        } catch (Exception e) {
                            //空 忽略
                        }

                        // A release time even one millisecond later than the server time counts as
                        // not yet released and shows the message.
                        if(long_time > serverTime){
                            //提示还没到时间
                            toastHandler.sendEmptyMessage(7);
                            // Before release a missing paper is still downloaded so it is ready
                            // later; one already present needs nothing more.
                            if (dao.findPaperById(id)) {//文件存在(上次下载已完成),则可以获取目录
                                flag = true;
                                return;
                            }else{
                                downLoad(view,homeworkOnlineAdapter.getItem(position).id, homeworkOnlineAdapter.getItem(position).examStudentId, position);
                                flag = true;
                                return;
                            }
                        }else{
                            // After release a stored paper opens through startExam, which sets
                            // flag back in its own callbacks, so this branch leaves flag cleared
                            // until the server replies.
                            if(dao.findPaperById(id)){  //文件存在,则可以获取目录
                                endtime = TimeUtils.getTime(homeworkOnlineAdapter.getItem(position).endTime);
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "isExamTask");
                                bundle.putString("testName", homeworkOnlineAdapter.getItem(position).name);
                                bundle.putString("testId", homeworkOnlineAdapter.getItem(position).id);
                                bundle.putInt("position", position);
                                bundle.putBoolean("isDelaySubmit", homeworkOnlineAdapter.getItem(position).isDelaySubmit);
                                bundle.putString("examStudentId", homeworkOnlineAdapter.getItem(position).examStudentId);
                                bundle.putInt("frequencyNum", 0);
                                bundle.putString("homeworkState", "homeworkState");
                                bundle.putInt("joined", 5);
                                bundle.putBoolean("isFirst", true);
                                SpUtil.getInstance(getActivity()).setValue("examName", homeworkOnlineAdapter.getItem(position).name);
                                // strDate carries the server time so startExam can subtract it
                                // from endtime.
                                bundle.putLong("strDate", serverTime);
                                startExam(bundle);
                            }else{
                                downLoad(view,homeworkOnlineAdapter.getItem(position).id, homeworkOnlineAdapter.getItem(position).examStudentId, position);
                                flag = true;
                            }
                        }
                    }else{
                        // On an HTTP error status the body is closed and the tap ends with no
                        // message to the user.
                        response.close();
                        flag = true;
                    }
                }
            });
        }catch (Exception e){
            //不需要处理,运行异常,不会刷新UI,flag标记也不需要改变
        }
    }

    //开始对试题进行下载
    private void downLoad(final View view, final String id, final String examStudentId, final int location) {
        // Downloads the paper zip to the user's folder under the external downloads directory as
        // <id>.zip and shows a progress dialog. On success it unzips the file into that folder and
        // sets the row's state to 1. A failed unzip or download sets the state to 0 and enables
        // the view again.
        downLoadManager = DownloadManager.getInstance();
        final String paths = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath() + File.separator + getUserId();
        final String saveFilePath = paths +File.separator+ id + ".zip";

        String fileUrl = "http://exam-server.example/exam/downloadPaper/" + id + "_v2.zip";

        try {
            // Finds any earlier download record stored under this paper id as its label and passes
            // it to the view holder.
            downloadInfo = downLoadManager.getDb().selector(DownloadInfo.class).where("label", "=", id).findFirst();
            downLoadManager.startDownload(fileUrl, id, saveFilePath, true, false, new DownloadViewHolder(view, downloadInfo) {
                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {
                    // The dialog is created only here, so the later callbacks that use it depend
                    // on onStarted having run first.
                    dialog = new DownLoadDialog(mContext);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }

                @Override
                public void onLoading(long total, long current) {
                    long a = total;
                    long b = current;
                    // Progress is a whole percentage: 350 of 1000 bytes gives 35.
                    dialog.setProgress((b * 100) / a);
                }

                @Override
                public void onSuccess(File result) {
                    try {
                        // Passes the same examStudentId value that the list later gives to
                        // findPaperById when deciding a paper's state.
                        ZipUtils.unzipTest(result, paths, examStudentId);
                    } catch (Exception e) {
                        ToastUtil.getInstance().showToast("解析失败");
                        e.printStackTrace();
                        dialog.dismiss();
                        homeworkOnlineAdapter.setState(0, location);
                        view.setEnabled(true);
                        return;
                    }
                    dialog.dismiss();
                    homeworkOnlineAdapter.setState(1, location);
                    view.setEnabled(true);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    view.setEnabled(true);
                    dialog.dismiss();
                    homeworkOnlineAdapter.setState(0, location);
                    ToastUtil.getInstance().showToast("下载失败");
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                    dialog.dismiss();
                    LogUtil.e("onCancelled");
                }
            });
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * Every 60 seconds it requests the list once for each loaded paper whose endTime is still
     * ahead of the device clock, then posts itself again; an endTime that fails to parse is
     * skipped. With three papers, two of them still open, one run sends two requests. Each
     * successful request goes through dealWithData, which removes and reposts this runnable.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            long time = System.currentTimeMillis();  //系统当前时间
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            for (int i = 0; i < tempData.size(); i++) {
                try {
                    Date date = format.parse(tempData.get(i).endTime);
                    long long_time = date.getTime();  //试卷结束时间
                    if (long_time > time) {
                        //表示未到结束时间
                        refreshUI(examName , false);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            handler.postDelayed(this, 1000 * 60);
        }
    };

    //提示未到答题时间
    private Handler toastHandler = new Handler() {
        // Created on the fragment's thread, so the message shows there whichever thread sends it;
        // the message's what value is not checked.
        @Override
        public void handleMessage(Message msg) {
            ToastUtil.getInstance().showToast("未到答题时间，不能开始答题！");
        }
    };

}
