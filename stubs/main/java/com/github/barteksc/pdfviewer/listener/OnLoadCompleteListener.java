// Stand-in for AndroidPdfViewer's load listener (the native renderer can't run here).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
