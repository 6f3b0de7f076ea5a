/*
 * Builds the four panel packets (reputation, contract, village, project) for one player and sends
 * each through PuebloNetwork. Every village-based panel first takes the nearest stored village
 * from VillageMemoryManager and keeps it only if isCloseEnough passes; otherwise a placeholder
 * packet with "Sin ..." labels, zeros and false flags goes out, so the client always receives a
 * packet. Village panels combine the village memory, config maxima, project data and the item
 * counts in a deposit container. scanVillageNear can add a village to memory first, and
 * openVillagePanelWithScanFallback chains the two steps. The class holds no state; every method is
 * static and reads live data on each call.
 */
package com.example.pueblovivo.server;

import com.example.pueblovivo.config.PuebloConfig;
import com.example.pueblovivo.contracts.ContractData;
import com.example.pueblovivo.contracts.ContractDefinition;
import com.example.pueblovivo.network.ContractPanelPacket;
import com.example.pueblovivo.network.ProjectPanelPacket;
import com.example.pueblovivo.network.PuebloNetwork;
import com.example.pueblovivo.network.ReputationPanelPacket;
import com.example.pueblovivo.network.VillagePanelPacket;
import com.example.pueblovivo.util.PlayerVillageData;
import com.example.pueblovivo.util.WorldStage;
import com.example.pueblovivo.village.VillageDynamicEvents;
import com.example.pueblovivo.village.VillageMemory;
import com.example.pueblovivo.village.VillageMemoryManager;
import com.example.pueblovivo.village.VillageScanner;
import com.example.pueblovivo.village.project.PredefinedProject;
import com.example.pueblovivo.village.project.VillageProject;
import com.example.pueblovivo.village.project.VillageProjectData;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public final class PuebloPanelService {
    private PuebloPanelService() {
    }

    /**
     * Reputation, its config maximum, the day and the stage are filled in every case; the village
     * fields come from createReputationPacket only when a close-enough village exists, else the
     * placeholder carries "Sin aldea", zeros and a distance of 0.
     */
    public static void openReputationPanel(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        int reputation = PlayerVillageData.getReputation(player);
        int maxReputation = PuebloConfig.maxReputation.get();
        long day = WorldStage.dayNumber(level);
        int stage = WorldStage.fromDay(day).id();

        // The filter turns a nearest village that is too far away into an empty result, so a
        // distant village is handled the same as no village at all.
        ReputationPanelPacket packet = VillageMemoryManager.findNearest(level, player.m_20183_())
            .filter(village -> isCloseEnough(player.m_20183_(), village))
            .map(village -> createReputationPacket(player, village, reputation, maxReputation, day, stage))
            .orElseGet(() -> new ReputationPanelPacket(
                reputation,
                maxReputation,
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
    }

    public static void openContractPanel(ServerPlayer player) {
        PuebloNetwork.sendTo(player, createContractPanelPacket(player));
    }

    public static void openVillagePanel(ServerPlayer player) {
        PuebloNetwork.sendTo(player, createVillagePanelPacket(player));
    }

    public static void openProjectPanel(ServerPlayer player) {
        PuebloNetwork.sendTo(player, createProjectPanelPacket(player));
    }

    /**
     * A scan runs only when no close-enough village is already stored; false is passed so the scan
     * never opens the panel itself, and the panel opens exactly once, after the scan has had its
     * chance to store a village.
     */
    public static void openVillagePanelWithScanFallback(ServerPlayer player) {
        boolean hasNearbyVillage = VillageMemoryManager.findNearest(player.m_284548_(), player.m_20183_())
            .filter(village -> isCloseEnough(player.m_20183_(), village))
            .isPresent();
        if (!hasNearbyVillage) {
            scanVillageNear(player, false);
        }
        openVillagePanel(player);
    }

    /**
     * The result is always reported in chat, and when openAfterScan is true the village panel is
     * opened on each of the three exits (memory disabled, village found, nothing found), so the
     * caller gets a panel whatever the outcome.
     */
    public static void scanVillageNear(ServerPlayer player, boolean openAfterScan) {
        if (!PuebloConfig.enableVillageMemory.get()) {
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] La memoria de aldeas está desactivada en config."));
            if (openAfterScan) {
                openVillagePanel(player);
            }
            return;
        }

        ServerLevel level = player.m_284548_();
        // Origins are tried in list order and the first one that yields a candidate is stored and
        // ends the scan, so later origins are never scanned once a village is found.
        for (BlockPos origin : scanOrigins(level, player.m_20183_())) {
            Optional<VillageMemory> candidate = VillageScanner.findOrCreate(level, origin, PuebloConfig.villageRadius.get());
            if (candidate.isPresent()) {
                // The message uses the memory returned by upsert rather than the candidate, so the
                // id and center shown are those actually kept in memory.
                VillageMemory stored = VillageMemoryManager.upsert(level, candidate.get());
                player.m_213846_(Component.m_237113_(
                    "[Pueblo Vivo] Aldea registrada: " + shortVillageId(stored.villageId())
                        + " (" + distance(player.m_20183_(), stored.center()) + "m)."
                ));
                if (openAfterScan) {
                    openVillagePanel(player);
                }
                return;
            }
        }
        // Reached only when every one of the origins from scanOrigins returned an empty candidate.
        player.m_213846_(Component.m_237113_("[Pueblo Vivo] No se detectó una aldea cercana. Baja al nivel de la aldea o acércate a aldeanos/camas."));
        if (openAfterScan) {
            openVillagePanel(player);
        }
    }

    /**
     * Returns fifteen probe positions in a fixed order: the player position, the surface position
     * from the MOTION_BLOCKING_NO_LEAVES heightmap, the player column at surface height, four
     * horizontal offsets around the player, the same four around the surface, then the results of
     * m_6625_ with 16, 32, 48 and 64.
     */
    private static List<BlockPos> scanOrigins(ServerLevel level, BlockPos playerPos) {
        BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, playerPos);
        // The offset is half the configured village radius but never under 16: a radius of 64
        // gives 32, while a radius of 20 gives max(16, 10) = 16.
        int offset = Math.max(16, PuebloConfig.villageRadius.get() / 2);
        return List.of(
            playerPos,
            surface,
            new BlockPos(playerPos.m_123341_(), surface.m_123342_(), playerPos.m_123343_()),
            playerPos.m_7918_(offset, 0, 0),
            playerPos.m_7918_(-offset, 0, 0),
            playerPos.m_7918_(0, 0, offset),
            playerPos.m_7918_(0, 0, -offset),
            surface.m_7918_(offset, 0, 0),
            surface.m_7918_(-offset, 0, 0),
            surface.m_7918_(0, 0, offset),
            surface.m_7918_(0, 0, -offset),
            playerPos.m_6625_(16),
            playerPos.m_6625_(32),
            playerPos.m_6625_(48),
            playerPos.m_6625_(64)
        );
    }

    /**
     * Fills the village half of the reputation packet; the village flag is true, the name is
     * "Aldea " plus the shortened id, and the per-player trust comes from getPlayerTrust with this
     * player's id next to the village-wide trust.
     */
    private static ReputationPanelPacket createReputationPacket(
        ServerPlayer player,
        VillageMemory village,
        int reputation,
        int maxReputation,
        long day,
        int stage
    ) {
        int distance = distance(player.m_20183_(), village.center());
        return new ReputationPanelPacket(
            reputation,
            maxReputation,
            day,
            stage,
            true,
            "Aldea " + shortVillageId(village.villageId()),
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

    /**
     * Sends a placeholder with the active flag false and "Sin aldea asociada" when either
     * hasActive is false or getActive returned null, so later lines can use the definition without
     * a null check.
     */
    private static ContractPanelPacket createContractPanelPacket(ServerPlayer player) {
        long currentDay = WorldStage.dayNumber(player.m_284548_());
        ContractDefinition definition = ContractData.getActive(player);
        if (!ContractData.hasActive(player) || definition == null) {
            return new ContractPanelPacket(
                false,
                "",
                "",
                0,
                0,
                "",
                0,
                0,
                0L,
                0L,
                0L,
                "Sin aldea asociada",
                "",
                false,
                false,
                false
            );
        }

        // The reward name shown is the name string of a one-item stack of the configured reward
        // item, not the amount or count.
        Item rewardItem = contractRewardItem(definition);
        long expiresDay = ContractData.getExpiresDay(player);
        return new ContractPanelPacket(
            true,
            definition.id(),
            definition.descriptionKey(),
            ContractData.getProgress(player),
            ContractData.getTarget(player),
            new ItemStack(rewardItem).m_41786_().getString(),
            contractRewardAmount(definition),
            contractReputationReward(definition),
            ContractData.getStartDay(player),
            expiresDay,
            Math.max(0L, expiresDay - currentDay),
            contractVillageName(player),
            ContractData.getIssuedBy(player),
            ContractData.isAccepted(player),
            ContractData.isCompleted(player),
            ContractData.isGuardFailed(player)
        );
    }

    /**
     * The resource summary is computed only inside the map, so deposit containers are read only
     * when a close-enough village exists; the placeholder still sends the config maxima so the
     * client can scale empty bars.
     */
    private static VillagePanelPacket createVillagePanelPacket(ServerPlayer player) {
        return VillageMemoryManager.findNearest(player.m_284548_(), player.m_20183_())
            .filter(village -> isCloseEnough(player.m_20183_(), village))
            .map(village -> {
                ProjectResourceSummary resources = projectResourceSummary(player.m_284548_(), village);
                return new VillagePanelPacket(
                    true,
                    "Aldea " + shortVillageId(village.villageId()),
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
                    resources.activeProjects,
                    resources.completedProjects,
                    resources.depositLabel,
                    resources.cobblestone,
                    resources.stoneBricks,
                    resources.wood,
                    resources.food,
                    resources.iron,
                    resources.torches,
                    resources.tools,
                    resources.emeralds,
                    VillageDynamicEvents.activeTitle(village),
                    VillageDynamicEvents.activeObjective(village),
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
                "sin depósito",
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                0,
                "Sin evento activo",
                "La aldea está estable por ahora.",
                "Sin rasgo",
                "No hay aldea registrada.",
                "Sin especialización",
                "No hay aldea registrada.",
                0,
                List.of(),
                false,
                false
            ));
    }

    /**
     * Produces one of three packet shapes: no close-enough village (all flags false), a village
     * without an active project (only the worker count filled), or the latest active project with
     * progress and material figures.
     */
    private static ProjectPanelPacket createProjectPanelPacket(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        Optional<VillageMemory> village = VillageMemoryManager.findNearest(level, player.m_20183_())
            .filter(found -> isCloseEnough(player.m_20183_(), found));
        if (village.isEmpty()) {
            return new ProjectPanelPacket(false, false, false, false, "Sin aldea", "", "Sin aldea registrada", "sin depósito", 0, 0, 0, 0, 0, 0, 0, 0, 0);
        }

        String villageName = "Aldea " + shortVillageId(village.get().villageId());
        Optional<VillageProject> project = VillageProjectData.get(level).latestActiveForVillage(village.get().villageId());
        if (project.isEmpty()) {
            return new ProjectPanelPacket(true, false, false, false, villageName, "", "Sin proyecto activo", "sin depósito", 0, 0, 0, countWorkers(level, village.get()), 0, 0, 0, 0, 0);
        }

        VillageProject active = project.get();
        // Total is the count of planned positions; progress is subtracted and clamped so a
        // progress above the plan size shows 0 remaining.
        int total = active.plannedPositions().size();
        int remaining = Math.max(0, total - active.progress());
        MaterialCount materials = countProjectMaterials(level, active.deposit());
        boolean hasDeposit = active.deposit() != null;
        // Only cobblestone and stone bricks count toward the materials, and they are treated as
        // interchangeable, one item per remaining position.
        int available = materials.cobblestone + materials.stoneBricks;
        // Example: 50 planned, progress 20, 10 cobblestone and 5 stone bricks gives remaining 30,
        // available 15 and missing 15; with no deposit, missing stays at the full 30 since nothing
        // can be counted.
        int missing = hasDeposit ? Math.max(0, remaining - available) : remaining;
        String status = projectStatus(active, hasDeposit, missing);
        return new ProjectPanelPacket(
            true,
            true,
            hasDeposit,
            active.completed(),
            villageName,
            projectName(active),
            status,
            depositLabel(active.deposit()),
            active.progress(),
            total,
            active.skipped(),
            countWorkers(level, village.get()),
            available,
            remaining,
            missing,
            materials.cobblestone,
            materials.stoneBricks
        );
    }

    /**
     * A blank or null contract village id gives "Sin aldea asociada"; an id that byId cannot find
     * in memory still shows its short form followed by "no cargada".
     */
    private static String contractVillageName(ServerPlayer player) {
        String villageId = ContractData.getVillageId(player);
        if (villageId == null || villageId.isBlank()) {
            return "Sin aldea asociada";
        }
        String shortId = shortVillageId(villageId);
        return VillageMemoryManager.byId(player.m_284548_(), villageId)
            .map(village -> "Aldea " + shortId)
            .orElse("Aldea " + shortId + " no cargada");
    }

    /**
     * The switch expression over the enum must cover every ContractDefinition constant to compile;
     * each constant maps to its own config key, and parseItem falls back to "minecraft:emerald".
     */
    private static Item contractRewardItem(ContractDefinition definition) {
        String key = switch (definition) {
            case KILL_ZOMBIES -> PuebloConfig.contractRewardItemKill.get();
            case DELIVER_WHEAT -> PuebloConfig.contractRewardItemWheat.get();
            case DELIVER_IRON -> PuebloConfig.contractRewardItemIron.get();
            case DELIVER_ROTTEN_FLESH -> PuebloConfig.contractRewardItemRottedFlesh.get();
            case PROTECT_VILLAGE -> PuebloConfig.contractRewardItemProtect.get();
        };
        return PuebloConfig.parseItem(key, "minecraft:emerald");
    }

    /**
     * The three delivery contracts share one configured amount; only kill and protect contracts
     * have their own.
     */
    private static int contractRewardAmount(ContractDefinition definition) {
        return switch (definition) {
            case KILL_ZOMBIES -> PuebloConfig.contractRewardAmountKill.get();
            case DELIVER_WHEAT, DELIVER_IRON, DELIVER_ROTTEN_FLESH -> PuebloConfig.contractRewardAmountDelivery.get();
            case PROTECT_VILLAGE -> PuebloConfig.contractRewardAmountProtect.get();
        };
    }

    /**
     * Base config reputation times the definition's multiplier, doubled for PROTECT_VILLAGE: a
     * base of 5 with multiplier 2 gives 10, or 20 for protection.
     */
    private static int contractReputationReward(ContractDefinition definition) {
        int reward = PuebloConfig.contractBaseRewardReputation.get() * definition.rewardMultiplier();
        if (definition == ContractDefinition.PROTECT_VILLAGE) {
            reward *= 2;
        }
        return reward;
    }

    /**
     * Counts only the two building materials in the deposit; a null position or a block entity
     * that is not a Container both yield zero counts rather than an error.
     */
    private static MaterialCount countProjectMaterials(ServerLevel level, BlockPos deposit) {
        if (deposit == null) {
            return new MaterialCount(0, 0);
        }
        BlockEntity blockEntity = level.m_7702_(deposit);
        if (!(blockEntity instanceof Container container)) {
            return new MaterialCount(0, 0);
        }
        int cobblestone = 0;
        int stoneBricks = 0;
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_150930_(Items.f_42594_)) {
                cobblestone += stack.m_41613_();
            } else if (stack.m_150930_(Items.f_42018_)) {
                stoneBricks += stack.m_41613_();
            }
        }
        return new MaterialCount(cobblestone, stoneBricks);
    }

    /**
     * Splits the village's projects into completed and active, and picks the deposit to inspect:
     * the village's storagePos if set, otherwise the first non-null project deposit in list order.
     */
    private static ProjectResourceSummary projectResourceSummary(ServerLevel level, VillageMemory village) {
        var projects = VillageProjectData.get(level).projectsForVillage(village.villageId());
        int active = 0;
        int completed = 0;
        BlockPos deposit = village.storagePos();
        for (VillageProject project : projects) {
            if (project.completed()) {
                completed++;
            } else {
                active++;
            }
            if (deposit == null && project.deposit() != null) {
                deposit = project.deposit();
            }
        }
        return countVillageResources(level, deposit, active, completed);
    }

    /**
     * The label separates "sin depósito" (no position at all) from "depósito inválido" (a position
     * whose block entity is not a Container); both report zero for every item count but keep the
     * project counts.
     */
    private static ProjectResourceSummary countVillageResources(ServerLevel level, BlockPos deposit, int active, int completed) {
        if (deposit == null) {
            return new ProjectResourceSummary(active, completed, "sin depósito", 0, 0, 0, 0, 0, 0, 0, 0);
        }
        BlockEntity blockEntity = level.m_7702_(deposit);
        if (!(blockEntity instanceof Container container)) {
            return new ProjectResourceSummary(active, completed, "depósito inválido", 0, 0, 0, 0, 0, 0, 0, 0);
        }
        int cobblestone = 0;
        int stoneBricks = 0;
        int wood = 0;
        int food = 0;
        int iron = 0;
        int torches = 0;
        int tools = 0;
        int emeralds = 0;
        // The else-if chain puts each stack in at most one category, the first that matches, so an
        // item listed in two checks would be counted only under the earlier one.
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.m_150930_(Items.f_42594_)) {
                cobblestone += stack.m_41613_();
            } else if (stack.m_150930_(Items.f_42018_)) {
                stoneBricks += stack.m_41613_();
            } else if (stack.m_150930_(Items.f_41837_) || stack.m_150930_(Items.f_41838_)
                || stack.m_150930_(Items.f_41839_) || stack.m_150930_(Items.f_41840_)
                || stack.m_150930_(Items.f_41841_) || stack.m_150930_(Items.f_41842_)
                || stack.m_150930_(Items.f_220179_) || stack.m_150930_(Items.f_271090_)
                || stack.m_150930_(Items.f_42647_) || stack.m_150930_(Items.f_42700_)
                || stack.m_150930_(Items.f_42753_) || stack.m_150930_(Items.f_42794_)
                || stack.m_150930_(Items.f_42795_) || stack.m_150930_(Items.f_42796_)
                || stack.m_150930_(Items.f_220174_) || stack.m_150930_(Items.f_271154_)) {
                wood += stack.m_41613_();
            } else if (stack.m_150930_(Items.f_42405_) || stack.m_150930_(Items.f_42406_)
                || stack.m_150930_(Items.f_42619_) || stack.m_150930_(Items.f_42620_)
                || stack.m_150930_(Items.f_42732_)) {
                food += stack.m_41613_();
            } else if (stack.m_150930_(Items.f_42416_) || stack.m_150930_(Items.f_151050_)) {
                iron += stack.m_41613_();
            } else if (stack.m_150930_(Items.f_42000_)) {
                torches += stack.m_41613_();
            } else if (isVillageTool(stack)) {
                tools += stack.m_41613_();
            } else if (stack.m_150930_(Items.f_42616_)) {
                emeralds += stack.m_41613_();
            }
        }
        return new ProjectResourceSummary(active, completed, depositLabel(deposit), cobblestone, stoneBricks, wood, food, iron, torches, tools, emeralds);
    }

    /**
     * A stack counts as a tool when it matches any of the sixteen listed items; stacks are summed
     * by count, so a stack of several counts several times.
     */
    private static boolean isVillageTool(ItemStack stack) {
        return stack.m_150930_(Items.f_42422_)
            || stack.m_150930_(Items.f_42427_)
            || stack.m_150930_(Items.f_42385_)
            || stack.m_150930_(Items.f_42390_)
            || stack.m_150930_(Items.f_42423_)
            || stack.m_150930_(Items.f_42428_)
            || stack.m_150930_(Items.f_42386_)
            || stack.m_150930_(Items.f_42391_)
            || stack.m_150930_(Items.f_42421_)
            || stack.m_150930_(Items.f_42426_)
            || stack.m_150930_(Items.f_42384_)
            || stack.m_150930_(Items.f_42389_)
            || stack.m_150930_(Items.f_42424_)
            || stack.m_150930_(Items.f_42429_)
            || stack.m_150930_(Items.f_42387_)
            || stack.m_150930_(Items.f_42392_);
    }

    /**
     * Counts Villager entities inside a cube around the village center grown by the village radius
     * on each axis, keeping those for which m_213877_ is false; being a cube, it also includes
     * villagers in the corners beyond the radius.
     */
    private static int countWorkers(ServerLevel level, VillageMemory village) {
        return level.m_6443_(
            Villager.class,
            new AABB(village.center()).m_82400_(village.radius()),
            villager -> !villager.m_213877_()
        ).size();
    }

    /**
     * Conditions are checked in priority order: a completed project reports "completado" even with
     * no deposit or missing materials, and a missing deposit wins over a material shortage.
     */
    private static String projectStatus(VillageProject project, boolean hasDeposit, int missing) {
        if (project.completed()) {
            return "completado";
        }
        if (!hasDeposit) {
            return "esperando depósito";
        }
        if (missing > 0) {
            return "faltan materiales";
        }
        return "construyendo";
    }

    /**
     * "wall_line" has a fixed label; other types use the predefined project's label, and an
     * unknown type falls back to showing the raw type string.
     */
    private static String projectName(VillageProject project) {
        if ("wall_line".equals(project.type())) {
            return "Muralla lineal";
        }
        PredefinedProject predefined = PredefinedProject.byId(project.type());
        return predefined == null ? project.type() : predefined.label();
    }

    /**
     * Formats the position as "x, y, z"; the same "sin depósito" text is used as in the
     * placeholder packets.
     */
    private static String depositLabel(BlockPos deposit) {
        if (deposit == null) {
            return "sin depósito";
        }
        return deposit.m_123341_() + ", " + deposit.m_123342_() + ", " + deposit.m_123343_();
    }

    /**
     * Holds the two building-material totals read by createProjectPanelPacket.
     */
    private record MaterialCount(int cobblestone, int stoneBricks) {
    }

    /**
     * Carries project counts, the deposit label and per-category item totals from
     * countVillageResources into the village panel packet.
     */
    private record ProjectResourceSummary(
        int activeProjects,
        int completedProjects,
        String depositLabel,
        int cobblestone,
        int stoneBricks,
        int wood,
        int food,
        int iron,
        int torches,
        int tools,
        int emeralds
    ) {
    }

    /**
     * A village counts as reachable up to 48 blocks past its radius: a radius of 32 accepts any
     * rounded distance up to 80.
     */
    private static boolean isCloseEnough(BlockPos playerPos, VillageMemory village) {
        return distance(playerPos, village.center()) <= village.radius() + 48;
    }

    private static int distance(BlockPos a, BlockPos b) {
        int dx = a.m_123341_() - b.m_123341_();
        int dy = a.m_123342_() - b.m_123342_();
        int dz = a.m_123343_() - b.m_123343_();
        // squared in double so far-apart positions don't overflow int
        return (int) Math.round(Math.sqrt((double) dx * dx + (double) dy * dy + (double) dz * dz));
    }

    /**
     * Ids of eight characters or fewer are returned unchanged; a 12-character id is cut to its
     * first 8.
     */
    private static String shortVillageId(String villageId) {
        return villageId.length() <= 8 ? villageId : villageId.substring(0, 8);
    }
}
