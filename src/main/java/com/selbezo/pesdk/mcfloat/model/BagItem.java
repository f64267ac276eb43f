/*
 * Plain holder for one slot as read from or written to the game. The bag refresh in
 * ScriptManagerEx clears any slot whose id is 0 or less.
 */
package com.selbezo.pesdk.mcfloat.model;

/**
 * One inventory slot: item id, data value and count; id 0 is an empty slot.
 */
public class BagItem {
    private int id;
    private int data;
    private int count;

    /**
     * After reset all three fields are 0, so a bag refresh writes this entry as a cleared slot.
     */
    public void reset() {
        id = 0;
        data = 0;
        count = 0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
