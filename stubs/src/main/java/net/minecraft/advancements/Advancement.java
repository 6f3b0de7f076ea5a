// Stand-in for the engine class net.minecraft.advancements.Advancement: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.advancements;

import java.util.List;

import net.minecraft.resources.ResourceLocation;

/**
 * An advancement as its JSON file defines it: its criteria and the requirements over them (each
 * requirement is met by any one of its criteria; done when all requirements are met).
 */
public class Advancement {
    private final ResourceLocation id;
    private final List<List<String>> requirements;

    /** Stand-in only: the advancement manager builds advancements from their files. */
    public Advancement(ResourceLocation id, List<List<String>> requirements) {
        this.id = id;
        this.requirements = requirements;
    }

    /** Stand-in only: the advancement's id. */
    public ResourceLocation id() {
        return id;
    }

    /** Stand-in only: the requirements, each a list of criterion names. */
    public List<List<String>> requirements() {
        return requirements;
    }

    @Override
    public String toString() {
        return id.toString();
    }
}
