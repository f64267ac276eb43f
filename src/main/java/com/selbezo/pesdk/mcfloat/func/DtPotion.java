/*
 * Builds the list of harmful effect ids as PotionItem entries, once, at class load.
 */
package com.selbezo.pesdk.mcfloat.func;

import com.selbezo.pesdk.mcfloat.model.PotionItem;

import java.util.ArrayList;
import java.util.List;

public class DtPotion {
    /**
     * The harmful effects: slowness, mining fatigue, instant damage, nausea, blindness, hunger,
     * weakness, poison and wither.
     */
    public static final List<PotionItem> negativeList = new ArrayList<PotionItem>();

    static {
        // Only id is set; level keeps its default 0. The list is shared and mutable, so anything
        // added to it is seen by every reader.
        for (int id : new int[]{2, 4, 7, 9, 15, 17, 18, 19, 20}) {
            PotionItem pi = new PotionItem();
            pi.id = (short) id;
            negativeList.add(pi);
        }
    }
}
