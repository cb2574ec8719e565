// Stand-in for the game's class net.minecraft.network.syncher.EntityDataSerializers, written from the mod's calls.
package net.minecraft.network.syncher;

import java.util.Optional;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public final class EntityDataSerializers {
	/**
	 * These serializers have only the default createAccessor and copy, so ITEM_STACK's copy
	 * returns the same stack, while the game's ITEM_STACK copies it.
	 */
	public static final EntityDataSerializer<Byte> BYTE = new EntityDataSerializer<>() {};
	public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {};
	public static final EntityDataSerializer<Long> LONG = new EntityDataSerializer<>() {};
	public static final EntityDataSerializer<Float> FLOAT = new EntityDataSerializer<>() {};
	public static final EntityDataSerializer<String> STRING = new EntityDataSerializer<>() {};
	public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() {};
	public static final EntityDataSerializer<Component> COMPONENT = new EntityDataSerializer<>() {};
	public static final EntityDataSerializer<Optional<Component>> OPTIONAL_COMPONENT = new EntityDataSerializer<>() {};
	public static final EntityDataSerializer<ItemStack> ITEM_STACK = new EntityDataSerializer<>() {};
	public static final EntityDataSerializer<BlockState> BLOCK_STATE = new EntityDataSerializer<>() {};
	public static final EntityDataSerializer<BlockPos> BLOCK_POS = new EntityDataSerializer<>() {};
	public static final EntityDataSerializer<Vector3f> VECTOR3 = new EntityDataSerializer<>() {};
	public static final EntityDataSerializer<Quaternionf> QUATERNION = new EntityDataSerializer<>() {};

	private EntityDataSerializers() {
	}
}
