/*
 * One armour slot holding only an item id; reset empties it by setting id back to 0.
 */
package com.selbezo.pesdk.mcfloat.model;

/**
 * One armour slot; id 0 is an empty slot.
 */
public class ArmorItem {
    public int id;

    public void reset() {
        id = 0;
    }
}
