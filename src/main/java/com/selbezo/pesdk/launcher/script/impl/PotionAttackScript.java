/*
 * Applies a set of potion effects to whatever the player hits. The effects come from two static
 * maps, one for positive and one for negative effects, and a static duration. Other code edits
 * these through the static methods, and all instances share them. attackHook adds every listed
 * effect to the victim when the attacker is the player and the script is enabled.
 */
package com.selbezo.pesdk.launcher.script.impl;

import com.selbezo.pesdk.launcher.script.ScriptTemplateSupport;
import com.selbezo.pesdk.mcfloat.func.DtContextHelper;
import com.selbezo.pesdk.mcfloat.model.PotionItem;
import com.selbezo.pesdkb.mcpelauncher.ScriptManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 攻击者将药水效果作用到被攻击者上
 */
public class PotionAttackScript extends ScriptTemplateSupport {
    public static final String SCRIPT_NAME = "PotionAttackScript";
    private static final int DURATION_MAX = 1000000;
    private static final int DURATION_MIN = 300;

    /**
     * Kept between 300 and 1000000 by changeDuration.
     */
    public static int duration = DURATION_MIN;
    public static final Map<Integer, PotionItem> positivePotionItems = new HashMap<Integer, PotionItem>();
    public static final Map<Integer, PotionItem> negativePotionItems = new HashMap<Integer, PotionItem>();

    /**
     * For type 1 with id 21, key 7 is removed from the negative map. For type 2 with id 7, key 21
     * is removed from the positive map. Any other pair changes nothing.
     */
    public static void removeConflictPotion(int type, int id) {
        if (type == 1) {
            if (id == 21) {
                negativePotionItems.remove(7);
            }
        } else if (type == 2) {
            if (id == 7) {
                positivePotionItems.remove(21);
            }
        }
    }

    public static void changeDuration(int d) {
        // The new value is clamped. For example, 100 becomes 300, 5000 stays 5000, and 2000000
        // becomes 1000000.
        if (d != duration) {
            duration = Math.min(DURATION_MAX, Math.max(DURATION_MIN, d));
        }
    }

    public static void clearAllPotions() {
        positivePotionItems.clear();
        negativePotionItems.clear();
    }

    public static void clearAllNegativePotions() {
        negativePotionItems.clear();
    }

    @Override
    public void init() {
        super.init();
    }

    public String getName() {
        return SCRIPT_NAME;
    }

    public void attackHook(long attacker, long victim) {
        if (enabled) {
            // The player id comes from DtContextHelper's level context, not from
            // nativeGetPlayerEnt as in the other scripts.
            long playerId = DtContextHelper.levelContext.playerId;
            if (attacker == playerId) {
                for (PotionItem pi : positivePotionItems.values()) {
                    // Positive effects are applied first, then negative ones. All use the same
                    // duration and each item's own level.
                    ScriptManager.nativeMobAddEffect(victim, pi.id, duration, pi.level, false, true);
                }

                for (PotionItem pi : negativePotionItems.values()) {
                    ScriptManager.nativeMobAddEffect(victim, pi.id, duration, pi.level, false, true);
                }
            }
        }
    }
}
