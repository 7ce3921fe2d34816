// Stand-in for the host: collects what a renderer submits to be drawn; nothing is drawn, the submissions are kept.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public class SubmitNodeCollector {
	public final List<Object> submitted = new ArrayList<>();

	public void submit(Object renderState) {
		submitted.add(renderState);
	}
}
