/*
 * Carves a shallow oval pool into the surface at the origin and fills it with the crystallisaqua
 * block, or with water if that lookup yields null or air. place picks a random radius, depth and
 * squeeze, then visits every column inside the resulting ellipse. Each column sinks by a depth
 * that shrinks toward the rim, measured from that column's own surface height.
 */
package net.mcreator.smesharia.world.features;

import com.mojang.serialization.Codec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Мелкое овальное озерцо на поверхности, глубже в центре и мельче к краям. */
public class LuchezarLakeFeature extends Feature<NoneFeatureConfiguration> {

    public LuchezarLakeFeature(Codec<NoneFeatureConfiguration> codec) {
        super(codec);
    }

    private static BlockState fluidState() {
        Block b = BuiltInRegistries.BLOCK.getValue(ResourceLocation.fromNamespaceAndPath("smesharia", "crystallisaqua"));
        if (b != null && b != Blocks.AIR) return b.defaultBlockState();
        return Blocks.WATER.defaultBlockState();
    }

    @Override
    public boolean place(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.level();
        BlockPos origin = ctx.origin();
        RandomSource rng = ctx.random();

        int radius = 4 + rng.nextInt(5); // 4..8
        int depth = 2 + rng.nextInt(5); // 2..6
        // A coin flip chooses which single axis roundness squeezes, so the oval is narrower along
        // X or along Z with equal odds.
        double roundness = 0.6 + rng.nextDouble() * 0.3; // 0.6..0.9
        double sx = 1.0;
        double sz = roundness;
        if (rng.nextBoolean()) {
            sx = roundness;
            sz = 1.0;
        }

        BlockState fluid = fluidState();
        int ox = origin.getX();
        int oz = origin.getZ();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                double nx = dx / (radius * sx);
                double nz = dz / (radius * sz);
                double rr = Math.sqrt(nx * nx + nz * nz);
                // nx and nz scale the offset to the ellipse, so rr above 1 lies outside it. For
                // example, radius 6, sz 0.75 and dz 5 give nz of about 1.11, and that column is
                // skipped.
                if (rr > 1.0) continue;

                // The cosine gives full depth at the centre and zero at the rim. With depth 4, rr
                // 0 gives 4, rr 0.5 gives round(2.83)=3, and rr 0.9 gives round(0.63)=1.
                int localDepth = (int) Math.round(depth * Math.cos(rr * Math.PI / 2.0));
                if (localDepth <= 0) continue;

                int x = ox + dx;
                int z = oz + dz;
                // This heightmap value is the first position above the highest non-air block. The
                // fluid therefore replaces the top localDepth blocks of that column.
                int groundY = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);

                // Над жидкостью оставляем воздух, ниже заполняем на глубину localDepth
                level.setBlock(new BlockPos(x, groundY, z), Blocks.AIR.defaultBlockState(), 2);
                for (int d = 1; d <= localDepth; d++) {
                    level.setBlock(new BlockPos(x, groundY - d, z), fluid, 2);
                }
            }
        }

        return true;
    }
}
