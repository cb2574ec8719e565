// Stand-in for the game's class net.minecraft.server.level.ServerLevel, written from the mod's calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * A dimension on the server. {@link #tick(BooleanSupplier)} runs one game tick of it:
 * LevelTickEvent.Pre, time +1, scheduled block ticks, random ticks, block-entity tickers, entities
 * (each inside EntityTickEvent.Pre/Post; players also inside PlayerTickEvent.Pre/Post), LevelTickEvent.Post.
 */
public class ServerLevel extends Level implements WorldGenLevel {
	private final MinecraftServer server;
	private final long seed;
	private final DimensionDataStorage dataStorage = new DimensionDataStorage();
	/** Random ticks per 16³ section and tick, as the game rule randomTickSpeed (tests may change it). */
	public int randomTickSpeed = 3;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType, Holder<Biome> biome, long seed) {
		super(dimension, dimensionType, biome, false, seed ^ dimension.location().hashCode());
		this.server = server;
		this.seed = seed;
	}

	@Override
	public MinecraftServer getServer() {
		return server;
	}

	public net.minecraft.world.item.crafting.RecipeManager recipeAccess() {
		return server.getRecipeManager();
	}

	@Override
	public ServerLevel getLevel() {
		return this;
	}

	@Override
	public long getSeed() {
		return seed;
	}

	public DimensionDataStorage getDataStorage() {
		return dataStorage;
	}

	public StructureTemplateManager getStructureManager() {
		return server.getStructureManager();
	}

	@Override
	@SuppressWarnings("unchecked")
	public List<ServerPlayer> players() {
		List<ServerPlayer> out = new ArrayList<>();
		for (Entity e : state.entities())
			if (e instanceof ServerPlayer p && !e.isRemoved())
				out.add(p);
		return out;
	}

	public ServerPlayer getRandomPlayer() {
		List<ServerPlayer> ps = players();
		return ps.isEmpty() ? null : ps.get(random.nextInt(ps.size()));
	}

	public List<ServerPlayer> getPlayers(Predicate<? super ServerPlayer> predicate) {
		List<ServerPlayer> out = new ArrayList<>();
		for (ServerPlayer p : players())
			if (predicate.test(p))
				out.add(p);
		return out;
	}

	@Override
	public Entity getEntity(UUID uuid) {
		return super.getEntity(uuid);
	}

	/** Puts a player into this level (log-in, or the arrival side of a teleport between levels). */
	public void addPlayer(ServerPlayer player) {
		addFreshEntity(player);
	}

	public void addNewPlayer(ServerPlayer player) {
		addPlayer(player);
	}

	public void addDuringTeleport(Entity entity) {
		addFreshEntity(entity);
	}

	/** The departure side of a teleport of any entity to another level. */
	public void removeEntityForTeleport(Entity entity) {
		removeEntity(entity);
	}

	/** Takes a player out of this level (log-out, or the departure side of a teleport). */
	public void removePlayer(ServerPlayer player) {
		removeEntity(player);
	}

	/**
	 * The removal reason is ignored here.
	 */
	public void removePlayerImmediately(ServerPlayer player, Entity.RemovalReason reason) {
		removeEntity(player);
	}

	/**
	 * Only the raining and thundering flags are applied; the clear and weather durations are
	 * ignored, unlike the game, which keeps them as timers.
	 */
	public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
		state.setWeather(raining, thundering);
	}

	// ---- output-only calls -----------------------------------------------------------------

	public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		// Nothing is sent. The return value counts every player in the level, whereas the game
		// counts only the players close enough to receive the particles.
		particleCalls++;
		return players().size();
	}

	public <T extends ParticleOptions> int sendParticles(T particle, boolean overrideLimiter, boolean alwaysShow, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		particleCalls++;
		return players().size();
	}

	public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean overrideLimiter, boolean alwaysShow, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		particleCalls++;
		return true;
	}

	// ---- the tick --------------------------------------------------------------------------

	public void tick() {
		tick(() -> true);
	}

	public void tick(BooleanSupplier hasTime) {
		NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(hasTime, this));
		advanceTime();
		runScheduledTicks(this);
		runRandomTicks(this, randomTickSpeed);
		runBlockEntityTickers();
		for (Entity e : new ArrayList<>(state.entities())) {
			if (e.isRemoved() || e.level() != this)
				continue;
			tickEntity(e);
		}
		pruneRemovedEntities();
		NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(hasTime, this));
	}

	private void tickEntity(Entity e) {
		try {
			EntityTickEvent.Pre pre = NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(e));
			if (pre.isCanceled() || e.isRemoved())
				return;
			if (e instanceof Player p) {
				NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
				e.tick();
				NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
			} else {
				e.tick();
			}
			NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
		} catch (RuntimeException ex) {
			System.err.println("[ServerLevel] error ticking " + e + " in " + dimension().location());
			ex.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "ServerLevel[" + dimension().location() + "]";
	}
}
