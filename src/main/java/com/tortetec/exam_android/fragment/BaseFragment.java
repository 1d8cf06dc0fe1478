/*
 * Abstract base for fragments. onCreateView inflates the subclass layout from getLayout, binds
 * views with ButterKnife and builds a spinner dialog. It then calls the subclass initData and only
 * after that registers the fragment on the default EventBus. EventBusUtils events arrive on the
 * main thread in onDataSynEvent and are forwarded to the overridable getRXBusData hook; onDestroy
 * dismisses the spinner and unregisters. Lifecycle overrides wrap the framework calls with NBS
 * session timing and Sensors Data tracking, and helpers start activities, lazily wrap a title bar,
 * and show or hide the spinner or a separate LoadingDialog.
 */
package com.tortetec.exam_android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.tortetec.exam_android.R;
import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.tortetec.exam_android.utils.TopbarView;
import com.tortetec.exam_android.view.LoadingDialog;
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
     * Replaced by a new dialog on every showProgress call, and hideProgress dismisses only the one
     * referenced here.
     */
    private LoadingDialog loadingDialog;

    /**
     * Root of the inflated layout, kept so getTopbar can look up the title view later.
     */
    private View view;

    /**
     * Built lazily by getTopbar and reset in onCreateView, so a recreated view gets a fresh
     * wrapper instead of one around the old view.
     */
    private TopbarView topbarView;
    public FragmentActivity mActivity;

    /**
     * Null until onCreateView runs, which is why startAnim and hideAnim check it first.
     */
    Dialog progressDialog;

    AVLoadingIndicatorView loadingIndicatorView;

    public String getUserId() {

        return Constants.getUserId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opens the NBS timing span that the matching end call just before the return closes.
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),
                "com.tortetec.exam_android.fragment.BaseFragment", container);

        // attachToRoot is false because the fragment manager adds the returned view itself;
        // passing container still lets the layout's root params be resolved.
        view = inflater.inflate(getLayout(), container, false);
        topbarView = null;

        // Binding happens before initData, so ButterKnife fields are already set when the subclass
        // uses them there.
        ButterKnife.bind(this, view);

        mActivity = getActivity();
        // Needs the host activity as context, so it is created here rather than in a field
        // initializer.
        progressDialog = new Dialog(mActivity, R.style.AlertDialogStyle);

        loadingIndicatorView = new AVLoadingIndicatorView(mActivity);
        loadingIndicatorView.setIndicator("BallSpinFadeLoaderIndicator");
        progressDialog.setContentView(loadingIndicatorView);
        // This second call replaces the content set on the line above and fixes the indicator at
        // 150 by 150 pixels.
        progressDialog.setContentView(loadingIndicatorView, new ViewGroup.LayoutParams(150, 150));

        // Runs after the dialog exists, so a subclass may call startAnim from it. Bus events
        // posted while it runs do not reach this fragment, because registration happens next.
        initData();

        initEventBus();
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),
                "com.tortetec.exam_android.fragment.BaseFragment");
        return view;
    }


    /**
     * The isRegistered guard lets subclasses call this again without EventBus throwing on a double
     * registration.
     */
    public void initEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Every registered EventBusUtils subscriber receives the posted value, including this fragment
     * through onDataSynEvent.
     */
    public void sendRXBus(EventBusUtils data) {
        EventBus.getDefault().post(data);
    }

    /**
     * Has no effect before onCreateView, because the dialog does not exist yet.
     */
    public void startAnim() {
        if (progressDialog != null) {
            loadingIndicatorView.smoothToShow();
            progressDialog.show();
        }

    }

    /**
     * Dismisses only when the dialog is showing, so repeated or unmatched calls do nothing.
     */
    public void hideAnim() {
        if (progressDialog != null && progressDialog.isShowing()) {
            loadingIndicatorView.smoothToHide();
            progressDialog.dismiss();
        }
    }

    /**
     * Layout resource id to inflate; the Integer is unboxed when passed to inflate, so returning
     * null throws.
     */
    protected abstract Integer getLayout();

    /**
     * Subclass setup step, called once per onCreateView after views are bound.
     */
    protected abstract void initData();

    /**
     * 获取RxBus事件
     */
    protected void getRXBusData(EventBusUtils data) {

    }

    /**
     * Delivered on the main thread, so overrides of getRXBusData can touch views directly; the
     * empty default hook ignores unhandled values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBusUtils data) {

        getRXBusData(data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog window does not outlive the fragment; unregistering pairs
        // with the registration at the end of onCreateView.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    public TopbarView getTopbar() {
        // Returns null while the view is not inflated or the layout has no titleView, and the
        // lookup is retried on the next call.
        if (topbarView == null) {
            View topbar = null;
            if (view != null) {
                topbar = view.findViewById(R.id.titleView);
            }

            if (topbar != null) {
                topbarView = new TopbarView(topbar);
            }
        }
        return topbarView;
    }

    protected void transfer(Class<?> act) {
        // Any exception from building or starting the intent, for example when no activity is
        // attached, is printed and swallowed.
        try {
            Intent intent = new Intent(getActivity(), act);
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void skipActForResult(Class cls, int requestCode) {
        // Same as the three-argument form with no extras.
        skipActForResult(cls, null, requestCode);
    }

    public void skipActForResult(Class cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent((getActivity()), cls);
        if (bundle != null)
            intent.putExtras(bundle);
        // Started through the fragment, so the result comes back to this fragment's
        // onActivityResult with the same request code.
        startActivityForResult(intent, requestCode);
    }

    public void showProgress() {
        // Not cancelable by back press or outside touch, so it stays until hideProgress dismisses
        // it.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void skipActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        // A null bundle sends the intent without extras.
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
    }

    public void skipActivity(Class<?> clazz) {
        skipActivity(clazz, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // NBS is notified before the framework call and Sensors Data after it, the same pattern
        // the other lifecycle overrides follow.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),"com.tortetec.exam_android.fragment.BaseFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),"com.tortetec.exam_android.fragment.BaseFragment");
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }
    public NBSTraceUnit _nbs_trace;
    
    
    public void onStart(){
    	// The NBS start and end calls bracket super.onStart so its duration is measured.
    	NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(),"com.tortetec.exam_android.fragment.BaseFragment");
    	super.onStart();
    	NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),"com.tortetec.exam_android.fragment.BaseFragment");
    }

	public void onCreate(Bundle savedInstanceState){
    	// Tracing starts before super.onCreate, so the framework's own creation work falls inside
    	// the trace.
    	NBSTraceEngine.startTracingInFragment(this.getClass().getName());
    	super.onCreate(savedInstanceState);
    	NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }
    
}
