// Stand-in for the game's class net.minecraft.world.level.block.state.BlockState, written from the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
	/** {"Name": "ns:path", "Properties": {"name": "value", …}} as in the game's saved block states. */
	public static final Codec<BlockState> CODEC = Codec.of(BlockState::toJson, BlockState::fromJson);

	public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
		super(owner, values);
	}

	@Override
	protected BlockState asState() {
		return this;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static JsonElement toJson(BlockState state) {
		JsonObject o = new JsonObject();
		o.addProperty("Name", String.valueOf(BuiltInRegistries.BLOCK.getKey(state.getBlock())));
		if (!state.getValues().isEmpty()) {
			JsonObject props = new JsonObject();
			for (Map.Entry<Property<?>, Comparable<?>> e : state.getValues().entrySet())
				props.addProperty(e.getKey().getName(), ((Property) e.getKey()).getName(e.getValue()));
			o.add("Properties", props);
		}
		return o;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static BlockState fromJson(JsonElement json) {
		JsonObject o = json.getAsJsonObject();
		ResourceLocation id = ResourceLocation.tryParse(o.get("Name").getAsString());
		Block block = id == null ? Blocks.AIR : BuiltInRegistries.BLOCK.getValue(id);
		if (block == null)
			block = Blocks.AIR;
		BlockState s = block.defaultBlockState();
		if (o.has("Properties")) {
			JsonObject props = o.getAsJsonObject("Properties");
			for (String key : props.keySet()) {
				Property p = block.getStateDefinition().getProperty(key);
				if (p == null)
					continue;
				java.util.Optional v = p.getValue(props.get(key).getAsString());
				if (v.isPresent())
					s = s.setValue(p, (Comparable) v.get());
			}
		}
		return s;
	}
}
