/*
 * Runs a two-click, countdown-driven warp for a damageable item, moving the player between the
 * overworld and the crystallis dimension by way of a temporary rocket in the space_void dimension.
 * execute advances a per-stack clickStage: 0 arms the jump, 1 confirms it and starts the
 * countdown, and 2 cancels it. runCountdownStep reschedules itself every 20 ticks while the stage
 * stays 2. At zero it charges durability, picks a landing spot, builds the rocket, writes the
 * transit state into the player's persistent data and moves the player into space_void.
 * TransitEventHandler reads that state on every player tick, runs the flight on a boss bar, then
 * removes the rocket and delivers the player.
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class CrystalliateleporterPriShchielchkiePKMProcedure {

    /**
     * The planet's dimension id is used three ways: to detect whether the player is on the planet,
     * as the outbound destination, and as the owner tag the tick handler checks.
     */
    private static final String TARGET_DIMENSION_ID = "smesharia:crystallis";
    /**
     * Durability charged for a jump that leaves for the planet; a return trip costs
     * COST_FROM_PLANET instead.
     */
    private static final int COST_TO_PLANET = 2;
    private static final int COST_FROM_PLANET = 1;

    /**
     * In-memory boss bars keyed by player UUID, created when the player enters space_void and
     * removed on arrival. They are not written to persistent data, so the tick handler has to cope
     * with a missing entry.
     */
    private static final Map<UUID, ServerBossEvent> ACTIVE_TRANSIT_BARS = new ConcurrentHashMap<>();

    /**
     * Called on each use of the item. Every branch reads and writes clickStage in the stack's
     * custom data, so the same stack object carries state across the clicks, the timeout and the
     * countdown.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
        // Works only on the server player, because everything after this sends packets and moves
        // the player across server levels.
        if (!(entity instanceof ServerPlayer player)) return;
        // Ignores clicks while a flight is in progress, so a second jump cannot start from inside
        // the rocket.
        if (player.getPersistentData().getBoolean("smesharia_transit_active").orElse(false)) return;

        CustomData customData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // The stage is stored as a double. A missing tag reads as 0, meaning not yet armed.
        double clickStage = customData.copyTag().getDoubleOr("clickStage", 0);

        boolean inCrystallis = player.level().dimension() == ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));
        // The direction sets the price: a player in crystallis pays 1 to return, anyone else pays
        // 2 to go.
        int cost = inCrystallis ? COST_FROM_PLANET : COST_TO_PLANET;
        // Only meaningful for damageable stacks. The check below ignores it otherwise, so a stack
        // that cannot be damaged never blocks on cost.
        int remainingDurability = itemstack.getMaxDamage() - itemstack.getDamageValue();

        // Example: max 10 and damage 9 leave 1 remaining, which blocks an outbound jump costing 2
        // but allows a return costing 1.
        if (itemstack.isDamageableItem() && remainingDurability < cost) {
            player.displayClientMessage(Component.literal("§c§l✕ §cНедостаточно прочности! Требуется: §e" + cost), true);
            if (world instanceof Level level && !level.isClientSide()) {
                level.playSound(null, player.blockPosition(),
                        BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.villager.no")),
                        SoundSource.PLAYERS, 1.5f, 1.0f);
            }
            return;
        }

        // First click: arm the jump and ask for a second click.
        if (clickStage == 0) {
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, customTag -> customTag.putDouble("clickStage", 1));
            player.displayClientMessage(Component.literal("§d§l⚡ §dНажмите ПКМ еще раз для запуска варп-прыжка..."), true);
            if (world instanceof Level level && !level.isClientSide()) {
                level.playSound(null, player.blockPosition(),
                        BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.note_block.chime")),
                        SoundSource.PLAYERS, 1.2f, 1.2f);
            }
            // After 100 ticks, the armed state is dropped only if the stage is still 1. A
            // confirmed countdown (stage 2) or a cancellation (stage 0) in the meantime is left
            // untouched.
            SmeshariaMod.queueServerWork(100, () -> {
                CustomData.update(DataComponents.CUSTOM_DATA, itemstack, customTag -> {
                    if (customTag.getDoubleOr("clickStage", 0) == 1) {
                        customTag.putDouble("clickStage", 0);
                        player.displayClientMessage(Component.literal("§7Время подтверждения исчезло."), true);
                    }
                });
            });
        } else if (clickStage == 1) {
            // Setting stage 2 before the countdown starts matters: runCountdownStep stops as soon
            // as it reads any other stage, and a third click uses this stage to cancel.
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, customTag -> customTag.putDouble("clickStage", 2));

            // СОХРАНЯЕМ ТЕКУЩУЮ ПОЗИЦИЮ (Если мы летим на Кристалис)
            if (!inCrystallis) {
                // The departure point is saved only on outbound trips, so that the later return
                // can put the player back where they left.
                CompoundTag tag = player.getPersistentData();
                tag.putString("smesharia_original_dim", player.level().dimension().location().toString());
                tag.putDouble("smesharia_original_x", player.getX());
                tag.putDouble("smesharia_original_y", player.getY());
                tag.putDouble("smesharia_original_z", player.getZ());
                tag.putBoolean("smesharia_has_original", true);
            }

            // The countdown starts at 5 and runs its first step at once, so the jump happens about
            // 100 ticks after this click.
            runCountdownStep(world, player, itemstack, 5, inCrystallis, cost);
        } else if (clickStage == 2) {
            // Cancel: resetting to 0 makes the next scheduled countdown step see a stage other
            // than 2 and return without doing anything.
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, customTag -> customTag.putDouble("clickStage", 0));
            player.displayClientMessage(Component.literal("§c§l✕ §cВАРП-ПРЫЖОК ОТМЕНЕН ПОЛЬЗОВАТЕЛЕМ!"), true);
            if (world instanceof Level level && !level.isClientSide()) {
                level.playSound(null, player.blockPosition(),
                        BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.deactivate")),
                        SoundSource.PLAYERS, 1.5f, 0.8f);
            }
        }
    }

    /**
     * One second of the countdown per call. secondsLeft goes 5, 4, 3, 2, 1, each step queued 20
     * ticks after the previous one, and the jump runs on the call where it reaches 0.
     */
    private static void runCountdownStep(LevelAccessor world, ServerPlayer player, ItemStack itemstack, int secondsLeft, boolean inCrystallis, int cost) {
        // The step closure keeps its player reference, so a player who died or was removed while a
        // step was queued ends the chain here.
        if (player == null || !player.isAlive()) return;
        CustomData currentData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // The stage is re-read from the stack on every step, which lets a cancel click between
        // steps abort the jump.
        if (currentData.copyTag().getDoubleOr("clickStage", 0) != 2) return;

        ServerLevel serverLevel = player.level();

        if (secondsLeft > 0) {
            String message;
            switch (secondsLeft) {
                case 5: message = "§d§l⚡  [ 5 ]  ⚡"; break;
                case 4: message = "§b§l⚡  [ 4 ]  ⚡"; break;
                case 3: message = "§6§l⚡  [ 3 ]  ⚡"; break;
                case 2: message = "§c§l⚡  [ 2 ]  ⚡"; break;
                // Any value other than 5 to 2 shows 1. Only 1 can reach this branch, because
                // values of 0 and below take the jump branch.
                default: message = "§4§l⚡  [ 1 ]  ⚡"; break;
            }

            player.displayClientMessage(Component.literal(message + " §7(Нажмите ПКМ для отмены)"), true);
            serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 60, 0.6, 1.2, 0.6, 0.25);
            serverLevel.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(), 15, 0.5, 1.0, 0.5, 0.05);

            // The pitch rises as the count falls: secondsLeft 5 gives 0.5 + 1 × 0.15 = 0.65, and
            // secondsLeft 1 gives 0.5 + 5 × 0.15 = 1.25.
            float soundPitch = 0.5f + (6 - secondsLeft) * 0.15f;
            serverLevel.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0f, soundPitch);

            SmeshariaMod.queueServerWork(20, () -> runCountdownStep(world, player, itemstack, secondsLeft - 1, inCrystallis, cost));
        } else {
            // 🚀 ВАРП-ПРЫЖОК ПОДТВЕРЖДЕН!
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, customTag -> customTag.putDouble("clickStage", 0));
            // Durability is charged only at this point, so a cancelled or aborted countdown costs
            // nothing.
            itemstack.hurtAndBreak(cost, serverLevel, null, onBroken -> {});

            // The direction was fixed when the jump was confirmed: on the planet the target is the
            // overworld, otherwise the planet.
            ResourceKey<Level> destinationType = inCrystallis ? Level.OVERWORLD : ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));
            // If the destination level is not loaded, nothing further happens. The stage has
            // already been reset and the durability already spent.
            ServerLevel nextLevel = serverLevel.getServer().getLevel(destinationType);

            if (nextLevel != null) {
                // These start at the player's current coordinates, but both the search below and
                // its fallback always overwrite X and Z.
                double targetX = player.getX(), targetY = player.getY(), targetZ = player.getZ();
                net.minecraft.util.RandomSource rand = net.minecraft.util.RandomSource.create();
                // Landing points are picked within ±50 blocks on X and Z of the anchor point.
                int offset = 50;

                boolean foundSafe = false;
                // Up to 30 random columns are tried. The first whose top solid block is not water
                // or another fluid becomes the landing spot.
                for (int attempt = 0; attempt < 30; attempt++) {
                    double tempX, tempZ;
                    // On a return trip, the anchor is the home stored on the stack when hasHome is
                    // set. Otherwise the anchor is the player's current X and Z, reused as
                    // coordinates in the other dimension.
                    if (inCrystallis) {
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

                    // The chunk is requested first so that the column scan reads real blocks
                    // rather than an unloaded chunk.
                    nextLevel.getChunk(BlockPos.containing(tempX, 64, tempZ));
                    // The scan starts one block under the level's height limit and walks down
                    // through air and void air to the first other block.
                    BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos(net.minecraft.util.Mth.floor(tempX), nextLevel.getMaxY() - 1, net.minecraft.util.Mth.floor(tempZ));
                    while (scanPos.getY() > nextLevel.getMinY() && (nextLevel.getBlockState(scanPos).isAir() || nextLevel.getBlockState(scanPos).is(Blocks.VOID_AIR))) {
                        scanPos.setY(scanPos.getY() - 1);
                    }

                    // The player will stand one block above the block the scan stopped on. If the
                    // whole column is air, the scan ends at the level's minimum Y.
                    double tempY = scanPos.getY() + 1;
                    net.minecraft.world.level.block.state.BlockState groundState = nextLevel.getBlockState(scanPos);

                    // Rejects columns topped by water or any other fluid, for example a column
                    // ending on an ocean surface.
                    if (groundState.is(Blocks.WATER) || !groundState.getFluidState().isEmpty()) continue;

                    targetX = tempX; targetY = tempY; targetZ = tempZ;
                    foundSafe = true;
                    break;
                }

                // After 30 rejected columns, one more random column around the same anchor is
                // used, without the fluid check.
                if (!foundSafe) {
                    if (inCrystallis && currentData.copyTag().getBooleanOr("hasHome", false)) {
                        double homeX = currentData.copyTag().getDoubleOr("homeX", player.getX());
                        double homeZ = currentData.copyTag().getDoubleOr("homeZ", player.getZ());
                        targetX = homeX + net.minecraft.util.Mth.nextInt(rand, -offset, offset);
                        targetZ = homeZ + net.minecraft.util.Mth.nextInt(rand, -offset, offset);
                    } else {
                        targetX = player.getX() + net.minecraft.util.Mth.nextInt(rand, -offset, offset);
                        targetZ = player.getZ() + net.minecraft.util.Mth.nextInt(rand, -offset, offset);
                    }
                    nextLevel.getChunk(BlockPos.containing(targetX, 64, targetZ));
                    BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos(net.minecraft.util.Mth.floor(targetX), nextLevel.getMaxY() - 1, net.minecraft.util.Mth.floor(targetZ));
                    while (scanPos.getY() > nextLevel.getMinY() && (nextLevel.getBlockState(scanPos).isAir() || nextLevel.getBlockState(scanPos).is(Blocks.VOID_AIR))) {
                        scanPos.setY(scanPos.getY() - 1);
                    }
                    targetY = scanPos.getY() + 1;
                }

                // 🚀 ТЕЛЕПОРТАЦИЯ В УГЛУБЛЕННЫЙ КОСМИЧЕСКИЙ ВАКУУМ И СТРОИТЕЛЬСТВО КОРАБЛЯ
                ServerLevel spaceVoidLevel = serverLevel.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
                // The whole rocket stage needs the space_void level. Without it the player is not
                // moved and no transit state is written.
                if (spaceVoidLevel != null) {
                    // The rocket always sits at Y 100, and X and Z are searched within ±500.
                    double spaceX = 0, spaceY = 100.0, spaceZ = 0;
                    boolean foundSpot = false;
                    int maxAttempts = 50;

                    // Each attempt looks for a point within ±500 blocks whose radius-75 clearing, plus
                    // a rocket's width, misses every player already in space_void. This keeps rockets
                    // from overlapping. After 50 failures, any random point is used.
                    for (int attempt = 0; attempt < maxAttempts; attempt++) {
                        double tempX = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        double tempZ = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);

                        boolean playerNearby = false;
                        for (ServerPlayer p : spaceVoidLevel.players()) {
                            // The point is shifted by -2 on X and Z to match the rocket corner,
                            // and each player's own Y is passed so that only horizontal distance
                            // counts. 83² = 6889 is the squared limit.
                            if (p.distanceToSqr(tempX - 2, p.getY(), tempZ - 2) < (75 + 8) * (75 + 8)) {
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

                    // The fallback point is not checked against other players.
                    if (!foundSpot) {
                        spaceX = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        spaceZ = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);
                    }

                    // Вычисляем позицию ракеты (центрируем под игроком: X и Z на 2 блока меньше для центровки на 5 блоков)
                    BlockPos rocketPos = BlockPos.containing(spaceX - 2, spaceY, spaceZ - 2);

                    // === 🧹 ЧИСТКА УСТРОЙСТВА ВОКРУГ РАКЕТЫ (Строгий цилиндр радиусом 75 для ракеты 5×17×5) ===
                    spaceVoidLevel.getChunk(rocketPos);
                    // The cylinder clears absolute Y 90 to 125 around the rocket corner: about
                    // 17,700 columns of 36 blocks, roughly 636,000 positions checked.
                    BlockPos.MutableBlockPos clearPos = new BlockPos.MutableBlockPos();

                    // Удаляем всё в области радиусом 75 блоков (75² = 5625) вокруг ракеты
                    // и высотой от SpaceY - 10 (старт отсчёта 90) до SpaceY + 25 (125)
                    for (int dx = -75; dx <= 75; dx++) {
                        for (int dz = -75; dz <= 75; dz++) {
                            // 5625 is 75², so only columns inside the circle are cleared. A corner
                            // column such as dx = dz = 60 gives 7200 and is skipped.
                            if (dx * dx + dz * dz <= 5625) {
                                for (int dy = 90; dy <= 125; dy++) {
                                    clearPos.set(rocketPos.getX() + dx, dy, rocketPos.getZ() + dz);
                                    // Only blocks that are not already air are written, which
                                    // skips most of the positions.
                                    if (!spaceVoidLevel.getBlockState(clearPos).isAir()) {
                                        // Flag 2 sends the change to clients without neighbour
                                        // updates.
                                        spaceVoidLevel.setBlock(clearPos, Blocks.AIR.defaultBlockState(), 2);
                                    }
                                }
                            }
                        }
                    }

                    net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager manager = spaceVoidLevel.getStructureManager();
                    // The rocket is built only if this template exists. Without it, the player
                    // still arrives at the cleared, empty spot.
                    Optional<StructureTemplate> templateOpt = manager.get(ResourceLocation.parse("smesharia:therocket"));
                    if (templateOpt.isPresent()) {
                        StructureTemplate template = templateOpt.get();
                        // setIgnoreEntities(false) also places any entities saved in the template.
                        net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings settings = new net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings().setIgnoreEntities(false);
                        // The template is placed with its origin at rocketPos, the same corner the
                        // tick handler later clears as a 5×17×5 box.
                        template.placeInWorld(spaceVoidLevel, rocketPos, rocketPos, settings, spaceVoidLevel.getRandom(), 2);
                    }

                    CompoundTag tag = player.getPersistentData();
                    // These keys are the contract with TransitEventHandler. The active flag
                    // together with the matching owner id switches the tick handler on for this
                    // player.
                    tag.putBoolean("smesharia_transit_active", true);
                    // Records whether this is a return, so that arrival can prefer the saved
                    // departure point over the computed landing spot.
                    tag.putBoolean("smesharia_transit_is_return", inCrystallis);
                    tag.putString("smesharia_transit_owner", TARGET_DIMENSION_ID);

                    // The flight lasts 240 to 360 ticks, both inclusive. The start value is kept
                    // so the tick handler can compute progress.
                    int transitTicks = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), 240, 360);
                    tag.putInt("smesharia_transit_ticks_left", transitTicks);
                    tag.putInt("smesharia_transit_start_ticks", transitTicks);
                    // The gravity countdown runs in parallel with the flight and restores gravity
                    // after 35 ticks.
                    tag.putInt("smesharia_gravity_delay", 35);

                    // The landing spot is stored now and used on arrival, unless this is a return
                    // with a saved departure point.
                    tag.putString("smesharia_transit_dest_dim", destinationType.location().toString());
                    tag.putDouble("smesharia_transit_dest_x", targetX);
                    tag.putDouble("smesharia_transit_dest_y", targetY);
                    tag.putDouble("smesharia_transit_dest_z", targetZ);
                    // The rocket corner is stored so the exact box can be removed later, even
                    // though the rocket position was chosen at random.
                    tag.putInt("smesharia_transit_rocket_x", rocketPos.getX());
                    tag.putInt("smesharia_transit_rocket_y", rocketPos.getY());
                    tag.putInt("smesharia_transit_rocket_z", rocketPos.getZ());

                    serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 40, 0.4, 1.0, 0.4, 0.1);
                    serverLevel.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.PLAYERS, 2.0f, 0.8f);

                    // 🔓 ОТКЛЮЧАЕМ ГРАВИТАЦИЮ НА 35 ТИКОВ
                    player.setNoGravity(true);

                    // The initial label shows the full 15.0 units, matching the tick handler's
                    // formula at ticksLeft equal to its start value.
                    ServerBossEvent bossEvent = new ServerBossEvent(Component.literal("§d§l☄  Гиперпространственный скачок...  §e15.0 св. лет"), BossEvent.BossBarColor.PINK, BossEvent.BossBarOverlay.PROGRESS);
                    bossEvent.setProgress(1.0f);
                    bossEvent.addPlayer(player);
                    // Registering the bar is what lets the tick handler update it and later remove
                    // the player from it.
                    ACTIVE_TRANSIT_BARS.put(player.getUUID(), bossEvent);

                    // The game event packet is sent just before the cross-level teleport. The same
                    // sequence runs again on arrival.
                    player.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.WIN_GAME, 0.0f));
                    // rocketPos + 2.5 centres the player on the 5×5 footprint. For example, spaceX
                    // 10 gives corner 8 and player X 10.5, while Y is set 4.2 blocks above the
                    // rocket base.
                    player.teleportTo(spaceVoidLevel, rocketPos.getX() + 2.5, rocketPos.getY() + 4.2, rocketPos.getZ() + 2.5, java.util.Set.of(), player.getYRot(), player.getXRot(), true);
                    // After the move, abilities and every active effect are resent to the client.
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
     * Registered on the mod's event bus by annotation, so it runs for every player each tick, on
     * both sides, and filters the calls itself.
     */
    @EventBusSubscriber(modid = "smesharia")
    public static class TransitEventHandler {
        @SubscribeEvent
        public static void onPlayerTick(PlayerTickEvent.Post event) {
            Player player = event.getEntity();
            if (!(player instanceof ServerPlayer serverPlayer)) return;

            CompoundTag tag = serverPlayer.getPersistentData();
            // Both conditions are needed: the active flag must be set and the owner must be this
            // dimension id. Any other owner value leaves the player alone.
            boolean active = tag.getBoolean("smesharia_transit_active").orElse(false) && TARGET_DIMENSION_ID.equals(tag.getStringOr("smesharia_transit_owner", ""));
            if (!active) return;

            int ticksLeft = tag.getInt("smesharia_transit_ticks_left").orElse(0);
            // The start value is the divisor for progress. It falls back to 140 if missing, and
            // the countdown stores 240 to 360.
            int totalTicks = tag.getInt("smesharia_transit_start_ticks").orElse(140);

            int gravDelay = tag.getInt("smesharia_gravity_delay").orElse(0);
            if (gravDelay > 0) {
                gravDelay--;
                tag.putInt("smesharia_gravity_delay", gravDelay);
                // Gravity returns on the tick the delay reaches 0, for example 35 ticks after
                // entry, while the flight goes on.
                if (gravDelay == 0) {
                    serverPlayer.setNoGravity(false);
                    serverPlayer.displayClientMessage(Component.literal("§a§l✔ §aГравитационные компенсаторы запущены. Вы можете передвигаться по кораблю."), true);
                }
            }

            // Arrival happens one tick after ticksLeft reaches 0, because the tick that decrements
            // it to 0 still takes this branch.
            if (ticksLeft > 0) {
                ticksLeft--;
                tag.putInt("smesharia_transit_ticks_left", ticksLeft);
                // The remaining distance scales linearly to 15: with 150 of 300 ticks left it
                // shows 7.5.
                double lyRemaining = ((double) ticksLeft / totalTicks) * 15.0;
                String lyStr = String.format("%.1f", lyRemaining);

                // The bar can be missing because the map is held only in memory. Progress is then
                // tracked without updating any bar.
                ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.get(serverPlayer.getUUID());
                if (bossEvent != null) {
                    bossEvent.setProgress((float) ticksLeft / totalTicks);
                    bossEvent.setName(Component.literal("§d§l☄  Гиперпространственный скачок...  §e" + lyStr + " св. лет"));
                }

                ServerLevel spaceVoidLevel = serverPlayer.level();
                // Particles every 5 ticks and the ambient sound every 20 ticks, counted on
                // ticksLeft.
                if (ticksLeft % 5 == 0) {
                    spaceVoidLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, serverPlayer.getX(), serverPlayer.getY() + 1.0, serverPlayer.getZ(), 10, 0.4, 0.8, 0.4, 0.15);
                    spaceVoidLevel.sendParticles(ParticleTypes.END_ROD, serverPlayer.getX(), serverPlayer.getY() + 1.0, serverPlayer.getZ(), 3, 0.3, 0.6, 0.3, 0.05);
                }

                if (ticksLeft % 20 == 0) {
                    spaceVoidLevel.playSound(null, serverPlayer.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0f, 1.2f);
                }
            } else {
                // The active flag is cleared first, so this arrival branch runs only once and the
                // item works again afterwards.
                tag.putBoolean("smesharia_transit_active", false);
                serverPlayer.setNoGravity(false);

                // The bar is taken out of the map before the player is removed from it, so no
                // entry is left behind for this UUID.
                ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.remove(serverPlayer.getUUID());
                if (bossEvent != null) bossEvent.removePlayer(serverPlayer);

                // The defaults match the rocket's fixed Y of 100, at X and Z 0.
                int rocketX = tag.getInt("smesharia_transit_rocket_x").orElse(0);
                int rocketY = tag.getInt("smesharia_transit_rocket_y").orElse(100);
                int rocketZ = tag.getInt("smesharia_transit_rocket_z").orElse(0);

                // The rocket is cleared by looking up space_void directly, not the player's
                // current level.
                ServerLevel spaceVoidLevel = serverPlayer.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
                if (spaceVoidLevel != null) {
                    // Убираем ракету 5×17×5
                    BlockPos origin = new BlockPos(rocketX, rocketY, rocketZ);
                    for (int dx = 0; dx < 5; dx++) {
                        for (int dy = 0; dy < 17; dy++) {
                            for (int dz = 0; dz < 5; dz++) {
                                // Flag 3 also sends neighbour updates. Every cell in the 5×17×5
                                // box is set to air, whatever it holds.
                                spaceVoidLevel.setBlock(origin.offset(dx, dy, dz), Blocks.AIR.defaultBlockState(), 3);
                            }
                        }
                    }
                }

                boolean isReturn = tag.getBoolean("smesharia_transit_is_return").orElse(false);
                ResourceKey<Level> destKey;
                double destX, destY, destZ;

                // A return goes back to the saved departure point when one was recorded. Otherwise
                // the landing spot from the countdown is used.
                if (isReturn && tag.getBoolean("smesharia_has_original").orElse(false)) {
                    String origDimStr = tag.getString("smesharia_original_dim").orElse("minecraft:overworld");
                    destKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(origDimStr));
                    destX = tag.getDouble("smesharia_original_x").orElse(0.0);
                    destY = tag.getDouble("smesharia_original_y").orElse(70.0);
                    destZ = tag.getDouble("smesharia_original_z").orElse(0.0);
                } else {
                    // The defaults place the player at 0, 70, 0 in the planet's dimension if the
                    // destination keys are missing.
                    String destDimStr = tag.getString("smesharia_transit_dest_dim").orElse(TARGET_DIMENSION_ID);
                    destKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(destDimStr));
                    destX = tag.getDouble("smesharia_transit_dest_x").orElse(0.0);
                    destY = tag.getDouble("smesharia_transit_dest_y").orElse(70.0);
                    destZ = tag.getDouble("smesharia_transit_dest_z").orElse(0.0);
                }

                // If the destination level cannot be found, the flight state has already been
                // cleared and the player stays in space_void.
                ServerLevel nextLevel = serverPlayer.getServer().getLevel(destKey);
                if (nextLevel != null) {
                    serverPlayer.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.WIN_GAME, 0.0f));
                    serverPlayer.teleportTo(nextLevel, destX, destY, destZ, java.util.Set.of(), serverPlayer.getYRot(), serverPlayer.getXRot(), true);
                    serverPlayer.connection.send(new ClientboundPlayerAbilitiesPacket(serverPlayer.getAbilities()));
                    for (MobEffectInstance effect : serverPlayer.getActiveEffects()) {
                        serverPlayer.connection.send(new ClientboundUpdateMobEffectPacket(serverPlayer.getId(), effect, false));
                    }
                    serverPlayer.connection.send(new ClientboundLevelEventPacket(1032, BlockPos.ZERO, 0, false));
                    // Arrival buffs: Resistance at amplifier 2 for 100 ticks and Regeneration for
                    // 300 ticks.
                    serverPlayer.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 100, 2, false, false, true));
                    serverPlayer.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 300, 0, false, false, true));

                    net.minecraft.util.RandomSource rand = nextLevel.getRandom();
                    int hungerLoss = net.minecraft.util.Mth.nextInt(rand, 1, 3);
                    // Food drops by 1 to 3, clamped at zero: food 2 with a loss of 3 gives 0.
                    serverPlayer.getFoodData().setFoodLevel(Math.max(0, serverPlayer.getFoodData().getFoodLevel() - hungerLoss));

                    // After the teleport, level() returns the destination level, so the arrival
                    // effects play there.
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
