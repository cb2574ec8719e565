/*
 * Registers a Brigadier command tree under three root names when NeoForge fires
 * RegisterCommandsEvent, and routes each leaf to a handler that either prints help text or calls
 * RadiationDayManager, SeedFallManager or MeteoriteManager. Handlers take the level or server from
 * the command source and pass the parsed integer arguments to the manager. Where an argument was
 * left out they pass a -1 or null sentinel meaning "choose at random". Each handler then reports
 * back in chat. The info and help branches are open to everyone, while the radiation, drevonid and
 * uranium branches need permission level 2. The class holds no fields, so all event state lives in
 * the managers.
 */
package net.mcreator.smesharia.init;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import net.mcreator.smesharia.procedures.RadiationDayManager;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * /so, /dso, /smesharia — info/help plus admin commands for the radiation, seed fall and meteorite events.
 *
 * Examples:
 * /so
 * /so radiation start
 * /so radiation stop
 * /so radiation day            — info about current day
 * /so radiation drevonid star-on
 * /so radiation drevonid day-reset
 * /so drevonid seed start [time] [delay]
 * /so drevonid seed stop
 * /so uranium meteorite start [small|big|dangerous] [duration]
 * /so uranium meteorite stop
 * /so uranium meteorite status
 */
@EventBusSubscriber(modid = "smesharia")
public class SmeshariaCommands {

    // ── Registration ───────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onRegister(RegisterCommandsEvent event) {
        // build() is called once per alias, so each root gets its own freshly built node tree
        // rather than sharing nodes; adding a subcommand in build() changes all three roots at
        // once.
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // Register the tree under three aliases — all behave identically.
        for (String alias : new String[]{"dso", "so", "smesharia"})
            dispatcher.register(build(alias));
    }

    // ── Command tree ───────────────────────────────────────────────────────────

    private static LiteralArgumentBuilder<CommandSourceStack> build(String name) {
        // Permission checks sit on the radiation, drevonid and uranium literals, so every node
        // beneath them inherits the level-2 requirement. Optional arguments are modelled by giving
        // a parent node its own executes() with a sentinel: seed start with no time passes -1
        // (random duration) and delay 0. Meteorite start with no type passes null (random type)
        // and -1 (default duration). A meteorite duration is only accepted after one of the three
        // type literals, because the duration argument hangs off meteoriteTypeNode.
        return Commands.literal(name)
                // bare command → show info
                .executes(SmeshariaCommands::info)

                // /<root> info  — same as bare
                .then(Commands.literal("info")
                        .executes(SmeshariaCommands::info))

                // /<root> help [topic]
                .then(Commands.literal("help")
                        .executes(SmeshariaCommands::info)   // bare help = info
                        .then(Commands.literal("radiation")
                                .executes(c -> helpTopic(c, "radiation")))
                        .then(Commands.literal("seed")
                                .executes(c -> helpTopic(c, "seed")))
                        .then(Commands.literal("meteorite")
                                .executes(c -> helpTopic(c, "meteorite")))
                        .then(Commands.literal("keys")
                                .executes(c -> helpTopic(c, "keys"))))

                // /<root> radiation <start|stop|day|status|drevonid ...>
                .then(Commands.literal("radiation")
                        .requires(s -> s.hasPermission(2))
                        // default/alias → day
                        .executes(SmeshariaCommands::radDay)
                        .then(Commands.literal("start").executes(SmeshariaCommands::radStart))
                        .then(Commands.literal("stop").executes(SmeshariaCommands::radStop))
                        .then(Commands.literal("day").executes(SmeshariaCommands::radDay))
                        .then(Commands.literal("status").executes(SmeshariaCommands::radDay))
                        // sub-namespace Drevonid
                        .then(Commands.literal("drevonid")
                                .executes(c -> helpTopic(c, "radiation"))
                                .then(Commands.literal("star-on")
                                        .executes(SmeshariaCommands::starOn))
                                .then(Commands.literal("day-reset")
                                        .executes(SmeshariaCommands::dayReset))))

                // /<root> drevonid seed <start [time] [delay]|stop>
                .then(Commands.literal("drevonid")
                        .requires(s -> s.hasPermission(2))
                        .then(Commands.literal("seed")
                                .executes(c -> helpTopic(c, "seed"))
                                .then(Commands.literal("start")
                                        .executes(c -> seedStart(c, -1, 0))
                                        .then(Commands.argument("time", IntegerArgumentType.integer(1))
                                                .executes(c -> seedStart(c, IntegerArgumentType.getInteger(c, "time"), 0))
                                                .then(Commands.argument("delay", IntegerArgumentType.integer(0))
                                                        .executes(c -> seedStart(c,
                                                                IntegerArgumentType.getInteger(c, "time"),
                                                                IntegerArgumentType.getInteger(c, "delay"))))))
                                .then(Commands.literal("stop")
                                        .executes(SmeshariaCommands::seedStop))))

                // /<root> uranium meteorite <start [type]|stop|status>
                .then(Commands.literal("uranium")
                        .requires(s -> s.hasPermission(2))
                        .then(Commands.literal("meteorite")
                                // no subcommand → start (random type)
                                .executes(c -> meteoriteStart(c, null, -1))
                                .then(Commands.literal("start")
                                        .executes(c -> meteoriteStart(c, null, -1))
                                        // optional type argument
                                        .then(meteoriteTypeNode("small", "SMALL"))
                                        .then(meteoriteTypeNode("big", "DEFAULT"))
                                        .then(meteoriteTypeNode("dangerous", "DANGEROUS")))
                                .then(Commands.literal("stop")
                                        .executes(SmeshariaCommands::meteoriteStop))
                                .then(Commands.literal("status")
                                        .executes(SmeshariaCommands::meteoriteStatus))));
    }

    // ── info / help ───────────────────────────────────────────────────────────

    private static int info(CommandContext<CommandSourceStack> c) {
        // Sends a fixed overview of all commands to the caller only; the false flag keeps it from
        // being echoed to other operators. Returning 1 tells Brigadier the command succeeded once.
        c.getSource().sendSuccess(() -> Component.literal(
                "§6§l━━━ Smesharia: Otherworld — команды ━━━§r\n" +
                        "§8Корни: /so · /dso · /smesharia (равнозначны). Уровень прав: 2 (кроме info/help)\n\n" +
                        "§e/so info §7· §e/so help [тема]§r\n" +
                        "  §7Этот список или подробная справка по теме\n" +
                        "  §7Темы: §fradiation, seed, meteorite, keys§r\n\n" +
                        "§6§l── Радиация (Древонид) ──§r\n" +
                        "§e/so radiation start §8| §estop §8| §eday §8| §estatus§r\n" +
                        "§e/so radiation drevonid star-on §8| §eday-reset§r\n\n" +
                        "§6§l── Падающие семена (Древонид) ──§r\n" +
                        "§e/so drevonid seed start [время] [задержка] §8| §estop§r\n\n" +
                        "§6§l── Метеориты (Ураниум) ──§r\n" +
                        "§e/so uranium meteorite start [small|big|dangerous] [длит.]§r\n" +
                        "§e/so uranium meteorite stop §8| §estatus§r\n\n" +
                        "§8Подробнее: §e/so help <тема>§r"), false);
        return 1;
    }

    /**
     * Maps a topic key to a fixed help text; the tree only ever passes radiation, seed, meteorite
     * or keys, so the default branch is reached only if a new call site passes some other key.
     */
    private static int helpTopic(CommandContext<CommandSourceStack> c, String topic) {
        String msg = switch (topic) {
            case "radiation" -> "§6§l━━━ Помощь: Радиация ━━━§r\n" +
                    "§e/so radiation start§r\n" +
                    "  §7Немедленно запускает приступ сильной радиации, игнорируя суточный бросок.§r\n" +
                    "§e/so radiation stop§r\n" +
                    "  §7Останавливает радиацию и снимает эффект с игроков.§r\n" +
                    "§e/so radiation day §8(= status)§r\n" +
                    "  §7Вариант, сила и статус радиации на сегодня.§r\n" +
                    "§e/so radiation drevonid star-on§r\n" +
                    "  §7Вспышка светила Древонида — усиленный импульс радиации.§r\n" +
                    "§e/so radiation drevonid day-reset§r\n" +
                    "  §7Перевыбирает вариант радиации на сегодня без смены дня.§r";

            case "seed" -> "§6§l━━━ Помощь: Падающие семена ━━━§r\n" +
                    "§e/so drevonid seed start [время] [задержка]§r\n" +
                    "  §7Запускает ивент. Без аргументов — длительность §f5–60 с§7 случайно.§r\n" +
                    "  §c время §7— длительность (сек, ≥1); §c задержка §7— пауза перед стартом (сек, ≥0).§r\n" +
                    "§e/so drevonid seed stop§r\n" +
                    "  §7Немедленно останавливает ивент.§r\n" +
                    "  §8Прицел на игрока: 45% шанс активации (15–45% семян).§r";

            case "meteorite" -> "§6§l━━━ Помощь: Метеориты ━━━§r\n" +
                    "§e/so uranium meteorite start [тип] [длительность]§r\n" +
                    "  §7Тип: §fsmall §8(Маленькая)§7, §fbig §8(Большая)§7, §fdangerous §8(Опасная)§7.\n" +
                    "  §7Без типа — случайный. Длительность (сек) необязательна.§r\n" +
                    "  §7По умолчанию длительность §f30–180 с §8(70%: 60–180, 30%: 30–59)§7.§r\n" +
                    "§e/so uranium meteorite stop§r\n" +
                    "  §7Немедленно останавливает атаку.§r\n" +
                    "§e/so uranium meteorite status§r\n" +
                    "  §7Показывает, идёт ли сейчас атака.§r\n" +
                    "  §8ТНТ разбрасывается в 2× радиусе; звук удара слышен только ≤10 блоков;\n" +
                    "  §8игроков в радиусе 10 блоков отбрасывает (чем ближе — тем сильнее).§r";

            case "keys" -> "§6§l━━━ Помощь: Странные ключи ━━━§r\n" +
                    "§7Это предметы, не команды. В любой руке дают бонусы к копанию,\n" +
                    "§7скорости, достигаемости и удаче. §fКонтейнеры (сундуки, печи и т.п.)\n" +
                    "§fдобываются целиком — одним блоком со всем содержимым§7.\n" +
                    "§8Два ключа в обеих руках — штраф «Перехитрил!».§r";

            default -> "§cНеизвестная тема. Доступно: radiation, seed, meteorite, keys.§r";
        };
        // The lambda given to sendSuccess builds the component when it is called, so the chosen
        // text is captured in a final local first.
        final String text = msg;
        c.getSource().sendSuccess(() -> Component.literal(text), false);
        return 1;
    }

    // ── radiation start / stop ────────────────────────────────────────────────

    private static int radStart(CommandContext<CommandSourceStack> c) {
        // Both radiation start and stop act on the level the command source is in, so running them
        // from another dimension affects that dimension's level. The true flag broadcasts the
        // feedback to other operators as an admin action.
        ServerLevel level = c.getSource().getLevel();
        // Starts the strong radiation attack right away instead of waiting for the daily roll, as
        // the topic help describes.
        RadiationDayManager.commandStart(level);
        c.getSource().sendSuccess(() -> Component.literal(
                "§6§l[Радиация]§r §cЗапущен приступ сильной радиации.§r"), true);
        return 1;
    }

    private static int radStop(CommandContext<CommandSourceStack> c) {
        ServerLevel level = c.getSource().getLevel();
        // Stops radiation on the same level that radStart uses; no check is made here whether
        // radiation was running, and the handler reports success in both cases.
        RadiationDayManager.stopAll(level);
        c.getSource().sendSuccess(() -> Component.literal(
                "§6§l[Радиация]§r §aОстановлена.§r"), true);
        return 1;
    }

    // ── radiation day (info) ──────────────────────────────────────────────────

    private static int radDay(CommandContext<CommandSourceStack> c) {
        // Shared by /so radiation, /so radiation day and /so radiation status. The component comes
        // straight from RadiationDayManager.dayInfo, which is given the whole server rather than
        // one level, and is built only when the supplier is invoked.
        c.getSource().sendSuccess(() ->
                RadiationDayManager.dayInfo(c.getSource().getServer()), false);
        return 1;
    }

    // ── radiation drevonid star-on ────────────────────────────────────────────

    private static int starOn(CommandContext<CommandSourceStack> c) {
        // The flare is triggered with the server rather than a level, unlike start, stop and
        // day-reset, which pass the caller's level.
        MinecraftServer server = c.getSource().getServer();
        RadiationDayManager.starOn(server);
        c.getSource().sendSuccess(() -> Component.literal(
                "§6§l[Радиация]§r §eВспышка светила Древонида запущена.§r"), true);
        return 1;
    }

    private static int dayReset(CommandContext<CommandSourceStack> c) {
        ServerLevel level = c.getSource().getLevel();
        // resetDay re-picks today's variant without changing the day and returns the picked value
        // as an int, which is echoed to the caller and other operators as is.
        int chosen = RadiationDayManager.resetDay(level);
        c.getSource().sendSuccess(() -> Component.literal(
                "§6§l[Радиация]§r §aВариант перевыбран: §e" + chosen + "§r"), true);
        return 1;
    }

    // ── drevonid seed start / stop ────────────────────────────────────────────

    private static int seedStart(CommandContext<CommandSourceStack> c,
                                 int timeSec, int delaySec) {
        // timeSec below zero is the "no time argument" sentinel from the tree; the parser itself
        // only admits time values of 1 or more, so a negative value can only come from that call
        // site.
        ServerLevel level = c.getSource().getLevel();
        boolean rand = timeSec < 0;
        // A random duration is 5 + nextInt(56), so it spans 5 to 60 seconds inclusive: a roll of 0
        // gives 5 and a roll of 55 gives 60, matching the 5–60 s range in the seed help text.
        int actualDuration = rand ? (5 + level.random.nextInt(56)) : timeSec;
        // Duration is passed in seconds while the delay is converted to ticks at 20 per second, so
        // a delay of 3 becomes 60 ticks; a delay of 0 (the default) starts at once.
        SeedFallManager.forceStart(level, actualDuration, delaySec * 20);
        final int finalTime = actualDuration;
        final int finalDelay = delaySec;
        // The 45% activation and 15–45% seed figures are fixed text here, not values read from
        // SeedFallManager, so they must be edited by hand if the manager's odds change.
        c.getSource().sendSuccess(() -> Component.literal(
                "§6§l[Семена]§r §aИвент запущен!§r\n" +
                        "  §7Длительность: §e" + finalTime + " с" +
                        (rand ? " §8(случайно)§r" : "§r") + "\n" +
                        "  §7Задержка: §e" + finalDelay + " с§r\n" +
                        "  §7Прицел на игрока: §e45% шанс активации (15–45% семян)§r"), true);
        return 1;
    }

    private static int seedStop(CommandContext<CommandSourceStack> c) {
        ServerLevel level = c.getSource().getLevel();
        SeedFallManager.forceStop(level);
        c.getSource().sendSuccess(() -> Component.literal(
                "§6§l[Семена]§r §aИвент падающих семян остановлен.§r"), true);
        return 1;
    }

    // ── uranium meteorite start / stop / status ───────────────────────────────

    private static int meteoriteStart(CommandContext<CommandSourceStack> c,
                                      String typeStr, int durationSec) {
        // typeStr is either null (random type) or one of the keys from meteoriteTypeNode: SMALL,
        // DEFAULT or DANGEROUS. valueOf throws IllegalArgumentException for a name with no
        // matching AttackType constant, so those keys must stay in step with the enum.
        ServerLevel level = c.getSource().getLevel();
        MeteoriteManager.AttackType type =
                typeStr == null ? null : MeteoriteManager.AttackType.valueOf(typeStr);
        // forceStart reports false when it does not start the attack; the failure text tells the
        // user an event is already active. In that case sendFailure is used and 0 is returned so
        // Brigadier counts the command as unsuccessful.
        boolean started = MeteoriteManager.forceStart(level, type, durationSec);
        if (!started) {
            c.getSource().sendFailure(Component.literal(
                    "§c[Метеориты] Ивент уже активен! Остановите его: /so uranium meteorite stop§r"));
            return 0;
        }
        // With no type, the label lists all three kinds because MeteoriteManager picks one;
        // otherwise typeName turns the enum constant back into its display name.
        String typeLabel = type == null ? "§eслучайный §8(Маленькая / Большая / Опасная)"
                : "§e" + typeName(type);
        // Any duration of 1 or more is shown verbatim, e.g. 90 gives "90 с". The -1 sentinel falls
        // through to the default-range text, which mirrors the meteorite help text's 30–180 s
        // split.
        String durLabel  = durationSec > 0
                ? "§e" + durationSec + " с"
                : "§e30–180 с §8(70%: 60–180, 30%: 30–59)";
        c.getSource().sendSuccess(() -> Component.literal(
                "§6§l[Метеориты]§r §aМетеоритная атака запущена!§r\n" +
                        "  §7Тип атаки: " + typeLabel + "§r\n" +
                        "  §7Длительность: " + durLabel + "§r\n" +
                        "  §7ТНТ-разброс: §eв 2× радиусе§r\n" +
                        "  §7Звук удара: §eтолько ≤10 блоков от точки падения§r\n" +
                        "  §7Отбрасывание игроков: §e≤10 блоков (ближе — сильнее)§r"), true);
        return 1;
    }

    /**
     * Only reads MeteoriteManager.isActive for the caller's level and changes nothing, so feedback
     * is not broadcast.
     */
    private static int meteoriteStatus(CommandContext<CommandSourceStack> c) {
        ServerLevel level = c.getSource().getLevel();
        boolean active = MeteoriteManager.isActive(level);
        c.getSource().sendSuccess(() -> Component.literal(
                active
                        ? "§6§l[Метеориты]§r §eСейчас идёт метеоритная атака.§r"
                        : "§6§l[Метеориты]§r §7Метеоритной атаки сейчас нет.§r"), false);
        return 1;
    }

    private static int meteoriteStop(CommandContext<CommandSourceStack> c) {
        ServerLevel level = c.getSource().getLevel();
        // Called without checking isActive first, so the handler always reports the attack as
        // stopped, even when none was running.
        MeteoriteManager.forceStop(level);
        c.getSource().sendSuccess(() -> Component.literal(
                "§6§l[Метеориты]§r §aМетеоритная атака остановлена.§r"), true);
        return 1;
    }

    // ── Helpers ───────────────────────────────────────────────────────────────

    /** Build one type node, e.g. /so uranium meteorite start big [duration] */
    private static LiteralArgumentBuilder<CommandSourceStack> meteoriteTypeNode(
            String literal, String typeKey) {
        // The duration argument is bounded to 1–3600 seconds by the parser, so meteoriteStart
        // never sees zero or negative values from this node. The bare literal passes -1 to request
        // the manager's default duration.
        return Commands.literal(literal)
                .executes(c -> meteoriteStart(c, typeKey, -1))
                .then(Commands.argument("duration",
                                IntegerArgumentType.integer(1, 3600))
                        .executes(c -> meteoriteStart(c, typeKey,
                                IntegerArgumentType.getInteger(c, "duration"))));
    }

    /** Display name of an attack type; anything other than SMALL/DANGEROUS is shown as the big one. */
    private static String typeName(MeteoriteManager.AttackType type) {
        // The big literal passes DEFAULT, which has no case of its own here and lands in the
        // default branch.
        return switch (type) {
            case SMALL -> "Маленькая";
            case DANGEROUS -> "Опасная";
            default -> "Большая";
        };
    }
}
