// Stand-in for the engine class net.minecraft.world.item.Items: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * The game's items, each registered as minecraft:<name>. Names come from what the mod's code shows
 * an item to be (recipe ids, criteria, variable names); the rest keep their field name as id.
 */
public class Items {
    public static final Item f_41837_ = register("oak_log");
    /**
     * Ids that repeat the field name differ from the game's, where every item has a real name as
     * its id.
     */
    public static final Item f_41838_ = register("f_41838_");
    public static final Item f_41839_ = register("f_41839_");
    public static final Item f_41840_ = register("f_41840_");
    public static final Item f_41841_ = register("f_41841_");
    public static final Item f_41842_ = register("f_41842_");
    public static final Item f_41904_ = register("f_41904_");
    public static final Item f_41912_ = register("gold_block");
    public static final Item f_41995_ = register("f_41995_");
    public static final Item f_41999_ = register("obsidian");
    public static final Item f_42000_ = register("torch");
    public static final Item f_42018_ = register("stone_bricks");
    public static final Item f_42038_ = register("f_42038_");
    public static final Item f_42146_ = register("anvil");
    public static final Item f_42265_ = register("f_42265_");
    public static final Item f_42384_ = register("f_42384_");
    public static final Item f_42385_ = register("f_42385_");
    public static final Item f_42386_ = register("f_42386_");
    public static final Item f_42387_ = register("f_42387_");
    public static final Item f_42389_ = register("f_42389_");
    public static final Item f_42390_ = register("f_42390_");
    public static final Item f_42391_ = register("f_42391_");
    public static final Item f_42392_ = register("f_42392_");
    public static final Item f_42398_ = register("f_42398_");
    public static final Item f_42401_ = register("f_42401_");
    public static final Item f_42402_ = register("feather");
    public static final Item f_42403_ = register("f_42403_");
    public static final Item f_42404_ = register("wheat_seeds");
    public static final Item f_42405_ = register("wheat");
    public static final Item f_42406_ = register("bread");
    public static final Item f_42410_ = register("apple");
    public static final Item f_42411_ = register("f_42411_");
    public static final Item f_42412_ = register("arrow");
    public static final Item f_42413_ = register("coal");
    public static final Item f_42415_ = register("f_42415_");
    public static final Item f_42416_ = register("iron_ingot");
    public static final Item f_42417_ = register("gold_ingot");
    public static final Item f_42421_ = register("f_42421_");
    public static final Item f_42422_ = register("f_42422_");
    public static final Item f_42423_ = register("f_42423_");
    public static final Item f_42424_ = register("f_42424_");
    public static final Item f_42426_ = register("f_42426_");
    public static final Item f_42427_ = register("f_42427_");
    public static final Item f_42428_ = register("f_42428_");
    public static final Item f_42429_ = register("f_42429_");
    public static final Item f_42432_ = register("f_42432_");
    public static final Item f_42436_ = register("golden_apple");
    public static final Item f_42437_ = register("f_42437_");
    /**
     * Stacks to 64 here through the default properties, unlike the game's saddle, which stacks to
     * 1.
     */
    public static final Item f_42450_ = register("saddle");
    public static final Item f_42451_ = register("f_42451_");
    public static final Item f_42454_ = register("leather");
    public static final Item f_42467_ = register("f_42467_");
    public static final Item f_42499_ = register("bone_meal");
    public static final Item f_42500_ = register("bone");
    public static final Item f_42501_ = register("f_42501_");
    public static final Item f_42516_ = register("paper");
    public static final Item f_42517_ = register("book");
    public static final Item f_42518_ = register("f_42518_");
    public static final Item f_42525_ = register("f_42525_");
    public static final Item f_42533_ = register("f_42533_");
    public static final Item f_42534_ = register("f_42534_");
    public static final Item f_42543_ = register("brewing_stand");
    public static final Item f_42545_ = register("f_42545_");
    public static final Item f_42572_ = register("cookie");
    public static final Item f_42583_ = register("rotten_flesh");
    public static final Item f_42584_ = register("f_42584_");
    public static final Item f_42585_ = register("f_42585_");
    public static final Item f_42589_ = register("f_42589_");
    public static final Item f_42590_ = register("f_42590_");
    public static final Item f_42594_ = register("cobblestone");
    public static final Item f_42616_ = register("emerald");
    public static final Item f_42619_ = register("f_42619_");
    public static final Item f_42620_ = register("f_42620_");
    public static final Item f_42647_ = register("oak_planks");
    public static final Item f_42649_ = register("rabbit_hide");
    public static final Item f_42686_ = register("nether_star");
    public static final Item f_42688_ = register("f_42688_");
    public static final Item f_42690_ = register("f_42690_");
    public static final Item f_42692_ = register("f_42692_");
    public static final Item f_42700_ = register("f_42700_");
    public static final Item f_42717_ = register("f_42717_");
    public static final Item f_42730_ = register("f_42730_");
    public static final Item f_42731_ = register("f_42731_");
    public static final Item f_42732_ = register("f_42732_");
    public static final Item f_42735_ = register("f_42735_");
    public static final Item f_42747_ = register("f_42747_");
    public static final Item f_42748_ = register("shulker_shell");
    public static final Item f_42753_ = register("f_42753_");
    public static final Item f_42794_ = register("f_42794_");
    public static final Item f_42795_ = register("f_42795_");
    public static final Item f_42796_ = register("f_42796_");
    public static final Item f_151050_ = register("raw_iron");
    public static final Item f_151051_ = register("raw_copper");
    public static final Item f_151052_ = register("copper_ingot");
    public static final Item f_151053_ = register("raw_gold");
    public static final Item f_220174_ = register("f_220174_");
    public static final Item f_220179_ = register("f_220179_");
    public static final Item f_271090_ = register("f_271090_");
    public static final Item f_271154_ = register("f_271154_");

    static {
        // Named only by id in the config defaults; the mod holds no constant for them.
        register("gold_nugget");
        register("iron_nugget");
        register("diamond");
    }

    private static Item register(String name) {
        // Always a plain Item with default properties: the game registers placeable entries such
        // as oak_log, cobblestone or torch as block items that put their block down, while these
        // have no code to place anything.
        Item item = new Item(new Item.Properties());
        BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
