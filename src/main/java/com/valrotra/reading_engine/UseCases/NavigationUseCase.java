/*
 * Turns an event ID given as text into an int and sends it through the instrumentation API
 * asynchronously; the Listener interface declares no methods, so nothing is notified.
 */
package com.valrotra.reading_engine.UseCases;

import android.util.Log;

import com.valrotra.reading_engine.apis.InstrumentationAPI;
import com.valrotra.reading_engine.common.BaseObservable;

public class NavigationUseCase extends BaseObservable<NavigationUseCase.Listener> {
    public static final String TAG = NavigationUseCase.class.getSimpleName();
    private final InstrumentationAPI instrumentationAPI;

    public NavigationUseCase(InstrumentationAPI instrumentationAPI) {
        this.instrumentationAPI = instrumentationAPI;
    }

    public interface Listener {

    }

    public void fireEvent(String eventID) {
        try{
            // Non-numeric IDs throw here, so no event is sent and only a warning is logged.
            instrumentationAPI.sendAsync(Integer.parseInt(eventID));
        }catch (NumberFormatException e){
            Log.w(TAG, "fireEvent: ", e);
        }
    }
}
