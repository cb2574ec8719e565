// Stand-in for the game's class net.minecraft.world.level.block.entity.BlockEntity, written from the mod's calls.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/** Extra state at one block position; saved through saveAdditional / loaded through loadAdditional. */
public abstract class BlockEntity {
	private final BlockEntityType<?> type;
	protected Level level;
	protected final BlockPos worldPosition;
	protected boolean remove;
	private BlockState blockState;
	private CompoundTag persistentData;
	private int changeCount;

	public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		this.type = type;
		this.worldPosition = pos.immutable();
		if (!type.isValid(state))
			throw new IllegalStateException("Invalid block entity " + BlockEntityType.getKey(type) + " state at " + pos + ", got " + state);
		this.blockState = state;
	}

	public BlockEntityType<?> getType() {
		return type;
	}

	public Level getLevel() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public boolean hasLevel() {
		return level != null;
	}

	public BlockPos getBlockPos() {
		return worldPosition;
	}

	public BlockState getBlockState() {
		return blockState;
	}

	public void setBlockState(BlockState state) {
		this.blockState = state;
	}

	/** Marks the block entity dirty; the stand-in counts the calls ({@link #getChangeCount()}). */
	public void setChanged() {
		// Nothing else happens here. The game also marks the chunk as unsaved and updates
		// neighbouring comparators through the level.
		changeCount++;
	}

	public int getChangeCount() {
		return changeCount;
	}

	public boolean isRemoved() {
		return remove;
	}

	public void setRemoved() {
		remove = true;
	}

	public void clearRemoved() {
		remove = false;
	}

	public void onLoad() {
	}

	public void onChunkUnloaded() {
	}

	public CompoundTag getPersistentData() {
		if (persistentData == null)
			persistentData = new CompoundTag();
		return persistentData;
	}

	// ---- save / load ----

	protected void saveAdditional(ValueOutput output) {
	}

	protected void loadAdditional(ValueInput input) {
	}

	/**
	 * Only loadAdditional runs. The game's loadWithComponents also reads the data components,
	 * which is what sets it apart from loadCustomOnly.
	 */
	public final void loadWithComponents(ValueInput input) {
		loadAdditional(input);
	}

	public final void loadCustomOnly(ValueInput input) {
		loadAdditional(input);
	}

	public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) {
		loadAdditional(TagValueInput.create(null, registries, tag));
	}

	public final void loadCustomOnly(CompoundTag tag, HolderLookup.Provider registries) {
		loadAdditional(TagValueInput.create(null, registries, tag));
	}

	public final void saveWithoutMetadata(ValueOutput output) {
		saveAdditional(output);
	}

	public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
		TagValueOutput out = TagValueOutput.createWithContext(null, registries);
		saveAdditional(out);
		return out.buildResult();
	}

	public final CompoundTag saveCustomOnly(HolderLookup.Provider registries) {
		return saveWithoutMetadata(registries);
	}

	public final CompoundTag saveWithId(HolderLookup.Provider registries) {
		CompoundTag tag = saveWithoutMetadata(registries);
		ResourceLocation id = BlockEntityType.getKey(type);
		// A type with no registry key just gets no id here; the game throws instead.
		if (id != null)
			tag.putString("id", id.toString());
		return tag;
	}

	public final CompoundTag saveWithFullMetadata(HolderLookup.Provider registries) {
		CompoundTag tag = saveWithId(registries);
		tag.putInt("x", worldPosition.getX());
		tag.putInt("y", worldPosition.getY());
		tag.putInt("z", worldPosition.getZ());
		return tag;
	}

	/** A block entity of the type named by the tag's "id", loaded from the tag; null when unknown. */
	public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag, HolderLookup.Provider registries) {
		ResourceLocation id = ResourceLocation.tryParse(tag.getStringOr("id", ""));
		if (id == null)
			return null;
		BlockEntityType<?> type = net.minecraft.core.registries.BuiltInRegistries.BLOCK_ENTITY_TYPE.getValue(id);
		if (type == null || !type.isValid(state))
			return null;
		BlockEntity be = type.create(pos, state);
		if (be != null)
			be.loadWithComponents(tag, registries);
		return be;
	}

	// ---- client sync ----

	public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
		return new CompoundTag();
	}

	public Packet<ClientGamePacketListener> getUpdatePacket() {
		return null;
	}

	public boolean triggerEvent(int id, int param) {
		return false;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" + BlockEntityType.getKey(type) + " at " + worldPosition + "}";
	}
}
