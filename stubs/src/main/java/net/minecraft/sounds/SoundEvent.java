// Stand-in for the engine class net.minecraft.sounds.SoundEvent: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/** A sound, known by its id. */
public record SoundEvent(ResourceLocation id) {
}
