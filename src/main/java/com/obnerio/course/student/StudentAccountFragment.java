/*
 * Shows a student's course statistics as a web page inside a pull-to-refresh layout. The page
 * address is built from the logged-in user's name and the course, class and coursePrivId values
 * given to newInstance. The ids come from the arguments on first creation and from saved state
 * afterwards. initView sets up the WebView, loads the page and starts an automatic refresh. The
 * first refresh callback loads the same address again and sets isInit; later pulls call reload. A
 * refresh is ended by whichever comes first: 80% progress or page finished.
 */
package com.obnerio.course.student;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;

import com.elnelio.common.base.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.obnerio.course.R;
import com.obnerio.database.service.UserService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 描述：学生个人账户
 */
public class StudentAccountFragment extends BaseFragment {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * False until the first refresh callback, which loads the full address instead of calling
     * reload.
     */
    private boolean isInit = false;
    private String classId;
    private String coursePrivId;
    private String courseId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_course_account;
    }

    /**
     * Stores the three ids under the keys that onCreate reads back.
     */
    public static final StudentAccountFragment newInstance(String courseId, String coursePrivId, String classId) {
        StudentAccountFragment fragment = new StudentAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseId", courseId);
        bundle.putString("coursePrivId", coursePrivId);
        bundle.putString("classId", classId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state is preferred over the arguments, so the ids written in onSaveInstanceState
        // are used after recreation.
        if (savedInstanceState != null) {
            courseId = savedInstanceState.getString("courseId");
            classId = savedInstanceState.getString("classId");
            coursePrivId = savedInstanceState.getString("coursePrivId");
        } else {
            courseId = getArguments().getString("courseId");
            classId = getArguments().getString("classId");
            coursePrivId = getArguments().getString("coursePrivId");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Same three keys as onCreate reads.
        super.onSaveInstanceState(outState);
        outState.putString("courseId", courseId);
        outState.putString("classId", classId);
        outState.putString("coursePrivId", coursePrivId);
    }

    @Override
    protected void initView() {
        // Load-more is off and the content is blocked while refreshing, so the page cannot be
        // touched during a pull.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableScrollContentWhenRefreshed(false);
        // LOAD_NO_CACHE makes each load and reload fetch from the network instead of the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The page can reach this fragment through the JavaScript name "GarneVelAndroid".
        webView.addJavascriptInterface(this, "GarneVelAndroid");
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Placeholders are filled in order: user name, courseId, classId, coursePrivId. Values are
        // inserted unescaped, and a null id becomes the text "null".
        String url = String.format("https://course-portal.example/studenth5/#/studentStatistics?UserName=%s&CourseID=%s&ClassID=%s&CoursePrivID=%s",
                UserService.getInstance().getLoginUser().getUserName(), courseId, classId, coursePrivId);
        webView.loadUrl(url);
        // The load is reported to the analytics helper after loadUrl with the same address.
        SensorsDataAutoTrackHelper.loadUrl2(webView, url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Ends a running refresh once progress reaches 80 without waiting for the page to
                // finish: 60 does nothing, 85 ends the refresh if the state is still Refreshing.
                if (newProgress >= 80 && refreshLayout != null) {
                    if (refreshLayout.getState() == RefreshState.Refreshing) {
                        refreshLayout.finishRefresh();
                    }
                }
            }
        });
        // The client is set through the instrumentation helper. onPageFinished ends the refresh
        // whatever the state, guarded only against a null layout.
        NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                }
            }
        });
        // The first callback, which the autoRefresh below triggers, sets isInit and loads the
        // address. Every later pull reloads the current page.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (!isInit) {
                isInit = true;
                String url2 = String.format("https://course-portal.example/studenth5/#/studentStatistics?UserName=%s&CourseID=%s&ClassID=%s&CoursePrivID=%s",
                        UserService.getInstance().getLoginUser().getUserName(), courseId, classId, coursePrivId);
                webView.loadUrl(url2);
                SensorsDataAutoTrackHelper.loadUrl2(webView, url2);
            } else {
                webView.reload();
            }
        });
        // Starts a refresh right away, which runs the listener above and shows the refresh header.
        refreshLayout.autoRefresh(); //调用自动刷新
    }

}
