// Stand-in for the engine class net.minecraft.world.entity.monster.Pillager: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Pillager extends Monster {
    public Pillager(EntityType<? extends Pillager> type, Level level) {
        super(type, level);
    }
}
