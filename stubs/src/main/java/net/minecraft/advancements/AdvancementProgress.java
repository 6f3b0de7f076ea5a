// Stand-in for the engine class net.minecraft.advancements.AdvancementProgress: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.advancements;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** One player's progress on one advancement: the criteria obtained so far. */
public class AdvancementProgress {
    private final Advancement advancement;
    private final Set<String> obtained = new LinkedHashSet<>();

    /** Stand-in only: progress with nothing obtained yet (a player's advancements start it). */
    public AdvancementProgress(Advancement advancement) {
        this.advancement = advancement;
    }

    /** Done when every requirement has one of its criteria obtained. */
    public boolean m_8193_() {
        // With no requirements this gives done; the game never counts such progress as done.
        for (List<String> requirement : advancement.requirements()) {
            if (requirement.stream().noneMatch(obtained::contains)) return false;
        }
        return true;
    }

    /** The criteria not yet obtained. */
    public Iterable<String> m_8219_() {
        List<String> remaining = new ArrayList<>();
        for (List<String> requirement : advancement.requirements()) {
            for (String criterion : requirement) {
                if (!obtained.contains(criterion) && !remaining.contains(criterion)) remaining.add(criterion);
            }
        }
        return remaining;
    }

    /** Stand-in only: obtains a criterion of the advancement; false when unknown or already obtained. */
    public boolean grant(String criterion) {
        boolean known = advancement.requirements().stream().anyMatch(r -> r.contains(criterion));
        return known && obtained.add(criterion);
    }
}
