/*
 * Keeps one contract per player in a sub-compound of the player's persistent NBT data, with typed
 * getters and setters over fixed keys. Every method reaches the data through root, which creates
 * the sub-compound on first use. assign or assignToVillage start a contract by resetting progress,
 * target, dates, guard fields and flags together. The guard setters then add an optional
 * area-and-day goal on top, and clear removes the stored contract fields. Numeric keys that are
 * absent read as 0, and flags that are absent read as false.
 */
package com.example.pueblovivo.contracts;

import com.example.pueblovivo.config.PuebloConfig;
import com.example.pueblovivo.util.WorldStage;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class ContractData {
    /**
     * Key of the sub-compound inside the player's persistent data; all the other constants are
     * keys inside that sub-compound.
     */
    private static final String ROOT = "pueblovivo_contracts";
    private static final String ACTIVE_ID = "ActiveId";
    private static final String VILLAGE_ID = "VillageId";
    private static final String PROGRESS = "Progress";
    private static final String TARGET = "Target";
    private static final String START_DAY = "StartDay";
    private static final String EXPIRES_DAY = "ExpiresDay";
    private static final String GUARD_TARGET_DAY = "GuardTargetDay";
    private static final String GUARD_X = "GuardX";
    private static final String GUARD_Y = "GuardY";
    private static final String GUARD_Z = "GuardZ";
    private static final String GUARD_FAILED = "GuardFailed";
    private static final String GUARD_RADIUS = "GuardRadius";
    private static final String ISSUED_BY = "IssuedBy";
    private static final String ACCEPTED = "Accepted";
    private static final String COMPLETED = "Completed";

    private ContractData() {
    }

    /**
     * Fetch-or-create: the empty compound is attached before it is returned, so writes through the
     * returned tag stay with the player; even a plain read creates the empty compound.
     */
    private static CompoundTag root(ServerPlayer player) {
        CompoundTag main = player.getPersistentData();
        // 10 is the NBT compound tag type
        if (!main.m_128425_(ROOT, 10)) {
            main.m_128365_(ROOT, new CompoundTag());
        }
        return main.m_128469_(ROOT);
    }

    public static int getProgress(ServerPlayer player) {
        return root(player).m_128451_(PROGRESS);
    }

    public static void setProgress(ServerPlayer player, int progress) {
        // Negative values are floored at 0, but unlike incrementProgress the value is not capped
        // at the target.
        root(player).m_128405_(PROGRESS, Math.max(0, progress));
    }

    /**
     * Caps the result at the stored target: progress 4, target 5 and amount 3 give 5, not 7. If no
     * target is stored it reads 0, so progress stays 0. Returns the value it stored.
     */
    public static int incrementProgress(ServerPlayer player, int amount) {
        CompoundTag tag = root(player);
        int current = tag.m_128451_(PROGRESS);
        int target = tag.m_128451_(TARGET);
        int next = Math.min(target, current + amount);
        tag.m_128405_(PROGRESS, next);
        return next;
    }

    public static int getTarget(ServerPlayer player) {
        return root(player).m_128451_(TARGET);
    }

    /**
     * Starts a contract with no village, issued by "system"; expiry is startDay plus the
     * configured days, so day 20 with 7 days expires on day 27. The guard keys are removed so
     * hasGuardContract stays false until setGuardTarget is called.
     */
    public static void assign(ServerPlayer player, ContractDefinition definition, Level level, long startDay) {
        CompoundTag tag = root(player);
        tag.m_128359_(ACTIVE_ID, definition.id());
        tag.m_128359_(VILLAGE_ID, "");
        tag.m_128405_(PROGRESS, 0);
        // The target is sized by the world stage at assignment time and does not change if the
        // stage later moves.
        tag.m_128405_(TARGET, definition.target(WorldStage.fromLevel(level)));
        tag.m_128356_(START_DAY, startDay);
        tag.m_128356_(EXPIRES_DAY, startDay + PuebloConfig.contractExpireDays.get());
        tag.m_128473_(GUARD_TARGET_DAY);
        tag.m_128473_(GUARD_X);
        tag.m_128473_(GUARD_Y);
        tag.m_128473_(GUARD_Z);
        tag.m_128473_(GUARD_FAILED);
        tag.m_128359_(ISSUED_BY, "system");
        tag.m_128379_(ACCEPTED, true);
        tag.m_128379_(COMPLETED, false);
    }

    /**
     * Same reset as assign, but the caller supplies the village, the issuer and an absolute expiry
     * day; a null village becomes an empty string and a null issuer becomes "system".
     */
    public static void assignToVillage(ServerPlayer player, ContractDefinition definition, Level level, long startDay, String villageId, String issuedBy, long expiresAtDay) {
        CompoundTag tag = root(player);
        tag.m_128359_(ACTIVE_ID, definition.id());
        tag.m_128359_(VILLAGE_ID, villageId == null ? "" : villageId);
        tag.m_128405_(PROGRESS, 0);
        tag.m_128405_(TARGET, definition.target(WorldStage.fromLevel(level)));
        tag.m_128356_(START_DAY, startDay);
        tag.m_128356_(EXPIRES_DAY, expiresAtDay);
        tag.m_128473_(GUARD_TARGET_DAY);
        tag.m_128473_(GUARD_X);
        tag.m_128473_(GUARD_Y);
        tag.m_128473_(GUARD_Z);
        tag.m_128473_(GUARD_FAILED);
        tag.m_128359_(ISSUED_BY, issuedBy == null ? "system" : issuedBy);
        tag.m_128379_(ACCEPTED, true);
        tag.m_128379_(COMPLETED, false);
    }

    public static void clear(ServerPlayer player) {
        CompoundTag tag = root(player);
        tag.m_128473_(ACTIVE_ID);
        tag.m_128473_(VILLAGE_ID);
        tag.m_128473_(PROGRESS);
        tag.m_128473_(TARGET);
        tag.m_128473_(START_DAY);
        tag.m_128473_(EXPIRES_DAY);
        tag.m_128473_(GUARD_TARGET_DAY);
        tag.m_128473_(GUARD_X);
        tag.m_128473_(GUARD_Y);
        tag.m_128473_(GUARD_Z);
        tag.m_128473_(GUARD_FAILED);
        tag.m_128473_(ISSUED_BY);
        tag.m_128473_(ACCEPTED);
        tag.m_128473_(COMPLETED);
    }

    /**
     * Needs both a string stored under ActiveId and a non-empty value, so an id blanked to ""
     * counts as no contract.
     */
    public static boolean hasActive(ServerPlayer player) {
        // 8 is the NBT string tag type
        return root(player).m_128425_(ACTIVE_ID, 8) && !root(player).m_128461_(ACTIVE_ID).isEmpty();
    }

    /**
     * Returns null when no id is stored or the id matches no definition; the definitions are
     * scanned in declaration order.
     */
    public static ContractDefinition getActive(ServerPlayer player) {
        CompoundTag tag = root(player);
        if (!tag.m_128425_(ACTIVE_ID, 8)) {
            return null;
        }
        String id = tag.m_128461_(ACTIVE_ID);
        for (ContractDefinition definition : ContractDefinition.values()) {
            if (definition.id().equals(id)) {
                return definition;
            }
        }
        return null;
    }

    public static String getVillageId(ServerPlayer player) {
        return root(player).m_128461_(VILLAGE_ID);
    }

    public static void setVillageId(ServerPlayer player, String villageId) {
        root(player).m_128359_(VILLAGE_ID, villageId == null ? "" : villageId);
    }

    public static long getExpiresDay(ServerPlayer player) {
        return root(player).m_128454_(EXPIRES_DAY);
    }

    /**
     * A missing or non-positive expiry never expires. The check is strictly after the expiry day:
     * with expiry 27, day 27 gives false and day 28 gives true.
     */
    public static boolean isExpired(ServerPlayer player, long currentDay) {
        if (!root(player).m_128441_(EXPIRES_DAY)) {
            return false;
        }
        return root(player).m_128454_(EXPIRES_DAY) > 0 && currentDay > root(player).m_128454_(EXPIRES_DAY);
    }

    public static void setCompleted(ServerPlayer player, boolean completed) {
        root(player).m_128379_(COMPLETED, completed);
    }

    public static boolean isCompleted(ServerPlayer player) {
        return root(player).m_128471_(COMPLETED);
    }

    public static boolean isAccepted(ServerPlayer player) {
        return root(player).m_128471_(ACCEPTED);
    }

    public static void setAccepted(ServerPlayer player, boolean accepted) {
        root(player).m_128379_(ACCEPTED, accepted);
    }

    public static String getIssuedBy(ServerPlayer player) {
        return root(player).m_128461_(ISSUED_BY);
    }

    public static long getStartDay(ServerPlayer player) {
        return root(player).m_128454_(START_DAY);
    }

    /**
     * Resets the failed flag, so a failure from an earlier guard goal does not carry over into
     * this one.
     */
    public static void setGuardTarget(ServerPlayer player, long targetDay, BlockPos center, int radius) {
        CompoundTag tag = root(player);
        tag.m_128356_(GUARD_TARGET_DAY, targetDay);
        tag.m_128405_(GUARD_X, center.m_123341_());
        tag.m_128405_(GUARD_Y, center.m_123342_());
        tag.m_128405_(GUARD_Z, center.m_123343_());
        tag.m_128405_(GUARD_RADIUS, radius);
        tag.m_128379_(GUARD_FAILED, false);
    }

    public static boolean hasGuardContract(ServerPlayer player) {
        // 4 is the NBT long tag type
        return root(player).m_128425_(GUARD_TARGET_DAY, 4);
    }

    public static long getGuardTargetDay(ServerPlayer player) {
        return root(player).m_128454_(GUARD_TARGET_DAY);
    }

    /**
     * Returns null unless all three coordinates are stored; a partly stored position is never
     * built.
     */
    public static BlockPos getGuardCenter(ServerPlayer player) {
        CompoundTag tag = root(player);
        if (!tag.m_128441_(GUARD_X) || !tag.m_128441_(GUARD_Y) || !tag.m_128441_(GUARD_Z)) {
            return null;
        }
        return new BlockPos(tag.m_128451_(GUARD_X), tag.m_128451_(GUARD_Y), tag.m_128451_(GUARD_Z));
    }

    public static int getGuardRadius(ServerPlayer player) {
        return root(player).m_128451_(GUARD_RADIUS);
    }

    public static void setGuardFailed(ServerPlayer player) {
        root(player).m_128379_(GUARD_FAILED, true);
    }

    public static boolean isGuardFailed(ServerPlayer player) {
        return root(player).m_128471_(GUARD_FAILED);
    }

    /**
     * An active contract is required; with a stored target of 0, any progress qualifies.
     */
    public static boolean canComplete(ServerPlayer player) {
        return hasActive(player) && getProgress(player) >= getTarget(player);
    }
}
