// Stand-in for the engine class net.minecraft.world.entity.animal.IronGolem: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class IronGolem extends Mob {
    public IronGolem(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
    }
}
