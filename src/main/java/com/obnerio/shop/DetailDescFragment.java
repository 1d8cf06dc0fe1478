/*
 * Renders the goods description as HTML inside a WebView. The fragment gets the activity's
 * DetailViewModel and observes its course description. Each non-empty value is put into the
 * goods_desc.html asset template, and the merged page is loaded into the view. inputStream2String
 * turns the asset stream into the template text.
 */
package com.obnerio.shop;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.elnelio.common.base.BaseFragment;
import com.elnelio.common.utils.StringUtils;
import com.obnerio.course.R;
import com.obnerio.course.R2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DetailDescFragment extends BaseFragment {

    /**
     * Assigned by DetailDescFragment_ViewBinding through findRequiredViewAsType, and set back to
     * null when it unbinds.
     */
    @BindView(R2.id.wv_course_desc)
    WebView wvCourseDesc;

    private DetailViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_desc;
    }

    @Override
    protected void initView() {
        wvCourseDesc.getSettings().setJavaScriptEnabled(true);

        // Zoom is turned off three ways (support, built-in controls, on-screen controls), so the
        // page keeps the layout from the wide viewport and overview mode set below.
        wvCourseDesc.getSettings().setSupportZoom(false);
        wvCourseDesc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvCourseDesc.getSettings().setUseWideViewPort(true);
        wvCourseDesc.getSettings().setBuiltInZoomControls(false);
        wvCourseDesc.getSettings().setDisplayZoomControls(false);
        wvCourseDesc.getSettings().setAllowFileAccess(false);
        wvCourseDesc.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvCourseDesc.getSettings().setDomStorageEnabled(true); // 开启 DOM storage API 功能
        wvCourseDesc.getSettings().setPluginState(WebSettings.PluginState.ON);// 支持插件
        wvCourseDesc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        wvCourseDesc.getSettings().setUseWideViewPort(true);
        wvCourseDesc.getSettings().setLoadWithOverviewMode(true);
        wvCourseDesc.getSettings().setAllowContentAccess(true);
        wvCourseDesc.getSettings().setGeolocationEnabled(true);

        wvCourseDesc.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // Using requireActivity() as the owner returns the same DetailViewModel instance that
        // GoodsDetailActivity fills in showData.
        viewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory()).get(DetailViewModel.class);
        // The observer's lifetime follows this fragment's view.
        viewModel.getCourseDescription().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String mbdy) {
                try {
                    // getCourseDescription seeds the LiveData with "", so the first delivery stops
                    // here and nothing is loaded until the activity sets a real description.
                    if (StringUtils.isEmpty(mbdy)) {
                        return;
                    }

                    // The template is read from assets again on every change. The finally block
                    // closes the stream even if reading fails.
                    InputStream in = getContext().getAssets().open("goods_desc.html");
                    String old;
                    try {
                        old = inputStream2String(in);
                    } finally {
                        in.close();
                    }
                    // Every literal "{{goods_desc}}" is replaced with the raw description text,
                    // with no escaping.
                    String replace = old.replace("{{goods_desc}}", mbdy);

                    // Runs only when both tags are present. Only the exact "<p>" is rewritten, so
                    // "<p>a</p>" becomes a paragraph with break-all wrapping, while "<p class=x>"
                    // is left as it is.
                    if (replace.contains("<p>") && replace.contains("</p>")) {
                        replace = replace.replace("<p>", "<p style=\"word-break:break-all\">");
                    }
                    WebView webView = wvCourseDesc;
                    webView.loadDataWithBaseURL("", replace, "text/html", "charset=UTF-8", null);
                    SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, "", replace, "text/html", "charset=UTF-8", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Reads one byte per call until read() returns -1 and decodes with the platform default
     * charset. An empty stream gives "". The caller closes the stream.
     */
    public static String inputStream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = -1;
        while ((i = in.read( )) != -1) {
            out.write(i);
        }
        return out.toString( );
    }
}
