// Stand-in for the game: a sprite's size and its place in an atlas, u and v from 0 to 1.
package net.minecraft.client.renderer.texture;

public record TextureAtlasSprite(Contents contents, float u0, float u1, float v0, float v1) {
    public record Contents(int width, int height) {
    }

    public float getU0() {
        return u0;
    }

    public float getU1() {
        return u1;
    }

    /** The v at this fraction of the sprite's height. */
    public float getV(float fraction) {
        return v0 + (v1 - v0) * fraction;
    }
}
