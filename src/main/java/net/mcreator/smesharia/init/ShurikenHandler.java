package net.mcreator.smesharia.init;

import java.util.Optional;
import java.util.Set;

import net.mcreator.smesharia.effect.RadiationEffect;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

/**
 * Общая обработка попаданий сюрикенов: урон, радиация, опыт, звук и дроп предмета.
 */
@EventBusSubscriber(modid = "smesharia")
public class ShurikenHandler {

	/** Сколько первых тиков полёта сюрикен не попадает по своему владельцу. */
	private static final int SAFE_TICKS = 30;
	/** Со скольких тиков полёта попадание в блок звучит как тяжёлое падение. */
	private static final int LONG_FLIGHT_TICKS = 120;

	/**
	 * Id типов сущностей, относящихся к семейству сюрикенов.
	 */
	private static final Set<String> SHURIKEN_IDS = Set.of(
			"shuriken",
			"syuriken",
			"suriken",
			"ironshuriken",
			"steelshuriken",
			"uraniumshuriken",
			"uranshuriken"
	);

	/**
	 * Persistent data flags are checked first. The id check after them also matches any entity
	 * type whose path contains one of the spellings, including those from other namespaces.
	 */
	private static boolean isShuriken(Projectile p) {
		CompoundTag d = p.getPersistentData();
		if (d.getBoolean("shuriken").orElse(false))
			return true;
		if (d.getBoolean("uran_shuriken").orElse(false))
			return true;
		// запасной вариант — по id типа сущности
		var id = BuiltInRegistries.ENTITY_TYPE.getKey(p.getType());
		if (id == null)
			return false;
		String path = id.getPath();
		if (SHURIKEN_IDS.contains(path))
			return true;
		// Every entry in SHURIKEN_IDS already contains one of these substrings, so the set lookup
		// above only returns earlier.
		return path.contains("shuriken") || path.contains("syuriken") || path.contains("suriken");
	}

	@SubscribeEvent
	public static void onImpact(ProjectileImpactEvent event) {
		Projectile projectile = event.getProjectile();
		if (!isShuriken(projectile))
			return;

		Level level = projectile.level();
		// The cast also excludes the client, where no damage or drops are produced.
		if (!(level instanceof ServerLevel serverLevel))
			return;

		CompoundTag data = projectile.getPersistentData();
		HitResult ray = event.getRayTraceResult();
		Entity owner = projectile.getOwner();

		// ---- попадание по сущности ---------------------------------------
		if (ray.getType() == HitResult.Type.ENTITY) {
			EntityHitResult ehr = (EntityHitResult) ray;
			Entity hit = ehr.getEntity();

			// защита стрелка от самоудара — отменяем попадание в первые 30 тиков
			if (owner != null && hit == owner && projectile.tickCount < SAFE_TICKS) {
				// Cancelling lets the projectile keep flying through its owner instead of striking
				// it.
				event.setCanceled(true);
				return;
			}

			if (hit instanceof LivingEntity target) {
				// === Урон в диапазоне shuriken_dmg_min..shuriken_dmg_max ===
				int dmgMin = data.getInt("shuriken_dmg_min").orElse(0);
				int dmgMax = data.getInt("shuriken_dmg_max").orElse(0);
				// If dmg_max is missing or 0, no damage is dealt here, but radiation and XP still
				// apply.
				if (dmgMax > 0) {
					// The span is clamped to at least 1, so a min at or above max gives exactly
					// min damage. For example, min 2 and max 5 gives 2..5.
					int span = Math.max(1, dmgMax - dmgMin + 1);
					float dmg = dmgMin + serverLevel.getRandom().nextInt(span);
					target.hurtServer(serverLevel,
							serverLevel.damageSources().thrown(projectile, owner), dmg);
				}

				// === Радиация от урана ===
				// Полностью герметичная защита — 1-3 сек.
				// Есть негерметичная супер-броня — 2-4 сек.
				// Иначе — 3-5 сек.
				if (data.getBoolean("shuriken_radiate").orElse(false)) {
					int sec;
					if (RadiationEffect.isFullyHermetic(target)) sec = 1 + serverLevel.getRandom().nextInt(3); // 1-3
					else if (RadiationEffect.countNonHermeticSuperArmor(target) > 0) sec = 2 + serverLevel.getRandom().nextInt(3); // 2-4
					else sec = 3 + serverLevel.getRandom().nextInt(3); // 3-5
					// Seconds are converted to ticks at 20 per second, so 3-5 seconds becomes
					// 60-100 ticks.
					applyRadiation(target, sec * 20);
				}

				// === Опыт владельцу за попадание в голову: 5-20 XP ===
				if (data.getBoolean("shuriken_xp").orElse(false) && owner instanceof ServerPlayer sp
						&& ehr.getLocation().y >= target.getY() + target.getEyeHeight() * 0.8) {
					sp.giveExperiencePoints(5 + serverLevel.getRandom().nextInt(16)); // 5-20
				}
			}
			return;
		}

		// ---- попадание по блоку ------------------------------------------
		if (ray.getType() == HitResult.Type.BLOCK) {
			BlockHitResult bhr = (BlockHitResult) ray;
			BlockPos pos = bhr.getBlockPos();
			BlockState state = level.getBlockState(pos);

			// === Звук удара по блоку ===
			// Трава — звук травы, иначе случайно металл или камень.
			// Долгий полёт (>=120 тиков) — звук тяжёлого падения (BIG_FALL).
			SoundEvent sound;
			// A long flight overrides the block check, so even grass plays the fall sound.
			if (projectile.tickCount >= LONG_FLIGHT_TICKS) {
				sound = SoundEvents.GENERIC_BIG_FALL;
			} else if (state.is(Blocks.GRASS_BLOCK)) {
				sound = SoundType.GRASS.getFallSound();
			} else {
				sound = level.getRandom().nextBoolean() ? SoundType.METAL.getFallSound() : SoundType.STONE.getFallSound();
			}
			level.playSound(null, projectile.getX(), projectile.getY(), projectile.getZ(), sound, SoundSource.BLOCKS, 1.0f, 1.0f);

			// === Дроп предмета сюрикена ===
			maybeDrop(level, projectile, data);
		}
	}

	/**
	 * Дроп предмета сюрикена по данным снаряда:
	 *  - нет shuriken_item — не дропает.
	 *  - shuriken_free=true — не дропает.
	 *  - shuriken_real=false — не дропает.
	 *  - с вероятностью shuriken_loss предмет теряется.
	 */
	private static void maybeDrop(Level level, Projectile p, CompoundTag data) {
		String itemId = data.getString("shuriken_item").orElse("");
		if (itemId.isEmpty()) return;
		if (data.getBoolean("shuriken_free").orElse(false)) return;
		// A missing shuriken_real means the item is treated as real; only an explicit false stops
		// the drop.
		if (data.contains("shuriken_real") && !data.getBoolean("shuriken_real").orElse(true)) return;

		// шанс потерять предмет
		float loss = data.getFloat("shuriken_loss").orElse(0.0f);
		// A loss of 0 never loses the item, and 1 or more always loses it.
		if (level.getRandom().nextFloat() < loss) return;

		// ResourceLocation.parse throws on a malformed id, so shuriken_item must hold a valid
		// namespace:path.
		Item item = BuiltInRegistries.ITEM.getValue(ResourceLocation.parse(itemId));
		if (item == null || item == Items.AIR) return;
		level.addFreshEntity(new ItemEntity(level, p.getX(), p.getY(), p.getZ(), new ItemStack(item)));
	}

	/**
	 * Навешивает эффект smesharia:radiation на живую сущность.
	 */
	private static void applyRadiation(LivingEntity target, int ticks) {
		Optional<MobEffect> eff =
				BuiltInRegistries.MOB_EFFECT.getOptional(
						ResourceLocation.fromNamespaceAndPath("smesharia", "radiation"));
		if (eff.isEmpty()) return;
		Holder<MobEffect> holder = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(eff.get());
		// Amplifier 0, not ambient, visible particles and an icon. A new instance may replace a
		// shorter one already active.
		target.addEffect(new MobEffectInstance(holder, ticks, 0, false, true, true));
	}
}
