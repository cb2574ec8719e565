/*
 * Runs a boss ice attack on the server side. serverTick is called per tick with an IcerEntity; it
 * advances timers stored on the boss, spins a ring of block displays around it, refills the ring
 * while the boss has neither attacked nor been hurt recently, and launches the last ring member at
 * the nearest eligible player. Each launched display becomes a Proj that stepProj advances one
 * step per queued callback until it hits a block, a player or its lifetime, or is swung back into
 * the boss. Block hits leave two-block shards that remove themselves later. Display block state
 * and scale are written through reflected entity-data keys cached in static fields.
 */
package net.mcreator.smesharia.entity;

import java.lang.reflect.Field;

import net.mcreator.smesharia.SmeshariaMod;
import net.mcreator.smesharia.block.IcerattackBlock;
import net.mcreator.smesharia.init.SmeshariaModBlocks;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Manages Icer's ice attack: ice blocks orbit the boss and are launched one at a time
 * at the nearest player.
 * Driven from IcerEntity via serverTick(boss, level).
 * Every 6th shot may become crying obsidian; the chance grows as the boss loses health.
 * Projectiles can be sent back at the boss with sword swings.
 */
public final class IcerAttackManager {

    // ── Constants ────────────────────────────────────────────────────
    private static final int    MAX_ORBITERS         = 12;
    /**
     * Horizontal distance from the boss centre to each orbiter; spawnOrbiter also uses it for a
     * new orbiter's first position.
     */
    private static final double ORBIT_RADIUS         = 2.5;
    private static final double ORBIT_Y              = 0.30;  // скорее бока, чем над головой
    private static final float  ORBITER_SCALE        = 0.50f;
    private static final float  OBSIDIAN_SCALE       = 0.55f;
    private static final double PROJ_SPEED           = 0.35;
    private static final int    PROJ_LIFE            = 100;
    private static final int    ATTACK_COOLDOWN      = 20;
    /**
     * Checked against orbiterRespawnTimer. Because the timer is tested before it is decremented, a
     * refill happens on every 41st eligible tick, not every 40th.
     */
    private static final int    ORBITER_RESPAWN_INTERVAL = 40;

    /** Пауза после выстрела, прежде чем орбитеры начнут восстанавливаться. */
    private static final int    SAFE_ATTACK_TICKS    = 60;   // 3 с
    private static final int    SAFE_HURT_TICKS      = 40;   // 2 с — восстановление после удара

    // Block states
    private static final BlockState ICE_STATE      = Blocks.ICE.defaultBlockState();
    private static final BlockState MAGMA_STATE    = Blocks.MAGMA_BLOCK.defaultBlockState();
    private static final BlockState OBSIDIAN_STATE = Blocks.CRYING_OBSIDIAN.defaultBlockState();

    private IcerAttackManager() {}

    // ════════════════════════════════════════════════════════════════
    //  SERVER TICK
    // ════════════════════════════════════════════════════════════════
    public static void serverTick(IcerEntity boss, ServerLevel level) {
        // These counters grow without limit; they only matter in comparison with SAFE_ATTACK_TICKS
        // and SAFE_HURT_TICKS below, and launching resets ticksSinceAttack to 0.
        boss.ticksSinceHurt++;
        boss.ticksSinceAttack++;
        if (boss.attackCooldown > 0) boss.attackCooldown--;

        // Dead displays are dropped before positioning, so the even spacing and the isEmpty check
        // for firing only count live orbiters.
        boss.orbiters.removeIf(d -> !d.isAlive());

        // The ring turns 0.15 rad per tick, so a full revolution takes about 42 ticks.
        boss.orbitAngle += 0.15f;
        positionOrbiters(boss);

        // ── Восстановление орбитеров ──────────────────────────────
        if (boss.orbiters.size() < MAX_ORBITERS
                && boss.ticksSinceAttack  > SAFE_ATTACK_TICKS
                && boss.ticksSinceHurt    > SAFE_HURT_TICKS
                && boss.orbiterRespawnTimer-- <= 0) {
            // The timer's post-decrement only runs when the size and both idle checks pass, thanks
            // to short-circuiting, so the countdown pauses whenever the boss is in combat.
            boss.orbiterRespawnTimer = ORBITER_RESPAWN_INTERVAL;
            spawnOrbiter(boss, level);
        }

        // ── Выстрел ───────────────────────────────────────────────
        Player target = level.getNearestPlayer(boss, 64.0);
        // getNearestPlayer may return a creative or spectator player; in that case nothing fires
        // this tick, even if a survival player is further away.
        if (target != null
                && !target.isCreative() && !target.isSpectator()
                && boss.attackCooldown <= 0
                && !boss.orbiters.isEmpty()) {
            launchOne(boss, level, target);
            // The 20-tick cooldown caps firing at one orbiter per second. Resetting
            // ticksSinceAttack also blocks ring refills for the next 60 ticks.
            boss.attackCooldown  = ATTACK_COOLDOWN;
            boss.ticksSinceAttack = 0;
        }
    }

    // Orbiter movement
    private static void positionOrbiters(IcerEntity boss) {
        int n = boss.orbiters.size();
        for (int i = 0; i < n; i++) {
            // Orbiters are spread evenly around the circle; with n = 4 they sit π/2 apart, each
            // offset from the shared rotating orbitAngle. Math.max guards the division, although
            // the loop never runs when n is 0.
            double ang = boss.orbitAngle + i * (Math.PI * 2.0 / Math.max(1, n));
            double px = boss.getX() + Math.cos(ang) * ORBIT_RADIUS;
            double pz = boss.getZ() + Math.sin(ang) * ORBIT_RADIUS;
            double py = boss.getY() + ORBIT_Y;
            Display.BlockDisplay d = boss.orbiters.get(i);
            if (d.isAlive()) d.setPos(px, py, pz);
        }
    }

    private static void spawnOrbiter(IcerEntity boss, ServerLevel level) {
        Display.BlockDisplay d = new Display.BlockDisplay(EntityType.BLOCK_DISPLAY, level);
        setDisplayBlockState(d, ICE_STATE);
        setDisplayScale(d, ORBITER_SCALE);
        // The first position is the ring's +X point. positionOrbiters moves it into its slot on
        // the next tick.
        d.setPos(boss.getX() + ORBIT_RADIUS, boss.getY() + ORBIT_Y, boss.getZ());
        level.addFreshEntity(d);
        boss.orbiters.add(d);
    }

    // ════════════════════════════════════════════════════════════════
    //  LAUNCH ONE
    // ════════════════════════════════════════════════════════════════
    private static void launchOne(IcerEntity boss, ServerLevel level, Player target) {
        // Taking the last element keeps the indices of the other orbiters stable. Once it leaves
        // the list, positionOrbiters no longer moves this display, so it stays where it was during
        // the wind-up.
        Display.BlockDisplay vis = boss.orbiters.remove(boss.orbiters.size() - 1);

        // Obsidian attempt every 6 shots
        boss.projCounter++;
        boolean obsidian = false;
        // Only every 6th launch rolls for obsidian. The chance rises linearly from 0.15 at full
        // health to 0.85 at zero; at half health it is 0.15 + 0.5 × 0.70 = 0.50.
        if (boss.projCounter % 6 == 0) {
            float hf = boss.getHealth() / boss.getMaxHealth();
            double chance = 0.15 + (1.0 - hf) * 0.70;
            obsidian = (level.getRandom().nextDouble() < chance);
        }

        // Magma marks the wind-up. A lower sound pitch hints at an obsidian shot before the block
        // changes.
        setDisplayBlockState(vis, MAGMA_STATE); // will be replaced after wind-up
        level.playSound(null, vis.getX(), vis.getY(), vis.getZ(),
                SoundEvents.BLAZE_SHOOT, SoundSource.HOSTILE, 0.6f, obsidian ? 0.9f : 1.3f);

        // The target's horizontal position is sampled now, so a player who moves during the
        // wind-up is not tracked.
        double tx  = target.getX(), tz = target.getZ();
        float  hpFrac = boss.getHealth() / boss.getMaxHealth();
        IcerEntity lockedBoss  = boss;
        boolean    isObsidian  = obsidian;

        // After a 4-step wind-up the display gets its real look, and the projectile starts from
        // wherever the display sits. If the display was removed in the meantime, no projectile is
        // created.
        SmeshariaMod.queueServerWork(4, () -> {
            if (!vis.isAlive()) return;
            if (isObsidian) { setDisplayBlockState(vis, OBSIDIAN_STATE); setDisplayScale(vis, OBSIDIAN_SCALE); }
            else            { setDisplayBlockState(vis, ICE_STATE); }
            stepProj(new Proj(level, lockedBoss, vis, vis.position(), hpFrac, tx, tz, isObsidian));
        });
    }

    // ════════════════════════════════════════════════════════════════
    //  PROJECTILE
    // ════════════════════════════════════════════════════════════════
    private static final class Proj {
        /**
         * Per-projectile state, shared across the chain of queued stepProj callbacks. Each
         * callback reads and mutates the same instance.
         */
        final ServerLevel    level;
        final IcerEntity     boss;
        final Display.BlockDisplay vis;
        Vec3   pos;
        /**
         * Unit vector pointing horizontally from the launch point to the sampled target. It is
         * zero if the target stood directly below, which makes the projectile fall straight down.
         */
        final double hx, hz;       // locked horizontal direction
        final double maxBendDeg;
        final boolean        obsidian;
        /**
         * Sword hits needed to send the projectile back at the boss: 2 for ice, 3 for obsidian.
         */
        final int            maxHits;

        double bendDeg   = 0;
        int    ticks     = 0;
        float  speedMult = 1f;
        int    hitCount  = 0;
        int    hitCooldown = 0, wobbleTicks = 0;
        boolean deflected  = false;

        Proj(ServerLevel lv, IcerEntity b, Display.BlockDisplay d, Vec3 s,
             float hpFrac, double txp, double tzp, boolean obs) {
            level = lv; boss = b; vis = d; pos = s;
            obsidian = obs;
            maxHits  = obs ? 3 : 2;
            // Only X and Z are used, so the vertical part of the motion comes entirely from the
            // bend angle in stepProj.
            double dx = txp - s.x, dz = tzp - s.z;
            double len = Math.sqrt(dx*dx + dz*dz);
            if (len < 1e-4) { hx = 0; hz = 0; } else { hx = dx/len; hz = dz/len; }
            // Bend is capped by missing health: 0 degrees at full health, meaning a straight drop,
            // and 30 degrees at half health.
            maxBendDeg = 60.0 * (1.0 - hpFrac);
        }
    }

    private static void stepProj(Proj p) {
        // A discarded display stops the chain, because no further step is queued.
        if (!p.vis.isAlive()) return;
        if (p.hitCooldown > 0) p.hitCooldown--;
        if (p.wobbleTicks > 0) p.wobbleTicks--;

        // Once deflected, the projectile never returns to normal flight. All later steps go
        // through stepDeflected.
        if (p.deflected) { stepDeflected(p); return; }
        tryDeflect(p);
        // The step in which the deflection happens does not move the projectile; the homing starts
        // on the next step.
        if (p.deflected) {
            SmeshariaMod.queueServerWork(1, () -> stepProj(p));
            return;
        }

        // Bend grows 0.75 degrees per step, and only during the first 20 steps, so it can never
        // exceed 15 degrees even when maxBendDeg is higher. At half health the bend is 15 degrees:
        // vy ≈ -0.338 and horizontal speed ≈ 0.091 per step at speedMult 1.
        if (p.ticks < 20 && p.bendDeg < p.maxBendDeg) p.bendDeg = Math.min(p.maxBendDeg, p.bendDeg + 0.75);
        double b   = Math.toRadians(p.bendDeg);
        double spd = PROJ_SPEED * p.speedMult;
        double vy  = -Math.cos(b) * spd;
        double vh  =  Math.sin(b) * spd;
        // Motion is mostly downward. A bend of 0 gives pure fall at PROJ_SPEED, and higher bend
        // shifts speed into the locked horizontal direction.
        p.pos = p.pos.add(p.hx * vh, vy, p.hz * vh);
        applyDisplayPos(p);
        trailParticles(p);

        BlockPos bp = BlockPos.containing(p.pos.x, p.pos.y, p.pos.z);
        BlockState bs = p.level.getBlockState(bp);
        // Any block with a collision shape stops the projectile, and shards appear at the impact
        // point. Blocks without one, such as air or plants, are passed through.
        if (!bs.getCollisionShape(p.level, bp).isEmpty()) {
            spawnShards(p.level, p.pos);
            disintegrate(p); return;
        }

        // The 0.8-block cube is tested against player bounding boxes. Only the first returned
        // non-creative, non-spectator player is hit before the projectile breaks.
        AABB box = new AABB(p.pos.x-.4, p.pos.y-.4, p.pos.z-.4,
                            p.pos.x+.4, p.pos.y+.4, p.pos.z+.4);
        for (Player pl : p.level.getEntitiesOfClass(Player.class, box)) {
            if (pl.isCreative() || pl.isSpectator()) continue;
            hitPlayer(p, pl);
            disintegrate(p); return;
        }

        p.ticks++;
        // After 101 normal steps the projectile breaks in mid-air.
        if (p.ticks > PROJ_LIFE) { disintegrate(p); return; }
        SmeshariaMod.queueServerWork(1, () -> stepProj(p));
    }

    private static void stepDeflected(Proj p) {
        IcerEntity boss = p.boss;
        // A missing or dead boss ends a returning projectile at once.
        if (boss == null || !boss.isAlive()) { disintegrate(p); return; }

        // Aims 0.4 above the boss's feet. Moving at 1.6 × PROJ_SPEED = 0.56 per step, the
        // projectile homes in and re-aims every step.
        Vec3 to = new Vec3(boss.getX() - p.pos.x, (boss.getY() + 0.4) - p.pos.y, boss.getZ() - p.pos.z);
        double len = to.length();
        if (len > 0.001) p.pos = p.pos.add(to.normalize().scale(PROJ_SPEED * 1.6));
        applyDisplayPos(p);
        trailParticles(p);

        // len is measured before this step's move, while the box test uses the new position, so
        // either a close start or landing inside the inflated box counts as a hit.
        boolean hit = len < 1.2
                || boss.getBoundingBox().inflate(0.4).contains(p.pos);
        if (hit) {
            // Returned shots deal magic damage to the boss, 25 for obsidian and 15 for ice.
            float dmg = p.obsidian ? 25f : 15f;
            boss.hurtServer(p.level, p.level.damageSources().magic(), dmg);
            p.level.playSound(null, p.pos.x, p.pos.y, p.pos.z,
                    SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 1f, 0.8f);
            disintegrate(p); return;
        }

        p.ticks++;
        // A returning shot that misses for 81 steps breaks.
        if (p.ticks > 80) { disintegrate(p); return; }
        SmeshariaMod.queueServerWork(1, () -> stepProj(p));
    }

    // ── Sword deflect (≥10 ticks between registered hits) ───────────
    private static void tryDeflect(Proj p) {
        // After a registered hit, further swings are ignored for 10 steps.
        if (p.hitCooldown > 0) return;
        AABB near = new AABB(p.pos, p.pos).inflate(4.5);
        for (Player pl : p.level.getEntitiesOfClass(Player.class, near)) {
            // A swing counts only while the player is mid-swing with a sword-tagged item in the
            // main hand. Creative players are not excluded here, unlike in the damage checks.
            if (pl.isSpectator() || !pl.swinging || !pl.getMainHandItem().is(ItemTags.SWORDS)) continue;
            Vec3 eye = pl.getEyePosition();
            Vec3 to  = new Vec3(p.pos.x - eye.x, p.pos.y - eye.y, p.pos.z - eye.z);
            if (to.length() > 4.5) continue;
            // The projectile must lie within about 20 degrees of the player's view direction,
            // since the dot product with the normalised offset must be at least 0.94. The 4.5
            // distance is measured from the eyes.
            if (pl.getLookAngle().dot(to.normalize()) < 0.94) continue;
            registerDeflectHit(p, pl);
            return;
        }
    }

    /**
     * Every registered hit restarts the hit cooldown and the display wobble, whether or not it
     * completes the deflection.
     */
    private static void registerDeflectHit(Proj p, Player pl) {
        p.hitCooldown = 10;
        p.hitCount++;
        p.wobbleTicks = 10; // 0.5s wobble on hit
        // Shield block sound
        p.level.playSound(null, p.pos.x, p.pos.y, p.pos.z,
                SoundEvents.SHIELD_BLOCK, SoundSource.PLAYERS, 0.8f, 1.4f);
        if (p.hitCount >= p.maxHits) {
            // Resetting ticks gives the returning phase its own 80-step lifetime.
            p.deflected = true;
            p.ticks     = 0;
            p.level.playSound(null, p.pos.x, p.pos.y, p.pos.z,
                    SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 0.9f, 0.7f);
        } else {
            if (p.obsidian) {
                // Hits short of the limit slow the projectile instead of reversing it. Obsidian
                // goes to 0.25 after hit 1 and 0.10 after hit 2; ice goes to 0.10 after its single
                // non-final hit.
                p.speedMult = (p.hitCount == 1) ? 0.25f : 0.10f;
            } else {
                p.speedMult = 0.10f;
            }
            // The true flag sends the red text to the player's action bar instead of chat.
            pl.displayClientMessage(
                    Component.literal("Добей его!")
                        .withStyle(ChatFormatting.RED), true);
        }
    }

    // ── Hit player ───────────────────────────────────────────────────
    private static void hitPlayer(Proj p, Player pl) {
        RandomSource r  = p.level.getRandom();
        // Damage is credited to the boss while it lives; otherwise generic magic damage is used.
        DamageSource src = p.boss != null && p.boss.isAlive()
                ? p.level.damageSources().mobAttack(p.boss)
                : p.level.damageSources().magic();

        if (p.obsidian) {
            // nextInt(4) yields 0–3, so obsidian deals 16–19. It also raises frozen ticks to at
            // least 200 and applies slowness amplifier 9, level X, for 100 ticks.
            float dmg = 16 + r.nextInt(4); // 16–19
            pl.hurtServer(p.level, src, dmg);
            pl.setTicksFrozen(Math.max(pl.getTicksFrozen(), 200));
            pl.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 9));
        } else {
            // 75% chance dmg 10-12, 25% dmg 13-16
            float dmg;
            if (r.nextDouble() < 0.75) dmg = 10 + r.nextInt(3);
            else                        dmg = 13 + r.nextInt(4);
            pl.hurtServer(p.level, src, dmg);
            pl.setTicksFrozen(pl.getTicksFrozen() + 40);
            pl.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 0));
        }
    }

    // ════════════════════════════════════════════════════════════════
    //  SHARDS — stagger spawn, 2-block voxels
    // ════════════════════════════════════════════════════════════════
    private static void spawnShards(ServerLevel level, Vec3 center) {
        RandomSource r = level.getRandom();
        // 3–6 shards are placed, staggered with delays 0, 3, 6 and so on, so they appear one after
        // another.
        int count = 3 + r.nextInt(4);
        for (int i = 0; i < count; i++) {
            int delay = i * 3; // тайминг: i*3 тиков
            SmeshariaMod.queueServerWork(delay, () -> placeOneShard(level, center));
        }
    }

    private static void placeOneShard(ServerLevel level, Vec3 center) {
        RandomSource r = level.getRandom();
        // Each shard lands within ±2 blocks of the impact on X and Z, floored to block
        // coordinates.
        int x = (int) Math.floor(center.x + (r.nextDouble() - 0.5) * 4.0);
        int z = (int) Math.floor(center.z + (r.nextDouble() - 0.5) * 4.0);
        int startY = (int) Math.floor(center.y) + 2;

        // Find first position where lower + above are air and there's solid ground,
        // scanning downward from center+2.
        BlockPos lower = null;
        // The scan covers 8 heights, from two above the impact down to five below it. It takes the
        // highest spot with solid ground under it and room for both halves.
        for (int y = startY; y > startY - 8; y--) {
            BlockPos pos    = new BlockPos(x, y, z);
            BlockPos below  = pos.below();
            boolean solidBelow = !level.getBlockState(below)
                    .getCollisionShape(level, below).isEmpty();
            boolean airHere    = level.getBlockState(pos).isAir();
            boolean airAbove   = level.getBlockState(pos.above()).isAir();
            if (solidBelow && airHere && airAbove) {
                lower = pos;
                break; // found — stop searching
            }
        }
        // Without a valid spot within the scan, this shard is skipped silently.
        if (lower == null) return;

        BlockState lowerState = SmeshariaModBlocks.ICERATTACK.get().defaultBlockState()
                .setValue(DoublePlantBlock.HALF, DoubleBlockHalf.LOWER);
        BlockState upperState = SmeshariaModBlocks.ICERATTACK.get().defaultBlockState()
                .setValue(DoublePlantBlock.HALF, DoubleBlockHalf.UPPER);
        // Flag 2 sends the change to clients without neighbour updates, so the two halves are
        // placed independently without the first one reacting to the missing second half.
        level.setBlock(lower, lowerState, 2);
        level.setBlock(lower.above(), upperState, 2);
        fp(level, new BlockParticleOption(ParticleTypes.BLOCK, ICE_STATE),
                lower.getX() + 0.5, lower.getY() + 0.5, lower.getZ() + 0.5, 8, 0.2, 0.4, 0.2, 0.02);
        level.playSound(null, lower.getX(), lower.getY(), lower.getZ(),
                SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 0.6f, 1.5f);

        // Capture final pos for lambda
        BlockPos fLower = lower;
        // Each shard gets its own lifetime of 100–200 ticks, with nextInt(101) giving 0–100.
        int life = 100 + r.nextInt(101); // 100–200 tick (5–10 sec)
        SmeshariaMod.queueServerWork(life, () -> removeShard(level, fLower));
    }

    private static void removeShard(ServerLevel level, BlockPos lower) {
        BlockPos upper = lower.above();

        // Break particles + sound if block was there
        boolean any = level.getBlockState(lower).getBlock() instanceof IcerattackBlock
                   || level.getBlockState(upper).getBlock() instanceof IcerattackBlock;
        if (any) {
            fp(level, new BlockParticleOption(ParticleTypes.BLOCK, ICE_STATE),
                    lower.getX() + 0.5, lower.getY() + 0.7, lower.getZ() + 0.5, 12, 0.25, 0.5, 0.25, 0.03);
            level.playSound(null, lower.getX(), lower.getY(), lower.getZ(),
                    SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 0.7f, 1.1f);
        }

        // Remove whichever part is icerattack — only those, don't touch other blocks
        if (level.getBlockState(upper).getBlock() instanceof IcerattackBlock)
            level.removeBlock(upper, false);
        if (level.getBlockState(lower).getBlock() instanceof IcerattackBlock)
            level.removeBlock(lower, false);
    }

    // ════════════════════════════════════════════════════════════════
    //  DISPLAY HELPERS
    // ════════════════════════════════════════════════════════════════
    private static void applyDisplayPos(Proj p) {
        // The wobble jitters only the visible display by up to ±0.125 per axis; p.pos stays exact,
        // so the flight path and collision checks are unaffected.
        double ox = 0, oy = 0, oz = 0;
        if (p.wobbleTicks > 0) {
            RandomSource r = p.level.getRandom();
            ox = (r.nextDouble() - .5) * 0.25;
            oy = (r.nextDouble() - .5) * 0.25;
            oz = (r.nextDouble() - .5) * 0.25;
        }
        p.vis.setPos(p.pos.x + ox, p.pos.y + oy, p.pos.z + oz);
    }

    // ── Trail particles ───────────────────────────────────────────────
    private static void trailParticles(Proj p) {
        // One dust particle and two snowflakes are sent per step, at the true position rather than
        // the wobbled one.
        fp(p.level, ICE_DUST,
                p.pos.x, p.pos.y, p.pos.z, 1, 0.05, 0.05, 0.05, 0.0);
        fp(p.level, ParticleTypes.SNOWFLAKE,
                p.pos.x, p.pos.y, p.pos.z, 2, 0.08, 0.08, 0.08, 0.01);
    }

    // ── Disintegrate (block breaks apart) ────────────────────────────
    private static void disintegrate(Proj p) {
        // Break particles match the projectile's final block, crying obsidian or ice, not the
        // magma used during the wind-up.
        BlockState st = p.obsidian ? OBSIDIAN_STATE : ICE_STATE;
        fp(p.level, new BlockParticleOption(ParticleTypes.BLOCK, st),
                p.pos.x, p.pos.y, p.pos.z, 12, 0.3, 0.3, 0.3, 0.05);
        p.level.playSound(null, p.pos.x, p.pos.y, p.pos.z,
                SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 0.7f, 1.2f);
        // Discarding the display also ends the queued step chain, through the isAlive check at the
        // top of stepProj.
        if (p.vis.isAlive()) p.vis.discard();
    }

    // ── Particle shorthand ────────────────────────────────────────────
    private static final DustParticleOptions ICE_DUST =
            new DustParticleOptions(0x55D6FF, 1.4f);

    private static void fp(ServerLevel lvl, ParticleOptions type,
            double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        // Thin wrapper that sends the particles from the server level to clients. Both boolean
        // flags are always passed as true.
        lvl.sendParticles(type, true, true, x, y, z, count, dx, dy, dz, speed);
    }

    // ── Display helpers ───────────────────────────────────────────────
    private static Field BLOCK_STATE_ACCESSOR;
    /**
     * Static Field handles are looked up lazily on first use and then reused for every display.
     */
    private static Field SCALE_ACCESSOR;
    private static Field TRANSLATION_ACCESSOR;

    @SuppressWarnings("unchecked")
    private static void setDisplayBlockState(Display.BlockDisplay d, BlockState state) {
        // Any reflection failure is swallowed, and the display keeps its current block state.
        try {
            if (BLOCK_STATE_ACCESSOR == null) {
                // The field holds a static key, so it is read with get(null) and then used to set
                // the display's synced entity data.
                BLOCK_STATE_ACCESSOR = Display.BlockDisplay.class.getDeclaredField("DATA_BLOCK_STATE_ID");
                BLOCK_STATE_ACCESSOR.setAccessible(true);
            }
            EntityDataAccessor<BlockState> acc =
                    (EntityDataAccessor<BlockState>) BLOCK_STATE_ACCESSOR.get(null);
            d.getEntityData().set(acc, state);
        } catch (Exception ignored) {}
    }

    @SuppressWarnings("unchecked")
    private static void setDisplayScale(Display.BlockDisplay d, float s) {
        try {
            if (SCALE_ACCESSOR == null) {
                SCALE_ACCESSOR = Display.class.getDeclaredField("DATA_SCALE_ID");
                SCALE_ACCESSOR.setAccessible(true);
            }
            // Both keys are needed together, because scale and translation must change at the same
            // time.
            if (TRANSLATION_ACCESSOR == null) {
                TRANSLATION_ACCESSOR = Display.class.getDeclaredField("DATA_TRANSLATION_ID");
                TRANSLATION_ACCESSOR.setAccessible(true);
            }
            EntityDataAccessor<Vector3f> sc =
                    (EntityDataAccessor<Vector3f>) SCALE_ACCESSOR.get(null);
            EntityDataAccessor<Vector3f> tr =
                    (EntityDataAccessor<Vector3f>) TRANSLATION_ACCESSOR.get(null);
            // Uniform scaling shrinks the block model towards its corner.
            d.getEntityData().set(sc, new Vector3f(s, s, s));
            // Shifting by -s/2 on every axis centres the shrunken cube on the entity position.
            // With s = 0.5 the model spans -0.25 to 0.25.
            d.getEntityData().set(tr, new Vector3f(-s/2f, -s/2f, -s/2f));
        } catch (Exception ignored) {}
    }
}
