/*
 * Maps the world's elapsed day count onto four stages using configured start days. The thresholds
 * are tested from highest to lowest, so the highest stage whose start day is reached wins, even if
 * the config lists them out of order.
 */
package com.example.pueblovivo.util;

import com.example.pueblovivo.config.PuebloConfig;

import net.minecraft.world.level.Level;

public enum WorldStage
{
    STAGE_0(0),
    STAGE_1(1),
    STAGE_2(2),
    STAGE_3(3);

    private final int id;

    WorldStage(int id)
    {
        this.id = id;
    }

    public int id()
    {
        return id;
    }

    /**
     * Converts the level's m_46468_ value into a one-based day at 24000 ticks per day: 0 gives day
     * 1 and 48000 gives day 3. The max keeps the result at least 1.
     */
    public static long dayNumber(Level level)
    {
        return Math.max(1L, level.m_46468_() / 24000L + 1L);
    }

    public static WorldStage fromDay(long day)
    {
        if (day >= PuebloConfig.stageThreeStartDay.get())
        {
            return STAGE_3;
        }
        if (day >= PuebloConfig.stageTwoStartDay.get())
        {
            return STAGE_2;
        }
        if (day >= PuebloConfig.stageOneStartDay.get())
        {
            return STAGE_1;
        }
        return STAGE_0;
    }

    public static WorldStage fromLevel(Level level)
    {
        return fromDay(dayNumber(level));
    }
}
