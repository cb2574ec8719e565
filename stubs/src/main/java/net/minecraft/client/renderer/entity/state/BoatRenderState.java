// Stand-in for the game's class net.minecraft.client.renderer.entity.state.BoatRenderState, written from the mod's calls.
package net.minecraft.client.renderer.entity.state;

public class BoatRenderState extends EntityRenderState {
	public float yRot;
	public int hurtDir;
	public float hurtTime;
	public float damageTime;
	public float bubbleAngle;
	public boolean isUnderWater;
	public float rowingTimeLeft;
	public float rowingTimeRight;
}
