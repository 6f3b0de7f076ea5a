/*
 * Keeps per-player village state (reputation, a chest-penalty tick, a last known day stage and a
 * day-50 flag) in one compound stored under the key PuebloVivo in the player's persistent data. It
 * also offers box-shaped searches for villagers, pillagers or any given mob type around an entity.
 * Every getter and setter goes through root, which creates that compound on first use, so callers
 * need no setup call first. Reputation writes are always clamped to plus or minus the configured
 * maxReputation.
 */
package com.example.pueblovivo.util;

import com.example.pueblovivo.config.PuebloConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public final class PlayerVillageData
{
    private static final String ROOT = "PuebloVivo";
    private static final String REPUTATION = "Reputation";
    private static final String LAST_CHEST_PENALTY_TICK = "LastChestPenaltyTick";
    private static final String LAST_DAY_STAGE = "LastDayStage";
    private static final String SURVIVED_DAY_50 = "SurvivedDay50";

    private PlayerVillageData()
    {
    }

    /**
     * Returns the shared sub-compound, putting an empty one in place when the key is absent or
     * holds a non-compound tag, so every later read and write lands in the same tag that stays
     * with the player.
     */
    private static CompoundTag root(ServerPlayer player)
    {
        CompoundTag main = player.getPersistentData();
        // 10 is the NBT type id of a compound tag
        if (!main.m_128425_(ROOT, 10))
        {
            main.m_128365_(ROOT, new CompoundTag());
        }
        return main.m_128469_(ROOT);
    }

    public static int getReputation(ServerPlayer player)
    {
        return root(player).m_128451_(REPUTATION);
    }

    /**
     * Reads the stored value and clamps current plus delta into the range from -max to max. With
     * max 100, current 95 and delta 10, it stores and returns 100.
     */
    public static int addReputation(ServerPlayer player, int delta)
    {
        int current = getReputation(player);
        int next = Math.max(-PuebloConfig.maxReputation.get(), Math.min(PuebloConfig.maxReputation.get(), current + delta));
        root(player).m_128405_(REPUTATION, next);
        return next;
    }

    /**
     * Unlike addReputation, this ignores the stored value and writes the given value after the
     * same clamping. With max 100, -500 stores -100.
     */
    public static void setReputation(ServerPlayer player, int value)
    {
        int clamped = Math.max(-PuebloConfig.maxReputation.get(), Math.min(PuebloConfig.maxReputation.get(), value));
        root(player).m_128405_(REPUTATION, clamped);
    }

    /**
     * The entity's bounding box is grown by radius on every axis, so the search area is a box
     * rather than a sphere. Only villagers that pass the lambda filter count. A null level yields
     * false.
     */
    public static boolean isNearVillager(Level level, LivingEntity entity, double radius)
    {
        if (level == null)
        {
            return false;
        }

        AABB box = entity.m_20191_().m_82400_(radius);
        return !level.m_6443_(Villager.class, box, villager -> !villager.m_213877_()).isEmpty();
    }

    public static boolean isNearPillager(Level level, LivingEntity entity, double radius)
    {
        if (level == null)
        {
            return false;
        }

        AABB box = entity.m_20191_().m_82400_(radius);
        return !level.m_6443_(Pillager.class, box, pillager -> !pillager.m_213877_()).isEmpty();
    }

    /**
     * Generic form of the two checks above for any Mob subclass. It also returns false when
     * reference is null.
     */
    public static boolean isHostileWithinRadius(Level level, LivingEntity reference, double radius, Class<? extends Mob> type)
    {
        if (level == null || reference == null)
        {
            return false;
        }
        AABB box = reference.m_20191_().m_82400_(radius);
        return !level.m_6443_(type, box, mob -> !mob.m_213877_()).isEmpty();
    }

    public static void updateLastChestPenaltyTick(ServerPlayer player, long tick)
    {
        root(player).m_128356_(LAST_CHEST_PENALTY_TICK, tick);
    }

    public static long getLastChestPenaltyTick(ServerPlayer player)
    {
        return root(player).m_128454_(LAST_CHEST_PENALTY_TICK);
    }

    public static int getLastKnownDayStage(ServerPlayer player)
    {
        return root(player).m_128451_(LAST_DAY_STAGE);
    }

    public static void setLastKnownDayStage(ServerPlayer player, int stage)
    {
        root(player).m_128405_(LAST_DAY_STAGE, stage);
    }

    public static boolean hasSurvivedDay50(ServerPlayer player)
    {
        return root(player).m_128471_(SURVIVED_DAY_50);
    }

    public static void setSurvivedDay50(ServerPlayer player, boolean value)
    {
        root(player).m_128379_(SURVIVED_DAY_50, value);
    }
}
