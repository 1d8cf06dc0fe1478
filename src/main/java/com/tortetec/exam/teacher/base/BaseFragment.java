/*
 * Abstract base for the app's fragments. onCreateView inflates the subclass layout, binds views
 * with ButterKnife, builds a modal loading dialog, calls initData and locks the activity to
 * portrait. Subclasses show and hide that dialog with startAnim and hideAnim. After initEventBus
 * registers the fragment, posted EventBusUtils messages arrive on the main thread through
 * onDataSynEvent and go to the getRXBusData hook; onDestroy dismisses the dialog and unregisters.
 * The lifecycle overrides wrap each super call with tracing and analytics calls.
 */
package com.tortetec.exam.teacher.base;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.tortetec.exam.teacher.R;
import com.tortetec.exam.teacher.utis.EventBusUtils;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    /**
     * The returned Integer is unboxed when passed to inflate, so returning null throws a
     * NullPointerException in onCreateView.
     */
    protected abstract Integer getLayout();

    /**
     * Runs inside onCreateView after views are bound and the loading dialog exists, so subclasses
     * may use bound fields and startAnim here.
     */
    protected abstract void initData();
    /**
     * Empty by default. It receives events only after initEventBus has registered this fragment.
     */
    protected void getRXBusData(EventBusUtils message) {

    }

    public NBSTraceUnit _nbs_trace;
    public FragmentActivity mActivity;
    private TopbarView topbarView;
    private View view;


    /**
     * Both are created together in onCreateView and are null before it runs, so startAnim does
     * nothing until the view has been created.
     */
    AVLoadingIndicatorView loadingIndicatorView;
    Dialog progressDialog;

    /**
     * The check matters because EventBus throws if an already registered subscriber is registered
     * again.
     */
    public void initEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void sendRXBus(EventBusUtils message) {
        EventBus.getDefault().post(message);
    }

    public void startAnim() {
        if (progressDialog != null) {
            loadingIndicatorView.smoothToShow();
            progressDialog.show();
        }
    }

    /**
     * isAdded skips dismissal once the fragment has left its activity. Any exception from
     * dismissing is swallowed so hiding late cannot crash.
     */
    public void hideAnim() {
        try {
            if (isAdded() && progressDialog != null && progressDialog.isShowing()) {
                loadingIndicatorView.smoothToHide();
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBusUtils event) {
        getRXBusData(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                loadingIndicatorView.smoothToHide();
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
        // Runs whether or not initEventBus was ever called.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Built lazily from the child with id titleView. It returns null before onCreateView or when
     * the layout has no such child, so callers must check.
     */
    public TopbarView getTopbar() {

        if (topbarView == null && view != null) {
            View titleBar = view.findViewById(R.id.titleView);
            if (titleBar != null) {
                topbarView = new TopbarView(titleBar);
            }
        }

        return topbarView;
    }

    /**
     * 页面跳转
     */
    protected void transfer(Class<?> cls) {
        // Any failure is caught and printed rather than thrown, for example a NullPointerException
        // when getActivity() is null after detaching.
        try {
            Intent intent;
            intent = new Intent(getActivity(), cls);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass()
                .getName(), "com.tortetec.exam.teacher.base.BaseFragment",container);
        view = inflater.inflate(getLayout(), container, false);
        // Cleared so that a recreated view gets a new wrapper, not one bound to the old view tree.
        topbarView = null;
        ButterKnife.bind(this, view);
        mActivity = getActivity();
        // Touches outside the dialog do not dismiss it, so only hideAnim or onDestroy closes it.
        progressDialog = new Dialog(mActivity, R.style.AlertDialogStyle);
        progressDialog.setCanceledOnTouchOutside(false);

        loadingIndicatorView = new AVLoadingIndicatorView(mActivity);
        loadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
        progressDialog.setContentView(loadingIndicatorView);
        // This second call replaces the first content view setting with fixed 150 by 150 layout
        // params, in pixels.
        progressDialog.setContentView(loadingIndicatorView,
                new ViewGroup.LayoutParams(150, 150));
        // initData runs before the orientation lock and before the view is returned to the
        // framework.
        initData();
        //设置屏幕竖屏锁定，不许转换成横屏
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 锁定为竖屏
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass()
                .getName(), "com.tortetec.exam.teacher.base.BaseFragment");
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass()
                .getName(), "com.tortetec.exam.teacher.base.BaseFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.tortetec.exam.teacher.base.BaseFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass()
                .getName(), isVisible());
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass()
                .getName(), "com.tortetec.exam.teacher.base.BaseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass()
                .getName(), "com.tortetec.exam.teacher.base.BaseFragment");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass()
                .getName());
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
}
