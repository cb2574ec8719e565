// Stand-in for the game's class net.minecraft.client.renderer.entity.state.EntityRenderState, written from the mod's calls.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
	public EntityType<?> entityType;
	public double x;
	public double y;
	public double z;
	public float ageInTicks;
	public float boundingBoxWidth;
	public float boundingBoxHeight;
	public float eyeHeight;
	public boolean isInvisible;
	public boolean isDiscrete;
	public boolean displayFireAnimation;
	public int lightCoords = 0xF000F0;
	public double distanceToCameraSq;
}
