// Stand-in for the engine class net.minecraft.nbt.ListTag: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/** A list whose elements all share one tag type, set by the first element. */
public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> items = new ArrayList<>();
    private byte type;

    @Override
    public Tag get(int i) { return items.get(i); }

    @Override
    public int size() { return items.size(); }

    @Override
    public Tag set(int i, Tag t) {
        check(t);
        return items.set(i, t);
    }

    @Override
    public void add(int i, Tag t) {
        check(t);
        items.add(i, t);
    }

    @Override
    public Tag remove(int i) {
        Tag t = items.remove(i);
        if (items.isEmpty()) type = 0;
        return t;
    }

    private void check(Tag t) {
        if (items.isEmpty()) type = t.getId();
        else if (t.getId() != type) throw new UnsupportedOperationException("A list of type " + type + " cannot hold a tag of type " + t.getId());
    }

    /** The string at an index, or "" when that element is not a string. */
    public String m_128778_(int i) {
        return i >= 0 && i < items.size() && items.get(i) instanceof StringTag s ? s.value() : "";
    }

    /** Stand-in only: the element type id (0 while empty), for CompoundTag.getList. */
    public byte elementType() {
        return type;
    }

    public byte getId() { return 9; }

    public ListTag copy() {
        ListTag c = new ListTag();
        for (Tag t : items) c.add(t.copy());
        return c;
    }
}
