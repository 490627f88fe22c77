/*
 * Wires the use cases of one MainActivity from the application-wide services in CompositionRoot
 * and from two views created lazily on first use. Each getter builds a new use case on every call,
 * while all of them share the same PDFViewMvc and OpenFileDialogViewMvc. The zoom and page-count
 * use cases register the PDF view as their listener.
 */
package com.valrotra.reading_engine.common.dependency_injection;

import android.app.Instrumentation;

import com.valrotra.reading_engine.MainActivity;
import com.valrotra.reading_engine.UseCases.BackToLibraryUseCase;
import com.valrotra.reading_engine.UseCases.ChangeNumberOfShowedPageUseCase;
import com.valrotra.reading_engine.UseCases.GetBookLibraryUseCase;
import com.valrotra.reading_engine.UseCases.JumpToPageUseCase;
import com.valrotra.reading_engine.UseCases.NavigationUseCase;
import com.valrotra.reading_engine.UseCases.OpenFileUseCase;
import com.valrotra.reading_engine.UseCases.ZoomUseCase;
import com.valrotra.reading_engine.apis.InstrumentationAPI;
import com.valrotra.reading_engine.screens.pdf_screen.OpenFileDialogViewMvc;
import com.valrotra.reading_engine.screens.pdf_screen.PDFViewMvc;

/**
 * Objects that live as long as one activity: one PDFViewMvc and one OpenFileDialogViewMvc, shared
 * by all its use cases.
 */
public class ControllerCompositionRoot {
    private final CompositionRoot mCompositionRoot;
    private final MainActivity mActivity;
    /**
     * Both views stay null until first requested; the getters check and create them without
     * locking.
     */
    private PDFViewMvc mPDFViewMvc;
    private OpenFileDialogViewMvc mOpenFileDialogViewMvc;

    public ControllerCompositionRoot(CompositionRoot compositionRoot, MainActivity activity) {
        mCompositionRoot = compositionRoot;
        mActivity = activity;
    }

    public PDFViewMvc getPDFViewMvc() {
        if (mPDFViewMvc == null) {
            mPDFViewMvc = new PDFViewMvc(mActivity);
        }
        return mPDFViewMvc;
    }

    private OpenFileDialogViewMvc getOpenFileDialogViewMvc() {
        if (mOpenFileDialogViewMvc == null) {
            mOpenFileDialogViewMvc = new OpenFileDialogViewMvc(mActivity);
        }
        return mOpenFileDialogViewMvc;
    }

    /**
     * Combines both views with S3, DynamoDB and the connection check; the executor passed in is
     * the application-wide pool.
     */
    public OpenFileUseCase getOpenFileUseCase() {
        return new OpenFileUseCase(mCompositionRoot.getS3API(), mCompositionRoot.getDynamoDBAPI(),
                getOpenFileDialogViewMvc(), getPDFViewMvc(), mCompositionRoot.getInternetConnectionHelper(),
                mCompositionRoot.getExecutorService());
    }

    public BackToLibraryUseCase getCloseFileUseCase() {
        // Despite the getter's name, it returns a BackToLibraryUseCase on the shared view.
        return new BackToLibraryUseCase(getPDFViewMvc());
    }

    public JumpToPageUseCase getJumpToPageUseCase() {
        return new JumpToPageUseCase(getPDFViewMvc());
    }

    // The view applies the change itself, before the activity reports it.
    public ChangeNumberOfShowedPageUseCase getChangeNumberOfShowedPageUseCase() {
        ChangeNumberOfShowedPageUseCase useCase = new ChangeNumberOfShowedPageUseCase();
        // Calling this getter twice gives two separate use cases, each with the view registered.
        useCase.registerListener(getPDFViewMvc());
        return useCase;
    }

    // The view zooms itself, before the activity reports it.
    public ZoomUseCase getZoomUseCase() {
        ZoomUseCase useCase = new ZoomUseCase();
        useCase.registerListener(getPDFViewMvc());
        return useCase;
    }

    public NavigationUseCase getNavigationUseCase() {
        // A fresh Instrumentation and InstrumentationAPI are built on each call, sharing only the
        // executor.
        return new NavigationUseCase(new InstrumentationAPI(new Instrumentation(), mCompositionRoot.getExecutorService()));
    }

    public GetBookLibraryUseCase getBookLibraryUseCase() {
        // The library use case is the only one given the Room database.
        return new GetBookLibraryUseCase(mCompositionRoot.getDynamoDBAPI(), getOpenFileDialogViewMvc(),
                getPDFViewMvc(), mCompositionRoot.getInternetConnectionHelper(), mCompositionRoot.getRoomDB());
    }
}
