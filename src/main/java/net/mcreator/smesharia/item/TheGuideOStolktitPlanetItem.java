/*
 * Provides an uncommon, single-stack item that opens as a written book. On use it attaches a
 * built-in six-page book to the held stack if the stack has none, then the server tells that
 * player's client to open the book screen for the hand used. Pages come from buildContent, each
 * wrapped by pg.
 */
package net.mcreator.smesharia.item;

import java.util.ArrayList;
import java.util.List;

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
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.Level;

public class TheGuideOStolktitPlanetItem extends Item {

	public TheGuideOStolktitPlanetItem(Item.Properties properties) {
		super(properties.rarity(Rarity.UNCOMMON).stacksTo(1));
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		// Called before the side check, so the stack gets its content on the client as well as on
		// the server.
		ensureBookContent(stack);
		if (player instanceof ServerPlayer serverPlayer) {
			// Only the server sends this packet; on the client the method just returns success.
			serverPlayer.connection.send(new ClientboundOpenBookPacket(hand));
		}
		return InteractionResult.SUCCESS;
	}

	/**
	 * Fills the content only when it is missing, so repeated uses never rebuild it and content
	 * already on the stack is kept.
	 */
	public static void ensureBookContent(ItemStack stack) {
		if (stack.get(DataComponents.WRITTEN_BOOK_CONTENT) == null) {
			stack.set(DataComponents.WRITTEN_BOOK_CONTENT, buildContent());
		}
	}

	/**
	 * Pages are plain literals; the fifth page's sentence continues onto the sixth, so reordering
	 * or removing pages splits that text.
	 */
	private static WrittenBookContent buildContent() {
		List<Filterable<Component>> pages = new ArrayList<>();

		pages.add(pg(Component.literal("  Добро пожаловать на страницы гайда, посвящённого планете Столктит!\n\n  Данное измерение представляет собой бескрайние просторы серых глыб, окружённых плотным серым туманом, под которыми находится уникальная жидкость!")));

		pages.add(pg(Component.literal("  Телепортер создаётся по стандартному рецепту: три стальных слитка - слева и справа относительно центра и снизу. Сверху - железный слиток. По центру - ведро лавы.")));

		pages.add(pg(Component.literal("  Улучшенный создаётся из 4 стальных пластин по краям, обычного телепортера по центру и остальные 4 ячейки занимают железные слитки.")));

		pages.add(pg(Component.literal("  Что прежде всего стоит знать о данном измерении - так это то, что на нём нет воздуха и сильна радиация!\n\n  Соответственно, вам потребуется герметизированный нано-костюм! Удобнее будет передвигаться с джетпаком!")));

		pages.add(pg(Component.literal("  Главная фишка данного измерения - его собственная жидкость - субстанция под названием электролит.\n\n  Если кинуть в него какой-нибудь металлический предмет, то он начнёт отскакивать, а взамен него вы получите несколько металлических материалов")));

		pages.add(pg(Component.literal("на более простую редкость.\n\n\n\n\n\n\n         Удачного прохождения\n         измерения!")));

		// Generation 0 marks an original book, and the resolved flag is set to true.
		return new WrittenBookContent(Filterable.passThrough("Гайд: планета Столктит"), "ТГ: @guide_author", 0, pages, true);
	}

	/**
	 * Appends the parts under an empty root, so one part yields that text and none yields an empty
	 * page; passThrough gives filtered and unfiltered readers the same text.
	 */
	private static Filterable<Component> pg(Component... parts) {
		MutableComponent root = Component.empty();
		for (Component p : parts)
			root.append(p);
		return Filterable.passThrough(root);
	}
}
