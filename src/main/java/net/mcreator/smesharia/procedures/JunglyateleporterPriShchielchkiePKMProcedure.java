/*
 * Runs a two-click item teleport between the overworld side and the smesharia:junglya dimension,
 * with a timed stop in a rocket built in smesharia:space_void. execute moves a per-stack
 * clickStage, kept in the item's custom data, through arm, confirm and cancel. Confirming starts
 * runCountdownStep, which reschedules itself every 20 ticks through SmeshariaMod.queueServerWork.
 * When it reaches zero it charges durability, picks a landing spot, builds the rocket, writes the
 * trip into the player's persistent data and moves the player into space. TransitEventHandler then
 * reads those persistent keys each player tick, counts the trip down, updates the boss bar held in
 * ACTIVE_TRANSIT_BARS, removes the rocket and delivers the player. The persistent flag
 * smesharia_transit_active is the shared state that keeps execute from starting a second trip
 * while one is under way.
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
 * Holds the item's right-click handler, its self-scheduling countdown and the tick handler that
 * finishes a trip, all sharing the constants and boss-bar map below.
 */
public class JunglyateleporterPriShchielchkiePKMProcedure {
    /**
     * Used both as the planet dimension and as the value written to smesharia_transit_owner, so
     * the tick handler only drives trips that this class started.
     */
    private static final String TARGET_DIMENSION_ID = "smesharia:junglya";
    /**
     * Durability taken when jumping from outside the planet, checked before arming and charged
     * when the countdown ends.
     */
    private static final int COST_TO_PLANET = 2;
    private static final int COST_FROM_PLANET = 1;
    /**
     * Boss bars keyed by player UUID, kept only in memory; the tick handler null-checks its
     * lookups, so a trip still finishes if the bar is gone.
     */
    private static final Map<UUID, ServerBossEvent> ACTIVE_TRANSIT_BARS = new ConcurrentHashMap<>();

    /**
     * Each call advances the stack's clickStage: 0 arms it and starts a 100-tick confirmation
     * window, 1 saves a return point and starts the countdown, 2 cancels a running countdown.
     * Nothing happens for non-server players or while a trip is active.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
        if (entity != null && entity instanceof ServerPlayer player && !player.getPersistentData().getBoolean("smesharia_transit_active").orElse(false)) {
            CustomData customData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
            // clickStage: 0 = idle, 1 = awaiting confirmation, 2 = countdown running
            double clickStage = customData.copyTag().getDoubleOr("clickStage", 0.0);
            // ResourceKey.create returns interned keys, so comparing with == against the current
            // dimension works as an identity check.
            boolean inTarget = player.level().dimension() == ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));
            int cost = inTarget ? COST_FROM_PLANET : COST_TO_PLANET;
            // For example, max damage 10 with damage 9 leaves 1, which blocks a jump to the planet
            // (cost 2) but allows one back (cost 1); items that cannot be damaged skip this check.
            int remainingDurability = itemstack.getMaxDamage() - itemstack.getDamageValue();
            if (itemstack.isDamageableItem() && remainingDurability < cost) {
                player.displayClientMessage(Component.literal(
                        "§c§l✕ §cНедостаточно прочности! Требуется: §e" + cost
                ), true);
                // The refusal sound plays only on a server-side Level, so it is not played twice
                // on a client.
                if (world instanceof Level level && !level.isClientSide()) {
                    level.playSound(null, player.blockPosition(),
                            BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.villager.no")), SoundSource.PLAYERS, 1.5F, 1.0F);
                }
                return;
            }
            // First click arms the item and asks for a second click.
            if (clickStage == 0.0) {
                CustomData.update(DataComponents.CUSTOM_DATA, itemstack, customTag -> {
                    customTag.putDouble("clickStage", 1.0);
                });

                player.displayClientMessage(Component.literal("§d§l⚡ §dНажмите ПКМ еще раз для запуска варп-прыжка..."), true);
                if (world instanceof Level level && !level.isClientSide()) {
                    level.playSound(null, player.blockPosition(),
                            BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.note_block.chime")), SoundSource.PLAYERS, 1.2F, 1.2F);
                }

                // After 100 ticks the stage falls back to 0 only if it is still 1, so a stack that
                // was confirmed (2) or cancelled in the meantime is left as it is.
                SmeshariaMod.queueServerWork(100, () -> CustomData.update(DataComponents.CUSTOM_DATA, itemstack, customTag -> {
                    if (customTag.getDoubleOr("clickStage", 0.0) == 1.0) {
                        customTag.putDouble("clickStage", 0.0);
                        player.displayClientMessage(Component.literal("§7Время подтверждения исчезло."), true);
                    }
                }));
            } else if (clickStage == 1.0) {
                // Stage 2 must be stored before the countdown starts, because runCountdownStep
                // stops at once on any other stage.
                CustomData.update(DataComponents.CUSTOM_DATA, itemstack, customTag -> {
                    customTag.putDouble("clickStage", 2.0);
                });
                // The return point is saved only when leaving from outside the planet, so it can
                // be any non-planet dimension; the return trip later uses it in place of the
                // computed landing spot.
                if (!inTarget) {
                    CompoundTag tag = player.getPersistentData();
                    tag.putString("smesharia_original_dim", player.level().dimension().location().toString());
                    tag.putDouble("smesharia_original_x", player.getX());
                    tag.putDouble("smesharia_original_y", player.getY());
                    tag.putDouble("smesharia_original_z", player.getZ());
                    tag.putBoolean("smesharia_has_original", true);
                }
                // Starts at 5; this first step runs now and each later one 20 ticks after the
                // previous, so zero is reached 100 ticks after confirmation.
                runCountdownStep(world, player, itemstack, 5, inTarget, cost);
            } else if (clickStage == 2.0) {
                // A click during the countdown resets the stage to 0; the next scheduled step sees
                // that and ends the chain without teleporting.
                CustomData.update(DataComponents.CUSTOM_DATA, itemstack, customTag -> {
                    customTag.putDouble("clickStage", 0.0);
                });
                player.displayClientMessage(Component.literal("§c§l✕ §cВАРП-ПРЫЖОК ОТМЕНЕН ПОЛЬЗОВАТЕЛЕМ!"), true);
                if (world instanceof Level level && !level.isClientSide()) {
                    level.playSound(null, player.blockPosition(),
                            BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.deactivate")), SoundSource.PLAYERS, 1.5F, 0.8F);
                }
            }
        }
    }

    /**
     * One second of the countdown. While secondsLeft is above zero it shows the number, effects
     * and sound, then queues itself with secondsLeft minus one; at zero it performs the launch.
     * The chain breaks if the player dies or the stack leaves stage 2.
     */
    private static void runCountdownStep(LevelAccessor world, ServerPlayer player, ItemStack itemstack, int secondsLeft, boolean inTarget, int cost) {
        if (player == null || !player.isAlive()) return;
        CustomData currentData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // The stage check is how a cancel or a reset from elsewhere stops the countdown, since
        // queued work cannot be withdrawn.
        if (currentData.copyTag().getDoubleOr("clickStage", 0.0) != 2.0) {
            return;
        }
        ServerLevel serverLevel = player.level();
        if (secondsLeft > 0) {
            // 5 and 4 through 2 get their own colour; 1 falls to the default.
            String colorPrefix = switch (secondsLeft) {
                case 5 -> "§d§l";
                case 4 -> "§b§l";
                case 3 -> "§6§l";
                case 2 -> "§c§l";
                default -> "§4§l";
            };
            String message = colorPrefix + "⚡  [ " + secondsLeft + " ]  ⚡ §7(Нажмите ПКМ для отмены)";
            player.displayClientMessage(Component.literal(message), true);
            serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 60, 0.6, 1.2, 0.6, 0.25);
            serverLevel.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(), 15, 0.5, 1.0, 0.5, 0.05);
            // Pitch rises as time runs out: secondsLeft 5 gives 0.5 + 1 × 0.15 = 0.65, secondsLeft
            // 1 gives 0.5 + 5 × 0.15 = 1.25.
            float soundPitch = 0.5F + ((6 - secondsLeft) * 0.15F);
            serverLevel.playSound(null, player.blockPosition(),
                    BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0F, soundPitch);
            SmeshariaMod.queueServerWork(20, () -> runCountdownStep(world, player, itemstack, secondsLeft - 1, inTarget, cost));
        } else {
            // The stack goes back to idle before travel, so it can be used again once the trip
            // ends.
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, customTag -> {
                customTag.putDouble("clickStage", 0.0);
            });
            // Durability cost is charged here at launch, not when the countdown starts; the break
            // callback does nothing.
            itemstack.hurtAndBreak(cost, serverLevel, null, brokenItem -> {
            });

            // From the planet the destination is always the overworld, even when the return point
            // saved earlier is in another dimension.
            net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> destinationType =
                    inTarget ? Level.OVERWORLD : ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));
            // If the destination level is not loaded, the method ends here with no trip.
            ServerLevel nextLevel = serverLevel.getServer().getLevel(destinationType);
            if (nextLevel != null) {
                double targetX = player.getX();
                double targetY = player.getY();
                double targetZ = player.getZ();
                // A fresh RandomSource is used for the landing search, apart from the level's own
                // random.
                RandomSource rand = RandomSource.create();
                int offset = 50;
                boolean foundSafe = false;
                // Look for a random landing column whose top block is not a fluid
                for (int attempts = 0; attempts < 30; attempts++) {
                    double tempX;
                    double tempZ;
                    // Returning with a stored home in the item data centres the search on
                    // homeX/homeZ; otherwise on the player's current X/Z, all within ±50 blocks.
                    if (inTarget) {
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
                    // Loading the chunk first ensures the column scan reads real blocks rather
                    // than an unloaded column.
                    nextLevel.getChunk(BlockPos.containing(tempX, 64.0, tempZ));
                    // Scans down from one below the top build height past air and void air until
                    // it finds the first solid or fluid block or reaches the minimum Y.
                    BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos(Mth.floor(tempX), nextLevel.getMaxY() - 1, Mth.floor(tempZ));
                    while (scanPos.getY() > nextLevel.getMinY() &&
                            (nextLevel.getBlockState(scanPos).isAir() || nextLevel.getBlockState(scanPos).is(Blocks.VOID_AIR))) {
                        scanPos.setY(scanPos.getY() - 1);
                    }
                    // Landing height is one block above the surface found.
                    double tempY = scanPos.getY() + 1;
                    BlockState groundState = nextLevel.getBlockState(scanPos);

                    // Rejects water and any block holding fluid, including waterlogged blocks, so
                    // the player is not dropped into liquid.
                    if (!groundState.is(Blocks.WATER) && groundState.getFluidState().isEmpty()) {
                        targetX = tempX;
                        targetY = tempY;
                        targetZ = tempZ;
                        foundSafe = true;
                        break;
                    }
                }

                // After 30 failed tries one more random column is used with no fluid check, so a
                // landing point always exists.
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
                    nextLevel.getChunk(BlockPos.containing(targetX, 64.0, targetZ));
                    BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos(Mth.floor(targetX), nextLevel.getMaxY() - 1, Mth.floor(targetZ));
                    while (scanPos.getY() > nextLevel.getMinY() &&
                            (nextLevel.getBlockState(scanPos).isAir() || nextLevel.getBlockState(scanPos).is(Blocks.VOID_AIR))) {
                        scanPos.setY(scanPos.getY() - 1);
                    }
                    targetY = scanPos.getY() + 1;
                }
                // If the space dimension is missing, no rocket is built and the player stays put,
                // though the stack was already reset and charged.
                ServerLevel spaceVoidLevel = serverLevel.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
                if (spaceVoidLevel != null) {
                    double spaceX = 0.0;
                    double spaceY = 100.0;
                    double spaceZ = 0.0;
                    boolean foundSpot = false;
                    int maxAttempts = 50;
                    // Up to 50 random spots within ±500 are tried, rejecting any whose radius-75 clearing
                    // would reach another player already in the space dimension. If every try fails, an
                    // unchecked random spot is used.
                    for (int attempt = 0; attempt < maxAttempts; attempt++) {
                        // Candidate sites are drawn from the level's random within ±500 on each
                        // axis, at a fixed height of 100.
                        double tempX = (double) Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        double tempZ = (double) Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        boolean playerNearby = false;
                        for (ServerPlayer other : spaceVoidLevel.players()) {
                            // Measures horizontal distance from each player in space to the
                            // candidate rocket origin (spaceX−2, spaceZ−2) and rejects it under 83
                            // blocks, i.e. the 75-block clearing radius plus 8: a player 80 blocks
                            // away gives 6400 < 6889 and is too close.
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
                    if (!foundSpot) {
                        spaceX = (double) Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        spaceZ = (double) Mth.nextInt(serverLevel.getRandom(), -500, 500);
                    }
                    // The origin sits 2 blocks below spaceX/spaceZ on each axis; with the player
                    // placed at origin + 2.5, spaceX 100 gives origin 98 and player X 100.5.
                    BlockPos rocketPos = BlockPos.containing(spaceX - 2.0, spaceY, spaceZ - 2.0);
                    spaceVoidLevel.getChunk(rocketPos);
                    // Clear a cylinder around the rocket site before placing the structure
                    BlockPos.MutableBlockPos clearPos = new BlockPos.MutableBlockPos();
                    // Every block within horizontal radius 75 of the origin and at Y 90 through
                    // 125 is set to air, with flag 2 so clients get the change without neighbour
                    // updates.
                    for (int dx = -75; dx <= 75; dx++) {
                        for (int dz = -75; dz <= 75; dz++) {
                            if ((dx * dx + dz * dz) <= (75 * 75)) {
                                for (int dy = 90; dy <= 125; dy++) {
                                    clearPos.set(rocketPos.getX() + dx, dy, rocketPos.getZ() + dz);
                                    if (!spaceVoidLevel.getBlockState(clearPos).isAir()) {
                                        spaceVoidLevel.setBlock(clearPos, Blocks.AIR.defaultBlockState(), 2);
                                    }
                                }
                            }
                        }
                    }
                    StructureTemplateManager manager = spaceVoidLevel.getStructureManager();
                    Optional<StructureTemplate> templateOpt = manager.get(ResourceLocation.parse("smesharia:therocket"));
                    // Without the template the clearing still happens but no rocket is placed, and
                    // the trip goes on regardless.
                    if (templateOpt.isPresent()) {
                        StructureTemplate template = templateOpt.get();
                        StructurePlaceSettings settings = new StructurePlaceSettings().setIgnoreEntities(false);
                        template.placeInWorld(spaceVoidLevel, rocketPos, rocketPos, settings, spaceVoidLevel.getRandom(), 2);
                    }
                    // These persistent keys carry the whole trip to TransitEventHandler, which
                    // reads them back each tick and can continue after the player data is saved
                    // and loaded.
                    CompoundTag tag = player.getPersistentData();
                    tag.putBoolean("smesharia_transit_active", true);
                    tag.putBoolean("smesharia_transit_is_return", inTarget);
                    tag.putString("smesharia_transit_owner", TARGET_DIMENSION_ID);
                    // 240 ticks, twelve seconds at 20 ticks per second; the start value is kept so
                    // the handler can compute the fraction left.
                    int transitTicks = 240;
                    tag.putInt("smesharia_transit_ticks_left", transitTicks);
                    tag.putInt("smesharia_transit_start_ticks", transitTicks);
                    // Gravity comes back 35 ticks after arrival in space, before the trip ends.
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
                            BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.PLAYERS, 2.0F, 0.8F);
                    // Gravity is off so the player stays in place at the rocket until the delay
                    // runs out.
                    player.setNoGravity(true);
                    // Starts full with 12.0 in the name; the tick handler scales both down as
                    // ticksLeft falls.
                    ServerBossEvent bossEvent = new ServerBossEvent(
                            Component.literal("§d§l☄  Гиперпространственный скачок...  §e12.0 св. лет"),
                            BossEvent.BossBarColor.PURPLE,
                            BossEvent.BossBarOverlay.PROGRESS
                    );
                    bossEvent.setProgress(1.0F);
                    bossEvent.addPlayer(player);
                    ACTIVE_TRANSIT_BARS.put(player.getUUID(), bossEvent);
                    // Sends the WIN_GAME game event with value 0 before the move; the arrival code
                    // sends the same sequence.
                    player.connection.send(new net.minecraft.network.protocol.game.ClientboundGameEventPacket(
                            net.minecraft.network.protocol.game.ClientboundGameEventPacket.WIN_GAME, 0.0F));
                    // Teleports to the middle of the 5-by-5 footprint above the origin, keeping
                    // yaw and pitch.
                    player.teleportTo(spaceVoidLevel, rocketPos.getX() + 2.5, 104.2, rocketPos.getZ() + 2.5, java.util.Set.of(), player.getYRot(), player.getXRot(), true);
                    // Abilities and active effects are resent after the dimension change so the
                    // client shows them correctly.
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

    @EventBusSubscriber(modid = "smesharia")
    public static class TransitEventHandler {
        /**
         * Runs each player tick after movement. For server players with an active trip owned by
         * this class it counts down the gravity delay and the trip, updates the bar, particles and
         * sound, and on the tick after ticksLeft reaches zero removes the rocket and teleports the
         * player.
         */
        @SubscribeEvent
        public static void onPlayerTick(PlayerTickEvent.Post event) {
            Player player = event.getEntity();
            if (player instanceof ServerPlayer serverPlayer) {
                CompoundTag tag = serverPlayer.getPersistentData();
                // Both the active flag and the owner must match, so trips from other code that
                // share these keys are skipped.
                boolean active = tag.getBoolean("smesharia_transit_active").orElse(false) && TARGET_DIMENSION_ID.equals(tag.getStringOr("smesharia_transit_owner", ""));
                if (active) {
                    int ticksLeft = tag.getInt("smesharia_transit_ticks_left").orElse(0);
                    // 140 is only a fallback when the start count is missing; trips started here
                    // store 240.
                    int totalTicks = tag.getInt("smesharia_transit_start_ticks").orElse(140);
                    int gravDelay = tag.getInt("smesharia_gravity_delay").orElse(0);
                    // The gravity delay counts down on its own; gravity is restored on the tick it
                    // reaches exactly 0, and never again after that.
                    if (gravDelay > 0) {
                        gravDelay--;
                        tag.putInt("smesharia_gravity_delay", gravDelay);

                        if (gravDelay == 0) {
                            serverPlayer.setNoGravity(false);
                            serverPlayer.displayClientMessage(Component.literal("§a§l✔ §aГравитационные компенсаторы запущены. Вы можете передвигаться по кораблю."), true);
                        }
                    }
                    // With 240 stored, ticksLeft reaches 0 on the 240th tick, and the arrival
                    // branch runs on the 241st.
                    if (ticksLeft > 0) {
                        ticksLeft--;
                        tag.putInt("smesharia_transit_ticks_left", ticksLeft);

                        // Distance shown scales 12.0 by the fraction left: 120 of 240 ticks gives
                        // 6.0.
                        double lyRemaining = ((double) ticksLeft / totalTicks) * 12.0;
                        String lyStr = String.format("%.1f", lyRemaining);
                        ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.get(serverPlayer.getUUID());
                        if (bossEvent != null) {
                            bossEvent.setProgress((float) ticksLeft / totalTicks);
                            bossEvent.setName(Component.literal("§d§l☄  Гиперпространственный скачок...  §e" + lyStr + " св. лет"));
                        }
                        ServerLevel spaceVoidLevel = serverPlayer.level();
                        // Particles every 5 ticks and the ambient sound every 20, both keyed on
                        // the new ticksLeft.
                        if (ticksLeft % 5 == 0) {
                            spaceVoidLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, serverPlayer.getX(), serverPlayer.getY() + 1.0, serverPlayer.getZ(), 10, 0.4, 0.8, 0.4, 0.15);
                            spaceVoidLevel.sendParticles(ParticleTypes.END_ROD, serverPlayer.getX(), serverPlayer.getY() + 1.0, serverPlayer.getZ(), 3, 0.3, 0.6, 0.3, 0.05);
                        }
                        if (ticksLeft % 20 == 0) {
                            spaceVoidLevel.playSound(null, serverPlayer.blockPosition(),
                                    BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0F, 1.2F);
                        }
                    } else {
                        // The active flag is cleared first, so the item works again even if the
                        // destination level turns out to be missing.
                        tag.putBoolean("smesharia_transit_active", false);
                        serverPlayer.setNoGravity(false);
                        // Removing the bar from the map as well as from the player keeps the map
                        // from holding finished trips.
                        ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.remove(serverPlayer.getUUID());
                        if (bossEvent != null) {
                            bossEvent.removePlayer(serverPlayer);
                        }
                        // Defaults (0, 100, 0) apply only if the rocket keys are absent.
                        int rocketX = tag.getInt("smesharia_transit_rocket_x").orElse(0);
                        int rocketY = tag.getInt("smesharia_transit_rocket_y").orElse(100);
                        int rocketZ = tag.getInt("smesharia_transit_rocket_z").orElse(0);
                        ServerLevel spaceVoidLevel = serverPlayer.getServer().getLevel(net.minecraft.resources.ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
                        if (spaceVoidLevel != null) {
                            // Remove the rocket structure
                            BlockPos origin = new BlockPos(rocketX, rocketY, rocketZ);
                            // Blanks a 5 × 17 × 5 box from the stored origin with flag 3, which
                            // also updates neighbours; the wider clearing done at launch is not
                            // restored.
                            for (int dx = 0; dx < 5; dx++) {
                                for (int dy = 0; dy < 17; dy++) {
                                    for (int dz = 0; dz < 5; dz++) {
                                        spaceVoidLevel.setBlock(origin.offset(dx, dy, dz), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
                                    }
                                }
                            }
                        }
                        net.minecraft.resources.ResourceKey<Level> destKey;
                        double destX;
                        double destY;
                        double destZ;
                        // A return trip with a saved return point goes back to that exact spot and
                        // dimension; any other trip uses the landing point computed at launch.
                        boolean isReturn = tag.getBoolean("smesharia_transit_is_return").orElse(false);
                        if (isReturn && tag.getBoolean("smesharia_has_original").orElse(false)) {
                            String origDimStr = tag.getString("smesharia_original_dim").orElse("minecraft:overworld");
                            destKey = net.minecraft.resources.ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(origDimStr));
                            destX = tag.getDouble("smesharia_original_x").orElse(0.0);
                            destY = tag.getDouble("smesharia_original_y").orElse(70.0);
                            destZ = tag.getDouble("smesharia_original_z").orElse(0.0);
                        } else {
                            String destDimStr = tag.getString("smesharia_transit_dest_dim").orElse("smesharia:junglya");
                            destKey = net.minecraft.resources.ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(destDimStr));
                            destX = tag.getDouble("smesharia_transit_dest_x").orElse(0.0);
                            destY = tag.getDouble("smesharia_transit_dest_y").orElse(70.0);
                            destZ = tag.getDouble("smesharia_transit_dest_z").orElse(0.0);
                        }
                        // If the chosen dimension is not loaded, the player stays in space with
                        // gravity back and the trip already marked finished.
                        ServerLevel nextLevel = serverPlayer.getServer().getLevel(destKey);
                        if (nextLevel != null) {
                            serverPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundGameEventPacket(
                                    net.minecraft.network.protocol.game.ClientboundGameEventPacket.WIN_GAME, 0.0F));
                            serverPlayer.teleportTo(nextLevel, destX, destY, destZ, java.util.Set.of(), serverPlayer.getYRot(), serverPlayer.getXRot(), true);
                            serverPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket(serverPlayer.getAbilities()));
                            for (net.minecraft.world.effect.MobEffectInstance effect : serverPlayer.getActiveEffects()) {
                                serverPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket(serverPlayer.getId(), effect, false));
                            }
                            serverPlayer.connection.send(new net.minecraft.network.protocol.game.ClientboundLevelEventPacket(1032, net.minecraft.core.BlockPos.ZERO, 0, false));
                            // Resistance at amplifier 2 for 100 ticks and Regeneration for 300
                            // ticks on arrival, both without visible particles but with an icon.
                            serverPlayer.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 100, 2, false, false, true));
                            serverPlayer.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 300, 0, false, false, true));
                            net.minecraft.util.RandomSource rand = nextLevel.getRandom();
                            // Mth.nextInt is inclusive, so 1 to 3 food points are lost, never
                            // going below 0: food level 2 with a loss of 3 ends at 0.
                            int hungerLoss = Mth.nextInt(rand, 1, 3);
                            serverPlayer.getFoodData().setFoodLevel(Math.max(0, serverPlayer.getFoodData().getFoodLevel() - hungerLoss));
                            // After teleportTo the player's level is the destination, so arrival
                            // effects appear there.
                            ServerLevel targetLevel = serverPlayer.level();
                            targetLevel.sendParticles(ParticleTypes.FLASH, destX, destY + 1.0, destZ, 3, 0.1, 0.1, 0.1, 0.0);
                            targetLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, destX, destY + 1.0, destZ, 80, 0.6, 1.2, 0.6, 0.2);
                            targetLevel.sendParticles(ParticleTypes.DRAGON_BREATH, destX, destY + 0.5, destZ, 30, 0.5, 0.5, 0.5, 0.05);
                            targetLevel.playSound(null, serverPlayer.blockPosition(),
                                    BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.PLAYERS, 2.0F, 0.8F);
                            serverPlayer.displayClientMessage(Component.literal("§a§l✔ §aПеренос успешно завершен."), true);
                        }
                    }
                }
            }
        }
    }
}
