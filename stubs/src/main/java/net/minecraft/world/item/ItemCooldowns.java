// Stand-in for the game's class net.minecraft.world.item.ItemCooldowns, written from the mod's calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Cooldowns by group (the item's id), counted in the owner's ticks: call {@link #tick()} once per player tick. */
public class ItemCooldowns {
	private final Map<ResourceLocation, long[]> cooldowns = new HashMap<>();
	private long tickCount;

	public boolean isOnCooldown(ItemStack stack) {
		return getCooldownPercent(stack, 0.0F) > 0.0F;
	}

	public float getCooldownPercent(ItemStack stack, float partialTick) {
		long[] c = cooldowns.get(getCooldownGroup(stack));
		if (c == null)
			return 0.0F;
		float total = c[1] - c[0];
		float left = c[1] - (tickCount + partialTick);
		return total <= 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, left / total));
	}

	public void tick() {
		tickCount++;
		Iterator<Map.Entry<ResourceLocation, long[]>> it = cooldowns.entrySet().iterator();
		while (it.hasNext()) {
			if (it.next().getValue()[1] <= tickCount)
				it.remove();
		}
	}

	public ResourceLocation getCooldownGroup(ItemStack stack) {
		// Always the item's registry id; the game first uses a group named by the stack's
		// use_cooldown component.
		return BuiltInRegistries.ITEM.getKey(stack.getItem());
	}

	public void addCooldown(ItemStack stack, int ticks) {
		addCooldown(getCooldownGroup(stack), ticks);
	}

	public void addCooldown(ResourceLocation group, int ticks) {
		cooldowns.put(group, new long[] {tickCount, tickCount + ticks});
	}

	public void removeCooldown(ResourceLocation group) {
		cooldowns.remove(group);
	}

	public int getRemainingTicks(ItemStack stack) {
		long[] c = cooldowns.get(getCooldownGroup(stack));
		return c == null ? 0 : (int) Math.max(0, c[1] - tickCount);
	}
}
