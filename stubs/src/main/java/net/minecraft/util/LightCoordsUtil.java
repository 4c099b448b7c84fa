// Stand-in for the game: packed light holds the sky level at bits 20-23 and the block level at bits 4-7.
package net.minecraft.util;

public final class LightCoordsUtil {
    public static int withBlock(int light, int block) {
        return light & 0xFFFF0000 | block << 4;
    }

    private LightCoordsUtil() {}
}
