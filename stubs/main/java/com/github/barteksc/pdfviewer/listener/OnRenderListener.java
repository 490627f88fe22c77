// Stand-in for AndroidPdfViewer's render listener (the native renderer can't run here).
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    void onInitiallyRendered(int nbPages);
}
