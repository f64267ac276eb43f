/*
 * Static bridge between the runtime and the launcher's ScriptManager. Internal scripts sit in an
 * insertion-ordered map and receive the game hooks while enabled. A bag edit is queued with
 * setUserBagList and setBagRefreshFlag and written into the inventory on the next mobTick. The dt
 * methods pass player and game settings straight to the natives, and external scripts are toggled
 * by name through ScriptManager.setEnabled.
 */
package com.selbezo.pesdk.mcfloat.func;

import com.selbezo.pesdk.launcher.script.ScriptTemplateSupport;
import com.selbezo.pesdk.launcher.script.impl.SprintRunScript;
import com.selbezo.pesdk.mcfloat.model.BagItem;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The floating window's side of the launcher's script manager: the internal scripts, the hooks the
 * game calls, and the player and game settings.
 */
public class ScriptManagerEx {
    /**
     * Number of slots covered by the bag copy and refresh: indices 0 to 44.
     */
    public static final int INVENTORY_SLOT_MAX = 45;
    /**
     * Vertical velocity given by dtPlayerJump; the tests read it back as playerVel[1].
     */
    private static final float JUMP_VELOCITY = 0.42F;

    /**
     * Keyed by script name in registration order, so hooks reach scripts in that order. A second
     * script with the same name replaces the first.
     */
    private static final Map<String, ScriptTemplateSupport> internalScripts =
            new LinkedHashMap<String, ScriptTemplateSupport>();
    /**
     * Held as passed in, not copied; it is read on the next mobTick that finds the flag raised.
     */
    private static List<BagItem> userBagList = new ArrayList<BagItem>();
    /**
     * volatile, so a flag raised on another thread is seen by the next mobTick.
     */
    private static volatile boolean bagRefreshFlag = false;

    public static void addInternalScript(ScriptTemplateSupport script) {
        // init runs before the script is stored, even when the name is taken and the older script
        // is then replaced.
        script.init();
        internalScripts.put(script.getName(), script);
    }

    /**
     * Unknown names are ignored.
     */
    public static void enableInternalScript(String name, boolean enable) {
        ScriptTemplateSupport script = internalScripts.get(name);
        if (script != null) {
            script.setEnabled(enable);
        }
    }

    /**
     * False for unknown names as well as for disabled scripts.
     */
    public static boolean isInternalScriptEnabled(String name) {
        ScriptTemplateSupport script = internalScripts.get(name);
        return script != null && script.isEnabled();
    }

    /**
     * Resets the sprint-run script whether or not it is enabled; nothing happens if it was never
     * registered.
     */
    public static void dtResetSprintRunInternal() {
        ScriptTemplateSupport script = internalScripts.get(SprintRunScript.SCRIPT_NAME);
        if (script != null) {
            script.reset();
        }
    }

    // 游戏回调

    public static void newLevel() {
        // Re-reads the player's entity id for each world, so it must run after the game has set
        // its player.
        DtContextHelper.levelContext.playerId = ScriptManager.nativeGetPlayerEnt();
    }

    /**
     * A pending bag refresh is written into the inventory before the scripts tick.
     */
    public static void mobTick() {
        // The bag is written before the scripts tick, so scripts see the updated inventory.
        if (bagRefreshFlag) {
            for (int i = 0; i < INVENTORY_SLOT_MAX; i++) {
                // Slots past the list's end count as empty: a 3-item list sets slots 0 to 2 and
                // clears 3 to 44. Null entries and ids of 0 or less also clear their slot.
                BagItem bi = i < userBagList.size() ? userBagList.get(i) : null;
                if (bi != null && bi.getId() > 0) {
                    ScriptManager.nativeSetInventorySlot(i, bi.getId(), bi.getCount(), bi.getData());
                } else {
                    ScriptManager.nativeClearSlotInventory(i);
                }
            }
            // Lowered only after all 45 slots are written, so each raise applies the bag once.
            bagRefreshFlag = false;
        }
        forEnabledScripts(ScriptTemplateSupport::mobTick);
    }

    public static void attackHook(long attacker, long victim) {
        forEnabledScripts(script -> script.attackHook(attacker, victim));
    }

    public static void deathHook(long attacker, long victim) {
        forEnabledScripts(script -> script.deathHook(attacker, victim));
    }

    public static void leaveGame() {
        forEnabledScripts(ScriptTemplateSupport::leaveGame);
    }

    /**
     * Runs hook on each script that is enabled at that moment, in map order.
     */
    private static void forEnabledScripts(Consumer<ScriptTemplateSupport> hook) {
        for (ScriptTemplateSupport script : internalScripts.values()) {
            if (script.isEnabled()) {
                hook.accept(script);
            }
        }
    }

    // 外部脚本

    public static void enableScript(String name) {
        setScriptEnabled(name, true);
    }

    public static void disableScript(String name) {
        setScriptEnabled(name, false);
    }

    /**
     * An IOException from the launcher is printed and not rethrown, so callers get no failure
     * signal.
     */
    private static void setScriptEnabled(String name, boolean enable) {
        try {
            ScriptManager.setEnabled(name, enable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // 背包

    public static List<BagItem> getGameBagList() {
        // Builds a fresh list of 45 BagItems, reading field 0 as id, 1 as data and 2 as count; a
        // slot holding 64 of item 1 reads as id 1, data 0, count 64.
        List<BagItem> list = new ArrayList<BagItem>();
        for (int i = 0; i < INVENTORY_SLOT_MAX; i++) {
            BagItem bi = new BagItem();
            bi.setId(ScriptManager.nativeGetSlotInventory(i, 0));
            bi.setData(ScriptManager.nativeGetSlotInventory(i, 1));
            bi.setCount(ScriptManager.nativeGetSlotInventory(i, 2));
            list.add(bi);
        }
        return list;
    }

    public static void setUserBagList(List<BagItem> list) {
        userBagList = list;
    }

    public static void setBagRefreshFlag(boolean flag) {
        bagRefreshFlag = flag;
    }

    // 玩家与游戏设置

    public static void dtPlayerJump() {
        // Sets velocity JUMP_VELOCITY on axis 1 of the player's entity.
        ScriptManager.nativeSetVel(ScriptManager.nativeGetPlayerEnt(), JUMP_VELOCITY, 1);
    }

    /**
     * The runtime passes the flag as true; the game's native takes the mode alone.
     */
    public static void dtSetGameMode(int gameMode, boolean now) {
        ScriptManager.nativeSetGameType(gameMode);
    }

    public static int dtGetGameMode() {
        return ScriptManager.nativeGetGameType();
    }

    public static void dtSetGameTime(int gameTime) {
        ScriptManager.nativeSetTime(gameTime);
    }

    public static boolean dtGetCanFly() {
        return ScriptManager.nativePlayerCanFly();
    }

    public static void dtSetCanFly(boolean canFly) {
        ScriptManager.nativePlayerSetCanFly(canFly);
    }

    public static void dtSetPlayInvinciable(boolean invincible) {
        ScriptManager.nativePlayerSetInvincible(invincible);
    }

    public static void dtSetPlayerLevel(int level) {
        ScriptManager.nativePlayerSetLevel(level);
    }

    public static int dtGetPlayerLevel() {
        return ScriptManager.nativePlayerGetLevel();
    }

    public static void dtSetGuiScale(int guiScale) {
        ScriptManager.nativeSetGuiScale(guiScale);
    }

    public static int dtGetGuiScale() {
        return ScriptManager.nativeGetGuiScale();
    }

    /**
     * locked is passed through with the value; the tests see fovLocked true after setFov(90F,
     * true).
     */
    public static void dtSetFov(float fov, boolean locked) {
        ScriptManager.nativeSetFov(fov, locked);
    }
}
