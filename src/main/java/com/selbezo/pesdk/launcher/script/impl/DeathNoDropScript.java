/*
 * Keeps the player's inventory, armor and level through death. When the player's own entity dies
 * while the script is enabled, each of the 45 inventory slots and 4 armor slots is copied into
 * preallocated holders and emptied in the game, and the level is read. On the first later tick
 * where the player's health is above zero, the items are added back, the armor slots set and the
 * level restored. The die flag links the two steps, and init must run first because it fills the
 * holder lists.
 */
package com.selbezo.pesdk.launcher.script.impl;

import com.selbezo.pesdk.launcher.script.ScriptTemplateSupport;
import com.selbezo.pesdk.mcfloat.func.ScriptManagerEx;
import com.selbezo.pesdk.mcfloat.model.ArmorItem;
import com.selbezo.pesdk.mcfloat.model.BagItem;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 无遗产
 */
public class DeathNoDropScript extends ScriptTemplateSupport {
    public static final String SCRIPT_NAME = "DeathNoDropScript";
    private static final int ARMOR_SLOT_MAX = 4;
    private static final int INVENTORY_SLOT_MAX = 45;

    /**
     * Set by deathHook and cleared by mobTick once the player has health again, so each death is
     * restored only once.
     */
    private boolean die = false;
    /**
     * Holds one holder per slot after init. Save and restore index it by slot number, so calling
     * them before init fails with IndexOutOfBoundsException.
     */
    private List<BagItem> inventory = new ArrayList<BagItem>();
    private List<ArmorItem> armorSlotList = new ArrayList<ArmorItem>(ARMOR_SLOT_MAX);
    /**
     * -1 means no level is saved, and restorePlayerLevel then skips it.
     */
    private int playerLevel = -1;
    private boolean hasEnchantFunc = false;

    @Override
    public void init() {
        super.init();

        for (int i = 0; i < INVENTORY_SLOT_MAX; i++) {
            inventory.add(new BagItem());
        }

        for (int i = 0; i < ARMOR_SLOT_MAX; i++) {
            armorSlotList.add(new ArmorItem());
        }

        hasEnchantFunc = false;
    }

    public String getName() {
        return SCRIPT_NAME;
    }

    /**
     * Int-id overload. Only the player's own death takes a snapshot, and only while the script is
     * enabled, as restore is; the player id is narrowed to int for the comparison.
     */
    public void deathHook(int attacker, int entity) {
        int player = (int) ScriptManager.nativeGetPlayerEnt();
        if (enabled && entity == player) {
            die = true;

            saveInventory();
            saveArmorList();
            savePlayerLevel();
        }
    }

    /**
     * Does the same as the int overload, but compares the full long id.
     */
    public void deathHook(long attacker, long entity) {
        long player = ScriptManager.nativeGetPlayerEnt();
        if (enabled && entity == player) {
            die = true;

            saveInventory();
            saveArmorList();
            savePlayerLevel();
        }
    }

    public void mobTick() {
        if (enabled) {
            if (die) {
                long player = ScriptManager.nativeGetPlayerEnt();
                int health = ScriptManager.nativeGetMobHealth(player);
                // Health above zero means the player has respawned. Until then, every tick keeps
                // waiting with die still set.
                if (health > 0) {
                    die = false;

                    restoreInventory();
                    restoreArmorList();
                    restorePlayerLevel();
                }
            }
        }
    }

    public void leaveGame() {
        clearAll();
    }

    private void clearAll() {
        for (BagItem bi : inventory) {
            bi.reset();
        }

        for (ArmorItem ai : armorSlotList) {
            ai.reset();
        }

        // Only the level marker is set back to -1; the die flag is left as it is.
        playerLevel = -1;
    }

    private void saveInventory() {
        for (int i = 0; i < INVENTORY_SLOT_MAX; i++) {
            BagItem bi = inventory.get(i);
            bi.reset();
            // The second argument picks the field: 0 gives the id, 1 the data and 2 the count. An
            // id of 0 or less counts as empty and leaves the holder reset.
            int itemId = ScriptManager.nativeGetSlotInventory(i, 0);
            if (itemId > 0) {
                bi.setId(itemId);
                bi.setData(ScriptManager.nativeGetSlotInventory(i, 1));
                bi.setCount(ScriptManager.nativeGetSlotInventory(i, 2));
            }

            // Every slot is emptied, even an empty one, so the saved items exist only in the
            // holders until restore.
            ScriptManager.nativeClearSlotInventory(i);
        }
    }

    private void restoreInventory() {
        for (int i = 0; i < INVENTORY_SLOT_MAX; i++) {
            BagItem bi = inventory.get(i);
            if (bi.getId() > 0) {
                // Items are added rather than put back into slot i, so they may land in other
                // slots. The arguments go id, count, data, unlike the save order.
                ScriptManager.nativeAddItemInventory(bi.getId(), bi.getCount(), bi.getData());
            }
        }
    }

    /**
     * Only the armor id is kept, and each slot is emptied in the game like the inventory's; restore
     * sets each slot with data 0.
     */
    private void saveArmorList() {
        for (int i = 0; i < ARMOR_SLOT_MAX; i++) {
            ArmorItem ai = armorSlotList.get(i);
            ai.reset();

            int id = ScriptManager.nativeGetSlotArmor(i, 0);
            if (id > 0) {
                ai.id = id;
            }

            ScriptManager.nativeSetArmorSlot(i, 0, 0);
        }
    }

    private void restoreArmorList() {
        for (int i = 0; i < ARMOR_SLOT_MAX; i++) {
            ArmorItem ai = armorSlotList.get(i);
            if (ai.id > 0) {
                ScriptManager.nativeSetArmorSlot(i, ai.id, 0);
            }
        }
    }

    private void savePlayerLevel() {
        playerLevel = ScriptManagerEx.dtGetPlayerLevel();
    }

    private void restorePlayerLevel() {
        if (playerLevel >= 0) {
            ScriptManagerEx.dtSetPlayerLevel(playerLevel);
        }
    }
}
