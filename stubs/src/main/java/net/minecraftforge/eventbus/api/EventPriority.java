// Stand-in for the engine class net.minecraftforge.eventbus.api.EventPriority: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.eventbus.api;

/** Listeners run from HIGHEST to LOWEST. */
public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
