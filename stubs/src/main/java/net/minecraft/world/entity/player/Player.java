// Stand-in for the engine class net.minecraft.world.entity.player.Player: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private boolean sneaking;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level);
        this.name = name;
    }

    /** Stand-in only: the player's name, as the host logged it in. */
    public String playerName() {
        return name;
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public Inventory m_150109_() {
        return inventory;
    }

    /** Whether the player is sneaking (holding shift). */
    public boolean m_6144_() {
        return sneaking;
    }

    /** Stand-in only: the host sets sneaking from the player's input. */
    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** The stack in the selected hotbar slot. */
    @Override
    public ItemStack m_21205_() {
        Inventory inv = m_150109_();
        return inv.f_35974_.get(inv.selected);
    }

    @Override
    public ItemStack m_21206_() {
        return m_150109_().offhand.get(0);
    }
}
