// Stand-in for the host: a map of named values.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class CompoundTag implements Tag {
	/**
	 * Keeps keys in insertion order, so keySet and toString follow the order of the puts, unlike
	 * the game's compound tag, which is backed by a HashMap.
	 */
	private final Map<String, Tag> values = new LinkedHashMap<>();

	public Tag put(String key, Tag value) {
		return values.put(key, value);
	}

	public Tag get(String key) {
		return values.get(key);
	}

	public void putBoolean(String key, boolean value) {
		values.put(key, new ValueTag(value));
	}

	public void putInt(String key, int value) {
		values.put(key, new ValueTag(value));
	}

	public void putLong(String key, long value) {
		values.put(key, new ValueTag(value));
	}

	public void putFloat(String key, float value) {
		values.put(key, new ValueTag(value));
	}

	public void putDouble(String key, double value) {
		values.put(key, new ValueTag(value));
	}

	public void putString(String key, String value) {
		values.put(key, new ValueTag(value));
	}

	private Optional<Object> value(String key) {
		return values.get(key) instanceof ValueTag tag ? Optional.of(tag.value()) : Optional.empty();
	}

	private Optional<Number> number(String key) {
		return value(key).map(v -> v instanceof Boolean b ? (b ? 1 : 0) : v).filter(Number.class::isInstance).map(Number.class::cast);
	}

	public Optional<Boolean> getBoolean(String key) {
		return number(key).map(n -> n.intValue() != 0);
	}

	public Optional<Integer> getInt(String key) {
		return number(key).map(Number::intValue);
	}

	public Optional<Long> getLong(String key) {
		return number(key).map(Number::longValue);
	}

	public Optional<Float> getFloat(String key) {
		return number(key).map(Number::floatValue);
	}

	public Optional<Double> getDouble(String key) {
		return number(key).map(Number::doubleValue);
	}

	public Optional<String> getString(String key) {
		return value(key).filter(String.class::isInstance).map(String.class::cast);
	}

	public Optional<CompoundTag> getCompound(String key) {
		return values.get(key) instanceof CompoundTag tag ? Optional.of(tag) : Optional.empty();
	}

	public boolean getBooleanOr(String key, boolean fallback) {
		return getBoolean(key).orElse(fallback);
	}

	public int getIntOr(String key, int fallback) {
		return getInt(key).orElse(fallback);
	}

	public long getLongOr(String key, long fallback) {
		return getLong(key).orElse(fallback);
	}

	public float getFloatOr(String key, float fallback) {
		return getFloat(key).orElse(fallback);
	}

	public double getDoubleOr(String key, double fallback) {
		return getDouble(key).orElse(fallback);
	}

	public String getStringOr(String key, String fallback) {
		return getString(key).orElse(fallback);
	}

	public boolean contains(String key) {
		return values.containsKey(key);
	}

	public void remove(String key) {
		values.remove(key);
	}

	public Set<String> keySet() {
		return values.keySet();
	}

	public boolean isEmpty() {
		return values.isEmpty();
	}

	@Override
	public CompoundTag copy() {
		CompoundTag copy = new CompoundTag();
		values.forEach((key, value) -> copy.values.put(key, value.copy()));
		return copy;
	}

	@Override
	public String toString() {
		// Prints entries as key=ValueTag[value=...], not in the game's SNBT form.
		return values.toString();
	}
}
