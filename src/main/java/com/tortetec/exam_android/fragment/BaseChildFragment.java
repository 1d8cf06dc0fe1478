/*
 * Gives fragments a common base: a subclass supplies a layout id, wires its views in
 * initViewsAndEvents once the view exists, and loads data in onLoadData the first time the
 * fragment is shown through a hide/show change. Most lifecycle overrides place NBS tracing calls
 * before and after the superclass call and Sensors Data tracking calls after it. The class also
 * offers helpers for reading text fields, a modal loading dialog, toasts and starting activities.
 * An opt-in EventBus subscription routes posted EventBusUtils objects to getRXBusData, and
 * onDestroy drops that subscription.
 */
package com.tortetec.exam_android.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tortetec.exam_android.common.Constants;
import com.tortetec.exam_android.utils.EventBusUtils;
import com.tortetec.exam_android.view.LoadingDialog;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseChildFragment extends Fragment {
    /**
     * Set from the host activity in onCreate, so it is null before then; showToast relies on it.
     */
    protected Context mContext;
    private LoadingDialog loadingDialog;
    /**
     * Despite its name, this is true once onLoadData has run from onHiddenChanged; it starts false
     * and is never reset here, so that path loads data at most once per instance.
     */
    protected boolean isFirstLoad;

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the traced span covers the whole creation
        // step.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * Return 0 for no layout; onCreateView then falls back to the superclass view.
     */
    protected abstract int getContentViewId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.tortetec.exam_android.fragment.BaseChildFragment", container);
        // The layout is inflated with no parent, and the fragment manager attaches the returned
        // view to the container itself.
        View view = getContentViewId() != 0 ? (inflater.inflate(getContentViewId(), null)) : super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.tortetec.exam_android.fragment.BaseChildFragment");
        return view;
    }

    /**
     * Called from onViewCreated with the inflated view, before the tracking hook runs, so
     * subclasses find and wire their views here.
     */
    protected abstract void initViewsAndEvents(View view);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewsAndEvents(view);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged only fires when show() or hide() changes the hidden state, so a fragment
        // that is never hidden first never loads from here; for example, hide then show calls
        // onLoadData and sets the flag, and later shows skip it.
        if (!hidden && !isFirstLoad) {
            isFirstLoad = true;
            onLoadData();
        }
        FragmentTrackHelper.trackOnHiddenChanged(this,hidden);
    }

    /**
     * 首次可见执行
     */
    protected abstract void onLoadData();

    /**
     * Returns trimmed text for an EditText or any other TextView, and an empty string for any
     * other view or null; for example, "  abc " gives "abc".
     */
    public String getValueByUI(View editText) {
        if (editText instanceof EditText) {
            return ((EditText) editText).getText().toString().trim();
        }
        return (editText instanceof TextView) ? ((TextView) editText).getText().toString().trim() : "";
    }

    /**
     * Each call builds a new dialog that back presses and outside touches cannot close; any
     * exception from building or showing it is printed and swallowed, so the caller gets no
     * signal.
     */
    public void showProgress() {
        try {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only on the dialog that showProgress created last, and does nothing if none exists or
     * it is already closed.
     */
    public void hideProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public String getUserId() {
        return Constants.getUserId();
    }

    /**
     * A null or empty message shows nothing; the toast uses mContext, so call this only after
     * onCreate.
     */
    protected void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳到界面
     *
     * @param activity 跳转activity
     */
    public void skipActivity(Class<?> activity) {
        // Starts the activity with no extras.
        skipActivity(activity, null);
    }

    /**
     * 跳到界面
     *
     * @param activity 跳转activity
     * @param bundle   跳转传参
     */
    public void skipActivity(Class<?> activity, Bundle bundle) {
        // The host activity is the Intent's context, and extras are copied in only when a bundle
        // is given.
        Intent localIntent = new Intent(getActivity(), activity);
        if (bundle != null) localIntent.putExtras(bundle);
        startActivity(localIntent);
    }

    /**
     * 跳转并等待返回结果
     */
    public void skipActForResult(Class cla, int requestCode) {
        // Passes no extras; the result comes back to this fragment's onActivityResult with the
        // same requestCode.
        skipActForResult(cla, null, requestCode);
    }

    /**
     * 带参数跳转并等待返回结果
     */
    public void skipActForResult(Class cla, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), cla);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting from the fragment rather than the activity routes the result back to this
        // fragment.
        startActivityForResult(intent, requestCode);
    }

    /**
     * Empty by default; subclasses override it to react to events that onDataSynEvent receives
     * once initEventBus has been called.
     */
    protected void getRXBusData(EventBusUtils eventBusUtils) {
    }


    /**
     * Subscription is opt-in, and the isRegistered check makes repeat calls harmless, since
     * EventBus throws when an object registers twice.
     */
    public void initEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Posts to every registered subscriber, including this fragment if it has registered.
     */
    public void sendRXBus(EventBusUtils eventBusUtils) {
        EventBus.getDefault().post(eventBusUtils);
    }

    /**
     * Delivered on the main thread, so getRXBusData may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(EventBusUtils eventBusUtils) {
        getRXBusData(eventBusUtils);
    }

    @Override
    public void onDestroy() {
        // The check is needed because initEventBus may never have run, and unregistering an object
        // that never registered is not done.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The pause hook records whether the fragment is visible before super.onPause runs.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.tortetec.exam_android.fragment.BaseChildFragment");

        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.tortetec.exam_android.fragment.BaseChildFragment");

        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.tortetec.exam_android.fragment.BaseChildFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.tortetec.exam_android.fragment.BaseChildFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
