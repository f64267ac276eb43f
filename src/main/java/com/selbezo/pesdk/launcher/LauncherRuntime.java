/*
 * The contract through which the floating window reads and changes the game, player, inventory,
 * scripts and screenshots. Setters and getters meet in game state, so a value written can be read
 * back, e.g. setGameMode(1) then getGameMode() gives 1. Boolean results report whether a change
 * took effect.
 */
package com.selbezo.pesdk.launcher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.selbezo.pesdk.mcfloat.func.DtPlugin;
import com.selbezo.pesdk.mcfloat.model.BagItem;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * What the floating window asks of the launcher: game, player, inventory, scripts and screenshots.
 */
public interface LauncherRuntime {
    void init(Context context);

    void setEventListener(LauncherEventListener eventListener);

    Activity getMcActivity();

    /**
     * Shows a dialog with the message and one positive button labelled buttonLabel; nothing is
     * shown while no game activity is current.
     */
    void showMessage(String buttonLabel, String message);

    boolean isRemoteWorld();

    boolean isLanWorld();

    /**
     * Registers the script under its file name, enabled; a file that does not exist throws
     * IOException.
     */
    void loadScript(File file) throws IOException;

    void loadModPkg(File file) throws IOException;

    void setParsedScriptState(String script, boolean state);

    /**
     * The name need not be loaded: enableScript("other.js", false) is still recorded, as disabled.
     */
    void enableScript(String name, boolean enable);

    /**
     * Saved as screenshots/<name>.png under the game's files directory.
     */
    void takeScreenShot(String name);

    /**
     * With isGetBitMap true the saved bitmap is also handed to the event listener; with false only
     * the file is written.
     */
    void takeScreenShot(String savePath, boolean isGetBitMap);

    void takeScreenShotWithWM(String savePath, boolean isShowIcon, boolean isGetBitMap);

    void setGameMode(int gameMode);

    int getGameMode();

    void setGameTime(int gameTime);

    int getGameTime();

    boolean setPlayerPos(float x, float y, float z);

    /**
     * type picks the axis: 0 is x, 1 is y, 2 is z.
     */
    float getPlayerLoc(int type);

    boolean setRespawnPos(float x, float y, float z);

    int getRespawnLoc(int respawnLocType);

    void enableCanFly(boolean canFly);

    boolean isPlayerCanFly();

    void enablePlayerInvincible(boolean bInvincible);

    boolean isPlayerInvincible();

    void enableShowBlood(boolean bShow);

    void enableMiniMap(boolean bMiniMap);

    void enableDeathNoDrop(boolean enable);

    boolean isDeathNoDropEnabled();

    void enableSprintRunInternal(boolean bflag);

    boolean isSpringRunInternalEnabled();

    void enableSprintRunDoubleClick(boolean bflag);

    void resetSprintRunDoubleClick();

    void resetSprintRunInternal();

    void removePlayerEffect(int effectId);

    /**
     * Drops the player's whole effect entry, not just its contents.
     */
    void removePlayerAllEffect();

    /**
     * Null for a name it does not know, e.g. "flight".
     */
    Integer getEffectIdByName(String effectName);

    void setPlayerLevel(int level);

    int getPlayerLevel();

    void setGuiScale(int guiScale);

    int getGuiScale();

    void addEnchantItemInventory(int itemId, int itemDamage, int[] enchants);

    void addEnchantItemInventory(int itemId, int itemDamage, int[] enchants, int count);

    /**
     * Passes over filled slots: with slot 0 full, item 276 with damage 5 lands in slot 1. True
     * when the item was added.
     */
    boolean addItemInventory(int type, int id, int count, int damage);

    void setFov(float value, boolean locked);

    void setWeather(int type, float value);

    void setFallWithNoDamage(boolean bNoFall);

    void refreshUserBag(List<BagItem> list);

    /**
     * One BagItem per slot, 45 in all.
     */
    List<BagItem> getUserBag();

    void saveDeathPosition();

    void saveScreenShotBitmap(Bitmap bitmap, String fileName);

    boolean isHideGameGui();

    void changeGameGuiStatus();

    DtPlugin getDtPlugin();

    /**
     * True sets the player size to -1 by -1 and turns flying on; false restores 0.6 by 1.8 and
     * turns flying off.
     */
    void setNoclip(boolean b);

    void enableFlyButton(boolean b);

    void setGameFontColor(String typeCode);

    /**
     * Stored for the player as {duration, amplifier}; showParticle is not part of what is stored.
     */
    void addPlayerEffect(int effectId, int duration, int amplifier, boolean showParticle);

    /**
     * Removes only the harmful effects, leaving others such as movement speed in place.
     */
    void removePlayerAllNegativeEffect();

    void addAttackPotion(int type, int effectId, int level);

    void changeAttackPotionDuration(int duration);

    void clearAllAttackPotions();

    void clearAllAttackNegativePotions();

    void enablePotionAttack(boolean b);

    boolean isPotionAttackEnabled();

    /**
     * Removes every entity whose type equals id; entities of other types stay.
     */
    void removeEntityTypeItems(int id);

    void setInventoryCustomName(int slot, String itemName);

    String getInventoryCustomName(int slot);

    void setTimeStop(int idx);

    List<Long> getPlayerIds();

    String getPlayerName(Long playerId);

    float getRemotePlayerLoc(Long playerId, int axis);

    boolean setRemotePlayerPos(Long playerId, float x, float y, float z);

    void saveGameData();

    void setBlockUpdateForbidden(boolean bTag);

    void setExplodeForbidden(boolean bTag);

    void revokeBuilding();

    void setMaxConnection(int max_connection);

    long setspawnEntityWithProperties(int type, String skinPath, String name, int maxHealth, int[] armor, int[] equipment, int powered, int isWither, int isTamed);

    void setFastAddItem(boolean fast);

    String getTransmute(String filestring, int id, int damage);

    long setspawnEntityWithEnchantProperties(int maxHealth, Object[] arguments, int[] armor, Object[] armorEnchant, int[] equipment, int[] equipmentEnchant);

    void playMusicBoxSound(Integer value);
}
