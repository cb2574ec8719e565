/*
 * Defines a bucket holding the ELECTROLYTEAQUA fluid. The fluid is resolved at construction, so it
 * must already be registered; the bucket stacks to one and leaves an empty bucket after crafting.
 */
package net.mcreator.smesharia.item;

import net.mcreator.smesharia.init.SmeshariaModFluids;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class ElectrolyteaquaItem extends BucketItem {
	public ElectrolyteaquaItem(Item.Properties properties) {
		super(SmeshariaModFluids.ELECTROLYTEAQUA.get(), properties.craftRemainder(Items.BUCKET).stacksTo(1));
	}
}
