// Stand-in for the loader's class net.neoforged.neoforge.common.damagesource.IReductionFunction, written from the mod's calls.
package net.neoforged.neoforge.common.damagesource;

@FunctionalInterface
public interface IReductionFunction {
	float modify(DamageContainer container, float reductionIn);
}
