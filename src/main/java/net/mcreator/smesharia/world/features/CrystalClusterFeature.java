/*
 * Scatters a small patch of crystal blocks in free air near a world-generation origin, each
 * resting against a solid neighbouring face. place draws a target of two to five and tests random
 * cells within two blocks of the origin on every axis, for at most 64 attempts. A cell is used
 * only if it is at or above Y 50, is empty, and has a supporting face found by findAttachment,
 * which asks isSturdy about each neighbour. About one block in five is the rarer crystal, and its
 * axis, when it has one, follows the supporting side.
 */
package net.mcreator.smesharia.world.features;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * Небольшие разбросанные друзы: чаще {@code crystall_2}, реже {@code crystall_1}.
 */
public class CrystalClusterFeature extends Feature<NoneFeatureConfiguration> {

    /** Ниже этой координаты по Y кристаллы не ставятся. */
    private static final int MIN_Y = 50;

    /** Радиус поиска воздушных позиций вокруг центра патча (блоки). */
    private static final int PATCH_RADIUS = 2;

    /** Сколько друз ставится в одном патче (границы включительно). */
    private static final int MIN_PER_PATCH = 2;
    private static final int MAX_PER_PATCH = 5;

    /** Шанс на одну попавшую в воздух точку именно {@code crystall_1} (~1 из 5; остальное — {@code crystall_2}). */
    private static final float RARE_CHANCE = 0.2F;

    /** При размещении не используется. */
    private static final boolean SKIP_SKY_EXPOSED = false;

    private static final ResourceLocation MAIN_ID =
            ResourceLocation.fromNamespaceAndPath("smesharia", "crystall_2");

    private static final ResourceLocation RARE_ID =
            ResourceLocation.fromNamespaceAndPath("smesharia", "crystall_1");

    public CrystalClusterFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        RandomSource random = ctx.random();
        BlockPos origin = ctx.origin();

        // Both blocks are looked up on every call. If either lookup yields null, nothing is placed
        // and false is returned.
        Block mainBlock = BuiltInRegistries.BLOCK.getValue(MAIN_ID);
        Block rareBlock = BuiltInRegistries.BLOCK.getValue(RARE_ID);
        if (mainBlock == null || rareBlock == null) {
            return false;
        }

        // The loop stops when target blocks are placed or after 64 attempts. A patch with few
        // free, supported cells can therefore end with fewer blocks than target, or with none.
        int target = Mth.randomBetweenInclusive(random, MIN_PER_PATCH, MAX_PER_PATCH);
        int placed = 0;
        int attempts = 0;

        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        while (placed < target && attempts < 64) {
            attempts++;
            // nextInt(5) minus 2 gives an offset from -2 to 2, so candidates lie in a 5x5x5 cube
            // of 125 cells. A cell drawn a second time is rejected because it is no longer empty.
            int dx = random.nextInt(PATCH_RADIUS * 2 + 1) - PATCH_RADIUS;
            int dy = random.nextInt(PATCH_RADIUS * 2 + 1) - PATCH_RADIUS;
            int dz = random.nextInt(PATCH_RADIUS * 2 + 1) - PATCH_RADIUS;
            pos.set(origin.getX() + dx, origin.getY() + dy, origin.getZ() + dz);

            if (pos.getY() < MIN_Y) {
                continue;
            }
            if (!level.isEmptyBlock(pos)) {
                continue;
            }

            Direction attach = findAttachment(level, pos, random);
            if (attach == null) {
                continue;
            }

            Block chosen = random.nextFloat() < RARE_CHANCE ? rareBlock : mainBlock;
            BlockState state = chosen.defaultBlockState();
            // Support below or above gives axis Y, north or south gives Z, and east or west gives
            // X. A block without an AXIS property keeps its default state.
            if (state.hasProperty(BlockStateProperties.AXIS)) {
                state = state.setValue(BlockStateProperties.AXIS, attach.getAxis());
            }

            // Flag 2 sends the change to clients without triggering neighbour updates.
            level.setBlock(pos, state, 2);
            placed++;
        }

        return placed > 0;
    }

    /**
     * Ищет прочную опору: сначала вниз, затем горизонтали в случайном порядке, затем вверх.
     */
    private static Direction findAttachment(WorldGenLevel level, BlockPos airPos, RandomSource random) {
        if (isSturdy(level, airPos, Direction.DOWN)) {
            return Direction.DOWN;
        }
        Direction[] horiz = { Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST };
        // A Fisher–Yates pass shuffles the sides so side-mounted crystals don't always favour
        // north. For example, i=3 swaps slot 3 with a random slot from 0 to 3, then i=2 swaps with
        // 0 to 2, then i=1 with 0 or 1.
        for (int i = horiz.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            Direction t = horiz[i];
            horiz[i] = horiz[j];
            horiz[j] = t;
        }
        for (Direction d : horiz) {
            if (isSturdy(level, airPos, d)) {
                return d;
            }
        }
        if (isSturdy(level, airPos, Direction.UP)) {
            return Direction.UP;
        }
        return null;
    }

    /**
     * True only when the neighbour in direction dir is neither air nor fluid, and the face it
     * turns back toward airPos is sturdy. For dir DOWN, that is the top face of the block below.
     */
    private static boolean isSturdy(WorldGenLevel level, BlockPos airPos, Direction dir) {
        BlockPos neighbor = airPos.relative(dir);
        BlockState s = level.getBlockState(neighbor);
        if (s.isAir() || !s.getFluidState().isEmpty()) {
            return false;
        }
        return s.isFaceSturdy(level, neighbor, dir.getOpposite());
    }
}
