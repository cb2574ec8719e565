// Stand-in for the game's class net.minecraft.world.item.BlockItem, written from the mod's calls.
package net.minecraft.world.item;

import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.BlockEvent;

public class BlockItem extends Item {
	private final Block block;

	public BlockItem(Block block, Properties properties) {
		super(properties);
		this.block = block;
		// Registers itself in the block-to-item map on construction; the game's item fills that
		// map only through registerBlocks at registration.
		BY_BLOCK.put(block, this);
	}

	public Block getBlock() {
		return block;
	}

	public void registerBlocks(Map<Block, Item> map, Item item) {
		map.put(block, item);
	}

	@Override
	public String getDescriptionId() {
		return block.getDescriptionId();
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		return place(new BlockPlaceContext(context));
	}

	public InteractionResult place(BlockPlaceContext context) {
		if (!context.canPlace())
			return InteractionResult.FAIL;
		BlockPlaceContext ctx = updatePlacementContext(context);
		if (ctx == null)
			return InteractionResult.FAIL;
		BlockState state = getPlacementState(ctx);
		if (state == null)
			return InteractionResult.FAIL;
		Level level = ctx.getLevel();
		BlockPos pos = ctx.getClickedPos();
		Player player = ctx.getPlayer();
		ItemStack stack = ctx.getItemInHand();
		// The client returns before placing, whereas the game's item also places the block on the
		// client.
		if (level.isClientSide())
			return InteractionResult.SUCCESS;
		BlockState previous = level.getBlockState(pos);
		if (!placeBlock(ctx, state))
			return InteractionResult.FAIL;
		BlockState placedAgainst = level.getBlockState(pos.relative(ctx.getClickedFace().getOpposite()));
		BlockEvent.EntityPlaceEvent event = NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, previous, level.getBlockState(pos), placedAgainst, player));
		if (event.isCanceled()) {
			level.setBlock(pos, previous, 11);
			return InteractionResult.FAIL;
		}
		BlockState placed = level.getBlockState(pos);
		if (placed.is(state.getBlock()))
			placed.getBlock().setPlacedBy(level, pos, placed, player, stack);
		stack.consume(1, player);
		return InteractionResult.SUCCESS;
	}

	public BlockPlaceContext updatePlacementContext(BlockPlaceContext context) {
		return context;
	}

	/**
	 * Returns the block's state without the game's check that the space is free of entities and
	 * that the block can survive there.
	 */
	protected BlockState getPlacementState(BlockPlaceContext context) {
		return block.getStateForPlacement(context);
	}

	protected boolean placeBlock(BlockPlaceContext context, BlockState state) {
		return context.getLevel().setBlock(context.getClickedPos(), state, 11);
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {
		super.appendHoverText(stack, context, tooltipDisplay, tooltipAdder, flag);
	}
}
