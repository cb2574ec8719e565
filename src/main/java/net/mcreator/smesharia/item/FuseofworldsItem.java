/*
 * Makes a stackable, throwable item that passes the launch to FuseofworldsHandler on the server,
 * guarded by a per-player cooldown and a warn-then-confirm step. A plain first use only shows a
 * safety warning and arms the player. Sneaking, or using again while armed, launches the item,
 * uses up one outside creative and restarts both timers. The timers are static maps keyed by
 * player UUID and read against level game time, so all stacks of this item share them. They are
 * kept apart from the improved fuse's maps.
 */
package net.mcreator.smesharia.item;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.mcreator.smesharia.init.FuseofworldsHandler;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class FuseofworldsItem extends Item {

    /**
     * Tick when the player may throw again, and tick until which a throw needs no warning.
     */
    private static final Map<UUID, Long> THROW_COOLDOWN = new HashMap<>();
    private static final Map<UUID, Long> ARMED_UNTIL = new HashMap<>();

    /**
     * 3 × 20 = 60 ticks, three seconds.
     */
    private static final long COOLDOWN_TICKS = 3L * 20L;
    /**
     * 5 × 60 × 20 = 6000 ticks, a five-minute window.
     */
    private static final long ARMED_WINDOW_TICKS = 5L * 60L * 20L;

    public FuseofworldsItem(Item.Properties properties) {
        super(properties.rarity(Rarity.EPIC).stacksTo(16));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (level instanceof ServerLevel serverLevel) {
            UUID id = player.getUUID();
            long now = level.getGameTime();

            Long cdUntil = THROW_COOLDOWN.get(id);
            // Entries more than 60 ticks ahead of now count as expired. Example: a throw at tick
            // 500 stores 560; a use at 530 sees 30 ≤ 60 and fails, while a use at 560 goes
            // through.
            if (cdUntil != null && now < cdUntil && cdUntil - now <= COOLDOWN_TICKS) {
                return InteractionResult.FAIL;
            }

            boolean sneaking = player.isShiftKeyDown();
            Long armedUntil = ARMED_UNTIL.get(id);
            boolean armed = armedUntil != null && now < armedUntil
                    && armedUntil - now <= ARMED_WINDOW_TICKS;

            // Arming happens on the refused use itself: warned at 100, the player can throw
            // without sneaking up to tick 6099.
            if (!sneaking && !armed) {
                player.displayClientMessage(
                    Component.literal("⚠ «Взрыватель миров» - рекомендуется отойти на безопасное расстояние.")
                              .withStyle(ChatFormatting.RED, ChatFormatting.BOLD),
                    true
                );
                ARMED_UNTIL.put(id, now + ARMED_WINDOW_TICKS);
                return InteractionResult.FAIL;
            }

            // Each launch pushes the window forward again, so repeated throws need no new warning.
            ARMED_UNTIL.put(id, now + ARMED_WINDOW_TICKS);
            THROW_COOLDOWN.put(id, now + COOLDOWN_TICKS);

            FuseofworldsHandler.launch(serverLevel, player);

            if (!player.isCreative()) {
                stack.shrink(1);
            }

            player.swing(hand);
            return InteractionResult.SUCCESS;
        }

        // The client side reports success unconditionally; the server decides the outcome.
        return InteractionResult.SUCCESS;
    }

    
    /**
     * Two fixed lines are added ahead of anything the parent contributes.
     */
    @Override
public void appendHoverText(ItemStack stack,
                            Item.TooltipContext context,
                            TooltipDisplay display,
                            java.util.function.Consumer<Component> adder,
                            TooltipFlag flag) {

    adder.accept(Component.literal(
            "• Мощность ~ 20 динамитов. Перезарядка 3 сек")
            .withStyle(ChatFormatting.GOLD));

    adder.accept(Component.literal(
            "• С Shift не требует подтверждения")
            .withStyle(ChatFormatting.RED));

    super.appendHoverText(stack, context, display, adder, flag);
}
}
