/*
 * Adds a picked item to the game inventory, stacks times over, through the launcher's native add.
 */
package com.selbezo.pesdk.mcfloat.func;

import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

public class DtItemInventory {

    /**
     * Adds an item picked in the floating window to the player's inventory, stacks times over.
     * The type is the window's category of the item; the game needs only id, count and damage.
     * False when the inventory has no room left.
     */
    public static boolean addItemNode(int type, int id, int count, int damage, int stacks) {
        // Stops at the first failed add and keeps the stacks already added, so with stacks 3 and
        // room for one, one stack is added and the result is false. Stacks of 0 or less add
        // nothing and return true.
        for (int i = 0; i < stacks; i++) {
            if (!ScriptManager.nativeAddItemInventory(id, count, damage)) {
                return false;
            }
        }
        return true;
    }
}
