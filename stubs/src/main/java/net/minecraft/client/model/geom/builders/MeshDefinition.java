// Stand-in for the host: the parts of a model, by name.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.Map;

public class MeshDefinition {
	private final Map<String, Object> parts = new LinkedHashMap<>();

	public Map<String, Object> getParts() {
		return parts;
	}
}
