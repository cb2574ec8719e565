/*
 * Turns the held item into a readable written book when a player uses it. On the server side,
 * `use` rebuilds the book content from the `PAGES` array through `ensureBookContent` and stores it
 * on the held stack. It then pushes the changed inventory to the client and sends a packet telling
 * the client to open the book for that hand. The content is rebuilt and overwritten on every use.
 * Any earlier book data on the stack is replaced, so `PAGES` is the only source of what the player
 * reads.
 */
package net.mcreator.smesharia.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundOpenBookPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.Level;

public class TheGuideOfCentraPlanetItem extends Item {
	public TheGuideOfCentraPlanetItem(Item.Properties properties) {
		// Rarity and stack size are applied after the caller's properties, so they override
		// whatever the caller set for these two. A stack size of 1 keeps each copy carrying its
		// own book component.
		super(properties.rarity(Rarity.UNCOMMON).stacksTo(1));
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		// The stack comes from the hand that triggered the use. The same hand is later put into
		// the open-book packet, so the client opens exactly this stack.
		ItemStack stack = player.getItemInHand(hand);

		// The client side skips all of this and only returns `SUCCESS`. The book data must come
		// from the server's copy of the stack.
		if (!level.isClientSide && player instanceof ServerPlayer serverPlayer) {
			// The content has to be on the stack before the packet below goes out, because the
			// client reads the book from its own copy of the held item.
			ensureBookContent(stack);
			// Syncing the inventory first delivers the updated stack to the client before the open
			// request arrives. If these two steps were reversed, the client could try to open a
			// stack that has no book content yet.
			serverPlayer.inventoryMenu.broadcastChanges();
			// The packet carries only the hand. The client finds the pages on the stack it already
			// holds in that hand.
			serverPlayer.connection.send(new ClientboundOpenBookPacket(hand));
		}

		return InteractionResult.SUCCESS;
	}

	/**
	 * Despite its name, this method never checks for existing content; it always builds a fresh
	 * component and sets it. Each string in `PAGES` is wrapped with `passThrough`, so the raw and
	 * filtered versions of every page are the same text.
	 */
	private static void ensureBookContent(ItemStack stack) {
		List<Filterable<Component>> pages = new ArrayList<>();
		for (String text : PAGES) {
			pages.add(Filterable.passThrough(Component.literal(text)));
		}

		// The arguments are the title (also pass-through), the author string, generation 0 (an
		// original book rather than a copy), the page list, and `resolved = true`. The last flag
		// marks the page components as already resolved, so they are shown as plain literal text.
		WrittenBookContent content = new WrittenBookContent(
				Filterable.passThrough("Гайд по Центре-Альфаре"),
				"ТГ: @guide_author",
				0,
				pages,
				true
		);

		// `set` replaces any component already on the stack. Repeated uses therefore always end
		// with the same fixed content.
		stack.set(DataComponents.WRITTEN_BOOK_CONTENT, content);
	}

	/**
	 * Each array element becomes exactly one book page, in array order. Long passages are split
	 * across neighbouring elements, sometimes mid-word with a trailing hyphen, to fit the page
	 * size. Lengthening or shortening one entry may mean rebalancing the entries next to it.
	 * Embedded newlines and leading spaces are shown literally, giving paragraph breaks and
	 * indents.
	 */
	private static final String[] PAGES = {
			"  Добро пожаловать на страницы гайда о планете Центра-Альфара!\n\n" +
					"  В данном мире вы сможете сразиться с его вражебной средой, испытывая новое оружие из этого мода, лутая стимпанковские данжи в атмосферном мрачном сеттинге!",
			"  Крафт телепортеров:\n\n" +
					"  Обычный крафтится из троих стальных слитков - слева и справа относительно центра и одного снизу. Сверху - железный. По центру находится лазурит.\n\n" +

					"  Улучшенный можно создать из 4 стальных пластин по краям, обычного телепортера по центру и остальные 4 ячейки занимают железные слитки.",
			"  На данный планете довольно мало кислорода, поэтому вам потребуется нано-костюм. В ночное время суток старайтесь быть у источников света, ведь на ней довольно холодно!",
			"  Главным материалом данного измерения является странный слиток, из которого можно будет сделать множество полезных вещей! Чтобы его добыть, вы можете лутать множество данжей, либо же фармить странные осколки из местных зомбритов - анало-",
			"гов ванильных зомби, но более сильных и проворных.\n\n" +

					"  Из четырёх странных осколков можно сделать странный ящик. Его также можно найти во множестве структур измерения.\n\n" +

					"  Из зомбритов можно выбить особ. браслет",
			"  Переходим к крафтам:\n\n" +

					"0) Стальная палка. Крафтится подобно ванильной, но вместо досок стальные слитки.\n\n" +

					"1) Странный ключ. Создаётся подобно лопате: один странный слиток + 2 стальные палки.",
			"  Он, подобно аксессуарам из Террарии, повышает некоторые аспекты игрока в плане строительства: немного увеличивает дистанцию возможности игроки функционирования с миром, а также ускорение добычи, выпадение сундуков с лутом, всегда",
			"выпадающий эндер-сундук и требования к добыче руд на 1 ступень ниже, так железную руду, к примеру, можно добыть не каменной, а всего лишь деревянной киркой.\n\n" +

					"2) Улучшенный странный ключ. Создаётся из:",
			"незеритового слитка сверху, по центру простого странного ключа и стального слитка снизу.\n\n" +

					"  Значительно повышены характеристики, в сравнении со своей простой версией.\n\n" +

					"3) Странный меч. Повышает аспекты",
			"ПВП игрока.\n\n" +

					"Крафтится подобно мечу и странному ключу: 2 странных слитка и одна стальная палка.\n\n" +

					"4) Улучшенный странный меч.\n\n" +

					"Странный браслет + странный меч + стальной слиток.",
			"5) Странный топор - предмет, повышающий характеристики игрока в плане земледелия и рубки деревьев, среди прочих функций которого, к примеру, увеличенный урон мотыги и увеличенная область вспахивания мотыгой, а добывать деревья игрок может с боль-",
			"шей скоростью!\n\n" +

					"Крафтится на подобии ванильного топора: из двух стальных палок, НО двух странных слитков, ибо клеточка справа от  \n" +
					"центра содержит в\n" +
					"себе медный слиток.\n\n" +

					"6) Улучшенный странный топор.",
			"  Имеет повышенне характеристики, в сравнении со своим прототипом.\n\n" +

					"  Крафтится из странного топора по центру, браслета сверху и двух странных слитков справа: относительно центра и в верхнем углу.",
			"  Что же даёт странный браслет? С его помощью вы сильнее пробиваете броня противника, весьма простой аксессуар, ну а мы движемся дальше.",
			"  Если вы считаете себя сильным и прокачанным игроком, то следующим этапом будет Земрис - босс этого измерения.\n\n" +

					"  Крафт его яйца призыва: два странных слитков сверху и снизу относительно центра, 4 странных осколка по краям, 2 фиолето-",
			"вые звезды Кристаллиса (см. \"Гайд по Кристаллису\".), а также улучшенный странный топор по центру.\n\n\n\n" +

					"  На сколько опасен              босс?",
			"  К битве с ним я бы порекомендовал полный алмазный или незеритовый (а лучше нано-) сет, а также несколько золотых яблок, если брать по минимуму.\n\n" +

					"  На первый взгляд босс покажется лёгким, но будьте осторожны с его замысловатыми ата-",
			"ками! Вдали он перехоит на стрелы и может прыгать на вас, вблизи атакует мечом, а на средней дистанции создаёт ударные волны и призывает приспешников - уже известных нам зомбритов и визер-скелетов (со вторых дроп уменьшен в 2 раза,",
			"а потому фармилку сделать не особо и получится).\n\n" +

					"  Босс имеет невероятные 460 хп, или же 230 сердец! В среднем на бой у вас уйдёт 3-8 минут, если вы хорошо подготовлены, удачи!\n\n" +
					"ВАЖНО: ни в коем случае не призывать",
			"в иных мирах, кроме самой Центры-Альфары, ведь в них он будет значительно усилен!\n\n" +

					"  Выпадает с него в целом весьма достойный лут - призматический тотем, усиливающий многие аспекты игрока. Также, он работает и как обыч-",
			"ный тотем бессмертия, трятя по 1 своей прочности, которых у него всего 3, т.е. - как 3 обычных тотема, но ещё и дающих баффы!\n\n" +

					"  На этом применения призматического тотема не заканчиваются, ведь можно создавать ДИСТАНЦИОННЫЕ ТНТ!",
			"  Зачиститель миров - предмет, который при нажатии пкм летит по траектории обычного жемчуга Края или яйца, но при попадании создаёт неплохой взрыв с красивыми эффектами, откидывая врагов ударной волной. Немного портит обсидиан!",
			"  Крафт: слева сверху и справа снизу положите аммонитумы - синие кристаллы Кристаллиса, а справа сверху и слева снизу - незерские кварцы. Сверху по середине и снизу по середине положите фиолетовые звёзды того же Кристаллиса. По центру - призмати-",
			"ческий тотем = 6 шт!\n\n" +

					"  Также, у него есть улучшенная версия самого себя - взрыватель миров. По всем характеристикам он сильнее предшественника в 4 раза! Может уничтожить небольшую обсидиановую короб-",
			"ку! Если игрок окажется в центре - спасти его сможет лишь его ловкость, или же тотем бессмертия.\n\n" +

					"  Крафт: 2 фиолетовые звезды так же сверху и снизу, по центру звезда Незера (О её фарме см. гайд по Кристаллису), а сле-",
			"ва и справа по одному зачистителю миров.\n\n" +

					"  Вы получите два взрывателя миров - своеобразный, но куда более мощный аналог кристаллов Края!\n\n\n" +

					"       Что ж, удачи!"
	};
}
