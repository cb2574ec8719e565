/*
 * Client-to-server packet for the oxygen generator screen's buttons, carrying a button id and a
 * block position. registerMessage binds TYPE, STREAM_CODEC and handleData. On arrival, handleData
 * queues handleButtonAction on the main thread. That method checks the chunk and the player's
 * reach, then sends button 0 to toggleField and button 1 to cycleRadius on the generator block
 * entity.
 */
package net.mcreator.smesharia.network;

import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.bus.api.SubscribeEvent;

import net.minecraft.world.entity.player.Player;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.core.BlockPos;

import net.mcreator.smesharia.block.entity.OxygenGeneratorBlockEntity;
import net.mcreator.smesharia.SmeshariaMod;

@EventBusSubscriber
public record GeneratorofoxygenmenushkaButtonMessage(int buttonID, int x, int y, int z) implements CustomPacketPayload {
	public static final Type<GeneratorofoxygenmenushkaButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(SmeshariaMod.MODID, "generatorofoxygenmenushka_buttons"));
	/**
	 * Writes the four ints in field order, and the decoder reads them back in the same order into
	 * the constructor, so the two lambdas must change together.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, GeneratorofoxygenmenushkaButtonMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, GeneratorofoxygenmenushkaButtonMessage message) -> {
		buffer.writeInt(message.buttonID);
		buffer.writeInt(message.x);
		buffer.writeInt(message.y);
		buffer.writeInt(message.z);
	}, (RegistryFriendlyByteBuf buffer) -> new GeneratorofoxygenmenushkaButtonMessage(buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt()));

	@Override
	public Type<GeneratorofoxygenmenushkaButtonMessage> type() {
		return TYPE;
	}

	public static void handleData(final GeneratorofoxygenmenushkaButtonMessage message, final IPayloadContext context) {
		// enqueueWork moves the action from the network thread to the main thread before the world
		// is touched.
		context.enqueueWork(() -> handleButtonAction(context.player(), message.buttonID, message.x, message.y, message.z));
	}

	public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
		BlockPos pos = new BlockPos(x, y, z);
		// Ignores presses for unloaded chunks or for players farther away than their block
		// interaction range plus 4.0, so a distant position changes nothing.
		if (!entity.level().hasChunkAt(pos) || !entity.canInteractWithBlock(pos, 4.0))
			return;
		// If the position holds any other block entity, or none, the packet does nothing.
		if (entity.level().getBlockEntity(pos) instanceof OxygenGeneratorBlockEntity generator) {
			// Button ids other than 0 and 1 do nothing.
			if (buttonID == 0)
				generator.toggleField();
			if (buttonID == 1)
				generator.cycleRadius();
		}
	}

	@SubscribeEvent
	public static void registerMessage(RegisterPayloadHandlersEvent event) {
		// Registrar version "1"; playToServer accepts this payload only in the client-to-server
		// direction.
		event.registrar("1").playToServer(TYPE, STREAM_CODEC, GeneratorofoxygenmenushkaButtonMessage::handleData);
	}
}
