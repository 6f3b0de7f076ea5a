// Stand-in for the engine class net.minecraftforge.event.village.VillagerTradesEvent: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.event.village;

import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;

/** Fired to let mods add to a profession's trades, kept per merchant level (1 to 5). */
public class VillagerTradesEvent extends net.minecraftforge.eventbus.api.Event {
    private final Map<Integer, List<VillagerTrades.ItemListing>> trades;
    private final VillagerProfession type;

    public VillagerTradesEvent(Map<Integer, List<VillagerTrades.ItemListing>> trades, VillagerProfession type) {
        this.trades = trades;
        this.type = type;
    }

    public Map<Integer, List<VillagerTrades.ItemListing>> getTrades() {
        return trades;
    }

    public VillagerProfession getType() {
        return type;
    }
}
