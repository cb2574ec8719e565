/*
 * Raises a rounded terracotta mound 15 to 30 blocks tall at the origin. place fills a disc of
 * columns whose heights fall off by a cosine from the centre. band colours each block by its
 * distance below its own column's top, so every column is capped by the same stack of coloured
 * layers.
 */
package net.mcreator.smesharia.world.features;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Столб высотой 15–30 блоков, ставится в точке origin. */
public class LuchezarSpireFeature extends Feature<NoneFeatureConfiguration> {

    public LuchezarSpireFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        BlockPos origin = ctx.origin();
        RandomSource rng = ctx.random();

        int height = 15 + rng.nextInt(16); // 15..30
        // The radius is 0.45 of the height, capped at 10, and the cap applies from height 23 up
        // (23 × 0.45 = 10.35). Height 15 gives 6.75 and a loop bound ir of 7.
        double baseR = Math.min(10.0, height * 0.45);
        int ir = (int) Math.ceil(baseR);

        int ox = origin.getX();
        int oz = origin.getZ();

        for (int dx = -ir; dx <= ir; dx++) {
            for (int dz = -ir; dz <= ir; dz++) {
                double horiz = Math.sqrt((double) dx * dx + (double) dz * dz);
                if (horiz > baseR) continue;

                double k = Math.cos((horiz / baseR) * (Math.PI / 2.0));
                // For height 20, baseR 9 and a column 4.5 from the centre, k is cos(π/4) ≈ 0.707,
                // so the column is round(14.14) = 14 blocks.
                int colH = (int) Math.round(height * k);
                if (colH <= 0) continue;

                int x = ox + dx;
                int z = oz + dz;
                // Each column starts at its own surface height, so the mound follows the ground
                // rather than a flat base.
                int groundY = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);

                for (int yy = 0; yy < colH; yy++) {
                    int worldY = groundY + yy;
                    int depthFromTop = (colH - 1) - yy;
                    BlockState state = band(depthFromTop);
                    level.setBlock(new BlockPos(x, worldY, z), state, 2);
                }
            }
        }

        return true;
    }

    /**
     * The top block is lime, followed by green, white and brown. Every block four or more below
     * the top is orange.
     */
    private static BlockState band(int depthFromTop) {
        return switch (depthFromTop) {
            case 0 -> Blocks.LIME_TERRACOTTA.defaultBlockState();
            case 1 -> Blocks.GREEN_TERRACOTTA.defaultBlockState();
            case 2 -> Blocks.WHITE_TERRACOTTA.defaultBlockState();
            case 3 -> Blocks.BROWN_TERRACOTTA.defaultBlockState();
            default -> Blocks.ORANGE_TERRACOTTA.defaultBlockState();
        };
    }
}
