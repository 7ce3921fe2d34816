// Stand-in for the loader: marks events posted on the mod event bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
