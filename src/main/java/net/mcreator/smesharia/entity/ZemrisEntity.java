/*
 * Runs a boss mob whose server tick drives its whole fight: each tick counts down cooldowns, may
 * flee or fire a retaliation sonic boom, maintains and summons minions, may start a bow salvo, and
 * then picks a weighted cast. A cast is telegraphed for castDuration ticks and then starts a
 * multi-tick attack: shock waves, crossbow volleys, sonic boom, rush or jump. While any attack,
 * salvo or flee is active, busy() is true, which blocks new casts, bow salvos and the wander step,
 * and idles the melee goal. Incoming damage feeds two sliding windows that can trigger a flee or a
 * sonic boom. The health fraction picks the sword tier, the pause between casts, skeleton counts
 * and a one-time enrage. Death drops two items and queues damage for every living minion.
 */
package net.mcreator.smesharia.entity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.mcreator.smesharia.SmeshariaMod;
import net.mcreator.smesharia.init.SmeshariaModEntities;
import net.mcreator.smesharia.init.SmeshariaModItems;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

// Босс Земрис: ближний бой мечом, волны, рывок, прыжок, стрельба и призыв свиты.
public class ZemrisEntity extends Monster {
	/**
	 * Ticks until the melee goal may swing again; counted down in serverTick and set to 30 or 60
	 * after each swing.
	 */
	private int attackDelay = 0;
	private int sniffCooldown = 0;
	/**
	 * Set once when health drops below half and never cleared, so enrage() runs a single time per
	 * entity.
	 */
	private boolean enraged = false;
	private int regenTick = 0;
	/**
	 * Starting values delay the first Wither Skeleton and Zombrit summons by 600 and 400 server
	 * ticks.
	 */
	private int summonCooldown = 600;
	private int zombritCooldown = 400;
	/**
	 * Counts only ticks with a player within 32 blocks and is never reset; removeWhenFarAway reads
	 * it.
	 */
	private int activeTicksNear = 0;

	// Касты: глобальный кулдаун и текущий телеграф.
	private int globalCooldown = 100;
	/**
	 * 0 means no cast is being telegraphed; 1 to 7 select the attack in beginCast and executeCast.
	 * castTicks counts up toward castDuration.
	 */
	private int castId = 0;
	private int castTicks = 0;
	private int castDuration = 0;

	// Волны.
	private int waveTick = -1;
	/**
	 * Besides the colour, this flag selects ring speed, maximum radius, particle type and sound
	 * pitch in tickWave and beginSingleWave.
	 */
	private boolean waveColorful = false;
	private int waveDamageMult = 1;
	/**
	 * Waves not yet started; beginSingleWave decrements it, so a single-wave cast goes from 1 to 0
	 * as it begins.
	 */
	private int pendingWaves = 0;
	/**
	 * Ticks left before the next wave of a series; -1 or 0 in waveTick terms means idle.
	 */
	private int waveGap = 0;
	/**
	 * Players already damaged by the current ring, so each player is hit at most once per wave;
	 * cleared when a wave starts and ends.
	 */
	private final Set<UUID> waveHit = new HashSet<>();

	// Рывок к цели.
	private int rushTicks = 0;
	/**
	 * Set after the close-range strike so one rush deals only one blow.
	 */
	private boolean rushHit = false;

	// Прыжок к цели.
	private boolean jumping = false;
	/**
	 * Ticks since takeoff, used to ignore the ground contact at launch and to end a jump that
	 * never lands.
	 */
	private int jumpTicks = 0;

	// Стрельба: лук по дальней цели и залпы арбалета.
	private int bowSalvo = 0;        // тиков осталось в текущем залпе
	private int bowShotTimer = 0;    // таймер между выстрелами
	private int bowCooldown = 0;     // перезарядка между залпами из лука
	private int crossbowVolleys = 0; // осталось залпов арбалетов
	private int crossbowTimer = 0;

	/**
	 * -1 matches no health band, so the first updateSword call always builds and equips a sword.
	 */
	private int swordTier = -1;

	// Свита: UUID призванных Иссушителей и Зомбритов (с тегом "zemris_minion").
	private final Set<UUID> myMinions = new HashSet<>();
	/**
	 * Zombrits are kept apart from skeletons because only skeletons count toward the summon cap.
	 */
	private final Set<UUID> myZombrits = new HashSet<>();

	// Родное измерение Земриса.
	private static final ResourceLocation HOME_DIM = ResourceLocation.fromNamespaceAndPath("smesharia", "centra_alphara");
	// Последние удары (тик, урон×1000) за 3 сек — для отскока.
	private final Deque<long[]> recentHits = new ArrayDeque<>();
	/**
	 * Positive while fleeing; fleeX and fleeZ are the destination chosen in startFlee.
	 */
	private int fleeTicks = 0;
	private double fleeX, fleeZ;

	// Урон за последние 7 сек (140 тиков) — для ответного sonicBoom.
	private final Deque<long[]> recentHits7s = new ArrayDeque<>();
	private boolean wantSonicBoom = false;  // флаг: на следующем тике — sonicBoom
	private int sonicHitCooldown = 0;       // кулдаун 100 тиков на повтор

	/**
	 * Its progress is set to the health fraction every server tick; players are added and removed
	 * as they start and stop tracking the boss.
	 */
	private final ServerBossEvent bossEvent = new ServerBossEvent(Component.translatable("entity.smesharia.zemris"), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);

	/**
	 * The constructor equips an iron sword with drop chance 0; updateSword replaces it on the
	 * first server tick.
	 */
	public ZemrisEntity(EntityType<ZemrisEntity> type, Level world) {
		super(type, world);
		this.xpReward = 50;
		this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
		this.setDropChance(EquipmentSlot.MAINHAND, 0f);
	}

	public static AttributeSupplier.Builder createAttributes() {
		// High max health and partial knockback resistance make the boss hard to push; step height
		// 1.0 lets it walk up full blocks.
		return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 460).add(Attributes.ATTACK_DAMAGE, 6).add(Attributes.MOVEMENT_SPEED, 0.28).add(Attributes.FOLLOW_RANGE, 40).add(Attributes.KNOCKBACK_RESISTANCE, 0.6)
				.add(Attributes.ATTACK_KNOCKBACK, 1.0)
				.add(Attributes.STEP_HEIGHT, 1.0);
	}

	public static void init(RegisterSpawnPlacementsEvent event) {
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		// No vanilla melee goal is added; ZemrisComboGoal at priority 1 does the melee, and only
		// FloatGoal at 0 outranks it.
		this.goalSelector.addGoal(0, new FloatGoal(this));
		this.goalSelector.addGoal(1, new ZemrisComboGoal(this));
		this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 1.0));
		this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
		this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
		this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
		this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}

	@Override
	public boolean removeWhenFarAway(double dist) {
		// The boss may only despawn by distance after 18000 ticks in total with a player within 32
		// blocks.
		return this.activeTicksNear >= 18000;
	}

	@Override
	public void startSeenByPlayer(ServerPlayer player) {
		super.startSeenByPlayer(player);
		this.bossEvent.addPlayer(player);
	}

	@Override
	public void stopSeenByPlayer(ServerPlayer player) {
		super.stopSeenByPlayer(player);
		this.bossEvent.removePlayer(player);
	}

	@Override
	public void tick() {
		super.tick();
		// All fight logic runs only on the server side.
		if (this.level() instanceof ServerLevel sl)
			serverTick(sl);
	}

	private boolean busy() {
		// Shared gate: true while a cast telegraph, wave, wave gap, rush, jump, crossbow volley,
		// bow salvo or flee is active. It blocks new casts, bow salvos, the wander step and the
		// melee goal.
		return this.castId != 0 || this.waveTick >= 0 || this.pendingWaves > 0 || this.waveGap > 0 || this.rushTicks > 0 || this.jumping || this.crossbowVolleys > 0
				|| this.bowSalvo > 0 || this.fleeTicks > 0;
	}

	// Вне родного измерения Земрис периодически получает эффекты, а входящий
	// урон иногда уменьшается вдвое.
	private boolean isAwayFromHome() {
		// Compares the current dimension id with HOME_DIM; any other dimension counts as away.
		return !this.level().dimension().location().equals(HOME_DIM);
	}

	private void tickExile(ServerLevel level) {
		if (!isAwayFromHome())
			return;
		// Runs every 40 ticks with a 60-tick duration, so each refresh lands before the last one
		// expires and the effects stay on.
		if (this.tickCount % 40 != 0)
			return;
		int dur = 60;
		this.addEffect(new MobEffectInstance(MobEffects.SPEED, dur, -1, false, true, true));
		this.addEffect(new MobEffectInstance(MobEffects.REGENERATION, dur, 0, false, true, true));
		this.addEffect(new MobEffectInstance(MobEffects.STRENGTH, dur, -1, false, true, true));
	}

	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// The 30% halving roll happens before super.hurtServer, so both damage windows below
		// record the reduced amount.
		if (isAwayFromHome() && this.random.nextFloat() < 0.3f)
			amount *= 0.5f;
		boolean result = super.hurtServer(level, source, amount);
		// Windows are fed only when the hit was accepted and did nonzero damage.
		if (result && amount > 0) {
			trackDamageAndMaybeFlee(level, source, amount);
			trackDamageForSonic(amount);
		}
		return result;
	}

	// Если за 60 тиков набралось > 20 урона — с шансом 30% он отскакивает на
	// 4–16 блоков от атакующего.
	private void trackDamageAndMaybeFlee(ServerLevel level, DamageSource source, float amount) {
		// Each entry stores {tickCount, damage×1000} as longs; entries older than 60 ticks are
		// dropped before summing.
		long now = this.tickCount;
		this.recentHits.addLast(new long[]{now, (long) (amount * 1000f)});
		while (!this.recentHits.isEmpty() && (now - this.recentHits.peekFirst()[0]) > 60)
			this.recentHits.removeFirst();
		float sum = 0f;
		for (long[] h : this.recentHits)
			sum += h[1] / 1000f;
		// Example: hits of 8, 7 and 6 within 60 ticks sum to 21 > 20, then a 30% roll starts a
		// flee if none is running.
		if (sum > 20f && this.fleeTicks <= 0 && this.random.nextFloat() < 0.3f) {
			startFlee(level, source.getEntity());
			// Clearing the window means a later flee needs a fresh 20 damage.
			this.recentHits.clear();
		}
	}

	// Если за 7 сек набралось > 30 урона — с шансом 60% готовит sonicBoom на
	// следующий тик. Кулдаун 100 тиков.
	private void trackDamageForSonic(float amount) {
		long now = this.tickCount;
		this.recentHits7s.addLast(new long[]{now, (long) (amount * 1000f)});
		// Same sliding window as for the flee, but 140 ticks long.
		while (!this.recentHits7s.isEmpty() && (now - this.recentHits7s.peekFirst()[0]) > 140)
			this.recentHits7s.removeFirst();
		float sum = 0f;
		for (long[] h : this.recentHits7s)
			sum += h[1] / 1000f;
		// Only sets a flag; serverTick consumes it on its next run and fires only if the target is
		// visible. The 100-tick cooldown starts here, whether or not the boom fires.
		if (sum > 30f && this.sonicHitCooldown <= 0 && this.random.nextFloat() < 0.6f) {
			this.wantSonicBoom = true;
			this.sonicHitCooldown = 100;
			this.recentHits7s.clear();
		}
	}

	private void startFlee(ServerLevel level, Entity attacker) {
		Vec3 away;
		// Flees straight away from the attacker on the horizontal plane, or in a random direction
		// for damage with no source entity.
		if (attacker != null)
			away = new Vec3(this.getX() - attacker.getX(), 0, this.getZ() - attacker.getZ());
		else
			away = new Vec3(this.random.nextDouble() - 0.5, 0, this.random.nextDouble() - 0.5);
		// An attacker at the same X and Z gives a zero vector that cannot be normalized, so a
		// random direction is used instead.
		if (away.lengthSqr() < 0.0001)
			away = new Vec3(this.random.nextDouble() - 0.5, 0, this.random.nextDouble() - 0.5);
		// Flee distance is 4 to 16 blocks; e.g. nextDouble 0.5 gives 10 blocks from the current
		// position.
		double dist = 4 + this.random.nextDouble() * 12;
		away = away.normalize().scale(dist);
		this.fleeX = this.getX() + away.x;
		this.fleeZ = this.getZ() + away.z;
		// Таймер бегства ~2 сек (40 тиков).
		this.fleeTicks = 40;
		// Speed III (amplifier 2) for exactly the 40-tick flee window.
		this.addEffect(new MobEffectInstance(MobEffects.SPEED, 40, 2, false, false));
		level.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WARDEN_LISTENING_ANGRY, SoundSource.HOSTILE, 1f, 1.3f);
	}

	private void tickFlee(ServerLevel level) {
		this.fleeTicks--;
		// Re-issues the path every tick toward the flee point at speed 1.6; the flee ends early
		// within 2 blocks (squared distance 4) of it.
		this.getNavigation().moveTo(this.fleeX, this.getY(), this.fleeZ, 1.6);
		level.sendParticles(ParticleTypes.POOF, this.getX(), this.getY() + 0.2, this.getZ(), 2, 0.2, 0.1, 0.2, 0.01);
		if (this.distanceToSqr(this.fleeX, this.getY(), this.fleeZ) < 4)
			this.fleeTicks = 0;
	}

	private void serverTick(ServerLevel level) {
		// Order matters: cooldowns and the air refill run before the flee check, so they keep
		// ticking while fleeing.
		this.bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
		// Кулдауны; воздух всегда полный.
		if (this.attackDelay > 0)
			this.attackDelay--;
		if (this.sniffCooldown > 0)
			this.sniffCooldown--;
		if (this.summonCooldown > 0)
			this.summonCooldown--;
		if (this.zombritCooldown > 0)
			this.zombritCooldown--;
		if (this.globalCooldown > 0)
			this.globalCooldown--;
		if (this.bowCooldown > 0)
			this.bowCooldown--;
		if (this.sonicHitCooldown > 0)
			this.sonicHitCooldown--;
		// Keeping air at maximum means the boss cannot drown.
		if (this.getAirSupply() < this.getMaxAirSupply())
			this.setAirSupply(this.getMaxAirSupply());

		tickExile(level);

		// Во время бегства ничего больше не делает.
		if (this.fleeTicks > 0) {
			tickFlee(level);
			return;
		}

		// Свита: чистим мёртвых и снимаем с живых цель-создателя. Раз в полсекунды.
		if (this.tickCount % 10 == 0)
			cleanupAndPacifyMinions(level);

		// Отложенный ответный sonicBoom, если цель видна.
		if (this.wantSonicBoom) {
			this.wantSonicBoom = false;
			var st = this.getTarget();
			// Without a target or line of sight the pending boom is dropped, since the flag was
			// already cleared.
			if (st != null && this.hasLineOfSight(st)) {
				sonicBoom(level, st);
				// Math.max keeps a longer gap already in place from a recent cast.
				this.globalCooldown = Math.max(this.globalCooldown, attackGap());
			}
		}

		// Раз в 2 сек с шансом 50%, если не занят, подтягивается к цели дальше 3 блоков.
		if (!this.busy() && this.tickCount % 40 == 0 && this.random.nextFloat() < 0.5f) {
			LivingEntity wt = this.getTarget();
			if (wt != null && this.distanceToSqr(wt) > 9)
				this.getNavigation().moveTo(wt, 1.0);
		}

		// Счётчик тиков с игроком в радиусе 32 блоков — для removeWhenFarAway.
		if (level.getNearestPlayer(this, 32.0) != null)
			this.activeTicksNear++;

		// Triggers once when health falls below 50%; e.g. 229 of 460 HP.
		if (!this.enraged && this.getHealth() < this.getMaxHealth() * 0.5f) {
			enrage(level);
		}

		// Called every tick but rebuilds the sword only when the health band changes.
		updateSword(level);

		// Регенерация: +1 HP/2 сек ТОЛЬКО если цели нет.
		LivingEntity target = this.getTarget();
		// Healing needs 40 consecutive ticks without a target; acquiring one resets the counter.
		if (target == null) {
			this.regenTick++;
			if (this.regenTick >= 40) {
				this.heal(1.0f);
				this.regenTick = 0;
			}
		} else {
			this.regenTick = 0;
		}

		// Иссушители: в ярости призывает чаще.
		if (target != null && this.summonCooldown <= 0) {
			summonWitherSkeletons(level);
			this.summonCooldown = this.enraged ? 400 : 600;
		}
		// Зомбриты.
		if (target != null && this.zombritCooldown <= 0) {
			spawnZombrits(level);
			this.zombritCooldown = 400;
		}
		// Принюхивание, если цель за спиной.
		if (target != null && this.sniffCooldown <= 0)
			doSniff(level, target);

		// Стрельба из лука по дальней цели.
		tickBow(level, target);

		// Выбор следующего каста.
		if (!this.busy() && this.globalCooldown <= 0 && target != null) {
			chooseAndStartCast(level, target);
		}

		// Телеграф атаки.
		if (this.castId != 0) {
			this.castTicks++;
			castTelegraphParticles(level);
			if (this.castTicks >= this.castDuration) {
				int id = this.castId;
				this.castId = 0;
				executeCast(level, id);
			}
		}

		// Гэп между волнами серии.
		if (this.waveGap > 0) {
			this.waveGap--;
			if (this.waveGap == 0 && this.pendingWaves > 0 && this.waveTick < 0)
				beginSingleWave(level);
		}

		if (this.waveTick >= 0)
			tickWave(level);

		// Залпы арбалета — по 3 стрелы, с паузой 13 тиков между залпами.
		if (this.crossbowVolleys > 0) {
			if (this.crossbowTimer <= 0) {
				if (target != null)
					doCrossbowVolley(level, target);
				this.crossbowVolleys--;
				this.crossbowTimer = 13;
			} else {
				this.crossbowTimer--;
			}
		}

		// Rush and jump tick last, after any cast that started them this tick.
		if (this.rushTicks > 0)
			tickRush(level);
		if (this.jumping)
			tickJump(level);
	}

	// --- Свита ---
	private List<UUID> allMinionIds() {
		// Returns a new list of both sets, so callers can iterate while the sets change.
		List<UUID> ids = new ArrayList<>(this.myMinions);
		ids.addAll(this.myZombrits);
		return ids;
	}

	// Убирает мёртвых из наборов; живым, нацеленным на Земриса, сбрасывает цель.
	private void cleanupAndPacifyMinions(ServerLevel level) {
		pacify(level, this.myMinions);
		pacify(level, this.myZombrits);
	}

	/**
	 * removeIf both drops dead or unloaded minions and clears any minion target that points at the
	 * boss; it runs every 10 ticks.
	 */
	private void pacify(ServerLevel level, Set<UUID> set) {
		set.removeIf(id -> {
			Entity e = level.getEntity(id);
			if (e == null || !e.isAlive())
				return true;
			if (e instanceof Mob mob && mob.getTarget() == this)
				mob.setTarget(null);
			return false;
		});
	}

	// Создатель умер → вся свита получает замедление и урон раз в секунду
	// в течение 30 секунд.
	private void doomMinions(ServerLevel sl) {
		// Queues 30 tasks per minion with delays 20, 40, ... 600, each dealing 3 magic damage.
		// Every task looks the minion up again by UUID, so one that died or unloaded is skipped; a
		// minion surviving all 30 takes up to 90.
		for (UUID id : allMinionIds()) {
			Entity e = sl.getEntity(id);
			if (e instanceof LivingEntity m && m.isAlive()) {
				m.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 600, 1, false, true, true));
				for (int s = 1; s <= 30; s++) {
					SmeshariaMod.queueServerWork(s * 20, () -> {
						Entity en = sl.getEntity(id);
						if (en instanceof LivingEntity lm && lm.isAlive())
							lm.hurtServer(sl, sl.damageSources().magic(), 3f);
					});
				}
			}
		}
	}

	// Выбирает каст взвешенным случаем в зависимости от дистанции.
	private void chooseAndStartCast(ServerLevel level, LivingEntity target) {
		// Distance is horizontal and vertical combined; the health fraction scales the wave-series
		// weight.
		double dist = Math.sqrt(this.distanceToSqr(target));
		float frac = this.getHealth() / this.getMaxHealth();
		// Вплотную с шансом 65% откладывает выбор на 8 тиков.
		if (dist < 4.5 && this.random.nextFloat() < 0.65f) {
			this.globalCooldown = 8;
			return;
		}

		// Each candidate is {castId, weight}; the crossbow entry is always added, so the list is
		// never empty.
		java.util.List<int[]> cand = new java.util.ArrayList<>();
		// Одиночная волна.
		if (dist > 4.5 && dist < 12)
			cand.add(new int[]{1, 26});
		// Цветная волна, урон ×2.
		if (dist < 16)
			cand.add(new int[]{2, 12});
		// Серия из 5 цветных волн, урон ×3; вес растёт с потерей здоровья.
		if (dist < 16)
			cand.add(new int[]{3, (int) (4 + (1f - frac) * 16)});
		// Залпы арбалета — доступны всегда.
		cand.add(new int[]{4, 14});
		// sonicBoom — при прямой видимости.
		if (this.hasLineOfSight(target))
			cand.add(new int[]{5, 12});
		// Рывок.
		if (dist > 4 && dist < 22)
			cand.add(new int[]{6, 14});
		// Прыжок.
		if (dist > 3 && dist < 14)
			cand.add(new int[]{7, 14});

		// Weighted pick: r falls in [0, total) and is walked down the weights. Example at distance
		// 8, full health, target visible: weights 26, 12, 4, 14, 12, 14, 14 sum to 96. With r =
		// 30, the single wave takes 26 (r = 4), then 4 < 12 picks the colourful wave.
		int total = 0;
		for (int[] c : cand)
			total += c[1];
		if (total <= 0)
			return;
		int r = this.random.nextInt(total);
		int pick = cand.get(0)[0];
		for (int[] c : cand) {
			if (r < c[1]) {
				pick = c[0];
				break;
			}
			r -= c[1];
		}
		beginCast(level, pick);
	}

	/**
	 * castId 1 has no case and takes the default 20-tick telegraph.
	 */
	private void beginCast(ServerLevel level, int id) {
		this.castId = id;
		this.castTicks = 0;
		switch (id) {
			case 2 -> this.castDuration = 30; // Цветная волна
			case 3 -> this.castDuration = 40; // Серия волн
			case 4 -> this.castDuration = 25; // Арбалет
			case 5 -> this.castDuration = 25; // sonicBoom
			case 6 -> this.castDuration = 25; // Рывок
			case 7 -> this.castDuration = 20; // Прыжок
			default -> this.castDuration = 20;
		}
		// A lower pitch (0.8) marks the sonic boom telegraph.
		level.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.HOSTILE, 1.2f, id == 5 ? 0.8f : 1.0f);
	}

	private void executeCast(ServerLevel level, int id) {
		LivingEntity target = this.getTarget();
		// The gap starts when the cast resolves and keeps counting during the wave, volleys or
		// rush that follow, so those eat into it.
		this.globalCooldown = attackGap();
		switch (id) {
			// Arguments are damage multiplier, colourful flag and wave count: the series is 5
			// colourful rings at triple damage.
			case 1 -> startWaveSequence(level, 1, false, 1); // Одиночная волна
			case 2 -> startWaveSequence(level, 2, true, 1);  // Цветная волна
			case 3 -> startWaveSequence(level, 3, true, 5);  // Серия волн
			case 4 -> { this.crossbowVolleys = 3; this.crossbowTimer = 0; } // Залпы арбалета
			case 5 -> { if (target != null) sonicBoom(level, target); } // sonicBoom
			case 6 -> startRush(level);
			case 7 -> startJump(level);
			default -> {
			}
		}
	}

	// Пауза между кастами: >75% HP — 2–3 сек, >50% — 2 сек, >25% — 1–2 сек, иначе 1 сек.
	private int attackGap() {
		// Example: at 80% health the gap is 40 to 60 ticks; at 30% it is 20 to 40; at or below 25%
		// it is 20.
		float frac = this.getHealth() / this.getMaxHealth();
		if (frac > 0.75f)
			return 40 + this.random.nextInt(21);
		if (frac > 0.5f)
			return 40;
		if (frac > 0.25f)
			return 20 + this.random.nextInt(21);
		return 20;
	}

	private void castTelegraphParticles(ServerLevel level) {
		if (this.castId == 1) {
			spawnChargeParticles(level);
			return;
		}
		// Telegraph progress t runs from 0 to 1 over the cast and drives colour and density.
		float t = this.castDuration <= 0 ? 1f : (float) this.castTicks / (float) this.castDuration;
		int color = this.castId == 5 ? lerpColor(0x3A0A5A, 0x1E64FF, t) // sonicBoom: тёмно-фиолетовый → синий
				: lerpColor(0x3A2410, 0xFFD700, t); // прочие: тёмно-коричневый → золотой
		double cy = this.getY() + this.getBbHeight() * 0.5;
		// Particle count grows from 4 at the start to 12 at t = 1.
		int n = 4 + (int) (t * 8);
		for (int i = 0; i < n; i++) {
			double ang = this.random.nextDouble() * Math.PI * 2;
			double rr = this.getBbWidth() * 0.6 + 0.3;
			double px = this.getX() + Math.cos(ang) * rr;
			double pz = this.getZ() + Math.sin(ang) * rr;
			double py = cy + (this.random.nextDouble() * this.getBbHeight() - this.getBbHeight() * 0.5);
			level.sendParticles(new DustParticleOptions(color, 1.4f), px, py, pz, 1, 0, 0.02, 0, 0);
		}
	}

	// Телеграф одиночной волны: искры вокруг Земриса.
	private void spawnChargeParticles(ServerLevel level) {
		level.sendParticles(ParticleTypes.CRIT, this.getX(), this.getY() + this.getBbHeight() * 0.5, this.getZ(), 6, this.getBbWidth() * 0.6, this.getBbHeight() * 0.4, this.getBbWidth() * 0.6, 0.05);
	}

	/**
	 * Blends each 8-bit channel separately. Example: t = 0.5 from 0x3A2410 to 0xFFD700 gives red
	 * (int)(58 + 197×0.5) = 156.
	 */
	private int lerpColor(int a, int b, float t) {
		int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
		int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
		int r = (int) Mth.lerp(t, ar, br), g = (int) Mth.lerp(t, ag, bg), bl = (int) Mth.lerp(t, ab, bb);
		return (r << 16) | (g << 8) | bl;
	}

	// --- ВОЛНЫ ---
	private void startWaveSequence(ServerLevel level, int mult, boolean colorful, int count) {
		this.waveDamageMult = mult;
		this.waveColorful = colorful;
		this.pendingWaves = count;
		beginSingleWave(level);
	}

	private void beginSingleWave(ServerLevel level) {
		this.waveTick = 0;
		this.waveHit.clear();
		// Decrementing here means pendingWaves counts rings not yet begun; a series of 5 starts
		// with 4 left.
		this.pendingWaves--;
		level.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 1.5f, this.waveColorful ? 0.7f : 1.0f);
	}

	private void tickWave(ServerLevel level) {
		// A plain ring grows 0.14 per tick to 10 blocks, ending at waveTick 72 (radius 10.08). A
		// colourful ring grows 0.10 per tick to 20 blocks, ending at waveTick 200.
		double speed = this.waveColorful ? 0.10 : 0.14;
		double maxRadius = this.waveColorful ? 20 : 10;
		double radius = this.waveTick * speed;
		// At least 8 particles, then 6 per block of radius; e.g. radius 5 gives 30 points.
		int points = Math.max(8, (int) (radius * 6));

		for (int i = 0; i < points; i++) {
			double ang = (Math.PI * 2) / points * i;
			double px = this.getX() + Math.cos(ang) * radius;
			double pz = this.getZ() + Math.sin(ang) * radius;
			double py = this.getY() + 0.2;
			if (this.waveColorful) {
				int color = waveColor(radius / maxRadius);
				level.sendParticles(new DustParticleOptions(color, 1.6f), px, py, pz, 1, 0, 0, 0, 0);
			} else {
				level.sendParticles(ParticleTypes.CLOUD, px, py, pz, 1, 0, 0, 0, 0);
				if (i % 3 == 0)
					level.sendParticles(ParticleTypes.CRIT, px, py + 0.3, pz, 1, 0, 0, 0, 0);
			}
		}

		// The box is only a coarse filter around the ring; the band test below decides the hit.
		AABB box = this.getBoundingBox().inflate(radius + 1);
		for (Player p : level.getEntitiesOfClass(Player.class, box)) {
			if (p.isCreative() || p.isSpectator() || this.waveHit.contains(p.getUUID()))
				continue;
			// Волна не задевает тех, кто выше Земриса больше чем на блок.
			if (p.getY() > this.getY() + 1.0)
				continue;
			// Horizontal distance only: the player's own Y is used for the centre point.
			double d = Math.sqrt(p.distanceToSqr(this.getX(), p.getY(), this.getZ()));
			// Hits players within 1 block of the ring edge. Example: d = 5 on a colourful single
			// cast gives clamp(15 − 5.5, 4, 15) × 2 = 19. At d ≥ 10 the base clamps to 4.
			if (Math.abs(d - radius) <= 1.0) {
				float dmg = (float) (Mth.clamp(15 - d * 1.1, 4, 15) * this.waveDamageMult);
				p.hurtServer(level, this.damageSources().mobAttack(this), dmg);
				this.waveHit.add(p.getUUID());
			}
		}

		this.waveTick++;
		// Radius is computed before waveTick++, so the last drawn ring is the first at or past
		// maxRadius.
		if (radius >= maxRadius) {
			this.waveTick = -1;
			this.waveHit.clear();
			if (this.pendingWaves > 0)
				this.waveGap = 14;
		}
	}

	/**
	 * Colour bands by fraction of the maximum radius: gold, white, light blue, brown, then gold
	 * again from 0.9 on.
	 */
	private int waveColor(double frac) {
		if (frac < 0.20)
			return 0xFFD700; // золото
		if (frac < 0.45)
			return 0xFFFFFF; // белый
		if (frac < 0.70)
			return 0x35B6FF; // голубой
		if (frac < 0.90)
			return 0x7A4A1E; // коричневый
		return 0xFFD700;
	}

	// --- РЫВОК: несётся к цели, в упор бьёт и отскакивает.
	private void startRush(ServerLevel level) {
		// 24 ticks of rush with Speed amplifier 9 for the same duration.
		this.rushTicks = 24;
		this.rushHit = false;
		// Скорость X на время рывка.
		this.addEffect(new MobEffectInstance(MobEffects.SPEED, 24, 9, false, false));
		level.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 1.2f, 1.2f);
	}

	private void tickRush(ServerLevel level) {
		this.rushTicks--;
		LivingEntity t = this.getTarget();
		if (t == null) {
			this.rushTicks = 0;
			return;
		}
		this.getLookControl().setLookAt(t, 30.0F, 30.0F);
		// Pathing alone can lag; overriding horizontal velocity at 0.55 each tick keeps the charge
		// straight while vertical motion is kept.
		this.getNavigation().moveTo(t, 2.2);
		// Прямая тяга к цели по XZ поверх навигации.
		Vec3 dir = new Vec3(t.getX() - this.getX(), 0, t.getZ() - this.getZ());
		if (dir.lengthSqr() > 0.0001) {
			dir = dir.normalize().scale(0.55);
			this.setDeltaMovement(dir.x, this.getDeltaMovement().y, dir.z);
			this.hasImpulse = true;
		}
		level.sendParticles(ParticleTypes.CRIT, this.getX(), this.getY() + 1.0, this.getZ(), 3, 0.3, 0.3, 0.3, 0.05);

		// В упор — бьёт и отскакивает назад и вверх.
		if (!this.rushHit && this.distanceToSqr(t) < 6.0) {
			this.swing(InteractionHand.MAIN_HAND);
			this.doHurtTarget(level, t);
			Vec3 away = new Vec3(this.getX() - t.getX(), 0, this.getZ() - t.getZ());
			if (away.lengthSqr() < 0.0001)
				away = new Vec3(this.random.nextDouble() - 0.5, 0, this.random.nextDouble() - 0.5);
			away = away.normalize().scale(1.3);
			this.setDeltaMovement(away.x, 0.42, away.z);
			this.hasImpulse = true;
			this.rushHit = true;
			this.rushTicks = Math.min(this.rushTicks, 4);
		}
	}

	// --- ПРЫЖОК к цели; при приземлении — ударная волна ---
	private void startJump(ServerLevel level) {
		// Without a target, jumping is never set and the cast ends with nothing but the cooldown
		// executeCast already set.
		LivingEntity t = this.getTarget();
		if (t == null)
			return;
		Vec3 to = new Vec3(t.getX() - this.getX(), 0, t.getZ() - this.getZ());
		// Example: a target 5 blocks away at the same height gives vy = 0.5 + 0.3 = 0.8 and
		// horizontal speed 5 × 0.22 = 1.1. The distance is clamped to 2–8, so the horizontal speed
		// stays within 0.44–1.76.
		double dist = Mth.clamp(to.length(), 2, 8);
		// Вертикальная скорость растёт с дистанцией и высотой цели.
		double vy = 0.5 + Mth.clamp((t.getY() - this.getY()) * 0.1 + dist * 0.06, 0.1, 0.9);
		Vec3 horiz = (to.lengthSqr() > 0.0001 ? to.normalize() : new Vec3(0, 0, 1)).scale(dist * 0.22);
		this.setDeltaMovement(horiz.x, vy, horiz.z);
		this.hasImpulse = true;
		this.jumping = true;
		this.jumpTicks = 0;
		// Только частицы и звук.
		level.sendParticles(ParticleTypes.EXPLOSION, this.getX(), this.getY(), this.getZ(), 1, 0, 0, 0, 0);
		level.sendParticles(ParticleTypes.CLOUD, this.getX(), this.getY(), this.getZ(), 30, 0.5, 0.1, 0.5, 0.1);
		level.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.RAVAGER_ROAR, SoundSource.HOSTILE, 1.2f, 0.8f);
	}

	private void tickJump(ServerLevel level) {
		this.jumpTicks++;
		this.resetFallDistance(); // без урона от падения
		// Пламя и дым в полёте; приземление засчитывается после 4 тиков.
		level.sendParticles(ParticleTypes.FLAME, this.getX(), this.getY() + 0.3, this.getZ(), 4, 0.25, 0.25, 0.25, 0.01);
		level.sendParticles(ParticleTypes.LARGE_SMOKE, this.getX(), this.getY() + 0.3, this.getZ(), 2, 0.2, 0.2, 0.2, 0.01);
		// The first ticks are skipped because the boss can still be on the ground at takeoff.
		// After 60 ticks without landing the jump ends with no shockwave.
		if (this.jumpTicks > 4 && this.onGround()) {
			this.jumping = false;
			jumpShockwave(level);
		} else if (this.jumpTicks > 60) {
			this.jumping = false;
		}
	}

	// Приземление: урон и отталкивание игроков в радиусе 6 блоков.
	private void jumpShockwave(ServerLevel level) {
		level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, this.getX(), this.getY(), this.getZ(), 1, 0, 0, 0, 0);
		level.sendParticles(ParticleTypes.SWEEP_ATTACK, this.getX(), this.getY() + 0.2, this.getZ(), 30, 2.0, 0.2, 2.0, 0);
		level.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.GENERIC_EXPLODE, SoundSource.HOSTILE, 1.0f, 1.0f);
		// The box reaches 5 blocks beyond the bounding box; the distance check then keeps players
		// within 6 blocks of the entity position.
		AABB box = this.getBoundingBox().inflate(5);
		for (Player p : level.getEntitiesOfClass(Player.class, box)) {
			if (p.isCreative() || p.isSpectator())
				continue;
			double d = Math.sqrt(p.distanceToSqr(this));
			if (d > 6)
				continue;
			// Example: d = 3 gives 16 − 6 = 10 damage; from d = 6 on the clamp holds it at 4.
			float dmg = (float) Mth.clamp(16 - d * 2.0, 4, 16);
			p.hurtServer(level, this.damageSources().mobAttack(this), dmg);
			Vec3 push = new Vec3(p.getX() - this.getX(), 0, p.getZ() - this.getZ());
			if (push.lengthSqr() < 0.0001)
				push = new Vec3(0, 0, 1);
			push = push.normalize().scale(1.0);
			p.push(push.x, 0.5, push.z);
			// Marking the player hurt makes the server send the new velocity to that player's
			// client.
			p.hurtMarked = true;
		}
	}

	// --- Меч по здоровью: железо → алмаз → незерит, на последних порогах с чарами.
	private void updateSword(ServerLevel level) {
		// Bands: above 75% iron, above 50% diamond, above 25% netherite, above 10% netherite with
		// Sharpness II and Knockback I, else Sharpness VI, Knockback II and Fire Aspect II.
		float frac = this.getHealth() / this.getMaxHealth();
		int tier;
		if (frac > 0.75f)
			tier = 0;
		else if (frac > 0.50f)
			tier = 1;
		else if (frac > 0.25f)
			tier = 2;
		else if (frac > 0.10f)
			tier = 3;
		else
			tier = 4;
		if (tier == this.swordTier)
			return;
		this.swordTier = tier;

		ItemStack sword = new ItemStack(tier == 0 ? Items.IRON_SWORD : tier == 1 ? Items.DIAMOND_SWORD : Items.NETHERITE_SWORD);
		// Enchantments come from the level's registry, so lookupOrThrow and getOrThrow fail if an
		// entry is absent.
		Registry<Enchantment> ench = level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
		if (tier == 3) {
			sword.enchant(ench.getOrThrow(Enchantments.SHARPNESS), 2);
			sword.enchant(ench.getOrThrow(Enchantments.KNOCKBACK), 1);
		} else if (tier == 4) {
			sword.enchant(ench.getOrThrow(Enchantments.SHARPNESS), 6);
			sword.enchant(ench.getOrThrow(Enchantments.KNOCKBACK), 2);
			sword.enchant(ench.getOrThrow(Enchantments.FIRE_ASPECT), 2);
		}
		this.setItemSlot(EquipmentSlot.MAINHAND, sword);
		this.setDropChance(EquipmentSlot.MAINHAND, 0f);
	}

	// --- Иссушители ---
	// Живые Иссушители, с подчисткой мёртвых UUID.
	private int countMinions(ServerLevel level) {
		int n = 0;
		// Iterates a copy because dead or unloaded ids are removed from myMinions during the loop.
		for (UUID id : new ArrayList<>(this.myMinions)) {
			Entity e = level.getEntity(id);
			if (e != null && e.isAlive())
				n++;
			else
				this.myMinions.remove(id);
		}
		return n;
	}

	private void summonWitherSkeletons(ServerLevel level) {
		int alive = countMinions(level);
		// Example: with 6 alive and health at 40%, the band gives 4, and the cap trims it to 8 − 6
		// = 2.
		if (alive >= 8)
			return; // не больше 8 живых Иссушителей
		float pct = this.getHealth() / this.getMaxHealth() * 100f;
		int count = pct > 66 ? 2 : pct > 50 ? 3 : pct > 33 ? 4 : 5;
		count = Math.min(count, 8 - alive); // под капом — добираем только недостающее
		for (int i = 0; i < count; i++) {
			WitherSkeleton ws = new WitherSkeleton(EntityType.WITHER_SKELETON, level);
			double ox = this.getX() + (this.random.nextDouble() * 6 - 3);
			double oz = this.getZ() + (this.random.nextDouble() * 6 - 3);
			ws.setPos(ox, this.getY(), oz);
			if (this.getTarget() != null)
				ws.setTarget(this.getTarget());
			ws.addTag("zemris_minion");
			level.addFreshEntity(ws);
			this.myMinions.add(ws.getUUID());
		}
	}

	// --- Зомбриты ---
	private void spawnZombrits(ServerLevel level) {
		// One or two Zombrits on a ring 8 to 30 blocks out, at the boss's Y; unlike skeletons they
		// have no cap and get no target here.
		int count = 1 + this.random.nextInt(2);
		for (int i = 0; i < count; i++) {
			double ang = this.random.nextDouble() * Math.PI * 2;
			double dist = 8 + this.random.nextDouble() * 22;
			double ox = this.getX() + Math.cos(ang) * dist;
			double oz = this.getZ() + Math.sin(ang) * dist;
			ZombritEntity z = new ZombritEntity(SmeshariaModEntities.ZOMBRIT.get(), level);
			z.setPos(ox, this.getY(), oz);
			z.addTag("zemris_minion");
			level.addFreshEntity(z);
			this.myZombrits.add(z.getUUID());
		}
	}

	// --- SNIFF: если цель дальше 100° от взгляда — принюхивается и поворачивает
	// голову к ней; кулдаун 4 сек.
	private void doSniff(ServerLevel level, LivingEntity target) {
		double dx = target.getX() - this.getX();
		double dz = target.getZ() - this.getZ();
		// Converts the atan2 angle to degrees and subtracts 90 to match Minecraft yaw; wrapDegrees
		// keeps the difference in −180 to 180.
		float toTarget = (float) (Mth.atan2(dz, dx) * (180D / Math.PI)) - 90.0F;
		float diff = Mth.wrapDegrees(toTarget - this.getYHeadRot());
		if (Math.abs(diff) > 100.0F) {
			level.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WARDEN_SNIFF, SoundSource.HOSTILE, 1.0F, 1.0F);
			level.sendParticles(ParticleTypes.SCULK_SOUL, this.getX(), this.getY() + 1.5, this.getZ(), 10, 0.3, 0.3, 0.3, 0.01);
			this.setYHeadRot(toTarget);
			this.sniffCooldown = 80; // 4 сек
		}
	}

	// --- ЯРОСТЬ ---
	private void enrage(ServerLevel level) {
		// Both effects last Integer.MAX_VALUE ticks, which keeps them for the rest of the entity's
		// life. The extra summon ignores summonCooldown but still respects the cap of 8.
		this.enraged = true;
		this.addEffect(new MobEffectInstance(MobEffects.SPEED, Integer.MAX_VALUE, 0, false, false));
		this.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, Integer.MAX_VALUE, 0, false, false));
		level.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WARDEN_ROAR, SoundSource.HOSTILE, 1.5f, 1.0f);
		summonWitherSkeletons(level);
	}

	// --- Лук/арбалет ---
	private void fireArrowAt(ServerLevel level, LivingEntity target, float velocity, float inaccuracy, double baseDamage) {
		Arrow arrow = new Arrow(level, this, new ItemStack(Items.ARROW), null);
		double dx = target.getX() - this.getX();
		// Aims at the target's mid-height from the arrow's spawn height.
		double dy = target.getY(0.5) - arrow.getY();
		double dz = target.getZ() - this.getZ();
		double horiz = Math.sqrt(dx * dx + dz * dz);
		// Raising the aim by 12% of horizontal distance offsets arrow drop; e.g. 30 blocks away
		// adds 3.6 to dy.
		arrow.shoot(dx, dy + horiz * 0.12, dz, velocity, inaccuracy);
		arrow.setBaseDamage(baseDamage);
		level.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ARROW_SHOOT, SoundSource.HOSTILE, 1.0f, 1.0f);
		level.addFreshEntity(arrow);
	}

	private void tickBow(ServerLevel level, LivingEntity target) {
		// Hysteresis: a salvo starts only beyond 24 blocks (squared 576) with line of sight and
		// stops once the target is within 14 (squared 196).
		if (target != null && this.bowSalvo <= 0 && this.bowCooldown <= 0 && !this.busy() && this.distanceToSqr(target) > 576 && this.hasLineOfSight(target)) {
			this.bowSalvo = 60 + this.random.nextInt(100); // длительность залпа в тиках
			this.bowShotTimer = 0;
		}
		if (this.bowSalvo > 0) {
			// Цель ближе 14 блоков — прекращает стрельбу.
			if (target == null || this.distanceToSqr(target) < 196) {
				this.bowSalvo = 0;
				this.bowCooldown = 80 + this.random.nextInt(80);
				return;
			}
			this.getLookControl().setLookAt(target, 30.0F, 30.0F);
			// After a shot the timer counts down 10 ticks, so shots come every 11 ticks; a salvo
			// of 60 to 159 ticks fires about 6 to 15 arrows.
			if (this.bowShotTimer <= 0) {
				// Выстрел в текущее положение цели.
				fireArrowAt(level, target, 1.6f, 8.0f, 4.0);
				this.bowShotTimer = 10;
			} else {
				this.bowShotTimer--;
			}
			this.bowSalvo--;
			// Ending a salvo either way sets an 80 to 159 tick cooldown before the next one.
			if (this.bowSalvo <= 0)
				this.bowCooldown = 80 + this.random.nextInt(80);
		}
	}

	private void doCrossbowVolley(ServerLevel level, LivingEntity target) {
		level.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.CROSSBOW_SHOOT, SoundSource.HOSTILE, 1.0f, 1.0f);
		// Залп — три стрелы с разбросом.
		for (int i = 0; i < 3; i++)
			fireArrowAt(level, target, 2.0f, 7.0f, 5.0);
	}

	// --- Звуковой удар: частицы по лучу к цели и 10 урона ---
	private void sonicBoom(ServerLevel level, LivingEntity target) {
		// The particles only draw a 16-block line from eye height toward the target; the 10 damage
		// is applied to the target directly.
		Vec3 start = new Vec3(this.getX(), this.getEyeY(), this.getZ());
		Vec3 dir = new Vec3(target.getX() - start.x, target.getY(0.5) - start.y, target.getZ() - start.z).normalize();
		for (int i = 1; i <= 16; i++) {
			Vec3 p = start.add(dir.scale(i));
			level.sendParticles(ParticleTypes.SONIC_BOOM, p.x, p.y, p.z, 1, 0, 0, 0, 0);
		}
		level.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 2.0f, 1.0f);
		target.hurtServer(level, this.damageSources().sonicBoom(this), 10f);
	}

	// --- ГИБЕЛЬ ---
	@Override
	public void die(DamageSource cause) {
		// The dead check keeps the drops, experience and minion doom to a single run if die is
		// called again.
		if (!this.dead && this.level() instanceof ServerLevel sl) {
			// Дроп: осколок и призматический тотем.
			ItemEntity shard = new ItemEntity(sl, this.getX(), this.getY() + 0.5, this.getZ(), new ItemStack(SmeshariaModItems.STRANGESHARD.get()));
			sl.addFreshEntity(shard);
			ItemEntity totem = new ItemEntity(sl, this.getX(), this.getY() + 0.5, this.getZ(), new ItemStack(SmeshariaModItems.PRISMATIC_TOTEM.get()));
			sl.addFreshEntity(totem);
			// 20 ур опыта убийце
			if (this.getKillCredit() instanceof net.minecraft.server.level.ServerPlayer sp)
				sp.giveExperienceLevels(20);
			doomMinions(sl);
		}
		// Clears the boss bar for every viewer before vanilla death handling.
		this.bossEvent.removeAllPlayers();
		super.die(cause);
	}

	protected SoundEvent getAmbientSound() {
		return SoundEvents.WARDEN_AMBIENT;
	}

	@Override
	protected SoundEvent getHurtSound(DamageSource source) {
		return SoundEvents.WARDEN_HURT;
	}

	@Override
	protected SoundEvent getDeathSound() {
		return SoundEvents.WARDEN_DEATH;
	}

	// ИИ ближнего боя: подбегает, бьёт и ненадолго отходит.
	static class ZemrisComboGoal extends Goal {
		/**
		 * retreatTicks lives in the goal, not the boss, so it survives busy periods and resumes
		 * when the goal runs again.
		 */
		private final ZemrisEntity boss;
		private int retreatTicks = 0;

		ZemrisComboGoal(ZemrisEntity boss) {
			this.boss = boss;
			// Claiming MOVE and LOOK stops the lower-priority stroll and look goals from running
			// while a live target exists.
			this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
		}

		@Override
		public boolean canUse() {
			LivingEntity t = this.boss.getTarget();
			return t != null && t.isAlive();
		}

		@Override
		public boolean canContinueToUse() {
			return this.canUse();
		}

		@Override
		public void tick() {
			// While an attack, salvo or flee is running, the goal does nothing and serverTick
			// drives movement.
			if (this.boss.busy())
				return;
			LivingEntity target = this.boss.getTarget();
			if (target == null)
				return;
			this.boss.getLookControl().setLookAt(target, 30.0F, 30.0F);

			// ОТСКОК после удара — пауза: отходит чуть назад, потом бьёт снова.
			if (this.retreatTicks > 0) {
				this.retreatTicks--;
				Vec3 away = new Vec3(this.boss.getX() - target.getX(), 0, this.boss.getZ() - target.getZ()).normalize().scale(5);
				this.boss.getNavigation().moveTo(this.boss.getX() + away.x, this.boss.getY(), this.boss.getZ() + away.z, 1.2);
				return;
			}

			double distSqr = this.boss.distanceToSqr(target);
			// Swings only within 2 blocks (squared distance 4) and when attackDelay, counted down
			// by serverTick, has run out.
			if (distSqr > 4.0) {
				// Вне дистанции удара — идёт к цели.
				this.boss.getNavigation().moveTo(target, 1.1);
			} else if (this.boss.attackDelay <= 0) {
				if (this.boss.level() instanceof ServerLevel sl) {
					this.boss.swing(InteractionHand.MAIN_HAND);
					this.boss.doHurtTarget(sl, target);
				}
				// Enraged, the swing delay halves from 60 to 30 ticks.
				this.boss.attackDelay = this.boss.enraged ? 30 : 60;
				this.retreatTicks = 15;
			}
		}
	}
}
