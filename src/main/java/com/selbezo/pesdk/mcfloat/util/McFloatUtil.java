/*
 * Joins the three values with Java's float-to-string, so whole numbers keep ".0", e.g. 64 prints
 * as "64.0".
 */
package com.selbezo.pesdk.mcfloat.util;

public class McFloatUtil {

    /**
     * A position as "x,y,z", e.g. "12.35,64.0,-3.5".
     */
    public static String getLocationString(float x, float y, float z) {
        return x + "," + y + "," + z;
    }
}
