// Stand-in for the loader's class net.neoforged.neoforge.event.entity.living.LivingDamageEvent, written from the mod's calls.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.common.damagesource.DamageContainer;

/** Pre: after armour and reductions, before health changes; Post: after. */
public abstract class LivingDamageEvent extends LivingEvent {
	protected final DamageContainer container;

	protected LivingDamageEvent(LivingEntity entity, DamageContainer container) {
		super(entity);
		this.container = container;
	}

	public DamageContainer getContainer() {
		return container;
	}

	public DamageSource getSource() {
		return container.getSource();
	}

	public static class Pre extends LivingDamageEvent {
		public Pre(LivingEntity entity, DamageContainer container) {
			super(entity, container);
		}

		public float getOriginalDamage() {
			return container.getOriginalDamage();
		}

		public float getNewDamage() {
			return container.getNewDamage();
		}

		public void setNewDamage(float newDamage) {
			container.setNewDamage(newDamage);
		}
	}

	public static class Post extends LivingDamageEvent {
		private final float originalDamage;
		private final float newDamage;

		public Post(LivingEntity entity, DamageContainer container) {
			super(entity, container);
			this.originalDamage = container.getOriginalDamage();
			this.newDamage = container.getNewDamage();
		}

		public float getOriginalDamage() {
			return originalDamage;
		}

		public float getNewDamage() {
			return newDamage;
		}

		public float getBlockedDamage() {
			return container.getBlockedDamage();
		}

		public float getReduction(DamageContainer.Reduction type) {
			return container.getReduction(type);
		}
	}
}
