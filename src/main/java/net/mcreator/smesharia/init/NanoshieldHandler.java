/*
 * Server-side rules for a shield item whose state is kept in each stack's custom data: an on/off
 * flag, shield HP, level, upgrade progress, an expanded flag and game-tick timestamps for
 * cooldown, lock, last hit and last deactivation. Right-click and the auto option turn a shield
 * on. Per-player ticks regenerate HP, keep at most one stack active, push nearby entities away and
 * keep a coloured block-display cube following the player. While a shield is active, event
 * handlers absorb incoming damage, reflect projectiles, cut knockback and block harmful effects.
 * Shield HP and item durability are separate pools, and every absorbed hit drains both.
 */
package net.mcreator.smesharia.init;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.smesharia.item.NanoshieldItem;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityStruckByLightningEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingKnockBackEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.joml.Vector3f;

/**
 * Every handler is static; cross-tick state lives only in the UUID-keyed maps and sets below and
 * in the stacks' custom data.
 */
@EventBusSubscriber(modid = "smesharia")
public class NanoshieldHandler {
    /**
     * Ticks at 20 per second, so 60 is a three-second wait; deactivate stores now plus this, and
     * onRightClick and tryAutoActivate refuse to activate before that tick.
     */
    public static final int COOLDOWN_TICKS = 60;
    /**
     * After activation, right-click is ignored until this many ticks pass, so a shield cannot be
     * switched off within two seconds of being switched on.
     */
    public static final int LOCK_TICKS = 40;
    /**
     * Horizontal speed given to each entity doPushback moves; vertical speed is left as it was.
     */
    public static final double PUSH_STRENGTH = 0.5;
    /**
     * Share of the hit, after any level mitigation, that applyShieldDamage passes to the player
     * when the shield's HP fraction before the hit is at or below FULL_ABSORB_THRESHOLD.
     */
    public static final float DAMAGE_LEAK = 0.1F;
    /**
     * Compared against HP divided by maxHp as it stood before the hit; strictly above it the
     * player takes nothing.
     */
    public static final float FULL_ABSORB_THRESHOLD = 0.5F;
    /**
     * Remaining durability at or below this value stops HP regeneration and triggers the warnings
     * in activate and the tooltip.
     */
    private static final int CRITICAL_DUR = 8;
    /**
     * The display is placed by its corner, so onNanoshieldBox subtracts CUBE_HALF (half of
     * CUBE_SCALE) on X and Z to centre the 2.2-block cube on the player. doPushback uses its own
     * half-size of 1.0 when the shield is not expanded.
     */
    private static final float CUBE_SCALE = 2.2F;
    private static final float CUBE_HALF = 1.1F;
    private static final float CUBE_Y_OFFSET = -0.15F;
    // *** Расширенный режим — x4 масштаб ***
    private static final float EXPANDED_SCALE = 4.0F;
    /**
     * Gives 2.0; used for the expanded cube's placement, for doPushback's expanded box and for
     * isFullyInsideExpanded.
     */
    private static final float EXPANDED_HALF = EXPANDED_SCALE / 2.0F;
    private static final float EXPANDED_Y_OFF = -0.15F;
    /**
     * Reflective handles for private entity-data accessors, looked up on first use and reused
     * afterwards.
     */
    private static Field DISP_BLOCKSTATE_FIELD;
    private static Field DISP_SCALE_FIELD;
    /**
     * One block-display entity per player UUID; onNanoshieldBox creates or updates it each tick,
     * and it is discarded when the shield goes inactive, on logout, on login, or when it dies or
     * is in another level.
     */
    private static final Map<UUID, Display.BlockDisplay> BOXES = new HashMap<>();
    /**
     * Filled by requestExpandToggle and drained by handleExpandToggleRequest at the start of that
     * player's tick.
     */
    private static final Set<UUID> EXPAND_TOGGLE_REQUESTS = new HashSet<>();

    /**
     * Custom-data keys. The cooldown, lock, last-hit and deactivation keys hold absolute game
     * times; a missing key reads as 0, so a new stack has no cooldown.
     */
    private static final String K_ACTIVE = "nano_active";
    private static final String K_HP = "nano_hp";
    private static final String K_CD = "nano_cd_until";
    private static final String K_LOCK = "nano_lock_until";
    private static final String K_LAST_HIT = "nano_last_hit";
    private static final String K_LAST_FIRE = "nano_last_fire_shield";
    private static final String K_DEACT = "nano_deact_at";
    private static final String K_AUTO = "nano_auto";
    private static final String K_LEVEL = "nano_level";
    private static final String K_UPG = "nano_upg";
    // *** Флаг: расширен ли щит в x4 ***
    private static final String K_EXPANDED = "nano_expanded";

    /**
     * Starts at 512; each level from 2 up adds 128, and each level from 3 up also adds round(24 ×
     * 1.5^(level−3)). Level 2 gives 640, level 3 gives 640+128+24 = 792, and level 4 gives
     * 792+128+36 = 956. tryUpgrade uses this as the new max damage.
     */
    public static int durabilityForLevel(int lvl) {
        int dur = 512;
        for (int i = 2; i <= lvl; i++) {
            dur += 128;
            if (i >= 3) dur += Math.round(24f * (float) Math.pow(1.5, i - 3));
        }
        return dur;
    }

    /**
     * Adds 0.10 for each of levels 2–4, 0.15 for each of 5–8 and 0.25 for each level from 9. Level
     * 5 gives 1.45 and level 10 gives 2.4; onPlayerTick multiplies the regen rate by this.
     */
    public static float regenMultiplier(int lvl) {
        float m = 1.0f;
        for (int i = 2; i <= lvl; i++) {
            if (i <= 4) m += 0.10f;
            else if (i <= 8) m += 0.15f;
            else m += 0.25f;
        }
        return m;
    }

    // *** HP по уровню ***
    public static float maxHp(ItemStack s) {
        // getLevel already clamps to 1..10, so every case here is a real level; level 1 and the
        // fallback are both 50.
        int lvl = getLevel(s);
        return switch (lvl) {
            case 1 -> 50;
            case 2 -> 60;
            case 3 -> 75;
            case 4 -> 90;
            case 5 -> 125;
            case 6 -> 160;
            case 7 -> 200;
            case 8 -> 250;
            case 9 -> 310;
            case 10 -> 400;
            default -> 50;
        };
    }

    /**
     * A missing key means level 1. When the int read gives 0, the key is read again as a byte and
     * masked to 0..255. The result is clamped to 1..10, so a stored 0 becomes 1 and a stored 15
     * becomes 10.
     */
    public static int getLevel(ItemStack s) {
        CompoundTag t = tag(s);
        if (t.contains(K_LEVEL)) {
            int v = t.getIntOr(K_LEVEL, 0);
            if (v == 0) v = t.getByteOr(K_LEVEL, (byte) 0) & 0xFF;
            return Math.max(1, Math.min(10, v));
        }
        return 1;
    }

    public static boolean isCritical(ItemStack s) {
        // Remaining durability is max minus damage, so with max 512 and damage 504 the 8 left
        // counts as critical.
        return s.getMaxDamage() - s.getDamageValue() <= CRITICAL_DUR;
    }

    // Щит сломан — осталось прочности не больше 1
    public static boolean isBroken(ItemStack s) {
        // damageStack never lets damage go past max−1, so a broken stack sits at exactly 1
        // remaining, and this is how right-click and auto-activation detect it.
        return s.getMaxDamage() - s.getDamageValue() <= 1;
    }

    // ─── Правый клик: включение/отключение ──────────────────────────────────
    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickItem event) {
        // Only the server acts, and the event is cancelled there so no other use handling runs for
        // this click. Sneak-click flips only the auto flag. A plain click turns an active shield
        // off once its lock has passed, or turns an inactive one on if its cooldown is over and it
        // is not broken.
        Player player = event.getEntity();
        ItemStack stack = event.getItemStack();
        if (!(stack.getItem() instanceof NanoshieldItem)) return;
        if (player.level().isClientSide()) return;

        event.setCanceled(true);
        long now = player.level().getGameTime();

        if (player.isShiftKeyDown()) {
            boolean na = !getBool(stack, K_AUTO);
            setBool(stack, K_AUTO, na);
            player.displayClientMessage(Component.literal("§7[Нано-щит] Автовключение: " + (na ? "§aвкл" : "§cвыкл")), false);
            return;
        }

        // During the lock window an off-click is dropped without a message.
        if (getBool(stack, K_ACTIVE)) {
            if (now < getLong(stack, K_LOCK)) return;
            deactivate(player, stack);
        } else {
            if (now < getLong(stack, K_CD)) {
                long ticksLeft = getLong(stack, K_CD) - now;
                // Rounds seconds up by integer division plus one; 45 ticks left prints 45/20+1 =
                // 3.
                player.displayClientMessage(Component.literal("§c[Нано-щит] Ожидайте " + (ticksLeft / 20 + 1) + " секунд"), false);
                return;
            }
            // *** Щит сломан — нельзя включить ***
            if (isBroken(stack)) {
                player.displayClientMessage(Component.literal("§c[Нано-щит] §l✗ Щит сломан! Почините стальными слитками."), false);
                return;
            }
            activate(player, stack);
        }
    }

    /**
     * A stored HP of 0 or less, which includes a stack that never held HP, restarts at full maxHp;
     * otherwise HP is capped to the current max. Setting the last-hit time to now means active
     * regeneration gives nothing for the first 60 ticks. The message subtracts one from the
     * remaining durability because the last point is the broken state.
     */
    private static void activate(Player player, ItemStack stack) {
        setBool(stack, K_ACTIVE, true);
        float hp = getFloat(stack, K_HP);
        hp = hp <= 0f ? maxHp(stack) : Math.min(hp, maxHp(stack));
        setFloat(stack, K_HP, hp);
        long now = player.level().getGameTime();
        setLong(stack, K_LOCK, now + LOCK_TICKS);
        setLong(stack, K_LAST_HIT, now);
        player.level().playSound(null, player.blockPosition(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 0.7f, 1.5f);

        // *** Предупреждение о критическом состоянии ***
        if (isCritical(stack)) {
            player.displayClientMessage(Component.literal("§c[Нано-щит] §l⚠ Прочность критическая! Регенерация заблокирована. Остаток: " + (stack.getMaxDamage() - stack.getDamageValue() - 1) + " прочности."), false);
        }
    }

    /**
     * Clearing the expanded flag here means the next activation always starts with the small cube.
     * The deactivation time drives the inactive regen rate in onPlayerTick.
     */
    private static void deactivate(Player player, ItemStack stack) {
        setBool(stack, K_ACTIVE, false);
        // *** При отключении — сбрасываем режим расширения ***
        setBool(stack, K_EXPANDED, false);
        long now = player.level().getGameTime();
        setLong(stack, K_CD, now + COOLDOWN_TICKS);
        setLong(stack, K_DEACT, now);
        player.level().playSound(null, player.blockPosition(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 0.7f, 0.8f);
    }

    // ─── Найти активный щит в инвентаре ─────────────────────────────────────
    private static ItemStack findActiveShield(Player player) {
        // Returns the first stack in inventory slot order with the active flag, or null;
        // onPlayerTick makes sure later active stacks get switched off.
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty() && s.getItem() instanceof NanoshieldItem && getBool(s, K_ACTIVE))
                return s;
        }
        return null;
    }

    /**
     * Used by the damage and projectile handlers when no shield is active, so the same hit that
     * triggers auto-activation is then absorbed by the new shield. Only the first stack that
     * passes every check is activated.
     */
    private static ItemStack tryAutoActivate(Player player) {
        long now = player.level().getGameTime();
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty() && s.getItem() instanceof NanoshieldItem && !getBool(s, K_ACTIVE) && getBool(s, K_AUTO) && now >= getLong(s, K_CD) && !isBroken(s)) {
                activate(player, s);
                return s;
            }
        }
        return null;
    }

    // ─── Тик: регенерация + pushback ────────────────────────────────────────
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        // Runs on the server after each player tick. Pending expand toggles and double-tap sneak
        // come first, then every shield stack in the inventory regenerates, whether active or not.
        // The first active stack found is kept; any later active one is switched off with a fresh
        // deactivation time but no cooldown. Pushback then uses the kept shield.
        Player player = event.getEntity();
        if (player.level().isClientSide()) return;
        handleExpandToggleRequest(player);
        checkDoubleTapSneak(player);

        long now = player.level().getGameTime();
        Inventory inv = player.getInventory();
        ItemStack active = null;

        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (s.isEmpty() || !(s.getItem() instanceof NanoshieldItem)) continue;
            boolean act = getBool(s, K_ACTIVE);
            float hp = getFloat(s, K_HP);
            float max = maxHp(s);

            // *** Регенерация блокируется при критической прочности ***
            // A shield with no stored charge counts as full (activate restarts it at full).
            if (hp > 0f && hp < max && !isCritical(s)) {
                float rate;
                if (act) {
                    long since = now - getLong(s, K_LAST_HIT);
                    // Rates are HP per second, stepped by ticks since the last hit: 0 below 60, 2
                    // below 160, 3 below 260, 4 below 360, then 5. At level 5, 200 ticks after a
                    // hit gives 3 × 1.45 / 20 = 0.2175 HP per tick.
                    rate = since < 60 ? 0f : since < 160 ? 2f : since < 260 ? 3f : since < 360 ? 4f : 5f;
                } else {
                    long since = now - getLong(s, K_DEACT);
                    // An inactive shield regenerates at 2 HP/s for 60 ticks after deactivation, 4
                    // until 100 ticks, then 5, and also scaled by the level multiplier.
                    rate = since < 60 ? 2f : since < 100 ? 4f : 5f;
                }
                // Capped at max, so a full shield stays exactly at max.
                if (rate > 0) setFloat(s, K_HP, Math.min(max, hp + (rate * regenMultiplier(getLevel(s))) / 20f));
            }

            if (act) {
                if (active != null) {
                    setBool(s, K_ACTIVE, false);
                    setLong(s, K_DEACT, now);
                } else {
                    active = s;
                }
            }
        }
        if (active != null) doPushback(player, active);
    }

    private static void doPushback(Player player, ItemStack shield) {
        // The box is a cube centred at the player's mid-height, with half-size 2.0 when expanded
        // and 1.0 otherwise. Players, including the owner, and display entities such as the shield
        // cube itself are skipped.
        boolean expanded = getBool(shield, K_EXPANDED);
        double half = expanded ? EXPANDED_HALF : 1.0;
        Vec3 center = player.position().add(0, player.getBbHeight() * 0.5, 0);
        AABB box = new AABB(center.x - half, center.y - half, center.z - half, center.x + half, center.y + half, center.z + half);
        for (Entity e : player.level().getEntities(player, box)) {
            if (e == player || e instanceof Player) continue;
            if (e instanceof Display) continue; // дисплеи не толкаем
            Vec3 diff = e.position().subtract(center);
            double h = Math.sqrt(diff.x * diff.x + diff.z * diff.z);
            // When the entity is straight above or below the centre there is no horizontal
            // direction to push along, so a random horizontal one is used instead.
            Vec3 dir = h < 1e-4 ? new Vec3(player.getRandom().nextDouble() - 0.5, 0, player.getRandom().nextDouble() - 0.5).normalize() : new Vec3(diff.x / h, 0, diff.z / h);
            e.setDeltaMovement(dir.x * PUSH_STRENGTH, e.getDeltaMovement().y, dir.z * PUSH_STRENGTH);
            // Setting hurtMarked flags the new velocity for sending to clients.
            e.hurtMarked = true;
        }
    }

    // ─── Блок-дисплей ────────────────────────────────────────────────────────
    @SubscribeEvent
    public static void onNanoshieldBox(PlayerTickEvent.Post event) {
        // Server only. The cube is rebuilt if the stored one is dead or belongs to a different
        // level than the player's current one, which happens after changing dimension.
        if (!(event.getEntity() instanceof Player player)) return;
        if (!(player.level() instanceof ServerLevel level)) return;
        UUID id = player.getUUID();
        ItemStack sh = findActiveShield(player);
        boolean active = sh != null;
        // *** Размер куба зависит от флага расширения ***
        boolean expanded = active && getBool(sh, K_EXPANDED);
        Display.BlockDisplay box = BOXES.get(id);
        if (box != null && (!box.isAlive() || box.level() != level)) {
            box.discard();
            BOXES.remove(id);
            box = null;
        }

        if (active) {
            float scale = expanded ? EXPANDED_SCALE : CUBE_SCALE;
            float half = expanded ? EXPANDED_HALF : CUBE_HALF;
            float yOff = expanded ? EXPANDED_Y_OFF : CUBE_Y_OFFSET;

            // Recomputed every tick, so the cube's glass colour follows shield HP and the
            // game-time blink.
            BlockState color = colorForHp(getFloat(sh, K_HP), maxHp(sh), level.getGameTime());
            Vec3 vel = player.getDeltaMovement();
            double predX = 0.0;
            double predY = 0.0;
            double predZ = 0.0;
            // Leads the cube ahead of the player by part of the current velocity: 55% of upward
            // speed while airborne and rising, 45% of horizontal speed while sprinting, and a
            // further 55% on every axis while flying. Sprinting at 0.28 on X moves the cube 0.126
            // blocks ahead.
            if (!player.onGround() && vel.y > 0.05) predY += vel.y * 0.55;
            if (player.isSprinting()) {
                predX += vel.x * 0.45;
                predZ += vel.z * 0.45;
            }
            if (player.getAbilities().flying) {
                predX += vel.x * 0.55;
                predY += vel.y * 0.55;
                predZ += vel.z * 0.55;
            }
            // Subtracting the half-size turns the player's position into the corner where the
            // display is drawn from.
            double targetX = player.getX() - half + predX;
            double targetY = player.getY() + yOff + predY;
            double targetZ = player.getZ() - half + predZ;

            if (box == null) {
                // A new display gets no physics, invulnerability and zero interpolation, and all
                // its properties are set before it is added to the level. Later ticks only update
                // block state, scale and position.
                box = new Display.BlockDisplay(EntityType.BLOCK_DISPLAY, level);
                box.noPhysics = true;
                box.setInvulnerable(true);
                setDisplayInterpolation(box, 0);
                setDisplayBlockState(box, color);
                setDisplayScale(box, scale);
                box.setPos(targetX, targetY, targetZ);
                level.addFreshEntity(box);
                BOXES.put(id, box);
            } else {
                setDisplayBlockState(box, color);
                setDisplayScale(box, scale);
                box.setPos(targetX, targetY, targetZ);
            }
        } else if (box != null) {
            box.discard();
            BOXES.remove(id);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drops the player's cube so it is not left in the world after they leave.
        if (!(event.getEntity() instanceof Player player)) return;
        UUID id = player.getUUID();
        Display.BlockDisplay box = BOXES.remove(id);
        if (box != null && box.isAlive()) box.discard();
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Clears any entry left under this UUID before the next tick creates a fresh cube.
        UUID id = event.getEntity().getUUID();
        Display.BlockDisplay stale = BOXES.remove(id);
        if (stale != null && stale.isAlive()) stale.discard();
    }

    private static BlockState colorForHp(float hp, float max, long tick) {
        // A max of 0 or less would divide by zero, so light blue is returned instead.
        if (max <= 0) return Blocks.LIGHT_BLUE_STAINED_GLASS.defaultBlockState();
        float pct = hp / max;

        // Почти пустой щит -> мигание
        if (pct < 0.03f) {
            // Cycles every 4 ticks through red, yellow and black; game time 100 gives 25 % 3 = 1,
            // which is yellow. Below that band, 40 of 400 HP (exactly 0.10) is black, and 0.30 is
            // blue.
            int phase = (int) (tick / 4L) % 3;
            return switch (phase) {
                case 0 -> Blocks.RED_STAINED_GLASS.defaultBlockState();
                case 1 -> Blocks.YELLOW_STAINED_GLASS.defaultBlockState();
                default -> Blocks.BLACK_STAINED_GLASS.defaultBlockState();
            };
        }
        // Критический сегмент с красным
        if (pct < 0.05f) return Blocks.RED_STAINED_GLASS.defaultBlockState();
        // Черный сегмент (5%..10% включительно)
        if (pct <= 0.1f) return Blocks.BLACK_STAINED_GLASS.defaultBlockState();
        // Фиолетовый сегмент (10%..17.5%)
        if (pct < 0.175f) return Blocks.PURPLE_STAINED_GLASS.defaultBlockState();
        // Синий сегмент (17.5%..49.9%)
        if (pct < 0.50f) return Blocks.BLUE_STAINED_GLASS.defaultBlockState();
        // Голубой сегмент (>=50%)
        return Blocks.LIGHT_BLUE_STAINED_GLASS.defaultBlockState();
    }

    @SubscribeEvent
    public static void onIncomingDamage(LivingIncomingDamageEvent event) {
        // Server only. A player victim is handled only by their own shield and always returns from
        // the first branch, so the zone protection below covers only non-player victims.
        LivingEntity victim = event.getEntity();
        if (victim.level().isClientSide()) return;

        // --- Случай 1: игрок получает урон ---
        if (victim instanceof Player player) {
            ItemStack shield = findActiveShield(player);
            if (shield == null) shield = tryAutoActivate(player);
            if (shield == null) return;

            float dmg = event.getAmount();
            if (dmg <= 0f) return;
            long now = player.level().getGameTime();

            // *** Огнестойкость: по таблице 5% за уровень ***
            boolean isFire = event.getSource().is(DamageTypeTags.IS_FIRE);
            if (isFire) {
                int fireShieldLvl = getLevel(shield);
                // The chance is 5% per level, so level 10 gives 50%. A successful roll zeroes the
                // hit and returns before HP, durability or the last-hit time are touched.
                float fireImmuneChance = fireShieldLvl * 0.05f;
                if (player.getRandom().nextFloat() < fireImmuneChance) {
                    event.setAmount(0f);
                    return;
                }
            }

            // The last-hit time is set before the shield takes damage, which resets active
            // regeneration to its zero-rate window.
            setLong(shield, K_LAST_HIT, now);
            playHitSound(player, dmg);
            applyShieldDamage(player, shield, dmg, event);
            return;
        }

        // --- Случай 2: моб/сущность получает урон ---
        for (Player nearby : victim.level().getEntitiesOfClass(Player.class, victim.getBoundingBox().inflate(3.0))) {
            ItemStack shield = findActiveShield(nearby);
            if (shield == null || !getBool(shield, K_EXPANDED)) continue;
            if (event.getSource().getEntity() == nearby) continue;
            // Полное поглощение — только целиком внутри границ щита
            if (!isFullyInsideExpanded(victim, nearby)) continue;

            float dmg = event.getAmount();
            if (dmg <= 0f) break;
            long now = nearby.level().getGameTime();

            // *** Огнестойкость работает и для защиты мобов внутри щита ***
            boolean isFire = event.getSource().is(DamageTypeTags.IS_FIRE);
            if (isFire) {
                int fireShieldLvl = getLevel(shield);
                float fireImmuneChance = fireShieldLvl * 0.05f;
                if (nearby.getRandom().nextFloat() < fireImmuneChance) {
                    event.setAmount(0f);
                    return;
                }
            }

            // 50% шанс x2 урона щиту
            float drain = nearby.getRandom().nextFloat() < 0.5f ? dmg * 2.0f : dmg;

            setLong(shield, K_LAST_HIT, now);
            playHitSound(nearby, dmg);

            // Здоровье щита уменьшается напрямую (без модификаторов уровня для мобов)
            float hp = getFloat(shield, K_HP) - drain;
            damageStack(shield, Math.max(1, Math.round(drain)), nearby);

            if (hp <= 0) {
                deactivate(nearby, shield);
            } else {
                setFloat(shield, K_HP, hp);
            }

            // Отталкиваем атакующего
            Entity attacker = event.getSource().getEntity();
            if (attacker != null && attacker != nearby) {
                // The attacker is thrown horizontally away from the shield owner at 0.9 with 0.3
                // upward speed.
                Vec3 away = attacker.position().subtract(nearby.position()).normalize();
                attacker.setDeltaMovement(away.x * 0.9, 0.3, away.z * 0.9);
                attacker.hurtMarked = true;
            }

            // Полностью поглощаем урон моба
            event.setAmount(0f);
            // Only the first qualifying player absorbs the hit; if the amount is 0 or less the
            // loop also ends without any absorption.
            break; // только один активный щит-зона на моба
        }
    }

    // Вспомогательный метод: применяет урон к щиту игрока по обычной логике
    private static void applyShieldDamage(Player player, ItemStack shield, float dmg, LivingIncomingDamageEvent event) {
        // --- HP-based absorb logic (уникальная логика предмета) ---
        // Применяем уникальную логику предмета:
        // - HP > 50% щит абсорбирует урон полностью (без урона игроку)
        // - HP <= 50% щит пропускает 10 % урона (DAMAGE_LEAK)
        float hpNow = getFloat(shield, K_HP);
        // The HP fraction is taken before this hit, and it decides whether the player takes
        // nothing or 10%.
        float hpMax = maxHp(shield);
        float hpPct = hpMax > 0 ? hpNow / hpMax : 0f;

        // *** Мастерство удара: снижение урона щиту по таблице ***
        int mitLvl = getLevel(shield);
        // Level 5 gives a 20% chance; when it triggers, the hit is cut to 40% before HP,
        // durability and leak are worked out. Example: 30 of 60 HP (exactly half, not above), 10
        // damage, no roll: HP drops to 20, durability drops by 10 and the player takes 1.0.
        float mitChance = (mitLvl - 1) * 0.05f;
        if (player.getRandom().nextFloat() < mitChance) {
            dmg *= 0.4f;
        }

        {
            float hp = getFloat(shield, K_HP) - dmg;
            // Durability loss is the rounded damage but never less than 1, so even 0.3 damage
            // costs one point.
            damageStack(shield, Math.max(1, Math.round(dmg)), player);
            // At zero HP the shield goes through deactivate, which starts the cooldown.
            if (hp <= 0) {
                deactivate(player, shield);
            } else {
                setFloat(shield, K_HP, hp);
            }
            // Полное поглощение урона при HP>50%
            if (hpPct > FULL_ABSORB_THRESHOLD) {
                event.setAmount(0f);
            } else {
                // Пропускаем 10% урона при HP<=50%
                event.setAmount(dmg * DAMAGE_LEAK);
            }
        }
    }

    // Проверка: моб полностью внутри AABB расширенного щита
    private static boolean isFullyInsideExpanded(LivingEntity e, Player owner) {
        // This box starts at the owner's feet plus the Y offset and is 4 blocks tall and 4 wide,
        // matching the expanded cube rather than doPushback's box centred at mid-height. Only the
        // victim's feet point and head point are tested, not its width.
        net.minecraft.world.phys.AABB box = new net.minecraft.world.phys.AABB(owner.getX() - EXPANDED_HALF, owner.getY() + EXPANDED_Y_OFF, owner.getZ() - EXPANDED_HALF, owner.getX() + EXPANDED_HALF, owner.getY() + EXPANDED_Y_OFF + EXPANDED_SCALE, owner.getZ() + EXPANDED_HALF);
        return box.contains(e.position()) && box.contains(e.position().add(0, e.getBbHeight(), 0));
    }

    // ─── Проджектиль: отражение ──────────────────────────────────────────────
    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Only entity hits on a server-side player with an active or auto-activated shield are
        // handled. Cancelling the impact stops the hit. Velocity is reversed at 40% strength, so
        // (1,0,0) becomes (−0.4,0,0), and yaw turns 180°.
        if (!(event.getRayTraceResult() instanceof EntityHitResult hit)) return;
        if (!(hit.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide()) return;

        ItemStack shield = findActiveShield(player);
        if (shield == null) shield = tryAutoActivate(player);
        if (shield == null) return;

        Projectile proj = event.getProjectile();
        // A flat cost of 5 for arrows and 3 for other projectiles, with no fire roll, no
        // mitigation and no leak.
        float pdmg = proj instanceof AbstractArrow ? 5f : 3f;
        proj.setDeltaMovement(proj.getDeltaMovement().scale(-0.4));
        proj.setYRot(proj.getYRot() + 180f);
        proj.hasImpulse = true;
        setLong(shield, K_LAST_HIT, player.level().getGameTime());
        playHitSound(player, pdmg);
        float hp = getFloat(shield, K_HP) - pdmg;
        damageStack(shield, Math.max(1, Math.round(pdmg)), player);
        if (hp <= 0) deactivate(player, shield);
        else setFloat(shield, K_HP, hp);
        event.setCanceled(true);
    }

    // ─── БЛОКИРОВКА НЕГАТИВНЫХ ЭФФЕКТОВ ─────────────────────────────────────
    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        // Effects whose category is not beneficial are refused while any shield is active, and
        // that includes neutral ones. There is no side check, so this runs wherever the event
        // fires.
        if (!(event.getEntity() instanceof Player player)) return;
        if (findActiveShield(player) == null) return;
        if (!event.getEffectInstance().getEffect().value().isBeneficial()) {
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        }
    }

    // ─── ЗАПРЕТ ВЫБРОСА АКТИВНОГО ЩИТА ──────────────────────────────────────
    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        // Cancelling stops the dropped entity, and the same stack is then put back into the
        // player's inventory with add.
        ItemStack stack = event.getEntity().getItem();
        if (stack.getItem() instanceof NanoshieldItem && getBool(stack, K_ACTIVE)) {
            event.setCanceled(true);
            Player player = event.getPlayer();
            if (player != null) player.getInventory().add(stack);
        }
    }

    // ─── ПРОКАЧКА ────────────────────────────────────────────────────────────
    public static boolean tryUpgrade(ItemStack shield, ItemStack material, Player player) {
        // The required material and count depend on the current level; level 10 or more returns
        // false. Partial payments build up in the progress key. Example: level 3 needs 2 netherite
        // ingots; with 1 already paid and a stack of 5, one is taken and the shield reaches level
        // 4 with max damage 956 and full durability.
        int level = getLevel(shield);
        if (level < 1) level = 1;
        if (level >= 10) return false;

        Item req;
        int need;
        switch (level) {
            case 1:
                req = Items.DIAMOND;
                need = 4;
                break;
            case 2:
                req = Items.NETHERITE_INGOT;
                need = 1;
                break;
            case 3:
                req = Items.NETHERITE_INGOT;
                need = 2;
                break;
            case 4:
                req = Items.NETHERITE_INGOT;
                need = 3;
                break;
            case 5:
                req = Items.NETHERITE_BLOCK;
                need = 1;
                break;
            case 6:
                req = Items.NETHERITE_BLOCK;
                need = 2;
                break;
            case 7:
                req = Items.NETHERITE_BLOCK;
                need = 3;
                break;
            case 8:
                req = Items.NETHERITE_BLOCK;
                need = 4;
                break;
            case 9:
                req = Items.NETHERITE_BLOCK;
                need = 5;
                break;
            default:
                return false;
        }

        if (!material.is(req)) return false;
        int have = getInt(shield, K_UPG);
        // take is how many are still missing, limited by what the stack holds; 0 or less means
        // nothing can be taken and the method returns false. Creative players are not charged.
        int take = Math.min(need - have, material.getCount());
        if (take <= 0) return false;
        if (!player.getAbilities().instabuild) material.shrink(take);
        have += take;

        if (have >= need) {
            int newLvl = level + 1;
            setInt(shield, K_LEVEL, newLvl);
            setInt(shield, K_UPG, 0);
            // Max damage follows the new level and damage is reset to 0. Stored HP is not raised;
            // regeneration brings it up to the new maxHp.
            shield.set(DataComponents.MAX_DAMAGE, durabilityForLevel(newLvl));
            shield.setDamageValue(0);
            if (!player.level().isClientSide()) {
                player.level().playSound(null, player.blockPosition(), SoundEvents.ANVIL_USE, SoundSource.PLAYERS, 0.7f, 1.2f);
                player.displayClientMessage(Component.literal("§6[Нано-щит] Улучшен до уровня " + (level + 1) + "!"), false);
            }
        } else {
            setInt(shield, K_UPG, have);
            if (!player.level().isClientSide())
                player.displayClientMessage(Component.literal("§7[Нано-щит] Внесено: " + have + "/" + need), false);
        }
        return true;
    }

    // ─── ТУЛТИП ──────────────────────────────────────────────────────────────
    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        // hpPct is truncated to an int, so 49.9% shows as 49. A stack with no stored HP reads as
        // 0% and shows the leak warning.
        ItemStack s = event.getItemStack();
        if (!(s.getItem() instanceof NanoshieldItem)) return;
        List<Component> t = event.getToolTip();
        boolean active = getBool(s, K_ACTIVE);
        boolean critical = isCritical(s);
        boolean broken = isBroken(s);
        int lvl = Math.max(1, getLevel(s));
        float hp = getFloat(s, K_HP);
        float maxHp = maxHp(s);
        int hpPct = maxHp > 0 ? (int) (hp / maxHp * 100) : 0;

        t.add(Component.literal("§7Уровень " + lvl + " · HP: §f" + (int) hp + "/" + (int) maxHp + (active ? " §a[АКТИВЕН]" : "")).withStyle(ChatFormatting.GRAY));

        // *** Предупреждение при HP < 50% ***
        if (hpPct < 50) {
            t.add(Component.literal("§c⚠ HP < 50% — 10% урона проходит сквозь щит!").withStyle(ChatFormatting.RED));
        }

        // *** Статус прочности ***
        if (broken) {
            t.add(Component.literal("§c✗ Щит сломан! Почините стальными слитками для использования.").withStyle(ChatFormatting.RED));
        } else if (critical) {
            int rem = s.getMaxDamage() - s.getDamageValue() - 1;
            t.add(Component.literal("§c⚠ Критическая прочность (остаток: " + rem + "). Регенерация заблокирована.").withStyle(ChatFormatting.RED));
        }

        t.add(Component.literal("§7ПКМ — вкл/выкл | Shift+ПКМ — авто: " + (getBool(s, K_AUTO) ? "§aвкл" : "§cвыкл")).withStyle(ChatFormatting.GRAY));

        float regenMult = regenMultiplier(lvl);
        int regenPct = Math.round((regenMult - 1f) * 100);
        t.add(Component.literal("§7Регенерация: §f" + (regenPct > 0 ? "+" + regenPct + "% к базовой" : "базовая")).withStyle(ChatFormatting.GRAY));

        // Mirrors onKnockBack's absorb values as rounded percentages. Level 1 shows 15%→25%, and
        // level 10 shows 60%→93%, where onKnockBack uses 92.5%.
        int minKbAbs = Math.min(80, 15 + (lvl - 1) * 5);
        int maxKbAbs = Math.min(95, 25 + Math.round((lvl - 1) * 7.5f));
        t.add(Component.literal("§7Оттолк.: §f" + minKbAbs + "%→" + maxKbAbs + "% при 75→100% HP").withStyle(ChatFormatting.GRAY));

        // *** Функции прокачки ***
        int mitPct = (lvl - 1) * 5;
        if (mitPct > 0)
            t.add(Component.literal("§7Шанс -60% урона щиту: §f" + mitPct + "%").withStyle(ChatFormatting.GRAY));

        t.add(Component.literal("§7Огнестойкость щита: §f" + (5 * lvl) + "%").withStyle(ChatFormatting.GRAY));

        // *** Инструкция по расширению щита ***
        t.add(Component.literal("§7LShift + RShift / Двойной Shift — расширить/сжать").withStyle(ChatFormatting.GRAY));

        // Подсказка по прокачке
        String hint = null;
        switch (lvl) {
            case 1 ->
                    hint = "Опустить 4 алмаза (ПКМ) → ур. II";
            case 2 ->
                    hint = "Опустить незеритовый слиток → ур. III";
            case 3 ->
                    hint = "Опустить 2 незеритовых слитка → ур. IV";
            case 4 ->
                    hint = "Опустить 3 незеритовых слитка → ур. V";
            case 5 ->
                    hint = "Опустить 1 блок незерита → ур. VI";
            case 6 ->
                    hint = "Опустить 2 блока незерита → ур. VII";
            case 7 ->
                    hint = "Опустить 3 блока незерита → ур. VIII";
            case 8 ->
                    hint = "Опустить 4 блока незерита → ур. IX";
            case 9 ->
                    hint = "Опустить 5 блоков незерита → ур. X";
        }
        // No case covers level 10, so hint stays null there and the max-level line is shown
        // instead.
        if (hint != null) {
            int have = getInt(s, K_UPG);
            t.add(Component.literal("§e" + hint + (have > 0 ? " (" + have + ")" : "")).withStyle(ChatFormatting.DARK_GRAY));
        } else if (lvl >= 10) {
            t.add(Component.literal("§d★ Максимальный уровень!").withStyle(ChatFormatting.LIGHT_PURPLE));
        }
    }

    // ─── УТИЛИТЫ ─────────────────────────────────────────────────────────────
    private static void damageStack(ItemStack stack, int amount, Player player) {
        // If the new damage would reach max damage, the stack is held at max−1, exactly the broken
        // state. Its active and expanded flags and its HP are cleared without starting a cooldown.
        // With max 512, damage 505 and amount 10, damage is set to 511.
        int nd = stack.getDamageValue() + amount;
        if (nd >= stack.getMaxDamage()) {
            setBool(stack, K_ACTIVE, false);
            setBool(stack, K_EXPANDED, false);
            setFloat(stack, K_HP, 0f);
            stack.setDamageValue(stack.getMaxDamage() - 1);
            // *** Сообщение при поломке ***
            player.displayClientMessage(Component.literal("§c[Нано-щит] §l✗ Щит сломался! Нужны стальные слитки."), false);
        } else {
            stack.setDamageValue(nd);
        }
    }

    private static void playHitSound(Player player, float dmg) {
        // Hits over 20 play an anvil landing at lower pitch; anything else plays a shield block.
        // The sound is looked up by id and nothing plays if the lookup gives null.
        ResourceLocation id = ResourceLocation.parse(dmg > 20f ? "minecraft:block.anvil.land" : "minecraft:item.shield.block");
        SoundEvent snd = BuiltInRegistries.SOUND_EVENT.getValue(id);
        if (snd != null)
            player.level().playSound(null, player.blockPosition(), snd, SoundSource.PLAYERS, 0.9f, dmg > 20f ? 0.8f : 1.4f);
    }

    @SuppressWarnings("unchecked")
    private static void setDisplayBlockState(Display.BlockDisplay d, BlockState state) {
        // Reads the private static accessor once and caches it. Any reflection failure is
        // swallowed and leaves the display as it was.
        try {
            if (DISP_BLOCKSTATE_FIELD == null) {
                DISP_BLOCKSTATE_FIELD = Display.BlockDisplay.class.getDeclaredField("DATA_BLOCK_STATE_ID");
                DISP_BLOCKSTATE_FIELD.setAccessible(true);
            }
            EntityDataAccessor<BlockState> acc = (EntityDataAccessor<BlockState>) DISP_BLOCKSTATE_FIELD.get(null);
            d.getEntityData().set(acc, state);
        } catch (Exception ignored) {
        }
    }

    @SuppressWarnings("unchecked")
    private static void setDisplayScale(Display.BlockDisplay d, float s) {
        // Sets a uniform X/Y/Z scale; failure is swallowed as above.
        try {
            if (DISP_SCALE_FIELD == null) {
                DISP_SCALE_FIELD = Display.class.getDeclaredField("DATA_SCALE_ID");
                DISP_SCALE_FIELD.setAccessible(true);
            }
            EntityDataAccessor<Vector3f> acc = (EntityDataAccessor<Vector3f>) DISP_SCALE_FIELD.get(null);
            d.getEntityData().set(acc, new Vector3f(s, s, s));
        } catch (Exception ignored) {
        }
    }

    @SuppressWarnings("unchecked")
    private static void setDisplayInterpolation(Display.BlockDisplay d, int duration) {
        // Not cached, because it is only called once when a cube is created.
        try {
            Field f = Display.class.getDeclaredField("DATA_INTERPOLATION_DURATION_ID");
            f.setAccessible(true);
            EntityDataAccessor<Integer> acc = (EntityDataAccessor<Integer>) f.get(null);
            d.getEntityData().set(acc, duration);
        } catch (Exception ignored) {
        }
    }

    private static CompoundTag tag(ItemStack s) {
        // Returns a copy, so every setter below reads, changes and writes the whole tag back; a
        // changed copy that is not saved is lost.
        return s.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    }

    private static void save(ItemStack s, CompoundTag t) {
        s.set(DataComponents.CUSTOM_DATA, CustomData.of(t));
    }

    public static boolean getBool(ItemStack s, String k) {
        // The getters default to false, 0 or 0L for missing keys, and the rest of the class relies
        // on those defaults.
        return tag(s).getBooleanOr(k, false);
    }

    public static void setBool(ItemStack s, String k, boolean v) {
        CompoundTag t = tag(s);
        t.putBoolean(k, v);
        save(s, t);
    }

    public static float getFloat(ItemStack s, String k) {
        return tag(s).getFloatOr(k, 0f);
    }

    public static void setFloat(ItemStack s, String k, float v) {
        CompoundTag t = tag(s);
        t.putFloat(k, v);
        save(s, t);
    }

    public static long getLong(ItemStack s, String k) {
        return tag(s).getLongOr(k, 0L);
    }

    public static void setLong(ItemStack s, String k, long v) {
        CompoundTag t = tag(s);
        t.putLong(k, v);
        save(s, t);
    }

    public static int getInt(ItemStack s, String k) {
        return tag(s).getIntOr(k, 0);
    }

    public static void setInt(ItemStack s, String k, int v) {
        CompoundTag t = tag(s);
        t.putInt(k, v);
        save(s, t);
    }

    /**
     * Per-player sneak press and release times used only by checkDoubleTapSneak.
     */
    private static final Map<UUID, Long> SNEAK_START = new HashMap<>();
    private static final Map<UUID, Long> SNEAK_STOP = new HashMap<>();

    // ─── ДВОЙНОЙ SHIFT: расширение/сжатие куба ───────────────────────────────
    // Работает только если щит есть в инвентаре (хранение не требуется).
    // Двойной тап: отпустить → нажать снова в течение 15 тиков (0.75 сек).
    private static void checkDoubleTapSneak(Player rawPlayer) {
        // Needs only a shield somewhere in the inventory, and it toggles the first shield stack in
        // slot order, active or not. A press under 12 ticks records its release; pressing again
        // within 15 ticks of that release toggles. Example: press at 100, release at 105 (held 5),
        // press at 112 (7 after release) toggles. A hold of 12 or more clears the pending tap.
        if (!(rawPlayer instanceof ServerPlayer player)) return;

        // Находим щит — достаточно его наличия в инвентаре
        ItemStack shield = null;
        Inventory inv = player.getInventory();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            if (!s.isEmpty() && s.getItem() instanceof NanoshieldItem) {
                shield = s;
                break;
            }
        }
        if (shield == null) return;

        UUID id = player.getUUID();
        long now = player.level().getGameTime();
        boolean snk = player.isShiftKeyDown();

        Long startTick = SNEAK_START.get(id);
        Long stopTick = SNEAK_STOP.get(id);

        if (snk) {
            if (startTick == null) {
                SNEAK_START.put(id, now);
                // Проверяем паттерн: отпускание → нажатие в пределах 15 тиков
                if (stopTick != null && (now - stopTick) <= 15L) {
                    SNEAK_STOP.remove(id);
                    SNEAK_START.remove(id);
                    // *** ДВОЙНОЙ SHIFT СРАБОТАЛ — переключаем режим ***
                    boolean exp = !getBool(shield, K_EXPANDED);
                    setBool(shield, K_EXPANDED, exp);
                    player.displayClientMessage(Component.literal(exp ? "§7[Нано-щит] §aЩит расширен §7— защита союзников" : "§7[Нано-щит] §eЩит сжат §7— только владелец"), true);
                }
            }
            // While sneak is held, any recorded release is cleared, so the 15-tick window only
            // counts from the last short release.
            SNEAK_STOP.remove(id);
        } else {
            if (startTick != null) {
                long held = now - startTick;
                SNEAK_START.remove(id);
                if (held < 12L) {
                    // Короткое нажатие — помечаем отпускание (первый тап)
                    SNEAK_STOP.put(id, now);
                } else {
                    // Долгое удержание — обычный shift, сброс двойного тапа
                    SNEAK_STOP.remove(id);
                }
            }
        }
    }

    /**
     * Запрос на переключение режима расширения; выполняется
     * в следующем тике игрока.
     */
    public static void requestExpandToggle(UUID playerId) {
        // A set collapses repeat requests made before the player's next tick into a single toggle;
        // a null id is ignored.
        if (playerId != null) EXPAND_TOGGLE_REQUESTS.add(playerId);
    }

    private static void handleExpandToggleRequest(Player player) {
        // Consumes the request whether or not a shield is found. It prefers the active shield and
        // falls back to the first shield stack.
        if (!EXPAND_TOGGLE_REQUESTS.remove(player.getUUID())) return;
        ItemStack shield = findActiveShield(player);
        if (shield == null) {
            Inventory inv = player.getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack s = inv.getItem(i);
                if (!s.isEmpty() && s.getItem() instanceof NanoshieldItem) {
                    shield = s;
                    break;
                }
            }
        }
        if (shield == null) return;

        boolean exp = !getBool(shield, K_EXPANDED);
        setBool(shield, K_EXPANDED, exp);
        player.displayClientMessage(Component.literal(exp ? "§7[Нано-щит] §aЩит расширен §7— защита союзников" : "§7[Нано-щит] §eЩит сжат §7— только владелец"), true);
    }

    // ─── МОЛНИЯ: заряжает нано-щит случайным % ───────────────────────────────
    @SubscribeEvent
    public static void onLightningStrike(EntityStruckByLightningEvent event) {
        // Restores durability, not shield HP, by a random 50–100% of max, capped at max. Example:
        // max 640, damage 600 (40 left), boost 0.7 gives 40+448 = 488 left, so damage becomes 152.
        // A broken stack can be restored this way too.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide()) return;

        ItemStack shield = findActiveShield(player);
        if (shield == null) {
            Inventory inv = player.getInventory();
            for (int i = 0; i < inv.getContainerSize(); i++) {
                ItemStack s = inv.getItem(i);
                if (!s.isEmpty() && s.getItem() instanceof NanoshieldItem) {
                    shield = s;
                    break;
                }
            }
        }
        if (shield == null) return;

        int maxDur = shield.getMaxDamage();
        int curDur = maxDur - shield.getDamageValue();
        float boost = 0.5f + player.getRandom().nextFloat() * 0.5f;
        int newDur = Math.min(maxDur, (int) (curDur + maxDur * boost));
        shield.setDamageValue(maxDur - newDur);

        player.displayClientMessage(Component.literal("§e[Нано-щит] ⚡ Молния зарядила щит! +" + Math.round(boost * 100) + "%"), true);
    }

    // ─── ОТТАЛКИВАНИЕ: поглощает часть горизонтального импульса ─────────────
    @SubscribeEvent
    public static void onKnockBack(LivingKnockBackEvent event) {
        // Needs an already active shield; knockback does not trigger auto-activation.
        if (!(event.getEntity() instanceof Player player)) return;
        if (player.level().isClientSide()) return;

        ItemStack shield = findActiveShield(player);
        if (shield == null) return;

        float hpNow = getFloat(shield, K_HP);
        float hpMax = maxHp(shield);
        if (hpMax <= 0) return;
        float pct = hpNow / hpMax;

        int kbLvl = getLevel(shield);
        // Level 3 gives a minimum of 0.25 and a maximum of 0.40. At full HP 40% of the knockback
        // is absorbed, at 75% HP or more 25%, and below 75% nothing. At 80% HP the strength is
        // multiplied by 0.75.
        float minAbsorb = Math.min(0.80f, 0.15f + (kbLvl - 1) * 0.05f);
        float maxAbsorb = Math.min(0.95f, 0.25f + (kbLvl - 1) * 0.075f);

        float absorb = 0f;
        if (pct >= 1.0f) absorb = maxAbsorb;
        else if (pct >= 0.75f) absorb = minAbsorb;

        if (absorb > 0f)
            event.setStrength(event.getStrength() * (1f - absorb));
    }
}
