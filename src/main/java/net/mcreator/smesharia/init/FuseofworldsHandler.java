/*
 * Throws a simulated pearl, plays a charge effect and drops a spike, then at the impact point
 * places a structure, sets off two blasts and carves a crater. Each stage reschedules itself
 * through SmeshariaMod.queueServerWork with a small delay, so the closures carry all state instead
 * of entities or fields. The pearl step calls startBabax, which runs chargeTick, then fallTick,
 * then impact, which starts shockRing, carveCrater and decayNeedle. The quartz blocks of the
 * placed structure are recorded in the static NEEDLE_INDEX. Crater carving, explosion events,
 * block breaks and decay all read and update that map.
 */
package net.mcreator.smesharia.init;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.mcreator.smesharia.SmeshariaMod;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.level.BlockEvent;

@EventBusSubscriber(modid = "smesharia")
public class FuseofworldsHandler {

    /**
     * Looked up in impact; if the structure manager has no template under this id, nothing is
     * placed and no needle is recorded.
     */
    private static final ResourceLocation BABAX_STRUCTURE = ResourceLocation.fromNamespaceAndPath("smesharia", "glitched_babax");

    private static final float EXPLOSION_POWER = 8.0f;
    private static final float SMALL_EXPLOSION_POWER = 4.0f;
    private static final double SHOCKWAVE_RADIUS = 24.0D;
    /**
     * Height of the charge column and the spike's starting height above the hit point.
     */
    private static final int DROP_HEIGHT = 150;
    /**
     * chargeTick runs for t = 0..30, so 31 steps before the spike is built.
     */
    private static final int CHARGE_TICKS = 30;
    /**
     * fallTick runs for t = 0..14; bottomY moves from y+150 to y, about 10.71 blocks per step.
     */
    private static final int FALL_TICKS = 14;
    /**
     * impact sinks the structure 5 blocks below the hit height unless a hard floor lies higher.
     */
    private static final int STRUCTURE_OFFSET_DOWN = 5;
    private static final int VORTEX_HEIGHT = 50;
    private static final int BIG_EXPLOSION_DELAY = 10;
    /**
     * Delay before the first needle block decays; later blocks follow every DECAY_INTERVAL.
     */
    private static final int DECAY_START_DELAY = 200;
    private static final int DECAY_INTERVAL = 10;

    /**
     * Crater is an ellipsoid 20 blocks wide in x and z and 10 blocks tall in y, measured from its
     * center.
     */
    private static final int CRATER_H_RADIUS = 20;
    private static final int CRATER_V_RADIUS = 10;
    /**
     * Break chance falls linearly from this value at the center to CRATER_EDGE_CHANCE at the
     * ellipsoid surface.
     */
    private static final double CRATER_CENTER_CHANCE = 1.00;
    private static final double CRATER_EDGE_CHANCE = 0.50;
    /**
     * Scales noise in [-1, 1], so the edge threshold ranges from 0.82 to 1.18.
     */
    private static final double CRATER_EDGE_WOBBLE = 0.18;
    private static final int CRATER_SLICES_PER_TICK = 1;

    /**
     * Maps each needle block position to its group's set, and every member of one group shares the
     * same set object. A position counts as protected while it is a key here. Keys are bare
     * positions with no level attached.
     */
    private static final Map<BlockPos, Set<BlockPos>> NEEDLE_INDEX = new HashMap<>();

    /**
     * Filled on first use by setDisplayBlockState and reused afterwards.
     */
    private static Field BLOCK_STATE_ACCESSOR;

    /**
     * Both boolean flags are passed as true on every call. With count 0, vanilla treats dx, dy, dz
     * as a motion vector scaled by speed, not as a spread.
     */
    private static void spawnParticles(ServerLevel level, net.minecraft.core.particles.ParticleOptions type,
            double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        level.sendParticles(type, true, true, x, y, z, count, dx, dy, dz, speed);
    }

    /**
     * Mutable flight state of the thrown pearl; no entity exists, and stepPearl updates pos and
     * vel in place.
     */
    private static final class Pearl {
        final ServerLevel level;
        final Player owner;
        Vec3 pos;
        Vec3 vel;
        int ticks = 0;

        Pearl(ServerLevel level, Player owner, Vec3 pos, Vec3 vel) {
            this.level = level;
            this.owner = owner;
            this.pos = pos;
            this.vel = vel;
        }
    }

    /**
     * blocks and offsets are parallel lists, so index i in one matches index i in the other. lastY
     * is the spike's bottom height from the previous fall step.
     */
    private static final class Spike {
        final List<Display.BlockDisplay> blocks = new ArrayList<>();
        final List<int[]> offsets = new ArrayList<>();
        double lastY;
    }

    /**
     * Starts 0.6 blocks ahead of the eyes and moves 1.7 blocks per step along the look direction.
     */
    public static void launch(ServerLevel level, Player player) {
        Vec3 look = player.getLookAngle();
        Vec3 start = player.getEyePosition().add(look.scale(0.6));
        Vec3 vel = look.scale(1.7);
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.ENDER_PEARL_THROW, SoundSource.PLAYERS, 1.0f, 0.8f);
        stepPearl(new Pearl(level, player, start, vel));
    }

    /**
     * Each step raycasts the segment from the current to the next position, so a fast step cannot
     * skip through a thin block. On a hit, the effect starts at the exact hit location.
     */
    private static void stepPearl(Pearl pearl) {
        Vec3 next = pearl.pos.add(pearl.vel);
        // The owner is passed as the collision context entity.
        BlockHitResult hit = pearl.level.clip(new ClipContext(pearl.pos, next,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, pearl.owner));
        if (hit.getType() == HitResult.Type.BLOCK) {
            startBabax(pearl.level, hit.getLocation());
            return;
        }
        spawnParticles(pearl.level, ParticleTypes.PORTAL, next.x, next.y, next.z,
                4, 0.05, 0.05, 0.05, 0.02);
        spawnParticles(pearl.level, ParticleTypes.WITCH, next.x, next.y, next.z,
                1, 0, 0, 0, 0);
        pearl.pos = next;
        // Gravity then drag. For example, a vertical velocity of 0 becomes (0 - 0.04) * 0.99 =
        // -0.0396 after one step.
        pearl.vel = pearl.vel.add(0, -0.04, 0).scale(0.99);
        pearl.ticks++;
        // After 201 steps without a hit, the effect starts wherever the pearl is in the air.
        if (pearl.ticks > 200) {
            startBabax(pearl.level, pearl.pos);
            return;
        }
        SmeshariaMod.queueServerWork(1, () -> stepPearl(pearl));
    }

    private static void startBabax(ServerLevel level, Vec3 loc) {
        double x = loc.x;
        double y = loc.y;
        double z = loc.z;
        level.playSound(null, x, y, z, SoundEvents.WARDEN_SONIC_BOOM,
                SoundSource.HOSTILE, 5.0f, 0.5f);
        level.playSound(null, x, y, z, SoundEvents.BEACON_ACTIVATE,
                SoundSource.HOSTILE, 4.0f, 0.6f);
        level.playSound(null, x, y, z, SoundEvents.ENDER_DRAGON_GROWL,
                SoundSource.HOSTILE, 3.0f, 1.3f);
        chargeTick(level, x, y, z, 0);
    }

    /**
     * Each step draws a particle column from y to y+150: an end rod every 2 blocks (76 points) and
     * a firework every 8 (19 points). A vortex is drawn at y+50. A charge sound plays when t is 0,
     * 6, 12, 18, 24 and 30. When t reaches CHARGE_TICKS, the spike is built at the top and the
     * fall starts at t = 0.
     */
    private static void chargeTick(ServerLevel level, double x, double y, double z, int t) {
        for (int h = 0; h <= DROP_HEIGHT; h += 2) {
            spawnParticles(level, ParticleTypes.END_ROD, x, y + h, z,
                    1, 0.06, 0, 0.06, 0);
            if (h % 8 == 0) {
                spawnParticles(level, ParticleTypes.FIREWORK, x, y + h, z,
                        1, 0.1, 0, 0.1, 0.01);
            }
        }
        vortexTick(level, x, y + VORTEX_HEIGHT, z, t);
        if (t % 6 == 0) {
            level.playSound(null, x, y, z, SoundEvents.WARDEN_SONIC_CHARGE,
                    SoundSource.HOSTILE, 2.0f, 1.4f);
        }
        if (t < CHARGE_TICKS) {
            SmeshariaMod.queueServerWork(1, () -> chargeTick(level, x, y, z, t + 1));
            return;
        }
        Spike spike = buildSpike(level, x, y + DROP_HEIGHT, z);
        fallTick(level, x, y, z, spike, 0);
    }

    /**
     * Draws 6 spiral arms at radii 2 to 22 in steps of 2. Each arm turns by r*0.30, which bends it
     * into a spiral, and the whole vortex rotates 0.18 rad per step.
     */
    private static void vortexTick(ServerLevel level, double x, double cy, double z, int t) {
        int arms = 6;
        double maxR = 22.0D;
        double rot = t * 0.18D;
        for (int a = 0; a < arms; a++) {
            double base = rot + a * (Math.PI * 2 / arms);
            for (double r = 2.0D; r <= maxR; r += 2.0D) {
                double ang = base + r * 0.30D;
                double px = x + Math.cos(ang) * r;
                double pz = z + Math.sin(ang) * r;
                double py = cy + Math.sin(r * 0.25D + rot) * 3.0D;
                // With count 0, this vector pulls each particle toward the vortex axis, scaled by
                // 5 percent of its offset.
                double vx = (x - px) * 0.05D;
                double vz = (z - pz) * 0.05D;
                spawnParticles(level, ParticleTypes.PORTAL, px, py, pz,
                        0, vx, -0.02D, vz, 1.0D);
                spawnParticles(level, ParticleTypes.END_ROD, px, py, pz,
                        0, vx * 0.4D, 0, vz * 0.4D, 0.6D);
                // Only radii 4, 8, 12, 16 and 20 get a reverse portal particle, 5 per arm.
                if ((int) r % 4 == 0) {
                    spawnParticles(level, ParticleTypes.REVERSE_PORTAL, px, py, pz,
                            1, 0, 0, 0, 0);
                }
            }
        }
        spawnParticles(level, ParticleTypes.SQUID_INK, x, cy, z, 8, 1.2D, 1.2D, 1.2D, 0.02D);
        spawnParticles(level, ParticleTypes.SONIC_BOOM, x, cy, z, 1, 0, 0, 0, 0);
    }

    /**
     * Builds a 14-block center column topped by a chiseled block. It has 4 orthogonal neighbours
     * on the lowest 6 rows and 4 diagonal neighbours on the lowest 3 rows, 50 displays in all.
     * Every position is an offset from (x, bottomY, z), so fallTick can move the whole spike by
     * changing only bottomY.
     */
    private static Spike buildSpike(ServerLevel level, double x, double bottomY, double z) {
        Spike spike = new Spike();
        BlockState pillar = Blocks.QUARTZ_PILLAR.defaultBlockState();
        BlockState body = Blocks.QUARTZ_BLOCK.defaultBlockState();
        BlockState tip = Blocks.CHISELED_QUARTZ_BLOCK.defaultBlockState();
        int height = 14;
        for (int dy = 0; dy < height; dy++) {
            addSpikeBlock(level, spike, x, bottomY, z, 0, dy, 0,
                    dy == height - 1 ? tip : pillar);
            if (dy < 6) {
                addSpikeBlock(level, spike, x, bottomY, z, 1, dy, 0, body);
                addSpikeBlock(level, spike, x, bottomY, z, -1, dy, 0, body);
                addSpikeBlock(level, spike, x, bottomY, z, 0, dy, 1, body);
                addSpikeBlock(level, spike, x, bottomY, z, 0, dy, -1, body);
            }
            if (dy < 3) {
                addSpikeBlock(level, spike, x, bottomY, z, 1, dy, 1, body);
                addSpikeBlock(level, spike, x, bottomY, z, -1, dy, -1, body);
                addSpikeBlock(level, spike, x, bottomY, z, 1, dy, -1, body);
                addSpikeBlock(level, spike, x, bottomY, z, -1, dy, 1, body);
            }
        }
        return spike;
    }

    private static void addSpikeBlock(ServerLevel level, Spike spike, double x, double by,
            double z, int dx, int dy, int dz, BlockState st) {
        Display.BlockDisplay display = new Display.BlockDisplay(EntityType.BLOCK_DISPLAY, level);
        setDisplayBlockState(display, st);
        display.setPos(x + dx, by + dy, z + dz);
        level.addFreshEntity(display);
        spike.blocks.add(display);
        // The offset is stored at the same index as its display, which fallTick relies on when
        // repositioning.
        spike.offsets.add(new int[] { dx, dy, dz });
    }

    // The block state setter is not public, so the synced data accessor is read via reflection.
    private static void setDisplayBlockState(Display.BlockDisplay display, BlockState state) {
        try {
            // The accessor is a static field, which is why get is called with null.
            if (BLOCK_STATE_ACCESSOR == null) {
                BLOCK_STATE_ACCESSOR = Display.BlockDisplay.class
                        .getDeclaredField("DATA_BLOCK_STATE_ID");
                BLOCK_STATE_ACCESSOR.setAccessible(true);
            }
            @SuppressWarnings("unchecked")
            EntityDataAccessor<BlockState> acc = (EntityDataAccessor<BlockState>) BLOCK_STATE_ACCESSOR
                    .get(null);
            display.getEntityData().set(acc, state);
        } catch (Exception ignored) {
        }
    }

    /**
     * Each step checks the vertical segment the spike bottom crossed since the last step. A hard
     * floor, or a fall result other than BREAK_THROUGH, ends the fall early with impact one block
     * above the hit. BREAK_THROUGH instead carves the column and the fall continues. With no stop,
     * impact happens at the original y after t = 14.
     */
    private static void fallTick(ServerLevel level, double x, double y, double z, Spike spike, int t) {
        if (t == 0) {
            // At t = 0, prevY equals bottomY (y+150), so the first check covers a zero-length
            // segment.
            spike.lastY = y + DROP_HEIGHT;
        }
        double prevY = spike.lastY;
        // Linear descent; at t = 7 the bottom is at y + 150 * 0.5 = y + 75.
        double bottomY = y + DROP_HEIGHT * (1.0D - (double) t / FALL_TICKS);
        spike.lastY = bottomY;

        Vec3 from = new Vec3(x, prevY, z);
        Vec3 to = new Vec3(x, bottomY, z);
        BlockPos hit = ImpactPathUtils.firstSolidAlong(level, from, to);
        if (hit != null) {
            if (FuseWorldGuard.isHardFloor(level, hit)) {
                for (Display.BlockDisplay e : spike.blocks)
                    e.discard();
                impact(level, x, hit.getY() + 1, z);
                return;
            }
            // Both early-stop branches discard every display before impact, so the spike never
            // outlives the fall.
            if (ImpactPathUtils.evaluateBombFall(level, hit) != ImpactPathUtils.FallResult.BREAK_THROUGH) {
                for (Display.BlockDisplay e : spike.blocks)
                    e.discard();
                impact(level, x, hit.getY() + 1, z);
                return;
            }
            ImpactPathUtils.carveColumn(level, hit);
        }

        for (int i = 0; i < spike.blocks.size(); i++) {
            Display.BlockDisplay display = spike.blocks.get(i);
            int[] offset = spike.offsets.get(i);
            // Displays removed by other means are skipped rather than moved.
            if (display.isAlive()) {
                display.setPos(x + offset[0], bottomY + offset[1], z + offset[2]);
            }
        }

        net.minecraft.core.particles.BlockParticleOption quartz =
                new net.minecraft.core.particles.BlockParticleOption(ParticleTypes.BLOCK,
                        Blocks.QUARTZ_BLOCK.defaultBlockState());
        spawnParticles(level, ParticleTypes.FLAME, x, bottomY + 1, z, 30, 1.2D, 2.0D, 1.2D, 0.05D);
        spawnParticles(level, ParticleTypes.LARGE_SMOKE, x, bottomY + 2, z,
                20, 1.0D, 3.0D, 1.0D, 0.02D);
        spawnParticles(level, quartz, x, bottomY + 1, z, 12, 1.0D, 1.5D, 1.0D, 0.1D);
        spawnParticles(level, ParticleTypes.FIREWORK, x, bottomY + 1, z, 6, 0.5D, 0.5D, 0.5D, 0.2D);
        level.playSound(null, x, bottomY, z, SoundEvents.WARDEN_SONIC_CHARGE,
                SoundSource.HOSTILE, 2.0f, 0.4f);

        if (t < FALL_TICKS) {
            SmeshariaMod.queueServerWork(1, () -> fallTick(level, x, y, z, spike, t + 1));
            return;
        }
        for (Display.BlockDisplay display : spike.blocks)
            display.discard();
        impact(level, x, y, z);
    }

    /**
     * Works out the structure base from the hit height and any hard floor, places the structure
     * and records its needle. It then sets off a small blast now and a large one
     * BIG_EXPLOSION_DELAY later. Needle decay is scheduled only when at least one needle block was
     * found.
     */
    private static void impact(ServerLevel level, double x, double y, double z) {
        int floorTop = FuseWorldGuard.hardFloorTop(level,
                (int) Math.floor(x), (int) Math.floor(z), (int) Math.floor(y));
        int baseY = (int) Math.floor(y) - STRUCTURE_OFFSET_DOWN;
        // Integer.MIN_VALUE means no hard floor was reported. With y = 64 the base would be 59,
        // but a floor top at 61 lifts it to 62.
        if (floorTop != Integer.MIN_VALUE && baseY <= floorTop) {
            baseY = floorTop + 1;
        }
        Set<BlockPos> needle = null;
        StructureTemplateManager mgr = level.getStructureManager();
        Optional<StructureTemplate> opt = mgr.get(BABAX_STRUCTURE);
        if (opt.isPresent()) {
            StructureTemplate template = opt.get();
            Vec3i size = template.getSize();
            // Centers the template horizontally on the impact point; the template origin is its
            // minimum corner.
            BlockPos place = BlockPos.containing(x - size.getX() / 2.0D, baseY,
                    z - size.getZ() / 2.0D);
            template.placeInWorld(level, place, place,
                    new StructurePlaceSettings(), level.getRandom(), 2);
            // Runs after placement, because it reads the blocks actually present in the world.
            needle = recordNeedle(level, place, size);
        }
        FuseWorldGuard.blastObsidian(level, new BlockPos((int) x, baseY, (int) z),
                CRATER_H_RADIUS, 25);
        strikeLightning(level, x, y, z);
        epicSounds(level, x, y, z);
        // A small blast happens now and the big one BIG_EXPLOSION_DELAY ticks later.
        // The crater carving starts with the second blast.
        level.explode(null, x, y, z, SMALL_EXPLOSION_POWER, Level.ExplosionInteraction.TNT);
        explosionFx(level, x, y, z, 2.0D);
        shockwave(level, x, y, z, 12.0D, 16.0D);
        shockRing(level, x, y, z, 1, 16, SHOCKWAVE_RADIUS);
        // needle is assigned inside a branch, so it is not effectively final; this copy is what
        // the lambdas capture.
        java.util.Set<BlockPos> grp = needle;
        SmeshariaMod.queueServerWork(BIG_EXPLOSION_DELAY, () -> {
            level.explode(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.TNT);
            explosionFx(level, x, y, z, 4.0D);
            shockwave(level, x, y, z, 24.0D, 28.0D);
            strikeLightning(level, x, y, z);
            shockRing(level, x, y, z, 1, 28, 45.0D);
            // The crater starts only with the big blast, centered on the block containing the
            // impact point.
            carveCrater(level, BlockPos.containing(x, y, z), 0);
        });
        if (grp != null && !grp.isEmpty()) {
            SmeshariaMod.queueServerWork(DECAY_START_DELAY, () -> decayNeedle(level, grp));
        }
    }

    /**
     * Particle counts grow with scale. For scale 2 that is 2 emitters, 20 lava, 40 fireworks and
     * 12 smoke layers 0.6 blocks apart; scale 4 doubles each.
     */
    private static void explosionFx(ServerLevel level, double x, double y, double z, double scale) {
        spawnParticles(level, ParticleTypes.FLASH, x, y + 1, z, 2, 0, 0, 0, 0);
        spawnParticles(level, ParticleTypes.EXPLOSION_EMITTER, x, y + 1, z,
                (int) Math.max(1, scale), 1.5D, 1.0D, 1.5D, 0);
        spawnParticles(level, ParticleTypes.LAVA, x, y + 1, z,
                (int) (10 * scale), 2.0D, 1.0D, 2.0D, 0.1D);
        spawnParticles(level, ParticleTypes.FIREWORK, x, y + 1, z,
                (int) (20 * scale), 3.0D, 1.5D, 3.0D, 0.2D);
        for (int h = 0; h < scale * 6; h++) {
            spawnParticles(level, ParticleTypes.LARGE_SMOKE, x, y + h * 0.6D, z,
                    2, 1.2D, 0.3D, 1.2D, 0.03D);
        }
    }

    /**
     * Draws one ring per step, with radius maxRadius * t / maxT, and recurses until t equals maxT.
     * Point count is the larger of 28 and 6 per block of radius. For example, t = 1 of 16 with
     * radius 24 gives r = 1.5 and 28 points; t = 16 gives 144 points.
     */
    private static void shockRing(ServerLevel level, double x, double y, double z,
            int t, int maxT, double maxRadius) {
        double r = maxRadius * ((double) t / maxT);
        int points = (int) Math.max(28, r * 6);
        for (int i = 0; i < points; i++) {
            double ang = (Math.PI * 2 / points) * i;
            double rx = Math.cos(ang);
            double rz = Math.sin(ang);
            double px = x + rx * r;
            double pz = z + rz * r;
            spawnParticles(level, ParticleTypes.CLOUD, px, y + 0.3D, pz,
                    0, rx * 0.6D, 0.02D, rz * 0.6D, 1.0D);
            spawnParticles(level, ParticleTypes.EXPLOSION, px, y + 0.4D, pz,
                    1, 0, 0, 0, 0);
            if (i % 2 == 0) {
                spawnParticles(level, ParticleTypes.FLAME, px, y + 0.5D, pz,
                        0, rx * 0.5D, 0.05D, rz * 0.5D, 0.6D);
            }
            if (i % 3 == 0) {
                spawnParticles(level, ParticleTypes.LARGE_SMOKE, px, y + 0.6D, pz,
                        1, 0.1D, 0.1D, 0.1D, 0.02D);
            }
            if (i % 4 == 0) {
                spawnParticles(level, ParticleTypes.END_ROD, px, y + 0.8D, pz,
                        0, rx * 0.9D, 0.1D, rz * 0.9D, 0.7D);
            }
            if (i % 5 == 0) {
                spawnParticles(level, ParticleTypes.SWEEP_ATTACK, px, y + 0.4D, pz,
                        0, rx * 0.7D, 0.02D, rz * 0.7D, 1.0D);
            }
        }
        if (t < maxT) {
            int next = t + 1;
            SmeshariaMod.queueServerWork(1, () -> shockRing(level, x, y, z, next, maxT, maxRadius));
        }
    }

    /**
     * Three sounds play at once, and five more follow at delays of 4 to 24.
     */
    private static void epicSounds(ServerLevel level, double x, double y, double z) {
        level.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE,
                SoundSource.HOSTILE, 6.0f, 0.5f);
        level.playSound(null, x, y, z, SoundEvents.WARDEN_SONIC_BOOM,
                SoundSource.HOSTILE, 5.0f, 0.45f);
        level.playSound(null, x, y, z, SoundEvents.ENDER_DRAGON_GROWL,
                SoundSource.HOSTILE, 4.0f, 0.6f);
        SmeshariaMod.queueServerWork(4, () -> level.playSound(null, x, y, z,
                SoundEvents.AMBIENT_CAVE, SoundSource.HOSTILE, 4.0f, 0.4f));
        SmeshariaMod.queueServerWork(8, () -> level.playSound(null, x, y, z,
                SoundEvents.ELDER_GUARDIAN_CURSE, SoundSource.HOSTILE, 3.0f, 0.5f));
        SmeshariaMod.queueServerWork(12, () -> level.playSound(null, x, y, z,
                SoundEvents.WARDEN_HEARTBEAT, SoundSource.HOSTILE, 4.0f, 0.5f));
        SmeshariaMod.queueServerWork(16, () -> level.playSound(null, x, y, z,
                SoundEvents.GENERIC_EXPLODE, SoundSource.HOSTILE, 5.0f, 0.32f));
        SmeshariaMod.queueServerWork(24, () -> level.playSound(null, x, y, z,
                SoundEvents.WARDEN_HEARTBEAT, SoundSource.HOSTILE, 3.0f, 0.45f));
    }

    // Carves the crater one horizontal layer per tick, from the top layer down.
    private static void carveCrater(ServerLevel level, BlockPos center, int slice) {
        // slice runs 0..20 and maps to layer offset 10 - slice, so layers go from dy = 10 down to
        // dy = -10, 21 layers in all.
        int total = CRATER_V_RADIUS * 2;
        int done = 0;
        while (slice <= total && done < CRATER_SLICES_PER_TICK) {
            carveLayer(level, center, CRATER_V_RADIUS - slice);
            slice++;
            done++;
        }
        if (slice <= total) {
            int next = slice;
            SmeshariaMod.queueServerWork(1, () -> carveCrater(level, center, next));
        }
    }

    /**
     * Uses the ellipsoid's horizontal cross-section at height dy. For dy = 5, vy = 0.5, rh = 20 *
     * sqrt(0.75) = 17.32, and the scan covers a square of half-width 19. At dy = 10 or -10, horiz
     * is 0 and the layer carves nothing.
     */
    private static void carveLayer(ServerLevel level, BlockPos center, int dy) {
        double vy = dy / (double) CRATER_V_RADIUS;
        double horiz = 1.0D - vy * vy;
        if (horiz <= 0)
            return;
        double rh = CRATER_H_RADIUS * Math.sqrt(horiz);
        int ir = (int) Math.ceil(rh) + 1;
        int wy = center.getY() + dy;
        RandomSource rnd = level.getRandom();
        double h2 = (double) CRATER_H_RADIUS * CRATER_H_RADIUS;
        for (int dx = -ir; dx <= ir; dx++) {
            for (int dz = -ir; dz <= ir; dz++) {
                // Normalised ellipsoid distance: 0 at the center, 1 on the surface.
                double norm = Math.sqrt((dx * dx + dz * dz) / h2 + vy * vy);
                if (norm > 1.0D)
                    continue;
                double wobble = noise(center.getX() + dx, wy, center.getZ() + dz)
                        * CRATER_EDGE_WOBBLE;
                // Positions past 1 are already skipped above, so only a negative wobble changes
                // the result, pulling the edge inward. For example, norm 0.9 with wobble -0.18 is
                // skipped.
                if (norm > 1.0D + wobble)
                    continue;
                BlockPos pos = new BlockPos(center.getX() + dx, wy, center.getZ() + dz);
                // Needle blocks are never carved.
                if (NEEDLE_INDEX.containsKey(pos))
                    continue;
                BlockState state = level.getBlockState(pos);
                if (state.isAir())
                    continue;
                float hardness = state.getDestroySpeed(level, pos);
                double posChance = CRATER_CENTER_CHANCE
                        + (CRATER_EDGE_CHANCE - CRATER_CENTER_CHANCE) * norm;
                // Harder blocks are less likely to break. Hardness 1.5 gives 1/1.18 = 0.85, and
                // hardness 50 gives 1/7 = 0.14, which is raised to the 0.15 floor. Negative
                // hardness counts as 0.
                double hardFactor = 1.0D / (1.0D + Math.max(0, hardness) * 0.12D);
                if (hardFactor < 0.15D)
                    hardFactor = 0.15D;
                if (rnd.nextDouble() < posChance * hardFactor) {
                    FuseWorldGuard.tryBreak(level, pos);
                }
            }
        }
    }

    // Deterministic hash noise in [-1, 1] for the crater edge.
    private static double noise(int x, int y, int z) {
        // Integer multiplication wraps on overflow. The same coordinates always give the same
        // value, so neighbouring layers share a consistent edge.
        int h = x * 374761393 + y * 668265263 + z * 1442695040;
        h = (h ^ (h >> 13)) * 1274126177;
        h ^= (h >> 16);
        // Keeps the low 16 bits, maps them to [0, 1], then to [-1, 1].
        return ((h & 0xFFFF) / 65535.0D) * 2.0D - 1.0D;
    }

    private static void strikeLightning(ServerLevel level, double x, double y, double z) {
        LightningBolt bolt = new LightningBolt(EntityType.LIGHTNING_BOLT, level);
        bolt.setPos(x, y, z);
        // Marked as not visual-only, so the bolt behaves as a real strike rather than a pure
        // effect.
        bolt.setVisualOnly(false);
        level.addFreshEntity(bolt);
    }

    /**
     * Selects entities in a cube of the given radius, then filters by horizontal distance only.
     * Push and damage fall off linearly. For radius 12 and an entity 6 blocks away, falloff is
     * 0.5: horizontal push 1.25, upward push 0.625 and damage 8 when maxDmg is 16.
     */
    private static void shockwave(ServerLevel level, double x, double y, double z,
            double radius, double maxDmg) {
        AABB box = new AABB(x, y, z, x, y, z).inflate(radius);
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, box)) {
            double dx = entity.getX() - x;
            double dz = entity.getZ() - z;
            double dist = Math.sqrt(dx * dx + dz * dz);
            if (dist > radius)
                continue;
            double falloff = 1.0D - dist / radius;
            Vec3 dir = new Vec3(dx, 0, dz);
            // An entity directly above the center would have no direction, so it is pushed along
            // +z instead.
            dir = dir.lengthSqr() < 1.0E-4D ? new Vec3(0, 0, 1) : dir.normalize();
            double power = falloff * 2.5D;
            entity.push(dir.x * power, 0.45D + falloff * 0.35D, dir.z * power);
            // Flags the entity so its changed velocity is sent to clients.
            entity.hurtMarked = true;
            float dmg = (float) (falloff * maxDmg);
            // Damage is positive only for entities strictly inside the radius.
            if (dmg > 0) {
                entity.hurtServer(level, level.damageSources().explosion(null, null), dmg);
            }
        }
    }

    @SubscribeEvent
    public static void onExplosionDetonate(net.neoforged.neoforge.event.level.ExplosionEvent.Detonate event) {
        if (NEEDLE_INDEX.isEmpty())
            return;
        // Drops every needle position from any explosion's block list, including this class's own
        // blasts, so the structure survives them.
        event.getAffectedBlocks().removeIf(NEEDLE_INDEX::containsKey);
    }

    /**
     * Scans the whole template bounding box for quartz-family blocks. Every found position maps to
     * the same set, which is also returned for decayNeedle.
     */
    private static Set<BlockPos> recordNeedle(ServerLevel level, BlockPos place, Vec3i size) {
        Set<BlockPos> group = new java.util.HashSet<>();
        for (int dx = 0; dx < size.getX(); dx++) {
            for (int dy = 0; dy < size.getY(); dy++) {
                for (int dz = 0; dz < size.getZ(); dz++) {
                    BlockPos pos = place.offset(dx, dy, dz);
                    BlockState state = level.getBlockState(pos);
                    if (isNeedleBlock(state)) {
                        group.add(pos.immutable());
                    }
                }
            }
        }
        for (BlockPos pos : group) {
            NEEDLE_INDEX.put(pos, group);
        }
        return group;
    }

    private static boolean isNeedleBlock(BlockState state) {
        return state.is(Blocks.QUARTZ_BLOCK) || state.is(Blocks.QUARTZ_PILLAR)
                || state.is(Blocks.QUARTZ_BRICKS) || state.is(Blocks.SMOOTH_QUARTZ)
                || state.is(Blocks.CHISELED_QUARTZ_BLOCK)
                || state.is(Blocks.QUARTZ_STAIRS) || state.is(Blocks.QUARTZ_SLAB);
    }

    /**
     * The group set is never modified; a member counts as alive only while it is still a key in
     * NEEDLE_INDEX. That way, blocks already removed here or by onBreak are skipped.
     */
    private static void decayNeedle(ServerLevel level, Set<BlockPos> group) {
        List<BlockPos> alive = new ArrayList<>();
        for (BlockPos member : group) {
            if (NEEDLE_INDEX.containsKey(member)) {
                alive.add(member);
            }
        }
        if (alive.isEmpty())
            return;
        BlockPos pick = alive.get(level.getRandom().nextInt(alive.size()));
        // The index entry is removed before the block, so this position is no longer protected or
        // counted as alive.
        NEEDLE_INDEX.remove(pick);
        net.minecraft.core.particles.BlockParticleOption quartz =
                new net.minecraft.core.particles.BlockParticleOption(ParticleTypes.BLOCK,
                        Blocks.QUARTZ_BLOCK.defaultBlockState());
        spawnParticles(level, quartz, pick.getX() + 0.5, pick.getY() + 0.5,
                pick.getZ() + 0.5, 6, 0.3, 0.3, 0.3, 0.0);
        level.removeBlock(pick, false);
        level.playSound(null, pick.getX(), pick.getY(), pick.getZ(),
                SoundEvents.AMETHYST_BLOCK_FALL, SoundSource.BLOCKS, 0.8f, 0.7f);
        // alive was counted before this removal. With 3 alive, one is removed and another step is
        // scheduled; with 1 alive, the last is removed and decay stops.
        if (alive.size() > 1) {
            SmeshariaMod.queueServerWork(DECAY_INTERVAL, () -> decayNeedle(level, group));
        }
    }

    @SubscribeEvent
    public static void onBreak(BlockEvent.BreakEvent event) {
        if (!(event.getLevel() instanceof ServerLevel level))
            return;
        BlockPos pos = event.getPos();
        Set<BlockPos> group = NEEDLE_INDEX.get(pos);
        if (group == null)
            return;
        event.setCanceled(true);
        net.minecraft.core.particles.BlockParticleOption quartz =
                new net.minecraft.core.particles.BlockParticleOption(ParticleTypes.BLOCK,
                        Blocks.QUARTZ_BLOCK.defaultBlockState());
        for (BlockPos member : group) {
            // Clearing the index entries also makes a pending decayNeedle find nothing alive and
            // stop.
            NEEDLE_INDEX.remove(member);
            spawnParticles(level, quartz, member.getX() + 0.5, member.getY() + 0.5,
                    member.getZ() + 0.5, 6, 0.3, 0.3, 0.3, 0.0);
            level.removeBlock(member, false);
        }
        level.playSound(null, pos.getX(), pos.getY(), pos.getZ(),
                SoundEvents.AMETHYST_BLOCK_BREAK, SoundSource.BLOCKS, 1.6f, 0.6f);
    }
}
