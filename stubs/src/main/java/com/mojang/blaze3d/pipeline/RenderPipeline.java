// Stand-in for the game's class com.mojang.blaze3d.pipeline.RenderPipeline, written from the mod's calls.
package com.mojang.blaze3d.pipeline;

public class RenderPipeline {
	private final String location;

	public RenderPipeline(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	@Override
	public String toString() {
		return "RenderPipeline[" + location + "]";
	}
}
