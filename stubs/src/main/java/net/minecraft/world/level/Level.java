// Stand-in for the game's class net.minecraft.world.level.Level, written from the mod's calls.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.Scoreboard;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * A level keeps its real state (blocks, block entities, entities, time, weather, biomes, scheduled
 * ticks) in one {@link State} object. A client level built with {@link #Level(Level, boolean)} shares
 * the server level's state, so it reads the same blocks, entities and time.
 */
public abstract class Level implements LevelAccessor, SignalGetter {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
	public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));

	public static final int MAX_BRIGHTNESS = 15;

	public final boolean isClientSide;
	public final RandomSource random;
	protected final State state;
	private DamageSources damageSources;
	private Scoreboard clientScoreboard;

	/** Counts of the calls that only produce output (particles, sounds, level events), for tests. */
	public int particleCalls, soundCalls, levelEventCalls, gameEventCalls;

	public enum ExplosionInteraction {
		NONE, BLOCK, MOB, TNT, TRIGGER
	}

	protected Level(ResourceKey<Level> dimension, DimensionType dimensionType, Holder<Biome> biome, boolean isClientSide, long seed) {
		this.state = new State(dimension, dimensionType, biome, seed);
		this.isClientSide = isClientSide;
		this.random = state.random;
	}

	/** A view on another level's state (the client level mirrors the server level this way). */
	protected Level(Level shareWith, boolean isClientSide) {
		this.state = shareWith.state;
		this.isClientSide = isClientSide;
		this.random = RandomSource.create();
	}

	// ---- identity, bounds, time -------------------------------------------------------------

	public ResourceKey<Level> dimension() {
		return state.dimension;
	}

	public DimensionType dimensionType() {
		return state.dimensionType;
	}

	@Override
	public boolean isClientSide() {
		return isClientSide;
	}

	@Override
	public RandomSource getRandom() {
		return random;
	}

	@Override
	public int getMinY() {
		return state.dimensionType.minY();
	}

	@Override
	public int getHeight() {
		return state.dimensionType.height();
	}

	@Override
	public int getMaxY() {
		return getMinY() + getHeight() - 1;
	}

	public boolean isOutsideBuildHeight(BlockPos pos) {
		return isOutsideBuildHeight(pos.getY());
	}

	public boolean isOutsideBuildHeight(int y) {
		return y < getMinY() || y > getMaxY();
	}

	public boolean isInWorldBounds(BlockPos pos) {
		// Accepts an x or z of exactly 30000000; the game's horizontal bound is exclusive on the
		// positive side and inclusive on the negative.
		return !isOutsideBuildHeight(pos) && Math.abs(pos.getX()) <= 30000000 && Math.abs(pos.getZ()) <= 30000000;
	}

	public long getGameTime() {
		return state.gameTime;
	}

	public long getDayTime() {
		return state.dayTime;
	}

	/** Tests and commands set the day time (the game's /time set). */
	public void setDayTime(long time) {
		state.dayTime = time;
	}

	public void setGameTime(long time) {
		state.gameTime = time;
	}

	/** Fraction of the day for the sun's angle, 0.0 at noon-ish as in the game (day time 6000 → 0.0). */
	public float getTimeOfDay(float partialTick) {
		// Ignores partialTick and the dimension's fixed time; the game uses the fixed value where
		// the dimension has one.
		double d = frac(state.dayTime / 24000.0 - 0.25);
		double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
		return (float) (d * 2.0 + e) / 3.0F;
	}

	public float getSunAngle(float partialTick) {
		return getTimeOfDay(partialTick) * (float) (Math.PI * 2);
	}

	public int getMoonPhase() {
		return (int) (state.dayTime / 24000L % 8L + 8L) % 8;
	}

	public boolean isDay() {
		// Recomputes darkening on each call and ignores fixed time; the game reads a value cached
		// once per tick and reports no day in fixed-time dimensions.
		return getSkyDarken() < 4;
	}

	public boolean isNight() {
		return !isDay();
	}

	private static double frac(double v) {
		return v - Math.floor(v);
	}

	// ---- weather ---------------------------------------------------------------------------

	public boolean isRaining() {
		return state.raining;
	}

	public boolean isThundering() {
		// The game also needs a dimension with sky light and no ceiling, and compares the thunder
		// level, scaled by rain level, with 0.9.
		return state.raining && state.thundering;
	}

	public float getRainLevel(float partialTick) {
		// Rain is all or nothing here; the game fades the level in and out and interpolates by
		// partialTick.
		return state.raining ? 1.0F : 0.0F;
	}

	public float getThunderLevel(float partialTick) {
		return isThundering() ? 1.0F : 0.0F;
	}

	public void setRainLevel(float level) {
		state.raining = level > 0.2F;
	}

	public boolean isRainingAt(BlockPos pos) {
		// Skips the game's other checks, a motion-blocking heightmap above pos and the biome's
		// precipitation being rain, so snowy or dry biomes count as raining here.
		return isRaining() && canSeeSky(pos);
	}

	// ---- server and shared services --------------------------------------------------------

	public MinecraftServer getServer() {
		return null;
	}

	public RegistryAccess registryAccess() {
		MinecraftServer s = getServer();
		return s != null ? s.registryAccess() : RegistryAccess.builtin();
	}

	public DamageSources damageSources() {
		if (damageSources == null)
			damageSources = new DamageSources(registryAccess());
		return damageSources;
	}

	public Scoreboard getScoreboard() {
		MinecraftServer s = getServer();
		if (s != null)
			return s.getScoreboard();
		if (clientScoreboard == null)
			clientScoreboard = new Scoreboard();
		return clientScoreboard;
	}

	public LevelLightEngine getLightEngine() {
		return state.lightEngine;
	}

	// ---- blocks ----------------------------------------------------------------------------

	@Override
	public BlockState getBlockState(BlockPos pos) {
		BlockState s = state.blocks.get(pos.asLong());
		return s != null ? s : Blocks.AIR.defaultBlockState();
	}

	@Override
	public FluidState getFluidState(BlockPos pos) {
		return getBlockState(pos).getFluidState();
	}

	@Override
	public boolean isEmptyBlock(BlockPos pos) {
		return getBlockState(pos).isAir();
	}

	public boolean isLoaded(BlockPos pos) {
		// Every position counts as loaded; the game answers true only for loaded chunks.
		return true;
	}

	public boolean hasChunkAt(BlockPos pos) {
		return true;
	}

	public boolean hasChunk(int chunkX, int chunkZ) {
		return true;
	}

	@Override
	public boolean setBlock(BlockPos pos, BlockState newState, int flags) {
		return setBlock(pos, newState, flags, 512);
	}

	@Override
	public boolean setBlock(BlockPos pos, BlockState newState, int flags, int recursionLeft) {
		if (isOutsideBuildHeight(pos) || newState == null)
			return false;
		BlockPos p = pos.immutable();
		long key = p.asLong();
		BlockState old = getBlockState(p);
		if (old == newState)
			return false;
		if (newState.isAir())
			state.blocks.remove(key);
		else
			state.blocks.put(key, newState);
		state.columnChanged(this, p.getX(), p.getY(), p.getZ(), newState.isAir());
		if (newState.isRandomlyTicking())
			state.randomTicking.add(key);
		else
			state.randomTicking.remove(key);
		if (newState.getLightEmission() > 0)
			state.emitters.add(key);
		else
			state.emitters.remove(key);

		// block entities: kept while the block stays the same, replaced when it changes
		Block oldBlock = old.getBlock();
		Block newBlock = newState.getBlock();
		if (oldBlock != newBlock) {
			BlockEntity be = state.blockEntities.remove(key);
			if (be != null)
				be.setRemoved();
			if (newBlock instanceof EntityBlock eb) {
				BlockEntity created = eb.newBlockEntity(p, newState);
				if (created != null) {
					created.setLevel(this);
					state.blockEntities.put(key, created);
				}
			}
		} else {
			BlockEntity be = state.blockEntities.get(key);
			if (be != null)
				be.setBlockState(newState);
		}

		// Flags 1 and 2 have no effect in this stub: neighbours get no neighborChanged call and
		// nothing is sent to clients, unlike the game.
		if (!isClientSide && (flags & 16) == 0 && (flags & 128) == 0) {
			boolean moved = (flags & 64) != 0;
			if (oldBlock != newBlock && this instanceof ServerLevel sl) {
				try {
					old.affectNeighborsAfterRemoval(sl, p, moved);
				} catch (RuntimeException ex) {
					// Exceptions from the removal and placement callbacks are printed and dropped
					// here; in the game they reach the caller.
					ex.printStackTrace();
				}
			}
			try {
				newState.onPlace(this, p, old, moved);
			} catch (RuntimeException ex) {
				ex.printStackTrace();
			}
		}
		// the neighbours' shape updates, as the game's (a door half goes with its other half)
		if ((flags & 16) == 0 && recursionLeft > 0)
			for (Direction d : Direction.values()) {
				BlockPos at = p.relative(d);
				BlockState neighbour = getBlockState(at);
				Block.updateOrDestroy(neighbour, neighbour.updateShape(this, at, d.getOpposite(), p, newState), this, at, flags & -34, recursionLeft - 1);
			}
		return true;
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState newState) {
		return setBlock(pos, newState, 3);
	}

	@Override
	public boolean removeBlock(BlockPos pos, boolean isMoving) {
		return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3 | (isMoving ? 64 : 0));
	}

	@Override
	public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity, int recursionLeft) {
		BlockState old = getBlockState(pos);
		if (old.isAir())
			return false;
		if (dropBlock && this instanceof ServerLevel) {
			BlockEntity be = getBlockEntity(pos);
			Block.dropResources(old, this, pos, be, entity, net.minecraft.world.item.ItemStack.EMPTY);
		}
		// Sends 0 as data and fires no BLOCK_DESTROY game event; the game passes the broken
		// state's id, skips this level event for fire, and emits that game event after a
		// successful set.
		levelEvent(2001, pos, 0);
		return setBlock(pos, getFluidState(pos).createLegacyBlock(), 3, recursionLeft);
	}

	public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity entity) {
		return destroyBlock(pos, dropBlock, entity, 512);
	}

	public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
		return destroyBlock(pos, dropBlock, null, 512);
	}

	public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
	}

	public void blockUpdated(BlockPos pos, Block block) {
	}

	public void updateNeighborsAt(BlockPos pos, Block block) {
	}

	public void neighborChanged(BlockPos pos, Block block, Object orientation) {
	}

	@Override
	public BlockEntity getBlockEntity(BlockPos pos) {
		return state.blockEntities.get(pos.asLong());
	}

	public void setBlockEntity(BlockEntity be) {
		be.setLevel(this);
		state.blockEntities.put(be.getBlockPos().asLong(), be);
	}

	public void removeBlockEntity(BlockPos pos) {
		BlockEntity be = state.blockEntities.remove(pos.asLong());
		if (be != null)
			be.setRemoved();
	}

	/** Every block entity in this level (host use: tickers, tests). */
	public java.util.Collection<BlockEntity> blockEntities() {
		return Collections.unmodifiableCollection(state.blockEntities.values());
	}

	/** Number of non-air blocks stored (tests). */
	public int storedBlockCount() {
		return state.blocks.size();
	}

	@Override
	public int getHeight(Heightmap.Types type, int x, int z) {
		Integer top = state.columnTop.get(State.column(x, z));
		if (top == null)
			return getMinY();
		int y = top;
		BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos(x, y, z);
		for (; y >= getMinY(); y--) {
			m.set(x, y, z);
			BlockState s = getBlockState(m);
			if (type.isOpaque().test(s))
				return y + 1;
		}
		return getMinY();
	}

	public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
		return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
	}

	public LevelChunk getChunk(int chunkX, int chunkZ) {
		return state.chunks.computeIfAbsent(ChunkPos.asLong(chunkX, chunkZ), k -> new LevelChunk(this, new ChunkPos(chunkX, chunkZ)));
	}

	@Override
	public LevelChunk getChunk(BlockPos pos) {
		return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
	}

	public LevelChunk getChunkAt(BlockPos pos) {
		return getChunk(pos);
	}

	// ---- biomes ----------------------------------------------------------------------------

	@Override
	public Holder<Biome> getBiome(BlockPos pos) {
		// Reads the quart cell directly; the game's biome lookup adds a small seeded offset, so
		// near a border it can return a neighbouring cell's biome.
		return getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2);
	}

	public Holder<Biome> getNoiseBiome(int quartX, int quartY, int quartZ) {
		if (!state.biomeOverrides.isEmpty()) {
			Holder<Biome> o = state.biomeOverrides.get(BlockPos.asLong(quartX, quartY, quartZ));
			if (o != null)
				return o;
		}
		return state.biome;
	}

	/** The fixed biome of this level's dimension. */
	public Holder<Biome> getDefaultBiome() {
		return state.biome;
	}

	/** Host hook behind {@code ChunkAccess.setBiome(quartX, quartY, quartZ, biome)}. */
	public void setNoiseBiome(int quartX, int quartY, int quartZ, Holder<Biome> biome) {
		state.biomeOverrides.put(BlockPos.asLong(quartX, quartY, quartZ), biome);
	}

	// ---- light -----------------------------------------------------------------------------

	@Override
	public boolean canSeeSky(BlockPos pos) {
		Integer top = state.columnTop.get(State.column(pos.getX(), pos.getZ()));
		// Any stored non-air block above pos hides the sky, glass included; the game compares sky
		// light with its maximum, which glass lets through.
		return top == null || top < pos.getY();
	}

	/** How much the sky light is lowered by the time of day and weather (0 at noon, 11 at midnight). */
	public int getSkyDarken() {
		double d = 1.0 - (Math.cos(getTimeOfDay(1.0F) * Math.PI * 2.0) * 2.0 + 0.5);
		d = Math.max(0.0, Math.min(1.0, d));
		d = 1.0 - d;
		d *= 1.0 - getRainLevel(1.0F) * 5.0 / 16.0;
		d *= 1.0 - getThunderLevel(1.0F) * 5.0 / 16.0;
		d = 1.0 - d;
		return (int) (d * 11.0);
	}

	public int getBlockLight(BlockPos pos) {
		int best = 0;
		int px = pos.getX(), py = pos.getY(), pz = pos.getZ();
		for (long e : state.emitters) {
			int ex = BlockPos.getX(e), ey = BlockPos.getY(e), ez = BlockPos.getZ(e);
			// Light spreads by Manhattan distance through every block; in the game a wall between
			// emitter and pos darkens it, here not. Example: an emission of 14 three blocks away
			// gives 11.
			int dist = Math.abs(ex - px) + Math.abs(ey - py) + Math.abs(ez - pz);
			if (dist >= 15)
				continue;
			BlockState s = state.blocks.get(e);
			if (s == null)
				continue;
			best = Math.max(best, s.getLightEmission() - dist);
			if (best >= 15)
				return 15;
		}
		return best;
	}

	public int getSkyLight(BlockPos pos) {
		if (state.dimensionType != null && !state.dimensionType.hasSkyLight())
			return 0;
		// a block at pos that lets sky light through (a crop) does not shade itself
		return canSeeSky(pos) || getBlockState(pos).propagatesSkylightDown() && canSeeSky(pos.above()) ? 15 : 0;
	}

	@Override
	public int getBrightness(LightLayer layer, BlockPos pos) {
		return layer == LightLayer.SKY ? getSkyLight(pos) : getBlockLight(pos);
	}

	@Override
	public int getRawBrightness(BlockPos pos, int amount) {
		return Math.max(getSkyLight(pos) - amount, getBlockLight(pos));
	}

	@Override
	public int getMaxLocalRawBrightness(BlockPos pos) {
		return getRawBrightness(pos, getSkyDarken());
	}

	public int getMaxLocalRawBrightness(BlockPos pos, int amount) {
		return getRawBrightness(pos, amount);
	}

	public float getLightLevelDependentMagicValue(BlockPos pos) {
		return getMaxLocalRawBrightness(pos) / 15.0F;
	}

	// ---- entities --------------------------------------------------------------------------

	public boolean addFreshEntity(Entity entity) {
		if (entity == null || state.entities.contains(entity))
			return false;
		if (!isClientSide) {
			EntityJoinLevelEvent ev = NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this));
			if (ev.isCanceled())
				return false;
		}
		state.entities.add(entity);
		entity.onAddedToLevel();
		return true;
	}

	/** Host hook: takes an entity out of this level's list (teleport between levels, discard). */
	public void removeEntity(Entity entity) {
		state.entities.remove(entity);
	}

	/** The live entities of this level, in the order they were added (host use). */
	public List<Entity> getAllEntities() {
		List<Entity> out = new ArrayList<>();
		for (Entity e : state.entities)
			if (!e.isRemoved())
				out.add(e);
		return out;
	}

	public Iterable<Entity> entitiesForRendering() {
		return getAllEntities();
	}

	@Override
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		return getEntitiesOfClass(type, box, e -> true);
	}

	@Override
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
		List<T> out = new ArrayList<>();
		for (Entity e : new ArrayList<>(state.entities)) {
			if (e.isRemoved() || !type.isInstance(e))
				continue;
			T t = type.cast(e);
			if (e.getBoundingBox().intersects(box) && predicate.test(t))
				out.add(t);
		}
		return out;
	}

	@Override
	public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) {
		List<Entity> out = new ArrayList<>();
		for (Entity e : new ArrayList<>(state.entities)) {
			if (e == except || e.isRemoved())
				continue;
			if (e.getBoundingBox().intersects(box) && predicate.test(e))
				out.add(e);
		}
		return out;
	}

	@Override
	public List<Entity> getEntities(Entity except, AABB box) {
		return getEntities(except, box, e -> !e.isSpectator());
	}

	public Entity getEntity(int id) {
		for (Entity e : state.entities)
			if (e.getId() == id && !e.isRemoved())
				return e;
		return null;
	}

	public Entity getEntity(UUID uuid) {
		for (Entity e : state.entities)
			if (e.getUUID().equals(uuid) && !e.isRemoved())
				return e;
		return null;
	}

	@Override
	public List<? extends Player> players() {
		List<Player> out = new ArrayList<>();
		for (Entity e : state.entities)
			if (e instanceof Player p && !e.isRemoved())
				out.add(p);
		return out;
	}

	@Override
	public Player getPlayerByUUID(UUID uuid) {
		for (Player p : players())
			if (p.getUUID().equals(uuid))
				return p;
		return null;
	}

	@Override
	public Player getNearestPlayer(double x, double y, double z, double maxDistance, Predicate<Entity> predicate) {
		Player best = null;
		double bestD = Double.MAX_VALUE;
		for (Player p : players()) {
			if (predicate != null && !predicate.test(p))
				continue;
			double d = p.distanceToSqr(x, y, z);
			if ((maxDistance < 0.0 || d < maxDistance * maxDistance) && d < bestD) {
				best = p;
				bestD = d;
			}
		}
		return best;
	}

	@Override
	public Player getNearestPlayer(double x, double y, double z, double maxDistance, boolean creativePlayers) {
		// As the game: true leaves out creative and spectator players, false only spectators.
		Predicate<Entity> pred = creativePlayers ? e -> !e.isSpectator() && !(e instanceof Player p && p.isCreative()) : e -> !e.isSpectator();
		return getNearestPlayer(x, y, z, maxDistance, pred);
	}

	@Override
	public Player getNearestPlayer(Entity entity, double maxDistance) {
		return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), maxDistance, false);
	}

	public void broadcastEntityEvent(Entity entity, byte event) {
	}

	// ---- ticks -----------------------------------------------------------------------------

	@Override
	public void scheduleTick(BlockPos pos, Block block, int delay) {
		// Adds a tick even when one for the same position and block is pending; the game keeps
		// only one such tick and also orders by priority.
		state.scheduled.add(new ScheduledTick(pos.immutable(), block, state.gameTime + Math.max(1, delay), state.tickSeq++));
	}

	/**
	 * Fluid ticks are dropped, so they never run in this stub.
	 */
	public void scheduleTick(BlockPos pos, net.minecraft.world.level.material.Fluid fluid, int delay) {
	}

	public boolean hasScheduledTick(BlockPos pos, Block block) {
		for (ScheduledTick t : state.scheduled)
			if (t.pos.equals(pos) && t.block == block)
				return true;
		return false;
	}

	/** Runs due scheduled block ticks (called by {@link ServerLevel#tick}). */
	protected void runScheduledTicks(ServerLevel self) {
		while (!state.scheduled.isEmpty() && state.scheduled.peek().due <= state.gameTime) {
			ScheduledTick t = state.scheduled.poll();
			BlockState s = getBlockState(t.pos);
			if (s.is(t.block))
				s.tick(self, t.pos, random);
		}
	}

	/** Each randomly ticking block gets a random tick with chance {@code speed}/4096 this tick. */
	protected void runRandomTicks(ServerLevel self, int speed) {
		if (speed <= 0 || state.randomTicking.isEmpty())
			return;
		for (long key : new ArrayList<>(state.randomTicking)) {
			if (random.nextInt(4096) >= speed)
				continue;
			BlockPos pos = BlockPos.of(key);
			BlockState s = getBlockState(pos);
			if (s.isRandomlyTicking())
				s.randomTick(self, pos, random);
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	protected void runBlockEntityTickers() {
		for (BlockEntity be : new ArrayList<>(state.blockEntities.values())) {
			if (be.isRemoved())
				continue;
			BlockPos pos = be.getBlockPos();
			BlockState s = getBlockState(pos);
			if (s.getBlock() instanceof EntityBlock eb) {
				BlockEntityTicker ticker = eb.getTicker(this, s, (net.minecraft.world.level.block.entity.BlockEntityType) be.getType());
				if (ticker != null)
					ticker.tick(this, pos, s, be);
			}
		}
	}

	protected void advanceTime() {
		state.gameTime++;
		// Day time advances every tick here; the game advances it only while the daylight-cycle
		// game rule is on.
		state.dayTime++;
	}

	protected void pruneRemovedEntities() {
		state.entities.removeIf(Entity::isRemoved);
	}

	// ---- output-only calls -----------------------------------------------------------------

	public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		soundCalls++;
	}

	public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source) {
		soundCalls++;
	}

	public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		soundCalls++;
	}

	public void playSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
		soundCalls++;
	}

	public void playSound(Entity except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {
		soundCalls++;
	}

	public void playSeededSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch, long seed) {
		soundCalls++;
	}

	public void playSeededSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, long seed) {
		soundCalls++;
	}

	public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
		soundCalls++;
	}

	public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
		soundCalls++;
	}

	public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
		particleCalls++;
	}

	public void addParticle(ParticleOptions particle, boolean overrideLimiter, double x, double y, double z, double dx, double dy, double dz) {
		particleCalls++;
	}

	public void addAlwaysVisibleParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
		particleCalls++;
	}

	public void levelEvent(int type, BlockPos pos, int data) {
		levelEventCalls++;
	}

	public void levelEvent(Entity except, int type, BlockPos pos, int data) {
		levelEventCalls++;
	}

	public void gameEvent(Holder<GameEvent> event, BlockPos pos, GameEvent.Context context) {
		gameEventCalls++;
	}

	public void gameEvent(Holder<GameEvent> event, Vec3 pos, GameEvent.Context context) {
		gameEventCalls++;
	}

	public void gameEvent(Entity entity, Holder<GameEvent> event, BlockPos pos) {
		gameEventCalls++;
	}

	public void gameEvent(Entity entity, Holder<GameEvent> event, Vec3 pos) {
		gameEventCalls++;
	}

	// ---- ray casts -------------------------------------------------------------------------

	@Override
	public BlockHitResult clip(ClipContext ctx) {
		Vec3 from = ctx.getFrom();
		Vec3 to = ctx.getTo();
		if (from.equals(to))
			return BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to));
		double dx = to.x - from.x, dy = to.y - from.y, dz = to.z - from.z;
		int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
		int endX = (int) Math.floor(to.x), endY = (int) Math.floor(to.y), endZ = (int) Math.floor(to.z);
		int stepX = dx > 0 ? 1 : dx < 0 ? -1 : 0;
		int stepY = dy > 0 ? 1 : dy < 0 ? -1 : 0;
		int stepZ = dz > 0 ? 1 : dz < 0 ? -1 : 0;
		double tDeltaX = stepX == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dx);
		double tDeltaY = stepY == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dy);
		double tDeltaZ = stepZ == 0 ? Double.MAX_VALUE : Math.abs(1.0 / dz);
		double tMaxX = stepX == 0 ? Double.MAX_VALUE : (stepX > 0 ? (x + 1 - from.x) : (from.x - x)) * tDeltaX;
		double tMaxY = stepY == 0 ? Double.MAX_VALUE : (stepY > 0 ? (y + 1 - from.y) : (from.y - y)) * tDeltaY;
		double tMaxZ = stepZ == 0 ? Double.MAX_VALUE : (stepZ > 0 ? (z + 1 - from.z) : (from.z - z)) * tDeltaZ;
		double t = 0.0;
		Direction face = null;
		BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
		for (int guard = 0; guard < 100000; guard++) {
			m.set(x, y, z);
			if (ctx.hits(this, m)) {
				Vec3 hit = new Vec3(from.x + dx * t, from.y + dy * t, from.z + dz * t);
				if (face == null)
					face = Direction.getApproximateNearest(-dx, -dy, -dz);
				// The hit point is where the ray enters the cell, not where it meets the block's
				// shape as in the game, so a slab is hit at its cell boundary.
				return new BlockHitResult(hit, face, m.immutable(), guard == 0);
			}
			if (x == endX && y == endY && z == endZ)
				break;
			if (tMaxX < tMaxY && tMaxX < tMaxZ) {
				t = tMaxX;
				if (t > 1.0)
					break;
				x += stepX;
				tMaxX += tDeltaX;
				face = stepX > 0 ? Direction.WEST : Direction.EAST;
			} else if (tMaxY < tMaxZ) {
				t = tMaxY;
				if (t > 1.0)
					break;
				y += stepY;
				tMaxY += tDeltaY;
				face = stepY > 0 ? Direction.DOWN : Direction.UP;
			} else {
				t = tMaxZ;
				if (t > 1.0)
					break;
				z += stepZ;
				tMaxZ += tDeltaZ;
				face = stepZ > 0 ? Direction.NORTH : Direction.SOUTH;
			}
		}
		// The miss face points along the ray; the game picks the face nearest from minus to,
		// pointing back toward the start.
		return BlockHitResult.miss(to, Direction.getApproximateNearest(dx, dy, dz), BlockPos.containing(to));
	}

	// ---- explosions ------------------------------------------------------------------------

	public Explosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
		return explode(source, x, y, z, radius, false, interaction);
	}

	public Explosion explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
		return explode(source, null, x, y, z, radius, fire, interaction);
	}

	public Explosion explode(Entity source, DamageSource damageSource, Object damageCalculator, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
		return explode(source, damageSource, x, y, z, radius, fire, interaction);
	}

	/**
	 * The blast (skipped when ExplosionEvent.Start is canceled): every block within reach whose blast resistance the remaining power overcomes
	 * (power falls off 0.75 per block of distance) is affected; ExplosionEvent.Detonate may remove
	 * blocks and entities from the lists; the remaining blocks become air and the remaining
	 * entities take explosion damage and are pushed away.
	 */
	protected Explosion explode(Entity source, DamageSource damageSource, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
		Vec3 center = new Vec3(x, y, z);
		Explosion explosion = new Explosion(this, source, center, radius, fire, interaction);
		if (isClientSide || NeoForge.EVENT_BUS.post(new ExplosionEvent.Start(this, explosion)).isCanceled())
			return explosion;
		List<BlockPos> blocks = new ArrayList<>();
		if (interaction != ExplosionInteraction.NONE && interaction != ExplosionInteraction.TRIGGER) {
			int reach = (int) Math.ceil(radius / 0.75F) + 1;
			int cx = (int) Math.floor(x), cy = (int) Math.floor(y), cz = (int) Math.floor(z);
			for (int bx = cx - reach; bx <= cx + reach; bx++)
				for (int by = cy - reach; by <= cy + reach; by++)
					for (int bz = cz - reach; bz <= cz + reach; bz++) {
						BlockState s = state.blocks.get(BlockPos.asLong(bx, by, bz));
						if (s == null || s.isAir())
							continue;
						double ddx = bx + 0.5 - x, ddy = by + 0.5 - y, ddz = bz + 0.5 - z;
						double dist = Math.sqrt(ddx * ddx + ddy * ddy + ddz * ddz);
						double power = radius * (0.7 + 0.6 * random.nextFloat()) - dist * 0.75;
						float res = Math.max(s.getBlock().getExplosionResistance(), s.getFluidState().isEmpty() ? 0.0F : 100.0F);
						if (power - (res + 0.3F) * 0.3F > 0)
							blocks.add(new BlockPos(bx, by, bz));
					}
		}
		double reachE = radius * 2.0;
		AABB area = new AABB(x - reachE - 1, y - reachE - 1, z - reachE - 1, x + reachE + 1, y + reachE + 1, z + reachE + 1);
		List<Entity> entities = getEntities(source, area, e -> true);
		ExplosionEvent.Detonate ev = NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, explosion, entities, blocks));
		explosion.getToBlow().addAll(ev.getAffectedBlocks());
		for (BlockPos p : ev.getAffectedBlocks())
			setBlock(p, Blocks.AIR.defaultBlockState(), 3);
		DamageSource ds = damageSource != null ? damageSource : damageSources().explosion(source, source);
		for (Entity e : ev.getAffectedEntities()) {
			if (e.isRemoved())
				continue;
			// Distance alone sets the impact: walls do not shield entities, whereas the game
			// scales impact by how much of the entity the blast can see.
			double dist = Math.sqrt(e.distanceToSqr(center)) / reachE;
			if (dist > 1.0)
				continue;
			double impact = 1.0 - dist;
			float damage = (float) ((impact * impact + impact) / 2.0 * 7.0 * reachE + 1.0);
			if (this instanceof ServerLevel sl)
				e.hurtServer(sl, ds, damage);
			Vec3 push = e.position().subtract(center);
			if (push.lengthSqr() > 1.0E-6)
				e.setDeltaMovement(e.getDeltaMovement().add(push.normalize().scale(impact)));
			explosion.getHitPlayers().add(e);
		}
		return explosion;
	}

	// ---- state ------------------------------------------------------------------------------

	record ScheduledTick(BlockPos pos, Block block, long due, long seq) {
	}

	/** The real state of one dimension, shared by its server level and a client view of it. */
	protected static final class State {
		final ResourceKey<Level> dimension;
		final DimensionType dimensionType;
		final Holder<Biome> biome;
		final RandomSource random;
		final Map<Long, BlockState> blocks = new HashMap<>();
		final Map<Long, BlockEntity> blockEntities = new LinkedHashMap<>();
		final List<Entity> entities = new ArrayList<>();
		/** Highest non-air y per column (x,z), for heightmaps and sky light. */
		final Map<Long, Integer> columnTop = new HashMap<>();
		final Set<Long> randomTicking = new HashSet<>();
		final Set<Long> emitters = new HashSet<>();
		final Map<Long, Holder<Biome>> biomeOverrides = new HashMap<>();
		final Map<Long, LevelChunk> chunks = new HashMap<>();
		final PriorityQueue<ScheduledTick> scheduled = new PriorityQueue<>((a, b) -> a.due != b.due ? Long.compare(a.due, b.due) : Long.compare(a.seq, b.seq));
		final LevelLightEngine lightEngine = new LevelLightEngine();
		long tickSeq;
		long gameTime;
		long dayTime;
		boolean raining;
		boolean thundering;

		State(ResourceKey<Level> dimension, DimensionType dimensionType, Holder<Biome> biome, long seed) {
			this.dimension = dimension;
			this.dimensionType = dimensionType;
			this.biome = biome != null ? biome : Biomes.holder(Biomes.PLAINS);
			this.random = RandomSource.create(seed);
		}

		/** The live entity list (host use by ServerLevel). */
		public List<Entity> entities() {
			return entities;
		}

		public void setWeather(boolean raining, boolean thundering) {
			this.raining = raining;
			this.thundering = thundering;
		}

		static long column(int x, int z) {
			return ((long) x << 32) | (z & 0xFFFFFFFFL);
		}

		void columnChanged(Level level, int x, int y, int z, boolean nowAir) {
			long col = column(x, z);
			Integer top = columnTop.get(col);
			if (!nowAir) {
				if (top == null || y > top)
					columnTop.put(col, y);
				return;
			}
			if (top == null || y != top)
				return;
			for (int yy = y - 1; yy >= level.getMinY(); yy--) {
				if (blocks.containsKey(BlockPos.asLong(x, yy, z))) {
					columnTop.put(col, yy);
					return;
				}
			}
			columnTop.remove(col);
		}
	}

	static boolean isLeaves(BlockState s) {
		return s.is(BlockTags.LEAVES);
	}
}
