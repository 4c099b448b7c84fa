/*
 * Replaces the client's burning-entity flame drawing with its own. It cancels the dispatcher's
 * renderFlame at its head, picks a normal or soul flame sprite based on a compat check, and picks
 * an animation frame from the sprite's shape and the entity's tick count. Arrows get one flame
 * quad sized and placed much like vanilla's, built with the shadowed vanilla vertex helper. Every
 * other entity gets a ring of small quads that rise, drift inward and fade, built with a local
 * helper that adds alpha.
 */
package com.zendetia.betterflames.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.zendetia.betterflames.client.fire.ArrowFlameSprites;
import com.zendetia.betterflames.compat.soulfired.SoulFiredCompat;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.sprite.SpriteId;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(EntityRenderDispatcher.class)
public abstract class EntityRenderDispatcherMixin {

    /**
     * Calls resolve to the dispatcher's own private fireVertex, so the empty body here is never
     * run.
     */
    @Shadow
    private static void fireVertex(
            PoseStack.Pose matrixEntry,
            VertexConsumer buffer,
            float x,
            float y,
            float z,
            float texU,
            float texV
    ) {
    }

    /**
     * Differs from fireVertex by taking a per-vertex alpha and fixing z at 0; colour is full
     * white, light is a constant packed value, and the normal points up.
     */
    @Unique
    private static void betterflames_multiloader$fireVertexWithAlpha(
            PoseStack.Pose pose,
            VertexConsumer buffer,
            float x,
            float y,
            float texU,
            float texV,
            float alpha
    ) {
        // Truncates toward zero, so alpha 1.0 gives 255 and 0.5 gives 127.
        int a = (int) (alpha * 255.0F);

        buffer.addVertex(pose, x, y, 0.0F)
                .setColor(255, 255, 255, a)
                .setUv(texU, texV)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(0xF000F0)
                .setNormal(pose, 0.0F, 1.0F, 0.0F);
    }

    @Inject(
            method = "renderFlame(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;Lnet/minecraft/world/entity/Entity;Lorg/joml/Quaternionf;)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void betterflames$renderSmallFlame(
            PoseStack poseStack,
            MultiBufferSource buffer,
            Entity entity,
            Quaternionf quaternion,
            CallbackInfo ci
    ) {
        // Cancelling first means vanilla's flame never draws for any entity, arrows included.
        ci.cancel();

        boolean soulFire = SoulFiredCompat.LOADED
                && SoulFiredCompat.isOnSoulFire(entity);

        TextureAtlasSprite sprite = new SpriteId(TextureAtlas.LOCATION_BLOCKS, soulFire
                ? ArrowFlameSprites.SMALL_SOUL_FLAME_0
                : ArrowFlameSprites.SMALL_FLAME_0
        ).sprite();

        VertexConsumer vertexConsumer = buffer.getBuffer(Sheets.translucentItemSheet());

        // Treats the sprite as frames stacked vertically, so a 16x512 sprite gives 32 frames; the
        // floor of 1 keeps the modulo below from dividing by zero when the sprite is wider than
        // tall.
        int frameCount = Math.max(
                1,
                sprite.contents().height() / sprite.contents().width()
        );

        // Advances one frame every 2 ticks: with 32 frames, tickCount 70 gives 35 % 32 = frame 3.
        int currentFrame = (entity.tickCount / 2) % frameCount;

        float u0 = sprite.getU0();
        float u1 = sprite.getU1();
        // Frame 3 of 32 covers fractions 3/32 to 4/32 of the sprite's v range.
        float v0 = sprite.getV((float) currentFrame / frameCount);
        float v1 = sprite.getV((float) (currentFrame + 1) / frameCount);

        float halfWidth = 0.5F;

        if (entity instanceof AbstractArrow) {
            // Keep projectile fire mostly vanilla-looking, just using our sprite.
            poseStack.pushPose();

            // Scale the single flame quad by the entity's bounding-box width.
            float boxWidth = entity.getBbWidth();
            poseStack.scale(boxWidth, boxWidth, boxWidth);
            poseStack.mulPose(quaternion);

            PoseStack.Pose pose = poseStack.last();

            // The quad spans -0.2 to 1.2 vertically, and u1 on the left with u0 on the right
            // mirrors the texture, matching the ring quads below.
            fireVertex(pose, vertexConsumer, -halfWidth, -0.2F, 0.0F, u1, v1);
            fireVertex(pose, vertexConsumer, halfWidth, -0.2F, 0.0F, u0, v1);
            fireVertex(pose, vertexConsumer, halfWidth, 1.2F, 0.0F, u0, v0);
            fireVertex(pose, vertexConsumer, -halfWidth, 1.2F, 0.0F, u1, v0);

            poseStack.popPose();

            return;
        }

        float width = entity.getBbWidth();
        float height = entity.getBbHeight();

        // Width 0.6 gives (int) 1.2 = 1, raised to 4; width 10 gives 20, capped at 16.
        int flameCount = Math.clamp((int) (width * 2.0F), 4, 16);

        // Width 0.6 gives (2.5 + 1.2) * 0.1 = 0.37, raised to the 0.45 floor.
        float flameScale = Math.clamp((2.5F + width * 2.0F) * 0.1F, 0.45F, 1.0F);

        // Flames start just outside the body.
        float startRadius = width * 0.55F + 0.15F;

        // Flames drift inward toward this radius as they rise.
        float endRadius = width * 0.45F;

        for (int i = 0; i < flameCount; i++) {
            poseStack.pushPose();

            // Lifetime progress in [0, 1): new flames start far out at the bottom.
            float progress = (((i * 13 + entity.tickCount / 3.0F) % 10.0F) / 10.0F);

            // The i * 13 term staggers each flame's phase and tickCount / 3 advances it, so each
            // flame loops every 30 ticks; for i = 1 at tickCount 6, (13 + 2) % 10 = 5 gives
            // progress 0.5, placing it halfway between startRadius and endRadius.
            float currentRadius = startRadius + progress * (endRadius - startRadius);

            // Fade-out: flames are fully visible until fadeStart, then fade to transparent.
            float alpha = 1.0F;
            float fadeStart = 0.7F;
            if (progress > fadeStart) {
                // Progress 0.85 gives 1 - 0.15 / 0.3 = 0.5 alpha, reaching 0 as progress nears 1.
                alpha = 1.0F - ((progress - fadeStart) / (1.0F - fadeStart));
            }

            // Angles are spaced evenly around the circle, and the id term rotates the whole ring
            // differently for each entity.
            double angle = (Math.PI * 2.0D / flameCount) * i + entity.getId() * 0.5F;

            float xOffset = (float) Math.cos(angle) * currentRadius;
            float zOffset = (float) Math.sin(angle) * currentRadius;

            // Rise up over the flame lifetime.
            float yOffset = progress * height * 0.85F;

            // Translating before scaling keeps the offset in unscaled entity space, while only the
            // quad itself is shrunk and then turned by the quaternion.
            poseStack.translate(xOffset, yOffset, zOffset);
            poseStack.scale(flameScale, flameScale, flameScale);
            poseStack.mulPose(quaternion);

            PoseStack.Pose pose = poseStack.last();

            betterflames_multiloader$fireVertexWithAlpha(
                    pose,
                    vertexConsumer,
                    -halfWidth,
                    0.0F,
                    u1,
                    v1,
                    alpha
            );

            betterflames_multiloader$fireVertexWithAlpha(
                    pose,
                    vertexConsumer,
                    halfWidth,
                    0.0F,
                    u0,
                    v1,
                    alpha
            );

            betterflames_multiloader$fireVertexWithAlpha(
                    pose,
                    vertexConsumer,
                    halfWidth,
                    1.2F,
                    u0,
                    v0,
                    alpha
            );

            betterflames_multiloader$fireVertexWithAlpha(
                    pose,
                    vertexConsumer,
                    -halfWidth,
                    1.2F,
                    u1,
                    v0,
                    alpha
            );

            // Popping per flame stops each flame's translate, scale and rotation from piling onto
            // the next.
            poseStack.popPose();
        }
    }
}
