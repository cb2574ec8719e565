/*
 * Hurts living entities of type smesharia:zombrit in the smesharia:centra_alphara dimension, on
 * the server only, by half a point of generic damage once every 60 ticks of the entity's own age.
 * It runs after each entity tick and checks side, liveness, dimension, registry key and light, in
 * that order.
 */
package net.mcreator.smesharia.init;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "smesharia")
public class CentraDaytimeHandler {

    public static final String DIM = "smesharia:centra_alphara";

    public static final String MOB = "smesharia:zombrit";

    public static final int INTERVAL = 60;

    public static final float DAMAGE = 0.5f;

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Post event) {
        Entity entity = event.getEntity();
        Level level = entity.level();
        if (level.isClientSide()) return;
        if (!(entity instanceof LivingEntity living)) return;
        if (!living.isAlive()) return;
        if (!level.dimension().location().toString().equals(DIM)) return;
        ResourceLocation key = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if (key == null || !key.toString().equals(MOB)) return;
        // A day is 24000 ticks, and the first 12300 of it count as day unless it rains; a day time
        // of 30000 gives 6000, so it is day.
        boolean daytime = level.getDayTime() % 24000L < 12300 && !level.isRaining();
        // Goes on when it is day, and at night only if the block at eye height sees the sky.
        if (!daytime && !level.canSeeSky(BlockPos.containing(entity.getEyePosition()))) return;
        // tickCount 120 hits and 121 does not, so the hits are 60 ticks apart.
        if (entity.tickCount % INTERVAL == 0) {
            living.hurtServer((ServerLevel) level, level.damageSources().generic(), DAMAGE);
        }
    }
}
