// Stand-in for AndroidPdfViewer's PDFView (its native renderer can't run here): load() counts the
// pages with PDFBox and reports back synchronously; the view keeps page, zoom and swipe state (the
// zoom across loads, until fitToWidth) and draws a plain placeholder page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;

import java.io.File;
import java.io.IOException;

/**
 * Counts a PDF's pages with PDFBox and keeps page, zoom and swipe state, drawing a grey
 * placeholder page with a page label; Configurator gathers options that load() applies.
 */
public class PDFView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int currentPage;
    private float zoom = 1f;
    private boolean swipeEnabled = true;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromUri(Uri uri) {
        return new Configurator(uri);
    }

    public void jumpTo(int page) {
        jumpTo(page, false);
    }

    /**
     * withAnimation is ignored in this stub, which jumps at once.
     */
    public void jumpTo(int page, boolean withAnimation) {
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        invalidate();
    }

    public void zoomCenteredTo(float zoom, PointF pivot) {
        this.zoom = zoom;
        invalidate();
    }

    public void fitToWidth(int page) {
        zoom = 1f;
        invalidate();
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
        invalidate();
    }

    public void recycle() {
        pageCount = 0;
        currentPage = 0;
        invalidate();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    public float getZoom() {
        return zoom;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount == 0) {
            return;
        }
        float width = getWidth();
        float height = getHeight();
        float pageWidth = width * zoom;
        float pageHeight = height * zoom;
        float left = (width - pageWidth) / 2;
        float top = (height - pageHeight) / 2;
        canvas.drawColor(Color.LTGRAY);
        paint.setColor(Color.WHITE);
        canvas.drawRect(left, top, left + pageWidth, top + pageHeight, paint);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
        canvas.drawText("Page " + (currentPage + 1) + " / " + pageCount, width / 2, height / 2, paint);
    }

    public class Configurator {

        private final Uri uri;
        private int defaultPage;
        private boolean enableSwipe = true;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnErrorListener onErrorListener;
        private OnRenderListener onRenderListener;

        private Configurator(Uri uri) {
            this.uri = uri;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        /**
         * Spacing, horizontal swipe, fit policy and antialiasing are ignored in this stub, whereas
         * the library applies them to layout and drawing.
         */
        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator onRender(OnRenderListener onRenderListener) {
            this.onRenderListener = onRenderListener;
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy fitPolicy) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enableAntialiasing) {
            return this;
        }

        /**
         * Runs synchronously in this stub, calling the listeners before returning, whereas the
         * library loads the document in the background and calls them later.
         */
        public void load() {
            int pages;
            try (PDDocument document = Loader.loadPDF(new File(uri.getPath()))) {
                pages = document.getNumberOfPages();
            } catch (IOException | RuntimeException e) {
                if (onErrorListener != null) {
                    onErrorListener.onError(e);
                }
                return;
            }
            pageCount = pages;
            swipeEnabled = enableSwipe;
            jumpTo(defaultPage);
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pages);
            }
            if (onRenderListener != null) {
                onRenderListener.onInitiallyRendered(pages);
            }
        }
    }
}
