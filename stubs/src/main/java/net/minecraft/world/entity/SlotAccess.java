// Stand-in for the game's class net.minecraft.world.entity.SlotAccess, written from the mod's calls.
package net.minecraft.world.entity;

import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;

public interface SlotAccess {
	SlotAccess NULL = new SlotAccess() {
		@Override
		public ItemStack get() {
			return ItemStack.EMPTY;
		}

		@Override
		public boolean set(ItemStack stack) {
			return false;
		}
	};

	ItemStack get();

	boolean set(ItemStack stack);

	static SlotAccess of(Supplier<ItemStack> getter, Consumer<ItemStack> setter) {
		return new SlotAccess() {
			@Override
			public ItemStack get() {
				return getter.get();
			}

			@Override
			public boolean set(ItemStack stack) {
				setter.accept(stack);
				return true;
			}
		};
	}

	static SlotAccess forEquipmentSlot(LivingEntity entity, EquipmentSlot slot, Predicate<ItemStack> canPlace) {
		return new SlotAccess() {
			@Override
			public ItemStack get() {
				return entity.getItemBySlot(slot);
			}

			@Override
			public boolean set(ItemStack stack) {
				if (!canPlace.test(stack)) {
					return false;
				}
				entity.setItemSlot(slot, stack);
				return true;
			}
		};
	}

	static SlotAccess forEquipmentSlot(LivingEntity entity, EquipmentSlot slot) {
		return forEquipmentSlot(entity, slot, s -> true);
	}
}
