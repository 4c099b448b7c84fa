/*
 * Holds atlas identifiers, under the mod's namespace, for the normal and soul variants of the
 * small flame texture.
 */
package com.zendetia.betterflames.client.fire;

import com.zendetia.betterflames.Constants;
import net.minecraft.resources.Identifier;

public final class ArrowFlameSprites {
    /**
     * The flame renderer looks this sprite up in the block atlas.
     */
    public static final Identifier SMALL_FLAME_0 = Identifier.fromNamespaceAndPath(Constants.MOD_ID, "block/small_flame_0");
    public static final Identifier SMALL_SOUL_FLAME_0 = Identifier.fromNamespaceAndPath(Constants.MOD_ID, "block/small_soul_flame_0");
    private ArrowFlameSprites() {}
}
