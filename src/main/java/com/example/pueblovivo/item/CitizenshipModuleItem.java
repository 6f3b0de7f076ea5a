package com.example.pueblovivo.item;

import com.example.pueblovivo.server.PuebloPanelService;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The "Módulo de Ciudadanía" that the tutorial and the first contracts hand out. Using it opens the
 * Panel de Ciudadanía, which is the village panel; the server builds it, so the client does nothing.
 */
public class CitizenshipModuleItem extends Item {
    public CitizenshipModuleItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // The panel is opened only on the logical server. The client call falls through, so a
        // single use opens one screen, not two.
        if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
            PuebloPanelService.openVillagePanelWithScanFallback(serverPlayer);
        }
        // The held stack is returned unchanged and the item is never consumed. The second argument
        // is the level's client flag.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
}
