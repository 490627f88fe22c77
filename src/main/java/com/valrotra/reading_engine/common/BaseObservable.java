package com.valrotra.reading_engine.common;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps the listeners of a use case or view. Listeners are registered from the UI thread and told
 * from worker threads, so the set is safe to iterate while it changes; a listener registered twice
 * is kept once, and listeners are told in registration order.
 */
public abstract class BaseObservable<LISTENER> {

    private final Set<LISTENER> mListeners = new CopyOnWriteArraySet<>();

    /**
     * Adding a listener that is already registered does nothing. One added during a notification
     * is not seen by that pass.
     */
    public final void registerListener(LISTENER listener) {
        mListeners.add(listener);
    }

    public final void unregisterListener(LISTENER listener) {
        mListeners.remove(listener);
    }

    protected final Set<LISTENER> getListeners() {
        // Read-only view of the live set. Each iteration works on a snapshot.
        return Collections.unmodifiableSet(mListeners);
    }
}
