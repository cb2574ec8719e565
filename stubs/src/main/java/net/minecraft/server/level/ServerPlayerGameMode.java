// Stand-in for the game's class net.minecraft.server.level.ServerPlayerGameMode, written from the mod's calls.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

/**
 * The server side of a player's clicks: use an item, use an item on a block, break a block — posting the same events in the
 * same order as the game.
 */
public class ServerPlayerGameMode {
	protected final ServerPlayer player;
	private GameType gameModeForPlayer = GameType.DEFAULT_MODE;
	private GameType previousGameModeForPlayer;

	public ServerPlayerGameMode(ServerPlayer player) {
		this.player = player;
		gameModeForPlayer.updatePlayerAbilities(player.getAbilities());
	}

	public GameType getGameModeForPlayer() {
		return gameModeForPlayer;
	}
	public GameType getPreviousGameModeForPlayer() {
		return previousGameModeForPlayer;
	}

	public boolean changeGameModeForPlayer(GameType type) {
		if (type == gameModeForPlayer) {
			return false;
		}
		this.previousGameModeForPlayer = gameModeForPlayer;
		this.gameModeForPlayer = type;
		type.updatePlayerAbilities(player.getAbilities());
		player.onUpdateAbilities();
		return true;
	}

	public boolean isCreative() {
		return gameModeForPlayer.isCreative();
	}

	public boolean isSurvival() {
		return gameModeForPlayer.isSurvival();
	}

	public ServerLevel getLevel() {
		return player.serverLevel();
	}

	/**
	 * The body is empty, so block-breaking progress never advances here; the game's tick counts
	 * ticks and moves destroy progress forward.
	 */
	public void tick() {
	}

	/** Right click with an item in the air: RightClickItem (cancel → its result), then Item.use; the returned stack replaces the held one. */
	public InteractionResult useItem(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
		if (gameModeForPlayer == GameType.SPECTATOR) {
			return InteractionResult.PASS;
		}
		if (player.getCooldowns().isOnCooldown(stack)) {
			return InteractionResult.PASS;
		}
		PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
		NeoForge.EVENT_BUS.post(event);
		if (event.isCanceled()) {
			return event.getCancellationResult();
		}
		int count = stack.getCount();
		int damage = stack.getDamageValue();
		InteractionResult result = stack.use(level, player, hand);
		ItemStack after;
		if (result instanceof InteractionResult.Success success && success.heldItemTransformedTo() != null) {
			after = success.heldItemTransformedTo();
		} else {
			after = player.getItemInHand(hand);
		}
		if (after == stack && after.getCount() == count && after.getUseDuration(player) <= 0 && after.getDamageValue() == damage) {
			return result;
		}
		if (result instanceof InteractionResult.Fail && after.getUseDuration(player) > 0 && !player.isUsingItem()) {
			return result;
		}
		if (stack != after) {
			player.setItemInHand(hand, after);
		}
		if (after.isEmpty()) {
			player.setItemInHand(hand, ItemStack.EMPTY);
		}
		return result;
	}

	/** Right click on a block: RightClickBlock (cancel → its result), Block.useItemOn / useWithoutItem, then Item.useOn. */
	public InteractionResult useItemOn(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
		BlockPos pos = hit.getBlockPos();
		BlockState state = level.getBlockState(pos);
		PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, hand, pos, hit);
		NeoForge.EVENT_BUS.post(event);
		if (event.isCanceled()) {
			return event.getCancellationResult();
		}
		// Spectators get PASS here, whereas the game opens the clicked block's menu, if it has
		// one, and returns CONSUME.
		if (gameModeForPlayer == GameType.SPECTATOR) {
			return InteractionResult.PASS;
		}
		boolean holding = !player.getMainHandItem().isEmpty() || !player.getOffhandItem().isEmpty();
		boolean suppress = player.isShiftKeyDown() && holding;
		// The RightClickBlock event's use-block and use-item choices are never read, so listeners
		// can only cancel the whole click; NeoForge lets them skip either step.
		if (!suppress) {
			InteractionResult r = state.useItemOn(player.getItemInHand(hand), level, player, hand, hit);
			if (r.consumesAction()) {
				return r;
			}
			if (r instanceof InteractionResult.TryEmptyHandInteraction && hand == InteractionHand.MAIN_HAND) {
				InteractionResult r2 = state.useWithoutItem(level, player, hit);
				if (r2.consumesAction()) {
					return r2;
				}
			}
		}
		if (!stack.isEmpty() && !player.getCooldowns().isOnCooldown(stack)) {
			UseOnContext ctx = new UseOnContext(player, hand, hit);
			if (isCreative()) {
				int count = stack.getCount();
				InteractionResult r = stack.useOn(ctx);
				stack.setCount(count);
				return r;
			}
			return stack.useOn(ctx);
		}
		return InteractionResult.PASS;
	}

	/** A left click on a block: LeftClickBlock (cancel → nothing); in creative the block breaks at once. */
	public boolean startDestroyBlock(BlockPos pos, Direction face) {
		PlayerInteractEvent.LeftClickBlock event = new PlayerInteractEvent.LeftClickBlock(player, pos, face, PlayerInteractEvent.LeftClickBlock.Action.START);
		NeoForge.EVENT_BUS.post(event);
		if (event.isCanceled()) {
			return false;
		}
		if (isCreative()) {
			return destroyBlock(pos);
		}
		return false;
	}

	/** Breaks a block as the player: BreakEvent (cancel → nothing), the block goes, the tool's mineBlock, then the drops (through BlockDropsEvent). */
	public boolean destroyBlock(BlockPos pos) {
		ServerLevel level = player.serverLevel();
		BlockState state = level.getBlockState(pos);
		if (state.isAir()) {
			return false;
		}
		BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, player);
		NeoForge.EVENT_BUS.post(event);
		if (event.isCanceled()) {
			return false;
		}
		// Adventure players can never break blocks here, while the game allows it when the held
		// tool's can-break rule matches the block.
		if (gameModeForPlayer.isBlockPlacingRestricted()) {
			return false;
		}
		BlockEntity be = level.getBlockEntity(pos);
		Block block = state.getBlock();
		block.playerWillDestroy(level, pos, state, player);
		boolean removed = level.removeBlock(pos, false);
		if (removed) {
			block.destroy(level, pos, state);
		}
		if (isCreative()) {
			return true;
		}
		ItemStack tool = player.getMainHandItem();
		ItemStack toolCopy = tool.copy();
		boolean canHarvest = player.hasCorrectToolForDrops(state);
		tool.mineBlock(level, state, pos, player);
		if (removed && canHarvest) {
			// Drops go straight to dropResources and skip Block.playerDestroy, which in the game
			// also adds the mined-block stat and food exhaustion and which blocks may override.
			Block.dropResources(state, level, pos, be, player, toolCopy);
		}
		return removed;
	}
}
