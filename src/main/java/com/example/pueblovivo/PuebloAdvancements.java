/*
 * Holds the mod's advancement ids and awards them from server code. Each constant names an
 * advancement in the mod's namespace. grantIfPossible looks that advancement up through the
 * player's server and returns quietly when there is no server, no such advancement, or the player
 * has already finished it. Otherwise it awards each criterion that the player's progress still
 * lists as remaining.
 */
package com.example.pueblovivo;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.level.ServerPlayer;

public final class PuebloAdvancements {
    /**
     * Three stage ids and six contract ids. These are only names, so an id with no loaded
     * advancement makes grantIfPossible return without doing anything.
     */
    public static final ResourceLocation STAGE1 = new ResourceLocation(PuebloVivo.MOD_ID, "stages/stage_1");
    public static final ResourceLocation STAGE2 = new ResourceLocation(PuebloVivo.MOD_ID, "stages/stage_2");
    public static final ResourceLocation STAGE3 = new ResourceLocation(PuebloVivo.MOD_ID, "stages/stage_3");
    public static final ResourceLocation FIRST_CONTRACT = new ResourceLocation(PuebloVivo.MOD_ID, "contracts/first_contract");
    public static final ResourceLocation POSITIVE_REPUTATION = new ResourceLocation(PuebloVivo.MOD_ID, "contracts/positive_reputation");
    public static final ResourceLocation MAX_REPUTATION = new ResourceLocation(PuebloVivo.MOD_ID, "contracts/max_reputation");
    public static final ResourceLocation SAVE_VILLAGE = new ResourceLocation(PuebloVivo.MOD_ID, "contracts/save_village");
    public static final ResourceLocation CURE_ZOMBIE_VILLAGER = new ResourceLocation(PuebloVivo.MOD_ID, "contracts/cure_zombie_villager");
    public static final ResourceLocation SURVIVE_DAY_50 = new ResourceLocation(PuebloVivo.MOD_ID, "contracts/survive_day_50");

    private PuebloAdvancements() {}

    /** Awards every remaining criterion of the advancement, if it exists and is not yet done. */
    public static void grantIfPossible(ServerPlayer player, ResourceLocation advancementId) {
        MinecraftServer server = player.m_20194_();
        // A player with no server is skipped instead of causing a failure further down.
        if (server == null) {
            return;
        }
        ServerAdvancementManager manager = server.m_129889_();
        Advancement advancement = manager.m_136041_(advancementId);
        if (advancement == null) {
            return;
        }
        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
        // Finished progress returns early, so nothing is awarded a second time.
        if (progress.m_8193_()) {
            return;
        }
        // Only the criteria still listed as remaining are awarded, each through the same player's
        // tracker, so a partly earned advancement gets just the missing ones.
        for (String criterion : progress.m_8219_()) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }
}
