/*
 * Registers the mod's entity types through a deferred register in the smesharia namespace. There
 * are three hostile mobs sharing one size and tracking setup, and six boat and chest-boat types
 * sharing one hull size. The register helper only builds each type when the registry asks for it,
 * keyed by its registry name. Two event handlers finish the mobs: one delegates spawn placement
 * rules to the Icer and Zemris classes, and the other attaches attribute sets to all three mobs,
 * which living entities need before they can be created.
 */
package net.mcreator.smesharia.init;

import net.mcreator.smesharia.entity.Drevonid_woodBoatEntity;
import net.mcreator.smesharia.entity.Drevonid_woodChestBoatEntity;
import net.mcreator.smesharia.entity.FallenDrevonidWoodBoatEntity;
import net.mcreator.smesharia.entity.FallenDrevonidWoodChestBoatEntity;
import net.mcreator.smesharia.entity.IcerEntity;
import net.mcreator.smesharia.entity.LifiBoatEntity;
import net.mcreator.smesharia.entity.LifiChestBoatEntity;
import net.mcreator.smesharia.entity.ZemrisEntity;
import net.mcreator.smesharia.entity.ZombritEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber
public class SmeshariaModEntities {
	/**
	 * Nothing is created until this register is attached to the mod event bus; calling get() on a
	 * holder before then fails.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(Registries.ENTITY_TYPE, "smesharia");
	/**
	 * The mobs use the monster category and a 0.6×1.8 hitbox. They get velocity updates, a
	 * tracking range of 64, and an update interval of 3 ticks.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<IcerEntity>> ICER = register("icer",
			EntityType.Builder.<IcerEntity>of(IcerEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<ZemrisEntity>> ZEMRIS = register("zemris",
			EntityType.Builder.<ZemrisEntity>of(ZemrisEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	public static final DeferredHolder<EntityType<?>, EntityType<ZombritEntity>> ZOMBRIT = register("zombrit",
			EntityType.Builder.<ZombritEntity>of(ZombritEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).sized(0.6f, 1.8f));
	/**
	 * The boats use the misc category and a 1.375×0.5625 hitbox with eye height at the top, and
	 * are tracked by clients within range 10.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<Drevonid_woodBoatEntity>> DREVONID_WOOD_BOAT = register("drevonid_wood_boat",
			EntityType.Builder.<Drevonid_woodBoatEntity>of(Drevonid_woodBoatEntity::new, MobCategory.MISC).sized(1.375f, 0.5625f).eyeHeight(0.5625f).clientTrackingRange(10));
	public static final DeferredHolder<EntityType<?>, EntityType<Drevonid_woodChestBoatEntity>> DREVONID_WOOD_CHEST_BOAT = register("drevonid_wood_chest_boat",
			EntityType.Builder.<Drevonid_woodChestBoatEntity>of(Drevonid_woodChestBoatEntity::new, MobCategory.MISC).sized(1.375f, 0.5625f).eyeHeight(0.5625f).clientTrackingRange(10));
	public static final DeferredHolder<EntityType<?>, EntityType<FallenDrevonidWoodBoatEntity>> FALLEN_DREVONID_WOOD_BOAT = register("fallen_drevonid_wood_boat",
			EntityType.Builder.<FallenDrevonidWoodBoatEntity>of(FallenDrevonidWoodBoatEntity::new, MobCategory.MISC).sized(1.375f, 0.5625f).eyeHeight(0.5625f).clientTrackingRange(10));
	public static final DeferredHolder<EntityType<?>, EntityType<FallenDrevonidWoodChestBoatEntity>> FALLEN_DREVONID_WOOD_CHEST_BOAT = register("fallen_drevonid_wood_chest_boat",
			EntityType.Builder.<FallenDrevonidWoodChestBoatEntity>of(FallenDrevonidWoodChestBoatEntity::new, MobCategory.MISC).sized(1.375f, 0.5625f).eyeHeight(0.5625f).clientTrackingRange(10));
	public static final DeferredHolder<EntityType<?>, EntityType<LifiBoatEntity>> LIFI_BOAT = register("lifi_boat",
			EntityType.Builder.<LifiBoatEntity>of(LifiBoatEntity::new, MobCategory.MISC).sized(1.375f, 0.5625f).eyeHeight(0.5625f).clientTrackingRange(10));
	public static final DeferredHolder<EntityType<?>, EntityType<LifiChestBoatEntity>> LIFI_CHEST_BOAT = register("lifi_chest_boat",
			EntityType.Builder.<LifiChestBoatEntity>of(LifiChestBoatEntity::new, MobCategory.MISC).sized(1.375f, 0.5625f).eyeHeight(0.5625f).clientTrackingRange(10));

	/**
	 * The builder is captured and only built inside the supplier, when registration runs. Both the
	 * key and the registry entry come from registryname, so "icer" becomes smesharia:icer in each
	 * place.
	 */
	private static <T extends Entity> DeferredHolder<EntityType<?>, EntityType<T>> register(String registryname, EntityType.Builder<T> entityTypeBuilder) {
		return REGISTRY.register(registryname, () -> entityTypeBuilder.build(ResourceKey.create(Registries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("smesharia", registryname))));
	}

	@SubscribeEvent
	public static void init(RegisterSpawnPlacementsEvent event) {
		IcerEntity.init(event);
		ZemrisEntity.init(event);
	}

	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		event.put(ICER.get(), IcerEntity.createAttributes().build());
		event.put(ZEMRIS.get(), ZemrisEntity.createAttributes().build());
		event.put(ZOMBRIT.get(), ZombritEntity.createAttributes().build());
	}
}
