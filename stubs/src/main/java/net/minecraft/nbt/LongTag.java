// Stand-in for the engine class net.minecraft.nbt.LongTag: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.nbt;

public record LongTag(long value) implements Tag {
    public byte getId() { return 4; }
    public Tag copy() { return this; }
}
