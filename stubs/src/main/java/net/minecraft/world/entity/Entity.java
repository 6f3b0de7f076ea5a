// Stand-in for the engine class net.minecraft.world.entity.Entity: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId = 1;

    private final EntityType<?> type;
    protected Level level;
    protected double x;
    protected double y;
    protected double z;
    protected float yRot;
    protected float xRot;
    private final int id = nextId++;
    private UUID uuid = UUID.randomUUID();
    private boolean removed;
    private final CompoundTag persistentData = new CompoundTag();
    private Component customName;
    private boolean flag20340;
    public int f_19797_;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public Level m_9236_() {
        return level;
    }

    /** Stand-in only: the level an entity joins when it is added. */
    public void setLevel(Level level) {
        this.level = level;
    }

    public int m_19879_() {
        return id;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(m_20185_(), m_20186_(), m_20189_());
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(m_20185_()), (int) Math.floor(m_20186_()), (int) Math.floor(m_20189_()));
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** Places the entity and turns it: yaw, then pitch, in degrees. */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    public double m_20275_(double x, double y, double z) {
        double dx = m_20185_() - x, dy = m_20186_() - y, dz = m_20189_() - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.m_20185_(), other.m_20186_(), other.m_20189_());
    }

    public float m_20205_() {
        // Every entity is 0.6 wide and 1.8 tall here; Minecraft takes the size from the entity
        // type.
        return 0.6F;
    }

    public float m_20206_() {
        return 1.8F;
    }

    public AABB m_20191_() {
        double half = m_20205_() / 2.0D;
        return new AABB(m_20185_() - half, m_20186_(), m_20189_() - half, m_20185_() + half, m_20186_() + m_20206_(), m_20189_() + half);
    }

    public boolean m_213877_() {
        return removed;
    }

    public void m_146870_() {
        removed = true;
    }

    /** Data the entity keeps for mods; it stays with the entity. */
    public CompoundTag getPersistentData() {
        return persistentData;
    }

    public void m_6593_(Component name) {
        customName = name;
    }

    /** Stand-in only: the custom name given with m_6593_, or null. */
    public Component customName() {
        return customName;
    }

    public void m_20340_(boolean value) {
        flag20340 = value;
    }

    /** Stand-in only: the flag set with m_20340_. */
    public boolean flag20340() {
        return flag20340;
    }

    /** Drops the stack as an item lying at the entity, raised by yOffset; an empty stack drops nothing. */
    public ItemEntity m_5552_(ItemStack stack, float yOffset) {
        if (stack.m_41619_()) {
            return null;
        }
        // Drops on client levels too here; Minecraft drops nothing on the client side and returns
        // null.
        ItemEntity drop = new ItemEntity(level, m_20185_(), m_20186_() + yOffset, m_20189_(), stack);
        level.m_7967_(drop);
        return drop;
    }
}
