/*
 * Keeps a village's chronicle as a rolling list of at most 12 day-stamped lines. add appends to
 * the VillageMemory's own list and trims from the front, while read and write convert between that
 * list and an NBT string list.
 */
package com.example.pueblovivo.village;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

public final class VillageChronicle
{
    private static final int MAX_ENTRIES = 12;

    private VillageChronicle()
    {
    }

    /**
     * Lines are formatted like "Día 5: text". Null or blank text is ignored. Removing index 0
     * drops the oldest entries until 12 remain.
     */
    public static void add(VillageMemory village, long day, String text)
    {
        if (text == null || text.isBlank())
        {
            return;
        }
        village.chronicleEntries().add("Día " + day + ": " + text);
        while (village.chronicleEntries().size() > MAX_ENTRIES)
        {
            village.chronicleEntries().remove(0);
        }
    }

    public static List<String> read(CompoundTag tag, String key)
    {
        List<String> entries = new ArrayList<>();
        // 8 is the NBT type id of a string tag
        ListTag list = tag.m_128437_(key, 8);
        for (int i = 0; i < list.size(); i++)
        {
            entries.add(list.m_128778_(i));
        }
        return entries;
    }

    public static ListTag write(List<String> entries)
    {
        ListTag list = new ListTag();
        if (entries == null)
        {
            return list;
        }
        // Writes only the newest 12 entries, even when a longer list is passed. For 15 entries,
        // writing starts at index 3.
        int start = Math.max(0, entries.size() - MAX_ENTRIES);
        for (int i = start; i < entries.size(); i++)
        {
            list.add(StringTag.m_129297_(entries.get(i)));
        }
        return list;
    }
}
