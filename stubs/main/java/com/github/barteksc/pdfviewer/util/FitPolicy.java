// Stand-in for AndroidPdfViewer's page fit policy (the native renderer can't run here).
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    WIDTH, HEIGHT, BOTH
}
