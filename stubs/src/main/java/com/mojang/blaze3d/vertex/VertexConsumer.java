// Stand-in for the engine class com.mojang.blaze3d.vertex.VertexConsumer: a plain replacement so the mod runs here, not the engine itself.
package com.mojang.blaze3d.vertex;

/** A buffer that world drawing writes to; rendering is not rebuilt, so it carries no vertices here. */
public interface VertexConsumer {
}
