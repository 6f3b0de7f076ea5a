// Stand-in for the engine class net.minecraft.nbt.CompoundTag: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public Tag m_128365_(String key, Tag value) {
        return tags.put(key, value);
    }

    public void m_128405_(String key, int value) { tags.put(key, new IntTag(value)); }
    public void m_128356_(String key, long value) { tags.put(key, new LongTag(value)); }
    public void m_128359_(String key, String value) { tags.put(key, new StringTag(value)); }
    public void m_128379_(String key, boolean value) { tags.put(key, new ByteTag((byte) (value ? 1 : 0))); }

    public boolean m_128441_(String key) {
        return tags.containsKey(key);
    }

    /** Whether the key holds a tag of the given type id. */
    public boolean m_128425_(String key, int type) {
        Tag t = tags.get(key);
        // The engine also takes 99 here to mean any numeric type; this stub matches only the exact
        // id.
        return t != null && t.getId() == type;
    }

    public Set<String> m_128431_() {
        return tags.keySet();
    }

    public void m_128473_(String key) {
        tags.remove(key);
    }

    private long number(String key) {
        Tag t = tags.get(key);
        return t instanceof IntTag i ? i.value() : t instanceof LongTag l ? l.value() : t instanceof ByteTag b ? b.value() : 0;
    }

    public int m_128451_(String key) { return (int) number(key); }
    public long m_128454_(String key) { return number(key); }
    public boolean m_128471_(String key) { return number(key) != 0; }

    public String m_128461_(String key) {
        return tags.get(key) instanceof StringTag s ? s.value() : "";
    }

    /** The stored compound (live), or a new empty one when absent. */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** The stored list (live) when its elements have the given type (or it is empty), else a new empty list. */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.elementType() == type)) return l;
        return new ListTag();
    }

    public byte getId() { return 10; }

    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.copy()));
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundTag c && c.tags.equals(tags);
    }

    @Override
    public int hashCode() {
        return tags.hashCode();
    }
}
