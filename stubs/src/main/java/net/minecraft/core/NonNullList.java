// Stand-in for the engine class net.minecraft.core.NonNullList: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class NonNullList<E> extends java.util.AbstractList<E> {
    private final List<E> items;

    private NonNullList(List<E> items) {
        this.items = items;
    }

    /** Stand-in only: a fixed-size list filled with a default element (inventories build their slots with it). */
    public static <E> NonNullList<E> withSize(int size, E fill) {
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, Objects.requireNonNull(fill))));
    }

    @Override
    public E get(int i) { return items.get(i); }

    @Override
    public E set(int i, E e) { return items.set(i, Objects.requireNonNull(e)); }

    @Override
    public int size() { return items.size(); }
}
