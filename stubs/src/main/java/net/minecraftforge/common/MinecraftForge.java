// Stand-in for the engine class net.minecraftforge.common.MinecraftForge: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game's bus (the mod's FORGE-bus subscribers). */
    public static IEventBus EVENT_BUS = new EventBus();

    /** Stand-in only: a fresh, empty game bus for a new boot. */
    public static void reset() {
        EVENT_BUS = new EventBus();
    }
}
