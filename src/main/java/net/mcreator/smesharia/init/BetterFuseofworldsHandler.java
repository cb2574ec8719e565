/*
 * Runs a scripted server-side impact sequence that starts with launch. A simulated pearl steps
 * forward each tick until it hits a block or has run 200 steps. A 50-tick particle vortex then
 * charges, and a spike of block-display entities drops 220 blocks over 20 ticks. impact then
 * places a structure and fires two explosions, shock rings and a layered crater. Each later step
 * reschedules itself through SmeshariaMod.queueServerWork, carrying its state in lambda captures
 * or small holder objects. NEEDLE_INDEX is the shared mutable state: impact fills it, ring and
 * crater carving skip its positions, the explosion and break handlers protect or remove whole
 * groups, and decay drains it.
 */
package net.mcreator.smesharia.init;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.mcreator.smesharia.SmeshariaMod;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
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
import net.neoforged.neoforge.event.level.ExplosionEvent;

/**
 * СМЕШАРИКИ — «Слияние Миров» / Better Fuse of Worlds.
 *
 * <p>Все отложенные шаги выполняются через SmeshariaMod.queueServerWork.
 *
 * <h3>Последовательность</h3>
 * Игрок бросает жемчужину → в точке приземления над землёй закручивается
 * вихрь (70 блоков) → сверху падает кварцевый шпиль, пробивая блоки на пути →
 * ставится гвоздь-структура → малый взрыв → через 14 тиков большой взрыв →
 * ударные волны → кратер.
 *
 * <h3>Ломание блоков</h3>
 * Кольца ударной волны и кратер ломают блоки через {@link FuseWorldGuard#tryBreak}.
 *
 * <h3>Гвоздь</h3>
 * <ul>
 *   <li>Каждый блок гвоздя регистрируется в {@link #NEEDLE_INDEX}; спустя
 *       время гвоздь рассыпается по одному блоку.</li>
 *   <li>Слом любого блока гвоздя ({@link BlockEvent.BreakEvent}) отменяется,
 *       а весь гвоздь удаляется целиком. Взрывы блоки гвоздя обходят.</li>
 * </ul>
 */
@EventBusSubscriber(modid = "smesharia")
public class BetterFuseofworldsHandler {
	/**
	 * Template id that impact looks up in the level's structure manager; when it is not found, no
	 * needle is placed, indexed or decayed, but the explosions and crater still run.
	 */
	private static final ResourceLocation BABAX_STRUCTURE = ResourceLocation.fromNamespaceAndPath("smesharia",
			"glitched_babax");

	// === Мощность / форма =======================================
	private static final float EXPLOSION_POWER = 18.0f;
	/**
	 * Power of the first explosion at impact; the second one, BIG_EXPLOSION_DELAY ticks later,
	 * uses EXPLOSION_POWER instead.
	 */
	private static final float SMALL_EXPLOSION_POWER = 9.0f;
	/**
	 * Probability that ringBreak passes the first solid block under an even-numbered ring point to
	 * tryBreak.
	 */
	private static final double RING_BREAK_CHANCE = 0.30;
	/**
	 * Height above the landing point where the spike starts and up to which the charge beam is
	 * drawn; fallTick covers it in FALL_TICKS steps, 220 / 20 = 11 blocks per tick.
	 */
	private static final int DROP_HEIGHT = 220;
	private static final int VORTEX_HEIGHT = 70;
	/**
	 * Blocks below the impact Y where the structure base goes, unless a hard floor pushes it up.
	 */
	private static final int STRUCTURE_OFFSET_DOWN = 7;
	/**
	 * chargeTick runs for t = 0 through 50, so 51 vortex frames are drawn before the spike is
	 * built.
	 */
	private static final int CHARGE_TICKS = 50;
	/**
	 * fallTick runs t = 0..20; at t = 20 the spike bottom reaches the landing Y.
	 */
	private static final int FALL_TICKS = 20;
	private static final int BIG_EXPLOSION_DELAY = 14;
	/**
	 * Ticks after impact before decayNeedle removes its first block; after that one block goes
	 * every DECAY_INTERVAL ticks.
	 */
	private static final int DECAY_START_DELAY = 300;
	private static final int DECAY_INTERVAL = 12;

	// Ударная волна
	private static final double SHOCKWAVE_RADIUS = 36.0;

	// Кратер (послойный, с рваным краем)
	private static final int CRATER_H_RADIUS = 30;
	/**
	 * Vertical semi-axis of the crater ellipsoid; carveCrater walks layers from +15 down to -15,
	 * 31 in all.
	 */
	private static final int CRATER_V_RADIUS = 15;
	/**
	 * Layers carved per scheduled call; with 1, the 31 layers take 31 calls, each queued with
	 * delay 1.
	 */
	private static final int CRATER_SLICES_PER_TICK = 1;

	// Дистанции урона
	private static final double NEAR_RADIUS = 8.0;
	/**
	 * Inside NEAR_RADIUS, shockwave deals maxDmg times this and sets velocity outright instead of
	 * pushing; with maxDmg 48 that is 120 damage.
	 */
	private static final double NEAR_DMG_MULT = 2.5;
	private static final double NEAR_PUSH_OUT = 7.0;
	private static final double NEAR_PUSH_UP = 3.2;

	/**
	 * A layer's break chance is interpolated linearly from this value at norm 0 to
	 * CRATER_EDGE_CHANCE at norm 1, e.g. 0.75 at norm 0.5, before the hardness factor applies.
	 */
	private static final double CRATER_CENTER_CHANCE = 1.0;
	private static final double CRATER_EDGE_CHANCE = 0.5;
	/**
	 * Scale for the noise value in [-1, 1] that shifts the crater boundary per block, so the shift
	 * lies in [-0.18, 0.18].
	 */
	private static final double CRATER_EDGE_WOBBLE = 0.18;

	// Палитра пыли: белый / голубой / зелёный / красный / фиолет / золото / синий
	private static final int[] PALETTE = { 0xFFFFFF, 0x55D6FF, 0x33DD55, 0xFF3030, 0xA020F0, 0xFFE000, 0x2060FF };
	/**
	 * One dust option per palette colour, all with size 1.6, built once so every particle call
	 * reuses them.
	 */
	private static final DustParticleOptions[] DUST = new DustParticleOptions[PALETTE.length];
	static {
		for (int i = 0; i < PALETTE.length; i++)
			DUST[i] = new DustParticleOptions(PALETTE[i], 1.6f);
	}

	// Индекс: блок бабакса → все блоки того же гвоздя (пул).
	private static final Map<BlockPos, Set<BlockPos>> NEEDLE_INDEX = new HashMap<>();

	/**
	 * Uniform pick from the prebuilt dust options.
	 */
	private static DustParticleOptions randDust(RandomSource r) {
		return DUST[r.nextInt(DUST.length)];
	}

	/**
	 * Wrapper over sendParticles; with count 0 the game treats dx, dy, dz as the direction of a
	 * single particle and speed as its multiplier, which the vortex and ring use for inward and
	 * outward drift, while positive counts treat them as spread.
	 */
	private static void fp(ServerLevel level, ParticleOptions type, double x, double y,
			double z, int count, double dx, double dy, double dz, double speed) {
		level.sendParticles(type, true, true, x, y, z, count, dx, dy, dz, speed);
	}

	// ============================================================
	// Жемчужина
	// ============================================================
	private static final class Pearl {
		/**
		 * Mutable simulation state carried between stepPearl calls; owner is only passed as the
		 * entity context for block clipping.
		 */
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

	/** Старт: жемчужина по взгляду игрока. */
	public static void launch(ServerLevel level, Player player) {
		// Starts 0.6 blocks ahead of the eyes along the look vector at 1.7 blocks per step; the
		// first step runs immediately, not queued.
		Vec3 look = player.getLookAngle();
		Vec3 start = player.getEyePosition().add(look.scale(0.6));
		Vec3 vel = look.scale(1.7);
		level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDER_PEARL_THROW,
				SoundSource.PLAYERS, 1.0f, 0.7f);
		stepPearl(new Pearl(level, player, start, vel));
	}

	private static void stepPearl(Pearl p) {
		// Ray-casts each step from the current to the next position against block collision
		// shapes, ignoring fluids, so a fast pearl cannot pass through a thin block between steps.
		Vec3 next = p.pos.add(p.vel);
		BlockHitResult hit = p.level.clip(new ClipContext(p.pos, next, ClipContext.Block.COLLIDER,
				ClipContext.Fluid.NONE, p.owner));
		// On a block hit the sequence starts at the exact hit point, not at next.
		if (hit.getType() == HitResult.Type.BLOCK) {
			startBabax(p.level, hit.getLocation());
			return;
		}
		RandomSource rnd = p.level.getRandom();
		fp(p.level, ParticleTypes.PORTAL, next.x, next.y, next.z, 4, 0.05, 0.05, 0.05, 0.02);
		fp(p.level, randDust(rnd), next.x, next.y, next.z, 2, 0.1, 0.1, 0.1, 0.0);
		p.pos = next;
		// Gravity, then drag: each step adds -0.04 to vertical speed and scales all components by
		// 0.99, so a level throw has vertical speed -0.0396 after one step and about -0.079 after
		// two.
		p.vel = p.vel.add(0, -0.04, 0).scale(0.99);
		p.ticks++;
		// After 201 steps without a hit, the sequence starts wherever the pearl is, so a throw
		// into open sky still ends.
		if (p.ticks > 200) {
			startBabax(p.level, p.pos);
			return;
		}
		// Re-queued with delay 1, passing the same Pearl so position, velocity and step count
		// persist.
		SmeshariaMod.queueServerWork(1, () -> stepPearl(p));
	}

	// ============================================================
	// ЗАРЯД: вихрь → падение шпиля → взрывы
	// ============================================================

	private static void startBabax(ServerLevel level, Vec3 loc) {
		double x = loc.x, y = loc.y, z = loc.z;
		// Рёв дракона + сонный бум + включение маяка.
		level.playSound(null, x, y, z, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 6.0f, 0.4f);
		level.playSound(null, x, y, z, SoundEvents.BEACON_ACTIVATE, SoundSource.HOSTILE, 5.0f, 0.5f);
		level.playSound(null, x, y, z, SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 4.0f, 1.2f);
		chargeTick(level, x, y, z, 0);
	}

	/**
	 * Each call draws one frame and schedules the next with t + 1; x, y, z stay the landing point
	 * throughout, and y + DROP_HEIGHT is where the spike appears.
	 */
	private static void chargeTick(ServerLevel level, double x, double y, double z, final int t) {
		RandomSource rnd = level.getRandom();
		// Пыльный луч в небо на высоту падения шпиля.
		for (int h = 0; h <= DROP_HEIGHT; h += 2) {
			// The beam samples h = 0, 2, ..., 220, giving 111 dust particles, with a firework
			// every 8 blocks, 28 of them.
			fp(level, randDust(rnd), x, y + h, z, 1, 0.1, 0.0, 0.1, 0.0);
			if (h % 8 == 0)
				fp(level, ParticleTypes.FIREWORK, x, y + h, z, 1, 0.1, 0.0, 0.1, 0.01);
		}

		// Многорукая спираль вихря с ядром.
		vortexTick(level, x, y + VORTEX_HEIGHT, z, t, /* maxR */22, /* rotSpeed */0.18, /* arms */8,
				/* coil */0.30, true);
		// Второй виток — побольше, медленнее, пыльный внешний ярус.
		vortexTick(level, x, y + VORTEX_HEIGHT + 6, z, t, /* maxR */36, /* rotSpeed */0.07, /* arms */10,
				/* coil */0.18, false);

		// Периодический треск заряда.
		if (t % 6 == 0)
			level.playSound(null, x, y, z, SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.HOSTILE, 2.5f, 1.4f);

		// When t reaches CHARGE_TICKS, the spike is spawned at the top of the beam and the fall
		// begins in the same call at t = 0.
		if (t < CHARGE_TICKS)
			SmeshariaMod.queueServerWork(1, () -> chargeTick(level, x, y, z, t + 1));
		else {
			Spike spike = buildSpike(level, x, y + DROP_HEIGHT, z);
			fallTick(level, x, y, z, spike, 0);
		}
	}

	/** Один кадр вихревой спирали. */
	private static void vortexTick(ServerLevel level, double x, double cy, double z, int t, double maxR,
								   double rotSpeed, int arms, double coil, boolean core) {
		RandomSource rnd = level.getRandom();
		// The whole frame rotates by rotSpeed radians per tick, and arms are spaced evenly, e.g. 8
		// arms sit 45 degrees apart; each point is turned further by r * coil, which bends the
		// arms into spirals.
		double rot = t * rotSpeed;
		for (int a = 0; a < arms; a++) {
			double base = rot + a * (2.0 * Math.PI / arms);
			// Points every 2 blocks from radius 2 to maxR, so maxR 22 gives 11 points per arm and
			// 88 per frame with 8 arms.
			for (double r = 2.0; r <= maxR; r += 2.0) {
				double ang = base + r * coil;
				double px = x + Math.cos(ang) * r;
				double pz = z + Math.sin(ang) * r;
				// Height oscillates by up to 6 blocks around cy, varying along the radius and over
				// time.
				double py = cy + Math.sin(r * 0.18 + rot) * 6.0;
				// Завихрение: частицы тянет к центру.
				double vx = (x - px) * 0.05, vz = (z - pz) * 0.05;
				fp(level, ParticleTypes.PORTAL, px, py, pz, 0, vx, -0.02, vz, 1.0);
				fp(level, randDust(rnd), px, py, pz, 0, vx * 0.4, 0, vz * 0.4, 0.6);
				// At r = 4, 8, 12 and so on, one still reverse-portal particle is added.
				if ((int) r % 4 == 0)
					fp(level, ParticleTypes.REVERSE_PORTAL, px, py, pz, 1, 0, 0, 0, 0);
			}
		}
		// Only the inner vortex passes core = true; the outer tier draws no centre effects.
		if (core) {
			fp(level, ParticleTypes.SQUID_INK, x, cy, z, 6, 1.2, 1.2, 1.2, 0.02);
			fp(level, ParticleTypes.SONIC_BOOM, x, cy, z, 1, 0, 0, 0, 0);
			fp(level, randDust(rnd), x, cy, z, 10, 4.0, 4.0, 4.0, 0.05);
		}
	}

	// ============================================================
	// ШПИЛЬ
	// ============================================================

	private static final class Spike {
		/**
		 * blocks and offsets are parallel lists: entry i of offsets holds the dx, dy, dz of
		 * display i relative to the spike bottom, which fallTick uses to move them together.
		 */
		final List<Display.BlockDisplay> blocks = new ArrayList<>();
		final List<int[]> offsets = new ArrayList<>();
		/**
		 * Bottom Y drawn on the previous fall tick; fallTick sets it at t = 0 and updates it on
		 * each step.
		 */
		double lastY;
	}

	/**
	 * Спавнит шпиль-гвоздь по локальным смещениям dy ∈ [0..H). Сужается
	 * от широкой основы к острию. Блоки — только декоративные display
	 * (на физику падения не влияют).
	 */
	private static Spike buildSpike(ServerLevel level, double x, double bottomY, double z) {
		Spike spike = new Spike();
		BlockState pillar = Blocks.QUARTZ_PILLAR.defaultBlockState();
		BlockState body = Blocks.QUARTZ_BLOCK.defaultBlockState();
		BlockState tip = Blocks.CHISELED_QUARTZ_BLOCK.defaultBlockState();
		// Стержень высотой 28; в нижней половине — крестовина, в нижней четверти — ещё и диагонали.
		int H = 28;
		// Count: 28 centre blocks, 14 × 4 cross blocks and 7 × 4 diagonal blocks, 112 displays in
		// all, widest at dy 0 and tipped with chiseled quartz at dy 27.
		for (int dy = 0; dy < H; dy++) {
			addSpikeBlock(level, spike, x, bottomY, z, 0, dy, 0, (dy == H - 1) ? tip : pillar);
			if (dy < 14) {
				addSpikeBlock(level, spike, x, bottomY, z, +1, dy, 0, body);
				addSpikeBlock(level, spike, x, bottomY, z, -1, dy, 0, body);
				addSpikeBlock(level, spike, x, bottomY, z, 0, dy, +1, body);
				addSpikeBlock(level, spike, x, bottomY, z, 0, dy, -1, body);
			}
			if (dy < 7) {
				addSpikeBlock(level, spike, x, bottomY, z, +1, dy, +1, body);
				addSpikeBlock(level, spike, x, bottomY, z, -1, dy, -1, body);
				addSpikeBlock(level, spike, x, bottomY, z, +1, dy, -1, body);
				addSpikeBlock(level, spike, x, bottomY, z, -1, dy, +1, body);
			}
		}
		return spike;
	}

	private static void addSpikeBlock(ServerLevel level, Spike spike, double x, double by, double z,
									  int dx, int dy, int dz, BlockState st) {
		// Each display is spawned into the level at once and recorded with its offset, so fallTick
		// can move and discard it.
		Display.BlockDisplay d = new Display.BlockDisplay(EntityType.BLOCK_DISPLAY, level);
		setDisplayBlockState(d, st);
		d.setPos(x + dx, by + dy, z + dz);
		level.addFreshEntity(d);
		spike.blocks.add(d);
		spike.offsets.add(new int[] { dx, dy, dz });
	}

	/** Устанавливаем блок-стейт отображения через поле DATA_BLOCK_STATE_ID
	 *  (рефлексией). Ошибку глотаем, чтобы не уронить тик; тогда display
	 *  остаётся с блоком по умолчанию. */
	@SuppressWarnings("unchecked")
	private static void setDisplayBlockState(Display.BlockDisplay d, BlockState state) {
		try {
			// The field lookup happens once and is cached in BLOCK_STATE_ACCESSOR; the field is
			// static, so get(null) reads the shared accessor.
			if (BLOCK_STATE_ACCESSOR == null) {
				Field f = Display.BlockDisplay.class.getDeclaredField("DATA_BLOCK_STATE_ID");
				f.setAccessible(true);
				BLOCK_STATE_ACCESSOR = f;
			}
			EntityDataAccessor<BlockState> acc = (EntityDataAccessor<BlockState>) BLOCK_STATE_ACCESSOR.get(null);
			// Writing through the entity's synched data sets the block state the display shows.
			d.getEntityData().set(acc, state);
		} catch (Exception ignored) {
			// визуал шпиля не критичен
		}
	}

	/**
	 * Cache for the reflected field; null until the first successful lookup.
	 */
	private static Field BLOCK_STATE_ACCESSOR;

	private static void fallTick(ServerLevel level, double x, double y, double z, final Spike spike, final int t) {
		// lastY хранит положение низа шпиля на прошлом тике. Проверяем
		// пересечения от прошлого низа до текущего, чтобы отрезок не
		// проскакивал тонкий блок.
		if (t == 0) {
			// At t = 0 prevY equals bottomY, so the first check is a zero-length segment at the
			// top.
			spike.lastY = y + DROP_HEIGHT;
		}
		double prevY = spike.lastY;
		// Linear descent: t = 10 gives y + 110, and t = 20 gives y.
		double bottomY = y + DROP_HEIGHT * (1.0 - (double) t / FALL_TICKS);
		spike.lastY = bottomY;

		Vec3 from = new Vec3(x, prevY, z), to = new Vec3(x, bottomY, z);
		// Finds a solid block between the last and the current bottom; null when the segment is
		// clear.
		BlockPos hit = ImpactPathUtils.firstSolidAlong(level, from, to);
		if (hit != null) {
			// A hard floor stops the spike at once; it lands one block above the hit, keeping the
			// original x and z.
			if (FuseWorldGuard.isHardFloor(level, hit)) {
				for (Display.BlockDisplay d : spike.blocks)
					d.discard();
				impact(level, x, hit.getY() + 1, z);
				return;
			}
			// Any other block either gets a column carved, after which the fall continues this
			// tick, or stops the spike the same way a hard floor does.
			if (ImpactPathUtils.evaluateBombFall(level, hit) == ImpactPathUtils.FallResult.BREAK_THROUGH) {
				ImpactPathUtils.carveColumn(level, hit);
			} else {
				for (Display.BlockDisplay d : spike.blocks)
					d.discard();
				impact(level, x, hit.getY() + 1, z);
				return;
			}
		}

		// Двигаем живые display-сущности вслед за низом шпиля.
		for (int i = 0; i < spike.blocks.size(); i++) {
			Display.BlockDisplay d = spike.blocks.get(i);
			int[] o = spike.offsets.get(i);
			if (d.isAlive())
				d.setPos(x + o[0], bottomY + o[1], z + o[2]);
		}

		// Пламя, дым, осколки кварца и искры у конца шпиля.
		BlockParticleOption quartz = new BlockParticleOption(ParticleTypes.BLOCK,
				Blocks.QUARTZ_BLOCK.defaultBlockState());
		fp(level, ParticleTypes.FLAME, x, bottomY + 1, z, 40, 1.4, 2.2, 1.4, 0.05);
		fp(level, ParticleTypes.LARGE_SMOKE, x, bottomY + 2, z, 30, 1.2, 3.2, 1.2, 0.02);
		fp(level, quartz, x, bottomY + 1, z, 20, 1.2, 1.6, 1.2, 0.1);
		fp(level, ParticleTypes.FIREWORK, x, bottomY + 1, z, 10, 0.6, 0.6, 0.6, 0.2);
		fp(level, randDust(level.getRandom()), x, bottomY + 1, z, 16, 1.4, 2.0, 1.4, 0.1);
		// Гул падения.
		level.playSound(null, x, bottomY, z, SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.HOSTILE, 2.5f, 0.4f);

		// Reaching t = 20 without a stop lands at the original landing point; each exit path
		// discards the displays before impact.
		if (t < FALL_TICKS)
			SmeshariaMod.queueServerWork(1, () -> fallTick(level, x, y, z, spike, t + 1));
		else {
			for (Display.BlockDisplay d : spike.blocks)
				d.discard();
			impact(level, x, y, z);
		}
	}

	// ============================================================
	// ВЗРЫВ — маленький → большой
	// ============================================================

	private static void impact(ServerLevel level, double x, double y, double z) {
		// Если под точкой жёсткий пол, гвоздь ставится не ниже его верха + 1.
		int floorTop = FuseWorldGuard.hardFloorTop(level,
				(int) Math.floor(x), (int) Math.floor(z), (int) Math.floor(y));
		// E.g. an impact Y of 64.3 floors to 64, giving base 57; if hardFloorTop reports 60, the
		// base rises to 61. Integer.MIN_VALUE from hardFloorTop is treated as no floor.
		int baseY = (int) Math.floor(y) - STRUCTURE_OFFSET_DOWN;
		if (floorTop != Integer.MIN_VALUE && baseY <= floorTop)
			baseY = floorTop + 1;

		// Гвоздь. Его блоки регистрируются в NEEDLE_INDEX.
		Set<BlockPos> needle = null;
		StructureTemplateManager mgr = level.getStructureManager();
		Optional<StructureTemplate> opt = mgr.get(BABAX_STRUCTURE);
		if (opt.isPresent()) {
			StructureTemplate template = opt.get();
			Vec3i size = template.getSize();
			// The template is centred on x, z: a 9-wide template starts 4.5 blocks west of x,
			// rounded down by containing.
			BlockPos place = BlockPos.containing(x - size.getX() / 2.0, baseY, z - size.getZ() / 2.0);
			template.placeInWorld(level, place, place, new StructurePlaceSettings(), level.getRandom(), 2);
			// Recording happens before level.explode, so onExplosionDetonate already excludes
			// these positions from the first blast.
			needle = recordNeedle(level, place, size);
		}

		FuseWorldGuard.blastObsidian(level, new BlockPos((int) x, baseY, (int) z), 30, 100);

		strikeLightning(level, x, y, z);
		epicSounds(level, x, y, z);

		// ===== ВЗРЫВ №1 — маленький (мощность 9) =====
		level.explode(null, x, y, z, SMALL_EXPLOSION_POWER, Level.ExplosionInteraction.TNT);
		explosionFx(level, x, y, z, 4.0);
		// Small-blast shockwave: radius 18, up to 28 damage; the ring takes 48 ticks to grow to
		// radius 72.
		shockwave(level, x, y, z, 18.0, 28.0);
		shockRing(level, x, y, z, 1, 48, 72.0);

		// Copied into an effectively final local so the delayed lambdas can capture it.
		final Set<BlockPos> grp = needle;

		// ===== ВЗРЫВ №2 (БОЛЬШОЙ) через +14 тиков =====
		SmeshariaMod.queueServerWork(BIG_EXPLOSION_DELAY, () -> {
			level.explode(null, x, y, z, EXPLOSION_POWER, Level.ExplosionInteraction.TNT);
			explosionFx(level, x, y, z, 7.0);
			shockwave(level, x, y, z, SHOCKWAVE_RADIUS, 48.0);
			// Повторная молния.
			strikeLightning(level, x, y, z);
			shockRing(level, x, y, z, 1, 80, 120.0);
			// The crater centre is the block containing the impact point, and carving starts in
			// the same call as the big explosion.
			carveCrater(level, BlockPos.containing(x, y, z), 0);
		});

		// Гниение гвоздя
		if (grp != null && !grp.isEmpty())
			SmeshariaMod.queueServerWork(DECAY_START_DELAY, () -> decayNeedle(level, grp));
	}

	// ============================================================
	// Эффект взрыва
	// ============================================================

	private static void explosionFx(ServerLevel level, double x, double y, double z, double pow) {
		RandomSource r = level.getRandom();
		// Вспышка + взрывы + лава + искры + пыль.
		fp(level, ParticleTypes.FLASH, x, y + 1, z, 2, 0, 0, 0, 0);
		// pow 4 gives 4 emitters, 40 lava, 80 fireworks and 72 dust; pow 7 gives 7, 70, 140 and
		// 126.
		fp(level, ParticleTypes.EXPLOSION_EMITTER, x, y + 1, z, (int) Math.max(1, pow), 2.0, 1.5, 2.0, 0.0);
		fp(level, ParticleTypes.LAVA, x, y + 1, z, (int) (pow * 10), 2.5, 1.3, 2.5, 0.1);
		fp(level, ParticleTypes.FIREWORK, x, y + 1, z, (int) (pow * 20), 3.5, 2.0, 3.5, 0.2);
		fp(level, randDust(r), x, y + 1.5, z, (int) (pow * 18), 3.0, 2.5, 3.0, 0.15);
		// Колонна дыма вверх.
		for (int h = 0; h < pow * 6; h++)
			fp(level, ParticleTypes.LARGE_SMOKE, x, y + h * 0.6, z, 2, 1.4, 0.3, 1.4, 0.03);
	}

	// ============================================================
	// Ударная волна — расходящееся кольцо
	// ============================================================

	private static void shockRing(ServerLevel level, double x, double y, double z, int t, int maxT, double radius) {
		// The radius grows linearly with t: with radius 72 and maxT 48, t = 24 gives r = 36. The
		// point count is 6 per block of radius with a floor of 28, so 216 points at r = 36 and 28
		// at r = 1.5.
		double r = radius * ((double) t / maxT);
		int points = (int) Math.max(28, r * 6);
		RandomSource rnd = level.getRandom();
		for (int i = 0; i < points; i++) {
			double ang = 2.0 * Math.PI / points * i;
			double rx = Math.cos(ang), rz = Math.sin(ang);
			double px = x + rx * r, pz = z + rz * r;

			// Облако и взрыв в каждой точке, остальное — через одну-несколько
			// точек, чтобы кольцо не было однотонным.
			fp(level, ParticleTypes.CLOUD, px, y + 0.3, pz, 0, rx * 0.6, 0.02, rz * 0.6, 1.0);
			fp(level, ParticleTypes.EXPLOSION, px, y + 0.4, pz, 1, 0, 0, 0, 0);
			if (i % 2 == 0) fp(level, ParticleTypes.FLAME, px, y + 0.5, pz, 0, rx * 0.5, 0.05, rz * 0.5, 0.6);
			if (i % 3 == 0) fp(level, ParticleTypes.LARGE_SMOKE, px, y + 0.6, pz, 1, 0.1, 0.1, 0.1, 0.02);
			if (i % 2 == 0) fp(level, randDust(rnd), px, y + 0.8, pz, 0, rx * 0.9, 0.1, rz * 0.9, 0.7);
			if (i % 5 == 0) fp(level, ParticleTypes.SWEEP_ATTACK, px, y + 0.4, pz, 0, rx * 0.7, 0.02, rz * 0.7, 1.0);
			// На каждой второй точке волна может выбить блок через tryBreak.
			if (i % 2 == 0) ringBreak(level, px, y, pz, rnd);
		}
		// Frames t = 1..maxT run one call apart; the call with t = maxT draws the last ring and
		// schedules nothing.
		if (t < maxT) {
			final int next = t + 1;
			SmeshariaMod.queueServerWork(1, () -> shockRing(level, x, y, z, next, maxT, radius));
		}
	}

	// Рваная полоса ударной волны — с шансом выбивает блок под точкой кольца.
	private static void ringBreak(ServerLevel level, double px, double y, double pz, RandomSource rnd) {
		int bx = (int) Math.floor(px);
		int bz = (int) Math.floor(pz);
		// Сверху вниз (от y+1 до y-2) ищем первый непустой блок, не принадлежащий гвоздю.
		for (int dy = 1; dy >= -2; dy--) {
			BlockPos pos = new BlockPos(bx, (int) Math.floor(y) + dy, bz);
			// Needle positions are stepped over so the scan can reach blocks below them.
			if (NEEDLE_INDEX.containsKey(pos)) continue;
			BlockState st = level.getBlockState(pos);
			if (st.isAir()) continue;
			// Only the first solid block is rolled; whether or not the 30% roll succeeds, the scan
			// stops there.
			if (rnd.nextDouble() < RING_BREAK_CHANCE) FuseWorldGuard.tryBreak(level, pos);
			return;
		}
	}

	// ============================================================
	// Эпические звуки — несколько слоёв
	// ============================================================

	private static void epicSounds(ServerLevel level, double x, double y, double z) {
		// Общий слой
		level.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE, SoundSource.HOSTILE, 8.0f, 0.4f);
		level.playSound(null, x, y, z, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.HOSTILE, 7.0f, 0.4f);
		level.playSound(null, x, y, z, SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 6.0f, 0.5f);
		// Отложенные слои через server-очередь
		SmeshariaMod.queueServerWork(4, () -> level.playSound(null, x, y, z, SoundEvents.AMBIENT_CAVE,
				SoundSource.HOSTILE, 5.0f, 0.4f));
		SmeshariaMod.queueServerWork(8, () -> level.playSound(null, x, y, z, SoundEvents.ELDER_GUARDIAN_CURSE,
				SoundSource.HOSTILE, 4.0f, 0.5f));
		SmeshariaMod.queueServerWork(12, () -> level.playSound(null, x, y, z, SoundEvents.WARDEN_HEARTBEAT,
				SoundSource.HOSTILE, 5.0f, 0.5f));
		SmeshariaMod.queueServerWork(16, () -> level.playSound(null, x, y, z, SoundEvents.GENERIC_EXPLODE,
				SoundSource.HOSTILE, 6.0f, 0.3f));
		SmeshariaMod.queueServerWork(24, () -> level.playSound(null, x, y, z, SoundEvents.WARDEN_HEARTBEAT,
				SoundSource.HOSTILE, 4.0f, 0.45f));
	}

	// ============================================================
	// КРАТЕР
	// ============================================================

	private static void carveCrater(ServerLevel level, BlockPos center, final int slice) {
		// slice counts from 0 to 2 × CRATER_V_RADIUS = 30 and maps to dy = 15 - slice, so the
		// crater is cut top layer first.
		int total = CRATER_V_RADIUS * 2, done = 0, s = slice;
		while (s <= total && done < CRATER_SLICES_PER_TICK) {
			carveLayer(level, center, CRATER_V_RADIUS - s);
			s++;
			done++;
		}
		// Re-queued until slice 30 has been carved.
		if (s <= total) {
			final int next = s;
			SmeshariaMod.queueServerWork(1, () -> carveCrater(level, center, next));
		}
	}

	private static void carveLayer(ServerLevel level, BlockPos center, int dy) {
		// vy is the layer's normalised height; at dy = ±15, horiz is 0 and the layer returns
		// early, so only 29 layers do work.
		double vy = (double) dy / CRATER_V_RADIUS;
		double horiz = 1.0 - vy * vy;
		if (horiz <= 0) return;
		// Layer radius of the ellipsoid: dy = 0 gives 30, and dy = 9 gives 30 × sqrt(0.64) = 24;
		// ir adds a one-block margin to the scanned square.
		double rh = CRATER_H_RADIUS * Math.sqrt(horiz);
		int ir = (int) Math.ceil(rh) + 1;
		int wy = center.getY() + dy;
		RandomSource rnd = level.getRandom();
		double a = CRATER_H_RADIUS;
		double h2 = a * a;
		for (int dx = -ir; dx <= ir; dx++) {
			for (int dz = -ir; dz <= ir; dz++) {
				// norm is the ellipsoid distance, equal to 1 on the surface with semi-axes 30, 30
				// and 15.
				double norm = Math.sqrt((dx * (double) dx + dz * (double) dz) / h2 + vy * vy);
				if (norm > 1.0) continue;
				// Рваный край — детерминированный шум.
				double wobble = noise(center.getX() + dx, wy, center.getZ() + dz) * CRATER_EDGE_WOBBLE;
				// Because norm > 1 was already skipped, only a negative wobble changes anything:
				// with wobble -0.1, cells with norm above 0.9 are left standing.
				if (norm > 1.0 + wobble) continue;
				BlockPos pos = new BlockPos(center.getX() + dx, wy, center.getZ() + dz);
				// Блоки гвоздя не трогаем.
				if (NEEDLE_INDEX.containsKey(pos)) continue;
				BlockState st = level.getBlockState(pos);
				if (st.isAir()) continue;
				float hardness = st.getDestroySpeed(level, pos);
				double posChance = CRATER_CENTER_CHANCE
						+ (CRATER_EDGE_CHANCE - CRATER_CENTER_CHANCE) * norm;
				// Harder blocks are less likely to break: hardness 5 gives 1 / 1.6 = 0.625, and
				// the factor reaches its 0.15 floor above hardness of about 47.2.
				double hardFactor = 1.0 / (1.0 + Math.max(0f, hardness) * 0.12);
				if (hardFactor < 0.15) hardFactor = 0.15;
				// E.g. at norm 0.5 and hardness 5, the chance is 0.75 × 0.625 ≈ 0.47.
				if (rnd.nextDouble() < posChance * hardFactor)
					FuseWorldGuard.tryBreak(level, pos);
			}
		}
	}

	/**
	 * Stateless integer hash of the block coordinates whose low 16 bits map to [-1, 1], so
	 * repeated calls for the same block give the same wobble.
	 */
	private static double noise(int x, int y, int z) {
		int h = x * 374761393 + y * 668265263 + z * 1442695040;
		h = (h ^ (h >> 13)) * 1274126177;
		h ^= (h >> 16);
		return ((h & 0xFFFF) / 65535.0) * 2.0 - 1.0;
	}

	// ============================================================
	// Молния + ударная волна
	// ============================================================

	private static void strikeLightning(ServerLevel level, double x, double y, double z) {
		LightningBolt bolt = new LightningBolt(EntityType.LIGHTNING_BOLT, level);
		// The bolt is placed at the impact point; setVisualOnly(false) makes it a real strike, not
		// a visual-only one.
		bolt.setPos(x, y, z);
		bolt.setVisualOnly(false);
		level.addFreshEntity(bolt);
	}

	private static void shockwave(ServerLevel level, double x, double y, double z, double radius, double maxDmg) {
		// The query box is a cube of half-size radius, and entities outside the horizontal circle
		// are then dropped, so the affected area is a cylinder with height 2 × radius.
		AABB box = new AABB(x, y, z, x, y, z).inflate(radius);
		for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box)) {
			double dx = e.getX() - x, dz = e.getZ() - z;
			double dist = Math.sqrt(dx * dx + dz * dz);
			if (dist > radius) continue;
			Vec3 dir = new Vec3(dx, 0, dz);
			// An entity straight above or below the centre is pushed along +Z instead of
			// normalising a zero vector.
			dir = (dir.lengthSqr() < 0.0001) ? new Vec3(0, 0, 1) : dir.normalize();

			// The near zone replaces velocity with 7 out and 3.2 up; hurtMarked = true makes the
			// server send the new motion to the client.
			if (dist <= NEAR_RADIUS) {
				float dmg = (float) (maxDmg * NEAR_DMG_MULT);
				e.hurtServer(level, level.damageSources().explosion(null, null), dmg);
				e.setDeltaMovement(dir.x * NEAR_PUSH_OUT, NEAR_PUSH_UP, dir.z * NEAR_PUSH_OUT);
				e.hurtMarked = true;
				continue;
			}

			// Outside the near zone, damage and push fall linearly to 0 at the radius: radius 36,
			// maxDmg 48 and distance 18 give falloff 0.5, a push of 1.25 out and 0.625 up, and 24
			// damage.
			double falloff = 1.0 - (dist / radius);
			double power = falloff * 2.5;
			e.push(dir.x * power, 0.45 + falloff * 0.35, dir.z * power);
			e.hurtMarked = true;
			float dmg = (float) (falloff * maxDmg);
			if (dmg > 0f) e.hurtServer(level, level.damageSources().explosion(null, null), dmg);
		}
	}

	// ============================================================
	// Гниение + защита + индекс
	// ============================================================

	private static void decayNeedle(ServerLevel level, Set<BlockPos> group) {
		// Collects group members still in the index; a group emptied by onBreak or earlier decay
		// steps yields none, and the chain stops.
		List<BlockPos> alive = new ArrayList<>();
		for (BlockPos g : group)
			if (NEEDLE_INDEX.containsKey(g)) alive.add(g);
		if (alive.isEmpty()) return;
		// One random survivor per call is taken out of the index first and then removed from the
		// world.
		BlockPos pick = alive.get(level.getRandom().nextInt(alive.size()));
		NEEDLE_INDEX.remove(pick);
		BlockParticleOption quartz = new BlockParticleOption(ParticleTypes.BLOCK,
				Blocks.QUARTZ_BLOCK.defaultBlockState());
		fp(level, quartz, pick.getX() + 0.5, pick.getY() + 0.5, pick.getZ() + 0.5, 6, 0.3, 0.3, 0.3, 0.0);
		level.removeBlock(pick, false);
		level.playSound(null, pick.getX(), pick.getY(), pick.getZ(), SoundEvents.AMETHYST_BLOCK_FALL,
				SoundSource.BLOCKS, 0.8f, 0.7f);
		// Reschedules only while more than one survivor was found, so the call that removes the
		// last block ends the chain.
		if (alive.size() > 1)
			SmeshariaMod.queueServerWork(DECAY_INTERVAL, () -> decayNeedle(level, group));
	}

	/** Любой взрыв не ломает блоки гвоздя: они убираются из списка
	 *  затронутых блоков. */
	@SubscribeEvent
	public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
		if (NEEDLE_INDEX.isEmpty()) return;
		// Works because impact records the needle before it explodes; the affected list is
		// filtered in place.
		event.getAffectedBlocks().removeIf(NEEDLE_INDEX::containsKey);
	}

	/**
	 * Scans the template's bounding box after placement and keeps only the quartz-family blocks
	 * accepted by isNeedleBlock. Every member maps to the same Set instance, so a lookup from any
	 * block yields the whole group; decayNeedle and onBreak test liveness through the index, not
	 * the set.
	 */
	private static Set<BlockPos> recordNeedle(ServerLevel level, BlockPos place, Vec3i size) {
		Set<BlockPos> group = new HashSet<>();
		for (int dx = 0; dx < size.getX(); dx++)
			for (int dy = 0; dy < size.getY(); dy++)
				for (int dz = 0; dz < size.getZ(); dz++) {
					BlockPos pos = place.offset(dx, dy, dz);
					if (isNeedleBlock(level.getBlockState(pos)))
						group.add(pos.immutable());
				}
		for (BlockPos pos : group)
			NEEDLE_INDEX.put(pos, group);
		return group;
	}

	/**
	 * Seven quartz variants count as needle blocks; other blocks in the box are ignored.
	 */
	private static boolean isNeedleBlock(BlockState bs) {
		return bs.is(Blocks.QUARTZ_BLOCK) || bs.is(Blocks.QUARTZ_PILLAR) || bs.is(Blocks.QUARTZ_BRICKS)
				|| bs.is(Blocks.SMOOTH_QUARTZ) || bs.is(Blocks.CHISELED_QUARTZ_BLOCK)
				|| bs.is(Blocks.QUARTZ_STAIRS) || bs.is(Blocks.QUARTZ_SLAB);
	}

	@SubscribeEvent
	public static void onBreak(BlockEvent.BreakEvent event) {
		// Only breaks in a server level are handled.
		if (!(event.getLevel() instanceof ServerLevel level)) return;
		BlockPos pos = event.getPos();
		Set<BlockPos> group = NEEDLE_INDEX.get(pos);
		// Positions not in the index break normally.
		if (group == null) return;
		// Обычный слом отменяется, вместо него рушится весь гвоздь целиком.
		event.setCanceled(true);
		BlockParticleOption quartz = new BlockParticleOption(ParticleTypes.BLOCK,
				Blocks.QUARTZ_BLOCK.defaultBlockState());
		// Each member is taken out of the index and removed, so a later decayNeedle finds none and
		// onExplosionDetonate stops shielding these positions.
		for (BlockPos g : group) {
			NEEDLE_INDEX.remove(g);
			fp(level, quartz, g.getX() + 0.5, g.getY() + 0.5, g.getZ() + 0.5, 6, 0.3, 0.3, 0.3, 0.0);
			level.removeBlock(g, false);
		}
		level.playSound(null, pos.getX(), pos.getY(), pos.getZ(), SoundEvents.AMETHYST_BLOCK_BREAK,
				SoundSource.BLOCKS, 1.8f, 0.5f);
	}
}
