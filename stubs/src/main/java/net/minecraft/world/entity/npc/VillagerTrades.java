// Stand-in for the engine class net.minecraft.world.entity.npc.VillagerTrades: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.npc;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;

public class VillagerTrades {
    /** Makes one trade offer for a trader, or null when it has none to give. */
    @FunctionalInterface
    public interface ItemListing {
        /** Stand-in only: the host asks each listing for its offer. */
        MerchantOffer offer(Entity trader, RandomSource random);
    }
}
