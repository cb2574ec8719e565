package net.mcreator.smesharia.effect;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Радиация. Не действует под достаточным числом твёрдых блоков над головой.
 * Недавний персистентный тег smesharia_oxy_field даёт 80 % шанс избежать
 * урона, а вместе с недавним smesharia_oxy_balanced — полную защиту.
 * Полный герметичный костюм (шлем+груд+штаны+ботинки, семейство
 * germetised_superarmor) даёт иммунитет; каждая негерметичная деталь
 * superarmor снижает урон на 15 %. В Centra Alphara урон вдвое меньше
 * и не наносится при здоровье 6 и ниже.
 */
public class RadiationEffect extends MobEffect {
	/**
	 * The fixed order of the four armor slots is shared by both suit checks.
	 */
	private static final EquipmentSlot[] ARMOR_SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

	public RadiationEffect() {
		super(MobEffectCategory.HARMFUL, 0x35FF00);
	}

	@Override
	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		return duration % 20 == 0;
	}

	/**
	 * The order of checks matters. Cover, the oxygen field and the Centra health floor each end
	 * the tick before damage and debuffs are applied.
	 */
	@Override
	public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
		// укрытие над головой — радиация не проходит
		if (isCovered(level, entity, amplifier))
			return true;
		// недавний тег поля: балансная смесь защищает полностью, иначе 80%-шанс
		long fieldAt = entity.getPersistentData().getLong("smesharia_oxy_field").orElse(-100L);
		// A tag counts only if it was written within the last 25 ticks. The -100 default makes a
		// missing tag fail this test once game time is past -75.
		if (level.getGameTime() - fieldAt <= 25L) {
			long balAt = entity.getPersistentData().getLong("smesharia_oxy_balanced").orElse(-100L);
			boolean goodBal = level.getGameTime() - balAt <= 25L;
			if (goodBal || level.getRandom().nextFloat() < 0.8f)
				return true;
		}
		// в Centra Alphara урон не наносится при здоровье 6 HP и ниже
		boolean centra = level.dimension().location()
				.equals(ResourceLocation.fromNamespaceAndPath("smesharia", "centra_alphara"));
		if (centra && entity.getHealth() <= 6.0f)
			return true;
		// герметичный костюм (шлем+груд+штаны+ботинки) — полный иммунитет
		boolean hermetic = isFullyHermetic(entity);
		// Damage is 0.5 at amplifier 0, 0.75 at amplifier 1 and 1.5 at amplifier 4. In Centra it
		// is halved after this.
		float damage = 0.5f * (1.0f + 0.5f * amplifier);
		if (centra)
			damage *= 0.5f; // в Centra Alphara урон вдвое меньше
		// A full hermetic suit skips damage and the slowness and hunger debuffs.
		if (hermetic)
			return true;
		// каждая негерметичная деталь superarmor снижает урон на 15%
		int pieces = countNonHermeticSuperArmor(entity);
		if (pieces > 0)
			damage *= Math.max(0.0f, 1.0f - 0.15f * pieces);
		if (damage > 0.0f)
			entity.hurtServer(level, level.damageSources().magic(), damage);
		// Slowness and hunger are reapplied for 40 ticks, which outlasts the 20-tick gap between
		// effect ticks.
		entity.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 0, false, false, true));
		entity.addEffect(new MobEffectInstance(MobEffects.HUNGER, 40, 2, false, false, true));
		return true;
	}

	// нужно твёрдых блоков в пределах 8 над головой: уровень I — 2, II–IV — 3, V+ — 4
	private static boolean isCovered(ServerLevel level, LivingEntity entity, int amplifier) {
		// Amplifier 0 needs 2 blocks, amplifiers 1 to 3 need 3, and amplifier 4 or higher needs 4.
		int need = amplifier >= 4 ? 4 : amplifier >= 1 ? 3 : 2;
		BlockPos head = BlockPos.containing(entity.getX(), entity.getEyeY(), entity.getZ());
		int n = 0;
		for (int dy = 1; dy <= 8; dy++) {
			BlockPos b = head.above(dy);
			// Blocks are counted only if they have a collision shape, and they need not be
			// adjacent. The count stops early once it reaches the requirement.
			if (!level.getBlockState(b).getCollisionShape(level, b).isEmpty() && ++n >= need)
				return true;
		}
		return false;
	}

	public static int countNonHermeticSuperArmor(LivingEntity entity) {
		int count = 0;
		for (EquipmentSlot slot : ARMOR_SLOTS)
			if (isNonHermeticSuperArmor(entity.getItemBySlot(slot)))
				count++;
		return count;
	}

	/**
	 * Every slot must hold a hermetic piece, so an empty slot means the suit is not full.
	 */
	public static boolean isFullyHermetic(LivingEntity entity) {
		for (EquipmentSlot slot : ARMOR_SLOTS)
			if (!isHermeticSuperArmor(entity.getItemBySlot(slot)))
				return false;
		return true;
	}

	private static boolean isHermeticSuperArmor(ItemStack stack) {
		if (stack.isEmpty())
			return false;
		ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
		if (!id.getNamespace().equals("smesharia"))
			return false;
		if (id.getPath().startsWith("germetised_superarmor_"))
			return true;
		// герметизированный джетпак-нагрудник — тоже герметичный суперкостюм
		return id.getPath().equals("germetised_jetpack_chestplate");
	}

	private static boolean isNonHermeticSuperArmor(ItemStack stack) {
		if (stack.isEmpty())
			return false;
		ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
		// Only items whose path starts with superarmor_ count, so germetised pieces are never
		// counted here.
		return id.getNamespace().equals("smesharia") && id.getPath().startsWith("superarmor_");
	}
}
