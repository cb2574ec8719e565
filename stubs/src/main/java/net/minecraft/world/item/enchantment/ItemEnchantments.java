// Stand-in for the game's class net.minecraft.world.item.enchantment.ItemEnchantments, written from the mod's calls.
package net.minecraft.world.item.enchantment;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;

/** Enchantments on a stack, by holder (compared by the enchantment they hold). */
public final class ItemEnchantments {
	public static final ItemEnchantments EMPTY = new ItemEnchantments(Collections.emptyMap());
	private final Map<Holder<Enchantment>, Integer> levels;

	private ItemEnchantments(Map<Holder<Enchantment>, Integer> levels) {
		this.levels = levels;
	}

	public int getLevel(Holder<Enchantment> enchantment) {
		for (Map.Entry<Holder<Enchantment>, Integer> e : levels.entrySet())
			if (same(e.getKey(), enchantment))
				return e.getValue();
		return 0;
	}

	/**
	 * Holders match by key when both have one, else by the same value; the game's map compares the
	 * holders themselves.
	 */
	private static boolean same(Holder<Enchantment> a, Holder<Enchantment> b) {
		if (a == b)
			return true;
		if (a.unwrapKey().isPresent() && b.unwrapKey().isPresent())
			return a.unwrapKey().get().equals(b.unwrapKey().get());
		return a.isBound() && b.isBound() && a.value() == b.value();
	}

	public ItemEnchantments with(Holder<Enchantment> enchantment, int level) {
		Map<Holder<Enchantment>, Integer> m = new LinkedHashMap<>();
		for (Map.Entry<Holder<Enchantment>, Integer> e : levels.entrySet())
			if (!same(e.getKey(), enchantment))
				m.put(e.getKey(), e.getValue());
		if (level > 0)
			m.put(enchantment, Math.min(level, 255));
		return new ItemEnchantments(Collections.unmodifiableMap(m));
	}

	public Set<Holder<Enchantment>> keySet() {
		return levels.keySet();
	}

	public Set<Map.Entry<Holder<Enchantment>, Integer>> entrySet() {
		return levels.entrySet();
	}

	public int size() {
		return levels.size();
	}

	public boolean isEmpty() {
		return levels.isEmpty();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemEnchantments e && levels.equals(e.levels);
	}

	@Override
	public int hashCode() {
		return levels.hashCode();
	}
}
