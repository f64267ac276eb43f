/*
 * Stand-in for the launcher core's function manager: it records the double-tap sprint setting.
 */
package com.selbezo.pesdkd;

public class McFuncManager {
    public static boolean sprintRun = false;

    public static void setSprintRun(boolean enable) {
        sprintRun = enable;
    }
}
