// Plays the game's part: draws a burning mob (arguments: width, height, age in ticks) and a burning arrow
// through both of the game's render paths, and prints each vertex that reaches the buffers.
package example;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.*;

import net.minecraft.client.renderer.MultiBufferSource.BufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.state.*;
import net.minecraft.client.renderer.feature.*;
import net.minecraft.client.resources.model.AtlasManager;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.projectile.AbstractArrow;

import org.joml.Quaternionf;

public final class BurningExample {
    public static void main(String[] args) {
        float[] mob = {0.6F, 1.95F, 37};
        for (int i = 0; i < args.length; i++) {
            mob[i] = Float.parseFloat(args[i]);
        }
        Entity entity = new Entity(mob[0], mob[1]);
        entity.tickCount = (int) mob[2];
        for (Entity burning : List.of(entity, new AbstractArrow())) {
            String name = burning instanceof AbstractArrow ? "arrow" : "mob";
            print(name + ", EntityRenderDispatcher", renderFlame(burning));
            print(name + ", FlameFeatureRenderer", buildGroup(state(burning)));
        }
    }

    public static BufferSource renderFlame(Entity entity) {
        BufferSource buffers = new BufferSource();
        new EntityRenderDispatcher().render(entity, new PoseStack(), buffers, new Quaternionf());
        return buffers;
    }

    /** What the game reads of a burning entity under an open sky. */
    public static EntityRenderState state(Entity entity) {
        EntityRenderState state = entity instanceof AbstractArrow ? new ArrowRenderState() : new EntityRenderState();
        state.entityType = new EntityType(entity.getClass().getSimpleName());
        state.lightCoords = 15 << 20;
        state.ageInTicks = entity.tickCount;
        state.boundingBoxWidth = entity.getBbWidth();
        state.boundingBoxHeight = entity.getBbHeight();
        return state;
    }

    public static BufferSource buildGroup(EntityRenderState... states) {
        BufferSource buffers = new BufferSource();
        new FlameFeatureRenderer().render(new FeatureFrameContext(AtlasManager.GAME), buffers, Arrays.stream(states)
                .map(state -> new FlameFeatureRenderer.Submit(new PoseStack().last(), state, new Quaternionf())).toList());
        return buffers;
    }

    private static void print(String title, BufferSource buffers) {
        System.out.println(title + ": " + buffers.buffers.values().stream().mapToInt(List::size).sum() + " vertices");
        buffers.buffers.forEach((type, vertices) -> vertices.forEach(v -> System.out.printf(
                "  pos (%.3f, %.3f, %.3f) uv (%.4f, %.4f) alpha %d light 0x%06X %s%n",
                v.position.x, v.position.y, v.position.z, v.u, v.v, v.alpha(), v.light, type.name())));
    }

    private BurningExample() {}
}
