// Stand-in for the engine class net.minecraft.client.renderer.MultiBufferSource: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out the buffer for a render type. */
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);
}
