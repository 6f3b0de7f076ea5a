// Stand-in for the engine class net.minecraft.world.level.block.ChestBlock: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.level.block;

/** A chest; its items live in a ChestBlockEntity the level keeps at the chest's position. */
public class ChestBlock extends Block {
    /** Stand-in only. */
    public ChestBlock() {
        super(true, false);
    }
}
