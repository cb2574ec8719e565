/*
 * Defines an epic uranium shuriken that throws a volley of three snowballs, one of them chosen at
 * random and flagged as real. On the server, the thrower's armour tier, read from the four armour
 * slots, sets both the chance that the throw costs nothing and a loss value stored on each
 * snowball. The snowballs spawn through SmeshariaMod.queueServerWork with staggered delays, and at
 * most one item is spent per volley.
 */
package net.mcreator.smesharia.item;

import java.util.List;
import java.util.function.UnaryOperator;

import net.mcreator.smesharia.SmeshariaMod;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.level.Level;

public class UranshurikenItem extends Item {

	private static final int COOLDOWN_TICKS = 20;

	public UranshurikenItem(Item.Properties properties) {
		// Each lore style clears italics, which lore text otherwise gets, and the cast selects the
		// withStyle overload that takes a style function.
		super(properties.stacksTo(48).rarity(Rarity.EPIC).component(DataComponents.LORE,
				new ItemLore(List.of(Component.literal("Урановый сюрикен")
						.withStyle((UnaryOperator<Style>) s -> s.withColor(ChatFormatting.GRAY).withItalic(false)),
						Component.literal("Тройной бросок: 1 настоящий")
								.withStyle((UnaryOperator<Style>) s -> s.withColor(ChatFormatting.GRAY).withItalic(false)),
						Component.literal("Без супер-брони: 15% урона себе")
								.withStyle((UnaryOperator<Style>) s -> s.withColor(ChatFormatting.RED).withItalic(false))))));
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);

		if (player.getCooldowns().isOnCooldown(stack)) {
			return InteractionResult.FAIL;
		}

		if (!level.isClientSide()) {
			int tier = armorTier(player);

			level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.SNOWBALL_THROW,
					SoundSource.PLAYERS, 0.9f, 0.6f);

			// For example, a full germetised set (tier 2) gives a 20% free throw and a loss of
			// 0.02, while no full set falls back to 10% and 0.05.
			final float keepChance = switch (tier) {
				case 1 -> 0.15f;
				case 2 -> 0.20f;
				default -> 0.10f;
			};

			final float loss = switch (tier) {
				case 1 -> 0.03f;
				case 2 -> 0.02f;
				default -> 0.05f;
			};

			// The free roll is made once per volley, so all three snowballs carry the same value.
			boolean free = player.getRandom().nextFloat() < keepChance;

			int realIndex = player.getRandom().nextInt(3);
			String selfId = String.valueOf(BuiltInRegistries.ITEM.getKey(this));

			// With spread (i - 1) * 7 and delay i * 2, the throws leave at -7, 0 and +7 degrees of
			// yaw after 0, 2 and 4 ticks.
			for (int i = 0; i < 3; i++) {
				final boolean isReal = (i == realIndex);
				final float spread = (i - 1) * 7.0f;

				SmeshariaMod.queueServerWork(i * 2, () -> {
					var ball = new Snowball(level, player, stack);
					// The rotation is read when each task runs, so if the player turns, the later
					// throws follow the new facing.
					ball.shootFromRotation(player, player.getXRot(), player.getYRot() + spread, 0.0f, 1.6f, 1.0f);

					// The tags record on each snowball the 7 to 9 damage range, the tier's loss
					// value, the shared free roll and whether this one is real.
					CompoundTag tag = ball.getPersistentData();
					tag.putBoolean("shuriken", true);
					tag.putBoolean("uran_shuriken", true);
					tag.putString("shuriken_item", selfId);
					tag.putInt("shuriken_dmg_min", 7);
					tag.putInt("shuriken_dmg_max", 9);
					tag.putFloat("shuriken_loss", loss);
					tag.putBoolean("shuriken_free", free);
					tag.putBoolean("shuriken_real", isReal);
					tag.putBoolean("shuriken_radiate", true);
					tag.putBoolean("shuriken_xp", true);

					level.addFreshEntity(ball);
				});
			}

			// One item pays for the whole volley, and nothing is spent when the roll is free or
			// the player is in creative.
			if (!free && !player.isCreative()) {
				stack.shrink(1);
			}
		}

		player.getCooldowns().addCooldown(stack, COOLDOWN_TICKS);
		return InteractionResult.SUCCESS;
	}

	/**
	 * A set that mixes prefixes across slots matches neither tier and gives 0.
	 */
	private static int armorTier(Player player) {
		if (fullSet(player, "germetised_superarmor_"))
			return 2;
		if (fullSet(player, "superarmor_"))
			return 1;
		return 0;
	}

	private static boolean fullSet(Player player, String prefix) {
		return hasPrefix(player, EquipmentSlot.HEAD, prefix) && hasPrefix(player, EquipmentSlot.CHEST, prefix)
				&& hasPrefix(player, EquipmentSlot.LEGS, prefix) && hasPrefix(player, EquipmentSlot.FEET, prefix);
	}

	/**
	 * Only items in the smesharia namespace count, and an empty slot is rejected before the
	 * registry lookup.
	 */
	private static boolean hasPrefix(Player player, EquipmentSlot slot, String prefix) {
		ItemStack st = player.getItemBySlot(slot);
		if (st.isEmpty())
			return false;
		ResourceLocation id = BuiltInRegistries.ITEM.getKey(st.getItem());
		return id != null && id.getNamespace().equals("smesharia") && id.getPath().startsWith(prefix);
	}
}
