/*
 * Defines a bucket holding the CRYSTALLISAQUA fluid. The fluid is resolved at construction, so it
 * must already be registered; the bucket stacks to one and leaves an empty bucket after crafting.
 */
package net.mcreator.smesharia.item;

import net.mcreator.smesharia.init.SmeshariaModFluids;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class CrystallisaquaItem extends BucketItem {
	public CrystallisaquaItem(Item.Properties properties) {
		super(SmeshariaModFluids.CRYSTALLISAQUA.get(), properties.craftRemainder(Items.BUCKET).stacksTo(1));
	}
}
