/*
 * A plain pair of shorts; DtPotion fills only id, leaving level at 0.
 */
package com.selbezo.pesdk.mcfloat.model;

/**
 * An effect id with its level (amplifier).
 */
public class PotionItem {
    public short id;
    public short level;
}
