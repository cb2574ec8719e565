/*
 * Runs a two-click item action: the first click arms it, the second confirms and starts a
 * five-second countdown, and a click during the countdown cancels. When the countdown ends, the
 * server player is sent on a timed transit in the space_void dimension and then moved to a chosen
 * spot. The item's custom data holds clickStage (0 idle, 1 armed, 2 counting down); execute
 * advances it, and runCountdownStep reads it every second. At the end of the countdown the
 * destination is chosen and a rocket structure is placed. The transit fields are written into the
 * player's persistent data, which the nested tick handler then counts down before removing the
 * rocket and teleporting the player.
 */
package net.mcreator.smesharia.procedures;

import net.mcreator.smesharia.SmeshariaMod;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class UraniumplanetteleporterPriShchielchkiePKMProcedure {
    /**
     * Handles one right-click for server players only. Any other entity, or a player whose transit
     * flag is still set, returns at once, so clicks during flight change nothing.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
        if (entity == null || !(entity instanceof ServerPlayer player)) return;
        if (player.getPersistentData().getBoolean("smesharia_transit_active").orElse(false)) return;

        // A missing custom-data component or a missing clickStage key both read as 0.0, so a fresh
        // item starts in the idle stage.
        CustomData customData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        double clickStage = customData.copyTag().getDoubleOr("clickStage", 0.0);

        // inUranium fixes both the durability cost and, at the end of the countdown, the direction
        // of the jump: to the overworld from the uranium planet, or to the uranium planet from
        // anywhere else.
        boolean inUranium = player.level().dimension() == ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:uranium_planet"));
        // Leaving the uranium planet costs 1 durability, and going to it costs 2.
        int cost = inUranium ? 1 : 2;

        // Example: max damage 100 and damage 99 leave 1 point, which refuses a jump costing 2 but
        // allows a return costing 1. Items that cannot take damage skip this check entirely.
        int remainingDurability = itemstack.getMaxDamage() - itemstack.getDamageValue();
        if (itemstack.isDamageableItem() && remainingDurability < cost) {
            player.displayClientMessage(Component.literal("§c§l✕ §cНедостаточно прочности! Требуется: §e" + cost), true);
            // world may be a client level, so the refusal sound is played only on the server side.
            if (world instanceof Level lvl && !lvl.isClientSide()) {
                lvl.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.villager.no")), SoundSource.PLAYERS, 1.5F, 1.0F);
            }
            return;
        }

        // Idle stage: arm the item and ask for a second click.
        if (clickStage == 0.0) {
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, data -> data.putDouble("clickStage", 1.0));
            player.displayClientMessage(Component.literal("§d§l⚡ §dНажмите ПКМ еще раз для запуска варп-прыжка..."), true);
            if (world instanceof Level lvl && !lvl.isClientSide()) {
                lvl.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.note_block.chime")), SoundSource.PLAYERS, 1.2F, 1.2F);
            }
            
            // Сброс неподтверждённого запуска через 100 тиков
            SmeshariaMod.queueServerWork(100, () -> {
                // Runs 100 ticks later on the server and resets the stage only if it is still 1. A
                // confirmed jump (stage 2), or an arm already cleared, is left alone.
                CustomData.update(DataComponents.CUSTOM_DATA, itemstack, data -> {
                    if (data.getDoubleOr("clickStage", 0.0) == 1.0) {
                        data.putDouble("clickStage", 0.0);
                        player.displayClientMessage(Component.literal("§7Время подтверждения исчезло."), true);
                    }
                });
            });
        } else if (clickStage == 1.0) {
            // The stage is set to 2 before the first countdown step because runCountdownStep stops
            // as soon as the stage is anything else.
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, data -> data.putDouble("clickStage", 2.0));
            
            // The departure point is stored only when leaving for the uranium planet, replacing
            // any earlier one. The tick handler reads it back for a return jump.
            if (!inUranium) {
                CompoundTag tag = player.getPersistentData();
                tag.putString("smesharia_original_dim", player.level().dimension().location().toString());
                tag.putDouble("smesharia_original_x", player.getX());
                tag.putDouble("smesharia_original_y", player.getY());
                tag.putDouble("smesharia_original_z", player.getZ());
                tag.putBoolean("smesharia_has_original", true);
            }
            
            // Starts the countdown at 5. Each later step is scheduled from inside
            // runCountdownStep.
            runCountdownStep(world, player, itemstack, 5, inUranium, cost);
        } else if (clickStage == 2.0) {
            // A click while counting down sets the stage to 0. The next scheduled step then sees a
            // stage other than 2 and ends the chain without jumping.
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, data -> data.putDouble("clickStage", 0.0));
            player.displayClientMessage(Component.literal("§c§l✕ §cВАРП-ПРЫЖОК ОТМЕНЕН ПОЛЬЗОВАТЕЛЕМ!"), true);
            if (world instanceof Level lvl && !lvl.isClientSide()) {
                lvl.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.deactivate")), SoundSource.PLAYERS, 1.5F, 0.8F);
            }
        }
    }

    /**
     * Calls itself every 20 ticks with secondsLeft one lower, from 5 down to 0. Each call first
     * checks that the player is alive and that clickStage is still 2. When secondsLeft reaches 0
     * it charges durability, picks the landing spot, builds the rocket in space_void and starts
     * the transit.
     */
    private static void runCountdownStep(LevelAccessor world, ServerPlayer player, ItemStack itemstack, int secondsLeft, boolean inUranium, int cost) {
        if (player == null || !player.isAlive()) return;

        CustomData currentData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // This check is the only link to cancellation: a reset stage quietly stops the chain.
        if (currentData.copyTag().getDoubleOr("clickStage", 0.0) != 2.0) {
            return;
        }

        ServerLevel serverLevel = player.level();

        if (secondsLeft > 0) {
            String colorLine = "";
            // Cases 5 to 2 each have their own line, and the default covers 1, the only other
            // value that reaches here.
            switch (secondsLeft) {
                case 5:
                    colorLine = "§d§l⚡  [ 5 ]  ⚡";
                    break;
                case 4:
                    colorLine = "§b§l⚡  [ 4 ]  ⚡";
                    break;
                case 3:
                    colorLine = "§6§l⚡  [ 3 ]  ⚡";
                    break;
                case 2:
                    colorLine = "§c§l⚡  [ 2 ]  ⚡";
                    break;
                default:
                    colorLine = "§4§l⚡  [ 1 ]  ⚡";
                    break;
            }
            player.displayClientMessage(Component.literal(colorLine + " §7(Нажмите ПКМ для отмены)"), true);
            
            serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 60, 0.6, 1.2, 0.6, 0.25);
            serverLevel.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(), 15, 0.5, 1.0, 0.5, 0.05);
            
            // Pitch rises as the count falls: 5 gives 0.5 + 1 × 0.15 = 0.65, and 1 gives 0.5 + 5 ×
            // 0.15 = 1.25.
            float soundPitch = 0.5f + (6 - secondsLeft) * 0.15f;
            serverLevel.playSound(null, player.blockPosition(),
                    BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")),
                    SoundSource.PLAYERS, 2.0F, soundPitch);

            // 20 ticks is one second at the normal server tick rate. The same player, item and
            // cost are carried into the next step.
            SmeshariaMod.queueServerWork(20, () -> runCountdownStep(world, player, itemstack, secondsLeft - 1, inUranium, cost));
        } else {
            // The stage is reset before the jump so that the next click on this item starts again
            // from arming.
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, data -> data.putDouble("clickStage", 0.0));
            
            // Durability is charged only here, when the countdown completes, and not when the jump
            // is confirmed or cancelled.
            itemstack.hurtAndBreak(cost, serverLevel, null, onBreak -> {
            });

            ResourceKey<Level> destinationType;
            double targetX, targetY, targetZ;

            // Both branches start from the player's current coordinates and differ only in
            // dimension. The search below usually replaces these values.
            if (inUranium) {
                destinationType = Level.OVERWORLD;
                targetX = player.getX();
                targetY = player.getY();
                targetZ = player.getZ();
            } else {
                destinationType = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:uranium_planet"));
                targetX = player.getX();
                targetY = player.getY();
                targetZ = player.getZ();
            }

            // If the destination dimension is not loaded on this server, nothing further happens.
            // The stage has already been reset and the durability spent.
            ServerLevel nextLevel = serverLevel.getServer().getLevel(destinationType);
            if (nextLevel != null) {
                RandomSource rand = RandomSource.create();
                // Each attempt picks X and Z within ±50 blocks of the centre, because Mth.nextInt
                // includes both ends.
                int offset = 50;
                boolean foundSafe = false;
                
                int attempts = 0;
                // Up to 30 random columns are tried. The first one whose surface block holds no
                // fluid wins.
                while (attempts < 30) {
                    double tempX, tempZ;
                    if (inUranium) {
                        // On a return jump, a hasHome flag in the item's data centres the search
                        // on homeX/homeZ; otherwise the player's own X/Z is used. currentData was
                        // read at the start of this step, before the stage reset.
                        if (currentData.copyTag().getBooleanOr("hasHome", false)) {
                            double homeX = currentData.copyTag().getDoubleOr("homeX", player.getX());
                            double homeZ = currentData.copyTag().getDoubleOr("homeZ", player.getZ());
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
                    
                    // Loading the chunk first makes the block reads below see generated terrain
                    // and not an unloaded column.
                    nextLevel.getChunk(net.minecraft.core.BlockPos.containing(tempX, 64.0, tempZ));
                    BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos(net.minecraft.util.Mth.floor(tempX), nextLevel.getMaxY() - 1, net.minecraft.util.Mth.floor(tempZ));
                    // Scans down from one below the build limit, past air and void air, to the
                    // first other block, and stops at the minimum Y if the column is empty.
                    while (scanPos.getY() > nextLevel.getMinY() && (nextLevel.getBlockState(scanPos).isAir() || nextLevel.getBlockState(scanPos).is(net.minecraft.world.level.block.Blocks.VOID_AIR))) {
                        scanPos.setY(scanPos.getY() - 1);
                    }
                    // The landing height is one block above that first non-air block.
                    double tempY = scanPos.getY() + 1;
                    
                    net.minecraft.world.level.block.state.BlockState groundState = nextLevel.getBlockState(scanPos);
                    // Any block with a fluid, water or otherwise, counts as a failed attempt and
                    // the loop tries a new column.
                    if (groundState.is(net.minecraft.world.level.block.Blocks.WATER) || !groundState.getFluidState().isEmpty()) {
                        attempts++;
                        continue;
                    }
                    
                    targetX = tempX;
                    targetY = tempY;
                    targetZ = tempZ;
                    foundSafe = true;
                    break;
                }
                
                // After 30 failures one more random column is chosen around the same centre, and
                // its surface height is taken without the fluid check.
                if (!foundSafe) {
                    if (inUranium && currentData.copyTag().getBooleanOr("hasHome", false)) {
                        double homeX = currentData.copyTag().getDoubleOr("homeX", player.getX());
                        double homeZ = currentData.copyTag().getDoubleOr("homeZ", player.getZ());
                        targetX = homeX + net.minecraft.util.Mth.nextInt(rand, -offset, offset);
                        targetZ = homeZ + net.minecraft.util.Mth.nextInt(rand, -offset, offset);
                    } else {
                        targetX = player.getX() + net.minecraft.util.Mth.nextInt(rand, -offset, offset);
                        targetZ = player.getZ() + net.minecraft.util.Mth.nextInt(rand, -offset, offset);
                    }
                    nextLevel.getChunk(net.minecraft.core.BlockPos.containing(targetX, 64.0, targetZ));
                    BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos(net.minecraft.util.Mth.floor(targetX), nextLevel.getMaxY() - 1, net.minecraft.util.Mth.floor(targetZ));
                    while (scanPos.getY() > nextLevel.getMinY() && (nextLevel.getBlockState(scanPos).isAir() || nextLevel.getBlockState(scanPos).is(net.minecraft.world.level.block.Blocks.VOID_AIR))) {
                        scanPos.setY(scanPos.getY() - 1);
                    }
                    targetY = scanPos.getY() + 1;
                }

                // The space_void level hosts the transit. If it is not loaded, the jump ends here
                // with durability already charged.
                ServerLevel spaceVoidLevel = serverLevel.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
                if (spaceVoidLevel != null) {
                    double spaceX = 0;
                    double spaceY = 100;
                    double spaceZ = 0;
                    boolean foundSpot = false;
                    int maxAttempts = 50;
                    
                    for (int attempt = 0; attempt < maxAttempts; attempt++) {
                        // Candidate rocket spots are drawn from [-500, 500] on both axes, up to 50
                        // times.
                        double tempX = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        double tempZ = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        boolean playerNearby = false;
                        
                        for (ServerPlayer other : spaceVoidLevel.players()) {
                            // Passing other.getY() as the Y makes this a horizontal distance. A
                            // spot is refused if any player in space_void is within 83 blocks (the
                            // 75-block clearing radius plus 8) of the shifted point used as
                            // rocketPos.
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
                    
                    // When all 50 candidates are too close to someone, a random spot is used with
                    // no player check.
                    if (!foundSpot) {
                        spaceX = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        spaceZ = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);
                    }

                    // Очищаем пространство радиусом 75
                    net.minecraft.core.BlockPos rocketPos = net.minecraft.core.BlockPos.containing(spaceX - 2.0, spaceY, spaceZ - 2.0);
                    // The chunk at the rocket corner is loaded before clearing. The clearing loop
                    // reaches up to 75 blocks away from it.
                    spaceVoidLevel.getChunk(rocketPos);
                    BlockPos.MutableBlockPos clearPos = new net.minecraft.core.BlockPos.MutableBlockPos();
                    // Clears a disc of radius 75 (dx² + dz² ≤ 5625) between Y 90 and 125 around
                    // the rocket corner. Only blocks that are not already air are replaced.
                    for (int dx = -75; dx <= 75; dx++) {
                        for (int dz = -75; dz <= 75; dz++) {
                            if (dx * dx + dz * dz <= 75 * 75) {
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
                    // The rocket template is looked up by id. If it cannot be found, nothing is
                    // placed, but the transit below still starts.
                    java.util.Optional<net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate> templateOpt = manager.get(ResourceLocation.parse("smesharia:therocket"));
                    if (templateOpt.isPresent()) {
                        net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate template = templateOpt.get();
                        net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings settings = new net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings().setIgnoreEntities(false);
                        // rocketPos is both the placement position and the pivot, and entities
                        // stored in the template are placed as well.
                        template.placeInWorld(spaceVoidLevel, rocketPos, rocketPos, settings, spaceVoidLevel.getRandom(), 2);
                    }

                    // Everything the tick handler needs is written here into the player's
                    // persistent data: the flags, timers, destination and rocket corner.
                    CompoundTag tag = player.getPersistentData();
                    tag.putBoolean("smesharia_transit_active", true);
                    tag.putBoolean("smesharia_transit_is_return", inUranium);
                    // The handler acts only when this owner value matches, alongside the active
                    // flag.
                    tag.putString("smesharia_transit_owner", "smesharia:uranium_planet");
                    // The transit lasts 240 to 360 ticks, and the same value is stored as the
                    // start total for the progress ratio.
                    int transitTicks = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), 240, 360); // от 12 до 18 секунд
                    tag.putInt("smesharia_transit_ticks_left", transitTicks);
                    tag.putInt("smesharia_transit_start_ticks", transitTicks);
                    // Gravity comes back 35 ticks into the transit, counted separately from the
                    // transit ticks.
                    tag.putInt("smesharia_gravity_delay", 35); // задержка перед возвратом гравитации
                    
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
                            SoundSource.PLAYERS, 2.0F, 0.8F);

                    // Turned off so the player does not fall before the handler's gravity delay
                    // expires.
                    player.setNoGravity(true);
                    
                    // The starting text shows 15.0, the same figure the handler's formula gives
                    // when all ticks remain.
                    net.minecraft.server.level.ServerBossEvent bossEvent = new net.minecraft.server.level.ServerBossEvent(
                            Component.literal("§d§l☄  Гиперпространственный скачок...  §e15.0 св. лет"),
                            net.minecraft.world.BossEvent.BossBarColor.PINK,
                            net.minecraft.world.BossEvent.BossBarOverlay.PROGRESS);
                    bossEvent.setProgress(1.0f);
                    bossEvent.addPlayer(player);
                    // Keyed by UUID so the tick handler can find this bar to update it and remove
                    // it at arrival.
                    ACTIVE_TRANSIT_BARS.put(player.getUUID(), bossEvent);

                    player.connection.send(new net.minecraft.network.protocol.game.ClientboundGameEventPacket(net.minecraft.network.protocol.game.ClientboundGameEventPacket.WIN_GAME, 0.0F));
                    
                    // Places the player 2.5 blocks in from the rocket corner on X and Z and at Y
                    // 104.2, keeping the current facing.
                    player.teleportTo(spaceVoidLevel, rocketPos.getX() + 2.5, spaceY + 4.2, rocketPos.getZ() + 2.5, java.util.Set.of(), player.getYRot(), player.getXRot(), true);
                    // Abilities and every active effect are re-sent to the client after the
                    // dimension change. The same packet sequence is repeated on arrival.
                    player.connection.send(new net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket(player.getAbilities()));
                    for (net.minecraft.world.effect.MobEffectInstance effect : player.getActiveEffects()) {
                        player.connection.send(new net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket(player.getId(), effect, false));
                    }
                    player.connection.send(new net.minecraft.network.protocol.game.ClientboundLevelEventPacket(1032, net.minecraft.core.BlockPos.ZERO, 0, false));

                    player.displayClientMessage(Component.literal("§d§l☄ §dВход в гиперпространство!"), true);
                }
            }
        }
    }

    /**
     * Held only in memory and shared between the countdown and the tick handler. The handler
     * checks for a missing entry before using it.
     */
    private static final java.util.Map<java.util.UUID, net.minecraft.server.level.ServerBossEvent> ACTIVE_TRANSIT_BARS = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Registered on the mod's event bus through the annotation. It runs after every player tick
     * and does work only for a server player whose transit is active.
     */
    @EventBusSubscriber(modid = "smesharia")
    public static class TransitEventHandler {
        @SubscribeEvent
        public static void onPlayerTick(PlayerTickEvent.Post event) {
            Player player = event.getEntity();
            if (!(player instanceof ServerPlayer serverPlayer)) return;

            net.minecraft.nbt.CompoundTag tag = serverPlayer.getPersistentData();
            // Both the active flag and the owner value must match. Otherwise the tick returns
            // without changes.
            boolean active = tag.getBoolean("smesharia_transit_active").orElse(false) && "smesharia:uranium_planet".equals(tag.getStringOr("smesharia_transit_owner", ""));
            if (!active) return;

            int ticksLeft = tag.getInt("smesharia_transit_ticks_left").orElse(0);
            // If the start total is missing, 140 is used so the ratio below still has a nonzero
            // divisor.
            int totalTicks = tag.getInt("smesharia_transit_start_ticks").orElse(140);
            int gravDelay = tag.getInt("smesharia_gravity_delay").orElse(0);

            // Runs every tick alongside the transit countdown. Gravity is restored, with a
            // message, on the tick this reaches 0.
            if (gravDelay > 0) {
                gravDelay--;
                tag.putInt("smesharia_gravity_delay", gravDelay);
                if (gravDelay == 0) {
                    serverPlayer.setNoGravity(false);
                    serverPlayer.displayClientMessage(Component.literal("§a§l✔ §aГравитационные компенсаторы запущены. Вы можете передвигаться по кораблю."), true);
                }
            }

            if (ticksLeft > 0) {
                ticksLeft--;
                tag.putInt("smesharia_transit_ticks_left", ticksLeft);
                
                // Example: with a total of 300 and 150 ticks left, 15.0 × 0.5 gives 7.5, shown
                // with one decimal.
                double lyRemaining = 15.0 * ((double) ticksLeft / totalTicks);
                String lyStr = String.format("%.1f", lyRemaining);
                
                net.minecraft.server.level.ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.get(serverPlayer.getUUID());
                if (bossEvent != null) {
                    bossEvent.setProgress((float) ticksLeft / totalTicks);
                    bossEvent.setName(Component.literal("§d§l☄  Гиперпространственный скачок...  §e" + lyStr + " св. лет"));
                }

                ServerLevel spaceVoidLevel = serverPlayer.level();
                // Particles appear every 5 ticks and the engine sound every 20, both counted on
                // the remaining ticks.
                if (ticksLeft % 5 == 0) {
                    spaceVoidLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, serverPlayer.getX(), serverPlayer.getY() + 1.0, serverPlayer.getZ(), 10, 0.4, 0.8, 0.4, 0.15);
                    spaceVoidLevel.sendParticles(ParticleTypes.END_ROD, serverPlayer.getX(), serverPlayer.getY() + 1.0, serverPlayer.getZ(), 3, 0.3, 0.6, 0.3, 0.05);
                }
                
                // Воспроизводим гул двигателей каждые 20 тиков (1 секунда)
                if (ticksLeft % 20 == 0) {
                    spaceVoidLevel.playSound(null, serverPlayer.blockPosition(),
                            BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")),
                            SoundSource.PLAYERS, 2.0F, 1.2F);
                }
            } else {
                // On the first tick with no ticks left, the flag is cleared first, so later ticks
                // and clicks see the transit as over. Gravity is forced back on even if the delay
                // had not run out.
                tag.putBoolean("smesharia_transit_active", false);
                serverPlayer.setNoGravity(false);
                
                net.minecraft.server.level.ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.remove(serverPlayer.getUUID());
                if (bossEvent != null) {
                    bossEvent.removePlayer(serverPlayer);
                }

                // The defaults match the rocket's spaceY of 100 and an origin at 0, 0.
                int rocketX = tag.getInt("smesharia_transit_rocket_x").orElse(0);
                int rocketY = tag.getInt("smesharia_transit_rocket_y").orElse(100);
                int rocketZ = tag.getInt("smesharia_transit_rocket_z").orElse(0);

                ServerLevel spaceVoidLevel = serverPlayer.getServer().getLevel(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
                if (spaceVoidLevel != null) {
                    net.minecraft.core.BlockPos origin = new net.minecraft.core.BlockPos(rocketX, rocketY, rocketZ);
                    // Removes a 5 × 17 × 5 box starting at the rocket corner. The wider cleared
                    // disc is not restored.
                    for (int dx = 0; dx < 5; dx++) {
                        for (int dy = 0; dy < 17; dy++) {
                            for (int dz = 0; dz < 5; dz++) {
                                spaceVoidLevel.setBlock(origin.offset(dx, dy, dz), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
                            }
                        }
                    }
                }

                boolean isReturn = tag.getBoolean("smesharia_transit_is_return").orElse(false);

                net.minecraft.resources.ResourceKey<Level> destKey;
                double destX, destY, destZ;

                // A return jump goes back to the saved departure point when one was stored.
                // Otherwise the destination picked at the end of the countdown is used, and for a
                // return that is the overworld spot.
                if (isReturn && tag.getBoolean("smesharia_has_original").orElse(false)) {
                    String origDimStr = tag.getString("smesharia_original_dim").orElse("minecraft:overworld");
                    destKey = net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, ResourceLocation.parse(origDimStr));
                    destX = tag.getDouble("smesharia_original_x").orElse(0.0);
                    destY = tag.getDouble("smesharia_original_y").orElse(70.0);
                    destZ = tag.getDouble("smesharia_original_z").orElse(0.0);
                } else {
                    String destDimStr = tag.getString("smesharia_transit_dest_dim").orElse("smesharia:uranium_planet");
                    destKey = net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, ResourceLocation.parse(destDimStr));
                    destX = tag.getDouble("smesharia_transit_dest_x").orElse(0.0);
                    destY = tag.getDouble("smesharia_transit_dest_y").orElse(70.0);
                    destZ = tag.getDouble("smesharia_transit_dest_z").orElse(0.0);
                }

                // If the destination dimension is not loaded, the player stays in space_void with
                // the transit already ended.
                ServerLevel nextLevel = serverPlayer.getServer().getLevel(destKey);
                if (nextLevel != null) {
                    serverPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundGameEventPacket(net.minecraft.network.protocol.game.ClientboundGameEventPacket.WIN_GAME, 0.0F));
                    
                    serverPlayer.teleportTo(nextLevel, destX, destY, destZ, java.util.Set.of(), serverPlayer.getYRot(), serverPlayer.getXRot(), true);
                    serverPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket(serverPlayer.getAbilities()));
                    for (net.minecraft.world.effect.MobEffectInstance effect : serverPlayer.getActiveEffects()) {
                        serverPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket(serverPlayer.getId(), effect, false));
                    }
                    serverPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundLevelEventPacket(1032, net.minecraft.core.BlockPos.ZERO, 0, false));

                    // Resistance at amplifier 2 lasts 100 ticks and Regeneration at amplifier 0
                    // lasts 300 ticks, both with particles hidden and an icon shown.
                    serverPlayer.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.RESISTANCE, 100, 2, false, false, true));
                    serverPlayer.addEffect(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.REGENERATION, 300, 0, false, false, true));

                    net.minecraft.util.RandomSource rand = nextLevel.getRandom();
                    // Takes 1 to 3 food points, never going below 0.
                    int hungerLoss = net.minecraft.util.Mth.nextInt(rand, 1, 3);
                    serverPlayer.getFoodData().setFoodLevel(Math.max(0, serverPlayer.getFoodData().getFoodLevel() - hungerLoss));

                    // This is read after the teleport, so it is the arrival level and the arrival
                    // effects play there.
                    ServerLevel targetLevel = serverPlayer.level();
                    targetLevel.sendParticles(ParticleTypes.FLASH, destX, destY + 1.0, destZ, 3, 0.1, 0.1, 0.1, 0.0);
                    targetLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, destX, destY + 1.0, destZ, 80, 0.6, 1.2, 0.6, 0.2);
                    targetLevel.sendParticles(ParticleTypes.DRAGON_BREATH, destX, destY + 0.5, destZ, 30, 0.5, 0.5, 0.5, 0.05);
                    targetLevel.playSound(null, serverPlayer.blockPosition(),
                            BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")),
                            SoundSource.PLAYERS, 2.0F, 0.8F);

                    serverPlayer.displayClientMessage(Component.literal("§a§l✔ §aПеренос успешно завершен."), true);
                }
            }
        }
    }
}
