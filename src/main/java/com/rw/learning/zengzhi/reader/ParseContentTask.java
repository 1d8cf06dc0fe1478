/*
 * Builds the HTML page for one article on a background thread. It fills the template.htm asset
 * with the article content and a font size, then runs the text through a fixed chain of ReaderUtil
 * rewrites for embedded documents, widgets, links, tables and media. execute must receive the book
 * id as its first parameter. The callback, if set, is told before the work starts and gets the
 * finished HTML with the article on the UI thread. If an IOException occurs, the content built so
 * far is returned, or null if the template could not be read.
 */
package com.rw.learning.zengzhi.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import java.io.IOException;

/**
 * Takes the book id as a String parameter and returns the finished HTML.
 */
public class ParseContentTask extends AsyncTask<String, Void, String> {

    private Context context;
    private ArticleBean article;
    private ParseContentCallBack callBack;
    private String mEisbn;
    /**
     * Only passed on to the callback's onPreExecute.
     */
    private boolean isNeedProgress;
    /**
     * Passed to most rewrite steps to say whether the book is read online.
     */
    private boolean isOnline;
    private String isResource;

    public ParseContentTask(Context context, ArticleBean article, String eisbn,
                            boolean isNeedProgress, boolean isOnline, String param) {
        this.context = context;
        this.article = article;
        this.mEisbn = eisbn;
        this.isNeedProgress = isNeedProgress;
        this.isOnline = isOnline;
        // Stored as isResource and passed only to changeVideoIdToName.
        isResource = param;
    }

    public void setParseContentCallBack(ParseContentCallBack callBack) {
        this.callBack = callBack;
    }

    public interface ParseContentCallBack {
        void onPreExecute(boolean isNeedProgress);

        void onPostExecute(String result, ArticleBean article);
    }

    @Override
    protected String doInBackground(String... params) {
        String content = null;

        try {
            String mBookId = params[0];

            // Clears a static map shared through ReaderUtil before media processing for this book
            // begins.
            ReaderUtil.ingoreEncryptMediaMap.clear();
            ReaderUtil.mediaFlush(mBookId);

            content = ReaderUtil.inputStream2String(context.getAssets()
                    .open("template.htm"));
            // Puts the article body in place of the template's "{{ content }}" marker.
            content = content.replace("{{ content }}", article.content);

            SharedPreferences sp = context.getSharedPreferences("ElneLio", 0);
            // Maps font settings 1 to 7 to a percentage, with a default of 4 (100%); for example,
            // 6 gives "140%". Any other stored value leaves fontSize null, and String.replace then
            // throws NullPointerException, which this method does not catch.
            int currentFont = sp.getInt("textFont", 4);
            String fontSize = null;
            if (currentFont == 1) {
                fontSize = "70%";
            } else if (currentFont == 2) {
                fontSize = "80%";
            } else if (currentFont == 3) {
                fontSize = "90%";
            } else if (currentFont == 4) {
                fontSize = "100%";
            } else if (currentFont == 5) {
                fontSize = "120%";
            } else if (currentFont == 6) {
                fontSize = "140%";
            } else if (currentFont == 7) {
                fontSize = "160%";
            }
            content = content.replace("{js_font_size}", fontSize);
            //ppt、document、xls、pdf转图片
            content = ReaderUtil.changePPTToImage(content, mBookId);
            content = ReaderUtil.changeDOCToImage(content, mBookId);
            content = ReaderUtil.changeXLSToImage(content, mBookId);
            content = ReaderUtil.changePDFToImage(content, mBookId);

            // Each call takes the page returned by the one before it, so the steps run in this
            // fixed order.
            content = ReaderUtil.parseQuestions(content, mBookId);

            //360Reel标签解析
            content = ReaderUtil.parse360Reel(content, mBookId, mEisbn, isOnline);
            //Panorama标签解析
            content = ReaderUtil.parsePanorama(content, mBookId, mEisbn, isOnline);
            //标签解析
            content = ReaderUtil.changeSlidersXML(content, mBookId, mEisbn, isOnline);
            content = ReaderUtil.changeImageSlidersXML(content, mBookId, mEisbn, isOnline);
            content = ReaderUtil.changeGalleriesXML(content, mBookId, mEisbn, isOnline);
            content = ReaderUtil.parseTabs(content, mBookId, mEisbn, isOnline);
            content = ReaderUtil.parsePicTextMixdArea(content, mBookId, mEisbn, isOnline);
            //MathML标签解析
            content = ReaderUtil.parseMathML(content, mBookId, mEisbn, isOnline);
            //link标签解析
            content = ReaderUtil.parseLinks(content, mBookId, isOnline);
            //table标签解析
            content = ReaderUtil.parseTable(content, mBookId, mEisbn, isOnline);
            //hotImage标签解析
            content = ReaderUtil.parseHotImageXML(content, mBookId, mEisbn, isOnline);
            //3dModel标签解析
            content = ReaderUtil.parse3dModelXML(content, mBookId);
            content = ReaderUtil.changeHTMLToImage(content, mBookId);
            //媒体文件转换
            content = ReaderUtil.changeImageIdToName(content, mBookId, mEisbn, isOnline);
            content = ReaderUtil.changeTableToImage(content, mBookId, mEisbn, isOnline);
            content = ReaderUtil.changeAudioIdToName(content, mBookId, mEisbn, isOnline);
            content = ReaderUtil.changeVideoIdToName(content, mBookId, mEisbn, isOnline, isResource);
            content = ReaderUtil.addClassForBUZIImage(content, mBookId, mEisbn, isOnline);
            content = ReaderUtil.addClassForGONGSHIImage(content, mBookId);
            content = ReaderUtil.addClassForPBUZIImage(content, mBookId);
            // Final step; it takes only the content, without the book id.
            content = ReaderUtil.parseGroup(content);

        } catch (IOException e) {
            // Only IOException is caught, and the content reached so far is still returned.
            e.printStackTrace();
        }
        return content;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so the caller can show progress when
        // isNeedProgress is true.
        if (callBack != null) {
            callBack.onPreExecute(isNeedProgress);
        }
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Runs on the UI thread and passes back the same article given to the constructor, with
        // the result that may be null.
        if (callBack != null) {
            callBack.onPostExecute(result, article);
        }
    }
}
