// Stand-in for the game.
package net.minecraft.world.entity;

public class Entity {
    private static int nextId;

    public int tickCount;
    /**
     * Ids start at 0 here; the game's atomic counter gives 1 first.
     */
    private final int id = nextId++;
    private final float width;
    private final float height;

    public Entity(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public int getId() {
        return id;
    }

    public float getBbWidth() {
        return width;
    }

    public float getBbHeight() {
        return height;
    }
}
