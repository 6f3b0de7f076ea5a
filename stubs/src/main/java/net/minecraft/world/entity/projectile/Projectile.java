// Stand-in for the engine class net.minecraft.world.entity.projectile.Projectile: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Projectile extends Entity {
    private Entity owner;

    public Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /** The entity that shot or threw this projectile, or null. */
    public Entity m_19749_() {
        return owner;
    }

    /** Stand-in only: sets who shot or threw it. */
    public void setOwner(Entity owner) {
        this.owner = owner;
    }
}
