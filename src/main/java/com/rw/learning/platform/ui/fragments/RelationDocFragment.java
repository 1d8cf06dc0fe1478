/*
 * Shows one article fetched from the server in a WebView. The fragment reads its settings from its
 * arguments or its saved state and requests the article. It then fills an HTML template asset with
 * the article text, removes onclick attributes from img tags and loads the result. In book mode,
 * pull-down and pull-up gestures request the previous or next article, using the ids carried by
 * the last loaded ArticleInfo, and a catalog button reports its state to the hosting activity.
 * When adding is allowed, a header button sends an add request whose success posts an
 * AddRelationDocEvent and sets the activity result. Both requests report to this fragment as
 * listener and are told apart by task id: TASK_ID1 for article loads and TASK_ID2 for the add.
 */
package com.rw.learning.platform.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseApplication;
import com.rw.learning.base.BaseFragment;
import com.rw.learning.base.BasicConfig;
import com.rw.learning.network.NetRequestListener;
import com.rw.learning.network.NetworkService;
import com.rw.learning.network.mode.BaseParameter;
import com.rw.learning.network.mode.BaseResult;
import com.rw.learning.platform.event.AddRelationDocEvent;
import com.rw.learning.platform.model.ArticleInfo;
import com.rw.learning.platform.model.ResourceBean;
import com.rw.learning.platform.widget.PtrWebFrameLayout;
import com.rw.learning.utils.CRequest;
import com.rw.learning.zengzhi.reader.ImageBean;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.rw.learning.zengzhi.reader.pic.PicFullScreenActivity;
import com.rw.learning.zengzhi.unity.Utils2_1;

import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

@SuppressLint("JavascriptInterface")
public class RelationDocFragment extends BaseFragment implements NetRequestListener{
    private View layoutView;
    private TextView tvTitle;
    private ImageView tvBack;
    private LinearLayout llRight;
    private ImageView ivRight;
    private TextView tvRight;
    private WebView mWebView;
    /**
     * Replaced by the id of every article that loads successfully, so after paging it names the
     * article on screen; that value is what gets saved and sent with the add request.
     */
    private String articleId = "";
    private boolean canAddRelation = false;
    /**
     * The last article loaded successfully; null until the first load succeeds, in which case both
     * paging methods take their first-page or last-page branch.
     */
    private ArticleInfo articleInfo;
    private PtrWebFrameLayout ptrClassicFrameLayout;
    /**
     * Turns on the paging gestures and the catalog button, and decides whether a failed load keeps
     * the page or closes the activity.
     */
    private boolean isBook = false;
    /**
     * Title of the last loaded article, sent with the add request and written into the resource
     * returned by it.
     */
    private String resourceName;
    /**
     * Echoed back in the result intent after a successful add; stays -1 only if the argument held
     * it.
     */
    private int position = -1;
    private boolean isLoadPre = false;
    private Handler mHandler = new Handler();
    private String courseId;
    private String courseItemId;
    private int parentIndex;
    private ImageView openCatalog;
    /**
     * Toggled by the catalog button and by refreshOpenSlidingMenuIcon, so both paths keep it
     * matched to the icon.
     */
    public boolean isCatalogOpened = false;
    /**
     * Set in onAttach only when the hosting activity implements ReaderFragmentInterface.
     */
    private ReaderFragmentInterface readerFragmentCallBack;
    /**
     * Anchor to jump to after the next page finishes loading; cleared once used or when the load
     * fails, so it applies to one page only.
     */
    private String secondaryId = null;

    /**
     * Takes effect on the next onPageFinished, not on a page already shown.
     */
    public void setSecondaryId(String secondaryId) {
        this.secondaryId = secondaryId;
    }

    /**
     *  生成一个阅读器fragment
     * @param articleId
     * @param position
     * @return
     */
    public static final RelationDocFragment newInstance(String articleId, String courseId, String courseItemId, boolean canAddRelation, boolean isBook, int position, int parentIndex) {
        RelationDocFragment relationDocFragment = new RelationDocFragment();
        Bundle b = new Bundle();
        // Stored with putSerializable but read back with getString, which works because the stored
        // value is a String.
        b.putSerializable("articleId", articleId);
        b.putBoolean("canAddRelation", canAddRelation);
        b.putString("courseId", courseId);
        b.putString("courseItemId", courseItemId);
        b.putBoolean("isBook", isBook);
        b.putInt("position", position);
        b.putInt("parentIndex", parentIndex);
        relationDocFragment.setArguments(b);
        return relationDocFragment;
    }

    /**
     * Lets the host activity learn each time the catalog button changes state.
     */
    public interface ReaderFragmentInterface {
        void notifyOpenCatalog(boolean isShow);
    }

    /**
     * Keeps the activity as the catalog callback only when it implements the interface; otherwise
     * the field stays as it was.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ReaderFragmentInterface) {
            readerFragmentCallBack = (ReaderFragmentInterface) activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.view_relation_doc_content, null);
        tvTitle = (TextView) layoutView.findViewById(R.id.tvTitle);
        tvTitle.setText("");
        tvBack = (ImageView) layoutView.findViewById(R.id.title_back);
        llRight = (LinearLayout) layoutView.findViewById(R.id.llRight);
        ivRight = (ImageView) layoutView.findViewById(R.id.ivRight);
        tvRight = (TextView) layoutView.findViewById(R.id.tvRight);
        llRight.setVisibility(View.GONE);
        mWebView = (WebView) layoutView.findViewById(R.id.web_view);
        openCatalog = (ImageView) layoutView.findViewById(R.id.open_catalog);
        ptrClassicFrameLayout = (PtrWebFrameLayout) layoutView.findViewById(R.id.rotate_header_web_view_frame);
        // Both checks test mWebView rather than the passed content view, so the web view's scroll
        // position decides, and both also require isBook. Non-book pages therefore never start
        // paging. Pull-down loads the previous article and pull-up loads the next one.
        ptrClassicFrameLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
                return super.checkCanDoLoadMore(frame, mWebView, footer) && isBook;
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, mWebView, header) && isBook;
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                loadNextArticle();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadPreArticle();
            }
        });

        initWebView();
        // Returning true consumes the long press, so the web view does not act on it.
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Saved state wins over the arguments because paging can move articleId to another
        // article, and onSaveInstanceState stores that current id.
        if (savedInstanceState != null) {
            articleId = savedInstanceState.getString("articleId");
            courseId = savedInstanceState.getString("courseId");
            courseItemId = savedInstanceState.getString("courseItemId");
            canAddRelation = savedInstanceState.getBoolean("canAddRelation");
            isBook = savedInstanceState.getBoolean("isBook");
            position = savedInstanceState.getInt("position");
            parentIndex = savedInstanceState.getInt("parentIndex");
        } else {
            articleId = getArguments().getString("articleId");
            courseId = getArguments().getString("courseId");
            courseItemId = getArguments().getString("courseItemId");
            canAddRelation = getArguments().getBoolean("canAddRelation");
            isBook = getArguments().getBoolean("isBook", false);
            position = getArguments().getInt("position");
            parentIndex = getArguments().getInt("parentIndex");
        }

        if (isBook) {
            openCatalog.setVisibility(View.VISIBLE);
        } else {
            openCatalog.setVisibility(View.GONE);
        }
        openCatalog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open state shows the close icon and closed state shows the open icon; the new
                // state is then passed to the host.
                if (isCatalogOpened) {
                    openCatalog.setImageResource(R.drawable.book_catalog_open_selector);
                    isCatalogOpened = false;
                } else {
                    openCatalog.setImageResource(R.drawable.book_catalog_close_selector);
                    isCatalogOpened = true;
                }
                readerFragmentCallBack.notifyOpenCatalog(isCatalogOpened);
            }
        });
        // The first load shows a loading dialog; paging loads pass false instead.
        getArticleContent(articleId, true);

        // Hidden until a load succeeds with canAddRelation set. The request carries the user,
        // course, course item, the current article id and title, packed as one encrypted json
        // parameter, and its reply arrives as TASK_ID2.
        llRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    BaseParameter parameter = new BaseParameter();
                    JSONObject paramJson = new JSONObject();
                    paramJson.put("UserName",  BaseApplication.getInstance().getLoginUserData().getUserName());
                    paramJson.put("CourseID",  courseId);
                    paramJson.put("CourseItemID",  courseItemId);
                    paramJson.put("ResourceID",  articleId);
                    paramJson.put("ResourceName",  resourceName);
                    paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
                    parameter.addEncryptParameter("json", paramJson.toString());
                    Call<BaseResult<List<ResourceBean>>> addRelationCall = NetworkService.getInstance().getAPI().addToRelation("http://jxpt.example/books/mobile.zaction?command=addCourseItemRes", parameter.getParameter());
                    addToNonUiCallEnqueue(addRelationCall, getActivity(), true, RelationDocFragment.this, BasicConfig.TASK_ID2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return layoutView;
    }

    @SuppressWarnings("deprecation")
    public void initWebView()
    {
        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM ;
        mWebView.getSettings().setDefaultZoom(zoomDensity);
        mWebView.getSettings().setJavaScriptEnabled(true);// 启用JS
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setCacheMode(mWebView.getSettings().LOAD_NO_CACHE); // 关闭webview中缓存
        mWebView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Exposes this fragment to page script, so script in the loaded page can call the
        // @JavascriptInterface method ShowBigImage.
        mWebView.addJavascriptInterface(this, "GarneVelAndroid");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            // Loads every navigation inside this same web view and reports it handled, so no other
            // app is asked to open it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(final WebView view, final String url) {
                super.onPageFinished(view, url);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 跳转到页面内的锚点
                            if (!TextUtils.isEmpty(secondaryId)) {
                                view.loadUrl(url + "#" + secondaryId);
                                secondaryId = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取文档内容
     * @param articleId
     * @param isNeedDlg 是否需要加载框
     */
    public void getArticleContent(String articleId, boolean isNeedDlg) {
        // Builds the encrypted request from the user name, article id, course item and device
        // info; the reply arrives in onRequestSuc or onRequestFail under TASK_ID1. A JSONException
        // only prints a trace and sends nothing.
        try {
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName",  BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("ArticleId",  articleId);
            paramJson.put("CourseItemID",  courseItemId);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<BaseResult<List<ArticleInfo>>> getLiteratureCall = NetworkService.getInstance().getAPI().getLiterature("http://jxpt.example/books/mobile.zaction?command=getLiterature", parameter.getParameter());
            addToNonUiCallEnqueue(getLiteratureCall, getActivity(), isNeedDlg, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request as the two-argument form, but it first stores secondaryId so the page jumps to
     * that anchor once it finishes. A failed load clears the anchor again in onRequestFail.
     */
    public void getArticleContent(String articleId, String secondaryId, boolean isNeedDlg) {
        try {
            this.secondaryId = secondaryId;
            BaseParameter parameter = new BaseParameter();
            JSONObject paramJson = new JSONObject();
            paramJson.put("UserName",  BaseApplication.getInstance().getLoginUserData().getUserName());
            paramJson.put("ArticleId",  articleId);
            paramJson.put("CourseItemID",  courseItemId);
            paramJson.put("deviceinfo", Utils2_1.getDeviceInfo(BasicConfig.SITE_ID_36));
            parameter.addEncryptParameter("json", paramJson.toString());
            Call<BaseResult<List<ArticleInfo>>> getLiteratureCall = NetworkService.getInstance().getAPI().getLiterature("http://jxpt.example/books/mobile.zaction?command=getLiterature", parameter.getParameter());
            addToNonUiCallEnqueue(getLiteratureCall, getActivity(), isNeedDlg, this, BasicConfig.TASK_ID1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 显示原图
     * @param path 带有ISBN、ResourceType、ImgName参数的图片地址
     */
    @JavascriptInterface
    public void ShowBigImage(final String path) {
        // Reads ISBN, ResourceType and ImgName from the query of path and strips the thumbnail
        // suffixes from the name. It then opens PicFullScreenActivity at index 0 with a single
        // online image. For example "fig1_thumbnail.jpg" and "fig1_thumb.jpg" both become
        // "fig1.jpg". "_thumbnail" is removed first, because removing "_thumb" first would leave
        // "fig1nail.jpg".
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                ArrayList<ImageBean> imageList = new ArrayList<>();
                Map<String, String> urlParameter = CRequest.URLRequest(path);

                String isbn = urlParameter.get("ISBN");
                String resourceType = urlParameter.get("ResourceType");
                String imageName = urlParameter.get("ImgName");
                if (!TextUtils.isEmpty(imageName)) {
                    imageName = imageName.replace("_thumbnail", "").replace("_thumb", "");
                }
                imageList.add(new ImageBean("", "", ReaderUtil.getOnlineImagePath(isbn, imageName, BasicConfig.IMAGE_TYPE, resourceType)));
                if (imageList.size() > 0) {
                    Intent intent = new Intent(getActivity(), PicFullScreenActivity.class);
                    intent.putExtra("imgList", imageList);
                    intent.putExtra("position", 0);
                    intent.putExtra("isOnline", true);
                    startActivity(intent);
                }
            }
        });
    }
    /**
     * Finds each img tag, matched case-insensitively and across line breaks because of (?is), and
     * removes its onclick attribute. Each changed tag is swapped back into the content by plain
     * text replace, so identical copies of a tag change together.
     */
    private String parseImage(String content) {
        String replaceContent = content;
        String regImage = "(?is)<IMG[^>]*?>";
        Pattern p = Pattern.compile(regImage);
        Matcher matcher = p.matcher(replaceContent);
        while (matcher.find()) {

            String targetHtml = matcher.group();
            // Group 3 captures an optional opening quote that \3 must close. For example `<img
            // src="a.png" onclick="zoom()">` matches `onclick="zoom()"`, which becomes a single
            // space, giving `<img src="a.png"  >`.
            String reg = "(?is)onclick(\\s*)=(\\s*)([\"']?)[^>]*\\3";
            targetHtml = replaceStrByReg(reg, targetHtml, " ");
            replaceContent =  replaceContent.replace(matcher.group(0), targetHtml);
        }
        return replaceContent;
    }

    /**
     * An empty next id or "0" means there is no next article. In that case the pull gesture is
     * ended after 100 ms and a last-page toast is shown.
     */
    public void loadNextArticle() {
        if (articleInfo != null && !TextUtils.isEmpty(articleInfo.getNextid()) && !"0".equals(articleInfo.getNextid())){
            getArticleContent(articleInfo.getNextid(), false);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrClassicFrameLayout.refreshComplete();
                }
            }, 100);
            Toast.makeText(getActivity().getApplicationContext(), R.string.last_page_already, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Mirror of loadNextArticle using the previous id, with the first-page toast when there is
     * none.
     */
    public void loadPreArticle() {
        if (articleInfo != null && !TextUtils.isEmpty(articleInfo.getLastid()) && !"0".equals(articleInfo.getLastid())) {
            isLoadPre = true;
            getArticleContent(articleInfo.getLastid(), false);
        } else {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ptrClassicFrameLayout.refreshComplete();
                }
            }, 100);
            Toast.makeText(getActivity().getApplicationContext(), R.string.first_page_already, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Lets the host set the catalog state and icon when the catalog opens or closes some other
     * way; it does not call the callback, so the host gets no notification back.
     */
    public void refreshOpenSlidingMenuIcon(boolean isOpen) {
        if (isOpen) {
            isCatalogOpened = true;
            openCatalog.setImageResource(R.drawable.book_catalog_close_selector);
        } else {
            isCatalogOpened = false;
            openCatalog.setImageResource(R.drawable.book_catalog_open_selector);
        }
    }
    /**
     * Each pass replaces the matched text in the unchanged input and keeps that as the result, so
     * the returned string reflects the last match found; with no match the input comes back as is.
     */
    private String replaceStrByReg(String reg, String content,String replaceStr)
    {

        Pattern p = Pattern.compile(reg);
        Matcher match = p.matcher(content);
        String afterReplaceStr = content;

        while (match.find()) {
            afterReplaceStr = content.replace(match.group(), replaceStr);
        }
        return afterReplaceStr;
    }
    @Override
    public void onRequestSuc(int code, int taskId, Response response) {
        // An article load with null or empty data goes through onRequestFail, so it gets the same
        // handling as a network failure. Otherwise the first article becomes current and its id
        // and title replace the stored ones.
        if (taskId == BasicConfig.TASK_ID1) {
        try {
            BaseResult<List<ArticleInfo>> baseResult = (BaseResult<List<ArticleInfo>>) response.body();
            if (baseResult.getData() == null || baseResult.getData().isEmpty()) {
                onRequestFail(code, taskId, null);
                return;
            }
            articleInfo = baseResult.getData().get(0);
            articleId = articleInfo.getArticleid();
            resourceName = articleInfo.getTitle();
            tvTitle.setText(articleInfo.getTitle());
            // The template's "{{ article_content }}" marker is replaced by the article text before
            // parseImage runs, so img tags from both the template and the article are processed.
            String content = ReaderUtil.inputStream2String(getActivity().getAssets().open("online_template.htm"));
            content = content.replace("{{ article_content }}", articleInfo.getContenttext());

            content = parseImage(content);
            // The base URL is a directory per book under onlineTempPath, created if missing, so
            // relative resources in the page resolve there. For example "/tmp" and book "42" give
            // "/tmp/42/".
            String componentPath = String.format("%s%s%s%s", ReaderUtil.onlineTempPath, File.separator, articleInfo.getBookid(), File.separator);
            File file = new File(componentPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            mWebView.loadDataWithBaseURL(componentPath, content, "text/html", "UTF-8", null);

            if (canAddRelation) {
                // Flag "1" marks the article as already added, so the button shows the
                // already-added text in the secondary color instead of the relation action.
                if ("1".equals(articleInfo.getFlag())) {
                    ivRight.setVisibility(View.GONE);
                    tvRight.setText(R.string.already_add);
                    tvRight.setTextColor(getResources().getColor(R.color.second_text_color));
                } else {
                    ivRight.setVisibility(View.VISIBLE);
                    tvRight.setText(R.string.relation);
                    tvRight.setTextColor(getResources().getColor(R.color.blue));
                }
                llRight.setVisibility(View.VISIBLE);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after an IOException from the template too, so a pull gesture always ends once a
        // load reply with data arrives.
        ptrClassicFrameLayout.refreshComplete();
        } else if (taskId == BasicConfig.TASK_ID2) {
            // Whatever the data holds, the button switches to already-added and the server message
            // is shown. If a resource came back, it is filled in as literature with the current
            // title and site. The event then carries parentIndex and the data, and the result
            // intent carries position. A non-book page closes afterwards; a book stays open for
            // further reading.
            BaseResult<List<ResourceBean>> baseResult = (BaseResult<List<ResourceBean>>) response.body();
            Toast.makeText(BaseApplication.getAppContext(), baseResult.getMessage(), Toast.LENGTH_SHORT).show();
            ivRight.setVisibility(View.GONE);
            tvRight.setText(R.string.already_add);
            tvRight.setTextColor(getResources().getColor(R.color.second_text_color));
            llRight.setVisibility(View.VISIBLE);
            if (baseResult.getData() != null && baseResult.getData().size() > 0) {
                baseResult.getData().get(0).setName(resourceName);
                baseResult.getData().get(0).setSiteid(BasicConfig.SITE_ID_36);
                baseResult.getData().get(0).setLast(true);
                baseResult.getData().get(0).setType("literature");
            }


            AddRelationDocEvent event = new AddRelationDocEvent(parentIndex, baseResult.getData());
            EventBus.getDefault().post(event);
            Intent intent = new Intent();
            intent.putExtra("position", position);
            FragmentActivity activity = getActivity();
            activity.setResult(Activity.RESULT_OK, intent);
            if (!isBook) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onRequestFail(int code, int taskId, String strToShow) {
        if (taskId == BasicConfig.TASK_ID1) {
            secondaryId = null;
            isLoadPre = false;
            if (isBook) {
                if (!TextUtils.isEmpty(strToShow)) {
                    Toast.makeText(BaseApplication.getAppContext(), strToShow, Toast.LENGTH_SHORT).show();
                }
                ptrClassicFrameLayout.refreshComplete();
            } else {
                Toast.makeText(BaseApplication.getAppContext(), R.string.get_article_error, Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }
        } else if (taskId == BasicConfig.TASK_ID2) {
            if (!TextUtils.isEmpty(strToShow)) {
                Toast.makeText(BaseApplication.getAppContext(), strToShow, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("articleId", articleId);
        outState.putString("courseId", courseId);
        outState.putString("courseItemId", courseItemId);
        outState.putBoolean("canAddRelation", canAddRelation);
        outState.putBoolean("isBook", isBook);
        outState.putInt("position", position);
        outState.putInt("parentIndex", parentIndex);
        super.onSaveInstanceState(outState);
    }
}
