// Stand-in for the engine class net.minecraft.nbt.Tag: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.nbt;

public interface Tag {
    /** Stand-in only: the NBT type id (1 byte, 3 int, 4 long, 8 string, 9 list, 10 compound), as the mod's contains/getList calls use them. */
    byte getId();

    /** Stand-in only: a deep copy (value tags are immutable and return themselves), for stacks and saved data. */
    Tag copy();
}
