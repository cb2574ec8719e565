/*
 * Defines an epic food item that restores 9 nutrition, with a saturation modifier of 22.8, and
 * takes 1.7 seconds to eat.
 */
package net.mcreator.smesharia.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.Consumables;

public class AmbroziacarrotItem extends Item {
	public AmbroziacarrotItem(Item.Properties properties) {
		super(properties.rarity(Rarity.EPIC)
				.food(new FoodProperties.Builder().nutrition(9).saturationModifier(22.8f).build(), Consumables.defaultFood().consumeSeconds(1.7F).build()));
	}
}
