// Stand-in for the game's class net.minecraft.world.level.block.SoundType, written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/**
 * Unlike the game's class, whose constants hold their sound events directly, each named constant
 * here looks up its five events in the sound registry on every getter call, using the ids
 * block.<name>.break, .step, .place, .hit and .fall.
 */
public class SoundType {
	/**
	 * The game's EMPTY uses one intentionally empty event for all five sounds, whereas this stub
	 * asks for block.empty ids.
	 */
	public static final SoundType EMPTY = new SoundType("empty");
	public static final SoundType WOOD = new SoundType("wood");
	public static final SoundType GRAVEL = new SoundType("gravel");
	public static final SoundType GRASS = new SoundType("grass");
	public static final SoundType STONE = new SoundType("stone");
	public static final SoundType METAL = new SoundType(1.0F, 1.5F, "metal");
	public static final SoundType GLASS = new SoundType("glass");
	public static final SoundType WOOL = new SoundType("wool");
	public static final SoundType SAND = new SoundType("sand");
	public static final SoundType SNOW = new SoundType("snow");
	public static final SoundType LADDER = new SoundType("ladder");
	public static final SoundType ANVIL = new SoundType(0.3F, 1.0F, "anvil");
	public static final SoundType SLIME_BLOCK = new SoundType("slime_block");
	public static final SoundType WET_GRASS = new SoundType("wet_grass");
	/**
	 * The game's constant takes its step, hit and fall sounds from grass, whereas this stub asks
	 * for sweet_berry_bush ids for all five.
	 */
	public static final SoundType SWEET_BERRY_BUSH = new SoundType("sweet_berry_bush");
	/**
	 * The game's CROP uses grass step, hit and fall sounds and a planted sound for placing,
	 * whereas this stub builds all five ids from the name crop.
	 */
	public static final SoundType CROP = new SoundType("crop");
	public static final SoundType HARD_CROP = new SoundType("hard_crop");
	public static final SoundType VINE = new SoundType("vine");
	public static final SoundType CAVE_VINES = new SoundType("cave_vines");
	public static final SoundType NETHER_WART = new SoundType("nether_wart");
	public static final SoundType LANTERN = new SoundType("lantern");
	public static final SoundType NETHERRACK = new SoundType("netherrack");
	public static final SoundType BASALT = new SoundType("basalt");
	public static final SoundType DEEPSLATE = new SoundType("deepslate");
	public static final SoundType DEEPSLATE_BRICKS = new SoundType("deepslate_bricks");
	public static final SoundType MUD = new SoundType("mud");
	public static final SoundType MUD_BRICKS = new SoundType("mud_bricks");
	public static final SoundType AMETHYST = new SoundType("amethyst_block");
	public static final SoundType AMETHYST_CLUSTER = new SoundType("amethyst_cluster");
	public static final SoundType CALCITE = new SoundType("calcite");
	public static final SoundType COPPER = new SoundType("copper");
	public static final SoundType MOSS = new SoundType("moss");
	public static final SoundType BAMBOO = new SoundType("bamboo");
	public static final SoundType BAMBOO_WOOD = new SoundType("bamboo_wood");
	public static final SoundType CHERRY_WOOD = new SoundType("cherry_wood");
	public static final SoundType CHERRY_LEAVES = new SoundType("cherry_leaves");
	public static final SoundType AZALEA_LEAVES = new SoundType("azalea_leaves");
	public static final SoundType NETHER_WOOD = new SoundType("nether_wood");
	public static final SoundType HANGING_SIGN = new SoundType("hanging_sign");
	public static final SoundType NETHER_WOOD_HANGING_SIGN = new SoundType("nether_wood_hanging_sign");
	public static final SoundType BAMBOO_WOOD_HANGING_SIGN = new SoundType("bamboo_wood_hanging_sign");
	public static final SoundType CHERRY_WOOD_HANGING_SIGN = new SoundType("cherry_wood_hanging_sign");
	public static final SoundType POWDER_SNOW = new SoundType("powder_snow");
	public static final SoundType CHAIN = new SoundType("chain");
	public static final SoundType SCULK = new SoundType("sculk");
	public static final SoundType HONEY_BLOCK = new SoundType("honey_block");
	public static final SoundType CORAL_BLOCK = new SoundType("coral_block");
	public static final SoundType ROOTED_DIRT = new SoundType("rooted_dirt");
	public static final SoundType TUFF = new SoundType("tuff");
	public static final SoundType POLISHED_DEEPSLATE = new SoundType("polished_deepslate");
	public static final SoundType LODESTONE = new SoundType("lodestone");
	public static final SoundType BONE_BLOCK = new SoundType("bone_block");
	public static final SoundType SOUL_SAND = new SoundType("soul_sand");
	public static final SoundType FUNGUS = new SoundType("fungus");
	public static final SoundType ROOTS = new SoundType("roots");
	public static final SoundType SHROOMLIGHT = new SoundType("shroomlight");
	public static final SoundType STEM = new SoundType("stem");
	public static final SoundType NYLIUM = new SoundType("nylium");
	public static final SoundType PACKED_MUD = new SoundType("packed_mud");
	public static final SoundType FROGLIGHT = new SoundType("froglight");
	public static final SoundType SPORE_BLOSSOM = new SoundType("spore_blossom");
	public static final SoundType SMALL_AMETHYST_BUD = new SoundType("small_amethyst_bud");
	public static final SoundType LARGE_AMETHYST_BUD = new SoundType("large_amethyst_bud");
	public static final SoundType POINTED_DRIPSTONE = new SoundType("pointed_dripstone");
	public static final SoundType DRIPSTONE_BLOCK = new SoundType("dripstone_block");
	public static final SoundType GLOW_LICHEN = new SoundType("glow_lichen");
	public static final SoundType SCAFFOLDING = new SoundType("scaffolding");
	public static final SoundType NETHERITE_BLOCK = new SoundType("netherite_block");
	public static final SoundType ANCIENT_DEBRIS = new SoundType("ancient_debris");
	public static final SoundType FLOWERING_AZALEA = new SoundType("flowering_azalea");
	public static final SoundType AZALEA = new SoundType("azalea");
	public static final SoundType HEAVY_CORE = new SoundType("heavy_core");
	public static final SoundType TRIAL_SPAWNER = new SoundType("trial_spawner");
	public static final SoundType VAULT = new SoundType("vault");

	public final float volume;
	public final float pitch;
	private final String name;
	private final Supplier<SoundEvent> breakSound;
	private final Supplier<SoundEvent> stepSound;
	private final Supplier<SoundEvent> placeSound;
	private final Supplier<SoundEvent> hitSound;
	private final Supplier<SoundEvent> fallSound;

	private SoundType(String name) {
		this(1.0F, 1.0F, name);
	}

	private SoundType(float volume, float pitch, String name) {
		this.volume = volume;
		this.pitch = pitch;
		this.name = name;
		this.breakSound = () -> byName("block." + name + ".break");
		this.stepSound = () -> byName("block." + name + ".step");
		this.placeSound = () -> byName("block." + name + ".place");
		this.hitSound = () -> byName("block." + name + ".hit");
		this.fallSound = () -> byName("block." + name + ".fall");
	}

	public SoundType(float volume, float pitch, SoundEvent breakSound, SoundEvent stepSound, SoundEvent placeSound, SoundEvent hitSound, SoundEvent fallSound) {
		this.volume = volume;
		this.pitch = pitch;
		this.name = "custom";
		this.breakSound = () -> breakSound;
		this.stepSound = () -> stepSound;
		this.placeSound = () -> placeSound;
		this.hitSound = () -> hitSound;
		this.fallSound = () -> fallSound;
	}

	private static SoundEvent byName(String path) {
		return BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.withDefaultNamespace(path));
	}

	public float getVolume() {
		return volume;
	}

	public float getPitch() {
		return pitch;
	}

	public SoundEvent getBreakSound() {
		return breakSound.get();
	}

	public SoundEvent getStepSound() {
		return stepSound.get();
	}

	public SoundEvent getPlaceSound() {
		return placeSound.get();
	}

	public SoundEvent getHitSound() {
		return hitSound.get();
	}

	public SoundEvent getFallSound() {
		return fallSound.get();
	}

	@Override
	public String toString() {
		return "SoundType{" + name + "}";
	}
}
