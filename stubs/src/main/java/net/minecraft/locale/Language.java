// Stand-in for the host: the en_us translations of every loaded language file.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class Language {
	private static Language instance;
	private final Map<String, String> entries = new HashMap<>();

	/**
	 * Only enchantment.level.1 to 10 are filled in at the start, whereas the game's language
	 * already holds every vanilla en_us key; here any other vanilla key comes back from
	 * getOrDefault as the key itself unless a loaded file adds it.
	 */
	private Language() {
		String[] numerals = { "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X" };
		for (int level = 1; level <= numerals.length; level++)
			entries.put("enchantment.level." + level, numerals[level - 1]);
	}

	public static synchronized Language getInstance() {
		if (instance == null)
			instance = new Language();
		return instance;
	}

	/** Reads assets/<namespace>/lang/en_us.json for the namespaces the loader found. */
	public static synchronized void load(Iterable<String> namespaces) {
		Language language = getInstance();
		for (String namespace : namespaces) {
			try {
				Enumeration<URL> files = Language.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
				while (files.hasMoreElements()) {
					try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
						JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
						for (Map.Entry<String, JsonElement> entry : json.entrySet())
							language.entries.put(entry.getKey(), entry.getValue().getAsString());
					}
				}
			} catch (IOException exception) {
				throw new IllegalStateException("Cannot read the language file of " + namespace, exception);
			}
		}
	}

	/** "end_stone_bricks" becomes "End Stone Bricks", the plain name the stand-in gives vanilla things. */
	public static String titleCase(String id) {
		StringBuilder name = new StringBuilder();
		for (String word : id.split("_"))
			name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
		return name.toString();
	}

	public void put(String key, String value) {
		entries.put(key, value);
	}

	public String getOrDefault(String key) {
		return entries.getOrDefault(key, key);
	}

	public boolean has(String key) {
		return entries.containsKey(key);
	}
}
