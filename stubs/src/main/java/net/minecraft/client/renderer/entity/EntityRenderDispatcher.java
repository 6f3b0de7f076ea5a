// Stand-in for the engine class net.minecraft.client.renderer.entity.EntityRenderDispatcher: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.client.renderer.entity;

import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Quaternionf cameraOrientation = new Quaternionf();

    /** The camera's orientation, which billboards (text over entities) turn to face. */
    public Quaternionf m_253208_() {
        return cameraOrientation;
    }

    /** Stand-in only: the host points the camera (yaw and pitch in degrees, as the player looks). */
    public void setCamera(float yaw, float pitch) {
        cameraOrientation.rotationYXZ((float) Math.toRadians(-yaw), (float) Math.toRadians(pitch), 0.0F);
    }
}
