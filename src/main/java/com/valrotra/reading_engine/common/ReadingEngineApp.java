/*
 * Builds the single CompositionRoot in onCreate, so every caller of getCompositionRoot shares the
 * same application-wide services for the life of the process.
 */
package com.valrotra.reading_engine.common;

import android.app.Application;

import com.valrotra.reading_engine.common.dependency_injection.CompositionRoot;

public class ReadingEngineApp extends Application {

    private CompositionRoot mCompositionRoot;

    @Override
    public void onCreate() {
        super.onCreate();
        mCompositionRoot = new CompositionRoot(this);
    }

    public CompositionRoot getCompositionRoot() {
        return mCompositionRoot;
    }
}
