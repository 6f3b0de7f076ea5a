// Stand-in for the engine class net.minecraft.world.entity.MobSpawnType: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity;

public enum MobSpawnType {
    /**
     * Only EVENT here; Minecraft has many spawn reasons.
     */
    EVENT
}
