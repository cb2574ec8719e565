/*
 * Runs a two-click, cancellable warp jump driven by a held item, moving a server player between
 * the Overworld side and the "smesharia:drevonid" dimension by way of a rocket built in the
 * "smesharia:space_void" dimension. The item's custom data key "clickStage" is the click state: 0
 * is idle, 1 is armed, 2 is counting down. execute moves that state forward and starts
 * runCountdownStep, which reschedules itself once per step until it spends durability, picks a
 * landing spot, places the rocket and teleports the player into it. The jump's state is written to
 * the player's persistent data, and the boss bar goes into ACTIVE_TRANSIT_BARS.
 * TransitEventHandler reads both on every player tick, then removes the rocket and delivers the
 * player.
 */
package net.mcreator.smesharia.procedures;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.smesharia.SmeshariaMod;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class DrevonidteleporterPriShchielchkiePKMProcedure {

	private static final String TARGET_DIMENSION_ID = "smesharia:drevonid";

	/**
	 * Durability spent per jump. A trip into the target dimension costs 2 and a trip back costs 1.
	 */
	private static final int COST_TO_PLANET = 2;
	private static final int COST_FROM_PLANET = 1;

	// Хранилище активных боссбаров для игроков
	private static final Map<UUID, ServerBossEvent> ACTIVE_TRANSIT_BARS = new ConcurrentHashMap<>();

	/**
	 * Entry point for each right-click. Only the item's clickStage decides what this click does,
	 * so three clicks in a row arm the jump, start the countdown and then cancel it.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
		if (entity == null || !(entity instanceof ServerPlayer player))
			return;
		// A player whose previous jump has not landed cannot start a new one, whatever stage the
		// item is in.
		if (player.getPersistentData().getBoolean("smesharia_transit_active").orElse(false))
			return;

		CustomData customData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
		// A missing key reads as 0, so a fresh item starts at the arming step.
		double clickStage = customData.copyTag().getDoubleOr("clickStage", 0);
		
		boolean inDrevonid = player.level().dimension()
				.equals(ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION,
						ResourceLocation.parse(TARGET_DIMENSION_ID)));
						
		// The cost is chosen from where the player stands now. Inside the target dimension this
		// gives 1, anywhere else 2.
		int cost = inDrevonid ? COST_FROM_PLANET : COST_TO_PLANET;

		// Example: max damage 10 and damage 9 leaves 1, which is below the outbound cost of 2, so
		// the jump is refused. Items that cannot be damaged skip this check.
		int remainingDurability = itemstack.getMaxDamage() - itemstack.getDamageValue();
		if (itemstack.isDamageableItem() && remainingDurability < cost) {
			player.displayClientMessage(Component.literal("§c§l✕ §cНедостаточно прочности! Требуется: §e" + cost), true);
			if (world instanceof Level level && !level.isClientSide()) {
				level.playSound(null, player.blockPosition(),
						BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.villager.no")),
						SoundSource.PLAYERS, 1.5f, 1.0f);
			}
			return;
		}

		if (clickStage == 0) {
			CustomData.update(DataComponents.CUSTOM_DATA, itemstack, clickData -> clickData.putDouble("clickStage", 1.0));
			player.displayClientMessage(Component.literal("§d§l⚡ §dНажмите ПКМ еще раз для запуска варп-прыжка..."), true);
			if (world instanceof Level level && !level.isClientSide()) {
				level.playSound(null, player.blockPosition(),
						BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.note_block.chime")),
						SoundSource.PLAYERS, 1.2f, 1.2f);
			}
			// Ends the armed state after a delay of 100. It resets the stage only if it is still
			// 1. If a second click has already moved it to 2, the countdown is left alone.
			SmeshariaMod.queueServerWork(100, () -> {
				CustomData.update(DataComponents.CUSTOM_DATA, itemstack, clickData -> {
					if (clickData.getDoubleOr("clickStage", 0) == 1.0) {
						clickData.putDouble("clickStage", 0.0);
						player.displayClientMessage(Component.literal("§7Время подтверждения исчезло."), true);
					}
				});
			});
		} else if (clickStage == 1) {
			// The stage must be 2 before the first countdown step runs, because runCountdownStep
			// stops as soon as it reads any other value.
			CustomData.update(DataComponents.CUSTOM_DATA, itemstack, clickData -> clickData.putDouble("clickStage", 2.0));
			
			// The starting position is saved only on the outbound trip. The tick handler reads
			// these keys when a return jump lands, so the player comes back to where they left
			// from.
			if (!inDrevonid) {
				CompoundTag tag = player.getPersistentData();
				tag.putString("smesharia_original_dim", player.level().dimension().location().toString());
				tag.putDouble("smesharia_original_x", player.getX());
				tag.putDouble("smesharia_original_y", player.getY());
				tag.putDouble("smesharia_original_z", player.getZ());
				tag.putBoolean("smesharia_has_original", true);
			}
			
			runCountdownStep(world, player, itemstack, 5, inDrevonid, cost);
		} else if (clickStage == 2) {
			// Setting the stage back to 0 is what cancels the jump. The next scheduled countdown
			// step sees the changed stage and returns without teleporting.
			CustomData.update(DataComponents.CUSTOM_DATA, itemstack, clickData -> clickData.putDouble("clickStage", 0.0));
			player.displayClientMessage(Component.literal("§c§l✕ §cВАРП-ПРЫЖОК ОТМЕНЕН ПОЛЬЗОВАТЕЛЕМ!"), true);
			if (world instanceof Level level && !level.isClientSide()) {
				level.playSound(null, player.blockPosition(),
						BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.deactivate")),
						SoundSource.PLAYERS, 1.5f, 0.8f);
			}
		}
	}

	/**
	 * Each call handles one countdown second and queues the next call with a delay of 20, counting
	 * down from 5. At 0 it performs the launch. It re-reads the item each time, so a cancel click
	 * or the player's death stops the chain.
	 */
	private static void runCountdownStep(LevelAccessor world, ServerPlayer player, ItemStack itemstack, int secondsLeft, boolean inDrevonid, int cost) {
		if (player == null || !player.isAlive())
			return;

		CustomData currentData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
		if (currentData.copyTag().getDoubleOr("clickStage", 0) != 2.0) {
			return;
		}

		ServerLevel serverLevel = player.level();

		if (secondsLeft > 0) {
			String message = switch (secondsLeft) {
				case 5 -> "§d§l⚡  [ 5 ]  ⚡";
				case 4 -> "§b§l⚡  [ 4 ]  ⚡";
				case 3 -> "§6§l⚡  [ 3 ]  ⚡";
				case 2 -> "§c§l⚡  [ 2 ]  ⚡";
				// The default branch covers secondsLeft 1, because this branch is only reached
				// with values from 5 down to 1.
				default -> "§4§l⚡  [ 1 ]  ⚡";
			};
			player.displayClientMessage(Component.literal(message + " §7(Нажмите ПКМ для отмены)"), true);

			serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 60, 0.6, 1.2, 0.6, 0.25);
			serverLevel.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(), 15, 0.5, 1.0, 0.5, 0.05);

			// The pitch rises as the count falls. At 5 seconds it is 0.5 + 1 × 0.15 = 0.65, and at
			// 1 second it is 0.5 + 5 × 0.15 = 1.25.
			float soundPitch = 0.5f + (6 - secondsLeft) * 0.15f;
			serverLevel.playSound(null, player.blockPosition(),
					BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")),
					SoundSource.PLAYERS, 2.0f, soundPitch);

			SmeshariaMod.queueServerWork(20, () -> {
				runCountdownStep(world, player, itemstack, secondsLeft - 1, inDrevonid, cost);
			});
			
		} else {
			// The stage goes back to idle and durability is charged before the landing search. No
			// player is passed to hurtAndBreak, and the break callback does nothing.
			CustomData.update(DataComponents.CUSTOM_DATA, itemstack, clickData -> clickData.putDouble("clickStage", 0.0));
			itemstack.hurtAndBreak(cost, serverLevel, null, item -> {});

			// A return jump targets the Overworld here. When an original position was saved, the
			// tick handler still delivers the player to that saved position instead of the spot
			// picked below.
			ResourceKey<Level> destinationType = inDrevonid 
				? Level.OVERWORLD 
				: ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));

			ServerLevel nextLevel = serverLevel.getServer().getLevel(destinationType);
			if (nextLevel == null)
				return;

			double targetX = player.getX();
			double targetY = player.getY();
			double targetZ = player.getZ();

			// Up to 30 random columns within ±50 blocks are tried. On a return jump the centre is
			// the item's saved home, if it has one, and otherwise the player's current X and Z in
			// the present dimension.
			RandomSource rand = RandomSource.create();
			int offset = 50;
			boolean foundSafe = false;
			
			for (int attempts = 0; attempts < 30; attempts++) {
				double tempX, tempZ;
				
				if (inDrevonid) {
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

				// Loading the chunk first makes the column's real block states readable in the
				// destination level.
				nextLevel.getChunk(BlockPos.containing(tempX, 64, tempZ));
				net.minecraft.core.BlockPos.MutableBlockPos scanPos = new net.minecraft.core.BlockPos.MutableBlockPos(Mth.floor(tempX), nextLevel.getMaxY() - 1, Mth.floor(tempZ));
				
				// Scans down from just below the build limit past air and void air. The landing Y
				// is one above the first solid block. A column that is empty all the way down ends
				// at the minimum Y.
				while (scanPos.getY() > nextLevel.getMinY() && (nextLevel.getBlockState(scanPos).isAir() || nextLevel.getBlockState(scanPos).is(Blocks.VOID_AIR))) {
					scanPos.setY(scanPos.getY() - 1);
				}

				double tempY = scanPos.getY() + 1;
				net.minecraft.world.level.block.state.BlockState groundState = nextLevel.getBlockState(scanPos);
				
				// Не высаживаем игрока на воду или другую жидкость
				if (groundState.is(Blocks.WATER) || !groundState.getFluidState().isEmpty()) {
					continue; 
				}

				targetX = tempX;
				targetY = tempY;
				targetZ = tempZ;
				foundSafe = true;
				break;
			}
			
			// If all 30 tries landed on fluid, one more random column around the same centre is
			// used without the fluid check.
			if (!foundSafe) {
				if (inDrevonid && currentData.copyTag().getBooleanOr("hasHome", false)) {
					double homeX = currentData.copyTag().getDoubleOr("homeX", player.getX());
					double homeZ = currentData.copyTag().getDoubleOr("homeZ", player.getZ());
					targetX = homeX + Mth.nextInt(rand, -offset, offset);
					targetZ = homeZ + Mth.nextInt(rand, -offset, offset);
				} else {
					targetX = player.getX() + Mth.nextInt(rand, -offset, offset);
					targetZ = player.getZ() + Mth.nextInt(rand, -offset, offset);
				}
				nextLevel.getChunk(BlockPos.containing(targetX, 64, targetZ));
				net.minecraft.core.BlockPos.MutableBlockPos scanPos = new net.minecraft.core.BlockPos.MutableBlockPos(Mth.floor(targetX), nextLevel.getMaxY() - 1, Mth.floor(targetZ));
				while (scanPos.getY() > nextLevel.getMinY() && (nextLevel.getBlockState(scanPos).isAir() || nextLevel.getBlockState(scanPos).is(Blocks.VOID_AIR))) {
					scanPos.setY(scanPos.getY() - 1);
				}
				targetY = scanPos.getY() + 1;
			}

			// Without the space_void level, nothing else happens: durability is already spent and
			// the player stays put.
			ServerLevel spaceVoidLevel = serverLevel.getServer().getLevel(ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
			if (spaceVoidLevel != null) {

				double spaceX = 0;
				double spaceY = 100;
				double spaceZ = 0;

				boolean foundSpot = false;
				int maxAttempts = 50;
				
				// Up to 50 random spots in [-500, 500] are tried. A spot is rejected if any player
				// already in space_void is within 75 blocks of it at Y 100, since 75 × 75 = 5625
				// is compared against the squared distance. If every try fails, an unchecked
				// random spot is used.
				for (int attempt = 0; attempt < maxAttempts; attempt++) {
					double tempX = Mth.nextInt(serverLevel.getRandom(), -500, 500);
					double tempZ = Mth.nextInt(serverLevel.getRandom(), -500, 500);
					
					boolean playerNearby = false;
					for (ServerPlayer otherPlayer : spaceVoidLevel.players()) {
						if (otherPlayer.distanceToSqr(tempX, spaceY, tempZ) < 75 * 75) {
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
				
				if (!foundSpot) {
					spaceX = Mth.nextInt(serverLevel.getRandom(), -500, 500);
					spaceZ = Mth.nextInt(serverLevel.getRandom(), -500, 500);
				}

				// The template corner is placed 2 blocks back on X and Z so that the rocket's
				// 5-wide footprint is centred on the chosen spot. For example, spaceX 10 gives
				// corner X 8, covering columns 8 to 12, and the player is put at 10.5.
				BlockPos rocketPos = BlockPos.containing(spaceX - 2, spaceY, spaceZ - 2);
				spaceVoidLevel.getChunk(rocketPos);

				// Очищаем область вокруг ракеты
				net.minecraft.core.BlockPos.MutableBlockPos clearPos = new net.minecraft.core.BlockPos.MutableBlockPos();
				// Rockets of players still in transit are kept out of the clearing.
				List<BlockPos> occupiedRockets = new ArrayList<>();
				// The rocket corners of other players still in transit are read from their
				// persistent data. The clearing below then skips those 5×17×5 boxes, so a nearby
				// rocket in use is not erased.
				for (ServerPlayer otherPlayer : spaceVoidLevel.players()) {
					CompoundTag otherTag = otherPlayer.getPersistentData();
					if (otherPlayer != player && otherTag.getBooleanOr("smesharia_transit_active", false)) {
						occupiedRockets.add(new BlockPos(otherTag.getIntOr("smesharia_transit_rocket_x", 0),
								otherTag.getIntOr("smesharia_transit_rocket_y", 100), otherTag.getIntOr("smesharia_transit_rocket_z", 0)));
					}
				}
				// Clears a disc of radius 75 around the corner, from Y 90 to 125, using flag 2,
				// and touches only blocks that are not air.
				for (int dx = -75; dx <= 75; dx++) {
					for (int dz = -75; dz <= 75; dz++) {
						if (dx * dx + dz * dz <= 75 * 75) {
							for (int dy = 90; dy <= 125; dy++) {
								clearPos.set(rocketPos.getX() + dx, dy, rocketPos.getZ() + dz);
								if (!spaceVoidLevel.getBlockState(clearPos).isAir() && !isInsideRocket(occupiedRockets, clearPos)) {
									spaceVoidLevel.setBlock(clearPos, Blocks.AIR.defaultBlockState(), 2);
								}
							}
						}
					}
				}

				StructureTemplateManager manager = spaceVoidLevel.getStructureManager();
				Optional<StructureTemplate> templateOpt = manager.get(ResourceLocation.parse("smesharia:therocket"));
				if (templateOpt.isPresent()) {
					StructureTemplate template = templateOpt.get();
					StructurePlaceSettings settings = new StructurePlaceSettings().setIgnoreEntities(false);
					// If the template is found, it is placed with its entities included. If it is
					// missing, the player is still teleported to the empty cleared area.
					template.placeInWorld(spaceVoidLevel, rocketPos, rocketPos, settings, spaceVoidLevel.getRandom(), 2);
				}

				CompoundTag tag = player.getPersistentData();
				tag.putBoolean("smesharia_transit_active", true);
				tag.putBoolean("smesharia_transit_is_return", inDrevonid);
				// The tick handler acts only on transits whose owner tag equals this id.
				tag.putString("smesharia_transit_owner", TARGET_DIMENSION_ID);
				// The flight lasts 240 to 360 ticks. The starting value is stored too, so the
				// handler can compute the bar's progress fraction.
				int transitTicks = Mth.nextInt(serverLevel.getRandom(), 240 , 360);
				tag.putInt("smesharia_transit_ticks_left", transitTicks);
				tag.putInt("smesharia_transit_start_ticks", transitTicks);
				// Gravity stays off for the first 35 ticks after arrival. The handler counts this
				// down and then restores gravity.
				tag.putInt("smesharia_gravity_delay", 35);

				tag.putString("smesharia_transit_dest_dim", destinationType.location().toString());
				tag.putDouble("smesharia_transit_dest_x", targetX);
				tag.putDouble("smesharia_transit_dest_y", targetY);
				tag.putDouble("smesharia_transit_dest_z", targetZ);

				tag.putInt("smesharia_transit_rocket_x", rocketPos.getX());
				tag.putInt("smesharia_transit_rocket_y", rocketPos.getY());
				tag.putInt("smesharia_transit_rocket_z", rocketPos.getZ());

				serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 40, 0.4, 1.0, 0.4, 0.1);
				serverLevel.playSound(null, player.blockPosition(),
						BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")),
						SoundSource.PLAYERS, 2.0f, 0.8f);

				player.setNoGravity(true);

				// The bar starts full at 15.0 light-years. The handler scales both numbers down as
				// the ticks run out.
				ServerBossEvent bossEvent = new ServerBossEvent(
						Component.literal("§d§l☄  Гиперпространственный скачок...  §e15.0 св. лет"),
						net.minecraft.world.BossEvent.BossBarColor.PINK,
						net.minecraft.world.BossEvent.BossBarOverlay.PROGRESS
				);
				bossEvent.setProgress(1.0f);
				bossEvent.addPlayer(player);
				// Keyed by player UUID, so the tick handler can update the bar and later remove it
				// for the same player.
				ACTIVE_TRANSIT_BARS.put(player.getUUID(), bossEvent);

				player.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.WIN_GAME, 0.0f));
				// Puts the player at the middle of the rocket footprint, 104.2 blocks up, keeping
				// their rotation.
				player.teleportTo(spaceVoidLevel, rocketPos.getX() + 2.5, 104.2, rocketPos.getZ() + 2.5,
						Set.of(), player.getYRot(), player.getXRot(), true);

				// After the dimension change, the client is sent the player's abilities and every
				// active effect again.
				player.connection.send(new ClientboundPlayerAbilitiesPacket(player.getAbilities()));
				for (MobEffectInstance effect : player.getActiveEffects()) {
					player.connection.send(new ClientboundUpdateMobEffectPacket(player.getId(), effect, false));
				}
				player.connection.send(new ClientboundLevelEventPacket(1032, BlockPos.ZERO, 0, false));

				player.displayClientMessage(Component.literal("§d§l☄ §dВход в гиперпространство!"), true);
			}
		}
	}

	/**
	 * Returns true when pos lies in the 5×17×5 box that starts at any listed corner. This is the
	 * same box the tick handler removes when a jump ends.
	 */
	private static boolean isInsideRocket(List<BlockPos> rockets, BlockPos pos) {
		for (BlockPos origin : rockets) {
			int dx = pos.getX() - origin.getX();
			int dy = pos.getY() - origin.getY();
			int dz = pos.getZ() - origin.getZ();
			if (dx >= 0 && dx < 5 && dy >= 0 && dy < 17 && dz >= 0 && dz < 5)
				return true;
		}
		return false;
	}

	/**
	 * Registered on the mod's event bus by annotation. It runs on each post-tick of every player
	 * and acts only for server players with an active transit.
	 */
	@EventBusSubscriber(modid = "smesharia")
	public static class TransitEventHandler {

		@SubscribeEvent
		public static void onPlayerTick(PlayerTickEvent.Post event) {
			net.minecraft.world.entity.player.Player eventPlayer = event.getEntity();
			if (!(eventPlayer instanceof ServerPlayer player))
				return;

			CompoundTag tag = player.getPersistentData();
			// Both the active flag and the matching owner tag are needed. Players without them
			// return here at once.
			boolean active = tag.getBoolean("smesharia_transit_active").orElse(false) && TARGET_DIMENSION_ID.equals(tag.getStringOr("smesharia_transit_owner", ""));

			if (!active)
				return;

			int ticksLeft = tag.getInt("smesharia_transit_ticks_left").orElse(0);
			// A missing start value falls back to 140. This keeps the divisions below away from
			// zero.
			int totalTicks = tag.getInt("smesharia_transit_start_ticks").orElse(140);
			int gravDelay = tag.getInt("smesharia_gravity_delay").orElse(0);

			if (gravDelay > 0) {
				gravDelay--;
				tag.putInt("smesharia_gravity_delay", gravDelay);
				// Gravity returns on the tick the delay reaches 0. A stored 0 means that step is
				// already done.
				if (gravDelay == 0) {
					player.setNoGravity(false);
					player.displayClientMessage(Component.literal("§a§l✔ §aГравитационные компенсаторы запущены. Вы можете передвигаться по кораблю."), true);
				}
			}

			if (ticksLeft > 0) {
				ticksLeft--;
				tag.putInt("smesharia_transit_ticks_left", ticksLeft);

				// The distance shrinks in step with the ticks. For example, 150 ticks left of 300
				// gives 0.5 × 15.0 = 7.5 light-years.
				double lyRemaining = ((double) ticksLeft / totalTicks) * 15.0;
				String lyStr = String.format("%.1f", lyRemaining);

				// The bar lives only in this in-memory map, while the tags are kept with the
				// player. The bar can therefore be missing while the transit is still running, and
				// the countdown goes on without it.
				ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.get(player.getUUID());
				if (bossEvent != null) {
					bossEvent.setProgress((float) ticksLeft / totalTicks);
					bossEvent.setName(Component.literal("§d§l☄  Гиперпространственный скачок...  §e" + lyStr + " св. лет"));
				}

				ServerLevel spaceVoidLevel = player.level();
				// Particles are sent every 5 ticks, and a beacon sound plays every 20.
				if (ticksLeft % 5 == 0) {
					spaceVoidLevel.sendParticles(ParticleTypes.REVERSE_PORTAL,
							player.getX(), player.getY() + 1.0, player.getZ(),
							10, 0.4, 0.8, 0.4, 0.15);
					spaceVoidLevel.sendParticles(ParticleTypes.END_ROD,
							player.getX(), player.getY() + 1.0, player.getZ(),
							3, 0.3, 0.6, 0.3, 0.05);
				}

				if (ticksLeft % 20 == 0) {
					spaceVoidLevel.playSound(null, player.blockPosition(),
							BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")),
							SoundSource.PLAYERS, 2.0f, 1.2f);
				}

			} else {
				// The active flag is cleared before anything else on the final tick, so this
				// branch runs only once per jump.
				tag.putBoolean("smesharia_transit_active", false);
				player.setNoGravity(false);

				ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.remove(player.getUUID());
				if (bossEvent != null) {
					bossEvent.removePlayer(player);
				}

				// Удаляем ракету из космического измерения
				int rocketX = tag.getInt("smesharia_transit_rocket_x").orElse(0);
				int rocketY = tag.getInt("smesharia_transit_rocket_y").orElse(100);
				int rocketZ = tag.getInt("smesharia_transit_rocket_z").orElse(0);
				ServerLevel spaceVoidLevel = player.getServer().getLevel(ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
				if (spaceVoidLevel != null) {
					BlockPos origin = new BlockPos(rocketX, rocketY, rocketZ);
					// Sets the rocket's 5×17×5 box to air with flag 3. The box starts at the
					// stored corner and matches the box isInsideRocket protects.
					for (int dx = 0; dx < 5; dx++) {
						for (int dy = 0; dy < 17; dy++) {
							for (int dz = 0; dz < 5; dz++) {
								spaceVoidLevel.setBlock(origin.offset(dx, dy, dz), Blocks.AIR.defaultBlockState(), 3);
							}
						}
					}
				}

				boolean isReturn = tag.getBoolean("smesharia_transit_is_return").orElse(false);
				ResourceKey<Level> destKey;
				double destX, destY, destZ;

				// A return jump lands at the saved starting position, if there is one. Otherwise
				// the spot picked during launch is used, and missing values fall back to X and Z 0
				// and Y 70.
				if (isReturn && tag.getBoolean("smesharia_has_original").orElse(false)) {
					String origDimStr = tag.getString("smesharia_original_dim").orElse("minecraft:overworld");
					destKey = ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, ResourceLocation.parse(origDimStr));
					destX = tag.getDouble("smesharia_original_x").orElse(0.0);
					destY = tag.getDouble("smesharia_original_y").orElse(70.0);
					destZ = tag.getDouble("smesharia_original_z").orElse(0.0);
				} else {
					String destDimStr = tag.getString("smesharia_transit_dest_dim").orElse(TARGET_DIMENSION_ID);
					destKey = ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, ResourceLocation.parse(destDimStr));
					destX = tag.getDouble("smesharia_transit_dest_x").orElse(0.0);
					destY = tag.getDouble("smesharia_transit_dest_y").orElse(70.0);
					destZ = tag.getDouble("smesharia_transit_dest_z").orElse(0.0);
				}

				// If the destination level is absent, the teleport and arrival effects are
				// skipped.
				ServerLevel nextLevel = player.getServer().getLevel(destKey);
				if (nextLevel != null) {
					player.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.WIN_GAME, 0.0f));
					player.teleportTo(nextLevel, destX, destY, destZ, Set.of(), player.getYRot(), player.getXRot(), true);

					player.connection.send(new ClientboundPlayerAbilitiesPacket(player.getAbilities()));
					for (MobEffectInstance effect : player.getActiveEffects()) {
						player.connection.send(new ClientboundUpdateMobEffectPacket(player.getId(), effect, false));
					}
					player.connection.send(new ClientboundLevelEventPacket(1032, BlockPos.ZERO, 0, false));

					// On arrival the player gets Resistance at amplifier 2 for 100 ticks and
					// Regeneration for 300 ticks.
					player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 100, 2, false, false, true));
					player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 300, 0, false, false, true));

					RandomSource rand = nextLevel.getRandom();
					// Removes 1 to 3 food points and never goes below 0. For example, food 2 with
					// a loss of 3 leaves 0.
					int hungerLoss = Mth.nextInt(rand, 1, 3);
					player.getFoodData().setFoodLevel(Math.max(0, player.getFoodData().getFoodLevel() - hungerLoss));

					// After the teleport, player.level() is the destination level, so the arrival
					// particles appear there.
					ServerLevel targetLevel = player.level();
					targetLevel.sendParticles(ParticleTypes.FLASH, destX, destY + 1.0, destZ, 3, 0.1, 0.1, 0.1, 0.0);
					targetLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, destX, destY + 1.0, destZ, 80, 0.6, 1.2, 0.6, 0.2);
					targetLevel.sendParticles(ParticleTypes.DRAGON_BREATH, destX, destY + 0.5, destZ, 30, 0.5, 0.5, 0.5, 0.05);
					targetLevel.playSound(null, player.blockPosition(),
							BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")),
							SoundSource.PLAYERS, 2.0f, 0.8f);

					player.displayClientMessage(Component.literal("§a§l✔ §aПеренос успешно завершен."), true);
				}
			}
		}
	}
}
