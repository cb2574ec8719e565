// Stand-in for the game's class net.minecraft.nbt.NbtIo, written from the mod's calls.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Binary NBT: a named root compound, optionally gzip-compressed (structure files are). */
public final class NbtIo {
	private NbtIo() {
	}

	public static CompoundTag readCompressed(InputStream in, NbtAccounter accounter) throws IOException {
		BufferedInputStream b = new BufferedInputStream(in);
		b.mark(2);
		int m1 = b.read(), m2 = b.read();
		b.reset();
		// Input without the gzip magic bytes is read as plain NBT here, while the game's
		// readCompressed always wraps the stream in a GZIPInputStream, so uncompressed input fails
		// there.
		InputStream src = (m1 == 0x1f && m2 == 0x8b) ? new GZIPInputStream(b) : b;
		return read(new DataInputStream(src), accounter);
	}

	public static CompoundTag readCompressed(Path path, NbtAccounter accounter) throws IOException {
		try (InputStream in = Files.newInputStream(path)) {
			return readCompressed(in, accounter);
		}
	}

	public static void writeCompressed(CompoundTag tag, OutputStream out) throws IOException {
		GZIPOutputStream gz = new GZIPOutputStream(new BufferedOutputStream(out));
		DataOutputStream d = new DataOutputStream(gz);
		write(tag, d);
		d.flush();
		gz.finish();
		gz.flush();
	}

	public static void writeCompressed(CompoundTag tag, Path path) throws IOException {
		try (OutputStream out = Files.newOutputStream(path)) {
			writeCompressed(tag, out);
		}
	}

	public static void write(CompoundTag tag, Path path) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(path)))) {
			write(tag, out);
		}
	}

	public static CompoundTag read(Path path) throws IOException {
		try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(path)))) {
			return read(in, NbtAccounter.unlimitedHeap());
		}
	}

	public static CompoundTag read(DataInput in) throws IOException {
		return read(in, NbtAccounter.unlimitedHeap());
	}

	public static CompoundTag read(DataInput in, NbtAccounter accounter) throws IOException {
		Tag t = readUnnamedTag(in, accounter);
		if (t instanceof CompoundTag c)
			return c;
		throw new IOException("Root tag must be a named compound tag");
	}

	public static void write(CompoundTag tag, DataOutput out) throws IOException {
		writeUnnamedTag(tag, out);
	}

	public static void writeUnnamedTag(Tag tag, DataOutput out) throws IOException {
		out.writeByte(tag.getId());
		if (tag.getId() != Tag.TAG_END) {
			out.writeUTF("");
			tag.write(out);
		}
	}

	public static Tag readUnnamedTag(DataInput in, NbtAccounter accounter) throws IOException {
		byte id = in.readByte();
		if (id == Tag.TAG_END)
			return EndTag.INSTANCE;
		in.readUTF();
		return readPayload(id, in, accounter, 0);
	}

	static Tag readPayload(byte id, DataInput in, NbtAccounter acc, int depth) throws IOException {
		// The limit is a fixed 512 and the accounter's maxDepth plays no part, unlike the game,
		// which checks depth through the accounter.
		if (depth > 512)
			throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
		switch (id) {
			case Tag.TAG_END:
				return EndTag.INSTANCE;
			case Tag.TAG_BYTE:
				acc.accountBytes(9);
				return ByteTag.valueOf(in.readByte());
			case Tag.TAG_SHORT:
				acc.accountBytes(10);
				return ShortTag.valueOf(in.readShort());
			case Tag.TAG_INT:
				acc.accountBytes(12);
				return IntTag.valueOf(in.readInt());
			case Tag.TAG_LONG:
				acc.accountBytes(16);
				return LongTag.valueOf(in.readLong());
			case Tag.TAG_FLOAT:
				acc.accountBytes(12);
				return FloatTag.valueOf(in.readFloat());
			case Tag.TAG_DOUBLE:
				acc.accountBytes(16);
				return DoubleTag.valueOf(in.readDouble());
			case Tag.TAG_BYTE_ARRAY: {
				int n = in.readInt();
				acc.accountBytes(24L + n);
				byte[] a = new byte[n];
				in.readFully(a);
				return new ByteArrayTag(a);
			}
			case Tag.TAG_STRING: {
				String s = in.readUTF();
				acc.accountBytes(36L + 2L * s.length());
				return StringTag.valueOf(s);
			}
			case Tag.TAG_LIST: {
				byte type = in.readByte();
				int n = in.readInt();
				acc.accountBytes(37L + 4L * n);
				List<Tag> l = new ArrayList<>(Math.max(0, Math.min(n, 1 << 16)));
				// A list with element type end and a nonzero length gives that many end tags here,
				// where the game rejects it as a list with no type.
				for (int i = 0; i < n; i++)
					l.add(readPayload(type, in, acc, depth + 1));
				return new ListTag(l);
			}
			case Tag.TAG_COMPOUND: {
				acc.accountBytes(48);
				CompoundTag c = new CompoundTag();
				while (true) {
					byte t = in.readByte();
					if (t == Tag.TAG_END)
						break;
					String key = in.readUTF();
					c.put(key, readPayload(t, in, acc, depth + 1));
				}
				return c;
			}
			case Tag.TAG_INT_ARRAY: {
				int n = in.readInt();
				acc.accountBytes(24L + 4L * n);
				int[] a = new int[n];
				for (int i = 0; i < n; i++)
					a[i] = in.readInt();
				return new IntArrayTag(a);
			}
			case Tag.TAG_LONG_ARRAY: {
				int n = in.readInt();
				acc.accountBytes(24L + 8L * n);
				long[] a = new long[n];
				for (int i = 0; i < n; i++)
					a[i] = in.readLong();
				return new LongArrayTag(a);
			}
			default:
				throw new IOException("Invalid tag id: " + id);
		}
	}
}
