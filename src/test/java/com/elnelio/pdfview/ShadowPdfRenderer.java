/*
 * The renderer shadow parses the file once in its constructor and keeps the page count and size in
 * fields. openPage builds a real Page object by reflection and copies that size into its
 * ShadowPage, so every page reports the same width and height. The close methods do nothing, and
 * render leaves the destination bitmap as it was.
 */
package com.elnelio.pdfview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test shadow of the native-backed PdfRenderer (Robolectric has none): it counts the document's
 * /Page objects, takes the first /MediaBox as every page's size and renders blank pages.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    @RealObject
    private PdfRenderer real;
    private int pageCount;
    /**
     * These defaults of 612 by 792 remain when no MediaBox of the form [0 0 w h] is found.
     */
    private int width = 612, height = 792;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // ISO-8859-1 maps each byte to one char, so binary streams in the file cannot upset the
        // text scans below.
        String pdf = new String(new FileInputStream(input.getFileDescriptor()).readAllBytes(), StandardCharsets.ISO_8859_1);
        if (!pdf.startsWith("%PDF-")) {
            throw new IOException("file not in PDF format or corrupted");
        }
        // With limit -1, split keeps trailing empty parts, so n matches give n + 1 parts: two
        // /Type /Page objects give 3 parts and a count of 2. The \b stops /Pages, the page tree,
        // from counting.
        pageCount = pdf.split("/Type\\s*/Page\\b", -1).length - 1;
        // Only a box that starts at 0 0 and has whole-number corners matches, and find takes
        // whichever such box comes first in the file.
        Matcher box = Pattern.compile("/MediaBox\\s*\\[\\s*0\\s+0\\s+(\\d+)\\s+(\\d+)").matcher(pdf);
        if (box.find()) {
            width = Integer.parseInt(box.group(1));
            height = Integer.parseInt(box.group(2));
        }
    }

    @Implementation
    protected int getPageCount() {
        return pageCount;
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Page's constructor is called by reflection with this renderer and the index; its shadow
        // constructor below does nothing, so no native page is opened.
        PdfRenderer.Page page = ReflectionHelpers.callConstructor(PdfRenderer.Page.class,
                ClassParameter.from(PdfRenderer.class, real), ClassParameter.from(int.class, index));
        // The size goes onto the page's shadow after construction, because the shadow constructor
        // is given no size.
        ShadowPage shadow = org.robolectric.shadow.api.Shadow.extract(page);
        shadow.width = width;
        shadow.height = height;
        return page;
    }

    @Implementation
    protected void close() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        int width, height;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
        }

        @Implementation
        protected int getWidth() {
            return width;
        }

        @Implementation
        protected int getHeight() {
            return height;
        }

        /** A blank page: the bitmap keeps the white the viewer filled it with. */
        @Implementation
        protected void render(Bitmap destination, Rect clip, Matrix transform, int renderMode) {
        }

        @Implementation
        protected void close() {
        }
    }
}
