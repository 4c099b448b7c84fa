// Stand-in for the game.
package net.minecraft.client.resources.model;

import java.util.*;

import net.minecraft.client.renderer.texture.*;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.resources.Identifier;

public class AtlasManager {
    public static final AtlasManager GAME = new AtlasManager();

    private final Map<Identifier, TextureAtlas> atlases = new HashMap<>();

    public TextureAtlasSprite get(SpriteId id) {
        // Creates an empty atlas for any location; the game loads its atlases on resource reload.
        return atlases.computeIfAbsent(id.atlasLocation(), location -> new TextureAtlas()).getSprite(id.texture());
    }
}
