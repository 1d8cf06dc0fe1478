/*
 * Shows one related document in a WebView and lets the user add it to a course as a relation.
 * initView sets up the WebView and pull-to-refresh, then asks the presenter for the first article.
 * showDocs receives each article, builds its HTML off the main thread from an asset template and
 * loads it. In book mode, pulling down or up loads the previous or next article by the ids on the
 * current ArticleInfo. When postXapi is set, reading time is reported as learning-record
 * statements: startTime opens a stretch, and leaving the page, a "homeChange" event or switching
 * articles posts "Completed", gated by the flags isStartAcount, isHomePause and isOpenOther.
 */
package com.obnerio.course.courseware.relation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.DateUtils;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.FileUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.reader.ImageBean;
import com.elnelio.reader.pic.PicFullScreenActivity;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.obnerio.course.R;
import com.obnerio.course.common.Util;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.relation.bean.ArticleInfo;
import com.obnerio.course.courseware.relation.mvp.content.DocContentContract;
import com.obnerio.course.courseware.relation.mvp.content.DocContentPresenter;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;
import com.obnerio.database.service.UserService;
import com.obnerio.jxpt.xapi.XApiUtil;
import com.obnerio.jxpt.xapi.bean.OpenPmphResourceXApiBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RelationDocFragment extends BaseMvpFragment<DocContentPresenter> implements DocContentContract.View {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.open_catalog)
    ImageView openCatalog;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    /**
     * Book mode turns on previous/next paging and the catalog button, and skips the link rewriting
     * and footer in showDocs.
     */
    private boolean isBook = false;
    /**
     * Null until the first showDocs call; paging, the add button and postCompleted all read it,
     * and showDocs uses its old value to close the previous reading stretch.
     */
    private ArticleInfo articleInfo;
    private String articleId;
    private String resourceName;
    private String eisbn;
    public String relationSource;
    public String relationBookName;
    public String authorName;
    private String courseId;
    private String courseItemId;
    private String startTime;
    /**
     * Defaults to -1 and is only handed back to the host in the result intent of relationSuccess.
     */
    private int position = -1;
    public boolean isCatalogOpened = false;
    private int parentIndex;
    /**
     * Fragment anchor to jump to once the next page finishes loading; onPageFinished clears it
     * after one use.
     */
    private String secondaryId = null;
    /**
     * Bound to the looper of the thread that creates the fragment; JavaScript bridge calls and the
     * post-load anchor jump are posted through it.
     */
    private Handler mHandler = new Handler();
    private boolean canAddRelation = false;
    /**
     * Whether xAPI statements are posted at all; every statement path checks it.
     */
    private boolean postXapi = false;
    /**
     * Set when the image viewer is opened, so the pause and resume that follow do not end or
     * restart the reading stretch.
     */
    private boolean isOpenOther = false;
    /**
     * Set when a "homeChange" event has already closed the stretch, so onPause does not post
     * "Completed" a second time.
     */
    private boolean isHomePause = false;
    /**
     * True while a reading stretch is being timed from startTime.
     */
    private boolean isStartAcount = false;

    /**
     * Takes effect only for a page that finishes loading afterwards, and any later
     * getArticleContent call replaces it, including the initial one in initView.
     */
    public void setSecondaryId(String secondaryId) {
        this.secondaryId = secondaryId;
    }

    /**
     * secondaryId is not part of the arguments; it has to be set with setSecondaryId. articleId is
     * stored with putSerializable and read back with getString, which works because the value is a
     * String.
     */
    public static final RelationDocFragment newInstance(String resId, String courseId, String courseItemId, boolean canAddRelation, boolean isBook, int position, int parentIndex, String eisbn, String relationBookName, String authorName, String relationSource, boolean postXapi) {
        RelationDocFragment ddf = new RelationDocFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("articleId", resId);
        bundle.putBoolean("canAddRelation", canAddRelation);
        bundle.putString("courseId", courseId);
        bundle.putString("courseItemId", courseItemId);
        bundle.putBoolean("isBook", isBook);
        bundle.putBoolean("postXapi", postXapi);
        bundle.putInt("position", position);
        bundle.putInt("parentIndex", parentIndex);
        bundle.putString("eisbn", eisbn);
        bundle.putString("relationSource", relationSource);
        bundle.putString("relationBookName", relationBookName);
        bundle.putString("authorName", authorName);
        ddf.setArguments(bundle);
        return ddf;
    }

    @Override
    protected DocContentPresenter createPresenter() {
        return new DocContentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_relation_doc_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state wins over the arguments, so after recreation articleId is the last article
        // shown, which showDocs kept up to date, not the one first requested. The fields are
        // filled before super.onCreate runs.
        if (savedInstanceState != null) {
            articleId = savedInstanceState.getString("articleId");
            courseId = savedInstanceState.getString("courseId");
            courseItemId = savedInstanceState.getString("courseItemId");
            canAddRelation = savedInstanceState.getBoolean("canAddRelation");
            postXapi = savedInstanceState.getBoolean("postXapi");
            eisbn = savedInstanceState.getString("eisbn");
            relationSource = savedInstanceState.getString("relationSource");
            relationBookName = savedInstanceState.getString("relationBookName");
            authorName = savedInstanceState.getString("authorName");

            isBook = savedInstanceState.getBoolean("isBook");
            position = savedInstanceState.getInt("position");
            parentIndex = savedInstanceState.getInt("parentIndex");
        } else {
            articleId = getArguments().getString("articleId");
            courseId = getArguments().getString("courseId");
            courseItemId = getArguments().getString("courseItemId");
            eisbn = getArguments().getString("eisbn");
            relationSource = getArguments().getString("relationSource");
            relationBookName = getArguments().getString("relationBookName");
            authorName = getArguments().getString("authorName");

            canAddRelation = getArguments().getBoolean("canAddRelation");
            postXapi = getArguments().getBoolean("postXapi");
            isBook = getArguments().getBoolean("isBook", false);
            position = getArguments().getInt("position");
            parentIndex = getArguments().getInt("parentIndex");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected void initView() {
        ivRight.setImageResource(R.mipmap.add_course);
        ivRight.setColorFilter(getResources().getColor(R.color.txt_26afff));
        // The add controls stay hidden until showDocs knows whether adding is allowed and whether
        // the article is already added.
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);

        WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
        // Returning true consumes every long press, so the WebView's default long-press handling
        // does not run.
        webView.setOnLongClickListener(v -> true);
        webView.getSettings().setDefaultZoom(zoomDensity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setSupportZoom(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setTextSize(WebSettings.TextSize.NORMAL);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Exposes this fragment to page script under that name; only methods marked
        // @JavascriptInterface, here ShowBigImage, can be called from the page.
        webView.addJavascriptInterface(this, "GarneVelAndroid");
        NBSWebViewClient nbsWebViewClient = new NBSWebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link opens inside the same WebView, and returning true stops the system
                // from handing it to another app.
                view.loadUrl(url);
                SensorsDataAutoTrackHelper.loadUrl2(view, url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, final String url) {
                super.onPageFinished(view, url);
                // Posting defers the jump until after onPageFinished returns. Loading
                // url#secondaryId fires onPageFinished again, and clearing secondaryId first keeps
                // that second call from jumping again.
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {

                        try {
                            //如果有二级目录定位，现在跳转目录定位
                            if (!TextUtils.isEmpty(secondaryId)) {
                                view.loadUrl(url + "#" + secondaryId);
                                SensorsDataAutoTrackHelper.loadUrl2(view, url + "#" + secondaryId);
                                secondaryId = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }

            @Override
            public void onScaleChanged(WebView view, float oldScale, float newScale) {
            }
        };
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(nbsWebViewClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient((WebView) webView, nbsWebViewClient);
        }
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(false);
        refreshLayout.setEnableScrollContentWhenRefreshed(false);
        // Pull-down loads the previous article and pull-up the next; both are only enabled in book
        // mode below.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadPreArticle();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadNextArticle();
            }
        });
        // A marquee only scrolls while the view is selected and focusable, hence the four calls
        // after setting the ellipsize mode.
        tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        tvTitle.setSingleLine(true);
        tvTitle.setSelected(true);
        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);
        if (isBook) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableRefresh(true);
            openCatalog.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
            openCatalog.setVisibility(View.GONE);
        }
        try {
            // Drops interface names that some WebView builds register by default; a failure here
            // is only logged.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("accessibility");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // isFirst is true only for this initial load; paging passes false.
        getArticleContent(articleId, null, true);
        startTime = DateUtils.getSystemDate();
    }

    public void loadNextArticle() {

        try {
            // An empty nextid or "0" means there is no next article: the spinner is stopped and a
            // toast shown. A missing articleInfo before the first load throws and is only logged.
            if (TextUtils.isEmpty(articleInfo.getNextid()) || "0".equals(articleInfo.getNextid())) {
                finishRefresh();
                showToast(R.string.last_page_already);
            } else {
                getArticleContent(articleInfo.getNextid(), null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadPreArticle() {
        try {
            // Same rule as loadNextArticle, with lastid: an empty value or "0" means this is
            // already the first article.
            if (TextUtils.isEmpty(articleInfo.getLastid()) || "0".equals(articleInfo.getLastid())) {
                finishRefresh();
                showToast(R.string.first_page_already);
            } else {
                getArticleContent(articleInfo.getLastid(), null, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDocs(ArticleInfo articleInfo) {
        // The first article (this.articleInfo still null) posts only "Attended", using the
        // requested articleId. Each later article posts "Attended" for the new one and "Completed"
        // for the previous one, spanning startTime to now. These must run before startTime and
        // this.articleInfo are replaced.
        if (postXapi) {
            if (this.articleInfo == null) {
                XApiUtil.postOpenPmphResourceStatement(OpenPmphResourceXApiBean.builder().action("Attended").actionName("资源中心人卫临床知识库（教师）").isbn(eisbn).sourceId(articleId).bookName(articleInfo.getTitle()).activityType("pmphLiteratureLook").location("relation_add").build());
            } else {
                XApiUtil.postOpenPmphResourceStatement(OpenPmphResourceXApiBean.builder().action("Attended").actionName("资源中心人卫临床知识库（教师）").isbn(eisbn).sourceId(articleInfo.getArticleid()).bookName(articleInfo.getTitle()).activityType("pmphLiteratureLook").location("relation_add").build());
                XApiUtil.postOpenPmphResourceStatement(OpenPmphResourceXApiBean.builder().action("Completed")
                        .actionName("资源中心人卫临床知识库（教师）")
                        .isbn(eisbn)
                        .sourceId(this.articleInfo.getArticleid())
                        .bookName(this.articleInfo.getTitle())
                        .activityType("pmphLiteratureLook")
                        .location("relation_add")
                        .startTime(startTime)
                        .endTime(DateUtils.getSystemDate())
                        .build());
            }
        }
        startTime = DateUtils.getSystemDate();
        this.articleInfo = articleInfo;
        articleId = articleInfo.getArticleid();
        resourceName = articleInfo.getTitle();
        if (!StringUtils.isEmpty(articleInfo.getTitle())) {
            tvTitle.setText(Html.fromHtml(articleInfo.getTitle()));
        } else {
            tvTitle.setText("");
        }
        // The HTML is built on an io thread and handed to the main thread for the WebView;
        // bindLifecycle ties the subscription to the fragment's lifecycle.
        Observable.create((ObservableEmitter<String> emitter) -> {
            String bottom = "";
            if (!isBook) {
                // Outside book mode, each img or a tag carrying an onClick="openArticle" handler
                // is replaced by the text Html.fromHtml renders from it, so the tag and its
                // handler leave the page.
                Matcher matcher = Pattern.compile("(<img|<a).*?onClick=\"openArticle.*?(/>|</a>)").matcher(articleInfo.getContenttext());
                while (matcher.find()) {
                    String group = matcher.group(0);
                    articleInfo.setContenttext(articleInfo.getContenttext().replace(group, Html.fromHtml(group).toString()));
                }
                // The footer is the relationSource paragraph, when present, followed by an
                // end-of-content marker; in book mode it stays empty.
                if (!StringUtils.isEmpty(relationSource)) {
                    bottom = "<p class='p_bottom'>" + relationSource + "</p>";
                }
                bottom = bottom + "<p class='p_bottom1'>已经到底了~</p>";
            }
            // The article body fills the template's content placeholder first, so parseImage also
            // sees the article's img tags.
            String content = FileUtils.inputStream2String(getActivity().getAssets().open("online_template.htm")).replace("{{ article_content }}", articleInfo.getContenttext());
            content = parseImage(content);
            content = content.replace("{{ bottom_content }}", bottom);
            emitter.onNext(content);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).as(bindLifecycle()).subscribe((content) -> {
            // Relative resources resolve against a per-book folder: a temp path "/x" and book id
            // "12" give "/x/12/". The folder is created when missing.
            String baseUrl = String.format("%s%s%s%s", UserService.getInstance().getOnlineTempPath(), File.separator, articleInfo.getBookid(), File.separator);
            File file = new File(baseUrl);
            if (!file.exists()) {
                file.mkdirs();
            }
            webView.loadDataWithBaseURL(baseUrl, content, "text/html", "UTF-8", null);
            SensorsDataAutoTrackHelper.loadDataWithBaseURL2(webView, baseUrl, content, "text/html", "UTF-8", null);
            // A flag of "1" marks the article as already added: the icon is hidden and the label
            // shows the already-added text in the secondary colour. Otherwise the icon and a blue
            // relation label are shown.
            if (canAddRelation) {
                if ("1".equals(articleInfo.getFlag())) {
                    ivRight.setVisibility(View.GONE);
                    tvRight.setText(R.string.already_add);
                    tvRight.setTextColor(getResources().getColor(R.color.second_text_color));
                } else {
                    ivRight.setVisibility(View.VISIBLE);
                    tvRight.setText(R.string.relation);
                    tvRight.setTextColor(getResources().getColor(R.color.blue));
                }
                tvRight.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void showCatalogs(List<DocCatalogBean> catalogBeanList) {

    }

    @Override
    public void relationSuccess(List<ResourceBean> list, String resourceName) {
        ivRight.setVisibility(View.GONE);
        tvRight.setText(R.string.already_add);
        tvRight.setTextColor(getResources().getColor(R.color.second_text_color));

        if (list != null && list.size() > 0) {
            list.get(0).setName(resourceName);
            list.get(0).setSiteid("36");
            list.get(0).setLast(true);
            list.get(0).setType("literature");
            list.get(0).setBuildoneself("1");
            list.get(0).setCourseitemid(courseItemId);
        }
        Map<String, Object> data = new HashMap<>();
        data.put("parentIndex", parentIndex);
        data.put("returnData", list);
        EventBusUtils.sendEvent(new Event<>("relationSuccess", data));
        Intent data0 = new Intent();
        data0.putExtra("position", position);
        getActivity().setResult(FragmentActivity.RESULT_OK, data0);
        if (!isBook) {
            getActivity().finish();
        }
    }

    @Override
    public void finishRefresh() {
        // The view may already be unbound, hence the null check. Both calls are made, so whichever
        // gesture is running stops.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getDataError() {
        // In book mode a failed load leaves the screen open on the current article.
        if (!isBook) {
            getActivity().finish();
        }
    }

    /**
     * Updates the icon and flag to match a catalog opened or closed elsewhere; unlike the button
     * click it posts no event.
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

    @OnClick({R.id.title_back, R.id.ivRight, R.id.tvRight, R.id.open_catalog})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                getActivity().finish();
                break;
            case R.id.ivRight:
            case R.id.tvRight:
                // An article already flagged "1" is not sent again. Otherwise the presenter adds
                // it, and success arrives in relationSuccess.
                if ("1".equals(articleInfo.getFlag())) {
                    break;
                }
                presenter.addToRelation(articleId, resourceName, courseId, courseItemId, eisbn, relationBookName, authorName);
                break;
            case R.id.open_catalog:
                // Toggles the catalog state and broadcasts the new value as "openVideoCatalog".
                if (isCatalogOpened) {
                    openCatalog.setImageResource(R.drawable.book_catalog_open_selector);
                    isCatalogOpened = false;
                } else {
                    openCatalog.setImageResource(R.drawable.book_catalog_close_selector);
                    isCatalogOpened = true;
                }
                EventBusUtils.sendEvent(new Event<>("openVideoCatalog", isCatalogOpened));
                break;
        }
    }

    public void getArticleContent(String articleId, String secondaryId, boolean isFirst) {
        // Set before the request so the page that loads next jumps to this anchor; passing null
        // cancels any pending jump.
        this.secondaryId = secondaryId;
        //获取文献
        presenter.loadContent(articleId, courseItemId, isFirst);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // secondaryId and articleInfo are not saved, so a recreated fragment reloads articleId
        // from the start of the page.
        outState.putString("articleId", articleId);
        outState.putString("courseId", courseId);
        outState.putString("courseItemId", courseItemId);
        outState.putBoolean("canAddRelation", canAddRelation);
        outState.putBoolean("postXapi", postXapi);
        outState.putBoolean("isBook", isBook);
        outState.putInt("position", position);
        outState.putInt("parentIndex", parentIndex);
        outState.putString("eisbn", eisbn);
        outState.putString("relationBookName", relationBookName);
        outState.putString("authorName", authorName);
        outState.putString("relationSource", relationSource);
        super.onSaveInstanceState(outState);
    }

    /**
     * (?is) makes both patterns case-insensitive and lets them span lines. Each img tag has its
     * onclick attribute replaced by a space, so images no longer run page handlers. The attribute
     * match runs to the last matching quote before the tag's '>', so attributes written after
     * onclick go with it.
     */
    private String parseImage(String str) {
        Pattern p_ix = Pattern.compile("(?is)<IMG[^>]*?>");
        Matcher m_ix = p_ix.matcher(str);
        while (m_ix.find()) {
            String temp = m_ix.group();
            String updatedTemp = replaceStrByReg("(?is)onclick(\\s*)=(\\s*)([\"']?)[^>]*\\3", temp, " ");
            str = str.replace(m_ix.group(0), updatedTemp);
        }
        return str;
    }

    /**
     * Returns str with the text of the final match of reg, and every equal occurrence of it,
     * replaced by rStr; with no match, str comes back unchanged.
     */
    private String replaceStrByReg(String reg, String str, String rStr) {
        String result2 = str;
        Matcher m1 = Pattern.compile(reg).matcher(str);
        while (m1.find()) {
            result2 = str.replace(m1.group(), rStr);
        }
        return result2;
    }

    @JavascriptInterface
    public void ShowBigImage(final String path) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Observable.create((ObservableEmitter<ArrayList<ImageBean>> emitter) -> {
                    ArrayList<ImageBean> imgList = new ArrayList<>();
                    Map<String, String> uri = Util.URLRequest(path);
                    String isbn = uri.get("ISBN");
                    String resourceType = uri.get("ResourceType");
                    String imgName = uri.get("ImgName");
                    if (!TextUtils.isEmpty(imgName)) {
                        // Drops thumbnail suffixes to ask for the full image, so
                        // "p1_thumbnail.jpg" becomes "p1.jpg".
                        imgName = imgName.replace("_thumbnail", "").replace("_thumb", "");
                    }
                    String url = Util.getOnlineImagePath(isbn, imgName, 2, resourceType);
                    imgList.add(new ImageBean("", "", url));
                    emitter.onNext(imgList);
                    emitter.onComplete();
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(disposable -> showLoading()).doFinally(() -> dismissLoading()).subscribe(data -> {
                    EventBusUtils.sendEvent(new Event<>("literatureOpenOther"));
                    isOpenOther = true;
                    Intent intent = new Intent(getActivity(), PicFullScreenActivity.class);
                    intent.putExtra("imgList", data);
                    intent.putExtra("position", 0);
                    intent.putExtra("isOnline", true);
                    startActivity(intent);
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A stretch starts on the first resume and on resumes after a pause that closed it.
        // Returning from the image viewer only clears isOpenOther and keeps the original
        // startTime.
        if (!isOpenOther && !isStartAcount) {
            isStartAcount = true;
            startTime = DateUtils.getSystemDate();
        } else if (isOpenOther) {
            isOpenOther = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing is posted while the viewer is opening, after "homeChange" already closed the
        // stretch, or when no stretch is running. Otherwise the stretch ends and "Completed" is
        // posted.
        if (isOpenOther || isHomePause || !isStartAcount) {
            return;
        }
        isStartAcount = false;
        isHomePause = false;
        postCompleted();
    }

    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // The event data is a boolean. True while timing ends the stretch and marks it as a home
        // pause; false after such a pause starts a new stretch. A failed cast is only logged.
        if (StringUtils.equals(event.getAction(), "homeChange")) {
            try {
                boolean showKeyboard = (boolean) event.getData();
                if (showKeyboard && isStartAcount) {
                    isStartAcount = false;
                    isHomePause = true;
                    postCompleted();
                } else if (!isStartAcount && isHomePause) {
                    isStartAcount = true;
                    isHomePause = false;
                    startTime = DateUtils.getSystemDate();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void postCompleted() {
        // Nothing is posted until an article has been shown. The statement covers startTime up to
        // now for the current article.
        if (postXapi && articleInfo != null) {
            XApiUtil.postOpenPmphResourceStatement(OpenPmphResourceXApiBean.builder().action("Completed")
                    .actionName("资源中心人卫临床知识库（教师）")
                    .isbn(eisbn)
                    .sourceId(articleInfo.getArticleid())
                    .bookName(articleInfo.getTitle())
                    .activityType("pmphLiteratureLook")
                    .location("relation_add")
                    .startTime(startTime)
                    .endTime(DateUtils.getSystemDate())
                    .build());
        }
    }

}
