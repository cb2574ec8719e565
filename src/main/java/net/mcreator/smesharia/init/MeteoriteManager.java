/*
 * Runs timed meteorite attacks per dimension on the server tick, plus command-started bursts. Each
 * meteorite is a cluster of block-display entities that flies in a straight line to an impact
 * point. onLevelTick drives each level through the same order: burst spawning, lingering
 * meteorites, the warning countdown, the day-start roll and follow-up rolls, then the active
 * event's boss bar, expiry and spawning. All state lives in static maps keyed by dimension id,
 * except forcedType and forcedDurationSec, which the next launch reads and clears. A landing sets
 * off explosions, TNT, obsidian breaking, knockback, fire, capped damage and armor wear, then
 * places the meteorite structure.
 */
package net.mcreator.smesharia.init;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ShulkerBoxBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

@EventBusSubscriber(modid = "smesharia")
public class MeteoriteManager {

	// ── Reflection-helpers для Display.BlockDisplay ──
	private static final java.lang.reflect.Method SET_BLOCK_STATE = resolveSetBlockState();
	/**
	 * Resolved lazily on the first glowing display. If the lookup throws it stays null and is
	 * tried again on the next call.
	 */
	private static java.lang.reflect.Method GLOW_COLOR_METHOD;
	/**
	 * Lazily resolved in the same way as GLOW_COLOR_METHOD and shared by every display.
	 */
	private static java.lang.reflect.Method SET_TRANSFORMATION;

	/**
	 * Looked up once at class initialisation. A null result makes applyBlockState do nothing, so
	 * displays keep their default block state.
	 */
	private static java.lang.reflect.Method resolveSetBlockState() {
		try {
			java.lang.reflect.Method m = Display.BlockDisplay.class.getDeclaredMethod("setBlockState", net.minecraft.world.level.block.state.BlockState.class);
			m.setAccessible(true);
			return m;
		} catch (Exception ignored) {
			return null;
		}
	}

	private static void applyBlockState(Display.BlockDisplay d, net.minecraft.world.level.block.state.BlockState state) {
		// Without the reflected setter the display is still spawned, just without the template's
		// block state.
		if (SET_BLOCK_STATE == null) return;
		try {
			SET_BLOCK_STATE.invoke(d, state);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Для SMALL — никакого сияния. Для остальных — glow + цвет по типу.
	 */
	private static void applyDisplayGlow(Display.BlockDisplay d, AttackType type) {
		if (type == AttackType.SMALL) return;
		// DANGEROUS gets one glow color and DEFAULT the other. SMALL has already returned above.
		int color = type == AttackType.DANGEROUS ? 0x37C8FF : 0xFF7A00;
		try {
			// The glowing tag is set before the reflective color call, so the display still glows
			// with the default outline if that call fails.
			d.setGlowingTag(true);
			if (GLOW_COLOR_METHOD == null) {
				GLOW_COLOR_METHOD = Display.class.getDeclaredMethod("setGlowColorOverride", int.class);
				GLOW_COLOR_METHOD.setAccessible(true);
			}
			GLOW_COLOR_METHOD.invoke(d, color);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Ставит Transformation с центровкой scale-куба по оси (displayEntity origin = угол куба).
	 */
	private static void setDisplayScale(Display.BlockDisplay d, float scale) {
		try {
			if (SET_TRANSFORMATION == null) {
				SET_TRANSFORMATION = Display.class.getDeclaredMethod("setTransformation",
						com.mojang.math.Transformation.class);
				SET_TRANSFORMATION.setAccessible(true);
			}
			// The translation centers the scaled unit cube inside its cell. Worked example: with
			// scale 0.75, t = 0.125 and the cube spans 0.125 to 0.875 on each axis.
			float t = (1f - scale) * 0.5f;
			com.mojang.math.Transformation tr = new com.mojang.math.Transformation(
					new org.joml.Vector3f(t, t, t),
					new org.joml.Quaternionf(),
					new org.joml.Vector3f(scale, scale, scale),
					new org.joml.Quaternionf());
			SET_TRANSFORMATION.invoke(d, tr);
		} catch (Exception ignored) {
		}
	}

	// ── Reflection для чтения блоков из StructureTemplate ─────────────────────
	private static final Field PALETTES = resolvePalettes();

	// ── Настройки ─────────────────────────────────────────────────────────────
	private static final long MIN_EVENT_GAP = 200L; // 10 сек между ивентами
	/**
	 * Bounds for the random delay between spawn rounds of an event, in ticks. The range is
	 * inclusive: 16 to 300 ticks, which is 0.8 to 15 seconds.
	 */
	private static final int SPAWN_INT_MIN = 16; // минимальный интервал спавна в ивенте
	private static final int SPAWN_INT_MAX = 300; // максимальный
	/**
	 * This is the delay that scheduleLaunch stores in pendingEvents. tickPending then launches the
	 * event once it has passed.
	 */
	private static final long WARN_TICKS = 600L; // 30 сек предупреждение перед ивентом
	/**
	 * Compared against the level's total game time, and it only blocks rolls in tryRoll. Forced
	 * starts and bursts ignore it.
	 */
	private static final long NEW_WORLD_GRACE = 6000L; // 5 мин защита нового мира

	/**
	 * The per-type base radii 14, 20 and 28 are all below this value, so the avoid check always
	 * scans 30 blocks.
	 */
	private static final double MIN_VALUABLE_RADIUS = 30.0;
	/**
	 * Both draws must pass, so each spawn attempt aims with chance 0.40 × 0.15 = 0.06, until one
	 * aim has happened in the event.
	 */
	private static final float MOD_CHANCE = 0.40f; // вместе с AIM_CHANCE — шанс прицелиться в игрока
	private static final float AIM_CHANCE = 0.15f; // шанс прицелиться ОДИН раз за ивент

	/**
	 * Radius in blocks of the uniform disc around a random player in which non-aimed landing spots
	 * are picked.
	 */
	private static final int LAND_RANGE = 100; // разброс точки удара от игрока
	/**
	 * Horizontal distance only. It is checked against every unlanded meteorite, both in the event
	 * and lingering.
	 */
	private static final double MIN_LAND_DIST = 25.0; // минимум между двумя точками удара
	/**
	 * Blocks per second before the random multiplier and the 0.85 factor in createMeteorite.
	 */
	private static final double BASE_SPEED = 60.0; // базовая скорость
	private static final double SPEED_MUL_MIN = 0.70;
	private static final double SPEED_MUL_MAX = 1.25;
	/**
	 * The spawn height above the landing block is drawn inclusively from 110 to 190.
	 */
	private static final int HEIGHT_MIN = 110;
	private static final int HEIGHT_MAX = 190;
	/**
	 * TNT is placed at a uniform distance of 0 to 12 blocks, so it gathers more densely near the
	 * center.
	 */
	private static final double TNT_SCATTER_RADIUS = 12.0;

	// ── Reflection helper────────────────────────────────────────────────────
	@SuppressWarnings("unchecked")
	private static Field resolvePalettes() {
		// Read once at class initialisation. Null makes readStructureBlocks return an empty list,
		// which leads to the netherite-cube fallback.
		try {
			Field f = StructureTemplate.class.getDeclaredField("palettes");
			f.setAccessible(true);
			return f;
		} catch (Exception ignored) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	private static List<StructureTemplate.StructureBlockInfo> readStructureBlocks(StructureTemplate template) {
		// An empty result makes ActiveMeteorite build the 5×5×5 netherite cube instead of the
		// template's blocks.
		if (PALETTES == null || template == null) return List.of();
		try {
			List<StructureTemplate.Palette> palettes = (List<StructureTemplate.Palette>) PALETTES.get(template);
			if (palettes == null || palettes.isEmpty()) return List.of();
			// Only the first palette is used. Templates with several palettes never show their
			// other variants in flight.
			return palettes.get(0).blocks();
		} catch (Exception e) {
			return List.of();
		}
	}

	/**
	 * Returns null when the server has no "smesharia:meteorite" template. Each new meteorite calls
	 * this once.
	 */
	private static StructureTemplate loadMeteoriteTemplate(ServerLevel level) {
		net.minecraft.server.MinecraftServer server = level.getServer();
		net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager mgr = server.getStructureManager();
		return mgr.get(ResourceLocation.fromNamespaceAndPath("smesharia", "meteorite")).orElse(null);
	}

	// ── Углы атаки ───────────────────────────────────────────────────────────
	private static final double[] ANGLES = {0, Math.toRadians(22.5), Math.toRadians(45), Math.toRadians(75)};

	// ── Разрушение обсидиана при падении ─────────────────────────────────────
	private static final int OBSIDIAN_MIN = 1;
	/**
	 * The number of obsidian blocks broken is drawn inclusively between OBSIDIAN_MIN and this
	 * value per impact.
	 */
	private static final int OBSIDIAN_MAX = 15;
	/**
	 * The scan covers a 17×17×17 cube, which is 4913 block lookups per impact.
	 */
	private static final int OBSIDIAN_SCAN_RADIUS = 8; // обсидиан ищем в кубе вокруг

	// =========================================================================
	// AttackType
	// =========================================================================
	public enum AttackType {SMALL, DEFAULT, DANGEROUS}

	// =========================================================================
	// Состояние по мирам
	// =========================================================================
	private static final Map<ResourceLocation, Long> lastResetDay = new HashMap<>();
	/**
	 * Events launched in the dimension since the last day reset. It also indexes the profile's
	 * chances array for the next follow-up roll.
	 */
	private static final Map<ResourceLocation, Integer> eventsToday = new HashMap<>();
	/**
	 * Game tick of the last event end or forced stop. The auto-roll waits MIN_EVENT_GAP after it,
	 * and a missing entry counts as 0.
	 */
	private static final Map<ResourceLocation, Long> lastEventEnd = new HashMap<>();
	/**
	 * Count of rolls already made today. A follow-up roll for event count n happens only while
	 * this is below n + 1, so each index is rolled at most once.
	 */
	private static final Map<ResourceLocation, Integer> rolledUpTo = new HashMap<>();
	/**
	 * At most one running event per dimension. forceStart and scheduleLaunch both refuse while an
	 * entry exists.
	 */
	private static final Map<ResourceLocation, MeteoriteEvent> activeEvents = new HashMap<>();
	/**
	 * Meteorites no longer owned by an event, either carried over at event end or spawned by
	 * bursts. tickLingering flies them until they land.
	 */
	private static final Map<ResourceLocation, List<ActiveMeteorite>> lingering = new HashMap<>();
	/**
	 * Game tick at which the scheduled event should launch. Its presence blocks any further
	 * scheduling in that dimension.
	 */
	private static final Map<ResourceLocation, Long> pendingEvents = new HashMap<>();
	/**
	 * Shared across all dimensions. Only the three-argument forceStart sets it, and launchEvent
	 * reads and clears it within the same call.
	 */
	private static AttackType forcedType = null;
	private static int forcedDurationSec = -1;

	// ── Серия метеоритов (burst) ─────────────────────────────────────────────
	private static final double BURST_INT_MIN = 0.5;
	/**
	 * Burst intervals in seconds are clamped to 0.5 to 2.0, which is 10 to 40 ticks.
	 */
	private static final double BURST_INT_MAX = 2.0;
	private static final int BURST_MAX = 10;

	/**
	 * Progress of one burst. remaining falls only when a meteorite is created, while attemptsLeft
	 * falls on every try.
	 */
	static class BurstState {
		int remaining;
		int intervalTicks;
		long nextTick;
		int attemptsLeft;

		BurstState(int remaining, int intervalTicks, long nextTick) {
			this.remaining = remaining;
			this.intervalTicks = intervalTicks;
			this.nextTick = nextTick;
			// Bounds the number of tries when spots keep getting rejected. Worked example: 10
			// meteorites allow 10 × 6 + 20 = 80 attempts before the burst is dropped.
			this.attemptsLeft = remaining * 6 + 20;
		}
	}

	/**
	 * One burst per dimension. A new spawnBurst call replaces any unfinished one.
	 */
	private static final Map<ResourceLocation, BurstState> bursts = new HashMap<>();

	// ── Лимит урона игроку от метеоритных падений ────────────────────────────
	/** Окно урона в тиках (5 сек). */
	private static final int DMG_WINDOW = 100;
	/** Максимум урона игроку за одно окно. */
	private static final float DMG_CAP = 30.0f;
	/** {@code [начало окна, нанесённый урон]} на игрока. */
	private static final java.util.Map<java.util.UUID, float[]> METEOR_DMG = new java.util.HashMap<>();

	/**
	 * Наносит метеоритный урон с лимитом {@link #DMG_CAP} на
	 * {@link #DMG_WINDOW} тиков.
	 */
	private static void applyMeteoriteDamage(ServerLevel level, Player player, float amount) {
		// Creative and spectator players take no meteorite damage and open no damage window.
		if (player.isCreative() || player.isSpectator()) return;
		long now = level.getGameTime();
		float[] rec = METEOR_DMG.get(player.getUUID());
		// The window is fixed, not sliding. It starts at the first hit and resets once 100 or more
		// ticks have passed since that start.
		if (rec == null || now - (long) rec[0] >= DMG_WINDOW) {
			rec = new float[]{now, 0f};
			METEOR_DMG.put(player.getUUID(), rec);
		}

		// Worked example: two 15-point hits in one window use up the 30 cap, so a third hit in
		// that window deals nothing.
		float remaining = DMG_CAP - rec[1];
		if (remaining <= 0) return;

		float toDeal = Math.min(amount, remaining);
		// Explosion damage with no source or attacker entity. The amount dealt is the capped
		// value.
		player.hurtServer(level, level.damageSources().explosion(null, null), toDeal);
		rec[1] += toDeal;
	}

	// ── Предупреждение игрокам рядом с местом удара ──────────────────────────
	private static void warnNearbyPlayers(ServerLevel level, Vec3 landingPos) {
		// The box is a 40×40 area from 64 below to 128 above the impact point. The loop below
		// narrows it to a circle.
		AABB box = new AABB(landingPos.x - 20, landingPos.y - 64, landingPos.z - 20, landingPos.x + 20, landingPos.y + 128, landingPos.z + 20);
		for (Player p : level.getEntitiesOfClass(Player.class, box)) {
			double dx = p.getX() - landingPos.x, dz = p.getZ() - landingPos.z;
			// 400 is 20 squared, so only players within 20 blocks horizontally are warned.
			if (dx * dx + dz * dz <= 400) {
				// Shown in the action bar. Because tick calls this every flight tick, the message
				// stays up until the meteorite lands.
				p.displayClientMessage(Component.literal("☠ Метеорит рядом — укройся!").withStyle(ChatFormatting.RED, ChatFormatting.BOLD), true);
			}
		}
	}

	// =========================================================================
	// Публичный API
	// =========================================================================
	private static final ResourceLocation URANIUM_DIM = ResourceLocation.parse("smesharia:uranium_planet");

	/**
	 * Пока идёт событие, держит в аудитории боссбара ТОЛЬКО тех игроков,
	 * которые находятся в измерении урана; у остальных убирает.
	 */
	private static void syncUraniumAudience(net.minecraft.server.MinecraftServer server, ServerBossEvent bar) {
		// Guards against levels that have no server.
		if (server == null) return;
		for (ServerPlayer p : server.getPlayerList().getPlayers()) {
			// The audience depends only on each player's current dimension, not on where the event
			// runs. Players leaving the uranium dimension are removed on the next tick.
			boolean inUranium = p.level().dimension().location().equals(URANIUM_DIM);
			boolean shown = bar.getPlayers().contains(p);
			if (inUranium && !shown) bar.addPlayer(p);
			else if (!inUranium && shown) bar.removePlayer(p);
		}
	}

	/**
	 * Принудительно запустить ивент в указанном мире. Возвращает false, если там
	 * уже идёт.
	 */
	public static boolean forceStart(ServerLevel level) {
		ResourceLocation dim = level.dimension().location();
		// Refuses while an event runs. A pending countdown does not block this.
		if (activeEvents.containsKey(dim)) return false;
		// Starts at once, skipping the warning, the new-world grace and the daily chances. It
		// still raises eventsToday.
		launchEvent(level, dim, level.getGameTime());
		return true;
	}

	public static void forceStop(ServerLevel level) {
		ResourceLocation dim = level.dimension().location();
		// Removing the event first makes onLevelTick return early on this dimension's next tick.
		MeteoriteEvent ev = activeEvents.remove(dim);
		if (ev != null) {
			ev.finish();
			// Restarts the MIN_EVENT_GAP wait before the next automatic roll.
			lastEventEnd.put(dim, level.getGameTime());
		}
		// Cancels any countdown, so a scheduled event does not launch after the stop.
		pendingEvents.remove(dim);
		// убираем ещё не упавшие метеориты
		List<ActiveMeteorite> linger = lingering.remove(dim);
		// Only the display entities are discarded, so these meteorites vanish without landing
		// effects.
		if (linger != null) linger.forEach(ActiveMeteorite::remove);
		// The burst is dropped after its lingering meteorites are cleared, so no new one is added
		// to the removed list.
		bursts.remove(dim); // отменяем burst-серию
	}

	/**
	 * Принудительный запуск с указанием типа и длительности.
	 */
	public static boolean forceStart(ServerLevel level, AttackType type, int durationSec) {
		// Set before the call so launchEvent, which runs inside forceStart, picks them up.
		forcedType = type;
		forcedDurationSec = durationSec;
		boolean ok = forceStart(level);
		// A refused start would otherwise leave the forced settings for the next launch in any
		// dimension.
		if (!ok) {
			forcedType = null;
			forcedDurationSec = -1;
		}
		return ok;
	}

	public static boolean isActive(ServerLevel level) {
		return activeEvents.containsKey(level.dimension().location());
	}

	/**
	 * Creative или Spectator — не получают урон, отброс и эффекты метеоритов.
	 */
	private static boolean isProtected(ServerPlayer p) {
		return p.isCreative() || p.isSpectator();
	}

	// =========================================================================
	// БАРРАЖ — серия из 1..10 метеоритов с интервалом 0.5..2 сек
	// =========================================================================
	public static int spawnBurst(ServerLevel level, int count, double intervalSec) {
		// Worked example: a count of 0 becomes 1 and a count of 25 becomes 10.
		int n = Mth.clamp(count, 1, BURST_MAX);
		double clamped = Math.max(BURST_INT_MIN, Math.min(BURST_INT_MAX, intervalSec));
		// Seconds become ticks at 20 per second, for example 1.3 s becomes 26 ticks. nextTick
		// equals now, so the first meteorite comes on this tick's handler pass.
		int intervalTicks = Math.max(1, (int) Math.round(clamped * 20));
		bursts.put(level.dimension().location(), new BurstState(n, intervalTicks, level.getGameTime()));
		return n;
	}

	/**
	 * Тик-хендлер: каждый мир обрабатывается независимо.
	 */
	@SubscribeEvent
	public static void onLevelTick(LevelTickEvent.Post event) {
		// Client-side levels are ignored, so all state and entities exist only on the server.
		if (!(event.getLevel() instanceof ServerLevel level)) return;
		ResourceLocation dim = level.dimension().location();
		long gameTick = level.getGameTime();

		// Серии метеоритов (burst) — независимо от ивентов; метеориты серии летят через lingering.
		processBurst(level, dim, gameTick);
		// Lingering meteorites fly even when no event is active, and before the event logic below,
		// which may add more to them.
		tickLingering(level, dim);

		// Обратный отсчёт предупреждения перед ивентом
		tickPending(level, dim, gameTick);

		// Dimensions without a profile get chance 0 and avoid mode. Only forced events run there,
		// and they run to completion.
		DimProfile profile = profileFor(dim);
		if (profile == null) profile = new DimProfile(new float[]{0f}, true); // сами ивенты тут не бывают (шанс 0), но запущенный командой доходит до конца

		// Time of day within the 24000-tick day, while the next line gives the day index.
		long dayTime = level.getDayTime() % 24000L;
		long currentDay = level.getDayTime() / 24000L;

		// Ролл в начале игровых суток
		if (dayTime < 100 && lastResetDay.getOrDefault(dim, -1L) != currentDay) {
			// The reset needs a tick seen in the first 100 ticks of a new day. If the clock skips
			// past them, that day has no reset and no first roll.
			lastResetDay.put(dim, currentDay);
			eventsToday.put(dim, 0);
			rolledUpTo.put(dim, 0);
			tryRoll(level, dim, gameTick, 0, profile.chances()[0]);
		}

		// Авторолл следующего ивента
		if (!activeEvents.containsKey(dim)) {
			// A dimension with no recorded end counts from tick 0.
			long gap = gameTick - lastEventEnd.getOrDefault(dim, 0L);
			int today = eventsToday.getOrDefault(dim, 0);
			int tried = rolledUpTo.getOrDefault(dim, 0);
			// Follow-ups need at least one event today. Worked example: in the Overworld (two
			// chances), after the first event the gap passes, today is 1 and tried is 0, so index
			// 1 is rolled once with 0.05.
			if (gap >= MIN_EVENT_GAP && today >= 1 && today < profile.chances().length && tried < today + 1) {
				// Recorded before rolling, so a roll blocked by the grace period or lost to chance
				// is not repeated for this count.
				rolledUpTo.put(dim, today + 1);
				tryRoll(level, dim, gameTick, today, profile.chances()[today]);
			}
		}

		// Если ивента нет — выходить рано
		MeteoriteEvent ev = activeEvents.get(dim);
		// Everything below concerns the active event only.
		if (ev == null) return;

		// Босс-бар: аудитория и прогресс
		syncUraniumAudience(level.getServer(), ev.bossBar);
		// Remaining fraction of the event. Worked example: start 1000 and end 2200 at tick 1600
		// give 0.5.
		float progress = 1.0f - (float) (gameTick - ev.startTick) / (ev.endTick - ev.startTick);
		// The clamp keeps the value within 0 to 1 even if the tick falls outside the event's
		// range.
		ev.bossBar.setProgress(Mth.clamp(progress, 0f, 1f));

		// Конец ивента
		if (gameTick >= ev.endTick) {
			// переносим недолетевшие метеориты в lingering
			List<ActiveMeteorite> carry = lingering.computeIfAbsent(dim, k -> new ArrayList<>());
			// Unlanded meteorites keep flying through tickLingering after the event ends.
			for (ActiveMeteorite m : ev.meteorites) if (!m.landed) carry.add(m);
			// The list is cleared before finish() because finish() discards the displays of
			// anything still in it. Clearing first keeps the carried meteorites alive.
			ev.meteorites.clear();
			ev.finish();
			activeEvents.remove(dim);
			// Starts the gap that the next automatic roll waits for.
			lastEventEnd.put(dim, gameTick);
			return;
		}

		// Обновляем метеориты
		Iterator<ActiveMeteorite> it = ev.meteorites.iterator();
		while (it.hasNext()) {
			ActiveMeteorite m = it.next();
			if (m.landed) {
				it.remove();
				continue;
			}
			// tick() returns true exactly once, on impact. The flag is set here so the meteorite
			// is also skipped wherever else it is referenced.
			if (m.tick(level)) {
				m.landed = true;
				landMeteorite(level, m);
				it.remove();
			}
		}

		// Спавн новых метеоритов
		if (gameTick >= ev.nextSpawnTick) {
			// The count counts attempts. createMeteorite can still reject each spot, so fewer may
			// actually appear.
			int count = calcSpawnCount(level, ev);
			for (int i = 0; i < count; i++) spawnOne(level, ev, profile.avoid());
			// Inclusive draw from 16 to 300 ticks until the next spawn round.
			int interval = SPAWN_INT_MIN + level.getRandom().nextInt(SPAWN_INT_MAX - SPAWN_INT_MIN + 1);
			ev.nextSpawnTick = gameTick + interval;
		}
	}

	/** Доводит до падения метеориты из lingering (после ивента и из burst-серий). */
	private static void tickLingering(ServerLevel level, ResourceLocation dim) {
		// Meteorites are added here at event end and by processBurst, and removed as they land.
		List<ActiveMeteorite> linger = lingering.get(dim);
		if (linger == null) return;
		Iterator<ActiveMeteorite> lit = linger.iterator();
		while (lit.hasNext()) {
			ActiveMeteorite m = lit.next();
			if (m.landed) {
				lit.remove();
				continue;
			}
			if (m.tick(level)) {
				m.landed = true;
				landMeteorite(level, m);
			}
			// A meteorite that landed this tick leaves the list at once rather than on the next
			// pass.
			if (m.landed) lit.remove();
		}
		// Dropping the empty list keeps the map from holding an entry for a dimension with nothing
		// in flight.
		if (linger.isEmpty()) lingering.remove(dim);
	}

	/** Очередной метеорит burst-серии; серия кончается, когда метеориты или попытки исчерпаны. */
	private static void processBurst(ServerLevel level, ResourceLocation dim, long gameTick) {
		BurstState st = bursts.get(dim);
		// Waits until the burst's next scheduled tick.
		if (st == null || gameTick < st.nextTick) return;
		// Each burst meteorite draws its own type, with equal odds for the three.
		AttackType type = switch (level.getRandom().nextInt(3)) {case 0 -> AttackType.SMALL; case 1 -> AttackType.DANGEROUS; default -> AttackType.DEFAULT; };
		// There is no event and avoid is off, so no aiming or valuables check happens. The spacing
		// and path checks can still return null.
		ActiveMeteorite m = createMeteorite(level, type, false, null);
		if (m != null) {
			lingering.computeIfAbsent(dim, k -> new ArrayList<>()).add(m);
			// Only a successful creation counts toward the burst size.
			st.remaining--;
		}
		// Every try costs an attempt, so rejected spots still move the burst toward its end.
		st.attemptsLeft--;
		st.nextTick = gameTick + st.intervalTicks;
		// The burst ends when all meteorites have been created or the attempt budget is used up.
		if (st.remaining <= 0 || st.attemptsLeft <= 0) bursts.remove(dim);
	}

	// =========================================================================
	// Запуск ивентов
	// =========================================================================
	private static void tryRoll(ServerLevel level, ResourceLocation dim, long gameTick, int attempt, float chance) {
		// Защита нового мира: первые 5 минут ивентов нет
		if (gameTick < NEW_WORLD_GRACE) return;
		// A success only schedules the event, which starts after the warning countdown.
		if (level.getRandom().nextFloat() < chance) scheduleLaunch(level, dim, gameTick);
	}

	private static void launchEvent(ServerLevel level, ResourceLocation dim, long gameTick) {
		// A positive forced duration is used once and cleared. Otherwise the duration is rolled.
		int durationSec = forcedDurationSec > 0 ? forcedDurationSec : rollDurationSeconds(level.getRandom());
		// Cleared immediately so a later, unforced launch rolls its own duration.
		if (forcedDurationSec > 0) forcedDurationSec = -1;
		AttackType type = forcedType != null ? forcedType
				: switch (level.getRandom().nextInt(3)) {case 0 -> AttackType.SMALL; case 1 -> AttackType.DANGEROUS; default -> AttackType.DEFAULT; };
		// The forced type is consumed in the same way, so only one launch uses it.
		if (forcedType != null) forcedType = null;

		MeteoriteEvent ev = new MeteoriteEvent(gameTick, durationSec, type, level);
		activeEvents.put(dim, ev);
		// Forced launches also count, which can move the day's follow-up rolls forward.
		eventsToday.merge(dim, 1, Integer::sum);
		playEventStartSound(level);
	}

	private static void scheduleLaunch(ServerLevel level, ResourceLocation dim, long gameTick) {
		// Prevents a second countdown or a countdown during an event.
		if (pendingEvents.containsKey(dim) || activeEvents.containsKey(dim)) return;
		// The event fires 600 ticks, or 30 seconds, later.
		pendingEvents.put(dim, gameTick + WARN_TICKS);
		Component warn = Component.empty().append(Component.literal("☄ Метеоритная атака через 30 секунд — укройтесь!").withStyle(s -> s.withColor(0xFF6600).withBold(true)));
		for (ServerPlayer sp : level.players()) {
			// The warning goes to chat, as opposed to the action bar, for every player in this
			// level.
			sp.displayClientMessage(warn, false);
			sendSound(sp, SoundEvents.BEACON_DEACTIVATE, 1f, 0.6f, sp.position());
		}
	}

	/**
	 * Запускает отложенный ивент когда придёт время.
	 */
	private static void tickPending(ServerLevel level, ResourceLocation dim, long gameTick) {
		// No entry means no countdown is running.
		Long fireAt = pendingEvents.get(dim);
		if (fireAt == null) return;
		if (gameTick >= fireAt) {
			pendingEvents.remove(dim);
			// If an event was forced during the countdown, this scheduled launch is dropped rather
			// than queued.
			if (!activeEvents.containsKey(dim)) launchEvent(level, dim, gameTick);
		}
	}

	private static int rollDurationSeconds(RandomSource rng) {
		// 70% of events last 60 to 180 seconds, and the rest last 30 to 59 seconds.
		return rng.nextFloat() < 0.70f ? 60 + rng.nextInt(121) : 30 + rng.nextInt(30);
	}

	// =========================================================================
	// Спавн одного метеорита
	// =========================================================================

	private static int calcSpawnCount(ServerLevel level, MeteoriteEvent ev) {
		RandomSource rng = level.getRandom();
		// Base count from 0 to 3, drawn for every type.
		int base = rng.nextInt(4);
		return switch (ev.type) {
			case SMALL -> {
				ev.spawnCounter++;
				// The counter rises every round and even rounds yield 0, so SMALL spawns only
				// every other round. Worked example: round 1 gives the base, round 2 gives 0.
				yield ev.spawnCounter % 2 == 0 ? 0 : base;
			}
			// DANGEROUS rounds try 2 to 5 meteorites.
			case DANGEROUS -> base + 2;
			default -> base;
		};
	}

	/**
	 * Спавнит один метеорит ивента. При avoid=true метеорит не падает рядом
	 * с игроками, мобами и ценными блоками.
	 */
	private static void spawnOne(ServerLevel level, MeteoriteEvent ev, boolean avoid) {
		ActiveMeteorite m = createMeteorite(level, ev.type, avoid, ev);
		if (m != null) ev.meteorites.add(m);
	}

	/**
	 * Создаёт метеорит (точку на небе + точку удара) без добавления в ивент.
	 * Возвращает null, если точка не подошла.
	 */
	private static ActiveMeteorite createMeteorite(ServerLevel level, AttackType type, boolean avoid, MeteoriteEvent ev) {
		List<ServerPlayer> players = new ArrayList<>(level.players());
		// With nobody in the level there is no reference point, so nothing spawns.
		if (players.isEmpty()) return null;
		ResourceLocation dim = level.dimension().location();

		RandomSource rng = level.getRandom();
		// Aiming needs avoid off and a live event that has not aimed yet. Bursts therefore never
		// aim.
		boolean aim = !avoid && ev != null && !ev.playerAimed && rng.nextFloat() < MOD_CHANCE && rng.nextFloat() < AIM_CHANCE;

		BlockPos landBlock;
		if (aim) {
			ServerPlayer t = players.get(rng.nextInt(players.size()));
			// Set before the checks below, so a spot rejected later still uses up the event's
			// single aim.
			ev.playerAimed = true; // прицел — один раз за ивент
			warnTarget(level, t); // предупреждение «беги»
			// The player's own block position is used as the landing spot, not the heightmap
			// surface.
			landBlock = t.blockPosition();
		} else {
			ServerPlayer ref = players.get(rng.nextInt(players.size()));
			// sqrt(random) убирает кластеризацию у центра — точки распределяются
			// равномерно по кругу радиуса LAND_RANGE
			double ang = rng.nextDouble() * Math.PI * 2;
			// The square root of a uniform draw makes the area density uniform. Worked example: a
			// draw of 0.25 gives a radius of 50 blocks, not 25.
			double rad = LAND_RANGE * Math.sqrt(rng.nextDouble());
			int x = ref.blockPosition().getX() + (int) Math.round(Math.cos(ang) * rad);
			int z = ref.blockPosition().getZ() + (int) Math.round(Math.sin(ang) * rad);
			// The landing spot sits on the highest motion-blocking non-leaf block at that column.
			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			landBlock = new BlockPos(x, y, z);
		}
		// при avoid точку рядом с игроками, мобами и ценными блоками не пускаем
		if (avoid && !landingClearOfValuables(level, landBlock, type, aim)) return null;

		// Spawn height above the landing spot, drawn inclusively from 110 to 190.
		int h = HEIGHT_MIN + rng.nextInt(HEIGHT_MAX - HEIGHT_MIN + 1);
		double angle = ANGLES[rng.nextInt(ANGLES.length)];
		double dir = rng.nextDouble() * Math.PI * 2;
		// The angle is measured from vertical. Worked example: h = 150 at 45° gives 150 blocks of
		// horizontal travel, at 75° about 560, and at 0 the meteorite falls straight down.
		double hDist = h * Math.tan(angle);
		// The start is placed opposite dir, so the meteorite travels along dir toward the landing
		// block's center.
		Vec3 from = new Vec3(landBlock.getX() + 0.5 - Math.cos(dir) * hDist, landBlock.getY() + h, landBlock.getZ() + 0.5 - Math.sin(dir) * hDist);
		Vec3 landing = new Vec3(landBlock.getX() + 0.5, landBlock.getY(), landBlock.getZ() + 0.5);

		// Checked after the geometry but before any entity exists, so a rejection spawns nothing.
		if (tooCloseToOther(dim, landing)) return null;
		if (!isPathClear(level, from, landing)) return null;

		double distance = from.distanceTo(landing);
		double speedMul = SPEED_MUL_MIN + rng.nextDouble() * (SPEED_MUL_MAX - SPEED_MUL_MIN);
		// Worked example: a 200-block path with multiplier 1.0 gives 200 / 51 ≈ 3.92 s, which
		// becomes 78 ticks. The minimum of 1 avoids division by zero in tick().
		int totalTicks = Math.max(1, (int) Math.round(distance / (BASE_SPEED * speedMul * 0.85) * 20));
		return new ActiveMeteorite(level, from, landing, totalTicks, type);
	}

	// ── Вспомогательные методы спавна ────────────────────────────────────────

	private static void warnTarget(ServerLevel level, ServerPlayer t) {
		Component msg = Component.literal("☠ Метеорит летит прямо на тебя — БЕГИ!").withStyle(s -> s.withColor(0xFF3333).withBold(true));
		t.displayClientMessage(msg, false);
		// The same warning goes to chat and to the action bar.
		t.displayClientMessage(msg, true);
		sendSound(t, SoundEvents.WITHER_SPAWN, 1f, 1.5f, t.position());
	}

	/** Есть ли ещё не упавший метеорит ближе MIN_LAND_DIST к этой точке удара. */
	private static boolean tooCloseToOther(ResourceLocation dim, Vec3 landing) {
		// Only unlanded meteorites count. Both the event's list and the lingering list are
		// scanned.
		MeteoriteEvent ev = activeEvents.get(dim);
		if (ev != null) {
			for (ActiveMeteorite m : ev.meteorites) {
				if (!m.landed && horizDist(m.to, landing) < MIN_LAND_DIST) return true;
			}
		}
		// Burst and carried-over meteorites also reserve their landing spots.
		List<ActiveMeteorite> linger = lingering.get(dim);
		if (linger != null) {
			for (ActiveMeteorite m : linger) {
				if (!m.landed && horizDist(m.to, landing) < MIN_LAND_DIST) return true;
			}
		}
		return false;
	}

	/**
	 * Точка удара годится, если в радиусе нет незащищённых игроков (кроме
	 * прицельного удара), других живых существ и ценных блоков у поверхности
	 * (до 4 блоков вниз, проверка через клетку).
	 */
	private static boolean landingClearOfValuables(ServerLevel level, BlockPos land, AttackType type, boolean aim) {
		double baseRadius = switch (type) {case SMALL -> 14.0; case DANGEROUS -> 28.0; default -> 20.0; };
		// Every type's radius here is 30, because each base radius is smaller.
		double r = Math.max(MIN_VALUABLE_RADIUS, baseRadius);
		AABB box = new AABB(land).inflate(r);
		// Creative and spectator players do not block a landing spot.
		if (!aim && !level.getEntitiesOfClass(ServerPlayer.class, box, p -> !isProtected(p)).isEmpty()) return false;
		// Any non-player living entity, including passive animals, rejects the spot.
		if (!level.getEntitiesOfClass(LivingEntity.class, box, e -> !(e instanceof ServerPlayer)).isEmpty()) return false;
		int ir = (int) Math.ceil(r);
		double r2 = r * r;
		// Columns are sampled every second block inside the circle. Worked example: for r = 30, dx
		// and dz step through −30, −28, and so on up to 30.
		for (int dx = -ir; dx <= ir; dx += 2) for (int dz = -ir; dz <= ir; dz += 2) {
			if (dx * dx + dz * dz > r2) continue;
			int x = land.getX() + dx, z = land.getZ() + dz;
			// Five blocks are checked per column, from the surface block down to four below it.
			int top = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			for (int y = top; y >= top - 4; y--) {
				if (isValuableBlock(level.getBlockState(new BlockPos(x, y, z)))) return false;
			}
		}
		return true;
	}

	private static boolean isValuableBlock(BlockState s) {
		// Containers, beds and furnaces count as valuable. All shulker box colors match through
		// the block class.
		return s.is(BlockTags.BEDS) || s.is(Blocks.CHEST) || s.is(Blocks.TRAPPED_CHEST) || s.is(Blocks.ENDER_CHEST) || s.is(Blocks.BARREL) || s.is(Blocks.FURNACE) || s.is(Blocks.BLAST_FURNACE) || s.is(Blocks.SMOKER) || s.getBlock() instanceof ShulkerBoxBlock;
	}

	/**
	 * Разрушает 1–15 ближайших к центру блоков обсидиана (обычного и
	 * плачущего) в кубе радиуса {@link #OBSIDIAN_SCAN_RADIUS}.
	 */
	private static void breakObsidian(ServerLevel level, Vec3 center) {
		RandomSource rng = level.getRandom();
		// Between 1 and 15 blocks are broken per impact, drawn inclusively.
		int budget = OBSIDIAN_MIN + rng.nextInt(OBSIDIAN_MAX - OBSIDIAN_MIN + 1);

		BlockPos c = BlockPos.containing(center);
		List<BlockPos> obs = new ArrayList<>();
		BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
		int r = OBSIDIAN_SCAN_RADIUS;

		for (int dx = -r; dx <= r; dx++)
			for (int dy = -r; dy <= r; dy++)
				for (int dz = -r; dz <= r; dz++) {
					m.set(c.getX() + dx, c.getY() + dy, c.getZ() + dz);
					BlockState s = level.getBlockState(m);
					// The mutable position is reused for every lookup, so each hit must be copied
					// before it is stored.
					if (s.is(Blocks.OBSIDIAN) || s.is(Blocks.CRYING_OBSIDIAN)) obs.add(m.immutable());
				}

		if (obs.isEmpty()) return;
		// Сортируем по дистанции — ближний к центру обсидиан разрушается первым
		obs.sort(Comparator.comparingDouble(p -> p.distSqr(c)));

		int removed = 0;
		for (BlockPos p : obs) {
			if (removed >= budget) break;
			level.sendParticles(ParticleTypes.LAVA, p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5, 4, 0.25, 0.25, 0.25, 0.0);
			// Flag 2 sends the change to clients without neighbor block updates.
			level.setBlock(p, Blocks.AIR.defaultBlockState(), 2);
			removed++;
		}
	}

	private static void spawnScatterTnt(ServerLevel level, Vec3 at, AttackType type) {
		// These are fixed counts per type: 4, 7 or 12 TNT.
		int countBase = switch (type) {case SMALL -> 4; case DANGEROUS -> 12; default -> 7; };
		RandomSource rng = level.getRandom();
		for (int shot = 0; shot < countBase; shot++) {
			double ang = rng.nextDouble() * Math.PI * 2;
			// A uniform distance (no square root) places TNT more densely near the center than at
			// the edge.
			double dist = rng.nextDouble() * TNT_SCATTER_RADIUS;
			double tx = at.x + Math.cos(ang) * dist;
			double tz = at.z + Math.sin(ang) * dist;
			// Spawned 1 to 3 blocks above the impact height.
			double ty = at.y + 1.0 + rng.nextDouble() * 2.0;
			// The TNT has no owner entity.
			var tnt = new PrimedTnt(level, tx, ty, tz, null);
			// A 1-to-6-tick fuse makes the TNT burst almost at once, staggered across the cluster.
			tnt.setFuse(1 + rng.nextInt(6)); // 1-6 тиков
			level.addFreshEntity(tnt);
		}
	}

	/**
	 * Отброс игроков в радиусе 10 блоков от центра падения. Сила убывает к
	 * краям. Creative/spectator не затрагиваются.
	 */
	private static void applyExplosionKnockback(ServerLevel level, Vec3 at) {
		for (ServerPlayer sp : level.players()) {
			if (isProtected(sp)) continue;
			double d = sp.position().distanceTo(at);
			if (d > 10.0) continue;
			// The strength factor falls linearly with distance. Worked example: at 5 blocks f =
			// 0.5, which gives power 1.9 and lift 0.85.
			double f = 1.0 - d / 10.0; // 1 в центре → 0 до границы
			Vec3 dir = sp.position().subtract(at);
			double horiz = Math.sqrt(dir.x * dir.x + dir.z * dir.z);
			double nx, nz;
			// точно под/над центром (горизонтальное расстояние ~0) — случайное направление
			if (horiz < 1.0e-3) {
				double a = level.getRandom().nextDouble() * Math.PI * 2;
				nx = Math.cos(a);
				nz = Math.sin(a);
			} else {
				nx = dir.x / horiz;
				nz = dir.z / horiz;
			}
			// At the center this gives power 3.2 and lift 1.3. At the 10-block edge it gives 0.6
			// and 0.4.
			double power = 0.6 + f * 2.6;
			double up = 0.4 + f * 0.9;
			sp.setDeltaMovement(nx * power, up, nz * power);
			// The motion is marked and also sent directly, so the player's client applies the new
			// velocity.
			sp.hurtMarked = true;
			sp.connection.send(new ClientboundSetEntityMotionPacket(sp));
		}
	}

	private static void playNearImpactSound(ServerLevel level, Vec3 at) {
		for (ServerPlayer sp : level.players()) {
			// Only players within 10 blocks hear the sounds, each placed at the impact center.
			if (sp.position().distanceTo(at) > 10.0) continue;
			sendSound(sp, SoundEvents.WARDEN_SONIC_BOOM, 1f, 0.8f, at);
			sendSound(sp, SoundEvents.TOTEM_USE, 1f, 1.2f, at);
			sendSound(sp, SoundEvents.BELL_RESONATE, 1f, 0.7f, at);
		}
	}

	private static void igniteNearbyPlayers(ServerLevel level, Vec3 center, AttackType type) {
		int min, max;
		// Burn times in seconds are drawn inclusively: DANGEROUS 12 to 15, SMALL 5 to 8, DEFAULT 8
		// to 12.
		if (type == AttackType.DANGEROUS) {
			min = 12;
			max = 15;
		} else if (type == AttackType.SMALL) {
			min = 5;
			max = 8;
		} else { // DEFAULT
			min = 8;
			max = 12;
		}
		RandomSource rng = level.getRandom();
		for (ServerPlayer sp : level.players()) {
			if (isProtected(sp)) continue;
			if (sp.position().distanceTo(center) <= 10.0) {
				// Each player in range gets their own draw from the type's range.
				int secs = min + rng.nextInt(max - min + 1);
				sp.igniteForSeconds(secs);
			}
		}
	}

	private static void scatterBurningBlocks(ServerLevel level, Vec3 center, AttackType type) {
		RandomSource rng = level.getRandom();
		// The number of fire attempts is drawn inclusively from 2 to 15. Attempts on an unsuitable
		// column place nothing.
		int count = 2 + rng.nextInt(14); // 2-15
		double radius = type == AttackType.DANGEROUS ? 14.0 : type == AttackType.SMALL ? 6.0 : 9.0;
		int cx = Mth.floor(center.x);
		int cz = Mth.floor(center.z);
		for (int i = 0; i < count; i++) {
			// Offsets are uniform in a square of half-width radius, not a circle.
			int x = cx + (int) Math.round((rng.nextDouble() * 2 - 1) * radius);
			int z = cz + (int) Math.round((rng.nextDouble() * 2 - 1) * radius);
			// The heightmap gives the first free block above the surface, which is where fire can
			// go.
			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			// Fire goes only where the spot is air and the block below is not.
			BlockPos firePos = new BlockPos(x, y, z);
			// огонь ставим только в воздух над блоком
			if (level.getBlockState(firePos).isAir() && !level.getBlockState(firePos.below()).isAir()) level.setBlockAndUpdate(firePos, Blocks.FIRE.defaultBlockState());
		}
	}

	/**
	 * Шлёт ClientboundSoundPacket только этому игроку в заданной позиции.
	 */
	private static void sendSound(ServerPlayer sp, SoundEvent sound, float volume, float pitch, Vec3 at) {
		// Each packet goes to one player only, under the hostile sound category, with a seed taken
		// from that player's random source.
		sp.connection.send(new ClientboundSoundPacket(net.minecraft.core.registries.BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), net.minecraft.sounds.SoundSource.HOSTILE, at.x, at.y, at.z, volume, pitch, sp.getRandom().nextLong()));
	}

	private static void playEventStartSound(ServerLevel level) {
		// Каждому игроку мира — в его позиции.
		for (ServerPlayer sp : level.players()) {
			Vec3 p = sp.position();
			sendSound(sp, SoundEvents.WITHER_SPAWN, 1f, 0.5f, p);
			sendSound(sp, SoundEvents.ENDER_DRAGON_GROWL, 0.8f, 0.6f, p);
			sendSound(sp, SoundEvents.BEACON_ACTIVATE, 0.7f, 0.7f, p);
		}
	}

	// =========================================================================
	// Удар метеорита — взрывы + структура
	// =========================================================================

	private static void landMeteorite(ServerLevel level, ActiveMeteorite m) {
		// The displays are discarded first, so the body is gone before the explosions run.
		m.remove();
		// Falls back to the planned landing point if no impact point was recorded.
		Vec3 at = m.impactPoint != null ? m.impactPoint : m.to;
		detonate(level, at, m.type);
		applyImpactEffects(level, at);
		for (ServerPlayer sp : level.players()) {
			if (isProtected(sp)) continue;
			double dist = sp.position().distanceTo(at);
			// Players within 5 blocks take a 15-point hit, limited by the per-player damage cap.
			if (dist <= 5.0) applyMeteoriteDamage(level, sp, 15f);
		}
		for (ServerPlayer sp : level.players()) {
			// Armor wear has a wider range of 8 blocks than the damage.
			if (!isProtected(sp) && sp.position().distanceTo(at) <= 8.0) damageArmor(sp, level.getRandom());
		}
		int gx = Mth.floor(at.x);
		int gz = Mth.floor(at.z);
		// The height is read after the explosions, so the structure sits on the cratered surface.
		int gy = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, gx, gz);
		// Placed last so the explosions do not destroy the structure.
		placeStructure(level, new BlockPos(gx, gy, gz));
	}

	private static void detonate(ServerLevel level, Vec3 at, AttackType type) {
		RandomSource rng = level.getRandom();
		int gx = Mth.floor(at.x);
		int gz = Mth.floor(at.z);
		int gy = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, gx, gz);
		double ex = gx + 0.5, ez = gz + 0.5;
		// центр взрыва не выше поверхности в точке удара
		double ey = Math.min(at.y, gy);
		Vec3 center = new Vec3(ex, ey, ez);
		// Radii: SMALL 9 to 12, DEFAULT 12 to 18, DANGEROUS 16 to 26.
		float radius = switch (type) {
			case SMALL -> 9f + rng.nextFloat() * 3f;
			case DANGEROUS -> 16f + rng.nextFloat() * 10f;
			default -> 12f + rng.nextFloat() * 6f;
		};
		// SMALL gets 1 blast, DEFAULT 2, DANGEROUS 3.
		int blasts = switch (type) {case SMALL -> 1; case DANGEROUS -> 3; default -> 2; };
		for (int b = 0; b < blasts; b++) {
			// Each blast is moved up to 2 blocks on each horizontal axis, which widens the crater.
			double ox = ex + (rng.nextDouble() * 4.0 - 2.0);
			double oz = ez + (rng.nextDouble() * 4.0 - 2.0);
			// The explosion places no fire and breaks blocks as TNT does. Fire comes from
			// scatterBurningBlocks.
			level.explode(null, ox, ey, oz, radius, false, Level.ExplosionInteraction.TNT);
		}
		// All follow-up effects use the grounded blast center, not the raw impact point.
		spawnScatterTnt(level, center, type);
		breakObsidian(level, center);
		applyExplosionKnockback(level, center);
		playNearImpactSound(level, center);
		igniteNearbyPlayers(level, center, type);
		scatterBurningBlocks(level, center, type);
	}

	private static void applyImpactEffects(ServerLevel level, Vec3 lp) {
		for (ServerPlayer p : level.players()) {
			if (isProtected(p)) continue;
			double dist = p.position().distanceTo(lp);
			// Within 3 blocks players get 140 ticks of Darkness and Slowness II.
			if (dist <= 3.0) {
				p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 140, 0));
				p.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 140, 1));
			} else if (dist <= 50.0) {
				p.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 40, 0));
			}
		}
	}

	private static void placeStructure(ServerLevel level, BlockPos landPos) {
		var mgr = level.getServer().getStructureManager();
		var opt = mgr.get(ResourceLocation.fromNamespaceAndPath("smesharia", "meteorite"));
		// Without the template the crater stays empty.
		if (opt.isEmpty()) return;

		var template = opt.get();
		Vec3i size = template.getSize();
		StructurePlaceSettings settings = new StructurePlaceSettings();

		// структуру опускаем на 1-2 блока ниже точки удара
		int sink = 1 + level.getRandom().nextInt(2);
		// Centered on the landing column. Worked example: a width of 7 puts the origin 3 blocks
		// toward negative x.
		BlockPos origin = new BlockPos(landPos.getX() - size.getX() / 2, landPos.getY() - sink, landPos.getZ() - size.getZ() / 2);

		// Fills gaps before placement so the structure does not hang over the crater.
		conformGround(level, origin, size);
		// Placement uses the same flag 2, which sends blocks to clients without neighbor updates.
		template.placeInWorld(level, origin, origin, settings, level.getRandom(), 2);
	}

	/**
	 * Под контуром структуры заполняет воздух камнем, до 3 блоков вниз.
	 */
	private static void conformGround(ServerLevel level, BlockPos origin, Vec3i size) {
		BlockState fill = Blocks.STONE.defaultBlockState();
		// Every column of the structure's footprint is filled independently.
		for (int dx = 0; dx < size.getX(); dx++) for (int dz = 0; dz < size.getZ(); dz++) {
			BlockPos base = origin.offset(dx, -1, dz);
			for (int dy = 0; dy < 3; dy++) {
				BlockPos p = base.below(dy);
				// Filling stops at the first solid block, so at most 3 stone blocks go into each
				// column.
				if (!level.getBlockState(p).isAir()) break;
				level.setBlockAndUpdate(p, fill);
			}
		}
	}

	private static void damageArmor(ServerPlayer player, RandomSource rng) {
		for (EquipmentSlot slot : new EquipmentSlot[]{EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD}) {
			ItemStack piece = player.getItemBySlot(slot);
			if (piece.isEmpty() || !piece.isDamageableItem()) continue;
			// Each damageable piece takes 5 to 20 points of its own wear.
			int dmg = 5 + rng.nextInt(16);
			// Capped at max damage minus one, so this wear never breaks an item.
			int newDmg = Math.min(piece.getDamageValue() + dmg, piece.getMaxDamage() - 1);
			piece.setDamageValue(newDmg);
		}
	}

	private static boolean isSolid(ServerLevel level, BlockPos bp) {
		BlockState s = level.getBlockState(bp);
		// Leaves and any block holding fluid count as passable for collision.
		return !s.isAir() && !s.is(BlockTags.LEAVES) && s.getFluidState().isEmpty();
	}

	private static double horizDist(Vec3 a, Vec3 b) {
		double dx = a.x - b.x, dz = a.z - b.z;
		return Math.sqrt(dx * dx + dz * dz);
	}

	private static boolean isPathClear(ServerLevel level, Vec3 from, Vec3 to) {
		// Eleven interior points are sampled. Both endpoints are skipped, so neither the sky start
		// nor the landing block can block the path.
		int checks = 12;
		for (int i = 1; i < checks; i++) {
			Vec3 p = from.lerp(to, i / (double) checks);
			BlockPos bp = BlockPos.containing(p);
			BlockState s = level.getBlockState(bp);
			// Unlike isSolid, water and other fluids block the path here, since only air and
			// leaves pass.
			if (!s.isAir() && !s.is(BlockTags.LEAVES)) return false;
		}
		return true;
	}

	/**
	 * chances holds one roll per event slot in a day, and avoid turns on the landing-spot and
	 * valuables checks.
	 */
	private record DimProfile(float[] chances, boolean avoid) {
	}

	/**
	 * Профиль ивентов по измерению: шансы ивентов за сутки и режим avoid.
	 * Uranium — 3 ролла, без avoid; красная планета — 1 ролл; Overworld — 2
	 * ролла; остальные измерения — без ивентов (null).
	 */
	private static DimProfile profileFor(ResourceLocation dim) {
		// Dimension paths are matched by substring, tested in the order shown.
		String p = dim.getPath();
		// This profile is the only one with avoid off, so only its events can aim at players.
		if (p.contains("uranium")) return new DimProfile(new float[]{0.30f, 0.15f, 0.30f}, false);
		// Matches any path containing "red_planet" or exactly "red".
		if (p.contains("red_planet") || p.equals("red")) return new DimProfile(new float[]{0.12f}, true);
		if (dim.equals(Level.OVERWORLD.location())) return new DimProfile(new float[]{0.05f, 0.05f}, true);
		// Null makes onLevelTick use a zero-chance profile.
		return null;
	}

	static class MeteoriteEvent {
		/**
		 * Ticks in game time. endTick is fixed at creation.
		 */
		final long startTick, endTick;
		final AttackType type;
		final ServerBossEvent bossBar;

		int spawnCounter = 0;
		boolean playerAimed = false;
		long nextSpawnTick;
		final List<ActiveMeteorite> meteorites = new ArrayList<>();

		MeteoriteEvent(long start, int durSec, AttackType type, ServerLevel level) {
			this.startTick = start;
			// Seconds become ticks, for example 60 s adds 1200 ticks.
			this.endTick = start + durSec * 20L;
			this.type = type;
			Component title = Component.empty().append(Component.literal("МЕТЕОРИТНАЯ").withStyle(s -> s.withColor(0xFF3333).withBold(true))).append(Component.literal(" АТАКА!").withStyle(s -> s.withColor(0xFFFFFF).withBold(true)));
			this.bossBar = new ServerBossEvent(title, BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
			this.bossBar.setVisible(true);
			// The first spawn round comes 0 to 299 ticks after the start.
			this.nextSpawnTick = start + level.getRandom().nextInt(SPAWN_INT_MAX);
		}

		void finish() {
			// Removing players and hiding the bar together leave nothing on any client.
			bossBar.removeAllPlayers();
			hideBossBar();
			// Discards only what is still listed, which is why carried meteorites are removed from
			// the list first.
			meteorites.forEach(ActiveMeteorite::remove);
			meteorites.clear();
		}

		void hideBossBar() {
			bossBar.setVisible(false);
		}
	}

	// =========================================================================
	// BlockPart
	// =========================================================================
	static class BlockPart {
		/**
		 * The display entity owned by this part. ActiveMeteorite.remove discards it.
		 */
		final Display.BlockDisplay display;
		/**
		 * Offset of the display's corner from the meteorite's center, already multiplied by scale.
		 */
		final Vec3 offset;

		BlockPart(Display.BlockDisplay display, Vec3 offset) {
			this.display = display;
			this.offset = offset;
		}
	}

	// =========================================================================
	// ActiveMeteorite — блоки из структуры + движение
	// =========================================================================
	static class ActiveMeteorite {
		/**
		 * Every part is moved together from the shared flight position.
		 */
		final List<BlockPart> parts = new ArrayList<>();
		final Vec3 from, to;
		final int totalTicks;
		final AttackType type;
		/**
		 * Drawn between 0.75 and 1.25 and used for both the block offsets and the display size.
		 */
		final double scale;
		int elapsed = 0;
		boolean landed = false;
		/**
		 * Позиция, где применяются эффекты удара.
		 */
		private Vec3 impactPoint = null;

		/**
		 * Entity ids already knocked back by this meteorite. Each living entity is pushed at most
		 * once per flight.
		 */
		private final Set<Integer> pushedEntities = new HashSet<>();
		/**
		 * The default half-extents match the 5×5×5 fallback cube at scale 1. The constructor
		 * overwrites them.
		 */
		private double halfX = 2.5;
		private double halfY = 2.5;
		private double halfZ = 2.5;

		ActiveMeteorite(ServerLevel level, Vec3 from, Vec3 to, int totalTicks, AttackType type) {
			this.from = from;
			this.to = to;
			this.totalTicks = totalTicks;
			this.type = type;
			// Must be set before any part is built, since offsets and display size depend on it.
			this.scale = 0.75 + level.getRandom().nextDouble() * 0.5;
			// The template is fetched again for every meteorite.
			StructureTemplate template = loadMeteoriteTemplate(level);
			List<StructureTemplate.StructureBlockInfo> blocks = readStructureBlocks(template);
			double cx = 0, cy = 0, cz = 0;
			if (template != null) {
				Vec3i size = template.getSize();
				// The template's half-size is subtracted from block positions so the body is
				// centered on the flight point.
				cx = size.getX() / 2.0;
				cy = size.getY() / 2.0;
				cz = size.getZ() / 2.0;
				// These half-extents size the knockback box and the ground check below the body.
				halfX = (size.getX() / 2.0) * scale;
				halfY = (size.getY() / 2.0) * scale;
				halfZ = (size.getZ() / 2.0) * scale;
			}
			for (StructureTemplate.StructureBlockInfo info : blocks) {
				BlockState state = info.state();
				// Air entries would create invisible displays, so they are skipped.
				if (state == null || state.isAir()) continue;
				BlockPos rel = info.pos();
				// Worked example: in a 5-wide template at scale 1, the block at x = 0 gets offset
				// −2.5 and the one at x = 4 gets 1.5, so the body spans −2.5 to 2.5.
				Vec3 offset = new Vec3((rel.getX() - cx) * scale, (rel.getY() - cy) * scale, (rel.getZ() - cz) * scale);
				addPart(level, state, offset);
			}
			// без структуры — куб 5×5×5 из незеритовых блоков
			if (parts.isEmpty()) {
				// Used when the template is missing, unreadable, or holds only air.
				BlockState nether = Blocks.NETHERITE_BLOCK.defaultBlockState();
				for (int bx = 0; bx < 5; bx++)
					for (int by = 0; by < 5; by++)
						for (int bz = 0; bz < 5; bz++)
							addPart(level, nether, new Vec3((bx - 2) * scale, (by - 2) * scale, (bz - 2) * scale));
				// The half-extents are reset to match the cube, overriding any values taken from a
				// template that had only air.
				halfX = halfY = halfZ = 2.5 * scale;
			}
		}

		private void addPart(ServerLevel level, BlockState state, Vec3 offset) {
			// Each part is a separate entity, so one meteorite adds one entity per non-air block.
			Display.BlockDisplay d = new Display.BlockDisplay(EntityType.BLOCK_DISPLAY, level);
			d.setPos(from.x + offset.x, from.y + offset.y, from.z + offset.z);
			applyBlockState(d, state);
			setDisplayScale(d, (float) scale);
			applyDisplayGlow(d, type); // SMALL = без свечения; иначе цвет по типу
			// State, scale and glow are all set before the display enters the world.
			level.addFreshEntity(d);
			parts.add(new BlockPart(d, offset));
		}

		boolean tick(ServerLevel level) {
			// A meteorite reports its landing only once.
			if (landed) return false;

			// сначала sweep-тест отрезка от прошлой позиции к текущей
			double prevProgress = Math.max(0, (elapsed - 1) / (double) totalTicks);
			Vec3 prevPos = from.lerp(to, prevProgress);
			// The sweep runs from progress (elapsed − 1)/total, taken before this increment, to
			// the new progress.
			elapsed++;
			double progress = Math.min(1.0, elapsed / (double) totalTicks);
			Vec3 pos = from.lerp(to, progress);
			// The swept check catches solid blocks crossed between samples when a meteorite moves
			// several blocks per tick.
			Vec3 hit = firstSolidAlong(level, prevPos, pos);
			if (hit != null) {
				// The displays stay at their last position. The caller discards them in
				// landMeteorite.
				impactPoint = hit;
				landed = true;
				return true;
			}

			for (BlockPart part : parts) {
				// All parts keep their offsets, so the body moves rigidly without rotating.
				part.display.setPos(pos.x + part.offset.x, pos.y + part.offset.y, pos.z + part.offset.z);
			}
			// The trail is emitted every sixth tick.
			if (elapsed % 6 == 0) spawnTrail(level, pos);

			// предупреждение игрокам рядом с точкой удара
			warnNearbyPlayers(level, to);
			// Knockback is applied before the body ground check, so entities near the landing spot
			// are pushed by the flight too.
			pushEntitiesInFlight(level, pos);
			// The body ground check uses the lowest face of the body, so large meteorites stop
			// before their center reaches the ground.
			if (hitsSolid(level, pos)) {
				impactPoint = pos;
				return true;
			}
			// At the end of the path the meteorite lands at the planned point even without a solid
			// hit.
			if (elapsed >= totalTicks) {
				impactPoint = to;
				return true;
			}
			return false;
		}

		/**
		 * Первый твёрдый блок на отрезке prev→cur (шаг 0.1), иначе null.
		 */
		private static Vec3 firstSolidAlong(ServerLevel level, Vec3 from, Vec3 to) {
			double dist = from.distanceTo(to);
			// A zero-length segment cannot be swept.
			if (dist < 1.0e-3) return null;

			Vec3 dir = to.subtract(from).normalize();
			// Worked example: a 2.6-block segment gives 26 steps and 27 samples including both
			// ends.
			int steps = (int) Math.ceil(dist / 0.1);
			for (int i = 0; i <= steps; i++) {
				double t = i / (double) steps;
				Vec3 point = from.lerp(to, t);
				BlockPos bp = BlockPos.containing(point);

				BlockState state = level.getBlockState(bp);
				// Returns the center of the first solid block, which becomes the impact point.
				if (!state.isAir() && !state.is(BlockTags.LEAVES) && state.getFluidState().isEmpty()) return Vec3.atCenterOf(bp);
			}
			return null;
		}

		/**
		 * Отталкивает живых существ рядом с телом метеорита в полёте: сила
		 * 1.5+rand(1.2), вверх 0.7+rand(0.7). Каждую сущность — один раз.
		 */
		private void pushEntitiesInFlight(ServerLevel level, Vec3 center) {
			// The horizontal reach is at least 2.5 blocks, plus half a block beyond the body.
			double r = Math.max(2.5, Math.max(halfX, halfZ) + 0.5);
			AABB box = new AABB(center.x - r, center.y - halfY - 0.5, center.z - r, center.x + r, center.y + halfY + 0.5, center.z + r);
			RandomSource rng = level.getRandom();
			for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, box)) {
				// Set.add returns false for entities already pushed, so they are skipped.
				if (!pushedEntities.add(e.getId())) continue;
				Vec3 dir = e.position().subtract(center);
				double horiz = Math.sqrt(dir.x * dir.x + dir.z * dir.z);
				double nx, nz;
				if (horiz < 1.0e-3) {
					double a = rng.nextDouble() * Math.PI * 2;
					nx = Math.cos(a);
					nz = Math.sin(a);
				} else {
					nx = dir.x / horiz;
					nz = dir.z / horiz;
				}
				// This push is fixed-random and stronger than the landing knockback, which depends
				// on distance.
				double power = 1.5 + rng.nextDouble() * 1.2;
				double up = 0.7 + rng.nextDouble() * 0.7;
				e.setDeltaMovement(nx * power, up, nz * power);
				// Non-players rely on hurtMarked alone. Players also get a motion packet.
				e.hurtMarked = true;
				if (e instanceof ServerPlayer sp) sp.connection.send(new ClientboundSetEntityMotionPacket(sp));
			}
		}

		private boolean hitsSolid(ServerLevel level, Vec3 center) {
			// нижняя грань тела или центр в твёрдом блоке
			if (isSolid(level, BlockPos.containing(center.x, center.y - halfY, center.z))) return true;
			if (isSolid(level, BlockPos.containing(center))) return true;
			return false;
		}

		private void spawnTrail(ServerLevel level, Vec3 pos) {
			// Flame counts scale with type: 2, 6 or 12.
			int fire = switch (type) {case SMALL -> 2; case DANGEROUS -> 12; default -> 6; };
			level.sendParticles(ParticleTypes.FLAME, pos.x, pos.y, pos.z, fire, 0.4, 0.4, 0.4, 0.03);
			level.sendParticles(ParticleTypes.SMALL_FLAME, pos.x, pos.y, pos.z, fire, 0.3, 0.3, 0.3, 0.03);
			// Lava particles are a third of the flame count, with a minimum of 1.
			level.sendParticles(ParticleTypes.LAVA, pos.x, pos.y, pos.z, Math.max(1, fire / 3), 0.2, 0.2, 0.2, 0.0);
			// дым тянется сзади — в сторону точки спавна
			Vec3 back = from.subtract(to);
			// If the start and landing points coincide, the trail goes straight up.
			back = back.lengthSqr() > 1e-4 ? back.normalize() : new Vec3(0, 1, 0);
			int segments = switch (type) {case SMALL -> 3; case DANGEROUS -> 12; default -> 7; };
			int smoke = switch (type) {case SMALL -> 2; case DANGEROUS -> 10; default -> 5; };
			// The segments run 1.5 blocks apart behind the body. Worked example: DANGEROUS has 12
			// segments and reaches 18 blocks back.
			for (int k = 1; k <= segments; k++) {
				// Segments are laid from the current position back toward the spawn point.
				Vec3 p = pos.add(back.scale(k * 1.5));
				// The first two segments near the body add flame, and later ones are smoke only.
				if (k <= 2) {
					level.sendParticles(ParticleTypes.FLAME, p.x, p.y, p.z, Math.max(1, fire / 2), 0.3, 0.3, 0.3, 0.02);
					level.sendParticles(ParticleTypes.LARGE_SMOKE, p.x, p.y, p.z, smoke, 0.4, 0.4, 0.4, 0.01);
				} else {
					level.sendParticles(ParticleTypes.LARGE_SMOKE, p.x, p.y, p.z, smoke, 0.6, 0.6, 0.6, 0.01);
					level.sendParticles(ParticleTypes.SMOKE, p.x, p.y, p.z, Math.max(1, smoke / 2), 0.7, 0.7, 0.7, 0.02);
				}
			}
		}

		void remove() {
			// Parts already removed are skipped, so repeated calls discard nothing more.
			for (BlockPart part : parts) if (!part.display.isRemoved()) part.display.discard();
		}
	}
}
