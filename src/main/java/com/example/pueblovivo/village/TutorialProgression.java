/*
 * Drives a tutorial whose progress is an int stored under PuebloVivoTutorialStage in the player's
 * persistent data. Stage 0 asks for 8 bread, 1 for a marked storage chest, 2 for a finished
 * wall_line project and 3 for a finished small_house project, ending at 4. Each completion raises
 * village stats, adds a chronicle line, advances the stage, grants reputation and sends a green
 * message. The contract master interaction repeats the current goal. Progress is per player, but
 * the unlock flags it sets live on the VillageMemory, and canCreateProject reads only those flags.
 */
package com.example.pueblovivo.village;

import com.example.pueblovivo.config.PuebloConfig;
import com.example.pueblovivo.registry.PuebloItems;
import com.example.pueblovivo.util.ReputationUtil;
import com.example.pueblovivo.util.WorldStage;
import com.example.pueblovivo.village.project.VillageProject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class TutorialProgression
{
    private static final String STAGE_KEY = "PuebloVivoTutorialStage";
    private static final String CITIZENSHIP_GRANTED = "PuebloVivoCitizenshipGranted";

    private TutorialProgression()
    {
    }

    /**
     * Returns true whenever a goal message was sent or the feed step ran. It returns false only
     * for stages above 3. Negative stages are treated like stage 0.
     */
    public static boolean handleContractMasterInteract(ServerPlayer player, VillageMemory village)
    {
        int stage = stage(player);
        if (stage <= 0)
        {
            return handleFeedVillage(player, village);
        }
        if (stage == 1)
        {
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] Misión: Marca un almacén. Shift + clic derecho sobre un cofre dentro de la aldea.").m_130940_(ChatFormatting.YELLOW));
            return true;
        }
        if (stage == 2)
        {
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] Misión: Levanta una defensa. Construye y termina una muralla pequeña.").m_130940_(ChatFormatting.YELLOW));
            return true;
        }
        if (stage == 3)
        {
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] Misión: Expande la aldea. Construye y termina una Casa pequeña desde el Panel de Ciudadanía.").m_130940_(ChatFormatting.YELLOW));
            return true;
        }
        return false;
    }

    /**
     * Acts only at stage 1, so marking further chests after that gives no more rewards.
     */
    public static void onStorageMarked(ServerPlayer player, VillageMemory village)
    {
        if (stage(player) != 1)
        {
            return;
        }
        village.setBasicProjectsUnlocked(true);
        village.addTrust(20);
        village.addProsperity(20);
        village.addMorale(20);
        VillageChronicle.add(village, WorldStage.dayNumber(player.m_284548_()), "Se marcó el primer almacén comunitario.");
        setStage(player, 2);
        ReputationUtil.addReputation(player, PuebloConfig.contractBaseRewardReputation.get(), "tutorial_storage");
        player.m_213846_(Component.m_237113_("[Pueblo Vivo] Misión completada: Marca un almacén. Proyectos básicos desbloqueados.").m_130940_(ChatFormatting.GREEN));
    }

    /**
     * Each branch needs both the matching stage and the matching project type. Because the first
     * branch returns, one completed project advances at most one step, even though stage is read
     * again.
     */
    public static void onProjectCompleted(ServerPlayer player, VillageMemory village, VillageProject project)
    {
        if (stage(player) == 2 && "wall_line".equals(project.type()))
        {
            village.setAdvancedDefenseUnlocked(true);
            village.addSecurity(60);
            village.reduceFear(35);
            village.addMorale(35);
            VillageChronicle.add(village, WorldStage.dayNumber(player.m_284548_()), "La primera defensa quedó en pie.");
            setStage(player, 3);
            ReputationUtil.addReputation(player, PuebloConfig.contractBaseRewardReputation.get() * 2, "tutorial_wall");
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] Misión completada: Levanta una defensa. Atalaya desbloqueada.").m_130940_(ChatFormatting.GREEN));
            return;
        }
        if (stage(player) == 3 && "small_house".equals(project.type()))
        {
            village.setPopulationGrowthUnlocked(true);
            village.addProsperity(45);
            village.addFood(40);
            village.addMorale(35);
            VillageChronicle.add(village, WorldStage.dayNumber(player.m_284548_()), "La aldea levantó una nueva casa.");
            setStage(player, 4);
            ReputationUtil.addReputation(player, PuebloConfig.contractBaseRewardReputation.get() * 2, "tutorial_house");
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] Misión completada: Expande la aldea. Crecimiento poblacional desbloqueado.").m_130940_(ChatFormatting.GREEN));
        }
    }

    /**
     * Checks only the village's flags and not the player's stage, so any player's tutorial
     * progress in the same village unlocks these types. Types not named here are always allowed.
     */
    public static boolean canCreateProject(ServerPlayer player, VillageMemory village, String type)
    {
        if (("wheat_field".equals(type) || "torch_zone".equals(type) || "small_house".equals(type)) && !village.basicProjectsUnlocked())
        {
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] Completa primero: Marca un almacén.").m_130940_(ChatFormatting.RED));
            return false;
        }
        if ("watchtower".equals(type) && !village.advancedDefenseUnlocked())
        {
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] Completa primero: Levanta una defensa.").m_130940_(ChatFormatting.RED));
            return false;
        }
        return true;
    }

    /**
     * Counts bread with m_18947_. When the count is below 8, it repeats the goal with the current
     * count and takes nothing. Otherwise removeBread takes 8, so a player holding 12 keeps 4.
     */
    private static boolean handleFeedVillage(ServerPlayer player, VillageMemory village)
    {
        int bread = player.m_150109_().m_18947_(Items.f_42406_);
        if (bread < 8)
        {
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] Misión: Alimenta la aldea. Entrega 8 panes al Encargado. Tienes " + bread + "/8.").m_130940_(ChatFormatting.YELLOW));
            return true;
        }
        removeBread(player, 8);
        village.addFood(120);
        village.addTrust(25);
        village.addMorale(25);
        VillageChronicle.add(village, WorldStage.dayNumber(player.m_284548_()), "La comunidad recibió pan en un día difícil.");
        grantCitizenshipModule(player);
        setStage(player, 1);
        ReputationUtil.addReputation(player, PuebloConfig.contractBaseRewardReputation.get(), "tutorial_feed");
        player.m_213846_(Component.m_237113_("[Pueblo Vivo] Misión completada: Alimenta la aldea. Recibiste el Módulo de Ciudadanía.").m_130940_(ChatFormatting.GREEN));
        return true;
    }

    /**
     * Skips when the flag is already set or the player already holds a module, so a repeat of the
     * feed step cannot hand out a second one. When m_36054_ returns false, the stack goes to
     * m_5552_ instead. The flag is set in both cases.
     */
    private static void grantCitizenshipModule(ServerPlayer player)
    {
        if (player.getPersistentData().m_128471_(CITIZENSHIP_GRANTED) || player.m_150109_().m_18947_(PuebloItems.CITIZENSHIP_MODULE.get()) > 0)
        {
            return;
        }
        ItemStack module = new ItemStack(PuebloItems.CITIZENSHIP_MODULE.get());
        module.m_41714_(Component.m_237115_("item.pueblovivo.citizenship_module"));
        if (!player.m_150109_().m_36054_(module))
        {
            player.m_5552_(module, 0.5F);
        }
        player.getPersistentData().m_128379_(CITIZENSHIP_GRANTED, true);
    }

    /**
     * Takes from the main inventory slots in order, then the off hand, until the amount is met,
     * and may empty several stacks.
     */
    private static void removeBread(ServerPlayer player, int amount)
    {
        int remaining = amount;
        // The new list holds the same stack references as f_35974_ plus m_21206_, so m_41774_
        // changes the player's real stacks and not copies.
        List<ItemStack> items = new ArrayList<>(player.m_150109_().f_35974_);
        items.add(player.m_21206_());
        for (int i = 0; i < items.size() && remaining > 0; i++)
        {
            ItemStack stack = items.get(i);
            if (stack.m_150930_(Items.f_42406_))
            {
                // Takes at most what is still needed. Needing 8 with stacks of 5 and 10 takes 5,
                // then 3.
                int removed = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(removed);
                remaining -= removed;
            }
        }
    }

    private static int stage(ServerPlayer player)
    {
        return player.getPersistentData().m_128451_(STAGE_KEY);
    }

    private static void setStage(ServerPlayer player, int stage)
    {
        player.getPersistentData().m_128405_(STAGE_KEY, stage);
    }
}
