// Stand-in for the game's class net.minecraft.client.renderer.entity.state.HumanoidRenderState, written from the mod's calls.
package net.minecraft.client.renderer.entity.state;

public class HumanoidRenderState extends LivingEntityRenderState {
	public boolean isCrouching;
	public boolean isFallFlying;
	public float attackTime;
	public float speedValue = 1.0F;
}
