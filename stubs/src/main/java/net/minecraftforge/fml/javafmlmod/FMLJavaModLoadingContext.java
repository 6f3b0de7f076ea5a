// Stand-in for the engine class net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

public class FMLJavaModLoadingContext extends ModLoadingContext {
    private final IEventBus modEventBus = new EventBus();

    /** Stand-in only: made by {@link ModLoadingContext#begin}. */
    public FMLJavaModLoadingContext(String modId) {
        super(modId);
    }

    public static FMLJavaModLoadingContext get() {
        return (FMLJavaModLoadingContext) ModLoadingContext.get();
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
