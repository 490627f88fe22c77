/*
 * Closes the open PDF, tells each listener the file is closed, then switches the view to the book
 * library, so listeners run after the file is closed but before the library layout appears.
 */
package com.valrotra.reading_engine.UseCases;

import com.valrotra.reading_engine.common.BaseObservable;
import com.valrotra.reading_engine.screens.pdf_screen.PDFViewMvc;

public class BackToLibraryUseCase extends BaseObservable<BackToLibraryUseCase.Listener> {
    public interface Listener{
        void onFileClosed();
    }
    private final PDFViewMvc pdfViewMvc;

    public BackToLibraryUseCase(PDFViewMvc pdfViewMvc) {
        this.pdfViewMvc = pdfViewMvc;
    }

    public void closeFileAndGoBack(){

        pdfViewMvc.closePDFFile();
        for (Listener listener : getListeners()) {
            listener.onFileClosed();
        }

        pdfViewMvc.showBookLibraryLayout();

    }


}
