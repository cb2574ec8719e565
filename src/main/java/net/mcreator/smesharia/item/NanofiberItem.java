/*
 * A material item whose only setting is uncommon rarity; it has no behavior of its own.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class NanofiberItem extends Item {
   public NanofiberItem(Item.Properties properties) {
      super(properties.rarity(Rarity.UNCOMMON));
   }
}
