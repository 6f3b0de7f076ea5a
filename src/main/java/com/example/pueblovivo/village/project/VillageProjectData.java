/*
 * Keeps every village project for a level in one saved-data object keyed by project id, read from
 * and written to a single list under "projects". get fetches or creates the instance in the
 * level's data storage under DATA_NAME. Lookups filter by village id and rely on the map's
 * insertion order. put, remove and completeOtherActive mark the data dirty themselves; changes
 * made directly on a VillageProject do not, so callers follow them with markDirtyNow.
 */
package com.example.pueblovivo.village.project;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

public final class VillageProjectData extends SavedData {
    private static final String DATA_NAME = "pueblovivo_projects";
    /**
     * Insertion-ordered, so "first" and "latest" below mean earliest and most recently inserted;
     * re-putting an existing id keeps its original place.
     */
    private final Map<String, VillageProject> projects = new LinkedHashMap<>();

    public static VillageProjectData get(ServerLevel level) {
        return level.m_8895_().m_164861_(VillageProjectData::load, VillageProjectData::new, DATA_NAME);
    }

    private static VillageProjectData load(CompoundTag tag) {
        VillageProjectData data = new VillageProjectData();
        // 10 is the NBT compound tag type id.
        ListTag list = tag.m_128437_("projects", 10);
        // If two stored entries share an id, the later one replaces the earlier.
        for (Tag raw : list) {
            VillageProject project = VillageProject.fromTag((CompoundTag) raw);
            data.projects.put(project.id(), project);
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (VillageProject project : projects.values()) list.add(project.toTag());
        tag.m_128365_("projects", list);
        return tag;
    }

    public Collection<VillageProject> all() {
        return projects.values();
    }

    /**
     * Earliest-inserted incomplete project of the village, or empty when all are complete or none
     * exist.
     */
    public Optional<VillageProject> activeForVillage(String villageId) {
        return projects.values().stream()
                .filter(p -> p.villageId().equals(villageId))
                .filter(p -> !p.completed())
                .findFirst();
    }

    /**
     * Walks the whole map and keeps the last match, so it returns the most recently inserted
     * incomplete project.
     */
    public Optional<VillageProject> latestActiveForVillage(String villageId) {
        VillageProject latest = null;
        for (VillageProject project : projects.values()) {
            if (project.villageId().equals(villageId) && !project.completed()) latest = project;
        }
        return Optional.ofNullable(latest);
    }

    public List<VillageProject> projectsForVillage(String villageId) {
        return projects.values().stream()
                .filter(p -> p.villageId().equals(villageId))
                .toList();
    }

    /**
     * Completes every incomplete project of the village except keepProjectId, leaving at most one
     * active; the data is marked dirty even when nothing changed.
     */
    public void completeOtherActive(String villageId, String keepProjectId) {
        for (VillageProject project : projects.values()) {
            if (project.villageId().equals(villageId) && !project.id().equals(keepProjectId) && !project.completed()) {
                project.setCompleted(true);
            }
        }
        m_77762_();
    }

    public void put(VillageProject project) {
        projects.put(project.id(), project);
        m_77762_();
    }

    public boolean remove(String projectId) {
        boolean removed = projects.remove(projectId) != null;
        // Marked dirty only when an entry was actually removed.
        if (removed) m_77762_();
        return removed;
    }

    public void markDirtyNow() {
        m_77762_();
    }
}
