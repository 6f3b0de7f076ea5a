// Stand-in for the engine class net.minecraft.world.entity.monster.ZombieVillager: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ZombieVillager extends Monster {
    public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) {
        super(type, level);
    }
}
