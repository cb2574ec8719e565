// Stand-in for the game's class net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings, written from the mod's calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;

public class StructurePlaceSettings {
	private Mirror mirror = Mirror.NONE;
	private Rotation rotation = Rotation.NONE;
	private BlockPos rotationPivot = BlockPos.ZERO;
	private boolean ignoreEntities;
	/**
	 * Stored but read by nothing here, unlike the game's settings, which expose it through
	 * shouldFinalizeEntities.
	 */
	private boolean finalizeEntities;

	public StructurePlaceSettings setMirror(Mirror mirror) {
		this.mirror = mirror;
		return this;
	}

	public StructurePlaceSettings setRotation(Rotation rotation) {
		this.rotation = rotation;
		return this;
	}

	public StructurePlaceSettings setRotationPivot(BlockPos pivot) {
		this.rotationPivot = pivot;
		return this;
	}

	public StructurePlaceSettings setIgnoreEntities(boolean ignoreEntities) {
		this.ignoreEntities = ignoreEntities;
		return this;
	}

	public StructurePlaceSettings setFinalizeEntities(boolean finalizeEntities) {
		this.finalizeEntities = finalizeEntities;
		return this;
	}

	public Mirror getMirror() {
		return mirror;
	}

	public Rotation getRotation() {
		return rotation;
	}

	public BlockPos getRotationPivot() {
		return rotationPivot;
	}

	public boolean isIgnoreEntities() {
		return ignoreEntities;
	}
}
