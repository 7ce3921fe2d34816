// Stand-in for the host: a bucket, which places its fluid.
package net.minecraft.world.item;

public class BucketItem extends Item {
	public BucketItem(Item.Properties properties) {
		super(properties);
	}
}
