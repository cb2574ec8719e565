// Stand-in for the loader's class net.neoforged.fml.ModList, written from the mod's calls.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

/** The loaded mods: Minecraft, NeoForge and the mod the start read from its mods.toml. */
public class ModList {
	private static final ModList INSTANCE = new ModList();
	private final List<ModContainer> mods = new ArrayList<>();

	private ModList() {
		mods.add(new ModContainer("minecraft", "Minecraft", "1.21.8", null));
		mods.add(new ModContainer("neoforge", "NeoForge", "21.8.0", null));
	}

	public static ModList get() {
		return INSTANCE;
	}

	public synchronized void addMod(ModContainer container) {
		mods.removeIf(m -> m.getModId().equals(container.getModId()));
		mods.add(container);
	}

	public synchronized Optional<? extends ModContainer> getModContainerById(String modId) {
		return mods.stream().filter(m -> m.getModId().equals(modId)).findFirst();
	}

	public synchronized boolean isLoaded(String modId) {
		return getModContainerById(modId).isPresent();
	}

	public synchronized List<ModContainer> getMods() {
		return Collections.unmodifiableList(new ArrayList<>(mods));
	}

	public int size() {
		return mods.size();
	}
}
