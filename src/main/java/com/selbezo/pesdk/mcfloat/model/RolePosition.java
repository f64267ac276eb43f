/*
 * Destination coordinates plus the flag that marks the move as still to be applied.
 */
package com.selbezo.pesdk.mcfloat.model;

/**
 * A place the player is to be moved to; updateFlag is raised while the move is pending.
 */
public class RolePosition {
    public boolean updateFlag;
    public float dest_x;
    public float dest_y;
    public float dest_z;
}
