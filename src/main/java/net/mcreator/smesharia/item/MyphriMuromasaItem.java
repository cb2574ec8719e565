/*
 * Defines a sword that blocks while right-click is held. Use starts the hold, and the start, each
 * use tick and the release are forwarded to MyphriMuromasasaProcedure on the server as
 * onStartBlock, onTickBlock and onStopBlock, in that order. A cooldown on the stack refuses a new
 * block before onStartBlock runs. The tool material sets durability and the repair tag, while
 * properties.sword sets damage and speed.
 */
package net.mcreator.smesharia.item;

import java.util.function.Consumer;

import net.mcreator.smesharia.procedures.MyphriMuromasasaProcedure;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUseAnimation;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class MyphriMuromasaItem extends Item {

    /**
     * The arguments follow ToolMaterial order: the iron-tier tag of blocks it cannot mine for
     * drops, durability 472, mining speed 1.0, attack damage bonus 0, enchantment value 25, and
     * the repair items tag.
     */
    private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
            BlockTags.INCORRECT_FOR_IRON_TOOL,
            472,
            1.0f,
            0.0f,
            25,
            TagKey.create(Registries.ITEM, ResourceLocation.parse("smesharia:myphri_muromasa_repair_items"))
    );

    public MyphriMuromasaItem(Item.Properties properties) {
        // Because the material's damage bonus is 0, the attack damage modifier stays 7.5. The -2
        // speed modifier is applied to the player's base attack speed.
        super(properties.sword(TOOL_MATERIAL, 7.5f, -2f));
    }

    @Override
    public ItemUseAnimation getUseAnimation(ItemStack stack) {
        return ItemUseAnimation.BLOCK;
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity entity) {
        // 72000 ticks is the long duration vanilla uses for shields and bows, so in practice the
        // hold lasts until the player lets go and releaseUsing runs.
        return 72000;
    }

    @Override
    public InteractionResult use(Level world, Player player, InteractionHand hand) {
        ItemStack itemstack = player.getItemInHand(hand);
        // Failing here skips both startUsingItem and onStartBlock, so a cooldown on this stack
        // prevents a new block from starting.
        if (player.getCooldowns().isOnCooldown(itemstack))
            return InteractionResult.FAIL;
        
        // Use is started on both sides so the client's blocking animation stays in step; only the
        // server notifies the procedure.
        player.startUsingItem(hand);
        if (!world.isClientSide())
            MyphriMuromasasaProcedure.onStartBlock(player);
        return InteractionResult.CONSUME;
    }

    @Override
    public void onUseTick(Level world, LivingEntity entity, ItemStack stack, int count) {
        if (!world.isClientSide() && entity instanceof Player player) {
            MyphriMuromasasaProcedure.onTickBlock(player);
        }
    }

    @Override
    public boolean releaseUsing(ItemStack stack, Level world, LivingEntity entity, int timeCharged) {
        if (!world.isClientSide() && entity instanceof Player player) {
            MyphriMuromasasaProcedure.onStopBlock(player, stack);
        }
        // Returning true reports the release as handled on whichever side runs it.
        return true;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> components, TooltipFlag flag) {
        super.appendHoverText(stack, context, tooltipDisplay, components, flag);
        components.accept(Component.literal("§7\"Не муросама, потому что не Террария\""));
    }
}
