// Stand-in for the loader's class net.neoforged.neoforge.common.ItemAbilities, written from the mod's calls.
package net.neoforged.neoforge.common;

import java.util.Set;

public class ItemAbilities {
	public static final ItemAbility AXE_DIG = ItemAbility.get("axe_dig");
	public static final ItemAbility PICKAXE_DIG = ItemAbility.get("pickaxe_dig");
	public static final ItemAbility SHOVEL_DIG = ItemAbility.get("shovel_dig");
	public static final ItemAbility HOE_DIG = ItemAbility.get("hoe_dig");
	public static final ItemAbility SWORD_DIG = ItemAbility.get("sword_dig");
	public static final ItemAbility SHEARS_DIG = ItemAbility.get("shears_dig");
	public static final ItemAbility AXE_STRIP = ItemAbility.get("axe_strip");
	public static final ItemAbility AXE_SCRAPE = ItemAbility.get("axe_scrape");
	public static final ItemAbility AXE_WAX_OFF = ItemAbility.get("axe_wax_off");
	public static final ItemAbility SHOVEL_FLATTEN = ItemAbility.get("shovel_flatten");
	public static final ItemAbility SHOVEL_DOUSE = ItemAbility.get("shovel_douse");
	public static final ItemAbility HOE_TILL = ItemAbility.get("till");
	public static final ItemAbility SWORD_SWEEP = ItemAbility.get("sword_sweep");
	public static final ItemAbility SHEARS_HARVEST = ItemAbility.get("shears_harvest");
	public static final ItemAbility SHIELD_BLOCK = ItemAbility.get("shield_block");
	public static final ItemAbility FIRESTARTER_LIGHT = ItemAbility.get("firestarter_light");

	public static final Set<ItemAbility> DEFAULT_AXE_ACTIONS = Set.of(AXE_DIG, AXE_STRIP, AXE_SCRAPE, AXE_WAX_OFF);
	public static final Set<ItemAbility> DEFAULT_HOE_ACTIONS = Set.of(HOE_DIG, HOE_TILL);
	public static final Set<ItemAbility> DEFAULT_SHOVEL_ACTIONS = Set.of(SHOVEL_DIG, SHOVEL_FLATTEN, SHOVEL_DOUSE);
	public static final Set<ItemAbility> DEFAULT_PICKAXE_ACTIONS = Set.of(PICKAXE_DIG);
	public static final Set<ItemAbility> DEFAULT_SWORD_ACTIONS = Set.of(SWORD_DIG, SWORD_SWEEP);
	/**
	 * This stub's set holds only digging and harvesting; the loader's set also includes further
	 * shears actions, such as carving and disarming.
	 */
	public static final Set<ItemAbility> DEFAULT_SHEARS_ACTIONS = Set.of(SHEARS_DIG, SHEARS_HARVEST);
}
