/*
 * Runs each tick for a player holding a charge-and-dash tool. While the main-hand item is being
 * used, a "multitool_charge" counter in persistent NBT rises by one per tick, with beacon sounds
 * and an action-bar progress bar up to 3 seconds. On the first tick after release, the charge
 * picks one of three dash strengths. The two stronger dashes set "hard_fall_pending" and
 * "jump_level". Once the player has left the ground, the first grounded tick triggers a slam:
 * sound, particles, breaking small plants in a 3x3 area, and damage, slowness and knockback for
 * living entities nearby. Gust particles appear on every tick while the slam is pending.
 */
package net.mcreator.smesharia.procedures;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class PickpickaxeKazhdyiTikVRukieProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof Player player))
            return;

        CompoundTag nbt = player.getPersistentData();
        ItemStack mainHandItem = player.getMainHandItem();

        // Read before the reset below and before a dash sets it, so the slam comes on the landing tick.
        boolean isPending = nbt.getBoolean("hard_fall_pending").orElse(false);
        // The airborne flag is needed because the dash starts on the ground; without it, the
        // release tick itself would count as a landing.
        if (isPending && !player.onGround())
            nbt.putBoolean("hard_fall_airborne", true);
        // True only on a tick that is pending, grounded, and preceded by at least one airborne
        // tick.
        boolean landed = isPending && player.onGround() && nbt.getBoolean("hard_fall_airborne").orElse(false);
        // Сброс ожидания удара о землю
        if (landed) {
            nbt.putBoolean("hard_fall_pending", false);
            nbt.putBoolean("hard_fall_airborne", false);
        }

        // Charging continues only while the item in use is the same item as the main-hand one.
        if (player.isUsingItem() && mainHandItem.getItem() == player.getUseItem().getItem()) {
            // --- ЕСЛИ ПРЕДМЕТ НА КУЛДАУНЕ ---
            if (player.getCooldowns().isOnCooldown(mainHandItem)) {
                // A cooldown cancels the use and discards any charge built so far.
                player.stopUsingItem();
                nbt.putInt("multitool_charge", 0);
                return;
            }

            // --- ЛОГИКА ЗАРЯДКИ ---
            int charge = nbt.getInt("multitool_charge").orElse(0);
            charge++;
            nbt.putInt("multitool_charge", charge);
            // At 20 ticks per second, a charge of 30 equals 1.5 seconds, the level 2 threshold.
            double seconds = charge / 20.0;

            // ЗВУК ЗАРЯДКИ
            if (world instanceof Level level) {
                // Fires every 5 ticks up to 3 seconds, 12 times in all. Pitch climbs from 0.5 to
                // 1.0; at 1.5 seconds it is 0.75. The three identical calls stack the same sound.
                if (charge % 5 == 0 && seconds <= 3.0) {
                    float pitch = 0.5f + ((float) (seconds / 3.0) * 0.5f);
                    BlockPos soundPos = BlockPos.containing(x, y, z);
                    // 3 "жужжания"
                    level.playSound(null, soundPos, SoundEvents.BEACON_AMBIENT, SoundSource.PLAYERS, 1.5f, pitch);
                    level.playSound(null, soundPos, SoundEvents.BEACON_AMBIENT, SoundSource.PLAYERS, 1.5f, pitch);
                    level.playSound(null, soundPos, SoundEvents.BEACON_AMBIENT, SoundSource.PLAYERS, 1.5f, pitch);
                }
            }

            // Past 3 seconds the bar stops updating, but the charge keeps counting and still
            // selects level 3.
            if (seconds <= 3.0) {
                String status = "§7[ЗАРЯДКА] ";
                if (seconds >= 1.5)
                    status = "§a[ГОТОВНОСТЬ I] ";
                if (seconds >= 3.0)
                    status = "§b[МАКС. ЗАРЯД] ";
                String progressBar = status + String.format("%.1f", seconds) + "с [";
                // At 6.6 cells per second, 1.5 s fills 9 of the 20 cells and 3.0 s fills 19 (19.8
                // truncated).
                int progressTicks = (int) (seconds * 6.6);
                for (int i = 0; i < 20; i++)
                    progressBar += (i < progressTicks ? "■" : " ");
                progressBar += "]";
                player.displayClientMessage(Component.literal(progressBar), true);
            }
        } else {
            // --- ЛОГИКА ВЫСТРЕЛА БУСТОМ ---
            int finalCharge = nbt.getInt("multitool_charge").orElse(0);
            // Cleared on every non-using tick, so a release triggers only one dash.
            nbt.putInt("multitool_charge", 0);

            // Nonzero only on the first tick after charging stops.
            if (finalCharge > 0) {
                double seconds = finalCharge / 20.0;
                Vec3 look = player.getLookAngle().normalize();

                // УРОВЕНЬ 1: Обычный бяк
                if (seconds < 1.5) {
                    // The flag makes the velocity change reach the client.
                    player.hurtMarked = true;
                    player.push(look.x * 0.6, 0.1, look.z * 0.6);
                    playSubSound(world, x, y, z, "sharpsw");
                    // Кулдаун 1-го уровня 0.8 секунды (16 тиков)
                    player.getCooldowns().addCooldown(mainHandItem, 16);
                }
                // УРОВЕНЬ 2: Мощный бяк (БЕЗ БАФФОВ)
                else if (seconds >= 1.5 && seconds < 3.0) {
                    player.hurtMarked = true;
                    player.push(look.x * 1.5, 0.25, look.z * 1.5);
                    playSubSound(world, x, y, z, "sharpsw");
                    // Marks a slam for the landing; level 2 sets no cooldown here.
                    nbt.putBoolean("hard_fall_pending", true);
                    // Level 1 means 5 slam damage.
                    nbt.putInt("jump_level", 1);
                }
                // УРОВЕНЬ 3: Мегабяк (БЕЗ БАФФОВ)
                else if (seconds >= 3.0) {
                    player.hurtMarked = true;
                    player.push(look.x * 2.5, 0.6, look.z * 2.5);
                    playSubSound(world, x, y, z, "sharpsw");
                    nbt.putBoolean("hard_fall_pending", true);
                    // Level 2 means 10 slam damage.
                    nbt.putInt("jump_level", 2);
                }
            }
        }

        // --- ЭФФЕКТЫ ВО ВРЕМЯ ПОЛЕТА (GUST) ---
        if (isPending && world instanceof ServerLevel serverLevel) {
            // Uses the pending value read at the start of the tick, so gusts also appear on the
            // landing tick.
            serverLevel.sendParticles(ParticleTypes.GUST, player.getX(), player.getY() + 0.5, player.getZ(), 2, 0.2, 0.2, 0.2, 0.01);
        }

        // --- ЭФФЕКТЫ ПРИ ГРОХОТЕ (УДАР О ЗЕМЛЮ) ---
        if (landed) {
            nbt.putBoolean("hard_fall_pending", false);
            // A missing key defaults to 1, which gives 5 damage.
            int jumpLevel = nbt.getInt("jump_level").orElse(1);
            float damage = (jumpLevel == 2) ? 10.0f : 5.0f;

            if (world instanceof Level level) {
                level.playSound(null, BlockPos.containing(x, y, z), SoundEvents.PLAYER_BIG_FALL, SoundSource.PLAYERS, 1.0F, 1.0F);
                if (world instanceof ServerLevel serverLevel) {
                    serverLevel.sendParticles(ParticleTypes.EXPLOSION, player.getX(), player.getY(), player.getZ(), 5, 1.0, 0.1, 1.0, 0.05);
                    serverLevel.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, player.getX(), player.getY() + 0.1, player.getZ(), 8, 0.5, 0.1, 0.5, 0.02);
                }

                // Уничтожение травы
                BlockPos playerPos = player.blockPosition();
                // Scans the 3x3 column of blocks at the player's feet level.
                for (int x_offset = -1; x_offset <= 1; x_offset++) {
                    for (int z_offset = -1; z_offset <= 1; z_offset++) {
                        BlockPos targetPos = playerPos.offset(x_offset, 0, z_offset);
                        BlockState state = level.getBlockState(targetPos);
                        if (state.is(Blocks.SHORT_GRASS) || state.is(Blocks.TALL_GRASS) || state.is(Blocks.FERN) || state.is(Blocks.POPPY) || state.is(Blocks.DANDELION)) {
                            // Destroys the plant with drops, credited to the player.
                            level.destroyBlock(targetPos, true, player);
                        }
                    }
                }

                // Урон и отталкивание
                AABB area = AABB.ofSize(player.position(), 5, 3, 5);
                List<Entity> nearby = level.getEntitiesOfClass(Entity.class, area);
                for (Entity target : nearby) {
                    if (target instanceof LivingEntity livingTarget && target != player) {
                        livingTarget.hurt(level.damageSources().playerAttack(player), damage);
                        livingTarget.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, 0, false, true));
                        double dX = livingTarget.getX() - player.getX();
                        double dZ = livingTarget.getZ() - player.getZ();
                        // The horizontal offset between target and player sets the knockback
                        // direction at strength 0.5.
                        livingTarget.knockback(0.5, dX, dZ);
                    }
                }
            }
        }
    }

    private static void playSubSound(LevelAccessor world, double x, double y, double z, String name) {
        // Resolves the sound by id in the registry; if it is not registered, nothing plays.
        if (world instanceof Level level) {
            java.util.Optional<net.minecraft.sounds.SoundEvent> opt = net.minecraft.core.registries.BuiltInRegistries.SOUND_EVENT
                    .getOptional(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("smesharia", name));
            if (opt.isPresent())
                level.playSound(null, BlockPos.containing(x, y, z), opt.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }
}
