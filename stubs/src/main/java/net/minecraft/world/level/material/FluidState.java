// Stand-in for the game's class net.minecraft.world.level.material.FluidState, written from the mod's calls.
package net.minecraft.world.level.material;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateHolder;
import net.minecraft.world.level.block.state.properties.Property;

public final class FluidState extends StateHolder<Fluid, FluidState> {
	public static final int AMOUNT_MAX = 9;
	public static final int AMOUNT_FULL = 8;

	public FluidState(Fluid owner, Map<Property<?>, Comparable<?>> values) {
		super(owner, values);
	}

	public Fluid getType() {
		return owner;
	}

	public boolean isSource() {
		return owner.isSource(this);
	}

	public boolean isSourceOfType(Fluid fluid) {
		return owner == fluid && isSource();
	}

	public boolean isEmpty() {
		return owner.isEmpty();
	}

	public int getAmount() {
		return owner.getAmount(this);
	}

	public float getOwnHeight() {
		return owner.getOwnHeight(this);
	}

	public boolean is(Fluid fluid) {
		return owner == fluid;
	}

	public boolean is(TagKey<Fluid> tag) {
		return holder().is(tag);
	}

	public boolean is(net.minecraft.core.HolderSet<Fluid> set) {
		return set.contains(holder());
	}

	public Holder<Fluid> holder() {
		return BuiltInRegistries.FLUID.wrapAsHolder(owner);
	}

	public BlockState createLegacyBlock() {
		return owner.createLegacyBlock(this);
	}

	public void tick(ServerLevel level, BlockPos pos, BlockState blockState) {
		owner.tick(level, pos, blockState, this);
	}

	public boolean isRandomlyTicking() {
		return owner.isRandomlyTicking();
	}

	public float getExplosionResistance() {
		return owner.getExplosionResistance();
	}
}
