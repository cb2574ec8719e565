// Stand-in for the game's class net.minecraft.world.level.block.state.BlockBehaviour, written from the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.ToIntFunction;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InsideBlockEffectApplier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.ItemAbility;

/**
 * The behaviour every block has. Methods the game calls on a block are protected here (as in the game)
 * and reached through the public methods of {@link BlockStateBase}: call them on the state.
 */
public abstract class BlockBehaviour {
	protected final Properties properties;
	protected final boolean hasCollision;
	protected final float explosionResistance;
	protected final boolean isRandomlyTicking;
	protected final SoundType soundType;
	protected final float friction;
	protected final float speedFactor;
	protected final float jumpFactor;
	protected final boolean dynamicShape;

	public BlockBehaviour(Properties properties) {
		this.properties = properties;
		this.hasCollision = properties.hasCollision;
		this.explosionResistance = properties.explosionResistance;
		this.isRandomlyTicking = properties.isRandomlyTicking;
		this.soundType = properties.soundType;
		this.friction = properties.friction;
		this.speedFactor = properties.speedFactor;
		this.jumpFactor = properties.jumpFactor;
		this.dynamicShape = properties.dynamicShape;
	}

	public Properties properties() {
		return properties;
	}

	protected abstract Block asBlock();

	protected MapCodec<? extends Block> codec() {
		return null;
	}

	/** A codec that makes the block from fresh properties (blocks are never decoded in the stand-in). */
	public static <B extends Block> MapCodec<B> simpleCodec(Function<Properties, B> factory) {
		return new MapCodec<B>() {
			@Override
			public void encode(B value, com.google.gson.JsonObject into) {
			}

			@Override
			public B decode(com.google.gson.JsonObject from) {
				return factory.apply(Properties.of());
			}
		};
	}

	// ---- behaviour (overridden by blocks) ----

	protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
	}

	protected void randomTick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
	}

	protected boolean isRandomlyTicking(BlockState state) {
		return isRandomlyTicking;
	}

	protected InteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		return InteractionResult.TRY_WITH_EMPTY_HAND;
	}

	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
		return InteractionResult.PASS;
	}

	protected void entityInside(BlockState state, Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier applier) {
	}

	protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
	}

	protected void affectNeighborsAfterRemoval(BlockState state, ServerLevel level, BlockPos pos, boolean movedByPiston) {
	}

	/** The game's updateShape (without its tick access and random): what this block becomes when the neighbour on that side changed. */
	protected BlockState updateShape(BlockState state, LevelReader level, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState) {
		return state;
	}

	/**
	 * Empty, so an explosion leaves the block where it is. The game's onExplosionHit also takes
	 * the explosion and a drop collector, removes the block and gathers its drops.
	 */
	protected void onExplosionHit(BlockState state, ServerLevel level, BlockPos pos) {
	}

	protected boolean triggerEvent(BlockState state, Level level, BlockPos pos, int id, int param) {
		return false;
	}

	protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
		return true;
	}

	/**
	 * Replaceability is the replaceable flag alone, whatever is in hand. The game also refuses
	 * when the held item is this block's own item.
	 */
	protected boolean canBeReplaced(BlockState state, BlockPlaceContext context) {
		return properties.replaceable;
	}

	protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return Shapes.block();
	}

	protected VoxelShape getCollisionShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return hasCollision ? state.getShape(level, pos) : Shapes.empty();
	}

	protected VoxelShape getVisualShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return getCollisionShape(state, level, pos, context);
	}

	protected VoxelShape getInteractionShape(BlockState state, BlockGetter level, BlockPos pos) {
		return Shapes.empty();
	}

	protected boolean propagatesSkylightDown(BlockState state) {
		return (!state.canOcclude() || !Block.isShapeFullBlock(state.shapeWithoutLevel(false))) && state.getFluidState().isEmpty();
	}

	protected int getLightBlock(BlockState state) {
		return state.isSolidRender() ? 15 : (propagatesSkylightDown(state) ? 0 : 1);
	}

	protected BlockState rotate(BlockState state, Rotation rotation) {
		return state;
	}

	protected BlockState mirror(BlockState state, Mirror mirror) {
		return state;
	}

	protected RenderShape getRenderShape(BlockState state) {
		return RenderShape.MODEL;
	}

	protected FluidState getFluidState(BlockState state) {
		return Fluids.EMPTY.defaultFluidState();
	}

	/** The block's loot table rolled for this state; the stand-in holds none of the game's own tables, so its minecraft: blocks drop themselves. */
	protected List<ItemStack> getDrops(BlockState state, LootParams.Builder params) {
		Optional<ResourceKey<LootTable>> table = asBlock().getLootTable();
		if (table.isEmpty())
			return new java.util.ArrayList<>();
		if (!table.get().location().getNamespace().equals("minecraft"))
			return LootTable.get(table.get()).getRandomItems(params.withParameter(LootContextParams.BLOCK_STATE, state).create());
		ItemStack own = new ItemStack(asBlock());
		java.util.List<ItemStack> list = new java.util.ArrayList<>();
		if (!own.isEmpty())
			list.add(own);
		return list;
	}

	/**
	 * Gives the block entity whenever it is a MenuProvider. The game's BlockBehaviour gives null
	 * here and leaves that lookup to BaseEntityBlock.
	 */
	protected MenuProvider getMenuProvider(BlockState state, Level level, BlockPos pos) {
		BlockEntity be = level.getBlockEntity(pos);
		return be instanceof MenuProvider mp ? mp : null;
	}

	protected boolean hasAnalogOutputSignal(BlockState state) {
		return false;
	}

	protected int getAnalogOutputSignal(BlockState state, Level level, BlockPos pos) {
		return 0;
	}

	protected boolean isSignalSource(BlockState state) {
		return false;
	}

	protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		return 0;
	}

	protected float getDestroyProgress(BlockState state, Player player, BlockGetter level, BlockPos pos) {
		float speed = state.getDestroySpeed(level, pos);
		if (speed == -1.0F)
			return 0.0F;
		return speed == 0 ? 1.0F : player.getDigSpeed(state, pos) / speed / (player.hasCorrectToolForDrops(state) ? 30.0F : 100.0F);
	}

	protected void attack(BlockState state, Level level, BlockPos pos, Player player) {
	}

	// ---- properties ----

	public static class Properties {
		ResourceKey<Block> id;
		float destroyTime;
		float explosionResistance;
		boolean hasCollision = true;
		boolean canOcclude = true;
		boolean isRandomlyTicking;
		boolean requiresCorrectToolForDrops;
		ToIntFunction<BlockState> lightEmission = s -> 0;
		SoundType soundType = SoundType.STONE;
		Function<BlockState, MapColor> mapColor = s -> MapColor.NONE;
		NoteBlockInstrument instrument = NoteBlockInstrument.HARP;
		PushReaction pushReaction = PushReaction.NORMAL;
		boolean ignitedByLava;
		boolean forceSolidOn;
		boolean forceSolidOff;
		boolean replaceable;
		boolean liquid;
		boolean isAir;
		boolean dynamicShape;
		boolean spawnTerrainParticles = true;
		float friction = 0.6F;
		float speedFactor = 1.0F;
		float jumpFactor = 1.0F;
		String descriptionId;
		Optional<ResourceKey<LootTable>> lootTable;
		/**
		 * These defaults test isSolidRender, so a full-cube block made with noOcclusion is neither
		 * a conductor nor suffocating. The game's defaults test whether the collision shape is a
		 * full block instead.
		 */
		StatePredicate isRedstoneConductor = (s, l, p) -> s.isSolidRender();
		StatePredicate isSuffocating = (s, l, p) -> s.blocksMotion() && s.isSolidRender();
		StatePredicate isViewBlocking = (s, l, p) -> s.blocksMotion() && s.isSolidRender();
		StatePredicate hasPostProcess = (s, l, p) -> false;
		StatePredicate emissiveRendering = (s, l, p) -> false;

		private Properties() {
		}

		public static Properties of() {
			return new Properties();
		}

		public static Properties ofFullCopy(BlockBehaviour block) {
			Properties p = ofLegacyCopy(block);
			Properties src = block.properties;
			p.jumpFactor = src.jumpFactor;
			p.isRedstoneConductor = src.isRedstoneConductor;
			p.isSuffocating = src.isSuffocating;
			p.isViewBlocking = src.isViewBlocking;
			p.hasPostProcess = src.hasPostProcess;
			p.emissiveRendering = src.emissiveRendering;
			p.liquid = src.liquid;
			p.forceSolidOff = src.forceSolidOff;
			p.forceSolidOn = src.forceSolidOn;
			p.pushReaction = src.pushReaction;
			p.requiresCorrectToolForDrops = src.requiresCorrectToolForDrops;
			p.instrument = src.instrument;
			p.replaceable = src.replaceable;
			return p;
		}

		public static Properties ofLegacyCopy(BlockBehaviour block) {
			Properties src = block.properties;
			Properties p = new Properties();
			p.destroyTime = src.destroyTime;
			p.explosionResistance = src.explosionResistance;
			p.hasCollision = src.hasCollision;
			p.isRandomlyTicking = src.isRandomlyTicking;
			p.lightEmission = src.lightEmission;
			p.mapColor = src.mapColor;
			p.soundType = src.soundType;
			p.friction = src.friction;
			p.speedFactor = src.speedFactor;
			p.dynamicShape = src.dynamicShape;
			p.canOcclude = src.canOcclude;
			p.isAir = src.isAir;
			p.ignitedByLava = src.ignitedByLava;
			p.requiresCorrectToolForDrops = src.requiresCorrectToolForDrops;
			return p;
		}

		public Properties setId(ResourceKey<Block> id) {
			this.id = id;
			return this;
		}

		public ResourceKey<Block> id() {
			return id;
		}

		public Properties mapColor(MapColor color) {
			this.mapColor = s -> color;
			return this;
		}

		public Properties mapColor(Function<BlockState, MapColor> color) {
			this.mapColor = color;
			return this;
		}

		public Properties noCollission() {
			this.hasCollision = false;
			this.canOcclude = false;
			return this;
		}

		public Properties noOcclusion() {
			this.canOcclude = false;
			return this;
		}

		public Properties friction(float friction) {
			this.friction = friction;
			return this;
		}

		public Properties speedFactor(float speedFactor) {
			this.speedFactor = speedFactor;
			return this;
		}

		public Properties jumpFactor(float jumpFactor) {
			this.jumpFactor = jumpFactor;
			return this;
		}

		public Properties sound(SoundType soundType) {
			this.soundType = soundType;
			return this;
		}

		public Properties lightLevel(ToIntFunction<BlockState> lightEmission) {
			this.lightEmission = lightEmission;
			return this;
		}

		public Properties strength(float destroyTime, float explosionResistance) {
			return destroyTime(destroyTime).explosionResistance(explosionResistance);
		}

		public Properties strength(float strength) {
			return strength(strength, strength);
		}

		public Properties instabreak() {
			return strength(0.0F);
		}

		public Properties destroyTime(float destroyTime) {
			this.destroyTime = destroyTime;
			return this;
		}

		public Properties explosionResistance(float explosionResistance) {
			this.explosionResistance = Math.max(0.0F, explosionResistance);
			return this;
		}

		public Properties randomTicks() {
			this.isRandomlyTicking = true;
			return this;
		}

		public Properties dynamicShape() {
			this.dynamicShape = true;
			return this;
		}

		public Properties noLootTable() {
			this.lootTable = Optional.empty();
			return this;
		}

		public Properties overrideLootTable(Optional<ResourceKey<LootTable>> lootTable) {
			this.lootTable = lootTable;
			return this;
		}

		public Properties overrideDescription(String descriptionId) {
			this.descriptionId = descriptionId;
			return this;
		}

		public Properties ignitedByLava() {
			this.ignitedByLava = true;
			return this;
		}

		public Properties liquid() {
			this.liquid = true;
			return this;
		}

		public Properties forceSolidOn() {
			this.forceSolidOn = true;
			return this;
		}

		public Properties forceSolidOff() {
			this.forceSolidOff = true;
			return this;
		}

		public Properties pushReaction(PushReaction pushReaction) {
			this.pushReaction = pushReaction;
			return this;
		}

		public Properties air() {
			this.isAir = true;
			return this;
		}

		public Properties isRedstoneConductor(StatePredicate predicate) {
			this.isRedstoneConductor = predicate;
			return this;
		}

		public Properties isSuffocating(StatePredicate predicate) {
			this.isSuffocating = predicate;
			return this;
		}

		public Properties isViewBlocking(StatePredicate predicate) {
			this.isViewBlocking = predicate;
			return this;
		}

		public Properties hasPostProcess(StatePredicate predicate) {
			this.hasPostProcess = predicate;
			return this;
		}

		public Properties emissiveRendering(StatePredicate predicate) {
			this.emissiveRendering = predicate;
			return this;
		}

		public Properties requiresCorrectToolForDrops() {
			this.requiresCorrectToolForDrops = true;
			return this;
		}

		public Properties instrument(NoteBlockInstrument instrument) {
			this.instrument = instrument;
			return this;
		}

		public Properties replaceable() {
			this.replaceable = true;
			return this;
		}

		public Properties noTerrainParticles() {
			this.spawnTerrainParticles = false;
			return this;
		}

		public float getDestroyTime() {
			return destroyTime;
		}

		public float getExplosionResistance() {
			return explosionResistance;
		}

		public boolean hasCollision() {
			return hasCollision;
		}

		public boolean isRandomlyTicking() {
			return isRandomlyTicking;
		}

		public boolean requiresCorrectTool() {
			return requiresCorrectToolForDrops;
		}

		public SoundType getSoundType() {
			return soundType;
		}

		public PushReaction getPushReaction() {
			return pushReaction;
		}

		public String getDescriptionId() {
			return descriptionId;
		}

		public Optional<ResourceKey<LootTable>> getLootTable() {
			return lootTable;
		}
	}

	@FunctionalInterface
	public interface StatePredicate {
		boolean test(BlockState state, BlockGetter level, BlockPos pos);
	}

	@FunctionalInterface
	public interface StateArgumentPredicate<A> {
		boolean test(BlockState state, BlockGetter level, BlockPos pos, A arg);
	}

	public enum OffsetType {
		NONE, XZ, XYZ
	}

	// ---- the state ----

	public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
		private final int lightEmission;
		private final boolean isAir;
		private final boolean canOcclude;
		private final float destroySpeed;
		private final boolean requiresCorrectToolForDrops;

		protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values) {
			super(owner, values);
			Properties p = owner.properties();
			this.lightEmission = p.lightEmission.applyAsInt(asState());
			this.isAir = p.isAir;
			this.canOcclude = p.canOcclude;
			this.destroySpeed = p.destroyTime;
			this.requiresCorrectToolForDrops = p.requiresCorrectToolForDrops;
		}

		protected abstract BlockState asState();

		public Block getBlock() {
			return owner;
		}

		public Holder<Block> getBlockHolder() {
			return BuiltInRegistries.BLOCK.wrapAsHolder(owner);
		}

		public boolean is(Block block) {
			return owner == block;
		}

		public boolean is(TagKey<Block> tag) {
			return getBlockHolder().is(tag);
		}

		public boolean is(HolderSet<Block> set) {
			return set.contains(getBlockHolder());
		}

		public boolean is(Holder<Block> holder) {
			return holder.value() == owner;
		}

		public boolean is(ResourceKey<Block> key) {
			return getBlockHolder().is(key);
		}

		public boolean isAir() {
			return isAir;
		}

		public int getLightEmission() {
			return lightEmission;
		}

		public int getLightEmission(BlockGetter level, BlockPos pos) {
			return lightEmission;
		}

		public float getDestroySpeed(BlockGetter level, BlockPos pos) {
			return destroySpeed;
		}

		public float getDestroyProgress(Player player, BlockGetter level, BlockPos pos) {
			return owner.getDestroyProgress(asState(), player, level, pos);
		}

		public boolean requiresCorrectToolForDrops() {
			return requiresCorrectToolForDrops;
		}

		public boolean canOcclude() {
			return canOcclude;
		}

		public SoundType getSoundType() {
			return owner.properties().soundType;
		}

		public MapColor getMapColor(BlockGetter level, BlockPos pos) {
			return owner.properties().mapColor.apply(asState());
		}

		public NoteBlockInstrument instrument() {
			return owner.properties().instrument;
		}

		public PushReaction getPistonPushReaction() {
			return owner.properties().pushReaction;
		}

		public boolean ignitedByLava() {
			return owner.properties().ignitedByLava;
		}

		public boolean liquid() {
			return owner.properties().liquid;
		}

		public boolean canBeReplaced() {
			return owner.properties().replaceable;
		}

		public boolean canBeReplaced(BlockPlaceContext context) {
			return owner.canBeReplaced(asState(), context);
		}

		public boolean canBeReplaced(Fluid fluid) {
			return owner.properties().replaceable || !isSolid();
		}

		/**
		 * Any non-empty collision shape counts as solid here. The game also needs the shape's
		 * bounding box to reach a minimum size or a full block's height.
		 */
		public boolean isSolid() {
			Properties p = owner.properties();
			if (p.forceSolidOn)
				return true;
			if (p.forceSolidOff || isAir || !p.hasCollision)
				return false;
			return !shapeWithoutLevel(true).isEmpty();
		}

		/** The shape asked without a level (as the game caches it); a block that needs the level counts as a full block. */
		VoxelShape shapeWithoutLevel(boolean collision) {
			try {
				return collision ? getCollisionShape(null, BlockPos.ZERO) : getShape(null, BlockPos.ZERO);
			} catch (RuntimeException e) {
				return Shapes.block();
			}
		}

		/**
		 * Only collision and air are checked here. The game instead uses isSolid and excludes
		 * cobweb and bamboo sapling.
		 */
		public boolean blocksMotion() {
			return owner.properties().hasCollision && !isAir;
		}

		public boolean isSolidRender() {
			return canOcclude && Block.isShapeFullBlock(shapeWithoutLevel(false));
		}

		public boolean isRedstoneConductor(BlockGetter level, BlockPos pos) {
			return owner.properties().isRedstoneConductor.test(asState(), level, pos);
		}

		public boolean isSuffocating(BlockGetter level, BlockPos pos) {
			return owner.properties().isSuffocating.test(asState(), level, pos);
		}

		/**
		 * The direction is ignored: a face is sturdy only when the whole collision shape is a full
		 * cube. The game checks that one face, so a top slab is sturdy upward there but not here.
		 */
		public boolean isFaceSturdy(BlockGetter level, BlockPos pos, Direction direction) {
			return Block.isShapeFullBlock(getCollisionShape(level, pos));
		}

		public boolean isCollisionShapeFullBlock(BlockGetter level, BlockPos pos) {
			return Block.isShapeFullBlock(getCollisionShape(level, pos));
		}

		public boolean propagatesSkylightDown() {
			return owner.propagatesSkylightDown(asState());
		}

		public int getLightBlock() {
			return owner.getLightBlock(asState());
		}

		public VoxelShape getShape(BlockGetter level, BlockPos pos) {
			return getShape(level, pos, CollisionContext.empty());
		}

		public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) {
			return owner.getShape(asState(), level, pos, context);
		}

		public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) {
			return getCollisionShape(level, pos, CollisionContext.empty());
		}

		public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos, CollisionContext context) {
			return owner.getCollisionShape(asState(), level, pos, context);
		}

		public VoxelShape getVisualShape(BlockGetter level, BlockPos pos, CollisionContext context) {
			return owner.getVisualShape(asState(), level, pos, context);
		}

		public VoxelShape getInteractionShape(BlockGetter level, BlockPos pos) {
			return owner.getInteractionShape(asState(), level, pos);
		}

		public RenderShape getRenderShape() {
			return owner.getRenderShape(asState());
		}

		public FluidState getFluidState() {
			return owner.getFluidState(asState());
		}

		public boolean isRandomlyTicking() {
			return owner.isRandomlyTicking(asState());
		}

		public void randomTick(ServerLevel level, BlockPos pos, RandomSource random) {
			owner.randomTick(asState(), level, pos, random);
		}

		public void tick(ServerLevel level, BlockPos pos, RandomSource random) {
			owner.tick(asState(), level, pos, random);
		}

		public InteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
			return owner.useItemOn(stack, asState(), level, hit.getBlockPos(), player, hand, hit);
		}

		public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
			return owner.useWithoutItem(asState(), level, hit.getBlockPos(), player, hit);
		}

		public void entityInside(Level level, BlockPos pos, Entity entity, InsideBlockEffectApplier applier) {
			owner.entityInside(asState(), level, pos, entity, applier);
		}

		public void onPlace(Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
			owner.onPlace(asState(), level, pos, oldState, movedByPiston);
		}

		public void affectNeighborsAfterRemoval(ServerLevel level, BlockPos pos, boolean movedByPiston) {
			owner.affectNeighborsAfterRemoval(asState(), level, pos, movedByPiston);
		}

		public BlockState updateShape(LevelReader level, BlockPos pos, Direction direction, BlockPos neighborPos, BlockState neighborState) {
			return owner.updateShape(asState(), level, pos, direction, neighborPos, neighborState);
		}

		public void onExplosionHit(ServerLevel level, BlockPos pos) {
			owner.onExplosionHit(asState(), level, pos);
		}

		public boolean triggerEvent(Level level, BlockPos pos, int id, int param) {
			return owner.triggerEvent(asState(), level, pos, id, param);
		}

		public void attack(Level level, BlockPos pos, Player player) {
			owner.attack(asState(), level, pos, player);
		}

		public boolean canSurvive(LevelReader level, BlockPos pos) {
			return owner.canSurvive(asState(), level, pos);
		}

		public List<ItemStack> getDrops(LootParams.Builder params) {
			return owner.getDrops(asState(), params);
		}

		public MenuProvider getMenuProvider(Level level, BlockPos pos) {
			return owner.getMenuProvider(asState(), level, pos);
		}

		public boolean hasAnalogOutputSignal() {
			return owner.hasAnalogOutputSignal(asState());
		}

		public int getAnalogOutputSignal(Level level, BlockPos pos) {
			return owner.getAnalogOutputSignal(asState(), level, pos);
		}

		public boolean isSignalSource() {
			return owner.isSignalSource(asState());
		}

		public int getSignal(BlockGetter level, BlockPos pos, Direction direction) {
			return owner.getSignal(asState(), level, pos, direction);
		}

		public BlockState rotate(Rotation rotation) {
			return owner.rotate(asState(), rotation);
		}

		public BlockState mirror(Mirror mirror) {
			return owner.mirror(asState(), mirror);
		}

		public boolean hasBlockEntity() {
			return owner instanceof EntityBlock;
		}

		public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockEntityType<T> type) {
			return owner instanceof EntityBlock eb ? eb.getTicker(level, asState(), type) : null;
		}

		public BlockState getToolModifiedState(UseOnContext context, ItemAbility ability, boolean simulate) {
			return owner.getToolModifiedState(asState(), context, ability, simulate);
		}
	}
}
