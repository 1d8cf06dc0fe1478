/*
 * Builds the HTML for an article. It loads the template_new.htm asset, puts the article content in
 * place of its content placeholder, and hands the result with the saved text size to
 * ReaderUtil.parseContent.
 */
package com.elnelio.unity;

import android.content.Context;
import android.content.SharedPreferences;

import com.elnelio.reader.ArticleBean;
import com.elnelio.reader.ReaderUtil;

import java.io.IOException;
import java.io.InputStream;

public class ParseContentUtil {
    public static String parseContent(String cacheDir, ArticleBean articleBean, String type, boolean showAnswer, String qrcodeId,
                                      String fileName, Context context) {
        String content = null;
        try {
            // Media bookkeeping is reset before the context check, so it happens even when null is
            // returned.
            ReaderUtil.ingoreEncryptMediaMap.clear();
            ReaderUtil.mediaFlush(cacheDir);
            if (context == null) {
                return null;
            }
            InputStream inputStream = context.getAssets().open("template_new.htm");
            String headerContent = ReaderUtil.inputStream2String(inputStream);

            headerContent = headerContent.replace("{{ content }}", articleBean.content);

            SharedPreferences sharedPreferences = context.getSharedPreferences("ElneLio", Context.MODE_PRIVATE);
            // Text size defaults to 4 when none is saved under "textFont".
            int currentTextFont = sharedPreferences.getInt("textFont", 4);
            content = ReaderUtil.parseContent(cacheDir, articleBean.content, type, showAnswer, qrcodeId, fileName, headerContent, currentTextFont);

        } catch (IOException e) {
            // An unreadable template yields null.
            e.printStackTrace();
        }
        return content;
    }
}
