// Stand-in for the engine class net.minecraft.world.item.trading.Merchant: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.item.trading;

import net.minecraft.world.entity.player.Player;

public interface Merchant {
    /** The player trading with this merchant now, or null. */
    Player m_7962_();

    /** Stand-in only: the host sets the player when a trade screen opens (null when it closes). */
    void setTradingPlayer(Player player);
}
