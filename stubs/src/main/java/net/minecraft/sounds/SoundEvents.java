// Stand-in for the engine class net.minecraft.sounds.SoundEvents: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.sounds;

import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11749_ = of("f_11749_");
    public static final SoundEvent f_11871_ = of("f_11871_");
    public static final SoundEvent f_11991_ = of("f_11991_");
    public static final SoundEvent f_12447_ = of("f_12447_");
    public static final SoundEvent f_12504_ = of("f_12504_");
    /** The mod reads this one through get(). */
    public static final Supplier<SoundEvent> f_12355_ = holder(of("f_12355_"));

    private static SoundEvent of(String name) {
        return new SoundEvent(new ResourceLocation("minecraft", name));
    }

    private static Supplier<SoundEvent> holder(SoundEvent event) {
        return () -> event;
    }
}
