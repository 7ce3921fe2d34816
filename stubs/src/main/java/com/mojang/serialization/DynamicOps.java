// Stand-in for the host: how a format (such as NBT) holds numbers, text, maps and lists.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
	T createNumeric(Number value);

	T createString(String value);

	T createBoolean(boolean value);

	T createMap(Map<String, T> map);

	T createList(List<T> list);

	DataResult<Number> getNumberValue(T input);

	DataResult<String> getStringValue(T input);

	DataResult<Map<String, T>> getMap(T input);

	DataResult<List<T>> getList(T input);

	default T createInt(int value) {
		return createNumeric(value);
	}
}
