/*
 * Runs a two-click, item-driven warp between the current dimension and the smesharia:zem_zuma
 * dimension, passing through a rocket built in the smesharia:space_void dimension. execute
 * advances a click stage stored in the item's custom data (idle, awaiting confirmation, counting
 * down). runCountdownStep re-queues itself until it charges durability, picks a landing point,
 * builds the rocket and moves the player into it. From then on the player's persistent data
 * carries the transit state: destination, rocket corner, remaining and total ticks, and a gravity
 * delay. TransitEventHandler reads that state on every player tick, drives the boss bar kept in
 * ACTIVE_TRANSIT_BARS, and when the count runs out removes the rocket and delivers the player.
 */
package net.mcreator.smesharia.procedures;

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
import net.minecraft.core.registries.Registries;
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
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Only static members; the one piece of shared in-memory state is ACTIVE_TRANSIT_BARS, while every
 * other transit value lives in the item's custom data or the player's persistent data.
 */
public class ZemZumateleporterPriShchielchkiePKMProcedure {

    /**
     * Used both as the planet to warp to and as the owner tag written into transit data, so the
     * tick handler acts only on transits carrying this id.
     */
    private static final String TARGET_DIMENSION_ID = "smesharia:zem_zuma";
    /**
     * Durability charged when leaving for the planet; COST_FROM_PLANET below applies when the
     * player already stands in the target dimension.
     */
    private static final int COST_TO_PLANET = 2;
    private static final int COST_FROM_PLANET = 1;
    /**
     * Boss bars keyed by player UUID, added when the player enters the rocket and removed when the
     * transit ends. The map is held only in memory, so a player whose persistent data still marks
     * a transit may have no entry, and the tick handler then skips the bar update.
     */
    private static final Map<UUID, ServerBossEvent> ACTIVE_TRANSIT_BARS = new ConcurrentHashMap<>();

    /**
     * Handles one right-click with the item. Only server players pass, and a click during an
     * active transit is ignored. The stage read from custom data picks the branch: 0 arms
     * confirmation, 1 saves the departure point and starts the countdown, 2 cancels it.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
        if (entity == null || !(entity instanceof ServerPlayer player))
            return;
        // A player already in transit cannot start another jump until the tick handler clears this
        // flag.
        if (player.getPersistentData().getBooleanOr("smesharia_transit_active", false))
            return;
        // Missing custom data counts as empty, so a fresh item reads stage 0.
        CustomData customData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // 0 = idle, 1 = awaiting confirmation, 2 = countdown running
        double clickStage = customData.copyTag().getDoubleOr("clickStage", 0);
        // Whether the player is already on the planet decides the cost, the later destination, and
        // whether the departure point is saved.
        boolean inTarget = player.level().dimension() == ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));
    	
        int cost = inTarget ? COST_FROM_PLANET : COST_TO_PLANET;
        
        // Remaining durability is max minus damage. Example: max 100 and damage 99 give 1, which
        // is below the cost of 2 away from the planet, so the click is refused with a message and
        // a villager sound. The check applies only to damageable items.
        int remainingDurability = itemstack.getMaxDamage() - itemstack.getDamageValue();
        if (itemstack.isDamageableItem() && remainingDurability < cost) {
            player.displayClientMessage(Component.literal("\u00A7c\u00A7l\u2715 \u00A7cНедостаточно прочности! Требуется: \u00A7e" + cost), true);
            // A null player argument makes the sound reach everyone nearby, the clicker included.
            if (world instanceof Level _level && !_level.isClientSide()) {
                _level.playSound(null, BlockPos.containing(player.getX(), player.getY(), player.getZ()), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.villager.no")), SoundSource.PLAYERS, 1.5f, 1.0f);
            }
            return;
        }

        // First click: set stage 1 and open a confirmation window.
        if (clickStage == 0) {
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> {
                tag.putDouble("clickStage", 1);
            });
            player.displayClientMessage(Component.literal("\u00A7d\u00A7l\u26A1 \u00A7dНажмите ПКМ еще раз для запуска варп-прыжка..."), true);
            if (world instanceof Level _level && !_level.isClientSide()) {
                _level.playSound(null, BlockPos.containing(player.getX(), player.getY(), player.getZ()), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.note_block.chime")), SoundSource.PLAYERS, 1.2f, 1.2f);
            }
            // After the delay argument of 100 the window closes, but only if the stage is still 1;
            // if a second click has already moved it to 2, the running countdown is left alone.
            SmeshariaMod.queueServerWork(100, () -> {
                CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> {
                    if (tag.getDoubleOr("clickStage", 0) == 1) {
                        tag.putDouble("clickStage", 0);
                        player.displayClientMessage(Component.literal("\u00A77Время подтверждения исчезло."), true);
                    }
                });
            });
        } else if (clickStage == 1) {
            // Second click inside the window: stage 2 marks the countdown as running, and
            // runCountdownStep checks this value on every step.
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> {
                tag.putDouble("clickStage", 2);
            });

            // Remember where the player left from so the return trip can bring them back
            if (!inTarget) {
                // The departure point is saved only when leaving for the planet; the tick handler
                // uses it on a return trip instead of the random Overworld point chosen later. A
                // trip started from the planet leaves the saved point untouched.
                CompoundTag pData = player.getPersistentData();
                pData.putString("smesharia_original_dim", player.level().dimension().location().toString());
                pData.putDouble("smesharia_original_x", player.getX());
                pData.putDouble("smesharia_original_y", player.getY());
                pData.putDouble("smesharia_original_z", player.getZ());
                pData.putBoolean("smesharia_has_original", true);
            }
            // Starting at 5 shows the numbers 5 down to 1 before the jump happens on the call with
            // 0.
            runCountdownStep(world, player, itemstack, 5, inTarget, cost);
        } else if (clickStage == 2) {
            // Third click while counting down: resetting to 0 makes the next queued countdown step
            // return without acting.
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> {
                tag.putDouble("clickStage", 0);
            });
            player.displayClientMessage(Component.literal("\u00A7c\u00A7l\u2715 \u00A7cВАРП-ПРЫЖОК ОТМЕНЕН ПОЛЬЗОВАТЕЛЕМ!"), true);
            if (world instanceof Level _level && !_level.isClientSide()) {
                _level.playSound(null, BlockPos.containing(player.getX(), player.getY(), player.getZ()), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.deactivate")), SoundSource.PLAYERS, 1.5f, 0.8f);
            }
        }
    }

    /**
     * One countdown step. A call with secondsLeft above zero shows the number, effects and sound,
     * then queues the next call with one less; the call at zero performs the jump. It returns
     * early if the player is dead or the stage is no longer 2, which is how a cancel or death ends
     * the chain.
     */
    private static void runCountdownStep(LevelAccessor world, ServerPlayer player, ItemStack itemstack, int secondsLeft, boolean inTarget, int cost) {
        if (player == null || !player.isAlive())
            return;
        // Re-read on every step because the item's data can change between queued calls; this
        // snapshot is also where home coordinates are read during the landing search.
        CustomData currentData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // Stop if the countdown was cancelled in the meantime
        if (currentData.copyTag().getDoubleOr("clickStage", 0) != 2)
            return; 

        ServerLevel serverLevel = player.level();

        if (secondsLeft > 0) {
            String colorStr;
            // Values 5 to 2 get their own colour; any other positive value is shown as 1.
            switch (secondsLeft) {
                case 5 -> colorStr = "\u00A7d\u00A7l\u26A1  [ 5 ]  \u26A1";
                case 4 -> colorStr = "\u00A7b\u00A7l\u26A1  [ 4 ]  \u26A1";
                case 3 -> colorStr = "\u00A76\u00A7l\u26A1  [ 3 ]  \u26A1";
                case 2 -> colorStr = "\u00A7c\u00A7l\u26A1  [ 2 ]  \u26A1";
                default -> colorStr = "\u00A74\u00A7l\u26A1  [ 1 ]  \u26A1";
            }

            player.displayClientMessage(Component.literal(colorStr + " \u00A77(Нажмите ПКМ для отмены)"), true);

            serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 60, 0.6, 1.2, 0.6, 0.25);
            serverLevel.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(), 15, 0.5, 1.0, 0.5, 0.05);

            // Pitch rises as the count falls: 5 gives 0.5 + 1 × 0.15 = 0.65, and 1 gives 0.5 + 5 ×
            // 0.15 = 1.25.
            float soundPitch = 0.5f + ((6 - secondsLeft) * 0.15f);
            serverLevel.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0f, soundPitch);

            // Queues the next step with a delay argument of 20; the lambda captures the same
            // player and stack, so the stage check above sees any click made in between.
            SmeshariaMod.queueServerWork(20, () -> runCountdownStep(world, player, itemstack, secondsLeft - 1, inTarget, cost));
        } else {
        	
        	// Back to idle once the jump goes ahead, so the item no longer reads as counting down.
        	CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> {
                tag.putDouble("clickStage", 0);
            });
        	
        	// Durability is charged only here, after the countdown completes, so cancelling
        	// earlier costs nothing.
        	itemstack.hurtAndBreak(cost, serverLevel, null, _stkbrk -> {});
        	
            // From the planet the destination is the Overworld; from any other dimension it is the
            // planet. If that level is not loaded, nothing below runs.
            ResourceKey<Level> destinationType = inTarget ? Level.OVERWORLD : ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));
            ServerLevel nextLevel = serverLevel.getServer().getLevel(destinationType);
            if (nextLevel != null) {
            	double targetX = player.getX();
                double targetY = player.getY();
                double targetZ = player.getZ();
                
                // Every candidate below lies within 50 blocks on X and Z of its centre.
                RandomSource rand = RandomSource.create();
                int offset = 50;
                boolean foundSafe = false;
                
                // Look for a landing spot on solid ground that is not a fluid
                for (int attempt = 0; attempt < 30; attempt++) {
                    double tempX;
                    double tempZ;
                    
                    // The centre is the home saved in item data when returning from the planet
                    // with hasHome set, otherwise the player's current X and Z; missing home
                    // values fall back to the player's coordinates.
                    if (inTarget) {
    					if(currentData.copyTag().getBooleanOr("hasHome", false)) {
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
                    
                    // Loads the chunk of the candidate column so the block scan below reads real
                    // terrain.
                    nextLevel.getChunk(BlockPos.containing(tempX, 64, tempZ));
                    
                    // Scans down from one below the top of the level while the block is air or
                    // void air, stopping at the first other block or at the minimum height; the
                    // landing Y is one above it. Example: a column whose highest solid block is at
                    // Y 70 gives tempY 71.
                    BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos(Mth.floor(tempX), nextLevel.getMaxY() - 1, Mth.floor(tempZ));
                    while (scanPos.getY() > nextLevel.getMinY() && (nextLevel.getBlockState(scanPos).isAir() || nextLevel.getBlockState(scanPos).is(Blocks.VOID_AIR))) {
                        scanPos.setY(scanPos.getY() - 1);
                    }
                    double tempY = scanPos.getY() + 1;
                    
                    BlockState groundState = nextLevel.getBlockState(scanPos);
                    // The column is accepted only if its top block is not water and holds no
                    // fluid, so lava or waterlogged tops are rejected and another of the 30
                    // attempts is made.
                    if (!groundState.is(Blocks.WATER) && groundState.getFluidState().isEmpty()) {
                        targetX = tempX;
                        targetY = tempY;
                        targetZ = tempZ;
                        foundSafe = true;
                        break;
                    }
                }
                
                // After 30 rejected columns, one more random column around the same centre is
                // taken without the fluid test, so a destination is always set.
                if (!foundSafe) {
                	if (inTarget && currentData.copyTag().getBooleanOr("hasHome", false)) {
                		double homeX = currentData.copyTag().getDoubleOr("homeX", player.getX());
    	                double homeZ = currentData.copyTag().getDoubleOr("homeZ", player.getZ());
    	                
    					targetX = homeX + Mth.nextInt(rand, -offset, offset);
    	    	        targetZ = homeZ + Mth.nextInt(rand, -offset, offset);
    	            } else {
    	            	targetX = player.getX() + Mth.nextInt(rand, -offset, offset);
    			        targetZ = player.getZ() + Mth.nextInt(rand, -offset, offset);
    	            }
                    nextLevel.getChunk(BlockPos.containing(targetX, 64, targetZ));
                    
                    BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos(Mth.floor(targetX), nextLevel.getMaxY() - 1, Mth.floor(targetZ));
                    while (scanPos.getY() > nextLevel.getMinY() && (nextLevel.getBlockState(scanPos).isAir() || nextLevel.getBlockState(scanPos).is(Blocks.VOID_AIR))) {
                        scanPos.setY(scanPos.getY() - 1);
                    }
                    targetY = scanPos.getY() + 1;
                }

                // The rocket needs the space_void level; if it is not loaded, no transit starts
                // and the player stays put.
                ServerLevel spaceVoidLevel = serverLevel.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
                if (spaceVoidLevel != null) {
                    
                    double spaceX = 0;
                    double spaceY = 100;
                    double spaceZ = 0;
                    boolean foundSpot = false;
                    // Up to 50 random points in -500..500 on X and Z are tried at Y 100.
                    int maxAttempts = 50;
                    
                    // Place the rocket at least 75 blocks away from other players in the void
                    for (int attempt = 0; attempt < maxAttempts; attempt++) {
                        double tempX = Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        double tempZ = Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        
                        boolean playerNearby = false;
                        for (ServerPlayer otherPlayer : spaceVoidLevel.players()) {
                            // 5625 is 75 squared, so a candidate is rejected when any player in
                            // the void is closer than 75 blocks.
                            if (otherPlayer.distanceToSqr(tempX, spaceY, tempZ) < 5625) {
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
                    
                    // If every try was crowded, a random point is used regardless of nearby
                    // players.
                    if (!foundSpot) {
                        spaceX = Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        spaceZ = Mth.nextInt(serverLevel.getRandom(), -500, 500);
                    }

                    // The corner sits 2 blocks back on X and Z, so the player placed at +2.5 later
                    // stands centred on the chosen point. Example: spaceX 10 gives corner X 8 and
                    // player X 10.5.
                    BlockPos rocketPos = BlockPos.containing(spaceX - 2, spaceY, spaceZ - 2);
                    // Loads the rocket's chunk before the area is cleared and the template placed.
                    spaceVoidLevel.getChunk(rocketPos);
                    
                    BlockPos.MutableBlockPos clearPos = new BlockPos.MutableBlockPos();
                    for (int dx = -75; dx <= 75; dx++) {
                        for (int dz = -75; dz <= 75; dz++) {
                            // This clears a disc of radius 75 between Y 90 and 125 around the
                            // rocket before placing it, sparing rockets of players still in
                            // transit. Flag 2 sends the changes to clients
                            // without neighbour updates.
                            if (dx*dx + dz*dz <= 5625) {
                                for (int dy = 90; dy <= 125; dy++) {
                                    clearPos.set(rocketPos.getX() + dx, dy, rocketPos.getZ() + dz);
                                    // Non-air blocks are cleared unless they fall inside the
                                    // 5×17×5 box of a rocket belonging to a player whose transit
                                    // is still active in this level.
                                    if (!spaceVoidLevel.getBlockState(clearPos).isAir() && !isInsideActiveRocket(spaceVoidLevel, clearPos)) {
                                        spaceVoidLevel.setBlock(clearPos, Blocks.AIR.defaultBlockState(), 2);
                                    }
                                }
                            }
                        }
                    }

                    StructureTemplateManager manager = spaceVoidLevel.getStructureManager();
                    // If the template is not found, the area stays cleared and the player is still
                    // moved there.
                    Optional<StructureTemplate> templateOpt = manager.get(ResourceLocation.parse("smesharia:therocket"));
                    if (templateOpt.isPresent()) {
                        StructureTemplate template = templateOpt.get();
                        // Entities stored in the template are placed as well; placement uses flag
                        // 2, like the clearing.
                        StructurePlaceSettings settings = new StructurePlaceSettings().setIgnoreEntities(false);
                        template.placeInWorld(spaceVoidLevel, rocketPos, rocketPos, settings, spaceVoidLevel.getRandom(), 2);
                    }

                    // From here the transit lives in the player's persistent data, which the tick
                    // handler reads each tick; the active flag also makes execute ignore clicks.
                    CompoundTag data = player.getPersistentData();
                    data.putBoolean("smesharia_transit_active", true);
                    // The return flag makes the tick handler prefer the saved departure point over
                    // the random destination.
                    data.putBoolean("smesharia_transit_is_return", inTarget);
                    data.putString("smesharia_transit_owner", TARGET_DIMENSION_ID);
                    // Random length between 240 and 360, stored twice: the remaining count that is
                    // lowered each tick and the total used for progress.
                    int transitTicks = Mth.nextInt(serverLevel.getRandom(), 240, 360);
                    data.putInt("smesharia_transit_ticks_left", transitTicks);
                    data.putInt("smesharia_transit_start_ticks", transitTicks);
                    // The tick handler keeps gravity off for 35 of its ticks, then restores it.
                    data.putInt("smesharia_gravity_delay", 35);
                    data.putString("smesharia_transit_dest_dim", destinationType.location().toString());
                    data.putDouble("smesharia_transit_dest_x", targetX);
                    data.putDouble("smesharia_transit_dest_y", targetY);
                    data.putDouble("smesharia_transit_dest_z", targetZ);
                    // The corner is stored so the tick handler can clear the rocket and
                    // isInsideActiveRocket can spare it.
                    data.putInt("smesharia_transit_rocket_x", rocketPos.getX());
                    data.putInt("smesharia_transit_rocket_y", rocketPos.getY());
                    data.putInt("smesharia_transit_rocket_z", rocketPos.getZ());

                    serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 40, 0.4, 1.0, 0.4, 0.1);
                    serverLevel.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.PLAYERS, 2.0f, 0.8f);
                    
                    // Gravity stays off here until the tick handler's gravity delay reaches zero
                    // or the transit ends.
                    player.setNoGravity(true);

                    // The bar starts full at 15.0 light-years, matching what the tick handler
                    // shows when the remaining count equals the total.
                    ServerBossEvent bossEvent = new ServerBossEvent(
                        Component.literal("\u00A7d\u00A7l\u2604  Гиперпространственный скачок...  \u00A7e15.0 св. лет"),
                        BossEvent.BossBarColor.PINK,
                        BossEvent.BossBarOverlay.PROGRESS
                    );
                    bossEvent.setProgress(1.0f);
                    bossEvent.addPlayer(player);
                    ACTIVE_TRANSIT_BARS.put(player.getUUID(), bossEvent);

                    player.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.WIN_GAME, 0.0F));
                    // +2.5 on X and Z centres the player in the 5×5 footprint and +4.2 raises them
                    // above the corner; an empty relative set means all coordinates are absolute.
                    player.teleportTo(spaceVoidLevel, rocketPos.getX() + 2.5, rocketPos.getY() + 4.2, rocketPos.getZ() + 2.5, Set.of(), player.getYRot(), player.getXRot(), true);

                    // After the dimension change the client is sent the abilities and each active
                    // effect again, followed by a level event with id 1032 at the origin; arrival
                    // sends the same sequence.
                    player.connection.send(new ClientboundPlayerAbilitiesPacket(player.getAbilities()));
                    for (MobEffectInstance meo : player.getActiveEffects()) {
                        player.connection.send(new ClientboundUpdateMobEffectPacket(player.getId(), meo, false));
                    }
                    player.connection.send(new ClientboundLevelEventPacket(1032, BlockPos.ZERO, 0, false));

                    player.displayClientMessage(Component.literal("\u00A7d\u00A7l\u2604 \u00A7dВход в гиперпространство!"), true);
                }
            }
        }
    }

    /**
     * True when pos lies in the 5×17×5 box starting at the rocket corner of any player in this
     * level with an active transit. Missing coordinates default to 0, 100 and 0. Example: corner
     * (8, 100, 8) covers X and Z 8..12 and Y 100..116.
     */
    private static boolean isInsideActiveRocket(ServerLevel level, BlockPos pos) {
        for (ServerPlayer other : level.players()) {
            CompoundTag d = other.getPersistentData();
            if (!d.getBooleanOr("smesharia_transit_active", false))
                continue;
            int rx = d.getIntOr("smesharia_transit_rocket_x", 0);
            int ry = d.getIntOr("smesharia_transit_rocket_y", 100);
            int rz = d.getIntOr("smesharia_transit_rocket_z", 0);
            if (pos.getX() >= rx && pos.getX() < rx + 5 && pos.getY() >= ry && pos.getY() < ry + 17 && pos.getZ() >= rz && pos.getZ() < rz + 5)
                return true;
        }
        return false;
    }

    @SuppressWarnings("removal")
	@EventBusSubscriber(modid = "smesharia")
    public static class TransitEventHandler {
        @SubscribeEvent
        public static void onPlayerTick(PlayerTickEvent.Post event) {
            Player player = event.getEntity();
            if (!(player instanceof ServerPlayer serverPlayer))
                return;

            CompoundTag data = serverPlayer.getPersistentData();
            boolean active = data.getBooleanOr("smesharia_transit_active", false) && TARGET_DIMENSION_ID.equals(data.getStringOr("smesharia_transit_owner", ""));

            if (active) {
                int ticksLeft = data.getIntOr("smesharia_transit_ticks_left", 0);
                // Falls back to 140 if missing; it is used only as the divisor for progress and
                // distance.
                int totalTicks = data.getIntOr("smesharia_transit_start_ticks", 140);
                int gravDelay = data.getIntOr("smesharia_gravity_delay", 0);
                
                // Counts down separately from ticksLeft; gravity is restored and the message shown
                // once, on the tick it reaches zero.
                if (gravDelay > 0) {
                    gravDelay--;
                    data.putInt("smesharia_gravity_delay", gravDelay);
                    if (gravDelay == 0) {
                        serverPlayer.setNoGravity(false);
                        serverPlayer.displayClientMessage(Component.literal("\u00A7a\u00A7l\u2714 \u00A7aГравитационные компенсаторы запущены. Вы можете передвигаться по кораблю."), true);
                    }
                }
                
                // Arrival happens on the tick after the count reaches zero, because the else
                // branch runs only when the stored value is already 0.
                if (ticksLeft > 0) {
                    ticksLeft--;
                    data.putInt("smesharia_transit_ticks_left", ticksLeft);
                    
                    // Example: total 300 with 150 left gives 150 / 300 × 15 = 7.5 light-years and
                    // a progress of 0.5.
                    double lyRemaining = (double) ticksLeft / totalTicks * 15.0;
                    String lyStr = String.format("%.1f", lyRemaining);
                    
                    ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.get(serverPlayer.getUUID());
                    if (bossEvent != null) {
                        bossEvent.setProgress((float) ticksLeft / totalTicks);
                        bossEvent.setName(Component.literal("\u00A7d\u00A7l\u2604  Гиперпространственный скачок...  \u00A7e" + lyStr + " св. лет"));
                    }
                    
                    ServerLevel spaceVoidLevel = serverPlayer.level();
                    
                    // Particles on every fifth remaining tick and the sound on every twentieth,
                    // both keyed to the remaining count.
                    if (ticksLeft % 5 == 0) {
                        spaceVoidLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, serverPlayer.getX(), serverPlayer.getY() + 1.0, serverPlayer.getZ(), 10, 0.4, 0.8, 0.4, 0.15);
                        spaceVoidLevel.sendParticles(ParticleTypes.END_ROD, serverPlayer.getX(), serverPlayer.getY() + 1.0, serverPlayer.getZ(), 3, 0.3, 0.6, 0.3, 0.05);
                    }

                    if (ticksLeft % 20 == 0) {
                        spaceVoidLevel.playSound(null, serverPlayer.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0f, 1.2f);
                    }
                } else {
                    // Clearing the flag first lets execute accept clicks again and stops
                    // isInsideActiveRocket from sparing this rocket.
                    data.putBoolean("smesharia_transit_active", false);
                    serverPlayer.setNoGravity(false);
                    
                    // Removing the bar from the map and from the player hides it; if the map has
                    // no entry there is nothing to hide.
                    ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.remove(serverPlayer.getUUID());
                    if (bossEvent != null) {
                        bossEvent.removePlayer(serverPlayer);
                    }
                    
                    int rocketX = data.getIntOr("smesharia_transit_rocket_x", 0);
                    int rocketY = data.getIntOr("smesharia_transit_rocket_y", 100);
                    int rocketZ = data.getIntOr("smesharia_transit_rocket_z", 0);
                    
                    // Remove the rocket structure from the void
                    ServerLevel spaceVoidLevel = serverPlayer.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
                    if (spaceVoidLevel != null) {
                        // Clears the same 5×17×5 box that the protection check covers, using flag
                        // 3 rather than the 2 used while building.
                        BlockPos origin = new BlockPos(rocketX, rocketY, rocketZ);
                        for (int dx = 0; dx < 5; dx++) {
                            for (int dy = 0; dy < 17; dy++) {
                                for (int dz = 0; dz < 5; dz++) {
                                    spaceVoidLevel.setBlock(origin.offset(dx, dy, dz), Blocks.AIR.defaultBlockState(), 3);
                                }
                            }
                        }
                    }
                    
                    boolean isReturn = data.getBooleanOr("smesharia_transit_is_return", false);
                    ResourceKey<Level> destKey;
                    double destX, destY, destZ;
                    
                    // A return trip with a saved departure point goes back to that point, not to
                    // the random Overworld point chosen at launch; otherwise the destination
                    // stored at launch is used, with defaults if a value is missing.
                    if (isReturn && data.getBooleanOr("smesharia_has_original", false)) {
                        String origDimStr = data.getStringOr("smesharia_original_dim", "minecraft:overworld");
                        destKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(origDimStr));
                        destX = data.getDoubleOr("smesharia_original_x", 0.0);
                        destY = data.getDoubleOr("smesharia_original_y", 70.0);
                        destZ = data.getDoubleOr("smesharia_original_z", 0.0);
                    } else {
                        String destDimStr = data.getStringOr("smesharia_transit_dest_dim", TARGET_DIMENSION_ID);
                        destKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(destDimStr));
                        destX = data.getDoubleOr("smesharia_transit_dest_x", 0.0);
                        destY = data.getDoubleOr("smesharia_transit_dest_y", 70.0);
                        destZ = data.getDoubleOr("smesharia_transit_dest_z", 0.0);
                    }
                    
                    ServerLevel nextLevel = serverPlayer.getServer().getLevel(destKey);
                    // If the destination level is not loaded, the player stays where they are with
                    // the transit already cleared.
                    if (nextLevel != null) {
                        serverPlayer.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.WIN_GAME, 0.0F));
                        serverPlayer.teleportTo(nextLevel, destX, destY, destZ, Set.of(), serverPlayer.getYRot(), serverPlayer.getXRot(), true);

                        serverPlayer.connection.send(new ClientboundPlayerAbilitiesPacket(serverPlayer.getAbilities()));
                        for (MobEffectInstance meo : serverPlayer.getActiveEffects()) {
                            serverPlayer.connection.send(new ClientboundUpdateMobEffectPacket(serverPlayer.getId(), meo, false));
                        }
                        serverPlayer.connection.send(new ClientboundLevelEventPacket(1032, BlockPos.ZERO, 0, false));
                        
                        // Resistance at amplifier 2 for 100 ticks and Regeneration for 300 ticks,
                        // both without particles but with their icon shown.
                        serverPlayer.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 100, 2, false, false, true));
                        serverPlayer.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 300, 0, false, false, true));
                        
                        RandomSource rand = nextLevel.getRandom();
                        int hungerLoss = Mth.nextInt(rand, 1, 3);
                        // Food drops by 1 to 3 and is clamped at 0: food 2 with a loss of 3 gives
                        // 0.
                        serverPlayer.getFoodData().setFoodLevel(Math.max(0, serverPlayer.getFoodData().getFoodLevel() - hungerLoss));
                        
                        // Read after the teleport, so the arrival effects play in the destination
                        // level.
                        ServerLevel targetLevel = serverPlayer.level();
                        targetLevel.sendParticles(ParticleTypes.FLASH, destX, destY + 1.0, destZ, 3, 0.1, 0.1, 0.1, 0.0);
                        targetLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, destX, destY + 1.0, destZ, 80, 0.6, 1.2, 0.6, 0.2);
                        targetLevel.sendParticles(ParticleTypes.DRAGON_BREATH, destX, destY + 0.5, destZ, 30, 0.5, 0.5, 0.5, 0.05);
                        
                        targetLevel.playSound(null, serverPlayer.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.PLAYERS, 2.0f, 0.8f);
                        serverPlayer.displayClientMessage(Component.literal("\u00A7a\u00A7l\u2714 \u00A7aПеренос успешно завершен."), true);
                    }
                }
            }
        }
    }
}
