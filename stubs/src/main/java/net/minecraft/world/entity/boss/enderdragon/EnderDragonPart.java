// Stand-in for the host: a part of the dragon's body, which passes hits to the dragon.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.Entity;

public class EnderDragonPart extends Entity {
	public final EnderDragon parentMob;
	public final String name;

	public EnderDragonPart(EnderDragon parent, String name) {
		super(parent.getType(), parent.level());
		this.parentMob = parent;
		this.name = name;
	}

	public Entity getParent() {
		return parentMob;
	}
}
