// Stand-in for the loader's class net.neoforged.neoforge.event.level.BlockEvent, written from the mod's calls.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class BlockEvent extends Event {
	private final LevelAccessor level;
	private final BlockPos pos;
	private final BlockState state;

	protected BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) {
		this.level = level;
		this.pos = pos;
		this.state = state;
	}

	public LevelAccessor getLevel() {
		return level;
	}

	public BlockPos getPos() {
		return pos;
	}

	public BlockState getState() {
		return state;
	}

	/** Posted before a player breaks a block; canceling keeps the block. */
	public static class BreakEvent extends BlockEvent implements ICancellableEvent {
		private final Player player;

		public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) {
			super(level, pos, state);
			this.player = player;
		}

		public Player getPlayer() {
			return player;
		}
	}

	/** Posted when an entity places a block (the state is already set); canceling reverts it. */
	public static class EntityPlaceEvent extends BlockEvent implements ICancellableEvent {
		private final Entity entity;
		private final BlockState replacedBlock;
		private final BlockState placedBlock;
		private final BlockState placedAgainst;

		/** As the loader does, getState() answers the placed state when a player places, else the replaced one. */
		public EntityPlaceEvent(LevelAccessor level, BlockPos pos, BlockState replacedBlock, BlockState placedBlock, BlockState placedAgainst, Entity entity) {
			super(level, pos, entity instanceof net.minecraft.world.entity.player.Player ? placedBlock : replacedBlock);
			this.entity = entity;
			this.replacedBlock = replacedBlock;
			this.placedBlock = placedBlock;
			this.placedAgainst = placedAgainst;
		}

		public Entity getEntity() {
			return entity;
		}

		/** The state before placing (usually air). */
		public BlockState getBlockSnapshotState() {
			return replacedBlock;
		}

		public BlockState getPlacedBlock() {
			return placedBlock;
		}

		public BlockState getPlacedAgainst() {
			return placedAgainst;
		}
	}

	/** Posted before a farmland block is trampled; canceling keeps it. */
	public static class FarmlandTrampleEvent extends BlockEvent implements ICancellableEvent {
		private final Entity entity;
		private final double fallDistance;

		public FarmlandTrampleEvent(Level level, BlockPos pos, BlockState state, double fallDistance, Entity entity) {
			super(level, pos, state);
			this.entity = entity;
			this.fallDistance = fallDistance;
		}

		public Entity getEntity() {
			return entity;
		}

		public double getFallDistance() {
			return fallDistance;
		}
	}
}
