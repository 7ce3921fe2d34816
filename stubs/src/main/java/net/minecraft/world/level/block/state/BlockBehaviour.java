// Stand-in for the host: what a block is made of and how it behaves.
package net.minecraft.world.level.block.state;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;

public abstract class BlockBehaviour {
	protected final Properties properties;

	protected BlockBehaviour(Properties properties) {
		this.properties = properties;
	}

	public static class Properties {
		public ResourceKey<Block> id;
		public float destroyTime;
		public float explosionResistance;
		public boolean solid = true;
		public boolean air;
		public boolean requiresCorrectTool;
		public int lightEmission;

		public static Properties of() {
			return new Properties();
		}

		public static Properties ofFullCopy(BlockBehaviour block) {
			Properties copy = new Properties();
			copy.destroyTime = block.properties.destroyTime;
			copy.explosionResistance = block.properties.explosionResistance;
			copy.solid = block.properties.solid;
			copy.requiresCorrectTool = block.properties.requiresCorrectTool;
			copy.lightEmission = block.properties.lightEmission;
			return copy;
		}

		public Properties setId(ResourceKey<Block> id) {
			this.id = id;
			return this;
		}

		public Properties setId(Identifier id) {
			return setId(ResourceKey.create(Registries.BLOCK, id));
		}

		public Properties strength(float destroyTime, float explosionResistance) {
			this.destroyTime = destroyTime;
			this.explosionResistance = explosionResistance;
			return this;
		}

		public Properties strength(float strength) {
			return strength(strength, strength);
		}

		public Properties requiresCorrectToolForDrops() {
			requiresCorrectTool = true;
			return this;
		}

		/**
		 * Here this marks the block not solid; the game turns off collision and occlusion.
		 */
		public Properties noCollission() {
			solid = false;
			return this;
		}

		public Properties air() {
			air = true;
			solid = false;
			return this;
		}

		/**
		 * The game takes a function of the block state here; this stub takes one fixed level.
		 */
		public Properties lightLevel(int level) {
			lightEmission = level;
			return this;
		}
	}
}
