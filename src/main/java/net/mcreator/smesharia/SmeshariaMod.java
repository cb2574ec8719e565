/*
 * Sets the mod up when the loader constructs it, and keeps a small server-side scheduler. The
 * constructor registers this instance on the NeoForge game bus and attaches each deferred registry
 * to the mod bus. queueServerWork adds delayed actions to one static queue shared by every caller.
 * After each server tick, tick counts every queued item down by one and runs those that reach zero
 * or below.
 */
package net.mcreator.smesharia;

import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.fml.common.Mod;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.bus.api.IEventBus;

import net.mcreator.smesharia.init.SmeshariaModSounds;
import net.mcreator.smesharia.init.SmeshariaModMenus;
import net.mcreator.smesharia.init.SmeshariaModBlockEntities;
import net.mcreator.smesharia.init.SmeshariaModEntities;
import net.mcreator.smesharia.client.particle.JetpackExhaustParticle;
import net.mcreator.smesharia.init.SmeshariaModItems;
import net.mcreator.smesharia.init.SmeshariaModFluids;
import net.mcreator.smesharia.init.SmeshariaModFluidTypes;
import net.mcreator.smesharia.init.SmeshariaModVillagerProfessions;
import net.mcreator.smesharia.init.SmeshariaModTabs;
import net.mcreator.smesharia.init.SmeshariaModBlocks;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.List;
import java.util.Collection;
import java.util.ArrayList;

@Mod("smesharia")
public class SmeshariaMod {
	public static final String MODID = "smesharia";

	public SmeshariaMod(IEventBus modEventBus) {
		// Without this registration the @SubscribeEvent tick method below would never receive
		// ServerTickEvent.Post.
		NeoForge.EVENT_BUS.register(this);
		SmeshariaModSounds.REGISTRY.register(modEventBus);
		SmeshariaModBlockEntities.REGISTRY.register(modEventBus);
		SmeshariaModMenus.REGISTRY.register(modEventBus);
		SmeshariaModEntities.REGISTRY.register(modEventBus);
		JetpackExhaustParticle.register(modEventBus);
		SmeshariaModBlocks.REGISTRY.register(modEventBus);
		SmeshariaModItems.REGISTRY.register(modEventBus);
		SmeshariaModFluids.REGISTRY.register(modEventBus);
		SmeshariaModFluidTypes.REGISTRY.register(modEventBus);
		SmeshariaModTabs.REGISTRY.register(modEventBus);
		SmeshariaModVillagerProfessions.PROFESSIONS.register(modEventBus);
	}

	/**
	 * A ConcurrentLinkedQueue lets work be added while tick iterates, because its iterator never
	 * throws ConcurrentModificationException.
	 */
	private static final Collection<ServerWork> workQueue = new ConcurrentLinkedQueue<>();

	private static class ServerWork {
		private final Runnable action;
		/**
		 * Decremented once per server tick; the item is due once it reaches zero or below.
		 */
		private int ticksLeft;

		private ServerWork(Runnable action, int ticksLeft) {
			this.action = action;
			this.ticksLeft = ticksLeft;
		}
	}

	/**
	 * A tick of 0 or 1 runs at the end of the next server tick, because the first decrement
	 * already reaches zero or below; a tick of 3 runs on the third tick.
	 */
	public static void queueServerWork(int tick, Runnable action) {
		workQueue.add(new ServerWork(action, tick));
	}

	@SubscribeEvent
	public void tick(ServerTickEvent.Post event) {
		// Due items are collected first, removed, then run, so work queued by a running action
		// waits for a later tick.
		List<ServerWork> actions = new ArrayList<>();
		workQueue.forEach(work -> {
			work.ticksLeft--;
			if (work.ticksLeft <= 0)
				actions.add(work);
		});
		// ServerWork does not override equals, so removeAll matches by identity and removes
		// exactly the collected items.
		workQueue.removeAll(actions);
		actions.forEach(work -> work.action.run());
	}
}
