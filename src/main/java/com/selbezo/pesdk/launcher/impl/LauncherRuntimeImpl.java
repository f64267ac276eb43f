/*
 * Implements the launcher runtime interface as a thin layer: nearly every request is passed on to
 * static helpers such as ScriptManager, ScriptManagerEx, McFuncManager and PotionAttackScript,
 * which hold the game-side state. Several setters first record the requested value in static
 * McFloatSettings fields and then call the native helper. The matching getters return that
 * recorded value rather than asking the game. Teleporting is not done here: setPlayerPos only
 * writes a destination into a lazily created shared RolePosition and raises its updateFlag, for
 * whatever code polls shareRolePosition to act on. Many remaining members have empty bodies or
 * return fixed values (false, 0, null or an empty list).
 */
package com.selbezo.pesdk.launcher.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.selbezo.pesdk.launcher.LauncherEventDispatcher;
import com.selbezo.pesdk.launcher.LauncherEventListener;
import com.selbezo.pesdk.launcher.LauncherRuntime;
import com.selbezo.pesdk.launcher.script.impl.PotionAttackScript;
import com.selbezo.pesdk.mcfloat.func.DtContextHelper;
import com.selbezo.pesdk.mcfloat.func.DtItemInventory;
import com.selbezo.pesdk.mcfloat.func.DtLocalStore;
import com.selbezo.pesdk.mcfloat.func.DtPlugin;
import com.selbezo.pesdk.mcfloat.func.DtPotion;
import com.selbezo.pesdk.mcfloat.func.McFloatSettings;
import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;
import com.selbezo.pesdk.mcfloat.model.BagItem;
import com.selbezo.pesdk.mcfloat.model.PotionItem;
import com.selbezo.pesdk.mcfloat.model.RolePosition;
import com.selbezo.pesdk.mcfloat.util.McFloatUtil;
import com.selbezo.pesdkb.mcpelauncher.ScreenshotHelper;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;
import com.selbezo.pesdkb.mcpelauncher.Utils;
import com.selbezo.pesdkb.mcpelauncher.api.modpe.MobEffect;
import com.selbezo.pesdkb.mcpelauncher.jsapi.NativeEntityApi;
import com.selbezo.pesdkd.McFuncManager;
import com.mojang.minecraftpe.MainActivity;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LauncherRuntimeImpl implements LauncherRuntime {

    /**
     * One RolePosition shared by the whole process; it stays null until the first call to
     * shareRolePosition creates it.
     */
    private static RolePosition rolePosition = null;

    /**
     * Creates the instance under a lock on RolePosition.class, so two threads making the first
     * call at once still get the same object. A fresh instance starts with updateFlag false,
     * meaning no move is pending.
     */
    public  static RolePosition shareRolePosition()
    {
        synchronized (RolePosition.class)
        {
            if (rolePosition == null)
            {
                rolePosition = new RolePosition();
                rolePosition.updateFlag = false;
            }
        }
        return rolePosition;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void setEventListener(LauncherEventListener eventListener) {
        // The listener is handed to the process-wide dispatcher singleton rather than stored on
        // this object.
        LauncherEventDispatcher.getInstance().setListener(eventListener);
    }

    @Override
    public Activity getMcActivity() {
        // The result can be null, which is why showMessage checks it before use.
        return MainActivity.currentMainActivity.get();
    }

    @Override
    public void showMessage(String buttonLabel, String message) {
        // Reads the activity once into a local, so the null check and the call below use the same
        // reference.
        final MainActivity mainActivity = MainActivity.currentMainActivity.get();
        if (mainActivity != null) {
            mainActivity.mcpePrintf(buttonLabel, message);
        }
    }

    @Override
    public boolean isRemoteWorld() {
        return ScriptManager.isRemote;
    }

    @Override
    public boolean isLanWorld() {
        return false;
    }

    public void playerJump() {
        ScriptManagerEx.dtPlayerJump();
    }

    @Override
    public void loadScript(File file) throws IOException {
        ScriptManager.loadScript(file);
    }

    @Override
    public void loadModPkg(File file) throws IOException {

    }

    @Override
    public void setParsedScriptState(String script, boolean state) {

    }

    @Override
    public void enableScript(String name, boolean enable) {
        try {
            // An IOException from setEnabled is only printed, so the caller gets no sign that
            // enabling or disabling failed.
            ScriptManager.setEnabled(name, enable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void takeScreenShot(String name) {
        ScriptManager.takeScreenshot(name);
    }

    @Override
    public void takeScreenShot(String savePath, boolean isGetBitMap) {
        ScriptManager.takeScreenshotWithCallBack(savePath, isGetBitMap);
    }

    @Override
    public void takeScreenShotWithWM(String savePath, boolean isShowIcon, boolean isGetBitMap) {
        ScriptManager.takeScreenshotWithWM(savePath, isShowIcon, isGetBitMap);
    }

    @Override
    public void setGameMode(int gameMode) {
        ScriptManagerEx.dtSetGameMode(gameMode, true);
    }

    @Override
    public int getGameMode() {
        return ScriptManagerEx.dtGetGameMode();
    }

    @Override
    public void setGameTime(int gameTime) {
        // bUpdateGameTime is true only while dtSetGameTime runs. nOptionGameTime is stored before
        // the call, so getGameTime reports the requested time.
        McFloatSettings.bUpdateGameTime = true;
        McFloatSettings.nOptionGameTime = gameTime;
        ScriptManagerEx.dtSetGameTime(gameTime);
        McFloatSettings.bUpdateGameTime = false;
    }

    @Override
    public int getGameTime() {
        // Returns the value cached by setGameTime, not a value read back from the game.
        return McFloatSettings.nOptionGameTime;
    }

    @Override
    public boolean setPlayerPos(float x, float y, float z) {
        // (0,0,0) is rejected: it returns false and leaves any pending destination unchanged. A
        // point with any non-zero axis, e.g. (0, 64, 0), is accepted. Because -0.0f == 0, negative
        // zeros also count as zero.
        if(x != 0 || y != 0 || z != 0 ) // 排除0,0,0的坐标值
        {
            final RolePosition pos = shareRolePosition();
            pos.dest_x = x;
            pos.dest_y = y;
            pos.dest_z = z;
            // The flag is raised only after all three coordinates are written. Returning true
            // means the move was queued, not that the player has moved.
            pos.updateFlag = true;
            return true;
        }
        return false;
    }

    @Override
    public float getPlayerLoc(int type) {
        // type selects the axis; saveDeathPosition passes 0, 1 and 2 for X, Y and Z.
        return ScriptManager.nativeGetPlayerLoc(type);
    }

    @Override
    public boolean setRespawnPos(float x, float y, float z) {
        return false;
    }

    @Override
    public int getRespawnLoc(int respawnLocType) {
        return 0;
    }

    @Override
    public void enableCanFly(boolean canFly) {
        McFloatSettings.bUpdateFlyMode = true;
        McFloatSettings.bOptionCanFly = canFly;
        // The native setter runs only when the game's current state differs from the request.
        // bOptionCanFly is updated either way, so isPlayerCanFly reports the request.
        if (ScriptManagerEx.dtGetCanFly() != McFloatSettings.bOptionCanFly) {
            ScriptManagerEx.dtSetCanFly(McFloatSettings.bOptionCanFly);
        }
        McFloatSettings.bUpdateFlyMode = false;
    }

    @Override
    public boolean isPlayerCanFly() {
        return McFloatSettings.bOptionCanFly;
    }

    @Override
    public void enablePlayerInvincible(boolean bInvincible) {
        McFloatSettings.bOptionPlayerInvincible = bInvincible;
        // The option is cached before the native call, so isPlayerInvincible reflects the request
        // even if the call throws.
        ScriptManagerEx.dtSetPlayInvinciable(bInvincible);
    }

    @Override
    public boolean isPlayerInvincible() {
        return McFloatSettings.bOptionPlayerInvincible;
    }

    @Override
    public void enableShowBlood(boolean bShow) {
        // Toggles a bundled script by its file name; enableMiniMap uses the same pattern with
        // another file.
        if (bShow) {
            ScriptManagerEx.enableScript("生物显血_0.10.js");
        } else {
            ScriptManagerEx.disableScript("生物显血_0.10.js");
        }
    }

    @Override
    public void enableMiniMap(boolean bMiniMap) {
        if(bMiniMap){
            ScriptManagerEx.enableScript("小地图_0.10.js");
        }else{
            ScriptManagerEx.disableScript("小地图_0.10.js");
        }
    }

    @Override
    public void enableDeathNoDrop(boolean enable) {
        // Internal scripts are keyed by a name string; isDeathNoDropEnabled must query the same
        // string to see this state.
        ScriptManagerEx.enableInternalScript("DeathNoDropScript", enable);
    }

    @Override
    public boolean isDeathNoDropEnabled() {
        return ScriptManagerEx.isInternalScriptEnabled("DeathNoDropScript");
    }

    @Override
    public void enableSprintRunInternal(boolean bflag) {
        ScriptManagerEx.enableInternalScript("SprintRunScript", bflag);
    }

    @Override
    public boolean isSpringRunInternalEnabled() {
        return ScriptManagerEx.isInternalScriptEnabled("SprintRunScript");
    }

    // 双击冲刺
    @Override
    public void enableSprintRunDoubleClick(boolean bflag) {
        // Catches every Throwable, including Errors, and discards it. resetSprintRunDoubleClick
        // catches only Exception, so an Error from the same call propagates there.
        try {
            McFuncManager.setSprintRun(bflag);
        } catch (Throwable e) {

        }
    }

    //关闭双击冲刺
    @Override
    public void resetSprintRunDoubleClick() {

        try {
            McFuncManager.setSprintRun(false);
        } catch (Exception e) {

        }
    }

    //重置内置冲刺脚本
    @Override
    public void resetSprintRunInternal() {
        ScriptManagerEx.dtResetSprintRunInternal();
    }

    @Override
    public void removePlayerEffect(int effectId) {
        try {
            // The player entity is looked up on every call; any exception is swallowed, so a
            // failed removal is silent.
            final long playerEnt = ScriptManager.nativeGetPlayerEnt();
            ScriptManager.nativeMobRemoveEffect(playerEnt, effectId);
        } catch (Exception e){

        }
    }

    @Override
    public void removePlayerAllEffect() {
        try {
            final long playerEnt = ScriptManager.nativeGetPlayerEnt();
            ScriptManager.nativeMobRemoveAllEffects(playerEnt);
        } catch (Exception e){

        }
    }

    @Override
    public Integer getEffectIdByName(String effectName) {
        // Returns null when the name is not in the map, so callers must not unbox the result
        // unchecked.
        return MobEffect.effectNameToIdMap.get(effectName);
    }

    @Override
    public void setPlayerLevel(int level) {
        ScriptManagerEx.dtSetPlayerLevel(level);
    }

    @Override
    public int getPlayerLevel() {
        return ScriptManagerEx.dtGetPlayerLevel();
    }

    @Override
    public void setGuiScale(int guiScale) {
        ScriptManagerEx.dtSetGuiScale(guiScale);
    }

    @Override
    public int getGuiScale() {
        return ScriptManagerEx.dtGetGuiScale();
    }

    @Override
    public void addEnchantItemInventory(int itemId, int itemDamage, int[] enchants) {

    }

    @Override
    public void addEnchantItemInventory(int itemId, int itemDamage, int[] enchants, int count) {

    }

    @Override
    public boolean addItemInventory(int type, int id, int count, int damage) {
        // The final argument to addItemNode is always 1 here.
        return DtItemInventory.addItemNode(type, id, count, damage, 1);
    }

    @Override
    public void setFov(float value, boolean locked) {
        ScriptManagerEx.dtSetFov(value, locked);
    }

    @Override
    public void setWeather(int type, float value) {

    }

    @Override
    public void setFallWithNoDamage(boolean bNoFall) {

    }

    @Override
    public void refreshUserBag(List<BagItem> list) {
        // The list is stored before the refresh flag is raised, so anything reacting to the flag
        // finds the new list in place.
        ScriptManagerEx.setUserBagList(list);
        ScriptManagerEx.setBagRefreshFlag(true);
    }

    @Override
    public List<BagItem> getUserBag() {
        return ScriptManagerEx.getGameBagList();
    }

    @Override
    public void saveDeathPosition() {
        // 获取当前世界地图
        String mapName = DtContextHelper.getGameWorldDir();
        // Axis indices 0, 1 and 2 give X, Y and Z.
        float deathPlayerX = ScriptManager.nativeGetPlayerLoc(0);
        float deathPlayerY = ScriptManager.nativeGetPlayerLoc(1);
        float deathPlayerZ = ScriptManager.nativeGetPlayerLoc(2);

        // Rounds half-up to two decimals from the float's exact binary value: 1.005f is slightly
        // below 1.005, so it becomes 1.0, not 1.01. A NaN or infinite coordinate makes the
        // BigDecimal constructor throw NumberFormatException.
        deathPlayerX = new BigDecimal(deathPlayerX).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        deathPlayerY = new BigDecimal(deathPlayerY).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        deathPlayerZ = new BigDecimal(deathPlayerZ).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

        String diePosition = McFloatUtil.getLocationString(deathPlayerX, deathPlayerY, deathPlayerZ);
        // Keyed by the world directory, so each world keeps its own death position.
        DtLocalStore.setKeyVar(mapName, "DIE_POSITION", diePosition);
    }

    @Override
    public void saveScreenShotBitmap(Bitmap bitmap, String fileName) {
        ScreenshotHelper.saveScreenShortBitmap(bitmap,fileName);
    }

    @Override
    public boolean isHideGameGui() {
        return false;
    }

    @Override
    public void changeGameGuiStatus() {
    }

    @Override
    public DtPlugin getDtPlugin() {
        // Returns the shared DtPluginImpl instance, not a new object per call.
        return DtPluginImpl.getInstance();
    }

    @Override
    public void setNoclip(boolean b) {
        try {
            final long playerEnt = ScriptManager.nativeGetPlayerEnt();
            if (b) {
                // Enabling sets the size to (-1, -1); disabling sets the fixed size below. Flying
                // is switched on or off together with it. Any Throwable is printed and swallowed.
                ScriptManager.nativeEntitySetSize(playerEnt, -1, -1);
            } else {
                ScriptManager.nativeEntitySetSize(playerEnt, 0.6f, 1.8f);
            }
            ScriptManager.nativePlayerSetFlying(b);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void enableFlyButton(boolean b) {

    }

    @Override
    public void setGameFontColor(String typeCode) {
        // Writes a static field, so the change applies to all code reading Utils.TYPE_CODE.
        Utils.TYPE_CODE = typeCode;
    }

    @Override
    public void addPlayerEffect(int effectId, int duration, int amplifier, boolean showParticle) {
        try{
            final long playerEnt = ScriptManager.nativeGetPlayerEnt();
            // The fifth argument is always passed as false; only showParticle comes from the
            // caller.
            ScriptManager.nativeMobAddEffect(playerEnt, effectId, duration, amplifier, false, showParticle);
        }catch (Exception e){

        }
    }

    @Override
    public void removePlayerAllNegativeEffect() {
        try{
            final long playerEnt = ScriptManager.nativeGetPlayerEnt();
            // Removes each effect listed in DtPotion.negativeList by id. An exception partway
            // through stops the loop, leaving later effects in place.
            for (PotionItem pi : DtPotion.negativeList) {
                ScriptManager.nativeMobRemoveEffect(playerEnt, pi.id);
            }
        }catch (Exception e){

        }
    }


    @Override
    public void addAttackPotion(int type, int effectId, int level) {
        Map<Integer, PotionItem> potionItems = null;
        // Type 1 selects the positive map and type 2 the negative one. Any other type returns
        // before any map or conflict state is touched.
        if (type == 1) {
            potionItems = PotionAttackScript.positivePotionItems;
        } else if (type == 2) {
            potionItems = PotionAttackScript.negativePotionItems;
        } else {
            return;
        }
        // Runs before the lookup below, so if it drops an entry for effectId, a new PotionItem is
        // created in its place.
        PotionAttackScript.removeConflictPotion(type, effectId);

        // An existing entry is reused and only its level changes: add(1, 5, 2) then add(1, 5, 3)
        // leaves one entry for 5 with level 3. The short casts wrap values out of range, e.g.
        // 70000 becomes 4464.
        PotionItem pi = potionItems.get(effectId);
        if (pi == null) {
            pi = new PotionItem();
            pi.id = (short) effectId;
        }
        pi.level = (short) level;
        potionItems.put(effectId, pi);
    }

    @Override
    public void changeAttackPotionDuration(int duration) {
        PotionAttackScript.changeDuration(duration);
    }

    @Override
    public void clearAllAttackPotions() {
        PotionAttackScript.clearAllPotions();
    }

    @Override
    public void clearAllAttackNegativePotions() {
        PotionAttackScript.clearAllNegativePotions();
    }

    @Override
    public void enablePotionAttack(boolean b) {
        // Uses the same name key that isPotionAttackEnabled checks.
        ScriptManagerEx.enableInternalScript("PotionAttackScript", b);
    }

    @Override
    public boolean isPotionAttackEnabled() {
        return ScriptManagerEx.isInternalScriptEnabled("PotionAttackScript");
    }

    @Override
    public void removeEntityTypeItems(int id) {
        try{
            // getAll may return null, which skips removal. Every entity whose type id equals id is
            // removed; a Throwable ends the loop and is printed.
            long[] ents = NativeEntityApi.getAll();
            if (ents != null) {
                for (long ent : ents) {
                    if(ScriptManager.nativeGetEntityTypeId(ent) == id){
                        ScriptManager.nativeRemoveEntity(ent);
                    }
                }
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

    @Override
    public void setInventoryCustomName(int slot, String itemName) {

    }

    @Override
    public String getInventoryCustomName(int slot) {
        return null;
    }

    @Override
    public void setTimeStop(int idx) {
    }

    /**
     * 获取所有玩家id
     */
    @Override
    public List<Long> getPlayerIds() {
        // Returns a new empty list on each call.
        return new ArrayList<Long>();
    }

    /**
     * 根据玩家id获取玩家名称
     */
    @Override
    public String getPlayerName(Long playerId) {
        // A null id returns null without reaching the native lookup.
        if (playerId == null) {
            return null;
        }
        return ScriptManager.nativeGetPlayerName(playerId);
    }

    /**
     * 根据玩家id 和类型 获取玩家某个类型坐标
     */
    @Override
    public float getRemotePlayerLoc(Long playerId, int axis) {
        return 0;
    }

    /**
     * 根据玩家id 设置玩家坐标
     */
    @Override
    public boolean setRemotePlayerPos(Long playerId, float x, float y, float z) {
        return false;
    }

    /**
     * 保存游戏数据
     */
    @Override
    public void saveGameData() {

    }

    /**
     * 设置禁止方块更新
     */
    @Override
    public void setBlockUpdateForbidden(boolean bTag) {

    }

    /**
     * 设置爆炸禁止
     */
    @Override
    public void setExplodeForbidden(boolean bTag) {

    }

    /**
     * 撤销建筑
     */
    @Override
    public void revokeBuilding() {

    }

    /**
     * 设置最大连接数
     */
    @Override
    public void setMaxConnection(int max_connection) {

    }

    /**
     * 生成Mob
     */
    @Override
    public long setspawnEntityWithProperties(int type, String skinPath, String name, int maxHealth, int[] armor, int[] equipment, int powered, int isWither, int isTamed) {
        return 0;
    }
    //获取服务器允许的最大玩家数
    public int getServerMaxConnection() {
        return 0;
    }

    @Override
    public void setFastAddItem(boolean fast) {

    }

    @Override
    public String getTransmute(String filestring, int id, int damage) {
        return null;
    }

    @Override
    public long setspawnEntityWithEnchantProperties(int maxHealth, Object[] arguments, int[] armor, Object[] armorEnchant, int[] equipment, int[] equipmentEnchant) {
        return 0L;
    }

    @Override
    public void playMusicBoxSound(Integer value) {

    }
}
