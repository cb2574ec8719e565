/*
 * Cleans up transit boss bars held by teleporter procedure classes, reached by reflection through
 * a static ACTIVE_TRANSIT_BARS map in each listed class. Every server tick it walks those maps and
 * removes creative and spectator players from each bar. It also drops bars whose progress has
 * stayed at or below zero for CLEAR_DELAY_TICKS. zeroSince and serverTicks carry that
 * zero-progress timing from one tick to the next.
 */
package net.mcreator.smesharia.init;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "smesharia")
public class TransitBarJanitor {

    // --- Настройки ---
    private static final long CLEAR_DELAY_TICKS = 20L;
    private static final String PKG = "net.mcreator.smesharia.procedures.";
    private static final String FIELD = "ACTIVE_TRANSIT_BARS";
    /**
     * Each name is appended to PKG. A name whose class or field cannot be found is silently left
     * out when fields() resolves the list.
     */
    private static final String[] TELEPORTER_CLASSES = new String[]{
            "AlternateWorldteleporterPriShchielchkiePKMProcedure",
            "CentraAlpharateleporterPriShchielchkiePKMProcedure",
            "CrystalliateleporterPriShchielchkiePKMProcedure",
            "DirtyPlanetteleporterPriShchielchkiePKMProcedure",
            "DrevonidteleporterPriShchielchkiePKMProcedure",
            "FallenDrevonidteleporterPriShchielchkiePKMProcedure",
            "JunglyateleporterPriShchielchkiePKMProcedure",
            "LuchezarteleporterPriShchielchkiePKMProcedure",
            "MetaPlanetteleporterPriShchielchkiePKMProcedure",
            "RedplanetteleporterPriShchielchkiePKMProcedure",
            "StolktitteleporterPriShchielchkiePKMProcedure",
            "UraniumplanetteleporterPriShchielchkiePKMProcedure",
            "ZemZumateleporterPriShchielchkiePKMProcedure"
    };

    // --- Внутреннее состояние ---
    private static List<java.lang.reflect.Field> resolvedFields; // ленивое разрешение через рефлексию
    /**
     * zeroSince holds the serverTicks value at which a bar was first seen with zero progress.
     * serverTicks is this class's own counter, increased once per post tick.
     */
    private static final Map<ServerBossEvent, Long> zeroSince = new ConcurrentHashMap<>();
    private static long serverTicks = 0L;

    // --- Рефлексия: собрать все поля ACTIVE_TRANSIT_BARS из телепортеров ---
    private static List<java.lang.reflect.Field> fields() {
        // The list is built once and cached even when empty, so a class not found on the first
        // lookup is never retried.
        if (resolvedFields != null) return resolvedFields;
        List<java.lang.reflect.Field> list = new ArrayList<>();
        for (String name : TELEPORTER_CLASSES) {
            try {
                Class<?> cls = Class.forName(PKG + name);
                java.lang.reflect.Field f = cls.getDeclaredField(FIELD);
                // setAccessible lets get(null) read the field whatever its access modifier, and
                // get(null) reads it as a static field.
                f.setAccessible(true);
                list.add(f);
            } catch (Throwable ignored) {
                // Класс отсутствует/поле не найдено — просто пропускаем
            }
        }
        resolvedFields = list;
        return list;
    }

    @SuppressWarnings("unchecked")
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        serverTicks++;

        for (var f : fields()) {
            Map<UUID, ServerBossEvent> map;
            try {
                map = (Map<UUID, ServerBossEvent>) f.get(null); // статическое
            } catch (Throwable ignored) {
                continue;
            }
            if (map == null || map.isEmpty()) continue;

            Iterator<Map.Entry<UUID, ServerBossEvent>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<UUID, ServerBossEvent> entry = it.next();
                ServerBossEvent bar = entry.getValue();
                if (bar == null) {
                    // Null values are removed through the iterator, which changes the teleporter
                    // class's own map.
                    it.remove();
                    continue;
                }

                // 1) Креативные/спектейторы не должны видеть бар
                for (ServerPlayer p : new ArrayList<>(bar.getPlayers())) {
                    if (p.isCreative() || p.isSpectator()) {
                        bar.removePlayer(p);
                    }
                }

                // 2) Если прогресс = 0 — ждём 20 тиков и снимаем
                if (bar.getProgress() <= 0.0f) {
                    // putIfAbsent keeps the first zero tick; on the first sighting it returns null
                    // and t0 becomes the current count. A bar stuck at zero is therefore removed
                    // 20 ticks after it was first seen.
                    Long t0 = zeroSince.putIfAbsent(bar, serverTicks);
                    if (t0 == null) t0 = serverTicks;
                    if (serverTicks - t0 >= CLEAR_DELAY_TICKS) {
                        // Hiding the bar, removing all its players and dropping its timer entry
                        // happen together, so no player keeps the bar and zeroSince does not hold
                        // the removed bar.
                        bar.setVisible(false);
                        bar.removeAllPlayers();
                        zeroSince.remove(bar);
                        it.remove(); // убираем из активных карт телепорта
                    }
                } else {
                    // прогресс выше 0 — сброс триггера
                    zeroSince.remove(bar);
                }
            }
        }
    }
}
