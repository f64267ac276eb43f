/*
 * Stand-in for the launcher core's script manager and the game's native engine behind it. The
 * engine is not rebuilt: a small in-memory world lives in the public static fields below, and each
 * native method reads or writes it. Whoever plays the game's part sets the fields and calls the
 * hooks.
 */
package com.selbezo.pesdkb.mcpelauncher;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mojang.minecraftpe.MainActivity;
import com.selbezo.pesdk.launcher.LauncherEventDispatcher;
import com.selbezo.pesdkb.mcpelauncher.texture.AtlasMeta;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ScriptManager {
    public static final int INVENTORY_SIZE = 45;
    public static final int ARMOR_SIZE = 4;

    // 世界
    public static boolean isRemote = false;
    public static String worldDir = null;
    public static int gameType = 0;
    public static long time = 0;
    public static int guiScale = 0;
    public static float fov = 0;
    public static boolean fovLocked = false;
    /** Other entities of the world: id to type id. */
    public static final Map<Long, Integer> entityTypes = new LinkedHashMap<Long, Integer>();
    /** Effects on each entity: entity id to effect id to {duration, amplifier}. */
    public static final Map<Long, Map<Integer, int[]>> effects = new HashMap<Long, Map<Integer, int[]>>();

    // 玩家
    public static long playerEnt = -1;
    public static String playerName = null;
    public static int playerHealth = 20;
    public static int playerLevel = 0;
    public static boolean canFly = false;
    public static boolean flying = false;
    public static boolean invincible = false;
    public static final float[] playerPos = new float[3];
    public static final float[] playerVel = new float[3];
    public static final float[] playerSize = {0.6F, 1.8F};
    /** Each slot: {id, data, count}. */
    public static final int[][] inventory = new int[INVENTORY_SIZE][3];
    /** Each slot: {id, data}. */
    public static final int[][] armor = new int[ARMOR_SIZE][2];

    // 脚本与贴图
    /** Scripts loaded by name, with whether each is enabled. */
    public static final Map<String, Boolean> scripts = new HashMap<String, Boolean>();
    public static AtlasMeta itemsMeta;
    public static AtlasMeta terrainMeta;

    public static void loadScript(File file) throws IOException {
        Files.readAllBytes(file.toPath());
        scripts.put(file.getName(), true);
    }

    public static void setEnabled(String name, boolean enabled) throws IOException {
        scripts.put(name, enabled);
    }

    public static long nativeGetPlayerEnt() {
        return playerEnt;
    }

    public static String nativeGetPlayerName(long ent) {
        return ent == playerEnt ? playerName : null;
    }

    public static float nativeGetPlayerLoc(int axis) {
        return playerPos[axis];
    }

    public static void nativeSetPosition(long ent, float x, float y, float z) {
        if (ent == playerEnt) {
            playerPos[0] = x;
            playerPos[1] = y;
            playerPos[2] = z;
        }
    }

    public static void nativeSetVel(long ent, float value, int axis) {
        if (ent == playerEnt) {
            playerVel[axis] = value;
        }
    }

    public static int nativeGetMobHealth(long ent) {
        return ent == playerEnt ? playerHealth : 0;
    }

    public static void nativeEntitySetSize(long ent, float width, float height) {
        if (ent == playerEnt) {
            playerSize[0] = width;
            playerSize[1] = height;
        }
    }

    public static boolean nativePlayerCanFly() {
        return canFly;
    }

    public static void nativePlayerSetCanFly(boolean enable) {
        canFly = enable;
    }

    public static void nativePlayerSetFlying(boolean enable) {
        flying = enable;
    }

    public static void nativePlayerSetInvincible(boolean enable) {
        invincible = enable;
    }

    public static int nativePlayerGetLevel() {
        return playerLevel;
    }

    public static void nativePlayerSetLevel(int level) {
        playerLevel = level;
    }

    public static int nativeGetGameType() {
        return gameType;
    }

    public static void nativeSetGameType(int type) {
        gameType = type;
    }

    public static void nativeSetTime(long value) {
        time = value;
    }

    public static int nativeGetGuiScale() {
        return guiScale;
    }

    public static void nativeSetGuiScale(int scale) {
        guiScale = scale;
    }

    public static void nativeSetFov(float value, boolean locked) {
        fov = value;
        fovLocked = locked;
    }

    // 背包: type 0 is the id, 1 the data, 2 the count

    public static int nativeGetSlotInventory(int slot, int type) {
        return inventory[slot][type];
    }

    public static void nativeSetInventorySlot(int slot, int id, int count, int data) {
        inventory[slot][0] = id;
        inventory[slot][1] = data;
        inventory[slot][2] = count;
    }

    public static void nativeClearSlotInventory(int slot) {
        nativeSetInventorySlot(slot, 0, 0, 0);
    }

    /**
     * Puts the item into the first empty slot; false when there is none.
     */
    public static boolean nativeAddItemInventory(int id, int count, int data) {
        for (int slot = 0; slot < INVENTORY_SIZE; slot++) {
            if (inventory[slot][0] == 0) {
                nativeSetInventorySlot(slot, id, count, data);
                return true;
            }
        }
        return false;
    }

    public static int nativeGetSlotArmor(int slot, int type) {
        return armor[slot][type];
    }

    public static void nativeSetArmorSlot(int slot, int id, int data) {
        armor[slot][0] = id;
        armor[slot][1] = data;
    }

    // 实体

    public static int nativeGetEntityTypeId(long ent) {
        Integer type = entityTypes.get(ent);
        return type == null ? 0 : type;
    }

    public static void nativeRemoveEntity(long ent) {
        entityTypes.remove(ent);
        effects.remove(ent);
    }

    public static void nativeMobAddEffect(long ent, int id, int duration, int amplifier,
                                          boolean ambient, boolean showParticles) {
        Map<Integer, int[]> mobEffects = effects.get(ent);
        if (mobEffects == null) {
            mobEffects = new HashMap<Integer, int[]>();
            effects.put(ent, mobEffects);
        }
        mobEffects.put(id, new int[]{duration, amplifier});
    }

    public static void nativeMobRemoveEffect(long ent, int id) {
        Map<Integer, int[]> mobEffects = effects.get(ent);
        if (mobEffects != null) {
            mobEffects.remove(id);
        }
    }

    public static void nativeMobRemoveAllEffects(long ent) {
        effects.remove(ent);
    }

    // 截图

    /**
     * Saves a screenshot as name.png under the game's screenshots folder.
     */
    public static void takeScreenshot(String name) {
        MainActivity mainActivity = MainActivity.currentMainActivity.get();
        if (mainActivity != null) {
            File dir = new File(mainActivity.getFilesDir(), "screenshots");
            takeScreenshotWithCallBack(new File(dir, name + ".png").getPath(), false);
        }
    }

    /**
     * Draws the game's window into a bitmap, saves it as a PNG at savePath and, with isGetBitMap,
     * hands it to the launcher's event listener.
     */
    public static void takeScreenshotWithCallBack(String savePath, boolean isGetBitMap) {
        MainActivity mainActivity = MainActivity.currentMainActivity.get();
        if (mainActivity == null) {
            return;
        }
        View view = mainActivity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ScreenshotHelper.saveScreenShortBitmap(bitmap, savePath);
        if (isGetBitMap) {
            LauncherEventDispatcher.getInstance().dispatchScreenShot(bitmap);
        }
    }

    /**
     * As takeScreenshotWithCallBack; the stand-in draws no watermark icon.
     */
    public static void takeScreenshotWithWM(String savePath, boolean isShowIcon, boolean isGetBitMap) {
        takeScreenshotWithCallBack(savePath, isGetBitMap);
    }
}
