// Stand-in for the engine class net.minecraft.world.entity.monster.Monster: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Monster extends Mob {
    public Monster(EntityType<?> type, Level level) {
        super(type, level);
    }
}
