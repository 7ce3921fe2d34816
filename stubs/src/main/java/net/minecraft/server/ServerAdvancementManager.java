// Stand-in for the host: the advancements read from every data/<namespace>/advancement/*.json on the class path.
package net.minecraft.server;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.neoforged.fml.loading.ModLoader;

public class ServerAdvancementManager {
	private final Map<Identifier, AdvancementHolder> advancements = new LinkedHashMap<>();

	public ServerAdvancementManager() {
		for (Path file : ModLoader.modResources("data")) {
			Path relative = file.getParent().getParent();
			String folder = file.getParent().getFileName().toString();
			if (!folder.equals("advancement") || !file.toString().endsWith(".json"))
				continue;
			String namespace = relative.getFileName().toString();
			String name = file.getFileName().toString();
			Identifier id = Identifier.fromNamespaceAndPath(namespace, name.substring(0, name.length() - ".json".length()));
			try (Reader reader = new InputStreamReader(Files.newInputStream(file), StandardCharsets.UTF_8)) {
				JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
				List<String> criteria = new ArrayList<>();
				// Keeps only the criterion names; rewards, parent, display and requirements are
				// not read.
				json.getAsJsonObject("criteria").entrySet().forEach(entry -> criteria.add(entry.getKey()));
				advancements.put(id, new AdvancementHolder(id, List.copyOf(criteria)));
			} catch (Exception exception) {
				// One bad file stops all loading here; the game logs it and skips that
				// advancement.
				throw new IllegalStateException("Cannot read advancement " + id, exception);
			}
		}
	}

	public AdvancementHolder get(Identifier id) {
		return advancements.get(id);
	}

	public Collection<AdvancementHolder> getAllAdvancements() {
		return advancements.values();
	}
}
