/*
 * Checks connectivity in two ways: Wi-Fi state from ConnectivityManager, and reachability by
 * running the system ping binary once. isInternet needs both checks to pass, while
 * isInternetEthernet relies on the ping alone.
 */
package com.valrotra.reading_engine.apis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;

public class InternetConnectionHelper {


    // The address pinged to test the connection; the system property points runs and tests elsewhere.
    public static final String INTERNET_TEST_IP = System.getProperty("internet.test.ip", "8.8.8.8");
    /**
     * Kept as a string because it is joined straight into the ping command line as the -W value,
     * in seconds.
     */
    private static final String PING_TIMEOUT_SECONDS = "3";
    private Context context;


    public InternetConnectionHelper(Context context) {
        this.context = context;
    }


    public boolean isInternetEthernet() {
        return ping(INTERNET_TEST_IP);
    }

    public boolean isInternet() {
        return isWifiConnected() && ping(INTERNET_TEST_IP);
    }

    public boolean isWifiConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected, but only if its type is Wi-Fi.
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting() && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean ping(String ip) {
        Process proc = null;
        try {
            // Sends one packet (-c 1) and waits up to the timeout for a reply. ping exits with 0
            // only when a reply arrived, so that exit code is the result.
            String command = "/system/bin/ping -c 1 -W " + PING_TIMEOUT_SECONDS + " " + ip;
            proc = Runtime.getRuntime().exec(command);
            return proc.waitFor() == 0;
        } catch (InterruptedException | IOException e) {
            // Failing to start the process, or being interrupted while waiting, is reported as
            // unreachable.
            return false;
        } finally {
            // Ends a ping still running after an interrupt and closes the process's streams.
            if (proc != null) proc.destroy();
        }
    }
}
