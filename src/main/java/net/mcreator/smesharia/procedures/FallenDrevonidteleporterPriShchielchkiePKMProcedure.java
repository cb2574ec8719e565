/*
 * Runs a two-click, five-step countdown warp between the overworld and the fallen_drevonid
 * dimension, through a short ride in a rocket in the space_void dimension. execute advances a
 * clickStage value kept in the item's custom data, and runCountdownStep reschedules itself once
 * per second while that stage stays at 2. When the countdown ends it charges durability, picks a
 * landing spot, builds the rocket and writes the whole trip into the player's persistent data.
 * TransitEventHandler then reads those keys each player tick and, when time runs out, removes the
 * rocket and sends the player on. The transit boss bars live only in a static in-memory map.
 */
package net.mcreator.smesharia.procedures;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.smesharia.SmeshariaMod;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * The static members are shared by every holder of the item, so the per-use state has to live in
 * the item tag or in player data.
 */
public class FallenDrevonidteleporterPriShchielchkiePKMProcedure {
	private static final String TARGET_DIMENSION_ID = "smesharia:fallen_drevonid";
	/**
	 * Durability cost of a jump, charged after the countdown ends: 2 when leaving for the target
	 * dimension and 1 when leaving it.
	 */
	private static final int COST_TO_PLANET = 2;
	private static final int COST_FROM_PLANET = 1;
	/**
	 * Boss bars keyed by player UUID, from jump start until the tick handler removes them at
	 * arrival. It is a concurrent map because the countdown and the tick handler both reach it.
	 * Nothing is saved, so a bar that is lost leaves the tick handler with no bar to update, and
	 * it skips that step.
	 */
	private static final Map<UUID, ServerBossEvent> ACTIVE_TRANSIT_BARS = new ConcurrentHashMap<>();

	/**
	 * Entry point for a right-click with the teleporter. Each call moves clickStage one step: 0 to
	 * 1 asks for confirmation, 1 to 2 starts the countdown, 2 to 0 cancels it.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
		// Only a server-side player can travel, so client calls and non-player entities stop here.
		if (entity == null || !(entity instanceof ServerPlayer player))
			return;
		// The flag is set at launch and cleared on arrival, so the item does nothing while the
		// player is in the rocket.
		if (player.getPersistentData().getBoolean("smesharia_transit_active").orElse(false))
			return;

		// clickStage: 0 = idle, 1 = awaiting confirmation, 2 = countdown running
		CustomData originalData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
		// A missing key or empty custom data reads as 0.0, which means idle.
		double clickStage = originalData.copyTag().getDoubleOr("clickStage", 0.0);

		// The direction of the jump depends only on the dimension the player is in now. Being in
		// the target dimension means a return trip.
		boolean inTarget = player.level().dimension() == ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));
		int cost = inTarget ? COST_FROM_PLANET : COST_TO_PLANET;

		// Example: max damage 100 and damage 99 leave 1 point, which is less than the cost of 2
		// for an outbound jump, so the jump is refused.
		int remainingDurability = itemstack.getMaxDamage() - itemstack.getDamageValue();
		// Items that cannot be damaged skip the check, so they can always start.
		if (itemstack.isDamageableItem() && remainingDurability < cost) {
			player.displayClientMessage(Component.literal("§c§l✕ §cНедостаточно прочности! Требуется: §e" + cost), true);
			if (world instanceof Level lvl && !lvl.isClientSide()) {
				lvl.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.villager.no")), SoundSource.PLAYERS, 1.5F, 1.0F);
			}
			return;
		}

		// The first click only arms the item. Nothing is charged or saved until the second click.
		if (clickStage == 0.0) {
			CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> tag.putDouble("clickStage", 1.0));
			player.displayClientMessage(Component.literal("§d§l⚡ §dНажмите ПКМ еще раз для запуска варп-прыжка..."), true);
			if (world instanceof Level lvl && !lvl.isClientSide()) {
				lvl.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.note_block.chime")), SoundSource.PLAYERS, 1.2F, 1.2F);
			}
			// Confirmation expires after 100 ticks
			SmeshariaMod.queueServerWork(100, () -> {
				// The scheduled reset acts only if the stage is still 1. A countdown that started
				// in the meantime (stage 2) or was cancelled is left alone.
				CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> {
					if (tag.getDoubleOr("clickStage", 0.0) == 1.0) {
						tag.putDouble("clickStage", 0.0);
						player.displayClientMessage(Component.literal("§7Время подтверждения исчезло."), true);
					}
				});
			});
		} else if (clickStage == 1.0) {
			// Stage 2 is the flag that each countdown step checks. Setting it before the first
			// step is what lets that step run.
			CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> tag.putDouble("clickStage", 2.0));
			// The departure point is saved only when leaving for the target dimension. The tick
			// handler reads it on a later return trip to put the player back where they started.
			if (!inTarget) {
				CompoundTag pData = player.getPersistentData();
				pData.putString("smesharia_original_dim", player.level().dimension().location().toString());
				pData.putDouble("smesharia_original_x", player.getX());
				pData.putDouble("smesharia_original_y", player.getY());
				pData.putDouble("smesharia_original_z", player.getZ());
				pData.putBoolean("smesharia_has_original", true);
			}
			// Starts at 5. Later steps are scheduled 20 ticks apart, so the launch happens on the
			// sixth call, about 100 ticks after confirmation.
			runCountdownStep(world, player, itemstack, 5, inTarget, cost);
		} else if (clickStage == 2.0) {
			// Resetting to 0 is the whole cancel. The next scheduled countdown step sees a stage
			// other than 2 and returns without rescheduling.
			CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> tag.putDouble("clickStage", 0.0));
			player.displayClientMessage(Component.literal("§c§l✕ §cВАРП-ПРЫЖОК ОТМЕНЕН ПОЛЬЗОВАТЕЛЕМ!"), true);
			if (world instanceof Level lvl && !lvl.isClientSide()) {
				lvl.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.deactivate")), SoundSource.PLAYERS, 1.5F, 0.8F);
			}
		}
	}

	/**
	 * One step of the countdown. secondsLeft above zero shows a number and schedules the next
	 * step. Zero performs the launch: it charges durability, chooses the landing point, clears
	 * space and places the rocket in space_void, stores the transit data and teleports the player
	 * into the rocket.
	 */
	private static void runCountdownStep(LevelAccessor world, ServerPlayer player, ItemStack itemstack, int secondsLeft, boolean inTarget, int cost) {
		// A dead player ends the chain with no reset, so the item keeps clickStage 2 and the next
		// right-click counts as a cancel.
		if (player == null || !player.isAlive())
			return;

		CustomData currentData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
		// Re-reads the item each step, so a cancel click between steps stops the chain here.
		if (currentData.copyTag().getDoubleOr("clickStage", 0.0) != 2.0) {
			return;
		}

		ServerLevel serverLevel = player.level();

		if (secondsLeft > 0) {
			String message;
			switch (secondsLeft) {
				case 5 -> message = "§d§l⚡  [ 5 ]  ⚡";
				case 4 -> message = "§b§l⚡  [ 4 ]  ⚡";
				case 3 -> message = "§6§l⚡  [ 3 ]  ⚡";
				case 2 -> message = "§c§l⚡  [ 2 ]  ⚡";
				// Any value from 1 down falls through to the last label. Only 5 down to 1 reach
				// this switch.
				default -> message = "§4§l⚡  [ 1 ]  ⚡";
			}
			player.displayClientMessage(Component.literal(message + " §7(Нажмите ПКМ для отмены)"), true);

			serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 60, 0.6, 1.2, 0.6, 0.25);
			serverLevel.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(), 15, 0.5, 1.0, 0.5, 0.05);
			// The pitch rises as the count falls: 5 gives 0.5 + 1 × 0.15 = 0.65, and 1 gives 0.5 +
			// 5 × 0.15 = 1.25.
			float soundPitch = 0.5f + (6 - secondsLeft) * 0.15f;
			serverLevel.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0F, soundPitch);

			// The lambda keeps the same player and item stack, so the chain follows that exact
			// stack even if the player moves it.
			SmeshariaMod.queueServerWork(20, () -> runCountdownStep(world, player, itemstack, secondsLeft - 1, inTarget, cost));
			return;
		}

		// The stage is reset before launch, so a right-click during the ride would begin a new
		// confirmation. The transit flag set below blocks that in execute.
		CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> tag.putDouble("clickStage", 0.0));
		// Charges the full cost now. The check in execute happened before the countdown.
		itemstack.hurtAndBreak(cost, serverLevel, null, onBroken -> {
		});

		// A return trip always aims at the overworld. The tick handler may swap this for the saved
		// departure point if one exists.
		ResourceKey<Level> destinationType = inTarget ? Level.OVERWORLD : ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));
		// If the server has no such dimension, the launch ends here with durability already
		// charged and clickStage already reset.
		ServerLevel nextLevel = serverLevel.getServer().getLevel(destinationType);

		if (nextLevel != null) {
			double targetX = player.getX();
			double targetY = player.getY();
			double targetZ = player.getZ();
			// Mth.nextInt includes both bounds, so each axis moves by -50 to +50 blocks from its
			// base.
			RandomSource rand = RandomSource.create();
			int offset = 50;

			// Look for a landing column whose surface is not fluid
			boolean foundSafe = false;
			// Up to 30 random columns. The first one whose top block holds no fluid is used.
			for (int attempts = 0; attempts < 30; attempts++) {
				double tempX, tempZ;
				if (inTarget) {
					// currentData was read before this step reset the stage, but it still holds
					// the item's home keys, if any were set.
					if (currentData.copyTag().getBooleanOr("hasHome", false)) {
						double homeX = currentData.copyTag().getDoubleOr("homeX", player.getX());
						double homeZ = currentData.copyTag().getDoubleOr("homeZ", player.getZ());
						tempX = homeX + Mth.nextInt(rand, -offset, offset);
						tempZ = homeZ + Mth.nextInt(rand, -offset, offset);
					} else {
						tempX = player.getX() + Mth.nextInt(rand, -offset, offset);
						tempZ = player.getZ() + Mth.nextInt(rand, -offset, offset);
					}
				} else {
					tempX = player.getX() + Mth.nextInt(rand, -offset, offset);
					tempZ = player.getZ() + Mth.nextInt(rand, -offset, offset);
				}

				// Loads the chunk first so the block reads below see generated terrain rather than
				// empty chunks.
				nextLevel.getChunk(BlockPos.containing(tempX, 64.0, tempZ));
				net.minecraft.core.BlockPos.MutableBlockPos scanPos = new net.minecraft.core.BlockPos.MutableBlockPos(Mth.floor(tempX), nextLevel.getMaxY() - 1, Mth.floor(tempZ));
				// Scans down from one below the build limit and stops at the first block that is
				// neither air nor void air, or at the minimum height.
				while (scanPos.getY() > nextLevel.getMinY() && (nextLevel.getBlockState(scanPos).isAir() || nextLevel.getBlockState(scanPos).is(net.minecraft.world.level.block.Blocks.VOID_AIR))) {
					scanPos.setY(scanPos.getY() - 1);
				}
				// The landing height is one block above the surface that was found. If the column
				// was empty all the way down, this ends up one above the minimum height.
				double tempY = scanPos.getY() + 1;
				net.minecraft.world.level.block.state.BlockState groundState = nextLevel.getBlockState(scanPos);
				if (groundState.is(net.minecraft.world.level.block.Blocks.WATER) || !groundState.getFluidState().isEmpty()) {
					continue;
				}

				targetX = tempX;
				targetY = tempY;
				targetZ = tempZ;
				foundSafe = true;
				break;
			}

			// If all 30 tries hit fluid, one more random column is used without the fluid check.
			if (!foundSafe) {
				if (inTarget) {
					if (currentData.copyTag().getBooleanOr("hasHome", false)) {
						double homeX = currentData.copyTag().getDoubleOr("homeX", player.getX());
						double homeZ = currentData.copyTag().getDoubleOr("homeZ", player.getZ());
						targetX = homeX + Mth.nextInt(rand, -offset, offset);
						targetZ = homeZ + Mth.nextInt(rand, -offset, offset);
					} else {
						targetX = player.getX() + Mth.nextInt(rand, -offset, offset);
						targetZ = player.getZ() + Mth.nextInt(rand, -offset, offset);
					}
				} else {
					targetX = player.getX() + Mth.nextInt(rand, -offset, offset);
					targetZ = player.getZ() + Mth.nextInt(rand, -offset, offset);
				}
				nextLevel.getChunk(BlockPos.containing(targetX, 64.0, targetZ));
				net.minecraft.core.BlockPos.MutableBlockPos scanPos = new net.minecraft.core.BlockPos.MutableBlockPos(Mth.floor(targetX), nextLevel.getMaxY() - 1, Mth.floor(targetZ));
				while (scanPos.getY() > nextLevel.getMinY() && (nextLevel.getBlockState(scanPos).isAir() || nextLevel.getBlockState(scanPos).is(net.minecraft.world.level.block.Blocks.VOID_AIR))) {
					scanPos.setY(scanPos.getY() - 1);
				}
				targetY = scanPos.getY() + 1;
			}

			ServerLevel spaceVoidLevel = serverLevel.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
			if (spaceVoidLevel != null) {
				double spaceX = 0;
				double spaceY = 100;
				double spaceZ = 0;

				boolean foundSpot = false;
				int maxAttempts = 50;

				// Pick a rocket spot away from other players already in the void
				for (int attempt = 0; attempt < maxAttempts; attempt++) {
					// Each candidate rocket spot is drawn from -500 to 500 on both axes of
					// space_void.
					double tempX = Mth.nextInt(serverLevel.getRandom(), -500, 500);
					double tempZ = Mth.nextInt(serverLevel.getRandom(), -500, 500);

					boolean playerNearby = false;
					for (ServerPlayer other : spaceVoidLevel.players()) {
						// Uses the other player's own Y, so only horizontal distance counts. The
						// limit is 83², which is 6889: the 75-block clearing radius plus a margin
						// of 8.
						if (other.distanceToSqr(tempX - 2.0, other.getY(), tempZ - 2.0) < (75 + 8) * (75 + 8)) {
							playerNearby = true;
							break;
						}
					}

					if (!playerNearby) {
						spaceX = tempX;
						spaceZ = tempZ;
						foundSpot = true;
						break;
					}
				}

				// When 50 tries all find someone nearby, a random spot is used anyway, which may
				// overlap another player's clearing.
				if (!foundSpot) {
					spaceX = Mth.nextInt(serverLevel.getRandom(), -500, 500);
					spaceZ = Mth.nextInt(serverLevel.getRandom(), -500, 500);
				}

				// The rocket origin sits 2 blocks west and north of the chosen point, and the
				// player is later placed 2.5 blocks back from it, near the chosen point.
				BlockPos rocketPos = BlockPos.containing(spaceX - 2.0, spaceY, spaceZ - 2.0);

				spaceVoidLevel.getChunk(rocketPos);
				net.minecraft.core.BlockPos.MutableBlockPos clearPos = new net.minecraft.core.BlockPos.MutableBlockPos();
				// Clears a disc of radius 75 around the origin, from absolute Y 90 to 125, with
				// flag 2. That sends the changes to clients without neighbour updates, which
				// removes debris from earlier rides.
				int clearRadius = 75;
				for (int dx = -clearRadius; dx <= clearRadius; dx++) {
					for (int dz = -clearRadius; dz <= clearRadius; dz++) {
						if (dx * dx + dz * dz <= clearRadius * clearRadius) {
							for (int dy = 90; dy <= 125; dy++) {
								clearPos.set(rocketPos.getX() + dx, dy, rocketPos.getZ() + dz);
								if (!spaceVoidLevel.getBlockState(clearPos).isAir()) {
									spaceVoidLevel.setBlock(clearPos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 2);
								}
							}
						}
					}
				}

				net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager manager = spaceVoidLevel.getStructureManager();
				java.util.Optional<net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate> templateOpt = manager.get(ResourceLocation.parse("smesharia:therocket"));
				if (templateOpt.isPresent()) {
					net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate template = templateOpt.get();
					net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings settings = new net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings().setIgnoreEntities(false);
					// If the template cannot be loaded, no rocket is placed, but the ride still
					// continues in the cleared space.
					template.placeInWorld(spaceVoidLevel, rocketPos, rocketPos, settings, spaceVoidLevel.getRandom(), 2);
				}

				CompoundTag pData = player.getPersistentData();
				// Every key written here is read back by TransitEventHandler. It uses the transit
				// flag and the owner value together to recognise a ride that this class started.
				pData.putBoolean("smesharia_transit_active", true);
				pData.putBoolean("smesharia_transit_is_return", inTarget);
				pData.putString("smesharia_transit_owner", TARGET_DIMENSION_ID);

				// The ride lasts 240 to 360 ticks. The start value is saved too, so the bar can
				// show the fraction left.
				int transitTicks = Mth.nextInt(serverLevel.getRandom(), 240, 360);
				pData.putInt("smesharia_transit_ticks_left", transitTicks);
				pData.putInt("smesharia_transit_start_ticks", transitTicks);
				// Gravity comes back 35 ticks after launch, which lets the player settle inside
				// the rocket first.
				pData.putInt("smesharia_gravity_delay", 35);

				pData.putString("smesharia_transit_dest_dim", destinationType.location().toString());
				pData.putDouble("smesharia_transit_dest_x", targetX);
				pData.putDouble("smesharia_transit_dest_y", targetY);
				pData.putDouble("smesharia_transit_dest_z", targetZ);

				// The rocket origin is saved so the tick handler can clear the same 5 × 17 × 5 box
				// on arrival.
				pData.putInt("smesharia_transit_rocket_x", rocketPos.getX());
				pData.putInt("smesharia_transit_rocket_y", rocketPos.getY());
				pData.putInt("smesharia_transit_rocket_z", rocketPos.getZ());

				serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 40, 0.4, 1.0, 0.4, 0.1);
				serverLevel.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.PLAYERS, 2.0F, 0.8F);

				// Gravity is turned off before the teleport, so the player does not fall before
				// reaching the rocket floor.
				player.setNoGravity(true);

				// The bar starts full at 15.0. The tick handler lowers it and rewrites the
				// distance each tick.
				ServerBossEvent bossEvent = new ServerBossEvent(Component.literal("§d§l☄  Гиперпространственный скачок...  §e15.0 св. лет"), BossEvent.BossBarColor.PINK, BossEvent.BossBarOverlay.PROGRESS);
				bossEvent.setProgress(1.0f);
				bossEvent.addPlayer(player);
				ACTIVE_TRANSIT_BARS.put(player.getUUID(), bossEvent);

				player.connection.send(new net.minecraft.network.protocol.game.ClientboundGameEventPacket(net.minecraft.network.protocol.game.ClientboundGameEventPacket.WIN_GAME, 0.0F));

				// Y 104.2 is 4.2 blocks above the rocket origin at Y 100, measured in the placed
				// template.
				player.teleportTo(spaceVoidLevel, rocketPos.getX() + 2.5, 104.2, rocketPos.getZ() + 2.5, Set.of(), player.getYRot(), player.getXRot(), true);

				// After the dimension change, the abilities and every active effect are sent to
				// the client again.
				player.connection.send(new ClientboundPlayerAbilitiesPacket(player.getAbilities()));
				for (MobEffectInstance effect : player.getActiveEffects()) {
					player.connection.send(new net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket(player.getId(), effect, false));
				}
				player.connection.send(new net.minecraft.network.protocol.game.ClientboundLevelEventPacket(1032, net.minecraft.core.BlockPos.ZERO, 0, false));

				player.displayClientMessage(Component.literal("§d§l☄ §dВход в гиперпространство!"), true);
			}
		}
	}

	@EventBusSubscriber(modid = "smesharia")
	public static class TransitEventHandler {

		/**
		 * Runs after every player tick and does the countdown and arrival for an active ride.
		 */
		@SubscribeEvent
		public static void onPlayerTick(PlayerTickEvent.Post event) {
			Player player = event.getEntity();
			if (!(player instanceof ServerPlayer serverPlayer))
				return;

			CompoundTag pData = serverPlayer.getPersistentData();
			// A ride counts only if the flag is set and the owner matches this class's target
			// dimension ID.
			boolean active = pData.getBoolean("smesharia_transit_active").orElse(false) && TARGET_DIMENSION_ID.equals(pData.getStringOr("smesharia_transit_owner", ""));
			if (!active)
				return;

			int ticksLeft = pData.getInt("smesharia_transit_ticks_left").orElse(0);
			// If the start value is missing, it defaults to 140, which avoids dividing by zero
			// below.
			int totalTicks = pData.getInt("smesharia_transit_start_ticks").orElse(140);

			int gravDelay = pData.getInt("smesharia_gravity_delay").orElse(0);
			// Counts down separately from the ride, so gravity can come back partway through while
			// the ride goes on.
			if (gravDelay > 0) {
				gravDelay--;
				pData.putInt("smesharia_gravity_delay", gravDelay);

				if (gravDelay == 0) {
					serverPlayer.setNoGravity(false);
					serverPlayer.displayClientMessage(Component.literal("§a§l✔ §aГравитационные компенсаторы запущены. Вы можете передвигаться по кораблю."), true);
				}
			}

			// A ride ends one tick after ticksLeft reaches 0. A ride of 300 takes 301 handler
			// calls.
			if (ticksLeft > 0) {
				ticksLeft--;
				pData.putInt("smesharia_transit_ticks_left", ticksLeft);

				// Example: with a total of 300 and 150 left, 150 / 300 × 15 is 7.5 light-years,
				// shown as "7.5".
				double lyRemaining = ((double) ticksLeft / (double) totalTicks) * 15.0;
				String lyStr = String.format("%.1f", lyRemaining);

				ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.get(serverPlayer.getUUID());
				if (bossEvent != null) {
					bossEvent.setProgress((float) ticksLeft / totalTicks);
					bossEvent.setName(Component.literal("§d§l☄  Гиперпространственный скачок...  §e" + lyStr + " св. лет"));
				}

				ServerLevel spaceVoidLevel = serverPlayer.level();

				// Particles appear every 5 ticks and the sound every 20, both timed by the
				// remaining tick count.
				if (ticksLeft % 5 == 0) {
					spaceVoidLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, serverPlayer.getX(), serverPlayer.getY() + 1.0, serverPlayer.getZ(), 10, 0.4, 0.8, 0.4, 0.15);
					spaceVoidLevel.sendParticles(ParticleTypes.END_ROD, serverPlayer.getX(), serverPlayer.getY() + 1.0, serverPlayer.getZ(), 3, 0.3, 0.6, 0.3, 0.05);
				}

				if (ticksLeft % 20 == 0) {
					spaceVoidLevel.playSound(null, serverPlayer.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0F, 1.2F);
				}
			} else {
				// The flag is cleared first, so later ticks return early and execute will accept
				// the item again.
				pData.putBoolean("smesharia_transit_active", false);
				serverPlayer.setNoGravity(false);

				ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.remove(serverPlayer.getUUID());
				if (bossEvent != null) {
					bossEvent.removePlayer(serverPlayer);
				}

				// These defaults match the fixed X, Y and Z only when the key is present. Missing
				// keys give origin (0, 100, 0).
				int rocketX = pData.getInt("smesharia_transit_rocket_x").orElse(0);
				int rocketY = pData.getInt("smesharia_transit_rocket_y").orElse(100);
				int rocketZ = pData.getInt("smesharia_transit_rocket_z").orElse(0);

				// Remove the rocket structure from the void
				ServerLevel spaceVoidLevel = serverPlayer.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
				if (spaceVoidLevel != null) {
					BlockPos origin = new BlockPos(rocketX, rocketY, rocketZ);
					// Removes a 5 × 17 × 5 box from the rocket origin with flag 3, which sends the
					// change to clients and updates neighbours.
					for (int dx = 0; dx < 5; dx++) {
						for (int dy = 0; dy < 17; dy++) {
							for (int dz = 0; dz < 5; dz++) {
								spaceVoidLevel.setBlock(origin.offset(dx, dy, dz), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
							}
						}
					}
				}

				double destX, destY, destZ;
				ResourceKey<Level> destKey;

				boolean isReturn = pData.getBoolean("smesharia_transit_is_return").orElse(false);
				// A return with a saved departure point goes back to that exact dimension and
				// position. Otherwise the landing point chosen at launch is used.
				if (isReturn && pData.getBoolean("smesharia_has_original").orElse(false)) {
					String origDimStr = pData.getString("smesharia_original_dim").orElse("minecraft:overworld");
					destKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(origDimStr));
					destX = pData.getDouble("smesharia_original_x").orElse(0.0);
					destY = pData.getDouble("smesharia_original_y").orElse(70.0);
					destZ = pData.getDouble("smesharia_original_z").orElse(0.0);
				} else {
					// Missing destination keys fall back to the target dimension at (0, 70, 0).
					String destDimStr = pData.getString("smesharia_transit_dest_dim").orElse(TARGET_DIMENSION_ID);
					destKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(destDimStr));
					destX = pData.getDouble("smesharia_transit_dest_x").orElse(0.0);
					destY = pData.getDouble("smesharia_transit_dest_y").orElse(70.0);
					destZ = pData.getDouble("smesharia_transit_dest_z").orElse(0.0);
				}

				// If the dimension is gone, the player stays in space_void with the ride already
				// marked finished.
				ServerLevel nextLevel = serverPlayer.getServer().getLevel(destKey);
				if (nextLevel != null) {
					serverPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundGameEventPacket(net.minecraft.network.protocol.game.ClientboundGameEventPacket.WIN_GAME, 0.0F));

					serverPlayer.teleportTo(nextLevel, destX, destY, destZ, Set.of(), serverPlayer.getYRot(), serverPlayer.getXRot(), true);

					serverPlayer.connection.send(new ClientboundPlayerAbilitiesPacket(serverPlayer.getAbilities()));
					for (MobEffectInstance effect : serverPlayer.getActiveEffects()) {
						serverPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket(serverPlayer.getId(), effect, false));
					}
					serverPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundLevelEventPacket(1032, net.minecraft.core.BlockPos.ZERO, 0, false));

					// Arrival gives Resistance at amplifier 2 for 100 ticks and Regeneration at
					// amplifier 0 for 300 ticks.
					serverPlayer.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 100, 2, false, false, true));
					serverPlayer.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 300, 0, false, false, true));

					RandomSource rand = nextLevel.getRandom();
					// Takes 1 to 3 hunger points and never goes below 0.
					int hungerLoss = Mth.nextInt(rand, 1, 3);
					serverPlayer.getFoodData().setFoodLevel(Math.max(0, serverPlayer.getFoodData().getFoodLevel() - hungerLoss));

					// This is read after the teleport, so the arrival effects play in the
					// destination level.
					ServerLevel targetLevel = serverPlayer.level();
					targetLevel.sendParticles(ParticleTypes.FLASH, destX, destY + 1.0, destZ, 3, 0.1, 0.1, 0.1, 0.0);
					targetLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, destX, destY + 1.0, destZ, 80, 0.6, 1.2, 0.6, 0.2);
					targetLevel.sendParticles(ParticleTypes.DRAGON_BREATH, destX, destY + 0.5, destZ, 30, 0.5, 0.5, 0.5, 0.05);
					targetLevel.playSound(null, serverPlayer.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.PLAYERS, 2.0F, 0.8F);

					serverPlayer.displayClientMessage(Component.literal("§a§l✔ §aПеренос успешно завершен."), true);
				}
			}
		}
	}
}
