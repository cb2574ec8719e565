// Stand-in for the game's class net.minecraft.world.entity.EntityType, written from the mod's calls.
package net.minecraft.world.entity;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.entity.animal.Fox;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
	/**
	 * This stub declares only these twelve vanilla types; the game's class declares many more.
	 */
	public static final EntityType<Display.BlockDisplay> BLOCK_DISPLAY = register("block_display", Builder.of(Display.BlockDisplay::new, MobCategory.MISC).sized(0.0F, 0.0F));
	public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", Builder.of(LightningBolt::new, MobCategory.MISC).sized(0.0F, 0.0F));
	public static final EntityType<ItemEntity> ITEM = register("item", Builder.<ItemEntity>of(ItemEntity::new, MobCategory.MISC).sized(0.25F, 0.25F));
	public static final EntityType<FallingBlockEntity> FALLING_BLOCK = register("falling_block", Builder.<FallingBlockEntity>of(FallingBlockEntity::new, MobCategory.MISC).sized(0.98F, 0.98F));
	public static final EntityType<PrimedTnt> TNT = register("tnt", Builder.<PrimedTnt>of(PrimedTnt::new, MobCategory.MISC).sized(0.98F, 0.98F).fireImmune());
	public static final EntityType<Snowball> SNOWBALL = register("snowball", Builder.<Snowball>of(Snowball::new, MobCategory.MISC).sized(0.25F, 0.25F));
	public static final EntityType<Arrow> ARROW = register("arrow", Builder.<Arrow>of(Arrow::new, MobCategory.MISC).sized(0.5F, 0.5F));
	public static final EntityType<WitherSkeleton> WITHER_SKELETON = register("wither_skeleton", Builder.of(WitherSkeleton::new, MobCategory.MONSTER).sized(0.7F, 2.4F).fireImmune());
	public static final EntityType<Zombie> ZOMBIE = register("zombie", Builder.<Zombie>of(Zombie::new, MobCategory.MONSTER).sized(0.6F, 1.95F));
	public static final EntityType<Bee> BEE = register("bee", Builder.of(Bee::new, MobCategory.CREATURE).sized(0.7F, 0.6F));
	public static final EntityType<Fox> FOX = register("fox", Builder.of(Fox::new, MobCategory.CREATURE).sized(0.6F, 0.7F));
	public static final EntityType<Player> PLAYER = register("player", Builder.<Player>createNothing(MobCategory.MISC).sized(0.6F, 1.8F).eyeHeight(1.62F));

	private final EntityFactory<T> factory;
	private final MobCategory category;
	private final EntityDimensions dimensions;
	private final boolean fireImmune;
	private final int clientTrackingRange;
	private final int updateInterval;
	private final boolean canSummon;
	private ResourceKey<EntityType<?>> key;

	public EntityType(EntityFactory<T> factory, MobCategory category, EntityDimensions dimensions, boolean fireImmune, int clientTrackingRange, int updateInterval, boolean canSummon) {
		this.factory = factory;
		this.category = category;
		this.dimensions = dimensions;
		this.fireImmune = fireImmune;
		this.clientTrackingRange = clientTrackingRange;
		this.updateInterval = updateInterval;
		this.canSummon = canSummon;
	}

	@SuppressWarnings("unchecked")
	private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
		ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, ResourceLocation.withDefaultNamespace(name));
		EntityType<T> type = builder.build(key);
		Registry.register((Registry<EntityType<?>>) (Registry<?>) BuiltInRegistries.ENTITY_TYPE, key.location(), type);
		return type;
	}

	public static ResourceLocation getKey(EntityType<?> type) {
		return BuiltInRegistries.ENTITY_TYPE.getKey(type);
	}

	public static Optional<EntityType<?>> byString(String id) {
		ResourceLocation rl = ResourceLocation.tryParse(id);
		if (rl == null) {
			return Optional.empty();
		}
		return Optional.ofNullable(BuiltInRegistries.ENTITY_TYPE.getValue(rl));
	}

	/** Makes a new entity of this type in the level (not added to it). */
	public T create(Level level, EntitySpawnReason reason) {
		if (factory == null) {
			return null;
		}
		return factory.create(this, level);
	}
	public T create(Level level) {
		return create(level, EntitySpawnReason.COMMAND);
	}

	/** Creates the entity at the block's bottom centre and adds it to the level. */
	public T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
		T entity = create(level, reason);
		if (entity == null) {
			return null;
		}
		// Unlike the game, a mob's finalizeSpawn is not called and its head and body are not
		// turned to the spawn yaw.
		entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
		level.addFreshEntity(entity);
		return entity;
	}
	public T spawn(ServerLevel level, net.minecraft.world.item.ItemStack stack, net.minecraft.world.entity.player.Player player, BlockPos pos, EntitySpawnReason reason, boolean alignToBottom, boolean invertY) {
		// The stack, player, alignToBottom and invertY are ignored; the game uses them to apply
		// the stack's entity data and custom name and to shift the spawn height.
		return spawn(level, pos, reason);
	}

	public MobCategory getCategory() {
		return category;
	}

	public EntityDimensions getDimensions() {
		return dimensions;
	}

	public float getWidth() {
		return dimensions.width();
	}

	public float getHeight() {
		return dimensions.height();
	}

	public boolean fireImmune() {
		return fireImmune;
	}

	public boolean canSummon() {
		return canSummon;
	}

	public int clientTrackingRange() {
		return clientTrackingRange;
	}

	public int updateInterval() {
		return updateInterval;
	}

	public boolean is(TagKey<EntityType<?>> tag) {
		return builtInRegistryHolder().is(tag);
	}

	public boolean is(Holder<EntityType<?>> holder) {
		return holder.value() == this;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public Holder<EntityType<?>> builtInRegistryHolder() {
		return ((Registry) BuiltInRegistries.ENTITY_TYPE).wrapAsHolder(this);
	}

	public String getDescriptionId() {
		ResourceLocation id = getKey(this);
		// Read from the registry here, while the game derives it from the key given to build.
		return id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath();
	}

	public Component getDescription() {
		return Component.translatable(getDescriptionId());
	}

	@Override
	public String toString() {
		ResourceLocation id = getKey(this);
		return id == null ? "EntityType[unregistered]" : id.toString();
	}

	@FunctionalInterface
	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}

	public static class Builder<T extends Entity> {
		private final EntityFactory<T> factory;
		private final MobCategory category;
		private EntityDimensions dimensions = EntityDimensions.scalable(0.6F, 1.8F);
		private Float eyeHeight;
		private boolean fireImmune;
		private boolean canSummon = true;
		private int clientTrackingRange = 5;
		private int updateInterval = 3;

		private Builder(EntityFactory<T> factory, MobCategory category) {
			this.factory = factory;
			this.category = category;
		}

		public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
			return new Builder<>(factory, category);
		}

		public static <T extends Entity> Builder<T> createNothing(MobCategory category) {
			return new Builder<>(null, category);
		}

		public Builder<T> sized(float width, float height) {
			this.dimensions = EntityDimensions.scalable(width, height);
			return this;
		}

		public Builder<T> eyeHeight(float eyeHeight) {
			this.eyeHeight = eyeHeight;
			return this;
		}

		public Builder<T> fireImmune() {
			this.fireImmune = true;
			return this;
		}

		public Builder<T> noSummon() {
			this.canSummon = false;
			return this;
		}

		public Builder<T> noSave() {
			// Ignored here; in the game it keeps entities of this type out of saved chunks.
			return this;
		}

		public Builder<T> canSpawnFarFromPlayer() {
			return this;
		}

		public Builder<T> immuneTo(net.minecraft.world.level.block.Block... blocks) {
			// Ignored here; the game stores the blocks for its immunity checks.
			return this;
		}

		public Builder<T> clientTrackingRange(int range) {
			this.clientTrackingRange = range;
			return this;
		}

		public Builder<T> updateInterval(int interval) {
			this.updateInterval = interval;
			return this;
		}

		public Builder<T> setTrackingRange(int range) {
			return clientTrackingRange(range);
		}

		public Builder<T> setUpdateInterval(int interval) {
			return updateInterval(interval);
		}

		public Builder<T> setShouldReceiveVelocityUpdates(boolean value) {
			return this;
		}

		/**
		 * Both attachment setters are ignored here; the game builds the type's riding and
		 * passenger attachment points from them.
		 */
		public Builder<T> ridingOffset(float offset) {
			return this;
		}

		public Builder<T> passengerAttachments(float... offsets) {
			return this;
		}

		public EntityType<T> build(ResourceKey<EntityType<?>> key) {
			EntityDimensions dims = eyeHeight != null ? dimensions.withEyeHeight(eyeHeight) : dimensions;
			EntityType<T> type = new EntityType<>(factory, category, dims, fireImmune, clientTrackingRange, updateInterval, canSummon);
			type.key = key;
			return type;
		}

		public EntityType<T> build(String id) {
			return build(ResourceKey.create(Registries.ENTITY_TYPE, ResourceLocation.parse(id.contains(":") ? id : "minecraft:" + id)));
		}
	}
}
