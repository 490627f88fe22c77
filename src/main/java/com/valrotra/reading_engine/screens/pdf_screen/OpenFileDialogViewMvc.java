/*
 * Shows a spinner progress dialog over the given activity and later dismisses it. Every dialog
 * change is posted with runOnUiThread, so showDialog and hideDialog can be called from a
 * background thread.
 */
package com.valrotra.reading_engine.screens.pdf_screen;

import android.app.Activity;
import android.app.ProgressDialog;
import android.util.Log;

/**
 * View Manged Code for open file dialog.
 * Used to show the the progress until PDF is downloaded and ready.
 */
public class OpenFileDialogViewMvc {
    private final Activity mActivity;
    private ProgressDialog progressDialog;

    private static final String TAG = OpenFileDialogViewMvc.class.getSimpleName();

    public OpenFileDialogViewMvc(Activity activity) {
        mActivity = activity;
    }

    public void showDialog() {
        Log.d(TAG, "showDialog() called");
        if (progressDialog != null) {
            mActivity.runOnUiThread(progressDialog::dismiss);
        }
        // Any dialog already in the field is dismissed first, so a repeated call replaces the old
        // one rather than stacking it. The field itself is only reassigned inside this UI-thread
        // task.
        mActivity.runOnUiThread(() -> {
            progressDialog = new ProgressDialog(mActivity,
                    ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setTitle("Get PDF file from Database and Download it if needed");
            progressDialog.show();
        });
    }

    public void hideDialog() {
        if (progressDialog != null) {
            mActivity.runOnUiThread(progressDialog::dismiss);
        }
    }
}
