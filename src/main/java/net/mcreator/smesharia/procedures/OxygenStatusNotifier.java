/*
 * Tracks, on the server each player tick, how long a player has been without breathable air in six
 * listed mod dimensions, and reports the remaining grace time to that player's HUD. All state
 * lives in the player's persistent NBT: a suppression flag, elapsed unsafe ticks, a warned-once
 * flag, and the last HUD value and tick. Creative or spectator mode, or a safe situation, resets
 * the counters and reports -1. Otherwise the elapsed count rises, a one-time chat warning is
 * shown, and the remaining grace ticks are sent. sendHud skips repeats to limit packets.
 */
package net.mcreator.smesharia.procedures;

import net.mcreator.smesharia.effect.RadiationEffect;
import net.mcreator.smesharia.network.OxygenStatusPayload;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "smesharia")
public class OxygenStatusNotifier {

    /**
     * Grace length in ticks when the player lacks the full superarmor set, which gets 300 instead.
     */
    private static final int GRACE_TICKS = 200;
    /**
     * Longest gap in ticks before an unchanged HUD value is sent again.
     */
    private static final int FORCE_RESYNC_INTERVAL = 20;
    /**
     * Sentinel meaning no HUD value is cached; it never equals a real value (-1, 0 or positive),
     * so the next sendHud always sends.
     */
    private static final int HUD_UNSET = Integer.MIN_VALUE;

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        net.minecraft.world.entity.player.Player player = event.getEntity();
        if (player.level().isClientSide() || !(player instanceof ServerPlayer serverPlayer)) return;

        CompoundTag data = player.getPersistentData();

        boolean suppressed = serverPlayer.isCreative() || serverPlayer.isSpectator();
        boolean wasSuppressed = data.getBoolean("smesharia_oxy_suppressed").orElse(false);
        // When the mode flips, the cached HUD value is cleared so the new state reaches the client
        // on this tick.
        if (suppressed != wasSuppressed) {
            data.putBoolean("smesharia_oxy_suppressed", suppressed);
            data.putInt("smesharia_oxy_hud", HUD_UNSET);
        }

        if (suppressed) {
            // Only writes when something is nonzero, so an idle player causes no repeated NBT
            // writes.
            if (data.getInt("smesharia_oxy_elapsed").orElse(0) != 0
             || data.getBoolean("smesharia_oxy_warned").orElse(false)) {
                data.putInt("smesharia_oxy_elapsed", 0);
                data.putBoolean("smesharia_oxy_warned", false);
            }
            sendHud(serverPlayer, data, -1);
            return;
        }

        String dim = player.level().dimension().location().toString();
        boolean noOxygenDim = dim.equals("smesharia:crystallis")
                || dim.equals("smesharia:space_void")
                || dim.equals("smesharia:uranium_planet")
                || dim.equals("smesharia:red_planet")
                || dim.equals("smesharia:luchezar")
                || dim.equals("smesharia:stolktit");

        boolean hermetic = RadiationEffect.isFullyHermetic(player);
        // An oxygen field is active while its stored game time is at or after now; a missing key
        // reads as 0.
        boolean oxyField = data.getLong("smesharia_oxygen_until").orElse(0L)
                >= player.level().getGameTime();

        // Any one of the three conditions is enough to make the player safe.
        boolean safe = !noOxygenDim || hermetic || oxyField;

        if (safe) {
            if (data.getInt("smesharia_oxy_elapsed").orElse(0) != 0
             || data.getBoolean("smesharia_oxy_warned").orElse(false)) {
                data.putInt("smesharia_oxy_elapsed", 0);
                data.putBoolean("smesharia_oxy_warned", false);
            }
            sendHud(serverPlayer, data, -1);
            return;
        }

        // The count rises once per unsafe tick and is not capped; it only returns to 0 through the
        // safe or suppressed branches.
        int elapsed = data.getInt("smesharia_oxy_elapsed").orElse(0) + 1;
        data.putInt("smesharia_oxy_elapsed", elapsed);

        if (!data.getBoolean("smesharia_oxy_warned").orElse(false)) {
            data.putBoolean("smesharia_oxy_warned", true);
            serverPlayer.displayClientMessage(
                    Component.literal("§c⚠ Требуется полный герметизированный комплект брони, иначе наступит удушье!"),
                    false);
        }

        // Example: with full superarmor and elapsed 120, 180 ticks remain; without it and elapsed
        // 250, the result is -50, which is sent as 0.
        int graceTicks = isFullSuperArmor(serverPlayer) ? 300 : GRACE_TICKS;
        int graceRemaining = graceTicks - elapsed;
        sendHud(serverPlayer, data, graceRemaining <= 0 ? 0 : graceRemaining);

    }

    private static void sendHud(ServerPlayer serverPlayer, CompoundTag data, int value) {
        // A missing key reads as HUD_UNSET, so the first call after login always sends.
        int last = data.getInt("smesharia_oxy_hud").orElse(HUD_UNSET);
        long now = serverPlayer.level().getGameTime();
        long lastTick = data.getLong("smesharia_oxy_hud_tick").orElse(0L);
        // A changed value is sent at once; an unchanged one is resent only after 20 ticks.
        // Example: 0 sent at tick 1000 is sent again at tick 1020.
        if (value == last && now - lastTick < FORCE_RESYNC_INTERVAL) return;
        PacketDistributor.sendToPlayer(serverPlayer, new OxygenStatusPayload(value));
        data.putInt("smesharia_oxy_hud", value);
        data.putLong("smesharia_oxy_hud_tick", now);
    }

    /**
     * All four armour slots must pass; any empty or foreign piece gives the shorter grace.
     */
    private static boolean isFullSuperArmor(net.minecraft.world.entity.player.Player player) {
        return isPart(player, net.minecraft.world.entity.EquipmentSlot.HEAD)
                && isPart(player, net.minecraft.world.entity.EquipmentSlot.CHEST)
                && isPart(player, net.minecraft.world.entity.EquipmentSlot.LEGS)
                && isPart(player, net.minecraft.world.entity.EquipmentSlot.FEET);
    }

    private static boolean isPart(net.minecraft.world.entity.player.Player player,
                                  net.minecraft.world.entity.EquipmentSlot slot) {
        net.minecraft.world.item.ItemStack stack = player.getItemBySlot(slot);
        if (stack.isEmpty()) return false;
        net.minecraft.resources.ResourceLocation id =
                net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem());
        // Matches any item registered under the "smesharia" namespace whose path starts with
        // "superarmor_".
        return id != null && id.getNamespace().equals("smesharia") && id.getPath().startsWith("superarmor_");
    }
}
