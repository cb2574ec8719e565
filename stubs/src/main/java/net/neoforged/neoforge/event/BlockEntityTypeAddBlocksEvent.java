// Stand-in for the loader's class net.neoforged.neoforge.event.BlockEntityTypeAddBlocksEvent, written from the mod's calls.
package net.neoforged.neoforge.event;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted on the mod bus after registration so that mods can add valid blocks to block entity types. */
public class BlockEntityTypeAddBlocksEvent extends Event implements IModBusEvent {
	public BlockEntityTypeAddBlocksEvent() {
	}

	public void modify(BlockEntityType<?> blockEntityType, Block... blocks) {
		for (Block b : blocks)
			blockEntityType.addSupportedBlock(b);
	}
}
