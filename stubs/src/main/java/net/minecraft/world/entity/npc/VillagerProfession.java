// Stand-in for the engine class net.minecraft.world.entity.npc.VillagerProfession: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.npc;

public class VillagerProfession {
    // The default profession a villager has before it takes a job.
    public static final VillagerProfession f_35585_ = new VillagerProfession("minecraft:f_35585_");
    public static final VillagerProfession f_35586_ = new VillagerProfession("minecraft:f_35586_");
    public static final VillagerProfession f_35589_ = new VillagerProfession("minecraft:f_35589_");
    public static final VillagerProfession f_35590_ = new VillagerProfession("minecraft:farmer");
    public static final VillagerProfession f_35592_ = new VillagerProfession("minecraft:f_35592_");
    public static final VillagerProfession f_35598_ = new VillagerProfession("minecraft:f_35598_");

    private final String id;

    private VillagerProfession(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
