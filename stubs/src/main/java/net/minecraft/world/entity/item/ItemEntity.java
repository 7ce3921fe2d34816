// Stand-in for the host: an item lying in the world, which a player walking over picks up.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

public class ItemEntity extends Entity {
	private ItemStack item = ItemStack.EMPTY;
	private int pickupDelay;
	private UUID target;
	private UUID thrower;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(EntityType.ITEM, level);
		setPos(x, y, z);
		setItem(stack);
	}

	public ItemStack getItem() {
		return item;
	}

	public void setItem(ItemStack stack) {
		item = stack;
	}

	public void setPickUpDelay(int ticks) {
		pickupDelay = ticks;
	}

	public void setDefaultPickUpDelay() {
		setPickUpDelay(10);
	}

	public void setNoPickUpDelay() {
		setPickUpDelay(0);
	}

	public boolean hasPickUpDelay() {
		return pickupDelay > 0;
	}

	/** Only this player may pick the item up; null for anyone. */
	public void setTarget(UUID target) {
		this.target = target;
	}

	public UUID getTarget() {
		return target;
	}

	public void setThrower(Entity thrower) {
		this.thrower = thrower.getUUID();
	}

	public Entity getOwner() {
		return thrower == null ? null : level().getEntity(thrower);
	}

	@Override
	protected double getGravity() {
		return 0.04;
	}

	@Override
	public void tick() {
		super.tick();
		if (pickupDelay > 0 && pickupDelay != 32767)
			pickupDelay--;
		if (item.isEmpty())
			discard();
		else
			for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0)))
				playerTouch(player);
	}

	/** A player touches the item: ItemEntityPickupEvent.Pre may stop it; what fits goes into the inventory, then the Post event if any did. */
	public void playerTouch(Player player) {
		if (isRemoved() || item.isEmpty())
			return;
		ItemEntityPickupEvent.Pre pre = NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(player, this));
		if (pre.canPickup().isFalse())
			return;
		if (pre.canPickup().isDefault() && (pickupDelay > 0 || target != null && !target.equals(player.getUUID())))
			return;
		ItemStack before = item.copy();
		player.getInventory().add(item);
		if (item.getCount() < before.getCount())
			NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Post(player, this, before));
		if (item.isEmpty())
			discard();
	}
}
