/*
 * Throws a server-side projectile from a player's eye along the look direction, moves it each
 * level tick under drag and gravity, and on a block hit or timeout rewrites the blocks, foliage
 * and biome in a sphere of radius 12 around the impact. launch adds a Proj to the shared static
 * ACTIVE list. onLevelTick advances only the entries whose level is the one ticking, ray-casts
 * each step and calls impact. impact runs transformArea, which converts blocks, then regrow and
 * spawnBaseSeeds decorate the new logs, and replaceBiome rewrites biome cells by reflection and
 * resends the touched chunks to nearby players.
 */
package net.mcreator.smesharia.init;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Снаряд, летящий по направлению взгляда с гравитацией и затуханием, НЕ наводится.
 * При попадании (или по истечении времени жизни):
 *   - в радиусе 12 (шар) блоки с пространством имён smesharia:
 *     * fallen_drevonid_wood_leaves                 → воздух
 *     * stripped_fallen_drevonid_wood_<rest>        → stripped_drevonid_wood_<rest>
 *     * fallen_drevonid_wood_<rest>                 → drevonid_wood_<rest>
 *     * darkgrass                                   → orangegrass
 *     * darkdirt                                    → orangedirt
 *   - PALE_MOSS_BLOCK → the_orange_grass
 *   - в измерении fallen_drevonid биом в шаре → drevonid_plains (клиентам
 *     рассылается пакет чанка заново).
 *   - вокруг превращённых логов вырастают листья drevonid_wood_leaves,
 *     изредка falflower и семена у основания.
 */
@EventBusSubscriber(modid = "smesharia")
public final class ReversedFuseofDrevonidHandler {

	/**
	 * Only static state and methods are used, so no instance is ever created.
	 */
	private ReversedFuseofDrevonidHandler() {
	}

	/**
	 * Shared by the block sphere in transformArea and the biome-cell sphere in replaceBiome.
	 */
	private static final int RADIUS = 12;
	/**
	 * Initial speed in blocks per tick, because vel is added to pos once per tick.
	 */
	private static final double SPEED = 1.6;
	/**
	 * Subtracted from vertical velocity after drag is applied, once per tick.
	 */
	private static final double GRAVITY = 0.04;
	private static final double DRAG = 0.99;
	/**
	 * Counted in ticks: impact fires when age reaches 201, so after 201 steps without a hit.
	 */
	private static final int MAX_LIFETIME = 200;
	private static final ResourceLocation FALLEN_DREVONID_DIM = ResourceLocation.fromNamespaceAndPath("smesharia", "fallen_drevonid");
	private static final ResourceKey<Biome> DREVONID_BIOME =
		ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("smesharia", "drevonid_plains"));

	/** Смещения «кольцо-4» (4 стены) — для краёв ствола / низкого столба. */
	private static final int[][] RING_4 = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
	/** Смещения «кольцо-8» (4 стены + 4 диагонали) — основной паттерн. */
	private static final int[][] RING_8 = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
	/** Кольцо радиуса 2 (12 точек) — для средней части высокого ствола. */
	private static final int[][] RING_R2 = {{2, 0}, {-2, 0}, {0, 2}, {0, -2},
		{2, 1}, {2, -1}, {-2, 1}, {-2, -1},
		{1, 2}, {1, -2}, {-1, 2}, {-1, -2}};

	/**
	 * Holds in-flight projectiles for every level at once; each level's tick skips entries from
	 * other levels and removes finished ones through its iterator.
	 */
	private static final List<Proj> ACTIVE = new ArrayList<>();
	/** Кешированный ChunkAccess.setBiome, вызываемый через рефлексию. */
	private static Method SET_BIOME_MTD;

	/**
	 * pos is the start of the next step's segment and vel the per-tick displacement; both are
	 * replaced every tick while level stays fixed.
	 */
	private static final class Proj {
		final ServerLevel level;
		Vec3 pos;
		Vec3 vel;
		int age = 0;
		Proj(ServerLevel level, Vec3 pos, Vec3 vel) { this.level = level; this.pos = pos; this.vel = vel; }
	}

	/**
	 * The look vector is normalized, so the projectile starts exactly 0.6 blocks ahead of the eye
	 * and moves 1.6 blocks on its first tick; a null player in playSound means the thrower hears
	 * the sound too.
	 */
	public static void launch(ServerLevel level, Player player) {
		Vec3 eye = player.getEyePosition();
		Vec3 look = player.getLookAngle().normalize();
		Vec3 start = eye.add(look.scale(0.6));
		ACTIVE.add(new Proj(level, start, look.scale(SPEED)));
		level.playSound(null, BlockPos.containing(start), SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 0.8f, 0.6f);
	}

	@SubscribeEvent
	public static void onLevelTick(LevelTickEvent.Post event) {
		// Client-side levels are ignored, so all movement and world edits happen on the server.
		if (!(event.getLevel() instanceof ServerLevel level)) return;
		if (ACTIVE.isEmpty()) return;
		Iterator<Proj> it = ACTIVE.iterator();
		while (it.hasNext()) {
			Proj p = it.next();
			if (p.level != level) continue;
			Vec3 next = p.pos.add(p.vel);
			// The trail is drawn before the hit test, so the final segment is visible even on the
			// tick of impact.
			drawTrail(level, p.pos, next);
			// The clip tests block collision shapes only and ignores fluids; the exact hit point,
			// not the hit block, becomes the impact centre.
			BlockHitResult hit = level.clip(new ClipContext(p.pos, next,
				ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, CollisionContext.empty()));
			if (hit.getType() != HitResult.Type.MISS) {
				impact(level, hit.getLocation());
				it.remove();
				continue;
			}
			p.pos = next;
			// Drag then gravity: starting from vel (1.6, 0, 0), the next vel is (1.584, -0.04, 0),
			// and the one after has y = -0.04*0.99 - 0.04 = -0.0796.
			p.vel = new Vec3(p.vel.x * DRAG, p.vel.y * DRAG - GRAVITY, p.vel.z * DRAG);
			p.age++;
			// On timeout the projectile bursts at its last position, which can be in mid-air.
			if (p.age > MAX_LIFETIME) {
				impact(level, p.pos);
				it.remove();
			}
		}
	}

	/**
	 * Villager particles mark the new point and composter particles the old one, giving a two-tone
	 * trail.
	 */
	private static void drawTrail(ServerLevel level, Vec3 from, Vec3 to) {
		level.sendParticles(ParticleTypes.HAPPY_VILLAGER, to.x, to.y, to.z, 2, 0.05, 0.05, 0.05, 0.0);
		level.sendParticles(ParticleTypes.COMPOSTER, from.x, from.y, from.z, 1, 0.05, 0.05, 0.05, 0.0);
	}

	/**
	 * The transformation is centred on the block that contains the impact point.
	 */
	private static void impact(ServerLevel level, Vec3 at) {
		level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, at.x, at.y, at.z, 1, 0, 0, 0, 0);
		level.sendParticles(ParticleTypes.HAPPY_VILLAGER, at.x, at.y, at.z, 30, 2.0, 1.5, 2.0, 0);
		level.sendParticles(ParticleTypes.COMPOSTER, at.x, at.y, at.z, 40, 2.0, 1.5, 2.0, 0.02);
		level.playSound(null, BlockPos.containing(at), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 2.0f, 1.2f);
		transformArea(level, BlockPos.containing(at));
	}

	/**
	 * A single pass over the cube visits each position once, so converted blocks are never
	 * converted again in the same call; flag 2 sends each change to clients without neighbour
	 * block updates.
	 */
	private static void transformArea(ServerLevel level, BlockPos center) {
		RandomSource rng = level.getRandom();
		int r = RADIUS;
		long r2 = (long) r * r;
		BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();

		Block orangegrass = modBlock("orangegrass");
		Block orangedirt = modBlock("orangedirt");
		Block theOrangeGrass = modBlock("the_orange_grass");

		// позиции превращённых логов — вокруг них потом вырастут листья.
		List<BlockPos> logs = new ArrayList<>();
		List<BlockPos> darkgrassPositions = new ArrayList<>();
		for (int dx = -r; dx <= r; dx++) {
			for (int dy = -r; dy <= r; dy++) {
				for (int dz = -r; dz <= r; dz++) {
					// Inclusive sphere test: offset (12,0,0) gives 144 <= 144 and is kept, while
					// (9,8,0) gives 145 and is skipped.
					if ((long) dx * dx + (long) dy * dy + (long) dz * dz > r2) continue;
					m.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
					BlockState st = level.getBlockState(m);
					if (st.isAir()) continue;
					// Pale moss is vanilla, so it is checked before the namespace filter below
					// drops all non-smesharia blocks.
					if (st.is(Blocks.PALE_MOSS_BLOCK)) {
						if (theOrangeGrass != Blocks.AIR) {
							level.setBlock(m, theOrangeGrass.defaultBlockState(), 2);
							poof(level, m);
						}
						continue;
					}
					ResourceLocation id = BuiltInRegistries.BLOCK.getKey(st.getBlock());
					// From here on, only this mod's blocks are considered.
					if (!id.getNamespace().equals("smesharia")) continue;
					String path = id.getPath();
					BlockState result = null;
					boolean toAir = false;
					boolean isLog = false;
					// This exact-match check must come before the fallen_drevonid_wood_ prefix
					// branch, because the leaves path also starts with that prefix.
					if (path.equals("fallen_drevonid_wood_leaves")) {
						toAir = true;
					} else if (path.startsWith("stripped_fallen_drevonid_wood_")) {
						// The suffix carries over, for example stripped_fallen_drevonid_wood_log
						// becomes stripped_drevonid_wood_log; if no such block is registered, the
						// block is left unchanged.
						Block tgt = modBlock("stripped_drevonid_wood_" + path.substring("stripped_fallen_drevonid_wood_".length()));
						if (tgt != Blocks.AIR) {
							// copyProps keeps shared state properties such as a log's orientation.
							result = copyProps(st, tgt.defaultBlockState());
							// A path containing "log" marks the position for the foliage pass.
							isLog = path.contains("log");
						}
					} else if (path.startsWith("fallen_drevonid_wood_")) {
						Block tgt = modBlock("drevonid_wood_" + path.substring("fallen_drevonid_wood_".length()));
						if (tgt != Blocks.AIR) {
							result = copyProps(st, tgt.defaultBlockState());
							isLog = path.contains("log");
						}
					} else if (path.equals("darkgrass")) {
						if (orangegrass != Blocks.AIR) result = copyProps(st, orangegrass.defaultBlockState());
						// The position is recorded even when orangegrass is missing, so moss can
						// still appear above unchanged darkgrass.
						darkgrassPositions.add(m.immutable());
					} else if (path.equals("darkdirt")) {
						if (orangedirt != Blocks.AIR) result = copyProps(st, orangedirt.defaultBlockState());
					}
					if (toAir) {
						level.setBlock(m, Blocks.AIR.defaultBlockState(), 2);
						poof(level, m);
					} else if (result != null) {
						level.setBlock(m, result, 2);
						poof(level, m);
						// m is reused for every position, so an immutable copy must be stored.
						if (isLog) logs.add(m.immutable());
					}
				}
			}
		}

		// PALE MOSS: над бывшим darkgrass с шансом 15% кладём бледный мох, если там воздух.
		for (BlockPos gp : darkgrassPositions) {
			// Each recorded position rolls separately: about 15 of 100 converted darkgrass blocks
			// get moss, and only where the block above is air.
			if (rng.nextFloat() < 0.15f) {
				BlockPos above = gp.above();
				if (level.getBlockState(above).isAir()) {
					level.setBlock(above, Blocks.PALE_MOSS_BLOCK.defaultBlockState(), 2);
				}
			}
		}

		// отращиваем листву вокруг новых стволов.
		regrow(level, rng, logs);

		// BIOME: в сфере заменяем биом на drevonid_plains.
		replaceBiome(level, center);
	}

	/**
	 * Для каждой вертикальной колонны логов:
	 *  - 1 лист прямо над самым верхним логом колонны (Y+1).
	 *  - кольца листьев вокруг ствола:
	 *      * край (меньше 2 от верха/низа)  → кольцо-4.
	 *      * ствол высотой < 6              → кольцо-4.
	 *      * высота 6..7                    → кольцо-8.
	 *      * высота ≥ 8: центральная треть средней части → кольцо радиуса 2,
	 *        остальное → кольцо-8.
	 *     в каждой точке кольца с вероятностью 30% — смещение на ±1,
	 *     с вероятностью 12% — пропуск.
	 *  - шанс 5% на каждый поставленный лист — falflower рядом.
	 *  - у самого низкого лога — 0..3 семени на воздух рядом (если есть твёрдый грунт).
	 */
	private static void regrow(ServerLevel level, RandomSource rng, List<BlockPos> logs) {
		// Without logs or a registered leaves block there is nothing to grow.
		if (logs.isEmpty()) return;
		Block leaves = modBlock("drevonid_wood_leaves");
		Block fal = modBlock("falflower");
		if (leaves == Blocks.AIR) return;

		// группируем логи по (x,z) — каждая уникальная колонна ствола.
		Map<Long, List<BlockPos>> columns = new HashMap<>();
		for (BlockPos log : logs) {
			// X fills the high 32 bits and Z the low 32; masking Z keeps a negative Z from
			// overwriting X's bits, so (-1, -1) and (0, -1) get different keys.
			long key = ((long) log.getX() << 32) | (log.getZ() & 0xFFFFFFFFL);
			columns.computeIfAbsent(key, k -> new ArrayList<>()).add(log);
		}

		List<BlockPos> placedLeaves = new ArrayList<>();
		for (List<BlockPos> column : columns.values()) {
			// A column holds every log sharing (x, z), even if the logs are not contiguous; h
			// counts all of them, ordered from bottom to top.
			column.sort(Comparator.comparingInt(Vec3i::getY));
			int h = column.size();
			for (int i = 0; i < h; i++) {
				BlockPos log = column.get(i);
				int fromBottom = i;
				int fromTop = h - 1 - i;
				// Worked case for a column of 10 logs: indices 0, 1, 8 and 9 get RING_4, indices 4
				// and 5 get RING_R2, and the rest get RING_8.
				int[][] ring = pickRing(fromBottom, fromTop, h);
				// лист прямо над самым верхним логом.
				if (fromTop == 0) {
					BlockPos top = log.above();
					if (level.getBlockState(top).isAir()) {
						level.setBlock(top, leaves.defaultBlockState(), 2);
						placedLeaves.add(top);
					}
				}
				for (int[] off : ring) {
					int lx = off[0];
					int lz = off[1];
					// 30% случайное смещение, чтобы форма не выглядела циркулем.
					if (rng.nextFloat() < 0.30f) {
						// nextInt(3) - 1 yields -1, 0 or +1 on each axis, so a leaf can move off
						// the ring or onto the trunk line.
						lx += rng.nextInt(3) - 1; // -1, 0, +1
						lz += rng.nextInt(3) - 1;
					}
					if (rng.nextFloat() < 0.12f) continue; // 12% пропуск.
					BlockPos lp = log.offset(lx, 0, lz);
					// Leaves are placed only into air, so logs and earlier leaves are never
					// overwritten.
					if (level.getBlockState(lp).isAir()) {
						level.setBlock(lp, leaves.defaultBlockState(), 2);
						placedLeaves.add(lp);
					}
				}
			}
		}

		if (fal != Blocks.AIR) {
			for (BlockPos lp : placedLeaves) {
				if (rng.nextFloat() < 0.05f) {
					// The flower goes to a random cell in the surrounding 3x3x3 cube; the leaf's
					// own position is rejected.
					BlockPos fp = lp.offset(rng.nextInt(3) - 1, rng.nextInt(3) - 1, rng.nextInt(3) - 1);
					if (!fp.equals(lp) && level.getBlockState(fp).isAir()) {
						level.setBlock(fp, fal.defaultBlockState(), 2);
					}
				}
			}
		}
		// Seeds use the full list of converted logs, not each column separately.
		spawnBaseSeeds(level, rng, logs);
	}

	/** Выбор кольца для конкретной высоты столба. */
	private static int[][] pickRing(int fromBottom, int fromTop, int trunkHeight) {
		// Two logs at each end of a column count as edge.
		boolean isEdge = fromBottom < 2 || fromTop < 2;
		if (isEdge) return RING_4;
		if (trunkHeight < 6) return RING_4;
		// центральная треть средней части — радиус-2.
		int middleLen = trunkHeight - 4;
		int middleIdx = fromBottom - 2;
		if (trunkHeight >= 8) {
			// For h = 10, middleLen = 6 and the inner band is middleIdx 2..3, which is fromBottom
			// 4..5; at h = 6 or 7 the check is skipped and the result is RING_8.
			int innerStart = middleLen / 3;
			int innerEnd = 2 * middleLen / 3;
			if (middleIdx >= innerStart && middleIdx < innerEnd) return RING_R2;
		}
		return RING_8;
	}

	/** Ищет самый низкий log и пытается посадить 0..3 unrape_alienseed/small_unrape_alienseed на воздух рядом. */
	private static void spawnBaseSeeds(ServerLevel level, RandomSource rng, List<BlockPos> logs) {
		// самый низкий log.
		BlockPos lowest = null;
		for (BlockPos p : logs) {
            // The strict comparison keeps the first log found at the lowest Y.
            if (lowest != null && p.getY() >= lowest.getY()) continue;
            lowest = p;
        }
		if (lowest == null) return;
		// если рядом уже есть другой log на той же высоте, не сажаем семян.
		for (int[] off : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
			// BlockPos equality is by coordinates, so any converted log directly beside the lowest
			// one, including logs from another trunk, cancels seeding.
			if (logs.contains(lowest.offset(off[0], 0, off[1]))) return;
		}
		String[] seedPaths = new String[]{
			"unrape_alienseed", "unrape_alienseed_2",
			"small_unrape_alienseed", "small_unrape_alienseed_2"
		};
		// want may be 0, and then nothing is placed; the 24-attempt limit stops the loop when few
		// neighbours qualify.
		int want = rng.nextInt(4); // 0..3 семени
		int placed = 0;
		int attempts = 0;
		while (placed < want && attempts < 24) {
			attempts++;
			// Of the 3x3 offsets, only the eight neighbours on the same layer are used; the centre
			// is rejected.
			BlockPos spot = lowest.offset(rng.nextInt(3) - 1, 0, rng.nextInt(3) - 1);
			if (spot.equals(lowest)) continue;
			BlockPos below = spot.below();
			// A seed needs an air cell with a full solid top face directly below it.
			if (level.getBlockState(spot).isAir() && level.getBlockState(below).isFaceSturdy(level, below, Direction.UP)) {
				Block seed = modBlock(seedPaths[rng.nextInt(seedPaths.length)]);
				if (seed != Blocks.AIR) {
					level.setBlock(spot, seed.defaultBlockState(), 2);
					placed++;
				}
			}
		}
	}

	private static void replaceBiome(ServerLevel level, BlockPos center) {
		// Biomes change only in the fallen_drevonid dimension; elsewhere only the blocks are
		// converted.
		if (!level.dimension().location().equals(FALLEN_DREVONID_DIM)) return;
		Holder<Biome> target;
		try {
			// If the biome is absent from the registry, the biome step is silently skipped.
			target = level.registryAccess().lookupOrThrow(Registries.BIOME).getOrThrow(DREVONID_BIOME);
		} catch (Throwable t) {
			return;
		}
		int r = RADIUS;
		long r2 = (long) r * r;
		Set<LevelChunk> touched = new HashSet<>();
		// Biome cells are 4 blocks wide: with centre X 10, the range is QuartPos.fromBlock(-2) =
		// -1 to fromBlock(22) = 5.
		int qxMin = QuartPos.fromBlock(center.getX() - r);
		int qxMax = QuartPos.fromBlock(center.getX() + r);
		int qyMin = QuartPos.fromBlock(center.getY() - r);
		int qyMax = QuartPos.fromBlock(center.getY() + r);
		int qzMin = QuartPos.fromBlock(center.getZ() - r);
		int qzMax = QuartPos.fromBlock(center.getZ() + r);
		for (int qx = qxMin; qx <= qxMax; qx++) {
			for (int qy = qyMin; qy <= qyMax; qy++) {
				for (int qz = qzMin; qz <= qzMax; qz++) {
					// The +2 moves the sample point to the centre of the 4x4x4 cell, and the
					// sphere test is applied to that point.
					int bx = QuartPos.toBlock(qx) + 2;
					int by = QuartPos.toBlock(qy) + 2;
					int bz = QuartPos.toBlock(qz) + 2;
					long dx = bx - center.getX(), dy = by - center.getY(), dz = bz - center.getZ();
					if (dx * dx + dy * dy + dz * dz > r2) continue;
					// bx >> 4 and bz >> 4 turn block coordinates into chunk coordinates.
					LevelChunk chunk = level.getChunk(bx >> 4, bz >> 4);
					setBiomeSafe(chunk, qx, qy, qz, target);
					touched.add(chunk);
				}
			}
		}
		if (touched.isEmpty()) return;
		// The extra 1 widens the resend range by one chunk beyond the server view distance.
		int viewDist = level.getServer().getPlayerList().getViewDistance() + 1;
		for (LevelChunk chunk : touched) {
			chunk.markUnsaved();
			ClientboundLevelChunkWithLightPacket packet =
				new ClientboundLevelChunkWithLightPacket(chunk, level.getLightEngine(), null, null);
			ChunkPos cp = chunk.getPos();
			for (ServerPlayer sp : level.players()) {
				// Chebyshev distance in chunks: a player in chunk (0, 0) receives chunk (5, -3)
				// when viewDist is at least 5.
				if (Math.max(Math.abs(sp.chunkPosition().x - cp.x), Math.abs(sp.chunkPosition().z - cp.z)) <= viewDist) {
					sp.connection.send(packet);
				}
			}
		}
	}

	/**
	 * Marks a changed block with one particle just above its centre.
	 */
	private static void poof(ServerLevel level, BlockPos pos) {
		level.sendParticles(ParticleTypes.HAPPY_VILLAGER, pos.getX() + 0.5, pos.getY() + 0.7, pos.getZ() + 0.5,
			1, 0.2, 0.2, 0.2, 0);
	}

	/**
	 * Callers treat an air result as meaning the named block is not registered.
	 */
	private static Block modBlock(String path) {
		return BuiltInRegistries.BLOCK.getValue(ResourceLocation.fromNamespaceAndPath("smesharia", path));
	}

	/**
	 * Each property of the source that the target also defines keeps the source's value; the
	 * target's other properties keep their defaults.
	 */
	private static BlockState copyProps(BlockState from, BlockState to) {
		BlockState r = to;
		for (Property<?> prop : from.getProperties()) {
			if (r.hasProperty(prop)) r = apply(from, r, prop);
		}
		return r;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static <T extends Comparable<T>> BlockState apply(BlockState from, BlockState to, Property<?> p) {
		// Raw casts let a wildcard Property be passed to setValue, since its value type cannot be
		// named here.
		return to.setValue((Property) p, (T) from.getValue((Property) p));
	}

	private static void setBiomeSafe(LevelChunk chunk, int qx, int qy, int qz, Holder<Biome> b) {
		try {
			// The method is looked up once and cached in SET_BIOME_MTD for later calls.
			if (SET_BIOME_MTD == null) {
				SET_BIOME_MTD = ChunkAccess.class.getDeclaredMethod(
					"setBiome", int.class, int.class, int.class, Holder.class);
				SET_BIOME_MTD.setAccessible(true);
			}
			SET_BIOME_MTD.invoke(chunk, qx, qy, qz, b);
			chunk.markUnsaved();
		} catch (Throwable t) {
			// Errors are printed and swallowed, and replaceBiome still marks and resends the chunk
			// afterwards.
			t.printStackTrace();
		}
	}
}
