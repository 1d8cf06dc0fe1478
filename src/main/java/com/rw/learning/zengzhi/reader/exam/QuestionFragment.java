/*
 * Shows one exam question: an HTML description rendered in a WebView from the asset template
 * question.htm, an optional instructions line, and an OptionView for each child question or, with
 * no children, for the question itself. Scripts in the page call back into the methods exposed
 * under the name GarneVelAndroid. Through them the page records fill-in answers, queues video
 * downloads, refreshes videos and opens linked text, audio, video, web pages or images. Each of
 * these reads from the network or from local book storage depending on isOnline. Media listed in
 * ReaderUtil.decryptMediaMap is decrypted in onResume and encrypted again in onPause. Instances
 * must come from newInstance, because onCreate reads every field from the argument bundle.
 */
package com.rw.learning.zengzhi.reader.exam;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnerio.elearning.R;
import com.rw.learning.zengzhi.online.reader.HttpDownloader;
import com.rw.learning.zengzhi.online.reader.VideoPlayerActivity;
import com.elnelio.popoverView.PopoverView;
import com.rw.learning.zengzhi.reader.ImageBean;
import com.rw.learning.zengzhi.reader.ReaderUtil;
import com.elnelio.reader.WebActivity;
import com.rw.learning.zengzhi.reader.pic.PicFullScreenActivity;
import com.elnelio.reader.video.VideoActivity;
import com.rw.learning.zengzhi.unity.MediaDecryptUtil;
import com.elnelio.widget.ExamWebView;
import com.wlx.common.util.DirectoryUtil;
import com.wlx.common.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class QuestionFragment extends Fragment {

    private Question mQuestion;
    private String mBookId;
    private String mEisbn;
    private TextView tvIntroduction;
    private ExamWebView wvDesc;
    private LinearLayout llQuestionContainer;
    private ExamActivity mActivity;

    private boolean isOnline;
    private TextView tvPopText;
    private View layoutView;
    /**
     * Anchor coordinates for the text-link popover; they stay at -1 unless code outside this class
     * assigns them, since nothing here writes them.
     */
    public int     mPopPositionY = -1;
    public int     mPopPositionX = -1;
    /**
     * Created on the thread that builds the fragment; JavascriptInterface methods run on a WebView
     * background thread, so they post UI work through this handler.
     */
    Handler mHandler = new Handler();

    /**
     * One player serves every in-app audio link; it is reset before each new source and released
     * in onDestroy.
     */
    private MediaPlayer player = new MediaPlayer();

    /**
     * The bundle keys written here must match the ones onCreate reads; note the ISBN goes under
     * "mEisbn", and the question must be Serializable for putSerializable.
     */
    public static QuestionFragment newInstance(Question question, String bookId,String eisbn,boolean isOnline){
        QuestionFragment f = new QuestionFragment();
        Bundle b = new Bundle();
        b.putSerializable("question", question);
        b.putString("bookId", bookId);
        b.putString("mEisbn", eisbn);
        b.putBoolean("isOnline", isOnline);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mQuestion = (Question) getArguments().getSerializable("question");
        mBookId = getArguments().getString("bookId");
        isOnline = getArguments().getBoolean("isOnline");
        mEisbn   = getArguments().getString("mEisbn");
        // Casting fails with ClassCastException if the fragment is hosted by any activity other
        // than ExamActivity.
        mActivity = (ExamActivity) getActivity();
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        layoutView = inflater.inflate(R.layout.fragment_exam, container, false);
        tvIntroduction = (TextView) layoutView.findViewById(R.id.tv_introduction);
        wvDesc = (ExamWebView) layoutView.findViewById(R.id.wv_desc);
        // JavaScript is required both for the template's own scripts and for the bridge calls; the
        // cache is off so a reload picks up rewritten or newly decrypted files.
        wvDesc.getSettings().setJavaScriptEnabled(true);
        wvDesc.getSettings().setAllowContentAccess(true);
        wvDesc.getSettings().setBuiltInZoomControls(false);
        wvDesc.getSettings().setSupportZoom(false);
        wvDesc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wvDesc.setBackgroundColor(getResources().getColor(R.color.white));
        // Every @JavascriptInterface method of this fragment becomes callable from page script
        // through the object GarneVelAndroid.
        wvDesc.addJavascriptInterface(this, "GarneVelAndroid");
        llQuestionContainer = (LinearLayout) layoutView.findViewById(R.id.ll_container);
        tvPopText = (TextView) layoutView.findViewById(R.id.tv_pop_text);
        // buildView depends on every view looked up above, so it must run after them.
        buildView();
        return layoutView;
    }

    public void buildView() {
        // A null or empty instructions string hides the TextView entirely instead of leaving a
        // blank line.
        if (mQuestion.instructions != null && !mQuestion.instructions.isEmpty()) {
            tvIntroduction.setVisibility(View.VISIBLE);
            tvIntroduction.setText(mQuestion.instructions);
        } else {
            tvIntroduction.setVisibility(View.GONE);
        }
        try {
            String content = ReaderUtil.inputStream2String(getActivity().getAssets().open("question.htm"));
            // For TYPE_6 questions a stored answer replaces the description; otherwise the
            // description is used with newlines turned into </br>; if both are empty the
            // placeholder becomes "" so it never shows literally.
            if (!TextUtils.isEmpty(mQuestion.selectAnswer)&&TextUtils.equals(Question.TYPE_6,mQuestion.type)) {
                content = content.replace("{{ question_desc }}", mQuestion.selectAnswer);
            }else if(!TextUtils.isEmpty(mQuestion.desc)){
                content = content.replace("{{ question_desc }}", mQuestion.desc.replace("\n", "</br>"));
            }else{
                content = content.replace("{{ question_desc }}", "");
            }

            //图片
            content = ExamUtil.changeImageIdToName(content, mBookId, mEisbn, isOnline);
            //音频
            content = ExamUtil.changeAudioIdToName(content, mBookId, mEisbn, isOnline);
            //视频
            content = ExamUtil.changeVideoIdToName(content, mBookId, mEisbn, isOnline);
            //链接
            content = ExamUtil.parseLinks(content, mBookId, isOnline);
            // Using the book resource path as base URL lets relative image, audio and video
            // references in the rewritten HTML resolve against the book's files. Any failure while
            // loading or rewriting is only printed, and the options below are still built.
            wvDesc.loadDataWithBaseURL(ReaderUtil.getBookResourcePathById(mBookId), content, "text/html", "UTF-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing first lets buildView run again without stacking duplicate option views.
        llQuestionContainer.removeAllViews();

        if (mQuestion.childrenList != null&&mQuestion.childrenList.size() > 0) {
            for (int i = 0; i < mQuestion.childrenList.size(); i++) {
                Question item = mQuestion.childrenList.get(i);
                OptionView optionView = new OptionView(getActivity());
                optionView.setDescVisible(true);
                optionView.setOnline(isOnline);
                optionView.setmEisbn(mEisbn);
                optionView.setmQuestion(item);
                optionView.setmBookId(mBookId);
                // For type "3" questions only the first child option is switched to its empty
                // display.
                if(mQuestion.type.equals("3")&&i==0){
                    optionView.setEmptyDisplay();
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                optionView.setLayoutParams(lp);
                // notifyDataChanged comes after all setters so the view renders with complete
                // data.
                optionView.notifyDataChanged();
                llQuestionContainer.addView(optionView);
            }
        } else {
            // With no children the question is its own single option; its description stays hidden
            // because the WebView already shows it.
            OptionView optionView = new OptionView(getActivity());
            optionView.setOnline(isOnline);
            optionView.setDescVisible(false);
            optionView.setmQuestion(mQuestion);
            optionView.setmEisbn(mEisbn);
            optionView.setmBookId(mBookId);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            optionView.setLayoutParams(lp);
            optionView.notifyDataChanged();
            llQuestionContainer.addView(optionView);
        }
    }

    /**
     * Does nothing before onCreateView has created the WebView.
     */
    public void pauseAllVideo() {
        if (wvDesc != null) {
            wvDesc.loadUrl("javascript:pauseAllVideo()");
        }
    }

    /**
     * 填空时，输入内容改变
     */
    @JavascriptInterface
    public void inputChange(String content) {
        if (mQuestion != null) {
            // For TYPE_6 questions this stored text is what buildView puts in place of the
            // description on the next build.
            mQuestion.selectAnswer = content;
        }
    }


    /**
     * 下载视频
     */
    @JavascriptInterface
    public void doDownloadVideo(String videoPath, String bookId) {
        // Queues the book id passed from the page, not mBookId, with the flag false.
        ReaderUtil.addVideoToDownloadQueue(bookId, videoPath, false, getActivity());
    }

    /**
     * 用于判断视频是否存在，如果存在则重新刷新wv
     */
    @JavascriptInterface
    public void isVideoExist(boolean isVideoExist, String videoId, String videoPath, String state) {
        // WebView calls must run on the UI thread, so the work is posted. If decryption of
        // rootPath/mBookId/videoPath throws, the error is printed and reloadVideoById is still
        // called on the page.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                if (isVideoExist) {
                    try {
                        MediaDecryptUtil.decryptMedia(ReaderUtil.rootPath + "/" + mBookId + "/" + videoPath, MediaDecryptUtil.TYPE_VIDEO);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    wvDesc.loadUrl(ReaderUtil.loadJSMethod("reloadVideoById", videoId, videoPath, mBookId, state));
                }
            }
        });
    }


    @JavascriptInterface
    public void openLink(String type, final String path, String isShowPlayer, String name, String desc) {
        // Name and description arrive URL-encoded from the page; the decoded name titles videos
        // and single images.
        final String s = URLDecoder.decode(name);
        final String s1 = URLDecoder.decode(desc);

        // Online text is downloaded; offline text is read only from files inside the book
        // directory, and any other path throws a FileNotFoundException that the catch below
        // swallows. The text is put into the visible tvPopText first so showTextLinkPop can
        // measure it.
        if (type.equals("text")) {
            try {
                String tempContent = null;
                if (isOnline) {
                    HttpDownloader httpDownloader = new HttpDownloader();
                    tempContent = httpDownloader.download(ReaderUtil.getSourceUrl(mEisbn, path));
                } else {
                    File file = new File(path);
                    if (!isInBookDir(file)) {
                        throw new FileNotFoundException(path);
                    }
                    FileInputStream fin = new FileInputStream(file);
                    tempContent = ReaderUtil.inputStream2String(fin);
                }
                final String content = tempContent;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tvPopText.setVisibility(View.VISIBLE);
                        tvPopText.setText(content);
                        showTextLinkPop(content);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("audio")) {
            try {
                if (isOnline) {
                    // "1" hands the URL to an external app via ACTION_VIEW; any other value
                    // streams in-app, with prepareAsync and playback beginning in onPrepared.
                    if (isShowPlayer.equals("1")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Uri uri = Uri.parse(ReaderUtil.getSourceUrl(mEisbn, path));
                        intent.setDataAndType(uri, "video/*");
                        intent.setDataAndType(uri, "audio/*");
                        getActivity().startActivity(intent);
                    } else {
                        // reset returns the shared player to its idle state; setDataSource on a
                        // player that already holds a source throws IllegalStateException.
                        player.reset();
                        player.setDataSource(ReaderUtil.getSourceUrl(mEisbn, path));
                        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                            }
                        });
                        player.prepareAsync();
                    }
                } else {
                    // Offline audio plays only from inside the book directory and is decrypted in
                    // place first; paths outside it are silently ignored. Synchronous prepare is
                    // used here for a local file.
                    File file = new File(path);
                    if (isInBookDir(file)) {
                        MediaDecryptUtil.decryptMedia(path, type.equals("video") ? MediaDecryptUtil.TYPE_VIDEO : MediaDecryptUtil.TYPE_AUDIO);
                        if (isShowPlayer.equals("1")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_DEFAULT);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Uri uri = Uri.fromFile(file);
                            intent.setDataAndType(uri, "video/*");
                            intent.setDataAndType(uri, "audio/*");
                            getActivity().startActivity(intent);
                        } else {
                            player.reset();
                            player.setDataSource(path);
                            player.prepare();
                            player.start(); //这里开始播放音频
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("video")) {
            try {
                if (isOnline) {
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    String videoPath = ReaderUtil.getOnlineComponentsUrl(mEisbn, path);
                    // Every ".mp4" in the URL is swapped, so "media/clip.mp4" becomes
                    // "media/clip-enc.flv".
                    if (videoPath.endsWith(".mp4")) {
                        videoPath = videoPath.replace(".mp4", "-enc.flv");
                    }
                    intent.putExtra("videoPath", videoPath);
                    intent.putExtra("videoName", s);
                    getActivity().startActivity(intent);
                } else if (ReaderUtil.isVideoDownloaded(mBookId, path, true, getActivity(),mHandler)) {
                    File file = new File(path);
                    if (file != null) {
                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        intent.putExtra("video_url", path);
                        intent.putExtra("isEncryptionv", true);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    intent.putExtra("videoPath", path);
                    intent.putExtra("videoName", s);
                    intent.putExtra("mEisbn", mEisbn);
                    intent.putExtra("isOnlineStart", true);
                    getActivity().startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type.equals("web")) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            // The page's path is passed to WebActivity unchanged as the URL.
            intent.putExtra("url", path);
            getActivity().startActivity(intent);
        } else if (type.equals("image")) {
            File initFile = new File(path);
            ArrayList<ImageBean> imageList = new ArrayList<ImageBean>();
            // A path ending in "xml" is an image list: online it is downloaded to
            // onlineTempPath/mBookId/path first, offline it is used only inside the book
            // directory. Other paths become a single ImageBean from the decoded name and
            // description. The viewer opens at position 0 even when parsing fails and the list is
            // empty.
            if (path.endsWith("xml")) {
                File file;
                if (isOnline) {
                    ReaderUtil.downloadServerFile(mEisbn, ReaderUtil.getSourceUrl(mEisbn, path), mBookId, path);
                    file = new File(ReaderUtil.onlineTempPath, mBookId + File.separator + path);
                } else {
                    file = new File(path);
                    if (!isInBookDir(file)) {
                        file = null;
                    }
                }
                if (file != null) {
                    try {
                        imageList = ReaderUtil.parseImageList(new FileInputStream(file), mBookId, mEisbn, isOnline);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (isOnline) {
                    imageList.add(new ImageBean(s, s1, ReaderUtil.getSourceUrl(mEisbn, path)));
                } else {
                    File file = DirectoryUtil.getInstance().getFileByPath(ReaderUtil.rootPath, "/" + mBookId + "/" + path);
                    if (file != null)
                        imageList.add(new ImageBean(s, s1, file.getAbsolutePath()));
                }

            }
            Intent intent = new Intent(getActivity(), PicFullScreenActivity.class);
            intent.putExtra("imgList", imageList);
            intent.putExtra("position", 0);
            intent.putExtra("isOnline", isOnline);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. The trailing separator
     * stops sibling prefixes from matching: with base /root/12, /root/123/a is rejected while
     * /root/12/a passes. Any IOException counts as outside.
     */
    private boolean isInBookDir(File file) {
        try {
            String base = new File(ReaderUtil.rootPath + "/" + mBookId).getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /***
     * 显示文字链接
     */
    private void showTextLinkPop(final String textContent) {
        // The 100 ms delay gives tvPopText, just made visible in openLink, time to be laid out, so
        // getWidth and getHeight return measured sizes. Each dimension is capped at 240 dp, e.g. a
        // 900-pixel-wide text at density 3 gets 720. The measuring view is then hidden, and the
        // popover points at a zero-size rect at mPopPositionX/Y.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int width = tvPopText.getWidth();
                int height = tvPopText.getHeight();
                int maxWidth = Utility.dip2pix(getActivity().getApplicationContext(), 240);
                int maxHeight = Utility.dip2pix(getActivity().getApplicationContext(), 240);
                tvPopText.setVisibility(View.GONE);
                PopoverView popoverView = new PopoverView(getActivity(), R.layout.popover_showed_view);
                popoverView.setContentSizeForViewInPopover(new Point((width > maxWidth ? maxWidth : width), (height > maxHeight ? maxHeight : height)));
                TextView tvText = (TextView) popoverView.getPopoverView().findViewById(R.id.tv_link_text);
                tvText.setText(Html.fromHtml(textContent));
                Rect rect = new Rect(mPopPositionX, mPopPositionY, mPopPositionX, mPopPositionY);
                popoverView.showPopoverFromRectInViewGroup((RelativeLayout) layoutView, rect,
                        15, true);
            }
        }, 100);
    }

    /**
     * The mEisbn parameter shadows the field, so the caller's value is what reaches the page's
     * isCurrentPageContainsVideo.
     */
    public void reloadVideo(String videoId, String videoPath, String state, String mEisbn) {
        if (wvDesc != null) {
            wvDesc.loadUrl(ReaderUtil.loadJSMethod("isCurrentPageContainsVideo", videoId, videoPath, state, mEisbn));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause: files in decryptMediaMap are decrypted while the fragment is
        // visible.
        decryptVideo();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Encrypts the decrypted media again whenever the fragment leaves the foreground.
        mediaFlush();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Releasing frees the native player; nulling marks it gone for the guard above.
            player.release();
            player = null;
        }
    }

    /**
     * Static because it touches only the shared map. Each key is a file path and each value the
     * media type passed to encryptMedia; a failing entry is printed and the loop moves on. Entries
     * are not removed, so onResume decrypts the same set again.
     */
    public static void mediaFlush() {
        if (!ReaderUtil.decryptMediaMap.isEmpty()) {
            Iterator<Map.Entry<String, Integer>> iter = ReaderUtil.decryptMediaMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Integer> entry = iter.next();
                String key = entry.getKey();
                int val = entry.getValue();
                try {
                    MediaDecryptUtil.encryptMedia(key, val);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same walk as mediaFlush but decrypting; failures per entry are printed and skipped.
     */
    private void decryptVideo() {
        if (!ReaderUtil.decryptMediaMap.isEmpty()) {
            Iterator<Map.Entry<String, Integer>> iter = ReaderUtil.decryptMediaMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Integer> entry = iter.next();
                String key = entry.getKey();
                int val = entry.getValue();
                try {
                    MediaDecryptUtil.decryptMedia(key, val);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
