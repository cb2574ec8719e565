/*
 * Creates and registers six wood types for the mod's signs and hanging signs, each named in the
 * "smesharia" namespace. All of them share oak's block set type, so their sounds follow oak.
 * Registration runs when this class is first loaded.
 */
package net.mcreator.smesharia.init;

import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;

public class SmeshariaModWoodTypes {
	/**
	 * WoodType.register returns its argument, so each field holds the same instance that was
	 * registered.
	 */
	public static final WoodType DREVONID_WOOD_SIGN_WOOD_TYPE = WoodType.register(new WoodType("smesharia:drevonid_wood_sign", BlockSetType.OAK));
	public static final WoodType DREVONID_WOOD_HANGING_SIGN_WOOD_TYPE = WoodType.register(new WoodType("smesharia:drevonid_wood_hanging_sign", BlockSetType.OAK));
	public static final WoodType FALLEN_DREVONID_WOOD_SIGN_WOOD_TYPE = WoodType.register(new WoodType("smesharia:fallen_drevonid_wood_sign", BlockSetType.OAK));
	public static final WoodType FALLEN_DREVONID_WOOD_HANGING_SIGN_WOOD_TYPE = WoodType
			.register(new WoodType("smesharia:fallen_drevonid_wood_hanging_sign", BlockSetType.OAK));
	public static final WoodType LIFI_SIGN_WOOD_TYPE = WoodType.register(new WoodType("smesharia:lifi_sign", BlockSetType.OAK));
	public static final WoodType LIFI_HANGING_SIGN_WOOD_TYPE = WoodType.register(new WoodType("smesharia:lifi_hanging_sign", BlockSetType.OAK));
}
