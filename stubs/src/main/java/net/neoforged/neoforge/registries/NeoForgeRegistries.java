// Stand-in for the loader's class net.neoforged.neoforge.registries.NeoForgeRegistries, written from the mod's calls.
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.fluids.FluidType;

/** The loader's own registries; they are added to BuiltInRegistries so that registryByKey finds them. */
public class NeoForgeRegistries {
	public static final class Keys {
		public static final ResourceKey<Registry<FluidType>> FLUID_TYPES = ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("neoforge", "fluid_type"));

		private Keys() {
		}
	}

	public static final Registry<FluidType> FLUID_TYPES = BuiltInRegistries.addRegistry(new MappedRegistry<>(Keys.FLUID_TYPES));
}
