// Stand-in for the host: what a component holds of its own, before its siblings.
package net.minecraft.network.chat;

public interface ComponentContents {
	String text();
}
