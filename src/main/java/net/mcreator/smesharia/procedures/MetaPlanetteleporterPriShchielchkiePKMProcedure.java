/*
 * Runs a three-stage right-click teleporter between the current dimension and the meta planet,
 * with a timed stop in a space void on the way. The first click arms it, the second starts a
 * five-second countdown, and a click during the countdown cancels it; the stage lives in the
 * item's custom data under "clickStage". When the countdown finishes, a landing spot is chosen, a
 * rocket is built in the space void and the player is moved there, and the transit fields are
 * written to the player's persistent data. TransitEventHandler then reads those fields every tick,
 * counts the flight down, clears the rocket and delivers the player.
 */
package net.mcreator.smesharia.procedures;

import net.mcreator.smesharia.SmeshariaMod;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;

public class MetaPlanetteleporterPriShchielchkiePKMProcedure {

	private static final String TARGET_DIMENSION_ID = "smesharia:meta_planet";
	private static final int COST_TO_PLANET = 2;
	private static final int COST_FROM_PLANET = 1;
	/**
	 * Boss bars for transits in progress, keyed by player UUID. An entry is put at launch, updated
	 * on each transit tick and removed on arrival. It lives only in memory, so the handler checks
	 * for null before using it.
	 */
	private static final java.util.Map<java.util.UUID, net.minecraft.server.level.ServerBossEvent> ACTIVE_TRANSIT_BARS = new java.util.concurrent.ConcurrentHashMap<>();

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
		if (entity == null || !(entity instanceof ServerPlayer player))
			return;
		// While a transit is running, further clicks are ignored, so a new countdown cannot start
		// mid-flight.
		if (player.getPersistentData().getBoolean("smesharia_transit_active").orElse(false))
			return;
		net.minecraft.world.item.component.CustomData customData = itemstack.getOrDefault(net.minecraft.core.component.DataComponents.CUSTOM_DATA,
				net.minecraft.world.item.component.CustomData.EMPTY);
		// The stage is kept as a double in the item's custom data. It is 0 when absent, so a fresh
		// item starts at the arming stage.
		double clickStage = customData.copyTag().getDoubleOr("clickStage", 0);
		boolean inTarget = player.level().dimension() == ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));
		// Leaving the planet costs 1 durability and going to it costs 2.
		int cost = inTarget ? COST_FROM_PLANET : COST_TO_PLANET;
		int remainingDurability = itemstack.getMaxDamage() - itemstack.getDamageValue();
		// Only damageable items are checked. Example: max 10 and damage 9 leaves 1, which is below
		// the cost of 2, so a jump to the planet is refused, while a return jump costing 1 is
		// allowed.
		if (itemstack.isDamageableItem() && remainingDurability < cost) {
			player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c§l✕ §cНедостаточно прочности! Требуется: §e" + cost), true);
			if (world instanceof Level _level && !_level.isClientSide()) {
				_level.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.villager.no")),
						SoundSource.PLAYERS, 1.5f, 1);
			}
			return;
		}
		// Stage 0 arms the teleporter by moving the stock to stage 1.
		if (clickStage == 0) {
			net.minecraft.world.item.component.CustomData.update(net.minecraft.core.component.DataComponents.CUSTOM_DATA, itemstack, clickTag -> clickTag.putDouble("clickStage",
					1));
			player.displayClientMessage(net.minecraft.network.chat.Component.literal("§d§l⚡ §dНажмите ПКМ еще раз для запуска варп-прыжка..."), true);
			if (world instanceof Level _level && !_level.isClientSide()) {
				_level.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.note_block.chime")), SoundSource.PLAYERS,
						1.2f, 1.2f);
			}
			// Reset the confirmation after 100 ticks if the second click never came
			SmeshariaMod.queueServerWork(100, () -> net.minecraft.world.item.component.CustomData.update(net.minecraft.core.component.DataComponents.CUSTOM_DATA, itemstack,
					clickTag -> {
						// The reset only fires if the stack is still at stage 1. A second click
						// that moved it to 2, or a cancel that brought it back to 0, is left
						// untouched.
						if (clickTag.getDoubleOr("clickStage", 0) == 1) {
							clickTag.putDouble("clickStage", 0);
							player.displayClientMessage(net.minecraft.network.chat.Component.literal("§7Время подтверждения исчезло."), true);
						}
					}));
		} else if (clickStage == 1) {
			net.minecraft.world.item.component.CustomData.update(net.minecraft.core.component.DataComponents.CUSTOM_DATA, itemstack, clickTag -> clickTag.putDouble("clickStage",
					2));
			// The departure point is saved only when leaving a non-planet dimension. The arrival
			// handler uses it on the return trip in place of the computed landing spot.
			if (!inTarget) {
				net.minecraft.nbt.CompoundTag tag = player.getPersistentData();
				tag.putString("smesharia_original_dim", player.level().dimension().location().toString());
				tag.putDouble("smesharia_original_x", player.getX());
				tag.putDouble("smesharia_original_y", player.getY());
				tag.putDouble("smesharia_original_z", player.getZ());
				tag.putBoolean("smesharia_has_original", true);
			}
			runCountdownStep(world, player, itemstack, 5, inTarget, cost);
		} else if (clickStage == 2) {
			net.minecraft.world.item.component.CustomData.update(net.minecraft.core.component.DataComponents.CUSTOM_DATA, itemstack, clickTag -> clickTag.putDouble("clickStage",
					0));
			player.displayClientMessage(net.minecraft.network.chat.Component.literal("§c§l✕ §cВАРП-ПРЫЖОК ОТМЕНЕН ПОЛЬЗОВАТЕЛЕМ!"), true);
			if (world instanceof Level _level && !_level.isClientSide()) {
				_level.playSound(null, player.blockPosition(),
						BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.deactivate")), SoundSource.PLAYERS, 1.5f, 0.8f);
			}
		}
	}

	/**
	 * One step of the countdown, rescheduled every 20 ticks from 5 down to 0, so the jump happens
	 * 100 ticks after the confirming click. Each step re-reads the stage from the same stack
	 * object and stops the chain if the player died or the stage left 2. At 0 it pays the cost,
	 * picks the destination and starts the transit.
	 */
	private static void runCountdownStep(LevelAccessor world, ServerPlayer player, ItemStack itemstack, int secondsLeft, boolean inTarget, int cost) {
		if (player == null || !player.isAlive())
			return;
		net.minecraft.world.item.component.CustomData currentData = itemstack.getOrDefault(net.minecraft.core.component.DataComponents.CUSTOM_DATA,
				net.minecraft.world.item.component.CustomData.EMPTY);
		// This snapshot is also the source of the home fields read further down, after the stage
		// itself has been reset to 0.
		if (currentData.copyTag().getDoubleOr("clickStage", 0) != 2)
			return;
		net.minecraft.server.level.ServerLevel serverLevel = player.level();
		if (secondsLeft > 0) {
			String message = secondsLeft == 5 ? "§d§l⚡  [ 5 ]  ⚡"
					: secondsLeft == 4 ? "§b§l⚡  [ 4 ]  ⚡"
							: secondsLeft == 3 ? "§6§l⚡  [ 3 ]  ⚡"
									: secondsLeft == 2 ? "§c§l⚡  [ 2 ]  ⚡" : "§4§l⚡  [ 1 ]  ⚡";
			player.displayClientMessage(net.minecraft.network.chat.Component.literal(message + " §7(Нажмите ПКМ для отмены)"), true);
			serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.PORTAL, player.getX(), player.getY() + 1, player.getZ(), 60, 0.6, 1.2, 0.6, 0.25);
			serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD, player.getX(), player.getY() + 1, player.getZ(), 15, 0.5, 1.0, 0.5, 0.05);
			// Pitch rises as the count falls: 5 gives 0.5 + 1×0.15 = 0.65, and 1 gives 0.5 +
			// 5×0.15 = 1.25.
			float soundPitch = 0.5f + ((6 - secondsLeft) * 0.15f);
			serverLevel.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0f,
					soundPitch);
			SmeshariaMod.queueServerWork(20, () -> runCountdownStep(world, player, itemstack, secondsLeft - 1, inTarget, cost));
		} else {
			net.minecraft.world.item.component.CustomData.update(net.minecraft.core.component.DataComponents.CUSTOM_DATA, itemstack, clickTag -> clickTag.putDouble("clickStage",
					0));
			// Durability is taken only now, after the countdown finishes, so a cancelled jump
			// costs nothing.
			itemstack.hurtAndBreak(cost, serverLevel, null, onBroken -> {
			});
			// From the planet the destination is the overworld; from anywhere else it is the
			// planet.
			ResourceKey<Level> destinationType = inTarget ? Level.OVERWORLD : ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));
			net.minecraft.server.level.ServerLevel nextLevel = serverLevel.getServer().getLevel(destinationType);
			if (nextLevel != null) {
				// These start at the player's current position and are replaced by the search
				// below.
				double targetX = player.getX(), targetY = player.getY(), targetZ = player.getZ();
				net.minecraft.util.RandomSource rand = net.minecraft.util.RandomSource.create();
				int offset = 50;
				boolean foundSafe = false;
				// Look for a landing spot that is not on water or another fluid
				for (int attempts = 0; attempts < 30; attempts++) {
					double tempX, tempZ;
					if (inTarget) {
						// When on the planet with a stored home, candidates are scattered around
						// the home X/Z and not around the player.
						if (currentData.copyTag().getBooleanOr("hasHome", false)) {
							double homeX = currentData.copyTag().getDoubleOr("homeX", player.getX());
							double homeZ = currentData.copyTag().getDoubleOr("homeZ", player.getZ());
							// Each candidate is a random offset of up to ±50 blocks on X and Z.
							tempX = homeX + net.minecraft.util.Mth.nextInt(rand, -offset, offset);
							tempZ = homeZ + net.minecraft.util.Mth.nextInt(rand, -offset, offset);
						} else {
							tempX = player.getX() + net.minecraft.util.Mth.nextInt(rand, -offset, offset);
							tempZ = player.getZ() + net.minecraft.util.Mth.nextInt(rand, -offset, offset);
						}
					} else {
						tempX = player.getX() + net.minecraft.util.Mth.nextInt(rand, -offset, offset);
						tempZ = player.getZ() + net.minecraft.util.Mth.nextInt(rand, -offset, offset);
					}
					// Loads the chunk at the candidate column first, so the block scan below reads
					// real terrain.
					nextLevel.getChunk(net.minecraft.core.BlockPos.containing(tempX, 64, tempZ));
					net.minecraft.core.BlockPos.MutableBlockPos scanPos = new net.minecraft.core.BlockPos.MutableBlockPos(net.minecraft.util.Mth.floor(tempX), nextLevel.getMaxY() - 1, net.minecraft.util.Mth.floor(tempZ));
					// Scans down from just below the top of the world past air and void air. The
					// first solid or fluid block is the ground, and the landing Y is one above it.
					while (scanPos.getY() > nextLevel.getMinY()
							&& (nextLevel.getBlockState(scanPos).isAir() || nextLevel.getBlockState(scanPos).is(Blocks.VOID_AIR))) {
						scanPos.setY(scanPos.getY() - 1);
					}
					double tempY = scanPos.getY() + 1;
					net.minecraft.world.level.block.state.BlockState groundState = nextLevel.getBlockState(scanPos);
					// A candidate over water or any other fluid is dropped and a new one is tried,
					// for up to 30 attempts.
					if (groundState.is(Blocks.WATER) || !groundState.getFluidState().isEmpty()) {
						continue;
					}
					targetX = tempX;
					targetY = tempY;
					targetZ = tempZ;
					foundSafe = true;
					break;
				}
				// If all 30 attempts landed on fluid, one more random column is used with no fluid
				// check, so a target always exists.
				if (!foundSafe) {
					if (inTarget && currentData.copyTag().getBooleanOr("hasHome", false)) {
						double homeX = currentData.copyTag().getDoubleOr("homeX", player.getX());
						double homeZ = currentData.copyTag().getDoubleOr("homeZ", player.getZ());
						targetX = homeX + net.minecraft.util.Mth.nextInt(rand, -offset, offset);
						targetZ = homeZ + net.minecraft.util.Mth.nextInt(rand, -offset, offset);
					} else {
						targetX = player.getX() + net.minecraft.util.Mth.nextInt(rand, -offset, offset);
						targetZ = player.getZ() + net.minecraft.util.Mth.nextInt(rand, -offset, offset);
					}
					nextLevel.getChunk(net.minecraft.core.BlockPos.containing(targetX, 64, targetZ));
					net.minecraft.core.BlockPos.MutableBlockPos scanPos = new net.minecraft.core.BlockPos.MutableBlockPos(net.minecraft.util.Mth.floor(targetX), nextLevel.getMaxY() - 1, net.minecraft.util.Mth.floor(targetZ));
					while (scanPos.getY() > nextLevel.getMinY()
							&& (nextLevel.getBlockState(scanPos).isAir() || nextLevel.getBlockState(scanPos).is(Blocks.VOID_AIR))) {
						scanPos.setY(scanPos.getY() - 1);
					}
					targetY = scanPos.getY() + 1;
				}
				// The space void is the in-between stop. If that level is absent, the countdown
				// ends with durability spent and the stage reset, but nobody is moved.
				final net.minecraft.server.level.ServerLevel spaceVoidLevel = serverLevel.getServer()
						.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
				if (spaceVoidLevel != null) {
					double spaceX = 0, spaceY = 100, spaceZ = 0;
					boolean foundSpot = false;
					int maxAttempts = 50;
					// Place the rocket away from other players already in the space void
					for (int attempt = 0; attempt < maxAttempts; attempt++) {
						// Rocket spots are drawn within ±500 blocks of the origin on X and Z,
						// using the departure level's random source.
						double tempX = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);
						double tempZ = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);
						boolean playerNearby = false;
						for (ServerPlayer other : spaceVoidLevel.players()) {
							// Candidate spots whose 75 block clearing below, centred on the rocket
							// corner, would reach the rocket of a player already in the space void
							// are skipped.
							if (other.distanceToSqr(tempX - 2, other.getY(), tempZ - 2) < (75 + 8) * (75 + 8)) {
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
					// After 50 crowded attempts, a random spot is used regardless of nearby
					// players.
					if (!foundSpot) {
						spaceX = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);
						spaceZ = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);
					}
					// The rocket corner sits 2 blocks back on X and Z from the chosen spot, at Y
					// 100. The player is later placed at the corner +2.5, which is the chosen spot
					// +0.5.
					net.minecraft.core.BlockPos rocketPos = net.minecraft.core.BlockPos.containing(spaceX - 2, spaceY, spaceZ - 2);
					spaceVoidLevel.getChunk(rocketPos);
					net.minecraft.core.BlockPos.MutableBlockPos clearPos = new net.minecraft.core.BlockPos.MutableBlockPos();
					int clearRadius = 75;
					// Comparing squared distances keeps the clearing to a disc of radius 75
					// without square roots.
					int radSq = clearRadius * clearRadius;
					for (int dx = -clearRadius; dx <= clearRadius; dx++) {
						for (int dz = -clearRadius; dz <= clearRadius; dz++) {
							if (dx * dx + dz * dz > radSq)
								continue;
							// Clears Y 90 to 125 inclusive, 36 layers around the rocket height of
							// 100. Flag 2 sends the changes to clients without neighbour updates.
							for (int dy = 90; dy <= 125; dy++) {
								clearPos.set(rocketPos.getX() + dx, dy, rocketPos.getZ() + dz);
								if (!spaceVoidLevel.getBlockState(clearPos).isAir()) {
									spaceVoidLevel.setBlock(clearPos, Blocks.AIR.defaultBlockState(), 2);
								}
							}
						}
					}
					net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager manager = spaceVoidLevel.getStructureManager();
					java.util.Optional<net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate> templateOpt = manager
							.get(ResourceLocation.parse("smesharia:therocket"));
					// If the template is missing, the clearing still happens and the transit
					// proceeds with no rocket blocks.
					if (templateOpt.isPresent()) {
						net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate template = templateOpt.get();
						net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings settings = new net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings()
								.setIgnoreEntities(false);
						template.placeInWorld(spaceVoidLevel, rocketPos, rocketPos, settings, spaceVoidLevel.getRandom(), 2);
					}
					net.minecraft.nbt.CompoundTag tag = player.getPersistentData();
					tag.putBoolean("smesharia_transit_active", true);
					tag.putBoolean("smesharia_transit_is_return", inTarget);
					// The owner tag ties this transit to this teleporter. The tick handler acts
					// only when it matches TARGET_DIMENSION_ID.
					tag.putString("smesharia_transit_owner", TARGET_DIMENSION_ID);
					// The flight lasts 240 to 360 ticks. The same value is stored as the start so
					// the handler can compute the fraction remaining.
					int transitTicks = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), 240, 360);
					tag.putInt("smesharia_transit_ticks_left", transitTicks);
					tag.putInt("smesharia_transit_start_ticks", transitTicks);
					// The player floats with no gravity for the first 35 ticks, then the handler
					// restores it.
					tag.putInt("smesharia_gravity_delay", 35);
					// The computed landing spot is always stored. It is used on arrival unless
					// this is a return with a saved origin.
					tag.putString("smesharia_transit_dest_dim", destinationType.location().toString());
					tag.putDouble("smesharia_transit_dest_x", targetX);
					tag.putDouble("smesharia_transit_dest_y", targetY);
					tag.putDouble("smesharia_transit_dest_z", targetZ);
					// The rocket corner is stored so the arrival handler can remove the rocket's
					// 5×17×5 block box.
					tag.putInt("smesharia_transit_rocket_x", rocketPos.getX());
					tag.putInt("smesharia_transit_rocket_y", rocketPos.getY());
					tag.putInt("smesharia_transit_rocket_z", rocketPos.getZ());
					serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.PORTAL, player.getX(), player.getY() + 1, player.getZ(), 40, 0.4, 1.0, 0.4, 0.1);
					serverLevel.playSound(null, player.blockPosition(),
							BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.PLAYERS, 2.0f, 0.8f);
					player.setNoGravity(true);
					net.minecraft.server.level.ServerBossEvent bossEvent = new net.minecraft.server.level.ServerBossEvent(
							net.minecraft.network.chat.Component.literal("§d§l☄  Гиперпространственный скачок...  §e15.0 св. лет"), net.minecraft.world.BossEvent.BossBarColor.PINK,
							net.minecraft.world.BossEvent.BossBarOverlay.PROGRESS);
					// Progress starts full and shrinks as the handler counts down. The initial
					// 15.0 in the name matches the handler's formula at full progress.
					bossEvent.setProgress(1.0f);
					bossEvent.addPlayer(player);
					ACTIVE_TRANSIT_BARS.put(player.getUUID(), bossEvent);
					player.connection.send(new net.minecraft.network.protocol.game.ClientboundGameEventPacket(
							net.minecraft.network.protocol.game.ClientboundGameEventPacket.WIN_GAME, 0.0f));
					// The player lands inside the rocket at Y 104.2, 4.2 above the rocket base.
					player.teleportTo(spaceVoidLevel, rocketPos.getX() + 2.5, 104.2, rocketPos.getZ() + 2.5, java.util.Set.of(), player.getYRot(), player.getXRot(), true);
					// After the level change, the abilities and every active effect are resent to
					// the client.
					player.connection.send(new net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket(player.getAbilities()));
					for (net.minecraft.world.effect.MobEffectInstance effect : player.getActiveEffects()) {
						player.connection.send(new net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket(player.getId(), effect, false));
					}
					player.connection.send(
							new net.minecraft.network.protocol.game.ClientboundLevelEventPacket(1032, net.minecraft.core.BlockPos.ZERO, 0,
									false));
					player.displayClientMessage(net.minecraft.network.chat.Component.literal("§d§l☄ §dВход в гиперпространство!"), true);
				}
			}

		}
	}

	/**
	 * Registered through the event bus subscriber annotation. Its static tick method runs after
	 * each player's tick, and the ServerPlayer check limits it to the server side.
	 */
	@net.neoforged.fml.common.EventBusSubscriber(modid = "smesharia")
	public static class TransitEventHandler {
		@net.neoforged.bus.api.SubscribeEvent
		public static void onPlayerTick(net.neoforged.neoforge.event.tick.PlayerTickEvent.Post event) {
			if (event.getEntity() instanceof net.minecraft.server.level.ServerPlayer serverPlayer) {
				net.minecraft.nbt.CompoundTag tag = serverPlayer.getPersistentData();
				// Only a transit marked active and owned by this teleporter is processed. An empty
				// or other owner string leaves the player alone.
				boolean active = tag.getBoolean("smesharia_transit_active").orElse(false) && TARGET_DIMENSION_ID.equals(tag.getStringOr("smesharia_transit_owner", ""));

				if (active) {
					int ticksLeft = tag.getInt("smesharia_transit_ticks_left").orElse(0);
					// If the start value is missing, 140 is used as the divisor, so the fraction
					// never divides by zero.
					int totalTicks = tag.getInt("smesharia_transit_start_ticks").orElse(140);
					int gravDelay = tag.getInt("smesharia_gravity_delay").orElse(0);
					// Gravity returns on the tick the delay reaches 0, 35 ticks after launch. The
					// flight countdown keeps running on the same ticks.
					if (gravDelay > 0) {
						gravDelay--;
						tag.putInt("smesharia_gravity_delay", gravDelay);
						if (gravDelay == 0) {
							serverPlayer.setNoGravity(false);
							serverPlayer.displayClientMessage(
									net.minecraft.network.chat.Component.literal("§a§l✔ §aГравитационные компенсаторы запущены. Вы можете передвигаться по кораблю."), true);
						}
					}
					// The transit ends one tick after ticksLeft reaches 0. A 240-tick flight
					// decrements to 0 on its 240th tick and arrives on the next.
					if (ticksLeft > 0) {
						ticksLeft--;
						tag.putInt("smesharia_transit_ticks_left", ticksLeft);
						// The distance shown scales from 15 down to 0. For example, 150 of 300
						// ticks left gives 0.5 × 15 = 7.5, shown as "7.5".
						double lyRemaining = ((double) ticksLeft / totalTicks) * 15.0;
						String lyStr = String.format("%.1f", lyRemaining);
						net.minecraft.server.level.ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.get(serverPlayer.getUUID());
						if (bossEvent != null) {
							bossEvent.setProgress((float) ticksLeft / totalTicks);
							bossEvent.setName(net.minecraft.network.chat.Component.literal("§d§l☄  Гиперпространственный скачок...  §e" + lyStr + " св. лет"));
						}
						net.minecraft.server.level.ServerLevel spaceVoidLevel = serverPlayer.level();
						// Particles every 5th tick and a hum every 20th, one second apart at 20
						// ticks a second.
						if (ticksLeft % 5 == 0) {
							spaceVoidLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.REVERSE_PORTAL, serverPlayer.getX(), serverPlayer.getY() + 1, serverPlayer.getZ(),
									10, 0.4, 0.8, 0.4, 0.15);
							spaceVoidLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD, serverPlayer.getX(), serverPlayer.getY() + 1, serverPlayer.getZ(), 3,
									0.3, 0.6, 0.3, 0.05);
						}
						if (ticksLeft % 20 == 0) {
							spaceVoidLevel.playSound(null, serverPlayer.blockPosition(),
									BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0f, 1.2f);
						}
					} else {
						// The active flag is cleared first, so this arrival branch runs only once
						// per transit.
						tag.putBoolean("smesharia_transit_active", false);
						serverPlayer.setNoGravity(false);
						net.minecraft.server.level.ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.remove(serverPlayer.getUUID());
						if (bossEvent != null)
							bossEvent.removePlayer(serverPlayer);
						// Missing rocket fields fall back to the corner (0, 100, 0).
						int rocketX = tag.getInt("smesharia_transit_rocket_x").orElse(0);
						int rocketY = tag.getInt("smesharia_transit_rocket_y").orElse(100);
						int rocketZ = tag.getInt("smesharia_transit_rocket_z").orElse(0);
						net.minecraft.server.level.ServerLevel spaceVoidLevel = serverPlayer.getServer()
								.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
						// Remove the rocket structure the player travelled in
						if (spaceVoidLevel != null) {
							net.minecraft.core.BlockPos origin = new net.minecraft.core.BlockPos(rocketX, rocketY, rocketZ);
							for (int dx = 0; dx < 5; dx++) {
								for (int dy = 0; dy < 17; dy++) {
									for (int dz = 0; dz < 5; dz++) {
										// Removes exactly the 5×17×5 box from the stored corner.
										// Flag 3 also updates neighbours, unlike the clearing at
										// launch.
										spaceVoidLevel.setBlock(origin.offset(dx, dy, dz), Blocks.AIR.defaultBlockState(), 3);
									}
								}
							}
						}
						boolean isReturn = tag.getBoolean("smesharia_transit_is_return").orElse(false);
						ResourceKey<Level> destKey;
						double destX, destY, destZ;
						// Returns with a saved origin go back to the departure point. Anything
						// else uses the computed landing spot, and missing fields fall back to a Y
						// of 70 at X/Z 0.
						if (isReturn && tag.getBoolean("smesharia_has_original").orElse(false)) {
							String origDimStr = tag.getString("smesharia_original_dim").orElse("minecraft:overworld");
							destKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(origDimStr));
							destX = tag.getDouble("smesharia_original_x").orElse(0.0);
							destY = tag.getDouble("smesharia_original_y").orElse(70.0);
							destZ = tag.getDouble("smesharia_original_z").orElse(0.0);
						} else {
							String destDimStr = tag.getString("smesharia_transit_dest_dim").orElse(TARGET_DIMENSION_ID);
							destKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(destDimStr));
							destX = tag.getDouble("smesharia_transit_dest_x").orElse(0.0);
							destY = tag.getDouble("smesharia_transit_dest_y").orElse(70.0);
							destZ = tag.getDouble("smesharia_transit_dest_z").orElse(0.0);
						}
						net.minecraft.server.level.ServerLevel nextLevel = serverPlayer.getServer().getLevel(destKey);
						// If the destination level cannot be found, the player is left in the
						// space void with the transit already ended.
						if (nextLevel != null) {
							serverPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundGameEventPacket(
									net.minecraft.network.protocol.game.ClientboundGameEventPacket.WIN_GAME, 0.0f));
							serverPlayer.teleportTo(nextLevel, destX, destY, destZ, java.util.Set.of(), serverPlayer.getYRot(), serverPlayer.getXRot(), true);
							serverPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket(serverPlayer.getAbilities()));
							for (net.minecraft.world.effect.MobEffectInstance effect : serverPlayer.getActiveEffects()) {
								serverPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket(serverPlayer.getId(), effect, false));
							}
							serverPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundLevelEventPacket(
									1032, net.minecraft.core.BlockPos.ZERO, 0, false));
							// On landing: Resistance at amplifier 2 for 100 ticks and Regeneration
							// for 300 ticks.
							serverPlayer.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.RESISTANCE, 100, 2, false, false, true));
							serverPlayer.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.REGENERATION, 300, 0, false, false, true));
							net.minecraft.util.RandomSource rand = nextLevel.getRandom();
							int hungerLoss = net.minecraft.util.Mth.nextInt(rand, 1, 3);
							// Hunger drops by 1 to 3 points, floored at 0. For example, a food
							// level of 2 with a loss of 3 becomes 0.
							serverPlayer.getFoodData().setFoodLevel(Math.max(0, serverPlayer.getFoodData().getFoodLevel() - hungerLoss));
							// This reads the player's level after the teleport, so the effects
							// play in the destination level.
							net.minecraft.server.level.ServerLevel targetLevel = serverPlayer.level();
							targetLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.FLASH, destX, destY + 1, destZ, 3, 0.1, 0.1, 0.1, 0.0);
							targetLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.REVERSE_PORTAL, destX, destY + 1, destZ, 80, 0.6, 1.2, 0.6, 0.2);
							targetLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.DRAGON_BREATH, destX, destY + 0.5, destZ, 30, 0.5, 0.5, 0.5, 0.05);
							targetLevel.playSound(null, serverPlayer.blockPosition(),
									BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.PLAYERS, 2.0f, 0.8f);
							serverPlayer.displayClientMessage(net.minecraft.network.chat.Component.literal("§a§l✔ §aПеренос успешно завершен."), true);
						}
					}
				}
			}
		}
	}
}
