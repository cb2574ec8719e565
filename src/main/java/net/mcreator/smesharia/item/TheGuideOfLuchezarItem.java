/*
 * Provides a book item that stacks only to one and, when used, fills its stack with written-book
 * pages if it has none, then asks the client to open it. The use method calls ensureBookContent
 * first, so the packet always points at a stack that already holds WRITTEN_BOOK_CONTENT.
 * buildContent builds seven pages with pg, which joins parts styled by c (colour), cb (colour and
 * bold) or ci (colour and italic).
 */
package net.mcreator.smesharia.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ClientboundOpenBookPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.Level;

public class TheGuideOfLuchezarItem extends Item {

	public TheGuideOfLuchezarItem(Item.Properties properties) {
		// stacksTo(1) is applied on top of the caller's properties, so any other stack size passed
		// in is replaced.
		super(properties.stacksTo(1));
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// Filling the content before the packet is sent means the opened book has pages even for a
		// freshly crafted stack.
		ensureBookContent(stack);
		// Only a ServerPlayer has a connection, so on the client this branch is skipped and the
		// method still returns SUCCESS.
		if (player instanceof ServerPlayer sp)
			sp.connection.send(new ClientboundOpenBookPacket(hand));
		return InteractionResult.SUCCESS;
	}

	/**
	 * Content is only set when missing, so a stack that already carries book pages keeps them and
	 * repeated use does not rebuild the pages.
	 */
	public static void ensureBookContent(ItemStack stack) {
		if (stack.get(DataComponents.WRITTEN_BOOK_CONTENT) == null)
			stack.set(DataComponents.WRITTEN_BOOK_CONTENT, buildContent());
	}

	private static WrittenBookContent buildContent() {
		// Each list entry is one book page; text that overflows a page is cut and carries on in
		// the next entry, e.g. the crafting sentence ends page 1 and finishes on page 2.
		List<Filterable<Component>> pages = new ArrayList<>();

		// page 0 - intro
		pages.add(pg(
				cb(ChatFormatting.GOLD,
						"  Добро пожаловать на страницы гайда о Лучезаре!"),
				c(ChatFormatting.BLACK,
						"\n\n  Лучезар - мир разноцветных холмов в эстетике зелёно-коричневых тонов и "
								+ "яркого, кислотно-зелёного неба, как, впрочем, и его жидкость - "),
				c(ChatFormatting.DARK_AQUA,
						"кристальная вода.")));

		// page 1 - teleporter crafting
		pages.add(pg(
				c(ChatFormatting.BLACK,
						"  Телепортер крафтится из троих  стальных слитков - слева и справа относительно центра и одного снизу. Сверху - железный. По центру находится терракота.\n\n  Улучшенный можно создать из 4 стальных пластин по краям, обычного")));

		// page 2 - teleporter crafting (continued)
		pages.add(pg(
				c(ChatFormatting.BLACK,
						"телепортера по центру и остальные 4 ячейки занимают железные слитки."
								)));

		// page 3 - dimension features
		pages.add(pg(
				cb(ChatFormatting.DARK_GREEN,
						"  Главные особенности измерения:"),
				c(ChatFormatting.BLACK,
						"\n\n1) Кристальная жидкость. Интересная субстанция, поглощающая всё, что попадает в неё, кроме предметов. Если кинуть туда какой-нибудь предмет, он может всплыть совсем иным,"
								)));

		// page 4 - dimension features (continued)
		pages.add(pg(
				c(ChatFormatting.BLACK,
						"подобно Мерцанию из Террарии. "
								),
				cb(ChatFormatting.DARK_RED,
						"(Не рекомендуется повторять с алмазным блоком!)."
								),
				c(ChatFormatting.BLACK,
						"\n\n  Обратный эффект можно получить при погружении уже полученных предметов с тотемом бессмертия в одной из рук, причём игроку из-за трансформации")));

		// page 5 - dimension features (continued)
		pages.add(pg(
				cb(ChatFormatting.DARK_RED,
						"нанесётся ощутимый урон!"
								),
				c(ChatFormatting.BLACK,
						"\n\n  Также стоит остерегаться данного измерения посередине дня! В это время вас может настичь жара, от которой спасёт погружение в воду, способное дать иммунитет до 30 секунд."
								)));

		// page 6 - gray italic note
		pages.add(pg(
				ci(ChatFormatting.GRAY,
						"  Данное измерение находится в разработке.")));

		// Arguments are the title (no separate filtered version), author string, generation 0, the
		// pages, and resolved set to true.
		return new WrittenBookContent(
				Filterable.passThrough("Гайд по Лучезару"),
				"ТГ: @sample_writer",
				0,
				pages,
				true);
	}

	/**
	 * Plain literal text in one colour, with no bold or italic.
	 */
	private static Component c(ChatFormatting color, String s) {
		return Component.literal(s).withStyle(color);
	}

	/**
	 * Same as c but also bold, used for headings and warnings.
	 */
	private static Component cb(ChatFormatting color, String s) {
		return Component.literal(s).withStyle(color, ChatFormatting.BOLD);
	}

	/**
	 * Same as c but also italic, used only for the closing grey note.
	 */
	private static Component ci(ChatFormatting color, String s) {
		return Component.literal(s).withStyle(color, ChatFormatting.ITALIC);
	}

	/**
	 * An empty root is used so each appended part keeps its own style, because children only
	 * inherit the root's style and the root has none; the page gets no filtered variant.
	 */
	private static Filterable<Component> pg(Component... parts) {
		MutableComponent root = Component.empty();
		for (Component p : parts)
			root.append(p);
		return Filterable.passThrough(root);
	}
}
