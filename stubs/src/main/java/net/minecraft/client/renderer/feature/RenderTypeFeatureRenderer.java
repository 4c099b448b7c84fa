// Stand-in for the game: a feature renderer that builds its submits into a frame's buffers.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.rendertype.RenderType;

public abstract class RenderTypeFeatureRenderer<T> {
    private MultiBufferSource buffers;

    /** The game's call for a frame. */
    public void render(FeatureFrameContext ctx, MultiBufferSource buffers, List<T> submits) {
        this.buffers = buffers;
        buildGroup(ctx, submits);
    }

    protected abstract void buildGroup(FeatureFrameContext ctx, List<T> submits);

    protected VertexConsumer getVertexBuilder(RenderType type) {
        return buffers.getBuffer(type);
    }
}
