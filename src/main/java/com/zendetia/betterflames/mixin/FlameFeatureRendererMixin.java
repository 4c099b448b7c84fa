/*
 * Cancels the flame feature renderer's group build and instead draws camera-facing quads from one
 * block-atlas flame sprite for each submitted entity. Arrow states get one quad scaled to the
 * arrow's bounding box width, and every other entity gets a ring of smaller quads whose count,
 * size and radius come from its bounding box. Flame positions and the sprite's animation frame
 * both advance with ageInTicks.
 */
package com.zendetia.betterflames.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.zendetia.betterflames.client.fire.ArrowFlameSprites;

import java.util.List;

import net.minecraft.client.renderer.entity.state.ArrowRenderState;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.feature.FeatureFrameContext;
import net.minecraft.client.renderer.feature.FlameFeatureRenderer;
import net.minecraft.client.renderer.feature.RenderTypeFeatureRenderer;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.util.LightCoordsUtil;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Replaces vanilla's entity fire rendering with small floating flames
 */
@Mixin(FlameFeatureRenderer.class)
public abstract class FlameFeatureRendererMixin extends RenderTypeFeatureRenderer<FlameFeatureRenderer.Submit> {

    /**
     * Mixin binds this empty body to the target's private static method, so calls here emit
     * vertices through vanilla's fire-vertex code.
     */
    @Shadow
    private static void fireVertex(PoseStack.Pose matrixEntry, VertexConsumer buffer, float x, float y, float z, float u, float v, int light) {
    }

    @Inject(method = "buildGroup(Lnet/minecraft/client/renderer/feature/FeatureFrameContext;Ljava/util/List;)V", at = @At("HEAD"), cancellable = true)
    private void betterflames$renderSmallFlame(FeatureFrameContext ctx, List<FlameFeatureRenderer.Submit> submits, CallbackInfo ci) {
        // Cancelling at HEAD stops vanilla's body from running, even for an empty list.
        ci.cancel();
        if (submits.isEmpty()) return;

        // One consumer is fetched per call, and every quad for every submit is written into it.
        VertexConsumer vertexConsumer = this.getVertexBuilder(
             RenderTypes.entityCutoutCull(TextureAtlas.LOCATION_BLOCKS));

        for (FlameFeatureRenderer.Submit submit : submits) {
            EntityRenderState state = submit.entityRenderState();

            TextureAtlasSprite sprite = ctx.atlasManager()
                    .get(new SpriteId(TextureAtlas.LOCATION_BLOCKS, ArrowFlameSprites.SMALL_FLAME_0));
            // Forces block light to 15 so the flames stay fully bright in dark places.
            int light = LightCoordsUtil.withBlock(state.lightCoords, 15);

            // Treats the sprite as a vertical strip of square frames, so a 16x64 sprite gives 4
            // frames; max keeps it at least 1 for wide sprites.
            int frameCount = Math.max(1, sprite.contents().height() / sprite.contents().width());
            // The frame changes every 2 ticks: ageInTicks 7 gives 3 % 4 = frame 3, so v runs from
            // 0.75 to 1.0.
            int currentFrame = (int) (state.ageInTicks / 2.0F) % frameCount;

            float u0 = sprite.getU0();
            float u1 = sprite.getU1();
            float v0 = sprite.getV((float) currentFrame / frameCount);
            float v1 = sprite.getV((float) (currentFrame + 1) / frameCount);

            float halfWidth = 0.5f;

            // render a moderately sized single flame for vanilla arrows
            if (state instanceof ArrowRenderState) {
                PoseStack.Pose pose = submit.pose().copy();

                // scale the normalized vertices to the entity's bounding box width
                float boxWidth = state.boundingBoxWidth;
                pose.scale(boxWidth, boxWidth, boxWidth);
                pose.rotate(submit.rotation());

                // The left vertex takes u1 and the right takes u0, so the texture is mirrored, and
                // this quad spans from -0.2 to 1.2 in height.
                fireVertex(pose, vertexConsumer, -halfWidth, -0.2f, 0.0f, u1, v1, light);
                fireVertex(pose, vertexConsumer, halfWidth, -0.2f, 0.0f, u0, v1, light);
                fireVertex(pose, vertexConsumer, halfWidth, 1.2f, 0.0f, u0, v0, light);
                fireVertex(pose, vertexConsumer, -halfWidth, 1.2f, 0.0f, u1, v0, light);
                continue;
            }

            // dynamically calculate the flame cloud based on mob size
            float width = state.boundingBoxWidth;
            float height = state.boundingBoxHeight;

            // bigger mobs get more flame particles
            int flameCount = Math.clamp((int) (width * 2.0f), 4, 16);

            // bigger mobs get larger flames and extend outward
            float flameScale = Math.clamp((2.5f + width * 2.0f) * 0.1f, 0.45f, 1.0f);
            // For width 0.6 the radius shrinks from 0.48 to 0.27, so flames drift inward as they
            // rise.
            float startRadius = (width * 0.55f) + 0.15f;
            float endRadius = width * 0.45f;

            // A fresh stack seeded with the submitted pose lets each flame push and pop its own
            // transform.
            PoseStack poseStack = new PoseStack();
            poseStack.pushPose();
            poseStack.last().set(submit.pose());

            // draw each flame particle
            for (int i = 0; i < flameCount; i++) {
                poseStack.pushPose();

                // Progress steps through 0.1 to 1.0 every 3 ticks, and i*13 staggers the flames;
                // for i=2 and ageInTicks/3 = 5, (26 + 5) % 10 + 1 = 2 gives 0.2.
                float progress = (((i * 13 + (int)(state.ageInTicks / 3.0F)) % 10) + 1) / 10.0f;
                float currentRadius = startRadius + progress * (endRadius - startRadius);

                // hashCode offset makes sure every mob type starts at a slightly different angle
                double angle = ((Math.PI * 2) / flameCount) * i + (state.entityType.hashCode() * 0.5f);
                float xOffset = (float) Math.cos(angle) * currentRadius;
                float zOffset = (float) Math.sin(angle) * currentRadius;
                // Height follows progress, so flames rise to 85% of the box and then restart low.
                float yOffset = progress * height * 0.85f;

                // move to the flame's position
                poseStack.translate(xOffset, yOffset, zOffset);

                // apply dynamic scaling
                poseStack.scale(flameScale, flameScale, flameScale);

                // apply the submitted rotation to keep the flame facing the camera
                poseStack.mulPose(submit.rotation());

                PoseStack.Pose pose = poseStack.last();
                fireVertex(pose, vertexConsumer, -halfWidth, 0.0f, 0.0f, u1, v1, light);
                fireVertex(pose, vertexConsumer, halfWidth, 0.0f, 0.0f, u0, v1, light);
                fireVertex(pose, vertexConsumer, halfWidth, 1.2f, 0.0f, u0, v0, light);
                fireVertex(pose, vertexConsumer, -halfWidth, 1.2f, 0.0f, u1, v0, light);

                // Popping restores the entity pose before the next flame is transformed.
                poseStack.popPose();
            }
            poseStack.popPose();
        }
    }
}
