/*
 * A bucket that places the SmeshariaModFluids.MUD_WATER fluid, stacks to one and leaves an empty
 * bucket when used as a crafting ingredient.
 */
package net.mcreator.smesharia.item;

import net.mcreator.smesharia.init.SmeshariaModFluids;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class MudWaterItem extends BucketItem {

    public MudWaterItem(Item.Properties properties) {
        super(
                SmeshariaModFluids.MUD_WATER.get(),
                properties.craftRemainder(Items.BUCKET).stacksTo(1)
        );
    }
}
