// Stand-in for the engine class net.minecraft.world.entity.EntityType: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity;

import java.util.function.BiFunction;

import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Villager> f_20492_ = new EntityType<>("minecraft:villager", Villager::new);
    public static final EntityType<WanderingTrader> f_20494_ = new EntityType<>("minecraft:wandering_trader", WanderingTrader::new);
    public static final EntityType<Pillager> f_20513_ = new EntityType<>("minecraft:pillager", Pillager::new);
    // Hostile mobs whose kills near villagers help the village, like pillagers.
    public static final EntityType<Monster> f_20501_ = new EntityType<>("minecraft:f_20501_", Monster::new);
    public static final EntityType<Monster> f_20524_ = new EntityType<>("minecraft:f_20524_", Monster::new);
    public static final EntityType<Monster> f_20495_ = new EntityType<>("minecraft:f_20495_", Monster::new);
    /** Stand-in only: the type players carry (they are not made by a type). */
    public static final EntityType<Player> PLAYER = new EntityType<>("minecraft:player", null);
    /** Stand-in only: types the host spawns that the mod never names (so no entity is typeless). */
    public static final EntityType<IronGolem> IRON_GOLEM = new EntityType<>("minecraft:iron_golem", IronGolem::new);
    public static final EntityType<ZombieVillager> ZOMBIE_VILLAGER = new EntityType<>("minecraft:zombie_villager", ZombieVillager::new);
    /** Stand-in only: the type of dropped items. */
    public static final EntityType<ItemEntity> ITEM = new EntityType<>("minecraft:item", null);

    private final String id;
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(String id, BiFunction<EntityType<T>, Level, T> factory) {
        this.id = id;
        this.factory = factory;
    }

    /** Makes a new entity of this type in the level (not yet added to it); null for types not made this way. */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }

    @Override
    public String toString() {
        return id;
    }
}
