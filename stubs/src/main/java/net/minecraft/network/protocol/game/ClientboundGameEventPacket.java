// Stand-in for the game's class net.minecraft.network.protocol.game.ClientboundGameEventPacket, written from the mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record ClientboundGameEventPacket(Type event, float param) implements Packet<ClientGamePacketListener> {
	public static final Type NO_RESPAWN_BLOCK_AVAILABLE = new Type(0);
	public static final Type START_RAINING = new Type(1);
	public static final Type STOP_RAINING = new Type(2);
	public static final Type CHANGE_GAME_MODE = new Type(3);
	public static final Type WIN_GAME = new Type(4);
	public static final Type DEMO_EVENT = new Type(5);
	public static final Type PLAY_ARROW_HIT_SOUND = new Type(6);
	public static final Type RAIN_LEVEL_CHANGE = new Type(7);
	public static final Type THUNDER_LEVEL_CHANGE = new Type(8);
	public static final Type PUFFER_FISH_STING = new Type(9);
	public static final Type GUARDIAN_ELDER_EFFECT = new Type(10);
	public static final Type IMMEDIATE_RESPAWN = new Type(11);
	public static final Type LIMITED_CRAFTING = new Type(12);
	public static final Type LEVEL_CHUNKS_LOAD_START = new Type(13);

	public Type getEvent() {
		return event;
	}

	public float getParam() {
		return param;
	}

	/**
	 * Because this Type is a record, Types with equal ids are equal here, while the game's Type
	 * compares by identity.
	 */
	public record Type(int id) {
	}
}
