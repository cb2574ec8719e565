// Stand-in for the loader's class net.neoforged.neoforge.capabilities.BlockCapability, written from the mod's calls.
package net.neoforged.neoforge.capabilities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A capability looked up on a block position; providers are registered per block entity type. */
public final class BlockCapability<T, C> {
	private static final Map<ResourceLocation, BlockCapability<?, ?>> CAPS = new ConcurrentHashMap<>();
	private final ResourceLocation name;
	private final Class<T> typeClass;
	private final Class<C> contextClass;
	private final Map<BlockEntityType<?>, ICapabilityProvider<BlockEntity, C, T>> providers = new ConcurrentHashMap<>();

	private BlockCapability(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
		this.name = name;
		this.typeClass = typeClass;
		this.contextClass = contextClass;
	}

	@SuppressWarnings("unchecked")
	public static <T, C> BlockCapability<T, C> create(ResourceLocation name, Class<T> typeClass, Class<C> contextClass) {
		return (BlockCapability<T, C>) CAPS.computeIfAbsent(name, n -> new BlockCapability<>(n, typeClass, contextClass));
	}

	public static <T> BlockCapability<T, net.minecraft.core.Direction> createSided(ResourceLocation name, Class<T> typeClass) {
		return create(name, typeClass, net.minecraft.core.Direction.class);
	}

	public ResourceLocation name() {
		return name;
	}

	public Class<T> typeClass() {
		return typeClass;
	}

	public Class<C> contextClass() {
		return contextClass;
	}

	@SuppressWarnings("unchecked")
	<BE extends BlockEntity> void registerBlockEntity(BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
		providers.put(type, (ICapabilityProvider<BlockEntity, C, T>) (ICapabilityProvider<?, C, T>) provider);
	}

	/** The capability of the block entity at {@code pos}, or null. */
	public T getCapability(Level level, BlockPos pos, BlockState state, BlockEntity blockEntity, C context) {
		BlockEntity be = blockEntity != null ? blockEntity : level.getBlockEntity(pos);
		if (be == null)
			return null;
		// Providers are found only by block entity type, and state is never used, so a position
		// with no block entity gives null; the loader's block capabilities also answer from
		// providers registered for blocks.
		ICapabilityProvider<BlockEntity, C, T> p = providers.get(be.getType());
		return p == null ? null : p.getCapability(be, context);
	}
}
