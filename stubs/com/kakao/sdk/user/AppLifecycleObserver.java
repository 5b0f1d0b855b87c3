// Stand-in for the Kakao SDK (not served by any registry here): only the members this app calls.
package com.kakao.sdk.user;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Process lifecycle observer. MainApplication looks up the public static getInstance() by
 * reflection and registers the result on ProcessLifecycleOwner as a LifecycleEventObserver.
 * This stand-in has no session to refresh, so it takes the events and does nothing with them.
 */
public final class AppLifecycleObserver implements LifecycleEventObserver {
    private static final AppLifecycleObserver INSTANCE = new AppLifecycleObserver();

    private AppLifecycleObserver() {
    }

    public static AppLifecycleObserver getInstance() {
        return INSTANCE;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
    }
}
