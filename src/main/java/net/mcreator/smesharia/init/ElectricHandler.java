/*
 * Turns redstone blocks in the stolktit dimension into charged nodes joined by particle beams that
 * surge now and then. Placing a redstone block near electrolyte adds it to ENERGIZED and rebuilds
 * BEAMS, which holds every energized pair no more than 40 blocks apart. Each level tick counts
 * each pair down to a 30-tick surge. During a surge, every fifth tick feeds energy to the first
 * oxygen generator on the line and hurts nearby players and their gear. Breaking a block, a pair
 * whose block is gone, and a rescan every 200 ticks all remove stale entries from the two shared
 * static collections.
 */
package net.mcreator.smesharia.init;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.mcreator.smesharia.block.entity.OxygenGeneratorBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "smesharia")
public class ElectricHandler {

    /**
     * Compared with the dimension's location by every event handler here; other dimensions are
     * ignored.
     */
    private static final ResourceLocation STOLKTIT = ResourceLocation.fromNamespaceAndPath("smesharia", "stolktit");

    // Радиус поиска электролита рядом с поставленным блоком
    private static final int ELECTRO_SCAN_RADIUS = 50;

    /**
     * Distance is taken between block positions. Blocks at (0,0,0) and (30,0,40) are 50 apart and
     * get no beam.
     */
    private static final int BEAM_MAX_DIST = 40;

    // Раз в сколько тиков рисуется обычный луч
    private static final int BEAM_PARTICLE_STEP = 5;

    // Минимальная пауза между разрядами (в тиках)
    private static final int SURGE_MIN_INTERVAL = 80;

    /**
     * nextInt takes this minus the minimum as an exclusive bound, so countdowns fall in 80..299.
     */
    private static final int SURGE_MAX_INTERVAL = 300;

    // Сколько тиков длится один "разряд"
    private static final int SURGE_DURATION = 30;

    /**
     * Counted in level ticks of this dimension, so the rescan runs every 200 ticks.
     */
    private static final int PAIR_SCAN_INTERVAL = 200;

    // ── Состояние (только серверное измерение stolktit) ──────────────────
    // Позиции заряженных редстоун-блоков
    private static final Set<BlockPos> ENERGIZED = new HashSet<>();

    // Активные пары для визуального луча
    private static final List<BeamPair> BEAMS = new ArrayList<>();

    // Локальный счётчик тиков
    private static int globalTick = 0;

    // Счётчик для обновления пар
    private static int pairScanTimer = 0;

    /**
     * Per-pair timing state; a and b keep the order the pair had in the ENERGIZED snapshot.
     */
    private static final class BeamPair {

        final BlockPos a, b;

        /**
         * Ticks of plain beam left before the next surge starts.
         */
        int surgeCountdown;

        /**
         * Ticks left in the current surge; zero means the pair shows the plain beam.
         */
        int surgeActive;

        /**
         * Counts every tick the pair lives, in both phases, and paces the plain beam and end glow.
         */
        int beamTick;

        BeamPair(BlockPos a, BlockPos b, RandomSource rng) {
            this.a = a;
            this.b = b;
            // nextInt(220) returns 0..219, giving an initial countdown of 80..299.
            this.surgeCountdown = SURGE_MIN_INTERVAL + rng.nextInt(SURGE_MAX_INTERVAL - SURGE_MIN_INTERVAL);
        }
    }

    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!level.dimension().location().equals(STOLKTIT)) return;
        if (!event.getState().is(Blocks.REDSTONE_BLOCK)) return;
        BlockPos pos = event.getPos();
        // Without electrolyte nearby, the block is placed as normal but stays uncharged.
        if (!ElectrolyteaquaHandler.hasElectrolyteNear(level, pos, ELECTRO_SCAN_RADIUS)) return;
        // Активируем блок
        ENERGIZED.add(pos.immutable());
        // Визуальная вспышка при зарядке
        double x = pos.getX() + 0.5, y = pos.getY() + 0.5, z = pos.getZ() + 0.5;
        ElectrolyteaquaHandler.spawnEnergyBurst(level, x, y, z, 20, level.getRandom());
        ElectrolyteaquaHandler.spawnRhombRing(level, x, y + 0.1, z, 1.5, 12, 3, 0.14);
        level.playSound(null, pos, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.BLOCKS, 0.8f, 1.3f);
        // Rebuilding recreates every pair, so all countdowns start over and any surge in progress
        // ends.
        rebuildPairs(level);
    }

    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!level.dimension().location().equals(STOLKTIT)) return;
        if (!event.getState().is(Blocks.REDSTONE_BLOCK)) return;
        BlockPos pos = event.getPos();
        // Beams are dropped only if the position was energized. Value equality on BlockPos matches
        // the immutable copy stored at placement.
        if (ENERGIZED.remove(pos)) BEAMS.removeIf(p -> p.a.equals(pos) || p.b.equals(pos));
    }

    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        if (!level.dimension().location().equals(STOLKTIT)) return;
        globalTick++;
        RandomSource rng = level.getRandom();
        // Обновляем список пар раз в 10 секунд
        if (++pairScanTimer >= PAIR_SCAN_INTERVAL) {
            // The rescan first drops any stored position that no longer holds a redstone block,
            // whatever removed it, then rebuilds every pair with fresh timers.
            pairScanTimer = 0;
            // Чистим потерянные блоки
            ENERGIZED.removeIf(pos -> !level.getBlockState(pos).is(Blocks.REDSTONE_BLOCK));
            rebuildPairs(level);
        }
        // Обновляем каждую пару
        Iterator<BeamPair> it = BEAMS.iterator();
        while (it.hasNext()) {
            BeamPair bp = it.next();
            // Блоки могли исчезнуть
            if (!level.getBlockState(bp.a).is(Blocks.REDSTONE_BLOCK) || !level.getBlockState(bp.b).is(Blocks.REDSTONE_BLOCK)) {
                // The iterator's own remove keeps the loop valid. Both ends lose their charge,
                // even one that is still a redstone block, and it stays uncharged until it is
                // placed again.
                it.remove();
                ENERGIZED.remove(bp.a);
                ENERGIZED.remove(bp.b);
                continue;
            }
            bp.beamTick++;
            // The surge value is decremented before use, so a 30-tick surge runs through the
            // values 29 down to 0.
            if (bp.surgeActive > 0) {
                // ── В РАЗРЯДЕ ───────────────────────────────────────
                bp.surgeActive--;
                renderBeam(level, bp, true, rng);
                applyBeamEffects(level, bp, rng);
                // The last surge tick schedules the next surge 80..299 ticks ahead.
                if (bp.surgeActive == 0) bp.surgeCountdown = SURGE_MIN_INTERVAL + rng.nextInt(SURGE_MAX_INTERVAL - SURGE_MIN_INTERVAL);
            } else {
                // ── ОБЫЧНЫЙ ЛУЧ ──────────────────────────────────────
                if (bp.beamTick % BEAM_PARTICLE_STEP == 0) renderBeam(level, bp, false, rng);
                bp.surgeCountdown--;
                // The tick that starts a surge only plays the sounds; drawing and effects begin on
                // the next tick.
                if (bp.surgeCountdown <= 0) {
                    // Старт разряда
                    bp.surgeActive = SURGE_DURATION;
                    level.playSound(null, bp.a, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.BLOCKS, 1.0f, 0.8f);
                    level.playSound(null, bp.b, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.BLOCKS, 1.0f, 0.8f);
                }
            }
        }
    }

    // ── Построить список пар (каждый к каждому) ───────────────────────────
    private static void rebuildPairs(ServerLevel level) {
        // Tests all n·(n−1)/2 pairs of energized blocks, so 10 blocks give 45 candidates, and
        // every pair gets fresh random timers.
        BEAMS.clear();
        List<BlockPos> list = new ArrayList<>(ENERGIZED);
        RandomSource rng = level.getRandom();
        for (int i = 0; i < list.size(); i++) for (int j = i + 1; j < list.size(); j++) {
            BlockPos a = list.get(i), b = list.get(j);
            double dist = Math.sqrt(a.distSqr(b));
            if (dist <= BEAM_MAX_DIST) BEAMS.add(new BeamPair(a, b, rng));
        }
    }

    // ── Рендер частиц вдоль луча ──────────────────────────────────────────
    private static void renderBeam(ServerLevel level, BeamPair bp, boolean surge, RandomSource rng) {
        double ax = bp.a.getX() + 0.5, ay = bp.a.getY() + 0.5, az = bp.a.getZ() + 0.5;
        double bx = bp.b.getX() + 0.5, by = bp.b.getY() + 0.5, bz = bp.b.getZ() + 0.5;
        double dist = Math.sqrt((bx - ax) * (bx - ax) + (by - ay) * (by - ay) + (bz - az) * (bz - az));
        // Two points per block of length. Distinct block positions are at least 1 apart, so steps
        // is at least 2 and t never divides by zero.
        int steps = (int) (dist * 2);
        // В разряде яркость выше — больше частиц и шум
        boolean blink = surge && rng.nextInt(4) == 0;
        // In one surge tick out of four, every third point is skipped, which makes the beam
        // flicker.
        for (int i = 0; i <= steps; i++) {
            if (blink && i % 3 == 0) continue;
            double t = (double) i / steps;
            double px = ax + (bx - ax) * t;
            double py = ay + (by - ay) * t;
            double pz = az + (bz - az) * t;
            double sway = surge ? 0.12 : 0.05;
            // Jitter is applied on x and z only, so the beam keeps its height.
            px += (rng.nextDouble() - 0.5) * sway;
            pz += (rng.nextDouble() - 0.5) * sway;
            int cnt = surge ? 3 : 1;
            double speed = surge ? 0.06 : 0.03;
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, px, py, pz, cnt, 0.04, 0.04, 0.04, speed);
            if (surge && i % 8 == 0) level.sendParticles(ParticleTypes.FLASH, px, py, pz, 1, 0, 0, 0, 0);
        }
        // The end rings show on every surge tick. On a plain beam they show only when beamTick is
        // a multiple of 20, because this method is reached only on multiples of 5.
        if (surge || bp.beamTick % 20 == 0) {
            // В разряде — широкое свечение; обычно — лёгкое на концах
            double intensity = surge ? 1.8 : 0.9;
            ElectrolyteaquaHandler.spawnRhombRing(level, ax, ay, az, intensity, 8, surge ? 3 : 1, 0.1);
            ElectrolyteaquaHandler.spawnRhombRing(level, bx, by, bz, intensity, 8, surge ? 3 : 1, 0.1);
        }
    }

    // ── Эффекты от скачка: энергия на генераторы, урон игрокам/предметам ──
    private static void applyBeamEffects(ServerLevel level, BeamPair bp, RandomSource rng) {
        // Проверяем каждые 5 тиков
        if (bp.surgeActive % 5 != 0) return;
        // The check passes at surge values 25, 20, 15, 10, 5 and 0, so each surge has six effect
        // ticks.
        double ax = bp.a.getX() + 0.5, ay = bp.a.getY() + 0.5, az = bp.a.getZ() + 0.5;
        double bx = bp.b.getX() + 0.5, by = bp.b.getY() + 0.5, bz = bp.b.getZ() + 0.5;
        float progress = 1f - (float) bp.surgeActive / SURGE_DURATION;
        // Power follows a half sine over the surge: 25 gives about 0.5, 15 gives 1, and 0 gives
        // about 0.
        float power = (float) Math.sin(progress * Math.PI);
        // ── Проверяем OxygenGeneratorBlockEntity на линии ────────────
        checkBeamForGenerator(level, ax, ay, az, bx, by, bz, power, rng);
        // ── Проверяем игроков ────────────────────────────────────────
        checkBeamForPlayers(level, ax, ay, az, bx, by, bz, power, rng);
    }

    /**
     * Walks the beam in half-block steps, endpoints included, and acts only on the first oxygen
     * generator it meets.
     */
    private static void checkBeamForGenerator(ServerLevel level, double ax, double ay, double az, double bx, double by, double bz, float power, RandomSource rng) {
        // Мини-рей по блокам вдоль луча
        double dist = Math.sqrt((bx - ax) * (bx - ax) + (by - ay) * (by - ay) + (bz - az) * (bz - az));
        int steps = (int) (dist * 2);
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            BlockPos bp = BlockPos.containing(ax + (bx - ax) * t, ay + (by - ay) * t, az + (bz - az) * t);
            BlockEntity be = level.getBlockEntity(bp);
            if (!(be instanceof OxygenGeneratorBlockEntity gen)) continue;
            try {
                // Добавляем до 4000 FE напрямую, в зависимости от силы разряда
                Method m = OxygenGeneratorBlockEntity.class.getMethod("addEnergy", int.class);
                // Scales up to 4000; a power of 0.5 gives 2000.
                int energyGain = (int) (4000 * power);
                // The method is found by reflection and any exception is swallowed, so the hit
                // effects still play when no energy is added.
                m.invoke(gen, energyGain);
            } catch (Exception ignored) {
            }
            // Звуковая и визуальная отметка попадания
            double gx = bp.getX() + 0.5, gy = bp.getY() + 0.5, gz = bp.getZ() + 0.5;
            ElectrolyteaquaHandler.spawnRhombRing(level, gx, gy, gz, 1.0, 12, 3, 0.15);
            ElectrolyteaquaHandler.spawnEnergyBurst(level, gx, gy, gz, 15, rng);
            level.playSound(null, bp, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.BLOCKS, 0.5f, 1.5f + rng.nextFloat() * 0.3f);
            break;
        }
    }

    /**
     * A padded box first limits the search; only players whose point one block above the feet lies
     * within 1.5 of the segment are hit.
     */
    private static void checkBeamForPlayers(ServerLevel level, double ax, double ay, double az, double bx, double by, double bz, float power, RandomSource rng) {
        // Область вокруг луча с запасом 1.5 блока
        double minX = Math.min(ax, bx) - 1.5, maxX = Math.max(ax, bx) + 1.5;
        double minY = Math.min(ay, by) - 1.5, maxY = Math.max(ay, by) + 1.5;
        double minZ = Math.min(az, bz) - 1.5, maxZ = Math.max(az, bz) + 1.5;
        AABB scanBox = new AABB(minX, minY, minZ, maxX, maxY, maxZ);
        Vec3 lineStart = new Vec3(ax, ay, az);
        Vec3 lineEnd = new Vec3(bx, by, bz);
        for (Player player : level.getEntitiesOfClass(Player.class, scanBox)) {
            if (player.isCreative() || player.isSpectator()) continue;
            // Проверяем расстояние до отрезка АВ
            Vec3 pp = player.position().add(0, 1, 0);
            double distToBeam = distPointToSegment(pp, lineStart, lineEnd);
            // The cutoff matches the box padding, so any player it passes lies inside the box.
            if (distToBeam > 1.5) continue;
            double px = player.getX(), py = player.getY(), pz = player.getZ();
            // ── Визуальная линия от игрока к лучу ────────────────────
            Vec3 closest = closestPointOnSegment(pp, lineStart, lineEnd);
            // Линия разряда: от точки на луче до игрока
            drawLine(level, closest, pp, rng);
            // ── Урон ─────────────────────────────────────────────────
            float dmg = 2f + rng.nextFloat() * 6f * power;
            // Damage is 2 plus a random part up to 6 times power: between 2 and 8 at the surge's
            // peak, and about 2 at its end.
            player.hurtServer(level, level.damageSources().lightningBolt(), dmg);
            // ── Частицы вокруг игрока ─────────────────────────────────
            ElectrolyteaquaHandler.spawnParticleLightning(level, px, py, pz, 5 + (int) (power * 5), rng);
            // ── Повреждение предметов ─────────────────────────────────
            damageArmorItem(level, player, EquipmentSlot.HEAD, "nanoshield", power, rng);
            // Each slot is touched only if its item path contains the given fragment.
            damageArmorItem(level, player, EquipmentSlot.CHEST, "jetpack", power, rng);
            level.playSound(null, player.blockPosition(), SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, 0.9f, 0.7f + rng.nextFloat() * 0.3f);
        }
    }

    // ── Повреждение предмета на игроке ────────────────────────────────────
    private static void damageArmorItem(ServerLevel level, Player player, EquipmentSlot slot, String idFragment, float power, RandomSource rng) {
        // Nothing happens unless the item in the slot has the fragment in its registry path.
        ItemStack stack = player.getItemBySlot(slot);
        if (stack.isEmpty()) return;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (!id.getPath().contains(idFragment)) return;
        int maxDmg = stack.getMaxDamage();
        if (idFragment.equals("nanoshield")) {
            // Найти nanoshield в инвентаре
            Inventory inv = player.getInventory();
            // Scans inventory slots in order and drains the first nanoshield whose nano_active
            // flag is set, which need not be the worn stack.
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack s = inv.getItem(i);
                if (s.isEmpty()) continue;
                if (!BuiltInRegistries.ITEM.getKey(s.getItem()).getPath().contains("nanoshield")) continue;
                if (!NanoshieldHandler.getBool(s, "nano_active")) continue;
                // Takes 10–30% of max HP times power: 100 max HP with a 0.2 roll at power 1 takes
                // 20.
                float hpDmg = NanoshieldHandler.maxHp(s) * (0.1f + rng.nextFloat() * 0.2f) * power;
                float hp = NanoshieldHandler.getFloat(s, "nano_hp") - hpDmg;
                // Hitting zero switches the shield off and stores exactly 0 HP.
                if (hp <= 0) {
                    NanoshieldHandler.setBool(s, "nano_active", false);
                    NanoshieldHandler.setFloat(s, "nano_hp", 0);
                } else NanoshieldHandler.setFloat(s, "nano_hp", hp);
                // Частицы при пробое
                ElectrolyteaquaHandler.spawnRhombRing(level, player.getX(), player.getY() + 1.5, player.getZ(), 0.8, 10, 2, 0.12);
                break;
            }
        } else if (idFragment.equals("jetpack")) {
            if (maxDmg <= 0) return;
            // 10–30% of max durability times power: 500 max with a 0.2 roll at power 1 adds 100
            // damage.
            int dmgAmount = (int) (maxDmg * (0.1f + rng.nextFloat() * 0.2f) * power);
            // The cap of maxDmg − 1 wears the item down without ever breaking it.
            int newDamage = Math.min(stack.getDamageValue() + dmgAmount, maxDmg - 1);
            stack.setDamageValue(newDamage);
            player.setItemSlot(slot, stack);
            // При сильном повреждении — съедаем топливо
            int fuel = JetpackHandler.getInt(stack, "smesharia_jet_fuel", 0);
            // Once damage is within 10 of the maximum, each hit also takes 100 fuel, floored at 0.
            if (newDamage >= maxDmg - 10 && fuel > 0) JetpackHandler.setInt(stack, "smesharia_jet_fuel", Math.max(0, fuel - 100));
            ElectrolyteaquaHandler.spawnRhombRing(level, player.getX(), player.getY() + 1.2, player.getZ(), 0.6, 8, 2, 0.1);
        } else {
            // Any other fragment gets the same proportional wear with no fuel loss.
            if (maxDmg <= 0) return;
            int dmgAmount = (int) (maxDmg * (0.1f + rng.nextFloat() * 0.2f) * power);
            stack.setDamageValue(Math.min(stack.getDamageValue() + dmgAmount, maxDmg - 1));
            player.setItemSlot(slot, stack);
        }
    }

    // ── Вспомогательные функции геометрии ────────────────────────────────
    /**
     * Рисует линию из частиц от A к B.
     */
    private static void drawLine(ServerLevel level, Vec3 from, Vec3 to, RandomSource rng) {
        double dist = from.distanceTo(to);
        // Four points per block, and at least one step, so a zero-length line still draws its two
        // ends.
        int steps = Math.max(1, (int) (dist * 4));
        for (int i = 0; i <= steps; i++) {
            double t = (double) i / steps;
            double px = from.x + (to.x - from.x) * t;
            double py = from.y + (to.y - from.y) * t;
            double pz = from.z + (to.z - from.z) * t;
            level.sendParticles(ParticleTypes.ELECTRIC_SPARK, px, py, pz, 1, 0.03, 0.03, 0.03, 0.08);
        }
    }

    /**
     * Расстояние от точки до отрезка.
     */
    private static double distPointToSegment(Vec3 p, Vec3 a, Vec3 b) {
        Vec3 closest = closestPointOnSegment(p, a, b);
        return closest.distanceTo(p);
    }

    /**
     * Ближайшая точка на отрезке AB к точке P.
     */
    private static Vec3 closestPointOnSegment(Vec3 p, Vec3 a, Vec3 b) {
        // Projects P onto AB and clamps t to 0..1. For A=(0,0,0), B=(10,0,0) and P=(4,3,0), t is
        // 0.4, the closest point is (4,0,0) and the distance is 3.
        Vec3 ab = b.subtract(a);
        double len2 = ab.dot(ab);
        // A zero-length segment would divide by zero, so A is returned as the closest point.
        if (len2 == 0) return a;
        double t = Math.max(0, Math.min(1, p.subtract(a).dot(ab) / len2));
        return a.add(ab.scale(t));
    }
}
