/*
 * Passes a right-click on a block to a procedure, after the default item handling has run, with
 * the clicked block's x, y and z and the player. It reports success whatever the procedure does.
 */
package net.mcreator.hypixelskyblockendinsurvival.item;

import net.mcreator.hypixelskyblockendinsurvival.procedures.SleepingEyeRightclickedOnBlockProcedure;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;

public class SleepingEyeItem extends Item {
	public SleepingEyeItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult useOn(UseOnContext context) {
		super.useOn(context);
		SleepingEyeRightclickedOnBlockProcedure.execute(context.getLevel(), context.getClickedPos().getX(), context.getClickedPos().getY(), context.getClickedPos().getZ(), context.getPlayer());
		return InteractionResult.SUCCESS;
	}
}
