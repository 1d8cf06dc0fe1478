// Stand-in for me.wcy HtmlText (library not served): shows HTML in a TextView; each <img> is loaded through the
// HtmlImageLoader and sized to its max width, and taps on pictures and links go to the OnTagClickListener.
package me.wcy.htmltext;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HtmlText {
    private final String source;
    private HtmlImageLoader imageLoader;
    private OnTagClickListener tagClickListener;

    protected HtmlText(String source) {
        this.source = source == null ? "" : source;
    }

    public static HtmlText from(String source) {
        return new HtmlText(source);
    }

    public HtmlText setImageLoader(HtmlImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public HtmlText setOnTagClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
        return this;
    }

    /** How pictures sit on their line. */
    protected int imageAlignment() {
        return DynamicDrawableSpan.ALIGN_BOTTOM;
    }

    public void into(TextView textView) {
        List<String> urls = new ArrayList<>();
        // This stub passes no tag handler to Html.fromHtml, so markup that Android's parser does
        // not know is ignored.
        Spanned html = Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, url -> {
            UrlDrawable drawable = new UrlDrawable();
            load(textView, url, drawable);
            return drawable;
        }, null);
        SpannableStringBuilder text = new SpannableStringBuilder(html);
        for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
            int start = text.getSpanStart(span), end = text.getSpanEnd(span);
            int index = urls.size();
            urls.add(span.getSource());
            text.removeSpan(span);
            text.setSpan(new ImageSpan(span.getDrawable(), span.getSource(), imageAlignment()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (tagClickListener != null) tagClickListener.onImageClick(widget.getContext(), urls, index);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span), end = text.getSpanEnd(span);
            String url = span.getURL();
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (tagClickListener != null) tagClickListener.onLinkClick(widget.getContext(), url);
                }
            }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(text);
    }

    private void load(TextView textView, String url, UrlDrawable drawable) {
        // With no image loader set, this stub leaves each picture as an empty drawable with zero
        // bounds, so it takes no room and shows nothing.
        if (imageLoader == null) return;
        drawable.show(imageLoader.getDefaultDrawable(), textView);
        imageLoader.loadImage(url, new HtmlImageLoader.Callback() {
            @Override
            public void onLoadComplete(Bitmap bitmap) {
                Drawable loaded = new BitmapDrawable(textView.getResources(), bitmap);
                int max = imageLoader.getMaxWidth(), w = bitmap.getWidth(), h = bitmap.getHeight();
                int width = max > 0 && (imageLoader.fitWidth() || w > max) ? max : w;
                loaded.setBounds(0, 0, width, w == 0 ? 0 : h * width / w);
                drawable.show(loaded, textView);
            }

            @Override
            public void onLoadFailed() {
                drawable.show(imageLoader.getErrorDrawable(), textView);
            }
        });
    }

    /** Holds the picture shown for an <img>, swapped when it has loaded. */
    private static class UrlDrawable extends Drawable {
        private Drawable inner;

        void show(Drawable d, TextView textView) {
            if (d == null) return;
            if (d.getBounds().isEmpty()) d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            inner = d;
            setBounds(d.getBounds());
            textView.setText(textView.getText());
        }

        @Override
        public void draw(Canvas canvas) {
            if (inner != null) inner.draw(canvas);
        }

        /**
         * This stub ignores alpha and colour filters, so the loaded picture always draws
         * unchanged.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
