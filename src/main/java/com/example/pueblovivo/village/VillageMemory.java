/*
 * Holds the remembered state of one village (position, radius, needs and mood counters, day
 * stamps, unlock flags, current event, trait, specialization, threat, chronicle lines and
 * per-player trust) and converts it to and from a CompoundTag. The constructor and setters keep
 * most values in range: counters at or above zero, trust between -1000 and 1000, stage 0 to 4,
 * threat 0 to 3 and radius at least 8. fromTag passes the core stats through the constructor and
 * then assigns the remaining fields straight from the tag. toTag writes each field back under the
 * same KEY_ constants. makeVillageId derives a repeatable id from dimension, center and radius.
 */
package com.example.pueblovivo.village;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public final class VillageMemory {
    /**
     * Tag keys shared by fromTag and toTag; renaming one makes existing saves read that field's
     * default (zero, false or empty string).
     */
    private static final String KEY_ID = "villageId";
    private static final String KEY_DIMENSION = "dimension";
    private static final String KEY_CENTER = "center";
    private static final String KEY_RADIUS = "radius";
    private static final String KEY_FOOD = "food";
    private static final String KEY_SECURITY = "security";
    private static final String KEY_PROSPERITY = "prosperity";
    private static final String KEY_FEAR = "fear";
    private static final String KEY_TRUST = "trust";
    private static final String KEY_MORALE = "morale";
    private static final String KEY_POPULATION = "population";
    private static final String KEY_GOLEM_COUNT = "golemCount";
    private static final String KEY_BED_COUNT = "bedCount";
    private static final String KEY_WORK_STATION_COUNT = "workstationCount";
    private static final String KEY_LAST_UPDATED_DAY = "lastUpdatedDay";
    private static final String KEY_LAST_ATTACK_DAY = "lastAttackDay";
    private static final String KEY_LAST_HELPED_DAY = "lastHelpedDay";
    private static final String KEY_LAST_GROWTH_DAY = "lastGrowthDay";
    private static final String KEY_LAST_VISITOR_DAY = "lastVisitorDay";
    private static final String KEY_STAGE = "stage";
    private static final String KEY_ABANDONED = "abandoned";
    private static final String KEY_EMERGENCY = "emergency";
    private static final String KEY_LOCAL_PLAYER_TRUSTS = "localPlayerTrusts";

    private static final String KEY_STORAGE_POS = "storagePos";
    private static final String KEY_BASIC_PROJECTS_UNLOCKED = "basicProjectsUnlocked";
    private static final String KEY_ADVANCED_DEFENSE_UNLOCKED = "advancedDefenseUnlocked";
    private static final String KEY_POPULATION_GROWTH_UNLOCKED = "populationGrowthUnlocked";
    private static final String KEY_ACTIVE_EVENT = "activeEvent";
    private static final String KEY_ACTIVE_EVENT_START_DAY = "activeEventStartDay";
    private static final String KEY_LAST_EVENT_DAY = "lastEventDay";
    private static final String KEY_TRAIT = "trait";

    private static final String KEY_SPECIALIZATION = "specialization";
    private static final String KEY_THREAT_LEVEL = "threatLevel";
    private static final String KEY_LAST_THREAT_DAY = "lastThreatDay";
    private static final String KEY_LAST_DECORATION_DAY = "lastDecorationDay";

    private static final String KEY_CHRONICLE = "chronicle";
    private final String villageId;
    private final String dimension;
    /**
     * fromTag always passes true here; other callers choose the value, and nothing in this class
     * changes it afterwards.
     */
    private final boolean persistent;

    private BlockPos center;
    private int radius;
    private int food;
    private int security;
    private int prosperity;
    private int fear;
    private int trust;
    private int morale;

    private int population;
    private int golemCount;
    private int bedCount;
    private int workstationCount;

    private long lastUpdatedDay;
    private long lastAttackDay;
    private long lastHelpedDay;
    private long lastGrowthDay;
    private long lastVisitorDay;

    /**
     * setStage keeps this within 0 to 4, but fromTag assigns the stored number unchecked.
     */
    private int stage;
    private boolean abandoned;
    private boolean emergency;

    /**
     * Read from the tag only when the key is present, so a save without a storage position leaves
     * this null and toTag then writes no entry for it.
     */
    private BlockPos storagePos;
    private boolean basicProjectsUnlocked;
    private boolean advancedDefenseUnlocked;
    private boolean populationGrowthUnlocked;
    /**
     * The empty string means no event is running; activeEvent() also turns a null into the empty
     * string.
     */
    private String activeEvent = "";
    private long activeEventStartDay;
    private long lastEventDay;
    /**
     * Can be null after loading; trait() recomputes it from villageId in that case, so read it
     * through the accessor.
     */
    private VillageTrait trait;
    private VillageSpecialization specialization = VillageSpecialization.NONE;
    private int threatLevel;
    private long lastThreatDay;
    private long lastDecorationDay;

    /**
     * Live list handed out by chronicleEntries(); whatever callers add is what toTag writes.
     */
    private final List<String> chronicleEntries = new ArrayList<>();

    /**
     * Per-player trust by UUID; the methods here clamp each value to -1000..1000, and a player
     * with no entry reads as 0.
     */
    private final Map<UUID, Integer> localPlayerTrust = new HashMap<>();

    public VillageMemory(
        String villageId,
        String dimension,
        BlockPos center,
        int radius,
        int initialFood,
        int initialSecurity,
        int initialProsperity,
        int initialFear,
        int initialTrust,
        boolean persistent
    ) {
        this.villageId = villageId;
        this.dimension = dimension;
        this.center = center;
        // Radius floors at 8, stats at 0, and trust is clamped. For example, radius 3, food -5 and
        // trust 4000 are stored as 8, 0 and 1000.
        this.radius = Math.max(8, radius);
        this.food = Math.max(0, initialFood);
        this.security = Math.max(0, initialSecurity);
        this.prosperity = Math.max(0, initialProsperity);
        this.fear = Math.max(0, initialFear);
        this.trust = clampTrust(initialTrust);
        // 120 is also the morale fromTag uses when the tag has no morale entry.
        this.morale = 120;

        this.population = 0;
        this.golemCount = 0;
        this.bedCount = 0;
        this.workstationCount = 0;

        // Day 1 matches the floor setLastUpdatedDay enforces; fromTag overwrites it with the
        // stored value.
        this.lastUpdatedDay = 1L;
        this.lastAttackDay = 0L;
        this.lastHelpedDay = 0L;
        this.lastGrowthDay = 0L;
        this.lastVisitorDay = 0L;

        this.stage = 0;
        this.abandoned = false;
        this.emergency = false;
        // Trait is derived from the id; fromTag replaces it when the tag stores one.
        this.trait = VillageTrait.fromVillageId(villageId);

        this.persistent = persistent;
    }

    /**
     * Rebuilds a village from a tag written by toTag. Absent keys read as zero, false or the empty
     * string, so a save that lacks newer keys still loads with those defaults.
     */
    public static VillageMemory fromTag(CompoundTag tag, String fallbackDimension) {
        String id = tag.m_128461_(KEY_ID);
        // The fallback is used both when the key is absent and when the stored dimension is blank.
        String dimension = tag.m_128441_(KEY_DIMENSION) ? tag.m_128461_(KEY_DIMENSION) : fallbackDimension;
        if (dimension == null || dimension.isBlank()) {
            dimension = fallbackDimension;
        }

        // Center comes from a nested compound with x, y and z; a missing compound yields position
        // 0,0,0.
        int x = tag.m_128469_(KEY_CENTER).m_128451_("x");
        int y = tag.m_128469_(KEY_CENTER).m_128451_("y");
        int z = tag.m_128469_(KEY_CENTER).m_128451_("z");
        BlockPos center = new BlockPos(x, y, z);

        int radius = tag.m_128451_(KEY_RADIUS);
        int food = tag.m_128451_(KEY_FOOD);
        int security = tag.m_128451_(KEY_SECURITY);
        int prosperity = tag.m_128451_(KEY_PROSPERITY);
        int fear = tag.m_128451_(KEY_FEAR);
        int trust = tag.m_128451_(KEY_TRUST);

        // Routing these values through the constructor applies its clamps, so a stored radius of 0
        // loads as 8.
        VillageMemory memory = new VillageMemory(
            id,
            dimension,
            center,
            radius,
            food,
            security,
            prosperity,
            fear,
            trust,
            true
        );

        // Morale is the only field with an explicit non-zero default when its key is absent.
        memory.morale = tag.m_128441_(KEY_MORALE) ? tag.m_128451_(KEY_MORALE) : 120;

        // From here on, values are assigned directly and skip the setters' clamps, so a stored
        // negative population or stage 7 loads unchanged.
        memory.population = tag.m_128451_(KEY_POPULATION);
        memory.golemCount = tag.m_128451_(KEY_GOLEM_COUNT);
        memory.bedCount = tag.m_128451_(KEY_BED_COUNT);
        memory.workstationCount = tag.m_128451_(KEY_WORK_STATION_COUNT);

        // An absent key gives 0 here, not the constructor's day 1.
        memory.lastUpdatedDay = tag.m_128454_(KEY_LAST_UPDATED_DAY);
        memory.lastAttackDay = tag.m_128454_(KEY_LAST_ATTACK_DAY);
        memory.lastHelpedDay = tag.m_128454_(KEY_LAST_HELPED_DAY);
        memory.lastGrowthDay = tag.m_128454_(KEY_LAST_GROWTH_DAY);
        memory.lastVisitorDay = tag.m_128454_(KEY_LAST_VISITOR_DAY);

        memory.stage = tag.m_128451_(KEY_STAGE);
        memory.abandoned = tag.m_128471_(KEY_ABANDONED);
        memory.emergency = tag.m_128471_(KEY_EMERGENCY);

        if (tag.m_128441_(KEY_STORAGE_POS)) {
            memory.storagePos = readPos(tag.m_128469_(KEY_STORAGE_POS));
        }
        memory.basicProjectsUnlocked = tag.m_128471_(KEY_BASIC_PROJECTS_UNLOCKED);
        memory.advancedDefenseUnlocked = tag.m_128471_(KEY_ADVANCED_DEFENSE_UNLOCKED);
        memory.populationGrowthUnlocked = tag.m_128471_(KEY_POPULATION_GROWTH_UNLOCKED);
        // An absent key leaves the event empty, which means no active event.
        memory.activeEvent = tag.m_128461_(KEY_ACTIVE_EVENT);
        memory.activeEventStartDay = tag.m_128454_(KEY_ACTIVE_EVENT_START_DAY);
        memory.lastEventDay = tag.m_128454_(KEY_LAST_EVENT_DAY);
        // A stored trait id wins; otherwise the trait is derived from the village id, as for a new
        // village.
        memory.trait = tag.m_128441_(KEY_TRAIT)
            ? VillageTrait.byId(tag.m_128461_(KEY_TRAIT))
            : VillageTrait.fromVillageId(id);

        memory.specialization = tag.m_128441_(KEY_SPECIALIZATION)
            ? VillageSpecialization.byId(tag.m_128461_(KEY_SPECIALIZATION))
            : VillageSpecialization.NONE;
        memory.threatLevel = tag.m_128451_(KEY_THREAT_LEVEL);
        memory.lastThreatDay = tag.m_128454_(KEY_LAST_THREAT_DAY);
        memory.lastDecorationDay = tag.m_128454_(KEY_LAST_DECORATION_DAY);

        // Chronicle lines are appended to the list, which is still empty at this point.
        memory.chronicleEntries.addAll(VillageChronicle.read(tag, KEY_CHRONICLE));
        // An absent trust compound reads as empty, so the loop adds nothing.
        CompoundTag trustedTag = tag.m_128469_(KEY_LOCAL_PLAYER_TRUSTS);
        for (String rawPlayer : trustedTag.m_128431_()) {
            try {
                memory.localPlayerTrust.put(UUID.fromString(rawPlayer), trustedTag.m_128451_(rawPlayer));
            } catch (IllegalArgumentException ignored) {
                // Ignore malformed player entries.
            }
        }

        return memory;
    }

    /**
     * Writes every field under its KEY_ constant; storagePos is the only one that can be left out.
     */
    public CompoundTag toTag() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_(KEY_ID, villageId);
        tag.m_128359_(KEY_DIMENSION, dimension);
        tag.m_128405_(KEY_RADIUS, radius);
        tag.m_128405_(KEY_FOOD, food);
        tag.m_128405_(KEY_SECURITY, security);
        tag.m_128405_(KEY_PROSPERITY, prosperity);
        tag.m_128405_(KEY_FEAR, fear);
        tag.m_128405_(KEY_TRUST, trust);
        tag.m_128405_(KEY_MORALE, morale);

        tag.m_128405_(KEY_POPULATION, population);
        tag.m_128405_(KEY_GOLEM_COUNT, golemCount);
        tag.m_128405_(KEY_BED_COUNT, bedCount);
        tag.m_128405_(KEY_WORK_STATION_COUNT, workstationCount);

        tag.m_128356_(KEY_LAST_UPDATED_DAY, lastUpdatedDay);
        tag.m_128356_(KEY_LAST_ATTACK_DAY, lastAttackDay);
        tag.m_128356_(KEY_LAST_HELPED_DAY, lastHelpedDay);
        tag.m_128356_(KEY_LAST_GROWTH_DAY, lastGrowthDay);
        tag.m_128356_(KEY_LAST_VISITOR_DAY, lastVisitorDay);

        tag.m_128405_(KEY_STAGE, stage);
        tag.m_128379_(KEY_ABANDONED, abandoned);
        tag.m_128379_(KEY_EMERGENCY, emergency);

        // Leaving the key out when the position is null is what makes fromTag keep it null on the
        // next load.
        if (storagePos != null) {
            tag.m_128365_(KEY_STORAGE_POS, writePos(storagePos));
        }
        tag.m_128379_(KEY_BASIC_PROJECTS_UNLOCKED, basicProjectsUnlocked);
        tag.m_128379_(KEY_ADVANCED_DEFENSE_UNLOCKED, advancedDefenseUnlocked);
        tag.m_128379_(KEY_POPULATION_GROWTH_UNLOCKED, populationGrowthUnlocked);
        // A null event is stored as the empty string so the tag always has the key.
        tag.m_128359_(KEY_ACTIVE_EVENT, activeEvent == null ? "" : activeEvent);
        tag.m_128356_(KEY_ACTIVE_EVENT_START_DAY, activeEventStartDay);
        tag.m_128356_(KEY_LAST_EVENT_DAY, lastEventDay);
        // Uses the accessors rather than the fields, so a null trait or specialization is replaced
        // by its fallback before id() is called.
        tag.m_128359_(KEY_TRAIT, trait().id());

        tag.m_128359_(KEY_SPECIALIZATION, specialization().id());
        tag.m_128405_(KEY_THREAT_LEVEL, threatLevel);
        tag.m_128356_(KEY_LAST_THREAT_DAY, lastThreatDay);
        tag.m_128356_(KEY_LAST_DECORATION_DAY, lastDecorationDay);

        tag.m_128365_(KEY_CHRONICLE, VillageChronicle.write(chronicleEntries));

        tag.m_128365_(KEY_CENTER, writePos(center));
        // UUIDs are written as their string form, which fromTag parses back with UUID.fromString.
        CompoundTag local = new CompoundTag();
        for (Map.Entry<UUID, Integer> entry : localPlayerTrust.entrySet()) {
            local.m_128405_(entry.getKey().toString(), entry.getValue());
        }
        tag.m_128365_(KEY_LOCAL_PLAYER_TRUSTS, local);
        return tag;
    }

    /**
     * Builds a name-based UUID from the text "dimension:x:y:z:radius", e.g.
     * "minecraft:overworld:100:64:-200:32". The same inputs always give the same id. The radius is
     * taken as passed, so radius 5 and radius 8 give different ids even though both villages would
     * store radius 8.
     */
    public static String makeVillageId(String dimension, BlockPos center, int radius) {
        String raw = dimension + ":" + center.m_123341_() + ":" + center.m_123342_() + ":" + center.m_123343_() + ":" + radius;
        return UUID.nameUUIDFromBytes(raw.getBytes(StandardCharsets.UTF_8)).toString();
    }

    public String villageId() {
        return villageId;
    }

    public String dimension() {
        return dimension;
    }

    public BlockPos center() {
        return center;
    }

    /**
     * Moving the center does not change villageId, which stays the one computed at creation.
     */
    public void setCenter(BlockPos center) {
        this.center = center;
    }

    public int radius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = Math.max(8, radius);
    }

    public int food() {
        return food;
    }

    public void setFood(int food) {
        this.food = Math.max(0, food);
    }

    /**
     * Adding past zero stops at zero: food 3 plus -10 gives 0, not -7.
     */
    public void addFood(int delta) {
        this.food = Math.max(0, this.food + delta);
    }

    public int security() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = Math.max(0, security);
    }

    public void addSecurity(int delta) {
        this.security = Math.max(0, this.security + delta);
    }

    public int prosperity() {
        return prosperity;
    }

    public void setProsperity(int prosperity) {
        this.prosperity = Math.max(0, prosperity);
    }

    public void addProsperity(int delta) {
        this.prosperity = Math.max(0, this.prosperity + delta);
    }

    public int fear() {
        return fear;
    }

    public void setFear(int fear) {
        this.fear = Math.max(0, fear);
    }

    public void addFear(int delta) {
        this.fear = Math.max(0, this.fear + delta);
    }

    /**
     * A negative amount counts as 0, so this can only lower fear: reduceFear(-5) leaves it
     * unchanged.
     */
    public void reduceFear(int amount) {
        this.fear = Math.max(0, this.fear - Math.max(0, amount));
    }

    public int trust() {
        return trust;
    }

    public void setTrust(int trust) {
        this.trust = clampTrust(trust);
    }

    /**
     * The sum is clamped: trust 900 plus 300 gives 1000.
     */
    public void addTrust(int delta) {
        this.trust = clampTrust(this.trust + delta);
    }

    public int morale() { return morale; }
    /**
     * Morale has a floor of 0 but no upper bound.
     */
    public void setMorale(int value) { this.morale = Math.max(0, value); }
    public void addMorale(int delta) { this.morale = Math.max(0, this.morale + delta); }

    public int population() { return population; }
    public void setPopulation(int value) { this.population = Math.max(0, value); }

    public int golemCount() { return golemCount; }
    public void setGolemCount(int value) { this.golemCount = Math.max(0, value); }

    public int bedCount() { return bedCount; }
    public void setBedCount(int value) { this.bedCount = Math.max(0, value); }

    public int workstationCount() { return workstationCount; }
    public void setWorkstationCount(int value) { this.workstationCount = Math.max(0, value); }

    public long lastUpdatedDay() { return lastUpdatedDay; }
    /**
     * lastUpdatedDay floors at 1, while the other day stamps below floor at 0.
     */
    public void setLastUpdatedDay(long day) { this.lastUpdatedDay = Math.max(1L, day); }

    public long lastAttackDay() { return lastAttackDay; }
    public void setLastAttackDay(long day) { this.lastAttackDay = Math.max(0L, day); }

    public long lastHelpedDay() { return lastHelpedDay; }
    public void setLastHelpedDay(long day) { this.lastHelpedDay = Math.max(0L, day); }

    public long lastGrowthDay() { return lastGrowthDay; }
    public void setLastGrowthDay(long day) { this.lastGrowthDay = Math.max(0L, day); }

    public long lastVisitorDay() { return lastVisitorDay; }
    public void setLastVisitorDay(long day) { this.lastVisitorDay = Math.max(0L, day); }

    public int stage() { return stage; }
    /**
     * Clamped to 0..4: setStage(6) stores 4 and setStage(-1) stores 0.
     */
    public void setStage(int stage) { this.stage = Math.max(0, Math.min(4, stage)); }

    public boolean abandoned() { return abandoned; }
    public void setAbandoned(boolean abandoned) { this.abandoned = abandoned; }

    public boolean emergency() { return emergency; }
    public void setEmergency(boolean emergency) { this.emergency = emergency; }

    public BlockPos storagePos() { return storagePos; }
    public void setStoragePos(BlockPos storagePos) { this.storagePos = storagePos; }

    public boolean basicProjectsUnlocked() { return basicProjectsUnlocked; }
    public void setBasicProjectsUnlocked(boolean unlocked) { this.basicProjectsUnlocked = unlocked; }

    public boolean advancedDefenseUnlocked() { return advancedDefenseUnlocked; }
    public void setAdvancedDefenseUnlocked(boolean unlocked) { this.advancedDefenseUnlocked = unlocked; }

    public boolean populationGrowthUnlocked() { return populationGrowthUnlocked; }
    public void setPopulationGrowthUnlocked(boolean unlocked) { this.populationGrowthUnlocked = unlocked; }

    public String activeEvent() { return activeEvent == null ? "" : activeEvent; }
    /**
     * A null or blank event clears the start day to 0 and leaves lastEventDay alone. A non-blank
     * event stamps both with at least day 1, so ("festival", 0) gives a start day of 1 and
     * lastEventDay 1.
     */
    public void setActiveEvent(String activeEvent, long day) {
        this.activeEvent = activeEvent == null ? "" : activeEvent;
        this.activeEventStartDay = this.activeEvent.isBlank() ? 0L : Math.max(1L, day);
        if (!this.activeEvent.isBlank()) {
            this.lastEventDay = Math.max(1L, day);
        }
    }
    /**
     * Records the day as lastEventDay even when no event was active.
     */
    public void clearActiveEvent(long day) {
        this.activeEvent = "";
        this.activeEventStartDay = 0L;
        this.lastEventDay = Math.max(1L, day);
    }
    public long activeEventStartDay() { return activeEventStartDay; }
    public long lastEventDay() { return lastEventDay; }

    /**
     * Lazily fills a null trait from the village id, so callers such as toTag get a trait whenever
     * fromVillageId returns one.
     */
    public VillageTrait trait() {
        if (this.trait == null) {
            this.trait = VillageTrait.fromVillageId(this.villageId);
        }
        return this.trait;
    }

    public void setTrait(VillageTrait trait) {
        this.trait = trait == null ? VillageTrait.fromVillageId(this.villageId) : trait;
    }

    public VillageSpecialization specialization() {
        if (this.specialization == null) {
            this.specialization = VillageSpecialization.NONE;
        }
        return this.specialization;
    }

    public void setSpecialization(VillageSpecialization specialization) {
        this.specialization = specialization == null ? VillageSpecialization.NONE : specialization;
    }

    public int threatLevel() { return threatLevel; }
    /**
     * Threat is clamped to 0..3.
     */
    public void setThreatLevel(int threatLevel) { this.threatLevel = Math.max(0, Math.min(3, threatLevel)); }

    public long lastThreatDay() { return lastThreatDay; }
    public void setLastThreatDay(long lastThreatDay) { this.lastThreatDay = Math.max(0L, lastThreatDay); }

    public long lastDecorationDay() { return lastDecorationDay; }
    public void setLastDecorationDay(long lastDecorationDay) { this.lastDecorationDay = Math.max(0L, lastDecorationDay); }

    /**
     * Returns the live list, not a copy; edits show up in the next toTag.
     */
    public List<String> chronicleEntries() {
        return chronicleEntries;
    }

    /**
     * An unknown player reads as 0 and no entry is added.
     */
    public int getPlayerTrust(UUID playerId) {
        return this.localPlayerTrust.getOrDefault(playerId, 0);
    }

    /**
     * Creates the entry starting from 0 if it is missing: a first delta of -1200 stores -1000.
     */
    public void addPlayerTrust(UUID playerId, int delta) {
        this.localPlayerTrust.put(playerId, clampTrust(this.localPlayerTrust.getOrDefault(playerId, 0) + delta));
    }

    public void setPlayerTrust(UUID playerId, int value) {
        this.localPlayerTrust.put(playerId, clampTrust(value));
    }

    /**
     * Compares squared distance with radius squared, so no square root is taken; the cast makes
     * the product a double. Height counts too, so radius 16 accepts a squared 3D distance up to
     * 256.
     */
    public boolean isAt(BlockPos pos) {
        return this.center.m_203198_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()) <= (double) radius * radius;
    }

    /**
     * Depends only on population, not on the abandoned flag; a fresh village with population 0
     * counts as abandoned here.
     */
    public boolean isAbandonedByPopulation() {
        return this.population <= 0;
    }

    public boolean isPersistent() {
        return persistent;
    }

    /**
     * One range is shared by village trust and per-player trust.
     */
    private int clampTrust(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /**
     * Uses the same x, y and z keys that fromTag reads inline for the center.
     */
    private static CompoundTag writePos(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("x", pos.m_123341_());
        tag.m_128405_("y", pos.m_123342_());
        tag.m_128405_("z", pos.m_123343_());
        return tag;
    }

    private static BlockPos readPos(CompoundTag tag) {
        return new BlockPos(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z"));
    }
}
