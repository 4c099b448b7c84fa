// Stand-in for the game: a stack of poses, each a pose matrix and a normal matrix.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;

import org.joml.*;

public class PoseStack {
    private final ArrayDeque<Pose> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new Pose(new Matrix4f(), new Matrix3f()));
    }

    public void pushPose() {
        poses.push(last().copy());
    }

    public void popPose() {
        poses.pop();
    }

    public Pose last() {
        return poses.peek();
    }

    public void translate(float x, float y, float z) {
        last().pose.translate(x, y, z);
    }

    public void scale(float x, float y, float z) {
        last().scale(x, y, z);
    }

    public void mulPose(Quaternionf rotation) {
        last().rotate(rotation);
    }

    public record Pose(Matrix4f pose, Matrix3f normal) {
        public Pose copy() {
            return new Pose(new Matrix4f(pose), new Matrix3f(normal));
        }

        public void scale(float x, float y, float z) {
            pose.scale(x, y, z);
            // Inverse-scales normals even for uniform scales, which the game skips unless a sign
            // flips.
            normal.scale(1.0F / x, 1.0F / y, 1.0F / z);
        }

        public void rotate(Quaternionf rotation) {
            pose.rotate(rotation);
            normal.rotate(rotation);
        }

        public void set(Pose other) {
            pose.set(other.pose);
            normal.set(other.normal);
        }
    }
}
