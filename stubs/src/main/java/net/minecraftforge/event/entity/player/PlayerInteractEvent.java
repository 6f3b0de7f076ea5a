// Stand-in for the engine class net.minecraftforge.event.entity.player.PlayerInteractEvent: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.event.entity.player;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A player's use of a hand on something; fired on each side, for each hand. */
public class PlayerInteractEvent extends PlayerEvent {
    private final InteractionHand hand;
    private final BlockPos pos;
    private final Direction face;
    /**
     * Null until a listener sets it, unlike Forge, which starts it at PASS.
     */
    private InteractionResult cancellationResult;

    public PlayerInteractEvent(Player player, InteractionHand hand, BlockPos pos, Direction face) {
        super(player);
        this.hand = hand;
        this.pos = pos;
        this.face = face;
    }

    public InteractionHand getHand() {
        return hand;
    }

    /** The stack in the used hand. */
    public ItemStack getItemStack() {
        return hand == InteractionHand.MAIN_HAND ? getEntity().m_21205_() : getEntity().m_21206_();
    }

    public BlockPos getPos() {
        return pos;
    }

    /** The clicked face, null when no block face was clicked. */
    public Direction getFace() {
        return face;
    }

    public Level getLevel() {
        return getEntity().m_9236_();
    }

    /** The result the game returns for the click when the event is cancelled. */
    public void setCancellationResult(InteractionResult result) {
        cancellationResult = result;
    }

    /** Stand-in only: the result a listener set (null if none), for the host. */
    public InteractionResult getCancellationResult() {
        return cancellationResult;
    }

    public static class RightClickBlock extends PlayerInteractEvent {
        public RightClickBlock(Player player, InteractionHand hand, BlockPos pos, Direction face) {
            super(player, hand, pos, face);
        }
    }

    public static class EntityInteract extends PlayerInteractEvent {
        private final Entity target;

        public EntityInteract(Player player, InteractionHand hand, Entity target) {
            super(player, hand, target.m_20183_(), null);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }
}
