// Stand-in for the engine class net.minecraft.core.particles.SimpleParticleType: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

/** A particle type without options, known by its id. */
public record SimpleParticleType(ResourceLocation id) {
}
