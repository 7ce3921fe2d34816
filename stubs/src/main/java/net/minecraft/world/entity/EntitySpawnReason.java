// Stand-in for the host: why an entity was created.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
	NATURAL, COMMAND, MOB_SUMMONED, SPAWN_ITEM_USE, EVENT, TRIGGERED, LOAD
}
