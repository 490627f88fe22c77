/*
 * Downloads a PDFModel's file over HTTP to the model's local path, blocking the calling thread.
 * download checks for a 2xx status, creates the parent folder and copies the body in 8 KB chunks.
 * downloadFile turns any IOException or RuntimeException into a log entry, removal of the file at
 * the path and onError; otherwise it calls onCompleteDownload.
 */
package com.valrotra.reading_engine.apis;

import android.util.Log;

import com.valrotra.reading_engine.Model.PDFModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class S3API {
    private static final String TAG = S3API.class.getSimpleName();
    /**
     * The connect timeout is 15 s. The read timeout applies to each read, so a slow but steady
     * transfer is not cut off at 60 s.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    private static final int READ_TIMEOUT_MS = 60000;

    public interface DownloadAPICallBack {
        void onCompleteDownload(PDFModel pdfFileToDownload);

        void onError(PDFModel pdfFileToDownload);
    }

    /**
     * Blocks the calling thread; a failed download leaves no file behind.
     */
    public void downloadFile(PDFModel pdfModel, DownloadAPICallBack callBack) {
        File file = new File(pdfModel.getFilePath());
        try {
            download(pdfModel.getFileLink(), file);
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "downloadFile: failed for " + pdfModel.getFileLink(), e);
            // A failed delete is only logged; onError is still called.
            if (file.exists() && !file.delete()) {
                Log.w(TAG, "downloadFile: could not delete " + file);
            }
            callBack.onError(pdfModel);
            return;
        }
        Log.d(TAG, "downloadFile: saved " + file);
        callBack.onCompleteDownload(pdfModel);
    }

    private void download(String link, File file) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(link).openConnection();
        try {
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            int code = connection.getResponseCode();
            // Any non-2xx status, such as 404, becomes an IOException and so an onError.
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " for " + link);
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create folder " + parent);
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } finally {
            // The connection is released here on success and on every failure.
            connection.disconnect();
        }
    }
}
