/*
 * Creates and registers the smesharia:drevonid_growth block entity type during the registry event,
 * and binds DrevonidGrowthBlockEntity's constructor to four seed and mini-tree blocks.
 */
package net.mcreator.smesharia.init;

import net.mcreator.smesharia.block.entity.DrevonidGrowthBlockEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

@EventBusSubscriber(modid = "smesharia")
public class DrevonidGrowthBlockEntities {

    /**
     * Null until the block entity type registry event runs, so read it only after registration.
     */
    public static BlockEntityType<DrevonidGrowthBlockEntity> DREVONID_GROWTH;

    @SubscribeEvent
    public static void registerBlockEntities(RegisterEvent event) {
        // The callback runs only for the block entity type registry.
        event.register(Registries.BLOCK_ENTITY_TYPE, reg -> {
            // Calls get() on four block holders, so those blocks must already be registered when
            // this runs.
            DREVONID_GROWTH = new BlockEntityType<>(DrevonidGrowthBlockEntity::new, new Block[] { SmeshariaModBlocks.SMALL_UNRAPE_ALIENSEED.get(), SmeshariaModBlocks.UNRAPE_ALIENSEED.get(), SmeshariaModBlocks.ALIENSEED.get(), SmeshariaModBlocks.ALIENMINITREE.get() });
            reg.register(ResourceLocation.fromNamespaceAndPath("smesharia", "drevonid_growth"), DREVONID_GROWTH);
        });
    }
}
