package net.mcreator.smesharia.item;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Food item; AmbroziaappleHandler adds Regeneration II and Absorption II when one is eaten.
 */
public class AmbroziaappleItem extends Item {
	public AmbroziaappleItem(Item.Properties properties) {
		// alwaysEdible lets it be eaten even at full hunger, so the handler's effects can be had
		// at any time.
		super(properties.rarity(Rarity.EPIC).food(new FoodProperties.Builder().nutrition(4).saturationModifier(9.6f).alwaysEdible().build()));
	}
}
