/*
 * Checks the launcher's built-in scripts against the in-memory world kept in ScriptManager's
 * static fields. Each test switches a feature on through runtime and sets fields such as
 * inventory, playerPos or playerHealth as the game would. It then fires ScriptManagerEx's hooks
 * (deathHook, attackHook, mobTick, leaveGame) and reads the fields back. The hooks take the
 * attacker first and the victim second, so deathHook(MOB, PLAYER) is the player killed by MOB.
 * Many features act only on the next mobTick, so tests check state before and after a tick, and
 * after one more tick to show the work happens once.
 */
package com.selbezo.pesdk.launcher.script;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.selbezo.pesdk.GameTestBase;
import com.selbezo.pesdk.launcher.script.impl.DeathNoDropScript;
import com.selbezo.pesdk.mcfloat.func.DtLocalStore;
import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;
import com.selbezo.pesdk.mcfloat.model.BagItem;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class InternalScriptsTest extends GameTestBase {
    /**
     * Entity id used as the non-player side of every hook call.
     */
    private static final long MOB = 20;

    /**
     * Gives the player item 276 in slot 3, armour 310 in slot 0 and level 12, then fires the
     * death; this is the state that no-drop saves.
     */
    private void dieAndSave() {
        ScriptManager.nativeSetInventorySlot(3, 276, 1, 0);
        ScriptManager.nativeSetArmorSlot(0, 310, 0);
        ScriptManager.playerLevel = 12;
        ScriptManagerEx.deathHook(MOB, PLAYER);
    }

    @Test
    public void deathNoDropRestoresOnceAfterRespawn() {
        runtime.enableDeathNoDrop(true);
        assertTrue(runtime.isDeathNoDropEnabled());
        dieAndSave();
        // The test zeroes the level itself. The asserts that follow show the script emptied slot 3
        // and the armour at death, since the ScriptManager fields change nothing on their own when
        // the player dies.
        ScriptManager.playerLevel = 0;
        assertEquals(0, ScriptManager.inventory[3][0]);
        assertEquals(0, ScriptManager.armor[0][0]);

        // While health is 0 the player is still dead, and a tick restores nothing.
        ScriptManager.playerHealth = 0;
        ScriptManagerEx.mobTick();
        assertEquals(0, ScriptManager.inventory[0][0]);

        // The first tick with health back restores the snapshot. The item lands in slot 0, the
        // first empty slot, rather than its old slot 3, as {id 276, data 0, count 1}.
        ScriptManager.playerHealth = 20;
        ScriptManagerEx.mobTick();
        assertArrayEquals(new int[]{276, 0, 1}, ScriptManager.inventory[0]);
        assertEquals(310, ScriptManager.armor[0][0]);
        assertEquals(12, ScriptManager.playerLevel);

        // A further tick leaves slot 1 empty, so the snapshot is used only once.
        ScriptManagerEx.mobTick();
        assertEquals(0, ScriptManager.inventory[1][0]);
    }

    @Test
    public void deathNoDropLeavingTheWorldDropsTheSnapshot() {
        runtime.enableDeathNoDrop(true);
        dieAndSave();
        // Leaving the world before the respawn drops the snapshot, so the next tick restores no
        // items and keeps the level of 3 set here.
        ScriptManagerEx.leaveGame();
        ScriptManager.playerLevel = 3;

        ScriptManagerEx.mobTick();

        assertEquals(0, ScriptManager.inventory[0][0]);
        assertEquals(3, ScriptManager.playerLevel);
    }

    @Test
    public void disabledScriptGetsNoHook() {
        // No-drop was never enabled, so the death leaves slot 3 as it was.
        dieAndSave();
        assertFalse(runtime.isDeathNoDropEnabled());
        assertEquals(276, ScriptManager.inventory[3][0]);

        // A script built and initialised directly still ignores the death, so the test expects the
        // script itself to check whether it is enabled, not only the hook dispatch.
        DeathNoDropScript script = new DeathNoDropScript();
        script.init();
        script.deathHook(MOB, PLAYER);
        assertEquals(276, ScriptManager.inventory[3][0]);
        assertEquals(310, ScriptManager.armor[0][0]);
    }

    @Test
    public void sprintRunTurnsMovementIntoVelocityAfterTheDelay() {
        runtime.enableSprintRunInternal(true);
        // Forty ticks of moving 1 block each set no velocity, because the feature first waits out
        // a delay.
        for (int i = 0; i < 40; i++) {
            ScriptManager.playerPos[0] += 1;
            ScriptManagerEx.mobTick();
        }
        assertEquals(0, ScriptManager.playerVel[0], 0);

        // One more tick without moving, then a tick after moving 0.2 on x and -0.5 on z. The
        // velocity is expected to equal that change since the last tick, with y left at 0.
        ScriptManagerEx.mobTick();
        ScriptManager.playerPos[0] += 0.2F;
        ScriptManager.playerPos[2] -= 0.5F;
        ScriptManagerEx.mobTick();
        assertEquals(0.2F, ScriptManager.playerVel[0], 0.0001F);
        assertEquals(-0.5F, ScriptManager.playerVel[2], 0.0001F);
        assertEquals(0, ScriptManager.playerVel[1], 0);
    }

    @Test
    public void potionAttackOnlyOnThePlayersHits() {
        runtime.enablePotionAttack(true);
        // The second argument is the effect id and the third its amplifier. Of effects 1, 19 and
        // 5, only 1 and 19 reach the mob, each with duration 300.
        runtime.addAttackPotion(1, 1, 2);
        runtime.addAttackPotion(2, 19, 0);
        runtime.addAttackPotion(3, 5, 0);

        // A mob hitting entity 21 adds nothing, because only the player's hits apply effects.
        ScriptManagerEx.attackHook(MOB, 21);
        assertNull(ScriptManager.effects.get(21L));

        ScriptManagerEx.attackHook(PLAYER, MOB);
        Map<Integer, int[]> effects = ScriptManager.effects.get(MOB);
        assertEquals(2, effects.size());
        assertArrayEquals(new int[]{300, 2}, effects.get(1));
        assertArrayEquals(new int[]{300, 0}, effects.get(19));
    }

    @Test
    public void potionAttackConflictsAndDurationClamp() {
        runtime.enablePotionAttack(true);
        // Adding effect 21 after 7 leaves only 21, and adding 7 again later leaves only 7, so the
        // two replace each other. A requested duration of 50 still gives 300, and 2000000 gives
        // 1000000.
        runtime.addAttackPotion(2, 7, 0);
        runtime.addAttackPotion(1, 21, 1);
        runtime.changeAttackPotionDuration(50);
        ScriptManagerEx.attackHook(PLAYER, MOB);
        assertEquals(1, ScriptManager.effects.get(MOB).size());
        assertArrayEquals(new int[]{300, 1}, ScriptManager.effects.get(MOB).get(21));

        runtime.addAttackPotion(2, 7, 0);
        runtime.changeAttackPotionDuration(2000000);
        ScriptManagerEx.attackHook(PLAYER, MOB + 1);
        assertEquals(1, ScriptManager.effects.get(MOB + 1).size());
        assertArrayEquals(new int[]{1000000, 0}, ScriptManager.effects.get(MOB + 1).get(7));

        // After clearAllAttackNegativePotions, a hit applies nothing at all, not even effect 7.
        runtime.clearAllAttackNegativePotions();
        ScriptManagerEx.attackHook(PLAYER, MOB + 2);
        assertNull(ScriptManager.effects.get(MOB + 2));
    }

    @Test
    public void deathSavesThePositionForTheWorld() {
        // The position is saved with two decimals under a per-world key: 12.345 gives "12.35", 64
        // gives "64.0" and -3.504 gives "-3.5".
        ScriptManager.playerPos[0] = 12.345F;
        ScriptManager.playerPos[1] = 64F;
        ScriptManager.playerPos[2] = -3.504F;

        ScriptManagerEx.deathHook(MOB, PLAYER);

        String saved = game.getSharedPreferences(DtLocalStore.PREFS_NAME, Context.MODE_PRIVATE)
                .getString("world1/DIE_POSITION", null);
        assertEquals("12.35,64.0,-3.5", saved);
    }

    @Test
    public void teleportIsQueuedUntilTheNextTick() {
        // The origin is refused. Any other target is queued, so the position stays put until the
        // next tick applies it.
        assertFalse(runtime.setPlayerPos(0, 0, 0));
        assertTrue(runtime.setPlayerPos(5, 70, -8));
        assertEquals(0, ScriptManager.playerPos[1], 0);

        ScriptManagerEx.mobTick();
        assertArrayEquals(new float[]{5, 70, -8}, ScriptManager.playerPos, 0);

        // A later tick does not move the player again, so a queued teleport runs once.
        ScriptManager.playerPos[1] = 0;
        ScriptManagerEx.mobTick();
        assertEquals(0, ScriptManager.playerPos[1], 0);
    }

    @Test
    public void bagRefreshIsWrittenOnTheNextTickOnce() {
        // The bag is read before slot 0 is filled directly. On the next tick refreshUserBag writes
        // the whole list back: slot 2 becomes {5, 1, 10}, and slot 0 is emptied because the list
        // has it empty.
        List<BagItem> bag = runtime.getUserBag();
        bag.get(2).setId(5);
        bag.get(2).setData(1);
        bag.get(2).setCount(10);
        ScriptManager.nativeSetInventorySlot(0, 1, 1, 0);
        runtime.refreshUserBag(bag);
        assertEquals(0, ScriptManager.inventory[2][0]);

        ScriptManagerEx.mobTick();
        assertArrayEquals(new int[]{5, 1, 10}, ScriptManager.inventory[2]);
        assertEquals(0, ScriptManager.inventory[0][0]);

        // Clearing slot 2 and ticking again leaves it empty, so the refresh is written only once.
        ScriptManager.nativeClearSlotInventory(2);
        ScriptManagerEx.mobTick();
        assertEquals(0, ScriptManager.inventory[2][0]);
    }
}
