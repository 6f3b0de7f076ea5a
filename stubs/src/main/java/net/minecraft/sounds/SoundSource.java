// Stand-in for the engine class net.minecraft.sounds.SoundSource: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Fewer values than Minecraft's, so ordinals differ.
     */
    HOSTILE, NEUTRAL, PLAYERS, BLOCKS
}
