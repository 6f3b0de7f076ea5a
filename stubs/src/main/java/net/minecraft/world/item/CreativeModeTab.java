// Stand-in for the engine class net.minecraft.world.item.CreativeModeTab: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

/** A creative inventory tab: a title, an icon and the items it lists. */
public class CreativeModeTab {
    private final Component title;
    private final Supplier<ItemStack> icon;
    private final DisplayItemsGenerator generator;

    private CreativeModeTab(Builder builder) {
        this.title = builder.title;
        this.icon = builder.icon;
        this.generator = builder.generator;
    }

    public static Builder builder() {
        return new Builder();
    }

    /** Stand-in only: the tab's title. */
    public Component title() {
        return title;
    }

    /** Stand-in only: the icon stack. */
    public ItemStack icon() {
        // Calls the supplier each time; the engine builds the icon once and keeps it.
        return icon.get();
    }

    /** Stand-in only: the listed items, in the order the tab's generator gives them. */
    public List<ItemStack> items(ItemDisplayParameters parameters) {
        List<ItemStack> items = new ArrayList<>();
        if (generator != null) generator.accept(parameters, item -> items.add(new ItemStack(item)));
        return items;
    }

    /** What the tab's item lister is told: whether the viewer has operator rights. */
    public record ItemDisplayParameters(boolean hasPermissions) {
    }

    public interface Output {
        /** Adds one item to the tab. */
        void m_246326_(Item item);
    }

    public interface DisplayItemsGenerator {
        void accept(ItemDisplayParameters parameters, Output output);
    }

    public static class Builder {
        private Component title = Component.m_237113_("");
        private Supplier<ItemStack> icon = () -> ItemStack.EMPTY;
        private DisplayItemsGenerator generator;

        public Builder m_257941_(Component title) {
            this.title = title;
            return this;
        }

        public Builder m_257737_(Supplier<ItemStack> icon) {
            this.icon = icon;
            return this;
        }

        public Builder m_257501_(DisplayItemsGenerator generator) {
            this.generator = generator;
            return this;
        }

        public CreativeModeTab m_257652_() {
            return new CreativeModeTab(this);
        }
    }
}
