/*
 * Plain data for one plug-in item: its id, icon name and subindex, texture, and the atlas type
 * constant.
 */
package com.selbezo.pesdk.mcfloat.model;

/**
 * An item that a plug-in adds, with the atlas icon that shows it.
 */
public class PluginItem {
    public int id;
    public String iconName;
    public int iconSubindex;
    public String texture;
    /** DtPluginImpl.ITEM_OPAQUE or DtPluginImpl.TERRAIN_OPAQUE. */
    public int type;
}
