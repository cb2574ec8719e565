/*
 * Gives players who carry a prismatic totem anywhere in their inventory a set of passive bonuses,
 * each from its own game event handler. Each handler calls findTotem first, so a bonus starts or
 * stops as soon as the item enters or leaves the inventory. A death is cancelled, and in survival
 * on the server it costs the totem one point of durability. Two static maps keyed by player UUID
 * carry state between events: the game tick of the last damage and the air supply seen on the
 * previous tick. The speed bonuses are transient attribute modifiers that toggle adds or removes
 * on each tick.
 */
package net.mcreator.smesharia.init;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.smesharia.item.PrismaticTotemItem;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "smesharia")
public class PrismaticTotemHandler {

    private static final ResourceLocation MOVE_ID    = ResourceLocation.fromNamespaceAndPath("smesharia", "prismatic_move");
    private static final ResourceLocation ATK_SPD_ID = ResourceLocation.fromNamespaceAndPath("smesharia", "prismatic_atk_speed");

    /**
     * Game tick at which each totem holder last took damage, read and written by onDamagePre.
     */
    private static final Map<UUID, Long>    LAST_HURT = new HashMap<>();
    /**
     * Air supply recorded for each player at the end of their last server tick, used to spot air
     * being lost.
     */
    private static final Map<UUID, Integer> LAST_AIR  = new HashMap<>();

    /** Returns the first prismatic totem in the player's inventory, or null if none. */
    private static ItemStack findTotem(Player p) {
        // Scans every slot of the inventory container in order, so the first matching stack wins.
        for (int i = 0; i < p.getInventory().getContainerSize(); i++) {
            ItemStack s = p.getInventory().getItem(i);
            if (s.getItem() instanceof PrismaticTotemItem) return s;
        }
        return null;
    }

    private static boolean fullNetherite(Player p) {
        return p.getItemBySlot(EquipmentSlot.HEAD).is(Items.NETHERITE_HELMET)
            && p.getItemBySlot(EquipmentSlot.CHEST).is(Items.NETHERITE_CHESTPLATE)
            && p.getItemBySlot(EquipmentSlot.LEGS).is(Items.NETHERITE_LEGGINGS)
            && p.getItemBySlot(EquipmentSlot.FEET).is(Items.NETHERITE_BOOTS);
    }

    @SubscribeEvent
    public static void onIncoming(LivingIncomingDamageEvent e) {
        // Totem holders deal more damage, especially at low health
        if (e.getSource().getEntity() instanceof Player attacker && findTotem(attacker) != null) {
            // The attacker's own health picks the bonus: at 8 health or less, a 10 damage hit
            // becomes 15, otherwise it becomes 12.
            float mult = attacker.getHealth() <= 8f ? 1.5f : 1.2f;
            e.setAmount(e.getAmount() * mult);
        }
        // Chance to ignore lava damage, higher with full netherite armor
        if (e.getEntity() instanceof Player victim && findTotem(victim) != null
                && e.getSource().is(DamageTypes.LAVA)) {
            // A random float in [0,1) below the chance cancels the whole lava hit: 60% with all
            // four netherite pieces, 30% without.
            float chance = fullNetherite(victim) ? 0.6f : 0.3f;
            if (victim.getRandom().nextFloat() < chance) e.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent e) {
        // Runs only on the server, because health, effects and durability are changed there.
        if (!(e.getEntity() instanceof Player p) || p.level().isClientSide()) return;
        ItemStack totem = findTotem(p);
        if (totem == null) return;

        // Cancelling the death event keeps the player alive, and health is then set to 1 so they
        // do not die again at once.
        e.setCanceled(true);
        p.setHealth(1.0f);
        // Every effect is cleared before the three new ones are added, so old effects cannot carry
        // over.
        p.removeAllEffects();
        p.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1));
        p.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0));
        p.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1));

        // Totem-of-undying particle animation
        p.level().broadcastEntityEvent(p, (byte)35);
        p.level().playSound(null, p.getX(), p.getY(), p.getZ(),
            SoundEvents.TOTEM_USE, SoundSource.PLAYERS, 1f, 1f);

        // Durability is charged only outside creative mode and only when the player is a server
        // player in a server level.
        if (!p.isCreative() && p instanceof ServerPlayer sp && sp.level() instanceof ServerLevel sl) {
            totem.hurtAndBreak(1, sl, sp, item -> {});
        }
    }

    @SubscribeEvent
    public static void onDamagePre(LivingDamageEvent.Pre e) {
        if (!(e.getEntity() instanceof Player p)) return;
        if (findTotem(p) == null) return;

        // Halve damage when at full health and not hurt in the last 100 ticks
        long now  = p.level().getGameTime();
        Long last = LAST_HURT.get(p.getUUID());
        boolean fullHp = p.getHealth() >= p.getMaxHealth();
        // A stored tick later than now also counts as calm. Example: hurt at tick 1000, a hit at
        // 1050 is not halved, but one at 1100 is.
        boolean calm   = last == null || (now - last) >= 100L || last > now;

        if (fullHp && calm) e.setNewDamage(e.getNewDamage() * 0.5f);
        // The time is recorded on every hit taken while holding the totem, whether or not it was
        // halved, so any damage restarts the 100 tick window.
        LAST_HURT.put(p.getUUID(), now);
    }

    @SubscribeEvent
    public static void onProjectile(EntityJoinLevelEvent e) {
        if (e.getLevel().isClientSide()) return;
        if (!(e.getEntity() instanceof Projectile proj)) return;
        if (!(proj.getOwner() instanceof Player p)) return;
        if (findTotem(p) == null) return;
        // Scales the velocity once, when the projectile enters the world; a speed of 3.0 becomes
        // 3.45.
        proj.setDeltaMovement(proj.getDeltaMovement().scale(1.15));
    }

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickItem e) {
        Player p = e.getEntity();
        if (p.level().isClientSide() || p.isCreative()) return;

        // Chance to refund a thrown item
        ItemStack s = e.getItemStack();
        boolean throwable = s.is(Items.ENDER_PEARL) || s.is(Items.SNOWBALL) || s.is(Items.EGG);
        if (!throwable) return;
        if (findTotem(p) == null) return;
        // At a 10% chance the held stack grows by one before the throw uses one up, so the throw
        // costs nothing.
        if (p.getRandom().nextFloat() < 0.10f) s.grow(1);
    }

    @SubscribeEvent
    public static void onUseTick(LivingEntityUseItemEvent.Tick e) {
        if (!(e.getEntity() instanceof Player p)) return;
        if (findTotem(p) == null) return;

        // Occasionally speeds up bow and crossbow charging
        ItemStack s = e.getItem();
        if (!(s.getItem() instanceof BowItem || s.getItem() instanceof CrossbowItem)) return;
        if (p.getRandom().nextFloat() < 0.09f) {
            // On each tick of drawing, a 9% chance takes one extra tick off the remaining use
            // duration.
            e.setDuration(e.getDuration() - 1);
        }
    }

    @SubscribeEvent
    public static void onFinishUse(LivingEntityUseItemEvent.Finish e) {
        if (!(e.getEntity() instanceof Player p)) return;
        if (p.level().isClientSide()) return;

        if (e.getItem().is(Items.GOLDEN_APPLE) && findTotem(p) != null) {
            // Adds 2 health points on top of the apple's own effects.
            p.heal(2f);
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post e) {
        Player p = e.getEntity();
        boolean has = findTotem(p) != null;

        // Attack speed rises by 5% of its total for as long as the totem is held.
        toggle(p, Attributes.ATTACK_SPEED,   ATK_SPD_ID, 0.05,  has);
        // With 20 max health, the movement bonus applies at 16 health or less.
        boolean moveCond = has && p.getHealth() <= p.getMaxHealth() * 0.8f;
        toggle(p, Attributes.MOVEMENT_SPEED, MOVE_ID,    0.075, moveCond);

        // The attribute toggles run on both sides, but the air and fire changes below run only on
        // the server.
        if (p.level().isClientSide()) return;

        // Chance to slow down air loss underwater
        UUID id    = p.getUUID();
        int  air   = p.getAirSupply();
        Integer prevAir = LAST_AIR.get(id);
        // Air is only counted as lost when it fell since the last tick and is below the maximum,
        // and there must be a previous value to compare.
        if (has && prevAir != null && air < prevAir && air < p.getMaxAirSupply()) {
            if (p.getRandom().nextFloat() < 0.40f) {
                // Gives back one unit of air but never more than the previous tick's value, so the
                // supply can never rise above what it was.
                p.setAirSupply(Math.min(prevAir, air + 1));
            }
        }
        // The value stored is the one after any refund, so next tick compares against the adjusted
        // supply.
        LAST_AIR.put(id, p.getAirSupply());

        // Chance to burn out fire faster
        if (has) {
            int fire = p.getRemainingFireTicks();
            // A 25% chance each tick takes one extra tick off the time left burning.
            if (fire > 0 && p.getRandom().nextFloat() < 0.25f) {
                p.setRemainingFireTicks(fire - 1);
            }
        }
    }

    /** Adds or removes a transient multiplier modifier depending on {@code on}. */
    private static void toggle(Player p, Holder<Attribute> attr,
                               ResourceLocation id, double amount, boolean on) {
        AttributeInstance inst = p.getAttribute(attr);
        if (inst == null) return;
        // Checking for the id first keeps the same modifier from being added again on every tick.
        boolean present = inst.getModifier(id) != null;
        if (on && !present) {
            // ADD_MULTIPLIED_TOTAL multiplies the final value by (1 + amount), so 0.05 gives 1.05
            // times the total.
            inst.addTransientModifier(new AttributeModifier(
                id, amount, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        } else if (!on && present) {
            inst.removeModifier(id);
        }
    }
}
