/*
 * Parses a page number from text, moves the PDF view to that page, then tells each listener the
 * new number.
 */
package com.valrotra.reading_engine.UseCases;

import android.util.Log;

import com.valrotra.reading_engine.common.BaseObservable;
import com.valrotra.reading_engine.screens.pdf_screen.PDFViewMvc;

public class JumpToPageUseCase extends BaseObservable<JumpToPageUseCase.Listener> {
    private static final String TAG = JumpToPageUseCase.class.getSimpleName();
    private final PDFViewMvc mPdfViewMVC;

    public void jumpToPage(String s) {
        try {
            // "7" moves to page 7 and notifies listeners with 7; text that is not an integer, or
            // null, throws before changePage, so the page stays and only a debug line is logged.
            int pNumber = Integer.parseInt(s);
            mPdfViewMVC.changePage(pNumber);
            for (Listener listener : getListeners()) {
                listener.onPageNumberUpdated(pNumber);
            }

        } catch (NumberFormatException e) {
            Log.d(TAG, "NumberFormatException jumpToPage() called with: pNumber = [" + s + "]");
        }

    }

    public JumpToPageUseCase(PDFViewMvc pdfViewMvc) {
        this.mPdfViewMVC = pdfViewMvc;
    }

    public interface Listener {
        void onPageNumberUpdated(int pNumber);
    }


}
