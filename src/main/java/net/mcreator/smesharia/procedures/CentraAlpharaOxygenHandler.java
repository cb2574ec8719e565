/*
 * Runs on each server player tick to stage recurring oxygen-loss attacks on players in the
 * centra_alphara dimension, keeping all state in the player's persistent data under smesharia_ca_
 * keys. On entry a grace period is set and the first attack scheduled; after grace, a daily quota
 * from rollDay caps how many attacks start, rollGap spaces them, startAttack sizes each from
 * current health, and tickAttack counts it down, calling applyHit every three seconds. The client
 * is sent OxygenStatusPayload values: a 1–100 countdown, 0 during an attack, and -1 when an attack
 * ends or is cut short or the player leaves.
 */
package net.mcreator.smesharia.procedures;

import net.mcreator.smesharia.effect.RadiationEffect;
import net.mcreator.smesharia.network.OxygenStatusPayload;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "smesharia")
public class CentraAlpharaOxygenHandler {
   private static final String DIM = "smesharia:centra_alphara";
   /**
    * Times are in ticks at 20 per second: 600 is 30 seconds of grace after entering, raised to 900
    * with a full superarmor set.
    */
   private static final int ENTER_GRACE = 600;
   /**
    * Attack length before health scaling is 5 to 30 seconds, i.e. 100 to 600 ticks inclusive.
    */
   private static final int ATTACK_MIN = 5 * 20;
   private static final int ATTACK_MAX = 30 * 20;
   /**
    * Gaps between attacks are clamped to 1000..12000 ticks, 50 seconds to 10 minutes.
    */
   private static final int GAP_MIN = 50 * 20;
   private static final int GAP_MAX = 600 * 20;
   private static final int DAY_TICKS = 24000;
   private static final int HIT_INTERVAL = 3 * 20;
   private static final float HIT_DAMAGE = 0.25F;

   @SubscribeEvent
   public static void onPlayerTick(PlayerTickEvent.Post event) {
      Player player = event.getEntity();
      // Only the server advances this state; the client learns of it solely through the payloads.
      if (player.level().isClientSide()) return;
      if (!(player instanceof ServerPlayer sp)) return;

      ServerLevel lvl = sp.level();
      CompoundTag d = sp.getPersistentData();

      String dimName = lvl.dimension().location().toString();
      // Leaving clears the in-dimension flag so the next entry starts over with a fresh grace
      // period; -1 is sent only if the player had been inside.
      if (!dimName.equals(DIM)) {
         if (d.getBoolean("smesharia_ca_in").orElse(false)) {
            d.putBoolean("smesharia_ca_in", false);
            d.putInt("smesharia_ca_attack", 0);
            PacketDistributor.sendToPlayer(sp, new OxygenStatusPayload(-1));
         }
         return;
      }

      // Creative and spectator players only have a running attack cancelled; grace and the
      // schedule are left as they are and do not advance.
      if (sp.isCreative() || sp.isSpectator()) {
         if (d.getInt("smesharia_ca_attack").orElse(0) > 0) {
            d.putInt("smesharia_ca_attack", 0);
            PacketDistributor.sendToPlayer(sp, new OxygenStatusPayload(-1));
         }
         return;
      }

      long now = lvl.getGameTime();
      boolean fullSuperArmor = isFullSuperArmor(sp);

      // First tick inside: the first attack is scheduled grace plus one rolled gap ahead, e.g. 600
      // plus 1500..4500 ticks with a quota of 8.
      if (!d.getBoolean("smesharia_ca_in").orElse(false)) {
         d.putBoolean("smesharia_ca_in", true);
         rollDay(d, lvl);
         int grace = fullSuperArmor ? ENTER_GRACE + 300 : ENTER_GRACE;
         d.putInt("smesharia_ca_grace", grace);
         d.putLong("smesharia_ca_next", now + grace + rollGap(lvl, d, fullSuperArmor));
         d.putInt("smesharia_ca_attack", 0);
      }

      int grace = d.getInt("smesharia_ca_grace").orElse(0);
      // Grace counts down one per tick, and until it reaches 0 nothing else runs, not even the
      // hermetic check.
      if (grace > 0) {
         d.putInt("smesharia_ca_grace", grace - 1);
         return;
      }

      // While hermetic, any attack is cancelled and the next one is pushed 1000 ticks past now on
      // every tick, so no attack starts within 1000 ticks of the last hermetic tick.
      if (RadiationEffect.isFullyHermetic(sp)) {
         if (d.getInt("smesharia_ca_attack").orElse(0) > 0) {
            d.putInt("smesharia_ca_attack", 0);
            PacketDistributor.sendToPlayer(sp, new OxygenStatusPayload(-1));
         }
         d.putLong("smesharia_ca_next", now + 1000L);
         return;
      }

      // Checked on every tick so a day rollover resets the quota while the player stays inside.
      rollDay(d, lvl);
      int attack = d.getInt("smesharia_ca_attack").orElse(0);
      if (attack <= 0) {
         long next = d.getLong("smesharia_ca_next").orElse(0L);
         int dayCount = d.getInt("smesharia_ca_dayCount").orElse(0);
         int dayTarget = d.getInt("smesharia_ca_dayTarget").orElse(8);

         long remaining = next - now;
         // In the last 100 ticks before a scheduled attack the client gets the remaining tick
         // count; at most 100, it fits the int cast.
         if (remaining > 0 && remaining <= 100 && dayCount < dayTarget) {
            PacketDistributor.sendToPlayer(sp, new OxygenStatusPayload((int) remaining));
            return;
         }

         // With the quota used up nothing starts until rollDay resets dayCount; if next has passed
         // by then, the attack starts on that tick with no countdown.
         if (now >= next && dayCount < dayTarget) {
            startAttack(sp, d, lvl);
            d.putInt("smesharia_ca_dayCount", dayCount + 1);
         }
         return;
      }

      tickAttack(sp, d, lvl, fullSuperArmor);
   }

   private static void startAttack(ServerPlayer sp, CompoundTag d, ServerLevel lvl) {
      // Health fraction sets both length and hpSkip: at 75% or more the rolled length shrinks to
      // 70%, from 50% to 75% to 25%, and below 50% it stays whole. E.g. a roll of 400 gives 280
      // ticks at full health, 100 at 60% and 400 at 40%.
      float frac = sp.getHealth() / sp.getMaxHealth();

      int dur = ATTACK_MIN + lvl.getRandom().nextInt(ATTACK_MAX - ATTACK_MIN + 1);
      int hpSkip;
      if (frac >= 0.75f) {
         dur = (int) (dur * 0.7f);
         hpSkip = 3;
      } else if (frac >= 0.5f) {
         dur = (int) (dur * 0.25f);
         hpSkip = 2;
      } else {
         hpSkip = 3 + lvl.getRandom().nextInt(3);
      }
      dur = Math.max(dur, 20);

      d.putInt("smesharia_ca_attack", dur);
      d.putInt("smesharia_ca_hit", 0);
      d.putInt("smesharia_ca_hitTimer", HIT_INTERVAL);
      d.putInt("smesharia_ca_hpSkip", hpSkip);
      d.putInt("smesharia_ca_suitCount", 0);
      // The suit deflection counter starts fresh with a threshold of 2..4 hits.
      d.putInt("smesharia_ca_suitSkip", 2 + lvl.getRandom().nextInt(3));

      PacketDistributor.sendToPlayer(sp, new OxygenStatusPayload(0));
   }

   private static void tickAttack(ServerPlayer sp, CompoundTag d, ServerLevel lvl, boolean fullSuperArmor) {
      // Counting down before anything else makes an attack of dur ticks last exactly dur calls.
      int attack = d.getInt("smesharia_ca_attack").orElse(0) - 1;
      d.putInt("smesharia_ca_attack", attack);

      // A hit lands every 60 ticks, the first on the 60th attack tick since startAttack primed the
      // timer at HIT_INTERVAL; a 280-tick attack gets 4 hits.
      int hitTimer = d.getInt("smesharia_ca_hitTimer").orElse(HIT_INTERVAL) - 1;
      if (hitTimer <= 0) {
         hitTimer = HIT_INTERVAL;
         applyHit(sp, d, lvl, fullSuperArmor);
      }
      d.putInt("smesharia_ca_hitTimer", hitTimer);

      // 0 is sent on every attack tick, the last one included, which is then followed by -1.
      PacketDistributor.sendToPlayer(sp, new OxygenStatusPayload(0));

      if (attack <= 0) {
         d.putInt("smesharia_ca_attack", 0);
         // The next gap is measured from the end of this attack, not its start.
         d.putLong("smesharia_ca_next", lvl.getGameTime() + rollGap(lvl, d, fullSuperArmor));
         PacketDistributor.sendToPlayer(sp, new OxygenStatusPayload(-1));
      }
   }

   private static void applyHit(ServerPlayer sp, CompoundTag d, ServerLevel lvl, boolean fullSuperArmor) {
      if (!sp.isAlive()) return;

      // Hits are numbered from 1, so with hpSkip 3 hits 3, 6 and 9 are deflected.
      int hit = d.getInt("smesharia_ca_hit").orElse(0) + 1;
      d.putInt("smesharia_ca_hit", hit);

      boolean deflected = false;

      int hpSkip = d.getInt("smesharia_ca_hpSkip").orElse(0);
      if (hpSkip > 0 && hit % hpSkip == 0) {
         deflected = true;
      }

      // A full superarmor set adds a second counter that advances on every hit, even one already
      // deflected by hpSkip: with suitSkip 3 every third hit is deflected and a new threshold of
      // 2..4 is rolled.
      if (fullSuperArmor) {
         int suitCount = d.getInt("smesharia_ca_suitCount").orElse(0) + 1;
         int suitSkip = d.getInt("smesharia_ca_suitSkip").orElse(3);
         if (suitCount >= suitSkip) {
            deflected = true;
            suitCount = 0;
            d.putInt("smesharia_ca_suitSkip", 2 + lvl.getRandom().nextInt(3));
         }
         d.putInt("smesharia_ca_suitCount", suitCount);
      }

      // Deflected hits only show bubble particles at eye height and deal nothing.
      if (deflected) {
         lvl.sendParticles(ParticleTypes.BUBBLE_POP,
                 sp.getX(), sp.getEyeY(), sp.getZ(), 6, 0.2, 0.2, 0.2, 0.0);
         return;
      }
      // Drowning damage of 0.25 applies only above 6 health, three hearts, so e.g. 6.1 drops to
      // 5.85 and further hits leave it there.
      if (sp.getHealth() > 6.0f) {
         sp.hurtServer(lvl, sp.damageSources().drown(), HIT_DAMAGE);
      }
   }

   private static void rollDay(CompoundTag d, ServerLevel lvl) {
      // Day index is game time over 24000, e.g. tick 50000 is day 2; a missing saved day reads as
      // -1, so the first call always rolls a quota.
      long day = lvl.getGameTime() / (long) DAY_TICKS;
      long saved = d.getLong("smesharia_ca_day").orElse(-1L);
      if (saved != day) {
         d.putLong("smesharia_ca_day", day);
         d.putInt("smesharia_ca_dayCount", 0);
         d.putInt("smesharia_ca_dayTarget", 5 + lvl.getRandom().nextInt(11)); // 5–15
      }
   }

   private static int rollGap(ServerLevel lvl, CompoundTag d, boolean fullSuperArmor) {
      // Average spacing spreads one day over the quota and a random factor of 0.5..1.5 scales it:
      // quota 8 gives 3000 and a gap of 1500..4500, quota 15 gives 1600 and 800..2400 with the low
      // end raised to 1000 by the clamp.
      int target = d.getInt("smesharia_ca_dayTarget").orElse(8);
      // Keeps the division defined for a zero or negative stored quota.
      if (target < 1) target = 1;

      int avg = DAY_TICKS / target;
      int gap = (int) (avg * (0.5 + lvl.getRandom().nextDouble()));

      // Full superarmor stretches the gap by half before clamping, e.g. 3000 becomes 4500.
      if (fullSuperArmor) gap = gap * 3 / 2;
      return Mth.clamp(gap, GAP_MIN, GAP_MAX);
   }

   private static boolean isFullSuperArmor(Player player) {
      return isPart(player, EquipmentSlot.HEAD)
              && isPart(player, EquipmentSlot.CHEST)
              && isPart(player, EquipmentSlot.LEGS)
              && isPart(player, EquipmentSlot.FEET);
   }

   /**
    * A slot counts only when its item's registry id has the smesharia namespace and a path
    * starting with superarmor_; empty slots fail.
    */
   private static boolean isPart(Player player, EquipmentSlot slot) {
      ItemStack st = player.getItemBySlot(slot);
      if (st.isEmpty()) return false;
      ResourceLocation id = BuiltInRegistries.ITEM.getKey(st.getItem());
      if (id == null) return false;
      return id.getNamespace().equals("smesharia") && id.getPath().startsWith("superarmor_");
   }
}
