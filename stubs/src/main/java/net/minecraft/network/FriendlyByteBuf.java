// Stand-in for the game's class net.minecraft.network.FriendlyByteBuf, written from the mod's calls.
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import io.netty.buffer.WrappedByteBuf;
import java.io.IOException;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.resources.ResourceLocation;

public class FriendlyByteBuf extends WrappedByteBuf {
	public FriendlyByteBuf(ByteBuf source) {
		super(source);
	}

	public ByteBuf getSource() {
		return buf;
	}

	public FriendlyByteBuf writeBlockPos(BlockPos pos) {
		writeLong(pos.asLong());
		return this;
	}

	public BlockPos readBlockPos() {
		return BlockPos.of(readLong());
	}

	public static BlockPos readBlockPos(ByteBuf buf) {
		return BlockPos.of(buf.readLong());
	}

	public static void writeBlockPos(ByteBuf buf, BlockPos pos) {
		buf.writeLong(pos.asLong());
	}

	public FriendlyByteBuf writeVarInt(int v) {
		ByteBufCodecs.writeVarInt(this, v);
		return this;
	}

	public int readVarInt() {
		return ByteBufCodecs.readVarInt(this);
	}

	public FriendlyByteBuf writeVarLong(long v) {
		ByteBufCodecs.writeVarLong(this, v);
		return this;
	}

	public long readVarLong() {
		return ByteBufCodecs.readVarLong(this);
	}

	public FriendlyByteBuf writeUtf(String s) {
		ByteBufCodecs.writeUtf(this, s);
		return this;
	}

	public FriendlyByteBuf writeUtf(String s, int max) {
		// The limit is ignored, unlike the game, which throws an EncoderException for a longer
		// string.
		return writeUtf(s);
	}

	public String readUtf() {
		return ByteBufCodecs.readUtf(this);
	}

	public String readUtf(int max) {
		// The limit is ignored, unlike the game, which throws a DecoderException for longer data.
		return readUtf();
	}

	public FriendlyByteBuf writeResourceLocation(ResourceLocation id) {
		return writeUtf(id.toString());
	}

	public ResourceLocation readResourceLocation() {
		return ResourceLocation.parse(readUtf());
	}

	public FriendlyByteBuf writeUUID(UUID u) {
		writeLong(u.getMostSignificantBits());
		writeLong(u.getLeastSignificantBits());
		return this;
	}

	public UUID readUUID() {
		return new UUID(readLong(), readLong());
	}

	public FriendlyByteBuf writeEnum(Enum<?> e) {
		return writeVarInt(e.ordinal());
	}

	public <T extends Enum<T>> T readEnum(Class<T> cls) {
		return cls.getEnumConstants()[readVarInt()];
	}

	public FriendlyByteBuf writeNbt(CompoundTag tag) {
		writeNbt(this, tag);
		return this;
	}

	public CompoundTag readNbt() {
		return readNbt(this);
	}

	public static void writeNbt(ByteBuf buf, CompoundTag tag) {
		if (tag == null) {
			buf.writeByte(0);
			return;
		}
		try {
			NbtIo.writeUnnamedTag(tag, new ByteBufOutputStream(buf));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static CompoundTag readNbt(ByteBuf buf) {
		try {
			net.minecraft.nbt.Tag t = NbtIo.readUnnamedTag(new ByteBufInputStream(buf), NbtAccounter.create(2097152L));
			return t instanceof CompoundTag c ? c : null;
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public FriendlyByteBuf writeByteArray(byte[] a) {
		writeVarInt(a.length);
		writeBytes(a);
		return this;
	}

	public byte[] readByteArray() {
		// No length check before allocating, unlike the game, which throws a DecoderException when
		// the length exceeds the readable bytes.
		byte[] a = new byte[readVarInt()];
		readBytes(a);
		return a;
	}

	public FriendlyByteBuf writeVarIntArray(int[] a) {
		writeVarInt(a.length);
		for (int v : a)
			writeVarInt(v);
		return this;
	}

	public int[] readVarIntArray() {
		int[] a = new int[readVarInt()];
		for (int i = 0; i < a.length; i++)
			a[i] = readVarInt();
		return a;
	}
}
