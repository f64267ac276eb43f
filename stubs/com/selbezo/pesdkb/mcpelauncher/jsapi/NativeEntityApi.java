/*
 * Stand-in for the launcher core's entity API over the game stand-in's world.
 */
package com.selbezo.pesdkb.mcpelauncher.jsapi;

import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

public class NativeEntityApi {

    /**
     * The ids of the world's entities other than the player.
     */
    public static long[] getAll() {
        long[] ids = new long[ScriptManager.entityTypes.size()];
        int i = 0;
        for (long id : ScriptManager.entityTypes.keySet()) {
            ids[i++] = id;
        }
        return ids;
    }
}
