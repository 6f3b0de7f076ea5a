/*
 * Serves as the mod's entry point. The constructor runs once at load and wires the mod event bus
 * before any setup event fires. It registers items, adds the data-generator and common-setup
 * listeners, and registers the common config spec before PuebloConfig.init runs. Network
 * registration is left to common setup.
 */
package com.example.pueblovivo;

import com.example.pueblovivo.config.PuebloConfig;
import com.example.pueblovivo.datagen.PuebloDataGenerators;
import com.example.pueblovivo.network.PuebloNetwork;
import com.example.pueblovivo.registry.PuebloItems;
import com.mojang.logging.LogUtils;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(PuebloVivo.MOD_ID)
public class PuebloVivo {
    public static final String MOD_ID = "pueblovivo";
    public static final Logger LOGGER = LogUtils.getLogger();

    public PuebloVivo() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        PuebloItems.register(modEventBus);
        modEventBus.addListener(PuebloDataGenerators::gatherData);
        modEventBus.addListener(this::commonSetup);

        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, PuebloConfig.SPEC);
        PuebloConfig.init();
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers network registration to the main thread after the parallel setup
        // phase.
        event.enqueueWork(PuebloNetwork::register);
    }
}
