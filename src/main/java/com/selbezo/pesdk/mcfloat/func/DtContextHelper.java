/*
 * Shared game context. levelContext holds the player's entity id, which stays -1 until
 * ScriptManagerEx.newLevel reads it from the game, and getGameWorldDir reads the launcher's
 * current world directory.
 */
package com.selbezo.pesdk.mcfloat.func;

import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

public class DtContextHelper {

    /**
     * What is known of the world the player is in.
     */
    public static class LevelContext {
        public long playerId = -1;
    }

    public static final LevelContext levelContext = new LevelContext();

    /**
     * The directory of the world the game has open.
     */
    public static String getGameWorldDir() {
        return ScriptManager.worldDir;
    }
}
