// Stand-in for the engine class net.minecraft.world.entity.npc.WanderingTrader: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.level.Level;

public class WanderingTrader extends Mob implements Merchant {
    private Player tradingPlayer;

    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) {
        super(type, level);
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
