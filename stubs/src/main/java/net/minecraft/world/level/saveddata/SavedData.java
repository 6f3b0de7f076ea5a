// Stand-in for the engine class net.minecraft.world.level.saveddata.SavedData: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/** Data a level keeps under a name; written out on save when marked dirty. */
public abstract class SavedData {
    private boolean dirty;

    public abstract CompoundTag m_7176_(CompoundTag tag);

    public void m_77762_() {
        dirty = true;
    }

    /** Stand-in only: whether it changed since it was last written (the storage reads it on save). */
    public boolean isDirty() {
        return dirty;
    }

    /** Stand-in only: clears or sets the dirty mark (the storage clears it once written). */
    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
