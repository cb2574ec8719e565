/*
 * Spawns ambient ash particles around the local player on each client tick. It samples 46 random
 * positions near them, and each air position inside one of two mod biomes may get a small cluster.
 * Spawn chances blend between day and night values by nightFactor. River biomes also get forest
 * ash at reduced odds.
 */
package net.mcreator.smesharia.client;

import net.mcreator.smesharia.init.JunglyaParticles;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "smesharia", value = Dist.CLIENT)
public class JunglyaAmbientParticles {
   private static final ResourceKey<Biome> FOREST = ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("smesharia", "junglyaforest"));
   private static final ResourceKey<Biome> RIVER = ResourceKey.create(Registries.BIOME, ResourceLocation.fromNamespaceAndPath("smesharia", "junglyariversandlakes"));
   private static final int ATTEMPTS = 46;
   private static final double RADIUS_H = 24.0;
   private static final double RADIUS_V = 11.0;
   private static final float FOREST_NIGHT = 0.05F;
   private static final float FOREST_DAY = 0.0015F;
   private static final float RIVER_DAY = 0.014F;
   private static final float RIVER_NIGHT = 0.032F;

   @SubscribeEvent
   public static void onTick(PlayerTickEvent.Post event) {
      Player player = event.getEntity();
      Level level = player.level();
      if (level.isClientSide()) {
         if (player == Minecraft.getInstance().player) {
            RandomSource rnd = level.getRandom();
            // Position within the 24000-tick day cycle, so multi-day clocks map onto the same
            // curve.
            long dt = level.getDayTime() % 24000L;
            float nf = nightFactor(dt);
            // spawn chances blend from day to night values
            float forestChance = FOREST_DAY + (FOREST_NIGHT - FOREST_DAY) * nf;
            float riverChance = RIVER_DAY + (RIVER_NIGHT - RIVER_DAY) * nf;
            BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();

            for(int i = 0; i < ATTEMPTS; ++i) {
               double ox = player.getX() + (rnd.nextDouble() - 0.5) * 2.0 * RADIUS_H;
               // The vertical spread is biased upward: with the 1.2 lift it spans from 6.5 below
               // to 15.5 above the feet, while horizontal offsets span ±24 blocks.
               double oy = player.getY() + (rnd.nextDouble() - 0.35) * 2.0 * RADIUS_V + 1.2;
               double oz = player.getZ() + (rnd.nextDouble() - 0.5) * 2.0 * RADIUS_H;
               m.set(ox, oy, oz);
               // Only air positions spawn, so ash never appears inside blocks.
               if (level.getBlockState(m).isAir()) {
                  Holder<Biome> b = level.getBiome(m);
                  if (b.is(FOREST)) {
                     if (rnd.nextFloat() < forestChance) {
                        // Clusters double once the night factor reaches 0.8.
                        spawnCluster(level, rnd, JunglyaParticles.FOREST_ASH, ox, oy, oz, nf >= 0.8F ? 2 : 1);
                     }
                  } else if (b.is(RIVER)) {
                     // River biomes also get forest ash at 80% of the forest chance, rolled
                     // separately from river ash.
                     if (rnd.nextFloat() < forestChance * 0.8F) {
                        spawnCluster(level, rnd, JunglyaParticles.FOREST_ASH, ox, oy, oz, 1);
                     }

                     if (rnd.nextFloat() < riverChance) {
                        spawnCluster(level, rnd, JunglyaParticles.RIVER_ASH, ox, oy, oz, nf >= 0.7F ? 2 : 1);
                     }
                  }
               }
            }

         }
      }
   }

   /**
    * Scatters count particles within ±0.55 horizontally and ±0.35 vertically of the point, with
    * zero velocity.
    */
   private static void spawnCluster(Level level, RandomSource rnd, SimpleParticleType type, double x, double y, double z, int count) {
      for(int i = 0; i < count; ++i) {
         level.addParticle(type, x + (rnd.nextDouble() - 0.5) * 1.1, y + (rnd.nextDouble() - 0.5) * 0.7, z + (rnd.nextDouble() - 0.5) * 1.1, 0.0, 0.0, 0.0);
      }

   }

   // 0 by day, 1 at full night, smoothed through dusk and dawn
   private static float nightFactor(long dt) {
      // Full night runs from 13500 to 22000. Dusk rises over the 2000 ticks before it, and dawn
      // falls over the 1800 after it. Example: dt 12500 gives t 0.5, smoothed to 0.5.
      if (dt >= 13500L && dt < 22000L) {
         return 1.0F;
      } else if (dt >= 11500L && dt < 13500L) {
         return smooth((float)(dt - 11500L) / 2000.0F);
      } else {
         return dt >= 22000L && dt < 23800L ? smooth(1.0F - (float)(dt - 22000L) / 1800.0F) : 0.0F;
      }
   }

   private static float smooth(float t) {
      // Clamps t to [0, 1], then applies smoothstep 3t² − 2t³.
      t = t < 0.0F ? 0.0F : (t > 1.0F ? 1.0F : t);
      return t * t * (3.0F - 2.0F * t);
   }
}
