/*
 * Runs a sacrifice ritual on the ancient altar block. A main-hand click on the top face while
 * holding an iron ingot, diamond or netherite ingot uses up one catalyst, picks a weighted random
 * outcome for that tier and starts a timed ritual. Per-altar state lives in a static map keyed by
 * dimension and position; the click handler writes it and the level tick handler reads it. Each
 * tick of a server level advances that dimension's active altars through a particle animation,
 * drops the reward above the altar, then runs a short tail. An altar allows five rituals, then
 * rests for a cooldown.
 */
package net.mcreator.smesharia.init;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Жертва на Древнем алтаре — тиры катализатора.
 * Награда выдаётся после анимации ритуала.
 */
@EventBusSubscriber(modid = "smesharia")
public class AncientAltarHandler {

    // ===== Исходы =====
    private static final int GOLD = 0;
    /**
     * Each outcome constant, from GOLD at 0 through STRING at 13, doubles as the column index into
     * the WEIGHTS rows and is matched by both switches in deliverReward, so reordering one means
     * reordering the others.
     */
    private static final int OBSIDIAN = 1;
    private static final int FEATHER = 2;
    private static final int EMERALD = 3;
    private static final int ARROW = 4;
    private static final int COAL = 5;
    private static final int TOTEM = 6;
    private static final int GAPPLE = 7;
    private static final int DECOR = 8;
    private static final int CACAO = 9;
    private static final int FROG = 10;
    private static final int DIRT = 11;
    private static final int NAUTILUS = 12;
    private static final int STRING = 13;

    // Базовые веса по тирам
    // Порядок: GOLD OBSIDIAN FEATHER EMERALD ARROW COAL TOTEM GAPPLE DECOR CACAO FROG DIRT NAUTILUS STRING
    private static final int[][] WEIGHTS = {
            //  G   O   F   E   A   C   T   GA  D   CA  F   DI  N   S
            {20, 14, 16, 5, 12, 14, 0, 0, 12, 16, 8, 14, 6, 10},  // iron
            {12, 9, 10, 10, 10, 10, 5, 4, 8, 10, 6, 8, 8, 8},  // diamond
            {8, 10, 10, 12, 10, 8, 12, 8, 6, 10, 4, 4, 10, 6},  // netherite
    };

    private static final int RITUAL_TICKS = 60;   // 3 с анимации
    private static final int MAX_USES = 5;    // 5 ритуалов на алтарь
    /**
     * Measured in game time. The cooldown starts the moment the last use is spent, not when that
     * ritual ends, so 12000 ticks gives 600 seconds of rest counted from the fifth catalyst.
     */
    private static final long COOLDOWN = 12000L; // ~10 мин

    // =====================================================================

    static class AltarData {
        /**
         * Starts at MAX_USES for a new altar and is refilled only inside onRightClick once the
         * cooldown has passed.
         */
        int usesLeft = MAX_USES;
        /**
         * Absolute game time when the rest ends; it stays 0 while the altar still has uses.
         */
        long cooldownUntil = 0;
        /**
         * True from the start of a ritual until its tail finishes. It blocks new rituals and is
         * the only flag onLevelTick checks.
         */
        boolean active = false;
        /**
         * Splits an active ritual into the animation phase (false) and the tail phase after the
         * reward (true).
         */
        boolean delivered = false;
        int ticksLeft = 0;
        int tailTicks = 0;   // хвост после выдачи награды
        /**
         * Row index into WEIGHTS: 0 iron, 1 diamond, 2 netherite.
         */
        int tier = 1;
        /**
         * One of the outcome constants, chosen when the ritual starts; -1 until the first ritual.
         */
        int outcome = -1;
        /**
         * Set only when the outcome is TOTEM; it selects the larger animation and reward effects.
         */
        boolean jackpot = false;
        /**
         * Only the id is stored; deliverReward looks the player up again when the reward is given.
         */
        UUID player;
    }

    /**
     * Held only in memory and shared by both event handlers. Keys combine dimension and position,
     * so altars at equal coordinates in different dimensions keep separate state.
     */
    private static final Map<GlobalPos, AltarData> STATES = new HashMap<>();

    /**
     * Maps the held item to a WEIGHTS row; -1 means the item is not a catalyst and the click takes
     * the hint branch.
     */
    private static int catalystTier(Item item) {
        if (item == Items.IRON_INGOT) return 0;
        if (item == Items.DIAMOND) return 1;
        if (item == Items.NETHERITE_INGOT) return 2;
        return -1;
    }

    // =====================================================================
    // Вход игрока
    // =====================================================================
    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        // Only main-hand clicks on the top face count, so the off-hand pass of the same click does
        // not start a second ritual.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        if (event.getFace() != Direction.UP) return;

        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        Block altarBlock = SmeshariaModBlocks.ANCIENT_ALTAR.get();
        if (level.getBlockState(pos).getBlock() != altarBlock) return;

        int tier = catalystTier(event.getItemStack().getItem());
        // Clicking without a catalyst does not cancel the event, so the block's normal interaction
        // still proceeds; on the server it only sends one of two chat messages.
        if (tier < 0) {
            // Нет катализатора: подсказка или оставшееся время отдыха
            if (event.getLevel() instanceof ServerLevel sl) {
                Player player = event.getEntity();
                GlobalPos gp = GlobalPos.of(sl.dimension(), pos.immutable());
                AltarData d = STATES.get(gp);
                // The rest message appears only while the altar is exhausted and still cooling.
                // Otherwise the hint shows MAX_USES for an altar with no entry, or the stored
                // usesLeft, which still reads 0 after the cooldown until the next catalyst click
                // resets it.
                if (d != null && d.usesLeft <= 0 && sl.getGameTime() < d.cooldownUntil) {
                    // на перезарядке — только сообщение
                    long secs = (d.cooldownUntil - sl.getGameTime()) / 20;
                    if (player instanceof ServerPlayer sp) {
                        sp.displayClientMessage(net.minecraft.network.chat.Component.literal(
                                "§c[Алтарь] Отдыхает... Осталось: " + secs + " сек."), false);
                    }
                } else {
                    if (player instanceof ServerPlayer sp) {
                        int usesLeft = d != null ? d.usesLeft : MAX_USES;
                        sp.displayClientMessage(net.minecraft.network.chat.Component.literal(
                                "§e[Алтарь] Бросьте катализатор: §fжелезо/алмаз/незерит. §7Осталось ритуалов: " + usesLeft), false);
                    }
                }
            }
            return;
        }

        // Отменяем ванильное взаимодействие с блоком
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        if (!(level instanceof ServerLevel sl)) return;

        Player player = event.getEntity();
        GlobalPos gp = GlobalPos.of(sl.dimension(), pos.immutable());
        // The first catalyst on an altar creates its entry with full uses.
        AltarData d = STATES.computeIfAbsent(gp, k -> new AltarData());
        long now = sl.getGameTime();

        // One ritual at a time per altar: a click during the animation or tail returns before the
        // catalyst is taken.
        if (d.active) {
            if (player instanceof ServerPlayer sp) sp.displayClientMessage(net.minecraft.network.chat.Component.literal("§7[Алтарь] Ритуал уже идёт..."), false);
            return;
        }

        // Если алтарь исчерпан и откат прошёл — сбросить
        if (d.usesLeft <= 0 && now >= d.cooldownUntil) {
            d.usesLeft = MAX_USES;
            d.cooldownUntil = 0;
        }

        // Still cooling: the catalyst is kept and the altar only fizzles.
        if (d.usesLeft <= 0) {
            long secs = (d.cooldownUntil - now) / 20;
            if (player instanceof ServerPlayer sp) sp.displayClientMessage(net.minecraft.network.chat.Component.literal("§c[Алтарь] Алтарь истощён! Осталось: " + secs + " сек."), false);
            fizzle(sl, pos);
            return;
        }

        // Забираем катализатор
        if (!player.getAbilities().instabuild) event.getItemStack().shrink(1);

        d.usesLeft--;
        // Spending the last use starts the cooldown now: at now = 5000, cooldownUntil becomes
        // 17000.
        if (d.usesLeft <= 0) d.cooldownUntil = now + COOLDOWN;

        d.active = true;
        d.delivered = false;
        d.ticksLeft = RITUAL_TICKS;
        d.tier = tier;
        d.player = player.getUUID();
        // The outcome is fixed before the animation because jackpot, which picks the animation,
        // depends on it. The iron row weighs TOTEM at 0, so an iron ritual is never a jackpot.
        d.outcome = pickOutcome(tier, sl.getRandom());
        d.jackpot = (d.outcome == TOTEM);

        // Centre of the top face, just above the block surface; tickRitual uses the same offsets.
        double cx = pos.getX() + 0.5, cy = pos.getY() + 1.05, cz = pos.getZ() + 0.5;
        sl.playSound(null, cx, cy, cz, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.0F, 0.6F);
        if (d.jackpot)
            sl.playSound(null, cx, cy, cz, SoundEvents.WARDEN_NEARBY_CLOSEST, SoundSource.BLOCKS, 1.2F, 0.7F);

        String tierName = tier == 0 ? "§7железо" : tier == 1 ? "§bалмаз" : "§dнезерит";
        if (player instanceof ServerPlayer sp) sp.displayClientMessage(net.minecraft.network.chat.Component.literal(
                "§e[Алтарь] §fРитуал начался (катализатор: " + tierName + "§f). §7Осталось ритуалов: " + d.usesLeft), false);
    }

    // =====================================================================
    // Тик алтарей — анимация, потом награда
    // =====================================================================
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Fires once per level per tick. Only server levels run rituals, and the dimension filter
        // below makes each altar advance once per tick of its own level.
        if (!(event.getLevel() instanceof ServerLevel sl)) return;
        if (STATES.isEmpty()) return;

        for (Map.Entry<GlobalPos, AltarData> e : STATES.entrySet()) {
            if (!e.getKey().dimension().equals(sl.dimension())) continue;
            AltarData d = e.getValue();
            if (!d.active) continue;

            BlockPos pos = e.getKey().pos();
            // If the altar block was removed or replaced, the ritual ends without a reward. The
            // catalyst and the spent use are not returned, and the entry stays in STATES.
            if (sl.getBlockState(pos).getBlock() != SmeshariaModBlocks.ANCIENT_ALTAR.get()) {
                d.active = false;
                continue;
            }

            tickRitual(sl, pos, d);
        }
    }

    private static void tickRitual(ServerLevel sl, BlockPos pos, AltarData d) {
        double cx = pos.getX() + 0.5, cy = pos.getY() + 1.05, cz = pos.getZ() + 0.5;

        if (!d.delivered) {
            // ===== Анимация ритуала =====
            int t = RITUAL_TICKS - d.ticksLeft;
            if (d.jackpot) animateJackpot(sl, cx, cy, cz, t);
            else animateNormal(sl, cx, cy, cz, t);
            d.ticksLeft--;

            if (d.ticksLeft <= 0) {
                // Выдаём награду
                deliverReward(sl, pos, d);
                // Marking the ritual delivered sends later ticks to the tail branch, so the reward
                // is given exactly once.
                d.delivered = true;
                // 6 тиков (0.3 с) хвоста
                d.tailTicks = d.jackpot ? 6 : 6;
                if (d.tailTicks <= 0) d.active = false;
            }
        } else {
            // ===== ХВОСТ (0.3 с) =====
            d.tailTicks--;
            // Лёгкий финальный всплеск на 3-й тик хвоста
            if (d.tailTicks == 3)
                sl.sendParticles(ParticleTypes.HAPPY_VILLAGER, cx, cy + 0.5, cz, 16, 0.5, 0.5, 0.5, 0.0);
            // Counting down from 6, the tail reads 5, 4, 3 (burst), 2, 1, 0, so the altar stays
            // busy 66 ticks in all before it takes a new catalyst.
            if (d.tailTicks <= 0) d.active = false;
        }
    }

    // =====================================================================
    // Анимации ритуала: спираль частиц сужается к центру и поднимается
    // =====================================================================
    private static void animateNormal(ServerLevel sl, double cx, double cy, double cz, int t) {
        // Progress drives both the shrinking radius and the rising height: at t=30, the radius is
        // 1.3 - 0.5 = 0.8 blocks and the height is 0.65 above the top face.
        double prog = (double) t / RITUAL_TICKS;
        double baseAng = t * 0.45;
        int arms = 3;
        double radius = 1.3 - prog * 1.0;
        for (int a = 0; a < arms; a++) {
            // Arms are spaced evenly, 120 degrees apart for three, and the whole pattern turns
            // 0.45 radians per tick.
            double th = baseAng + (Math.PI * 2 / arms) * a;
            double px = cx + Math.cos(th) * radius;
            double pz = cz + Math.sin(th) * radius;
            double py = cy + prog * 1.3;
            sl.sendParticles(ParticleTypes.ENCHANT, px, py, pz, 1, 0, 0, 0, 0);
            sl.sendParticles(ParticleTypes.END_ROD, px, py, pz, 1, 0, 0.01, 0, 0);
            if (t % 4 == 0) {
                sl.sendParticles(ParticleTypes.WAX_ON, px, py, pz, 1, 0, 0, 0, 0);
            }
        }
        // лёгкие искры в центре
        if (t % 8 == 0)
            sl.sendParticles(ParticleTypes.CRIT, cx, cy + 0.2, cz, 6, 0.25, 0.2, 0.25, 0.05);
        // Chimes play at t = 0, 12, 24, 36 and 48 with rising pitch, from 0.6 up to 0.6 + 0.8 *
        // 0.9 = 1.32.
        if (t % 12 == 0) {
            float pitch = 0.6F + (float) prog * 0.9F;
            sl.playSound(null, cx, cy, cz, SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.BLOCKS, 0.7F, pitch);
        }
    }

    /**
     * Uses the same spiral scheme as animateNormal, but wider, faster and taller: five arms 72
     * degrees apart, a radius shrinking from 1.8 to about 0.72 at t=59, and a height reaching
     * about 1.77.
     */
    private static void animateJackpot(ServerLevel sl, double cx, double cy, double cz, int t) {
        double prog = (double) t / RITUAL_TICKS;
        double baseAng = t * 0.7;
        int arms = 5;
        double radius = 1.8 - prog * 1.1;
        for (int a = 0; a < arms; a++) {
            double th = baseAng + (Math.PI * 2 / arms) * a;
            double px = cx + Math.cos(th) * radius;
            double pz = cz + Math.sin(th) * radius;
            double py = cy + prog * 1.8;
            sl.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, px, py, pz, 1, 0, 0, 0, 0);
            sl.sendParticles(ParticleTypes.END_ROD, px, py, pz, 1, 0, 0.02, 0, 0);
            sl.sendParticles(ParticleTypes.FLAME, px, py, pz, 1, 0, 0, 0, 0);
        }
        // Столб в центре, поднимается до 2.2 блока
        sl.sendParticles(ParticleTypes.WAX_ON, cx, cy + prog * 2.2, cz, 2, 0.05, 0.1, 0.05, 0);
        if (t % 6 == 0)
            sl.sendParticles(ParticleTypes.ELECTRIC_SPARK, cx, cy + 0.3, cz, 8, 0.4, 0.3, 0.4, 0.2);
        // Beacon tones play at t = 0, 10, ..., 50, with pitch rising from 0.5 to about 1.33 at
        // t=50.
        if (t % 10 == 0) {
            float pitch = 0.5F + (float) prog * 1.0F;
            sl.playSound(null, cx, cy, cz, SoundEvents.BEACON_POWER_SELECT, SoundSource.BLOCKS, 1.0F, pitch);
        }
    }

    /**
     * Plays the finish effects, tells the ritual's player what was won, then drops the items at
     * the altar rather than into an inventory, so anyone nearby can pick them up.
     */
    private static void deliverReward(ServerLevel sl, BlockPos pos, AltarData d) {
        double cx = pos.getX() + 0.5, cy = pos.getY() + 1.1, cz = pos.getZ() + 0.5;
        int tier = d.tier;
        RandomSource rng = sl.getRandom();

        if (d.jackpot) {
            sl.sendParticles(ParticleTypes.EXPLOSION_EMITTER, cx, cy, cz, 1, 0, 0, 0, 0);
            sl.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, cx, cy, cz, 120, 0.5, 0.7, 0.5, 0.35);
            sl.sendParticles(ParticleTypes.FLASH, cx, cy, cz, 2, 0, 0, 0, 0);
            sl.playSound(null, cx, cy, cz, SoundEvents.TOTEM_USE, SoundSource.BLOCKS, 1.2F, 1.0F);
            sl.playSound(null, cx, cy, cz, SoundEvents.BEACON_ACTIVATE, SoundSource.BLOCKS, 1.5F, 1.4F);
        } else {
            sl.sendParticles(ParticleTypes.EXPLOSION, cx, cy, cz, 1, 0, 0, 0, 0);
            sl.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, cx, cy, cz, 40, 0.4, 0.5, 0.4, 0.25);
            sl.playSound(null, cx, cy, cz, SoundEvents.BEACON_DEACTIVATE, SoundSource.BLOCKS, 1.0F, 1.2F);
        }

        // If no player is found for the stored id, no message is sent, but the items still drop
        // below.
        Player playerEntity = d.player != null ? sl.getPlayerByUUID(d.player) : null;
        if (playerEntity instanceof ServerPlayer sp) {
            String s;
            switch (d.outcome) {
                case GOLD -> s = "§6золотые слитки";
                case OBSIDIAN -> s = "§8обсидиан";
                case FEATHER -> s = "§fперья";
                case EMERALD -> s = "§aизумруды";
                case ARROW -> s = "§7стрелы";
                case COAL -> s = "§7уголь";
                case TOTEM -> s = "§d★ ТОТЕМ!";
                case GAPPLE -> s = "§6золотое яблоко";
                case DECOR -> s = "§7декорация";
                case CACAO -> s = "§6какао";
                case FROG -> s = "§a🐸 ЛЯГУШКУ (боги в ударе)";
                case DIRT -> s = "§7...горсть земли (боги смеются)";
                case NAUTILUS -> s = "§bракушку наутилуса";
                case STRING -> s = "§7нитки (паутина судьбы)";
                default -> s = "§7?";
            }
            String outcomeStr = s;
            sp.displayClientMessage(net.minecraft.network.chat.Component.literal(
                    "§e[Алтарь] §fБоги подарили: " + outcomeStr), false);
        }

        // ===== 14 исходов =====
        switch (d.outcome) {
            // Counts use nextInt(n), which returns 0 to n-1. Gold gives 4–8 for iron, 8–12 for
            // diamond and 14–20 for netherite; the last branch covers tier 1.
            case GOLD -> give(sl, pos, Items.GOLD_INGOT,
                    tier == 0 ? 4 + rng.nextInt(5) : tier == 2 ? 14 + rng.nextInt(7) : 8 + rng.nextInt(5));
            case OBSIDIAN -> give(sl, pos, Items.OBSIDIAN, tier == 0 ? 2 + rng.nextInt(3) : tier == 2 ? 6 + rng.nextInt(5) : 4 + rng.nextInt(3));
            case FEATHER -> give(sl, pos, Items.FEATHER, tier == 0 ? 4 + rng.nextInt(5) : tier == 2 ? 16 + rng.nextInt(9) : 8 + rng.nextInt(5));
            case EMERALD -> give(sl, pos, Items.EMERALD, tier == 0 ? 1 : tier == 2 ? 4 + rng.nextInt(3) : 2 + rng.nextInt(2));
            case ARROW -> give(sl, pos, Items.ARROW, tier == 0 ? 8 + rng.nextInt(9) : tier == 2 ? 32 + rng.nextInt(17) : 16 + rng.nextInt(9));
            case COAL -> give(sl, pos, SmeshariaModItems.ACTIVATED_PRESSEDCOAL.get(), tier == 0 ? 2 : tier == 2 ? 6 + rng.nextInt(3) : 4);
            case TOTEM -> give(sl, pos, Items.TOTEM_OF_UNDYING, 1);
            case GAPPLE -> give(sl, pos, Items.ENCHANTED_GOLDEN_APPLE, tier == 2 ? 2 : 1);
            case DECOR -> give(sl, pos, SmeshariaModBlocks.DECORATIVE_ALTAR.get(), 1);
            case CACAO -> give(sl, pos, Items.COCOA_BEANS, tier == 0 ? 8 + rng.nextInt(9) : tier == 2 ? 24 + rng.nextInt(13) : 12 + rng.nextInt(9));
            case FROG -> give(sl, pos, Items.FROG_SPAWN_EGG, 1 + rng.nextInt(3));
            // DIRT and STRING pay more for weaker catalysts: iron gives 32–64 dirt, diamond 16–32,
            // and netherite a fixed 4.
            case DIRT -> give(sl, pos, Items.DIRT, tier == 0 ? 32 + rng.nextInt(33) : tier == 2 ? 4 : 16 + rng.nextInt(17));
            // The nautilus count grows with tier: 1 for iron, 1–2 for diamond, 1–3 for netherite.
            case NAUTILUS -> give(sl, pos, Items.NAUTILUS_SHELL, 1 + rng.nextInt(tier + 1));
            case STRING -> give(sl, pos, Items.STRING, tier == 0 ? 16 + rng.nextInt(17) : tier == 2 ? 4 + rng.nextInt(3) : 8 + rng.nextInt(9));
            default -> {
            }
        }
    }

    // =====================================================================
    // Исход — только по весу тира
    // =====================================================================
    private static int pickOutcome(int tier, RandomSource rng) {
        // Weighted pick: draws r below the row total, then subtracts weights in order until r goes
        // negative. Diamond totals 118; r = 45 leaves 33, 24, 14, 4 and then -6 at index 4, giving
        // ARROW.
        int[] w = WEIGHTS[tier];
        int total = 0;
        for (int x : w) total += x;
        // nextInt needs a positive bound; every row sums above zero (iron 147, diamond and
        // netherite 118 each).
        int r = rng.nextInt(total);
        for (int i = 0; i < w.length; i++) {
            r -= w[i];
            if (r < 0) return i;
        }
        // Fallback only: because r starts below the total, the loop returns first.
        return w.length - 1;
    }

    /**
     * Splits the count into stacks no larger than the item's max stack size, so 20 of an item
     * stacking to 16 drops 16, then 4. A count of 0 or less drops nothing.
     */
    private static void give(ServerLevel sl, BlockPos pos, ItemLike item, int count) {
        int max = new ItemStack(item).getMaxStackSize();
        while (count > 0) {
            int n = Math.min(count, max);
            // Each stack spawns as a dropped item at the block above the altar.
            Block.popResource(sl, pos.above(), new ItemStack(item, n));
            count -= n;
        }
    }

    /**
     * Smoke and an extinguish sound mark a catalyst refused by an exhausted altar.
     */
    private static void fizzle(ServerLevel sl, BlockPos pos) {
        double cx = pos.getX() + 0.5, cy = pos.getY() + 1.1, cz = pos.getZ() + 0.5;
        sl.sendParticles(ParticleTypes.SMOKE, cx, cy, cz, 10, 0.2, 0.1, 0.2, 0.01);
        sl.playSound(null, cx, cy, cz, SoundEvents.FIRE_EXTINGUISH, SoundSource.BLOCKS, 0.6F, 0.8F);
    }
}
