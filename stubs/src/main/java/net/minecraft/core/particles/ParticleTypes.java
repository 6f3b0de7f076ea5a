// Stand-in for the engine class net.minecraft.core.particles.ParticleTypes: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;

public class ParticleTypes {
    public static final SimpleParticleType f_123748_ = of("f_123748_");
    public static final SimpleParticleType f_123759_ = of("f_123759_");
    public static final SimpleParticleType f_123762_ = of("f_123762_");

    private static SimpleParticleType of(String name) {
        return new SimpleParticleType(new ResourceLocation("minecraft", name));
    }
}
