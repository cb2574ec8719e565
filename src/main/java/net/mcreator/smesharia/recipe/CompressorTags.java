/*
 * Holds the item tag key for compressor fuel. It only names a tag, so which items count comes from
 * tag data, and the class cannot be instantiated.
 */
package net.mcreator.smesharia.recipe;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/**
 * Теги для блока "Компрессор".
 *
 * compressor_fuel — топливо компрессора.
 */
public final class CompressorTags {

    private CompressorTags() {
    }

    public static final TagKey<Item> COMPRESSOR_FUEL =
            TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("smesharia", "compressor_fuel"));
}
