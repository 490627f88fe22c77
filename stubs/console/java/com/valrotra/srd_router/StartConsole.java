// The start: runs the reader under Robolectric in a console that is the router app and the device.
// Usage: StartConsole [FOLDER] (default stubs/books). FOLDER holds the DynamoDB tables (book.json)
// and is served over HTTP on 127.0.0.1, port -Dconsole.port (default 8765), as the S3 bucket.
// Lines read from standard input: "Method [p]" (a router message), screen, shot FILE,
// wifi on|off, restart, quit.
package com.valrotra.srd_router;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.dynamodbv2.document.Table;
import com.github.barteksc.pdfviewer.PDFView;
import com.sun.net.httpserver.HttpServer;
import com.valrotra.reading_engine.MainActivity;
import com.valrotra.reading_engine.R;
import com.valrotra.reading_engine.adapter.CategoryRecycleViewAdapter;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.ShadowInjectedKeys.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartConsole {
    private final PrintStream out = System.out;
    private RouterStandIn router;
    private ActivityController<MainActivity> controller;
    private int toastsShown;

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 0 ? args[0] : "stubs/books").getAbsoluteFile();
        System.setProperty(Table.DIR_PROPERTY, folder.getPath());
        System.setProperty("internet.test.ip", "127.0.0.1");
        HttpServer server = Device.serve(folder, Integer.getInteger("console.port", 8765));
        Result result = new JUnitCore().run(StartConsole.class);
        for (Failure failure : result.getFailures()) {
            failure.getException().printStackTrace();
        }
        server.stop(0);
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        router = new RouterStandIn(out);
        router.install(RuntimeEnvironment.getApplication());
        Device.setWifi(true);
        open();
        out.println("ready: Method [p] | screen | shot FILE | wifi on|off | restart | quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] words = line.trim().split("\\s+", 2);
            String argument = words.length > 1 ? words[1] : "";
            try {
                switch (words[0]) {
                    case "":
                        continue;
                    case "screen":
                        printScreen();
                        break;
                    case "shot":
                        shot(new File(argument));
                        break;
                    case "wifi":
                        Device.setWifi(argument.equals("on"));
                        out.println("wifi " + (argument.equals("on") ? "on" : "off"));
                        break;
                    case "restart":
                        close();
                        open();
                        break;
                    default:
                        router.send(words[0], argument);
                }
                settle();
            } catch (RuntimeException e) {
                out.println("app error: " + e);
            }
        }
        close();
    }

    private void open() {
        out.println("device: opening the reader");
        controller = Device.start();
        settle();
    }

    private void close() {
        out.println("device: closing the reader");
        controller.pause().stop().destroy();
        settle();
    }

    /** Runs the app until idle, taps Allow when it asks for a permission, prints new toasts. */
    private void settle() {
        Device.settle();
        if (Device.allowPermissions(controller.get())) {
            out.println("device: storage permission allowed");
            Device.settle();
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    private void printScreen() {
        MainActivity activity = controller.get();
        boolean reader = activity.findViewById(R.id.pdfFileLayout).getVisibility() == View.VISIBLE;
        out.println("visible: " + (reader ? "reader" : "library")
                + (activity.findViewById(R.id.splashScreen).getVisibility() == View.VISIBLE ? " (under the splash)" : ""));
        out.println("details: " + text(activity, R.id.bookName) + " | " + text(activity, R.id.bookCategory)
                + " | " + text(activity, R.id.bookDesc));
        LinearLayout rows = activity.findViewById(R.id.layout);
        for (int i = 0; i + 1 < rows.getChildCount(); i += 2) {
            CategoryRecycleViewAdapter adapter =
                    (CategoryRecycleViewAdapter) ((RecyclerView) rows.getChildAt(i + 1)).getAdapter();
            StringBuilder books = new StringBuilder();
            for (int j = 0; j < adapter.getItemCount(); j++) {
                books.append(j == 0 ? "" : ", ").append(adapter.getFileName(j));
            }
            out.println("category " + ((TextView) rows.getChildAt(i)).getText() + ": " + books);
        }
        View focus = activity.getWindow().getDecorView().findFocus();
        TextView focusedName = focus == null ? null : focus.findViewById(R.id.bookName);
        out.println("focused: " + (focusedName == null ? "none" : focusedName.getText()));
        PDFView pdfView = activity.findViewById(R.id.pdfView);
        out.println("page counter: " + text(activity, R.id.page_number) + " | pdf view: page "
                + (pdfView.getCurrentPage() + 1) + " of " + pdfView.getPageCount() + ", zoom " + pdfView.getZoom());
    }

    private static CharSequence text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText();
    }

    private void shot(File file) throws IOException {
        View root = controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // The first frame starts the transitions (Glide's cross-fades) that a screen would have run.
        root.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        out.println("shot: " + file);
    }
}
