/*
 * Applies radiation to players in four smesharia dimensions. On the uranium planet the player tick
 * keeps a level-IV effect running all the time. On Centra-Alphara, the dirty planet and Stolktit,
 * each dimension gets one randomly rolled DayPlan per in-game day, stored in PLANS. The level tick
 * fires each planned flare once its time of day has passed, moving the plan's done counter
 * forward; triggerAttack then plays the alarm (except on Centra-Alphara) and gives a timed effect
 * to every player in that level. The player tick also shows that day's forecast once at dawn to
 * wearers of a super-armor chestplate, reading the same plan through getPlan.
 */
package net.mcreator.smesharia.procedures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.smesharia.effect.RadiationEffect;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "smesharia")
public class RadiationExtraPlanets {

	public static final ResourceLocation CENTRA_ALPHARA = ResourceLocation.fromNamespaceAndPath("smesharia", "centra_alphara");
	public static final ResourceLocation URANIUM_PLANET = ResourceLocation.fromNamespaceAndPath("smesharia", "uranium_planet");
	public static final ResourceLocation DIRTY_PLANET = ResourceLocation.fromNamespaceAndPath("smesharia", "dirtyplanet");
	// Столктит тоже получает звёздные вспышки.
	public static final ResourceLocation STOLKTIT = ResourceLocation.fromNamespaceAndPath("smesharia", "stolktit");

	/**
	 * Resolved through rad() on each use; rad() throws if nothing is registered under this key.
	 */
	private static final ResourceKey<MobEffect> RAD_KEY =
			ResourceKey.create(Registries.MOB_EFFECT, ResourceLocation.fromNamespaceAndPath("smesharia", "radiation"));
	private static final ResourceLocation STAR_SOUND_1 = ResourceLocation.fromNamespaceAndPath("smesharia", "danger_star_sound");
	private static final ResourceLocation STAR_SOUND_2 = ResourceLocation.fromNamespaceAndPath("smesharia", "danger_star_sound2");

	// Уран: постоянная радиация (усилитель 3, т.е. уровень IV).
	private static final int URANIUM_AMP = 3;
	/**
	 * The reapply check runs only on ticks where tickCount is a multiple of 40, and only when less
	 * than the full 220 ticks remain. After the first grant, the effect is therefore topped back
	 * to 220 every 40 ticks and stays above about 180.
	 */
	private static final int URANIUM_REFRESH = 40;      // как часто освежаем эффект игроку
	private static final int URANIUM_DURATION = 220;

	/** План вспышек на сутки. attackTimes — время суток (0..23999). */
	private static class DayPlan {
		/**
		 * In-game day index (dayTime / 24000) the plan was rolled for; getPlan rolls a new plan as
		 * soon as the current day differs.
		 */
		long day;
		int variant;                      // 1..5, 1 = без вспышек
		/**
		 * Ticks within the day, each in 2000..10999, sorted ascending so the tick loop can consume
		 * them in order.
		 */
		final List<Long> attackTimes = new ArrayList<>();
		/**
		 * Index of the next unfired entry in attackTimes; every earlier entry has fired or was
		 * skipped.
		 */
		int done;
	}

	/**
	 * One plan per dimension id, shared by the level tick and the player tick. It is held only in
	 * this in-memory static map.
	 */
	private static final Map<ResourceLocation, DayPlan> PLANS = new HashMap<>();

	// ────────────────────────────────────────────────────────────────────────────────
	// Тик мира: вспышки от звезды. На урановой планете не нужны (там
	// постоянная радиация), выходим сразу.
	// ────────────────────────────────────────────────────────────────────────────────
	@SubscribeEvent
	public static void onLevelTick(LevelTickEvent.Post event) {
		// Runs on server levels only, so flares are rolled and fired on the server alone.
		if (!(event.getLevel() instanceof ServerLevel level)) return;
		ResourceLocation dim = level.dimension().location();
		boolean centra = dim.equals(CENTRA_ALPHARA);
		boolean dirty = dim.equals(DIRTY_PLANET);
		boolean stolktit = dim.equals(STOLKTIT);
		if (!centra && !dirty && !stolktit) return;

		DayPlan plan = getPlan(level);
		// getDayTime keeps growing across days, so the remainder gives the tick within the current
		// day.
		long t = level.getDayTime() % 24000L;

		// Example: with attackTimes [3000, 8000] and done 0, at t = 3000 the first flare fires and
		// done becomes 1; at 8000 the second fires. A loop rather than an if lets several flares
		// due by the same tick all fire.
		while (plan.done < plan.attackTimes.size() && t >= plan.attackTimes.get(plan.done)) {
			// Звук идёт на столктите и грязной,
			// на Центра-Альфаре — только применение эффекта, без звука.
			triggerAttack(level, plan.variant, dirty || stolktit);
			plan.done++;
		}
	}

	// ────────────────────────────────────────────────────────────────────────────────
	// Тик игрока:
	//   • Уран — постоянная радиация (кроме творческого режима и наблюдателя).
	//   • Центра/грязь/столктит — прогноз «сегодня спокойно/возможны вспышки»
	//     в начале суток, только для игроков в нагруднике сверхброни.
	// ────────────────────────────────────────────────────────────────────────────────
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		if (!(event.getEntity() instanceof ServerPlayer p)) return;
		if (!(p.level() instanceof ServerLevel level)) return;
		ResourceLocation dim = level.dimension().location();

		// This branch returns early, so players on the uranium planet never get a forecast.
		if (dim.equals(URANIUM_PLANET)) {
			if (p.isCreative() || p.isSpectator()) return;
			Holder<MobEffect> rad = rad();
			MobEffectInstance cur = p.getEffect(rad);
			// Выдаём эффект, если его нет, и освежаем раз в URANIUM_REFRESH тиков.
			if (cur == null || (p.tickCount % URANIUM_REFRESH == 0 && cur.getDuration() < URANIUM_DURATION)) {
				// Amplifier 3 (shown as IV), not ambient, with particles and icon visible.
				p.addEffect(new MobEffectInstance(rad, URANIUM_DURATION, URANIUM_AMP, false, true, true));
			}
			return;
		}

		boolean centra = dim.equals(CENTRA_ALPHARA);
		boolean dirty = dim.equals(DIRTY_PLANET);
		boolean stolktit = dim.equals(STOLKTIT);
		if (!centra && !dirty && !stolktit) return;
		// Only wearers of a matching chestplate get the forecast; see wearsSuperSuitChest.
		if (!wearsSuperSuitChest(p)) return;

		long day = level.getDayTime() / 24000L;
		long t = level.getDayTime() % 24000L;
		// The forecast window is the first 1000 ticks of each day.
		if (t < 1000L) {
			// Stores day + 1 rather than day, so the 0 that lGet returns for a missing key never
			// matches. For example, on day 0 the stored value becomes 1 and the message shows
			// once.
			if (lGet(p, "smesharia_radx_predday") != day + 1) {
				// May create the day's plan before the level tick does; getPlan then skips flares
				// already past, as it would there.
				DayPlan plan = getPlan(level);   // план на текущие сутки
				p.displayClientMessage(Component.literal(predict(dim, plan.variant)), false);
				lSet(p, "smesharia_radx_predday", day + 1);
			}
		}
	}

	// ────────────────────────────────────────────────────────────────────────────────
	// Применение одной вспышки.
	// ────────────────────────────────────────────────────────────────────────────────
	private static void triggerAttack(ServerLevel level, int variant, boolean withSound) {
		if (variant <= 1) return;           // «ничего не произошло»
		// The level tick passes true on the dirty planet and Stolktit, so only those get the
		// alarm.
		if (withSound) playStarSound(level);
		// Every player currently in this level gets applyRadiation; no position or cover check is
		// made here.
		for (ServerPlayer p : level.players()) applyRadiation(level, p, variant);
	}

	private static void applyRadiation(ServerLevel level, ServerPlayer p, int variant) {
		int amp = amplifierFor(variant);
		// Full hermetic protection, as judged by RadiationEffect, decides both whether the flare
		// gets through and how long it lasts.
		boolean herm = RadiationEffect.isFullyHermetic(p);
		int sec;
		if (herm) {
			// Герметик блокирует слабые вспышки, но сильные (4/5) пробивают
			if (variant <= 3) return;       // 2,3 герметик не пропускает
			// 5: 2–5 с; 4: 1–3 с
			sec = (variant == 5) ? (2 + level.random.nextInt(4)) : (1 + level.random.nextInt(3));
		} else {
			// 2: 5–7; 3: 7–10; 4: 10–15; 5: 15–25
			sec = switch (variant) {
				// nextInt(n) gives 0..n-1, so 5 + nextInt(3) is 5..7 seconds; the other cases
				// follow the same pattern.
				case 2 -> 5 + level.random.nextInt(3);
				case 3 -> 7 + level.random.nextInt(4);
				case 4 -> 10 + level.random.nextInt(6);
				case 5 -> 15 + level.random.nextInt(11);
				default -> 0;
			};
		}
		// Catches the default branch, which yields 0 for variants outside 2..5.
		if (sec <= 0) return;
		Holder<MobEffect> rad = rad();
		MobEffectInstance cur = p.getEffect(rad);
		int ticks = sec * 20;
		// A longer radiation effect already running is left alone, so a flare never shortens it.
		// For example, 120 ticks left against a new 100-tick flare keeps the 120.
		if (cur == null || cur.getDuration() < ticks) {
			p.addEffect(new MobEffectInstance(rad, ticks, amp, false, true, true));
		}
		// Both keys are written to the player's persistent data after every flare that gets this
		// far, even when the existing effect was kept: one is reset to 0, the other set to the
		// current food level.
		iSet(p, "smesharia_rad_short", 0);
		iSet(p, "smesharia_rad_food", p.getFoodData().getFoodLevel());
	}

	/**
	 * Maps the flare variant to the effect amplifier; unknown variants fall back to 0.
	 */
	private static int amplifierFor(int variant) {
		return switch (variant) {
			case 2 -> 0;   // вспышка I
			case 3 -> 1;   // вспышка II
			case 4 -> 3;   // вспышка IV (уровень IV)
			case 5 -> 4;   // вспышка V  (уровень V, максимум)
			default -> 0;
		};
	}

	// ────────────────────────────────────────────────────────────────────────────────
	// Планирование.
	// ────────────────────────────────────────────────────────────────────────────────
	private static DayPlan getPlan(ServerLevel level) {
		ResourceLocation dim = level.dimension().location();
		long day = level.getDayTime() / 24000L;
		// Returns the cached plan for this dimension, rolling a new one when none exists or the
		// day index has moved on.
		DayPlan plan = PLANS.get(dim);
		if (plan == null || plan.day != day) {
			plan = rollPlan(level, day);
			// Example: a plan rolled at t = 6000 with times [3000, 8000] starts with done = 1, so
			// the 3000 flare is dropped instead of firing at once.
			advancePast(level, plan);      // вспышки, время которых уже прошло, пропускаем
			PLANS.put(dim, plan);
		}
		return plan;
	}

	/**
	 * Picks the variant and the number of flares per dimension, then draws each flare time
	 * uniformly.
	 */
	private static DayPlan rollPlan(ServerLevel level, long day) {
		ResourceLocation dim = level.dimension().location();
		DayPlan p = new DayPlan();
		p.day = day;
		int count;
		if (dim.equals(CENTRA_ALPHARA)) {
			p.variant = rollVariantCentra(level);
			count = switch (p.variant) {
				case 2 -> level.random.nextInt(2);    // 0–1 в день
				case 3, 4, 5 -> 1;                    // ровно 1
				default -> 0;
			};
		} else if (dim.equals(DIRTY_PLANET)) {
			// Грязная — каждый день бросок 30%.
			if (level.random.nextInt(100) < 30) {
				// Flare days on the dirty planet and Stolktit are variant 2 or 3 with equal
				// chance, never 4 or 5.
				p.variant = 2 + level.random.nextInt(2);   // 2 или 3
				count = 1 + level.random.nextInt(2);       // 1..2 вспышки
			} else {
				p.variant = 1;                             // день без радиации
				count = 0;
			}
		} else if (dim.equals(STOLKTIT)) {
			// Столктит — аналогично грязной, но шанс 25%
			if (level.random.nextInt(100) < 25) {
				p.variant = 2 + level.random.nextInt(2);
				count = 1 + level.random.nextInt(2);
			} else {
				p.variant = 1;
				count = 0;
			}
		} else {
			// Both callers filter to the three flare dimensions first, so this calm branch is a
			// fallback.
			p.variant = 1;
			count = 0;
		}
		// nextInt(9000) gives 0..8999, so times fall between 2000 and 10999 ticks into the day.
		// Two draws can be equal and then fire on the same tick.
		for (int i = 0; i < count; i++) p.attackTimes.add((long) (2000 + level.random.nextInt(9000)));
		Collections.sort(p.attackTimes);
		return p;
	}

	private static void advancePast(ServerLevel level, DayPlan plan) {
		// Same time of day and loop condition as onLevelTick, but it only advances done without
		// applying anything.
		long t = level.getDayTime() % 24000L;
		while (plan.done < plan.attackTimes.size() && t >= plan.attackTimes.get(plan.done)) plan.done++;
	}

	private static int rollVariantCentra(ServerLevel level) {
		int r = level.random.nextInt(100);
		if (r < 55) return 1;    // спокойно  55%
		if (r < 80) return 2;    // мягкий    25%
		if (r < 92) return 3;    // средний   12%
		if (r < 98) return 4;    // сильный    6%
		return 5;                // бомба      2%
	}

	/**
	 * Builds the forecast line for dim and variant v; § codes are Minecraft chat formatting.
	 * Centra-Alphara has one text per variant, while the other two planets share one text with a
	 * per-planet header. The seconds quoted match the ranges in applyRadiation.
	 */
	private static String predict(ResourceLocation dim, int v) {
		if (dim.equals(CENTRA_ALPHARA)) {
			String head = "§5[Центра-Альфара]§r ";
			String s = switch (v) {
				case 2 -> "Сегодня §2неспокойно§r — редкие, но ощутимые вспышки.";
				case 3 -> "Сегодня §6опасно§r — 7–10 c. Держи укрытие в 3 блока.";
				case 4 -> "Сегодня §cужасно§r — 10–15 c, пробивает герметик (1–3 c), нужны 3 блока.";
				case 5 -> "§4СИЛЬНАЯ ОПАСНОСТЬ!!§r 15–25 c, пробивает герметик (2–5 c). Прячься под 4 блока!";
				default -> "Сегодня спокойно.";
			};
			return head + s;
		} else if (dim.equals(DIRTY_PLANET) || dim.equals(STOLKTIT)) {
			String head = dim.equals(DIRTY_PLANET) ? "§8[Грязная планета]§r " : "§b[Столктит]§r ";
			if (v <= 1) return head + "Сегодня §aчисто§r — вспышек не ожидается.";
			return head + "Сегодня возможны вспышки радиации (" + (v == 2 ? "5–7" : "7–10") + " c). Звучит сигнал.";
		}
		// Not reached from onPlayerTick, which filters to the three flare dimensions first.
		return "";
	}

	// ────────────────────────────────────────────────────────────────────────────────
	// Звук звёздной вспышки (ambient, у всех).
	// ────────────────────────────────────────────────────────────────────────────────
	private static void playStarSound(ServerLevel level) {
		// One of two sounds is picked per flare and used for every player in the level.
		ResourceLocation id = level.random.nextBoolean() ? STAR_SOUND_1 : STAR_SOUND_2;
		// The event is built directly from the id rather than read from the registry, then wrapped
		// as a holder for playSeededSound.
		SoundEvent ev = SoundEvent.createVariableRangeEvent(id);
		Holder<SoundEvent> holder = BuiltInRegistries.SOUND_EVENT.wrapAsHolder(ev);
		for (ServerPlayer p : level.players()) {
			// Вариация pitch на каждом игроке
			float pitch = 0.8F + level.random.nextFloat() * 0.4F;
			// A null player argument excludes nobody from hearing it. The sound plays at each
			// player's own position with a pitch in 0.8..1.2.
			level.playSeededSound(null, p.getX(), p.getY(), p.getZ(), holder,
					SoundSource.AMBIENT, 1.0F, pitch, level.random.nextLong());
		}
	}

	// ────────────────────────────────────────────────────────────────────────────────
	// Хелперы.
	// ────────────────────────────────────────────────────────────────────────────────
	private static boolean wearsSuperSuitChest(Player p) {
		// An empty chest slot yields the air item id, which fails the namespace check.
		ResourceLocation id = BuiltInRegistries.ITEM.getKey(
				p.getItemBySlot(EquipmentSlot.CHEST).getItem());
		// Подходит и смешанный набор — нужен только нагрудник сверхброни (любой).
		return id.getNamespace().equals("smesharia")
				&& id.getPath().contains("superarmor")
				&& id.getPath().contains("chest");
	}

	private static Holder<MobEffect> rad() {
		// Throws NoSuchElementException if the radiation effect is not registered.
		return BuiltInRegistries.MOB_EFFECT.get(RAD_KEY).orElseThrow();
	}

	private static long lGet(Player p, String k) {
		// A missing key reads as 0.
		return p.getPersistentData().getLong(k).orElse(0L);
	}

	private static void lSet(Player p, String k, long v) {
		p.getPersistentData().putLong(k, v);
	}

	private static void iSet(Player p, String k, int v) {
		p.getPersistentData().putInt(k, v);
	}
}
