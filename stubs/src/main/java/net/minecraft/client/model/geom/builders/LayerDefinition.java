// Stand-in for the game's class net.minecraft.client.model.geom.builders.LayerDefinition, written from the mod's calls.
package net.minecraft.client.model.geom.builders;

/** A model layer by name and texture size; no mesh is built. */
public class LayerDefinition {
	private final String name;
	private final int texWidth;
	private final int texHeight;

	public LayerDefinition(String name, int texWidth, int texHeight) {
		this.name = name;
		this.texWidth = texWidth;
		this.texHeight = texHeight;
	}

	public String name() {
		return name;
	}

	public int texWidth() {
		return texWidth;
	}

	public int texHeight() {
		return texHeight;
	}

	@Override
	public String toString() {
		return "LayerDefinition[" + name + "]";
	}
}
