package net.mcreator.smesharia.entity;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.smesharia.init.SmeshariaModEntities;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/**
 * Icer boss.
 *
 * Phase 0 — entry animation (first SPAWN_DURATION ticks):
 *   - Spawns a burst of SNOWFLAKE + CLOUD particles around itself.
 *   - Plays GLASS_BREAK sound on first spawn tick.
 *   - Skips all AI during this window (customServerAiStep returns early).
 *
 * Phase 1 — combat (after SPAWN_DURATION ticks):
 *   - Full AI active, seeks a position above the nearest player.
 *
 * A summon outside the allowed dimensions is rejected ("Нет, нет, мы так не играем!").
 */
public class IcerEntity extends Monster {

    /** Ticks the entry animation lasts. */
    public static final int SPAWN_DURATION = 30;

    /**
     * Built with the display name at construction; customServerAiStep refreshes the name and
     * progress every AI step.
     */
    private final ServerBossEvent bossInfo = new ServerBossEvent(
            getDisplayName(), BossEvent.BossBarColor.BLUE, BossEvent.BossBarOverlay.PROGRESS);
    /**
     * Horizontal speed cap in blocks per tick, enforced after the move target is set so the flying
     * controller cannot overshoot it.
     */
    private static final double MAX_SPEED_PER_TICK = 0.15;

    private boolean dimensionChecked = false;
    /**
     * -1 means no rejection countdown is running; any value of 0 or more freezes all AI until it
     * drops below 0.
     */
    private int wrongDimTimer = -1;

    /**
     * Current spin angle in degrees. The renderer reads this together
     * with {@link #prevSpinDegrees} to interpolate frame-by-frame smoothly.
     */
    public float spinDegrees = 0f;

    /** Spin angle from the previous tick - used by the renderer for lerp. */
    public float prevSpinDegrees = 0f;

    /** Live BlockDisplay entities that orbit and spin around this boss. */
    public final List<Display.BlockDisplay> orbiters = new ArrayList<>();

    /** Counts down between attacks. */
    public int attackCooldown = 0;
    /** Ticks until the next missing orbiter is re-summoned. */
    public int orbiterRespawnTimer = 0;

    /** Ticks since the boss was last hurt / last attacked. */
    public int ticksSinceHurt   = 200;
    /**
     * Starts at 200 so a fresh boss does not count as recently hurt or recently attacking.
     */
    public int ticksSinceAttack = 200;

    /** Persistent orbit angle for server-side orbiter position updates. */
    public float orbitAngle = 0f;

    /** Counts shards/projectiles summoned. */
    public int projCounter = 0;

    // =========================================================================
    // Constructor
    // =========================================================================
    public IcerEntity(EntityType<IcerEntity> type, Level world) {
        super(type, world);
        xpReward = 50;
        setNoAi(false);
        // Flying boss: no gravity.
        setNoGravity(true);
        setPersistenceRequired();
        // Flying control with a max turn of 20 degrees per tick; the true flag lets it hover in
        // place instead of sinking when it has no target.
        moveControl = new FlyingMoveControl(this, 20, true);
    }

    // =========================================================================
    // Navigation / AI
    // =========================================================================
    @Override
    protected PathNavigation createNavigation(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.setCanFloat(true);
        return nav;
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // =========================================================================
    // Entity flags
    // =========================================================================
    @Override
    public boolean removeWhenFarAway(double distance) {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public SoundEvent getHurtSound(DamageSource source) {
        return BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.generic.hurt"));
    }

    @Override
    public SoundEvent getDeathSound() {
        return BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.generic.death"));
    }

    private boolean isAllowedDimension() {
        ResourceLocation dim = this.level().dimension().location();
        return dim.getNamespace().equals("smesharia")
                && (dim.getPath().equals("luchezar") || dim.getPath().equals("crystallis"));
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // The bar is shown only to viewers of a living, AI-enabled boss in an allowed dimension.
        if (this.isAlive() && !this.isNoAi() && this.isAllowedDimension()) {
            this.bossInfo.addPlayer(player);
        }
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossInfo.removePlayer(player);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Track time since the last hit
        this.ticksSinceHurt = 0;
        return super.hurtServer(level, source, amount);
    }

    // =========================================================================
    // Lifecycle
    // =========================================================================
    @Override
    public void remove(Entity.RemovalReason reason) {
        // Orbiters are removed with the boss so no display blocks are left behind. The list is
        // cleared so later code cannot reach discarded entities.
        this.bossInfo.removeAllPlayers();
        for (Display.BlockDisplay d : this.orbiters) {
            if (d.isAlive()) d.discard();
        }
        this.orbiters.clear();

        super.remove(reason);
    }

    // =========================================================================
    // Tick - spin animation
    // =========================================================================
    @Override
    public void tick() {
        super.tick();

        // 1. Save previous angle for client-side lerp interpolation
        this.prevSpinDegrees = this.spinDegrees;

        // 2. Decide spin speed based on spawn phase or combat state
        float speed;
        // During entry the spin is 18 degrees per tick, so the 30 entry ticks add 540 degrees (one
        // and a half turns). After that the spin is 12 with a non-spectator player within 40
        // blocks, otherwise 4.
        if (this.tickCount < SPAWN_DURATION) {
            speed = 18f; // fast spin up during entry animation
        } else {
            Player near = this.level().getNearestPlayer(this, 40.0);
            boolean active = near != null && !near.isSpectator();
            speed = active ? 12f : 4f;
        }

        // 3. Advance the spin angle
        this.spinDegrees += speed;
    }

    // =========================================================================
    // AI step - dimension guard, spawn animation, then combat
    // =========================================================================
    @Override
    public void customServerAiStep(ServerLevel serverLevel) {
        super.customServerAiStep(serverLevel);
        bossInfo.setName(this.getDisplayName());
        bossInfo.setProgress(this.getHealth() / this.getMaxHealth());

        // 1. Dimension check - run once on first tick
        if (!dimensionChecked) {
            // Set before the check so the check runs only once per entity instance.
            dimensionChecked = true;
            if (!isAllowedDimension()) {
                bossInfo.removeAllPlayers();
                // The same call then decrements the timer to 29, so the boss is rejected about 30
                // AI steps later, after roughly the length of the entry animation.
                wrongDimTimer = SPAWN_DURATION; // delay before rejecting
            }
        }

        // 2. Wrong dim countdown - reject when it runs out
        if (wrongDimTimer >= 0) {
            // The return skips particles, movement and attacks for every tick of the countdown.
            if (--wrongDimTimer < 0) rejectSummon(serverLevel);
            return;
        }

        // 3. Entry animation phase - no AI yet, just particles
        if (this.tickCount < SPAWN_DURATION) {
            // Sound on the first ticks only
            if (this.tickCount <= 1) {
                serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(),
                        SoundEvents.GLASS_BREAK, SoundSource.HOSTILE, 1.2f, 0.7f);
            }
            // Particles are sent every AI step of the entry phase, not only once.
            playSpawnParticles(serverLevel);
            return;
        }

        // 1. Find nearest valid player within 64 blocks
        Player target = serverLevel.getNearestPlayer(this, 64.0);
        // Creative and spectator players are ignored, so the boss does not chase them; the
        // velocity cap and the attack tick still run.
        boolean active = target != null
                && !target.isCreative()
                && !target.isSpectator();

        if (active) {
            int surfaceY = serverLevel.getHeight(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    (int) Math.floor(target.getX()), (int) Math.floor(target.getZ()));
            // Whichever is higher wins. Example: surface at 64 and target at Y 70 gives max(72,
            // 75) = 75.
            double wantedY = Math.max(surfaceY + 8.0, target.getY() + 5.0);
            // Hover above the target, at least 8 blocks over the surface
            this.getMoveControl().setWantedPosition(
                    target.getX(), wantedY, target.getZ(), 1.0);
            this.getLookControl().setLookAt(target, 30.0f, 30.0f);
        }

        // 2. Hard horizontal velocity cap
        Vec3 dm = this.getDeltaMovement();
        // Only the horizontal part is scaled, and vertical speed is kept. Example: dm (0.3, y,
        // 0.4) has horiz 0.5, scale 0.3, and becomes (0.09, y, 0.12).
        double horiz = Math.sqrt(dm.x * dm.x + dm.z * dm.z);
        if (horiz > MAX_SPEED_PER_TICK) {
            double scale = MAX_SPEED_PER_TICK / horiz;
            this.setDeltaMovement(dm.x * scale, dm.y, dm.z * scale);
        }

        // 3. Attack system - runs every tick in phase 1
        IcerAttackManager.serverTick(this, serverLevel);
    }

    // =========================================================================
    // Spawn particles - called every tick during the entry animation
    // =========================================================================

    /**
     * Spawns a burst of icy particles around the entity.
     */
    private void playSpawnParticles(ServerLevel level) {
        double cx = this.getX();
        double cy = this.getY() + 1.0;
        double cz = this.getZ();

        // Burst of SNOWFLAKE from the centre - looks like something freezing in.
        level.sendParticles(ParticleTypes.SNOWFLAKE,
                cx, cy, cz,
                20, 1.2, 1.2, 1.2, 0.02);

        // Soft CLOUD puffs accompany as the icy shape materialises.
        level.sendParticles(ParticleTypes.CLOUD,
                cx, cy, cz,
                6, 1.0, 1.0, 1.0, 0.01);
    }

    // =========================================================================
    // Wrong-dimension rejection
    // =========================================================================
    private void rejectSummon(ServerLevel serverLevel) {
        // The nearest player within 12 blocks is treated as the summoner. If there is none, the
        // boss is just discarded without a message.
        Player summoner = serverLevel.getNearestPlayer(this, 12.0);
        if (summoner instanceof ServerPlayer sp) {
            // Freezes the summoner for 300 ticks.
            sp.setTicksFrozen(300);
            sp.sendSystemMessage(Component.literal("Нет, нет, мы так не играем!"));
        }
        this.discard();
    }

    // =========================================================================
    // Spawn placement rules
    // =========================================================================
    public static void init(RegisterSpawnPlacementsEvent event) {
        // REPLACE overrides any earlier rule for this type. The predicate blocks natural,
        // chunk-generation and spawner spawns, so only other reasons, such as eggs or commands,
        // can place the boss.
        event.register(SmeshariaModEntities.ICER.get(),
                SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                (entityType, world, reason, pos, random) ->
                        reason != EntitySpawnReason.NATURAL
                        && reason != EntitySpawnReason.CHUNK_GENERATION
                        && reason != EntitySpawnReason.SPAWNER,
                RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    // =========================================================================
    // Attributes
    // =========================================================================
    public static AttributeSupplier.Builder createAttributes() {
        // Knockback resistance 1.0 makes the boss ignore knockback; follow range matches the
        // 64-block target search.
        return Mob.createMobAttributes()
                .add(Attributes.MOVEMENT_SPEED,  0.25)
                .add(Attributes.FLYING_SPEED,    0.60)
                .add(Attributes.MAX_HEALTH,      600.0)
                .add(Attributes.ARMOR,           6.0)
                .add(Attributes.ATTACK_DAMAGE,   6.0)
                .add(Attributes.FOLLOW_RANGE,    64.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.STEP_HEIGHT,     0.6);
    }
}
