/*
 * Gives network packets client-only entry points for showing their data. Four methods build a full
 * panel screen from the received packet and replace whatever screen the client is showing. The
 * fifth hands a chest-overlay packet to the renderer that draws it over container screens. Each
 * screen is built from its packet alone, so it shows a snapshot that changes only when another
 * packet arrives.
 */
package com.example.pueblovivo.client;

import com.example.pueblovivo.network.ContractPanelPacket;
import com.example.pueblovivo.network.ProjectChestOverlayPacket;
import com.example.pueblovivo.network.ProjectPanelPacket;
import com.example.pueblovivo.network.ReputationPanelPacket;
import com.example.pueblovivo.network.VillagePanelPacket;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class ClientGuiHooks {
    private ClientGuiHooks() {}

    public static void openReputationPanel(ReputationPanelPacket packet) {
        Minecraft.m_91087_().m_91152_(new ReputationPanelScreen(packet));
    }

    public static void openContractPanel(ContractPanelPacket packet) {
        Minecraft.m_91087_().m_91152_(new ContractPanelScreen(packet));
    }

    public static void openVillagePanel(VillagePanelPacket packet) {
        Minecraft.m_91087_().m_91152_(new VillagePanelScreen(packet));
    }

    public static void openProjectPanel(ProjectPanelPacket packet) {
        Minecraft.m_91087_().m_91152_(new ProjectPanelScreen(packet));
    }

    public static void setProjectChestOverlay(ProjectChestOverlayPacket packet) {
        ProjectChestOverlayRenderer.setOverlay(packet);
    }
}
