/*
 * A nanogun variant that keeps every NanogunItem behavior and only sets epic rarity on its
 * properties.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

public class MostepicnanogunItem extends NanogunItem {
   public MostepicnanogunItem(Item.Properties properties) {
      super(properties.rarity(Rarity.EPIC));
   }
}
