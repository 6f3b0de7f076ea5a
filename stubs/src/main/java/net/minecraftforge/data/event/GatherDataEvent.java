// Stand-in for the engine class net.minecraftforge.data.event.GatherDataEvent: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.data.event;

import net.minecraft.data.DataGenerator;

/** Fired on the mod bus for a data run: mods add their providers to the generator. */
public class GatherDataEvent extends net.minecraftforge.eventbus.api.Event {
    private final DataGenerator generator;
    private final boolean includeServer;

    /** Stand-in only. */
    public GatherDataEvent(DataGenerator generator, boolean includeServer) {
        this.generator = generator;
        this.includeServer = includeServer;
    }

    public DataGenerator getGenerator() {
        return generator;
    }

    /** Whether server data (recipes) is generated in this run. */
    public boolean includeServer() {
        return includeServer;
    }
}
