// Stand-in for the game's class net.minecraft.world.level.material.EmptyFluid, written from the mod's calls.
package net.minecraft.world.level.material;

public class EmptyFluid extends Fluid {
	@Override
	protected boolean isEmpty() {
		return true;
	}

	@Override
	protected float getExplosionResistance() {
		return 0.0F;
	}
}
