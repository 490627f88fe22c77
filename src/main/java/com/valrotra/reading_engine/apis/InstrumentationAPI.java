/*
 * Sends key presses through Instrumentation on a background executor and keeps only the latest
 * one. Each sendAsync call cancels the previous future with interrupt enabled before submitting
 * the new key.
 */
package com.valrotra.reading_engine.apis;

import android.app.Instrumentation;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public class InstrumentationAPI {
    private final Instrumentation instrumentation;
    private final ExecutorService executorService;

    private Future<?> schedule;

    public InstrumentationAPI(Instrumentation instrumentation, ExecutorService executorService) {
        this.instrumentation = instrumentation;
        this.executorService = executorService;
    }

    public void sendAsync(int keyCode) {
        if (schedule != null) {
            schedule.cancel(true);
        }
        schedule = executorService.submit(() -> instrumentation.sendKeyDownUpSync(keyCode));
    }
}
