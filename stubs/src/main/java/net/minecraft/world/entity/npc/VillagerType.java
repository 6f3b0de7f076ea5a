// Stand-in for the engine class net.minecraft.world.entity.npc.VillagerType: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.npc;

public class VillagerType {
    public static final VillagerType f_35821_ = new VillagerType("minecraft:plains");

    private final String id;

    private VillagerType(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
