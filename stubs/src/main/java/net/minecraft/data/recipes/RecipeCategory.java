// Stand-in for the engine class net.minecraft.data.recipes.RecipeCategory: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.data.recipes;

/** The recipe book tab a recipe shows under. */
public enum RecipeCategory {
    /**
     * The engine's enum has more categories than these, such as REDSTONE and DECORATIONS.
     */
    BUILDING_BLOCKS,
    COMBAT,
    FOOD,
    MISC,
    TOOLS
}
