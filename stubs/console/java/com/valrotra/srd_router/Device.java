// Stand-in for the device the reader runs on (not part of this project): its user, who taps Allow,
// its window manager, which gives the window focus and delivers injected keys, its Wi-Fi, its
// storage root, and a web server on 127.0.0.1 standing in for the S3 bucket. Used by the start
// console and the tests under Robolectric.
package com.valrotra.srd_router;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.input.InputManagerGlobal;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.InputEvent;

import com.sun.net.httpserver.HttpServer;
import com.valrotra.reading_engine.MainActivity;
import com.valrotra.reading_engine.Model.PDFModel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowInputManagerGlobal;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;

public class Device {
    private static volatile Activity focused;
    private static ShadowActivity.PermissionsRequest answered;

    /** Delivers the keys that android.app.Instrumentation injects to the focused window. */
    @Implements(value = InputManagerGlobal.class, isInAndroidSdk = false)
    public static class ShadowInjectedKeys extends ShadowInputManagerGlobal {
        @Implementation
        protected boolean injectInputEvent(InputEvent event, int mode) {
            Activity activity = focused;
            if (activity == null) {
                return false;
            }
            new Handler(Looper.getMainLooper()).post(
                    () -> activity.getWindow().getDecorView().getViewRootImpl().dispatchInputEvent(event));
            return true;
        }
    }

    /** Opens the reader as the launcher does, on a device whose storage root exists. */
    public static ActivityController<MainActivity> start() {
        new File(PDFModel.MEDIA_PATH).mkdirs();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        focused = controller.get();
        ((ShadowViewRootImpl) Shadow.extract(focused.getWindow().getDecorView().getViewRootImpl()))
                .callWindowFocusChanged(true);
        settle();
        return controller;
    }

    /** Taps Allow on the activity's latest permission request, once; true when there was one. */
    public static boolean allowPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // The result array is all zeros, which is PERMISSION_GRANTED for each permission; a real
        // user could deny some.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        return true;
    }

    public static void setWifi(boolean connected) {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Lets the app run until its main looper has nothing due and no thread is in the reader's code
     * or decoding an image, ten seconds at most; the clock moves on 100 ms a round.
     */
    public static void settle() {
        long deadline = System.currentTimeMillis() + 10_000;
        int quietRounds = 0;
        while (quietRounds < 3 && System.currentTimeMillis() < deadline) {
            boolean busy = workersBusy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            quietRounds = busy ? 0 : quietRounds + 1;
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private static boolean workersBusy() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey() == Thread.currentThread()) {
                continue;
            }
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith("com.valrotra.reading_engine")
                        || frame.getClassName().startsWith("com.bumptech.glide.load.engine.DecodeJob")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Serves a folder over HTTP on 127.0.0.1, as the bucket serves the books and thumbnails. */
    public static HttpServer serve(File folder, int port) throws IOException {
        File root = folder.getCanonicalFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            if (file.isFile() && file.toPath().startsWith(root.toPath())) {
                exchange.sendResponseHeaders(200, file.length());
                try (OutputStream body = exchange.getResponseBody()) {
                    Files.copy(file.toPath(), body);
                }
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
