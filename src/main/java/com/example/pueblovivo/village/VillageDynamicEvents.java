/*
 * Runs the life of a village's single active event, which VillageMemory holds only as an id string
 * that every entry point resolves with VillageDynamicEvent.byId. evaluate either checks the
 * running event for timeout or, once the cooldown since the last event has passed, picks a new
 * event from the village's stats and raises the emergency flag. An event is resolved by a pantry
 * delivery in handleContractMasterInteract or by a matching project in onProjectCompleted; both go
 * through complete, which rewards village and player. An event left unresolved too long is
 * penalised and cleared by applyTimeoutPressure instead.
 */
package com.example.pueblovivo.village;

import com.example.pueblovivo.config.PuebloConfig;
import com.example.pueblovivo.util.ReputationUtil;
import com.example.pueblovivo.util.WorldStage;
import com.example.pueblovivo.village.project.VillageProject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class VillageDynamicEvents {
    /**
     * Minimum gap between day and lastEventDay before a new event is chosen: with lastEventDay 10,
     * day 11 gives 1 and is skipped, while day 12 gives 2 and may start one.
     */
    private static final int EVENT_COOLDOWN_DAYS = 2;
    /**
     * Days an event may stay active before it is penalised and cleared: an event started on day 5
     * times out on day 9, since 9 - 5 = 4.
     */
    private static final int EVENT_TIMEOUT_DAYS = 4;

    private VillageDynamicEvents() {
    }

    /**
     * Run for each village by VillageEventManager.tick; while an event is active only its timeout
     * is checked, so a new event never replaces a running one.
     */
    public static void evaluate(VillageMemory village, long day) {
        if (!village.activeEvent().isBlank()) {
            applyTimeoutPressure(village, day);
            return;
        }
        if (day - village.lastEventDay() < EVENT_COOLDOWN_DAYS) {
            return;
        }

        // If no condition holds, nothing is stored and the choice is tried again on the next call.
        VillageDynamicEvent event = chooseEvent(village);
        if (event != null) {
            village.setActiveEvent(event.id(), day);
            village.setEmergency(true);
        }
    }

    /**
     * Returns false only when no known event is active; for any known event it returns true,
     * either resolving a low pantry with a delivery or repeating the event's title and objective.
     */
    public static boolean handleContractMasterInteract(ServerPlayer player, VillageMemory village) {
        VillageDynamicEvent event = VillageDynamicEvent.byId(village.activeEvent());
        if (event == null) {
            return false;
        }
        // Only LOW_PANTRY can be resolved here; the other events wait on projects, so for them,
        // and for a pantry delivery the player cannot cover, the two messages below are shown
        // instead.
        if (event == VillageDynamicEvent.LOW_PANTRY && tryResolvePantry(player, village)) {
            complete(player, village, event, "La despensa vuelve a respirar.");
            return true;
        }
        player.m_213846_(Component.m_237113_("[Pueblo Vivo] Evento: " + event.title())
                .m_130940_(ChatFormatting.GOLD));
        player.m_213846_(Component.m_237113_("[Pueblo Vivo] Objetivo: " + event.objective())
                .m_130940_(ChatFormatting.YELLOW));
        return true;
    }

    /**
     * A project resolves the active event only when its type matches that event; watchtower fits
     * both NIGHT_FEAR and PILLAGER_RUMORS, but only one of them can be active, and any other
     * project leaves the event running.
     */
    public static void onProjectCompleted(ServerPlayer player, VillageMemory village, VillageProject project) {
        VillageDynamicEvent event = VillageDynamicEvent.byId(village.activeEvent());
        if (event == null) {
            return;
        }
        if (event == VillageDynamicEvent.NIGHT_FEAR
                && ("torch_zone".equals(project.type()) || "watchtower".equals(project.type()))) {
            village.addSecurity(35);
            village.reduceFear(80);
            complete(player, village, event, "La aldea duerme un poco más tranquila.");
            return;
        }
        if (event == VillageDynamicEvent.HOMELESS_FAMILY && "small_house".equals(project.type())) {
            village.addProsperity(35);
            village.addTrust(25);
            complete(player, village, event, "Una familia ya tiene techo.");
            return;
        }
        if (event == VillageDynamicEvent.PILLAGER_RUMORS
                && ("wall_line".equals(project.type()) || "watchtower".equals(project.type()))) {
            village.addSecurity(70);
            village.reduceFear(60);
            village.setThreatLevel(0);
            complete(player, village, event, "Los rumores se apagan entre guardias y piedra.");
        }
    }

    public static String activeTitle(VillageMemory village) {
        VillageDynamicEvent event = VillageDynamicEvent.byId(village.activeEvent());
        // Fallback text used whenever no known event is active.
        return event == null ? "Sin evento activo" : event.title();
    }

    public static String activeObjective(VillageMemory village) {
        VillageDynamicEvent event = VillageDynamicEvent.byId(village.activeEvent());
        return event == null ? "La aldea está estable por ahora." : event.objective();
    }

    /**
     * Checks conditions in a fixed priority order (food, then housing, then fear, then security)
     * and returns the first that holds, with trait-dependent thresholds. Example: with 150 food an
     * AGRICULTURAL village compares against 130 and skips LOW_PANTRY, while a village with another
     * trait compares against 180 and gets it.
     */
    private static VillageDynamicEvent chooseEvent(VillageMemory village) {
        int foodThreshold = village.trait() == VillageTrait.PROSPEROUS ? 240
                : village.trait() == VillageTrait.AGRICULTURAL ? 130 : 180;
        int fearThreshold = village.trait() == VillageTrait.FEARFUL ? 360
                : village.trait() == VillageTrait.FRONTIER ? 520 : 450;
        int securityThreshold = village.trait() == VillageTrait.FRONTIER ? 300
                : village.trait() == VillageTrait.MINING ? 210 : 240;

        if (village.food() < foodThreshold) {
            return VillageDynamicEvent.LOW_PANTRY;
        }
        // Every bed taken, or more people than beds, counts as housing pressure; an empty village
        // is excluded so zero population with zero beds never triggers it.
        if (village.population() > 0 && village.population() >= village.bedCount()) {
            return VillageDynamicEvent.HOMELESS_FAMILY;
        }
        if (village.fear() > fearThreshold) {
            return VillageDynamicEvent.NIGHT_FEAR;
        }
        // Pillager rumours appear only from stage 2 on; a FRONTIER village needs 300 security to
        // avoid them, a MINING one 210.
        if (village.stage() >= 2 && village.security() < securityThreshold) {
            return VillageDynamicEvent.PILLAGER_RUMORS;
        }
        return null;
    }

    /**
     * Does nothing until EVENT_TIMEOUT_DAYS have passed since the start day; after that it applies
     * the event's penalties once and clears it, so each expired event is charged a single time.
     */
    private static void applyTimeoutPressure(VillageMemory village, long day) {
        if (day - village.activeEventStartDay() < EVENT_TIMEOUT_DAYS) {
            return;
        }
        VillageDynamicEvent event = VillageDynamicEvent.byId(village.activeEvent());
        // An id that maps to no constant is dropped without any penalty.
        if (event == null) {
            village.clearActiveEvent(day);
            return;
        }
        switch (event) {
            case LOW_PANTRY -> {
                village.addTrust(-12);
                village.addFood(-40);
                village.addMorale(-35);
            }
            case NIGHT_FEAR -> {
                village.addFear(55);
                village.addTrust(-8);
                village.addMorale(-30);
            }
            case HOMELESS_FAMILY -> {
                village.addProsperity(-25);
                village.addTrust(-10);
                village.addMorale(-25);
            }
            case PILLAGER_RUMORS -> {
                village.addFear(70);
                village.addSecurity(-45);
                village.addMorale(-45);
            }
        }
        village.clearActiveEvent(day);
    }

    // Accepts either 8 bread or 16 wheat from the player's inventory.
    private static boolean tryResolvePantry(ServerPlayer player, VillageMemory village) {
        // The first item is checked first, so a player holding 8 of it pays with that even when
        // also carrying 16 of the second, and receives 180 food and 18 trust rather than 140 and
        // 14.
        if (player.m_150109_().m_18947_(Items.f_42406_) >= 8) {
            removeItems(player, Items.f_42406_, 8);
            village.addFood(180);
            village.addTrust(18);
            return true;
        }
        if (player.m_150109_().m_18947_(Items.f_42405_) >= 16) {
            removeItems(player, Items.f_42405_, 16);
            village.addFood(140);
            village.addTrust(14);
            return true;
        }
        return false;
    }

    /**
     * Shared ending for resolved events: drops the emergency, adds 35 morale, records the event in
     * the chronicle and clears it using the current world day, then grants the configured base
     * contract reputation under a key built from the event id.
     */
    private static void complete(ServerPlayer player, VillageMemory village, VillageDynamicEvent event, String message) {
        village.setEmergency(false);
        village.addMorale(35);
        VillageChronicle.add(village, WorldStage.dayNumber(player.m_284548_()),
                "Se resolvió el evento \"" + event.title() + "\".");
        village.clearActiveEvent(WorldStage.dayNumber(player.m_284548_()));
        ReputationUtil.addReputation(player, PuebloConfig.contractBaseRewardReputation.get(),
                "village_event_" + event.id());
        player.m_213846_(Component.m_237113_("[Pueblo Vivo] Evento resuelto: " + event.title()
                + ". " + message).m_130940_(ChatFormatting.GREEN));
    }

    /**
     * Walks a copy of the inventory list plus the extra stack from m_21206_, in order; the copy
     * holds the same stack objects, so shrinking them changes the player's items and the copy only
     * fixes the visiting order.
     */
    private static void removeItems(ServerPlayer player, Item item, int amount) {
        int remaining = amount;
        List<ItemStack> items = new ArrayList<>(player.m_150109_().f_35974_);
        items.add(player.m_21206_());
        for (int i = 0; i < items.size() && remaining > 0; i++) {
            ItemStack stack = items.get(i);
            if (stack.m_150930_(item)) {
                // Takes at most what each stack holds: needing 8 with stacks of 5 and 10, it
                // removes 5, then 3.
                int removed = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(removed);
                remaining -= removed;
            }
        }
    }
}
