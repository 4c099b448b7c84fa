/*
 * Fixed soul-fire query: LOADED is false and isOnSoulFire reports false for any entity.
 */
package com.zendetia.betterflames.compat.soulfired;

import net.minecraft.world.entity.Entity;

public final class SoulFiredCompat {
    public static final boolean LOADED = false;

    public static boolean isOnSoulFire(Entity entity) {
        return false;
    }

    private SoulFiredCompat() {}
}
