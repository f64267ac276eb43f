package com.selbezo.pesdk.launcher.script.impl;

import com.selbezo.pesdk.launcher.script.ScriptTemplateSupport;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

/**
 * 快速奔跑
 */
public class SprintRunScript extends ScriptTemplateSupport {
    public static final String SCRIPT_NAME = "SprintRunScript";
    private static final int DELAY_TIME = 40;

    private boolean die = false;
    private int delay = DELAY_TIME;
    private int phase = 1;
    private float x = 0F;
    private float startX = 0F;
    private float z = 0F;
    private float startZ = 0F;

    @Override
    public void init() {
        super.init();
    }

    public String getName() {
        return SCRIPT_NAME;
    }

    public void deathHook(int attacker, int entity) {
        long player = ScriptManager.nativeGetPlayerEnt();
        if (entity == player) {
            die = true;
        }
    }

    public void deathHook(long attacker, long entity) {
        long player = ScriptManager.nativeGetPlayerEnt();
        if (entity == player) {
            die = true;
        }
    }

    /**
     * After a 40-tick delay this runs a two-tick cycle. On the first tick phase is 1: the
     * position is sampled, then phase steps to 2 and then 3. On the next tick the x and z
     * movement since the sample becomes the velocity. For example, moving 0.2 on x gives x
     * velocity 0.2. Y velocity is left alone.
     */
    public void mobTick() {
        if (enabled) {
            if (delay > 0) {
                delay--;
            } else {
                if (phase == 1) {
                    startX = ScriptManager.nativeGetPlayerLoc(0);
                    startZ = ScriptManager.nativeGetPlayerLoc(2);
                    phase++;
                } else if (phase == 3) {
                    phase = 1;
                    x = ScriptManager.nativeGetPlayerLoc(0) - startX;
                    z = ScriptManager.nativeGetPlayerLoc(2) - startZ;

                    long playerId = ScriptManager.nativeGetPlayerEnt();
                    ScriptManager.nativeSetVel(playerId, x, 0);
                    ScriptManager.nativeSetVel(playerId, z, 2);

                    x = 0;
                    z = 0;
                }

                if (phase != 1) {
                    phase++;
                }
            }
        }
    }

    /**
     * Restarts the delay and the sampling cycle.
     */
    public void reset() {
        delay = DELAY_TIME;
        phase = 1;
    }
}
