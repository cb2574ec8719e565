/*
 * Turns use of an item into a two-click, confirmed warp between the red planet dimension and the
 * overworld, or back to a saved origin, with a stop in a temporary rocket in the space_void
 * dimension. execute moves a clickStage value kept in the item's custom data: 0 is idle, 1 is
 * armed and 2 is counting down. runCountdownStep reschedules itself every 20 ticks through
 * SmeshariaMod.queueServerWork. At zero it charges durability, picks a landing point, builds the
 * rocket and moves the player into it. It hands off to TransitEventHandler through smesharia_*
 * keys in the player's persistent data and the static ACTIVE_TRANSIT_BARS map; that handler counts
 * down the flight, erases the rocket and teleports the player to the stored destination.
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
 * Has only static members; all per-player state lives in item custom data, player persistent data
 * and ACTIVE_TRANSIT_BARS.
 */
public class RedplanetteleporterPriShchielchkiePKMProcedure {

    /**
     * Used both to tell whether the player is on the planet and as the owner string that the tick
     * handler requires before it treats a transit record as its own.
     */
    private static final String TARGET_DIMENSION_ID = "smesharia:red_planet";
    /**
     * Durability charged for an outgoing trip; COST_FROM_PLANET is charged for the return, and the
     * remaining durability must be at least the cost.
     */
    private static final int COST_TO_PLANET = 2;
    private static final int COST_FROM_PLANET = 1;

    /**
     * Boss bar of each player in transit, keyed by UUID: created at launch, updated every tick and
     * removed on arrival. It lives only in memory, unlike the transit record in persistent data.
     */
    private static final Map<UUID, ServerBossEvent> ACTIVE_TRANSIT_BARS = new ConcurrentHashMap<>();

    /**
     * Handles one use of the item; only a ServerPlayer gets past the first check, so the rest runs
     * only on the server.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
        if (entity == null || !(entity instanceof ServerPlayer player)) return;
        // Clicks are ignored while a transit is running, so a new launch cannot overwrite the
        // stored destination and rocket coordinates mid-flight.
        if (player.getPersistentData().getBoolean("smesharia_transit_active").orElse(false)) return;

        CustomData customData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // A missing key reads as 0.0, so a new item starts idle. Only the exact values 0, 1 and 2
        // match a branch below; any other value does nothing.
        double clickStage = customData.copyTag().getDoubleOr("clickStage", 0.0);

        // inRed decides both the cost and the direction of the trip.
        boolean inRed = player.level().dimension() == ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));
        int cost = inRed ? COST_FROM_PLANET : COST_TO_PLANET;
        // Example: max damage 10 with damage 9 leaves 1, enough for a return (cost 1) but not for
        // an outgoing trip (cost 2).
        int remainingDurability = itemstack.getMaxDamage() - itemstack.getDamageValue();

        // The check applies only to damageable items; for any other item the warp proceeds
        // whatever the numbers say.
        if (itemstack.isDamageableItem() && remainingDurability < cost) {
            player.displayClientMessage(Component.literal("§c§l✕ §cНедостаточно прочности! Требуется: §e" + cost), true);
            // The sound plays only server-side; the null player argument means the clicker hears
            // it too, along with nearby players.
            if (world instanceof Level level && !level.isClientSide())
                level.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.villager.no")), SoundSource.PLAYERS, 1.5F, 1.0F);
            return;
        }

        // First click: arms the item and waits for a confirming second click.
        if (clickStage == 0.0) {
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, stageTag -> stageTag.putDouble("clickStage", 1.0));
            player.displayClientMessage(Component.literal("§d§l⚡ §dНажмите ПКМ еще раз для запуска варп-прыжка..."), true);
            if (world instanceof Level level && !level.isClientSide())
                level.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.note_block.chime")), SoundSource.PLAYERS, 1.2F, 1.2F);

            // After 100 ticks the stage goes back to 0, but only if it is still 1. If the second
            // click has already moved it to 2, or it was reset, the timeout leaves it alone.
            SmeshariaMod.queueServerWork(100, () -> CustomData.update(DataComponents.CUSTOM_DATA, itemstack, stageTag -> {
                if (stageTag.getDoubleOr("clickStage", 0.0) == 1.0) {
                    stageTag.putDouble("clickStage", 0.0);
                    player.displayClientMessage(Component.literal("§7Время подтверждения исчезло."), true);
                }
            }));
        }
        else if (clickStage == 1.0) {
            // Stage 2 must be set before the countdown starts, because runCountdownStep stops as
            // soon as it reads any other stage.
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, stageTag -> stageTag.putDouble("clickStage", 2.0));

            // The origin is recorded only on the way to the planet. A return trip keeps the origin
            // saved on the last outgoing trip, so the player lands back where they set off, in
            // whatever dimension that was.
            if (!inRed) {
                CompoundTag tag = player.getPersistentData();
                tag.putString("smesharia_original_dim", player.level().dimension().location().toString());
                tag.putDouble("smesharia_original_x", player.getX());
                tag.putDouble("smesharia_original_y", player.getY());
                tag.putDouble("smesharia_original_z", player.getZ());
                tag.putBoolean("smesharia_has_original", true);
            }

            // Steps 5 down to 1 each show a number one second apart, and step 0 launches, so the
            // launch comes about five seconds after confirming.
            runCountdownStep(world, player, itemstack, 5, inRed, cost);
        }
        else if (clickStage == 2.0) {
            // A click during the countdown cancels it: with the stage back at 0, the next
            // scheduled step returns at its stage check.
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, stageTag -> stageTag.putDouble("clickStage", 0.0));
            player.displayClientMessage(Component.literal("§c§l✕ §cВАРП-ПРЫЖОК ОТМЕНЕН ПОЛЬЗОВАТЕЛЕМ!"), true);
            if (world instanceof Level level && !level.isClientSide())
                level.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.deactivate")), SoundSource.PLAYERS, 1.5F, 0.8F);
        }
    }

    /**
     * Runs one second of the countdown and queues the next one. When secondsLeft reaches 0 it
     * launches the player into transit.
     */
    private static void runCountdownStep(LevelAccessor world, ServerPlayer player, ItemStack itemstack, int secondsLeft, boolean inRed, int cost) {
        // If the player is dead the chain stops and the item keeps stage 2, so the next click
        // takes the cancel branch and resets it.
        if (player == null || !player.isAlive()) return;

        CustomData currentData = itemstack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // This is the cancellation check. currentData is also read later for the home coordinates
        // stored on the item.
        if (currentData.copyTag().getDoubleOr("clickStage", 0.0) != 2.0) return;

        ServerLevel serverLevel = player.level();

        if (secondsLeft > 0) {
            // Colour changes as the count drops; 1 falls to the default.
            String color = switch (secondsLeft) {
                case 5 -> "§d§l";
                case 4 -> "§b§l";
                case 3 -> "§6§l";
                case 2 -> "§c§l";
                default -> "§4§l";
            };

            player.displayClientMessage(Component.literal(color + "⚡  [ " + secondsLeft + " ]  ⚡ " + "§7(Нажмите ПКМ для отмены)"), true);

            serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 60, 0.6D, 1.2D, 0.6D, 0.25);
            serverLevel.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(), 15, 0.5D, 1.0D, 0.5D, 0.05);

            // The pitch rises as the count falls: 0.5 + (6 - s) * 0.15 gives 0.65 at s = 5 and
            // 1.25 at s = 1.
            float soundPitch = 0.5F + ((6 - secondsLeft) * 0.15F);
            serverLevel.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0F, soundPitch);

            // The next step runs in 20 ticks with one second fewer.
            SmeshariaMod.queueServerWork(20, () -> runCountdownStep(world, player, itemstack, secondsLeft - 1, inRed, cost));
        } else {
            // The stage is reset and durability charged before the destination and space_void
            // levels are looked up, so both happen even if a lookup returns null and no launch
            // follows.
            CustomData.update(DataComponents.CUSTOM_DATA, itemstack, stageTag -> stageTag.putDouble("clickStage", 0.0));
            itemstack.hurtAndBreak(cost, serverLevel, null, onBreak -> {});

            // Leaving the planet targets the overworld here, but the arrival handler uses the
            // saved origin instead when one exists.
            ResourceKey<Level> destinationType = inRed ? Level.OVERWORLD : ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));
            ServerLevel nextLevel = serverLevel.getServer().getLevel(destinationType);
            if (nextLevel != null) {

                double targetX = player.getX();
                double targetY = player.getY();
                double targetZ = player.getZ();
                RandomSource rand = RandomSource.create();
                int offset = 50;
                boolean foundSafe = false;

                // Tries up to 30 random points within ±50 blocks on X and Z. The centre is the
                // home stored on the item when returning with hasHome set; otherwise it is the
                // player's current X/Z, reused as coordinates in the destination level.
                for (int attempts = 0; attempts < 30; attempts++) {
                    double tempX, tempZ;
                    if (inRed) {
                        if (currentData.copyTag().getBooleanOr("hasHome", false)) {
                            double homeX = currentData.copyTag().getDoubleOr("homeX", player.getX());
                            double homeZ = currentData.copyTag().getDoubleOr("homeZ", player.getZ());
                            tempX = homeX + Mth.nextInt(rand, -offset, offset); tempZ = homeZ + Mth.nextInt(rand, -offset, offset);
                        } else { tempX = player.getX() + Mth.nextInt(rand, -offset, offset); tempZ = player.getZ() + Mth.nextInt(rand, -offset, offset); }
                    } else { tempX = player.getX() + Mth.nextInt(rand, -offset, offset); tempZ = player.getZ() + Mth.nextInt(rand, -offset, offset); }

                    BlockPos chunkPos = BlockPos.containing(tempX, 64, tempZ);
                    // Loads the chunk so the column scan reads real blocks.
                    nextLevel.getChunk(chunkPos);

                    // Scans down from just below the top of the world until it reaches a block
                    // that is neither air nor void air, or the minimum Y; one above that block is
                    // the standing height.
                    BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos(Mth.floor(tempX), nextLevel.getMaxY() - 1, Mth.floor(tempZ));
                    while (scanPos.getY() > nextLevel.getMinY() && (nextLevel.getBlockState(scanPos).isAir() || nextLevel.getBlockState(scanPos).is(Blocks.VOID_AIR)))
                        scanPos.setY(scanPos.getY() - 1);

                    double tempY = scanPos.getY() + 1;
                    BlockState groundState = nextLevel.getBlockState(scanPos);

                    // Any fluid at the ground block rejects the point, lava included; the water
                    // test is already covered by the fluid test.
                    if (groundState.is(Blocks.WATER) || !groundState.getFluidState().isEmpty()) {
                        continue;
                    }

                    targetX = tempX; targetY = tempY; targetZ = tempZ;
                    foundSafe = true;
                    break;
                }

                // After 30 rejections, one more random point is taken around the same centre and
                // scanned the same way, without the fluid test.
                if (!foundSafe) {
                    if (inRed && currentData.copyTag().getBooleanOr("hasHome", false)) {
                        double homeX = currentData.copyTag().getDoubleOr("homeX", player.getX()); double homeZ = currentData.copyTag().getDoubleOr("homeZ", player.getZ());
                        targetX = homeX + Mth.nextInt(rand, -offset, offset); targetZ = homeZ + Mth.nextInt(rand, -offset, offset);
                    } else {
                        targetX = player.getX() + Mth.nextInt(rand, -offset, offset); targetZ = player.getZ() + Mth.nextInt(rand, -offset, offset);
                    }
                    nextLevel.getChunk(BlockPos.containing(targetX, 64, targetZ));
                    BlockPos.MutableBlockPos scanPos = new BlockPos.MutableBlockPos(Mth.floor(targetX), nextLevel.getMaxY() - 1, Mth.floor(targetZ));
                    while (scanPos.getY() > nextLevel.getMinY() && (nextLevel.getBlockState(scanPos).isAir() || nextLevel.getBlockState(scanPos).is(Blocks.VOID_AIR)))
                        scanPos.setY(scanPos.getY() - 1);
                    targetY = scanPos.getY() + 1;
                }

                // Without the space_void level nothing more happens: no transit, no teleport,
                // though durability is already spent.
                ServerLevel spaceVoidLevel = serverLevel.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
                if (spaceVoidLevel != null) {
                    double spaceX = 0, spaceY = 100, spaceZ = 0;

                    boolean foundSpot = false;
                    int maxAttempts = 50;
                    // Up to 50 random spots within ±500 on X/Z. A spot is kept only if no player
                    // already in space_void is close enough, measured on X/Z from the centre of the
                    // area cleared below (radius 75), for that clearing to reach their rocket.
                    for(int attempt = 0; attempt < maxAttempts; attempt++) {
                        double tempX = Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        double tempZ = Mth.nextInt(serverLevel.getRandom(), -500, 500);

                        boolean playerNearby = false;
                        for(ServerPlayer p : spaceVoidLevel.players()) {
                            // Ignores Y, because the player's own Y is passed in. 75 + 8 = 83
                            // blocks, so the squared limit is 6889, measured from the rocket
                            // origin at tempX - 2, tempZ - 2.
                            if(p.distanceToSqr(tempX - 2, p.getY(), tempZ - 2) < (75 + 8) * (75 + 8)) {
                                playerNearby = true;
                                break;
                            }
                        }

                        if(!playerNearby) {
                            spaceX = tempX;
                            spaceZ = tempZ;
                            foundSpot = true;
                            break;
                        }
                    }

                    // The fallback spot is taken without the proximity check.
                    if (!foundSpot) {
                        // Если игроков везде много
                        spaceX = Mth.nextInt(serverLevel.getRandom(), -500, 500);
                        spaceZ = Mth.nextInt(serverLevel.getRandom(), -500, 500);
                    }

                    // БОЛЬШАЯ ЗОНА ОЧИСТКИ В НОВЫХ КООРДИНАТАХ
                    BlockPos rocketPos = BlockPos.containing(spaceX - 2, spaceY, spaceZ - 2);
                    // Loads the chunk at the rocket origin before the clearing and placement
                    // around it.
                    spaceVoidLevel.getChunk(rocketPos);
                    BlockPos.MutableBlockPos clearPos = new BlockPos.MutableBlockPos();
                    // Clears a disc of radius 75 around the rocket origin for Y 90 to 125, 36
                    // layers, about 17,700 columns. Flag 2 updates clients without neighbour
                    // updates, and air blocks are skipped so only real blocks are rewritten.
                    for (int dx = -75; dx <= 75; dx++) {
                        for (int dz = -75; dz <= 75; dz++) {
                            if (dx * dx + dz * dz <= 75 * 75) {
                                for (int dy = 90; dy <= 125; dy++) { // Чистим от Y=90 до 125
                                    clearPos.set(rocketPos.getX() + dx, dy, rocketPos.getZ() + dz);
                                    if (!spaceVoidLevel.getBlockState(clearPos).isAir()) {
                                        spaceVoidLevel.setBlock(clearPos, Blocks.AIR.defaultBlockState(), 2);
                                    }
                                }
                            }
                        }
                    }

                    StructureTemplateManager manager = spaceVoidLevel.getStructureManager();
                    // Попытка загрузить структуру
                    Optional<StructureTemplate> templateOpt = manager.get(ResourceLocation.parse("smesharia:therocket"));
                    if (templateOpt.isPresent()) {
                        StructureTemplate template = templateOpt.get();
                        StructurePlaceSettings settings = new StructurePlaceSettings().setIgnoreEntities(false);
                        // rocketPos serves as both position and pivot, and entities saved in the
                        // template are placed too.
                        template.placeInWorld(spaceVoidLevel, rocketPos, rocketPos, settings, spaceVoidLevel.getRandom(), 2);
                    }

                    // Transit record read by TransitEventHandler on every tick; written before the
                    // teleport so the first tick in space already sees it.
                    CompoundTag tag = player.getPersistentData();
                    tag.putBoolean("smesharia_transit_active", true);
                    tag.putBoolean("smesharia_transit_is_return", inRed);
                    // Owner string the tick handler matches before acting on this record.
                    tag.putString("smesharia_transit_owner", TARGET_DIMENSION_ID);

                    // 240 to 360 ticks inclusive; the start value is kept separately as the
                    // denominator for progress and distance.
                    int transitTicks = Mth.nextInt(serverLevel.getRandom(), 240, 360); // T=12 до 18 сек
                    tag.putInt("smesharia_transit_ticks_left", transitTicks);
                    tag.putInt("smesharia_transit_start_ticks", transitTicks);
                    // Number of ticks the player stays weightless in the rocket before the tick
                    // handler turns gravity back on.
                    tag.putInt("smesharia_gravity_delay", 35);

                    // Holds the overworld on a return trip, but the arrival code prefers the saved
                    // origin whenever smesharia_has_original is set.
                    tag.putString("smesharia_transit_dest_dim", destinationType.location().toString());
                    tag.putDouble("smesharia_transit_dest_x", targetX);
                    tag.putDouble("smesharia_transit_dest_y", targetY);
                    tag.putDouble("smesharia_transit_dest_z", targetZ);

                    // Сохраняем координаты корабля для последующего удаления
                    tag.putInt("smesharia_transit_rocket_x", rocketPos.getX());
                    // Arrival erases a 5 by 17 by 5 box starting at these coordinates, not the
                    // whole cleared disc.
                    tag.putInt("smesharia_transit_rocket_y", rocketPos.getY());
                    tag.putInt("smesharia_transit_rocket_z", rocketPos.getZ());

                    serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 40, 0.4, 1.0, 0.4, 0.1);
                    serverLevel.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.PLAYERS, 2.0F, 0.8F);

                    // ЗАПУСК ИГРОКА В ТРАНЗИТ
                    player.setNoGravity(true);

                    // The starting text shows 15.0, which matches the tick handler's formula at
                    // full progress.
                    ServerBossEvent bossEvent = new ServerBossEvent(
                            Component.literal("§d§l☄  Гиперпространственный скачок...  §e15.0 св. лет"),
                            BossEvent.BossBarColor.PINK,
                            BossEvent.BossBarOverlay.PROGRESS
                    );
                    bossEvent.setProgress(1.0F);
                    bossEvent.addPlayer(player);
                    // Keyed by UUID so the tick handler can find the bar again each tick.
                    ACTIVE_TRANSIT_BARS.put(player.getUUID(), bossEvent);

                    // Sent right before the cross-dimension teleport; arrival repeats the same
                    // packet sequence around its own teleport.
                    player.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.WIN_GAME, 0.0F));

                    // Телепортация в центр корабля
                    player.teleportTo(spaceVoidLevel, rocketPos.getX() + 2.5, rocketPos.getY() + 4.2, rocketPos.getZ() + 2.5, Set.of(), player.getYRot(), player.getXRot(), true);

                    // After the teleport, resends the player's abilities, each active effect and a
                    // level event to the client.
                    player.connection.send(new ClientboundPlayerAbilitiesPacket(player.getAbilities()));
                    for (MobEffectInstance effectInstance : player.getActiveEffects())
                        player.connection.send(new ClientboundUpdateMobEffectPacket(player.getId(), effectInstance, false));
                    player.connection.send(new ClientboundLevelEventPacket(1032, BlockPos.ZERO, 0, false));

                    player.displayClientMessage(Component.literal("§d§l☄ §dВход в гиперпространство!"), true);
                }
            }
        }
    }

    /**
     * Registered through the annotation and called on every player tick, on both sides; only
     * server players are handled.
     */
    @EventBusSubscriber(modid = "smesharia")
    public static class TransitEventHandler {
        @SubscribeEvent
        public static void onPlayerTick(PlayerTickEvent.Post event) {
            Player player = event.getEntity();

            if (player instanceof ServerPlayer serverPlayer) {
                CompoundTag tag = serverPlayer.getPersistentData();
                // A transit counts only if the flag is set and its owner is this dimension.
                boolean active = tag.getBoolean("smesharia_transit_active").orElse(false) && TARGET_DIMENSION_ID.equals(tag.getStringOr("smesharia_transit_owner", ""));

                if (active) {
                    int ticksLeft = tag.getInt("smesharia_transit_ticks_left").orElse(0);
                    // 140 is only a fallback if the start value is missing; it keeps the division
                    // below away from zero.
                    int totalTicks = tag.getInt("smesharia_transit_start_ticks").orElse(140);
                    int gravDelay = tag.getInt("smesharia_gravity_delay").orElse(0);

                    // ЗАДЕРЖКА ВКЛЮЧЕНИЯ ГРАВИТАЦИИ
                    if (gravDelay > 0) {
                        // Weightlessness has its own countdown, running alongside the transit
                        // timer; 35 ticks after launch gravity comes back.
                        gravDelay--;
                        tag.putInt("smesharia_gravity_delay", gravDelay);

                        // Как только таймер закончился - вырубаем "невесомость"
                        if (gravDelay == 0) {
                            serverPlayer.setNoGravity(false);
                            serverPlayer.displayClientMessage(Component.literal("§a§l✔ §aГравитационные компенсаторы запущены. Вы можете передвигаться по кораблю."), true);
                        }
                    }

                    if (ticksLeft > 0) {
                        ticksLeft--;
                        tag.putInt("smesharia_transit_ticks_left", ticksLeft);

                        // Example: total 300 and 150 left gives progress 0.5 and 7.5 light-years.
                        // String.format uses the default locale, so the decimal separator may be a
                        // comma.
                        double lyRemaining = ((double) ticksLeft / totalTicks) * 15.0;
                        String lyStr = String.format("%.1f", lyRemaining);

                        // With no bar in the map for this player, the countdown still runs; only
                        // the display update is skipped.
                        ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.get(serverPlayer.getUUID());
                        if (bossEvent != null) {
                            bossEvent.setProgress((float) ticksLeft / totalTicks);
                            bossEvent.setName(Component.literal("§d§l☄  Гиперпространственный скачок...  §e" + lyStr + " св. лет"));
                        }

                        // The player's current level, which is space_void unless they have been
                        // moved elsewhere.
                        ServerLevel spaceVoidLevel = serverPlayer.level();

                        // Particles every 5 ticks and a sound every 20, both keyed to the
                        // remaining count.
                        if (ticksLeft % 5 == 0) {
                            // Частицы прямо на игроке
                            spaceVoidLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, serverPlayer.getX(), serverPlayer.getY() + 1.0, serverPlayer.getZ(), 10, 0.4, 0.8, 0.4, 0.15);
                            spaceVoidLevel.sendParticles(ParticleTypes.END_ROD, serverPlayer.getX(), serverPlayer.getY() + 1.0, serverPlayer.getZ(), 3, 0.3, 0.6, 0.3, 0.05);
                        }

                        if (ticksLeft % 20 == 0) {
                            spaceVoidLevel.playSound(null, serverPlayer.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0F, 1.2F);
                        }
                    } else {

                        // Arrival runs on the tick after the count reaches 0, so a 300-tick
                        // transit ends on its 301st tick. The active flag is cleared first so this
                        // branch runs only once.
                        tag.putBoolean("smesharia_transit_active", false);
                        serverPlayer.setNoGravity(false);

                        // Removes the bar from the map and hides it from the player.
                        ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.remove(serverPlayer.getUUID());
                        if (bossEvent != null) {
                            bossEvent.removePlayer(serverPlayer);
                        }

                        // УДАЛЕНИЕ КОРАБЛЯ

                        int rocketX = tag.getInt("smesharia_transit_rocket_x").orElse(0);
                        // Missing coordinates fall back to 0, 100, 0.
                        int rocketY = tag.getInt("smesharia_transit_rocket_y").orElse(100);
                        int rocketZ = tag.getInt("smesharia_transit_rocket_z").orElse(0);

                        ServerLevel spaceVoidLevel = serverPlayer.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));

                        if (spaceVoidLevel != null) {
                            BlockPos origin = new BlockPos(rocketX, rocketY, rocketZ);
                            // Sets the 5 by 17 by 5 rocket box to air with flag 3, which also
                            // updates neighbours.
                            for (int dx = 0; dx < 5; dx++) {
                                for (int dy = 0; dy < 17; dy++) { // Высота корабля 17 блоков (0..16)
                                    for (int dz = 0; dz < 5; dz++) {
                                        spaceVoidLevel.setBlock(origin.offset(dx, dy, dz), Blocks.AIR.defaultBlockState(), 3);
                                    }
                                }
                            }
                        }

                        // ПРИБЫТИЕ В НОВУЮ ЛОКАЦИЮ
                        boolean isReturn = tag.getBoolean("smesharia_transit_is_return").orElse(false);
                        ResourceKey<Level> destKey;
                        double destX, destY, destZ;

                        // The has_original flag is not cleared here. Each outgoing trip overwrites
                        // the stored origin, so a return always uses the origin saved most
                        // recently.
                        if (isReturn && tag.getBoolean("smesharia_has_original").orElse(false)) {
                            // ВОЗВРАЩАЕМСЯ НА ЗЕМЛЮ ПО СОХРАНЕННЫМ КООРДИНАТАМ!
                            String origDimStr = tag.getString("smesharia_original_dim").orElse("minecraft:overworld");
                            destKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(origDimStr));
                            destX = tag.getDouble("smesharia_original_x").orElse(0.0);
                            destY = tag.getDouble("smesharia_original_y").orElse(70.0);
                            destZ = tag.getDouble("smesharia_original_z").orElse(0.0);
                        } else {
                            // ПРИЛЕТАЕМ В СОХРАНЕННУЮ ТОЧКУ НАЗНАЧЕНИЯ
                            String destDimStr = tag.getString("smesharia_transit_dest_dim").orElse(TARGET_DIMENSION_ID);
                            destKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(destDimStr));
                            destX = tag.getDouble("smesharia_transit_dest_x").orElse(0.0);
                            destY = tag.getDouble("smesharia_transit_dest_y").orElse(70.0);
                            destZ = tag.getDouble("smesharia_transit_dest_z").orElse(0.0);
                        }

                        // If the destination level is missing, the transit is already inactive and
                        // the player stays in space_void.
                        ServerLevel nextLevel = serverPlayer.getServer().getLevel(destKey);
                        if (nextLevel != null) {
                            serverPlayer.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.WIN_GAME, 0.0F));
                            serverPlayer.teleportTo(nextLevel, destX, destY, destZ, Set.of(), serverPlayer.getYRot(), serverPlayer.getXRot(), true);
                            serverPlayer.connection.send(new ClientboundPlayerAbilitiesPacket(serverPlayer.getAbilities()));
                            for (MobEffectInstance effectInstance : serverPlayer.getActiveEffects()) {
                                serverPlayer.connection.send(new ClientboundUpdateMobEffectPacket(serverPlayer.getId(), effectInstance, false));
                            }
                            serverPlayer.connection.send(new ClientboundLevelEventPacket(1032, BlockPos.ZERO, 0, false));

                            // БОНУСЫ ПОСЛЕ ПЕРЕНОСА
                            // Сопротивление 3 (уровень 2) на 5 секунд
                            serverPlayer.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 100, 2, false, false, true));

                            // Регенерация 1 (уровень 0) на 15 секунд
                            serverPlayer.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 300, 0, false, false, true));

                            // Потеря голода от 1 до 3 очков
                            RandomSource rand = nextLevel.getRandom();
                            // Loses 1 to 3 food points, clamped at 0: food 2 with a loss of 3
                            // gives 0.
                            int hungerLoss = Mth.nextInt(rand, 1, 3);
                            serverPlayer.getFoodData().setFoodLevel(Math.max(0, serverPlayer.getFoodData().getFoodLevel() - hungerLoss));

                            // After the teleport, level() returns the arrival level, so the
                            // effects below appear at the destination.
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
    }
}
