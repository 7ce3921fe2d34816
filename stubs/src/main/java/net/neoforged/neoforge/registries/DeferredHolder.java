// Stand-in for the loader: a holder bound once its registry's RegisterEvent has run.
package net.neoforged.neoforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Each call scans BuiltInRegistries.REGISTRIES and looks the key up again; unlike the loader's
 * holder, nothing is cached once bound.
 */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
	protected final ResourceKey<R> key;

	protected DeferredHolder(ResourceKey<R> key) {
		this.key = key;
	}

	public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, Identifier id) {
		return new DeferredHolder<>(ResourceKey.create(registryKey, id));
	}

	@SuppressWarnings("unchecked")
	private Registry<R> registry() {
		for (Registry<?> registry : BuiltInRegistries.REGISTRIES)
			if (registry.key().location().equals(key.registry()))
				return (Registry<R>) registry;
		throw new IllegalStateException("No registry " + key.registry());
	}

	@Override
	@SuppressWarnings("unchecked")
	public T get() {
		R value = registry().getValue(key.location());
		if (value == null)
			throw new NullPointerException("Trying to access unbound value: " + key.location());
		return (T) value;
	}

	@Override
	public R value() {
		return get();
	}

	public boolean isBound() {
		return registry().containsKey(key.location());
	}

	public Identifier getId() {
		return key.location();
	}

	public ResourceKey<R> getKey() {
		return key;
	}

	@Override
	public Optional<ResourceKey<R>> unwrapKey() {
		return Optional.of(key);
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof Holder<?> holder && holder.unwrapKey().equals(unwrapKey());
	}

	@Override
	public int hashCode() {
		return key.hashCode();
	}
}
