/*
 * Tests the contract house. A sneaking right click with a book on a ground block registers a
 * nearby village if none is known yet, then checks that the 7x7x4 volume above has at most six
 * solid blocks. It then builds the house and spawns one master named "Encargado de Contratos" per
 * village. Right clicking the master gives the tutorial mission first, then the village's active
 * event, and only then contracts, whose deliveries it takes. The public helpers hold, masters and
 * buildHouse let other tests put up the house the same way a player does.
 */
package com.example.pueblovivo.village.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.pueblovivo.client.ContractPanelScreen;
import com.example.pueblovivo.contracts.ContractData;
import com.example.pueblovivo.contracts.ContractDefinition;
import com.example.pueblovivo.village.VillageMemory;
import com.example.pueblovivo.village.VillageMemoryManager;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The contract house built with a book (sneak + right click) and what right clicking its master does. */
public class ContractHouseEventsTest {
    /** Ground block south of the demo village; the house origin is the block above it. */
    public static final BlockPos CLICK = new BlockPos(14, Host.GROUND_Y, 25);

    @TempDir
    Path dir;

    public static void hold(Host host, ItemStack stack) {
        // The stack replaces whatever is in the player's selected main slot.
        host.player.m_150109_().f_35974_.set(host.player.m_150109_().selected, stack);
    }

    public static List<Villager> masters(Host host) {
        // Masters are found only by their custom name, within 200 blocks of the player.
        return host.level.m_6443_(Villager.class, host.player.m_20191_().m_82400_(200),
            v -> v.customName() != null && v.customName().getString().equals("Encargado de Contratos"));
    }

    /** Builds the house at CLICK as the player does and returns its master; the player stops sneaking after. */
    public static Villager buildHouse(Host host) {
        hold(host, new ItemStack(Items.f_42517_));
        host.player.setSneaking(true);
        assertEquals(InteractionResult.SUCCESS, host.rightClickBlock(CLICK, Direction.UP));
        // Sneaking is turned off so that later right clicks on the master are plain interactions,
        // as in the first test.
        host.player.setSneaking(false);
        // The hand is emptied so that later clicks don't use the book again.
        hold(host, ItemStack.EMPTY);
        assertTrue(host.newChat().contains("[Pueblo Vivo] Casa de Contratos construida. Habla con el Encargado para recibir misiones."));
        return masters(host).get(0);
    }

    private static Block block(Host host, int x, int y, int z) {
        // Offsets are taken from the house origin one block above CLICK, so y = 0 is the first
        // layer above the ground.
        return host.level.m_8055_(CLICK.m_7918_(x, y + 1, z)).m_60734_();
    }

    @Test
    void bookSneakClickBuildsHouseWhoseMasterGivesFirstMission() throws Exception {
        Host host = Host.boot(dir, 2);
        hold(host, new ItemStack(Items.f_42517_));
        host.player.setSneaking(true);
        assertEquals(InteractionResult.SUCCESS, host.rightClickBlock(CLICK, Direction.UP));
        List<String> chat = host.newChat();
        // No village had been scanned yet, so the same click registers it first. That is why the
        // registration line comes before the construction line.
        assertTrue(chat.get(0).startsWith("[Pueblo Vivo] Aldea registrada: "), chat.toString());
        assertEquals("[Pueblo Vivo] Casa de Contratos construida. Habla con el Encargado para recibir misiones.", chat.get(1));
        // Sample blocks from different corners, walls and layers pin the layout, and (0, 1, 1)
        // checks one interior cell.
        assertEquals(Blocks.f_50652_, block(host, 3, 0, -3));
        assertEquals(Blocks.f_49999_, block(host, 3, 1, 3));
        assertEquals(Blocks.f_50185_, block(host, -3, 2, 0));
        assertEquals(Blocks.f_50705_, block(host, 0, 3, -3));
        assertEquals(Blocks.f_50398_, block(host, 0, 4, 0));
        assertEquals(Blocks.f_50016_, block(host, 0, 1, 1));
        // The door's lower half sits in layer 1 and its upper half in layer 2 of the south wall at
        // z = 3.
        assertEquals(DoubleBlockHalf.LOWER, host.level.m_8055_(CLICK.m_7918_(0, 2, 3)).getValue(DoorBlock.f_52730_));
        assertEquals(DoubleBlockHalf.UPPER, host.level.m_8055_(CLICK.m_7918_(0, 3, 3)).getValue(DoorBlock.f_52730_));
        List<Villager> masters = masters(host);
        assertEquals(1, masters.size());
        // The master stands in layer 1, two blocks north of the house's middle.
        assertEquals(CLICK.m_7918_(0, 2, -2), masters.get(0).m_20183_());

        host.player.setSneaking(false);
        assertEquals(InteractionResult.SUCCESS, host.interact(masters.get(0)));
        // The first talk gives the tutorial mission, counting what the player holds as 0/8.
        assertEquals(List.of("[Pueblo Vivo] Misión: Alimenta la aldea. Entrega 8 panes al Encargado. Tienes 0/8."), host.newChat());
        assertInstanceOf(ContractPanelScreen.class, host.lastScreen().screen());
        assertTrue(host.lastScreen().texts().contains("Panel de Contratos"));
    }

    @Test
    void refusesWithoutVillageOnObstructedGroundAndForSecondMaster() throws Exception {
        Host host = Host.boot(dir, 2);
        hold(host, new ItemStack(Items.f_42517_));
        host.player.setSneaking(true);
        // Far from the village the one scan finds nothing.
        host.player.m_6034_(-60.5, Host.GROUND_Y + 1, -60.5);
        // Here the scan finds no village, so its own report is the first chat line and the refusal
        // is the second.
        assertEquals(InteractionResult.FAIL, host.rightClickBlock(new BlockPos(-60, Host.GROUND_Y, -60), Direction.UP));
        assertEquals("[Pueblo Vivo] Registra una aldea cercana antes de crear la Casa de Contratos.", host.newChat().get(1));
        // The refusal places nothing above the clicked ground.
        assertEquals(Blocks.f_50016_, host.level.m_8055_(new BlockPos(-60, Host.GROUND_Y + 1, -60)).m_60734_());

        // Without sneaking the book click does nothing.
        host.player.m_6034_(0.5, Host.GROUND_Y + 1, 0.5);
        host.player.setSneaking(false);
        assertEquals(InteractionResult.PASS, host.rightClickBlock(CLICK, Direction.UP));
        assertEquals(List.of(), host.newChat());

        // Seven solid blocks in the 7x7x4 volume are too many; six are tolerated.
        host.player.setSneaking(true);
        BlockPos other = CLICK.m_7918_(16, 0, 0);
        // A row of seven blocks across x = -3..3 at layer 2 gives exactly seven solid blocks in
        // the volume.
        for (int x = -3; x <= 3; x++) host.level.m_7731_(other.m_7918_(x, 3, 0), Blocks.f_50652_.m_49966_(), 3);
        assertEquals(InteractionResult.FAIL, host.rightClickBlock(other, Direction.UP));
        assertTrue(host.newChat().contains("[Pueblo Vivo] El terreno está muy obstruido. Elige una zona más plana para la Casa de Contratos."));
        // Taking out the middle block leaves six, which is within the allowed limit, so the house
        // is built.
        host.level.m_7731_(other.m_7918_(0, 3, 0), Blocks.f_50016_.m_49966_(), 3);
        assertEquals(InteractionResult.SUCCESS, host.rightClickBlock(other, Direction.UP));
        host.newChat();

        // The house at `other` already gave the village its master, so clicking CLICK is refused
        // and that ground block is left unchanged.
        assertEquals(InteractionResult.FAIL, host.rightClickBlock(CLICK, Direction.UP));
        assertEquals(List.of("[Pueblo Vivo] Esta aldea ya tiene un Encargado de Contratos."), host.newChat());
        assertEquals(1, masters(host).size());
        assertEquals(Blocks.f_50440_, host.level.m_8055_(CLICK).m_60734_());
    }

    @Test
    void masterPutsTutorialThenEventBeforeContractsAndTakesDelivery() throws Exception {
        Host host = Host.boot(dir, 2);
        Villager master = buildHouse(host);
        VillageMemory village = VillageMemoryManager.findNearest(host.level, Host.VILLAGE_CENTER).orElseThrow();
        // Even with an active event, the master keeps to the tutorial mission until the tutorial
        // is past.
        village.setActiveEvent("night_fear", 1);
        host.interact(master);
        assertTrue(host.newChat().get(0).contains("Misión: Alimenta la aldea."));

        // With the player's tutorial stage raised to 4, the event comes first, and no contract is
        // assigned while it lasts.
        host.player.getPersistentData().m_128405_("PuebloVivoTutorialStage", 4);
        host.interact(master);
        assertEquals(List.of("[Pueblo Vivo] Evento: Miedo nocturno", "[Pueblo Vivo] Objetivo: Construye una Zona de antorchas o una Atalaya."), host.newChat());
        assertTrue(host.lastScreen().texts().contains("Contrato activo: ninguno"));

        // Once the event is cleared, the next talk assigns a new contract.
        village.clearActiveEvent(1);
        host.interact(master);
        assertTrue(host.newChat().get(0).startsWith("[Pueblo Vivo] Nuevo contrato: "));
        assertTrue(host.lastScreen().texts().contains("Contrato activo:"), host.lastScreen().texts().toString());

        ContractData.clear(host.player);
        // The assigned contract is replaced with a known wheat delivery so that its count and
        // reward can be checked.
        ContractData.assign(host.player, ContractDefinition.DELIVER_WHEAT, host.level, 1);
        host.player.m_150109_().f_35974_.set(5, new ItemStack(Items.f_42405_, 20));
        host.interact(master);
        // Of the 20 items held, 8 are taken for the contract, leaving 12, and the contract pays
        // +24 reputation.
        assertEquals(12, host.player.m_150109_().m_18947_(Items.f_42405_));
        assertTrue(host.newChat().contains("[Pueblo Vivo] Contrato cumplido: Entrega trigo a la aldea (+24 de reputación)"));
        assertTrue(host.lastScreen().texts().contains("Contrato activo: ninguno"));
    }
}
