// Stand-in for the game's class net.minecraft.client.renderer.entity.state.ZombieRenderState, written from the mod's calls.
package net.minecraft.client.renderer.entity.state;

public class ZombieRenderState extends HumanoidRenderState {
	public boolean isAggressive;
	public boolean isConverting;
}
