/*
 * Lets a player build a small contract house next to a remembered village and spawn one tagged
 * contract-master villager inside it, then routes clicks on that villager to contract handling. A
 * right-click on a block passes a chain of checks: a village is found (after one rescan), no
 * tagged villager is already near it, and the site has few obstructions. Only then do
 * buildContractHouse and spawnContractMaster run on the same origin. The CONTRACT_MASTER
 * persistent-data flag written at spawn is the shared state: hasContractMaster looks for it to
 * allow one master per village, and onEntityInteract uses it to recognise the villager.
 */
package com.example.pueblovivo.village.project;

import com.example.pueblovivo.contracts.ContractData;
import com.example.pueblovivo.contracts.ContractManager;
import com.example.pueblovivo.server.PuebloPanelService;
import com.example.pueblovivo.village.TutorialProgression;
import com.example.pueblovivo.village.VillageDynamicEvents;
import com.example.pueblovivo.village.VillageMemory;
import com.example.pueblovivo.village.VillageMemoryManager;
import com.example.pueblovivo.village.VillageRoles;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pueblovivo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ContractHouseEvents {
    /**
     * Key of the boolean persistent-data flag that marks a spawned villager as the contract
     * master; spawnContractMaster writes it and both handlers read it.
     */
    private static final String CONTRACT_MASTER = "PuebloVivoContractMaster";

    private ContractHouseEvents() {}

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // For any other entity or level type the event is left alone.
        if (!(event.getEntity() instanceof ServerPlayer player) || !(event.getLevel() instanceof ServerLevel level)) return;
        // Acts only for the main hand, when the player check passes and the held stack matches one
        // specific item, so the off-hand firing of the same click does nothing.
        if (event.getHand() != InteractionHand.MAIN_HAND || !player.m_6144_() || !event.getItemStack().m_150930_(Items.f_42517_)) return;

        // The house origin is derived from the clicked position; the floor is laid at origin
        // height and the build volume starts one above it.
        BlockPos pos = event.getPos().m_7494_();
        Optional<VillageMemory> village = findVillage(level, pos);
        if (village.isEmpty()) {
            // When no village is close enough, one scan near the player runs and the lookup is
            // retried once, so a village registered by that scan can be used right away.
            PuebloPanelService.scanVillageNear(player, false);
            village = findVillage(level, pos);
        }
        if (village.isEmpty()) {
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] Registra una aldea cercana antes de crear la Casa de Contratos."));
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
            return;
        }
        // Any flagged villager inside the village's search box blocks a second house, keeping one
        // master per village.
        if (hasContractMaster(level, village.get())) {
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] Esta aldea ya tiene un Encargado de Contratos."));
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
            return;
        }
        // The terrain test comes after the village and duplicate checks, so their messages take
        // priority when several fail.
        if (!canBuild(level, pos)) {
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] El terreno está muy obstruido. Elige una zona más plana para la Casa de Contratos."));
            event.setCancellationResult(InteractionResult.FAIL);
            event.setCanceled(true);
            return;
        }
        // The house is built before the villager spawns, so its standing cell has already been
        // rewritten. If the entity cannot be created, the house and the success message still
        // happen.
        buildContractHouse(level, pos);
        spawnContractMaster(level, pos);
        player.m_213846_(Component.m_237113_("[Pueblo Vivo] Casa de Contratos construida. Habla con el Encargado para recibir misiones."));
        // Cancelling with SUCCESS stops the default use of the item and block for this click.
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || !(event.getTarget() instanceof Villager villager)) return;
        // Villagers without the flag are ignored, so their normal interaction proceeds.
        if (!villager.getPersistentData().m_128471_(CONTRACT_MASTER)) return;

        // The village-specific handlers run only when the villager is within a village's accepted
        // range; otherwise the click goes straight to the generic contract flow below.
        Optional<VillageMemory> village = findVillage(player.m_284548_(), villager.m_20183_());
        if (village.isPresent()) {
            // Tutorial steps take precedence over dynamic events. Whichever handler reports it
            // consumed the click marks village memory dirty, opens the contract panel and returns,
            // so at most one of them acts per click.
            if (TutorialProgression.handleContractMasterInteract(player, village.get())) {
                VillageMemoryManager.data(player.m_284548_()).markDirtyNow();
                PuebloPanelService.openContractPanel(player);
                event.setCancellationResult(InteractionResult.SUCCESS);
                event.setCanceled(true);
                return;
            }
            if (VillageDynamicEvents.handleContractMasterInteract(player, village.get())) {
                VillageMemoryManager.data(player.m_284548_()).markDirtyNow();
                PuebloPanelService.openContractPanel(player);
                event.setCancellationResult(InteractionResult.SUCCESS);
                event.setCanceled(true);
                return;
            }
        }
        // A player without an active contract gets a random one, and one who has a contract is
        // treated as attempting a delivery. The panel opens either way, and the click is always
        // consumed for a flagged villager.
        if (!ContractData.hasActive(player)) {
            ContractManager.assignRandom(player);
        } else {
            ContractManager.onItemDeliveryAttempt(player);
        }
        PuebloPanelService.openContractPanel(player);
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    /**
     * Takes the nearest remembered village and keeps it only if its centre lies within radius + 64
     * blocks horizontally, ignoring height. Example: radius 40 accepts positions up to 104 blocks
     * away; at 105 the result is empty.
     */
    private static Optional<VillageMemory> findVillage(ServerLevel level, BlockPos pos) {
        return VillageMemoryManager.findNearest(level, pos)
                .filter(village -> horizontalDistance(pos, village.center()) <= village.radius() + 64);
    }

    /**
     * Searches a box around the village centre, grown by radius + 16, for any villager carrying
     * the flag; a master standing farther out is not counted.
     */
    private static boolean hasContractMaster(ServerLevel level, VillageMemory village) {
        return !level.m_6443_(Villager.class, new AABB(village.center()).m_82400_(village.radius() + 16),
                villager -> villager.getPersistentData().m_128471_(CONTRACT_MASTER)).isEmpty();
    }

    // Allows a few obstructing blocks inside the 7x7x4 building volume.
    private static boolean canBuild(ServerLevel level, BlockPos origin) {
        // Counts obstructing blocks over the 7 x 7 footprint at heights 1 to 4 (196 positions); a
        // block counts only when both state checks fail.
        int blocked = 0;
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) for (int y = 1; y <= 4; y++) {
            BlockState state = level.m_8055_(origin.m_7918_(x, y, z));
            if (!state.m_60795_() && !state.m_247087_()) blocked++;
        }
        // Up to 6 obstructions pass, and the build overwrites them all; a 7th rejects the site.
        return blocked <= 6;
    }

    private static void buildContractHouse(ServerLevel level, BlockPos origin) {
        // Lays a 7 x 7 floor at origin height, then fills heights 1 to 4 of each column with a
        // shape chosen per cell.
        for (int x = -3; x <= 3; x++) for (int z = -3; z <= 3; z++) {
            set(level, origin.m_7918_(x, 0, z), Blocks.f_50652_);
            for (int y = 1; y <= 4; y++) {
                BlockPos p = origin.m_7918_(x, y, z);
                boolean wall = Math.abs(x) == 3 || Math.abs(z) == 3;
                boolean door = x == 0 && z == 3 && (y == 1 || y == 2);
                boolean window = y == 2 && (Math.abs(x) == 3 || Math.abs(z) == 3) && !door;
                // Branch order settles overlaps. The two door cells at (0, 3) are cleared first.
                // Every perimeter cell at height 2 then becomes a window, corners included.
                // Remaining perimeter cells up to height 3 are wall, with a distinct block on the
                // four corners. Height 4 is roof across the whole square, and the 5 x 5 interior
                // below it is cleared. Example: (3, 2, 3) is a window, while (3, 1, 3) gets the
                // corner block.
                if (door) level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
                else if (window) set(level, p, Blocks.f_50185_);
                else if (wall && y <= 3) set(level, p, corner(x, z) ? Blocks.f_49999_ : Blocks.f_50705_);
                else if (y == 4) set(level, p, Blocks.f_50398_);
                else level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
            }
        }
        // The door goes in after the loop because the loop cleared both door cells. The extra
        // blocks after it overwrite interior cells, and (0, 1, -3) replaces one back-wall block.
        placeDoor(level, origin.m_7918_(0, 1, 3));
        // Five blocks across x -2 to 2 at z = -1, between the master's cell at z = -2 and the door
        // side.
        for (int x = -2; x <= 2; x++) set(level, origin.m_7918_(x, 1, -1), Blocks.f_50132_);
        set(level, origin.m_7918_(-2, 2, 2), Blocks.f_50081_);
        set(level, origin.m_7918_(2, 2, 2), Blocks.f_50081_);
        set(level, origin.m_7918_(0, 1, -3), Blocks.f_50624_);
    }

    private static void spawnContractMaster(ServerLevel level, BlockPos origin) {
        Villager villager = EntityType.f_20492_.m_20615_(level);
        if (villager == null) return;
        // Centres the villager in cell (0, 1, -2) relative to the origin: x + 0.5, y + 1, and z -
        // 2 + 0.5 = z - 1.5, with yaw 180.
        villager.m_7678_(origin.m_123341_() + 0.5, origin.m_123342_() + 1.0, origin.m_123343_() - 2.0 + 0.5, 180.0F, 0.0F);
        villager.m_34375_(villager.m_7141_().m_35567_(VillagerType.f_35821_).m_35565_(VillagerProfession.f_35589_).m_35561_(2));
        villager.m_6593_(Component.m_237113_("Encargado de Contratos"));
        villager.m_20340_(true);
        villager.m_21530_();
        villager.m_21557_(true);
        // This flag is what hasContractMaster and onEntityInteract look for; without it the
        // villager counts as an ordinary one.
        villager.getPersistentData().m_128379_(CONTRACT_MASTER, true);
        VillageRoles.assign(villager, "steward");
        // Added to the world only after all configuration, so it enters already flagged.
        level.m_7967_(villager);
    }

    private static void placeDoor(ServerLevel level, BlockPos lower) {
        // Both halves share the SOUTH facing and differ only in the half property; the upper half
        // goes on the position derived from lower the same way the house origin is derived from
        // the clicked block.
        BlockState bottom = Blocks.f_50154_.m_49966_().m_61124_(DoorBlock.f_52726_, Direction.SOUTH).m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.LOWER);
        BlockState top = Blocks.f_50154_.m_49966_().m_61124_(DoorBlock.f_52726_, Direction.SOUTH).m_61124_(DoorBlock.f_52730_, DoubleBlockHalf.UPPER);
        level.m_7731_(lower, bottom, 3);
        level.m_7731_(lower.m_7494_(), top, 3);
    }

    /**
     * True only for the four corner columns, where |x| and |z| are both 3.
     */
    private static boolean corner(int x, int z) { return Math.abs(x) == 3 && Math.abs(z) == 3; }
    /**
     * Uses the block's default state and the same update flag 3 as the direct placement calls
     * above.
     */
    private static void set(ServerLevel level, BlockPos pos, Block block) { level.m_7731_(pos, block.m_49966_(), 3); }
    /**
     * The squares are taken in double, so far-apart coordinates cannot overflow.
     */
    private static double horizontalDistance(BlockPos a, BlockPos b) { int dx = a.m_123341_() - b.m_123341_(), dz = a.m_123343_() - b.m_123343_(); return Math.sqrt((double) dx * dx + (double) dz * dz); }
}
