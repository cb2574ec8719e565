/*
 * Declares the mod's sound events in one deferred register under the "smesharia" namespace. Each
 * holder's supplier builds a variable-range sound event whose location repeats its registry name.
 * The register has to be attached to a mod event bus before any holder resolves.
 */
package net.mcreator.smesharia.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class SmeshariaModSounds {
	/**
	 * Every holder below shares this register, so each entry name must be unique within it; a
	 * repeated name fails at registration.
	 */
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(Registries.SOUND_EVENT, "smesharia");
	/**
	 * The registry name and the path given to fromNamespaceAndPath are kept identical, so this
	 * event's id is "smesharia:danger_star_sound". Variable range means the distance it can be
	 * heard from grows with the volume it is played at instead of staying fixed.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> DANGER_STAR_SOUND = REGISTRY.register("danger_star_sound",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("smesharia", "danger_star_sound")));
	public static final DeferredHolder<SoundEvent, SoundEvent> DANGER_STAR_SOUND2 = REGISTRY.register("danger_star_sound2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("smesharia", "danger_star_sound2")));
	public static final DeferredHolder<SoundEvent, SoundEvent> SABLE = REGISTRY.register("sable",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("smesharia", "sable")));
	/**
	 * The supplier runs only when the register fires, not when this class loads; calling get() on
	 * a holder before then fails because it is not yet bound.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> FAILED_AMBIENT2 = REGISTRY.register("failed_ambient2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("smesharia", "failed_ambient2")));
	public static final DeferredHolder<SoundEvent, SoundEvent> FALLING = REGISTRY.register("falling",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("smesharia", "falling")));
	public static final DeferredHolder<SoundEvent, SoundEvent> FAILED_AMBIENT = REGISTRY.register("failed_ambient",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("smesharia", "failed_ambient")));
	public static final DeferredHolder<SoundEvent, SoundEvent> STRANGE_WOOD = REGISTRY.register("strange_wood",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("smesharia", "strange_wood")));
	public static final DeferredHolder<SoundEvent, SoundEvent> THEMEOFBEAUTY = REGISTRY.register("themeofbeauty",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("smesharia", "themeofbeauty")));
	public static final DeferredHolder<SoundEvent, SoundEvent> VIGSW = REGISTRY.register("vigsw",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("smesharia", "vigsw")));
	/**
	 * Any new sound follows the same pattern: one register call whose name equals the path in its
	 * ResourceLocation.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> SHARPSW = REGISTRY.register("sharpsw",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("smesharia", "sharpsw")));
}
