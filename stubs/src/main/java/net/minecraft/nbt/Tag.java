// Stand-in for the host: a value stored in a CompoundTag.
package net.minecraft.nbt;

public interface Tag {
	Tag copy();
}
