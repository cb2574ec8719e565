/*
 * Records which player UUIDs already received the guide in a plain text file in the world's root
 * folder, one UUID per line. Each public call reloads the whole file, and markReceived rewrites it
 * only when the id is new. Both public methods are synchronized on the class, so their file reads
 * and writes never overlap.
 */
package net.mcreator.smesharia.init;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Хранит, какие UUID игроков уже получили guide_smesharia.
 *
 * Хранение максимально простое — обычный файл в world-папке,
 * без подключения к SavedData API.
 */
public final class GuideWorldData {

    private GuideWorldData() {}

    private static final String FILE_NAME = "smesharia_guide_given.txt";

    private static Path file(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve(FILE_NAME);
    }

    public static synchronized boolean hasReceived(MinecraftServer server, UUID id) {
        return load(server).contains(id);
    }

    public static synchronized void markReceived(MinecraftServer server, UUID id) {
        Set<UUID> set = load(server);
        if (set.add(id)) save(server, set);
    }

    private static Set<UUID> load(MinecraftServer server) {
        Set<UUID> set = new HashSet<>();
        Path path = file(server);
        if (!Files.exists(path)) return set;
        try {
            // Blank lines and lines that are not valid UUIDs are skipped; if reading fails, the
            // error is logged and an empty set is returned.
            for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                line = line.trim();
                if (line.isEmpty()) continue;
                try { set.add(UUID.fromString(line)); }
                catch (IllegalArgumentException ignored) {}
            }
        } catch (IOException e) {
            System.err.println("[smesharia] Не удалось прочитать " + FILE_NAME + ": " + e.getMessage());
        }
        return set;
    }

    private static void save(MinecraftServer server, Set<UUID> set) {
        StringBuilder sb = new StringBuilder();
        // Rewrites the whole file from the set, in the set's iteration order.
        for (UUID id : set) sb.append(id.toString()).append(System.lineSeparator());
        try {
            Files.writeString(file(server), sb.toString(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("[smesharia] Не удалось записать " + FILE_NAME + ": " + e.getMessage());
        }
    }
}
