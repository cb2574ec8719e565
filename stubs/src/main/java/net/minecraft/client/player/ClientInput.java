// Stand-in for the game's class net.minecraft.client.player.ClientInput, written from the mod's calls.
package net.minecraft.client.player;

import net.minecraft.client.Options;

/** The movement keys as the client player reads them each tick. */
public class ClientInput {
	public boolean up;
	public boolean down;
	public boolean left;
	public boolean right;
	public boolean jumping;
	public boolean shiftKeyDown;
	public boolean sprinting;
	public float forwardImpulse;
	public float leftImpulse;

	public void tick(Options options, boolean screenOpen) {
		up = !screenOpen && options.keyUp.isDown();
		down = !screenOpen && options.keyDown.isDown();
		left = !screenOpen && options.keyLeft.isDown();
		right = !screenOpen && options.keyRight.isDown();
		jumping = !screenOpen && options.keyJump.isDown();
		shiftKeyDown = !screenOpen && options.keyShift.isDown();
		sprinting = !screenOpen && options.keySprint.isDown();
		forwardImpulse = (up ? 1.0F : 0.0F) - (down ? 1.0F : 0.0F);
		leftImpulse = (left ? 1.0F : 0.0F) - (right ? 1.0F : 0.0F);
	}

	public boolean hasForwardImpulse() {
		return forwardImpulse > 1.0E-5F;
	}
}
