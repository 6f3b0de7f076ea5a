/*
 * Boots the mod through Host into a fresh temporary directory and checks what loading leaves
 * behind: the two items and their creative tab, and the common config file. The config tests read
 * the TOML back from disk with NightConfig, so they check what was written to the file and not
 * only the values held in memory. One test writes a bad file before booting, to show that loading
 * corrects an out-of-range value and fills in the keys the file lacks.
 */
package com.example.pueblovivo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.example.pueblovivo.config.PuebloConfig;
import com.example.pueblovivo.item.CitizenshipModuleItem;
import com.example.pueblovivo.registry.PuebloItems;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeConfigSpec;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class LoadingTest {
    /**
     * JUnit gives each test a new empty directory, so every boot starts with no config file unless
     * the test writes one first.
     */
    @TempDir
    Path dir;

    @Test
    void itemsAndCreativeTabAreRegistered() throws Exception {
        // The second argument is the player's permission level; 2 lets the player run operator
        // commands, as the command tests show by contrast with level 0.
        Host.boot(dir, 2);
        assertInstanceOf(CitizenshipModuleItem.class, PuebloItems.CITIZENSHIP_MODULE.get());
        // The lookup by id must return the very object the holder gives, so the item is registered
        // under pueblovivo:citizenship_module.
        assertSame(PuebloItems.CITIZENSHIP_MODULE.get(), BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("pueblovivo", "citizenship_module")));
        assertSame(PuebloItems.BOUNDARY_MARKER.get(), BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("pueblovivo", "boundary_marker")));
        assertEquals("Módulo de Ciudadanía", new ItemStack(PuebloItems.CITIZENSHIP_MODULE.get()).m_41786_().getString());
        CreativeModeTab tab = PuebloItems.TAB.get();
        assertEquals("Pueblo Vivo", tab.title().getString());
        // The tab must list exactly these two items in this order; a third item or a swapped order
        // fails the equality.
        assertEquals(List.of(PuebloItems.CITIZENSHIP_MODULE.get(), PuebloItems.BOUNDARY_MARKER.get()),
            tab.items(new CreativeModeTab.ItemDisplayParameters(false)).stream().map(ItemStack::item).toList());
    }

    @Test
    void configFileWrittenWithDefaultsInTablesWithComments() throws Exception {
        Host.boot(dir, 2);
        // Booting writes the file under config/ in the test directory; it is opened here as a
        // separate config object and loaded from disk.
        CommentedFileConfig file = CommentedFileConfig.of(dir.resolve("config/pueblovivo-common.toml"));
        file.load();
        // A dotted key addresses a value inside a table, so "reputation.max_reputation" is
        // max_reputation under [reputation]; the samples cover several tables and int, double,
        // string and boolean values.
        Map<String, Object> expected = Map.of(
            "reputation.max_reputation", 200, "reputation.reputation_loss_base", -5,
            "village_stages.stage_1_start_day", 10, "loot.monster_drop_chance_stage_1", 0.08, "loot.max_food", 1000,
            "contracts.contract_reward_kill_item", "minecraft:gold_nugget", "contracts.contract_expire_days", 3,
            "stages.stage_0_start_day", 0, "population_growth.enable_population_growth", true);
        expected.forEach((path, value) -> assertEquals(value, file.get(path), path));
        assertEquals("Límite máximo y mínimo absoluto de reputación por jugador.", file.getComment("reputation.max_reputation").trim());
        // Every value the mod defines is in the file, each with its comment, and nothing else.
        long defined = Arrays.stream(PuebloConfig.class.getFields())
            .filter(f -> ForgeConfigSpec.ConfigValue.class.isAssignableFrom(f.getType())).count();
        int entries = 0;
        // Each top-level entry is cast to a table, so a value written outside any table would fail
        // this cast.
        for (CommentedConfig.Entry table : file.entrySet()) {
            for (CommentedConfig.Entry entry : ((CommentedConfig) table.getValue()).entrySet()) {
                assertNotNull(entry.getComment(), table.getKey() + "." + entry.getKey());
                entries++;
            }
        }
        // Equal counts mean the file holds no value beyond the ConfigValue fields and lacks none
        // of them.
        assertEquals(defined, entries);
    }

    @Test
    void outOfRangeValueIsCorrectedOnLoad() throws Exception {
        Path file = dir.resolve("config/pueblovivo-common.toml");
        Files.createDirectories(file.getParent());
        // Only this one value is written, and 5000 is out of range; every other key is left out of
        // the file.
        Files.writeString(file, "[reputation]\n\tmax_reputation = 5000\n");
        Host host = Host.boot(dir, 2);
        // The out-of-range value is replaced in memory by 200, the default the other test reads.
        assertEquals(200, PuebloConfig.maxReputation.get());
        CommentedFileConfig saved = CommentedFileConfig.of(file);
        saved.load();
        // The corrected value is also saved, and the missing keys are filled in, such as
        // contract_expire_days with its default of 3.
        assertEquals(200, (int) saved.get("reputation.max_reputation"));
        assertEquals(3, (int) saved.get("contracts.contract_expire_days"));
        host.command("/pueblovivo setrep Jugador 900");
        // setrep 900 from 0 is clamped to the corrected maximum, so the line reads 0 -> 200.
        assertEquals(List.of("Reputación de Jugador: 0 -> 200"), host.newChat());
    }
}
