// Stand-in for the host: the client's key bindings and render distance.
package net.minecraft.client;

public class Options {
	public final KeyMapping keyUp = new KeyMapping("key.forward");
	public final KeyMapping keyDown = new KeyMapping("key.back");
	public final KeyMapping keyJump = new KeyMapping("key.jump");
	public final KeyMapping keyShift = new KeyMapping("key.sneak");
	public final KeyMapping keyUse = new KeyMapping("key.use");
	public final KeyMapping keyAttack = new KeyMapping("key.attack");
	/** How far the client draws, in chunks. */
	public int renderDistance = 12;
}
