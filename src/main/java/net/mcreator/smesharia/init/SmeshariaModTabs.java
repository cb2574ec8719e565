/*
 * Registers the mod's six creative-menu tabs under the smesharia namespace and adds many of its
 * items and blocks to the game's built-in creative tabs. Each custom tab is a DeferredHolder
 * returned by REGISTRY. The holder fields exist as soon as the class loads, but each tab is built
 * by its supplier only when the creative-tab registry is filled. Tab contents are filled later
 * still, whenever creative contents are rebuilt: by the displayItems lambdas for the custom tabs,
 * and by buildTabContentsVanilla for the built-in ones. The withTabsBefore calls link the six
 * custom tabs into one fixed order. Every entry calls get() on holders from SmeshariaModItems or
 * SmeshariaModBlocks, so those items and blocks must already be registered when any list here
 * runs.
 */
package net.mcreator.smesharia.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber
public class SmeshariaModTabs {
	/**
	 * Deferred register for creative tabs in the smesharia namespace, so a name such as "planets"
	 * becomes the registry id smesharia:planets. It only takes effect once attached to the mod
	 * event bus. Until that registration has run, the holders below have no tab value to return,
	 * so nothing should call get() on them during class loading.
	 */
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "smesharia");
	/**
	 * Broadest tab. It holds materials, machines, armor, weapons, guides, seeds, flora and many
	 * blocks that also appear in MATERIALS or DECORATIONS. The builder supplier runs at
	 * registration, while the icon supplier is only asked for its stack when the menu needs the
	 * icon. This tab has withSearchBar but no withTabsBefore, so it heads the chain that the other
	 * five tabs follow.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> PLANETS = REGISTRY.register("planets",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.smesharia.planets")).icon(() -> new ItemStack(SmeshariaModItems.AMMONITUM.get())).displayItems((parameters, tabData) -> {
				// Display order is call order: NIRITUM fills the first slot, and FUSE_BULLET, the
				// last accept, fills the final one. Within one tab, each item may be accepted only
				// once, because the vanilla display builder throws when the same stack is added
				// twice. Check the whole list before inserting an entry here.
				tabData.accept(SmeshariaModItems.NIRITUM.get());
				tabData.accept(SmeshariaModItems.AMMONIUM.get());
				tabData.accept(SmeshariaModItems.AMMONITUM.get());
				// Blocks are listed through asItem(), which returns the block's item form. A block
				// with no registered block item gives air instead, so each block named here needs
				// a block item.
				tabData.accept(SmeshariaModBlocks.CRYSTALLISTOPBLOCK.get().asItem());
				tabData.accept(SmeshariaModBlocks.CRYSTALLISBOTTOM.get().asItem());
				tabData.accept(SmeshariaModBlocks.CRYSTALLIUM.get().asItem());
				tabData.accept(SmeshariaModBlocks.AMMONITUMBLOCK.get().asItem());
				tabData.accept(SmeshariaModBlocks.AMMONITUMBLOCKBRICKS.get().asItem());
				tabData.accept(SmeshariaModItems.NANOFIBER.get());
				tabData.accept(SmeshariaModBlocks.STARBLOCK.get().asItem());
				tabData.accept(SmeshariaModItems.PRESSEDCOAL.get());
				tabData.accept(SmeshariaModBlocks.COMPRESSOR.get().asItem());
				tabData.accept(SmeshariaModBlocks.PREPARER.get().asItem());
				tabData.accept(SmeshariaModItems.IRONPLATE.get());
				tabData.accept(SmeshariaModItems.STEELPLATE.get());
				tabData.accept(SmeshariaModItems.CHARREDIRON.get());
				tabData.accept(SmeshariaModItems.STEEL.get());
				// These four armor pieces are also appended to the vanilla combat tab below.
				// Showing an item in several tabs is allowed; the once-only rule applies within a
				// single tab.
				tabData.accept(SmeshariaModItems.SUPERARMOR_HELMET.get());
				tabData.accept(SmeshariaModItems.SUPERARMOR_CHESTPLATE.get());
				tabData.accept(SmeshariaModItems.SUPERARMOR_LEGGINGS.get());
				tabData.accept(SmeshariaModItems.SUPERARMOR_BOOTS.get());
				tabData.accept(SmeshariaModBlocks.BOTTOM_IRON.get().asItem());
				tabData.accept(SmeshariaModBlocks.IRON_2.get().asItem());
				tabData.accept(SmeshariaModBlocks.IRON_3.get().asItem());
				tabData.accept(SmeshariaModBlocks.IRON_4.get().asItem());
				tabData.accept(SmeshariaModBlocks.IRON_5.get().asItem());
				tabData.accept(SmeshariaModBlocks.STOTOTONE.get().asItem());
				tabData.accept(SmeshariaModItems.PICKPICKAXE.get());
				// accept with a bare item adds a single stack that shows both in this tab and in
				// search results. Any guide added here is visible through the search bar as well.
				tabData.accept(SmeshariaModItems.THE_GUIDE.get());
				tabData.accept(SmeshariaModItems.THE_ADVANCEMENT_GUIDE.get());
				tabData.accept(SmeshariaModItems.GERMETISED_SUPERARMOR_HELMET.get());
				tabData.accept(SmeshariaModItems.GERMETISED_SUPERARMOR_CHESTPLATE.get());
				tabData.accept(SmeshariaModItems.GERMETISED_SUPERARMOR_LEGGINGS.get());
				tabData.accept(SmeshariaModItems.GERMETISED_SUPERARMOR_BOOTS.get());
				tabData.accept(SmeshariaModItems.BETTER_NANOFIBER.get());
				tabData.accept(SmeshariaModItems.PLANTTHEMEDISC.get());
				tabData.accept(SmeshariaModItems.MYPHRITEKLINOPHEN.get());
				tabData.accept(SmeshariaModItems.MYPHRI_MUROMASA.get());
				tabData.accept(SmeshariaModItems.MYPHRI_TYCHKA.get());
				tabData.accept(SmeshariaModItems.ACTIVATED_PRESSEDCOAL.get());
				tabData.accept(SmeshariaModBlocks.THE_ORANGE_GRASS.get().asItem());
				tabData.accept(SmeshariaModBlocks.ALIENSEED.get().asItem());
				tabData.accept(SmeshariaModBlocks.UNRAPE_ALIENSEED.get().asItem());
				tabData.accept(SmeshariaModBlocks.UNRAPE_ALIENSEED_2.get().asItem());
				tabData.accept(SmeshariaModBlocks.SMALL_UNRAPE_ALIENSEED.get().asItem());
				tabData.accept(SmeshariaModBlocks.SMALL_UNRAPE_ALIENSEED_2.get().asItem());
				tabData.accept(SmeshariaModBlocks.ALIENSEED_2.get().asItem());
				tabData.accept(SmeshariaModBlocks.FALFLOWER.get().asItem());
				tabData.accept(SmeshariaModItems.DREVONIDBONEMEAL.get());
				tabData.accept(SmeshariaModBlocks.ALIENMINITREE.get().asItem());
				tabData.accept(SmeshariaModBlocks.BLUESTONE.get().asItem());
				tabData.accept(SmeshariaModBlocks.BLUEALIENSTONE.get().asItem());
				// The shurikens are listed again in the combat branch below, where URANSHURIKEN
				// directly follows URANIUMSHURIKEN. Here it comes later, after the uranium ingots
				// and part.
				tabData.accept(SmeshariaModItems.IRONSHURIKEN.get());
				tabData.accept(SmeshariaModItems.STEELSHURIKEN.get());
				tabData.accept(SmeshariaModItems.URANIUMSHURIKEN.get());
				tabData.accept(SmeshariaModBlocks.STATUEOF_LOSYASH.get().asItem());
				// URANIUMINGOT and URANUMINGOT are separate holders, so listing both does not
				// break the once-per-tab rule. Both are also added to the vanilla ingredients tab,
				// but not to MATERIALS.
				tabData.accept(SmeshariaModItems.URANIUMINGOT.get());
				tabData.accept(SmeshariaModItems.URANUMINGOT.get());
				tabData.accept(SmeshariaModItems.URANIUMPART.get());
				tabData.accept(SmeshariaModItems.URANSHURIKEN.get());
				tabData.accept(SmeshariaModItems.ZEM_ZUMA_SWORD.get());
				tabData.accept(SmeshariaModBlocks.CRYSTALL_2.get().asItem());
				tabData.accept(SmeshariaModBlocks.CRYSTALL_3.get().asItem());
				tabData.accept(SmeshariaModItems.STARS.get());
				tabData.accept(SmeshariaModItems.BETTER_STARS.get());
				tabData.accept(SmeshariaModItems.BESTER_STARS.get());
				tabData.accept(SmeshariaModItems.MYPHRITEINGOT.get());
				tabData.accept(SmeshariaModBlocks.DARKDIRT.get().asItem());
				tabData.accept(SmeshariaModBlocks.DARKGRASS.get().asItem());
				tabData.accept(SmeshariaModBlocks.ORANGEDIRT.get().asItem());
				tabData.accept(SmeshariaModBlocks.ORANGEGRASS.get().asItem());
				tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_LOG.get().asItem());
				tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_PLANKS.get().asItem());
				tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_LEAVES.get().asItem());
				tabData.accept(SmeshariaModBlocks.ORANGETOPOFFLOWER.get().asItem());
				tabData.accept(SmeshariaModBlocks.FLOWERSTEM.get().asItem());
				tabData.accept(SmeshariaModBlocks.VIOLETTOPOFFLOWER.get().asItem());
				tabData.accept(SmeshariaModBlocks.REDTOPOFFLOWER.get().asItem());
				tabData.accept(SmeshariaModBlocks.WHITETOPOFFLOWER.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIGHT_BLUETOPOFFLOWER.get().asItem());
				tabData.accept(SmeshariaModBlocks.BLUETOPOFFLOWER.get().asItem());
				tabData.accept(SmeshariaModBlocks.GREENTOPOFFLOWER.get().asItem());
				// AMBROZIACARROT and, further down, AMBROZIAAPPLE also make up the whole FEATURES
				// tab. Dropping them here would leave FEATURES as their only creative tab.
				tabData.accept(SmeshariaModItems.AMBROZIACARROT.get());
				tabData.accept(SmeshariaModBlocks.ALIENDIRT.get().asItem());
				tabData.accept(SmeshariaModBlocks.CRACKED_STOTOTONE.get().asItem());
				tabData.accept(SmeshariaModBlocks.STABLIZED_STARBLOCK.get().asItem());
				tabData.accept(SmeshariaModBlocks.STABLIZED_RARE_STARBLOCK.get().asItem());
				tabData.accept(SmeshariaModBlocks.STABLIZED_BESTER_STARBLOCK.get().asItem());
				tabData.accept(SmeshariaModBlocks.DARK_BOTTOM_IRON.get().asItem());
				tabData.accept(SmeshariaModBlocks.IRON_6.get().asItem());
				// The strange key, sword and axe entries and their upgraded forms are repeated in
				// the same order in FUNCTIONALELEMENTS. The holder names are used exactly as
				// declared, including UPDRADED_STRANGEKEY and UPGRADEDTRANGEAXE.
				tabData.accept(SmeshariaModItems.STRANGEKEY.get());
				tabData.accept(SmeshariaModItems.UPDRADED_STRANGEKEY.get());
				tabData.accept(SmeshariaModItems.STRANGEINGOT.get());
				tabData.accept(SmeshariaModItems.STEELSTICK.get());
				tabData.accept(SmeshariaModItems.STRANGESWORD.get());
				tabData.accept(SmeshariaModItems.UPGRADEDSTRANGESWORD.get());
				tabData.accept(SmeshariaModItems.STRANGEAXE.get());
				tabData.accept(SmeshariaModItems.UPGRADEDTRANGEAXE.get());
				// Ten planet guide items are listed in a row. None of them, nor THE_GUIDE or
				// THE_ADVANCEMENT_GUIDE above, is added to any other tab in this class.
				tabData.accept(SmeshariaModItems.THE_GUIDE_OF_CRYSTALLIS.get());
				tabData.accept(SmeshariaModItems.THE_GUIDE_OF_DREVONID.get());
				tabData.accept(SmeshariaModItems.THE_GUIDE_OF_RED_PLANET.get());
				tabData.accept(SmeshariaModItems.THE_GUIDE_OF_LUCHEZAR.get());
				tabData.accept(SmeshariaModItems.THE_GUIDE_OF_URANIUM.get());
				tabData.accept(SmeshariaModItems.THE_GUIDE_OF_DIRTY_PLANET.get());
				tabData.accept(SmeshariaModItems.THE_GUIDE_OF_META_PLANET.get());
				tabData.accept(SmeshariaModItems.THE_GUIDE_OF_CENTRA_PLANET.get());
				tabData.accept(SmeshariaModItems.THE_GUIDE_OF_JUNGLYA_PLANET.get());
				tabData.accept(SmeshariaModItems.THE_GUIDE_O_STOLKTIT_PLANET.get());
				tabData.accept(SmeshariaModBlocks.STRANGEBOX.get().asItem());
				tabData.accept(SmeshariaModBlocks.GLITCHEDCORALL.get().asItem());
				tabData.accept(SmeshariaModItems.STRANGEBRACELET.get());
				tabData.accept(SmeshariaModBlocks.GLICHEDCORALLBLOCK.get().asItem());
				tabData.accept(SmeshariaModBlocks.STABILIZED_ALIENMINITREE.get().asItem());
				tabData.accept(SmeshariaModBlocks.ANCIENTCRAVEDSTONE.get().asItem());
				tabData.accept(SmeshariaModBlocks.DECORATIVE_ALTAR.get().asItem());
				tabData.accept(SmeshariaModBlocks.DARKBRICKS.get().asItem());
				tabData.accept(SmeshariaModBlocks.GLICHEDCRYSTALLBLOCK.get().asItem());
				tabData.accept(SmeshariaModItems.FUSEOF_DREVONID.get());
				tabData.accept(SmeshariaModItems.REVERSED_FUSEOF_DREVONID.get());
				// LIFIBERRIES ends up in four tabs: this one, DECORATIONS, FUNCTIONALELEMENTS and
				// the vanilla food tab.
				tabData.accept(SmeshariaModItems.LIFIBERRIES.get());
				tabData.accept(SmeshariaModItems.JUNGLYABRACELET.get());
				// The three jetpack chestplates are also appended to the vanilla combat tab. The
				// improved one is listed further down, after the Jungly blocks.
				tabData.accept(SmeshariaModItems.JETPACK_CHESTPLATE.get());
				tabData.accept(SmeshariaModItems.GERMETISED_JETPACK_CHESTPLATE.get());
				tabData.accept(SmeshariaModItems.NANOSHIELD.get());
				tabData.accept(SmeshariaModItems.AMBROZIAAPPLE.get());
				tabData.accept(SmeshariaModBlocks.JUNGLYAGRASSBLOCK.get().asItem());
				tabData.accept(SmeshariaModBlocks.JUNGLYADIRTBLOCK.get().asItem());
				tabData.accept(SmeshariaModItems.IMPROVED_GERMETISED_JETPACK_CHESTPLATE.get());
				tabData.accept(SmeshariaModItems.NANOGUN.get());
				// Last entry, so this item closes the PLANETS grid. New entries appended after it
				// land at the end of the tab.
				tabData.accept(SmeshariaModItems.FUSE_BULLET.get());
			})

					.withSearchBar().build());
	/**
	 * Second tab in the chain. withTabsBefore(PLANETS.getId()) places it after PLANETS. getId()
	 * returns the id fixed when PLANETS was registered, so it works without the PLANETS tab object
	 * being built. Its icon, BETTER_STARS, is also one of its own entries.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MATERIALS = REGISTRY.register("materials",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.smesharia.materials")).icon(() -> new ItemStack(SmeshariaModItems.BETTER_STARS.get())).displayItems((parameters, tabData) -> {
				// Materials only, and all are plain items, so none goes through asItem(). The
				// vanilla ingredients branch below lists these eighteen items plus URANIUMINGOT
				// and URANUMINGOT. Keeping the two lists in step means editing both.
				tabData.accept(SmeshariaModItems.NIRITUM.get());
				tabData.accept(SmeshariaModItems.AMMONIUM.get());
				tabData.accept(SmeshariaModItems.AMMONITUM.get());
				tabData.accept(SmeshariaModItems.NANOFIBER.get());
				tabData.accept(SmeshariaModItems.PRESSEDCOAL.get());
				tabData.accept(SmeshariaModItems.ACTIVATED_PRESSEDCOAL.get());
				tabData.accept(SmeshariaModItems.IRONPLATE.get());
				tabData.accept(SmeshariaModItems.CHARREDIRON.get());
				tabData.accept(SmeshariaModItems.STEEL.get());
				tabData.accept(SmeshariaModItems.STEELPLATE.get());
				tabData.accept(SmeshariaModItems.BETTER_NANOFIBER.get());
				tabData.accept(SmeshariaModItems.STARS.get());
				tabData.accept(SmeshariaModItems.BETTER_STARS.get());
				tabData.accept(SmeshariaModItems.BESTER_STARS.get());
				tabData.accept(SmeshariaModItems.MYPHRITEINGOT.get());
				tabData.accept(SmeshariaModItems.STRANGEINGOT.get());
				tabData.accept(SmeshariaModItems.STEELSTICK.get());
				tabData.accept(SmeshariaModItems.URANIUMPART.get());
			})

					.withSearchBar().withTabsBefore(PLANETS.getId()).build());
	/**
	 * Third tab, placed after MATERIALS. Without withSearchBar, it shows its grid with no search
	 * box. The icon passes a block straight to ItemStack, which works because Block is an
	 * ItemLike.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> DECORATIONS = REGISTRY.register("decorations",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.smesharia.decorations")).icon(() -> new ItemStack(SmeshariaModBlocks.AMMONITUMBLOCK.get())).displayItems((parameters, tabData) -> {
				// CRYSTALL_1 is listed here and in the vanilla building-blocks tab, but not in
				// PLANETS, unlike CRYSTALL_2 and CRYSTALL_3.
				tabData.accept(SmeshariaModBlocks.CRYSTALL_1.get().asItem());
				tabData.accept(SmeshariaModBlocks.CRYSTALLISTOPBLOCK.get().asItem());
				tabData.accept(SmeshariaModBlocks.CRYSTALLISBOTTOM.get().asItem());
				tabData.accept(SmeshariaModBlocks.CRYSTALLIUM.get().asItem());
				tabData.accept(SmeshariaModBlocks.CRYSTALL_2.get().asItem());
				tabData.accept(SmeshariaModBlocks.CRYSTALL_3.get().asItem());
				tabData.accept(SmeshariaModBlocks.AMMONITUMBLOCK.get().asItem());
				tabData.accept(SmeshariaModBlocks.STARBLOCK.get().asItem());
				tabData.accept(SmeshariaModBlocks.BOTTOM_IRON.get().asItem());
				tabData.accept(SmeshariaModBlocks.IRON_2.get().asItem());
				tabData.accept(SmeshariaModBlocks.IRON_3.get().asItem());
				tabData.accept(SmeshariaModBlocks.IRON_4.get().asItem());
				tabData.accept(SmeshariaModBlocks.IRON_5.get().asItem());
				tabData.accept(SmeshariaModBlocks.STOTOTONE.get().asItem());
				tabData.accept(SmeshariaModBlocks.ORANGEDIRT.get().asItem());
				tabData.accept(SmeshariaModBlocks.ORANGEGRASS.get().asItem());
				tabData.accept(SmeshariaModBlocks.THE_ORANGE_GRASS.get().asItem());
				// The Drevonid wood set runs log, wood, both stripped forms, planks, leaves,
				// stairs, slab, fence, door and trapdoor. Its fence gate, pressure plate and
				// button are added only by the building-blocks branch below.
				tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_LOG.get().asItem());
				tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_WOOD.get().asItem());
				tabData.accept(SmeshariaModBlocks.STRIPPED_DREVONID_WOOD_LOG.get().asItem());
				tabData.accept(SmeshariaModBlocks.STRIPPED_DREVONID_WOOD_WOOD.get().asItem());
				tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_PLANKS.get().asItem());
				tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_LEAVES.get().asItem());
				tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_STAIRS.get().asItem());
				tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_SLAB.get().asItem());
				tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_FENCE.get().asItem());
				tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_DOOR.get().asItem());
				tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_TRAPDOOR.get().asItem());
				tabData.accept(SmeshariaModBlocks.DARKDIRT.get().asItem());
				tabData.accept(SmeshariaModBlocks.DARKGRASS.get().asItem());
				tabData.accept(SmeshariaModBlocks.ALIENMINITREE.get().asItem());
				// Only the log and planks of the fallen Drevonid wood appear in this tab. The rest
				// of that set is reachable only through the vanilla building-blocks tab.
				tabData.accept(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_LOG.get().asItem());
				tabData.accept(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_PLANKS.get().asItem());
				tabData.accept(SmeshariaModBlocks.FLOWERSTEM.get().asItem());
				tabData.accept(SmeshariaModBlocks.ORANGETOPOFFLOWER.get().asItem());
				tabData.accept(SmeshariaModBlocks.VIOLETTOPOFFLOWER.get().asItem());
				tabData.accept(SmeshariaModBlocks.REDTOPOFFLOWER.get().asItem());
				tabData.accept(SmeshariaModBlocks.WHITETOPOFFLOWER.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIGHT_BLUETOPOFFLOWER.get().asItem());
				tabData.accept(SmeshariaModBlocks.BLUETOPOFFLOWER.get().asItem());
				tabData.accept(SmeshariaModBlocks.GREENTOPOFFLOWER.get().asItem());
				// The metallic and copper pipe blocks appear only in this tab. None of the other
				// custom tabs or vanilla branches adds them.
				tabData.accept(SmeshariaModBlocks.METALLICPIPE_2.get().asItem());
				tabData.accept(SmeshariaModBlocks.METALLICPIPE_3.get().asItem());
				tabData.accept(SmeshariaModBlocks.METALLICPIPE_4.get().asItem());
				tabData.accept(SmeshariaModBlocks.COPPERPIPE_2.get().asItem());
				tabData.accept(SmeshariaModBlocks.COPPERPIPE_3.get().asItem());
				tabData.accept(SmeshariaModBlocks.ALIENDIRT.get().asItem());
				tabData.accept(SmeshariaModBlocks.CRACKED_STOTOTONE.get().asItem());
				tabData.accept(SmeshariaModBlocks.STABLIZED_STARBLOCK.get().asItem());
				tabData.accept(SmeshariaModBlocks.STABLIZED_RARE_STARBLOCK.get().asItem());
				tabData.accept(SmeshariaModBlocks.STABLIZED_BESTER_STARBLOCK.get().asItem());
				tabData.accept(SmeshariaModBlocks.DARK_BOTTOM_IRON.get().asItem());
				tabData.accept(SmeshariaModBlocks.IRON_6.get().asItem());
				tabData.accept(SmeshariaModBlocks.COPPERVALVE.get().asItem());
				tabData.accept(SmeshariaModBlocks.GLITCHEDCORALL.get().asItem());
				tabData.accept(SmeshariaModBlocks.GLICHEDCORALLBLOCK.get().asItem());
				tabData.accept(SmeshariaModBlocks.STABILIZED_ALIENMINITREE.get().asItem());
				tabData.accept(SmeshariaModBlocks.ANCIENTCRAVEDSTONE.get().asItem());
				tabData.accept(SmeshariaModBlocks.DECORATIVE_ALTAR.get().asItem());
				tabData.accept(SmeshariaModBlocks.DARKBRICKS.get().asItem());
				tabData.accept(SmeshariaModBlocks.GLICHEDCRYSTALLBLOCK.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIFIGRASS.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIFISPIRALINGGRASS.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIFIFLOWER.get().asItem());
				// The LIFI wood family is listed in the same order as the vanilla wood sets, from
				// log through hanging sign, followed by its boats, plant, bush and berries.
				tabData.accept(SmeshariaModBlocks.LIFI_LOG.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIFI_WOOD.get().asItem());
				tabData.accept(SmeshariaModBlocks.STRIPPED_LIFI_LOG.get().asItem());
				tabData.accept(SmeshariaModBlocks.STRIPPED_LIFI_WOOD.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIFI_PLANKS.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIFI_LEAVES.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIFI_STAIRS.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIFI_SLAB.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIFI_FENCE.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIFI_FENCE_GATE.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIFI_DOOR.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIFI_TRAPDOOR.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIFI_PRESSURE_PLATE.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIFI_BUTTON.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIFI_SIGN.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIFI_HANGING_SIGN.get().asItem());
				// Boats are items rather than blocks, so they are passed without asItem(). The
				// same two LIFI boats are also added to FUNCTIONALELEMENTS and the vanilla tools
				// tab.
				tabData.accept(SmeshariaModItems.LIFI_BOAT.get());
				tabData.accept(SmeshariaModItems.LIFI_CHEST_BOAT.get());
				tabData.accept(SmeshariaModBlocks.LIFI_PLANT.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIFIBERRYBUSH.get().asItem());
				tabData.accept(SmeshariaModItems.LIFIBERRIES.get());
				tabData.accept(SmeshariaModBlocks.JUNGLYAGRASSBLOCK.get().asItem());
				tabData.accept(SmeshariaModBlocks.JUNGLYADIRTBLOCK.get().asItem());
			})

					.withTabsBefore(MATERIALS.getId()).build());
	/**
	 * Fourth tab, placed after DECORATIONS, with a search bar. Its icon is the same teleporter
	 * that fills its first slot.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TELEPORTERS = REGISTRY.register("teleporters",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.smesharia.teleporters")).icon(() -> new ItemStack(SmeshariaModItems.CRYSTALLIATELEPORTER.get())).displayItems((parameters, tabData) -> {
				// Each base teleporter is followed by its BETTER_ form, except the uranium pair,
				// which lists BETTER_URANIUMPLANETTELEPORTER first. That pair therefore shows in
				// reversed order. The vanilla tools branch adds the same twenty-six teleporters,
				// with Drevonid before Crystallia.
				tabData.accept(SmeshariaModItems.CRYSTALLIATELEPORTER.get());
				tabData.accept(SmeshariaModItems.BETTER_CRYSTALLIATELEPORTER.get());
				tabData.accept(SmeshariaModItems.DREVONIDTELEPORTER.get());
				tabData.accept(SmeshariaModItems.BETTER_DREVONIDTELEPORTER.get());
				tabData.accept(SmeshariaModItems.BETTER_URANIUMPLANETTELEPORTER.get());
				tabData.accept(SmeshariaModItems.URANIUMPLANETTELEPORTER.get());
				tabData.accept(SmeshariaModItems.REDPLANETTELEPORTER.get());
				tabData.accept(SmeshariaModItems.BETTER_REDPLANETTELEPORTER.get());
				tabData.accept(SmeshariaModItems.ZEM_ZUMATELEPORTER.get());
				tabData.accept(SmeshariaModItems.BETTER_ZEM_ZUMATELEPORTER.get());
				tabData.accept(SmeshariaModItems.CENTRA_ALPHARATELEPORTER.get());
				tabData.accept(SmeshariaModItems.BETTER_CENTRA_ALPHARATELEPORTER.get());
				tabData.accept(SmeshariaModItems.META_PLANETTELEPORTER.get());
				tabData.accept(SmeshariaModItems.BETTER_META_PLANETTELEPORTER.get());
				tabData.accept(SmeshariaModItems.DIRTY_PLANETTELEPORTER.get());
				tabData.accept(SmeshariaModItems.BETTER_DIRTY_PLANETTELEPORTER.get());
				tabData.accept(SmeshariaModItems.ALTERNATE_WORLDTELEPORTER.get());
				tabData.accept(SmeshariaModItems.BETTER_ALTERNATE_WORLDTELEPORTER.get());
				tabData.accept(SmeshariaModItems.FALLEN_DREVONIDTELEPORTER.get());
				tabData.accept(SmeshariaModItems.BETTER_FALLEN_DREVONIDTELEPORTER.get());
				tabData.accept(SmeshariaModItems.LUCHEZARTELEPORTER.get());
				tabData.accept(SmeshariaModItems.BETTER_LUCHEZARTELEPORTER.get());
				tabData.accept(SmeshariaModItems.JUNGLYATELEPORTER.get());
				tabData.accept(SmeshariaModItems.BETTER_JUNGLYATELEPORTER.get());
				tabData.accept(SmeshariaModItems.STOLKTITTELEPORTER.get());
				tabData.accept(SmeshariaModItems.BETTER_STOLKTITTELEPORTER.get());
			})

					.withSearchBar().withTabsBefore(DECORATIONS.getId()).build());
	/**
	 * Fifth tab, placed after TELEPORTERS, with no search bar. The icon, PREPARER, is not among
	 * its entries; a tab's icon is independent of its contents.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> FUNCTIONALELEMENTS = REGISTRY.register("functionalelements",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.smesharia.functionalelements")).icon(() -> new ItemStack(SmeshariaModBlocks.PREPARER.get())).displayItems((parameters, tabData) -> {
				// Drevonid and LIFI doors and trapdoors are shown here, as well as in DECORATIONS
				// and the building-blocks tab.
				tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_DOOR.get().asItem());
				tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_TRAPDOOR.get().asItem());
				tabData.accept(SmeshariaModItems.STRANGEKEY.get());
				tabData.accept(SmeshariaModItems.UPDRADED_STRANGEKEY.get());
				tabData.accept(SmeshariaModItems.STRANGESWORD.get());
				tabData.accept(SmeshariaModItems.UPGRADEDSTRANGESWORD.get());
				tabData.accept(SmeshariaModItems.STRANGEAXE.get());
				tabData.accept(SmeshariaModItems.UPGRADEDTRANGEAXE.get());
				tabData.accept(SmeshariaModBlocks.STRANGEBOX.get().asItem());
				tabData.accept(SmeshariaModItems.STRANGEBRACELET.get());
				// ANCIENT_ALTAR and BETTER_FUSEOFWORLDS are added by no other list in this class,
				// so this tab is their only creative entry.
				tabData.accept(SmeshariaModBlocks.ANCIENT_ALTAR.get().asItem());
				tabData.accept(SmeshariaModItems.BETTER_FUSEOFWORLDS.get());
				tabData.accept(SmeshariaModBlocks.LIFI_DOOR.get().asItem());
				tabData.accept(SmeshariaModBlocks.LIFI_TRAPDOOR.get().asItem());
				tabData.accept(SmeshariaModItems.LIFI_BOAT.get());
				tabData.accept(SmeshariaModItems.LIFI_CHEST_BOAT.get());
				tabData.accept(SmeshariaModItems.FUSEOF_DREVONID.get());
				tabData.accept(SmeshariaModItems.REVERSED_FUSEOF_DREVONID.get());
				tabData.accept(SmeshariaModItems.LIFIBERRIES.get());
				tabData.accept(SmeshariaModItems.JUNGLYABRACELET.get());
				tabData.accept(SmeshariaModItems.NANOSHIELD.get());
				tabData.accept(SmeshariaModItems.NANOGUN.get());
				tabData.accept(SmeshariaModItems.FUSE_BULLET.get());
			})

					.withTabsBefore(TELEPORTERS.getId()).build());
	/**
	 * Last tab in the chain, placed after FUNCTIONALELEMENTS. Its icon, PLANTTHEMEDISC, appears in
	 * PLANETS but not in this tab's own two entries.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> FEATURES = REGISTRY.register("features",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.smesharia.features")).icon(() -> new ItemStack(SmeshariaModItems.PLANTTHEMEDISC.get())).displayItems((parameters, tabData) -> {
				// Both entries are also listed in PLANETS, and AMBROZIAAPPLE is the second and
				// final slot here.
				tabData.accept(SmeshariaModItems.AMBROZIACARROT.get());
				tabData.accept(SmeshariaModItems.AMBROZIAAPPLE.get());
			})

					.withSearchBar().withTabsBefore(FUNCTIONALELEMENTS.getId()).build());

	/**
	 * Listener for the creative-contents build event. It appends mod entries to the game's own
	 * tabs. The event passed in is named tabData and carries one tab per call. The if/else chain
	 * compares that tab's key with vanilla keys, so at most one branch runs. Any other tab,
	 * including the six above, gets nothing from here. Each accept appends after the tab's
	 * existing contents, so mod entries follow vanilla ones in the order written.
	 */
	@SubscribeEvent
	public static void buildTabContentsVanilla(BuildCreativeModeTabContentsEvent tabData) {
		// Identity comparison is enough because ResourceKey instances are interned, so equal keys
		// are the same object.
		if (tabData.getTabKey() == CreativeModeTabs.COMBAT) {
			// Nineteen entries in total: both armor sets, the Myphri weapons, four shurikens, the
			// sword and the three jetpack chestplates.
			tabData.accept(SmeshariaModItems.SUPERARMOR_HELMET.get());
			tabData.accept(SmeshariaModItems.SUPERARMOR_CHESTPLATE.get());
			tabData.accept(SmeshariaModItems.SUPERARMOR_LEGGINGS.get());
			tabData.accept(SmeshariaModItems.SUPERARMOR_BOOTS.get());
			tabData.accept(SmeshariaModItems.GERMETISED_SUPERARMOR_HELMET.get());
			tabData.accept(SmeshariaModItems.GERMETISED_SUPERARMOR_CHESTPLATE.get());
			tabData.accept(SmeshariaModItems.GERMETISED_SUPERARMOR_LEGGINGS.get());
			tabData.accept(SmeshariaModItems.GERMETISED_SUPERARMOR_BOOTS.get());
			tabData.accept(SmeshariaModItems.MYPHRITEKLINOPHEN.get());
			tabData.accept(SmeshariaModItems.MYPHRI_MUROMASA.get());
			tabData.accept(SmeshariaModItems.MYPHRI_TYCHKA.get());
			tabData.accept(SmeshariaModItems.IRONSHURIKEN.get());
			tabData.accept(SmeshariaModItems.STEELSHURIKEN.get());
			tabData.accept(SmeshariaModItems.URANIUMSHURIKEN.get());
			tabData.accept(SmeshariaModItems.URANSHURIKEN.get());
			tabData.accept(SmeshariaModItems.ZEM_ZUMA_SWORD.get());
			tabData.accept(SmeshariaModItems.JETPACK_CHESTPLATE.get());
			tabData.accept(SmeshariaModItems.GERMETISED_JETPACK_CHESTPLATE.get());
			tabData.accept(SmeshariaModItems.IMPROVED_GERMETISED_JETPACK_CHESTPLATE.get());
		} else if (tabData.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
			// Standing and hanging signs for three woods. The Drevonid and fallen Drevonid signs
			// are added only in this branch, while the LIFI signs also sit in DECORATIONS.
			tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_SIGN.get().asItem());
			tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_HANGING_SIGN.get().asItem());
			tabData.accept(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_SIGN.get().asItem());
			tabData.accept(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_HANGING_SIGN.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIFI_SIGN.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIFI_HANGING_SIGN.get().asItem());
		} else if (tabData.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {
			// The three spawn eggs are added nowhere else in this class, so this vanilla tab is
			// their only creative entry.
			tabData.accept(SmeshariaModItems.ZOMBRIT_SPAWN_EGG.get());
			tabData.accept(SmeshariaModItems.ZEMRIS_SPAWN_EGG.get());
			tabData.accept(SmeshariaModItems.ICER_SPAWN_EGG.get());
		} else if (tabData.getTabKey() == CreativeModeTabs.FOOD_AND_DRINKS) {
			tabData.accept(SmeshariaModItems.LIFIBERRIES.get());
		} else if (tabData.getTabKey() == CreativeModeTabs.COLORED_BLOCKS) {
			tabData.accept(SmeshariaModItems.NANOGUN.get());
		} else if (tabData.getTabKey() == CreativeModeTabs.BUILDING_BLOCKS) {
			// Largest branch. It holds the full Drevonid, fallen Drevonid and LIFI wood families,
			// including the fence gates, pressure plates and buttons that the custom tabs partly
			// omit.
			tabData.accept(SmeshariaModBlocks.AMMONITUMBLOCK.get().asItem());
			tabData.accept(SmeshariaModBlocks.AMMONITUMBLOCKBRICKS.get().asItem());
			tabData.accept(SmeshariaModBlocks.COMPRESSOR.get().asItem());
			tabData.accept(SmeshariaModBlocks.PREPARER.get().asItem());
			// Order is taken as written, so CRYSTALL_3 appears before CRYSTALL_1 and CRYSTALL_2 in
			// this tab.
			tabData.accept(SmeshariaModBlocks.CRYSTALL_3.get().asItem());
			tabData.accept(SmeshariaModBlocks.CRYSTALL_1.get().asItem());
			tabData.accept(SmeshariaModBlocks.CRYSTALL_2.get().asItem());
			tabData.accept(SmeshariaModBlocks.CRYSTALLISTOPBLOCK.get().asItem());
			tabData.accept(SmeshariaModBlocks.CRYSTALLISBOTTOM.get().asItem());
			tabData.accept(SmeshariaModBlocks.CRYSTALLIUM.get().asItem());
			tabData.accept(SmeshariaModBlocks.STARBLOCK.get().asItem());
			tabData.accept(SmeshariaModBlocks.BLUESTONE.get().asItem());
			tabData.accept(SmeshariaModBlocks.BOTTOM_IRON.get().asItem());
			tabData.accept(SmeshariaModBlocks.IRON_2.get().asItem());
			tabData.accept(SmeshariaModBlocks.IRON_3.get().asItem());
			tabData.accept(SmeshariaModBlocks.IRON_4.get().asItem());
			tabData.accept(SmeshariaModBlocks.IRON_5.get().asItem());
			tabData.accept(SmeshariaModBlocks.STOTOTONE.get().asItem());
			tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_LOG.get().asItem());
			tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_WOOD.get().asItem());
			tabData.accept(SmeshariaModBlocks.STRIPPED_DREVONID_WOOD_LOG.get().asItem());
			tabData.accept(SmeshariaModBlocks.STRIPPED_DREVONID_WOOD_WOOD.get().asItem());
			tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_PLANKS.get().asItem());
			tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_STAIRS.get().asItem());
			tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_SLAB.get().asItem());
			tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_FENCE.get().asItem());
			tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_FENCE_GATE.get().asItem());
			tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_DOOR.get().asItem());
			tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_TRAPDOOR.get().asItem());
			tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_PRESSURE_PLATE.get().asItem());
			tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_BUTTON.get().asItem());
			tabData.accept(SmeshariaModBlocks.STATUEOF_LOSYASH.get().asItem());
			// Apart from the log and planks, this fallen Drevonid set appears only in this branch.
			tabData.accept(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_LOG.get().asItem());
			tabData.accept(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_WOOD.get().asItem());
			tabData.accept(SmeshariaModBlocks.STRIPPED_FALLEN_DREVONID_WOOD_LOG.get().asItem());
			tabData.accept(SmeshariaModBlocks.STRIPPED_FALLEN_DREVONID_WOOD_WOOD.get().asItem());
			tabData.accept(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_PLANKS.get().asItem());
			tabData.accept(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_STAIRS.get().asItem());
			tabData.accept(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_SLAB.get().asItem());
			tabData.accept(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_FENCE.get().asItem());
			tabData.accept(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_FENCE_GATE.get().asItem());
			tabData.accept(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_DOOR.get().asItem());
			tabData.accept(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_TRAPDOOR.get().asItem());
			tabData.accept(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_PRESSURE_PLATE.get().asItem());
			tabData.accept(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_BUTTON.get().asItem());
			tabData.accept(SmeshariaModBlocks.ORANGETOPOFFLOWER.get().asItem());
			tabData.accept(SmeshariaModBlocks.FLOWERSTEM.get().asItem());
			tabData.accept(SmeshariaModBlocks.VIOLETTOPOFFLOWER.get().asItem());
			tabData.accept(SmeshariaModBlocks.REDTOPOFFLOWER.get().asItem());
			tabData.accept(SmeshariaModBlocks.WHITETOPOFFLOWER.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIGHT_BLUETOPOFFLOWER.get().asItem());
			tabData.accept(SmeshariaModBlocks.BLUETOPOFFLOWER.get().asItem());
			tabData.accept(SmeshariaModBlocks.GREENTOPOFFLOWER.get().asItem());
			tabData.accept(SmeshariaModBlocks.CRACKED_STOTOTONE.get().asItem());
			tabData.accept(SmeshariaModBlocks.STABLIZED_STARBLOCK.get().asItem());
			tabData.accept(SmeshariaModBlocks.STABLIZED_RARE_STARBLOCK.get().asItem());
			tabData.accept(SmeshariaModBlocks.STABLIZED_BESTER_STARBLOCK.get().asItem());
			tabData.accept(SmeshariaModBlocks.DARK_BOTTOM_IRON.get().asItem());
			tabData.accept(SmeshariaModBlocks.IRON_6.get().asItem());
			tabData.accept(SmeshariaModBlocks.COPPERVALVE.get().asItem());
			tabData.accept(SmeshariaModBlocks.GLITCHEDCORALL.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIFI_LOG.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIFI_WOOD.get().asItem());
			tabData.accept(SmeshariaModBlocks.STRIPPED_LIFI_LOG.get().asItem());
			tabData.accept(SmeshariaModBlocks.STRIPPED_LIFI_WOOD.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIFI_PLANKS.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIFI_STAIRS.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIFI_SLAB.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIFI_FENCE.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIFI_FENCE_GATE.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIFI_DOOR.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIFI_TRAPDOOR.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIFI_PRESSURE_PLATE.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIFI_BUTTON.get().asItem());
			tabData.accept(SmeshariaModBlocks.BLUEALIENSTONE.get().asItem());
		} else if (tabData.getTabKey() == CreativeModeTabs.INGREDIENTS) {
			// Twenty ingredients: the eighteen MATERIALS entries in a different order, plus the
			// two uranium ingot holders.
			tabData.accept(SmeshariaModItems.NIRITUM.get());
			tabData.accept(SmeshariaModItems.AMMONIUM.get());
			tabData.accept(SmeshariaModItems.AMMONITUM.get());
			tabData.accept(SmeshariaModItems.MYPHRITEINGOT.get());
			tabData.accept(SmeshariaModItems.STARS.get());
			tabData.accept(SmeshariaModItems.BETTER_STARS.get());
			tabData.accept(SmeshariaModItems.BESTER_STARS.get());
			tabData.accept(SmeshariaModItems.NANOFIBER.get());
			tabData.accept(SmeshariaModItems.BETTER_NANOFIBER.get());
			tabData.accept(SmeshariaModItems.PRESSEDCOAL.get());
			tabData.accept(SmeshariaModItems.IRONPLATE.get());
			tabData.accept(SmeshariaModItems.STEELPLATE.get());
			tabData.accept(SmeshariaModItems.CHARREDIRON.get());
			tabData.accept(SmeshariaModItems.STEEL.get());
			tabData.accept(SmeshariaModItems.STEELSTICK.get());
			tabData.accept(SmeshariaModItems.ACTIVATED_PRESSEDCOAL.get());
			tabData.accept(SmeshariaModItems.URANIUMPART.get());
			tabData.accept(SmeshariaModItems.URANIUMINGOT.get());
			tabData.accept(SmeshariaModItems.URANUMINGOT.get());
			tabData.accept(SmeshariaModItems.STRANGEINGOT.get());
		} else if (tabData.getTabKey() == CreativeModeTabs.NATURAL_BLOCKS) {
			// Natural blocks overlap with building blocks for the flower tops, stem and star
			// blocks, which is allowed because they are different tabs. The seed and alien-seed
			// variants are otherwise found only in PLANETS.
			tabData.accept(SmeshariaModBlocks.CRYSTALLISTOPBLOCK.get().asItem());
			tabData.accept(SmeshariaModBlocks.CRYSTALLISBOTTOM.get().asItem());
			tabData.accept(SmeshariaModBlocks.CRYSTALLIUM.get().asItem());
			tabData.accept(SmeshariaModBlocks.AMMONITUMBLOCK.get().asItem());
			tabData.accept(SmeshariaModBlocks.AMMONITUMBLOCKBRICKS.get().asItem());
			tabData.accept(SmeshariaModBlocks.STARBLOCK.get().asItem());
			tabData.accept(SmeshariaModBlocks.THE_ORANGE_GRASS.get().asItem());
			tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_LEAVES.get().asItem());
			tabData.accept(SmeshariaModBlocks.ALIENSEED.get().asItem());
			tabData.accept(SmeshariaModBlocks.UNRAPE_ALIENSEED.get().asItem());
			tabData.accept(SmeshariaModBlocks.UNRAPE_ALIENSEED_2.get().asItem());
			tabData.accept(SmeshariaModBlocks.SMALL_UNRAPE_ALIENSEED.get().asItem());
			tabData.accept(SmeshariaModBlocks.SMALL_UNRAPE_ALIENSEED_2.get().asItem());
			tabData.accept(SmeshariaModBlocks.ALIENSEED_2.get().asItem());
			tabData.accept(SmeshariaModBlocks.FALFLOWER.get().asItem());
			tabData.accept(SmeshariaModBlocks.ALIENMINITREE.get().asItem());
			tabData.accept(SmeshariaModBlocks.ORANGEGRASS.get().asItem());
			tabData.accept(SmeshariaModBlocks.ORANGEDIRT.get().asItem());
			tabData.accept(SmeshariaModBlocks.DARKDIRT.get().asItem());
			tabData.accept(SmeshariaModBlocks.DARKGRASS.get().asItem());
			tabData.accept(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_LOG.get().asItem());
			tabData.accept(SmeshariaModBlocks.FALLEN_DREVONID_WOOD_PLANKS.get().asItem());
			tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_LOG.get().asItem());
			tabData.accept(SmeshariaModBlocks.DREVONID_WOOD_PLANKS.get().asItem());
			tabData.accept(SmeshariaModBlocks.ORANGETOPOFFLOWER.get().asItem());
			tabData.accept(SmeshariaModBlocks.FLOWERSTEM.get().asItem());
			tabData.accept(SmeshariaModBlocks.VIOLETTOPOFFLOWER.get().asItem());
			tabData.accept(SmeshariaModBlocks.REDTOPOFFLOWER.get().asItem());
			tabData.accept(SmeshariaModBlocks.WHITETOPOFFLOWER.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIGHT_BLUETOPOFFLOWER.get().asItem());
			tabData.accept(SmeshariaModBlocks.BLUETOPOFFLOWER.get().asItem());
			tabData.accept(SmeshariaModBlocks.GREENTOPOFFLOWER.get().asItem());
			tabData.accept(SmeshariaModBlocks.ALIENDIRT.get().asItem());
			tabData.accept(SmeshariaModBlocks.STABLIZED_STARBLOCK.get().asItem());
			tabData.accept(SmeshariaModBlocks.STABLIZED_RARE_STARBLOCK.get().asItem());
			tabData.accept(SmeshariaModBlocks.STABLIZED_BESTER_STARBLOCK.get().asItem());
			tabData.accept(SmeshariaModBlocks.STABILIZED_ALIENMINITREE.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIFIGRASS.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIFISPIRALINGGRASS.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIFIFLOWER.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIFI_LEAVES.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIFI_PLANT.get().asItem());
			tabData.accept(SmeshariaModBlocks.LIFIBERRYBUSH.get().asItem());
		} else if (tabData.getTabKey() == CreativeModeTabs.TOOLS_AND_UTILITIES) {
			// CRYSTALLIS, DREVONIDBAT and the Drevonid and fallen Drevonid boats are added only in
			// this branch. The teleporters match the TELEPORTERS tab.
			tabData.accept(SmeshariaModItems.CRYSTALLIS.get());
			tabData.accept(SmeshariaModItems.PICKPICKAXE.get());
			tabData.accept(SmeshariaModItems.DREVONID_WOOD_BOAT.get());
			tabData.accept(SmeshariaModItems.DREVONID_WOOD_CHEST_BOAT.get());
			tabData.accept(SmeshariaModItems.DREVONIDBONEMEAL.get());
			tabData.accept(SmeshariaModItems.DREVONIDBAT.get());
			tabData.accept(SmeshariaModItems.DREVONIDTELEPORTER.get());
			tabData.accept(SmeshariaModItems.BETTER_DREVONIDTELEPORTER.get());
			tabData.accept(SmeshariaModItems.CRYSTALLIATELEPORTER.get());
			tabData.accept(SmeshariaModItems.BETTER_CRYSTALLIATELEPORTER.get());
			// The fallen Drevonid boats sit between the Crystallia and uranium teleporters because
			// entries are appended in call order.
			tabData.accept(SmeshariaModItems.FALLEN_DREVONID_WOOD_BOAT.get());
			tabData.accept(SmeshariaModItems.FALLEN_DREVONID_WOOD_CHEST_BOAT.get());
			tabData.accept(SmeshariaModItems.BETTER_URANIUMPLANETTELEPORTER.get());
			tabData.accept(SmeshariaModItems.URANIUMPLANETTELEPORTER.get());
			tabData.accept(SmeshariaModItems.REDPLANETTELEPORTER.get());
			tabData.accept(SmeshariaModItems.BETTER_REDPLANETTELEPORTER.get());
			tabData.accept(SmeshariaModItems.ZEM_ZUMATELEPORTER.get());
			tabData.accept(SmeshariaModItems.BETTER_ZEM_ZUMATELEPORTER.get());
			tabData.accept(SmeshariaModItems.CENTRA_ALPHARATELEPORTER.get());
			tabData.accept(SmeshariaModItems.BETTER_CENTRA_ALPHARATELEPORTER.get());
			tabData.accept(SmeshariaModItems.META_PLANETTELEPORTER.get());
			tabData.accept(SmeshariaModItems.BETTER_META_PLANETTELEPORTER.get());
			tabData.accept(SmeshariaModItems.DIRTY_PLANETTELEPORTER.get());
			tabData.accept(SmeshariaModItems.BETTER_DIRTY_PLANETTELEPORTER.get());
			tabData.accept(SmeshariaModItems.ALTERNATE_WORLDTELEPORTER.get());
			tabData.accept(SmeshariaModItems.BETTER_ALTERNATE_WORLDTELEPORTER.get());
			tabData.accept(SmeshariaModItems.FALLEN_DREVONIDTELEPORTER.get());
			tabData.accept(SmeshariaModItems.BETTER_FALLEN_DREVONIDTELEPORTER.get());
			tabData.accept(SmeshariaModItems.LUCHEZARTELEPORTER.get());
			tabData.accept(SmeshariaModItems.BETTER_LUCHEZARTELEPORTER.get());
			tabData.accept(SmeshariaModItems.LIFI_BOAT.get());
			tabData.accept(SmeshariaModItems.LIFI_CHEST_BOAT.get());
			// The two Drevonid fuse items are also listed in PLANETS and FUNCTIONALELEMENTS. The
			// remaining accepts complete the teleporter set with the Jungly and Stolktit pairs.
			tabData.accept(SmeshariaModItems.FUSEOF_DREVONID.get());
			tabData.accept(SmeshariaModItems.REVERSED_FUSEOF_DREVONID.get());
			tabData.accept(SmeshariaModItems.JUNGLYATELEPORTER.get());
			tabData.accept(SmeshariaModItems.BETTER_JUNGLYATELEPORTER.get());
			tabData.accept(SmeshariaModItems.STOLKTITTELEPORTER.get());
			tabData.accept(SmeshariaModItems.BETTER_STOLKTITTELEPORTER.get());
		}
	}
}
