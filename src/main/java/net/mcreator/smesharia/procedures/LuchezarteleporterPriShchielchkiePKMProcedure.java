/*
 * Runs a two-click confirmation and a five-second countdown for a teleporter item, then carries
 * the player through a temporary rocket in a void dimension before landing them on the planet or
 * back home. execute moves a clickStage value in the item's custom data from 0 to 1 to 2, or back
 * to 0 to cancel. runCountdownStep reschedules itself every 20 ticks while the stage stays 2. At
 * zero it charges durability, picks a landing spot, builds the rocket, writes transit keys into
 * the player's persistent data and registers a boss bar. TransitEventHandler reads those keys each
 * player tick, updates the bar, and on expiry erases the rocket and teleports the player to the
 * stored destination.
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

public class LuchezarteleporterPriShchielchkiePKMProcedure {

/**
 * Serves two purposes: it tells whether the player is already on the planet, and it is stored as
 * the transit owner marker that the tick handler requires before acting.
 */
private static final String TARGET_DIMENSION_ID = "smesharia:luchezar";
/**
 * Durability spent per jump: 2 going to the planet, 1 coming back.
 */
private static final int COST_TO_PLANET = 2;
    private static final int COST_FROM_PLANET = 1;
/**
 * Boss bars keyed by player UUID, put here at departure and removed on arrival. The map is static
 * and held only in memory.
 */
private static final Map<UUID, ServerBossEvent> ACTIVE_TRANSIT_BARS = new ConcurrentHashMap<>();

    /**
     * Entry point for each right click; the item's clickStage value decides whether this click
     * asks for confirmation, starts the countdown or cancels it.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
// Only a server-side player can jump, so the client-side call does nothing.
if (entity == null || !(entity instanceof ServerPlayer player))
            return;
        // While a transit is in progress, further clicks are ignored, so a second rocket cannot
        // start mid-flight.
        if (player.getPersistentData().getBooleanOr("smesharia_transit_active", false))
            return;

        CustomData initialData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        double clickStage = initialData.copyTag().getDoubleOr("clickStage", 0);
boolean inTarget = player.level().dimension() == ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));
        int cost = inTarget ? COST_FROM_PLANET : COST_TO_PLANET;

        // Example: max damage 10 and damage 9 leaves 1, which is enough for the return trip (cost
        // 1) but not for the outbound one (cost 2).
        int remainingDurability = itemstack.getMaxDamage() - itemstack.getDamageValue();
        // Items that cannot take damage skip the durability check entirely.
        if (itemstack.isDamageableItem() && remainingDurability < cost) {
player.displayClientMessage(Component.literal("§c§l✕ §cНедостаточно прочности! Требуется: §e" + cost), true);
            if (world instanceof Level _lvl && !_lvl.isClientSide()) {
                _lvl.playSound(null, player.blockPosition(),
                        BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.villager.no")),
                        SoundSource.PLAYERS, 1.5f, 1.0f);
            }
            return;
        }

        // Stage 0: first click asks for confirmation, stage 1: countdown starts, stage 2: click cancels the countdown
        if (clickStage == 0) {
// Stage 1 means confirmation is awaited; a second click within the window takes the stage 1 branch
// below.
CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> tag.putDouble("clickStage", 1));
player.displayClientMessage(Component.literal("§d§l⚡ §dНажмите ПКМ еще раз для запуска варп-прыжка..."), true);
            if (world instanceof Level _lvl && !_lvl.isClientSide()) {
                _lvl.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.note_block.chime")), SoundSource.PLAYERS, 1.2f, 1.2f);
            }

// After 100 ticks, the stage falls back to 0 only if it is still 1. A countdown that has started
// (stage 2) or a jump that was cancelled (stage 0) is left alone.
SmeshariaMod.queueServerWork(100, () -> {
                CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> {
                    if (tag.getDoubleOr("clickStage", 0) == 1) {
                        tag.putDouble("clickStage", 0);
player.displayClientMessage(Component.literal("§7Время подтверждения исчезло."), true);
                    }
                });
            });
        } else if (clickStage == 1) {
// Stage 2 is what each countdown step polls; a click during the countdown lands in the stage 2
// branch and resets it.
CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> tag.putDouble("clickStage", 2));

            // The origin is recorded only on the outbound trip; the tick handler reads these keys
            // when is_return is set, to bring the player back to where they left.
            if (!inTarget) {
                CompoundTag data = player.getPersistentData();
                data.putString("smesharia_original_dim", player.level().dimension().location().toString());
                data.putDouble("smesharia_original_x", player.getX());
                data.putDouble("smesharia_original_y", player.getY());
                data.putDouble("smesharia_original_z", player.getZ());
                data.putBoolean("smesharia_has_original", true);
            }

            // The countdown starts at 5 and steps down once per scheduled call.
            runCountdownStep(world, player, itemstack, 5, inTarget, cost);
        } else if (clickStage == 2) {
// Setting the stage to 0 is the whole cancellation: the next queued countdown step sees a stage
// other than 2 and returns.
CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> tag.putDouble("clickStage", 0));
player.displayClientMessage(Component.literal("§c§l✕ §cВАРП-ПРЫЖОК ОТМЕНЕН ПОЛЬЗОВАТЕЛЕМ!"), true);
            if (world instanceof Level _lvl && !_lvl.isClientSide()) {
                _lvl.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.deactivate")), SoundSource.PLAYERS, 1.5f, 0.8f);
            }
        }
    }

    /**
     * Performs one tick of the countdown per call and chains the next call 20 ticks later. When
     * secondsLeft reaches 0, it performs the jump itself. inTarget and cost are fixed at the
     * moment the countdown starts.
     */
    private static void runCountdownStep(LevelAccessor world, ServerPlayer player, ItemStack itemstack, int secondsLeft, boolean inTarget, int cost) {
        if (player == null || !player.isAlive())
            return;

        CustomData currentData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // This is how a cancel or a reset stops the chain; no queued step proceeds unless the
        // stage is still 2.
        if (currentData.copyTag().getDoubleOr("clickStage", 0) != 2)
            return;

        ServerLevel serverLevel = player.level();
        if (secondsLeft > 0) {
// Each remaining second gets its own colour; any value outside 2–5 shows as 1.
String coloredNumber = switch (secondsLeft) {
                case 5 -> "§d§l⚡  [ 5 ]  ⚡";
                case 4 -> "§b§l⚡  [ 4 ]  ⚡";
                case 3 -> "§6§l⚡  [ 3 ]  ⚡";
                case 2 -> "§c§l⚡  [ 2 ]  ⚡";
                default -> "§4§l⚡  [ 1 ]  ⚡";
            };
player.displayClientMessage(Component.literal(coloredNumber + " §7(Нажмите ПКМ для отмены)"), true);

            serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 60, 0.6, 1.2, 0.6, 0.25);
            serverLevel.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(), 15, 0.5, 1.0, 0.5, 0.05);

            // Pitch rises as the count falls. For example, 5 gives 0.5 + 1 × 0.15 = 0.65, and 1
            // gives 0.5 + 5 × 0.15 = 1.25.
            float soundPitch = 0.5f + ((6 - secondsLeft) * 0.15f);
            serverLevel.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0f, soundPitch);

// A delay of 20 ticks is one second at the normal server rate.
SmeshariaMod.queueServerWork(20, () -> runCountdownStep(world, player, itemstack, secondsLeft - 1, inTarget, cost));
        } else {
// The stage is reset before the jump so the item can be clicked again afterwards.
CustomData.update(DataComponents.CUSTOM_DATA, itemstack, tag -> tag.putDouble("clickStage", 0));
// Charges the durability cost; the break callback is empty.
itemstack.hurtAndBreak(cost, serverLevel, null, (brokenItem) -> {
            });

// From the planet the jump goes to the overworld; from anywhere else it goes to the planet.
ResourceKey<Level> destinationType = inTarget ? Level.OVERWORLD : ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));
            ServerLevel nextLevel = serverLevel.getServer().getLevel(destinationType);

            // If the destination level is not present on the server, the rest of the jump is
            // skipped.
            if (nextLevel != null) {
                double targetX = player.getX();
                double targetY = player.getY();
                double targetZ = player.getZ();
                // A new random source is created here; it is used only for choosing the landing
                // spot.
                RandomSource rand = RandomSource.create();

                // Landing spots are chosen within ±50 blocks on X and Z of the centre point.
                int offset = 50;
                boolean foundSafe = false;
                // Look for a landing spot that is not on water or another fluid
                for (int attempts = 0; attempts < 30; attempts++) {
                    double tempX, tempZ;
                    // On the planet with a saved home (hasHome, homeX, homeZ in the item's data),
                    // the search centres on that home. Otherwise it centres on the player's
                    // current X/Z, reused as coordinates in the other dimension.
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
                    // Loads the chunk so that the scan below reads real block states; Y 64 only
                    // selects the chunk column.
                    nextLevel.getChunk(BlockPos.containing(tempX, 64, tempZ));

                    // Scans down from the top, skipping air and void air, so scanPos stops on the
                    // first non-air block or at the minimum height.
                    BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos(Mth.floor(tempX), nextLevel.getMaxY() - 1, Mth.floor(tempZ));
                    while (scanPos.getY() > nextLevel.getMinY() && (nextLevel.getBlockState(scanPos).isAir() || nextLevel.getBlockState(scanPos).is(Blocks.VOID_AIR))) {
                        scanPos.setY(scanPos.getY() - 1);
                    }
                    // The player lands one block above the ground block that was found.
                    double tempY = scanPos.getY() + 1;
                    BlockState groundState = nextLevel.getBlockState(scanPos);
                    // Ground that is water or holds any fluid is rejected and another spot is
                    // tried, up to 30 times.
                    if (groundState.is(Blocks.WATER) || !groundState.getFluidState().isEmpty())
                        continue;

                    targetX = tempX;
                    targetY = tempY;
                    targetZ = tempZ;
                    foundSafe = true;
                    break;
                }

                // After 30 rejected spots, one more random spot is taken with the same top-down
                // scan but no fluid check.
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

                // The rocket and the whole transit depend on this void dimension; if it is absent,
                // nothing further happens.
                ServerLevel spaceVoidLevel = serverLevel.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
                if (spaceVoidLevel != null) {
                    // The rocket always sits at height 100 in the void.
                    double spaceX = 0, spaceY = 100, spaceZ = 0;
                    boolean foundSpot = false;
                    int maxAttempts = 50;

                    // Pick a rocket spot at least 75 blocks away from other players in the void
                    for (int attempt = 0; attempt < maxAttempts; attempt++) {
                        // Candidate X and Z each fall within -500 to 500 inclusive.
                        double tempX = Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        double tempZ = Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        boolean playerNearby = false;
                        for (ServerPlayer other : spaceVoidLevel.players()) {
                            // 5625 is 75 squared, so a candidate is rejected when any player in
                            // the void is within 75 blocks of (x, 100, z).
                            if (other.distanceToSqr(tempX, spaceY, tempZ) < 5625.0D) {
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

                    // After 50 crowded candidates, any random spot is used.
                    if (!foundSpot) {
                        spaceX = Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        spaceZ = Mth.nextInt(serverLevel.getRandom(), -500, 500);
                    }

                    // The 5-by-5 rocket footprint starts at this corner; shifting by -2 centres it
                    // on the chosen point, and the teleport below adds 2.5 to return to that
                    // centre.
                    BlockPos rocketPos = BlockPos.containing(spaceX - 2, spaceY, spaceZ - 2);

                    // Loads the rocket's chunk before blocks are cleared or placed.
                    spaceVoidLevel.getChunk(rocketPos);

                    // Clear a cylinder of radius 75 around the rocket
                    BlockPos.MutableBlockPos clearPos = new BlockPos.MutableBlockPos();
                    // Clears a disc of radius 75 (dx² + dz² ≤ 5625, about 17,700 columns) across Y
                    // 90 to 125. Blocks inside another player's active rocket are spared. Flag 2
                    // sends each change to clients without neighbour updates.
                    for (int dx = -75; dx <= 75; dx++) {
                        for (int dz = -75; dz <= 75; dz++) {
                            if (dx * dx + dz * dz <= 5625) {
                                for (int dy = 90; dy <= 125; dy++) {
                                    clearPos.set(rocketPos.getX() + dx, dy, rocketPos.getZ() + dz);
                                    if (!spaceVoidLevel.getBlockState(clearPos).isAir() && !isInActiveRocket(spaceVoidLevel, player, clearPos)) {
                                        spaceVoidLevel.setBlock(clearPos, Blocks.AIR.defaultBlockState(), 2);
                                    }
                                }
                            }
                        }
                    }

                    StructureTemplateManager manager = spaceVoidLevel.getStructureManager();
                    // If the template cannot be found, no rocket is placed, but the transit still
                    // proceeds.
                    Optional<StructureTemplate> templateOpt = manager.get(ResourceLocation.parse("smesharia:therocket"));
                    if (templateOpt.isPresent()) {
                        StructureTemplate template = templateOpt.get();
                        StructurePlaceSettings settings = new StructurePlaceSettings().setIgnoreEntities(false);
                        template.placeInWorld(spaceVoidLevel, rocketPos, rocketPos, settings, spaceVoidLevel.getRandom(), 2);
                    }

                    CompoundTag tag = player.getPersistentData();
                    // These keys are the shared state that TransitEventHandler reads on every tick
                    // until arrival.
                    tag.putBoolean("smesharia_transit_active", true);
                    // is_return is true when departing from the planet; on arrival it selects the
                    // saved origin over the chosen destination.
                    tag.putBoolean("smesharia_transit_is_return", inTarget);
                    tag.putString("smesharia_transit_owner", TARGET_DIMENSION_ID);

                    // The flight lasts 240 to 360 ticks, that is 12 to 18 seconds.
                    int transitTicks = Mth.nextInt(serverLevel.getRandom(), 240, 360);

                    tag.putInt("smesharia_transit_ticks_left", transitTicks);
                    // The starting count is kept as the divisor for progress and distance, since
                    // ticks_left counts down.
                    tag.putInt("smesharia_transit_start_ticks", transitTicks);
                    // Gravity stays off for the first 35 ticks; the tick handler counts this down
                    // and then restores gravity.
                    tag.putInt("smesharia_gravity_delay", 35);
                    tag.putString("smesharia_transit_dest_dim", destinationType.location().toString());
                    tag.putDouble("smesharia_transit_dest_x", targetX);
                    tag.putDouble("smesharia_transit_dest_y", targetY);
                    tag.putDouble("smesharia_transit_dest_z", targetZ);
                    // The rocket corner is stored so that the arrival code can erase its 5×17×5
                    // box and isInActiveRocket can protect it from other players' clearing.
                    tag.putInt("smesharia_transit_rocket_x", rocketPos.getX());
                    tag.putInt("smesharia_transit_rocket_y", rocketPos.getY());
                    tag.putInt("smesharia_transit_rocket_z", rocketPos.getZ());

                    serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 40, 0.4, 1.0, 0.4, 0.1);
                    serverLevel.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.PLAYERS, 2.0f, 0.8f);

                    // Gravity is disabled before the teleport so the player does not fall while
                    // arriving in the rocket.
                    player.setNoGravity(true);

// The bar starts full and shows 15.0, the same scale the tick handler uses when it shrinks it.
ServerBossEvent bossEvent = new ServerBossEvent(Component.literal("§d§l☄  Гиперпространственный скачок...  §e15.0 св. лет"), BossEvent.BossBarColor.PINK, BossEvent.BossBarOverlay.PROGRESS);
                    bossEvent.setProgress(1.0f);
                    bossEvent.addPlayer(player);
                    ACTIVE_TRANSIT_BARS.put(player.getUUID(), bossEvent);

                    player.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.WIN_GAME, 0));

                    // Places the player at the centre of the rocket footprint, 4.2 blocks above
                    // its base.
                    player.teleportTo(spaceVoidLevel, (double) rocketPos.getX() + 2.5, (double) rocketPos.getY() + 4.2, (double) rocketPos.getZ() + 2.5, Set.of(), player.getYRot(), player.getXRot(), true);
                    // After the move to another dimension, abilities and every active effect are
                    // resent so the client's copy matches the server.
                    player.connection.send(new ClientboundPlayerAbilitiesPacket(player.getAbilities()));

                    for (MobEffectInstance effectInstance : player.getActiveEffects()) {
                        player.connection.send(new ClientboundUpdateMobEffectPacket(player.getId(), effectInstance, false));
                    }
                    player.connection.send(new ClientboundLevelEventPacket(1032, BlockPos.ZERO, 0, false));

player.displayClientMessage(Component.literal("§d§l☄ §dВход в гиперпространство!"), true);
                }
            }
        }
    }

    /**
     * Reports whether pos lies inside the 5×17×5 rocket box of any other player whose transit is
     * active in the given level. The player passed as self is skipped.
     */
    private static boolean isInActiveRocket(ServerLevel level, ServerPlayer self, BlockPos pos) {
        for (ServerPlayer other : level.players()) {
            if (other == self)
                continue;
            CompoundTag t = other.getPersistentData();
            if (!t.getBooleanOr("smesharia_transit_active", false))
                continue;
            // Defaults of 0, 100, 0 apply only if a key is missing; they match the fallbacks in
            // the arrival code.
            int rx = t.getIntOr("smesharia_transit_rocket_x", 0);
            int ry = t.getIntOr("smesharia_transit_rocket_y", 100);
            int rz = t.getIntOr("smesharia_transit_rocket_z", 0);
            // Example: a rocket at corner (10, 100, -3) covers X 10–14, Y 100–116 and Z -3–1; the
            // upper bounds are exclusive.
            if (pos.getX() >= rx && pos.getX() < rx + 5 && pos.getY() >= ry && pos.getY() < ry + 17 && pos.getZ() >= rz && pos.getZ() < rz + 5)
                return true;
        }
        return false;
    }

/**
 * Registered on the event bus for the smesharia mod id, so onPlayerTick runs without explicit
 * registration.
 */
@EventBusSubscriber(modid = "smesharia")
    public static class TransitEventHandler {

        @SubscribeEvent
        public static void onPlayerTick(PlayerTickEvent.Post event) {
            Player player = event.getEntity();
            if (!(player instanceof ServerPlayer serverPlayer)) return;

            CompoundTag tag = serverPlayer.getPersistentData();
            // Acts only when the transit flag is set and the owner marker matches this
            // teleporter's dimension id.
            boolean active = tag.getBoolean("smesharia_transit_active").orElse(false) && TARGET_DIMENSION_ID.equals(tag.getStringOr("smesharia_transit_owner", ""));
            if (!active) return;

            int ticksLeft = tag.getInt("smesharia_transit_ticks_left").orElse(0);
            // 140 is used only when the start key is missing; normally this holds the 240–360
            // value drawn at departure.
            int totalTicks = tag.getInt("smesharia_transit_start_ticks").orElse(140);

            // The gravity delay counts down independently of the flight; gravity returns on the
            // tick it reaches 0.
            int gravDelay = tag.getInt("smesharia_gravity_delay").orElse(0);
            if (gravDelay > 0) {
                gravDelay--;
                tag.putInt("smesharia_gravity_delay", gravDelay);
                if (gravDelay == 0) {
                    serverPlayer.setNoGravity(false);
serverPlayer.displayClientMessage(Component.literal("§a§l✔ §aГравитационные компенсаторы запущены. Вы можете передвигаться по кораблю."), true);
                }
            }

            if (ticksLeft > 0) {
                // The count is decremented before use, so progress reaches 0 on the last flying
                // tick.
                tag.putInt("smesharia_transit_ticks_left", --ticksLeft);
                // Example: with 300 total and 150 left, 150 / 300 × 15 = 7.5, shown as "7.5".
                double lyRemaining = (double) ticksLeft / totalTicks * 15.0D;
                String lyStr = String.format("%.1f", lyRemaining);

                // Because the map lives only in memory, an entry can be absent; the bar update is
                // then skipped while the countdown continues.
                ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.get(serverPlayer.getUUID());
                if (bossEvent != null) {
                    bossEvent.setProgress((float) ticksLeft / totalTicks);
                    bossEvent.setName(Component.literal("§d§l☄  Гиперпространственный скачок...  §e" + lyStr + " св. лет"));
                }

                ServerLevel spaceVoidLevel = serverPlayer.level();
                // Particles are sent every 5 ticks and the hum sound every 20, keyed off the
                // remaining count.
                if (ticksLeft % 5 == 0) {
                    spaceVoidLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, serverPlayer.getX(), serverPlayer.getY() + 1.0, serverPlayer.getZ(), 10, 0.4, 0.8, 0.4, 0.15);
                    spaceVoidLevel.sendParticles(ParticleTypes.END_ROD, serverPlayer.getX(), serverPlayer.getY() + 1.0, serverPlayer.getZ(), 3, 0.3, 0.6, 0.3, 0.05);
                }
                if (ticksLeft % 20 == 0) {
                    spaceVoidLevel.playSound(null, serverPlayer.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0f, 1.2f);
                }
            } else {
                // Arrival runs on the first tick that finds ticks_left already at 0. Clearing the
                // flag first stops the handler from repeating arrival on later ticks.
                tag.putBoolean("smesharia_transit_active", false);
                serverPlayer.setNoGravity(false);

                // Removing the map entry and the player ends the boss bar for this trip.
                ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.remove(serverPlayer.getUUID());
                if (bossEvent != null) bossEvent.removePlayer(serverPlayer);

                int rocketX = tag.getInt("smesharia_transit_rocket_x").orElse(0);
                int rocketY = tag.getInt("smesharia_transit_rocket_y").orElse(100);
                int rocketZ = tag.getInt("smesharia_transit_rocket_z").orElse(0);

                ServerLevel spaceVoidLevel = serverPlayer.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));

                // Remove the rocket structure after arrival
                if (spaceVoidLevel != null) {
                    // Erases the full 5×17×5 rocket box. Flag 3 also notifies neighbours, unlike
                    // the flag 2 used during clearing.
                    BlockPos origin = new BlockPos(rocketX, rocketY, rocketZ);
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

                // A return trip goes back to the saved origin when one exists; otherwise the
                // destination chosen at departure is used.
                if (isReturn && tag.getBoolean("smesharia_has_original").orElse(false)) {
                    String origDimStr = tag.getString("smesharia_original_dim").orElse("minecraft:overworld");
                    destKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(origDimStr));
                    destX = tag.getDouble("smesharia_original_x").orElse(0.0);
                    destY = tag.getDouble("smesharia_original_y").orElse(70.0);
                    destZ = tag.getDouble("smesharia_original_z").orElse(0.0);
                } else {
                    String destDimStr = tag.getString("smesharia_transit_dest_dim").orElse("smesharia:luchezar");
                    destKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(destDimStr));
                    destX = tag.getDouble("smesharia_transit_dest_x").orElse(0.0);
                    destY = tag.getDouble("smesharia_transit_dest_y").orElse(70.0);
                    destZ = tag.getDouble("smesharia_transit_dest_z").orElse(0.0);
                }

                ServerLevel nextLevel = serverPlayer.getServer().getLevel(destKey);
                if (nextLevel != null) {
                    serverPlayer.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.WIN_GAME, 0));
                    serverPlayer.teleportTo(nextLevel, destX, destY, destZ, Set.of(), serverPlayer.getYRot(), serverPlayer.getXRot(), true);
                    serverPlayer.connection.send(new ClientboundPlayerAbilitiesPacket(serverPlayer.getAbilities()));

                    for (MobEffectInstance effectInstance : serverPlayer.getActiveEffects()) {
                        serverPlayer.connection.send(new ClientboundUpdateMobEffectPacket(serverPlayer.getId(), effectInstance, false));
                    }
                    serverPlayer.connection.send(new ClientboundLevelEventPacket(1032, BlockPos.ZERO, 0, false));

                    // On landing the player gets Resistance at amplifier 2 for 100 ticks and
                    // Regeneration for 300 ticks.
                    serverPlayer.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 100, 2, false, false, true));
                    serverPlayer.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 300, 0, false, false, true));

                    RandomSource rand = nextLevel.getRandom();
                    // The flight costs 1 to 3 food points, clamped so food never drops below 0.
                    int hungerLoss = Mth.nextInt(rand, 1, 3);
                    serverPlayer.getFoodData().setFoodLevel(Math.max(0, serverPlayer.getFoodData().getFoodLevel() - hungerLoss));

                    // After the teleport, level() is the destination level, so these effects play
                    // where the player landed.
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
