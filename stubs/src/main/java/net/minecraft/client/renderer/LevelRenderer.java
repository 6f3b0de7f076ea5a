// Stand-in for the engine class net.minecraft.client.renderer.LevelRenderer: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;
import org.joml.Matrix4f;

public class LevelRenderer {
    /** Stand-in only: every box outline asked for, in order, for tests and the host to read; cleared by them. */
    public static final List<Outline> OUTLINES = new ArrayList<>();

    /** Stand-in only: one recorded box outline (the transform is copied at the time of the call). */
    public record Outline(Matrix4f pose, VertexConsumer buffer, AABB box, float red, float green, float blue, float alpha) {
    }

    public static void m_109646_(PoseStack poseStack, VertexConsumer buffer, AABB box, float red, float green, float blue, float alpha) {
        // Draws nothing here; the game writes the box edges into the buffer.
        OUTLINES.add(new Outline(new Matrix4f(poseStack.m_85850_().m_252922_()), buffer, box, red, green, blue, alpha));
    }
}
