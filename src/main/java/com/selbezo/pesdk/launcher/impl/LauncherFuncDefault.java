package com.selbezo.pesdk.launcher.impl;

/**
 * Base of the launcher functions.
 */
public class LauncherFuncDefault {
}
