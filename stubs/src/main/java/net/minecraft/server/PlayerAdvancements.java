// Stand-in for the engine class net.minecraft.server.PlayerAdvancements: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;

/** One player's progress on each advancement, kept by the advancement's id. */
public class PlayerAdvancements {
    private final Map<ResourceLocation, AdvancementProgress> progress = new HashMap<>();

    /** The player's progress on the advancement, started empty the first time. */
    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement.id(), id -> new AdvancementProgress(advancement));
    }

    /** Obtains a criterion of the advancement; true when it was newly obtained. */
    public boolean m_135988_(Advancement advancement, String criterion) {
        // Only grants here; Minecraft also gives rewards and announces completion.
        return m_135996_(advancement).grant(criterion);
    }
}
