/*
 * Turns reputation into a price factor and into player feedback. A change is applied through
 * PlayerVillageData, announced in chat and checked against two advancement thresholds. A helper
 * traces a damaging entity back to the responsible server player, either directly or through a
 * projectile's owner.
 */
package com.example.pueblovivo.util;

import com.example.pueblovivo.PuebloAdvancements;
import com.example.pueblovivo.config.PuebloConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.Projectile;

public final class ReputationUtil
{
    private ReputationUtil()
    {
    }

    /**
     * Normalizes reputation to the range -1 to 1 against maxReputation, which is floored at 1 so
     * the division never uses zero. It scales that by the multiplier times 20, subtracts the
     * result from 1 and bounds the factor to 0.45 to 1.70. For example, base 10, reputation 50 of
     * 100 and multiplier 0.01 give a factor of 0.9 and a price of 9. The result is never below 1.
     */
    public static int adjustReputationPrice(int base, int reputation)
    {
        int maxRep = Math.max(1, PuebloConfig.maxReputation.get());
        double clampRep = (double) reputation / maxRep;
        clampRep = Math.max(-1.0D, Math.min(1.0D, clampRep));

        double priceFactor = 1.0D - (clampRep * PuebloConfig.priceReputationMultiplier.get() * 20.0D);
        priceFactor = Math.max(0.45D, Math.min(1.70D, priceFactor));

        return Math.max(1, (int) Math.round(base * priceFactor));
    }

    /**
     * The old value is read first so the message can show before and after. The chat message is
     * skipped for a zero amount, but both advancement checks still run. MAX_REPUTATION is tried
     * whenever the clamped result reaches the configured maximum.
     */
    public static int addReputation(ServerPlayer player, int amount, String reason)
    {
        int before = PlayerVillageData.getReputation(player);
        int after = PlayerVillageData.addReputation(player, amount);

        if (amount != 0)
        {
            player.m_213846_(Component.m_237110_("message.pueblovivo.reputation_changed", before, after, amount, reason));
        }
        if (after > 0)
        {
            PuebloAdvancements.grantIfPossible(player, PuebloAdvancements.POSITIVE_REPUTATION);
        }
        if (after >= PuebloConfig.maxReputation.get())
        {
            PuebloAdvancements.grantIfPossible(player, PuebloAdvancements.MAX_REPUTATION);
        }
        return after;
    }

    public static ServerPlayer getPlayerFromDamageSource(Entity source)
    {
        if (source instanceof ServerPlayer player)
        {
            return player;
        }
        // A projectile whose m_19749_ result is a server player credits that player. Any other
        // source gives null.
        if (source instanceof Projectile projectile && projectile.m_19749_() instanceof ServerPlayer owner)
        {
            return owner;
        }
        return null;
    }
}
