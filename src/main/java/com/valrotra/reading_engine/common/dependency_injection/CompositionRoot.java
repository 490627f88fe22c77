/*
 * Builds the application-wide services once, when the root is constructed from the Application,
 * and returns the same instances on every call. The Room database is the exception: getRoomDB asks
 * RoomDB.getInstance on each call.
 */
package com.valrotra.reading_engine.common.dependency_injection;

import android.app.Application;

import com.valrotra.reading_engine.apis.DynamoDBAPI;
import com.valrotra.reading_engine.apis.InternetConnectionHelper;
import com.valrotra.reading_engine.apis.RoomDB;
import com.valrotra.reading_engine.apis.S3API;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Objects that live as long as the application, shared by every activity.
 */
public class CompositionRoot {
    private final Application mApplication;
    /**
     * A cached pool starts threads on demand and reuses idle ones. The same pool goes to every use
     * case that asks for it.
     */
    private final ExecutorService mExecutorService = Executors.newCachedThreadPool();
    private final S3API mS3API = new S3API();
    private final DynamoDBAPI mDynamoDBAPI;
    private final InternetConnectionHelper mInternetConnectionHelper;

    public CompositionRoot(Application application) {
        mApplication = application;
        // Both helpers get the Application, not an activity.
        mDynamoDBAPI = new DynamoDBAPI(application);
        mInternetConnectionHelper = new InternetConnectionHelper(application);
    }

    public ExecutorService getExecutorService() {
        return mExecutorService;
    }

    public S3API getS3API() {
        return mS3API;
    }

    public DynamoDBAPI getDynamoDBAPI() {
        return mDynamoDBAPI;
    }

    public InternetConnectionHelper getInternetConnectionHelper() {
        return mInternetConnectionHelper;
    }

    public RoomDB getRoomDB() {
        return RoomDB.getInstance(mApplication);
    }
}
