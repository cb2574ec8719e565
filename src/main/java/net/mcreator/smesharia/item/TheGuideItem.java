/*
 * Defines a single-stack guide item whose pages are held as written-book content on the stack
 * itself. Both use and createGuideBook route through ensureBookContent, which builds the pages
 * once through buildContent and stores them only when the stack has none yet. buildContent
 * assembles each page from coloured fragments made by t, tb and ti, joined by pg. On use, the
 * server side attaches the content, while the client side calls GuideClientOpener to show the
 * guide.
 */
package net.mcreator.smesharia.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.mcreator.smesharia.client.gui.GuideClientOpener;
import net.mcreator.smesharia.init.SmeshariaModItems;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.server.network.Filterable;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.WrittenBookContent;
import net.minecraft.world.level.Level;

public class TheGuideItem extends Item {
    /**
     * Packed 0xRRGGBB text colours passed to Style.withColor; for example, GOLD gives red 0xFF,
     * green 0xD2 and blue 0x4A.
     */
    private static final int GOLD = 0xFFD24A;
    private static final int AQUA = 0x66E0FF;
    private static final int GREEN = 0x66FF99;
    private static final int WARM = 0xFF8A6A;
    private static final int TEXT = 0xEDEDED;
    private static final int PURPLE = 0xC9A3FF;

    public TheGuideItem(Properties properties) {
        // stacksTo(1) is applied on top of whatever properties the caller passes, so the guide
        // never stacks even if a larger stack size was set before.
        super(properties.stacksTo(1));
    }

    /**
     * Splits by logical side: the server adds the book data to the held stack, and the client
     * opens the screen. Both sides return SUCCESS, so the use counts as handled in either case.
     */
    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The content is written on the server so that the change to the stack is made on the
        // authoritative copy rather than only on the client's local one.
        if (!level.isClientSide()) {
            ensureBookContent(stack);
        } else {
            GuideClientOpener.open();
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Makes a new guide stack from the registered item and fills in its pages, so a stack from
     * here already holds its content before any use.
     */
    public static ItemStack createGuideBook() {
        ItemStack stack = new ItemStack(SmeshariaModItems.THE_GUIDE.get());
        ensureBookContent(stack);
        return stack;
    }

    /**
     * Writes the pages only when the WRITTEN_BOOK_CONTENT component is absent. A stack that
     * already has content, even different content, keeps it unchanged, and repeated calls do
     * nothing after the first.
     */
    public static void ensureBookContent(ItemStack stack) {
        if (stack.get(DataComponents.WRITTEN_BOOK_CONTENT) == null) {
            stack.set(DataComponents.WRITTEN_BOOK_CONTENT, buildContent());
        }
    }

    /**
     * Rebuilds the whole book on each call and returns a fresh WrittenBookContent, so callers
     * never share page lists. The pages appear in the book in the order they are added to the
     * list.
     */
    private static WrittenBookContent buildContent() {
        List<Filterable<Component>> pages = new ArrayList<>();

        // Each page is one pg call whose fragments are concatenated with no separator, so spacing
        // and line breaks have to be written into the strings themselves with spaces and \n.
        pages.add(pg(
                tb(GOLD, "Добро пожаловать в мод Smeshariki: Otherworld!"),
                t(TEXT, "\n\nВ нём вы сможете путешествовать по различным планетам и изучать самые необычные явления, входящие в этот мод!\n\n"),
                t(GREEN, "Данная книга является Вашим гидом по моду, удачи!")
        ));

        pages.add(pg(
                t(TEXT, "Сразу стоит сказать, чтобы Вы не боялись числа страниц: "),
                ti(AQUA, "все гайды в игре написаны как можно кратче"),
                t(TEXT, ", при этом являясь самым эффективным и простым способом понять мод!")
        ));

        pages.add(pg(
                t(TEXT, "  Первым делом рекомендуется развиться как минимум до "),
                tb(WARM, "железного уровня"),
                t(TEXT, ", чтобы комфортно проходить мод.\n\n   Для начала потребуется скрафтить блок "),
                tb(AQUA, "\"верстак-подготовщик\""),
                t(TEXT, ", или же препарер.")
        ));

        // A page made of a single fragment still goes through pg, so every page has the same
        // shape: an empty root component with styled children.
        pages.add(pg(
                t(TEXT, "Создаётся из 4 слитков железа верх-вниз слева-справа в верстаке, и по центру так же находится верстак.\n\n  Также рекомендуется добывать уголь, чтобы переплавлять его в плавильной печи, чтобы получить")
        ));

        // Text may run across a page boundary. The bold fragment at the start of this page
        // finishes the sentence that the previous page ends on.
        pages.add(pg(
                tb(AQUA, "спрессованный уголь."),
                t(TEXT, " Очень полезный предмет, который понадобится Вам в будущем!\n\nИз 4 таких углей и снова 4 слитков по сторонам света, а также плавильной печи по центру в препарере Вы можете создать ещё один полезный блок -")
        ));

        pages.add(pg(
                tb(AQUA, "компрессор.")
        ));

        pages.add(pg(
                t(GREEN, "  Уже создали? Молодец! "),
                t(TEXT, "Также скажу, что чем больше спрессованного угля - тем лучше!\n\n\n  "),
                tb(AQUA, "Как же работает компрессор?")
        ));

        pages.add(pg(
                t(WARM, "  Компрессор потребляет спрессованный уголь в качестве топлива, но будьте осторожны: одного хватает на 10 секунд, а переплавка идёт 12!"),
                t(TEXT, "\n\n  Также, вы можете объединить в обычном верстаке уголь, железный слиток и спрессованный уголь,")
        ));

        pages.add(pg(
                t(TEXT, "получив "),
                tb(AQUA, "обугленное железо"),
                t(TEXT, ". В компрессоре его можно переплавить в стальной слиток, из которого и железного можно создавать пластины, участвующие в создании декоративных блоков!")
        ));

        pages.add(pg(
                tb(GREEN, "РЕКОМЕНДАЦИИ:"),
                t(TEXT, "\n\n1) Проверять книгу рецептов\n\n2) Не беспокоиться, если Вам покажется, что какой-то элемент мода ведёт себя странновато, ибо на деле все они работают, а автору всегда можно об этом сообщить!")
        ));

        pages.add(pg(
                t(TEXT, "3) ТГК автора мода: "),
                tb(GOLD, "@guide_author"),
                t(TEXT, ", где так же можно задать ему интересующие Вас вопросы!\n\n4) "),
                ti(WARM, "Данный гайд ещё не дочитан!")
        ));

        pages.add(pg(
                tb(AQUA, "  Важнейший элемент мода - нановолокно,"),
                t(TEXT, " получаемое при из двух спрессованных углей по бокам, алмаза по центру и нитей сверху и снизу. Требуется для создания продвинутых предметов, таких, как, например, оружие и броня!")
        ));

        pages.add(pg(
                t(TEXT, "  Далее в моде вам повстречаются улучшенные версии нановолкна и спрессованного угля, а также, конечно же, море разнообразного контента!\n\n  "),
                tb(GOLD, "Следующие гайды описаны далее:")
        ));

        pages.add(pg(
                t(TEXT, " Этот гайд + железо: "),
                tb(GREEN, "\"Основы суперброни, оружия и продвинутых элементов мода\""),
                t(TEXT, "\n\nДанный гайд даст Вам всю критически важную информацию!\n\n\n"),
                tb(GOLD, "Далее идут гайды к иным планетам:")
        ));

        pages.add(pg(
                tb(GOLD, "1) Кристаллис"),
                t(TEXT, "\n\nКристальная планета даст вам невероятные виды на космические просторы, и подарит множество декоративных элементов, оружие, а также иные уникальные предметы!\n"),
                ti(AQUA, "*Этот гайд + аметист")
        ));

        pages.add(pg(
                tb(GOLD, "2) Лучезар"),
                t(TEXT, "\n\nЛучезар - красивый мир инопланетных озёр, посреди зеленоватой месы! Удивительная планета!\n\n"),
                ti(AQUA, "*Этот гайд + терракота")
        ));

        pages.add(pg(
                tb(GOLD, "3) Грязевая планета"),
                t(TEXT, "\n\nМир странных курортов.\n\n"),
                ti(AQUA, "*Этот гайд + блок грязи")
        ));

        pages.add(pg(
                tb(GOLD, "4) Древонид"),
                t(TEXT, "\n\nДревонид - мир загадочных инопланетных лесов, к тому же, не требующий скафандра, но не лишённый редкой радиации! Рекомендуется новичкам!\n\n"),
                ti(AQUA, "*Гайд + саженец дуба")
        ));

        pages.add(pg(
                tb(GOLD, "5) Урановая планета"),
                t(TEXT, "\n\nТёмно-синие просторы, чёрное небо с чёрной дырой! Романтика мрачного космоса, способная подарить игроку уникальное оружие!\n\n\n"),
                ti(AQUA, "*Этот гайд + алмаз")
        ));

        pages.add(pg(
                tb(GOLD, "6) Красная планета"),
                t(TEXT, "\n\nОдинокая планета красных ландшафтов!\n\n"),
                ti(AQUA, "*Этот гайд + редстоуновая пыль")
        ));

        pages.add(pg(
                tb(GOLD, "7) Джунгля"),
                t(TEXT, "\n\nДжунгля - мир загадочных тёмных синеватых джунглей! Отправиться в этот мир - мечта для любого фермера, ведь здесь всегда можно собрать большой урожай! Готовьтесь покорить тайны этого загадочного мира!\n\n"),
                ti(AQUA, "*Этот гайд + лук-батун")
        ));

        pages.add(pg(
                tb(GOLD, "8) Столктит"),
                t(TEXT, "\n\nСтолктит - загадочный неблагоприятный мир серых скал, электрических ядовито-зелёных озёр и бесконечной серой пелены! Он подарит вам невероятный опыт (и невероятные столкновения с мощью древней, электрической стихии!)\n\n"),
                ti(AQUA, "*Этот гайд + ведро лавы")
        ));

        // An italic WARM fragment marks this entry instead of the AQUA used by most earlier planet
        // entries; the colour is chosen per fragment, not per page.
        pages.add(pg(
                tb(GOLD, "9) Метапланета"),
                t(TEXT, "\n\nМир по \"Смешарики. Пинкод 2.0\"! Удивительное место!\n\n"),
                ti(WARM, "* Этот гайд по центру (далее в порядке от нижней левой ячейки) гайды: Кристаллис, Грязевая планета, Лучезар, Древонид, Центра-Альфара, Урановая планета, остальные - пустые")
        ));

        pages.add(pg(
                tb(GOLD, "10) Центра Альфара - опасная планета"),
                t(TEXT, "\n\nЦентра Альфара - мир красновато-коричневого пыльного неба, шквалов ветров и населённая кучей врагов, полная данжей! Рекомендуется для тех, кто хочет пвп! Уникальные полезные предметы для улучшения характеристик игрока! Крафт: этот гайд + железный меч. ")
        ));

        pages.add(pg(
                tb(GOLD, "11) Альтернативный мир Большой Земли"),
                t(TEXT, "\n\n... Или же планета больших цветков и растений!\n\n"),
                ti(GREEN, "Крафт: все прошлые гайды вместе взятые")
        ));

        // PURPLE is used on this page only, for both the heading and the note.
        pages.add(pg(
                tb(PURPLE, "12) Планета Зем-Зума"),
                t(TEXT, "\n\n???\n\n"),
                ti(PURPLE, "Самая загадочная!")
        ));

        pages.add(pg(
                t(TEXT, "  Кстати, данный гайд всегда можно создать заново, просто объединив в инвентаре "),
                tb(AQUA, "обычную книгу"),
                t(TEXT, " и "),
                tb(AQUA, "голубой краситель"),
                t(TEXT, "!")
        ));

        // The title is wrapped with passThrough so its raw and filtered forms are the same. The
        // generation is 0, and the last argument is true, which marks the pages as already
        // resolved.
        return new WrittenBookContent(
                net.minecraft.server.network.Filterable.passThrough("Начальное руководство"),
                "ТГ: @guide_author", 0, pages, true
        );
    }

    /**
     * Plain coloured fragment. The cast chooses the UnaryOperator overload of withStyle, so the
     * lambda changes the literal's current style. For example, t(GOLD, "x") gives "x" coloured
     * 0xFFD24A with no other formatting.
     */
    private static Component t(int color, String s) {
        return Component.literal(s).withStyle((UnaryOperator<Style>) st -> st.withColor(color));
    }

    /**
     * Like t, but also sets bold in the same style update, so colour and bold stay on this
     * fragment only.
     */
    private static Component tb(int color, String s) {
        return Component.literal(s).withStyle((UnaryOperator<Style>) st -> st.withColor(color).withBold(true));
    }

    /**
     * Like t, but italic is added next to the colour; the two are never combined with bold here.
     */
    private static Component ti(int color, String s) {
        return Component.literal(s).withStyle((UnaryOperator<Style>) st -> st.withColor(color).withItalic(true));
    }

    /**
     * Joins the fragments under an empty, unstyled root, so each child keeps only its own style
     * and no formatting spreads from one fragment to the next. With no arguments, the page is an
     * empty component.
     */
    private static Filterable<Component> pg(Component... parts) {
        MutableComponent root = Component.empty();
        for (Component p : parts) root.append(p);
        // passThrough stores the same component as both the raw and the filtered page text, so
        // filtered viewers see the same page.
        return Filterable.passThrough(root);
    }
}
