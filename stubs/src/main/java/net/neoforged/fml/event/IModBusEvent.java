// Stand-in for the loader's class net.neoforged.fml.event.IModBusEvent, written from the mod's calls.
package net.neoforged.fml.event;

/** Marks events that are posted on the mod's own bus rather than the game bus. */
public interface IModBusEvent {
}
