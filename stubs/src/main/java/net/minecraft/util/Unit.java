// Stand-in for the host: the single unit value.
package net.minecraft.util;

public enum Unit {
	INSTANCE
}
