/*
 * Runs a block-mounted oxygen generator that turns fuel items into energy, leaf items and nearby
 * leaf blocks into oxygen, and gunpowder or ammonitum into nitrogen. serverTick does its work once
 * every 20 calls: it refills the three stores, rescans the surroundings on slower timers, and
 * flood-fills outward to detect an enclosed room. When all three stores hold at least 8000 and the
 * field is on, it pays a per-cycle cost and stamps players' persistent data inside either a
 * growing cube or the room's bounding box. Enemy mobs in the cube take damage. The menu reads the
 * live fields through dataAccess, and the state is saved and loaded under fixed keys.
 */
package net.mcreator.smesharia.block.entity;

import io.netty.buffer.Unpooled;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.mcreator.smesharia.effect.NoOxygenEffect;
import net.mcreator.smesharia.init.SmeshariaModBlockEntities;
import net.mcreator.smesharia.world.inventory.GeneratorofoxygenmenushkaMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.NonNullList;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;

public class OxygenGeneratorBlockEntity extends BlockEntity implements Container, MenuProvider {

    // ── Константы
    public static final int MAX = 64_000;
    /**
     * Slot indices used by canPlaceItem and serverTick: fuel goes in 1 and 3, nitrogen items in 2
     * and 4, leaves in 0.
     */
    public static final int SLOT_LEAVES = 0;
    public static final int SLOT_FUEL1 = 1;
    public static final int SLOT_POWDER = 2;
    public static final int SLOT_FUEL2 = 3;
    public static final int SLOT_AMMONIUM = 4;

    /**
     * Fraction of the 64000 cap; ECO_THRESH_ABS turns it into 9600, below which any store puts the
     * status into eco mode.
     */
    private static final float ECO_THRESHOLD = 0.15f;
    /**
     * Oxygen added per leaf item; a leaf is eaten only when the current target leaves at least
     * this much room.
     */
    private static final int LEAF_YIELD = 16_000;
    private static final int POWDER_YIELD = 1_500;
    private static final int AMMONIUM_YIELD = 1_000;
    /**
     * The flood fill gives up and reports "not sealed" once this many cells have been marked
     * visited.
     */
    private static final int MAX_SEALED_VOLUME = 4096;
    /**
     * Horizontal and vertical reach of the flood fill from the generator; crossing either means
     * the space counts as open.
     */
    private static final int MAX_SEALED_HORIZ_DIST = 128;
    private static final int MAX_SEALED_VERT_DIST = 15;
    /**
     * Counted in 20-tick work cycles, so the room check runs every 2000 game ticks.
     */
    private static final int SEALED_CHECK_INTERVAL = 100;
    /**
     * Resolved against the registry each time it is needed; getRadiationHolder yields null when
     * nothing is registered under this key.
     */
    private static final ResourceKey<MobEffect> RADIATION_KEY =
            ResourceKey.create(Registries.MOB_EFFECT, ResourceLocation.fromNamespaceAndPath("smesharia", "radiation"));

    // ── Состояние
    private final NonNullList<ItemStack> items = NonNullList.withSize(5, ItemStack.EMPTY);
    /**
     * Energy store; addEnergy caps it at MAX, while fuel refilling caps it at 32000 or 64000
     * depending on the fuel count.
     */
    private int energy;
    private int oxygen;
    private int nitrogen;
    /**
     * Energy already taken from burned fuel but not yet credited; it is released at most 2000 per
     * cycle.
     */
    private int pendingEnergy;
    /**
     * Cube half-size of the open field: it rises by one per active cycle up to maxRadius, falls by
     * one per inactive cycle, and is set to 0 on entering sealed mode.
     */
    private int currentRadius;
    /**
     * Upper bound for currentRadius; cycleRadius keeps it in 1..9.
     */
    private int maxRadius = 9;
    private boolean fieldEnabled = true;
    /**
     * Code shown in the menu, picked by the priority chain at the end of serverTick.
     */
    private int statusCode;
    /**
     * Counts raw calls; the logic in serverTick runs only on every 20th.
     */
    private int tick;
    /**
     * Cycles since the last imbalance burst on players.
     */
    private int imbalanceTimer = 0;
    /**
     * Cycles since the last slow self-correction of the gas balance.
     */
    private int balanceTimer = 0;
    /**
     * Either 0 or 1; it flips after every nitrogen item eaten, so the powder and ammonium slots
     * alternate as first choice.
     */
    private int nitrogenSlotCycle = 0;

    // абсолютный порог эко-режима
    private static final float ECO_THRESH_ABS = 64000 * ECO_THRESHOLD;

    public float clientRadius;

    // Sealed mode
    private boolean sealedMode = false;
    /**
     * Cell count from the last successful room detection; it scales the sealed-mode costs.
     */
    private int sealedVolume = 0;
    private int sealedCheckTimer = 0;
    /**
     * Bounding box of the last detected room's air cells; it is written only when detection
     * succeeds and is saved with the block.
     */
    private int sealedBoundsMinX, sealedBoundsMinY, sealedBoundsMinZ;
    private int sealedBoundsMaxX, sealedBoundsMaxY, sealedBoundsMaxZ;

    // Overlap tracking
    private final List<BlockPos> nearbyGenPositions = new ArrayList<>();
    /**
     * The neighbour list is empty until this reaches 200 cycles, so overlap savings apply only
     * after the first scan.
     */
    private int neighborScanTimer = 0;

    // Листья в радиусе 9 блоков
    private int nearbyLeavesCount = 0;
    /**
     * Leaf blocks are recounted every 100 cycles; the count is reused between scans.
     */
    private int leavesScanTimer = 0;

    // Редстоун рядом — снижает потребление энергии
    private int redstoneCount = 0;
    /**
     * Adjacent redstone blocks are recounted every 40 cycles.
     */
    private int redstoneScanTimer = 0;

    // ── ContainerData
    private final ContainerData dataAccess = new ContainerData() {
        // Index order is the contract with the menu; index 3 is computed on each read rather than
        // stored.
        @Override
        public int get(int i) {
            return switch (i) {
                case 0 -> energy;
                case 1 -> oxygen;
                case 2 -> nitrogen;
                case 3 -> balancePercent();
                case 4 -> statusCode;
                case 5 -> currentRadius;
                case 6 -> sealedMode ? 1 : 0;
                case 7 -> sealedVolume;
                default -> 0;
            };
        }

        @Override
        public void set(int i, int v) {
            // Index 3 is derived from oxygen and nitrogen, so writes to it are dropped.
            switch (i) {
                case 0 -> energy = v;
                case 1 -> oxygen = v;
                case 2 -> nitrogen = v;
                case 4 -> statusCode = v;
                case 5 -> currentRadius = v;
                case 6 -> sealedMode = v != 0;
                case 7 -> sealedVolume = v;
            }
        }

        @Override
        public int getCount() {
            // Must match the number of indices handled in get.
            return 8;
        }
    };

    /**
     * Returns the same instance each time, so the menu always sees the current field values.
     */
    public ContainerData getContainerData() {
        return dataAccess;
    }

    public OxygenGeneratorBlockEntity(BlockPos pos, BlockState state) {
        super(SmeshariaModBlockEntities.OXYGEN_GENERATOR.get(), pos, state);
    }

    /**
     * Oxygen's share of the total gas as a whole percent, where 80 is the target. For example,
     * oxygen 40000 and nitrogen 10000 gives 4000000 / 50000 = 80. An empty total gives 0, which
     * serverTick treats as badly short of oxygen.
     */
    private int balancePercent() {
        int s = oxygen + nitrogen;
        return s <= 0 ? 0 : oxygen * 100 / s;
    }

    public float getFieldRadius() {
        return (float) currentRadius;
    }

    // ── Слоты
    private int getFuelEnergy(ItemStack s) {
        // Only items in the smesharia namespace count. Activated pressed coal gives 8000, plain
        // pressed coal gives 4000, and anything else gives 0, which also makes the item invalid
        // for fuel slots.
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(s.getItem());
        if (!id.getNamespace().equals("smesharia")) return 0;
        if (id.getPath().equals("activated_pressedcoal")) return 8000;
        if (id.getPath().equals("pressedcoal")) return 4000;
        return 0;
    }

    private boolean isFuel(ItemStack s) {
        return getFuelEnergy(s) > 0;
    }

    /**
     * Gunpowder is matched by item identity, and ammonitum by its registry id.
     */
    private boolean isNitrogen(ItemStack s) {
        if (s.getItem() == Items.GUNPOWDER) return true;
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(s.getItem());
        return id.getNamespace().equals("smesharia") && id.getPath().equals("ammonitum");
    }

    /**
     * Takes one item and returns its energy. An empty slot or a non-fuel stack returns 0 and
     * leaves the slot as it is.
     */
    private int consumeFuelSlot(int slot) {
        ItemStack s = items.get(slot);
        if (s.isEmpty()) return 0;
        int e = getFuelEnergy(s);
        if (e <= 0) return 0;
        s.shrink(1);
        if (s.isEmpty()) items.set(slot, ItemStack.EMPTY);
        return e;
    }

    /**
     * Eats one item only if its whole yield fits under the target. For example, with target 6400,
     * nitrogen 5000 and gunpowder (1500), the 1400 of room is too little and nothing is taken. A
     * success also flips nitrogenSlotCycle.
     */
    private boolean tryConsumeN2(int slot, int target) {
        ItemStack s = items.get(slot);
        if (s.isEmpty() || !isNitrogen(s)) return false;
        int yield = s.getItem() == Items.GUNPOWDER ? POWDER_YIELD : AMMONIUM_YIELD;
        if (target - nitrogen < yield) return false;
        s.shrink(1);
        if (s.isEmpty()) items.set(slot, ItemStack.EMPTY);
        nitrogen = Math.min(MAX, nitrogen + yield);
        nitrogenSlotCycle = 1 - nitrogenSlotCycle;
        return true;
    }

    /**
     * Same rule as for nitrogen, using LEAF_YIELD. With fewer than 10 leaves the target (6400 or
     * 12800) is below 16000, so a leaf is taken only when serverTick raises the target by
     * LEAF_YIELD for oxygen shortage.
     */
    private boolean tryConsumeLeaf(int target) {
        ItemStack s = items.get(SLOT_LEAVES);
        if (s.isEmpty() || !s.is(ItemTags.LEAVES)) return false;
        if (target - oxygen < LEAF_YIELD) return false;
        s.shrink(1);
        if (s.isEmpty()) items.set(SLOT_LEAVES, ItemStack.EMPTY);
        oxygen = Math.min(MAX, oxygen + LEAF_YIELD);
        return true;
    }

    /**
     * Stack size picks the fill goal: 10 or more items gives 64000, 5 to 9 gives 12800, and fewer
     * (including an empty slot) gives 6400.
     */
    private static int resourceTarget(int count) {
        if (count >= 10) return MAX;
        if (count >= 5) return MAX / 5;
        return MAX / 10;
    }

    // ── Ближайшие генераторы для overlap
    private void scanNeighborGenerators(Level level, BlockPos pos) {
        // Rebuilt from scratch, so generators that were removed drop out at the next scan.
        nearbyGenPositions.clear();
        // The cube reaches two blocks beyond the largest field; at maxRadius 9 that is 23³ = 12167
        // positions checked.
        int r = maxRadius + 2;
        for (BlockPos bp : BlockPos.betweenClosed(pos.offset(-r, -r, -r), pos.offset(r, r, r))) {
            if (!bp.equals(pos) && level.getBlockEntity(bp) instanceof OxygenGeneratorBlockEntity)
                nearbyGenPositions.add(bp.immutable());
        }
    }

    // ── Сканирование листьев в радиусе
    private int scanNearbyLeaves(Level level, BlockPos center) {
        // Fixed 9-block half-size regardless of maxRadius, so 19³ = 6859 block states are read per
        // scan.
        int count = 0;
        int r = 9;
        for (BlockPos bp : BlockPos.betweenClosed(
                center.offset(-r, -r, -r), center.offset(r, r, r))) {
            if (level.getBlockState(bp).is(BlockTags.LEAVES)) count++;
        }
        return count;
    }

    // ── Редстоун рядом
    private int countAdjacentRedstone(Level level, BlockPos pos) {
        int count = 0;
        // Checks the six face neighbours only, so the count is 0 to 6.
        for (Direction d : Direction.values()) {
            if (level.getBlockState(pos.relative(d)).is(Blocks.REDSTONE_BLOCK))
                count++;
        }
        return count;
    }

    // ── Overlap
    private float calcOverlapReduction(BlockPos pos, int r) {
        // No neighbours known, or no level yet, means no saving.
        if (nearbyGenPositions.isEmpty() || level == null) return 0f;
        // Volume of this generator's cube; r = 3 gives 7³ = 343.
        int myVol = Math.max(1, (2 * r + 1) * (2 * r + 1) * (2 * r + 1));
        long overlapSum = 0;
        for (BlockPos gp : nearbyGenPositions) {
            if (!(level.getBlockEntity(gp) instanceof OxygenGeneratorBlockEntity other)) continue;
            if (other.currentRadius <= 0) continue;
            int r2 = other.currentRadius;
            // Per-axis overlap is the length of the intersection of [x−r, x+r] and [gx−r2, gx+r2],
            // floored at 0. For example, r = r2 = 3 with x = 0 and gx = 4 gives min(3,7) −
            // max(−3,1) = 2.
            int ox = Math.max(0, Math.min(pos.getX() + r, gp.getX() + r2) - Math.max(pos.getX() - r, gp.getX() - r2));
            int oy = Math.max(0, Math.min(pos.getY() + r, gp.getY() + r2) - Math.max(pos.getY() - r, gp.getY() - r2));
            int oz = Math.max(0, Math.min(pos.getZ() + r, gp.getZ() + r2) - Math.max(pos.getZ() - r, gp.getZ() - r2));
            overlapSum += (long) ox * oy * oz;
        }
        // The summed overlap is halved and divided by this generator's volume, then capped at 0.5.
        // Continuing the example with the same y and z: 2·6·6 = 72, halved to 36, and 36/343 gives
        // about 0.105.
        return Math.min(0.5f, (float) (overlapSum / 2L) / (float) myVol);
    }

    // ── Основной тик
    public void serverTick(Level level, BlockPos pos, BlockState state) {
        // All state changes happen on the server; the client gets results through update packets
        // and the menu.
        if (level.isClientSide()) return;

        // Everything below runs once per 20 calls, and every timer after this counts these cycles
        // rather than game ticks.
        tick++;
        if (tick < 20) return;
        tick = 0;

        // Neighbour generators are rescanned every 200 cycles.
        neighborScanTimer++;
        if (neighborScanTimer >= 200) {
            neighborScanTimer = 0;
            scanNeighborGenerators(level, pos);
        }

        leavesScanTimer++;
        if (leavesScanTimer >= 100) {
            leavesScanTimer = 0;
            nearbyLeavesCount = scanNearbyLeaves(level, pos);
        }

        redstoneScanTimer++;
        if (redstoneScanTimer >= 40) {
            redstoneScanTimer = 0;
            redstoneCount = countAdjacentRedstone(level, pos);
        }

        // Compared at the end to decide whether clients need a block update.
        int prevRadius = currentRadius;

        // ── Параметры слотов
        int leafCount = items.get(SLOT_LEAVES).getCount();
        // Counts are read before any item is eaten this cycle, so targets and fuel decisions use
        // the start-of-cycle stacks.
        int powCount = items.get(SLOT_POWDER).getCount();
        int ammCount = items.get(SLOT_AMMONIUM).getCount();
        int n2Count = powCount + ammCount;
        int fuel1Count = items.get(SLOT_FUEL1).getCount();
        int fuel2Count = items.get(SLOT_FUEL2).getCount();
        int totalFuel = fuel1Count + fuel2Count;
        // The fill goals depend on how much stock sits in the slots; see resourceTarget.
        int leafTarget = resourceTarget(leafCount);
        int n2Target = resourceTarget(n2Count);

        // Порог баланса
        int balPct = balancePercent();
        // Distance from the 80% oxygen target; beyond 20 points the mix counts as imbalanced, and
        // the sign picks the too-much or too-little case.
        int dev = Math.abs(balPct - 80);
        boolean imbalanced = dev > 20;
        boolean tooMuchO2 = imbalanced && balPct > 80;
        boolean tooLittleO2 = imbalanced && balPct < 80;

        // ── Экономика
        boolean ecoMode = energy < ECO_THRESH_ABS
                || oxygen < ECO_THRESH_ABS
                || nitrogen < ECO_THRESH_ABS;

        // Базы: 32k (2 слота) или 64k (1 слот)
        final int budgetDouble = 32_000;
        // With more than 5 fuel items in total, both slots burn together but energy caps at 32000;
        // otherwise one slot burns at a time with a cap of 64000. For example, 3 + 3 items gives
        // 6, which selects the 32000 cap.
        final int budgetSingle = MAX;
        int energyCap = totalFuel > 5 ? budgetDouble : budgetSingle;

        // ── Подкачка энергии
        if (pendingEnergy <= 0 && energy < energyCap) {
            // Burns one item from each non-empty slot at once; two activated coals queue 16000.
            if (totalFuel > 5) {
                int e1 = fuel1Count > 0 ? consumeFuelSlot(SLOT_FUEL1) : 0;
                int e2 = fuel2Count > 0 ? consumeFuelSlot(SLOT_FUEL2) : 0;
                pendingEnergy += e1 + e2;
            } else if (totalFuel > 0) {
                // Single-slot path: slot 1 is tried first, then slot 2 only if slot 1 yielded
                // nothing.
                int e = consumeFuelSlot(SLOT_FUEL1);
                if (e == 0) e = consumeFuelSlot(SLOT_FUEL2);
                pendingEnergy += e;
            }
        }
        // Credits at most 2000 per cycle and never past the cap. For example, energy 31000 under
        // the 32000 cap adds 1000 and leaves the rest pending. New fuel is burned only once
        // pending reaches 0.
        if (pendingEnergy > 0) {
            int cap = totalFuel > 5 ? budgetDouble : budgetSingle;
            int room = Math.max(0, cap - energy);
            int add = Math.min(2000, Math.min(pendingEnergy, room));
            if (add > 0) {
                energy += add;
                pendingEnergy -= add;
            }
        }

        // ── Листья → O2
        // При нехватке кислорода цель поднимается на один лист, до двух листьев за тик
        if (!tooMuchO2) {
            // When oxygen is short, the goal rises by one leaf's yield so a leaf can still be
            // eaten with small stacks.
            int eff = tooLittleO2 ? Math.min(MAX, leafTarget + LEAF_YIELD) : leafTarget;
            int tries = tooLittleO2 ? 2 : 1;
            // Stops at the first refusal, so at most two leaves are eaten per cycle.
            for (int t = 0; t < tries; t++) if (!tryConsumeLeaf(eff)) break;
        }
        // Пассивная накачка O2 от листьев рядом (не нужно вкладывать предмет)
        if (nearbyLeavesCount > 0 && oxygen < MAX) {
            // Adds 2 oxygen per nearby leaf block per cycle, for example 50 leaf blocks give +100,
            // with no items used.
            oxygen = Math.min(MAX, oxygen + nearbyLeavesCount * 2);
        }

        // ── Азот → N2 (слоты чередуются)
        // При избытке кислорода цель поднимается, до двух предметов за тик
        if (!tooLittleO2) {
            // An oxygen surplus raises the nitrogen goal by one ammonium yield, and up to two
            // items can then be eaten.
            int eff = tooMuchO2 ? Math.min(MAX, n2Target + AMMONIUM_YIELD) : n2Target;
            int tries = tooMuchO2 ? 2 : 1;
            for (int t = 0; t < tries; t++) {
                boolean ok;
                // The slot tried first follows nitrogenSlotCycle, and the other slot serves as
                // fallback when the first refuses.
                if (nitrogenSlotCycle == 0) {
                    ok = tryConsumeN2(SLOT_POWDER, eff);
                    if (!ok) ok = tryConsumeN2(SLOT_AMMONIUM, eff);
                } else {
                    ok = tryConsumeN2(SLOT_AMMONIUM, eff);
                    if (!ok) ok = tryConsumeN2(SLOT_POWDER, eff);
                }
                if (!ok) break;
            }
        }

        // Медленная самокоррекция баланса
        if (imbalanced && fieldEnabled) {
            // Runs only while imbalanced with the field on; any balanced or disabled cycle resets
            // it.
            balanceTimer++;
            // The threshold is redrawn each cycle from 5 to 15, so the trigger point varies from
            // one correction to the next.
            if (balanceTimer >= 5 + level.random.nextInt(11)) {
                balanceTimer = 0;
                // Adds 300 to whichever gas is under its share.
                if (balPct > 80) nitrogen = Math.min(MAX, nitrogen + 300);
                else oxygen = Math.min(MAX, oxygen + 300);
            }
        } else {
            balanceTimer = 0;
        }

        // ── Sealed Mode
        sealedCheckTimer++;
        // The room check is costly, so it runs only on this interval; sealed mode keeps its last
        // result in between.
        if (sealedCheckTimer >= SEALED_CHECK_INTERVAL) {
            sealedCheckTimer = 0;
            // A positive count means an enclosed air space was found around the generator.
            int vol = detectSealedRoom(level, pos);
            if (vol > 0) {
                // Entering sealed mode zeroes the cube radius so the open field does not stay
                // active alongside the room field.
                if (!sealedMode) {
                    sealedMode = true;
                    currentRadius = 0;
                }
                sealedVolume = vol;
            } else {
                // An open or oversized space ends sealed mode.
                sealedMode = false;
                sealedVolume = 0;
            }
        }

        // ── Редстоун экономит до 30%
        float redstoneSaving = 0.3f * (1.0f - (float) Math.pow(0.5, redstoneCount));
        // Each extra adjacent redstone block halves the remaining saving. One block gives 0.15
        // saving (factor 0.85), two give 0.225 (0.775), and six give about 0.295 (about 0.705).
        // The factor never goes below 0.7.
        float redstoneFactor = Math.max(0.7f, 1.0f - redstoneSaving);

        // All three stores must reach 8000 before any field runs.
        boolean ready = energy >= 8000 && oxygen >= 8000 && nitrogen >= 8000;
        boolean active = fieldEnabled && ready;

        if (active) {
            // Sealed mode pays per room cell instead of per radius.
            if (sealedMode) {
                // Sealed mode
                float satO = oxygen / (float) MAX;
                // Fullness of each store from 0 to 1; a fuller store lowers its cost by up to 60%.
                float satN = nitrogen / (float) MAX;
                float satE = energy / (float) MAX;
                // Guards against a zero volume loaded from saved data.
                int vol = Math.max(1, sealedVolume);

                // The cost scales with volume in units of 100 cells. For example, 200 cells at
                // half energy with no redstone gives 100·2·(1−0.3) = 140 energy. The floors keep a
                // minimum drain for tiny rooms.
                int costE = Math.max(2, (int) (100 * ((float) vol / 100f) * (1f - satE * 0.6f) * redstoneFactor));
                int costO = Math.max(2, (int) (200 * ((float) vol / 100f) * (1f - satO * 0.6f)));
                int costN = Math.max(1, (int) (10 * ((float) vol / 100f) * (1f - satN * 0.6f)));

                energy = Math.max(0, energy - costE);
                oxygen = Math.max(0, oxygen - costO);
                nitrogen = Math.max(0, nitrogen - costN);

                // The stores are checked again after paying; dropping below 8000 ends sealed mode
                // this cycle without applying the field.
                if (energy < 8000 || oxygen < 8000 || nitrogen < 8000) {
                    sealedMode = false;
                } else {
                    // The room field covers the stored room bounds, not a cube.
                    applyFieldSealed(level);
                }
            } else {
                // Growing from 0 to 9 takes nine active cycles; lowering maxRadius clamps the
                // radius at once.
                currentRadius = Math.min(currentRadius + 1, maxRadius);
                // Costs are charged for at least radius 1, even on a cycle that starts at 0.
                int r = Math.max(1, currentRadius);

                // Overlap снижает эффективную стоимость
                float overlapReduction = calcOverlapReduction(pos, r);
                // Shared coverage with neighbours cuts costs, but never below 30% of the base
                // cost.
                float costFactor = Math.max(0.3f, redstoneFactor * (1f - overlapReduction));

                // При дисбалансе избыточный газ расходуется быстрее, недостающий — медленнее
                float o2Mult = tooLittleO2 ? 0.5f : tooMuchO2 ? 2.5f : 1.0f;
                // Shortage of oxygen halves oxygen use and triples nitrogen use; surplus does the
                // reverse with 2.5 and 0.4.
                float n2Mult = tooMuchO2 ? 0.4f : tooLittleO2 ? 3.0f : 1.0f;

                // Per cycle at r = 9 with factor 1: 900 energy, 1800 oxygen and 90 nitrogen. When
                // oxygen is short, oxygen use drops to 900 and nitrogen use rises to 270.
                energy = Math.max(0, energy - (int) (100 * r * costFactor));
                oxygen = Math.max(0, oxygen - (int) (200 * r * costFactor * o2Mult));
                nitrogen = Math.max(0, nitrogen - (int) (10 * r * costFactor * n2Mult));
                // The field is applied even if this payment pushed a store below 8000; the next
                // cycle then counts as not ready.
                applyField(level, pos);
            }
            // applyMobDamage returns at once while currentRadius is 0, as it is after entering
            // sealed mode.
            applyMobDamage(level, pos);
        } else {
            // When inactive, the field shrinks one step per cycle rather than vanishing.
            if (currentRadius > 0) currentRadius--;
            // A disabled but stocked generator keeps sealed mode; only a lack of stock ends it
            // here.
            if (sealedMode && !ready) sealedMode = false;
        }

        // ── Статус
        dev = Math.abs(balancePercent() - 80);
        // First match wins: a disabled field reports 5 whatever the stores hold, and low energy is
        // reported before low gases.
        if (!fieldEnabled) statusCode = 5;
        else if (energy < 8000) statusCode = 4;
        else if (oxygen < 8000) statusCode = 2;
        else if (nitrogen < 8000) statusCode = 3;
        else if (dev > 20) statusCode = 6;
        else if (ecoMode) statusCode = 8;
        else if (sealedMode) statusCode = 7;
        else if (currentRadius <= 0) statusCode = 0;
        else statusCode = 1;

        // ── Хаотичные периодические вспышки при дисбалансе
        if (active && dev > 20) {
            // Bursts hit players only while the field is active and the mix is imbalanced.
            imbalanceTimer++;
            // The interval is redrawn each cycle from 5 to 10.
            if (imbalanceTimer >= 5 + level.random.nextInt(6)) {
                imbalanceTimer = 0;
                // Uses the cube around the generator even in sealed mode, with at least radius 1.
                int r = Math.max(1, currentRadius);
                AABB box = new AABB(pos).inflate(r);
                for (Player p : level.getEntitiesOfClass(Player.class, box)) applyImbalance(p, dev);
            }
        } else {
            imbalanceTimer = 0;
        }

        // Pushes the new radius to clients only when it changed, which spares an update on most
        // cycles.
        if (prevRadius != currentRadius) {
            level.sendBlockUpdated(pos, state, state, 3);
        }

        // Called every cycle because stores and timers change on nearly every run.
        setChanged();
    }

    // ── Обычный эффект поля
    private void applyField(Level level, BlockPos pos) {
        // inflate grows the unit block box by r on every side, so the cube edge is 2r+1 blocks.
        int r = Math.max(1, currentRadius);
        AABB box = new AABB(pos).inflate(r);
        long gameTime = level.getGameTime();
        // Balanced means within 20 points of 80% oxygen.
        boolean balanced = Math.abs(balancePercent() - 80) <= 20;

        Holder<MobEffect> radHolder = getRadiationHolder();

        for (Player p : level.getEntitiesOfClass(Player.class, box)) {
            // Снимаем только эффекты мода — зелья игрока не трогаем
            clearProtectionEffects(p, radHolder);

            // The "until" stamp is 30 ticks ahead while the field re-stamps every 20, leaving a
            // 10-tick margin so protection does not lapse between cycles.
            p.getPersistentData().putLong("smesharia_oxy_field", gameTime);
            p.getPersistentData().putLong("smesharia_oxygen_until", gameTime + 30L);
            // The balanced stamp is refreshed only while the mix is in range, so an imbalanced
            // field lets it age.
            if (balanced)
                p.getPersistentData().putLong("smesharia_oxy_balanced", gameTime);
        }
    }

    // ── Эффект поля в закрытой комнате
    private void applyFieldSealed(Level level) {
        // The bounds hold block coordinates of air cells. Subtracting 1 and adding 2 covers the
        // surrounding wall layer, because the block at max spans up to max+1.
        AABB box = new AABB(
                sealedBoundsMinX - 1, sealedBoundsMinY - 1, sealedBoundsMinZ - 1,
                sealedBoundsMaxX + 2, sealedBoundsMaxY + 2, sealedBoundsMaxZ + 2);
        long gameTime = level.getGameTime();
        boolean balanced = Math.abs(balancePercent() - 80) <= 20;
        Holder<MobEffect> radHolder = getRadiationHolder();
        for (Player p : level.getEntitiesOfClass(Player.class, box)) {
            clearProtectionEffects(p, radHolder);
            p.getPersistentData().putLong("smesharia_oxy_field", gameTime);
            p.getPersistentData().putLong("smesharia_oxygen_until", gameTime + 30L);
            if (balanced) p.getPersistentData().putLong("smesharia_oxy_balanced", gameTime);
        }
    }

    // ── Снятие эффектов нехватки кислорода и радиации, не трогая прочие эффекты игрока
    private void clearProtectionEffects(Player p, Holder<MobEffect> radHolder) {
        // Iterates a copy because removeEffect changes the active-effect collection during the
        // loop.
        for (MobEffectInstance inst : new ArrayList<>(p.getActiveEffects())) {
            if (inst.getEffect().value() instanceof NoOxygenEffect) p.removeEffect(inst.getEffect());
        }
        // Radiation is removed only when the effect is registered.
        if (radHolder != null) p.removeEffect(radHolder);
    }

    private Holder<MobEffect> getRadiationHolder() {
        // Returns null when no effect is registered under RADIATION_KEY.
        return BuiltInRegistries.MOB_EFFECT.get(RADIATION_KEY).orElse(null);
    }

    // ── Урон мобам
    private void applyMobDamage(Level level, BlockPos pos) {
        // A zero radius, including sealed mode after entry, means no damage.
        if (currentRadius <= 0) return;
        int r = Math.max(1, currentRadius);
        AABB fieldBox = new AABB(pos).inflate(r);
        // Enemies whose box meets the 4×4×4 core around the generator count as close.
        AABB closeBox = new AABB(pos).inflate(1.5);
        for (Mob mob : level.getEntitiesOfClass(Mob.class, fieldBox)) {
            // Only hostile mobs that are still alive take damage.
            if (!(mob instanceof Enemy) || !mob.isAlive()) continue;
            boolean isClose = closeBox.intersects(mob.getBoundingBox());
            // Close hits deal 8 damage for 1400 energy, far hits 2 damage for 350.
            float damage = isClose ? 8.0f : 2.0f;
            int costE = isClose ? 1400 : 350;
            // A mob the generator cannot afford is skipped, but cheaper far hits on later mobs can
            // still land.
            if (energy < costE) continue;
            mob.hurt(level.damageSources().magic(), damage);
            energy = Math.max(0, energy - costE);
        }
    }

    // ── Обнаружение закрытой комнаты
    private int detectSealedRoom(Level level, BlockPos center) {
        // Cells are keyed by packed position to save allocating BlockPos keys.
        Set<Long> visited = new HashSet<>();
        Queue<BlockPos> queue = new ArrayDeque<>();
        // Reaching the world's top or bottom layer marks the space as open.
        int worldMinY = level.dimensionType().minY();
        int worldMaxY = worldMinY + level.dimensionType().height();
        // The allowed box is ±128 blocks horizontally and ±15 vertically from the generator.
        int limMinX = center.getX() - MAX_SEALED_HORIZ_DIST, limMaxX = center.getX() + MAX_SEALED_HORIZ_DIST;
        int limMinZ = center.getZ() - MAX_SEALED_HORIZ_DIST, limMaxZ = center.getZ() + MAX_SEALED_HORIZ_DIST;
        int limMinY = center.getY() - MAX_SEALED_VERT_DIST, limMaxY = center.getY() + MAX_SEALED_VERT_DIST;
        // The fill starts from the six face neighbours, so the generator's own block is never
        // counted.
        for (Direction dir : Direction.values()) {
            BlockPos start = center.relative(dir);
            if (isRoomAir(level, start)) {
                visited.add(start.asLong());
                queue.add(start.immutable());
            }
        }
        // Bounds start at the generator, so it always lies inside the sealed box.
        int minX = center.getX(), minY = center.getY(), minZ = center.getZ();
        int maxX = minX, maxY = minY, maxZ = minZ;
        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            // Any of these exits means an unbounded or too-large space, and returns 0 at once.
            if (pos.getY() <= worldMinY || pos.getY() >= worldMaxY - 1) return 0;
            if (pos.getX() < limMinX || pos.getX() > limMaxX) return 0;
            if (pos.getZ() < limMinZ || pos.getZ() > limMaxZ) return 0;
            if (pos.getY() < limMinY || pos.getY() > limMaxY) return 0;
            // One cell with a view of the sky makes the whole space open.
            if (level.canSeeSky(pos)) return 0;
            // visited counts queued cells as well as processed ones, so the limit can trip before
            // 4096 cells are actually examined.
            if (visited.size() >= MAX_SEALED_VOLUME) return 0;
            if (pos.getX() < minX) minX = pos.getX();
            if (pos.getX() > maxX) maxX = pos.getX();
            if (pos.getY() < minY) minY = pos.getY();
            if (pos.getY() > maxY) maxY = pos.getY();
            if (pos.getZ() < minZ) minZ = pos.getZ();
            if (pos.getZ() > maxZ) maxZ = pos.getZ();
            for (Direction dir : Direction.values()) {
                BlockPos next = pos.relative(dir);
                // Cells are marked when queued, so each cell enters the queue only once.
                if (!visited.contains(next.asLong()) && isRoomAir(level, next)) {
                    visited.add(next.asLong());
                    queue.add(next.immutable());
                }
            }
        }
        // Bounds are stored only after the fill finishes without an exit.
        sealedBoundsMinX = minX;
        sealedBoundsMinY = minY;
        sealedBoundsMinZ = minZ;
        sealedBoundsMaxX = maxX;
        sealedBoundsMaxY = maxY;
        sealedBoundsMaxZ = maxZ;
        // A generator with no passable neighbour returns 0 and counts as not sealed.
        return visited.size();
    }

    private boolean isRoomAir(Level level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        // Non-air blocks without a collision shape are treated as open space that gas can pass
        // through.
        return s.isAir() || s.getCollisionShape(level, pos).isEmpty();
    }

    // ── Хаотичные эффекты
    private void applyImbalance(Player p, int dev) {
        // At 50 or more points off target, players get poison plus hunger at amplifier 1.
        if (dev >= 50) {
            p.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 0, false, true, true));
            p.addEffect(new MobEffectInstance(MobEffects.HUNGER, 100, 1, false, true, true));
        } else {
            // Below 50 the amplifier is 0 for 21–30 points, 1 for 31–40 and 2 for 41–49. The
            // 100-tick effects can lapse between bursts, which come every 5–10 cycles (100–200
            // ticks).
            int amp = dev > 40 ? 2 : (dev > 30 ? 1 : 0);
            p.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 100, amp, false, true, true));
            p.addEffect(new MobEffectInstance(MobEffects.HUNGER, 100, amp, false, true, true));
        }
    }

    // ── MenuProvider
    @Override
    public Component getDisplayName() {
        // Menu title comes from this translation key.
        return Component.translatable("gui.smesharia.generatorofoxygenmenushka.title");
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        // The block position is passed to the menu constructor through this buffer.
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeBlockPos(this.worldPosition);
        return new GeneratorofoxygenmenushkaMenu(id, inv, buf);
    }

    // ── NBT
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        // The update tag carries the full saved state, items included, so the client gets
        // everything on chunk load and block updates.
        return saveWithoutMetadata(registries);
    }

    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        // This packet carries the update tag when sendBlockUpdated fires.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    protected void loadAdditional(ValueInput in) {
        super.loadAdditional(in);
        // Cleared first so any slot missing from the saved data stays empty instead of keeping old
        // items.
        items.clear();
        ContainerHelper.loadAllItems(in, items);
        // Missing keys fall back to the field defaults. The scan timers and tick counter are not
        // stored and restart from 0 after loading.
        energy = in.getIntOr("energy", 0);
        oxygen = in.getIntOr("oxygen", 0);
        nitrogen = in.getIntOr("nitrogen", 0);
        pendingEnergy = in.getIntOr("pending", 0);
        currentRadius = in.getIntOr("radius", 0);
        maxRadius = in.getIntOr("maxRadius", 9);
        fieldEnabled = in.getBooleanOr("fieldEnabled", true);
        statusCode = in.getIntOr("statusCode", 0);
        imbalanceTimer = in.getIntOr("imbalanceTimer", 0);
        balanceTimer = in.getIntOr("balanceTimer", 0);
        nitrogenSlotCycle = in.getIntOr("nSlotCycle", 0);
        sealedMode = in.getBooleanOr("sealedMode", false);
        sealedVolume = in.getIntOr("sealedVolume", 0);
        sealedBoundsMinX = in.getIntOr("sMinX", 0);
        sealedBoundsMinY = in.getIntOr("sMinY", 0);
        sealedBoundsMinZ = in.getIntOr("sMinZ", 0);
        sealedBoundsMaxX = in.getIntOr("sMaxX", 0);
        sealedBoundsMaxY = in.getIntOr("sMaxY", 0);
        sealedBoundsMaxZ = in.getIntOr("sMaxZ", 0);
    }

    @Override
    protected void saveAdditional(ValueOutput out) {
        super.saveAdditional(out);
        // Keys here must match those read in loadAdditional.
        ContainerHelper.saveAllItems(out, items);
        out.putInt("energy", energy);
        out.putInt("oxygen", oxygen);
        out.putInt("nitrogen", nitrogen);
        out.putInt("pending", pendingEnergy);
        out.putInt("radius", currentRadius);
        out.putInt("maxRadius", maxRadius);
        out.putBoolean("fieldEnabled", fieldEnabled);
        out.putInt("statusCode", statusCode);
        out.putInt("imbalanceTimer", imbalanceTimer);
        out.putInt("balanceTimer", balanceTimer);
        out.putInt("nSlotCycle", nitrogenSlotCycle);
        out.putBoolean("sealedMode", sealedMode);
        out.putInt("sealedVolume", sealedVolume);
        out.putInt("sMinX", sealedBoundsMinX);
        out.putInt("sMinY", sealedBoundsMinY);
        out.putInt("sMinZ", sealedBoundsMinZ);
        out.putInt("sMaxX", sealedBoundsMaxX);
        out.putInt("sMaxY", sealedBoundsMaxY);
        out.putInt("sMaxZ", sealedBoundsMaxZ);
    }

    // ── Container
    @Override
    public int getContainerSize() {
        // Always 5, fixed by the list created with the field.
        return items.size();
    }

    @Override
    public boolean isEmpty() {
        // True only when all five slots are empty.
        for (ItemStack s : items) if (!s.isEmpty()) return false;
        return true;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack removeItem(int slot, int amount) {
        // Marks the block changed only when something was actually taken.
        ItemStack r = ContainerHelper.removeItem(items, slot, amount);
        if (!r.isEmpty()) setChanged();
        return r;
    }

    @Override
    public ItemStack removeItemNoUpdate(int slot) {
        // Takes the whole stack without calling setChanged.
        return ContainerHelper.takeItem(items, slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // The stack is stored first and then clamped, so the clamp applies to the stored stack
        // itself.
        items.set(slot, stack);
        if (stack.getCount() > getMaxStackSize()) stack.setCount(getMaxStackSize());
        setChanged();
    }

    @Override
    public boolean canPlaceItem(int slot, ItemStack stack) {
        // Slot rules match the SLOT constants; an unknown index rejects everything.
        return switch (slot) {
            case 0 -> stack.is(ItemTags.LEAVES);
            case 1 -> isFuel(stack);
            case 2 -> isNitrogen(stack);
            case 3 -> isFuel(stack);
            case 4 -> isNitrogen(stack);
            default -> false;
        };
    }

    @Override
    public boolean stillValid(Player player) {
        // Delegates the reach and still-present check to the standard block-entity helper.
        return Container.stillValidBlockEntity(this, player);
    }

    @Override
    public void clearContent() {
        // Empties the slots but leaves the energy and gas stores untouched.
        items.clear();
    }

    public boolean isFieldEnabled() {
        return fieldEnabled;
    }

    public void toggleField() {
        // Takes effect on the next work cycle; while off, the field shrinks and the status reads
        // 5.
        fieldEnabled = !fieldEnabled;
        setChanged();
    }

    public int getRadiusBlocks() {
        return currentRadius;
    }

    public int getBurnSeconds() {
        // Energy in units of 500; for example, 32000 energy reports 64.
        return energy / 500;
    }

    public void cycleRadius() {
        // Steps 1→2→…→9, then back to 1; any loaded value of 9 or more also wraps to 1.
        maxRadius = maxRadius >= 9 ? 1 : maxRadius + 1;
        setChanged();
    }

    public void addEnergy(int amount) {
        // Capped at MAX rather than the fuel-based cap used during refilling.
        energy = Math.min(MAX, energy + amount);
        setChanged();
    }
}
