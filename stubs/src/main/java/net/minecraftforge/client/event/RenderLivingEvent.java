// Stand-in for the engine class net.minecraftforge.client.event.RenderLivingEvent: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

/** Fired around drawing a living entity; M is the entity's model type (not rebuilt here). */
public class RenderLivingEvent<T extends LivingEntity, M> extends Event {
    private final T entity;
    private final PoseStack poseStack;
    private final MultiBufferSource buffers;

    public RenderLivingEvent(T entity, PoseStack poseStack, MultiBufferSource buffers) {
        this.entity = entity;
        this.poseStack = poseStack;
        this.buffers = buffers;
    }

    public T getEntity() {
        return entity;
    }

    /** The transform at the entity's feet. */
    public PoseStack getPoseStack() {
        return poseStack;
    }

    public MultiBufferSource getMultiBufferSource() {
        return buffers;
    }

    /** After the entity was drawn. */
    public static class Post<T extends LivingEntity, M> extends RenderLivingEvent<T, M> {
        public Post(T entity, PoseStack poseStack, MultiBufferSource buffers) {
            super(entity, poseStack, buffers);
        }
    }
}
