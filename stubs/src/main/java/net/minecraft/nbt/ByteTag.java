// Stand-in for the engine class net.minecraft.nbt.ByteTag: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.nbt;

/** Holds booleans written through CompoundTag. */
public record ByteTag(byte value) implements Tag {
    public byte getId() { return 1; }
    public Tag copy() { return this; }
}
