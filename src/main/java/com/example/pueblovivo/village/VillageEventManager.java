/*
 * Daily driver for every stored village, active only when village events are enabled in the
 * config. Each village runs through the dynamic event check and then the threat, decoration and
 * visitor managers. Emergency and trust rules based on the village's stats follow, and the shared
 * data then gets m_77762_ once after the loop.
 */
package com.example.pueblovivo.village;

import com.example.pueblovivo.config.PuebloConfig;

import net.minecraft.server.level.ServerLevel;

public final class VillageEventManager {
    private VillageEventManager() {
    }

    public static void tick(ServerLevel level, long day) {
        if (!PuebloConfig.enableVillageEvents.get()) {
            return;
        }
        VillageMemoryData data = VillageMemoryData.get(level);
        for (VillageMemory village : data.all()) {
            VillageDynamicEvents.evaluate(village, day);
            VillageThreatManager.tick(level, village, day);
            VillageDecorationManager.tick(level, village, day);
            VillageVisitorManager.tick(level, village, day);
            // An emptied village that still holds fear, or any village above 700 fear, is flagged
            // again, even if a resolved event cleared the flag earlier.
            if (village.population() <= 0 && village.fear() > 0) {
                village.setEmergency(true);
            }
            if (village.fear() > 700) {
                village.setEmergency(true);
            }
            // Every seventh day a trusted, prosperous village loses its emergency flag and gains a
            // small bonus, once on that day.
            if (village.trust() > 650 && village.prosperity() > 500 && day % 7L == 0L && village.lastHelpedDay() != day) {
                village.setLastHelpedDay(day);
                village.setEmergency(false);
                village.addProsperity(8);
                village.addTrust(5);
            }
            // While fear exceeds 600, trust drops by 2 on calls where the level's m_46467_ value
            // is a multiple of 4.
            if (village.fear() > 600 && level.m_46467_() % 4L == 0L) {
                village.addTrust(-2);
            }
        }
        data.m_77762_();
    }
}
