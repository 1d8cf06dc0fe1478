// Stand-in for the HtmlText variant this code calls CenterImageHtmlText (library not served): pictures centred
// on their line of text.
package me.wcy.htmltext;

import android.text.style.DynamicDrawableSpan;

public class CenterImageHtmlText extends HtmlText {
    protected CenterImageHtmlText(String source) {
        super(source);
    }

    public static CenterImageHtmlText from(String source) {
        return new CenterImageHtmlText(source);
    }

    @Override
    protected int imageAlignment() {
        return DynamicDrawableSpan.ALIGN_CENTER;
    }
}
