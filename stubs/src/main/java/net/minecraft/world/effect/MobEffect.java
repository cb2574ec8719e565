// Stand-in for the game's class net.minecraft.world.effect.MobEffect, written from the mod's calls.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
	private final MobEffectCategory category;
	private final int color;
	private final Map<Holder<Attribute>, Template> attributeModifiers = new LinkedHashMap<>();

	private record Template(ResourceLocation id, double amount, AttributeModifier.Operation operation) {
	}

	protected MobEffect(MobEffectCategory category, int color) {
		this.category = category;
		this.color = color;
	}

	/** Called every tick the effect is due (see shouldApplyEffectTickThisTick); false removes the effect. */
	public boolean applyEffectTick(ServerLevel level, LivingEntity entity, int amplifier) {
		return true;
	}

	public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
		return false;
	}

	public void onEffectStarted(LivingEntity entity, int amplifier) {
	}

	public void onEffectAdded(LivingEntity entity, int amplifier) {
	}

	public MobEffectCategory getCategory() {
		return category;
	}

	public boolean isBeneficial() {
		return category == MobEffectCategory.BENEFICIAL;
	}

	public boolean isInstantenous() {
		return false;
	}

	public int getColor() {
		return color;
	}

	public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {
		attributeModifiers.put(attribute, new Template(id, amount, operation));
		return this;
	}

	public void createModifiers(int amplifier, BiConsumer<Holder<Attribute>, AttributeModifier> out) {
		attributeModifiers.forEach((attr, t) -> out.accept(attr, new AttributeModifier(t.id(), t.amount() * (amplifier + 1), t.operation())));
	}

	public void addAttributeModifiers(LivingEntity entity, int amplifier) {
		createModifiers(amplifier, (attr, mod) -> {
			AttributeInstance inst = entity.getAttribute(attr);
			if (inst != null) {
				inst.removeModifier(mod.id());
				inst.addTransientModifier(mod);
			}
		});
	}

	public void removeAttributeModifiers(LivingEntity entity) {
		attributeModifiers.forEach((attr, t) -> {
			AttributeInstance inst = entity.getAttribute(attr);
			if (inst != null) {
				inst.removeModifier(t.id());
			}
		});
	}

	/**
	 * Returns the fixed string "effect" for every effect, unlike the game, which gives a
	 * per-effect key built from the registry id.
	 */
	public String getDescriptionId() {
		return "effect";
	}
}
