// Stand-in for the loader: the client's renderer and model layer registration events.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
	public static class RegisterRenderers extends EntityRenderersEvent {
	}

	public static class RegisterLayerDefinitions extends EntityRenderersEvent {
	}
}
