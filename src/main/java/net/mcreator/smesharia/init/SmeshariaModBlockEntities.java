/*
 * Registers block entity types for three machine blocks under the "smesharia" namespace and
 * exposes an item-handler capability for two of them. Each holder comes from register, which pairs
 * a block entity constructor with the holder of its block, so nothing is built until the deferred
 * register fires. registerCapabilities runs on the capability event, which comes after
 * registration, so calling get() on the holders is valid there. The oxygen generator gets a type
 * here but no item-handler capability.
 */
package net.mcreator.smesharia.init;

import net.mcreator.smesharia.block.entity.CompressorBlockEntity;
import net.mcreator.smesharia.block.entity.OxygenGeneratorBlockEntity;
import net.mcreator.smesharia.block.entity.PreparerBlockEntity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.items.wrapper.SidedInvWrapper;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber
public class SmeshariaModBlockEntities {
	/**
	 * Nothing in this register takes effect until it is attached to the mod event bus.
	 */
	public static final DeferredRegister<BlockEntityType<?>> REGISTRY = DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "smesharia");
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CompressorBlockEntity>> COMPRESSOR = register("compressor", SmeshariaModBlocks.COMPRESSOR, CompressorBlockEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PreparerBlockEntity>> PREPARER = register("preparer", SmeshariaModBlocks.PREPARER, PreparerBlockEntity::new);
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<OxygenGeneratorBlockEntity>> OXYGEN_GENERATOR = register("oxygen_generator", SmeshariaModBlocks.OXYGEN_GENERATOR, OxygenGeneratorBlockEntity::new);

	private static <T extends BlockEntity> DeferredHolder<BlockEntityType<?>, BlockEntityType<T>> register(String registryname, DeferredHolder<Block, Block> block, BlockEntityType.BlockEntitySupplier<T> supplier) {
		// block.get() sits inside the supplier so the block is resolved only when the type is
		// created; calling it eagerly would throw, because the block holder is not yet bound.
		return REGISTRY.register(registryname, () -> new BlockEntityType<>(supplier, block.get()));
	}

	@SubscribeEvent
	public static void registerCapabilities(RegisterCapabilitiesEvent event) {
		// The cast requires the block entity to implement WorldlyContainer, or a capability lookup
		// throws ClassCastException; SidedInvWrapper limits access to the slots the container
		// allows from the queried side.
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, COMPRESSOR.get(), (blockEntity, side) -> new SidedInvWrapper(((WorldlyContainer) blockEntity), side));
		event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, PREPARER.get(), (blockEntity, side) -> new SidedInvWrapper(((WorldlyContainer) blockEntity), side));
	}
}
