/*
 * Checks once per game session, on the first player login, whether a newer mod build is published:
 * the installed version is read from the mod list, a daemon thread fetches and parses the remote
 * JSON, compares its latest field numerically and then by qualifier, and notifyPlayer queues the
 * chat message onto the client thread.
 */
package net.mcreator.smesharia.client;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * При первом входе игрока в мир проверяет актуальную версию мода по файлу
 * update.json и, если есть обновление (числовая часть новее, либо при равной
 * числовой части квалификатор после тире/плюса сортируется позже), пишет
 * уведомление в чат со ссылкой на скачивание.
 *
 * Вся сетевая работа — фоновым демон-потоком; любой сбой (нет сети,
 * мусорный JSON и т.п.) молча пропускается.
 */
@EventBusSubscriber(modid = "smesharia", value = Dist.CLIENT)
public class UpdateChecker {
	private static final String MODID = "smesharia";
	private static final String JSON_URL = "https://raw.githubusercontent.com/example-author/example-repo/main/update.json";
	private static final String FALLBACK_PAGE = "https://www.curseforge.com/minecraft/mc-mods/smeshariki-otherworld/files";
	/**
	 * Captures what follows the dotted number core and one optional - or +; e.g. 1.4.2-fix1 gives
	 * fix1, and 1.4.2 gives an empty string.
	 */
	private static final Pattern QUALIFIER = Pattern.compile("^\\d+(?:\\.\\d+)*[-+]?(.*)$");

	private static boolean checked = false;

	@SubscribeEvent
	public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
		if (checked)
			return;
		// Set before the thread starts and never cleared, so later logins in the same session skip
		// the check even when this one fails.
		checked = true;
		// Falls back to 0.0.0 when the container is absent, so any published version with a
		// nonzero component counts as newer.
		String current = ModList.get().getModContainerById(MODID)
				.map(c -> c.getModInfo().getVersion().toString()).orElse("0.0.0");
		Thread t = new Thread(() -> runCheck(current), "smesharia-update-check");
		// A daemon thread does not keep the JVM running at exit while the request is pending.
		t.setDaemon(true);
		t.start();
	}

	private static void runCheck(String current) {
		try {
			// The system property smesharia.updateUrl points the check elsewhere (a local server).
			HttpClient http = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build();
			HttpRequest req = HttpRequest.newBuilder(URI.create(System.getProperty("smesharia.updateUrl", JSON_URL)))
					.header("User-Agent", "smeshariki-otherworld/" + current)
					.timeout(Duration.ofSeconds(6))
					.GET()
					.build();
			// Blocks only this background thread; the connection gets 5 s and the request as a
			// whole 6 s.
			HttpResponse<String> resp = http.send(req, HttpResponse.BodyHandlers.ofString());
			if (resp.statusCode() != 200)
				return;
			JsonObject obj = JsonParser.parseString(resp.body()).getAsJsonObject();
			String latest = obj.has("latest") ? obj.get("latest").getAsString() : null;
			// A missing url falls back to the fixed page; minecraft_inside is true only for yes in
			// any letter case.
			String url = obj.has("url") ? obj.get("url").getAsString() : FALLBACK_PAGE;
			boolean mcInside = obj.has("minecraft_inside")
					&& obj.get("minecraft_inside").getAsString().equalsIgnoreCase("yes");
			if (latest == null)
				return;
			// Example: latest 1.5 vs current 1.4.9 gives 1 at the second component; 1.4.9-b vs
			// 1.4.9-a gives 0, then qualifier b sorts after a, choosing the bugfix headline.
			int cmp = compareNumeric(latest, current);
			if (cmp > 0) {
				notifyPlayer(current, latest, url, mcInside,
						Component.literal("Вышла новая версия! ").withStyle(ChatFormatting.YELLOW));
			} else if (cmp == 0 && compareQualifier(latest, current) > 0) {
				notifyPlayer(current, latest, url, mcInside, Component.literal(
						"Внимание! Вышло небольшое изменение мода с исправлением важных ошибок! ")
						.withStyle(ChatFormatting.YELLOW));
			}
		} catch (Exception ignored) {
		}
	}

	private static void notifyPlayer(String current, String latest, String url, boolean mcInside, MutableComponent headline) {
		Minecraft mc = Minecraft.getInstance();
		// execute hands the work to the client's main thread, since runCheck runs on the
		// background thread; the player may be gone by then.
		mc.execute(() -> {
			if (mc.player == null)
				return;

			MutableComponent link = Component.literal("[Скачать на CurseForge]")
					.withStyle(s -> s.withColor(ChatFormatting.GOLD).withUnderlined(true)
							.withClickEvent(new ClickEvent.OpenUrl(URI.create(url))));

			MutableComponent mciLine = Component.literal("Доступность на Minecraft Inside: ")
					.withStyle(ChatFormatting.GRAY)
					.append(mcInside ? Component.literal("да").withStyle(ChatFormatting.GREEN)
							: Component.literal("скоро").withStyle(ChatFormatting.RED));

			MutableComponent msg = Component.literal("[Smeshariki: Otherworld] ").withStyle(ChatFormatting.AQUA)
					.append(headline)
					.append(Component.literal("Вам " + current + ", доступна " + latest + ".  ")
							.withStyle(ChatFormatting.GRAY))
					.append(link)
					.append(Component.literal("\n"))
					.append(mciLine);

			// false puts the message in chat rather than the action-bar overlay.
			mc.player.displayClientMessage(msg, false);
		});
	}

	/** Возвращает &gt;0, если remote строго новее local по числовой части ядра версии. */
	private static int compareNumeric(String remote, String local) {
		int[] r = parse(remote);
		int[] l = parse(local);
		// Missing components count as 0, so 1.2 and 1.2.0 compare equal.
		for (int i = 0; i < Math.max(r.length, l.length); i++) {
			int rv = i < r.length ? r[i] : 0;
			int lv = i < l.length ? l[i] : 0;
			if (rv != lv)
				return Integer.compare(rv, lv);
		}
		return 0;
	}

	/** Сравнивает квалификаторы (часть после тире/плюса) без учёта регистра. */
	private static int compareQualifier(String remote, String local) {
		return qualifier(remote).compareToIgnoreCase(qualifier(local));
	}

	private static String qualifier(String v) {
		Matcher m = QUALIFIER.matcher(v.trim());
		return m.matches() ? m.group(1) : "";
	}

	private static int[] parse(String v) {
		// Everything from the first - or + is dropped; e.g. 2.0.1+build5 keeps 2.0.1.
		String core = v.split("[-+]")[0];
		String[] p = core.split("\\.");
		int[] out = new int[p.length];
		for (int i = 0; i < p.length; i++) {
			try {
				// Non-digits are stripped, so 3rc reads as 3; a part with no digits throws and
				// stays 0.
				out[i] = Integer.parseInt(p[i].replaceAll("\\D", ""));
			} catch (NumberFormatException ignored) {
			}
		}
		return out;
	}
}
