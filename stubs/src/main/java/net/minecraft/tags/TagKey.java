// Stand-in for the host: a named set of registry values; the stand-in binds the members it needs.
package net.minecraft.tags;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location) {
	private static final Map<TagKey<?>, Set<Object>> MEMBERS = new HashMap<>();

	public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
		return new TagKey<>(registry, location);
	}

	/**
	 * Members come only from bind here; the game loads tag members from data-pack files.
	 */
	@SafeVarargs
	public final TagKey<T> bind(T... values) {
		MEMBERS.computeIfAbsent(this, key -> new HashSet<>()).addAll(Arrays.asList(values));
		return this;
	}

	public boolean contains(Object value) {
		return MEMBERS.getOrDefault(this, Set.of()).contains(value);
	}
}
