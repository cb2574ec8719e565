/*
 * Removes blocks in a server level while sparing protected and unbreakable ones, and removes
 * obsidian only through a budgeted blast. It also answers floor queries used to pick landing
 * heights. Removed nether and end portal blocks are recorded in PortalData, a per-level saved list
 * of Entry records. Each entry holds the position, the removed state and an absolute game time 100
 * to 500 ticks ahead. Every 20 ticks the level tick handler passes due entries to restorePortal.
 * That method puts the portal back only if the spot is free and, for a nether portal, its frame
 * still stands.
 */
package net.mcreator.smesharia.init;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "smesharia")
public final class FuseWorldGuard {
	private static final int RESTORE_MIN_TICKS = 100;
	private static final int RESTORE_MAX_TICKS = 500;
	private static final int CHECK_INTERVAL = 20;
	/**
	 * Treated as unbreakable by tryBreak, isProtected and the floor checks, whatever their destroy
	 * speed.
	 */
	private static final Set<Block> PROTECTED = Set.of(Blocks.BEDROCK, Blocks.BARRIER, Blocks.COMMAND_BLOCK, Blocks.CHAIN_COMMAND_BLOCK, Blocks.REPEATING_COMMAND_BLOCK, Blocks.STRUCTURE_BLOCK, Blocks.JIGSAW, Blocks.STRUCTURE_VOID, Blocks.LIGHT, Blocks.END_PORTAL_FRAME, Blocks.END_GATEWAY, Blocks.MOVING_PISTON);
	public static final int OBSIDIAN_BUDGET_REGULAR = 25;
	public static final int OBSIDIAN_BUDGET_BETTER = 100;
	private static final float OBSIDIAN_EDGE_CHANCE = 0.3F;
	private static final int OBSIDIAN_MAX_SCAN_R = 16;

	private FuseWorldGuard() {
	}

	/**
	 * Returns whether the block was removed. Air, protected blocks and both obsidian types stay,
	 * so obsidian falls only to blastObsidian.
	 */
	public static boolean tryBreak(ServerLevel level, BlockPos pos) {
		BlockState st = level.getBlockState(pos);
		if (st.isAir()) return false;

		// портал всегда ломаем, но с отложенным восстановлением
		if (isPortal(st)) {
			schedulePortalRestore(level, pos, st);
			removeBlock(level, pos, st);
			return true;
		}

		if (isProtected(level, pos, st)) return false;
		if (isObsidian(st)) return false;

		removeBlock(level, pos, st);
		return true;
	}

	/**
	 * Air counts as protected so callers skip it, and portals never do. Any block with negative
	 * destroy speed, as bedrock has, is protected.
	 */
	public static boolean isProtected(ServerLevel level, BlockPos pos, BlockState st) {
		if (st.isAir()) {
			return true;
		} else if (isPortal(st)) {
			return false;
		} else if (PROTECTED.contains(st.getBlock())) {
			return true;
		} else {
			return st.getDestroySpeed(level, pos) < 0.0F;
		}
	}

	/**
	 * Same rule as isProtected, except that air and portals are not floor.
	 */
	public static boolean isHardFloor(ServerLevel level, BlockPos pos) {
		BlockState st = level.getBlockState(pos);
		if (!st.isAir() && !isPortal(st)) {
			if (PROTECTED.contains(st.getBlock())) {
				return true;
			} else {
				return st.getDestroySpeed(level, pos) < 0.0F;
			}
		} else {
			return false;
		}
	}

	/**
	 * Scans down from startY, clamped to the level top. It returns the first hard-floor y, or
	 * Integer.MIN_VALUE if the column has none down to the bottom.
	 */
	public static int hardFloorTop(ServerLevel level, int x, int z, int startY) {
		int top = Math.min(startY, level.getMaxY());
		int bottom = level.getMinY();
		BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();

		for(int y = top; y >= bottom; --y) {
			m.set(x, y, z);
			if (isHardFloor(level, m)) {
				return y;
			}
		}

		return Integer.MIN_VALUE;
	}

	/**
	 * One above the highest hard floor at or below desiredY, with ordinary blocks ignored. For
	 * example, a barrier at y 40 under desired 70 gives 41. With no hard floor, the desired y is
	 * returned unchanged.
	 */
	public static int safeLandingY(ServerLevel level, int x, int z, int desiredY) {
		int floor = hardFloorTop(level, x, z, desiredY);
		return floor == Integer.MIN_VALUE ? desiredY : floor + 1;
	}

	private static boolean isPortal(BlockState st) {
		return st.is(Blocks.NETHER_PORTAL) || st.is(Blocks.END_PORTAL);
	}

	private static boolean isObsidian(BlockState st) {
		return st.is(Blocks.OBSIDIAN) || st.is(Blocks.CRYING_OBSIDIAN);
	}

	public static int blastObsidian(ServerLevel level, BlockPos center, int radius, int budget) {
		if (budget <= 0) {
			return 0;
		} else {
			// The radius is capped at 16, so the scan never exceeds a 33-block cube.
			int r = Math.min(radius, OBSIDIAN_MAX_SCAN_R);
			RandomSource rng = level.getRandom();
			List<BlockPos> obs = new ArrayList<>();
			BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
			long r2 = (long)r * (long)r;

			for(int x = -r; x <= r; ++x) {
				for(int y = -r; y <= r; ++y) {
					for(int z = -r; z <= r; ++z) {
						if ((long)x * (long)x + (long)y * (long)y + (long)z * (long)z <= r2) {
							m.set(center.getX() + x, center.getY() + y, center.getZ() + z);
							if (isObsidian(level.getBlockState(m))) {
								obs.add(m.immutable());
							}
						}
					}
				}
			}

			if (obs.isEmpty()) {
				return 0;
			} else {
				obs.sort(Comparator.comparingDouble(pos -> pos.distSqr(center)));
				// This is the squared half radius. With r 8, obsidian within distance 4 always
				// goes, and each farther block has a 30 percent chance, until budget removals are
				// made.
				double innerBandSqr = (double)r * 0.5D * ((double)r * 0.5D);
				int removed = 0;

				// nearest blocks first; outside the inner half-radius only by chance
				for (BlockPos p : obs) {
					if (removed >= budget) {
						break;
					}

					boolean central = p.distSqr(center) <= innerBandSqr;
					if (!central && !(rng.nextFloat() < OBSIDIAN_EDGE_CHANCE)) {
						continue;
					}

					// The state is read again because the scan kept only positions.
					removeBlock(level, p, level.getBlockState(p));
					++removed;
				}

				return removed;
			}
		}
	}

	/**
	 * Portals emit portal particles, and other blocks emit their own block particles at the block
	 * centre.
	 */
	private static void removeBlock(ServerLevel level, BlockPos pos, BlockState st) {
		if (st.is(Blocks.NETHER_PORTAL) || st.is(Blocks.END_PORTAL)) {
			level.sendParticles(
					ParticleTypes.PORTAL,
					true, true,
					pos.getX() + 0.5D,
					pos.getY() + 0.5D,
					pos.getZ() + 0.5D,
					8,
					0.3D, 0.3D, 0.3D,
					0.05D
			);
		} else {
			BlockParticleOption bp = new BlockParticleOption(ParticleTypes.BLOCK, st);
			level.sendParticles(
					bp,
					true, true,
					pos.getX() + 0.5D,
					pos.getY() + 0.5D,
					pos.getZ() + 0.5D,
					5,
					0.25D, 0.25D, 0.25D,
					0.0D
			);
		}

		// Flag 2 sends the change to clients without neighbor updates; portals also skip neighbor
		// shape updates, so adjacent portal blocks are not broken by it.
		level.setBlock(pos, Blocks.AIR.defaultBlockState(), isPortal(st) ? Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE : 2);
	}

	private static void schedulePortalRestore(ServerLevel level, BlockPos pos, BlockState st) {
		FuseWorldGuard.PortalData data = FuseWorldGuard.PortalData.get(level);
		// Any earlier pending entry at this position is dropped, so each position has at most one
		// restore.
		BlockPos key = pos.immutable();
		data.entries.removeIf((e) -> {
			return e.pos().equals(key);
		});
		// nextInt(401) adds 0 to 400, so the delay is 100 to 500 ticks inclusive.
		int delay = RESTORE_MIN_TICKS + level.getRandom().nextInt(RESTORE_MAX_TICKS - RESTORE_MIN_TICKS + 1);
		data.entries.add(new FuseWorldGuard.Entry(key, st, level.getGameTime() + (long)delay));
		data.setDirty();
	}

	@SubscribeEvent
	public static void onLevelTick(LevelTickEvent.Post event) {
		if (!(event.getLevel() instanceof ServerLevel level)) return;
		// Runs once every 20 game ticks, so a restore may happen up to 19 ticks after its
		// restoreAt.
		if (level.getGameTime() % CHECK_INTERVAL != 0L) return;

		FuseWorldGuard.PortalData data = FuseWorldGuard.PortalData.get(level);
		if (data.entries.isEmpty()) return;

		long now = level.getGameTime();
		boolean changed = false;

		Iterator<Entry> it = data.entries.iterator();
		while (it.hasNext()) {
			Entry e = it.next();
			if (now < e.restoreAt()) continue;

			restorePortal(level, e);
			// A due entry is removed even when restorePortal places nothing, so a skipped restore
			// is never retried.
			it.remove();
			changed = true;
		}

		if (changed) data.setDirty();
	}
	/**
	 * Uses setBlockAndUpdate, unlike removal, so neighbours are notified when the portal returns.
	 */
	private static void restorePortal(ServerLevel level, FuseWorldGuard.Entry e) {
		BlockPos pos = e.pos();
		BlockState target = e.state();
		BlockState cur = level.getBlockState(pos);

		// если на месте уже что-то стоит — не восстанавливаем
		if (!cur.isAir() && !cur.is(Blocks.NETHER_PORTAL) && !cur.is(Blocks.END_PORTAL)) return;

		// для nether-портала требуем целую рамку
		if (target.is(Blocks.NETHER_PORTAL) && !netherFrameIntact(level, pos, target)) return;

		level.setBlockAndUpdate(pos, target);

		level.sendParticles(ParticleTypes.REVERSE_PORTAL, true, true,
				pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5,
				12, 0.30, 0.50, 0.30, 0.05);

		level.playSound(null, pos, SoundEvents.PORTAL_TRIGGER, SoundSource.BLOCKS, 0.4F, 1.2F);
	}

	/**
	 * Checks only the four neighbors in the portal's plane; other portal blocks, standing or still
	 * waiting for their restore, count as frame so inner cells of large portals pass.
	 */
	private static boolean netherFrameIntact(ServerLevel level, BlockPos pos, BlockState st) {
		// A nether portal on axis X spans east to west, so its in-plane frame neighbours are west
		// and east plus up and down. Otherwise they are north and south.
		Direction.Axis axis = st.getValue(BlockStateProperties.HORIZONTAL_AXIS);
		Direction[] sides;
		if (axis == Direction.Axis.X) {
			sides = new Direction[]{Direction.WEST, Direction.EAST, Direction.UP, Direction.DOWN};
		} else {
			sides = new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.UP, Direction.DOWN};
		}

		Direction[] directions = sides;
		int count = sides.length;

		for(int i = 0; i < count; ++i) {
			Direction d = directions[i];
			BlockPos at = pos.relative(d);
			BlockState n = level.getBlockState(at);
			// The pending check streams the whole saved list once per side, so its cost grows with
			// the number of pending restores.
			boolean frame = n.is(Blocks.OBSIDIAN) || n.is(Blocks.CRYING_OBSIDIAN) || n.is(Blocks.NETHER_PORTAL)
					|| FuseWorldGuard.PortalData.get(level).entries.stream().anyMatch((e) -> e.pos().equals(at) && e.state().is(Blocks.NETHER_PORTAL));
			if (!frame) {
				return false;
			}
		}

		return true;
	}

	public static record Entry(BlockPos pos, BlockState state, long restoreAt) {
		/**
		 * Serialized under the keys pos, state and restoreAt.
		 */
		static final Codec<FuseWorldGuard.Entry> CODEC = RecordCodecBuilder.create((in) -> {
			return in.group(BlockPos.CODEC.fieldOf("pos").forGetter(FuseWorldGuard.Entry::pos), BlockState.CODEC.fieldOf("state").forGetter(FuseWorldGuard.Entry::state), Codec.LONG.fieldOf("restoreAt").forGetter(FuseWorldGuard.Entry::restoreAt)).apply(in, FuseWorldGuard.Entry::new);
		});
	}

	/**
	 * Callers must call setDirty after changing entries so the change is saved with the level.
	 */
	public static final class PortalData extends SavedData {
		final List<FuseWorldGuard.Entry> entries;
		static final Codec<FuseWorldGuard.PortalData> CODEC = RecordCodecBuilder.create((in) -> {
			return in.group(FuseWorldGuard.Entry.CODEC.listOf().fieldOf("entries").forGetter((d) -> {
				return d.entries;
			})).apply(in, FuseWorldGuard.PortalData::new);
		});
		static final SavedDataType<FuseWorldGuard.PortalData> TYPE;

		PortalData() {
			this.entries = new ArrayList<>();
		}

		PortalData(List<FuseWorldGuard.Entry> entries) {
			// Copies into an ArrayList so decoded entries can be changed with add, remove and
			// removeIf.
			this.entries = new ArrayList<>(entries);
		}

		static FuseWorldGuard.PortalData get(ServerLevel level) {
			// Loads the list from the level's data storage, or creates an empty one on first use.
			return level.getDataStorage().computeIfAbsent(TYPE);
		}

		static {
			// Saved under smesharia_portal_restores. The no-argument constructor creates new data,
			// and CODEC loads stored data.
			TYPE = new SavedDataType("smesharia_portal_restores", FuseWorldGuard.PortalData::new, CODEC);
		}
	}
}
