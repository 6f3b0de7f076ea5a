// Stand-in for the engine class net.minecraft.world.item.ItemStack: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.item;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** An item with a count, an optional NBT tag and an optional custom name. */
public final class ItemStack {
    /** Stand-in only: the empty stack (empty slots). */
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;
    private Component customName;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** Whether this non-empty stack holds the item. */
    public boolean m_150930_(Item other) {
        return !m_41619_() && item == other;
    }

    /** The count (0 when empty). */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** Takes amount away; at zero the stack is empty. */
    public void m_41774_(int amount) {
        if (this != EMPTY) count -= amount;
    }

    public boolean m_41619_() {
        return item == null || count <= 0;
    }

    /** Sets the custom name shown for the stack. */
    public ItemStack m_41714_(Component name) {
        // Kept apart from the tag; the engine writes the name into the tag's display entry.
        this.customName = name;
        return this;
    }

    /** The custom name, else the item's translated name (key item.<namespace>.<path>). */
    public Component m_41786_() {
        if (customName != null) return customName;
        if (item == null) return Component.m_237113_("");
        ResourceLocation id = BuiltInRegistries.f_257033_.getKey(item);
        return Component.m_237115_("item." + id.getNamespace() + "." + id.getPath());
    }

    /** The stack's tag, created empty on first use. */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** Stand-in only: the item (null for the empty stack). */
    public Item item() {
        return item;
    }

    /** Stand-in only: a separate stack with the same item, count, tag and name. */
    public ItemStack copy() {
        if (m_41619_()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.copy();
        copy.customName = customName;
        return copy;
    }

    /** Stand-in only: whether the other stack may merge into this one (same item, tag and name). */
    public boolean canStackWith(ItemStack other) {
        return item == other.item && Objects.equals(tag, other.tag) && Objects.equals(customName, other.customName);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + (item == null ? "minecraft:air" : item);
    }
}
