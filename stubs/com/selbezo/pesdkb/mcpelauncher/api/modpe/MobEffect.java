/*
 * Stand-in for the launcher core's scripting API: the effect names its scripts use, with their ids.
 */
package com.selbezo.pesdkb.mcpelauncher.api.modpe;

import java.util.HashMap;
import java.util.Map;

public class MobEffect {
    public static final Map<String, Integer> effectNameToIdMap = new HashMap<String, Integer>();

    static {
        String[] names = {"movementSpeed", "movementSlowdown", "digSpeed", "digSlowdown",
                "damageBoost", "heal", "harm", "jump", "confusion", "regeneration",
                "damageResistance", "fireResistance", "waterBreathing", "invisibility", "blindness",
                "nightVision", "hunger", "weakness", "poison", "wither", "healthBoost", "absorption",
                "saturation"};
        for (int i = 0; i < names.length; i++) {
            effectNameToIdMap.put(names[i], i + 1);
        }
    }
}
