/*
 * Shows the help screen: a pull-to-refresh list of help entries, plus a bottom dialog for phoning
 * or copying the support contact. The list refreshes once on start through the presenter and comes
 * back through showData and finishRefresh. The screen also reports how long it was viewed.
 * initView sends an "Attended" statement. A timed session then runs between a start time and a
 * "Completed" statement. The session is controlled by the shared flags isStartAcount, isOpenOther
 * and isHomePause, which onResume, onPause and onEventBus each read and change.
 */
package com.obnerio.contract;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.xapi.XApiUtil;
import com.common.xapi.bean.XApiBean;
import com.elnelio.common.base.BaseMvpActivity;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.orhanobut.logger.Logger;
import com.obnerio.contract.adapter.CustomerAdapter;
import com.obnerio.contract.model.UserHelpBean;
import com.obnerio.contract.mvp.list.CustomerContract;
import com.obnerio.contract.mvp.list.CustomerPresenter;
import com.obnerio.database.service.UserService;
import com.obnerio.main.R;
import com.obnerio.utils.OnMultiClickListener;
import com.obnerio.widget.dialog.BaseBottomDialog;
import com.obnerio.widget.dialog.ConstractCustomerDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class ContractCustomerActivity extends BaseMvpActivity<CustomerPresenter> implements CustomerContract.View {
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CustomerAdapter adapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private boolean isOpenOther = false;
    private boolean isHomePause = false;
    /**
     * True while a viewing session is being timed; startTime holds when that session began.
     */
    private boolean isStartAcount = false;
    private String startTime;

    @Override
    protected CustomerPresenter createPresenter() {
        return new CustomerPresenter();
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_use_help;
    }

    @Override
    protected void initView() {
        // Reports entry to the screen once per view setup, keyed by the logged-in user's UID,
        // separately from the timed session.
        XApiUtil.postStatement(XApiBean.builder().action("Attended").actionName("进入使用帮助")
                .activityId(UserService.getInstance().getLoginUser().getUID())
                .activityType("useHelp")
                .activityName("进入使用帮助").build());
        adapter = new CustomerAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Only pull-down refresh is used; the whole list comes from one presenter load.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.loadData();
            }
        });
        // Triggers the listener above at once, so the first load runs through the same path as a
        // manual pull.
        refreshLayout.autoRefresh();
    }

    @Override
    public void showData(List<UserHelpBean> beans) {
        // Replaces the adapter's whole data set and redraws every row; no per-item diff is done.
        adapter.setmData(beans);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh() {
        // The binding's unbind sets refreshLayout to null, so a load that finishes after that
        // would otherwise throw here.
        if (null != refreshLayout) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Handles both the back button and the contact entry; the instrumentation and analytics calls
     * at the end run for either id.
     */
    @OnClick({R.id.iv_back, R.id.tv_contract})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_contract:
                try {
                    // Any failure while building or showing the dialog is printed and swallowed,
                    // so the tap does nothing visible.
                    ConstractCustomerDialog.create(getSupportFragmentManager())
                            .setCancelOutside(true)
                            .setDimAmount(0.4f)
                            .setViewListener(new BaseBottomDialog.ViewListener() {
                                @Override
                                public void bindView(View v, final BaseBottomDialog dialog) {
                                    TextView tv_cancel = (TextView) v.findViewById(R.id.tv_cancel);
                                    final TextView phone = (TextView) v.findViewById(R.id.phone);
                                    final TextView email = (TextView) v.findViewById(R.id.email);

                                    tv_cancel.setOnClickListener(new OnMultiClickListener() {
                                        @Override
                                        public void onMultiClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                    phone.setOnClickListener(new OnMultiClickListener() {
                                        @Override
                                        public void onMultiClick(View v) {
                                            try {
                                                // CALL_PHONE is a runtime permission from API 23; if
                                                // it is missing, the request is made with code 101
                                                // and this tap places no call.
                                                if (Build.VERSION.SDK_INT >= 23) {
                                                    String[] mPermissionList = new String[]{
                                                            Manifest.permission.CALL_PHONE
                                                    };
                                                    for (String perm : mPermissionList) {
                                                        if (checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                                                            requestPermissions(mPermissionList, 101);
                                                            return;
                                                        }
                                                    }
                                                }

                                                // ACTION_CALL dials straight away rather than
                                                // opening the dialer; it needs the permission
                                                // checked above.
                                                Intent intent = new Intent(Intent.ACTION_CALL);
                                                Uri data = Uri.parse("tel://" + phone.getText());
                                                intent.setData(data);
                                                startActivity(intent);
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // Calling failed: copy the number to the clipboard instead
                                                try {
                                                    String copyText = phone.getText().toString();
                                                    android.content.ClipboardManager cmb = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                    cmb.setText(copyText);
                                                    Toast.makeText(getContext(), com.obnerio.reader.R.string.copy_to_clipboard_succeed, Toast.LENGTH_SHORT).show();
                                                    dialog.dismiss();
                                                } catch (Exception e1) {
                                                    e1.printStackTrace();
                                                }
                                            }
                                        }
                                    });
                                    email.setOnLongClickListener(new View.OnLongClickListener() {
                                        @Override
                                        public boolean onLongClick(View v) {
                                            NBSActionInstrumentation.onLongClickEventEnter(v, this);
                                            try {
                                                // Long-pressing the email copies its text and closes
                                                // the dialog; the toast confirms the copy.
                                                String copyText = email.getText().toString();
                                                android.content.ClipboardManager cmb = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                                cmb.setText(copyText);
                                                Toast.makeText(getContext(), com.obnerio.reader.R.string.copy_to_clipboard_succeed, Toast.LENGTH_SHORT).show();
                                                dialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            NBSActionInstrumentation.onLongClickEventExit();
                                            return false;
                                        }
                                    });

                                }
                            })
                            .show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Resuming after a "customerOpenOther" event clears that flag and keeps the running
        // session and its startTime. A fresh session starts only when neither flag is set.
        if (isOpenOther || isStartAcount) {
            if (isOpenOther) {
                isOpenOther = false;
            }
        } else {
            isStartAcount = true;
            startTime = DateUtils.getSystemDate();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("onpause: isOpenOther:" + isOpenOther + ", isHomePause:" + isHomePause + ", isStartAcount:" + isStartAcount);
        // No statement is posted when the pause comes from opening another screen, from a
        // background switch already reported in onEventBus, or when no session is running. For
        // example, resume at T1, then "customerOpenOther", then pause: nothing is posted. The next
        // resume clears the flag, and the following pause posts T1 to now.
        if (isOpenOther || isHomePause || !isStartAcount) {
            return;
        }
        isHomePause = false;
        isStartAcount = false;
        postCompleted();
    }

    /**
     * 提交完成结束时间
     */
    private void postCompleted() {
        // Sends the session span from startTime to the current time. Callers clear isStartAcount
        // first, so each session is posted once.
        XApiUtil.postStatement(XApiBean.builder().action("Completed").actionName("在使用帮助停留的时间")
                .activityId(UserService.getInstance().getLoginUser().getUID())
                .activityType("useHelp")
                .activityName("在使用帮助停留的时间").startTime(startTime).endTime(DateUtils.getSystemDate())
                .build());
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        if ("customerOpenOther".equals(event.getAction())) {
            isOpenOther = true;
        } else if ("homeChange".equals(event.getAction())) {
            //前后台切换
            try {
                // The event data must be a Boolean. A null or other type throws, which is caught
                // below and leaves all flags unchanged.
                boolean isBackground = (Boolean) event.getData();
                // Going to the background ends and posts the running session. It marks isHomePause
                // so that the onPause that follows skips a second post.
                if (isBackground && isStartAcount) {
                    isStartAcount = false;
                    isHomePause = true;
                    postCompleted();
                } else if (!isStartAcount && isHomePause) {
                    isHomePause = false;
                    isStartAcount = true;
                    startTime = DateUtils.getSystemDate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that the base class setup is measured too.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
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
