// Stand-in for the host: the NBT format for codecs.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

public class NbtOps implements DynamicOps<Tag> {
	public static final NbtOps INSTANCE = new NbtOps();

	@Override
	public Tag createNumeric(Number value) {
		return new ValueTag(value);
	}

	@Override
	public Tag createString(String value) {
		return new ValueTag(value);
	}

	@Override
	public Tag createBoolean(boolean value) {
		return new ValueTag(value);
	}

	@Override
	public Tag createMap(Map<String, Tag> map) {
		CompoundTag tag = new CompoundTag();
		map.forEach(tag::put);
		return tag;
	}

	@Override
	public Tag createList(List<Tag> list) {
		ListTag tag = new ListTag();
		tag.addAll(list);
		return tag;
	}

	@Override
	public DataResult<Number> getNumberValue(Tag input) {
		// A flag made by createBoolean holds a Boolean, so it fails here, while the game stores
		// flags as byte tags that read as the numbers 0 or 1.
		return input instanceof ValueTag value && value.value() instanceof Number number ? DataResult.success(number) : DataResult.error("Not a number: " + input);
	}

	@Override
	public DataResult<String> getStringValue(Tag input) {
		return input instanceof ValueTag value && value.value() instanceof String text ? DataResult.success(text) : DataResult.error("Not a string: " + input);
	}

	@Override
	public DataResult<Map<String, Tag>> getMap(Tag input) {
		if (!(input instanceof CompoundTag compound))
			return DataResult.error("Not a map: " + input);
		Map<String, Tag> map = new LinkedHashMap<>();
		compound.keySet().forEach(key -> map.put(key, compound.get(key)));
		return DataResult.success(map);
	}

	@Override
	public DataResult<List<Tag>> getList(Tag input) {
		return input instanceof ListTag list ? DataResult.success(list) : DataResult.error("Not a list: " + input);
	}
}
