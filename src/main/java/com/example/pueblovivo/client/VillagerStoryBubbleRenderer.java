/*
 * Draws a quoted text line above each villager after it renders, as a static handler on the Forge
 * client event bus. It keeps no state of its own: the text is whatever string the villager's
 * persistent data holds under "PuebloVivoStoryBubble".
 */
package com.example.pueblovivo.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "pueblovivo", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillagerStoryBubbleRenderer {

    private VillagerStoryBubbleRenderer() {
    }

    @SubscribeEvent
    public static void onRenderVillager(RenderLivingEvent.Post<?, ?> event) {
        if (!(event.getEntity() instanceof Villager villager)) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        // This guard is needed because the distance check below calls a method on f_91074_.
        if (minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_) {
            return;
        }

        // Only show bubbles within 6 blocks (squared distance).
        double distanceSq = minecraft.f_91074_.m_20280_(villager);
        if (distanceSq > 36.0D) {
            return;
        }

        String bubble = villager.getPersistentData().m_128461_("PuebloVivoStoryBubble");
        // Empty or whitespace-only text means the villager shows no bubble.
        if (bubble.isBlank()) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        poseStack.m_85836_();
        // The text origin is raised 0.55 above m_20206_() of the villager.
        poseStack.m_85837_(0.0D, villager.m_20206_() + 0.55D, 0.0D);
        poseStack.m_252781_(minecraft.m_91290_().m_253208_());
        // Scales text units to 1/40 and flips the x and y axes by their negative factors.
        poseStack.m_85841_(-0.025F, -0.025F, 0.025F);

        Font font = minecraft.f_91062_;
        MultiBufferSource buffer = event.getMultiBufferSource();
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        // The quotes are added before measuring, so the width includes them.
        String text = "\u201c" + bubble + "\u201d";
        int width = font.m_92895_(text);
        // Centers the text on the origin, e.g. a width of 80 starts it at -40.
        int x = -width / 2;
        int background = 0xAA24170D;
        font.m_272077_(
                Component.m_237113_(text),
                x,
                0.0F,
                0xFFFFE6A8,
                false,
                matrix,
                buffer,
                Font.DisplayMode.SEE_THROUGH,
                background,
                15728880
        );

        poseStack.m_85849_();
    }
}
