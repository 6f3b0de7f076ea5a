/*
 * Tests extra monster drops whose chance is set per world stage in the common config file. config
 * edits the TOML text in place and reloads it through a command. dropsAfterKill sets the clock to
 * a given day, kills a spawned mob at a position and describes each item entity left around it.
 * The test sets all three stage chances to 1.0 so any drop is certain, then checks which item each
 * day yields and that a zero chance stops the drops.
 */
package com.example.pueblovivo.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class LootEventsTest {
    @TempDir
    Path dir;

    /** Sets config keys in the file as a player would edit it, then reloads it in game. */
    static void config(Host host, String... keyValues) throws Exception {
        Path file = host.gameDir.resolve("config/pueblovivo-common.toml");
        String text = Files.readString(file);
        for (int i = 0; i < keyValues.length; i += 2) {
            // The multiline pattern keeps a key's leading spaces and " = " in group 1 and replaces
            // only the value. A key with no matching line leaves the text unchanged. Arguments are
            // read as key, value pairs.
            text = text.replaceAll("(?m)^(\\s*" + keyValues[i] + " = ).*$", "$1" + keyValues[i + 1]);
        }
        Files.writeString(file, text);
        host.command("/pueblovivo reloadconfig");
    }

    static List<String> dropsAfterKill(Host host, int day, BlockPos pos) {
        // Day 1 starts at time 0, so day 10 sets the time to 9 × 24000 = 216000.
        host.level.setDayTime((day - 1) * 24000L);
        host.kill(host.spawn(EntityType.f_20501_, pos), host.player);
        // Searches a box grown by one block around the kill position and skips removed entities.
        // Each entry reads like "1 minecraft:iron_ingot centred delay 0", where centred means the
        // item lies exactly at the block's centre.
        return host.level.m_6443_(ItemEntity.class, new AABB(pos).m_82400_(1), e -> !e.m_213877_()).stream()
            .map(e -> e.stack() + (e.m_20182_().equals(new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5))
                ? " centred" : " off centre") + " delay " + e.pickupDelay()).toList();
    }

    @Test
    void extraDropsFollowTheWorldStage() throws Exception {
        Host host = Host.boot(dir, 2);
        config(host, "monster_drop_chance_stage_1", "1.0", "monster_drop_chance_stage_2", "1.0", "monster_drop_chance_stage_3", "1.0");

        // Even at chance 1.0, day 9 gives nothing. Drops start on day 10, and the item changes by
        // day 30 and again by day 50.
        assertEquals(List.of(), dropsAfterKill(host, 9, new BlockPos(30, 64, -30)));
        assertEquals(List.of("1 minecraft:rotten_flesh centred delay 0"), dropsAfterKill(host, 10, new BlockPos(10, 64, -3)));
        assertEquals(List.of("1 minecraft:iron_ingot centred delay 0"), dropsAfterKill(host, 30, new BlockPos(-20, 64, 40)));
        assertEquals(List.of("1 minecraft:golden_apple centred delay 0"), dropsAfterKill(host, 50, new BlockPos(40, 64, 40)));

        // Only the stage 3 chance drops to 0.0, and after the reload day 60 yields nothing.
        config(host, "monster_drop_chance_stage_3", "0.0");
        assertEquals(List.of(), dropsAfterKill(host, 60, new BlockPos(-40, 64, -40)));
    }
}
