/*
 * Single entry point that starts the game with the floating window, failing with
 * LauncherNotSupportException when the launcher cannot.
 */
package com.selbezo.pesdk.launcher;

import android.app.Activity;

import com.selbezo.pesdk.launcher.exception.LauncherNotSupportException;

/**
 * Starts the game with the floating window.
 */
public interface LauncherFunc {
    void startMcWithFloatWindow(Activity mContext) throws LauncherNotSupportException;
}
