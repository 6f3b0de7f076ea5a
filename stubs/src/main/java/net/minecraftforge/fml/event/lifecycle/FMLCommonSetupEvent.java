// Stand-in for the engine class net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

public class FMLCommonSetupEvent extends net.minecraftforge.eventbus.api.Event {
    /** Setup runs on the main thread here, so queued work runs at once. */
    public CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return CompletableFuture.completedFuture(null);
    }
}
