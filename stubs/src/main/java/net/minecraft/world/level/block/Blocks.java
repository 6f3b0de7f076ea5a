// Stand-in for the engine class net.minecraft.world.level.block.Blocks: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.level.block;

/**
 * The game's blocks, ids minecraft:<name>. Names come from what the mod's code shows a block to be
 * (the item a project spends for it, air to clear a spot, the village chest); the rest keep their
 * field name. Air, torches, crops and flowers hold nothing on top.
 */
public class Blocks {
    public static final Block f_49999_ = register("oak_log", new Block(true, false));
    public static final Block f_50016_ = register("air", new Block(false, true));
    public static final Block f_50081_ = register("torch", new Block(false, false));
    public static final Block f_50087_ = register("chest", new ChestBlock());
    public static final Block f_50092_ = register("wheat", new Block(false, false));
    public static final Block f_50093_ = register("f_50093_", new Block(true, false));
    public static final Block f_50111_ = register("f_50111_", new Block(false, false));
    public static final Block f_50112_ = register("f_50112_", new Block(false, false));
    public static final Block f_50115_ = register("f_50115_", new Block(false, false));
    public static final Block f_50120_ = register("f_50120_", new Block(false, false));
    public static final Block f_50132_ = register("f_50132_", new Block(true, false));
    public static final Block f_50154_ = register("f_50154_", new DoorBlock());
    public static final Block f_50185_ = register("f_50185_", new Block(true, false));
    public static final Block f_50274_ = register("f_50274_", new Block(true, false));
    public static final Block f_50325_ = register("f_50325_", new Block(true, false));
    public static final Block f_50398_ = register("f_50398_", new Block(true, false));
    public static final Block f_50440_ = register("f_50440_", new Block(true, false));
    public static final Block f_50493_ = register("f_50493_", new Block(true, false));
    public static final Block f_50546_ = register("f_50546_", new Block(true, false));
    public static final Block f_50609_ = register("f_50609_", new Block(true, false));
    public static final Block f_50618_ = register("f_50618_", new Block(true, false));
    public static final Block f_50624_ = register("f_50624_", new Block(true, false));
    public static final Block f_50652_ = register("cobblestone", new Block(true, false));
    public static final Block f_50681_ = register("f_50681_", new LanternBlock());
    public static final Block f_50705_ = register("oak_planks", new Block(true, false));
    public static final Block f_152481_ = register("f_152481_", new Block(true, false));
    /** Stand-in only: a bed for the host's village (the mod names no bed block). */
    public static final Block BED = register("bed", new BedBlock());

    private static Block register(String name, Block block) {
        // Only the id is set here; unlike the game, nothing enters a block registry.
        block.id = "minecraft:" + name;
        return block;
    }
}
