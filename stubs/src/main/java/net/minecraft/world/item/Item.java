// Stand-in for the engine class net.minecraft.world.item.Item: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Item {
    private final int maxStackSize;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    /** Using the item in a hand; a plain item does nothing and passes with the held stack. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** Stand-in only: how many fit in one stack (inventories merge up to this). */
    public int maxStackSize() {
        return maxStackSize;
    }

    @Override
    public String toString() {
        // The engine prints only the id's path, without the namespace.
        return String.valueOf(BuiltInRegistries.f_257033_.getKey(this));
    }

    public static class Properties {
        private int maxStackSize = 64;

        /** Stack size limit. */
        public Properties m_41487_(int size) {
            this.maxStackSize = size;
            return this;
        }
    }
}
