// Stand-in for the game's class net.minecraft.world.entity.ai.attributes.DefaultAttributes, written from the mod's calls.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

public final class DefaultAttributes {
	private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

	private DefaultAttributes() {
	}

	/** Filled by the attribute-creation event (the mod's suppliers) and by the vanilla types below. */
	public static synchronized void put(EntityType<?> type, AttributeSupplier supplier) {
		SUPPLIERS.put(type, supplier);
	}

	public static synchronized AttributeSupplier getSupplier(EntityType<? extends LivingEntity> type) {
		AttributeSupplier s = SUPPLIERS.get(type);
		if (s != null) {
			return s;
		}
		if (type == EntityType.PLAYER) {
			return Player.createAttributes().build();
		}
		// Zombies and wither skeletons share this set here; the game gives zombies movement speed
		// 0.23, attack damage 3 and armor 2.
		if (type == EntityType.WITHER_SKELETON || type == EntityType.ZOMBIE) {
			return Monster.createMonsterAttributes().add(Attributes.MOVEMENT_SPEED, 0.25).add(Attributes.ATTACK_DAMAGE, 4.0).build();
		}
		return LivingEntity.createLivingAttributes().build();
	}

	public static synchronized boolean hasSupplier(EntityType<?> type) {
		return SUPPLIERS.containsKey(type);
	}
}
