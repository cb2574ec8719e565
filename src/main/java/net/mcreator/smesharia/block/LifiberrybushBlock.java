/*
 * A berry bush that grows through ages 0 to 3, hurts moving creatures other than foxes and bees
 * once past age 0, and yields lifiberries when picked at age 2 or 3, after which it drops back to
 * age 1. A SLEEPY flag is recomputed from the time of day and the light level at placement, on
 * random ticks and on scheduled ticks. While it is set, the bush does not grow and its glow is
 * off. Random ticks grow the bush, and the chance rises when a vanilla sweet berry bush stands
 * beside it. A scheduled tick, started in onPlace and rescheduled by itself, plays a sound near
 * such neighbours and may age this bush and them.
 */
package net.mcreator.smesharia.block;

import net.mcreator.smesharia.init.SmeshariaModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LifiberrybushBlock extends BushBlock implements BonemealableBlock {
	/**
	 * Reuses the vanilla 0..3 age property, so MAX_AGE has to stay equal to its upper bound.
	 */
	public static final IntegerProperty AGE = BlockStateProperties.AGE_3;
	/**
	 * True by day or under strong light; blocks growth and light emission.
	 */
	public static final BooleanProperty SLEEPY = BooleanProperty.create("sleepy");
	public static final int MAX_AGE = 3;
	/**
	 * Age 0 uses the small 10x8x10 sprout box; ages 1 to 3 use the near-full MID box.
	 */
	private static final VoxelShape SPROUT = Block.box(3, 0, 3, 13, 8, 13);
	private static final VoxelShape MID = Block.box(1, 0, 1, 15, 16, 15);

	public LifiberrybushBlock(BlockBehaviour.Properties properties) {
		// noCollission lets entities stand inside the bush so that entityInside runs, and
		// lightLevel asks glowFor for each state.
		super(properties.mapColor(MapColor.PLANT).sound(SoundType.SWEET_BERRY_BUSH).strength(0.0f).randomTicks().noCollission()
				.lightLevel(LifiberrybushBlock::glowFor).pushReaction(PushReaction.DESTROY));
		registerDefaultState(this.stateDefinition.any().setValue(AGE, 0).setValue(SLEEPY, false));
	}

	/**
	 * Gives light 8 only when the bush is ripe and awake: age 3 and not sleepy gives 8, while age
	 * 3 and sleepy gives 0.
	 */
	private static int glowFor(BlockState state) {
		if (state.getValue(SLEEPY))
			return 0;
		return state.getValue(AGE) >= MAX_AGE ? 8 : 0;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
		builder.add(AGE, SLEEPY);
	}

	@Override
	protected boolean isRandomlyTicking(BlockState state) {
		// Ripe bushes get no random ticks, so from then on only the scheduled tick refreshes their
		// SLEEPY flag.
		return state.getValue(AGE) < MAX_AGE;
	}

	@Override
	public VoxelShape getShape(BlockState state, BlockGetter world, BlockPos pos, CollisionContext ctx) {
		int age = state.getValue(AGE);
		return age == 0 ? SPROUT : MID;
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext ctx) {
		Level lvl = ctx.getLevel();
		// Working out sleepiness at placement means a bush placed at night or in the dark starts
		// in the right state before any tick has run.
		boolean sleepy = isSleepyHere(lvl, ctx.getClickedPos());
		return this.defaultBlockState().setValue(AGE, 0).setValue(SLEEPY, sleepy);
	}

	@Override
	public ItemStack getCloneItemStack(LevelReader world, BlockPos pos, BlockState state, boolean includeData, Player entity) {
		return new ItemStack(SmeshariaModItems.LIFIBERRIES.get());
	}

	@Override
	public int getFlammability(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		return 100;
	}

	@Override
	public int getFireSpreadSpeed(BlockState state, BlockGetter world, BlockPos pos, Direction face) {
		return 60;
	}

	@Override
	public int getExpDrop(BlockState state, LevelAccessor level, BlockPos pos, BlockEntity blockEntity, Entity breaker, ItemStack tool) {
		// Drops 0, 1 or 2 experience, each inclusive bound equally possible.
		return Mth.randomBetweenInclusive(level.getRandom(), 0, 2);
	}

	@Override
	public void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier applier) {
		// Only creatures that moved at least 0.003 blocks along X or Z since the last tick take 1
		// damage. Damage is dealt on the server only, and age-0 sprouts never hurt.
		if (entity instanceof LivingEntity living && (entity.getType() != EntityType.FOX && entity.getType() != EntityType.BEE)) {
			double dx = Math.abs(entity.getX() - entity.xOld);
			double dz = Math.abs(entity.getZ() - entity.zOld);
			if (dx >= 0.003D || dz >= 0.003D) {
				if (!level.isClientSide() && state.getValue(AGE) > 0) {
					living.hurt(level.damageSources().sweetBerryBush(), 1.0F);
				}
			}
		}
	}

	@Override
	public InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		int age = state.getValue(AGE);
		if (age > 1) {
			// nextInt(2) adds 0 or 1, so age 2 drops 1 or 2 berries and age 3 drops 2 or 3.
			int drop = 1 + level.random.nextInt(2) + (age == MAX_AGE ? 1 : 0);
			popResource(level, pos, new ItemStack(SmeshariaModItems.LIFIBERRIES.get(), drop));
			level.playSound(null, pos, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.BLOCKS, 1.0F, 0.8F + level.random.nextFloat() * 0.4F);
			BlockState reset = state.setValue(AGE, 1);
			// Flag 2 sends the change to clients, and the game event lets listeners know that the
			// player changed the bush.
			level.setBlock(pos, reset, 2);
			level.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(player, reset));
			return InteractionResult.SUCCESS;
		}
		// Ages 0 and 1 have nothing to pick and fall back to the default interaction.
		return super.useWithoutItem(state, level, pos, player, hit);
	}

	@Override
	public boolean isValidBonemealTarget(LevelReader level, BlockPos pos, BlockState state) {
		return state.getValue(AGE) < MAX_AGE;
	}

	@Override
	public boolean isBonemealSuccess(Level level, RandomSource random, BlockPos pos, BlockState state) {
		// Always true, so every bone meal use that isValidBonemealTarget accepts adds one stage.
		return true;
	}

	@Override
	public void performBonemeal(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {
		// The min keeps the age within 0..3 even if performBonemeal is called on a ripe bush.
		int next = Math.min(MAX_AGE, state.getValue(AGE) + 1);
		BlockState grown = state.setValue(AGE, next);
		level.setBlock(pos, grown, 2);
		level.gameEvent(GameEvent.BLOCK_CHANGE, pos, GameEvent.Context.of(grown));
	}

	@Override
	public BonemealableBlock.Type getType() {
		return BonemealableBlock.Type.GROWER;
	}

	@Override
	public void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		int age = state.getValue(AGE);
		// Sleepiness is refreshed before growth so that a bush that just fell asleep does not grow
		// on this tick. The reassigned state keeps the new flag when the age is written below.
		boolean sleepy = isSleepyHere(level, pos);
		if (sleepy != state.getValue(SLEEPY)) {
			state = state.setValue(SLEEPY, sleepy);
			level.setBlock(pos, state, 2);
		}
		if (age < MAX_AGE && !sleepy) {
			// Gives 0.20 on its own and 0.23 next to a sweet berry bush.
			float chance = 0.20F * (hasSweetNeighbor(level, pos) ? 1.15F : 1.0F);
			if (random.nextFloat() < chance) {
				level.setBlock(pos, state.setValue(AGE, age + 1), 2);
			}
		}
	}

	@Override
	public void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moved) {
		if (!level.isClientSide()) {
			// The first scheduled tick comes 100 to 299 game ticks after placement, on the server
			// only; it starts the self-repeating tick chain.
			level.scheduleTick(pos, this, 100 + level.random.nextInt(200));
		}
		super.onPlace(state, level, pos, oldState, moved);
	}

	@Override
	public void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
		boolean sleepy = isSleepyHere(level, pos);
		if (sleepy != state.getValue(SLEEPY)) {
			state = state.setValue(SLEEPY, sleepy);
			level.setBlock(pos, state, 2);
		}
		// The sound plays on every scheduled tick with a sweet berry neighbour. The two 15% rolls
		// below are independent, so both bumps can happen on the same tick.
		if (hasSweetNeighbor(level, pos)) {
			level.playSound(null, pos, SoundEvents.SWEET_BERRY_BUSH_PICK_BERRIES, SoundSource.BLOCKS, 0.7F, 0.8F + random.nextFloat() * 0.4F);
			if (random.nextFloat() < 0.15F)
				bumpSelf(level, pos, state);
			if (random.nextFloat() < 0.15F)
				bumpSweetNeighbors(level, pos);
		}
		// Reschedules itself 120 to 600 ticks later; without this call the chain ends after one
		// run.
		level.scheduleTick(pos, this, 120 + random.nextInt(481));
	}

	/**
	 * Uses the state that tick has just refreshed, so a sleeping or ripe bush is left unchanged.
	 */
	private void bumpSelf(ServerLevel level, BlockPos pos, BlockState state) {
		int age = state.getValue(AGE);
		if (age < MAX_AGE && !state.getValue(SLEEPY)) {
			level.setBlock(pos, state.setValue(AGE, age + 1), 2);
		}
	}

	/**
	 * Ages each of the four horizontal sweet berry bush neighbours by one stage, leaving any
	 * already at their top age of 3 as they are.
	 */
	private void bumpSweetNeighbors(ServerLevel level, BlockPos pos) {
		for (Direction d : Direction.Plane.HORIZONTAL) {
			BlockPos np = pos.relative(d);
			BlockState ns = level.getBlockState(np);
			if (ns.is(Blocks.SWEET_BERRY_BUSH)) {
				int a = ns.getValue(SweetBerryBushBlock.AGE);
				if (a < 3) {
					level.setBlock(np, ns.setValue(SweetBerryBushBlock.AGE, a + 1), 2);
				}
			}
		}
	}

	/**
	 * Checks only the four horizontal neighbours, not the blocks above or below.
	 */
	private boolean hasSweetNeighbor(LevelReader level, BlockPos pos) {
		for (Direction d : Direction.Plane.HORIZONTAL) {
			if (level.getBlockState(pos.relative(d)).is(Blocks.SWEET_BERRY_BUSH))
				return true;
		}
		return false;
	}

	private boolean isSleepyHere(LevelReader level, BlockPos pos) {
		// Day is the first half of each 24000-tick cycle: a day time of 30000 gives 6000, which
		// counts as day. A reader that is not a Level never counts as day.
		boolean day = level instanceof Level l && (l.getDayTime() % 24000L) < 12000L;
		// Raw light of 8 or more keeps the bush sleepy even at night. The bush's own glow (8 when
		// ripe and awake) does not count: only light brighter than that comes from elsewhere.
		boolean bright = level.getMaxLocalRawBrightness(pos) > Math.max(7, level.getBlockState(pos).getLightEmission());
		return day || bright;
	}
}
