/*
 * Drives client-side jetpack flight. Each local-player tick reads the chest item's config and
 * fuel, decides whether thrust is active, and writes the player's velocity directly. The key
 * handler lets improved jetpacks toggle a hover "stable" mode and sends a toggle packet. Static
 * fields hold state shared by all handlers: the thrust and sprint tick counters that feed the
 * speed ramps, the stable flag, sound state, and the HUD text and alpha. The tick calls tickSound
 * and refreshHud, which fills line1, line2 and warn; onRenderGui then draws these as a centred
 * panel below any boss bars.
 */
package net.mcreator.smesharia.client;

import java.lang.reflect.Field;
import java.util.Map;

import net.mcreator.smesharia.init.JetpackHandler;
import net.mcreator.smesharia.network.ToggleStableFlightPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.BossHealthOverlay;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.event.entity.living.LivingEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "smesharia", value = Dist.CLIENT)
public class JetpackClient {
   /**
    * Vertical thrust ramps from V_START to V_MAX blocks per tick over V_RAMP ticks. Each blend is
    * the fraction of the remaining gap closed per tick, and it is larger while falling so a drop
    * is caught faster.
    */
   private static final double V_START = 0.075;
   private static final double V_MAX = 0.35;
   private static final int V_RAMP = 15;
   private static final double V_BLEND_UP = 0.14;
   private static final double V_BLEND_DOWN = 0.28;
   /**
    * Horizontal top speeds in blocks per tick for each tier; with input, H_BLEND of the gap to the
    * target is closed each tick, and without input velocity is multiplied by H_DRAG.
    */
   private static final double H_SPEED_REG = 0.33999999999999997;
   private static final double H_SPEED_GERM = 0.41;
   private static final double H_SPEED_IMP = 0.6396;
   private static final double H_SPEED_IMP_SPRINT = 0.7994999999999999;
   private static final double H_BLEND = 0.18;
   private static final double H_DRAG = 0.82;
   /**
    * Improved jetpacks multiply vertical thrust by 1.2 rising to 2.0 over 90 ticks of continuous
    * thrust.
    */
   private static final int IMP_VERT_RAMP = 90;
   private static final double IMP_VERT_MULT_MIN = 1.2;
   private static final double IMP_VERT_MULT_MAX = 2.0;
   private static int thrustTicks = 0;
   private static boolean wasThrusting = false;
   private static int sprintFlightTicks = 0;
   private static boolean stableMode = false;
   /**
    * Ring buffer of the last four jump-press times in milliseconds, written at jumpPressIdx modulo
    * 4.
    */
   private static final long[] JUMP_PRESS_TIMES = new long[4];
   private static int jumpPressIdx = 0;
   private static boolean soundOn = false;
   private static int soundTimer = 0;
   private static String line1 = "";
   private static String line2 = "";
   private static String warn = "";
   /**
    * HUD opacity from 0 to 1; it fades in and out per tick and is read when rendering.
    */
   private static float hudAlpha = 0.0F;
   private static int idleTicks = 0;
   /**
    * Cached reflective handle to the boss overlay's event map, looked up on first use.
    */
   private static Field bossEventsField = null;

   @SubscribeEvent
   public static void onKeyInput(InputEvent.Key event) {
      // Only initial presses count (GLFW press action is 1), so key repeats from holding jump do
      // not fill the buffer.
      if (event.getAction() == 1) {
         Minecraft mc = Minecraft.getInstance();
         if (mc.player != null && mc.screen == null) {
            int jumpKey = mc.options.keyJump.getKey().getValue();
            if (event.getKey() != jumpKey) {
               return;
            } else {
               ItemStack chest = mc.player.getItemBySlot(EquipmentSlot.CHEST);
               JetpackHandler.Cfg cfg = JetpackHandler.cfgFor(chest.getItem());
               if (cfg != null && cfg.improved()) {
                  // four jump presses within 600 ms toggle stable flight
                  long now = System.currentTimeMillis();
                  JUMP_PRESS_TIMES[jumpPressIdx % 4] = now;
                  jumpPressIdx++;
                  if (jumpPressIdx >= 4) {
                     // After the write and increment, index modulo 4 points at the oldest of the
                     // four stored presses. Example: presses at 0, 150, 300, 450 ms leave slot 0
                     // holding 0; 450 - 0 ≤ 600, so the mode toggles. Resetting the index means
                     // the next toggle needs four fresh presses.
                     long oldest = JUMP_PRESS_TIMES[jumpPressIdx % 4];
                     if (now - oldest <= 600L) {
                        jumpPressIdx = 0;
                        stableMode = !stableMode;
                        // The same toggle packet is sent whenever stableMode flips, both here and
                        // on landing in the tick handler.
                        if (mc.getConnection() != null) {
                           mc.getConnection().send(new ServerboundCustomPayloadPacket(new ToggleStableFlightPacket()));
                        }
                     }
                  }

               }
            }
         }
      }
   }

   @SubscribeEvent
   public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
      // The jump event fires on both sides; only the local client player is handled here.
      if (event.getEntity().level().isClientSide()) {
         if (event.getEntity() instanceof LocalPlayer player) {
            ItemStack chest = player.getItemBySlot(EquipmentSlot.CHEST);
            if (JetpackHandler.cfgFor(chest.getItem()) == null) {
               return;
            }

            if (JetpackHandler.getInt(chest, "smesharia_jet_fuel", 0) <= 0) {
               return;
            }

            // With a jetpack worn and fuel left, the jump's upward impulse is removed, so lift
            // comes only from the thrust ramp in the tick handler.
            Vec3 m = player.getDeltaMovement();
            player.setDeltaMovement(m.x, 0.0, m.z);
         }

      }
   }

   @SubscribeEvent
   public static void onClientPlayerTick(PlayerTickEvent.Post event) {
      Player pl = event.getEntity();
      if (pl.level().isClientSide()) {
         Minecraft mc = Minecraft.getInstance();
         if (mc.player != null && pl == mc.player) {
            LocalPlayer p = mc.player;
            ItemStack chest = p.getItemBySlot(EquipmentSlot.CHEST);
            JetpackHandler.Cfg cfg = JetpackHandler.cfgFor(chest.getItem());
            if (cfg == null) {
               // Gravity is restored only if thrust had turned it off, then every flight, sound
               // and HUD field is reset so a later jetpack starts fresh.
               if (wasThrusting) {
                  p.fallDistance = 0.0F;
                  p.setNoGravity(false);
               }

               sprintFlightTicks = 0;
               thrustTicks = 0;
               wasThrusting = false;
               stableMode = false;
               jumpPressIdx = 0;
               soundOff(p);
               hudAlpha = Mth.lerp(0.08F, hudAlpha, 0.0F);
               idleTicks = 0;
               line1 = "";
               line2 = "";
               warn = "";
            } else {
               int fuel = JetpackHandler.getInt(chest, "smesharia_jet_fuel", 0);
               // Computed in long so fuel * 100 cannot overflow int; zero capacity gives 0.
               // Example: fuel 30 of 1000 gives 3, which selects the glide branch below.
               int pct = cfg.capacity() > 0 ? (int)((long)fuel * 100L / (long)cfg.capacity()) : 0;
               boolean jump = mc.options.keyJump.isDown();
               boolean sneakKey = mc.options.keyShift.isDown();
               // In stable mode thrust runs whenever airborne with fuel, whether or not jump is
               // held; otherwise it needs jump held and fuel.
               boolean thrusting = stableMode ? fuel > 0 && !p.onGround() : jump && fuel > 0;
               Vec3 dm = p.getDeltaMovement();
               if (thrusting) {
                  ++thrustTicks;
                  // Gravity is off while thrusting, so vanilla gravity does not reduce the
                  // vertical speed set below.
                  p.setNoGravity(true);
                  double newY;
                  if (stableMode) {
                     // Stable mode eases toward 0.22 up with jump, toward -0.18 down with sneak,
                     // or toward 0 to hover.
                     if (jump) {
                        newY = Mth.lerp(0.2, dm.y, 0.22);
                     } else if (sneakKey) {
                        newY = Mth.lerp(0.2, dm.y, -0.18);
                     } else {
                        newY = Mth.lerp(0.22, dm.y, 0.0);
                     }
                  } else {
                     if (pct <= 3) {
                        // almost empty: glide with a tiny lift
                        newY = 0.012;
                     } else {
                        // Smoothstep of the thrust time. Example at thrustTicks 5: t = 1/3, ramp ≈
                        // 0.259, bps ≈ (0.075 + 0.275 × 0.259) × 20 ≈ 2.93 blocks per second
                        // before the multipliers.
                        double t = Math.min(1.0, (double)thrustTicks / V_RAMP);
                        double ramp = t * t * (3.0 - 2.0 * t);
                        double bps = (V_START + (V_MAX - V_START) * ramp) * 20.0;
                        if (cfg.improved()) {
                           double vt = Math.min(1.0, (double)thrustTicks / IMP_VERT_RAMP);
                           double impMult = Mth.lerp(vt * vt * (3.0 - 2.0 * vt), IMP_VERT_MULT_MIN, IMP_VERT_MULT_MAX);
                           bps *= impMult;
                        }

                        bps *= cfg.thrustMult();
                        bps *= JetpackHandler.altitudeFactor(p.getY(), cfg);
                        // Back from blocks per second to blocks per tick.
                        newY = bps / 20.0;
                     }

                     // Falling blends at 0.28 rather than 0.14, so downward speed is cancelled
                     // about twice as fast.
                     double blendV = dm.y < 0.0 ? V_BLEND_DOWN : V_BLEND_UP;
                     newY = dm.y + (newY - dm.y) * blendV;
                     // Caps climb speed at twice V_MAX times thrustMult, 0.7 blocks per tick for a
                     // multiplier of 1; the cap also applies to the glide value.
                     newY = Math.min(newY, V_MAX * cfg.thrustMult() * 2.0);
                  }

                  // Each axis is -1, 0 or 1; opposite keys cancel to 0.
                  float fwd = (mc.options.keyUp.isDown() ? 1.0F : 0.0F) - (mc.options.keyDown.isDown() ? 1.0F : 0.0F);
                  float str = (mc.options.keyLeft.isDown() ? 1.0F : 0.0F) - (mc.options.keyRight.isDown() ? 1.0F : 0.0F);
                  double newX = dm.x;
                  double newZ = dm.z;
                  // With no input the horizontal speed decays by 0.82 per tick, to about 45% after
                  // 4 ticks, and the sprint ramp winds down by 2 per tick.
                  if (!(Math.abs(fwd) > 0.01F) && !(Math.abs(str) > 0.01F)) {
                     sprintFlightTicks = Math.max(0, sprintFlightTicks - 2);
                     newX = dm.x * H_DRAG;
                     newZ = dm.z * H_DRAG;
                  } else {
                     float yr = (float)Math.toRadians((double)p.getYRot());
                     double sinY = Math.sin((double)yr);
                     double cosY = Math.cos((double)yr);
                     // Rotates the input by the player's yaw into world X and Z. A diagonal gives
                     // length √2, and dividing by mag below keeps it at the same top speed as
                     // straight input.
                     double wx = -sinY * (double)fwd + cosY * (double)str;
                     double wz = cosY * (double)fwd + sinY * (double)str;
                     double mag = Math.sqrt(wx * wx + wz * wz);
                     if (mag > 0.01) {
                        double hMax;
                        if (cfg.improved()) {
                           if (p.isSprinting() && fwd > 0.0F) {
                              // Sprinting forward ramps the improved top speed from 0.6396 to
                              // 0.7995 over 120 ticks, using the same smoothstep curve.
                              sprintFlightTicks = Math.min(sprintFlightTicks + 1, 120);
                              double st = (double)sprintFlightTicks / 120.0;
                              st = st * st * (3.0 - 2.0 * st);
                              hMax = Mth.lerp(st, H_SPEED_IMP, H_SPEED_IMP_SPRINT);
                           } else {
                              sprintFlightTicks = Math.max(0, sprintFlightTicks - 2);
                              hMax = H_SPEED_IMP;
                           }
                        } else {
                           double hBase = cfg.germetised() ? H_SPEED_GERM : H_SPEED_REG;
                           // Non-improved jetpacks get a flat 15% boost when sprinting forward.
                           hMax = p.isSprinting() && fwd > 0.0F ? hBase * 1.15 : hBase;
                        }

                        // Moves 18% of the way toward the target velocity each tick instead of
                        // snapping to it.
                        newX = dm.x + (wx / mag * hMax - dm.x) * H_BLEND;
                        newZ = dm.z + (wz / mag * hMax - dm.z) * H_BLEND;
                     }
                  }

                  p.setDeltaMovement(newX, newY, newZ);
                  // Fall distance is cleared on every thrust tick, so a long flight leaves no
                  // stored fall height.
                  p.fallDistance = 0.0F;
                  p.hurtMarked = true;
               } else {
                  // This clears fall distance once more on the tick thrust stops, so a short hop
                  // off thrust does not keep the earlier accumulated height; gravity comes back then.
                  if (wasThrusting) {
                     p.fallDistance = 0.0F;
                     p.setNoGravity(false);
                  }

                  thrustTicks = 0;
                  sprintFlightTicks = 0;
                  // Landing ends stable mode and sends the toggle packet so both sides leave the
                  // mode together.
                  if (stableMode && p.onGround()) {
                     stableMode = false;
                     jumpPressIdx = 0;
                     if (mc.getConnection() != null) {
                        mc.getConnection().send(new ServerboundCustomPayloadPacket(new ToggleStableFlightPacket()));
                     }
                  }
               }

               // Stored after both branches so the next tick can detect the tick on which thrust
               // stopped.
               wasThrusting = thrusting;
               // While idle the HUD eases to full at 15% per tick; after 40 idle ticks it drifts
               // to 0.7 at 3% per tick. Any flight jumps it back up by 0.18 per tick.
               if (!thrusting && !stableMode) {
                  ++idleTicks;
                  float target = idleTicks > 40 ? 0.7F : 1.0F;
                  hudAlpha = Mth.lerp(idleTicks > 40 ? 0.03F : 0.15F, hudAlpha, target);
               } else {
                  idleTicks = 0;
                  hudAlpha = Math.min(1.0F, hudAlpha + 0.18F);
               }

               tickSound(p, thrusting);
               refreshHud(cfg, chest, p);
            }
         }
      }
   }

   /**
    * A start sound plays once per thrust burst. The loop then fires every 15 ticks; the timer is
    * set to 0 and decremented to -1, so the first loop plays on the same tick. The hiss joins in
    * only when thrustTicks is even at that moment.
    */
   private static void tickSound(LocalPlayer p, boolean thrusting) {
      if (thrusting) {
         if (!soundOn) {
            play(p, SoundEvents.BLAZE_SHOOT, 0.35F, 0.55F);
            soundOn = true;
            soundTimer = 0;
         }

         --soundTimer;
         if (soundTimer <= 0) {
            play(p, SoundEvents.BEACON_AMBIENT, 0.16F, 1.65F + (float)(Math.random() * 0.12));
            if (thrustTicks % 2 == 0) {
               play(p, SoundEvents.FIRE_EXTINGUISH, 0.07F, 2.0F);
            }

            soundTimer = 15;
         }
      } else {
         soundOff(p);
      }

   }

   /**
    * The stop sound plays only if the loop was on, so calling this every non-thrust tick is
    * harmless.
    */
   private static void soundOff(LocalPlayer p) {
      if (soundOn) {
         play(p, SoundEvents.BUCKET_EMPTY_LAVA, 0.2F, 1.8F);
         soundOn = false;
         soundTimer = 0;
      }
   }

   private static void play(LocalPlayer p, SoundEvent e, float vol, float pitch) {
      // A local sound heard only by this client; the false argument disables distance delay.
      p.level().playLocalSound(p.getX(), p.getY(), p.getZ(), e, SoundSource.PLAYERS, vol, pitch, false);
   }

   private static void refreshHud(JetpackHandler.Cfg cfg, ItemStack chest, LocalPlayer p) {
      int fuel = JetpackHandler.getInt(chest, "smesharia_jet_fuel", 0);
      int cap = cfg.capacity();
      int pct = cap > 0 ? (int)((long)fuel * 100L / (long)cap) : 0;
      int coals = fuel / cfg.perCoal();
      boolean err = JetpackHandler.getBool(chest, "smesharia_jet_err", false);
      // The warning is rebuilt on every call. A fuel error flag takes priority, then ≤3% fuel,
      // then ≤5% fuel.
      warn = err ? "Нет угля! Shift на земле или ПКМ углём." : (pct <= 3 ? "Критически мало топлива — режим дельтаплана!" : (pct <= 5 ? "Мало топлива — снизьтесь!" : ""));
      // text lines are rebuilt only every few ticks, faster for better jetpacks
      int interval = cfg.improved() ? 5 : (cfg.germetised() ? 10 : 20);
      // Text lines rebuild every 5, 10 or 20 ticks by tier, or at once when line1 is empty.
      if (p.tickCount % interval == 0 || line1.isEmpty()) {
         String label;
         if (cfg.improved() && stableMode) {
            label = "★ СТАБИЛЬНЫЙ ПОЛЁТ (" + coals + "/" + cfg.maxCoals() + ")";
         } else if (pct <= 3) {
            label = "Дельтаплан (" + coals + "/" + cfg.maxCoals() + ")";
         } else if (coals == 0) {
            label = "Джетпак пуст — зарядись (Shift/ПКМ)";
         } else {
            label = (cfg.improved() ? "Улучш. " : (cfg.germetised() ? "Герм. " : "")) + "Джетпак (" + coals + "/" + cfg.maxCoals() + ")";
         }

         Vec3 dm = p.getDeltaMovement();
         // Speeds are shown in blocks per second, from per-tick velocity times 20.
         double spdV = dm.y * 20.0;
         double spdH = Math.sqrt(dm.x * dm.x + dm.z * dm.z) * 20.0;
         line1 = label;
         line2 = String.format("Топливо: %d/%d · %d%% · ↕%.1f ↔%.1f бл/с", fuel, cap, pct, spdV, spdH);
      }
   }

   @SubscribeEvent
   public static void onRenderGui(RenderGuiEvent.Post event) {
      Minecraft mc = Minecraft.getInstance();
      if (mc.player != null && !mc.options.hideGui && mc.screen == null) {
         ItemStack chest = mc.player.getItemBySlot(EquipmentSlot.CHEST);
         JetpackHandler.Cfg cfg = JetpackHandler.cfgFor(chest.getItem());
         if (cfg == null) {
            return;
         }

         // Builds the text on a frame that comes before any tick has filled it.
         if (line1.isEmpty()) {
            refreshHud(cfg, chest, mc.player);
         }

         // Nothing is drawn once the fade drops below 0.02.
         if (!(hudAlpha < 0.02F) && !line1.isEmpty()) {
            renderHud(event.getGuiGraphics(), mc);
         }
      }
   }

   private static void renderHud(GuiGraphics g, Minecraft mc) {
      Font font = mc.font;
      int cx = g.guiWidth() / 2;
      int row = font.lineHeight + 2;
      // shift the panel below any visible boss bars
      int y = 8 + getBossBarCount(mc) * 19;
      int panelW = Math.max(font.width(line1), font.width(line2)) + 12;
      if (!warn.isEmpty()) {
         panelW = Math.max(panelW, font.width(warn) + 12);
      }

      int panelH = (warn.isEmpty() ? row * 2 : row * 3) + 6;
      // The text alpha never drops below 8, and the background alpha reaches at most 102 of 255.
      int a = Math.max(8, (int)(hudAlpha * 255.0F));
      int aBg = Math.max(4, (int)(hudAlpha * 102.0F));
      g.fill(cx - panelW / 2 - 2, y - 3, cx + panelW / 2 + 2, y + panelH, aBg << 24);
      // RGB colours sit in the low 24 bits, with the alpha shifted into the top byte.
      int titleColor = stableMode ? 16766720 : 13378082;
      g.drawString(font, line1, cx - font.width(line1) / 2, y, (a << 24) | titleColor, false);
      g.drawString(font, line2, cx - font.width(line2) / 2, y + row, (a << 24) | 16777215, false);
      if (!warn.isEmpty()) {
         // Criticality is taken from the text's first word, so the warning texts in refreshHud
         // must keep these openings.
         boolean crit = warn.startsWith("Крит") || warn.startsWith("Нет");
         int rgb = crit ? 16733525 : 16755200;
         // critical warnings blink
         if (!crit || mc.player.tickCount % 20 < 10) {
            g.drawString(font, warn, cx - font.width(warn) / 2, y + row * 2, (a << 24) | rgb, false);
         }
      }

   }

   /**
    * Reads the overlay's private event map by reflection to count the boss bars shown. Any failure
    * in the lookup returns 0, which leaves the panel at the top.
    */
   private static int getBossBarCount(Minecraft mc) {
      try {
         if (bossEventsField == null) {
            bossEventsField = BossHealthOverlay.class.getDeclaredField("events");
            bossEventsField.setAccessible(true);
         }

         Map<?, ?> events = (Map)bossEventsField.get(mc.gui.getBossOverlay());
         return events == null ? 0 : events.size();
      } catch (Exception e) {
         return 0;
      }
   }
}
