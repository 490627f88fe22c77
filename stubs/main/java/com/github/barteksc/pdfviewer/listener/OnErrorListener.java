// Stand-in for AndroidPdfViewer's error listener (the native renderer can't run here).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
