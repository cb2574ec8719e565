// Stand-in for the game's class net.minecraft.world.item.BoatItem, written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.AbstractBoat;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class BoatItem extends Item {
	private final EntityType<? extends AbstractBoat> entityType;

	public BoatItem(EntityType<? extends AbstractBoat> entityType, Properties properties) {
		super(properties);
		this.entityType = entityType;
	}

	public EntityType<? extends AbstractBoat> getEntityType() {
		return entityType;
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.ANY);
		if (hit == null || hit.getType() == HitResult.Type.MISS)
			return InteractionResult.PASS;
		if (level.isClientSide())
			return InteractionResult.SUCCESS;
		Entity boat = entityType.create(level, EntitySpawnReason.SPAWN_ITEM_USE);
		if (boat == null)
			return InteractionResult.FAIL;
		Vec3 at = hit.getLocation();
		// Spawns wherever the ray hits with no room check; the game's boat item first refuses when
		// the boat would collide with blocks or entities.
		boat.setPos(at.x, at.y, at.z);
		boat.setYRot(player.getYRot());
		level.addFreshEntity(boat);
		stack.consume(1, player);
		return InteractionResult.SUCCESS;
	}
}
