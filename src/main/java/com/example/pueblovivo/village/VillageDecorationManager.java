/*
 * Occasionally decorates a thriving village. tick checks a two-day cooldown and thresholds on
 * prosperity, morale and fear, then runs one of five randomly chosen placement routines around the
 * village center. Each routine picks a surface spot with randomSurface, sets blocks and ends in
 * feedback for a sound and particles. Only a successful placement stamps the decoration day, gives
 * small stat boosts, writes a chronicle line and marks the saved data dirty.
 */
package com.example.pueblovivo.village;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LanternBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public final class VillageDecorationManager
{
    private static final int DECORATION_COOLDOWN_DAYS = 2;

    private VillageDecorationManager()
    {
    }

    /**
     * Returns early for abandoned or empty villages and when fewer than 2 days have passed since
     * lastDecorationDay: after day 10, day 11 is refused and day 12 is allowed. A failed attempt
     * leaves the day unchanged, so a later tick can try again.
     */
    public static void tick(ServerLevel level, VillageMemory village, long day)
    {
        if (village.abandoned() || village.population() <= 0 || day - village.lastDecorationDay() < DECORATION_COOLDOWN_DAYS)
        {
            return;
        }
        if (village.prosperity() < 220 || village.morale() < 160 || village.fear() > 650)
        {
            return;
        }

        // Each branch reports whether anything was placed. False skips every reward below.
        boolean placed = switch (level.f_46441_.m_188503_(5))
        {
            case 0 -> placePathPatch(level, village);
            case 1 -> placeFlowers(level, village);
            case 2 -> placeLanternPost(level, village);
            case 3 -> placeBench(level, village);
            default -> placeGardenTouch(level, village);
        };

        if (placed)
        {
            village.setLastDecorationDay(day);
            village.addProsperity(3);
            village.addMorale(2);
            VillageChronicle.add(village, day, "Los aldeanos embellecieron un rincón de la aldea.");
            VillageMemoryManager.data(level).markDirtyNow();
        }
    }

    /**
     * Changes the ground under the four horizontal neighbours of the spot, not under the spot
     * itself. One replaced block is enough to count as success.
     */
    private static boolean placePathPatch(ServerLevel level, VillageMemory village)
    {
        BlockPos center = randomSurface(level, village, 18);
        boolean placed = false;
        for (Direction direction : Direction.Plane.HORIZONTAL)
        {
            BlockPos pos = center.m_121945_(direction);
            if (replaceGround(level, pos, Blocks.f_152481_))
            {
                placed = true;
            }
        }
        return feedback(level, center, placed);
    }

    private static boolean placeFlowers(ServerLevel level, VillageMemory village)
    {
        BlockPos center = randomSurface(level, village, 18);
        Block[] flowers = {Blocks.f_50112_, Blocks.f_50111_, Blocks.f_50115_, Blocks.f_50120_};
        boolean placed = false;
        // Makes five tries at random x and z offsets around the center. A flower is set only where
        // the spot passes m_60795_ and the block below passes m_60804_. Tries may land on the same
        // cell.
        for (int i = 0; i < 5; i++)
        {
            BlockPos pos = center.m_7918_(level.f_46441_.m_188503_(5) - 2, 0, level.f_46441_.m_188503_(5) - 2);
            if (level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7495_()).m_60804_(level, pos.m_7495_()))
            {
                level.m_7731_(pos, flowers[level.f_46441_.m_188503_(flowers.length)].m_49966_(), 3);
                placed = true;
            }
        }
        return feedback(level, center, placed);
    }

    private static boolean placeLanternPost(ServerLevel level, VillageMemory village)
    {
        BlockPos base = randomSurface(level, village, 20);
        // The post fills two cells, a base block and a lantern above it, so both cells must pass
        // the m_60795_ check before either is set.
        if (!level.m_8055_(base).m_60795_() || !level.m_8055_(base.m_7494_()).m_60795_())
        {
            return false;
        }
        level.m_7731_(base, Blocks.f_50132_.m_49966_(), 3);
        level.m_7731_(base.m_7494_(), Blocks.f_50681_.m_49966_().m_61124_(LanternBlock.f_153459_, false), 3);
        return feedback(level, base, true);
    }

    private static boolean placeBench(ServerLevel level, VillageMemory village)
    {
        BlockPos base = randomSurface(level, village, 18);
        // The second seat goes at m_122029_ of the base, so both cells are checked before either
        // is placed.
        if (!level.m_8055_(base).m_60795_() || !level.m_8055_(base.m_122029_()).m_60795_())
        {
            return false;
        }
        level.m_7731_(base, Blocks.f_50398_.m_49966_(), 3);
        level.m_7731_(base.m_122029_(), Blocks.f_50398_.m_49966_(), 3);
        return feedback(level, base, true);
    }

    private static boolean placeGardenTouch(ServerLevel level, VillageMemory village)
    {
        BlockPos base = randomSurface(level, village, 18);
        boolean placed = false;
        // Uses three cells along +x from the base. Only the crop cell is checked, and the soil is
        // set one block below it without looking at what was there.
        for (int x = 0; x < 3; x++)
        {
            BlockPos soil = base.m_7918_(x, -1, 0);
            BlockPos crop = soil.m_7494_();
            if (level.m_8055_(crop).m_60795_())
            {
                level.m_7731_(soil, Blocks.f_50093_.m_49966_(), 3);
                level.m_7731_(crop, Blocks.f_50092_.m_49966_(), 3);
                placed = true;
            }
        }
        return feedback(level, base, placed);
    }

    private static boolean replaceGround(ServerLevel level, BlockPos pos, Block block)
    {
        BlockPos ground = pos.m_7495_();
        BlockState state = level.m_8055_(ground);
        // Only these three ground block types are replaced. Any other block leaves that neighbour
        // unchanged and returns false.
        if (!state.m_60713_(Blocks.f_50493_) && !state.m_60713_(Blocks.f_50440_) && !state.m_60713_(Blocks.f_50546_))
        {
            return false;
        }
        level.m_7731_(ground, block.m_49966_(), 3);
        return true;
    }

    /**
     * Offsets x and z by a random value bounded by radius*2+1 (37 for radius 18) minus radius, so
     * the spot centers on the village. The heightmap lookup then decides y, and the center's y
     * only seeds it.
     */
    private static BlockPos randomSurface(ServerLevel level, VillageMemory village, int radius)
    {
        int x = village.center().m_123341_() + level.f_46441_.m_188503_(radius * 2 + 1) - radius;
        int z = village.center().m_123343_() + level.f_46441_.m_188503_(radius * 2 + 1) - radius;
        return level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, village.center().m_123342_(), z));
    }

    /**
     * Passes the success flag straight back, so callers can return it directly. Effects play only
     * on success, at the block's middle and slightly raised.
     */
    private static boolean feedback(ServerLevel level, BlockPos pos, boolean placed)
    {
        if (!placed)
        {
            return false;
        }
        level.m_5594_(null, pos, SoundEvents.f_11991_, SoundSource.BLOCKS, 0.25F, 1.2F);
        level.m_8767_(ParticleTypes.f_123748_, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.9D, pos.m_123343_() + 0.5D, 3, 0.35D, 0.2D, 0.35D, 0.0D);
        return true;
    }
}
