/*
 * Turns village building projects into placed blocks over time. Players create a project from a
 * predefined definition near a registered village, or mark wall end points with two sneaking
 * right-clicks. A sneaking right-click on a chest makes it the deposit of the village's latest
 * active project, or plain village storage, and sends the player an overlay summary. Every 40
 * server ticks, each unfinished project with a deposit moves one phase through a four-phase cycle
 * kept in BUILD_PHASES: check material, walk a worker, show work, then consume one item and place
 * its block. When the last position is built, the online creator is notified.
 */
package com.example.pueblovivo.village.project;

import com.example.pueblovivo.network.ProjectChestOverlayPacket;
import com.example.pueblovivo.network.PuebloNetwork;
import com.example.pueblovivo.registry.PuebloItems;
import com.example.pueblovivo.util.WorldStage;
import com.example.pueblovivo.village.TutorialProgression;
import com.example.pueblovivo.village.VillageChronicle;
import com.example.pueblovivo.village.VillageDynamicEvents;
import com.example.pueblovivo.village.VillageMemory;
import com.example.pueblovivo.village.VillageMemoryManager;
import com.example.pueblovivo.village.VillageRoles;
import com.example.pueblovivo.village.VillageSpecialization;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pueblovivo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillageProjectEvents {
    /**
     * Key of the compound in each player's persistent data that holds the pending first wall point
     * between the two marker clicks.
     */
    private static final String ROOT = "PuebloVivoProjects";
    private static final String WALL_START = "WallStart";
    /**
     * Persistent-data flag on a villager; a villager with it set is never picked as a builder.
     */
    private static final String CONTRACT_MASTER = "PuebloVivoContractMaster";
    /**
     * Maps project id to build phase 0..3. It is static, shared by all levels and not part of
     * saved project data, so every project's phase starts again at 0 whenever the class is loaded.
     */
    private static final Map<String, Integer> BUILD_PHASES = new HashMap<>();
    /**
     * Counts END-phase server ticks; it resets at 40, so build steps run once every 40 ticks.
     */
    private static int tickCounter;

    private VillageProjectEvents() {
    }

    /**
     * Checks run in order: nearby village, village stage, tutorial gate, distance. Only then is
     * the project built. Both corners are the snapped anchor, and the id is the definition id plus
     * a random UUID, so several projects of one type can coexist. No deposit is set here, so the
     * tick loop skips the project until a chest is assigned.
     */
    public static void createPredefinedProject(ServerPlayer player, PredefinedProject definition, BlockPos requestedAnchor) {
        ServerLevel level = player.m_284548_();
        Optional<VillageMemory> village = nearestVillage(level, player.m_20183_());
        if (village.isEmpty()) {
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] No hay aldea registrada cerca para crear el proyecto."));
            return;
        }
        // The stage needed can be one lower than the definition's own minimum, depending on the
        // village specialization.
        int requiredStage = effectiveRequiredStage(village.get(), definition);
        if (village.get().stage() < requiredStage) {
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] Este proyecto requiere etapa de aldea " + requiredStage + "."));
            return;
        }
        // A false result returns without a message here; any feedback to the player is left to
        // TutorialProgression.
        if (!TutorialProgression.canCreateProject(player, village.get(), definition.id())) {
            return;
        }
        // distance rounds the Euclidean length, so a gap of 96.4 blocks rounds to 96 and passes,
        // while 96.5 rounds to 97 and is refused.
        if (distance(player.m_20183_(), requestedAnchor) > 96) {
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] El punto de construcción está demasiado lejos."));
            return;
        }
        // Only the x and z of the requested point are kept; y becomes the heightmap top of that
        // column.
        BlockPos anchor = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, requestedAnchor);
        VillageProject project = new VillageProject(
                definition.id() + "_" + UUID.randomUUID(),
                village.get().villageId(),
                definition.id(),
                anchor,
                anchor
        );
        project.setCreatorId(player.m_20148_().toString());
        // Unlike wall creation, other active projects of the village are left as they are.
        VillageProjectData.get(level).put(project);
        player.m_213846_(Component.m_237113_("[Pueblo Vivo] Proyecto creado: " + definition.label()
                + ". Coste: " + definition.costSummary() + ". Beneficio: " + definition.benefit() + "."));
        player.m_213846_(Component.m_237113_("[Pueblo Vivo] Asigna un cofre depósito con Shift + clic derecho sobre un cofre."));
    }

    /**
     * Acts only on the server side, for the main hand, and only when m_6144_ holds for the player.
     * Marker items are checked before the chest test, so a marker click on a chest marks a wall
     * point rather than a deposit.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        if (!player.m_6144_()) {
            return;
        }

        BlockPos pos = event.getPos();
        if (event.getItemStack().m_150930_(Items.f_42000_) || event.getItemStack().m_150930_(PuebloItems.BOUNDARY_MARKER.get())) {
            handleWallMarker(player, level, markerPos(event));
            // Cancelling stops the normal use of the clicked block. The chest branch below does
            // not cancel, so the chest still behaves normally after being marked.
            event.setCanceled(true);
            return;
        }

        BlockState state = level.m_8055_(pos);
        if (state.m_60734_() instanceof ChestBlock) {
            handleDepositMarker(player, level, pos);
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Without this check the counter would advance on both tick phases and the interval would
        // halve.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        tickCounter++;
        if (tickCounter < 40) {
            return;
        }
        tickCounter = 0;
        for (ServerLevel level : event.getServer().m_129785_()) {
            VillageProjectData data = VillageProjectData.get(level);
            boolean changed = false;
            for (VillageProject project : data.all()) {
                // Projects without a deposit are skipped entirely, so their BUILD_PHASES entry
                // does not move.
                if (project.completed() || project.deposit() == null) {
                    continue;
                }
                // The OR keeps changed true once any project changes, so each level is marked
                // dirty at most once per pass.
                changed |= buildProjectStep(level, project);
            }
            if (changed) {
                data.markDirtyNow();
            }
        }
    }

    /**
     * Works as a two-click toggle stored in player data. The first click saves point A. The second
     * click reads and removes A before any validation, so a failed village or stage check means
     * the player starts again from A.
     */
    private static void handleWallMarker(ServerPlayer player, ServerLevel level, BlockPos markerPos) {
        CompoundTag root = projectRoot(player);
        if (!root.m_128441_(WALL_START)) {
            root.m_128365_(WALL_START, writePos(markerPos));
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] Punto A de muralla marcado. Marca el punto B con Shift + antorcha."));
            return;
        }

        BlockPos start = readPos(root.m_128469_(WALL_START));
        root.m_128473_(WALL_START);
        Optional<VillageMemory> village = nearestVillage(level, markerPos);
        if (village.isEmpty()) {
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] No hay aldea registrada cerca para asociar la obra."));
            return;
        }
        // The wall uses a fixed stage of 2 and does not go through effectiveRequiredStage.
        if (village.get().stage() < 2) {
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] La muralla requiere Edad 2: Villa."));
            return;
        }

        VillageProject project = new VillageProject("wall_" + UUID.randomUUID(), village.get().villageId(), "wall_line", start, markerPos);
        project.setCreatorId(player.m_20148_().toString());
        VillageProjectData data = VillageProjectData.get(level);
        // Runs before the new project is stored, with the new project's id.
        data.completeOtherActive(village.get().villageId(), project.id());
        data.put(project);
        player.m_213846_(Component.m_237113_("[Pueblo Vivo] Proyecto de muralla creado. Asigna un cofre depósito con Shift + clic derecho sobre un cofre."));
    }

    /**
     * The marker lands in the block next to the clicked face. For faces whose axis does not
     * satisfy m_122478_, it moves up one more block.
     */
    private static BlockPos markerPos(PlayerInteractEvent.RightClickBlock event) {
        BlockPos clicked = event.getPos();
        BlockPos relative = clicked.m_121945_(event.getFace());
        if (event.getFace().m_122434_().m_122478_()) {
            return relative;
        }
        return relative.m_7494_();
    }

    /**
     * If the village has no active project, the chest only becomes village storage. Otherwise it
     * becomes both the project's deposit and the village storage, and both saved datasets are
     * marked dirty.
     */
    private static void handleDepositMarker(ServerPlayer player, ServerLevel level, BlockPos chestPos) {
        Optional<VillageMemory> village = nearestVillage(level, chestPos);
        if (village.isEmpty()) {
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] No hay aldea registrada cerca de este cofre."));
            return;
        }
        Optional<VillageProject> project = VillageProjectData.get(level).latestActiveForVillage(village.get().villageId());
        if (project.isEmpty()) {
            village.get().setStoragePos(chestPos);
            VillageMemoryManager.data(level).markDirtyNow();
            TutorialProgression.onStorageMarked(player, village.get());
            sendProjectChestOverlay(player, level, village.get(), chestPos);
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] Cofre marcado como almacén de aldea."));
            return;
        }
        project.get().setDeposit(chestPos);
        village.get().setStoragePos(chestPos);
        VillageProjectData.get(level).markDirtyNow();
        VillageMemoryManager.data(level).markDirtyNow();
        TutorialProgression.onStorageMarked(player, village.get());
        sendProjectChestOverlay(player, level, village.get(), chestPos);
        player.m_213846_(Component.m_237113_("[Pueblo Vivo] Cofre asignado como depósito de obra. Coloca cobblestone o stone bricks para construir."));
    }

    /**
     * lines and cancelIds are parallel lists of equal length. Rows that are not a project carry an
     * empty id, so only project rows can map to a cancel action.
     */
    public static void sendProjectChestOverlay(ServerPlayer player, ServerLevel level, VillageMemory village, BlockPos chestPos) {
        List<VillageProject> projects = VillageProjectData.get(level).projectsForVillage(village.villageId());
        List<String> lines = new ArrayList<>();
        List<String> cancelIds = new ArrayList<>();
        int active = 0;
        int completed = 0;
        for (VillageProject project : projects) {
            if (project.completed()) {
                completed++;
            } else {
                active++;
            }
        }
        lines.add("Activos: " + active + "  Terminados: " + completed);
        // Keeps cancelIds aligned with the header line just added.
        cancelIds.add("");
        if (projects.isEmpty()) {
            lines.add("Sin proyectos en esta aldea");
            cancelIds.add("");
        }
        // Only the last five projects are listed; with 8 projects, indices 3 to 7 are shown.
        for (int i = Math.max(0, projects.size() - 5); i < projects.size(); i++) {
            VillageProject project = projects.get(i);
            String name = projectName(project.type());
            // The floor of 1 makes a project with an empty plan show as n/1.
            int total = Math.max(1, project.plannedPositions().size());
            int remaining = Math.max(0, total - project.progress());
            // Counts only the two wall items, whatever the project type.
            int available = materialCount(level, project.deposit());
            // Checked in order: completed, then no deposit, then shortage, then building. With
            // remaining 10 and available 4, the state reads "faltan 6".
            String state = project.completed() ? "completado" : project.deposit() == null ? "sin depósito" : available < remaining ? "faltan " + (remaining - available) : "construyendo";
            lines.add(name + " " + project.progress() + "/" + total + " - " + state);
            cancelIds.add(project.id());
        }
        lines.add("Cofre: " + chestPos.m_123341_() + "," + chestPos.m_123342_() + "," + chestPos.m_123343_());
        cancelIds.add("");
        PuebloNetwork.sendTo(player, new ProjectChestOverlayPacket("Obras de aldea", lines, cancelIds, chestPos));
    }

    /**
     * Sums stack sizes of the two wall items over every slot. It returns 0 for a null deposit or a
     * block entity that is not a Container.
     */
    private static int materialCount(ServerLevel level, BlockPos deposit) {
        if (deposit == null) {
            return 0;
        }
        BlockEntity blockEntity = level.m_7702_(deposit);
        if (blockEntity instanceof Container container) {
            int total = 0;
            for (int i = 0; i < container.m_6643_(); i++) {
                if (container.m_8020_(i).m_150930_(Items.f_42594_) || container.m_8020_(i).m_150930_(Items.f_42018_)) {
                    total += container.m_8020_(i).m_41613_();
                }
            }
            return total;
        }
        return 0;
    }

    /**
     * Returns true only when the project itself changed (completion, placement or skip), which
     * drives the dirty mark in onServerTick. One block needs at least four passes, so at least 160
     * ticks. A missing item at phase 0 holds the phase there.
     */
    private static boolean buildProjectStep(ServerLevel level, VillageProject project) {
        List<BlockPos> plan = project.plannedPositions();
        // An empty plan, or progress already at the end, is completed here without notifying the
        // creator.
        if (project.progress() >= plan.size()) {
            project.setCompleted(true);
            return true;
        }
        Optional<VillageMemory> village = VillageMemoryManager.byId(level, project.villageId());
        BlockPos planned = plan.get(project.progress());
        // The planned y is ignored; each step re-snaps to the current heightmap top, so terrain
        // changes between steps shift the target.
        BlockPos target = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, planned);
        int phase = BUILD_PHASES.getOrDefault(project.id(), 0);
        if (phase == 0) {
            if (!hasProjectMaterial(level, project)) {
                return false;
            }
            village.ifPresent(value -> animateWorker(level, value, project, target, 0));
            BUILD_PHASES.put(project.id(), 1);
            return false;
        }
        if (phase == 1) {
            village.ifPresent(value -> animateWorker(level, value, project, target, 1));
            BUILD_PHASES.put(project.id(), 2);
            return false;
        }
        if (phase == 2) {
            showWorkFeedback(level, target);
            village.ifPresent(value -> animateWorker(level, value, project, target, 1));
            BUILD_PHASES.put(project.id(), 3);
            return false;
        }
        // Any stored phase other than 0, 1 or 2 reaches this consume step. The material index is
        // the current progress.
        Block block = consumeProjectMaterial(level, project, project.progress());
        if (block == null) {
            // Material may have gone between phase 0 and now; the cycle restarts from the material
            // check without advancing.
            BUILD_PHASES.put(project.id(), 0);
            return false;
        }
        village.ifPresent(value -> animateWorker(level, value, project, target, 1));
        if (placeWall(level, target, block)) {
            showBuildFeedback(level, target);
            project.advance();
        } else {
            // A failed placement calls skip instead of advance, with no feedback, and the item
            // already taken is not put back.
            project.skip();
        }
        BUILD_PHASES.put(project.id(), 0);
        if (project.progress() >= plan.size()) {
            project.setCompleted(true);
            // Only this path notifies the creator.
            notifyProjectCompleted(level, project, village.orElse(null));
        }
        return true;
    }

    /**
     * Does nothing unless a village and creator id exist and that player is online; an offline
     * creator gets no tutorial, event or chronicle entry. A creator id that UUID.fromString
     * rejects is caught and ignored.
     */
    private static void notifyProjectCompleted(ServerLevel level, VillageProject project, VillageMemory village) {
        if (village == null || project.creatorId() == null || project.creatorId().isBlank()) {
            return;
        }
        try {
            UUID creator = UUID.fromString(project.creatorId());
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(creator);
            if (player != null) {
                TutorialProgression.onProjectCompleted(player, village, project);
                VillageDynamicEvents.onProjectCompleted(player, village, project);
                VillageChronicle.add(village, WorldStage.dayNumber(level), "Se completó " + projectName(project.type()) + ".");
                VillageMemoryManager.data(level).markDirtyNow();
            }
        } catch (IllegalArgumentException ignored) {
            // A malformed creator id is ignored.
        }
    }

    /**
     * Counts villagers in the box around the village center, grown by m_82400_ with the village
     * radius, that pass isAvailableWorker.
     */
    private static int countWorkers(ServerLevel level, VillageMemory village) {
        return level.m_6443_(Villager.class, new AABB(village.center()).m_82400_(village.radius()), villager ->
                isAvailableWorker(villager)
        ).size();
    }

    /**
     * Prefers the existing builder nearest the target by m_20275_. Failing that, it picks the
     * nearest unassigned villager and gives it the builder role. With no candidate, nothing
     * happens and the build step still proceeds.
     */
    private static void animateWorker(ServerLevel level, VillageMemory village, VillageProject project, BlockPos buildTarget, int stepIndex) {
        List<Villager> candidates = level.m_6443_(Villager.class, new AABB(village.center()).m_82400_(village.radius()),
                VillageProjectEvents::isAvailableWorker);
        Optional<Villager> worker = candidates.stream()
                .filter(candidate -> VillageRoles.hasRole(candidate, "builder"))
                .min((a, b) -> Double.compare(
                        a.m_20275_(buildTarget.m_123341_(), buildTarget.m_123342_(), buildTarget.m_123343_()),
                        b.m_20275_(buildTarget.m_123341_(), buildTarget.m_123342_(), buildTarget.m_123343_())
                ));
        if (worker.isEmpty()) {
            worker = candidates.stream()
                    .filter(VillageRoles::isUnassigned)
                    .min((a, b) -> Double.compare(
                            a.m_20275_(buildTarget.m_123341_(), buildTarget.m_123342_(), buildTarget.m_123343_()),
                            b.m_20275_(buildTarget.m_123341_(), buildTarget.m_123342_(), buildTarget.m_123343_())
                    ));
            worker.ifPresent(candidate -> VillageRoles.assign(candidate, "builder"));
        }
        if (worker.isEmpty()) {
            return;
        }
        Villager villager = worker.get();
        // An even step sends the worker to the deposit, and an odd step to the target. Callers
        // pass only 0 (phase 0) or 1, and a null deposit always falls back to the target.
        BlockPos destination = stepIndex % 2 == 0 && project.deposit() != null ? project.deposit() : buildTarget;
        VillageRoles.setTask(villager, stepIndex % 2 == 0 ? "collect_materials" : "build", project.id());
        // The walk goal is the block's center, one block up, at speed 0.8; the look target is
        // always the build position.
        villager.m_21573_().m_26519_(destination.m_123341_() + 0.5, destination.m_123342_() + 1.0, destination.m_123343_() + 0.5, 0.8);
        villager.m_21563_().m_24946_(buildTarget.m_123341_() + 0.5, buildTarget.m_123342_() + 0.5, buildTarget.m_123343_() + 0.5);
        villager.m_6674_(InteractionHand.MAIN_HAND);
        // The sound and particles at the deposit only play on the collect step.
        if (stepIndex % 2 == 0 && project.deposit() != null) {
            level.m_5594_(null, project.deposit(), SoundEvents.f_11749_, SoundSource.BLOCKS, 0.35f, 1.1f);
            level.m_8767_(ParticleTypes.f_123748_, project.deposit().m_123341_() + 0.5, project.deposit().m_123342_() + 1.1, project.deposit().m_123343_() + 0.5, 2, 0.25, 0.25, 0.25, 0.0);
        }
    }

    /**
     * Rejects villagers for which m_213877_ is true or that carry the contract-master flag. It
     * accepts only villagers with a blank role or the builder role.
     */
    private static boolean isAvailableWorker(Villager villager) {
        if (villager.m_213877_() || villager.getPersistentData().m_128471_(CONTRACT_MASTER)) {
            return false;
        }
        String role = VillageRoles.role(villager);
        return role.isBlank() || "builder".equals(role);
    }

    /**
     * Played when a block is actually placed: louder and lower-pitched than the work feedback,
     * with more particles.
     */
    private static void showBuildFeedback(ServerLevel level, BlockPos target) {
        level.m_5594_(null, target, SoundEvents.f_12447_, SoundSource.BLOCKS, 0.45f, 0.95f);
        level.m_8767_(ParticleTypes.f_123759_, target.m_123341_() + 0.5, target.m_123342_() + 1.1, target.m_123343_() + 0.5, 4, 0.25, 0.2, 0.25, 0.01);
    }

    /**
     * Played at phase 2, before placement: quieter, higher-pitched and with fewer particles.
     */
    private static void showWorkFeedback(ServerLevel level, BlockPos target) {
        level.m_5594_(null, target, SoundEvents.f_12447_, SoundSource.BLOCKS, 0.18f, 1.45f);
        level.m_8767_(ParticleTypes.f_123762_, target.m_123341_() + 0.5, target.m_123342_() + 0.8, target.m_123343_() + 0.5, 3, 0.18, 0.12, 0.18, 0.0);
    }

    /**
     * Takes one item per call, trying f_42018_ first and falling back to f_42594_; each maps to
     * its own block. It returns null if neither is found or the deposit is not a Container.
     */
    private static Block consumeWallMaterial(ServerLevel level, BlockPos deposit) {
        BlockEntity blockEntity = level.m_7702_(deposit);
        if (blockEntity instanceof Container container) {
            Block material = consumeOne(container, Items.f_42018_) ? Blocks.f_50609_ : null;
            if (material != null) {
                return material;
            }
            return consumeOne(container, Items.f_42594_) ? Blocks.f_50274_ : null;
        }
        return null;
    }

    /**
     * True as soon as any slot holds either wall item.
     */
    private static boolean hasWallMaterial(ServerLevel level, BlockPos deposit) {
        BlockEntity blockEntity = level.m_7702_(deposit);
        if (blockEntity instanceof Container container) {
            for (int i = 0; i < container.m_6643_(); i++) {
                if (container.m_8020_(i).m_150930_(Items.f_42018_) || container.m_8020_(i).m_150930_(Items.f_42594_)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Must use the same index thresholds as consumeProjectMaterial. If they differ, phase 0 can
     * pass while phase 3 finds nothing and resets. For a watchtower, index 0 to 19 needs f_41837_,
     * 20 to 28 needs f_42594_, and 29 onward needs f_42000_, so index 25 checks f_42594_. Unknown
     * types fall back to the wall items.
     */
    private static boolean hasProjectMaterial(ServerLevel level, VillageProject project) {
        if ("watchtower".equals(project.type())) {
            int index = project.progress();
            if (index >= 29) {
                return hasMaterial(level, project.deposit(), Items.f_42000_);
            }
            if (index >= 20) {
                return hasMaterial(level, project.deposit(), Items.f_42594_);
            }
            return hasMaterial(level, project.deposit(), Items.f_41837_);
        }
        if ("wheat_field".equals(project.type())) {
            return hasMaterial(level, project.deposit(), project.progress() < 20 ? Items.f_42038_ : Items.f_42404_);
        }
        if ("torch_zone".equals(project.type())) {
            return hasMaterial(level, project.deposit(), Items.f_42000_);
        }
        if ("small_house".equals(project.type())) {
            int index = project.progress();
            if (index < 25) {
                return hasMaterial(level, project.deposit(), Items.f_42594_);
            }
            if (index < 33) {
                return hasMaterial(level, project.deposit(), Items.f_41837_);
            }
            if (index < 82) {
                return hasMaterial(level, project.deposit(), Items.f_42647_);
            }
            return hasMaterial(level, project.deposit(), Items.f_42000_);
        }
        return hasWallMaterial(level, project.deposit());
    }

    /**
     * True if any slot matches the item; the stack size is not checked.
     */
    private static boolean hasMaterial(ServerLevel level, BlockPos deposit, Item item) {
        BlockEntity blockEntity = level.m_7702_(deposit);
        if (blockEntity instanceof Container container) {
            for (int i = 0; i < container.m_6643_(); i++) {
                if (container.m_8020_(i).m_150930_(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Each item taken maps to a fixed block. Small house uses index below 25, below 33, below 82,
     * then the rest; wheat field switches at 20. A null return means nothing was consumed.
     */
    private static Block consumeProjectMaterial(ServerLevel level, VillageProject project, int index) {
        if ("watchtower".equals(project.type())) {
            if (index >= 29) {
                return consumeOneFromDeposit(level, project.deposit(), Items.f_42000_) ? Blocks.f_50081_ : null;
            }
            if (index >= 20) {
                return consumeOneFromDeposit(level, project.deposit(), Items.f_42594_) ? Blocks.f_50652_ : null;
            }
            return consumeOneFromDeposit(level, project.deposit(), Items.f_41837_) ? Blocks.f_49999_ : null;
        }
        if ("wheat_field".equals(project.type())) {
            if (index < 20) {
                return consumeOneFromDeposit(level, project.deposit(), Items.f_42038_) ? Blocks.f_50132_ : null;
            }
            return consumeOneFromDeposit(level, project.deposit(), Items.f_42404_) ? Blocks.f_50092_ : null;
        }
        if ("torch_zone".equals(project.type())) {
            return consumeOneFromDeposit(level, project.deposit(), Items.f_42000_) ? Blocks.f_50081_ : null;
        }
        if ("small_house".equals(project.type())) {
            if (index < 25) {
                return consumeOneFromDeposit(level, project.deposit(), Items.f_42594_) ? Blocks.f_50652_ : null;
            }
            if (index < 33) {
                return consumeOneFromDeposit(level, project.deposit(), Items.f_41837_) ? Blocks.f_49999_ : null;
            }
            if (index < 82) {
                return consumeOneFromDeposit(level, project.deposit(), Items.f_42647_) ? Blocks.f_50705_ : null;
            }
            return consumeOneFromDeposit(level, project.deposit(), Items.f_42000_) ? Blocks.f_50081_ : null;
        }
        return consumeWallMaterial(level, project.deposit());
    }

    /**
     * A deposit that is no longer a Container yields false, which leads to a null block and a
     * phase reset.
     */
    private static boolean consumeOneFromDeposit(ServerLevel level, BlockPos deposit, Item item) {
        BlockEntity blockEntity = level.m_7702_(deposit);
        if (blockEntity instanceof Container container) {
            return consumeOne(container, item);
        }
        return false;
    }

    /**
     * Takes a single item from the first matching slot and calls m_6596_ on the container after
     * the change. It returns false if no slot matches.
     */
    private static boolean consumeOne(Container container, Item item) {
        for (int i = 0; i < container.m_6643_(); i++) {
            if (container.m_8020_(i).m_150930_(item)) {
                container.m_8020_(i).m_41774_(1);
                container.m_6596_();
                return true;
            }
        }
        return false;
    }

    /**
     * Returns whether a block was placed. Block f_50092_ takes its own path that always returns
     * true. There, if the target fails m_60795_ it moves up one, a soil block below failing
     * nothing is first filled with f_50493_, and it is then set to f_50093_ in every case.
     */
    private static boolean placeWall(ServerLevel level, BlockPos target, Block block) {
        BlockPos place = target;
        if (block == Blocks.f_50092_) {
            if (!level.m_8055_(place).m_60795_()) {
                place = place.m_7494_();
            }
            BlockPos soil = place.m_7495_();
            if (level.m_8055_(soil).m_60795_()) {
                level.m_7731_(soil, Blocks.f_50493_.m_49966_(), 3);
            }
            level.m_7731_(soil, Blocks.f_50093_.m_49966_(), 3);
            level.m_7731_(place, Blocks.f_50092_.m_49966_(), 3);
            return true;
        }
        // For other blocks, the target is tried, then the block above it. Placement is refused if
        // that spot fails m_60795_ or if the block beneath it passes m_60795_.
        if (!level.m_8055_(place).m_60795_()) {
            place = target.m_7494_();
        }
        if (!level.m_8055_(place).m_60795_()) {
            return false;
        }
        if (level.m_8055_(place.m_7495_()).m_60795_()) {
            return false;
        }
        level.m_7731_(place, block.m_49966_(), 3);
        return true;
    }

    /**
     * Unknown types that are not wall_line and have no predefined definition show their raw type
     * string.
     */
    private static String projectName(String type) {
        if ("wall_line".equals(type)) {
            return "Muralla";
        }
        PredefinedProject predefined = PredefinedProject.byId(type);
        return predefined == null ? type : predefined.label();
    }

    /**
     * A DEFENSE village builds a watchtower one stage early, but never below stage 1. A FOOD
     * village builds a wheat field one stage early, but never below stage 0. With minStage 3 the
     * result is 2; a watchtower with minStage 1 stays at 1.
     */
    private static int effectiveRequiredStage(VillageMemory village, PredefinedProject definition) {
        if ("watchtower".equals(definition.id()) && village.specialization() == VillageSpecialization.DEFENSE) {
            return Math.max(1, definition.minStage() - 1);
        }
        if ("wheat_field".equals(definition.id()) && village.specialization() == VillageSpecialization.FOOD) {
            return Math.max(0, definition.minStage() - 1);
        }
        return definition.minStage();
    }

    /**
     * Keeps the nearest village only if the rounded distance is within its radius plus 64. A
     * village of radius 48 accepts positions up to 112 blocks from its center.
     */
    private static Optional<VillageMemory> nearestVillage(ServerLevel level, BlockPos pos) {
        return VillageMemoryManager.findNearest(level, pos)
                .filter(village -> distance(pos, village.center()) <= village.radius() + 64);
    }

    /**
     * Creates the ROOT compound on first use, so later reads always find it under the same key.
     */
    private static CompoundTag projectRoot(ServerPlayer player) {
        CompoundTag main = player.getPersistentData();
        if (!main.m_128441_(ROOT)) {
            main.m_128365_(ROOT, new CompoundTag());
        }
        return main.m_128469_(ROOT);
    }

    /**
     * Stores the position as int keys x, y and z; readPos reads the same three keys back.
     */
    private static CompoundTag writePos(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("x", pos.m_123341_());
        tag.m_128405_("y", pos.m_123342_());
        tag.m_128405_("z", pos.m_123343_());
        return tag;
    }

    private static BlockPos readPos(CompoundTag tag) {
        return new BlockPos(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z"));
    }

    /**
     * Rounded Euclidean distance. The squares are taken as doubles so large coordinates cannot
     * overflow int; (0,0,0) to (3,4,0) gives 5.
     */
    private static int distance(BlockPos a, BlockPos b) {
        int dx = a.m_123341_() - b.m_123341_();
        int dy = a.m_123342_() - b.m_123342_();
        int dz = a.m_123343_() - b.m_123343_();
        return (int) Math.round(Math.sqrt((double) dx * dx + (double) dy * dy + (double) dz * dz));
    }

}
