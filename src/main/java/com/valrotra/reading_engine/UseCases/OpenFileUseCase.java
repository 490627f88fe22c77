/*
 * Opens a book's PDF in the viewer, downloading it from S3 first when no local copy exists.
 * openFileAndNotify shows a loading dialog and runs the work on the supplied executor. onFileReady
 * opens the local file and reports the title and page count, while onFileError hides the dialog
 * and reports the book's ID. With no internet and no local file, the user sees a toast and
 * listeners get onNoInternetAvailableForDownloadFile. interrupt cancels the last submitted task
 * and hides the dialog.
 */
package com.valrotra.reading_engine.UseCases;

import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.valrotra.reading_engine.Model.PDFModel;
import com.valrotra.reading_engine.apis.DynamoDBAPI;
import com.valrotra.reading_engine.apis.InternetConnectionHelper;
import com.valrotra.reading_engine.apis.S3API;
import com.valrotra.reading_engine.common.BaseObservable;
import com.valrotra.reading_engine.screens.pdf_screen.OpenFileDialogViewMvc;
import com.valrotra.reading_engine.screens.pdf_screen.PDFViewMvc;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class OpenFileUseCase extends BaseObservable<OpenFileUseCase.Listener> {
    private static final String TAG = OpenFileUseCase.class.getSimpleName();
    private final S3API s3API;
    private final DynamoDBAPI dynamoDBAPI;
    private final OpenFileDialogViewMvc mOpenFileDialogViewMvc;
    private final PDFViewMvc mPdfViewMvc;
    private final InternetConnectionHelper internetConnectionHelper;
    private final ExecutorService executorService;
    private Future<?> future;

    public void interrupt() {
        if (future != null) {
            // cancel(false) does not interrupt a running task; it returns false when the task has
            // already finished or been cancelled, which is only logged. The dialog is hidden
            // either way.
            if (!future.cancel(false)) {
                Log.w(TAG, "interrupt: failed to cancel");
            }
        }
        mOpenFileDialogViewMvc.hideDialog();
    }


    public OpenFileUseCase(S3API s3API, DynamoDBAPI dynamoDBAPI, OpenFileDialogViewMvc openFileDialogViewMvc, PDFViewMvc pdfViewMvc, InternetConnectionHelper internetConnectionHelper, ExecutorService executorService) {
        this.s3API = s3API;
        this.dynamoDBAPI = dynamoDBAPI;
        this.mOpenFileDialogViewMvc = openFileDialogViewMvc;
        this.mPdfViewMvc = pdfViewMvc;
        this.internetConnectionHelper = internetConnectionHelper;
        this.executorService = executorService;
    }

    public interface Listener {
        void onNoInternetAvailableForDownloadFile();
        void onFileError(String fileId);
        void onFileOpened(String fileTitle, String numberOfPages);
    }


    public void openFileAndNotify(PDFModel pdfFileToDownload) {
        mOpenFileDialogViewMvc.showDialog();
        // Start some background work.
        future = executorService.submit(() -> {
            // A file already at the derived path is opened without any network check, so
            // downloaded books open offline.
            if (pdfFileToDownload.isFileExist()) {

                Log.d(TAG, "openFileAndNotify() called with: pdfFileToDownload.path = [" + pdfFileToDownload.getFilePath() + "]");
                onFileReady(pdfFileToDownload);
            } else {
                Log.d(TAG, "openFileAndNotify() called with: mFileId = [" + pdfFileToDownload.getFileID() + "], pdfFileToDownload = [" + pdfFileToDownload + "]");
                if (pdfFileToDownload == null) {
                    onFileError(pdfFileToDownload.getFileID());
                    return;
                }

                // No local copy and no connection: the dialog is hidden here because neither
                // onFileReady nor onFileError runs on this path.
                if (!internetConnectionHelper.isInternet()) {
                    mOpenFileDialogViewMvc.hideDialog();
                    mPdfViewMvc.showToast("Please connect to internet to download the file");
                    for (Listener listener : getListeners()) {
                        listener.onNoInternetAvailableForDownloadFile();
                    }

                    return;
                }
                // Both callbacks go to the same handlers as the local case, so a download ends
                // either in the viewer or in onFileError.
                s3API.downloadFile(pdfFileToDownload, new S3API.DownloadAPICallBack() {
                    @Override
                    public void onCompleteDownload(PDFModel pdfFileToDownload) {
                        onFileReady(pdfFileToDownload);

                    }

                    @Override
                    public void onError(PDFModel pdfFileToDownload) {
                        onFileError(pdfFileToDownload.getFileID());

                    }
                });
            }
        });

    }

    final void onFileError(String fileId) {
        hideOpenFileDialog();

        for (Listener listener : getListeners()) {
            listener.onFileError(fileId);
        }
    }

    /**
     * The dialog is hidden before opening; on success the view gets the page count and active book
     * before listeners hear onFileOpened, so 42 pages is passed as "42".
     */
    final void onFileReady(PDFModel pdfFileToDownload) {

        hideOpenFileDialog();

        File file = new File(pdfFileToDownload.getFilePath());
        mPdfViewMvc.openPDFFile(Uri.fromFile(file), numberOfPages -> {
            mPdfViewMvc.setPages(numberOfPages);
            mPdfViewMvc.updateActiveBook(pdfFileToDownload);
            for (Listener listener : getListeners()) {
                listener.onFileOpened(pdfFileToDownload.getFileTitle(), "" + numberOfPages);
            }
        }, throwable -> {
            Log.d(TAG, "onError() called with: t = [" + throwable + "]");
            if(!file.delete()){
                Log.w(TAG, "onFileReady: delete failed");
            }
            Toast.makeText(mPdfViewMvc.getRootView().getContext(), "Please try again, we delete the file ", Toast.LENGTH_LONG).show();
            mPdfViewMvc.showBookLibraryLayout();

            onFileError(pdfFileToDownload.getFileID());
        });
    }

    private void hideOpenFileDialog() {
        mOpenFileDialogViewMvc.hideDialog();
    }
}
