/*
 * Fixed catalogue of village projects, each with an id, a display label, a minimum stage, a worker
 * count, six material amounts and a benefit text. byId turns stored id strings back into
 * constants. required answers how much of one item a project needs, and costSummary joins the
 * non-zero amounts into readable text.
 */
package com.example.pueblovivo.village.project;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum PredefinedProject {
    WATCHTOWER("watchtower", "Atalaya", 2, 1, 32, 16, 0, 8, 0, 0, "+seguridad, reduce miedo nocturno"),
    WHEAT_FIELD("wheat_field", "Campo de trigo", 1, 1, 0, 0, 0, 0, 32, 16, "+comida diaria"),
    TORCH_ZONE("torch_zone", "Zona de antorchas", 1, 1, 0, 0, 0, 16, 0, 0, "+seguridad ligera"),
    SMALL_HOUSE("small_house", "Casa pequeña", 1, 1, 12, 8, 32, 2, 0, 0, "+capacidad y crecimiento");

    private final String id;
    private final String label;
    private final int minStage;
    private final int workers;
    private final int cobblestone;
    private final int oakLogs;
    private final int oakPlanks;
    private final int torches;
    private final int seeds;
    private final int fences;
    private final String benefit;

    /**
     * Material arguments follow the order cobblestone, logs, planks, torches, seeds, fences;
     * WATCHTOWER therefore needs 32, 16, 0, 8, 0, 0.
     */
    PredefinedProject(String id, String label, int minStage, int workers, int cobblestone, int oakLogs, int oakPlanks, int torches, int seeds, int fences, String benefit) {
        this.id = id;
        this.label = label;
        this.minStage = minStage;
        this.workers = workers;
        this.cobblestone = cobblestone;
        this.oakLogs = oakLogs;
        this.oakPlanks = oakPlanks;
        this.torches = torches;
        this.seeds = seeds;
        this.fences = fences;
        this.benefit = benefit;
    }

    /**
     * Linear match on id; an unknown id, or null, returns null, so callers must check the result.
     */
    public static PredefinedProject byId(String id) {
        for (PredefinedProject project : values()) if (project.id.equals(id)) return project;
        return null;
    }

    public String id() { return id; }
    public String label() { return label; }
    public int minStage() { return minStage; }
    public int workers() { return workers; }
    public String benefit() { return benefit; }

    /**
     * Compares by identity against six items; every other item yields 0.
     */
    public int required(Item item) {
        if (item == Items.f_42594_) return cobblestone;
        if (item == Items.f_41837_) return oakLogs;
        if (item == Items.f_42647_) return oakPlanks;
        if (item == Items.f_42000_) return torches;
        if (item == Items.f_42404_) return seeds;
        if (item == Items.f_42038_) return fences;
        return 0;
    }

    /**
     * WATCHTOWER yields "32 cobble, 16 troncos, 8 antorchas"; a project whose six amounts are all
     * zero yields "sin coste".
     */
    public String costSummary() {
        StringBuilder out = new StringBuilder();
        appendCost(out, cobblestone, "cobble");
        appendCost(out, oakLogs, "troncos");
        appendCost(out, oakPlanks, "tablones");
        appendCost(out, torches, "antorchas");
        appendCost(out, seeds, "semillas");
        appendCost(out, fences, "vallas");
        return out.isEmpty() ? "sin coste" : out.toString();
    }

    private static void appendCost(StringBuilder out, int amount, String label) {
        // Zero and negative amounts are omitted, and the separator goes only before the second and
        // later entries.
        if (amount <= 0) return;
        if (!out.isEmpty()) out.append(", ");
        out.append(amount).append(' ').append(label);
    }
}
