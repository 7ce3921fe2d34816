// Stand-in for the host: a tag holding one plain value (number, text or flag).
package net.minecraft.nbt;

public record ValueTag(Object value) implements Tag {
	@Override
	public Tag copy() {
		return this;
	}
}
