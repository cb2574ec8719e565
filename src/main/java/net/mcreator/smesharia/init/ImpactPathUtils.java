package net.mcreator.smesharia.init;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Утилиты для прохождения блоков предметами-снарядами.
 */
public final class ImpactPathUtils {

    private ImpactPathUtils() {}

    /** Радиус «площадки» бомбы: 3×3 (r=1). */
    public static final int BOMB_FOOTPRINT_RADIUS = 1;

    /** Максимум слоёв, на которые может уйти «не долетая до дна». */
    public static final int BOMB_MAX_BREAK_DEPTH = 3;

    /** Максимум блоков, которые суммарно могут быть сломаны во всех проваленных слоях. */
    public static final int BOMB_MAX_BREAK_BLOCKS = 10;

    /** false = блоки провалов НЕ дропаются. Поставь true, чтобы дропались. */
    public static final boolean BOMB_BREAK_DROPS = false;

    /** Возвращает true, если в блоке есть ХОТЬ КАКАЯ-НИБУДЬ коллизия. */
    public static boolean hasCollision(ServerLevel level, BlockPos pos) {
        BlockState st = level.getBlockState(pos);
        if (st.isAir()) return false;
        return !st.getCollisionShape(level, pos).isEmpty();
    }

    /**
     * Идёт по прямой from → to и возвращает ПЕРВЫЙ блок, в котором есть коллизия.
     * Возвращает null, если коллизий нет.
     *
     * Использует шаг 0.5 + BlockPos.containing() чтобы корректно ловить диагонали.
     */
    public static BlockPos firstSolidAlong(ServerLevel level, Vec3 from, Vec3 to) {
        Vec3 delta = to.subtract(from);
        double dist = delta.length();
        // Two samples per block of distance, with at least one; a distance of 3.2 gives 7 steps of
        // about 0.46.
        int steps = Math.max(1, Mth.ceil(dist * 2)); // шаг 0.5
        Vec3 step = delta.scale(1.0 / steps);
        Vec3 cur = from;
        BlockPos last = null;
        // Inclusive bound so the end point itself is sampled too.
        for (int i = 0; i <= steps; i++) {
            BlockPos p = BlockPos.containing(cur);
            // Consecutive samples in the same block are checked only once.
            if (!p.equals(last)) {
                if (hasCollision(level, p)) return p;
                last = p;
            }
            cur = cur.add(step);
        }
        return null;
    }

    // ========================================================
    //                       БОМБА
    // ========================================================

    public enum FallResult {
        BREAK_THROUGH, // пробило дно (или следующий слой пуст)
        STOP           // применить сколько-то провалов и взорваться
    }

    /**
     * Проверка «может ли бомба пробить вертикальный столб под точкой приземления».
     * Идём вниз слой за слоем — каждый слой это footprint 3×3 с центром
     * {@code top.below(dy)}. Если слой полностью пустой — это «дно».
     */
    public static FallResult evaluateBombFall(ServerLevel level, BlockPos top) {
        int total = 0;
        // With no empty layer found, the loop ends through the depth check at dy = 3.
        for (int dy = 0; ; dy++) {
            BlockPos center = top.below(dy);
            int layerSolid = countSolidInLayer(level, center, BOMB_FOOTPRINT_RADIUS);
            // The layer at top itself is counted too; if it is already empty, the result is
            // BREAK_THROUGH with total 0.
            if (layerSolid == 0) {
                // Пустой слой → дно. Пробиваем, если сломать нужно не больше лимита.
                return (total <= BOMB_MAX_BREAK_BLOCKS) ? FallResult.BREAK_THROUGH : FallResult.STOP;
            }
            // Runs before the count is added, so a fourth solid layer is neither counted nor
            // carved.
            if (dy >= BOMB_MAX_BREAK_DEPTH) {
                return FallResult.STOP;
            }
            total += layerSolid;
            // total не уменьшаем — статистика за все проваленные слои
        }
    }

    /** Реально ломает footprint_r столб под top вплоть до BOMB_MAX_BREAK_DEPTH. */
    public static void carveColumn(ServerLevel level, BlockPos top) {
        // Carves dy 0..3, four layers in all, matching the layers evaluateBombFall can inspect.
        for (int dy = 0; dy <= BOMB_MAX_BREAK_DEPTH; dy++) {
            BlockPos center = top.below(dy);
            for (int dx = -BOMB_FOOTPRINT_RADIUS; dx <= BOMB_FOOTPRINT_RADIUS; dx++) {
                for (int dz = -BOMB_FOOTPRINT_RADIUS; dz <= BOMB_FOOTPRINT_RADIUS; dz++) {
                    BlockPos p = center.offset(dx, 0, dz);
                    // Hard floor blocks are never broken, even though countSolidInLayer counts
                    // them.
                    if (net.mcreator.smesharia.init.FuseWorldGuard.isHardFloor(level, p)) continue;
                    if (hasCollision(level, p)) {
                        level.destroyBlock(p, BOMB_BREAK_DROPS);
                    }
                }
            }
        }
    }

    private static int countSolidInLayer(ServerLevel level, BlockPos center, int r) {
        int n = 0;
        for (int dx = -r; dx <= r; dx++) {
            for (int dz = -r; dz <= r; dz++) {
                BlockPos p = center.offset(dx, 0, dz);
                if (hasCollision(level, p)) n++;
            }
        }
        return n;
    }
}
