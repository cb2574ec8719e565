// Stand-in for the game's class net.minecraft.world.level.block.Block, written from the mod's calls.
package net.minecraft.world.level.block;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.storage.loot.LootParams;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockDropsEvent;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.ItemAbility;

public class Block extends BlockBehaviour implements ItemLike {
	public static final int UPDATE_NEIGHBORS = 1;
	public static final int UPDATE_CLIENTS = 2;
	public static final int UPDATE_INVISIBLE = 4;
	public static final int UPDATE_IMMEDIATE = 8;
	public static final int UPDATE_KNOWN_SHAPE = 16;
	public static final int UPDATE_SUPPRESS_DROPS = 32;
	public static final int UPDATE_MOVE_BY_PISTON = 64;
	public static final int UPDATE_SKIP_SHAPE_UPDATE_ON_WIRE = 128;
	public static final int UPDATE_NONE = UPDATE_INVISIBLE;
	public static final int UPDATE_ALL = UPDATE_NEIGHBORS | UPDATE_CLIENTS;
	public static final int UPDATE_ALL_IMMEDIATE = UPDATE_ALL | UPDATE_IMMEDIATE;

	protected final StateDefinition<Block, BlockState> stateDefinition;
	private BlockState defaultBlockState;
	private Item item;

	public Block(BlockBehaviour.Properties properties) {
		super(properties);
		StateDefinition.Builder<Block, BlockState> builder = new StateDefinition.Builder<>(this);
		createBlockStateDefinition(builder);
		this.stateDefinition = builder.create(Block::defaultBlockState, BlockState::new);
		registerDefaultState(stateDefinition.any());
	}

	@Override
	protected Block asBlock() {
		return this;
	}

	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
	}

	protected final void registerDefaultState(BlockState state) {
		this.defaultBlockState = state;
	}

	public final BlockState defaultBlockState() {
		return defaultBlockState;
	}

	public StateDefinition<Block, BlockState> getStateDefinition() {
		return stateDefinition;
	}

	public BlockState withPropertiesOf(BlockState other) {
		BlockState s = defaultBlockState();
		for (var p : other.getBlock().getStateDefinition().getProperties())
			if (s.hasProperty(p))
				s = copyProperty(other, s, p);
		return s;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static BlockState copyProperty(BlockState from, BlockState to, net.minecraft.world.level.block.state.properties.Property p) {
		return to.setValue(p, from.getValue(p));
	}

	public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
		return Shapes.box(x1 / 16.0, y1 / 16.0, z1 / 16.0, x2 / 16.0, y2 / 16.0, z2 / 16.0);
	}

	public static VoxelShape column(double width, double y1, double y2) {
		return box(8 - width / 2, y1, 8 - width / 2, 8 + width / 2, y2, 8 + width / 2);
	}

	/**
	 * The game compares the shape's geometry with a full cube, but this stub only tests identity
	 * with Shapes.block(), so a separately built full cube reports false.
	 */
	public static boolean isShapeFullBlock(VoxelShape shape) {
		return shape == Shapes.block();
	}

	protected Function<BlockState, VoxelShape> getShapeForEachState(Function<BlockState, VoxelShape> fn) {
		Map<BlockState, VoxelShape> map = new HashMap<>();
		for (BlockState s : stateDefinition.getPossibleStates())
			map.put(s, fn.apply(s));
		return map::get;
	}

	// ---- identity ----

	public Holder<Block> builtInRegistryHolder() {
		return BuiltInRegistries.BLOCK.wrapAsHolder(this);
	}

	private ResourceLocation idOrNull() {
		if (properties.id() != null)
			return properties.id().location();
		try {
			return BuiltInRegistries.BLOCK.getResourceKey(this).map(ResourceKey::location).orElse(null);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public String getDescriptionId() {
		if (properties.getDescriptionId() != null)
			return properties.getDescriptionId();
		ResourceLocation id = idOrNull();
		return id == null ? "block.unregistered" : "block." + id.getNamespace() + "." + id.getPath().replace('/', '.');
	}

	public MutableComponent getName() {
		return Component.translatable(getDescriptionId());
	}

	public Optional<ResourceKey<LootTable>> getLootTable() {
		if (properties.getLootTable() != null)
			return properties.getLootTable();
		ResourceLocation id = idOrNull();
		if (id == null)
			return Optional.empty();
		return Optional.of(ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath())));
	}

	@Override
	public Item asItem() {
		if (item == null || item == Items.AIR) {
			Item air = Items.AIR; // the vanilla items (and their block items) exist once Items is loaded
			Item found = Item.byBlock(this);
			item = found != null ? found : air;
		}
		return item;
	}

	public static Block byItem(Item item) {
		return item instanceof BlockItem bi ? bi.getBlock() : Blocks.AIR;
	}

	public float getExplosionResistance() {
		return explosionResistance;
	}

	public float getFriction() {
		return friction;
	}

	public float getSpeedFactor() {
		return speedFactor;
	}

	public float getJumpFactor() {
		return jumpFactor;
	}

	public SoundType getSoundType(BlockState state) {
		return soundType;
	}

	public boolean hasDynamicShape() {
		return dynamicShape;
	}

	@Override
	public String toString() {
		ResourceLocation id = idOrNull();
		return "Block{" + (id == null ? "unregistered" : id.toString()) + "}";
	}

	// ---- the game's calls on the block (public in the game too) ----

	public BlockState getStateForPlacement(BlockPlaceContext context) {
		return defaultBlockState();
	}

	public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
	}

	public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
		return state;
	}

	public void playerDestroy(Level level, Player player, BlockPos pos, BlockState state, BlockEntity blockEntity, ItemStack tool) {
		// The game also awards the mined-block stat and adds food exhaustion to the player, while
		// this stub only drops the resources.
		dropResources(state, level, pos, blockEntity, player, tool);
	}

	public void destroy(LevelAccessor level, BlockPos pos, BlockState state) {
	}

	public void stepOn(Level level, BlockPos pos, BlockState state, Entity entity) {
	}

	public void fallOn(Level level, BlockState state, BlockPos pos, Entity entity, double fallDistance) {
	}

	public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
	}

	public boolean isPossibleToRespawnInThis(BlockState state) {
		return !state.isSolid() && !state.liquid();
	}

	protected ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData) {
		return new ItemStack(this);
	}

	/** NeoForge's player-aware form; pick-block calls this. */
	public ItemStack getCloneItemStack(LevelReader level, BlockPos pos, BlockState state, boolean includeData, Player player) {
		return getCloneItemStack(level, pos, state, includeData);
	}

	/** NeoForge: the state a tool turns this one into (hoe till, shovel flatten, axe strip), or null. */
	public BlockState getToolModifiedState(BlockState state, UseOnContext context, ItemAbility itemAbility, boolean simulate) {
		// NeoForge's default gives the vanilla results for abilities such as axe stripping and
		// shovel flattening, but this stub always returns null, so no tool changes any block.
		return null;
	}

	public int getExpDrop(BlockState state, LevelAccessor level, BlockPos pos, BlockEntity blockEntity, Entity breaker, ItemStack tool) {
		return 0;
	}

	public int getFlammability(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		// NeoForge reads the fire block's burn odds for the state, but this stub gives 20 to any
		// state ignited by lava and 0 otherwise. The spread speed below likewise gives a flat 5.
		return state.ignitedByLava() ? 20 : 0;
	}

	public boolean isFlammable(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		return getFlammability(state, level, pos, direction) > 0;
	}

	public int getFireSpreadSpeed(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
		return state.ignitedByLava() ? 5 : 0;
	}

	/** A neighbour's shape update: the block changes, or goes as if broken (with drops unless flag 32 says not). */
	public static void updateOrDestroy(BlockState oldState, BlockState newState, LevelAccessor level, BlockPos pos, int flags, int recursionLeft) {
		if (newState == oldState)
			return;
		if (!newState.isAir())
			level.setBlock(pos, newState, flags & -33, recursionLeft);
		else if (!level.isClientSide())
			level.destroyBlock(pos, (flags & 32) == 0, null, recursionLeft);
	}

	// ---- drops ----

	public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity) {
		// Unlike the game, the loot parameters here get no origin, tool, block entity or breaking
		// entity, because those arguments are ignored, and both overloads build the same bare
		// params.
		return state.getDrops(new LootParams.Builder(level));
	}

	public static List<ItemStack> getDrops(BlockState state, ServerLevel level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
		return state.getDrops(new LootParams.Builder(level));
	}

	public static void dropResources(BlockState state, Level level, BlockPos pos) {
		if (level instanceof ServerLevel sl)
			for (ItemStack s : getDrops(state, sl, pos, null))
				popResource(level, pos, s);
	}

	/** As NeoForge's: the drops go through BlockDropsEvent (cancelled: none), whoever broke the block. */
	public static void dropResources(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity, Entity entity, ItemStack tool) {
		if (!(level instanceof ServerLevel sl))
			return;
		List<ItemEntity> drops = new java.util.ArrayList<>();
		for (ItemStack s : getDrops(state, sl, pos, blockEntity, entity, tool))
			if (!s.isEmpty())
				drops.add(itemAt(level, pos, s));
		BlockDropsEvent event = new BlockDropsEvent(sl, pos, state, blockEntity, drops, entity, tool);
		NeoForge.EVENT_BUS.post(event);
		if (!event.isCanceled())
			event.getDrops().forEach(level::addFreshEntity);
	}

	public static void popResource(Level level, BlockPos pos, ItemStack stack) {
		// The game also skips drops when the block-drops game rule is off, and this stub has no
		// such check.
		if (level.isClientSide() || stack.isEmpty())
			return;
		level.addFreshEntity(itemAt(level, pos, stack));
	}

	private static ItemEntity itemAt(Level level, BlockPos pos, ItemStack stack) {
		RandomSource r = level.getRandom();
		double x = pos.getX() + 0.5 + (r.nextDouble() - 0.5) * 0.5;
		double y = pos.getY() + 0.5 + (r.nextDouble() - 0.5) * 0.5 - 0.125;
		double z = pos.getZ() + 0.5 + (r.nextDouble() - 0.5) * 0.5;
		ItemEntity e = new ItemEntity(level, x, y, z, stack);
		e.setDefaultPickUpDelay();
		return e;
	}

	public static void popResourceFromFace(Level level, BlockPos pos, Direction face, ItemStack stack) {
		// The game places the item on the given face of this block, but this stub centres it in
		// the neighbouring block instead.
		popResource(level, pos.relative(face), stack);
	}
}
