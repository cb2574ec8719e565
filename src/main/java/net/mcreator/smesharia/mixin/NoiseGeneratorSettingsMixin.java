/*
 * Lets a dimension type be attached to noise generator settings, and when one is set, passes the
 * surface rule these settings return through SmeshariaModBiomes.adaptSurfaceRule. Without one, the
 * original rule is returned unchanged.
 */
package net.mcreator.smesharia.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import net.mcreator.smesharia.init.SmeshariaModBiomes;
import net.minecraft.core.Holder;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.NoiseGeneratorSettings;
import net.minecraft.world.level.levelgen.SurfaceRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin({NoiseGeneratorSettings.class})
public class NoiseGeneratorSettingsMixin implements SmeshariaModBiomes.SmeshariaModNoiseGeneratorSettings {
   // Stays null until the setter runs, so the adaptation applies only to surfaceRule calls made
   // after setsmeshariaDimensionTypeReference.
   @Unique
   private Holder<DimensionType> smesharia_dimensionTypeReference;

   @WrapMethod(
      method = {"surfaceRule"}
   )
   public SurfaceRules.RuleSource surfaceRule(Operation<SurfaceRules.RuleSource> original) {
      SurfaceRules.RuleSource retval = original.call();
      if (this.smesharia_dimensionTypeReference != null) {
         retval = SmeshariaModBiomes.adaptSurfaceRule(retval, this.smesharia_dimensionTypeReference);
      }

      return retval;
   }

   @Override
   public void setsmeshariaDimensionTypeReference(Holder<DimensionType> dimensionType) {
      this.smesharia_dimensionTypeReference = dimensionType;
   }
}
