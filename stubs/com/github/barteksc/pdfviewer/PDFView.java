// Stand-in for AndroidPdfViewer's PDFView (library not served): renders a PDF with android.graphics.pdf's
// PdfRenderer as a vertical list of pages (each drawn at the view's width while near the screen), reports the
// page count once loaded, the top page as it changes, and errors when the document cannot be opened.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PDFView extends FrameLayout {
    private final ScrollView scroll;
    private final LinearLayout pages;
    private PdfRenderer renderer;
    private ParcelFileDescriptor descriptor;
    private OnPageChangeListener pageChangeListener;
    private ScrollHandle scrollHandle;
    private int currentPage = -1;
    private float[] ratios = new float[0];

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Pages can only be scrolled in this stub. The library's view also zooms with a pinch or a
        // double tap.
        scroll = new ScrollView(context);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(pages);
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scroll.getViewTreeObserver().addOnScrollChangedListener(this::showVisiblePages);
    }

    public Configurator fromFile(File file) {
        return new Configurator(() -> ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(() -> getContext().getContentResolver().openFileDescriptor(uri, "r"));
    }

    /** The stream is copied to a cache file, as PdfRenderer reads from a seekable file. */
    public Configurator fromStream(InputStream stream) {
        return new Configurator(() -> {
            File copy = File.createTempFile("pdfview", ".pdf", getContext().getCacheDir());
            try (InputStream in = stream; OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            ParcelFileDescriptor pfd = ParcelFileDescriptor.open(copy, ParcelFileDescriptor.MODE_READ_ONLY);
            copy.delete();
            return pfd;
        });
    }

    interface Source {
        ParcelFileDescriptor open() throws Exception;
    }

    public class Configurator {
        private final Source source;
        private int defaultPage, spacingDp;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;
        private ScrollHandle handle;

        Configurator(Source source) {
            this.source = source;
        }

        public Configurator defaultPage(int page) { defaultPage = page; return this; }

        /** Annotations are drawn with the page by PdfRenderer's display mode. */
        public Configurator enableAnnotationRendering(boolean enable) { return this; }

        public Configurator onPageChange(OnPageChangeListener listener) { onPageChange = listener; return this; }

        public Configurator onLoad(OnLoadCompleteListener listener) { onLoad = listener; return this; }

        public Configurator onError(OnErrorListener listener) { onError = listener; return this; }

        public Configurator scrollHandle(ScrollHandle scrollHandle) { handle = scrollHandle; return this; }

        public Configurator spacing(int dp) { spacingDp = dp; return this; }

        /**
         * The document is opened and measured on the calling thread in this stub, so onLoad or
         * onError is called before load() returns. The library decodes the document in a
         * background task and reports later.
         */
        public void load() {
            recycle();
            try {
                descriptor = source.open();
                renderer = new PdfRenderer(descriptor);
            } catch (Throwable t) {
                recycle();
                if (onError != null) onError.onError(t);
                return;
            }
            pageChangeListener = onPageChange;
            scrollHandle = handle;
            if (handle instanceof android.view.View && ((android.view.View) handle).getParent() == null) handle.setupLayout(PDFView.this);
            int gap = (int) (spacingDp * getResources().getDisplayMetrics().density);
            ratios = new float[renderer.getPageCount()];
            for (int i = 0; i < ratios.length; i++) {
                try (PdfRenderer.Page p = renderer.openPage(i)) {
                    ratios[i] = p.getHeight() / (float) p.getWidth();
                }
                ImageView page = new ImageView(getContext());
                page.setScaleType(ImageView.ScaleType.FIT_XY);
                page.setBackgroundColor(Color.WHITE);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
                lp.topMargin = i == 0 ? 0 : gap;
                pages.addView(page, lp);
            }
            if (onLoad != null) onLoad.loadComplete(renderer.getPageCount());
            int start = Math.max(0, Math.min(defaultPage, renderer.getPageCount() - 1));
            post(() -> {
                if (start < pages.getChildCount()) scroll.scrollTo(0, pages.getChildAt(start).getTop());
                showVisiblePages();
            });
        }
    }

    /** Draws the pages on and next to the screen, frees the others, and reports the top page. */
    private void showVisiblePages() {
        if (renderer == null || getWidth() == 0) return;
        int top = scroll.getScrollY(), bottom = top + scroll.getHeight();
        boolean resized = false;
        for (int i = 0; i < pages.getChildCount(); i++) {
            android.view.ViewGroup.LayoutParams lp = pages.getChildAt(i).getLayoutParams();
            int height = Math.round(getWidth() * ratios[i]);
            if (lp.height != height) {
                lp.height = height;
                resized = true;
            }
        }
        if (resized) {
            // place the pages at their heights first, then draw the ones on screen
            pages.requestLayout();
            post(this::showVisiblePages);
            return;
        }
        int first = -1;
        for (int i = 0; i < pages.getChildCount(); i++) {
            ImageView view = (ImageView) pages.getChildAt(i);
            boolean near = view.getBottom() + scroll.getHeight() >= top && view.getTop() - scroll.getHeight() <= bottom;
            if (first < 0 && view.getBottom() > top) first = i;
            if (near && view.getDrawable() == null) view.setImageBitmap(render(i));
            else if (!near && view.getDrawable() != null) view.setImageDrawable(null);
        }
        if (first >= 0 && first != currentPage) {
            currentPage = first;
            if (scrollHandle != null) scrollHandle.setPageNum(first + 1);
            if (pageChangeListener != null) pageChangeListener.onPageChanged(first, renderer.getPageCount());
        }
    }

    private Bitmap render(int index) {
        try (PdfRenderer.Page page = renderer.openPage(index)) {
            int width = getWidth();
            Bitmap bitmap = Bitmap.createBitmap(width, Math.max(1, Math.round(width * ratios[index])), Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        }
    }

    private void recycle() {
        pages.removeAllViews();
        currentPage = -1;
        try {
            if (renderer != null) renderer.close();
            if (descriptor != null) descriptor.close();
        } catch (Exception ignored) {
        }
        renderer = null;
        descriptor = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (int i = 0; i < pages.getChildCount(); i++) ((ImageView) pages.getChildAt(i)).setImageDrawable(null);
        post(this::showVisiblePages);
    }

    @Override
    protected void onDetachedFromWindow() {
        recycle();
        super.onDetachedFromWindow();
    }
}
