/*
 * Plain static fields with no locking. Each bUpdate flag pairs with the option after it, e.g.
 * bUpdateGameTime with nOptionGameTime.
 */
package com.selbezo.pesdk.mcfloat.func;

/**
 * The floating window's options as last requested, with the flags raised while one is applied.
 */
public class McFloatSettings {
    public static boolean bUpdateGameTime = false;
    public static int nOptionGameTime = 0;
    public static boolean bUpdateFlyMode = false;
    public static boolean bOptionCanFly = false;
    public static boolean bOptionPlayerInvincible = false;
}
