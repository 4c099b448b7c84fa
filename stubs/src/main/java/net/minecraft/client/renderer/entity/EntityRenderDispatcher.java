// Stand-in for the game's older render path: draws a burning entity's plain fire, one quad over the whole texture.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.*;

import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.Entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    /** The game's call for a burning entity, facing the camera. */
    public void render(Entity entity, PoseStack poseStack, MultiBufferSource buffers, Quaternionf cameraOrientation) {
        renderFlame(poseStack, buffers, entity, cameraOrientation);
    }

    private void renderFlame(PoseStack poseStack, MultiBufferSource buffers, Entity entity, Quaternionf rotation) {
        VertexConsumer buffer = buffers.getBuffer(Sheets.translucentItemSheet());
        poseStack.pushPose();
        // The game scales by 1.4 times the width and stacks narrowing quads up the height,
        // alternating two fire sprites; this draws one quad scaled by the width alone.
        poseStack.scale(entity.getBbWidth(), entity.getBbWidth(), entity.getBbWidth());
        poseStack.mulPose(rotation);
        PoseStack.Pose pose = poseStack.last();
        fireVertex(pose, buffer, -0.5F, 0, 0, 1, 1);
        fireVertex(pose, buffer, 0.5F, 0, 0, 0, 1);
        fireVertex(pose, buffer, 0.5F, 1.4F, 0, 0, 0);
        fireVertex(pose, buffer, -0.5F, 1.4F, 0, 1, 0);
        poseStack.popPose();
    }

    private static void fireVertex(PoseStack.Pose pose, VertexConsumer buffer, float x, float y, float z, float u, float v) {
        buffer.addVertex(pose, x, y, z).setColor(255, 255, 255, 255).setUv(u, v).setOverlay(OverlayTexture.NO_OVERLAY).setLight(0xF000F0).setNormal(pose, 0, 1, 0);
    }
}
