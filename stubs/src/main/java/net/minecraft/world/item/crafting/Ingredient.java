// Stand-in for the game's class net.minecraft.world.item.crafting.Ingredient, written from the mod's calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Matches a stack by item: a fixed list of items, or an item tag. */
public final class Ingredient implements Predicate<ItemStack> {
	/** Network form (stand-in): the JSON text of {@link #toJson()}. */
	public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = net.minecraft.network.codec.ByteBufCodecs.STRING_UTF8
			.map(s -> fromJson(com.google.gson.JsonParser.parseString(s)), i -> i.toJson().toString()).cast();
	public static final com.mojang.serialization.Codec<Ingredient> CODEC = com.mojang.serialization.Codec.of(Ingredient::toJson, Ingredient::fromJson);
	private final List<Item> items;
	private final TagKey<Item> tag;

	private Ingredient(List<Item> items, TagKey<Item> tag) {
		this.items = items;
		this.tag = tag;
	}

	public static Ingredient of(ItemLike item) {
		return new Ingredient(List.of(item.asItem()), null);
	}

	public static Ingredient of(ItemLike... items) {
		return of(Arrays.stream(items));
	}

	public static Ingredient of(Stream<? extends ItemLike> items) {
		List<Item> list = new ArrayList<>();
		items.forEach(i -> list.add(i.asItem()));
		// Only an empty list is refused here, with IllegalArgumentException; the game's Ingredient
		// throws UnsupportedOperationException for an empty list and also refuses one that lists
		// air.
		if (list.isEmpty())
			throw new IllegalArgumentException("Ingredient can't be empty");
		return new Ingredient(List.copyOf(list), null);
	}

	public static Ingredient of(TagKey<Item> tag) {
		return new Ingredient(List.of(), tag);
	}

	/** Reads the game's JSON forms: "minecraft:stick", "#minecraft:logs", a list of those, or {"item": id} / {"tag": id}. */
	public static Ingredient fromJson(com.google.gson.JsonElement json) {
		if (json.isJsonArray()) {
			List<Item> list = new ArrayList<>();
			for (com.google.gson.JsonElement e : json.getAsJsonArray())
				list.addAll(fromJson(e).items());
			return new Ingredient(List.copyOf(list), null);
		}
		String s;
		if (json.isJsonObject()) {
			com.google.gson.JsonObject o = json.getAsJsonObject();
			s = o.has("tag") ? "#" + o.get("tag").getAsString() : o.get("item").getAsString();
		} else {
			s = json.getAsString();
		}
		if (s.startsWith("#"))
			return of(TagKey.create(net.minecraft.core.registries.Registries.ITEM, ResourceLocation.parse(s.substring(1))));
		ResourceLocation id = ResourceLocation.parse(s);
		if (!BuiltInRegistries.ITEM.containsKey(id))
			throw new IllegalArgumentException("Unknown item '" + id + "'");
		return new Ingredient(List.of(BuiltInRegistries.ITEM.getValue(id)), null);
	}

	/** The JSON form of {@link #fromJson}. */
	public com.google.gson.JsonElement toJson() {
		if (tag != null)
			return new com.google.gson.JsonPrimitive("#" + tag.location());
		if (items.size() == 1)
			return new com.google.gson.JsonPrimitive(BuiltInRegistries.ITEM.getKey(items.get(0)).toString());
		com.google.gson.JsonArray a = new com.google.gson.JsonArray();
		for (Item i : items)
			a.add(BuiltInRegistries.ITEM.getKey(i).toString());
		return a;
	}

	@Override
	public boolean test(ItemStack stack) {
		if (stack == null || stack.isEmpty())
			return false;
		if (tag != null)
			return stack.is(tag);
		for (Item i : items)
			if (stack.is(i))
				return true;
		return false;
	}

	public boolean acceptsItem(Item item) {
		return test(new ItemStack(item));
	}

	/** The listed items (for a tag: the registered items in it). */
	public List<Item> items() {
		if (tag == null)
			return items;
		List<Item> out = new ArrayList<>();
		for (Item i : BuiltInRegistries.ITEM)
			if (new ItemStack(i).is(tag))
				out.add(i);
		return out;
	}

	public TagKey<Item> tag() {
		return tag;
	}

	public boolean isEmpty() {
		return tag == null && items.isEmpty();
	}

	public static boolean testOptionalIngredient(java.util.Optional<Ingredient> ingredient, ItemStack stack) {
		return ingredient.map(i -> i.test(stack)).orElse(stack.isEmpty());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Ingredient i && items.equals(i.items) && java.util.Objects.equals(tag, i.tag);
	}

	@Override
	public int hashCode() {
		return items.hashCode() * 31 + java.util.Objects.hashCode(tag);
	}

	@Override
	public String toString() {
		return "Ingredient" + (tag != null ? "[#" + tag.location() + "]" : items);
	}
}
