/*
 * Runs the whole start path as one printing example. The caller activity opens McLauncherActivity,
 * which opens MainActivity. The example then sets the game's world fields directly, announces the
 * level, drives a few runtime settings and one tick, and prints what the runtime reads back.
 * Nothing is asserted; the output goes to standard out.
 */
package com.selbezo.pesdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mojang.minecraftpe.MainActivity;
import com.selbezo.pesdk.launcher.LauncherManager;
import com.selbezo.pesdk.launcher.LauncherRuntime;
import com.selbezo.pesdk.launcher.impl.LauncherFuncImpl;
import com.selbezo.pesdk.mcfloat.McLauncherActivity;
import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: a caller starts the game with the floating window, the example plays the
 * game's part (a world in the stand-in, then its hooks) and prints what the runtime gives back.
 * Run it with: mvn -B -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric records the started intent instead of launching it, so each hop is fetched
        // and built by hand.
        new LauncherFuncImpl().startMcWithFloatWindow(caller);
        Intent toLauncher = shadowOf(caller).getNextStartedActivity();
        // Building McLauncherActivity runs its onCreate, which records the intent to MainActivity
        // and finishes.
        McLauncherActivity launcher = Robolectric.buildActivity(McLauncherActivity.class, toLauncher).setup().get();
        Intent toGame = shadowOf(launcher).getNextStartedActivity();
        // Building MainActivity makes it the game activity the runtime reports.
        Robolectric.buildActivity(MainActivity.class, toGame).setup();
        System.out.println("started: " + toLauncher.getComponent().getShortClassName()
                + " -> " + toGame.getComponent().getShortClassName());

        // The game enters a world.
        ScriptManager.playerEnt = 1;
        // Set before newLevel, which reads the player id once.
        ScriptManager.playerName = "Steve";
        ScriptManager.worldDir = "My World";
        // Starting position; setPlayerPos below asks for a different one.
        ScriptManager.playerPos[0] = 10.5F;
        ScriptManager.playerPos[1] = 64F;
        ScriptManager.playerPos[2] = -3.25F;
        // Called after playerEnt is set, so levelContext gets id 1.
        ScriptManagerEx.newLevel();

        LauncherRuntime runtime = LauncherManager.getInstance().getLauncherRuntime();
        runtime.setGameMode(1);
        runtime.setGameTime(6000);
        // Type 0, item 276, count 1, damage 0, into an inventory no earlier code has filled.
        runtime.addItemInventory(0, 276, 1, 0);
        runtime.setPlayerPos(100F, 70F, 100F);
        // One tick runs any pending bag refresh and the enabled internal scripts before the values
        // are read.
        ScriptManagerEx.mobTick();

        System.out.println("player: " + runtime.getPlayerName(1L) + " at " + runtime.getPlayerLoc(0)
                + ", " + runtime.getPlayerLoc(1) + ", " + runtime.getPlayerLoc(2));
        System.out.println("game mode: " + runtime.getGameMode() + ", time: " + runtime.getGameTime());
        System.out.println("first slot: item " + runtime.getUserBag().get(0).getId()
                + " x" + runtime.getUserBag().get(0).getCount());
        // Prints null if the runtime does not know the name.
        System.out.println("effect id of \"jump\": " + runtime.getEffectIdByName("jump"));
    }
}
