/*
 * Runs MainActivity's jobs end to end under Robolectric with native graphics. setUp serves a fresh
 * temporary bucket over HTTP, writes PDFs and PNG thumbnails for three books into it and writes
 * the matching book table. It also empties the Room cache, turns wifi on and installs a router
 * object that records every line the app sends. Each test starts the activity through Device, acts
 * by clicks, key events or router commands, then settles. It asserts on views, files on disk, Room
 * rows and the sent lines. writeTable and writePdf are shared with LibraryRulesTest.
 */
package com.valrotra.reading_engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.dynamodbv2.document.Table;
import com.github.barteksc.pdfviewer.PDFView;
import com.sun.net.httpserver.HttpServer;
import com.valrotra.reading_engine.Model.PDFModel;
import com.valrotra.reading_engine.adapter.CategoryRecycleViewAdapter;
import com.valrotra.reading_engine.apis.RoomDB;
import com.valrotra.reading_engine.common.Constants;
import com.valrotra.srd_router.Device;
import com.valrotra.srd_router.RouterStandIn;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Each job of the reader, run from the start as the router and the device drive it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.ShadowInjectedKeys.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderJobsTest {
    /**
     * Columns are id, title, category id, category name and page count. The title also names the
     * files: Fox is served as Fox.pdf and Fox.png and saved locally under the same names.
     */
    private static final String[][] BOOKS = {
            {"b1", "Fox", "c1", "Stories", "3"}, {"b2", "Sea", "c1", "Stories", "4"}, {"b3", "Apples", "c2", "Numbers", "5"}};

    private File bucket;
    private HttpServer server;
    private RouterStandIn router;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Each test gets a new bucket. Port 0 lets the server take any free port, which is read
        // back to build each link.
        bucket = Files.createTempDirectory("bucket").toFile();
        server = Device.serve(bucket, 0);
        JSONArray table = new JSONArray();
        for (String[] book : BOOKS) {
            // Local copies left by an earlier test are deleted, so every test starts with nothing
            // downloaded.
            new File(PDFModel.PDF_PATH, book[1] + ".pdf").delete();
            new File(Constants.AppPATH, book[1] + ".png").delete();
            writePdf(new File(bucket, book[1] + ".pdf"), Integer.parseInt(book[4]));
            try (FileOutputStream png = new FileOutputStream(new File(bucket, book[1] + ".png"))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/" + book[1];
            table.put(new JSONObject().put("PK", book[0]).put("fileTitle", book[1]).put("categoryID", book[2])
                    .put("categoryName", book[3]).put("fileDescription", "About " + book[1])
                    .put("fileLink", url + ".pdf").put("thumbnail", url + ".png"));
        }
        writeTable(table);
        // Room is emptied so that the cache only holds what this test loads.
        RoomDB.getInstance(RuntimeEnvironment.getApplication()).pdfDao().clearDataBase();
        // Each test starts online; tests that need to be offline turn wifi off themselves.
        Device.setWifi(true);
        router = new RouterStandIn(null);
        router.install(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void startRegistersWithTheRouterAndAsksForStorage() {
        controller = Device.start();
        activity = controller.get();

        // The router records two components, the splash shows and only storage is requested. While
        // the permission is not granted, nothing is sent.
        assertEquals(List.of("SRDRouterNanoServer", "CompatRescueServer"), router.components);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splashScreen).getVisibility());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(router.sent.isEmpty());
    }

    @Test
    public void aDeniedStoragePermissionIsAskedAgainOnlyWhileThePromptStillShows() {
        controller = Device.start();
        activity = controller.get();
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());

        // While the rationale shows, a denial produces a new request object. Once it no longer
        // shows, a second denial leaves the last request unchanged.
        packageManager.setShouldShowRequestPermissionRationale(storage[0], true);
        ShadowActivity.PermissionsRequest first = shadowOf(activity).getLastRequestedPermission();
        activity.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest again = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(first, again);

        packageManager.setShouldShowRequestPermissionRationale(storage[0], false);
        activity.onRequestPermissionsResult(1, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(again, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void libraryLoadsOnlineByCategoryAndIsCached() {
        open();

        // A sent line reads method, argument and status. The library event has an empty argument,
        // hence the double space, and exactly one line is sent.
        assertEquals(List.of("OnBookLibraryLoaded  success"), router.sentLines());
        assertEquals(Map.of("Stories", List.of("Fox", "Sea"), "Numbers", List.of("Apples")), shownCategories());
        // All three books land in Room after an online load.
        assertEquals(3, RoomDB.getInstance(activity).pdfDao().getAll().size());
    }

    @Test
    public void libraryIsCachedWhileTheRouterIsNotConnected() {
        // Binding to the router service now fails, yet the library must still load and fill the
        // cache.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(RouterStandIn.SERVICE);
        open();

        assertEquals(Map.of("Stories", List.of("Fox", "Sea"), "Numbers", List.of("Apples")), shownCategories());
        assertEquals(3, RoomDB.getInstance(activity).pdfDao().getAll().size());
    }

    @Test
    public void libraryComesFromTheCacheOffline() throws Exception {
        open();
        // The first run fills the cache. The second starts with an empty table and no wifi, so
        // every category shown can only come from Room.
        controller.pause().stop().destroy();
        writeTable(new JSONArray());
        Device.setWifi(false);
        open();

        assertEquals(Map.of("Stories", List.of("Fox", "Sea"), "Numbers", List.of("Apples")), shownCategories());
        assertEquals("OnBookLibraryLoaded  success", last());
    }

    @Test
    public void libraryFailsOfflineWithNothingCached() {
        Device.setWifi(false);
        open();

        // Offline with an empty cache, the only line is a failure and no row is shown.
        assertEquals(List.of("OnBookLibraryFailed id failed"), router.sentLines());
        assertTrue(shownCategories().isEmpty());
    }

    @Test
    public void firstBookIsFocusedAndItsDetailsShown() {
        open();

        // Focus lands on the first book of the first row, and the detail panel shows that book.
        // Apples is the only book in Numbers, hence the conditional.
        View focused = activity.getWindow().getDecorView().findFocus();
        String title = ((TextView) focused.findViewById(R.id.bookName)).getText().toString();
        assertEquals(shownCategories().values().iterator().next().get(0), title);
        assertEquals(title, text(R.id.bookName));
        assertEquals(title.equals("Apples") ? "Numbers" : "Stories", text(R.id.bookCategory));
        assertEquals("About " + title, text(R.id.bookDesc));
    }

    @Test
    public void missingThumbnailsAreDownloadedToTheAppFolder() {
        open();

        // Thumbnails are saved by title in Constants.AppPATH even though no book was opened.
        for (String[] book : BOOKS) {
            assertTrue(book[1], new File(Constants.AppPATH, book[1] + ".png").isFile());
        }
    }

    @Test
    public void openingAMissingBookDownloadsAndShowsIt() {
        open();
        click("Sea");

        // The argument is title|page count, and the page indicator starts at 1 of 4.
        assertEquals("onFileOpened Sea|4 success", last());
        assertEquals("1 / 4", text(R.id.page_number));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pdfFileLayout).getVisibility());
        assertEquals("Sea", text(R.id.bookName));
        assertTrue(new File(PDFModel.PDF_PATH, "Sea.pdf").isFile());
    }

    @Test
    public void aBookOnDiskOpensWithoutInternet() throws Exception {
        open();
        // The local copy has 2 pages while the bucket's has 5, so "Apples|2" proves the file on
        // disk was opened without a download.
        writePdf(new File(PDFModel.PDF_PATH, "Apples.pdf"), 2);
        Device.setWifi(false);
        click("Apples");

        assertEquals("onFileOpened Apples|2 success", last());
    }

    @Test
    public void aMissingBookIsRefusedOffline() {
        open();
        Device.setWifi(false);
        click("Sea");

        // Offline, a book that is not on disk is refused with a toast, and nothing is written.
        assertEquals("onNoInternetAvailableForDownloadFile  failed", last());
        assertEquals("Please connect to internet to download the file", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(PDFModel.PDF_PATH, "Sea.pdf").exists());
    }

    @Test
    public void anUnreadableBookIsDeletedAndReported() throws Exception {
        open();
        // A file that is not a PDF fails to open. The failure line carries the book id b1 rather
        // than the title, the file is deleted and the library shows again.
        Files.writeString(new File(PDFModel.PDF_PATH, "Fox.pdf").toPath(), "not a pdf");
        click("Fox");

        assertEquals("onFileOpened b1 failed", last());
        assertFalse(new File(PDFModel.PDF_PATH, "Fox.pdf").exists());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.boolLibrary).getVisibility());
    }

    @Test
    public void aFailedDownloadIsReportedAndLeavesNoFile() {
        open();
        // Removing the served file makes the download fail. The failure is reported by id and
        // leaves no partial PDF.
        new File(bucket, "Sea.pdf").delete();
        click("Sea");

        assertEquals("onFileOpened b2 failed", last());
        assertFalse(new File(PDFModel.PDF_PATH, "Sea.pdf").exists());
    }

    @Test
    public void jumpToPageShowsThePageAndIgnoresNonNumbers() throws Exception {
        openBook("Apples");
        send("JumpToPage", "3");

        // The indicator is 1-based while PDFView's current page is 0-based, so page 3 is index 2.
        assertEquals("3 / 5", text(R.id.page_number));
        assertEquals(2, pdfView().getCurrentPage());
        assertEquals("onPageNumberUpdated 3 success", last());

        // A non-number argument sends nothing and leaves the page where it was.
        int sent = router.sent.size();
        send("JumpToPage", "three");
        assertEquals(sent, router.sent.size());
        assertEquals("3 / 5", text(R.id.page_number));
    }

    @Test
    public void zoomZoomsThePageUntilTheNextBookIsFittedToWidth() throws Exception {
        openBook("Apples");
        send("Zoom", "1.5");

        assertEquals(1.5f, pdfView().getZoom(), 0f);
        assertEquals("OnZoom 1.5 success", last());

        // Leaving with back and then opening another book resets the zoom to 1.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        click("Sea");
        assertEquals(1f, pdfView().getZoom(), 0f);
    }

    @Test
    public void changeNumberOfDisplayedPageReachesTheViewAndIgnoresNonNumbers() throws Exception {
        openBook("Apples");
        // Swipe is switched off first, so seeing it on again proves the command reached the view.
        // Index 4 is the last of Apples' five pages.
        pdfView().setSwipeEnabled(false);
        send("ChangeNumberOfDisplayedPage", "1");

        assertTrue(pdfView().isSwipeEnabled());
        assertEquals(4, pdfView().getCurrentPage());
        assertEquals("onChangeNumberOfShowedPages 1 success", last());

        int sent = router.sent.size();
        send("ChangeNumberOfDisplayedPage", "one");
        assertEquals(sent, router.sent.size());
    }

    @Test
    public void closeFileReleasesThePdfAndBringsTheLibraryBackOnce() throws Exception {
        openBook("Sea");
        // A full pause-to-resume cycle runs before closing, to check that CloseFile still reports
        // onFileClosed only once.
        controller.pause().stop().start().resume();
        Device.settle();
        send("CloseFile", "");

        assertEquals(1, router.sentLines().stream().filter(line -> line.startsWith("onFileClosed")).count());
        // A page count of 0 shows the document was released.
        assertEquals(0, pdfView().getPageCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.boolLibrary).getVisibility());
    }

    @Test
    public void splashGoesOnHideSplashOrATap() throws Exception {
        open();
        send("HideSplash", "");
        assertEquals(View.GONE, activity.findViewById(R.id.splashScreen).getVisibility());

        // A fresh activity checks the second way out: tapping the splash.
        controller.pause().stop().destroy();
        open();
        activity.findViewById(R.id.splashScreen).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.splashScreen).getVisibility());
    }

    @Test
    public void remoteKeysMoveFocusOpenTheBookAndGoBack() throws Exception {
        open();
        List<String> firstRow = shownCategories().values().iterator().next();
        // Key codes travel as decimal strings. DPAD_RIGHT moves focus to the second book of the
        // first row, whose title the detail panel then shows.
        send("Move", "" + KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(firstRow.get(1), text(R.id.bookName));

        send("OkayButton", "" + KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(last().startsWith("onFileOpened " + firstRow.get(1) + "|"));

        // BACK sent through Move leaves the reader for the library.
        send("Move", "" + KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.boolLibrary).getVisibility());
    }

    @Test
    public void backKeyInTheReaderReturnsToTheLibrary() {
        openBook("Sea");
        // Both halves of the key press are sent, and the activity must stay open rather than
        // finish.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertEquals(View.VISIBLE, activity.findViewById(R.id.boolLibrary).getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void leavingUnregistersAndBroadcasts() {
        open();
        // Stopping unregisters from the router once, and destroying adds exactly one broadcast
        // unregistration.
        controller.pause().stop();
        Device.settle();
        assertEquals(1, router.unregistrations);

        controller.destroy();
        Device.settle();
        assertEquals(1, router.unregisterBroadcasts);
    }

    private void open() {
        controller = Device.start();
        activity = controller.get();
        // Unlike the first test, permissions are granted before settling, so each test begins with
        // the library already loaded.
        Device.allowPermissions(activity);
        Device.settle();
    }

    private void openBook(String title) {
        open();
        click(title);
    }

    private void send(String method, String p) throws Exception {
        // Every command is followed by a settle, so the assertions after send see its result.
        router.send(method, p);
        Device.settle();
    }

    private void click(String title) {
        LinearLayout rows = activity.findViewById(R.id.layout);
        // The layout holds a title TextView at each even index and that category's RecyclerView at
        // the next odd one. Only book views currently laid out can be clicked, and a title that is
        // not found fails the test.
        for (int i = 1; i < rows.getChildCount(); i += 2) {
            RecyclerView row = (RecyclerView) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                if (((TextView) row.getChildAt(j).findViewById(R.id.bookName)).getText().toString().equals(title)) {
                    row.getChildAt(j).performClick();
                    Device.settle();
                    return;
                }
            }
        }
        throw new AssertionError("no book " + title + " shown");
    }

    /** Each category row's title with the titles of its books, top to bottom. */
    private Map<String, List<String>> shownCategories() {
        Map<String, List<String>> categories = new LinkedHashMap<>();
        LinearLayout rows = activity.findViewById(R.id.layout);
        // The check i + 1 < count skips a trailing title that has no row. Books are read from the
        // adapter, so off-screen items count too.
        for (int i = 0; i + 1 < rows.getChildCount(); i += 2) {
            CategoryRecycleViewAdapter adapter =
                    (CategoryRecycleViewAdapter) ((RecyclerView) rows.getChildAt(i + 1)).getAdapter();
            List<String> books = new ArrayList<>();
            for (int j = 0; j < adapter.getItemCount(); j++) {
                books.add(adapter.getFileName(j));
            }
            categories.put(((TextView) rows.getChildAt(i)).getText().toString(), books);
        }
        return categories;
    }

    private String last() {
        // Indexes sentLines with the size of sent, so the two lists are taken to hold the same
        // number of entries.
        return router.sentLines().get(router.sent.size() - 1);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private PDFView pdfView() {
        return activity.findViewById(R.id.pdfView);
    }

    static void writeTable(JSONArray table) throws Exception {
        // The folder comes from the Table.DIR_PROPERTY system property. book.json is overwritten,
        // so each call replaces the whole table.
        File folder = new File(System.getProperty(Table.DIR_PROPERTY));
        folder.mkdirs();
        Files.writeString(new File(folder, "book.json").toPath(), table.toString());
    }

    static void writePdf(File file, int pages) throws Exception {
        file.getParentFile().mkdirs();
        // Pages are blank; only their number matters, as it shows up in the page counts asserted
        // above.
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            document.save(file);
        }
    }
}
