/*
 * Loads the book library on a new thread, from DynamoDB when online or from the Room database
 * otherwise, and hands it to the PDF view. The loading dialog is shown on the caller thread and
 * hidden on the worker thread. A non-empty result builds the categories, notifies listeners of
 * success and, only if it came from the network, is saved to Room for offline use. A null or empty
 * result notifies failure, and listeners are called on the worker thread.
 */
package com.valrotra.reading_engine.UseCases;

import android.util.Log;

import com.valrotra.reading_engine.Model.PDFCategoryModel;
import com.valrotra.reading_engine.apis.DynamoDBAPI;
import com.valrotra.reading_engine.apis.InternetConnectionHelper;
import com.valrotra.reading_engine.apis.RoomDB;
import com.valrotra.reading_engine.common.BaseObservable;
import com.valrotra.reading_engine.screens.pdf_screen.OpenFileDialogViewMvc;
import com.valrotra.reading_engine.screens.pdf_screen.PDFViewMvc;

import java.util.HashMap;
import java.util.concurrent.FutureTask;

public class GetBookLibraryUseCase extends BaseObservable<GetBookLibraryUseCase.Listener> {
    private static final String TAG = GetBookLibraryUseCase.class.getSimpleName();
    private final DynamoDBAPI dynamoDBAPI;
    private final OpenFileDialogViewMvc mOpenFileDialogViewMvc;
    private final PDFViewMvc pdfViewMvc;
    private final RoomDB roomDB;

    private FutureTask<String> futureTask;

    public interface Listener {
        void onBookLibraryReady();
        void onBookLibraryFailed();
    }


private final InternetConnectionHelper internetConnectionHelper;

    public GetBookLibraryUseCase(DynamoDBAPI dynamoDBAPI, OpenFileDialogViewMvc openFileDialogViewMvc, PDFViewMvc pdfViewMvc, InternetConnectionHelper internetConnectionHelper, RoomDB roomDB) {
        this.dynamoDBAPI = dynamoDBAPI;
        this.mOpenFileDialogViewMvc = openFileDialogViewMvc;
        this.pdfViewMvc = pdfViewMvc;
        this.internetConnectionHelper = internetConnectionHelper;
        this.roomDB = roomDB;
    }

    private void hideOpenFileDialog() {
        mOpenFileDialogViewMvc.hideDialog();
    }

    public void getBooksLibrary(String lastBookCategory) {
        if (futureTask != null) {
            // cancel(false) only stops a load that has not started; one already running is not
            // interrupted and can still finish.
            futureTask.cancel(false);
        }
        mOpenFileDialogViewMvc.showDialog();

        if (Thread.interrupted()) {
            return;
        }


        // The lambda returns nothing, so this is the Runnable form of FutureTask; lastBookCategory
        // is only the value the task reports when it completes.
        futureTask = new FutureTask<>(() -> {
            HashMap<String, PDFCategoryModel> pdfBooks;
            boolean internetAvailable = this.internetConnectionHelper.isInternet();
            if (internetAvailable) {
                pdfBooks = this.dynamoDBAPI.getBookLibrary();
            } else {
                pdfBooks = this.roomDB.getBooksLibraryFromLocalDatabase();
            }
            // Checks and clears the worker thread's interrupt flag; if it is set, the task leaves
            // before touching the dialog, view or listeners.
            if (Thread.interrupted()) {
                return;
            }

            hideOpenFileDialog();
            if (pdfBooks != null && pdfBooks.size() != 0) {
                pdfViewMvc.generateCategory(pdfBooks);
                for (Listener listener : getListeners()) {
                    listener.onBookLibraryReady();
                }
                if (internetAvailable) {
                    roomDB.addBooksToDataBase(pdfBooks);
                }

            } else {
                Log.d(TAG, "Books Are Null");

                for (Listener listener : getListeners()) {
                    listener.onBookLibraryFailed();
                }
            }

        }, lastBookCategory);


        new Thread(futureTask).start();

    }
}
