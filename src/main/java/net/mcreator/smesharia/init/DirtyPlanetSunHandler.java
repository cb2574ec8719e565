/*
 * Builds heat for each survival or adventure player on the server who stands under open sky in
 * smesharia:dirtyplanet during dry daytime and out of water, and burns them once the heat is full.
 * Each post tick updates the player's entry in HEAT, then counts DMG_TIMER while heat stays at
 * HEAT_MAX. Both maps are keyed by UUID and lose the player's entries when the player is outside
 * the dimension or in creative or spectator.
 */
package net.mcreator.smesharia.init;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "smesharia")
public class DirtyPlanetSunHandler {

    public static final String DIM = "smesharia:dirtyplanet";

    public static final int HEAT_MAX = 200;

    public static final int HEAT_GAIN = 1;

    public static final int HEAT_LOSS = 3;

    public static final int DAMAGE_INTERVAL = 20;

    public static final float DAMAGE = 1.0f;

    private static final Map<UUID, Integer> HEAT = new HashMap<>();

    private static final Map<UUID, Integer> DMG_TIMER = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        Level level = player.level();
        UUID id = player.getUUID();
        if (!level.dimension().location().toString().equals(DIM) || player.isCreative() || player.isSpectator()) {
            HEAT.remove(id);
            DMG_TIMER.remove(id);
            return;
        }
        boolean exposed = isExposed(level, player);
        int heat = HEAT.getOrDefault(id, 0);
        // Exposure adds 1 and shelter removes 3, clamped to 0..200. From 0, 200 exposed ticks fill
        // it, and cooling from full takes 67 ticks.
        heat = exposed ? Math.min(HEAT_MAX, heat + HEAT_GAIN) : Math.max(0, heat - HEAT_LOSS);
        HEAT.put(id, heat);
        // Traced from 0 heat: heat hits 200 on tick 200 with the timer at 1, so the first fire
        // damage lands on tick 219, then every 20 ticks.
        if (heat >= HEAT_MAX) {
            int t = DMG_TIMER.getOrDefault(id, 0) + 1;
            if (t >= DAMAGE_INTERVAL) {
                t = 0;
                player.hurtServer((ServerLevel) level, level.damageSources().onFire(), DAMAGE);
            }
            DMG_TIMER.put(id, t);
        } else {
            // Any dip below the maximum resets the timer, so the next burn waits a full 20 ticks
            // again.
            DMG_TIMER.put(id, 0);
        }
    }

    private static boolean isExposed(Level level, ServerPlayer player) {
        // Only in dry daytime, out of water, does the sky check run.
        if (level.getDayTime() % 24000L < 12300L && !level.isRaining() && !player.isInWater() && !player.isUnderWater()) {
            // The sky test uses the block at eye height, not at the feet.
            BlockPos head = BlockPos.containing(player.getEyePosition());
            return level.canSeeSky(head);
        }
        return false;
    }
}
