package com.selbezo.pesdk.launcher.exception;

/**
 * The launcher cannot do what was asked.
 */
public class LauncherNotSupportException extends Exception {
}
