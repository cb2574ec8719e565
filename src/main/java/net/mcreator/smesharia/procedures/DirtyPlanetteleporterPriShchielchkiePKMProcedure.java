/*
 * Moves a player between the current dimension and the "smesharia:dirtyplanet" dimension through a
 * staged item action, with a short flight through a rocket in the "smesharia:space_void" dimension
 * in between. Each call to execute advances a click stage stored in the item's custom data: the
 * first call arms the item, the second starts a five-second countdown, and a call during the
 * countdown cancels it. runCountdownStep re-queues itself once a second. When it reaches zero it
 * charges durability, picks a landing point and a free spot in space_void, places the rocket,
 * writes the flight data into the player's persistent NBT and teleports the player aboard. The
 * nested tick handler reads that NBT and the shared ACTIVE_TRANSIT_BARS map every player tick,
 * counts the flight down, then removes the rocket and teleports the player to the stored
 * destination.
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Keeps no instance state: all state sits in the static bar map, the item's "clickStage" tag and
 * the player's persistent data, so every member is static.
 */
public class DirtyPlanetteleporterPriShchielchkiePKMProcedure {

    /**
     * Used both to detect whether the player is already on the planet and as the transit owner
     * string that the tick handler requires before acting.
     */
    private static final String TARGET_DIMENSION_ID = "smesharia:dirtyplanet";
    /**
     * Durability charged for a jump started outside the target dimension.
     */
    private static final int COST_TO_PLANET = 2;
    /**
     * Durability charged for a jump started inside the target dimension, which goes back out.
     */
    private static final int COST_FROM_PLANET = 1;
    /**
     * Maps a player UUID to the boss bar created at launch; the tick handler updates it each tick
     * and removes it on arrival. It is held only in memory, unlike the NBT flight data, so every
     * lookup is null-checked.
     */
    private static final Map<UUID, ServerBossEvent> ACTIVE_TRANSIT_BARS = new ConcurrentHashMap<>();

    /**
     * Runs a three-stage cycle on the double "clickStage" in the item's custom data: at 0 it sets
     * 1, at 1 it sets 2 and starts the countdown, and at 2 it sets 0 to cancel. The durability
     * check runs before any stage is read, so a stack with too little durability can neither arm,
     * launch nor cancel.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, ItemStack itemstack) {
        if (entity == null || !(entity instanceof ServerPlayer player))
            return;
        // Ignores every click while a flight is running; the tick handler clears this flag on
        // arrival.
        if (player.getPersistentData().getBoolean("smesharia_transit_active").orElse(false))
            return;

        ItemStack stack = itemstack;
        CustomData customData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // A missing tag reads as 0.0, so a fresh item starts by arming.
        double clickStage = customData.copyTag().getDoubleOr("clickStage", 0.0);

        // Просто получаем текущее измерение и вычисляем стоимость без выдачи имени!
        boolean inTarget = player.level().dimension()
                .equals(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID)));

        // Only the cost is chosen here; the countdown later picks the destination again from the
        // same inTarget value.
        int cost = inTarget ? COST_FROM_PLANET : COST_TO_PLANET;
        int remainingDurability = stack.getMaxDamage() - stack.getDamageValue();

        // Only damageable items are checked. Example: max damage 64 and damage 63 leave 1 point,
        // while going to the planet costs 2, so the click is refused and clickStage stays as it
        // was.
        if (stack.isDamageableItem() && remainingDurability < cost) {
            player.displayClientMessage(Component.literal("§c§l✕ §cНедостаточно прочности! Требуется: §e" + cost), true);
            // The sound is played only on a server-side Level, so a client-side call just shows
            // the message.
            if (world instanceof Level level && !level.isClientSide()) {
                level.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.villager.no")), SoundSource.PLAYERS, 1.5F, 1F);
            }
            return;
        }

        if (clickStage == 0.0) {
            // Stage 1 means armed; the next call launches.
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putDouble("clickStage", 1.0));
            player.displayClientMessage(Component.literal("§d§l⚡ §dНажмите ПКМ еще раз для запуска варп-прыжка..."), true);

            if (world instanceof Level level && !level.isClientSide()) {
                level.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.note_block.chime")), SoundSource.PLAYERS, 1.2F, 1.2F);
            }

            // After 100 ticks the armed state lapses, but only if the stage is still 1, so a
            // launched countdown (stage 2) is not touched. The lambda holds this same ItemStack.
            // Example: arm at tick 0, launch at 10, cancel at 20, re-arm at 30; the timer from
            // tick 0 fires at 100 and resets the re-armed item early.
            SmeshariaMod.queueServerWork(100, () -> {
                CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
                    if (tag.getDoubleOr("clickStage", 0.0) == 1.0) {
                        tag.putDouble("clickStage", 0.0);
                        player.displayClientMessage(Component.literal("§7Время подтверждения исчезло."), true);
                    }
                });
            });

        } else if (clickStage == 1.0) {
            // Stage 2 is what keeps runCountdownStep going; any click while it holds 2 cancels.
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putDouble("clickStage", 2.0));

            // The departure point is saved only on the way to the planet. The tick handler reads
            // it on a return flight, and nothing in this file clears it.
            if (!inTarget) {
                CompoundTag persistentData = player.getPersistentData();
                persistentData.putString("smesharia_original_dim", player.level().dimension().location().toString());
                persistentData.putDouble("smesharia_original_x", player.getX());
                persistentData.putDouble("smesharia_original_y", player.getY());
                persistentData.putDouble("smesharia_original_z", player.getZ());
                persistentData.putBoolean("smesharia_has_original", true);
            }

            // Starts the chain at 5 seconds; each step queues the next.
            runCountdownStep(world, player, stack, 5, inTarget, cost);

        } else if (clickStage == 2.0) {
            // Resetting to 0 is the whole cancellation: the next queued countdown step sees the
            // stage is no longer 2 and stops.
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putDouble("clickStage", 0.0));
            player.displayClientMessage(Component.literal("§c§l✕ §cВАРП-ПРЫЖОК ОТМЕНЕН ПОЛЬЗОВАТЕЛЕМ!"), true);
            if (world instanceof Level level && !level.isClientSide()) {
                level.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.deactivate")), SoundSource.PLAYERS, 1.5F, 0.8F);
            }
        }
    }

    /**
     * Shows one second of countdown and queues itself again 20 ticks later with secondsLeft − 1.
     * At 0 it launches: charge durability, find a landing column, find a free sky spot in
     * space_void, clear the airspace, place the rocket, write the flight data and teleport. Each
     * step first returns if the player is dead or the stage is no longer 2.
     */
    private static void runCountdownStep(LevelAccessor world, ServerPlayer player, ItemStack stack, int secondsLeft, boolean playerIsInTarget, int cost) {
        if (player == null || !player.isAlive()) return;

        CustomData initialData = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY);
        // The stage is read from the stack on every step, so a cancel made between steps takes
        // effect here. The same snapshot later supplies the home coordinates.
        if (initialData.copyTag().getDoubleOr("clickStage", 0.0) != 2.0) return;

        ServerLevel serverLevel = player.level();

        if (secondsLeft > 0) {
            String colorTag;
            // Starting at 5 and counting down, the default branch is reached only for 1.
            switch (secondsLeft) {
                case 5 -> colorTag = "§d§l⚡  [ 5 ]  ⚡"; // Фиолетово-розовый
                case 4 -> colorTag = "§b§l⚡  [ 4 ]  ⚡"; // Синий
                case 3 -> colorTag = "§6§l⚡  [ 3 ]  ⚡"; // Жёлтый/оранжевый
                case 2 -> colorTag = "§c§l⚡  [ 2 ]  ⚡"; // Красный
                default -> colorTag = "§4§l⚡  [ 1 ]  ⚡"; // Темно-красный
            }
            String finalColorTag = colorTag;
            player.displayClientMessage(Component.literal(finalColorTag + " §7(Нажмите ПКМ для отмены)"), true);

            serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 60, 0.6, 1.2, 0.6, 0.25);
            serverLevel.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(), 15, 0.5, 1.0, 0.5, 0.05);

            // The pitch rises as the count falls: 5 gives 0.65, 4 gives 0.80, and 1 gives 1.25.
            float basePitch = 0.5F + (6 - secondsLeft) * 0.15F;
            serverLevel.playSound(null, player.blockPosition(),
                    BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0F, basePitch);

            SmeshariaMod.queueServerWork(20, () ->
                    runCountdownStep(world, player, stack, secondsLeft - 1, playerIsInTarget, cost)
            );
        } else {
            // === ОТСЧЁТ ЗАВЕРШЁН: СПИСЫВАЕМ ПРОЧНОСТЬ И ЗАПУСКАЕМ ПРЫЖОК ===
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> tag.putDouble("clickStage", 0.0));
            // Durability is charged only when the countdown completes, so a cancelled countdown
            // costs nothing; the break callback does nothing.
            stack.hurtAndBreak(cost, serverLevel, null, brokenItem -> {
            });

            // From the planet the landing target is always the overworld here, though a return
            // flight may instead use the saved departure point.
            ResourceKey<Level> targetDimKey = playerIsInTarget
                    ? Level.OVERWORLD
                    : ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(TARGET_DIMENSION_ID));

            ServerLevel targetLevel = serverLevel.getServer().getLevel(targetDimKey);
            // If the destination level is not loaded, the launch stops here after the stage reset
            // and the durability charge.
            if (targetLevel == null) return;

            // === ТОЧЕЧНЫЙ ПОИСК БЕЗОПАСНОЙ ТОЧКИ (ЧТОБЫ НЕ СТОЯТЬ В ВОЗДУХЕ) ===
            double targetX = player.getX();
            double targetY = player.getY();
            double targetZ = player.getZ();
            // Uses a fresh random source for the landing search, separate from the level's random
            // source.
            RandomSource rand = RandomSource.create();
            int searchRadius = 50; // Ищем точку в радиусе +- 50 блоков от центра базы/игрока
            boolean safeSpotFound = false;

            // Tries up to 30 random columns, each offset by −50 to 50 blocks (inclusive) on X and
            // Z. On a return with "hasHome" in the item data the offsets centre on the stored
            // home; otherwise they centre on the player's current X/Z, applied in the destination
            // dimension.
            for (int attempt = 0; attempt < 30; attempt++) {
                double tempX, tempZ;

                if (playerIsInTarget && initialData.copyTag().getBooleanOr("hasHome", false)) {
                    double homeX = initialData.copyTag().getDoubleOr("homeX", player.getX());
                    double homeZ = initialData.copyTag().getDoubleOr("homeZ", player.getZ());
                    tempX = homeX + Mth.nextInt(rand, -searchRadius, searchRadius);
                    tempZ = homeZ + Mth.nextInt(rand, -searchRadius, searchRadius);
                } else {
                    tempX = player.getX() + Mth.nextInt(rand, -searchRadius, searchRadius);
                    tempZ = player.getZ() + Mth.nextInt(rand, -searchRadius, searchRadius);
                }

                // Загружаем чанк синхронно для точных координат
                targetLevel.getChunk(BlockPos.containing(tempX, 64, tempZ));
                // Scans from one below the maximum height downward past air and void air, stopping
                // at the first other block or at the minimum Y.
                net.minecraft.core.BlockPos.MutableBlockPos mut = new net.minecraft.core.BlockPos.MutableBlockPos(Mth.floor(tempX), targetLevel.getMaxY() - 1, Mth.floor(tempZ));

                // Ищем твердую поверхность сверху вниз
                while (mut.getY() > targetLevel.getMinY() && (targetLevel.getBlockState(mut).isAir() || targetLevel.getBlockState(mut).is(net.minecraft.world.level.block.Blocks.VOID_AIR))) {
                    mut.setY(mut.getY() - 1);
                }

                // Lands one above the found block. Example: top solid block at Y 71 gives 72. An
                // all-air column ends at the minimum Y and yields one above it.
                double tempY = mut.getY() + 1;
                // Any surface block with a non-empty fluid state, including waterlogged blocks,
                // rejects the column and the loop tries another.
                net.minecraft.world.level.block.state.BlockState groundBlock = targetLevel.getBlockState(mut);

                // Если на поверхности вода или лава — игрок не окажется в них, ищем дальше
                if (groundBlock.is(net.minecraft.world.level.block.Blocks.WATER) || !groundBlock.getFluidState().isEmpty()) {
                    continue;
                }

                // The first dry column wins and ends the search.
                targetX = tempX;
                targetY = tempY;
                targetZ = tempZ;
                safeSpotFound = true;
                break;
            }

            // Если за 30 попыток не нашли сухой земли, берём случайную точку рядом без проверки на жидкость
            if (!safeSpotFound) {
                // The fallback draws one more column around the same centre and takes its top
                // surface with no fluid check.
                if (playerIsInTarget && initialData.copyTag().getBooleanOr("hasHome", false)) {
                    double homeX = initialData.copyTag().getDoubleOr("homeX", player.getX());
                    double homeZ = initialData.copyTag().getDoubleOr("homeZ", player.getZ());
                    targetX = homeX + Mth.nextInt(rand, -searchRadius, searchRadius);
                    targetZ = homeZ + Mth.nextInt(rand, -searchRadius, searchRadius);
                } else {
                    targetX = player.getX() + Mth.nextInt(rand, -searchRadius, searchRadius);
                    targetZ = player.getZ() + Mth.nextInt(rand, -searchRadius, searchRadius);
                }
                targetLevel.getChunk(BlockPos.containing(targetX, 64, targetZ));
                net.minecraft.core.BlockPos.MutableBlockPos mut = new net.minecraft.core.BlockPos.MutableBlockPos(Mth.floor(targetX), targetLevel.getMaxY() - 1, Mth.floor(targetZ));
                while (mut.getY() > targetLevel.getMinY() && (targetLevel.getBlockState(mut).isAir() || targetLevel.getBlockState(mut).is(net.minecraft.world.level.block.Blocks.VOID_AIR))) {
                    mut.setY(mut.getY() - 1);
                }
                targetY = mut.getY() + 1;
            }
            // ======================================================================

            ServerLevel spaceVoidLevel = serverLevel.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
            // Without space_void the launch stops here, after the durability charge.
            if (spaceVoidLevel == null) return;

            // === УМНЫЙ ПОИСК ПУСТОГО УЧАСТКА В СТРАТОСФЕРЕ ===
            double spawnSkyX = 0.0;
            double spawnSkyY = 100.0; // Высота зафиксирована на 100-м уровне
            double spawnSkyZ = 0.0;
            boolean foundEmptySpot = false;
            int maxAttempts = 50; // 50 попыток найти пустое место

            // Проходим по всем игрокам в Космосе, чтобы проверить, кто где находится
            for (int i = 0; i < maxAttempts; i++) {
                // Candidate sky positions are drawn from −500 to 500 inclusive on X and Z, using
                // the level's random source.
                double randomX = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);
                double randomZ = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);

                // A candidate is rejected if any player already in space_void is within 83 blocks
                // horizontally of the rocket corner (randomX − 2, randomZ − 2). Passing that
                // player's own Y makes the test ignore height; 83² = 6889 is the squared limit.
                boolean isOccupied = false;
                // Проверяем всех игроков в Космосе
                for (ServerPlayer otherPlayer : spaceVoidLevel.players()) {
                    // Если рядом с кандидатом на спавн есть другой игрок (очистка радиусом 75 вокруг угла ракеты плюс ширина ракеты)
                    if (otherPlayer.distanceToSqr(randomX - 2.0, otherPlayer.getY(), randomZ - 2.0) < (75 + 8) * (75 + 8)) {
                        isOccupied = true;
                        break;
                    }
                }

                if (!isOccupied) {
                    spawnSkyX = randomX;
                    spawnSkyZ = randomZ;
                    foundEmptySpot = true;
                    break;
                }
            }

            // Если все 50 попыток оказались заняты, просто ставим рандомно
            if (!foundEmptySpot) {
                // After 50 rejected candidates a position is taken with no occupancy check.
                spawnSkyX = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);
                spawnSkyZ = net.minecraft.util.Mth.nextInt(serverLevel.getRandom(), -500, 500);
            }

            // Левая нижняя стоп-точка ракеты (сам скелетон вырастет из этой позиции вверх на 17 блоков)
            BlockPos rocketPos = BlockPos.containing(spawnSkyX - 2.0, spawnSkyY, spawnSkyZ - 2.0);
            // Loads the chunk at the rocket corner before clearing and placement; the clearing
            // loop reaches the other chunks through its own block reads and writes.
            spaceVoidLevel.getChunk(rocketPos);

            // === ВЫРЕЗКА ЗОНЫ ОТ ТВЕРДЫХ БЛОКОВ (Радиус ~75 блоков, Y от 90 до 125) ===
            BlockPos.MutableBlockPos clearPos = new BlockPos.MutableBlockPos();
            // Clears a 151 × 151 grid filtered to dx² + dz² ≤ 5625, centred on the rocket corner,
            // over absolute Y 90 through 125 (36 layers). That range covers the 17-block rocket
            // from base Y 100 up to 116.
            for (int dx = -75; dx <= 75; dx++) {
                for (int dz = -75; dz <= 75; dz++) {
                    if (dx * dx + dz * dz <= 75 * 75) { // Круг радиусом 75 блоков
                        for (int dy = 90; dy <= 125; dy++) { // Небо до 125 блока
                            clearPos.set(rocketPos.getX() + dx, dy, rocketPos.getZ() + dz);
                            if (!spaceVoidLevel.getBlockState(clearPos).isAir()) {
                                // Заменяем любые не-воздушные блоки на AIR (воздух)
                                // Флаг 2: отправка клиентам без обновления соседних блоков
                                spaceVoidLevel.setBlock(clearPos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 2);
                            }
                        }
                    }
                }
            }

            // Установка скелетона
            StructureTemplateManager templateManager = spaceVoidLevel.getStructureManager();
            Optional<StructureTemplate> structureOpt = templateManager.get(ResourceLocation.parse("smesharia:therocket"));

            // If the template is missing, nothing is placed, but the flight still proceeds.
            if (structureOpt.isPresent()) {
                StructureTemplate structure = structureOpt.get();
                // With entities not ignored, any entities saved in the template are placed as
                // well.
                StructurePlaceSettings settings = new StructurePlaceSettings().setIgnoreEntities(false);
                // Ставим скелет с флагом 2, без обновления соседних блоков
                structure.placeInWorld(spaceVoidLevel, rocketPos, rocketPos, settings, spaceVoidLevel.getRandom(), 2);
            }

            // Сохраняем рассчитанные данные в тег игрока
            CompoundTag transitTag2 = player.getPersistentData();
            // These keys are everything the tick handler reads. The owner string ties this flight
            // to this class.
            transitTag2.putBoolean("smesharia_transit_active", true);
            transitTag2.putBoolean("smesharia_transit_is_return", playerIsInTarget);
            transitTag2.putString("smesharia_transit_owner", TARGET_DIMENSION_ID);

            // Flight length is 240 to 360 ticks inclusive, which is 12 to 18 seconds at 20 ticks
            // per second. The start value is kept so the bar can show ticks left divided by start.
            int totalTicks = Mth.nextInt(serverLevel.getRandom(), 240, 360);
            transitTag2.putInt("smesharia_transit_ticks_left", totalTicks);
            transitTag2.putInt("smesharia_transit_start_ticks", totalTicks); // Для вычисления процента шкалы

            // Невесомость держится 35 тиков (1.75 сек), затем гравитация возвращается
            transitTag2.putInt("smesharia_gravity_delay", 35);

            // The computed landing point, used on arrival unless this is a return flight with a
            // saved departure point.
            transitTag2.putString("smesharia_transit_dest_dim", targetDimKey.location().toString());
            transitTag2.putDouble("smesharia_transit_dest_x", targetX);
            transitTag2.putDouble("smesharia_transit_dest_y", targetY);
            transitTag2.putDouble("smesharia_transit_dest_z", targetZ);
            // The rocket corner is stored so the handler can remove the same 5 × 5 × 17 box later.
            transitTag2.putInt("smesharia_transit_rocket_x", rocketPos.getX());
            transitTag2.putInt("smesharia_transit_rocket_y", rocketPos.getY());
            transitTag2.putInt("smesharia_transit_rocket_z", rocketPos.getZ());

            serverLevel.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 40, 0.4, 1.0, 0.4, 0.1);
            serverLevel.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.PLAYERS, 2.0F, 0.8F);

            // Включаем невесомость перед телепортом в стратосферу
            player.setNoGravity(true);

            // Создаем розовую шкалу боссбара
            ServerBossEvent bossEvent = new ServerBossEvent(
                    Component.literal("§d§l☄  Гиперпространственный скачок...  §e15.0 св. лет"),
                    BossEvent.BossBarColor.PINK,
                    BossEvent.BossBarOverlay.PROGRESS
            );
            // The bar starts full; the handler shrinks it as ticks run out.
            bossEvent.setProgress(1.0F);
            bossEvent.addPlayer(player);
            // Registers the bar under the player's UUID so the tick handler can find it.
            ACTIVE_TRANSIT_BARS.put(player.getUUID(), bossEvent);

            // === ПЕРЕХОД В СТРАТОСФЕРУ ===
            player.connection.send(new net.minecraft.network.protocol.game.ClientboundGameEventPacket(net.minecraft.network.protocol.game.ClientboundGameEventPacket.WIN_GAME, 0.0F));
            // Adding 2.5 to the corner centres the player on the 5-wide rocket footprint (columns
            // 0 through 4), which is spawnSky + 0.5. The height 104.2 is 4.2 above the rocket base
            // at Y 100.
            player.teleportTo(spaceVoidLevel, rocketPos.getX() + 2.5, 104.2, rocketPos.getZ() + 2.5, java.util.Set.of(), player.getYRot(), player.getXRot(), true);
            // After the dimension change, the abilities and each active effect are sent to the
            // client again.
            player.connection.send(new net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket(player.getAbilities()));
            for (net.minecraft.world.effect.MobEffectInstance effect : player.getActiveEffects())
                player.connection.send(new net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket(player.getId(), effect, false));
            player.connection.send(new net.minecraft.network.protocol.game.ClientboundLevelEventPacket(1032, BlockPos.ZERO, 0, false));
            // ===============================================================

            player.displayClientMessage(Component.literal("§d§l☄ §dВход в гиперпространство!"), true);
        }
    }

    /**
     * Registered on the event bus for the "smesharia" mod id; it is the only code here that
     * advances or ends a flight.
     */
    @EventBusSubscriber(modid = "smesharia")
    public static class TransitEventHandler {
        /**
         * Runs after every player tick on the server. It counts down the weightless delay and the
         * flight, updating the bar. On the tick after the flight counter reaches 0, it removes the
         * rocket and lands the player.
         */
        @net.neoforged.bus.api.SubscribeEvent
        public static void onPlayerTick(PlayerTickEvent.Post event) {
            if (!(event.getEntity() instanceof ServerPlayer player)) return;

            CompoundTag transitTag = player.getPersistentData();
            // Needs both the active flag and this class's owner string; a flight whose owner
            // string differs is left alone.
            boolean active = transitTag.getBoolean("smesharia_transit_active").orElse(false) && TARGET_DIMENSION_ID.equals(transitTag.getStringOr("smesharia_transit_owner", ""));
            if (!active) return;

            int ticksLeft = transitTag.getInt("smesharia_transit_ticks_left").orElse(0);
            // The fallback of 140 applies only when the start key is absent; a launch always
            // stores 240 to 360.
            int startTicks = transitTag.getInt("smesharia_transit_start_ticks").orElse(140);
            int gravityDelay = transitTag.getInt("smesharia_gravity_delay").orElse(0);

            // Отсчёт невесомости; по окончании возвращаем гравитацию
            if (gravityDelay > 0) {
                // The delay is 35 at launch, so gravity returns on the 35th tick of the flight.
                // After that the counter stays 0 and this block is skipped.
                gravityDelay--;
                transitTag.putInt("smesharia_gravity_delay", gravityDelay);
                if (gravityDelay == 0) {
                    player.setNoGravity(false);
                    player.displayClientMessage(Component.literal("§a§l✔ §aГравитационные компенсаторы запущены. Вы можете передвигаться по кораблю."), true);
                }
            }

            // Landing happens one tick after the counter hits 0. Example: with 240, ticks 1
            // through 240 count it down to 0, and tick 241 takes the landing branch.
            if (ticksLeft > 0) {
                ticksLeft--;
                transitTag.putInt("smesharia_transit_ticks_left", ticksLeft);

                // Оставшееся расстояние пропорционально оставшимся тикам (из 15 световых лет)
                double lightYearsLeft = (double) ticksLeft / startTicks * 15.0;

                // Example: start 300, 150 left after the decrement gives progress 0.5 and a name
                // showing 7.5.
                ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.get(player.getUUID());
                if (bossEvent != null) {
                    bossEvent.setProgress((float) ticksLeft / startTicks);
                    bossEvent.setName(Component.literal("§d§l☄  Гиперпространственный скачок...  §e" + String.format("%.1f", lightYearsLeft) + " св. лет"));
                }

                // This is the player's current level, which during the flight is space_void.
                net.minecraft.server.level.ServerLevel spaceVoidLevel = player.level();

                // Particles every 5th tick; the sound below plays every 20th tick, once a second.
                if (ticksLeft % 5 == 0) {
                    spaceVoidLevel.sendParticles(ParticleTypes.REVERSE_PORTAL, player.getX(), player.getY() + 1.0, player.getZ(), 10, 0.4, 0.8, 0.4, 0.15);
                    spaceVoidLevel.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(), 3, 0.3, 0.6, 0.3, 0.05);
                }
                if (ticksLeft % 20 == 0) {
                    spaceVoidLevel.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("block.beacon.ambient")), SoundSource.PLAYERS, 2.0F, 1.2F);
                }
            } else {
                // Завершение полета - телепортируемся в точку назначения
                transitTag.putBoolean("smesharia_transit_active", false);
                player.setNoGravity(false); // Возвращаем гравитацию
                // Removing the bar from the map ends its tracking. The lookup is null when no bar
                // was registered for this UUID, for example after the in-memory map was emptied.
                ServerBossEvent bossEvent = ACTIVE_TRANSIT_BARS.remove(player.getUUID());
                if (bossEvent != null) bossEvent.removePlayer(player);

                // Falls back to the corner 0, 100, 0 if the rocket position was not stored.
                int rx = transitTag.getInt("smesharia_transit_rocket_x").orElse(0);
                int ry = transitTag.getInt("smesharia_transit_rocket_y").orElse(100);
                int rz = transitTag.getInt("smesharia_transit_rocket_z").orElse(0);

                ServerLevel spaceVoidLevel = player.getServer().getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("smesharia:space_void")));
                if (spaceVoidLevel != null) {
                    // Removes only the 5 × 5 × 17 box from the stored corner, with neighbour
                    // updates. The rest of the cleared circle stays air.
                    net.minecraft.core.BlockPos origin = new net.minecraft.core.BlockPos(rx, ry, rz);
                    for (int dx = 0; dx < 5; dx++) {
                        for (int dy = 0; dy < 17; dy++) {
                            for (int dz = 0; dz < 5; dz++) {
                                // Убираем ракету: флаг 3 — с обновлением соседей и отправкой клиентам
                                spaceVoidLevel.setBlock(origin.offset(dx, dy, dz), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
                            }
                        }
                    }
                }

                // Whether this is a return flight was fixed at launch from whether the player
                // started on the planet.
                boolean isReturn = transitTag.getBoolean("smesharia_transit_is_return").orElse(false);
                ResourceKey<Level> destKey;
                double destX, destY, destZ;

                // A return flight uses the saved departure point when one exists; because it is
                // never cleared here, the most recent outbound jump's point is used.
                if (isReturn && transitTag.getBoolean("smesharia_has_original").orElse(false)) {
                    String origDimStr = transitTag.getString("smesharia_original_dim").orElse("minecraft:overworld");
                    destKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(origDimStr));
                    destX = transitTag.getDouble("smesharia_original_x").orElse(0.0);
                    destY = transitTag.getDouble("smesharia_original_y").orElse(70.0);
                    destZ = transitTag.getDouble("smesharia_original_z").orElse(0.0);
                } else {
                    String destDimStr = transitTag.getString("smesharia_transit_dest_dim").orElse("smesharia:dirtyplanet");
                    destKey = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(destDimStr));
                    destX = transitTag.getDouble("smesharia_transit_dest_x").orElse(0.0);
                    destY = transitTag.getDouble("smesharia_transit_dest_y").orElse(70.0);
                    destZ = transitTag.getDouble("smesharia_transit_dest_z").orElse(0.0);
                }

                // If the destination level is missing, the player stays in space_void with the
                // flight already marked inactive.
                ServerLevel targetLevel = player.getServer().getLevel(destKey);
                if (targetLevel != null) {
                    // === ПЕРЕХОД В ТОЧКУ НАЗНАЧЕНИЯ ===
                    player.connection.send(new net.minecraft.network.protocol.game.ClientboundGameEventPacket(net.minecraft.network.protocol.game.ClientboundGameEventPacket.WIN_GAME, 0.0F));
                    player.teleportTo(targetLevel, destX, destY, destZ, java.util.Set.of(), player.getYRot(), player.getXRot(), true);
                    player.connection.send(new net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket(player.getAbilities()));
                    for (net.minecraft.world.effect.MobEffectInstance effect : player.getActiveEffects())
                        player.connection.send(new net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket(player.getId(), effect, false));
                    player.connection.send(new net.minecraft.network.protocol.game.ClientboundLevelEventPacket(1032, BlockPos.ZERO, 0, false));

                    // Сопротивление III на 100 тиков (5 сек) после приземления
                    player.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 100, 2, false, false, true));

                    // Регенерация после прыжка и небольшая потеря сытости
                    player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 300, 0, false, false, true));
                    RandomSource localHitRand = targetLevel.getRandom();
                    // Removes 1 to 3 hunger points inclusive, never going below 0. Example: food 2
                    // with a roll of 3 gives 0.
                    int hit = Mth.nextInt(localHitRand, 1, 3);
                    player.getFoodData().setFoodLevel(Math.max(0, player.getFoodData().getFoodLevel() - hit));

                    // After the teleport the player's level is the destination, so the landing
                    // effects appear there.
                    net.minecraft.server.level.ServerLevel targetLvl = player.level();
                    targetLvl.sendParticles(ParticleTypes.FLASH, destX, destY + 1.0, destZ, 3, 0.1, 0.1, 0.1, 0.0);
                    targetLvl.sendParticles(ParticleTypes.REVERSE_PORTAL, destX, destY + 1.0, destZ, 80, 0.6, 1.2, 0.6, 0.2);
                    targetLvl.sendParticles(ParticleTypes.DRAGON_BREATH, destX, destY + 0.5, destZ, 30, 0.5, 0.5, 0.5, 0.05);
                    targetLvl.playSound(null, player.blockPosition(), BuiltInRegistries.SOUND_EVENT.getValue(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.PLAYERS, 2.0F, 0.8F);

                    player.displayClientMessage(Component.literal("§a§l✔ §aПеренос успешно завершен."), true);
                }
            }
        }
    }
}
