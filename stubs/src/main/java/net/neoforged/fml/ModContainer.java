// Stand-in for the loader's class net.neoforged.fml.ModContainer, written from the mod's calls.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforgespi.language.IModInfo;
import org.apache.maven.artifact.versioning.ArtifactVersion;
import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public class ModContainer {
	private final String modId;
	private final String displayName;
	private final ArtifactVersion version;
	private final IEventBus eventBus;

	public ModContainer(String modId, String displayName, String version, IEventBus eventBus) {
		this.modId = modId;
		this.displayName = displayName;
		this.version = new DefaultArtifactVersion(version);
		this.eventBus = eventBus;
	}

	public String getModId() {
		return modId;
	}

	public String getNamespace() {
		return modId;
	}

	/**
	 * Builds a fresh IModInfo on every call, unlike the loader, whose container returns the one
	 * info object read for the mod.
	 */
	public IModInfo getModInfo() {
		return new IModInfo() {
			@Override
			public String getModId() {
				return modId;
			}

			@Override
			public String getDisplayName() {
				return displayName;
			}

			@Override
			public ArtifactVersion getVersion() {
				return version;
			}
		};
	}

	public IEventBus getEventBus() {
		return eventBus;
	}
}
