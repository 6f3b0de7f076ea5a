// Stand-in for the engine class net.minecraft.world.entity.Mob: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LocalDifficulty;

public class Mob extends LivingEntity {
    private final PathNavigation navigation = new PathNavigation();
    private final LookControl lookControl = new LookControl();
    private boolean persistenceRequired;
    private boolean flag21557;
    private MobSpawnType spawnType;

    public Mob(EntityType<?> type, Level level) {
        super(type, level);
    }

    public PathNavigation m_21573_() {
        return navigation;
    }

    public LookControl m_21563_() {
        return lookControl;
    }

    /** Keeps the mob from despawning. */
    public void m_21530_() {
        persistenceRequired = true;
    }

    /** Stand-in only: whether m_21530_ was called. */
    public boolean persistenceRequired() {
        return persistenceRequired;
    }

    public void m_21557_(boolean value) {
        flag21557 = value;
    }

    /** Stand-in only: the flag set with m_21557_. */
    public boolean flag21557() {
        return flag21557;
    }

    /** Readies a mob spawned into the level for the given reason; returns the group data passed in. */
    public Object m_6518_(ServerLevel level, LocalDifficulty difficulty, MobSpawnType reason, Object groupData, Object tag) {
        // Only records the reason; Minecraft also randomises the mob's follow range and
        // left-handedness.
        spawnType = reason;
        return groupData;
    }

    /** Stand-in only: the reason given to m_6518_, or null. */
    public MobSpawnType spawnType() {
        return spawnType;
    }
}
