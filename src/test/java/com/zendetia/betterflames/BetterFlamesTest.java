package com.zendetia.betterflames;

import static example.BurningExample.buildGroup;
import static example.BurningExample.renderFlame;
import static example.BurningExample.state;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zendetia.betterflames.client.fire.ArrowFlameSprites;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.renderer.MultiBufferSource.Vertex;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;

import org.junit.jupiter.api.Test;

/** With the loader stand-in attached, the game's render paths reach the mod's mixins. */
class BetterFlamesTest {
    /**
     * Resolving it stitches the PNG into the blocks atlas of AtlasManager.GAME, so any later
     * lookup gets these same u and v.
     */
    private static final TextureAtlasSprite FLAME = new SpriteId(TextureAtlas.LOCATION_BLOCKS, ArrowFlameSprites.SMALL_FLAME_0).sprite();

    /**
     * Fails unless type is the only key, so fire left in any other buffer is caught.
     */
    private static List<Vertex> only(RenderType type, Map<RenderType, List<Vertex>> buffers) {
        assertEquals(Set.of(type), buffers.keySet());
        return buffers.get(type);
    }

    @Test
    void flameSpriteResolvesInTheBlocksAtlasWithEightFrames() {
        // Frames stack vertically, so height over width counts them: a 16 by 128 texture gives 8.
        assertEquals(8, FLAME.contents().height() / FLAME.contents().width());
    }

    @Test
    void currentPathDrawsARingOfFlamesAndOneQuadForAnArrow() {
        RenderType cutout = RenderTypes.entityCutoutCull(TextureAtlas.LOCATION_BLOCKS);
        Entity mob = new Entity(0.6F, 1.95F);
        mob.tickCount = 37;
        EntityRenderState state = state(mob);
        state.lightCoords = 10 << 20 | 5 << 4;
        List<Vertex> vertices = only(cutout, buildGroup(state).buffers);
        assertEquals(16, vertices.size());
        // Age 37 shows frame 18 % 8 = 2 of 8; flames rise to 85% of the height, plus the quad at scale 0.45.
        Set<Float> frame = Set.of(FLAME.getV(2.0F / 8), FLAME.getV(3.0F / 8));
        for (Vertex vertex : vertices) {
            // The top bound is 0.85 × 1.95 + 1.2 × 0.45 = 2.1975, plus 1.0E-4 of float slack.
            assertTrue(vertex.position.y >= 0 && vertex.position.y <= 0.85F * 1.95F + 1.2F * 0.45F + 1.0E-4F);
            // Sky level 10 is kept and block level 5 is raised to 15.
            assertEquals(10 << 20 | 15 << 4, vertex.light);
            assertTrue(frame.contains(vertex.v));
        }
        assertEquals(16 * 4, only(cutout, buildGroup(state(new Entity(20, 2))).buffers).size());
        // No states must leave no key at all, so the path must not even ask for a buffer, because
        // getBuffer adds the key on the call.
        assertTrue(buildGroup().buffers.isEmpty());

        // The arrow's quad spans x -0.5 to 0.5, at its width of 0.5.
        for (Vertex vertex : only(cutout, buildGroup(state(new AbstractArrow())).buffers)) {
            assertEquals(0.25F, Math.abs(vertex.position.x), 1.0E-5F);
        }
    }

    @Test
    void olderPathFadesEachFlameAfterSeventyPercentOfItsLifeAndDrawsOneQuadForAnArrow() {
        // At tick 0 the four flames are at 0, 30, 60 and 90% of their life.
        List<Vertex> vertices = only(Sheets.translucentItemSheet(), renderFlame(new Entity(0.6F, 1.95F)).buffers);
        assertEquals(16, vertices.size());
        for (int i = 0; i < vertices.size(); i++) {
            // Every corner of a quad is judged by its first vertex's height, as a share of the
            // 1.6575 full flame height.
            float progress = vertices.get(i - i % 4).position.y / (0.85F * 1.95F);
            // Alpha stays full up to 70%, then falls linearly to 0: a flame at 90% gets (1 − 0.2 /
            // 0.3) × 255 = 85.
            int alpha = progress <= 0.7F ? 255 : (int) ((1.0F - (progress - 0.7F) / 0.3F) * 255);
            assertEquals(alpha, vertices.get(i).alpha(), 1);
            assertEquals(0xF000F0, vertices.get(i).light);
        }

        vertices = only(Sheets.translucentItemSheet(), renderFlame(new AbstractArrow()).buffers);
        assertEquals(4, vertices.size());
        assertEquals(FLAME.getU1(), vertices.get(0).u);
    }
}
