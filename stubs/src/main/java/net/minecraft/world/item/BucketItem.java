// Stand-in for the game's class net.minecraft.world.item.BucketItem, written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;

public class BucketItem extends Item {
	public final Fluid content;

	public BucketItem(Fluid content, Properties properties) {
		super(properties);
		this.content = content;
	}

	public Fluid getContent() {
		return content;
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		BlockHitResult hit = getPlayerPOVHitResult(level, player, content == Fluids.EMPTY ? ClipContext.Fluid.SOURCE_ONLY : ClipContext.Fluid.NONE);
		if (hit == null || hit.getType() != HitResult.Type.BLOCK)
			return InteractionResult.PASS;
		return useAt(level, player, hand, stack, hit);
	}

	/**
	 * Handles block clicks itself, where the game's bucket leaves useOn alone and works only in
	 * use.
	 */
	@Override
	public InteractionResult useOn(UseOnContext context) {
		Player player = context.getPlayer();
		if (player == null)
			return InteractionResult.PASS;
		BlockHitResult hit = new BlockHitResult(context.getClickLocation(), context.getClickedFace(), context.getClickedPos(), context.isInside());
		return useAt(context.getLevel(), player, context.getHand(), context.getItemInHand(), hit);
	}

	private InteractionResult useAt(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
		BlockPos pos = hit.getBlockPos();
		if (content == Fluids.EMPTY) {
			FluidState fluid = level.getFluidState(pos);
			if (!fluid.isSource())
				return InteractionResult.FAIL;
			Item filled = fluid.getType().getBucket();
			if (filled == null || filled == Items.AIR)
				return InteractionResult.FAIL;
			// Sets the block to air, so a waterlogged block is removed whole; the game's bucket
			// drains only the fluid through the block's pickup hook.
			level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 11);
			player.setItemInHand(hand, createFilledResult(stack, player, new ItemStack(filled)));
			return InteractionResult.SUCCESS;
		}
		BlockState clicked = level.getBlockState(pos);
		BlockPos target = clicked.isAir() || clicked.canBeReplaced() ? pos : pos.relative(hit.getDirection());
		if (!emptyContents(player, level, target, hit))
			return InteractionResult.FAIL;
		player.setItemInHand(hand, getEmptySuccessItem(stack, player));
		return InteractionResult.SUCCESS;
	}

	public boolean emptyContents(LivingEntity entity, Level level, BlockPos pos, BlockHitResult hit) {
		BlockState current = level.getBlockState(pos);
		if (!(current.isAir() || current.canBeReplaced()))
			return false;
		// Places the fluid block with no evaporation in ultra-warm dimensions and no filling of
		// waterloggable blocks, both of which the game's bucket does.
		return level.setBlock(pos, content.defaultFluidState().createLegacyBlock(), 11);
	}

	public static ItemStack getEmptySuccessItem(ItemStack stack, Player player) {
		return player.getAbilities().instabuild ? stack : new ItemStack(Items.BUCKET);
	}

	public static ItemStack createFilledResult(ItemStack empty, Player player, ItemStack filled) {
		if (player.getAbilities().instabuild) {
			if (!player.getInventory().contains(filled))
				player.getInventory().add(filled);
			return empty;
		}
		empty.shrink(1);
		if (empty.isEmpty())
			return filled;
		if (!player.getInventory().add(filled))
			player.drop(filled, false);
		return empty;
	}
}
