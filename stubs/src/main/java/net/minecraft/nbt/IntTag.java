// Stand-in for the engine class net.minecraft.nbt.IntTag: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {
    public byte getId() { return 3; }
    public Tag copy() { return this; }
}
