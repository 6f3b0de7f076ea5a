// Stand-in for the engine class com.mojang.blaze3d.platform.InputConstants: a plain replacement so the mod runs here, not the engine itself.
package com.mojang.blaze3d.platform;

public class InputConstants {
    /** The kind of input a key code belongs to. */
    public enum Type {
        /**
         * Only KEYSYM exists here; the engine's Type also has SCANCODE and MOUSE.
         */
        KEYSYM
    }
}
