/*
 * Fixed catalogue of the contracts a player can hold. Each constant carries the string id that
 * ContractData saves and looks back up by scanning these constants, plus a goal kind and an
 * optional item. Each also carries a minimum stage, per-stage amounts and a reward multiplier.
 * target and availableAtStage turn a WorldStage into the amount to reach and into eligibility.
 */
package com.example.pueblovivo.contracts;

import com.example.pueblovivo.util.WorldStage;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum ContractDefinition {
    /**
     * The int array gives the target for stage ids 0, 1 and 2. requiredItem is null for goals that
     * are not item deliveries, and a minimum stage of 1 keeps the contract out of stage 0.
     */
    KILL_ZOMBIES("kill_zombies", "contract.pueblovivo.kill_zombies",
            GoalType.KILL_ZOMBIES, null, 1, new int[]{5, 7, 10}, 2),
    DELIVER_WHEAT("deliver_wheat", "contract.pueblovivo.deliver_wheat",
            GoalType.DELIVER_ITEM, Items.f_42405_, 0, new int[]{8, 12, 14}, 3),
    DELIVER_IRON("deliver_iron", "contract.pueblovivo.deliver_iron",
            GoalType.DELIVER_ITEM, Items.f_42416_, 1, new int[]{2, 3, 3}, 2),
    DELIVER_ROTTEN_FLESH("deliver_rotten_flesh", "contract.pueblovivo.deliver_rotten_flesh",
            GoalType.DELIVER_ITEM, Items.f_42583_, 0, new int[]{12, 16, 18}, 2),
    PROTECT_VILLAGE("protect_village", "contract.pueblovivo.protect_village",
            GoalType.PROTECT_VILLAGE, null, 1, new int[]{1, 1, 1}, 1);

    public enum GoalType {
        KILL_ZOMBIES,
        DELIVER_ITEM,
        PROTECT_VILLAGE
    }

    private final String id;
    private final String descriptionKey;
    private final GoalType goal;
    private final Item requiredItem;
    private final int minStage;
    /**
     * Read through a clamped index, so stage ids past the end reuse the last entry.
     */
    private final int[] targetByStage;
    private final int rewardMultiplier;

    ContractDefinition(String id, String descriptionKey, GoalType goal, Item requiredItem,
                       int minStage, int[] targetByStage, int rewardMultiplier) {
        this.id = id;
        this.descriptionKey = descriptionKey;
        this.goal = goal;
        this.requiredItem = requiredItem;
        this.minStage = minStage;
        this.targetByStage = targetByStage;
        this.rewardMultiplier = rewardMultiplier;
    }

    public String id() {
        return this.id;
    }

    public String descriptionKey() {
        return this.descriptionKey;
    }

    public GoalType goal() {
        return this.goal;
    }

    public Item requiredItem() {
        return this.requiredItem;
    }

    /**
     * Compares the stage id with minStage, so kill_zombies (minimum 1) is unavailable at stage 0
     * and available from stage 1 up.
     */
    public boolean availableAtStage(WorldStage stage) {
        return stage.id() >= this.minStage;
    }

    /**
     * Clamps the index into the array: stage id 5 uses index 2, so KILL_ZOMBIES gives 10, and a
     * negative id uses index 0.
     */
    public int target(WorldStage stage) {
        int idx = Math.max(0, Math.min(this.targetByStage.length - 1, stage.id()));
        return this.targetByStage[idx];
    }

    public int rewardMultiplier() {
        return this.rewardMultiplier;
    }
}
