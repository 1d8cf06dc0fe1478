/*
 * Shows one group of reader content in a WebView. onCreate reads the book and group from intent
 * extras and wraps the WebView in a WebViewWrapper. A background task then downloads the group
 * (online) or reads it from local storage (offline) and hands the text to ParseContentTask. That
 * task's callbacks show the progress dialog and load the resulting HTML with an online or local
 * resource base path. The activity also registers as DownloadVideoManager's view listener so the
 * page can be told when a video's state changes, and unregisters in onDestroy only if it is still
 * the registered listener.
 */
package com.rw.learning.zengzhi.reader;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnerio.elearning.R;
import com.rw.learning.base.BaseActivity;
import com.rw.learning.zengzhi.downloadvideo.DownloadVideoManager;
import com.rw.learning.zengzhi.downloadvideo.VideoBean;
import com.rw.learning.zengzhi.online.reader.HttpDownloader;

public class GroupActivity extends BaseActivity implements ParseContentTask.ParseContentCallBack, DownloadVideoManager.UpdateViewInterface {

    private String mBookId;
    private String mEisbn;
    private String isResource;
    private View rootView;
    private ImageView back;
    private TextView title;
    private String titleName;
    private String groupPath;
    /**
     * Created with the activity, shared with the wrapper in onCreate, and released in onDestroy.
     */
    private MediaPlayer player = new MediaPlayer();
    private WebView webView;
    private ProgressDialog progressDialog;
    private WebViewWrapper webViewWrapper;
    private String groupContent;
    private boolean isOnline;
    private TextView tvPopText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.view_mainreader_group, null);
        setContentView(rootView);
        mBookId = getIntent().getStringExtra("bookId");
        mEisbn = getIntent().getStringExtra("eisbn");
        isResource = getIntent().getStringExtra("isResource");
        titleName = getIntent().getStringExtra("name");
        groupPath = getIntent().getStringExtra("groupPath");
        isOnline = getIntent().getBooleanExtra("isOnline", false);
        title = (TextView) findViewById(R.id.tv_name);
        title.setText(titleName);
        back = (ImageView) findViewById(R.id.tv_back);
        webView = (WebView) findViewById(R.id.web_view);
        tvPopText = (TextView) findViewById(R.id.tv_pop_text);
        webViewWrapper = new WebViewWrapper(this, webView, mBookId, mEisbn, isResource, rootView, new Handler(), tvPopText);
        webViewWrapper.setOnline(isOnline);
        webViewWrapper.setPlayer(player);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // After every page load the page's setFontSizeClass function is called with the
                // value "4", since %s turns the integer into that text.
                webView.loadUrl(String.format("javascript:setFontSizeClass(\"%s\")", 4));
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loading runs off the UI thread; the result goes to onPostExecute as well as into
        // groupContent.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                if (isOnline) {
                    HttpDownloader httpDownloader = new HttpDownloader();
                    groupContent = httpDownloader.download(ReaderUtil.getSourceUrl(mEisbn, groupPath));
                } else {
                    groupContent = ReaderUtil.getGroupArticleList(mBookId, groupPath);
                }
                return groupContent;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showProgressDialog(getString(com.chad.library.R.string.loading));
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                dismissProgressDialog();
                // Both null and empty content count as failure: a toast is shown and the activity
                // closes without parsing.
                if (TextUtils.isEmpty(s)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.parse_faild_context_wrong), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    ArticleBean item = new ArticleBean();
                    item.content = s;
                    item.title = titleName;
                    item.eisbn = mEisbn;
                    webViewWrapper.setCurrentArticle(item);
                    // The parse task gets the book id as its execute argument and reports back
                    // through onPreExecute and onPostExecute below.
                    ParseContentTask task = new ParseContentTask(GroupActivity.this, item, mEisbn, true, isOnline, isResource);
                    task.setParseContentCallBack(GroupActivity.this);
                    task.execute(mBookId);
                }
            }
        }.execute();
        // The manager holds one listener, so this replaces any listener that another screen
        // registered earlier.
        DownloadVideoManager.getInstance().setUpdateViewInterface(this);
    }


    @Override
    protected void findView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch's coordinates go to the wrapper before normal dispatch, so it always holds
        // the last touch point when it places its pop-up.
        int mPopPositionY = (int) event.getY();
        int mPopPositionX = (int) event.getX();

        if (webViewWrapper != null) {
            webViewWrapper.setPopPosXAndY(mPopPositionX, mPopPositionY);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Showing is posted to a Handler on the calling thread; the dialog is created once and reused,
     * and each call only changes its message and shows it if hidden.
     */
    public void showProgressDialog(final String message) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(GroupActivity.this);
                }
                progressDialog.setMessage(message);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });

    }

    /**
     * Dismissal is posted as well, so it runs after any show posted earlier from the same thread.
     */
    public void dismissProgressDialog() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onPreExecute(boolean isGroup) {
        // Only a group parse shows the dialog; in that case the dialog reused from the loading
        // step gets the same message again.
        if (isGroup) {
            showProgressDialog(getString(com.chad.library.R.string.loading));
        }
    }

    @Override
    public void onPostExecute(String html, ArticleBean item) {
        dismissProgressDialog();
        String basePath;
        // The base URL decides how relative links in the parsed HTML resolve: the online or the
        // local resource path of the book.
        if (isOnline) {
            basePath = ReaderUtil.getOnlineBookResourcePathById(mBookId);
        } else {
            basePath = ReaderUtil.getBookResourcePathById(mBookId);
        }
        webView.loadDataWithBaseURL(basePath, html, "text/html", "UTF-8", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Videos are paused and the listener is cleared only if it still points here, because
        // another screen may have replaced it since.
        if (webViewWrapper != null) {
            webViewWrapper.pauseAllVideo();
        }
        if (DownloadVideoManager.getInstance().getUpdateViewInterface() == this) {
            DownloadVideoManager.getInstance().setUpdateViewInterface(null);
        }
        player.release();
    }

    @Override
    public void notifyVideoCatalogDelete(VideoBean videoBean) {

    }

    @Override
    public void notifyVideoCatalog(VideoBean videoBean) {

    }

    @Override
    public void notifyUpdateAllCheck(boolean isAllCheck) {

    }

    @Override
    public void notifyReloadVideo(String videoId, String videoPath, String state, String eisbn) {
        // 通知页面更新对应视频的状态
        if (webView != null) {
            // Passes the video's id, path, state and book eisbn, plus this screen's isResource
            // flag, to the page's isCurrentPageContainsVideo function.
            webView.loadUrl(ReaderUtil.loadJSMethod("isCurrentPageContainsVideo", videoId, videoPath, state, eisbn, isResource));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with ReaderUtil.mediaFlushPause in onPause, so the two run each time the screen
        // comes to the front and leaves it.
        ReaderUtil.decryptVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReaderUtil.mediaFlushPause();
    }
}
