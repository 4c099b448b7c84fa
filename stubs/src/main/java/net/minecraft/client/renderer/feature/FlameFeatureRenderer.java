// Stand-in for the game: draws its own plain fire, one quad over the whole texture for each burning entity.
package net.minecraft.client.renderer.feature;

import com.mojang.blaze3d.vertex.*;

import java.util.List;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.*;

import org.joml.Quaternionf;

public class FlameFeatureRenderer extends RenderTypeFeatureRenderer<FlameFeatureRenderer.Submit> {
    public record Submit(PoseStack.Pose pose, EntityRenderState entityRenderState, Quaternionf rotation) {
    }

    protected void buildGroup(FeatureFrameContext ctx, List<Submit> submits) {
        VertexConsumer buffer = getVertexBuilder(RenderTypes.entityCutoutCull(TextureAtlas.LOCATION_BLOCKS));
        for (Submit submit : submits) {
            PoseStack.Pose pose = submit.pose().copy();
            float width = submit.entityRenderState().boundingBoxWidth;
            pose.scale(width, width, width);
            pose.rotate(submit.rotation());
            int light = submit.entityRenderState().lightCoords;
            // UVs span the whole atlas, not a fire sprite within it, and one quad ignores the box
            // height the game stacks fire layers up.
            fireVertex(pose, buffer, -0.5F, 0, 0, 1, 1, light);
            fireVertex(pose, buffer, 0.5F, 0, 0, 0, 1, light);
            fireVertex(pose, buffer, 0.5F, 1.4F, 0, 0, 0, light);
            fireVertex(pose, buffer, -0.5F, 1.4F, 0, 1, 0, light);
        }
    }

    private static void fireVertex(PoseStack.Pose pose, VertexConsumer buffer, float x, float y, float z, float u, float v, int light) {
        buffer.addVertex(pose, x, y, z).setColor(255, 255, 255, 255).setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(pose, 0, 1, 0);
    }
}
