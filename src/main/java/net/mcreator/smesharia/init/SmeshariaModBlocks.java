/*
 * Builds a block DeferredRegister for the smesharia namespace and fills it, during static
 * initialization, with one DeferredBlock holder per block class, each created through the private
 * register helper. The holders stay unbound until the register is attached to the mod event bus
 * and the block registry event runs; after that, get() on any field returns the registered Block.
 * Two event handlers then rely on those holders. A client-only one adds the sign wood types to the
 * rendering sheets. A common one adds the twelve sign blocks of the three wood sets to the vanilla
 * sign and hanging-sign block entity types.
 */
package net.mcreator.smesharia.init;

import java.util.function.Function;

import net.mcreator.smesharia.block.AliendirtBlock;
import net.mcreator.smesharia.block.AlienminitreeBlock;
import net.mcreator.smesharia.block.Alienseed2Block;
import net.mcreator.smesharia.block.AlienseedBlock;
import net.mcreator.smesharia.block.AmmonitumblockBlock;
import net.mcreator.smesharia.block.AmmonitumblockbricksBlock;
import net.mcreator.smesharia.block.AncientAltarBlock;
import net.mcreator.smesharia.block.AncientcravedstoneBlock;
import net.mcreator.smesharia.block.BluealienstoneBlock;
import net.mcreator.smesharia.block.BluestoneBlock;
import net.mcreator.smesharia.block.BluetopofflowerBlock;
import net.mcreator.smesharia.block.BottomIronBlock;
import net.mcreator.smesharia.block.CompressorBlock;
import net.mcreator.smesharia.block.Copperpipe2Block;
import net.mcreator.smesharia.block.Copperpipe3Block;
import net.mcreator.smesharia.block.CopperpipeBlock;
import net.mcreator.smesharia.block.CoppervalveBlock;
import net.mcreator.smesharia.block.CrackedStototoneBlock;
import net.mcreator.smesharia.block.Crystall1Block;
import net.mcreator.smesharia.block.Crystall2Block;
import net.mcreator.smesharia.block.Crystall3Block;
import net.mcreator.smesharia.block.CrystallikBlock;
import net.mcreator.smesharia.block.CrystallisPortalBlock;
import net.mcreator.smesharia.block.CrystallisaquaBlock;
import net.mcreator.smesharia.block.CrystallisbottomBlock;
import net.mcreator.smesharia.block.CrystallistopblockBlock;
import net.mcreator.smesharia.block.CrystalliumBlock;
import net.mcreator.smesharia.block.DarkBottomIronBlock;
import net.mcreator.smesharia.block.DarkbricksBlock;
import net.mcreator.smesharia.block.DarkdirtBlock;
import net.mcreator.smesharia.block.DarkgrassBlock;
import net.mcreator.smesharia.block.DecorativeAltarBlock;
import net.mcreator.smesharia.block.DirtyMudBlock;
import net.mcreator.smesharia.block.DrevonidPortalBlock;
import net.mcreator.smesharia.block.Drevonid_woodButtonBlock;
import net.mcreator.smesharia.block.Drevonid_woodDoorBlock;
import net.mcreator.smesharia.block.Drevonid_woodFenceBlock;
import net.mcreator.smesharia.block.Drevonid_woodFenceGateBlock;
import net.mcreator.smesharia.block.Drevonid_woodHangingSignBlock;
import net.mcreator.smesharia.block.Drevonid_woodLeavesBlock;
import net.mcreator.smesharia.block.Drevonid_woodLogBlock;
import net.mcreator.smesharia.block.Drevonid_woodPlanksBlock;
import net.mcreator.smesharia.block.Drevonid_woodPressurePlateBlock;
import net.mcreator.smesharia.block.Drevonid_woodSignBlock;
import net.mcreator.smesharia.block.Drevonid_woodSlabBlock;
import net.mcreator.smesharia.block.Drevonid_woodStairsBlock;
import net.mcreator.smesharia.block.Drevonid_woodTrapdoorBlock;
import net.mcreator.smesharia.block.Drevonid_woodWallHangingSignBlock;
import net.mcreator.smesharia.block.Drevonid_woodWallSignBlock;
import net.mcreator.smesharia.block.Drevonid_woodWoodBlock;
import net.mcreator.smesharia.block.ElectrolyteaquaBlock;
import net.mcreator.smesharia.block.FalflowerBlock;
import net.mcreator.smesharia.block.FallenDrevonidPortalBlock;
import net.mcreator.smesharia.block.FallenDrevonidWoodButtonBlock;
import net.mcreator.smesharia.block.FallenDrevonidWoodDoorBlock;
import net.mcreator.smesharia.block.FallenDrevonidWoodFenceBlock;
import net.mcreator.smesharia.block.FallenDrevonidWoodFenceGateBlock;
import net.mcreator.smesharia.block.FallenDrevonidWoodHangingSignBlock;
import net.mcreator.smesharia.block.FallenDrevonidWoodLeavesBlock;
import net.mcreator.smesharia.block.FallenDrevonidWoodLogBlock;
import net.mcreator.smesharia.block.FallenDrevonidWoodPlanksBlock;
import net.mcreator.smesharia.block.FallenDrevonidWoodPressurePlateBlock;
import net.mcreator.smesharia.block.FallenDrevonidWoodSignBlock;
import net.mcreator.smesharia.block.FallenDrevonidWoodSlabBlock;
import net.mcreator.smesharia.block.FallenDrevonidWoodStairsBlock;
import net.mcreator.smesharia.block.FallenDrevonidWoodTrapdoorBlock;
import net.mcreator.smesharia.block.FallenDrevonidWoodWallHangingSignBlock;
import net.mcreator.smesharia.block.FallenDrevonidWoodWallSignBlock;
import net.mcreator.smesharia.block.FallenDrevonidWoodWoodBlock;
import net.mcreator.smesharia.block.FlowerstemBlock;
import net.mcreator.smesharia.block.GlichedcorallblockBlock;
import net.mcreator.smesharia.block.GlichedcrystallblockBlock;
import net.mcreator.smesharia.block.GlitchedcorallBlock;
import net.mcreator.smesharia.block.GreentopofflowerBlock;
import net.mcreator.smesharia.block.IcebossBlock;
import net.mcreator.smesharia.block.IcerattackBlock;
import net.mcreator.smesharia.block.Iron2Block;
import net.mcreator.smesharia.block.Iron3Block;
import net.mcreator.smesharia.block.Iron4Block;
import net.mcreator.smesharia.block.Iron5Block;
import net.mcreator.smesharia.block.Iron6Block;
import net.mcreator.smesharia.block.JunglyadirtblockBlock;
import net.mcreator.smesharia.block.JunglyagrassblockBlock;
import net.mcreator.smesharia.block.LifiButtonBlock;
import net.mcreator.smesharia.block.LifiDoorBlock;
import net.mcreator.smesharia.block.LifiFenceBlock;
import net.mcreator.smesharia.block.LifiFenceGateBlock;
import net.mcreator.smesharia.block.LifiHangingSignBlock;
import net.mcreator.smesharia.block.LifiLeavesBlock;
import net.mcreator.smesharia.block.LifiLogBlock;
import net.mcreator.smesharia.block.LifiPlanksBlock;
import net.mcreator.smesharia.block.LifiPlantBlock;
import net.mcreator.smesharia.block.LifiPressurePlateBlock;
import net.mcreator.smesharia.block.LifiSignBlock;
import net.mcreator.smesharia.block.LifiSlabBlock;
import net.mcreator.smesharia.block.LifiStairsBlock;
import net.mcreator.smesharia.block.LifiTrapdoorBlock;
import net.mcreator.smesharia.block.LifiWallHangingSignBlock;
import net.mcreator.smesharia.block.LifiWallSignBlock;
import net.mcreator.smesharia.block.LifiWoodBlock;
import net.mcreator.smesharia.block.LifiberrybushBlock;
import net.mcreator.smesharia.block.LififlowerBlock;
import net.mcreator.smesharia.block.LifigrassBlock;
import net.mcreator.smesharia.block.LifispiralinggrassBlock;
import net.mcreator.smesharia.block.LightBluetopofflowerBlock;
import net.mcreator.smesharia.block.Metallicpipe2Block;
import net.mcreator.smesharia.block.Metallicpipe3Block;
import net.mcreator.smesharia.block.Metallicpipe4Block;
import net.mcreator.smesharia.block.MetallicpipeBlock;
import net.mcreator.smesharia.block.MudWaterBlock;
import net.mcreator.smesharia.block.OrangedirtBlock;
import net.mcreator.smesharia.block.OrangegrassBlock;
import net.mcreator.smesharia.block.OrangetopofflowerBlock;
import net.mcreator.smesharia.block.OxygenGeneratorBlock;
import net.mcreator.smesharia.block.PreparerBlock;
import net.mcreator.smesharia.block.RedtopofflowerBlock;
import net.mcreator.smesharia.block.SmallUnrapeAlienseed2Block;
import net.mcreator.smesharia.block.SmallUnrapeAlienseedBlock;
import net.mcreator.smesharia.block.StabilizedAlienminitreeBlock;
import net.mcreator.smesharia.block.StablizedBesterStarblockBlock;
import net.mcreator.smesharia.block.StablizedRareStarblockBlock;
import net.mcreator.smesharia.block.StablizedStarblockBlock;
import net.mcreator.smesharia.block.StarblockBlock;
import net.mcreator.smesharia.block.StatueofLosyashBlock;
import net.mcreator.smesharia.block.StototoneBlock;
import net.mcreator.smesharia.block.StrangeboxBlock;
import net.mcreator.smesharia.block.StrippedDrevonid_woodLogBlock;
import net.mcreator.smesharia.block.StrippedDrevonid_woodWoodBlock;
import net.mcreator.smesharia.block.StrippedFallenDrevonidWoodLogBlock;
import net.mcreator.smesharia.block.StrippedFallenDrevonidWoodWoodBlock;
import net.mcreator.smesharia.block.StrippedLifiLogBlock;
import net.mcreator.smesharia.block.StrippedLifiWoodBlock;
import net.mcreator.smesharia.block.TheOrangeGrassBlock;
import net.mcreator.smesharia.block.UnrapeAlienseed2Block;
import net.mcreator.smesharia.block.UnrapeAlienseedBlock;
import net.mcreator.smesharia.block.ViolettopofflowerBlock;
import net.mcreator.smesharia.block.WhitetopofflowerBlock;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber
public class SmeshariaModBlocks {
	/**
	 * Must stay the first field. The static fields below run in textual order when the class
	 * initializes, and each one calls register, which reads REGISTRY. A block field moved above
	 * this line would see null and throw during class initialization. The string is the namespace
	 * of every id made here, so "crystall_1" on the next line becomes smesharia:crystall_1.
	 */
	public static final DeferredRegister.Blocks REGISTRY = DeferredRegister.createBlocks("smesharia");
	/**
	 * Every field follows this pattern. The string is the registry path, which is the id saved
	 * worlds store for placed blocks, so a renamed path no longer matches blocks already saved
	 * under the old one. The constructor reference receives the BlockBehaviour.Properties that the
	 * register hands over. Paths must be valid lowercase resource-location paths and unique within
	 * this register, because a second entry with the same name is rejected with an
	 * IllegalArgumentException while the field is being initialized.
	 */
	public static final DeferredBlock<Block> CRYSTALL_1 = register("crystall_1", Crystall1Block::new);
	public static final DeferredBlock<Block> CRYSTALLISTOPBLOCK = register("crystallistopblock", CrystallistopblockBlock::new);
	public static final DeferredBlock<Block> CRYSTALLISBOTTOM = register("crystallisbottom", CrystallisbottomBlock::new);
	public static final DeferredBlock<Block> CRYSTALLISAQUA = register("crystallisaqua", CrystallisaquaBlock::new);
	public static final DeferredBlock<Block> CRYSTALLIS_PORTAL = register("crystallis_portal", CrystallisPortalBlock::new);
	public static final DeferredBlock<Block> CRYSTALLIUM = register("crystallium", CrystalliumBlock::new);
	public static final DeferredBlock<Block> CRYSTALL_2 = register("crystall_2", Crystall2Block::new);
	public static final DeferredBlock<Block> CRYSTALL_3 = register("crystall_3", Crystall3Block::new);
	public static final DeferredBlock<Block> AMMONITUMBLOCK = register("ammonitumblock", AmmonitumblockBlock::new);
	public static final DeferredBlock<Block> STARBLOCK = register("starblock", StarblockBlock::new);
	public static final DeferredBlock<Block> AMMONITUMBLOCKBRICKS = register("ammonitumblockbricks", AmmonitumblockbricksBlock::new);
	public static final DeferredBlock<Block> COMPRESSOR = register("compressor", CompressorBlock::new);
	public static final DeferredBlock<Block> PREPARER = register("preparer", PreparerBlock::new);
	public static final DeferredBlock<Block> CRYSTALLIK = register("crystallik", CrystallikBlock::new);
	public static final DeferredBlock<Block> BOTTOM_IRON = register("bottom_iron", BottomIronBlock::new);
	public static final DeferredBlock<Block> IRON_2 = register("iron_2", Iron2Block::new);
	public static final DeferredBlock<Block> IRON_3 = register("iron_3", Iron3Block::new);
	public static final DeferredBlock<Block> IRON_4 = register("iron_4", Iron4Block::new);
	public static final DeferredBlock<Block> IRON_5 = register("iron_5", Iron5Block::new);
	public static final DeferredBlock<Block> STOTOTONE = register("stototone", StototoneBlock::new);
	public static final DeferredBlock<Block> ORANGEDIRT = register("orangedirt", OrangedirtBlock::new);
	public static final DeferredBlock<Block> DREVONID_PORTAL = register("drevonid_portal", DrevonidPortalBlock::new);
	public static final DeferredBlock<Block> ORANGEGRASS = register("orangegrass", OrangegrassBlock::new);
	public static final DeferredBlock<Block> THE_ORANGE_GRASS = register("the_orange_grass", TheOrangeGrassBlock::new);
	public static final DeferredBlock<Block> OXYGEN_GENERATOR = register("oxygen_generator", OxygenGeneratorBlock::new);
	/**
	 * The drevonid_wood entries, from this log down to the wall hanging sign, form one
	 * eighteen-entry wood set. The other two sets use the same layout in the same order. The four
	 * sign entries of this set are the ones registerSigns attaches to vanilla block entity types,
	 * so renaming or removing any of them means editing that method too.
	 */
	public static final DeferredBlock<Block> DREVONID_WOOD_LOG = register("drevonid_wood_log", Drevonid_woodLogBlock::new);
	public static final DeferredBlock<Block> DREVONID_WOOD_WOOD = register("drevonid_wood_wood", Drevonid_woodWoodBlock::new);
	public static final DeferredBlock<Block> STRIPPED_DREVONID_WOOD_LOG = register("stripped_drevonid_wood_log", StrippedDrevonid_woodLogBlock::new);
	public static final DeferredBlock<Block> STRIPPED_DREVONID_WOOD_WOOD = register("stripped_drevonid_wood_wood", StrippedDrevonid_woodWoodBlock::new);
	public static final DeferredBlock<Block> DREVONID_WOOD_PLANKS = register("drevonid_wood_planks", Drevonid_woodPlanksBlock::new);
	public static final DeferredBlock<Block> DREVONID_WOOD_LEAVES = register("drevonid_wood_leaves", Drevonid_woodLeavesBlock::new);
	public static final DeferredBlock<Block> DREVONID_WOOD_STAIRS = register("drevonid_wood_stairs", Drevonid_woodStairsBlock::new);
	public static final DeferredBlock<Block> DREVONID_WOOD_SLAB = register("drevonid_wood_slab", Drevonid_woodSlabBlock::new);
	public static final DeferredBlock<Block> DREVONID_WOOD_FENCE = register("drevonid_wood_fence", Drevonid_woodFenceBlock::new);
	public static final DeferredBlock<Block> DREVONID_WOOD_FENCE_GATE = register("drevonid_wood_fence_gate", Drevonid_woodFenceGateBlock::new);
	public static final DeferredBlock<Block> DREVONID_WOOD_DOOR = register("drevonid_wood_door", Drevonid_woodDoorBlock::new);
	public static final DeferredBlock<Block> DREVONID_WOOD_TRAPDOOR = register("drevonid_wood_trapdoor", Drevonid_woodTrapdoorBlock::new);
	public static final DeferredBlock<Block> DREVONID_WOOD_PRESSURE_PLATE = register("drevonid_wood_pressure_plate", Drevonid_woodPressurePlateBlock::new);
	public static final DeferredBlock<Block> DREVONID_WOOD_BUTTON = register("drevonid_wood_button", Drevonid_woodButtonBlock::new);
	/**
	 * The standing and wall forms are separate blocks that share one block entity type. Both are
	 * listed in registerSigns, because a form left out is not accepted as a valid block by the
	 * vanilla sign type.
	 */
	public static final DeferredBlock<Block> DREVONID_WOOD_SIGN = register("drevonid_wood_sign", Drevonid_woodSignBlock::new);
	public static final DeferredBlock<Block> DREVONID_WOOD_WALL_SIGN = register("drevonid_wood_wall_sign", Drevonid_woodWallSignBlock::new);
	/**
	 * The hanging and wall hanging forms are attached in registerSigns to
	 * BlockEntityType.HANGING_SIGN rather than SIGN, so they must be kept apart from the two
	 * entries above.
	 */
	public static final DeferredBlock<Block> DREVONID_WOOD_HANGING_SIGN = register("drevonid_wood_hanging_sign", Drevonid_woodHangingSignBlock::new);
	public static final DeferredBlock<Block> DREVONID_WOOD_WALL_HANGING_SIGN = register("drevonid_wood_wall_hanging_sign", Drevonid_woodWallHangingSignBlock::new);
	public static final DeferredBlock<Block> FALLEN_DREVONID_PORTAL = register("fallen_drevonid_portal", FallenDrevonidPortalBlock::new);
	public static final DeferredBlock<Block> DARKDIRT = register("darkdirt", DarkdirtBlock::new);
	public static final DeferredBlock<Block> DARKGRASS = register("darkgrass", DarkgrassBlock::new);
	public static final DeferredBlock<Block> ALIENSEED = register("alienseed", AlienseedBlock::new);
	public static final DeferredBlock<Block> UNRAPE_ALIENSEED = register("unrape_alienseed", UnrapeAlienseedBlock::new);
	public static final DeferredBlock<Block> UNRAPE_ALIENSEED_2 = register("unrape_alienseed_2", UnrapeAlienseed2Block::new);
	public static final DeferredBlock<Block> SMALL_UNRAPE_ALIENSEED = register("small_unrape_alienseed", SmallUnrapeAlienseedBlock::new);
	public static final DeferredBlock<Block> SMALL_UNRAPE_ALIENSEED_2 = register("small_unrape_alienseed_2", SmallUnrapeAlienseed2Block::new);
	public static final DeferredBlock<Block> ALIENSEED_2 = register("alienseed_2", Alienseed2Block::new);
	public static final DeferredBlock<Block> FALFLOWER = register("falflower", FalflowerBlock::new);
	public static final DeferredBlock<Block> ALIENMINITREE = register("alienminitree", AlienminitreeBlock::new);
	public static final DeferredBlock<Block> BLUESTONE = register("bluestone", BluestoneBlock::new);
	public static final DeferredBlock<Block> STATUEOF_LOSYASH = register("statueof_losyash", StatueofLosyashBlock::new);
	/**
	 * The fallen_drevonid_wood set repeats the eighteen-entry layout of the drevonid_wood set:
	 * log, wood, both stripped forms, planks, leaves, building pieces, redstone pieces and four
	 * signs. Its four sign entries are likewise wired in registerSigns.
	 */
	public static final DeferredBlock<Block> FALLEN_DREVONID_WOOD_LOG = register("fallen_drevonid_wood_log", FallenDrevonidWoodLogBlock::new);
	public static final DeferredBlock<Block> FALLEN_DREVONID_WOOD_WOOD = register("fallen_drevonid_wood_wood", FallenDrevonidWoodWoodBlock::new);
	public static final DeferredBlock<Block> STRIPPED_FALLEN_DREVONID_WOOD_LOG = register("stripped_fallen_drevonid_wood_log", StrippedFallenDrevonidWoodLogBlock::new);
	public static final DeferredBlock<Block> STRIPPED_FALLEN_DREVONID_WOOD_WOOD = register("stripped_fallen_drevonid_wood_wood", StrippedFallenDrevonidWoodWoodBlock::new);
	public static final DeferredBlock<Block> FALLEN_DREVONID_WOOD_PLANKS = register("fallen_drevonid_wood_planks", FallenDrevonidWoodPlanksBlock::new);
	public static final DeferredBlock<Block> FALLEN_DREVONID_WOOD_LEAVES = register("fallen_drevonid_wood_leaves", FallenDrevonidWoodLeavesBlock::new);
	public static final DeferredBlock<Block> FALLEN_DREVONID_WOOD_STAIRS = register("fallen_drevonid_wood_stairs", FallenDrevonidWoodStairsBlock::new);
	public static final DeferredBlock<Block> FALLEN_DREVONID_WOOD_SLAB = register("fallen_drevonid_wood_slab", FallenDrevonidWoodSlabBlock::new);
	public static final DeferredBlock<Block> FALLEN_DREVONID_WOOD_FENCE = register("fallen_drevonid_wood_fence", FallenDrevonidWoodFenceBlock::new);
	public static final DeferredBlock<Block> FALLEN_DREVONID_WOOD_FENCE_GATE = register("fallen_drevonid_wood_fence_gate", FallenDrevonidWoodFenceGateBlock::new);
	public static final DeferredBlock<Block> FALLEN_DREVONID_WOOD_DOOR = register("fallen_drevonid_wood_door", FallenDrevonidWoodDoorBlock::new);
	public static final DeferredBlock<Block> FALLEN_DREVONID_WOOD_TRAPDOOR = register("fallen_drevonid_wood_trapdoor", FallenDrevonidWoodTrapdoorBlock::new);
	public static final DeferredBlock<Block> FALLEN_DREVONID_WOOD_PRESSURE_PLATE = register("fallen_drevonid_wood_pressure_plate", FallenDrevonidWoodPressurePlateBlock::new);
	public static final DeferredBlock<Block> FALLEN_DREVONID_WOOD_BUTTON = register("fallen_drevonid_wood_button", FallenDrevonidWoodButtonBlock::new);
	/**
	 * Both the standing sign and its wall form below are added to BlockEntityType.SIGN by the
	 * third modify call in registerSigns.
	 */
	public static final DeferredBlock<Block> FALLEN_DREVONID_WOOD_SIGN = register("fallen_drevonid_wood_sign", FallenDrevonidWoodSignBlock::new);
	public static final DeferredBlock<Block> FALLEN_DREVONID_WOOD_WALL_SIGN = register("fallen_drevonid_wood_wall_sign", FallenDrevonidWoodWallSignBlock::new);
	public static final DeferredBlock<Block> FALLEN_DREVONID_WOOD_HANGING_SIGN = register("fallen_drevonid_wood_hanging_sign", FallenDrevonidWoodHangingSignBlock::new);
	public static final DeferredBlock<Block> FALLEN_DREVONID_WOOD_WALL_HANGING_SIGN = register("fallen_drevonid_wood_wall_hanging_sign", FallenDrevonidWoodWallHangingSignBlock::new);
	public static final DeferredBlock<Block> FLOWERSTEM = register("flowerstem", FlowerstemBlock::new);
	public static final DeferredBlock<Block> ORANGETOPOFFLOWER = register("orangetopofflower", OrangetopofflowerBlock::new);
	public static final DeferredBlock<Block> VIOLETTOPOFFLOWER = register("violettopofflower", ViolettopofflowerBlock::new);
	public static final DeferredBlock<Block> REDTOPOFFLOWER = register("redtopofflower", RedtopofflowerBlock::new);
	public static final DeferredBlock<Block> WHITETOPOFFLOWER = register("whitetopofflower", WhitetopofflowerBlock::new);
	public static final DeferredBlock<Block> LIGHT_BLUETOPOFFLOWER = register("light_bluetopofflower", LightBluetopofflowerBlock::new);
	public static final DeferredBlock<Block> BLUETOPOFFLOWER = register("bluetopofflower", BluetopofflowerBlock::new);
	public static final DeferredBlock<Block> GREENTOPOFFLOWER = register("greentopofflower", GreentopofflowerBlock::new);
	public static final DeferredBlock<Block> DIRTY_MUD = register("dirty_mud", DirtyMudBlock::new);
	public static final DeferredBlock<Block> MUD_WATER = register("mud_water", MudWaterBlock::new);
	public static final DeferredBlock<Block> METALLICPIPE = register("metallicpipe", MetallicpipeBlock::new);
	public static final DeferredBlock<Block> METALLICPIPE_2 = register("metallicpipe_2", Metallicpipe2Block::new);
	public static final DeferredBlock<Block> METALLICPIPE_3 = register("metallicpipe_3", Metallicpipe3Block::new);
	public static final DeferredBlock<Block> METALLICPIPE_4 = register("metallicpipe_4", Metallicpipe4Block::new);
	public static final DeferredBlock<Block> COPPERPIPE = register("copperpipe", CopperpipeBlock::new);
	public static final DeferredBlock<Block> COPPERPIPE_2 = register("copperpipe_2", Copperpipe2Block::new);
	public static final DeferredBlock<Block> COPPERPIPE_3 = register("copperpipe_3", Copperpipe3Block::new);
	public static final DeferredBlock<Block> ALIENDIRT = register("aliendirt", AliendirtBlock::new);
	public static final DeferredBlock<Block> CRACKED_STOTOTONE = register("cracked_stototone", CrackedStototoneBlock::new);
	public static final DeferredBlock<Block> STABLIZED_STARBLOCK = register("stablized_starblock", StablizedStarblockBlock::new);
	public static final DeferredBlock<Block> STABLIZED_RARE_STARBLOCK = register("stablized_rare_starblock", StablizedRareStarblockBlock::new);
	public static final DeferredBlock<Block> STABLIZED_BESTER_STARBLOCK = register("stablized_bester_starblock", StablizedBesterStarblockBlock::new);
	public static final DeferredBlock<Block> DARK_BOTTOM_IRON = register("dark_bottom_iron", DarkBottomIronBlock::new);
	public static final DeferredBlock<Block> IRON_6 = register("iron_6", Iron6Block::new);
	public static final DeferredBlock<Block> COPPERVALVE = register("coppervalve", CoppervalveBlock::new);
	public static final DeferredBlock<Block> STRANGEBOX = register("strangebox", StrangeboxBlock::new);
	public static final DeferredBlock<Block> GLITCHEDCORALL = register("glitchedcorall", GlitchedcorallBlock::new);
	public static final DeferredBlock<Block> GLICHEDCORALLBLOCK = register("glichedcorallblock", GlichedcorallblockBlock::new);
	public static final DeferredBlock<Block> STABILIZED_ALIENMINITREE = register("stabilized_alienminitree", StabilizedAlienminitreeBlock::new);
	public static final DeferredBlock<Block> ANCIENTCRAVEDSTONE = register("ancientcravedstone", AncientcravedstoneBlock::new);
	public static final DeferredBlock<Block> ANCIENT_ALTAR = register("ancient_altar", AncientAltarBlock::new);
	public static final DeferredBlock<Block> DECORATIVE_ALTAR = register("decorative_altar", DecorativeAltarBlock::new);
	public static final DeferredBlock<Block> DARKBRICKS = register("darkbricks", DarkbricksBlock::new);
	public static final DeferredBlock<Block> GLICHEDCRYSTALLBLOCK = register("glichedcrystallblock", GlichedcrystallblockBlock::new);
	public static final DeferredBlock<Block> LIFIGRASS = register("lifigrass", LifigrassBlock::new);
	public static final DeferredBlock<Block> LIFISPIRALINGGRASS = register("lifispiralinggrass", LifispiralinggrassBlock::new);
	public static final DeferredBlock<Block> LIFIFLOWER = register("lififlower", LififlowerBlock::new);
	/**
	 * The lifi set is the third wood set with the same eighteen-entry layout. Its sign entries are
	 * the last pair of calls in registerSigns, and its two wood types are the last ones added in
	 * clientSetup.
	 */
	public static final DeferredBlock<Block> LIFI_LOG = register("lifi_log", LifiLogBlock::new);
	public static final DeferredBlock<Block> LIFI_WOOD = register("lifi_wood", LifiWoodBlock::new);
	public static final DeferredBlock<Block> STRIPPED_LIFI_LOG = register("stripped_lifi_log", StrippedLifiLogBlock::new);
	public static final DeferredBlock<Block> STRIPPED_LIFI_WOOD = register("stripped_lifi_wood", StrippedLifiWoodBlock::new);
	public static final DeferredBlock<Block> LIFI_PLANKS = register("lifi_planks", LifiPlanksBlock::new);
	public static final DeferredBlock<Block> LIFI_LEAVES = register("lifi_leaves", LifiLeavesBlock::new);
	public static final DeferredBlock<Block> LIFI_STAIRS = register("lifi_stairs", LifiStairsBlock::new);
	public static final DeferredBlock<Block> LIFI_SLAB = register("lifi_slab", LifiSlabBlock::new);
	public static final DeferredBlock<Block> LIFI_FENCE = register("lifi_fence", LifiFenceBlock::new);
	public static final DeferredBlock<Block> LIFI_FENCE_GATE = register("lifi_fence_gate", LifiFenceGateBlock::new);
	public static final DeferredBlock<Block> LIFI_DOOR = register("lifi_door", LifiDoorBlock::new);
	public static final DeferredBlock<Block> LIFI_TRAPDOOR = register("lifi_trapdoor", LifiTrapdoorBlock::new);
	public static final DeferredBlock<Block> LIFI_PRESSURE_PLATE = register("lifi_pressure_plate", LifiPressurePlateBlock::new);
	public static final DeferredBlock<Block> LIFI_BUTTON = register("lifi_button", LifiButtonBlock::new);
	/**
	 * The lifi_sign and lifi_wall_sign holders are read with get() in registerSigns, so they must
	 * be registered before that event runs, which this static field guarantees.
	 */
	public static final DeferredBlock<Block> LIFI_SIGN = register("lifi_sign", LifiSignBlock::new);
	public static final DeferredBlock<Block> LIFI_WALL_SIGN = register("lifi_wall_sign", LifiWallSignBlock::new);
	public static final DeferredBlock<Block> LIFI_HANGING_SIGN = register("lifi_hanging_sign", LifiHangingSignBlock::new);
	public static final DeferredBlock<Block> LIFI_WALL_HANGING_SIGN = register("lifi_wall_hanging_sign", LifiWallHangingSignBlock::new);
	public static final DeferredBlock<Block> LIFI_PLANT = register("lifi_plant", LifiPlantBlock::new);
	public static final DeferredBlock<Block> LIFIBERRYBUSH = register("lifiberrybush", LifiberrybushBlock::new);
	public static final DeferredBlock<Block> ICERATTACK = register("icerattack", IcerattackBlock::new);
	public static final DeferredBlock<Block> ICEBOSS = register("iceboss", IcebossBlock::new);
	public static final DeferredBlock<Block> JUNGLYAGRASSBLOCK = register("junglyagrassblock", JunglyagrassblockBlock::new);
	public static final DeferredBlock<Block> JUNGLYADIRTBLOCK = register("junglyadirtblock", JunglyadirtblockBlock::new);
	public static final DeferredBlock<Block> ELECTROLYTEAQUA = register("electrolyteaqua", ElectrolyteaquaBlock::new);
	/**
	 * New blocks are added by appending a field like this one after REGISTRY. Where a field sits
	 * only changes the order of initialization; the id comes from the string alone.
	 */
	public static final DeferredBlock<Block> BLUEALIENSTONE = register("bluealienstone", BluealienstoneBlock::new);

	/**
	 * This is a thin wrapper so every field reads the same way. registerBlock builds the id from
	 * name and the register's namespace, wraps the supplier, and returns a typed holder at once.
	 * The generic B lets a caller keep a Block subtype, but every field here widens the result to
	 * DeferredBlock<Block>. The register refuses new entries once the block registry event has
	 * fired, so every call has to happen before then, as these static field initializers do.
	 */
	private static <B extends Block> DeferredBlock<B> register(String name, Function<BlockBehaviour.Properties, ? extends B> supplier) {
		// The supplier is not applied on this call. It runs when the register processes its
		// entries, so no block constructor runs during field initialization, and get() on a holder
		// before that point fails instead of returning a block.
		return REGISTRY.registerBlock(name, supplier);
	}

	/**
	 * Sign textures are set up in this separate nested subscriber because Sheets is a client
	 * rendering class. The Dist.CLIENT filter keeps a dedicated server from subscribing this
	 * handler and loading that class.
	 */
	@EventBusSubscriber(Dist.CLIENT)
	public static class BlocksClientSideHandler {
		/**
		 * Runs once during client setup, after the registries are filled. Each addWoodType call
		 * stores a sign material and a hanging-sign material for the given wood type in the Sheets
		 * maps, with texture paths derived from the wood type's name, so sign renderers can look
		 * them up by wood type.
		 */
		@SubscribeEvent
		public static void clientSetup(FMLClientSetupEvent event) {
			// Each wood set contributes two wood types, one used for its standing and wall signs
			// and one for its hanging signs. The calls can run in any order, since each one writes
			// only the entries for its own wood type.
			Sheets.addWoodType(SmeshariaModWoodTypes.DREVONID_WOOD_SIGN_WOOD_TYPE);
			Sheets.addWoodType(SmeshariaModWoodTypes.DREVONID_WOOD_HANGING_SIGN_WOOD_TYPE);
			// This is the pair for the fallen_drevonid_wood set. Adding the same wood type twice
			// would only overwrite its own map entries with equal values.
			Sheets.addWoodType(SmeshariaModWoodTypes.FALLEN_DREVONID_WOOD_SIGN_WOOD_TYPE);
			Sheets.addWoodType(SmeshariaModWoodTypes.FALLEN_DREVONID_WOOD_HANGING_SIGN_WOOD_TYPE);
			// The lifi pair closes the list. A new wood set with signs needs its two wood types
			// added here, as well as its sign blocks in registerSigns.
			Sheets.addWoodType(SmeshariaModWoodTypes.LIFI_SIGN_WOOD_TYPE);
			Sheets.addWoodType(SmeshariaModWoodTypes.LIFI_HANGING_SIGN_WOOD_TYPE);
		}
	}

	/**
	 * Adds the twelve sign blocks of the three wood sets to the valid-block sets of the vanilla
	 * sign block entity types. Those types accept only the blocks listed for them, so without this
	 * the signs declared above would have no valid block entity to hold their text. Calling get()
	 * on the holders here works only because this event is posted after block registration has
	 * bound them.
	 */
	@SubscribeEvent
	public static void registerSigns(final BlockEntityTypeAddBlocksEvent event) {
		// Each modify call names one block entity type followed by the blocks to add to it. Here
		// the drevonid_wood standing sign and its wall form both join BlockEntityType.SIGN.
		event.modify(BlockEntityType.SIGN, DREVONID_WOOD_SIGN.get(), DREVONID_WOOD_WALL_SIGN.get());
		// The hanging and wall hanging forms go to BlockEntityType.HANGING_SIGN, which is a
		// separate type from SIGN with its own valid-block set.
		event.modify(BlockEntityType.HANGING_SIGN, DREVONID_WOOD_HANGING_SIGN.get(), DREVONID_WOOD_WALL_HANGING_SIGN.get());
		// The fallen_drevonid_wood set uses the same pairing: standing and wall signs join SIGN,
		// and the next line puts its hanging forms into HANGING_SIGN.
		event.modify(BlockEntityType.SIGN, FALLEN_DREVONID_WOOD_SIGN.get(), FALLEN_DREVONID_WOOD_WALL_SIGN.get());
		event.modify(BlockEntityType.HANGING_SIGN, FALLEN_DREVONID_WOOD_HANGING_SIGN.get(), FALLEN_DREVONID_WOOD_WALL_HANGING_SIGN.get());
		// The lifi set ends the list. Each new wood set with signs needs two more calls in this
		// shape, one per block entity type, so every one of its four sign blocks is accepted.
		event.modify(BlockEntityType.SIGN, LIFI_SIGN.get(), LIFI_WALL_SIGN.get());
		event.modify(BlockEntityType.HANGING_SIGN, LIFI_HANGING_SIGN.get(), LIFI_WALL_HANGING_SIGN.get());
	}
}
