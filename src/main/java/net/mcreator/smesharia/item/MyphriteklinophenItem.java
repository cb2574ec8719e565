/*
 * Defines a sword whose right-click first runs the default Item.use. It then calls
 * MyphriteklinophenPriShchielchkiePKMProcedure.execute with the held stack on both client and
 * server. The default result is returned unchanged, so the procedure does not affect it.
 */
package net.mcreator.smesharia.item;

import net.mcreator.smesharia.procedures.MyphriteklinophenPriShchielchkiePKMProcedure;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.level.Level;

public class MyphriteklinophenItem extends Item {

	/**
	 * Durability is (int)(134 * 2f) = 268, with mining speed 4.0 and enchantment value 25.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL, (int) (134 * 2f), 4.0f, 0.0f, 25,
			TagKey.create(Registries.ITEM, ResourceLocation.parse("smesharia:myphriteklinophen_repair_items")));

	public MyphriteklinophenItem(Item.Properties properties) {
		// A speed modifier of 0 leaves the player's base attack speed unchanged.
		super(properties.sword(TOOL_MATERIAL, 4.5f, 0f));
	}

	@Override
	public InteractionResult use(Level world, Player entity, InteractionHand hand) {
		InteractionResult ar = super.use(world, entity, hand);
		MyphriteklinophenPriShchielchkiePKMProcedure.execute(world, entity, entity.getItemInHand(hand));
		return ar;
	}
}
