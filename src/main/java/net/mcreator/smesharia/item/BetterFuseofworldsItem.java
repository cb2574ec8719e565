/*
 * Makes a stackable, throwable item that, on the server, passes the launch itself to
 * BetterFuseofworldsHandler after a two-step confirmation and a per-player cooldown. The first
 * plain use only shows a red warning and arms the player. A second use while armed, or any use
 * while sneaking, launches, uses up one item outside creative and restarts both timers. Both
 * timers are static maps keyed by player UUID and compared against the level's game time. Every
 * stack of this item shares them, but they are separate from the plain fuse item's maps.
 */
package net.mcreator.smesharia.item;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.mcreator.smesharia.init.BetterFuseofworldsHandler;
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

public class BetterFuseofworldsItem extends Item {

    /**
     * Maps each player to the game tick at which a throw is next allowed; ARMED_UNTIL holds the
     * tick up to which no warning is needed.
     */
    private static final Map<UUID, Long> THROW_COOLDOWN = new HashMap<>();
    private static final Map<UUID, Long> ARMED_UNTIL = new HashMap<>();

    /**
     * 12 × 20 = 240 ticks, that is 12 seconds at 20 ticks per second.
     */
    private static final long COOLDOWN_TICKS     = 12L * 20L;
    /**
     * 20 × 60 × 20 = 24000 ticks, a 20-minute confirmation window.
     */
    private static final long ARMED_WINDOW_TICKS = 20L * 60L * 20L;

    public BetterFuseofworldsItem(Item.Properties properties) {
        super(properties.rarity(Rarity.EPIC).stacksTo(16));
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        if (level instanceof ServerLevel serverLevel) {
            UUID id   = player.getUUID();
            long now  = level.getGameTime();

            Long cdUntil = THROW_COOLDOWN.get(id);
            // A stored tick more than one full cooldown ahead of now, as after game time moves
            // back, counts as expired. Example: a throw at tick 1100 stores 1340; a use at 1200
            // sees 1340 − 1200 = 140 ≤ 240 and fails.
            if (cdUntil != null && now < cdUntil && cdUntil - now <= COOLDOWN_TICKS) {
                return InteractionResult.FAIL;
            }

            boolean sneaking = player.isShiftKeyDown();
            Long armedUntil  = ARMED_UNTIL.get(id);
            boolean armed    = armedUntil != null && now < armedUntil
                    && armedUntil - now <= ARMED_WINDOW_TICKS;

            // The player is armed even though this use is refused, so a warning at tick 1000 lets
            // a plain use at 1100 launch, since 25000 − 1100 = 23900 ≤ 24000.
            if (!sneaking && !armed) {
                player.displayClientMessage(
                    Component.literal("⚠ Рекомендуется для ПВП")
                             .withStyle(ChatFormatting.RED, ChatFormatting.BOLD),
                    true
                );
                ARMED_UNTIL.put(id, now + ARMED_WINDOW_TICKS);
                return InteractionResult.FAIL;
            }

            // Refreshing the window on every launch keeps later throws inside it free of the
            // warning.
            ARMED_UNTIL.put(id, now + ARMED_WINDOW_TICKS);
            THROW_COOLDOWN.put(id, now + COOLDOWN_TICKS);
            BetterFuseofworldsHandler.launch(serverLevel, player);
            if (!player.isCreative()) stack.shrink(1);
            player.swing(hand);
            return InteractionResult.SUCCESS;
        }

        // The client gets success without any checks; only the server side above decides whether a
        // launch happens.
        return InteractionResult.SUCCESS;
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context,
                                TooltipDisplay display,
                                Consumer<Component> adder, TooltipFlag flag) {
        adder.accept(Component.literal("Улучшенный Взрыватель миров")
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
        adder.accept(Component.literal("• Мощность ×4 обычных.")
                .withStyle(ChatFormatting.GOLD));
        adder.accept(Component.literal("• С Shift первый бросок не требует подтверждения")
                .withStyle(ChatFormatting.RED));
        // Own lines are added before the parent's, so they appear first in the tooltip.
        super.appendHoverText(stack, context, display, adder, flag);
    }
}
