/*
 * Test base that, before each test, fetches the shared runtime and builds the game activity. It
 * then resets every static ScriptManager field and internal script setting an earlier test may
 * have changed. It ends with newLevel so the player id is 1.
 */
package com.selbezo.pesdk;

import com.mojang.minecraftpe.MainActivity;
import com.selbezo.pesdk.launcher.LauncherManager;
import com.selbezo.pesdk.launcher.LauncherRuntime;
import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * Plays the game's part: starts the game's activity and enters a fresh world with player 1.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected static final long PLAYER = 1;

    protected LauncherRuntime runtime;
    protected MainActivity game;

    @Before
    public void enterWorld() {
        // The runtime is a process-wide singleton whose internal scripts keep their state between
        // tests unless reset below.
        runtime = LauncherManager.getInstance().getLauncherRuntime();
        game = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Rows are zeroed in place rather than replaced.
        for (int[] slot : ScriptManager.inventory) {
            Arrays.fill(slot, 0);
        }
        for (int[] slot : ScriptManager.armor) {
            Arrays.fill(slot, 0);
        }
        Arrays.fill(ScriptManager.playerPos, 0);
        Arrays.fill(ScriptManager.playerVel, 0);
        ScriptManager.entityTypes.clear();
        ScriptManager.effects.clear();
        ScriptManager.scripts.clear();
        ScriptManager.playerEnt = PLAYER;
        ScriptManager.playerName = "Steve";
        ScriptManager.playerHealth = 20;
        ScriptManager.playerLevel = 0;
        ScriptManager.worldDir = "world1";
        ScriptManager.isRemote = false;
        // Internal scripts live in a static map, so their switches, sprint-run state and attack
        // potions are reset through the runtime; duration 300 gives every test the same starting
        // value.
        runtime.enableDeathNoDrop(false);
        runtime.enableSprintRunInternal(false);
        runtime.enablePotionAttack(false);
        runtime.resetSprintRunInternal();
        runtime.clearAllAttackPotions();
        runtime.changeAttackPotionDuration(300);
        // Runs last so that levelContext.playerId reads the PLAYER set above rather than an older
        // id.
        ScriptManagerEx.newLevel();
    }
}
