// Stand-in for the engine class net.minecraft.world.level.saveddata.SavedDataStorage: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.level.saveddata;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;

/** A level's saved data storage (what ServerLevel.m_8895_() returns): saved data by name, loaded from the save's tags on first use, written back into them on save. */
public class SavedDataStorage {
    private final Map<String, SavedData> loaded = new HashMap<>();
    private final Map<String, CompoundTag> save;

    /** Stand-in only: storage over a save's tags by name (a server level makes it). */
    public SavedDataStorage(Map<String, CompoundTag> save) {
        this.save = save;
    }

    /** The data under the name: already loaded, else read from the save with load, else new from factory. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> factory, String name) {
        SavedData data = loaded.get(name);
        if (data == null) {
            CompoundTag tag = save.get(name);
            data = tag != null ? load.apply(tag) : factory.get();
            loaded.put(name, data);
        }
        return (T) data;
    }

    /** Stand-in only: writes every dirty data's tag into the save (the server does it on stop). */
    public void save() {
        loaded.forEach((name, data) -> {
            if (data.isDirty()) {
                save.put(name, data.m_7176_(new CompoundTag()));
                data.setDirty(false);
            }
        });
    }
}
