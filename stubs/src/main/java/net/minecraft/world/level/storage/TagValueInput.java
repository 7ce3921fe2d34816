// Stand-in for the host: saved values read from a CompoundTag; values that do not decode are reported.
package net.minecraft.world.level.storage;

import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.ProblemReporter;

public final class TagValueInput implements ValueInput {
	private final ProblemReporter reporter;
	private final CompoundTag tag;

	private TagValueInput(ProblemReporter reporter, CompoundTag tag) {
		this.reporter = reporter;
		this.tag = tag;
	}

	public static ValueInput create(ProblemReporter reporter, RegistryAccess registries, CompoundTag tag) {
		// The registry access is ignored, so codecs parse with plain NBT ops, not the game's
		// registry-aware ones.
		return new TagValueInput(reporter, tag);
	}

	@Override
	public <T> Optional<T> read(String key, Codec<T> codec) {
		Tag value = tag.get(key);
		if (value == null)
			return Optional.empty();
		try {
			return Optional.of(codec.parse(NbtOps.INSTANCE, value).getOrThrow());
		} catch (IllegalStateException exception) {
			reporter.report(key + ": " + exception.getMessage());
			return Optional.empty();
		}
	}

	@Override
	public String getStringOr(String key, String fallback) {
		return tag.getStringOr(key, fallback);
	}

	@Override
	public int getIntOr(String key, int fallback) {
		return tag.getIntOr(key, fallback);
	}
}
