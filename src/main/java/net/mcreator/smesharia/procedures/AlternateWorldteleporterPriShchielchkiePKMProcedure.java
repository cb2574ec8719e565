/*
 * Runs a two-click, cancellable warp triggered by right-clicking an item: the player either leaves
 * for the target dimension or goes back from it, after a timed ride in a space_void dimension. The
 * stage lives in the item's custom data under clickStage. 0 is idle, 1 waits for confirmation and
 * resets after 100 ticks, and 2 is a running countdown that a further click cancels. The countdown
 * reschedules itself every 20 ticks. At zero it charges durability, picks a landing column, clears
 * space, places a rocket, writes the transit into the player's persistent data and teleports the
 * player. The per-tick handler then reads that data back, drives a boss bar held in a static map
 * keyed by player UUID, and finally removes the rocket and delivers the player.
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
import net.minecraft.world.BossEvent;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Holds only static members; execute is the item entry point and TransitEventHandler finishes
 * every transit that execute starts.
 */
public class AlternateWorldteleporterPriShchielchkiePKMProcedure {

    /**
     * Used three ways: to test whether the player is already in the target dimension, as the
     * outbound destination, and as the owner value the tick handler requires before it touches a
     * transit.
     */
    private static final String TARGET_DIMENSION_ID = "smesharia:alternate_world";
    
    // Стоимость прычиника в зависимости от планеты
    private static final int COST_TO_PLANET = 2;   // В Измерении
    /**
     * Chosen at the cost line in execute. A jump out of the target dimension costs 1 and a jump
     * into it costs 2. The cost is checked before the first click is accepted but only deducted
     * when the countdown reaches zero.
     */
    private static final int COST_FROM_PLANET = 1; // Из Мира Измерения

    /**
     * Boss bars live here rather than in the player's persistent data, because a ServerBossEvent
     * is an object and not a tag value. The entry is added at launch, updated every tick and
     * removed on arrival. A missing entry just skips the bar updates, because of the null checks
     * in the handler.
     */
    private static final Map<UUID, ServerBossEvent> ACTIVE_TRANSIT_BARS = new ConcurrentHashMap<>();

    /**
     * Dispatches on the item's clickStage: 0 arms the jump, 1 confirms it and starts the
     * countdown, 2 cancels it. Any other stored value falls through and does nothing.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
        // On the client the entity is not a ServerPlayer, so all of the logic below runs on the
        // server side only.
        if (entity == null || !(entity instanceof ServerPlayer player)) return;
        // Blocks a new jump while this player's transit is still in flight; the flag is cleared by
        // the tick handler on arrival.
        if (player.getPersistentData().getBoolean("smesharia_transit_active").orElse(false)) return;

        // A stack without custom data reads as CustomData.EMPTY, so its stage defaults to 0.
        CustomData customData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        double clickStage = customData.copyTag().getDoubleOr("clickStage", 0.0);

        // The comparison is by reference; it matches because ResourceKey.create hands back the
        // shared interned key for the same registry and id.
        boolean inTarget = player.level().dimension() == ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));
        int cost = inTarget ? COST_FROM_PLANET : COST_TO_PLANET;
        // Example: max damage 100 with damage 99 leaves 1, which is below the outbound cost of 2,
        // so the jump is refused. A non-damageable item skips the check entirely through
        // isDamageableItem.
        int remainingDurability = itemstack.getMaxDamage() - itemstack.getDamageValue();

        // Проверка прочности прычиника
        if (itemstack.isDamageableItem() && remainingDurability < cost) {
            player.displayClientMessage(Component.literal("§c§l✕ §cНедостаточно прочности! Требуется: §e" + cost), true);
            if (world instanceof Level _lvl && !_lvl.isClientSide()) {
                _lvl.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.villager.no")), SoundSource.PLAYERS, 1.5f, 1f);
            }
            return;
        }

        // First click: arm the jump and open a 100-tick window, 5 seconds at 20 ticks per second,
        // for the confirming click.
        if (clickStage == 0.0) {
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, customTag -> {
                customTag.putDouble("clickStage", 1.0);
            });
            player.displayClientMessage(Component.literal("§d§l⚡ §dНажмите ПКМ еще раз для запуска варп-прыжка..."), true);

            if (world instanceof Level _lvl && !_lvl.isClientSide()) {
                _lvl.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.note_block.chime")), SoundSource.PLAYERS, 1.2f, 1.2f);
            }

            // The reset only fires if the stage is still 1. A jump confirmed (stage 2) or
            // cancelled (stage 0) within the window is therefore left untouched.
            SmeshariaMod.queueServerWork(100, () -> {
                CustomData.update(DataComponents.CUSTOM_DATA, itemstack, customTag -> {
                    if (customTag.getDoubleOr("clickStage", 0.0) == 1.0) {
                        customTag.putDouble("clickStage", 0.0);
                        player.displayClientMessage(Component.literal("§7Время подтверждения исчезло."), true);
                    }
                });
            });
        } else if (clickStage == 1.0) {
            // The stage must be 2 before the countdown starts, because runCountdownStep aborts on
            // any other value and a further click now means cancel.
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, customTag -> customTag.putDouble("clickStage", 2.0));
            
            // The departure point is only recorded when heading into the target dimension. The
            // tick handler uses it on the later return trip when smesharia_has_original is true.
            if (!inTarget) {
                CompoundTag tag = player.getPersistentData();
                tag.putString("smesharia_original_dim", player.level().dimension().location().toString());
                tag.putDouble("smesharia_original_x", player.getX());
                tag.putDouble("smesharia_original_y", player.getY());
                tag.putDouble("smesharia_original_z", player.getZ());
                tag.putBoolean("smesharia_has_original", true);
            }
            
            // Starts at 5, giving five announced seconds before the jump itself.
            runCountdownStep(world, player, itemstack, 5, inTarget, cost);
        } else if (clickStage == 2.0) {
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, customTag -> customTag.putDouble("clickStage", 0.0));
            player.displayClientMessage(Component.literal("§c§l✕ §cВАРП-ПРЫЖОК ОТМЕНЕН ПОЛЬЗОВАТЕЛЕМ!"), true);
            if (world instanceof Level _lvl && !_lvl.isClientSide()) {
                _lvl.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.deactivate")), SoundSource.PLAYERS, 1.5f, 0.8f);
            }
        }
    }

    /**
     * Each call announces one second, plays effects and schedules itself 20 ticks later with
     * secondsLeft minus one. The call that receives 0 performs the jump, so the jump lands 100
     * ticks after confirmation.
     */
    private static void runCountdownStep(LevelAccessor world, ServerPlayer player, ItemStack itemstack, int secondsLeft, boolean inTarget, int cost) {
        if (player == null || !player.isAlive()) return;
        CustomData currentData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // This guard is how cancellation, or any stage change, ends the countdown.
        if (currentData.copyTag().getDoubleOr("clickStage", 0.0) != 2.0) return;

        ServerLevel serverLevel = player.level();

        if (secondsLeft > 0) {
            // The default branch covers 1, the last value that reaches this switch, since 0 goes
            // to the jump branch.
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

            // The pitch rises as the count falls: 5 gives 0.65, 4 gives 0.8, 3 gives 0.95, 2 gives
            // 1.1 and 1 gives 1.25.
            float soundPitch = 0.5f + (float)(6 - secondsLeft) * 0.15f;
            serverLevel.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0f, soundPitch);

            SmeshariaMod.queueServerWork(20, () -> runCountdownStep(world, player, itemstack, secondsLeft - 1, inTarget, cost));
        } else {
            // The stage is cleared before the durability is charged, so the item is back to idle
            // whatever happens next.
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, customTag -> customTag.putDouble("clickStage", 0.0));
            itemstack.hurtAndBreak(cost, serverLevel, null, _stkprov -> {});

            // The nominal destination is the overworld when leaving the target dimension. On a
            // return with a recorded origin, the tick handler later sends the player to that
            // origin instead.
            ResourceKey<Level> destinationType = inTarget ? Level.OVERWORLD : ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));
            // If the server has no such level, the jump ends here after the durability has been
            // charged.
            ServerLevel nextLevel = serverLevel.getServer().getLevel(destinationType);

            if (nextLevel != null) {
                double targetX = player.getX();
                double targetY = player.getY();
                double targetZ = player.getZ();
                // Up to 30 random columns are tried within ±50 blocks on each axis of the chosen
                // centre.
                net.minecraft.util.RandomSource rand = net.minecraft.util.RandomSource.create();
                int offset = 50;
                boolean foundSafe = false;
                
                // The centre is the item's stored home when returning with hasHome set, otherwise
                // the player's current X/Z, taken unscaled. Example: a player at x=100 gets a
                // tempX in 50..150.
                for (int attempt = 0; attempt < 30; attempt++) {
                    double tempX, tempZ;
                    if (inTarget) {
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

                    // Loading the chunk first makes sure the scan below reads real blocks rather
                    // than an unloaded column.
                    nextLevel.getChunk(net.minecraft.core.BlockPos.containing(tempX, 64, tempZ));
                    net.minecraft.core.BlockPos.MutableBlockPos scanPos = new net.minecraft.core.BlockPos.MutableBlockPos(net.minecraft.util.Mth.floor(tempX), nextLevel.getMaxY() - 1, net.minecraft.util.Mth.floor(tempZ));
                    
                    // Descends from the top of the world past air and void air; it stops at the
                    // first solid or fluid block, or at the minimum height.
                    while (scanPos.getY() > nextLevel.getMinY() && (nextLevel.getBlockState(scanPos).isAir() || nextLevel.getBlockState(scanPos).is(Blocks.VOID_AIR))) {
                        scanPos.setY(scanPos.getY() - 1);
                    }

                    // The landing height is one block above the surface block that was found.
                    double tempY = scanPos.getY() + 1;
                    BlockState groundState = nextLevel.getBlockState(scanPos);

                    // A column is accepted only if its surface has no fluid, so oceans and lava
                    // pools are rejected. Example: a top block of water fails and the next column
                    // is tried.
                    if (!groundState.is(Blocks.WATER) && groundState.getFluidState().isEmpty()) {
                        targetX = tempX;
                        targetY = tempY;
                        targetZ = tempZ;
                        foundSafe = true;
                        break;
                    }
                }

                // After 30 rejected columns, one more random column is taken without any fluid
                // check.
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
                    while (scanPos.getY() > nextLevel.getMinY() && (nextLevel.getBlockState(scanPos).isAir() || nextLevel.getBlockState(scanPos).is(Blocks.VOID_AIR))) {
                        scanPos.setY(scanPos.getY() - 1);
                    }
                    targetY = scanPos.getY() + 1;
                }

                // If the space_void level is absent, nothing further happens: no transit is
                // recorded and the player stays put.
                ServerLevel spaceVoidLevel = serverLevel.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
                if (spaceVoidLevel != null) {
                    double spaceX = 0;
                    double spaceY = 100;
                    double spaceZ = 0;
                    boolean foundSpot = false;
                    int maxAttempts = 50;
                    
                    for (int attempt = 0; attempt < maxAttempts; attempt++) {
                        // Space-void spots are picked within ±500 on X and Z, and a spot is
                        // rejected if any player there is close enough, on X/Z, to the centre of the
                        // radius-75 area cleared below for that clearing to reach their rocket.
                        double tempX = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        double tempZ = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        boolean playerNearby = false;
                        for (ServerPlayer otherPlayer : spaceVoidLevel.players()) {
                            // Only horizontal distance counts, because each player's own Y is
                            // used; the threshold is 83 squared, i.e. 6889.
                            if (otherPlayer.distanceToSqr(tempX - 2, otherPlayer.getY(), tempZ - 2) < (75 + 8) * (75 + 8)) {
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
                    
                    // When all 50 tries hit nearby players, a random spot is used regardless of
                    // them.
                    if (!foundSpot) {
                        spaceX = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        spaceZ = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);
                    }
                    
                    // The rocket origin is offset by -2 on X and Z; the player is later placed at
                    // origin +2.5. Example: spaceX=10 gives origin x=8 and a player x of 10.5.
                    BlockPos rocketPos = BlockPos.containing(spaceX - 2, spaceY, spaceZ - 2);
                    spaceVoidLevel.getChunk(rocketPos);
                    
                    // Сначала очищаем зоны в космосе (диаметр 150, радиус 75)
                    BlockPos.MutableBlockPos clearPos = new BlockPos.MutableBlockPos();
                    // Covers the disc dx²+dz² ≤ 5625 inside a 151×151 square, for heights 90 to
                    // 125 (36 layers). Flag 2 sends the changes to clients without neighbour
                    // updates.
                    for (int dx = -75; dx <= 75; dx++) {
                        for (int dz = -75; dz <= 75; dz++) {
                            if (dx * dx + dz * dz <= 75 * 75) {
                                for (int dy = 90; dy <= 125; dy++) {
                                    clearPos.set(rocketPos.getX() + dx, dy, rocketPos.getZ() + dz);
                                    if (!spaceVoidLevel.getBlockState(clearPos).isAir()) {
                                        spaceVoidLevel.setBlock(clearPos, Blocks.AIR.defaultBlockState(), 2);
                                    }
                                }
                            }
                        }
                    }
                    
                    // Спавним структуру
                    net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager manager = spaceVoidLevel.getStructureManager();
                    // If the template cannot be found, no rocket is placed, but the transit still
                    // proceeds.
                    Optional<StructureTemplate> templateOpt = manager.get(ResourceLocation.parse("smesharia:therocket"));
                    if (templateOpt.isPresent()) {
                        StructureTemplate template = templateOpt.get();
                        StructurePlaceSettings settings = new StructurePlaceSettings()
                            .setIgnoreEntities(false);
                        // Entities saved in the template are spawned too, since setIgnoreEntities
                        // is false.
                        template.placeInWorld(spaceVoidLevel, rocketPos, rocketPos, settings, spaceVoidLevel.getRandom(), 2);
                    }
                    
                    CompoundTag tag = player.getPersistentData();
                    // These keys are the whole contract with the tick handler. The owner value is
                    // what makes the handler accept this transit as its own.
                    tag.putBoolean("smesharia_transit_active", true);
                    tag.putBoolean("smesharia_transit_is_return", inTarget);
                    tag.putString("smesharia_transit_owner", TARGET_DIMENSION_ID);
                    
                    // The flight lasts 240 to 360 ticks, i.e. 12 to 18 seconds.
                    int transitTicks = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), 240, 360);
                    tag.putInt("smesharia_transit_ticks_left", transitTicks);
                    // The starting length is kept separately so the handler can compute progress
                    // as ticksLeft / start.
                    tag.putInt("smesharia_transit_start_ticks", transitTicks);
                    // The player floats for the first 35 ticks after arrival; the handler then
                    // restores gravity on its own counter.
                    tag.putInt("smesharia_gravity_delay", 35);
                    
                    tag.putString("smesharia_transit_dest_dim", destinationType.location().toString());
                    tag.putDouble("smesharia_transit_dest_x", targetX);
                    tag.putDouble("smesharia_transit_dest_y", targetY);
                    tag.putDouble("smesharia_transit_dest_z", targetZ);
                    
                    // The rocket origin is stored so that the 5×17×5 box above it can be removed
                    // on arrival.
                    tag.putInt("smesharia_transit_rocket_x", rocketPos.getX());
                    tag.putInt("smesharia_transit_rocket_y", rocketPos.getY());
                    tag.putInt("smesharia_transit_rocket_z", rocketPos.getZ());

                    serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 40, 0.4, 1.0, 0.4, 0.1);
                    serverLevel.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.PLAYERS, 2.0f, 0.8f);

                    player.setNoGravity(true);
                    
                    // The bar starts full at 15.0 and the handler scales both the bar and this
                    // figure down with the remaining ticks.
                    ServerBossEvent bossEvent = new ServerBossEvent(Component.literal("§d§l☄  Гиперпространственный скачок...  §e15.0 св. лет"), BossEvent.BossBarColor.PINK, BossEvent.BossBarOverlay.PROGRESS);
                    bossEvent.setProgress(1.0f);
                    bossEvent.addPlayer(player);
                    ACTIVE_TRANSIT_BARS.put(player.getUUID(), bossEvent);

                    player.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.WIN_GAME, 0.0f));
                    // The arrival point is 2.5 blocks in from the rocket origin on X and Z and 4.2
                    // above its base at 100.
                    player.teleportTo(spaceVoidLevel, rocketPos.getX() + 2.5, 104.2, rocketPos.getZ() + 2.5, java.util.Set.of(), player.getYRot(), player.getXRot(), true);
                    // After the dimension change, the abilities and each active effect are sent to
                    // the client again.
                    player.connection.send(new ClientboundPlayerAbilitiesPacket(player.getAbilities()));
                    for (MobEffectInstance effect : player.getActiveEffects()) {
                        player.connection.send(new ClientboundUpdateMobEffectPacket(player.getId(), effect, false));
                    }
                    player.connection.send(new ClientboundLevelEventPacket(1032, BlockPos.ZERO, 0, false));

                    player.displayClientMessage(Component.literal("§d§l☄ §dВход в гиперпространство!"), true);
                }
            }
        }
    }
    
    /**
     * Registered on the mod's event bus by the annotation. It runs after each player tick and
     * finishes the transits that runCountdownStep started.
     */
    @EventBusSubscriber(modid = "smesharia")
    public static class TransitEventHandler {
        @SubscribeEvent
        public static void onPlayerTick(PlayerTickEvent.Post event) {
            net.minecraft.world.entity.player.Player player = event.getEntity();
            if (player instanceof ServerPlayer serverPlayer) {
                net.minecraft.nbt.CompoundTag tag = serverPlayer.getPersistentData();
                
                // A transit counts only when the flag is set and its owner matches; flagged
                // transits with any other owner value are left alone.
                boolean active = tag.getBoolean("smesharia_transit_active").orElse(false) && TARGET_DIMENSION_ID.equals(tag.getStringOr("smesharia_transit_owner", ""));
                if (active) {
                    int ticksLeft = tag.getInt("smesharia_transit_ticks_left").orElse(0);
                    // Falls back to 140 if the start length was never stored.
                    int totalTicks = tag.getInt("smesharia_transit_start_ticks").orElse(140);
                    int gavDelay = tag.getInt("smesharia_gravity_delay").orElse(0);

                    // The gravity delay counts down independently of the flight, so gravity
                    // returns 35 ticks after launch even while the flight goes on.
                    if (gavDelay > 0) {
                        gavDelay--;
                        tag.putInt("smesharia_gravity_delay", gavDelay);
                        if (gavDelay == 0) {
                            serverPlayer.setNoGravity(false);
                            serverPlayer.displayClientMessage(Component.literal("§a§l✔ §aГравитационные компенсаторы запущены. Вы можете передвигаться по кораблю."), true);
                        }
                    }

                    // The decrement to 0 happens on one tick and the arrival branch runs on the
                    // next. A 240-tick flight therefore takes 241 ticks.
                    if (ticksLeft > 0) {
                        ticksLeft--;
                        tag.putInt("smesharia_transit_ticks_left", ticksLeft);
                        
                        // Example: 150 of 300 ticks left gives 7.5 light-years and a bar at 0.5.
                        double lyRemaining = (double) ticksLeft / totalTicks * 15.0;
                        // String.format uses the default locale, so the decimal separator follows
                        // the server's locale.
                        String lyStr = String.format("%.1f", lyRemaining);
                        
                        ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.get(serverPlayer.getUUID());
                        if (bossEvent != null) {
                            bossEvent.setProgress((float) ticksLeft / totalTicks);
                            bossEvent.setName(Component.literal("§d§l☄  Гиперпространственный скачок...  §e" + lyStr + " св. лет"));
                        }

                        ServerLevel spaceVoidLevel = serverPlayer.level();
                        // Particles appear every 5 ticks and the sound every 20 ticks, i.e. once a
                        // second.
                        if (ticksLeft % 5 == 0) {
                            spaceVoidLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, serverPlayer.getX(), serverPlayer.getY() + 1.0, serverPlayer.getZ(), 10, 0.4, 0.8, 0.4, 0.15);
                            spaceVoidLevel.sendParticles(ParticleTypes.END_ROD, serverPlayer.getX(), serverPlayer.getY() + 1.0, serverPlayer.getZ(), 3, 0.3, 0.6, 0.3, 0.05);
                        }
                        if (ticksLeft % 20 == 0) {
                            spaceVoidLevel.playSound(null, serverPlayer.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0f, 1.2f);
                        }
                    } else {
                        // Конец полета
                        tag.putBoolean("smesharia_transit_active", false);
                        // Gravity is restored here too, for the case where the flight ended before
                        // the delay did.
                        serverPlayer.setNoGravity(false);
                        
                        // Removing the player from the bar hides it on their client; the map entry
                        // is dropped at the same moment.
                        ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.remove(serverPlayer.getUUID());
                        if (bossEvent != null) bossEvent.removePlayer(serverPlayer);
                        
                        int rocketX = tag.getInt("smesharia_transit_rocket_x").orElse(0);
                        int rocketY = tag.getInt("smesharia_transit_rocket_y").orElse(100);
                        int rocketZ = tag.getInt("smesharia_transit_rocket_z").orElse(0);
                        
                        ServerLevel spaceVoidLevel = serverPlayer.getServer().getLevel(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, net.minecraft.resources.ResourceLocation.parse("smesharia:space_void")));
                        if (spaceVoidLevel != null) {
                            net.minecraft.core.BlockPos origin = new net.minecraft.core.BlockPos(rocketX, rocketY, rocketZ);
                            // Only the 5×17×5 box at the rocket origin is emptied, with flag 3 so
                            // neighbours update. The wider cleared disc is not refilled.
                            for (int dx = 0; dx < 5; dx++) {
                                for (int dy = 0; dy < 17; dy++) {
                                    for (int dz = 0; dz < 5; dz++) {
                                        spaceVoidLevel.setBlock(origin.offset(dx, dy, dz), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
                                    }
                                }
                            }
                        }
                        
                        boolean isReturn = tag.getBoolean("smesharia_transit_is_return").orElse(false);
                        ResourceKey<Level> destKey;
                        double destX, destY, destZ;
                        
                        // A return trip goes to the recorded departure point when one exists.
                        // Otherwise, and on every outbound trip, the column chosen at launch is
                        // used.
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

                        // If the destination level is missing, the flag is already cleared and the
                        // player stays in the space_void dimension.
                        ServerLevel nextLevel = serverPlayer.getServer().getLevel(destKey);
                        if (nextLevel != null) {
                            serverPlayer.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.WIN_GAME, 0.0f));
                            serverPlayer.teleportTo(nextLevel, destX, destY, destZ, java.util.Set.of(), serverPlayer.getYRot(), serverPlayer.getXRot(), true);
                            serverPlayer.connection.send(new ClientboundPlayerAbilitiesPacket(serverPlayer.getAbilities()));
                            for (MobEffectInstance effect : serverPlayer.getActiveEffects()) {
                                serverPlayer.connection.send(new ClientboundUpdateMobEffectPacket(serverPlayer.getId(), effect, false));
                            }
                            serverPlayer.connection.send(new ClientboundLevelEventPacket(1032, BlockPos.ZERO, 0, false));
                            
                            serverPlayer.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 100, 2, false, false, true));
                            serverPlayer.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 300, 0, false, false, true));
                            
                            net.minecraft.util.RandomSource rand = nextLevel.getRandom();
                            int hungerLoss = net.minecraft.util.Mth.nextInt(rand, 1, 3);
                            // Removes 1 to 3 food points, clamped so the level never goes below 0.
                            serverPlayer.getFoodData().setFoodLevel(Math.max(0, serverPlayer.getFoodData().getFoodLevel() - hungerLoss));
                            
                            // Read after the teleport, so this is the destination level rather
                            // than the space_void one.
                            ServerLevel targetLevel = serverPlayer.level();
                            targetLevel.sendParticles(ParticleTypes.FLASH, destX, destY + 1.0, destZ, 3, 0.1, 0.1, 0.1, 0.0);
                            targetLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, destX, destY + 1.0, destZ, 80, 0.6, 1.2, 0.6, 0.2);
                            targetLevel.sendParticles(ParticleTypes.DRAGON_BREATH, destX, destY + 0.5, destZ, 30, 0.5, 0.5, 0.5, 0.05);
                            targetLevel.playSound(null, serverPlayer.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.PLAYERS, 2.0f, 0.8f);
                            
                            serverPlayer.displayClientMessage(Component.literal("§a§l✔ §aПеренос успешно завершен."), true);
                        }
                    }
                }
            }
        }
    }
}
