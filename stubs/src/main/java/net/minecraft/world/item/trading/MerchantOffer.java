// Stand-in for the game's class net.minecraft.world.item.trading.MerchantOffer, written from the mod's calls.
package net.minecraft.world.item.trading;

import java.util.Optional;
import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
	private final ItemCost baseCostA;
	private final Optional<ItemCost> costB;
	private final ItemStack result;
	private int uses;
	private final int maxUses;
	private final int xp;
	private final float priceMultiplier;

	public MerchantOffer(ItemCost costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
		this(costA, Optional.empty(), result, maxUses, xp, priceMultiplier);
	}

	public MerchantOffer(ItemCost costA, Optional<ItemCost> costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
		this.baseCostA = costA;
		this.costB = costB;
		this.result = result;
		this.maxUses = maxUses;
		this.xp = xp;
		this.priceMultiplier = priceMultiplier;
	}

	public ItemCost getItemCostA() {
		return baseCostA;
	}

	public Optional<ItemCost> getItemCostB() {
		return costB;
	}

	public ItemStack getCostA() {
		// Returns the base count; the game's getCostA raises or lowers it by demand, price
		// multiplier and special price, and this stub applies none of these, in satisfiedBy too.
		return baseCostA.itemStack();
	}

	public ItemStack getCostB() {
		return costB.map(ItemCost::itemStack).orElse(ItemStack.EMPTY);
	}

	public ItemStack getResult() {
		return result;
	}

	public ItemStack assemble() {
		return result.copy();
	}

	public int getUses() {
		return uses;
	}

	public void increaseUses() {
		uses++;
	}

	public int getMaxUses() {
		return maxUses;
	}

	public boolean isOutOfStock() {
		return uses >= maxUses;
	}

	public int getXp() {
		return xp;
	}

	public float getPriceMultiplier() {
		return priceMultiplier;
	}

	public boolean satisfiedBy(ItemStack a, ItemStack b) {
		if (!baseCostA.test(a) || a.getCount() < baseCostA.count())
			return false;
		if (costB.isEmpty())
			return b.isEmpty();
		return costB.get().test(b) && b.getCount() >= costB.get().count();
	}
}
