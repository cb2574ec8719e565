// Stand-in for the game's class net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager, written from the mod's calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.zip.GZIPInputStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** Loads structure templates from {@code data/<ns>/structure/<path>.nbt} on the classpath, once per id. */
public class StructureTemplateManager {
	private final Map<ResourceLocation, Optional<StructureTemplate>> cache = new HashMap<>();

	/**
	 * Templates are looked up only on the classpath, under structure or structures. The game's
	 * manager also searches the world's generated structures folder and the loaded data packs, so
	 * templates from those places are not found by this stub.
	 */
	public synchronized Optional<StructureTemplate> get(ResourceLocation id) {
		return cache.computeIfAbsent(id, StructureTemplateManager::load);
	}

	public synchronized StructureTemplate getOrCreate(ResourceLocation id) {
		Optional<StructureTemplate> t = get(id);
		if (t.isPresent())
			return t.get();
		StructureTemplate fresh = new StructureTemplate();
		cache.put(id, Optional.of(fresh));
		return fresh;
	}

	private static Optional<StructureTemplate> load(ResourceLocation id) {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		if (cl == null)
			cl = StructureTemplateManager.class.getClassLoader();
		for (String dir : new String[] {"structure", "structures"}) {
			String path = "data/" + id.getNamespace() + "/" + dir + "/" + id.getPath() + ".nbt";
			try (InputStream raw = cl.getResourceAsStream(path)) {
				if (raw == null)
					continue;
				Map<String, Object> root = Nbt.read(raw);
				return Optional.of(fromNbt(root));
			} catch (IOException | RuntimeException e) {
				System.err.println("[StructureTemplateManager] cannot read " + path + ": " + e);
				return Optional.empty();
			}
		}
		return Optional.empty();
	}

	@SuppressWarnings("unchecked")
	static StructureTemplate fromNbt(Map<String, Object> root) {
		// No data fixing is run according to DataVersion. The game upgrades older templates before
		// it reads them.
		List<Object> sizeList = (List<Object>) root.getOrDefault("size", List.of(0, 0, 0));
		Vec3i size = new Vec3i(((Number) sizeList.get(0)).intValue(), ((Number) sizeList.get(1)).intValue(), ((Number) sizeList.get(2)).intValue());
		List<List<BlockState>> paletteStates = new ArrayList<>();
		if (root.get("palette") instanceof List<?> pal) {
			paletteStates.add(readPalette((List<Object>) pal));
		} else if (root.get("palettes") instanceof List<?> pals) {
			for (Object p : pals)
				paletteStates.add(readPalette((List<Object>) p));
		}
		List<Object> blocks = root.get("blocks") instanceof List<?> b ? (List<Object>) b : List.of();
		List<List<StructureTemplate.StructureBlockInfo>> out = new ArrayList<>();
		for (List<BlockState> states : paletteStates) {
			List<StructureTemplate.StructureBlockInfo> infos = new ArrayList<>();
			for (Object o : blocks) {
				Map<String, Object> block = (Map<String, Object>) o;
				List<Object> pos = (List<Object>) block.get("pos");
				int stateIdx = ((Number) block.get("state")).intValue();
				BlockState state = stateIdx >= 0 && stateIdx < states.size() ? states.get(stateIdx) : Blocks.AIR.defaultBlockState();
				BlockPos p = new BlockPos(((Number) pos.get(0)).intValue(), ((Number) pos.get(1)).intValue(), ((Number) pos.get(2)).intValue());
				// Each block's nbt compound is dropped and stored as null, and the entities list
				// is never read. The game keeps both the block entity data and the entities.
				infos.add(new StructureTemplate.StructureBlockInfo(p, state, null));
			}
			out.add(infos);
		}
		StructureTemplate t = new StructureTemplate();
		t.load(size, out);
		return t;
	}

	@SuppressWarnings("unchecked")
	private static List<BlockState> readPalette(List<Object> palette) {
		List<BlockState> states = new ArrayList<>();
		for (Object o : palette) {
			Map<String, Object> entry = (Map<String, Object>) o;
			String name = String.valueOf(entry.get("Name"));
			Map<String, Object> props = entry.get("Properties") instanceof Map<?, ?> m ? (Map<String, Object>) m : Map.of();
			states.add(parseState(name, props));
		}
		return states;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	static BlockState parseState(String name, Map<String, Object> props) {
		Block block = BuiltInRegistries.BLOCK.getValue(ResourceLocation.parse(name));
		if (block == null) {
			System.err.println("[StructureTemplateManager] unknown block " + name + ", placed as air");
			return Blocks.AIR.defaultBlockState();
		}
		BlockState state = block.defaultBlockState();
		for (Map.Entry<String, Object> e : props.entrySet()) {
			for (Property<?> p : state.getProperties()) {
				if (!p.getName().equals(e.getKey()))
					continue;
				Optional<?> v = p.getValue(String.valueOf(e.getValue()));
				if (v.isPresent())
					state = state.setValue((Property) p, (Comparable) v.get());
			}
		}
		return state;
	}

	/** A small reader of the game's binary NBT format (gzipped or not) into maps, lists, numbers and strings. */
	static final class Nbt {
		static Map<String, Object> read(InputStream raw) throws IOException {
			BufferedInputStream in = new BufferedInputStream(raw);
			in.mark(2);
			int b1 = in.read(), b2 = in.read();
			in.reset();
			InputStream src = (b1 == 0x1f && b2 == 0x8b) ? new GZIPInputStream(in) : in;
			DataInputStream data = new DataInputStream(src);
			int type = data.readByte();
			if (type != 10)
				throw new IOException("root tag is not a compound: " + type);
			data.readUTF();
			@SuppressWarnings("unchecked")
			Map<String, Object> root = (Map<String, Object>) readPayload(data, 10, 0);
			return root;
		}

		private static Object readPayload(DataInputStream in, int type, int depth) throws IOException {
			if (depth > 512)
				throw new IOException("NBT too deep");
			switch (type) {
				case 1:
					return in.readByte();
				case 2:
					return in.readShort();
				case 3:
					return in.readInt();
				case 4:
					return in.readLong();
				case 5:
					return in.readFloat();
				case 6:
					return in.readDouble();
				case 7: {
					byte[] a = new byte[in.readInt()];
					in.readFully(a);
					return a;
				}
				case 8:
					return in.readUTF();
				case 9: {
					int elemType = in.readByte();
					int len = in.readInt();
					List<Object> list = new ArrayList<>(Math.max(0, len));
					for (int i = 0; i < len; i++)
						list.add(readPayload(in, elemType, depth + 1));
					return list;
				}
				case 10: {
					Map<String, Object> map = new LinkedHashMap<>();
					while (true) {
						int t = in.readByte();
						if (t == 0)
							return map;
						String key = in.readUTF();
						map.put(key, readPayload(in, t, depth + 1));
					}
				}
				case 11: {
					int[] a = new int[in.readInt()];
					for (int i = 0; i < a.length; i++)
						a[i] = in.readInt();
					return a;
				}
				case 12: {
					long[] a = new long[in.readInt()];
					for (int i = 0; i < a.length; i++)
						a[i] = in.readLong();
					return a;
				}
				default:
					throw new IOException("unknown NBT tag type " + type);
			}
		}
	}
}
