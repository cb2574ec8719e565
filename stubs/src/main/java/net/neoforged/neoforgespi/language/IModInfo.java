// Stand-in for the loader's class net.neoforged.neoforgespi.language.IModInfo, written from the mod's calls.
package net.neoforged.neoforgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public interface IModInfo {
	String getModId();

	String getDisplayName();

	ArtifactVersion getVersion();
}
