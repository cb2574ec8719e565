/*
 * Sends a server player from another dimension to the smesharia:stolktit dimension and back, with
 * a timed stay inside a rocket built in the smesharia:space_void dimension. execute moves a
 * clickStage value in the item's custom data through three steps: 0 arms the item, 1 starts the
 * jump and 2 cancels it. runCountdownStep reschedules itself every 20 ticks until it charges
 * durability, picks a landing point, builds the rocket and moves the player into it. The transit
 * state then lives in the player's persistent data, which TransitEventHandler reads on every
 * player tick to run the boss bar and gravity, and at zero to tear down the rocket and deliver the
 * player.
 */
package net.mcreator.smesharia.procedures;

import java.util.Map;
import java.util.Optional;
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
 * Holds only static members; the durability cost depends on direction, two points going to the
 * target dimension and one coming back.
 */
public class StolktitteleporterPriShchielchkiePKMProcedure {
    private static final String TARGET_DIMENSION_ID = "smesharia:stolktit";
    private static final int COST_TO_PLANET = 2;
    private static final int COST_FROM_PLANET = 1;
    /**
     * Boss bars of players in transit, keyed by UUID, added at launch and removed at arrival; as a
     * static in-memory map it is empty after a restart even when persistent data still marks a
     * transit, so each reader null-checks.
     */
    private static final Map<UUID, ServerBossEvent> ACTIVE_TRANSIT_BARS = new ConcurrentHashMap<>();

    /**
     * Handles one use of the item; non-server players are ignored, and so is any use while the
     * transit flag is set, so using the item inside the rocket cannot start a second jump.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
        if (entity == null || !(entity instanceof ServerPlayer player))
            return;
        // The flag is set at launch and cleared on arrival by the tick handler.
        if (player.getPersistentData().getBooleanOr("smesharia_transit_active", false))
            return;

        CustomData customData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // A missing tag or key reads as stage 0.
        double clickStage = customData.copyTag().getDoubleOr("clickStage", 0.0);
        // ResourceKey.create returns interned keys, so the identity comparison matches whenever
        // the current dimension has this id.
        boolean inTarget = player.level().dimension() == ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));
        int cost = inTarget ? COST_FROM_PLANET : COST_TO_PLANET;

        // Durability is checked before any stage change, so a worn item cannot even be armed;
        // items that cannot be damaged skip the check. Example: max 10 with 9 damage leaves 1,
        // enough to return (cost 1) but not to go (cost 2).
        int remainingDurability = itemstack.getMaxDamage() - itemstack.getDamageValue();
        if (itemstack.isDamageableItem() && remainingDurability < cost) {
            player.displayClientMessage(Component.literal("§c§l✕ §cНедостаточно прочности! Требуется: §e" + cost), true);
            if (world instanceof Level _level && !_level.isClientSide())
                _level.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.villager.no")), SoundSource.PLAYERS, 1.5f, 1.0f);
            return;
        }

        // Stage 0 arms the item and schedules a timeout 100 ticks later.
        if (clickStage == 0.0) {
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag1 -> tag1.putDouble("clickStage", 1.0));
            player.displayClientMessage(Component.literal("§d§l⚡ §dНажмите ПКМ еще раз для запуска варп-прыжка..."), true);
            if (world instanceof Level _level && !_level.isClientSide())
                _level.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.note_block.chime")), SoundSource.PLAYERS, 1.2f, 1.2f);

            // The timeout resets the stage only while it is still 1; if the player has started the
            // countdown (2) or the stage was already reset, the tag is left alone.
            SmeshariaMod.queueServerWork(100, () -> CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag1 -> {
                if (tag1.getDoubleOr("clickStage", 0.0) == 1.0) {
                    tag1.putDouble("clickStage", 0.0);
                    player.displayClientMessage(Component.literal("§7Время подтверждения исчезло."), true);
                }
            }));
        } else if (clickStage == 1.0) {
            // Stage 2 is what each countdown step checks, so the next use, which moves it to 0,
            // cancels the jump.
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag1 -> tag1.putDouble("clickStage", 2.0));
            // The departure point is saved only when leaving for the target dimension; on the way
            // back the earlier saved point is kept for the tick handler to use.
            if (!inTarget) {
                CompoundTag tag = player.getPersistentData();
                tag.putString("smesharia_original_dim", player.level().dimension().location().toString());
                tag.putDouble("smesharia_original_x", player.getX());
                tag.putDouble("smesharia_original_y", player.getY());
                tag.putDouble("smesharia_original_z", player.getZ());
                tag.putBoolean("smesharia_has_original", true);
            }
            // The first number shows at once; each later step runs 20 ticks after the previous
            // one.
            runCountdownStep(world, player, itemstack, 5, inTarget, cost);
        } else if (clickStage == 2.0) {
            // Resetting the stage makes the next scheduled countdown step return without acting,
            // and no durability is charged.
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag1 -> tag1.putDouble("clickStage", 0.0));
            player.displayClientMessage(Component.literal("§c§l✕ §cВАРП-ПРЫЖОК ОТМЕНЕН ПОЛЬЗОВАТЕЛЕМ!"), true);
            if (world instanceof Level _level && !_level.isClientSide())
                _level.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.deactivate")), SoundSource.PLAYERS, 1.5f, 0.8f);
        }
    }

    /**
     * Runs one second of the countdown. It stops silently when the player is dead or the stack's
     * stage is no longer 2; otherwise it shows the next number and reschedules itself, or at zero
     * it launches.
     */
    private static void runCountdownStep(LevelAccessor world, ServerPlayer player, ItemStack itemstack, int secondsLeft, boolean inTarget, int cost) {
        if (player == null || !player.isAlive()) return;
        
        // Проверка отмены
        CustomData currentData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        if (currentData.copyTag().getDoubleOr("clickStage", 0.0) != 2.0) return;
        
        ServerLevel serverLevel = player.level();
        if (secondsLeft > 0) {
            // Values 5 to 2 each get their own colour; 1, and any other value, falls to the
            // default.
            String message = switch (secondsLeft) {
                case 5 -> "§d§l⚡  [ 5 ]  ⚡";
                case 4 -> "§b§l⚡  [ 4 ]  ⚡";
                case 3 -> "§6§l⚡  [ 3 ]  ⚡";
                case 2 -> "§c§l⚡  [ 2 ]  ⚡";
                default -> "§4§l⚡  [ 1 ]  ⚡";
            };
            player.displayClientMessage(Component.literal(message + " §7(Нажмите ПКМ для отмены)"), true);
            
            serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 60, 0.6, 1.2, 0.6, 0.25);
            serverLevel.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(), 15, 0.5, 1.0, 0.5, 0.05);
            
            // Pitch rises 0.15 per second: at 5 it is 0.5 + 1 * 0.15 = 0.65, at 1 it is 0.5 + 5 *
            // 0.15 = 1.25.
            float soundPitch = 0.5f + (6 - secondsLeft) * 0.15f;
            serverLevel.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0f, soundPitch);
            
            // Decrementing here brings secondsLeft to 0 on the sixth step, about 100 ticks after
            // the second use.
            SmeshariaMod.queueServerWork(20, () -> runCountdownStep(world, player, itemstack, secondsLeft - 1, inTarget, cost));
        } else {
            // ПУСК!
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag1 -> tag1.putDouble("clickStage", 0.0));
            // Durability is charged only at launch, after the stage has been reset, so a later use
            // starts a fresh cycle from stage 0.
            itemstack.hurtAndBreak(cost, serverLevel, null, e -> {});

            // From the target dimension the destination is the overworld; from any other dimension
            // it is the target dimension.
            ResourceKey<Level> destinationType = inTarget ? Level.OVERWORLD : ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));
            ServerLevel nextLevel = serverLevel.getServer().getLevel(destinationType);
            
            if (nextLevel != null) {
                // --- АЛГОРИТМ СПАВНА ---
                double destX = player.getX(), destY = player.getY(), destZ = player.getZ();
                // Candidates are random whole-block offsets of up to ±50 on X and Z around the
                // search centre.
                RandomSource rand = RandomSource.create();
                int range = 50;
                boolean locationFound = false;

                // Up to 30 random columns are tried, and the first whose top block holds no fluid
                // is taken.
                for (int i = 0; i < 30; i++) { // 30 попыток найти землю
                    double testX, testZ;
                    if (inTarget) {
                        // Only on a return, and only if the item stores hasHome, is the search
                        // centred on the item's homeX/homeZ instead of the player's X/Z;
                        // currentData is the tag read at the start of this step.
                        if (currentData.copyTag().getBooleanOr("hasHome", false)) {
                            double hX = currentData.copyTag().getDoubleOr("homeX", player.getX());
                            double hZ = currentData.copyTag().getDoubleOr("homeZ", player.getZ());
                            testX = hX + Mth.nextInt(rand, -range, range);
                            testZ = hZ + Mth.nextInt(rand, -range, range);
                        } else {
                            testX = player.getX() + Mth.nextInt(rand, -range, range);
                            testZ = player.getZ() + Mth.nextInt(rand, -range, range);
                        }
                    } else {
                        testX = player.getX() + Mth.nextInt(rand, -range, range);
                        testZ = player.getZ() + Mth.nextInt(rand, -range, range);
                    }

                    // Forces the column's chunk to load so the block reads below see real terrain.
                    nextLevel.getChunk(BlockPos.containing(testX, 64, testZ));
                    // The scan starts one below the top build limit and walks down past air and
                    // void air to the first other block.
                    BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos(Mth.floor(testX), nextLevel.getMaxY() - 1, Mth.floor(testZ));
                    
                    // Ищем первый не пустой блок сверху вниз
                    while (pos.getY() > nextLevel.getMinY() && 
                          (nextLevel.getBlockState(pos).isAir() || nextLevel.getBlockState(pos).is(Blocks.VOID_AIR))) {
                        pos.setY(pos.getY() - 1);
                    }
                    
                    // The standing height is one above that block; a column that is air all the
                    // way down stops at the minimum Y, giving minY + 1.
                    double groundY = pos.getY() + 1;
                    BlockState aboveGround = nextLevel.getBlockState(pos); // Блок, на котором стоим

                    // Если это ВОДА или ЖИДКОСТЬ — ищем другое место!
                    if (aboveGround.is(Blocks.WATER) || !aboveGround.getFluidState().isEmpty()) {
                        continue; // Продолжаем цикл попыток
                    }

                    // Нашли твердый блок (не воду)
                    destX = testX;
                    destY = groundY;
                    destZ = testZ;
                    locationFound = true;
                    break;
                }

                // Falls back to a new random point around the same centre, with the same surface
                // scan but no fluid check, so the landing may be on a liquid.
                if (!locationFound) {
                    // Если за 30 попыток не нашли сушу, берём новую случайную точку без проверки на жидкость
                    if (inTarget && currentData.copyTag().getBooleanOr("hasHome", false)) {
                        double hX = currentData.copyTag().getDoubleOr("homeX", player.getX());
                        double hZ = currentData.copyTag().getDoubleOr("homeZ", player.getZ());
                        destX = hX + Mth.nextInt(rand, -range, range);
                        destZ = hZ + Mth.nextInt(rand, -range, range);
                    } else {
                        destX = player.getX() + Mth.nextInt(rand, -range, range);
                        destZ = player.getZ() + Mth.nextInt(rand, -range, range);
                    }
                    nextLevel.getChunk(BlockPos.containing(destX, 64, destZ));
                    BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(Mth.floor(destX), nextLevel.getMaxY() - 1, Mth.floor(destZ));
                    while (p.getY() > nextLevel.getMinY() && (nextLevel.getBlockState(p).isAir() || nextLevel.getBlockState(p).is(Blocks.VOID_AIR))) p.setY(p.getY() - 1);
                    destY = p.getY() + 1;
                }
                // --- КОНЕЦ АЛГОРИТМА СПАВНА ---

                ServerLevel spaceVoidLevel = serverLevel.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
                
                if (spaceVoidLevel != null) {
                    // The rocket spawns at a random X/Z in [-500, 500] at Y=100. Up to 50 tries
                    // pick a point whose radius-75 clearing misses every space_void player's rocket; otherwise the
                    // last random point is used regardless.
                    double spaceX = 0.0, spaceY = 100.0, spaceZ = 0.0;
                    boolean foundSafeSpot = false;
                    int maxAttempts = 50;
                    
                    for (int attempt = 0; attempt < maxAttempts; attempt++) {
                        double possibleX = Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        double possibleZ = Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        boolean isOccupied = false;
                        for (ServerPlayer p : spaceVoidLevel.players()) {
                            // Uses the other player's own Y, so only horizontal distance counts; a
                            // candidate is free when every player there is at least 83 blocks
                            // (radius 75 plus 8) from its rocket corner. Example: a player at X
                            // 100, Z 0 against a candidate of 150, 0 gives a corner at 148, -2,
                            // about 48 away, so it is rejected.
                            if (p.distanceToSqr(possibleX - 2.0, p.getY(), possibleZ - 2.0) < (75 + 8) * (75 + 8)) { isOccupied = true; break; }
                        }
                        if (!isOccupied) { spaceX = possibleX; spaceZ = possibleZ; foundSafeSpot = true; break; }
                    }
                    
                    // After 50 rejected candidates, a fresh random point is used without the
                    // occupancy check.
                    if (!foundSafeSpot) { spaceX = Mth.nextInt(serverLevel.getRandom(), -500, 500); spaceZ = Mth.nextInt(serverLevel.getRandom(), -500, 500); }

                     // The template origin lies 2 blocks below the chosen X and Z; the player is
                     // later placed at origin + 2.5, the middle of the 5 by 5 footprint removed on
                     // arrival.
                     BlockPos rocketPos = BlockPos.containing(spaceX - 2.0, spaceY, spaceZ - 2.0);
                    spaceVoidLevel.getChunk(rocketPos);
                    BlockPos.MutableBlockPos mutPos = new BlockPos.MutableBlockPos();
                    int radius = 75, buffer = 10;
                    
                    // Clears every non-air block in a disc of radius 75 around the origin from Y
                    // 90 to 125 (100 - 10 to 100 + 10 + 15) before placing; flag 2 sends the
                    // change to clients without neighbour updates.
                    for (int dx = -radius; dx <= radius; dx++) {
                        for (int dz = -radius; dz <= radius; dz++) {
                            if (dx * dx + dz * dz <= radius * radius) {
                                for (int dy = (int) spaceY - buffer; dy <= (int) spaceY + buffer + 15; dy++) {
                                    mutPos.set(rocketPos.getX() + dx, dy, rocketPos.getZ() + dz);
                                    if (!spaceVoidLevel.getBlockState(mutPos).isAir()) spaceVoidLevel.setBlock(mutPos, Blocks.AIR.defaultBlockState(), 2);
                                }
                            }
                        }
                    }

                    StructureTemplateManager manager = spaceVoidLevel.getStructureManager();
                    Optional<StructureTemplate> templateOpt = manager.get(ResourceLocation.parse("smesharia:therocket"));
                    // If the template is not found, the player is still moved into the cleared
                    // space, with no rocket.
                    if (templateOpt.isPresent()) {
                        StructureTemplate template = templateOpt.get();
                        StructurePlaceSettings settings = new StructurePlaceSettings().setIgnoreEntities(false);
                        // Placed with the template's entities and block flag 2.
                        template.placeInWorld(spaceVoidLevel, rocketPos, rocketPos, settings, spaceVoidLevel.getRandom(), 2);
                    }

                    // From here on the transit is driven by these persistent keys, which the tick
                    // handler reads.
                    CompoundTag tag = player.getPersistentData();
                    tag.putBoolean("smesharia_transit_active", true);
                    tag.putBoolean("smesharia_transit_is_return", inTarget); 
                    // The owner value makes the tick handler act only on transits started by this
                    // procedure.
                    tag.putString("smesharia_transit_owner", TARGET_DIMENSION_ID);
                    // 380 ticks of travel; the boss bar and distance text are scaled against this
                    // start value.
                    int transitTicks = 380; 
                    tag.putInt("smesharia_transit_ticks_left", transitTicks);
                    tag.putInt("smesharia_transit_start_ticks", transitTicks);
                    
                    // Задержка включения гравитации
                    tag.putInt("smesharia_gravity_delay", 35); 
                    
                    tag.putString("smesharia_transit_dest_dim", destinationType.location().toString());
                    tag.putDouble("smesharia_transit_dest_x", destX);
                    tag.putDouble("smesharia_transit_dest_y", destY);
                    tag.putDouble("smesharia_transit_dest_z", destZ);
                    // The rocket corner is saved so that arrival can remove the rocket blocks.
                    tag.putInt("smesharia_transit_rocket_x", rocketPos.getX());
                    tag.putInt("smesharia_transit_rocket_y", rocketPos.getY());
                    tag.putInt("smesharia_transit_rocket_z", rocketPos.getZ());

                    serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 40, 0.4, 1.0, 0.4, 0.1);
                    serverLevel.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.PLAYERS, 2.0f, 0.8f);

                    // Restored by the tick handler when the gravity delay ends, and again at
                    // arrival.
                    player.setNoGravity(true);
                    
                    ServerBossEvent bossEvent = new ServerBossEvent(Component.literal("§d§l☄  Гиперпространственный скачок...  §e19.0 св. лет"), BossEvent.BossBarColor.GREEN, BossEvent.BossBarOverlay.PROGRESS);
                    bossEvent.setProgress(1.0f);
                    bossEvent.addPlayer(player);
                    // Registered so the tick handler can update the bar each tick and remove it at
                    // arrival.
                    ACTIVE_TRANSIT_BARS.put(player.getUUID(), bossEvent);

                    // The arrival teleport uses the same sequence: this game event first, then
                    // abilities and every active effect re-sent, then a level event at the world
                    // origin.
                    player.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.WIN_GAME, 0));
                    // The player lands at Y 104.2, 4.2 above the template origin, in the middle of
                    // its X/Z footprint.
                    player.teleportTo(spaceVoidLevel, rocketPos.getX() + 2.5, 104.2, rocketPos.getZ() + 2.5, java.util.Set.of(), player.getYRot(), player.getXRot(), true);
                    player.connection.send(new ClientboundPlayerAbilitiesPacket(player.getAbilities()));
                    for (MobEffectInstance effect : player.getActiveEffects()) player.connection.send(new ClientboundUpdateMobEffectPacket(player.getId(), effect, false));
                    player.connection.send(new ClientboundLevelEventPacket(1032, BlockPos.ZERO, 0, false));
                    
                    player.displayClientMessage(Component.literal("§d§l☄ §dВход в гиперпространство!"), true);
                }
            }
        }
    }
    
    /**
     * Registered by annotation; it advances any active transit by one step on each player tick.
     */
    @EventBusSubscriber(modid = "smesharia")
    public static class TransitEventHandler {
        @SubscribeEvent
        public static void onPlayerTick(PlayerTickEvent.Post event) {
            Player player = event.getEntity();
            if (player instanceof ServerPlayer serverPlayer) {
                CompoundTag tag = serverPlayer.getPersistentData();
                // A transit counts as active only when the flag is set and the owner matches this
                // procedure's target dimension id.
                boolean active = tag.getBoolean("smesharia_transit_active").orElse(false) && TARGET_DIMENSION_ID.equals(tag.getStringOr("smesharia_transit_owner", ""));
                
                if (active) {
                    int ticksLeft = tag.getInt("smesharia_transit_ticks_left").orElse(0);
                    // A missing start value reads as 140 rather than 0.
                    int totalTicks = tag.getInt("smesharia_transit_start_ticks").orElse(140);

                    // Логика задержки гравитации
                    int gravDelay = tag.getInt("smesharia_gravity_delay").orElse(0);
                    // Counts down apart from the travel timer; from 35 it reaches zero on the 35th
                    // tick, well before arrival.
                    if (gravDelay > 0) {
                        gravDelay--;
                        tag.putInt("smesharia_gravity_delay", gravDelay);
                        if (gravDelay == 0) {
                            serverPlayer.setNoGravity(false);
                            serverPlayer.displayClientMessage(Component.literal("§a§l✔ §aГравитационные компенсаторы запущены. Вы можете передвигаться по кораблю."), true);
                        }
                    }

                    // Each tick removes one; the tick that finds 0 runs arrival, so 380 saved
                    // ticks give 381 handler ticks.
                    if (ticksLeft > 0) {
                        ticksLeft--;
                        tag.putInt("smesharia_transit_ticks_left", ticksLeft);
                        
                        // Example: with 380 total and 190 left, 190 / 380 * 19.0 = 9.5 light
                        // years, shown with one decimal.
                        double lyRem = ((double) ticksLeft / totalTicks) * 19.0;
                        String lyStr = String.format("%.1f", lyRem);
                        
                        ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.get(serverPlayer.getUUID());
                        // The bar may be absent, for example after a restart; the countdown still
                        // runs.
                        if (bossEvent != null) {
                            bossEvent.setProgress((float) ticksLeft / totalTicks);
                            bossEvent.setName(Component.literal("§d§l☄  Гиперпространственный скачок...  §e" + lyStr + " св. лет"));
                        }
                        
                        ServerLevel spaceVoidLevel = serverPlayer.level();
                        // Particles every 5 ticks and a sound every 20, timed by the remaining
                        // count.
                        if (ticksLeft % 5 == 0) {
                            spaceVoidLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, serverPlayer.getX(), serverPlayer.getY() + 1.0, serverPlayer.getZ(), 10, 0.4, 0.8, 0.4, 0.15);
                            spaceVoidLevel.sendParticles(ParticleTypes.END_ROD, serverPlayer.getX(), serverPlayer.getY() + 1.0, serverPlayer.getZ(), 3, 0.3, 0.6, 0.3, 0.05);
                        }
                        
                        if (ticksLeft % 20 == 0) {
                            spaceVoidLevel.playSound(null, serverPlayer.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0f, 1.2f);
                        }
                    } else {
                        // ПРИБЫТИЕ
                        tag.putBoolean("smesharia_transit_active", false);
                        // Clearing the flag first lets the item be used again.
                        serverPlayer.setNoGravity(false);
                        
                        ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.remove(serverPlayer.getUUID());
                        if (bossEvent != null) bossEvent.removePlayer(serverPlayer);

                        // Defaults match the launch Y of 100 when the keys are missing.
                        int rocketX = tag.getInt("smesharia_transit_rocket_x").orElse(0);
                        int rocketY = tag.getInt("smesharia_transit_rocket_y").orElse(100);
                        int rocketZ = tag.getInt("smesharia_transit_rocket_z").orElse(0);
                        ServerLevel spaceVoidLevel = serverPlayer.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
                        
                        if (spaceVoidLevel != null) {
                            BlockPos origin = new BlockPos(rocketX, rocketY, rocketZ);
                            // Removes a 5 by 17 by 5 box from the saved rocket corner; flag 3 also
                            // updates neighbours.
                            for (int x = 0; x < 5; x++) 
                                for (int y = 0; y < 17; y++) 
                                    for (int z = 0; z < 5; z++) 
                                        spaceVoidLevel.setBlock(origin.offset(x, y, z), Blocks.AIR.defaultBlockState(), 3);
                        }

                        boolean isReturn = tag.getBoolean("smesharia_transit_is_return").orElse(false);
                        ResourceKey<Level> destKey;
                        double destX, destY, destZ;

                        // A return goes back to the saved departure point when one exists;
                        // otherwise, and on every outward trip, the landing point chosen at launch
                        // is used.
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

                        // When this level is missing, the transit is still marked over and the
                        // rocket removed, but the player stays in the space dimension.
                        ServerLevel nextLevel = serverPlayer.getServer().getLevel(destKey);
                        if (nextLevel != null) {
                            serverPlayer.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.WIN_GAME, 0));
                            serverPlayer.teleportTo(nextLevel, destX, destY, destZ, java.util.Set.of(), serverPlayer.getYRot(), serverPlayer.getXRot(), true);
                            serverPlayer.connection.send(new ClientboundPlayerAbilitiesPacket(serverPlayer.getAbilities()));
                            for (MobEffectInstance effect : serverPlayer.getActiveEffects()) serverPlayer.connection.send(new ClientboundUpdateMobEffectPacket(serverPlayer.getId(), effect, false));
                            serverPlayer.connection.send(new ClientboundLevelEventPacket(1032, BlockPos.ZERO, 0, false));
                            
                            // Resistance at amplifier 2 for 100 ticks and Regeneration for 300
                            // ticks, not ambient, with no particles but with an icon.
                            serverPlayer.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 100, 2, false, false, true));
                            serverPlayer.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 300, 0, false, false, true));
                            
                            RandomSource rand = nextLevel.getRandom();
                            // Takes 1 to 3 food points inclusive and never goes below 0: food 2
                            // with a loss of 3 ends at 0.
                            int hungerLoss = Mth.nextInt(rand, 1, 3);
                            serverPlayer.getFoodData().setFoodLevel(Math.max(0, serverPlayer.getFoodData().getFoodLevel() - hungerLoss));

                            // After teleportTo the player's level is the destination, so these
                            // effects play at the landing point.
                            ServerLevel targetLevel = serverPlayer.level();
                            targetLevel.sendParticles(ParticleTypes.FLASH, destX, destY + 1.0, destZ, 3, 0.1, 0.1, 0.1, 0);
                            targetLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, destX, destY + 1.0, destZ, 80, 0.6, 1.2, 0.6, 0.2);
                            targetLevel.sendParticles(ParticleTypes.DRAGON_BREATH, destX, destY + 0.5, destZ, 30, 0.5, 0.5, 0.5, 0.05);
                            targetLevel.playSound(null, serverPlayer.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.PLAYERS, 2f, 0.8f);
                            
                            serverPlayer.displayClientMessage(Component.literal("§a§l✔ §aПеренос успешно завершен."), true);
                        }
                    }
                }
            }
        }
    }
}
