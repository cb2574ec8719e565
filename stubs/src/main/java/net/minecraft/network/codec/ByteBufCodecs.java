// Stand-in for the game's class net.minecraft.network.codec.ByteBufCodecs, written from the mod's calls.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import net.minecraft.nbt.CompoundTag;

public interface ByteBufCodecs {
	StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
	StreamCodec<ByteBuf, Byte> BYTE = StreamCodec.of((b, v) -> b.writeByte(v), ByteBuf::readByte);
	StreamCodec<ByteBuf, Short> SHORT = StreamCodec.of((b, v) -> b.writeShort(v), ByteBuf::readShort);
	StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
	StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(ByteBufCodecs::writeVarInt, ByteBufCodecs::readVarInt);
	StreamCodec<ByteBuf, Long> LONG = StreamCodec.of(ByteBuf::writeLong, ByteBuf::readLong);
	StreamCodec<ByteBuf, Long> VAR_LONG = StreamCodec.of(ByteBufCodecs::writeVarLong, ByteBufCodecs::readVarLong);
	StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
	StreamCodec<ByteBuf, Double> DOUBLE = StreamCodec.of(ByteBuf::writeDouble, ByteBuf::readDouble);
	StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of(ByteBufCodecs::writeUtf, ByteBufCodecs::readUtf);
	StreamCodec<ByteBuf, CompoundTag> COMPOUND_TAG = StreamCodec.of(net.minecraft.network.FriendlyByteBuf::writeNbt, net.minecraft.network.FriendlyByteBuf::readNbt);
	StreamCodec<ByteBuf, java.util.UUID> UUID = StreamCodec.of((b, u) -> {
		b.writeLong(u.getMostSignificantBits());
		b.writeLong(u.getLeastSignificantBits());
	}, b -> new java.util.UUID(b.readLong(), b.readLong()));

	static StreamCodec<ByteBuf, String> stringUtf8(int maxLength) {
		// Ignores the limit, unlike the game, which rejects strings longer than it.
		return STRING_UTF8;
	}

	static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
		return codec -> collection(codec);
	}

	static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list(int max) {
		// The maximum is ignored, unlike the game, which throws when a list is longer.
		return codec -> collection(codec);
	}

	private static <B extends ByteBuf, V> StreamCodec<B, List<V>> collection(StreamCodec<B, V> codec) {
		return StreamCodec.of((buf, list) -> {
			writeVarInt(buf, list.size());
			for (V v : list)
				codec.encode(buf, v);
		}, buf -> {
			int n = readVarInt(buf);
			List<V> l = new ArrayList<>(n);
			for (int i = 0; i < n; i++)
				l.add(codec.decode(buf));
			return l;
		});
	}

	static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
		return StreamCodec.of((buf, o) -> {
			buf.writeBoolean(o.isPresent());
			o.ifPresent(v -> codec.encode(buf, v));
		}, buf -> buf.readBoolean() ? Optional.of(codec.decode(buf)) : Optional.empty());
	}

	static void writeVarInt(ByteBuf buf, int v) {
		while ((v & -128) != 0) {
			buf.writeByte(v & 127 | 128);
			v >>>= 7;
		}
		buf.writeByte(v);
	}

	static int readVarInt(ByteBuf buf) {
		int out = 0, shift = 0;
		byte b;
		do {
			b = buf.readByte();
			out |= (b & 127) << shift;
			shift += 7;
			if (shift > 35)
				throw new RuntimeException("VarInt too big");
		} while ((b & 128) != 0);
		return out;
	}

	static void writeVarLong(ByteBuf buf, long v) {
		while ((v & -128L) != 0L) {
			buf.writeByte((int) (v & 127L) | 128);
			v >>>= 7;
		}
		buf.writeByte((int) v);
	}

	static long readVarLong(ByteBuf buf) {
		long out = 0;
		int shift = 0;
		byte b;
		do {
			b = buf.readByte();
			out |= (long) (b & 127) << shift;
			shift += 7;
			if (shift > 70)
				throw new RuntimeException("VarLong too big");
		} while ((b & 128) != 0);
		return out;
	}

	static void writeUtf(ByteBuf buf, String s) {
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		writeVarInt(buf, bytes.length);
		buf.writeBytes(bytes);
	}

	static String readUtf(ByteBuf buf) {
		int n = readVarInt(buf);
		byte[] bytes = new byte[n];
		buf.readBytes(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
