/*
 * Parses a page count from text and passes the resulting number to every listener.
 */
package com.valrotra.reading_engine.UseCases;

import android.util.Log;

import com.valrotra.reading_engine.common.BaseObservable;

public class ChangeNumberOfShowedPageUseCase extends BaseObservable<ChangeNumberOfShowedPageUseCase.Listener> {
    private static final String TAG = ChangeNumberOfShowedPageUseCase.class.getSimpleName();

    public interface Listener {
        void onChangeNumberOfShowedPages(int numberOfShowedAllPages);


    }

    public void changeNumberOfShowedPage(String s) {
        try {
            // parseInt accepts an optional sign, so "12" gives 12 and "-3" gives -3; "12a", an
            // empty string or null throws, so no listener is called and only a warning is logged.
            int numberOfShowedAllPages = Integer.parseInt(s);
            for (Listener listener : getListeners()) {
                listener.onChangeNumberOfShowedPages(numberOfShowedAllPages);
            }
        } catch (NumberFormatException e) {
            Log.w(TAG, "changeNumberOfShowedPage: ", e);
        }

    }
}
