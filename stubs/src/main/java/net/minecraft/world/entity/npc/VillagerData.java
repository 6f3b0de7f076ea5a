// Stand-in for the engine class net.minecraft.world.entity.npc.VillagerData: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.npc;

/** A villager's type, profession and level; the setters return a changed copy. */
public record VillagerData(VillagerType type, VillagerProfession profession, int level) {
    public VillagerProfession m_35571_() {
        return profession;
    }

    public VillagerData m_35567_(VillagerType type) {
        return new VillagerData(type, profession, level);
    }

    public VillagerData m_35565_(VillagerProfession profession) {
        return new VillagerData(type, profession, level);
    }

    public VillagerData m_35561_(int level) {
        return new VillagerData(type, profession, level);
    }
}
