/*
 * Shows one textbook article in a WebView. TextbookContentPresenter fetches it and returns it to
 * showDocs, which rewrites the HTML and loads it with a per-book temp directory as base URL. Every
 * way of moving between articles goes through getArticleContent: pull down or up, the prev/next
 * arrows, and in-page links matched against the host activity's catalog tree. getArticleContent
 * sets pending scroll targets (isLoadToTop, isLoadPre, secondaryId) that onPageFinished uses once
 * and then clears. The add buttons call the presenter, and the relationSuccess callbacks report
 * back through setResult and EventBus events. initView must run before showDocs, since showDocs
 * uses the webViewWrapper that initView creates.
 */
package com.obnerio.course.courseware.textbook;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.Group;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.utils.EventBusUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.online.reader.OnlineReaderActivity;
import com.elnelio.reader.ArticleBean;
import com.elnelio.reader.ReaderUtil;
import com.elnelio.reader.WebViewWrapper;
import com.elnelio.widget.MyAudioView;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.obnerio.course.R;
import com.obnerio.course.coursemanage.bean.ResourceBean;
import com.obnerio.course.courseware.relation.bean.ArticleInfo;
import com.obnerio.course.courseware.study.AddGroupActivity;
import com.obnerio.course.courseware.study.bean.DocCatalogBean;
import com.obnerio.course.courseware.textbook.mvp.content.TextbookContentContract;
import com.obnerio.course.courseware.textbook.mvp.content.TextbookContentPresenter;
import com.obnerio.database.service.UserService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <pre>
 * desc   : 关联教材的文档界面
 * </pre>
 */
public class RelationTextbookFragment extends BaseMvpFragment<TextbookContentPresenter> implements TextbookContentContract.View {
    /**
     * Root container passed to WebViewWrapper in initView, together with tvPopText.
     */
    @BindView(2131428869)
    RelativeLayout parentView;
    @BindView(R.id.wv_html)
    WebView webView;
    @BindView(R.id.tv_pop_text)
    TextView tvPopText;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.ivRight)
    ImageView ivRight;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.open_catalog)
    ImageView openCatalog;
    @BindView(R.id.repeat_commit)
    TextView repeatCommit;
    @BindView(R.id.group_add_textbook)
    Group groupAddTextbook;
    @BindView(R.id.viewCertain)
    View viewCertain;
    @BindView(R.id.ivNext)
    ImageView ivNext;
    @BindView(R.id.ivPrev)
    ImageView ivPrev;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Request code for AddGroupActivity; onActivityResult reads a groupId back only when the
     * result carries this code.
     */
    public static final int REQUEST_CODE_GROUP = 1003;


    /**
     * One player shared with WebViewWrapper; stopped before every article load and released in
     * onDestroy, so it cannot be used after the fragment is destroyed.
     */
    private MediaPlayer player = new MediaPlayer();
    /**
     * Last article delivered by showDocs and null until the first load completes; the prev/next
     * and add handlers read their ids and flag from it.
     */
    private ArticleInfo articleInfo;
    /**
     * articleId starts from the arguments but is replaced in showDocs by the id of the article
     * actually shown, so saved state restores the current page. catalogName is set only by the
     * loadTextBookArticleCatalogName event.
     */
    private String articleId, catalogName;
    private String courseId, courseItemId, resourceName;
    /**
     * mGroupId stays null until AddGroupActivity returns a non-empty groupId; it is passed to
     * addToRelation.
     */
    private String eisbn, mGroupId;
    public String relationSource, relationBookName, authorName;
    private boolean isBook = false;//是否是整本书
    /**
     * position and parentIndex are not used locally; relationSuccess echoes them back, in the
     * result intent and in the event map respectively.
     */
    private int resourceType, position = -1, parentIndex;
    private Dialog audioDialog;
    private WebViewWrapper webViewWrapper;
    public boolean isCatalogOpened = false;
    /**
     * Anchor id to jump to after the next page finishes loading; onPageFinished clears it after
     * one use.
     */
    private String secondaryId = null;
    private boolean canAddRelation = false, isRelationType = false;
    /**
     * Set only by a pull-down to the previous article, so that page opens at its bottom anchor
     * instead of its top.
     */
    private boolean isLoadPre = false;
    /**
     * Popup coordinates; -1 until setPopPosXAndY is called, and forwarded to the wrapper from
     * there.
     */
    public int mPopPositionY = -1;
    public int mPopPositionX = -1;
    private MyAudioView audioView = null; // 音频播放view
    /**
     * Asks onPageFinished to run scrollToTop; getArticleContent sets it on every load.
     */
    private boolean isLoadToTop = false;
    private boolean isShowAllBook = false;
    /**
     * Created on the thread that constructs the fragment and shared with the wrapper;
     * onPageFinished posts its scroll scripts through it.
     */
    private Handler mHandler = new Handler();

    /**
     * getArticleContent overwrites this field with its own argument, so a value set here is lost
     * if a load is then started through getArticleContent.
     */
    public void setSecondaryId(String secondaryId) {
        this.secondaryId = secondaryId;
    }

    /**
     * 创建实例
     */
    public static final RelationTextbookFragment newInstance(String articleId,
                                                             String courseId,
                                                             String eisbn,
                                                             boolean canAddRelation,
                                                             boolean isBook,
                                                             int position,
                                                             int parentIndex,
                                                             boolean isRelationType,
                                                             String courseItemId,
                                                             String relationBookName,
                                                             String authorName,
                                                             String relationSource,
                                                             boolean isShowAllBook,
                                                             int resourceType) {
        // Every setting travels in the arguments Bundle, which survives recreation; onCreate
        // copies it into fields.
        RelationTextbookFragment f = new RelationTextbookFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("articleId", articleId);
        bundle.putBoolean("canAddRelation", canAddRelation);
        bundle.putBoolean("isRelationType", isRelationType);
        bundle.putString("courseId", courseId);
        bundle.putString("courseItemId", courseItemId);
        bundle.putString("eisbn", eisbn);
        bundle.putString("relationSource", relationSource);
        bundle.putString("relationBookName", relationBookName);
        bundle.putString("authorName", authorName);
        bundle.putBoolean("isBook", isBook);
        bundle.putBoolean("isShowAllBook", isShowAllBook);
        bundle.putInt("position", position);
        bundle.putInt("parentIndex", parentIndex);
        bundle.putInt("resourceType", resourceType);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected TextbookContentPresenter createPresenter() {
        return new TextbookContentPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_relation_doc_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Saved state wins over the arguments because its articleId is the page last shown, not
        // the one the fragment was created for.
        if (savedInstanceState != null) {
            articleId = savedInstanceState.getString("articleId");
            courseId = savedInstanceState.getString("courseId");
            courseItemId = savedInstanceState.getString("courseItemId");
            eisbn = savedInstanceState.getString("eisbn");
            relationSource = savedInstanceState.getString("relationSource");
            relationBookName = savedInstanceState.getString("relationBookName");
            authorName = savedInstanceState.getString("authorName");
            canAddRelation = savedInstanceState.getBoolean("canAddRelation");
            isRelationType = savedInstanceState.getBoolean("isRelationType");
            isBook = savedInstanceState.getBoolean("isBook");
            isShowAllBook = savedInstanceState.getBoolean("isShowAllBook");
            position = savedInstanceState.getInt("position");
            parentIndex = savedInstanceState.getInt("parentIndex");
            resourceType = savedInstanceState.getInt("resourceType");
        } else {
            articleId = getArguments().getString("articleId");
            courseId = getArguments().getString("courseId");
            courseItemId = getArguments().getString("courseItemId");
            eisbn = getArguments().getString("eisbn");
            relationSource = getArguments().getString("relationSource");
            relationBookName = getArguments().getString("relationBookName");
            authorName = getArguments().getString("authorName");
            canAddRelation = getArguments().getBoolean("canAddRelation");
            isRelationType = getArguments().getBoolean("isRelationType");
            isBook = getArguments().getBoolean("isBook", false);
            isShowAllBook = getArguments().getBoolean("isShowAllBook", false);
            position = getArguments().getInt("position");
            parentIndex = getArguments().getInt("parentIndex");
            resourceType = getArguments().getInt("resourceType");
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean regEvent() {
        return true;
    }

    @Override
    protected void initView() {
        // The show-all-book link reuses the repeatCommit view; its click opens the whole book in
        // the online reader.
        if (isShowAllBook) {
            repeatCommit.setText(R.string.jxpt_show_all_book);
            repeatCommit.setTextColor(getResources().getColor(R.color.txt_26afff));
            repeatCommit.setVisibility(View.VISIBLE);
        } else {
            repeatCommit.setVisibility(View.GONE);
        }

        // The wrapper receives eisbn, the root container, the handler and the popup text view; the
        // setters below configure it for online textbook content.
        webViewWrapper = new WebViewWrapper(getActivity(), webView,
                "",
                eisbn,
                "1",
                parentView,
                mHandler,
                tvPopText,
                "");
        webViewWrapper.initWebView();
        webViewWrapper.setOnline(true);
        webViewWrapper.setPlayer(player);
        webViewWrapper.setSourceType("TextBook");
        // Requests from the page to open another item are passed on as a literatureOpenOther
        // event, with no other handling here.
        webViewWrapper.setOpenOtherListener(new WebViewWrapper.OpenOtherListener() {
            @Override
            public void openOther() {
                EventBusUtils.sendEvent(new Event("literatureOpenOther"));
            }
        });
        webViewWrapper.setOpenArticleInterface(new WebViewWrapper.OpenArticleInterface() {
            @Override
            public void openArticle(String directoryCode, int directoryType, String secondaryId) {
                if (getActivity() instanceof LookRelationTextbookActivity) {
                    List<DocCatalogBean> docCatalogBeans = ((LookRelationTextbookActivity) getActivity()).getDocCatalogBeans();
                    if (docCatalogBeans != null && docCatalogBeans.size() > 0) {
                        String type = null;
                        if (directoryType == 0) {
                            type = "front_of_book";
                        } else if (directoryType == 1) {
                            type = "body";
                        } else if (directoryType == 2) {
                            type = "back_of_book";
                        }
                        DocCatalogBean bean = findCatalog(docCatalogBeans, type, directoryCode);
                        if (bean != null) {
                            getArticleContent(bean.getCode(), secondaryId, true);
                        }
                    }
                }
            }
        });

        ivRight.setImageResource(R.mipmap.add_course);
        ivRight.setColorFilter(getResources().getColor(R.color.txt_26afff));
        ivRight.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);
        // Marquee scrolling only runs while the single-line TextView is selected and focusable,
        // hence the calls that follow.
        tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // 设置单行
        tvTitle.setSingleLine(true);
        // 启动跑马灯
        tvTitle.setSelected(true);
        tvTitle.setFocusable(true);
        tvTitle.setFocusableInTouchMode(true);

        // The client is installed through the NBS instrumentation helper; any link the page
        // follows is loaded in this same WebView rather than handed to another app.
        NBSWebLoadInstrument.setWebViewClient(webView, new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The scripts are posted to the handler and run in a fixed order: scrollToTop,
                // then the bottom anchor, then the secondaryId anchor. getArticleContent always
                // sets isLoadToTop, so when the other two are also pending their loadHash calls
                // run after the scroll to top. Each flag is cleared once used, so later loads of
                // the same page do not repeat it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isLoadToTop) {
                                String javascript = ReaderUtil.loadJSMethod("scrollToTop");
                                view.loadUrl(javascript);
                                isLoadToTop = false;
                            }
                            if (isLoadPre) {
                                String javascript = ReaderUtil.loadJSMethod("loadHash", "#jy_book_page_bottom");
                                view.loadUrl(javascript);
                                isLoadPre = false;
                            }
                            if (!TextUtils.isEmpty(secondaryId)) {
                                String javascript = ReaderUtil.loadJSMethod("loadHash", "#" + secondaryId);
                                view.loadUrl(javascript);
                                secondaryId = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // Returning true consumes long presses, so the WebView's default long-press handling never
        // runs.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Pulling down loads the previous article and pulling up loads the next. Content is not
        // auto-scrolled after either one, and it is disabled while a load is in progress.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setDisableContentWhenLoading(true);
        refreshLayout.setEnableScrollContentWhenLoaded(false);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setEnableScrollContentWhenRefreshed(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadPreArticle();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadNextArticle();
            }
        });

        // Book mode enables both pulls, the catalog toggle and the arrows. Single-article mode
        // hides them, so only one article is ever shown.
        if (isBook) {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setEnableRefresh(true);
            openCatalog.setVisibility(View.VISIBLE);
            openCatalog.setImageResource(R.mipmap.jxpt_book_catalog_open);
            ivPrev.setVisibility(View.VISIBLE);
            ivNext.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.setEnableRefresh(false);
            openCatalog.setVisibility(View.GONE);
            ivPrev.setVisibility(View.GONE);
            ivNext.setVisibility(View.GONE);
        }

        // Removes these named JavaScript interfaces if the platform registered them; any failure
        // is only logged.
        try {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibilityTraversal");
            webView.removeJavascriptInterface("accessibility");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first load shows the presenter's loading indicator and uses the id taken from the
        // arguments or saved state.
        getArticleContent(articleId, null, true);
    }

    /**
     * Handles pull-up. An empty next id or "0" means this is the last page. No request is sent
     * then, so finishRefresh is called here to stop the footer animation. A real load passes false
     * for the loading indicator, unlike the next arrow.
     */
    public void loadNextArticle() {
        try {
            if (!TextUtils.isEmpty(articleInfo.getNextid()) && !"0".equals(articleInfo.getNextid())) {
                isLoadToTop = true;
                getArticleContent(articleInfo.getNextid(), null, false);
            } else {
                finishRefresh();
                showToast(R.string.last_page_already);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles pull-down, with the same "0" or empty end check on the previous id. It sets
     * isLoadPre so the earlier article opens at its bottom, where the reader came from.
     */
    public void loadPreArticle() {
        try {
            if (!TextUtils.isEmpty(articleInfo.getLastid()) && !"0".equals(articleInfo.getLastid())) {
                isLoadPre = true;
                getArticleContent(articleInfo.getLastid(), null, false);
            } else {
                finishRefresh();
                showToast(R.string.first_page_already);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getBookVersionSuccess(String version) {
    }

    @Override
    public void showCatalogs(List<DocCatalogBean> docCatalogBeans) {

    }


    /**
     * Called with each loaded article. It records the article and its real id, and renders the
     * title as HTML. In book mode it also broadcasts the id as loadTextBookArticleSuccess.
     */
    @Override
    public void showDocs(ArticleInfo articleInfo) {
        this.articleInfo = articleInfo;
        articleId = articleInfo.getArticleid();
        resourceName = articleInfo.getTitle();
        if (!StringUtils.isEmpty(articleInfo.getTitle())) {
            tvTitle.setText(Html.fromHtml(articleInfo.getTitle()));
        } else {
            tvTitle.setText("");
        }
        if (isBook) {
            EventBusUtils.sendEvent(new Event("loadTextBookArticleSuccess", articleId));
        }

        String srouce_text = "";
        // For a single article, each img or a tag carrying an openArticle onClick is replaced by
        // the plain text Html.fromHtml extracts from it. Every occurrence of that text is
        // replaced. Example: <a onClick="openArticle(...)">Part 2</a> becomes Part 2, so the link
        // markup no longer reaches the page.
        if (!isBook) {
            Pattern pattern = Pattern.compile("(<img|<a).*?onClick=\"openArticle.*?(/>|</a>)");
            Matcher matcher = pattern.matcher(articleInfo.getContenttext());
            while (matcher.find()) {
                String group = matcher.group(0);
                articleInfo.setContenttext(articleInfo.getContenttext().replace(group, Html.fromHtml(group).toString()));
            }

            // The footer is an optional source line plus an end-of-content line. In book mode it
            // stays empty, so the placeholder below is simply removed.
            if (!StringUtils.isEmpty(relationSource)) {
                srouce_text = "<p class='p_bottom'>" + relationSource + "</p>";
            }

            srouce_text = srouce_text + "<p class='p_bottom1'>已经到底了~</p>";
        }
        // The article HTML carries a {{ bottom_content }} placeholder that is filled with the
        // footer built above.
        String content = articleInfo.getContenttext().replace("{{ bottom_content }}", srouce_text);
        String wapperPath = String.format("%s%s%s", UserService.getInstance().getOnlineTempPath(), articleInfo.getBookid(), File.separator);
        File wapper = new File(wapperPath);
        if (!wapper.exists()) {
            wapper.mkdirs();
        }

        ArticleBean articleBean = new ArticleBean();
        articleBean.title = articleInfo.getTitle();
        webViewWrapper.setCurrentArticle(articleBean);
        webViewWrapper.setmBookId(articleInfo.getBookid());
        webView.loadDataWithBaseURL("file://" + wapperPath, content, "text/html", "UTF-8", null);
        // The add controls are set only when adding is allowed. Flag "1" shows the already-added
        // label. Otherwise the relation type shows the add button, and other types show the group
        // controls.
        if (canAddRelation) {
            if ("1".equals(articleInfo.getFlag())) {
                ivRight.setVisibility(View.GONE);
                tvRight.setText(R.string.already_add);
                tvRight.setVisibility(View.VISIBLE);
                tvRight.setTextColor(getResources().getColor(R.color.second_text_color));
            } else {
                if (isRelationType) {
                    ivRight.setVisibility(View.VISIBLE);
                    tvRight.setText(R.string.add_relation_content);
                    tvRight.setVisibility(View.VISIBLE);
                    tvRight.setTextColor(getResources().getColor(R.color.blue));
                    groupAddTextbook.setVisibility(View.GONE);
                } else {
                    ivRight.setVisibility(View.GONE);
                    tvRight.setVisibility(View.GONE);
                    groupAddTextbook.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void relationSuccess() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    @Override
    public void relationError() {
        viewCertain.setClickable(true);
    }

    @Override
    public void relationSuccess(List<ResourceBean> resourceBeans, String returnData) {
        ivRight.setVisibility(View.GONE);
        tvRight.setText(R.string.already_add);
        tvRight.setTextColor(getResources().getColor(R.color.second_text_color));
        if (resourceBeans != null && resourceBeans.size() > 0) {
            resourceBeans.get(0).setName(returnData);
            resourceBeans.get(0).setSiteid("36");
            resourceBeans.get(0).setLast(true);
            resourceBeans.get(0).setType("literature");
            resourceBeans.get(0).setBuildoneself("1");
            resourceBeans.get(0).setCourseitemid(courseItemId);
        }

        HashMap hashMap = new HashMap();
        hashMap.put("parentIndex", parentIndex);
        hashMap.put("returnData", resourceBeans);
        EventBusUtils.sendEvent(new Event("relationSuccess", hashMap));

        Intent intent = new Intent();
        intent.putExtra("position", position);
        getActivity().setResult(Activity.RESULT_OK, intent);
        if (!isBook) {
            getActivity().finish();
        }

    }

    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void getDataError() {
        if (!isBook) {
            getActivity().finish();
        }

    }

    /**
     * Syncs the catalog icon and flag with an open state reported from outside. Unlike the
     * open_catalog click, it sends no event.
     */
    public void refreshOpenSlidingMenuIcon(boolean isOpen) {
        if (isOpen) {
            isCatalogOpened = true;
            openCatalog.setImageResource(R.mipmap.jxpt_book_catalog_close);
        } else {
            isCatalogOpened = false;
            openCatalog.setImageResource(R.mipmap.jxpt_book_catalog_open);
        }
    }

    @OnClick({R.id.ivRight, R.id.tvRight, R.id.open_catalog, R.id.repeat_commit, R.id.viewEdit, R.id.viewCertain, R.id.ivNext, R.id.ivPrev, R.id.title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                getActivity().finish();
                break;
            case R.id.ivRight:
            case R.id.tvRight:
                //添加到关联内容
                if ("1".equals(articleInfo.getFlag())) {
                    return;
                }
                presenter.addToResRelation(articleId, catalogName, courseId, courseItemId, eisbn, relationBookName, authorName);
                break;
            // Flips the open state, swaps the icon and broadcasts the new state as
            // openVideoCatalog.
            case R.id.open_catalog:
                if (isCatalogOpened) {
                    openCatalog.setImageResource(R.mipmap.jxpt_book_catalog_open);
                    isCatalogOpened = false;
                } else {
                    openCatalog.setImageResource(R.mipmap.jxpt_book_catalog_close);
                    isCatalogOpened = true;
                }
                EventBusUtils.sendEvent(new Event("openVideoCatalog", isCatalogOpened));
                break;
            // Opens the whole book in the online reader. eisbn is cut at the first underscore, so
            // "abc_2" becomes "abc".
            case R.id.repeat_commit: {
                Intent intent = new Intent(getActivity(), OnlineReaderActivity.class);
                intent.putExtra("bookId", String.valueOf(articleInfo.getBookid()));
                intent.putExtra("eisbn", eisbn.split("_")[0]);
                intent.putExtra("isResource", "1");
                intent.putExtra("isSzjc", true);
                intent.putExtra("isOpenFromJxzs", true);
                intent.putExtra("articleId", articleId);
                startActivity(intent);
                break;
            }
            // Opens the group picker; its chosen group comes back through onActivityResult into
            // mGroupId.
            case R.id.viewEdit: {
                Intent intent = new Intent(getActivity(), AddGroupActivity.class);
                intent.putExtra("courseId", courseId);
                intent.putExtra("isAddStudyUnit", true);
                intent.putExtra("groupId", mGroupId);
                startActivityForResult(intent, REQUEST_CODE_GROUP);
                break;
            }
            // Stays unclickable until relationError re-enables it; on success the screen closes or
            // the flow moves on.
            case R.id.viewCertain: {
                viewCertain.setClickable(false);
                presenter.addToRelation(resourceType, articleId, catalogName, courseId, eisbn, relationBookName, authorName, mGroupId);
                break;
            }
            // Same end check as loadNextArticle, but it shows the loading indicator and has no
            // refresh animation to finish.
            case R.id.ivNext:
                try {
                    if (!TextUtils.isEmpty(articleInfo.getNextid()) && !"0".equals(articleInfo.getNextid())) {
                        isLoadToTop = true;
                        getArticleContent(articleInfo.getNextid(), null, true);
                    } else {
                        showToast(R.string.last_page_already);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Unlike pull-down, it does not set isLoadPre, so the previous article opens at its
            // top.
            case R.id.ivPrev:
                try {
                    if (!TextUtils.isEmpty(articleInfo.getLastid()) && !"0".equals(articleInfo.getLastid())) {
                        getArticleContent(articleInfo.getLastid(), null, true);
                    } else {
                        showToast(R.string.first_page_already);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Values are kept in the fields, but initView does not read them, so a call made before the
     * wrapper exists never reaches it.
     */
    public void setPopPosXAndY(int mPopPositionX, int mPopPositionY) {
        this.mPopPositionX = mPopPositionX;
        this.mPopPositionY = mPopPositionY;
        if (webViewWrapper != null)
            webViewWrapper.setPopPosXAndY(mPopPositionX, mPopPositionY);
    }

    /**
     * All loads go through here. It always sets isLoadToTop, stops current audio, replaces
     * secondaryId with the given anchor (null clears it), then asks the presenter, which answers
     * through showDocs, getDataError or finishRefresh.
     */
    public void getArticleContent(String articleId, String secondaryId, boolean isShowLoading) {
        isLoadToTop = true;
        player.stop();
        this.secondaryId = secondaryId;
        presenter.loadContent(articleId, courseItemId, eisbn, isShowLoading);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("articleId", articleId);
        outState.putString("courseId", courseId);
        outState.putString("courseItemId", courseItemId);
        outState.putString("eisbn", eisbn);
        outState.putString("relationBookName", relationBookName);
        outState.putString("authorName", authorName);
        outState.putString("relationSource", relationSource);
        outState.putBoolean("canAddRelation", canAddRelation);
        outState.putBoolean("isRelationType", isRelationType);
        outState.putBoolean("isBook", isBook);
        outState.putBoolean("isShowAllBook", isShowAllBook);
        outState.putInt("position", position);
        outState.putInt("parentIndex", parentIndex);
        outState.putInt("resourceType", resourceType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webViewWrapper != null) {
            webViewWrapper.pauseAllAudio();
            webViewWrapper.pauseAllVideo();
        }
        player.release();
    }

    @Override
    public void getBookVersionError() {
    }

    /**
     * 在目录树中递归查找指定类型和编码的目录
     */
    private DocCatalogBean findCatalog(List<DocCatalogBean> docCatalogBeans, String type, String code) {
        // Depth-first search: each entry is tested before its children, and the first match in
        // that order is returned. It gives null when nothing matches or the list is null or empty.
        // Example: if the match sits under the second top-level entry, the whole subtree of the
        // first entry is searched first.
        DocCatalogBean docCatalogBean = null;
        if (docCatalogBeans != null && docCatalogBeans.size() > 0) {
            for (DocCatalogBean docCatalogBean1 : docCatalogBeans) {
                if (StringUtils.equals(docCatalogBean1.getDirectorycode(), code) && StringUtils.equals(docCatalogBean1.getDirectorytype(), type)) {
                    return docCatalogBean1;
                } else {
                    if (docCatalogBean1.getChildren() != null && docCatalogBean1.getChildren().size() > 0) {
                        docCatalogBean = findCatalog(docCatalogBean1.getChildren(), type, code);
                        if (docCatalogBean != null) {
                            return docCatalogBean;
                        }
                    }
                }
            }
        }
        return docCatalogBean;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择分组返回结果
        if (requestCode == REQUEST_CODE_GROUP && resultCode == Activity.RESULT_OK) {
            // mGroupId is replaced only when a non-empty groupId comes back, so a cancelled pick
            // or an empty result keeps the previous group.
            if (data != null) {
                if (!StringUtils.isEmpty(data.getStringExtra("groupId"))) {
                    mGroupId = data.getStringExtra("groupId");
                }
            }
        }
    }

    /**
     * EventBus 接收通知
     */
    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        // Stores the catalog name sent with loadTextBookArticleCatalogName; both add calls in
        // onClick pass it to the presenter.
        if (StringUtils.equals(event.getAction(), "loadTextBookArticleCatalogName")) {
            catalogName = (String) event.getData();
        }
    }

}
