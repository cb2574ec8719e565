/*
 * Applies strange-sword bonuses to server-side players from two event handlers. Each player tick
 * first punishes holding two swords at once by dropping the offhand one. Then, on even game ticks,
 * it strips the four attribute modifiers and re-adds them from the current sword level and health
 * tier. The damage handler reads the same level and tier to scale outgoing damage for an attacker
 * with a sword and incoming damage for a victim with one. A shared map of per-player last-hit
 * ticks drives the shield charge. Both handlers recompute the level and tier from the live hands
 * and health on every call.
 */
package net.mcreator.smesharia.init;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.UnaryOperator;

import net.mcreator.smesharia.item.StrangeswordItem;
import net.mcreator.smesharia.item.UpgradedstrangeswordItem;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Все механики мечей:
 * <p>
 * СТРАННЫЙ МЕЧ:
 * - Дальность атаки +1 блок
 * - Скорость атаки +7.5%
 * - Бонус по HP
 * - 30% шанс +15% урона
 * - 5% шанс -10% входящего урона
 * - После 10 сек без урона блокирует 25% урона (40% при ≤4 HP, 55% при ≤1 HP)
 * <p>
 * УЛУЧШЕННЫЙ МЕЧ:
 * - Дальность атаки +1.5 блока
 * - Скорость атаки +9.5%
 * - Бонус по HP
 * - 35% шанс +25% урона
 * - 5% шанс -10% входящего урона
 * - После 10 сек без урона блокирует 40% урона (60% при ≤4 HP, 85% при ≤1 HP)
 * <p>
 * БОНУС ПО HP (обычный / улучшенный меч):
 * ≤8 HP: скорость +7.5% / +12.5%, урон +10% / +15%
 * ≤4 HP: скорость +10.5% / +16.5%, урон +15% / +17.5%
 * ≤1 HP: скорость +21% / +33%, урон +30% / +35%
 * <p>
 * ШАНС УДВОЕНИЯ УРОНА:
 * 5% (улучш. 7.55%), растёт при ≤8, ≤4 и ≤1 HP
 * <p>
 * ПЕРЕХИТРИЛ (держать два меча одновременно):
 * - Меч из оффхенда выкидывается
 * - Игрок получает 0.2 урона
 * - Красное сообщение "Перехитрил!", не чаще раза в секунду
 */
@EventBusSubscriber(modid = "smesharia")
public class StrangeSwordHandler {

    // ---------- ID атрибутов ----------
    static final ResourceLocation ID_ATK_RANGE = ResourceLocation.fromNamespaceAndPath("smesharia", "sword_atk_range");
    /**
     * Each id names one transient modifier, so removeMod can drop exactly what addMod added on the
     * previous update without touching modifiers from other sources.
     */
    static final ResourceLocation ID_ATK_SPEED = ResourceLocation.fromNamespaceAndPath("smesharia", "sword_atk_speed");
    static final ResourceLocation ID_HP_SPEED = ResourceLocation.fromNamespaceAndPath("smesharia", "sword_hp_speed");
    static final ResourceLocation ID_HP_DAMAGE = ResourceLocation.fromNamespaceAndPath("smesharia", "sword_hp_damage");

    // ---------- Уровень меча ----------
    public enum SwordLevel {NONE, NORMAL, UPGRADED}

    /**
     * The main hand wins when only one hand holds a sword, but an offhand-only sword still counts.
     * Two swords give NONE, so while both are held the attribute update and the damage handler
     * apply no bonuses.
     */
    public static SwordLevel getSwordLevel(Player player) {
        ItemStack main = player.getMainHandItem();
        ItemStack off = player.getOffhandItem();
        boolean mainSw = isSword(main);
        boolean offSw = isSword(off);
        // Оба меча = нет эффектов (перехитрил)
        if (mainSw && offSw) return SwordLevel.NONE;
        ItemStack active = mainSw ? main : offSw ? off : ItemStack.EMPTY;
        if (active.isEmpty()) return SwordLevel.NONE;
        // Any sword that is not the upgraded class is treated as NORMAL.
        return active.getItem() instanceof UpgradedstrangeswordItem
                ? SwordLevel.UPGRADED : SwordLevel.NORMAL;
    }

    static boolean isSword(ItemStack s) {
        return s.getItem() instanceof StrangeswordItem
                || s.getItem() instanceof UpgradedstrangeswordItem;
    }

    // ---------- Тир HP ----------
    public enum HpTier {NORMAL, LOW_8, LOW_4, LOW_1}

    /**
     * Thresholds are inclusive and checked from the lowest up: 8.0 HP is LOW_8, 4.0 is LOW_4, 0.5
     * is LOW_1 and 8.5 is NORMAL.
     */
    public static HpTier getHpTier(Player player) {
        float hp = player.getHealth();
        if (hp <= 1f) return HpTier.LOW_1;
        if (hp <= 4f) return HpTier.LOW_4;
        if (hp <= 8f) return HpTier.LOW_8;
        return HpTier.NORMAL;
    }

    // ---------- Таймер для блока урона ----------
    static final Map<UUID, Long> lastDamageTick = new HashMap<>();
    /**
     * lastDamageTick maps a player's UUID to the game tick of the last hit taken while holding a
     * sword. 200 ticks is 10 seconds at the normal 20 ticks per second.
     */
    static final long SHIELD_CHARGE_TICKS = 200L;

    // ---------- Перехитрил (кулдаун) ----------
    private static final Map<UUID, Long> penaltyCd = new HashMap<>();

    // ---------- Обновление атрибутов каждые 2 тика ----------
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        // Only the server side acts, so the client copy of the player returns here before any
        // drop, damage or modifier change.
        if (player.level().isClientSide()) return;

        // Перехитрил - оба меча в руках
        if (isSword(player.getMainHandItem()) && isSword(player.getOffhandItem())) {
            long now = player.level().getGameTime();
            long lastPenalty = penaltyCd.getOrDefault(player.getUUID(), 0L);
            // Fires when more than 20 ticks have passed since the last penalty, or when the stored
            // tick is later than the current game time. A player with no entry gets 0 from
            // getOrDefault, so any game time above 20 qualifies.
            if (now - lastPenalty > 20 || lastPenalty > now) {
                penaltyCd.put(player.getUUID(), now);
                // The stack is copied before the hand is cleared so that the dropped entity
                // carries the sword and the offhand ends up empty.
                ItemStack drop = player.getOffhandItem().copy();
                player.setItemInHand(InteractionHand.OFF_HAND, ItemStack.EMPTY);
                if (!drop.isEmpty()) player.drop(drop, false);
                // The 0.2 generic damage is applied only to a ServerPlayer, which supplies the
                // server level that hurtServer needs.
                if (player instanceof ServerPlayer sp)
                    sp.hurtServer((ServerLevel) player.level(), player.level().damageSources().generic(), 0.2f);
                // Passing true sends the red bold text to the action bar instead of chat.
                player.displayClientMessage(
                        Component.literal("Перехитрил!").withStyle((UnaryOperator<Style>) s -> s.withColor(0xFF2222).withBold(true)),
                        true);
            }
        }

        // Modifiers are rebuilt only on even game ticks, so a change of hand or health shows up
        // within at most 2 ticks.
        if (player.level().getGameTime() % 2 != 0) return;
        updateAttributes(player, getSwordLevel(player), getHpTier(player));
    }

    /**
     * Removing all four modifiers first means the later addMod calls never hit their
     * already-present check. It also means a player who drops the sword or heals keeps no leftover
     * bonus.
     */
    private static void updateAttributes(Player player, SwordLevel sword, HpTier tier) {
        // Сбрасываем все модификаторы
        removeMod(player, Attributes.ENTITY_INTERACTION_RANGE, ID_ATK_RANGE);
        removeMod(player, Attributes.ATTACK_SPEED, ID_ATK_SPEED);
        removeMod(player, Attributes.MOVEMENT_SPEED, ID_HP_SPEED);
        removeMod(player, Attributes.ATTACK_DAMAGE, ID_HP_DAMAGE);

        if (sword == SwordLevel.NONE) return;
        // Range uses ADD_VALUE, so it adds whole blocks. Attack speed uses ADD_MULTIPLIED_BASE, so
        // with the player's base attack speed of 4.0 the normal 0.075 adds 0.3.
        boolean up = sword == SwordLevel.UPGRADED;

        // Дальность +1 / +1.5
        addMod(player, Attributes.ENTITY_INTERACTION_RANGE, ID_ATK_RANGE,
                up ? 1.5 : 1.0, AttributeModifier.Operation.ADD_VALUE);

        // Скорость атаки: +7.5% / +9.5% от базовой
        addMod(player, Attributes.ATTACK_SPEED, ID_ATK_SPEED,
                up ? 0.095 : 0.075, AttributeModifier.Operation.ADD_MULTIPLIED_BASE);

        // Применяем бонус по HP
        double spdBonus = getSpdBonus(tier, up);
        double dmgBonus = getDmgBonus(tier, up);

        // The HP bonus goes to MOVEMENT_SPEED and ATTACK_DAMAGE with ADD_MULTIPLIED_TOTAL, which
        // multiplies the final value by 1 + bonus. The NORMAL tier gives 0, so no modifier is
        // added at all.
        if (spdBonus > 0)
            addMod(player, Attributes.MOVEMENT_SPEED, ID_HP_SPEED,
                    spdBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        if (dmgBonus > 0)
            addMod(player, Attributes.ATTACK_DAMAGE, ID_HP_DAMAGE,
                    dmgBonus, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    /**
     * Movement-speed fraction per tier, with NORMAL falling to the default of 0.
     */
    private static double getSpdBonus(HpTier t, boolean up) {
        if (up) return switch (t) {
            case LOW_8 -> 0.125;
            case LOW_4 -> 0.165;
            case LOW_1 -> 0.33;
            default -> 0.0;
        };
        return switch (t) {
            case LOW_8 -> 0.075;
            case LOW_4 -> 0.105;
            case LOW_1 -> 0.21;
            default -> 0.0;
        };
    }

    /**
     * Attack-damage fraction per tier; for example, an upgraded sword at LOW_1 multiplies damage
     * by 1.35.
     */
    private static double getDmgBonus(HpTier t, boolean up) {
        if (up) return switch (t) {
            case LOW_8 -> 0.15;
            case LOW_4 -> 0.175;
            case LOW_1 -> 0.35;
            default -> 0.0;
        };
        return switch (t) {
            case LOW_8 -> 0.10;
            case LOW_4 -> 0.15;
            case LOW_1 -> 0.30;
            default -> 0.0;
        };
    }

    // ---------- Эффекты при получении/нанесении урона ----------
    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        // Атакующий с мечом
        if (event.getSource().getEntity() instanceof Player attacker) {
            // The two rolls are independent draws and stack multiplicatively. For example, an
            // upgraded sword at 3 HP turns 10 into 12.5 on the 35% roll, and into 25 if the 17.5%
            // double roll also hits.
            SwordLevel sword = getSwordLevel(attacker);
            if (sword != SwordLevel.NONE) {
                HpTier tier = getHpTier(attacker);
                boolean up = sword == SwordLevel.UPGRADED;
                float dmg = event.getNewDamage();
                RandomSource rng = attacker.level().getRandom();

                // 30% (или 35% улуч.) шанс +15% (или +25% улуч.) урона
                float procChance = up ? 0.35f : 0.30f;
                float procBonus = up ? 0.25f : 0.15f;
                if (rng.nextFloat() < procChance) dmg *= (1f + procBonus);

                // Шанс удвоения урона: базовый, растёт при низком HP
                float doubleChance = getDoubleChance(tier, up);
                if (rng.nextFloat() < doubleChance) dmg *= 2f;

                // getNewDamage and setNewDamage work on the already-adjusted amount, so when both
                // sides hold swords the victim branch below starts from the attacker's result.
                event.setNewDamage(dmg);
            }
        }

        // Защищающийся с мечом
        if (event.getEntity() instanceof Player victim) {
            SwordLevel sword = getSwordLevel(victim);
            // This return ends the whole handler; it comes after the attacker branch, so that
            // branch has already run.
            if (sword == SwordLevel.NONE) return;
            boolean up = sword == SwordLevel.UPGRADED;
            HpTier tier = getHpTier(victim);
            float dmg = event.getNewDamage();
            RandomSource rng = victim.level().getRandom();
            UUID id = victim.getUUID();
            long now = victim.level().getGameTime();

            // 5% шанс -10% урона
            if (rng.nextFloat() < 0.05f) dmg *= 0.9f;

            // Если 10 сек не было урона — щит блокирует часть урона
            long lastHit = lastDamageTick.getOrDefault(id, 0L);
            // The shield applies when at least SHIELD_CHARGE_TICKS have passed since the last
            // recorded hit, or when the stored tick is ahead of now. A player with no record
            // counts from 0, so their first hit after game tick 200 is shielded.
            if (now - lastHit >= SHIELD_CHARGE_TICKS || lastHit > now) {
                float shieldPct = getShieldPct(tier, up);
                // For example, an upgraded sword at 3 HP (LOW_4) takes 10 * (1 - 0.60) = 4.
                dmg *= (1f - shieldPct);
            }
            // Every hit taken while holding a sword restarts the charge, including one the shield
            // just reduced, so hits less than 200 ticks apart get no shield.
            lastDamageTick.put(id, now);

            event.setNewDamage(dmg);
        }
    }

    /**
     * Double-damage chance per tier, with NORMAL using the default base chance.
     */
    private static float getDoubleChance(HpTier t, boolean up) {
        if (up) return switch (t) {
            case LOW_8 -> 0.125f;
            case LOW_4 -> 0.175f;
            case LOW_1 -> 0.35f;
            default -> 0.0755f;
        };
        return switch (t) {
            case LOW_8 -> 0.075f;
            case LOW_4 -> 0.10f;
            case LOW_1 -> 0.20f;
            default -> 0.05f;
        };
    }

    /**
     * LOW_8 has no case of its own and shares the default percentage with NORMAL.
     */
    private static float getShieldPct(HpTier t, boolean up) {
        if (up) return switch (t) {
            case LOW_4 -> 0.60f;
            case LOW_1 -> 0.85f;
            default -> 0.40f;
        };
        return switch (t) {
            case LOW_4 -> 0.40f;
            case LOW_1 -> 0.55f;
            default -> 0.25f;
        };
    }

    // ---------- Хелперы ----------
    static void addMod(Player p, Holder<Attribute> attr, ResourceLocation id,
                       double value, AttributeModifier.Operation op) {
        // A missing attribute instance is skipped. Transient modifiers are not saved with the
        // player, which is why the tick loop keeps re-adding them.
        AttributeInstance inst = p.getAttribute(attr);
        if (inst == null) return;
        if (inst.getModifier(id) != null) return;
        inst.addTransientModifier(new AttributeModifier(id, value, op));
    }

    static void removeMod(Player p, Holder<Attribute> attr, ResourceLocation id) {
        // Called on every update whether or not the modifier is currently present.
        AttributeInstance inst = p.getAttribute(attr);
        if (inst != null) inst.removeModifier(id);
    }
}
