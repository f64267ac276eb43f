package com.selbezo.pesdk.launcher;

/**
 * Launcher functions that a version may customise.
 */
public interface LauncherFuncSpec {
}
