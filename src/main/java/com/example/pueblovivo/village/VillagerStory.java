/*
 * Defines the fixed set of villager side quests, each bundling a stored id, a villager name, a
 * speech bubble, a description, an optional preferred profession, a required item and count, and
 * rewards to village food, security, prosperity and fear. Villagers store only the string id, and
 * byId maps it back to the entry, so renaming an id breaks stories already saved on villagers.
 */
package com.example.pueblovivo.village;

import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum VillagerStory {
    /**
     * The trailing numbers are count, food, security, prosperity and fear delta; this entry wants
     * 12 of its item and gives 45 food, no security, 10 prosperity and lowers fear by 4.
     */
    LOST_SEEDS("lost_seeds", "Bruno", "Perdí mis semillas...", "Bruno el granjero perdió semillas.", VillagerProfession.f_35590_, Items.f_42404_, 12, 45, 0, 10, -4),
    /**
     * A null profession means the story has no preferred profession.
     */
    REPAIR_HOME("repair_home", "Mara", "Mi casa necesita madera...", "Mara quiere reparar su casa.", null, Items.f_42647_, 16, 0, 12, 14, -6),
    NEED_LIGHT("need_light", "Tono", "La noche se siente cerca...", "Tono quiere más luz en la aldea.", null, Items.f_42000_, 8, 0, 18, 8, -24),
    BLUNT_TOOLS("blunt_tools", "Iria", "Mis herramientas no sirven...", "Iria necesita una herramienta para seguir trabajando.", null, Items.f_42427_, 1, 0, 8, 18, -2);

    private final String id;
    private final String name;
    private final String bubble;
    private final String description;
    private final VillagerProfession preferredProfession;
    private final Item requiredItem;
    private final int requiredCount;
    private final int foodReward;
    private final int securityReward;
    private final int prosperityReward;
    /**
     * Added to village fear on completion, so the negative values in every entry lower it.
     */
    private final int fearDelta;

    VillagerStory(String id, String name, String bubble, String description, VillagerProfession preferredProfession, Item requiredItem, int requiredCount, int foodReward, int securityReward, int prosperityReward, int fearDelta) {
        this.id = id;
        this.name = name;
        this.bubble = bubble;
        this.description = description;
        this.preferredProfession = preferredProfession;
        this.requiredItem = requiredItem;
        this.requiredCount = requiredCount;
        this.foodReward = foodReward;
        this.securityReward = securityReward;
        this.prosperityReward = prosperityReward;
        this.fearDelta = fearDelta;
    }

    /**
     * Linear scan over the entries; an unknown or empty id yields null, which callers treat as no
     * story.
     */
    public static VillagerStory byId(String id) {
        for (VillagerStory story : values()) if (story.id.equals(id)) return story;
        return null;
    }

    public String id() { return id; }
    public String villagerName() { return name; }
    public String bubble() { return bubble; }
    public String description() { return description; }
    public VillagerProfession preferredProfession() { return preferredProfession; }
    public Item requiredItem() { return requiredItem; }
    public int requiredCount() { return requiredCount; }
    public int foodReward() { return foodReward; }
    public int securityReward() { return securityReward; }
    public int prosperityReward() { return prosperityReward; }
    public int fearDelta() { return fearDelta; }
}
