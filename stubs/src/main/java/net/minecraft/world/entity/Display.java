// Stand-in for the game's class net.minecraft.world.entity.Display, written from the mod's calls.
package net.minecraft.world.entity;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import com.mojang.math.Transformation;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** Display entities: their look lives in synched data (scale, translation, rotations, interpolation, glow colour). */
public abstract class Display extends Entity {
	private static final EntityDataAccessor<Integer> DATA_TRANSFORMATION_INTERPOLATION_START_DELTA_TICKS_ID = SynchedEntityData.defineId(Display.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Integer> DATA_INTERPOLATION_DURATION_ID = SynchedEntityData.defineId(Display.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Integer> DATA_POS_ROT_INTERPOLATION_DURATION_ID = SynchedEntityData.defineId(Display.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Vector3f> DATA_TRANSLATION_ID = SynchedEntityData.defineId(Display.class, EntityDataSerializers.VECTOR3);
	private static final EntityDataAccessor<Vector3f> DATA_SCALE_ID = SynchedEntityData.defineId(Display.class, EntityDataSerializers.VECTOR3);
	private static final EntityDataAccessor<Quaternionf> DATA_LEFT_ROTATION_ID = SynchedEntityData.defineId(Display.class, EntityDataSerializers.QUATERNION);
	private static final EntityDataAccessor<Quaternionf> DATA_RIGHT_ROTATION_ID = SynchedEntityData.defineId(Display.class, EntityDataSerializers.QUATERNION);
	private static final EntityDataAccessor<Byte> DATA_BILLBOARD_RENDER_CONSTRAINTS_ID = SynchedEntityData.defineId(Display.class, EntityDataSerializers.BYTE);
	private static final EntityDataAccessor<Integer> DATA_BRIGHTNESS_OVERRIDE_ID = SynchedEntityData.defineId(Display.class, EntityDataSerializers.INT);
	private static final EntityDataAccessor<Float> DATA_VIEW_RANGE_ID = SynchedEntityData.defineId(Display.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Float> DATA_SHADOW_RADIUS_ID = SynchedEntityData.defineId(Display.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Float> DATA_SHADOW_STRENGTH_ID = SynchedEntityData.defineId(Display.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Float> DATA_WIDTH_ID = SynchedEntityData.defineId(Display.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Float> DATA_HEIGHT_ID = SynchedEntityData.defineId(Display.class, EntityDataSerializers.FLOAT);
	private static final EntityDataAccessor<Integer> DATA_GLOW_COLOR_OVERRIDE_ID = SynchedEntityData.defineId(Display.class, EntityDataSerializers.INT);

	/**
	 * This stub has no tick or save-and-load code, so the interpolation duration and delay are
	 * only stored and nothing is read from NBT, unlike the game's Display, which interpolates its
	 * transformation on the client and loads its transformation and other fields from saved data.
	 */
	public Display(EntityType<?> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		builder.define(DATA_TRANSFORMATION_INTERPOLATION_START_DELTA_TICKS_ID, 0);
		builder.define(DATA_INTERPOLATION_DURATION_ID, 0);
		builder.define(DATA_POS_ROT_INTERPOLATION_DURATION_ID, 0);
		builder.define(DATA_TRANSLATION_ID, new Vector3f());
		builder.define(DATA_SCALE_ID, new Vector3f(1.0F, 1.0F, 1.0F));
		builder.define(DATA_LEFT_ROTATION_ID, new Quaternionf());
		builder.define(DATA_RIGHT_ROTATION_ID, new Quaternionf());
		builder.define(DATA_BILLBOARD_RENDER_CONSTRAINTS_ID, (byte) 0);
		builder.define(DATA_BRIGHTNESS_OVERRIDE_ID, -1);
		builder.define(DATA_VIEW_RANGE_ID, 1.0F);
		builder.define(DATA_SHADOW_RADIUS_ID, 0.0F);
		builder.define(DATA_SHADOW_STRENGTH_ID, 1.0F);
		builder.define(DATA_WIDTH_ID, 0.0F);
		builder.define(DATA_HEIGHT_ID, 0.0F);
		builder.define(DATA_GLOW_COLOR_OVERRIDE_ID, -1);
	}

	private void setTransformation(Transformation t) {
		entityData.set(DATA_TRANSLATION_ID, t.getTranslation());
		entityData.set(DATA_LEFT_ROTATION_ID, t.getLeftRotation());
		entityData.set(DATA_SCALE_ID, t.getScale());
		entityData.set(DATA_RIGHT_ROTATION_ID, t.getRightRotation());
	}

	private void setGlowColorOverride(int color) {
		entityData.set(DATA_GLOW_COLOR_OVERRIDE_ID, color);
	}

	private void setTransformationInterpolationDuration(int ticks) {
		entityData.set(DATA_INTERPOLATION_DURATION_ID, ticks);
	}

	private void setTransformationInterpolationDelay(int ticks) {
		entityData.set(DATA_TRANSFORMATION_INTERPOLATION_START_DELTA_TICKS_ID, ticks);
	}

	private void setViewRange(float range) {
		entityData.set(DATA_VIEW_RANGE_ID, range);
	}

	/** Read-backs for tests. */
	public Vector3f getScaleValue() {
		return entityData.get(DATA_SCALE_ID);
	}

	public Vector3f getTranslationValue() {
		return entityData.get(DATA_TRANSLATION_ID);
	}

	public Quaternionf getLeftRotationValue() {
		return entityData.get(DATA_LEFT_ROTATION_ID);
	}

	public Quaternionf getRightRotationValue() {
		return entityData.get(DATA_RIGHT_ROTATION_ID);
	}

	public int getGlowColorOverride() {
		return entityData.get(DATA_GLOW_COLOR_OVERRIDE_ID);
	}

	public int getTransformationInterpolationDuration() {
		return entityData.get(DATA_INTERPOLATION_DURATION_ID);
	}

	@Override
	public boolean isPickable() {
		return false;
	}

	public static class BlockDisplay extends Display {
		private static final EntityDataAccessor<BlockState> DATA_BLOCK_STATE_ID = SynchedEntityData.defineId(BlockDisplay.class, EntityDataSerializers.BLOCK_STATE);

		public BlockDisplay(EntityType<?> type, Level level) {
			super(type, level);
		}

		@Override
		protected void defineSynchedData(SynchedEntityData.Builder builder) {
			super.defineSynchedData(builder);
			builder.define(DATA_BLOCK_STATE_ID, Blocks.AIR.defaultBlockState());
		}

		public BlockState getBlockState() {
			return entityData.get(DATA_BLOCK_STATE_ID);
		}

		private void setBlockState(BlockState state) {
			entityData.set(DATA_BLOCK_STATE_ID, state);
		}
	}
}
