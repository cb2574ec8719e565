// Stand-in for the game's class net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate, written from the mod's calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;

/** A structure template: its size and its palettes of blocks (positions relative to the corner). */
public class StructureTemplate {
	/** Read by the mod through reflection (MeteoriteManager). */
	private final List<Palette> palettes = new ArrayList<>();
	private Vec3i size = Vec3i.ZERO;
	private String author = "?";

	public StructureTemplate() {
	}

	/** Host hook for the loader in StructureTemplateManager. */
	void load(Vec3i size, List<List<StructureBlockInfo>> paletteBlocks) {
		this.size = size;
		palettes.clear();
		for (List<StructureBlockInfo> blocks : paletteBlocks)
			palettes.add(new Palette(blocks));
	}

	public Vec3i getSize() {
		return size;
	}

	public Vec3i getSize(Rotation rotation) {
		return rotation == Rotation.CLOCKWISE_90 || rotation == Rotation.COUNTERCLOCKWISE_90 ? new Vec3i(size.getZ(), size.getY(), size.getX()) : size;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	/** Places the first palette block by block (structure void is skipped, air is placed) and returns whether anything was placed. */
	public boolean placeInWorld(ServerLevelAccessor level, BlockPos offset, BlockPos pivot, StructurePlaceSettings settings, RandomSource random, int flags) {
		if (palettes.isEmpty())
			return false;
		List<StructureBlockInfo> blocks = palettes.size() == 1 ? palettes.get(0).blocks() : palettes.get(random.nextInt(palettes.size())).blocks();
		if (blocks.isEmpty())
			return false;
		Rotation rotation = settings.getRotation();
		// Unlike the game, this applies only rotation: the mirror, any processors, each block's
		// nbt and the template's entities are all ignored.
		for (StructureBlockInfo info : blocks) {
			BlockState state = info.state();
			if (state == null || state.is(Blocks.STRUCTURE_VOID))
				continue;
			BlockPos rel = transform(info.pos(), rotation, settings.getRotationPivot());
			if (rotation != Rotation.NONE)
				state = state.rotate(rotation);
			level.setBlock(offset.offset(rel.getX(), rel.getY(), rel.getZ()), state, flags);
		}
		return true;
	}

	/**
	 * The game's transform also takes a Mirror and mirrors the position before rotating; this one
	 * only rotates about the pivot.
	 */
	public static BlockPos transform(BlockPos pos, Rotation rotation, BlockPos pivot) {
		int x = pos.getX(), y = pos.getY(), z = pos.getZ();
		int px = pivot.getX(), pz = pivot.getZ();
		switch (rotation) {
			case CLOCKWISE_90:
				return new BlockPos(px + pz - z, y, pz - px + x);
			case COUNTERCLOCKWISE_90:
				return new BlockPos(px - pz + z, y, px + pz - x);
			case CLOCKWISE_180:
				return new BlockPos(px + px - x, y, pz + pz - z);
			default:
				return pos;
		}
	}

	public static final class Palette {
		private final List<StructureBlockInfo> blocks;

		Palette(List<StructureBlockInfo> blocks) {
			this.blocks = List.copyOf(blocks);
		}

		public List<StructureBlockInfo> blocks() {
			return blocks;
		}
	}

	public record StructureBlockInfo(BlockPos pos, BlockState state, CompoundTag nbt) {
	}
}
