/*
 * Server-side logic for a handheld gun item with three firing modes (single beam, flamethrower,
 * charged shot), ammo loading from fuse items, and a material-fed upgrade path from level 0 to 10.
 * All per-gun state is stored as integer keys in the stack's custom data through getNbt and
 * setNbt, so it travels with the item and not with the player. Click events change that state or
 * queue BeamState records in the shared BEAMS list, and onServerTick then moves every queued beam
 * until it hits a block, a living entity, or its range. onPlayerTick drives the timed parts: it
 * counts down the shot cooldown, emits flame beams while the flame flag is set, and builds up
 * charge until a charged beam fires. The stat tables are indexed by gun level, so every lookup
 * relies on the stored level staying within 0–10.
 */
package net.mcreator.smesharia.init;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.mcreator.smesharia.item.NanogunItem;
import net.mcreator.smesharia.network.NanogunModePacket;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 *  Нано-пушка: режимы стрельбы (луч, огнемёт, заряженный удар), загрузка патронов и прокачка.
 *  ПКМ — стрельба, Shift + ЛКМ — смена режима,
 *  Shift + ПКМ — загрузка патронов / вклад материала из второй руки.
 */
@EventBusSubscriber(modid = "smesharia")
public class NanogunHandler {

  /**
   * BEAM_SPEED divided by BEAM_STEPS gives 0.875 blocks per sub-step, and blocks and entities are
   * tested after every sub-step, so the beam never jumps more than 0.875 blocks between checks; a
   * 98-block beam needs 28 server ticks to reach its limit.
   */
  static final float   BEAM_SPEED     = 3.5f;   // блоков за тик
  static final int     BEAM_STEPS     = 4;      // шагов коллизии за тик
  /**
   * Beam range is this base plus the gun level, e.g. 98 at level 0 and 108 at level 10, and a
   * charged shot adds another 14 (122 at level 10).
   */
  static final float   BEAM_BASE_DIST = 98.0f;  // базовая дальность (в блоках)

  /**
   * cycleMode wraps with the length of this array, so the entry order must match the MODE_
   * constants and adding a name adds a mode to the cycle.
   */
  public static final String[] MODE_NAMES = { "⚡ Луч", "🔥 Огнемёт", "💥 Удар" };
  public static final int MODE_BEAM   = 0;
  public static final int MODE_FLAME  = 1;
  public static final int MODE_CHARGED = 2;

  /**
   * Every key is stored as an int in the stack's custom data and a missing key reads as 0, so a
   * brand-new gun is level 0, in beam mode, with no ammo, no cooldown and no upgrade progress.
   */
  public static final String K_AMMO     = "nanogun_ammo";
  public static final String K_LEVEL    = "nanogun_level";
  public static final String K_MODE     = "nanogun_mode";      // 0=луч 1=огнемёт 2=заряд
  public static final String K_FLAMING  = "nanogun_flaming";   // 1 пока огонь включён
  public static final String K_CHARGING = "nanogun_charging";  // 1 пока идёт зарядка
  public static final String K_CHARGE   = "nanogun_charge";    // тики заряда
  /**
   * These four counters hold the materials paid toward the next level only; doUpgradeContribute
   * resets all of them to 0 when the level goes up.
   */
  static final String K_UPG_NET  = "nanogun_upg_net";   // незерит-слитков
  static final String K_UPG_DIA  = "nanogun_upg_dia";   // алмазов
  static final String K_UPG_NETB = "nanogun_upg_net_b"; // незерит-блоков
  static final String K_UPG_DIAB = "nanogun_upg_dia_b"; // алмаз-блоков
  /**
   * Public aliases that hold the same strings as the package-private block keys, so reads through
   * either name hit the same entry.
   */
  public static final String K_UPG_NET_B = K_UPG_NETB;
  public static final String K_UPG_DIA_B = K_UPG_DIAB;
  /**
   * Ticks left before the next beam shot; doShoot sets it from SHOOT_CD_LV and onPlayerTick lowers
   * it by one each tick while the gun is in a hand.
   */
  public static final String K_COOLDOWN  = "nanogun_cooldown";

  // Кулдаун выстрела в луч (тики) по уровню
  // lv0: 10 (стандарт)  lv10: 1 (очень быстро)
  static final int[] SHOOT_CD_LV = {10, 9, 7, 6, 5, 4, 3, 3, 2, 2, 1};

  // ── Статы (индекс = уровень 0-10) ────────────────────────────────────
  // Патроны
  public static final int[]   MAX_AMMO_LV  = {32, 48, 64, 80, 96, 112, 136, 152, 200, 256, 320};

  /** lv: 0     1     2     3     4     5      6      7      8      9     10   */
  static final float[] BASE_DMG_LV     = { 8f, 9f, 10f, 11f, 12.5f,14f,   16f,   18.5f, 21f,  24f,  28f };
  // шанс хэдшота (×2 урон)
  static final float[] HEADSHOT_LV     = { 0f, 0.25f, 0.5f, 0.75f, 0.9f, 1f, 1f, 1f, 1f, 1f, 1f };
  // шанс двойного урона (lv6+)
  static final float[] DOUBLE_LV       = { 0f, 0f, 0f, 0f, 0f, 0f, 0.3f, 0.5f, 0.6f, 0.7f, 0.8f };
  // шанс не потратить патрон (lv6+)
  static final float[] SAVE_AMO_LV     = { 0f, 0f, 0f, 0f, 0f, 0f, 0.1f, 0.2f, 0.25f, 0.3f, 0.35f };
  // максимальная прочность
  static final int[]   MAX_DUR_LV      = { 212, 248, 312, 348, 412, 512, 716, 918, 1124, 1536, 2048 };
  // ближние зоны (в блоках): зона 1 = +50%, зона 2 = +100%, на lv10 зона 2 = ×4
  static final float[] NEAR1_LV        = { 0f, 0f, 0f, 3f, 4f, 6f, 6f, 6f, 6f, 6f, 6f };
  /**
   * applyHit and spawnTrail both test the near-2 zone before the near-1 zone, so the inner zone
   * wins where they overlap. Example at level 5: a hit after 1.75 blocks of travel gets ×2, after
   * 5.25 blocks ×1.5, after 7 blocks no bonus; at level 10 a hit within 2 blocks gets ×4.
   */
  static final float[] NEAR2_LV        = { 0f, 0f, 0f, 0f, 0f, 2f, 2f, 2f, 2f, 2f, 2f };
  // шанс сброса неуязвимости цели
  static final float[] PIERCE_LV       = { 0f, 0f, 0f, 0f, 0f, 0.075f, 0.15f, 0.25f, 0.5f, 0.75f, 1f };

  // Тиков зарядки до заряженного выстрела
  public static final int CHARGE_NEEDED  = 40;

  // ── Прокачка (индекс = уровень ТЕКУЩИЙ, тратим [lv] чтобы перейти на lv+1) ──
  // lv0 позиция = стоимость 0→1, lv4 позиция = 4→5, lv6 позиция = 6→7
  // {net_ing, dia, net_blk, dia_blk}
  static final int[][] UPG_COST = {
    {2,0,0,0}, {4,1,0,0}, {6,8,0,0}, {8,16,0,0}, {10,24,0,0},  // lv0-4
    {4,32,1,0},                                                   // lv5
    {0,0,2,1}, {0,0,3,2}, {0,0,4,3}, {0,0,5,4},                  // lv6-9
  };

  // ── Частицы (DustParticleOptions → ванильный клиент) ────────
  static final DustParticleOptions DUST_CORE  = new DustParticleOptions(0xFF00D9FF, 1.8f); // cyan
  /**
   * Drawn in spawnTrail with the same count as the core but with a small spread, around the
   * DUST_CORE points of a normal-zone beam below level 8.
   */
  static final DustParticleOptions DUST_GLOW  = new DustParticleOptions(0xFF66F0FF, 2.5f); // light ice
  static final DustParticleOptions DUST_SPARK = new DustParticleOptions(0xFFDAFFFF, 0.9f); // white-cyan
  static final DustParticleOptions DUST_TAIL  = new DustParticleOptions(0xFF004DB3, 1.2f); // dark blue
  static final DustParticleOptions DUST_HIT   = new DustParticleOptions(0xFF8C1AFF, 2.2f); // violet
  /**
   * DUST_HIT and DUST_FLASH are used only by spawnHitBurst, and the charged-shot flag triples
   * their counts.
   */
  static final DustParticleOptions DUST_FLASH = new DustParticleOptions(0xFFFFF2B3, 3.0f); // white hot
  // ближняя зона 1 — золотой
  static final DustParticleOptions DUST_GOLD1 = new DustParticleOptions(0xFFFFD700, 2.0f); // gold
  /**
   * Glow partner of DUST_GOLD1, chosen by spawnTrail while the beam is inside the near-1 zone.
   */
  static final DustParticleOptions DUST_GOLD2 = new DustParticleOptions(0xFFFF9900, 1.5f); // amber
  // ближняя зона 2 — фиолетовый
  static final DustParticleOptions DUST_PURP1 = new DustParticleOptions(0xFFAA00FF, 2.2f); // purple
  /**
   * Glow partner of DUST_PURP1, chosen by spawnTrail while the beam is inside the near-2 zone
   * below level 10.
   */
  static final DustParticleOptions DUST_PURP2 = new DustParticleOptions(0xFFDD44FF, 1.5f); // light purple
  // уровень 8+ — элитный синий
  static final DustParticleOptions DUST_ELIT1 = new DustParticleOptions(0xFF0044FF, 2.2f); // blue
  /**
   * Normal-zone colours for guns at level 8 or higher; the zone colours still take priority near
   * the shooter.
   */
  static final DustParticleOptions DUST_ELIT2 = new DustParticleOptions(0xFF66AAFF, 1.6f); // sky
  // уровень 10 — чёрная зона и микровзрыв
  static final DustParticleOptions DUST_BLK1  = new DustParticleOptions(0xFF0D0020, 3.0f); // void black
  /**
   * Used both by spawnTrail for the level-10 near zone and by microExplosion for its burst.
   */
  static final DustParticleOptions DUST_BLK2  = new DustParticleOptions(0xFF331144, 2.2f); // void purple
  // огнемёт
  static final DustParticleOptions DUST_FLAM1 = new DustParticleOptions(0xFFFF4400, 1.5f);
  /**
   * The two flame colours are used only in spawnTrail's flamethrower branch, which returns before
   * any zone or level colour is chosen.
   */
  static final DustParticleOptions DUST_FLAM2 = new DustParticleOptions(0xFFFFAA00, 1.0f);

  // ── Лучи в полёте ────────────────────────────────────────────────────
  /** Состояние активного луча, летящего по миру. */
  static class BeamState {
    /**
     * Compared against every candidate target so the shooter is never hit, and looked up again on
     * impact to credit the damage to the player; if that player can no longer be found, damage
     * falls back to the magic source.
     */
    UUID         ownerUuid;
    /**
     * Used for all block, entity, particle and sound calls of this beam; onServerTick drops any
     * beam whose level is null before ticking it.
     */
    ServerLevel  level;
    Vec3         pos;
    Vec3         dir;
    /**
     * distTraveled grows by 0.875 on each sub-step, and the beam ends once it reaches maxDist; the
     * near-zone bonuses are also read from distTraveled at the moment of impact.
     */
    float        maxDist;
    float        distTraveled;
    float        baseDmg;
    /**
     * Half the edge of the cube searched around the beam's position: 0.9 gives a 1.8-block cube
     * for normal shots, 1.8 a 3.6-block cube for charged shots, and 0.7 a 1.4-block cube for
     * flames.
     */
    float        hitRadius;
    /**
     * Copied from the gun when it fires, so upgrading the gun does not change a beam that is
     * already in flight.
     */
    int          gunLevel;
    boolean      flamethrower;  // режим огнемёта (короткая дальность, без взрыва)
    boolean      charged;       // режим заряда (ломает блоки, тратит 4 патрона)

    /**
     * The direction is normalized here so that scaling it by the sub-step length moves the beam
     * exactly 0.875 blocks, whatever vector the caller passed.
     */
    BeamState(UUID owner, ServerLevel lvl, Vec3 start, Vec3 direction,
              float maxD, float dmg, float hitRad, int gl,
              boolean flame, boolean chg) {
      this.ownerUuid    = owner;
      this.level        = lvl;
      this.pos          = start;
      this.dir          = direction.normalize();
      this.maxDist      = maxD;
      this.baseDmg      = dmg;
      this.hitRadius    = hitRad;
      this.gunLevel     = gl;
      this.flamethrower = flame;
      this.charged      = chg;
      this.distTraveled = 0f;
    }
  }

  /**
   * A single list shared by all players and all dimensions: the click and tick handlers add to it,
   * and onServerTick walks it and removes finished beams.
   */
  static final List<BeamState> BEAMS = Collections.synchronizedList(new ArrayList<>());

  // ══════════════════════════════════════════════════════════════════════
  //  1. SHIFT + ЛКМ (LeftClickEmpty) — смена режима
  // ══════════════════════════════════════════════════════════════════════
  @SubscribeEvent
  public static void onLeftClickEmpty(PlayerInteractEvent.LeftClickEmpty event) {
      // The game posts this event only on the client; the click goes to the server as a payload.
      if (event.getEntity().isShiftKeyDown() && getGunInHand(event.getEntity()) != null)
          PacketDistributor.sendToServer(new NanogunModePacket());
  }

  /**
   * Left-clicking a block does nothing with the gun; mode changes come only from the
   * LeftClickEmpty path.
   */
  @SubscribeEvent
  public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
  }

  /**
   * Does nothing unless the player is sneaking and holds a gun in either hand (main hand checked
   * first); mode cycling needs a ServerPlayer, while cancelling a charge does not.
   */
  public static void handleShiftClick(Player player) {
      if (!player.isShiftKeyDown()) return;
      ItemStack gun = getGunInHand(player);
      if (gun == null) return;

      int mode = getMode(gun);
      // In charge mode Shift+LMB cancels a running charge; with no charge running it cycles the
      // mode, as in the other modes. A charge is started by right-click.
      if (mode == MODE_CHARGED && getNbt(gun, K_CHARGING) == 1) {
          // Заряд идёт — отменить (не меняя режим)
          handleChargeStart(player, gun);
      } else if (player instanceof ServerPlayer sp) {
          // cycleMode also clears the flame and charge flags, so switching mode stops any running
          // flame stream.
          cycleMode(sp, gun, sp.level());
      }
  }

  /** Запустить зарядку заряженного выстрела */
  private static void handleChargeStart(Player player, ItemStack gun) {
    // Works as a toggle: when a charge is running it clears both the flag and the tick counter and
    // returns; otherwise it starts a charge, but only if the gun holds at least 4 ammo.
    if (getNbt(gun, K_CHARGING) == 1) {
      // уже заряжает — отменить
      setNbt(gun, K_CHARGING, 0);
      setNbt(gun, K_CHARGE,   0);
      return;
    }
    int ammo = getAmmo(gun);
    // Four is the ammo that doChargedShot spends, so a charge is not started when the shot could
    // not be paid for.
    if (ammo < 4) {
      if (player instanceof ServerPlayer sp)
        sp.displayClientMessage(Component.literal("§c[Нано-пушка] Недостаточно зарядов (нужно 4)"), false);
      return;
    }
    setNbt(gun, K_CHARGING, 1);
    setNbt(gun, K_CHARGE,   0);
    if (player.level() instanceof ServerLevel sl) {
      sl.playSound(null, player.blockPosition(), net.minecraft.sounds.SoundEvents.BEACON_ACTIVATE,
          net.minecraft.sounds.SoundSource.PLAYERS, 0.6f, 1.0f);
    }
  }

  /** Получить нанопушку из рук (main > off) */
  static ItemStack getGunInHand(Player player) {
    // The main hand wins when both hands hold a gun; the method returns null when neither does,
    // and callers must check for that.
    ItemStack main = player.getMainHandItem();
    if (main.getItem() instanceof NanogunItem) return main;
    ItemStack off = player.getOffhandItem();
    if (off.getItem() instanceof NanogunItem) return off;
    return null;
  }

  // ══════════════════════════════════════════════════════════════════════
  //  2. ПКМ (RightClickItem) — режим стрельбы / загрузка патронов
  // ══════════════════════════════════════════════════════════════════════
  @SubscribeEvent
  public static void onRightClick(PlayerInteractEvent.RightClickItem event) {
    // This event is handled on both sides, but only the server branch does any work.
    Player player = event.getEntity();
    ItemStack gun  = event.getItemStack();
    // Any other item is ignored, so normal right-click use is untouched.
    if (!(gun.getItem() instanceof NanogunItem)) return;
    if (player instanceof ServerPlayer sp) {
      ServerLevel sl = sp.level();
      // Cancelling the event stops the default item use for this click, which happens even when a
      // sneaking click does nothing.
      event.setCanceled(true);
      // Загрузка / прокачка: Shift + ПКМ с предметом во второй руке
      ItemStack offhand = sp.getOffhandItem();
      if (sp.isShiftKeyDown()) {
        int lv = getLevel(gun);
        // Fuses are checked before upgrade materials; the gun level is passed in because the
        // better fuse is accepted only from level 5. A sneaking click with an empty or unrelated
        // off-hand item does nothing.
        if (!offhand.isEmpty() && NanogunHandler.isFuse(offhand, lv)) {
          doLoad(sp, gun, offhand, sl);
        } else if (!offhand.isEmpty() && getMatType(offhand) >= 0) {
          doUpgradeContribute(sp, gun, offhand, sl);
        }
        return;
      }

      // Режимная стрельба
      int mode = getMode(gun);
      // Any mode value other than 0 or 1 falls through to the charge branch.
      if      (mode == MODE_BEAM)    doShoot(sp, gun, sl);
      else if (mode == MODE_FLAME)   toggleFlame(sp, gun, sl);
      else                           startCharge(sp, gun, sl);

      return;
    }
  }

  // ── Выстрел одним лучом (Режим 0) ────────────────────────────────────
  static void doShoot(ServerPlayer sp, ItemStack gun, ServerLevel sl) {
    // The cooldown check comes before the ammo check, so clicking during cooldown plays no empty
    // sound.
    if (getNbt(gun, K_COOLDOWN) > 0) return;
    int ammo = getAmmo(gun);
    if (ammo <= 0) { playEmpty(sp, sl); return; }

    int lv = getLevel(gun);
    Vec3 start = sp.getEyePosition().add(sp.getLookAngle().scale(0.8));
    // Example: a level-4 gun fires a beam that can travel 102 blocks.
    float maxD = BEAM_BASE_DIST + lv;

    BEAMS.add(new BeamState(sp.getUUID(), sl, start, sp.getLookAngle(),
        maxD, BASE_DMG_LV[lv], 0.9f, lv, false, false));

    // расход патрона (для lv>=6 с шансом SAVE_AMO не тратится)
    if (lv < 6 || sl.random.nextFloat() >= SAVE_AMO_LV[lv]) {
      // From level 6 a random roll below SAVE_AMO_LV skips the cost; at level 6 (0.1) about 90% of
      // shots still spend one ammo. Durability wear rises by one and is capped at max minus one,
      // so shooting alone never breaks the gun.
      setAmmo(gun, ammo - 1);
      gun.setDamageValue(Math.min(gun.getDamageValue() + 1, gun.getMaxDamage() - 1));
    }
    // The cooldown is set even when ammo was saved; at level 0 it is 10 ticks, so there are at
    // least 10 ticks between shots.
    setNbt(gun, K_COOLDOWN, SHOOT_CD_LV[lv]);

    sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
        net.minecraft.sounds.SoundEvents.TRIDENT_THROW, net.minecraft.sounds.SoundSource.PLAYERS,
        0.8f, 1.0f + lv * 0.04f);
    sp.swing(sp.getUsedItemHand());
  }

  // ── Переключение огнемёта (Режим 1) ─────────────────────────────────
  static void toggleFlame(ServerPlayer sp, ItemStack gun, ServerLevel sl) {
    // Only flips the flame flag; the flame beams themselves are emitted by onPlayerTick while the
    // flag stays at 1.
    boolean on = getNbt(gun, K_FLAMING) == 1;
    if (on) {
      setNbt(gun, K_FLAMING, 0);
      sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
          net.minecraft.sounds.SoundEvents.FIRE_EXTINGUISH,
          net.minecraft.sounds.SoundSource.PLAYERS, 0.5f, 1.3f);
    } else {
      // Turning the flame on needs ammo, but turning it off is always allowed.
      if (getAmmo(gun) <= 0) { playEmpty(sp, sl); return; }
      setNbt(gun, K_FLAMING, 1);
      sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
          net.minecraft.sounds.SoundEvents.FLINTANDSTEEL_USE,
          net.minecraft.sounds.SoundSource.PLAYERS, 0.8f, 1.0f);
    }
  }

  // ── Начать зарядку (Режим 2) ────────────────────────────────────────
  static void startCharge(ServerPlayer sp, ItemStack gun, ServerLevel sl) {
    // Further right-clicks while charging are ignored; only shift and left-click or a mode change
    // stops a charge.
    if (getNbt(gun, K_CHARGING) == 1) return; // уже заряжает
    // Ammo is checked here and again in doChargedShot, because it can change during the 40-tick
    // charge.
    if (getAmmo(gun) < 4) { playEmpty(sp, sl); return; }
    setNbt(gun, K_CHARGING, 1);
    setNbt(gun, K_CHARGE,   0);
    sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
        net.minecraft.sounds.SoundEvents.BEACON_ACTIVATE,
        net.minecraft.sounds.SoundSource.PLAYERS, 0.4f, 1.8f);
    sp.displayClientMessage(Component.literal("§b[Нано-пушка] §fЗарядка..."), false);
  }

  // ── Огонь (вызывается из onPlayerTick каждые 3 тика) ────────────────
  static void doFlameShot(ServerPlayer sp, ItemStack gun, ServerLevel sl) {
    int lv     = getLevel(gun);
    // The look vector gets random offsets of up to ±0.05 on X and Z and ±0.035 on Y before
    // renormalizing, giving a narrow cone.
    RandomSource rng = sl.random;
    // Лёгкий разброс
    Vec3 spread = sp.getLookAngle().add(
        (rng.nextFloat() - .5f) * 0.10, (rng.nextFloat() - .5f) * 0.07, (rng.nextFloat() - .5f) * 0.10
    ).normalize();
    // Flame range is 6 blocks at level 0 and 10 at level 10; damage is a flat 2.5, because
    // applyHit skips zone, headshot and double bonuses for flame beams.
    float maxD = 6.0f + lv * 0.4f;
    BEAMS.add(new BeamState(sp.getUUID(), sl, sp.getEyePosition().add(sp.getLookAngle().scale(0.5)),
        spread, maxD, 2.5f, 0.7f, lv, true, false));
    // Патрон тратим раз в 9 тиков
    if (sl.getGameTime() % 9 == 0) {
      // onPlayerTick only calls this when game time is a multiple of 3, so this test passes on
      // every third flame beam: one ammo per 9 ticks, and never below zero.
      int a = getAmmo(gun);
      if (a > 0) setAmmo(gun, a - 1);
    }
  }

  // ── Выстрел при полном заряде (Режим 2) ─────────────────────────────
  static void doChargedShot(ServerPlayer sp, ItemStack gun, ServerLevel sl) {
    // Both the ammo cost of 4 and the durability wear of 4 are paid before the beam exists, and
    // wear is capped at max minus one.
    int ammo = getAmmo(gun);
    if (ammo < 4) { playEmpty(sp, sl); return; }
    setAmmo(gun, ammo - 4);
    gun.setDamageValue(Math.min(gun.getDamageValue() + 4, gun.getMaxDamage() - 1));

    int lv   = getLevel(gun);
    // Example: 112 blocks at level 0, 122 at level 10.
    float maxD = BEAM_BASE_DIST + lv + 14f; // дальше обычного
    // Damage is 4.5 times base: 36 at level 0 and 126 at level 10, before the zone and random
    // multipliers in applyHit.
    float dmg  = BASE_DMG_LV[lv] * 4.5f;
    Vec3 start = sp.getEyePosition().add(sp.getLookAngle().scale(0.8));

    // charged=true → может ломать мягкие блоки при ударе
    BEAMS.add(new BeamState(sp.getUUID(), sl, start, sp.getLookAngle(),
        maxD, dmg, 1.8f, lv, false, true));

    sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
        net.minecraft.sounds.SoundEvents.LIGHTNING_BOLT_THUNDER,
        net.minecraft.sounds.SoundSource.PLAYERS, 0.7f, 1.5f);
    sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
        net.minecraft.sounds.SoundEvents.BEACON_POWER_SELECT,
        net.minecraft.sounds.SoundSource.PLAYERS, 0.6f, 0.9f);
    sp.swing(sp.getUsedItemHand());
  }

  // ── Тик одного луча: возвращает true если попали / кончилась дальность ─
  static boolean tickOneBeam(BeamState b) {
    // Each call moves the beam at most four sub-steps of 0.875 blocks and stops at the first
    // sub-step that hits something or runs out of range.
    final double subDist = (double) BEAM_SPEED / BEAM_STEPS;

    for (int s = 0; s < BEAM_STEPS; s++) {
      // The range test comes before the move, so when maxDist is not a multiple of 0.875 a beam
      // can pass it by up to one sub-step; e.g. maxD 99 stops after reaching 99.75.
      if (b.distTraveled >= b.maxDist) return true;

      b.pos = b.pos.add(b.dir.scale(subDist));
      b.distTraveled += (float) subDist;

      // The trail is drawn before the collision tests, so the impact point also gets trail
      // particles.
      spawnTrail(b);

      // Блок
      BlockPos bPos  = BlockPos.containing(b.pos.x, b.pos.y, b.pos.z);
      // The block test comes before the entity test, so a solid block in the same sub-step stops
      // the beam even when a mob is also within reach.
      BlockState bState = b.level.getBlockState(bPos);
      // A cell counts as solid when it is not air and has any collision shape; shapeless blocks
      // such as plants and fluids let the beam pass. The whole cell stops the beam, even where its
      // shape does not fill it.
      if (!bState.isAir() && !bState.getCollisionShape(b.level, bPos,
          CollisionContext.empty()).isEmpty()) {
        // Режим заряда — ломает мягкие блоки
        if (b.charged) tryBreakBlock(b.level, bPos);
        spawnHitBurst(b);
        return true;
      }

      // Сущность
      AABB area = AABB.ofSize(b.pos, b.hitRadius * 2, b.hitRadius * 2, b.hitRadius * 2);
      // Only the first living, non-owner entity returned is hit, so one beam damages at most one
      // target directly; a level-10 micro-explosion can add more.
      for (var t : b.level.getEntitiesOfClass(LivingEntity.class, area)) {
        // Skipping by UUID keeps the shooter safe even though the search cube starts close to the
        // eyes.
        if (t.getUUID().equals(b.ownerUuid)) continue;
        if (!t.isAlive()) continue;
        applyHit(b, t);
        spawnHitBurst(b);
        return true;
      }
    }
    return false;
  }

  // ── Урон по цели ────────────────────────────────────────────────────
  static void applyHit(BeamState b, LivingEntity target) {
    int lv = b.gunLevel;
    RandomSource rng = b.level.random;
    // Example at level 7 with a hit within 2 blocks: 18.5 base ×2 for the zone = 37, ×2 for the
    // headshot (certain at this level) = 74, and a 50% chance of ×2 more = 148. Despite its name,
    // the headshot is a random roll, not a check of where the target was hit.
    float dmg = b.baseDmg;
    // Flame beams skip every multiplier here but can still pierce and still credit the owner.
    if (!b.flamethrower) {
      float near1 = NEAR1_LV[lv];
      float near2 = NEAR2_LV[lv];
      // ближние зоны
      if (lv >= 10 && b.distTraveled <= near2)          dmg *= 4f;
      else if (near2 > 0f && b.distTraveled <= near2)   dmg *= 2f;
      else if (near1 > 0f && b.distTraveled <= near1)   dmg *= 1.5f;
      // хэдшот
      if (HEADSHOT_LV[lv] > 0f && rng.nextFloat() < HEADSHOT_LV[lv]) dmg *= 2f;
      // двойной урон (lv6+)
      if (lv >= 6 && rng.nextFloat() < DOUBLE_LV[lv]) dmg *= 2f;
    }
    // Math.min keeps the index at 10 or below for this table only.
    float pierceChance = PIERCE_LV[Math.min(lv, PIERCE_LV.length - 1)];
    // Clearing invulnerableTime and hurtTime lets this hit land even if the target was damaged a
    // moment ago, which would otherwise be blocked by its damage cooldown.
    if (pierceChance > 0f && rng.nextFloat() < pierceChance) {
      // сброс неуязвимости цели
      target.invulnerableTime = 0;
      target.hurtTime = 0;
    }
    // thrown with the player as the cause credits the kill to the shooter; a missing owner gives a
    // plain magic source instead.
    Player owner = b.level.getPlayerByUUID(b.ownerUuid);
    DamageSource src = owner != null ? b.level.damageSources().thrown(null, owner) : b.level.damageSources().magic();
    target.hurtServer(b.level, src, dmg);
    // At level 10 every non-flame hit triggers the micro-explosion, not only hits inside the black
    // zone.
    if (lv >= 10 && !b.flamethrower) microExplosion(b, target);
  }

  // ── Микровзрыв (lv10) ───────────────────────────────────────────────
  static void microExplosion(BeamState b, LivingEntity epicenter) {
    // The random radius 1–6 only widens the particle spread; the damage cube and explosion below
    // are fixed in size.
    int r = 1 + b.level.random.nextInt(6);
    Vec3 c = epicenter.position().add(0, epicenter.getBbHeight() * 0.5, 0);
    b.level.sendParticles(DUST_BLK1, false, true, c.x, c.y, c.z, 20, r * 0.4, r * 0.3, r * 0.4, 0.05);
    b.level.sendParticles(DUST_BLK2, false, true, c.x, c.y, c.z, 12, r * 0.3, r * 0.2, r * 0.3, 0.05);
    b.level.sendParticles(ParticleTypes.EXPLOSION, false, true, c.x, c.y, c.z, 2, 0, 0, 0, 0);
    // A fixed 4-block cube around the target's mid-height; each living non-owner inside takes
    // BASE_DMG_LV[10] × 4 = 112, and this includes the target that was just hit.
    AABB blk = AABB.ofSize(c, 4.0, 4.0, 4.0);
    Player owner = b.level.getPlayerByUUID(b.ownerUuid);
    for (LivingEntity e : b.level.getEntitiesOfClass(LivingEntity.class, blk)) {
      if (e.getUUID().equals(b.ownerUuid)) continue;
      if (!e.isAlive()) continue;
      e.hurtServer(b.level,
          owner != null ? b.level.damageSources().thrown(null, owner) : b.level.damageSources().magic(),
          BASE_DMG_LV[10] * 4f);
    }
    // A power-1.5 explosion with BLOCK interaction, so it can break nearby blocks in addition to
    // the damage dealt above.
    b.level.explode(null, c.x, c.y, c.z, 1.5f, Level.ExplosionInteraction.BLOCK);
    b.level.playSound(null, c.x, c.y, c.z, SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.HOSTILE, 0.6f, 1.8f);
  }

  // ── Разрушение блока в режиме заряда ────────────────────────────────
  static void tryBreakBlock(ServerLevel level, BlockPos pos) {
    BlockState bs = level.getBlockState(pos);
    if (bs.isAir()) return;
    // Chance by explosion resistance: below 5 always (dirt at 0.5 always breaks), 5–10 75% (stone
    // at 6), 10–20 50%, and 20 or above (e.g. obsidian) or negative never. destroyBlock is passed
    // true, so the block drops its items.
    float res = bs.getBlock().getExplosionResistance();
    // Чем выше взрывоустойчивость, тем ниже шанс; >=20 (или <0) не ломается
    float chance = (res < 0 || res >= 20f) ? 0f
        : res < 5f ? 1.0f
        : res < 10f ? 0.75f
        : 0.50f;
    if (chance > 0f && level.random.nextFloat() < chance)
      level.destroyBlock(pos, true);
  }

  // ── След луча ───────────────────────────────────────────────────────
  static void spawnTrail(BeamState b) {
    Vec3 p = b.pos;
    int lv = b.gunLevel;
    // Particles per sub-step: 1 at levels 0–2, 2 at 3–5, 3 at 6–8, 4 at 9–10; with four sub-steps
    // per tick a level-9 beam sends 16 core puffs each tick.
    int cnt = lv >= 9 ? 4 : lv >= 6 ? 3 : lv >= 3 ? 2 : 1;
    if (b.flamethrower) {
      b.level.sendParticles(DUST_FLAM1, false, true, p.x, p.y, p.z, cnt, 0.04, 0.04, 0.04, 0);
      if (b.level.random.nextFloat() < 0.5f)
        b.level.sendParticles(ParticleTypes.FLAME, false, true, p.x, p.y, p.z, 1, 0.04, 0.04, 0.04, 0.02);
      b.level.sendParticles(DUST_FLAM2, false, true, p.x, p.y, p.z, 1, 0.03, 0.03, 0.03, 0);
      return;
    }
    // The colour choice follows the same zone order as applyHit, so the trail colour shows which
    // near-zone multiplier a hit at that point would get.
    float near1 = NEAR1_LV[lv];
    float near2 = NEAR2_LV[lv];
    DustParticleOptions core;
    DustParticleOptions glow;
    // цвет по зоне / уровню
    if (lv >= 10 && b.distTraveled <= near2)        { core = DUST_BLK1;  glow = DUST_BLK2; }
    else if (near2 > 0f && b.distTraveled <= near2) { core = DUST_PURP1; glow = DUST_PURP2; }
    else if (near1 > 0f && b.distTraveled <= near1) { core = DUST_GOLD1; glow = DUST_GOLD2; }
    else if (lv >= 8)                               { core = DUST_ELIT1; glow = DUST_ELIT2; }
    else                                            { core = DUST_CORE;  glow = DUST_GLOW; }
    b.level.sendParticles(core, false, true, p.x, p.y, p.z, cnt, 0, 0, 0, 0);
    b.level.sendParticles(glow, false, true, p.x, p.y, p.z, cnt, 0.04, 0.04, 0.04, 0);
    if (b.charged)
      b.level.sendParticles(DUST_SPARK, false, true, p.x, p.y, p.z, cnt + 1, 0.06, 0.06, 0.06, 0);
    // A single tail puff half a block behind the current point, against the direction of travel.
    b.level.sendParticles(DUST_TAIL, false, true,
        p.x - b.dir.x * 0.5, p.y - b.dir.y * 0.5, p.z - b.dir.z * 0.5, 1, 0.02, 0.02, 0.02, 0);
  }

  // ── Вспышка при попадании ───────────────────────────────────────────
  static void spawnHitBurst(BeamState b) {
    Vec3 p = b.pos;
    // Charged beams triple every burst count and play a louder, deeper hit sound.
    int n = b.charged ? 3 : 1;
    b.level.sendParticles(DUST_HIT,   false, true, p.x, p.y, p.z, 8 * n, 0.2, 0.2, 0.2, 0);
    b.level.sendParticles(DUST_FLASH, false, true, p.x, p.y, p.z, 4 * n, 0.25, 0.25, 0.25, 0);
    b.level.sendParticles(DUST_CORE,  false, true, p.x, p.y, p.z, 5 * n, 0.2, 0.2, 0.2, 0);
    b.level.sendParticles(ParticleTypes.CRIT, false, true, p.x, p.y, p.z, 6 * n, 0.2, 0.2, 0.2, 0.1);
    b.level.playSound(null, p.x, p.y, p.z, SoundEvents.GENERIC_HURT, SoundSource.PLAYERS,
        b.charged ? 0.9f : 0.5f, b.charged ? 0.9f : 1.4f);
  }

  // ── TICK ────────────────────────────────────────────────────────────
  @SubscribeEvent
  public static void onServerTick(ServerTickEvent.Post event) {
    // Uses the iterator so finished beams can be removed while walking the list; beams added by
    // handlers after this pass start moving on the next server tick.
    Iterator<BeamState> it = BEAMS.iterator();
    while (it.hasNext()) {
      BeamState b = it.next();
      // A beam with no level cannot query the world, so it is dropped without being ticked.
      if (b.level == null) { it.remove(); continue; }
      boolean done = tickOneBeam(b);
      // The extra range test also removes a beam whose last sub-step reached maxDist without
      // tickOneBeam returning true.
      if (done || b.distTraveled >= b.maxDist) it.remove();
    }
  }

  // ── Тик игрока: кулдаун, огнемёт, зарядка ───────────────────────────
  @SubscribeEvent
  public static void onPlayerTick(PlayerTickEvent.Post event) {
    // Runs once per tick for each server player; findGun again prefers the main hand.
    if (!(event.getEntity() instanceof ServerPlayer sp)) return;
    ItemStack gun = findGun(sp);
    if (gun == null) return;

    ServerLevel sl = sp.level();
    int mode  = getMode(gun);
    // Уменьшаем кулдаун
    int cd = getNbt(gun, K_COOLDOWN);
    if (cd > 0) setNbt(gun, K_COOLDOWN, cd - 1);

    // ── Огнемёт ─────────────────────────────────────────────────────────
    if (mode == MODE_FLAME && getNbt(gun, K_FLAMING) == 1) {
      // The flame stream shuts itself off when ammo runs out; otherwise it emits one flame beam
      // every 3 game ticks, about 6.7 per second.
      if (getAmmo(gun) <= 0) {
        setNbt(gun, K_FLAMING, 0); playEmpty(sp, sl);
      } else if (sl.getGameTime() % 3 == 0) {
        doFlameShot(sp, gun, sl);
      }
    } else if (mode != MODE_FLAME && getNbt(gun, K_FLAMING) == 1) {
      // Clears a flame flag left set after the mode changed, so the stream does not resume when
      // the player cycles back to flame mode.
      setNbt(gun, K_FLAMING, 0); // переключились с огнемёта
    }

    // ── Зарядка ─────────────────────────────────────────────────────────
    if (mode == MODE_CHARGED && getNbt(gun, K_CHARGING) == 1) {
      // The counter rises one per tick only while the gun is held and in charge mode; if the gun
      // leaves both hands this handler returns early and the charge pauses without resetting.
      int ch = getNbt(gun, K_CHARGE) + 1;
      setNbt(gun, K_CHARGE, ch);

      // Частицы накопления заряда
      if (sl.getGameTime() % 2 == 0) {
        Vec3 tip = sp.getEyePosition().add(sp.getLookAngle().scale(0.6));
        // The charge particle grows 0.02 in size per tick, reaching 1.8 at 40 ticks, and turns
        // from cyan to purple from level 6.
        int pcol = getLevel(gun) >= 6 ? 0xFFAA44FF : 0xFF00D9FF; // фиолет lv6+, голубой lv0-5
        sl.sendParticles(new net.minecraft.core.particles.DustParticleOptions(pcol, 1f + ch * 0.02f),
          false, true, tip.x, tip.y, tip.z, 2, 0.06, 0.06, 0.06, 0);
      }

      // At 40 ticks (two seconds at 20 ticks per second) the flags are cleared before firing, so
      // an ammo failure in doChargedShot still leaves the gun idle instead of stuck charging.
      if (ch >= CHARGE_NEEDED) {
        setNbt(gun, K_CHARGING, 0);
        setNbt(gun, K_CHARGE,   0);
        doChargedShot(sp, gun, sl);
      }
    } else if (mode != MODE_CHARGED && getNbt(gun, K_CHARGING) == 1) {
      // режим сменился во время зарядки — сбросить
      setNbt(gun, K_CHARGING, 0);
      setNbt(gun, K_CHARGE,   0);
    }
  }

  // ══════════════════════════════════════════════════════════════════════
  //  ЗАГРУЗКА И ПРОКАЧКА — Shift + ПКМ с предметом во второй руке
  // ══════════════════════════════════════════════════════════════════════

  /** Загрузка патронов из нано-пули во второй руке. */
  public static void doLoad(ServerPlayer sp, ItemStack gun, ItemStack fuse, ServerLevel sl) {
    // The ammo cap comes from the current level.
    int lv = getLevel(gun);
    int maxAmmo = MAX_AMMO_LV[lv];
    int cur = getAmmo(gun);
    if (cur >= maxAmmo) {
      sp.displayClientMessage(Component.literal("§b[Нано-пушка] §eУже полная!"), false);
      return;
    }
    int per = getPerFuse(lv);
    // The load is capped at the free space, and a whole fuse is still used up; e.g. level 5 with
    // 110/112 ammo and 6 per fuse adds only 2.
    int add = Math.min(per, maxAmmo - cur);
    setAmmo(gun, cur + add);
    // Creative players keep their fuse, while survival players lose one per click.
    if (!sp.isCreative()) fuse.shrink(1);
    sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(), SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 0.4f, 2.0f);
    sp.displayClientMessage(Component.literal("§b+§f" + add + " §bзарядов §8| §f" + (cur + add) + "/" + maxAmmo), false);
  }

  /** Зарядов с одной нано-пули по уровню */
  public static int getPerFuse(int lv) {
    // Higher levels get fewer rounds per fuse: 8 at levels 0–4, 6 at 5–6, 4 at 7–8, 3 at 9 and 2
    // at 10.
    if (lv >= 10) return 2;
    if (lv >= 9)  return 3;
    if (lv >= 7)  return 4;
    if (lv >= 5)  return 6;
    return 8;
  }

  /**
   *  Вклад материала в прокачку нанопушки.
   */
  public static void doUpgradeContribute(ServerPlayer sp, ItemStack gun, ItemStack mat, ServerLevel sl) {
    int lv = getLevel(gun);
    // The early return at level 10 is needed because UPG_COST has rows only for levels 0–9.
    if (lv >= 10) {
      sp.displayClientMessage(Component.literal("§6[Нано-пушка] Максимальный уровень!"), false);
      return;
    }
    // The cost row is chosen by the current level; e.g. a level-2 gun needs 6 netherite ingots and
    // 8 diamonds to reach level 3.
    int[] cost = UPG_COST[lv];   // {netIng, dia, netB, diaB}
    int needNet  = cost[0], needDia  = cost[1];
    int needNetB = cost[2], needDiaB = cost[3];

    int gotNet  = getNbt(gun, K_UPG_NET);
    int gotDia  = getNbt(gun, K_UPG_DIA);
    int gotNetB = getNbt(gun, K_UPG_NETB);
    int gotDiaB = getNbt(gun, K_UPG_DIAB);

    Item m = mat.getItem();
    // Each click pays only with the one material in the off hand and takes only what is still
    // missing; e.g. with 3 of 8 diamonds stored, a stack of 64 loses 5 and keeps 59. A material
    // that this level does not need, or that is already complete, is refused and the stack is left
    // as it is.
    if (m == Items.NETHERITE_INGOT && needNet  > 0 && gotNet  < needNet) {
      int add = Math.min(mat.getCount(), needNet  - gotNet);
      mat.shrink(add); setNbt(gun, K_UPG_NET,  gotNet  + add);
    } else if (m == Items.DIAMOND          && needDia  > 0 && gotDia  < needDia) {
      int add = Math.min(mat.getCount(), needDia  - gotDia );
      mat.shrink(add); setNbt(gun, K_UPG_DIA,  gotDia  + add);
    } else if (m == Items.NETHERITE_BLOCK  && needNetB > 0 && gotNetB < needNetB) {
      int add = Math.min(mat.getCount(), needNetB - gotNetB);
      mat.shrink(add); setNbt(gun, K_UPG_NETB, gotNetB + add);
    } else if (m == Items.DIAMOND_BLOCK    && needDiaB > 0 && gotDiaB < needDiaB) {
      int add = Math.min(mat.getCount(), needDiaB - gotDiaB);
      mat.shrink(add); setNbt(gun, K_UPG_DIAB, gotDiaB + add);
    } else {
      sp.displayClientMessage(
          Component.literal("§c[Нано-пушка] Материал не нужен для этого уровня"), false);
      return;
    }
    // Перечитать накопленные материалы
    gotNet  = getNbt(gun, K_UPG_NET);
    gotDia  = getNbt(gun, K_UPG_DIA);
    gotNetB = getNbt(gun, K_UPG_NETB);
    gotDiaB = getNbt(gun, K_UPG_DIAB);

    // All four counts must meet their requirement; a requirement of 0 is always met, so levels
    // that use only blocks ignore the ingot and diamond counters.
    boolean done = gotNet  >= needNet
        && gotDia  >= needDia
        && gotNetB >= needNetB
        && gotDiaB >= needDiaB;
    if (done) {
      // Повышение уровня
      int newLv = lv + 1;
      // Половина прибавки прочности сразу восстанавливается
      int oldMax = MAX_DUR_LV[lv];
      // Half the gain in maximum durability is repaid as repair; e.g. level 5 to 6 raises the
      // maximum from 512 to 716, so 102 is taken off the wear, turning 300 into 198, with a floor
      // of 0.
      int newMax = MAX_DUR_LV[newLv];
      int dmg   = gun.getDamageValue();
      int newDmg = Math.max(0, dmg - (newMax - oldMax) / 2);
      // The new level and the reset counters are written before swapGunVariant, so the copied
      // component patch carries them to the replacement stack.
      setNbt(gun, K_LEVEL, newLv);
      // Сбросить вложенные материалы
      setNbt(gun, K_UPG_NET,  0);
      setNbt(gun, K_UPG_DIA,  0);
      setNbt(gun, K_UPG_NETB, 0);
      setNbt(gun, K_UPG_DIAB, 0);
      // The maximum durability is set from the table rather than taken from the item type, and the
      // wear is set after it, so the new values go together.
      gun.set(net.minecraft.core.component.DataComponents.MAX_DAMAGE, newMax);
      gun.setDamageValue(newDmg);
      // Обрезать боезапас до нового максимума
      if (getAmmo(gun) > MAX_AMMO_LV[newLv])
        setNbt(gun, K_AMMO, MAX_AMMO_LV[newLv]);
      // Заменить предмет на вариант нового уровня (переносит все компоненты)
      swapGunVariant(sp, gun, newLv);
      // NanogunItem.ROMAN is indexed with the new level, from 1 to 10.
      sp.displayClientMessage(
          Component.literal("§6✦ Нано-пушка улучшена до уровня §e" + NanogunItem.ROMAN[newLv] + "§6!"), false);
      sl.playSound(null, sp.blockPosition(), SoundEvents.ANVIL_USE, SoundSource.PLAYERS, 1f, 1.2f);
      sl.playSound(null, sp.blockPosition(), SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 0.6f, 1.0f);
    } else {
      // Показать прогресс всех ресурсов которые ещё нужны
      String prog = "§bПрогресс → lv" + (lv+1) + ": ";
      // Only materials this level needs are listed, and trim removes the trailing space; e.g. at
      // level 5 with 2 ingots and 10 diamonds paid: "⚙2/4 ◆10/32 ■0/1".
      if (needNet  > 0) prog += "⚙" + gotNet  + "/" + needNet  + " ";
      if (needDia  > 0) prog += "◆" + gotDia  + "/" + needDia  + " ";
      if (needNetB > 0) prog += "■" + gotNetB + "/" + needNetB + " ";
      if (needDiaB > 0) prog += "□" + gotDiaB + "/" + needDiaB;
      sp.displayClientMessage(Component.literal(prog.trim()), false);
    }
  }

  /**
   *  Замена предмета на вариант нужного уровня с переносом всех компонентов.
   */
  private static void swapGunVariant(ServerPlayer sp, ItemStack oldGun, int newLv) {
    // Levels 0–4 use the base item, 5–9 the better item and 10 the top item, so only the upgrades
    // 4→5 and 9→10 change the item type.
    var target = newLv >= 10 ? SmeshariaModItems.MOSTEPICNANOGUN.get()
        : newLv >= 5  ? SmeshariaModItems.BETTERNANOGUN.get()
        : SmeshariaModItems.NANOGUN.get();

    // When the item type already matches, the stack is left in place and keeps its upgraded
    // components.
    if (oldGun.getItem() == target) return;

    ItemStack newGun = new ItemStack(target);
    // Applying the old component patch carries over the custom data, the durability wear and the
    // maximum durability onto the new stack.
    newGun.applyComponents(oldGun.getComponentsPatch());
    // Новая пушка встаёт туда, где лежит старая: в руке или в слоте, с которого шла прокачка курсором.
    for (net.minecraft.world.inventory.Slot slot : sp.containerMenu.slots)
      if (slot.getItem() == oldGun) slot.set(newGun);
  }

  /**
   *  Переключить режим
   */
  static void cycleMode(ServerPlayer sp, ItemStack gun, ServerLevel sl) {
    // Modes cycle 0 → 1 → 2 → 0.
    int next = (getMode(gun) + 1) % MODE_NAMES.length;
    setNbt(gun, K_MODE, next);
    // Clearing the flame and charge state here stops a running stream or charge at once, before
    // onPlayerTick runs again.
    setNbt(gun, K_FLAMING,  0);
    setNbt(gun, K_CHARGING, 0);
    setNbt(gun, K_CHARGE,   0);
    sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
        net.minecraft.sounds.SoundEvents.ITEM_PICKUP,
        net.minecraft.sounds.SoundSource.PLAYERS, 0.5f, 1.6f);
    sp.displayClientMessage(Component.literal("§b[Нано-пушка] §fРежим: §e" + MODE_NAMES[next]), false);
  }

  /**
   *  Добавление информации о пушке
   */
  public static void buildTooltip(ItemStack stack, Consumer<Component> add) {
    // Everything is read from the stack, so the tooltip shows the live ammo, mode, flags and
    // upgrade progress of that item.
    int lv      = getLevel(stack);
    int ammo    = getAmmo(stack);
    int maxA    = MAX_AMMO_LV[lv];
    int mode    = getMode(stack);
    boolean flaming  = getNbt(stack, K_FLAMING)  == 1;
    boolean charging = getNbt(stack, K_CHARGING) == 1;

    // The colour bands follow the stat thresholds: 3, 6, 8 and 10.
    String lvc = lv >= 10 ? "§d" : lv >= 8 ? "§9" : lv >= 6 ? "§5" : lv >= 3 ? "§6" : "§b";
    // A ten-cell bar with one filled cell per level; e.g. level 3 shows 3 filled and 7 empty
    // cells.
    String bar = "▰".repeat(lv) + "▱".repeat(10 - lv);
    // Level 0 is shown as a dash and does not read NanogunItem.ROMAN.
    add.accept(Component.literal(lvc + "Уровень §f" + (lv==0?"—":NanogunItem.ROMAN[lv]) + " " + lvc + bar));
    add.accept(Component.literal("§8──────────────────────"));

    // Урон
    add.accept(Component.literal("§7Урон: §f" + BASE_DMG_LV[lv]
        + (lv >= 6 ? " §8(+§c" + (int)(DOUBLE_LV[lv]*100) + "% §8шанс ×2)" : "")));

    // Дальность
    add.accept(Component.literal("§7Дальность: §f98+" + lv + " бл"));

    // Боезапас
    add.accept(Component.literal("§7Боезапас: §f" + ammo + "/" + maxA));

    // Режим
    add.accept(Component.literal("§7Режим: §e" + MODE_NAMES[mode]
        + (flaming  ? " §c[ВКЛ]" : "")
        + (charging ? " §b[ЗАРЯД]" : "")));

    // Хэдшот
    if (lv > 0) add.accept(Component.literal("§7Хэдшот: §c" + (int)(HEADSHOT_LV[lv]*100) + "% §8→ ×2 урон"));

    // Ближние зоны
    if (lv >= 3)  add.accept(Component.literal("§6◈ Зона ≤" + (int)NEAR1_LV[lv] + "бл: §f+50% урон (жёлтый луч)"));
    // The zone sizes come from the tables, but the level-10 line below uses fixed text.
    if (lv >= 5)  add.accept(Component.literal("§5◈ Зона ≤" + (int)NEAR2_LV[lv] + "бл: §f+100% урон (фиолетовый)"));
    if (lv >= 10) add.accept(Component.literal("§8◈ Чёрная зона ≤2бл: §f×4 + микровзрыв 1-6бл"));

    // Экономия патронов (lv6+)
    if (lv >= 6) add.accept(Component.literal("§a" + (int)(SAVE_AMO_LV[lv]*100) + "% §7не тратить заряд"));

    // Пробивание (lv5+)
    if (lv >= 5) {
      // The percentage is truncated by the int cast, so 0.075 at level 5 shows as 7%.
      int pct = (int)(PIERCE_LV[lv]*100);
      add.accept(Component.literal("§b◉ Пробивание §f" + pct + "% §8— сброс неуязвимости (эндермены и др.)"));
    }

    // Загрузка
    add.accept(Component.literal("§7Нано-пуля: §f+" + getPerFuse(lv) + " зарядов/шт"));

    // Прокачка
    if (lv < 10) {
      add.accept(Component.literal("§8──────────────────────"));
      // Each needed material is shown green once the stored count meets the cost and red before
      // that; materials with a cost of 0 are skipped.
      int[] cost = UPG_COST[lv];
      int[] acc  = { getNbt(stack,K_UPG_NET), getNbt(stack,K_UPG_DIA),
          getNbt(stack,K_UPG_NETB), getNbt(stack,K_UPG_DIAB) };
      String[] mn = {"незерит","алмаз","блок незерита","блок алмазов"};
      add.accept(Component.literal("§eУлучшить → §6" + NanogunItem.ROMAN[lv+1] + ":"));
      for (int i = 0; i < 4; i++) {
        if (cost[i] <= 0) continue;
        add.accept(Component.literal("  "
            + (acc[i]>=cost[i]?"§a":"§c") + acc[i] + "§7/§6" + cost[i] + " §f" + mn[i]));
      }
      add.accept(Component.literal("§8(Shift+ПКМ — материал в §7другой руке§8; или ПКМ на пушку в инвентаре)"));
    }

    add.accept(Component.literal("§8──────────────────────"));
    add.accept(Component.literal("§8Управление: §7ПКМ §8— выстрел/огонь | §7Shift+ЛКМ §8— сменить режим"));
    add.accept(Component.literal("§7Починка: §fстальной слиток / пластина"));
  }

  // ── Вспомогательные ─────────────────────────────────────────────────

  public static boolean isFuse(ItemStack s, int lv) {
    // The two basic fuse types load at any level, and the better fuse only from gun level 5.
    if (s.isEmpty()) return false;
    Item it = s.getItem();
    if (it == SmeshariaModItems.FUSE_BULLET.get())        return true;
    if (it == SmeshariaModItems.FUSEOFWORLDS.get())        return true;
    if (lv >= 5 && it == SmeshariaModItems.BETTER_FUSEOFWORLDS.get()) return true;
    return false;
  }

  /**
   * The returned index follows the column order of UPG_COST and matKey; -1 means the item is not
   * an upgrade material.
   */
  public static int getMatType(ItemStack s) {
    Item it = s.getItem();
    if (it == Items.NETHERITE_INGOT) return 0;
    if (it == Items.DIAMOND)         return 1;
    if (it == Items.NETHERITE_BLOCK) return 2;
    if (it == Items.DIAMOND_BLOCK)   return 3;
    return -1;
  }

  /**
   * Any value other than 0–2, including -1, maps to the diamond-block key.
   */
  static String matKey(int t) {
    return switch (t) {
      case 0 -> K_UPG_NET;
      case 1 -> K_UPG_DIA;
      case 2 -> K_UPG_NETB;
      default -> K_UPG_DIAB;
    };
  }

  /**
   * Same main-hand-first lookup as getGunInHand, for a ServerPlayer.
   */
  static ItemStack findGun(ServerPlayer sp) {
    if (sp.getMainHandItem().getItem() instanceof NanogunItem) return sp.getMainHandItem();
    if (sp.getOffhandItem().getItem()  instanceof NanogunItem) return sp.getOffhandItem();
    return null;
  }

  /**
   * Shared feedback whenever a shot, a flame start or a charge fails for lack of ammo.
   */
  static void playEmpty(ServerPlayer sp, ServerLevel sl) {
    sl.playSound(null, sp.getX(), sp.getY(), sp.getZ(),
        net.minecraft.sounds.SoundEvents.DISPENSER_FAIL,
        net.minecraft.sounds.SoundSource.PLAYERS, 0.6f, 1.2f);
    sp.displayClientMessage(Component.literal("§c[Нано-пушка] §fЗаряды кончились!"), false);
  }

  // ── NBT ─────────────────────────────────────────────────────────────
  public static int getAmmo(ItemStack s)  { return getNbt(s, K_AMMO); }
  public static void setAmmo(ItemStack s, int v) { setNbt(s, K_AMMO, v); }
  public static int getLevel(ItemStack s) { return getNbt(s, K_LEVEL); }
  public static int getMode(ItemStack s)  { return getNbt(s, K_MODE); }

  /**
   * A stack without custom data, or without the key, reads as 0, which is what makes the zero
   * defaults of all the gun state work.
   */
  public static int getNbt(ItemStack s, String key) {
    var cd = s.get(DataComponents.CUSTOM_DATA);
    return cd == null ? 0 : cd.copyTag().getIntOr(key, 0);
  }

  /**
   * The changed tag is wrapped in a new CustomData and set on the stack, so every call replaces
   * the whole component; several setNbt calls in a row each do this.
   */
  public static void setNbt(ItemStack s, String key, int value) {
    CompoundTag tag = s.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
    tag.putInt(key, value);
    s.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
  }
}
