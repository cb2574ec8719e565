// Stand-in for the game's class net.minecraft.world.level.block.entity.BlockEntityType, written from the mod's calls.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The kind of a block entity: how to make one, and which blocks may carry it (a mutable set). */
public class BlockEntityType<T extends BlockEntity> {
	/**
	 * Both sign types are registered with no valid blocks, so the BlockEntity constructor throws
	 * for any state until blocks are added. The game lists every sign block.
	 */
	public static final BlockEntityType<SignBlockEntity> SIGN = register("sign", SignBlockEntity::new);
	public static final BlockEntityType<HangingSignBlockEntity> HANGING_SIGN = register("hanging_sign", HangingSignBlockEntity::new);
	/**
	 * The trapped chest is covered here too; the game gives it its own TRAPPED_CHEST type.
	 */
	public static final BlockEntityType<ChestBlockEntity> CHEST = register("chest", ChestBlockEntity::new, Blocks.CHEST, Blocks.TRAPPED_CHEST);
	public static final BlockEntityType<BarrelBlockEntity> BARREL = register("barrel", BarrelBlockEntity::new, Blocks.BARREL);

	private final BlockEntitySupplier<? extends T> factory;
	private final Set<Block> validBlocks;

	public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
		this.factory = factory;
		this.validBlocks = new LinkedHashSet<>(validBlocks);
	}

	public BlockEntityType(BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
		this(factory, new LinkedHashSet<>(Arrays.asList(validBlocks)));
	}

	private static <T extends BlockEntity> BlockEntityType<T> register(String name, BlockEntitySupplier<? extends T> factory, Block... blocks) {
		return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name), new BlockEntityType<>(factory, blocks));
	}

	public static ResourceLocation getKey(BlockEntityType<?> type) {
		return BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type);
	}

	public T create(BlockPos pos, BlockState state) {
		return factory.create(pos, state);
	}

	public boolean isValid(BlockState state) {
		return validBlocks.contains(state.getBlock());
	}

	/** The blocks that may carry this type (read-only view). */
	public Set<Block> getValidBlocks() {
		return Collections.unmodifiableSet(validBlocks);
	}

	/** Adds blocks that may carry this type (what NeoForge's BlockEntityTypeAddBlocksEvent.modify does). */
	public void addValidBlocks(Block... blocks) {
		validBlocks.addAll(Arrays.asList(blocks));
	}

	public void addSupportedBlock(Block block) {
		validBlocks.add(block);
	}

	@SuppressWarnings("unchecked")
	public T getBlockEntity(net.minecraft.world.level.BlockGetter level, BlockPos pos) {
		BlockEntity be = level.getBlockEntity(pos);
		return be != null && be.getType() == this ? (T) be : null;
	}

	@Override
	public String toString() {
		return "BlockEntityType{" + getKey(this) + "}";
	}

	@FunctionalInterface
	public interface BlockEntitySupplier<T extends BlockEntity> {
		T create(BlockPos pos, BlockState state);
	}
}
