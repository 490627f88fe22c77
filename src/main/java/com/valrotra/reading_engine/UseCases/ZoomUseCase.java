/*
 * Passes a zoom value to every listener as the same text it received, without parsing or checking
 * it.
 */
package com.valrotra.reading_engine.UseCases;

import com.valrotra.reading_engine.common.BaseObservable;

public class ZoomUseCase extends BaseObservable<ZoomUseCase.Listener> {

    public interface Listener {
        void onZoom(String value);


    }

    public void zoomTo(String zoomValue) {
        for (Listener listener : getListeners()) {
            listener.onZoom(zoomValue);
        }

    }
}
