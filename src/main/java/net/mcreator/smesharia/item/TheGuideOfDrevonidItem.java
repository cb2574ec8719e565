/*
 * Builds a single-stack written-book item whose pages are assembled in code. On use, the hand's
 * stack receives its book content if it has none, and on the server the player is sent a packet
 * that opens the book screen for that hand. The page builder joins styled text pieces into one
 * component per page, and the finished list becomes the stack's book content.
 */
package net.mcreator.smesharia.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.Packet;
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

/**
 * Гайд по Древониду — написанная книга.
 * Содержимое записывается в WrittenBookContent при первом использовании.
 */
public class TheGuideOfDrevonidItem extends Item {

	public TheGuideOfDrevonidItem(Properties properties) {
		// The stack size is forced to 1 here, overriding whatever stack size the caller's
		// properties carried.
		super(properties.stacksTo(1));
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// The content is set before the open-book packet is sent, so the screen that opens shows
		// these pages. This runs on both the client and the server.
		ensureBookContent(stack);
		// Only the server-side player owns a connection, so the client-side call just returns
		// SUCCESS without sending anything.
		if (player instanceof ServerPlayer serverPlayer)
			serverPlayer.connection.send(new ClientboundOpenBookPacket(hand));
		return InteractionResult.SUCCESS;
	}

	/**
	 * The content is added only when the component is absent, so a stack that already carries book
	 * content keeps it unchanged. Calling this repeatedly builds the pages at most once per stack.
	 */
	public static void ensureBookContent(ItemStack stack) {
		if (stack.get(DataComponents.WRITTEN_BOOK_CONTENT) == null)
			stack.set(DataComponents.WRITTEN_BOOK_CONTENT, buildContent());
	}

	private static WrittenBookContent buildContent() {
		// Each list entry is one book page. Several pages begin or end mid-sentence and continue
		// on the next, so moving text between pages has to keep those sentence splits together.
		List<Filterable<Component>> pages = new ArrayList<>();
		// The first page is a bold gold heading, a black spacer of two newlines, and a green table
		// of contents.
		pages.add(pg(cb(ChatFormatting.GOLD, "  Добро пожаловать на страницы гайда по измерению Древонид!"),
				c(ChatFormatting.BLACK, "\n\n"),
				c(ChatFormatting.DARK_GREEN, "1) О Древониде\n2) Крафты телепортеров\n3) Всё, что нужно знать о Древониде")));
		pages.add(pg(
				c(ChatFormatting.BLACK, "  Итак, начнём с того, что же представляет собой данный мир.\n\n  "),
				cb(ChatFormatting.GOLD, "Древонид"),
				c(ChatFormatting.BLACK, " - мир бескрайних оранжевых лесов золотистого оттенка, способный дать игроку множество полезных блоков и предметов! Очень уютный мир для новичка в моде.")));
		pages.add(pg(
				c(ChatFormatting.BLACK,
						"  Особенностью является и то, что у него есть свой аналог - "),
				cb(ChatFormatting.DARK_GRAY, "Выжженый Древонид"),
				c(ChatFormatting.BLACK, " (Или же павший, если опираться на код мода.), представляющий мрачное зрелище пепельного неба и тёмных, мрачных останков когда-то прекрасного леса.")));
		pages.add(pg(
				c(ChatFormatting.BLACK,
						"  Оба мира имеют гравитацию в 90% от земной, что при нахождении на них почти не даст никакой ощутимой разницы. Но главное, в них есть "),
				cb(ChatFormatting.DARK_AQUA, "кислород"),
				c(ChatFormatting.BLACK, ", а значит - находиться можно без герметизированного супер-костюма!")));
		pages.add(pg(
				c(ChatFormatting.BLACK,
						"  Радиация в них есть, но очень редка и её довольно мало, то есть - обойтись можно простым супер-костюмом, или же его отсутствием - как хотите, ведь данный мир (почти) не имеет врагов для игрока, кроме его невнимательности!")));
		pages.add(pg(cb(ChatFormatting.DARK_GREEN, "  Крафты телепортеров:"),
				c(ChatFormatting.BLACK,
						"\n\n  Улучшенный создаётся из 4 стальных пластин по краям, 4 стальных слитков по форме креста и обычного по центру.\n\n  Обычный создаётся из одного железного слитка")));
		// This page continues the teleporter recipe from the previous page, so the two pages must
		// stay adjacent and in this order.
		pages.add(pg(
				c(ChatFormatting.BLACK,
						"сверху, 3-х стальных по остальным частям формы креста и саженца дуба по центру.\n\n  У выжженного всё так же по аналогии, но вместо саженца - обычный ванильный уголь.")));
		pages.add(pg(
				c(ChatFormatting.BLACK,
						"  А теперь переходим к Древониду и его механикам. Для начала, я бы порекомендовал внимательно изучить то, что составляет данное измерение. Именно оно является единственным ключом для понимания того, как создать телепортер в Зем-Зуму (кроме")));
		pages.add(pg(
				c(ChatFormatting.BLACK,
						"как взять из креатива, конечно!)\n\n  Главная механика данного мира - "),
				cb(ChatFormatting.GOLD, "падение семян"),
				c(ChatFormatting.BLACK,
						" - ивент, который может начаться с шансом в 30% в каждой второй половине дня. Во время него вокруг игрока вблизи местных деревьев начинают падать")));
		pages.add(pg(
				c(ChatFormatting.BLACK, "созревшие семена. "),
				cb(ChatFormatting.DARK_RED, "Будьте аккуратны! Они наносят много урона!"),
				c(ChatFormatting.BLACK,
						" Простой защитой от них будет строительство крыши над игроком, или встать туда, куда семя уже упало.\n\n  Зачем же нужны семена?")));
		pages.add(pg(
				c(ChatFormatting.BLACK, "  Всего их 3 вида:\n\n"),
				c(ChatFormatting.DARK_GREEN,
						"1) Маленькие несозревшие - небольшие и зеленоватые.\n2) Несозревшие - большие зеленоватые.\n3) Созревшие - чёрные, как уголь.")));
		pages.add(pg(c(ChatFormatting.BLACK,
				"  За 20 минут семечко может перейти в следующую стадию. Это можно ускорить, объединив в обычном верстаке 4 костные муки по форме креста и блок оранжевой земли (местный), вы получите 3 инопланетные костные муки.")));
		pages.add(pg(cb(ChatFormatting.DARK_RED, "  ВАЖНО:"),
				c(ChatFormatting.BLACK,
						" если вам потребуется сохранить семечко в первозданном виде, вы можете объединить его с чернильным мешков, получив его вечный вариант. Всегда можно вернуть в обратный вид с использованием светящегося чернильного мешка!")));
		pages.add(pg(
				c(ChatFormatting.BLACK,
						"  Что же вырастет из большого, созревшего семечка? - Небольшое декоративное деревце, также имеющее свой вечный аналог. Уже из него и вырастет большое дерево Древонида!\n\n  А теперь поговорим о самой древесине.")));
		pages.add(pg(
				c(ChatFormatting.BLACK, "  Дерево Древонида имеет прочность, большую аж в целых "),
				cb(ChatFormatting.GOLD, "4 раза"),
				c(ChatFormatting.BLACK,
						" больше прочности дубовой древесины, что схоже с камнем! Весьма отличный способ построить прочный домишко! Его доски имеют уютные охристо-оранжевые оттенки с тро-ческими нотками!")));
		pages.add(pg(
				c(ChatFormatting.BLACK,
						"  Древесина выжженного Древонида имеет цвет угля, а также имеет красивый текстурный волнистый рельеф!\n\n  При переплавке одного такого блока вы получите 1 железный кусочек! То есть из одного таког вырубленного дерева")));
		pages.add(pg(c(ChatFormatting.BLACK,
				"вы в среднем получаете 1 слиток железа! Выходит довольно неплохая бизнес-империя!\n\n  А на этом данный гайд подходит к концу! "),
				cb(ChatFormatting.GOLD, "Удачи!")));

		// Generation 0 marks the book as an original. The final true flags the pages as already
		// resolved, so they are shown as built here without a further resolving pass.
		return new WrittenBookContent(
				Filterable.passThrough("Гайд по Древониду"), "ТГ: @book_writer", 0, pages, true);
	}

	/**
	 * The result carries one colour style, which applies to this piece only within the page it is
	 * appended to.
	 */
	private static Component c(ChatFormatting color, String s) {
		return Component.literal(s).withStyle(color);
	}

	/**
	 * This is the same as the plain helper but adds bold on top of the colour, and is used for
	 * highlighted words inside a page.
	 */
	private static Component cb(ChatFormatting color, String s) {
		return Component.literal(s).withStyle(color, ChatFormatting.BOLD);
	}

	@SuppressWarnings("unused")
	private static Component ci(ChatFormatting color, String s) {
		// This variant uses italic instead of bold.
		return Component.literal(s).withStyle(color, ChatFormatting.ITALIC);
	}

	private static Filterable<Component> pg(Component... parts) {
		// An empty root has no style of its own, so each appended part keeps only its own colour
		// and formatting. For example, a black, bold gold, black sequence renders in exactly those
		// styles.
		MutableComponent root = Component.empty();
		for (Component p : parts)
			root.append(p);
		// With pass-through, the filtered and unfiltered text of the page are the same component.
		return Filterable.passThrough(root);
	}

}
