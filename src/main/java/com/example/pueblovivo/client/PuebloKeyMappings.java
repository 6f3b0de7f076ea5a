/*
 * Declares five key bindings under one category and registers them on the mod event bus when Forge
 * asks for key mappings. On each key input event, every binding's queued presses are drained, and
 * each press sends one PanelActionPacket to the server carrying that binding's action constant. No
 * screen is opened here; the client only sends the request.
 */
package com.example.pueblovivo.client;

import com.example.pueblovivo.network.PanelActionPacket;
import com.example.pueblovivo.network.PuebloNetwork;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
public final class PuebloKeyMappings {
    private static final String CATEGORY = "key.categories.pueblovivo";
    /**
     * The third argument is the default key as a GLFW key code; the first is the translation key
     * shown in the controls menu, where players can rebind it.
     */
    private static final KeyMapping REPUTATION_PANEL = new KeyMapping(
            "key.pueblovivo.reputation_panel",
            InputConstants.Type.KEYSYM,
            82,
            CATEGORY
    );
    private static final KeyMapping CONTRACT_PANEL = new KeyMapping(
            "key.pueblovivo.contract_panel",
            InputConstants.Type.KEYSYM,
            67,
            CATEGORY
    );
    private static final KeyMapping VILLAGE_PANEL = new KeyMapping(
            "key.pueblovivo.village_panel",
            InputConstants.Type.KEYSYM,
            86,
            CATEGORY
    );
    private static final KeyMapping SCAN_VILLAGE = new KeyMapping(
            "key.pueblovivo.scan_village",
            InputConstants.Type.KEYSYM,
            66,
            CATEGORY
    );

    private static final KeyMapping PROJECT_PANEL = new KeyMapping(
            "key.pueblovivo.project_panel",
            InputConstants.Type.KEYSYM,
            71,
            CATEGORY
    );

    private PuebloKeyMappings() {
    }

    /**
     * RegisterKeyMappingsEvent is posted on the mod bus while key input arrives on the Forge bus,
     * so each handler sits in its own subscriber class.
     */
    @Mod.EventBusSubscriber(modid = "pueblovivo", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class ModEvents {
        private ModEvents() {
        }

        @SubscribeEvent
        public static void registerKeys(RegisterKeyMappingsEvent event) {
            event.register(REPUTATION_PANEL);
            event.register(CONTRACT_PANEL);
            event.register(VILLAGE_PANEL);
            event.register(SCAN_VILLAGE);
            event.register(PROJECT_PANEL);
        }
    }

    @Mod.EventBusSubscriber(modid = "pueblovivo", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
    public static final class ForgeEvents {
        private ForgeEvents() {
        }

        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            // consumeClick returns true once for each press queued since the last call, so the
            // loop sends one packet per press and leaves none to be handled on a later event.
            while (REPUTATION_PANEL.m_90859_()) {
                PuebloNetwork.sendToServer(new PanelActionPacket(PanelActionPacket.REPUTATION));
            }
            while (CONTRACT_PANEL.m_90859_()) {
                PuebloNetwork.sendToServer(new PanelActionPacket(PanelActionPacket.CONTRACTS));
            }
            while (VILLAGE_PANEL.m_90859_()) {
                PuebloNetwork.sendToServer(new PanelActionPacket(PanelActionPacket.VILLAGE));
            }
            while (SCAN_VILLAGE.m_90859_()) {
                PuebloNetwork.sendToServer(new PanelActionPacket(PanelActionPacket.SCAN_VILLAGE));
            }
            while (PROJECT_PANEL.m_90859_()) {
                PuebloNetwork.sendToServer(new PanelActionPacket(PanelActionPacket.PROJECTS));
            }
        }
    }
}
