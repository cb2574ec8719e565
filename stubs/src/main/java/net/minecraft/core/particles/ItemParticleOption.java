// Stand-in for the game's class net.minecraft.core.particles.ItemParticleOption, written from the mod's calls.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

public class ItemParticleOption implements ParticleOptions {
	private final ParticleType<ItemParticleOption> type;
	private final ItemStack stack;

	/**
	 * Accepts an empty stack here; the game throws.
	 */
	public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) {
		this.type = type;
		this.stack = stack.copy();
	}

	public ItemStack getItem() {
		return stack;
	}

	@Override
	public ParticleType<ItemParticleOption> getType() {
		return type;
	}
}
