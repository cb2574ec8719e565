/*
 * Runs radiation days in the two smesharia dimensions using NeoForge tick events. For each
 * dimension, getPlan lazily rolls one DayPlan per in-game day and caches it in a static map. The
 * plan holds a day variant from 1 to 5 and sorted attack times. The level tick fires each attack
 * whose time has passed, and an attack gives radiation to every player in that level. The player
 * tick shows a day forecast to suit wearers and changes the radiation length through eating, water
 * and lava. Admin methods reuse the same plan and attack paths.
 */
package net.mcreator.smesharia.procedures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.smesharia.effect.RadiationEffect;
import net.mcreator.smesharia.network.SkyFlashPayload;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

// Менеджер "дней радиации" для миров drevonid и fallen_drevonid.

@EventBusSubscriber(modid = "smesharia")
public class RadiationDayManager {

	public static final ResourceLocation DREVONID = ResourceLocation.fromNamespaceAndPath("smesharia", "drevonid");
	public static final ResourceLocation FALLEN_DREVONID = ResourceLocation.fromNamespaceAndPath("smesharia", "fallen_drevonid");

	/**
	 * The effect is looked up again on every call to rad(), which throws if the effect is not
	 * registered.
	 */
	private static final ResourceKey<MobEffect> RAD_KEY = ResourceKey.create(Registries.MOB_EFFECT, ResourceLocation.fromNamespaceAndPath("smesharia", "radiation"));

	private static final ResourceLocation STAR_SOUND_1 = ResourceLocation.fromNamespaceAndPath("smesharia", "danger_star_sound");
	private static final ResourceLocation STAR_SOUND_2 = ResourceLocation.fromNamespaceAndPath("smesharia", "danger_star_sound2");

	/** gameTime (серверный) момента последней массовой атаки Древонида (для клиентской вспышки). */
	public static volatile long drevonidFlashStartGameTime = Long.MIN_VALUE;

	// ── план дня ──────────────────────────────────────────────────────────────

	private static class DayPlan {
		/**
		 * The day number is dayTime / 24000, and a change in it makes getPlan roll a new plan.
		 */
		long day;
		int variant; // 1..5
		/**
		 * These are tick times within the day, sorted ascending; the done counter depends on that
		 * order.
		 */
		final List<Long> attackTimes = new ArrayList<>();
		/**
		 * This is the index of the next attack that has not fired, so entries before it are used
		 * up.
		 */
		int done;
	}

	private static final Map<ResourceLocation, DayPlan> PLANS = new HashMap<>();

	// ── события ───────────────────────────────────────────────────────────────

	@SubscribeEvent
	public static void onLevelTick(LevelTickEvent.Post event) {
		if (!(event.getLevel() instanceof ServerLevel level))
			return;
		ResourceLocation dim = level.dimension().location();
		boolean drev = dim.equals(DREVONID);
		if (!drev && !dim.equals(FALLEN_DREVONID))
			return;

		DayPlan plan = getPlan(level);
		// The loop fires every attack that is due, so a jump in time can fire several attacks in
		// one tick.
		long t = level.getDayTime() % 24000L;
		while (plan.done < plan.attackTimes.size() && t >= plan.attackTimes.get(plan.done)) {
			triggerAttack(level, plan.variant, drev);
			plan.done++;
		}
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		if (!(event.getEntity() instanceof ServerPlayer p))
			return;
		if (!(p.level() instanceof ServerLevel level))
			return;
		ResourceLocation dim = level.dimension().location();
		boolean rad = dim.equals(DREVONID) || dim.equals(FALLEN_DREVONID);

		// предсказание дня по нагруднику суперкостюма
		if (rad && wearsSuperSuitChest(p)) {
			// The key stores day + 1 rather than day, so the missing-key default of 0 can never
			// match, even on day 0.
			long day = level.getDayTime() / 24000L;
			long t = level.getDayTime() % 24000L;
			// The forecast is shown once per day, during the first 1000 ticks of the day.
			if (t < 1000L && lGet(p, "smesharia_rad_predday") != day + 1) {
				DayPlan plan = getPlan(level);
				p.displayClientMessage(Component.literal(predict(plan.variant, dim.equals(FALLEN_DREVONID))), false);
				lSet(p, "smesharia_rad_predday", day + 1);
			}
		}

		Holder<MobEffect> rad0 = rad();
		MobEffectInstance inst = p.getEffect(rad0);
		// With no radiation active, the meal counter is reset and the current food level becomes
		// the baseline, so meals eaten before the next hit are not counted.
		if (inst == null) {
			// контроллер голода: сброс счётчика + запоминание базового уровня
			iSet(p, "smesharia_rad_short", 0);
			iSet(p, "smesharia_rad_food", p.getFoodData().getFoodLevel());
			return;
		}

		int dur = inst.getDuration();
		int amp = inst.getAmplifier();
		boolean change = false;

		// КОНТРОЛЛЕР ГОЛОДА: каждая новая еда во время облучения → остаток/2
		int food = p.getFoodData().getFoodLevel();
		int last = iGet(p, "smesharia_rad_food");
		if (food > last) {
			int sc = iGet(p, "smesharia_rad_short");
			// The first meal during radiation halves what is left, and each later meal removes 20
			// ticks. For example, 400 ticks becomes 200 and then 180.
			dur = (sc == 0) ? dur / 2 : Math.max(0, dur - 20);
			iSet(p, "smesharia_rad_short", sc + 1);
			change = true;
		}
		// The baseline is updated every tick, so food that drops and then rises again counts as a
		// new meal.
		iSet(p, "smesharia_rad_food", food);

		// вода выводит (-1с/сек), лава добавляет (+0.5с/сек)
		if (p.tickCount % 20 == 0) {
			if (p.isInWater()) {
				dur -= 20;
				change = true;
			}
			if (p.isInLava()) {
				dur += 10;
				change = true;
			}
		}

		if (change) {
			// The effect is removed and added again with the new length and the old amplifier. A
			// length at or below zero leaves it removed.
			p.removeEffect(rad0);
			if (dur > 0)
				p.addEffect(new MobEffectInstance(rad0, dur, amp, false, true, true));
		}
	}

	// ── спавн атаки ───────────────────────────────────────────────────────────

	public static void triggerAttack(ServerLevel level, int variant, boolean withStar) {
		// Variant 1 is the calm day, and its attacks do nothing.
		if (variant <= 1)
			return;
		if (withStar) {
			playStarSound(level);
			drevonidFlashStartGameTime = level.getGameTime();
			// The flash only happens in the drevonid dimension. It stores the server time and
			// sends the flash payload, with 60, to that dimension's players.
			PacketDistributor.sendToPlayersInDimension(level, new SkyFlashPayload(60));
		}
		for (ServerPlayer p : level.players())
			applyRadiation(level, p, variant);
	}

	private static void applyRadiation(ServerLevel level, ServerPlayer p, int variant) {
		int amp = amplifierFor(variant);
		boolean herm = RadiationEffect.isFullyHermetic(p);

		int sec;
		// A fully sealed suit blocks variants 2 and 3, cuts variant 4 to 1–3 s and cuts variant 5
		// to 2–5 s.
		if (herm) {
			// тяжёлые виды пробивают гермет
			if (variant <= 3)
				return;
			sec = (variant == 5) ? 2 + level.random.nextInt(4) : 1 + level.random.nextInt(3);
		} else {
			sec = switch (variant) {
			case 2 -> 5 + level.random.nextInt(3); // 5–7
			case 3 -> 7 + level.random.nextInt(4); // 7–10
			case 4 -> 10 + level.random.nextInt(6); // 10–15
			case 5 -> 15 + level.random.nextInt(11); // 15–25
			default -> 0;
			};
		}
		// An unknown variant gets 0 seconds through the default branch and has no effect.
		if (sec <= 0)
			return;

		Holder<MobEffect> rad = rad();
		MobEffectInstance cur = p.getEffect(rad);
		int ticks = sec * 20;
		// стак по времени (НЕ по амплифаеру): новый урон только если дольше текущего
		if (cur == null || cur.getDuration() < ticks)
			p.addEffect(new MobEffectInstance(rad, ticks, amp, false, true, true));

		// After a hit, the next meal halves the length again.
		iSet(p, "smesharia_rad_short", 0); // сброс контроллера голода после удара
		iSet(p, "smesharia_rad_food", p.getFoodData().getFoodLevel());
	}

	/**
	 * This maps variant 2 and any unknown variant to amplifier 0.
	 */
	private static int amplifierFor(int variant) {
		return switch (variant) {
		case 3 -> 1; // опасный → Радиация II
		case 4 -> 3; // ужасный → Радиация IV
		case 5 -> 4; // сильная → Радиация V
		default -> 0;
		};
	}

	// ── admin API ─────────────────────────────────────────────────────────────

	/** Запустить атаку сильнейшего вида прямо сейчас. */
	public static void commandStart(ServerLevel level) {
		// The flash is added only when the level is drevonid.
		triggerAttack(level, 5, level.dimension().location().equals(DREVONID));
	}

	/** Полная очистка: убрать радиационный эффект со всех + сжечь расписание текущего дня. */
	public static void stopAll(ServerLevel level) {
		Holder<MobEffect> rad = rad();
		for (ServerPlayer p : level.players())
			p.removeEffect(rad);
		DayPlan plan = getPlan(level);
		// Marking every attack as done stops today's remaining attacks, and the next day still
		// rolls a new plan.
		plan.done = plan.attackTimes.size();
	}

	/** Принудительно включить «звезду опасности» на обоих мирах — минимум 2 вида. */
	public static void starOn(MinecraftServer server) {
		ServerLevel d = server.getLevel(keyOf(DREVONID));
		ServerLevel f = server.getLevel(keyOf(FALLEN_DREVONID));
		if (d != null)
			triggerAttack(d, Math.max(2, getPlan(d).variant), true);
		if (f != null)
			triggerAttack(f, Math.max(2, getPlan(f).variant), false);
	}

	/** Пересчитать план текущего дня заново (новый вид + расписание с фильтром прошлого). */
	public static int resetDay(ServerLevel level) {
		// Attacks whose times are already past are marked done, so rerolling does not set off a
		// burst of attacks.
		DayPlan plan = rollPlan(level, level.getDayTime() / 24000L);
		advancePast(level, plan);
		PLANS.put(level.dimension().location(), plan);
		return plan.variant;
	}

	/** Сводка по дню — в обоих мирах. */
	public static Component dayInfo(MinecraftServer server) {
		// The § codes are Minecraft chat formatting codes.
		StringBuilder sb = new StringBuilder("§6=== Радиация: положение на сегодня ===");
		sb.append(planetLine(server, DREVONID, "Древонид", true));
		sb.append(planetLine(server, FALLEN_DREVONID, "Падший Древонид", false));
		return Component.literal(sb.toString());
	}

	private static String planetLine(MinecraftServer server, ResourceLocation dim, String name, boolean withStar) {
		ServerLevel level = server.getLevel(keyOf(dim));
		// A dimension that is not loaded yields null here.
		if (level == null)
			return "\n§7" + name + ": измерение не загружено";
		DayPlan plan = getPlan(level);
		int total = plan.attackTimes.size();
		String star = withStar ? "" : " §8(без вспышки светила)";
		return "\n§e" + name + star + "§r: " + variantName(plan.variant) + " §7| ударов: " + plan.done
				+ "/" + total + " (осталось " + (total - plan.done) + ")";
	}

	// ── план ──────────────────────────────────────────────────────────────────

	private static DayPlan getPlan(ServerLevel level) {
		ResourceLocation dim = level.dimension().location();
		long day = level.getDayTime() / 24000L;
		DayPlan plan = PLANS.get(dim);
		// A plan is rolled when none is cached or when the cached plan belongs to another day.
		if (plan == null || plan.day != day) {
			plan = rollPlan(level, day);
			// Attacks earlier than the current time are skipped when a plan is created in the
			// middle of the day.
			advancePast(level, plan);
			PLANS.put(dim, plan);
		}
		return plan;
	}

	private static DayPlan rollPlan(ServerLevel level, long day) {
		DayPlan p = new DayPlan();
		p.day = day;
		p.variant = rollVariant(level);
		int count = attackCount(p.variant, level);
		// удары в случайные моменты между 2000 и 11000 тиками дня
		for (int i = 0; i < count; i++)
			p.attackTimes.add(2000L + level.random.nextInt(9000));
		Collections.sort(p.attackTimes);
		return p;
	}

	/** Помечает уже прошедшие за сегодня удары как выполненные. */
	private static void advancePast(ServerLevel level, DayPlan plan) {
		long t = level.getDayTime() % 24000L;
		while (plan.done < plan.attackTimes.size() && t >= plan.attackTimes.get(plan.done))
			plan.done++;
	}

	private static int rollVariant(ServerLevel level) {
		// The thresholds are cumulative over 0–99, giving chances of 40, 30, 15, 10 and 5 percent.
		int r = level.random.nextInt(100);
		if (r < 40)
			return 1; // спокойный 40%
		if (r < 70)
			return 2; // неспокойный 30%
		if (r < 85)
			return 3; // опасный 15%
		if (r < 95)
			return 4; // ужасный 10%
		return 5; // сильная 5%
	}

	private static int attackCount(int variant, ServerLevel level) {
		return switch (variant) {
		// Variant 2 can get zero attacks, and variants 1 and unknown always get zero.
		case 2 -> level.random.nextInt(3); // 0–2
		case 3 -> 1 + level.random.nextInt(3); // 1–3
		case 4 -> 2 + level.random.nextInt(4); // 2–5
		case 5 -> 3 + level.random.nextInt(5); // 3–7
		default -> 0;
		};
	}

	private static String variantName(int v) {
		return switch (v) {
		case 1 -> "§aСпокойный§r (0 ударов)";
		case 2 -> "§2Неспокойный§r (0–2)";
		case 3 -> "§6Опасный§r (1–3, 7–10 c)";
		case 4 -> "§cУжасный§r (2–5, 10–15 c)";
		case 5 -> "§4СИЛЬНАЯ ОПАСНОСТЬ!!§r (15–25 c)";
		default -> "§7неизвестно";
		};
	}

	private static String predict(int v, boolean fallen) {
		String head = fallen ? "§8[Падший Древонид, без вспышки]§r " : "§e[Древонид]§r ";
		String s = switch (v) {
		case 1 -> "Сегодня §aспокойный день§r — вспышек не ожидается.";
		case 2 -> "Сегодня §2неспокойный день§r — редкие вспышки (0–2), эффект 5–7 c.";
		case 3 -> "Сегодня §6опасный день§r — вспышки 1–3, 7–10 c. Держи укрытие в 3 блока.";
		case 4 -> "Сегодня §cужасный день§r — вспышки 2–5, 10–15 c. Герметик пробивается (1–3 c), нужно 3 блока укрытия.";
		case 5 -> "§4СИЛЬНАЯ ОПАСНОСТЬ!!§r 15–25 c, пробивает герметик (2–5 c). Прячься под 4 блока!";
		default -> "Данных нет.";
		};
		return head + s;
	}

	// ── звуки ─────────────────────────────────────────────────────────────────

	private static void playStarSound(ServerLevel level) {
		// One of the two sounds is picked at random, built as a variable-range event and wrapped
		// as a holder.
		ResourceLocation id = level.random.nextBoolean() ? STAR_SOUND_1 : STAR_SOUND_2;
		SoundEvent ev = SoundEvent.createVariableRangeEvent(id);
		Holder<SoundEvent> holder = BuiltInRegistries.SOUND_EVENT.wrapAsHolder(ev);
		for (ServerPlayer p : level.players()) {
			// Each player hears the sound at their own position, with a pitch between 0.8 and 1.2.
			float pitch = 0.8f + level.random.nextFloat() * 0.4f;
			level.playSeededSound(null, p.getX(), p.getY(), p.getZ(), holder, SoundSource.AMBIENT, 1.0f, pitch,
					level.random.nextLong());
		}
	}

	// ── утилиты ───────────────────────────────────────────────────────────────

	private static boolean wearsSuperSuitChest(Player p) {
		ResourceLocation id = BuiltInRegistries.ITEM.getKey(p.getItemBySlot(EquipmentSlot.CHEST).getItem());
		// The chest item must have the smesharia namespace and a path containing both "superarmor"
		// and "chest".
		return id.getNamespace().equals("smesharia") && id.getPath().contains("superarmor")
				&& id.getPath().contains("chest");
	}

	private static Holder<MobEffect> rad() {
		return BuiltInRegistries.MOB_EFFECT.get(RAD_KEY).orElseThrow();
	}

	private static ResourceKey<Level> keyOf(ResourceLocation id) {
		return ResourceKey.create(Registries.DIMENSION, id);
	}

	private static int iGet(Player p, String k) {
		// A missing key reads as 0.
		return p.getPersistentData().getInt(k).orElse(0);
	}

	private static void iSet(Player p, String k, int v) {
		p.getPersistentData().putInt(k, v);
	}

	private static long lGet(Player p, String k) {
		return p.getPersistentData().getLong(k).orElse(0L);
	}

	private static void lSet(Player p, String k, long v) {
		p.getPersistentData().putLong(k, v);
	}
}
