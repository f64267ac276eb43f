/*
 * Records where the player died and carries out teleports queued in a shared RolePosition. Each
 * deathHook overload checks whether the victim is the player and asks the launcher runtime to save
 * the death position. mobTick moves the player once per request.
 */
package com.selbezo.pesdk.launcher.script.impl;

import com.selbezo.pesdk.launcher.LauncherManager;
import com.selbezo.pesdk.launcher.impl.LauncherRuntimeImpl;
import com.selbezo.pesdk.launcher.script.ScriptTemplateSupport;
import com.selbezo.pesdk.mcfloat.model.RolePosition;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

/**
 * MC助手的部分功能脚本
 */
public class McFloatFuncScript extends ScriptTemplateSupport {
    public static final String SCRIPT_NAME = "McFloatFuncScript";


    public String getName() {
        return SCRIPT_NAME;
    }

    @Override
    public void init() {
        super.init();

        // Turned on after super.init, so the script is active from the start. Neither hook checks
        // the flag.
        enabled = true;
    }

    public void deathHook(int attacker, int victim) {
        long playerId = ScriptManager.nativeGetPlayerEnt();
        // The int victim is widened to long to compare with the player id.
        if (victim == playerId) {
            LauncherManager.getInstance().getLauncherRuntime().saveDeathPosition();
        }
    }

    public void deathHook(long attacker, long victim) {
        long playerId = ScriptManager.nativeGetPlayerEnt();
        if (victim == playerId) {
            LauncherManager.getInstance().getLauncherRuntime().saveDeathPosition();
        }
    }

    /**
     * Carries out the move that setPlayerPos queued.
     */
    public void mobTick() {
        RolePosition pos = LauncherRuntimeImpl.shareRolePosition();
        if (pos.updateFlag) {
            ScriptManager.nativeSetPosition(ScriptManager.nativeGetPlayerEnt(), pos.dest_x, pos.dest_y, pos.dest_z);
            // Cleared only after the move, so each queued destination is applied once.
            pos.updateFlag = false;
        }
    }
}
