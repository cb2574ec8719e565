/*
 * On each login it looks up the player's UUID in the world record. It hands out a guide book only
 * if no entry is found, then records the entry so that later logins skip the gift.
 */
package net.mcreator.smesharia.init;

import net.mcreator.smesharia.item.TheGuideItem;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Выдаёт гайд игроку при первом входе в мир, один раз на мир (учёт в GuideWorldData).
 */
@EventBusSubscriber(modid = "smesharia")
public class GuideFirstJoinHandler {

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server players pass, since the record is reached through their server.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // The record is keyed by UUID rather than name, so a renamed player is still recognised.
        if (GuideWorldData.hasReceived(player.getServer(), player.getUUID())) return;
        player.getInventory().add(TheGuideItem.createGuideBook());
        GuideWorldData.markReceived(player.getServer(), player.getUUID());
    }
}
