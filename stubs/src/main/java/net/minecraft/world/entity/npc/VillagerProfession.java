// Stand-in for the game's class net.minecraft.world.entity.npc.VillagerProfession, written from the mod's calls.
package net.minecraft.world.entity.npc;

import com.google.common.collect.ImmutableSet;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public record VillagerProfession(Component name, Predicate<Holder<PoiType>> heldJobSite, Predicate<Holder<PoiType>> acquirableJobSite, ImmutableSet<Item> requestedItems,
		ImmutableSet<Block> secondaryPoi, SoundEvent workSound) {
	public static final ResourceKey<VillagerProfession> NONE = key("none");
	public static final ResourceKey<VillagerProfession> ARMORER = key("armorer");
	public static final ResourceKey<VillagerProfession> BUTCHER = key("butcher");
	public static final ResourceKey<VillagerProfession> CARTOGRAPHER = key("cartographer");
	public static final ResourceKey<VillagerProfession> CLERIC = key("cleric");
	public static final ResourceKey<VillagerProfession> FARMER = key("farmer");
	public static final ResourceKey<VillagerProfession> FISHERMAN = key("fisherman");
	public static final ResourceKey<VillagerProfession> FLETCHER = key("fletcher");
	public static final ResourceKey<VillagerProfession> LEATHERWORKER = key("leatherworker");
	public static final ResourceKey<VillagerProfession> LIBRARIAN = key("librarian");
	public static final ResourceKey<VillagerProfession> MASON = key("mason");
	public static final ResourceKey<VillagerProfession> NITWIT = key("nitwit");
	public static final ResourceKey<VillagerProfession> SHEPHERD = key("shepherd");
	public static final ResourceKey<VillagerProfession> TOOLSMITH = key("toolsmith");
	public static final ResourceKey<VillagerProfession> WEAPONSMITH = key("weaponsmith");

	private static ResourceKey<VillagerProfession> key(String name) {
		return ResourceKey.create(Registries.VILLAGER_PROFESSION, ResourceLocation.withDefaultNamespace(name));
	}
}
