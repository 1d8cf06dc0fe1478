/*
 * Shows a course description in a web view by putting text from the shared view model into an HTML
 * template from the app assets. Web settings are applied once in initView. Each non-empty
 * description then reads the template fresh, replaces the {{goods_desc}} placeholder, makes
 * paragraphs break long words and loads the page. Empty or null values are ignored, so the
 * previous page stays.
 */
package com.obnerio.course.index;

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

public class BranchCourseDetailDescFragment extends BaseFragment {
    @BindView(R2.id.wv_course_desc)
    WebView wvCourseDesc;
    private BranchCourseDetailViewModel viewModel;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_detail_desc;
    }

    @Override
    protected void initView() {
        //支持javascript
        wvCourseDesc.getSettings().setJavaScriptEnabled(true);
        // 不支持缩放
        wvCourseDesc.getSettings().setSupportZoom(false);
        // The page is rebuilt from local data on every update, so cached content is never used.
        wvCourseDesc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不加载缓存内容
        wvCourseDesc.getSettings().setUseWideViewPort(true);
        wvCourseDesc.getSettings().setBuiltInZoomControls(false);
        wvCourseDesc.getSettings().setDisplayZoomControls(false);
        wvCourseDesc.getSettings().setAllowFileAccess(true);// 设置允许访问文件数据
        wvCourseDesc.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);// 支持通过JS打开新窗口
        wvCourseDesc.getSettings().setDomStorageEnabled(true); // 启用或禁用 DOM storage API( html5 API)。
        wvCourseDesc.getSettings().setPluginState(WebSettings.PluginState.ON);//设置可以使用插件
        wvCourseDesc.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        wvCourseDesc.getSettings().setUseWideViewPort(true);
        wvCourseDesc.getSettings().setLoadWithOverviewMode(true);
        wvCourseDesc.getSettings().setAllowContentAccess(true);
        wvCourseDesc.getSettings().setGeolocationEnabled(true);
        wvCourseDesc.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Pages loaded from file URLs may not read other files or origins, even though file access
        // is enabled above.
        wvCourseDesc.getSettings().setAllowUniversalAccessFromFileURLs(false);
        wvCourseDesc.getSettings().setAllowFileAccessFromFileURLs(false);

        viewModel = new ViewModelProvider(requireActivity(), new ViewModelProvider.NewInstanceFactory()).get(BranchCourseDetailViewModel.class);

        // Bound to the view lifecycle, so updates stop when the view is destroyed and the latest
        // value is delivered again to a recreated view.
        viewModel.getCourseDescription().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String str) {
                try {
                    // Skips null or empty text, leaving whatever the web view already shows.
                    if (StringUtils.isEmpty(str)) return;
                    InputStream inputStream = getContext().getAssets().open("goods_desc.html");
                    String html;
                    // The finally block closes the asset stream even when reading fails.
                    try {
                        html = inputStream2String(inputStream);
                    } finally {
                        inputStream.close();
                    }
                    html = html.replace("{{goods_desc}}", str);
                    // The rewrite runs only if both an opening and a closing p tag are present,
                    // and it matches only the bare "<p>" form; a tag such as <p class="x"> stays
                    // as it is.
                    if (html.contains("<p>") && html.contains("</p>")){
                        html = html.replace("<p>", "<p style=\"word-break:break-all\">");
                    }
                    wvCourseDesc.loadDataWithBaseURL("", html, "text/html", "charset=UTF-8", null);
                    SensorsDataAutoTrackHelper.loadDataWithBaseURL2(wvCourseDesc, "", html, "text/html", "charset=UTF-8", null);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the stream one byte at a time until read returns -1, then decodes with the platform
     * default charset; an empty stream yields an empty string.
     */
    public static String inputStream2String(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int i ;
        while (( i = inputStream.read()) != -1){
            bos.write(i);
        }
        return bos.toString();
    }
}
