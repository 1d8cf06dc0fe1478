/*
 * Gives each exam page lazy loading. initViewsAndEvents runs whenever the view is created, but
 * onLoadData runs at most once per fragment instance. It runs on the first of onActivityCreated,
 * setUserVisibleHint or onHiddenChanged that finds the view built, the page visible to the user
 * and not hidden. It also builds a loading dialog for each view, swaps child pages inside a
 * container, and offers toast and navigation helpers.
 */
package com.tortetec.exam_android.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tortetec.exam_android.R;
import butterknife.ButterKnife;
import com.tortetec.exam_android.utils.TopbarView;
import com.wang.avi.AVLoadingIndicatorView;

/**
 * Base of the exam pages: inflates getLayoutId(), hands the view to initViewsAndEvents and calls
 * onLoadData once, the first time the page is shown (as the visible pager page or unhidden).
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected LayoutInflater mInflater;
    private View view;
    private TopbarView topbarView;
    private Dialog progressDialog;
    private AVLoadingIndicatorView loadingIndicatorView;
    /**
     * Set before onLoadData runs and never reset, so a recreated view does not load the data
     * again.
     */
    private boolean loaded;

    public abstract int getLayoutId();

    public abstract void initViewsAndEvents(View rootView, Bundle savedInstanceState);

    protected abstract void onLoadData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        view = inflater.inflate(getLayoutId(), container, false);
        // Cleared so getTopbar wraps the new view's title bar rather than one from a destroyed
        // view.
        topbarView = null;
        ButterKnife.bind(this, view);
        progressDialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        loadingIndicatorView = new AVLoadingIndicatorView(getActivity());
        progressDialog.setContentView(loadingIndicatorView, new ViewGroup.LayoutParams(150, 150));
        initViewsAndEvents(view, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a page shown without a pager, or one already marked visible before its view
        // existed.
        loadIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can call this before onCreateView; the view check in loadIfShown defers loading
        // until the view exists.
        loadIfShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        loadIfShown();
    }

    private void loadIfShown() {
        // All four conditions must hold. For example, a pager page created off screen has a false
        // hint and waits until it is swiped to.
        if (!loaded && view != null && getUserVisibleHint() && !isHidden()) {
            // Flagged before the call, so a visibility change raised during onLoadData does not
            // load a second time.
            loaded = true;
            onLoadData();
        }
    }

    /** Shows the child page `to` in the container in place of `from`, adding it the first time. */
    public void switchContent(Fragment from, Fragment to, int containerId) {
        android.support.v4.app.FragmentTransaction t = getChildFragmentManager().beginTransaction();
        // Hides the old page only if it was added; a null from is allowed for the first switch.
        if (from != null && from.isAdded()) {
            t.hide(from);
        }
        // Each child is added only once, so a hidden child keeps its view and state instead of
        // being recreated on each switch.
        if (to.isAdded()) {
            t.show(to);
        } else {
            t.add(containerId, to);
        }
        // Commits even after the state was saved, at the cost that this change can be lost if that
        // state is restored.
        t.commitAllowingStateLoss();
    }

    public String getUserId() {
        return Constants.getUserId();
    }

    /** Wraps R.id.titleView of the layout, or null if it has none. */
    public TopbarView getTopbar() {
        if (topbarView == null && view != null && view.findViewById(R.id.titleView) != null) {
            topbarView = new TopbarView(view.findViewById(R.id.titleView));
        }
        return topbarView;
    }

    public void startAnim() {
        // Unlike the activity version, this does not check whether the host is finishing.
        if (progressDialog != null) {
            loadingIndicatorView.smoothToShow();
            progressDialog.show();
        }
    }

    public void hideAnim() {
        if (progressDialog != null && progressDialog.isShowing()) {
            loadingIndicatorView.smoothToHide();
            progressDialog.dismiss();
        }
    }

    protected void showToast(String message) {
        // Needs mContext, which onAttach sets, so no toast is shown before the first attach.
        if (!TextUtils.isEmpty(message) && mContext != null) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    public void skipActivity(Class<?> activity) {
        skipActivity(activity, null);
    }

    public void skipActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(getActivity(), activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void skipActForResult(Class<?> cls, int requestCode) {
        skipActForResult(cls, null, requestCode);
    }

    public void skipActForResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDestroy() {
        // Dismisses a still-showing dialog before the page goes away.
        hideAnim();
        super.onDestroy();
    }
}
