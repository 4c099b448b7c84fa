// Stand-in for the game: stitches the PNGs found on the class path at assets/<namespace>/textures/<path>.png
// side by side, as they are first asked for; an absent one gets the 16x16 missing sprite.
package net.minecraft.client.renderer.texture;

import java.io.*;
import java.util.*;

import net.minecraft.resources.Identifier;

public class TextureAtlas {
    public static final Identifier LOCATION_BLOCKS = Identifier.fromNamespaceAndPath("minecraft", "textures/atlas/blocks.png");
    private static final float SIZE = 1024.0F;

    private final Map<Identifier, TextureAtlasSprite> sprites = new HashMap<>();
    private int nextX;
    private final TextureAtlasSprite missing = place(16, 16);

    public TextureAtlasSprite getSprite(Identifier texture) {
        return sprites.computeIfAbsent(texture, this::stitch);
    }

    private TextureAtlasSprite stitch(Identifier texture) {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + texture.namespace() + "/textures/" + texture.path() + ".png")) {
            if (in == null) {
                return missing;
            }
            // The IHDR chunk's width and height follow the signature and the chunk's length and type.
            DataInputStream png = new DataInputStream(in);
            png.skipNBytes(16);
            return place(png.readInt(), png.readInt());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private TextureAtlasSprite place(int width, int height) {
        nextX += width;
        return new TextureAtlasSprite(new TextureAtlasSprite.Contents(width, height), (nextX - width) / SIZE, nextX / SIZE, 0.0F, height / SIZE);
    }
}
