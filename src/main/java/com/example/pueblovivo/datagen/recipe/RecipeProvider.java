/*
 * Generates the mod's crafting recipes as data. The constructor passes the pack output to the
 * library's recipe provider, which calls the overridden method with a consumer. Each recipe there
 * is one builder chain: result item, category and count; then ingredients, an unlock criterion,
 * and a save under an explicit "pueblovivo:" id. A new recipe copies that shape with its own id.
 */
package com.example.pueblovivo.datagen.recipe;

import java.util.function.Consumer;

import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.ShapelessRecipeBuilder;
import net.minecraft.world.item.Items;

/**
 * The superclass is written out in full because this class reuses its simple name, which an import
 * would clash with.
 */
public class RecipeProvider extends net.minecraft.data.recipes.RecipeProvider {
    public RecipeProvider(PackOutput output) {
        super(output);
    }

    /**
     * Every chain below ends by handing its built recipe to the consumer under a fixed id, so ids
     * must stay unique across the method.
     */
    @Override
    protected void m_245200_(Consumer<FinishedRecipe> output) {
        // Shapeless recipe: four copies of one ingredient make one result. The criterion's string
        // is only a label; the item passed beside it decides when the recipe unlocks.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, Items.f_42454_, 1)
                .m_126211_(Items.f_42583_, 4)
                .m_126132_("has_rotten_flesh", m_125977_(Items.f_42583_))
                .m_176500_(output, "pueblovivo:rotten_flesh_to_leather");

        // Two inputs of one item give six results, so each craft triples the item count.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, Items.f_42499_, 6)
                .m_126211_(Items.f_42500_, 2)
                .m_126132_("has_bone", m_125977_(Items.f_42500_))
                .m_176500_(output, "pueblovivo:bones_to_bone_meal");

        // Four slots in all (1 + 2 + 1) produce a stack of eight.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.COMBAT, Items.f_42412_, 8)
                .m_126209_(Items.f_42398_)
                .m_126211_(Items.f_42401_, 2)
                .m_126209_(Items.f_42402_)
                .m_126132_("has_feather", m_125977_(Items.f_42402_))
                .m_176500_(output, "pueblovivo:thread_arrow_bundle");

        // Two single inputs yield eight. In a shapeless recipe the order of the ingredient calls
        // does not matter.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.BUILDING_BLOCKS, Items.f_42000_, 8)
                .m_126209_(Items.f_42413_)
                .m_126209_(Items.f_42516_)
                .m_126132_("has_paper", m_125977_(Items.f_42516_))
                .m_176500_(output, "pueblovivo:coal_paper_torch");

        // 2 + 1 = 3 inputs give three results, one per slot used.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.FOOD, Items.f_42406_, 3)
                .m_126211_(Items.f_42405_, 2)
                .m_126209_(Items.f_42410_)
                .m_126132_("has_apple", m_125977_(Items.f_42410_))
                .m_176500_(output, "pueblovivo:wheat_apple_emergency_food");

        // Four slots (2 + 1 + 1) give eight results, and unlocking keys on the doubled ingredient.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.FOOD, Items.f_42572_, 8)
                .m_126211_(Items.f_42405_, 2)
                .m_126209_(Items.f_42501_)
                .m_126209_(Items.f_42533_)
                .m_126132_("has_wheat", m_125977_(Items.f_42405_))
                .m_176500_(output, "pueblovivo:wheat_cookie_ration");

        // Three copies of one input make two results. This shares its result item with the
        // four-to-one recipe above but has a different ratio and a separate id.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, Items.f_42454_, 2)
                .m_126211_(Items.f_42649_, 3)
                .m_126132_("has_rabbit_hide", m_125977_(Items.f_42649_))
                .m_176500_(output, "pueblovivo:rabbit_hide_to_leather");

        // Shaped recipe: every letter in the rows needs a key. Here 'L' fills six cells, 'I' one
        // and 'S' one, and the space in the bottom row must stay empty.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.MISC, Items.f_42450_, 1)
                .m_126127_('L', Items.f_42454_)
                .m_126127_('S', Items.f_42401_)
                .m_126127_('I', Items.f_42416_)
                .m_126130_("LIL")
                .m_126130_("LSL")
                .m_126130_("L L")
                .m_126132_("has_iron_ingot", m_125977_(Items.f_42416_))
                .m_176500_(output, "pueblovivo:saddle_from_leather");

        // The builder checks keys against the patterns when saving, so changes here must keep
        // keys and rows in step.
        ShapedRecipeBuilder.m_246608_(RecipeCategory.FOOD, Items.f_42436_, 1)
                .m_126127_('A', Items.f_42410_)
                .m_126127_('G', Items.f_41912_)
                .m_126130_(" G ")
                .m_126130_("GAG")
                .m_126130_(" G ")
                .m_126132_("has_gold_block", m_125977_(Items.f_41912_))
                .m_176500_(output, "pueblovivo:golden_apple_fortify");

        // 3 + 1 = 4 inputs give two results.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, Items.f_42517_, 2)
                .m_126211_(Items.f_42516_, 3)
                .m_126209_(Items.f_42454_)
                .m_126132_("has_leather", m_125977_(Items.f_42454_))
                .m_176500_(output, "pueblovivo:double_book_leather");

        // A single input makes four results.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, Items.f_42518_, 4)
                .m_126209_(Items.f_42416_)
                .m_126132_("has_iron_ingot", m_125977_(Items.f_42416_))
                .m_176500_(output, "pueblovivo:iron_to_slime");

        // Three different single inputs make one result, and the criterion keys on the first of
        // them.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, Items.f_42543_, 1)
                .m_126209_(Items.f_42585_)
                .m_126209_(Items.f_41995_)
                .m_126209_(Items.f_42417_)
                .m_126132_("has_brewing", m_125977_(Items.f_42585_))
                .m_176500_(output, "pueblovivo:brewing_stand_crafter");

        // 3 + 2 + 1 = 6 inputs make one result, filed under the tools category.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.TOOLS, Items.f_42146_, 1)
                .m_126211_(Items.f_42416_, 3)
                .m_126211_(Items.f_42594_, 2)
                .m_126209_(Items.f_42413_)
                .m_126132_("has_iron", m_125977_(Items.f_42416_))
                .m_176500_(output, "pueblovivo:anvil_ingot_brew");

        // This ingredient list totals 6 + 2 + 1 = 9 slots, the whole 3x3 grid.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, Items.f_42747_, 1)
                .m_126211_(Items.f_42616_, 6)
                .m_126211_(Items.f_42415_, 2)
                .m_126209_(Items.f_42686_)
                .m_126132_("has_nether_star", m_125977_(Items.f_42686_))
                .m_176500_(output, "pueblovivo:totem_ritual");

        // Slots total 1 + 3 + 5 = 9, again the whole grid.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, Items.f_42690_, 1)
                .m_126209_(Items.f_42517_)
                .m_126211_(Items.f_42516_, 3)
                .m_126211_(Items.f_42534_, 5)
                .m_126132_("has_book", m_125977_(Items.f_42517_))
                .m_176500_(output, "pueblovivo:paper_enchant");

        // 1 + 2 = 3 inputs make one result.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, Items.f_42584_, 1)
                .m_126209_(Items.f_41999_)
                .m_126211_(Items.f_42545_, 2)
                .m_126132_("has_obsidian", m_125977_(Items.f_41999_))
                .m_176500_(output, "pueblovivo:ender_essence");

        // One single input plus two of another make one result.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, Items.f_42748_, 1)
                .m_126209_(Items.f_42265_)
                .m_126211_(Items.f_42731_, 2)
                .m_126132_("has_chorus", m_125977_(Items.f_42730_))
                .m_176500_(output, "pueblovivo:shulker_shell");

        // 2 + 3 + 1 = 6 inputs make one result.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, Items.f_42688_, 1)
                .m_126211_(Items.f_42516_, 2)
                .m_126211_(Items.f_42403_, 3)
                .m_126209_(Items.f_41904_)
                .m_126132_("has_paper", m_125977_(Items.f_42516_))
                .m_176500_(output, "pueblovivo:firework_parts");

        // Four copies of one input compress into one result. The three raw_* pack recipes differ
        // only in their items and ids.
        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, Items.f_42416_, 1)
                .m_126211_(Items.f_151050_, 4)
                .m_126132_("has_raw_iron", m_125977_(Items.f_151050_))
                .m_176500_(output, "pueblovivo:raw_iron_pack");

        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, Items.f_42417_, 1)
                .m_126211_(Items.f_151053_, 4)
                .m_126132_("has_raw_gold", m_125977_(Items.f_151053_))
                .m_176500_(output, "pueblovivo:raw_gold_pack");

        ShapelessRecipeBuilder.m_246517_(RecipeCategory.MISC, Items.f_151052_, 1)
                .m_126211_(Items.f_151051_, 4)
                .m_126132_("has_raw_copper", m_125977_(Items.f_151051_))
                .m_176500_(output, "pueblovivo:raw_copper_pack");
    }
}
