/*
 * Drives each player and world control through the runtime and checks the effect on
 * ScriptManager's static fields, starting from the clean world GameTestBase sets up. It covers
 * messages, queries, settings, flight and noclip, effects, sprint run, inventory and entity
 * removal.
 */
package com.selbezo.pesdk.launcher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.mojang.minecraftpe.MainActivity;
import com.selbezo.pesdk.GameTestBase;
import com.selbezo.pesdk.launcher.impl.LauncherRuntimeImpl;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.Utils;
import com.selbezo.pesdkd.McFuncManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.ref.WeakReference;
import java.util.Map;

public class PlayerWorldControlsTest extends GameTestBase {

    @Test
    public void gameActivityAndMessages() {
        assertSame(game, runtime.getMcActivity());
        runtime.showMessage("OK", "saved");
        // The dialog carries the button label and message given to showMessage.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("saved", shadowOf(dialog).getMessage().toString());

        // An empty weak reference means no current game activity, so the second message is dropped
        // and the count of shown dialogs stays at 1.
        MainActivity.currentMainActivity = new WeakReference<MainActivity>(null);
        runtime.showMessage("OK", "dropped");
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void worldAndPlayerQueries() {
        // Values are set on ScriptManager directly and read back through the runtime.
        ScriptManager.isRemote = true;
        ScriptManager.playerPos[1] = 64.5F;
        assertTrue(runtime.isRemoteWorld());
        assertEquals(64.5F, runtime.getPlayerLoc(1), 0);
        assertEquals("Steve", runtime.getPlayerName(PLAYER));
        // A null id gives null rather than throwing.
        assertNull(runtime.getPlayerName(null));
    }

    @Test
    public void gameAndPlayerSettingsReachTheGame() {
        runtime.setGameMode(1);
        runtime.setGameTime(6000);
        ((LauncherRuntimeImpl) runtime).playerJump();
        runtime.setPlayerLevel(30);
        runtime.setGuiScale(2);
        runtime.setFov(90F, true);
        runtime.setGameFontColor("§a");

        assertEquals(1, ScriptManager.gameType);
        assertEquals(1, runtime.getGameMode());
        assertEquals(6000, ScriptManager.time);
        assertEquals(6000, runtime.getGameTime());
        // 0.42 is ScriptManagerEx's jump velocity, written on axis 1.
        assertEquals(0.42F, ScriptManager.playerVel[1], 0.001F);
        assertEquals(30, runtime.getPlayerLevel());
        assertEquals(2, runtime.getGuiScale());
        assertEquals(90F, ScriptManager.fov, 0);
        assertTrue(ScriptManager.fovLocked);
        // The colour code string is stored unchanged.
        assertEquals("§a", Utils.TYPE_CODE);
    }

    @Test
    public void flyingInvincibleAndNoclip() {
        runtime.enableCanFly(true);
        assertTrue(ScriptManager.canFly);
        assertTrue(runtime.isPlayerCanFly());
        runtime.enableCanFly(false);
        assertFalse(ScriptManager.canFly);

        runtime.enablePlayerInvincible(true);
        assertTrue(ScriptManager.invincible);
        assertTrue(runtime.isPlayerInvincible());

        runtime.setNoclip(true);
        // Noclip sets the size to -1 by -1 with flying on; turning it off restores 0.6 by 1.8 with
        // flying off.
        assertArrayEquals(new float[]{-1, -1}, ScriptManager.playerSize, 0);
        assertTrue(ScriptManager.flying);
        runtime.setNoclip(false);
        assertArrayEquals(new float[]{0.6F, 1.8F}, ScriptManager.playerSize, 0);
        assertFalse(ScriptManager.flying);
    }

    @Test
    public void playerEffects() {
        // Ids are looked up by name, so the test does not rest on their values; unknown names give
        // null.
        int speed = runtime.getEffectIdByName("movementSpeed");
        int poison = runtime.getEffectIdByName("poison");
        assertNull(runtime.getEffectIdByName("flight"));

        runtime.addPlayerEffect(speed, 600, 1, true);
        runtime.addPlayerEffect(poison, 600, 0, false);
        // 7 is one of the ids in DtPotion.negativeList.
        runtime.addPlayerEffect(7, 1, 0, false);
        // Per-player map from effect id to {duration, amplifier}; the showParticle flag is not
        // stored.
        Map<Integer, int[]> effects = ScriptManager.effects.get(PLAYER);
        assertArrayEquals(new int[]{600, 1}, effects.get(speed));

        // Poison and 7 are both harmful, so only speed remains, and it remains in the same map
        // object.
        runtime.removePlayerAllNegativeEffect();
        assertEquals(1, effects.size());
        assertTrue(effects.containsKey(speed));

        runtime.removePlayerEffect(speed);
        assertTrue(effects.isEmpty());

        runtime.addPlayerEffect(speed, 600, 1, true);
        runtime.removePlayerAllEffect();
        // Removing all effects drops the player's entry itself, not just its contents.
        assertNull(ScriptManager.effects.get(PLAYER));
    }

    @Test
    public void sprintRunDoubleClick() {
        runtime.enableSprintRunDoubleClick(true);
        // The double-click switch is kept in McFuncManager.sprintRun, and reset lowers it.
        assertTrue(McFuncManager.sprintRun);
        runtime.resetSprintRunDoubleClick();
        assertFalse(McFuncManager.sprintRun);
    }

    @Test
    public void inventoryAddAndRead() {
        // Slot 0 is filled first with 64 of item 1, so the new item must go elsewhere.
        ScriptManager.nativeSetInventorySlot(0, 1, 64, 0);
        assertTrue(runtime.addItemInventory(0, 276, 1, 5));

        // Slot rows hold id, damage and count in that order: 276, 5, 1.
        assertArrayEquals(new int[]{276, 5, 1}, ScriptManager.inventory[1]);
        // 45 is ScriptManagerEx.INVENTORY_SLOT_MAX.
        assertEquals(45, runtime.getUserBag().size());
        assertEquals(276, runtime.getUserBag().get(1).getId());
        assertEquals(5, runtime.getUserBag().get(1).getData());
        assertEquals(64, runtime.getUserBag().get(0).getCount());
    }

    @Test
    public void removeEntitiesOfOneType() {
        // Entity id maps to entity type; two entities share type 64.
        ScriptManager.entityTypes.put(10L, 64);
        ScriptManager.entityTypes.put(11L, 32);
        ScriptManager.entityTypes.put(12L, 64);

        runtime.removeEntityTypeItems(64);

        // Only the entity of the other type survives.
        assertEquals(Map.of(11L, 32), ScriptManager.entityTypes);
    }
}
