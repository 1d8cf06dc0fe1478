// Stand-in for AndroidPdfViewer's OnLoadCompleteListener (library not served).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
