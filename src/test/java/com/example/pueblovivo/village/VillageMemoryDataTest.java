/*
 * Checks that a VillageMemory with every stored field set survives a round trip through
 * VillageMemoryData. The village is put into a store loaded from an empty tag, the store is
 * written into a new tag with m_7176_, and that tag is loaded into a second store. The entry "v1"
 * is then read back from that store. The fields helper lists the same accessors in the same order
 * for both copies, so one list comparison covers them all.
 */
package com.example.pueblovivo.village;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

import org.junit.jupiter.api.Test;

class VillageMemoryDataTest {
    @Test
    void villageSurvivesSaveAndLoad() {
        UUID player = UUID.randomUUID();
        // Food, security, prosperity, fear and trust get the distinct values 40, 30, 20, 10 and 5,
        // so two fields swapped on load would fail the comparison.
        VillageMemory village = new VillageMemory("v1", "minecraft:overworld", new BlockPos(10, 64, -5), 32, 40, 30, 20, 10, 5, true);
        village.setMorale(90);
        village.setPopulation(7);
        village.setGolemCount(1);
        village.setBedCount(6);
        village.setWorkstationCount(3);
        village.setLastUpdatedDay(4);
        village.setLastAttackDay(3);
        village.setLastHelpedDay(2);
        village.setLastGrowthDay(5);
        village.setLastVisitorDay(6);
        village.setStage(2);
        village.setAbandoned(true);
        village.setEmergency(true);
        village.setStoragePos(new BlockPos(12, 64, -3));
        village.setBasicProjectsUnlocked(true);
        village.setAdvancedDefenseUnlocked(true);
        village.setPopulationGrowthUnlocked(true);
        village.setActiveEvent("harvest_festival", 7);
        // Index 1 rather than 0 is used for both enums, so each must have at least two constants
        // or this line throws.
        village.setTrait(VillageTrait.values()[1]);
        village.setSpecialization(VillageSpecialization.values()[1]);
        village.setThreatLevel(2);
        village.setLastThreatDay(8);
        village.setLastDecorationDay(9);
        VillageChronicle.add(village, 3, "Llegó un viajero");
        village.setPlayerTrust(player, 250);

        // Loading an empty tag gives an empty store to put the village into.
        VillageMemoryData data = VillageMemoryData.load(new CompoundTag());
        data.put(village);
        // get returns an Optional, and orElseThrow fails the test if "v1" did not come back.
        VillageMemory loaded = VillageMemoryData.load(data.m_7176_(new CompoundTag())).get("v1").orElseThrow();

        assertEquals(fields(village, player), fields(loaded, player));
    }

    private static List<Object> fields(VillageMemory v, UUID player) {
        // List.of rejects null elements, so every accessor must return a non-null value here.
        // List.copyOf turns the chronicle into a List, so both sides compare it entry by entry in
        // order.
        return List.of(v.villageId(), v.dimension(), v.center(), v.radius(), v.food(), v.security(), v.prosperity(),
            v.fear(), v.trust(), v.morale(), v.population(), v.golemCount(), v.bedCount(), v.workstationCount(),
            v.lastUpdatedDay(), v.lastAttackDay(), v.lastHelpedDay(), v.lastGrowthDay(), v.lastVisitorDay(), v.stage(),
            v.abandoned(), v.emergency(), v.storagePos(), v.basicProjectsUnlocked(), v.advancedDefenseUnlocked(),
            v.populationGrowthUnlocked(), v.activeEvent(), v.activeEventStartDay(), v.lastEventDay(), v.trait(),
            v.specialization(), v.threatLevel(), v.lastThreatDay(), v.lastDecorationDay(), List.copyOf(v.chronicleEntries()),
            v.getPlayerTrust(player), v.isPersistent());
    }
}
