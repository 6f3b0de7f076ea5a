/*
 * Keeps every VillageMemory of a level in one saved-data record keyed by village id, and saves
 * them as a list under Villages together with a Version number. get(level) returns the record held
 * by the level's data storage, loading it through load or creating an empty one. put and remove
 * mark the record dirty so it is written out. A VillageMemory changed in place needs
 * markDirtyAndUpdate or markDirtyNow for the same effect. Dimension lookups compare the level's
 * dimension string with the one stored in each village.
 */
package com.example.pueblovivo.village;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.saveddata.SavedData;

public final class VillageMemoryData extends SavedData {
    private static final String DATA_NAME = "pueblovivo_villages";
    private static final String KEY_VERSION = "Version";
    private static final String KEY_VILLAGES = "Villages";

    /**
     * Putting a village whose id already exists replaces the older entry.
     */
    private final Map<String, VillageMemory> villages = new HashMap<>();

    private VillageMemoryData() {
    }

    public static VillageMemoryData get(ServerLevel level) {
        return level.m_8895_().m_164861_(VillageMemoryData::load, VillageMemoryData::new, DATA_NAME);
    }

    public static VillageMemoryData load(CompoundTag tag) {
        VillageMemoryData data = new VillageMemoryData();
        // With no Villages list in the tag, the record starts empty.
        if (!tag.m_128425_(KEY_VILLAGES, 9)) {
            return data;
        }

        ListTag list = tag.m_128437_(KEY_VILLAGES, 10);
        for (Tag element : list) {
            // Non-compound entries are skipped, villages without a dimension default to the
            // overworld, blank ids are dropped, and a repeated id keeps the last one read.
            if (element instanceof CompoundTag villageTag) {
                VillageMemory village = VillageMemory.fromTag(villageTag, "minecraft:overworld");
                if (!village.villageId().isBlank()) {
                    data.villages.put(village.villageId(), village);
                }
            }
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (VillageMemory village : villages.values()) {
            list.add(village.toTag());
        }
        // The version is always written as 1.
        tag.m_128405_(KEY_VERSION, 1);
        tag.m_128365_(KEY_VILLAGES, list);
        return tag;
    }

    /**
     * Live map; writing to it directly does not mark the record dirty.
     */
    public Map<String, VillageMemory> villages() {
        return villages;
    }

    /**
     * A copy, so callers can put or remove villages while iterating it.
     */
    public Collection<VillageMemory> all() {
        return new ArrayList<>(villages.values());
    }

    public Optional<VillageMemory> get(String id) {
        return Optional.ofNullable(villages.get(id));
    }

    public void put(VillageMemory village) {
        villages.put(village.villageId(), village);
        m_77762_();
    }

    public void remove(String id) {
        villages.remove(id);
        m_77762_();
    }

    public Optional<VillageMemory> findNearest(ServerLevel level, double x, double z) {
        // The dimension id string, such as "minecraft:overworld", which must equal the stored
        // village dimension.
        String dimension = level.m_46472_().m_135782_().toString();
        double bestDist = Double.MAX_VALUE;
        VillageMemory best = null;
        for (VillageMemory village : villages.values()) {
            if (!village.dimension().equals(dimension)) {
                continue;
            }
            // Distance is measured on the horizontal plane, at the center's own height.
            double dist = village.center().m_203198_(x, village.center().m_123342_(), z);
            // Strict less-than keeps the first village met on a tie; with no village in this
            // dimension the result is empty.
            if (dist < bestDist) {
                bestDist = dist;
                best = village;
            }
        }
        return Optional.ofNullable(best);
    }

    public int countActiveInDimension(ServerLevel level) {
        String dimension = level.m_46472_().m_135782_().toString();
        int count = 0;
        for (VillageMemory village : villages.values()) {
            // Counts by the abandoned flag, not by population.
            if (village.dimension().equals(dimension) && !village.abandoned()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Looks up by id alone; the level is not consulted.
     */
    public Optional<VillageMemory> findByDimension(ServerLevel level, String id) {
        return get(id);
    }

    /**
     * Both this and markDirtyNow only mark the record dirty; call one after changing a village in
     * place.
     */
    public void markDirtyAndUpdate() {
        m_77762_();
    }

    public void markDirtyNow() {
        m_77762_();
    }

    /**
     * Sends the player one line with the village count, then one line per village with its main
     * stats.
     */
    public void debugExport(ServerPlayer player) {
        player.m_213846_(Component.m_237113_("Pueblo Vivo: aldeas cargadas=" + villages.size()));
        for (VillageMemory village : villages.values()) {
            player.m_213846_(Component.m_237113_(
                village.villageId() + " / stage=" + village.stage() +
                    " / food=" + village.food() +
                    " / sec=" + village.security() +
                    " / prov=" + village.prosperity() +
                    " / fear=" + village.fear() +
                    " / trust=" + village.trust()
            ));
        }
    }
}
