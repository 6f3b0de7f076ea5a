// Stand-in for the engine class net.minecraftforge.api.distmarker.Dist: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
