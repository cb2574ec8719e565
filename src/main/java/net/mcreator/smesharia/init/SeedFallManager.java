/*
 * Runs a timed seed-fall event on server levels whose dimension path contains "drevonid". Once per
 * game day, during the midday window, an event may start; each second while it lasts, falling
 * alien-seed blocks drop around every player onto orange grass near wood leaves. All state lives
 * in static maps shared by every level: per-dimension maps keyed by dimension id, per-player
 * movement maps keyed by UUID, and one list of live seeds. Each post-tick updates player movement,
 * checks live seeds for player hits and landing sounds, rolls or ends the event, then spawns
 * seeds. forceStart and forceStop set or clear an event directly.
 */
package net.mcreator.smesharia.init;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "smesharia")
public class SeedFallManager {

    /**
     * Half-width of the square around a player used for random landing spots, so offsets run from
     * -15 to 15 (31 columns per axis).
     */
    private static final int RADIUS = 15;
    /**
     * Leaves are searched in a cube reaching 5 blocks each way from the landing spot, which is
     * 11x11x11 blocks.
     */
    private static final int LEAVES_RADIUS = 5;
    /**
     * The drop column may pass through at most 3 leaf blocks; a fourth leaf block, or any other
     * non-air block, rejects it.
     */
    private static final int MAX_LEAVES_COLUMN = 3;
    /**
     * Spawn height above the surface is drawn from 10 to 15 inclusive.
     */
    private static final int SPAWN_MIN_H = 10;
    private static final int SPAWN_MAX_H = 15;

    // Шанс ивента, проверяется раз в игровой день
    private static final float DAILY_CHANCE = 0.33f;
    /**
     * Multiplied by the distance factor, so a listener closer than 3 blocks gets volume 0.5 * 0.7
     * = 0.35.
     */
    private static final float SOUND_BASE = 0.5f;

    /**
     * The sound is built in place and sent as a direct holder in each packet rather than looked up
     * in a registry.
     */
    private static final SoundEvent FALLING_SOUND =
            SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("smesharia", "falling"));

    /**
     * Only the registry path is compared, so a block with this path in any namespace matches.
     */
    private static final String ORANGEGRASS_PATH = "orangegrass";
    private static final String WOODLEAVES_PATH  = "drevonid_wood_leaves";


    /**
     * Stores the day index of the last roll so each dimension rolls at most once per game day.
     */
    private static final Map<ResourceLocation, Long> lastRolledDay  = new HashMap<>();
    private static final Map<ResourceLocation, Long> eventStartTick = new HashMap<>();
    private static final Map<ResourceLocation, Long> eventEndTick   = new HashMap<>();
    /**
     * Never cleared when an event ends; it spaces spawn rounds at least 20 ticks apart.
     */
    private static final Map<ResourceLocation, Long> lastSpawnTick  = new HashMap<>();

    // Шанс, что ивент будет целиться в игроков
    private static final float PLAYER_TARGET_CHANCE   = 0.45f;
    // Диапазон доли семян, падающих точно на игроков
    private static final float PLAYER_TARGET_RATIO_MIN = 0.15f;
    private static final float PLAYER_TARGET_RATIO_MAX = 0.45f;

    // Текущая доля player-target семян для ивента
    private static final Map<ResourceLocation, Float> playerTargetRatio = new HashMap<>();

    // Занятые точки посадки для ивента
    private static final Map<ResourceLocation, Set<BlockPos>> occupiedLanding = new HashMap<>();


    /**
     * Each map keeps the tick at which a continuous sprint or walk began, removed as soon as that
     * state stops.
     */
    private static final Map<UUID, Long> walkStartTick   = new HashMap<>();
    private static final Map<UUID, Long> sprintStartTick = new HashMap<>();

    /**
     * Shared across all levels; each level's tick skips seeds that belong to other levels.
     */
    private static final List<FallingBlockEntity> activeSeeds = new ArrayList<>();


    /**
     * Schedules an event to start delayTicks from now and last durationSec seconds at 20 ticks
     * each, e.g. tick 1000, delay 40, 30 s gives start 1040 and end 1640. Marking today as rolled
     * stops the daily roll from replacing this event the same day.
     */
    public static void forceStart(ServerLevel level, int durationSec, int delayTicks) {
        ResourceLocation dim = level.dimension().location();
        long now = level.getGameTime();
        long start = now + delayTicks;
        eventStartTick.put(dim, start);
        eventEndTick.put(dim, start + durationSec * 20L);
        lastRolledDay.put(dim, level.getDayTime() / 24000L);
        resetEventState(dim, level.getRandom());
    }

    /**
     * Clears event timing and targeting for this dimension and discards this level's seeds still
     * in the air; lastRolledDay is kept, so no new roll happens that day.
     */
    public static void forceStop(ServerLevel level) {
        ResourceLocation dim = level.dimension().location();
        eventEndTick.remove(dim);
        eventStartTick.remove(dim);
        playerTargetRatio.remove(dim);
        occupiedLanding.remove(dim);
        activeSeeds.removeIf(s -> {
            if (s.level() == level) { s.discard(); return true; }
            return false;
        });
    }

    /**
     * With a 0.45 chance the ratio is uniform in [0.15, 0.45); otherwise it is 0 and no seed aims
     * at a player.
     */
    private static void resetEventState(ResourceLocation dim, RandomSource rng) {
        if (rng.nextFloat() < PLAYER_TARGET_CHANCE) {
            float ratio = PLAYER_TARGET_RATIO_MIN + rng.nextFloat()
                    * (PLAYER_TARGET_RATIO_MAX - PLAYER_TARGET_RATIO_MIN);
            playerTargetRatio.put(dim, ratio);
        } else {
            playerTargetRatio.put(dim, 0f);
        }
    }



    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Client levels and dimensions without "drevonid" in their path are ignored entirely.
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        ResourceLocation dim = level.dimension().location();
        if (!dim.getPath().contains("drevonid")) return;

        long gameTime = level.getGameTime();

        // --- 1. Отслеживание движения игроков (независимо от ивента) ---
        for (ServerPlayer player : level.players()) tickMovement(player, gameTime);

        // --- 2. Падающие семена: урон игрокам и звук перед приземлением ---
        if (!activeSeeds.isEmpty()) {
            Iterator<FallingBlockEntity> it = activeSeeds.iterator();
            while (it.hasNext()) {
                FallingBlockEntity s = it.next();
                // Dead seeds are pruned here no matter which level they were in.
                if (!s.isAlive() || s.isRemoved()) { it.remove(); continue; }
                if (s.level() != level) continue;

                // Попадание семени в игрока
                boolean hit = false;
                for (ServerPlayer player : level.players()) {
                    // The first player whose box touches the seed takes 13 generic damage and the
                    // seed is removed, so one seed hurts at most one player.
                    if (s.getBoundingBox().intersects(player.getBoundingBox())) {
                        player.hurtServer(level, level.damageSources().generic(), 13f);
                        s.discard(); it.remove();
                        hit = true;
                        break;
                    }
                }
                if (hit) continue;

                // The persistent flag makes the landing sound play only once per seed.
                if (s.getPersistentData().getBoolean("seed_sound_played").orElse(false)) continue;
                int surfY = surfaceYBelow(level, s.getX(), s.getY(), s.getZ());
                if (surfY == Integer.MIN_VALUE) continue;
                // Gap is the height of the seed above the top of the first solid block beneath it;
                // the sound fires once this is 4 blocks or less.
                double gap = s.getY() - (surfY + 1);
                if (gap > 4) continue;

                BlockPos landPos = new BlockPos(Mth.floor(s.getX()), surfY, Mth.floor(s.getZ()));
                playSoundPerPlayer(level, landPos, gameTime);
                s.getPersistentData().putBoolean("seed_sound_played", true);
            }
        }

        // --- 3. Ежедневный бросок шанса ивента (окно 6000..12000 тиков дня) ---
        long dayTime = level.getDayTime() % 24000L;
        // The window covers day ticks 6000 to 11999; the day index comes from day time, not game
        // time.
        long gameDay = level.getDayTime() / 24000L;
        boolean inWindow = dayTime >= 6000L && dayTime < 12000L;
        if (inWindow) {
            // The default of -1 never equals a real day index, so the first window always rolls.
            if (lastRolledDay.getOrDefault(dim, -1L) != gameDay) {
                lastRolledDay.put(dim, gameDay);
                if (level.getRandom().nextFloat() < DAILY_CHANCE) {
                    // nextInt(56) yields 0..55, giving 5..60 seconds.
                    int durationSec = 5 + level.getRandom().nextInt(56);  // 5..60
                    eventStartTick.put(dim, gameTime);
                    eventEndTick.put(dim, gameTime + durationSec * 20L);
                    resetEventState(dim, level.getRandom());
                }
            }
        }

        // --- 4. СПАВН СЕМЯН
        Long end = eventEndTick.get(dim);
        if (end == null) return;
        // The end tick is inclusive; the tick after it clears the event's state.
        if (gameTime > end) {
            eventEndTick.remove(dim);
            eventStartTick.remove(dim);
            occupiedLanding.remove(dim);
            playerTargetRatio.remove(dim);
            return;
        }
        // Nothing falls before the start tick (a delayed start waits out its delay).
        if (gameTime < eventStartTick.getOrDefault(dim, gameTime)) return;
        // ~раз в секунду
        if (gameTime - lastSpawnTick.getOrDefault(dim, 0L) < 20L) return;
        lastSpawnTick.put(dim, gameTime);

        long start = eventStartTick.getOrDefault(dim, gameTime);
        // Progress runs from 0 to 1 across the event; Math.max avoids dividing by zero when start
        // equals end.
        double progress = (double)(gameTime - start) / Math.max(1, end - start);

        float ratio = playerTargetRatio.getOrDefault(dim, 0f);

        for (ServerPlayer player : level.players()) {
            // A separate count is rolled for each player.
            int count = seedCountForProgress(level, progress);
            if (count <= 0) continue;
            spawnSeedsForPlayer(level, player, count, ratio, dim, gameTime);
        }
    }

    /**
     * Game time is passed as the packet's random seed.
     */
    private static void playSoundPerPlayer(ServerLevel level, BlockPos land, long rngSeed) {
        double lx = land.getX() + 0.5, ly = land.getY(), lz = land.getZ() + 0.5;
        Holder<SoundEvent> holder = Holder.direct(FALLING_SOUND);

        for (ServerPlayer player : level.players()) {
            Vec3 pp = player.position();
            double dx = pp.x - lx, dy = pp.y - ly, dz = pp.z - lz;
            // Vertical offset counts at half weight, e.g. 4 blocks away horizontally and 2 below
            // gives sqrt(16 + 1) ≈ 4.12, so pct is 0.25.
            double dist = Math.sqrt(dx * dx + dz * dz + dy * 0.5 * (dy * 0.5));

            // Громкость падает с расстоянием, дальше 15 блоков звука нет
            float pct;
            if (dist < 3) pct = 0.7f;
            else if (dist < 5) pct = 0.25f;
            else if (dist < 7) pct = 0.1f;
            else if (dist < 10) pct = 0.05f;
            else if (dist < 15) pct = 0.03f;
            else continue;

            float vol = SOUND_BASE * pct;
            // Pitch is random in 0.8 to 1.2 for each listener.
            float pitch = 0.8f + level.getRandom().nextFloat() * 0.4f;
            player.connection.send(new ClientboundSoundPacket(
                    holder, SoundSource.BLOCKS, lx, ly, lz, vol, pitch, rngSeed));
        }
    }

    /**
     * Sprinting takes precedence over walking; walking needs a horizontal speed above 0.05 blocks
     * per tick, and putIfAbsent keeps the first tick of an unbroken state.
     */
    private static void tickMovement(ServerPlayer player, long gameTick) {
        UUID id = player.getUUID();
        if (player.isSprinting()) {
            sprintStartTick.putIfAbsent(id, gameTick);
            walkStartTick.remove(id);
        } else {
            sprintStartTick.remove(id);
            Vec3 vel = player.getDeltaMovement();
            double speed = Math.sqrt(vel.x * vel.x + vel.z * vel.z);
            if (speed > 0.05) {
                walkStartTick.putIfAbsent(id, gameTick);
            } else {
                walkStartTick.remove(id);
            }
        }
    }

    /**
     * Leads the target 3 blocks along the horizontal look direction after 20 ticks of sprinting,
     * or 2 blocks after 10 ticks of walking; otherwise it returns the current block. Facing +X at
     * x = 10 while sprinting gives x = 13.
     */
    private static BlockPos predictPlayerPos(ServerPlayer player, long gameTick) {
        UUID id = player.getUUID();
        int ahead = 0;

        Long sStart = sprintStartTick.get(id);
        if (sStart != null && (gameTick - sStart) >= 20L) {
            ahead = 3;
        } else {
            Long wStart = walkStartTick.get(id);
            if (wStart != null && (gameTick - wStart) >= 10L) {
                ahead = 2;
            }
        }

        BlockPos base = player.blockPosition();
        if (ahead == 0) return base;

        Vec3 look = player.getLookAngle();
        double hLen = Math.sqrt(look.x * look.x + look.z * look.z);
        // Looking straight up or down leaves no horizontal direction to lead along.
        if (hLen < 1e-6) return base;

        double nx = look.x / hLen, nz = look.z / hLen;
        return new BlockPos(
                (int) Math.round(base.getX() + nx * ahead),
                base.getY(),
                (int) Math.round(base.getZ() + nz * ahead)
        );
    }

    /**
     * Drops up to count seeds for one player, aiming the first at the predicted position when
     * targeting applies and the rest at random valid spots.
     */
    private static void spawnSeedsForPlayer(
            ServerLevel level, ServerPlayer player, int count,
            float playerRatio, ResourceLocation dim, long gameTick) {

        Block alien = SmeshariaModBlocks.ALIENSEED.get();
        BlockState alienState = alien.defaultBlockState();

        Set<BlockPos> occupied = occupiedLanding.computeIfAbsent(dim, k -> new HashSet<>());

        // Сколько из count семян точно метятся в позицию игрока
        int playerCount = Math.round(count * playerRatio);
        // playerCount rounds count * ratio, e.g. 8 * 0.3 = 2.4 gives 2, but only one target spot
        // exists and it is cleared after use, so at most one seed per call aims at the player.
        BlockPos playerTarget = null;
        if (playerCount > 0) {
            playerTarget = predictPlayerPos(player, gameTick);
            // Не используем дважды одну и ту же target-позицию
            if (occupied.contains(playerTarget)) playerTarget = null;
        }

        int spawned = 0;
        int attempts = 0;
        // Each seed gets about 4 attempts, at least 4 in total; rejected random spots use up
        // attempts.
        int maxAttempts = Math.max(4, count * 4);

        while (spawned < count && attempts < maxAttempts) {
            attempts++;

            BlockPos surface;
            // The targeted spot skips the grass, leaves and occupied checks; if its column check
            // fails, the target is lost for this round.
            if (spawned < playerCount && playerTarget != null) {
                // Player-targeted семя - одна попытка в точную позицию
                surface = playerTarget;
                playerTarget = null; // одноразово
            } else {
                // Случайная точка в радиусе от игрока
                BlockPos center = player.blockPosition();
                // Random offsets run from -15 to 15 on each horizontal axis.
                int gx = center.getX() + level.getRandom().nextInt(RADIUS * 2 + 1) - RADIUS;
                int gz = center.getZ() + level.getRandom().nextInt(RADIUS * 2 + 1) - RADIUS;
                surface = findOrangegrass(level, gx, center.getY(), gz);
                if (surface == null) continue;
                if (!hasLeavesNearby(level, surface)) continue;
                if (occupied.contains(surface)) continue;
            }

            int h = SPAWN_MIN_H + level.getRandom().nextInt(SPAWN_MAX_H - SPAWN_MIN_H + 1);
            if (!isColumnClear(level, surface, h)) continue;

            // Marked spots are avoided by later seeds until the event ends and the set is dropped.
            occupied.add(surface);
            FallingBlockEntity fbe = FallingBlockEntity.fall(level, surface.above(h), alienState);
            activeSeeds.add(fbe);
            spawned++;
        }
    }

    /**
     * The first and last 20% of the event give 0 to 1 seeds, 20-40% and 60-80% give 1 to 3, and
     * the middle 40-60% gives 2 to 8, e.g. p = 0.5 yields 2..8.
     */
    private static int seedCountForProgress(ServerLevel level, double p) {
        int min, max;
        if (p < 0.2 || p >= 0.8) { min = 0; max = 1; }
        else if (p < 0.4 || p >= 0.6) { min = 1; max = 3; }
        else { min = 2; max = 8; }
        return min + level.getRandom().nextInt(max - min + 1);
    }

    /**
     * Scans from 12 above to 16 below the player's level, top down, returning the highest orange
     * grass, or null if none in those 29 blocks.
     */
    private static BlockPos findOrangegrass(ServerLevel level, int x, int baseY, int z) {
        for (int y = baseY + 12; y >= baseY - 16; y--) {
            BlockPos p = new BlockPos(x, y, z);
            if (isBlock(level.getBlockState(p), ORANGEGRASS_PATH)) return p;
        }
        return null;
    }

    /**
     * Checks up to 1331 positions and returns on the first leaf block found.
     */
    private static boolean hasLeavesNearby(ServerLevel level, BlockPos surface) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int dx = -LEAVES_RADIUS; dx <= LEAVES_RADIUS; dx++)
            for (int dy = -LEAVES_RADIUS; dy <= LEAVES_RADIUS; dy++)
                for (int dz = -LEAVES_RADIUS; dz <= LEAVES_RADIUS; dz++) {
                    m.set(surface.getX() + dx, surface.getY() + dy, surface.getZ() + dz);
                    if (isBlock(level.getBlockState(m), WOODLEAVES_PATH)) return true;
                }
        return false;
    }

    /**
     * Checks each block from 1 to h above the surface; air passes and leaves are counted against
     * the limit.
     */
    private static boolean isColumnClear(ServerLevel level, BlockPos surface, int h) {
        int leaves = 0;
        for (int y = 1; y <= h; y++) {
            BlockState s = level.getBlockState(surface.above(y));
            if (s.isAir()) continue;
            if (isBlock(s, WOODLEAVES_PATH)) {
                if (++leaves > MAX_LEAVES_COLUMN) return false;
            } else return false;
        }
        return true;
    }

    /**
     * Scans 24 blocks downward, starting at the seed's own floored y, for the first block with a
     * collision shape; Integer.MIN_VALUE means none was found.
     */
    private static int surfaceYBelow(ServerLevel level, double x, double y, double z) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        int ix = Mth.floor(x), iz = Mth.floor(z), top = Mth.floor(y);
        for (int iy = top; iy > top - 24; iy--) {
            m.set(ix, iy, iz);
            if (!level.getBlockState(m).getCollisionShape(level, m).isEmpty()) return iy;
        }
        return Integer.MIN_VALUE;
    }

    private static boolean isBlock(BlockState state, String path) {
        return BuiltInRegistries.BLOCK.getKey(state.getBlock()).getPath().equals(path);
    }
}
