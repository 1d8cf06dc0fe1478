package com.obnerio;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.obnerio.web.WebActivity;

/**
 * A link inside an agreement text: a tap opens the page in WebActivity under the given title.
 */
public class TextViewURLSpan extends ClickableSpan {
    private final String url;
    private final String title;

    public TextViewURLSpan(String url, String title) {
        this.url = url;
        this.title = title;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Colour and underline come from the spans set beside this one.
        ds.setUnderlineText(false);
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(widget.getContext(), WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        widget.getContext().startActivity(intent);
    }
}
