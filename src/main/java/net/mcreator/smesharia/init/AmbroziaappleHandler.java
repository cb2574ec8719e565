/*
 * Adds Regeneration II for 10 seconds and Absorption II for 4 minutes to any living entity when it
 * finishes using an AmbroziaappleItem. The static listener is registered through the annotation
 * and ignores every other finished item.
 */
package net.mcreator.smesharia.init;

import net.mcreator.smesharia.item.AmbroziaappleItem;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;

@EventBusSubscriber(modid = "smesharia")
public class AmbroziaappleHandler {

    @SubscribeEvent
    public static void onFinishEating(LivingEntityUseItemEvent.Finish event) {

        ItemStack stack = event.getItem();
        // Finish fires when use of an item completes. Other items return here, so the two effects
        // are added only for this item.
        if (!(stack.getItem() instanceof AmbroziaappleItem)) return;

        LivingEntity entity = event.getEntity();

        // 10 секунд = 200 тиков, уровень 2 = amplifier 1
        entity.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1));

        // 4 мин (240 сек) = 4800 тиков, уровень 2 = amplifier 1
        entity.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 4800, 1));
    }
}
