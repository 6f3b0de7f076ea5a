// Stand-in for the engine class net.minecraft.world.item.trading.MerchantOffer: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/** One trade: pay the cost stack, get the result stack, at most maxUses times (the last two numbers play no part here). */
public class MerchantOffer {
    private final ItemStack cost;
    private final ItemStack result;
    private final int maxUses;

    /**
     * Drops the experience and price multiplier the engine keeps.
     */
    public MerchantOffer(ItemStack cost, ItemStack result, int maxUses, int arg4, float arg5) {
        this.cost = cost;
        this.result = result;
        this.maxUses = maxUses;
    }

    /** Stand-in only: the stack paid. */
    public ItemStack cost() {
        return cost;
    }

    /** Stand-in only: the stack received. */
    public ItemStack result() {
        return result;
    }

    /** Stand-in only: how many times the trade can be made. */
    public int maxUses() {
        return maxUses;
    }
}
