// Stand-in for the engine class net.minecraft.client.renderer.RenderBuffers: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** The client's buffers: one buffer per render type. */
public class RenderBuffers {
    private final Map<RenderType, VertexConsumer> buffers = new HashMap<>();
    private final MultiBufferSource source = type -> buffers.computeIfAbsent(type, t -> new VertexConsumer() {
        @Override
        public String toString() {
            return "buffer:" + t;
        }
    });

    public MultiBufferSource m_110104_() {
        return source;
    }
}
