// Stand-in for the game's class net.minecraft.world.damagesource.DamageType, written from the mod's calls.
package net.minecraft.world.damagesource;

/**
 * The game's record also carries scaling, effects and a death message type; this one holds only
 * the id and exhaustion.
 */
public record DamageType(String msgId, float exhaustion) {
	public DamageType(String msgId) {
		this(msgId, 0.1F);
	}
}
