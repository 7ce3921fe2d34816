// Stand-in for the host: text that can be shown.
package net.minecraft.network.chat;

public interface FormattedText {
	String getString();
}
