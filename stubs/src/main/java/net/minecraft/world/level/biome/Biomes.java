// Stand-in for the game's class net.minecraft.world.level.biome.Biomes, written from the mod's calls.
package net.minecraft.world.level.biome;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.WritableRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
	public static final ResourceKey<Biome> THE_VOID = key("the_void");
	public static final ResourceKey<Biome> PLAINS = key("plains");
	public static final ResourceKey<Biome> FOREST = key("forest");
	public static final ResourceKey<Biome> DESERT = key("desert");
	public static final ResourceKey<Biome> NETHER_WASTES = key("nether_wastes");
	public static final ResourceKey<Biome> THE_END = key("the_end");

	private static final Map<ResourceKey<Biome>, Holder<Biome>> STANDALONE = new HashMap<>();

	private Biomes() {
	}

	private static ResourceKey<Biome> key(String name) {
		return ResourceKey.create(Registries.BIOME, ResourceLocation.withDefaultNamespace(name));
	}

	/**
	 * The holder of a biome key: the entry of the biome registry in {@link RegistryAccess#builtin()},
	 * registered on first use (biomes are data-driven; the stand-in knows them by key only).
	 */
	@SuppressWarnings("unchecked")
	public static synchronized Holder<Biome> holder(ResourceKey<Biome> key) {
		try {
			Optional<Registry<Biome>> reg = RegistryAccess.builtin().lookup(Registries.BIOME);
			if (reg.isPresent()) {
				Registry<Biome> r = reg.get();
				Optional<Holder.Reference<Biome>> h = r.get(key);
				if (h.isPresent() && h.get().isBound())
					return h.get();
				// Every biome created here is a plain Biome with temperature 0.8 and
				// precipitation, whatever its key, so DESERT gets the same climate as PLAINS,
				// unlike the game's dry, hot desert.
				if (r instanceof WritableRegistry<?> w)
					return ((WritableRegistry<Biome>) w).register(key, new Biome(), net.minecraft.core.RegistrationInfo.BUILT_IN);
			}
		} catch (RuntimeException ignored) {
		}
		return STANDALONE.computeIfAbsent(key, k -> Holder.Reference.createStandAlone(k, new Biome()));
	}

	public static Holder<Biome> holder(ResourceLocation id) {
		return holder(ResourceKey.create(Registries.BIOME, id));
	}
}
