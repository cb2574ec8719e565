// Stand-in for the game's class net.minecraft.world.item.crafting.ShapedRecipePattern, written from the mod's calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.world.item.ItemStack;

public final class ShapedRecipePattern {
	/** Network form (stand-in): the JSON text of {@link #writeJson}. */
	public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, ShapedRecipePattern> STREAM_CODEC = net.minecraft.network.codec.ByteBufCodecs.STRING_UTF8
			.map(s -> fromJson(com.google.gson.JsonParser.parseString(s).getAsJsonObject()), p -> {
				com.google.gson.JsonObject o = new com.google.gson.JsonObject();
				p.writeJson(o);
				return o.toString();
			}).cast();
	/** The "key" and "pattern" fields, read and written flat in the recipe object. */
	public static final com.mojang.serialization.MapCodec<ShapedRecipePattern> MAP_CODEC = new com.mojang.serialization.MapCodec<>() {
		@Override
		public void encode(ShapedRecipePattern value, com.google.gson.JsonObject into) {
			value.writeJson(into);
		}

		@Override
		public ShapedRecipePattern decode(com.google.gson.JsonObject from) {
			return fromJson(from);
		}
	};
	private final int width;
	private final int height;
	private final List<Optional<Ingredient>> ingredients;
	private final boolean symmetrical;
	private final int ingredientCount;
	// the key and rows it was built from (kept for writing it back)
	private final Map<Character, Ingredient> key;
	private final List<String> pattern;

	public ShapedRecipePattern(int width, int height, List<Optional<Ingredient>> ingredients, Map<Character, Ingredient> key, List<String> pattern) {
		this.width = width;
		this.height = height;
		this.ingredients = List.copyOf(ingredients);
		this.key = key;
		this.pattern = pattern;
		int n = 0;
		for (Optional<Ingredient> i : ingredients)
			if (i.isPresent())
				n++;
		this.ingredientCount = n;
		boolean sym = true;
		for (int y = 0; y < height && sym; y++)
			for (int x = 0; x < width / 2; x++)
				if (!ingredients.get(x + y * width).equals(ingredients.get(width - 1 - x + y * width))) {
					sym = false;
					break;
				}
		this.symmetrical = sym;
	}

	public static ShapedRecipePattern of(Map<Character, Ingredient> key, String... pattern) {
		return of(key, List.of(pattern));
	}

	public static ShapedRecipePattern of(Map<Character, Ingredient> key, List<String> pattern) {
		List<String> rows = shrink(pattern);
		int height = rows.size();
		int width = height == 0 ? 0 : rows.get(0).length();
		List<Optional<Ingredient>> list = new ArrayList<>(width * height);
		for (String row : rows) {
			if (row.length() != width)
				throw new IllegalArgumentException("Pattern must be rectangular");
			for (char c : row.toCharArray()) {
				if (c == ' ') {
					list.add(Optional.empty());
				} else {
					Ingredient ing = key.get(c);
					if (ing == null)
						throw new IllegalArgumentException("Pattern references symbol '" + c + "' but it's not defined in the key");
					list.add(Optional.of(ing));
				}
			}
		}
		return new ShapedRecipePattern(width, height, list, new LinkedHashMap<>(key), List.copyOf(pattern));
	}

	/** Reads {"key": {"A": ingredient…}, "pattern": ["A A", …]} as in the game's shaped recipe JSON. */
	public static ShapedRecipePattern fromJson(com.google.gson.JsonObject json) {
		Map<Character, Ingredient> key = new LinkedHashMap<>();
		for (Map.Entry<String, com.google.gson.JsonElement> e : json.getAsJsonObject("key").entrySet()) {
			if (e.getKey().length() != 1 || e.getKey().equals(" "))
				throw new IllegalArgumentException("Invalid key entry: '" + e.getKey() + "'");
			key.put(e.getKey().charAt(0), Ingredient.fromJson(e.getValue()));
		}
		List<String> rows = new ArrayList<>();
		for (com.google.gson.JsonElement r : json.getAsJsonArray("pattern"))
			rows.add(r.getAsString());
		// This stub does not reject key symbols the pattern never uses, an empty pattern, or a
		// pattern over three rows or columns, all of which the game's pattern codec refuses.
		return of(key, rows);
	}

	public void writeJson(com.google.gson.JsonObject json) {
		com.google.gson.JsonObject k = new com.google.gson.JsonObject();
		for (Map.Entry<Character, Ingredient> e : key.entrySet())
			k.add(String.valueOf(e.getKey()), e.getValue().toJson());
		json.add("key", k);
		com.google.gson.JsonArray p = new com.google.gson.JsonArray();
		pattern.forEach(p::add);
		json.add("pattern", p);
	}

	private static List<String> shrink(List<String> rows) {
		int first = Integer.MAX_VALUE, last = 0, top = 0, emptyBottom = 0;
		for (int i = 0; i < rows.size(); i++) {
			String row = rows.get(i);
			int f = firstNonSpace(row);
			first = Math.min(first, f);
			int l = lastNonSpace(row);
			last = Math.max(last, l);
			if (l < 0) {
				if (top == i)
					top++;
				emptyBottom++;
			} else {
				emptyBottom = 0;
			}
		}
		if (rows.size() == emptyBottom)
			return List.of();
		List<String> out = new ArrayList<>();
		for (int i = top; i < rows.size() - emptyBottom; i++)
			out.add(rows.get(i).substring(first, last + 1));
		return out;
	}

	private static int firstNonSpace(String s) {
		int i = 0;
		while (i < s.length() && s.charAt(i) == ' ')
			i++;
		return i;
	}

	private static int lastNonSpace(String s) {
		int i = s.length() - 1;
		while (i >= 0 && s.charAt(i) == ' ')
			i--;
		return i;
	}

	public boolean matches(CraftingInput input) {
		if (input.ingredientCount() != ingredientCount)
			return false;
		if (input.width() == width && input.height() == height) {
			if (!symmetrical && matches(input, true))
				return true;
			return matches(input, false);
		}
		return false;
	}

	private boolean matches(CraftingInput input, boolean mirrored) {
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++) {
				Optional<Ingredient> ing = mirrored ? ingredients.get(width - x - 1 + y * width) : ingredients.get(x + y * width);
				ItemStack stack = input.getItem(x, y);
				if (!Ingredient.testOptionalIngredient(ing, stack))
					return false;
			}
		return true;
	}

	public int width() {
		return width;
	}

	public int height() {
		return height;
	}

	public List<Optional<Ingredient>> ingredients() {
		return ingredients;
	}

	public Map<Character, Ingredient> key() {
		return key;
	}

	public List<String> pattern() {
		return pattern;
	}
}
