/*
 * Writes per-world string values into the game activity's private preferences file named
 * PREFS_NAME, one entry per world and key.
 */
package com.selbezo.pesdk.mcfloat.func;

import android.content.Context;

import com.mojang.minecraftpe.MainActivity;

/**
 * Values kept per world in the game activity's preferences.
 */
public class DtLocalStore {
    public static final String PREFS_NAME = "DtLocalStore";

    /**
     * Stores value under key for the world; nothing is stored while no game activity is current.
     */
    public static void setKeyVar(String world, String key, String value) {
        MainActivity mainActivity = MainActivity.currentMainActivity.get();
        if (mainActivity != null) {
            // The stored key joins world and key with a slash, e.g. world "world1" and key "pos"
            // give "world1/pos". apply updates memory at once and writes to disk in the
            // background.
            mainActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
                    .putString(world + "/" + key, value).apply();
        }
    }
}
