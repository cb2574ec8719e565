// Stand-in for the game's class net.minecraft.world.item.ItemStack, written from the mod's calls.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbility;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Void) null);
	/** Network form (stand-in): the {@link #saveToTag()} compound. */
	public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = net.minecraft.network.codec.ByteBufCodecs.COMPOUND_TAG
			.map(ItemStack::parseTag, ItemStack::saveToTag).cast();
	public static final net.minecraft.network.codec.StreamCodec<net.minecraft.network.RegistryFriendlyByteBuf, ItemStack> OPTIONAL_STREAM_CODEC = STREAM_CODEC;
	/** JSON form as in recipe results: {"id": "ns:item", "count": n} ("item" is read too), plus integer components. */
	public static final com.mojang.serialization.Codec<ItemStack> CODEC = com.mojang.serialization.Codec.of(ItemStack::toJson, ItemStack::fromJson);
	public static final com.mojang.serialization.Codec<ItemStack> STRICT_CODEC = CODEC;
	public static final com.mojang.serialization.Codec<ItemStack> OPTIONAL_CODEC = CODEC;

	private final Item item;
	private int count;
	private final Map<DataComponentType<?>, Optional<?>> patch;

	private ItemStack(Void unused) {
		this.item = null;
		this.count = 0;
		this.patch = new LinkedHashMap<>();
	}

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this(item == null ? null : item.asItem(), count, new LinkedHashMap<>());
	}

	public ItemStack(Holder<Item> item) {
		this(item.value(), 1);
	}

	public ItemStack(Holder<Item> item, int count) {
		this(item.value(), count);
	}

	public ItemStack(Holder<Item> item, int count, DataComponentPatch components) {
		this(item.value(), count);
		applyComponents(components);
	}

	private ItemStack(Item item, int count, Map<DataComponentType<?>, Optional<?>> patch) {
		this.item = item;
		this.count = count;
		this.patch = patch;
	}

	// ---- item and count ----

	public Item getItem() {
		return isEmpty() ? Items.AIR : item;
	}

	public Holder<Item> getItemHolder() {
		return getItem().builtInRegistryHolder();
	}

	public boolean isEmpty() {
		return this == EMPTY || item == null || item == Items.AIR || count <= 0;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void limitSize(int max) {
		if (!isEmpty() && count > max)
			setCount(max);
	}

	public void grow(int n) {
		setCount(count + n);
	}

	public void shrink(int n) {
		grow(-n);
	}

	public void consume(int n, LivingEntity entity) {
		if (entity == null || !(entity instanceof Player p && p.getAbilities().instabuild))
			shrink(n);
	}

	public ItemStack consumeAndReturn(int n, LivingEntity entity) {
		ItemStack copy = copyWithCount(n);
		consume(n, entity);
		return copy;
	}

	public ItemStack split(int n) {
		int taken = Math.min(n, getCount());
		ItemStack result = copyWithCount(taken);
		shrink(taken);
		return result;
	}

	public ItemStack copy() {
		if (isEmpty())
			return EMPTY;
		return new ItemStack(item, count, new LinkedHashMap<>(patch));
	}

	public ItemStack copyWithCount(int n) {
		if (isEmpty())
			return EMPTY;
		ItemStack c = copy();
		c.setCount(n);
		return c;
	}

	public ItemStack copyAndClear() {
		if (isEmpty())
			return EMPTY;
		ItemStack c = copy();
		setCount(0);
		return c;
	}

	public ItemStack transmuteCopy(ItemLike newItem, int newCount) {
		if (isEmpty())
			return EMPTY;
		return new ItemStack(newItem.asItem(), newCount, new LinkedHashMap<>(patch));
	}

	public int getMaxStackSize() {
		return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
	}

	public boolean isStackable() {
		return getMaxStackSize() > 1 && (!isDamageableItem() || !isDamaged());
	}

	// ---- tests ----

	public boolean is(Item other) {
		return getItem() == other;
	}

	public boolean is(ItemLike other) {
		return getItem() == other.asItem();
	}

	public boolean is(TagKey<Item> tag) {
		return getItemHolder().is(tag);
	}

	public boolean is(Holder<Item> holder) {
		return getItem() == holder.value();
	}

	public boolean is(Predicate<Holder<Item>> predicate) {
		return predicate.test(getItemHolder());
	}

	public static boolean isSameItem(ItemStack a, ItemStack b) {
		return a.is(b.getItem());
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		if (!a.is(b.getItem()))
			return false;
		if (a.isEmpty() && b.isEmpty())
			return true;
		return a.getComponents().equals(b.getComponents());
	}

	public static boolean matches(ItemStack a, ItemStack b) {
		if (a == b)
			return true;
		return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
	}

	// ---- data components ----

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<? extends T> type) {
		if (isEmpty())
			return null;
		Optional<?> p = patch.get(type);
		if (p != null)
			return (T) p.orElse(null);
		return item.components().get(type);
	}

	public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
		T v = get(type);
		return v != null ? v : fallback;
	}

	public boolean has(DataComponentType<?> type) {
		return get(type) != null;
	}

	public <T> T set(DataComponentType<T> type, T value) {
		T old = get(type);
		if (isEmpty())
			return old;
		if (value == null) {
			remove(type);
			return old;
		}
		if (Objects.equals(item.components().get(type), value))
			patch.remove(type);
		else
			patch.put(type, Optional.of(value));
		return old;
	}

	public <T, U> T update(DataComponentType<T> type, T fallback, U value, java.util.function.BiFunction<T, U, T> updater) {
		return set(type, updater.apply(getOrDefault(type, fallback), value));
	}

	public <T> T update(DataComponentType<T> type, T fallback, UnaryOperator<T> updater) {
		T current = getOrDefault(type, fallback);
		return set(type, updater.apply(current));
	}

	public <T> T remove(DataComponentType<? extends T> type) {
		T old = get(type);
		if (isEmpty())
			return old;
		if (item.components().has(type))
			patch.put(type, Optional.empty());
		else
			patch.remove(type);
		return old;
	}

	public DataComponentMap getComponents() {
		if (isEmpty())
			return DataComponentMap.EMPTY;
		DataComponentMap.Builder b = DataComponentMap.builder().addAll(item.components());
		for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.entrySet())
			setRaw(b, e.getKey(), e.getValue().orElse(null));
		return b.build();
	}

	@SuppressWarnings("unchecked")
	private static <T> void setRaw(DataComponentMap.Builder b, DataComponentType<T> type, Object value) {
		b.set(type, (T) value);
	}

	public DataComponentMap getPrototype() {
		return isEmpty() ? DataComponentMap.EMPTY : item.components();
	}

	public DataComponentPatch getComponentsPatch() {
		return isEmpty() ? DataComponentPatch.EMPTY : new DataComponentPatch(new LinkedHashMap<>(patch));
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void applyComponents(DataComponentPatch components) {
		for (Map.Entry<DataComponentType<?>, Optional<?>> e : components.entrySet()) {
			if (e.getValue().isPresent())
				set((DataComponentType) e.getKey(), e.getValue().get());
			else
				remove(e.getKey());
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	public void applyComponents(DataComponentMap components) {
		for (DataComponentType<?> type : components.keySet())
			set((DataComponentType) type, components.get(type));
	}

	// ---- damage ----

	public boolean isDamageableItem() {
		return has(DataComponents.MAX_DAMAGE) && !has(DataComponents.UNBREAKABLE) && has(DataComponents.DAMAGE);
	}

	public boolean isDamaged() {
		return isDamageableItem() && getDamageValue() > 0;
	}

	public int getDamageValue() {
		int d = getOrDefault(DataComponents.DAMAGE, 0);
		return Math.max(0, Math.min(d, getMaxDamage()));
	}

	public void setDamageValue(int damage) {
		set(DataComponents.DAMAGE, Math.max(0, Math.min(damage, getMaxDamage())));
	}

	public int getMaxDamage() {
		return getOrDefault(DataComponents.MAX_DAMAGE, 0);
	}

	public boolean isBroken() {
		return isDamageableItem() && getDamageValue() >= getMaxDamage();
	}

	public void hurtAndBreak(int amount, ServerLevel level, LivingEntity entity, Consumer<Item> onBreak) {
		if (!isDamageableItem())
			return;
		if (entity instanceof Player p && p.getAbilities().instabuild)
			return;
		if (amount <= 0)
			return;
		// The full amount is applied; the game first lets enchantments such as Unbreaking reduce
		// it and reports the change to a server player's advancements.
		int newDamage = getDamageValue() + amount;
		setDamageValue(newDamage);
		if (newDamage >= getMaxDamage()) {
			Item broken = getItem();
			shrink(1);
			onBreak.accept(broken);
		}
	}

	public void hurtAndBreak(int amount, ServerLevel level, Player player, Consumer<Item> onBreak) {
		hurtAndBreak(amount, level, (LivingEntity) player, onBreak);
	}

	public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
		// A break here only removes the item; the game's callback runs the entity's
		// equipped-item-broken handling for this slot, which plays the break effects.
		if (entity.level() instanceof ServerLevel serverLevel)
			hurtAndBreak(amount, serverLevel, entity, item -> {
			});
	}

	public void hurtAndBreak(int amount, LivingEntity entity, InteractionHand hand) {
		hurtAndBreak(amount, entity, hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	// ---- enchantments ----

	public void enchant(Holder<Enchantment> enchantment, int level) {
		ItemEnchantments current = getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
		set(DataComponents.ENCHANTMENTS, current.with(enchantment, Math.max(level, current.getLevel(enchantment))));
	}

	public boolean isEnchanted() {
		ItemEnchantments e = get(DataComponents.ENCHANTMENTS);
		return e != null && !e.isEmpty();
	}

	public ItemEnchantments getEnchantments() {
		return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
	}

	public boolean isEnchantable() {
		return has(DataComponents.ENCHANTABLE) && !isEnchanted();
	}

	// ---- names, tooltips ----

	public Component getHoverName() {
		Component custom = get(DataComponents.CUSTOM_NAME);
		return custom != null ? custom : getItem().getName(this);
	}

	public Component getItemName() {
		return getItem().getName(this);
	}

	public Component getDisplayName() {
		// Custom names stay upright and no item hover is attached; the game italicises a custom
		// name here and adds a hover showing the item.
		MutableComponent c = Component.empty().append("[").append(getHoverName()).append("]");
		if (!isEmpty())
			c.withStyle(getRarity().color());
		return c;
	}

	public Rarity getRarity() {
		// The stored rarity is returned as is; the game raises it for enchanted stacks, so an
		// enchanted common item shows as rare and a rare one as epic.
		return getOrDefault(DataComponents.RARITY, Rarity.COMMON);
	}

	public String getDescriptionId() {
		return getItem().getDescriptionId();
	}

	public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
		List<Component> lines = new ArrayList<>();
		// Lists only the name, the item's own text and lore; the game's tooltip also shows
		// enchantments, attribute modifiers and, with advanced tooltips, durability and the item
		// id, and italicises custom names.
		lines.add(getHoverName());
		getItem().appendHoverText(this, context, getOrDefault(DataComponents.TOOLTIP_DISPLAY, TooltipDisplay.DEFAULT), lines::add, flag);
		net.minecraft.world.item.component.ItemLore lore = get(DataComponents.LORE);
		if (lore != null)
			lines.addAll(lore.lines());
		net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.ItemTooltipEvent(this, player, lines, flag, context));
		return lines;
	}

	public boolean isFoil() {
		return getItem().isFoil(this);
	}

	public boolean isBarVisible() {
		return getItem().isBarVisible(this);
	}

	public int getBarWidth() {
		return getItem().getBarWidth(this);
	}

	public int getBarColor() {
		return getItem().getBarColor(this);
	}

	// ---- behaviour delegated to the item ----

	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		return getItem().use(level, player, hand);
	}

	public InteractionResult useOn(UseOnContext context) {
		return getItem().useOn(context);
	}

	public ItemStack finishUsingItem(Level level, LivingEntity entity) {
		return getItem().finishUsingItem(this, level, entity);
	}

	public void onUseTick(Level level, LivingEntity entity, int remaining) {
		getItem().onUseTick(level, entity, this, remaining);
	}

	public boolean releaseUsing(Level level, LivingEntity entity, int timeLeft) {
		return getItem().releaseUsing(this, level, entity, timeLeft);
	}

	public int getUseDuration(LivingEntity entity) {
		return getItem().getUseDuration(this, entity);
	}

	public ItemUseAnimation getUseAnimation() {
		return getItem().getUseAnimation(this);
	}

	public void inventoryTick(Level level, Entity entity, EquipmentSlot slot) {
		if (level instanceof ServerLevel serverLevel)
			getItem().inventoryTick(this, serverLevel, entity, slot);
	}

	public void hurtEnemy(LivingEntity target, LivingEntity attacker) {
		// No statistic is awarded; the game awards the player's item-used statistic when the item
		// reports the hit.
		getItem().hurtEnemy(this, target, attacker);
	}

	public void postHurtEnemy(LivingEntity target, LivingEntity attacker) {
		getItem().postHurtEnemy(this, target, attacker);
	}

	public void mineBlock(Level level, BlockState state, net.minecraft.core.BlockPos pos, Player player) {
		// The item's result is dropped; the game awards the player's item-used statistic when it
		// is true.
		getItem().mineBlock(this, level, state, pos, player);
	}

	public boolean overrideStackedOnOther(Slot slot, ClickAction action, Player player) {
		return getItem().overrideStackedOnOther(this, slot, action, player);
	}

	public boolean overrideOtherStackedOnMe(ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess access) {
		return getItem().overrideOtherStackedOnMe(this, other, slot, action, player, access);
	}

	public float getDestroySpeed(BlockState state) {
		return getItem().getDestroySpeed(this, state);
	}

	public boolean isCorrectToolForDrops(BlockState state) {
		return getItem().isCorrectToolForDrops(this, state);
	}

	public boolean canPerformAction(ItemAbility ability) {
		return getItem().canPerformAction(this, ability);
	}

	public ItemStack getCraftingRemainder() {
		return getItem().getCraftingRemainder(this);
	}

	// ---- saving (stand-in format: id, count, and the patched components it knows) ----

	public CompoundTag saveToTag() {
		CompoundTag tag = new CompoundTag();
		if (isEmpty())
			return tag;
		tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
		tag.putInt("count", count);
		CompoundTag comps = new CompoundTag();
		// Only custom-data, integer and boolean values are written, so a stack with, for example,
		// a custom name saves only id and count and loads back with the item's default name; the
		// game saves every component.
		for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.entrySet()) {
			String key = e.getKey().toString();
			Object v = e.getValue().orElse(null);
			if (v == null)
				comps.putBoolean("!" + key, true);
			else if (v instanceof CustomData cd)
				comps.put(key, cd.copyTag());
			else if (v instanceof Integer i)
				comps.putInt(key, i);
			else if (v instanceof Boolean b)
				comps.putBoolean(key, b);
		}
		if (!comps.isEmpty())
			tag.put("components", comps);
		return tag;
	}

	private static com.google.gson.JsonElement toJson(ItemStack stack) {
		com.google.gson.JsonObject o = new com.google.gson.JsonObject();
		o.addProperty("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
		if (stack.getCount() != 1)
			o.addProperty("count", stack.getCount());
		com.google.gson.JsonObject comps = new com.google.gson.JsonObject();
		for (Map.Entry<DataComponentType<?>, Optional<?>> e : stack.patch.entrySet())
			if (e.getValue().orElse(null) instanceof Integer i)
				comps.addProperty(e.getKey().toString(), i);
		if (comps.size() > 0)
			o.add("components", comps);
		return o;
	}

	private static ItemStack fromJson(com.google.gson.JsonElement json) {
		if (json.isJsonPrimitive())
			return new ItemStack(itemById(json.getAsString()));
		com.google.gson.JsonObject o = json.getAsJsonObject();
		String id = o.has("id") ? o.get("id").getAsString() : o.get("item").getAsString();
		ItemStack stack = new ItemStack(itemById(id), o.has("count") ? o.get("count").getAsInt() : 1);
		if (o.has("components")) {
			for (Map.Entry<String, com.google.gson.JsonElement> e : o.getAsJsonObject("components").entrySet()) {
				DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(ResourceLocation.parse(e.getKey()));
				if (type != null && e.getValue().isJsonPrimitive() && e.getValue().getAsJsonPrimitive().isNumber())
					stack.set(castInt(type), e.getValue().getAsInt());
			}
		}
		return stack;
	}

	private static Item itemById(String id) {
		ResourceLocation rl = ResourceLocation.parse(id);
		if (!BuiltInRegistries.ITEM.containsKey(rl))
			throw new IllegalArgumentException("Unknown item '" + rl + "'");
		return BuiltInRegistries.ITEM.getValue(rl);
	}

	public static ItemStack parseTag(CompoundTag tag) {
		if (tag == null)
			return EMPTY;
		String id = tag.getStringOr("id", "");
		if (id.isEmpty())
			return EMPTY;
		Item item = BuiltInRegistries.ITEM.getValue(ResourceLocation.parse(id));
		if (item == null || item == Items.AIR)
			return EMPTY;
		ItemStack stack = new ItemStack(item, tag.getIntOr("count", 1));
		CompoundTag comps = tag.getCompoundOrEmpty("components");
		for (String key : comps.keySet()) {
			boolean removed = key.startsWith("!");
			ResourceLocation typeId = ResourceLocation.parse(removed ? key.substring(1) : key);
			DataComponentType<?> type = BuiltInRegistries.DATA_COMPONENT_TYPE.getValue(typeId);
			if (type == null)
				continue;
			if (removed)
				stack.remove(type);
			else if (type == DataComponents.CUSTOM_DATA || type == DataComponents.BLOCK_ENTITY_DATA || type == DataComponents.ENTITY_DATA || type == DataComponents.BUCKET_ENTITY_DATA)
				stack.set(castCustom(type), CustomData.of(comps.getCompoundOrEmpty(key)));
			else if (type == DataComponents.UNBREAKABLE || type == DataComponents.ENCHANTMENT_GLINT_OVERRIDE)
				stack.set(castBool(type), comps.getBooleanOr(key, false));
			else
				stack.set(castInt(type), comps.getIntOr(key, 0));
		}
		return stack;
	}

	@SuppressWarnings("unchecked")
	private static DataComponentType<CustomData> castCustom(DataComponentType<?> t) {
		return (DataComponentType<CustomData>) t;
	}

	@SuppressWarnings("unchecked")
	private static DataComponentType<Boolean> castBool(DataComponentType<?> t) {
		return (DataComponentType<Boolean>) t;
	}

	@SuppressWarnings("unchecked")
	private static DataComponentType<Integer> castInt(DataComponentType<?> t) {
		return (DataComponentType<Integer>) t;
	}

	@Override
	public String toString() {
		return getCount() + " " + getItem();
	}
}
