/*
 * Registry for items added by plug-ins: a list of PluginItem entries, icon bitmaps keyed by icon
 * id, and crafting shapes with ingredient ids keyed by item id. recycleAllBitmap releases the
 * stored bitmaps.
 */
package com.selbezo.pesdk.mcfloat.func;

import android.graphics.Bitmap;

import com.selbezo.pesdk.mcfloat.model.PluginItem;

import java.util.List;

/**
 * Icons, names and crafting grids of the items that plug-ins add, keyed by item id.
 */
public interface DtPlugin {
    void cleanPluginList();

    void addPluginList(PluginItem item);

    List<PluginItem> getPluginList();

    String getPluginName(int id);

    void clearPluginDrw();

    Bitmap getDrwId(Integer iconId);

    int getPluginDrwSize();

    void putDrwId(Integer iconId, Bitmap drw);

    void recycleAllBitmap();

    void addPluginComposed(int id, String[] shape, int[] ingredient);

    String[] getPluginComposed(int id);
}
