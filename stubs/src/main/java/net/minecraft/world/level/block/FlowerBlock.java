// Stand-in for the game's class net.minecraft.world.level.block.FlowerBlock, written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class FlowerBlock extends BushBlock {
	private final Holder<MobEffect> suspiciousStewEffect;
	private final float effectSeconds;

	public FlowerBlock(Holder<MobEffect> effect, float seconds, BlockBehaviour.Properties properties) {
		super(properties);
		this.suspiciousStewEffect = effect;
		this.effectSeconds = seconds;
	}

	/**
	 * The game has no such constructor; the effect stays null here.
	 */
	public FlowerBlock(BlockBehaviour.Properties properties) {
		this(null, 0, properties);
	}

	public Holder<MobEffect> getSuspiciousStewEffect() {
		return suspiciousStewEffect;
	}

	public float getEffectSeconds() {
		return effectSeconds;
	}
}
