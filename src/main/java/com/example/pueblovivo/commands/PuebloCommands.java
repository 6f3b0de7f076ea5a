/*
 * Registers a pueblovivo command tree and implements its handlers. Each handler reads reputation,
 * contract, day-stage or village data for a player or level. It then either replies with a
 * translated chat message or builds a panel packet and sends it through PuebloNetwork. The village
 * panels use only the nearest remembered village, accepted within its radius plus 32 blocks, and
 * otherwise send a packet of placeholder values. Every handler returns 1 to Brigadier.
 */
package com.example.pueblovivo.commands;

import com.example.pueblovivo.PuebloAdvancements;
import com.example.pueblovivo.config.PuebloConfig;
import com.example.pueblovivo.contracts.ContractData;
import com.example.pueblovivo.contracts.ContractDefinition;
import com.example.pueblovivo.contracts.ContractManager;
import com.example.pueblovivo.events.WorldProgressEvents;
import com.example.pueblovivo.network.ContractPanelPacket;
import com.example.pueblovivo.network.PuebloNetwork;
import com.example.pueblovivo.network.ReputationPanelPacket;
import com.example.pueblovivo.network.VillagePanelPacket;
import com.example.pueblovivo.util.PlayerVillageData;
import com.example.pueblovivo.util.WorldStage;
import com.example.pueblovivo.village.VillageMemory;
import com.example.pueblovivo.village.VillageMemoryManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pueblovivo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class PuebloCommands {
   private PuebloCommands() {
   }

   @SubscribeEvent
   public static void register(RegisterCommandsEvent event) {
      CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
      // rep, setrep, daystage, contracts, panel, village, debug and reloadconfig are literals
      // under pueblovivo. setrep, debug and reloadconfig require m_6761_(2); contracts, panel and
      // village require m_6761_(0); daystage has no check. Under rep, only the jugador branch is
      // gated, so the bare rep stays open. Brigadier rejects a cantidad outside -1000..1000 before
      // setReputation runs.
      dispatcher.register(Commands.m_82127_("pueblovivo")
         .then(Commands.m_82127_("rep")
            .executes(ctx -> showReputation(ctx.getSource(), ctx.getSource().m_81375_()))
            .then(Commands.m_82129_("jugador", EntityArgument.m_91466_())
               .requires(source -> source.m_6761_(2))
               .executes(ctx -> showReputation(ctx.getSource(), EntityArgument.m_91474_(ctx, "jugador")))))
         .then(Commands.m_82127_("setrep")
            .requires(source -> source.m_6761_(2))
            .then(Commands.m_82129_("jugador", EntityArgument.m_91466_())
               .then(Commands.m_82129_("cantidad", IntegerArgumentType.integer(-1000, 1000))
                  .executes(ctx -> setReputation(
                     ctx.getSource(),
                     EntityArgument.m_91474_(ctx, "jugador"),
                     IntegerArgumentType.getInteger(ctx, "cantidad")
                  )))))
         .then(Commands.m_82127_("daystage")
            .executes(ctx -> showDayStage(ctx.getSource())))
         .then(Commands.m_82127_("contracts")
            .requires(source -> source.m_6761_(0))
            .executes(ctx -> openContracts(ctx.getSource().m_81375_()))
            .then(Commands.m_82127_("panel")
               .executes(ctx -> openContractPanel(ctx.getSource().m_81375_()))))
         .then(Commands.m_82127_("panel")
            .requires(source -> source.m_6761_(0))
            .executes(ctx -> openReputationPanel(ctx.getSource().m_81375_())))
         .then(Commands.m_82127_("village")
            .requires(source -> source.m_6761_(0))
            .then(Commands.m_82127_("panel")
               .executes(ctx -> openVillagePanel(ctx.getSource().m_81375_()))))
         .then(Commands.m_82127_("debug")
            .requires(source -> source.m_6761_(2))
            .executes(ctx -> debug(ctx.getSource().m_81375_())))
         .then(Commands.m_82127_("reloadconfig")
            .requires(source -> source.m_6761_(2))
            .executes(ctx -> reloadConfig(ctx.getSource()))));
   }

   private static int showReputation(CommandSourceStack source, ServerPlayer player) {
      int rep = PlayerVillageData.getReputation(player);
      source.m_288197_(() -> Component.m_237110_("message.pueblovivo.command_rep", player.m_7755_(), rep), false);
      return 1;
   }

   private static int setReputation(CommandSourceStack source, ServerPlayer player, int amount) {
      // The value is read back after setting, so the message and the advancement checks use the
      // stored value rather than the requested amount; before is captured first only for the
      // message.
      int before = PlayerVillageData.getReputation(player);
      PlayerVillageData.setReputation(player, amount);
      int after = PlayerVillageData.getReputation(player);

      source.m_288197_(() -> Component.m_237110_("message.pueblovivo.command_setrep", player.m_7755_(), before, after), true);

      // Both grants can happen in one call: with a configured maximum of 100, setting 100 grants
      // both positive and max reputation.
      if (after > 0) {
         PuebloAdvancements.grantIfPossible(player, PuebloAdvancements.POSITIVE_REPUTATION);
      }
      if (after >= PuebloConfig.maxReputation.get()) {
         PuebloAdvancements.grantIfPossible(player, PuebloAdvancements.MAX_REPUTATION);
      }

      return 1;
   }

   private static int showDayStage(CommandSourceStack source) {
      ServerLevel level = source.m_81372_();
      long day = WorldStage.dayNumber(level);
      int stage = WorldStage.fromDay(day).id();
      source.m_288197_(() -> Component.m_237110_("message.pueblovivo.command_daystage", day, stage), true);
      return 1;
   }

   private static int openContracts(ServerPlayer player) {
      // An active flag paired with a null definition gets the missing-contract message and does
      // not assign a new contract.
      if (ContractData.hasActive(player)) {
         ContractDefinition contract = ContractData.getActive(player);
         if (contract == null) {
            player.m_213846_(Component.m_237115_("message.pueblovivo.command_contract_missing"));
            return 1;
         }
         player.m_213846_(Component.m_237110_(
            "message.pueblovivo.command_contract_progress",
            Component.m_237115_(contract.descriptionKey()), ContractData.getProgress(player), ContractData.getTarget(player)
         ));
         return 1;
      }

      // With no active contract, a random one is assigned first and the world-progress check runs
      // after it.
      ContractManager.assignRandom(player);
      WorldProgressEvents.checkWorldProgress(player);
      return 1;
   }

   private static int openContractPanel(ServerPlayer player) {
      PuebloNetwork.sendTo(player, createContractPanelPacket(player));
      return 1;
   }

   private static ContractPanelPacket createContractPanelPacket(ServerPlayer player) {
      ServerLevel level = player.m_284548_();
      long currentDay = WorldStage.dayNumber(level);
      ContractDefinition contract = ContractData.getActive(player);
      // Without a usable contract, the packet is inactive and carries empty strings, zeros and the
      // no-village label.
      if (!ContractData.hasActive(player) || contract == null) {
         return new ContractPanelPacket(false, "", "", 0, 0, "", 0, 0, 0L, 0L, 0L, "Sin aldea asociada", "", false, false, false);
      }

      Item rewardItem = contractRewardItem(contract);
      int amount = contractRewardAmount(contract);
      long expiresDay = ContractData.getExpiresDay(player);
      // Clamped at zero so an overdue contract shows 0 days left; expiresDay 12 on day 15 gives 0,
      // not -3.
      long remaining = Math.max(0L, expiresDay - currentDay);
      return new ContractPanelPacket(
         true,
         contract.id(),
         contract.descriptionKey(),
         ContractData.getProgress(player),
         ContractData.getTarget(player),
         new ItemStack(rewardItem).m_41786_().getString(),
         amount,
         contractReputationReward(contract),
         ContractData.getStartDay(player),
         expiresDay,
         remaining,
         contractVillageName(player),
         ContractData.getIssuedBy(player),
         ContractData.isAccepted(player),
         ContractData.isCompleted(player),
         ContractData.isGuardFailed(player)
      );
   }

   private static String contractVillageName(ServerPlayer player) {
      String villageId = ContractData.getVillageId(player);
      if (villageId == null || villageId.isBlank()) {
         return "Sin aldea asociada";
      }
      // Ids longer than 8 characters are cut, so abcdef123456 becomes Aldea abcdef12; if the level
      // has no memory for the full id, the label gains the no cargada suffix.
      String shortId = villageId.length() <= 8 ? villageId : villageId.substring(0, 8);
      return VillageMemoryManager.byId(player.m_284548_(), villageId)
         .map(memory -> "Aldea " + shortId)
         .orElse("Aldea " + shortId + " no cargada");
   }

   private static Item contractRewardItem(ContractDefinition contract) {
      // A switch expression over the enum with no default compiles only while every constant has a
      // case, so a new ContractDefinition constant needs a branch here and in
      // contractRewardAmount. The chosen config key is parsed with minecraft:emerald as the
      // fallback.
      String key = switch (contract) {
         case KILL_ZOMBIES -> PuebloConfig.contractRewardItemKill.get();
         case DELIVER_WHEAT -> PuebloConfig.contractRewardItemWheat.get();
         case DELIVER_IRON -> PuebloConfig.contractRewardItemIron.get();
         case DELIVER_ROTTEN_FLESH -> PuebloConfig.contractRewardItemRottedFlesh.get();
         case PROTECT_VILLAGE -> PuebloConfig.contractRewardItemProtect.get();
      };
      return PuebloConfig.parseItem(key, "minecraft:emerald");
   }

   private static int contractRewardAmount(ContractDefinition contract) {
      return switch (contract) {
         case KILL_ZOMBIES -> PuebloConfig.contractRewardAmountKill.get();
         case DELIVER_WHEAT,
              DELIVER_IRON,
              DELIVER_ROTTEN_FLESH -> PuebloConfig.contractRewardAmountDelivery.get();
         case PROTECT_VILLAGE -> PuebloConfig.contractRewardAmountProtect.get();
      };
   }

   private static int contractReputationReward(ContractDefinition contract) {
      // Example: base 5 with multiplier 3 gives 15; for PROTECT_VILLAGE that product is doubled,
      // so the same numbers would give 30.
      int reward = PuebloConfig.contractBaseRewardReputation.get() * contract.rewardMultiplier();
      if (contract == ContractDefinition.PROTECT_VILLAGE) {
         reward *= 2;
      }
      return reward;
   }

   private static int openReputationPanel(ServerPlayer player) {
      ServerLevel level = player.m_284548_();
      int rep = PlayerVillageData.getReputation(player);
      int maxRep = PuebloConfig.maxReputation.get();
      long day = WorldStage.dayNumber(level);
      int stage = WorldStage.fromDay(day).id();

      // Only the single nearest village is tested; if it is out of range, the fallback packet is
      // sent even when another village might be close enough.
      ReputationPanelPacket packet = VillageMemoryManager.findNearest(level, player.m_20183_())
         .filter(village -> isCloseEnough(player.m_20183_(), village))
         .map(village -> createPanelPacket(player, village, rep, maxRep, day, stage))
         .orElseGet(() -> new ReputationPanelPacket(
            rep,
            maxRep,
            day,
            stage,
            false,
            "Sin aldea",
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            false,
            false,
            0
         ));

      PuebloNetwork.sendTo(player, packet);
      return 1;
   }

   private static int openVillagePanel(ServerPlayer player) {
      PuebloNetwork.sendTo(player, createVillagePanelPacket(player));
      return 1;
   }

   /**
    * Uses the same nearest-village and range rule as the reputation panel; the fallback still
    * carries the configured maxima alongside zero current values.
    */
   private static VillagePanelPacket createVillagePanelPacket(ServerPlayer player) {
      return VillageMemoryManager.findNearest(player.m_284548_(), player.m_20183_())
         .filter(village -> isCloseEnough(player.m_20183_(), village))
         .map(village -> {
            String shortId = village.villageId().length() <= 8 ? village.villageId() : village.villageId().substring(0, 8);
            return new VillagePanelPacket(
               true,
               "Aldea " + shortId,
               distance(player.m_20183_(), village.center()),
               village.radius(),
               village.stage(),
               village.food(),
               PuebloConfig.maxFood.get(),
               village.security(),
               PuebloConfig.maxSecurity.get(),
               village.prosperity(),
               PuebloConfig.maxProsperity.get(),
               village.fear(),
               PuebloConfig.maxFear.get(),
               village.trust(),
               PuebloConfig.maxTrust.get(),
               village.morale(),
               PuebloConfig.maxMorale.get(),
               village.population(),
               village.golemCount(),
               village.bedCount(),
               0,
               0,
               "sin dep\u00f3sito",
               0,
               0,
               0,
               0,
               0,
               0,
               0,
               0,
               "Sin evento activo",
               "La aldea est\u00e1 estable por ahora.",
               village.trait().label(),
               village.trait().description(),
               village.specialization().label(),
               village.specialization().description(),
               village.threatLevel(),
               village.chronicleEntries(),
               village.emergency(),
               village.abandoned()
            );
         })
         .orElseGet(() -> new VillagePanelPacket(
            false,
            "Sin aldea",
            0,
            0,
            0,
            0,
            PuebloConfig.maxFood.get(),
            0,
            PuebloConfig.maxSecurity.get(),
            0,
            PuebloConfig.maxProsperity.get(),
            0,
            PuebloConfig.maxFear.get(),
            0,
            PuebloConfig.maxTrust.get(),
            0,
            PuebloConfig.maxMorale.get(),
            0,
            0,
            0,
            0,
            0,
            "sin dep\u00f3sito",
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            0,
            "Sin evento activo",
            "La aldea est\u00e1 estable por ahora.",
            "Sin rasgo",
            "No hay aldea registrada.",
            "Sin especializaci\u00f3n",
            "No hay aldea registrada.",
            0,
            List.of(),
            false,
            false
         ));
   }

   private static ReputationPanelPacket createPanelPacket(ServerPlayer player, VillageMemory village, int rep, int maxRep, long day, int stage) {
      int distance = distance(player.m_20183_(), village.center());
      String shortId = village.villageId().length() <= 8 ? village.villageId() : village.villageId().substring(0, 8);
      return new ReputationPanelPacket(
         rep,
         maxRep,
         day,
         stage,
         true,
         "Aldea " + shortId,
         village.stage(),
         village.trust(),
         village.getPlayerTrust(player.m_20148_()),
         village.food(),
         village.security(),
         village.prosperity(),
         village.fear(),
         village.emergency(),
         village.abandoned(),
         distance
      );
   }

   private static boolean isCloseEnough(BlockPos playerPos, VillageMemory village) {
      // Range is the straight-line distance, height included, against the radius plus 32; a radius
      // of 48 accepts a player up to 80 blocks away.
      return distance(playerPos, village.center()) <= village.radius() + 32;
   }

   private static int distance(BlockPos a, BlockPos b) {
      int dx = a.m_123341_() - b.m_123341_();
      int dy = a.m_123342_() - b.m_123342_();
      int dz = a.m_123343_() - b.m_123343_();
      // Each difference is widened to double before squaring, so large coordinates cannot overflow
      // int; the root is rounded, so offsets 3, 4 and 0 give 5.
      return (int)Math.round(Math.sqrt((double)dx * dx + (double)dy * dy + (double)dz * dz));
   }

   private static int debug(ServerPlayer player) {
      int rep = PlayerVillageData.getReputation(player);
      long day = WorldStage.dayNumber(player.m_284548_());
      int stage = WorldStage.fromDay(day).id();
      ContractDefinition contract = ContractData.getActive(player);
      // A player with no active contract is shown as none instead of failing on the null
      // definition.
      String contractId = contract == null ? "none" : contract.id();
      player.m_213846_(Component.m_237110_("message.pueblovivo.command_debug", rep, day, stage, contractId));
      return 1;
   }

   private static int reloadConfig(CommandSourceStack source) {
      // The confirmation is sent only after reload returns.
      PuebloConfig.reload();
      source.m_288197_(() -> Component.m_237115_("message.pueblovivo.command_reload"), true);
      return 1;
   }
}
