/*
 * Keeps one process-wide listener and forwards screenshots to it. setListener replaces any earlier
 * listener, and dispatchScreenShot drops the bitmap silently while none is set.
 */
package com.selbezo.pesdk.launcher;

import android.graphics.Bitmap;

/**
 * Hands launcher events to the one listener set by the floating window.
 */
public class LauncherEventDispatcher {
    private static final LauncherEventDispatcher instance = new LauncherEventDispatcher();

    private LauncherEventListener listener;

    public static LauncherEventDispatcher getInstance() {
        return instance;
    }

    public void setListener(LauncherEventListener listener) {
        this.listener = listener;
    }

    public void dispatchScreenShot(Bitmap bitmap) {
        if (listener != null) {
            listener.onScreenShot(bitmap);
        }
    }
}
