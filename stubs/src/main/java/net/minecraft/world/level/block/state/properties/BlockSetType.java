// Stand-in for the game's class net.minecraft.world.level.block.state.properties.BlockSetType, written from the mod's calls.
package net.minecraft.world.level.block.state.properties;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.world.level.block.SoundType;

/**
 * The game's record also holds sound events for doors, trapdoors, pressure plates and buttons,
 * which this stub leaves out. values() streams only the types registered in this stub.
 */
public record BlockSetType(String name, boolean canOpenByHand, boolean canOpenByWindCharge, boolean canButtonBeActivatedByArrows,
		PressurePlateSensitivity pressurePlateSensitivity, SoundType soundType) {
	private static final Map<String, BlockSetType> TYPES = new LinkedHashMap<>();

	public static final BlockSetType IRON = register(new BlockSetType("iron", false, false, false, PressurePlateSensitivity.EVERYTHING, SoundType.METAL));
	public static final BlockSetType GOLD = register(new BlockSetType("gold", false, true, false, PressurePlateSensitivity.EVERYTHING, SoundType.METAL));
	public static final BlockSetType STONE = register(new BlockSetType("stone", true, true, false, PressurePlateSensitivity.MOBS, SoundType.STONE));
	public static final BlockSetType OAK = register(new BlockSetType("oak"));
	public static final BlockSetType SPRUCE = register(new BlockSetType("spruce"));
	public static final BlockSetType BIRCH = register(new BlockSetType("birch"));
	public static final BlockSetType JUNGLE = register(new BlockSetType("jungle"));
	public static final BlockSetType ACACIA = register(new BlockSetType("acacia"));
	public static final BlockSetType DARK_OAK = register(new BlockSetType("dark_oak"));
	public static final BlockSetType CHERRY = register(new BlockSetType("cherry"));
	public static final BlockSetType MANGROVE = register(new BlockSetType("mangrove"));

	public BlockSetType(String name) {
		this(name, true, true, true, PressurePlateSensitivity.EVERYTHING, SoundType.WOOD);
	}

	public static BlockSetType register(BlockSetType type) {
		TYPES.put(type.name(), type);
		return type;
	}

	public static Stream<BlockSetType> values() {
		return TYPES.values().stream();
	}

	public enum PressurePlateSensitivity {
		EVERYTHING, MOBS
	}
}
