// Stand-in for the game.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.texture.TextureAtlas;

public final class Sheets {
    /**
     * A new equal record per call; the game returns one cached type.
     */
    public static RenderType translucentItemSheet() {
        return new RenderType("item_entity_translucent_cull", TextureAtlas.LOCATION_BLOCKS);
    }

    private Sheets() {}
}
