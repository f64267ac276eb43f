/*
 * Lazily builds the single LauncherRuntime and, on that first call only, registers the four
 * internal scripts with ScriptManagerEx, which from then on forwards the game's hooks to them.
 */
package com.selbezo.pesdk.launcher;

import com.selbezo.pesdk.launcher.impl.LauncherRuntimeImpl;
import com.selbezo.pesdk.launcher.script.impl.DeathNoDropScript;
import com.selbezo.pesdk.launcher.script.impl.McFloatFuncScript;
import com.selbezo.pesdk.launcher.script.impl.PotionAttackScript;
import com.selbezo.pesdk.launcher.script.impl.SprintRunScript;
import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;

/**
 * Holds the one launcher runtime and registers the internal scripts when it is created.
 */
public class LauncherManager {
    private static final LauncherManager instance = new LauncherManager();

    private LauncherRuntime launcherRuntime;

    public static LauncherManager getInstance() {
        return instance;
    }

    /**
     * synchronized so two first callers cannot build two runtimes and run every script's init
     * twice. The registration order below is kept by ScriptManagerEx's linked map, and hooks reach
     * the scripts in that order.
     */
    public synchronized LauncherRuntime getLauncherRuntime() {
        if (launcherRuntime == null) {
            launcherRuntime = new LauncherRuntimeImpl();
            ScriptManagerEx.addInternalScript(new DeathNoDropScript());
            ScriptManagerEx.addInternalScript(new SprintRunScript());
            ScriptManagerEx.addInternalScript(new PotionAttackScript());
            ScriptManagerEx.addInternalScript(new McFloatFuncScript());
        }
        return launcherRuntime;
    }
}
