// Stand-in for the game's class net.minecraft.core.registries.BuiltInRegistries, written from the mod's calls.
package net.minecraft.core.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.material.Fluid;

/**
 * The game's built-in registries. Vanilla constant classes (Blocks, Items, SoundEvents…) register themselves
 * when first loaded; {@link #bootstrap()} loads them all (also run on the first look-up that misses).
 * {@link #access()} is the RegistryAccess of the stand-in: all built-in registries plus plain (lenient)
 * registries for the data-driven ones (BIOME, DAMAGE_TYPE, ENCHANTMENT, DIMENSION, DIMENSION_TYPE).
 */
public final class BuiltInRegistries {
	private BuiltInRegistries() {
	}

	private static final Map<ResourceKey<?>, Registry<?>> ALL = new LinkedHashMap<>();
	private static final List<Registry<?>> DYNAMIC = new ArrayList<>();
	private static final Runnable BOOT = BuiltInRegistries::bootstrapIfSafe;

	/**
	 * Unlike the game's registry, which never invents entries, this one gets a synthesiser that
	 * builds a variable-range sound event for any minecraft-namespace id and yields null for other
	 * namespaces.
	 */
	public static final Registry<SoundEvent> SOUND_EVENT = add(new MappedRegistry<>(Registries.SOUND_EVENT).withBootstrap(BOOT)
			.withSynthesiser(id -> "minecraft".equals(id.getNamespace()) ? SoundEvent.createVariableRangeEvent(id) : null));
	public static final Registry<Fluid> FLUID = add(new MappedRegistry<>(Registries.FLUID).withDefault(ResourceLocation.withDefaultNamespace("empty")).withBootstrap(BOOT));
	public static final Registry<Block> BLOCK = add(new MappedRegistry<>(Registries.BLOCK).withDefault(ResourceLocation.withDefaultNamespace("air")).withBootstrap(BOOT));
	public static final Registry<Item> ITEM = add(new MappedRegistry<>(Registries.ITEM).withDefault(ResourceLocation.withDefaultNamespace("air")).withBootstrap(BOOT));
	public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = add(new MappedRegistry<>(Registries.BLOCK_ENTITY_TYPE).withBootstrap(BOOT));
	public static final Registry<EntityType<?>> ENTITY_TYPE = add(new MappedRegistry<>(Registries.ENTITY_TYPE).withDefault(ResourceLocation.withDefaultNamespace("pig")).withBootstrap(BOOT));
	public static final Registry<MenuType<?>> MENU = add(new MappedRegistry<>(Registries.MENU).withBootstrap(BOOT));
	public static final Registry<MobEffect> MOB_EFFECT = add(new MappedRegistry<>(Registries.MOB_EFFECT).withBootstrap(BOOT));
	public static final Registry<ParticleType<?>> PARTICLE_TYPE = add(new MappedRegistry<>(Registries.PARTICLE_TYPE).withBootstrap(BOOT));
	public static final Registry<Feature<?>> FEATURE = add(new MappedRegistry<>(Registries.FEATURE).withBootstrap(BOOT));
	public static final Registry<RecipeType<?>> RECIPE_TYPE = add(new MappedRegistry<>(Registries.RECIPE_TYPE).withBootstrap(BOOT));
	public static final Registry<RecipeSerializer<?>> RECIPE_SERIALIZER = add(new MappedRegistry<>(Registries.RECIPE_SERIALIZER).withBootstrap(BOOT));
	public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = add(new MappedRegistry<>(Registries.CREATIVE_MODE_TAB).withBootstrap(BOOT));
	public static final Registry<Attribute> ATTRIBUTE = add(new MappedRegistry<>(Registries.ATTRIBUTE).withBootstrap(BOOT));
	public static final Registry<VillagerProfession> VILLAGER_PROFESSION = add(new MappedRegistry<>(Registries.VILLAGER_PROFESSION).withBootstrap(BOOT));
	public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = add(new MappedRegistry<>(Registries.DATA_COMPONENT_TYPE).withBootstrap(BOOT));

	/**
	 * The game keeps these data-driven registries out of BuiltInRegistries and loads them from
	 * data packs. Here they sit in DYNAMIC, along with the feature and noise-settings registries
	 * below, so registryByKey and access() can reach them.
	 */
	private static final Registry<Biome> BIOME = dynamic(new MappedRegistry<>(Registries.BIOME).lenient());
	private static final Registry<DamageType> DAMAGE_TYPE = dynamic(new MappedRegistry<>(Registries.DAMAGE_TYPE).lenient());
	private static final Registry<Enchantment> ENCHANTMENT = dynamic(new MappedRegistry<>(Registries.ENCHANTMENT).lenient());
	private static final Registry<LevelStem> LEVEL_STEM = dynamic(new MappedRegistry<>(Registries.LEVEL_STEM).lenient());
	private static final Registry<DimensionType> DIMENSION_TYPE = dynamic(new MappedRegistry<>(Registries.DIMENSION_TYPE).lenient());

	private static final Registry<net.minecraft.world.level.levelgen.feature.ConfiguredFeature<?, ?>> CONFIGURED_FEATURE = dynamic(new MappedRegistry<>(Registries.CONFIGURED_FEATURE).lenient());
	private static final Registry<net.minecraft.world.level.levelgen.placement.PlacedFeature> PLACED_FEATURE = dynamic(new MappedRegistry<>(Registries.PLACED_FEATURE).lenient());
	private static final Registry<net.minecraft.world.level.levelgen.NoiseGeneratorSettings> NOISE_SETTINGS = dynamic(new MappedRegistry<>(Registries.NOISE_SETTINGS).lenient());

	private static RegistryAccess.Frozen access;

	private static <T> Registry<T> add(MappedRegistry<T> r) {
		ALL.put(r.key(), r);
		return r;
	}

	private static <T> Registry<T> dynamic(MappedRegistry<T> r) {
		DYNAMIC.add(r);
		return r;
	}

	/** The built-in registry for a key, or a data-driven one of {@link #access()}; null when unknown. */
	@SuppressWarnings("unchecked")
	public static <T> Registry<T> registryByKey(ResourceKey<? extends Registry<T>> key) {
		Registry<?> r = ALL.get(key);
		if (r == null)
			for (Registry<?> d : DYNAMIC)
				if (d.key().equals(key))
					r = d;
		return (Registry<T>) r;
	}

	/** Adds a registry (e.g. a loader registry) so registryByKey and access() find it. */
	public static <T> Registry<T> addRegistry(Registry<T> r) {
		ALL.put(r.key(), r);
		access = null;
		return r;
	}

	public static java.util.Collection<Registry<?>> all() {
		return java.util.Collections.unmodifiableCollection(ALL.values());
	}

	public static synchronized RegistryAccess.Frozen access() {
		if (access == null) {
			List<Registry<?>> list = new ArrayList<>(ALL.values());
			list.addAll(DYNAMIC);
			access = new RegistryAccess.ImmutableRegistryAccess(list);
		}
		return access;
	}

	private static volatile boolean booted;

	/** Bootstrap on a look-up miss, unless a class is being initialised (its constants would be seen half-built). */
	private static void bootstrapIfSafe() {
		if (booted)
			return;
		// A <clinit> frame from any class on this thread counts. So a miss during any class
		// initialisation skips the bootstrap and leaves it for a later miss or an explicit
		// bootstrap() call.
		boolean inClinit = StackWalker.getInstance().walk(s -> s.anyMatch(f -> f.getMethodName().equals("<clinit>")));
		if (!inClinit)
			bootstrap();
	}

	/** Loads the vanilla constant classes so their static initialisers register every vanilla entry. */
	public static synchronized void bootstrap() {
		if (booted)
			return;
		// Set before the classes load, so misses raised inside their initialisers return at once
		// from bootstrapIfSafe instead of recursing.
		booted = true;
		String[] classes = {"net.minecraft.sounds.SoundEvents", "net.minecraft.world.level.material.Fluids", "net.minecraft.world.level.block.Blocks",
				"net.minecraft.world.item.Items", "net.minecraft.world.level.block.entity.BlockEntityType", "net.minecraft.world.entity.EntityType",
				"net.minecraft.world.inventory.MenuType", "net.minecraft.world.effect.MobEffects", "net.minecraft.core.particles.ParticleTypes",
				"net.minecraft.world.level.levelgen.feature.Feature", "net.minecraft.world.item.crafting.RecipeType",
				"net.minecraft.world.item.crafting.RecipeSerializer", "net.minecraft.world.item.CreativeModeTabs",
				"net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.world.entity.npc.VillagerProfession",
				"net.minecraft.core.component.DataComponents", "net.minecraft.world.item.alchemy.Potions",
				"net.minecraft.world.damagesource.DamageTypes", "net.minecraft.world.item.enchantment.Enchantments"};
		for (String c : classes) {
			try {
				Class.forName(c, true, BuiltInRegistries.class.getClassLoader());
			} catch (ClassNotFoundException e) {
				// not part of this stand-in
			} catch (Throwable e) {
				System.err.println("[stand-in] bootstrap of " + c + " failed: " + e);
				e.printStackTrace();
			}
		}
	}
}
