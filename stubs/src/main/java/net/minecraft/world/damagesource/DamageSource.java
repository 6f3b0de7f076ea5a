// Stand-in for the engine class net.minecraft.world.damagesource.DamageSource: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

/** Where damage came from: the entity credited with it (a shooter for its projectile), or null. */
public class DamageSource {
    private final Entity attacker;

    /** Stand-in only: damage credited to the given entity (null for none). */
    public DamageSource(Entity attacker) {
        this.attacker = attacker;
    }

    public Entity m_7639_() {
        return attacker;
    }
}
