// Stand-in for the game's class net.minecraft.world.item.Item, written from the mod's calls.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.ClickAction;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.component.Consumable;
import net.minecraft.world.item.component.Consumables;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.ItemAbility;

public class Item implements ItemLike {
	public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
	public static final int DEFAULT_MAX_STACK_SIZE = 64;
	public static final int ABSOLUTE_MAX_STACK_SIZE = 99;
	public static final int MAX_BAR_WIDTH = 13;

	private final DataComponentMap components;
	private final Item craftingRemainingItem;
	private final ResourceKey<Item> idKey;
	private final boolean descriptionFromBlock;
	private final boolean fireResistant;
	private final boolean canCombineRepair;
	// tool / weapon / armour data the host reads back (the game keeps these in components)
	private final ToolMaterial toolMaterial;
	private final TagKey<Block> mineableBlocks;
	private final float attackDamage;
	private final float attackSpeed;
	private final ArmorMaterial armorMaterial;
	private final ArmorType armorType;
	private final TagKey<Item> repairItems;
	private String descriptionId;

	public Item(Properties properties) {
		this.components = properties.buildComponents();
		this.craftingRemainingItem = properties.craftingRemainingItem;
		this.idKey = properties.id;
		this.descriptionFromBlock = properties.descriptionFromBlock;
		this.fireResistant = properties.fireResistant;
		this.canCombineRepair = properties.canCombineRepair;
		this.toolMaterial = properties.toolMaterial;
		this.mineableBlocks = properties.mineableBlocks;
		this.attackDamage = properties.attackDamage;
		this.attackSpeed = properties.attackSpeed;
		this.armorMaterial = properties.armorMaterial;
		this.armorType = properties.armorType;
		this.repairItems = properties.repairItems;
	}

	// ---- registry / identity ----

	public static Item byBlock(Block block) {
		Item item = BY_BLOCK.get(block);
		return item != null ? item : Items.AIR;
	}

	@Override
	public Item asItem() {
		return this;
	}

	/** The registry holder of this item (a direct holder while it is not registered). */
	public Holder<Item> builtInRegistryHolder() {
		return BuiltInRegistries.ITEM.wrapAsHolder(this);
	}

	public DataComponentMap components() {
		return components;
	}

	public int getDefaultMaxStackSize() {
		return components.getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
	}

	public ItemStack getDefaultInstance() {
		return new ItemStack(this);
	}

	public String getDescriptionId() {
		if (descriptionId == null) {
			// Without an id this falls back to the registry key, then to item.unregistered; the
			// game's Item constructor throws when Properties has no id.
			ResourceLocation id = idKey != null ? idKey.location() : BuiltInRegistries.ITEM.getKey(this);
			if (descriptionFromBlock && this instanceof BlockItem bi)
				return bi.getBlock().getDescriptionId();
			if (id == null)
				return "item.unregistered";
			descriptionId = id.toLanguageKey(descriptionFromBlock ? "block" : "item");
		}
		return descriptionId;
	}

	public Component getName(ItemStack stack) {
		Component itemName = stack.getComponents().get(DataComponents.ITEM_NAME);
		return itemName != null ? itemName : Component.translatable(getDescriptionId());
	}

	public Component getName() {
		return Component.translatable(getDescriptionId());
	}

	@Override
	public String toString() {
		ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
		return id != null ? id.toString() : getClass().getSimpleName();
	}

	// ---- overridable behaviour ----

	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		Consumable consumable = stack.get(DataComponents.CONSUMABLE);
		if (consumable != null) {
			FoodProperties food = stack.get(DataComponents.FOOD);
			if (food != null && !player.canEat(food.canAlwaysEat()))
				return InteractionResult.FAIL;
			player.startUsingItem(hand);
			return InteractionResult.CONSUME;
		}
		Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
		if (equippable != null) {
			EquipmentSlot slot = equippable.slot();
			ItemStack worn = player.getItemBySlot(slot);
			if (ItemStack.isSameItemSameComponents(worn, stack))
				return InteractionResult.FAIL;
			// The swap plays no equip sound and does not check for a worn item with Curse of
			// Binding; the game's equip swap does both.
			ItemStack toWear = stack.copyWithCount(1);
			ItemStack rest = stack.copy();
			rest.shrink(1);
			player.setItemSlot(slot, toWear);
			if (rest.isEmpty())
				player.setItemInHand(hand, worn.copy());
			else if (!worn.isEmpty())
				player.getInventory().add(worn.copy());
			if (!rest.isEmpty())
				player.setItemInHand(hand, rest);
			return InteractionResult.SUCCESS;
		}
		return InteractionResult.PASS;
	}

	public InteractionResult useOn(UseOnContext context) {
		return InteractionResult.PASS;
	}

	public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity entity) {
		// Only food is applied and one item removed; the game's consume step also applies the
		// consumable's effects and sounds and returns the use-remainder item.
		FoodProperties food = stack.get(DataComponents.FOOD);
		if (food != null || stack.has(DataComponents.CONSUMABLE)) {
			if (food != null && entity instanceof Player player)
				player.getFoodData().eat(food);
			if (!(entity instanceof Player p && p.getAbilities().instabuild))
				stack.shrink(1);
		}
		return stack;
	}

	public ItemUseAnimation getUseAnimation(ItemStack stack) {
		Consumable consumable = stack.get(DataComponents.CONSUMABLE);
		return consumable != null ? consumable.animation() : ItemUseAnimation.NONE;
	}

	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		Consumable consumable = stack.get(DataComponents.CONSUMABLE);
		return consumable != null ? consumable.consumeTicks() : 0;
	}

	public void onUseTick(Level level, LivingEntity entity, ItemStack stack, int remainingUseDuration) {
	}

	public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
		return false;
	}

	public void onStopUsing(ItemStack stack, LivingEntity entity, int count) {
	}

	public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag flag) {
	}

	public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
	}

	public void onCraftedBy(ItemStack stack, Player player) {
	}

	public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
	}

	public boolean onEntitySwing(ItemStack stack, LivingEntity entity, net.minecraft.world.InteractionHand hand) {
		return false;
	}

	public void postHurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
		// Every tool or weapon loses one point per hit; in the game axes, pickaxes, shovels and
		// hoes lose two.
		if (stack.isDamageableItem() && (toolMaterial != null || attackDamage != 0))
			stack.hurtAndBreak(1, attacker, EquipmentSlot.MAINHAND);
	}

	public boolean mineBlock(ItemStack stack, Level level, BlockState state, net.minecraft.core.BlockPos pos, LivingEntity miner) {
		// Only items with a mineable tag wear, one point per block; the game skips zero-hardness
		// blocks and wears swords too, two points a block.
		if (!level.isClientSide() && mineableBlocks != null && stack.isDamageableItem())
			stack.hurtAndBreak(1, miner, EquipmentSlot.MAINHAND);
		return true;
	}

	public boolean canAttackBlock(BlockState state, Level level, net.minecraft.core.BlockPos pos, Player player) {
		return true;
	}

	public boolean overrideOtherStackedOnMe(ItemStack stack, ItemStack other, Slot slot, ClickAction action, Player player, SlotAccess access) {
		return false;
	}

	public boolean overrideStackedOnOther(ItemStack stack, Slot slot, ClickAction action, Player player) {
		return false;
	}

	public boolean isBarVisible(ItemStack stack) {
		return stack.isDamaged();
	}

	public int getBarWidth(ItemStack stack) {
		int max = stack.getMaxDamage();
		if (max <= 0)
			return 0;
		return Math.round(MAX_BAR_WIDTH - (float) stack.getDamageValue() * MAX_BAR_WIDTH / max);
	}

	public int getBarColor(ItemStack stack) {
		int max = stack.getMaxDamage();
		float f = max <= 0 ? 1f : Math.max(0f, (float) (max - stack.getDamageValue()) / max);
		return java.awt.Color.HSBtoRGB(f / 3.0F, 1.0F, 1.0F) & 0xFFFFFF;
	}

	public boolean isFoil(ItemStack stack) {
		Boolean glint = stack.get(DataComponents.ENCHANTMENT_GLINT_OVERRIDE);
		return glint != null ? glint : stack.isEnchanted();
	}

	public ItemStack getCraftingRemainder(ItemStack stack) {
		return craftingRemainingItem == null ? ItemStack.EMPTY : new ItemStack(craftingRemainingItem);
	}

	public boolean hasCraftingRemainingItem(ItemStack stack) {
		return !getCraftingRemainder(stack).isEmpty();
	}

	public Item getCraftingRemainingItem() {
		return craftingRemainingItem;
	}

	public boolean canPerformAction(ItemStack stack, ItemAbility ability) {
		return false;
	}

	public boolean isCombineRepairable(ItemStack stack) {
		return canCombineRepair && stack.isDamageableItem();
	}

	public boolean isValidRepairItem(ItemStack stack, ItemStack repairCandidate) {
		return repairItems != null && repairCandidate.is(repairItems);
	}

	public float getDestroySpeed(ItemStack stack, BlockState state) {
		if (toolMaterial != null && mineableBlocks != null && state.is(mineableBlocks))
			return toolMaterial.speed();
		// Swords get no cobweb speed here, and isCorrectToolForDrops is false for them; the game
		// gives swords speed 15 and correct drops on cobwebs.
		if (toolMaterial != null && mineableBlocks == null && attackDamage != 0 && state.is(BlockTags.SWORD_EFFICIENT))
			return 1.5F;
		return 1.0F;
	}

	public boolean isCorrectToolForDrops(ItemStack stack, BlockState state) {
		if (toolMaterial == null || mineableBlocks == null)
			return false;
		return state.is(mineableBlocks) && !state.is(toolMaterial.incorrectBlocksForDrops());
	}

	public boolean isFireResistant() {
		return fireResistant;
	}

	public boolean canFitInsideContainerItems() {
		return true;
	}

	public static net.minecraft.world.phys.BlockHitResult getPlayerPOVHitResult(Level level, Player player, net.minecraft.world.level.ClipContext.Fluid fluidMode) {
		net.minecraft.world.phys.Vec3 eye = player.getEyePosition();
		// Reach is a fixed 4.5 blocks; the game uses the player's block interaction range.
		net.minecraft.world.phys.Vec3 end = eye.add(player.getLookAngle().scale(4.5));
		return level.clip(new net.minecraft.world.level.ClipContext(eye, end, net.minecraft.world.level.ClipContext.Block.OUTLINE, fluidMode, player));
	}

	// ---- values kept for the host (tools, weapons, armour) ----

	public ToolMaterial getToolMaterial() {
		return toolMaterial;
	}

	/** Attack damage bonus over the bare hand (material bonus + item bonus), as the attribute modifiers of the game would add. */
	public float getAttackDamageBonus() {
		return attackDamage;
	}

	/** Attack speed modifier (added to the base 4.0). */
	public float getAttackSpeedModifier() {
		return attackSpeed;
	}

	public ArmorMaterial getArmorMaterial() {
		return armorMaterial;
	}

	public ArmorType getArmorType() {
		return armorType;
	}

	public int getArmorDefense() {
		return armorMaterial != null && armorType != null ? armorMaterial.defense().getOrDefault(armorType, 0) : 0;
	}

	public TagKey<Item> getRepairItems() {
		return repairItems;
	}

	// ---- nested types ----

	public interface TooltipContext {
		TooltipContext EMPTY = new TooltipContext() {
		};

		default HolderLookup.Provider registries() {
			return null;
		}

		default float tickRate() {
			return 20.0F;
		}

		default Level level() {
			return null;
		}

		static TooltipContext of(Level level) {
			if (level == null)
				return EMPTY;
			return new TooltipContext() {
				@Override
				public HolderLookup.Provider registries() {
					return level.registryAccess();
				}

				@Override
				public Level level() {
					return level;
				}
			};
		}

		static TooltipContext of(HolderLookup.Provider registries) {
			if (registries == null)
				return EMPTY;
			return new TooltipContext() {
				@Override
				public HolderLookup.Provider registries() {
					return registries;
				}
			};
		}
	}

	public static class Properties {
		private final DataComponentMap.Builder components = DataComponentMap.builder();
		Item craftingRemainingItem;
		ResourceKey<Item> id;
		boolean descriptionFromBlock;
		boolean fireResistant;
		boolean canCombineRepair = true;
		ToolMaterial toolMaterial;
		TagKey<Block> mineableBlocks;
		float attackDamage;
		float attackSpeed;
		ArmorMaterial armorMaterial;
		ArmorType armorType;
		TagKey<Item> repairItems;
		private Integer maxStackSize;
		private Integer maxDamage;

		public Properties() {
		}

		public Properties food(FoodProperties food) {
			return food(food, Consumables.DEFAULT_FOOD);
		}

		public Properties food(FoodProperties food, Consumable consumable) {
			components.set(DataComponents.FOOD, food);
			components.set(DataComponents.CONSUMABLE, consumable);
			return this;
		}

		/**
		 * Ignored here; the game stores the item as the use remainder.
		 */
		public Properties usingConvertsTo(Item item) {
			return this;
		}

		public Properties stacksTo(int size) {
			this.maxStackSize = size;
			return this;
		}

		public Properties durability(int durability) {
			this.maxDamage = durability;
			this.maxStackSize = 1;
			return this;
		}

		public Properties craftRemainder(Item item) {
			this.craftingRemainingItem = item;
			return this;
		}

		public Properties rarity(Rarity rarity) {
			components.set(DataComponents.RARITY, rarity);
			return this;
		}

		public Properties fireResistant() {
			this.fireResistant = true;
			return this;
		}

		public Properties jukeboxPlayable(ResourceKey<?> song) {
			return this;
		}

		public Properties enchantable(int value) {
			components.set(DataComponents.ENCHANTABLE, value);
			return this;
		}

		/**
		 * Ignored, so isValidRepairItem accepts nothing for this item; the game accepts the given
		 * item for repair.
		 */
		public Properties repairable(Item item) {
			return this;
		}

		public Properties repairable(TagKey<Item> tag) {
			this.repairItems = tag;
			return this;
		}

		public Properties setNoCombineRepair() {
			this.canCombineRepair = false;
			return this;
		}

		public Properties equippable(EquipmentSlot slot) {
			components.set(DataComponents.EQUIPPABLE, Equippable.builder(slot).build());
			return this;
		}

		public Properties equippableUnswappable(EquipmentSlot slot) {
			// Same as equippable here; the game marks the item as not swappable.
			return equippable(slot);
		}

		public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
			return tool(material, null, attackDamage, attackSpeed);
		}

		public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) {
			return tool(material, BlockTags.MINEABLE_WITH_PICKAXE, attackDamage, attackSpeed);
		}

		public Properties axe(ToolMaterial material, float attackDamage, float attackSpeed) {
			return tool(material, BlockTags.MINEABLE_WITH_AXE, attackDamage, attackSpeed);
		}

		public Properties hoe(ToolMaterial material, float attackDamage, float attackSpeed) {
			return tool(material, BlockTags.MINEABLE_WITH_HOE, attackDamage, attackSpeed);
		}

		public Properties shovel(ToolMaterial material, float attackDamage, float attackSpeed) {
			return tool(material, BlockTags.MINEABLE_WITH_SHOVEL, attackDamage, attackSpeed);
		}

		Properties tool(ToolMaterial material, TagKey<Block> mineable, float attackDamage, float attackSpeed) {
			this.toolMaterial = material;
			this.mineableBlocks = mineable;
			this.attackDamage = attackDamage + material.attackDamageBonus();
			this.attackSpeed = attackSpeed;
			this.maxDamage = material.durability();
			this.maxStackSize = 1;
			this.repairItems = material.repairItems();
			components.set(DataComponents.ENCHANTABLE, material.enchantmentValue());
			return this;
		}

		public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
			this.armorMaterial = material;
			this.armorType = type;
			this.maxDamage = type.getDurability(material.durability());
			this.maxStackSize = 1;
			this.repairItems = material.repairIngredient();
			components.set(DataComponents.ENCHANTABLE, material.enchantmentValue());
			components.set(DataComponents.EQUIPPABLE, Equippable.builder(type.getSlot()).setEquipSound(material.equipSound()).setAsset(material.assetId()).build());
			return this;
		}

		public Properties wolfArmor(ArmorMaterial material) {
			// Any entity may wear it here; the game limits this equippable to wolves.
			return humanoidArmor(material, ArmorType.BODY);
		}

		public <T> Properties component(DataComponentType<T> type, T value) {
			if (type == DataComponents.MAX_STACK_SIZE)
				this.maxStackSize = (Integer) value;
			else if (type == DataComponents.MAX_DAMAGE)
				this.maxDamage = (Integer) value;
			else
				components.set(type, value);
			return this;
		}

		/**
		 * Ignored; the game stores these as the attribute modifiers component.
		 */
		public Properties attributes(Object modifiers) {
			return this;
		}

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}

		public Properties useBlockDescriptionPrefix() {
			this.descriptionFromBlock = true;
			return this;
		}

		public Properties useItemDescriptionPrefix() {
			this.descriptionFromBlock = false;
			return this;
		}

		/**
		 * Ignored; the game uses the given key as the description id.
		 */
		public Properties overrideDescription(String key) {
			return this;
		}

		public Properties requiredFeatures(Object... flags) {
			return this;
		}

		public ResourceKey<Item> id() {
			return id;
		}

		DataComponentMap buildComponents() {
			DataComponentMap.Builder b = DataComponentMap.builder();
			b.addAll(components.build());
			// A damageable item stacks to 1 here whatever size was asked; the game's Item
			// constructor throws for a damageable item that stacks above 1.
			if (maxDamage != null) {
				b.set(DataComponents.MAX_DAMAGE, maxDamage);
				b.set(DataComponents.DAMAGE, 0);
				b.set(DataComponents.MAX_STACK_SIZE, 1);
			} else {
				b.set(DataComponents.MAX_STACK_SIZE, maxStackSize != null ? maxStackSize : DEFAULT_MAX_STACK_SIZE);
			}
			// Only stack size and rarity get defaults; the game also gives every item empty
			// enchantments and lore and a zero repair cost, which get returns null for here.
			if (!components.build().has(DataComponents.RARITY))
				b.set(DataComponents.RARITY, Rarity.COMMON);
			return b.build();
		}
	}
}
