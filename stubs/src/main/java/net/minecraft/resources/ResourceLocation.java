// Stand-in for the game's class net.minecraft.resources.ResourceLocation, written from the mod's calls.
package net.minecraft.resources;

import java.util.Objects;

public final class ResourceLocation implements Comparable<ResourceLocation> {
	public static final char NAMESPACE_SEPARATOR = ':';
	public static final String DEFAULT_NAMESPACE = "minecraft";
	/**
	 * An invalid string makes decoding throw here, because xmap calls parse directly, while the
	 * game's codec returns a DataResult error instead.
	 */
	public static final com.mojang.serialization.Codec<ResourceLocation> CODEC = com.mojang.serialization.Codec.STRING.xmap(ResourceLocation::parse, ResourceLocation::toString);

	public static final net.minecraft.network.codec.StreamCodec<io.netty.buffer.ByteBuf, ResourceLocation> STREAM_CODEC = net.minecraft.network.codec.ByteBufCodecs.STRING_UTF8
			.map(ResourceLocation::parse, ResourceLocation::toString);

	private final String namespace;
	private final String path;

	private ResourceLocation(String namespace, String path) {
		this.namespace = namespace;
		this.path = path;
	}

	public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
		// This stub throws IllegalArgumentException, while the game throws its
		// ResourceLocationException here.
		if (!isValidNamespace(namespace) || !isValidPath(path))
			throw new IllegalArgumentException("Non [a-z0-9_.-] character in resource location: " + namespace + ":" + path);
		return new ResourceLocation(namespace, path);
	}

	public static ResourceLocation withDefaultNamespace(String path) {
		return fromNamespaceAndPath(DEFAULT_NAMESPACE, path);
	}

	public static ResourceLocation parse(String s) {
		int i = s.indexOf(':');
		if (i < 0)
			return fromNamespaceAndPath(DEFAULT_NAMESPACE, s);
		String ns = i == 0 ? DEFAULT_NAMESPACE : s.substring(0, i);
		return fromNamespaceAndPath(ns, s.substring(i + 1));
	}

	public static ResourceLocation tryParse(String s) {
		try {
			return parse(s);
		} catch (RuntimeException e) {
			return null;
		}
	}

	public static ResourceLocation tryBuild(String namespace, String path) {
		return isValidNamespace(namespace) && isValidPath(path) ? new ResourceLocation(namespace, path) : null;
	}

	public static boolean isValidNamespace(String ns) {
		if (ns == null || ns.isEmpty())
			return false;
		for (int i = 0; i < ns.length(); i++) {
			char c = ns.charAt(i);
			if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')))
				return false;
		}
		return true;
	}

	public static boolean isValidPath(String p) {
		if (p == null)
			return false;
		for (int i = 0; i < p.length(); i++) {
			char c = p.charAt(i);
			if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9')))
				return false;
		}
		return true;
	}

	public String getNamespace() {
		return namespace;
	}

	public String getPath() {
		return path;
	}

	public ResourceLocation withPath(String newPath) {
		return fromNamespaceAndPath(namespace, newPath);
	}

	public ResourceLocation withPrefix(String prefix) {
		return withPath(prefix + path);
	}

	public ResourceLocation withSuffix(String suffix) {
		return withPath(path + suffix);
	}

	public String toLanguageKey() {
		return namespace + "." + path;
	}

	public String toLanguageKey(String type) {
		return type + "." + namespace + "." + path;
	}

	@Override
	public String toString() {
		return namespace + ":" + path;
	}

	@Override
	public boolean equals(Object o) {
		return this == o || (o instanceof ResourceLocation r && namespace.equals(r.namespace) && path.equals(r.path));
	}

	@Override
	public int hashCode() {
		return Objects.hash(namespace, path);
	}

	@Override
	public int compareTo(ResourceLocation o) {
		int c = path.compareTo(o.path);
		return c != 0 ? c : namespace.compareTo(o.namespace);
	}
}
