// Stand-in for the engine class net.minecraft.nbt.StringTag: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.nbt;

import java.util.Objects;

public record StringTag(String value) implements Tag {
    public StringTag {
        Objects.requireNonNull(value);
    }

    public static StringTag m_129297_(String value) {
        return new StringTag(value);
    }

    public byte getId() { return 8; }
    public Tag copy() { return this; }
}
