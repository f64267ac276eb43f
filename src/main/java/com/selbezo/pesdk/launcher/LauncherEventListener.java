/*
 * One callback receives each screenshot bitmap; with a single method, a lambda or method reference
 * can serve as the listener.
 */
package com.selbezo.pesdk.launcher;

import android.graphics.Bitmap;

/**
 * Receives what the launcher hands back to the floating window.
 */
public interface LauncherEventListener {
    void onScreenShot(Bitmap bitmap);
}
