/*
 * Gives a single-stack item that opens as a ready-made written book. On use, the item's stack is
 * given a written-book component the first time, built from 26 hard-coded pages. On the server the
 * player is then told to open the book held in that hand. The pages are put together by small
 * helpers: one joins styled text pieces into a page, and the others make plain coloured, bold or
 * italic pieces. The book text is built only when a stack has none, so stacks that already carry
 * content keep it.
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

/**
 * The use handler relies on the content check running before the open packet is sent. The content
 * itself lives on each stack as a data component, not in the item class.
 */
public class TheGuideOfCrystallisItem extends Item {
    public TheGuideOfCrystallisItem(Properties properties) {
        // Stacks of this item are always capped at one, whatever stack size the given properties
        // asked for.
        super(properties.stacksTo(1));
    }

    /**
     * Runs on both client and server, and on both it returns SUCCESS, so the use always counts as
     * handled.
     */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack itemstack = player.getItemInHand(hand);
        // The content check runs on both sides, not only the server. A fresh stack therefore has
        // pages before the book screen needs them.
        ensureBookContent(itemstack);
        // Only the server side can send packets to a client, so the client-side call does nothing
        // more than make sure the content is there.
        if (player instanceof ServerPlayer serverPlayer) {
            // The packet holds only the hand, not the pages. The client shows whatever
            // written-book content is on the stack in that hand, which is why the component is set
            // just before.
            serverPlayer.connection.send(new ClientboundOpenBookPacket(hand));
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Public and static, so other code can fill in a stack without a player using it. Calling it
     * twice is harmless: the second call sees the component and does nothing.
     */
    public static void ensureBookContent(ItemStack stack) {
        // Content that is already there is never replaced. A stack made before a change to the
        // page text keeps its old pages, while a new stack gets the current ones.
        if (stack.get(DataComponents.WRITTEN_BOOK_CONTENT) == null) {
            stack.set(DataComponents.WRITTEN_BOOK_CONTENT, buildContent());
        }
    }

    // ======================= BOOK CONTENT =======================

    private static WrittenBookContent buildContent() {
        // Pages are added in reading order, and several sentences run from one page onto the next.
        // Moving, adding or removing a page can break a sentence or shift the numbering noted in
        // the page comments.
        List<Filterable<Component>> pages = new ArrayList<>();

        // Page 0: Title
        pages.add(pg(
                cb(ChatFormatting.DARK_AQUA, "  Приветствуем на страницах гайда Кристаллиса!"),
                c(ChatFormatting.BLACK, "\n\n  Чем уникален Кристаллис? Это - удивительный мир, представляющий собой кристальную поверхность, на которой растут разноцветные кристаллы. Источник дорогих предметов,")
        ));

        // Page 1: Continue
        pages.add(pg(
                c(ChatFormatting.BLACK, "и красивых скриншотов!\n\n  Данная планета позволит сделать игроку наиболее мощный продукт питания, скрафтить новую пластинку, и обзавестись новыми декоративными блоками!")
        ));

        // Page 2: Setup
        pages.add(pg(
                c(ChatFormatting.BLACK, "  Итак, для путешествий по данной планете Вам потребуется в обязательном порядке "),
                cb(ChatFormatting.DARK_BLUE, "герметизированный суперкостюм."),
                c(ChatFormatting.BLACK, "\n\n  Также стоит учесть, что гравитация там слабее земной в 2 раза, и ещё один важный момент:")
        ));

        // Page 3: Shaders, teleporter recipe
        pages.add(pg(
                ci(ChatFormatting.DARK_GRAY, " С шейдерами, к сожалению, небо этой планеты перестаёт быть уникальным. Имейте ввиду!"),
                c(ChatFormatting.BLACK, "\n\n  Ну а мы переходим к тому, как же создать телепортатор на данную планету! Сверху по центру: жел сл., центр: аметист, 3 ст. слитка")
        ));

        // Page 4: Teleporter
        pages.add(pg(
                c(ChatFormatting.BLACK, "  сверху, слева и справа. Уучшенного являются:\n\n"),
                c(ChatFormatting.DARK_GREEN, "1) 4 стальные пластины, по 1 на каждый край ячеек инвентаря\n2) 4 стальных слитка в остальных местках\n3) Телепортер по\nцентру в Кристаллис.\n\n"),
                cb(ChatFormatting.DARK_PURPLE, "(128 исп. против 16!)")
        ));

        // Page 5: Teleporter durability
        pages.add(pg(
                c(ChatFormatting.BLACK, "  Да, обычный телепортер имеет всего "),
                cb(ChatFormatting.DARK_RED, "16 прочности."),
                c(ChatFormatting.BLACK, " При телепортации ТУДА расходует 2 единицы прочности, а ОТТУДА - всего одну.\n\n  И потому, если Вы хотите вложиться - можете использовать улучшенный, который хватит на 128 использований, что")
        ));

        // Page 6: Upgraded teleporter
        pages.add(pg(
                cb(ChatFormatting.DARK_PURPLE, "в 8 раз больше, чем у обычного."),
                c(ChatFormatting.BLACK, " Крайне выгодно!\n\n\n  Ну а мы не медлим, и рассказываем о том, чем же Вы можете заняться на этой планете:")
        ));

        // Page 7: Resources
        pages.add(pg(
                c(ChatFormatting.BLACK, "  При прибытии на Кристаллис Вы можете обратить внимания на эти вещи:\n\n"),
                c(ChatFormatting.DARK_AQUA, "1) Поверхностный слой: белоснежные кристальные блоки, при добыче которых можно сделать полный арсенал всех остальных.")
        ));

        // Page 8: Resources 2
        pages.add(pg(
                c(ChatFormatting.DARK_AQUA, "2) Их подземный зелёный аналог\n3) Множество одноблочных кристаллов с уникальными моделями\n4) Большие кристальные структуры\n"),
                cb(ChatFormatting.GOLD, "5) Светящиеся скопления звёзд в небе")
        ));

        // Page 9: Crystals
        pages.add(pg(
                c(ChatFormatting.BLACK, "  Пройдёмся по каждому варианту.\n\n  Кристаллы этой планеты состоят из этих предметов: "),
                cb(ChatFormatting.DARK_GREEN, "ниритум"),
                c(ChatFormatting.BLACK, ", "),
                cb(ChatFormatting.DARK_AQUA, "аммоний"),
                c(ChatFormatting.BLACK, " и "),
                cb(ChatFormatting.DARK_BLUE, "амонитум"),
                c(ChatFormatting.BLACK, ", то есть - зелёный, бирюзово-тёмно-езёлнвй и синий кристаллы. Каждый последующий содержит в себе")
        ));

        // Page 10: Crystal uses
        pages.add(pg(
                c(ChatFormatting.BLACK, "предыдущие варианты.\n\n  Что же можно из них сделать? - спросите вы, и вы же, конечно, получите ответ!\n\n  Из синих аммонитумов вы можете сделать полноценный блок, причём довольно красивый! Из него -")
        ));

        // Page 11: Amonite
        pages.add(pg(
                cb(ChatFormatting.DARK_BLUE, "кирпичи."),
                c(ChatFormatting.BLACK, " При переплавке вы также получаете новый материал - "),
                cb(ChatFormatting.DARK_PURPLE, "мифритовый слиток,"),
                c(ChatFormatting.BLACK, " используемый в новых крафтах мода, среди которых:\n\n"),
                c(ChatFormatting.DARK_GREEN, "1) 2 мифритовых слитка и одна палка, наподобие меча, создают новый предмет - микромеч,")
        ));

        // Page 12: Clinofen
        pages.add(pg(
                c(ChatFormatting.BLACK, "или же - "),
                cb(ChatFormatting.DARK_PURPLE, "мифритовый клинофен"),
                ci(ChatFormatting.DARK_GRAY, " (клинок-вентилятор? ладно, просто красивое название)"),
                c(ChatFormatting.BLACK, "\n\nЯвляется неплохим оружим: урон на уровне почти железного меча, заодно с которым уникальная фишка - "),
                cb(ChatFormatting.DARK_AQUA, "быстрая скорость!")
        ));

        // Page 13: Murasama
        pages.add(pg(
                c(ChatFormatting.DARK_GREEN, "2) Из ещё одного слитка мифрита сверху, клинофена по центру и стального слитка снизу Вы также можно создать "),
                cb(ChatFormatting.DARK_PURPLE, "муромасу!"),
                c(ChatFormatting.BLACK, "\n\nМуромаса - ещё одно уникальное оружие, но а мы двигаемся далее.")
        ));

        // Page 14: Mifrital tuska
        pages.add(pg(
                c(ChatFormatting.DARK_GREEN, "3) Из ниритума сверху, аммонитума по центру, палки снизу, вокруг которой так же снизу по бокам 2 аммонитума, вы можете создать "),
                cb(ChatFormatting.DARK_PURPLE, "мифритовую тычку"),
                c(ChatFormatting.BLACK, " - интересное оружие с небольшим уроном и бешеной скоростью атаки!")
        ));

        // Page 15: Music disc
        pages.add(pg(
                ci(ChatFormatting.DARK_GRAY, " Некоторые из этих оружий имеют уникальные фишки, при нажатии на ПКМ!"),
                c(ChatFormatting.BLACK, "\n\n  Для любителей \"Смешариков\" есть ещё один уникальный предмет - пластинка с загадочно-уникальной темой, которая, как сказал Лосяш: "),
                ci(ChatFormatting.DARK_AQUA, "\"... напоминает музыку")
        ));

        // Page 16: Plastinka
        pages.add(pg(
                ci(ChatFormatting.DARK_AQUA, "венских классиков.\""),
                c(ChatFormatting.BLACK, "\n\n  Создаётся эта пластинка из 4 звёздных лутов по краям, справа и слева - зелёные кристаллы, а сверху и снизу - синие.\n\n  "),
                cb(ChatFormatting.DARK_AQUA, "Удачного прослушивания!")
        ));

        // Page 17: Fun fact
        pages.add(pg(
                cb(ChatFormatting.GOLD, "  Интересный факт:"),
                c(ChatFormatting.BLACK, " вы можете запоминать страницу, на которой остановились, всего лишь посмотря на ванильную надпись этой книги справа сверху!\n\n    \n                  (￣▽￣)ノ")
        ));

        // Page 18: Star loot
        pages.add(pg(
                c(ChatFormatting.BLACK, "  Что дальше? Вы не забыли про "),
                cb(ChatFormatting.GOLD, "звёздный лут?"),
                c(ChatFormatting.BLACK, " Не важно: я уже пишу об этом!\n\n  Итак, из звёздного лута можно скрафтить полный блок: везде жёлтые звёзды, а по центру - пустота. Он, кстати, красиво светится ночью и имеет музыкальные звуки")
        ));

        // Page 19: Blue star
        pages.add(pg(
                c(ChatFormatting.BLACK, "аметиста!\n\n  Если же без полого - вы получите "),
                cb(ChatFormatting.DARK_AQUA, "голубую звезду!"),
                c(ChatFormatting.BLACK, " - Более редкий аналог, а объединив уже 8 голубых звёзд по кругу и 1 блок аммонитума (синего кристалла!) - вы получите редкую, "),
                cb(ChatFormatting.DARK_PURPLE, "пурпурную звезуду!")
        ));

        // Page 20: Purple star
        pages.add(pg(
                cb(ChatFormatting.DARK_PURPLE, "  Пурпурная звезда"),
                c(ChatFormatting.BLACK, " (да, она не фиолетовая, и не маджента) позволяет скрафтить 2 уникальные вещи:\n\n"),
                c(ChatFormatting.GOLD, "1) Объединив 8 пурпурных звёзд с золотой морковью по центру вы получаете морковь-амброзию - самую лучшую еду в Майнкрафте из всех!")
        ));

        // Page 21: Nether star
        pages.add(pg(
                c(ChatFormatting.GOLD, "2) Объединив 4 пурпурные звезды по диагонали и вертикали, а также 2 жёлтые слева сверху и справа снизу, а в оставшейся диагонали - голубые, а по центру череп визера - вы довольно спорным образом получите "),
                cb(ChatFormatting.DARK_RED, "звезду Незера!")
        ));

        // Page 22: Discussion
        pages.add(pg(
                c(ChatFormatting.BLACK, "  Справедлив ли этот крафт? - Вопрос отличный, но мы двигаемся далее.\n\n  Итак, я бы очень хотел напомнить важную вещь: -\n\n"),
                cb(ChatFormatting.DARK_GREEN, "Частенько проверять книгу рецептов, находя новые блоки и предметы.")
        ));

        // Page 23: Tent structure
        pages.add(pg(Component.literal("Также вы можете найти новую равнинную структуру — палатку, в которой можно найти верстак-подготовщик. К нему можно привязать жителя и торговать с ним различными полудрагоценными камнями!")));

        // Page 24: Block drops
        pages.add(pg(
                c(ChatFormatting.BLACK, "  Также, из интересного, из местных блоков выпадают аметист и кварц. В целом, кварц всё же по-прежнему эффективнее добывать именно в Незере!")
        ));

        // Page 25: Conclusion
        pages.add(pg(
                c(ChatFormatting.BLACK, "  Ну и, конечно же, это не весь контент данного измерения! Остальной вы, конечно же, обязательно с лёгкостью сможете открыть сами!\n\n  "),
                cb(ChatFormatting.DARK_AQUA, "Приятных скриншотов космоса! :)")
        ));

        // The arguments are, in order: the title, wrapped so filtered and raw versions match; the
        // author line; generation 0; the page list; and true. The last value marks the pages as
        // already resolved, so they are used as they are when shown.
        return new WrittenBookContent(
                Filterable.passThrough("Гайд по Кристаллису"),
                "ТГ: @guide_author",
                0,
                pages,
                true
        );
    }

    /** Colored text */
    private static Component c(ChatFormatting color, String text) {
        // Makes a literal text piece with one colour and no other formatting. It is used for the
        // ordinary body text on the pages.
        return Component.literal(text).withStyle(color);
    }

    /** Bold colored text */
    private static Component cb(ChatFormatting color, String text) {
        // Same as the plain helper, but applies the colour and bold together. For example,
        // cb(DARK_RED, "16 ...") gives dark red bold text.
        return Component.literal(text).withStyle(color, ChatFormatting.BOLD);
    }

    /** Italic colored text */
    private static Component ci(ChatFormatting color, String text) {
        // Applies the colour and italic together. It is used for asides and quotes, such as the
        // grey notes on some pages.
        return Component.literal(text).withStyle(color, ChatFormatting.ITALIC);
    }

    /** Page builder */
    private static Filterable<Component> pg(Component... parts) {
        // An empty root is used so that each piece is added as its own sibling. Each piece keeps
        // its own colour and weight, and no style leaks from one piece into the next.
        MutableComponent root = Component.empty();
        // Pieces are joined in argument order with nothing added between them. Any spacing or line
        // breaks must be inside the strings themselves, as the leading spaces and "\n\n" in the
        // page text show. Calling it with no pieces gives a blank page.
        for (Component p : parts) root.append(p);
        // Pass-through stores the same text as both the raw and the filtered version. Players with
        // text filtering on see the page unchanged.
        return Filterable.passThrough(root);
    }
}
