package com.selbezo.pesdk.launcher.impl;

/**
 * Base of the customisable launcher functions.
 */
public class LauncherFuncSpecDefault {
}
