// Stand-in for the game's class net.minecraft.world.level.LevelAccessor, written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Block;

public interface LevelAccessor extends CommonLevelAccessor {
	RandomSource getRandom();

	void scheduleTick(BlockPos pos, Block block, int delay);

	MinecraftServer getServer();

	long getDayTime();

	long getGameTime();

	void levelEvent(int type, BlockPos pos, int data);
}
