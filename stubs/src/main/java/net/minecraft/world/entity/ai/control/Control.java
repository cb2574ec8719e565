// Stand-in for the game's class net.minecraft.world.entity.ai.control.Control, written from the mod's calls.
package net.minecraft.world.entity.ai.control;

public interface Control {
}
