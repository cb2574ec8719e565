/*
 * Simulates a thrown projectile on the server and, when it lands, rewrites blocks and biomes
 * around the landing point. launch adds an entry to the shared static ACTIVE list. onLevelTick
 * runs after each level tick, advances the entries that belong to that level, draws their trails
 * and traces each step against block colliders. It calls impact on a hit or once the lifetime runs
 * out. impact plays effects, then transformArea rewrites a block sphere and calls replaceBiome,
 * which repaints biome cells through setBiomeSafe and resends the changed chunks to nearby
 * players.
 */
package net.mcreator.smesharia.init;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.QuartPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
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
 * Осколок-бомба (fuseofdrevonid):
 *
 * Полёт — трейс-снаряд с гравитацией и сопротивлением воздуха.
 * Вокруг снаряда огненный трейл.
 *
 * Взрыв:
 *   - вспышки EXPLOSION_EMITTER / EXPLOSION
 *   - крупные дымные частицы LARGE_SMOKE
 *   - звук GENERIC_EXPLODE
 *
 * Преобразование блоков (radius 12, сфера) — ЗДЕСЬ, сервер:
 *   pale_moss_block          -> на воздух (дым)
 *   drevonid_wood_*          -> fallen_drevonid_wood_*          (свойства сохр.)
 *   stripped_drevonid_wood_* -> stripped_fallen_drevonid_wood_* (свойства сохр.)
 *   drevonid_wood_leaves     -> fallen, ~25% шанс, иначе на воздух
 *   orangegrass -> darkgrass, orangedirt -> darkdirt
 *   the_orange_grass -> pale_moss_block
 *   falflower   -> на воздух (дым)
 *   alienseed, alienseed_2, unrape_alienseed, unrape_alienseed_2,
 *   small_unrape_alienseed, small_unrape_alienseed_2 -> pale_moss_block или на воздух (50/50), с дымом
 *   alienminitree, stabilized_alienminitree -> то же, 50/50 pale_moss / воздух
 *
 * Биомы: в радиусе ставим fallen_plains,
 * ТОЛЬКО в измерении smesharia:drevonid.
 * Через ChunkAccess.setBiome рефлексией — это QuartPos-кубики
 * (4 блока).
 *
 * После замены биомов чанки заново рассылаются игрокам поблизости.
 */
@EventBusSubscriber(modid = "smesharia")
public final class FuseofDrevonidHandler {

    private FuseofDrevonidHandler() {}

    // ===== Константы =====
    private static final int    RADIUS          = 12;   
    /**
     * Launch speed in blocks per tick; launch multiplies the normalized look vector by it, so the
     * starting speed is exactly this value.
     */
    private static final double SPEED           = 1.6;  
    private static final double GRAVITY         = 0.04; 
    /**
     * Each tick every velocity axis is first multiplied by DRAG, then GRAVITY is subtracted from
     * y; a level throw at (1.6, 0, 0) becomes (1.584, -0.04, 0) after one tick.
     */
    private static final double DRAG            = 0.99; 
    /**
     * Ticks of free flight before the projectile bursts in the air; with the age > check in
     * onLevelTick the burst comes on the 201st step that hit nothing.
     */
    private static final int    MAX_LIFETIME    = 200;  

    /**
     * Compared with level.dimension().location() in replaceBiome; in any other dimension only
     * blocks change.
     */
    private static final net.minecraft.resources.ResourceLocation DREVONID_DIM =
            net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("smesharia", "drevonid");
    /**
     * Only a key; replaceBiome resolves it against the level's biome registry at each impact.
     */
    private static final net.minecraft.resources.ResourceKey<net.minecraft.world.level.biome.Biome> FALLEN_BIOME =
            net.minecraft.resources.ResourceKey.create(
                    net.minecraft.core.registries.Registries.BIOME,
                    net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("smesharia", "fallen_plains"));

    /**
     * Block paths in the smesharia namespace that become pale moss or air with equal odds.
     */
    private static final Set<String> SEEDS = Set.of(
            "alienseed", "alienseed_2",
            "unrape_alienseed", "unrape_alienseed_2",
            "small_unrape_alienseed", "small_unrape_alienseed_2",
            "alienminitree", "stabilized_alienminitree"
    );

    // ===== Состояние =====
    private static final List<Proj> ACTIVE = new ArrayList<>();

    /**
     * One projectile in flight. level is fixed at launch, so the projectile only moves during that
     * level's tick. pos and vel are replaced each step, and age counts the steps completed without
     * a hit.
     */
    private static final class Proj {
        final ServerLevel level;
        Vec3 pos;
        Vec3 vel;
        int age = 0;
        Proj(ServerLevel level, Vec3 pos, Vec3 vel) { this.level = level; this.pos = pos; this.vel = vel; }
    }

    /** Запустить снаряд. */
    public static void launch(ServerLevel level, Player player) {
        Vec3 eye = player.getEyePosition();
        Vec3 look = player.getLookAngle().normalize();
        // Starts 0.6 blocks ahead of the eye along the look direction.
        Vec3 start = eye.add(look.scale(0.6));
        ACTIVE.add(new Proj(level, start, look.scale(SPEED)));
        // A null player argument sends the sound to every nearby listener, the thrower included.
        level.playSound(null, BlockPos.containing(start),
                SoundEvents.SNOWBALL_THROW, SoundSource.PLAYERS, 0.8f, 0.6f);
    }

    // ===== Тик =====
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Fires for every level; client levels are skipped, and the empty check avoids making an
        // iterator when nothing is in flight.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (ACTIVE.isEmpty()) return;

        // An explicit iterator lets finished projectiles be removed during the loop without a
        // ConcurrentModificationException.
        var it = ACTIVE.iterator();
        while (it.hasNext()) {
            Proj p = it.next();
            // Skipping foreign levels means each projectile advances once per server tick, in its
            // own level's post-tick.
            if (p.level != level) continue;
            Vec3 next = p.pos.add(p.vel);

            // The trail is drawn for the whole intended step, even when the trace below stops it
            // short.
            drawTrail(level, p.pos, next);

            // Traces only block collision shapes and ignores fluids. The projectile therefore
            // passes through fluids and through blocks with empty collision shapes, and entities
            // are never tested.
            BlockHitResult hit = level.clip(new ClipContext(
                    p.pos, next,
                    ClipContext.Block.COLLIDER,
                    ClipContext.Fluid.NONE,
                    CollisionContext.empty()));
            if (hit.getType() != HitResult.Type.MISS) {
                // The blast centers on the exact point where the step met the struck face, not on
                // next.
                impact(level, hit.getLocation());
                it.remove();
                continue;
            }

            // Position is committed before the velocity update, so the step just traced used the
            // old velocity.
            p.pos = next;
            p.vel = new Vec3(p.vel.x * DRAG, p.vel.y * DRAG - GRAVITY, p.vel.z * DRAG);
            p.age++;
            if (p.age > MAX_LIFETIME) {
                // A lifetime burst happens wherever the projectile is, even in open air.
                impact(level, p.pos);
                it.remove();
            }
        }
    }

    // ===== Трейл =====
    private static void drawTrail(ServerLevel level, Vec3 from, Vec3 to) {
        // Flame at the leading end and smoke at the trailing end of each step, so consecutive
        // ticks leave a flame-to-smoke line.
        level.sendParticles(ParticleTypes.FLAME,
                to.x, to.y, to.z, 2, 0.05, 0.05, 0.05, 0.0);
        level.sendParticles(ParticleTypes.SMOKE,
                from.x, from.y, from.z, 1, 0.05, 0.05, 0.05, 0.0);
    }

    // ===== Взрыв =====
    private static void impact(ServerLevel level, Vec3 at) {
        // Effects come before the terrain rewrite; 8 explosion puffs spread 1.5/1.0/1.5 and 40
        // smoke particles spread 2.0/1.5/2.0 around the point.
        level.sendParticles(ParticleTypes.EXPLOSION_EMITTER,
                at.x, at.y, at.z, 1, 0, 0, 0, 0);
        level.sendParticles(ParticleTypes.EXPLOSION,
                at.x, at.y, at.z, 8, 1.5, 1.0, 1.5, 0.0);
        level.sendParticles(ParticleTypes.LARGE_SMOKE,
                at.x, at.y, at.z, 40, 2.0, 1.5, 2.0, 0.02);
        level.playSound(null, BlockPos.containing(at),
                SoundEvents.GENERIC_EXPLODE.value(), SoundSource.BLOCKS, 2.0f, 0.8f);
        // BlockPos.containing floors each coordinate, so a hit at (3.9, 64.0, -0.2) centers the
        // sphere on block (3, 64, -1).
        transformArea(level, BlockPos.containing(at));
    }

    // ===== Преобразование блоков =====
    private static void transformArea(ServerLevel level, BlockPos center) {
        RandomSource rng = level.getRandom();
        final int r = RADIUS;
        // Comparing squared offsets with r2 avoids square roots: (12,0,0) gives 144 and is kept,
        // (9,9,0) gives 162 and is skipped.
        final long r2 = (long) r * r;
        // One mutable position is reused for all 15,625 positions of the 25-block cube.
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();

        // Looked up once per blast; the Blocks.AIR comparisons below treat an air result as a
        // missing target and leave that block unchanged.
        Block darkgrass = modBlock("darkgrass");
        Block darkdirt  = modBlock("darkdirt");
        BlockState paleMoss = Blocks.PALE_MOSS_BLOCK.defaultBlockState();

        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    if ((long) dx * dx + (long) dy * dy + (long) dz * dz > r2) continue;
                    m.set(center.getX() + dx, center.getY() + dy, center.getZ() + dz);
                    BlockState st = level.getBlockState(m);
                    if (st.isAir()) continue;

                    // Pale moss is a vanilla block, so it is handled before the namespace filter.
                    // Moss placed by this same pass survives because each position is visited
                    // once, but a later blast clears it.
                    if (st.is(Blocks.PALE_MOSS_BLOCK)) {
                        level.setBlock(m, Blocks.AIR.defaultBlockState(), 2);
                        poof(level, m);
                        continue;
                    }

                    var id = BuiltInRegistries.BLOCK.getKey(st.getBlock());
                    // Every other block outside the smesharia namespace is left untouched.
                    if (!id.getNamespace().equals("smesharia")) continue;
                    String path = id.getPath();

                    // result holds a replacement state and toAir requests removal; a smesharia
                    // block that matches no branch keeps both unset and stays as it is.
                    BlockState result = null;
                    boolean toAir = false;

                    // Must be tested before the drevonid_wood_ prefix branch, which would
                    // otherwise match drevonid_wood_leaves and always convert it.
                    if (path.equals("drevonid_wood_leaves")) {
                        // 25% become fallen leaves; the other 75% become air, and so do all of
                        // them when the fallen block is missing.
                        if (rng.nextFloat() < 0.25f) {
                            Block tgt = modBlock("fallen_drevonid_wood_leaves");
                            if (tgt != Blocks.AIR) result = copyProps(st, tgt.defaultBlockState());
                            else toAir = true;
                        } else toAir = true;
                    }
                    else if (path.startsWith("stripped_drevonid_wood_")) {
                        // The suffix is kept, so stripped_drevonid_wood_x maps to
                        // stripped_fallen_drevonid_wood_x, and copyProps carries over the
                        // properties both blocks share.
                        Block tgt = modBlock("stripped_fallen_drevonid_wood_"
                                + path.substring("stripped_drevonid_wood_".length()));
                        if (tgt != Blocks.AIR) result = copyProps(st, tgt.defaultBlockState());
                    }
                    else if (path.startsWith("drevonid_wood_")) {
                        Block tgt = modBlock("fallen_drevonid_wood_"
                                + path.substring("drevonid_wood_".length()));
                        if (tgt != Blocks.AIR) result = copyProps(st, tgt.defaultBlockState());
                    }
                    else if (path.equals("orangegrass")) {
                        if (darkgrass != Blocks.AIR) result = copyProps(st, darkgrass.defaultBlockState());
                    }
                    else if (path.equals("orangedirt")) {
                        if (darkdirt != Blocks.AIR) result = copyProps(st, darkdirt.defaultBlockState());
                    }
                    else if (path.equals("the_orange_grass")) {
                        // Gets the default pale moss state; no properties are copied.
                        result = paleMoss;
                    }
                    else if (path.equals("falflower")) {
                        toAir = true;
                    }
                    else if (SEEDS.contains(path)) {
                        // nextFloat below 0.5 gives pale moss, otherwise air.
                        if (rng.nextFloat() < 0.5f) result = paleMoss;
                        else toAir = true;
                    }

                    // Flag 2 sends the change to clients without neighbour updates, and each
                    // changed position gets one smoke puff.
                    if (toAir) {
                        level.setBlock(m, Blocks.AIR.defaultBlockState(), 2);
                        poof(level, m);
                    } else if (result != null) {
                        level.setBlock(m, result, 2);
                        poof(level, m);
                    }
                }
            }
        }

        // Биомы
        replaceBiome(level, center);
    }

    /**
     * Ставит биом fallen_plains в радиусе, ТОЛЬКО в drevonid.
     */
    private static void replaceBiome(ServerLevel level, BlockPos center) {
        // Biomes change only in this dimension, although the block rewrite above has already run
        // in any level.
        if (!level.dimension().location().equals(DREVONID_DIM)) return;

        // Целевой биом
        Holder<net.minecraft.world.level.biome.Biome> target;
        // Any throwable while resolving the biome ends the biome step quietly; the blocks stay
        // rewritten.
        try {
            target = level.registryAccess()
                    .lookupOrThrow(net.minecraft.core.registries.Registries.BIOME)
                    .getOrThrow(FALLEN_BIOME);
        } catch (Throwable t) {
            return; // биом не найден — пропускаем
        }

        final int r = RADIUS;
        final long r2 = (long) r * r;
        // Chunks whose biome data was written, kept in a set so each is resent once.
        Set<LevelChunk> touched = new HashSet<>();

        // QuartPos.fromBlock shifts right by 2, giving 4-block cells; for center x = 10 the block
        // range -2..22 becomes cells -1..5.
        int qxMin = net.minecraft.core.QuartPos.fromBlock(center.getX() - r);
        int qxMax = net.minecraft.core.QuartPos.fromBlock(center.getX() + r);
        int qyMin = net.minecraft.core.QuartPos.fromBlock(center.getY() - r);
        int qyMax = net.minecraft.core.QuartPos.fromBlock(center.getY() + r);
        int qzMin = net.minecraft.core.QuartPos.fromBlock(center.getZ() - r);
        int qzMax = net.minecraft.core.QuartPos.fromBlock(center.getZ() + r);

        for (int qx = qxMin; qx <= qxMax; qx++) {
            for (int qy = qyMin; qy <= qyMax; qy++) {
                for (int qz = qzMin; qz <= qzMax; qz++) {
                    // Each cell is tested at its middle block (cell start + 2); cell -1 starts at
                    // block -4 and is tested at -2, which is 12 blocks from x = 10.
                    int bx = net.minecraft.core.QuartPos.toBlock(qx) + 2;
                    int by = net.minecraft.core.QuartPos.toBlock(qy) + 2;
                    int bz = net.minecraft.core.QuartPos.toBlock(qz) + 2;
                    long ddx = bx - center.getX(), ddy = by - center.getY(), ddz = bz - center.getZ();
                    // A cell whose middle lies outside the sphere keeps its biome, so the painted
                    // region is a blocky approximation of the radius-12 sphere.
                    if (ddx * ddx + ddy * ddy + ddz * ddz > r2) continue;

                    // A 4-block cell never straddles a 16-block chunk border, so the chunk holding
                    // the cell's middle holds the whole cell.
                    LevelChunk chunk = level.getChunk(bx >> 4, bz >> 4);
                    // Passes absolute quart coordinates; the chunk is recorded for resending even
                    // when the reflective call failed.
                    setBiomeSafe(chunk, qx, qy, qz, target);
                    touched.add(chunk);
                }
            }
        }
        if (touched.isEmpty()) return;

        // Resend range is the server view distance plus one, measured as Chebyshev distance in
        // chunks; with view distance 10, a player 11 chunks away on either axis still gets the
        // chunk.
        int viewDist = level.getServer().getPlayerList().getViewDistance() + 1;
        for (LevelChunk chunk : touched) {
            chunk.markUnsaved();
            // One full chunk packet carrying sections, biomes and light is built per chunk and
            // reused for every eligible player, so clients get the new biome data.
            var packet = new net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket(
                    chunk, level.getLightEngine(), null, null);
            ChunkPos cp = chunk.getPos();
            // Only players in this level are considered.
            for (ServerPlayer sp : level.players()) {
                if (Math.max(Math.abs(sp.chunkPosition().x - cp.x),
                             Math.abs(sp.chunkPosition().z - cp.z)) <= viewDist) {
                    sp.connection.send(packet);
                }
            }
        }
    }

    /**
     * One smoke particle slightly above the block center with a spread of 0.2.
     */
    private static void poof(ServerLevel level, BlockPos pos) {
        level.sendParticles(ParticleTypes.SMOKE,
                pos.getX() + 0.5, pos.getY() + 0.7, pos.getZ() + 0.5, 1, 0.2, 0.2, 0.2, 0.0);
    }

    /**
     * Resolves a block by path in the smesharia namespace; callers compare the result with
     * Blocks.AIR to detect a missing block.
     */
    private static Block modBlock(String path) {
        return BuiltInRegistries.BLOCK.getValue(
                net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("smesharia", path));
    }

    /**
     * Starts from the target's default state and copies each source property the target also
     * accepts; properties only the target has keep their defaults, and properties only the source
     * has are dropped.
     */
    private static BlockState copyProps(BlockState from, BlockState to) {
        BlockState r = to;
        for (Property<?> prop : from.getProperties()) {
            if (r.hasProperty(prop)) r = apply(from, r, prop);
        }
        return r;
    }
    /**
     * The unchecked cast binds the wildcard to one type variable so getValue and setValue agree;
     * it holds because the property came from the source state and copyProps checked that the
     * target has it.
     */
    private static <T extends Comparable<T>> BlockState apply(BlockState from, BlockState to, Property<?> p) {
        @SuppressWarnings("unchecked")
        Property<T> prop = (Property<T>) p;
        return to.setValue(prop, from.getValue(prop));
    }

    // Рефлексия до ChunkAccess.setBiome — QuartPos-кубики из 4 блоков
    private static java.lang.reflect.Method SET_BIOME_MTD;
    /**
     * Looks up ChunkAccess.setBiome(int, int, int, Holder) on first use, makes it accessible and
     * caches it in SET_BIOME_MTD. Each call invokes it on the chunk and marks the chunk unsaved.
     * Any failure, including a missing method, is printed and swallowed, so the remaining cells
     * and the chunk resend still run.
     */
    private static void setBiomeSafe(LevelChunk chunk, int qx, int qy, int qz,
                                     Holder<net.minecraft.world.level.biome.Biome> target) {
        try {
            if (SET_BIOME_MTD == null) {
                SET_BIOME_MTD = net.minecraft.world.level.chunk.ChunkAccess.class
                        .getDeclaredMethod("setBiome", int.class, int.class, int.class, Holder.class);
                SET_BIOME_MTD.setAccessible(true);
            }
            SET_BIOME_MTD.invoke(chunk, qx, qy, qz, target);
            chunk.markUnsaved();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
