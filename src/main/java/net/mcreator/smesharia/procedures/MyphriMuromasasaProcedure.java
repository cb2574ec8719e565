/*
 * Implements a held-item block that cuts incoming damage while the player carries the
 * muromasa_blocking tag and is using an item. onStartBlock, onTickBlock and onStopBlock set and
 * clear the tag, show the block state in the action bar and reset the muromasa_hit scoreboard
 * stamp; onEntityDamage reads that stamp to choose the damage multiplier and records the tick of a
 * hit taken in full block.
 */
package net.mcreator.smesharia.procedures;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.ScoreHolder;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

@EventBusSubscriber
public class MyphriMuromasasaProcedure {
    /**
     * The objective is created on first write; getScore reads 0 while it is missing, which both
     * callers treat as no recent hit.
     */
    private static void setScore(Player player, String name, int val) {
        Scoreboard sb = player.level().getScoreboard();
        Objective obj = sb.getObjective(name);
        if (obj == null) {
            obj = sb.addObjective(name, ObjectiveCriteria.DUMMY, Component.literal(name), ObjectiveCriteria.RenderType.INTEGER, true, null);
        }
        sb.getOrCreatePlayerScore(ScoreHolder.forNameOnly(player.getScoreboardName()), obj).set(val);
    }

    private static int getScore(Player player, String name) {
        Scoreboard sb = player.level().getScoreboard();
        Objective obj = sb.getObjective(name);
        if (obj == null) return 0;
        return sb.getOrCreatePlayerScore(ScoreHolder.forNameOnly(player.getScoreboardName()), obj).get();
    }

    // ВВОД В БЛОК
    public static void onStartBlock(Player player) {
        player.addTag("muromasa_blocking");
        setScore(player, "muromasa_hit", 0);
    }

    // ПРОВЕРКА СОСТОЯНИЯ (HUD)
    public static void onTickBlock(Player player) {
        int currentTime = (int) player.level().getGameTime();
        int hitTime = getScore(player, "muromasa_hit");
        String statusText = "§a🛡️ БЛОК: -80% УРОНА";

        if (hitTime > 0) {
            int diff = currentTime - hitTime;
            // The 30- and 50-tick bands follow the 50-tick window in onEntityDamage, where both
            // bands get the same 0.5 multiplier.
            if (diff <= 30) {
                // Первые 1.5 секунды (30 тиков) после удара
                statusText = "§e⚠️ БЛОК ПРОБИТ: -50% УРОНА (1.5с)";
            } else if (diff <= 50) {
                // Восстановление: с 1.5 по 2.5 секунду
                statusText = "§6⏳ ВОССТАНОВЛЕНИЕ: -50% УРОНА (1.0с)";
            }
        }

        player.displayClientMessage(Component.literal(statusText), true);
    }

    // ОТПУСКАНИЕ ПКМ
    public static void onStopBlock(Player player, ItemStack stack) {
        player.removeTag("muromasa_blocking");
        setScore(player, "muromasa_hit", 0); // СБРОС ВРЕМЕНИ УДАРА

        player.displayClientMessage(Component.literal(""), true);
        // The item gets a 40-tick, two-second cooldown once the block is released.
        player.getCooldowns().addCooldown(stack, 40);
    }

    @SubscribeEvent
    public static void onEntityDamage(LivingDamageEvent.Pre event) {
        if (event.getEntity() instanceof Player player) {
            // The tag alone reduces nothing; the player must also be using an item at the moment
            // of damage.
            if (player.getTags().contains("muromasa_blocking") && player.isUsingItem()) {
                int currentTime = (int) player.level().getGameTime();
                int hitTime = getScore(player, "muromasa_hit");

                float originalDamage = event.getNewDamage();
                float modifier = 0.2F; // 80% эффективность по умолчанию (защита 80%)

                if (hitTime > 0) {
                    int diff = currentTime - hitTime;
                    // Если прошло не больше 2.5 секунд (50 тиков)
                    if (diff <= 50) {
                        modifier = 0.5F; // Режим "Пробитая защита" (защита 50%)
                    }
                }

                // Example: hits of 10 at ticks 1000, 1020 and 1051 become 2, 5 and 2; the 1020 hit
                // leaves the stored time at 1000, so the weakened window ends after tick 1050 and
                // the 1051 hit starts a new one.
                event.setNewDamage(originalDamage * modifier);

                // Обновляем время удара ТОЛЬКО если мы были в НОРМАЛЬНОМ блоке.
                if (hitTime == 0 || currentTime - hitTime > 50) {
                    setScore(player, "muromasa_hit", currentTime);
                }
            }
        }
    }
}
