/*
 * Registers one villager profession, discoverer, with a translated display name. Both job-site
 * predicates are PoiType.NONE, so no block serves as its workstation. It has no requested items,
 * no secondary job-site blocks and a null work sound.
 */
package net.mcreator.smesharia.init;

import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.DeferredHolder;

import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.network.chat.Component;
import net.minecraft.core.registries.Registries;

import net.mcreator.smesharia.SmeshariaMod;

import com.google.common.collect.ImmutableSet;

public class SmeshariaModVillagerProfessions {
	public static final DeferredRegister<VillagerProfession> PROFESSIONS = DeferredRegister.create(Registries.VILLAGER_PROFESSION, SmeshariaMod.MODID);
	public static final DeferredHolder<VillagerProfession, VillagerProfession> DISCOVERER = PROFESSIONS.register("discoverer",
			() -> new VillagerProfession(Component.translatable("entity.smesharia.villager.discoverer"), PoiType.NONE, PoiType.NONE, ImmutableSet.of(), ImmutableSet.of(), null));
}
