// Stand-in for the game.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
    public EntityType entityType;
    public int lightCoords;
    public float ageInTicks;
    public float boundingBoxWidth;
    public float boundingBoxHeight;
}
