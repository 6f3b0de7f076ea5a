// Stand-in for the engine class net.minecraft.world.level.block.BedBlock: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.level.block;

public class BedBlock extends Block {
    /** Stand-in only. */
    public BedBlock() {
        super(true, false);
    }
}
