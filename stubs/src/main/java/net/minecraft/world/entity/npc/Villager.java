// Stand-in for the engine class net.minecraft.world.entity.npc.Villager: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.level.Level;

public class Villager extends Mob implements Merchant {
    private VillagerData data = new VillagerData(VillagerType.f_35821_, VillagerProfession.f_35585_, 1);
    private Player tradingPlayer;

    public Villager(EntityType<? extends Villager> type, Level level) {
        super(type, level);
    }

    public VillagerData m_7141_() {
        return data;
    }

    /**
     * Only stores the data, while the game's Villager also drops its trade offers when the
     * profession changes.
     */
    public void m_34375_(VillagerData data) {
        this.data = data;
    }

    @Override
    public Player m_7962_() {
        return tradingPlayer;
    }

    @Override
    public void setTradingPlayer(Player player) {
        tradingPlayer = player;
    }
}
