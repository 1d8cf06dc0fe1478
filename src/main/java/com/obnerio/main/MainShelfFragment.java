/*
 * Shows the user's bookshelf, lets the user filter it locally, and sends a tap on a book to
 * reading, online reading, downloading, updating or deleting. The full list is kept in mData and a
 * filtered copy in searchData. isSearchMode decides which list the adapter shows and which list
 * every position-based handler indexes, so the flag and the adapter's list must change together.
 * Shelf data arrives through showData, and download progress and book changes arrive as events
 * that getBookPosition matches to rows by book id. Downloads and QR scanning pass through the
 * generated permissions dispatcher before their annotated methods run. An activation dialog posts
 * a code over HTTP and may open a multi-book screen whose OK result triggers a refresh.
 */
package com.obnerio.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.download.DownloadManager;
import com.common.download.DownloadState;
import com.common.download.event.DownloadEvent;
import com.common.sensors.AddValueSensorsDataEvent;
import com.common.xapi.XApiUtil;
import com.common.xapi.bean.BookInfo;
import com.common.xapi.bean.XApiBean;
import com.garnevel.imageload.ImageLoader;
import com.garnevel.imageload.glide.ImageConfigImpl;
import com.elnelio.common.base.BaseApplication;
import com.elnelio.common.base.BaseMvpFragment;
import com.elnelio.common.bean.Event;
import com.elnelio.common.constants.Constants;
import com.elnelio.common.net.HttpUtils;
import com.elnelio.common.net.RequestParam;
import com.elnelio.common.utils.ConnectionUtil;
import com.elnelio.common.utils.DeviceUtil;
import com.elnelio.common.utils.KeyboardUtils;
import com.elnelio.common.utils.StringUtils;
import com.elnelio.online.reader.OnlineReaderActivity;
import com.elnelio.reader.ReaderActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.obnerio.active.OneToMutileBooksActivity;
import com.obnerio.database.entities.BookBean;
import com.obnerio.database.service.UserService;
import com.obnerio.firstview.FirstView;
import com.obnerio.main.adapter.BookAdapter;
import com.obnerio.main.adapter.ResourceAdapter;
import com.obnerio.main.bean.ActiveResult;
import com.obnerio.main.bean.BookResourceBean;
import com.obnerio.main.mvp.shelf.BookshelfContract;
import com.obnerio.main.mvp.shelf.BookshelfPresenter;
import com.obnerio.qrcode.QRcodeCaptureActivity;
import com.obnerio.utils.CameraCanUseUtils;
import com.obnerio.utils.CreateDownloadUtil;
import com.obnerio.utils.OnMultiClickListener;
import com.obnerio.utils.SharedPreferencesList;
import com.obnerio.widget.dialog.ActiveDialog;
import com.obnerio.widget.dialog.BaseBottomDialog;
import com.obnerio.widget.dialog.ViewListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 书架界面
 */
@RuntimePermissions
public class MainShelfFragment extends BaseMvpFragment<BookshelfPresenter> implements BookshelfContract.View {

    /**
     * Shelf list; its adapter is pointed at either mData or searchData, depending on whether a
     * search is active.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_persion)
    ImageView ivPersion;
    @BindView(R.id.tv_active)
    TextView tvActive;
    @BindView(R.id.searchInput)
    AutoCompleteTextView searchInput;
    @BindView(R.id.im_clear)
    ImageView imClear;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Offline banner, set from the connection check in initView and later from the networkChange
     * event; clicking bg_warning opens the system settings.
     */
    @BindView(R.id.group_network_error)
    Group groupNetwordError;
    /**
     * Full shelf, owned by this fragment and shared by reference with the adapter. showData clears
     * and refills this same list instead of replacing it, so the adapter's reference stays valid.
     */
    private List<BookBean> mData;
    /**
     * Filtered subset of mData built by query. Its entries are the same BookBean objects as in
     * mData, so a status change made through either list is seen by both.
     */
    private List<BookBean> searchData;
    private BookAdapter bookAdapter;
    /**
     * Last keyword that was searched, or null once the input is cleared. The IME search action
     * compares against it to skip repeating the same search, and pull-to-refresh re-runs it while
     * in search mode.
     */
    private String queryStr = null;
    /**
     * True while the adapter shows searchData. Every handler that turns a book id into a row
     * position, or reads a row by position, picks its list from this flag.
     */
    private boolean isSearchMode = false;
    /**
     * WebView of the currently open book-description dialog, or null when no dialog is open. The
     * Mobile bridge and webViewClient check it for null and do nothing once the dialog has been
     * dismissed.
     */
    private WebView wvBook;
    /**
     * Book-description dialog currently shown. The dismiss listener sets it back to null, and the
     * close button guards against that.
     */
    private Dialog videoDialog = null;
    private FirstView firstView;  // 引导页
    private boolean isShowFirstView; // 是否显示了引导页

    /**
     * Both lists are created here so they are non-null before initView hands mData to the adapter
     * and before any event handler runs.
     */
    public MainShelfFragment() {
        mData = new ArrayList<>();
        searchData = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shelf_main;
    }

    @Override
    protected void initView() {
        // Runs a search when the keyboard's search key is pressed. The keyboard is hidden and
        // focus cleared first, so the keyboard closes even when the search is skipped.
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            // 判断是否是搜索键
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = searchInput.getText().toString();
                KeyboardUtils.hideKeyboard(mContext, searchInput);
                searchInput.clearFocus();
                // The same keyword as the last search is not searched again; returning false
                // leaves the key event unconsumed.
                if (keyword.equals(queryStr)) {
                    return false;
                }
                queryStr = keyword;
                query(keyword);
                return true;
            }
            return false;
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Clearing the text leaves search mode: queryStr is reset and the adapter goes back to
            // the full mData, with the empty-shelf message if mData has no books. Any non-empty
            // text only shows the clear button; filtering waits for an explicit search.
            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isEmpty(editable.toString())) {
                    isSearchMode = false;
                    queryStr = null;
                    imClear.setVisibility(View.GONE);
                    KeyboardUtils.hideKeyboard(mContext, searchInput);
                    // This branch covers an empty shelf, such as after the user clears a search on
                    // a shelf with no books; it still rebinds the adapter so the stale search rows
                    // disappear.
                    if (mData == null || mData.size() == 0) {
                        bookAdapter.setmData(mData);
                        bookAdapter.notifyDataSetChanged();
                        tvEmpty.setText(R.string.book_list_empty);
                        llEmpty.setVisibility(View.VISIBLE);
                    } else {
                        llEmpty.setVisibility(View.GONE);
                        bookAdapter.setmData(mData);
                        bookAdapter.notifyDataSetChanged();
                    }
                } else {
                    imClear.setVisibility(View.VISIBLE);
                }
            }
        });
        // The adapter starts on mData; query and afterTextChanged later swap it between mData and
        // searchData.
        bookAdapter = new BookAdapter();
        bookAdapter.setmData(mData);
        bookAdapter.setOnItemDeleteListener(new BookAdapter.OnItemDeleteListener() {
            // Asks for confirmation before deleting a book. The listener's position indexes
            // whichever list the adapter shows, and it is passed on to the presenter, which may
            // answer through deleteSuccess.
            @Override
            public void onItemDelete(View v, final int position, final BookBean bookBean) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(R.string.promption);
                builder.setMessage(R.string.certain_delete);
                builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The presenter deletion runs first, then an xAPI "Deleted" statement
                            // is posted with the book's name, ISBN, size and a status label. Any
                            // exception in either step is only logged, so the dialog still closes.
                            presenter.deleteBookByUser(bookBean, position);
                            BookInfo bookInfo = new BookInfo();
                            bookInfo.setBookName(bookBean.getName());
                            bookInfo.setIsbn(bookBean.getNotEncryptIsbn());
                            bookInfo.setSize(bookBean.getEbooksize());
                            // Maps the stored download state to a status label. WAITING and
                            // WIFISTOP share one label, and a state outside the listed ones, such
                            // as UNDOWNLOAD, leaves the label empty.
                            String status = "";
                            if (bookBean.getDownstatus() == DownloadState.FINISHED.value()) {
                                status = "下载完成";
                            } else if (bookBean.getDownstatus() == DownloadState.UNZIP.value()) {
                                status = "解压中";
                            } else if (bookBean.getDownstatus() == DownloadState.STARTED.value()) {
                                status = "下载中";
                            } else if (bookBean.getDownstatus() == DownloadState.STOPPED.value()) {
                                status = "暂停中";
                            } else if (bookBean.getDownstatus() == DownloadState.WAITING.value()
                                    || bookBean.getDownstatus() == DownloadState.WIFISTOP.value()) {
                                status = "等待中";
                            } else if (bookBean.getDownstatus() == DownloadState.ERROR.value()) {
                                status = "下载出错";
                            }
                            bookInfo.setStatus(status);
                            XApiUtil.postStatement(XApiBean.builder().action("Deleted")
                                    .actionName("删除图书").activityId(String.valueOf(bookBean.getId())).activityType("book")
                                    .activityName(bookBean.getName()).bookInfo(bookInfo).build());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Records the button press for analytics after the action has run.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                AlertDialog dlg = builder.create();
                dlg.show();
                // AlertDialog buttons exist only once the dialog is shown, so the colours are
                // applied after show().
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.txt_select));
                dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_black));
            }
        });
        bookAdapter.setOnItemDescListener(new BookAdapter.OnItemDescListener() {
            // Builds and shows a centred dialog with the book's cover, names, ISBN, HTML
            // description in a WebView, digital description, and a sorted list of bundled resource
            // types. Its WebView is stored in wvBook so the Mobile bridge can resize it after the
            // page loads.
            @Override
            public void onItemDescClick(View view, int position, final BookBean bean) {
                // 图书详情
                final View itemView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_book_desc_item, null);
                ImageView ivBook = (ImageView) itemView.findViewById(R.id.iv_book); // 封面
                ImageView ivClose = (ImageView) itemView.findViewById(R.id.iv_close);// 关闭
                TextView tvName = (TextView) itemView.findViewById(R.id.tv_name); // 书名
                TextView tvAuthor = (TextView) itemView.findViewById(R.id.tv_author); // 主编
                TextView tvDigitalAuthor = (TextView) itemView.findViewById(R.id.tv_digital_author); // 数字主编
                TextView tvBookEisbn = (TextView) itemView.findViewById(R.id.tv_book_eisbn); // 书空白号
                wvBook = (WebView) itemView.findViewById(R.id.wv_book_desc); //图书简介
                TextView tvDigitalDesc = (TextView) itemView.findViewById(R.id.tv_digital_desc); // 数字简介
                TextView tvResourceDesc = (TextView) itemView.findViewById(R.id.tv_resource_desc); // 资源简介
                RecyclerView recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView); // 资源列表
                Group groupBookDesc = (Group) itemView.findViewById(R.id.group_book_desc);
                Group groupDigitalDesc = (Group) itemView.findViewById(R.id.group_digital_desc);
                // JavaScript is on and caching is off for the description page. Zoom is disabled
                // so the page renders at the WebView's width.
                wvBook.getSettings().setJavaScriptEnabled(true);
                wvBook.getSettings().setSupportZoom(false);
                wvBook.getSettings().setUseWideViewPort(true);
                wvBook.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                wvBook.getSettings().setBuiltInZoomControls(false);
                wvBook.getSettings().setDisplayZoomControls(false);
                // Exposes the Mobile bridge to page scripts under the name "mobile". The same
                // object is also called from onPageFinished to size the WebView to its content.
                wvBook.addJavascriptInterface(mobile, "mobile");
                // Installs webViewClient through the tracing wrapper; its onPageFinished starts
                // the resize 200 ms after each page finishes loading.
                NBSWebLoadInstrument.setWebViewClient(wvBook, webViewClient);
                try {
                    // Removes these named JavaScript interfaces from the WebView; if the call
                    // throws, the error is only logged and the dialog still opens.
                    wvBook.removeJavascriptInterface("searchBoxJavaBridge_");
                    wvBook.removeJavascriptInterface("accessibilityTraversal");
                    wvBook.removeJavascriptInterface("accessibility");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no logo file the default cover is shown; otherwise the image is loaded with
                // rounded corners, a loading placeholder and the default cover on error.
                if (StringUtils.isEmpty(bean.getLogofile())) {
                    ivBook.setImageResource(R.mipmap.ic_book_default);
                } else {
                    String logoUrl = "http://app.bookstore.example/" + bean.getLogofile();
                    // The URL is stored as a view tag so the same URL is not loaded twice into
                    // this ImageView.
                    if (!logoUrl.equals((String) ivBook.getTag(R.id.glide_uri))) {
                        ivBook.setTag(R.id.glide_uri, logoUrl);
                        ImageLoader.getInstance().loadImage(getContext(),
                                ImageConfigImpl.builder().imageView(ivBook).url(logoUrl).isImageRadius(true).imageRadius(5)
                                        .placeholder(R.mipmap.ic_book_loading).errorPic(R.mipmap.ic_book_default).build());
                    }
                }
                tvName.setText(bean.getName());
                // Colours characters at index 1 and 2 of the formatted label white. Span indices
                // are counted from the start of the label, so changing the label text shifts what
                // gets coloured.
                SpannableStringBuilder spanString = new SpannableStringBuilder(String.format("主空白编：%s", bean.getAuthorname()));
                ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
                spanString.setSpan(span, 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvAuthor.setText(spanString);
                tvDigitalAuthor.setText(String.format(getResources().getString(R.string.digital_author), bean.getDigitalauthor()));
                SpannableStringBuilder spanS = new SpannableStringBuilder(String.format("书空白号：%s", bean.getShowisbn()));
                ForegroundColorSpan span2 = new ForegroundColorSpan(Color.WHITE);
                spanS.setSpan(span2, 1, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvBookEisbn.setText(spanS);
                // With no body text the whole description group is hidden; otherwise the HTML is
                // loaded with a base URL so relative links and images resolve against it.
                if (StringUtils.isEmpty(bean.getBodytext())) {
                    groupBookDesc.setVisibility(View.GONE);
                } else {
                    String bodyText = bean.getBodytext();
                    // Adds word-break:break-all to each paragraph so long unbroken text wraps. For
                    // example, "<p>abc</p>" becomes "<p style=\"word-break:break-all\">abc</p>";
                    // the rewrite runs only when both an opening and a closing p tag are present.
                    if (bodyText.contains("<p>") && bodyText.contains("</p>")) {
                        bodyText = bodyText.replace("<p>", "<p style=\"word-break:break-all\">");
                    }
                    // The page is loaded once directly and once more through the analytics helper,
                    // which receives the same arguments.
                    wvBook.loadDataWithBaseURL("http://app.bookstore.example/", bodyText, "text/html", "UTF-8", null);
                    SensorsDataAutoTrackHelper.loadDataWithBaseURL2(wvBook, "http://app.bookstore.example/", bodyText, "text/html", "UTF-8", null);
                    groupBookDesc.setVisibility(View.VISIBLE);
                }

                // Without digital content its group is hidden; otherwise the text is trimmed of
                // surrounding whitespace.
                if (StringUtils.isEmpty(bean.getDigitalcontent())) {
                    groupDigitalDesc.setVisibility(View.GONE);
                } else {
                    tvDigitalDesc.setText(bean.getDigitalcontent().trim());
                    tvDigitalDesc.setVisibility(View.VISIBLE);
                }
                // The resource list stays empty when the book has no app intro text, and the count
                // label then reads 0.
                ArrayList<BookResourceBean> dataList = new ArrayList<>();
                if (!TextUtils.isEmpty(bean.getAppintro())) {
                    try {
                        // The entries are added before sorting. If parsing or the numeric
                        // conversion in the comparator throws, the exception is only logged, and
                        // whatever was added stays in the list unsorted.
                        dataList.addAll(presenter.parseResourceString(bean.getAppintro(), bean));
                        // Sorts by resourceType parsed as an integer, ascending; for example,
                        // types "3", "1", "2" order as 1, 2, 3. A non-numeric type throws
                        // NumberFormatException, which the surrounding catch absorbs.
                        Collections.sort(dataList, new Comparator<BookResourceBean>() {
                            @Override
                            public int compare(BookResourceBean o1, BookResourceBean o2) {
                                int type1 = Integer.valueOf(o1.resourceType);
                                int type2 = Integer.valueOf(o2.resourceType);
                                if (type1 > type2) return 1;
                                else if (type1 == type2) return 0;
                                else if (type1 < type2) return -1;
                                return 0;
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Shows the number of resource entries, for example 3 after parsing three
                // resources.
                tvResourceDesc.setText(String.format("本书包含的数字资源类型共有%s种。", String.valueOf(dataList.size())));
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                ResourceAdapter resourceAdapter = new ResourceAdapter();
                resourceAdapter.setmData(dataList);
                recyclerView.setAdapter(resourceAdapter);
                // The dialog can be cancelled by back or by touching outside. Both paths, and the
                // close button, end in the dismiss listener below.
                videoDialog = new Dialog(getContext(), R.style.BottomDialog);
                videoDialog.setContentView(itemView);
                videoDialog.setCanceledOnTouchOutside(true);
                videoDialog.setCancelable(true);
                // Loads a blank page to stop the description page, then drops the references to
                // the WebView and dialog. After this, the Mobile bridge and webViewClient find
                // wvBook null and return early.
                videoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (wvBook != null) {
                            wvBook.loadUrl("about:blank");
                            SensorsDataAutoTrackHelper.loadUrl2(wvBook, "about:blank");
                        }
                        wvBook = null;
                        videoDialog = null;
                        System.gc();
                    }
                });
                // Centres the dialog window and asks for full width and content height.
                Window window = videoDialog.getWindow();
                WindowManager.LayoutParams lp = window.getAttributes();
                window.setGravity(Gravity.CENTER);
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                videoDialog.show();
                // The close button dismisses the dialog only if it is still set, because the
                // dismiss listener may already have cleared it.
                ivClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if (videoDialog != null) {
                            videoDialog.dismiss();
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
        // The row's download control goes through the generated dispatcher, which checks the
        // storage permission and then calls initRootpath with the book.
        bookAdapter.setOnItemDownloadListener(new BookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, final BookBean bean) {
                if (bean == null) return;
                // 申请图书存储权限， 之后开始下载
                MainShelfFragmentPermissionsDispatcher.initRootpathWithCheck(MainShelfFragment.this, bean);
            }
        });
        // Decides what a tap on a book does. A pending update asks whether to update or read
        // as-is. A finished download opens the reader. Any other state depends on isresource and
        // ishavesourcefile: a notice that the book must be downloaded first, a choice between
        // online reading and download, or online reading directly.
        bookAdapter.setOnItemClickListener(new BookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, final BookBean bookBean) {
                if (bookBean == null) return;
                // 如果有更新
                if (bookBean.isHaveUpdate()) {
                    // Confirming the update needs a network connection; without one, a long toast
                    // is shown and the dialog closes without updating.
                    AlertDialog dlg = new AlertDialog.Builder(getContext()).setMessage(R.string.book_update_message)
                            .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        if (!ConnectionUtil.isConnected(getContext())) {
                                            Toast.makeText(BaseApplication.getApplication(), R.string.load_failed_no_intent,
                                                    Toast.LENGTH_LONG).show();
                                            dialog.dismiss();
                                        } else {
                                            // 开启下载
                                            presenter.updateDownloadBook(bookBean, position);
                                            dialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            })
                            .setNegativeButton(R.string.not_update, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // Declining the update opens the local reader on the
                                        // existing file, with the same extras as a normal open
                                        // plus hasUpdate, and posts the click statement.
                                        Intent intent = new Intent(getActivity(), ReaderActivity.class);
                                        intent.putExtra("isOpenModel", bookBean.getIsopenmodel());
                                        intent.putExtra("bookId", String.valueOf(bookBean.getId()));
                                        intent.putExtra("eisbn", bookBean.getNotEncryptIsbn());
                                        intent.putExtra("fileType", bookBean.getFiletype());
                                        intent.putExtra("hasUpdate", bookBean.isHaveUpdate());
                                        intent.putExtra("isResource", bookBean.getIsresource());
                                        intent.putExtra("bookImagePath", bookBean.getLogofile());
                                        intent.putExtra("isSzjc", StringUtils.equals(Constants.IS_SZJC, bookBean.getIsszjc()));
                                        startActivity(intent);
                                        xapiClickBook(bookBean);
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                }
                            }).create();
                    dlg.show();
                    dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.txt_select));
                    dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_black));
                } else if (bookBean.getDownstatus() == DownloadState.FINISHED.value()) {
                    //阅读图书
                    Intent intent = new Intent(getActivity(), ReaderActivity.class);
                    // The book is fully downloaded, so it opens in the local reader. isSzjc is
                    // true only when the book's flag equals Constants.IS_SZJC.
                    intent.putExtra("bookId", String.valueOf(bookBean.getId()));
                    intent.putExtra("eisbn", bookBean.getNotEncryptIsbn());
                    intent.putExtra("fileType", bookBean.getFiletype());
                    intent.putExtra("bookImagePath", bookBean.getLogofile());
                    intent.putExtra("isResource", bookBean.getIsresource());
                    intent.putExtra("isOpenModel", bookBean.getIsopenmodel());
                    intent.putExtra("isSzjc", StringUtils.equals(Constants.IS_SZJC, bookBean.getIsszjc()));
                    getContext().startActivity(intent);
                    xapiClickBook(bookBean);
                } else if (bookBean.getDownstatus() != DownloadState.FINISHED.value()) {
                    // Only books whose isresource is exactly "1" can be read online; any other
                    // value, including null, shows the download-only notice.
                    if (!"1".equals(bookBean.getIsresource())) {
                        // 该图书仅支持下载
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.book_only_download_read);
                        builder.setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                        AlertDialog dlg = builder.create();
                        dlg.show();
                    } else if (StringUtils.equals("1", bookBean.getIshavesourcefile())) {
                        // 提示选择在线阅读或下载
                        AlertDialog dlg = new AlertDialog.Builder(getActivity())
                                .setMessage(R.string.book_not_download_online)
                                .setNegativeButton(R.string.online_read, new DialogInterface.OnClickListener() {
                                    // Online reading goes through showOnlineBook, which checks
                                    // connectivity and Wi-Fi first.
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            showOnlineBook(bookBean);
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }).setPositiveButton(R.string.book_download, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // The download choice starts a download only for a book in
                                        // the UNDOWNLOAD state; in any other state the dialog just
                                        // closes.
                                        if (bookBean.getDownstatus() == DownloadState.UNDOWNLOAD.value()) {
                                            // 开启下载
                                            MainShelfFragmentPermissionsDispatcher.initRootpathWithCheck(MainShelfFragment.this, bookBean);
                                        }
                                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                                    }
                                }).create();
                        dlg.show();
                        dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.txt_select));
                        dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_black));
                    } else {
                        // 该图书支持在线，不支持下载
                        showOnlineBook(bookBean);
                    }
                }
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Change animations are turned off, so the frequent notifyItemChanged calls from download
        // progress redraw rows in place without a cross-fade.
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        recyclerView.setAdapter(bookAdapter);
        // Only pull-to-refresh is enabled. In search mode it re-filters the cached mData and ends
        // the refresh at once; otherwise it asks the presenter to reload.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (isSearchMode) {
                    query(queryStr);
                    finishRefresh();
                } else {
                    presenter.loadData();
                }
            }
        });
        // Starts a refresh as soon as the view is built, which runs the listener above and,
        // outside search mode, loads the shelf.
        refreshLayout.autoRefresh();
        // Sets the offline banner from the current connection; later changes come through the
        // networkChange event.
        if (ConnectionUtil.isConnected(getActivity())) {
            groupNetwordError.setVisibility(View.GONE);
        } else {
            groupNetwordError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles the header buttons: search, scan (through the camera-permission dispatcher),
     * activation dialog, clear search, and the offline banner. The instrumentation enter/exit
     * calls bracket the whole handler.
     */
    @OnClick({R.id.btn_search, R.id.iv_persion, R.id.tv_active, R.id.im_clear, R.id.bg_warning})
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int vId = v.getId();
        // Unlike the IME search action, this button searches even when the keyword equals the last
        // one.
        if (vId == R.id.btn_search) {  // 查询
            String keyword = searchInput.getText().toString();
            KeyboardUtils.hideKeyboard(getContext(), searchInput);
            query(keyword);
        } else if (vId == R.id.iv_persion) { // 扫描二维码
            MainShelfFragmentPermissionsDispatcher.showCameraWithCheck(MainShelfFragment.this);
        } else if (vId == R.id.tv_active) { // 激活 一书一码
            showActiveDialog();
        } else if (vId == R.id.im_clear) { // 清空搜索
            // Emptying the text triggers afterTextChanged, which leaves search mode and restores
            // the full list.
            searchInput.setText("");
            KeyboardUtils.hideKeyboard(getContext(), searchInput);
            searchInput.clearFocus();
        } else if (vId == R.id.bg_warning) {
            try {
                // Opens the system settings screen; if no activity handles it, the exception is
                // only logged.
                startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected BookshelfPresenter createPresenter() {
        return new BookshelfPresenter();
    }

    /**
     * Receives the shelf from the presenter and refills mData in place. An empty or null result
     * persists mData under bookShelfData, then clears it and shows the empty-shelf message. A
     * non-empty result replaces the contents and persists the new list.
     */
    @Override
    public void showData(List<BookBean> data) {
        if (data == null || data.size() == 0) {
            SharedPreferencesList.putList("bookShelfData", mData);
            mData.clear();
            bookAdapter.notifyDataSetChanged();
            tvEmpty.setText(R.string.book_list_empty);
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
            mData.clear();
            mData.addAll(data);
            SharedPreferencesList.putList("bookShelfData", mData);
            bookAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Resets the deleted row to undownloaded, with zero progress and no pending update. A known
     * newFileVersion becomes the current file version. The position must index the list the
     * adapter currently shows, which isSearchMode selects.
     */
    @Override
    public void deleteSuccess(int position) {
        if (isSearchMode) {
            searchData.get(position).setHaveUpdate(false);
            if (!StringUtils.isEmpty(searchData.get(position).getNewFileVersion())) {
                searchData.get(position).setFileversion(searchData.get(position).getNewFileVersion());
            }
            searchData.get(position).setCompleteSize(0);
            searchData.get(position).setDownstatus(DownloadState.UNDOWNLOAD.value());
        } else {
            mData.get(position).setHaveUpdate(false);
            if (!StringUtils.isEmpty(mData.get(position).getNewFileVersion())) {
                mData.get(position).setFileversion(mData.get(position).getNewFileVersion());
            }
            mData.get(position).setCompleteSize(0);
            mData.get(position).setDownstatus(DownloadState.UNDOWNLOAD.value());
        }
        bookAdapter.notifyItemChanged(position);
    }

    /**
     * The null check covers a call that arrives while the view is not bound.
     */
    @Override
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Filters mData into searchData by substring match on the name or the unencrypted ISBN. The
     * match is case-sensitive; for example, "12" matches a name "Vol 12" or an ISBN containing
     * "12". An empty keyword only shows a toast and leaves the mode and list unchanged. Search
     * mode is entered even when nothing matches.
     */
    private void query(String keyword) {
        if (StringUtils.isEmpty(keyword)) {
            showToast("请先输入书名、ISBN");
            return;
        }
        queryStr = keyword;
        isSearchMode = true;
        searchData.clear();
        if (mData.size() > 0) {
            for (BookBean bean : mData) {
                if (bean != null && ((!StringUtils.isEmpty(bean.getName()) && bean.getName().contains(keyword))
                        || (!StringUtils.isEmpty(bean.getNotEncryptIsbn()) && bean.getNotEncryptIsbn().contains(keyword)))) {
                    searchData.add(bean);
                }
            }
        }
        // With no matches the adapter still switches to the empty searchData, so the list clears
        // and the not-found message is shown.
        if (searchData.size() == 0) {
            searchData.clear();
            bookAdapter.setmData(searchData);
            bookAdapter.notifyDataSetChanged();
            tvEmpty.setText("没有您要查找的图书!");
            llEmpty.setVisibility(View.VISIBLE);
        } else {
            llEmpty.setVisibility(View.GONE);
            bookAdapter.setmData(searchData);
            bookAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returning true opts this fragment in to the base class's event handling, which onEventBus
     * and the subscriber below rely on.
     */
    @Override
    protected boolean regEvent() {
        return true;
    }

    /**
     * Handles download events on the main thread at priority 100, above the default of 0. Each
     * event is matched to a row through its download id, and the book's id is used as that
     * download id. There are three cases: an error string, an in-progress update, and any other
     * state change.
     */
    @Subscribe(priority = 100, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadEvent event) {
        // On a download error the book's name is shown together with the "message" field of the
        // error JSON. If that text is not valid JSON or has no "message", the generic download
        // error text is used instead. The row is then reset to UNDOWNLOAD and the presenter
        // deletes the book.
        if (!StringUtils.isEmpty(event.getErrorString())) {//如果提示错误
            int position = getBookPosition(event.getDownloadInfo().getDownloadId());
            if (position != -1) {
                // Reads from the list that getBookPosition searched, so the position is valid for
                // it.
                String bookName = (isSearchMode ? searchData : mData).get(position).getName();
                try {
                    JSONObject jsonObject = new JSONObject(event.getErrorString());
                    Toast.makeText(getActivity(),
                            String.format(getString(R.string.download_error_format),
                                    bookName, (jsonObject.getString("message"))),
                            Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(),
                            String.format(getString(R.string.download_error_format),
                                    bookName, (getString(R.string.download_error))),
                            Toast.LENGTH_SHORT).show();
                }
                if (isSearchMode) {
                    searchData.get(position).setDownstatus(DownloadState.UNDOWNLOAD.value());
                    presenter.deleteBook(searchData.get(position));
                } else {
                    mData.get(position).setDownstatus(DownloadState.UNDOWNLOAD.value());
                    presenter.deleteBook(mData.get(position));
                }
                bookAdapter.notifyItemChanged(position);
            }
        } else if (event.isLoading()) {//正在下载中
            // Copies the current size, speed and total into the row, marks it STARTED, and saves
            // it through the presenter, so the stored progress follows every loading event.
            int position = getBookPosition(event.getDownloadInfo().getDownloadId());
            if (position != -1) {
                if (isSearchMode) {
                    searchData.get(position).setCompleteSize(event.getCurrent());
                    searchData.get(position).setSpeed(event.getSpeed());
                    searchData.get(position).setDownstatus(DownloadState.STARTED.value());
                    searchData.get(position).setTotalSize(event.getTotal());
                    presenter.saveBook(searchData.get(position));
                } else {
                    mData.get(position).setCompleteSize(event.getCurrent());
                    mData.get(position).setSpeed(event.getSpeed());
                    mData.get(position).setDownstatus(DownloadState.STARTED.value());
                    mData.get(position).setTotalSize(event.getTotal());
                    presenter.saveBook(mData.get(position));
                }
                bookAdapter.notifyItemChanged(position);
            }
        } else {//其他状态与错误
            // Events for a deletion are ignored here; the deleteBookSuccess and typeDeleteBook
            // actions reset those rows.
            if (event.isDelete()) {
                return;
            }
            // Any other state is copied as-is from the download info into the row, without saving.
            int position = getBookPosition(event.getDownloadInfo().getDownloadId());
            if (position != -1) {
                if (isSearchMode) {
                    searchData.get(position).setDownstatus(event.getDownloadInfo().getState());
                } else {
                    mData.get(position).setDownstatus(event.getDownloadInfo().getState());
                }
                bookAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Handles app events after the base class. Actions that carry a book id expect a numeric
     * string; a non-numeric payload makes Integer.parseInt throw out of this handler. Rows are
     * found through getBookPosition, so they follow the current search mode.
     */
    @Override
    public void onEventBus(Event event) {
        super.onEventBus(event);
        if ("zipSuccess".equals(event.getAction())) {
            // Unzipping has finished, so the book is marked FINISHED and becomes openable in the
            // local reader.
            int bookId = Integer.parseInt((String) event.getData());
            int position = getBookPosition(bookId);
            if (position != -1) {
                if (isSearchMode) {
                    searchData.get(position).setDownstatus(DownloadState.FINISHED.value());
                } else {
                    mData.get(position).setDownstatus(DownloadState.FINISHED.value());
                }
                bookAdapter.notifyItemChanged(position);
            }
        } else if ("openFirstView".equals(event.getAction())) { // 显示引导页
            // Shows the guide overlay and records it, so isShowFirstView can hide it later.
            showFirstView();
            isShowFirstView = true;
        } else if ("deleteBookSuccess".equals(event.getAction())) { // 删单个图书成功
            // Resets a deleted book to undownloaded, promotes any newFileVersion to the current
            // version, and saves it through the presenter.
            int bookId = Integer.parseInt((String) event.getData());
            int position = getBookPosition(bookId);
            if (position != -1) {
                if (isSearchMode) {
                    searchData.get(position).setDownstatus(DownloadState.UNDOWNLOAD.value());
                    searchData.get(position).setCompleteSize(0);
                    if (!StringUtils.isEmpty(searchData.get(position).getNewFileVersion())) {
                        searchData.get(position).setFileversion(searchData.get(position).getNewFileVersion());
                    }
                    searchData.get(position).setHaveUpdate(false);
                    presenter.saveBook(searchData.get(position));
                } else {
                    mData.get(position).setDownstatus(DownloadState.UNDOWNLOAD.value());
                    mData.get(position).setCompleteSize(0);
                    mData.get(position).setHaveUpdate(false);
                    if (!StringUtils.isEmpty(mData.get(position).getNewFileVersion())) {
                        mData.get(position).setFileversion(mData.get(position).getNewFileVersion());
                    }
                    presenter.saveBook(mData.get(position));
                }
                bookAdapter.notifyItemChanged(position);
            }
        } else if ("typeDeleteBook".equals(event.getAction())) {
            // Same reset as deleteBookSuccess but without promoting newFileVersion.
            int bookId = Integer.parseInt((String) event.getData());
            int position = getBookPosition(bookId);
            if (position != -1) {
                if (isSearchMode) {
                    searchData.get(position).setDownstatus(DownloadState.UNDOWNLOAD.value());
                    searchData.get(position).setCompleteSize(0);
                    searchData.get(position).setHaveUpdate(false);
                    presenter.saveBook(searchData.get(position));
                } else {
                    mData.get(position).setDownstatus(DownloadState.UNDOWNLOAD.value());
                    mData.get(position).setCompleteSize(0);
                    mData.get(position).setHaveUpdate(false);
                    presenter.saveBook(mData.get(position));
                }
                bookAdapter.notifyItemChanged(position);
            }
        } else if ("updateBookSuccess".equals(event.getAction())) {
            // Resets the row and promotes newFileVersion in memory only; nothing is saved through
            // the presenter here.
            int bookId = Integer.parseInt((String) event.getData());
            int position = getBookPosition(bookId);
            if (position != -1) {
                if (isSearchMode) {
                    searchData.get(position).setDownstatus(DownloadState.UNDOWNLOAD.value());
                    searchData.get(position).setCompleteSize(0);
                    searchData.get(position).setHaveUpdate(false);
                    if (!StringUtils.isEmpty(searchData.get(position).getNewFileVersion())) {
                        searchData.get(position).setFileversion(searchData.get(position).getNewFileVersion());
                    }
                } else {
                    mData.get(position).setDownstatus(DownloadState.UNDOWNLOAD.value());
                    mData.get(position).setCompleteSize(0);
                    mData.get(position).setHaveUpdate(false);
                    if (!StringUtils.isEmpty(mData.get(position).getNewFileVersion())) {
                        mData.get(position).setFileversion(mData.get(position).getNewFileVersion());
                    }
                }
                bookAdapter.notifyItemChanged(position);
            }
        } else if ("typeTopBook".equals(event.getAction())) {
            // Moves the book with this id to the front of mData. In search mode the adapter shows
            // searchData, so the visible order there does not change until the search is cleared.
            String bookId = (String) event.getData();
            BookBean vipBean = null;
            for (BookBean bean : mData) {
                if (bean != null && TextUtils.equals(String.valueOf(bean.getId()), bookId)) {
                    vipBean = bean;
                    break;
                }
            }
            if (vipBean != null) {
                mData.remove(vipBean);
                mData.add(0, vipBean);
                bookAdapter.notifyDataSetChanged();
            }
        } else if ("networkChange".equals(event.getAction())) {
            // The payload is a Boolean connection flag; true hides the offline banner.
            if ((Boolean) event.getData()) {
                groupNetwordError.setVisibility(View.GONE);
            } else {
                groupNetwordError.setVisibility(View.VISIBLE);
            }
        } else if ("openBook".equals(event.getAction())) {
            // Reloads the shelf through the same refresh path as a pull-down.
            refreshLayout.autoRefresh();
        }
    }

    // 根据图书id查找当前列表中的位置，未找到返回-1
    private int getBookPosition(int bookId) {
        // Linear scan for the first row whose book id matches, in searchData when isSearchMode is
        // set and in mData otherwise. Returns -1 when nothing matches, which every caller checks
        // before indexing. Null entries are skipped.
        if (isSearchMode) {
            if (searchData != null && searchData.size() > 0) {
                for (int i = 0; i < searchData.size(); i++) {
                    if (searchData.get(i) != null && searchData.get(i).getId() == bookId) {
                        return i;
                    }
                }
            }
        } else {
            if (mData != null && mData.size() > 0) {
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i) != null && bookId == mData.get(i).getId()) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    // 引导页
    private void showFirstView() {
        // Adds a new FirstView to the rl_first_view container. Its dismiss callback removes it,
        // drops the reference and clears isShowFirstView, so a later openFirstView event builds a
        // fresh one.
        final FrameLayout llFirstViewContainer = (FrameLayout) getView().findViewById(R.id.rl_first_view);
        firstView = new FirstView(getContext());
        llFirstViewContainer.addView(firstView);
        firstView.setFistViewListener(new FirstView.FirstViewListener() {
            @Override
            public void onDismissListener() {
                llFirstViewContainer.removeAllViews();
                firstView = null;
                isShowFirstView = false;
                System.gc();
            }

            @Override
            public void onShowListener() {
            }
        });
    }

    // 是否显示了引导页
    public boolean isShowFirstView() {
        // If the guide is showing, it is only hidden, not removed, and the method returns true to
        // say it handled the request; otherwise it returns false. firstView must be non-null
        // whenever the flag is true, which showFirstView and its dismiss callback maintain.
        if (isShowFirstView) {
            firstView.setVisibility(View.GONE);
            isShowFirstView = false;
            return true;
        } else return false;
    }

    /**
     * 是否已下载了该图书
     */
    public boolean isDownloaded(String bookId) {
        // Checks only the full shelf, not the search list. The first entry whose id string equals
        // bookId decides: true only when its state is FINISHED. A missing id gives false.
        if (mData == null || mData.size() == 0) return false;
        for (BookBean bookBean : mData) {
            if (bookBean != null && TextUtils.equals(bookId, String.valueOf(bookBean.getId()))) {
                return bookBean.getDownstatus() == DownloadState.FINISHED.value();
            }
        }
        return false;
    }

    /**
     * 返回该图书
     */
    public BookBean getBookBean(String bookId) {
        // Returns the first entry in mData whose id string equals bookId, or null when none
        // matches or the shelf is empty.
        BookBean temp = null;
        if (mData == null || mData.size() == 0) return null;
        for (BookBean bookBean : mData) {
            if (bookBean != null && TextUtils.equals(bookId, String.valueOf(bookBean.getId()))) {
                temp = bookBean;
                break;
            }
        }
        return temp;
    }

    /**
     * 返回该图书的isresource信息
     */
    public String getIsresourceInfo(String bookId) {
        // Scans the whole of mData without stopping, so when several entries share the id, the
        // isresource of the last one is returned. Returns null when none matches.
        String temp = null;
        if (mData == null || mData.size() == 0) return null;
        for (BookBean bookBean : mData) {
            if (bookBean != null && TextUtils.equals(bookId, String.valueOf(bookBean.getId()))) {
                temp = bookBean.getIsresource();
            }
        }
        return temp;
    }

    /**
     * Lets callers outside the fragment trigger a refresh; the null check covers a call that
     * arrives before the view is bound.
     */
    public void refreshData() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Request code 10001 matches the startActivityForResult call in the activation flow. Only
     * RESULT_OK from that screen reloads the shelf.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001) {// 一书一码返回书架更新
            if (resultCode == Activity.RESULT_OK) {
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * Shared between the activation dialog's two buttons. While true, the dialog shows the
     * not-supported panel: Cancel returns to code entry and the action button opens the activation
     * page in a browser.
     */
    private boolean notSupport = false;
    // 一书一码页面
    public void showActiveDialog() {
        // Builds the activation bottom dialog with its two buttons and their shared notSupport
        // state. Any failure while creating or showing it is only logged.
        try {
            ActiveDialog.create(getChildFragmentManager())
                    .setCancelOutside(true)
                    .setDimAmount(0.4f)
                    .setViewListener(new ViewListener() {
                        @Override
                        public void bindView(View view, BaseBottomDialog dialog) {
                            // Each time the dialog's view is bound, the flag is reset so it opens
                            // in code-entry mode.
                            notSupport = false;
                            GifImageView ivGif = (GifImageView) view.findViewById(R.id.image_original);
                            try {
                                ivGif.setImageDrawable(new GifDrawable(getResources(), R.drawable.ic_activi));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            final EditText etActiceCode = (EditText) view.findViewById(R.id.et_active);
                            etActiceCode.clearFocus();
                            // Focus is cleared and then the keyboard is shown for the code field.
                            KeyboardUtils.showKeyboard(getActivity(), etActiceCode);
                            final Group groupNotSupport = (Group) view.findViewById(R.id.not_support_group);
                            final Group groupSupport = (Group) view.findViewById(R.id.group_support);
                            TextView tvCancel = (TextView) view.findViewById(R.id.bt_cancel);
                            // In the not-supported state, Cancel switches back to the code-entry
                            // panel instead of closing the dialog.
                            tvCancel.setOnClickListener(new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    if (notSupport) {
                                        groupNotSupport.setVisibility(View.GONE);
                                        groupSupport.setVisibility(View.VISIBLE);
                                        notSupport = false;
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            });
                            TextView tvActive = (TextView) view.findViewById(R.id.bt_active);
                            tvActive.setOnClickListener(new OnMultiClickListener() {
                                @Override
                                public void onMultiClick(View v) {
                                    // In the not-supported state, the action button opens the
                                    // activation page in a browser and closes the dialog.
                                    if (notSupport) {
                                        try {
                                            notSupport = false;
                                            try {
                                                Intent action = new Intent();
                                                action.setAction(Intent.ACTION_VIEW);
                                                action.addCategory(Intent.CATEGORY_BROWSABLE);
                                                action.setData(Uri.parse("http://activation.bookstore.example"));
                                                // When a resolved activity comes from
                                                // com.android.browser, the intent is pinned to that
                                                // browser's activity; otherwise the system picks the
                                                // handler. If startActivity throws, the error is
                                                // only logged and the dialog still closes.
                                                if (hasbrowser(getContext(), action)) {
                                                    ComponentName cn = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
                                                    action.setComponent(cn);
                                                }
                                                startActivity(action);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            dialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // The code must be exactly 12 characters; for example, 11
                                        // characters gives the wrong-length toast and no request
                                        // is sent.
                                        final String activeCode = etActiceCode.getText().toString();
                                        if (StringUtils.isEmpty(activeCode)) {
                                            showToast("请输入12位激活码");
                                            return;
                                        }
                                        if (activeCode.length() != 12) {
                                            showToast("激活码位数错误，请重新输入");
                                            return;
                                        }
                                        // 神策一书一码激活点击事件
                                        AddValueSensorsDataEvent.clickActivation();

                                        KeyboardUtils.hideKeyboard(getContext(), etActiceCode);
                                        try {
                                            showLoading();
                                            // The JSON body carries the logged-in user's name, the
                                            // code, an empty IP and device info. It is sent under
                                            // the "json" parameter.
                                            JSONObject object = new JSONObject();
                                            object.put("UserName", UserService.getInstance().getLoginUser().getUserName());
                                            object.put("CardNO", activeCode);
                                            object.put("IP", "");
                                            object.put("deviceinfo", DeviceUtil.getDeviceInfo());
                                            RequestParam params = new RequestParam();
                                            params.addParameter("json", object);
                                            // The loading indicator is shown before the request,
                                            // and both callbacks dismiss it. The outcome is
                                            // reported to analytics in each case.
                                            Disposable dispo = HttpUtils.getInstance().postRequest("books/zzfw_mobile.zaction?command=oneBookOneCode", "http://app.bookstore.example/", params, new SimpleCallBack<ActiveResult>() {
                                                @Override
                                                public void onError(ApiException e) {
                                                    dismissLoading();
                                                    showToast(R.string.request_error);
                                                    // 一书一码激活神策接口
                                                    AddValueSensorsDataEvent.clickActivationResult(null, null, null, false);
                                                }

                                                @Override
                                                public void onSuccess(ActiveResult activeResult) {
                                                    dismissLoading();
                                                    // A result of 1 means the code was accepted. If the
                                                    // book is not supported, the dialog switches to the
                                                    // not-supported panel and sets notSupport for the
                                                    // buttons.
                                                    if (activeResult.getResult() == 1) {
                                                        if (!activeResult.isSupport()) {
                                                            notSupport = true;
                                                            groupSupport.setVisibility(View.INVISIBLE);
                                                            groupNotSupport.setVisibility(View.VISIBLE);
                                                            // 一书一码激活神策接口
                                                            AddValueSensorsDataEvent.clickActivationResult(null, null, null, false);
                                                        } else {
                                                            // A single-book code shows the server message,
                                                            // closes the dialog and refreshes the shelf.
                                                            // Otherwise the multi-book screen opens with the
                                                            // code, and its result returns through
                                                            // onActivityResult with code 10001.
                                                            if (activeResult.isIsonebookonecode()) {
                                                                showToast(activeResult.getMessage());
                                                                dialog.dismiss();
                                                                refreshLayout.autoRefresh();
                                                                // 一书一码激活神策接口
                                                                AddValueSensorsDataEvent.clickActivationResult(activeResult.getIsbn(), null, activeResult.getBookname(), true);
                                                            } else {
                                                                Intent intent = new Intent(getContext(), OneToMutileBooksActivity.class);
                                                                intent.putExtra("codeNumber", activeCode);
                                                                startActivityForResult(intent, 10001);
                                                                dialog.dismiss();
                                                            }
                                                        }
                                                    } else {
                                                        // 一书一码激活神策接口
                                                        AddValueSensorsDataEvent.clickActivationResult(null, null, null, false);
                                                        // On any other result the server message is shown,
                                                        // but only when it is non-empty.
                                                        if (!StringUtils.isEmpty(activeResult.getMessage())) {
                                                            showToast(activeResult.getMessage());
                                                        }
                                                    }
                                                }
                                            });
                                            // The request's Disposable is handed to the presenter,
                                            // which keeps it with its other subscriptions.
                                            presenter.add(dispo);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 判断手机是否有浏览器
    public boolean hasbrowser(Context context, Intent intent) {
        // Returns true if any activity that can handle the intent belongs to a package whose name
        // contains com.android.browser; an empty query result gives false.
        final PackageManager packageManager = context.getPackageManager();
        final List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : apps) {
            if (resolveInfo.activityInfo.packageName.contains("com.android.browser")) {
                return true;
            }
        }
        return false;
    }

    // 扫一扫
    @NeedsPermission(Manifest.permission.CAMERA)
    protected void showCamera() {
        // Runs after the camera permission is granted. If the camera cannot be opened, an alert
        // that cannot be cancelled is shown; otherwise the QR scanner starts for a result.
        if (!CameraCanUseUtils.isCameraCanUse()) {
            new android.app.AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert)
                    .setPositiveButton(R.string.certain,
                            (dialog, which) -> {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            })
                    .setCancelable(false)
                    .setMessage(R.string.qrcode_scan_camera_error_result)
                    .show();
        } else {
            QRcodeCaptureActivity.shwoQrcodeScanForResult(getActivity(), 2, 1);
        }

    }

    /**
     * Explains the camera request before it is retried. proceed() re-requests the permission and
     * cancel() goes on to the denied callback.
     */
    @OnShowRationale(Manifest.permission.CAMERA)
    protected void showRationaleForInitRootPath(PermissionRequest request) {
        new android.app.AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.agree_get_permission,
                        (dialog, which) -> {
                            request.proceed();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                .setNegativeButton(R.string.refuse_get_permission,
                        (dialog, which) -> {
                            request.cancel();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                .setCancelable(false)
                .setMessage(R.string.upload_permession)
                .show();
    }

    /**
     * Runs when the camera permission was refused this time; it only shows a toast.
     */
    @OnPermissionDenied(Manifest.permission.CAMERA)
    void showDeniedForCamera() {
        // 提示用户相机权限被拒绝
        showToast(R.string.camera_permission_denied_message);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void onShowCameraAskAgain() {
        Dialog alertDialog = new android.app.AlertDialog.Builder(getActivity())
                .setPositiveButton("去打开",
                        (dialog, which) -> {
                            try {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                    dialog.dismiss();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                })
                .setCancelable(true)
                .setMessage(R.string.storage_permession)
                .show();
        ((android.app.AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        ((android.app.AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * Passes the grant results to the generated dispatcher, which calls the matching annotated
     * method for the request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated function
        MainShelfFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    // 下载图书
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void initRootpath(BookBean bean) {
        // Runs after storage permission is granted. The download root path is set up before the
        // download starts, and then an xAPI "Downloaded" statement is posted with the shelf as the
        // source.
        UserService.getInstance().initRootPath();
        // 开启下载
        DownloadManager.getInstance().startDownload(CreateDownloadUtil.createDownloadInfo(bean));
        // xapi下载图书
        BookInfo info = new BookInfo();
        info.setBookName(bean.getName());
        info.setIsbn(bean.getNotEncryptIsbn());
        info.setSize(bean.getEbooksize());
        info.setPosition("书架下载");
        XApiUtil.postStatement(XApiBean.builder().action("Downloaded")
                .actionName("下载图书").activityId(String.valueOf(bean.getId())).activityType("book")
                .activityName(bean.getName()).bookInfo(info).build());
    }

    /**
     * Runs when storage permission was refused this time; the download does not start.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void initRootpathDenied() {
        showToast(R.string.storage_permission_denied_message);
    }

    /**
     * Explains the storage request; proceed() asks again, cancel() leads to the denied callback.
     */
    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void showRationaleFornitRootpath(PermissionRequest request) {
        new android.app.AlertDialog.Builder(getContext())
                .setPositiveButton(R.string.agree_get_permission,
                        (dialog, which) -> {
                            request.proceed();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                .setNegativeButton(R.string.refuse_get_permission,
                        (dialog, which) -> {
                            request.cancel();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                .setCancelable(false)
                .setMessage(R.string.storage_permession)
                .show();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public void onInitRootpathAskAgain() {
        Dialog alertDialog = new android.app.AlertDialog.Builder(getActivity())
                .setPositiveButton("去打开",
                        (dialog, which) -> {
                            try {
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                .setNegativeButton(R.string.cancel,
                        (dialog, which) -> {
                            dialog.dismiss();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        })
                .setCancelable(true)
                .setMessage(R.string.storage_permession)
                .show();
        ((android.app.AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLACK);
        ((android.app.AlertDialog) alertDialog).getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    // 在线阅读图书
    private void showOnlineBook(final BookBean bookBean) {
        // Opens the online reader. With no connection a long toast is shown and nothing else
        // happens. On a network other than Wi-Fi the user confirms first. On Wi-Fi the reader
        // opens directly. Both paths pass the same extras and post the click statement.
        boolean flag = true;
        if (!ConnectionUtil.isConnected(getActivity())) {
            flag = false;
            Toast.makeText(getContext(), R.string.load_failed_no_intent, Toast.LENGTH_LONG).show();
        }

        if (flag) {
            if (ConnectionUtil.getNetworkType() != ConnectionUtil.TYPE_WIFI) {
                //当用户当前打开的网络不是WIFI时，提示用户是否继续
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage(R.string.no_wifi);
                builder.setPositiveButton(R.string.go_on,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                Intent intent = new Intent(getActivity(),
                                        OnlineReaderActivity.class);
                                intent.putExtra("bookId", String.valueOf(bookBean.getId()));
                                intent.putExtra("eisbn", bookBean.getNotEncryptIsbn());
                                intent.putExtra("isResource", bookBean.getIsresource());
                                intent.putExtra("isSzjc", StringUtils.equals(Constants.IS_SZJC, bookBean.getIsszjc()));
                                intent.putExtra("ishavesourcefile", bookBean.getIshavesourcefile());
                                startActivity(intent);
                                xapiClickBook(bookBean);
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                builder.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                            }
                        });
                AlertDialog dlg = builder.create();
                dlg.show();
                dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.txt_select));
                dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.txt_black));
            } else {
                Intent intent = new Intent(getActivity(), OnlineReaderActivity.class);
                intent.putExtra("bookId", String.valueOf(bookBean.getId()));
                intent.putExtra("eisbn", bookBean.getNotEncryptIsbn());
                intent.putExtra("isResource", bookBean.getIsresource());
                intent.putExtra("ishavesourcefile", bookBean.getIshavesourcefile());
                intent.putExtra("isSzjc", StringUtils.equals(Constants.IS_SZJC, bookBean.getIsszjc()));
                startActivity(intent);
                xapiClickBook(bookBean);
            }
        }
    }

    // 点击图书、阅读图书时的xapi逻辑
    private void xapiClickBook(BookBean bookBean) {
        // Posts an xAPI "Attended" statement for opening a book, with its name, ISBN, size and a
        // status label. Unlike the delete dialog's mapping, this one also labels UNDOWNLOAD; any
        // unlisted state gives an empty label.
        BookInfo bookInfo = new BookInfo();
        bookInfo.setBookName(bookBean.getName());
        bookInfo.setIsbn(bookBean.getNotEncryptIsbn());
        bookInfo.setSize(bookBean.getEbooksize());
        String status = "";
        if (bookBean.getDownstatus() == DownloadState.FINISHED.value()) {
            status = "下载完成";
        } else if (bookBean.getDownstatus() == DownloadState.UNZIP.value()) {
            status = "解压中";
        } else if (bookBean.getDownstatus() == DownloadState.STARTED.value()) {
            status = "下载中";
        } else if (bookBean.getDownstatus() == DownloadState.STOPPED.value()) {
            status = "暂停中";
        } else if (bookBean.getDownstatus() == DownloadState.WAITING.value()
                || bookBean.getDownstatus() == DownloadState.WIFISTOP.value()) {
            status = "等待中";
        } else if (bookBean.getDownstatus() == DownloadState.ERROR.value()) {
            status = "下载出错";
        } else if (bookBean.getDownstatus() == DownloadState.UNDOWNLOAD.value()) {
            status = "未下载";
        }
        bookInfo.setStatus(status);
        XApiUtil.postStatement(XApiBean.builder().action("Attended")
                .actionName("点击图书").activityId(String.valueOf(bookBean.getId())).activityType("clickBook")
                .activityName("点击图书").bookInfo(bookInfo).build());
    }

    /**
     * Bridge exposed to the description page as "mobile". webViewClient also calls it directly
     * after each page load. Both paths work through the shared wvBook field.
     */
    private class Mobile {

        /**
         * Sizes the description WebView to the height of its content. A JavaScript-interface call
         * does not arrive on the UI thread, so the work is posted to the view. The null check
         * makes it a no-op once the dialog has been dismissed.
         */
        @JavascriptInterface
        public void onGetWebContentHeight() {
            if (wvBook == null) return;
            wvBook.post(() -> {
                // The measure spec 0 stands for UNSPECIFIED with size 0, so the view measures to
                // its full content height. That height is then written into the layout params, so
                // the page needs no inner scroll.
                try {
                    // 重置webview高度
                    wvBook.measure(0, 0);
                    final int height = wvBook.getMeasuredHeight();
                    ViewGroup.LayoutParams params = wvBook.getLayoutParams();
                    params.height = height;
                    wvBook.setLayoutParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });


        }
    }

    /**
     * Defers the resize 200 ms after each page finishes, giving the page time to lay out its
     * content before it is measured.
     */
    private WebViewClient webViewClient = new NBSWebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (wvBook == null) return;
            wvBook.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mobile.onGetWebContentHeight();
                }
            }, 200);

        }
    };
    /**
     * The field is initialised after webViewClient, but that client reads it only when a page
     * finishes loading, by which time construction is complete.
     */
    private Mobile mobile = new Mobile();

    /**
     * Trace handle for the performance agent; it is public and is not used in this class.
     */
    public NBSTraceUnit _nbs_trace;
    /**
     * The tracing hooks wrap super.onCreate: tracing starts before it and the create-end mark
     * follows it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * The create-view begin and end marks surround the base class inflation, which returns the
     * fragment's root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),"com.obnerio.main.MainShelfFragment",container);
        View result = super.onCreateView(inflater, container, savedInstanceState);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),"com.obnerio.main.MainShelfFragment");
        return result;
    }

    /**
     * The session pause is recorded before the base class pauses, together with whether the
     * fragment is currently visible.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(),isVisible());
        super.onPause();
    }

    /**
     * The resume begin and end marks wrap super.onResume.
     */
    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),"com.obnerio.main.MainShelfFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),"com.obnerio.main.MainShelfFragment");
    }

    /**
     * The session start is recorded before super.onStart and the start end after it.
     */
    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),"com.obnerio.main.MainShelfFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),"com.obnerio.main.MainShelfFragment");
    }

    /**
     * The visibility change is reported to the agent before the base class records it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Part of the view contract; this fragment takes no action when it is called.
     */
    @Override
    public void updateDeleteSuccess(int position, BookBean bookBean) {
    }
}
