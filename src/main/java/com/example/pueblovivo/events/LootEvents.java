/*
 * Adds one extra drop when certain mob types die, scaled by world stage. The handler reads the
 * stage from the server level and takes that stage's chance from PuebloConfig. It rolls once with
 * a shared Random and, on success, spawns a stage-specific item through addDrop. Stage 0 and
 * unlisted entity types add nothing.
 */
package com.example.pueblovivo.events;

import com.example.pueblovivo.config.PuebloConfig;
import com.example.pueblovivo.util.WorldStage;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pueblovivo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class LootEvents {
    /**
     * Shared by every roll and not seeded from the world, so outcomes cannot be reproduced from
     * the world seed.
     */
    private static final Random RANDOM = new Random();

    private LootEvents() {
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.m_9236_().f_46443_) {
            return;
        }

        if (!(entity.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        WorldStage stage = WorldStage.fromLevel(level);
        // Stage 0 adds nothing. Any stage other than 1 or 2 takes the stage-3 chance.
        if (stage == WorldStage.STAGE_0) {
            return;
        }

        double chance;
        if (stage == WorldStage.STAGE_1) {
            chance = PuebloConfig.monsterDropChanceStage1.get();
        } else if (stage == WorldStage.STAGE_2) {
            chance = PuebloConfig.monsterDropChanceStage2.get();
        } else {
            chance = PuebloConfig.monsterDropChanceStage3.get();
        }
        // A zero or negative chance skips the roll entirely.
        if (chance <= 0.0) {
            return;
        }

        // nextDouble lies in [0, 1). With a chance of 0.25, a roll of 0.2 drops and 0.3 does not;
        // a chance of 1.0 or more always drops.
        if (RANDOM.nextDouble() > chance) {
            return;
        }

        BlockPos pos = entity.m_20183_();
        EntityType<?> type = entity.m_6095_();

        // Each listed type has one item per stage, and the else branches cover stage 3 and any
        // later stage. Unlisted types can pass the roll yet receive nothing.
        if (type == EntityType.f_20501_) {
            if (stage == WorldStage.STAGE_1) {
                addDrop(level, pos, new ItemStack(Items.f_42583_, 1));
            } else if (stage == WorldStage.STAGE_2) {
                addDrop(level, pos, new ItemStack(Items.f_42416_, 1));
            } else {
                addDrop(level, pos, new ItemStack(Items.f_42436_, 1));
            }
        } else if (type == EntityType.f_20524_) {
            if (stage == WorldStage.STAGE_1) {
                addDrop(level, pos, new ItemStack(Items.f_42412_, 2));
            } else if (stage == WorldStage.STAGE_2) {
                addDrop(level, pos, new ItemStack(Items.f_42411_, 1));
            } else {
                addDrop(level, pos, new ItemStack(Items.f_42717_, 1));
            }
        } else if (type == EntityType.f_20513_) {
            if (stage == WorldStage.STAGE_1) {
                addDrop(level, pos, new ItemStack(Items.f_42616_, 1));
            } else if (stage == WorldStage.STAGE_2) {
                addDrop(level, pos, new ItemStack(Items.f_42717_, 1));
            } else {
                addDrop(level, pos, new ItemStack(Items.f_42616_, 2));
            }
        } else if (type == EntityType.f_20495_) {
            if (stage == WorldStage.STAGE_1) {
                addDrop(level, pos, new ItemStack(Items.f_42590_, 2));
            } else if (stage == WorldStage.STAGE_2) {
                addDrop(level, pos, new ItemStack(Items.f_42589_, 1));
            } else {
                addDrop(level, pos, new ItemStack(Items.f_42735_, 1));
            }
        }
    }

    private static void addDrop(ServerLevel level, BlockPos pos, ItemStack stack) {
        // Places the item at the block's center by adding 0.5 to each coordinate, so block (10,
        // 64, -3) gives (10.5, 64.5, -2.5).
        ItemEntity drop = new ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, stack);
        // The value 0 is set on the entity before it is added, so it is already in place when the
        // entity enters the world.
        drop.m_32010_(0);
        // The entity goes straight into the level rather than into the event's drop list, so other
        // handlers of the drops event never see this item.
        level.m_7967_(drop);
    }
}
