// Stand-in for the game's class net.minecraft.world.entity.Entity, written from the mod's calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

public abstract class Entity {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
	public static final int TOTAL_AIR_SUPPLY = 300;
	public static final int BASE_TICKS_REQUIRED_TO_FREEZE = 140;

	private final EntityType<?> type;
	private Level level;
	private int id = ENTITY_COUNTER.incrementAndGet();
	protected UUID uuid = UUID.randomUUID();
	protected final RandomSource random = RandomSource.create();
	protected final SynchedEntityData entityData;

	private Vec3 position = Vec3.ZERO;
	private BlockPos blockPosition = BlockPos.ZERO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private AABB bb;
	private EntityDimensions dimensions;
	private float eyeHeight;
	private float yRot;
	private float xRot;
	public float yRotO;
	public float xRotO;
	public double xo;
	public double yo;
	public double zo;
	public double xOld;
	public double yOld;
	public double zOld;

	protected boolean onGround;
	public boolean horizontalCollision;
	public boolean verticalCollision;
	public double fallDistance;
	public boolean hurtMarked;
	public boolean hasImpulse;
	public boolean noPhysics;
	public int tickCount;
	public int invulnerableTime;
	protected boolean firstTick = true;
	protected boolean wasTouchingWater;
	protected boolean wasEyeInWater;
	private boolean inLava;
	private boolean isInPowderSnow;
	public boolean wasInPowderSnow;

	private int remainingFireTicks = -1;
	private int ticksFrozen;
	private int airSupply = TOTAL_AIR_SUPPLY;
	private boolean noGravity;
	private boolean invulnerable;
	private boolean glowingTag;
	private boolean silent;
	private boolean invisible;
	private boolean shiftKeyDown;
	private boolean sprinting;
	private boolean swimming;
	private Component customName;
	private boolean customNameVisible;

	private CompoundTag persistentData;
	private final Set<String> tags = new LinkedHashSet<>();
	private RemovalReason removalReason;
	private Entity vehicle;
	private final List<Entity> passengers = new ArrayList<>();
	private final Set<ServerPlayer> seenBy = new HashSet<>();
	private Pose pose = Pose.STANDING;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
		this.dimensions = type.getDimensions();
		this.eyeHeight = dimensions.eyeHeight();
		SynchedEntityData.Builder builder = new SynchedEntityData.Builder(this);
		defineSynchedData(builder);
		this.entityData = builder.build();
		setPos(0.0, 0.0, 0.0);
	}

	protected void defineSynchedData(SynchedEntityData.Builder builder) {
	}

	public void onSyncedDataUpdated(EntityDataAccessor<?> accessor) {
	}

	// ---- identity ----

	public EntityType<?> getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public UUID getUUID() {
		return uuid;
	}

	public void setUUID(UUID uuid) {
		this.uuid = uuid;
	}

	public String getStringUUID() {
		return uuid.toString();
	}

	public Level level() {
		return level;
	}

	/** Moves the entity's reference to another level (used by dimension changes). */
	public void setLevel(Level level) {
		this.level = level;
	}
	public MinecraftServer getServer() {
		return level.getServer();
	}

	public RandomSource getRandom() {
		return random;
	}

	public SynchedEntityData getEntityData() {
		return entityData;
	}

	public DamageSources damageSources() {
		return level.damageSources();
	}

	public CompoundTag getPersistentData() {
		if (persistentData == null) {
			persistentData = new CompoundTag();
		}
		return persistentData;
	}

	public Set<String> getTags() {
		return tags;
	}

	public boolean addTag(String tag) {
		return tags.size() < 1024 && tags.add(tag);
	}

	public boolean removeTag(String tag) {
		return tags.remove(tag);
	}

	public Component getName() {
		return customName != null ? customName : getTypeName();
	}

	protected Component getTypeName() {
		return type.getDescription();
	}

	public Component getDisplayName() {
		return getName();
	}
	public Component getCustomName() {
		return customName;
	}

	public void setCustomName(Component name) {
		this.customName = name;
	}

	public boolean hasCustomName() {
		return customName != null;
	}

	public void setCustomNameVisible(boolean visible) {
		this.customNameVisible = visible;
	}

	public boolean isCustomNameVisible() {
		return customNameVisible;
	}

	public String getScoreboardName() {
		return getStringUUID();
	}

	public String getEncodeId() {
		ResourceLocation id = EntityType.getKey(type);
		return id == null ? null : id.toString();
	}

	// ---- position ----

	public double getX() {
		return position.x;
	}

	public double getY() {
		return position.y;
	}

	public double getZ() {
		return position.z;
	}

	public double getX(double scale) {
		return position.x + getBbWidth() * scale;
	}

	public double getY(double scale) {
		return position.y + getBbHeight() * scale;
	}

	public double getZ(double scale) {
		return position.z + getBbWidth() * scale;
	}

	public double getRandomX(double scale) {
		return getX((2.0 * random.nextDouble() - 1.0) * scale);
	}

	public double getRandomY() {
		return getY(random.nextDouble());
	}

	public double getRandomZ(double scale) {
		return getZ((2.0 * random.nextDouble() - 1.0) * scale);
	}

	public Vec3 position() {
		return position;
	}

	public BlockPos blockPosition() {
		return blockPosition;
	}

	public ChunkPos chunkPosition() {
		return new ChunkPos(blockPosition);
	}

	public BlockPos getOnPos() {
		return BlockPos.containing(position.x, position.y - 0.2, position.z);
	}

	public BlockPos getBlockPosBelowThatAffectsMyMovement() {
		return BlockPos.containing(position.x, position.y - 0.5, position.z);
	}

	public double getEyeY() {
		return position.y + eyeHeight;
	}

	public float getEyeHeight() {
		return eyeHeight;
	}

	/**
	 * Pose is ignored here, and the cached eye height of the current dimensions comes back; the
	 * game's Entity returns the eye height of getDimensions(pose).
	 */
	public float getEyeHeight(Pose pose) {
		return eyeHeight;
	}

	public Vec3 getEyePosition() {
		return new Vec3(getX(), getEyeY(), getZ());
	}

	/**
	 * The partial tick is ignored here, so this is always the current eye position; the game's
	 * Entity interpolates between the previous position and the current one.
	 */
	public Vec3 getEyePosition(float partialTick) {
		return getEyePosition();
	}

	public float getBbWidth() {
		return dimensions.width();
	}

	public float getBbHeight() {
		return dimensions.height();
	}

	public EntityDimensions getDimensions(Pose pose) {
		return type.getDimensions();
	}

	public void refreshDimensions() {
		this.dimensions = getDimensions(pose);
		this.eyeHeight = dimensions.eyeHeight();
		this.bb = makeBoundingBox();
	}

	public Pose getPose() {
		return pose;
	}

	public void setPose(Pose pose) {
		this.pose = pose;
	}

	public float getPickRadius() {
		return 0.0F;
	}

	public AABB getBoundingBox() {
		return bb;
	}

	public void setBoundingBox(AABB bb) {
		this.bb = bb;
	}

	protected AABB makeBoundingBox() {
		return dimensions.makeBoundingBox(position);
	}

	public final void setPos(Vec3 pos) {
		setPos(pos.x, pos.y, pos.z);
	}

	public void setPos(double x, double y, double z) {
		setPosRaw(x, y, z);
		this.bb = makeBoundingBox();
	}

	public void setPosRaw(double x, double y, double z) {
		this.position = new Vec3(x, y, z);
		this.blockPosition = BlockPos.containing(x, y, z);
	}

	public void setOldPos() {
		this.xo = xOld = getX();
		this.yo = yOld = getY();
		this.zo = zOld = getZ();
	}

	public void absMoveTo(double x, double y, double z, float yRot, float xRot) {
		absMoveTo(x, y, z);
		setYRot(yRot % 360.0F);
		setXRot(Mth.clamp(xRot, -90.0F, 90.0F) % 360.0F);
		this.yRotO = getYRot();
		this.xRotO = getXRot();
	}

	public void absMoveTo(double x, double y, double z) {
		setPos(x, y, z);
		setOldPos();
	}

	public void snapTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		setOldPos();
		setYRot(yRot);
		setXRot(xRot);
		this.yRotO = yRot;
		this.xRotO = xRot;
	}

	public void snapTo(double x, double y, double z) {
		snapTo(x, y, z, getYRot(), getXRot());
	}

	public void snapTo(Vec3 pos) {
		snapTo(pos.x, pos.y, pos.z);
	}

	public void snapTo(BlockPos pos, float yRot, float xRot) {
		snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, yRot, xRot);
	}

	public void moveTo(double x, double y, double z, float yRot, float xRot) {
		snapTo(x, y, z, yRot, xRot);
	}

	public void moveTo(double x, double y, double z) {
		snapTo(x, y, z);
	}

	public void moveTo(Vec3 pos) {
		snapTo(pos);
	}

	public void moveTo(BlockPos pos, float yRot, float xRot) {
		snapTo(pos, yRot, xRot);
	}

	public void teleportTo(double x, double y, double z) {
		if (level instanceof ServerLevel) {
			snapTo(x, y, z);
			this.hurtMarked = true;
		}
	}

	/** Moves the entity to (x, y, z) in the given level. Non-player entities change level by being removed and re-added. */
	public boolean teleportTo(ServerLevel target, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean setCamera) {
		double nx = relatives.contains(Relative.X) ? getX() + x : x;
		double ny = relatives.contains(Relative.Y) ? getY() + y : y;
		double nz = relatives.contains(Relative.Z) ? getZ() + z : z;
		float ny2 = relatives.contains(Relative.Y_ROT) ? getYRot() + yRot : yRot;
		float nx2 = relatives.contains(Relative.X_ROT) ? getXRot() + xRot : xRot;
		if (target == level) {
			snapTo(nx, ny, nz, ny2, nx2);
			this.hurtMarked = true;
			return true;
		}
		// Here the same object keeps its id and UUID across levels, whereas the game creates a new
		// entity in the target level and discards the old one.
		if (level instanceof ServerLevel from) {
			from.removeEntityForTeleport(this);
		}
		this.level = target;
		snapTo(nx, ny, nz, ny2, nx2);
		target.addDuringTeleport(this);
		return true;
	}

	public void dismountTo(double x, double y, double z) {
		teleportTo(x, y, z);
	}

	public double distanceTo(Entity other) {
		return Math.sqrt(distanceToSqr(other));
	}

	public double distanceToSqr(Entity other) {
		return distanceToSqr(other.position());
	}

	public double distanceToSqr(Vec3 pos) {
		return distanceToSqr(pos.x, pos.y, pos.z);
	}

	public double distanceToSqr(double x, double y, double z) {
		double dx = getX() - x;
		double dy = getY() - y;
		double dz = getZ() - z;
		return dx * dx + dy * dy + dz * dz;
	}

	public boolean closerThan(Entity other, double distance) {
		return distanceToSqr(other) < distance * distance;
	}

	// ---- rotation & look ----

	public float getYRot() {
		return yRot;
	}

	public void setYRot(float yRot) {
		if (Float.isFinite(yRot)) {
			this.yRot = yRot;
		}
	}

	public float getXRot() {
		return xRot;
	}

	public void setXRot(float xRot) {
		if (Float.isFinite(xRot)) {
			this.xRot = Math.max(-90.0F, Math.min(90.0F, xRot));
		}
	}

	/**
	 * Returns yRot here, while the game's base Entity returns 0 for head rotation.
	 */
	public float getYHeadRot() {
		return yRot;
	}

	public void setYHeadRot(float yHeadRot) {
	}

	public void setYBodyRot(float yBodyRot) {
	}

	/**
	 * The partial tick is ignored here; the game blends from yRotO and xRotO to the current
	 * rotation when the partial tick is below 1.
	 */
	public float getViewYRot(float partialTick) {
		return yRot;
	}

	public float getViewXRot(float partialTick) {
		return xRot;
	}

	public Vec3 getLookAngle() {
		return calculateViewVector(getXRot(), getYRot());
	}

	public Vec3 getViewVector(float partialTick) {
		return calculateViewVector(getViewXRot(partialTick), getViewYRot(partialTick));
	}

	public net.minecraft.core.Direction getDirection() {
		return net.minecraft.core.Direction.fromYRot(getYRot());
	}

	public net.minecraft.core.Direction getMotionDirection() {
		return getDirection();
	}

	public Vec3 getForward() {
		return getLookAngle();
	}

	protected final Vec3 calculateViewVector(float xRot, float yRot) {
		float pitch = xRot * ((float) Math.PI / 180F);
		float yaw = -yRot * ((float) Math.PI / 180F);
		float cy = (float) Math.cos(yaw);
		float sy = (float) Math.sin(yaw);
		float cp = (float) Math.cos(pitch);
		float sp = (float) Math.sin(pitch);
		return new Vec3(sy * cp, -sp, cy * cp);
	}

	public void lookAtPoint(Vec3 target) {
		Vec3 eye = getEyePosition();
		double dx = target.x - eye.x;
		double dy = target.y - eye.y;
		double dz = target.z - eye.z;
		double h = Math.sqrt(dx * dx + dz * dz);
		setXRot(Mth.wrapDegrees((float) (-(Mth.atan2(dy, h) * 180.0F / (float) Math.PI))));
		setYRot(Mth.wrapDegrees((float) (Mth.atan2(dz, dx) * 180.0F / (float) Math.PI) - 90.0F));
		setYHeadRot(getYRot());
		this.xRotO = getXRot();
		this.yRotO = getYRot();
	}

	/** Ray pick from the eyes: blocks only (entities are picked by the caller). */
	public HitResult pick(double distance, float partialTick, boolean fluids) {
		Vec3 from = getEyePosition(partialTick);
		Vec3 view = getViewVector(partialTick);
		Vec3 to = from.add(view.x * distance, view.y * distance, view.z * distance);
		return level.clip(new ClipContext(from, to, ClipContext.Block.OUTLINE, fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
	}

	// ---- motion ----

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 motion) {
		this.deltaMovement = motion;
	}

	public void setDeltaMovement(double x, double y, double z) {
		setDeltaMovement(new Vec3(x, y, z));
	}

	public void addDeltaMovement(Vec3 add) {
		setDeltaMovement(getDeltaMovement().add(add));
	}

	public void push(double x, double y, double z) {
		setDeltaMovement(getDeltaMovement().add(x, y, z));
		this.hasImpulse = true;
	}

	public void push(Vec3 v) {
		push(v.x, v.y, v.z);
	}

	/**
	 * Only isPushable is checked here; the game also skips the push for a side that is a vehicle
	 * with passengers.
	 */
	public void push(Entity other) {
		if (isPassengerOfSameVehicle(other) || other.noPhysics || noPhysics) {
			return;
		}
		double dx = other.getX() - getX();
		double dz = other.getZ() - getZ();
		double max = Math.max(Math.abs(dx), Math.abs(dz));
		if (max >= 0.01) {
			max = Math.sqrt(max);
			dx /= max;
			dz /= max;
			double f = Math.min(1.0, 1.0 / max);
			dx *= f * 0.05;
			dz *= f * 0.05;
			if (isPushable()) {
				push(-dx, 0.0, -dz);
			}
			if (other.isPushable()) {
				other.push(dx, 0.0, dz);
			}
		}
	}

	public boolean isPushable() {
		return false;
	}

	public boolean isPickable() {
		return false;
	}

	public boolean onGround() {
		return onGround;
	}

	public void setOnGround(boolean onGround) {
		this.onGround = onGround;
	}

	public void resetFallDistance() {
		this.fallDistance = 0.0;
	}

	public boolean isNoGravity() {
		return noGravity;
	}

	public void setNoGravity(boolean noGravity) {
		this.noGravity = noGravity;
	}

	protected double getDefaultGravity() {
		return 0.0;
	}

	public double getGravity() {
		return isNoGravity() ? 0.0 : getDefaultGravity();
	}

	protected void applyGravity() {
		double g = getGravity();
		if (g != 0.0) {
			setDeltaMovement(getDeltaMovement().add(0.0, -g, 0.0));
		}
	}

	/** Moves by the given offset, stopping at solid blocks (each non-empty collision shape counts as its full cube). */
	public void move(MoverType type, Vec3 delta) {
		if (noPhysics) {
			setPos(getX() + delta.x, getY() + delta.y, getZ() + delta.z);
			return;
		}
		AABB box = getBoundingBox();
		// Collisions here are against block cubes only, with no entity collision boxes, no world
		// border and no step-up onto ledges as in the game's move. The axes also go in the fixed
		// order Y, X, Z, while the game takes the larger horizontal axis first.
		List<AABB> blocks = collectBlockBoxes(box.expandTowards(delta.x, delta.y, delta.z));
		double dy = delta.y;
		for (AABB b : blocks) {
			dy = clipY(b, box, dy);
		}
		box = box.move(0.0, dy, 0.0);
		double dx = delta.x;
		for (AABB b : blocks) {
			dx = clipX(b, box, dx);
		}
		box = box.move(dx, 0.0, 0.0);
		double dz = delta.z;
		for (AABB b : blocks) {
			dz = clipZ(b, box, dz);
		}
		double minY = level.getMinY();
		// Players are held at the level's minimum Y here; the game does not do this, so a player
		// there can fall out of the world.
		if (this instanceof net.minecraft.world.entity.player.Player && getY() + dy < minY && getY() >= minY) {
			dy = minY - getY();
		}
		boolean hitX = dx != delta.x;
		boolean hitZ = dz != delta.z;
		boolean hitY = dy != delta.y;
		setPos(getX() + dx, getY() + dy, getZ() + dz);
		this.horizontalCollision = hitX || hitZ;
		this.verticalCollision = hitY;
		this.onGround = hitY && delta.y < 0.0;
		Vec3 dm = getDeltaMovement();
		if (hitX || hitZ || hitY) {
			setDeltaMovement(hitX ? 0.0 : dm.x, hitY ? 0.0 : dm.y, hitZ ? 0.0 : dm.z);
		}
		checkFallDamage(dy, onGround);
		checkInsideBlocks();
	}

	private List<AABB> collectBlockBoxes(AABB area) {
		List<AABB> out = new ArrayList<>();
		int x0 = Mth.floor(area.minX - 1.0E-7);
		int x1 = Mth.floor(area.maxX + 1.0E-7);
		int y0 = Mth.floor(area.minY - 1.0E-7);
		int y1 = Mth.floor(area.maxY + 1.0E-7);
		int z0 = Mth.floor(area.minZ - 1.0E-7);
		int z1 = Mth.floor(area.maxZ + 1.0E-7);
		// A swept area of more than 200000 block positions gives no boxes, so such a move passes
		// through every block; the game's collision has no such cap.
		if ((long) (x1 - x0 + 1) * (y1 - y0 + 1) * (z1 - z0 + 1) > 200000) {
			return out;
		}
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		for (int x = x0; x <= x1; x++) {
			for (int y = y0; y <= y1; y++) {
				for (int z = z0; z <= z1; z++) {
					p.set(x, y, z);
					if (isSolidBlock(p)) {
						out.add(new AABB(x, y, z, x + 1, y + 1, z + 1));
					}
				}
			}
		}
		return out;
	}

	protected boolean isSolidBlock(BlockPos pos) {
		BlockState state = level.getBlockState(pos);
		if (state.isAir()) {
			return false;
		}
		return !state.getCollisionShape(level, pos, CollisionContext.empty()).isEmpty();
	}

	private static double clipY(AABB b, AABB box, double d) {
		if (b.maxX <= box.minX || b.minX >= box.maxX || b.maxZ <= box.minZ || b.minZ >= box.maxZ) {
			return d;
		}
		if (d > 0.0 && b.minY >= box.maxY - 1.0E-7) {
			d = Math.min(d, b.minY - box.maxY);
		} else if (d < 0.0 && b.maxY <= box.minY + 1.0E-7) {
			d = Math.max(d, b.maxY - box.minY);
		}
		return d;
	}

	private static double clipX(AABB b, AABB box, double d) {
		if (b.maxY <= box.minY || b.minY >= box.maxY || b.maxZ <= box.minZ || b.minZ >= box.maxZ) {
			return d;
		}
		if (d > 0.0 && b.minX >= box.maxX - 1.0E-7) {
			d = Math.min(d, b.minX - box.maxX);
		} else if (d < 0.0 && b.maxX <= box.minX + 1.0E-7) {
			d = Math.max(d, b.maxX - box.minX);
		}
		return d;
	}

	private static double clipZ(AABB b, AABB box, double d) {
		if (b.maxY <= box.minY || b.minY >= box.maxY || b.maxX <= box.minX || b.minX >= box.maxX) {
			return d;
		}
		if (d > 0.0 && b.minZ >= box.maxZ - 1.0E-7) {
			d = Math.min(d, b.minZ - box.maxZ);
		} else if (d < 0.0 && b.maxZ <= box.minZ + 1.0E-7) {
			d = Math.max(d, b.maxZ - box.minZ);
		}
		return d;
	}

	protected void checkFallDamage(double dy, boolean onGround) {
		if (onGround) {
			if (fallDistance > 0.0) {
				causeFallDamage(fallDistance, 1.0F, damageSources().fall());
			}
			resetFallDistance();
		} else if (dy < 0.0) {
			fallDistance -= dy;
		}
	}

	public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
		return false;
	}

	/** Calls entityInside on every block the bounding box touches. */
	protected void checkInsideBlocks() {
		if (level == null || isRemoved()) {
			return;
		}
		AABB box = getBoundingBox().deflate(1.0E-5);
		int x0 = Mth.floor(box.minX);
		int x1 = Mth.floor(box.maxX);
		int y0 = Mth.floor(box.minY);
		int y1 = Mth.floor(box.maxY);
		int z0 = Mth.floor(box.minZ);
		int z1 = Mth.floor(box.maxZ);
		InsideBlockEffectApplier applier = InsideBlockEffectApplier.immediate(this);
		boolean powder = false;
		for (int x = x0; x <= x1; x++) {
			for (int y = y0; y <= y1; y++) {
				for (int z = z0; z <= z1; z++) {
					BlockPos p = new BlockPos(x, y, z);
					BlockState state = level.getBlockState(p);
					if (!state.isAir()) {
						state.entityInside(level, p, this, applier);
						if (isRemoved()) {
							return;
						}
					}
				}
			}
		}
	}

	public void makeStuckInBlock(BlockState state, Vec3 multiplier) {
		resetFallDistance();
		setDeltaMovement(getDeltaMovement().multiply(multiplier));
	}

	// ---- ticking ----

	public void tick() {
		baseTick();
	}

	/**
	 * The game's baseTick also handles portals, freezing and the out-of-world check; none of these
	 * run here.
	 */
	public void baseTick() {
		this.xOld = this.xo = getX();
		this.yOld = this.yo = getY();
		this.zOld = this.zo = getZ();
		this.yRotO = getYRot();
		this.xRotO = getXRot();
		tickCount++;
		updateFluidFlags();
		if (!level.isClientSide()) {
			if (remainingFireTicks > 0) {
				if (fireImmune()) {
					setRemainingFireTicks(Math.max(0, remainingFireTicks - 4));
				} else {
					if (remainingFireTicks % 20 == 0 && !isInLava()) {
						hurt(damageSources().onFire(), 1.0F);
					}
					setRemainingFireTicks(remainingFireTicks - 1);
				}
			}
			if (isInLava()) {
				lavaHurt();
			}
			if (wasTouchingWater && remainingFireTicks > 0) {
				clearFire();
			}
			if (level instanceof ServerLevel sl) {
				updateSeenBy(sl);
			}
		}
		if (invulnerableTime > 0 && !(this instanceof LivingEntity)) {
			invulnerableTime--;
		}
		firstTick = false;
	}

	/** Keeps the set of players that can see the entity (within 128 blocks in the same level), calling start/stopSeenByPlayer on changes. */
	protected void updateSeenBy(ServerLevel sl) {
		if (this instanceof ServerPlayer) {
			return;
		}
		Set<ServerPlayer> now = new HashSet<>();
		for (ServerPlayer p : sl.players()) {
			if (p != this && p.distanceToSqr(this) < 128.0 * 128.0) {
				now.add(p);
			}
		}
		for (ServerPlayer p : new ArrayList<>(seenBy)) {
			if (!now.contains(p)) {
				seenBy.remove(p);
				stopSeenByPlayer(p);
			}
		}
		for (ServerPlayer p : now) {
			if (seenBy.add(p)) {
				startSeenByPlayer(p);
			}
		}
	}

	public void startSeenByPlayer(ServerPlayer player) {
	}

	public void stopSeenByPlayer(ServerPlayer player) {
	}

	/**
	 * Here a fluid counts when its registry path contains the word, tested at one or two block
	 * positions; the game checks the whole bounding box against fluid tags.
	 */
	protected void updateFluidFlags() {
		this.wasTouchingWater = fluidAt(blockPosition, "water") || fluidAt(BlockPos.containing(getX(), getY() + 0.1, getZ()), "water");
		this.wasEyeInWater = fluidAt(BlockPos.containing(getX(), getEyeY() - 0.11, getZ()), "water");
		this.inLava = fluidAt(blockPosition, "lava");
	}

	protected boolean fluidAt(BlockPos pos, String kind) {
		if (level == null) {
			return false;
		}
		FluidState fs = level.getBlockState(pos).getFluidState();
		if (fs == null || fs.isEmpty()) {
			return false;
		}
		ResourceLocation id = BuiltInRegistries.FLUID.getKey(fs.getType());
		return id != null && id.getPath().contains(kind);
	}

	public boolean isInWater() {
		return wasTouchingWater;
	}

	public boolean isUnderWater() {
		return wasEyeInWater;
	}

	public boolean isEyeInWater() {
		return wasEyeInWater;
	}

	/**
	 * Rain and bubble columns are not considered here, unlike in the game, so these two methods
	 * only report water contact.
	 */
	public boolean isInWaterOrRain() {
		return wasTouchingWater;
	}

	public boolean isInWaterOrBubble() {
		return wasTouchingWater;
	}

	public boolean isInLiquid() {
		return wasTouchingWater || inLava;
	}

	public boolean isInLava() {
		return inLava;
	}

	public boolean isSwimming() {
		return swimming;
	}

	public void setSwimming(boolean swimming) {
		this.swimming = swimming;
	}

	public void lavaHurt() {
		if (!fireImmune()) {
			lavaIgnite();
			hurt(damageSources().lava(), 4.0F);
		}
	}

	public void lavaIgnite() {
		if (!fireImmune()) {
			igniteForSeconds(15.0F);
		}
	}

	// ---- fire, freeze, air ----

	public int getRemainingFireTicks() {
		return remainingFireTicks;
	}

	public void setRemainingFireTicks(int ticks) {
		this.remainingFireTicks = ticks;
	}

	public void igniteForSeconds(float seconds) {
		igniteForTicks(Mth.floor(seconds * 20.0F));
	}

	public void igniteForTicks(int ticks) {
		if (remainingFireTicks < ticks) {
			setRemainingFireTicks(ticks);
		}
	}

	public void clearFire() {
		setRemainingFireTicks(0);
	}

	public void extinguishFire() {
		clearFire();
	}

	public boolean isOnFire() {
		return !fireImmune() && remainingFireTicks > 0;
	}

	public boolean fireImmune() {
		return type.fireImmune();
	}

	public int getTicksFrozen() {
		return ticksFrozen;
	}

	public void setTicksFrozen(int ticks) {
		this.ticksFrozen = ticks;
	}

	public int getTicksRequiredToFreeze() {
		return BASE_TICKS_REQUIRED_TO_FREEZE;
	}

	public float getPercentFrozen() {
		return Math.min(ticksFrozen, getTicksRequiredToFreeze()) / (float) getTicksRequiredToFreeze();
	}

	public boolean isFullyFrozen() {
		return ticksFrozen >= getTicksRequiredToFreeze();
	}

	/**
	 * Always true here; the game returns false for entity types in the freeze-immune tag.
	 */
	public boolean canFreeze() {
		return true;
	}

	public boolean isInPowderSnow() {
		return isInPowderSnow;
	}

	public void setIsInPowderSnow(boolean value) {
		this.isInPowderSnow = value;
	}

	public int getAirSupply() {
		return airSupply;
	}

	public void setAirSupply(int air) {
		this.airSupply = air;
	}

	public int getMaxAirSupply() {
		return TOTAL_AIR_SUPPLY;
	}

	// ---- flags ----

	public boolean isShiftKeyDown() {
		return shiftKeyDown;
	}

	public void setShiftKeyDown(boolean value) {
		this.shiftKeyDown = value;
	}

	/**
	 * Follows the shift flag here, whereas the game reports crouching from the CROUCHING pose.
	 */
	public boolean isCrouching() {
		return shiftKeyDown;
	}

	public boolean isSteppingCarefully() {
		return shiftKeyDown;
	}

	public boolean isSprinting() {
		return sprinting;
	}

	public void setSprinting(boolean value) {
		this.sprinting = value;
	}

	public boolean isInvisible() {
		return invisible;
	}

	public void setInvisible(boolean value) {
		this.invisible = value;
	}

	public boolean hasGlowingTag() {
		return glowingTag;
	}

	public void setGlowingTag(boolean value) {
		this.glowingTag = value;
	}

	public boolean isCurrentlyGlowing() {
		return glowingTag;
	}

	public boolean isInvulnerable() {
		return invulnerable;
	}

	public void setInvulnerable(boolean value) {
		this.invulnerable = value;
	}

	public boolean isSilent() {
		return silent;
	}

	public void setSilent(boolean value) {
		this.silent = value;
	}

	public boolean isSpectator() {
		return false;
	}

	/**
	 * Always false here; the game compares the scoreboard teams of the two entities.
	 */
	public boolean isAlliedTo(Entity other) {
		return false;
	}

	public boolean canChangeDimensions(Level from, Level to) {
		return isAlive();
	}

	public boolean isEffectiveAi() {
		return !level.isClientSide();
	}

	public boolean shouldBeSaved() {
		return removalReason == null || removalReason.shouldSave();
	}

	public boolean isAttackable() {
		return true;
	}

	/**
	 * Here only removal and the invulnerable flag count. The game checks a bypass tag rather than
	 * one damage type, and it also makes fire-immune types immune to fire damage.
	 */
	public boolean isInvulnerableToBase(DamageSource source) {
		return isRemoved() || (invulnerable && !source.is(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD) && !source.isCreativePlayer());
	}

	public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
		return isInvulnerableToBase(source);
	}

	// ---- damage ----

	/** Damage on the server side; plain entities take none. */
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return false;
	}

	public boolean hurtClient(DamageSource source) {
		return false;
	}

	public boolean hurt(DamageSource source, float amount) {
		if (level instanceof ServerLevel sl) {
			return hurtServer(sl, source, amount);
		}
		return hurtClient(source);
	}

	public final boolean hurtOrSimulate(DamageSource source, float amount) {
		return hurt(source, amount);
	}

	public void markHurt() {
		this.hurtMarked = true;
	}

	public boolean killedEntity(ServerLevel level, LivingEntity entity) {
		return true;
	}

	public void kill(ServerLevel level) {
		remove(RemovalReason.KILLED);
	}

	public void thunderHit(ServerLevel level, LightningBolt bolt) {
		setRemainingFireTicks(remainingFireTicks + 1);
		if (remainingFireTicks == 0) {
			igniteForSeconds(8.0F);
		}
		hurtServer(level, damageSources().lightningBolt(), 5.0F);
	}

	// ---- life ----

	public boolean isAlive() {
		return !isRemoved();
	}

	public boolean isRemoved() {
		return removalReason != null;
	}
	public RemovalReason getRemovalReason() {
		return removalReason;
	}

	public void discard() {
		remove(RemovalReason.DISCARDED);
	}

	public void remove(RemovalReason reason) {
		setRemoved(reason);
	}

	public final void setRemoved(RemovalReason reason) {
		if (this.removalReason == null) {
			this.removalReason = reason;
		}
		if (removalReason.shouldDestroy()) {
			stopRiding();
		}
		for (Entity p : new ArrayList<>(passengers)) {
			p.stopRiding();
		}
		for (ServerPlayer p : new ArrayList<>(seenBy)) {
			stopSeenByPlayer(p);
		}
		seenBy.clear();
		onRemoval(reason);
	}

	public void onRemoval(RemovalReason reason) {
	}

	/** Undoes a removal (used when an entity moves to another level). */
	public void unsetRemoved() {
		this.removalReason = null;
	}

	public void onAddedToLevel() {
	}

	public void onRemovedFromLevel() {
	}

	// ---- riding ----

	public boolean startRiding(Entity vehicle) {
		return startRiding(vehicle, false);
	}

	/**
	 * The force flag is ignored here, and neither side is asked whether riding is allowed; the
	 * game checks canRide and canAddPassenger unless forced, and it places the rider through the
	 * vehicle rather than at the top of its box.
	 */
	public boolean startRiding(Entity vehicle, boolean force) {
		if (vehicle == this.vehicle || vehicle == this) {
			return false;
		}
		if (isPassenger()) {
			stopRiding();
		}
		this.vehicle = vehicle;
		vehicle.passengers.add(this);
		setPos(vehicle.getX(), vehicle.getY() + vehicle.getBbHeight(), vehicle.getZ());
		return true;
	}

	public void stopRiding() {
		if (vehicle != null) {
			Entity v = vehicle;
			vehicle = null;
			v.passengers.remove(this);
		}
	}

	public void removeVehicle() {
		stopRiding();
	}

	public void ejectPassengers() {
		for (Entity p : new ArrayList<>(passengers)) {
			p.stopRiding();
		}
	}
	public Entity getVehicle() {
		return vehicle;
	}

	public boolean isPassenger() {
		return vehicle != null;
	}

	public boolean isVehicle() {
		return !passengers.isEmpty();
	}

	public List<Entity> getPassengers() {
		return List.copyOf(passengers);
	}
	public Entity getFirstPassenger() {
		return passengers.isEmpty() ? null : passengers.get(0);
	}

	public boolean hasPassenger(Entity entity) {
		return passengers.contains(entity);
	}
	public LivingEntity getControllingPassenger() {
		return null;
	}

	public boolean isPassengerOfSameVehicle(Entity other) {
		return vehicle != null && vehicle == other.vehicle;
	}

	public Entity getRootVehicle() {
		Entity e = this;
		while (e.vehicle != null) {
			e = e.vehicle;
		}
		return e;
	}

	// ---- misc ----

	public void playSound(SoundEvent sound, float volume, float pitch) {
		if (!silent) {
			level.playSound(null, getX(), getY(), getZ(), sound, getSoundSource(), volume, pitch);
		}
	}

	public void playSound(SoundEvent sound) {
		playSound(sound, 1.0F, 1.0F);
	}

	public net.minecraft.sounds.SoundSource getSoundSource() {
		return net.minecraft.sounds.SoundSource.NEUTRAL;
	}
	public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack) {
		return spawnAtLocation(level, stack, 0.0F);
	}
	public ItemEntity spawnAtLocation(ServerLevel level, ItemStack stack, float yOffset) {
		if (stack.isEmpty()) {
			return null;
		}
		ItemEntity item = new ItemEntity(level, getX(), getY() + yOffset, getZ(), stack);
		item.setDefaultPickUpDelay();
		level.addFreshEntity(item);
		return item;
	}

	public boolean isControlledByLocalInstance() {
		return false;
	}

	/**
	 * Does nothing here; the game writes the on-fire shared flag into synched data.
	 */
	public void setSharedFlagOnFire(boolean value) {
	}

	/**
	 * Always false here; the game reports whether the portal cooldown is above zero.
	 */
	public boolean isOnPortalCooldown() {
		return false;
	}

	public BlockState getInBlockState() {
		return level.getBlockState(blockPosition);
	}

	public BlockState getBlockStateOn() {
		return level.getBlockState(getOnPos());
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + getEncodeId() + ", id=" + id + ", x=" + String.format("%.2f", getX()) + ", y=" + String.format("%.2f", getY()) + ", z=" + String.format("%.2f", getZ()) + "]";
	}

	public enum RemovalReason {
		KILLED(true, false),
		DISCARDED(true, false),
		UNLOADED_TO_CHUNK(false, true),
		UNLOADED_WITH_PLAYER(false, false),
		CHANGED_DIMENSION(false, false);

		private final boolean destroy;
		private final boolean save;

		RemovalReason(boolean destroy, boolean save) {
			this.destroy = destroy;
			this.save = save;
		}

		public boolean shouldDestroy() {
			return destroy;
		}

		public boolean shouldSave() {
			return save;
		}
	}
}
