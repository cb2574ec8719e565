// Stand-in for the game's class net.minecraft.world.item.enchantment.Enchantments, written from the mod's calls.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The enchantment keys; loading this class also puts a plain Enchantment for each into the ENCHANTMENT registry of the registry access. */
public class Enchantments {
	public static final ResourceKey<Enchantment> PROTECTION = key("protection", 4);
	public static final ResourceKey<Enchantment> FIRE_PROTECTION = key("fire_protection", 4);
	public static final ResourceKey<Enchantment> FEATHER_FALLING = key("feather_falling", 4);
	public static final ResourceKey<Enchantment> BLAST_PROTECTION = key("blast_protection", 4);
	public static final ResourceKey<Enchantment> PROJECTILE_PROTECTION = key("projectile_protection", 4);
	public static final ResourceKey<Enchantment> THORNS = key("thorns", 3);
	public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness", 5);
	public static final ResourceKey<Enchantment> SMITE = key("smite", 5);
	public static final ResourceKey<Enchantment> KNOCKBACK = key("knockback", 2);
	public static final ResourceKey<Enchantment> FIRE_ASPECT = key("fire_aspect", 2);
	public static final ResourceKey<Enchantment> LOOTING = key("looting", 3);
	public static final ResourceKey<Enchantment> SWEEPING_EDGE = key("sweeping_edge", 3);
	public static final ResourceKey<Enchantment> EFFICIENCY = key("efficiency", 5);
	public static final ResourceKey<Enchantment> SILK_TOUCH = key("silk_touch", 1);
	public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking", 3);
	public static final ResourceKey<Enchantment> FORTUNE = key("fortune", 3);
	public static final ResourceKey<Enchantment> POWER = key("power", 5);
	public static final ResourceKey<Enchantment> PUNCH = key("punch", 2);
	public static final ResourceKey<Enchantment> FLAME = key("flame", 1);
	public static final ResourceKey<Enchantment> INFINITY = key("infinity", 1);
	public static final ResourceKey<Enchantment> MENDING = key("mending", 1);

	private static ResourceKey<Enchantment> key(String name, int maxLevel) {
		ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
		ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, id);
		Registry<Enchantment> registry = BuiltInRegistries.registryByKey(Registries.ENCHANTMENT);
		// In the game this class only creates keys, and the enchantments come from data-driven
		// registry contents. This stub registers one here and, when no such registry exists,
		// returns just the key.
		if (registry != null && !registry.containsKey(id))
			Registry.register(registry, id, new Enchantment(Component.translatable("enchantment.minecraft." + name), maxLevel));
		return key;
	}
}
