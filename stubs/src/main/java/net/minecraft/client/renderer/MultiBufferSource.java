// Stand-in for the game: a vertex consumer per render type. The renderer is not rebuilt: BufferSource
// records each vertex as the game would send it, under the render type it went to.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;

import java.util.*;

import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Vector3f;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    class BufferSource implements MultiBufferSource {
        public final Map<RenderType, List<Vertex>> buffers = new LinkedHashMap<>();

        public VertexConsumer getBuffer(RenderType type) {
            return new Vertex(buffers.computeIfAbsent(type, t -> new ArrayList<>()), null);
        }
    }

    /** A recorded vertex, colour packed ARGB. As a consumer it adds the next vertex to its buffer and sets its own. */
    final class Vertex implements VertexConsumer {
        private final List<Vertex> buffer;
        public final Vector3f position;
        public Vector3f normal;
        public int color, overlay, light;
        public float u, v;

        Vertex(List<Vertex> buffer, Vector3f position) {
            this.buffer = buffer;
            this.position = position;
        }

        public int alpha() {
            return color >>> 24;
        }

        public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
            Vertex vertex = new Vertex(buffer, pose.pose().transformPosition(x, y, z, new Vector3f()));
            buffer.add(vertex);
            return vertex;
        }

        public VertexConsumer setColor(int red, int green, int blue, int alpha) {
            color = alpha << 24 | red << 16 | green << 8 | blue;
            return this;
        }

        public VertexConsumer setUv(float u, float v) {
            this.u = u;
            this.v = v;
            return this;
        }

        public VertexConsumer setOverlay(int overlay) {
            this.overlay = overlay;
            return this;
        }

        public VertexConsumer setLight(int light) {
            this.light = light;
            return this;
        }

        public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) {
            normal = pose.normal().transform(x, y, z, new Vector3f()).normalize();
            return this;
        }
    }
}
