// Stand-in for the engine class net.minecraft.client.Camera: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private final Vec3 position;

    /** Stand-in only: a camera at the given world position (the host places it at the player's eyes). */
    public Camera(Vec3 position) {
        this.position = position;
    }

    public Vec3 m_90583_() {
        return position;
    }
}
