/*
 * Hosts the reader screen and links it to the SRD router in both directions. Incoming router
 * messages are dispatched to use cases, and each use-case or view callback is sent back out as a
 * bundle. onCreate takes the view and the use cases from a composition root that is built once per
 * activity, then asks for storage permission; the book library is requested only after that
 * permission is granted. onStart registers this activity as a listener, and onStop removes those
 * registrations. Every outgoing bundle carries the keys method, p and status, and p holds one
 * parameter as text.
 */
package com.valrotra.reading_engine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import androidx.core.app.ActivityCompat;

import com.valrotra.reading_engine.Model.PDFModel;
import com.valrotra.reading_engine.UseCases.BackToLibraryUseCase;
import com.valrotra.reading_engine.UseCases.ChangeNumberOfShowedPageUseCase;
import com.valrotra.reading_engine.UseCases.GetBookLibraryUseCase;
import com.valrotra.reading_engine.UseCases.JumpToPageUseCase;
import com.valrotra.reading_engine.UseCases.NavigationUseCase;
import com.valrotra.reading_engine.UseCases.OpenFileUseCase;
import com.valrotra.reading_engine.UseCases.ZoomUseCase;
import com.valrotra.reading_engine.common.ReadingEngineApp;
import com.valrotra.reading_engine.common.dependency_injection.ControllerCompositionRoot;
import com.valrotra.reading_engine.screens.pdf_screen.PDFViewMvc;
import com.valrotra.srd_router_client.Constants;
import com.valrotra.srd_router_client.SRDRouterActivity;

/**
 * Implements one listener interface per use case plus the view's listener, so the activity itself
 * receives every callback it forwards to the router.
 */
public class MainActivity extends SRDRouterActivity
        implements JumpToPageUseCase.Listener, ChangeNumberOfShowedPageUseCase.Listener,
        ZoomUseCase.Listener, PDFViewMvc.Listener, GetBookLibraryUseCase.Listener,
        OpenFileUseCase.Listener, BackToLibraryUseCase.Listener {


    private static final String TAG = MainActivity.class.getSimpleName();
    private PDFViewMvc mPDFViewMvc;
    private ControllerCompositionRoot mControllerCompositionRoot;
    private ChangeNumberOfShowedPageUseCase mChangeNumberOfShowedPageUseCase;
    private OpenFileUseCase mOpenFileUseCase;
    private BackToLibraryUseCase mBackToLibraryUseCase;
    private JumpToPageUseCase mJumpToPageUseCase;
    private ZoomUseCase mZoomUseCase;
    private NavigationUseCase mNavigationUseCase;
    private GetBookLibraryUseCase mBookLibraryUseCase;

    /**
     * Built lazily on the first call and reused after that, so all getters in onCreate read from
     * the same root. The cast requires the application context to be a ReadingEngineApp.
     */
    public ControllerCompositionRoot getControllerCompositionRoot() {
        if (mControllerCompositionRoot == null) {
            mControllerCompositionRoot = new ControllerCompositionRoot(((ReadingEngineApp) getApplicationContext()).getCompositionRoot(), this);
        }
        return mControllerCompositionRoot;
    }

    @Override
    public void onItemClick(PDFModel fileClicked) {
        mOpenFileUseCase.openFileAndNotify(fileClicked);
    }


    /**
     * Returns true when write access to external storage is already granted. Otherwise it starts a
     * request with code 1 and returns false at once; the answer arrives later in
     * onRequestPermissionsResult.
     */
    public Boolean verifyPermissions() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    @Override
    public void onBookLibraryReady() {
        Bundle bundleToSend = new Bundle();
        bundleToSend.putString("method", "OnBookLibraryLoaded");
        bundleToSend.putString("p", "");
        bundleToSend.putString("status", "success");
        sendSRDMessage(bundleToSend);
    }

    @Override
    public void onBookLibraryFailed() {
        Bundle bundleToSend = new Bundle();
        bundleToSend.putString("method", "OnBookLibraryFailed");
        bundleToSend.putString("p", "id");
        bundleToSend.putString("status", "failed");
        sendSRDMessage(bundleToSend);
    }

    @Override
    public void onZoom(String zoomPercentage) {

        Bundle bundleToSend = new Bundle();
        bundleToSend.putString("method", "OnZoom");
        bundleToSend.putString("p", zoomPercentage);
        bundleToSend.putString("status", "success");
        sendSRDMessage(bundleToSend);
    }

    @Override
    public void onNoInternetAvailableForDownloadFile() {
        //todo show critical alert
        Bundle bundleToSend = new Bundle();
        bundleToSend.putString("method", "onNoInternetAvailableForDownloadFile");
        bundleToSend.putString("p", "");
        bundleToSend.putString("status", "failed");
        sendSRDMessage(bundleToSend);

    }

    /**
     * Reuses the onFileOpened method name. Receivers can tell this case apart only by the failed
     * status, and p holds the file ID instead of the title|pages pair.
     */
    @Override
    public void onFileError(String fileId) {
        Bundle bundleToSend = new Bundle();
        bundleToSend.putString("method", "onFileOpened");
        bundleToSend.putString("p", fileId);
        bundleToSend.putString("status", "failed");
        sendSRDMessage(bundleToSend);
    }

    @Override
    public void onFileOpened(String fileTitle, String numberOfPages) {

        Bundle bundleToSend = new Bundle();
        bundleToSend.putString("method", "onFileOpened");
        // Parameter packs two values as "title|pages", e.g. "Blue Sea|12"; the receiver must split
        // on the pipe.
        bundleToSend.putString("p", fileTitle + "|" + numberOfPages);
        bundleToSend.putString("status", "success");
        sendSRDMessage(bundleToSend);
    }

    @Override
    public void onPageNumberUpdated(int pageNumber) {

        Bundle bundleToSend = new Bundle();
        bundleToSend.putString("method", "onPageNumberUpdated");
        // Appending "" turns the int into its decimal text; for example, 7 becomes "7".
        bundleToSend.putString("p", pageNumber + "");
        bundleToSend.putString("status", "success");
        sendSRDMessage(bundleToSend);
    }

    @Override
    public void onChangeNumberOfShowedPages(int numberOfColumns) {

        Bundle bundleToSend = new Bundle();
        bundleToSend.putString("method", "onChangeNumberOfShowedPages");
        bundleToSend.putString("p", numberOfColumns + "");
        bundleToSend.putString("status", "success");
        sendSRDMessage(bundleToSend);
    }

    @Override
    public void onFileClosed() {

        Bundle bundleToSend = new Bundle();
        bundleToSend.putString("method", "onFileClosed");
        bundleToSend.putString("p", "");
        bundleToSend.putString("status", "success");
        sendSRDMessage(bundleToSend);
    }

    @Override
    protected void onHandleSRDRoutingServerMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Log.d(TAG, key + " : " + (bundle.get(key) != null ? bundle.get(key) : "NULL"));
        }
        String method = bundle.getString("method");
        String parameter = bundle.getString("p");

        // Method names not listed below fall through without any action.
        switch (method) {

            // OkayButton and Move share one path, and the navigation use case reads the parameter
            // itself to tell them apart.
            case "OkayButton":
            case "Move":
                mNavigationUseCase.fireEvent(parameter);
                break;
            case "Zoom":
                mZoomUseCase.zoomTo(parameter);
                break;
            case "JumpToPage":
                mJumpToPageUseCase.jumpToPage(parameter);
                break;
            case "CloseFile":
                mBackToLibraryUseCase.closeFileAndGoBack();
                break;
            case "HideSplash":
                mPDFViewMvc.hideSplashScreen();
                break;
            case "ChangeNumberOfDisplayedPage":
                mChangeNumberOfShowedPageUseCase.changeNumberOfShowedPage(parameter);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view has to exist before setContentView. All the use cases are fetched here so that
        // onStart can register on them.
        mPDFViewMvc = getControllerCompositionRoot().getPDFViewMvc();
        mOpenFileUseCase = getControllerCompositionRoot().getOpenFileUseCase();
        mBackToLibraryUseCase = getControllerCompositionRoot().getCloseFileUseCase();
        mJumpToPageUseCase = getControllerCompositionRoot().getJumpToPageUseCase();
        mChangeNumberOfShowedPageUseCase = getControllerCompositionRoot().getChangeNumberOfShowedPageUseCase();
        mZoomUseCase = getControllerCompositionRoot().getZoomUseCase();
        mNavigationUseCase = getControllerCompositionRoot().getNavigationUseCase();
        mBookLibraryUseCase = getControllerCompositionRoot().getBookLibraryUseCase();

        setContentView(mPDFViewMvc.getRootView());

        // Requests storage access on every creation, whether or not it is already granted. The
        // library load waits for the answer in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

        // Adds two server components to the SRDRouterActivity base class.
        super.addComponent(Constants.Servers.SRD_Routing_SERVER);
        super.addComponent(Constants.Servers.COMPAT_RESCUE_SERVER);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Listeners are attached only while the activity is started, so callbacks that become
        // router messages arrive between onStart and onStop.
        mJumpToPageUseCase.registerListener(this);
        mChangeNumberOfShowedPageUseCase.registerListener(this);
        mZoomUseCase.registerListener(this);
        mPDFViewMvc.registerListener(this);
        mOpenFileUseCase.registerListener(this);
        mBackToLibraryUseCase.registerListener(this);
        mBookLibraryUseCase.registerListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        mBookLibraryUseCase.unregisterListener(this);
        mJumpToPageUseCase.unregisterListener(this);
        mChangeNumberOfShowedPageUseCase.unregisterListener(this);
        mZoomUseCase.unregisterListener(this);
        mPDFViewMvc.unregisterListener(this);
        mOpenFileUseCase.unregisterListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Reading Engine onDestroy() called");
        // Sends a broadcast with the action "unregister" when the activity is destroyed.
        sendBroadcast(new Intent("unregister"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown() called with: keyCode = [" + keyCode + "], event = [" + event + "]");

        // When a book is showing, a back press brings back the library layout and returns without
        // the default handling. When the library is already visible, the press goes on to the
        // superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !mPDFViewMvc.isLibraryPageVisible()) {//back button of the device pressed
            mPDFViewMvc.showBookLibraryLayout();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * All outgoing messages pass through this one method, which hands the bundle to
     * sendBundleToSRDRouterVolleyApi in the base class.
     */
    private void sendSRDMessage(Bundle bundle) {
        sendBundleToSRDRouterVolleyApi(bundle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // permissions and grantResults are parallel arrays, so index i pairs each
                // permission with its result. A grant starts the library load with an empty
                // argument. A denial asks again only while the system still allows the rationale
                // prompt.
                for (int i = 0; i < permissions.length; i++) {
                    String permission = permissions[i];
                    int grantResult = grantResults[i];
                    if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        if (grantResult == PackageManager.PERMISSION_GRANTED) {
                            mBookLibraryUseCase.getBooksLibrary("");
                        } else if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permission)) {

                            // Denial re-requests while the system still shows the prompt, so it
                            // repeats until granted or the system stops showing it.
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        }
                    }
                }
                break;
            }
        }
    }

}
