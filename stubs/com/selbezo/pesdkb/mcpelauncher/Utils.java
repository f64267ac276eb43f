/*
 * Stand-in for the launcher core's utilities: the colour code of the game's font.
 */
package com.selbezo.pesdkb.mcpelauncher;

public class Utils {
    public static String TYPE_CODE = null;
}
