// Stand-in for the game's class net.minecraft.world.damagesource.DamageSources, written from the mod's calls.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.phys.Vec3;

public class DamageSources {
	private static final Map<ResourceKey<DamageType>, Holder<DamageType>> HOLDERS = new HashMap<>();

	public DamageSources() {
	}

	/**
	 * The registry argument is ignored here, while the game looks each damage type up in the
	 * registry it is given.
	 */
	public DamageSources(RegistryAccess registryAccess) {
		this();
	}

	/** The holder of a damage type key, one per key for the whole process (damage types are data-driven in the game). */
	public static synchronized Holder<DamageType> holder(ResourceKey<DamageType> key) {
		// Builds the type from the key path with 0.1 exhaustion, unlike the game's data, where
		// message ids can differ from the path (in_fire uses inFire) and many types have 0.0
		// exhaustion.
		return HOLDERS.computeIfAbsent(key, k -> Holder.Reference.createStandAlone(k, new DamageType(k.location().getPath())));
	}

	public DamageSource source(ResourceKey<DamageType> key) {
		return new DamageSource(holder(key));
	}

	public DamageSource source(ResourceKey<DamageType> key, Entity entity) {
		return new DamageSource(holder(key), entity);
	}

	public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
		return new DamageSource(holder(key), direct, causing);
	}

	/**
	 * These build a new source on each call, where the game returns one instance made in its
	 * constructor for these key-only sources.
	 */
	public DamageSource inFire() { return source(DamageTypes.IN_FIRE); }
	public DamageSource campfire() { return source(DamageTypes.CAMPFIRE); }
	public DamageSource lightningBolt() { return source(DamageTypes.LIGHTNING_BOLT); }
	public DamageSource onFire() { return source(DamageTypes.ON_FIRE); }
	public DamageSource lava() { return source(DamageTypes.LAVA); }
	public DamageSource hotFloor() { return source(DamageTypes.HOT_FLOOR); }
	public DamageSource inWall() { return source(DamageTypes.IN_WALL); }
	public DamageSource cramming() { return source(DamageTypes.CRAMMING); }
	public DamageSource drown() { return source(DamageTypes.DROWN); }
	public DamageSource starve() { return source(DamageTypes.STARVE); }
	public DamageSource cactus() { return source(DamageTypes.CACTUS); }
	public DamageSource fall() { return source(DamageTypes.FALL); }
	public DamageSource flyIntoWall() { return source(DamageTypes.FLY_INTO_WALL); }
	public DamageSource fellOutOfWorld() { return source(DamageTypes.FELL_OUT_OF_WORLD); }
	public DamageSource generic() { return source(DamageTypes.GENERIC); }
	public DamageSource magic() { return source(DamageTypes.MAGIC); }
	public DamageSource wither() { return source(DamageTypes.WITHER); }
	public DamageSource dragonBreath() { return source(DamageTypes.DRAGON_BREATH); }
	public DamageSource dryOut() { return source(DamageTypes.DRY_OUT); }
	public DamageSource sweetBerryBush() { return source(DamageTypes.SWEET_BERRY_BUSH); }
	public DamageSource freeze() { return source(DamageTypes.FREEZE); }
	public DamageSource stalagmite() { return source(DamageTypes.STALAGMITE); }
	public DamageSource genericKill() { return source(DamageTypes.GENERIC_KILL); }

	public DamageSource fallingBlock(Entity entity) { return source(DamageTypes.FALLING_BLOCK, entity); }
	public DamageSource anvil(Entity entity) { return source(DamageTypes.FALLING_ANVIL, entity); }
	public DamageSource fallingStalactite(Entity entity) { return source(DamageTypes.FALLING_STALACTITE, entity); }
	public DamageSource sting(LivingEntity entity) { return source(DamageTypes.STING, entity); }
	public DamageSource mobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK, mob); }
	public DamageSource noAggroMobAttack(LivingEntity mob) { return source(DamageTypes.MOB_ATTACK_NO_AGGRO, mob); }
	public DamageSource playerAttack(Player player) { return source(DamageTypes.PLAYER_ATTACK, player); }
	public DamageSource arrow(AbstractArrow arrow, Entity owner) { return source(DamageTypes.ARROW, arrow, owner); }
	public DamageSource trident(Entity trident, Entity owner) { return source(DamageTypes.TRIDENT, trident, owner); }
	public DamageSource mobProjectile(Entity projectile, LivingEntity owner) { return source(DamageTypes.MOB_PROJECTILE, projectile, owner); }
	public DamageSource fireworks(Entity firework, Entity owner) { return source(DamageTypes.FIREWORKS, firework, owner); }
	public DamageSource fireball(Entity fireball, Entity owner) {
		return owner == null ? source(DamageTypes.UNATTRIBUTED_FIREBALL, fireball) : source(DamageTypes.FIREBALL, fireball, owner);
	}
	public DamageSource witherSkull(Entity skull, Entity owner) { return source(DamageTypes.WITHER_SKULL, skull, owner); }
	public DamageSource thrown(Entity thrown, Entity owner) { return source(DamageTypes.THROWN, thrown, owner); }
	public DamageSource indirectMagic(Entity direct, Entity causing) { return source(DamageTypes.INDIRECT_MAGIC, direct, causing); }
	public DamageSource thorns(Entity entity) { return source(DamageTypes.THORNS, entity); }
	public DamageSource sonicBoom(Entity entity) { return source(DamageTypes.SONIC_BOOM, entity); }
	public DamageSource outOfBorder() { return source(DamageTypes.OUTSIDE_BORDER); }

	public DamageSource explosion(Entity direct, Entity causing) {
		return source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
	}

	public DamageSource badRespawnPointExplosion(Vec3 position) {
		return new DamageSource(holder(DamageTypes.BAD_RESPAWN_POINT), position);
	}
}
